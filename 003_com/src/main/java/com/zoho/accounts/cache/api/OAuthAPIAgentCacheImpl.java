/*
 * Answers an agent's checks on OAuth tokens, API keys, push-device (ACS) tokens, JWT public keys
 * and JTI ids from memcache entries in the OAUTH and OAUTH_ACS namespaces. A full token check runs
 * in a fixed order: validate loads and vets the cached token object, membership in the user's
 * token set confirms it is still listed, the per-service scope object is attached, the requested
 * scopes are checked against it, and validateRequestForAccess applies the IP and device rules. Two
 * kinds of failure are kept apart: Z101-style codes reject the token outright, while
 * AGENT_CACHE_MISS_404 means the cache could not decide. The only state shared between instances
 * is the static public-key map, guarded by the class monitor.
 */
package com.zoho.accounts.cache.api;

import com.adventnet.iam.ConditionalAccessUtil;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.JWPublicKey;
import com.adventnet.iam.NotificationVO;
import com.adventnet.iam.ManagedDeviceDetails;
import com.adventnet.iam.OAuthAPIAgentCache;
import com.adventnet.iam.OAuthOrgVO;
import com.adventnet.iam.OAuthScopeVO;
import com.adventnet.iam.OAuthToken;
import com.adventnet.iam.OAuthTokenForService;
import com.adventnet.iam.OAuthTokenManager;
import com.adventnet.iam.Service;
import com.adventnet.iam.User;
import com.adventnet.iam.UserAccount;
import com.adventnet.iam.VO;
import com.adventnet.iam.security.IAMSecurityException;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.OAuthScopeProto;
import com.zoho.accounts.cache.AgentAuditUpdater;
import com.zoho.accounts.cache.MemCacheConstants;
import com.zoho.accounts.cache.MemCacheKey;
import com.zoho.accounts.cache.MemCacheUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class OAuthAPIAgentCacheImpl extends AgentCache implements OAuthAPIAgentCache {
    static final Logger LOGGER = Logger.getLogger(OAuthAPIAgentCacheImpl.class.getName());
    
    /**
     * Public keys of the IAM server's own issuer, keyed by kid, created lazily in getPublicKey. It
     * is volatile so that the double-checked creation publishes a built map. Every read and write
     * after creation happens under the class monitor because HashMap is not thread-safe. Expired
     * entries are removed only when their kid is looked up again.
     */
    private static volatile HashMap<String, JWPublicKey> jwtPublicKeyMap = null;
    
    public OAuthAPIAgentCacheImpl() {
        super(null);
    }
    /**
     * The zaid is handed to AgentCache, and validate later compares client-portal users against it
     * through getZaid().
     */
    public OAuthAPIAgentCacheImpl(String zaid) {
        super(zaid);
    }

    /**
     * The token itself is checked first, then the service scopes, then the access rules, and each
     * step may end the call with an exception. A null scope object rejects the token as
     * INVALID_OAUTHSCOPE rather than reporting a miss. Any IAMSecurityException raised on the way
     * is rethrown as Z101 carrying its own error code. The returned object is the cached token,
     * now carrying the scope info and possibly updated by the access check.
     */
    public OAuthToken validateV1(String oauthToken, String serviceName, List<String> userScope, List<String> orgScope, OAuthTokenManager.OAuthScopeOperation ops, String ipaddress, String userAgent, String mdmToken, boolean auditValidate) throws IAMException {
        try {
            OAuthToken oauthObj = validate(oauthToken, serviceName);

            // The token must still appear in its user's hash token set. If it is absent, the cache
            // cannot vouch for it, so the call reports a miss instead of rejecting the token.
            MemCacheKey hashSetKey = MemCacheConstants.getOAuthServiceHashTokenListKey(oauthObj.getUserZID());

            if(!MemCacheUtil.isInSet(MemCacheConstants.OAUTH,hashSetKey, oauthToken)){
                throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
            }

            // Only the token and the service name determine the lookup. The scope lists,
            // operation, IP, user agent and audit flag passed here do not affect the result.
            OAuthTokenForService serviceInfo = validateOAuthTokenForServiceV1(oauthObj.getClientZID(),oauthToken,serviceName,userScope,orgScope, ops,ipaddress,userAgent, auditValidate);
            if(serviceInfo == null){
                throw new IAMException(IAMException.IAMErrorCode.Z101, "INVALID_OAUTHSCOPE");
            }
            // The scope check below works on oauthObj, so the service's scope and org info must be
            // set on it before that check runs.
            oauthObj.setOAuthScopeAndOrgInfo(serviceInfo);
            
            OAuthTokenManager.checkForAllowedScopes(oauthObj, userScope, orgScope, ops);

            // IP and device rules run last, so they apply only to tokens that already passed the
            // scope checks. They may record the request, IP, MDM token or device details on the
            // cached object.
            validateRequestForAccess(oauthToken, oauthObj, mdmToken, ipaddress);
            return oauthObj;
        } catch (IAMSecurityException sqe) {
            throw new IAMException(IAMException.IAMErrorCode.Z101, sqe.getErrorCode());
        }
    }
    
    /**
     * A missing entry is a definite rejection (INVALID_OAUTHTOKEN) here, unlike
     * validateOAuthToken, which returns a placeholder. For user tokens, the user's account for
     * this service must be enabled, and client-portal users must belong to the current portal, or
     * JR105 is thrown. Non-user tokens that carry a stored OAuth exception are rejected with that
     * exception's code. An expiry of -1 means the token never expires. Any other past expiry is
     * reported as a miss, not a rejection: with an expiry of 1000 and a current time of 2000, the
     * call throws AGENT_CACHE_MISS_404.
     */
    private OAuthToken validate(String oauthToken,String serviceName) throws IAMException{
    	MemCacheKey key = MemCacheConstants.getOAuthTokenKey(oauthToken);

        VO vo = MemCacheUtil.getVOForAgentCache(MemCacheConstants.OAUTH,key);
        if(vo == null)
        	{
        			throw new IAMException(IAMException.IAMErrorCode.Z101, "INVALID_OAUTHTOKEN");
    		}
        else{
            OAuthToken oauthObj = (OAuthToken)vo;
            if(oauthObj.getZIDType() == OAuthToken.ZIDType.USER) {
                if(oauthObj.getUser() != null) {
                    Service service = getServiceAPI().getService(serviceName);
                    UserAccount ua = getUserAPI().getAccount(Long.parseLong(oauthObj.getUserZID()),service.getServiceId());
                    if(!ua.isEnabled())
                    {
                        throw new IAMException(IAMException.IAMErrorCode.Z101, "ACCOUNT_NOT_ACTIVE");
                    }
                    User user = oauthObj.getUser();
                    if(user != null && user.isClientPortalUser() && !IAMUtil.isUserInCurrentPortal(user, getZaid())) {
                        throw new IAMException(IAMException.IAMErrorCode.JR105);
                    }
                }
            } else {
                if(oauthObj.getOAuthException() != null) {
                    throw new IAMException(IAMException.IAMErrorCode.Z101, oauthObj.getOAuthException());
                }
            }
            if(oauthObj.getExpiryTime() != -1 && oauthObj.getExpiryTime() < System.currentTimeMillis()){
                throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
            }
        	return oauthObj;
        }
    }
    
    /**
     * The routing-policy branch is taken only when both configuration flags equal the string
     * "true". Either branch applies only to client categories that need an IP check and to tokens
     * that are neither org-authorised nor from a whitelisted client. The client access IP
     * restriction at the end applies to every call, whichever branch ran.
     */
    private void validateRequestForAccess(String oauthToken, OAuthToken oauthObj, String mdmToken, String ipaddress) throws IAMException {
        AccountsConstants.OAuthClientCategory clientType = AccountsConstants.OAuthClientCategory.getOAuthClientCategory(oauthObj.getClientType());
        if("true".equals(AccountsConfiguration.ENABLE_ROUTING_POLICY_FLOW.getValue()) && "true".equals(AccountsConfiguration.ENABLE_ROUTING_POLICY_OAUTH_FLOW.getValue())) {
            if(clientType.isIPCheckRequired() && (!oauthObj.isOrgAuth() && !oauthObj.isClientWhitelisted())) {
                ManagedDeviceDetails deviceDetails = IAMUtil.validateAndGetDeviceDetails(mdmToken, oauthObj.getDeviceDetails());
                // The request info combines the IP with the MDM token of the validated device, if
                // there is one. Once a combination has been accepted, it is recorded on the token,
                // and later calls with the same combination skip conditional access.
                String reqeustInfo = OAuthTokenManager.constructRequestInfo(ipaddress, deviceDetails != null?deviceDetails.getMdmToken():null, null);

                if(!oauthObj.isAllowedRequest(reqeustInfo)) {
                    // ConditionalAccessUtil decides whether the request may proceed. The request
                    // is recorded on the next line only when this call returns without throwing.
                    ConditionalAccessUtil.validateRequest(IAMUtil.TokenType.OAUTHTOKEN, oauthObj.getUser(), ipaddress, null, deviceDetails);
                }
                oauthObj.addAllowedRequest(reqeustInfo);
                if(deviceDetails != null) {
                    // Device users are cleared before the device details are stored on the token
                    // object.
                    deviceDetails.setDeviceUsers(null);
                    oauthObj.setDeviceDetails(deviceDetails);
                }
            }
        } else {
            if(clientType.isIPCheckRequired() && (!oauthObj.isOrgAuth() && !oauthObj.isClientWhitelisted()) && !oauthObj.isAllowedIp(ipaddress)) {
            	// A token bound to device details accepts an IP outside its allowed list only when
            	// an MDM token is given and it validates against those details. Otherwise the call
            	// fails with MDM002.
            	if( oauthObj.getDeviceDetails() != null ) {
                    if( mdmToken == null || IAMUtil.validateAndGetDeviceDetails(mdmToken, oauthObj.getDeviceDetails()) == null) {
                        throw new IAMException(IAMException.IAMErrorCode.MDM002);
                    }
            	} else {
                    // The cached IP and authorised-device sets decide the mode. The public
                    // overload throws a miss when neither set matches.
                    String vMode = validateRequestForAccess(oauthToken, oauthObj.getUserZID(), mdmToken, ipaddress);
                    if(vMode == null){
                        throw new IAMException(IAMException.IAMErrorCode.Z101, "IP_NOT_ALLOWED");
                    } else {
                        // A mode that carries an error code rejects the request with that code.
                        // Otherwise, the matching mode records the MDM token or the IP on the
                        // token object. A recorded IP makes isAllowedIp pass on later calls.
                        AccountsConstants.DeviceVerificationMode verificationMode = AccountsConstants.DeviceVerificationMode.getMode(vMode);
                        if(verificationMode.getIAMErrorCode() != null) {
                            LOGGER.log(Level.INFO, "verification Mode {0}, mdmToken present {1}, ipaddress {2}", new Object[]{vMode, mdmToken != null, ipaddress});
                            throw new IAMException(verificationMode.getIAMErrorCode());
                        } else {
                            switch (verificationMode) {
                                case AUTHORIZEDDEVICE:
                                    oauthObj.setMDMToken(mdmToken);
                                    break;
                                case IP_ADDRESS:
                                    oauthObj.setAllowedIps(ipaddress);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
            	}
            }
        }
        if(oauthObj.getClientAccessIp() != null){
            if(!OAuthTokenManager.isAllowedIpForClient(oauthObj.getClientAccessIp(), ipaddress)) {
                LOGGER.log(Level.INFO,"not in client access ip ");
                throw new IAMException(IAMException.IAMErrorCode.Z101, "IP_NOT_ALLOWED");
            }
        }
    }
    
    /**
     * Returns the token's scope object for the named service, or null when it is not cached. Every
     * argument except the token and the service name is ignored.
     */
    public OAuthTokenForService validateOAuthTokenForServiceV1(String clientZid, String oauthToken, String serviceName, List<String> userScope,List<String> orgScope, OAuthTokenManager.OAuthScopeOperation ops, String ipaddress, String userAgent, boolean auditValidate) throws IAMException {
        MemCacheKey serviceScopeKey = MemCacheConstants.getOAuthTokenScopesKey(oauthToken, serviceName);
        return (OAuthTokenForService) MemCacheUtil.getVOForAgentCache(MemCacheConstants.OAUTH,serviceScopeKey);
    }
    
    /**
     * customScopeData is read as dot-separated parts: the first part names the parent service, the
     * last part names the operation, and everything between the first and last dot is the scope
     * name. For example, "Parent.records.READ" checks scope "records" with operation READ on
     * service "Parent". The data needs at least two dots for the substring to be valid. The parent
     * check uses the one scope as both the user and the org scope. After that, the child service's
     * internal scope info replaces it, and the caller's own scopes and operation are checked
     * against the child.
     */
    public OAuthToken validateOAuthTokenForCustomServiceV1(String oauthToken,String serviceName, List<String> userScope, List<String> orgScope,OAuthTokenManager.OAuthScopeOperation ops, String ipaddress, String userAgent, String mdmToken,
														   String customScopeData, boolean auditValidate) throws IAMException {
        try{ 
        	OAuthToken oauthObj = validate(oauthToken,serviceName);
        	
			MemCacheKey hashSetKey = MemCacheConstants.getOAuthServiceHashTokenListKey(oauthObj.getUserZID());
			if(!MemCacheUtil.isInSet(MemCacheConstants.OAUTH,hashSetKey, oauthToken)){
				throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
			}
			
			String[] scopeArr=customScopeData.split("\\.");
			
			// Validate the parent service scope named in the custom scope data
			String scopeName=customScopeData.substring(customScopeData.indexOf(".")+1, customScopeData.lastIndexOf("."));
			List<String> scopeList =  new ArrayList<String>(1);
			scopeList.add(scopeName);

			OAuthTokenForService parentServiceInfo = validateOAuthTokenForServiceV1(oauthObj.getClientZID(), oauthToken, scopeArr[0], scopeList, scopeList, OAuthTokenManager.OAuthScopeOperation.getValue(scopeArr[scopeArr.length-1]),ipaddress,userAgent,auditValidate);
			oauthObj.setOAuthScopeAndOrgInfo(parentServiceInfo);
			OAuthTokenManager.checkForAllowedScopes(oauthObj, scopeList, scopeList, OAuthTokenManager.OAuthScopeOperation.getValue(scopeArr[scopeArr.length-1]));
			OAuthTokenForService childServiceInfo = getOAuthAPI().getChildServiceScopes(oauthToken, serviceName,ipaddress,userAgent);
			
			oauthObj.setOAuthScopeAndOrgInfo(childServiceInfo);
			OAuthTokenManager.checkForAllowedScopes(oauthObj, userScope, orgScope, ops);

            validateRequestForAccess(oauthToken, oauthObj, mdmToken, ipaddress);
            return oauthObj;
        } catch (IAMSecurityException sqe) {
            throw new IAMException(IAMException.IAMErrorCode.Z101, sqe.getErrorCode());
        }

    }
    
    @Override
	public OAuthTokenForService getChildServiceScopes(String oauthToken, String serviceName, String ipaddress, String userAgent)
			throws IAMException {
	    // Child scopes are cached under the service name with "_int" appended, so service "Svc" is
	    // read from the scope key of "Svc_int".
	    MemCacheKey serviceScopeKey = MemCacheConstants.getOAuthTokenScopesKey(oauthToken, serviceName+"_int");
	    return (OAuthTokenForService) MemCacheUtil.getVOForAgentCache(MemCacheConstants.OAUTH,serviceScopeKey);
	}
    
    /**
     * A missing API key returns null rather than rejecting or missing. Unlike validate, there is
     * no expiry check, and the user check includes the ZAPIKEY IP rule. The key must be in the
     * user's API token set, which is a separate set from the OAuth hash token set. auditValidate
     * is never consulted: a successful validation always enqueues an audit with false.
     */
    public OAuthToken validateApiTokenV1(String apiKey, String serviceName, List<String> userScope, List<String> orgScope, OAuthTokenManager.OAuthScopeOperation ops, String ipaddress, String userAgent, boolean auditValidate) throws IAMException {
        try {
            MemCacheKey key = MemCacheConstants.getApiTokenKey(apiKey);
            VO vo = MemCacheUtil.getVOForAgentCache(MemCacheConstants.OAUTH,key);
            if(vo == null)
            	{
            		return null;
        		}
            else{
                OAuthToken oauthObj = (OAuthToken)vo;
                if(oauthObj.getZIDType() == OAuthToken.ZIDType.USER) {
                    if(oauthObj.getUser() != null) {
                        Service service = getServiceAPI().getService(serviceName);
                        UserAccount ua = getUserAPI().getAccount(Long.parseLong(oauthObj.getUserZID()),service.getServiceId());
                        if(!ua.isEnabled()) {
                                throw new IAMException(IAMException.IAMErrorCode.Z101, "ACCOUNT_NOT_ACTIVE");
                        }
                        // A non-null result from isIPAllowed means the IP is refused.
                        if (IAMUtil.isIPAllowed(IAMUtil.TokenType.ZAPIKEY, oauthObj.getUser(), ipaddress) != null) {
                            throw new IAMException(IAMException.IAMErrorCode.Z101, "IP_NOT_ALLOWED");
                        }
                    }
                }
                OAuthTokenForService serviceInfo = validateApiTokenForService(oauthObj.getClientZID(),apiKey,serviceName,userScope,orgScope,ops,ipaddress,userAgent);
                if(serviceInfo == null){
                    throw new IAMException(IAMException.IAMErrorCode.Z101, "INVALID_OAUTHSCOPE");
                }
                oauthObj.setOAuthScopeAndOrgInfo(serviceInfo);
                MemCacheKey hashSetKey = MemCacheConstants.getOAuthServiceAPITokenListKey(oauthObj.getUserZID());

                if(!MemCacheUtil.isInSet(MemCacheConstants.OAUTH,hashSetKey, apiKey)){
                    throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
                }
                
                OAuthTokenManager.checkForAllowedScopes(oauthObj, userScope, orgScope, ops);
                AgentAuditUpdater.enqOAuthTokenValidate(oauthObj, serviceName, ipaddress, userAgent, false);
                return oauthObj;
            }
        } catch (IAMSecurityException sqe) {
            throw new IAMException(IAMException.IAMErrorCode.Z101, sqe.getErrorCode());
        }
    }
    
    /**
     * Returns the API key's scope object for the service, or null when it is not cached. The other
     * arguments are ignored.
     */
    public OAuthTokenForService validateApiTokenForService(String clientZid, String apiToken, String serviceName, List<String> userScope,List<String> orgScope, OAuthTokenManager.OAuthScopeOperation ops, String ipaddress, String userAgent) throws IAMException {
        MemCacheKey serviceScopeKey = MemCacheConstants.getApiTokenScopesKey(apiToken, serviceName);
        return (OAuthTokenForService) MemCacheUtil.getVOForAgentCache(MemCacheConstants.OAUTH,serviceScopeKey);
    }
    
	@Override
	public String getClientZid(String clientId) throws IAMException {
		MemCacheKey key = MemCacheConstants.getOAuthClientZidKey(clientId);
		String clientZid = MemCacheUtil.getStringForAgentCache(MemCacheConstants.OAUTH, key);
		return clientZid;
	}
    
    @Override
    public OAuthToken validateAcsToken(String acsToken,String serviceName, AccountsConstants.PushDeviceType pushDeviceType ,String ipaddress, String userAgent) throws IAMException {
        MemCacheKey key = MemCacheConstants.getOAuthACSTokenKey(acsToken, pushDeviceType.name());
        VO vo = MemCacheUtil.getVOForAgentCache(MemCacheConstants.OAUTH_ACS,key);
        if(vo == null)
        	{
        		return null;
    		}
        else{
            OAuthToken oauthObj = (OAuthToken)vo;
            if(oauthObj.getExpiryTime() != -1 && oauthObj.getExpiryTime() < System.currentTimeMillis()){
                throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
            }
            User user = getUserAPI().getUserFromZUID(oauthObj.getUserZID());
            if(user != null &&  user.isActive()){
                return oauthObj;
            }else{
                throw new IAMException(IAMException.IAMErrorCode.Z101, "ACCOUNT_NOT_ACTIVE");
            }
        }
    }
    
    public String validateTokenForOrgInfo(String oauthToken,String serviceName) throws IAMException {
    	MemCacheKey key = MemCacheConstants.getOauthTokenOrgIdForService(oauthToken, serviceName);
        return MemCacheUtil.getStringForAgentCache(MemCacheConstants.OAUTH,key);
    }
    
    /**
     * The same key is read for OAuth tokens and API keys. isApiKey, ipaddress and userAgent do not
     * change the lookup.
     */
    public OAuthOrgVO getTokenOrgInfoForService(String oauthToken, String serviceName, boolean isApiKey, String ipaddress, String userAgent)
            throws IAMException {
    	MemCacheKey key = MemCacheConstants.getOauthTokenOrgIdForServiceNew(oauthToken, serviceName);
        return (OAuthOrgVO) MemCacheUtil.getVOForAgentCache(MemCacheConstants.OAUTH,key);
    }
    
    /**
     * Returns the name of the verification mode that permits the request. The IP set is checked
     * first, so when both the IP and the MDM token are listed, IP_ADDRESS wins. The zuid is not
     * used. When neither set matches, or no MDM token is given, the call reports a miss.
     */
    public String validateRequestForAccess(String oauthToken, String zuid, String mdmToken, String ipAddress) throws IAMException {
    	MemCacheKey ipKey = MemCacheConstants.getOAuthTokenIPListKey(oauthToken);
    	if(MemCacheUtil.isInSet(MemCacheConstants.OAUTH, ipKey, ipAddress)) {
    		return AccountsConstants.DeviceVerificationMode.IP_ADDRESS.name();
    	} else if(mdmToken != null) {
    		MemCacheKey deviceKey = MemCacheConstants.getOAuthTokenAuthorizedDeviceKey(oauthToken);
    		if(MemCacheUtil.isInSet(MemCacheConstants.OAUTH, deviceKey, mdmToken)) {
    			return AccountsConstants.DeviceVerificationMode.AUTHORIZEDDEVICE.name();
    		}else {
    			throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    		}
    	}
    	else {
    		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    	}
    }

    @Override
    public JWPublicKey getPublicKey(String issuer, String kid) throws IAMException {
    	if(issuer.equals(IAMProxy.getIAMServerURL())) {
        	// The outer null check avoids taking the lock on every call. The inner check stops two
        	// threads from each creating a map.
        	if(jwtPublicKeyMap == null) {
                synchronized (OAuthAPIAgentCacheImpl.class) {
                   if(jwtPublicKeyMap == null) {
                	   jwtPublicKeyMap = new HashMap<>();
                   }
                }
        	}
        	// The lookup and the removal of an expired entry happen under one lock, so no other
        	// thread can change the entry between them.
        	synchronized (OAuthAPIAgentCacheImpl.class) {
        	if(jwtPublicKeyMap.containsKey(kid)) {
        		JWPublicKey publicKey = jwtPublicKeyMap.get(kid);
        		if(publicKey.getExpiryTime() > System.currentTimeMillis()) {
            		return publicKey;
        		} else {
        			jwtPublicKeyMap.remove(kid);
        		}
        	}
        	}
    	}
    	MemCacheKey iss = MemCacheConstants.getJWKIssuerKey(issuer);
		// The kid must be listed in the issuer's set. An unlisted kid, or a listed one whose
		// cached key is missing or has expired, ends in a cache miss.
		if(MemCacheUtil.isInSet(MemCacheConstants.OAUTH, iss, kid)) {
	        MemCacheKey kidKey = MemCacheConstants.getJWKPublicKeyCacheKey(kid);
	        JWPublicKey pubKey = (JWPublicKey) MemCacheUtil.getVOForAgentCache(MemCacheConstants.OAUTH, kidKey);
	        if(pubKey != null && pubKey.getExpiryTime() > System.currentTimeMillis()) {
                // Only keys of the IAM server's own issuer are kept locally. Keys of any other
                // issuer are read from memcache on each call.
                if(issuer.equals(IAMProxy.getIAMServerURL())) {
                	synchronized (OAuthAPIAgentCacheImpl.class) {
                		jwtPublicKeyMap.put(kid, pubKey);
                	}
                }
	            return pubKey;
	        }
		} else if(MemCacheUtil.isInSet(MemCacheConstants.OAUTH, iss, "null")){
			return null; //No JWKS registered for the issuer
		}
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public OAuthToken validateOAuthToken(String oauthToken) throws IAMException {
        MemCacheKey key = MemCacheConstants.getOAuthTokenKey(oauthToken);
        OAuthToken oauthObj = (OAuthToken)MemCacheUtil.getVOForAgentCache(MemCacheConstants.OAUTH,key);
        if(oauthObj == null) {
        	oauthObj = new OAuthToken("INVALID_OAUTHTOKEN");
        }
        if(oauthObj.getExpiryTime() != -1 && oauthObj.getExpiryTime() < System.currentTimeMillis()){
            throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
        }
    	return oauthObj;
    }

	@Override
	public OAuthTokenForService validateOAuthTokenForServiceV1(String oauthToken, String clientZid, String serviceName, String ipaddress, String userAgent,
															   AccountsConstants.DeviceVerificationMode verificationMode, String deviceId, boolean needScopeVO, boolean isProtoNeeded) throws IAMException {
        MemCacheKey serviceScopeKey = MemCacheConstants.getOAuthTokenScopesKey(oauthToken, serviceName);
        return (OAuthTokenForService) MemCacheUtil.getVOForAgentCache(MemCacheConstants.OAUTH,serviceScopeKey);
	}
	
	 @Override
	 public OAuthToken validateAPIKey(String apiKey) throws IAMException {
        MemCacheKey key = MemCacheConstants.getApiTokenKey(apiKey);
        return (OAuthToken) MemCacheUtil.getVOForAgentCache(MemCacheConstants.OAUTH,key);
	 }
	 
	 @Override
	 public OAuthTokenForService validateAPIKeyForServiceV1(String apiKey, String clientZid, String serviceName, String ipAddress, String userAgent, AccountsConstants.DeviceVerificationMode vMode, String deviceId, boolean needScopeVO, boolean needProto) throws IAMException {
        MemCacheKey serviceScopeKey = MemCacheConstants.getApiTokenScopesKey(apiKey, serviceName);
        return (OAuthTokenForService) MemCacheUtil.getVOForAgentCache(MemCacheConstants.OAUTH,serviceScopeKey);
	 }

	/**
	 * When IAMUtil.isValid rejects either argument, the result is false without reading the cache.
	 * A numeric cached flag such as "2" or "0" also gives false.
	 */
	public boolean isJTIIDValid(String clientZid, String jtiId) throws IAMException {
		if(IAMUtil.isValid(clientZid, jtiId)) {
            MemCacheKey jtiValidKey = MemCacheConstants.getJTIIDValidKey(jtiId);
            String isValid = MemCacheUtil.getStringForAgentCache(MemCacheConstants.OAUTH,jtiValidKey);
            // The cached flag must be numeric. Only 1 counts as valid. A missing or non-numeric
            // value is reported as a cache miss.
            try {
                return Integer.parseInt(isValid) == 1;
            } catch (NumberFormatException e) {
                throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
            }
        }
       return false;
	}

	@Override
	public void auditServerLessValidates(String serviceName, String clientZid, int clientType, String zuid, String jti_id, AccountsConstants.OAuthAgentAuditType auditType, String ipaddress, String userAgent, int zidType , AccountsConstants.DeviceVerificationMode vMode, String deviceId) throws IAMException {
        MemCacheKey iss = MemCacheConstants.getJWTIDAuditKey(jti_id);
		if(MemCacheUtil.isInSet(MemCacheConstants.OAUTH, iss, serviceName)) {
			return;
		}
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}

	/**
	 * Each cached scope string becomes an OAuthScopeVO through initialize. When the arguments are
	 * rejected or the cached list is missing or empty, the result is null rather than an empty
	 * list.
	 */
	public List<OAuthScopeVO> getInternalClientScopes(String clientZid, String serviceName) throws IAMException {
		if(IAMUtil.isValid(clientZid, serviceName)) {
            MemCacheKey key = MemCacheConstants.getInternalOAuthClientScopesKey(clientZid, serviceName);
            List<String> scopes = MemCacheUtil.getListForAgentCache(MemCacheConstants.OAUTH, key);
            if(scopes!=null && !scopes.isEmpty()) {
                List<OAuthScopeVO> scopeList = new ArrayList<>(scopes.size());
                for(String scope: scopes) {
                    OAuthScopeVO scopeVO = new OAuthScopeVO();
                    scopeVO.initialize(scope);
                    scopeList.add(scopeVO);
                }
            	return !scopeList.isEmpty() ? scopeList : null;
            }
		}
		return null;
	}

	@Override
	public OAuthOrgVO getTokenOrgInfoForService(String token, String serviceName, boolean isApiToken, String clientid, String deviceid, OAuthOrgVO.OAuthOrgVOFormat oAuthOrgVOFormat) throws IAMException {
		return getTokenOrgInfoForService(token, serviceName, isApiToken, null, null);
	}

	@Override
	public OAuthOrgVO getApiTokenOrgInfoForService(String apiToken, String serviceName, String clientid, String deviceid) throws IAMException {
		return getTokenOrgInfoForService(apiToken, serviceName, true, null, null);
	}

	/**
	 * Marking a JTI as used has to happen on the server, so that call always misses here.
	 */
	@Override
	public boolean isJTIIDValid(String serviceName, String jtiId, boolean markUsed) throws IAMException {
		if(markUsed) {
			throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
		}
		// serviceName fills the clientZid slot of the two-argument form. There it is only passed
		// to IAMUtil.isValid, and the cache lookup uses the jtiId alone.
		return isJTIIDValid(serviceName, jtiId);
	}

	/**
	 * Notification tokens and the proto form of the internal scopes are not in the agent cache, so
	 * these miss and the proxy asks the server.
	 */
	@Override
	public NotificationVO validateNotificationTok(String notificationToken, String clientZID, String serviceName) throws IAMException {
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}

	@Override
	public List<OAuthScopeProto.OAuthScopePro> getInternalClientScopesProto(String zuid, String clientId) throws IAMException {
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}
}
