/*
 * Represents the platform a managed device runs on (operating system, version, names, ids and
 * timestamps), plus a list of per-interface platform infos. This class keeps its values in fields:
 * initialize reads them from a map, and getData builds a new map from them on each call, leaving
 * out any field that is null. The platform type is stored as an integer code and turned into the
 * PlatForm enum lazily by getPlatformType. Infos are appended one at a time with
 * setDevicePlatformInfo, and getDevicePlatformInfo returns only the first of them.
 */
package com.adventnet.iam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@IAM2ProtoAnnotations.WireObject
public class ManagedDevicePlatform extends VO {

	public static enum PlatForm {

		/**
		 * Each constant pairs a numeric code, used in the TYPE field, with a display name.
		 */
		IOS(1, "iOS"), ANDROID(2, "Android"), WINDOWS(3, "Windows"), CHROME(4, "Chrome"), LINUX(5, "Linux"), MACOS(6, "macOS"), TVOS(7, "tvOS");

		private int type;
		private String platformValue;

		private PlatForm(int type, String platform) {
			this.type = type;
			this.platformValue = platform;
		}

		public int getType() {
			return this.type;
		}

		public String getPlatformValue() {
			return this.platformValue;
		}

		/**
		 * Returns null for any code outside 1 to 7.
		 */
		public static PlatForm getPlatform(int type) {
			for (PlatForm platform : PlatForm.values()) {
				if (platform.getType() == type) {
					return platform;
				}
			}
			return null;
		}
	}

	/**
	 * Integer code of a PlatForm, for example 6 for macOS. Because it is kept as a code, an
	 * unknown value is still stored and written out by getData.
	 */
	@IAM2ProtoAnnotations.WireField(number = 1, name = "TYPE")
	private Integer        type               = null;
	@IAM2ProtoAnnotations.WireField(number = 2, name = "GUID")
	private String         guid               = null;
	@IAM2ProtoAnnotations.WireField(number = 3, name = "DEVICE_PLATFORM_ID")
	private Long           devicePlatformId   = null;
	@IAM2ProtoAnnotations.WireField(number = 4, name = "OS")
	private String         os                 = null;
	@IAM2ProtoAnnotations.WireField(number = 5, name = "OS_VERSION")
	private String         osVersion          = null;
	@IAM2ProtoAnnotations.WireField(number = 6, name = "DEVICE_NAME")
	private String         deviceName         = null;
	@IAM2ProtoAnnotations.WireField(number = 7, name = "HOST_NAME")
	private String         hostName           = null;
	@IAM2ProtoAnnotations.WireField(number = 8, name = "CREATED_TIME")
	private Long           createdTime        = null;
	@IAM2ProtoAnnotations.WireField(number = 9, name = "MODIFIED_TIME")
	private Long           modifiedTime       = null;
	@IAM2ProtoAnnotations.WireField(name = "DEVICE_PLATFORM_INFOS", number = 10)
	private List<ManagedDevicePlatformInfo> devicePlatformInfos = null;

	/**
	 * Cache for getPlatformType; it is not a wire field and is not part of getData.
	 */
	private PlatForm platformEnum = null;

	public ManagedDevicePlatform() {
	}

	public ManagedDevicePlatform(Map<String, Object> map) {
		initialize(map);
	}

	/**
	 * Leaves devicePlatformId and both timestamps null, so getData omits them. It starts with an
	 * empty info list that setDevicePlatformInfo appends to.
	 */
	public ManagedDevicePlatform(PlatForm type, String guid, String os, String osVersion, String deviceName, String hostName) throws SecurityException {
		// A null platform leaves TYPE null, so getPlatformType later returns null too.
		this.type = ( type != null ) ? type.getType() : null;
		this.guid = guid;
		this.os = os;
		this.osVersion = osVersion;
		this.deviceName = deviceName;
		this.hostName = hostName;
		this.devicePlatformInfos = new ArrayList<ManagedDevicePlatformInfo>();
	}

