package com.zoho.accounts.cache;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.OAuthToken;
import com.adventnet.iam.RadiusClient;
import com.adventnet.iam.RadiusUtil;
import com.adventnet.iam.Ticket;
import com.adventnet.iam.User;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsUtil;
import com.zoho.resource.util.ThreadLocalObjects;

/**
 * Holds only static builders for cache keys and a pool selector. Each key is an identifier joined
 * to a MemCacheSuffixConstants suffix, and most builders also pass that constant to MemCacheKey.
 * Some builders put "_" before the suffix and some do not. Keep every format exactly as written,
 * because entries already stored are found only by the same string.
 */
public enum MemCacheConstants {
    ;

    public static MemCacheKey getGeoInfoKey(String zuid) {
        MemCacheSuffixConstants userGeoConfig= MemCacheSuffixConstants.USER_GEOINFO_CONFIGURED_DATA;
        return new MemCacheKey(zuid + userGeoConfig.getSuffix(), userGeoConfig);
    }
    public static MemCacheKey getGeoInfoV1MapKey(String zuid) {
        MemCacheSuffixConstants userGeoConfig= MemCacheSuffixConstants.USER_GEOINFO_CONFIGURED_DATA;
        // This key uses the same suffix constant as getGeoInfoKey and differs only by the trailing
        // "_V1", so the two values are cached separately.
        return new MemCacheKey(zuid + userGeoConfig.getSuffix() + "_V1", userGeoConfig);
    }
    public static MemCacheKey getUserAppPasswordList(String zuid)
    {
        MemCacheSuffixConstants userAppPass= MemCacheSuffixConstants.USER_APPPASSWORD_LIST;
        return new MemCacheKey(zuid + "_" + userAppPass.getSuffix(), userAppPass);
    }
    public static MemCacheKey getUserDevicesList(String zuid)
    {
        MemCacheSuffixConstants userDevice= MemCacheSuffixConstants.USER_DEVICES_LIST;
        return new MemCacheKey(zuid + "_" + userDevice.getSuffix(), userDevice);
    }
    public static MemCacheKey getRawManagedDeviceKey(String mdmToken)
    {
        MemCacheSuffixConstants device= MemCacheSuffixConstants.RAW_MANAGED_DEVICE_SUFFIX;
        return new MemCacheKey(mdmToken + device.getSuffix(), device);
    }
    public static MemCacheKey getReverseSigninKey(String sessionId)
    {
        MemCacheSuffixConstants signin= MemCacheSuffixConstants.REVERSE_SIGNIN;
        return new MemCacheKey(sessionId + signin.getSuffix(), signin);
    }
    public static MemCacheKey getSimBindingKey(String sessionId)
    {
        MemCacheSuffixConstants binding= MemCacheSuffixConstants.SIM_BINDING;
        return new MemCacheKey(sessionId + binding.getSuffix(), binding);
    }
    public static MemCacheKey getPasswordKey(String zaid, String zuid)
    {
        MemCacheSuffixConstants passwordVO= MemCacheSuffixConstants.PASSWORD_VO_SUFFIX;
        return new MemCacheKey(zaid + "_" + zuid + passwordVO.getSuffix(), passwordVO);
    }
    public static MemCacheKey getViewEmailsByDomain() {
        MemCacheSuffixConstants emailViewByDomain= MemCacheSuffixConstants.VIEW_EMAILS_SUBMIT_JOB;
        // There is no identifier, so every caller shares this one key.
        return new MemCacheKey(emailViewByDomain.getSuffix(), emailViewByDomain);

    }
    public static MemCacheKey getViewEmailDomainsJobKey(long jobId) {
       MemCacheSuffixConstants viewEmailJob= MemCacheSuffixConstants.VIEW_EMAILS_DOMAIN_REQUEST;
        // With jobId 42 the key is "42_" followed by the suffix.
        return new MemCacheKey(jobId+ "_"+viewEmailJob.getSuffix() ,viewEmailJob);
    }
    public static MemCacheKey getUserOrgTransferRequestDataKey(String zuid)
    {
        MemCacheSuffixConstants userOrgTransfer=MemCacheSuffixConstants.USER_ORG_TRANSFER_REQUEST;
        return new MemCacheKey(zuid + userOrgTransfer.getSuffix(), userOrgTransfer);
    }
    public static MemCacheKey getBundleChildZIDsKey(int orgType,String bundleZid) {
        MemCacheSuffixConstants bundleChildKey=MemCacheSuffixConstants.BUNDLE_CHILD_ZIDS_SUFFIX;
        // orgType is part of the key, so the same bundleZid under two org types gives two entries.
        return new MemCacheKey(orgType + "_" + bundleZid + bundleChildKey.getSuffix(), bundleChildKey);
    }
    public static MemCacheKey getIsPortalIntegrationEnabledKey(String zaid, String portalName) {
        MemCacheSuffixConstants orgPortalIntegration=MemCacheSuffixConstants.PORTAL_INTEGRATION_ENABLED;
        return new MemCacheKey(zaid + "_" + portalName + orgPortalIntegration.getSuffix(), orgPortalIntegration);
    }
    public static MemCacheKey getPostAnnoucementParamDetailsKey(String zuid, String token) {
        MemCacheSuffixConstants postAnnoucementDetails=MemCacheSuffixConstants.POSTANNOUNCEMENT_TOKEN_SUFFIX;
        return new MemCacheKey(zuid + "_" + token + postAnnoucementDetails.getSuffix(), postAnnoucementDetails);
    }
    /**
     * Returns "<zuid>_<sessionUniqueID>" for the session behind the current request, or null when
     * no source applies. The branches form an else-if chain. An OAUTHTOKEN type with no current
     * OAuth token returns null without trying the refresh token. A TICKET type with no current
     * actual user does fall through to the refresh-token check.
     */
    public static String getCurrentSessionKey(IAMUtil.TokenType tokenType)
    {
        if(tokenType == IAMUtil.TokenType.OAUTHTOKEN)
        {
            OAuthToken actualOauth = AccountsUtil.getCurrentOAuthToken();
            if(actualOauth != null)
            {
                return actualOauth.getUserZID() + "_" + actualOauth.getSessionUniqueID();
            }
        }
        else if (tokenType == IAMUtil.TokenType.TICKET && IAMUtil.getCurrentActualUser() != null) 
        {
            // The OAUTH_TOKEN request attribute is checked before the ticket, so a ticket-typed
            // request that carries an OAuth token is keyed by that token's user and session.
            OAuthToken oauthToken = (OAuthToken)IAMUtil.getCurrentRequest().getAttribute("OAUTH_TOKEN");
			if (oauthToken != null) {
				return oauthToken.getUserZID() + "_" + oauthToken.getSessionUniqueID();
			}
            // This cast assumes the current actual user is a Ticket whenever the type is TICKET.
            // Any other User subtype here throws ClassCastException.
            Ticket actualTicket = (Ticket) IAMUtil.getCurrentActualUser();
            return actualTicket.getZuid() + "_" + actualTicket.getSessionUniqueID();
        }
        else if(ThreadLocalObjects.getThreadLocal("current_refresh_token") != null)
        {
            // Reached only when the chain above did not match. The session id is derived from the
            // refresh token string rather than read from a token object.
            String refreshToken = (String) ThreadLocalObjects.getThreadLocal("current_refresh_token");
            User user = IAMUtil.getCurrentActualUser();
            if(user != null)
            {
                return user.getZuid() + "_" + Ticket.getSessionUniqueID(refreshToken);
            }
        }
        // Callers must handle null, which means no OAuth token, ticket or refresh token could
        // supply a session.
        return null;
    }

