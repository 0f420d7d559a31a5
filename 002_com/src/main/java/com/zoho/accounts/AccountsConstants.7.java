package com.zoho.accounts;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMUtil;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

public interface AccountsConstants {


	enum PortalMergeConstants {
		EMAIL_ID,MOBILE_SCREEN_NAME,SCREEN_NAME,DOMAIN,GROUP,APPACCOUNT,IS_VERIFIED,IS_ACTIVE,IS_PRIMARY,USER_THRESHOLD_EXCEED,USER_COUNT,USER_THRESHOLD,DOMAIN_THRESHOLD,DOMAIN_COUNT,ERROR,CLEANUP_STATUS,SAML,USER_STATUS,DUPLICATE_USERS,NEW_USERS,ATTRIBUTES,DESTINATION_USERS,SERVICE_LEVEL,PORTAL_LEVEL, NOT_MEMBERS,CONFLICT_DATA,MIGRATED_DATA,SOURCE_PORTAL_ID,SOURCE_ORG_TYPE,APPACCOUNT_LEVEL,DOMAIN_THRESHOLD_EXCEED;
		/**
		 * The key is the constant name, so renaming a constant changes the key.
		 */
		public String getKey()
		{
			return this.name();
		}
	};
	
	/**
	 * BOTH keeps the default body and allows either setup; ONCLOUD and ONPREMISE override it.
	 */
	static enum AllowedSetup {
		ONCLOUD {
			@Override
			public boolean isAllowed(boolean isOnPremiseSetup) {
				return !isOnPremiseSetup;
			}
		},ONPREMISE {
			@Override
			public boolean isAllowed(boolean isOnPremiseSetup) {
				return isOnPremiseSetup;
			}
		},BOTH;
		
		public boolean isAllowed(boolean isOnPremiseSetup) {
			return true;
		}
	};
	
	public static enum SignInPrimaryModes {
		/**
		 * The codes 00 to 07 are Java octal literals and equal their decimal values. A leading
		 * zero on 8 or 9 would not compile. The codes also serve as bit indexes in toPrimaryModes,
		 * so each must stay unique.
		 */
		SAML(00,IdentityProvider.SAML,AuthModes.saml,true),
		GOOGLE(01,IdentityProvider.GOOGLE,AuthModes.federated,true),
		YAHOO(02,IdentityProvider.YAHOO,AuthModes.federated),
		FACEBOOK(04,IdentityProvider.FACEBOOK,AuthModes.federated,true),
		LINKEDIN(05,IdentityProvider.LINKEDIN,AuthModes.federated,true),
		TWITTER(06,IdentityProvider.TWITTER,AuthModes.federated),
		WEIBO(07,IdentityProvider.WEIBO,AuthModes.federated),
		BAIDU(8,IdentityProvider.BAIDU,AuthModes.federated),
		QQ(9,IdentityProvider.QQ,AuthModes.federated),
		DOUBAN(10,IdentityProvider.DOUBAN,AuthModes.federated),
		AZURE(11,IdentityProvider.AZURE,AuthModes.federated,true),
		ICLOUD(12,IdentityProvider.ICLOUD,AuthModes.federated),
		WECHAT(15,IdentityProvider.WECHAT,AuthModes.federated),
		SLACK(16,IdentityProvider.SLACK,AuthModes.federated),
		PASSWORD(17,IdentityProvider.ZOHO,AuthModes.password,true),
		MOBILE_OTP(18,IdentityProvider.ZOHO,AuthModes.otp,true),
		DEVICE(19,true,AuthModes.mzadevice),
		APPLE(20,IdentityProvider.APPLE,AuthModes.federated,true),
		ADP(21,IdentityProvider.ADP,AuthModes.federated),
		JWT(22,IdentityProvider.JWT,AuthModes.jwt,true),
		EMAIL_OTP(23,AuthModes.email,true),
		QR_CODE(24,true,AuthModes.qrcode),
		FEISHU(25,IdentityProvider.FEISHU,AuthModes.federated),
		PASSKEY(26,true,AuthModes.passkey,true),
		GITHUB(27,IdentityProvider.GITHUB,AuthModes.federated),
		ACCESSTOKEN(28),
		MULTIDC(29,IdentityProvider.ZOHO_MULTIDC),
		MAGIC_LINK(30),
		OIDC(31,IdentityProvider.OIDC,AuthModes.oidc,true),
		LDAP(32,AllowedSetup.ONPREMISE,AuthModes.ldap),//Disabled for Cloud Client 
		TOTP(33,AuthModes.totp),
		ZOHO_FS(34,IdentityProvider.ZOHO_FS,AuthModes.federated,true),
		CERTIFICATE(35,true,AuthModes.certificate),
		WECOM(36,IdentityProvider.WECOM,AuthModes.federated),
		ARATTAI(37,IdentityProvider.ARATTAI,AuthModes.federated),
		ARATTAI_OTP(38,AuthModes.otp),
		GITLAB(39,IdentityProvider.GITLAB,AuthModes.federated),
		BITBUCKET(40,IdentityProvider.BITBUCKET,AuthModes.federated),
		SIM_BINDING(41,AuthModes.sim),
		MOBILE_APP(42,AuthModes.mobileapp),
		SWITCH(43),
		;
		
