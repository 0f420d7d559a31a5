package com.zoho.accounts.cache;

/**
 * Enum with no constants, so it cannot be instantiated and only holds static key builders. Each
 * builder joins its parts with "_" and appends the suffix from the matching
 * MemCacheSuffixConstants entry. Changing a separator or the order of parts yields a different key
 * string from the one existing entries were stored under.
 */
public enum MemCacheConstants {
	;
	
	/**
	 * Key is clientId, "_", versionId, then the suffix. A null string part is written as "null"
	 * rather than failing.
	 */
	public static MemCacheKey getOAuthVersionStatusKey(String clientId, String versionId) {
		return new MemCacheKey(clientId + "_" + versionId + MemCacheSuffixConstants.OAUTH_CLIENT_VERSION_STATUS_SUFFIX.getSuffix(), MemCacheSuffixConstants.OAUTH_CLIENT_VERSION_STATUS_SUFFIX);
	}
	
	public static MemCacheKey getOAuthServiceVsVersionScpKey(String clientId, String versionId) {
		return new MemCacheKey(clientId + "_" + versionId + MemCacheSuffixConstants.OAUTH_SERVICE_VS_CLIENT_VERSION_SCOPES_SUFFIX.getSuffix(), MemCacheSuffixConstants.OAUTH_SERVICE_VS_CLIENT_VERSION_SCOPES_SUFFIX);
	}
	
	public static MemCacheKey getInvitedUserDetailsKey(String emailId,int org_type) {
		return new MemCacheKey(emailId + "_" + org_type + MemCacheSuffixConstants.INVITED_USER_ORG_DETAILS_SUFFIX.getSuffix(), MemCacheSuffixConstants.INVITED_USER_ORG_DETAILS_SUFFIX);
	}
	
	/**
	 * Numbers are joined as decimal text: orgType 1, orgId 500 and status 0 give "1_500_0" plus
	 * the suffix.
	 */
	public static MemCacheKey getAllInvitedUserDetailsKey(int orgType,long orgId,int status) {
		return new MemCacheKey(orgType + "_" + orgId+ "_" +status+ MemCacheSuffixConstants.ALL_INVITED_USER_DETAILS_SUFFIX.getSuffix(), MemCacheSuffixConstants.ALL_INVITED_USER_DETAILS_SUFFIX);
	}
	
	public static MemCacheKey getInvitedUserDetailsKey(int orgType,long orgId,String emailId) {
		return new MemCacheKey(orgType + "_" + orgId+ "_" +emailId+ MemCacheSuffixConstants.INVITED_USER_DETAILS_SUFFIX.getSuffix(), MemCacheSuffixConstants.INVITED_USER_DETAILS_SUFFIX);
	}
	
	public static MemCacheKey getPhoneIdkey(String phoneNo) {
		return new MemCacheKey(phoneNo+MemCacheSuffixConstants.PHONE_ID_SUFFIX.getSuffix(), MemCacheSuffixConstants.PHONE_ID_SUFFIX);
	}
	
	public static MemCacheKey getMobileThresholdkey(String phoneNo,int smsType) {
		return new MemCacheKey(phoneNo+"_"+smsType+MemCacheSuffixConstants.MOBILE_THRESHOLD_SUFFIX.getSuffix(), MemCacheSuffixConstants.MOBILE_THRESHOLD_SUFFIX);
	}
	
	public static MemCacheKey getMailThresholdkey(String emailId,String mType) {
		return new MemCacheKey(emailId+"_"+mType+MemCacheSuffixConstants.EMAIL_THRESHOLD_SUFFIX.getSuffix(), MemCacheSuffixConstants.EMAIL_THRESHOLD_SUFFIX);
	}
	
	public static MemCacheKey getZuidTFAThresholdkey(String zuid,int smsType) {
		return new MemCacheKey(zuid+"_"+smsType+MemCacheSuffixConstants.ZUID_TFA_THRESHOLD_SUFFIX.getSuffix(), MemCacheSuffixConstants.ZUID_TFA_THRESHOLD_SUFFIX);
	}
	
