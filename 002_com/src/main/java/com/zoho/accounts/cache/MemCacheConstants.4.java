package com.zoho.accounts.cache;
import com.adventnet.iam.IAMUtil;
import com.zoho.accounts.PhotoUtil;
import com.zoho.accounts.PhotoUtil.PhotoVariant;
import com.zoho.accounts.PhotoUtil.Type;

/**
 * An enum with no constants cannot be instantiated, so this type only serves as a holder for
 * static key factories. Every key ends with its suffix string, and callers must rebuild the exact
 * same string to hit an existing entry.
 */
public enum MemCacheConstants {
    ;

    /**
     * Lookups by name and by ID use different suffixes. A location name that equals an ID
     * therefore cannot collide with it.
     */
    public static MemCacheKey getOrgLocationKey(String ZOID,String locationNameAPL)
    {
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ORG_LOCATION_SUFFIX;
        return new MemCacheKey(ZOID+"_"+locationNameAPL+suffix.getSuffix(),suffix);
    }

    public static MemCacheKey getOrgLocationIDKey(String ZOID,String locationID)
    {
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ORG_LOCATION_ID_SUFFIX;
        return new MemCacheKey(ZOID+"_"+locationID+suffix.getSuffix(),suffix);
    }

    public static MemCacheKey getOrgLocationListKey(long ZOID)
    {
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ORG_LOCATION_LIST_SUFFIX;
        return new MemCacheKey(ZOID+suffix.getSuffix(),suffix);
    }

    public static MemCacheKey getOrgLocationIDListKey(String ZOID)
    {
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ORG_LOCATION_ID_LIST_SUFFIX;
        return new MemCacheKey(ZOID+suffix.getSuffix(),suffix);
    }

    public static MemCacheKey getOrgDomainKey(String zaid, String domainName)
    {
        if(domainName == null)
        {
            return null;
        }
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ORG_DOMAIN_SUFFIX;
        // A null zaid drops the prefix and its "_", so the key is just domainName+suffix.
        return new MemCacheKey((zaid != null ? (zaid+"_") : "")+domainName+suffix.getSuffix(),suffix);
    }

    public static MemCacheKey getOrgDomainListKey(long ZOID, int onDemand)
    {
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ORG_DOMAIN_LIST_SUFFIX;
        if(ZOID == -1)
        {
            return null;
        }
        // A value of 1 or -1 adds no segment, so both map to one key. Any other value adds
        // "_"+onDemand. With ZOID 42: onDemand 1 gives "42"+suffix, and onDemand 3 gives
        // "42_3"+suffix.
        return new MemCacheKey(ZOID+(onDemand ==1 ||onDemand == -1 ? "" : ("_"+onDemand))+suffix.getSuffix(), suffix);	//No I18N
    }

    public static MemCacheKey getClientOrgDomainKey(String portalId,String domainName)
    {
        if(domainName == null)
        {
            return null;
        }
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.CLIENT_ORG_DOMAIN_SUFFIX;
        return new MemCacheKey(portalId+"_"+domainName+suffix.getSuffix(),suffix);
    }

    public static MemCacheKey getClientOrgDomainListKey(long ZOID)
    {
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.CLIENT_ORG_DOMAIN_LIST_SUFFIX;
        if(ZOID == -1)
        {
            return null;
        }
        return new MemCacheKey(ZOID+suffix.getSuffix(), suffix);
    }

    public static MemCacheKey getGroupZGIDKey(long ZGID) {
        // Only the long overload maps -1 to null. The String overload accepts any value, including
        // null, which becomes "null".
        return ZGID == -1 ? null : getGroupZGIDKey(ZGID + "");
    }

    public static MemCacheKey getGroupZGIDKey(String ZGID){
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.GROUP_ZUID_SUFFIX;
        return new MemCacheKey(ZGID + suffix.getSuffix(), suffix);
    }



    public static MemCacheKey getGroupMemberZUIDsKey(long ZGID){
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.GROUP_MEMBER_SUFFIX;
        return ZGID == -1 ? null : new MemCacheKey(ZGID + suffix.getSuffix(), suffix);
    }

