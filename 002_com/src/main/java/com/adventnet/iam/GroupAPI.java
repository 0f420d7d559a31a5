/*
 * Declares, without implementing, the group operations: creating, updating and deleting groups and
 * their members, sub-group links, logos, emails, invitations, properties and service-sync entries,
 * plus reads that return iterators. Rules beyond the signatures travel as annotations. All but one
 * method carry @LoggableInvokerParam, and every method with a @secret argument also sets
 * secretParams = true. Many methods pair @RoleConfig for GROUP_MANAGEMENT with a zaid marker on
 * one argument. Many operations are overloaded by argument type, so the static types a caller
 * passes pick the variant, and every method declares IAMException.
 */
package com.adventnet.iam;

import static com.zoho.accounts.AccountsConstants.AppRoleOperation.GROUP_MANAGEMENT;

import com.adventnet.iam.IAMException.IAMErrorCode;
import com.adventnet.iam.iterators.VOIterator.UseVOIterator;
import com.zoho.accounts.AccountsConstants.GroupExposure;
import com.zoho.accounts.AccountsConstants.GroupMemberRole;
import com.zoho.accounts.AccountsConstants.GroupType;
import com.zoho.accounts.IAMAPIAccessHandler.APIDomain;
import com.zoho.accounts.IAMAPIAccessHandler.EnableTransaction;
import com.zoho.accounts.IAMAPIAccessHandler.LoggableInvokerParam;
import com.zoho.accounts.IAMAPIAccessHandler.RoleConfig;
import com.zoho.accounts.IAMAPIAccessHandler.secret;
import com.zoho.accounts.IAMAPIAccessHandler.zaidParentAdminUsingZgid;
import com.zoho.accounts.IAMAPIAccessHandler.zaidParentAdminUsingzaid;
import com.zoho.accounts.IAMAPIAccessHandler.zaidValidation;
import com.zoho.accounts.IAMAPIAccessHandler.zaidValidationUsingIdentifier;
import com.zoho.accounts.IAMAPIAccessHandler.zaidValidationUsingZgid;
import com.zoho.accounts.PhotoUtil.Permission;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

@APIDomain(value = "GroupAPI")
public interface GroupAPI extends GroupAPIAgentCache{

	/**
	 * This overload takes six arguments, with no type; the seven-argument overloads add an int
	 * type or category and domain strings, so adding an argument to any of them can make calls
	 * resolve differently.
	 */
	@LoggableInvokerParam
	public long addGroup(long	zuid, String name, String description, long parentGroupZGID, Long[] memberIds, Long[] adminIds) throws IAMException;

    @LoggableInvokerParam
    @RoleConfig(operation = GROUP_MANAGEMENT, allowedOrgRoles = "1,2")
    public long addGroup(@zaidParentAdminUsingzaid String zaid, String name, String des, long deptZgid, int type, Long[] memberIds, Long[] adminIds) throws IAMException;

    @LoggableInvokerParam(secretParams = true)
    @EnableTransaction
    public long addGroup(long zuid, String name, String des, long deptZgid, Long[] memberIds, Long[] adminIds, @secret String category, @secret String domainName) throws IAMException;

    @LoggableInvokerParam
    public long addGroup(long zuid, String name, String des, long deptZgid, int type, Long[] memberIds, Long[] adminIds) throws IAMException;

    @Deprecated
    @EnableTransaction
    @LoggableInvokerParam
    public long addExternalGroup(long zuid, String name, String des) throws IAMException;
	 
	/**
	 * Overload choice rests on the last argument: addMemberInGroup(u, g, false, false, true) binds
	 * here with the boolean overWriteExisting, while addMemberInGroup(u, g, false, false, 2) binds
	 * to the int role variant further down.
	 */
	@LoggableInvokerParam
	public boolean addMemberInGroup(long userId, long groupZgid, boolean admin, boolean invitation, boolean overWriteExisting) throws IAMException;

    @EnableTransaction
    @LoggableInvokerParam
    @RoleConfig(operation = GROUP_MANAGEMENT, allowedOrgRoles = "1,2")
    public boolean addMemberInGroup(String zaid, long userId, boolean admin, boolean invitation, boolean overWriteExisting) throws IAMException;

