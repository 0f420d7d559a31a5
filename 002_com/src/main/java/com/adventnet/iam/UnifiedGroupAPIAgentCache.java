/*
 * Declares lookup operations over unified groups: the groups of an org, a group's members,
 * invitations, policies, properties, smart formulas, realm, logo and sync service settings. Every
 * method is tagged with the GET_API type and the same allowed org roles string, so methods differ
 * only in their group policy, org policy and logging annotations. Methods whose first argument
 * carries the zaid tag work on an org, while those tagged zgid work on a single group. The
 * interface holds no state and fixes no call order, and every method can throw IAMException.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsProto;
import com.zoho.accounts.IAMAPIAccessHandler;
import com.zoho.resource.Criteria;

import java.util.List;

/**
 * The APIDomain value "UnifiedGroupAPI" applies to the whole interface. Each method carries
 * UnifiedGroupRoleConfig and RoleConfig, and most also carry LoggableInvokerParam. A new method
 * should copy this annotation set, because a method missing one of them carries none of that
 * annotation's settings.
 */
@IAMAPIAccessHandler.APIDomain(value = "UnifiedGroupAPI")
public interface UnifiedGroupAPIAgentCache {

    /**
     * Fetches one group by its zgid-tagged id. It pairs DEFAULT_POLICY with ALLOW_ORG_USER, a
     * looser org policy than the org-wide listing methods below, which use ALLOW_ORG_ADMIN.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam()
    @IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = AccountsConstants.UnifiedGroupACLValidationAPIType.GET_API, groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.DEFAULT_POLICY, orgPolicies = OrgPolicy.Policy.ALLOW_ORG_USER)
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    UnifiedGroupVO getGroup(@IAMAPIAccessHandler.zgid String groupID) throws IAMException;

    /**
     * Lists the groups of the zaid-tagged org one page at a time. The offset and limit pair is the
     * paging style shared by most list methods here.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam()
    @IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = AccountsConstants.UnifiedGroupACLValidationAPIType.GET_API, groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.DEFAULT_POLICY, orgPolicies = OrgPolicy.Policy.ALLOW_ORG_ADMIN)
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    List<UnifiedGroupVO> getAllGroupsInOrg(@IAMAPIAccessHandler.zaid String orgID, int offset, int limit) throws IAMException;

    /**
     * Fetches the given group ids within one org. Only orgID carries the zaid tag, so the ids in
     * the array have no parameter tag of their own.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam()
    @IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = AccountsConstants.UnifiedGroupACLValidationAPIType.GET_API, groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.DEFAULT_POLICY, orgPolicies = OrgPolicy.Policy.ALLOW_ORG_ADMIN)
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    List<UnifiedGroupVO> getGroups(@IAMAPIAccessHandler.zaid String orgID, String[] groupIds) throws IAMException;

    /**
     * Looks up groups in the org by group name, paged by offset and limit, under the same
     * ALLOW_ORG_ADMIN policy as the other org-wide lists.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam()
    @IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = AccountsConstants.UnifiedGroupACLValidationAPIType.GET_API, groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.DEFAULT_POLICY, orgPolicies = OrgPolicy.Policy.ALLOW_ORG_ADMIN)
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    List<UnifiedGroupVO> getGroupsByName(@IAMAPIAccessHandler.zaid String orgId, String groupName, int offset, int limit) throws IAMException;

    /**
     * Lists the groups that userId belongs to within the org. userId has no parameter tag, so
     * orgId is the only tagged argument.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam()
    @IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = AccountsConstants.UnifiedGroupACLValidationAPIType.GET_API, groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.DEFAULT_POLICY, orgPolicies = OrgPolicy.Policy.ALLOW_ORG_ADMIN)
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    List<UnifiedGroupVO> getAllGroupsOfUser(@IAMAPIAccessHandler.zaid String orgId, String userId, int offset, int limit) throws IAMException;

    /**
     * Unlike getGroupsByName, the caller chooses the Criteria.Comparator that is applied to
     * pattern, so one method can serve different kinds of name matching.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam()
    @IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = AccountsConstants.UnifiedGroupACLValidationAPIType.GET_API, groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.DEFAULT_POLICY, orgPolicies = OrgPolicy.Policy.ALLOW_ORG_ADMIN)
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    List<UnifiedGroupVO> getGroupsByNamesContainingPattern(@IAMAPIAccessHandler.zaid String orgId, String pattern, Criteria.Comparator comparator, int offset, int limit) throws IAMException;

    /**
     * Uses GET_APIS_ALLOW_GROUP_MEMBER rather than DEFAULT_POLICY. A caller can check this before
     * calling getGroupLogo, which carries the same policy pair.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam()
    @IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = AccountsConstants.UnifiedGroupACLValidationAPIType.GET_API, groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.GET_APIS_ALLOW_GROUP_MEMBER, orgPolicies = OrgPolicy.Policy.ALLOW_ORG_USER)
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    boolean isGroupLogoExists(@IAMAPIAccessHandler.zgid String groupID) throws IAMException;

    /**
     * Returns the logo as the protobuf message AccountsProto.Account.UnifiedGroup.UnifiedGroupLogo
     * rather than as a VO type like the other getters.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam()
    @IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = AccountsConstants.UnifiedGroupACLValidationAPIType.GET_API, groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.GET_APIS_ALLOW_GROUP_MEMBER, orgPolicies = OrgPolicy.Policy.ALLOW_ORG_USER)
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    AccountsProto.Account.UnifiedGroup.UnifiedGroupLogo getGroupLogo(@IAMAPIAccessHandler.zgid String groupID) throws IAMException;

    /**
     * Returns a long count instead of a list, so it takes no offset or limit. The result is
     * narrowed by both a list of group types and a list of smart group types.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam()
    @IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = AccountsConstants.UnifiedGroupACLValidationAPIType.GET_API, groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.DEFAULT_POLICY, orgPolicies = OrgPolicy.Policy.ALLOW_ORG_ADMIN)
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    long getOrgGroupsCount(@IAMAPIAccessHandler.zaid String orgId, List<AccountsConstants.UnifiedGroupType> groupTypes, List<AccountsConstants.UnifiedSmartGroup> smartTypes) throws IAMException;

    /**
     * Combines a name pattern, a list of group types and a list of member roles into one paged
     * org-wide query. getGroupsBasedOnGroupType below covers the group-type filter alone.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam()
    @IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = AccountsConstants.UnifiedGroupACLValidationAPIType.GET_API, groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.DEFAULT_POLICY, orgPolicies = OrgPolicy.Policy.ALLOW_ORG_ADMIN)
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    List<UnifiedGroupVO> getGroupsBasedOnCriteria(@IAMAPIAccessHandler.zaid String orgId, String groupNamePattern, List<AccountsConstants.UnifiedGroupType> groupTypes, List<AccountsConstants.UnifiedGroupMemberRole> memberRoles, int offset, int limit) throws IAMException;

    /**
     * Filters the org's groups by group type only, paged by offset and limit.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam()
    @IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = AccountsConstants.UnifiedGroupACLValidationAPIType.GET_API, groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.DEFAULT_POLICY, orgPolicies = OrgPolicy.Policy.ALLOW_ORG_ADMIN)
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    List<UnifiedGroupVO> getGroupsBasedOnGroupType(@IAMAPIAccessHandler.zaid String orgId, List<AccountsConstants.UnifiedGroupType> groupTypes, int offset, int limit) throws IAMException;

    /**
     * Sets secretParams = false explicitly and returns all invited members of the group in one
     * list, with no paging arguments.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam(secretParams = false)
    @IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = AccountsConstants.UnifiedGroupACLValidationAPIType.GET_API, groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.DEFAULT_POLICY, orgPolicies = OrgPolicy.Policy.ALLOW_ORG_USER)
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    List<UnifiedGroupMemberVO> getInvitedMembers(@IAMAPIAccessHandler.zgid String groupId) throws IAMException;

    /**
     * Sets secretParams = true and tags invitationToken as secret. emailId carries no tag, so of
     * the three arguments only groupId and the token are marked.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
    @IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = AccountsConstants.UnifiedGroupACLValidationAPIType.GET_API, groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.DEFAULT_POLICY, orgPolicies = OrgPolicy.Policy.ALLOW_ORG_USER)
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    UnifiedGroupPrivateInvitationVO getPrivateInvitation(@IAMAPIAccessHandler.zgid String groupId,@IAMAPIAccessHandler.secret String invitationToken, String emailId) throws IAMException;

    /**
     * Returns every private invitation of the group with no paging. Like getPrivateInvitation it
     * sets secretParams = true, but it takes only the group id.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
    @IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = AccountsConstants.UnifiedGroupACLValidationAPIType.GET_API, groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.DEFAULT_POLICY, orgPolicies = OrgPolicy.Policy.ALLOW_ORG_USER)
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    List<UnifiedGroupPrivateInvitationVO> getPrivateInvitationsForGroup(@IAMAPIAccessHandler.zgid String groupId) throws IAMException;

    /**
     * Fetches one member of the group. userID has no parameter tag, so the group id drives the
     * zgid handling.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam()
    @IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = AccountsConstants.UnifiedGroupACLValidationAPIType.GET_API, groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.DEFAULT_POLICY, orgPolicies = OrgPolicy.Policy.ALLOW_ORG_USER)
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    UnifiedGroupMemberVO getGroupMember(@IAMAPIAccessHandler.zgid String groupID, String userID) throws IAMException;
    
    /**
     * Pages the group's members with a parameter named index instead of offset, paired with limit.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam()
    @IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = AccountsConstants.UnifiedGroupACLValidationAPIType.GET_API, groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.DEFAULT_POLICY, orgPolicies = OrgPolicy.Policy.ALLOW_ORG_USER)
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    List<UnifiedGroupMemberVO> getAllMembersInGroup(@IAMAPIAccessHandler.zgid String groupID, int index, int limit) throws IAMException;

    /**
     * Fetches the members matching the given user ids within one group. Only groupID carries the
     * zgid tag.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam()
    @IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = AccountsConstants.UnifiedGroupACLValidationAPIType.GET_API, groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.DEFAULT_POLICY, orgPolicies = OrgPolicy.Policy.ALLOW_ORG_USER)
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    List<UnifiedGroupMemberVO> getGroupMembers(@IAMAPIAccessHandler.zgid String groupID, String[] userIds) throws IAMException;

    /**
     * Pages the members of the group that hold one given member role. For several roles, use
     * getGroupMemberBasedOnRoles.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam()
    @IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = AccountsConstants.UnifiedGroupACLValidationAPIType.GET_API, groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.DEFAULT_POLICY, orgPolicies = OrgPolicy.Policy.ALLOW_ORG_USER)
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    List<UnifiedGroupMemberVO> getGroupMembersWithRole(@IAMAPIAccessHandler.zgid String groupId, AccountsConstants.UnifiedGroupMemberRole role, int offset, int limit) throws IAMException;

    /**
     * Uses GET_APIS_ALLOW_GROUP_VIEWER as its group policy.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam()
    @IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = AccountsConstants.UnifiedGroupACLValidationAPIType.GET_API, groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.GET_APIS_ALLOW_GROUP_VIEWER, orgPolicies = OrgPolicy.Policy.ALLOW_ORG_USER)
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    List<UnifiedGroupVO> getImmediateParentGroups(@IAMAPIAccessHandler.zgid String groupId) throws IAMException;

    /**
     * The only method here whose group policy is GET_APIS_ALLOW_GROUP_SUPER_ADMIN. The realm is
     * looked up by name within the group.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam()
    @IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = AccountsConstants.UnifiedGroupACLValidationAPIType.GET_API, groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.GET_APIS_ALLOW_GROUP_SUPER_ADMIN, orgPolicies = OrgPolicy.Policy.ALLOW_ORG_USER)
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    UnifiedGroupRealmVO getGroupRealm(@IAMAPIAccessHandler.zgid String groupId, String realmName) throws IAMException;

    /**
     * Takes a value of the same UnifiedGroupPolicies enum that the annotations in this file use
     * for their groupPolicies settings.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam()
    @IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = AccountsConstants.UnifiedGroupACLValidationAPIType.GET_API, groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.DEFAULT_POLICY, orgPolicies = OrgPolicy.Policy.ALLOW_ORG_USER)
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    UnifiedGroupPolicyVO getGroupPolicy(@IAMAPIAccessHandler.zgid String groupId, UnifiedGroupPolicyVO.UnifiedGroupPolicies policy) throws IAMException;

    /**
     * Returns all policies of the group at once, with no paging.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam()
    @IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = AccountsConstants.UnifiedGroupACLValidationAPIType.GET_API, groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.DEFAULT_POLICY, orgPolicies = OrgPolicy.Policy.ALLOW_ORG_USER)
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    List<UnifiedGroupPolicyVO> getAllGroupPolicies(@IAMAPIAccessHandler.zgid String groupId) throws IAMException;

    /**
     * Carries no LoggableInvokerParam, unlike most methods here, and uses the
     * GET_APIS_ALLOW_GROUP_VIEWER group policy.
     */
    @IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = AccountsConstants.UnifiedGroupACLValidationAPIType.GET_API, groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.GET_APIS_ALLOW_GROUP_VIEWER, orgPolicies = OrgPolicy.Policy.ALLOW_ORG_USER)
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    List<UnifiedGroupPropsVO> getAllPropsInAGroup(@IAMAPIAccessHandler.zgid String groupId) throws IAMException;

    /**
     * Fetches one property by name. Like getAllPropsInAGroup it has no LoggableInvokerParam and
     * uses the viewer group policy.
     */
    @IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = AccountsConstants.UnifiedGroupACLValidationAPIType.GET_API, groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.GET_APIS_ALLOW_GROUP_VIEWER, orgPolicies = OrgPolicy.Policy.ALLOW_ORG_USER)
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    UnifiedGroupPropsVO getProperty(@IAMAPIAccessHandler.zgid String groupId, String propertyName) throws IAMException;

    /**
     * Here field is a plain String, whereas getSmartGroupsByFormulaContainingField takes the
     * UnifiedIAMSmartGroupSupportedFields enum for its field argument.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam()
    @IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = AccountsConstants.UnifiedGroupACLValidationAPIType.GET_API, groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.DEFAULT_POLICY, orgPolicies = OrgPolicy.Policy.ALLOW_ORG_USER)
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    UnifiedGroupSmartFormulaVO getSmartFormula(@IAMAPIAccessHandler.zgid String groupId, String field) throws IAMException;

    /**
     * Returns all smart formulas of the group in one list, with no paging.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam()
    @IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = AccountsConstants.UnifiedGroupACLValidationAPIType.GET_API, groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.DEFAULT_POLICY, orgPolicies = OrgPolicy.Policy.ALLOW_ORG_USER)
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    List<UnifiedGroupSmartFormulaVO> getAllSmartFormulaeInTheGroup(@IAMAPIAccessHandler.zgid String groupId) throws IAMException;

    /**
     * Pages the manual members of a smart group under the GET_APIS_ALLOW_GROUP_ADMIN group policy.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam()
    @IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = AccountsConstants.UnifiedGroupACLValidationAPIType.GET_API, groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.GET_APIS_ALLOW_GROUP_ADMIN, orgPolicies = OrgPolicy.Policy.ALLOW_ORG_USER)
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    List<UnifiedGroupMemberVO> getManualMembersOfSmartGroup(@IAMAPIAccessHandler.zgid String groupID, int offset, int limit) throws IAMException;

    /**
     * An org-wide search under ALLOW_ORG_ADMIN that pairs a supported field enum with a pattern.
     * It takes no paging arguments.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam()
    @IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = AccountsConstants.UnifiedGroupACLValidationAPIType.GET_API, groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.DEFAULT_POLICY, orgPolicies = OrgPolicy.Policy.ALLOW_ORG_ADMIN)
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    List<UnifiedGroupVO> getSmartGroupsByFormulaContainingField(@IAMAPIAccessHandler.zaid String orgID, AccountsConstants.UnifiedIAMSmartGroupSupportedFields field, String pattern) throws IAMException;

    /**
     * The only method with a zaid-tagged org id that uses ALLOW_ORG_USER and
     * GET_APIS_ALLOW_GROUP_ADMIN rather than ALLOW_ORG_ADMIN and DEFAULT_POLICY. It has no logging
     * annotation and takes the service resource id as a primitive long.
     */
    @IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = AccountsConstants.UnifiedGroupACLValidationAPIType.GET_API, groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.GET_APIS_ALLOW_GROUP_ADMIN, orgPolicies = OrgPolicy.Policy.ALLOW_ORG_USER)
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    List<UnifiedGroupVO> getGroupsbyServiceResourceid(@IAMAPIAccessHandler.zaid String orgId, long serviceResourceId) throws IAMException;

    /**
     * This is the first of three overloads, which Java tells apart by their argument lists. For
     * example, (id, 5) selects this rows version, (id, 0, 20) selects the offset and limit
     * version, and (id, true) selects the isEnabled version. None of the three carries
     * LoggableInvokerParam.
     */
    @IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = AccountsConstants.UnifiedGroupACLValidationAPIType.GET_API, groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.GET_APIS_ALLOW_GROUP_ADMIN, orgPolicies = OrgPolicy.Policy.ALLOW_ORG_USER)
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    List<UnifiedGroupSyncServicesVO> getGroupSyncServiceSettings(@IAMAPIAccessHandler.zgid String groupId, int rows) throws IAMException;

    /**
     * Pages the sync service settings with offset and limit. Because it has three parameters, it
     * never clashes with the two-argument rows overload.
     */
    @IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = AccountsConstants.UnifiedGroupACLValidationAPIType.GET_API, groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.GET_APIS_ALLOW_GROUP_ADMIN, orgPolicies = OrgPolicy.Policy.ALLOW_ORG_USER)
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    List<UnifiedGroupSyncServicesVO> getGroupSyncServiceSettings(@IAMAPIAccessHandler.zgid String groupId, int offset, int limit) throws IAMException;

    /**
     * Filters the sync service settings by their enabled flag. Passing a boolean instead of an int
     * is what routes a call to this overload.
     */
    @IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = AccountsConstants.UnifiedGroupACLValidationAPIType.GET_API, groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.GET_APIS_ALLOW_GROUP_ADMIN, orgPolicies = OrgPolicy.Policy.ALLOW_ORG_USER)
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    List<UnifiedGroupSyncServicesVO> getGroupSyncServiceSettings(@IAMAPIAccessHandler.zgid String groupId, boolean isEnabled) throws IAMException;

    /**
     * Matches one status together with one role, under the GET_APIS_ALLOW_GROUP_ADMIN group
     * policy, paged by offset and limit.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam()
    @IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = AccountsConstants.UnifiedGroupACLValidationAPIType.GET_API, groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.GET_APIS_ALLOW_GROUP_ADMIN, orgPolicies = OrgPolicy.Policy.ALLOW_ORG_USER)
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    List<UnifiedGroupMemberVO> getGroupMemberBasedOnStatusAndRole(@IAMAPIAccessHandler.zgid String groupId, AccountsConstants.UnifiedGroupMemberStatus status, AccountsConstants.UnifiedGroupMemberRole role, int offset, int limit) throws IAMException;

    /**
     * Accepts a list of roles instead of a single role and uses the viewer group policy, which is
     * looser than the admin policy of getGroupMemberBasedOnStatusAndRole.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam()
    @IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = AccountsConstants.UnifiedGroupACLValidationAPIType.GET_API, groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.GET_APIS_ALLOW_GROUP_VIEWER, orgPolicies = OrgPolicy.Policy.ALLOW_ORG_USER)
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    List<UnifiedGroupMemberVO> getGroupMemberBasedOnRoles(@IAMAPIAccessHandler.zgid String groupId, List<AccountsConstants.UnifiedGroupMemberRole> roles, int offset, int limit) throws IAMException;

    /**
     * Returns a long count of the group's members, narrowed by lists of statuses and roles, so it
     * needs no paging arguments.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam()
    @IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = AccountsConstants.UnifiedGroupACLValidationAPIType.GET_API, groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.GET_APIS_ALLOW_GROUP_VIEWER, orgPolicies = OrgPolicy.Policy.ALLOW_ORG_USER)
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    long getGroupMembersCount(@IAMAPIAccessHandler.zgid String groupId, List<AccountsConstants.UnifiedGroupMemberStatus> statuses, List<AccountsConstants.UnifiedGroupMemberRole> roles) throws IAMException;
}
