/*
 * Holds one RADIUS policy record and converts it between a key-value map and typed fields.
 * initialize copies map entries into the fields, and getData builds a map from them again, leaving
 * out any field that still holds its unset marker. AppliesTo and status are stored as raw ints,
 * and their setters and getters convert them through RadiusUtil.AppliesTo and
 * RadiusClient.RadiusStatus. A nested enum pairs RADIUS attribute codes with their attribute names
 * and looks them up in either direction.
 */
package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

/**
* This represents an Object of Radius Policy.  
*/
@IAM2ProtoAnnotations.WireObject

public class RadiusPolicy extends VO {
	
	//Policy Name
	@IAM2ProtoAnnotations.WireField(name="NAME", number = 1)
	private String policyName =null;
	
	// Policy UUID
	@IAM2ProtoAnnotations.WireField(name="POLICY_ID", number = 2)
	private String policyId =null;
	
	// appliesTo
	@IAM2ProtoAnnotations.WireField(name="APPLIES_TO", number = 3)
	private int appliesTo=-1;
	
	// nextPolicyId
	@IAM2ProtoAnnotations.WireField(name="NEXT_ID", number = 4)
	private String nextPolicyId=null;
	
	// status 
	@IAM2ProtoAnnotations.WireField(name="STATUS", number = 5)
	private int status=-1;
	
	//created time
	@IAM2ProtoAnnotations.WireField(name="CREATED_TIME", number = 6)
	private long createdTime=0;
	
	//modified time
	@IAM2ProtoAnnotations.WireField(name="MODIFIED_TIME", number = 7)
	private long modifiedTime=0;
	
	/**
	 * Leaves appliesTo and status at -1 and both times at 0, so getData omits those four keys
	 * until they are set.
	 */
	public RadiusPolicy(){}
	
	/**
	 * @param data Map object has all radius Policy details. This constructor is used to create Object for Radius Policy
	 */
	public RadiusPolicy(Map<String, Object> data)
	{
		initialize(data);
	}
	
	/**
	 * @param policyName name of the policy
	 * @param nextPolicyId id of the next policy
	 * @param appliesTo what the policy applies to
	 */
	public RadiusPolicy(String policyName,String nextPolicyId, RadiusUtil.AppliesTo appliesTo)
	{
		this.policyName=policyName;
		this.nextPolicyId=nextPolicyId;
		// Passing a null appliesTo throws a NullPointerException here, and so does a null argument
		// to setAppliesTo or setStatus.
		this.appliesTo=appliesTo.getValue();
	}
	
	/*
	 * This method is invoked during object creation process. 
	 *  */
	public void initialize(Map<String, Object> data)
	{
		super.initialize(data);
		// The string fields are read with a plain cast, so a missing key resets the field to null
		// and a non-String value throws ClassCastException. The numeric fields below pass their
		// current value to getInteger and getLong instead.
		policyId=(String) data.get("POLICY_ID");
		policyName=(String) data.get("NAME");
		appliesTo=getInteger(data,"APPLIES_TO",appliesTo);
		nextPolicyId = (String) data.get("NEXT_ID");
		status=getInteger(data,"STATUS",status);
		createdTime=getLong(data,"CREATED_TIME",createdTime);
		modifiedTime=getLong(data,"MODIFIED_TIME",modifiedTime);
	}

	/**
	 * @return Returns the policyName.
	 */
	public String getName() {
			return policyName;
		}
	
	public String getPolicyId() {
			return policyId;
		}

	/**
	 * @return nextPolicyId.
	 */
	public String getNextPolicyId() {
		return nextPolicyId;
	}
	
	/**
	 * @return createdTime.
	 */
	public long getCreatedTime(){
		return createdTime;
	}
	
	/**
	 * @return modifiedTime.
	 */
	public long getModifiedTime()
	{
		return modifiedTime;
	}
	/**
	 * @param appliesTo what the policy applies to
	 */
	public void setAppliesTo(RadiusUtil.AppliesTo appliesTo){
		this.appliesTo=appliesTo.getValue();
	}
	
	/**
	 * @return appliesTo.
	 */
	public RadiusUtil.AppliesTo getAppliesTo(){
		// The unset marker -1 is passed to the lookup unchanged, so what this returns for an unset
		// policy depends on AppliesTo.getAppliesTo.
		return com.adventnet.iam.RadiusUtil.AppliesTo.getAppliesTo(appliesTo);
	}
	
	public void setStatus(RadiusClient.RadiusStatus status)
	{
		// Only the int code is kept, which is why getStatus returns an int rather than a
		// RadiusStatus.
		this.status=status.getStatus();
	}
	
	/**
	 * @return status.
	 */
	public int getStatus()
	{
		return status;
	}
	
	/**
	 * @param name Sets the policyName
	 */
	public void setName(String name)
	{
		this.policyName=name;
	}
	
