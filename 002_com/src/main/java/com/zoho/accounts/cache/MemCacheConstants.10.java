package com.zoho.accounts.cache;

import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.PolicyUser;
import com.adventnet.iam.Ticket;
import com.zoho.resource.util.RESTUtil;

/*
 * Static factory methods that build MemCacheKey objects for many cache entries. Each key
 * is made from identifiers joined with underscores, followed by the suffix of a
 * MemCacheSuffixConstants value.
 */
public enum MemCacheConstants
{
	;

	/**
	 * The session id is followed directly by the suffix, so any change to the suffix text moves
	 * every QR sign-in entry.
	 */
	public static MemCacheKey getQRCodeSigninKey( String sessionId )
	{
		return new MemCacheKey( sessionId+MemCacheSuffixConstants.QR_SIGNIN.getSuffix(), MemCacheSuffixConstants.QR_SIGNIN );
	}

	public static MemCacheKey getAppServiecTempAccessKey( int orgType, long zsoid )
	{
		// Ints and longs are written in decimal: org type 2 and zsoid 100 give "2_100" followed by
		// the suffix, with no "_" before it.
		return new MemCacheKey( orgType+"_"+zsoid+MemCacheSuffixConstants.SERVICEORG_TEMP_ACCESS.getSuffix(), MemCacheSuffixConstants.SERVICEORG_TEMP_ACCESS );
	}
  
	public static MemCacheKey getPortalFederatedLoginDigestKey( String digest )
	{
		return new MemCacheKey( digest+MemCacheSuffixConstants.PORTAL_FEDERATION_LOGIN_DIGEST.getSuffix(), MemCacheSuffixConstants.PORTAL_FEDERATION_LOGIN_DIGEST );
	}
	
	/**
	 * Ids are joined with "_" exactly as given. A null id is written as "null" rather than
	 * failing. An id that itself contains "_" can give the same key as another split, so
	 * ("a_b","c") and ("a","b_c") both give "a_b_c_" plus the suffix.
	 */
	public static MemCacheKey getPortalConfigurationKey( String zaid, String configName )
	{
		// This key puts "_" before the suffix: zaid "5" and config "x" give "5_x_" plus the
		// suffix. Other builders, such as getEnabledFederatedIDPsKey, append the suffix directly.
		// Changing the separator changes the key, so existing entries would no longer be found.
		return new MemCacheKey( zaid+"_"+configName+"_"+MemCacheSuffixConstants.PORTAL_CONFIGURATION_SUFFIX.getSuffix(), MemCacheSuffixConstants.PORTAL_CONFIGURATION_SUFFIX );
	}
	
    public static MemCacheKey getPortalFederatedDetailsKey( String zaid, int type )
    {
        return new MemCacheKey( zaid+"_"+type+"_"+MemCacheSuffixConstants.PORTAL_FEDERATED_DETAILS.getSuffix(), MemCacheSuffixConstants.PORTAL_FEDERATED_DETAILS );
    }

	public static MemCacheKey getEnabledFederatedIDPsKey( String zaid )
	{
		return new MemCacheKey( zaid+MemCacheSuffixConstants.PORTAL_ENABLED_FEDERATED_IDPS_SUFFIX.getSuffix(), MemCacheSuffixConstants.PORTAL_ENABLED_FEDERATED_IDPS_SUFFIX );
	}

	public static MemCacheKey getAppAccountRebrandKey( String zaaid, String rebrandKey )
	{
		return new MemCacheKey( zaaid+"_"+rebrandKey+"_"+MemCacheSuffixConstants.APPACCOUNT_REBRAND_SUFFIX.getSuffix(), MemCacheSuffixConstants.APPACCOUNT_REBRAND_SUFFIX );
	}

	public static MemCacheKey getMobileNumberUseCaseRetryKey( String zuid, String mobileNo, String useCase )
	{
		// Zuid, mobile number and use case are joined with "_", and the suffix follows the use
		// case with no separator. For example, ("1","99","otp") gives "1_99_otp" plus the suffix.
		return new MemCacheKey( zuid+"_"+mobileNo+"_"+useCase+MemCacheSuffixConstants.MOBILE_USECASE_RETRY_SUFFIX.getSuffix(), MemCacheSuffixConstants.MOBILE_USECASE_RETRY_SUFFIX );
	}

