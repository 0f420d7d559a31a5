package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * This class represents the Users of a Service Provider Application.
 */
@IAM2ProtoAnnotations.WireObject
public class ServiceProviderUser extends VO{
    
    
    @IAM2ProtoAnnotations.WireField(name="ZID", number = 1)
    private String zid =null;
    
    @IAM2ProtoAnnotations.WireField(name="ENABLED", number = 2)
    private int enabled=-1;
    
    @IAM2ProtoAnnotations.WireField(name="ZID_TYPE", number = 3)
    private int zidType=-1;
    
    @IAM2ProtoAnnotations.WireField(name="CREATED_TIME", number = 4)
    private long createdTime = -1;
    
    @IAM2ProtoAnnotations.WireField(name="MODIFIED_TIME", number = 5)
    private long modifiedTime = -1;

    /**
     * empty constructor
     */
    public ServiceProviderUser(){
        
    }

    public ServiceProviderUser(String zid, AccountsConstants.ZidTypes zidType){
        this.zid = zid;
        this.zidType = zidType.getType();
        this.enabled = 1;
    }

    public ServiceProviderUser(Map<String, Object> props) {
        super(props);
        this.initialize(props);
    }

    @Override
    public void initialize(Map<String, Object> props) {
        if (props != null) {
            this.zid = getString(props.get("ZID"));
            this.zidType = getInteger(props,"ZID_TYPE", this.zidType);
            this.enabled =getInteger(props,"ENABLED", this.enabled);
            this.createdTime =getLongValue(props,"CREATED_TIME",this.createdTime);
            this.modifiedTime =getLongValue(props,"MODIFIED_TIME", this.modifiedTime);
        }
        super.initialize(props);
    }


    /**
     * method to get zid for the user
     * @return   zid of the user
     */
    public String getZid(){
        return this.zid;
    }

    public AccountsConstants.ZidTypes getZidType(){
        return AccountsConstants.ZidTypes.getZidType(this.zidType);
    }

    /**
     * method to enable or disable the zid for the service provider.
     * @param    isEnabled     enabled or disabled
     */
    public void setEnabled(boolean isEnabled){
        this.enabled = (isEnabled)?1:0;
    }

    /**
     * method to return enabled status of the user denoted by integer value
     * @return   enabled status
     */
    public int getEnabled(){
        return this.enabled;
    }


    /**
     * method to get enabled or disabled status
     * @return   enabled or disabled
     */
    public boolean isEnabled(){
        return this.enabled == 1;
    }

    public long getCreatedTime(){
        return this.createdTime;
    }

    public long getModifiedTime(){
        return this.modifiedTime;
    }

    @Override
    public Map<String, Object> getData() {
        Map<String, Object> props =new HashMap<>();
        if(IAMUtil.isValid(zid))
            props.put("ZID", zid);
        if(zidType != -1)
            props.put("ZID_TYPE", zidType);
        if(enabled != -1)
            props.put("ENABLED", enabled);
        if(createdTime != -1)
            props.put("CREATED_TIME", createdTime);
        if(modifiedTime != -1)
            props.put("MODIFIED_TIME", modifiedTime);
        return props;
    }
}