    public static MemCacheKey getUserMultiDCInfoListKey(String zuid)
    {
        MemCacheSuffixConstants userMultiDCInfoList=MemCacheSuffixConstants.USER_MULTIDC_INFO_LIST;
        return new MemCacheKey(zuid + userMultiDCInfoList.getSuffix(), userMultiDCInfoList);
    }
    public static MemCacheKey getMultiDCPolicyKey(String zaid,int policyType)
    {
        MemCacheSuffixConstants multiDcPolicy=MemCacheSuffixConstants.MULTIDC_POLICY;
        // With zaid "100" and policyType 2 the key is "100_2" followed by the suffix, so each
        // policy type is cached separately per org.
        return new MemCacheKey(zaid + "_" + policyType + multiDcPolicy.getSuffix(), multiDcPolicy);
    }
    public static MemCacheKey getPortalMaxUsersHashKey(String portalId) {
        MemCacheSuffixConstants portalMaxUserHash=MemCacheSuffixConstants.PORTAL_MAX_USERS_HASH;
        return new MemCacheKey(portalId + "_" + portalMaxUserHash.getSuffix(), portalMaxUserHash);
    }
    public static MemCacheKey getPortalMaxUsersListKey(String applicationName) {
        MemCacheSuffixConstants portalMaxUsersList=MemCacheSuffixConstants.PORTAL_MAX_USERS_LIST;
        return new MemCacheKey(applicationName + "_" + portalMaxUsersList.getSuffix(), portalMaxUsersList);
    }