		private int primaryMode = 0;
		private IdentityProvider idp = IdentityProvider.ZOHO;
		/**
		 * Only LDAP narrows this; every other mode is allowed on both setups.
		 */
		private AllowedSetup allowedSetup = AllowedSetup.BOTH;
		private boolean fidoCompilanceMode = false;
		/**
		 * This stays null for ACCESSTOKEN, MULTIDC, MAGIC_LINK and SWITCH. For them getAuthMode
		 * returns null and the auth-mode checks below are false.
		 */
		private AuthModes authMode =null;
		private boolean isEnabledInPortal=false;
		
		SignInPrimaryModes(int primaryMode)
		{
			this.primaryMode = primaryMode;
		}
		
		SignInPrimaryModes(int primaryMode,AuthModes authModes)
		{
			this.primaryMode = primaryMode;
			this.authMode = authModes;
		}
		
		SignInPrimaryModes(int primaryMode,AuthModes authModes,boolean isEnabledInPortal)
		{
			this.primaryMode = primaryMode;
			this.authMode = authModes;
			this.isEnabledInPortal=isEnabledInPortal;
		}
		
		SignInPrimaryModes(int primaryMode,IdentityProvider idp)
		{
			this.primaryMode = primaryMode;
			this.idp = idp;
		}
		
		SignInPrimaryModes(int primaryMode,IdentityProvider idp,AuthModes authMode)
		{
			this(primaryMode, idp);
			this.authMode = authMode;
		}
		
		SignInPrimaryModes(int primaryMode,IdentityProvider idp,AuthModes authMode,boolean isEnabledInPortal)
		{
			this(primaryMode, idp);
			this.authMode = authMode;
			this.isEnabledInPortal=isEnabledInPortal;
		}
		
		SignInPrimaryModes(int primaryMode,AllowedSetup allowedSetup,AuthModes authModes) {
			this.primaryMode = primaryMode;
			this.allowedSetup = allowedSetup;
			this.authMode = authModes;
		}
		
		SignInPrimaryModes(int primaryMode,boolean fidoCompilanceMode,AuthModes authMode){
			this(primaryMode);
			this.fidoCompilanceMode = fidoCompilanceMode;
			this.authMode = authMode;
		}
		
		SignInPrimaryModes(int primaryMode,boolean fidoCompilanceMode,AuthModes authMode,boolean isEnabledInPortal){
			this(primaryMode);
			this.fidoCompilanceMode = fidoCompilanceMode;
			this.authMode = authMode;
			this.isEnabledInPortal=isEnabledInPortal;
		}
		
