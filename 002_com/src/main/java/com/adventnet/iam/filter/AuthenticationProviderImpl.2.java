package com.adventnet.iam.filter;
import com.adventnet.iam.IAMCookie;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMException.IAMErrorCode;
import com.adventnet.iam.IAMInstance;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.IAMUtil.TokenType;
import com.adventnet.iam.OAuthToken;
import com.adventnet.iam.OAuthTokenManager;
import com.adventnet.iam.Ticket;
import com.adventnet.iam.TicketManager;
import com.adventnet.iam.User;
import com.adventnet.iam.security.ActionRule;
import com.adventnet.iam.security.DefaultAuthenticationProviderImpl;
import com.adventnet.iam.security.DoSController;
import com.adventnet.iam.security.IAMSecurityException;
import com.adventnet.iam.security.IAMSecurityException.ErrorInfo;
import com.adventnet.iam.security.SecurityFilterProperties;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsConstants.OrgType;
import com.zoho.accounts.AccountsUtil;
import com.zoho.accounts.TokenPairManager.TokenPairAuthHeader;
import com.zoho.accounts.logs.LogsThreadLocal;
import com.zoho.resource.util.ThreadLocalObjects;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AuthenticationProviderImpl extends DefaultAuthenticationProviderImpl {

    private SecurityFilterProperties securityFilterConfig = null;
    public static final Logger LOGGER = Logger.getLogger(AuthenticationProviderImpl.class.getName());
    private IAMFilterConfigurations filterConfig;

    /**
     * Returns null when the URL needs no authentication rule or the rule lists no roles. It never
     * returns an empty list.
     */
    private static List<String> getIAMRoleFromURLIfExists(HttpServletRequest request) {
        ActionRule actionRule = IAMUtil.getURLActionRuleIfAuthRequired(request);
        if (actionRule != null) {
            String[] roles = actionRule.getRoles();
            return IAMUtil.isValidArray(roles)?Arrays.asList(roles):null;
        }
        return null;
    }
    
	private static boolean isReauthRequiredErrorCode(IAMErrorCode errorCode) {		
		return ( IAMErrorCode.T104 == errorCode ) || ( IAMErrorCode.T110 == errorCode ) || ( IAMErrorCode.T111 == errorCode );		
	}
	
	private boolean validateRequest(HttpServletRequest request, HttpServletResponse response, TokenPairAuthHeader tokenPairAuth, ActionRule rule, String uri, String clientZaid, IAMAgentRequest agentReq) throws ServletException, IOException{
    	
    	String ticket = tokenPairAuth!=null? tokenPairAuth.getAuthtoken() : null;
    	
		// For API rules that arrive with a cookie ticket, the CSRF-checked cookie ticket replaces
		// the auth token from the header pair.
		if (tokenPairAuth != null && tokenPairAuth.getCookieTicket() != null && rule.isAPI()) {
			ticket = getCSRFValidatedCookieTicket(tokenPairAuth.getCookieTicket(), tokenPairAuth.getAPITicket(), rule, request, response);
		}

    	Ticket t = null;
    	boolean isOptionalAndSkippableError = false;
    	String serviceDomain = tokenPairAuth.getDomain();
    	// On the accounts service, the IAM handler resolves the wildcard cookie domain. Everywhere
    	// else the IAM instance does.
    	if(IAMProxy.isAccountsService() && filterConfig.getIAMHandler() != null ) {
    		serviceDomain = filterConfig.getIAMHandler()._getWildCardDomain(request, serviceDomain);
    	}else {
    		serviceDomain = IAMProxy._getIAMInstance().getWildcardCookieDomain(serviceDomain);
    	}
        // The cached ticket is tried first. Only a cache miss goes to loadTicket, and a cache hit
        // is marked as not validated remotely.
        t = TicketManager.getTicket( ticket, request, clientZaid, filterConfig.getServiceName(), serviceDomain ) ;
        if( t == null ){
            try{
            	t = TicketManager.loadTicket(ticket, filterConfig.getServiceName(), request, clientZaid, serviceDomain);
			}catch(IAMSecurityException e){
				String errCode = e.getErrorCode();
				IAMErrorCode errCodeObj = IAMErrorCode.getErrorCode(errCode);
				// On a session conflict, API rules and rules with OAuth scopes get INVALID_TICKET,
				// since they cannot follow a redirect. Browser pages are sent to /sessionConflict.
				// The service name falls back to AaaServer, and the tenant is added only when one
				// is set.
				if (IAMErrorCode.TT102.getErrorCode().equals(errCode)) {
					if (rule.isAPI() || ( rule.getOAuthScopeList() != null && !rule.getOAuthScopeList().isEmpty() ) || ( rule.getOrgOAuthScopeList() != null && !rule.getOrgOAuthScopeList().isEmpty() )) {
					    throw new IAMSecurityException("INVALID_TICKET", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
					} else {
						StringBuilder redirectURL = new StringBuilder(IAMProxy.getIAMServerURL()).append("/sessionConflict");
	                    String serviceName = filterConfig.getServiceName();
	                    redirectURL.append("?servicename=").append( IAMUtil.isValid(serviceName) ? serviceName : "AaaServer");
	                    
					if(IAMUtil.isValid( IAMProxy.getTenantName() ) ) {
						redirectURL.append("&tenant=").append(IAMProxy.getTenantName());	
						}
						response.sendRedirect(redirectURL.toString()); 
						return false;						
					}
				}
				
				// Optional URLs continue anonymously on ACCOUNT_NOT_ACTIVE. They do so on
				// USERNAME_NOT_SET only when the rule is neither API nor ISC.
				if(rule.isOptionalURL() && ( "ACCOUNT_NOT_ACTIVE".equals(errCode) || (!rule.isAPI() && !rule.isISC() && "USERNAME_NOT_SET".equals(errCode) ) ) ) {
					isOptionalAndSkippableError = true;
					t = null;
				}
				// A browser page that requires authentication still goes to login on
				// USERNAME_NOT_SET, even when the check above marked it skippable. Client portal
				// login prefers the current portal ZAAID over clientZaid.
				if(!rule.isAPI() && !rule.isISC() && rule.isAuthenticationRequired() && "USERNAME_NOT_SET".equals(errCode))
				{
					if( IAMUtil.isValid(clientZaid) )
					{
						String loginPortalId = IAMUtil.isValid( IAMUtil.getCurrentPortalZAAID() ) ? IAMUtil.getCurrentPortalZAAID() : clientZaid;
						filterConfig.getClientHandler().handleClientLogin(request, response, loginPortalId);
					}
					else
					{
						filterConfig.handleLogin(request,response);
					}
						return false;
				}
				// T105 is always rethrown, even for optional or validation-ignored rules.
				if(IAMErrorCode.T105.getErrorCode().equals(errCode)) {
					LOGGER.log( Level.WARNING, "Access to this service is restricted in the current session : {0}",
						filterConfig.getServiceName());
					throw e;
				}
				
				if(isReauthRequiredErrorCode(errCodeObj)) {					
					
					// Only T110 and T111 are recorded on the request, and this happens before the
					// redirect is attempted.
					if( IAMErrorCode.T110 == errCodeObj || IAMErrorCode.T111 == errCodeObj ) {
						request.setAttribute("iam_reauth_error_code", errCode);						
					}										
					
					if( !rule.isOptionalURL() ) {						
						try  {   
							AccountsAgentFilter.handleReauthRedirection( request, response, rule );
							return false;					
						} catch( IAMException ex ) {
							// A failure to build the reauth redirect is reported under the
							// IAMException's own error code.
							throw new IAMSecurityException ( ex.getErrorCodeObj().getErrorCode() );
						}						
					} else {
						//optional path: mark the reauth state and let the request continue
						switch ( errCodeObj ) {
							case T104:
								//indicate that current session is hijacked
								IAMUtil.addToThreadLocalCache("session_hijack", "true");
								break;
							case T110:
							case T111: 
								//indicate that token and token cookies are to be cleared
								IAMUtil.addToThreadLocalCache("iam_clear_token_status", "true");
								break;
							default:
								break;
						}
						isOptionalAndSkippableError = true;
					}
					
				}
				
				// Any error that reaches this point is let through on rules the instance ignores,
				// with only a warning logged.
				if(IAMInstance.getInstance().isValidationIgnored(rule)) {
					LOGGER.log(Level.WARNING, "Validation Ignored for path: {0}, errorCode: {1}", new Object[]{rule.getPath(), errCode});
					isOptionalAndSkippableError = true;
				}
				// INVALID_TICKET and PASSWORD_EXPIRED are not thrown here. They leave t null, so
				// the no-ticket handling below clears the cookie and asks for login or throws. Any
				// other error is rethrown with the resolved client IP set on its first ErrorInfo.
				if("INVALID_TICKET".equals(errCode) || "PASSWORD_EXPIRED".equals(errCode) || isOptionalAndSkippableError){
					//No need to throw error now
				} else {
					((ErrorInfo) e.getErrorsList().get(0)).setRemoteAddr(IAMProxy._getIAMInstance().getRemoteIPAddr(request));
					throw e;
				}
			}
		}
      
        else {
            t.setIsValidatedFromRemote(false);
        }
        
        // Reached with no ticket and no skippable error. A cookie is cleared only if a ticket
        // value was actually sent.
        if (!isOptionalAndSkippableError && t == null) {
	    	   if(IAMUtil.isValid(ticket)) {
	    		   AuthenticationUtil.removeCookie(request, response, true,clientZaid);
	    	   }
	        if( securityFilterConfig.getSecurityProvider().isAuthenticationRequired(request, rule) && !filterConfig.isLoginPage( uri ) ){
	        	  // Only plain browser pages can be sent to login. API, ISC and OAuth-scoped rules
	        	  // fall through to the INVALID_TICKET throw below.
	        	  if(!rule.isAPI() && !rule.isISC() && ( rule.getOAuthScopeList() == null || rule.getOAuthScopeList().isEmpty() ) &&  ( rule.getOrgOAuthScopeList() == null || rule.getOrgOAuthScopeList().isEmpty() )){
	        		  if(rule.isSystemAuth() && super.authenticateViaSecuritySystemSignature(request)){
	        			  return true;
	        		  }
			          if(rule.loginThrowError()){
			              throw new IAMSecurityException("AUTHENTICATION_FAILED", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
			          }
			          else{
			        	  if(IAMUtil.isValid(clientZaid)) {
			        		  String loginPortalId = IAMUtil.isValid( IAMUtil.getCurrentPortalZAAID() ) ? IAMUtil.getCurrentPortalZAAID() : clientZaid;
			        		  filterConfig.getClientHandler().handleClientLogin(request, response, loginPortalId);
			        	  }
			        	  else {
			        		  filterConfig.handleLogin(request,response);
			        	  }		  
				          LOGGER.log(Level.FINE, "Login in-progress ");
				          return false;
			          }
	        	  }
	        	  throw new IAMSecurityException("INVALID_TICKET", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
        	}
	        
        	// Optional signin redirection never applies to client portal requests.
        	if (!IAMUtil.isValid(clientZaid) && handleOptionalSigninValidation(request, response, rule)) {
        		LOGGER.log( Level.FINE, "Optional signin validation triggered, redirecting to optional login page." );
        		return false;
        	}
        }
        
        if(t!=null){
        	try {
	            // An IAMException from updating credentials is rethrown unchecked.
	            updateCredentials(ticket, t.getAPIServiceTicket(), t, t.getRoles(), IAMUtil.TokenType.TICKET, rule, t.isValidatedFromRemote(), request, response,t.getDomain(), clientZaid);
        	}
        	catch(IAMException e) {
        		throw new RuntimeException(e);
        	}
			// Agent requests answer themselves once credentials are set. The checks that follow
			// are skipped for them.
			if (agentReq != null) {
				return agentReq.respond(request, response, filterConfig);
			}
        	if ((Boolean) ThreadLocalObjects.optThreadLocal("IS_CURRENT_APPSERVICE_PAUSED", false)) {
        		return false;
        	}

        	// A WMS cookie is issued only for token-pair tickets on the WMS token URL, which
        	// defaults to /pconnect.sas.
        	if( AccountsUtil.isTokenPairCookie(ticket) && uri.endsWith(AccountsConfiguration.getConfiguration("wms.token.gen.url", "/pconnect.sas")) ){
        		handleWMSRequest(request, response);
			}

        	return true;
        } else if (agentReq != null) {
        	return agentReq.respond(request, response, filterConfig);
		}
        // Anonymous and skippable-error requests still pass DoS control and authorization before
        // continuing.
        DoSController.controlDoS(request, response, rule);
        securityFilterConfig.getSecurityProvider().authorize(request, response, rule);
        return true; 
        
     }

	private static boolean handleOptionalSigninValidation(HttpServletRequest request, HttpServletResponse response,
			ActionRule rule) throws ServletException, IOException {
		// Disabled unless signin.optional.url.redirection is true. Returns true only when a
		// redirect has been sent.
		if (!Boolean.parseBoolean(IAMProxy.getProperty("signin.optional.url.redirection", "false"))) {
			return false;
		}
		if (rule.isOptionalURL()) {
			// The nonce parameter marks the return trip from signin. Only the temporary ovtt
			// cookie is removed here and no second redirect is sent, which keeps the flow from
			// looping.
			if (IAMUtil.isValid(request.getParameter("_iam_nonce_rule"))) {
				String iam_ovtt_cookie = TokenPairAuthHeader.getOAuthorizeCookieName(null);
				if (IAMUtil.isValid(IAMUtil.getCookie(request, iam_ovtt_cookie))) {
					IAMUtil.removeCookie(iam_ovtt_cookie, request.getServerName(), true, response);
				}
			} else {
				boolean isAPI = rule.isAPI() || rule.isISC() || (rule.getOAuthScopeList() != null && !rule.getOAuthScopeList().isEmpty())
						|| ( rule.getOrgOAuthScopeList() != null && !rule.getOrgOAuthScopeList().isEmpty() );
				// A redirect is sent only for top-level browser page loads on hosts outside the
				// IAM cookie domain.
				if (!isAPI && !IAMUtil.isXHRRequest(request) && !IAMUtil.isIFrameRequest(request) && !rule.isSystemAuth()
						&& !request.getServerName().endsWith(IAMProxy.getIAMCookieDomain())) {
					StringBuilder loginURLBuilder = new StringBuilder(IAMProxy.getIAMServerURL()).append("/signin/session?servicename=").append(IAMProxy.getServiceName());
					String serviceURL = request.getRequestURL().toString() + (IAMUtil.isValid(request.getQueryString()) ? "?" + request.getQueryString() : "");
					// Appending the nonce to the service URL is what sends the return trip into
					// the branch above.
					serviceURL = IAMUtil.appendParam(serviceURL, "_iam_nonce_rule", "true");
					loginURLBuilder.append("&serviceurl=").append(IAMUtil.encode(serviceURL));
					String tempToken = IAMUtil.generateNonZohoDomainCookie(request, response, null);
					if (IAMUtil.isValid(tempToken)) {
						loginURLBuilder.append("&iam_ovtt=").append(tempToken);
					}
					response.sendRedirect(loginURLBuilder.toString());
					return true;
				}
			}
		}
		return false;
	}
   
    private static void handleWMSRequest(HttpServletRequest request, HttpServletResponse response) {
    	// Nothing is issued without a current actual user.
    	if(IAMUtil.getCurrentActualUser()!=null) {
    		boolean useIAMCookieDomain=request.getServerName ( ).endsWith(IAMProxy.getIAMCookieDomain() );
    		String cookieDomain;
    		String domain;
    		// Hosts under the IAM cookie domain use that domain for both validation and the
    		// cookie. Other hosts validate against their own server name and derive a separate
    		// cookie domain.
    		if(useIAMCookieDomain)
    	  	 {
  	    		domain =cookieDomain=IAMProxy.getIAMCookieDomain();
  	    	 }
  	    	 else
  	    	 {
  	    		domain =request.getServerName();
  	    		cookieDomain=AuthenticationUtil.getDomainForWmsCookie(domain);
  	    	 } 
    		String ipAddress=IAMProxy._getIAMInstance().getRemoteIPAddr(request);
    		// A portal ID is passed only for client portal users, and it selects both the cookie
    		// name and the auth API.
    		String portalID = IAMUtil.getCurrentActualUser().isClientPortalUser() ? IAMUtil.getCurrentActualUser().getZaid() : null; 
    		String wmsCookieName = TokenPairAuthHeader.getWmsCookieName(portalID);
    		String wmsTicket;
    		if((wmsTicket = IAMUtil.getCookie(request, wmsCookieName))!=null) 
    		{
    			try {
    				String mdmToken = request.getHeader("X-MDM-Token");
	    			Ticket existingWMSToken = IAMProxy._getIAMInstance().getAuthAPI(portalID).validateClientTokenAndGetTicket(wmsTicket,IAMProxy.getServiceName(),domain,ipAddress, mdmToken, portalID);
		    		// An existing WMS token that belongs to the same user is kept, and no new
		    		// cookie is issued.
		    		if(existingWMSToken !=null && IAMUtil.getCurrentActualUser().getZuid().equals(existingWMSToken.getZuid())) 
		    				return;
    			}
    			catch(IAMException e) {
    				LOGGER.log( Level.WARNING, "Exception while validating WMS token",e);
    				if(e.getErrorCode() != IAMErrorCode.Z101.getErrorCode()) {
    					return; //generate WMS cookie only for the Z101 error, for any other errors - do not generate WMS cookie
    				}
    			}
    		}
    		
    		try
    		{
    			String wmsToken=IAMProxy._getIAMInstance().getAuthAPI(portalID).generateClientToken(IAMUtil.getCurrentActualUser(),IAMUtil.getCurrentTicket(),IAMProxy.getServiceName(),domain,ipAddress);
    			if(IAMUtil.isValid(wmsToken))
    			{
        			IAMCookie wmsCookie=new IAMCookie(wmsCookieName, wmsToken);
        			wmsCookie.setDomain(cookieDomain);
        			wmsCookie.setSecure(true);
        			wmsCookie.setSameSiteCookie(IAMCookie.getSameSiteForSecureCookies());
        			wmsCookie.setHttpOnly(true);
        			wmsCookie.setCookiePriority(IAMCookie.CookiePriority.HIGH);
        			// The cookie is partitioned only when the config flag is on and the request is
        			// a cross-site iframe or XHR.
        			if (AccountsConfiguration.getConfigurationTyped("enable.wms.partition.cookie", false) && IAMUtil.isCrossSiteIFrameOrXHR(request)) {
        				wmsCookie.setPartitionedCookie();
        			}
        			IAMUtil.addCookie(response, wmsCookie);
    			}
    		}
    		catch(IAMException e)
    		{
    			LOGGER.log( Level.WARNING, "Exception while generating WMS token",e);
    		}
    	}
    }
    private boolean isSubOAuthRequest(ActionRule rule) {
    	// A null auth type list means the rule is not sub-OAuth.
    	return (rule.getAuthTypeList() != null && rule.getAuthTypeList().contains("oauth-sub"));
    }
    
    private void handleAppAccountOAuthRequest(String oAuthTokenStr, OAuthToken oauthTokenObj, ActionRule rule, TokenType tokenType, List<String> oAuthScopeList, HttpServletRequest request, HttpServletResponse response) throws IAMException {
    	// Org-level OAuth is refused for rules without org scopes. When scopes exist but the token
    	// object is null, nothing is set and no error is raised.
    	if(rule.getOrgOAuthScopeList() == null || rule.getOrgOAuthScopeList().isEmpty() ) {
			LOGGER.log( Level.WARNING, "AppAcc OAuth Validate Failed params :  Ticket : {0} SCOPE: {1} Remote Adress : {2}", new Object[]{OAuthTokenManager.maskOAuthToken(oAuthTokenStr), oAuthScopeList, request.getRemoteAddr()});
			throw new IAMSecurityException("INVALID_OAUTHTOKEN", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
    	}
    	if (oauthTokenObj != null) {
    		LOGGER.log( Level.FINE, "The oauthticket is : {0}", oauthTokenObj );
    		updateOrgCredentialsToThreadLocal(oAuthTokenStr, oauthTokenObj, oauthTokenObj.getOrgType(), oauthTokenObj.getZIDType(), oauthTokenObj.getUserZID(), rule, tokenType, oAuthScopeList, request, response);
    	}
    }

    private void updateOrgCredentialsToThreadLocal(String oAuthTokenStr, OAuthToken oauthTokenObj, int orgType, OAuthToken.ZIDType zidTypeObj, String orgZid, ActionRule rule, TokenType tokenType, List<String> oAuthScopeList, HttpServletRequest request, HttpServletResponse response) throws IAMException {
    	if (oauthTokenObj != null) {
    		LogsThreadLocal.setAppAccountInfo(oauthTokenObj.getAuthToken(), orgZid, orgZid);
    		IAMUtil.setCurrentTokenType(tokenType);
    		IAMUtil.setCurrentTicket(oauthTokenObj.getAuthToken());
    		IAMUtil.setCurrentUserInTicketCache(true);
    		boolean isOAuthSkippingSettingCurrentOrg = Boolean.parseBoolean(IAMProxy.getProperty("oauth.skip.setting.current.org", "false"));
    		IAMUtil.setCurrentOrgType(OrgType.valueOf(orgType, false, true, true));
    		// The current org is set unless all three hold: the skip property is on, an OAuth
    		// handler exists, and that handler asks to skip.
    		if ( (!isOAuthSkippingSettingCurrentOrg || filterConfig.getOAuthHandler() == null || !filterConfig.getOAuthHandler().skipSettingCurrentOrgFromOAuth(oauthTokenObj.getUserZID(), request)) ) {
    			if (zidTypeObj == OAuthToken.ZIDType.APPACCOUNT) {
    				// Only an app account with status 1 is accepted.
    				if (oauthTokenObj.getAppAccount().getAccountStatus() != 1) { throw new IAMException(IAMErrorCode.AA111); }
    				IAMUtil.setCurrentAppAccount(oauthTokenObj.getAppAccount(), null);
    			} else if (oauthTokenObj.getZIDType() == OAuthToken.ZIDType.SERVICEORG) {
    				// A missing service org is not rejected. Only a present but disabled one is.
    				if (oauthTokenObj.getServiceOrg() != null && !oauthTokenObj.getServiceOrg().isEnabled()) { throw new IAMException(IAMErrorCode.SORG111); }
    				IAMUtil.setCurrentServiceOrg(oauthTokenObj.getServiceOrg(), null);
    			}
				IAMUtil.setCurrentContextType(AccountsConstants.ContextType.ORG_CONTEXT);
    			((SecurityRequestWrapper)request).addRemoteUser(oauthTokenObj.getUserZID());
    		} 
    		
    	    ((SecurityRequestWrapper)request).addOrgUser(oauthTokenObj.getUserZID());
			// A user is attached only when none is set yet, the handler requires one, and the
			// token carries one.
			if (IAMUtil.getCurrentUser() == null && filterConfig.getIAMHandler() != null && filterConfig.getIAMHandler().getIsUserNeededForOrgOAuth(request)) {
				User user2 = null;
				if (oauthTokenObj.getUser() != null) {
					user2 = oauthTokenObj.getUser();
				}
				if (user2 != null) {
					IAMUtil.setCurrentUser(user2);
				}
			}
            // DoS control and authorization run after the org context is in place.
            DoSController.controlDoS(request, response, rule);
            securityFilterConfig.getSecurityProvider().authorize(request, response, rule);	
		} else {
			LOGGER.log( Level.WARNING, "AppAcc OAuth Validate Failed params :  Ticket : {0} SCOPE: {1} Remote Adress : {2}", new Object[]{OAuthTokenManager.maskOAuthToken(oAuthTokenStr), oAuthScopeList, request.getRemoteAddr()});
			throw new IAMSecurityException("INVALID_OAUTHTOKEN", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
		}
	}
}
