/*
 * Implements the unified-group agent-cache interface with every method ignoring its arguments and
 * throwing IAMException with AGENT_CACHE_MISS_404. As a result, no group, member, policy,
 * property, smart-formula, sync-setting or invitation data is served from this class. Nothing is
 * validated, so null, blank or out-of-range IDs and paging values give the same exception as valid
 * ones. Methods declared to return a value, including counts and the logo check, never return
 * normally. The class holds no state, so calls need no order.
 */
package com.zoho.accounts.cache.api;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.UnifiedGroupAPIAgentCache;
import com.adventnet.iam.UnifiedGroupMemberVO;
import com.adventnet.iam.UnifiedGroupPolicyVO;
import com.adventnet.iam.UnifiedGroupPrivateInvitationVO;
import com.adventnet.iam.UnifiedGroupPropsVO;
import com.adventnet.iam.UnifiedGroupRealmVO;
import com.adventnet.iam.UnifiedGroupSmartFormulaVO;
import com.adventnet.iam.UnifiedGroupSyncServicesVO;
import com.adventnet.iam.UnifiedGroupVO;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsProto;
import com.zoho.resource.Criteria;

import java.util.List;

public class UnifiedGroupAPIAgentCacheImpl implements UnifiedGroupAPIAgentCache {
    
    @Override
    public UnifiedGroupVO getGroup(String zgid) throws IAMException {
        // This is the same code RoutingPolicyAPIAgentCacheImpl throws when its batch read is empty
        // or an entry is stale, so the error code alone does not tell a caller that the lookup is
        // unsupported here.
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }
    
    @Override
    public List<UnifiedGroupVO> getAllGroupsInOrg(String zoid, int start, int limit) throws IAMException {
        // start and limit are not checked, so a negative limit gives the cache-miss code rather
        // than a validation error.
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }
    
    @Override
    public List<UnifiedGroupVO> getGroups(String zoid, String[] zgids) throws IAMException {
        // A null or empty zgids array is never inspected and reaches the same throw.
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }
    
