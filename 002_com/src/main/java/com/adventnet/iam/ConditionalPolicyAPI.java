/*
 * Declares the administrative operations on an organization's conditional access policies and
 * organization IP address lists, extending the read operations declared in
 * ConditionalPolicyAgentCache. Each method carries access metadata for IAMAPIAccessHandler. Most
 * require the AUTHENTICATION_MANAGEMENT operation with allowed org roles "1,2" and mark their zaid
 * argument with zaidValidation. The two login-time lookups skip ACL validation and mark their
 * parameters loggable. _getConditionalPolicyList, _getOrgIPAddress and _getConditionalAccessLite
 * are underscore-prefixed counterparts of methods on the parent interface.
 */
package com.adventnet.iam;

import com.adventnet.iam.iterators.VOIterator;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.IAMAPIAccessHandler;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

@IAMAPIAccessHandler.APIDomain("ConditionalPolicyAPI")
public interface ConditionalPolicyAPI extends ConditionalPolicyAgentCache {

    
    /**
     * Declares only the restrict role value, without the AUTHENTICATION_MANAGEMENT operation or
     * org-role list that the methods below carry.
     */
    @IAMAPIAccessHandler.RoleConfig("restrict")
    List<String> getConditionalPolicyOrder(@IAMAPIAccessHandler.zaidValidation String zaid) throws IAMException;

    /**
     * The UseVOIterator annotation names getConditionalPolicyUsers of ConditionalPolicyAgentCache,
     * whose start index and limit parameters page through the users this iterator yields.
     */
    @IAMAPIAccessHandler.RoleConfig(value="restrict",operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT, allowedOrgRoles = "1,2")
    @VOIterator.UseVOIterator(type = "method", name= "com.adventnet.iam.ConditionalPolicyAgentCache.getConditionalPolicyUsers" )
    Iterator<PolicyUser> getConditionalPolicyUserIterator(@IAMAPIAccessHandler.zaidValidation String zaid, String policyId) throws IAMException;

    /**
     * Takes an explicit list of policy ids, as getConditionalPolicyList in the parent interface
     * does.
     */
    @IAMAPIAccessHandler.RoleConfig(value="restrict",operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT, allowedOrgRoles = "1,2")
    List<ConditionalPolicy> _getConditionalPolicyList(@IAMAPIAccessHandler.zaidValidation String zaid, List<String> policyIds) throws IAMException;

    @IAMAPIAccessHandler.RoleConfig(value="restrict",operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT, allowedOrgRoles = "1,2")
    void updateConditionalPolicyOrder(@IAMAPIAccessHandler.zaidValidation String zaid, List<String> order) throws IAMException;

    /**
     * Uses the parent-admin zaid annotation instead of zaidValidation. In one call it takes the
     * new policy values, a condition list, a list of condition types, users to add and ids of
     * users to remove.
     */
    @IAMAPIAccessHandler.RoleConfig(value="restrict",operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT, allowedOrgRoles = "1,2")
    boolean updateConditionalPolicy(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid,
        String policyId, ConditionalPolicy updateConditionalPolicy, List<ConditionalAccess> conditionList,
        List<ConditionalAccess.ConditionType> attributes, List<PolicyUser> addPolicyUsers, String[] removePolicyUsers)
        throws IAMException;

    /**
     * Takes the policy, its conditions and its users together, so all three are handed over in a
     * single call.
     */
    @IAMAPIAccessHandler.RoleConfig(value="restrict",operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT, allowedOrgRoles = "1,2")
    String addConditionalPolicy(@IAMAPIAccessHandler.zaidValidation String zaid, ConditionalPolicy conditionalPolicy, List<ConditionalAccess> accessList, List<PolicyUser> policyUsers) throws IAMException;

    @IAMAPIAccessHandler.RoleConfig(value="restrict",operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT, allowedOrgRoles = "1,2")
    boolean deleteConditionalPolicy(@IAMAPIAccessHandler.zaidValidation String zaid, String policyId) throws IAMException;

    @IAMAPIAccessHandler.RoleConfig(value="restrict",operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT, allowedOrgRoles = "1,2")
    String addOrgIPAddress(@IAMAPIAccessHandler.zaidValidation String zaid, List<IPRange> ipList) throws IAMException;
    
    /**
     * Under one ipId and name, ranges to update and new ranges arrive as separate lists.
     */
    @IAMAPIAccessHandler.RoleConfig(value="restrict",operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT, allowedOrgRoles = "1,2")
    boolean updateOrgIPAddress(@IAMAPIAccessHandler.zaidValidation String zaid, String ipId, String ipName, List<IPRange> updateIpList, List<IPRange> newIpList) throws IAMException;
    
    /**
     * Deletes several address entries at once by id.
     */
    @IAMAPIAccessHandler.RoleConfig(value="restrict",operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT, allowedOrgRoles = "1,2")
    boolean deleteOrgIPAddress(@IAMAPIAccessHandler.zaidValidation String zaid, String[] idsToDelete) throws IAMException;

    @IAMAPIAccessHandler.RoleConfig(value="restrict",operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT, allowedOrgRoles = "1,2")
    List<IPRange> _getOrgIPAddress(@IAMAPIAccessHandler.zaidValidation String zaid, List<String> ipIds) throws IAMException;

    /**
     * Skips ACL validation, and its zaid carries no zaidValidation annotation, unlike most methods
     * here.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig(value="restrict", validateACL = false)
    String getConditionalPolicyLastModifiedTime(String zaid) throws IAMException; 

    /**
     * Same parameter list as getConditionalAccessLite in ConditionalPolicyAgentCache, under an
     * underscore-prefixed name and with the same ACL and logging annotations.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig(value="restrict", validateACL = false)
    ConditionalAccessLite _getConditionalAccessLite(String loginName, String luid,boolean isPrimary,IAMUtil.TokenType tokenType, String clientIP, Map<String, Object> requestParams,long start) throws IAMException;
    
    /**
     * Write side of isConditionalAccessIPIteratable in the parent interface, but gated by
     * AUTHENTICATION_MANAGEMENT instead of skipping ACL validation.
     */
    @IAMAPIAccessHandler.RoleConfig(value="restrict", operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT, allowedOrgRoles = "1,2")
    void setConditionalAccessIPIteratable(@IAMAPIAccessHandler.zaidValidation String zaId,boolean status) throws IAMException;
}
