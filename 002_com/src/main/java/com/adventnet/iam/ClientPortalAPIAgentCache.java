package com.adventnet.iam;

import com.zoho.accounts.AccountsProto;
import com.zoho.accounts.IAMAPIAccessHandler;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@IAMAPIAccessHandler.APIDomain("ClientPortalAPI")
public interface ClientPortalAPIAgentCache {

    @IAMProxy.ProxyThreadLocalStore
    @IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
    public User getUser(String loginID, @IAMAPIAccessHandler.secret String platformSessionID) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
    public List<User> getUsers(String hint, @IAMAPIAccessHandler.secret String[] loginIds) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    public VOMap<String> getInvalidLoginRestrictionDetails(int zoid, String remoteIP) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    public String getFederationLoginCustomScopes(int piid, String userLID, int version) throws IAMException;

    @IAMProxy.ProxyThreadLocalStore
    @IAMAPIAccessHandler.LoggableInvokerParam
    public PasswordPolicy getPortalPasswordPolicy(String portalID) throws IAMException;

    @IAMProxy.ProxyThreadLocalStore
    @IAMAPIAccessHandler.LoggableInvokerParam
    public int getPortalAdminUserRole(String portalAdminUserLID, String requestToken) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    public List<User> getAllPortalAdminUsers(String portalID) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    public boolean isClientPortal(String id) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    public JSONObject getFederatedSigninTokenResponse(String code, String portalID, int version) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    public String getZAIDfromZAAID(String zaaid) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    public User getUserByZuid(int zoid, String userId, String portalId) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
    public User getUserByEmail(int zoid, String email, @IAMAPIAccessHandler.secret String loginId) throws IAMException;

    /**
     * Deprecated and keyed by zaid without a version. The version-taking ZAAID overload below is
     * the non-deprecated form.
     */
    @IAMProxy.ProxyThreadLocalStore
    @Deprecated
    public AccountsProto.Account.AuthDomain.Saml getClientSAMLAuthConfig(String zaid) throws IAMException;

    /**
     * Deprecated in favour of the overload that takes a version first. Both return the same proto
     * type.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    @Deprecated
    public AccountsProto.Account.AuthDomain.Saml getClientSAMLAuthConfigForZAAID(String zaaid) throws IAMException;

    /**
     * Current form of the ZAAID lookup. Overloads differ only by the leading int version.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    public AccountsProto.Account.AuthDomain.Saml getClientSAMLAuthConfigForZAAID(int version, String zaaid) throws IAMException;

    @IAMProxy.ProxyThreadLocalStore
    @IAMAPIAccessHandler.LoggableInvokerParam
    public String getClientPortalConfiguration(String portalID, String property) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    public List<Integer> getEnabledFederatedIDPs(int version, String lid) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    public String getRebrandAttributeValue(int version, String rKey, String rName) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    public Map<String, String> getAuthDomainPolicies(int version, String aDomain) throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	public List<Invitation> getPendingUserInvitations(String zaidOrEmailId, String portalId) throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam
	public JSONObject getScheduledJobResult(String portalId, String jobId) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    public List<User> getUsersFromZuid(int zoid, String portalId, String[] zaids) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
    public List<User> getUsersFromEmail(int zoid, String portalId, @IAMAPIAccessHandler.secret String[] loginIds) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    public AccountsProto.Account.AuthDomain.JWTConfiguration getJWTConfiguration(int zoid, String id) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    public List<AccountsProto.Account.AuthDomain.JWTConfiguration.JWTParams> getJWTParams(int zoid, String id) throws IAMException;

	/**
	 * Deprecated portalId-only overload. Use the form that also takes zoid.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	@Deprecated
	public List<OrgDomain> getAllPortalOrgDomains(String portalId) throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam
	public List<OrgDomain> getAllPortalOrgDomains(int zoid, String portalId) throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam
	public AccountsProto.Account.AuthDomain.MFAPolicy getPortalMFAPolicy(int zoid, String portalId) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
    public User getMailClientUser(int zuid, String loginID, @IAMAPIAccessHandler.secret String sessionId) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    public boolean isPortalIntegrationEnabled(int version, String portalId, String type) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    public OIDCAuthentication getOIDCAuthentication(int zoid, String portalId, String clientId) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    public List<OIDCCustomAttribute> getAllOIDCJITAttributes(int zoid, String portalId, String oauthId) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    public List<OIDCAuthentication> getAllOIDCAuthentications(int zoid, String portalId) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    public VOMap<String> getPortalFederatedDetails(int zoid, String portalId, int piid) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    public List<String> getCustomCountryCodes(int zoid, String portalId) throws IAMException;

    /**
     * These two carry no LoggableInvokerParam, unlike the rest of this interface. limit and offset
     * page through the policy users.
     */
    public RoutingPolicy getDefaultSigninPolicy(int version, String portalId) throws IAMException;

    public List<PolicyUser> getDefaultSigninPolicyUsers(int version, String portalId, int limit, int offset) throws IAMException;
}
