/*
 * Holds one org or app account record with its identifiers, names, types, statuses, owners, times
 * and feature flags, and converts it to and from a map keyed by column names. Constructors build
 * such a map and hand it to initialize, which copies each key into its field through the setters,
 * using a default or keeping the current value when a key is missing. getData writes the fields
 * back under the same keys, and toServiceOrg and toAppAccount pass that map on to other record
 * types. getOrgTypeEnum keeps a resolved OrgType that setOrgType clears.
 */
package com.adventnet.iam;

import com.adventnet.iam.IAM2ProtoAnnotations.FIELDKIND;
import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;
import com.zoho.accounts.AccountsConstants.AppServiceAccountType;
import com.zoho.accounts.AccountsConstants.OrgExposedTypes;
import com.zoho.accounts.AccountsConstants.OrgType;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

@WireObject
public class AppService extends VO
{
    @WireField(name = "ZID", number = 1)
    private String zid = null;
    /**
     * The wire name ZOID is stored in the field zaid, and the ZAID name (next) in portalId;
     * initialize and getData use the same pairing.
     */
    @WireField(name = "ZOID", number = 2)
    private String zaid = null;
    @WireField(name = "ZAID", number = 3)
    private String portalId = null;
    @WireField(name = "ORG_NAME", number = 4, kind = FIELDKIND.LOG_PARTIAL)
    private String orgName = null;
    @WireField(name = "SCREEN_NAME", number = 5, kind = FIELDKIND.LOG_PARTIAL)
    private String screenName = null;
    @WireField(name = "APP_NAME", number = 6)
    private String appName = null;
    @WireField(name = "DESCRIPTION", number = 7)
    private String description = null;
    @WireField(name = "ORG_TYPE", number = 8)
    private int orgType = -1;
    /**
     * Defaults to 1, which isEnabled reads as enabled, so a record built without ACCOUNT_STATUS
     * counts as enabled.
     */
    @WireField(name = "ACCOUNT_STATUS", number = 9)
    private int accountStatus = 1;
    @WireField(name = "ACCOUNT_REAL_STATUS", number = 10)
    private int accountRealStatus = 1;
    @WireField(name = "CREATED_BY", number = 11)
    private long createdBy = -1;
    @WireField(name = "CREATOR", number = 12)
    private long creator = -1;
    @WireField(name = "MIGRATED_TO_ORG", number = 13)
    private boolean migratedToOrg = false;
    @WireField(name = "PARENT_ZAAID", number = 14)
    private long parentZaaid = -1;
    @WireField(name = "PARENT_ORG_TYPE", number = 15)
    private int parentOrgType = -1;
    @WireField(name = "DIRECTORY_ZAAID", number = 16)
    private long directoryZaaid = -1;
    @WireField(name = "IS_EXPOSED", number = 17)
    private int isExposed = 1;
    @WireField(name = "ENVIRONMENT", number = 18)
    private int environment = 1;
    @WireField(name = "CREATED_TIME", number = 19)
    private long createdTime = -1;
    @WireField(name = "MODIFIED_TIME", number = 20)
    private long modifiedTime = -1;
    @WireField(name = "IS_APP", number = 21)
    private boolean isApp = true;
    /**
     * Holds the PARTNER_ZOID value; getPartnerZID returns it only if it passes IAMUtil.isValidZid,
     * otherwise null.
     */
    @WireField(name = "PARTNER_ZOID", number = 22)
    private String superZid = null;
    @WireField(name = "ACCOUNT_TYPE", number = 23)
    private int accountType = -1;
    @WireField(name = "CRM_MARK_JSON", number = 24)
    private String crmMarkJson = null;
    @WireField(name = "BUNDLE_TYPE", number = 25)
    private int bundleType =-1;
    @WireField(name = "PROD_ZID", number = 26)
    private long productionZid = -1L;
    @WireField(name = "IS_CRM_PUSH_NEEDED", number = 27)
    private boolean isCRMPushEnabled = true;
    @WireField(name = "INVITE_MANDATE", number = 28)
    private boolean isInviteMandate = false;
    @WireField(name = "IS_PAYLOAD_ENCRYPTED", number = 29)
    private int isPayLoadEncrypted = -1;
    @WireField(name = "IS_TRACKING_ENABLED", number = 30)
    private int trackingStatus = -1;
    @WireField(name = "PAYLOAD_ENCRYPTION_HASH", number = 31)
    private String payLoadEncrytedHash = null;
    @WireField(name = "PREMIUM_GRID_NAME", number = 32)
    private String gridName = null;
    @WireField(name = "SWITCH_EXPIRY_TIME", number = 33)
    private long switchExpiryTime = -1;
    
