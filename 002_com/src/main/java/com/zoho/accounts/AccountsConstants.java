package com.zoho.accounts;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.Ticket;
import com.adventnet.iam.User;
import com.adventnet.iam.UserAPIAgentCache;
import com.adventnet.iam.VO;
import com.zoho.resource.util.ThreadLocalObjects;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

public interface AccountsConstants {

	public static final Logger LOGGER = Logger.getLogger(AccountsConstants.class.getName());
	public static final String ACCOUNTS_SERVICE_NAME = "AaaServer";
	public static final String CONTACTS_SERVICE_NAME = "ZohoContacts";
	public static final String PROFILE_SERVICE_NAME = "ZohoProfile";
	public static final String ARM_SERVICE_NAME = "ZohoARM";
	public static final String RARN_SERVICE_NAME = "ZohoRARN";
	public static final String ART_SERVICE_NAME = "AccountsART";
	public static final String MTS_SERVICE_NAME = "ZohoMTS";
	public static final String EAR_SERVICE_NAME = "EAR";
	public static final String TRANSMAIL_SERVICE_NAME = "Transmail";

	public static final String ACCOUNTS_MODULE_NAME = "Accounts";
	public static final String TENANT_MODULE_NAME = "Tenant";
	
	public static final String SYSTEM_SPACE = "system";
	/**
	 * System properties are read once, when the interface is initialised. Changing the property
	 * afterwards has no effect on this value.
	 */
	public static final String PERSONAL_GROUP_SPACE = System.getProperty("personal.group.space", "personalgroup");
	
	/**
	 * Read once at initialisation, falling back to "default" when the property is not set.
	 */
	public static final String DEFAULT_AUTH_DOMAIN_NAME = System.getProperty("default.auth.domain", "default");
	public static final String ZOHO_AUTH_TYPE = "ZOHO";
	public static final String PORTAL_AUTH_TYPE = "PORTAL";
	public static final String IAMADMIN = "IAMAdmininistrator";
	
	public static final String REFERENCE_ACCOUNT = "referenceaccount";
	public static final String REFERENCE_ZAAID = "referencezaaid";
	/**
	 * Read once at initialisation, falling back to "closedaccount" when the property is not set.
	 */
	public static final String CLOSED_ACCOUNT = System.getProperty("closed.account.space","closedaccount");

	public static final String REST_CONTEXT = "accounts";
	public static final String TENANT_REST_CONTEXT = "tenant";
	public static final String ACCOUNTS_SLASH_RESOURCE_CONTEXT = "accounts/resource";
	//MD5
	public static final String MD5 = "md5";

	public static final String CLIENT_SPACE = "client";
	public static final String REBRAND_APP_ACCOUNT = "rebrand";
	
	public static final long ONE_DAY_IN_MILLIS = 24 * 60 * 60 * 1000L; //86400000 (86.4M)
	public static final long ONE_HOUR_IN_MILLS = 60 * 60 * 1000L; //3600000 (3.6M)
	public static final long ONE_MINUTE_IN_MILLIS = 60 * 1000L; 		//60000 (60K)
	public static final long THIRTY_SECONDS_IN_MILLIS = 30 * 1000L; 		//30000 (30K)
	public static final long TEN_SECONDS_IN_MILLIS = 10 * 1000L; 		//10000 (10K)
	/**
	 * This is an int count of seconds, not milliseconds like the constants above: 7 × 86400 =
	 * 604800.
	 */
	public static final int WEEK_IN_SECONDS = 24 * 60 * 60 * 7;		//604800 (604k)

	
	
	
	public static final String NO_SUCH_USER = "NO_SUCH_USER" ;
	public static final String IPINFO_REQUESTTYPE="json";
	public static final String IPINFO_REQUESTPARAM="4095";
	public static final int ORG_TYPE=34;

	public static final String IAM_SECRET_KEYLABEL = "iamsecret";

	public static final String TRANSMAIL_DOMAIN_SELECTOR_VALUE = "domain_selector";
	public static final String STATELESS_AUTH_COOKIE_NAME = "stateless_auth";
	
