/*
 * Links one user, identified by zid and a zid type code, to device agent kinds. It stores both a
 * single agent type code and a bitmask of several types. The map constructor and initialize fill
 * every wire field. The typed constructor sets only zid, the zid type and the bitmask, leaving
 * agentType null. Getters decode the integers into enums lazily and cache them. getData emits the
 * non-null wire fields under the keys initialize reads.
 */
package com.adventnet.iam;

import com.adventnet.iam.DeviceAgent.DeviceAgentType;
import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.ManagedDeviceDetailsUsers.ManagedDevicesZIDType;
import com.zoho.accounts.AccountsUtil;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@IAM2ProtoAnnotations.WireObject
public class DeviceAgentUser extends VO {

	/**
	 * A single type code, separate from the agentTypeList mask; the two are not kept in step by
	 * this class.
	 */
	@WireField(name = "AGENT_TYPE", number = 1)
	private Integer agentType = null;
	@WireField(name = "AGENT_TYPE_LIST", number = 2)
	private Integer agentTypeList = null;
	@WireField(name = "ZID", number = 3)
	private String zid = null;
	@WireField(name = "ZID_TYPE", number = 4)
	private Integer zidType = null;
	@WireField(name = "CREATED_TIME", number = 5)
	private Long createdTime = null;
	@WireField(name = "MODIFIED_TIME", number = 6)
	private Long
	modifiedTime = null;
	
	private DeviceAgentType agentTypeEnum = null;
	private ManagedDevicesZIDType deviceZidTypeEnum = null;
	private List<DeviceAgentType> deviceAgentTypeList = null;

	public DeviceAgentUser() {

	}

	/**
	 * Runs the VO constructor with the map before this class reads its own keys.
	 */
	public DeviceAgentUser(Map<String, Object> props) {
		super(props);
		this.initialize(props);
	}

	
	/**
	 * As in DeviceAgent, each listed type sets the bit at its value. For example, DEVICE_TRUST(1)
	 * alone sets only bit 1. A null or empty list leaves agentTypeList null.
	 */
	public DeviceAgentUser(String zid, ManagedDevicesZIDType deviceZidType,
			List<DeviceAgentType> devAgentType) {
		if (devAgentType != null && !devAgentType.isEmpty()) {
			BitSet bundledBit = new BitSet();
			for (DeviceAgentType deviceType : devAgentType) {
				bundledBit.set(deviceType.getValue());
			}
			this.agentTypeList = AccountsUtil.toInt(bundledBit);
		}
		this.zid = zid;
		if (deviceZidType != null) {
			this.zidType = deviceZidType.getType();
		}

	}

	@Override
	public void initialize(Map<String, Object> props) {
		super.initialize(props);
		this.agentType = getInteger(props.get("AGENT_TYPE"));
		this.agentTypeList = getInteger(props.get("AGENT_TYPE_LIST"));
		this.zid = (String) props.get("ZID");
		this.zidType = getInteger(props.get("ZID_TYPE"));
		this.createdTime = getLong(props.get("CREATED_TIME"));
		this.modifiedTime = getLong(props.get("MODIFIED_TIME"));
	}

	public Integer getAgentTypeByValue()
	{
		return this.agentType;
	}
	
	/**
	 * Cached on first non-null decode; an unset or unknown code returns null each time.
	 */
	public DeviceAgentType getAgentType() {
		if (this.agentTypeEnum == null) {
			if (this.agentType != null) {
				this.agentTypeEnum = DeviceAgentType.getType(this.agentType);
			}
		}
		return this.agentTypeEnum;
	}

	/**
	 * Returns null when agentTypeList is unset. Otherwise it returns the types whose bits are set,
	 * in enum order, rebuilding the list whenever the cached one is empty.
	 */
	public List<DeviceAgentType> getAgentTypeList() {
		if (deviceAgentTypeList == null || deviceAgentTypeList.isEmpty()) {
			if (this.agentTypeList != null) {
				deviceAgentTypeList = new ArrayList<>();
				BitSet devAgentType = AccountsUtil.toBitSet(this.agentTypeList);
				for (DeviceAgentType devTypeEnu : DeviceAgentType.values()) {
					if (devAgentType.get(devTypeEnu.getValue())) {
						this.deviceAgentTypeList.add(devTypeEnu);
					}
				}
			}
		}
		return this.deviceAgentTypeList;
	}

	public String getZid() {
		return zid;

	}
	
	public Integer getZidTypeByValue()
	{
		return this.zidType;
	}
	

	/**
	 * Delegates to ManagedDevicesZIDType.getZIDType and caches only a non-null result.
	 */
	public ManagedDevicesZIDType getZidType() {
		if (deviceZidTypeEnum == null) {
			if (this.zidType != null) {
				deviceZidTypeEnum = ManagedDevicesZIDType
						.getZIDType(this.zidType);
			}
		}
		return deviceZidTypeEnum;
	}

	public Long getCreatedTime() {
		return this.createdTime;
	}

	public Long getModifiedTime() {
		return this.modifiedTime;
	}

	/**
	 * Builds a new map from the wire fields only; the three decoded caches are never included.
	 */
	@Override
	public Map<String, Object> getData() {

		Map<String, Object> props = new HashMap<String, Object>();
		if (this.agentType != null) {
			props.put("AGENT_TYPE", this.agentType);
		}
		if (this.agentTypeList != null) {
			props.put("AGENT_TYPE_LIST", this.agentTypeList);
		}
		if (this.zid != null) {
			props.put("ZID", this.zid);
		}
		if (this.zidType != null) {
			props.put("ZID_TYPE", this.zidType);
		}
		if (this.createdTime != null) {
			props.put("CREATED_TIME", this.createdTime);
		}
		if (this.modifiedTime != null) {
			props.put("MODIFIED_TIME", this.modifiedTime);
		}
		return props;
	}
}