    /**
     * Cached enum for orgType; it is not a wire field, is filled lazily by getOrgTypeEnum and
     * cleared by setOrgType.
     */
    private OrgType oType = null;
    
    private static final Logger LOGGER = Logger.getLogger(AppService.class.getName());

    public AppService()
    {
    }

    /**
     * Builds a map from the arguments and runs initialize. The zaaid argument goes under ZID and
     * zoid under ZOID, and IS_APP is derived from orgType rather than passed in.
     */
    public AppService(String zoid, String zaaid, String orgName,
                      String screenName, String description, int orgType,
                      long createdBy)
    {
        Map<String, Object> map = new HashMap<>(5);
        map.put("ZOID", zoid);
        map.put("ZID", zaaid);
        map.put("ORG_NAME", orgName);
        map.put("SCREEN_NAME", screenName);
        map.put("DESCRIPTION", description);
        map.put("ORG_TYPE", orgType);
        map.put("IS_APP", OrgType.isAppAccountType(orgType)); 
        map.put("CREATED_BY", createdBy);
        this.initialize(map);
    }
    
    public AppService(Map<String, Object> map)
    {
        super(map);
    }

    /**
     * Same route as above with fewer keys; fields not in the map take initialize's defaults.
     */
    public AppService(String zid, String orgName, int orgType,
                      int accountStatus)
    {
        Map<String, Object> map = new HashMap<>(4);
        map.put("ZID", zid);
        map.put("ORG_NAME", orgName);
        map.put("ORG_TYPE", orgType);
        map.put("IS_APP", OrgType.isAppAccountType(orgType)); 
        map.put("ACCOUNT_STATUS", accountStatus);
        this.initialize(map);
    }
    
    /**
     * Like the previous constructor plus BUNDLE_TYPE, which getData writes back only when it is
     * not -1.
     */
    public AppService(String zid, String orgName, int orgType,
                      int accountStatus,int bundleType)
    {
        Map<String, Object> map = new HashMap<>(4);
        map.put("ZID", zid);
        map.put("ORG_NAME", orgName);
        map.put("ORG_TYPE", orgType);
        map.put("IS_APP", OrgType.isAppAccountType(orgType)); 
        map.put("ACCOUNT_STATUS", accountStatus);
        map.put("BUNDLE_TYPE", bundleType);
        this.initialize(map);
    }