		public int getPrimaryMode()
		{
			return this.primaryMode ;
		}
		
		public AuthModes getAuthMode() {
			return authMode;
		}
		
		public boolean isIDPZoho() {
			return idp == IdentityProvider.ZOHO;
		}
		
		public boolean isFederatedSign() {
			return this.authMode == AuthModes.federated;
		}
		
		public boolean isCustomAuthenticationMode() {
			return this.authMode == AuthModes.saml || this.authMode == AuthModes.jwt || this.authMode == AuthModes.oidc;
		}
		
		/**
		 * LDAP counts as an identity-provider mode but not as a custom authentication mode.
		 */
		public boolean isIDPMode() {
			return isCustomAuthenticationMode() || this.authMode == AuthModes.ldap;
		}
		
		public IdentityProvider.SignInType getSigninType() {
			return this.idp.getSigninType();
		}
		
		public IdentityProvider getIDP()
		{
			return this.idp;
		}

		/**
		 * Returns the first constant with this code, or null when none matches.
		 */
		public static SignInPrimaryModes valueOfInt(int primaryMode)
		{
			for (SignInPrimaryModes mode : SignInPrimaryModes.values()) {
				if(mode.getPrimaryMode() == primaryMode)
				{
					return mode;
				}
			}

			return null;
		}
		
		/**
		 * A mode whose provider reports FEDERATED_SIGNIN is left out unless its flag is true. The
		 * flag name is the lower-cased constant plus ".commonfs.enable", e.g.
		 * "google.commonfs.enable" for GOOGLE. All other modes are always listed. Renaming a
		 * constant changes which flag it reads.
		 */
		public static List<SignInPrimaryModes> getAllPrimaryModes()
		{
			List<SignInPrimaryModes> list = new ArrayList<SignInPrimaryModes>();
			for(SignInPrimaryModes mode: SignInPrimaryModes.values())
			{
				if(IdentityProvider.SignInType.FEDERATED_SIGNIN==mode.getSigninType() && 
				   !(AccountsConfiguration.getConfigurationTyped(mode.name().toLowerCase()+".commonfs.enable", false))
				)
				{
					continue;
				}
				list.add(mode);
			}
			
			return list;
		}

		/**
		 * Returns only the federated modes whose flag is on, the same ones getAllPrimaryModes
		 * keeps. Non-federated modes never appear here.
		 */
		public static List<SignInPrimaryModes> getSystemAllowedSigninModes(){
			List<SignInPrimaryModes> list = new ArrayList<SignInPrimaryModes>();
			for(SignInPrimaryModes mode: SignInPrimaryModes.values())
			{
				if(IdentityProvider.SignInType.FEDERATED_SIGNIN==mode.getSigninType() && 
					   (AccountsConfiguration.getConfigurationTyped(mode.name().toLowerCase()+".commonfs.enable", false))
					)
				{
					list.add(mode);
				}
			}
			return list;
		}

		public static List<SignInPrimaryModes> getPortalAllowedSigninModes(){

			List<SignInPrimaryModes> list = new ArrayList<>();

			for(SignInPrimaryModes mode: SignInPrimaryModes.values())
			{
				if(mode.getIsEnabledInPortal())
				{
					list.add(mode);
				}
			}
			return list;
		}

		/**
		 * The first mode in declaration order with a matching provider wins. Every mode not given
		 * a provider defaults to ZOHO, and PASSWORD is the first constant whose provider is ZOHO,
		 * so ZOHO maps to it. Moving another ZOHO mode above it changes the result. A null
		 * provider returns null.
		 */
		public static SignInPrimaryModes getSignInPrimaryModes(IdentityProvider idp){
			if(idp != null)
			{
				for(SignInPrimaryModes mode: SignInPrimaryModes.values())
				{
					if(mode.getIDP() == idp)
					{
						return mode;
					}
				}
			}
			return null;
		}
		
