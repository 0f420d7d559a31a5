/*
 * Holds one account on a managed device tied to a user, as a value object that moves between a
 * string-keyed map and typed fields. Values enter through either constructor or initialize(map)
 * and leave through getData, and every key getData writes is one that initialize reads back. The
 * shorter constructor just delegates with no device account ID. Boxed field types let null mean a
 * value was never set.
 */
package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

@IAM2ProtoAnnotations.WireObject
public class DeviceUserAccount extends VO
{
    /**
     * The name in each annotation is also the key that initialize and getData use for that field,
     * so a renamed key has to change in all three places.
     */
    @IAM2ProtoAnnotations.WireField(name = "ZUID", number = 1)
    private String       zuid               = null;
    @IAM2ProtoAnnotations.WireField(name = "ACCOUNT_NAME", number = 2)
    private String       accountName        = null;
    @IAM2ProtoAnnotations.WireField(name = "IS_BINDED", number = 3)
    private Integer      isBinded           = null;
    @IAM2ProtoAnnotations.WireField(name = "USER_PERMISSION", number = 4)
    private Integer      userPermission     = null;
    @IAM2ProtoAnnotations.WireField(name = "PASSWORD_STATUS", number = 5)
    private Integer passwordStatus = null;
    @IAM2ProtoAnnotations.WireField(name = "LAST_PASSWORD_SYNC_IN_TIME", number = 6)
    private Long    lastPasswordSyncInTime    = null;
    @IAM2ProtoAnnotations.WireField(name = "ASSIGNED_ON", number = 7)
    private Long    assignedOn = null;
    @IAM2ProtoAnnotations.WireField(name = "ASSIGNED_BY", number = 8)
    private Long    assignedBy = null;
    @IAM2ProtoAnnotations.WireField(name = "LAST_LOGIN_TIME", number = 9)
    private Long lastLoginTime = null;
    @IAM2ProtoAnnotations.WireField(name = "DEVICE_ACCOUNT_ID", number = 10)
    private String deviceAccountId              = null;


    public DeviceUserAccount() {
    }


    /**
     * Delegates with deviceAccountId set to null. The parameters put lastLoginTime before
     * assignedOn and assignedBy, which differs from the field order, so positional callers must
     * follow this signature and not the field list.
     */
    public DeviceUserAccount(String zuid, String accountName, Integer isBinded, Integer userPermission, Integer passwordStatus, Long lastPasswordSyncInTime, Long lastLoginTime, Long assignedOn, Long assignedBy)
    {
    	this(zuid, null, accountName, isBinded, userPermission, passwordStatus, lastPasswordSyncInTime, lastLoginTime, assignedOn, assignedBy);
    }

    public DeviceUserAccount(String zuid, String deviceAccountId, String accountName, Integer isBinded, Integer userPermission, Integer passwordStatus, Long lastPasswordSyncInTime, Long lastLoginTime, Long assignedOn, Long assignedBy)
    {
        this.zuid = zuid;
        this.deviceAccountId = deviceAccountId;
        this.accountName = accountName;
        this.isBinded = isBinded;
        this.userPermission = userPermission;
        this.passwordStatus = passwordStatus;
        this.lastPasswordSyncInTime = lastPasswordSyncInTime;
        this.lastLoginTime = lastLoginTime;
        this.assignedOn = assignedOn;
        this.assignedBy = assignedBy;
    }

    /**
     * Fills the fields from the map through initialize only; no superclass constructor that takes
     * the map is called here.
     */
    public DeviceUserAccount(Map<String, Object> map)
    {
        initialize(map);
    }
    
    /**
     * Calls super.initialize before reading the fields, then overwrites each field from its key. A
     * String field whose key is missing therefore becomes null, even on a reused object. The three
     * String fields are cast directly, so a value of another type under ZUID, ACCOUNT_NAME or
     * DEVICE_ACCOUNT_ID throws ClassCastException.
     */
    public void initialize(Map<String, Object> map)
    {
        super.initialize(map);
        this.zuid = (String) map.get("ZUID");
        this.accountName = (String) map.get("ACCOUNT_NAME");
        this.deviceAccountId = (String) map.get("DEVICE_ACCOUNT_ID");
        // The numeric fields go through the inherited getInteger and getLong helpers rather than
        // direct casts.
        this.isBinded = getInteger(map.get("IS_BINDED"));
        this.userPermission = getInteger(map.get("USER_PERMISSION"));
        this.passwordStatus = getInteger(map.get("PASSWORD_STATUS"));
        this.lastPasswordSyncInTime = getLong(map.get("LAST_PASSWORD_SYNC_IN_TIME"));
        this.lastLoginTime = getLong(map.get("LAST_LOGIN_TIME"));
        this.assignedOn = getLong(map.get("ASSIGNED_ON"));
        this.assignedBy = getLong(map.get("ASSIGNED_BY"));
    }

    public String getZuid() {
        return zuid;
    }

    public String getAccountName() {
        return accountName;
    }

    public Integer getIsBinded() {
        return isBinded;
    }

    public Integer getUserPermission() {
        return userPermission;
    }

    public Integer getPasswordStatus() {
        return passwordStatus;
    }

    public Long getLastPasswordSyncInTime() {
        return lastPasswordSyncInTime;
    }

    public Long getAssignedOn() {
        return assignedOn;
    }

    public Long getAssignedBy() {
        return assignedBy;
    }


    public Long getLastLoginTime() {
		return lastLoginTime;
	}


	public String getDeviceAccountId() {
		return deviceAccountId;
	}

	@Override
    public Map<String, Object> getData()
    {
        // Builds a new map on each call holding only the non-null fields. A default-constructed
        // object yields an empty map, and callers can change the result without touching this
        // object.
        Map<String, Object> map = new HashMap<>();

        if (zuid != null) {
            map.put("ZUID", zuid);
        }
        if (accountName != null) {
            map.put("ACCOUNT_NAME", accountName);
        }
        if (isBinded != null) {
            map.put("IS_BINDED", isBinded);
        }
        if (userPermission != null) {
            map.put("USER_PERMISSION", userPermission);
        }
        if (lastPasswordSyncInTime != null) {
            map.put("LAST_PASSWORD_SYNC_IN_TIME", lastPasswordSyncInTime);
        }
        if (lastLoginTime != null) {
            map.put("LAST_LOGIN_TIME", lastLoginTime);
        }
        if (assignedOn != null) {
            map.put("ASSIGNED_ON", assignedOn);
        }
        if (assignedBy != null) {
            map.put("ASSIGNED_BY", assignedBy);
        }
        if (passwordStatus != null) {
            map.put("PASSWORD_STATUS", passwordStatus);
        }
        if (deviceAccountId != null) {
        	map.put("DEVICE_ACCOUNT_ID", deviceAccountId);
        }

        return map;
    }

}