    @Override
    public void initialize(Map<String, Object> map)
    {
        // ZID is cast, not converted, so a non-String value throws ClassCastException; a missing
        // key sets zid to null.
        this.setZid((String) map.get("ZID"));
        // ZAID and ZOID are applied only when present, so re-initializing with a map lacking them
        // keeps the current portalId and zaid.
        if( map.containsKey("ZAID") ) 
        {
            this.setPortalId(this.getString(map.get("ZAID")));
        }
        if( map.containsKey("ZOID") ) 
        {
            this.setZaid(this.getString(map.get("ZOID")));
        }
        // IS_APP falls back to true when absent.
        this.setIsAppAccount(this.getBooleanValue(map, "IS_APP", true));
        this.setOrgName((String) map.get("ORG_NAME"));
        this.setScreenName((String) map.get("SCREEN_NAME"));
        this.setAppName((String) map.get("APP_NAME"));
        this.setDescription((String) map.get("DESCRIPTION"));
        // setOrgType also clears the cached OrgType, so reloading a record never leaves an enum
        // resolved from the old code.
        this.setOrgType(this.getInteger(map, "ORG_TYPE", -1)); 
        this.setAccountStatus(this.getInteger(map, "ACCOUNT_STATUS", 1)); 
        this.setAccountRealStatus(this.getInteger(map, "ACCOUNT_REAL_STATUS", 1)); 
        // CREATED_BY is read once and used twice: as the fallback for CREATOR and as the owner,
        // which lives in createdBy. For example {CREATED_BY=42} with no CREATOR gives creator 42
        // and owner 42; with neither key both are -1.
        Long createdBy = this.getLongValue(map, "CREATED_BY", -1L);
        this.setCreator(this.getLongValue(map, "CREATOR", createdBy)); 
        this.setOwner(createdBy);  
        // The fallback is isApp, set from IS_APP a few steps earlier, so setIsAppAccount must stay
        // ahead of this call; with no IS_APP and no MIGRATED_TO_ORG both end up true.
        this.setMigratedToOrg(this.getBooleanValue(map, "MIGRATED_TO_ORG", isApp)); 
        this.setParentZaaid(this.getLongValue(map, "PARENT_ZAAID", -1L)); 
        this.setParentOrgType(this.getInteger(map, "PARENT_ORG_TYPE", -1));
        this.setDirectoryZaaid(this.getLongValue(map, "DIRECTORY_ZAAID", -1L)); 
        // These two fall back to the field's current value instead of a constant, so
        // re-initializing without IS_EXPOSED or ENVIRONMENT keeps the previous values; on a new
        // object that is 1.
        this.setExposed(this.getInteger(map, "IS_EXPOSED", isExposed)); 
        this.setEnvironment(this.getInteger(map, "ENVIRONMENT", environment)); 
        this.setCreatedTime(this.getLongValue(map, "CREATED_TIME", -1L)); 
        this.setModifiedTime(this.getLongValue(map, "MODIFIED_TIME", -1L)); 
        this.setProductionZid(this.getLongValue(map, "PROD_ZID", -1L)); 
        // Applied only when the key is present; a present null value clears superZid.
        if(map.containsKey("PARTNER_ZOID")) {
            this.setPartnerZID((String) map.get("PARTNER_ZOID")); 
        }
        // The three account-type keys are applied in this order and the last present one wins. For
        // example IS_PARTNER_ORG=true with ACCOUNT_TYPE=-1 ends at -1, while IS_PARTNER_ORG=true
        // alone gives the PARTNER type and false gives -1.
        if(map.containsKey("IS_PARTNERS_ORG")) {
            this.setAccountType(this.getBoolean(map, "IS_PARTNERS_ORG", false) ? AppServiceAccountType.PARTNER.getType() : -1);
        }
        if(map.containsKey("IS_PARTNER_ORG")) {
            this.setAccountType(this.getBoolean(map, "IS_PARTNER_ORG", false) ? AppServiceAccountType.PARTNER.getType() : -1);
        }
        if(map.containsKey("ACCOUNT_TYPE")) {
            this.setAccountType(this.getInteger(map, "ACCOUNT_TYPE", -1));
        }
        if(map.containsKey("CRM_MARK_JSON")) {
            this.setCRMMarkData((String) map.get("CRM_MARK_JSON"));
        }
        // Always set, so a map without BUNDLE_TYPE resets bundleType to -1.
        this.setBundleType(this.getInteger(map, "BUNDLE_TYPE", -1));
        if(map.containsKey("IS_CRM_PUSH_NEEDED")) {
            this.setIsCRMPushNeeded(this.getBooleanValue(map, "IS_CRM_PUSH_NEEDED",true));
        }
        // Runs after IS_CRM_PUSH_NEEDED and stores the inverse, so when both keys are present
        // IS_CRM_PUSH_DISABLED decides; {IS_CRM_PUSH_NEEDED=true, IS_CRM_PUSH_DISABLED=true} ends
        // with push off. When neither is present the field keeps its value, true on a new object.
        if(map.containsKey("IS_CRM_PUSH_DISABLED")) {
            this.setIsCRMPushNeeded(!this.getBooleanValue(map, "IS_CRM_PUSH_DISABLED",false));
        }  
        if(map.containsKey("INVITE_MANDATE")) {
            this.setInviteMandate(this.getBooleanValue(map,"INVITE_MANDATE",false));
        }
        // This key and the four after it are applied only when present, so absent keys keep the
        // current values rather than resetting them.
        if(map.containsKey("IS_PAYLOAD_ENCRYPTED")) {
            this.setIsPayLoadEncrypted(this.getInteger(map,"IS_PAYLOAD_ENCRYPTED",-1));
        }
        if(map.containsKey("IS_TRACKING_ENABLED")) {
            this.setTrackingEnabled(this.getInteger(map,"IS_TRACKING_ENABLED",-1));
        }
        if(map.containsKey("PAYLOAD_ENCRYPTION_HASH")) {
            this.setPayLoadEncryptedHash((String)map.get("PAYLOAD_ENCRYPTION_HASH"));
        }
        if(map.containsKey("PREMIUM_GRID_NAME")) {
            this.setPremiumGridName((String)map.get("PREMIUM_GRID_NAME"));
        }
        if(map.containsKey("SWITCH_EXPIRY_TIME")) {
            this.setSwitchExpiryTime(this.getLongValue(map, "SWITCH_EXPIRY_TIME", -1L));
        }
        // The superclass reads the map last, after every field here is set.
        super.initialize(map);
    }