    public static MemCacheKey getDirectGroupMemberZUIDsKey(long ZGID){
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.DIRECT_GROUP_MEMBER_SUFFIX;
        return ZGID == -1 ? null : new MemCacheKey(ZGID + suffix.getSuffix(), suffix);
    }

    public static MemCacheKey getDirectGroupMemberZUIDsListKey(String ZGID,int actualStatus,int actualRole){
        // An ID that fails IAMUtil.isValid yields no key instead of a malformed one.
        if(!IAMUtil.isValid(ZGID)) {
            return null;
        }
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.DIRECT_GROUP_MEMBER_LIST_SUFFIX;
        // Status and role are joined in this order. ZGID "5", status 1, role 2 gives
        // "5_1_2"+suffix.
        return new MemCacheKey(ZGID + "_" + actualStatus + "_" + actualRole + suffix.getSuffix(), suffix);
    }

    public static MemCacheKey getActualGroupOwnerKey(long ZGID){
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ACTUAL_GROUP_OWNER_SUFFIX;
        return ZGID == -1 ? null : new MemCacheKey(ZGID + suffix.getSuffix(), suffix);
    }

    public static MemCacheKey getGroupMemberKey(long ZGID , long ZUID){
        if(ZGID == -1 || ZUID == -1){
            return null;
        }
        // This shares GROUP_MEMBER_SUFFIX with the member-list key. Only the "_"+ZUID segment
        // keeps a single member, e.g. "5_9"+suffix, apart from the list "5"+suffix.
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.GROUP_MEMBER_SUFFIX;
        return  new MemCacheKey(ZGID + "_" + ZUID + suffix.getSuffix(), suffix);
    }

    public static MemCacheKey getDirectGroupMemberKey(String ZGID , String ZUID){
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.DIRECT_GROUP_MEMBER_OBJECT_SUFFIX;
        return  new MemCacheKey(ZGID + "_" + ZUID + suffix.getSuffix(), suffix);
    }

    public static MemCacheKey getGroupInvitedMemberIDsKey(long ZGID) {
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.GROUP_INVITE_MEMBER_SUFFIX;
        return ZGID == -1 ? null : new MemCacheKey(ZGID + suffix.getSuffix(), suffix);
    }

    public static MemCacheKey getGroupInvitedMemberKey(long ZGID, String zuidOrEmailId) {
        if(ZGID == -1 || zuidOrEmailId == null) {
            return null;
        }
        // This shares GROUP_INVITE_MEMBER_SUFFIX with the invited-ID list key. The
        // "_"+zuidOrEmailId segment is what separates them.
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.GROUP_INVITE_MEMBER_SUFFIX;
        return  new MemCacheKey(ZGID + "_" + zuidOrEmailId + suffix.getSuffix(), suffix);
    }

    public static MemCacheKey getGroupInvitedMemberEmailsKey(long ZGID) {
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.GROUP_INVITE_MEMBER_EMAIL_SUFFIX;
        return ZGID == -1 ? null : new MemCacheKey(ZGID + suffix.getSuffix(), suffix);
    }

    /**
     * Unlike the group-member keys, there is no -1 check. ZGID -1 yields "-1"+suffix. The same
     * holds for the three parent and sub-group keys below.
     */
    public static MemCacheKey getSubGroupZGIDsKey(long ZGID) {
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SUB_GROUP_SUFFIX;
        return new MemCacheKey(ZGID + suffix.getSuffix(), suffix);
    }

    public static MemCacheKey getAllSubGroupZGIDsKey(long ZGID){
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ALL_SUB_GROUP_SUFFIX;
        return  new MemCacheKey(ZGID + suffix.getSuffix(), suffix);
    }

    public static MemCacheKey getParentZGIDsKey(long ZGID) {
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.PARENT_GROUP_SUFFIX;
        return new MemCacheKey(ZGID + suffix.getSuffix(), suffix);
    }

    public static MemCacheKey getDirectParentZGIDsKey(long ZGID) {
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.DIRECT_PARENT_GROUP_SUFFIX;
        return new MemCacheKey(ZGID + suffix.getSuffix(), suffix);
    }

    public static MemCacheKey getUserSOIDGroupListKey(long ZUID){
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_SOID_LIST_SUFFIX;
        return ZUID == -1 ? null : new MemCacheKey(ZUID+suffix.getSuffix(),suffix);
    }

