/*
 * Creates IAM groups and adds members, invitations and sub-groups to them through the Accounts
 * group resources. Instance methods build protobuf Group, GroupMember and GroupInvitation messages
 * and POST them, first calling static limit checks that read thresholds from AccountsConfiguration
 * or the org policy. Member limits apply only to IAM-type groups in the personal group space and
 * can be switched off by configuration, while sub-group limits apply to every group. The limit
 * checks never return true: they return false or throw an IAMException with an error code.
 */
package com.zoho.accounts;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.OrgPolicy;
import com.google.protobuf.Message;
import com.zoho.resource.AuthHeader;
import com.zoho.resource.Criteria;
import com.zoho.resource.ResourceException;

public class GroupUtil {

	/**
	 * Set once by the constructor and attached to the POST calls of the instance methods; the
	 * static helpers and the GET calls make their requests without it.
	 */
	AuthHeader authHeader = null;

	/**
	 * Returns a fresh instance on each call; nothing is cached.
	 */
	public static GroupUtil getInstance(AuthHeader ah){
		return new GroupUtil(ah);
	}

	public GroupUtil(AuthHeader ah){
		this.authHeader = ah;
	}

	/**Creates a personal group
	 * 
	 * @param groupName Name of the Group ..Cannot be null
	 * @param groupDesc Description of the group.. can be null
	 * @param groupType type of the group
	 * @param ownerZuid USER ZUID of the owner of the group
	 */
	public String createPersonalGroup(String groupName , String groupDesc, AccountsConstants.GroupType groupType , String ownerZuid) throws Exception {
		return createGroup(AccountsConstants.PERSONAL_GROUP_SPACE, groupName, groupDesc, groupType, ownerZuid, true);
	}


	/**Creates an organizational group
	 * 
	 * @param zaid ZAID of the organization within which group is to be created
	 * @param groupName Name of the Group ..Cannot be null
	 * @param groupDesc Description of the group.. can be null
	 * @param groupType type of the group
	 * @param ownerZuid USER ZUID of the owner of the group
	 */
	public String createOrgGroup(String zaid, String groupName , String groupDesc, AccountsConstants.GroupType groupType , String ownerZuid) throws Exception {
		return createGroup(zaid, groupName, groupDesc, groupType, ownerZuid, false);
	}

	/**
	 * Returns the new group's zgid, or null when the name or zaid is null or the POST returns no
	 * instance id. For personal groups the zaid argument is ignored and replaced by the personal
	 * group space. A null description is stored as an empty string.
	 */
	private String  createGroup(String zaid, String groupName , String groupDesc, AccountsConstants.GroupType gt , String ownerZuid , boolean isPersonal) throws Exception{
		int groupType = gt.getType();
		if(groupName == null) {
			return null;
		}
		AccountsProto.Account.Group.Builder gBuilder = AccountsProto.Account.Group.newBuilder().setGroupName(groupName).setGroupDescription(groupDesc == null ? "" : groupDesc).setGroupType(groupType);
		// A non-null owner is recorded as creator and also added as the first member, which
		// getGroupMembersCount offsets by subtracting one.
		if(ownerZuid != null) {
			gBuilder.setCreatedBy(ownerZuid);
			AccountsProto.Account.Group.GroupMember gm = AccountsProto.Account.Group.GroupMember.newBuilder().setZuid(ownerZuid).build();
			gBuilder.addGroupMember(gm);
		}

		zaid = isPersonal ? AccountsConstants.PERSONAL_GROUP_SPACE : zaid;

		if(zaid != null){			
			String zgid = Accounts.getGroupURI(zaid).setAuthHeader(authHeader).POST(gBuilder.build()).getResourceInstance();
			
			if(zgid != null){
				return zgid;
			}
		}
		return null;
	}

	public void addGroupInvitations(String zaid, String zgid, AccountsProto.Account.Group.GroupInvitation[] groupInvs) throws Exception {
		addGroupMembers(zaid, zgid, null, groupInvs);
	}


