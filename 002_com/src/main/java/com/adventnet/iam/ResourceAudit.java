/*
 * Builds an audit record of a change to a resource from a property map keyed by column name, and
 * exposes it through read-only getters. initialize copies each plain column into its field and
 * turns the TARGET and ASSOCIATEDTARGET columns into JSONObject values. It then writes their
 * string form back into the same map, and only after that passes the map to the superclass. The
 * map-taking constructor runs the superclass constructor on the map first and initialize
 * afterwards, so the superclass sees the map both before and after that rewrite. Each field's
 * WireField annotation pairs it with its column name and a fixed field number.
 */
package com.adventnet.iam;

import java.util.Map;

import org.json.JSONObject;

import com.adventnet.iam.IAM2ProtoAnnotations.FIELDKIND;
import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;

@WireObject
public class ResourceAudit extends com.adventnet.iam.VO{
	/**
	 * The map must be mutable, since the target columns are replaced in place. The owner comes
	 * from OWNER_ZUID, while the ZUID column records who made the change and goes to changedBy.
	 */
	public void initialize(Map<String, Object> props) 
	{
		this.zuid = getString(props.get("OWNER_ZUID"));
		this.newData = getString(props.get("NEW_DATA"));
		this.oldData  = getString(props.get("OLD_DATA"));
		this.time = getLongValue(props.get("AUDITED_TIME"));
		this.changedBy  = getString(props.get("ZUID"));
		this.resourceType = getString(props.get("RESOURCE_TYPE"));
		this.remoteIp = getString(props.get("REMOTE_IP"));
		this.userAgent = getString(props.get("USER_AGENT"));
		this.operation = getString(props.get("OPERATION"));
		this.auditId = getLongValue(props.get("AUDIT_ID"));
		this.activity = getString(props.get("ACTIVITY"));
		this.userIp = getString(props.get("USER_IP"));
		this.city = getString(props.get("CITY"));
		this.country = getString(props.get("COUNTRY"));
		this.requestId = getString(props.get("REQUESTID"));
		this.remoteRequestId = getString(props.get("REMOTEREQUESTID"));
		this.threadId = getString(props.get("THREADID"));
		this.threadName = getString(props.get("THREADNAME"));
		this.transactionId = getString(props.get("TRANSACTIONID"));
		this.zid = getString(props.get("ZID"));
		
		// A target given as a Map, for example {id=5}, becomes a JSONObject, and the map entry is
		// replaced by its text {"id":5}. A second pass over the same map then takes the String
		// branch and parses that text back. A value that is neither a String nor a Map fails the
		// cast.
		if(IAMUtil.isValid(props.get("TARGET"))) {
			target = props.get("TARGET") instanceof String ? new JSONObject((String) props.get("TARGET")) : new JSONObject((Map) props.get("TARGET"));
			props.put("TARGET", target.toString());
		}
		// Same conversion as TARGET, with the result kept in aTarget.
		if(IAMUtil.isValid(props.get("ASSOCIATEDTARGET"))) {
			aTarget = props.get("ASSOCIATEDTARGET") instanceof String ? new JSONObject((String) props.get("ASSOCIATEDTARGET")) : new JSONObject((Map) props.get("ASSOCIATEDTARGET"));
			props.put("ASSOCIATEDTARGET", aTarget.toString());
		}
		// Called last so the superclass receives the target columns as JSON text rather than as
		// the caller's original objects.
		super.initialize(props);
	}
	
	@WireField(name="OWNER_ZUID", number = 1)
	private String zuid;
	@WireField(name="NEW_DATA", number = 2)
	private String newData;
	@WireField(name="OLD_DATA", number = 3)
	private String oldData;
	@WireField(name="AUDITED_TIME", number = 4)
	private long time;
	@WireField(name="ZUID", number = 5)
	private String changedBy;
	@WireField(name="RESOURCE_TYPE", number = 6)
	private String resourceType;
	/**
	 * Four fields carry the LOG_PARTIAL kind: the two IP addresses, city and country. The rest use
	 * the default kind.
	 */
	@WireField(name="REMOTE_IP", number = 7, kind = FIELDKIND.LOG_PARTIAL)
	private String remoteIp;
	@WireField(name="USER_AGENT", number = 8)
	private String userAgent;
	@WireField(name="OPERATION", number = 9)
	private String operation;
	@WireField(name="AUDIT_ID", number = 10)
	private long auditId;
	@WireField(name="ACTIVITY", number = 11)
	private String activity;
	@WireField(name="USER_IP", number = 12, kind = FIELDKIND.LOG_PARTIAL)
	private String userIp;
	@WireField(name="CITY", number = 13, kind = FIELDKIND.LOG_PARTIAL)
	private String city;
	@WireField(name="COUNTRY", number = 14, kind = FIELDKIND.LOG_PARTIAL)
	private String country;
	@WireField(name="REQUESTID", number = 15)
	private String requestId;
	@WireField(name="REMOTEREQUESTID", number = 16)
	private String remoteRequestId;
	@WireField(name="THREADID", number = 17)
	private String threadId;
	@WireField(name="THREADNAME", number = 18)
	private String  threadName;
	@WireField(name="TARGET", number = 19)
	private JSONObject target;
	@WireField(name="ASSOCIATEDTARGET", number = 20)
	private JSONObject aTarget;
	@WireField(name="TRANSACTIONID", number = 21)
	private String  transactionId;
	@WireField(name="ZID", number = 22)
	private String zid;
	
	public ResourceAudit(){
	}
	
	public ResourceAudit(Map<String, Object> props){
		super(props);
		initialize(props);
	}
	
	public String getZuid() {
		return this.zuid;
	}
	
	public String getNewData() {
		return this.newData;
	}
	
	public String getOldData() {
		return this.oldData;
	}
	
	public long getTime() {
		return this.time;
	}
	
	public String getChangedBy() {
		return this.changedBy;
	}
	
	public String getResourceType() {
		return this.resourceType;
	}
	
	public String getRemoteIp() {
		return this.remoteIp;
	}
	
	public String getUserAgent() {
		return this.userAgent;
	}
	
	public String getOperation() {
		return this.operation;
	}
	
	public long getAuditId() {
		return this.auditId;
	}
	
	public String getActivity() {
		return this.activity;
	}
	
	public String getUserIP() {
		return this.userIp;
	}
	
	public String getCity() {
		return this.city;
	}
	
	public String getCountry() {
		return this.country;
	}
	
	public String getRequestId() {
		return this.requestId;
	}
	
	public String getRemoteRequestId() {
		return this.remoteRequestId;
	}
	
	public String getThreadId() {
		return this.threadId;
	}
	
	public String getThreadName() {
		return this.threadName;
	}
	
	/**
	 * Null unless TARGET was present and passed IAMUtil.isValid during initialize.
	 */
	public JSONObject getTarget() {
		return this.target;
	}
	
	/**
	 * Null unless ASSOCIATEDTARGET was present and passed IAMUtil.isValid during initialize.
	 */
	public JSONObject getAssociatedTarget() {
		return this.aTarget;
	}
	
	public String getTransactionId() {
		return this.transactionId;
	}
	
	public String getZid() {
		return this.zid;
	}


}
