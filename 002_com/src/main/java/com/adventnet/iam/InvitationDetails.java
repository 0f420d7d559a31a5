/*
 * Holds a reduced invitation record keyed by ZID, in the same map-plus-fields form: constructors
 * put values into a HashMap, and initialize reads them back into typed fields before passing the
 * map to the parent. Only setArgsData also writes to the map; the other setters change just the
 * field.
 */
package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

@IAM2ProtoAnnotations.WireObject
public class InvitationDetails extends VO
{
	@IAM2ProtoAnnotations.WireField (name = "ZID", number = 1)
	private long ZID = -1;

	@IAM2ProtoAnnotations.WireField (name = "EMAIL_ID", number = 2, kind = IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
	private String emailId = null;

	@IAM2ProtoAnnotations.WireField (name = "ARGS_DATA", number = 3)
	private String argsData = null;
	
	@IAM2ProtoAnnotations.WireField (name = "INVITE_STATUS", number = 4)
	private int status = 0;

	@IAM2ProtoAnnotations.WireField (name = "IS_ACTIVE", number = 5)
	private int isActive = 1;

	@IAM2ProtoAnnotations.WireField (name = "CREATED_TIME", number = 6)
	private long createdTime = -1;
	
	public InvitationDetails()
	{
	}
	
	public InvitationDetails(long ZID, final String emailId, final int status, final long createdTime)
	{
		this.data = new HashMap<String, Object>();
		this.data.put("ZID", ZID);
		this.data.put("EMAIL_ID", emailId);
		this.data.put("CREATED_TIME", createdTime);
		this.data.put("INVITE_STATUS", status);
		this.initialize(this.data);
	}

	public InvitationDetails(final Map<String, Object> data)
	{
		super(data);
		this.initialize(data);
	}

	public void initialize(Map<String, Object> data){
		this.emailId = (String) data.get("EMAIL_ID");
		this.ZID = this.getLongValue(data.get("ZID"));
		this.createdTime = this.getLongValue(data.get("CREATED_TIME"));
		// status and isActive fall back to their current values, so on a fresh object a map
		// without INVITE_STATUS or IS_ACTIVE leaves them at 0 and 1.
		this.status = this.getInteger(data, "INVITE_STATUS", this.status);
		this.isActive = this.getInteger(data, "IS_ACTIVE", this.isActive);
		this.argsData = (String) data.get("ARGS_DATA");
		super.initialize(data);
	}

    public long getCreatedTime()
    {
		return this.createdTime;
    }

	public void setCreatedTime(long createdTime)
	{
		this.createdTime = createdTime;
	}

    public int getStatus()
    {
		return this.status;
    }

    public void setStatus(int status)
    {
		this.status = status;
    }
	
	public void setEmailId(String emailId)
	{
		this.emailId = emailId;
	}

	public String getEmailId()
	{
		return this.emailId;
	}

	public long getZID()
	{
		return this.ZID;
    }
	
	
	public String getZIDStr()
	{
		// Uses String.valueOf on the long, so the default -1 gives "-1".
		return String.valueOf(this.ZID);
	}

	public void setZID(long ZID)
	{
		this.ZID = ZID;
	}

    public boolean isActive()
    {
		// True only when the stored state is exactly 1. setIsActive stores any int without
		// checking it.
		return isActive == 1;
    }

    public void setIsActive(int state)
    {
		this.isActive = state;
	}

	public void setArgsData(String argsData){
		this.argsData = argsData;
		this.data.put("ARGS_DATA", argsData);
	}

	public String getArgsData(){
		return this.argsData;
	}	
}