    // ************** IS_APP ********* //

    private void setIsAppAccount(boolean isAppAccount)
    {
        // Private, so isApp changes only through initialize and the IS_APP key.
        this.isApp = isAppAccount;
    }
    
    public boolean isAppAccount()
    {
        return this.isApp;
    }
    
    // ************** ZUID ********* //

    public String getZid()
    {
        return this.zid;
    }

    public long getZID()
    {
        // Parses the String zid through IAMUtil.getLong; the value stays stored as a String, and
        // setZID converts back through getString.
        return IAMUtil.getLong(this.getZid());
    }

    public AppService setZid(String zid)
    {
        this.zid = zid;
        return this;
    }

    public AppService setZID(long ZID)
    {
        return this.setZid(this.getString(ZID));
    }

    // ************** ZOID ********* //

    public String getZaid()
    {
        return this.zaid;
    }
    
    public long getZOID()
    {
        return IAMUtil.getLong(this.getZaid());
    }
    
    public AppService setZaid(String zoid)
    {
        this.zaid = this.getString(zoid);
        return this;
    }
    
    // ************* ZAID ************* //
    
    public String getPortalId()
    {
        return this.portalId;
    }
    
    public AppService setPortalId(String zoid)
    {
        this.portalId = this.getString(zoid);
        return this;
    }

    public AppService setZOID(long ZOID)
    {
        // Writes zaid, the field behind the ZOID key; portalId is set only through setPortalId or
        // the ZAID key.
        return this.setZaid(this.getString(ZOID));
    }
    
    // ************* ORG NAME ********** //
    
    public String getOrgName()
    {
        return this.orgName;
    }

    public AppService setOrgName(String orgName)
    {
        this.orgName = orgName;
        return this;
    }

    // ************ SCREEN NAME ********* //
    
    public String getScreenName()
    {
        return this.screenName;
    }
    
    public AppService setScreenName(String screenName)
    {
        this.screenName = screenName;
        return this;
    }

    // ************* APP NAME ********** //

    public String getAppName()
    {
        return this.appName;
    }

    public AppService setAppName(String appName)
    {
        this.appName = appName;
        return this;
    }

    // ************* DESCRIPTION ********** //

    public String getDescription()
    {
        return this.description;
    }

    public AppService setDescription(String description)
    {
        this.description = description;
        return this;
    }

    // ************ ORG TYPE ******* //

    public int getOrgType()
    {
        return this.orgType;
    }

    public AppService setOrgType(int orgType)
    {
        this.orgType = orgType;
        // Clears the cached enum so the next getOrgTypeEnum resolves the new code instead of
        // returning the old one.
        this.oType = null;
        return this;
    }

    // *********** ACCOUNT STATUS ***** //

    public int getAccountStatus()
    {
        return this.accountStatus;
    }

    public AppService setAccountStatus(int accountStatus)
    {
        this.accountStatus = accountStatus;
        return this;
    }
    
