/*
 * Holds one agent info entry made of a status code, a last contact time and a pending actions
 * count, each stored as a nullable wrapper. It can be filled from a property map or set directly
 * through the three-argument constructor. getData emits only the non-null values under the same
 * keys initialize reads.
 */
package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

@IAM2ProtoAnnotations.WireObject
public class DeviceAgentInfo extends VO{

	@IAM2ProtoAnnotations.WireField(name="STATUS",number=1)
	private Integer status=null;
	@IAM2ProtoAnnotations.WireField(name="LAST_CONTACT_TIME",number=2)
	private Long lastContactTime=null;
	@IAM2ProtoAnnotations.WireField(name="PENDING_ACTIONS",number=3)
	private Integer pendingActions=null;
	
	public DeviceAgentInfo() {
		
	}
	
	public DeviceAgentInfo(Integer status, Long lastContactTime, Integer pendingActions) {
		this.status = status;
		this.lastContactTime = lastContactTime;
		this.pendingActions = pendingActions;
	}
	
	/**
	 * Fills the fields only through initialize, which calls VO.initialize with the same map.
	 */
	public DeviceAgentInfo(Map<String, Object> props)
	{
		this.initialize(props);
	}

	@Override
	public void initialize(Map<String, Object> props)
	{
		super.initialize(props);
		this.status = getInteger(props.get("STATUS"));
		this.lastContactTime = getLong(props.get("LAST_CONTACT_TIME"));
		this.pendingActions = getInteger(props.get("PENDING_ACTIONS"));
	}

	public Integer getStatus()
	{
		return status;
	}

	public Long getLastContactTime()
	{
		return lastContactTime;
	}

	public Integer getPrendingActions()
	{
		return pendingActions;
	}

	/**
	 * Returns a new map on each call. An object with every field null yields an empty map.
	 */
	@Override
	public Map<String, Object> getData()
	{
		Map<String,Object> props=  new HashMap<String,Object>();
		if(status != null)
		{
			props.put("STATUS",status);
		}
		if(lastContactTime != null)
		{
			props.put("LAST_CONTACT_TIME",lastContactTime);
		}
		if(pendingActions != null)
		{
			props.put("PENDING_ACTIONS",pendingActions);
		}
		return props ;
	}

}
