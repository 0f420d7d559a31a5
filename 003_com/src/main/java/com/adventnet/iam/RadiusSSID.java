/*
 * Holds one RADIUS SSID entry: its own unique id, the SSID text, an applies-to target, a status
 * and timestamps, using the same map round trip as the other RADIUS value objects. The convenience
 * constructor sets only the SSID text and applies-to through initialize. Status is set afterwards
 * with RadiusClient.RadiusStatus, and getData writes only the fields that are set.
 */
package com.adventnet.iam;

import com.adventnet.iam.RadiusClient.RadiusStatus;
import com.adventnet.iam.RadiusUtil.AppliesTo;

import java.util.HashMap;
import java.util.Map;

/**
 * Value object for a RADIUS SSID.
 */
public class RadiusSSID extends VO
{
	
	private String ssid = null;
	private int appliesTo = -1;
	private int status = -1;
	private long createdTime = 0;
    private long modifiedTime = 0;
	/**
	 * Read from the SSID_ID key and returned by getSSIDUniqueId, separately from ssid, which holds
	 * the SSID text itself.
	 */
	private String ssidID = null;
    
    public RadiusSSID()
	{
	}
	
	public RadiusSSID( Map<String, Object> data )
	{
		initialize(data);
    }
    
    public RadiusSSID( String ssid,AppliesTo appliesTo)
	{
		Map<String, Object> data = new HashMap<>();
		data.put("SSID", ssid);
		data.put("APPLIES_TO", appliesTo.getValue());
		initialize(data);
	}

	@Override
	public void initialize(Map<String, Object> data)
	{
		super.initialize(data);
		// SSID_ID and SSID are read with a plain get and become null when absent, while the
		// numeric fields pass their current value as the getInteger or getLong fallback.
		this.ssidID = ( String ) data.get("SSID_ID");
		this.ssid = ( String ) data.get("SSID");
		this.status = getInteger(data, "STATUS", this.status);
		this.appliesTo = getInteger(data, "APPLIES_TO", this.appliesTo);
		this.createdTime = getLong(data, "CREATED_TIME", this.createdTime);
        this.modifiedTime = getLong(data, "MODIFIED_TIME", this.modifiedTime);
    }
    
	/**
	 * @return the unique id of the SSID
	 */
    public String getSSIDUniqueId()
    {
        return this.ssidID;
    }
    
	/**
	 * @return SSID
	 */
	public String getSSID()
   	{
   		return this.ssid;
   	}
    
    
    public long getCreatedTime()
    {
        return this.createdTime;
    }

    public long getModifiedTime()
    {
        return this.modifiedTime;
    }

	public void setAppliesTo( AppliesTo appliesTo )
	{
		this.appliesTo = appliesTo.getValue();
	}

	public AppliesTo getAppliesTo()
	{
		return AppliesTo.getAppliesTo(this.appliesTo);
	}

	public void setStatus( RadiusStatus status )
	{
		this.status = status.getStatus();
	}

	public int getStatus()
	{
		return this.status;
	}

	@Override
	public Map<String, Object> getData()
	{
		// An SSID fresh from the two-argument constructor yields only APPLIES_TO and, when valid,
		// SSID, because its id, status and times are still at their unset defaults.
		Map<String, Object> data = new HashMap<>();
		if(IAMUtil.isValid(this.ssid))
		{
			data.put("SSID", this.ssid);
		}
		if(IAMUtil.isValid(this.ssidID))
		{
			data.put("SSID_ID", this.ssidID);
		}
		if(this.appliesTo != -1)
		{
			data.put("APPLIES_TO", this.appliesTo);
		}
		if(this.status != -1)
		{
			data.put("STATUS", this.status);
		}
		if(this.createdTime != 0)
		{
			data.put("CREATED_TIME", this.createdTime);
		}
		if(this.modifiedTime != 0)
		{
			data.put("MODIFIED_TIME", this.modifiedTime);
		}
		return data;
	}
	
}
