/*
 * Serves group lookups from the GROUP and ORG_GROUP cache regions. Single groups, members and
 * owners are cached objects, while counts, flags, properties and id lists are strings.
 * Comma-separated id lists are turned into objects by MemCacheUtil.loadGroups or loadGroupMembers.
 * Member and related-group calls first resolve the group through getGroup, so a missing group
 * yields null and the group's zaid is available for loading members. getGroupOwner, isGroupExist,
 * isGroupMember and getGroupEmails go through IAMProxy instead of the cache, and the remaining
 * queries always throw AGENT_CACHE_MISS_404.
 */
package com.zoho.accounts.cache.api;

import com.adventnet.iam.Group;
import com.adventnet.iam.GroupAPIAgentCache;
import com.adventnet.iam.GroupMember;
import com.adventnet.iam.GroupSyncServices;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.UserEmail;
import com.adventnet.iam.VO;
import com.adventnet.iam.VOMap;
import com.zoho.accounts.AccountsConstants.GroupMemberRole;
import com.zoho.accounts.AccountsConstants.GroupType;
import com.zoho.accounts.AccountsProto;
import com.zoho.accounts.cache.MemCacheConstants;
import com.zoho.accounts.cache.MemCacheKey;
import com.zoho.accounts.cache.MemCacheUtil;
import com.zoho.resource.Criteria.Comparator;
import com.zoho.resource.URI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupAPIAgentCacheImpl implements GroupAPIAgentCache
{

	@Override
	public Group getGroup(long ZGID) throws IAMException {
		// A zgid of -1 means no group, so it returns null without reading the cache.
		if(ZGID == -1) {
			return null;
		}
		return (Group)MemCacheUtil.getVOForAgentCache(MemCacheConstants.GROUP, MemCacheConstants.getGroupZGIDKey(ZGID));
	}

	@Override
	public Long getGroupOwner(long ZGID) throws IAMException
	{
		// The group comes through IAMProxy rather than this class's getGroup, and a missing group
		// or owner yields null.
		Group g = IAMProxy.getInstance().getGroupAPI().getGroup(ZGID);
		return g != null && g.getOwner() != null ? g.getOwner().getZUID() : null;
	}

	@Override
	public Long getGroupMemberCount(long ZGID) throws IAMException{
		// A missing count string reads as zero, so an uncached group looks the same as an empty
		// one.
		String count = MemCacheUtil.getStringForAgentCache(MemCacheConstants.GROUP, MemCacheConstants.getGroupMembersCountKey(ZGID));
		if (count != null) {
			return  IAMUtil.getLong(count);
		}
		return 0L;
	}

	@Override
	public Long getSubGroupCount(long ZGID) throws IAMException {
		// The same rule holds for subgroups: no cached count gives 0.
		String count = MemCacheUtil.getStringForAgentCache(MemCacheConstants.GROUP, MemCacheConstants.getSubGroupCountKey(ZGID));
		if (count != null) {
			return  IAMUtil.getLong(count);
		}
		return 0L;
	}

	@Override
	public List<Group> getGroups(Long[] ZGIDs) throws IAMException{

		// Null or empty input returns null, not an empty list.
		if(ZGIDs == null || ZGIDs.length == 0) {
			return null;
		}

		MemCacheKey[] ZGIDstring = new MemCacheKey[ZGIDs.length];
		int i = 0;
		// Each Long is unboxed here, so a null element throws NullPointerException.
		for(long zgid : ZGIDs) {
			ZGIDstring[i] = MemCacheConstants.getGroupZGIDKey(zgid);
			i++;
		}

		// All groups are read in one batch, and the loop below looks each one up again by the same
		// key string.
		Map groupMap = MemCacheUtil.get(MemCacheConstants.GROUP, ZGIDstring);
		List<Group> groups = new ArrayList<>(ZGIDs.length);
		for(long zgid : ZGIDs) {
			String xmlString = (String) groupMap.get(MemCacheConstants.getGroupZGIDKey(zgid).getKey());
			if (xmlString != null) {
				VO vo = MemCacheUtil.convertToVO(xmlString);
				// Null markers are dropped without a refetch, because the cache has already
				// recorded that the group is absent.
				if(vo!=null && !MemCacheUtil.isNullValue(vo)) {
					groups.add((Group)vo);
				}
			}
			else {
				// Only groups absent from the cache are fetched, one call each, and input order is
				// kept. Example: for ids 1, 2 and 3 with only 2 uncached, the result is g1, g2, g3
				// if the API finds 2.
				Group g = IAMProxy.getInstance().getGroupAPI().getGroup(zgid);
				if(g != null) {
					groups.add(g);
				}
			}
		}

		// If nothing was found, the result is null rather than an empty list.
		return groups.isEmpty() ? null :  groups;
	}

	@Override
	public boolean isGroupExist(long ZGID) throws IAMException {
		// Existence is checked through the proxy, which can reach the server, instead of reading
		// the cache directly.
		return IAMProxy.getInstance().getGroupAPI().getGroup(ZGID) != null;
	}

	@Override
	public GroupMember getGroupMember(long zgid, long zuid) throws IAMException {
		return (GroupMember) MemCacheUtil.getVOForAgentCache(MemCacheConstants.GROUP, MemCacheConstants.getGroupMemberKey(zgid, zuid));
	}

	@Override
	public List<GroupMember> getGroupMembers(long ZGID, int start, int limit) throws IAMException
	{
		Group g = null;
		// The group is assigned inside the condition. Short-circuiting skips the lookup for -1,
		// and g is kept because its zaid is needed for loading members.
		if(ZGID == -1 || (g = getGroup(ZGID)) == null) {
			return null;
		}
		// This string holds the zuids of all members, comma separated, and start and limit choose
		// the page that loadGroupMembers builds.
		String zuidStr = MemCacheUtil.getStringForAgentCache(MemCacheConstants.GROUP, MemCacheConstants.getGroupMemberZUIDsKey(ZGID));

		if(zuidStr == null) {
			return null;
		}

		// The group's zaid and id go with the zuid list so that each member can be loaded in the
		// group's context.
		List<GroupMember> groupMembers = MemCacheUtil.loadGroupMembers(g.getZaid(), ZGID, zuidStr, start, limit);
		return groupMembers;
	}

	@Override
	public List<GroupMember> getDirectGroupMembers(long ZGID, int start, int limit) throws IAMException
	{
		Group g = null;
		if(ZGID == -1 || (g = getGroup(ZGID)) == null) {
			return null;
		}
		// This uses the direct-members key, so members reached only through subgroups are not
		// included.
		String zuidStr = MemCacheUtil.getStringForAgentCache(MemCacheConstants.GROUP, MemCacheConstants.getDirectGroupMemberZUIDsKey(ZGID));

		if(zuidStr == null) {
			return null;
		}
		List<GroupMember> members = MemCacheUtil.loadGroupMembers(g.getZaid(), ZGID, zuidStr, start, limit);
		return members;
	}

	@Override
	public List<Group> getSubGroups(long ZGID) throws IAMException {
		Group g = null;
		if(ZGID == -1 || (g = getGroup(ZGID)) == null) {
			return null;
		}
		// The subgroup ids are loaded in full, because loadGroups is called without a range here.
		String zgidStr = MemCacheUtil.getStringForAgentCache(MemCacheConstants.GROUP, MemCacheConstants.getSubGroupZGIDsKey(ZGID));

		if(zgidStr == null) {
			return null;
		}

		List<Group> subGroups = MemCacheUtil.loadGroups(zgidStr);
		return subGroups;
	}

	@Override
	public List<Group> getDirectParentGroups(long ZGID) throws IAMException
	{
		Group g = null;
		if(ZGID == -1 || (g = getGroup(ZGID)) == null) {
			return null;
		}

		// Only direct parents are listed, read from their own key.
		String zgidStr = MemCacheUtil.getStringForAgentCache(MemCacheConstants.GROUP, MemCacheConstants.getDirectParentZGIDsKey(ZGID));

		if(zgidStr == null) {
			return null;
		}

		List<Group> direct_groups = MemCacheUtil.loadGroups(zgidStr);
		return direct_groups;
	}

	@Override
	public List<String> getInvitedMemberEmailIDs(long ZGID) throws IAMException {
		if(ZGID == -1) {
			return null;
		}
		String emailStr = MemCacheUtil.getStringForAgentCache(MemCacheConstants.GROUP, MemCacheConstants.getGroupInvitedMemberEmailsKey(ZGID));
		List<String> memberEmails = new ArrayList<>();

		// The isValid test turns a missing or empty string into a null result.
		String[] emailStrArray = IAMUtil.isValid(emailStr) ? emailStr.split(",") : null;
		if(emailStrArray == null) {
			return null;
		}
		for(String email : emailStrArray) {
			// Blank entries are skipped, but kept entries are not trimmed, so "a@x, b@x" gives
			// "a@x" and " b@x".
			if(!email.trim().isEmpty()) {
				memberEmails.add(email);
			}}
		// A list made only of blank entries also returns null.
		return !memberEmails.isEmpty() ? memberEmails : null;
	}

	@Override
	public boolean isGroupMember(long zgid, long zuid) throws IAMException {
		// Membership is checked through the proxy, so it is answered even when the member is not
		// cached.
		return IAMProxy.getInstance().getGroupAPI().getGroupMember(zgid,zuid) != null;
	}

	@Override
	public List<UserEmail> getGroupEmails(long zgid) throws IAMException {
		// The group id is passed to the user API's getUserEmail, which returns the group's
		// addresses.
		return IAMProxy.getInstance().getUserAPI().getUserEmail(zgid);
	}

	@Override
	public boolean isGroupLogoExists(long zgid) throws IAMException {
		MemCacheKey mkey = MemCacheConstants.getGroupLogoExistKey(zgid);
		String logoExists = MemCacheUtil.getStringForAgentCache(MemCacheConstants.GROUP, mkey);
		if(logoExists !=null) {
			// Only "true", in any case, reads as true; any other stored text reads as false, just
			// as a missing value does.
			return Boolean.parseBoolean(logoExists);
		}
		return false;
	}

	@Override
	public GroupMember getActualGroupOwner(long groupID) throws IAMException {
		return (GroupMember) MemCacheUtil.getVOForAgentCache(MemCacheConstants.GROUP, MemCacheConstants.getActualGroupOwnerKey(groupID));
	}

	/**
	 * Each member is read by its own key; any member not in the cache makes the call miss.
	 */
	@Override
	public List<GroupMember> getGroupMembers(long groupID, Long zuids[]) throws IAMException {
		if(zuids == null || zuids.length == 0) {
			return null;
		}
		List<GroupMember> members = new ArrayList<>(zuids.length);
		// Members are fetched one at a time in input order, and a null element in zuids throws
		// NullPointerException on unboxing.
		for(long zuid : zuids) {
			GroupMember member = getGroupMember(groupID, zuid);
			if(member != null) {
				members.add(member);
			}
		}
		// Null members are left out, and if none remain the result is null.
		return members.isEmpty() ? null : members;
	}

	@Override
	public String getGroupProperty(long groupID, String propName) throws IAMException {
		return MemCacheUtil.getStringForAgentCache(MemCacheConstants.GROUP, MemCacheConstants.getGroupPropertyKey(groupID, propName));
	}

	@Override
	public AccountsProto.Account.Group.GroupLogo getGroupLogo(String logoId) throws IAMException {
		return (AccountsProto.Account.Group.GroupLogo) MemCacheUtil.getMessageForAgentCache(MemCacheConstants.GROUP, MemCacheConstants.getGroupLogoKey(logoId));
	}

	/**
	 * The org's group count and group list, read as OrgAPIAgentCacheImpl reads them.
	 */
	@Override
	public long getOrgGroupsCount(long orgId) throws IAMException {
		String count = MemCacheUtil.getStringForAgentCache(MemCacheConstants.ORG_GROUP, MemCacheConstants.getOrgGroupsCountKey(orgId));
		// A missing count reads as 0.
		return count != null ? IAMUtil.getLong(count) : 0;
	}

	@Override
	public List<Group> getOrgGroups(long orgId , int fromIndex , int toIndex) throws IAMException {
		String zgids = MemCacheUtil.getStringForAgentCache(MemCacheConstants.ORG_GROUP, MemCacheConstants.getOrgGroupListKey(orgId));
		// fromIndex and toIndex are passed straight to loadGroups to pick a slice of the stored id
		// list.
		return zgids != null ? MemCacheUtil.loadGroups(zgids, fromIndex, toIndex) : null;
	}

	@Override
	public List<String> getDirectGroupIds(String zuid) throws IAMException {
		String zgids = MemCacheUtil.getStringForAgentCache(MemCacheConstants.GROUP, MemCacheConstants.getUserDirectGroupZGIDsListKey(zuid));
		// The stored zgids are split on commas; a null or empty string gives null.
		return IAMUtil.isValid(zgids) ? URI.split(zgids, ",") : null;
	}

	@Override
	public GroupMember getDirectGroupMember(String groupid , String zaaid) throws IAMException {
		// This lookup is keyed by string group and member ids rather than by numeric zgid and
		// zuid.
		return (GroupMember) MemCacheUtil.getVOForAgentCache(MemCacheConstants.GROUP, MemCacheConstants.getDirectGroupMemberKey(groupid, zaaid));
	}

	/**
	 * Paged, sorted, typed, role and pattern views of groups and members, counts by type, service
	 * resource and sync settings are not kept in the agent cache in a form these calls can read,
	 * so they miss and the proxy asks the server.
	 */
	@Override
	public List<GroupMember> getDirectGroupMembers(String groupID,int from_index,int to_index) throws IAMException {
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}

	@Override
	public VOMap<Long> getOrgGroupsCount(long orgId, List<Integer> groupTypes) throws IAMException {
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}

	@Override
	public List<Group> getOrgGroups (long orgId , int fromIndex , int toIndex , int sort) throws IAMException {
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}

	@Override
	public List<Group> getOrgGroups(long orgId, List<Integer> groupTypes, int fromIndex, int toIndex) throws IAMException {
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}

	@Override
	public List<Group> getGroupsbyServiceResourceid(long zpuid , long serviceResourceId) throws IAMException {
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}

	@Override
	public List<GroupSyncServices> getGroupSyncServiceSettings(long zuid , long zgid , int appId) throws IAMException {
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}

	@Override
	public List<GroupSyncServices> getGroupSyncServiceSettings(long zuid , long zgid , int appId , int ServiceResourceType) throws IAMException {
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}

	@Override
	public List<GroupSyncServices> getGroupSyncServiceSettings(long zuid , long zgid , boolean isIncremental) throws IAMException {
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}

	@Override
	public List<Group> getGroupsByNamesContainingPattern(String orgId, String groupNamePattern, Comparator comp) throws IAMException {
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}

	@Override
	public List<Group> getGroupsBasedOnCriteria(String orgId , String groupName , List<GroupType> groupType , List<GroupMemberRole> memberRole , int fromIndex , int toIndex) throws IAMException {
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}

	@Override
	public List<String> getMembersPresentInOtherDeptsAsNonFollowers(String zaaid) throws IAMException {
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}

	@Override
	public boolean isUserPresentInAnyDeptAsNonFollower(String zaaid) throws IAMException {
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}

	@Override
	public List<GroupMember> getGroupMembersBasedOnRole(String groupId , List<GroupMemberRole> roles , int fromIndex , int toIndex) throws IAMException {
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}

	@Override
	public List<Group> getGroupsBasedOnGroupType(String zaaid , List<GroupType> groupType , int fromPage, int recordsPerPage) throws IAMException {
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}

	@Override
	public List<Group> getUserHeadedDepartments(String zaaid) throws IAMException {
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}

	@Override
	public GroupMember getGroupMemberIrrespectiveOfRole(String groupid , String zaaid) throws IAMException {
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}

	@Override
	public List<GroupMember> getGroupMembersIrrespectiveOfRole(String groupId , int fromIndex , int toIndex) throws IAMException {
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}

	@Override
	public List<Group> getExistingOrgGroupsBasedOnGroupType(String zaaid , List<GroupType> groupType , int fromIndex , int recordsPerPage) throws IAMException {
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}

	@Override
	public List<Group> getMailGroupsBasedOnGroupTypes(String zaaid , List<GroupType> groupType , int fromIndex , int recordsPerPage) throws IAMException {
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}
}
