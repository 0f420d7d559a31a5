/*
 * Declares the service contract for unified groups: creating public, private, department,
 * regulated and smart groups; editing a group's name, description, logo, mail, status, policies
 * and properties; managing members, invitations, super admins, sub-group links and service sync
 * entries; and reading groups or members through iterators. Every method declares IAMException and
 * carries a @RoleConfig, and all but four also carry a @UnifiedGroupRoleConfig that pairs an API
 * type with the org policy and group policy for that operation. Each method's first parameter is
 * tagged @zaid for an org id or @zgid for a group id. The iterator methods name methods of the
 * inherited UnifiedGroupAPIAgentCache by string, so those strings must track that type.
 */
package com.adventnet.iam;

import com.adventnet.iam.UnifiedGroupPolicyVO.UnifiedGroupPolicies;
import com.adventnet.iam.iterators.VOIterator;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.IAMAPIAccessHandler.APIDomain;
import com.zoho.accounts.IAMAPIAccessHandler.EnableTransaction;
import com.zoho.accounts.IAMAPIAccessHandler.LoggableInvokerParam;
import com.zoho.accounts.IAMAPIAccessHandler.ReAuth;
import com.zoho.accounts.IAMAPIAccessHandler.RoleConfig;
import com.zoho.accounts.IAMAPIAccessHandler.UnifiedGroupRoleConfig;
import com.zoho.accounts.IAMAPIAccessHandler.secret;
import com.zoho.accounts.IAMAPIAccessHandler.zaid;
import com.zoho.accounts.IAMAPIAccessHandler.zgid;
import com.zoho.accounts.PhotoUtil.Permission;
import com.zoho.accounts.SmartGroupFormulaProto;
import com.zoho.resource.Criteria;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@APIDomain("UnifiedGroupAPI")
public interface UnifiedGroupAPI extends UnifiedGroupAPIAgentCache
{
    @EnableTransaction
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.GROUP_CREATION_API,orgPolicies = OrgPolicy.Policy.CREATE_UNIFIED_PUBLIC_GROUP,groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.DEFAULT_POLICY, supportedIAMRoles = {"IAMAdmininistrator","IAMSupportAdmin"})
    String createPublicGroup(@zaid String orgId,String name, String description, String grantedBy, boolean logSupport) throws IAMException;
    
    /**
     * Identical in shape and annotations to createPublicGroup except for the org policy
     * CREATE_UNIFIED_PRIVATE_GROUP. Both take name, description and grantedBy as consecutive
     * Strings, so a call that swaps two of them still compiles.
     */
    @EnableTransaction
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.GROUP_CREATION_API,orgPolicies = OrgPolicy.Policy.CREATE_UNIFIED_PRIVATE_GROUP,groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.DEFAULT_POLICY, supportedIAMRoles = {"IAMAdmininistrator","IAMSupportAdmin"})
    String createPrivateGroup(@zaid String orgId,String name, String description, String grantedBy, boolean logSupport) throws IAMException;
    
    /**
     * departmentId sits between description and grantedBy. All five leading parameters are
     * Strings, so the compiler cannot catch an argument placed in the wrong slot; for example,
     * passing grantedBy in the fourth position compiles cleanly.
     */
    @EnableTransaction
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.GROUP_CREATION_API,orgPolicies = OrgPolicy.Policy.CREATE_UNIFIED_DEPARTMENT_GROUP,groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.DEFAULT_POLICY, supportedIAMRoles = {"IAMAdmininistrator","IAMSupportAdmin"})
    String createDepartmentGroup(@zaid String orgId, String name, String description,String departmentId, String grantedBy, boolean logSupport) throws IAMException;
    
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.GROUP_CREATION_API,orgPolicies = OrgPolicy.Policy.CREATE_UNIFIED_DEPARTMENT_GROUP,groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.DEFAULT_POLICY, supportedIAMRoles = {"IAMAdmininistrator","IAMSupportAdmin"})
    Map<String,List<String>> createDepartmentGroupWithMembers(@zaid String orgId,String name, String description,String departmentId, String grantedBy, boolean logSupport, Set<String> owners, Set<String> superAdmins, Set<String> admins, Set<String> members) throws IAMException;
    
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.GROUP_CREATION_API,orgPolicies = OrgPolicy.Policy.CREATE_UNIFIED_PUBLIC_GROUP,groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.DEFAULT_POLICY, supportedIAMRoles = {"IAMAdmininistrator","IAMSupportAdmin"})
    Map<String,List<String>> createPublicGroupWithMembers(@zaid String orgId,String name, String description, String grantedBy, boolean logSupport, Set<String> owners, Set<String> superAdmins, Set<String> admins, Set<String> members) throws IAMException;
    
    /**
     * Private counterpart of createPublicGroupWithMembers. The only change in its configuration is
     * the org policy CREATE_UNIFIED_PRIVATE_GROUP. The Set parameters keep the same owner, super
     * admin, admin, member order.
     */
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.GROUP_CREATION_API,orgPolicies = OrgPolicy.Policy.CREATE_UNIFIED_PRIVATE_GROUP,groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.DEFAULT_POLICY, supportedIAMRoles = {"IAMAdmininistrator","IAMSupportAdmin"})
    Map<String,List<String>>createPrivateGroupWithMembers(@zaid String orgId,String name, String description, String grantedBy, boolean logSupport, Set<String> owners, Set<String> superAdmins, Set<String> admins, Set<String> members) throws IAMException;
    
    /**
     * Carries exactly the same annotations as createPublicGroup, including the org policy
     * CREATE_UNIFIED_PUBLIC_GROUP. Nothing in the access configuration separates regulated public
     * groups from ordinary ones.
     */
    @EnableTransaction
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.GROUP_CREATION_API,orgPolicies = OrgPolicy.Policy.CREATE_UNIFIED_PUBLIC_GROUP,groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.DEFAULT_POLICY, supportedIAMRoles = {"IAMAdmininistrator","IAMSupportAdmin"})
    String createRegulatedPublicGroup(@zaid String orgId,String name, String description, String grantedBy, boolean logSupport) throws IAMException;
    
    /**
     * Mirrors createPrivateGroup annotation for annotation. Regulated and ordinary private
     * creation are gated by the same org policy, CREATE_UNIFIED_PRIVATE_GROUP.
     */
    @EnableTransaction
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.GROUP_CREATION_API,orgPolicies = OrgPolicy.Policy.CREATE_UNIFIED_PRIVATE_GROUP,groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.DEFAULT_POLICY, supportedIAMRoles = {"IAMAdmininistrator","IAMSupportAdmin"})
    String createRegulatedPrivateGroup(@zaid String orgId,String name, String description, String grantedBy, boolean logSupport) throws IAMException;
    
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.GROUP_CREATION_API,orgPolicies = OrgPolicy.Policy.CREATE_UNIFIED_PUBLIC_GROUP,groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.DEFAULT_POLICY, supportedIAMRoles = {"IAMAdmininistrator","IAMSupportAdmin"})
    Map<String,List<String>>createRegulatedPublicGroupWithMembers(@zaid String orgId,String name, String description, String grantedBy, boolean logSupport, Set<String> owners, Set<String> superAdmins, Set<String> admins, Set<String> members) throws IAMException;
    
    /**
     * The second Set is named superAdminIds here, where the sibling methods use superAdmins. It
     * holds the same position, so callers pass it in the same slot.
     */
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.GROUP_CREATION_API,orgPolicies = OrgPolicy.Policy.CREATE_UNIFIED_PRIVATE_GROUP,groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.DEFAULT_POLICY, supportedIAMRoles = {"IAMAdmininistrator","IAMSupportAdmin"})
    Map<String,List<String>>createRegulatedPrivateGroupWithMembers(@zaid String orgId,String name, String description, String grantedBy, boolean logSupport, Set<String> owners, Set<String> superAdminIds, Set<String> admins, Set<String> members) throws IAMException;
    
    /**
     * Group-scoped update. UPDATE_UNIFIED_GROUP_DETAILS is the group policy shared by the name,
     * description and all three logo methods. Unlike the creation methods, it lists no
     * supportedIAMRoles.
     */
    @LoggableInvokerParam
    @RoleConfig(allowedOrgRoles="0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API,orgPolicies = OrgPolicy.Policy.DEFAULT_UNIFIED_GROUP_POLICY,groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.UPDATE_UNIFIED_GROUP_DETAILS)
    boolean updateGroupName(@zgid String groupId, String name) throws IAMException;
    
    /**
     * Same configuration as updateGroupName, so any permission change to
     * UPDATE_UNIFIED_GROUP_DETAILS affects both together.
     */
    @LoggableInvokerParam
    @RoleConfig(allowedOrgRoles="0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API,orgPolicies = OrgPolicy.Policy.DEFAULT_UNIFIED_GROUP_POLICY,groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.UPDATE_UNIFIED_GROUP_DETAILS)
    boolean updateGroupDescription(@zgid String groupId, String description) throws IAMException;

    @LoggableInvokerParam
    @RoleConfig(allowedOrgRoles = "0,1,2",value="restrict")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API,orgPolicies = OrgPolicy.Policy.DEFAULT_UNIFIED_GROUP_POLICY,groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.UPDATE_UNIFIED_GROUP_DETAILS)
    boolean updateGroupLogoPermission(@zgid String groupId, Permission permission) throws IAMException;
    
    /**
     * Takes the Permission and the raw image bytes in one call, and carries the same "restrict"
     * value as updateGroupLogoPermission.
     */
    @LoggableInvokerParam
    @RoleConfig(allowedOrgRoles = "0,1,2",value="restrict")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API,orgPolicies = OrgPolicy.Policy.DEFAULT_UNIFIED_GROUP_POLICY,groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.UPDATE_UNIFIED_GROUP_DETAILS)
    boolean updateGroupLogo(@zgid String groupId, Permission permission,byte[] imageBytes) throws IAMException;
    
    @LoggableInvokerParam
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API,orgPolicies = OrgPolicy.Policy.DEFAULT_UNIFIED_GROUP_POLICY,groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.UPDATE_UNIFIED_GROUP_DETAILS)
    boolean deleteGroupLogo(@zgid String groupId) throws IAMException;

    
    @LoggableInvokerParam
    @RoleConfig(value = "restrict")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API,orgPolicies = OrgPolicy.Policy.DEFAULT_UNIFIED_GROUP_POLICY,groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.UPDATE_UNIFIED_GROUP_DETAILS)
    boolean deleteGroupLogoMeta(@zgid String groupId) throws IAMException;
    
    @LoggableInvokerParam
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API,orgPolicies = OrgPolicy.Policy.DEFAULT_UNIFIED_GROUP_POLICY,groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.PERFORM_GROUP_MAIL_OPERATIONS)
    boolean addGroupMail(@zgid String groupId, @secret String password) throws IAMException;
    
    @LoggableInvokerParam
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API,orgPolicies = OrgPolicy.Policy.DEFAULT_UNIFIED_GROUP_POLICY,groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.PERFORM_GROUP_MAIL_OPERATIONS)
    boolean updateGroupMail(@zgid String groupId, @secret String oldPassword, @secret String newPassword) throws IAMException;
    
    @LoggableInvokerParam
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API,orgPolicies = OrgPolicy.Policy.DEFAULT_UNIFIED_GROUP_POLICY,groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.PERFORM_GROUP_MAIL_OPERATIONS)
    boolean deleteGroupMail(@zgid String groupId, @secret String password) throws IAMException;
    
    @EnableTransaction
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API,orgPolicies = OrgPolicy.Policy.DEFAULT_UNIFIED_GROUP_POLICY,groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.DELETE_UNIFIED_GROUP, supportedIAMRoles = {"IAMAdmininistrator","IAMSupportAdmin"})
    boolean deleteGroupAndSubGroups(@zgid String groupId) throws IAMException;
    
    @LoggableInvokerParam
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API,orgPolicies = OrgPolicy.Policy.DEFAULT_UNIFIED_GROUP_POLICY,groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.DELETE_UNIFIED_GROUP, supportedIAMRoles = {"IAMAdmininistrator","IAMSupportAdmin"})
    VOMap<IAMException.IAMErrorCode> deleteGroups(@zaid String orgId, String[] groupIds) throws IAMException;

    /**
     * Declared with the same annotations and policies as deleteGroupAndSubGroups, so the access
     * configuration does not distinguish the two.
     */
    @EnableTransaction
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API,orgPolicies = OrgPolicy.Policy.DEFAULT_UNIFIED_GROUP_POLICY,groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.DELETE_UNIFIED_GROUP, supportedIAMRoles = {"IAMAdmininistrator","IAMSupportAdmin"})
    boolean deleteGroupAndUnlinkAllSubGroups(@zgid String groupId) throws IAMException;
    
    /**
     * Takes an AccountsConstants.UnifiedGroupStatus and uses the group policy
     * UPDATE_UNIFIED_GROUP_STATUS. Smart groups have their own updateSmartGroupStatus under a
     * different group policy.
     */
    @EnableTransaction
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API,orgPolicies = OrgPolicy.Policy.DEFAULT_UNIFIED_GROUP_POLICY,groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.UPDATE_UNIFIED_GROUP_STATUS, supportedIAMRoles = {"IAMAdmininistrator","IAMSupportAdmin"})
    boolean updateGroupStatus(@zgid String groupId, AccountsConstants.UnifiedGroupStatus status) throws IAMException;
    
    /**
     * An UPDATE_OR_SUBRESOURCE_API call whose org policy is CREATE_UNIFIED_PUBLIC_GROUP, the same
     * one named by createPublicGroup, paired with group policy DEFAULT_POLICY.
     */
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API,orgPolicies = OrgPolicy.Policy.CREATE_UNIFIED_PUBLIC_GROUP,groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.DEFAULT_POLICY, supportedIAMRoles = {"IAMAdmininistrator","IAMSupportAdmin"})
    boolean makeGroupPublic(@zgid String groupId) throws IAMException;
    
    /**
     * Mirror of makeGroupPublic using the org policy CREATE_UNIFIED_PRIVATE_GROUP.
     */
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API,orgPolicies = OrgPolicy.Policy.CREATE_UNIFIED_PRIVATE_GROUP,groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.DEFAULT_POLICY, supportedIAMRoles = {"IAMAdmininistrator","IAMSupportAdmin"})
    boolean makeGroupPrivate(@zgid String groupId) throws IAMException;
    
    /**
     * Parameter order is userId, then grantedBy, then role. addUsersToGroup puts grantedBy before
     * the user Set, so the two do not line up positionally.
     */
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API,orgPolicies = OrgPolicy.Policy.DEFAULT_UNIFIED_GROUP_POLICY,groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.ADD_UNIFIED_GROUP_MEMBER, supportedIAMRoles = {"IAMAdmininistrator","IAMSupportAdmin"})
    boolean addUserToGroup(@zgid String groupId, String userId, String grantedBy, AccountsConstants.UnifiedGroupMemberRole role) throws IAMException;
    
    /**
     * Batch form with the same policies as addUserToGroup. It takes grantedBy before the Set of
     * user ids and returns a Set<String> rather than a boolean.
     */
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API,orgPolicies = OrgPolicy.Policy.DEFAULT_UNIFIED_GROUP_POLICY,groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.ADD_UNIFIED_GROUP_MEMBER, supportedIAMRoles = {"IAMAdmininistrator","IAMSupportAdmin"})
    Set<String> addUsersToGroup(@zgid String groupId, String grantedBy, Set<String> userIds, AccountsConstants.UnifiedGroupMemberRole role) throws IAMException;
    
    /**
     * Uses its own pair of policies, ADD_EXTERNAL_MEMBER_TO_UNIFIED_GROUPS and
     * ADD_EXTERNAL_MEMBER_TO_GROUP. The person is identified by primaryMail and displayName
     * instead of a user id.
     */
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API,orgPolicies = OrgPolicy.Policy.ADD_EXTERNAL_MEMBER_TO_UNIFIED_GROUPS,groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.ADD_EXTERNAL_MEMBER_TO_GROUP, supportedIAMRoles = {"IAMAdmininistrator","IAMSupportAdmin"})
    boolean addExternalUserToGroup(@zgid String groupId, String primaryMail, String displayName) throws IAMException;
    
    @LoggableInvokerParam
    @RoleConfig(allowedOrgRoles = "1,2",operation=AccountsConstants.AppRoleOperation.UNIFIED_GROUP_MANAGEMENT)
    boolean updateDepartmentHead(@zgid String groupId,String newDeptHeadId) throws IAMException;

    @EnableTransaction
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API,orgPolicies = OrgPolicy.Policy.DEFAULT_UNIFIED_GROUP_POLICY,groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.DELETE_UNIFIED_GROUP_MEMBER, supportedIAMRoles = {"IAMAdmininistrator","IAMSupportAdmin"})
    boolean deleteGroupMember(@zgid String groupId, String userId) throws IAMException;
    
    /**
     * The Set parameter is named userId even though it carries several ids. The method returns a
     * Set<String>.
     */
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API,orgPolicies = OrgPolicy.Policy.DEFAULT_UNIFIED_GROUP_POLICY,groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.DELETE_UNIFIED_GROUP_MEMBER, supportedIAMRoles = {"IAMAdmininistrator","IAMSupportAdmin"})
    Set<String> deleteGroupMembers(@zgid String groupId, Set<String> userId) throws IAMException;
    
    @EnableTransaction
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API,orgPolicies = OrgPolicy.Policy.DEFAULT_UNIFIED_GROUP_POLICY,groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.UPDATE_UNIFIED_GROUP_MEMBER_ROLE, supportedIAMRoles = {"IAMAdmininistrator","IAMSupportAdmin"})
    boolean updateGroupMemberRole(@zgid String groupId, String userId, AccountsConstants.UnifiedGroupMemberRole role) throws IAMException;
    
    /**
     * Status counterpart of updateGroupMemberRole, using the separate group policy
     * UPDATE_UNIFIED_GROUP_MEMBER_STATUS.
     */
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API,orgPolicies = OrgPolicy.Policy.DEFAULT_UNIFIED_GROUP_POLICY,groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.UPDATE_UNIFIED_GROUP_MEMBER_STATUS, supportedIAMRoles = {"IAMAdmininistrator","IAMSupportAdmin"})
    boolean updateGroupMemberStatus(@zgid String groupId, String userId, AccountsConstants.UnifiedGroupMemberStatus status) throws IAMException;
    
    /**
     * All four policy methods share the group policy PERFORM_UNIFIED_GROUP_POLICY_OPERATIONS. The
     * policy is chosen by UnifiedGroupPolicies enum constant, and its value is passed as a String.
     */
    @LoggableInvokerParam
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API,orgPolicies = OrgPolicy.Policy.DEFAULT_UNIFIED_GROUP_POLICY,groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.PERFORM_UNIFIED_GROUP_POLICY_OPERATIONS)
    boolean addGroupPolicy(@zgid String groupId,UnifiedGroupPolicies policy,String policyValue) throws IAMException;
    
    /**
     * Has the same parameter list as addGroupPolicy, so only the method name decides between
     * adding and updating a value.
     */
    @LoggableInvokerParam
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API,orgPolicies = OrgPolicy.Policy.DEFAULT_UNIFIED_GROUP_POLICY,groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.PERFORM_UNIFIED_GROUP_POLICY_OPERATIONS)
    boolean updateGroupPolicyValue(@zgid String groupId,UnifiedGroupPolicies policy,String policyValue) throws IAMException;
    
    /**
     * Toggles a policy with a boolean instead of a String value.
     */
    @LoggableInvokerParam
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API,orgPolicies = OrgPolicy.Policy.DEFAULT_UNIFIED_GROUP_POLICY,groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.PERFORM_UNIFIED_GROUP_POLICY_OPERATIONS)
    boolean updateGroupPolicyStatus(@zgid String groupId,UnifiedGroupPolicies policy,boolean isEnabled) throws IAMException;
    
    /**
     * Takes only the group id and the policy constant.
     */
    @LoggableInvokerParam
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API,orgPolicies = OrgPolicy.Policy.DEFAULT_UNIFIED_GROUP_POLICY,groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.PERFORM_UNIFIED_GROUP_POLICY_OPERATIONS)
    boolean deleteGroupPolicy(@zgid String groupId,UnifiedGroupPolicies policy) throws IAMException;

    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API,orgPolicies = OrgPolicy.Policy.DEFAULT_UNIFIED_GROUP_POLICY,groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.PERFORM_UNIFIED_GROUP_PROPERTY_OPERATIONS, supportedIAMRoles = {"IAMAdmininistrator","IAMSupportAdmin"})
    boolean addGroupProperty(@zgid String groupId, String key, String value) throws IAMException;
    
    /**
     * Same signature and annotations as addGroupProperty.
     */
    @RoleConfig(allowedOrgRoles = "0,1,2") 
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API,orgPolicies = OrgPolicy.Policy.DEFAULT_UNIFIED_GROUP_POLICY,groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.PERFORM_UNIFIED_GROUP_PROPERTY_OPERATIONS, supportedIAMRoles = {"IAMAdmininistrator","IAMSupportAdmin"})
    boolean updateGroupPropertyValue(@zgid String groupId, String key, String value) throws IAMException;
    
    /**
     * Removes by key and shares the property group policy.
     */
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API,orgPolicies = OrgPolicy.Policy.DEFAULT_UNIFIED_GROUP_POLICY,groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.PERFORM_UNIFIED_GROUP_PROPERTY_OPERATIONS, supportedIAMRoles = {"IAMAdmininistrator","IAMSupportAdmin"})
    boolean deleteGroupProperty(@zgid String groupId, String key) throws IAMException;
    
    @EnableTransaction
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.SUB_GROUP_CREATION_API,orgPolicies = {OrgPolicy.Policy.ADD_UNIFIED_SUB_GROUP, OrgPolicy.Policy.CREATE_UNIFIED_PUBLIC_GROUP},groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.ADD_UNIFIED_SUB_GROUP, supportedIAMRoles = {"IAMAdmininistrator","IAMSupportAdmin"})
    String addPublicIAMSubGroup(@zgid String groupId, String name, String description, String grantedBy, boolean logSupport) throws IAMException;
    
    /**
     * Private sub-group creation. It pairs ADD_UNIFIED_SUB_GROUP with
     * CREATE_UNIFIED_PRIVATE_GROUP.
     */
    @EnableTransaction
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.SUB_GROUP_CREATION_API,orgPolicies = {OrgPolicy.Policy.ADD_UNIFIED_SUB_GROUP,OrgPolicy.Policy.CREATE_UNIFIED_PRIVATE_GROUP},groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.ADD_UNIFIED_SUB_GROUP, supportedIAMRoles = {"IAMAdmininistrator","IAMSupportAdmin"})
    String addPrivateIAMSubGroup(@zgid String groupId, String name, String description, String grantedBy, boolean logSupport) throws IAMException;
    
    /**
     * Annotated identically to addPublicIAMSubGroup, so regulated and ordinary public sub-groups
     * share one access configuration.
     */
    @EnableTransaction
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.SUB_GROUP_CREATION_API,orgPolicies = {OrgPolicy.Policy.ADD_UNIFIED_SUB_GROUP,OrgPolicy.Policy.CREATE_UNIFIED_PUBLIC_GROUP},groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.ADD_UNIFIED_SUB_GROUP, supportedIAMRoles = {"IAMAdmininistrator","IAMSupportAdmin"})
    String addPublicRegulatedIAMSubGroup(@zgid String groupId, String name, String description, String grantedBy, boolean logSupport) throws IAMException;
    
    /**
     * Annotated identically to addPrivateIAMSubGroup.
     */
    @EnableTransaction
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.SUB_GROUP_CREATION_API,orgPolicies = {OrgPolicy.Policy.ADD_UNIFIED_SUB_GROUP,OrgPolicy.Policy.CREATE_UNIFIED_PRIVATE_GROUP},groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.ADD_UNIFIED_SUB_GROUP, supportedIAMRoles = {"IAMAdmininistrator","IAMSupportAdmin"})
    String addPrivateRegulatedIAMSubGroup(@zgid String groupId, String name, String description, String grantedBy, boolean logSupport) throws IAMException;
    
    /**
     * Pairs ADD_UNIFIED_SUB_GROUP with CREATE_UNIFIED_DEPARTMENT_GROUP. The parameter in
     * grantedBy's position is named addedBy here, with deptId just before it; all five Strings are
     * positional.
     */
    @EnableTransaction
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.SUB_GROUP_CREATION_API,orgPolicies = {OrgPolicy.Policy.ADD_UNIFIED_SUB_GROUP,OrgPolicy.Policy.CREATE_UNIFIED_DEPARTMENT_GROUP}, groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.ADD_UNIFIED_SUB_GROUP, supportedIAMRoles = {"IAMAdmininistrator","IAMSupportAdmin"}) //No I18N
    String addDepartmentSubGroup(@zgid String groupId, String deptGroupName, String deptGroupDescription, String deptId, String addedBy,
        boolean logSupport) throws IAMException;
    
    /**
     * Linking uses SUB_GROUP_CREATION_API with only ADD_UNIFIED_SUB_GROUP as its org and group
     * policy.
     */
    @EnableTransaction
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.SUB_GROUP_CREATION_API,orgPolicies = OrgPolicy.Policy.ADD_UNIFIED_SUB_GROUP, groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.ADD_UNIFIED_SUB_GROUP, supportedIAMRoles = {"IAMAdmininistrator","IAMSupportAdmin"})
    boolean linkSubGroupToGroup(@zgid String groupId, String subGroupId) throws IAMException;
    
    /**
     * Array form of linkSubGroupToGroup. It returns a single boolean for the whole array.
     */
    @EnableTransaction
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.SUB_GROUP_CREATION_API,orgPolicies = OrgPolicy.Policy.ADD_UNIFIED_SUB_GROUP, groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.ADD_UNIFIED_SUB_GROUP, supportedIAMRoles = {"IAMAdmininistrator","IAMSupportAdmin"})
    boolean linkSubGroupsToGroup(@zgid String groupId,String[] subGroupIds) throws IAMException;
    
    /**
     * Unlinking is gated by the same ADD_UNIFIED_SUB_GROUP policies and API type as linking.
     */
    @EnableTransaction
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.SUB_GROUP_CREATION_API,orgPolicies = OrgPolicy.Policy.ADD_UNIFIED_SUB_GROUP, groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.ADD_UNIFIED_SUB_GROUP, supportedIAMRoles = {"IAMAdmininistrator","IAMSupportAdmin"})
    boolean unlinkSubGroupFromGroup(@zgid String groupId,String subGroupId) throws IAMException;
    
    @EnableTransaction
    @RoleConfig(allowedOrgRoles = "0,1,2")
    boolean convertDepartmentToPublicIAMGroup(@zgid String deptId) throws IAMException;
    
    /**
     * Private counterpart of convertDepartmentToPublicIAMGroup, with the same annotations.
     */
    @EnableTransaction
    @RoleConfig(allowedOrgRoles = "0,1,2")
    boolean convertDepartmentToPrivateIAMGroup(@zgid String deptId) throws IAMException;
    
    @EnableTransaction
    @RoleConfig(allowedOrgRoles = "0,1,2")
    boolean convertIAMGroupToDepartment(@zgid String groupId, String departMentId) throws IAMException;

    @LoggableInvokerParam(secretParams = true)
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API,orgPolicies = OrgPolicy.Policy.DEFAULT_UNIFIED_GROUP_POLICY,groupPolicies = UnifiedGroupPolicies.INVITE_USERS_TO_UNIFIED_GROUP)
    List<String> inviteUsersToGroup(@zgid String groupId,@secret List<String> emails, AccountsConstants.UnifiedGroupMemberRole inviteRole, int daysToExpiry, String grantedBy, String subject, String message) throws IAMException;

    @LoggableInvokerParam(secretParams = true)
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API,orgPolicies = OrgPolicy.Policy.DEFAULT_UNIFIED_GROUP_POLICY,groupPolicies = UnifiedGroupPolicies.DELETE_UNIFIED_GROUP_MEMBER)
    boolean deletePrivateInvitation(@zgid String groupId,@secret String token,String requestId) throws IAMException;

    /**
     * Overload of inviteUsersToGroup that takes a VOMap<List<String>> instead of an email list
     * plus one role. It has six parameters against seven, so a call with null in the second slot
     * still resolves to exactly one overload.
     */
    @LoggableInvokerParam(secretParams = true)
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API,orgPolicies = OrgPolicy.Policy.DEFAULT_UNIFIED_GROUP_POLICY,groupPolicies = UnifiedGroupPolicies.INVITE_USERS_TO_UNIFIED_GROUP)
    List<String> inviteUsersToGroup(@zgid String groupId,@secret VOMap<List<String>> inviteData, int daysToExpiry, String grantedBy, String subject, String message) throws IAMException;
    
    @LoggableInvokerParam
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.GROUP_CREATION_API,orgPolicies = OrgPolicy.Policy.CREATE_UNIFIED_IAM_SMART_GROUP,groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.DEFAULT_POLICY)
    String createSmartIAMGroup(@zaid String orgId,String name, String description, String grantedBy, boolean logSupport,List<SmartGroupFormulaProto.SmartGroupFormulaRoleMapper> smartGroupFormulas) throws IAMException;

    @ReAuth
    @LoggableInvokerParam
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API,orgPolicies = OrgPolicy.Policy.DEFAULT_UNIFIED_GROUP_POLICY,groupPolicies = UnifiedGroupPolicies.PERFORM_SMART_FORMULA_OPERATIONS)
    List<UnifiedGroupSmartFormulaVO> updateSmartIAMGroupFormualae(@zgid String groupId,List<SmartGroupFormulaProto.SmartGroupFormulaRoleMapper> smartGroupFormulas) throws IAMException;

    /**
     * The only void method here. Its org policy is CREATE_UNIFIED_IAM_SMART_GROUP even though the
     * API type is an update.
     */
    @LoggableInvokerParam
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API,orgPolicies = OrgPolicy.Policy.CREATE_UNIFIED_IAM_SMART_GROUP,groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.PERFORM_SMART_FORMULA_OPERATIONS)
    void retriggerSmartGroupOrgUserSync(@zgid String groupId) throws IAMException;

    /**
     * Unlike addUserToGroup, it takes no grantedBy. It is gated by PERFORM_SMART_GROUP_OPERATIONS.
     */
    @LoggableInvokerParam
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API,orgPolicies = OrgPolicy.Policy.DEFAULT_UNIFIED_GROUP_POLICY,groupPolicies = UnifiedGroupPolicies.PERFORM_SMART_GROUP_OPERATIONS)
    boolean addUserToSmartGroup(@zgid String groupId, String userId, AccountsConstants.UnifiedGroupMemberRole role) throws IAMException;
    
    /**
     * Takes an array and returns a List<String>, whereas addUsersToGroup uses Sets for both.
     */
    @LoggableInvokerParam
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API,orgPolicies = OrgPolicy.Policy.DEFAULT_UNIFIED_GROUP_POLICY,groupPolicies = UnifiedGroupPolicies.PERFORM_SMART_GROUP_OPERATIONS)
    List<String> addUsersToSmartGroup(@zgid String groupId, String[] userId, AccountsConstants.UnifiedGroupMemberRole role) throws IAMException;
    
    /**
     * UDPATE_STATUS_OR_DELETE_SMART_GROUP is referenced exactly as the enum spells it. The same
     * constant gates both smart group delete methods.
     */
    @LoggableInvokerParam
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API,orgPolicies = OrgPolicy.Policy.DEFAULT_UNIFIED_GROUP_POLICY,groupPolicies = UnifiedGroupPolicies.UDPATE_STATUS_OR_DELETE_SMART_GROUP)
    boolean updateSmartGroupStatus(@zgid String groupId, AccountsConstants.UnifiedGroupStatus status) throws IAMException;
    
    /**
     * Covers role changes for manually added smart group members, under
     * PERFORM_SMART_GROUP_OPERATIONS.
     */
    @LoggableInvokerParam
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API,orgPolicies = OrgPolicy.Policy.DEFAULT_UNIFIED_GROUP_POLICY,groupPolicies = UnifiedGroupPolicies.PERFORM_SMART_GROUP_OPERATIONS)
    boolean updateManuallyAddedSmartGroupMemberRole(@zgid String groupId, String userId, AccountsConstants.UnifiedGroupMemberRole role) throws IAMException;
    
    /**
     * Status counterpart of updateManuallyAddedSmartGroupMemberRole, with the same policies.
     */
    @LoggableInvokerParam
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API,orgPolicies = OrgPolicy.Policy.DEFAULT_UNIFIED_GROUP_POLICY,groupPolicies = UnifiedGroupPolicies.PERFORM_SMART_GROUP_OPERATIONS)
    boolean updateManuallyAddedSmartGroupMemberStatus(@zgid String groupId, String userId, AccountsConstants.UnifiedGroupMemberStatus status) throws IAMException;
    
    @EnableTransaction
    @LoggableInvokerParam
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API,orgPolicies = OrgPolicy.Policy.DEFAULT_UNIFIED_GROUP_POLICY,groupPolicies = UnifiedGroupPolicies.UDPATE_STATUS_OR_DELETE_SMART_GROUP)
    boolean deleteSmartGroupFromNonUserThreads(@zgid String groupId) throws IAMException;
    
    @ReAuth
    @EnableTransaction
    @LoggableInvokerParam
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API,orgPolicies = OrgPolicy.Policy.DEFAULT_UNIFIED_GROUP_POLICY,groupPolicies = UnifiedGroupPolicies.UDPATE_STATUS_OR_DELETE_SMART_GROUP)
    boolean deleteSmartGroup(@zgid String groupId) throws IAMException;
    
    @LoggableInvokerParam
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API,orgPolicies = OrgPolicy.Policy.DEFAULT_UNIFIED_GROUP_POLICY,groupPolicies = UnifiedGroupPolicies.PERFORM_SMART_GROUP_OPERATIONS)
    boolean deleteManuallyAddedSmartGroupMemberFromNonUserThread(@zgid String groupId, String userId) throws IAMException;
    
    @ReAuth
    @LoggableInvokerParam
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API,orgPolicies = OrgPolicy.Policy.DEFAULT_UNIFIED_GROUP_POLICY,groupPolicies = UnifiedGroupPolicies.PERFORM_SMART_GROUP_OPERATIONS)
    boolean deleteManuallyAddedSmartGroupMember(@zgid String groupId, String userId) throws IAMException;
    
    @LoggableInvokerParam
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API,orgPolicies = OrgPolicy.Policy.DEFAULT_UNIFIED_GROUP_POLICY,groupPolicies = UnifiedGroupPolicies.PERFORM_SMART_GROUP_OPERATIONS)
    List<String> deleteManuallyAddedSmartGroupmembersFromNonUserThread(@zgid String groupId, String[] userId) throws IAMException;
    
    @ReAuth
    @LoggableInvokerParam
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API,orgPolicies = OrgPolicy.Policy.DEFAULT_UNIFIED_GROUP_POLICY,groupPolicies = UnifiedGroupPolicies.PERFORM_SMART_GROUP_OPERATIONS)
    List<String> deleteManuallyAddedSmartGroupmembers(@zgid String groupId, String[] userId) throws IAMException;
    
    @ReAuth
    @LoggableInvokerParam
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API,orgPolicies = OrgPolicy.Policy.DEFAULT_UNIFIED_GROUP_POLICY,groupPolicies = UnifiedGroupPolicies.PERFORM_SMART_GROUP_OPERATIONS)
    List<String> deleteAllManuallyAddedSmartGroupMembers(@zgid String groupId) throws IAMException;
    
    /**
     * Takes a single SmartGroupFormula rather than the role-mapper list and returns a String. Its
     * group policy is DEFAULT_POLICY.
     */
    @LoggableInvokerParam
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API,orgPolicies = OrgPolicy.Policy.DEFAULT_UNIFIED_GROUP_POLICY,groupPolicies = UnifiedGroupPolicies.DEFAULT_POLICY)
    String convertSmartFormulaJSON(@zgid String groupId,SmartGroupFormulaProto.SmartGroupFormula smartFormula) throws IAMException;
    
    /**
     * Paired org and group policies PERFORM_SUPERADMIN_UPDATION and
     * PERFORM_UNIFIED_GROUP_SUPER_ADMIN_UPDATION. Smart groups use updateSmartGroupSuperAdmin
     * instead.
     */
    @EnableTransaction
    @LoggableInvokerParam
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API,orgPolicies = OrgPolicy.Policy.PERFORM_SUPERADMIN_UPDATION,groupPolicies = UnifiedGroupPolicies.PERFORM_UNIFIED_GROUP_SUPER_ADMIN_UPDATION)
    boolean updateSuperAdminForUnifiedGroup(@zgid String groupId,String userId,AccountsConstants.UnifiedGroupMemberRole role) throws IAMException;
    
    @ReAuth
    @EnableTransaction
    @LoggableInvokerParam
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API,orgPolicies = OrgPolicy.Policy.PERFORM_SUPERADMIN_UPDATION,groupPolicies = UnifiedGroupPolicies.UPDATE_SMART_GROUP_SUPER_ADMIN)
    boolean updateSmartGroupSuperAdmin(@zgid String groupId,String userId,AccountsConstants.UnifiedGroupMemberRole role) throws IAMException;

    /**
     * allowedOrgRoles is "1,2", leaving out the 0 that most methods list. The group policy is
     * DEFAULT_POLICY.
     */
    @EnableTransaction
    @LoggableInvokerParam
    @RoleConfig(allowedOrgRoles = "1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API,orgPolicies = OrgPolicy.Policy.PERFORM_SUPERADMIN_ADDITION,groupPolicies = UnifiedGroupPolicies.DEFAULT_POLICY)
    boolean addSuperAdmin(@zgid String groupId,String userId) throws IAMException;

    /**
     * Takes no user id, only the group. Like addSuperAdmin, it allows only "1,2".
     */
    @EnableTransaction
    @LoggableInvokerParam
    @RoleConfig(allowedOrgRoles = "1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API,orgPolicies = OrgPolicy.Policy.PERFORM_SUPERADMIN_DELETION,groupPolicies = UnifiedGroupPolicies.PERFORM_UNIFIED_GROUP_SUPER_ADMIN_UPDATION)
    boolean deleteSuperAdmin(@zgid String groupId) throws IAMException;
    
    /**
     * A GET_API call open to ALLOW_ORG_USER with DEFAULT_POLICY, returning a boolean.
     */
    @LoggableInvokerParam
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.GET_API,orgPolicies = OrgPolicy.Policy.ALLOW_ORG_USER,groupPolicies = UnifiedGroupPolicies.DEFAULT_POLICY)
    boolean isSmartGroupUnlocked(@zgid String groupId) throws IAMException;
    
    @EnableTransaction
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API,orgPolicies = OrgPolicy.Policy.DEFAULT_UNIFIED_GROUP_POLICY,groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.PERFORM_UNIFIED_GROUP_SYNC_OPERATIONS, supportedIAMRoles = {"IAMAdmininistrator","IAMSupportAdmin"})
    boolean addGroupServiceSyncEntry(@zgid String groupId, long serviceReferenceId, int serviceId, int syncOperation) throws IAMException;
    
    /**
     * Order is serviceId then referenceId, the reverse of addGroupServiceSyncEntry. Passing an int
     * value for the reference id still compiles because int widens to long.
     */
    @EnableTransaction
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API,orgPolicies = OrgPolicy.Policy.DEFAULT_UNIFIED_GROUP_POLICY,groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.PERFORM_UNIFIED_GROUP_SYNC_OPERATIONS, supportedIAMRoles = {"IAMAdmininistrator","IAMSupportAdmin"})
    boolean deleteGroupServiceSyncEntry(@zgid String groupId, int serviceId, long referenceId) throws IAMException;
    
    /**
     * Keeps the serviceId, referenceId order of deleteGroupServiceSyncEntry and adds a boolean
     * isEnable.
     */
    @EnableTransaction
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API,orgPolicies = OrgPolicy.Policy.DEFAULT_UNIFIED_GROUP_POLICY,groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.PERFORM_UNIFIED_GROUP_SYNC_OPERATIONS, supportedIAMRoles = {"IAMAdmininistrator","IAMSupportAdmin"})
    boolean updateGroupSyncServiceStatus(@zgid String groupId, int serviceId, long referenceId, boolean isEnable) throws IAMException;
    
    /**
     * Group-wide sync toggle with no service or reference id. It uses its own group policy,
     * UPDATE_UNIFIED_GROUP_SERVICE_SYNC.
     */
    @EnableTransaction
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API,orgPolicies = OrgPolicy.Policy.DEFAULT_UNIFIED_GROUP_POLICY,groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.UPDATE_UNIFIED_GROUP_SERVICE_SYNC, supportedIAMRoles = {"IAMAdmininistrator","IAMSupportAdmin"})
    boolean updateServiceSyncForGroup(@zgid String groupId, boolean isEnable) throws IAMException;
    
    /**
     * Org-scoped read gated by ALLOW_ORG_ADMIN. Its annotation names
     * UnifiedGroupAPIAgentCache.getAllGroupsInOrg as a string.
     */
    @LoggableInvokerParam
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.GET_API,orgPolicies = OrgPolicy.Policy.ALLOW_ORG_ADMIN,groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.DEFAULT_POLICY)
    @VOIterator.UseVOIterator(type = "method", name = "com.adventnet.iam.UnifiedGroupAPIAgentCache.getAllGroupsInOrg")
    Iterator<UnifiedGroupVO> getOrgGroupsIterator(@zaid String orgId) throws IAMException;
    
    /**
     * Names getGroupsByName by string and passes a partialName along with the org id.
     */
    @LoggableInvokerParam
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.GET_API,orgPolicies = OrgPolicy.Policy.ALLOW_ORG_ADMIN,groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.DEFAULT_POLICY)
    @VOIterator.UseVOIterator(type = "method", name = "com.adventnet.iam.UnifiedGroupAPIAgentCache.getGroupsByName")
    Iterator<UnifiedGroupVO> getGroupsByNameIterator(@zaid String orgId,String partialName) throws IAMException;
    
    /**
     * Though it lists one user's groups, it is org-scoped under ALLOW_ORG_ADMIN. It names
     * getAllGroupsOfUser.
     */
    @LoggableInvokerParam
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.GET_API,orgPolicies = OrgPolicy.Policy.ALLOW_ORG_ADMIN,groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.DEFAULT_POLICY)
    @VOIterator.UseVOIterator(type = "method", name = "com.adventnet.iam.UnifiedGroupAPIAgentCache.getAllGroupsOfUser")
    Iterator<UnifiedGroupVO> getUserGroupsIterator(@zaid String orgId,String userId) throws IAMException;

    /**
     * Adds a Criteria.Comparator to the name pattern and names getGroupsByNamesContainingPattern.
     */
    @LoggableInvokerParam
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.GET_API,orgPolicies = OrgPolicy.Policy.ALLOW_ORG_ADMIN,groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.DEFAULT_POLICY)
    @VOIterator.UseVOIterator(type = "method", name = "com.adventnet.iam.UnifiedGroupAPIAgentCache.getGroupsByNamesContainingPattern")
    Iterator<UnifiedGroupVO> getGroupsByNamePatternIterator(@zaid String orgId,String namePattern, Criteria.Comparator comparator) throws IAMException;
    
    /**
     * Member reads drop to ALLOW_ORG_USER with DEFAULT_POLICY. This one names
     * getAllMembersInGroup.
     */
    @LoggableInvokerParam
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.GET_API,orgPolicies = OrgPolicy.Policy.ALLOW_ORG_USER,groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.DEFAULT_POLICY)
    @VOIterator.UseVOIterator(type = "method", name = "com.adventnet.iam.UnifiedGroupAPIAgentCache.getAllMembersInGroup")
    Iterator<UnifiedGroupMemberVO> getGroupMembersIterator(@zgid String groupId) throws IAMException;
    
    /**
     * Filters by one role and names getGroupMembersWithRole.
     */
    @LoggableInvokerParam
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.GET_API,orgPolicies = OrgPolicy.Policy.ALLOW_ORG_USER,groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.DEFAULT_POLICY)
    @VOIterator.UseVOIterator(type = "method", name = "com.adventnet.iam.UnifiedGroupAPIAgentCache.getGroupMembersWithRole")
    Iterator<UnifiedGroupMemberVO> getGroupMembersWithRoleIterator(@zgid String groupId,AccountsConstants.UnifiedGroupMemberRole role) throws IAMException;

    /**
     * Group policy GET_APIS_ALLOW_GROUP_ADMIN. It names getManualMembersOfSmartGroup.
     */
    @LoggableInvokerParam
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.GET_API,orgPolicies = OrgPolicy.Policy.ALLOW_ORG_USER,groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.GET_APIS_ALLOW_GROUP_ADMIN)
    @VOIterator.UseVOIterator(type = "method", name = "com.adventnet.iam.UnifiedGroupAPIAgentCache.getManualMembersOfSmartGroup")
    Iterator<UnifiedGroupMemberVO> getSmartGroupManualMembersIterator(@zgid String groupId) throws IAMException;
    
    /**
     * The named target getGroupMemberBasedOnStatusAndRole uses singular Member, unlike this
     * method's name. The string must match the parent exactly.
     */
    @LoggableInvokerParam
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.GET_API,orgPolicies = OrgPolicy.Policy.ALLOW_ORG_USER,groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.GET_APIS_ALLOW_GROUP_ADMIN)
    @VOIterator.UseVOIterator(type = "method", name = "com.adventnet.iam.UnifiedGroupAPIAgentCache.getGroupMemberBasedOnStatusAndRole")
    Iterator<UnifiedGroupMemberVO> getGroupMembersBasedOnStatusAndRoleIterator(@zgid String groupId, AccountsConstants.UnifiedGroupMemberStatus status, AccountsConstants.UnifiedGroupMemberRole role) throws IAMException;

    /**
     * Takes a list of roles and uses the group policy GET_APIS_ALLOW_GROUP_VIEWER.
     */
    @LoggableInvokerParam
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.GET_API,orgPolicies = OrgPolicy.Policy.ALLOW_ORG_USER,groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.GET_APIS_ALLOW_GROUP_VIEWER)
    @VOIterator.UseVOIterator(type = "method", name = "com.adventnet.iam.UnifiedGroupAPIAgentCache.getGroupMemberBasedOnRoles")
    Iterator<UnifiedGroupMemberVO> getGroupMemberBasedOnRolesIterator(@zgid String groupId, List<AccountsConstants.UnifiedGroupMemberRole> role) throws IAMException;

    /**
     * Combines partialName, group types and member roles. It names getGroupsBasedOnCriteria under
     * ALLOW_ORG_ADMIN.
     */
    @LoggableInvokerParam
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.GET_API,orgPolicies = OrgPolicy.Policy.ALLOW_ORG_ADMIN,groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.DEFAULT_POLICY)
    @VOIterator.UseVOIterator(type = "method", name = "com.adventnet.iam.UnifiedGroupAPIAgentCache.getGroupsBasedOnCriteria")
    Iterator<UnifiedGroupVO> getGroupsBasedOnCriteriaIterator(@zaid String orgId, String partialName, List<AccountsConstants.UnifiedGroupType> groupType, List<AccountsConstants.UnifiedGroupMemberRole> role) throws IAMException;

    /**
     * Filters only by group type list and names getGroupsBasedOnGroupType.
     */
    @LoggableInvokerParam
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(apiType=AccountsConstants.UnifiedGroupACLValidationAPIType.GET_API,orgPolicies = OrgPolicy.Policy.ALLOW_ORG_ADMIN,groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.DEFAULT_POLICY)
    @VOIterator.UseVOIterator(type = "method", name = "com.adventnet.iam.UnifiedGroupAPIAgentCache.getGroupsBasedOnGroupType")
    Iterator<UnifiedGroupVO> getGroupsBasedOnGroupTypeIterator(@zaid String orgId, List<AccountsConstants.UnifiedGroupType> groupType) throws IAMException;
}
