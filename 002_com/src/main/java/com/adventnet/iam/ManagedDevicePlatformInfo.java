/*
 * Holds memory and network-interface details for one device platform entry: available and total
 * memory, IPv4 and IPv6 addresses, interface name and timestamps. initialize fills the fields from
 * a map, and getData builds a fresh map from them while dropping null values, so a round trip
 * keeps only the keys that had values.
 */
package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

@IAM2ProtoAnnotations.WireObject
public class ManagedDevicePlatformInfo extends VO {

	@IAM2ProtoAnnotations.WireField(name = "AVAILABLE_MEMORY", number = 1)
	private Long   availableMemory = null;
	@IAM2ProtoAnnotations.WireField(name = "TOTAL_MEMORY", number = 2)
	private Long   totalMemory     = null;
	@IAM2ProtoAnnotations.WireField(name = "IPV4", number = 3)
	private String ipv4            = null;
	@IAM2ProtoAnnotations.WireField(name = "IPV6", number = 4)
	private String ipv6            = null;
	@IAM2ProtoAnnotations.WireField(name = "INTERFACE_NAME", number = 5)
	private String interfaceName   = null;
	@IAM2ProtoAnnotations.WireField(name = "CREATED_TIME", number = 6)
	private Long   createdTime     = null;
	@IAM2ProtoAnnotations.WireField(name = "MODIFIED_TIME", number = 7)
	private Long   modifiedTime    = null;

	public ManagedDevicePlatformInfo() {
	}

	public ManagedDevicePlatformInfo(Map<String, Object> map) {
		initialize(map);
	}

	/**
	 * Timestamps are not taken here and stay null, so getData leaves CREATED_TIME and
	 * MODIFIED_TIME out for objects built this way.
	 */
	public ManagedDevicePlatformInfo(Long availableMemory, Long totalMemory, String ipv4, String ipv6, String interfaceName) {
		super();
		this.availableMemory = availableMemory;
		this.totalMemory = totalMemory;
		this.ipv4 = ipv4;
		this.ipv6 = ipv6;
		this.interfaceName = interfaceName;
	}

	@Override
	public void initialize(Map<String, Object> map) {
		super.initialize(map);
		// Each value goes through the inherited getLong or getString converter instead of a direct
		// cast.
		this.availableMemory = getLong(map.get("AVAILABLE_MEMORY"));
		this.totalMemory = getLong(map.get("TOTAL_MEMORY"));
		this.ipv4 = getString(map.get("IPV4"));
		this.ipv6 = getString(map.get("IPV6"));
		this.interfaceName = getString(map.get("INTERFACE_NAME"));
		this.createdTime = getLong(map.get("CREATED_TIME"));
		this.modifiedTime = getLong(map.get("MODIFIED_TIME"));
	}

	@Override
	public Map<String, Object> getData() {
		// Built anew on each call from the fields, so keys appear only for non-null values; for
		// example, an object with only ipv4 set yields a one-entry map.
		Map<String, Object> data = new HashMap<String, Object>();
		if (this.availableMemory != null) {
			data.put("AVAILABLE_MEMORY", this.availableMemory);
		}
		if (this.totalMemory != null) {
			data.put("TOTAL_MEMORY", this.totalMemory);
		}
		if (this.ipv4 != null) {
			data.put("IPV4", this.ipv4);
		}
		if (this.ipv6 != null) {
			data.put("IPV6", this.ipv6);
		}
		if (this.interfaceName != null) {
			data.put("INTERFACE_NAME", this.interfaceName);
		}
		if (this.createdTime != null) {
			data.put("CREATED_TIME", this.createdTime);
		}
		if (this.modifiedTime != null) {
			data.put("MODIFIED_TIME", this.modifiedTime);
		}
		return data;
	}

	public Long getAvailableMemory() {
		return availableMemory;
	}

	public Long getTotalMemory() {
		return totalMemory;
	}

	public String getIpv4() {
		return ipv4;
	}

	public String getIpv6() {
		return ipv6;
	}

	public String getInterfaceName() {
		return interfaceName;
	}

	public Long getCreatedTime() {
		return createdTime;
	}

	public Long getModifiedTime() {
		return modifiedTime;
	}
}
