/*
 * Holds one device agent record: identifiers, version, status, install details, a bitmask of
 * bundled agent kinds, timestamps, and lists of related users, tokens, user accounts and agent
 * infos. It can be built from a property map through initialize, or from typed arguments that turn
 * enums into their stored integers. getData turns it back into a map. The map holds only non-null
 * wire fields, so a map-built object round-trips. Status and bundled agents are stored as integers
 * and decoded lazily into enums, which are cached in two fields that are never written out.
 */
package com.adventnet.iam;

import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.zoho.accounts.AccountsUtil;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@IAM2ProtoAnnotations.WireObject
public class DeviceAgent extends VO
{
	@IAM2ProtoAnnotations.WireField(name = "DEVICE_ID", number = 1)
	private Long deviceId = null;
	@WireField(name = "DEVICE_PLATFORM_ID", number = 2)
	private Long devicePlatformInfoId = null;
	@WireField(name = "GUID", number = 3)
	private String guid = null;
	@WireField(name = "AGENT_VERSION", number = 4)
	private String agentVersion = null;
	@WireField(name = "AGENT_STATUS", number = 5)
	private Integer agentStatus = null;
	@WireField(name = "INSTALLATION_TYPE", number = 6)
	private Integer installationType = null;
	/**
	 * Bitmask of DeviceAgentType values, bit n set for the type whose getValue() is n; built in
	 * the typed constructor and decoded by getBundledAgentsList.
	 */
	@WireField(name = "BUNDLED_AGENTS", number = 7)
	private Integer bundledAgents = null;
	@WireField(name = "RESTRICTION_APPLIES_TO", number = 8)
	private Integer restrictionAppliesTo = null;
	@WireField(name = "INSTALLED_BY", number = 9)
	private String installedBy = null;
	@WireField(name = "SECURITY_SCORE", number = 10)
	private Integer securityScore = null;
	@WireField(name = "CREATED_TIME", number = 11)
	private Long createdTime = null;
	@WireField(name = "MODIFIED_TIME", number = 12)
	private Long modifiedTime = null;

	@WireField(name = "DEVICE_AGENT_USERS", number = 13)
	private List<DeviceAgentUser> deviceAgentUsers = null;
	@WireField(name = "DEVICE_AGENT_TOKENS", number = 14)
	private List<DeviceAgentToken> deviceAgentTokens = null;
	@WireField(name = "DEVICE_USER_ACCOUNTS", number = 15)
	private List<DeviceUserAccount> deviceUserAccounts = null;
	@WireField(name = "DEVICE_AGENT_INFOS", number = 16)
	private List<DeviceAgentInfo> deviceInfos = null;
	/**
	 * Decoded caches for bundledAgents and agentStatus; they carry no WireField annotation and
	 * getData never emits them.
	 */
	private List<DeviceAgentType> bundledAgentsByEnum = null;
	private DeviceAgentStatus deviceAgentStatusEnum = null;

	
	public DeviceAgent()
	{
		
	}
	
	/**
	 * Passes the map to the VO constructor first, then fills this class's own fields from the same
	 * map.
	 */
	public DeviceAgent(Map<String, Object> props)
	{
		super(props);
		this.initialize(props);
	}
	
	
	/**
	 * Timestamps, ids, restriction and related lists stay null here. Null status, null or empty
	 * bundle list, and null score each leave their field null rather than zero.
	 */
	public DeviceAgent(String guid, String agentVersion, DeviceAgentStatus agentStatus, Integer installationType, List<DeviceAgentType> bundledagents, String installedBy, ManagedDeviceDetails.DeviceSecurityScore deviceSecurityScore)
	{
			this.guid = guid;
			this.agentVersion = agentVersion;
			if(agentStatus != null)
			{
				this.agentStatus = agentStatus.getStatus();
			}
			this.installationType = installationType;
			if(bundledagents != null && !bundledagents.isEmpty())
			{
				// Each listed type sets the bit at its value. For example, DEVICE_AUTH(0) and
				// ZERO_TRUST(2) set bits 0 and 2, which toInt packs into one Integer. Duplicates
				// in the list set the same bit again and change nothing.
				BitSet bundledBit = new BitSet();
				for(DeviceAgentType deviceType : bundledagents)
				{
					bundledBit.set(deviceType.getValue());
				}
				this.bundledAgents = AccountsUtil.toInt(bundledBit);
			}
			this.installedBy = installedBy;
			if(deviceSecurityScore != null)
			{
				this.securityScore = deviceSecurityScore.getScore();
			}
	}