	/**
	 * Adds members in one POST, then invitations one by one; nothing happens when zaid or zgid is
	 * null. For a personal IAM group with the limit check on, each list is cut to the room left
	 * under the limit and the extra entries are dropped without error. For example, with a limit
	 * of 30 and 27 already counted, five members become the first three.
	 */
	public void addGroupMembers(String zaid, String zgid, AccountsProto.Account.Group.GroupMember[] groupMembers, AccountsProto.Account.Group.GroupInvitation[] groupInvs) throws Exception{
		if(zaid != null && zgid != null){	
			// Throws G116 from inside the check when a personal IAM group is already at its limit.
			if(isMaximumAllowedGroupMembersLimitExceeded(zaid, zgid)){
				throw new IAMException("G116");
			}  
			// -1 means no limit applies; any other value is the number of free places.
			long allowedCount = -1;
			AccountsProto.Account.Group group = Accounts.getGroupURI(zaid , zgid).GET();
			int maxGroupUserCount=0;
			
			try {
				if(groupMembers!= null && groupMembers.length > 0){
					if(isEnabledGroupMemberLimitCheck() && AccountsConstants.GroupType.IAM.getType() == group.getGroupType() && AccountsConstants.PERSONAL_GROUP_SPACE.equalsIgnoreCase(zaid)){
						allowedCount = getMaxAllowedGroupsMembersCount()-getGroupMembersCount(zaid,zgid);
					}
					if(allowedCount != -1 && groupMembers.length > allowedCount){
						int memberLength = (int)allowedCount;
						AccountsProto.Account.Group.GroupMember trimmedGroupMembers[] = new AccountsProto.Account.Group.GroupMember[memberLength];
						for(int i=0; i< memberLength; i++){
							trimmedGroupMembers[i] = groupMembers[i];
						}
						Accounts.getGroupMemberURI(zaid , zgid).setAuthHeader(authHeader).POST((Message[]) trimmedGroupMembers);
					}else{
						Accounts.getGroupMemberURI(zaid , zgid).setAuthHeader(authHeader).POST((Message[]) groupMembers);
					}
				}
				// Reset and recomputed after the members are posted, so the free places for
				// invitations take the members just added into account.
				allowedCount = -1;
				if(groupInvs != null && groupInvs.length > 0){
					if(isEnabledGroupMemberLimitCheck() && AccountsConstants.GroupType.IAM.getType()==group.getGroupType() && AccountsConstants.PERSONAL_GROUP_SPACE.equalsIgnoreCase(zaid)){
						allowedCount = getMaxAllowedGroupsMembersCount()-getGroupMembersCount(zaid,zgid);
					}
					if(allowedCount != -1 && groupInvs.length > allowedCount){
						int invMemberLength = (int)allowedCount;
						AccountsProto.Account.Group.GroupInvitation trimmedInvMembers[] = new AccountsProto.Account.Group.GroupInvitation[invMemberLength];
						for(int i=0; i<invMemberLength; i++){
							trimmedInvMembers[i] = groupInvs[i];
						}
						// Each invitation goes to its own URI keyed by its invite email id and is
						// sent with POSTONPUT.
						for(AccountsProto.Account.Group.GroupInvitation grp : trimmedInvMembers) {
							Accounts.GroupInvitationURI invitationUri = Accounts.getGroupInvitationURI(zaid , zgid , grp.getInviteEmailId());
							invitationUri.setAuthHeader(authHeader).POSTONPUT(grp);
						}
					}else{ 
						for(AccountsProto.Account.Group.GroupInvitation grp : groupInvs) {
							Accounts.GroupInvitationURI invitationUri = Accounts.getGroupInvitationURI(zaid , zgid , grp.getInviteEmailId());
							invitationUri.setAuthHeader(authHeader).POSTONPUT(grp);  
						}
					}
				}
			}catch(ResourceException e) {
				// A G119 error stops the remaining posts and is counted once; any other
				// ResourceException is rethrown.
				if(((Object) ResourceException.ErrorCode.G119).equals(e.getErrorCode())){                             
					maxGroupUserCount++;
				} else {
					throw e;
				}
			}
			// G120 is raised when the G119 count equals the combined number of members and
			// invitations, e.g. a single member rejected with G119 gives 1 == 1 + 0.
			if(maxGroupUserCount==((groupMembers != null) ? groupMembers.length : 0)+((groupInvs != null)? groupInvs.length : 0)){
				throw new IAMException(ResourceException.ErrorCode.G120.name(),ResourceException.ErrorCode.G120.getDescription());
			}
		}
	}

	/**
	 * Adds the member as a non-moderator, passing 0 for moderator.
	 */
	public void addGroupMember(String groupZaid, String zgid, String zuid , int activeStatus) throws Exception{
		addGroupMember(groupZaid, zgid, zuid, 0, activeStatus);
	}