      public static MemCacheKey getPortalMaxUsersListTimeKey(String applicationName) {
        MemCacheSuffixConstants portalMaxUsersListTime=MemCacheSuffixConstants.PORTAL_MAX_USERS_LIST_TIME;
        return new MemCacheKey(applicationName + "_" + portalMaxUsersListTime.getSuffix(), portalMaxUsersListTime);
              }

    public static MemCacheKey getRevokeTokenRemoteIpThrottleKey(String remoteIp) {
        MemCacheSuffixConstants revokeTokenRemoteIpThrottle = MemCacheSuffixConstants.TOKEN_REMOTE_IP_THROTTLE;
        return new MemCacheKey(remoteIp + "_" + revokeTokenRemoteIpThrottle.getSuffix(), revokeTokenRemoteIpThrottle);
    }

    public static MemCacheKey getRevokeTokenClientThrottleKey(String clientId) {
        MemCacheSuffixConstants revokeTokenClientThrottle = MemCacheSuffixConstants.TOKEN_CLIENT_THROTTLE;
        return new MemCacheKey(clientId + "_" + revokeTokenClientThrottle.getSuffix(), revokeTokenClientThrottle);
    }
    public static MemCacheKey getRadiusMapKey(int membertype,String zaaid)
    {
        MemCacheSuffixConstants radiusmap = MemCacheSuffixConstants.APP_ACCOUNT_RADIUS_ENTITY_MAP_KEY;
        // Radius keys all start with "<membertype>_<zaaid>", so values for one app account share
        // that prefix.
        return new MemCacheKey(membertype+ "_" + zaaid + radiusmap.getSuffix(), radiusmap);
    }
     public static MemCacheKey getUserRadiusPriorityPolicyKey(String zuid,RadiusUtil.RadiusEntity entity)
    {
        MemCacheSuffixConstants radius= MemCacheSuffixConstants.USER_ALLOWED_PRIORITY_POLICY_MAP_KEY;
        // A null entity throws before the key is built. The entity's key name separates the policy
        // maps per entity.
        return new MemCacheKey(zuid + "_" + entity.getKeyName() +radius.getSuffix(), radius);
    }
    public static MemCacheKey getRadiusClientKey(int membertype,String zaaid,String radiusClientId)
    {
        MemCacheSuffixConstants radiusclient = MemCacheSuffixConstants.APP_ACCOUNT_RADIUS_CLIENT;
        return new MemCacheKey(membertype+ "_" + zaaid + "_" + radiusClientId + radiusclient.getSuffix(), radiusclient);
    }
    