    // *********** ACCOUNT REAL STATUS ***** //

    public int getAccountRealStatus()
    {
        return this.accountRealStatus;
    }

    public boolean isPaused()
    {
        // Reads the real status, not accountStatus; 5 is the only value treated as paused.
        return this.accountRealStatus == 5;
    }
    
    public AppService setAccountRealStatus(int realStatus)
    {
        this.accountRealStatus = realStatus;
        return this;
    }

    public boolean isEnabled()
    {
        // Only status 1 counts as enabled and only 2 or 4 as closed; any other value, such as 3,
        // is neither.
        return this.getAccountStatus() == 1;
    }

    public boolean isClosed()
    {
        int status = this.getAccountStatus();
        return (status == 2 || status == 4 );
    }

    // ********** CREATED BY ********** //

    @Deprecated
    public long getCreatedBy()
    {
    	//use getOwner()
        return this.createdBy;
    }

    @Deprecated
    public AppService setCreatedBy(long createdBy)
    {
    	//use setOwner(createdBy);
        this.createdBy = createdBy;
        return this;
    }

    // ********** CREATOR ********* //
    
    public long getCreator()
    {
        return this.creator;
    }

    public AppService setCreator(long creator)
    {
        this.creator = creator;
        return this;
    }
    
    /**
     * getOwner/setOwner and the deprecated getCreatedBy/setCreatedBy read and write the same
     * createdBy field, so either pair sees the other's writes.
     */
    public long getOwner()
    {
        return this.createdBy;
    }
    
    public AppService setOwner(long owner)
    {
        this.createdBy = owner;
        return this;
    }
    
    // ********** MIGRATED_TO_ORG ********* //
    
    public boolean isMigratedToOrg()
    {
        return this.migratedToOrg;
    }
    
    public AppService setMigratedToOrg(boolean migratedToOrg)
    {
        this.migratedToOrg = migratedToOrg;
        return this;
    }
    // ************ PARENT ZAAID ********** //

    public long getParentZaaid()
    {
        return this.parentZaaid;
    }
    
    public String getParentZaaidStr()
    {
        // String.valueOf never yields null here; an unset value comes back as "-1".
        return String.valueOf(this.parentZaaid);
    }
    
    public AppService setParentZaaid(long parentZaaid)
    {
        this.parentZaaid = parentZaaid;
        return this;
    }
    
    // ********** PARENT ORG TYPE ************* //
    
    public int getParentOrgType()
    {
        return this.parentOrgType;
    }
    
    public AppService setParentOrgType(int parentOrgType)
    {
        this.parentOrgType = parentOrgType;
        return this;
    }

    
    // ********** DIRECTORY ZAAID *********** //
    
    public long getDirectoryZaaid()
    {
        return this.directoryZaaid;
    }
    
    public String getDirectoryZaaidStr()
    {
        return String.valueOf(this.directoryZaaid);
    }
    
    public AppService setDirectoryZaaid(long directoryZaaid)
    {
        this.directoryZaaid = directoryZaaid;
        return this;
    }
    
    // ********* EXPOSED ********** //
    
    public int isExposed()
    {
        return this.isExposed;
    }

    public AppService setExposed(int isExposed)
    {
        this.isExposed = isExposed;
        return this;
    }

    // ********* ENVIRONMENT ********* //

    public int getEnvironment()
    {
        return this.environment;
    }

    public AppService setEnvironment(int environment)
    {
        this.environment = environment;
        return this;
    }

    // ********* CREATED TIME ********* //

    public long getCreatedTime()
    {
        return this.createdTime;
    }

    public AppService setCreatedTime(long createdTime)
    {
        this.createdTime = createdTime;
        return this;
    }

    // ********* MODIFIED TIME ********** //

    public long getModifiedTime()
    {
        return this.modifiedTime;
    }

    public AppService setModifiedTime(long modifiedTime)
    {
        this.modifiedTime = modifiedTime;
        return this;
    }

    // ***************** DATA MAP *********** //

