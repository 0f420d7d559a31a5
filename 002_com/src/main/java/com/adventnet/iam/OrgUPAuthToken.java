/*
 * Holds an organization auth token tied to user and organization IDs, with its registered,
 * last-updated and expiry times, loaded from a map by initialize. isValidAPIKey checks the expiry
 * against the system clock.
 */
package com.adventnet.iam;

import com.adventnet.iam.IAM2ProtoAnnotations.FIELDKIND;
import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;

import java.util.Map;

@WireObject
public class OrgUPAuthToken extends VO {

	@WireField(name = "ZUID", number = 1)
	private long ZUID = -1;

	@WireField(name = "ZOID", number = 2)
	private long ZOID = -1;

	/**
	 * LOG_PARTIAL marks the token for partial logging.
	 */
	@WireField(name = "AUTH_TOKEN", number = 3, kind = FIELDKIND.LOG_PARTIAL)
	private String authToken = null;

	@WireField(name = "REGISTERED_TIME", number = 4)
	private long registeredTime = -1;

	@WireField(name = "LAST_UPDATED_TIME", number = 5)
	private long lastUpdatedTime = -1;

	@WireField(name = "VALID_UPTO", number = 6)
	private long validUpto = -1;

	public OrgUPAuthToken() {

	}

	public OrgUPAuthToken(Map<String, Object> dataMap) {
		super(dataMap);
		initialize(dataMap);
	}

	@Override
	public void initialize(Map<String, Object> h) {
		super.initialize(h);
		this.ZUID = getLong(h, "ZUID", -1);
		this.ZOID = getLong(h, "ZOID", -1);
		this.authToken = (String) h.get("AUTH_TOKEN");
		this.registeredTime = getLong(h, "REGISTERED_TIME", -1);
		// A missing last-updated time defaults to the registered time, so registeredTime must be
		// read first.
		this.lastUpdatedTime = getLong(h, "LAST_UPDATED_TIME", registeredTime);
		this.validUpto = getLong(h, "VALID_UPTO", -1);
	}

	public long getZOID() {
		return ZOID;
	}

	/**
	 * -1 means no expiry. Otherwise the key stays valid while the current time is at most
	 * validUpto: with validUpto 5000, now 5000 is valid and 5001 is not. Any other negative value
	 * is already past and so invalid.
	 */
	public boolean isValidAPIKey() {
		if(validUpto == -1){ //infinite time 
			return true;
		}
		long time = System.currentTimeMillis();
		if(time > validUpto){
			return false;
		}
		return true;
	}
	
	
	public void setZOID(long ZOID) {
		this.ZOID = ZOID;
	}

	public String getAuthToken() {
		return authToken;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	public long getRegisteredTime() {
		return registeredTime;
	}

	public void setRegisteredTime(long registeredTime) {
		this.registeredTime = registeredTime;
	}

	public long getLastUpdatedTime() {
		return lastUpdatedTime;
	}

	public void setLastUpdatedTime(long lastUpdatedTime) {
		this.lastUpdatedTime = lastUpdatedTime;
	}

	public long getValidUpto() {
		return validUpto;
	}

	public void setValidUpto(long validUpto) {
		this.validUpto = validUpto;
	}

	public long getZUID() {
		return ZUID;
	}

	public void setZUID(long zUID) {
		ZUID = zUID;
	}

}
