/*
 * Holds one failed sign-in audit entry, filled by initialize from a map whose keys match the wire
 * field names. The request type and status code are not read as objects: initialize turns the
 * stored integer codes into instances through getInstance. The getters then return either the raw
 * values or those derived instances.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsAuditConstants;

import java.util.Map;

@IAM2ProtoAnnotations.WireObject
public class FailedLoginRecord extends VO {

    @IAM2ProtoAnnotations.WireField(name = "Zaid", number = 1)
    private String zaid;

    @IAM2ProtoAnnotations.WireField(name = "Zuid", number = 2)
    private String zuid;

    @IAM2ProtoAnnotations.WireField(name = "AuditedTime", number = 3)
    private long time;

    @IAM2ProtoAnnotations.WireField(name = "ErrorCode", number = 4)
    private int errorCode;

    @IAM2ProtoAnnotations.WireField(name = "RequestType", number = 5)
    private AccountsAuditConstants.SignInFailedRequestType requestType;

    /**
     * Its STATUS_CODE key is never read from the map; initialize derives this value from errorCode
     * instead.
     */
    @IAM2ProtoAnnotations.WireField(name = "STATUS_CODE", number = 6)
    private IAMStatusCode.StatusCode statusCode;

    @IAM2ProtoAnnotations.WireField(name = "IpAddress", number = 7, kind = IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
    private String ipAddress;

    @IAM2ProtoAnnotations.WireField(name = "Referrer", number = 8)
    private String referrer;

    @IAM2ProtoAnnotations.WireField(name = "UserAgent", number = 9)
    private String userAgent;

    public FailedLoginRecord(){}
    public FailedLoginRecord(Map<String, Object> dataMap) {
        super(dataMap);
        initialize(dataMap);
    }

    @Override
    public void initialize(Map<String, Object> dataMap) {

        this.zaid = getString(dataMap.get("Zaid"));
        this.zuid = getString(dataMap.get("Zuid"));
        this.time = getLongValue(dataMap.get("AuditedTime"));
        this.errorCode = getIntValue(dataMap.get("ErrorCode"));
        this.ipAddress = getString(dataMap.get("IpAddress"));
        this.referrer = getString(dataMap.get("Referrer"));
        this.userAgent = getString(dataMap.get("UserAgent"));
        this.requestType = AccountsAuditConstants.SignInFailedRequestType.getInstance(getIntValue(dataMap.get("RequestType")));
        // Must stay after the errorCode assignment, since it reads the field rather than the map.
        this.statusCode = IAMStatusCode.StatusCode.getInstance(errorCode);

        // Runs after this class's fields are set, the reverse of the order Event uses.
        super.initialize(dataMap);
    }

    public String getZaid() {
        return zaid;
    }

    public String getZuid() {
        return zuid;
    }

    public long getTime() {
        return time;
    }
    public int getErrorCode() {
        return errorCode;
    }

    public IAMStatusCode.StatusCode getError() {
        return statusCode;
    }

    /**
     * Returns the integer back from the derived request type, not a separately stored value.
     */
    public int getTypeCode() {
        return requestType.getValue();
    }

    public AccountsAuditConstants.SignInFailedRequestType getRequestType() {
        return requestType;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getReferrer() {
        return referrer;
    }

    public String getUserAgent() {
        return userAgent;
    }
}