	public static final String SHA_1 = "sha-1";
	public static final String SHA_256 = "sha-256";
	
	public static final String Z_USERAGENT = "Z-UserAgent";
	public static final String Z_SIGNED_REMOTE_USER_IP = "Z-SIGNED_REMOTE_USER_IP";
	public static final String SIGN_OUT_ATTRIBUTE = "signout_type";
	public static final String EXCLUDE_ACCOUNT_AUDIT_ATTRIBUTE = "exclude.account.audit";
	public static final String SEND_DATA_TO_ARM_ONLY_ATTRIBUTE = "arm.only.exclude.sql";
	
	public static final String MDMTOKENHEADER="X-MDM-Token";
	public static final String MDMTOKEN_GCM_ENCRYPTION_PREFIX="mdmtoken-";
	public static final String MDMTOKEN_AES_ENCRYPTION_PREFIX="mdm-";
	
	//AUTH DOMAIN TYPES
	public static final String SAML_AUTHDOMAIN = "saml";
	
	public static final String CLIENTCREATEZAID="client-create-zaid";
	public static final String PROXY_THREAD_LOCAL_STORE = "PROXYTHREADLOCALSTORE";
	public static final String LAST_WEB_ACCESSED_TIME = "last_web_accessed_time";
	public static final String MAIL_CLIENT_PERMANENT_BLOCK = "mc_block";
	public static final String UNIFIED_GROUP_DEFAULT_REALM_NAME = "DEFAULTREALM";
	public static final String UNIFIED_GROUP_MANUAL_MEMBERS_REALM_NAME = "MANUAL_MEMBERS_REALM";
	public static final String UNIFIED_GROUP_DEPT_ID_PROPERTY = "ZOHO_IAM_DEPTID";
	public static final String USER_COUNTRY = "user_country";
	public static final String AT_SIGN = "@";

	public static final String SESSION_HIJACK_ATTRIBUTE = "session_hijack";
	public static final String TOKEN_STATUS_CLEARANCE_ATTR = "iam_clear_token_status";
	/**
	 * Holds the two attribute names above, so the list follows any change to those constants.
	 */
	public static final String[] REAUTH_THREADLOCAL_ATTRIBUTES = {SESSION_HIJACK_ATTRIBUTE, TOKEN_STATUS_CLEARANCE_ATTR};
	public static final String REAUTH_ERROR_CODE_REQ_ATTR = "iam_reauth_error_code";	
	public static final String DEFAULT_GRID_NAME = "default";
	public static final String USER_APPROLE_OPERATION = "user_approle_operation";
	public static final String CURRENT_REFRESH_TOKEN = "current_refresh_token";
	
	public static final String ALL = "all";
	public static final String SDT_SIGNATURE_PREFIX="SDTSignerKeyPair.v" ;
	
	public static final String CUSTOM_DOMAIN_VERIFICATION_TOKEN = "cdvt";

	public static final String APPSERVICE_API_CALLER = "appservice.api.caller";
	
	public enum CharacterEncoding {

		UTF_8("UTF-8"),ISO_2022_JP("ISO-2022-JP");

		/**
		 * The constructor always overwrites this initial value.
		 */
		private String encoding = "UTF-8";

		private CharacterEncoding(String s) {
			encoding = s;
		}

		public String getValue() {
			return encoding;
		}
	}
	
