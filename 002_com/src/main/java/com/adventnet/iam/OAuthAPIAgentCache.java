/*
 * Declares the validation-side OAuth calls of the same "OAuthAPI" domain, which OAuthAPI extends.
 * They resolve a client zid, validate ACS, notification, OAuth and API key tokens, look up org
 * info, public keys and JTI use, and record audits. A validation returns an OAuthToken,
 * NotificationVO, OAuthOrgVO or OAuthTokenForService carrying the result. In each method whose
 * logging annotation sets secretParams=true, the token or JTI argument is the secret-tagged one.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.IAMAPIAccessHandler;
import com.zoho.accounts.OAuthScopeProto;

import java.util.List;

@IAMAPIAccessHandler.APIDomain("OAuthAPI")
public abstract interface OAuthAPIAgentCache
{
  	/**
  	 * The only method here marked ProxyThreadLocalStore; it maps a client id to a client zid.
  	 */
  	@IAMProxy.ProxyThreadLocalStore
    public abstract String getClientZid(String clientID) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    public abstract OAuthToken validateAcsToken(String acsToken, String clientZID, AccountsConstants.PushDeviceType deviceType, String serviceName, String deviceId) throws IAMException;

    /**
     * Returns a NotificationVO, whose getters expose the user zid, the client details and the
     * RT_AUTO_ID value.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    public abstract NotificationVO validateNotificationTok(String notificationToken, String clientZID, String serviceName) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam(secretParams=true)
    public abstract OAuthOrgVO getTokenOrgInfoForService(@IAMAPIAccessHandler.secret String token, String serviceName, boolean isApiToken, String clientid, String deviceid, OAuthOrgVO.OAuthOrgVOFormat oAuthOrgVOFormat) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam(secretParams=true)
    public abstract OAuthOrgVO getApiTokenOrgInfoForService(@IAMAPIAccessHandler.secret String apiToken, String serviceName, String clientid, String deviceid) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam(secretParams=true)
    public OAuthTokenForService getChildServiceScopes(@IAMAPIAccessHandler.secret String token, String serviceName, String clientid, String deviceid) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    public abstract JWPublicKey getPublicKey(String keyId, String serviceName) throws IAMException;

    /**
     * The plain validate methods take only the token, while their V1 counterparts add client,
     * device, org and rate-limit arguments and return OAuthTokenForService.
     */
    public OAuthToken validateOAuthToken(String oauthToken) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam(secretParams=true)
    public OAuthTokenForService validateOAuthTokenForServiceV1(@IAMAPIAccessHandler.secret String oauthToken, String clientId, String deviceId, String approval_url, String impersonateUser, AccountsConstants.DeviceVerificationMode mode, String orgID, boolean ignoreServiceOrgDC, boolean doRateLimit) throws IAMException;

    public OAuthToken validateAPIKey(String apiKey) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam(secretParams=true)
    public OAuthTokenForService validateAPIKeyForServiceV1(@IAMAPIAccessHandler.secret String apiKey, String clientName, String impersonateUser, String serviceName,String orgID, AccountsConstants.DeviceVerificationMode mode, String deviceId, boolean ignoreServiceOrgDC, boolean doRateLimit) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam(secretParams=true)
    public abstract boolean isJTIIDValid(String serviceName, @IAMAPIAccessHandler.secret String jtiId, boolean markUsed) throws IAMException;

    /**
     * Carries no logging annotation; its eleven arguments include the token, a rate limit and the
     * device verification mode.
     */
    public abstract void auditServerLessValidates(String zuid, String token, int iTokenType, String clientZID, String clientName, AccountsConstants.OAuthAgentAuditType auditType, String tokenID, String vmode, int rateLimit, AccountsConstants.DeviceVerificationMode mode, String message) throws IAMException;
    
    /**
     * Returns the scopes as a list of protos rather than as a VO.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    public abstract List<OAuthScopeProto.OAuthScopePro> getInternalClientScopesProto(String zuid, String clientId) throws IAMException;
}
