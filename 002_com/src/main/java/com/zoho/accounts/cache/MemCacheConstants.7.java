package com.zoho.accounts.cache;

import com.adventnet.iam.OAuthOrgVO;

/**
 * Enum with no constants, so it cannot be instantiated and serves only as a holder for static key
 * builders. Every key is its parts joined by "_" with a suffix constant appended, and that same
 * constant is passed alongside. Changing the order or separator of parts changes the key, so
 * entries already cached under the old form are no longer found.
 */
public enum MemCacheConstants {

    ;


    /**
     * Prefixes the zaid and uses a different suffix from getAllAppAccountsForAppKey, so the two
     * lists are cached separately.
     */
    public static MemCacheKey getAllAppAccountsForServiceKey(long zaid, String serviceName, long zuid) {
        return new MemCacheKey(zaid + "_" + serviceName + "_" + zuid + MemCacheSuffixConstants.USER_ALL_APPACCOUNTS_APP_SUFFIX.getSuffix(), MemCacheSuffixConstants.USER_ALL_APPACCOUNTS_APP_SUFFIX);
    }

    public static MemCacheKey getAllAppAccountsForAppKey(String serviceName, long zuid) {
        return new MemCacheKey(serviceName + "_" + zuid + MemCacheSuffixConstants.USER_ALL_APPACCOUNTS_SERVICE_SUFFIX.getSuffix(), MemCacheSuffixConstants.USER_ALL_APPACCOUNTS_SERVICE_SUFFIX);
    }

    /**
     * Shares its suffix with the two-argument overload. The key without a zaid prefix is kept
     * apart only by having one fewer segment.
     */
    public static MemCacheKey getIsServiceAdminKey(long zuid) {
        return new MemCacheKey(zuid + MemCacheSuffixConstants.IS_SERVICE_ADMIN_SUFFIX.getSuffix(), MemCacheSuffixConstants.IS_SERVICE_ADMIN_SUFFIX);
    }

    public static MemCacheKey getIsServiceAdminKey(long zaid, long zuid) {
        return new MemCacheKey(zaid + "_" + zuid + MemCacheSuffixConstants.IS_SERVICE_ADMIN_SUFFIX.getSuffix(), MemCacheSuffixConstants.IS_SERVICE_ADMIN_SUFFIX);
    }

    /**
     * Converts the number to text and delegates, so the numeric and text forms give the same key.
     * For example, 42 gives "42" plus the suffix.
     */
    public static MemCacheKey getZAIDZAAIDKey(long zaaid) {
        return getZAIDZAAIDKey(String.valueOf(zaaid));
    }

    public static MemCacheKey getZAIDZAAIDKey(String zaaid) {
        return new MemCacheKey(zaaid + MemCacheSuffixConstants.ZAAID_ZAID_SUFIX.getSuffix(), MemCacheSuffixConstants.ZAAID_ZAID_SUFIX);
    }

    public static MemCacheKey getZaidJobIdKey(long jobId) {
        return new MemCacheKey(jobId + MemCacheSuffixConstants.ZAID_JOBID_SUFIX.getSuffix(), MemCacheSuffixConstants.ZAID_JOBID_SUFIX);
    }

    public static MemCacheKey getOffloadDomainSyncKey(String zaid) {
        return new MemCacheKey(zaid + MemCacheSuffixConstants.DOMAIN_OFFLOAD_SYNC_SUFIX.getSuffix(), MemCacheSuffixConstants.DOMAIN_OFFLOAD_SYNC_SUFIX);
    }

    /**
     * All three getDefaultAppAccountKey overloads use the same suffix. They differ only in the
     * order and number of segments, so reordering any of them can make two overloads address the
     * same entry.
     */
    public static MemCacheKey getDefaultAppAccountKey(long zuid, String serviceName, int environment) {
        return new MemCacheKey(serviceName + "_" + zuid + "_" + environment + MemCacheSuffixConstants.USER_DEFAULT_APPACCOUNTS_APP_SUFFIX.getSuffix(), MemCacheSuffixConstants.USER_DEFAULT_APPACCOUNTS_APP_SUFFIX);
    }