		public boolean isAllowed(boolean isOnPremiseSetup) {
			return allowedSetup.isAllowed(isOnPremiseSetup);
		}
		
		public boolean isFIDOCompilanceMode() {
			return fidoCompilanceMode;
		}
		
		/**
		 * Bit i of the parsed set selects the mode whose primaryMode is i. For example, bits
		 * {0,17} give [SAML, PASSWORD]. The list follows declaration order, not bit order. Invalid
		 * text or an empty or null set returns null. An empty list comes back when only bits no
		 * mode uses are set, such as 3 or 13.
		 */
		public static List<SignInPrimaryModes> toPrimaryModes(String allowedModes){
			if(IAMUtil.isValid(allowedModes)) {
				BitSet bitSet = AccountsUtil.toBitSet(allowedModes);
				if(bitSet != null && !bitSet.isEmpty()) {
					List<SignInPrimaryModes> primaryModes = new ArrayList<>();
					for(SignInPrimaryModes modes : SignInPrimaryModes.values()) {
						if(bitSet.get(modes.getPrimaryMode())) {
							primaryModes.add(modes);
						}
					}
					return primaryModes;
				}
			}
			
			return null;
		}

		public boolean getIsEnabledInPortal(){
			return this.isEnabledInPortal;
		}
	};
	
	//otp based uses email or mobile
	public static enum AuthModes {
		lookup_id(1),
		passkey(2),
		mzadevice(3),
		password(4),
		ldap(5),
		email(6,true),
		otp(7,true),
		federated(8),
		saml(9),
		jwt(10),
		oadevice(11),
		totp(12),
		exo(13),
		yubikey(14),
		recoverycode(15),
		passphrase(16),
		domain(17),
		multidc(18),
		oidc(19),
		mobileapp(20,false,false),//Mobile auth factor, not enabled by default
		certificate(21),
		qrcode(22),
		pin(23),
		sim(24),
		;
		
		/**
		 * otpBased is true only for email and otp; enabledByDefault is false only for mobileapp.
		 */
		private int orderPref = -1;
		private boolean otpBased = false;
		private boolean enabledByDefault = true;
		
		AuthModes(int orderPref) {
			this.orderPref = orderPref;
		}
		
		AuthModes(int orderPref,boolean otpBased) {
			this.orderPref = orderPref;
			this.otpBased = otpBased;
		}
		
		AuthModes(int orderPref,boolean otpBased,boolean enabledByDefault) {
			this.orderPref = orderPref;
			this.otpBased = otpBased;
			this.enabledByDefault = enabledByDefault;
		}
		
		public int getOrderPref() {
			return orderPref;
		}
		
		public boolean isOTPBased() {
			return otpBased;
		}
		
		public boolean isEnabledByDefault() {
			return enabledByDefault;
		}
	};

	public static enum DeviceVerificationMode{
		NO_RESTRICTION(0,true),
		IP_ADDRESS(1,true),
		ORG_IP_ADDRESS(2,true),
		AUTHORIZEDDEVICE(3),
		CLIENT_WHITELISTED(4),
		ORG_GEO_LOCATION(5,true),
		ORG_IP_AUTHORIZEDDEVICE(6),
		DEVICE_SELF_ENROLLMENT(7),
		USER_IP_ADDRESS_MISMATCH(IAMException.IAMErrorCode.T102),
		USER_GEO_LOCATION_MIS_MATCH(IAMException.IAMErrorCode.GEO100),
		
		UNAUTHORIZEDDEVICE(IAMException.IAMErrorCode.MDM002),
		UNTRUSTEDDEVICE(IAMException.IAMErrorCode.MDM003),
		ONLYDEVICEACCESS(IAMException.IAMErrorCode.MDM001),
		DEVICE_TEMP_BLOCKED(IAMException.IAMErrorCode.MDM004),
		DEVICEBLOCKED(IAMException.IAMErrorCode.MDM004),
		LOCATION_BLOCKED(IAMException.IAMErrorCode.CAP100,true);//Location Blocked is not device based
		