	@Override
	public void initialize(Map<String, Object> map) {
		super.initialize(map);
		this.type = getInteger(map.get("TYPE"));
		this.guid = getString(map.get("GUID"));
		this.os = getString(map.get("OS"));
		this.devicePlatformId = getLong(map.get("DEVICE_PLATFORM_ID"));
		this.osVersion = getString(map.get("OS_VERSION"));
		this.deviceName = getString(map.get("DEVICE_NAME"));
		this.hostName = getString(map.get("HOST_NAME"));
		this.createdTime = getLong(map.get("CREATED_TIME"));
		this.modifiedTime = getLong(map.get("MODIFIED_TIME"));
		// Infos may be stored under the field name or under the class name of the info entries
		this.devicePlatformInfos = map.containsKey("DEVICE_PLATFORM_INFOS") ? (List<ManagedDevicePlatformInfo>) map.get("DEVICE_PLATFORM_INFOS") : (List<ManagedDevicePlatformInfo>) map.get(ManagedDevicePlatformInfo.class.getName());
	}

	@Override
	public Map<String, Object> getData() {
		// A fresh map on each call means changes to the returned map do not reach the fields, but
		// the info list itself is put in by reference.
		Map<String, Object> data = new HashMap<String, Object>();
		if (this.type != null) {
			data.put("TYPE", this.type);
		}
		if (this.guid != null) {
			data.put("GUID", this.guid);
		}
		if (this.devicePlatformId != null) {
			data.put("DEVICE_PLATFORM_ID", this.devicePlatformId);
		}
		if (this.os != null) {
			data.put("OS", this.os);
		}
		if (this.osVersion != null) {
			data.put("OS_VERSION", this.osVersion);
		}
		if (this.deviceName != null) {
			data.put("DEVICE_NAME", this.deviceName);
		}
		if (this.hostName != null) {
			data.put("HOST_NAME", this.hostName);
		}
		if (this.createdTime != null) {
			data.put("CREATED_TIME", this.createdTime);
		}
		if (this.modifiedTime != null) {
			data.put("MODIFIED_TIME", this.modifiedTime);
		}
		if (this.devicePlatformInfos != null) {
			data.put("DEVICE_PLATFORM_INFOS", this.devicePlatformInfos);
		}
		return data;
	}

	public Integer getPlatformTypeValue() {
		return type;
	}

	public PlatForm getPlatformType() {
		// Looks the enum up once and caches it, so type 2 gives ANDROID. An unknown code such as 9
		// yields null, which is not cached, so the lookup repeats on each call.
		if (platformEnum == null && type != null) {
			platformEnum = PlatForm.getPlatform(type);
		}
		return platformEnum;
	}

	public String getGuid() {
		return guid;
	}

	public Long getDevicePlatformId() {
		return devicePlatformId;
	}

	public String getOs() {
		return os;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getHostName() {
		return hostName;
	}

	public Long getCreatedTime() {
		return createdTime;
	}

	public Long getModifiedTime() {
		return modifiedTime;
	}

	/**
	 * Appends rather than replaces, creating the list on first use; a null argument is ignored.
	 */
	public void setDevicePlatformInfo(ManagedDevicePlatformInfo managedDevicePlatformInfo) {
		if (managedDevicePlatformInfo != null) {
			if (devicePlatformInfos == null) {
				devicePlatformInfos = new ArrayList<ManagedDevicePlatformInfo>(1);
			}
			devicePlatformInfos.add(managedDevicePlatformInfo);
		}
	}

	/**
	 * Returns only the first entry, or null when the list is missing or empty.
	 */
	public ManagedDevicePlatformInfo getDevicePlatformInfo() {
		if (devicePlatformInfos != null && (!devicePlatformInfos.isEmpty())) {
			return devicePlatformInfos.get(0);
		}
		else {
			return null;
		}
	}
}
