/*
 * Holds one unified-group member record, filled from a column-keyed field map, with each field
 * tagged with a wire name and number. Status, role and type are stored as enums converted from
 * integer columns, and the role and status checks derive super-admin, admin and active flags from
 * them. The field initializers give the values a no-argument instance keeps.
 */
package com.adventnet.iam;

import com.zoho.accounts.Accounts;
import com.zoho.accounts.AccountsConstants;

import java.util.Map;

@IAM2ProtoAnnotations.WireObject
public class UnifiedGroupMemberVO extends VO {

	@IAM2ProtoAnnotations.WireField(name = "ZUID", number = 1)
	private String zuid = null;
	
	@IAM2ProtoAnnotations.WireField(name = "ZGID", number = 2)
	private String zgid = null;	
	
	@IAM2ProtoAnnotations.WireField(name = "ZAID", number = 3)
	private String zaid = null;
	
	@IAM2ProtoAnnotations.WireField(name = "EXTERNAL_ZAID", number = 4)
	private String externalZaid = null;
	
	@IAM2ProtoAnnotations.WireField(name = "isSmartlyAdded", number = 5)
	private boolean isSmartlyAddedMember = false;
	
	@IAM2ProtoAnnotations.WireField(name = "MEMBER_STATUS", number = 6)
	private AccountsConstants.UnifiedGroupMemberStatus memberStatus = AccountsConstants.UnifiedGroupMemberStatus.ACTIVE;

	@IAM2ProtoAnnotations.WireField(name = "MEMBER_ROLE", number = 7)
	private AccountsConstants.UnifiedGroupMemberRole memberRole = AccountsConstants.UnifiedGroupMemberRole.MEMBER;

	@IAM2ProtoAnnotations.WireField(name = "MEMBER_TYPE", number = 8)
	private AccountsConstants.UnifiedGroupMemberType memberType = AccountsConstants.UnifiedGroupMemberType.MEMBER;
	
