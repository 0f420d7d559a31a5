package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

/**
* This represents an Object of Radius SSID.  
*/
@IAM2ProtoAnnotations.WireObject

public class RadiusSSID extends VO {
	
	//SSID
	@IAM2ProtoAnnotations.WireField(name="SSID", number = 1, kind = IAM2ProtoAnnotations.FIELDKIND.MASK)
	private String ssid =null;
	
	// appliesTo
	@IAM2ProtoAnnotations.WireField(name="APPLIES_TO", number = 2)
	private int appliesTo=-1;
	
	// status 
	@IAM2ProtoAnnotations.WireField(name="STATUS", number = 3)
	private int status=-1;
	
	//created time
	@IAM2ProtoAnnotations.WireField(name="CREATED_TIME", number = 4)
	private long createdTime=0;
	
	//modified time
	@IAM2ProtoAnnotations.WireField(name="MODIFIED_TIME", number = 5)
	private long modifiedTime=0;
	
	/**
	 * Wire numbers must stay unique within this class. SSID_ID was given 6 after the timestamps
	 * rather than being renumbered.
	 */
	@IAM2ProtoAnnotations.WireField(name="SSID_ID", number=6)
	private String ssidID=null;
	
	public RadiusSSID(){}
	
	/**
	 * @param data Map object has all radius SSID details. This constructor is used to create Object for Radius SSID
	 */
	public RadiusSSID(Map<String, Object> data)
	{
		initialize(data);
	}
	
	/**
	 * @param ssid SSID
	 * @param appliesTo what the SSID applies to
	 */
	public RadiusSSID(String ssid, RadiusUtil.AppliesTo appliesTo) {
		// Throws NullPointerException if appliesTo is null. The SSID unique ID stays null until
		// initialize sets it.
		this.ssid = ssid;
		this.appliesTo = appliesTo.getValue();
	}

	
	/*
	 * This method is invoked during object creation process. 
	 *  */
	public void initialize(Map<String, Object> data)
	{
		super.initialize(data);
		// There is no setter for this value, so it only ever comes from the map.
		this.ssidID = (String) data.get("SSID_ID");
		this.ssid=(String) data.get("SSID");
		this.status=getInteger(data,"STATUS",status);
		appliesTo=getInteger(data,"APPLIES_TO",appliesTo);
		createdTime=getLong(data,"CREATED_TIME",createdTime);
		modifiedTime=getLong(data,"MODIFIED_TIME",modifiedTime);
		
		
	}

	/**
	 * @return Returns the ssid unique ID.
	 */
	public String getSSIDUniqueId() {
			return ssidID;
		}
	
	/**
	 * @return Returns the ssid.
	 */
	public String getSSID() {
			return ssid;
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
	 * @param appliesTo what the SSID applies to
	 */
	public void setAppliesTo(RadiusUtil.AppliesTo appliesTo){
		this.appliesTo=appliesTo.getValue();
	}
	
	/**
	 * @return appliesTo.
	 */
	public RadiusUtil.AppliesTo getAppliesTo(){
		return com.adventnet.iam.RadiusUtil.AppliesTo.getAppliesTo(appliesTo);
	}
	
	public void setStatus(RadiusClient.RadiusStatus status)
	{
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
	 * @param ssid Sets the ssid
	 */
	public void setSSID(String ssid)
	{
		this.ssid=ssid;
	}
	
	/**
	 * @return Map object with SSID details 
	 */
	@Override
	public Map<String, Object> getData()
	{
		Map<String, Object> data = new HashMap<String, Object>();
		if(IAMUtil.isValid(ssid)){
			data.put("SSID", ssid);
		}
		
		if(IAMUtil.isValid(ssidID)){
			data.put("SSID_ID", ssidID);
		}
		
		// -1 and 0 are the "unset" markers and are left out of the map. Blank or invalid strings
		// are dropped as well.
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

}
