package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class represents Service Provider Application
 */

@IAM2ProtoAnnotations.WireObject
public class ServiceProviderApp extends VO{
    
    
    private static final Logger LOGGER = Logger.getLogger(ServiceProviderApp.class.getName());

    @IAM2ProtoAnnotations.WireField(name="ZAID", number = 1)
    private String zaid =null;
    
    @IAM2ProtoAnnotations.WireField(name="ZAAID", number = 2)
    private String zaaid =null;
    
    @IAM2ProtoAnnotations.WireField(name="APPID", number = 3)
    private String appid =null;
    
    @IAM2ProtoAnnotations.WireField(name="APP_NAME", number = 4)
    private String appName =null;
    
    @IAM2ProtoAnnotations.WireField(name="DESCRIPTION", number = 5)
    private String description =null;
    
    @IAM2ProtoAnnotations.WireField(name="ORG_TYPE", number = 6)
    private int orgType=-1;
    
    @IAM2ProtoAnnotations.WireField(name="ENABLED", number = 7)
    private int enabled=-1;
    
    @IAM2ProtoAnnotations.WireField(name="APP_TYPE", number = 8)
    private int appType=-1;

    @IAM2ProtoAnnotations.WireField(name="CREATED_TIME", number = 9)
    private long createdTime = -1;
    
    @IAM2ProtoAnnotations.WireField(name="MODIFIED_TIME", number = 10)
    private long modifiedTime = -1;

    @IAM2ProtoAnnotations.WireField(name="SP_ATTRS", number = 11)
    private List<ServiceProviderAttribute> spAttrs = null;
    
    @IAM2ProtoAnnotations.WireField(name="SP_APP_URLS", number = 12)
    private List<ServiceProviderAppURL> spAppURLs = null;
    
    @IAM2ProtoAnnotations.WireField(name="SP_LOGO", number = 13)
    private ServiceProviderLogo spLogo = null;

    @IAM2ProtoAnnotations.WireField(name="SAML_ATTRS_INIT", number = 14)
    private boolean samlAttrsInit = false;

    @IAM2ProtoAnnotations.WireField(name="SP_LOGO_INIT", number = 15)
    private boolean spLogoInit = false;
    
    /**
     * empty constructor
     */
    public ServiceProviderApp(){
        
    }
    
    /**
     * constructor
     * @param  appName   name of the app
     * @param  description   description of the app 
     * @param   idpAppType   type of the service provider app
     */
    public ServiceProviderApp(String appName, String description, AccountsConstants.IDPAppType idpAppType){
        this.setAppName(appName);
        this.setDescription(description);
        this.setAppType(idpAppType);
        this.enabled = 1;
    }

    public ServiceProviderApp(Map<String, Object> props) {
        super(props);
        this.initialize(props);
    }

    @Override
    public void initialize(Map<String, Object> props) {
        if (props != null) {
            this.zaid = getString(props.get("ZAID"));
            this.zaaid = getString(props.get("ZAAID"));
            this.appid = getString(props.get("APPID"));
            this.orgType = getInteger(props,"ORG_TYPE", this.orgType);

            this.appName = getString(props.get("APP_NAME"));
            this.description = getString(props.get("DESCRIPTION"));
            this.appType = getInteger(props, "APP_TYPE", this.appType);

            this.enabled = getInteger(props,"ENABLED", this.enabled);

            this.spAppURLs = (List<ServiceProviderAppURL>) props.get("com.adventnet.iam.ServiceProviderAppURL");
            this.spAppURLs = (this.spAppURLs == null) ? (List<ServiceProviderAppURL>) props.get("SP_APP_URLS") : this.spAppURLs;

            this.createdTime = getLongValue(props,"CREATED_TIME", this.createdTime);
            this.modifiedTime = getLongValue(props,"MODIFIED_TIME", this.modifiedTime);
        }
        super.initialize(props);
    }
    
    /**
     * method to get zaid of the organization in which the app created
     * @return  zaid
     */
    public String getZaid(){
        return this.zaid;
    }

    /**
     * method to get zaaid of the organization in which the app created
     * @return  zaaid
     */
    public String getZaaid(){
        return this.zaaid;
    }
    
    /**
     * method to get org type of the organization in which the app created
     * @return  org type
     */
    public int getOrgType(){
        return this.orgType;
    }
    