	/**
	 * @return Map object with policy details 
	 */
	@Override
	public Map<String, Object> getData()
	{
		// A new map is built on every call, so changing the returned map does not change this
		// object.
		Map<String, Object> data = new HashMap<String, Object>();
		if(IAMUtil.isValid(policyName)){
			data.put("NAME", policyName);
		}
		
		if(IAMUtil.isValid(policyId)){
			data.put("POLICY_ID", policyId);
		}
		
		if(IAMUtil.isValid(nextPolicyId)){
			data.put("NEXT_ID", nextPolicyId);
		}
		
		// The markers -1 and 0 mean unset. A status that really equals -1, or a timestamp of 0,
		// cannot be told apart from unset and is left out.
		if(appliesTo!=-1){
			data.put("APPLIES_TO", appliesTo);
		}
		
		if(status!=-1){
			data.put("STATUS", status);
		}

		if(createdTime!=0){
			data.put("CREATED_TIME", createdTime);
		}
		
		if(modifiedTime!=0){
			data.put("MODIFIED_TIME", modifiedTime);
		}
		
		return data;
	}
	
	/**
	 * The codes are not listed in numeric order. Both lookups scan values(), so the order of the
	 * constants does not affect their results.
	 */
	public static enum RadiusAttribute
	{
		USER_NAME(1, "User-Name"),
		USER_PASSWORD(2, "User-Password"),
		FRAMED_PROTOCOL(7, "Framed-Protocol"),
		FRAMED_IP_ADDRESS(8, "Framed-IP-Address"),
		FRAMED_IP_NETMASK(9, "Framed-IP-Netmask"),
		FRAMED_ROUTE(22, "Framed-Route"),
		FRAMED_MTU(12, "Framed-MTU"),
		FRAMED_COMPRESSION(13, "Framed-Compression"),
		FILTER_ID(11, "Filter-Id"),
		SESSION_TIMEOUT(27, "Session-Timeout"),
		IDLE_TIMEOUT(28, "Idle-Timeout"),
		TERMINATION_ACTION(29, "Termination-Action"),
		CLASS(25, "Class"),
		REPLY_MESSAGE(18, "Reply-Message"),
		CONNECT_INFO(77, "Connect-Info"),
		
		SERVICE_TYPE(6, "Service-Type"),
		FRAMED_ROUTING(10, "Framed-Routing"),
		FRAMED_IPX_NETWORK(23, "Framed-IPX-Network"),
		FRAMED_IPX_FRAME_TYPE(36, "Framed-IPX-Frame-Type"),
		FRAMED_IPX_PRIMARY_NETBIOS_NAME(37, "Framed-IPX-Primary-Netbios-Name"),
		FRAMED_IPX_SECONDARY_NETBIOS_NAME(38, "Framed-IPX-Secondary-Netbios-Name"),
		LOGIN_IP_HOST(14, "Login-IP-Host"),
		LOGIN_SERVICE(15, "Login-Service"),
		LOGIN_TCP_PORT(16, "Login-TCP-Port"),
		LOGIN_LAT_SERVICE(34, "Login-LAT-Service"),
		LOGIN_LAT_GROUP(35, "Login-LAT-Group"),
		STATE(24, "State"),
		PROXY_STATE(33, "Proxy-State"),
	    EAP_MESSAGE(79, "EAP-Message"),
		
        NAS_IP_ADDRESS(4, "NAS-IP-Address"),
        NAS_PORT(5, "NAS-Port"),
        CALLED_STATION_ID(30, "Called-Station-Id"),
        CALLING_STATION_ID(31, "Calling-Station-Id"),
        NAS_IDENTIFIER(32, "NAS-Identifier"),
        NAS_PORT_TYPE(61, "NAS-Port-Type"),
        MESSAGE_AUTHENTICATOR(80, "Message-Authenticator"),
        VENDOR_SPECIFIC(26, "Vendor-Specific"),
        
        
		
		TUNNEL_PRIVATE_GROUP_ID(81, "Tunnel-Private-Group-ID");
		
		private final int code;
	    private final String name;

	    RadiusAttribute(int code, String name) {
	        this.code = code;
	        this.name = name;
	    }

	    public int getCode() {
	        return code;
	    }

	    public String getName() {
	        return name;
	    }

	    /**
	     * This is a linear scan that returns null for a code with no constant. For example,
	     * fromCode(79) returns EAP_MESSAGE, but fromCode(3) returns null.
	     */
	    public static RadiusAttribute fromCode(int code) {
	        for (RadiusAttribute attribute : RadiusAttribute.values()) {
	            if (attribute.getCode() == code) {
	                return attribute;
	            }
	        }
	        return null;
	    }
	    /**
	     * Matches the hyphenated attribute name without regard to case, not the constant name. For
	     * example, "user-name" returns USER_NAME, but "USER_NAME" returns null. A null argument
	     * also returns null, because equalsIgnoreCase(null) is false.
	     */
	    public static RadiusAttribute fromName(String name) {
	        for (RadiusAttribute attribute : RadiusAttribute.values()) {
	            if (attribute.getName().equalsIgnoreCase(name)) {
	                return attribute;
	            }
	        }
	        return null;
	    	}

	}
}