    public static MemCacheKey getRadiusMemberKey(int membertype,String zaaid,String identifier,RadiusUtil.RadiusEntity radiusEntity)
    {
        MemCacheSuffixConstants radiusmember = MemCacheSuffixConstants.APP_ACCOUNT_RADIUS_MEMBER;
        // The radius entity contributes its member key, so the same identifier under different
        // entities gives distinct keys.
        return new MemCacheKey(membertype+ "_" + zaaid + "_" + identifier+"_"+ radiusEntity.getMemberKey() + radiusmember.getSuffix(),radiusmember);
    }
     public static MemCacheKey getRadiusClientLastAccessedTimeKey(int membertype,String zaaid)
    {
        MemCacheSuffixConstants radiusclientaccesstime = MemCacheSuffixConstants.APP_ACCOUNT_RADIUS_CLIENT_ACCESSED_TIME;
        return new MemCacheKey(membertype+ "_" + zaaid + radiusclientaccesstime.getSuffix(),radiusclientaccesstime);
    }
    public static MemCacheKey getRadiusPolicyKey(int membertype,String zaaid,String policyId)
    {
        MemCacheSuffixConstants radiusPolicy = MemCacheSuffixConstants.APP_ACCOUNT_RADIUS_POLICY;
        return new MemCacheKey(membertype+ "_" + zaaid + "_" + policyId + radiusPolicy.getSuffix(),radiusPolicy);
    }
    public static MemCacheKey getRadiusSSIDKey(int membertype,String zaaid,String ssid)
    {
        MemCacheSuffixConstants radiussid = MemCacheSuffixConstants.APP_ACCOUNT_RADIUS_SSID;
        return new MemCacheKey(membertype+ "_" + zaaid + "_" + ssid + radiussid.getSuffix(),radiussid);
    }
    public static MemCacheKey getRadiusPolicyModifiedTimeKey(int membertype,String zaaid)
    {
        MemCacheSuffixConstants radiuspolicytime = MemCacheSuffixConstants.APP_ACCOUNT_RADIUS_POLICY_MODIFIED_TIME;
        return new MemCacheKey(membertype+ "_" + zaaid + radiuspolicytime.getSuffix(),radiuspolicytime);
    }
    
    public static MemCacheKey getRadiusReplyAttributesKey(int membertype,String zaaid,String policyId)
    {
        MemCacheSuffixConstants radiusreply = MemCacheSuffixConstants.APP_ACCOUNT_RADIUS_REPLY_ATTIBUTE;
        return new MemCacheKey(membertype+ "_" + zaaid + "_" + policyId + radiusreply.getSuffix(),radiusreply);
    }
    public static MemCacheKey getRadiusUserAuthStatusMapKey(String zuid,RadiusClient.EAPProtocol eapProtocol)
    {
        MemCacheSuffixConstants userauth = MemCacheSuffixConstants.USER_RADIUS_AUTH_STATUS;
        // The EAP protocol enters the key as its bit position, not its name.
        return new MemCacheKey(zuid + "_" +  eapProtocol.getBitPosition() + userauth.getSuffix(), userauth);
    }
    public static MemCacheKey getRadiusUserThrottleMapKey(int membertype,String zaaid,String zuid)
    {
        MemCacheSuffixConstants userthrottle = MemCacheSuffixConstants.RADIUS_USER_THROTTLE_MAP;
        return new MemCacheKey(membertype+ "_" + zaaid + "_" + zuid + userthrottle.getSuffix(),userthrottle);
    }
    public static MemCacheKey getRadiusDeviceThrottleKey(int membertype,String zaaid,String mac)
    {
        MemCacheSuffixConstants devicethrottle = MemCacheSuffixConstants.RADIUS_DEVICE_THROTTLE_KEY;
        // Strip separators so differently formatted MAC addresses map to the same key
        String macAddress = mac.trim().toUpperCase().replace("-", "").replace(":", "").replace(".","");
        // A throttle key for MAC "00-1a-2B-3c-4D-5e" ends in "_001A2B3C4D5E" followed by the
        // suffix. A null mac throws before any key is built.
        return new MemCacheKey(membertype+ "_" + zaaid + "_" + macAddress+ devicethrottle.getSuffix(),devicethrottle);
    }