		IAMException.IAMErrorCode iamErrorCode=null;
		boolean isNonDeviceMode;
		/**
		 * Constants built from an error code keep -1 here, and constants built from a number keep
		 * a null error code. getMode(int) returns the first constant in declaration order whose
		 * number matches.
		 */
		int vModeOrdinal=-1;
		DeviceVerificationMode(int vModeOrdinal) {
			this(vModeOrdinal,false);
		}
		DeviceVerificationMode(int vModeOrdinal,boolean isNonDeviceMode) {
			this.vModeOrdinal = vModeOrdinal;
			this.isNonDeviceMode=isNonDeviceMode;
		}
		
		DeviceVerificationMode(IAMException.IAMErrorCode iamErrorCode) {
			this.iamErrorCode=iamErrorCode;
		}
		
		DeviceVerificationMode(IAMException.IAMErrorCode iamErrorCode,boolean isNonDeviceMode) {
			this.iamErrorCode=iamErrorCode;
			this.isNonDeviceMode=isNonDeviceMode;
		}
		
		/**
		 * Matches the constant name ignoring case; null or unknown text gives null.
		 */
		public static DeviceVerificationMode getMode(String vMode)
		{
			for(DeviceVerificationMode m: DeviceVerificationMode.values())
			{
				if(m.name().equalsIgnoreCase(vMode))
					return m;
			}
			return null;
		}
		
		public int getvModeOrdinal()
		{
			return this.vModeOrdinal;
		}
		
		public IAMException.IAMErrorCode getIAMErrorCode()
		{
			return this.iamErrorCode;
		}
		
		public boolean isNonDeviceMode() {
			return isNonDeviceMode;
		}
		
		public static DeviceVerificationMode getMode(int vMode)
		{
			for(DeviceVerificationMode m: DeviceVerificationMode.values())
			{
				if(m.getvModeOrdinal()==vMode)
					return m;
			}
			return null;
		}
		
		/**
		 * DEVICE_TEMP_BLOCKED shares MDM004 with DEVICEBLOCKED but is not counted here.
		 * LOCATION_BLOCKED is not counted either.
		 */
		public boolean isDeviceBasedError() {
            return (this == DeviceVerificationMode.UNAUTHORIZEDDEVICE || this == DeviceVerificationMode.UNTRUSTEDDEVICE
                || this == DeviceVerificationMode.ONLYDEVICEACCESS || this == DeviceVerificationMode.DEVICEBLOCKED);
        }
	}

	static enum PushDeviceType {
		VOIP("acs.token.voip"), PUSH("acs.token");

		String pushDeviceKey = null;

		PushDeviceType(String pushDeviceKey)
		{
			this.pushDeviceKey = pushDeviceKey;
		}

		public String getKeyName()
		{
			return this.pushDeviceKey;
		}

		/**
		 * Matches the property key exactly and case-sensitively; null or unknown keys give null.
		 */
		public static PushDeviceType getPushDeviceType(String pushDeviceKey)
		{
			for(PushDeviceType pushType : PushDeviceType.values())
			{
				if(pushType.getKeyName().equals(pushDeviceKey))
				{
					return pushType;
				}
			}

			return null;
		}
	}

	static enum CRMDataPushType {
        PUSH_SIGNUP_DATA(1),
        PUSH_SERVICE_CREATION_DATA_TO_CRM(2),
        UPDATE_SERVICE_MIGRATION_DATA_TO_CRM(3),
        UPDATE_USER_STATUS(4),
        UPDATE_ORG_INFO(5),
        UPDATE_CUSTOM_INFO(6),
        PUSH_SERVICE_CLOSE_DATA_TO_CRM(7),
        UPDATE_APP_SERVICE_OWNER(8),
        ;
                private int type = -1;
                