	public static MemCacheKey getUserMobilekey(String mobileNo) {
		return new MemCacheKey(mobileNo+MemCacheSuffixConstants.USER_MOBILE_SUFFIX.getSuffix(), MemCacheSuffixConstants.USER_MOBILE_SUFFIX);
	}
	
	public static MemCacheKey getUserPhonekey(String zuid) {
		return new MemCacheKey(zuid+MemCacheSuffixConstants.USER_PHONE_SUFFIX.getSuffix(),MemCacheSuffixConstants.USER_PHONE_SUFFIX);
	}
	
	/**
	 * The long zaaid is turned into decimal text: 7 gives "7" plus the suffix.
	 */
	public static MemCacheKey getAppAccountPolicyKey(long zaaid) {
		return new MemCacheKey(zaaid + MemCacheSuffixConstants.APPACCCOUNT_POLICY_SUFFIX.getSuffix(),MemCacheSuffixConstants.APPACCCOUNT_POLICY_SUFFIX);
	}
	
	public static MemCacheKey getMfaAuditId(String tmpTicket) {
		return new MemCacheKey(tmpTicket + MemCacheSuffixConstants.MFA_AUDIT_SUFFIX.getSuffix(), MemCacheSuffixConstants.MFA_AUDIT_SUFFIX);
	}
		
	public static MemCacheKey getAzureResponseKey(long zuid,String emailId) {
		return new MemCacheKey(zuid + "_" + emailId + MemCacheSuffixConstants.AZURE_RESPONSE_SUFFIX.getSuffix(), MemCacheSuffixConstants.AZURE_RESPONSE_SUFFIX);
	}
	
	public static MemCacheKey getFederatedSigninTokenKey(String zuid,String emailId,int idp) {
		return new MemCacheKey(zuid + "_" + emailId + "_" + idp + MemCacheSuffixConstants.FEDERATED_SIGNIN_TOKEN_SUFFIX.getSuffix(), MemCacheSuffixConstants.FEDERATED_SIGNIN_TOKEN_SUFFIX);
	}
	
	public static MemCacheKey getTokenPairCookieValueKey(String cookieValue) {
		return new MemCacheKey(cookieValue + MemCacheSuffixConstants.TOKENPAIR_COOKIE_SUFFIX.getSuffix(), MemCacheSuffixConstants.TOKENPAIR_COOKIE_SUFFIX);
	}
	
	/**
	 * apiKey is lowercased with the default locale, so differently cased ids reach the same entry.
	 * A null apiKey throws NullPointerException.
	 */
	public static MemCacheKey getOAuthClientZidKey(String apiKey) {
		return new MemCacheKey(apiKey.toLowerCase() + MemCacheSuffixConstants.OAUTH_CLIENTID_CLIENTZID_API_SUFFIX.getSuffix(), MemCacheSuffixConstants.OAUTH_CLIENTID_CLIENTZID_API_SUFFIX);
	}
	
	/**
	 * Uses the one-argument MemCacheKey constructor, so unlike most builders here no suffix
	 * constant is passed alongside the key string.
	 */
	public static MemCacheKey getOAuthClientKey(String clientId) {
		return new MemCacheKey(clientId + MemCacheSuffixConstants.OAUTH_CLIENT_SUFFIX.getSuffix());
	}
	
	/**
	 * Also uses the one-argument constructor. serviceName is lowercased, so "ABC" and "abc" share
	 * a key. A null serviceName throws NullPointerException, while a null clientZid is written as
	 * "null".
	 */
	public static MemCacheKey getInternalOAuthClientScopesKey(String clientZid, String serviceName) {
		return new MemCacheKey(clientZid + "_" +  serviceName.toLowerCase() + MemCacheSuffixConstants.OAUTH_INTERNALCLIENT_SERVICESCOPE_SUFFIX.getSuffix());
	}	

	public static MemCacheKey getOAuthProjectKey(String projectId) {
		return new MemCacheKey(projectId + MemCacheSuffixConstants.OAUTH_PROJECT_SUFFIX.getSuffix(), MemCacheSuffixConstants.OAUTH_PROJECT_SUFFIX);
	}