    /**
     * method to get service provider app id
     * @return   service provider app id
     */
    public String getAppId(){
        return this.appid;
    }
    
    
    /**
     * method to set name of the app
     * @param   appName   name of the app
     */
    public void setAppName(String appName){
        this.appName = appName;
    }
    
    /**
     * method to get name of the app
     * @return  name of the app
     */
    public String getAppName(){
        return this.appName;
    }
    
    /**
     * method to set description of the app
     * @param   description   description of the app
     */
    public void setDescription(String description){
        this.description = description;
    }
    
    /**
     * method to get description of the app
     * @return  description of the app
     */
    public String getDescription(){
        return this.description;
    }
    
    /**
     * set type of the app
     * @param   idpAppType   type of the app
     */
    public void setAppType(AccountsConstants.IDPAppType idpAppType){
        this.appType = (idpAppType != null)?idpAppType.getAppType():AccountsConstants.IDPAppType.SAML.getAppType();
    }
    
    /**
     * get type of the app
     * @return  type of the app
     */
    public AccountsConstants.IDPAppType getAppType(){
        return (this.appType != -1)?AccountsConstants.IDPAppType.getIDPAppType(this.appType):null;
    }

    /**
     * method to enable the app
     * @param   isEnabled   enable /disable the app
     */
    public void setEnabled(boolean isEnabled){
        this.enabled = (isEnabled)?1:0;
    }
    
    
    /**
     * method to get enabled status by value
     * @return  enabled status
     */
    public int getEnabled(){
        return this.enabled;
    }

    /**
     * method to get app enabled status
     * @return   if app enabled or not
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
        if(IAMUtil.isValid(zaid))
            props.put("ZAID", zaid);
        if(IAMUtil.isValid(zaaid))
            props.put("ZAAID", zaaid);
        if(orgType != -1)
            props.put("ORG_TYPE", orgType);
        if(IAMUtil.isValid(appid))
            props.put("APPID", appid);
        if(IAMUtil.isValid(appName))
            props.put("APP_NAME", appName);
        if(IAMUtil.isValid(description))
            props.put("DESCRIPTION", description);
        if(appType != -1)
            props.put("APP_TYPE", appType);
        if(enabled != -1)
            props.put("ENABLED", enabled);
        if(createdTime != -1)
            props.put("CREATED_TIME", createdTime);
        if(modifiedTime != -1)
            props.put("MODIFIED_TIME", modifiedTime);
        
        return props;
    }

    /**
     * This method returns the default App URL used for the respective application
     */
    public ServiceProviderAppURL getDefaultServiceProviderAppURL(){
        List<ServiceProviderAppURL> spAppURLList = this.getAllServiceProviderAppURLs();
        if(spAppURLList != null && !spAppURLList.isEmpty()){
            if(spAppURLList.size() == 1){
                return spAppURLList.get(0);
            }
            for (ServiceProviderAppURL spAppURL : spAppURLList) {
                if(spAppURL.isDefaultURL() == true){
                    return spAppURL;
                }
            }
        }
        return null;
    }

    public List<ServiceProviderAppURL> getAllServiceProviderAppURLs(){
        return this.spAppURLs;
    }

    /**
     * This method returns the list of ServiceProviderAttributes for the SAML app
     */
    public List<ServiceProviderAttribute> getServiceProviderAttributes(){
        if(this.spAttrs == null && !samlAttrsInit) {
            try {
                this.spAttrs = IAMProxy._getIAMInstance().getAppAccountVOAPI().getServiceProviderAttributes(this.getOrgType(), this.getZaaid(), this.getAppId());
                samlAttrsInit =true;
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Exception while fetching Service Provider Attributes", e);
            }
        }
        return this.spAttrs;
    }

    /**
     * This method returns the details of the ServiceProviderLogo details
     */
    public ServiceProviderLogo getServiceProviderLogo(){
        if(this.spLogo == null && !spLogoInit) {
            try {
                this.spLogo = IAMProxy._getIAMInstance().getAppAccountVOAPI().getServiceProviderLogo(this.getOrgType(), this.getZaaid(), this.getAppId());
                spLogoInit =true;
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Exception while fetching Service Provider Logo", e);
            }
        }
        return this.spLogo;
    }
}