    @Override
    public Map<String, Object> getData()
    {
        // Starts from an empty map rather than super.getData(), so only the keys listed here are
        // written. Most are written even when null or -1; only CRM_MARK_JSON and BUNDLE_TYPE are
        // left out when unset. IS_APP is not written, so initialize on the result falls back to
        // true for it.
        Map<String, Object> map = new HashMap<>(6);

        map.put("ZID", this.zid);
        map.put("ZOID", this.zaid);
        map.put("ZAID", this.portalId);
        map.put("ORG_NAME", this.orgName);
        map.put("SCREEN_NAME", this.screenName);
        map.put("APP_NAME", this.appName);
        map.put("DESCRIPTION", this.description);
        map.put("ORG_TYPE", this.orgType);
        map.put("ACCOUNT_STATUS", this.accountStatus);
        map.put("ACCOUNT_REAL_STATUS", this.accountRealStatus);
        map.put("CREATED_BY", this.createdBy);
        map.put("CREATOR", this.creator);
        map.put("MIGRATED_TO_ORG", this.migratedToOrg);
        map.put("PARENT_ZAAID", this.parentZaaid);
        map.put("DIRECTORY_ZAAID", this.directoryZaaid);
        map.put("PARENT_ORG_TYPE", this.parentOrgType);
        map.put("CREATED_TIME", this.createdTime);
        map.put("MODIFIED_TIME", this.modifiedTime);
        map.put("IS_EXPOSED", this.isExposed);
        map.put("ENVIRONMENT", this.environment);
        map.put("PROD_ZID", this.productionZid);
        map.put("PARTNER_ZOID", this.superZid);
        map.put("ACCOUNT_TYPE", this.accountType);
        if(this.crmMarkJson!=null)
        {
            map.put("CRM_MARK_JSON", this.crmMarkJson);
        }
        if(this.bundleType!=-1)
        {
            map.put("BUNDLE_TYPE",this.bundleType);
        }
        map.put("IS_CRM_PUSH_NEEDED",this.isCRMPushEnabled);
        
        map.put("INVITE_MANDATE",this.isInviteMandate);
        map.put("IS_PAYLOAD_ENCRYPTED",this.isPayLoadEncrypted);
        // The raw hash is written whatever the encryption status, unlike getPayLoadEncryptedHash,
        // which hides it.
        map.put("PAYLOAD_ENCRYPTION_HASH",this.payLoadEncrytedHash);
        map.put("PREMIUM_GRID_NAME",this.gridName);
        map.put("IS_TRACKING_ENABLED",this.trackingStatus);
        map.put("SWITCH_EXPIRY_TIME",this.switchExpiryTime);
        return map;
    }

    // ***************** UTILS *************** //
    
    public ServiceOrg toServiceOrg()
    {
        // Both conversions go through getData, so the new object sees exactly the keys written
        // there.
        return new ServiceOrg(this.getData());
    }
    
    public AppAccount toAppAccount()
    {
        return new AppAccount(this.getData());
    }

    // ************** ACCOUNT TYPE **************** //

    public AppService setAccountType(int accountType)
    {
        this.accountType = accountType;
        return this;
    }

    public int getAccountType()
    {
        return this.accountType;
    }

    public boolean getIsPartnersOrg()
    {
        // Any value other than -1 counts, not only the PARTNER type.
        return this.accountType != -1;
    }
    
    // ************** SUPER ORG ZID **************** //

    protected AppService setPartnerZID(String partnerZoid)
    {
        this.superZid = partnerZoid;
        return this;
    }

    public String getPartnerZID()
    {
        return IAMUtil.isValidZid(this.superZid) ? this.superZid : null;
    }

    // ************** CRM SALES DATA JSON **************** //