	/**
	 * Unlike most builders, a "_" sits before the suffix: zuid "123" gives "123_" followed by the
	 * suffix.
	 */
	public static MemCacheKey getPwdHashV1Key(String zuid) {
		return new MemCacheKey(zuid +"_"+ MemCacheSuffixConstants.MAILCLIENT_USER_PWD_HASH_V1_SUFFIX.getSuffix(), MemCacheSuffixConstants.MAILCLIENT_USER_PWD_HASH_V1_SUFFIX);
	}

	/**
	 * Keeps the same "zuid_" plus suffix layout but uses a different suffix constant, so its keys
	 * never coincide with those from getPwdHashV1Key.
	 */
	@Deprecated
	public static MemCacheKey getPwdHashKey(String zuid) {
		return new MemCacheKey(zuid +"_"+ MemCacheSuffixConstants.MAILCLIENT_USER_PWD_HASH_SUFFIX.getSuffix(), MemCacheSuffixConstants.MAILCLIENT_USER_PWD_HASH_SUFFIX);
	}

	/**
	 * The boolean is written as "true" or "false": zuid "42" with status true gives "42_true_"
	 * followed by the suffix, so each status value has its own entry.
	 */
	public static MemCacheKey getUserAccessedIpListKey(String zuid, boolean status) {
		return new MemCacheKey(zuid + "_" + status + "_"+ MemCacheSuffixConstants.MAILCLIENT_USER_ACCESS_IP_SUFFIX.getSuffix(), MemCacheSuffixConstants.MAILCLIENT_USER_ACCESS_IP_SUFFIX);
	}

	@Deprecated
	public static MemCacheKey getUserMailFetchFailureCount(String zuid) {
		return new MemCacheKey(zuid + "_" + MemCacheSuffixConstants.MAILCLIENT_USER_FAILURE_COUNT_SUFFIX.getSuffix(), MemCacheSuffixConstants.MAILCLIENT_USER_FAILURE_COUNT_SUFFIX);
	}

	public static MemCacheKey getMUFailureCountIncrThrottleKey(String zuid) {
		return new MemCacheKey(zuid + "_" + MemCacheSuffixConstants.MAILCLIENT_USER_FAILURE_IT_COUNT_SUFFIX.getSuffix(), MemCacheSuffixConstants.MAILCLIENT_USER_FAILURE_IT_COUNT_SUFFIX);
	}
	
	/**
	 * zuid is lowercased, which only changes the key if it holds letters. A null zuid throws
	 * NullPointerException.
	 */
	public static MemCacheKey getUserSessionsCountKey(String zuid) {
		return new MemCacheKey(zuid.toLowerCase() + MemCacheSuffixConstants.USER_SESSIONS_COUNT_SUFFIX.getSuffix(),MemCacheSuffixConstants.USER_SESSIONS_COUNT_SUFFIX);
	}
	
	public static MemCacheKey getUserPasswordHashKey(long ZUID) {
		return new MemCacheKey(ZUID+MemCacheSuffixConstants.USER_PASSWORD_HASH_SUFFIX.getSuffix(),MemCacheSuffixConstants.USER_PASSWORD_HASH_SUFFIX);
	}
	
	public static MemCacheKey getUserAppPasswordHashKey(long ZUID) {
		return new MemCacheKey(ZUID+MemCacheSuffixConstants.USER_APP_PASSWORD_HASH_SUFFIX.getSuffix(),MemCacheSuffixConstants.USER_APP_PASSWORD_HASH_SUFFIX);
	}
	
//below is applicable for app accounts
	public static MemCacheKey getInvitationDetailsKey(long zaaid,String appName,String emailID) {
		return new MemCacheKey(zaaid + "_" + appName+"_"+emailID + MemCacheSuffixConstants.APPACCOUNT_INVIATION_DETAILS_SUFFIX.getSuffix(), MemCacheSuffixConstants.APPACCOUNT_INVIATION_DETAILS_SUFFIX);
	}
	
