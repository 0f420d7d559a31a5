/*
 * Declares the read calls for an organisation's sign-in routing policies and its identity-provider
 * setups (SAML, JWT and OIDC), along with their JIT attributes and request parameters; each call
 * can raise IAMException. The access rules are carried as annotations. The whole interface sits
 * under the RoutingPolicyAPI domain, and every method is marked restrict. SAMLAuthentication in
 * this package fills its attribute and parameter lists on first use by calling
 * getAllSAMLJITAttribute and getAllRequestParameter through getRoutingPolicyAPI().
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.IAMAPIAccessHandler;

import java.util.List;

@IAMAPIAccessHandler.APIDomain("RoutingPolicyAPI")
public interface RoutingPolicyAPIAgentCache {

    /**
     * The two policy lookups set validateACL to false and name no org roles or operation, unlike
     * the org privilege calls below. Both also carry ProxyThreadLocalStore.
     */
    @IAMProxy.ProxyThreadLocalStore
    @IAMAPIAccessHandler.RoleConfig(value = "restrict", validateACL = false)
    List<String> getAllowedRoutingPolicy(String emailId, String zaid, long orgId) throws IAMException;

    @IAMProxy.ProxyThreadLocalStore
    @IAMAPIAccessHandler.RoleConfig(value = "restrict", validateACL = false)
    RoutingPolicy getRoutingPolicy(String zaid, String policyId) throws IAMException;

    //Org privilege APIs
    @IAMAPIAccessHandler.RoleConfig(value="restrict",allowedOrgRoles = "1,2",operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    List<RoutingPolicy> getAllRoutingPolicy(@IAMAPIAccessHandler.zaidValidation String zaid) throws IAMException;

    /**
     * Paged listing of the users tied to one policy; startIndex and limit select the page.
     */
    @IAMAPIAccessHandler.RoleConfig(value="restrict",allowedOrgRoles = "1,2",operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    List<PolicyUser> getRoutingPolicyUsers(@IAMAPIAccessHandler.zaidValidation String zaid,String policyId,int startIndex,int limit) throws IAMException;

    @IAMAPIAccessHandler.RoleConfig(value="restrict",allowedOrgRoles = "1,2",operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    List<IdentityProviderApp> getAllIdentityProviders(@IAMAPIAccessHandler.zaidValidation String zaid) throws IAMException;

    /**
     * Among the org privilege calls, only the three single-config getters (SAML, JWT and OIDC) add
     * ProxyThreadLocalStore; the list getters do not.
     */
    @IAMAPIAccessHandler.RoleConfig(value="restrict",allowedOrgRoles = "1,2",operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    @IAMProxy.ProxyThreadLocalStore
    SAMLAuthentication getSAMLAuthentication(@IAMAPIAccessHandler.zaidValidation String zaid, String sMLAppID) throws IAMException;

    @IAMAPIAccessHandler.RoleConfig(value="restrict",allowedOrgRoles = "1,2",operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    List<SAMLJITAttribute> getAllSAMLJITAttribute(@IAMAPIAccessHandler.zaidValidation String zaid, String sMLAppID) throws IAMException;

    @IAMAPIAccessHandler.RoleConfig(value="restrict",allowedOrgRoles = "1,2",operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    @IAMProxy.ProxyThreadLocalStore
    JWTAuthentication getJWTAuthentication(@IAMAPIAccessHandler.zaidValidation String zaid, String sMLAppID) throws IAMException;

    /**
     * Unlike the other list calls, this one is keyed by a sign-in mode plus an identifier.
     * SAMLAuthentication passes SignInPrimaryModes.SAML and its own identifier.
     */
    @IAMAPIAccessHandler.RoleConfig(value="restrict",allowedOrgRoles = "1,2",operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    List<RequestParameter> getAllRequestParameter(@IAMAPIAccessHandler.zaidValidation String zaid, AccountsConstants.SignInPrimaryModes signInPrimaryModes,String identifier) throws IAMException;

    @IAMAPIAccessHandler.RoleConfig(value="restrict",allowedOrgRoles = "1,2",operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    @IAMProxy.ProxyThreadLocalStore
    OIDCAuthentication getOIDCAuthentication(@IAMAPIAccessHandler.zaidValidation String zaid, String sMLAppID) throws IAMException;

    @IAMAPIAccessHandler.RoleConfig(value="restrict",allowedOrgRoles = "1,2",operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    List<OIDCCustomAttribute> getAllOIDCJITAttribute(@IAMAPIAccessHandler.zaidValidation String zaid, String sMLAppID) throws IAMException;

}