	/**
	 * The int role here is a raw number, unlike the GroupMemberRole enum used by the
	 * IrrespectiveOfOrg methods, so no type check limits which values reach the implementation.
	 */
	@LoggableInvokerParam
	public boolean addMemberInGroup(long userId, long groupZgid, boolean admin, boolean invitation, int role) throws IAMException;

    /**
     * Four arguments with serviceId and syncStatus; the boolean admin and invitation flags of the
     * five-argument overloads are absent here.
     */
    @LoggableInvokerParam
    public boolean addMemberInGroup(long memberId, long groupId, long serviceId, int syncStatus) throws IAMException;

	/**
	 * Bulk form of the four-argument addMemberInGroup, with the ids moved into an array after
	 * serviceId; this returns a boolean, whereas the other addMembersInGroup overloads return void
	 * or a List<String>.
	 */
	@LoggableInvokerParam
    public boolean addMembersInGroup(long groupId, long serviceId, Long[] memberIds, int syncStatus) throws IAMException;

    @EnableTransaction
    @LoggableInvokerParam
    public boolean linkSubGroupToGroup(long parentZgid, long subGroupZgid) throws IAMException;

    @EnableTransaction
    @LoggableInvokerParam
    public boolean unlinkSubGroupFromGroup(long parentZgid, long subGroupZgid) throws IAMException;

    @LoggableInvokerParam
    public Map<String, List<String>> unlinkSubGroupsFromGroup(long parentZgid, String[] subGroupZgids) throws IAMException;

	/**
	 * Returns void, so failures can only surface as an IAMException; the zgid comes last here,
	 * while the other addMembersInGroup overloads take the group id first.
	 */
	@LoggableInvokerParam
    public void addMembersInGroup(Long[] zuids, Long[] roles, long zgid) throws IAMException ;

    @EnableTransaction
    @LoggableInvokerParam
    public boolean updateGroupMemberRole(long userId, long groupId, int role) throws IAMException;

    /**
     * Takes String ids and an int action, whereas updateGroupMemberRole above takes long ids, so
     * the two cannot be swapped at a call site without converting.
     */
    @LoggableInvokerParam
    public boolean updateGroupMemberStatus(String userId, String groupId, int action) throws IAMException;

    @LoggableInvokerParam
    public boolean deleteGroup(long zgid) throws IAMException;

    @LoggableInvokerParam
    @RoleConfig(operation = GROUP_MANAGEMENT, allowedOrgRoles = "1,2")
    public VOMap<IAMErrorCode> deleteGroups(@zaidParentAdminUsingzaid long zaid,Long[] zgids) throws IAMException;

    @LoggableInvokerParam
    @EnableTransaction
    public boolean deleteGroup(String zaid) throws IAMException;

    @LoggableInvokerParam
    public boolean deleteGroupLogo(long zgid) throws IAMException;

    @LoggableInvokerParam
    public boolean deleteGroupLogoMeta(String identifier) throws IAMException;

    @LoggableInvokerParam
    @RoleConfig(operation = GROUP_MANAGEMENT, allowedOrgRoles = "1,2")
    public boolean deleteGroupLogo(@zaidParentAdminUsingZgid String zaid) throws IAMException;
    
    @EnableTransaction
    @LoggableInvokerParam
    public boolean deleteMemberFromGroup(long ownerZgid, long memberZgid) throws IAMException;

    @LoggableInvokerParam
    public boolean deleteMembersFromGroup(long zgid, Long[] memberIds) throws IAMException;

    @LoggableInvokerParam
    @RoleConfig(operation = GROUP_MANAGEMENT, allowedOrgRoles = "1,2")
   	public boolean deleteMembersFromGroup(@zaidParentAdminUsingZgid String zaid, Long[] memberIds) throws IAMException;

    @LoggableInvokerParam
    public boolean updateGroupName(long zgid, String groupName) throws IAMException;

	@LoggableInvokerParam
	public boolean updateGroup(long zgid, String name, String description) throws IAMException;
    
    /**
     * Deprecated; the int type sits between oldSyncTags and newSyncTags, so two String arguments
     * given in the wrong order still compile.
     */
    @Deprecated
    @LoggableInvokerParam
    @RoleConfig(operation = GROUP_MANAGEMENT, allowedOrgRoles = "1,2")
    public boolean updateGroup(@zaidParentAdminUsingZgid long zaid, String name, String oldSyncTags, int type, String newSyncTags) throws IAMException;

