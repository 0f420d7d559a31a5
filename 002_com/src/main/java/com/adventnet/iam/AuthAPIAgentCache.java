/*
 * Declares the AuthAPI-domain validation and authentication methods that AuthAPI inherits. They
 * cover session anomaly checks, user access checks, ticket and ISC ticket validation, password,
 * portal and client token authentication, reauth data, RADIUS verification and the SDT verifier
 * key. Several overloads have the same argument count and differ only in types or order, so a call
 * must match one exactly. Arguments holding sessions, passwords, tokens and extra data are marked
 * secret on methods whose LoggableInvokerParam sets secretParams.
 */
package com.adventnet.iam;

import com.zoho.accounts.IAMAPIAccessHandler;

import java.util.List;
import java.util.Map;

@IAMAPIAccessHandler.APIDomain("AuthAPI")
public interface AuthAPIAgentCache{
    /**
     * The second argument is an agent IP string here and an IAMUserAgent in the next overload; the
     * attributes are varargs, so a call may pass none.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
    boolean validateAnomalies(@IAMAPIAccessHandler.secret Session session, String agentIP, String requestID, IAMSessionValidation.SessionValidationAttributes... attributes) throws IAMException;
	
    @IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
    boolean validateAnomalies(@IAMAPIAccessHandler.secret Session session, IAMUserAgent iamUserAgent, String requestID, IAMSessionValidation.SessionValidationAttributes... attributes) throws IAMException;

    /**
     * isUserAllowed is overloaded on the type of the user id, long or String, and both forms carry
     * ProxyThreadLocalStore.
     */
    @IAMProxy.ProxyThreadLocalStore
    boolean isUserAllowed(long userId, String clientValue) throws IAMException;

    @IAMProxy.ProxyThreadLocalStore
    boolean isUserAllowed(String userId, String clientValue) throws IAMException;

    /**
     * This deprecated form takes agentIP and iamClientRes as strings. The replacement below
     * instead takes an IAMUserAgent and an sdtToken, with service moved ahead of the IAMUserAgent
     * and requestID placed before sdtToken.
     */
    @Deprecated
    @IAMAPIAccessHandler.RoleConfig(value = "restrict", validateACL = false)
	public Ticket validate(String ticket, String userAgent, String clientValue, String agentIP, String iamClientRes, boolean isOrgNode, String service, String requestID) throws IAMException;
	
    @IAMAPIAccessHandler.RoleConfig(value = "restrict", validateACL = false)
    public Ticket validate(String ticket, String userAgent, String clientValue, String service, IAMUserAgent iamUserAgent, boolean isOrgNode, String requestID, String sdtToken) throws IAMException;
	
	public String getTokenPairDBValue(String accessToken) throws IAMException;

    /**
     * The user of an ISC ticket issued for the zuid and scope; internal use skips the address
     * checks.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
    public Ticket validateISC(@IAMAPIAccessHandler.secret String iscTicket, long zuid, String serviceName, String iscScope, boolean internal, String ipaddress, String userAgent) throws IAMException;
	
	/**
	 * The three authenticateV1 overloads grow by appending isZooid and then requestID; the
	 * seven-argument one is deprecated.
	 */
	@IAMAPIAccessHandler.RoleConfig(value = "restrict", validateACL = false)
	public User authenticateV1(String loginId, String password, String clientValue, String userAgent, String service, boolean isOrgNode) throws IAMException;
	
    @Deprecated
	@IAMAPIAccessHandler.RoleConfig(value = "restrict", validateACL = false)
	public User authenticateV1(String loginId, String password, String clientValue, String userAgent, String service, boolean isOrgNode, boolean isZooid) throws IAMException;
	
	@IAMAPIAccessHandler.RoleConfig(value = "restrict", validateACL = false)
	public User authenticateV1(String loginId, String password, String clientValue, String userAgent, String service, boolean isOrgNode, boolean isZooid, String requestID) throws IAMException;
	
	/**
	 * The portal variant authenticates with a server id and a portal auth token instead of a login
	 * id and password, and adds scope.
	 */
	@IAMAPIAccessHandler.RoleConfig(value = "restrict", validateACL = false)
	public User authenticateV1ForPortal(int serverID, String portalAuthToken, String clientId, String scope, String agentIP, String iamClientRes, String service, boolean isOrgNode, boolean isZooid, String requestID) throws IAMException;

    boolean verifyCurrentUserPassword(String zuid, String password) throws IAMException;

    /**
     * Both the auth token and serviceOrgToken are marked secret.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	public Ticket validateClientTokenAndGetTicket(@IAMAPIAccessHandler.secret String authToken,String agentIP, String agentAppName, String iamClientRes, @IAMAPIAccessHandler.secret String serviceOrgToken, String requestID) throws IAMException;
	
	public String validateOneTimeToken(String token, String context) throws IAMException;
	
	@IAMAPIAccessHandler.RoleConfig(value = "restrict", validateACL = false)
	public String generateClientToken(User user, String clientToken, String clientSecret, String service, String requestID) throws IAMException;
	
	public List<String> getSessionTrustedDomains(String iamSessionToken, String context, String applicationName) throws IAMException;
	
	public String getCurrentUserReauthData() throws IAMException;
	
	public long getLastReauthTimeUsingActionID(String actionID) throws IAMException;

    /**
     * Returns a RadiusUtil.AuthStatus rather than a boolean; the user password and the
     * additionalData map are both marked secret.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
    @IAMAPIAccessHandler.RoleConfig(value = "restrict", validateACL = false)
    RadiusUtil.AuthStatus _verifyRadiusCredentials(int serverId, String userName, String agentClientId, String agentIP, String requestId, @IAMAPIAccessHandler.secret String userPswd, @IAMAPIAccessHandler.secret Map<String, String> additionalData) throws IAMException;

    /**
     * Returns raw key bytes for the given client token, under RoleConfig restrict with ACL
     * validation switched off.
     */
    @IAMAPIAccessHandler.RoleConfig(value = "restrict", validateACL = false)
    byte[] _getSDTVerifierKey(String clientToken) throws IAMException;
}