    public static MemCacheKey getUserActionLockKey(String zuid,String action,String queryString) {
        MemCacheSuffixConstants actionlock = MemCacheSuffixConstants.USER_ACTION_LOCK_KEY;
        // With zuid "1", action "reset" and queryString "a=b", the key is "1_reset_a=b". A null
        // action gives "1_a=b", and both null give "1_". The suffix is not appended to this
        // string; it is only passed as the constant.
        String finalKey = zuid + "_" + ((action != null) ? (action + "_"):"") + ((queryString != null)?queryString : "");
        return new MemCacheKey(finalKey, actionlock);

    }
    public static MemCacheKey getStandaloneDCResourceLockKey(String resourceName,String identifier) {
        MemCacheSuffixConstants lockKey = MemCacheSuffixConstants.STANDALONE_DC_RESOURCE_LOCK_KEY;
        // The identifier enters the key only as IAMUtil.sha512Hex output, never as its raw value.
        String finalKey = resourceName + "_" + IAMUtil.sha512Hex(identifier);
        return new MemCacheKey(finalKey, lockKey);
    }
    public static MemCacheKey getLDAPClientKey(int membertype,String zaaid,String clientIdLDAP)
    {
        MemCacheSuffixConstants ldapclient = MemCacheSuffixConstants.APP_ACCOUNT_LDAP_CLIENT;
        return new MemCacheKey(membertype+ "_" + zaaid + "_" + clientIdLDAP + ldapclient.getSuffix(),ldapclient);
    }
    public static MemCacheKey getLDAPClientUsersKey(int membertype,String zaaid,String clientIdLDAP)
    {
        MemCacheSuffixConstants ldapclientusers = MemCacheSuffixConstants.APP_ACCOUNT_LDAPCLIENT_USERS;
        return new MemCacheKey(membertype+ "_" + zaaid + "_" + clientIdLDAP + ldapclientusers.getSuffix(),ldapclientusers);
    }
    public static MemCacheKey getAllLDAPClientIdsKey(int membertype,String zaaid)
    {
        MemCacheSuffixConstants ldapclientids=MemCacheSuffixConstants.APP_ACCOUNT_LDAPCLIENT_IDS;
        return new MemCacheKey(membertype+ "_" + zaaid + ldapclientids.getSuffix(),ldapclientids);
    }
     public static MemCacheKey getAllowedLDAPClientIdsKey(int membertype,String zaaid,String zuid,boolean isBind)
    {
        MemCacheSuffixConstants allowedclients = MemCacheSuffixConstants.LDAP_CLIENT_USER_ALLOWED_CLIENTS;
        // isBind is rendered as "true" or "false", so the bind and non-bind lists for a user are
        // cached separately.
        return new MemCacheKey(membertype+ "_" + zaaid + "_" + zuid + "_" + isBind + allowedclients.getSuffix(), allowedclients);
    }
    public static MemCacheKey getSwitchedMembersKey(int type,String zid)
    {
        MemCacheSuffixConstants orgSwitchMembers = MemCacheSuffixConstants.SERVICEORG_SWITCH_MEMBER_LIST;
        return new MemCacheKey(type + "_" + zid + orgSwitchMembers.getSuffix(), orgSwitchMembers);
    }

    public static MemCacheKey getOrgDormantUserMailerFlagKey(String zaid)
    {
        MemCacheSuffixConstants orgDormantUserMailerFlag = MemCacheSuffixConstants.ORG_DORMANT_MAILER_FLAG_SUFFIX;
        return new MemCacheKey(zaid + orgDormantUserMailerFlag.getSuffix(), orgDormantUserMailerFlag);
    }
    public static MemCacheKey getLDAPClientModifiedTimeKey(int membertype,String zaaid)
    {
        MemCacheSuffixConstants ldapclientmodified = MemCacheSuffixConstants.LDAP_CLIENT_MODIFED_TIME;
        return new MemCacheKey(membertype+ "_" + zaaid + ldapclientmodified.getSuffix(), ldapclientmodified);
    }

    public static MemCacheKey getZuidAccessGroupListKey(String zuid){
        MemCacheSuffixConstants zuidGroupKey = MemCacheSuffixConstants.ZUID_ACCESS_GROUPS_SUFFIX;
        return new MemCacheKey(zuid + zuidGroupKey.getSuffix(),zuidGroupKey);
    }

    public static MemCacheKey getZidAccessGroupListKey(int type, String zid){
        MemCacheSuffixConstants zidGroupKey = MemCacheSuffixConstants.ZID_ACCESS_GROUPS_SUFFIX;
        // The type prefix keeps ids of different kinds from sharing an entry.
        return new MemCacheKey(type + "_" + zid + zidGroupKey.getSuffix(),zidGroupKey);
    }

    public static MemCacheKey getUserRestrictionStateKey(String zuid){
        MemCacheSuffixConstants restrictionPolicyAssociatedToUserKey = MemCacheSuffixConstants.RESTRICTED_USER_STATE_SUFFIX;
        return new MemCacheKey(zuid + restrictionPolicyAssociatedToUserKey.getSuffix(),restrictionPolicyAssociatedToUserKey);
    }

