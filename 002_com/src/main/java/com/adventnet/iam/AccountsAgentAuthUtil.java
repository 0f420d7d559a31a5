/*
 * Builds header maps that carry the current caller's identity and authorization on outbound
 * service-to-service calls, and verifies SDT cookie signatures with ECDSA public keys fetched from
 * IAM. Every header builder starts from getCurrentRequestAuthHeaders, which copies the remote IP,
 * its signature, an optional X-MDM-Token and the user agent from the servlet request. The other
 * builders add either a custom OAuth scope header or an Authorization header on top of that base
 * map. The parent-service and AppOS builders read the AccountsURLRule attached to the request's
 * "urlrule" ActionRule, check its oauth-type and scope configuration, and ask IAM for a delegated
 * JWT. They return null instead of headers when an IAMException is caught or no JWT results.
 * Verifier keys are cached in a static concurrent map shared by all threads.
 */
package com.adventnet.iam;

import com.adventnet.iam.security.ActionRule;
import com.adventnet.iam.security.IAMSecurityException;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsUtil;
import com.zoho.resource.AuthHeader;
import com.zoho.resource.CodecUtil;

import java.security.PublicKey;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class AccountsAgentAuthUtil {
    public static final Logger LOGGER = Logger.getLogger(AccountsAgentAuthUtil.class.getName());
    
    /**
     * Cache of SDT verifier public keys, keyed by names such as "SDTSignerKeyPair.v3". Nothing in
     * this class removes entries, so a key fetched once is reused for the life of the class.
     */
    private static final ConcurrentMap<String, PublicKey> IAM_PUBLIC_KEYS = new ConcurrentHashMap<>();
    
    /**
     * Method to get current request headers like REMOTE_USER_IP, X-MDM-Token etc.
     * @param request
     * @return
     * @throws Exception
     */
    public static HashMap<String, String> getCurrentRequestAuthHeaders(HttpServletRequest request) throws Exception{
        // Delegates with a null remote service name, which is passed on unchanged to the remote IP
        // signature generator.
        return getCurrentRequestAuthHeaders(request, null);
    }
    
    /**
     * Method to get current request headers like REMOTE_USER_IP, X-MDM-Token etc.
     * @param request
     * @param remoteServiceName
     * @return
     * @throws Exception
     */
    public static HashMap<String, String> getCurrentRequestAuthHeaders(HttpServletRequest request, String remoteServiceName) throws Exception{
        // A null request yields an empty map, never null, so callers can always add headers to the
        // result.
        HashMap<String, String> requestHeaders = new HashMap<>();
        if(request != null ){
            // remote ip headers
            String remoteIP = IAMProxy._getIAMInstance().getRemoteIPAddr(request);
            requestHeaders.put("REMOTE_USER_IP", remoteIP);
            // The signature is generated for the given remote service name, so the same IP can
            // carry a different signed value per target service.
            requestHeaders.put("Z-SIGNED_REMOTE_USER_IP", IAMUtil.generateRemoteUserIPSignature(request, remoteServiceName));
            // X-MDM-Token is copied only when the incoming request has a valid value; otherwise
            // the key is left out entirely rather than set empty.
            if(IAMUtil.isValid(request.getHeader("X-MDM-Token"))){
                requestHeaders.put("X-MDM-Token", request.getHeader("X-MDM-Token"));
            }
            requestHeaders.put("Z-UserAgent", IAMUtil.getUserAgent(request));
        }
        return requestHeaders;
    }
    
    /**
     * Method to get headers for calling IAM used for generating OAuth Tokens for service to service calls.
     * @param request
     * @param remoteServiceName
     * @param customApiType
     * @param handlerScope
     * @return
     * @throws Exception
     */
    public static HashMap<String, String> getHeadersForCustomOAuthTokenCalls(HttpServletRequest request, String remoteServiceName, DefaultOAuthTokenManager.CustomOAuthAPIType customApiType, String handlerScope) throws Exception{
        // Starts from the base identity headers and only adds the custom scope header on top.
        HashMap<String, String> requestHeaders = getCurrentRequestAuthHeaders(request, remoteServiceName);
        
        // Custom OAuth handler headers
        IAMUtil.TokenType requestTokenType = IAMUtil.getCurrentTokenType();
        // Only requests authenticated by an OAuth token or a ZAPIKEY may make custom token calls;
        // any other type fails with Z230.
        if(requestTokenType != IAMUtil.TokenType.OAUTHTOKEN && requestTokenType != IAMUtil.TokenType.ZAPIKEY){
            LOGGER.log(Level.INFO, "Current request Token Type should be {0} or {1}, current token type {2}", new Object[]{IAMUtil.TokenType.OAUTHTOKEN.name(), IAMUtil.TokenType.ZAPIKEY.name(), requestTokenType.name()});
            throw new IAMException(IAMException.IAMErrorCode.Z230);
        }

        // The token type must match the API type: an OAuth token can only drive non-API-key custom
        // calls, and a ZAPIKEY can only drive API-key ones. A mismatch also fails with Z230.
        if((requestTokenType == IAMUtil.TokenType.OAUTHTOKEN && customApiType.isAPIKeyRequest()) || (requestTokenType == IAMUtil.TokenType.ZAPIKEY && !customApiType.isAPIKeyRequest())){
            LOGGER.log(Level.INFO, "Custom OAuth Token Calls are not supported for Token Type {0}, customApiType {1}", new Object[]{requestTokenType.name(), customApiType.name()});
            throw new IAMException(IAMException.IAMErrorCode.Z230);
        }

        List<String> possibleHandlerScopes = AbstractTokenManager.getHandlerScopesForCustomTokenManager();
        // The scope is lowercased before the membership check, so "Files" is tested as "files". A
        // scope that is not allowed is logged and set to null rather than rejected, so the call
        // continues without it.
        if(IAMUtil.isValid(handlerScope)){
            handlerScope = handlerScope.toLowerCase();
            /** A handler scope is dropped unless it is one of the possible handler scopes. **/
            
            if(possibleHandlerScopes == null){
                LOGGER.log(Level.SEVERE, "handler Scope are not allowed for request, possible scopes is null & handlerScope sent {0}", new Object[]{handlerScope});
                handlerScope = null;
            }else if(possibleHandlerScopes != null && !possibleHandlerScopes.contains(handlerScope)){
                LOGGER.log(Level.SEVERE, "handler Scope are not allowed for request, possible scopes is {0} & handlerScope sent {1}, Contact iam team for supporting this scope", new Object[]{possibleHandlerScopes, handlerScope});
                handlerScope = null;
            }
        }
        
        // The header value depends on the remote service, the request's URL rule and the handler
        // scope, which may have been dropped above. When it is null the header is omitted and only
        // the base headers are returned.
        String customHeaderValue = CustomOAuthTokenManager.getSourceOAuthScopeHeader(remoteServiceName, (ActionRule) request.getAttribute("urlrule"), handlerScope);
        if(customHeaderValue != null){
            // The header name comes from the custom API type, so each type sends its value under
            // its own header.
            requestHeaders.put(customApiType.getHeaderName(), customHeaderValue);
        }
        return requestHeaders;
    }
    
    /**
     * Verifies SDT Cookie Signature
     * @param keyId
     * @param signature
     * @param data
     * @return
     * @throws Exception
     */
    public static boolean verifySDTCookieSignature(int keyId, byte[] signature, byte[] data) throws Exception{
        // Any failure, including a failed key lookup, is logged and reported as false, so callers
        // cannot tell a bad signature from an unavailable key.
        try{
            // The key id is turned into the cached key name, e.g. 3 becomes "SDTSignerKeyPair.v3".
            String sdtKey = "SDTSignerKeyPair.v"+keyId;
            return CodecUtil.verifyECDSASignature(getPublicKey(sdtKey), signature, data);
        }catch(Exception e){
            LOGGER.log(Level.SEVERE, "Exception While verifing the ECDA Signature", e);
        }
        return false;
    }
    
    /**
     * Method to get Public Key for SDT Cookie Verification
     * @param keyId
     * @return
     * @throws IAMException
     */
    private static PublicKey getPublicKey(String keyId) throws IAMException {
        if(!IAMUtil.isValid(keyId)){
            throw new IAMException(IAMException.IAMErrorCode.Z233);
        }
        // Fast path: a cached key is returned without entering the synchronized block.
        PublicKey publicKey = IAM_PUBLIC_KEYS.get(keyId);
        if(publicKey != null){
            return publicKey;
        }
        try {
            synchronized(keyId){
                // Re-checks the cache inside the block in case another thread stored this key
                // after the first lookup.
                publicKey = IAM_PUBLIC_KEYS.get(keyId);
                if(publicKey != null){
                    return publicKey;
                }
                // The raw key bytes come from IAM and are built into an ECDSA public key before
                // being cached.
                byte[] publicKeyFromServer = IAMProxy._getIAMInstance().getAuthAPI()._getSDTVerifierKey(keyId);
                publicKey = CodecUtil.buildECDSAPublicKey(publicKeyFromServer);
                IAM_PUBLIC_KEYS.put(keyId, publicKey);
                return publicKey;
            }
        }catch(IAMException e){
            // IAMExceptions pass through unchanged; any other failure is logged and rewrapped as
            // Z101.
            throw e;
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Exception occured while getting the public key for SDT", e);
            throw new IAMException(IAMException.IAMErrorCode.Z101);
        }
    }
    
    /** Constructs Request Headers appending OAuth Token to current request headers
     * 
     * @param remoteServiceName String
     * @param bearerType String
     * @param oauthToken String
     * @return HashMap<String, String>
     * @throws Exception 
     */
    public static HashMap<String, String> constructRequestHeadersWithOAuthToken(String remoteServiceName, String bearerType, String oauthToken) throws Exception {
        // Uses the request bound to the current thread instead of taking one as a parameter.
        HttpServletRequest request = IAMUtil.getCurrentRequest();
        HashMap<String, String> requestHeaders = AccountsAgentAuthUtil.getCurrentRequestAuthHeaders(request, remoteServiceName);

        // A missing or invalid bearer type falls back to the bearer enum's name, so token "abc"
        // with no type gives "bearer abc".
        if(!IAMUtil.isValid(bearerType)) {
            bearerType = AuthHeader.OAuthBearerType.bearer.name();
        }
        requestHeaders.put("Authorization", bearerType + " " + oauthToken);
        return requestHeaders;
    }
    
    /**
     * Method to build request headers for parentService oauth
     * @param remoteServiceName
     * @param orgType
     * @param zid
     * @return
     * @throws Exception
     */
    public static HashMap<String, String> constructRequestHeaderForParentOAuth(String remoteServiceName, AccountsConstants.OrgType orgType, long zid) throws Exception {
        // jwt stays null unless every check below passes; a null jwt makes the method return null.
        String jwt = null;
        try {
            HttpServletRequest request = IAMUtil.getCurrentRequest();
            if (request == null) {
                throw new IAMException(IAMException.IAMErrorCode.A101);
            }
            // The org type must be present and allowed as a parent org type; otherwise ACL05.
            if (orgType == null || !AbstractTokenManager.isParentOrgTypeAllowed(orgType.getType())) {
                throw new IAMException(IAMException.IAMErrorCode.ACL05);
            }
            AccountsURLRule urlRule = AccountsURLRule.getAccountsURLRule((ActionRule) request.getAttribute("urlrule"));
            // The URL rule must declare oauth-type PARENT_SERVICE for this builder to be used.
            if (urlRule.getCustomOAuthType() != DefaultOAuthTokenManager.CustomOAuthAPIType.PARENT_SERVICE) {
                LOGGER.log(Level.WARNING, "Invalid configuration of oauth-type : {0}", new Object[] { urlRule.getCustomOAuthType() });
                throw new IAMSecurityException("INVALID_CONFIGURATION", request.getRequestURI(), null,
                        request.getHeader("Referer"));
            }

            // Scopes are looked up under the org type's service name in lowercase, which matches
            // the lowercase keys AccountsURLRule builds.
            if (urlRule.getAllowedCustomOAuthServicesList() == null || urlRule.getAllowedCustomOAuthScopesMap()
                    .get(orgType.getServiceName().toLowerCase()).isEmpty()) {
                LOGGER.log(Level.WARNING, "Invalid configuration of custom-oauthscopes, custom-oauthservices");
                throw new IAMSecurityException("INVALID_CONFIGURATION", request.getRequestURI(), null,
                        request.getHeader("Referer"));
            }

            OAuthToken childOAuthToken = AccountsUtil.getCurrentOAuthToken();
            if (childOAuthToken == null) {
                throw new IAMException(IAMException.IAMErrorCode.OA107);
            }
            // The requested zid and org type must match the current app service's parent, so a
            // caller cannot ask for a JWT for some other parent org.
            if(IAMUtil.getCurrentAppService().getParentZaaid() != zid || IAMUtil.getCurrentAppService().getParentOrgType() != orgType.getType()){
                throw new IAMException(IAMException.IAMErrorCode.APSER104);
            }
            // The parent membership check runs only when a user is bound to the current request;
            // the member must exist and be active, otherwise SORG119.
            if(IAMUtil.getCurrentUser() != null) {
                AppServiceMember parentAppServiceMember = IAMProxy._getIAMInstance().getAppServiceAPI().getAppServiceMember(orgType.getType(), String.valueOf(IAMUtil.getCurrentAppService().getZID()), IAMUtil.getCurrentUser().getZuid());
                if (parentAppServiceMember == null || !parentAppServiceMember.isActive()) {
                    throw new IAMException(IAMException.IAMErrorCode.SORG119);
                }
            }
            // IAM delegates a JWT for the parent org, limited to the scopes the URL rule allows
            // for that service.
            jwt = IAMProxy._getIAMInstance().getOAuthAPI().delegateJWTForParentService(orgType.getType(), zid, AccountsUtil.toStringMap(urlRule.getAllowedCustomOAuthScopesMap().get(orgType.getServiceName().toLowerCase())));
        } catch (IAMException e) {
            //orgType could be in any other object instead of passing them directly as this is for logging, use toString in those classes
            LOGGER.log(Level.WARNING, "Exception while generating Parent JWT, orgType: {0}, zid: {1} , exception: {2}", new Object[] {orgType, zid, e.getErrorCode() });
        }
        // With no remote service name given, the org type's service name is used as the target for
        // the IP signature.
        if(remoteServiceName == null && orgType != null) {
            remoteServiceName = orgType.getServiceName();
        }
        // The JWT is sent as a bearer token on top of the base identity headers.
        return IAMUtil.isValid(jwt) ? AccountsAgentAuthUtil.constructRequestHeadersWithOAuthToken(remoteServiceName, null, jwt) : null;
        
    }
    
    /**
     * Method to build request headers for AppOS oauth
     * @return
     * @throws Exception
     */
    public static HashMap<String, String> constructRequestHeaderForAppOS() throws Exception {
        // Follows the parent-service flow, but the rule must be APP_OS, scopes are read under the
        // AppOS service name, and the JWT uses the current org type and app service instead of
        // caller arguments.
        String jwt = null;
        try {
            HttpServletRequest request = IAMUtil.getCurrentRequest();
            if (request == null) {
                throw new IAMException(IAMException.IAMErrorCode.A101);
            }
            AccountsURLRule urlRule = AccountsURLRule.getAccountsURLRule((ActionRule) request.getAttribute("urlrule"));
            if (urlRule.getCustomOAuthType() != DefaultOAuthTokenManager.CustomOAuthAPIType.APP_OS) {
                LOGGER.log(Level.WARNING, "Invalid configuration of oauth-type : {0}", new Object[] { urlRule.getCustomOAuthType() });
                throw new IAMSecurityException("INVALID_CONFIGURATION", request.getRequestURI(), null,
                        request.getHeader("Referer"));
            }

            if (urlRule.getAllowedCustomOAuthServicesList() == null || urlRule.getAllowedCustomOAuthScopesMap()
                    .get(AccountsConstants.OrgType.APPOS.getServiceName().toLowerCase()).isEmpty()) {
                LOGGER.log(Level.WARNING, "Invalid configuration of custom-oauthscopes, custom-oauthservices");
                throw new IAMSecurityException("INVALID_CONFIGURATION", request.getRequestURI(), null,
                        request.getHeader("Referer"));
            }

            OAuthToken currentOAuthToken = AccountsUtil.getCurrentOAuthToken();
            if (currentOAuthToken == null) {
                throw new IAMException(IAMException.IAMErrorCode.OA107);
            }
            // The current app service must be valid, otherwise APSER101.
            if(!IAMUtil.isValid(IAMUtil.getCurrentAppService())){
                throw new IAMException(IAMException.IAMErrorCode.APSER101);
            }
           
            jwt = IAMProxy._getIAMInstance().getOAuthAPI().delegateJWTForParentService(IAMUtil.getCurrentOrgType().getType(), IAMUtil.getCurrentAppService().getZID(), AccountsUtil.toStringMap(urlRule.getAllowedCustomOAuthScopesMap().get(AccountsConstants.OrgType.APPOS.getServiceName().toLowerCase())));
        } catch (IAMException e) {
            // The log guards against a null app service so that logging does not throw inside the
            // catch block.
            LOGGER.log(Level.WARNING, "Exception while generating AppOS JWT, zid: {0}, errorCode: {1}", new Object[] {(IAMUtil.getCurrentAppService() != null ?  IAMUtil.getCurrentAppService().getZid() : null) , e.getErrorCode()});
        }
        // Headers always target the AppOS service name, and are null when no JWT was obtained.
        return IAMUtil.isValid(jwt) ? AccountsAgentAuthUtil.constructRequestHeadersWithOAuthToken(AccountsConstants.OrgType.APPOS.getServiceName(), null, jwt) : null;
    }
}
