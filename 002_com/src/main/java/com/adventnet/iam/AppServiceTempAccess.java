/*
 * Describes a time-limited access grant for an org: which zid and org type it covers, who enabled
 * it and when it expires, filled from a map through initialize and the setters. The remaining-time
 * helpers and isEnabled compare expiryTime with the clock at call time, so the same instance
 * reports less time, and eventually disabled, as time passes.
 */
package com.adventnet.iam;

import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;

import java.util.Map;

@WireObject
public class AppServiceTempAccess extends VO {
	
	@WireField(name = "ZID", number = 1)
	private String zid = null;
	
	@WireField(name = "ORG_TYPE", number = 2)
	private int orgType = -1;
	
	@WireField(name = "ENABLED_BY", number = 3)
	private String enabledBy = null;
	
	@WireField(name = "EXPIRY_TIME", number = 4)
	private long expiryTime = -1;
	
	@WireField(name = "CREATED_TIME", number = 5)
	private long createdTime = -1;
	
	@WireField(name = "MODIFIED_TIME", number = 6)
	private long modifiedTime = -1;
	
	/**
	 * 3,600,000 ms; the day helper divides by the literal 86,400,000 instead.
	 */
	private static final long ONE_HOUR_IN_MILLIS = 1000 * 60 * 60;
	
	public AppServiceTempAccess() {
		//for protobuf
	}
	/**
	 * Creates a new instance for initialization
	 * @param	p_data	A java.util.Map containing the initial values of the entity
	 * @see		VO
	 */
	public AppServiceTempAccess(Map<String,Object> p_data)
	{
		super(p_data);
		initialize(p_data);
	}
	
	/**
	 * Initializes the entity object with the given java.util.Map
	 * @param	p_data	A java.util.Map containing the values
	 * @see	VO#initialize(Map)
	 */
	@Override
	public void initialize(Map<String,Object> p_data)
	{
		setZid((String)p_data.get("ZID"));
		setOrgType(getIntValue(p_data.get("ORG_TYPE")));
		setEnabledBy((String)p_data.get("ENABLED_BY"));
		setExpiryTime(getLongValue(p_data.get("EXPIRY_TIME")));
		setCreatedTime(getLongValue(p_data.get("CREATED_TIME")));
		// Unlike the other long fields, MODIFIED_TIME is read with an explicit -1 fallback.
		setModifiedTime(getLongValue(p_data, "MODIFIED_TIME", -1));
		super.initialize(p_data);
	}
	
	public String getZid() {
		return zid;
	}

	public long getZID()
	{
		return this.getLong(zid);
	}
	
	public void setZid(String zid) {
		this.zid = zid;
	}

	public int getOrgType() {
		return orgType;
	}

	public void setOrgType(int orgType) {
		this.orgType = orgType;
	}

	public String getEnabledBy() {
		return enabledBy;
	}

	public void setEnabledBy(String enabledBy) {
		this.enabledBy = enabledBy;
	}

	public long getExpiryTime() {
		return expiryTime;
	}

	public void setExpiryTime(long expiryTime) {
		this.expiryTime = expiryTime;
	}

	public long getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(long createdTime) {
		this.createdTime = createdTime;
	}
	
	public long getModifiedTime() {
		return modifiedTime;
	}

	public void setModifiedTime(long modifiedTime) {
		this.modifiedTime = modifiedTime;
	}
	
	/**
	 * Negative once expired; with the unset expiryTime of -1 it is roughly minus the current epoch
	 * time.
	 */
	public long getRemainingMillis() {
		return expiryTime - System.currentTimeMillis();
	}
	
	/**
	 * Whole days left, rounded down: 129,600,000 ms (1.5 days) gives 1, anything under one day
	 * gives 0, and zero or negative remaining time gives -1.
	 */
	public int getRemainingDays() {
		long remMils = getRemainingMillis();
		if(remMils > 0) {
			return (int) Math.floorDiv(remMils, 86400000L);
		}
		return -1;
	}
	
	/**
	 * Same scheme in hours: 5,400,000 ms (1.5 hours) gives 1.
	 */
	public int getRemainingHours() {
		long remMils = getRemainingMillis();
		if(remMils > 0) {
			return (int) Math.floorDiv(remMils, ONE_HOUR_IN_MILLIS);
		}
		return -1;
	}
	
	/**
	 * True only while expiry is strictly after now; each call reads the clock separately, so near
	 * expiry it can disagree with a remaining-time helper called a moment earlier.
	 */
	public boolean isEnabled() {
		return expiryTime > System.currentTimeMillis();
	}
}
