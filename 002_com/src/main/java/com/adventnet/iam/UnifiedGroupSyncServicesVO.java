/*
 * Holds one record tying a unified group's sync to a service resource and an app, built from a
 * column-name-to-value map. The map constructor passes the map to the base class and then to
 * initialize, which copies each column into a typed field. The no-arg constructor keeps the
 * declared defaults: -1 for numbers and times, null for strings and isEnabled true.
 */
package com.adventnet.iam;

import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;
import com.zoho.accounts.Accounts;

import java.util.Map;

@WireObject
public class UnifiedGroupSyncServicesVO extends VO
{
	@WireField(number = 1, name = "SERVICE_RESOURCE_ID")
	private long serviceResourceId = -1L;

	@WireField(number = 2, name = "SERVICE_RESOURCE_TYPE")
	private int serviceResourceType = -1;

	@WireField(number = 3, name = "APP_ID")
	private String appId = null;

	@WireField(number = 4, name = "IS_ENABLED")
	private boolean isEnabled = true;

	@WireField(number = 5, name = "ADDED_BY")
	private String addedBy = null;

	@WireField(number = 6, name = "MODIFIED_BY")
	private String modifiedBy = null;

	@WireField(number = 7, name = "CREATED_TIME")
	private long createdTime = -1L;

	@WireField(number = 8, name = "MODIFIED_TIME")
	private long modifiedTime = -1L;

	public UnifiedGroupSyncServicesVO()
	{
	}

	public UnifiedGroupSyncServicesVO(Map<String, Object> fieldsMap)
	{
		super(fieldsMap);
		initialize(fieldsMap);
	}

	@Override
	public void initialize(Map<String, Object> fieldsMap)
	{
		super.initialize(fieldsMap);
		// The resource ID and type are fetched with a fixed -1 as the third argument, while
		// isEnabled and the times below pass the field's current value instead.
		serviceResourceId = getLongValue(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUPSYNCSERVICES.SERVICE_RESOURCE_ID.column(), -1L);
		serviceResourceType = getInteger(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUPSYNCSERVICES.SERVICE_RESOURCE_TYPE.column(), -1);
		// The app ID is fetched as a long and kept as its decimal text, so appId is never null
		// after initialize, even though addedBy and modifiedBy may be.
		appId = String.valueOf(getLongValue(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUPSYNCSERVICES.APP_ID.column(), -1L));
		isEnabled = getBooleanValue(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUPSYNCSERVICES.IS_ENABLED.column(), isEnabled);
		addedBy = (String) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUPSYNCSERVICES.ADDED_BY.column());
		modifiedBy = (String) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUPSYNCSERVICES.MODIFIED_BY.column());
		createdTime = getLongValue(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUPSYNCSERVICES.CREATED_TIME.column(), createdTime);
		modifiedTime = getLongValue(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUPSYNCSERVICES.MODIFIED_TIME.column(), modifiedTime);
	}

	public long getServiceResourceId()
	{
		return serviceResourceId;
	}

	public int getServiceResourceType()
	{
		return serviceResourceType;
	}

	public String getAppId()
	{
		return appId;
	}

	public boolean isEnabled()
	{
		return isEnabled;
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
