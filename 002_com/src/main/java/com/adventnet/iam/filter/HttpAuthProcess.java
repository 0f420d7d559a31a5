/*
 * Runs one HTTP request through pre-validation, token checking, post-validation and role
 * authorization, keeping the outcome in the resp field that each stage reads and sets. preValidate
 * must run first: it either lets an agent request answer directly or calls the subclass
 * pre-authentication hook. execute stops early when resp is already set; otherwise it copies user
 * and context data into thread logs and the request wrapper for an authenticated token manager, or
 * marks resp FALSE. postValidate sends FALSE to handleUnAuthenticated, lets the agent or the
 * subclass post hooks and store redirection run, returns if they set resp, and otherwise calls
 * authorize, which checks roles and then runs the DoS and security provider checks.
 */
package com.adventnet.iam.filter;

import com.adventnet.iam.AppService;
import com.adventnet.iam.AppServiceMember;
import com.adventnet.iam.AuthProcess;
import com.adventnet.iam.ContextAuthToken;
import com.adventnet.iam.IAMContext;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMThreadLocals;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.Role;
import com.adventnet.iam.SystemRoleUtil;
import com.adventnet.iam.Ticket;
import com.adventnet.iam.Token;
import com.adventnet.iam.TokenManager;
import com.adventnet.iam.User;
import com.adventnet.iam.UserAccount;
import com.adventnet.iam.security.ActionRule;
import com.adventnet.iam.security.Authenticator;
import com.adventnet.iam.security.DoSController;
import com.adventnet.iam.security.IAMSecurityException;
import com.adventnet.iam.security.SecurityFilterProperties;
import com.adventnet.iam.security.SecurityProvider;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.logs.LogsThreadLocal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public abstract class HttpAuthProcess implements AuthProcess<Boolean> {

	private static final Logger LOGGER = Logger.getLogger(HttpAuthProcess.class.getName());
	final HttpServletRequest 			request;
	final HttpServletResponse			response;
	final Authenticator					authenticator;
	final SecurityProvider				provider;
	final SecurityFilterProperties		securityFilterConfig;
	final IAMFilterConfigurations		filterConf;
	
	/**
	 * Read from the "urlrule" request attribute in the constructor; authorize and
	 * handleSecurityException call methods on it without a null check.
	 */
	ActionRule							rule;
	String								uri;
	String								serviceName;
	/**
	 * null means no decision yet; execute sets FALSE for an unauthenticated request, and
	 * finalResponse turns a value still null at the end into TRUE.
	 */
	protected Boolean 					resp = null;
	protected final IAMAgentRequest		agentReq;
	public static final String REQUEST_TYPE_ATTRIBUTE = "IAM-REQ-TYPE";
	
	/**
	 * The authenticator and security provider are taken from the filter properties once, so every
	 * later stage uses the same instances.
	 */
	public HttpAuthProcess(HttpServletRequest request, HttpServletResponse response, SecurityFilterProperties securityFilterConfig, IAMFilterConfigurations fconf, IAMAgentRequest agentReq) {
		this.request = request;
		this.response = response;
		this.securityFilterConfig = securityFilterConfig;
		this.authenticator = securityFilterConfig.getAuthenticationProvider();
		this.provider = securityFilterConfig.getSecurityProvider();
		this.filterConf = fconf;
		this.agentReq = agentReq;
		this.rule = (ActionRule)request.getAttribute("urlrule");
		this.uri = request.getRequestURI();
	}
	
	private void init() throws IAMException {
	}

	protected String getServiceName() throws IAMException {
		return IAMProxy.getServiceName();
	}

	@Override
	public final String getToken() {
		return null; 
	}

	protected abstract Boolean handlePreAuthentication() throws Throwable;
	
	@Override
	public final void preValidate() throws Throwable {
		init();
		// An agent request that needs no authentication is answered here and its result becomes
		// resp, which makes execute skip the token check.
		if (agentReq != null && agentReq.isAuthNeeded() == false) {
			resp = agentReq.respond(request, response, filterConf);
		} else {
			resp = handlePreAuthentication(); 
		}  
	}


	protected TokenManager< ? extends Token> getTokenManager() throws IAMException {
		// Reads the manager stored under "IAM_TOKEN_MGR"; HttpManager.getTokenManager stores its
		// loaded manager under the same attribute, and this returns null if nothing was stored.
		return (TokenManager<? extends Token>)request.getAttribute("IAM_TOKEN_MGR"); 
	}

	@Override
	public final void execute() throws Throwable {
		// An outcome already set by preValidate ends this stage without touching the token.
		if (resp != null) {
			return;
		}

		if ((getTokenManager() != null) && getTokenManager().isAuthenticated()) {
			setRequestVariables();
		} else {
			resp = Boolean.FALSE; /* Unauthenticated requests are handled by postValidate */
		}
	}

	protected abstract void handlePostAuthentication() throws Throwable;
	
	protected abstract void handleUnAuthenticated() throws Throwable;
	
	@Override
	public final void postValidate() throws Throwable {
		// FALSE comes either from execute or from an agent response in preValidate; if
		// handleUnAuthenticated leaves it FALSE, authorize returns at once.
		if (resp == Boolean.FALSE) {
			handleUnAuthenticated();
		} else {
			if (agentReq != null) {
				// The agent's response replaces resp, so a null from respond lets the request
				// continue to authorize.
				resp = agentReq.respond(request, response, filterConf);
			} else {
				handlePostAuthentication();
				handleStoreRedirection();
			}
			// A non-null resp here means a response was already produced, such as a store
			// redirect, so role checks are skipped.
			if(resp != null) { /*On redirect to the store we need to skip auth*/
				return;
			}
		}
		/*
		 * Both auth required and no auth needed pages will be handled here
		 */
		authorize();
	}
	
	@Override
	public final Boolean finalResponse() {
		// A request that passed every stage without setting resp is reported as allowed.
		return resp != null ? resp : Boolean.TRUE;
	}

	/**
	 * Returning null swallows the error, so pages whose rule does not require authentication still
	 * proceed.
	 */
	protected Throwable handleSecurityException(IAMSecurityException e) {
		/*
		 * The exception is passed on only for pages that need authentication,
		 * it is dropped for non auth needed pages
		 */
		return !rule.isAuthenticationRequired() ? null : e;
	}
	
	protected void setRequestVariables() throws IAMException {

		IAMContext iamContext = IAMThreadLocals.getCurrentContext();
		
		User user = iamContext.getActualUser();
		// For uri "/a" on thread "t1" the name becomes "/a-<millis>_###_t1", and with a user whose
		// zuid is 5 it becomes "ZUID-5-/a-<millis>_###_t1".
		String threadStr = request.getRequestURI() + "-" + System.currentTimeMillis() + "_###_" + Thread.currentThread().getName();
		if( user != null) {
			IAMUtil.setCurrentUserInTicketCache(true);
			threadStr = "ZUID-" + user.getZuid() + "-" + threadStr;
		}
		Thread.currentThread().setName(threadStr);

		String validatedTicket = iamContext.getTicket();

		// The user is added to the wrapper's org users only when both a user and a valid ticket
		// are present.
		if (user != null && IAMUtil.isValid(validatedTicket)) {
			LogsThreadLocal.setUserInfo(validatedTicket, user.getZuid(), user.getZoid());
			/* This api will add the particular zuid info into request wrapper org_users set */
			((SecurityRequestWrapper) request).addOrgUser(user.getZuid());
		}

		if (IAMUtil.isValid(iamContext.getProxyZuid())) {
			LogsThreadLocal.setTempZID(iamContext.getProxyZuid());
		}

		String space = iamContext.getSpace();
		if(IAMUtil.isValid(space)) {
			((SecurityRequestWrapper) request).addRemoteUser(space);
		}
		if(IAMUtil.isValid(iamContext.getZid())) {
			LogsThreadLocal.setCurrentOrgId(iamContext.getZid());
		}

		// The token manager's own request variables are set last, after the shared context values.
		getTokenManager().setRequestVariables();
		
	}

	/**
	 * DoS control runs before the provider's authorization, and resp becomes TRUE only after both
	 * calls return.
	 */
	protected void authorizeWithWAF() {
		DoSController.controlDoS(request, response, rule);
		securityFilterConfig.getSecurityProvider().authorize(request, response, rule);
		resp = Boolean.TRUE;
	}
	

	protected void authorize() throws Throwable {
		
		// Unauthenticated requests reach this method from postValidate and skip all role checks.
		if(resp == Boolean.FALSE) {
			return;
		}
		else if (rule.getRoles() != null) {

			/*
			 * Resource role and application role are fetched and DB role value is
			 * checked for support roles
			 */
			Token token = getTokenManager().getTokenObj();
			// Roles come from the ticket's role string for a Ticket token or from the service
			// account for a ContextAuthToken; any other token leaves this null.
			String roleAsStr = null;
			User user = getTokenManager().getUser();
			if (token instanceof Ticket) {
				//for Ticket
				Ticket ticket = (Ticket)token;
				roleAsStr = ticket.getRoles();
			}
			// For an enabled account whose role lookup returns null and whose user is an org
			// admin, "" becomes ";OrgAdmin" and the leading ";" is stripped to give "OrgAdmin".
			if (token instanceof ContextAuthToken) {
				//for ContextAuth Token
				UserAccount acc =  IAMProxy._getIAMInstance().getUserAPI().getAccount(user.getZUID(), IAMProxy.getCurrentServiceId());
				if(acc != null && acc.isEnabled()) {
					roleAsStr = IAMProxy._getIAMInstance().getServiceAPI().getRoleNames(acc.getRoleIds());
					roleAsStr = roleAsStr == null ? "" : roleAsStr;
					if (user.isOrgAdmin()) {
						roleAsStr += ";OrgAdmin";
					}
					roleAsStr = roleAsStr.startsWith(";") ? roleAsStr.substring(1) : roleAsStr;
				}
				else {
					// A missing or disabled account for the current service rejects the request
					// before any rule check.
					throw new IAMSecurityException("ACCOUNT_NOT_ACTIVE");
				}
			}
			// Each role is expanded with its sub-roles: "A;B" where A has sub-role C gives the set
			// {A, B, C}, joined in HashSet order, so the rebuilt string's order is not fixed.
			if(IAMUtil.isValid(roleAsStr)) {
				SystemRoleUtil serviceRoleUtil =  SystemRoleUtil.getInstance();
				Set<String> allowedRoles = new HashSet<>();
				for(String role: roleAsStr.split(";")) {
					allowedRoles.add(role);
					List<String> subRoles = serviceRoleUtil.getSubRoles(role);
					if(IAMUtil.isValidCollection(subRoles)) {
						allowedRoles.addAll(subRoles);
					}
				}
				roleAsStr = String.join(";", allowedRoles);
				((SecurityRequestWrapper) request).addRoles(new ArrayList<>(allowedRoles));  
			}
			// The resource role is a second chance: the request passes if either the token's roles
			// or this role satisfies the rule.
			String resourceRole = provider.getUserRoleForResource(request, response, rule);
			if(rule.isAuthorized(roleAsStr)) {
				// Marks that the token's own roles, not only the resource role, satisfied the
				// rule.
				request.setAttribute("valid_role", true);  
			}
			if (!rule.isAuthorized(roleAsStr) && !(rule.isAuthorized(resourceRole))) {
				String userPrincipalName = (request.getUserPrincipal() != null) ? request.getUserPrincipal().getName() : null;
				LOGGER.log(Level.SEVERE, "Unauthorised request. USER \"{0}\" has invoked the request uri \"{1}\" from the IP \"{2}\". The configured rule is :\n{3}", new Object[]{userPrincipalName, request.getRequestURI(), request.getRemoteAddr(), rule.toString()});
				throw new IAMSecurityException("UNAUTHORISED", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
			}
		} else {
			//authorization for app account member roles.
			AppServiceMember member = IAMThreadLocals.getCurrentContext().getAppServiceMember();
			if(member != null) {
				String[] roles = rule.getAppAccountMemberRoles();
				List<Role> memberRoles = member.getMemberRoles();
				if(roles != null && memberRoles != null) {
					Set<String> memberRoleNames = new HashSet<String>();
					for(Role r : memberRoles) {
						memberRoleNames.add(r.getRoleName());
					}
					boolean isAuthorized = false;
					// A single match between the rule's roles and the member's role names is
					// enough.
					for(String role : roles) {
						if(memberRoleNames.contains(role)) {
							isAuthorized = true;
							break;
						}
					}
					if(!isAuthorized) {
						String userPrincipalName = (request.getUserPrincipal() != null) ? request.getUserPrincipal().getName() : null;
						LOGGER.log(Level.SEVERE, "Unauthorised request for AppAccount. USER \"{0}\" has invoked the request uri \"{1}\" from the IP \"{2}\". The configured rule is :\n{3}", new Object[]{userPrincipalName, request.getRequestURI(), request.getRemoteAddr(), rule.toString()});
						throw new IAMSecurityException("UNAUTHORISED", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
					}
				}
			}
		}
		// Every path that does not throw or return early ends with the DoS and provider checks.
		authorizeWithWAF();
	}

	protected abstract void handleStoreRedirection() throws IAMException;

	protected abstract AuthenticatedRequestType getRequestType()  throws IAMException;
	

	/**
	 * Returns true when a paused app service caused a response to be written, either a redirect or
	 * a JSON error; it returns false when the service is not paused, no redirect URL is
	 * configured, the internal API skip applies, or writing fails with an IOException.
	 */
	protected boolean redirectToStore(HttpServletRequest request, HttpServletResponse response, boolean isUserhasMultiOrgs) throws IAMException {
		// check paused appservice
		AppService currentAppService = IAMThreadLocals.getCurrentContext().getAppService();
		if(currentAppService != null && currentAppService.isPaused()) {
			AuthenticatedRequestType rt = getRequestType();
			String redirectUrl = AccountsConfiguration.getConfiguration("paused.appservice.payments.redirect.url", null);
			if(IAMUtil.isValid(redirectUrl)) {
				// Internal API requests bypass the pause only when the skip property is the string
				// "true"; it defaults to "false".
				if(AuthenticatedRequestType.INTERNAL_API_REQUEST == rt && "true".equals(IAMProxy.getProperty("apiticket.skip.pause.appservice.restrict", "false"))) {
					return false;
				}
				Map<String, String> paramsMap = new HashMap<>();
				paramsMap.put("servicetype", String.valueOf(currentAppService.getOrgType()));
				paramsMap.put("zid", currentAppService.getZid());
				paramsMap.put("servicename", IAMProxy.getServiceName());
				paramsMap.put("multiorgs", String.valueOf(isUserhasMultiOrgs));
				paramsMap.put("displayName", currentAppService.getScreenName());
				
				// Mobile requests get no redirect: the parameter map's text is stored under
				// "IAM_HANDLE_EXP" and an exception is thrown instead.
				if(AuthenticatedRequestType.MOBILE_APP_REQUEST == rt) {
					paramsMap.put("IAMErrorCode", IAMException.IAMErrorCode.SUB001.getErrorCode());
					request.setAttribute("IAM_HANDLE_EXP", paramsMap.toString());
					throw new IAMSecurityException(IAMException.IAMErrorCode.ACCOUNTS01.name());
				}
				redirectUrl = IAMUtil.appendParams(redirectUrl, paramsMap);
				try {
					// Only browser page requests are redirected; other types get a 402 JSON body
					// carrying the store URL as redirect_uri.
					if(!rt.canRedirect()) {
						JSONObject errorJson = new JSONObject();
						response.setStatus(HttpServletResponse.SC_PAYMENT_REQUIRED);
						response.setContentType("application/json");
						errorJson.put("status_code", HttpServletResponse.SC_PAYMENT_REQUIRED);
						errorJson.put("code", IAMException.IAMErrorCode.APSER109.getErrorCode());
						errorJson.put("message", IAMException.IAMErrorCode.APSER109.getDescription());
						errorJson.put("redirect_uri", redirectUrl);
						response.getWriter().write(errorJson.toString());
						return true;
					} else {
						response.sendRedirect(redirectUrl);
						return true;
					}
				} catch (IOException e) {
					LOGGER.log(Level.WARNING, "IOException while redirecting to the store. Exception : ", e);
				}
			}
		}
		return false;
	}
	
	public enum AuthenticatedRequestType {
		
		BROWSER_PAGE_REQUEST, BROWSER_API_REQUEST, INTERNAL_API_REQUEST, MOBILE_APP_REQUEST;
		
		/**
		 * Only BROWSER_PAGE_REQUEST returns true, which selects sendRedirect over the JSON 402
		 * body in redirectToStore.
		 */
		boolean canRedirect() {
			return this == BROWSER_PAGE_REQUEST;	
		}	
	}

}
