/*
 * Value object for one member of a policy: a zid, whether it names a user or a group, an exclusion
 * flag and created and modified times, with each field tagged for wire encoding. Every constructor
 * except the no-arg one ends in initialize(map), so the map keys and their fallbacks live in one
 * place. Equality rests on the zid alone.
 */
package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

@IAM2ProtoAnnotations.WireObject

public class PolicyUser extends VO
{
	/**
	 * Each constant carries a fixed code of 1, 2 or 3, returned by getType; the -1 initializer is
	 * always overwritten by the constructor.
	 */
	public static enum UserType {
		AUTHDOMAIN_USER(1),
		ROUTING_POLICY_USER(2),
		CONDITIONAL_ACCESS_USER(3);

		private int type = -1;

		private UserType(int type) {
			this.type = type;
		}

		public int getType() {
			return this.type;
		}
	}

	/**
	 * USER_ZID and GROUP_ZID are zidType values; USER_ZID is also the fallback initialize passes
	 * when ZID_TYPE is missing.
	 */
	public static final int USER_ZID = 1;

	public static final int GROUP_ZID = 2;

	public static final int IS_EXCLUDED = 0;

	public PolicyUser() { }

	public PolicyUser(String zid, int zidType) {
		// Chained constructors fill in defaults: not excluded, and -1 for both times.
		this(zid, zidType, false);
	}

	public PolicyUser(String zid, int zidType, boolean isExcluded) {
		this(zid, zidType, isExcluded, -1, -1);
	}

	public PolicyUser(String zid, int zidType, boolean isExcluded, long modTime, long creTime) {

		Map<String, Object> map = new HashMap<String, Object>();

		map.put("ZID", zid);
		map.put("ZID_TYPE", zidType);
		map.put("IS_EXCLUDED", isExcluded);
		map.put("MODIFIED_TIME", modTime);
		map.put("CREATED_TIME", creTime);

		initialize(map);

	}

	@Override
	public void initialize(Map<String, Object> map)
	{
		super.initialize(map);

		// The zid is cast with no fallback, so a missing key leaves it null and a non-String value
		// throws ClassCastException.
		this.zid = (String) map.get("ZID");

		this.zidType = getInteger(map, "ZID_TYPE", USER_ZID);

		this.isExcluded = getBooleanValue(map, "IS_EXCLUDED", false);

		this.modifiedTime = getLongValue(map, "MODIFIED_TIME", -1L);

		this.createdTime = getLongValue(map, "CREATED_TIME", -1L);

	}

	public PolicyUser(Map<String, Object> map)
	{
		initialize(map);
	}

	public String getZid() {

		return zid;
	}

	public int getZidType() {

		return zidType;
	}

	public boolean isExcluded() {

		return isExcluded;
	}

	public long getModifiedTime() {

		return modifiedTime;
	}

	public long getCreatedTime() {

		return createdTime;
	}

	@IAM2ProtoAnnotations.WireField(name = "ZID", number = 1)
	String zid;

	@IAM2ProtoAnnotations.WireField(name = "ZID_TYPE", number = 2)
	int zidType;

	@IAM2ProtoAnnotations.WireField(name = "IS_EXCLUDED", number = 3)
	boolean isExcluded;

	@IAM2ProtoAnnotations.WireField(name = "CREATED_TIME", number = 4)
	long createdTime;

	@IAM2ProtoAnnotations.WireField(name = "MODIFIED_TIME", number = 5)
	long modifiedTime;

	@Override
	public int hashCode() {

		// hashCode and equals both use only the zid. A user entry and a group entry with the same
		// zid, or the same zid with different exclusion flags, count as equal, so a set keeps only
		// one of them.
		return IAMUtil.getInt(zid);
	}

	@Override
	public boolean equals(Object policyUser) {

		if(policyUser == null) {

			return false;
		}
		else if(policyUser instanceof PolicyUser) {

			return Objects.equals(zid, ((PolicyUser) policyUser).getZid());
		}

		return false;
	}
}