	/**
	 * The overload is chosen by the second argument's type: a String app name here, an int org
	 * type in the org-account form below. Both use the same list suffix.
	 */
	public static MemCacheKey getInvitationDetailsListKey(long zaaid,String appName) {
		return new MemCacheKey(zaaid + "_" + appName+MemCacheSuffixConstants.APPACCOUNT_INVIATION_LIST_SUFFIX.getSuffix(), MemCacheSuffixConstants.APPACCOUNT_INVIATION_LIST_SUFFIX);
	}
//below is applicable for Org Accounts
	public static MemCacheKey getInvitationDetailsKey(long zaaid,int orgType,String emailID) {
		return new MemCacheKey(zaaid + "_" + orgType + "_"+emailID.toLowerCase() + MemCacheSuffixConstants.APPACCOUNT_INVIATION_DETAILS_SUFFIX.getSuffix(), MemCacheSuffixConstants.APPACCOUNT_INVIATION_DETAILS_SUFFIX);
	}
	
	public static MemCacheKey getInvitationDetailsListKey(long zaaid,int orgType) {
		return new MemCacheKey(zaaid + "_" + orgType + MemCacheSuffixConstants.APPACCOUNT_INVIATION_LIST_SUFFIX.getSuffix(), MemCacheSuffixConstants.APPACCOUNT_INVIATION_LIST_SUFFIX);
	}
	
	public static MemCacheKey getOAuthServiceHashTokenListKey(String userZID) {
		return new MemCacheKey(userZID + MemCacheSuffixConstants.OAUTH_PLAIN_TOKEN_SUFFIX.getSuffix(),MemCacheSuffixConstants.OAUTH_PLAIN_TOKEN_SUFFIX);
	}
	
	public static MemCacheKey getOAuthTokenHashedToOAuthTokenKey(String hashedKey) {
		return new MemCacheKey(hashedKey + MemCacheSuffixConstants.OAUTH_HASHED_TOKEN_SUFFIX.getSuffix(),MemCacheSuffixConstants.OAUTH_HASHED_TOKEN_SUFFIX);
	}
	
	public static MemCacheKey getOAuthServiceAPITokenListKey(String userZID) {
		return new MemCacheKey(userZID + MemCacheSuffixConstants.OAUTH_API_KEY_SUFFIX.getSuffix(),MemCacheSuffixConstants.OAUTH_API_KEY_SUFFIX);
	}

	public static MemCacheKey getCountryCodeSignupThresholdkey(String country_code) {
		return new MemCacheKey(country_code+MemCacheSuffixConstants.COUNTRYCODE_SIGNUP_THRESHOLD_SUFFIX.getSuffix(), MemCacheSuffixConstants.COUNTRYCODE_SIGNUP_THRESHOLD_SUFFIX);
	}
	
	public static MemCacheKey getSamlSpApp(String zaaid, String appid) {
		return new MemCacheKey(zaaid + "_" + appid + MemCacheSuffixConstants.SAML_SP_APP_SUFFIX.getSuffix(), MemCacheSuffixConstants.SAML_SP_APP_SUFFIX);
	}
	
	public static MemCacheKey getSamlSpAppKey(String zaaid) {
		return new MemCacheKey(zaaid + MemCacheSuffixConstants.SAML_SP_APP_LIST_SUFFIX.getSuffix(),MemCacheSuffixConstants.SAML_SP_APP_LIST_SUFFIX);
	}
	
	public static MemCacheKey getSamlSpAppLogoExistKey(String zaaid, String appid) {	
		return new MemCacheKey(zaaid + "_" + appid + MemCacheSuffixConstants.SAMLAPP_LOGO_EXIST_SUFFIX.getSuffix(), MemCacheSuffixConstants.SAMLAPP_LOGO_EXIST_SUFFIX);
	}
	
	public static MemCacheKey getSamlSpAppLogoKey(String zaaid, String appid) {
		return new MemCacheKey(zaaid + "_" + appid + MemCacheSuffixConstants.SAMLAPP_LOGO_SUFFIX.getSuffix(), MemCacheSuffixConstants.SAMLAPP_LOGO_SUFFIX);
	}
	
