/*
 * Holds one realm record of a unified group, filled from a column-name-to-value map and read back
 * through getters. The map constructor hands the map to the base class and then to initialize,
 * which copies each column into a field. The no-arg constructor keeps the declared defaults, such
 * as isEnabled true and both times -1. Each WireField number and name tags its field for the wire
 * form.
 */
package com.adventnet.iam;

import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;
import com.zoho.accounts.Accounts;

import java.util.Map;

@WireObject
public class UnifiedGroupRealmVO extends VO
{
	@WireField(number = 1, name = "GROUP_REALM_NAME")
	private String realmName = null;

	@WireField(number = 2, name = "IS_ENABLED")
	private boolean isEnabled = true;

	@WireField(number = 3, name = "ZGID")
	private String zgid = null;

	@WireField(number = 4, name = "ADDED_BY")
	private String addedBy = null;

	@WireField(number = 5, name = "MODIFIED_BY")
	private String modifiedBy = null;

	@WireField(number = 6, name = "CREATED_TIME")
	private long createdTime = -1L;

	@WireField(number = 7, name = "MODIFIED_TIME")
	private long modifiedTime = -1L;

	@WireField(number = 8, name = "ZGRID")
	private String zgrid = null;

	public UnifiedGroupRealmVO()
	{
	}

	public UnifiedGroupRealmVO(Map<String, Object> fieldsMap)
	{
		super(fieldsMap);
		initialize(fieldsMap);
	}

	@Override
	public void initialize(Map<String, Object> fieldsMap)
	{
		super.initialize(fieldsMap);
		realmName = (String) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUPREALM.GROUP_REALM_NAME.column());
		// The field's current value, true on a fresh object, is passed as the third argument to
		// getBooleanValue, as the time fields below pass -1.
		isEnabled = getBooleanValue(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUPREALM.IS_ENABLED.column(), isEnabled);
		// The group ID is read under the unified group table's ZGID column, not a realm column, so
		// the map must carry that key for zgid to be set.
		zgid = (String) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUP.ZGID.column());
		addedBy = (String) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUPREALM.ADDED_BY.column());
		modifiedBy = (String) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUPREALM.MODIFIED_BY.column());
		createdTime = getLongValue(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUPREALM.CREATED_TIME.column(), createdTime);
		modifiedTime = getLongValue(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUPREALM.MODIFIED_TIME.column(), modifiedTime);
		// String.valueOf of a long always gives a digit string, so zgrid is never null after
		// initialize, unlike the fields read by a plain String cast.
		zgrid = String.valueOf(getLongValue(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUPREALM.ZGRID.column(), -1L));
	}

	public String getZGRID()
	{
		return zgrid;
	}

	public String getRealmName()
	{
		return realmName;
	}

	public boolean getRealmStatus()
	{
		return isEnabled;
	}

	public String getZGID()
	{
		return zgid;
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
}
