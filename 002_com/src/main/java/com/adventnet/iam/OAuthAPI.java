/*
 * Declares the remote OAuth operations of the "OAuthAPI" domain. They mint refresh tokens, API
 * keys, push and notification tokens and JWTs from a ticket or cookie, an existing OAuth token or
 * an external token, and also delete tokens and manage thresholds. It extends OAuthAPIAgentCache,
 * so an implementation must also supply the validation methods declared there. Most methods carry
 * LoggableInvokerParam, and where it sets secretParams=true the parameters tagged secret are the
 * ones singled out. Many methods come in pairs that differ only by a String[] scopes argument, so
 * removing or reordering parameters can silently shift which overload a caller binds to.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.IAMAPIAccessHandler;

import java.util.Map;

import org.json.JSONObject;

@IAMAPIAccessHandler.APIDomain("OAuthAPI")
public interface OAuthAPI extends OAuthAPIAgentCache {

	  /**
	   * Returns nothing and, unlike every other method in this interface, declares no
	   * IAMException.
	   */
	  public abstract void auditValidate(OAuthToken token, String serviceName, String clientId, String deviceId);

    /**
     * Scoped variant; the overload below takes the same leading arguments without scopes, and its
     * first long is named orgId where this one says zid.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    public abstract String generateOrgOAuthRefreshTokenV1(String cookie, long zid,
                                                               OAuthToken.ZIDType zidType, int clientType, String[] scopes)
            throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    public abstract String generateOrgOAuthRefreshTokenV1(String cookie, long orgId,
                                                               OAuthToken.ZIDType zidType,
    int clientType) throws IAMException;

    /**
     * Takes the user id as a long alongside the cookie; the next overload drops only the scopes
     * array.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    public abstract String generateUserOAuthRefreshTokenByTicketV1(String cookie, long userId,
                                                                        String[] scopes)
            throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    public abstract String generateUserOAuthRefreshTokenByTicketV1(String cookie, long userId)
            throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    public abstract String generateUserSchedulerTokenByTicket(String cookie) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    public abstract String generateOrgSpecificUserSchedulerTokenByTicket(String cookie)
            throws IAMException;

    /**
     * Only the third argument is tagged secret; zuid and orgId are passed without the tag.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam(secretParams=true)
    public abstract String generateInternalOAuthAccessTokenV1(String zuid, long orgId, @IAMAPIAccessHandler.secret
    String secret) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    public abstract String generateUserApiKeyByTicketV1(String cookie, long userId,
                                                             String clientZID, String[] scopes,
                                                             String clientName) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    public abstract String generateUserApiKeyByTicketV1(String cookie, long userId,
                                                             String clientZID, String clientName)
            throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    public abstract String generateOrgApiKeyV1(String cookie, long orgId, OAuthToken.ZIDType zidType,
                                                    int clientType, String[] scopes,
                                                    String clientName) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    public abstract String generateOrgApiKeyV1(String cookie, long orgId, OAuthToken.ZIDType zidType,
                                                    int clientType, String clientName) throws IAMException;

    /**
     * Here the zuid itself is the secret-tagged argument, passed with the client zid and a push
     * device type.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam(secretParams=true)
    public abstract String generateACSTokenV1(@IAMAPIAccessHandler.secret String zuid, String clientZID, AccountsConstants.PushDeviceType deviceType)
  			throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    public abstract boolean removeACSTokenV1(String token) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam(secretParams=true)
    public abstract String generateNotificationTokV1(@IAMAPIAccessHandler.secret String zuid, String clientZID)
            throws IAMException;

    /**
     * Returns nothing; the device id is the secret-tagged argument.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam(secretParams=true)
    public abstract void setDeviceUnReachableV1(@IAMAPIAccessHandler.secret String deviceid, String clientZID) throws IAMException;

    /**
     * Unlike the V1 org methods, this one takes a user id after the client type and has no scoped
     * overload.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    public abstract String generateOrgSpecificUserOAuthRefreshToken(String cookie, long orgId,
                                                       OAuthToken.ZIDType zidType,
                                                       int clientType, long userId)
            throws IAMException;

    /**
     * These OAuth-token calls return a VOMap of strings instead of a bare String, and each one
     * from here to the org refresh token pair has a sibling that omits the scopes array.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    public VOMap<String> generateUserOAuthRefreshTokenByOAuthTokenV1(String OAuthToken, long serviceId, String[] scopes, String oauthClientZid) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    public VOMap<String> generateUserOAuthRefreshTokenByOAuthTokenV1(String OAuthToken, long serviceId, String oauthClientZid) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    public VOMap<String> generateUserApiKeyByOAuthTokenV1(String OAuthToken, long serviceId, String[] scopes, String oauthClientZid, String clientName) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    public VOMap<String> generateUserApiKeyByOAuthTokenV1(String OAuthToken, long serviceId, String oauthClientZid, String clientName) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    public VOMap<String> generateOrgApiKeyByOAuthTokenV1(String OAuthToken, long orgId, OAuthToken.ZIDType oAuthTokenZidType, int oauthClientType, String[] scopes, String oauthClientZid, String clientName) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    public VOMap<String> generateOrgApiKeyByOAuthTokenV1(String OAuthToken, long orgId, OAuthToken.ZIDType oAuthTokenZidType, int oauthClientType, String oauthClientZid, String clientName) throws IAMException;

    /**
     * Unlike the org API key calls, the zid type and client type come before orgId here, and the
     * last argument is a String zid rather than a client zid.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    public VOMap<String> generateOrgOAuthRefreshTokenByOAuthTokenV1(String OAuthToken, OAuthToken.ZIDType existingTokenZidType, int existingTokenClientType, long orgId, String[] scopes, String zid) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    public VOMap<String> generateOrgOAuthRefreshTokenByOAuthTokenV1(String OAuthToken, OAuthToken.ZIDType existingTokenZidType, int existingTokenClientType, long orgId, String zid) throws IAMException;

    /**
     * Four overloads share this name. These two take a ticket first, while the two further down
     * take a cookie and an extra long primaryZid before zidType, so the count and kind of
     * arguments decide which one a call binds to.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    public VOMap<String> generateCrossOrgOAuthRefreshTokenbyTicketV1(String ticket, long orgId, OAuthToken.ZIDType zidType, int clientType, String[] scopes, String clientZid,String clientName) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    public VOMap<String> generateCrossOrgOAuthRefreshTokenbyTicketV1(String ticket, long orgId, OAuthToken.ZIDType zidType, int clientType, String clientZid,String clientName) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    public VOMap<String> generateCrossUserOAuthRefreshTokenbyTicketV1(String ticket, long orgId, String[] scopes, String clientZid,String clientName) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    public VOMap<String> generateCrossUserOAuthRefreshTokenbyTicketV1(String ticket, long orgId, String clientZid,String clientName) throws IAMException;

    /**
     * Returns a bare String and has no overload without scopes.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    public abstract String generateOEmbedAccessTokenV1(String ticket, long orgId, String[] scopes)
            throws IAMException;

    /**
     * Takes the request id and zid as Strings and tags only zuid as secret among its six
     * arguments.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam(secretParams=true)
    public abstract String updateCrossOrgRequestV1(String reqId, String zid, @IAMAPIAccessHandler.secret
    String zuid, String responseToken, int query, OAuthToken.ZIDType rtZidType)
            throws IAMException;

    /**
     * Cookie-based pair; requestorZid takes the place that clientZid holds in the ticket-based
     * pair.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    public VOMap<String> generateCrossOrgOAuthRefreshTokenbyTicketV1(String cookie, long orgId, long primaryZid, OAuthToken.ZIDType zidType, int clientType, String[] scopes, String requestorZid,String clientName) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    public VOMap<String> generateCrossOrgOAuthRefreshTokenbyTicketV1(String cookie, long orgId, long primaryZid, OAuthToken.ZIDType zidType, int clientType, String requestorZid,String clientName) throws IAMException;

    /**
     * Takes one String and is easily confused with getScopeDescription further down, which takes a
     * String[] and differs only by the trailing s.
     */
    public abstract JSONObject getScopeDescriptions(String data) throws IAMException;

    /**
     * The owner id is a boxed Long, so null is accepted by the type, and scopes is a String[] here
     * but a single String in the API key variant below.
     */
    public VOMap<String> generateInactiveRefreshTokenByExternalOAuthToken(String oauthToken, Long ownerId, int idpId, OAuthToken.ZIDType zidType, String[] scopes) throws IAMException;

    public VOMap<String> generateInactiveApiKeyByExternalOAuthToken(String oauthToken, Long ownerId, int idpId, OAuthToken.ZIDType zidType, String scopes) throws IAMException;
    
    /**
     * Neither JWT method carries LoggableInvokerParam; both take scopes and claims as VOMaps of
     * objects and the org id as a String.
     */
    public abstract String getJWTForCurrentUser(VOMap<Object> oauthScopes,VOMap<Object> claims, String orgId) throws IAMException;
    public abstract String getJWTForWebhooks(VOMap<Object> oauthScopes,VOMap<Object> claims, String orgId) throws IAMException;
    public abstract JSONObject getScopeDescription(String[] scopes) throws IAMException;

  	/**
  	 * Varargs: any number of tokens, all tagged secret, are passed with a single app key.
  	 */
  	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams=true)
	public VOMap<String> deleteRefreshTokens(String appKey, @IAMAPIAccessHandler.secret String... tokens) throws IAMException;

  	@IAMAPIAccessHandler.LoggableInvokerParam
	public String generateOrgApiKeyByTicket(String ticket, int clientType, String clientZid,String clientName) throws IAMException;

  	@IAMAPIAccessHandler.LoggableInvokerParam
	public String generateUserApiKeyByTicket(String strCookie, String strClientZID,String clientName) throws IAMException;

  	/**
  	 * The two eight-argument overloads differ at positions six to eight. This one takes String
  	 * clientName, an int and a String[], while the one below takes a String[] clientName, a long
  	 * expiry in hours and a String[], so the type of the sixth argument selects the overload.
  	 */
  	@IAMAPIAccessHandler.LoggableInvokerParam
	public String generateUserApiKeyByTicket(String strCookie, String strZUID, String strClientZID, int iTokenType, String strScopes, String clientName, int iReferenceType, String[] strPrincipal) throws IAMException;

  	@IAMAPIAccessHandler.LoggableInvokerParam
	public String generateUserApiKeyByTicket(String strCookie, String strZUID, String strClientZID, int iTokenType, String strTempScopes, String[] clientName, long iExpiryTimeInHours, String[] strPermanentScopes) throws IAMException;

  	@IAMAPIAccessHandler.LoggableInvokerParam
	public VOMap<String> getApiKeyThreshold(String strCookie) throws IAMException;

  	/**
  	 * Pairs with getApiKeyThreshold; both identify the caller only by the cookie.
  	 */
  	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean updateApiKeyThreshold(String strCookie, int iThreshold) throws IAMException;

	/**
	 * Carries no logging annotation and takes the parent DC as an int, a service id and a map of
	 * strings.
	 */
	public String delegateJWTForParentService(int iParentDC, long service_id,Map<String, String> ciss) throws IAMException;
	
}
