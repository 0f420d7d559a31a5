/*
 * Declares the read side of the group API: single-group and member lookups, owner and count
 * queries, paged member and group lists, organisation-wide group listings, sync-service settings
 * and per-user department queries. Every method throws IAMException, and none of them changes data
 * through this interface. Early methods take numeric group ids, while later ones take ids as
 * strings, so the same lookup can appear in both forms. Paging is given either as a from/to index
 * pair or as a start with a records-per-page count.
 */
package com.adventnet.iam;

import com.adventnet.iam.AccessControlMetaData.groupmembercustom;
import com.adventnet.iam.AccessControlMetaData.orgmembercustom;
import com.adventnet.iam.IAMProxy.ProxyThreadLocalStore;
import com.adventnet.iam.iterators.VOIterator.UseVOIterator;
import com.zoho.accounts.AccountsConstants.AppRoleOperation;
import com.zoho.accounts.AccountsConstants.GroupMemberRole;
import com.zoho.accounts.AccountsConstants.GroupType;
import com.zoho.accounts.AccountsProto;
import com.zoho.accounts.IAMAPIAccessHandler.APIDomain;
import com.zoho.accounts.IAMAPIAccessHandler.LoggableInvokerParam;
import com.zoho.accounts.IAMAPIAccessHandler.RoleConfig;
import com.zoho.accounts.IAMAPIAccessHandler.zaidParentAdminUsingzaid;
import com.zoho.resource.Criteria.Comparator;

import java.util.List;

/**
 * This one domain value covers every method below, while the per-method annotations vary, so check
 * each method's tags when adding or changing a signature.
 */
@APIDomain("GroupAPI")
public interface GroupAPIAgentCache
{
	/**
	 * Carries the logging, thread-local-store and group-member-custom tags together, as do
	 * getGroupOwner, getGroupMemberCount, getSubGroupCount and isGroupLogoExists.
	 */
	@LoggableInvokerParam
	@ProxyThreadLocalStore
	@groupmembercustom
	public Group getGroup(long groupID) throws IAMException;

	
	@ProxyThreadLocalStore
	@LoggableInvokerParam
	public GroupMember getGroupMember(long groupId,long zuid) throws IAMException;
	
	/**
	 * The only method here with no annotation at all; getGroupOwner below returns just a Long and
	 * carries all three tags.
	 */
	public GroupMember getActualGroupOwner(long groupID)throws IAMException; 

	
	@LoggableInvokerParam	
	@ProxyThreadLocalStore
	@groupmembercustom
	public Long getGroupOwner(long groupID) throws IAMException;

	@LoggableInvokerParam	
	@ProxyThreadLocalStore
	@groupmembercustom
	public Long getGroupMemberCount(long groupID) throws IAMException;

	
	@LoggableInvokerParam	
	@ProxyThreadLocalStore
	@groupmembercustom
	public Long getSubGroupCount(long groupID) throws IAMException;

	
	
	/**
	 * Takes an array of boxed group ids and returns one list; the return type itself carries a
	 * UseVOIterator tag with type "method" and an empty name.
	 */
	@groupmembercustom
	@LoggableInvokerParam	
	public @UseVOIterator(type="method", name="") List<Group> getGroups(Long grouParamIdList[]) throws IAMException;

	@LoggableInvokerParam	
	public boolean isGroupExist(long groupID) throws IAMException;

	@LoggableInvokerParam	
	public List<Group> getSubGroups(long groupID) throws IAMException;

	
	@groupmembercustom
	@LoggableInvokerParam	
	public List<GroupMember> getGroupMembers(long groupID,int from_index,int to_index) throws IAMException;

	@LoggableInvokerParam	
	public List<GroupMember> getGroupMembers(long groupID, Long zuids[]) throws IAMException;

	
	/**
	 * Direct-member listing has this numeric-id form and a string-id form below, and only this
	 * numeric form has the group-member-custom tag.
	 */
	@groupmembercustom
	@LoggableInvokerParam	
	public List<GroupMember> getDirectGroupMembers(long groupID,int from_index,int to_index) throws IAMException;

	@LoggableInvokerParam	
	public List<GroupMember> getDirectGroupMembers(String groupID,int from_index,int to_index) throws IAMException;

	@LoggableInvokerParam	
	public List<Group> getDirectParentGroups(long groupID) throws IAMException;

	@LoggableInvokerParam	
	public List<String> getInvitedMemberEmailIDs(long groupID)
			throws IAMException;

	
	@groupmembercustom
	@LoggableInvokerParam	
	public boolean isGroupMember(long groupID, long zuid) throws IAMException;

	
	@groupmembercustom
	@LoggableInvokerParam
	public List<UserEmail> getGroupEmails(long groupID) throws IAMException;

	
	@ProxyThreadLocalStore
	@groupmembercustom
	@LoggableInvokerParam	
	public boolean isGroupLogoExists(long groupID) throws IAMException;

