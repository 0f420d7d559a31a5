/*
 * Holds one realm-level policy setting for unified groups: the policy as an enum, its value,
 * whether it is enabled, and who added or changed it and when. initialize converts the stored
 * policy name into an AccountsConstants enum and copies the other fields from the column map. The
 * map constructor calls it after the parent constructor.
 */
package com.adventnet.iam;

import com.zoho.accounts.Accounts;
import com.zoho.accounts.AccountsConstants;

import java.util.Map;

@IAM2ProtoAnnotations.WireObject
public class UnifiedGroupRealmPolicyVO extends VO {
	@IAM2ProtoAnnotations.WireField (name = "REALM_POLICY_NAME", number = 1)
	private AccountsConstants.UnifiedGroupRealmPolicies realmPolicy = null;
	
	@IAM2ProtoAnnotations.WireField (name = "REALM_POLICY_VALUE", number = 2)
	private Object realmPolicyValue = null;
	
	@IAM2ProtoAnnotations.WireField (name = "IS_ENABLED", number = 3)
	private boolean isEnabled = true;
	
	@IAM2ProtoAnnotations.WireField (name = "ADDED_BY", number = 4)
	private String addedBy = null;
	
	@IAM2ProtoAnnotations.WireField (name = "MODIFIED_BY", number = 5)
	private String modifiedBy = null;
	
	@IAM2ProtoAnnotations.WireField (name = "CREATED_TIME", number = 6)
	private long createdTime = -1;	
	
	@IAM2ProtoAnnotations.WireField (name = "MODIFIED_TIME", number = 7)
	private long modifiedTime = -1;	
	
	public UnifiedGroupRealmPolicyVO() {}
	
	public UnifiedGroupRealmPolicyVO(Map<String, Object> fieldsMap) {
		super(fieldsMap);
		initialize(fieldsMap);
	}
	
	@Override
	public void initialize (Map<String, Object> fieldsMap) {
		super.initialize(fieldsMap);
		// The stored name goes through getGroupRealmPolicyEnum, so an absent or unrecognised name
		// gives whatever that lookup returns. The original text is not kept anywhere on this
		// object.
		this.realmPolicy = AccountsConstants.UnifiedGroupRealmPolicies.getGroupRealmPolicyEnum((String)fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUPREALMPOLICY.REALM_POLICY_NAME.column()));
		this.realmPolicyValue = fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUPREALMPOLICY.REALM_POLICY_VALUE.column());
		// isEnabled starts as true and is passed as the fallback, so true is what the helper falls
		// back on when built from a map.
		this.isEnabled = this.getBooleanValue(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUPREALMPOLICY.IS_ENABLED.column(), this.isEnabled);
		this.addedBy  = (String) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUPREALMPOLICY.ADDED_BY.column());
		this.modifiedBy = (String) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUPREALMPOLICY.MODIFIED_BY.column());
		this.createdTime = this.getLongValue(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUPREALMPOLICY.CREATED_TIME.column(), this.createdTime);
		this.modifiedTime = this.getLongValue(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUPREALMPOLICY.MODIFIED_TIME.column(), this.modifiedTime);
	}
	
	public AccountsConstants.UnifiedGroupRealmPolicies getRealmPolicy() {
		return this.realmPolicy;
	}
	
	public Object getRealmPolicyValue() {
		return this.realmPolicyValue;
	}
	
	/**
	 * Returns the isEnabled field under a status name; true means the policy is enabled.
	 */
	public boolean getRealmPolicyStatus() {
		return this.isEnabled;
	}
	
	public String getAddedBy() {
		return this.addedBy;
	}
	
	public String getModifiedBy() {
		return this.modifiedBy;
	}
	
	public long getCreatedTime() {
		return createdTime;
	}

	public long getModifiedTime() {
		return modifiedTime;
	}
}
