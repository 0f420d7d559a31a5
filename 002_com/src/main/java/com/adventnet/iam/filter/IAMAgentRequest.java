/*
 * Classifies the HTTP requests that an IAM filter intercepts and holds one handler object for each
 * kind, and each handler writes its own reply. getInstance checks the request URI in a fixed
 * order, usually against the context path but sometimes by prefix, by suffix, by remote address or
 * by the matched ActionRule, and returns one of the static anonymous subclasses or null. The
 * caller then invokes respond with the filter configuration, which supplies the pluggable handlers
 * (IAMHandler, OAuthServiceHandler, ClientHandler, RARNHandler) and service data. Every handler
 * returns false except two: EDISCOVERY_REQUEST returns the validator's verdict, and
 * IAM_AGENT_CALLBACK_REQUEST returns true for custom auth handling. getContextType and
 * getExposureType let a subclass declare an authentication context and internal or external
 * exposure.
 */
package com.adventnet.iam.filter;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMHandler;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMSessionValidation;
import com.adventnet.iam.IAMStatusCode;
import com.adventnet.iam.IAMUserAgent;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.OAuthServiceHandler;
import com.adventnet.iam.Org;
import com.adventnet.iam.OrgDomain;
import com.adventnet.iam.RARNHandler;
import com.adventnet.iam.Ticket;
import com.adventnet.iam.TicketManager;
import com.adventnet.iam.User;
import com.adventnet.iam.security.ActionRule;
import com.adventnet.iam.security.DoSController;
import com.adventnet.iam.security.IAMSecurityException;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AgentEncryptor;
import com.zoho.accounts.ClientHandler;
import com.zoho.accounts.CloseAccountUtil;
import com.zoho.accounts.EDiscoveryRequestHandler;
import com.zoho.accounts.HandlerInvoker;
import com.zoho.accounts.IAMGeoDetails;
import com.zoho.accounts.JWTConstants;
import com.zoho.accounts.TokenPairManager;
import com.zoho.accounts.agent.AccountsAgentSetup;
import com.zoho.accounts.cache.AgentCacheReloader;
import com.zoho.accounts.cache.IAMCacheFactory;
import com.zoho.accounts.messaging.RedisMessageHandler;
import com.zoho.resource.URI;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The {@code IAMAgentRequest} class represents
 * various types of IAM Agent requests.
 * Each constant implements the {@link #respond(HttpServletRequest, HttpServletResponse, IAMFilterConfigurations)}
 * method, which defines how the specific agent request should be processed and a response sent back
 * to the client.
 */
abstract public class IAMAgentRequest
{
	/**
	 * One logger for the outer class, shared by every anonymous handler below because they are
	 * declared inside its scope.
	 */
	private static final Logger LOGGER = Logger.getLogger(IAMAgentRequest.class.getName());

	/**
	 * Each handler writes its own output through the response before returning, and the boolean
	 * goes straight back to the caller of respond.
	 */
	protected abstract boolean respond(HttpServletRequest request, HttpServletResponse response, IAMFilterConfigurations filterProps) throws IOException, ServletException;

	/**
	 * The first matching branch wins, so the order matters. For example, with context path "/ctx"
	 * a URI of "/ctx/iamclearcache" selects CLEAR_CACHE_REQUEST. A few tests do not prepend the
	 * context path: the session-info suffix, "/iamcloseaccount/" and "/ediscovery/". urlAction is
	 * dereferenced once the URI checks above fail, so a caller that reaches that point needs a
	 * non-null rule.
	 */
	public static IAMAgentRequest getInstance(HttpServletRequest request, ActionRule urlAction){
		String uri = request.getRequestURI();
		if(uri.equals(request.getContextPath()+"/iamclearcache")){
			return CLEAR_CACHE_REQUEST;
		}
		else if(uri.equals(request.getContextPath()+"/IAMMyAccount")){
			return MY_ACCOUNT_REQUEST;
		}
		else if(uri.equals(request.getContextPath()+"/IAMCompleteLogout")){
			return COMPLETE_LOGOUT_REQUEST;
		}
		else if(uri.equals(request.getContextPath()+"/IAMRemoteServiceLogout")){
			return REMOTE_LOGOUT_REQUEST;
		}
		else if(uri.equals(request.getContextPath()+"/internal/oauth")){
			return OAUTH_CLAIMS_REQUEST;
		}
		else if(uri.endsWith("/iam/user/session/info")){
			return SESSION_META_REQUEST;
		}
		else if(uri.startsWith("/iamcloseaccount/")){
			return CLOSE_ACCOUNT_REQUEST;
		}
		// The control URL is chosen only when the remote address is private. From any other
		// address the request falls through to the later checks and can end up with null.
		boolean isPrivateIP = uri.equals(request.getContextPath()+"/internal/iamcontrolurl") && IAMUtil.isPrivateIP(request.getRemoteAddr());
		LOGGER.log(Level.FINE, "Check whether the request carries control message.");
		if(isPrivateIP){
			return CONTROL_MESSAGE_REQUEST;
		}
		else if("/handle/saml/(pre|post)/jit".equals(urlAction.getPath()) || "/handle/oidc/(pre|post)/jit".equals(urlAction.getPath())) {
			return IDPJIT_HOOK_REQUEST;
		}
		else if(IAMAgentCallbackHandlerProvider.isIAMAgentCallbackEndpoint(urlAction)) {
			return IAM_AGENT_CALLBACK_REQUEST;
		}
		else if(uri.equals(request.getContextPath() + "/oauthorize")) {
			return OAUTHORIZE_REQUEST;
		}
		else if(uri.equals(request.getContextPath() + "/oauthorize/verify")) {
			return OAUTHORIZE_VERIFY_REQUEST;
		}
		else if(uri.startsWith(request.getContextPath()+"/rarn/handleMessage")){
			return RARN_REQUEST;
		}
		else if(uri.startsWith("/ediscovery/") && EDiscoveryRequestHandler.getInstance() != null && EDiscoveryRequestHandler.getInstance().getURIPattern().matcher(uri).matches()) {
			return EDISCOVERY_REQUEST;
		}
		else if(uri.equals(request.getContextPath() + "/internal/cphandler/handleaction")) {
			return CLIENT_ACTION_REQUEST;
		}
		else if(uri.equals(request.getContextPath() + "/internal/handleCrossOrgOAuth") && IAMUtil.isPrivateIP(request.getRemoteAddr())) {
			return CROSS_ORG_OAUTH_REQUEST;
		}
		else if(uri.equals(request.getContextPath() + "/handleiamaction")) {
			return IAM_ACTION_REQUEST;
		}
		else if(HandlerInvoker.isCrossServiceRequest(uri)) {
			return CORS_REQUEST;
		}
		return null;
	}

	/**
	 * Determines whether the request handled by this {@code IAMAgentRequest} constant
	 * requires authentication (based on the associated {@link AccountsConstants.ContextType}).
	 *
	 * @return {@code true} if the request requires authentication, {@code false} otherwise
	 */
	final boolean isAuthNeeded()
	{
		// Any non-null context type counts, including NONE. So SESSION_META, CROSS_ORG_OAUTH,
		// IAM_ACTION and CORS all report true here, and every other handler inherits the null
		// default and reports false.
		return getContextType() != null;
	}

	/**
	 * Returns the {@link AccountsConstants.ContextType} associated with this IAM request.
	 * Can be overridden by subclasses to indicate the context type (for example NONE).
	 *
	 * @return the {@code ContextType} of the request, or {@code null} if not applicable
	 */
	AccountsConstants.ContextType getContextType()
	{
		// A null default makes isAuthNeeded false for every handler that does not override this
		// method.
		return null;
	}

	/**
	 * Returns the {@link AccountsConstants.ExposureType} associated with this IAM request.
	 * Defaults to {@code INTERNAL_ONLY}.
	 *
	 * @return the {@code ExposureType} of the request
	 */
	AccountsConstants.ExposureType getExposureType()
	{
		// Only OAUTHORIZE_REQUEST and OAUTHORIZE_VERIFY_REQUEST override this, returning
		// EXTERNAL_ONLY. All the other handlers stay internal-only.
		return AccountsConstants.ExposureType.INTERNAL_ONLY;
	}

	/**
	 * This is only used by IAM_AGENT_CALLBACK_REQUEST: CUSTOM_HANDLING turns into a true return
	 * from respond and DEFAULT_HANDLING into false.
	 */
	private enum AuthHandling
	{
		DEFAULT_HANDLING, CUSTOM_HANDLING
	}

	/**
	 * Only the first flag that is true is acted on, in the order clearconfig, clearappconfig,
	 * clearagentcache, cleargeodetailscache, clearcacheconstants. Boolean.parseBoolean treats a
	 * missing or non-"true" value (ignoring case) as false. "Cleared" is written even when no flag
	 * is set or when the refresh failed.
	 */
	static final IAMAgentRequest CLEAR_CACHE_REQUEST = new IAMAgentRequest()
	{
		@Override
		protected boolean respond(HttpServletRequest request, HttpServletResponse response, IAMFilterConfigurations props) throws IOException, ServletException
		{
			if(Boolean.parseBoolean(request.getParameter("clearconfig"))) {
				try {
					IAMProxy.refreshL7IPsConfigurations();
					LOGGER.log(Level.INFO, "iamclearcache: L7 IPs cache re-updated");
				} catch (IAMException ex) {
					LOGGER.log(Level.WARNING, "iamclearcache: Unable to refresh the system configuration", ex);
				}
			}
			else if(Boolean.parseBoolean(request.getParameter("clearappconfig"))){
				AuthenticationUtil.redisMessageClearAppConfig();
				LOGGER.log(Level.INFO, "iamclearcache: App configurations cache cleared");
			}
			else if(Boolean.parseBoolean(request.getParameter("clearagentcache"))){
				AccountsConfiguration.clearConfiguration();
			}
			else if(Boolean.parseBoolean(request.getParameter("cleargeodetailscache"))){
				IAMGeoDetails.clearCache();
			}
			else if(Boolean.parseBoolean(request.getParameter("clearcacheconstants"))){
				AgentCacheReloader.initAgentCacheConstants();
			}
			response.getWriter().write("Cleared");
			return false;
		}
	};

	static final IAMAgentRequest MY_ACCOUNT_REQUEST = new IAMAgentRequest()
	{
		@Override
		protected boolean respond(HttpServletRequest request, HttpServletResponse response, IAMFilterConfigurations props) throws IOException, ServletException
		{
			// The reply is a plain redirect to the configured IAM server URL, and nothing else is
			// written.
			response.sendRedirect(IAMProxy.getIAMServerURL());
			return false;
		}
	};

	static final IAMAgentRequest COMPLETE_LOGOUT_REQUEST = new IAMAgentRequest()
	{
		@Override
		protected boolean respond(HttpServletRequest request, HttpServletResponse response, IAMFilterConfigurations props) throws IOException, ServletException
		{
			try{
				// serviceurl is passed through as given, so it may be null. Any exception is
				// logged, and in that case no redirect is sent and the response stays empty.
				String lurl = IAMUtil.getLogoutURL(props.getServiceName(),request.getParameter("serviceurl"));
				response.sendRedirect(lurl);
			}catch(Exception e){
				LOGGER.log(Level.WARNING, "Exception while processing CompleteLogout",e);
			}
			return false;
		}
	};

	static final IAMAgentRequest REMOTE_LOGOUT_REQUEST = new IAMAgentRequest()
	{
		@Override
		protected boolean respond(HttpServletRequest request, HttpServletResponse response, IAMFilterConfigurations props) throws IOException, ServletException
		{
			try
			{
				// A failure to clear the ticket cache is swallowed on purpose, so that cookie
				// removal and session invalidation still run.
				try{
					IAMUtil.clearTicketCache(request, props.getServiceName());
				}catch(Exception e){
					// a failure here does not stop the logout
				}
				AuthenticationUtil.removeCookie(request, response,true);
				// getSession() creates a session when none exists, so the invalidate call always
				// has a session to act on. Any failure in the cookie or session steps is logged at
				// SEVERE, and nothing is written.
				request.getSession().invalidate();
			}
			catch(Exception e)
			{
				LOGGER.log(Level.SEVERE, "Error while processing RemoteServiceLogout ",e);
			}
			return false;
		}
	};

	static final IAMAgentRequest OAUTH_CLAIMS_REQUEST = new IAMAgentRequest()
	{
		@Override
		protected boolean respond(HttpServletRequest request, HttpServletResponse response, IAMFilterConfigurations props) throws IOException, ServletException
		{
			// This production value is used only as the fallback env for the cross_org action when
			// the payload omits "env".
			int environment = AccountsConstants.Environment.PRODUCTION.getasInt();
			OAuthServiceHandler oauthHandler = props.getOAuthHandler();
			// details must be a JSON object string carrying an int "action". Parse errors and a
			// missing action propagate out of respond.
			String details = request.getParameter("details");
			JSONObject jObj = new JSONObject(details);
			int action = jObj.getInt("action");
			AccountsConstants.OAuthAgentHandlerAction handlerAction = AccountsConstants.OAuthAgentHandlerAction.getHandlerAction(action);
			// "error" is what gets written when an action's handler call fails or the action falls
			// to the default branch.
			String resp = "error";
			switch(handlerAction) {
				case access_token :
					String clientId = jObj.getString("client_id");
					String zuid = jObj.getString("zuid");
					JSONArray claims = jObj.optJSONArray("claims");
					JSONObject userSelectedContext = jObj.optJSONObject("serv_conf");
					String zid =null, appId=null, extraUserInput=null;
					// serv_conf is optional. When it is absent, zid, appId and extraUserInput stay
					// null. When it is present, optString yields "" for any key it lacks.
					if(IAMUtil.isValid(userSelectedContext)) {
						zid = userSelectedContext.optString("zid");
						appId = userSelectedContext.optString("app_id");
						extraUserInput = userSelectedContext.optString("extraUserInput");
					}
					try {
						JSONObject extraClaims = oauthHandler.getExtraClaimsForAccessToken(clientId, zuid, zid, appId, extraUserInput, claims);
						resp = extraClaims.toString();
					} catch (Exception e) {
						LOGGER.log(Level.SEVERE, "Exception while getting access token claims ", e);
					}
					break;
				case id_token:
					clientId = jObj.getString("client_id");
					zuid = jObj.getString("zuid");
					claims = jObj.optJSONArray("claims");
					userSelectedContext = jObj.optJSONObject("serv_conf");
					String zaId = null;
					appId = null;
					extraUserInput = null;
					if(IAMUtil.isValid(userSelectedContext)) {
						zaId = userSelectedContext.optString("zid");
						appId = userSelectedContext.optString("app_id");
						extraUserInput = userSelectedContext.optString("extraUserInput");
					}
					try {
						// The ID-token call takes clientId as its last argument, unlike the
						// access-token call above, which takes it first.
						JSONObject extraClaims = oauthHandler.getExtraClaimsForIDToken(zuid, zaId, appId, extraUserInput, claims, clientId);
						resp = extraClaims.toString();
					} catch (Exception e) {
						LOGGER.log(Level.SEVERE, "Exception while getting id token claims ", e);
					}
					break;
				case cross_org:
					JSONArray orgs = jObj.getJSONArray("orgs");
					zuid = jObj.getString("zuid");
					String serviceName = jObj.getString("serviceName");
					// An "env" in the payload overrides the production default, for example
					// {"env":2} passes 2 to getAvailableOrgs.
					int env  = jObj.has("env")?jObj.getInt("env"):environment;

					try
					{
						JSONArray availableOrgs = oauthHandler.getAvailableOrgs(serviceName, env, zuid, orgs);
						resp = availableOrgs.toString();
					}
					catch(IAMException e)
					{
						LOGGER.log(Level.SEVERE,"Exception while getting availble orgs for cross org integration",e);
					}
					break;

				case token_status:
					String handShakeId = jObj.getString("handshakeid");
					int status = jObj.getInt("status");
					// orgId is read only when status is 1, and the same comparison is passed on as
					// the boolean outcome. Any other status sends false with a null orgId.
					String orgId = status == 1 ? jObj.optString("orgId"): null;
					try
					{
						oauthHandler.handleTokenStatus(handShakeId,status==1,orgId);
					}
					catch(IAMException e)
					{
						LOGGER.log(Level.SEVERE,"Exception for setting status for handshakeId {0} : Exception {1}", new Object[]{handShakeId,e});
						// Unlike the other actions, a failure here is rethrown as a
						// ServletException. On success the method returns before anything is
						// written.
						throw new ServletException(e);
					}
					return false;

				case custom_scopes:
					JSONArray scopes = jObj.getJSONArray("scope");
					// The JSON scope array is copied into a String[] for the handler, and the
					// result is joined with commas, so ["a","b"] comes back as "a,b".
					String[] scopeArray = new String[scopes.length()];
					for(int i=0;i<scopes.length();i++){
						scopeArray[i] = scopes.getString(i);
					}
					try {
						String[] scope = oauthHandler.handleCustomOAuthScope(scopeArray);
						resp = String.join(",", scope);
					} catch (Exception e) {
						LOGGER.log(Level.SEVERE, "Exception while getting custom scopes ", e);
					}
					break;
				case session_id_status:
					String sessionId = jObj.getString("sessionId");
					zuid = jObj.getString("zuid");
					String deviceId = jObj.getString("deviceId");
					try
					{
						// The boolean becomes "true" or "false" by string concatenation. Any
						// exception also yields "false" rather than "error".
						resp = oauthHandler.isSessionValid(sessionId,zuid,deviceId)+"";
					}
					catch(Exception e)
					{
						LOGGER.log(Level.SEVERE,"Exception while getting session status",e);
						resp = "false";
					}
					break;
				case device_id_validation:
					// For device validation the org id arrives under "orgId" but reuses the zid
					// variable.
					zid = jObj.getString("orgId");
					deviceId = jObj.getString("deviceId");
					try {
						resp = String.valueOf(oauthHandler.isValidDevice(zid, deviceId));
					} catch (Exception e) {
						LOGGER.log(Level.SEVERE, "Exception while validation device_id ", e);
						resp = "false";
					}
					break;
				default:
					break;
			}
			// The content type is always JSON, yet resp may be a plain token such as "error",
			// "true" or a comma-separated scope list.
			LOGGER.log(Level.INFO, "Response received {0}",resp);
			response.setContentType("application/json");
			response.getWriter().println(resp);
			return false;
		}
	};

	/**
	 * It returns ContextType NONE, so isAuthNeeded is true for this endpoint. The reply is built
	 * from the current user that IAMUtil exposes for the request.
	 */
	static  final IAMAgentRequest SESSION_META_REQUEST = new IAMAgentRequest() {
		@Override
		AccountsConstants.ContextType getContextType() {
			return AccountsConstants.ContextType.NONE;
		}
		@Override
		protected boolean respond(HttpServletRequest request, HttpServletResponse response, IAMFilterConfigurations props) throws IOException, ServletException {
			JSONObject sessionMeta   = new JSONObject();
			IAMStatusCode.StatusCode code = IAMStatusCode.StatusCode.DATA_NOT_EXISTS;
			User currentUser = IAMUtil.getCurrentUser();
			Ticket currentTicket = currentUser instanceof Ticket ? (Ticket) currentUser : null;
			// Session fields are filled only when the current user is a Ticket and the
			// session.meta.api.enabled property is exactly "true". Otherwise the body carries just
			// status_code with DATA_NOT_EXISTS.
			if(currentTicket != null && "true".equals(IAMProxy.getProperty("session.meta.api.enabled", "false"))) {
				sessionMeta.put("session_id", currentTicket.getSessionUniqueID());
				sessionMeta.put("session_expiry_time", currentTicket.getSessionExpiryTime());
				sessionMeta.put("idle_session_timeout", currentTicket.getIdleSessionTimeOut());
				sessionMeta.put("iam_server_domain",IAMProxy.getIAMServerURL());
				if(IAMSessionValidation.isSessionExpiryPopupEnabled(currentTicket))
				{
					// The popup alert timings come from a partitioned config list, defaulting to
					// [10] when the key is not configured.
					List<Integer> configValue = AccountsConfiguration.getPartitionedValueAsList("session.expiry.popup.timings", Arrays.asList(new Integer[] { 10 }));
					sessionMeta.put("session_expiry_alert_timings", new JSONArray(configValue));
				}
				code = IAMStatusCode.StatusCode.OPERATION_SUCCESS;
			}
			response.setContentType("application/json");
			response.setCharacterEncoding("UTF-8");
			sessionMeta.put("status_code", code.getCode());
			// try-with-resources closes the writer, which finishes the response.
			try (PrintWriter out = response.getWriter()) {
				out.print(sessionMeta.toString());
			}
			return false;
		}
	};

	/**
	 * It expects URIs shaped as /iamcloseaccount/{requestId}/{type} with a JSON body. Every
	 * outcome is written as JSON with "result" set to success or failure.
	 */
	static final IAMAgentRequest CLOSE_ACCOUNT_REQUEST = new IAMAgentRequest(){
		@Override
		protected boolean respond(HttpServletRequest request, HttpServletResponse response, IAMFilterConfigurations props) throws IOException, ServletException {
			IAMHandler handler = props.getIAMHandler();
			response.setContentType("application/json");
			try{
				// The cast requires the request to be a SecurityRequestWrapper. A
				// ClassCastException falls to the outer catch and is reported as CA104.
				String json = ((SecurityRequestWrapper) request).getFilteredStreamContent();
				String uri = request.getRequestURI();
				// A leading slash makes element 0 empty. For example
				// "/iamcloseaccount/42/close_account" splits to ["", "iamcloseaccount", "42",
				// "close_account"], so requestId is "42" and type is "close_account".
				String[] reqInfo = uri.split("/");
				String requestId = reqInfo[2];
				String type = reqInfo[3];
				JSONObject responseData = null;
				JSONObject requestData = new JSONObject(json);
				// zid is optional in the body and stays null when absent. It is passed to most
				// handler calls as the service org or app account id.
				String zsoidOrZaaid = requestData.has("zid") ? requestData.getString("zid") : null;
				CloseAccountUtil.HandlerType handlerType = null;
				try{
					// valueOf throws for any name that is not an enum constant, and this is mapped
					// to CA101.
					handlerType = CloseAccountUtil.HandlerType.valueOf(type);
				}
				catch(Exception ex){
					LOGGER.log(Level.WARNING,"Unsupported `handler type` : {0}",type);
					throw new IAMException(IAMException.IAMErrorCode.CA101);
				}
				switch(handlerType){
					case pre_close_members_check :
						// In the pre-check, zuid_to_close is optional and defaults to null.
						String zuidToClose = requestData.optString("zuid_to_close", null);
						int cltype = requestData.getInt("account_close_type");
						CloseAccountUtil.AccountCloseType closeType = null;
						try{
							closeType = CloseAccountUtil.AccountCloseType.getAccountCloseType(cltype);
						}catch(Exception ex){
							LOGGER.log(Level.WARNING,"Unsupported `account close type` : {0}",cltype);
							throw new IAMException(IAMException.IAMErrorCode.CA102);
						}
						responseData = handler.preCloseMembersCheck(requestId, zsoidOrZaaid, closeType, zuidToClose);
						break;

					case pre_close_account_check :
						responseData = handler.preCloseAccountCheck(requestId, zsoidOrZaaid);
						break;

					case handle_pre_close_members :
						String zuidsStr;
						String[] zuidArr;
						// A non-empty comma list in zuids_str, such as "1,2", becomes ["1","2"].
						// Otherwise zuid_to_close is required, and getString throws when it is
						// missing, which ends up as CA104.
						zuidsStr = requestData.optString("zuids_str");
						if(IAMUtil.isValid(zuidsStr)){
							zuidArr = zuidsStr.split(",");
						}
						else{
							zuidToClose = requestData.getString("zuid_to_close");
							zuidArr = new String[]{zuidToClose};
						}
						// The result of handlePreCloseMembers is not kept, so responseData stays
						// null for this type. That is why the success check below makes an
						// exception for it.
						handler.handlePreCloseMembers(zsoidOrZaaid, zuidArr);
						break;

					case close_members :
						zuidsStr = requestData.optString("zuids_str");
						if(IAMUtil.isValid(zuidsStr)){
							zuidArr = zuidsStr.split(",");
						}
						else{
							zuidToClose = requestData.getString("zuid_to_close");
							zuidArr = new String[]{zuidToClose};
						}
						responseData = handler.closeMembers(zsoidOrZaaid, zuidArr, requestData);
						break;

					case close_account :
						responseData = handler.closeAccount(zsoidOrZaaid);
						break;

					case validate_change_owner :
						String newOwnerZuid = requestData.getString("new_owner_zuid");
						responseData = handler.validateChangeOwner(zsoidOrZaaid, newOwnerZuid, requestData);
						break;

					case change_owner :
						newOwnerZuid = requestData.getString("new_owner_zuid");
						responseData = handler.changeOwner(zsoidOrZaaid, newOwnerZuid, requestData);
						break;

					case delete_members :
						responseData = handler.deleteMembers(requestId, zsoidOrZaaid);
						break;

					case delete_account :
						JSONArray portals = requestData.getJSONArray("zids");
						responseData = handler.deleteAccount(requestId, portals);
						break;

					// This is reached only for handler types without a case above, and they are
					// reported as CA101.
					default :
						LOGGER.log(Level.WARNING,"Unsupported `type` : {0}",type);
						throw new IAMException(IAMException.IAMErrorCode.CA101);
				}
				JSONObject responseJson = new JSONObject();
				// A null or invalid responseData counts as failure CA103. The exception is
				// handle_pre_close_members, which has no data and so reports success whenever its
				// call did not throw.
				if(IAMUtil.isValid(responseData)){
					responseJson.put("result","success");
					responseJson.put("response",responseData);
				}
				else{
					if(handlerType == CloseAccountUtil.HandlerType.handle_pre_close_members){
						responseJson.put("result","success");
					}
					else{
						responseJson.put("result","failure");
						responseJson.put("error",IAMException.IAMErrorCode.CA103.getErrorCode());
					}
				}
				response.getWriter().print(responseJson.toString());
			}catch(Exception e){
				try{
					String errorCode = null;
					// An IAMException keeps its own error code, for example CA101 or CA102 from
					// above. Any other exception, including JSON errors, is logged and reported as
					// CA104.
					if(e instanceof IAMException){
						errorCode = ((IAMException)e).getErrorCode();
					}
					else{
						LOGGER.log(Level.WARNING, "Exception occured while handling close account request", e);
						errorCode = IAMException.IAMErrorCode.CA104.getErrorCode();
					}
					JSONObject errorJson = new JSONObject();
					errorJson.put("result","failure");
					errorJson.put("error",errorCode);
					response.getWriter().print(errorJson.toString());
				}catch(Exception exec){
					LOGGER.log(Level.WARNING, "Exception occured while handling close account ", exec);
				}

			}
			return false;
		}

	};
	/**
	 * Query parameters are checked in a fixed order, and the first one present ends the request:
	 * monitor, clearcookie or logout, iamagentversion, resetrmh, clearcache, then userdb.
	 */
	static final IAMAgentRequest CONTROL_MESSAGE_REQUEST = new IAMAgentRequest()
			{
		@Override
		protected boolean respond(HttpServletRequest request, HttpServletResponse response, IAMFilterConfigurations filterProps) throws IOException, ServletException
		{
			if("true".equals(request.getParameter("monitor"))){
				// "iamtrue" is the fixed reply to a monitor check.
				response.getWriter().println("iamtrue");
				return false;
			}
			if("true".equals(request.getParameter("clearcookie")) || "true".equals(request.getParameter("logout"))){
				AuthenticationUtil.removeCookie(request, response, true);
				try{
					request.getSession().invalidate();
				}catch(Exception e){
					LOGGER.log(Level.WARNING, "@@@IAMFilterConfigurations Exception while invalidating session ", e);
				}
				return false;
			}
			if("true".equals(request.getParameter("iamagentversion"))){
				// Properties.store writes a comment line and then the build details as key=value
				// lines straight to the output stream.
				IAMUtil.getIAMAgentBuildDetails().store(response.getOutputStream(), "");
				return false;
			}
			if("true".equals(request.getParameter("resetrmh"))){
				// Results of the reset and cache-clear calls are converted to strings and
				// JavaScript-encoded before they are written.
				response.getWriter().print(IAMEncoder.encodeJavaScript( RedisMessageHandler.reInitMessageThread()+""));
				return false;
			}
			String cachePool = request.getParameter("clearcache");
			if(IAMUtil.isValid(cachePool)){
				// "all" clears every cache pool, and any other non-empty value is treated as the
				// name of one pool.
				if(cachePool.equals("all")){
					response.getWriter().print(IAMEncoder.encodeJavaScript(IAMCacheFactory.clearCache()+""));
				}else{
					response.getWriter().print(IAMEncoder.encodeJavaScript(IAMCacheFactory.clearCache(cachePool)+""));
				}
				return false;
			}
			String remoteAttr = request.getRemoteAddr();
			LOGGER.log(Level.FINE,"Verifying the control request {0} comes from authentic IPs", remoteAttr);
			// The userdb operations below run only for private remote addresses. Any other address
			// gets 401 "Permission Denied" and is logged with its URI and query string.
			if(!IAMUtil.isPrivateIP(remoteAttr))
			{
				LOGGER.log(Level.WARNING,"Hacking ip {0} request URL {1} and request queryString {2}",new Object[]{request.getRemoteAddr(),request.getRequestURI(),request.getQueryString()});
				response.sendError(401,"Permission Denied");
				return false;
			}
			String userdb = request.getParameter("userdb");
			IAMHandler handler = filterProps.getIAMHandler();
			// With a handler present, userdb values other than DELETE, ADD or UPDATE fall through
			// to the final return without writing a body.
			if(handler!=null){

				if("DELETE".equals(userdb)){
					// closedusernotify diverts a DELETE into the pre-close notification path, and
					// no deletion is performed.
					if("true".equals(request.getParameter("closedusernotify"))) {
						deleteUserNotificationToServices(handler, request, response);
						return false;
					}
					Properties props= new Properties();
					boolean result = false;
					try{
						// The ZUID parameter carries an app account id for appaccountdelete, a
						// service org id for serviceorgdelete, and otherwise a numeric user id
						// parsed with IAMUtil.getLong.
						if("appaccountdelete".equals(request.getParameter("type")))
						{
							String zaaid = request.getParameter("ZUID");
							handler.deleteAppAccount(zaaid, request, response);
						}
						else if("serviceorgdelete".equals(request.getParameter("type")))
						{
							String zsoid = request.getParameter("ZUID");
							handler.deleteServiceOrg(zsoid, request, response);
						}
						else
						{
							long zuid = IAMUtil.getLong(request.getParameter("ZUID"));
							handler.deleteUser(zuid, request, response);
						}
						result = true;
					}catch(Exception e){
						LOGGER.log(Level.WARNING, null, e);
						// e.getMessage()+"" turns a null message into the text "null", so CAUSE is
						// always set when an exception occurs.
						props.setProperty("CAUSE",e.getMessage()+"");
					}
					props.setProperty("RESULT",result+"");
					// The reply is a Properties listing with RESULT=true or RESULT=false and, on
					// failure, CAUSE.
					props.store(response.getOutputStream(), "");
					return false;
				}else if("ADD".equals(userdb)){
					Properties props= new Properties();
					boolean result = false;
					String type = request.getParameter("type");
					try{
						if("handleUserInParentAccount".equals(type))
						{
							String zaaid = request.getParameter("ZUID");
							handler.handleUserInParentAccount(zaaid, new JSONObject(request.getParameter("dataJson")));
							result = true;
						}
						else
						{
							String username = request.getParameter("LOGIN_NAME");
							// LOGIN_NAME falls back to LOGIN_ID. The same fallback is used by
							// UPDATE below.
							username = username==null?request.getParameter("LOGIN_ID"):username;
							String emailid = request.getParameter("EMAIL_ID");
							emailid = emailid==null?request.getParameter("email"):emailid;
							Org org = null;
							User user = IAMProxy._getIAMInstance().getUserAPI().getUser(username);
							// The org is looked up only for a found user whose ZOID is not -1.
							// handleOrg then runs after handleUser.
							if(user!=null && user.getZOID() != -1)
							{
								org = IAMProxy._getIAMInstance().getOrgAPI().getOrg(user.getZOID());
							}
							if(user!=null){
								handler.handleUser(user, request, response);
								if(org!=null)
								{
									handler.handleOrg(org, request, response);
								}
							}
							// result becomes true whenever no exception occurred, including when
							// getUser returned null and no handler method ran.
							result = true;
						}
					}catch(Exception e){
						LOGGER.log(Level.WARNING, null, e);
						props.setProperty("CAUSE",e.getMessage()+"");
					}
					props.setProperty("RESULT",result+"");
					props.store(response.getOutputStream(), "");
					return false;
				}else if("UPDATE".equals(userdb)){
					String username = request.getParameter("LOGIN_NAME");
					username = username==null?request.getParameter("LOGIN_ID"):username;
					// UPDATE without LOGIN_NAME or LOGIN_ID logs and returns without writing any
					// body.
					if(username==null){
						LOGGER.log(Level.WARNING, "UPDATE: not supported for this version of IAM Server. LOGIN_NAME : {0} EMAIL_ID : {1} ", new Object[]{request.getParameter("LOGIN_ID"),request.getParameter("email")});
						return false;
					}
					Properties props= new Properties();
					boolean result = false;
					if(handler!=null){
						try{
							User user = IAMProxy._getIAMInstance().getUserAPI().getUser(username);
							handler.handleUser(user, request, response);
							result = true;
						}catch(IAMException e){
							LOGGER.log(Level.WARNING, null, e);
							props.setProperty("CAUSE",e.getMessage()+"");
						}
					}
					props.setProperty("RESULT",result+"");
					props.store(response.getOutputStream(), "");
					return false;
				}
			}else{
				Properties props= new Properties();
				// Without an IAMHandler, a private-address request that passed the checks above is
				// answered RESULT=true, whatever userdb holds.
				if(handler==null){
					props.setProperty("RESULT",true+"");
					props.store(response.getOutputStream(), "");
				}
			}
			return false;
		}

		// Both ZUID and ticket must be present. In that case handlePreCloseAction runs and a
		// RESULT/CAUSE listing is written. Otherwise only a warning with the masked ticket is
		// logged and the response stays empty.
		private void deleteUserNotificationToServices(IAMHandler handler, HttpServletRequest request, HttpServletResponse response) throws IOException
		{
			String zuid = request.getParameter("ZUID");
			String ticket = request.getParameter("ticket");
			if(zuid != null && ticket != null)
			{
				Properties props = new Properties();
				boolean result = false;
				if(handler!=null){
					try{
						handler.handlePreCloseAction(ticket, zuid, null);
						result = true;
					}catch(IAMException e){
						LOGGER.log(Level.WARNING, null, e);
						props.setProperty("CAUSE",e.getMessage()+"");
					}
				}
				props.setProperty("RESULT",result+"");
				props.store(response.getOutputStream(), "");
				return;
			}
			String ticketReferer = TicketManager.maskTicket(ticket);
			LOGGER.log(Level.WARNING, "Error while pre close notifcatoin to services. ZUID : {0} "
					+ "CURRENT USER TICKET : {1} ", new Object[]{zuid,ticketReferer});
			return ;
		}
			};

	/**
	 * This handler receives the SAML or OIDC JIT account-creation hooks and passes them to the
	 * IAMHandler's pre or post callbacks. The handler's JSON is written back, and with no
	 * IAMHandler the response stays empty.
	 */
	static final IAMAgentRequest IDPJIT_HOOK_REQUEST = new IAMAgentRequest()
	{
		@Override
		protected boolean respond(HttpServletRequest request, HttpServletResponse response, IAMFilterConfigurations props) throws IOException, ServletException
		{
			IAMHandler handler = props.getIAMHandler();
			if(handler != null)
			{
				String userCreationDetails = request.getParameter("saml_details");
				boolean isSamlAccountCreation = IAMUtil.isValid(userCreationDetails);
				// saml_details takes precedence. oidc_details is read only when no valid SAML
				// payload exists, and the assignment inside the condition reuses
				// userCreationDetails for it.
				boolean isOidcAccountCreation = !isSamlAccountCreation && IAMUtil.isValid((userCreationDetails = request.getParameter("oidc_details")));
				if(isSamlAccountCreation || isOidcAccountCreation)
				{
					JSONObject reqJson = new JSONObject(userCreationDetails);
					JSONObject responseJSON = null;
					// Element 2 of the slash-split trimmed URI is expected to be "pre" or "post",
					// compared ignoring case. Any other value leaves responseJSON null.
					String method = URI.trim_slash(request.getRequestURI()).split("/")[2];
					if(isSamlAccountCreation)
					{
						if("pre".equalsIgnoreCase(method))
						{
							responseJSON = handler.handlePreSAMLAccountCreation(reqJson.optString("zaid"), reqJson.optString("zaaid"), reqJson.optString("login_id"),reqJson.optString("authdomain"));
						}
						else if("post".equalsIgnoreCase(method))
						{
							responseJSON = handler.handlePostSAMLAccountCreation(reqJson.optString("zaid"), reqJson.optString("zaaid"), reqJson.optString("zuid"),reqJson.optJSONObject("saml_attrs"));
						}
					}
					else if(isOidcAccountCreation)
					{
						if("pre".equalsIgnoreCase(method))
						{
							responseJSON = handler.handlePreOIDCAccountCreation(reqJson.optString("zaid"), reqJson.optString("zaaid"), reqJson.optString("login_id"));
						}
						else if("post".equalsIgnoreCase(method))
						{
							responseJSON = handler.handlePostOIDCAccountCreation(reqJson.optString("zaid"), reqJson.optString("zaaid"), reqJson.optString("zuid"),reqJson.optJSONObject("oidc_attrs"));
						}
					}
					// A null handler result writes nothing, so the caller sees an empty body.
					if(responseJSON != null)
					{
						response.setContentType("application/json");
						response.getWriter().print(responseJSON.toString());
					}
				}
			}
			return false;
		}
	};

	/**
	 * Exchanges an oauthorize temporary ticket for token-pair cookies and then redirects back.
	 * When that is not possible, it sends the browser to the server's oauthorize callback to get a
	 * new ticket. The endpoint is marked EXTERNAL_ONLY.
	 */
	static final IAMAgentRequest OAUTHORIZE_REQUEST = new IAMAgentRequest()
	{
		@Override
		protected boolean respond(HttpServletRequest request, HttpServletResponse response, IAMFilterConfigurations props) throws IOException, ServletException
		{
			try {
				boolean isAjax = Boolean.parseBoolean(request.getParameter("is_ajax"));
				// zacode takes precedence over cdvt as the temporary ticket, and portal gives the
				// client portal id, with an empty value meaning a service user.
				if(IAMUtil.isValid(request.getParameter("zacode"))) {
					handleTemporaryTokenForTokenPair(request, response, request.getParameter("zacode"), isAjax, request.getParameter("portal"), props);
				}
				else
				{
					handleTemporaryTokenForTokenPair(request, response, request.getParameter("cdvt"), isAjax, request.getParameter("portal"), props);
				}
			} catch(Exception ex) {
				// Every exception is only logged, including security exceptions from the redirect
				// and domain checks, so such failures leave the response unwritten.
				LOGGER.log(Level.WARNING, "Error while handling oauthorize url", ex);
			}
			return false;
		}

		// The steps are: derive the redirect target from state; decide whether the new flow
		// applies; consume the oauthorize cookie; then exchange the ticket, or else reuse an
		// existing token-pair cookie, or else redirect to the callback.
		private void handleTemporaryTokenForTokenPair(HttpServletRequest request, HttpServletResponse response, String ticket,boolean isAjax,String czaid, IAMFilterConfigurations props) throws Exception
		{
			// A request counts as AJAX when is_ajax is true or when it is an XHR request.
			isAjax = isAjax || IAMUtil.isXHRRequest(request);
			boolean isClientUser = IAMUtil.isValid(czaid);

			String redirecturl = getRedirectUrl(request, response, czaid, props);
			boolean isNewFlowEnabled = false;
			if(isClientUser) {
				// For portal users the new flow applies when the portal property is "true" or when
				// there is no ticket but a domain parameter is present. For service users only the
				// service property decides.
				isNewFlowEnabled = Boolean.parseBoolean(IAMProxy.getProperty("enable.portal.oauthorize.new.flow", "false")) ||
						(!IAMUtil.isValid(ticket) && IAMUtil.isValid(request.getParameter("domain")));
			}
			else
			{
				isNewFlowEnabled = Boolean.parseBoolean(IAMProxy.getProperty("enable.service.oauthorize.new.flow", "false"));
			}
			
			String cookieName = TokenPairManager.TokenPairAuthHeader.getOAuthorizeCookieName(czaid);
			String iam_ovtt = IAMUtil.getCookie(request, cookieName);
			// The cookie is read before it is removed with both removeCookie variants, so the
			// value captured in iam_ovtt is not offered again on later requests.
			if(isNewFlowEnabled || IAMUtil.isValid(iam_ovtt)) {
				IAMUtil.removeCookie(request, response, cookieName);
				IAMUtil.removeCookie(request, response, cookieName, true);
			}
			// With the new flow off, any request may exchange a ticket. With it on, the oauthorize
			// cookie must have been present, for example new flow on and no cookie gives false.
			boolean isValidRequest = IAMUtil.isValid(iam_ovtt) || !isNewFlowEnabled;
			if(isValidRequest && IAMUtil.isValid(ticket))
			{
				String tokenPair = IAMProxy._getIAMInstance().getAuthAPI(czaid).validateTokenPairTempTicket(ticket, request.getServerName(), iam_ovtt);
				boolean isSuccess = false;
				if(IAMUtil.isValid(tokenPair))
				{
					// The token pair is colon separated and needs at least four parts: part 0 is
					// zaid, part 2 goes to the auth header and part 3 is the remember value. For
					// example "a:b:c:1" gives zaid "a", "c" and remember 1.
					String[] ids = tokenPair.split(":");
					if(ids.length > 3)
					{
						String zaid = ids[0];
						TokenPairManager.TokenPairAuthHeader tokenPairAuth = TokenPairManager.TokenPairAuthHeader.getInstance(zaid, ids[2], request.getServerName(), isClientUser);
						TokenPairManager tpm = new TokenPairManager(zaid, isClientUser);
						String cookieDomain = IAMUtil.getDomain(redirecturl);
						if(cookieDomain != null)
						{
							// A redirect host under the IAM cookie domain is collapsed to that
							// domain and then turned into a wildcard domain. It is applied only
							// while the host-only property is "false", which is the default.
							cookieDomain = cookieDomain.endsWith(IAMProxy.getIAMCookieDomain()) ? IAMProxy.getIAMCookieDomain() : cookieDomain;
							cookieDomain = IAMProxy._getIAMInstance().getWildcardCookieDomain(cookieDomain);
							String hostOnlyCookiePropertyName = isClientUser ? "set.portal.hostonly.cookie" : "set.hostonly.cookie";
							if("false".equals(IAMProxy.getProperty(hostOnlyCookiePropertyName, "false")))
							{
								tpm.setCookieDomain(cookieDomain);
							}
						}
						tpm.addAuthHeader(tokenPairAuth);
						int remember = IAMUtil.getInt(ids[3]);
						boolean isSecure = IAMUtil.isSecure(IAMUtil.getLong(zaid), request.getRequestURL().toString());
						tpm.setCookie(request, response, remember, isSecure, IAMUtil.isPartitionedCookieAllowed(request));
						isSuccess = true;
					}	
				}
				// A non-AJAX request is redirected here whether or not the exchange succeeded. A
				// failed AJAX exchange falls through to the existing-cookie check below.
				if(!isAjax)
				{
					response.sendRedirect(IAMUtil.removeHTTPSplittingChar(redirecturl));
					return;
				}
				if(isSuccess) // Condition for AJAX Flow
				{
					sendOAuthorizeSuccessForAjax(response, IAMUtil.removeHTTPSplittingChar(redirecturl));
					return;
				}
			}
			// Next the code tries an existing token-pair cookie. A ticket that validates sends the
			// user straight to the redirect target.
			TokenPairManager.TokenPairAuthHeader cookieTokenPairAuth = TokenPairManager.initTokenPairAuthHeaderFromCookie(request, czaid, isClientUser);
			String cookieTicket = cookieTokenPairAuth != null ? cookieTokenPairAuth.getAuthtoken() : null;
			if(IAMUtil.isValid(cookieTicket)) { // already authenticated through an existing token pair cookie
				String ipAddress = IAMUtil.getRemoteUserIPAddress(request);
				try{
					Ticket ct;
					String currentUserAgent = IAMUtil.getUserAgent(request);
					// The two validate overloads differ only in whether the user agent is passed
					// as an IAMUserAgent or as a raw string, chosen by the V1 mismatch setting.
					if(IAMSessionValidation.isUserAgentMismatchV1Enabled())
					{
						ct = IAMProxy._getIAMInstance().getAuthAPI(czaid).validate(cookieTicket, IAMProxy.getServiceName(), request.getServerName(), ipAddress, new IAMUserAgent(currentUserAgent), isClientUser, czaid, request.getHeader("X-MDM-Token"));
					}
					else
					{
						ct = IAMProxy._getIAMInstance().getAuthAPI(czaid).validate(cookieTicket, IAMProxy.getServiceName(), request.getServerName(), ipAddress, currentUserAgent, isClientUser, czaid, request.getHeader("X-MDM-Token"));
					}
					if(ct != null)
					{
						redirecturl = IAMUtil.removeHTTPSplittingChar(redirecturl);
						if(isAjax)
						{
							sendOAuthorizeSuccessForAjax(response, redirecturl);
						}
						else
						{
							response.sendRedirect(redirecturl);
						}
						return;
					}
				}
				catch(Exception e){
					LOGGER.log(Level.INFO, "Already existing authentication cookie validation failed, hence redirecting to oauthorize/callback to regenerate temp ticket", e);
				}
			}

			// The fallback builds the callback URL on the accounts server and forwards the
			// original query string to it.
			String queryString = request.getQueryString();
			if(isClientUser)
			{
				ClientHandler clientHandler = props.getClientHandler();
				String domain = request.getParameter("domain");
				if(IAMUtil.isValid(domain))
				{
					String decrptedData = null;
					try
					{
						// The domain parameter is decrypted to "<domain>_<expiryMillis>". For
						// example "host_123" yields "host", but because the current time exceeds
						// 123 it throws ENC101. If decryption yields nothing, domain keeps the raw
						// parameter value.
						decrptedData = AccountsAgentSetup.getInstance().decrypt(AccountsConstants.AccountsAgentEARLabel.PORTAL_DOMAIN_SECRET_LABEL.getLabel(), "AaaServer", domain, false);
					}
					catch(Exception e)
					{
						LOGGER.log(Level.SEVERE, "Exception while fetching the domain", e);
					}
					if(IAMUtil.isValid(decrptedData)) {
						String[] data = decrptedData.split("_");
						if(data.length <= 1) {
							throw new IAMSecurityException(IAMException.IAMErrorCode.Z103.getErrorCode());
						}
						long expiry = Long.parseLong(data[1]);
						if(System.currentTimeMillis() > expiry) {
							throw new IAMSecurityException(IAMException.IAMErrorCode.ENC101.getErrorCode());
						}
						domain = data[0];
					}
				}
				else
				{
					// Without a domain parameter, the portal's primary org domain is used when L7
					// redirection is enabled for the portal or globally. Lookup failures are only
					// logged.
					boolean isL7redirectionConfigured = clientHandler != null && clientHandler.isL7RedirectionEnabledForPortal(czaid);
					isL7redirectionConfigured = isL7redirectionConfigured ? isL7redirectionConfigured : IAMFilterConfigurations.isClientDomainRedirectionEnabled();
					if(isL7redirectionConfigured)
					{
						try
						{
							List<OrgDomain> orgDomains = IAMProxy._getIAMInstance().getClientPortalAPI(czaid).getAllPortalOrgDomains(czaid);
							if(orgDomains != null)
							{
								for(OrgDomain orgDomain : orgDomains)
								{
									if(orgDomain.isPrimary())
									{
										domain = orgDomain.getDomainName();
										break;
									}
								}
							}
						}
						catch(IAMException ex)
						{
							LOGGER.log(Level.WARNING, "Exception while getting primary org domain of the portal", ex);
						}
					}
				}
				// With no usable domain, the client server URL is the base. Otherwise the base is
				// the request scheme plus the domain.
				if(!IAMUtil.isValid(domain))
				{
					redirecturl = IAMProxy.getClientServerURL();
				}
				else
				{
					redirecturl = request.getScheme() + "://" + domain;
				}
				String contextPath = clientHandler != null ? clientHandler.getClientServerContextPath() : null;
				if(IAMUtil.isValid(contextPath))
				{
					redirecturl += "/" + contextPath;
				}
				redirecturl += "/accounts/oauthorize/callback?";
				queryString = IAMUtil.removeParamValue(queryString, "domain", request.getParameter("domain"));
			}
			else
			{
				// For service users, the Referer's server URL is used only when partitioned
				// cookies are allowed and that URL is not under the IAM cookie domain. Otherwise
				// the IAM server URL is used.
				String topLevelDomainURL = IAMUtil.isPartitionedCookieAllowed(request) ? IAMUtil.getServerURL(request.getHeader("Referer")) : null;
				redirecturl = (IAMUtil.isValid(topLevelDomainURL) && !topLevelDomainURL.endsWith(IAMProxy.getIAMCookieDomain())) ? topLevelDomainURL : IAMProxy.getIAMServerURL();
				redirecturl = new StringBuilder(redirecturl).append("/aaaserver/oauthorize/callback?").toString();
			}
			// The consumed ticket parameter, zacode or cdvt, is removed so the callback does not
			// receive it again.
			if(IAMUtil.isValid(ticket)) {
				String paramName = IAMUtil.isValid(request.getParameter("zacode")) ? "zacode" : "cdvt";
				queryString = IAMUtil.removeParamValue(queryString, paramName, ticket);
			}
			redirecturl = IAMUtil.isValid(queryString) ? redirecturl + queryString : redirecturl;

			// A freshly generated value is appended as iam_ovtt. The generator is also given the
			// request and the response.
			redirecturl = IAMUtil.appendParam(redirecturl, "iam_ovtt", IAMUtil.generateNonZohoDomainCookie(request, response, czaid));
			if(isAjax)
			{
				// AJAX callers get a 401 JSON error carrying OAU001 and the callback URL instead
				// of a redirect.
				AuthenticationUtil.setRediectErrorResponseJSON(response, HttpServletResponse.SC_UNAUTHORIZED, IAMException.IAMErrorCode.OAU001, redirecturl);
			}
			else
			{
				response.sendRedirect(redirecturl);
			}
		}
		private String getRedirectUrl(HttpServletRequest request, HttpServletResponse response, String clientPortalId, IAMFilterConfigurations filterConfig) throws IOException, IAMException
		{
			String redirecturl = null;
			String state = request.getParameter("state");
			if(IAMUtil.isValid(state))
			{
				redirecturl = state;
				boolean excludeDomainValidation = false;
				if("true".equals(IAMProxy.getProperty("exclude.tptmpticket.domain.validation", "false")))
				{
					String excludedDomain = IAMProxy.getProperty("exclude.tptmpticket.domain.validation.domain", null);
					if(IAMUtil.isValid(excludedDomain))
					{
						// The excluded domains are a comma-separated list of suffixes matched
						// against the server name with a plain endsWith.
						for(String domain : excludedDomain.split(","))
						{
							if(request.getServerName().endsWith(domain))
							{
								excludeDomainValidation = true;
								break;
							}
						}
					}
				}
				if(IAMUtil.isValid(clientPortalId) && excludeDomainValidation)
				{
					boolean isPortalTrustedDomain = false;
					List<OrgDomain> orgDomains = IAMProxy._getIAMInstance().getClientPortalAPI(clientPortalId).getAllPortalOrgDomains(clientPortalId);
					if(orgDomains != null){
						String domain = request.getServerName();
						for(OrgDomain orgDomain: orgDomains){
							// A portal domain counts as trusted when it is verified and the server
							// name equals it or is a subdomain of it, for example "app.portal.com"
							// against a verified "portal.com".
							if(orgDomain != null && (domain.equalsIgnoreCase(orgDomain.getDomainName()) || domain.endsWith("." + orgDomain.getDomainName())) && orgDomain.isVerified()){
								isPortalTrustedDomain = true;
							}
						}
					}
					if(!isPortalTrustedDomain){
						throw new IAMSecurityException(IAMException.IAMErrorCode.WSA1.getDescription());
					}	
				}
				// The same-host rule applies only when no exclusion matched. With an exclusion,
				// portal requests rely on the verified-domain check above, and service requests
				// skip host checks.
				if(!excludeDomainValidation && !(request.getServerName().equals(IAMUtil.getDomain(redirecturl))))
				{
					throw new IAMSecurityException(IAMException.IAMErrorCode.WSA1.getDescription());
				}
			}
			else
			{
				redirecturl = filterConfig.getService().getWebUrl();
			}
			return redirecturl;
		}

		private void sendOAuthorizeSuccessForAjax(HttpServletResponse response,String redirectURL) throws IOException {
			// When the config flag is set, this writes a 200 JSON body with status code, success
			// code, message and redirect_uri. Otherwise it writes the bare text "TRUE".
			if(AccountsConfiguration.getConfigurationTyped("new.oauthorize.ajax.response", false)) {
				JSONObject oauthorizeJSON = new JSONObject();
				response.setStatus(HttpServletResponse.SC_OK);
				response.setContentType("application/json");
				oauthorizeJSON.put("status_code", HttpServletResponse.SC_OK);
				oauthorizeJSON.put("code", IAMStatusCode.StatusCode.OAUTHORIZE_SIGNIN_SUCCESS.getCode());
				oauthorizeJSON.put("message", IAMStatusCode.StatusCode.OAUTHORIZE_SIGNIN_SUCCESS.getMessage());
				oauthorizeJSON.put("redirect_uri", redirectURL);
				response.getWriter().write(oauthorizeJSON.toString());
			}
			else {
				response.getWriter().write("TRUE");
			}
		}

		@Override
		AccountsConstants.ExposureType getExposureType()
		{
			return AccountsConstants.ExposureType.EXTERNAL_ONLY;
		}
	};
	/**
	 * Encrypts the cdvt parameter and writes "keyLabel:encryptedToken". The EAR path is used when
	 * custom.domain.using.ear is set and the agent key pair otherwise. Nothing is written when
	 * either part is empty or any exception occurs.
	 */
	static final IAMAgentRequest OAUTHORIZE_VERIFY_REQUEST = new IAMAgentRequest()
	{
		@Override
		protected boolean respond(HttpServletRequest request, HttpServletResponse response, IAMFilterConfigurations props) throws IOException, ServletException
		{
			try {
				String encToken = null, keyLabel = null;
				String cdvt = request.getParameter("cdvt");

				if(AccountsConfiguration.getConfigurationTyped("custom.domain.using.ear", false)) {
					AccountsAgentSetup handler = AccountsAgentSetup.getInstance();
					if(handler != null) {
						// On the EAR path, the label written to the client is the setup class's
						// canonical name.
						keyLabel = handler.getClass().getCanonicalName();
						encToken = handler.encrypt(AccountsConstants.AccountsAgentEARLabel.CUSTOM_DOMAIN_ACCOUNTS_SCERET_LABEL.getLabel(), "AaaServer", cdvt, false);
					}
				}
				else {
					AgentEncryptor en = AgentEncryptor.getPublicKeyPairEncryptor("system", JWTConstants.OAuthKeyType.AgentKeyPair);
					if(en != null) {
						keyLabel = en.getKeyPairLabel();
						encToken = en.encryptUsingPublicKeyPair(cdvt);
					}
				}

				if(IAMUtil.isValid(keyLabel) && IAMUtil.isValid(encToken)) {
					LOGGER.log(Level.FINE,"Custom Domain Token : {0}, KeyLabel : {1}, Encrypted Token : {2}", new Object[]{TicketManager.maskTicket(cdvt),keyLabel,encToken});
					response.getWriter().print(keyLabel + ":" + encToken);
				}
			}catch(Exception ex) {
				LOGGER.log(Level.WARNING, "Error while verifying custom domain", ex);
			}
			return false;
		}

		@Override
		AccountsConstants.ExposureType getExposureType()
		{
			return AccountsConstants.ExposureType.EXTERNAL_ONLY;
		}
	};

	static final IAMAgentRequest RARN_REQUEST = new IAMAgentRequest()
	{
		@Override
		protected boolean respond(HttpServletRequest request, HttpServletResponse response, IAMFilterConfigurations props) throws IOException, ServletException
		{
			// When no RARN handler is configured, the request is only logged and the response
			// stays empty. Handler exceptions are logged, not rethrown.
			RARNHandler handler = props.getRARNHandler();
			if(handler == null){
				LOGGER.log(Level.WARNING, "RARNHandler not implemented");
			}
			else{
				try{
					handler.handleMessage(request, response);
				}catch(Exception e){
					LOGGER.log(Level.WARNING, "Error while handling RARN Message", e);
				}
			}
			return false;
		}
	};

	static final IAMAgentRequest EDISCOVERY_REQUEST = new IAMAgentRequest() {
		@Override
		protected boolean respond(HttpServletRequest request, HttpServletResponse response, IAMFilterConfigurations props) throws IOException, ServletException
		{
			// The boolean from the validator is returned to the caller as is. getInstance already
			// checked that the singleton exists.
			return EDiscoveryRequestHandler.getInstance().validateRequest(request);
		}

	};

	static final IAMAgentRequest IAM_AGENT_CALLBACK_REQUEST = new IAMAgentRequest()
	{
		@Override
		protected boolean respond(HttpServletRequest request, HttpServletResponse response, IAMFilterConfigurations props) throws IOException, ServletException
		{
			// When the callback servlet is not initialized, the request ends with 404.
			if(!IAMAgentCallbackServlet.isIAMCallBackServletInitialized())
			{
				LOGGER.log(Level.WARNING, "IAM Callback servlet is not configured.");
				response.sendError(404);
				return false;
			}
			// The matched rule is read from the "urlrule" request attribute.
			ActionRule rule = (ActionRule) request.getAttribute("urlrule");
			AuthHandling authHandling = handleIAMAgentCallBack(rule, request, props);
			if(AuthHandling.CUSTOM_HANDLING == authHandling)
			{
				return true;
			}
			return false;
		}

		private AuthHandling handleIAMAgentCallBack(ActionRule actionRule, HttpServletRequest request, IAMFilterConfigurations props)
		{
			// The IAMHandler is stored as a request attribute before the custom-handling check, so
			// it is available on both paths.
			request.setAttribute("AGENT_IAM_HANDLER_INSTANCE", props.getIAMHandler());
			if(!IAMAgentCallbackHandlerProvider.isCustomAuthHandling(actionRule, request))
			{
				return AuthHandling.DEFAULT_HANDLING;
			}
			IAMAgentCallbackHandler actionHandler = IAMAgentCallbackHandlerProvider.getActionHandler(actionRule, request);
			// A valid resolved dataspace becomes the remote user on the wrapped request, which
			// requires a SecurityRequestWrapper. An invalid one is only logged, and custom
			// handling is still reported.
			String dataSpace = actionHandler.resolveDataSpace(request, props.getIAMHandler());
			if(IAMUtil.isValid(dataSpace))
			{
				((SecurityRequestWrapper) request).addRemoteUser(dataSpace);
			}
			else
			{
				LOGGER.log(Level.WARNING, "@@@IAMCallback, Invalid dataspace :{0} received", dataSpace);
			}
			return AuthHandling.CUSTOM_HANDLING;
		}
	};

	static final IAMAgentRequest CLIENT_ACTION_REQUEST = new IAMAgentRequest()
	{
		@Override
		protected boolean respond(HttpServletRequest request, HttpServletResponse response, IAMFilterConfigurations props) throws IOException, ServletException
		{
			// When no ClientHandler is configured, the request is only logged with its URI and
			// portal_id, and no response is written.
			if(props.getClientHandler() != null){
				props.getClientHandler().handleAction(request, response);
			}
			else{
				LOGGER.log(Level.WARNING, "ClientHandler not implemented uri - {0}, portalId - {1}", new Object[]{request.getRequestURI(), request.getParameter("portal_id")});
			}
			return false;
		}
	};

	static final IAMAgentRequest CROSS_ORG_OAUTH_REQUEST = new IAMAgentRequest()
	{
		@Override
		protected boolean respond(HttpServletRequest request, HttpServletResponse response, IAMFilterConfigurations props) throws IOException, ServletException
		{
			// All processing is delegated to the filter configuration. The NONE context type below
			// makes isAuthNeeded true.
			props.processOrgOAuthRequest(request, response);
			return false;
		}
		@Override
		AccountsConstants.ContextType getContextType()
		{
			return AccountsConstants.ContextType.NONE;
		}
	};

	static final IAMAgentRequest IAM_ACTION_REQUEST = new IAMAgentRequest()
	{
		@Override
		protected boolean respond(HttpServletRequest request, HttpServletResponse response, IAMFilterConfigurations props) throws IOException, ServletException
		{
			// The filter configuration handles the action entirely, and this handler reports NONE
			// as its context type.
			props.handleIAMActionRequest(request, response);
			return false;
		}
		@Override
		AccountsConstants.ContextType getContextType()
		{
			return AccountsConstants.ContextType.NONE;
		}
	};

	static final IAMAgentRequest CORS_REQUEST = new IAMAgentRequest()
	{
		@Override
		protected boolean respond(HttpServletRequest request, HttpServletResponse response, IAMFilterConfigurations props) throws IOException, ServletException
		{
			try
			{
				ActionRule rule = (ActionRule) request.getAttribute("urlrule");
				// DoS control runs first. A security exception is passed to the shared exception
				// handler, and the cross-service handler is then not invoked.
				DoSController.controlDoS(request, response, rule);
			}
			catch(IAMSecurityException ex)
			{
				HandlerInvoker.handleSecurityException(request, response, ex);
				return false;
			}
			// The cross-service call receives the IAMHandler from the configuration, which may be
			// null when none is configured.
			HandlerInvoker.handleCrossServiceRequst(props.getIAMHandler(), request, response);
			return false;
		}
		@Override
		AccountsConstants.ContextType getContextType()
		{
			return AccountsConstants.ContextType.NONE;
		}
	};
}
