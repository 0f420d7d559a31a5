/*
 * Declares the read-side conditional policy operations that ConditionalPolicyAPI inherits. These
 * cover policy and policy-user lookups, org IP address lookups, modified-time and order maps, and
 * evaluation by login name, client IP and time. Four methods skip ACL validation:
 * getConditionalAccessLite, getAuthPolicyModifiedTime, getAllowedConditionalPolicy and
 * isConditionalAccessIPIteratable. Apart from getAuthPolicyOrder, the rest require
 * AUTHENTICATION_MANAGEMENT with allowed org roles "1,2".
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.IAMAPIAccessHandler;

import java.util.List;
import java.util.Map;

@IAMAPIAccessHandler.APIDomain("ConditionalPolicyAPI")
public interface ConditionalPolicyAgentCache {

    /**
     * Takes a login name rather than a zaid, plus token type, client IP, request parameters and a
     * caller-supplied current time.
     */
    @IAMAPIAccessHandler.RoleConfig(value="restrict", validateACL = false)
    @IAMAPIAccessHandler.LoggableInvokerParam
    ConditionalAccessLite getConditionalAccessLite( String loginName,  String luid,boolean isprimary,IAMUtil.TokenType tokenType, String clientip, Map<String, Object> parameters,long currentTime) throws IAMException;

    @IAMAPIAccessHandler.RoleConfig(value="restrict", operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT, allowedOrgRoles = "1,2")
    List<ConditionalPolicy> getAllConditionalPolicy(@IAMAPIAccessHandler.zaidValidation String zaid) throws IAMException;

    @IAMAPIAccessHandler.RoleConfig(value="restrict", operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT, allowedOrgRoles = "1,2")
    List<ConditionalPolicy> getConditionalPolicyList(@IAMAPIAccessHandler.zaidValidation String zaid, List<String> policyIds) throws IAMException;

    /**
     * Paged by startIndex and limit; the user iterator in ConditionalPolicyAPI is annotated to
     * call this method.
     */
    @IAMAPIAccessHandler.RoleConfig(value="restrict", operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT, allowedOrgRoles = "1,2")
    List<PolicyUser> getConditionalPolicyUsers(@IAMAPIAccessHandler.zaidValidation String zaid, String policyId, int startIndex, int limit) throws IAMException;

    /**
     * Like getConditionalPolicyUsers but also filtered by PolicyUser.UserType, with the
     * parent-admin zaid annotation instead of zaidValidation.
     */
    @IAMAPIAccessHandler.RoleConfig(value="restrict",operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT, allowedOrgRoles = "1,2")
    List<PolicyUser> _getPolicyUsers(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String policyId, int start, int limit, PolicyUser.UserType userType) throws IAMException;

    @IAMAPIAccessHandler.RoleConfig(value="restrict",operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT, allowedOrgRoles = "1,2")
    ConditionalPolicy getConditionalPolicy(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String policyId) throws IAMException;
    
    /**
     * Deprecated single-list form; getAllOrgIPAddress returns ranges grouped under string keys,
     * and getIpIdList returns just the ids.
     */
    @Deprecated
    @IAMAPIAccessHandler.RoleConfig(value="restrict",operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT, allowedOrgRoles = "1,2")
    List<IPRange> getOrgIPAddress(@IAMAPIAccessHandler.zaidValidation String zaId) throws IAMException;

    /**
     * Returns a map of strings, unlike getConditionalPolicyLastModifiedTime in
     * ConditionalPolicyAPI, which returns a single String; it shares the ProxyThreadLocalStore
     * annotation with getAuthPolicyOrder.
     */
    @IAMAPIAccessHandler.RoleConfig(value="restrict", validateACL = false)
    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMProxy.ProxyThreadLocalStore
    Map<String, String> getAuthPolicyModifiedTime(String curUser_zaid) throws IAMException;

    /**
     * Returns lists of strings grouped under string keys, unlike getConditionalPolicyOrder in
     * ConditionalPolicyAPI, which returns a single list.
     */
    @IAMAPIAccessHandler.RoleConfig("restrict")
    @IAMProxy.ProxyThreadLocalStore
    Map<String, List<String>> getAuthPolicyOrder(@IAMAPIAccessHandler.zaidValidation String zaid) throws IAMException;

    /**
     * Takes no zaid; only a login name, client IP and caller-supplied time select the result.
     */
    @IAMAPIAccessHandler.RoleConfig(value="restrict", validateACL = false)
    @IAMAPIAccessHandler.LoggableInvokerParam
    List<String> getAllowedConditionalPolicy(String loginName, String clientip, long currentTime) throws IAMException;

    /**
     * Read side of setConditionalAccessIPIteratable, reachable without ACL validation.
     */
    @IAMAPIAccessHandler.RoleConfig(value="restrict", validateACL = false)
    boolean isConditionalAccessIPIteratable(String curUser_zaid) throws IAMException;

    @IAMAPIAccessHandler.RoleConfig(value="restrict",operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT, allowedOrgRoles = "1,2")
    Map<String,List<IPRange>> getAllOrgIPAddress(@IAMAPIAccessHandler.zaidValidation String zaid) throws IAMException;

    @IAMAPIAccessHandler.RoleConfig(value="restrict",operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT, allowedOrgRoles = "1,2")
    List<String> getIpIdList(@IAMAPIAccessHandler.zaidValidation String zaid) throws IAMException;

    /**
     * Evaluates the given conditions against the given IP addresses instead of stored policies,
     * returning nested VOMap results.
     */
    @IAMAPIAccessHandler.RoleConfig(value="restrict",operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT, allowedOrgRoles = "1,2")
    VOMap<VOMap<Object>> simulateConditionalAccess(IAMUtil.TokenType tokenType, String curUser_zaid, List<String> ipAddress, List<ConditionalAccess> conditionalAccess) throws IAMException;
}
