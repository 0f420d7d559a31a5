/*
 * Describes one sync-service setting of a group within an organisation: the linked service
 * resource and app, whether it is enabled and when it was created. The map constructor and the
 * field constructor both lead into initialize. initialize reads each upper-case key with a default
 * of -1, or true for the enabled flag, so a sparse map still produces a complete object.
 */
package com.adventnet.iam;

import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;

import java.util.HashMap;
import java.util.Map;

@WireObject
public class GroupSyncServices extends VO{
    @WireField(name="SERVICE_RESOURCE_ID", number=1)
    private long serviceResourceId =-1;
    @WireField(name="SERVICE_RESOURCE_TYPE", number=2)
    private int serviceResourceType = -1;
    @WireField(name ="APP_ID", number=3)
    private int appId = -1;
    @WireField(name="IS_ENABLED", number=4)
    private boolean isEnabled = true;
    @WireField(name="CREATED_TIME", number=5)
    private long createdTime =-1;
    @WireField(name="ZGID", number=6)
    private long zgid =-1;
    @WireField(name ="ZOID", number=7)
    private long zoid =-1;

    
    public GroupSyncServices(){
        
    }
       public GroupSyncServices(Map<String, Object> props) {
        super(props);
        initialize(props);
       }
       
   /**
    * The app id arrives as a String and goes into the map unconverted; its int value comes only
    * from getInteger in initialize, with -1 as default. Unlike the map constructor, this one does
    * not pass the map to the superclass constructor, although super.initialize still receives it.
    */
   public GroupSyncServices(long serviceResourceId, int serviceResourceType, String appId, boolean isEnabled, long createdTime, long zgid, long zoid){
        
        Map<String,Object> pvs = new HashMap<String,Object>();
        pvs.put("SERVICE_RESOURCE_ID",serviceResourceId);
        pvs.put("SERVICE_RESOURCE_TYPE",serviceResourceType);
        pvs.put("APP_ID",appId);
        pvs.put("IS_ENABLED",isEnabled);
        pvs.put("CREATED_TIME",createdTime);
        pvs.put("ZGID",zgid);
        pvs.put("ZOID",zoid);
        
        
        initialize(pvs);
        
    }  
       @Override
       public void initialize(Map<String, Object> props) {
        super.initialize(props);
        
        this.serviceResourceId = getLongValue(props, "SERVICE_RESOURCE_ID", -1L);
        this.serviceResourceType = getInteger(props, "SERVICE_RESOURCE_TYPE", -1);
        this.appId = getInteger(props, "APP_ID", -1);
        this.isEnabled = getBoolean(props, "IS_ENABLED", true);
        this.createdTime = getLongValue(props, "CREATED_TIME", -1L);
        this.zgid = getLongValue(props, "ZGID", -1L);
        this.zoid = getLongValue(props, "ZOID", -1L);
        
    }

    public long getServiceResourceId() {
        return serviceResourceId;
    }

    public int getServiceResourceType() {
        return serviceResourceType;
    }

    public int getAppId() {
        return appId;
    }

    public boolean getIsEnabled() {
        return isEnabled;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public long getZGID() {
        return zgid;
    }

    public long getZOID() {
        return zoid;
    }
       
       
   
}