    public static MemCacheKey getCaptchaKey(String digest)
    {
        if(digest == null)
        {
            return null;
        }
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.GENERAL_CAPTCHA_SUFFIX;
        return new MemCacheKey(digest + suffix.getSuffix(),suffix);
    }


    public static MemCacheKey getUserSuccessSigninAuditKey(String ZUID, String time)
    {
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_SUCCESSFUL_SIGNIN_KEY;
        return new MemCacheKey(ZUID+"_"+time+suffix.getSuffix(),suffix);
    }

    @SuppressWarnings("StringOperationCanBeSimplified")
    public static MemCacheKey getUserFailureSigninAuditKey(String usecase, String key)
    {
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_SIGNIN_FAILURE_KEY;
        // The "_" sits before the suffix, so keys end in "_"+suffix, unlike most factories here.
        // Changing the separator would stop lookups from finding existing entries.
        return new MemCacheKey(usecase+"_"+key+"_"+suffix.getSuffix(),suffix);
    }

    /**
     * The long and String overloads share PASSWORD_POLICY_SUFFIX. ZOID 5 and zaid "5" both yield
     * "5"+suffix, so they address the same entry.
     */
    public static MemCacheKey getPasswordPolicyKey(long ZOID)
    {
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.PASSWORD_POLICY_SUFFIX;
        return ZOID == -1 ? null : new MemCacheKey(ZOID + suffix.getSuffix(), suffix);
    }

    public static MemCacheKey getPasswordPolicyKey(String zaid)
    {
        // for creating key with zaid
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.PASSWORD_POLICY_SUFFIX;
        // There is no null check here. A null zaid yields "null"+suffix.
        return new MemCacheKey(zaid + suffix.getSuffix(), suffix);
    }

    public static MemCacheKey getOrgAllowedIPKey(long ZOID)
    {
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ORG_ALLOWED_IP_SUFFIX;
        return  ZOID == -1 ? null : new MemCacheKey(ZOID + suffix.getSuffix(), suffix);
    }

    public static MemCacheKey getAllowedIPKey(String zuid)
    {
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ALLOWED_IP_SUFFIX;
        return  zuid == null ? null : new MemCacheKey(zuid + suffix.getSuffix(), suffix);
    }

    public static MemCacheKey getUserPreferenceKey(long zuid)
    {
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_PREFERENCE_SUFFIX;
        return zuid == -1 ? null : new MemCacheKey(zuid+suffix.getSuffix(), suffix);
    }

    public static MemCacheKey getPhotoViewPermissionKey(long ZID,String portalID,  Type type, PhotoVariant photoVariant)
    {
        MemCacheKey mKey = null;
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.PHOTO_VIEW_PERMISSION_SUFFIX;
        // A ZID of -1 always gives null. For USER and CLIENTPORTAL, photoVariant must be non-null.
        // Other types never read it.
        if(ZID == -1)
        {
            mKey = null;
        }else if( type ==Type.USER)
        {
            // With ZID 7 and type USER, the key is "7_user_"+variant type+suffix.
            mKey = new MemCacheKey(ZID + "_" + type.name().toLowerCase()+"_"+ photoVariant.getType()+suffix.getSuffix(), suffix);
        }else if(type == Type.CLIENTPORTAL)
        {
            // The portal ID leads, so the same ZID in two portals maps to two entries.
            mKey = new MemCacheKey(portalID+"_"+ ZID + "_" + type.name().toLowerCase()+"_"+ photoVariant.getType()+suffix.getSuffix(), suffix);
        }
        else{
             // A null type skips both comparisons and throws NullPointerException at type.name().
             mKey = new MemCacheKey(ZID + "_" + type.name().toLowerCase()+suffix.getSuffix(), suffix);
        }
        return mKey;
    }

    public static MemCacheKey getPhotoViewPermissionKey(long ZID, Type type, PhotoVariant photoVariant)
    {
        MemCacheKey mKey = null;
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.PHOTO_VIEW_PERMISSION_SUFFIX;
        if(ZID == -1)
        {
            mKey = null;
        }else if( type ==Type.USER)
        {
            // Only USER adds the variant segment in this overload.
            mKey = new MemCacheKey(ZID + "_" + type.name().toLowerCase()+"_"+ photoVariant.getType()+suffix.getSuffix(), suffix);
        }
        else{
            mKey = new MemCacheKey(ZID + "_" + type.name().toLowerCase()+suffix.getSuffix(), suffix);
        }
        return mKey;
    }

