package com.adventnet.iam;

import java.util.Map;

/**
 * Numeric fields start at -1 and keep -1 when the map lacks the key.
 */
public class LoginRecord extends VO {

    private String serviceName = null;
    private String ipAddress = null;
    private String userAgent = null;
    private String referrer = null;
    private int errorCode = -1;
    private long startTime = -1;
    private long duration = -1;

    /**
     * Create an empty LoginRecord instance
     */
    public LoginRecord() {
    }

    /**
     * Create a LoginRecord instance
     * @param map all the properties of the LoginRecord be contained in the Data Map
     */
    public LoginRecord(Map<String, Object> map) {
        super(map);
        initialize(map);
    }

    /**
     * Initialize all the properties of the LoginRecord from the Data Map
     * @param map the Data Map contains all the properties of the LoginRecord
     */
    @Override
    public void initialize(Map<String, Object> map) {
        this.serviceName = (String) map.get("SERVICE_NAME");
        this.ipAddress = (String) map.get("IP_ADDRESS");
        this.userAgent = (String) map.get("USER_AGENT");
        this.referrer = (String) map.get("REFERRER");
        // -1 is passed as the fallback for START_TIME, DURATION and ERROR_CODE, matching the field
        // defaults.
        this.startTime = getLongValue(map, "START_TIME",-1);
        this.duration = getLongValue(map, "DURATION",-1);
        this.errorCode = getInteger(map, "ERROR_CODE", -1);

        // The base map is initialized after the fields are read from it.
        super.initialize(map);
    }

    public String getServiceName() {
        return this.serviceName;
    }

    public String getIPAddress() {
        return this.ipAddress;
    }

    public String getUserAgent() {
        return this.userAgent;
    }

    public String getReferrer() {
        return this.referrer;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public long getDuration() {
        return this.duration;
    }

    /**
     * errorCode is an int and is widened to long on return.
     */
    public long getErrorCode() {
        return this.errorCode;
    }
}