	/**
	 * The read-only variant is chosen whenever RESTUtil reports read-only mode, and the check runs
	 * on every call.
	 */
	public static MemCacheConstants getOptionalPool()
    {
		if(RESTUtil.isReadOnlyMode())
		{
			return OPTIONAL_POOL_RO;
		}
		else
		{
			return OPTIONAL_POOL;
		}
    }
	
	/**
	 * This uses the same org-type-then-id layout as getAppServiecTempAccessKey, and only the
	 * suffix keeps the two keys apart.
	 */
	public static MemCacheKey getServiceOrgSubZsoidsKey(int orgType, long productionZsoid)
	{
		return new MemCacheKey( orgType+"_"+productionZsoid+MemCacheSuffixConstants.SERVICEORG_SUB_ZSOIDS_SUFFIX.getSuffix(), MemCacheSuffixConstants.SERVICEORG_SUB_ZSOIDS_SUFFIX);
	}
	
	/**
	 * The close-account builders below all take one request id followed by "_" and differ only in
	 * their suffix. A new one needs its own suffix, or it would share an entry with an existing
	 * builder.
	 */
	public static MemCacheKey getCloseAccountRequestInfo(String reqId){
		return new MemCacheKey( reqId+"_"+MemCacheSuffixConstants.CLOSEACCOUNT_INFO.getSuffix(), MemCacheSuffixConstants.CLOSEACCOUNT_INFO);
	}
	
	public static MemCacheKey getCloseAccountUserDetails(String reqId){
		return new MemCacheKey( reqId+"_"+MemCacheSuffixConstants.CLOSEACCOUNT_USERS.getSuffix(), MemCacheSuffixConstants.CLOSEACCOUNT_USERS);
	}
	public static MemCacheKey getBundleClosurePreCheckInfo(int orgType, String zaaid){
		return new MemCacheKey( orgType+"_"+zaaid+MemCacheSuffixConstants.BUNDLE_CLOSURE_PRECHECK_INFO.getSuffix(), MemCacheSuffixConstants.BUNDLE_CLOSURE_PRECHECK_INFO);
	}
	public static MemCacheKey getCloseAccountServiceDetails(String reqId){
		return new MemCacheKey( reqId+"_"+MemCacheSuffixConstants.CLOSEACCOUNT_SERVICES.getSuffix(), MemCacheSuffixConstants.CLOSEACCOUNT_SERVICES);
	}
	
	public static MemCacheKey getCloseAccountServiceOrgsInfo(String reqId){
		return new MemCacheKey( reqId+"_"+MemCacheSuffixConstants.CLOSEACCOUNT_SERVICE_ORGS.getSuffix(), MemCacheSuffixConstants.CLOSEACCOUNT_SERVICE_ORGS);
	}
	
	public static MemCacheKey getCloseAccountSubscriptionDetails(String reqId){
		return new MemCacheKey( reqId+"_"+MemCacheSuffixConstants.CLOSEACCOUNT_SUBSCRIPTIONS.getSuffix(), MemCacheSuffixConstants.CLOSEACCOUNT_SUBSCRIPTIONS);
	}
	public static MemCacheKey getAccountsToCloseDetails(String reqId){
		return new MemCacheKey( reqId+"_"+MemCacheSuffixConstants.CLOSEACCOUNT_SERVICES_TO_CLOSE.getSuffix(), MemCacheSuffixConstants.CLOSEACCOUNT_SERVICES_TO_CLOSE);
	}
	
	public static MemCacheKey getAccountsToCloseList(String reqId){
		return new MemCacheKey( reqId+"_"+MemCacheSuffixConstants.CLOSEACCOUNT_ORGS_TO_CLOSE.getSuffix(), MemCacheSuffixConstants.CLOSEACCOUNT_ORGS_TO_CLOSE);
	}