    public static MemCacheKey getUserServicePreferenceKey(int orgType, String zuid, String key)
    {
        // A missing zuid or key, or orgType -1, yields null rather than a key containing "null" or
        // "-1".
        if(zuid ==null || key ==null || orgType==-1)
        {
            return null;
        }
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_SERVICE_PREFERENCE_SUFFIX;
        // With orgType 2, zuid "9" and key "lang", the result is "2_9_lang"+suffix.
        return  new MemCacheKey(orgType + "_" + zuid + "_" + key +suffix.getSuffix(),suffix);
    }

    public static MemCacheKey getUserServiceKey(long ZUID,long serviceID)
    {
        if(ZUID ==-1 || serviceID==-1)
        {
            return null;
        }
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_SERVICE_SUFFIX;
        return  new MemCacheKey(ZUID + "_" + serviceID +suffix.getSuffix(),suffix);
    }

    public static MemCacheKey getUserInvitedGroupListKey(long ZUID){
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_INVITED_ZGID_LIST_SUFFIX;
        return ZUID == -1 ? null : new MemCacheKey(ZUID+suffix.getSuffix(),suffix);
    }


    public static MemCacheKey getPhotoKey(String zid, Type type , PhotoVariant photoVariant, PhotoUtil.Size photoSize)
    {
        if(zid == null)
        {
            return null;
        }
        // Photo keys use no suffix constant. The composed string alone identifies the entry. Only
        // USER carries the variant segment.
        if(type == Type.USER) {
            return new MemCacheKey(zid + "_" + type.name().toLowerCase() + "_" + photoVariant.getType() + "_" + photoSize.fileSizeType);
        }else{
            return new MemCacheKey(zid + "_" + type.name().toLowerCase()+"_"+photoSize.fileSizeType);
        }
    }

    public static MemCacheKey getPhotoKey( String zid, String portalId, Type type , PhotoVariant photoVariant, PhotoUtil.Size photoSize)
    {
        MemCacheKey mKey=null;
        if(zid == null)
        {
            return mKey;
        }
        // The USER and default branches build the same strings as the four-argument overload. Only
        // CLIENTPORTAL differs, by leading with portalId.
        if(type == Type.USER) {
            mKey = new MemCacheKey(zid + "_" + type.name().toLowerCase() + "_" + photoVariant.getType() + "_" + photoSize.fileSizeType);
        }else if(type == Type.CLIENTPORTAL){ //Key includes portalId
            // Portal 3, zid "42" and CLIENTPORTAL give "3_42_clientportal_"+variant type+"_"+size
            // type.
            mKey = new MemCacheKey(portalId + "_" + zid + "_" + type.name().toLowerCase() + "_" + photoVariant.getType() + "_" + photoSize.fileSizeType);
        }
        else{
            mKey = new MemCacheKey(zid + "_" + type.name().toLowerCase()+"_"+photoSize.fileSizeType);                 //No I18N
        }
        return mKey;
    }

    public static MemCacheKey getTOTPLastModifiedTimeKey(String zuid)
    {
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_TOTP_LAST_MODIFIED_TIME;
        // As with the signin-failure key, "_" comes before the suffix. Keep this form so the
        // stored entries are still found.
        return new MemCacheKey(zuid +"_"+ suffix.getSuffix(),suffix);
    }

    public static MemCacheKey getPhotoKeyForLastModifiedTime(String id, Type type, PhotoVariant photoVariant)
    {
        if(id == null)
        {
            return null;
        }
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.PHOTO_LAST_MODIFIED_TIME_SUFFIX;
        if(type == Type.USER) {
            return new MemCacheKey(id + "_" + type.name().toLowerCase() + "_" + photoVariant.getType() + suffix.getSuffix(), suffix);
        }else{
            return new MemCacheKey(id + "_" + type.name().toLowerCase() + suffix.getSuffix(), suffix);
        }
    }