	public enum Screen {
		SIGNUP("za_signup"), SIGNUPNEW("za_signup_new"), SIGNUPNEW_RO(
				"za_signup_new_ro"), SIGNUPSTATIC("za_signup_new_static"), SIGNUP_MOBILE(
						"za_signup_mobile"), CLIENTSIGNUP("client_signup"), SIGNUP_MOBILE_NEW(
								"za_signup_mobile_new"), INVITATION_SIGNUP("za_invitation_signup"), SIGNIN_STATIC(
										"za_signin_static"), SIGNIN("za_signin"), SIGNIN_MOBILE(
												"za_signin_mobile"), ACCEPT_ACCOUNT_INVITATION(
														"za_accept_account_invitation"), SORG_SIGNUP_INVITATION(
																"za_sorg_invitation_signup"), ADD_PASSWORD(
																		"za_add_password"), RESET_PASSWORD(
																				"za_reset_password"), ACCEPT_ACCOUNT_INVITATION_EXISTING(
																						"za_accept_account_invitation_existing"), ACCEPT_ACCOUNT_MERGE_INVITATION(
																								"za_accept_account_merge_invitation"), ACCOUNT_CONFIRMATION(
																										"za_confirm"), CLIENT_ACCOUNT_CONFIRMATION(
																												"za_client_confirm"), TFAVERIFY(
																														"za_tfa_verify"), FORGOT_PASSWORD(
																																"za_forgotpwd"), SIGNINNEW(
																																		"signin"), RECOVERYNEW(
																																				"AccountRecovery"), NICSIGNIN(
																																						"nicsignin"), RESETIP(
																																								"ResetIP");

		private final String screenName;

		private Screen(String value) {
			screenName = value;
		}

		public String getScreenName() {
			return screenName;
		}

	}
	
	public enum DbOperator {
		/**
		 * Each database gets its own operator, so callers must write the pattern in the syntax
		 * that operator accepts. For example, LIKE uses wildcards rather than regex syntax.
		 */
		POSTGRES("~"), MYSQL("RLIKE"), MSSQL("LIKE");

		private String regexOperator;

		DbOperator(String regexOperator) {
			this.regexOperator = regexOperator;
		}

		public String getRegexOperator() {
			return regexOperator;
		}
	}
	
	@Deprecated
	public static class ZIDType{
		public static final String ACCOUNT = "account";
		public static final String USER = "user";
		public static final String GROUP = "group";
		public static final String ZSOID = "SOID";
		public static final String APPACCOUNT = "appaccount";
		public static final String SERVICEORG = "sorg";
		public static final String DOMAIN = "domain";
		public static final String ORG = "org";
	}
	
	public static class Role
	{
		public static final String USER = "User";
		public static final String ADMIN = "Admin";
		public static final String SUPER_ADMIN = "SuperAdmin";
		
		/**
		 * Returns upper-cased names ("USER", "ADMIN", "SUPERADMIN"), so a role must be upper-cased
		 * before checking membership. A new set is built on every call.
		 */
		public static Set<String> getAllRoles()
		{
		  return new HashSet<String>(Arrays.asList(USER.toUpperCase(),ADMIN.toUpperCase(),SUPER_ADMIN.toUpperCase()));
		}
	}
	
	public static class PayLoadEncryptionStatus{
		public static final int ENABLED = 1;
		public static final int DISABLED = 0;
		public static final int SERVICE_SPECIFIC_ENABLED = 2;
	}	
	
	public static class AppAccountStatus{
		public static final int ACTIVE = 1;
		public static final int INACTIVE = 0;
		public static final int CLOSED = 2;
		public static final int CLOSED_IN_IAM = 4;
		public static final int PAUSED = 5;
	}
	
	public static class AppServiceStatus{
		public static final int ACTIVE = 1;
		public static final int INACTIVE = 0;
		public static final int CLOSED = 2;
		public static final int CLOSED_IN_IAM = 4;
		public static final int PAUSED = 5;
	}
	
	public static class TimeFormat{
		public static final int TWELVE_HOUR = 0;
		public static final int TWENTY_FOUR_HOUR = 1;

		/**
		 * Only 0 (twelve-hour) and 1 (twenty-four-hour) are accepted.
		 */
		public static boolean isValid(int timeFormat)
		{
			return timeFormat == TWELVE_HOUR || timeFormat == TWENTY_FOUR_HOUR;
		}
	}
	
	public static class AppAccountMemberStatus{
		public static final int ACTIVE = 1;
		public static final int INACTIVE = 0;
		public static final int CLOSED = 2;
		public static final int CLOSED_IN_IAM = 4;
	}
	