	@LoggableInvokerParam
    @RoleConfig(operation = GROUP_MANAGEMENT, allowedOrgRoles = "1,2")
	public boolean updateDepartmentHead(@zaidParentAdminUsingZgid long zaid, String email) throws IAMException;

    @LoggableInvokerParam
    @EnableTransaction
    public boolean updatePersonalGroupOwner(String zuid, String zgid) throws IAMException;

    @LoggableInvokerParam
    public boolean updateGroupDescription(long zgid, String description) throws IAMException;

    @LoggableInvokerParam(secretParams = true)
    public void inviteUsersToGroup(long zgid, long orgID, @secret String[] emails) throws IAMException;

    @LoggableInvokerParam(secretParams = true)
    public void inviteUsersToGroup(long zgid, long orgID, @secret String[] emails, boolean admin, String portal, String hostedURL, String redirectURL, String doorDirection) throws IAMException;

    @LoggableInvokerParam(secretParams = true)
    public boolean deleteInvitation(long zgid, @secret String emailID) throws IAMException;

    @EnableTransaction
    @LoggableInvokerParam(secretParams = true)
    public boolean addGroupEmail(long zgid, @secret String teamEmailPrefix) throws IAMException;

    @EnableTransaction
    @LoggableInvokerParam(secretParams = true)
    public boolean addGroupEmail(long zgid, @secret String teamEmailPrefix, @secret String dominatedOrgs) throws IAMException;

    @LoggableInvokerParam(secretParams = true)
    public boolean deleteGroupEmail(long zgid, @secret String zemail) throws IAMException;

	@LoggableInvokerParam
	@UseVOIterator(type = "class", name = "com.adventnet.iam.iterators.UGFSIterator")
    public Iterator<Group> getUserGroupsForSharingIterator(final long zuid) throws IAMException;

    /**
     * The annotation names GroupAPIAgentCache.getGroupMembers; getDirectGroupMembersIterator at
     * the end names a different method, getDirectGroupMembers.
     */
    @LoggableInvokerParam
    @UseVOIterator(type = "method", name = "com.adventnet.iam.GroupAPIAgentCache.getGroupMembers")
    public Iterator<GroupMember> getGroupMembersIterator(long zgid) throws IAMException;

    @LoggableInvokerParam
    public List<GroupMember> _getGroupMembers(String checkUser, long zgid, Long[] zuids) throws IAMException;

    @LoggableInvokerParam
    public List<GroupMember> _getGroupMembersWithSubGroups(String checkUser, long zgid, String[] subGroupids) throws IAMException;
    
    @LoggableInvokerParam
    public boolean addUserToGroups(long zgid, long zuid, Long[]groupids, int role ) throws IAMException;
	
	@RoleConfig(operation = GROUP_MANAGEMENT, allowedOrgRoles = "1,2", value = "restrict")
    @LoggableInvokerParam
    public boolean updateOrgGroupMemberRole(@zaidValidationUsingZgid String zgid, @zaidValidationUsingIdentifier String zuid, int role) throws IAMException;

	@RoleConfig(operation = GROUP_MANAGEMENT, allowedOrgRoles = "1,2", value = "restrict")
	@LoggableInvokerParam
    public boolean deleteOrgGroup(@zaidValidationUsingZgid String zuid) throws IAMException;
	
	@EnableTransaction
	@RoleConfig(operation = GROUP_MANAGEMENT, allowedOrgRoles = "1,2", value = "restrict")
	@LoggableInvokerParam(secretParams=true)
    public boolean deleteOrgGroupEmail(@zaidValidationUsingZgid String zgid, @secret String email) throws IAMException;
	
	@EnableTransaction
	@RoleConfig(operation = GROUP_MANAGEMENT, allowedOrgRoles = "1,2", value = "restrict")
	@LoggableInvokerParam
    public boolean deleteOrgGroupMember(@zaidValidationUsingZgid String zgid, @zaidValidationUsingIdentifier String zuid) throws IAMException;
	
	@RoleConfig(operation = GROUP_MANAGEMENT, allowedOrgRoles = "1,2", value = "restrict")
	@LoggableInvokerParam
    public boolean updateOrgGroup(@zaidValidationUsingZgid String zuid , String name, String description) throws IAMException;
	
