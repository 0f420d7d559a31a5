/*
 * Holds one RADIUS member: a zid, its zid type, and an included-or-excluded status. Every
 * constructor that takes values builds or accepts a map and goes through initialize, so fields are
 * set the same way on each path. Equality and hashing depend only on zid.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

@IAM2ProtoAnnotations.WireObject
public class RadiusMember extends VO {

	@IAM2ProtoAnnotations.WireField(name = "ZID", number = 1)
	private String zid = null;

	/**
	 * Defaults to the USER type and INCLUDED status until initialize overrides them.
	 */
	@IAM2ProtoAnnotations.WireField(name = "ZID_TYPE", number = 2)
	private int zidType = AccountsConstants.ZidTypes.USER.getType();

	@IAM2ProtoAnnotations.WireField(name = "STATUS", number = 3)
	private int status = RadiusUserType.INCLUDED.getType();

	public RadiusMember() {
	}

	public RadiusMember(String zid, AccountsConstants.ZidTypes memberType) {
		this(zid, memberType, RadiusUserType.INCLUDED);
	}

	/**
	 * memberType and userType are dereferenced here, so neither may be null.
	 */
	public RadiusMember(String zid, AccountsConstants.ZidTypes memberType, RadiusUserType userType) {
		Map<String, Object> map = new HashMap<>();
		map.put("ZID", zid);
		map.put("ZID_TYPE", memberType.getType());
		map.put("STATUS", userType.getType());
		initialize(map);
	}

	@Override
	public void initialize(Map<String, Object> map) {
		super.initialize(map);
		this.zid = (String) map.get("ZID");
		this.zidType = getInteger(map, "ZID_TYPE", this.zidType);
		this.status = getInteger(map, "STATUS", this.status);
	}

	public RadiusMember(Map<String, Object> map) {
		initialize(map);
	}
	
	public String getZid() {
		return this.zid;
	}

	public int getZidType() {
		return this.zidType;
	}

	/**
	 * True only for status 0; any other value, including unknown ones, counts as not excluded.
	 */
	public boolean getIsExcluded() {
		return this.status == RadiusUserType.EXCLUDED.getType();
	}

	public int getStatus() {
		return this.status;
	}

	/**
	 * Members with the same zid are equal whatever their type or status, and two null zids compare
	 * equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj != null) {
			return this == obj || Objects.equals(this.zid, ((RadiusMember) obj).zid);
		}
		return false;
	}

	/**
	 * Uses only zid, matching equals, so equal members always share a hash.
	 */
	@Override
	public int hashCode() {
		return IAMUtil.getInt(this.zid);
	}

	public enum RadiusUserType {
		EXCLUDED(0),
		INCLUDED(1);
		
		private int type = -1;
		
		RadiusUserType(int type) {
			this.type = type;
		}
		
		public int getType() {
			return this.type;
		}
		
		/**
		 * Negative input returns null without searching, and an unmatched value such as 2 also
		 * returns null.
		 */
		public static RadiusUserType getRadiusUserType(int userType) {
			if (userType > -1) {
				for (RadiusUserType userTypeEnum : RadiusUserType.values()) {
					if (userTypeEnum.getType() == userType) {
						return userTypeEnum;
					}
				}
			}
			
			return null;
		}

	}
}