	public static class AccountMemberStatusQuery{
		public static final int ACTIVE = 1;
		public static final int INACTIVE = 0;
		public static final int CLOSED = 2;
		public static final int CLOSED_IN_IAM = 4;
		/**
		 * ALL and EXCEPT_CLOSED are negative so these filter values cannot clash with the real
		 * member statuses 0, 1, 2 and 4.
		 */
		public static final int ALL = -1;
		public static final int EXCEPT_CLOSED = -2;
	}
	
	
	public static class AppAccountMember{
		public class UserType {
			public static final int ALL = 0;
			public static final int ORG = 1;
			public static final int EXTERNAL = 2;
		}
	}
	
	public static class IAM2ResponseHeaders {
		public static final String REFRESH_THREADLOCAL = "X-IAM-RT";
	}
	
	public static enum ThreadLocalEnum {
	    /**
	     * Each constant's value is used as a bit in updateThreadLocal, so a new constant needs its
	     * own power of two. NONE is 0, so it can never be selected.
	     */
	    NONE(0), USER(1) {
	        @Override
	        public void refreshThreadLocal() {
	        	User currentUser = IAMUtil.getCurrentUser();
	        	// The refresh runs only when IAM is initialised and
	        	// "enable.currentThreadLocal.updation" is on. That setting defaults to false, so
	        	// by default this method does nothing.
	        	if (IAMProxy.isIAMInited() && AccountsConfiguration.getConfigurationTyped("enable.currentThreadLocal.updation", false)) {
	                try {
						if (currentUser != null) {
							// The ticket cache is switched off while the current user is swapped
							// and switched back on at the end. The re-enable is skipped if an
							// exception is thrown in between.
							IAMUtil.setCurrentUserInTicketCache(false);
							Method m = UserAPIAgentCache.class.getDeclaredMethod("getUserFromZUID", String.class);
							// The key is built from the same UserAPIAgentCache method and ZUID
							// that the proxy thread-local store uses, so the removal below hits
							// the exact cached entry.
							String methodSign = IAMUtil.getThreadLocalKeyName(m, new Object[]{currentUser.getZuid()});
							@SuppressWarnings("unchecked")
							HashMap<String, Object> methodCache = (HashMap<String, Object>) ThreadLocalObjects.getThreadLocal(
									AccountsConstants.PROXY_THREAD_LOCAL_STORE);
							// Drop the cached user lookup so the fresh user is fetched
							if (methodCache != null && methodCache.containsKey(methodSign)) {
								methodCache.remove(methodSign);
							}
							User updatedUser = IAMProxy._getIAMInstance().getUserAPI().getUserFromZUID(currentUser.getZuid());
							// For a Ticket, the fresh user data is merged into the existing map
							// rather than replacing it. Keys missing from the updated user keep
							// their ticket values, and shared keys take the updated values.
							if (currentUser instanceof Ticket) {
								currentUser.getData().putAll(updatedUser.getData());
								IAMUtil.setCurrentUser(new Ticket(currentUser.getData()));
							} else {
								IAMUtil.setCurrentUser(updatedUser);
							}
							LOGGER.info(new StringBuilder("Updated the current user thread local : ZUID : ").append(currentUser.getZuid()).toString());
							IAMUtil.setCurrentUserInTicketCache(true);
						} else {
							LOGGER.warning("No currentUser found while updating the IAMCurrentUser threadlocal");
						}
					} catch (IAMException | NoSuchMethodException | SecurityException e) {
						LOGGER.warning(new StringBuilder("Exception in updateCurrentUserThreadLocal : ").append(e).toString());
					}
	            }
	        }
	    };

	    /**
	     * Always overwritten by the constructor.
	     */
	    int value = 0;

	    private ThreadLocalEnum(int value) {
	        this.value = value;
	    }

	    public int getValue() {
	        return value;
	    }

	    // Refreshes every thread local whose bit is set in the given value
	    public static void updateThreadLocal(String val) {
	        // The argument is a bit mask of constant values, and every constant whose bit is set
	        // gets refreshed. For example "1" or "3" both refresh USER, because 3 & 1 = 1. A value
	        // of zero or below refreshes nothing.
	        int value = VO.getIntValue(val);
	        if (value > 0) {
	            for (ThreadLocalEnum e : values()) {
	                if ((value & e.getValue()) > 0) {
	                    e.refreshThreadLocal();
	                }
	            }
	        }
	    }