	/**
	 * For zid "9" the layout is "9_" plus the suffix. The members variants differ from the account
	 * variants only by suffix.
	 */
	public static MemCacheKey getPreCloseAccountCheckResponseKey(String zid)
	{
		return new MemCacheKey(zid+ "_" + MemCacheSuffixConstants.CLOSEACCOUNT_PRE_CHECK.getSuffix(), MemCacheSuffixConstants.CLOSEACCOUNT_PRE_CHECK);
	}
	
	public static MemCacheKey getPreCloseMembersCheckResponseKey(String zid)
	{
		return new MemCacheKey(zid+ "_" + MemCacheSuffixConstants.CLOSEMEMBERS_PRE_CHECK.getSuffix(), MemCacheSuffixConstants.CLOSEMEMBERS_PRE_CHECK);
	}	
	
	public static MemCacheKey getCloseAccountResponseKey(String zid)
	{
		return new MemCacheKey(zid+ "_" + MemCacheSuffixConstants.CLOSEACCOUNT.getSuffix(), MemCacheSuffixConstants.CLOSEACCOUNT);
	}
	
	public static MemCacheKey getCloseMembersResponseKey(String zid)
	{
		return new MemCacheKey(zid+ "_" + MemCacheSuffixConstants.CLOSEMEMBERS.getSuffix(), MemCacheSuffixConstants.CLOSEMEMBERS);
	}

	public static MemCacheKey getDeleteAccountResponseKey(String zid)
	{
		return new MemCacheKey(zid+ "_" + MemCacheSuffixConstants.DELETEACCOUNT.getSuffix(), MemCacheSuffixConstants.DELETEACCOUNT);
	}

	public static MemCacheKey getDeleteMembersResponseKey(String zid)
	{
		return new MemCacheKey(zid+ "_" + MemCacheSuffixConstants.DELETEMEMBERS.getSuffix(), MemCacheSuffixConstants.DELETEMEMBERS);
	}
	public static MemCacheKey getPushTokenKey( String zuid,String tempToken )
	{
		return new MemCacheKey( zuid+"_"+tempToken+"_"+MemCacheSuffixConstants.PUSH_TOKEN_SUFFIX.getSuffix(), MemCacheSuffixConstants.PUSH_TOKEN_SUFFIX);
	}

	public static MemCacheKey getReauthTempDataKey()
	{
		// getCurrentSessionKey can return null, and then this method returns null, so callers must
		// check the result before using it.
		String key = getCurrentSessionKey(IAMUtil.getCurrentTokenType());
		if(key == null)
		{
			return null;
		}
		// The suffix constant itself is appended here, not its getSuffix() value, so the key text
		// follows the constant's string form. The String overload below builds the same text, so
		// both reach the same entry for one session key.
		return new MemCacheKey(key+MemCacheSuffixConstants.USER_REAUTH_TEMP_DATA, MemCacheSuffixConstants.USER_REAUTH_TEMP_DATA);
	}
	public static MemCacheKey getReauthTempDataKey(String key) {
		return new MemCacheKey(key+MemCacheSuffixConstants.USER_REAUTH_TEMP_DATA, MemCacheSuffixConstants.USER_REAUTH_TEMP_DATA);
	}
	
	public static MemCacheKey getZOIDOrgKey( String key )
	{
		return new MemCacheKey( key+"_"+MemCacheSuffixConstants.ZOID_ORG_STATS.getSuffix(), MemCacheSuffixConstants.ZOID_ORG_STATS );
	}

	public static MemCacheKey getRoutingPolicyKey(String zaid,String policyId)
	{
		return new MemCacheKey( zaid+"_"+policyId+"_"+MemCacheSuffixConstants.ROUTING_POLICY.getSuffix(), MemCacheSuffixConstants.ROUTING_POLICY );
	}

	@Deprecated()
	public static MemCacheKey getRoutingPolicyUserListKey(String zaid,String policyId)
	{
		return new MemCacheKey( zaid+"_"+policyId+"_"+MemCacheSuffixConstants.ROUTING_POLICY_USER_LIST.getSuffix(), MemCacheSuffixConstants.ROUTING_POLICY_USER_LIST );
	}