	/**
	 * Deprecated; unlike the other addGroup overloads it takes user and admin ids as String arrays
	 * and returns a String rather than a long.
	 */
	@Deprecated
	@EnableTransaction
    @RoleConfig(operation = GROUP_MANAGEMENT, allowedOrgRoles = "1,2", value = "restrict")
	@LoggableInvokerParam
    public String addOrgGroup(@zaidValidation String zuid, String name, String description, String[] users, String[] admins) throws IAMException;

    @LoggableInvokerParam
    public List<Group> _getGroups(Long[] zgids) throws IAMException;

	@LoggableInvokerParam
	@UseVOIterator(type = "method", name = "com.adventnet.iam.GroupAPIAgentCache.getOrgGroups")
	public Iterator<Group> getOrgGroupsIterator(long zaid) throws IAMException;

    /**
     * Both getOrgGroupsIterator overloads point at the same string name getOrgGroups, so
     * listOfExclusion only matters if the named method is resolved with the extra argument.
     */
    @LoggableInvokerParam
    @UseVOIterator(type = "method", name = "com.adventnet.iam.GroupAPIAgentCache.getOrgGroups")
    public Iterator<Group> getOrgGroupsIterator(long zaid, List<Integer> listOfExclusion) throws IAMException;

    @LoggableInvokerParam
    @RoleConfig(operation = GROUP_MANAGEMENT, allowedOrgRoles = "1,2")
    public List<String> updateGroupMembers(@zaidParentAdminUsingzaid String zaid, @zaidParentAdminUsingZgid String zgid, VOMap<List<String>> voMap) throws IAMException;

    @LoggableInvokerParam
    public boolean addGroupProperty(long zgid, String key, String value) throws IAMException;

    @LoggableInvokerParam
	public boolean updateGroupProperty(long zgid, String key, String value) throws IAMException;

	/**
	 * The argument order differs from the delete and update sync methods: here serviceZGID comes
	 * before categoryId, there categoryId comes first. Swapping a long serviceZGID into an int
	 * slot fails to compile, but an int passed to a long slot widens silently.
	 */
	@LoggableInvokerParam
    public boolean addGroupServiceSyncEntry(long zgid, long serviceZGID, int categoryId, int subServiceId) throws IAMException;

 	@LoggableInvokerParam
	public boolean deleteGroupServiceSyncEntry(long zgid, int categoryId, long serviceZGID) throws IAMException;

	@LoggableInvokerParam
	public boolean updateGroupSyncServiceStatus(long zgid, int categoryId, long serviceZGID, boolean status) throws IAMException;

	@LoggableInvokerParam
	@RoleConfig(value = "restrict", validateACL = false)
	public List<GroupSyncServices> getGroupSyncServicesFromZGID(long zgid) throws IAMException;

	@LoggableInvokerParam
	public boolean updateServiceSyncForGroup(long zgid, boolean status) throws IAMException;

    @LoggableInvokerParam
    @RoleConfig(operation = GROUP_MANAGEMENT, allowedOrgRoles = "1,2")
    public boolean updateGroupExposure(long zgid, GroupExposure exposure) throws IAMException;

    @EnableTransaction
    @LoggableInvokerParam
    @RoleConfig(operation = GROUP_MANAGEMENT, allowedOrgRoles = "1,2")
    public long addGroup(@zaidParentAdminUsingzaid String parentAdminZaid, String name, String des, long parentZgid, int type, Long[] memberIds, Long[] adminIds, GroupExposure exposure) throws IAMException;

    /**
     * allowedOrgRoles is "0,1,2", one value wider than the usual "1,2"; members come as four email
     * arrays split by org versus external and member versus admin.
     */
    @EnableTransaction
    @LoggableInvokerParam
    @RoleConfig(operation = GROUP_MANAGEMENT, allowedOrgRoles = "0,1,2")
    public Map<String, List<String>> addGroupWithExternalMembers(@zaidParentAdminUsingzaid String parentAdminZaid, String name, String des, String[] orgMemberEmails, String[] orgAdminEmails, String[] externalMemberEmails, String[] externalAdminEmails, GroupExposure exposure) throws IAMException;

    @LoggableInvokerParam
    public List<GroupMember> _getDirectGroupMembers(String checkUser, String[] zgids) throws IAMException;

