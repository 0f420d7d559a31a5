package com.adventnet.iam;

import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;

import java.util.Map;
import java.util.Properties;

/**
 * Represents the service and its configuration.
 */
@WireObject
public class Service extends VO {
    
    /**
     * Service category codes. PRODUCTIVITY is also the default for both serviceType and
     * serviceOrder, in the field initializers and in initialize.
     */
    public static final int PRODUCTIVITY  =1;
    public static final int COLLABORATION =2;
    public static final int BUSINESS      =3;
    public static final int HELPDESK      =4;
    public static final int FINANCE       =5;
    public static final int HUMANRESOURCES =6;
    
    /**
     * Each wire name matches the key initialize reads from the map, except HOST_NAME and
     * HOST_NAME_WITH_PORT, which are derived from webUrl.
     */
    @WireField(name="SERVICE_ID",number=1)
    private int serviceId = -1;
    
    @WireField(name="SERVICE_NAME",number=2)
    private String serviceName = null;
    
    @WireField(name="ALIAS_NAME",number=3)
    private String aliasName = null;
    
    @WireField(name="DISPLAY_NAME",number=4,kind = IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
    private String displayName = null;
    
    @WireField(name="DESCRIPTION",number=5)
    private String description = null;
    
    @WireField(name="WEB_URL",number=6)
    private String webUrl = null;

    @WireField(name="SIGNUP_URL",number=7)
    private String signUpUrl = null;
    
    @WireField(name="HOME_PAGE",number=8)
    private String homePage = null;
    
    @WireField(name="ALLOW_REGISTRATION",number=9)
    private boolean allowRegistration = true;
    
    @WireField(name="AUTO_REGISTRATION",number=10)
    private boolean autoRegistration = true;
    
    @WireField(name="IS_PUBLIC",number=11)
    private boolean isPublic = true;
    
    @WireField(name="HOST_NAME",number=12)
    private String hostName = null;

    @WireField(name="HOST_NAME_WITH_PORT",number=13)
    private String hostNameWithPort = null;
    
    @WireField(name="LOGINNAME",number=14)
    private boolean isLoginNameNeeded = true;

    @WireField(name="RO_WEB_URL",number=15)
    private String readOnlyUrl = null;
    
    @WireField(name="PUBLIC_KEY",number=16,kind=IAM2ProtoAnnotations.FIELDKIND.MASK)
    private String publicKey = null;
    
    @WireField(name="SERVICE_TYPE",number=17)
    private int serviceType = PRODUCTIVITY;
    
    @WireField(name="SERVICE_ORDER",number=18)
    private int serviceOrder = Service.PRODUCTIVITY;
    
    @WireField(name="SOID_SERVICE",number=19)
    private boolean isServiceOrg = false;
    
    @WireField(name="APPACCOUNT_SERVICE",number=20)
    private boolean isAppAccount = false;

    /**
     *  {@link OrgType}
     */
    
    @WireField(name="SERVICE_ORG_ACCOUNT_TYPE",number=21)
    private int serviceOrgAccountType = 1;

    /**
     *  {@link OrgType}
     */
    
    @WireField(name="APP_ACC_ACCOUNT_TYPE",number=22)
    private int appAccAccountType = 1;

    /**
     * Represents preferred or supported orgs.
     *   {@link OrgModel} 
     */
    @WireField(name="PARENT_SORG_TYPE",number=23)
    private int parentServiceOrgType = 1;

    /**
     * Represents preferred or supported orgs.
     *   {@link OrgModel} 
     */
    @WireField(name="PARENT_APP_TYPE",number=24)
    private int parentAppAccOrgType = 1;
    
    /**
     * The SERVICE_ORG_ACCOUNT_TYPE, APP_ACC_ACCOUNT_TYPE, PARENT_SORG_TYPE and PARENT_APP_TYPE
     * fields above start at 1 only on the no-arg constructor. initialize sets them to -1 when
     * their key is absent.
     */
    @WireField(name="SERVICE_CODE",number=25)
    private String serviceCode = null;

    @WireField(name="SERVICE",number=26)
    private String service = null;
    
    @WireField(name="BIT_POSITION",number=27)
    private int bitPosition = -1;
    
    /**
     * Values 1 to 4 are what the int account-type fields hold.
     */
    public enum OrgType {
        APPACCOUNT(1),SERVICEORG(2), APPACCOUNT_SERVICEORG(3), ADMIN_TOOL(4);
        int serviceType;
        OrgType(int stype) {
            serviceType = stype;
        }
        
        public int getValue() {
            return serviceType;
        }

        /**
         * Linear scan over the four constants. Returns null for any unmatched value, including the
         * -1 that initialize uses for an absent key.
         */
        public static OrgType getType(int sType) {
            for (OrgType or : values()) {
                if(or.getValue() == sType) {
                    return or;
                }
            }
            return null;
        }
    }
    
    /**
     * Has no reverse lookup; callers compare getValue() against the parent org type ints.
     */
    public enum OrgModel {
        SINGLE(1),MULTIPLE(2);
        int serviceType;
        OrgModel(int stype) {
            serviceType = stype;
        }
        
        public int getValue() {
            return serviceType;
        }
    }
    
    /** 
     * Creates an empty VO.
     * Unless you want to call the initialized method, avoid using this constructor. 
     */
    public Service () {
    }
    
    /**
     * Initializes the VO object with the specified properties.
     * @param map holds all the attributes of VO and its attribute values
     */
    public Service (Map<String, Object> map) {
        // initialize calls super.initialize first, so base VO state is in place before this class
        // reads its own keys.
        super(map);
        initialize(map);
    }

    @Override
    public void initialize(Map<String, Object> map) {
        super.initialize(map);
        // Absent keys give null. A non-String value fails the cast with ClassCastException.
        serviceName =(String) map.get("SERVICE_NAME");
        serviceId = getInteger(map.get("SERVICE_ID"));
        displayName = (String) map.get("DISPLAY_NAME");
        description = (String) map.get("DESCRIPTION");
        webUrl = (String) map.get("WEB_URL");
        signUpUrl = (String) map.get("SIGNUP_URL");
        homePage = (String) map.get("HOME_PAGE");
        readOnlyUrl = (String) map.get("RO_WEB_URL");
        allowRegistration = getBoolean(map.get("ALLOW_REGISTRATION"));
        autoRegistration = getBoolean(map.get("AUTO_REGISTRATION"));
        isPublic = getBoolean(map.get("IS_PUBLIC"));
        // Unlike the flags above, the current field value is passed in, which is true on a freshly
        // built object.
        isLoginNameNeeded = getBoolean(map, "LOGINNAME",isLoginNameNeeded);
        publicKey = (String) map.get("PUBLIC_KEY");
        // Derived from webUrl, so these must run after webUrl is assigned. setWebUrl does not
        // recompute them.
        hostName = getHost(webUrl);
        hostNameWithPort = getHostWithPort(webUrl);
        serviceType = getInteger(map, "SERVICE_TYPE", PRODUCTIVITY);
        serviceOrder = getInteger(map, "SERVICE_ORDER", PRODUCTIVITY);
        serviceCode = (String) map.get("SERVICE_CODE");
        aliasName = (String) map.get("ALIAS_NAME");
        isAppAccount = getBoolean(map, "APPACCOUNT_SERVICE", false);
        isServiceOrg = getBoolean(map, "SOID_SERVICE", false);
        serviceOrgAccountType = getInteger(map, "SERVICE_ORG_ACCOUNT_TYPE" ,-1);
        appAccAccountType = getInteger(map, "APP_ACC_ACCOUNT_TYPE",-1);
        parentServiceOrgType = getInteger(map, "PARENT_SORG_TYPE",-1);
        parentAppAccOrgType = getInteger(map, "PARENT_APP_TYPE",-1);
        service = (String) map.get("SERVICE");
        bitPosition = getInteger(map, "BIT_POSITION", -1);
    }
    
    /**
     * Converts the VO to Properties format
     * @return Properties
     */
    
    public Properties toProperties() {
        // Properties.setProperty rejects a null value with NullPointerException. SERVICE_NAME,
        // DOMAIN_NAME and HOME_PAGE pass the raw field, so each must be non-null. ALIAS_NAME is
        // set only when present. The others append "", so a null becomes the text "null".
        Properties props = new Properties();
        props.setProperty("SERVICE_NAME", this.serviceName);
        // The webUrl is published under the key DOMAIN_NAME, not WEB_URL.
        props.setProperty("DOMAIN_NAME", this.webUrl);
        props.setProperty("HOME_PAGE", this.homePage);
        props.setProperty("SIGNUP_URL", this.signUpUrl + "");
        props.setProperty("LOGINNAME", this.isLoginNameNeeded + "");
        props.setProperty("SERVICE_TYPE", this.serviceType+"");
        props.setProperty("SERVICE_ORDER", this.serviceOrder + "");
        props.setProperty("PUBLIC_KEY", this.publicKey + "");
        props.setProperty("SERVICE_CODE", this.serviceCode + "");
        if (this.aliasName != null) {
            props.setProperty("ALIAS_NAME", this.aliasName);
        }
        props.setProperty("APPACCOUNT_SERVICE", this.isAppAccount + "");
        props.setProperty("SOID_SERVICE", this.isServiceOrg + "");
        props.setProperty("PARENT_SORG_TYPE", this.parentServiceOrgType+"");
        props.setProperty("PARENT_APP_TYPE", this.parentAppAccOrgType+"");
        props.setProperty("SERVICE", this.service + "");
        return props;
    }
    
    public static void main (String args[]) {
    }

    /**
     * Returns the service name.
     * @return Service name
     */
    public String getServiceName () {
        return serviceName;
    }
    
    /**
     * Sets the service name.
     * @param    serviceName of the service
     */
    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * Returns the service display name.
     * @return Label name of the service
     */
    public String getDisplayName () {
        return displayName;
    }
    
    /**
     * Sets the display name of the service.
     * @param    displayName of the Service
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
    
    
    /**
     * Returns the serviceCode of the service.
     * @return service code of the service
     */
    public String getServiceCode() {
        return serviceCode;
    }
    
    /**
     * Returns the service name
     * @return service name
     */
    public String getService() {
        return service;
    }

    /**
     * Sets the service code of the service.
     * @param    serviceCode of the service
     */
    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }
    