                CRMDataPushType(int type) {
                    this.type = type;
                }

                public int getType() {
                    return this.type;
                }
    }

	enum PortalAccountConfiguration {
		ADMIN_EMAILID("admin.emailid"),
		ALLOW_SIGNUP("allow.signup"),
		MAX_USERS("max.users")
		;

		private String configName = null;

		PortalAccountConfiguration ( String configName ) {
			this.configName = configName;
		}

		public String getConfigName() {
			return this.configName;
		}
	}

	static enum UserDirectoryStatus {
		NO_ACTION(0),
		USER_UNCONFIRMED(1),
		ANOTHER_ORG_USER(2),
		INVITED_TO_APP_ACCOUNT(3),
		ADDED_AS_EXTERNAL_MEMBER(4),
		ADDED_TO_APP_ACCOUNT(5),
		;

		private final int status;

    	UserDirectoryStatus(int status) {
        	this.status = status;
    	}

    	public int getStatus() {
        	return status;
    	} 

		/**
		 * An unknown status gives null. Each is* helper compares the raw int against a single
		 * constant.
		 */
		public static UserDirectoryStatus getUserDirectoryStatus(int status) {
        	for (UserDirectoryStatus directoryStatus : UserDirectoryStatus.values()) {
            	if(directoryStatus.getStatus() == status) {
                	return directoryStatus;
            	}
        	}
        	return null;
    	}

		public static boolean isNoAction(int status) {
        	return NO_ACTION.getStatus() == status;
    	}

		public static boolean isUserUnconfirmed(int status) {
      	 return USER_UNCONFIRMED.getStatus() == status;
    	}
    
    	public static boolean isAnotherOrgUser(int status) {
       	 return ANOTHER_ORG_USER.getStatus() == status;
    	}

    	public static boolean isInvitedToAppAccount(int status) {
        	return INVITED_TO_APP_ACCOUNT.getStatus() == status;
    	}

		public static boolean isAddedAsExternalMember(int status) {
        	return ADDED_AS_EXTERNAL_MEMBER.getStatus() == status;
    	}
    
    	public static boolean isAddedToAppAccount(int status) {
        	return ADDED_TO_APP_ACCOUNT.getStatus() == status;
    	}
	}

    /**
     * dbValue is the stored number; valueOfInt gives null for an unknown code.
     */
    static enum CRMASalesAccountModule {
        ACCOUNTS(0),
        CONTACTS(1),
        POTENTIALS(2),
        POTENTIAL_NOTES(3),
        ;
        private final int moduleCode;

        CRMASalesAccountModule(int moduleCode) {
            this.moduleCode = moduleCode;
        }

        public int dbValue() {
            return this.moduleCode;
        }

        public static CRMASalesAccountModule valueOfInt(int moduleCode) {
            for (CRMASalesAccountModule module : CRMASalesAccountModule.values()) {
				if(module.dbValue() == moduleCode) {
					return module;
				}
            }

            return null;
        }
    }
	
	/**
	 * Values are not in declaration order (9 and 10 come before 3), so lookups go through
	 * valueOfInt rather than ordinal(). Each value must stay unique. Every *_MAIL constant uses
	 * type 1 and every *_SMS constant uses type 3.
	 */
	static enum ClientPortalTemplate	{
		