	public static MemCacheKey getSamlSpAppAttributekey(String ZOID,String appid) {
		return new MemCacheKey(ZOID + "_" + appid +MemCacheSuffixConstants.SAML_SP_APP_ATTRIBUTE_SUFFIX.getSuffix(),MemCacheSuffixConstants.SAML_SP_APP_ATTRIBUTE_SUFFIX);
	}
	
	public static MemCacheKey getSamlUserKey(String ZOID,String appid) {
		return new MemCacheKey(ZOID + "_" + appid +MemCacheSuffixConstants.SAML_USER_LIST_SUFFIX.getSuffix(),MemCacheSuffixConstants.SAML_USER_LIST_SUFFIX);
	}
	
	public static MemCacheKey getSamlUserAppsKey(String zaaid, String zuid) {
		return new MemCacheKey(zaaid + "_" + zuid + MemCacheSuffixConstants.SAML_USER_APPS_SUFFIX.getSuffix(), MemCacheSuffixConstants.SAML_USER_APPS_SUFFIX);
	}
	
	public static MemCacheKey getServiceProviderAppKey(int orgType,String zaaid,String appid) {
		return new MemCacheKey(orgType + "_" + zaaid + "_" + appid + MemCacheSuffixConstants.SP_APP_SUFFIX.getSuffix(),MemCacheSuffixConstants.SP_APP_SUFFIX);
	}
	
	public static MemCacheKey getSAMLServiceProviderKey(int orgType,String zaaid,String appid) {
		return new MemCacheKey(orgType + "_" + zaaid + "_" + appid + MemCacheSuffixConstants.SAML_SP_SUFFIX.getSuffix(),MemCacheSuffixConstants.SAML_SP_SUFFIX);
	}
	
	public static MemCacheKey getServiceProviderAppListKey(int orgType,String zaaid) {
		return new MemCacheKey(orgType + "_" + zaaid + MemCacheSuffixConstants.SP_APP_LIST_SUFFIX.getSuffix(),MemCacheSuffixConstants.SP_APP_LIST_SUFFIX);
	}
	
	public static MemCacheKey getServiceProviderLogoKey(int orgType,String zaaid, String appid) {
		return new MemCacheKey(orgType + "_" + zaaid + "_" + appid + MemCacheSuffixConstants.SP_LOGO_SUFFIX.getSuffix(), MemCacheSuffixConstants.SP_LOGO_SUFFIX);
	}
	
	public static MemCacheKey getServiceProviderAttrListKey(int orgType,String zaaid, String appid) {
		return new MemCacheKey(orgType + "_" + zaaid + "_" + appid + MemCacheSuffixConstants.SP_ATTR_LIST_SUFFIX.getSuffix(), MemCacheSuffixConstants.SP_ATTR_LIST_SUFFIX);
	}
	
	public static MemCacheKey getServiceProviderUserListKey(int orgType,String zaaid,String appid) {
		return new MemCacheKey(orgType + "_" + zaaid + "_" + appid + MemCacheSuffixConstants.SP_USER_LIST_SUFFIX.getSuffix(),MemCacheSuffixConstants.SP_USER_LIST_SUFFIX);
	}
	
	public static MemCacheKey getUsersServiceProviderListKey(int orgType,String zaaid,String zuid) {
		return new MemCacheKey(orgType + "_" + zaaid + "_" + zuid + MemCacheSuffixConstants.USERS_SP_APP_LIST_SUFFIX.getSuffix(),MemCacheSuffixConstants.USERS_SP_APP_LIST_SUFFIX);
	}

	public static MemCacheKey getOIDCUserAppsKey(String zaaid, String zuid) {
		return new MemCacheKey(zaaid + "_" + zuid + MemCacheSuffixConstants.OIDC_USER_APPS_SUFFIX.getSuffix(), MemCacheSuffixConstants.OIDC_USER_APPS_SUFFIX);
	}

	public static MemCacheKey getOIDCAppKey(String zaaid, String appId) {
		return new MemCacheKey(zaaid + "_" + appId + MemCacheSuffixConstants.OIDC_APP_SUFFIX.getSuffix(), MemCacheSuffixConstants.OIDC_APP_SUFFIX);
	}