    /**
     * Returns the description of the service.
     * @return Description of the service
     */
    public String getDescription () {
        return description;
    }
    
    /**
     * Sets the description of the service.
     * @param    description of the service
     */
    public void setDescription(String description) {
        this.description = description;
    }
    
    /**
     * Returns the webUrl of the service.
     * @return web url of the service
     */
    public String getWebUrl () {
        return webUrl;
    }
    
    /**
     * Falls back to webUrl when no RO_WEB_URL was given.
     */
    public String getRoUrl() {
        return readOnlyUrl != null ? readOnlyUrl : getWebUrl();
    }

    public String getSignUpUrl() {
        return signUpUrl;
    }
    
    /**
     * Sets the webUrl of the service.
     * @param    webUrl of the service
     */
    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
    
    /**
     * Returns the home page of the service.
     * @return home page of the service
     */
    public String getHomePage () {
        return homePage;
    }
    
    /**
     * Sets the homepage of the service.
     * @param    homePage of the service
     */
    public void setHomePage(String homePage) {
        this.homePage = homePage;
    }

    /**
     * Returns true if service is allowed to registered
     * @return true if service is allowed to registered, else false
     */
    public boolean isAllowRegistration () {
        return allowRegistration;
    }
    
    /**
     * Sets the allow registration status of the service.
     * @param   allowRegistration which is true or false
     */
    public void setAllowRegistration(boolean allowRegistration) {
        this.allowRegistration = allowRegistration;
    }
    