	/**
	 * Silently returns when the zaid, zgid or zuid is null; the auth header is set only when
	 * present.
	 */
	public void addGroupMember(String groupZaid, String zgid, String zuid , int moderator , int activeStatus) throws Exception{
		if(groupZaid == null || zgid == null || zuid == null) {
			return;
		}
		if(isMaximumAllowedGroupMembersLimitExceeded(groupZaid, zgid)){
			throw new IAMException("G116"); 
		}  
		AccountsProto.Account.Group.GroupMember gm = AccountsProto.Account.Group.GroupMember.newBuilder().setZuid(zuid).setIsModerator(moderator).setIsActive(activeStatus).build();
		Accounts.GroupMemberURI gmuri = Accounts.getGroupMemberURI(groupZaid ,zgid);
		if(authHeader != null) {
			gmuri.setAuthHeader(authHeader);
		}
		gmuri.POST(gm);
	}

	/**
	 * Makes child_zgid a sub-group of parent_zgid by posting a SUB_GROUP member whose zuid field
	 * holds the child zgid. Returns without change if zaid is null or either group is not found.
	 */
	public void addSubGroup(String zaid , long parent_zgid , long child_zgid) throws Exception{			
		if(zaid != null){
			AccountsProto.Account.Group p_grp =  Accounts.getGroupURI(zaid, Long.valueOf(parent_zgid)).GET();
			AccountsProto.Account.Group ch_grp = Accounts.getGroupURI(zaid, Long.valueOf(child_zgid)).GET();	

			if(p_grp == null || ch_grp == null){
				return;
			}
			// If either group is a department, both must have the same type, so a department can
			// only nest with a department; otherwise D103 is thrown.
			if((p_grp.getGroupType() == AccountsConstants.GroupType.DEPARTMENT.getType() || ch_grp.getGroupType() == AccountsConstants.GroupType.DEPARTMENT.getType()) && p_grp.getGroupType() != ch_grp.getGroupType()){
				throw new IAMException("D103");
			}
			if(isMaximumAllowedSubGroupsLimitExceeded(zaid, parent_zgid)){
				return;  
			}
			AccountsProto.Account.Group.GroupMember gm = AccountsProto.Account.Group.GroupMember.newBuilder().setZuid(String.valueOf(child_zgid)).setType(AccountsConstants.GroupMemberType.SUB_GROUP).build();
			Accounts.GroupMemberURI gmuri = Accounts.getGroupMemberURI(zaid , parent_zgid);
			if(authHeader != null) {
				gmuri.setAuthHeader(authHeader);
			}
			gmuri.POST(gm);			
		}
	}

	/**
	 * Counts SUB_GROUP members of the group against subGroups.threshold.limit (default 5), or for
	 * a department against the org policy's maximum sub-departments, with zaid parsed as a long
	 * org id. Throws G101 for a missing group and G121 once the count reaches the limit, e.g. 5
	 * sub-groups with a limit of 5; otherwise returns false.
	 */
	public static boolean isMaximumAllowedSubGroupsLimitExceeded(String zaid , long zgid) throws Exception{
		AccountsProto.Account.Group group =  Accounts.getGroupURI(zaid, Long.valueOf(zgid)).GET();
		if(group == null){
			throw new IAMException("G101");
		}   
		long maxLimit = Long.parseLong(AccountsConfiguration.getConfiguration("subGroups.threshold.limit","5"));  
		if(group.getGroupType() == AccountsConstants.GroupType.DEPARTMENT.getType()){
			OrgPolicy policy = IAMProxy.getInstance().getOrgAPI().getOrgPolicy(Long.valueOf(zaid));
			maxLimit = policy.getMaxAllowedSubDepartments();
		}
		long subGrp_count = getSubGroupCount(zaid, zgid);
		if(subGrp_count >= maxLimit){
			throw new IAMException("G121");  
		}
		return false;
	}

	/**
	 * Returns 0 for a null zaid; otherwise runs a COUNT query on group members filtered to type
	 * SUB_GROUP.
	 */
	public static long getSubGroupCount(String zaid , long ZGID) throws Exception{
		long count = 0;
		String zgid = String.valueOf(ZGID);
		if(zaid == null){
			return 0;
		}
		count = Accounts.getGroupMemberURI(zaid , zgid).getQueryString().setCriteria(new Criteria(Accounts.RESOURCE.GROUPMEMBER.TYPE, Integer.valueOf(AccountsConstants.GroupMemberType.SUB_GROUP))).build().COUNT();
		return count;
	}

