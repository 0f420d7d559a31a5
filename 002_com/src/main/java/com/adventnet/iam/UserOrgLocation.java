/*
 * Ties a user to an org location, identified by org, user and location IDs, and can carry that
 * location's details. It can be filled from a map, from separate IDs, or from a pipe-separated
 * string in the same field order that toString uses. getOrgLocation loads the details lazily
 * through the org API on first need, at most once per object.
 */
package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

@IAM2ProtoAnnotations.WireObject
public class UserOrgLocation extends VO
{
	private static final Logger LOGGER = Logger.getLogger(UserOrgLocation.class.getName());
	
	@IAM2ProtoAnnotations.WireField(name = "ZUID",number = 1)
    private String zuid = null;

	@IAM2ProtoAnnotations.WireField(name = "LOC_ID",number = 2)
    private String locationId = null;

	@IAM2ProtoAnnotations.WireField(name = "ZOID",number = 3)
    private String zoid = null;

	@IAM2ProtoAnnotations.WireField(name = "ORG_LOC_INFO",number = 4)
    private OrgLocation orgLocation = null;

	/**
	 * Marks that a lazy load was attempted, so a failed or empty lookup is not retried.
	 */
	@IAM2ProtoAnnotations.WireField(name = "IS_ORG_LOCATION_LOADED",number = 5)
    private boolean isOrgLocationLoaded = false;


	public UserOrgLocation()
	{
		super();
	}

	public UserOrgLocation(String uid,String locId)
	{
		super();
		Map<String,Object> dataMap = new HashMap<>();
		dataMap.put("ZUID",uid);
		dataMap.put("LOC_ID",locId);
		this.initialize(dataMap);
	}

	public UserOrgLocation(String uid,String locId,String zorgId)
	{
		super();
		Map<String,Object> dataMap = new HashMap<>();
		dataMap.put("ZUID",uid);
		dataMap.put("LOC_ID",locId);
		dataMap.put("ZOID",zorgId);
		this.initialize(dataMap);
	}

	public UserOrgLocation(Map<String,Object> dataMap)
	{
		this.initialize(dataMap);
	}

	/**
	 * Parses ZOID|ZUID|LOC_ID|ORG_LOC_INFO by position, and missing trailing parts stay unset.
	 * "10|20|30" gives ZOID 10, ZUID 20 and LOC_ID 30 with no details. Because split drops
	 * trailing empty strings, "10||" yields only ZOID. A null or blank string leaves every field
	 * null.
	 */
	public UserOrgLocation(String str)
	{
		super();
		if(str != null && !str.trim().isEmpty())
		{
			Map<String,Object> dataMap = new HashMap<>();
			String[] values = str.split("\\|");
			if(values.length > 0)
			{
				dataMap.put("ZOID",values[0]);
			}
			if(values.length > 1)
			{
				dataMap.put("ZUID",values[1]);
			}
			if(values.length > 2)
			{
				dataMap.put("LOC_ID",values[2]);
			}
			if(values.length > 3)
			{
				dataMap.put("ORG_LOC_INFO",values[3]);
			}
			this.initialize(dataMap);
		}
	}


	@Override
	public void initialize(Map<String, Object> dataMap)
	{
		super.initialize(dataMap);
		this.zuid = (String) dataMap.get("ZUID");
		this.locationId = (String) dataMap.get("LOC_ID");
		this.zoid = (String) dataMap.get("ZOID");
		// Details are built only when ORG_LOC_INFO is present, combining that string with the org
		// ID parsed by getLong.
		this.orgLocation = (dataMap.get("ORG_LOC_INFO") != null?(new OrgLocation(this.getLong(zoid),(String) dataMap.get("ORG_LOC_INFO"))):null);
	}

	public String getZuid()
	{
		return zuid;
	}

	/**
	 * This setter and the other two change only the field; the inherited map and any location
	 * already loaded are left as they were.
	 */
	public void setZuid(String zuid)
	{
		this.zuid = zuid;
	}

	public String getZoid()
	{
		return zoid;
	}

	public void setZoid(String zoid)
	{
		this.zoid = zoid;
	}

	public String getLocationID()
	{
		return locationId;
	}

	public void setLocationID(String locationId)
	{
		this.locationId = locationId;
	}

	/**
	 * On the first call, fetches the details by zoid and locationId if none came with the object.
	 * The flag is set even after an exception, which is logged, so later calls return null without
	 * trying again.
	 */
	public OrgLocation getOrgLocation()
	{
		if(orgLocation == null && !isOrgLocationLoaded)
		{
			try
			{
				orgLocation = IAMProxy._getIAMInstance().getOrgAPI().getOrgLocationByID(zoid,locationId);
			}
			catch(Exception e)
			{
				LOGGER.log(Level.SEVERE, "@@@@ORGLOCATIONLAZYLOADING: "+"Excpetion @Org Location Lazy Loading : ",e);
			}
			isOrgLocationLoaded = true;
		}
		return orgLocation;
	}

	@Override
	public String toString()
	{
		return concat("|",zoid,zuid,locationId,orgLocation);
	}


	/**
	 * Builds a fresh map from the current fields rather than using the inherited one, so setter
	 * changes appear. The location is stored in its string form, the same form initialize passes
	 * to OrgLocation.
	 */
	@Override
	public Map<String,Object> getData()
	{
		Map<String,Object> data = new HashMap<String,Object>();
		data.put("ZOID",zoid);
		data.put("ZUID",zuid);
		data.put("LOC_ID",locationId);
		data.put("ORG_LOC_INFO",orgLocation != null?orgLocation.toString():null);
		return data;
	}

}
