/*
 * Implements the unified-group agent-cache interface without reading any cache: every lookup,
 * whether for groups, members, realms, policies or smart formulae, throws AGENT_CACHE_MISS_404
 * whatever its arguments. Callers therefore get a cache miss from each method here and must obtain
 * unified-group data some other way. The arguments are never checked, so invalid ids, null arrays
 * or negative paging values raise the same miss rather than a validation error.
 */
package com.zoho.accounts.cache.api;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.UnifiedGroupAPIAgentCache;
import com.adventnet.iam.UnifiedGroupMemberVO;
import com.adventnet.iam.UnifiedGroupPolicyVO;
import com.adventnet.iam.UnifiedGroupRealmVO;
import com.adventnet.iam.UnifiedGroupSmartFormulaVO;
import com.adventnet.iam.UnifiedGroupVO;
import com.zoho.accounts.AccountsConstants;
import com.zoho.resource.Criteria;

import java.util.List;

public class UnifiedGroupAPIAgentCacheImpl implements UnifiedGroupAPIAgentCache
{

	@Override
	public UnifiedGroupVO getGroup(String zgid) throws IAMException
	{
		// The group id is ignored and the miss is raised unconditionally.
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}

	@Override
	public List<UnifiedGroupVO> getAllGroupsInOrg(String zoid, int start, int limit) throws IAMException
	{
		// The paging arguments are never read, so any start and limit give the same miss.
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}

	@Override
	public List<UnifiedGroupVO> getGroups(String zoid, String[] zgids) throws IAMException
	{
		// The id array is not read, so a null or empty array also yields the miss.
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}

	@Override
	public List<UnifiedGroupVO> getGroupsByName(String zoid, String groupName, int start, int limit) throws IAMException
	{
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}

	@Override
	public List<UnifiedGroupVO> getAllGroupsOfUser(String zoid, String zuid, int start, int limit) throws IAMException
	{
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}

	@Override
	public List<UnifiedGroupVO> getGroupsByNamesContainingPattern(String zoid, String pattern, Criteria.Comparator comparator, int start, int limit) throws IAMException
	{
		// Neither the pattern nor the comparator is checked before the miss is thrown.
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}

	@Override
	public UnifiedGroupRealmVO getGroupRealm(String zgid, String realmName) throws IAMException
	{
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}

	@Override
	public UnifiedGroupMemberVO getGroupMember(String zgid, String zuid) throws IAMException
	{
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}

	@Override
	public List<UnifiedGroupMemberVO> getAllMembersInGroup(String zgid, int start, int limit) throws IAMException
	{
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}

	@Override
	public List<UnifiedGroupMemberVO> getGroupMembers(String zgid, String[] zuids) throws IAMException
	{
		// The member id array is not read, so a null or empty array also gets the miss.
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}

	@Override
	public List<UnifiedGroupMemberVO> getGroupMembersWithRole(String zgid, AccountsConstants.UnifiedGroupMemberRole memberRole, int start, int limit) throws IAMException
	{
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}

	@Override
	public UnifiedGroupPolicyVO getGroupPolicy(String zgid, UnifiedGroupPolicyVO.UnifiedGroupPolicies ugPolicyEnum) throws IAMException
	{
		// The policy enum is not consulted, so every policy type gives the same miss.
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}

	@Override
	public UnifiedGroupSmartFormulaVO getSmartFormula(String zgid, String zgsfid) throws IAMException
	{
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}

	@Override
	public List<UnifiedGroupSmartFormulaVO> getAllSmartFormulaeInTheGroup(String zgid) throws IAMException
	{
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}

	@Override
	public List<UnifiedGroupMemberVO> getManualMembersOfSmartGroup(String zgid, int start, int limit) throws IAMException
	{
		// Manual members of a smart group are likewise not served here, whatever the paging
		// values.
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}

}