    @Override
    public List<UnifiedGroupVO> getGroupsByName(String zoid, String groupName, int start, int limit) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }
    
    @Override
    public List<UnifiedGroupVO> getAllGroupsOfUser(String zoid, String zuid, int start, int limit) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }
    
    @Override
    public List<UnifiedGroupVO> getGroupsByNamesContainingPattern(String zoid, String pattern, Criteria.Comparator comparator, int start, int limit) throws IAMException {
        // The comparator and pattern are unused; no name matching takes place.
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }
    
    @Override
    public boolean isGroupLogoExists(String zgid) throws IAMException {
        // Yields neither true nor false; a caller needing the flag has to handle the exception.
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }
    
    @Override
    public AccountsProto.Account.UnifiedGroup.UnifiedGroupLogo getGroupLogo(String zgid) throws IAMException {
        // The logo proto type appears only in the signature; nothing is built or read.
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public long getOrgGroupsCount(String zoid, List<AccountsConstants.UnifiedGroupType> groupTypes, List<AccountsConstants.UnifiedSmartGroup> smartGroupStatus) throws IAMException {
        // Declared to return a count but never returns, so no zero is reported for an org without
        // groups, and the type and status filters change nothing.
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }
    @Override
    public UnifiedGroupRealmVO getGroupRealm(String zgid, String realmName) throws IAMException {
        // realmName is ignored just like zgid.
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public UnifiedGroupMemberVO getGroupMember(String zgid, String zuid) throws IAMException {
        // Fails the same way whether or not zuid belongs to zgid.
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }
    
    @Override
    public List<UnifiedGroupMemberVO> getAllMembersInGroup(String zgid, int start, int limit) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }
    
    @Override
    public List<UnifiedGroupMemberVO> getGroupMembers(String zgid, String[] zuids) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }
    
    @Override
    public List<UnifiedGroupMemberVO> getGroupMembersWithRole(String zgid, AccountsConstants.UnifiedGroupMemberRole memberRole, int start, int limit) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }
    
    @Override
    public UnifiedGroupPolicyVO getGroupPolicy(String zgid, UnifiedGroupPolicyVO.UnifiedGroupPolicies ugPolicyEnum) throws IAMException{
        // Any UnifiedGroupPolicies value, null included, leads to the same throw.
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }
    
    @Override
    public List<UnifiedGroupPolicyVO> getAllGroupPolicies(String zgid) throws IAMException{
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public List<UnifiedGroupPropsVO> getAllPropsInAGroup(String zgid) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }
    
    @Override
    public UnifiedGroupPropsVO getProperty(String zgid, String propertyName) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public UnifiedGroupSmartFormulaVO getSmartFormula(String zgid, String zgsfid) throws IAMException {
        // zgsfid is never read, so an unknown formula ID is not distinguished from a known one.
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public List<UnifiedGroupSmartFormulaVO> getAllSmartFormulaeInTheGroup(String zgid) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public List<UnifiedGroupMemberVO> getManualMembersOfSmartGroup(String zgid, int start, int limit) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public long getGroupMembersCount(String zgid, List<AccountsConstants.UnifiedGroupMemberStatus> memberStatus, List<AccountsConstants.UnifiedGroupMemberRole> memebrRole) throws IAMException {
        // As with getOrgGroupsCount, the status and role filters are unused and no count is
        // produced.
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public List<UnifiedGroupVO> getGroupsbyServiceResourceid(String zoid, long serviceResourceId) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public List<UnifiedGroupSyncServicesVO> getGroupSyncServiceSettings(String zgid, int appId) throws IAMException {
        // The three getGroupSyncServiceSettings overloads differ only in their filter (app ID,
        // resource type, enabled flag); all throw identically, so overload choice has no effect
        // here.
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public List<UnifiedGroupSyncServicesVO> getGroupSyncServiceSettings(String zgid, int appId, int serviceResourceType) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public List<UnifiedGroupSyncServicesVO> getGroupSyncServiceSettings(String zgid, boolean isEnabled) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public List<UnifiedGroupVO> getGroupsBasedOnCriteria(String orgId, String groupNamePattern, List<AccountsConstants.UnifiedGroupType> groupTypes, List<AccountsConstants.UnifiedGroupMemberRole> memberRoles, int offset, int limit) throws IAMException {
        // Neither the name pattern nor the type and role lists narrow anything; every combination
        // throws.
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public List<UnifiedGroupVO> getGroupsBasedOnGroupType(String orgId, List<AccountsConstants.UnifiedGroupType> groupTypes, int offset, int limit) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public List<UnifiedGroupMemberVO> getInvitedMembers(String groupId) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public UnifiedGroupPrivateInvitationVO getPrivateInvitation(String groupId, String invitationToken, String emailId) throws IAMException {
        // The invitation token and email are neither compared nor checked.
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public List<UnifiedGroupPrivateInvitationVO> getPrivateInvitationsForGroup(String groupId) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public List<UnifiedGroupVO> getImmediateParentGroups(String groupId) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public List<UnifiedGroupVO> getSmartGroupsByFormulaContainingField(String orgID, AccountsConstants.UnifiedIAMSmartGroupSupportedFields field, String pattern) throws IAMException {
        // The field enum and pattern are not evaluated against any formula.
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public List<UnifiedGroupMemberVO> getGroupMemberBasedOnStatusAndRole(String groupId, AccountsConstants.UnifiedGroupMemberStatus status, AccountsConstants.UnifiedGroupMemberRole role, int offset, int limit) throws IAMException {
        // offset and limit follow the same rule as the other paged methods: they are unchecked and
        // unused.
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public List<UnifiedGroupMemberVO> getGroupMemberBasedOnRoles(String groupId, List<AccountsConstants.UnifiedGroupMemberRole> roles, int offset, int limit) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }
}
