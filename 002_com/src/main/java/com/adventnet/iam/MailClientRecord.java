/*
 * Holds one audited mail-client access record, read from a map whose keys are the mixed-case wire
 * names (Zaid, EmailID, AuditedTime and so on). initialize copies the plain values, turns the
 * numeric Type into an AuditRequestType, and reads ErrorCode into a StatusCode only when that key
 * is present. It then calls super.initialize(map) last.
 */
package com.adventnet.iam;

import com.adventnet.iam.IAM2ProtoAnnotations.FIELDKIND;
import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;
import com.adventnet.iam.IAMStatusCode.StatusCode;
import com.zoho.accounts.AccountsAuditConstants.AuditRequestType;

import java.util.Map;

@WireObject
public class MailClientRecord extends VO
{
	/**
	 * Wire names here are mixed-case and must match the exact keys that initialize reads.
	 */
	@WireField (name="Zuid", number = 1)
	private String zuid;
	@WireField (name="Zaid", number = 2)
	private String zaid;
	@WireField (name="EmailID", number = 3, kind=FIELDKIND.LOG_PARTIAL)
	private String emailid;
	@WireField (name="AuditedTime", number = 4)
	private long time;
	@WireField (name="ServiceName", number = 5)
	private String serviceName;
	@WireField (name="IpAddress", number = 6, kind=FIELDKIND.LOG_PARTIAL)
	private String ipAddress;
	@WireField (name="UserAgent", number = 7)
	private String userAgent;
	/**
	 * The raw Type code is kept alongside mcaType, which is derived from it. No MCA_TYPE key is
	 * read from the map.
	 */
	@WireField (name="Type", number = 8)
	private int mcaTypeCode;
	@WireField (name="MCA_TYPE", number = 9)
	private AuditRequestType mcaType;
	/**
	 * When the map has no ErrorCode key, errorCode stays 0 and statusError stays null.
	 */
	@WireField (name="ErrorCode", number = 10)
	private int errorCode;
	@WireField (name="STATUS_ERROR", number = 11)
	private StatusCode statusError;
	
	/**
	 * Leaves every field at its Java default: null references and 0 for the numbers.
	 */
	public MailClientRecord(){}
	
	public MailClientRecord(Map<String,Object> map){
    	super(map);
    	initialize(map);
    }
	
	public void initialize(Map<String,Object> map) 
	{
		zaid  			= getString(map.get("Zaid"));
		zuid  			= getString(map.get("Zuid"));
		emailid  			= getString(map.get("EmailID"));
		time              = getLongValue(map.get("AuditedTime"));
		serviceName       = getString(map.get("ServiceName"));
		ipAddress         = getString(map.get("IpAddress"));
		userAgent         = getString(map.get("UserAgent"));
		mcaTypeCode       = getIntValue(map.get("Type"));
		mcaType           = AuditRequestType.getRequestType(mcaTypeCode);
		// The key test decides the case, not the value: a record holding ErrorCode 0 still runs
		// StatusCode.getInstance(0), while a record without the key never looks up a status.
		if(map.containsKey("ErrorCode"))
		{
			errorCode         = getIntValue(map.get("ErrorCode"));
			statusError       = StatusCode.getInstance(errorCode);
		}
		// Runs after every field in this class has been set.
		super.initialize(map); 
	}

	/**
	 * getZuid. Returns String
	 * zuid.<br>
	 */
	public String getZuid() 
	{
		return zuid;
	}
	/**
	 * getEmailId. Returns String
	 * emailId.<br>
	 */
	public String getEmailId() 
	{
		return emailid;
	}
	/**
	 * getZaid. Returns String
	 * zaid.<br>
	 */
	public String getZaid() 
	{
		return zaid;
	}
	public long getTime() 
	{
		return time;
	}
	
	public String getService() 
	{
		return serviceName;
	}
	public String getIpAddress() 
	{
		return ipAddress;
	}
	public String getUserAgent() 
	{
		return userAgent;
	}
	public int getTypeCode() 
	{
		return mcaTypeCode;
	}
	public AuditRequestType getType() 
	{
		return mcaType;
	}
	public int getErrorCode() {
		return errorCode;
	}
	public StatusCode getError() {
		return statusError;
	}
}
