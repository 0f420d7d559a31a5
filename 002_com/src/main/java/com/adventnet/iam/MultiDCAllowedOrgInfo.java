/*
 * Holds one target-org entry of a multi-DC policy: the org and datacenter it names, its display
 * name, status, join type, who configured it and when. Every constructor that takes data goes
 * through initialize, which reads each field from a map keyed by the wire names. The five-argument
 * constructor first builds such a map from its arguments. Status is kept as its integer code and
 * turned into an enum on each read, while the join type is converted once in initialize.
 */
package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

@IAM2ProtoAnnotations.WireObject
public  class MultiDCAllowedOrgInfo extends VO
{
	@IAM2ProtoAnnotations.WireField(name = "TARGET_ZOID", number = 1)
    private String targetZoid = null;
	
	@IAM2ProtoAnnotations.WireField(name = "DC_NAME", number = 2)
	private String dcName = null;

	@IAM2ProtoAnnotations.WireField(name = "DISPLAY_NAME", number = 3, kind = IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
	private String displayName = null;
	
	@IAM2ProtoAnnotations.WireField(name = "STATUS", number = 4)
	private int status = -1;
	
	@IAM2ProtoAnnotations.WireField(name = "CONFIGURED_BY", number = 5)
	private String configuredBy = null;
	
	@IAM2ProtoAnnotations.WireField(name = "JOIN_TYPE", number = 6)
	private MultiDCJoinType joinType = null;
	
	@IAM2ProtoAnnotations.WireField(name = "MODIFIED_TIME", number = 7)
	private long modifiedTime = -1L;
	
	@IAM2ProtoAnnotations.WireField(name = "CREATED_TIME", number = 8)
	private long createdTime = -1L;
	
	public MultiDCAllowedOrgInfo()
	{
	}
	
	public MultiDCAllowedOrgInfo(Map<String, Object> map)
	{
        initialize(map);
	}
	
	public MultiDCAllowedOrgInfo(String dc, String targetZoid, String displayName, MultiDCPolicyStatus status, MultiDCJoinType joinType)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("DC_NAME", dc);
		map.put("TARGET_ZOID", targetZoid);
		map.put("DISPLAY_NAME", displayName);
		// A null status or join type leaves its key out of the map, so initialize sees it as
		// absent. Non-null enums are stored as their integer codes, for example ENABLED as 1,
		// which is the form initialize reads back.
		if(status != null)
			map.put("STATUS", status.getStatus());
		if(joinType != null)
			map.put("JOIN_TYPE", joinType.getJoinType());
		
		initialize(map);
	}
	
	@Override
	public void initialize(Map<String, Object> map)
	{
        super.initialize(map);
        targetZoid = getString(map.get("TARGET_ZOID"));
        dcName = getString(map.get("DC_NAME"));
        displayName = getString(map.get("DISPLAY_NAME"));
        status = getIntValue(map.get("STATUS"));
        configuredBy = getString(map.get("CONFIGURED_BY"));
        // The code goes through MultiDCJoinType's lookup: 0 gives ORG, 1 gives EXTERNAL, and any
        // other code gives null.
        joinType = MultiDCJoinType.getJoinTypeEnum(getIntValue(map.get("JOIN_TYPE")));
        modifiedTime = getLongValue(map.get("MODIFIED_TIME"));
        createdTime = getLongValue(map.get("CREATED_TIME"));
 	}
	
	public String getTargetZoid()
	{
		return targetZoid;
	}
	
	public String getDCName()
	{
		return dcName;
	}
	
	public String getDisplayName()
	{
		return displayName;
	}
	
	/**
	 * The stored code is converted on every call. A code with no constant, such as the initial -1
	 * kept by the no-argument constructor, returns null.
	 */
	public MultiDCPolicyStatus getStatus()
	{
		return MultiDCPolicyStatus.getPolicyStatusEnum(status);
	}

	/**
	 * Compares the raw code, so RESTRICT_NEW_SIGN_UPS (code 2) does not count as enabled.
	 */
	public boolean isEnabled() 
	{
		return status == MultiDCPolicyStatus.ENABLED.getStatus();
	}
	
	public boolean isRestrictFurtherSignUps() 
	{
		return status == MultiDCPolicyStatus.RESTRICT_NEW_SIGN_UPS.getStatus();
	}
	
	public String getConfiguredBy()
	{
		return configuredBy;
	}
	
	public MultiDCJoinType getJoinType()
	{
		return joinType;
	}
	
	public long getModifiedTime()
	{
		return modifiedTime;
	}
	
	public long getCreatedTime()
	{
		return createdTime;
	}
	
	public static enum MultiDCPolicyStatus
	{
		DISABLED(0),
		ENABLED(1),
		RESTRICT_NEW_SIGN_UPS(2);
		
		private int status;
		
		MultiDCPolicyStatus(int status)
		{
			this.status = status;
		}
		
		public int getStatus()
		{
			return status;
		}
		
		/**
		 * Maps each code to its constant and is filled once when the enum class is initialized.
		 * Looking up an unknown code returns null rather than throwing.
		 */
		private static final Map<Integer, MultiDCPolicyStatus> ENUM_MAP;
		
		static 
		{
			ENUM_MAP = new HashMap<Integer, MultiDCPolicyStatus>();
			
			for(MultiDCPolicyStatus policyStatusEnum : MultiDCPolicyStatus.values())
			{
				ENUM_MAP.put(policyStatusEnum.status, policyStatusEnum);
			}
		}
		
		public static MultiDCPolicyStatus getPolicyStatusEnum(int status)
		{
			return ENUM_MAP.get(status);
		}
	}
	
	public static enum MultiDCJoinType
	{
		ORG(0),
		EXTERNAL(1);
		
		private int joinType;
		
		MultiDCJoinType(int joinType)
		{
			this.joinType = joinType;
		}
		
		public int getJoinType()
		{
			return joinType;
		}
		
		private static final Map<Integer, MultiDCJoinType> ENUM_MAP;
		
		static 
		{
			ENUM_MAP = new HashMap<Integer, MultiDCJoinType>();
			
			for(MultiDCJoinType joinTypeEnum : MultiDCJoinType.values())
			{
				ENUM_MAP.put(joinTypeEnum.joinType, joinTypeEnum);
			}
		}
		
		public static MultiDCJoinType getJoinTypeEnum(int joinType)
		{
			return ENUM_MAP.get(joinType);
		}
	}
}
