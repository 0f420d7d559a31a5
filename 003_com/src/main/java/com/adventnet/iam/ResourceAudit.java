/*
 * Holds one audit record of a change to a resource, filled from a map of column values keyed like
 * "OWNER_ZUID" and "AUDITED_TIME". The map constructor passes the map to VO and then to
 * initialize. initialize copies each column into a field, parses the TARGET and ASSOCIATEDTARGET
 * values into JSONObjects, and only then hands the map on to VO.initialize. The getters return
 * these fields unchanged.
 */
package com.adventnet.iam;

import java.util.Map;

import org.json.JSONObject;

public class ResourceAudit extends VO
{
    /**
     * Owner of the audited resource, read from OWNER_ZUID; the acting user is kept separately in
     * changedBy, from the ZUID column.
     */
    private String zuid;
    private String newData;
    private String oldData;
    private long time;
    private String changedBy;
    private String resourceType;
    private String remoteIp;
    private String userAgent;
    private String operation;
    private long auditId;
    private String activity;
    private String userIp;
    private String city;
    private String country;
    private String requestId;
    private String remoteRequestId;
    private String threadId;
    private String threadName;
    /**
     * Parsed TARGET and ASSOCIATEDTARGET values; they stay null when the column fails
     * IAMUtil.isValid.
     */
    private JSONObject target;
    private JSONObject aTarget;
    
    /**
     * The no-argument form leaves every field at its default until initialize is called.
     */
    public ResourceAudit () {}
	
    public ResourceAudit (Map<String, Object> map)
    {
        super(map);
        
        initialize(map);
    }
    
    /**
     * Each column is read with the helper matching its type: getLongValue for the time and audit
     * id, getString for the rest.
     */
    @Override
    public void initialize(Map<String, Object> map)
    {
    	this.zuid = getString(map.get("OWNER_ZUID"));
    	this.newData = getString(map.get("NEW_DATA"));
    	this.oldData = getString(map.get("OLD_DATA"));
    	this.time = getLongValue(map.get("AUDITED_TIME"));
    	this.changedBy = getString(map.get("ZUID"));
    	this.resourceType = getString(map.get("RESOURCE_TYPE"));
    	this.remoteIp = getString(map.get("REMOTE_IP"));
    	this.userAgent = getString(map.get("USER_AGENT"));
    	this.operation = getString(map.get("OPERATION"));
    	this.auditId = getLongValue(map.get("AUDIT_ID"));
    	this.activity = getString(map.get("ACTIVITY"));
    	this.userIp = getString(map.get("USER_IP"));
    	this.city = getString(map.get("CITY"));
    	this.country = getString(map.get("COUNTRY"));
    	this.requestId = getString(map.get("REQUESTID"));
    	this.remoteRequestId = getString(map.get("REMOTEREQUESTID"));
    	this.threadId = getString(map.get("THREADID"));
    	this.threadName = getString(map.get("THREADNAME"));
    	// TARGET may arrive as JSON text or as a Map, and any other type fails the cast. After
    	// parsing, the map entry is replaced with the JSON string, so super.initialize and the
    	// caller's map both see text rather than a Map.
    	if(IAMUtil.isValid(map.get("TARGET")))
    	{
    		this.target = (map.get("TARGET") instanceof String) ? new JSONObject((String)map.get("TARGET")) : new JSONObject((Map<String,Object>) map.get("TARGET"));
    		map.put("TARGET", this.target.toString());
    	}
    	// Handled the same way as TARGET: parsed from text or a Map, then written back into the
    	// map as a JSON string.
    	if(IAMUtil.isValid(map.get("ASSOCIATEDTARGET")))
    	{
    		this.aTarget = (map.get("ASSOCIATEDTARGET") instanceof String) ? new JSONObject((String)map.get("ASSOCIATEDTARGET")) : new JSONObject((Map<String,Object>) map.get("ASSOCIATEDTARGET"));
    		map.put("ASSOCIATEDTARGET", this.aTarget.toString());
    	}
    	// Called last so VO sees the map with the TARGET and ASSOCIATEDTARGET entries already
    	// rewritten.
    	super.initialize(map);
    }
    
    public String getZuid() 
    {
    	return this.zuid;
    }
    
    public String getNewData() 
    {
    	return this.newData;
    }
    
    public String getOldData() 
    {
    	return this.oldData;
    }
    
    public long getTime() 
    {
    	return this.time;
    }
    
    public String getChangedBy() 
    {
    	return this.changedBy;
    }
    
    public String getResourceType() 
    {
    	return this.resourceType;
    }
    
    public String getRemoteIp() 
    {
    	return this.remoteIp;
    }
    
    public String getUserAgent() 
    {
    	return this.userAgent;
    }
    
    public String getOperation() 
    {
    	return this.operation;
    }
    
    public long getAuditId() 
    {
        return this.auditId;
    }
    
    public String getActivity() 
    {
        return this.activity;
    }
    
    public String getUserIP() 
    {
        return this.userIp;
    }
    
    public String getCity() 
    {
        return this.city;
    }
    
    public String getCountry() 
    {
        return this.country;
    }
    
    public String getRequestId() 
    {
        return this.requestId;
    }
    
    public String getRemoteRequestId() 
    {
        return this.remoteRequestId;
    }
    
    public String getThreadId() 
    {
        return this.threadId;
    }
    
    public String getThreadName() 
    {
        return this.threadName;
    }
    
    /**
     * Returns the parsed object itself rather than a copy, so changes made to it are visible
     * through this record.
     */
    public JSONObject getTarget() 
    {
        return this.target;
    }
    
    public JSONObject getAssociatedTarget() 
    {
        return this.aTarget;
    }
	
}
