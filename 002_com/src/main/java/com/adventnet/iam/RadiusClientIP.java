/*
 * Holds one RADIUS client IP entry with its created and modified times. initialize reads the entry
 * from a map, and getData writes it back, leaving out zero times and an address that fails
 * IAMUtil.isValid.
 */
package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

@IAM2ProtoAnnotations.WireObject
public class RadiusClientIP extends VO {

	@IAM2ProtoAnnotations.WireField(name = "IP_ADDRESS", number = 1, kind = IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
	private String ipAddress = null;

	@IAM2ProtoAnnotations.WireField(name = "CREATED_TIME", number = 2)
	private long createdTime = 0L;

	@IAM2ProtoAnnotations.WireField(name = "MODIFIED_TIME", number = 3)
	private long modifiedTime = 0L;

	public RadiusClientIP() {

	}

	public RadiusClientIP(Map<String, Object> map) {
		initialize(map);
	}

	@Override
	public void initialize(Map<String, Object> map) {
		// IP_ADDRESS becomes null when absent, and the times keep their current value as the
		// fallback.
		super.initialize(map);
		this.ipAddress = (String) map.get("IP_ADDRESS");
		this.createdTime = this.getLong(map, "CREATED_TIME", this.createdTime);
		this.modifiedTime = this.getLong(map, "MODIFIED_TIME", this.modifiedTime);
	}

	public long getCreatedTime() {
		return this.createdTime;
	}

	public long getModifiedTime() {
		return this.modifiedTime;
	}

	public String getIpAddress() {
		return this.ipAddress;
	}

	@Override
	public Map<String, Object> getData() {
		Map<String, Object> map = new HashMap<>();
		if (this.createdTime != 0) {
			map.put("CREATED_TIME", this.createdTime);
		}

		if (this.modifiedTime != 0) {
			map.put("MODIFIED_TIME", this.modifiedTime);
		}

		if (IAMUtil.isValid(this.ipAddress)) {
			map.put("IP_ADDRESS", this.ipAddress);
		}
		return map;
	}
}
