/*
 * Holds logo metadata for an app: its id plus created and modified times, read from a map keyed by
 * column names and exposed only through getters. A null map skips the field reads but still
 * reaches the superclass initialize.
 */
package com.adventnet.iam;

import java.util.Map;

/**
 * This class represents Logo details of a Service Provider Application.
 */
@IAM2ProtoAnnotations.WireObject
public class ServiceProviderLogo extends VO{
    
    @IAM2ProtoAnnotations.WireField(name="APPID", number = 1)
    private String appid;

    /**
     * These time fields have no initializer, so unlike sibling classes they default to 0 rather
     * than -1. That 0 is also the fallback initialize passes to getLongValue.
     */
    @IAM2ProtoAnnotations.WireField(name="CREATED_TIME", number = 2)
    private long createdTime;
    
    @IAM2ProtoAnnotations.WireField(name="MODIFIED_TIME", number = 3)
    private long modifiedTime;
    
    /**
     * empty constructor
     */
    public ServiceProviderLogo(){
        
    }

    public ServiceProviderLogo(Map<String, Object> props) {
        super(props);
        this.initialize(props);
    }

    @Override
    public void initialize(Map<String, Object> props) {
        if (props != null) {
            this.appid = getString(props.get("APPID"));
            this.createdTime =getLongValue(props,"CREATED_TIME", this.createdTime);
            this.modifiedTime =getLongValue(props,"MODIFIED_TIME", this.modifiedTime);
        }
        super.initialize(props);
    }

    
    /**
     * method to get service provider app id
     * @return  service provider app id
     */
    public String getAppId(){
        return this.appid;
    }
    
    public long getCreatedTime(){
        return this.createdTime;
    }
    
    public long getModifiedTime(){
        return this.modifiedTime;
    }

}
