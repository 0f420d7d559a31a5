/*
 * Holds one OIDC app's settings as typed fields mirrored in the inherited data map under the wire
 * names. The map constructor and initialize read the fields from that map with defaults. Each
 * setter writes both the map entry and the field so the two stay equal. The field-argument
 * constructor makes a fresh map and fills it through the setters. Two values are derived on first
 * use and cached: the client ZID list, split from a comma-separated string, and the contact
 * service name, found from the org type.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each WireField name is the same key that initialize and the setters use in the data map.
 */
@IAM2ProtoAnnotations.WireObject
public class OIDCAppVO extends VO {

    @IAM2ProtoAnnotations.WireField(name = "ORG_TYPE", number = 1)
    private int orgType;
    @IAM2ProtoAnnotations.WireField(name = "ZID", number = 2)
    private String zid;
    @IAM2ProtoAnnotations.WireField(name = "CLIENT_NAME", number = 3, kind = IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
    private String appName;
    @IAM2ProtoAnnotations.WireField(name = "HOME_PAGE_URL", number = 4)
    private String homePageUrl;
    @IAM2ProtoAnnotations.WireField(name = "APP_ID", number = 5)
    private String appId;
    @IAM2ProtoAnnotations.WireField(name = "IS_ENABLED", number = 6)
    private boolean isEnabled;
    @IAM2ProtoAnnotations.WireField(name = "CLIENT_ZIDS", number = 7)
    private String clientZidList;
    @IAM2ProtoAnnotations.WireField(name = "AT_CUSTOM_ENABLED", number = 8)
    private boolean customATClaimsEnabled;
    @IAM2ProtoAnnotations.WireField(name = "ID_CUSTOM_ENABLED", number = 9)
    private boolean customIDClaimsEnabled;
    @IAM2ProtoAnnotations.WireField(name = "BCL_LOGOUT_ENABLED", number = 10)
    private boolean bclLogoutEnabled;
    @IAM2ProtoAnnotations.WireField(name = "BCL_URI", number = 11)
    private String bclUri;
    @IAM2ProtoAnnotations.WireField(name = "FCL_LOGOUT_ENABLED", number = 12)
    private boolean fclLogoutEnabled;
    @IAM2ProtoAnnotations.WireField(name = "FCL_URI", number = 13)
    private String fclUri;
    /**
     * Filled on first call of getContactService; initialize does not set it.
     */
    @IAM2ProtoAnnotations.WireField(name = "CONTACT_SERVICE_NAME", number = 14)
    private String contactServiceName = null;
    /**
     * Built on first call of getAllClientZids from clientZidList.
     */
    @IAM2ProtoAnnotations.WireField(name = "CLIENT_ZID", number = 15)
    List<String> clientZid = null;

    public OIDCAppVO() {

    }

    public OIDCAppVO(Map<String, Object> map) {
        super(map);
        initialize(map);
    }

    /**
     * Fields are read from this.data after super.initialize(map) has run. A missing IS_ENABLED
     * counts as true, while the two custom-claim flags and the two logout flags default to false.
     * String entries are cast directly, so a non-String value throws ClassCastException.
     */
    @Override
    public void initialize(Map<String, Object> map) {
        super.initialize(map);
        this.orgType = getInteger(this.data.get("ORG_TYPE"));
        this.zid = ((String) this.data.get("ZID"));
        this.appName = ((String) this.data.get("CLIENT_NAME"));
        this.homePageUrl = ((String) this.data.get("HOME_PAGE_URL"));
        this.appId = ((String) this.data.get("APP_ID"));
        this.isEnabled = getBooleanValue(data, "IS_ENABLED", true);
        this.clientZidList = ((String) this.data.get("CLIENT_ZIDS"));
        this.customATClaimsEnabled = getBooleanValue(data, "AT_CUSTOM_ENABLED", false);
        this.customIDClaimsEnabled = getBooleanValue(data, "ID_CUSTOM_ENABLED", false);
        this.bclLogoutEnabled = getBooleanValue(data, "BCL_LOGOUT_ENABLED", false);
        this.bclUri = ((String) this.data.get("BCL_URI"));
        this.fclLogoutEnabled = getBooleanValue(data, "FCL_LOGOUT_ENABLED", false);
        this.fclUri = ((String) this.data.get("FCL_URI"));

    }

    /**
     * The map is created first because every setter below writes into it. The custom-claim and
     * logout entries are not put, so their fields stay false.
     */
    public OIDCAppVO(int orgType, String zid, String clientName, String homePageUrl, String appId, boolean isEnabled, String clientZids) {
        this.data = new HashMap<String, Object>();
        this.setOrgType(orgType);
        this.setZid(zid);
        this.setAppName(clientName);
        this.setHomePageUrl(homePageUrl);
        this.setAppId(appId);
        this.setIsEnabled(isEnabled);
        this.setClientZids(clientZids);
    }

    public void setAppId(String appId) {
        this.data.put("APP_ID", appId);
        this.appId = appId;
    }

    public String getAppId() {
        return this.appId;
    }

    public void setAppName(String appName) {
        this.data.put("CLIENT_NAME", appName);
        this.appName = appName;
    }

    public String getAppName() {
        return this.appName;
    }

    public void setHomePageUrl(String homePageUrl) {
        this.data.put("HOME_PAGE_URL", homePageUrl);
        this.homePageUrl = homePageUrl;
    }

    public String getHomePageUrl() {
        return this.homePageUrl;
    }

    public void setIsEnabled(boolean isEnabled) {
        this.data.put("IS_ENABLED", isEnabled);
        this.isEnabled = isEnabled;
    }

    public boolean isEnabled() {
        return this.isEnabled;
    }

    /**
     * Expects the ZIDs joined by commas, as in "a,b".
     */
    public void setClientZids(String clientZidList) {
        this.data.put("CLIENT_ZIDS", clientZidList);
        this.clientZidList = clientZidList;
    }

    /**
     * Splits on commas, so "a,b" gives [a, b]. An empty string gives one empty entry and null
     * gives an empty list. A list from split is fixed-size, so adding to it throws.
     */
    public List<String> getAllClientZids() {
        if (this.clientZid == null) {
            this.clientZid = new ArrayList<String>();
            if (this.clientZidList != null) {
                this.clientZid = Arrays.asList(this.clientZidList.split(","));
            }
        }
        return this.clientZid;    
    }

    public boolean isATCustomEnabled() {
        return this.customATClaimsEnabled;
    }

    public boolean isIDCustomEnabled() {
        return this.customIDClaimsEnabled;
    }
    
    public boolean isBCLLogoutEnabled() {
        return this.bclLogoutEnabled;
    }

    public String getBCLUri() {
        return this.bclUri;
    }

    public boolean isFCLLogoutEnabled() {
        return this.fclLogoutEnabled;
    }

    public String getFCLUri() {
        return this.fclUri;
    }

    /**
     * Updates the flag and URI together in both fields and map, keeping the back-channel logout
     * settings consistent.
     */
    public void setBCLInfo(boolean isEnabled, String bclUri) {
        this.bclUri = bclUri;
        this.data.put("BCL_URI", this.bclUri);
        this.bclLogoutEnabled = isEnabled;
        this.data.put("BCL_LOGOUT_ENABLED", this.bclLogoutEnabled);
    }

    /**
     * Same pairing as setBCLInfo for the front-channel logout settings.
     */
    public void setFCLInfo(boolean isEnabled, String fclUri) {
        this.fclUri = fclUri;
        this.data.put("FCL_URI", this.fclUri);
        this.fclLogoutEnabled = isEnabled;
        this.data.put("FCL_LOGOUT_ENABLED", this.fclLogoutEnabled);
    }

    public int getOrgType() {
        return this.orgType;
    }

    public void setOrgType(int orgType) {
        this.data.put("ORG_TYPE", orgType);
        this.orgType = orgType;
    }
    
    public String getZid() {
        return this.zid;
    }

    public void setZid(String zid) {
        this.data.put("ZID", zid);
        this.zid = zid;
    }

    public void setCustomATClaimsEnabled(boolean customATClaimsEnabled) {
        this.data.put("AT_CUSTOM_ENABLED", customATClaimsEnabled);
        this.customATClaimsEnabled = customATClaimsEnabled;
    }
     
    public void setCustomIDClaimsEnabled(boolean customIDClaimsEnabled) {
        this.data.put("ID_CUSTOM_ENABLED", customIDClaimsEnabled);
        this.customIDClaimsEnabled = customIDClaimsEnabled;
    }
        
    /**
     * Looks up the OrgType for orgType on first call and caches its service name in
     * contactServiceName.
     */
    public String getContactService() {
        if (this.contactServiceName == null) {
            AccountsConstants.OrgType oType = AccountsConstants.OrgType.valueOf(this.orgType, false, true, true);
            this.contactServiceName = oType.getServiceName();
        }
        return this.contactServiceName;
    }
}