    public static MemCacheKey getPhotoKeyForLastModifiedTime( String id, String portalId, Type type, PhotoVariant photoVariant)
    {
        MemCacheKey mKey=null;
        if(id == null)
        {
            return mKey;
        }
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.PHOTO_LAST_MODIFIED_TIME_SUFFIX;
        // This mirrors getPhotoKey, but adds the last-modified suffix so these timestamps never
        // share an entry with the photos.
        if(type == Type.USER) {
            mKey = new MemCacheKey(id + "_" + type.name().toLowerCase() + "_" + photoVariant.getType() + suffix.getSuffix(), suffix);
        }else if(type == Type.CLIENTPORTAL){
            mKey = new MemCacheKey(portalId+"_"+ id + "_" + type.name().toLowerCase() + "_" + photoVariant.getType() + suffix.getSuffix(), suffix);
        }
        else{
            mKey = new MemCacheKey( id + "_" + type.name().toLowerCase() + suffix.getSuffix(), suffix);
        }
        return mKey;
    }

    public static MemCacheKey getISCTicketZUIDKey(long zuid, boolean isZuid)
    {
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ISC_SUFFIX;
        // The flag is stored as 1 or 0. zuid 9 with isZuid true gives "9_1"+suffix, so each flag
        // value has its own entry.
        return zuid == -1 ? null : new MemCacheKey("" + zuid+"_"+ (isZuid ? 1 : 0) +suffix.getSuffix(), suffix);
    }

    public static MemCacheKey getAllEnterpriseDomainsKey()
    {
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ENTERPRISE_ALL_DOMAINS_KEY;
        // The key is the suffix alone, so there is a single global entry for all enterprise
        // domains.
        return new MemCacheKey(suffix.getSuffix(), suffix);
    }

    public static MemCacheKey getEnterpriseDomainKey(String primaryDomain)
    {
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ENTERPRISE_DOMAIN_SUFFFIX;
        // This key, the API-key, session and ZAID keys below all end in "_"+suffix. A null
        // argument becomes the text "null" and is not rejected.
        return new MemCacheKey(primaryDomain +"_"+ suffix.getSuffix(),suffix);
    }

    public static MemCacheKey getEnterpriseApiKey(String apiKey)
    {
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ENTERPRISE_APIKEY_SUFFFIX;
        return new MemCacheKey(apiKey +"_"+ suffix.getSuffix(),suffix);
    }

    public static MemCacheKey getSessionKey(String key)
    {
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SESSION_VARIABLE_SUFFIX;
        return new MemCacheKey(key +"_"+ suffix.getSuffix(),suffix);
    }

    public static MemCacheKey getZAIDZUIDKey(String zUID)
    {
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ZAID_ZUID_SUFFIX;
        return new MemCacheKey(zUID+"_"+ suffix.getSuffix(),suffix);
    }

    public static MemCacheKey getUsedUserAccountsListKey(long zuid)
    {
        // The long is turned into text, and the String overload decides validity through
        // IAMUtil.isValidZid.
        return getUsedUserAccountsListKey(String.valueOf(zuid));
    }

    public static MemCacheKey getUsedUserAccountsListKey(String zuid)
    {
        if(IAMUtil.isValidZid(zuid)) {
            MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USED_ACCOUNTS_LIST_SUFFIX;
            return new MemCacheKey(zuid + suffix.getSuffix(), suffix);
        }
        return null;
    }

    public static MemCacheKey getUsedUserAccountKey(long zuid, int serviceId)
    {
        return getUsedUserAccountKey(String.valueOf(zuid), serviceId);
    }


    public static MemCacheKey getUsedUserAccountKey(String zuid , int serviceId){
        // Only zuid is validated. serviceId is appended as given, so zuid "9" with service 4 gives
        // "9_4"+suffix.
        if(IAMUtil.isValidZid(zuid)) {
            MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USED_ACCOUNT_SUFFIX;
            return new MemCacheKey(zuid + "_" + serviceId + suffix.getSuffix(), suffix);
        }
        return null;
    }

    public static MemCacheKey getZSOIDOrgTypeKey(long zsoid){
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ZSOID_ORGTYPE_SUFFIX;
        // There is no sentinel check. zsoid -1 yields "-1"+suffix.
        return new MemCacheKey(zsoid + suffix.getSuffix(), suffix);
    }
}