    public static MemCacheKey getRestrictedAccessGroupKey(String zagid){
        MemCacheSuffixConstants selectedRestrictionPolicyKey = MemCacheSuffixConstants.RESTRICTED_GROUP_SUFFIX;
        return new MemCacheKey(zagid + selectedRestrictionPolicyKey.getSuffix(),selectedRestrictionPolicyKey);
    }

    /**
     * Only the key string is passed here, not the suffix constant.
     */
    public static MemCacheKey getIDPSuiteTokenKey(String iamtoken)
    {
        MemCacheSuffixConstants idpToken=MemCacheSuffixConstants.IDP_SUITE_TOKEN_SUFFIX;
        return new MemCacheKey(iamtoken + idpToken.getSuffix());
    }
    /**
     * Only the key string is passed here, not the suffix constant.
     */
    public static MemCacheKey getUserNameInvalidSigninAttemptCountKey(String username) {
        MemCacheSuffixConstants invalidAttemptlimit=MemCacheSuffixConstants.USER_NAME_INVALID_SIGNIN_ATTEMPT_COUNT;
        return new MemCacheKey(username + invalidAttemptlimit.getSuffix());
    }
    public static MemCacheKey getInviteUserLimitKey(String zuid, int smsType)
    {
        MemCacheSuffixConstants inviteuserByAdmin=MemCacheSuffixConstants.INVITE_USER_BY_ADMIN;
        return new MemCacheKey(zuid + "_" + smsType + inviteuserByAdmin.getSuffix(),inviteuserByAdmin);
    }

    public static MemCacheKey getSigninPreferenceKey(String zuid) {
        MemCacheSuffixConstants signinPreference= MemCacheSuffixConstants.SIGNIN_PREFERNCE;
        return new MemCacheKey(zuid+ signinPreference.getSuffix(),signinPreference);
    }

    public static MemCacheKey getUserTrustedEntityKey(String zuid){
        MemCacheSuffixConstants trustedEntitySettingKey = MemCacheSuffixConstants.USER_TRUSTED_ENTITY_SUFFIX;
        return new MemCacheKey(zuid + trustedEntitySettingKey.getSuffix(),trustedEntitySettingKey);
    }

    public static MemCacheKey getUserVerifiedEntityInfoKey(String zuid){
        MemCacheSuffixConstants verifiedEntityInfoKey = MemCacheSuffixConstants.USER_VERIFIED_ENTITY_INFO;
        return new MemCacheKey(zuid + verifiedEntityInfoKey.getSuffix(),verifiedEntityInfoKey);
    }
    public static MemCacheKey getOrgCertificateListKey(String zaid) {
        MemCacheSuffixConstants orgCertificatesKey=MemCacheSuffixConstants.ORG_CERTIFICATES;
        return new MemCacheKey(zaid + "_" + orgCertificatesKey.getSuffix(), orgCertificatesKey);
    }
	public static MemCacheKey getOIDCIssuerCacheKey(String issuer) {
		MemCacheSuffixConstants issuerDetailsKey = MemCacheSuffixConstants.OIDC_ISSUER_DETAILS_SUFFIX;
		return new MemCacheKey(issuer + issuerDetailsKey.getSuffix(), issuerDetailsKey);
	}
    public static MemCacheConstants getCachePoolForLATRead()
    {
        
        // PERMA_CACHE is returned only when the read flag is on and PERMA_CACHE is also listed
        // among the pools allowed for last-access-time writes. Otherwise reads go to TICKET.
        if(AccountsConfiguration.ENABLE_LAST_ACCESS_TIME_PERMACACHE_READ.toBooleanValue()&&AccountsConfiguration.LAT_CACHE_WRITE_ALLOWED_POOLS.checkCommaSpearatedList(PERMA_CACHE.name(),false))
        {
            return PERMA_CACHE;
        }
        else
        {
            return TICKET;
        }
    }
    	public static MemCacheKey getAppServiceSubscriptionKey(int orgType, String serviceOrgZid) {
		MemCacheSuffixConstants appServiceSubKey = MemCacheSuffixConstants.APPSERVICE_SUB_INFO;
		return new MemCacheKey(orgType + "_" + serviceOrgZid + appServiceSubKey.getSuffix(), appServiceSubKey);
	}
}