	public static MemCacheKey getSAMLAuthenticationKey(String zaid,String samlId)
	{
		return new MemCacheKey( zaid+"_"+samlId+"_"+MemCacheSuffixConstants.SAML_AUTHENTICATION.getSuffix(), MemCacheSuffixConstants.SAML_AUTHENTICATION );
	}

	public static MemCacheKey getSAMLAuthenticationListKey(String zaid)
	{
		return new MemCacheKey( zaid+"_"+MemCacheSuffixConstants.SAML_AUTHENTICATION_LIST.getSuffix(), MemCacheSuffixConstants.SAML_AUTHENTICATION_LIST );
	}

	public static MemCacheKey getJWTAuthenticationKey(String zaid,String jwt)
	{
		return new MemCacheKey( zaid+"_"+jwt+"_"+MemCacheSuffixConstants.JWT_AUTHENTICATION.getSuffix(), MemCacheSuffixConstants.JWT_AUTHENTICATION );
	}

	public static MemCacheKey getJWTAuthenticationListKey(String zaid)
	{
		return new MemCacheKey( zaid+"_"+MemCacheSuffixConstants.JWT_AUTHENTICATION_LIST.getSuffix(), MemCacheSuffixConstants.JWT_AUTHENTICATION_LIST );
	}

	public static MemCacheKey getSAMLAttributeKey(String zaid, String samlId)
	{
		return new MemCacheKey( zaid+"_"+samlId+"_"+MemCacheSuffixConstants.SAML_ATTRS.getSuffix(), MemCacheSuffixConstants.SAML_ATTRS );
	}

	public static MemCacheKey getRequestParamKey(String zaid,int authMode,String authId)
	{
		// The int auth mode sits between the two string ids: ("5", 1, "abc") gives "5_1_abc_" plus
		// the suffix.
		return new MemCacheKey( zaid+"_"+authMode+"_"+authId+"_"+MemCacheSuffixConstants.REQUEST_PARAMS.getSuffix(), MemCacheSuffixConstants.REQUEST_PARAMS );
	}
	
	public static MemCacheKey getOIDCAuthenticationKey(String zaid,String oidcId)
	{
		return new MemCacheKey( zaid+"_"+oidcId+"_"+MemCacheSuffixConstants.OIDC_AUTHENTICATION.getSuffix(), MemCacheSuffixConstants.OIDC_AUTHENTICATION );
	}
	
	public static MemCacheKey getOIDCAuthenticationListKey(String zaid)
	{
		return new MemCacheKey( zaid+"_"+MemCacheSuffixConstants.OIDC_AUTHENTICATION_LIST.getSuffix(), MemCacheSuffixConstants.OIDC_AUTHENTICATION_LIST );
	}

	public static MemCacheKey getOIDCAttributesKey(String zaid,String oidcId)
	{
		return new MemCacheKey( zaid+"_"+oidcId+"_"+MemCacheSuffixConstants.OIDC_ATTRS.getSuffix(), MemCacheSuffixConstants.OIDC_ATTRS );
	}

	public static MemCacheKey getIdentityProviderKey(String zaid)
	{
		return new MemCacheKey( zaid+"_"+MemCacheSuffixConstants.IDENTITY_PROVIDER_APPS.getSuffix(), MemCacheSuffixConstants.IDENTITY_PROVIDER_APPS );
	}

	public static MemCacheKey getConditionalPolicyKey(String zaid,String policyId)
	{
		return new MemCacheKey( zaid+"_"+policyId+"_"+MemCacheSuffixConstants.CONDITIONAL_POLICY.getSuffix(), MemCacheSuffixConstants.CONDITIONAL_POLICY );
	}

	public static MemCacheKey getAuthPolicyModifiedTimeKey(String zaid)
	{
		return new MemCacheKey( zaid+"_"+MemCacheSuffixConstants.AUTH_POLICY_MODIFIED_TIME.getSuffix(), MemCacheSuffixConstants.AUTH_POLICY_MODIFIED_TIME );
	}

