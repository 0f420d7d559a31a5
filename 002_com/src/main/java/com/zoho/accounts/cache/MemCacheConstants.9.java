package com.zoho.accounts.cache;
import com.adventnet.iam.IAMUtil;
import com.zoho.accounts.AccountsConstants;

public enum MemCacheConstants {
	/**
	 * No constants are declared, so this enum cannot be instantiated and serves only as a holder
	 * for the static key builders below.
	 */
	;
	
	public static MemCacheKey getServiceOrgFavIconKey(int orgType, long zsoid) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.SERVICEORG_FAVICON_KEY;
		// For example, orgType 3 and zsoid 42 give "3_42" + suffix.
		return new MemCacheKey(orgType + "_" + zsoid + suffixConstant.getSuffix(), suffixConstant);
	}

	public static MemCacheKey getAppAccountFavIconKey(long zaaid) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.APPACCOUNT_FAVICON_KEY;
		return new MemCacheKey(zaaid + suffixConstant.getSuffix(), suffixConstant);
	}
	
	public static MemCacheKey getOrgMergeInvitaionsKey(long zoid) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.ORG_MERGE_INVITATIONS_SUFFIX;
		return new MemCacheKey( zoid + suffixConstant.getSuffix(), suffixConstant);
	}
	
	public static MemCacheKey getFavKeyForLastModifiedTime(String zuid) {
		// A null zuid yields no key at all; elsewhere string concatenation would turn null into
		// the literal text "null" and produce a real, shared key.
		if(zuid == null) {
			return null;
		}
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.PHOTO_LAST_MODIFIED_TIME_SUFFIX;
		// The "_fav_" marker sits between the zuid and the suffix, so "100" gives "100_fav_" +
		// suffix.
		return new MemCacheKey(zuid + "_fav_" + suffixConstant.getSuffix(), suffixConstant);
	}
	
	public static MemCacheKey getOAuthImplicitGrantedKeys(String oauthimplicit) {
		
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.OAUTH_IMPLICIT_GRANT_SUFFIX;
		return new MemCacheKey(oauthimplicit + suffixConstant.getSuffix(), suffixConstant);
		
	}
	
	/**
	 * The id is boxed, so a null zoid is concatenated as "null" rather than throwing.
	 */
	public static MemCacheKey getOrgMergeMigratedUsersKey(Long zoid) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.ORG_MERGE_USERS_MIGRATED_SUFFIX;
		return new MemCacheKey(zoid + suffixConstant.getSuffix(), suffixConstant);
	}
	
	public static MemCacheKey getClientPortalAdminUserRoleKey(String clientPortalId,String zuid) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.PORTAL_ADMIN_USER_ROLE;
		return new MemCacheKey(clientPortalId+"_"+zuid + suffixConstant.getSuffix(), suffixConstant);
	}
	
	public static MemCacheKey getPortalAllAdminUserKey(String clientPortalId) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.PORTAL_ADMIN_USER_LIST;
		// An extra "_" separates the portal id from the suffix, so "p1" gives "p1_" + suffix.
		return new MemCacheKey(clientPortalId +"_" +suffixConstant.getSuffix(), suffixConstant);
	}
	
	public static MemCacheKey getPortalZaaidtoZaidKey(String clientPortalId) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.PORTAL_ZAAID_TO_ZAID;
		return new MemCacheKey(clientPortalId +"_" +suffixConstant.getSuffix(), suffixConstant);
	}
	public static MemCacheKey getBruteForceControllerKey(String usecase,String auditParameter,String IdentifierType) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.BRUTEFORCE_CONTROLLER_KEY;
		// Every part, including the suffix, is "_"-joined; for example "login", "u1", "email" give
		// "login_u1_email_" + suffix.
		return new MemCacheKey(usecase+"_"+auditParameter+"_"+IdentifierType+"_"+ suffixConstant.getSuffix(), suffixConstant);
	}
	
	public static MemCacheKey getAuthTokenKey(String zuid, String token){
	
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.REAUTHTOKEN_SUFFIX;
		return new MemCacheKey(zuid+"_"+token+suffixConstant.getSuffix(),suffixConstant);
	}
	
	public static MemCacheKey getOAuthRefreshTokenKey(String refreshTocken) {
		MemCacheSuffixConstants suffixContants = MemCacheSuffixConstants.OAUTH_REFRESH_TOKEN_SUFFIX;
		return new MemCacheKey(refreshTocken + suffixContants.getSuffix(), suffixContants);
	}
	public static MemCacheKey getOAuthClientIdToRefreshTokenKey(String clientId) {
		MemCacheSuffixConstants suffixContants = MemCacheSuffixConstants.OAUTH_CLIENT_ID_REF_TOKEN_SUFFIX;
		return new MemCacheKey(clientId + suffixContants.getSuffix(), suffixContants);	}
	public static MemCacheKey getHasSamlUserDomain(String ZOID) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.SAML_USERDOMAIN_COUNT_SUFFIX;
		return new MemCacheKey(ZOID+suffixConstant.getSuffix(),suffixConstant);
	}
	
	public static MemCacheKey getOpenIdToZuidKey(String openID, int idp) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.OPENID_TO_ZUID_SUFFIX;
		// The idp number is part of the key, so one open id under two idps maps to two separate
		// entries.
		return new MemCacheKey(openID + "_" + idp + suffixConstant.getSuffix(), suffixConstant);
	}
	
	public static MemCacheKey getAppAccountCountKey(String serviceId, String serviceName) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.APPACCOUNT_COUNT_KEY;
		return new MemCacheKey(serviceId + "_" + serviceName + suffixConstant.getSuffix(), suffixConstant);
	}
	
	/**
	 * Shares APPACCOUNT_COUNT_KEY with the String overload, so an org type and id of 5 and "77"
	 * give the same key as a service id and name of "5" and "77".
	 */
	public static MemCacheKey getAppAccountCountKey(int serviceOrgType, String orgId) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.APPACCOUNT_COUNT_KEY;
		return new MemCacheKey(serviceOrgType + "_" + orgId + suffixConstant.getSuffix(), suffixConstant);
	}
	
	public static MemCacheKey getClientAuthTokenKey(String clientid, String appid) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.CLIENTUSER_AUTHTOKEN_KEY;
		return new MemCacheKey(clientid + "_" + appid + suffixConstant.getSuffix(), suffixConstant);
	}
	
	public static MemCacheKey getUserLoginTimeKey(String zuid){
		
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.USER_LASTLOGIN_TIME_KEY;
		return new MemCacheKey(zuid+suffixConstant.getSuffix(),suffixConstant);
		
	}
	
	public static MemCacheKey getRejectedUserAuditsKey() {
		// A single fixed key with no suffix constant; every caller reads and writes the same
		// entry.
		return new MemCacheKey("USER_AUDIT_REJECTS");
	}
	
	public static MemCacheKey getPreAnnoucementTempTokenListKey(String zuid){
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.PREANNOUCEMENT_TEMP_TOKEN_LIST_SUFFIX;
		return new MemCacheKey(zuid+suffixConstant.getSuffix(), suffixConstant);
	}
	

	public static MemCacheKey getTempTokenKey(String token, String serviceid){
		
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.TEMP_TOKEN_SUFFIX;
		return new MemCacheKey(token+"_"+serviceid+suffixConstant.getSuffix(),suffixConstant);
	}
	
	/**
	 * Shares TEMP_TOKEN_SUFFIX with the token-and-service overload; this one has no "_" segment.
	 */
	public static MemCacheKey getTempTokenKey(String zuid){
		
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.TEMP_TOKEN_SUFFIX;
		return new MemCacheKey(zuid+suffixConstant.getSuffix(),suffixConstant);
	}
	
	public static MemCacheKey getCurrentUserTicketKey(String zuid, String servicename){
		
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.USER_TICKET_TEMPTOKEN_SUFFIX;
		return new MemCacheKey(zuid+"_"+servicename+suffixConstant.getSuffix(),suffixConstant);
	}
	 
	@Deprecated
	public static MemCacheKey getAccountAttributeKey(long zaaId, String appName) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.ACCOUNT_ATTRIBUTE;
		return new MemCacheKey(zaaId + "_" + appName + suffixConstant.getSuffix(), suffixConstant);
	}
	
	@Deprecated
	public static MemCacheKey getAppAccountAttributeKey(long zaaId, String appName) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.ACCOUNT_ATTRIBUTE;
		return new MemCacheKey(zaaId + "_" + appName + suffixConstant.getSuffix(), suffixConstant);
	}

	public static MemCacheKey getAppAccountAttributesKey(String zaaId) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.ALL_APP_ACCOUNT_ATTRIBUTE;
		return new MemCacheKey(zaaId + suffixConstant.getSuffix(), suffixConstant);
	}

	public static MemCacheKey getAppAccountServiceListKey(int orgType, long zaaId) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.APPACCOUNT_SERVICE_LIST;
		return new MemCacheKey(orgType + "_" + zaaId + suffixConstant.getSuffix(), suffixConstant);
	}

	public static MemCacheKey getUserCustomFieldsKey(String zuid) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.USER_CUSTOM_FIELDS;
		// This key has a "_" before the suffix, while the map key below does not.
		return new MemCacheKey(zuid + "_" + suffixConstant.getSuffix(), suffixConstant);
	}
	
	public static MemCacheKey getUserCustomFieldsMapKey(String zuid) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.USER_CUSTOM_FIELDS_MAP;
		return new MemCacheKey(zuid + suffixConstant.getSuffix(), suffixConstant);
	}

	public static MemCacheKey getUserSkillsKey(String zuid) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.USER_SKILLS;
		// As with custom fields, this key has a "_" before the suffix and the list key below has
		// none.
		return new MemCacheKey(zuid + "_" + suffixConstant.getSuffix(), suffixConstant);
	}
	
	public static MemCacheKey getUserSkillsListKey(String zuid) {
        MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.USER_SKILLS_MAP;
		return new MemCacheKey(zuid + suffixConstant.getSuffix(), suffixConstant);
	}
	
	
	public static MemCacheKey getOrgCustomFieldsKey(String zaId) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.ORG_CUSTOM_FIELDS;
		return new MemCacheKey(zaId + suffixConstant.getSuffix(), suffixConstant);
	}

	public static MemCacheKey getExternalZaaidsListKey(int type, long zuid) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.APPACCOUNT_EXTERNAL_ZAAIDS_LIST_SUFFIX;
		return new MemCacheKey(type+"_"+zuid, suffixConstant);
	}

	public static MemCacheKey getTOTPListKey(String zuid) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.TOTP_LIST_KEY_SUFFIX;
		return new MemCacheKey(zuid + suffixConstant.getSuffix());
	}

	public static MemCacheKey getUserInfoKey(String zuid) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.USER_INFO_SUFFIX;
		return new MemCacheKey(zuid + suffixConstant.getSuffix(), suffixConstant);
	}

	public static MemCacheKey getAppAccountUserLicenseKey(int userService, long zaaId){
	    MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.APPACCOUNT_USER_LICENSE_SUFFIX;
	    return new MemCacheKey(userService + "_" + zaaId + suffixConstant.getSuffix(), suffixConstant);
    }

    public static MemCacheKey getClientPortalZaidkey(String portal_name){
	    MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.PORTAL_ZAID_SUFFIX;
	    return new MemCacheKey(portal_name + suffixConstant.getSuffix(),suffixConstant);
    }

	public static MemCacheKey getUserExtendedInfoKey(String zuid) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.USEREXTENEDEDINFO_SUFFIX;
		return new MemCacheKey(zuid + suffixConstant.getSuffix(), suffixConstant);
	}

	public static MemCacheKey getUserExpiryTimeKey(String zuid) {
		
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.USEREXPRYTIME_SUFFIX;
		return new MemCacheKey(zuid + suffixConstant.getSuffix(), suffixConstant);
	}

	public static MemCacheKey getUnconfirmedEmailNotification(String primaryEmail){
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.UNCONFIRMED_EMAIL_NOTIFICATION;
		// The suffix goes before the email here, unlike most builders, so the key reads suffix +
		// address rather than address + suffix.
		return new MemCacheKey(suffixConstant.getSuffix() + primaryEmail, suffixConstant);
	}

	public static MemCacheKey getBouncedEmailStatus(String emailId) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.BOUNCED_EMAIL_STATUS;
		return new MemCacheKey(emailId + "_" + suffixConstant.getSuffix(), suffixConstant);
     }

	public static MemCacheKey getBouncedEmailUserStatus(String emailId) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.BOUNCED_EMAIL_USER_STATUS;
		return new MemCacheKey(emailId + "_" + suffixConstant.getSuffix(), suffixConstant);
	}
    
   public static MemCacheKey getLastAccesedTimeSuffix(String sessionId) {
    	
    	MemCacheSuffixConstants suffixContants = MemCacheSuffixConstants.LAST_ACCESED_TIME_SUFFIX;
		// setShardName is chained onto the constructor, so the returned key already carries the
		// "lat" shard name; building the key without this call would leave it with no shard name
		// set.
		return new MemCacheKey(sessionId + suffixContants.getSuffix(), suffixContants).setShardName("lat");
	
	}


    
    public static MemCacheKey getUserSignupData(String userId) {
    	MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.CRM_SIGNUP_DATA;
	return new MemCacheKey(userId+suffixConstant.getSuffix(), suffixConstant);
    }

	public static MemCacheKey getPortalFederatedSigninTokenKey(String serviceId, String zuid, int idp){
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.PORTAL_FEDERATED_TOKEN;
		// Three segments precede the suffix; for example "s1", "100", 2 give "s1_100_2" + suffix.
		return new MemCacheKey(serviceId + "_" + zuid + "_" +  idp + suffixConstant.getSuffix(), suffixConstant);
   	}
	
	public static MemCacheKey getPartnerOrgSmsLimitKey(String orgType, String mobileNumberDigits) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.PARTNER_CHILD_MOBILE_SIGNUP;
		return new MemCacheKey(orgType + "_" + mobileNumberDigits + suffixConstant.getSuffix(), suffixConstant);
	}
	
	public static MemCacheKey getSSOUniqueIdKey(String ssoId) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.SSO_ID_SUFFIX;
		return new MemCacheKey(ssoId + "_" + suffixConstant.getSuffix(), suffixConstant);
	}

	public static MemCacheKey getSMSVerifyKey(String clientId, String clientToken, String casePrefix) {
		// Shares OTP_VERIFY with getOTPVerifyKey; the two differ only in how many "_"-joined
		// segments come before the suffix.
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.OTP_VERIFY;
		return new MemCacheKey(clientId + "_" + clientToken + "_"+ casePrefix +  suffixConstant.getSuffix(), suffixConstant);

	}

	public static MemCacheKey getPassphraseChallengeKey(String clientId, String clientToken) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.PASSPHRASE_CHALLENGE_SUFFIX;
		return new MemCacheKey(clientId + "_" + clientToken + "_"+ suffixConstant.getSuffix(), suffixConstant);
	}

	public static MemCacheKey getCRMServiceData(AccountsConstants.CRMDataPushType crmPushType){
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.CRM_SERVICE_SALES_DATA;
		// The key is derived only from the push type's value, so there is one entry per
		// CRMDataPushType.
		return new MemCacheKey(crmPushType.getType() + suffixConstant.getSuffix(), suffixConstant);
	}

	public static MemCacheKey getPartnerZIDsKey(int serviceOrgType, String parentZid) {
		// The two-argument form always keys on the P2C relation type, so it matches the
		// three-argument form only when that relation is passed explicitly.
		return getPartnerZIDsKey(serviceOrgType, parentZid,AccountsConstants.ZIDRelationType.P2C.getType() );
	}
	
	public static MemCacheKey getPartnerZIDsKey(int serviceOrgType, String parentZid,int zidRelation) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.PARTNER_ZAAIDS_SUFFIX;
		String parent = "_"+zidRelation;
		// A relation of -1 drops the relation segment entirely, so "2_500" + suffix is produced
		// instead of "2_500_-1" + suffix; any other value, including 0, is kept as "_<value>".
		if(zidRelation==-1) {
			parent="";
		}
		return new MemCacheKey(serviceOrgType + "_" + parentZid + parent + suffixConstant.getSuffix(), suffixConstant);
	}

	public static MemCacheKey getAccountRecoveryKey(String zuid, String amountHandle) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.ACCOUNT_RECOVERY;
		return new MemCacheKey(zuid + "_" + amountHandle + suffixConstant.getSuffix(), suffixConstant);
	}

	public static MemCacheKey getAccountRecoveryNewKey(String zuid) {
		// Shares ACCOUNT_RECOVERY with getAccountRecoveryKey; this form has no amount-handle
		// segment, so "123" + suffix here versus "123_h1" + suffix there.
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.ACCOUNT_RECOVERY;
		return new MemCacheKey(zuid + suffixConstant.getSuffix(), suffixConstant);
	}
	
	public static MemCacheKey getAccountRecoveryLookupKey(String zuid) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.ACCOUNT_RECOVERY_LOOKUP;
		return new MemCacheKey(zuid + suffixConstant.getSuffix(), suffixConstant);
	}

	public static MemCacheKey getMailOTPVerifyKey(String zuid, String sessionId) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.MAIL_OTP_VERIFY;
		return new MemCacheKey(zuid+"_"+sessionId+suffixConstant.getSuffix(),suffixConstant);
	}

	public static MemCacheKey getOTPVerifyKey(String zuid, String sessionId) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.OTP_VERIFY;
		// The key is scoped to both the user and the session, so each session keeps its own OTP
		// state.
		return new MemCacheKey(zuid+"_"+sessionId+suffixConstant.getSuffix(),suffixConstant);
	}

	public static MemCacheKey getTOTPVerifyKey(String zuid, String sessionId) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.TOTP_LIST_KEY_SUFFIX;
		return new MemCacheKey(zuid+"_"+sessionId+suffixConstant.getSuffix(),suffixConstant);
	}

	public static MemCacheKey getPasskeyVerifyKey(String zuid, String sessionId) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.PASSKEY_VERIFY;
		return new MemCacheKey(zuid+"_"+sessionId+suffixConstant.getSuffix(),suffixConstant);
	}

	public static MemCacheKey getCurrentUserPassKeyChallengeKey() {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.PASSKEY_CONFIGURE_VERIFY;
		// Returns null when no current session key is available, so callers must check for null
		// before using the key; the key is built without the suffix constant argument.
		String currentSessionKey = getCurrentSessionKey(IAMUtil.getCurrentTokenType());
		if(currentSessionKey != null) {
			return new MemCacheKey(currentSessionKey + suffixConstant.getSuffix());
		}
		return null;
	}

	public static MemCacheKey getMobileAppKey(String zuid, String sessionId) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.MOBILE_APP_KEY_SUFFIX;
		return new MemCacheKey(zuid+"_"+sessionId+suffixConstant.getSuffix(),suffixConstant);
	}

	public static MemCacheKey getCurrentUserYubiKeyChallengeKey() {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.YUBIKEY_CONFIGURE_VERIFY;
		// Same null contract as the passkey challenge key: no current session key means no cache
		// key is returned.
		String currentSessionKey = getCurrentSessionKey(IAMUtil.getCurrentTokenType());
		if(currentSessionKey != null) {
			return new MemCacheKey(currentSessionKey + suffixConstant.getSuffix());
		}
		return null;
	}

	public static MemCacheKey getTPSessionTrustedDomainKey(String username,String APIticket ) {
		MemCacheSuffixConstants suffixContants = MemCacheSuffixConstants.TP_SESSION_TRUSTED_DOMAIN_SUFFIX;
		return new MemCacheKey(username + "_" + APIticket + suffixContants.getSuffix(), suffixContants);
	}
	
	public static MemCacheKey getAppAllowedMethodState(String servicename, String methodSig) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.APP_ALLOWED_METHOD_STATE;
		// The method signature comes first and the service name second, the reverse of the
		// parameter order.
		return new MemCacheKey(methodSig + "_" + servicename + suffixConstant.getSuffix(), suffixConstant);
	}
	
}
