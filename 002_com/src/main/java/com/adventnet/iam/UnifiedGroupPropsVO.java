/*
 * Holds one named property of a unified group: its value as text, who added and last changed it,
 * and when. The map constructor fills every field through initialize after the parent constructor
 * runs. The no-argument constructor leaves the strings null and both times at -1.
 */
package com.adventnet.iam;

import com.zoho.accounts.Accounts;

import java.util.Map;

@IAM2ProtoAnnotations.WireObject
public class UnifiedGroupPropsVO extends VO {
	@IAM2ProtoAnnotations.WireField(name = "PROPERTY_NAME", number = 1)
	private String propertyName = null;
	
	@IAM2ProtoAnnotations.WireField(name = "PROPERTY_VALUE", number = 2)
	private String propertyValue = null;
	
	@IAM2ProtoAnnotations.WireField(name = "ADDED_BY", number = 3)
	private String addedBy = null;
	
	@IAM2ProtoAnnotations.WireField(name = "MODIFIED_BY", number = 4)
	private String modifiedBy = null;
	
	@IAM2ProtoAnnotations.WireField(name = "CREATED_TIME", number = 5)
	private long createdTime = -1;	
	
	@IAM2ProtoAnnotations.WireField(name = "MODIFIED_TIME", number = 6)
	private long modifiedTime = -1;	
	
	public UnifiedGroupPropsVO() {}
	
	public UnifiedGroupPropsVO(Map<String, Object> fieldsMap) {
		super(fieldsMap);
		initialize(fieldsMap);
	}
	
	@Override
	public void initialize(Map<String, Object> fieldsMap) {
		super.initialize(fieldsMap);
		// Direct gets with a String cast, so an absent key gives null and a non-String value
		// throws ClassCastException.
		this.propertyName = (String) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUPPROPS.PROPERTY_NAME.column());
		this.propertyValue = (String) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUPPROPS.PROPERTY_VALUE.column());
		this.addedBy = (String) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUPPROPS.ADDED_BY.column());
		this.modifiedBy = (String) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUPPROPS.MODIFIED_BY.column());
		// The times pass their current value as the fallback, so on an object built from a map the
		// fallback is -1.
		this.createdTime = this.getLongValue(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUPPROPS.CREATED_TIME.column(), this.createdTime);
		this.modifiedTime = this.getLongValue(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUPPROPS.MODIFIED_TIME.column(), this.modifiedTime);
	}
	
	public String getPropertyName() {
		return propertyName;
	}

	public String getPropertyValue() {
		return propertyValue;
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
}
