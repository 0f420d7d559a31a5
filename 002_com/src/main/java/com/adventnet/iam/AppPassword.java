/*
 * Holds one app password record, filled from a map keyed by column names and written back to such
 * a map. The map constructor runs initialize, which lets the superclass read its part first and
 * then reads the five keys this class adds. getData starts from the superclass map and adds only
 * the values that are set. getIPLocation turns the stored location string into an IPLocation on
 * demand.
 */
package com.adventnet.iam;

import com.adventnet.iam.IAM2ProtoAnnotations.FIELDKIND;
import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;
import com.zoho.resource.URI;

import java.util.List;
import java.util.Map;

@WireObject
public class AppPassword extends VO
{
    @WireField(name = "APP_NAME", number = 1)
    private String appName   = null;
    @WireField(name = "IP_ADDRESS", number = 2, kind=FIELDKIND.LOG_PARTIAL)
    private String ipAddress = null;
    @WireField(name = "LOCATION", number = 3)
    private String location = null;
    @WireField(name = "PASSWORD_ID", number = 4, kind=FIELDKIND.MASK)
    private String passwordId = null;
    /**
     * -1 marks the time as unset; getData leaves CREATED_TIME out while it holds -1.
     */
    @WireField(name = "CREATED_TIME", number = 5)
    private long createdTime = -1;

    public AppPassword(Map<String, Object> map)
    {
        this.initialize(map);
    }

    public AppPassword()
    {
    }
    @Override
    public void initialize(Map<String, Object> map)
    {
        super.initialize(map);
        this.passwordId  = this.getString(map.get("PASSWORD_ID"));
        this.appName     = this.getString(map.get("APP_NAME"));
        this.ipAddress   = this.getString(map.get("IP_ADDRESS"));
        this.location    = this.getString(map.get("LOCATION"));
        this.createdTime = this.getLong(map.get("CREATED_TIME"));
    }
    public String getAppname()
    {
        return this.appName;
    }
    public String getPasswordId()
    {
        return this.passwordId;
    }
    public String getIpAddress()
    {
        return this.ipAddress;
    }
    public String getLocation()
    {
        return location;
    }
    public long getCreatedTime()
    {
        return this.createdTime;
    }
    public IPLocation getIPLocation()
    {
        if(IAMUtil.isValid(this.location)) 
        {
            // Location is stored as "~"-separated parts, and the first three become the IPLocation
            // arguments in order; further parts are ignored. For example "a~b~c~d" yields
            // IPLocation("a","b","c"), while "a~b" has only two parts and the method returns null.
            List<String> locSplit = URI.split(this.location, "~");
            if(locSplit!=null && locSplit.size()>2) {
                return new IPLocation(locSplit.get(0), locSplit.get(1), locSplit.get(2));
            }
        }
        return null;
    }
    @Override
    public Map<String, Object> getData()
    {
        Map<String, Object> map = super.getData();
        if (IAMUtil.isValid(this.passwordId))
        {
            map.put("PASSWORD_ID", this.passwordId);
        }
        if (IAMUtil.isValid(this.appName))
        {
            map.put("APP_NAME", this.appName);
        }
        if (IAMUtil.isValid(this.ipAddress))
        {
            map.put("IP_ADDRESS", this.ipAddress);
        }
        // Unlike the other strings, location is written whenever it is non-null, even if it would
        // fail IAMUtil.isValid.
        if (this.location != null)
        {
            map.put("LOCATION", this.location);
        }
        if (this.createdTime != -1)
        {
            map.put("CREATED_TIME", this.createdTime);
        }
        return map;
    }
}