    public static MemCacheKey getDefaultAppAccountKey(long zaid, long zuid, String serviceName) {
        return new MemCacheKey(zaid + "_" + serviceName + "_" + zuid + MemCacheSuffixConstants.USER_DEFAULT_APPACCOUNTS_APP_SUFFIX.getSuffix(), MemCacheSuffixConstants.USER_DEFAULT_APPACCOUNTS_APP_SUFFIX);
    }

    /**
     * Here the int type comes first, ahead of zuid.
     */
    public static MemCacheKey getDefaultAppAccountKey(int type, long zuid) {
        return new MemCacheKey(type + "_" + zuid + MemCacheSuffixConstants.USER_DEFAULT_APPACCOUNTS_APP_SUFFIX.getSuffix(), MemCacheSuffixConstants.USER_DEFAULT_APPACCOUNTS_APP_SUFFIX);
    }

    public static MemCacheKey getTenantNameKey(String tenantName) {
        return new MemCacheKey(tenantName + MemCacheSuffixConstants.TENANT_NAME_SUFFIX.getSuffix(), MemCacheSuffixConstants.TENANT_NAME_SUFFIX);
    }

    public static MemCacheKey getTenantDomainKey(String tenantDomain) {
        return new MemCacheKey(tenantDomain + MemCacheSuffixConstants.TENANT_DOMAIN_SUFFIX.getSuffix(), MemCacheSuffixConstants.TENANT_DOMAIN_SUFFIX);
    }

