/*
 * Describes one managed device's hardware profile, together with lists of its platforms and
 * agents, and converts it both ways with a string-keyed map. initialize reads the map, and getData
 * writes back under the same keys only the fields that are not null, so an unset field survives
 * the round trip. The device type is stored as a raw Integer. getDeviceType maps that code to
 * DeviceType on first use and caches it in deviceTypeEnum, which initialize resets. The parts
 * constructor sets the hardware fields only, leaving id, creator, times and lists null.
 */
package com.adventnet.iam;

import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@WireObject
public class ManagedDevice extends VO {

	/**
	 * Every field uses a wrapper type that starts at null, which is how getData tells an unset
	 * value from a real one.
	 */
	@WireField(name = "DEVICE_ID", number = 1)
	private Long deviceId = null;
	@WireField(name = "SERIAL_NUMBER", number = 2)
	private String serialNumber = null;
	/**
	 * Holds the numeric code, for example 3 for LAPTOP. getDeviceTypeValue returns it unchanged.
	 */
	@WireField(name = "DEVICE_TYPE", number = 3)
	private Integer deviceType = null;
	@WireField(name = "HARDWARE_MODEL", number = 4)
	private String hardwareModel = null;
	@WireField(name = "HARDWARE_IDENTIFIER", number = 5)
	private String hardwareIdentifier = null;
	@WireField(name = "CPU_BRAND", number = 6)
	private String cpuBrand = null;
	@WireField(name = "CPU_TYPE", number = 7)
	private String cpuType = null;
	@WireField(name = "CPU_PHYSICAL_CORES", number = 8)
	private Integer cpuPhysicalCores = null;
	@WireField(name = "CPU_LOGICAL_CORES", number = 9)
	private Integer cpuLogicalCores = null;
	@WireField(name = "CREATED_BY", number = 10)
	private String createdBy = null;
	@WireField(name = "CREATED_TIME", number = 11)
	private Long createdTime = null;
	@WireField(name = "MODIFIED_TIME", number = 12)
	private Long modifiedTime = null;
	/**
	 * initialize stores the map's own list object here, so later changes to that list show through
	 * this device.
	 */
	@WireField(name = "DEVICE_PLATFORMS", number = 13)
	private List<ManagedDevicePlatform> devicePlatforms = null;
	@WireField(name = "DEVICE_AGENTS", number = 14)
	private List<DeviceAgent> deviceAgents = null;
	
	/**
	 * Not a wire field. It caches the enum for getDeviceType, which fills it on first use.
	 * initialize clears it when it reads a new DEVICE_TYPE.
	 */
	private DeviceType deviceTypeEnum = null;
	
	public static enum DeviceType
	{
		/**
		 * Codes 0 to 5 are what getDeviceType matches against the stored Integer.
		 */
		OTHERS(0),
		SMARTPHONE(1),
		TABLET(2),
		LAPTOP(3),
		DESKTOP(4),
		TV(5);
		
		/**
		 * The -1 starting value is always overwritten, because every constant passes its code to
		 * the constructor.
		 */
		private int type = -1;
		
		private DeviceType(int type) 
		{
			this.type = type;
		}
		public int getType()
		{
			return type;
		}
		/**
		 * Linear search by code. An unknown code such as 9 returns null.
		 */
		public static DeviceType getDeviceType(int type)
		{
			for(DeviceType deviceType : values())
			{
				if(deviceType.getType() == type)
				{
					return deviceType;
				}
			}
			return null;
		}
	}
	
	public ManagedDevice() {}
	
	/**
	 * Stores deviceType as its code, for example TABLET gives 2. A null type leaves the code null,
	 * and the enum cache is filled later by getDeviceType.
	 */
	public ManagedDevice(String serialNumber, DeviceType deviceType, String hardwareModel, String hardwareIdentifier, String cpuBrand, String cpuType, Integer cpuPhysicalCores, Integer cpuLogicalCores)
	{
		this.serialNumber = serialNumber;
		if(deviceType != null)
		{
			this.deviceType = deviceType.getType();
		}
		this.hardwareModel = hardwareModel;
		this.hardwareIdentifier = hardwareIdentifier;
		this.cpuBrand = cpuBrand;
		this.cpuType = cpuType;
		this.cpuPhysicalCores = cpuPhysicalCores;
		this.cpuLogicalCores = cpuLogicalCores;
	}
	
	/**
	 * Calls only initialize, whose first step is super.initialize(map).
	 */
	public ManagedDevice(Map<String, Object> map) 
	{
		initialize(map);
	}
	