    public void setCRMMarkData(JSONObject crmMarkJson) {
        // The argument must be non-null, since calling toString on null throws
        // NullPointerException. The JSON is kept as text and parsed again on each read.
        this.crmMarkJson = crmMarkJson.toString();
    }
    private void setCRMMarkData(String crmMarkJson) {
        this.crmMarkJson = crmMarkJson;
    }
    public JSONObject getCRMMarkData()
    {
        JSONObject data = null;
        // A stored string that fails IAMUtil.isValid yields null, and so does one that fails to
        // parse, which is also logged at SEVERE. Each call returns a newly parsed object, so
        // changing it leaves the stored text unchanged.
        if(IAMUtil.isValid(this.crmMarkJson)) {
            try {
                data = new JSONObject(this.crmMarkJson);
            }
            catch(Exception e)
            {
                LOGGER.log(Level.SEVERE, "Exception while fetching the crm marketing json", e);
            }
        }
        return data;
    }
    // *****************BUNDLE TYPE*************
    public void setBundleType(int bundleType)
    {
        this.bundleType = bundleType;
    }
    public int getBundleType()
    {
        return this.bundleType;
    }

    // ****************** Is SALES DATA PUSH NEEDED *****************
    public void setIsCRMPushNeeded(boolean isCRMSalesDataPushNeeded)
    {
        this.isCRMPushEnabled = isCRMSalesDataPushNeeded;
    }
    public boolean isCRMPushEnabled()
    {
        return this.isCRMPushEnabled;
    }
    
    // ************* PRODUCTION_ZID *********** //
    
    public AppService setProductionZid(long zid)
    {
        this.productionZid = zid;
        return this;
    }
    
    public long getProductionZid()
    {
        return this.productionZid;
    }
    
    /**
     * Private like the other setters for map-only fields; INVITE_MANDATE is changed only through
     * initialize.
     */
    private void setInviteMandate(boolean inviteOnly)
    {
        this.isInviteMandate = inviteOnly;
    }
    
    public boolean isInviteMandate()
    {
        return this.isInviteMandate;
    }
    
    public boolean isExposedOrgType()
    {
        // An isExposed code that OrgExposedTypes does not recognise is treated as exposed, so this
        // returns true unless a known type says otherwise.
        OrgExposedTypes ot = OrgExposedTypes.getOrgExposedTypes(this.isExposed);
        return ot != null ? ot.getIsExposed() : true;
    }

    public AppService setIsPayLoadEncrypted(int isPayLoadEncrypted)
    {
        this.isPayLoadEncrypted = isPayLoadEncrypted;
        return this;
    }
    
    public int getPayloadEncryptionStatus()
    {
        return this.isPayLoadEncrypted;
    }

    @Deprecated
    public boolean IsPayLoadEncrypted()
    {
        return this.isPayloadEncryptionEnabled();
    }
    
    public boolean isPayloadEncryptionEnabled()
    {
        int status = this.getPayloadEncryptionStatus();
        // Statuses 1 and 2 both count as enabled; the default -1 and any other value do not.
        return status == 1 || status == 2;
    }

    public AppService setTrackingEnabled(int status)
    {
        this.trackingStatus = status;
        return this;
    }

    public int getTrackingStatus()
    {
        return this.trackingStatus;
    }

    public boolean IsTrackingEnabled()
    {
        // Only status 1 counts; the default -1 reads as disabled.
        return this.trackingStatus == 1;
    }

    private AppService setPayLoadEncryptedHash(String hash)
    {
        this.payLoadEncrytedHash = hash;
        return this;
    }

    public String getPayLoadEncryptedHash()
    {
        // Returns null unless payload encryption is enabled, even when a hash is stored.
        return isPayloadEncryptionEnabled() ? this.payLoadEncrytedHash : null;
    }

    public String getPremiumGridName()
    {
        return this.gridName;
    }
    
    private AppService setPremiumGridName(String name)
    {
        this.gridName = name;
        return this;
    }
    
    public boolean isPremiumOrg()
    {
        // A record is premium exactly when its grid name passes IAMUtil.isValid.
        return IAMUtil.isValid(this.gridName);
    }
    
    private AppService setSwitchExpiryTime(long time)
    {
        this.switchExpiryTime = time;
        return this;
    }
    
    public long getSwitchExpiryTime()
    {
        return this.switchExpiryTime;
    }
    
    public OrgType getOrgTypeEnum()
    {
        // The enum is resolved once and reused until setOrgType. A null result is retried on the
        // next call.
        if(oType == null) {
            oType = OrgType.valueOf(this.orgType,true,true,true);
        }
        return oType;
    }
}