	public static MemCacheKey getAllOIDCAppsKey(String zaaid) {
		return new MemCacheKey(zaaid + MemCacheSuffixConstants.OIDC_APPS_NAME_SUFFIX.getSuffix(), MemCacheSuffixConstants.OIDC_APPS_NAME_SUFFIX);
	}

	public static MemCacheKey getOIDCClient(String clientZid) {
		return new MemCacheKey(clientZid + MemCacheSuffixConstants.OIDC_CLIENT_SUFFIX.getSuffix(), MemCacheSuffixConstants.OIDC_CLIENT_SUFFIX);
	}
	
	public static MemCacheKey getTokenPairAPITokenKey(String clientToken) {
		return new MemCacheKey(clientToken + MemCacheSuffixConstants.TOKENPAIR_API_SUFFIX.getSuffix(), MemCacheSuffixConstants.TOKENPAIR_API_SUFFIX);
	}

	/**
	 * exclusionFlag becomes "true" or "false" in the key, e.g. "42_false" plus the suffix, which
	 * keeps the two variants apart.
	 */
	public static MemCacheKey getUserAuthDomainsKey(String zuid,boolean exclusionFlag) {
		return new MemCacheKey(zuid + "_" + exclusionFlag + MemCacheSuffixConstants.AUTHDOMAINS_USER_SUFFIX.getSuffix(),MemCacheSuffixConstants.AUTHDOMAINS_USER_SUFFIX);
	}

	public static MemCacheKey getOrgAuthDomainsKey(String zaid) {
		return new MemCacheKey(zaid + MemCacheSuffixConstants.AUTHDOMAINS_ORG_SUFFIX.getSuffix(),MemCacheSuffixConstants.AUTHDOMAINS_ORG_SUFFIX);
	}

	public static MemCacheKey getAuthDomainOrderKey(String zaid) {
		return new MemCacheKey(zaid + MemCacheSuffixConstants.AUTHDOMAINS_NAME_VO_LIST_SUFFIX.getSuffix(),MemCacheSuffixConstants.AUTHDOMAINS_NAME_VO_LIST_SUFFIX);
	}

	public static MemCacheKey getAuthDomainVOKey(String zoid,String authDomainName) {
		return new MemCacheKey(zoid + "_" + authDomainName + MemCacheSuffixConstants.AUTHDOMAIN_VO_ORG_SUFFIX.getSuffix(),MemCacheSuffixConstants.AUTHDOMAIN_VO_ORG_SUFFIX);
	}

	public static MemCacheKey getOrgAuthDomainNamesInOrderKey(String zoid) {
		return new MemCacheKey(zoid + MemCacheSuffixConstants.AUTHDOMAINS_ORG_AUTH_DOMAINS_ORDER_SUFFIX.getSuffix(),MemCacheSuffixConstants.AUTHDOMAINS_ORG_AUTH_DOMAINS_ORDER_SUFFIX);
	}
	
	public static MemCacheKey getIAMTicketBDTDomainsKey(String iamTicket) {
		return new MemCacheKey(iamTicket + MemCacheSuffixConstants.IAM_BDT_DOMAIN_SUFFIX.getSuffix(), MemCacheSuffixConstants.IAM_BDT_DOMAIN_SUFFIX);
	}
	
	public static MemCacheKey getIsTFAEnabledV1Key(String zuid) {
		return new MemCacheKey(zuid + MemCacheSuffixConstants.IS_TFA_ENABLED_V1_KEY.getSuffix(), MemCacheSuffixConstants.IS_TFA_ENABLED_V1_KEY);
	}

	/**
	 * Keyed by a numeric zuid with its own suffix constant. getIsTFAEnabledV1Key takes the zuid as
	 * a String and uses a different suffix, so the two never share a key.
	 */
	@Deprecated
	public static MemCacheKey getIsTFAEnabledKey(long zuid) {
		return new MemCacheKey(zuid + MemCacheSuffixConstants.IS_TFA_ENABLED_KEY.getSuffix(), MemCacheSuffixConstants.IS_TFA_ENABLED_KEY);
	}

}