	/**
	 * FULL_NAME and DISPLAY_NAME are the only fields marked with the LOG_PARTIAL kind.
	 */
	@IAM2ProtoAnnotations.WireField(name = "FULL_NAME", number = 9, kind = IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
	private String fullName = null;	

	@IAM2ProtoAnnotations.WireField(name = "DISPLAY_NAME", number = 10, kind = IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
	private String displayName = null;
	
	/**
	 * -1 marks the realm ID, and the created and modified times below, as not set; initialize
	 * passes the current value as the default argument of getLongValue.
	 */
	@IAM2ProtoAnnotations.WireField(name = "ZGRID", number = 11)
	private long zgrid = -1;	


	@IAM2ProtoAnnotations.WireField(name = "ADDED_BY", number = 12)
	private String addedBy = null;

	@IAM2ProtoAnnotations.WireField(name = "MODIFIED_BY", number = 13)
	private String modifiedBy = null;

	@IAM2ProtoAnnotations.WireField(name = "CREATED_TIME", number = 14)
	private long createdTime = -1;	    

	@IAM2ProtoAnnotations.WireField(name = "MODIFIED_TIME", number = 15)
	private long modifiedTime = -1;
	

	public UnifiedGroupMemberVO() {
		super();
	}
	
	/**
	 * The map goes to the super constructor first and is then read again by initialize; a null map
	 * fails no later than the first fieldsMap.get.
	 */
	public UnifiedGroupMemberVO(Map<String, Object> fieldsMap) {
		super(fieldsMap);
		this.initialize(fieldsMap);
	}

	@Override
	public void initialize(Map<String, Object> fieldsMap) {
		super.initialize(fieldsMap);
		this.zuid = (String)fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUPMEMBER.ZUID.column());
		// ZGID, ZAID and the realm ID are read under the UNIFIEDGROUP, ACCOUNT and
		// UNIFIEDGROUPREALM column names rather than UNIFIEDGROUPMEMBER ones, so the map has to
		// carry those keys.
		this.zgid = (String)fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUP.ZGID.column());
		this.zaid = (String)fieldsMap.get(Accounts.RESOURCE.ACCOUNT.ZAID.column());
		this.externalZaid = (String)fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUPMEMBER.EXTERNAL_ZAID.column());
		// When a column is missing, status and role fall back to 1 and type to 0 before the enum
		// lookup; the enum those integers map to is decided by the AccountsConstants lookups.
		this.memberStatus = AccountsConstants.UnifiedGroupMemberStatus.getGroupMemberStatusEnum(getInteger(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUPMEMBER.MEMBER_STATUS.column(), 1));
		this.memberRole = AccountsConstants.UnifiedGroupMemberRole.getGroupMemberRoleEnum(getInteger(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUPMEMBER.MEMBER_ROLE.column(), 1));
		this.memberType = AccountsConstants.UnifiedGroupMemberType.getGroupMemberTypeEnum(getInteger(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUPMEMBER.MEMBER_TYPE.column(), 0));
		this.fullName = (String)fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUPMEMBER.FULL_NAME.column());
		this.displayName = (String)fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUPMEMBER.DISPLAY_NAME.column());
		this.zgrid = getLongValue(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUPREALM.ZGRID.column(), zgrid);
		// isSmartlyAdded is looked up by a literal key that matches its wire name, not by a
		// resource column name.
		this.isSmartlyAddedMember = getBooleanValue(fieldsMap, "isSmartlyAdded", isSmartlyAddedMember);
		this.addedBy = (String)fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUPMEMBER.ADDED_BY.column());
		this.modifiedBy = (String)fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUPMEMBER.MODIFIED_BY.column());
		this.createdTime = getLongValue(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUPMEMBER.CREATED_TIME.column(), createdTime);
		this.modifiedTime = getLongValue(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUPMEMBER.MODIFIED_TIME.column(), modifiedTime);
	}
	
	public String getZuid() {
		return zuid;
	}

	public String getExternalZaid() {
		return externalZaid;
	}

	public AccountsConstants.UnifiedGroupMemberStatus getMemberStatus() {
		return memberStatus;
	}

	public AccountsConstants.UnifiedGroupMemberRole getMemberRole() {
		return memberRole;
	}
	
	public AccountsConstants.UnifiedGroupMemberType getMemberType() {
		return memberType;
	}

	public String getFullName() {
		return fullName;
	}

	public String getDisplayName() {
		return displayName;
	}
	
	public String getAddedBy() {
		return addedBy;
	}

	public String getModifiedBy() {
		return modifiedBy;
	}

	public long getCreatedTime() {
		return createdTime;
	}

	public long getModifiedTime() {
		return modifiedTime;
	}
	
	public boolean isSuperAdmin() {
		return this.getMemberRole() == AccountsConstants.UnifiedGroupMemberRole.SUPERADMIN;
	}
	
	/**
	 * SUPERADMIN also counts, so every super admin is an admin; both checks compare by identity,
	 * so a null role from the enum lookup gives false.
	 */
	public boolean isAdmin() {
		return this.getMemberRole() == AccountsConstants.UnifiedGroupMemberRole.SUPERADMIN || this.getMemberRole() == AccountsConstants.UnifiedGroupMemberRole.ADMIN;
	}
	
	/**
	 * Only ACTIVE counts, and a null status gives false.
	 */
	public boolean isActive() {
		return this.getMemberStatus() == AccountsConstants.UnifiedGroupMemberStatus.ACTIVE;
	}

	/**
	 * A member counts as external whenever EXTERNAL_ZAID holds a valid value, whatever its role or
	 * status.
	 */
	public boolean isExternalUser() {
		return IAMUtil.isValid(externalZaid);
	}
	
	public boolean isSmartlyAddedMember(){
		return isSmartlyAddedMember;
	}

	/**
	 * The realm ID is the ZGRID field, -1 when not set.
	 */
	public long getRealmID() {
		return zgrid;
	}

	public String getZGID() {
		return zgid;
	}
	public String getZAID() {
		return zaid;
	}
}