		SIGNIN(0, "signin", 0),
		NEW_CONFIRM(1, "confirm_new", 0),
		ACCOUNT_RECOVERY(2, "AccountRecovery", 0),
		CLIENT_SIGNUP_CONFIRMATION(9, "signup_confirmation", 0),
		REAUTH_PAGE(10, "reauth_page", 0),
		SIGNUP_MAIL(3, "client_partner_welcome_account_confirm_mail", 1),
		RESET_PASSWORD_MAIL(4, "client_new_reset_password_mail", 1),
		MFA_MAIL(5, "client_mfa_status_mail", 1),
		SIGNUP_OTP_MAIL(6, "client_signup_email_code_confirmation_mail", 1),
		SIGNIN_WITH_OTP_MAIL(7, "client_signin_using_email_otp_mail", 1),
		EMAIL_VERIFY_OTP_MAIL(8, "client_otp_verification_mail", 1),
		RELOGIN_OTP_MAIL(11, "client_relogin_using_email_otp_mail", 1),
		SIGNUP_OTP_SMS(20, "client_signup_otp_msg", 3),
		SIGNIN_OTP_SMS(21, "client_signin_otp_msg", 3),
		FORGOT_PASSWORD_OTP_SMS(22, "client_fp_otp_msg", 3),
		INVITE_USER_SMS(23, "client_invite_user_msg", 3),
		UPDATE_USER_MOBILE_SMS(24, "client_update_user_mobile_msg", 3),
		ADD_LOGIN_MOBILE_SMS(25, "client_add_login_mobile_msg", 3),
		RELOGIN_SMS(26, "client_relogin_otp_msg", 3),
		ADD_RECOVERY_MOBILE_SMS(27, "client_add_recovery_mobile_msg", 3),
		BLOCK_UNCONFIRMED(30, "block-unconfirmed", 0),
		BLOCK_SESSIONS(31, "block-sessions", 0),
		ADD_LOGIN_MOBILE(32, "add-login-mobile", 0),
		SESSIONS_REMINDER(33, "sessions-reminder", 0),
		SIGNIN_BLOCK(34, "signin-block", 0);
		
		private int templateValue;
		private String dbName;
		private int templateType;
		
		ClientPortalTemplate(int templateValue, String dbName, int type)
		{
			this.templateValue = templateValue;
			this.dbName = dbName;
			this.templateType = type;
		}
		
		public String getDbName() {
			return dbName;
		}

		public int getTemplateValue() {
			return templateValue;
		}
		
		public int getTemplateType() {
			return templateType;
		}
		
        public static ClientPortalTemplate valueOfInt(int value) {
            for (ClientPortalTemplate template : ClientPortalTemplate.values()) {
                if (template.getTemplateValue() == value) {
                    return template;
                }
            }
            return null;
        }
	}

/**
 * getHandlerAction looks up the explicit number, so reordering constants does not change the
 * mapping. A duplicate number would hide every later constant that uses it.
 */
enum OAuthAgentHandlerAction { 
	
	cross_org(0),
	token_status(1),
	id_token(2),
	access_token(3),
	custom_scopes(4),
	session_id_status(5),
	device_id_validation(6);

	int actionOrdinal = 0;
	
	OAuthAgentHandlerAction(int actionOrdinal) {
		this.actionOrdinal = actionOrdinal;
	}

	public int getActionOrdinal() {
		return actionOrdinal;
	}

	public static OAuthAgentHandlerAction getHandlerAction(int handlerAction) {

		for(OAuthAgentHandlerAction act : values()) {
			if(act.getActionOrdinal() == handlerAction) {
				return act;
			}
		}

		return null;
	}
}
	
	public static enum RecoveryRequestTypes {
		/**
		 * NONE is -1, below every real request type, which start at 0.
		 */
		NONE(-1),
		LOOKUP(0),
		RECOVERY_SIGNIN(1),
		PRIMARYAUTH(2),
		SECONDARYAUTH(3),
		RESET(4),
		PRIMARYIPAUTH(5),
		SECONDARYIPAUTH(6),
		RESETIP(7),
		ADDIP(8),
		RESETIP_LOOKUP(9),
		;
		
		private int requestType=0;

		RecoveryRequestTypes(int requestType)
		{
			this.requestType=requestType;
		}

		public int getType()
		{
			return this.requestType;
		}
	}
}
