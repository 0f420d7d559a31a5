/*
 * Holds one unified group record built from a column-name-to-value map and read back through
 * getters. initialize copies each column into a field and turns the stored numbers for type,
 * status, exposure and smart kind into enums through their lookup methods. The is* predicates at
 * the end derive yes/no answers from those enum fields by identity comparison, so they reflect
 * whatever the lookups returned. Without a map, the fields keep their declared defaults: IAMGROUP,
 * ACTIVE, PRIVATE, DISABLED, sync off and -1 for numbers.
 */
package com.adventnet.iam;

import com.adventnet.iam.IAM2ProtoAnnotations.FIELDKIND;
import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;
import com.zoho.accounts.Accounts;
import com.zoho.accounts.AccountsConstants.UnifiedGroupExposure;
import com.zoho.accounts.AccountsConstants.UnifiedGroupStatus;
import com.zoho.accounts.AccountsConstants.UnifiedGroupType;
import com.zoho.accounts.AccountsConstants.UnifiedSmartGroup;

import java.util.Map;

@WireObject
public class UnifiedGroupVO extends VO
{
	@WireField(number = 1, name = "ZGID")
	private String zgid = null;

	@WireField(number = 2, name = "ZAID")
	private String zaid = null;

	/**
	 * The LOG_PARTIAL kind sets this field apart from the others, which all use the annotation's
	 * default kind.
	 */
	@WireField(number = 3, name = "GROUP_NAME", kind = FIELDKIND.LOG_PARTIAL)
	private String groupName = null;

	@WireField(number = 4, name = "GROUP_DESCRIPTION")
	private String groupDescription = null;

	@WireField(number = 5, name = "GROUP_TYPE")
	private UnifiedGroupType groupType = UnifiedGroupType.IAMGROUP;

	@WireField(number = 6, name = "SUPER_ADMIN_ZUID")
	private String superAdmin = null;

	@WireField(number = 7, name = "GROUP_STATUS")
	private UnifiedGroupStatus groupStatus = UnifiedGroupStatus.ACTIVE;

	@WireField(number = 8, name = "GROUP_EXPOSURE")
	private UnifiedGroupExposure groupExposure = UnifiedGroupExposure.PRIVATE;

	@WireField(number = 9, name = "SOURCE_SERVICE")
	private int sourceService = -1;

	@WireField(number = 10, name = "IS_SERVICE_SYNC_ENABLED")
	private boolean isServiceSyncEnabled = false;

	@WireField(number = 11, name = "SMART_GROUP_TYPE")
	private UnifiedSmartGroup smartGroupType = UnifiedSmartGroup.DISABLED;

	@WireField(number = 12, name = "DEPARTMENT_HEAD")
	private String departmentHead = null;

	@WireField(number = 13, name = "ADDED_BY")
	private String addedBy = null;

	@WireField(number = 14, name = "MODIFIED_BY")
	private String modifiedBy = null;

	@WireField(number = 15, name = "CREATED_TIME")
	private long createdTime = -1L;

	@WireField(number = 16, name = "MODIFIED_TIME")
	private long modifiedTime = -1L;

	public UnifiedGroupVO()
	{
	}

	public UnifiedGroupVO(Map<String, Object> fieldsMap)
	{
		super(fieldsMap);
		initialize(fieldsMap);
	}

