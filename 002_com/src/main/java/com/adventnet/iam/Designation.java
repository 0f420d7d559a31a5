/*
 * Holds a designation's ID, name and creation time, filled from a map keyed DID, DNAME and cT and
 * exposed through plain getters and setters; the wire annotations use the same keys.
 */
package com.adventnet.iam;

import java.util.Map;
import java.util.logging.Logger;

@IAM2ProtoAnnotations.WireObject
public class Designation extends VO
{
	private static final Logger LOGGER = Logger.getLogger(Designation.class.getName());
	
	@IAM2ProtoAnnotations.WireField(name = "DID",number = 1)
	private String designationID;
	
	@IAM2ProtoAnnotations.WireField(name = "DNAME",number = 2)
	private String designationName;
	
	@IAM2ProtoAnnotations.WireField(name = "cT",number = 3)
	private long createdTime;
	
	public Designation()
	{
	}
	
	/**
	 * The superclass receives the map first; initialize then calls super.initialize again before
	 * reading this class's fields.
	 */
	public Designation(Map<String, Object> map)
	{
		super(map);
		initialize(map);
	}

	@Override
	public void initialize(Map<String, Object> map)
	{
		super.initialize(map);
		designationID = (String) map.get("DID");
		designationName = (String) map.get("DNAME");
		// createdTime is a primitive long, so the map value goes through getLong rather than a
		// cast.
		createdTime = getLong(map.get("cT"));
	}
	
	public String getDesignationID()
	{
		return designationID;
	}
	
	public void setDesignationID(String designationID)
	{
		this.designationID = designationID;
	}
	
	public String getDesignationName()
	{
		return designationName;
	}
	
	public void setDesignationName(String designationName)
	{
		this.designationName = designationName;
	}
	
	public long getCreatedTime()
	{
		return createdTime;
	}
	
	public void setCreatedTime(long createdTime)
	{
		this.createdTime = createdTime;
	}
}
