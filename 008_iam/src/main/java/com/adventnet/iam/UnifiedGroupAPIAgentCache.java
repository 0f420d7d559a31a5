/*
 * Declares lookups of a unified group, one group member and one group policy, each carrying access
 * annotations. All three share the same org policy and allowed org roles, while the required group
 * policy differs: default for the group, viewer for a member, admin for a policy.
 */
package com.adventnet.iam;

import com.zoho.accounts.IAMAPIAccessHandler;

public interface UnifiedGroupAPIAgentCache {
    
    /**
     * Only this method marks its parameter with the zgid annotation; the other two take zgid
     * unannotated.
     */
    @IAMAPIAccessHandler.UnifiedGroupRoleConfig(groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.DEFAULT_POLICY,orgPolicies = OrgPolicy.Policy.GET_APIS_ALLOW_ORG_USER)
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    public UnifiedGroupVO getGroup(@IAMAPIAccessHandler.zgid String zgid) throws IAMException;
    
    @IAMAPIAccessHandler.UnifiedGroupRoleConfig(groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.GET_APIS_ALLOW_GROUP_VIEWER,orgPolicies = OrgPolicy.Policy.GET_APIS_ALLOW_ORG_USER)
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    public UnifiedGroupMemberVO getGroupMember(String zgid, String zuid) throws IAMException;
    
    @IAMAPIAccessHandler.UnifiedGroupRoleConfig(groupPolicies = UnifiedGroupPolicyVO.UnifiedGroupPolicies.GET_APIS_ALLOW_GROUP_ADMIN,orgPolicies = OrgPolicy.Policy.GET_APIS_ALLOW_ORG_USER)
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    public UnifiedGroupPolicyVO getGroupPolicy(String zgid, UnifiedGroupPolicyVO.UnifiedGroupPolicies policy) throws IAMException;
    
}