	@Override
	public void initialize(Map<String, Object> map) 
	{
		// Runs first, so the fields in this class are set after the parent has read the map.
		super.initialize(map);
		deviceId = getLong(map.get("DEVICE_ID"));
		serialNumber = getString(map.get("SERIAL_NUMBER"));
		deviceType = getInteger(map.get("DEVICE_TYPE"));
		// Clears the cached enum so getDeviceType recomputes it from the new code instead of
		// returning the one for the old code.
		deviceTypeEnum = null;
		hardwareModel = getString(map.get("HARDWARE_MODEL"));
		hardwareIdentifier = getString(map.get("HARDWARE_IDENTIFIER"));
		cpuBrand = getString(map.get("CPU_BRAND"));
		cpuType = getString(map.get("CPU_TYPE"));
		cpuPhysicalCores = getInteger(map.get("CPU_PHYSICAL_CORES"));
		cpuLogicalCores = getInteger(map.get("CPU_LOGICAL_CORES"));
		createdBy = getString(map.get("CREATED_BY"));
		createdTime = getLong(map.get("CREATED_TIME"));
		modifiedTime = getLong(map.get("MODIFIED_TIME"));
		// DEVICE_PLATFORMS takes priority, and the fully qualified class-name key is read only
		// when that key is absent. A DEVICE_PLATFORMS key mapped to null gives null with no
		// fallback. The agents line below follows the same rule.
		devicePlatforms = map.containsKey("DEVICE_PLATFORMS") ?  (List<ManagedDevicePlatform>) map.get("DEVICE_PLATFORMS") : (List<ManagedDevicePlatform>) map.get("com.adventnet.iam.ManagedDevicePlatform");
		deviceAgents = map.containsKey("DEVICE_AGENTS") ?  (List<DeviceAgent>) map.get("DEVICE_AGENTS") : (List<DeviceAgent>) map.get("com.adventnet.iam.DeviceAgent");
	}
	
	@Override
	public Map<String, Object> getData()
	{
		// Builds a fresh map holding only the fields of this class. Because it uses the same keys
		// as initialize, initialize(getData()) restores them, with the two lists shared by
		// reference. Lists are always written under DEVICE_PLATFORMS and DEVICE_AGENTS, never
		// under the class-name keys.
		Map<String, Object> data = new HashMap<String, Object>();
		if(deviceId != null)
		{
			data.put("DEVICE_ID", deviceId);
		}
		if(serialNumber != null)
		{
			data.put("SERIAL_NUMBER",serialNumber);
		}
		if(deviceType != null)
		{
			data.put("DEVICE_TYPE",deviceType);
		}
		if(hardwareModel != null)
		{
			data.put("HARDWARE_MODEL",hardwareModel);
		}
		if(hardwareIdentifier != null)
		{
			data.put("HARDWARE_IDENTIFIER",hardwareIdentifier);
		}
		if(cpuBrand != null)
		{
			data.put("CPU_BRAND",cpuBrand);
		}
		if(cpuType != null)
		{
			data.put("CPU_TYPE",cpuType);
		}
		if(cpuPhysicalCores != null)
		{
			data.put("CPU_PHYSICAL_CORES",cpuPhysicalCores);
		}
		if(cpuLogicalCores != null)
		{
			data.put("CPU_LOGICAL_CORES",cpuLogicalCores);
		}
		if(createdBy != null)
		{
			data.put("CREATED_BY",createdBy);
		}
		if(createdTime != null)
		{
			data.put("CREATED_TIME",createdTime);
		}
		if(modifiedTime != null)
		{
			data.put("MODIFIED_TIME",modifiedTime);
		}
		if(devicePlatforms != null)
		{
			data.put("DEVICE_PLATFORMS",devicePlatforms);
		}
		if(deviceAgents != null)
		{
			data.put("DEVICE_AGENTS",deviceAgents);
		}
		return data;
	}

	public Long getDeviceId() {
		return deviceId;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public Integer getDeviceTypeValue() {
		return deviceType;
	}
	
	/**
	 * Caches on the first call with a known code. A code with no constant, such as 7, returns null
	 * and repeats the search on every call.
	 */
	public DeviceType getDeviceType() {
		if(deviceTypeEnum == null && deviceType != null)
		{
			deviceTypeEnum = DeviceType.getDeviceType(deviceType);
		}
		return deviceTypeEnum;
	}

	public String getHardwareModel() {
		return hardwareModel;
	}

	public String getHardwareIdentifier() {
		return hardwareIdentifier;
	}

	public String getCpuBrand() {
		return cpuBrand;
	}

	public String getCpuType() {
		return cpuType;
	}

	public Integer getCpuPhysicalCores() {
		return cpuPhysicalCores;
	}

	public Integer getCpuLogicalCores() {
		return cpuLogicalCores;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public Long getCreatedTime() {
		return createdTime;
	}

	public Long getModifiedTime() {
		return modifiedTime;
	}

	public List<ManagedDevicePlatform> getDevicePlatforms() {
		return devicePlatforms;
	}
	
	public void setDevicePlatforms(List<ManagedDevicePlatform> devicePlatforms) 
	{
		this.devicePlatforms = devicePlatforms;
	}
	
	/**
	 * Appends rather than replaces, creating the list on the first call; a null argument is added
	 * as an element too.
	 */
	public void setDeviceAgent(DeviceAgent deviceAgent)
	{
		if(deviceAgents == null)
		{
			deviceAgents= new ArrayList<DeviceAgent>();
		}
		deviceAgents.add(deviceAgent);
	}
	
	/**
	 * Returns only the first agent in the list, or null when the list is null or empty.
	 */
	public DeviceAgent getDeviceAgent()
	{
		return deviceAgents != null && !deviceAgents.isEmpty() ? deviceAgents.get(0) : null;
	}
}
