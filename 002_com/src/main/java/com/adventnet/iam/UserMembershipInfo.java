/*
 * Membership record linking a user zuid to a zid and a zaid, with org type, bundle type, bundle
 * ids, status, an external type and creation time. Both constructors go through initialize, which
 * reads every field from lower-case map keys. The field-by-field constructor first builds that map
 * itself under the same keys, so both paths fill fields the same way.
 */
package com.adventnet.iam;

import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;

import java.util.HashMap;
import java.util.Map;

@WireObject
public class UserMembershipInfo extends VO {

    @WireField(name = "zuid", number = 1)
    private String zuid = null;
    @WireField(name = "zid", number = 2)
    private String zid = null;
    @WireField(name = "zaid", number = 3)
    private String zaid = null;
    @WireField(name = "zidtype", number = 4)
    private int zidType = -1;
    @WireField(name = "bundletype", number = 5)
    private int bundleType = -1;
    /**
     * Stored under the key isexternal, though the field is named type; getType returns it.
     */
    @WireField(name = "isexternal", number = 6)
    private int type = -1;
    @WireField(name = "status", number = 7)
    private int status = -1;
    @WireField(name = "bundleid", number = 8)
    private String bundleid = null;
    
    @WireField(name = "directorybundleid", number = 9)
    private String directoryBundleid = null;
    
    @WireField(name = "createdtime", number = 10)
    private long memberCreatedTime = -1;

    public UserMembershipInfo(){}
    public UserMembershipInfo(String userId,String orgId,String appId,int orgType,int bundleType, int type, int status,String bundleId,String directoryBundleId,long memberCreatedTime)
    {
	    // The map is assigned to the inherited data field and filled under exactly the keys
	    // initialize reads.
	    this.data = new HashMap<>();
        data.put("zuid",userId);
        data.put("zid",orgId);
        data.put("zaid",appId);
        data.put("zidtype",orgType);
        data.put("bundletype",bundleType);
        data.put("bundleid",bundleId);
        data.put("directorybundleid",directoryBundleId);
	    data.put("isexternal", type);
	    data.put("status", status);
        data.put("createdtime",memberCreatedTime);
	    initialize(data);
    }
    
    public UserMembershipInfo(Map<String, Object> data) {
        super(data);
        initialize(data);
    }
    
    @Override
    public void initialize(Map<String, Object> data)
    {
	    super.initialize(data);
	    // Each field's current value, initially null or -1, is passed as the fallback argument for
	    // its key.
	    this.zuid=this.getString(data,"zuid",this.zuid);
        this.zid=this.getString(data,"zid",this.zid);
        this.zaid=this.getString(data,"zaid",this.zaid);
        this.zidType=this.getInteger(data,"zidtype",this.zidType);
        this.bundleType=this.getInteger(data,"bundletype",this.bundleType);
        this.bundleid=this.getString(data,"bundleid",this.bundleid);
        this.directoryBundleid=this.getString(data,"directorybundleid",this.directoryBundleid);
	    this.status=this.getInteger(data,"status",this.status);
	    this.type=this.getInteger(data,"isexternal",this.type);
        this.memberCreatedTime=this.getLongValue(data,"createdtime",this.memberCreatedTime);
    }
    public String getZuid() {
        return this.zuid;
    }
    public String getZid() {
        return this.zid;
    }
    public String getZaid() {
        return this.zaid;
    }
    public String getBundleId() {
        return this.bundleid;
    }
    public String getDirectoryBundleId() {
    	return this.directoryBundleid;
    }
    public int getOrgType() {
	    return this.zidType;
    }
    public boolean isActive()
    {
    	// Only status 1 counts as active; the -1 default and any other code do not.
    	return this.status==1?true:false;
    }
    public int getStatus() {
	    return this.status;
    }
    
    public int getType() {
        return this.type;
    }
    
    public int getBundleOrgType() {
        // Returns the bundletype value, which is kept apart from the zidtype that getOrgType
        // returns.
        return this.bundleType;
    }

    public long getMemberCreatedTime() {
        return memberCreatedTime;
    }
}
