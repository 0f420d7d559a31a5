/*
 * Holds one RADIUS member entry, made of a zid, its zid type and an included-or-excluded status,
 * read from the same keyed map style as the other RADIUS value objects. Both convenience
 * constructors build a map and pass it through initialize, and equality and hashing depend on the
 * zid alone.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Value object for a RADIUS member.
 */
public class RadiusMember extends VO
{
	private String zid = null;
	private int zidType = AccountsConstants.ZidTypes.USER.getType();
	private int status = 0; // 0: included, 1: excluded

	
	public RadiusMember()
	{
	}
	
	public RadiusMember( String zid, AccountsConstants.ZidTypes zidType)
	{
		// Defaults to included, which is status 0.
		this( zid, zidType, false );
	}

	public RadiusMember( String zid, AccountsConstants.ZidTypes zidType, boolean isExcluded )
	{
		Map<String, Object> data = new HashMap<>();
		data.put("ZID", zid);
		data.put("ZID_TYPE", zidType.getType());
		data.put("STATUS",  isExcluded ? 1 : 0);
		initialize(data);
	}

	@Override
	public void initialize(Map<String, Object> data)
	{
		super.initialize(data);
		this.zid = ( String ) data.get("ZID");
		this.zidType = getInteger(data, "ZID_TYPE", this.zidType);
		this.status = getInteger(data, "STATUS", this.status);
	}

	public RadiusMember( Map<String, Object> data )
	{
		initialize(data);
	}

	public String getZid()
	{
		return this.zid;
	}

	public int getZidType()
	{
		return this.zidType;
	}
	
	public boolean getIsExcluded()
	{
		// Only 1 counts as excluded; any other stored status, 0 included, reads as included.
		return this.status == 1;
	}
	
	public int getStatus()
	{
		return this.status;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if(obj instanceof RadiusMember)
		{
			// Members with the same zid are equal even when their zid type or status differ, and
			// two null zids are also equal.
			return this==obj || Objects.equals(zid, ((RadiusMember) obj).zid);
		}
		return false;
	}
	
	@Override
	public int hashCode()
	{
		// Derived from the zid alone, matching equals, so members that differ only in type or
		// status share a hash code.
		return IAMUtil.getInt(this.zid);
	}
}