	@Override
	public void initialize(Map<String, Object> fieldsMap)
	{
		super.initialize(fieldsMap);
		zgid = (String) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUP.ZGID.column());
		// The account ID is read under the account table's ZAID column, not a unified group
		// column.
		zaid = (String) fieldsMap.get(Accounts.RESOURCE.ACCOUNT.ZAID.column());
		groupName = (String) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUP.GROUP_NAME.column());
		groupDescription = (String) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUP.GROUP_DESCRIPTION.column());
		// Each enum column is fetched with a fixed third argument (0 here, 1 for status, 0 for
		// exposure and smart kind), and the lookup method picks the enum, so after initialize
		// these fields need not equal their declared defaults.
		groupType = UnifiedGroupType.getGroupTypeEnum(getInteger(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUP.GROUP_TYPE.column(), 0));
		superAdmin = (String) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUP.SUPER_ADMIN_ZUID.column());
		departmentHead = (String) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUP.DEPARTMENT_HEAD.column());
		groupStatus = UnifiedGroupStatus.getGroupStatusEnum(getInteger(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUP.GROUP_STATUS.column(), 1));
		sourceService = getInteger(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUP.SOURCE_SERVICE.column(), -1);
		// Unlike the time fields, which pass their current value, the sync flag passes a fixed
		// false as the third argument.
		isServiceSyncEnabled = getBooleanValue(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUP.IS_SERVICE_SYNC_ENABLED.column(), false);
		groupExposure = UnifiedGroupExposure.getExposureEnum(getInteger(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUP.GROUP_EXPOSURE.column(), 0));
		smartGroupType = UnifiedSmartGroup.getGroupSmartnessEnum(getInteger(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUP.SMART_GROUP_TYPE.column(), 0));
		addedBy = (String) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUP.ADDED_BY.column());
		modifiedBy = (String) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUP.MODIFIED_BY.column());
		createdTime = getLongValue(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUP.CREATED_TIME.column(), createdTime);
		modifiedTime = getLongValue(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUP.MODIFIED_TIME.column(), modifiedTime);
	}

	/**
	 * Parses the stored text with Long.valueOf and unboxes it, so "123" gives 123L, while a null
	 * or non-decimal zgid throws NumberFormatException.
	 */
	public long getZGIDAsLong()
	{
		return Long.valueOf(zgid);
	}

	public String getZGID()
	{
		return zgid;
	}

	public String getZAID()
	{
		return zaid;
	}

	public String getGroupName()
	{
		return groupName;
	}

	public String getGroupDescription()
	{
		return groupDescription;
	}

	public UnifiedGroupType getGroupType()
	{
		return groupType;
	}

	public String getSuperAdmin()
	{
		return superAdmin;
	}

	public String getDepartmentHead()
	{
		return departmentHead;
	}

	public UnifiedGroupStatus getGroupStatus()
	{
		return groupStatus;
	}

	public UnifiedGroupExposure getGroupExposure()
	{
		return groupExposure;
	}

	public int getSourceService()
	{
		return sourceService;
	}

	public boolean isServiceSyncEnabled()
	{
		return isServiceSyncEnabled;
	}

	public UnifiedSmartGroup getSmartGroupType()
	{
		return smartGroupType;
	}

	public String getAddedBy()
	{
		return addedBy;
	}

	public String getModifiedBy()
	{
		return modifiedBy;
	}

	public long getCreatedTime()
	{
		return createdTime;
	}

	public long getModifiedTime()
	{
		return modifiedTime;
	}

	/**
	 * These predicates compare enum constants with ==, so a null field makes each of them false
	 * except isSmartGroup.
	 */
	public boolean isActive()
	{
		return getGroupStatus() == UnifiedGroupStatus.ACTIVE;
	}

	public boolean isSmartGroup()
	{
		// Any smart kind other than DISABLED counts, SMART_IAM_GROUP included, and so does a null
		// smartGroupType.
		return getSmartGroupType() != UnifiedSmartGroup.DISABLED;
	}

	public boolean isSmartIAMGroup()
	{
		return getSmartGroupType() == UnifiedSmartGroup.SMART_IAM_GROUP;
	}

	public boolean isRegulatedIAMGroup()
	{
		// Only the REGULATED_IAMGROUP type counts here; the plain default IAMGROUP type gives
		// false.
		return getGroupType() == UnifiedGroupType.REGULATED_IAMGROUP;
	}

	public boolean isDept()
	{
		return getGroupType() == UnifiedGroupType.DEPARTMENT;
	}

	public boolean isGroupLocked()
	{
		return getGroupStatus() == UnifiedGroupStatus.LOCKED;
	}

	public boolean isPrivateGroup()
	{
		return getGroupExposure() == UnifiedGroupExposure.PRIVATE;
	}
}