	@Override
	public void initialize(Map<String, Object> props)
	{
		// Lets VO read its own keys before the subclass fields are overwritten from the map.
		super.initialize(props);
		this.deviceId = getLong(props.get("DEVICE_ID"));
		this.devicePlatformInfoId = getLong(props.get("DEVICE_PLATFORM_ID"));
		this.guid = (String) props.get("GUID");
		this.agentVersion = (String) props.get("AGENT_VERSION");
		this.agentStatus =  getInteger(props.get("AGENT_STATUS"));
		this.installationType = getInteger(props.get("INSTALLATION_TYPE"));
		this.bundledAgents = getInteger(props.get("BUNDLED_AGENTS"));
		this.restrictionAppliesTo = getInteger(props.get("RESTRICTION_APPLIES_TO"));
		this.installedBy = (String) props.get("INSTALLED_BY");
		this.securityScore = getInteger(props.get("SECURITY_SCORE"));
		this.createdTime = getLong(props.get("CREATED_TIME"));
		this.modifiedTime = getLong(props.get("MODIFIED_TIME"));
		// Each list is read from its column-style key, falling back to the fully qualified class
		// name key. Because containsKey decides, a column key present with a null value yields
		// null without trying the fallback.
		this.deviceAgentUsers = (props.containsKey("DEVICE_AGENT_USERS")) ? (List<DeviceAgentUser>) props.get("DEVICE_AGENT_USERS") : (List<DeviceAgentUser>) props.get("com.adventnet.iam.DeviceAgentUser");
		this.deviceAgentTokens = (props.containsKey("DEVICE_AGENT_TOKENS")) ?  (List<DeviceAgentToken>) props.get("DEVICE_AGENT_TOKENS") :  (List<DeviceAgentToken>) props.get("com.adventnet.iam.DeviceAgentToken");
		this.deviceInfos = (props.containsKey("DEVICE_AGENT_INFOS")) ? (List<DeviceAgentInfo>) props.get("DEVICE_AGENT_INFOS") : (List<DeviceAgentInfo>) props.get("com.adventnet.iam.DeviceAgentInfo");
		this.deviceUserAccounts = (props.containsKey("DEVICE_USER_ACCOUNTS")) ? (List<DeviceUserAccount>) props.get("DEVICE_USER_ACCOUNTS") : (List<DeviceUserAccount>) props.get("com.adventnet.iam.DeviceUserAccount");
	}
	public void setDeviceId(Long deviceId)
	{
		this.deviceId = deviceId;
	}
	public Long getDeviceId()
	{
		return deviceId;
	}
	
	public void setDevicePlatformId(Long platformInfoId)
	{
		this.devicePlatformInfoId = platformInfoId;
	}
	
	public Long getDevicePlatformInfoId()
	{
		return this.devicePlatformInfoId;
	}

	public String getGuid()
	{
		return guid;
	}

	public String getAgentVersion()
	{
		return agentVersion;
	}

	/**
	 * Decodes agentStatus once and caches the enum. When agentStatus is null, or matches no
	 * DeviceAgentStatus, the result is null and nothing is cached, so later calls try again.
	 */
	public DeviceAgentStatus getAgentStatus()
	{
		if(this.deviceAgentStatusEnum == null)
		{
			if(this.agentStatus != null)
			{
				this.deviceAgentStatusEnum = DeviceAgentStatus.getDeviceAgentStatus(this.agentStatus);
			}
		}
		return deviceAgentStatusEnum;
	}

	public Integer getInstallationType()
	{
		return installationType;
	}

	public Integer getBundledAgents()
	{
		return bundledAgents;
	}
	
	/**
	 * Returns null when no bundledAgents value is set. Otherwise it decodes the bitmask into the
	 * enum types whose bit is set, in declaration order. An empty cached list is rebuilt on every
	 * call, which happens when no known type's bit is set.
	 */
	public List<DeviceAgentType> getBundledAgentsList()
	{
		
		if(this.bundledAgents != null)
		{
			if (this.bundledAgentsByEnum == null || this.bundledAgentsByEnum.isEmpty())
			{
				this.bundledAgentsByEnum = new ArrayList<>();
				BitSet bitSetOfBundledAgents = AccountsUtil.toBitSet(this.bundledAgents);
				for(DeviceAgentType deviceType : DeviceAgentType.values())
				{
					if(bitSetOfBundledAgents.get(deviceType.getValue()))
					{
						this.bundledAgentsByEnum.add(deviceType);
					}
				}
			}
		}
		return this.bundledAgentsByEnum;
	}
	
	/**
	 * Works on a raw mask rather than this object's field. It returns true only when the bit at
	 * deviceType's value is set. For example, with bits 0 and 2 set, DEVICE_TRUST(1) gives false.
	 */
	public static boolean checkAgentIsBundled(int bundledAgents, DeviceAgentType deviceType)
	{
		BitSet bitSet = AccountsUtil.toBitSet(bundledAgents);
		if(!bitSet.isEmpty() && bitSet.get(deviceType.getValue()))
		{
			return true;
		}
		return false;
	}

	public Integer getRestrictionAppliesTo()
	{
		return restrictionAppliesTo;
	}

	public String getInstalledBy()
	{
		return installedBy;
	}

	public Integer getSecurityScore()
	{
		return securityScore;
	}

	public Long getCreatedTime()
	{
		return createdTime;
	}

	public Long getModifiedTime()
	{
		return modifiedTime;
	}

	public void setAppAccountAgentUsers(List<DeviceAgentUser> appAccountAgentUsers)
	{
		this.deviceAgentUsers = appAccountAgentUsers;
	}

	public List<DeviceAgentUser> getAppAccountAgentUsers()
	{
		return deviceAgentUsers;
	}
	