    /**
     * Returns true if service is public
     * @return true if service is public, else false
     */
    public boolean isPublic() {
        return isPublic;
    }
    
    /**
     * Sets whether the service is public or not.
     * @param    isPublic which is true or false
     */
    public void setPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }
    
    /**
     * Returns the service id.
     * @return Service id
     */
    public int getServiceId() {
        return this.serviceId;
    }
    
    /**
     * Sets the service id.
     * @param    serviceId of the service
     */
    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * Returns true if service is auto registered.
     * @return auto registration is true or false
     */

    public boolean isAutoRegistration() {
        return autoRegistration;
    }

    public void setAutoRegistration(boolean auto) {
        this.autoRegistration = auto;
    }
    
    /**
     * Returns the host of the service.
     * @return Host name of the service
     */
    public String getHostName() {
        return hostName;
    }

    public String getHostNameWithPort() {
        return hostNameWithPort;
    }

    /**
     * Returns the host name of the service.
     * @param completeURL url of the service
     * @return host name
     */
    static String getHost(String completeURL) {
        return IAMUtil.getDomain(completeURL);
    }

    public static String getHostWithPort(String completeURL) {
        if(completeURL == null) {
            return null;
        }
        String domain = completeURL.startsWith("http://")?completeURL.substring(7):completeURL;
        // Tests completeURL, not domain, so at most one prefix is removed.
        domain = completeURL.startsWith("https://") ? completeURL.substring(8) : domain;

        int index = domain.indexOf('/');
        domain = index != -1 ? domain.substring(0, index) : domain;
        return domain;
    }

    public boolean isLoginNameNeeded() {
        return isLoginNameNeeded;
    }

    /**
     * @deprecated
     * Returns public key of the service
     * @return public key
     */
    @Deprecated
    public String getPublicKey() {
        return publicKey;
    }

    /**
     * Unlike the other setters, this also writes the key into the inherited data map.
     */
    public void setPublicKey(String publicKey) {
        data.put("PUBLIC_KEY", publicKey);
        this.publicKey = publicKey;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public int getServiceOrder() {
        return serviceOrder;
    }

    public void setServiceOrder(int serviceOrder) {
        this.serviceOrder = serviceOrder;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public String getAliasName() {
        return aliasName;
    }

    public boolean isServiceOrgEnabled() {
        return isServiceOrg;
    }

    public boolean isAppAccountEnabled() {
        return isAppAccount;
    }

    public int getServiceOrgAccountType() {
        return serviceOrgAccountType;
    }

    public int getAppaccAccountType() {
        return appAccAccountType;
    }

    public int getParentServiceOrgType() {
        return parentServiceOrgType;
    }

    public int getParentAppAccountOrgType() {
        return parentAppAccOrgType;
    }

    /**
     * -1 when BIT_POSITION was absent.
     */
    public int getBitPosition() {
       return bitPosition;
    }
}
