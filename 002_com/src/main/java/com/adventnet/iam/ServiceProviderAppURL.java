package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

/**
 * This class represents Redirect URL for a Service Provider Application.
 */
@IAM2ProtoAnnotations.WireObject
public class ServiceProviderAppURL extends VO{
    
    @IAM2ProtoAnnotations.WireField(name="APP_URL_ID", number = 1)
    private String urlId =null;
    
    @IAM2ProtoAnnotations.WireField(name="REDIRECT_URL", number = 2)
    private String redirectURL =null;
    
    @IAM2ProtoAnnotations.WireField(name="IS_DEFAULT", number = 3)
    private int isDefaultURL =-1;
    
    @IAM2ProtoAnnotations.WireField(name="CREATED_TIME", number = 4)
    private long createdTime =-1;
    
    @IAM2ProtoAnnotations.WireField(name="MODIFIED_TIME", number = 5)
    private long modifiedTime =-1;
    
    /**
     * empty constructor
     */
    public ServiceProviderAppURL(){
        
    }
    
    /**
     * constructor
     * @param   redirectsUrl   redirect url
     */
    public ServiceProviderAppURL(String redirectsUrl){
        this.redirectURL = redirectsUrl;
    }
    
    /**
     * constructor
     * @param   urlId   url id of the app
     * @param   redirectsUrl   redirect url
     */
    public ServiceProviderAppURL(String urlId, String redirectsUrl){
        this.urlId = urlId;
        this.redirectURL = redirectsUrl;
    }


    public ServiceProviderAppURL(Map<String, Object> props) {
        super(props);
        this.initialize(props);
    }

    @Override
    public void initialize(Map<String, Object> props) {
        if (props != null) {
            this.urlId = getString(props.get("APP_URL_ID"));
            this.redirectURL = getString(props.get("REDIRECT_URL"));
            this.isDefaultURL = getInteger(props,"IS_DEFAULT", this.isDefaultURL);
            this.createdTime = getLongValue(props,"CREATED_TIME", this.createdTime);
            this.modifiedTime = getLongValue(props,"MODIFIED_TIME", this.modifiedTime);
        }
        super.initialize(props);
    }

    /**
     * method to get redirect url id
     * @return   redirect url id
     */
    public String getURLId(){
        return this.urlId;
    }
    
    
    /**
     * method to set redirect url for the app
     * @param   redirectUrl   redirect url
     */
    public void setRedirectURL(String redirectUrl){
        this.redirectURL = redirectUrl;
    }
    
    /**
     * method to get redirect url
     * @return   redirect url
     */
    public String getRedirectURL(){
        return this.redirectURL;
    }
    
    /**
     * method to set url for the app is default or not
     * @param   isDefault   default or not
     */
    public void setIsDefaultUrl(boolean isDefault){
        this.isDefaultURL = (isDefault)?1:0;
    }
    
    /**
     * method to check if the url is default or not
     * @return   default or not
     */
    public boolean isDefaultURL(){
        return this.isDefaultURL == 1;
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
        if(IAMUtil.isValid(urlId))
            props.put("APP_URL_ID", urlId);
        if(IAMUtil.isValid(redirectURL))
            props.put("REDIRECT_URL", redirectURL);
        if(isDefaultURL != -1)
            props.put("IS_DEFAULT", isDefaultURL);
        if(createdTime != -1)
            props.put("CREATED_TIME", createdTime);
        if(modifiedTime != -1)
            props.put("MODIFIED_TIME", modifiedTime);
        return props;
    }
}