	    /**
	     * By default a refresh does nothing. Only USER overrides it.
	     */
	    public void refreshThreadLocal() {}
	}
	
	public static enum AppServiceCallerContext {
	    APP_ACCOUNT_VOAPI, SERVICE_ORG_API, DIRECT;
	}
	
	public static enum AuthDomainPolicy {
		ENABLE_MAIL_CLIENT_IP_RESTRICTION("ENABLE_MAIL_CLIENT_IP_RESTRICTION", "true|false"), IP_RESTRICTION_FOR_MAIL_CLIENT_ALONE(
				"IP_RESTRICTION_FOR_MAIL_CLIENT_ALONE", "true|false"), ENFORCE_IP_RESTRICTION(
						"ENFORCE_IP_RESTRICTION", "1|2|3"), SUSPICIOUS_ALERT_TO_ORG_ADMIN(
								"SUSPICIOUS_ALERT_TO_ORG_ADMIN", "true|false"), SUSPICIOUS_MAIL_FETCH_ALERT_TO_ORG_ADMIN(
										"SUSPICIOUS_MAIL_FETCH_ALERT_TO_ORG_ADMIN", "true|false"), MAX_SESSION_ALLOWED(
												"MAX_SESSION_ALLOWED", "[0-9]*"), TICKET_IDLE_TIME_IN_MIN(
														"TICKET_IDLE_TIME_IN_MIN", "[0-9]*"), SESSION_VALIDITY_IN_DAYS(
																"SESSION_VALIDITY_IN_DAYS", "[0-9]*"), SESSION_VALIDITY_IN_HOURS(
																		"SESSION_VALIDITY_IN_HOURS", "[0-9]*"), RESTRICT_OAUTH_APPS(
																				"RESTRICT_OAUTH_APPS",
																				"0|1|2|3"), TRUSTED_OAUTHAPP_ACCESS(
																						"TRUSTED_OAUTHAPP_ACCESS",
																						"0|1|2|3"), TP_OAUTHAPP_ACCESS(
																								"TP_OAUTHAPP_ACCESS",
																								"0|1|2|3"), ADD_MOBILE_SCREENNAME(
																										"ADD_MOBILE_SCREENNAME",
																										"true|false"), TRUSTED_DEVICE_ACCESS(
																												"TRUSTED_DEVICE_ACCESS",
																												"0|1|2|3"), DISPLAY_CUSTOM_TOS(
																														"DISPLAY_CUSTOM_TOS",
																														"true|false"), IDLE_DAYS_ALLOWED(
																																"IDLE_DAYS_ALLOWED",
																																"[0-9]*") {
																																	@Override
																																	public boolean matches(
																																			String value)
																																					throws IAMException {
																																		// Unlike the other policies, a value that fails here
																																		// throws IAMException O136 instead of returning
																																		// false. The value must match the digit pattern and
																																		// be at least the configured MIN_IDLE_DAYS_ALLOWED.
																																		if (super.matches(
																																				value)
																																				&& IAMUtil
																																						.getInt(value) >= AccountsConfiguration.MIN_IDLE_DAYS_ALLOWED
																																								.toIntValue()) {
																																			return true;
																																		}
																																		throw new IAMException(
																																				IAMException.IAMErrorCode.O136,
																																				"Invalid policy value : "
																																						+ value);
																																	}
																																}, ADD_RECOVERY_MOBILENUMBER(
																																		"ARM",
																																		"true|false"), ALLOWED_PRIMARY_SIGNIN_MODES(
																																				"APSM",
																																				"[0-9]+(,[0-9]+)*"), MOBILE_SESSION_TIMEOUT(
																																						"MOBILE_SESSION_TIMEOUT",
																																						"[0-3]:[1-9][0-9]*");
		
		private String authDomainPolicy;
		private String pattern;

		private AuthDomainPolicy(String authDomainPolicy, String pattern) {
			this.authDomainPolicy = authDomainPolicy;
			this.pattern = pattern;
		}

		public String getPolicyName() {
			return this.authDomainPolicy;
		}

