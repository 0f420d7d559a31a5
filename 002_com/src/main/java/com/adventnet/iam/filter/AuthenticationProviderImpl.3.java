package com.adventnet.iam.filter;

import com.adventnet.iam.APIKeyManager;
import com.adventnet.iam.AbstractTokenManager;
import com.adventnet.iam.AccountsURLRule;
import com.adventnet.iam.DefaultOAuthTokenManager;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.JWTOAuthTokenManager;
import com.adventnet.iam.NormalOAuthTokenManager;
import com.adventnet.iam.OAuthToken;
import com.adventnet.iam.OAuthTokenManager;
import com.adventnet.iam.SchedulerTokenManager;
import com.adventnet.iam.User;
import com.adventnet.iam.security.ActionRule;
import com.adventnet.iam.security.DefaultAuthenticationProviderImpl;
import com.adventnet.iam.security.IAMSecurityException;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsUtil;
import com.zoho.accounts.logs.LogsThreadLocal;
import com.zoho.resource.AuthHeader;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationProviderImpl extends DefaultAuthenticationProviderImpl {

    public static final Logger LOGGER = Logger.getLogger(AuthenticationProviderImpl.class.getName());

    private IAMFilterConfigurations filterConfig;

    /**
     * Returns the token manager for the request, or null when this rule needs no OAuth or API key
     * handling. Throws INVALID_OAUTHTOKEN when a required token is empty or missing.
     */
    public AbstractTokenManager getOAuthInstance(ActionRule rule, AuthHeader header, HttpServletRequest request){
        String token = null;
        // Only the oauthtoken, scheduler and ldap schemes count as an OAuth header.
        boolean isValidOAuthHeader = header != null && (header.getScheme() == AuthHeader.Scheme.oauthtoken || header.getScheme() == AuthHeader.Scheme.scheduler || header.getScheme() == AuthHeader.Scheme.ldap);
        // Either a user or an org scope list on the rule is enough to allow OAuth.
        boolean isValidOAuthScope = (rule.getOAuthScopeList() != null && !rule.getOAuthScopeList().isEmpty()) || (rule.getOrgOAuthScopeList() != null && !rule.getOrgOAuthScopeList().isEmpty());
        boolean isapikeyauth = false;
        boolean isHybrid = false;
        boolean isOAuthOnlyURL = false;
        if(rule.getAuthTypeList() != null){
            isapikeyauth = rule.getAuthTypeList().contains("apikeyauth");
            // "apioroauth" is honoured only when the service is hybrid.
            isHybrid = AbstractTokenManager.isHybridService() ? rule.getAuthTypeList().contains("apioroauth") : false;
            isOAuthOnlyURL = rule.getAuthTypeList().contains("oauthonly");
        }
        // A rule listing "apikeyauth" forces the API-key path even when a valid OAuth header and
        // scopes are present.
        boolean isOAuthRequest = isValidOAuthHeader && isValidOAuthScope && !isapikeyauth;
        if(isOAuthRequest){
            token = header.getAuthtoken();
            if((!IAMUtil.isValid(token))){
                LOGGER.log(Level.INFO, "oauthtoken received is empty");
                throw new IAMSecurityException("INVALID_OAUTHTOKEN", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));            
            }
            // A DPoP-bound token must arrive with a non-empty DPoP header.
            if(header.isDpop() && !IAMUtil.isValid(request.getHeader("DPoP")) ){
                LOGGER.log(Level.WARNING, "DPOP header missing");
                throw new IAMSecurityException("INVALID_OAUTHTOKEN", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
            }
            // A custom token manager, when one is returned, takes precedence over the built-in
            // ones. The false flag marks this as an OAuth lookup, unlike the API-key lookup below.
            AbstractTokenManager tknManager = DefaultOAuthTokenManager.checkAndGetCustomOAuthData(request, AccountsURLRule.getAccountsURLRule(rule), token, false);
            if(tknManager != null){
                return tknManager;
            }
            else{
                // The scheduler scheme is checked before the bearer type, so a scheduler token is
                // never treated as JWT.
                if(header.getScheme() == AuthHeader.Scheme.scheduler) {
                    return new SchedulerTokenManager(token);
                }
                else {
                    switch(header.getOAuthBearerType()){
                        case jwt: {
                            return new JWTOAuthTokenManager(token);
                        }
                        default: {
                            return new NormalOAuthTokenManager(token, header.getScheme());
                        }
                    }
                }
            }
        }        
        boolean apiKeyAuth = (isapikeyauth && isValidOAuthScope);
        if(!isOAuthRequest && !apiKeyAuth){
            // Webhook access is a fallback only when neither OAuth nor API-key auth applies.
            apiKeyAuth =  rule.isGetAccessForWebhookAllowed() && isValidWebhookRequest(request);
        }
        if(apiKeyAuth || isHybrid){
            // API key lookup order: "zapikey" param, "apiKey" param, "encapiKey" param, the rule's
            // custom param, the rule's custom header (only when no auth header was parsed), then a
            // zapikey, bearer or enczapikey auth header. The first value found wins.
            token = request.getParameter("zapikey");
            token = (token == null) ? request.getParameter("apiKey") : token;// find token in parameter
            if(token == null){
                String encApiKey = null;
                // When "encapiKey" is present, the custom param and header names are never
                // consulted.
                if(request.getParameter("encapiKey") != null){//find enc token in prameter
                    encApiKey = request.getParameter("encapiKey");
                }else{
                    //find api key based on rule matched
                    AccountsURLRule actUrlRule  = AccountsURLRule.getAccountsURLRule(rule);
                    String customapikeyParamName = actUrlRule != null ? actUrlRule.getApiKeyCustomParamName() : null;
                    String customapikeyValue;
                    if(customapikeyParamName != null && (customapikeyValue = request.getParameter(customapikeyParamName)) != null){
                        //custom param name provided find token
                        token = customapikeyValue;
                    }
                    else{
                        //custom param not provided try in header
                        //this shall be executed only if header is not given. header overrides all other implementations
                        if(header == null && actUrlRule != null){
                            String customapikeyHeaderName = actUrlRule.getApiKeyCustomHeaderName();
                            String customapikeyValue1;
                            if((customapikeyHeaderName != null) && ((customapikeyValue1 = request.getHeader(customapikeyHeaderName)) != null)){
                                // Reassigning the local header lets the custom header value go
                                // through the same scheme checks below as a standard auth header.
                                header = new AuthHeader(customapikeyValue1);
                            }
                        }
                        
                        //find api key and encapi key from header
                        if(header != null){
                            // A bearer-type header is taken as a plain API key on this path.
                            if(header.getScheme() == AuthHeader.Scheme.zapikey || header.getOAuthBearerType() == AuthHeader.OAuthBearerType.bearer){
                                token = header.getAuthtoken();//find token in header
                            }
                            else if(header.getScheme() == AuthHeader.Scheme.enczapikey){
                                encApiKey = header.getAuthtoken();//find enc token in header
                            }
                        }
                    }
                }
                // Decryption is tried only when no plain key was found. On failure the token stays
                // empty and the request reaches the empty-token branch below.
                if(IAMUtil.isValid(encApiKey) && !IAMUtil.isValid(token)){//decrypt enc token if provided one
                    try {
                        token = AccountsUtil.decrypt(encApiKey);
                    }
                    catch(IAMException e){
                        LOGGER.log(Level.INFO, "Exception while decrypting encApiKey, apiKey {0} Exception {1}", new Object[]{encApiKey, e});
                    }
                }

            }

            if(IAMUtil.isValid(token)){
                AbstractTokenManager tknManager = DefaultOAuthTokenManager.checkAndGetCustomOAuthData(request, AccountsURLRule.getAccountsURLRule(rule), token, true);
                if(tknManager != null){
                    return tknManager;
                }
                else{
                    return new APIKeyManager(token);
                }
            }
            else{
                // Webhook-enabled rules let a keyless request continue unauthenticated by this
                // method instead of rejecting it.
                if(rule.isGetAccessForWebhookAllowed()){
                    return null;
                }
                LOGGER.log(Level.INFO, "api token received is empty");
                // Hybrid ("apioroauth") rules also return null on a missing key so the section's
                // other authentication types can run.
                if(isHybrid){ //if hybrid service then it is allowed to proceed to section authentication type
                    return null;
                }
                throw new IAMSecurityException("INVALID_OAUTHTOKEN", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
            }
        } else if(isOAuthOnlyURL) {
            LOGGER.log(Level.INFO, "oauth/APIKey only url");
            throw new IAMSecurityException("INVALID_OAUTHTOKEN", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
        } else {
            return null;
        }
    }



/**
 * Initializes the manager, fetches the ticket and checks API access, then runs the sub-scope check
 * before any thread-local credentials are set, so a failing sub-scope leaves only the client and
 * session log context behind. ZID types other than USER, SERVICEORG, APPACCOUNT and
 * APPLICATION_BASED fall through with no credentials set.
 */
private void handelTicketBasedInstances(AbstractTokenManager absManager, HttpServletRequest request, HttpServletResponse response, String clientPortalZaid) throws IAMException{  

    absManager.init(filterConfig.getServiceName(), clientPortalZaid, request);
    OAuthToken oauthTokenObj = (OAuthToken) absManager.fetchTicket();
    try {
        absManager.isAPIAllowed(oauthTokenObj);
    }
    catch(Exception e) {
        // Only security rejections get client, session and user log context before the rethrow, so
        // the denial is logged against the token's owner; other exceptions propagate unchanged.
        if(e instanceof IAMSecurityException) {
            LogsThreadLocal.setOAuthClientZID(oauthTokenObj.getClientZID());
            LogsThreadLocal.setRefreshTokenSessionId(oauthTokenObj.getSessionAutoID());
            switch(oauthTokenObj.getZIDType()) {
                case USER:
                    LogsThreadLocal.setUserInfo(oauthTokenObj.getAuthToken(), oauthTokenObj.getUserZID(), oauthTokenObj.getUser().getZoid());
                    break;
                default:
                    // App-account tokens have no separate org id here, so the user ZID is passed
                    // in both id positions.
                    LogsThreadLocal.setAppAccountInfo(oauthTokenObj.getAuthToken(), oauthTokenObj.getUserZID(), oauthTokenObj.getUserZID());
                    break;
            }
        }
        throw e;
    }
    boolean isTicketValidated = absManager.isTicketValidated();
    ActionRule rule = (ActionRule)request.getAttribute("urlrule");
    if(isSubOAuthRequest(rule)){
        handleOAuthSubscopeRequest(rule, oauthTokenObj, request, response, clientPortalZaid);
    }
    LogsThreadLocal.setOAuthClientZID(oauthTokenObj.getClientZID());
    // On success the session id is recorded only when a refresh token exists, while the failure
    // path above records it unconditionally.
    if(oauthTokenObj.isRefreshTokenExist()) {
        LogsThreadLocal.setRefreshTokenSessionId(oauthTokenObj.getSessionAutoID());
    }
    if(oauthTokenObj.getZIDType() == OAuthToken.ZIDType.USER) {
        handleUserOAuthRequest(absManager.getCachableToken(), absManager.getThreadLocalTicket(), oauthTokenObj, rule, absManager.getTokenType(), isTicketValidated, null, request, response, absManager.getClientPortalZaid());
    }
    else if(oauthTokenObj.getZIDType() == OAuthToken.ZIDType.SERVICEORG || oauthTokenObj.getZIDType() == OAuthToken.ZIDType.APPACCOUNT) {
        handleAppAccountOAuthRequest(absManager.getCachableToken(), oauthTokenObj, rule, absManager.getTokenType(), null, request, response);
    }
    else if(oauthTokenObj.getZIDType() == OAuthToken.ZIDType.APPLICATION_BASED) {
        handleApplicationBasedOAuthRequest(absManager.getCachableToken(), oauthTokenObj, rule, absManager.getTokenType(), null, request, response);
    }
}

/**
 * Application-based tokens are accepted only on rules that declare org OAuth scopes.
 */
private void handleApplicationBasedOAuthRequest(String oAuthTokenStr, OAuthToken oauthTokenObj, ActionRule rule, IAMUtil.TokenType tokenType, List<String> oAuthScopeList, HttpServletRequest request, HttpServletResponse response) throws IAMException{
    
    if(rule.getOrgOAuthScopeList()!=null && !rule.getOrgOAuthScopeList().isEmpty()){
        updateOrgCredentialsToThreadLocal(oAuthTokenStr, oauthTokenObj, oauthTokenObj.getAppOrgType(), oauthTokenObj.getOrgUserZidType(), oauthTokenObj.getOrgUserZid(), rule, tokenType, oAuthScopeList, request, response);    
    }
    else{
        LOGGER.log(Level.WARNING, "OrgOAuthScope not configured for API:  Ticket : {0} SCOPE: {1} Remote Adress : {2}",new Object[]{OAuthTokenManager.maskOAuthToken(oAuthTokenStr), oAuthScopeList, request.getRemoteAddr()});
        throw new IAMSecurityException("INVALID_OAUTHTOKEN", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
    }
}



private void handleUserOAuthRequest(String oAuthTokenStr, String threadLoaclOAuthToken, OAuthToken oauthTokenObj, ActionRule rule, IAMUtil.TokenType tokenType, boolean isTicketValidated, List<String> oAuthScopeList, HttpServletRequest request, HttpServletResponse response, String clientZaid ) throws IAMException{
    if(oauthTokenObj != null && oauthTokenObj.getUser() != null){
        // -1 means the token carries no app org type, so the current org type is left unchanged.
        if(oauthTokenObj.getAppOrgType() != -1){
            IAMUtil.setCurrentOrgType(AccountsConstants.OrgType.valueOf(oauthTokenObj.getAppOrgType(), false, true, true));
        }
        updateCredentials(oAuthTokenStr, threadLoaclOAuthToken, oauthTokenObj.getUser(), oauthTokenObj.getRoleString(), tokenType, rule, isTicketValidated, request, response, null, clientZaid, oauthTokenObj.getOrgUserZidType(), oauthTokenObj.getOrgUserZid());
    }
    else {
        LOGGER.log(Level.WARNING, "OAUTH Validate Failed params :  Ticket : {0} SCOPE: {1} Remote Adress  : {2}",new Object[]{OAuthTokenManager.maskOAuthToken(oAuthTokenStr), oAuthScopeList, request.getRemoteAddr()});
        throw new IAMSecurityException("INVALID_OAUTHTOKEN", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));            
    }
}



/**
 * Resolves the id the sub-scopes belong to, asks the client or IAM handler for them, and checks
 * every returned scope against the token. A null or empty result, including when no handler is
 * configured, ends in INVALID_CONFIGURATION.
 */
private void handleOAuthSubscopeRequest(ActionRule rule, OAuthToken token, HttpServletRequest request, HttpServletResponse response, String clientPortalZaid) throws IAMException{
    String zid ="";//NO18N
    JSONArray subScope = null;
    if(IAMUtil.isValid(clientPortalZaid)){
        if(filterConfig.getClientHandler() != null){
            if(token.getZIDType() == OAuthToken.ZIDType.USER){
                zid = token.getUser().getZuid();
            }
            else if(token.getZIDType() == OAuthToken.ZIDType.SERVICEORG || token.getZIDType() == OAuthToken.ZIDType.APPACCOUNT){
                zid = token.getUserZID();
            }
            // A portal ZAAID is preferred over a ZAID when both are set.
            String portalId = IAMUtil.isValid(IAMUtil.getCurrentPortalZAAID()) ? IAMUtil.getCurrentPortalZAAID() : IAMUtil.getCurrentPortalZAID(); 
            subScope = filterConfig.getClientHandler().getOAuthSubScope(portalId, zid, request, response);
            LOGGER.log(Level.INFO, "Subscopes array returned for client portal {0}", new Object[]{subScope});
        }
    }
    else {
        if(filterConfig.getIAMHandler() != null){
            if(token.getZIDType() == OAuthToken.ZIDType.USER){
                if(token.getOrgUserZidType() != null){
                    if(token.getOrgUserZidType() == OAuthToken.ZIDType.SERVICEORG){
                        IAMUtil.setCurrentOrgType(AccountsConstants.OrgType.valueOf(token.getAppOrgType(), true, true, true));
                        setCurrentServiceOrg(token.getOrgUserZid(), token.getAuthToken(), IAMUtil.TokenType.OAUTHTOKEN, token.getUser().getZUID(), request, response);
                        zid = token.getOrgUserZid();
                    }
                    else if(token.getOrgUserZidType() == OAuthToken.ZIDType.APPACCOUNT){
                        IAMUtil.setCurrentOrgType(AccountsConstants.OrgType.valueOf(token.getAppOrgType(), true, true, true));
                        setCurrentAppAccount(token.getAuthToken(), IAMUtil.TokenType.OAUTHTOKEN, token.getUser().getZUID(), request, response);
                        zid = token.getOrgUserZid();
                    }
                }
                // Fallback order for the id: the org from the token, then the org type resolved
                // from the request, then the user's own ZUID.
                if(!IAMUtil.isValid(zid)){
                    handleOrgType(request);
                    if(IAMUtil.getCurrentOrgType() != null && IAMUtil.getCurrentOrgType().isAppAccountType()){
                        //currentOrgType -appaccount
                        setCurrentAppAccount(token.getAuthToken(), IAMUtil.TokenType.OAUTHTOKEN, token.getUser().getZUID(), request, response);
                        if(IAMUtil.getCurrentAppAccount() != null){
                            zid = IAMUtil.getCurrentAppAccount().getZaaid();
                        }
                    }
                    else if(IAMUtil.getCurrentOrgType() != null && IAMUtil.getCurrentOrgType().isServiceOrg()){
                        //currentOrgType - serviceorg
                        setCurrentServiceOrg(token.getAuthToken(), IAMUtil.TokenType.OAUTHTOKEN, token.getUser().getZUID(), request, response);
                        if(IAMUtil.getCurrentServiceOrg() != null){
                            zid = IAMUtil.getCurrentServiceOrg().getZsoid();
                        }
                    }
                }
                if(!IAMUtil.isValid(zid)){
                    zid = token.getUser().getZuid();
                }
            }
            else if(token.getZIDType() == OAuthToken.ZIDType.SERVICEORG || token.getZIDType() == OAuthToken.ZIDType.APPACCOUNT){
                IAMUtil.setCurrentOrgType(AccountsConstants.OrgType.valueOf(token.getOrgType(), false, true, true));
                zid = token.getUserZID();
            }
            ((SecurityRequestWrapper)request).addRemoteUser(zid);
            subScope = filterConfig.getIAMHandler().getOAuthSubScope(zid, request, response);
            LOGGER.log(Level.INFO, "Subscopes array returned {0}", new Object[]{subScope});
        }
        else{
            LOGGER.log(Level.INFO, "For Sub scope requests IAMHandler/ ClientHandler Implementation is must");
        }
    }
    if((subScope != null) && (subScope.length() != 0)){
        // The rule's operation is the default. A per-entry "operation" overrides it and must name
        // an XML-configurable operation.
        OAuthTokenManager.OAuthScopeOperation ops = OAuthTokenManager.OAuthScopeOperation.getValue(rule.getOperationType());
        for(int i=0;i< subScope.length();i++){
            try{
                JSONObject subObj = subScope.getJSONObject(i);
                String scopeName = subObj.getString("scopename");
                String subScopeOperationType = subObj.optString("operation", null);
                OAuthTokenManager.OAuthScopeOperation subScopeOps = ops;
                if(subScopeOperationType != null){
                    subScopeOps = OAuthTokenManager.OAuthScopeOperation.getValue(subScopeOperationType);
                    if((subScopeOps == null) || !subScopeOps.isXmlConfigurable()){
                        throw new IAMSecurityException("INVALID_CONFIGURATION");
                    }
                }
                List<String> oAuthUserScope = null;
                List<String> oAuthOrgScope = null;
                // Each scope is checked alone in a one-element list, as a user scope for user
                // tokens and as an org scope for service-org and app-account tokens.
                if(token.getZIDType() == OAuthToken.ZIDType.USER){
                    oAuthUserScope = new ArrayList<String>(1);
                    oAuthUserScope.add(scopeName);
                }
                else if(token.getZIDType() == OAuthToken.ZIDType.SERVICEORG || token.getZIDType() == OAuthToken.ZIDType.APPACCOUNT){
                    oAuthOrgScope = new ArrayList<String>(1);
                    oAuthOrgScope.add(scopeName);
                }
                DefaultOAuthTokenManager.checkForAllowedScopes(token, oAuthUserScope, oAuthOrgScope, subScopeOps, null);
                
            }
            catch(JSONException e){
                // An entry without "scopename" or an entry that is not an object is treated as a
                // configuration error, not a token error.
                LOGGER.log(Level.SEVERE,"Exception while parsing json for subscope handling: JSONArray returned {0}, exception trace {1}", new Object[]{subScope, e});
                throw new IAMSecurityException("INVALID_CONFIGURATION", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
            }
        }
    }
    else{
        throw new IAMSecurityException("INVALID_CONFIGURATION", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
    }
}

/**
 * Overload for callers without an org user; passes null for both the org user ZID type and the org
 * user ZID.
 */
private void updateCredentials(String validatedTicket, String threadLocalTicket, User user, String roleAsStr, IAMUtil.TokenType tokenType, ActionRule rule, boolean isTicketValidated, HttpServletRequest request, HttpServletResponse response, String domain, String clientZaid) throws IAMException{
    updateCredentials(validatedTicket, threadLocalTicket, user, roleAsStr, tokenType, rule, isTicketValidated, request, response, domain, clientZaid, null, null);
}



}
