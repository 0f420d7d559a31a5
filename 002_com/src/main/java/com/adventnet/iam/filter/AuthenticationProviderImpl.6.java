package com.adventnet.iam.filter;
import com.adventnet.iam.AccountMember;
import com.adventnet.iam.AppAccount;
import com.adventnet.iam.CryptoUtil;
import com.adventnet.iam.IAMCredentialUtil;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.TicketManager;
import com.adventnet.iam.User;
import com.adventnet.iam.security.ActionRule;
import com.adventnet.iam.security.DefaultAuthenticationProviderImpl;
import com.adventnet.iam.security.IAMSecurityException;
import com.adventnet.iam.security.SecurityFilterProperties;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.adventnet.iam.security.SecurityResponseWrapper;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsTransferer;
import com.zoho.accounts.AccountsUtil;
import com.zoho.accounts.AuthHeaderManager;
import com.zoho.accounts.TokenPairManager;
import com.zoho.accounts.agent.AccountsAgentSetup;
import com.zoho.accounts.cache.IAMCache;
import com.zoho.accounts.cache.IAMCacheFactory;
import com.zoho.accounts.cache.MemCacheKey;
import com.zoho.accounts.logs.LogsThreadLocal;
import com.zoho.resource.AuthHeader;
import com.zoho.resource.TransfererImpl;
import com.zoho.resource.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AuthenticationProviderImpl extends DefaultAuthenticationProviderImpl {
    private SecurityFilterProperties securityFilterConfig = null;
	public static final Logger LOGGER = Logger.getLogger(AuthenticationProviderImpl.class.getName()); 
	
	private IAMFilterConfigurations filterConfig;
	
	/*This map will contain the IAMFilterConfigurations for each IAM App */
	private Map<String,IAMFilterConfigurations> instanceMap = new ConcurrentHashMap();

    @Override
    public void initProperties() throws Exception {
            Properties properties = securityFilterConfig.getSecurityProperties();
			String systemServiceName=System.getProperty("service.name");
            String serviceName=systemServiceName;
			if (properties.containsKey("service.name")) {
				serviceName=properties.getProperty("service.name");
				IAMProxy.setServiceName(serviceName);
			}
			
			// A service.name from the security properties replaces the JVM system property. If
			// neither source supplies a name, serviceName is null and System.setProperty throws
			// NullPointerException, so one of them must be set.
			System.setProperty("service.name", serviceName);
			URI.setCurrentAppName(serviceName);
			// The internal server URL from the security properties is used only when the bootstrap
			// configuration has no valid value for this service.
			if(!IAMUtil.isValid(AccountsAgentSetup.BootStrapConfig.IAM_INTERNAL_SERVER.getValue(serviceName)) && properties.containsKey("com.adventnet.iam.internal.server")){
				String internalServer = properties.getProperty("com.adventnet.iam.internal.server");
                IAMProxy.setIAMInternalServerURL(internalServer);
                LOGGER.log(Level.INFO, "IAM Internal Server set from Security Properties {0}", new java.lang.Object[]{internalServer});
			}
                        
                TransfererImpl.setHTTPTransferer(new AccountsTransferer());
            
      if (securityFilterConfig.isDevelopmentMode()) {
                URI.setDevelopmentMode(securityFilterConfig.isDevelopmentMode());
            }
            LOGGER.log(Level.INFO, "Creating IAMFilterConfigurations instance for service {0}", serviceName);
            IAMFilterConfigurations instance = new IAMFilterConfigurations(serviceName, securityFilterConfig.getSecurityProperties());
            instance.loadConfiguration();
            // Instances are keyed by the lower-cased service name, so lookups must lower-case
            // their key too.
            instanceMap.put(serviceName.toLowerCase(),instance);
            this.filterConfig=instance;
                                          
            // The proxy reset runs last, after the service name, the internal server URL and the
            // transferer have been set.
            IAMProxy.resetIAMProxyInstance();
    }

    
    @Override
    public void cleanupIAMCredentials(HttpServletRequest request) {
        try{
                IAMUtil.cleanupThreadCredentials();
                IAMCredentialUtil.clearCredentials();
                String threadName = Thread.currentThread().getName();
                int idx=-1;
                // The cleanup reverses the rename done for unauthenticated requests, which puts a
                // prefix before "_###_". The 5 skipped characters are the length of "_###_", so
                // "UNAUTH/a-17_###_worker-3" becomes "worker-3" again. Names without the marker
                // are left as they are.
                if( threadName != null && (idx=threadName.indexOf("_###_")) !=-1 ){
                        Thread.currentThread().setName(threadName.substring(idx+5));
                }
        }catch(Exception e){
            LOGGER.log(Level.SEVERE, "Exception while cleaning up credentials", e);
        }
        try{
                IAMUtil.setCurrentRequest(null);
        }catch(Exception e){
            LOGGER.log(Level.SEVERE, "Exception while setting the current request as null", e);
        }
    }

    @Override
    public boolean isTrustedIP(HttpServletRequest request) {
        return IAMUtil.isTrustedIP(request.getRemoteAddr());
    }

@Override
    public String GET_IAM_STATELESS_COOKIE(HttpServletRequest request) {
        try {
            String statelessCookie=  IAMUtil.GET_STATELESS_COOKIE(request);
           if(!IAMUtil.isValid(statelessCookie)){
               return null;
           }
           // The URL rule comes from the "urlrule" request attribute. A stateless cookie counts
           // only when that rule yields a valid stateless auth type.
           ActionRule rule = (ActionRule) request.getAttribute("urlrule");
           if(!IAMUtil.isValid(AuthenticationUtil.getStatelessAuthType(rule))){
               return null;
           }
           return statelessCookie;
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception in fetching Stateless Cookie", e);
            return null;
        }
    }

    
    @Override
    public String GET_IAM_COOKIE(HttpServletRequest request) {
        try {
            return IAMUtil.GET_TOKENPAIR_COOKIE(request,filterConfig.isPortalAuthCSRFEnabled());
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, null, e);
            return null;
        }
    }

    @Override
    public String decrypt(String decrypt_label, String parameterValue) throws Exception {
        // A null label falls back to the decrypt overload without a label.
        if (decrypt_label != null) {
            return CryptoUtil.decrypt(decrypt_label, parameterValue, false);
        }
        else {
            return CryptoUtil.decrypt(parameterValue, false);
    }
    }

    @Override
    public String getIAMCookieDomain() {
        return IAMProxy.getIAMCookieDomain();
    }
    
	@Override
    public String getCookieDomain(final String domain) {
        return IAMUtil.getCookieDomain(domain);
    }

    @Override
    public String getRemoteAddr(HttpServletRequest request, String remoteIp) {
        String LBHeader = request.getHeader(IAMProxy.getProperty("lb.ssl.remote.ip.header","LB_SSL_REMOTE_IP"));
        // The load balancer header is trusted only when the direct peer is a known LB SSL IP, and
        // a header value that is not an IP falls back to remoteIp.
        String ipAddress = (LBHeader != null && IAMProxy._getIAMInstance().isLBSSLIP(remoteIp)) ? LBHeader : remoteIp;
        return IAMUtil.isIP(ipAddress) ? ipAddress : remoteIp;
    }

    @Override
    public String getForwardedHost(HttpServletRequest request) {
        String forwardedHost = request.getHeader(IAMProxy.getProperty("lb.ssl.host.forward.header","LB_FORWARDED_HOST"));
        // The forwarded host is returned only for requests arriving from an LB SSL IP. Otherwise
        // the result is null.
        return (IAMUtil.isValid(forwardedHost) && IAMProxy._getIAMInstance().isLBSSLIP(request.getRemoteAddr())) ? forwardedHost : null;
    }

    @Override
    public String sha512Hex(String input) {
       return CryptoUtil.sha512Hex(input);
    }
    
    private String getCSRFValidatedCookieTicket(String cookieTicket, String queryTicket, ActionRule rule, HttpServletRequest request, HttpServletResponse response) {
        // When a ticket is given in the query, the cookie ticket is never used from here and the
        // result is null.
        if(IAMUtil.isValid(queryTicket)){
            return null;
        }
        if(IAMUtil.isValid(cookieTicket)){
            
            if(securityFilterConfig.isCSRFCheckDisabledForGetApi() && "get".equalsIgnoreCase(request.getMethod())){
                return cookieTicket;
            }
            // A rule marked CSRF-protected accepts the cookie without checking a token. Otherwise
            // the request's CSRF token must validate.
            if(rule.isCSRFProtected() || rule.validateCSRFToken((SecurityRequestWrapper) request, response)){
                ((SecurityResponseWrapper)response).setApiAuthenticatedViaCookie();
                return cookieTicket;
            }
            // A failed CSRF check throws INVALID_TICKET, except for a GET on an optional URL,
            // which goes on unauthenticated with a null ticket.
            if(!rule.isOptionalURL() || !"get".equalsIgnoreCase(request.getMethod())){
                throw new IAMSecurityException("INVALID_TICKET",request.getRequestURI(),request.getRemoteAddr(),request.getHeader("Referer"));
            }
        }
        return null;
    }
    
    private String getCSRFValidatedStatelessCookie(String statelessCookie, ActionRule rule, HttpServletRequest request, HttpServletResponse response){
        if(IAMUtil.isValid(statelessCookie)){
            // For GET, the CSRF check can be turned off globally or per rule. Unlike the
            // cookie-ticket path, a failed check returns null and never throws.
            if("get".equalsIgnoreCase(request.getMethod()) && (securityFilterConfig.isCSRFCheckDisabledForGetApi() ||rule.isCSRFCheckDisabledForGetApi())){
                return statelessCookie;
            }
            else if(rule.isCSRFProtected() || rule.validateCSRFToken((SecurityRequestWrapper) request,response)){
                ((SecurityResponseWrapper) response).setApiAuthenticatedViaCookie();
                return statelessCookie;
            }
        }
        return null;
    }
    
    @Override
    public void setTicketCacheValidity(int seconds) {
        // Seconds are turned into milliseconds, so 300 becomes 300000. The product is an int, so
        // values above 2147483 seconds overflow.
        TicketManager.setTicketCacheValidity(seconds*1000);
    }

    @Override
    public long getUserRegisteredTime(String ticket) {
       if(IAMUtil.isValid(ticket)) {
       // The ticket cache is tried first and the user API second. An empty ticket or an
       // unresolvable user gives -1, and a current request must be set.
       User user = TicketManager.getTicket(ticket,IAMUtil.getCurrentRequest(),null,filterConfig.getServiceName(),IAMUtil.getCurrentRequest().getServerName());
       if(user==null){
           try {
            user = IAMProxy._getIAMInstance().getUserAPI().getTicketUser(ticket);
           } catch (IAMException ex) {
               LOGGER.log(Level.SEVERE, "INVALID TICKET");
           }
       }
       if(user!=null){
            return user.getRegisteredTime();
        }
       }
       return -1;
    }
    
    @Override 
    public long getUserRegisteredTime(String ticket, HttpServletRequest request, HttpServletResponse response){
        if(IAMUtil.isValid(ticket)) {
            // The portal ZAID is passed only when portal CSRF is enabled. Otherwise lookups run
            // without a client scope.
            String clientZaid = filterConfig.isPortalAuthCSRFEnabled()?IAMUtil.getCurrentPortalZAID():null;
            if(AccountsUtil.isTokenPairCookie(ticket)){
                User user  = TicketManager.getTicket(ticket,IAMUtil.getCurrentRequest(),clientZaid,filterConfig.getServiceName(),IAMUtil.getCurrentRequest().getServerName());
                if(user==null){
                    try {
                        user = IAMProxy._getIAMInstance().getUserAPI(clientZaid).getTicketUser(ticket);
                    } catch (IAMException ex) {
                        LOGGER.log(Level.SEVERE, "INVALID TICKET");
                    }
                }
                if(user!=null){
                    return user.getRegisteredTime();
                }
                // The session cookies are removed unless remove.cookies.on.invalid.ticket is set
                // to something other than "true". Without a response they are left alone.
                if(response!=null && "true".equals(IAMProxy.getProperty("remove.cookies.on.invalid.ticket","true"))){
                    TokenPairManager.removeSessionBasedCookies(request, response,clientZaid,false);
                }
                // A token-pair cookie that resolves to no user throws, while the stateless path
                // below returns -1.
                throw new IAMSecurityException("INVALID_TICKET");
            }
            else{
                ActionRule rule = (ActionRule) request.getAttribute("urlrule");
                String statelessAuthType = AuthenticationUtil.getStatelessAuthType(rule);
                if(IAMUtil.isValid(statelessAuthType)){
                    // The stateless auth type must have exactly two underscore-separated parts,
                    // and the second one is passed to the signature check. Any other shape gives
                    // -1.
                    String[] statelessAuthParams = statelessAuthType.split("_");
                    if(statelessAuthParams.length==2){
                        try{
                            String data = IAMUtil.validateSignatureAndGetData(ticket,statelessAuthParams[1]);
                            if(!IAMUtil.isValid(data)){
                                return -1;
                            }
                            String[] signedData = data.split(":");
                            // The signed data must be "x:y", and y is taken as the registered
                            // time, so "abc:42" yields 42. Any other shape gives -1.
                            return signedData.length==2?IAMUtil.getLong(signedData[1]):-1;
                        }
                        catch(Exception e){
                            LOGGER.log(Level.SEVERE, "INVALID TICKET",e);
                            return -1;
                        }
                    }
                }
            }
       }
       return -1;
        
    }
    
    @Override
    public String encrypt(String password, String salt, String algorithm) {
        if(IAMUtil.isValid(algorithm))
        {
            // The match is case-sensitive: only "MD5" selects MD5, and any other non-empty name
            // selects SHA512. A null or empty name uses IAMUtil's default.
            if("MD5".equals(algorithm))
            {
                return IAMUtil.encrypt(password,salt,IAMUtil.EncryptionAlgorithm.MD5);
            }
            else
            {
                return IAMUtil.encrypt(password,salt,IAMUtil.EncryptionAlgorithm.SHA512);
            }
        }
        return IAMUtil.encrypt(password,salt);
    }

    @Override
    public String getServicePublicKey(String serviceName) {
        return AuthenticationUtil.getServicePublicKey(serviceName);
    }

    @Override
    public String getServicePublicKey(String serviceName, String keyLabel) {
        return AuthenticationUtil.getServicePublicKey(serviceName, keyLabel);
    }

    @Override
    public Map<String, String> getRequestComponentBlackListPatterns() {
        return null;
    }
    
     public boolean isTrustedDomain(String domain) {
        return AuthenticationUtil.isTrustedDomain(domain, true, true, -1L);
    }
    public boolean isSecurityCacheEnabled(){
        return AccountsConfiguration.getConfigurationTyped(AccountsConfiguration.IS_SECURITY_CACHE_ENABLED.getConfigName(), false);
    }
    
    /**
     * Cache failures are logged and reported as false rather than thrown, so callers must handle a
     * miss.
     */
    public boolean putInSecurityCache(String key, String value) {
        try{
            getSecurityCacheInstance().put(new MemCacheKey(key), value);
            return true;
        }
        catch(Exception e){
            LOGGER.log(Level.WARNING, "Exception when putting to security redis cache :::: "+key);
        }
        return false;
    }
    
    public Object getFromSecurityCache(String key) {
        Object value = null;
        try{
            value = getSecurityCacheInstance().get(new MemCacheKey(key));
        }
        catch(Exception e){
            // On failure the value stays null, which looks the same as a missing key.
            LOGGER.log(Level.WARNING, "Exception when getting to security redis cache");
        }
        return value;
    }
    
    public boolean clearFromSecurityCache(String key) {
        try{
            getSecurityCacheInstance().remove(new MemCacheKey(key));
            return true;
        }
        catch(Exception e){
             LOGGER.log(Level.WARNING, "Exception when clearing security redis cache :::: "+key);
        }
        return false;
    }
    
    private IAMCache getSecurityCacheInstance() throws Exception {
        return IAMCacheFactory.getCache((String) AccountsConfiguration.SECURITY_CACHE_NAME.getValue());
    }

    @Override
    public List<String> getAuthCommonConfigurationFiles(){
        List<String> iamFiles = new ArrayList();
        iamFiles.add("security-iamagent.xml");
        return iamFiles;
    }
    
     public IAMFilterConfigurations getIAMFilterConfig(){
         return filterConfig;
     }
     
     public String getIAMAppSystemConfigurationValue(String key){
         return AccountsConfiguration.getConfigurationValue(key);
     }

    private void updateUnAuthCredentils(HttpServletRequest request,HttpServletResponse response, boolean isClientPortalUser,ActionRule rule) {
        // This does nothing unless optional-auth space is enabled. When it is enabled, an IAM
        // handler is required.
        if (!IAMProxy._getIAMInstance().isOptionalAuthSpaceEnabled()) {
            return;
        }
        
        if(filterConfig.getIAMHandler() == null){
            throw new IAMSecurityException("INVALID_CONFIGURATION");
        }
        if (isClientPortalUser) { 
         if(filterConfig.getClientHandler()!=null) {
             String zid = filterConfig.getClientHandler().getZid(request,null, null);
                // The remote user and the UNAUTH_ORG_CONTEXT are set only when the client handler
                // resolves a zid.
                if (zid != null) {
                    IAMUtil.setCurrentContextType(AccountsConstants.ContextType.UNAUTH_ORG_CONTEXT);
                    ((SecurityRequestWrapper) request).addRemoteUser(zid);
                }
                ((SecurityRequestWrapper) request).addOrgUser(String.valueOf(zid));
            }
        } else {

            // The service-org steps run before the app-account steps. When both are enabled, the
            // app account's ZAAID is the org id left for logging.
            if (IAMProxy.getAppSpaceSettings().isServiceOrgEnabled()) {
                setCurrentServiceOrg(request);
                ServiceOrg currentServiceOrg = IAMUtil.getCurrentServiceOrg();
                
                if (currentServiceOrg != null) {
                    IAMUtil.setCurrentContextType(AccountsConstants.ContextType.UNAUTH_ORG_CONTEXT);
                    ((SecurityRequestWrapper) request).addRemoteUser(String.valueOf(currentServiceOrg.getZSOID()));
                    ((SecurityRequestWrapper) request).addOrgUser(String.valueOf(currentServiceOrg.getZSOID()));
                    LogsThreadLocal.setCurrentOrgId(String.valueOf(currentServiceOrg.getZSOID()));
                }
            }

            if (IAMProxy.getAppSpaceSettings().isAppAccountEnabled()) {
                setCurrentAppAccount(request);

                AppAccount appAcc = IAMUtil.getCurrentAppAccount();
                if (appAcc != null) {
                    IAMUtil.setCurrentContextType(AccountsConstants.ContextType.UNAUTH_ORG_CONTEXT);
                    ((SecurityRequestWrapper) request).addRemoteUser(String.valueOf(appAcc.getZAAID()));
                    ((SecurityRequestWrapper) request).addOrgUser(String.valueOf(appAcc.getZAAID()));
                    LogsThreadLocal.setCurrentOrgId(String.valueOf(appAcc.getZAAID()));
                }
            }
            // The thread name becomes "UNAUTH" plus the URI, a dash, the current millis, "_###_"
            // and the old name. cleanupIAMCredentials relies on that marker to restore the old
            // name, so the separator must stay in step with it.
            String threadStr = new StringBuilder("UNAUTH").append(request.getRequestURI()).append("-").append(System.currentTimeMillis()).append("_###_").append(Thread.currentThread().getName()).toString();
            Thread.currentThread().setName(threadStr);

            // The role check runs only for requests that are not client-portal requests, and a
            // rule that does not authorize the role ends in UNAUTHORISED.
            String resourceRole = securityFilterConfig.getSecurityProvider().getUserRoleForResource(request, response, rule);
            if (!rule.isAuthorized(resourceRole)) {
                String userPrincipalName = request.getUserPrincipal() != null ? request.getUserPrincipal().getName() : null;
                LOGGER.log(Level.SEVERE, "Unauthorised request. USER \"{0}\" has invoked the request uri \"{1}\" from the IP \"{2}\". The configured rule is :\n{3}", new Object[]{userPrincipalName, request.getRequestURI(), request.getRemoteAddr(), rule.toString()});
                throw new IAMSecurityException("UNAUTHORISED", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
            }
        }

        }

    /**
     * sets the service org details as current service org
     * @param request 
     */
    private void setCurrentServiceOrg(HttpServletRequest request) {
        String identyParam = filterConfig.getIAMHandler().getUnAuthIdentificationParam(request);
            // A service org is set only when the handler finds an identification parameter.
            if (identyParam != null) {
                ServiceOrg currentServiceOrg = filterConfig.getIAMHandler().getInternalServiceOrg(request, identyParam);//returns internal config serviceorg
                IAMUtil.setCurrentServiceOrg(currentServiceOrg, null);
        }
        
        // The enabled check applies to whatever service org is current at this point, even if it
        // was not set just above. For an inactive org, its ZSOID is stored on the request and
        // SORG111 is thrown wrapped in a RuntimeException.
        ServiceOrg currentServiceOrg = IAMUtil.getCurrentServiceOrg();
        if (currentServiceOrg!=null && !currentServiceOrg.isEnabled()) {
            LOGGER.log(Level.WARNING, "UnAuth is not allowed to access inactive ServiceOrg {0}", currentServiceOrg.getZSOID());
            request.setAttribute("com.adventnet.iam.IAMException.SORG111.zsoid", currentServiceOrg.getZSOID());
            throw new RuntimeException(new IAMException(IAMException.IAMErrorCode.SORG111));
        }
    }

    
     private void setCurrentAppAccount(HttpServletRequest request) {
        String identyParam = filterConfig.getIAMHandler().getUnAuthIdentificationParam(request);
            if (identyParam != null) {
                AppAccount appAcc = filterConfig.getIAMHandler().getInternalAppAccount(request, identyParam);//returns internal config app account
                // Only the app account is set, and only in the thread-local used for
                // unauthenticated requests.
                IAMUtil.setThreadCredentials(null, appAcc, null); //setting only in unauth thread local
            }
    }

    public boolean isValidWebhookRequest(HttpServletRequest request){
        AuthHeader header = getAuthrizationHeader(request);
        // A request with an OAuth header is never treated as a webhook, even if it carries an API
        // key parameter.
        if(isOAuthRequest(header)){
            return false;
        }
        return isWebhookParamPresent(request,header);
    }
    
    private boolean isWebhookParamPresent(HttpServletRequest request, AuthHeader header){
        // A zapikey or enczapikey header is enough. Otherwise the parameters are checked in the
        // order zapikey, apiKey, encapiKey, and the first non-null one must be valid.
        if(header!=null && (header.getScheme() == AuthHeader.Scheme.zapikey || header.getScheme() == AuthHeader.Scheme.enczapikey)){
			return true;
		}
		String oAuthTokenStr = request.getParameter("zapikey");
        oAuthTokenStr = oAuthTokenStr==null?request.getParameter("apiKey"):oAuthTokenStr;
        if(oAuthTokenStr==null && request.getParameter("encapiKey")!=null){
            oAuthTokenStr = request.getParameter("encapiKey");
        }
		return IAMUtil.isValid(oAuthTokenStr);
    }
    
    private boolean isOAuthRequest(AuthHeader header){
		return header!=null && header.getScheme() == AuthHeader.Scheme.oauthtoken;
	}
          
    public static AuthHeader getAuthrizationHeader(HttpServletRequest request){
        return AuthenticationUtil.getAuthrizationHeader(request);
    }

    public String getIAMSecureCookieName(){
        return null;
    }
    
    @Deprecated
    public List<String> getClientOAuthTrustedDomains(){
        return AuthenticationUtil.getClientOAuthTrustedDomains();
    }

    private void validateClientPortalMemberRequest(HttpServletRequest request, HttpServletResponse response, String tokenStr, IAMUtil.TokenType tokenType, String clientZaid, User user) throws IAMException {
        
        String zaaid = IAMUtil.getCurrentPortalZAAID();
        // The member check runs only when a portal ZAAID is present and the service uses the app
        // model.
        if(IAMUtil.isValid(zaaid)){
        int orgType = filterConfig.getClientHandler().getOrgType(filterConfig, request);
        if(IAMProxy.getAppSpaceSettings().isAppModelService()){
            checkValidMemberInPortal(request,response,orgType,zaaid,tokenStr,tokenType,clientZaid,user);
            }
        }
    } 
    
    private void  checkValidMemberInPortal(HttpServletRequest request,HttpServletResponse response, int orgType,String zaaid,String tokenStr,IAMUtil.TokenType tokenType,String clientZaid, User user) throws IAMException {
        // An org type of -1 ends in AA115 before any member lookup.
        if (orgType == -1) {
            throw new IAMException(IAMException.IAMErrorCode.AA115);
        }
        
        AccountMember member = AuthHeaderManager.getPortalAppAccountMember(tokenStr,tokenType,user.getZuid(), orgType,zaaid,clientZaid);
        // A missing member ends in CP107 and an inactive one in CP108, so only an active member
        // passes.
        if(member==null){
            throw new IAMException(IAMException.IAMErrorCode.CP107);
        }
        if(!member.isActive()){
            throw new IAMException(IAMException.IAMErrorCode.CP108);
        }
    }
}