    @LoggableInvokerParam
    public List<String> addMembersInGroup(long parentZgid, String[] memberEmails, String[] adminEmails, String[] orgAdminEmails) throws IAMException;

    @RoleConfig(operation = GROUP_MANAGEMENT, allowedOrgRoles = "1,2")
    public VOMap<IAMErrorCode> addGroupMembers(@zaidParentAdminUsingZgid long zaid, String[] users, String[] admins, String[] guests) throws IAMException;

    @LoggableInvokerParam
    public List<String> addGroupMembers(String[] memberIds, String[] adminIds, String zgid) throws IAMException;

    /**
     * criteria filters by GroupType and joinCriteria by GroupMemberRole; both lists are passed
     * through to the named getGroupsBasedOnCriteria.
     */
    @LoggableInvokerParam
    @UseVOIterator(type = "method", name = "com.adventnet.iam.GroupAPIAgentCache.getGroupsBasedOnCriteria")
    public Iterator<Group> getGroupsBasedOnCriteriaIterator(String zuid, String role, List<GroupType> criteria, List<GroupMemberRole> joinCriteria) throws IAMException;

    @EnableTransaction
    @LoggableInvokerParam
    public boolean convertIAMGroupToDept(String zuid, String zgid) throws IAMException;

    @LoggableInvokerParam
    @UseVOIterator(type = "method", name = "com.adventnet.iam.GroupAPIAgentCache.getGroupMembersBasedOnRole")
    public Iterator<GroupMember> getGroupMembersBasedOnRoleIterator(String zgid, List<GroupMemberRole> joinCriteria) throws IAMException;

	@LoggableInvokerParam
	@UseVOIterator(type = "method", name = "com.adventnet.iam.GroupAPIAgentCache.getGroupsBasedOnGroupType")
	public Iterator<Group> getGroupsBasedOnGroupTypeIterator(String zuid, List<GroupType> criteria)	throws IAMException;

	@LoggableInvokerParam
	public boolean updateGroupLogo(String zgid, Permission permission) throws IAMException;

	@EnableTransaction
	@RoleConfig(operation = GROUP_MANAGEMENT, allowedOrgRoles = "0,1,2")
	@LoggableInvokerParam
	public boolean addGroupMemberIrrespectiveOfOrg(@zaidParentAdminUsingZgid String grouPZaid, String memberEmail, GroupMemberRole role) throws IAMException;

	@RoleConfig(operation = GROUP_MANAGEMENT, allowedOrgRoles = "0,1,2")
	@LoggableInvokerParam
	public List<String> addGroupMembersIrrespectiveOfOrg(@zaidParentAdminUsingZgid String groupZaid, String[] memberEmails, GroupMemberRole role) throws IAMException;

	@LoggableInvokerParam
	@UseVOIterator(type = "method", name = "com.adventnet.iam.GroupAPIAgentCache.getGroupMembersIrrespectiveOfRole")
	public Iterator<GroupMember> getGroupMembersIrrespectiveOfRoleIterator(String zgid) throws IAMException;

	@RoleConfig(operation = GROUP_MANAGEMENT, allowedOrgRoles = "0,1,2")
	@LoggableInvokerParam
	@UseVOIterator(type = "method", name = "com.adventnet.iam.GroupAPIAgentCache.getExistingOrgGroupsBasedOnGroupType")
	public Iterator<Group> getExistingOrgGroupsBasedOnGroupTypeIterator(@zaidParentAdminUsingzaid String zuid, List<GroupType> criteria) throws IAMException;

	@LoggableInvokerParam
	@UseVOIterator(type = "method", name = "com.adventnet.iam.GroupAPIAgentCache.getMailGroupsBasedOnGroupTypes")
	public Iterator<Group> getMailGroupsBasedOnGroupTypesIterator(String zuid, List<GroupType> emailGroupDomain) throws IAMException;

	/**
	 * Names getDirectGroupMembers, which is distinct from the _getDirectGroupMembers declared
	 * above that takes a checkUser string and an array of String ids.
	 */
	@LoggableInvokerParam
	@UseVOIterator(type = "method", name = "com.adventnet.iam.GroupAPIAgentCache.getDirectGroupMembers")
	public Iterator<GroupMember> getDirectGroupMembersIterator(long zgid)throws IAMException;
}