	@LoggableInvokerParam	
	public String getGroupProperty(long groupID, String propName)
			throws IAMException;

	@LoggableInvokerParam
	public AccountsProto.Account.Group.GroupLogo  getGroupLogo(String logoId) throws IAMException;

	/**
	 * This count returns one primitive total, while the overload narrows by a list of group-type
	 * integers and returns a VOMap of Long; both carry the org-member tag rather than the
	 * group-member one.
	 */
	@LoggableInvokerParam	
	@ProxyThreadLocalStore
	@orgmembercustom
	public long getOrgGroupsCount(long orgId) throws IAMException;
	
	@LoggableInvokerParam	
	@ProxyThreadLocalStore
	@orgmembercustom
	public VOMap<Long> getOrgGroupsCount(long orgId, List<Integer> groupTypes) throws IAMException;

	/**
	 * Three overloads: a plain index range, a range plus an int sort selector, and a group-type
	 * list placed before the range, so the argument order differs between them.
	 */
	@LoggableInvokerParam	
	public List<Group> getOrgGroups(long orgId , int fromIndex , int toIndex) throws IAMException;
	
	@LoggableInvokerParam
	public List<Group> getOrgGroups (long orgId , int fromIndex , int toIndex , int sort) throws IAMException;

	@LoggableInvokerParam	
	public List<Group> getOrgGroups(long orgId, List<Integer> groupTypes,
			int fromIndex, int toIndex) throws IAMException;

	@LoggableInvokerParam	
	public List<Group> getGroupsbyServiceResourceid(long zpuid , long serviceResourceId)  throws IAMException;
	
	/**
	 * Three sync-setting lookups for a user and group, narrowed by app id, by app id plus service
	 * resource type, or by an incremental flag.
	 */
	@LoggableInvokerParam	
	public List<GroupSyncServices> getGroupSyncServiceSettings(long zuid , long zgid , int appId) throws IAMException;

	@LoggableInvokerParam
	public List<GroupSyncServices> getGroupSyncServiceSettings(long zuid , long zgid , int appId , int ServiceResourceType) throws IAMException;

	@LoggableInvokerParam
	public List<GroupSyncServices> getGroupSyncServiceSettings(long zuid , long zgid , boolean isIncremental) throws IAMException;

	@LoggableInvokerParam
	public List<String> getDirectGroupIds(String zuid) throws IAMException;

	@LoggableInvokerParam
	public GroupMember getDirectGroupMember(String groupid , String zaaid)throws IAMException;
	
	@LoggableInvokerParam
	public List<Group> getGroupsByNamesContainingPattern(String orgId, String groupNamePattern, Comparator comp) throws IAMException;

	@LoggableInvokerParam
	public List<Group> getGroupsBasedOnCriteria(String orgId , String groupName , List<GroupType> groupType , List<GroupMemberRole> memberRole , int fromIndex , int toIndex) throws IAMException;
	
	@LoggableInvokerParam
	public List<String> getMembersPresentInOtherDeptsAsNonFollowers(String zaaid) throws IAMException;

	@LoggableInvokerParam
	public boolean isUserPresentInAnyDeptAsNonFollower(String zaaid) throws IAMException;

    @LoggableInvokerParam
    public List<GroupMember> getGroupMembersBasedOnRole(String groupId , List<GroupMemberRole> roles , int fromIndex , int toIndex) throws IAMException;
    
        @LoggableInvokerParam
        public List<Group> getGroupsBasedOnGroupType(String zaaid , List<GroupType> groupType , int fromPage, int recordsPerPage) throws IAMException;

    @LoggableInvokerParam
    public List<Group> getUserHeadedDepartments(String zaaid) throws IAMException;
        
        @LoggableInvokerParam
        public GroupMember getGroupMemberIrrespectiveOfRole(String groupid , String zaaid) throws IAMException;

        @LoggableInvokerParam
        public List<GroupMember> getGroupMembersIrrespectiveOfRole(String groupId , int fromIndex , int toIndex) throws IAMException;

        /**
         * The only method with a RoleConfig, listing org roles "0,1,2" for the group-management
         * operation; its zaaid argument holds the interface's only parameter-level annotation.
         */
        @RoleConfig(allowedOrgRoles = "0,1,2",operation=AppRoleOperation.GROUP_MANAGEMENT)
        @LoggableInvokerParam
        public List<Group> getExistingOrgGroupsBasedOnGroupType(@zaidParentAdminUsingzaid String zaaid , List<GroupType> groupType , int fromIndex , int recordsPerPage)
                throws IAMException;

        @LoggableInvokerParam
        public List<Group> getMailGroupsBasedOnGroupTypes(String zaaid , List<GroupType> groupType , int fromIndex , int recordsPerPage) throws IAMException;
        
	
}