		public boolean matches(String value) throws IAMException {
			// The value is lowercased before matching, so "TRUE" passes "true|false".
			// String.matches needs the whole value to match. For example "2:30" passes
			// MOBILE_SESSION_TIMEOUT and "1,2" passes APSM, but "1," does not.
			return IAMUtil.isValid(value) && value.toLowerCase().matches(pattern);
		}

		/**
		 * Lookup is by the policy name string, not the enum name, and is case-sensitive. So
		 * ADD_RECOVERY_MOBILENUMBER is found only as "ARM" and ALLOWED_PRIMARY_SIGNIN_MODES only
		 * as "APSM". An unmatched name returns null.
		 */
		public static AuthDomainPolicy getAuthDomainPolicy(String policyName) throws IAMException {
			if (IAMUtil.isValid(policyName)) {
				AuthDomainPolicy[] policies = values();
				for (AuthDomainPolicy authDomainPolicy : policies) {
					if (policyName.equals(authDomainPolicy.getPolicyName())) {
						return authDomainPolicy;
					}
				}
			}
			return null;
		}
	}
	
	/**
	 * Zid types with their numeric type and value.
	 */
	public static enum ZidTypes {
	    NONE(0,""), USER(1, "user"), GROUP(2, "group"), ACCOUNT(3, "account");
		
		private int type = -1;
		private String value = null;
		private ZidTypes(int type,String value){
			this.type = type;
			this.value = value;
		}
		public int getType(){
			return type;
		}
		public String getValue(){
			return value;
		}
		/**
		 * This never returns null. A type of zero or below, or an unknown type, yields NONE.
		 */
		public static ZidTypes getZidType(int type){
			if(type > 0){
				for(ZidTypes zidType : ZidTypes.values()){
					if(zidType.getType() == type){
						return zidType;
					}
				}
			}
			return ZidTypes.NONE;
		}
	}
	
	public static class InvitationStatus{
		public static final int PENDING = 0;
		public static final int ACCEPT = 1;
		public static final int REJECT = 2;
		public static final int MERGE_PENDING = 3;
		public static final int INACTIVE = 4;
		public static final int NONE  = 5;
	}
	
	
	
	@Deprecated
	public static class AppAccountInvitationStatus{
		public static final int ACTIVE = 1;
		public static final int INACTIVE = 0;
		public static final int ACCEPT = 2;
		public static final int NONE  = 3;
	}
	@Deprecated
	public static class ServiceOrgInvitationStatus{
		public static final int ACTIVE = 1;
		public static final int INACTIVE = 0;
	}
	
	public static class AppServiceInvitationStatus{
		public static final int ACTIVE = 1;
		public static final int INACTIVE = 0;
		public static final int ACCEPT = 2;
		public static final int NONE  = 3;
	}
	
	public static class GroupInvitationStatus{
		public static final int PENDING = 0;
		public static final int ACCEPT = 1;
		public static final int REJECT = 2;
	}
	public static class GroupMemberType{
		public static final int MEMBER = 1;
		public static final int SUB_GROUP = 2;
	}

	public static enum DigestType
	{
		ACCOUNT_CONFIRMATION("AC"), ACCOUNT_INVITATION("AI"), ORG_INVITATION("OI"),
		RESET_PASSWORD("RP"), GROUP_INVITATION("GI"), SERVICE_INVITATION("SI"),
		OPENID("OP"), ADD_TRUSTED_DEVICES("AD"), CROSS_ORG_OAUTH_INVITATION("CO"),
		CROSS_USER_OAUTH_INVITATION("CUO"), DOMAIN_VERIFICATION("DV"), RESET_IP("RIP"), 
		DOMAIN_VERIFICATION_RESET_IP("DVRIP"), MAGIC_LINK("ML"), EMAIL_DETACH_DIGEST("ED"), UNVERIFIED_INVITATION("UI"),
		UNIFIED_GROUP_INVITATION("UGI"), AMFA_DOMAIN_VERIFICATION("ADV"), USER_CONSENT_APPROVAL("UCA");
		

		private final String digestPrefix;

