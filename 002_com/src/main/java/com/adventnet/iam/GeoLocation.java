/*
 * Describes one geo-restriction entry: name, country, state, city, location type, timestamps, id
 * and expiry. Its auth modes are kept as an int bitmask whose bit indices are AuthMode values.
 * initialize loads every field from a map, getAuthModesList decodes the bitmask into a cached
 * list, and addAllOtherAuthMode updates the list, the bitmask and the inherited data map together.
 * getData writes back only the fields that hold a set value.
 */
package com.adventnet.iam;

import com.adventnet.iam.IAM2ProtoAnnotations.FIELDKIND;
import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;
import com.zoho.accounts.AccountsConstants.AuthMode;
import com.zoho.accounts.AccountsUtil;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@WireObject
public class GeoLocation extends VO {
	
	@WireField(name="NAME",number=1)
	private String name = null;
	/**
	 * -1 marks the auth modes as unset; getData then omits them.
	 */
	@WireField(name="AUTH_MODES",number=2)
	private int authModes = -1;
	@WireField(name="LOCATION_TYPE",number=3)
	private int locationType = -1;
	@WireField(name="COUNTRY",number=4,kind = FIELDKIND.LOG_PARTIAL)
	private String country = null;
	@WireField(name="STATE",number=5,kind = FIELDKIND.LOG_PARTIAL)
	private String state = null;
	@WireField(name="CITY",number=6,kind = FIELDKIND.LOG_PARTIAL)
	private String city = null;
	@WireField(name="CREATED_TIME",number=7)
	private long createdTime = 0;
	@WireField(name="MODIFIED_TIME",number=8)
	private long modifiedTime = 0;
	@WireField(name="GEO_LOC_ID",number=9)
	private String geoLocId = null;
	@WireField(name="AUTH_MODE_LIST",number=10)
	List<AuthMode> authModeList = new ArrayList<>();
	/**
	 * 0 means the entry never expires.
	 */
	@WireField(name="EXPIRY_TIME",number=11)
	private long expiryTime = 0L;
	
	public GeoLocation() {
	}
	
	public GeoLocation(Map<String, Object> map) {
		initialize(map);
	}

	public GeoLocation(String name, List<AuthMode> authModesList, String country, String state, String city)
			throws IAMException
	{
		Map<String, Object> map = new HashMap<>();
		// A null or empty list leaves AUTH_MODES out of the map, so the mask stays -1. For modes
		// with values 1 and 3, bits 1 and 3 are set before toInt packs them.
		if(authModesList!=null&&!authModesList.isEmpty())
		{
			BitSet bs = new BitSet();
			for(AuthMode authMode:authModesList)
			{
				bs.set(authMode.getValue(), true);
			}
			map.put("AUTH_MODES", AccountsUtil.toInt(bs));
		}
		map.put("NAME", name);
		map.put("COUNTRY", country);
		map.put("STATE", state);
		map.put("CITY", city);
		initialize(map);
	}

	@Override
	public void initialize(Map<String, Object> map) {
		super.initialize(map);
		this.name = (String) map.get("NAME");
		this.authModes = getInteger(map, "AUTH_MODES", -1);
		// Clears the cache so that getAuthModesList decodes the newly loaded bitmask.
		this.authModeList = new ArrayList<>();
		this.locationType = getInteger(map, "LOCATION_TYPE", -1);
		this.country = (String) map.get("COUNTRY");
		this.state = (String) map.get("STATE");
		this.city = (String) map.get("CITY");
		createdTime = getLong(map, "CREATED_TIME", 0);
		// A missing modified time falls back to the created time.
		modifiedTime = getLong(map, "MODIFIED_TIME", createdTime);
		geoLocId = (String) map.get("GEO_LOC_ID");
		// The default is the field's current value, so re-initializing from a map without
		// EXPIRY_TIME keeps the earlier expiry.
		expiryTime = getLong(map, "EXPIRY_TIME", expiryTime);
	}

	public String getCountry() {
		return country;
	}

	public String getState() {
		return state;
	}

	public String getCity() {
		return city;
	}

	public int getAuthModes() {
		return authModes;
	}
	
	public int getLocationType() {
		return locationType;
	}

	public String getName() {
		return name;
	}

	public long getCreatedTime() {
		return createdTime;
	}

	public long getModifiedTime() {
		return modifiedTime;
	}

	public String getGeoLocationId() {
		return geoLocId;
	}
	
	public long getExpiryTime() {
		return expiryTime;
	}

	/**
	 * An expiry of 0 or less never expires. A positive expiry that is earlier than the current
	 * epoch milliseconds counts as expired.
	 */
	public boolean isExpired() {
		return expiryTime>0&&expiryTime<System.currentTimeMillis();
	}

	public List<AuthMode> getAuthModesList(){
		// Built from the bitmask once per initialize, then cached. The live list is returned, so
		// changes made by callers stick to this object.
		if(authModeList.isEmpty())
		{
			// If no bit matches any mode, the list stays empty and the mask is decoded again on
			// the next call.
			BitSet bitSet = AccountsUtil.toBitSet(this.authModes);
			for(AuthMode authMode:AuthMode.values())
			{
				if(bitSet.get(authMode.getValue()))
				{
					authModeList.add(authMode);
				}
			}
		}
		return authModeList;
	}
	
	public void addAllOtherAuthMode()
	{
		List<AuthMode> authModesList =  getAuthModesList();
		if(!authModesList.contains(AuthMode.ALL_OTHER)) {
			authModesList.add(AuthMode.ALL_OTHER);
		}
		this.authModeList = authModesList;
		
		// Sets the same bit the list now carries, so the mask and the data map report ALL_OTHER
		// too. Running this again changes nothing.
		this.authModes |= (1 <<AuthMode.ALL_OTHER.getValue());
		data.put("AUTH_MODES", this.authModes);
	}
	
	/**
	 * The decoded mode list is not written, because it is rebuilt from AUTH_MODES. Strings that
	 * IAMUtil.isValid rejects, zero times and a non-positive expiry are skipped.
	 */
	@Override
	public Map<String, Object> getData() {
		Map<String, Object> map = new HashMap<String, Object>();
		if(IAMUtil.isValid(name)) {
			map.put("NAME", name);
		}
		if(authModes != -1) {
			map.put("AUTH_MODES", authModes);
		}
		if(locationType != -1) {
			map.put("LOCATION_TYPE", locationType);
		}
		if(IAMUtil.isValid(country)) {
			map.put("COUNTRY", country);
		}
		if(IAMUtil.isValid(state)) {
			map.put("STATE", state);
		}
		if(IAMUtil.isValid(city)) {
			map.put("CITY", city);
		}
		if(createdTime !=0) {
			map.put("CREATED_TIME", createdTime);
		}
		if(modifiedTime !=0) {
			map.put("MODIFIED_TIME", modifiedTime);
		}
		if(IAMUtil.isValid(geoLocId)) {
			map.put("GEO_LOC_ID", geoLocId);
		}
		if(expiryTime > 0L) {
			map.put("EXPIRY_TIME", expiryTime);
		}
		
		return map;
	}
	
}