	public void setDeviceUserAccounts(List<DeviceUserAccount> devUserAccountList)
	{
		this.deviceUserAccounts = devUserAccountList;
	}
	
	public List<DeviceUserAccount> getDeviceUserAccounts()
	{
		return this.deviceUserAccounts;
	}
	
	/**
	 * Appends to the list, creating it on first use; null is ignored. Only the first element is
	 * ever returned by getDeviceInfo, so later additions are not visible through it.
	 */
	public void setDeviceInfo(DeviceAgentInfo deviceInfo)
	{
		if(deviceInfo!= null)
		{
			if (this.deviceInfos == null)
			{
				this.deviceInfos = new ArrayList<>(1);
			}
			this.deviceInfos.add(deviceInfo);
		}
	}
	
	/**
	 * Returns the first agent info when IAMUtil.isValidCollection accepts the list, otherwise
	 * null.
	 */
	public DeviceAgentInfo getDeviceInfo()
	{
		if(IAMUtil.isValidCollection(this.deviceInfos))
		{
			return	this.deviceInfos.get(0);
		}
		return null;
	}

	/**
	 * False whenever getAgentStatus returns null, as for an unset status or an unknown code.
	 */
	public boolean isActive()
	{
		return DeviceAgentStatus.ACTIVE == getAgentStatus();
	}

	/**
	 * Builds a fresh map of the wire fields under the same keys initialize reads. Null fields are
	 * left out. The lists go in under their column keys, never the class-name fallback keys.
	 */
	@Override
	public Map<String, Object> getData()
	{
		Map<String,Object> props=  new HashMap<String,Object>();
		if(deviceId != null)
		{
			props.put("DEVICE_ID",deviceId);
		}
		if(devicePlatformInfoId != null)
		{
			props.put("DEVICE_PLATFORM_ID",this.devicePlatformInfoId);
		}
		if(guid != null)
		{
			props.put("GUID",guid);
		}
		if(agentVersion != null)
		{
			props.put("AGENT_VERSION",agentVersion);
		}
		if(agentStatus != null)
		{
			props.put("AGENT_STATUS",agentStatus);
		}
		if(installationType != null)
		{
			props.put("INSTALLATION_TYPE",installationType);
		}
		if(bundledAgents != null)
		{
			props.put("BUNDLED_AGENTS",bundledAgents);
		}
		if(restrictionAppliesTo != null)
		{
			props.put("RESTRICTION_APPLIES_TO",restrictionAppliesTo);
		}
		if(installedBy != null)
		{
			props.put("INSTALLED_BY",installedBy);
		}
		if(securityScore != null)
		{
			props.put("SECURITY_SCORE",securityScore);
		}
		if(createdTime != null)
		{
			props.put("CREATED_TIME",createdTime);
		}
		if(modifiedTime != null)
		{
			props.put("MODIFIED_TIME",modifiedTime);
		}
		if(deviceAgentUsers != null)
		{
			props.put("DEVICE_AGENT_USERS",deviceAgentUsers);
		}
		if(deviceAgentTokens != null)
		{
			props.put("DEVICE_AGENT_TOKENS",deviceAgentTokens);
		}
		if(deviceUserAccounts != null)
		{
			props.put("DEVICE_USER_ACCOUNTS",deviceUserAccounts);
		}
		if(deviceInfos != null)
		{
			props.put("DEVICE_AGENT_INFOS",deviceInfos);
		}
		return props;
	}
	
	


	/**
	 * Each constant's value is its bit position in the bundledAgents and agentTypeList masks, so
	 * values must stay distinct and non-negative.
	 */
	public static enum DeviceAgentType
	{
		DEVICE_AUTH(0),
		DEVICE_TRUST(1),
		ZERO_TRUST(2)
		;
		private int value;
		private DeviceAgentType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		/**
		 * Linear search over the constants; an unknown value returns null instead of throwing.
		 */
		public static DeviceAgentType getType(int value)
		{
			DeviceAgentType[] deviceType = DeviceAgentType.values();
			for(DeviceAgentType deviceAgent : deviceType)
			{
				if(deviceAgent.getValue() == value)
				{
					return deviceAgent;
				}
			}
			return null;
		}

	}
	
	/**
	 * Status codes start at 1, so a stored 0 or any other unlisted code decodes to null.
	 */
	public static enum DeviceAgentStatus
	{
		ACTIVE(1),
		TEMPORARLY_BLOCKED(2),
		PERMANENT_BLOCKED(3)
		;
		
		private int status;
		
		private DeviceAgentStatus(int status) {
			this.status = status;
		}
		public int getStatus() {
			return status;
		}
		
		/**
		 * Linear search by status code; returns null when no constant matches.
		 */
		public static DeviceAgentStatus getDeviceAgentStatus(int status)
		{
			DeviceAgentStatus[] statusList = DeviceAgentStatus.values();
			for(DeviceAgentStatus statusVal : statusList )
			{
				if(statusVal.getStatus() == status)
				{
					return statusVal; 
				}
			}
			return null;
		}
		
		
	}
	
}
