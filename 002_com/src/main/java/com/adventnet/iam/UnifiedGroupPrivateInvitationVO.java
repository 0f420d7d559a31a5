/*
 * Carries one private invitation to a unified group, built from a map of column values and then
 * read through getters. initialize copies the identifiers, the inviter and the invitee's email or
 * user id, and converts the stored status and role integers into enums; the three timestamps start
 * at -1. The group, account and expiry keys come from the UNIFIEDGROUP, ACCOUNT and DIGEST column
 * definitions rather than the invitation's own, so the map is expected to hold those columns
 * alongside the invitation row.
 */
package com.adventnet.iam;

import com.zoho.accounts.Accounts;
import com.zoho.accounts.AccountsConstants;

import java.util.Map;

@IAM2ProtoAnnotations.WireObject
public class UnifiedGroupPrivateInvitationVO extends VO {
	@IAM2ProtoAnnotations.WireField(name = "ZGID",number = 1)
	private String zgid = null;
	
	@IAM2ProtoAnnotations.WireField(name = "ZAID",number = 2)
	private String zaid = null;
	
	@IAM2ProtoAnnotations.WireField(name = "ADDED_BY", number = 3)
	private String addedBy = null;
	
	/**
	 * This is the only field here whose annotation sets the LOG_PARTIAL kind; the others use the
	 * default kind.
	 */
	@IAM2ProtoAnnotations.WireField(name = "INVITE_EMAIL_ID", number = 4, kind = IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
	private String inviteMailId = null;
	
	@IAM2ProtoAnnotations.WireField(name = "INVITE_ZUID", number = 5)
	private String inviteZuid = null;
	
	@IAM2ProtoAnnotations.WireField(name = "INVITE_STATUS", number = 6)
	private AccountsConstants.UnifiedGroupInvitationStatus inviteStatus = null;
	
	@IAM2ProtoAnnotations.WireField(name = "ROLE", number = 7)
	private AccountsConstants.UnifiedGroupMemberRole role = null;
	
	@IAM2ProtoAnnotations.WireField(name = "CREATED_TIME", number = 8)
	private long createdTime = -1;
	
	@IAM2ProtoAnnotations.WireField (name = "MODIFIED_TIME", number = 9)
	private long modifiedTime = -1;
	
	@IAM2ProtoAnnotations.WireField (name = "EXPIRY_TIME", number = 10)
	private long expiryTime = -1;
	
	public UnifiedGroupPrivateInvitationVO(){}
	
	public UnifiedGroupPrivateInvitationVO(Map<String, Object> fieldsMap){
		super(fieldsMap);
		initialize(fieldsMap);
	}
	
	@Override
	public void initialize(Map<String, Object> fieldsMap) {
		super.initialize(fieldsMap);
		this.zgid = (String) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUP.ZGID.column());
		this.zaid = (String) fieldsMap.get(Accounts.RESOURCE.ACCOUNT.ZAID.column());
		this.addedBy  = (String) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUPPRIVATEINVITATION.ADDED_BY.column());
		this.inviteMailId = (String) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUPPRIVATEINVITATION.INVITE_EMAIL_ID.column());
		this.inviteZuid = (String) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUPPRIVATEINVITATION.INVITE_ZUID.column());
		// A missing status column passes 0 to the lookup, so the result for an absent value
		// depends on how getGroupInvitationStatusEnum treats 0.
		this.inviteStatus = AccountsConstants.UnifiedGroupInvitationStatus.getGroupInvitationStatusEnum(this.getInteger(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUPPRIVATEINVITATION.INVITE_STATUS.column(), 0));
		// Role uses the same fallback of 0, but here the Integer is unboxed with intValue() before
		// the lookup.
		this.role = AccountsConstants.UnifiedGroupMemberRole.getGroupMemberRoleEnum(this.getInteger(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUPPRIVATEINVITATION.ROLE.column(), 0).intValue());
		// Expiry is keyed by the DIGEST table's EXPIRY_TIME column, not by an invitation column,
		// and passes its current value, -1 on a fresh object, as the fallback.
		this.expiryTime = this.getLongValue(fieldsMap, Accounts.RESOURCE.DIGEST.EXPIRY_TIME.column(), this.expiryTime);
		this.createdTime = this.getLongValue(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUPPRIVATEINVITATION.CREATED_TIME.column(), this.createdTime);
		this.modifiedTime = this.getLongValue(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUPPRIVATEINVITATION.MODIFIED_TIME.column(), this.modifiedTime);
	}
	
	public String getZgid() {
		return zgid;
	}
	
	public String getZaid() {
		return zaid;
	}
	public String getAddedBy() {
		return addedBy;
	}
	public String getInviteMailId() {
		return inviteMailId;
	}
	public String getInviteZuid() {
		return inviteZuid;
	}
	public AccountsConstants.UnifiedGroupInvitationStatus getInviteStatus() {
		return inviteStatus;
	}
	public AccountsConstants.UnifiedGroupMemberRole getRole() {
		return role;
	}
	
	public long getCreatedTime() {
		return createdTime;
	}

	public long getModifiedTime() {
		return modifiedTime;
	}

	public long getExpiryTime() {
		return expiryTime;
	}
}