	/**
	 * Posts a PENDING invitation for emailid, attaching zuid only when given. Returns quietly if
	 * the zaid, zgid or email is null, and a full personal IAM group raises G116.
	 */
	public void addGroupInvitation(String groupZaid, String zgid, String zuid , String emailid) throws Exception{
		if(groupZaid == null || zgid == null || emailid == null) {
			return;
		}
		if(isMaximumAllowedGroupMembersLimitExceeded(groupZaid, zgid)) {
			throw new IAMException("G116"); 
		}
		AccountsProto.Account.Group.GroupInvitation.Builder giB = AccountsProto.Account.Group.GroupInvitation.newBuilder();
		if(zuid!= null){
			giB.setInviteZuid(zuid);
		}
		giB.setInviteEmailId(emailid).setInviteStatus(AccountsConstants.GroupInvitationStatus.PENDING); 
		Accounts.GroupInvitationURI giuri = Accounts.getGroupInvitationURI(groupZaid ,zgid);
		if(authHeader != null) {
			giuri.setAuthHeader(authHeader);
		}
		giuri.POST(giB.build());
	}

	/**
	 * @return true if gorupmember limit check is enabled. otherwise false.
	 * @return default value is true
	 */

	public static boolean isEnabledGroupMemberLimitCheck(){
		// Only the exact string "true" enables the check, so "TRUE" or any other value disables
		// it; an absent key defaults to enabled.
		return "true".equals(AccountsConfiguration.getConfiguration("enabled.groupmembers.thresholdcheck", "true"));
	}

	/**Checks the GroupMembers limit of a personal IAM group; throws G116 when it is reached, otherwise returns false
	 */

	public static boolean isMaximumAllowedGroupMembersLimitExceeded(String zaid , String zgid) throws IAMException, ResourceException{
		// With the check disabled no group is fetched and no limit applies.
		if(!isEnabledGroupMemberLimitCheck()){
			return false;
		}
		AccountsProto.Account.Group group = Accounts.getGroupURI(zaid, zgid).GET();
		if(group == null){
			throw new IAMException("G101");
		} 
		// Groups of other types or outside the personal space have no member limit. With a limit
		// of 30, a count of 30 throws G116 while 29 passes.
		if(AccountsConstants.GroupType.IAM.getType() == group.getGroupType() && AccountsConstants.PERSONAL_GROUP_SPACE.equalsIgnoreCase(zaid)){
			long membersCount = getGroupMembersCount(zaid,zgid); 
			if(getMaxAllowedGroupsMembersCount() <= membersCount){
				throw new IAMException("G116"); 
			}
		}
		return false;
	}

	/**
	 * @return the configured value (or) It returns default value 30
	 */
	public static long getMaxAllowedGroupsMembersCount() {
		// A non-numeric configured value makes Long.parseLong throw NumberFormatException.
		return Long.parseLong(AccountsConfiguration.getConfiguration("groupmembers.threshold.limit","30"));
	}

	/**
	 * @return the count of group members (excluding the owner) plus pending invitations
	 */
	public static long getGroupMembersCount(String zaid , String zgid) throws IAMException, ResourceException {
		// Throws G101 if the group does not exist. Example: an owner plus three members give 4
		// MEMBER rows; minus one is 3, and 2 pending invitations bring it to 5.
		AccountsProto.Account.Group group = Accounts.getGroupURI(zaid, zgid).GET();
		long count = 0;
		if(group == null){
			throw new IAMException("G101");
		}
		count = Accounts.getGroupMemberURI(zaid , zgid).getQueryString().setCriteria(new Criteria(Accounts.RESOURCE.GROUPMEMBER.TYPE, Integer.valueOf(AccountsConstants.GroupMemberType.MEMBER))).build().COUNT() -1;//group owner should not be counted
		com.zoho.accounts.Accounts.GroupInvitationURI invitedMemberURI = Accounts.getGroupInvitationURI(zaid, zgid).getQueryString().setCriteria(new Criteria(Accounts.RESOURCE.GROUPINVITATION.INVITE_STATUS, Integer.valueOf(AccountsConstants.GroupInvitationStatus.PENDING))).build();
		count+=invitedMemberURI.COUNT();//to find the count of invited users who havent activated the IAM group(with invite status=0) .

		return count;
	}


}