	public static MemCacheKey getAuthPolicyOrderKey(String zaid)
	{
		return new MemCacheKey(zaid+"_"+MemCacheSuffixConstants.AUTH_POLICY_ORDER.getSuffix(), MemCacheSuffixConstants.AUTH_POLICY_ORDER);
	}

	public static MemCacheKey getOrgContactOrderIdsKey(String zaid)
	{
		return new MemCacheKey(zaid+"_"+MemCacheSuffixConstants.ORG_CONTACT_IDS.getSuffix(), MemCacheSuffixConstants.ORG_CONTACT_IDS);
	}

	public static MemCacheKey getOrgContactDetailMapKey(String zaid)
	{
		return new MemCacheKey(zaid+"_"+MemCacheSuffixConstants.ORG_CONTACT.getSuffix(), MemCacheSuffixConstants.ORG_CONTACT);
	}
	public static MemCacheKey getOrgContactDetailKey(String contactId,String contactType)
	{
		// This key carries no suffix and no suffix constant: contact "7" of type "admin" gives
		// just "7_admin".
		return new MemCacheKey(contactId+"_"+contactType);
	}

	@Deprecated
	public static MemCacheKey getConditionalPolicyUserListKey(String zaid,String policyId)
	{
		return new MemCacheKey( zaid+"_"+policyId+"_"+MemCacheSuffixConstants.CONDITIONAL_POLICY_USER_LIST.getSuffix(), MemCacheSuffixConstants.CONDITIONAL_POLICY_USER_LIST );
	}

	public static MemCacheKey getPolicyUserListKey(String zaid,String policyId, PolicyUser.UserType type)
	{
		// type.getType() is called directly, so a null type throws NullPointerException, while
		// null string ids just become "null". For example, ("5","p1") with a type whose getType()
		// is "U" gives "5_p1_U_" plus the suffix.
		return new MemCacheKey( zaid+"_"+policyId+"_"+type.getType()+"_"+MemCacheSuffixConstants.POLICY_USER_LIST.getSuffix(), MemCacheSuffixConstants.POLICY_USER_LIST );
	}

	public static MemCacheKey getIPAddressListKey(String zaid)
	{
		return new MemCacheKey( zaid+"_"+MemCacheSuffixConstants.IP_ADDRESS_LIST.getSuffix(), MemCacheSuffixConstants.IP_ADDRESS_LIST);
	}
	public static MemCacheKey getIPAddressIteratableKey(String zaid)
	{
		return new MemCacheKey( zaid+"_"+MemCacheSuffixConstants.IP_ADDRESS_ITERATABLE.getSuffix(), MemCacheSuffixConstants.IP_ADDRESS_ITERATABLE);
	}
	@Deprecated
	public static MemCacheKey getIPAddressKey(String zaid,String ipId)
	{
		return new MemCacheKey( zaid+"_"+ipId+"_"+MemCacheSuffixConstants.IP_ADDRESS.getSuffix(), MemCacheSuffixConstants.IP_ADDRESS );
	}
	
	public static MemCacheKey getIPAddressMapKey(String zaid)
	{
		return new MemCacheKey( zaid+MemCacheSuffixConstants.IP_ADDRESS_MAP.getSuffix(), MemCacheSuffixConstants.IP_ADDRESS_MAP );
	}

	public static MemCacheKey getRoutingPolicyPriorityKey(String zuid)
	{
		return new MemCacheKey( zuid+"_"+MemCacheSuffixConstants.ROUTING_POLICY_PRIORITY.getSuffix(), MemCacheSuffixConstants.ROUTING_POLICY_PRIORITY );
	}

	public static MemCacheKey getAllowedConditionListKey(String zuid)
	{
		return new MemCacheKey( zuid+"_"+MemCacheSuffixConstants.ALLOWED_CONDITIONAL_POLICY_LIST.getSuffix(), MemCacheSuffixConstants.ALLOWED_CONDITIONAL_POLICY_LIST );
	}
	