    /**
     * Joins the parts with "_" and lowercases the result, so mixed-case inputs map to the same
     * entry. For example, ("Ab", 12, null) gives "ab_12_null", since a null part is appended as
     * "null". With no parts the result is the empty string.
     */
    public static String getTicketEntry(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object object : parts) {
            builder.append(object).append("_");
        }
        String keyStr = builder.toString();
        // Removes the separator added after the last part. The check only fails when no parts were
        // given.
        if (keyStr.endsWith("_")) {
            keyStr = keyStr.substring(0, keyStr.length() - 1);
        }
        return keyStr.toLowerCase();
    }

    public static MemCacheKey getISCTicketClearableKeysListKey(String iscTicket) {
        return new MemCacheKey(iscTicket + MemCacheSuffixConstants.ISCTICKET_CLEARABLE_KEYSLIST_SUFFIX.getSuffix(), MemCacheSuffixConstants.ISCTICKET_CLEARABLE_KEYSLIST_SUFFIX);
    }

    public static MemCacheKey getAccountMemberKey(long zaaid, long zuid, String appName) {
        return new MemCacheKey(zaaid + "_" + zuid + "_" + appName + MemCacheSuffixConstants.ACCOUNT_MEMBER_SUFFIX.getSuffix(), MemCacheSuffixConstants.ACCOUNT_MEMBER_SUFFIX);
    }

    public static MemCacheKey getAllAppAccountsServiceKey(long zaaid) {
        // The zaaid value is written twice, as "zaaid_zaaid" before the suffix.
        return new MemCacheKey(zaaid + "_" + zaaid + MemCacheSuffixConstants.APPACCOUNT_ALL_SERVICE_SUFFIX.getSuffix(), MemCacheSuffixConstants.APPACCOUNT_ALL_SERVICE_SUFFIX);
    }

    public static MemCacheKey getAllAccountsMemberForUser(long zaaid, long zuid) {
        return new MemCacheKey(zaaid + "_" + zuid + MemCacheSuffixConstants.APPACCOUNT_ALL_SERVICE_USER_SUFFIX.getSuffix(), MemCacheSuffixConstants.APPACCOUNT_ALL_SERVICE_USER_SUFFIX);
    }

    public static MemCacheKey getAppAccountsServiceKey(long zaaid, String sName) {
        return new MemCacheKey(zaaid + "_" + sName + MemCacheSuffixConstants.APPACCOUNT_SERVICE_SUFFIX.getSuffix(), MemCacheSuffixConstants.APPACCOUNT_SERVICE_SUFFIX);
    }

    public static MemCacheKey getAppAccountsServiceKeyForUser(long zaaid, long zuid, String sName) {
        return new MemCacheKey(zaaid + "_" + zuid + "_" + sName + MemCacheSuffixConstants.APPACCOUNT_SERVICE_USER_SUFFIX.getSuffix(), MemCacheSuffixConstants.APPACCOUNT_SERVICE_USER_SUFFIX);
    }

    public static MemCacheKey getAccountMemberListKey(long zaaid, String appName, int appMemberStaus) {
        return new MemCacheKey(zaaid + "_" + appName + "_" + appMemberStaus + MemCacheSuffixConstants.ACCOUNT_MEMBER_LIST_SUFFIX.getSuffix(), MemCacheSuffixConstants.ACCOUNT_MEMBER_LIST_SUFFIX);
    }

    /**
     * Uses the role-list suffix, not the one used by the three-argument form, and adds zarid as a
     * fourth segment.
     */
    public static MemCacheKey getAccountMemberListKey(long zaaid, String appName, int appMemberStatus, String zarid) {
        return new MemCacheKey(zaaid + "_" + appName + "_" + appMemberStatus + "_" + zarid + MemCacheSuffixConstants.ACCOUNT_MEMBER_ROLE_LIST_SUFFIX.getSuffix(), MemCacheSuffixConstants.ACCOUNT_MEMBER_ROLE_LIST_SUFFIX);
    }

    /**
     * Keeps a "_" between zuid and the suffix, unlike getUserPhotoInfo, which uses the same suffix
     * with two segments and no trailing separator.
     */
    public static MemCacheKey getUserLogoKey(String zuid) {
        return new MemCacheKey(zuid + "_" + MemCacheSuffixConstants.USER_LOGO_SUFFIX.getSuffix(), MemCacheSuffixConstants.USER_LOGO_SUFFIX);
    }

    public static MemCacheKey getUserPhotoInfo(String zaid, String zuid) {
        return new MemCacheKey(zaid + "_" + zuid + MemCacheSuffixConstants.USER_LOGO_SUFFIX.getSuffix(), MemCacheSuffixConstants.USER_LOGO_SUFFIX);
    }

    /**
     * Shares its suffix with the serviceType overload below. This one puts zaid first, while that
     * one puts the int serviceType first.
     */
    public static MemCacheKey getAppAccountByScreenNameKey(long zaid, String serviceName, String screenName) {
        return new MemCacheKey(zaid + "_" + serviceName + "_" + screenName + MemCacheSuffixConstants.APPACCOUNT_SCREENNAME_SUFFIX.getSuffix(), MemCacheSuffixConstants.APPACCOUNT_SCREENNAME_SUFFIX);
    }

    public static MemCacheKey getAppAccountByScreenNameKey(int serviceType, long zaid, String screenName) {
        return new MemCacheKey(serviceType + "_" + zaid + "_" + screenName + MemCacheSuffixConstants.APPACCOUNT_SCREENNAME_SUFFIX.getSuffix(), MemCacheSuffixConstants.APPACCOUNT_SCREENNAME_SUFFIX);
    }

    public static MemCacheKey getPartnerAccountKey(String domain) {
        return new MemCacheKey(domain + MemCacheSuffixConstants.PARTNER_ACCOUNT_SUFFIX.getSuffix(), MemCacheSuffixConstants.PARTNER_ACCOUNT_SUFFIX);
    }

    public static MemCacheKey getManagedDeviceKey(String mdmToken) {
        return new MemCacheKey(mdmToken + MemCacheSuffixConstants.MDMTOKEN_SUFFIX.getSuffix(), MemCacheSuffixConstants.MDMTOKEN_SUFFIX);
    }

    public static MemCacheKey getAppAccountInvitationForServiceKey(long zaaid, String emailId, String serviceName) {
        return new MemCacheKey(zaaid + "_" + emailId + "_" + serviceName + MemCacheSuffixConstants.APPACCOUNT_INVIATATION_SUFFIX.getSuffix(), MemCacheSuffixConstants.APPACCOUNT_INVIATATION_SUFFIX);
    }

    /**
     * @deprecated use {@link #getAppServiceInvitationKey(int, String, String)}
     */
    @Deprecated
    public static MemCacheKey getAppAccountInvitationForServiceKey(long zaaid, String emailId, int orgType) {
        // Delegates with the arguments reordered as orgType, the zaaid as text, then emailId. It
        // therefore yields the same key as calling the replacement directly.
        return getAppServiceInvitationKey(orgType, String.valueOf(zaaid), emailId);
    }

    public static MemCacheKey getAppAccountInvitationForServiceListKey(long zaaid, String serviceName) {
        return new MemCacheKey(zaaid + "_" + serviceName + MemCacheSuffixConstants.APPACCOUNT_INVIATATION_LIST_SUFFIX.getSuffix(), MemCacheSuffixConstants.APPACCOUNT_INVIATATION_LIST_SUFFIX);
    }

    public static MemCacheKey getAppAccountInvitationListKey(String zaaid, int orgType, int status) {
        // A status of -1 leaves out the status segment, giving the key for all statuses. For
        // example, zaaid "5", orgType 2, status -1 gives "5_2" plus the suffix, while status 3
        // gives "5_2_3" plus the suffix.
        String Selector = status != -1 ? "_" + status : "";
        return new MemCacheKey(zaaid + "_" + orgType + Selector + MemCacheSuffixConstants.APPACCOUNT_INVIATATION_LIST_SUFFIX.getSuffix(), MemCacheSuffixConstants.APPACCOUNT_INVIATATION_LIST_SUFFIX);
    }

    public static MemCacheKey getAppAccountInvitationListKey(long zaaid, String serviceName, int status) {
        // Same -1 rule as the String overload: status -1 omits the segment, and any other value
        // adds "_" and the status.
        String Selector = status != -1 ? "_" + status : "";
        return new MemCacheKey(zaaid + "_" + serviceName + Selector + MemCacheSuffixConstants.APPACCOUNT_INVIATATION_LIST_SUFFIX.getSuffix(), MemCacheSuffixConstants.APPACCOUNT_INVIATATION_LIST_SUFFIX);
    }

    /**
     * Shares the invitation-list suffix with the two overloads above, so only the order and count
     * of segments keep these keys apart.
     */
    public static MemCacheKey getAppAccountInvitationListKey(int orgType, String zaaid, int type) {
        return new MemCacheKey(orgType + "_" + zaaid + "_" + type + MemCacheSuffixConstants.APPACCOUNT_INVIATATION_LIST_SUFFIX.getSuffix(), MemCacheSuffixConstants.APPACCOUNT_INVIATATION_LIST_SUFFIX);
    }

    public static MemCacheKey getAppAccountLogoExistKey(long zaaid) {
        return new MemCacheKey(zaaid + MemCacheSuffixConstants.APPACCOUNT_LOGO_SUFFIX.getSuffix(), MemCacheSuffixConstants.APPACCOUNT_LOGO_SUFFIX);
    }

    public static MemCacheKey getAppAccountLogoKey(String zaaid) {
        return new MemCacheKey(zaaid + MemCacheSuffixConstants.APPACCOUNT_WITH_LOGO__SUFFIX.getSuffix(), MemCacheSuffixConstants.APPACCOUNT_WITH_LOGO__SUFFIX);
    }

    public static MemCacheKey getAppAccountWithServiceKey(long zaaid, String serviceName) {
        return new MemCacheKey(zaaid + "_" + serviceName + MemCacheSuffixConstants.APPACCOUNT_WITH_SERVICE_SUFFIX.getSuffix(), MemCacheSuffixConstants.APPACCOUNT_WITH_SERVICE_SUFFIX);
    }

    public static MemCacheKey getAllAppAccountWithServiceForAccount(String zaid, String serviceName) {
        return new MemCacheKey(zaid + "_" + serviceName + MemCacheSuffixConstants.ALL_APPACCOUNT_WITH_SERVICE_LIST_SUFFIX.getSuffix(), MemCacheSuffixConstants.ALL_APPACCOUNT_WITH_SERVICE_LIST_SUFFIX);
    }

    public static MemCacheKey getISCTicketUsageInfokey(String iscTicket) {
        return new MemCacheKey(iscTicket + MemCacheSuffixConstants.ISCTICKET_USAGE_INFO_SUFFIX.getSuffix(), MemCacheSuffixConstants.ISCTICKET_USAGE_INFO_SUFFIX);
    }

    public static MemCacheKey getExceptionThrottleKey(String key) {
        return new MemCacheKey(key + MemCacheSuffixConstants.OAUTH_EXCEPTION_THROTTLE_SUFFIX.getSuffix(), MemCacheSuffixConstants.OAUTH_EXCEPTION_THROTTLE_SUFFIX);
    }

    public static MemCacheKey getOAuthTokenKey(String oauthToken) {
        return new MemCacheKey(oauthToken + MemCacheSuffixConstants.OAUTHTOKEN_SUFFIX.getSuffix(), MemCacheSuffixConstants.OAUTHTOKEN_SUFFIX);
    }

    public static MemCacheKey getApiTokenKey(String apiToken) {
        return new MemCacheKey(apiToken + MemCacheSuffixConstants.APITOKEN_SUFFIX.getSuffix(), MemCacheSuffixConstants.APITOKEN_SUFFIX);
    }

    /**
     * Built from the key string alone, without passing a suffix constant as the other builders do.
     */
    public static MemCacheKey getApiTokenAuditKey(String apiToken, String serviceName) {
        return new MemCacheKey(apiToken + "_" + serviceName + MemCacheSuffixConstants.APITOKEN_AUDIT_SERVICE_SUFFIX.getSuffix());
    }

    public static MemCacheKey getOAuthTokenScopesKey(String oauthToken, String serviceName) {
        return new MemCacheKey(oauthToken + "_" + serviceName + MemCacheSuffixConstants.OAUTHTOKEN_SERVICE_SCOPES_SUFFIX.getSuffix(), MemCacheSuffixConstants.OAUTHTOKEN_SERVICE_SCOPES_SUFFIX);
    }

    public static MemCacheKey getApiTokenScopesKey(String apiToken, String serviceName) {
        return new MemCacheKey(apiToken + "_" + serviceName + MemCacheSuffixConstants.APITOKEN_SERVICE_SCOPES_SUFFIX.getSuffix(), MemCacheSuffixConstants.APITOKEN_SERVICE_SCOPES_SUFFIX);
    }

    public static MemCacheKey getOAuthACSTokenKey(String oauthToken, String pushType) {
        return new MemCacheKey(oauthToken + "_" + pushType + MemCacheSuffixConstants.OAUTHTOKEN_ACS_TOKEN_SUFFIX.getSuffix(), MemCacheSuffixConstants.OAUTHTOKEN_ACS_TOKEN_SUFFIX);
    }

    /**
     * Produces the same string as the two-argument overload called with an empty pushType: the
     * token, then "_", then the suffix.
     */
    public static MemCacheKey getOAuthACSTokenKey(String encRefToken) {
        return new MemCacheKey(encRefToken + "_" + MemCacheSuffixConstants.OAUTHTOKEN_ACS_TOKEN_SUFFIX.getSuffix(), MemCacheSuffixConstants.OAUTHTOKEN_ACS_TOKEN_SUFFIX);
    }

    public static MemCacheKey getOAuthServiceListKey(String oauthToken) {
        return new MemCacheKey(oauthToken + MemCacheSuffixConstants.OAUTHTOKEN_SERVICE_LIST_SUFFIX.getSuffix(), MemCacheSuffixConstants.OAUTHTOKEN_SERVICE_LIST_SUFFIX);
    }

    public static MemCacheKey getOAuthServiceListApiKey(String oauthToken) {
        return new MemCacheKey(oauthToken + MemCacheSuffixConstants.OAUTHTOKEN_SERVICE_LIST_API_SUFFIX.getSuffix(), MemCacheSuffixConstants.OAUTHTOKEN_SERVICE_LIST_API_SUFFIX);
    }

    public static MemCacheKey getOauthTokenTicketLastAccessedTimeKey(String clientID, String userID) {
        return new MemCacheKey(clientID + "_" + userID + MemCacheSuffixConstants.OAUTH_USAGE_TIME_SUFFIX.getSuffix(), MemCacheSuffixConstants.OAUTH_USAGE_TIME_SUFFIX);
    }

    public static MemCacheKey getOauthTokenOrgIdForServiceNew(String oauthToken, String serviceName) {
        return new MemCacheKey(oauthToken + "_" + serviceName + MemCacheSuffixConstants.OAUTH_TOKEN_ORG_ID_SERVICE_SUFFIX_NEW.getSuffix(), MemCacheSuffixConstants.OAUTH_TOKEN_ORG_ID_SERVICE_SUFFIX_NEW);
    }

    public static MemCacheKey getOauthTokenOrgIdForServiceNew(String oauthToken, String serviceName, OAuthOrgVO.OAuthOrgVOFormat format) {
        // A null or V1 format falls back to the two-argument key, so V1 entries are shared with
        // callers that pass no format.
        if (format == null || format == OAuthOrgVO.OAuthOrgVOFormat.V1) {
            return getOauthTokenOrgIdForServiceNew(oauthToken, serviceName);
        }
        // Any other format adds "_" and the enum constant name. For example, token "t", service
        // "s" and a format named V2 give "t_s_V2" plus the suffix.
        return new MemCacheKey(oauthToken + "_" + serviceName+"_" + format.name() + MemCacheSuffixConstants.OAUTH_TOKEN_ORG_ID_SERVICE_SUFFIX_NEW.getSuffix(), MemCacheSuffixConstants.OAUTH_TOKEN_ORG_ID_SERVICE_SUFFIX_NEW);
    }

    public static MemCacheKey getApiTokenOrgIdForServiceNew(String apikey, String serviceName) {
        return new MemCacheKey(apikey + "_" + serviceName + MemCacheSuffixConstants.API_TOKEN_ORG_ID_SERVICE_SUFFIX.getSuffix(), MemCacheSuffixConstants.API_TOKEN_ORG_ID_SERVICE_SUFFIX);
    }

    public static MemCacheKey getOAuthTokenIPListKey(String oauthToken) {
        return new MemCacheKey(oauthToken + MemCacheSuffixConstants.OAUTHTOKEN_IP_LIST_SUFFIX.getSuffix(), MemCacheSuffixConstants.OAUTHTOKEN_IP_LIST_SUFFIX);
    }

    public static MemCacheKey getOAuthTokenAuthorizedDeviceKey(String oauthToken) {
        return new MemCacheKey(oauthToken + MemCacheSuffixConstants.OAUTHTOKEN_AUTHORIZED_DEVICE.getSuffix(), MemCacheSuffixConstants.OAUTHTOKEN_AUTHORIZED_DEVICE);
    }


    public static MemCacheKey getJWKIssuerKey(String issuer) {
        return new MemCacheKey(issuer + MemCacheSuffixConstants.JWK_ISSUER.getSuffix(), MemCacheSuffixConstants.JWK_ISSUER);
    }

    public static MemCacheKey getJWKPublicKeyCacheKey(String kid) {
        return new MemCacheKey(kid + MemCacheSuffixConstants.JWK_PUBLIC_KEY.getSuffix(), MemCacheSuffixConstants.JWK_PUBLIC_KEY);
    }

    public static MemCacheKey getJTIIDValidKey(String jwtId) {
        return new MemCacheKey(jwtId + MemCacheSuffixConstants.JTI_ID_VALID_KEY.getSuffix(), MemCacheSuffixConstants.JTI_ID_VALID_KEY);
    }

    public static MemCacheKey getJWTIDAuditKey(String jwtId) {
        return new MemCacheKey(jwtId + MemCacheSuffixConstants.JTI_ID_AUDIT_KEY.getSuffix(), MemCacheSuffixConstants.JTI_ID_AUDIT_KEY);
    }

    public static MemCacheKey getOAuthMobileSessionVerifiedStatus(String refreshToken) {
        return new MemCacheKey(refreshToken + MemCacheSuffixConstants.OAUTH_MOBILE_SESSION_VERIFY.getSuffix(), MemCacheSuffixConstants.OAUTH_MOBILE_SESSION_VERIFY);
    }

    public static MemCacheKey getOAuthMobileAppVerifiedStatus(String refreshToken) {
        return new MemCacheKey(refreshToken + MemCacheSuffixConstants.OAUTH_MOBILE_APP_VERIFY.getSuffix(), MemCacheSuffixConstants.OAUTH_MOBILE_APP_VERIFY);
    }

}