		private DigestType(String digestPrefix) {
			this.digestPrefix = digestPrefix;
		}

		/**
		 * The stored prefix gets a trailing "-", so RESET_PASSWORD gives "RP-" and
		 * DOMAIN_VERIFICATION_RESET_IP gives "DVRIP-".
		 */
		public String getDigestPrefix() {
			return digestPrefix + "-";
		}
		
		/**
		 * The database value is the constant's name, so renaming a constant changes what is
		 * written and looked up.
		 */
		public String dbValue() {
			return this.name();
		}
	}
	
	public static enum DigestParams
	{
		EMAIL_ID,
		COUNTRY_CODE,
		ZAAID,
		ZAID,
		ZUID,
		ZOID,
		ZGID,
		ZSOID,
		ROLE,
		INVITATION_IDP,
		TEMPLATE_PARAM,
		APP_NAME,
		FULL_NAME,
		ZA_USER_ROLE,
		ACCEPT_CALLBACK_URL,
		REJECT_CALLBACK_URL,
		FIRST_NAME,
		LAST_NAME,
		DISPLAY_NAME,
		ACCOUNT_NAME,
		APPACCONT_INV_ID,
		IS_ACCOUNT_MEMBER,
		IS_ORG_MERGE,
		OAUTH_CLIENT_ZID,
		LOCATION,
		USER_AGENT,
		TOKEN,
		ADDRESS,
		GROUPS,
		USER_EXTENDED_INFO,
		USER_INFO,
		DEPARTMENT,
		USER_LOCATION_ID,
		CUSTOM_FIELDS,
		INACTIVE_TOKEN_VALIDATION,
		ORG_TYPE,
		USE_APPSERVICE_LOGO,
		LANGUAGE,
		TIMEZONE,
		IP_ADDRESS,
		REFERRER,
		ADD_TO_ORG,
		SERVICE_LOGO_NAME;
		

		/**
		 * The database value is the constant's name, so renaming a constant changes the stored
		 * key.
		 */
		public String dbValue() {
			return this.name();
		}
	}
	
	public static enum Operation {
		RESEND_CONFIRMATION, SEND_RESET_PASSWORD_MAIL,INVITATION_CUM_REST_PASSWORD_LINK,
		INVITATION_CUM_REGISTER, INVITE_USER_ZOHO, CONFIRM_REQUESTED_USER,AGENT_API_ALERT,LOGS_REPORT;
		
		/**
		 * The operation string is the constant's name, so renaming a constant changes the value
		 * callers see.
		 */
		public String getOperation() {
			return this.name();
		}		
	}
	
	public static enum GroupType
	{
		IAM(0), DEPARTMENT(1), EXTERNAL(2), ADHOC(3), PULSE_ORG(12341), DISTRIBUTION_GROUP(4);
		
		private final int type ;
		
		
		private GroupType(int type) {
			this.type = type;
		}

		public int getType()
		{
			return type;
		}
		
		/**
		 * An unknown type silently becomes IAM. Use isValidGroupType when an unknown code has to
		 * be rejected.
		 */
		public static GroupType valueOf(int type)
		{
			return valueOf(type, false);
		}
		
		public static boolean isValidGroupType(int type) {
			return GroupType.valueOf(type, true) != null;
		}
		
		/**
		 * The lookup scans by type code rather than by ordinal, because the codes are not
		 * contiguous (PULSE_ORG is 12341). With returnNull false, an unknown code falls back to
		 * IAM.
		 */
		public static GroupType valueOf(int type, boolean returnNull)
		{
			for(GroupType groupType : GroupType.values())
			{
				if(groupType.getType() == type)
				{
					return groupType;
				}
			}
			return returnNull ? null : IAM;
		}
	}
	
		public static enum GroupPropertiesName{
			NO_OF_DEPT_LEVELS("GROUP_LEVELS"),DEPT_ID("HEIRARCHY_GROUPID");

			private final String propName;



			private GroupPropertiesName(String propName) 
			{
				this.propName = propName;
			}

			
			public String getPropName()
			{
				return propName;
			}


			
		}
	 

}
