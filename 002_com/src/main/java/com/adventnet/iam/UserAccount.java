/*
 * Holds one user's account on one service, filled from a string-keyed map whose ZUID, SERVICE_ID,
 * ACCOUNT_STATUS, ROLE_IDS and CREATED_TIME entries initialize copies into typed fields; five
 * fields carry wire numbers 1 to 5.
 */
package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

@IAM2ProtoAnnotations.WireObject
public class UserAccount extends VO
{
	@IAM2ProtoAnnotations.WireField(name ="ZUID",number =1)
	private long ZUID = -1L;
	@IAM2ProtoAnnotations.WireField(name ="SERVICE_ID",number =2)
	private int serviceId = -1;
	@IAM2ProtoAnnotations.WireField(name ="ROLE_IDS",number =3)
	private String roleIds = "";
	@IAM2ProtoAnnotations.WireField(name ="ACCOUNT_STATUS",number =4)
	private int accountStatus = 0;
	/**
	 * This field has no wire number; initialize derives it from accountStatus, and setEnabled
	 * changes it without touching accountStatus.
	 */
	private boolean isEnabled = false;
	@IAM2ProtoAnnotations.WireField(name ="CREATED_TIME",number =5)
	private long createdTime = -1L;
	public UserAccount()
	{
	}



	/**
	 * Example: new UserAccount(42L, 7) puts status 1 and the current time into the map, so
	 * isEnabled() is true; ROLE_IDS is never put, so roleIds is null and getRoleIds() returns "".
	 */
	public UserAccount(long ZUID, int serviceId)
	{
		long time = System.currentTimeMillis();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ZUID", ZUID);
		map.put("SERVICE_ID", serviceId);
		map.put("ACCOUNT_STATUS", 1);
		map.put("CREATED_TIME", time);
		this.data = map;
		initialize(map);
	}

	public UserAccount(Map<String, Object> values) {
		// Field initializers run after super(values) returns, so initialize must run here to
		// replace the defaults.
		super(values);
		initialize(values);
	}

	public void initialize(Map<String, Object> values){
		super.initialize(values);
		this.ZUID = getLong(values.get("ZUID"));
		this.serviceId = getInteger(values.get("SERVICE_ID"));
		this.accountStatus=getInteger(values.get("ACCOUNT_STATUS"));
		// status 1 marks an active account
		this.isEnabled = (this.accountStatus == 1);
		this.roleIds = (String)values.get("ROLE_IDS");
		this.createdTime=getLong(values.get("CREATED_TIME"));
	}

	public long getZUID()
	{
		return this.ZUID;
	}

	public void setZUID(long ZUID)
	{
		this.ZUID = ZUID;
	}

	public int getServiceId()
	{
		return this.serviceId;
	}

	public void setServiceId(int serviceId)
	{
		this.serviceId = serviceId;
	}

	public String getRoleIds()
	{
		return this.roleIds != null ? this.roleIds : "";
	}

	public void setRoleIds(String roleIds)
	{
		this.roleIds = roleIds;
	}

	public boolean isEnabled()
	{
		return this.isEnabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.isEnabled = enabled;
	}

	public long getCreatedTime()
	{
		return this.createdTime;
	}
}