	public static MemCacheKey getCurrentUserSSOKitTempDataKey()
	{
		String key = getCurrentSessionKey(IAMUtil.getCurrentTokenType());
		if(key == null)
		{
			return null;
		}
		return new MemCacheKey(key+MemCacheSuffixConstants.SSOKIT_TEMP_TOKEN_DATA.getSuffix());
	}
		
	/**
	 * This builds exactly the same key as getCurrentUserSSOKitTempDataKey, so both methods read
	 * and write one entry.
	 */
	public static MemCacheKey getCurrentUserSSOKitTempDataKeyForWebsession()
	{
		String key = getCurrentSessionKey(IAMUtil.getCurrentTokenType());
		if(key == null)
		{
			return null;
		}
		return new MemCacheKey(key+MemCacheSuffixConstants.SSOKIT_TEMP_TOKEN_DATA.getSuffix());
	}
	
	public static MemCacheKey getCurrentUserReauthDataKey()
	{
		String key = getCurrentSessionKey(IAMUtil.getCurrentTokenType());
		if(key == null)
		{
			return null;
		}
		// Only this reauth-data builder passes the suffix constant as the second argument. The
		// String and Ticket overloads build the same text without it.
		return new MemCacheKey(key+MemCacheSuffixConstants.USER_REAUTH_SESSION_DATA.getSuffix(), MemCacheSuffixConstants.USER_REAUTH_SESSION_DATA);
	}
	public static MemCacheKey getCurrentUserReauthDataKey(String key) {
		
		if(key == null)
		{
			return null;
		}
		// This produces the same key text as the no-argument overload but without the suffix
		// constant as a second argument. A null key returns null instead of a key starting with
		// "null".
		return new MemCacheKey(key+MemCacheSuffixConstants.USER_REAUTH_SESSION_DATA.getSuffix());
	}
	public static MemCacheKey getPortalScheduledJobsDataKey(String jobId)
	{
		return new MemCacheKey(jobId+MemCacheSuffixConstants.PORTAL_SCHEDULED_JOBS_DATA.getSuffix(), MemCacheSuffixConstants.PORTAL_SCHEDULED_JOBS_DATA);
	}

	public static MemCacheKey getManagedDevicesListKey(String zoid)
	{
		return new MemCacheKey(zoid+MemCacheSuffixConstants.MANAGED_DEVICES_LIST_SUFFIX.getSuffix(), MemCacheSuffixConstants.MANAGED_DEVICES_LIST_SUFFIX);
	}
	
	public static MemCacheKey getCurrentUserReauthDataKeyWithTicket(Ticket ticket)
	{
		String key = null;

		if(ticket != null)
		{
			// For example, zuid 42 and session id "s1" give "42_s1" followed by the reauth session
			// suffix.
			key = ticket.getZuid()+"_"+ticket.getSessionUniqueID();
		}

		// This is true only when ticket is null, because string concatenation never yields null.
		if(key == null)
		{
			return null;
		}
		return new MemCacheKey(key+MemCacheSuffixConstants.USER_REAUTH_SESSION_DATA.getSuffix());
	}
	
	public static MemCacheKey getConditionalAccessLiteKey(String zaid,String conditionalId)
	{
		return new MemCacheKey( zaid+"_"+conditionalId+"_"+MemCacheSuffixConstants.CONDITIONAL_ACCESS_LITE.getSuffix(), MemCacheSuffixConstants.CONDITIONAL_ACCESS_LITE );
	}

	public static MemCacheKey getUserGeoFencingStatusMapKey(String zuid)
	{
		return new MemCacheKey(zuid+MemCacheSuffixConstants.USER_GEOLOCATION_STATUS_SUFFIX.getSuffix(), MemCacheSuffixConstants.USER_GEOLOCATION_STATUS_SUFFIX);
	}

    public static MemCacheKey getUserGeoFencingStatusMapKeyV1(String zuid)
    {
        return new MemCacheKey(zuid+MemCacheSuffixConstants.USER_GEOLOCATION_STATUS_SUFFIX_V1.getSuffix(), MemCacheSuffixConstants.USER_GEOLOCATION_STATUS_SUFFIX_V1);
    }

}
