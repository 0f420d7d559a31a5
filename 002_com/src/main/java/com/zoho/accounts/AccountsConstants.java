/*
 * Gathers the accounts module's shared constants and small lookup enums in one interface, so
 * classes that implement or import it can use them unqualified. Most nested enums pair each
 * constant with a stored int or string. Each also offers a static lookup that scans values() or
 * reads a map filled in a static block. When nothing matches, a lookup returns null, falls back to
 * a default constant, or throws. Several methods read AccountsConfiguration or the current request
 * on each call, so their answers can change at runtime. ThreadLocalEnum is the only part with side
 * effects: it rebuilds the current user held in thread-local state.
 */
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
import com.zoho.resource.CaseInsensitiveKeyMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.stream.Stream;
import java.util.BitSet;
import javax.servlet.http.HttpServletRequest;
import com.zoho.resource.Resource;
import com.zoho.resource.Criteria;
import org.json.JSONObject;
import com.google.common.net.InetAddresses;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public interface AccountsConstants {

	public static final Logger LOGGER = Logger.getLogger(AccountsConstants.class.getName());
	/**
	 * Fields in an interface are implicitly public, static and final, so the explicit modifiers
	 * change nothing. Literal strings and numbers among them are compile-time constants, which the
	 * compiler inlines into classes that use them. Changing one therefore needs those classes
	 * recompiled before the new value shows.
	 */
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
	 * This value, DEFAULT_AUTH_DOMAIN_NAME and CLOSED_ACCOUNT are read from system properties
	 * once, when the interface is first initialised, and fall back to the literal default. Setting
	 * the property after that point has no effect on the stored value. Because they are method
	 * results, these three are not compile-time constants and are not inlined.
	 */
	public static final String PERSONAL_GROUP_SPACE = System.getProperty("personal.group.space", "personalgroup");
	
	public static final String DEFAULT_AUTH_DOMAIN_NAME = System.getProperty("default.auth.domain", "default");
	public static final String ZOHO_AUTH_TYPE = "ZOHO";
	public static final String PORTAL_AUTH_TYPE = "PORTAL";
	public static final String IAMADMIN = "IAMAdmininistrator";
	
	public static final String REFERENCE_ACCOUNT = "referenceaccount";
	public static final String REFERENCE_ZAAID = "referencezaaid";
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
	 * Unlike the millisecond constants above, this one is in seconds and typed int. 24*60*60*7 is
	 * evaluated in int arithmetic and gives 604800, well inside the int range, so no long suffix
	 * is needed.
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
	 * Built from the two attribute names declared just above. Java rejects a forward reference by
	 * simple name in a static initializer, so those two fields must stay above this line. final
	 * fixes only the array reference; its elements can still be reassigned by any code that
	 * reaches the array.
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

		/**
		 * Each constant passes its charset name to the constructor. The field's "UTF-8"
		 * initializer runs before the constructor body and is always overwritten, so getValue
		 * returns exactly the string given at the constant.
		 */
		UTF_8("UTF-8"),ISO_2022_JP("ISO-2022-JP");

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

		/**
		 * Set once in the constructor and returned by getScreenName; the screen string, not the
		 * constant name, is what callers receive.
		 */
		private final String screenName;

		private Screen(String value) {
			screenName = value;
		}

		public String getScreenName() {
			return screenName;
		}

	}
	
	public enum DbOperator {
		POSTGRES("~"), MYSQL("RLIKE"), MSSQL("LIKE");

		private String regexOperator;

		DbOperator(String regexOperator) {
			this.regexOperator = regexOperator;
		}

		public String getRegexOperator() {
			return regexOperator;
		}
	}
	
	/**
	 * Plain string kinds. ZidTypes below pairs the user, group and account strings with the
	 * numbers 1 to 3 for code that needs both forms.
	 */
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
		 * Returns a new, mutable set on each call holding "USER", "ADMIN" and "SUPERADMIN". The
		 * third comes from upper-casing "SuperAdmin", so it has no underscore even though the
		 * field is named SUPER_ADMIN.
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
	
	/**
	 * Statuses 0, 1, 2, 4 and 5; no constant uses 3. AppServiceStatus below repeats the same
	 * numbers, so a value can be read with either class.
	 */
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
		 * Only 0 (TWELVE_HOUR) and 1 (TWENTY_FOUR_HOUR) pass; every other int, negatives included,
		 * is rejected.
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
	
	/**
	 * Extends the member statuses with negative selectors: -1 stands for all statuses and -2 for
	 * every status except closed. These are query values, not statuses a member can hold.
	 */
	public static class AccountMemberStatusQuery{
		public static final int ACTIVE = 1;
		public static final int INACTIVE = 0;
		public static final int CLOSED = 2;
		public static final int CLOSED_IN_IAM = 4;
		public static final int ALL = -1;
		public static final int EXCEPT_CLOSED = -2;
	}
	
	
	/**
	 * UserType here is a non-static inner class, but it holds only compile-time int constants.
	 * Callers can therefore read AppAccountMember.UserType.ORG without any instance. It is
	 * unrelated to the top-level UserType enum further down.
	 */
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
	     * USER overrides refreshThreadLocal in its own constant body. NONE inherits the empty base
	     * method, so USER is the only constant whose refresh does anything.
	     */
	    NONE(0), USER(1) {
	        @Override
	        public void refreshThreadLocal() {
	        	// Read before the try block, so that the finally block can tell whether the ticket
	        	// cache was switched off and needs switching back on.
	        	User currentUser = IAMUtil.getCurrentUser();
	        	// Nothing happens unless IAMProxy reports it is initialised and
	        	// enable.currentThreadLocal.updation is configured true. The flag defaults to
	        	// false, so the method is a no-op on an unconfigured system.
	        	if (IAMProxy.isIAMInited() && AccountsConfiguration.getConfigurationTyped("enable.currentThreadLocal.updation", false)) {
	                try {
						if (currentUser != null) {
							// The ticket cache is switched off while the current user is swapped
							// and switched back on at the end. The re-enable runs in the finally
							// block, so it also happens if an exception is thrown in between.
							IAMUtil.setCurrentUserInTicketCache(false);
							// The reflective lookup only supplies a Method object. IAMUtil derives
							// the thread-local cache key from that method plus the ZUID argument.
							// If the method cannot be found, NoSuchMethodException is caught below
							// and logged, and the refresh is skipped.
							Method m = UserAPIAgentCache.class.getDeclaredMethod("getUserFromZUID", String.class);
							String methodSign = IAMUtil.getThreadLocalKeyName(m, new Object[]{currentUser.getZuid()});
							@SuppressWarnings("unchecked")
							HashMap<String, Object> methodCache = (HashMap<String, Object>) ThreadLocalObjects.getThreadLocal(
									AccountsConstants.PROXY_THREAD_LOCAL_STORE);
							// Drop the cached user lookup so the fresh user is fetched
							if (methodCache != null && methodCache.containsKey(methodSign)) {
								methodCache.remove(methodSign);
							}
							User updatedUser = IAMProxy._getIAMInstance().getUserAPI().getUserFromZUID(currentUser.getZuid());
							// A null result ends the refresh early. The thread-local user stays as
							// it was, and the finally block still switches the ticket cache back
							// on.
							if (updatedUser == null) {
								LOGGER.warning("No user found while updating the IAMCurrentUser threadlocal");
								return;
							}
							// For a Ticket, the fetched user's data is merged into the existing
							// data map. Keys the update lacks are kept and keys it has are
							// overwritten. A new Ticket is then built from the merged map. Any
							// other User type is replaced outright by the fetched object.
							if (currentUser instanceof Ticket) {
								currentUser.getData().putAll(updatedUser.getData());
								IAMUtil.setCurrentUser(new Ticket(currentUser.getData()));
							} else {
								IAMUtil.setCurrentUser(updatedUser);
							}
							LOGGER.info(new StringBuilder("Updated the current user thread local : ZUID : ").append(currentUser.getZuid()).toString());
						} else {
							LOGGER.warning("No currentUser found while updating the IAMCurrentUser threadlocal");
						}
					} catch (IAMException | NoSuchMethodException | SecurityException e) {
						LOGGER.warning(new StringBuilder("Exception in updateCurrentUserThreadLocal : ").append(e).toString());
					} finally {
						// Uses the same guard as the branch that switched the cache off, so the
						// cache is switched back on only when this call switched it off.
						if (currentUser != null) {
							IAMUtil.setCurrentUserInTicketCache(true);
						}
					}
	            }
	        }
	    };

	    /**
	     * The bit that updateThreadLocal tests. NONE holds 0, which can never share a bit with
	     * anything, so NONE is never refreshed.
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
	        // Example: "1" or "3" has the 1 bit set, so USER refreshes. "2" sets no bit any
	        // constant uses, so nothing runs. Zero and negative values skip the loop entirely, so
	        // -1 does nothing even though its low bit is set.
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
	     * The base implementation is deliberately empty; a constant that needs a refresh overrides
	     * it, as USER does.
	     */
	    public void refreshThreadLocal() {}
	}
	
	public static enum AppServiceCallerContext {
	    APP_ACCOUNT_VOAPI, SERVICE_ORG_API, DIRECT;
	}
	
	/**
	 * Each policy pairs the name stored for an auth domain with a regular expression its value
	 * must fully match after lower-casing. Most stored names equal the constant name.
	 * ADD_RECOVERY_MOBILENUMBER and ALLOWED_PRIMARY_SIGNIN_MODES use short names, so
	 * getAuthDomainPolicy must be given the stored name, not the constant name.
	 */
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
																																	// Adds a lower bound. The value must also reach the
																																	// configured MIN_IDLE_DAYS_ALLOWED. Unlike the base
																																	// method, this version never returns false: failing
																																	// either the pattern or the bound throws
																																	// IAMException with code O136 and the offending
																																	// value.
																																	@Override
																																	public boolean matches(
																																			String value)
																																					throws IAMException {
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

		/**
		 * The value is lower-cased before matching, and String.matches requires the whole string
		 * to match. So "TRUE" passes true|false, but "true " fails. For MOBILE_SESSION_TIMEOUT,
		 * "2:30" passes while "4:30" and "2:05" fail. The short-named signin-modes policy accepts
		 * "17,18" but not "17,".
		 */
		public boolean matches(String value) throws IAMException {
			return IAMUtil.isValid(value) && value.toLowerCase().matches(pattern);
		}

		/**
		 * Compares against the stored policy name, case-sensitively. A blank or unknown name
		 * returns null instead of throwing. For example, "ARM" finds ADD_RECOVERY_MOBILENUMBER,
		 * while "ADD_RECOVERY_MOBILENUMBER" finds nothing.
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
	    /**
	     * The numbers 0 to 3 each map to one constant, and getZidType relies on them being
	     * distinct.
	     */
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
		 * Zero, negative and unknown numbers all map to NONE, never to null. For example, 3 gives
		 * ACCOUNT and 4 gives NONE.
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
		/**
		 * Each constant's code is distinct. getDigestPrefix appends a hyphen, so even codes that
		 * begin alike, such as DV and DVRIP, give prefixes "DV-" and "DVRIP-" that differ at the
		 * third character.
		 */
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
		 * Appends a hyphen to the stored code, so RESET_PASSWORD yields "RP-". dbValue below
		 * returns the constant name instead, so the two strings for one constant differ.
		 */
		public String getDigestPrefix() {
			return digestPrefix + "-";
		}
		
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
		 * Returns the constant name itself, so renaming a constant changes every dbValue produced
		 * from it.
		 */
		public String dbValue() {
			return this.name();
		}
	}
	
	public static enum Operation {
		RESEND_CONFIRMATION, SEND_RESET_PASSWORD_MAIL,INVITATION_CUM_REST_PASSWORD_LINK,
		INVITATION_CUM_REGISTER, INVITE_USER_ZOHO, CONFIRM_REQUESTED_USER,AGENT_API_ALERT,LOGS_REPORT;
		
		public String getOperation() {
			return this.name();
		}		
	}
	
	public static enum GroupType
	{
		/**
		 * PULSE_ORG uses 12341 while the others use 0 to 4. The values are therefore not array
		 * indexes, and the lookups below scan values() instead.
		 */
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
		 * Overloads the compiler-generated valueOf(String). An unknown number silently becomes
		 * IAM, so 5 returns IAM.
		 */
		public static GroupType valueOf(int type)
		{
			return valueOf(type, false);
		}
		
		/**
		 * Passes returnNull so that an unknown number reports false instead of being hidden behind
		 * the IAM fallback. 5 gives false and 12341 gives true.
		 */
		public static boolean isValidGroupType(int type) {
			return GroupType.valueOf(type, true) != null;
		}
		
		public static GroupType valueOf(int type, boolean returnNull)
		{
			for(GroupType groupType : GroupType.values())
			{
				if(groupType.getType() == type)
				{
					return groupType;
				}
			}
			// With returnNull false the fallback is IAM, which is also a real type, so callers of
			// valueOf(int) cannot tell a genuine 0 from an unknown number.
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


	/**
	 * Account types. {@code ORG}, {@code CENTRALORG}, {@code PARTNER} and {@code RESELLER}
	 * are treated as organization accounts.
	 */
    public static enum AccountType
    {
        /**
         * ORG, CENTRALORG, PARTNER and RESELLER are the org types checked by isOrg. ED is neither
         * org nor client, so every helper below treats it like PERSONAL.
         */
        PERSONAL,
        ORG,
        CENTRALORG,
        ED,
        CLIENT,
        PARTNER,
        RESELLER;

        /**
         * Lazy cache for getOrgAccountTypes. It is neither volatile nor locked, so concurrent
         * first calls may each build an equal list, and the last write wins.
         */
        private static List<String> orgAccountTypes = null;

        public boolean isOrg()
        {
            return (
                this == ORG
                || this == CENTRALORG
                || this == PARTNER
                || this == RESELLER);
        }

		/**
		 * type must be non-null: toUpperCase runs inside the try, but only
		 * IllegalArgumentException is caught. An unknown name such as "team" is logged with its
		 * stack trace and gives null. Matching ignores case, so "client" gives CLIENT.
		 */
		public static AccountType getAccountType(String type)
		{
			AccountType accType = null;
			try
			{
				accType = AccountType.valueOf(type.toUpperCase());
			}
			catch(IllegalArgumentException iex)
			{
				Logger.getLogger(AccountsConstants.class.getName()).log(Level.WARNING, "Unknown Account Type "+type, iex);
			}
			return accType;
		}

		public boolean isOrgOrClient()
		{
		    return ( isOrg() || this == CLIENT );
		}
	
		/**
		 * Collapses the seven types into three labels. The four org types give "org", CLIENT gives
		 * "client", and PERSONAL and ED give "personal". Any failure is caught as Exception,
		 * logged, and the input returned unchanged. So "xyz" comes back as "xyz" and null as null.
		 */
		public static String getAccountTypeForMail(String type)
		{
		    try
		    {
		        AccountType accType = valueOf(type.toUpperCase());
		        
		        if(accType.isOrg())
		        {
		            return ORG.name().toLowerCase();
		        }else if(accType == CLIENT)
		        {
		            return CLIENT.name().toLowerCase();
		        }else
		            {
		                return PERSONAL.name().toLowerCase();
		            }
		    }catch(Exception e)
		    {
		        Logger.getLogger(AccountsConstants.class.getName()).log(Level.WARNING, "Unknown Account Type "+type, e);
		        
		        return type;
		    }
		}
		
		/**
		 * Collects the org type names in declaration order, giving [ORG, CENTRALORG, PARTNER,
		 * RESELLER]. The list is wrapped unmodifiable so callers cannot alter the cached copy.
		 */
		public static List<String> getOrgAccountTypes()
		{
			if(AccountType.orgAccountTypes == null)
			{
				List<String> accTypes = new ArrayList<String>();
				for(AccountType accType : AccountType.values())
				{
					if(accType.isOrg())
					{
						accTypes.add(accType.name());
					}
				}
				AccountType.orgAccountTypes = Collections.unmodifiableList(accTypes);
			}
			return AccountType.orgAccountTypes;
		}
    }
    
    public static enum AppServiceAccountType
    {
    	PARTNER(1),
    	GLOBAL_DISTRIBUTOR(2),
    	SUB_DISTRIBUTOR(3),
    	FRANCHISE(4),
    	DIVISION(5),
    	BRANCH(6);
    	
    	private final int type;
    	/**
    	 * Enum static fields are initialised only after every constant exists. That ordering is
    	 * what lets the static block below read values() and each constant's type field.
    	 */
    	private static final Map<Integer, AppServiceAccountType> TYPE_MAP = new ConcurrentHashMap<>();
    	
    	
    	static
    	{
    		for(AppServiceAccountType accountType : values())
    		{
    			TYPE_MAP.put(accountType.type, accountType);
    		}
    	}

		AppServiceAccountType(int type)
		{
			this.type = type;
		}
		
		public int getType()
		{
			return type;
		}
		
		/**
		 * Unknown numbers such as 0 or 7 give null. isValidAccountType answers the same question
		 * as a boolean.
		 */
		public static AppServiceAccountType getAccountType(int type)
		{
			return TYPE_MAP.get(type);
		}
		
		public static boolean isValidAccountType(int type)
		{
			return TYPE_MAP.containsKey(type);
		}
    }

	public static enum ZIDRelationType
	{
		P2C(1,"Partner to Customer"),
		D2D(2,"Distributor to Distributor"),
		D2C(3,"Distributor to Customer"),
		B2A(4,"Bundle to App"),
		/**
		 * BD2A shares type 4 with B2A. getRelationType scans in declaration order, so 4 always
		 * returns B2A and never BD2A. Code that needs BD2A must reference the constant directly.
		 */
		BD2A(4, "Bundle to App"),
		F2D(5,"Franchise to Division"),
		D2B(6,"Division to Branch"),
		B2B(7,"Branch to Branch");

		private ZIDRelationType(int type, String desc)
		{
			this.type = type;
			this.desc = desc;
		}

		/**
		 * Linear scan; numbers with no relation, such as 0 or 8, give null.
		 */
		public static ZIDRelationType getRelationType(int type)
		{
			for(ZIDRelationType relType : values())
			{
				if(type == relType.getType())
					return relType;
			}
			return null;
		}

		public int getType()
		{
			return this.type;
		}

		public String getDescription()
		{
			return this.desc;
		}

		/**
		 * Declared after the methods, but as instance fields they are still assigned by the
		 * constructor before any method can run on the constant.
		 */
		private int type;
		private String desc;
	}
	
	public static enum AppServiceRelationType
	{
		SOLUTION(0);
		
		private AppServiceRelationType(int type)
		{
			this.type = type;
		}
		
		public static AppServiceRelationType getRelationType(int type)
		{
			for(AppServiceRelationType relType : values())
			{
				if(type == relType.getType())
					return relType;
			}
			return null;
		}
		
		public int getType()
		{
			return this.type;
		}
		
		private int type;
	}
	
	public static enum ZidGeneratorType
	{
		ZID,
		CLIENTZID;
	}
	
	/**
     * {@code USER} Regular user
     * {@code GROUP} Group
     * {@code CLIENT} Client
     * {@code TEMP} Temp
     * {@code AGENTUSER} Agent user
	 * {@code DEVICE} Device user
	 * {@code SERVICE_ACCOUNT} Service account
	 * {@code AD_HOC_AGENT_USER} Ad hoc agent user
	 * {@code INTEROP} Interop user
	 * {@code BUSINESS} Business user
	 * {@code BUSINESS_AUTOMATION_AGENT} Business automation agent
	 * {@code PERSONAL_ASSISTANT} Personal assistant
     */
    public static enum UserType
    {
        /**
         * Single-argument constants are ordinary users: not pseudo, password allowed, and both
         * member types -1. The richer constructors below are used by the agent, device, service,
         * interop and assistant kinds.
         */
        USER(1),
        GROUP(2),
        CLIENT(3),
        TEMP(4),
        /**
         * Arguments after the value are the pseudo flag, password allowed, account member type and
         * service org member type. The member numbers line up with AccountMemberUserType and
         * ServiceOrgMemberType below. For example, AGENTUSER gives 9 (AGENT_USER) in both, and
         * DEVICE gives 8 (PSEUDO_USER).
         */
        AGENTUSER(5, true, false, 9, 9), 
        DEVICE(6, true, true, 8, 8),
		/**
		 * This four-argument form leaves the service org member type at -1. SERVICE_ACCOUNT and
		 * AD_HOC_AGENT_USER have account member types 10 and 11 but none for service orgs.
		 */
		SERVICE_ACCOUNT(7, true, true, 10),
        AD_HOC_AGENT_USER(8, true, false, 11),
		/**
		 * INTEROP is not flagged pseudo but cannot use a password. isAllowedToSignin handles it
		 * through configuration instead of the pseudo flag.
		 */
		INTEROP(9, false, true, 12, 12),
		BUSINESS(10),
		BUSINESS_AUTOMATION_AGENT(11),
		PERSONAL_ASSISTANT(12, true, false, 13, 13);
		
        private int value = -1;
        private boolean isPseudoUser = false;
        private boolean isPasswordAllowed = true;
		private int accountMemberType = -1;
		private int serviceOrgMemberType = -1;
        /**
         * Filled in the static block with each constant twice, once under its getValue string and
         * once under its name. That is why getUserType accepts either form.
         */
        private static final Map<String, UserType> ENUMANDVALUESMAP = new CaseInsensitiveKeyMap();
        
        // Each type can be looked up by its numeric value or by its name
        static
        {
            Stream.of(values()).forEach(enumValue -> {
                ENUMANDVALUESMAP.put(enumValue.getValue(), enumValue);
                ENUMANDVALUESMAP.put(enumValue.name(), enumValue);
            });
        }
        
        private UserType(int value)
        {
            this(value, false, true, -1);
        }
        
		private UserType(int value, boolean isPseudoUser, boolean isPasswordAllowed, int accountMemberType)
		{
			this(value, isPseudoUser, isPasswordAllowed, accountMemberType, -1);
		}

        private UserType(int value, boolean isPseudoUser, boolean isPasswordAllowed, int accountMemberType, int serviceOrgMemberType)
        {
            this.value = value;
            this.isPseudoUser = isPseudoUser;
            this.isPasswordAllowed = isPasswordAllowed;
			this.accountMemberType = accountMemberType;
			this.serviceOrgMemberType = serviceOrgMemberType;
        }
        
        /**
         * Returns the numeric value converted through VO.getString. This string, not the constant
         * name, is what getUserTypeToSkipInCriteria builds from and what isUnlicensedUser compares
         * against.
         */
        public String getValue()
        {
            return VO.getString(this.value);
        }
        
        /**
         * Never returns null. A blank string, or one matching neither a value nor a name, falls
         * back to USER. So both DEVICE.getValue() and "DEVICE" give DEVICE, while "robot" gives
         * USER.
         */
        public static UserType getUserType(String userType)
        {
            if(!IAMUtil.isValid(userType))
            {
                return USER;
            }
            UserType type = ENUMANDVALUESMAP.get(userType);
            return type == null ? USER : type;
        }
        
        /**
         * Accepts only USER, BUSINESS and BUSINESS_AUTOMATION_AGENT. Unlike getUserType, a blank
         * or unknown string gives false instead of falling back to USER.
         */
        public static boolean isArattaiUserType(String userType)
        {
            if(!IAMUtil.isValid(userType))
            {
                return false;
            }
            UserType userTypeEnum = ENUMANDVALUESMAP.get(userType);
            return userTypeEnum == USER || userTypeEnum == BUSINESS || userTypeEnum == BUSINESS_AUTOMATION_AGENT;
        }

        public boolean canReceiveArattaiOTP()
        {
            return this != BUSINESS_AUTOMATION_AGENT;
        }
        
        public boolean isPseudoUser()
        {
            return this.isPseudoUser;
		}

		/**
		 * INTEROP depends on interop.user.allowed.to.signin, which defaults to false. Every other
		 * type may sign in exactly when it is not pseudo. So AGENTUSER, DEVICE, SERVICE_ACCOUNT,
		 * AD_HOC_AGENT_USER and PERSONAL_ASSISTANT are refused.
		 */
		public boolean isAllowedToSignin()
		{
			if(this == UserType.INTEROP)
			{
				return AccountsConfiguration.getConfigurationTyped("interop.user.allowed.to.signin", false);
			}
			return !this.isPseudoUser;
		}
		
		public boolean isPasswordAllowed()
		{
			return this.isPasswordAllowed;
		}

        /**
         * Only pseudo users look up a domain, under a key built from the lower-cased name, such as
         * device.default.domain. The configured default is null, and non-pseudo types always get
         * null.
         */
        public String getDefaultDomain()
        {
            if(this.isPseudoUser)
            {
                return AccountsConfiguration.getConfigurationTyped(this.name().toLowerCase() + ".default.domain", null);
            }
            return null;
        }
		
		public int getAccountMemberType()
		{
			return this.accountMemberType;
		}

		public int getServiceOrgMemberType()
		{
			return this.serviceOrgMemberType;
		}
		
		/**
		 * Builds a new array on each call from the getValue strings of the five kinds listed.
		 * DEVICE is pseudo but absent, so isUnlicensedUser does not count it.
		 */
		public static String[] getUserTypeToSkipInCriteria()
        {
            return new String[] {
            		AccountsConstants.UserType.AGENTUSER.getValue(),
					AccountsConstants.UserType.SERVICE_ACCOUNT.getValue(),
            		AccountsConstants.UserType.AD_HOC_AGENT_USER.getValue(),
					AccountsConstants.UserType.INTEROP.getValue(),
					AccountsConstants.UserType.PERSONAL_ASSISTANT.getValue()
            };
        }

		/**
		 * Uses an exact string comparison against those five values. Passing a name such as
		 * "AGENTUSER", or a blank value, yields false.
		 */
		public static boolean isUnlicensedUser(String userType)
		{
		    if(IAMUtil.isValid(userType))
		    {	for(String type: getUserTypeToSkipInCriteria())
    		    {
    		        if(type.equals(userType))
    		        {
    		            return true;
    		        }
    		    }
		    }
		    return false;
		}
    }
    
	public static enum TokenType
	{
		none,
		authtoken,
		tfaticket,
		fs,
		mobilesso,
		mfaauth,
		tmpticket,
		ms,
		mobileLogin,
		pa,
		scopeenhancement,
		remotelogin,
		reauthtemp,
		invite,
		fs_native,
		mobile_uncomfirmed,
		customauth,
		signup,
		actrefToken,
		cors_ott,
		oauth,
		primary,
		extension,
		qrsignin,
		passexp_or_adpp_mismatch,
		deleteaccount;
		

		public String dbValue()
		{
			return this.name();
		}
		/**
		 * Matches the name ignoring case. A null or unknown string returns none, never null,
		 * because equalsIgnoreCase(null) is false for every constant.
		 */
		public static TokenType getTokenType(String tokenType)
		{
			for(TokenType tType : TokenType.values())
			{
				if(tType.dbValue().equalsIgnoreCase(tokenType))
				{
					return tType;
				}
			}
			return TokenType.none;
		}
	}
    
    public static class UserStatus
    {
        /**
         * Account disabled
         */
        public static final int INACTIVE = 0;
        /**
         * Account enabled
         */
        public static final int ACTIVE = 1;
        /**
         * Account closed
         */
        public static final int CLOSED = 2;
        /**
         * Group status
         */
        public static final int GROUP = 3;
        /**
         * Group closed
         */
        public static final int GROUP_CLOSED = 4;
        /**
		 * Spam status
		 */
        public static final int SPAM = 5;
		/**
         * Account enabled due to import
         */
        public static final int IMPORTED_ACTIVE = 6;
		/**
         * Account disabled due to import
         */
        public static final int IMPORTED_INACTIVE = 7;
        
        /**
         * GROUP (3) counts as active alongside ACTIVE (1). IMPORTED_ACTIVE (6) and SPAM (5) do
         * not.
         */
        public static boolean isActive(int status)
        {
            return ACTIVE == status || GROUP == status;
        }

		/**
		 * True only for the three basic statuses 0, 1 and 2. Group, spam and imported statuses are
		 * excluded.
		 */
		public static boolean isDeviceBasedStatus(int status)
		{
			return status == ACTIVE || status == INACTIVE || status == CLOSED;
		}
    }
    
    public static class UserRole
    {
        public static final int MEMBER = 0;
        public static final int ADMIN = 1;
        public static final int SUPER_ADMIN = 2;
    }
    
    public static class ResourceAuthType
    {
        public static final int NONE = 0;
        public static final int SELF_PUBLIC = 1;
        public static final int ALL_PUBLIC = 2;
        public static final int VERIFY = 3;
    }
    
    /**
     * Each audit operation carries a numeric id, and sign-out style operations also carry an i18n
     * key name. Ids are not in declaration order and some numbers are skipped (2, 14, 19, 20, 53
     * and 54, for instance), so every lookup scans values().
     */
    public static enum AuditOperation
    {
        /**
         * Sign up
         */
        SIGN_UP(1),
        /**
         * Google sign up 
         */
        GSIGN_UP(3),
        /**
         * Yahoo sign up 
         */
        YSIGN_UP(4),
        /**
         * Facebook sign up 
         */
        FB_SIGN_UP(5),
        /**
         * Twitter sign up
         */
        TWT_SIGN_UP(8),
        /**
         * Linkedin sign up
         */
        LNK_SIGN_UP(9),
        /**
         * Microsoft sign up 
         */
        AZR_SIGN_UP(10),
        /**
         * Mobile Signup (Mobile number submission stage)
         */
        MOB_SIGNUP_SUB(11),
        /**
         * Mobile Signup (Mobile otp confirmation stage)
         */
        MOB_SIGNUP_SUC(12),
        /**
         * Sign in 
         */
        SIGN_IN(13),
        /**
         * Google sign in 
         */
        GSIGN_IN(15),
        /**
         * Yahoo sign in 
         */
        YSIGN_IN(16),
        /**
         * Facebook sign in 
         */
        FB_SIGN_IN(17),
        /**
         * SSO sign in 
         */
        SAML_SIGN_IN(18),
        /**
         * Twitter sign in
         */
        TWT_SIGN_IN(21),
        /**
         * Linkedin sign in
         */
        LNK_SIGN_IN(22),
        /**
         * Microsoft sign in 
         */
        AZR_SIGN_IN(23),
        /**
         * QQ sign in 
         */
        QQ_SIGN_IN(24),
        /**
         * Baidu sign in 
         */
        BAIDU_SIGN_IN(25),
        /**
         * Weibo sign in 
         */
        WEIBO_SIGN_IN(26),
        /**
         * Dropbox sign in 
         */
        DBN_SIGN_IN(27),
        /**
         * ICloud sign in 
         */
        ICLD_SIGN_IN(28),
        /**
         * Terms of use 
         */
        TI(29),
        /**
         * Terms of use for Central 
         */
        CTI(30),
        /**
         * Terms of use for Google Signup 
         */
        G_TI(31),
        /**
         * Terms of use for Google Authentication while creating account.
         */
        GAPP_TI(32),
        /**
         * Terms of use for Yahoo Signup 
         */
        Y_TI(33),
        /**
         * Terms of use for Facebook Signup 
         */
        FB_TI(34),
        /**
         * Terms of use for SSO 
         */
        SAML_TI(35),
        /**
         * AOL_TI and LIVE_TI have no mobile twin. The mobile terms ids below are their web
         * counterparts plus 17: TI 29 becomes TI_MOB 46, and TWT_TI 38 becomes TWT_TI_MOB 55. This
         * is why 53 and 54 are unused.
         */
        AOL_TI(36),
        LIVE_TI(37),
        TWT_TI(38),
        LNK_TI(39),
        AZR_TI(40),
        QQ_TI(41),
        BAIDU_TI(42),
        WEIBO_TI(43),
        DBN_TI(44),
        ICLD_TI(45),
        /**
         * The first mobile terms id; 46 is TI's 29 plus 17, and the run continues to ICLD_TI_MOB
         * at 62 (ICLD_TI 45 plus 17).
         */
        TI_MOB(46),
        CTI_MOB(47),
        G_TI_MOB(48),
        GAPP_TI_MOB(49),
        Y_TI_MOB(50),
        FB_TI_MOB(51),
        SAML_TI_MOB(52),
        TWT_TI_MOB(55),
        LNK_TI_MOB(56),
        AZR_TI_MOB(57),
        QQ_TI_MOB(58),
        BAIDU_TI_MOB(59),
        WEIBO_TI_MOB(60),
        DBN_TI_MOB(61),
        ICLD_TI_MOB(62),
        /**
         * Next generation sign up
         */
        CSIGN_UP(63),
        /**
         * Validated periodically 
         */
        VALIDATE(0),
        /**
         * Simple Signout 
         */
        SIGN_OUT(64,"IAM.MANUAL.SIGN.OUT"),
        /**
         * Time Out 
         */
        TO(65),
        /**
         * Remote Time Out 
         */
        RTO(66,"IAM.REMOTE.SESSION.TERMINATION"),
        /**
         * Account closure 
         */
        CLOSE(67),
        /**
         * Status validated using inter service component
         */
        ISC_VALIDATE(68),
        /**
         * Password update
         */
        PA(69),
        /**
         * Status deleted by inter service component
         */
        ISC_DELETE(70),
        /**
         * User signed in -device based
         */
        SIGN_IN_MOB(71),
        /**
         * Google sign in -mobile
         */
        GSIGN_IN_MOB(73),
        /**
         * Yahoo sign in -mobile
         */
        YSIGN_IN_MOB(74),
        /**
         * Facebook sign in -mobile
         */
        FB_SIGN_IN_MOB(75),
        /**
         * SSO sign in -mobile
         */
        SAML_SIGN_IN_MOB(76),
        /**
         * Twitter sign in -mobile
         */
        TWT_SIGN_IN_MOB(79),
        /**
         * Linkedin sign in -mobile
         */
        LNK_SIGN_IN_MOB(80),
        /**
         * Microsoft sign in -mobile
         */
        AZR_SIGN_IN_MOB(81),
        /**
         * QQ sign in -mobile
         */
        QQ_SIGN_IN_MOB(82),
        /**
         * Baidu sign in -mobile
         */
        BAIDU_SIGN_IN_MOB(83),
        /**
         * Weibo sign in -mobile
         */
        WEIBO_SIGN_IN_MOB(84),
        /**
         * Dropbox sign in -mobile
         */
        DBN_SIGN_IN_MOB(85),
        /**
         * ICloud sign in -mobile
         */
        ICLD_SIGN_IN_MOB(86),
        /**
         * Signin Next generation, first Client Portal - device based
         */
        CSIGN_IN(87),
        /**
         * Signin Next generation, first Client Portal - device based - mobile
         */
        CSIGN_IN_MOB(88),
        /** Inter Service Communication - Create */
        ISC_CREATE(89),
        /**Campaigns CRM SYSNC ISSUE AUDIT*/
        CAMPAIGNS_CRM_SYSNC_ISSUE_AUDIT(100),
    	/**
         * QQ sign up 
         */
		QQ_SIGN_UP(101),
		/**
         * Baidu sign up 
         */
		BAIDU_SIGN_UP(102),
		/**
         * Weibo sign up 
         */
        WEIBO_SIGN_UP(103),
        /**
         * Dropbox sign up 
         */
        DBN_SIGN_UP(104),
        /**
         * ICloud sign up 
         */
		ICLD_SIGN_UP(105),
		/**
		 * WeChat audit
		 */
		WECHAT_SIGN_UP(108),
		/**
		 * Slack user signup
		 */
		SLACK_SIGN_UP(109),
		/**
		 * AppleId signup
		 */
		APPLE_SIGN_UP(110),
		/**
		 * WeChat sign in 
		 */
		WECHAT_SIGN_IN(113),
		/**
		 * Slack sign in 
		 */
		SLACK_SIGN_IN(114),
		/**
		 * AppleId signin
		 */
		APPLE_SIGN_IN(115),
		/**
		 * WeChat sign in -mobile
		 */
		WECHAT_SIGN_IN_MOB(118),
		/**
		 * Slack sign in -mobile
		 */
		SLACK_SIGN_IN_MOB(119),
		/**
		 * AppleId signin mobile
		 */
		APPLE_SIGN_IN_MOB(120),
		/**
		 * User signedout
		 */
		SIGN_OUT_MOB(121,"IAM.MOBILE.SIGN.OUT"),
		/**
		 * Expired session Time Out
		 */
		SIGN_OUT_SCHEDULER(122,"IAM.EXPIRED.SESSION"),
		/** Client Portal Validate audit */
		CLIENTPORTAL_VALIDATE(123),
        /**
         * ADP sign up
         */
        ADP_SIGN_UP(124),
        /**
         * ADP sign in
         */
        ADP_SIGN_IN(125),
        /**
         * ADP user signin
         */
        ADP_SIGN_IN_MOB(126),
        /**
		 * JWT sign in
		 */
		JWT_SIGN_IN(127),
		/**
		 * JWT mobile sign in
		 */
		JWT_SIGN_IN_MOB(128),
        /**
		 * Saml user signup
		 */
		SAML_SIGN_UP(129),

		/**
		 * Feishu user signup
		 */
		FEISHU_SIGN_UP(130),
        /**
		 * Feishu user sign in 
		 */
		FEISHU_SIGN_IN(131),
		/**
		 * Feishu sign in -mobile
		 */
		 FEISHU_SIGN_IN_MOB(132),

		/**
		 * Suite partner (application) validation
		 */
		APP_SERVICE_VALIDATE(133),
		/**
		 * Github User Signup
		 */
		GITHUB_SIGN_UP(134),
		/**
		 * Github sign in
		 */
		GITHUB_SIGN_IN(135),
		/**
		 * Github sign in -mobile
		 */
		 GITHUB_SIGN_IN_MOB(136),
		/**
		 * SignOut due to switch user DC
		 */
		MULTIDC_SIGN_OUT(137,"IAM.MULTI.DC.SIGN.OUT"),
		/**
		 * SignOut mobile due to switch user DC
		 */
		MULTIDC_SIGN_OUT_MOB(138,"IAM.MULTI.DC.MOBILE.SIGN.OUT"),
		/**
		 * MultiDC signin after restoring the session
		 */
		MULTIDC_SIGN_IN(139),
		/**
		 * MultiDC signin mobile after restoring the session
		 */
		MULTIDC_SIGN_IN_MOB(140),
		/**
		 * LDAP sign in 
		 */
		LDAP_SIGN_IN(141),
		/**
		 * OIDC sign in 
		 */
		OIDC_SIGN_IN(142),
		/**
		 * OIDC sign in - mobile
		 */
		 OIDC_SIGN_IN_MOB(143),
		/**
		* AAAServer forced signout
		*/
		SIGN_OUT_IDLE_TIMEOUT(144,"IAM.IDLE.SESSION.TIME.OUT"),
		/**
		* AAAServer forced signout - IP Location Mismatch
		*/
		SIGN_OUT_IP_LOCATION_MISMATCH(145,"IAM.IP.LOCATION.MISMATCH.SIGN.OUT"),
		/**
		* AAAServer forced signout - User Agent Mismatch
		*/
		SIGN_OUT_USERAGENT_MISMATCH(146,"IAM.USER.AGENT.MISMATCH.SIGN.OUT"),
		/**
		* AAAServer forced signout - OneAuth Reauth denial
		*/
		SIGN_OUT_ONEAUTH_DENY(147,"IAM.REAUTH.DENIED.IN.ONEAUTH"),
		/**
		* AAAServer forced signout - SAML Sign Out
		*/
		SIGN_OUT_SAML(148,"IAM.SAML.SIGN.OUT"),
		/**
		* AAAServer forced signout - SwitchUser Assist Session Expired
		*/
		SIGN_OUT_SWITCHUSER_SESSION_EXPIRED(149,"IAM.USER.ASSIST.SESSION.SIGN.OUT"),
		/**
		 * Signin using OAuth
		 */
		API_SIGNIN(150),

		/**
		 * SignUp using OAuth
		 */
		API_SIGNUP(151),
		/**
		 * Wecom sign up 
		 */
		WECOM_SIGN_UP(152),
		/**
		 * Wecom sign in 
		 */
		WECOM_SIGN_IN(153),
		/**
		 * Wecom sign in -mobile
		 */
		 WECOM_SIGN_IN_MOB(154),

		/**
		 * Arattai user signup
		 */
		ARATTAI_SIGN_UP(155),
		/**
		 * Arattai sign in
		 */
		ARATTAI_SIGN_IN(156),
		/**
		 * Arattai sign in - mobile
		 */
		ARATTAI_SIGN_IN_MOB(157),

		/**
         * Signup Mobile
         */
        SIGN_UP_MOB(158),
		/**
         * Google sign up -mobile
         */
        GSIGN_UP_MOB(159),
        /**
         * Yahoo sign up -mobile
         */
        YSIGN_UP_MOB(160),
        /**
         * Facebook sign up -mobile
         */
        FB_SIGN_UP_MOB(161),
		/**
         * Linkedin sign up -mobile
         */
        LNK_SIGN_UP_MOB(162),
        /**
         * Twitter sign up -mobile
         */
        TWT_SIGN_UP_MOB(163),
		/**
         * Microsoft sign up -mobile
         */
        AZR_SIGN_UP_MOB(164),
        /**
         * QQ sign up -mobile
         */
        QQ_SIGN_UP_MOB(165),
        /**
         * Baidu sign up -mobile
         */
        BAIDU_SIGN_UP_MOB(166),
        /**
         * Weibo sign up -mobile
         */
        WEIBO_SIGN_UP_MOB(167),
        /**
         * Dropbox sign up -mobile
         */
        DBN_SIGN_UP_MOB(168),
        /**
         * ICloud sign up -mobile
         */
        ICLD_SIGN_UP_MOB(169),
		/**
		 * WeChat sign up -mobile
		 */
		WECHAT_SIGN_UP_MOB(170),
		/**
		 * Slack user signup -mobile
		 */
		SLACK_SIGN_UP_MOB(171),
		/**
		 * AppleId signup -mobile
		 */
		APPLE_SIGN_UP_MOB(172),
		/**
         * ADP sign up -mobile
         */
        ADP_SIGN_UP_MOB(173),
		/**
         * Saml sign up -mobile
         */
        SAML_SIGN_UP_MOB(174),
        /**
         * Feishu sign up -mobile
         */
        FEISHU_SIGN_UP_MOB(175),
		/**
		 * Github User Signup -mobile
		 */
		 GITHUB_SIGN_UP_MOB(176),
		 /**
         * Wecom sign up -mobile
         */
        WECOM_SIGN_UP_MOB(177),

		/**
		 * Arattai user signup -mobile
		 */
		ARATTAI_SIGN_UP_MOB(178),

		/**
		 * Gitlab User Signup
		 */
		GITLAB_SIGN_UP(179),
		/**
		 * Gitlab sign in
		 */
		GITLAB_SIGN_IN(180),
		/**
		 * Gitlab sign in -mobile
		 */
		GITLAB_SIGN_IN_MOB(181),
		/**
		 * Gitlab User Signup -mobile
		 */
		GITLAB_SIGN_UP_MOB(182),

		/**
		 * Bitbucket User Signup
		 */
		BITBUCKET_SIGN_UP(183),
		/**
		 * Bitbucket sign in
		 */
		BITBUCKET_SIGN_IN(184),
		/**
		 * Bitbucket sign in -mobile
		 */
		BITBUCKET_SIGN_IN_MOB(185),
		/**
		 * Bitbucket User Signup -mobile
		 */
		BITBUCKET_SIGN_UP_MOB(186),

		/**
		 * ZID Portal Token Validation
		 */
		ORGUPTOKEN_VALIDATE(187),

		/**
		 * Client API Signin using OAuth
		 */
		CLIENT_API_SIGNIN(188),

		/**
		 * Client API SignUp using OAuth
		 */
		CLIENT_API_SIGNUP(189),
		/**
		 * SignOut due to org admin 
		 */
		ORG_ADMIN_RTO(190,"IAM.REMOTE.SESSION.TERMINATION"),
		/**
		 * SignOut due to soc admin 
		 */
		SOC_RTO(191,"IAM.REMOTE.SESSION.TERMINATION"),
		/**
		 * SignOut due to iam admin
		 */
		IAM_ADMIN_RTO(192,"IAM.REMOTE.SESSION.TERMINATION"),
		/**
		 * SignOut due to partner admin
		 */
		PARTNER_ADMIN_RTO(193,"IAM.REMOTE.SESSION.TERMINATION"),
		/**
		 * SignOut due to internal term
		 */
		INTERNAL_RTO(194,"IAM.REMOTE.SESSION.TERMINATION"),

		/**
		 * User signed out as part of the token status based reauth flow
		 */
		TOKEN_STATUS_BASED_REAUTH(200)
		;

        /**
         * Used by constants without an i18n key, which therefore return null from getI18NKeyName.
         */
        private AuditOperation(int id)
        {
            this.operationId = id;
        }

		/**
		 * Used by the sign-out constants. RTO and the org admin, SOC, IAM admin, partner admin and
		 * internal variants share one key while keeping distinct ids.
		 */
		private AuditOperation(int operationId, String i18NKeyName)
        {
            this.operationId = operationId;
            this.i18NKeyName = i18NKeyName;
        }

        /**
         * Returns the constant name. getAuditOperation(String) matches this exactly, so case
         * matters: "sign_in" finds nothing.
         */
        public String dbValue()
        {
            return this.name();
        }
        
        public int operationId()
        {
            return this.operationId;
        }
        
        /**
         * Case-sensitive scan over the names; null or unknown returns null.
         */
        public static AuditOperation getAuditOperation(String operation)
        {
            for(AuditOperation ao:AuditOperation.values())
            {
                if(ao.dbValue().equals(operation))
                {
                    return ao;
                }
            }
            return null;
        }
        
        /**
         * Unknown or null names fall back to VALIDATE's id, 0. A mistyped name is therefore
         * recorded as a validation rather than failing.
         */
        public static int getOperationId(String operation)
        {
        	AuditOperation ao = getAuditOperation(operation);
        	if(ao!=null)
                return ao.operationId();
        	return VALIDATE.operationId();
        }

		/**
		 * ao must not be null, since its id is read directly.
		 */
		public static int getOperationId(AuditOperation ao)
        {
            return ao.operationId();
        }
        
        /**
         * Never sees null, because getAuditOperation(int) falls back to VALIDATE. So 2 gives
         * "VALIDATE" and 13 gives "SIGN_IN".
         */
        public static String getOperationName(int operationId)
        {
        	return getAuditOperation(operationId).dbValue();
        }
        
        /**
         * Returns the first constant with the id in declaration order, or VALIDATE when none has
         * it. The result is therefore never null.
         */
        public static AuditOperation getAuditOperation(int operationId)
        {
        	for(AuditOperation ao:AuditOperation.values())
            {
                if(ao.operationId == operationId)
                {
                    return ao;
                }
            }
        	return VALIDATE;
        }

		public String getI18NKeyName()
		{
			return this.i18NKeyName;
		}

        /**
         * The 0 default is always overwritten, since both constructors set it. i18NKeyName stays
         * null unless the two-argument constructor ran.
         */
        private int operationId = 0;
		private String i18NKeyName = null;
    }


    /**
     * Groups audit operations into categories: web, client and mobile sign-ins, sign-ups and
     * sign-outs, plus validate and close. Operations outside every group, such as TO or PA, make
     * getAuditOperationContant return null.
     */
    public  static  enum AuditOperationConstants
    {
        AUDIT_SIGN_IN(AuditOperation.SIGN_IN, AuditOperation.GSIGN_IN, AuditOperation.YSIGN_IN, AuditOperation.FB_SIGN_IN, AuditOperation.SAML_SIGN_IN,
                      AuditOperation.TWT_SIGN_IN, AuditOperation.LNK_SIGN_IN, AuditOperation.AZR_SIGN_IN, AuditOperation.QQ_SIGN_IN, AuditOperation.BAIDU_SIGN_IN,
                      AuditOperation.WEIBO_SIGN_IN, AuditOperation.DBN_SIGN_IN, AuditOperation.ICLD_SIGN_IN, AuditOperation.WECHAT_SIGN_IN, AuditOperation.SLACK_SIGN_IN,
                      AuditOperation.APPLE_SIGN_IN, AuditOperation.ADP_SIGN_IN, AuditOperation.JWT_SIGN_IN, AuditOperation.FEISHU_SIGN_IN, AuditOperation.GITHUB_SIGN_IN,
                      AuditOperation.MULTIDC_SIGN_IN, AuditOperation.LDAP_SIGN_IN, AuditOperation.OIDC_SIGN_IN, AuditOperation.WECOM_SIGN_IN, AuditOperation.ARATTAI_SIGN_IN,
                      AuditOperation.GITLAB_SIGN_IN, AuditOperation.BITBUCKET_SIGN_IN),
        AUDIT_SIGN_UP(AuditOperation.SIGN_UP, AuditOperation.GSIGN_UP, AuditOperation.YSIGN_UP, AuditOperation.FB_SIGN_UP, AuditOperation.TWT_SIGN_UP,
                      AuditOperation.LNK_SIGN_UP, AuditOperation.AZR_SIGN_UP, AuditOperation.QQ_SIGN_UP, AuditOperation.BAIDU_SIGN_UP, AuditOperation.WEIBO_SIGN_UP,
                      AuditOperation.DBN_SIGN_UP, AuditOperation.ICLD_SIGN_UP, AuditOperation.WECHAT_SIGN_UP, AuditOperation.SLACK_SIGN_UP, AuditOperation.APPLE_SIGN_UP,
                      AuditOperation.ADP_SIGN_UP, AuditOperation.SAML_SIGN_UP, AuditOperation.FEISHU_SIGN_UP, AuditOperation.GITHUB_SIGN_UP, AuditOperation.WECOM_SIGN_UP,
                      AuditOperation.ARATTAI_SIGN_UP, AuditOperation.GITLAB_SIGN_UP, AuditOperation.BITBUCKET_SIGN_UP),
        AUDIT_CLIENT_SIGN_IN(AuditOperation.CSIGN_IN),
        AUDIT_CLIENT_SIGN_UP(AuditOperation.CSIGN_UP, AuditOperation.CLIENT_API_SIGNUP),
        /**
         * Also holds API_SIGNIN, just as AUDIT_MOBILE_SIGN_UP holds API_SIGNUP. Those operations
         * are counted with the mobile groups rather than the web ones.
         */
        AUDIT_MOBILE_SIGN_IN(AuditOperation.SIGN_IN_MOB, AuditOperation.GSIGN_IN_MOB, AuditOperation.YSIGN_IN_MOB, AuditOperation.FB_SIGN_IN_MOB, AuditOperation.SAML_SIGN_IN_MOB,
                             AuditOperation.TWT_SIGN_IN_MOB, AuditOperation.LNK_SIGN_IN_MOB, AuditOperation.AZR_SIGN_IN_MOB, AuditOperation.QQ_SIGN_IN_MOB, AuditOperation.BAIDU_SIGN_IN_MOB,
                             AuditOperation.WEIBO_SIGN_IN_MOB, AuditOperation.DBN_SIGN_IN_MOB, AuditOperation.ICLD_SIGN_IN_MOB, AuditOperation.WECHAT_SIGN_IN_MOB, AuditOperation.SLACK_SIGN_IN_MOB,
                             AuditOperation.APPLE_SIGN_IN_MOB, AuditOperation.ADP_SIGN_IN_MOB, AuditOperation.JWT_SIGN_IN_MOB, AuditOperation.FEISHU_SIGN_IN_MOB, AuditOperation.GITHUB_SIGN_IN_MOB,
                             AuditOperation.MULTIDC_SIGN_IN_MOB, AuditOperation.OIDC_SIGN_IN_MOB, AuditOperation.WECOM_SIGN_IN_MOB, AuditOperation.ARATTAI_SIGN_IN_MOB, AuditOperation.GITLAB_SIGN_IN_MOB,
                             AuditOperation.BITBUCKET_SIGN_IN_MOB, AuditOperation.API_SIGNIN),
        AUDIT_CLIENT_MOBILE_SIGN_IN(AuditOperation.CSIGN_IN_MOB, AuditOperation.CLIENT_API_SIGNIN),
        /**
         * Holds the two mobile-number sign-up steps, ids 11 and 12, kept apart from
         * AUDIT_MOBILE_SIGN_UP.
         */
        AUDIT_MOBILE_NUMER_SIGN_UP(AuditOperation.MOB_SIGNUP_SUB, AuditOperation.MOB_SIGNUP_SUC),
        AUDIT_MOBILE_SIGN_UP(AuditOperation.SIGN_UP_MOB, AuditOperation.GSIGN_UP_MOB, AuditOperation.YSIGN_UP_MOB, AuditOperation.FB_SIGN_UP_MOB, AuditOperation.TWT_SIGN_UP_MOB,
                             AuditOperation.LNK_SIGN_UP_MOB, AuditOperation.AZR_SIGN_UP_MOB, AuditOperation.QQ_SIGN_UP_MOB, AuditOperation.BAIDU_SIGN_UP_MOB, AuditOperation.WEIBO_SIGN_UP_MOB,
                             AuditOperation.DBN_SIGN_UP_MOB, AuditOperation.ICLD_SIGN_UP_MOB, AuditOperation.WECHAT_SIGN_UP_MOB, AuditOperation.SLACK_SIGN_UP_MOB, AuditOperation.APPLE_SIGN_UP_MOB,
                             AuditOperation.ADP_SIGN_UP_MOB, AuditOperation.SAML_SIGN_UP_MOB, AuditOperation.FEISHU_SIGN_UP_MOB, AuditOperation.GITHUB_SIGN_UP_MOB, AuditOperation.WECOM_SIGN_UP_MOB,
                             AuditOperation.ARATTAI_SIGN_UP_MOB, AuditOperation.GITLAB_SIGN_UP_MOB, AuditOperation.BITBUCKET_SIGN_UP_MOB, AuditOperation.API_SIGNUP),
        AUDIT_SIGN_OUT(AuditOperation.SIGN_OUT, AuditOperation.RTO, AuditOperation.ORG_ADMIN_RTO, AuditOperation.IAM_ADMIN_RTO, AuditOperation.SOC_RTO, AuditOperation.PARTNER_ADMIN_RTO,
                       AuditOperation.INTERNAL_RTO, AuditOperation.SIGN_OUT_SCHEDULER, AuditOperation.MULTIDC_SIGN_OUT, AuditOperation.SIGN_OUT_IP_LOCATION_MISMATCH,
                       AuditOperation.SIGN_OUT_IDLE_TIMEOUT, AuditOperation.SIGN_OUT_USERAGENT_MISMATCH, AuditOperation.SIGN_OUT_ONEAUTH_DENY, AuditOperation.SIGN_OUT_SAML),
        AUDIT_VALIDATE(AuditOperation.VALIDATE),
        AUDIT_CLOSE(AuditOperation.CLOSE),
        AUDIT_MOBILE_SIGN_OUT(AuditOperation.SIGN_OUT_MOB, AuditOperation.MULTIDC_SIGN_OUT_MOB);

        private AuditOperation[] auditOperation;

        private AuditOperationConstants(AuditOperation... auditOperation)
        {
            this.auditOperation = auditOperation;
        }

        /**
         * Private because it returns the stored array itself. Outside code gets ids through
         * getAuditOperationIDs, which copies them into a new list.
         */
        private AuditOperation[] getAuditOperations()
        {
            return this.auditOperation;
        }

        /**
         * Copies ids in array order into a new list. For example, AUDIT_CLIENT_SIGN_UP gives [63,
         * 189] and AUDIT_CLOSE gives [67]. constant must be non-null.
         */
        public static List<Integer> getAuditOperationIDs(AuditOperationConstants constant)
        {
            List<Integer> operationIDList = new ArrayList<>();
            AuditOperation[] auditOperationList = constant.getAuditOperations();

            for(AuditOperation ao : auditOperationList)
            {
                operationIDList.add(ao.operationId);
            }

            return operationIDList;
        }

        /**
         * Returns the first group, in declaration order, that holds the operation, or null when no
         * group does.
         */
        public static AuditOperationConstants getAuditOperationContant(AuditOperation operation)
        {
            for(AuditOperationConstants aOPConstant : AuditOperationConstants.values())
            {
                if(aOPConstant.contains(operation))
                {
                    return aOPConstant;
                }
            }

            return null;
        }

        /**
         * Identity comparison is enough because each enum constant is a single instance. A null
         * operation simply matches nothing.
         */
        public boolean contains(AuditOperation operation)
        {
            for(AuditOperation ao : this.getAuditOperations())
            {
                if(ao == operation)
                {
                    return true;
                }
            }

            return false;
        }
    }

    public enum AuthDomain
    {
        MEMBER(0), MODERATOR(1), ADMIN(2), DEFAULT(-1);

        private int userRole = -1;

        private AuthDomain(int userRole)
        {
            this.userRole = userRole;
        }

        /**
         * Only 0, 1 and 2 map to named roles. Every other number, -1 included, gives DEFAULT.
         */
        public static AuthDomain get(int ad)
        {
            switch(ad)
            {
                case 0:
                    return MEMBER;
                case 1:
                    return MODERATOR;
                case 2:
                    return ADMIN;
                default:
                    return DEFAULT;
            }
        }

        /**
         * Case-insensitive through toUpperCase. An unknown name gives DEFAULT's role, -1; for
         * example, "admin" gives 2 and "owner" gives -1. The name must not be null, because only
         * IllegalArgumentException is caught.
         */
        public static int getUserRole(String domainName)
        {
            try
            {
                return AuthDomain.valueOf(domainName.toUpperCase()).userRole;
            }
            catch(IllegalArgumentException e)
            {
                return AuthDomain.DEFAULT.userRole;
            }
        }

        public int getUserRole()
        {
            return userRole;
        }

        /**
         * Like getUserRole but returns the constant, and returns null instead of DEFAULT for
         * unknown or null names.
         */
        public static AuthDomain getAuthDomain(String domainName)
        {
            for(AuthDomain authDomain : AuthDomain.values())
            {
                if(authDomain.name().equalsIgnoreCase(domainName))
                {
                    return authDomain;
                }
            }
            return null;
        }

        /**
         * Cached on the first call without locking. Concurrent first calls may each build an equal
         * unmodifiable list.
         */
        private static List<String> names = null;

        public static List<String> names()
        {
            if(names == null)
            {
                final List<String> list = new ArrayList<>(AuthDomain.values().length);
                for(AuthDomain ad : AuthDomain.values())
                {
                    list.add(ad.name());
                }
                names = Collections.unmodifiableList(list);
            }
            return names;
        }

        /**
         * Enum.valueOf never returns null, so the comparison is true whenever the name parses. The
         * result is true for all four names, including "default", and false for anything else. A
         * null name is not caught.
         */
        public static boolean isOrgAuthDomain(String domainName)
        {
            try
            {
                return AuthDomain.valueOf(domainName.toUpperCase()) != null;
            }
            catch(IllegalArgumentException e)
            {
                return false;
            }
        }
    }

    /**
     * Each provider carries the int stored for it, a domain string, a cookie value and a sign-in
     * type, plus an optional display name. Without an explicit SignInType a provider is federated.
     * The display name is set only by the constructors that take one.
     */
    public enum IdentityProvider
    {
        ZOHO(0, "zoho.com", "Z", SignInType.ZOHO), GOOGLE(7, "google.zoho.com", "G", "Google"), YAHOO(3, "yahoo.zoho.com", "Y", "Yahoo"),
        FACEBOOK(8, "fb.zoho.com", "F", "Facebook"), LINKEDIN(9, "linkedin.zoho.com", "LN", "LinkedIn"), TWITTER(10, "twitter.zoho.com", "TW", "X"),
        WEIBO(11, "weibo.zoho.com", "WB", "Weibo"), BAIDU(12, "baidu.zoho.com", "BD", "Baidu"), QQ(13, "qq.zoho.com", "QQ", "QQ"),
        /**
         * Built with the three-argument constructor, so its display name stays null. Constructors
         * taking a display name fall back to the constant name when given null.
         */
        DOUBAN(14, "douban.zoho.com", "DB", "Douban"), AZURE(15, "azure.zoho.com", "AZ", "Azure"), ICLOUD(16, "icloud.zoho.com", "IC"),
        WECHAT(22, "wechat.zoho.com", "WC", "WeChat"), SAML(23, "saml.zoho.com", "S", SignInType.SAML), SLACK(24, "slack.zoho.com", "SL", "Slack"),
        APPLE(26, "apple.zoho.com", "AP", "Apple"), ADP(27, "adp.zoho.com", "ADP", "ADP"), JWT(28, "jwt.zoho.com", "JWT", SignInType.JWT),
        /**
         * Shares its domain with value 0 and its cookie value with values 0 and 32. valueOfDomain
         * returns the value-0 provider for that domain because it is declared first.
         */
        FEISHU(29, "feishu.zoho.com", "FEISHU", "Feishu"), ZOHO_FS(30, "zoho.com", "Z", SignInType.FEDERATED_SIGNIN, "Zoho"),
        GITHUB(31, "github.zoho.com", "GITHUB", "GitHub"), ZOHO_MULTIDC(32, "multiaccounts.zoho.com", "Z", SignInType.ZOHO),
        OIDC(33, "oidc.zoho.com", "OIDC", SignInType.OIDC), LDAP(34, "ldap.zoho.com", "LDAP", SignInType.LDAP),WECOM(35, "wecom.zoho.com", "WECOM", "WeCom"),
        ARATTAI(36, "arattai.zoho.com", "ARATTAI", "Arattai"), GITLAB(37, "gitlab.zoho.com", "GITLAB", "GitLab"),
        BITBUCKET(38, "bitbucket.zoho.com", "BITBUCKET", "Bitbucket");
       
        private int idpValue = 0;
        private String displayName = null;
        private String domain = null;
        private String cookieValue = null;
        private SignInType singintype = null;

        /**
         * Three-argument form: federated sign-in with no display name.
         */
        private IdentityProvider(int idpValue, String domain, String cookieValue)
        {
            this(idpValue, domain, cookieValue, SignInType.FEDERATED_SIGNIN);
        }

        private IdentityProvider(int idpValue, String domain, String cookieValue, SignInType singintype)
        {
            this.idpValue = idpValue;
            this.domain = domain;
            this.cookieValue = cookieValue;
            this.singintype = singintype;
        }

        private IdentityProvider(int idpValue, String domain, String cookieValue, SignInType singintype, String displayName)
        {
            this.idpValue = idpValue;
            this.domain = domain;
            this.cookieValue = cookieValue;
            this.singintype = singintype;
            this.displayName = displayName;
        }
        
        /**
         * Runs the four-argument chain first, then sets the display name, using the constant name
         * when the argument is null.
         */
        private IdentityProvider(int idpValue, String domain, String cookieValue, String displayName)
        {
            this(idpValue, domain, cookieValue, SignInType.FEDERATED_SIGNIN);
            this.displayName = displayName != null ? displayName : this.name();
        }

        public int dbValue()
        {
            return this.idpValue;
        }

        public String getdisplayName()
        {
            return this.displayName;
        }

        public String getDomain()
        {
            return this.domain;
        }

        public String getCookieValue()
        {
            return this.cookieValue;
        }

        /**
         * Scans by stored int. Unused values such as 1, 2, 4, 5 or 6 return null.
         */
        public static IdentityProvider valueOfInt(int val)
        {
            for(IdentityProvider idp : values())
            {
                if(idp.dbValue() == val)
                {
                    return idp;
                }
            }
            return null;
        }

        /**
         * Matches the constant name ignoring case and returns its display name. That name is null
         * for providers built without one, such as those given an explicit SignInType. An
         * unmatched or null provider string is returned as given.
         */
        public static String getDisplayNameForProvider(String provider)
        {
            if(provider != null)
            {
                for(IdentityProvider idp : values())
                {
                    if(provider.equalsIgnoreCase(idp.name()))
                    {
                        return idp.getdisplayName();
                    }
                }
            }
            return provider;
        }

        /**
         * Case-insensitive domain match in which the first constant in declaration order wins;
         * null gives null.
         */
        public static IdentityProvider valueOfDomain(String strValue)
        {
            if(strValue != null)
            {
                for(IdentityProvider idp : values())
                {
                    if(strValue.equalsIgnoreCase(idp.getDomain()))
                    {
                        return idp;
                    }
                }
            }
            return null;
        }

        /**
         * Case-insensitive name match. Unlike Enum.valueOf, it returns null instead of throwing
         * for an unknown name.
         */
        public static IdentityProvider valueOfString(String strValue)
        {
            if(strValue != null)
            {
                for(IdentityProvider idp : values())
                {
                    if(strValue.equalsIgnoreCase(idp.name()))
                    {
                        return idp;
                    }
                }
            }
            return null;
        }

        /**
         * True only for providers whose sign-in type has value 0. That includes the provider at 32
         * but not the federated one at 30.
         */
        public boolean isZohoIdp()
        {
            return SignInType.ZOHO == this.singintype;
        }

        public SignInType getSigninType()
        {
            return this.singintype;
        }
        
        /**
         * The values 0 to 5 double as bit positions in getAllowedSignInType, so they must stay
         * distinct and below the int width.
         */
        public enum SignInType
        {
            ZOHO(0), FEDERATED_SIGNIN(1), SAML(2), JWT(3), OIDC(4), LDAP(5);

            int value;

            private SignInType(int val)
            {
                this.value = val;
            }

            public int getValue()
            {
                return value;
            }
        }

        /**
         * idp must not be null.
         */
        public static SignInType getSignInType(IdentityProvider idp)
        {
            return idp.getSigninType();
        }

        // 0 allows Zoho and federated sign-in; otherwise each set bit enables the sign-in type with that value
        public static List<SignInType> getAllowedSignInType(int allowedAuthType)
        {
            // Zero means no explicit restriction. It expands to a new list of the two types with
            // values 0 and 1.
            if(allowedAuthType == 0)
            {
                final List<SignInType> signinType = new ArrayList<>(2);
                signinType.add(SignInType.ZOHO);
                signinType.add(SignInType.FEDERATED_SIGNIN);
                return signinType;
            }

            // The list keeps SignInType declaration order, which is ascending by value here. Set
            // bits at positions above 5 select nothing.
            final BitSet bs = AccountsUtil.toBitSet(allowedAuthType);
            final List<SignInType> signinType = new ArrayList<>(bs.length());

            for(SignInType type : SignInType.values())
            {
                if(bs.get(type.getValue()))
                {
                    signinType.add(type);
                }
            }

            return signinType;
        }
    }
    
    public static enum UserOperation
    {
        SIGNUP(0), SIGNIN(1), RECOVERY(2), REAUTH(3), DELETEACCOUNT(4);

        int value;

        private UserOperation(int val)
        {
            this.value = val;
        }

        public int getValue()
        {
            return value;
        }

        public String getName()
        {
            return this.name();
        }

        /**
         * Negative values return null without scanning. Values above 4 also fall through to null.
         */
        public static UserOperation getUserOperation(int value)
        {
            if(value > -1)
            {
                for(UserOperation usrOpr : UserOperation.values())
                {
                    if(usrOpr.getValue() == value)
                    {
                        return usrOpr;
                    }
                }
            }

            return null;
        }
    }

    public enum ClientPortalMFAPreference 
    {
        SMS(0),
        TOTP(1);
        private int preference;
        private ClientPortalMFAPreference(int preference) 
        {
            this.preference = preference;
        }
        public int getMFAPreference()
        {
            return preference;
        }
        /**
         * Only 0 and 1 map to a preference; anything else gives null.
         */
        public static ClientPortalMFAPreference valueOfInt(int preference)
        {
            for(ClientPortalMFAPreference map : values())
            {
                if(map.preference == preference)
                {
                    return map;
                }
            }
            return null;
        }
    } 

    public  enum ClientPortalIntegrations
    {
        /**
         * The first three integrations carry type 0x01 and the last three carry 0, so the type
         * alone cannot tell integrations apart. getClientPortalIntegration finds them by name
         * instead.
         */
        ZEPTOMAIL(0x01, "ZeptomailCustomerAccount", Arrays.asList("zeptomailZsoid", "zuid", "mailAgentKey", "mailbounceAddress")),
        /**
         * The double-brace map is an anonymous HashMap subclass filled while the enum initialises.
         * It lists extra required keys for each auth type value. getConditionalMandatoryKeys
         * returns the stored map directly.
         */
        CUSTOM_SMTP_VIA_ZEPTOMAIL(0x01, "CustomSMTPViaZeptoMail", Arrays.asList("userName", "host", "portNumber", "authType"), new HashMap<String, List<String>>() 
        {{

            put("OAUTH2", Arrays.asList("clientId", "clientSecret", "refreshToken", "tokenUrl"));
            put("PASSWORD", Arrays.asList("password"));
        }}),
        CUSTOM_SMTP_VIA_MAIL360(0x01, "CustomSMTPViaMail360", Arrays.asList("mail360AccountId", "fromAddress", "zaaidOrZsoid", "zuid")),
        PHONEBRIDGE(0, "SMSViaPhoneBridge", Arrays.asList("phoneBridgeZsoid", "zuid")),
        MTS(0, "SMSViaMTS", Arrays.asList("mtsAppID", "mtsAppSecret")),
        WHATSAPP(0, "WhatsappViaMTS", Arrays.asList("mtsAppID", "mtsAppSecret", "templates", "platform")),
        ;
    
        int integrationType;
        String integrationName;
        List<String> mandatoryKeysRequiredInJSON;
        Map<String, List<String>> conditionalMandatoryKeys;
    
        /**
         * Three-argument form: no conditional keys. This is stored as an empty map rather than
         * null, so getMandatoryKeysForAuthType can call get without a null check.
         */
        private ClientPortalIntegrations(int integrationType, String integrationName, List<String> mandatoryKeysRequiredInJSON) 
        {
            this.integrationType = integrationType;
            this.integrationName = integrationName;
            this.mandatoryKeysRequiredInJSON = mandatoryKeysRequiredInJSON;
            this.conditionalMandatoryKeys = Collections.emptyMap();
        }
    
        private ClientPortalIntegrations(int integrationType, String integrationName, List<String> mandatoryKeysRequiredInJSON, Map<String, List<String>> conditionalMandatoryKeys) 
        {
            this.integrationType = integrationType;
            this.integrationName = integrationName;
            this.mandatoryKeysRequiredInJSON = mandatoryKeysRequiredInJSON;
            this.conditionalMandatoryKeys = conditionalMandatoryKeys;
        }
    
        public int getIntegrationType() 
        {
            return integrationType;
        }
    
        public String getIntegrationName() 
        {
            return integrationName;
        }
    
        public List<String> getMandatoryKeysRequiredInJSON() 
        {
            return mandatoryKeysRequiredInJSON;
        }
    
        public Map<String, List<String>> getConditionalMandatoryKeys() 
        {
            return conditionalMandatoryKeys;
        }
    
        /**
         * Exact, case-sensitive lookup. On the constant with the conditional map, "OAUTH2" gives
         * four keys and "PASSWORD" gives [password]. "oauth2", null, or any integration without
         * such a map gives an empty list.
         */
        public List<String> getMandatoryKeysForAuthType(String authType) 
        {
            List<String> keys = conditionalMandatoryKeys.get(authType);
            return keys != null ? keys : Collections.emptyList();
        }
    
        /**
         * Matches integrationName exactly, not the constant name; null or unknown returns null.
         */
        public static ClientPortalIntegrations getClientPortalIntegration(String integrationName) 
        {
            for (ClientPortalIntegrations portalIntegration : values()) 
            {
                if (portalIntegration.getIntegrationName().equals(integrationName)) 
                {
                    return portalIntegration;
                }
            }
            return null;
        }
    }


    /** MFA modes with their stored values, display names and auth modes */
    public static enum MFAPreference {
        /**
         * In the six-argument form, the flags after the auth mode are isOneAuthMFAMode,
         * isFallBackOption and isAllowedForRecovery. The four-argument form sets only
         * isFallBackOption; the five-argument form sets the first two. Ids 11 and 12 are declared
         * before 9 and 10, which is the order getAllEnabledMFAModes lists them in.
         */
        SMS(0, "SMS-based OTP", AuthModes.otp, false, false, true), 
        TOTP(1, "OTP Authenticator", AuthModes.totp, false, false, true), 
        ONEAUTH_TOUCH_ID(2, "Touch ID", AuthModes.oadevice, true, false), 
        /**
         * Built with the four-argument form, so isOneAuthMFAMode is false here and for ids 4 and
         * 5. The static isOneAuthAppMode still counts ids 2, 3, 4, 5 and 7.
         */
        ONEAUTH_SCAN_QR(3, "Scan QR", AuthModes.oadevice, false), 
        ONEAUTH_PUSH_NOTIF(4, "Push Notification", AuthModes.oadevice, false), 
        ONEAUTH_TOTP(5, "Time-based OTP", AuthModes.oadevice, false), 
        EXO_STAR(6, "Exo Star", AuthModes.exo, false), 
        ONEAUTH_FACE_ID(7, "Face ID", AuthModes.oadevice, true, false), 
        HARDWARE_KEY(8, "Security Key", AuthModes.yubikey, false, false, true),
        MYZOHO_BIOMETRIC(11, "My Zoho Biometric", AuthModes.mzadevice, false, false, true),
        MYZOHO_APP(12, "My Zoho App", AuthModes.mzadevice, false, false, true),
        /**
         * Ids 9, 10 and 13 are fixed fallback options, so getAllEnabledMFAModesList always leaves
         * them out.
         */
        ONEAUTH_OFFLINE_CODE(9, "OneAuth Offline Code", AuthModes.oadevice, true),
        RECOVERY_CODE(10, "Recovery Code", AuthModes.recoverycode, false, true, true),
        PASS_PHRASE(13, "Pass Phrase", AuthModes.passphrase, true),
        PASSKEY(14, "Passkey", AuthModes.passkey, false),
        EMAIL(15, "Email-based OTP", AuthModes.email, false),
        DOMAIN_VERIFICATION(16, "Domain verification", AuthModes.domain, false),
		/**
		 * Shares the otp auth mode with id 0. getAllEnabledMFAModesList skips id 17 explicitly.
		 * The recovery list excludes it anyway, because its recovery flag is false.
		 */
		WHATSAPP_OTP(17, "OTP via WhatsApp", AuthModes.otp, false),
        PIN(18, "Custom TFA PIN Code", AuthModes.pin, false, false, true);
		
        private int idpValue = 0;
        private String displayName = null;
        private AuthModes authMode = null;
        private boolean isOneAuthMFAMode = false;
        private boolean isFallBackOption = false;
        private boolean isAllowedForRecovery = false;

        private MFAPreference(int idpValue, String dispalyName, AuthModes authMode, boolean isFallBackOption) {

            this(idpValue, dispalyName, authMode, false, isFallBackOption);

        }

        private MFAPreference(int idpValue, String dispalyName, AuthModes authMode, boolean isOneAuthMFAMode, boolean isFallBackOption) {

            this.idpValue = idpValue;
            this.displayName = dispalyName;
            this.authMode = authMode;
            this.isOneAuthMFAMode = isOneAuthMFAMode;
            this.isFallBackOption = isFallBackOption;
        }

        private MFAPreference(int idpValue, String dispalyName, AuthModes authMode, boolean isOneAuthMFAMode, boolean isFallBackOption, boolean isAllowedForRecovery) {

            this(idpValue, dispalyName, authMode, isOneAuthMFAMode, isFallBackOption);
            this.isAllowedForRecovery = isAllowedForRecovery;

        }

        /*
         * IDP value to be saved in database
         */
        public int dbValue() {
            return idpValue;
        }

        /**
         * String form of the id, produced through VO.getString.
         */
        public String dbValueAsString() {
            return VO.getString(dbValue());
        }

        public String getDisplayName() {
            return displayName;
        }

        public AuthModes getAuthMode() {
            return authMode;
        }

        public boolean isOneAuthMFAMode() {
            return isOneAuthMFAMode;
        }

        /**
         * A constant not fixed as a fallback can still become one through <lower-cased
         * name>.as.mfa.recovery.mode. For example, sms.as.mfa.recovery.mode=true turns id 0 into a
         * fallback, which also drops it from getAllEnabledMFAModesList.
         */
        public boolean isFallBackOption() {
            if (!isFallBackOption) {
                return AccountsConfiguration.getConfigurationTyped(name().toLowerCase() + ".as.mfa.recovery.mode", false);
            }
            return isFallBackOption;
        }

        public boolean isAllowedForRecovery() {
            return isAllowedForRecovery;
        }

        /**
         * Check if this TFA method is enabled in this instance
         * @return boolean true unless this mode is blocked by configuration
         */
        public boolean isEnabled() {
            // Enabled unless block.mfa.mode.<lower-cased name> holds something other than exactly
            // "false". The default is "false", so every mode is enabled when unconfigured, and
            // values such as "FALSE" or "true" block it.
            return "false".equals(AccountsConfiguration.getConfiguration("block.mfa.mode." + name().toLowerCase(), "false"));
        }

        /**
		 * Check if pass phrase is allowed
		 * @return boolean
		 */
		public boolean isPassPhraseAllowed() {

			// True only for ids 11 and 12.
			return this.idpValue == MFAPreference.MYZOHO_BIOMETRIC.dbValue()
					|| this.idpValue == MFAPreference.MYZOHO_APP.dbValue();
		}
		
        /**
         * When hide.new.<name>.mfa.mode.millis is set, only users registered strictly before that
         * instant see the mode. A cutoff of 1000 allows 999 but not 1000. The -1 default means
         * enabled for everyone.
         */
        public boolean isEnabledAtTime(long userRegisteredTime) {

            long modeBlockMillis = AccountsConfiguration.getConfigurationTyped("hide.new." + name().toLowerCase() + ".mfa.mode.millis", -1L);
            if (modeBlockMillis != -1) {
                return userRegisteredTime < modeBlockMillis;
            }
            return true;
        }

        /**
         * Unknown ids such as 19 return null.
         */
        public static MFAPreference valueOfInt(int tfaPrefOption) {

            for (MFAPreference tfa : values()) {
                if (tfa.dbValue() == tfaPrefOption) {
                    return tfa;
                }
            }
            return null;
        }

        /**
         * Checks only ids 2, 3, 4, 5 and 7; the offline code mode, id 9, is not included.
         */
        public static boolean isOneAuthAppMode(int tfaPrefOption) {

            return (ONEAUTH_TOUCH_ID.dbValue() == tfaPrefOption || ONEAUTH_SCAN_QR.dbValue() == tfaPrefOption || ONEAUTH_PUSH_NOTIF.dbValue() == tfaPrefOption || ONEAUTH_TOTP.dbValue() == tfaPrefOption ||
                    ONEAUTH_FACE_ID.dbValue() == tfaPrefOption);

        }

        /**
		 * Check if this TFA method is myzoho app mode.
		 * 
		 * @param tfaPrefOption
		 * @return boolean
		 */
		public static boolean isMyzohoAppMode(int tfaPrefOption) {

			return (MYZOHO_APP.dbValue() == tfaPrefOption || MFAPreference.MYZOHO_BIOMETRIC.dbValue() == tfaPrefOption);
		}
		
        /**
         * Joins the enabled ids with commas and removes the trailing comma. Unconfigured, the
         * result is 0,1,2,3,4,5,6,7,8,11,12,14,15,16,18, in declaration order.
         */
        public static String getAllEnabledMFAModes() {
            StringBuilder modes = new StringBuilder();
            for (MFAPreference tfa : getAllEnabledMFAModesList()) {
                modes.append(tfa.dbValue()).append(",");
            }
            modes.deleteCharAt(modes.length() - 1);
            return modes.toString();
        }

        /**
         * returns All enabled MFA modes as a String list.
         * @return List<String>
         */
        public static List<String> getAllEnabledMFAModesStrList() {
            // Same selection as getAllEnabledMFAModes, returned as a new list of id strings.
            List<String> modes = new ArrayList<String>();
            for (MFAPreference tfa : getAllEnabledMFAModesList()) {
                modes.add(String.valueOf(tfa.dbValue()));
            }
            return modes;
        }

        /**
         * Keeps modes that are enabled and not fallback options, skipping id 17 regardless of
         * configuration. Both checks read configuration on every call, so the result can change at
         * runtime.
         */
        public static List<MFAPreference> getAllEnabledMFAModesList() {
            List<MFAPreference> modes = new ArrayList<MFAPreference>();
            for (MFAPreference tfa : values()) {
                if(tfa == MFAPreference.WHATSAPP_OTP){
                    continue;
                }
                
                if (!tfa.isFallBackOption() && tfa.isEnabled()) {
                    modes.add(tfa);
                }
            }
            return modes;
        }

        /**
         * Filters on the fixed isAllowedForRecovery field, not configuration, then on isEnabled.
         * Unconfigured, this yields ids 0, 1, 8, 11, 12, 10 and 18, in declaration order.
         */
        public static List<MFAPreference> getAllEnabledRecoveryMFAModesList() {

            List<MFAPreference> modes = new ArrayList<MFAPreference>();
            for (MFAPreference tfa : values()) {
                if (tfa.isAllowedForRecovery && tfa.isEnabled()) {
                    modes.add(tfa);
                }
            }
            return modes;
        }

    }

    /** for constants related to TFA Status of a user like enabling disabling tfa */
    public static class UserTFAStatus {
        public static final int DISABLE_TFA = 0;
        public static final int ENABLE_TFA = 1;
        public static final int DISABLE_TFA_BY_ADMIN = 2;
        public static final int ENABLE_TFA_BY_ADMIN = 3;

        /**
         * Statuses 1 and 3 mean enabled; 0 and 2 mean disabled.
         */
        public static boolean isMFAEnabled(int status) {
            return ((AccountsConstants.UserTFAStatus.ENABLE_TFA == status) || (AccountsConstants.UserTFAStatus.ENABLE_TFA_BY_ADMIN == status)) ? true : false;
        }

        /**
         * Accepts only the four statuses 0 to 3.
         */
        public static boolean isValidTFAStatus(int status) {
            return (status == AccountsConstants.UserTFAStatus.DISABLE_TFA ||
                    status == AccountsConstants.UserTFAStatus.ENABLE_TFA ||
                    status == AccountsConstants.UserTFAStatus.DISABLE_TFA_BY_ADMIN ||
                    status == AccountsConstants.UserTFAStatus.ENABLE_TFA_BY_ADMIN);
        }
    }

    @Deprecated
    public static class TFAPrefOption {

        /**
         * Unknown ids give the literal "none" instead of null.
         */
        public static String getPrefOption(int value) {

            MFAPreference pref = MFAPreference.valueOfInt(value);
            if (pref != null) {
                return pref.getDisplayName();
            }
            return "none";
        }

        /**
         * These mirror MFAPreference ids. dbValue() is a method call, so they are evaluated when
         * TFAPrefOption initialises and are not inlined as compile-time constants.
         */
        public static final int ENABLE_TFA_SMS = MFAPreference.SMS.dbValue();
        public static final int ENABLE_TFA_SMART_PHONE = MFAPreference.TOTP.dbValue();
        public static final int ENABLE_TFA_TOUCH_ID = MFAPreference.ONEAUTH_TOUCH_ID.dbValue();
        public static final int ENABLE_TFA_QR = MFAPreference.ONEAUTH_SCAN_QR.dbValue();
        public static final int ENABLE_TFA_PUSH = MFAPreference.ONEAUTH_PUSH_NOTIF.dbValue();
        public static final int ENABLE_TFA_TOTP = MFAPreference.ONEAUTH_TOTP.dbValue();
        public static final int ENABLE_TFA_EXO = MFAPreference.EXO_STAR.dbValue();
        public static final int ENABLE_TFA_FACEID = MFAPreference.ONEAUTH_FACE_ID.dbValue();
        public static final int ENABLE_TFA_YUBIKEY = MFAPreference.HARDWARE_KEY.dbValue();
        public static final int MYZOHO_BIOMETRIC = MFAPreference.MYZOHO_BIOMETRIC.dbValue();
        public static final int MYZOHO_APP = MFAPreference.MYZOHO_APP.dbValue();

        public static boolean isOneAuthAppMode(int tfaPrefOption) {
            return MFAPreference.isOneAuthAppMode(tfaPrefOption);

        }

    }

    public static class UserDeviceType {
        public static final int IOS = 0;
        public static final int ANDROID = 1;
    }

    public enum LicenseAttributes {
        NO_OF_USERS;
        public String dbValue() {
            return this.name();
        }
    }
    
    public enum AccountConfiguration {
        /**
         * The default value travels with the key as a string, "true" here, so callers convert it
         * themselves.
         */
        ALLOW_SIGNUP("allow.signup", "true");

        private final String configName;
        private final String defaultValue;

        private AccountConfiguration(String configName, String defaultValue) {
            this.configName = configName;
            this.defaultValue = defaultValue;
        }

        public String getConfigName() {
            return this.configName;
        }

        public String getDefaultValue() {
            return this.defaultValue;
        }
    }



    /**
     * OrgType uses this to record whether a type is an app account or a service org. No OrgType
     * constructor assigns NONE.
     */
    enum ServiceType {
        APPACCOUNT(1), SERVICEORG(2), NONE(0);

        private int value;

        ServiceType(int val) {
            this.value = val;
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * Lists app-account types (1000 and up, passed ServiceType.APPACCOUNT) and service-org types
     * (small numbers, using the two-argument constructor, which assigns SERVICEORG). DEFAULT, 16,
     * uses the two-argument constructor, so it is a service org. Service names repeat across
     * constants, which matters for the name lookups below.
     */
    enum OrgType {
        @Deprecated
        BCOrgType(1000, "BCtype", ServiceType.APPACCOUNT),
        @Deprecated
        DEFAULT(16, "default"),
        ACCOUNTS(1001, "AaaServer", ServiceType.APPACCOUNT),
        DIRECTORY(1002, "ZohoDirectory", ServiceType.APPACCOUNT),
        ONE(1003, "ZohoOne", ServiceType.APPACCOUNT),
        @Deprecated
        INTERNAL(1004, "ZohoCommonservice", ServiceType.APPACCOUNT),
        MAIL(1005, "VirtualOffice", ServiceType.APPACCOUNT),
        DOCS(1006, "ZohoPC", ServiceType.APPACCOUNT),
        SDP(1007, "SDPOnDemand", ServiceType.APPACCOUNT),
        CHAT(1008, "ZohoChat", ServiceType.APPACCOUNT),
        PULSE(1009, "ZohoPulse", ServiceType.APPACCOUNT),
        LOGS(1010, "ZohoLogs", ServiceType.APPACCOUNT),
        EAR(1011, "EAR", ServiceType.APPACCOUNT),
        LOGS360(1012, "Logs360Cloud", ServiceType.APPACCOUNT),
        MDM(1013, "MDMOnDemand", ServiceType.APPACCOUNT),
        SITE24X7(1014, "Site24x7", ServiceType.APPACCOUNT),
        TRANSMAIL(1015, "TransMail", ServiceType.APPACCOUNT),
        VAULT(1016, "ZohoVault", ServiceType.APPACCOUNT),
        FORMS(1017, "ZohoForms", ServiceType.APPACCOUNT),
        PATCHMANAGER(1018, "PatchManagerPlusCloud", ServiceType.APPACCOUNT),
        ALARMSONE(1019, "AlarmsOne", ServiceType.APPACCOUNT),
        MAILAPPS(1021, "MailApps", ServiceType.APPACCOUNT),
        IDMPOD(1022, "idmpod", ServiceType.APPACCOUNT),
        ZBSM(1023, "ZBSM", ServiceType.APPACCOUNT),
        UEM(1024, "UEM", ServiceType.APPACCOUNT),
        DCCLOUD(1025, "DesktopCentralCloud", ServiceType.APPACCOUNT),
        APPSENSE(1026, "AppSense", ServiceType.APPACCOUNT),
        CLOUDSPEND(1027, "CloudSpend", ServiceType.APPACCOUNT),
        TOOLSCLOUD(1028, "RemoteAccessPlusCloud", ServiceType.APPACCOUNT),
        STATUSPAGES(1029, "StatusPages", ServiceType.APPACCOUNT),
        MAILWATCH(1030, "ZohoMailWatch", ServiceType.APPACCOUNT),
        HACKSAW(1031, "HackSaw", ServiceType.APPACCOUNT),
        COMPLY(1032, "Comply", ServiceType.APPACCOUNT),
        ZPEOPLEAPPACCOUNT(1033, "zohopeople", ServiceType.APPACCOUNT),
        CHARM(1034, "CharmHealth", ServiceType.APPACCOUNT),
        ZMVAULT(1035, "ZMVault", ServiceType.APPACCOUNT),
        O365MANAGEROD(1036, "O365ManagerOD", ServiceType.APPACCOUNT),
        O365SECURITYOD(1037, "O365SecurityOD", ServiceType.APPACCOUNT),
        REMOTELY(1038, "Remotely", ServiceType.APPACCOUNT),
        DESK360(1039, "Desk360", ServiceType.APPACCOUNT),
        CLOUDSECURITYPLUS(1040, "CloudSecurityPlus", ServiceType.APPACCOUNT),
        QUEUE(1041, "ZohoQueue", ServiceType.APPACCOUNT),
        ADMPOD(1042, "ADMPOD", ServiceType.APPACCOUNT),
        PEOPLEPLUS(1043, "Peopleplus", ServiceType.APPACCOUNT),
        ZILLIUM(1044, "Zillum", ServiceType.APPACCOUNT),
        NETWORKONE(1045, "NetworkOne", ServiceType.APPACCOUNT),
        SITE24X7EEM(1046, "Site24x7EEM", ServiceType.APPACCOUNT),
        ASSETS(1047, "ZohoAssets", ServiceType.APPACCOUNT),
        EPROTECT(1048, "EProtect", ServiceType.APPACCOUNT),
        SITESCAN(1049, "SiteScan", ServiceType.APPACCOUNT),
        CALENDAR(1050, "ZohoCalendar", ServiceType.APPACCOUNT),
        WORKIST(1051, "Workist", ServiceType.APPACCOUNT),
        WEBXP(1052, "WebXP", ServiceType.APPACCOUNT),
        GOVERNANCE(1053, "Governance", ServiceType.APPACCOUNT),
        CLOUDWAF(1054, "cloudwaf", ServiceType.APPACCOUNT),
        MTS(1055, "ZohoMTS", ServiceType.APPACCOUNT),
        KEYMANAGERPLUS(1056, "KeyManagerPlus", ServiceType.APPACCOUNT),
        PAM360CLOUD(1057, "PAM360Cloud", ServiceType.APPACCOUNT),
        PASSWORDMANAGERPRO(1058, "PasswordManagerPro", ServiceType.APPACCOUNT),
        MSPCENTRAL(1059, "MSPCentral", ServiceType.APPACCOUNT),
        VTITAN(1060, "VTitan", ServiceType.APPACCOUNT),
        SASE(1061, "SASE", ServiceType.APPACCOUNT),
        WORKPLACE(1062, "Workplace", ServiceType.APPACCOUNT),
        MAILWL(1063, "MailWL", ServiceType.APPACCOUNT),
        ARATTAIBUSINESS(1064, "ArattaiBusiness", ServiceType.APPACCOUNT),
        OPMNEXUS(1065, "OPMNexus", ServiceType.APPACCOUNT),
        APICONSOLE(1066, "APIConsole", ServiceType.APPACCOUNT),
        PAM360CLOUDPSM(1067, "PAM360CloudPSM", ServiceType.APPACCOUNT),
        ARATTAISEVA(1068, "ArattaiSeva", ServiceType.APPACCOUNT),
        ZOHOCONTACTS(1069, "ZohoContacts", ServiceType.APPACCOUNT),
        ZPAYTPAP(1070, "ZPayTPAP", ServiceType.APPACCOUNT),
        ZMTASK(1071, "ZMTASK", ServiceType.APPACCOUNT),
        /**
         * From here to the end every constant uses the two-argument constructor and is a service
         * org. Names here can repeat app-account names; for example, LOGSSORG shares LOGS's
         * service name.
         */
        RECRUIT(1, "ZohoRecruit"),
        DISCUSSIONS(2, "ZohoDiscussions"),
        /**
         * getServiceName reports SITES_ONE's name for this constant unless it is called with
         * forCRMPush true.
         */
        SITES(3, "ZohoSitesSiteSpace"),
        MEETING(4, "ZohoMeeting"),
        CRM(5, "ZohoCRM"),
        SUPPORT(8, "ZohoSupport"),
        CAMPAIGN(9, "ZohoCampaigns"),
        LIVESUPPORT(11, "LiveDesk"),
        /**
         * getServiceName always reports BOOKSNEW's name for this constant instead of its own
         * stored one.
         */
        BOOKS(13, "ZohoBooksOld"),
        WIKI(14, "ZohoWiki"),
        MAIL_SOID_GROUP(17, "MailAddOn"),
        CONTACTMANAGER(18, "ZohoContactManager"),
        ZSM(19, "ZSM"),
        CONNECT(21, "ZohoPulse"),
        PROJECTS(22, "ZohoProjects"),
        SURVEY(23, "ZohoSurvey"),
        MOTIVATOR(24, "ZohoMotivator"),
        REPORTS(25, "ZohoReports"),
        SPOTLIGHT(27, "ZohoSpotLight"),
        SOCIAL(28, "ZohoSocial"),
        CRMPLUS(29, "CRMPlus"),
        ZBSMSORG(30, "ZBSM"),
        SHOWTIME(31, "ZohoShowtime"),
        BACKSTAGE(32, "zohobackstage"),
        ZPEOPLE(33, "zohopeople"),
        TEAMDRIVE(35, "TeamDrive"),
        SPRINTS(36, "ZohoSprints"),
        FLOW(37, "ZohoFlow"),
        CODE(38, "ZohoCode"),
        SIGN(39, "ZohoSign"),
        CREATOR(40, "ZohoCreator"),
        SITES_ONE(41, "ZohoSites"),
        TAX(42, "ZohoTax"),
        PAGESENSE(43, "PageSense"),
        ASP(44, "ZohoASP"),
        NAMESERVER(45, "Nameserver"),
        INK(46, "ZohoInk"),
        STARTWITH(47, "Nila"),
        WORKFLOW(48, "WorkFlow"),
        ASSIST(49, "ZohoAssist"),
        PAY(50, "ZohoPay"),
        PARSER(51, "ZohoParser"),
        ORCHESTLY(52, "Orchestly"),
        NOTEBOOK(53, "NoteBook"),
        CLOUDWATCH(55, "CloudWatch"),
        WORKERLY(56, "ZohoWorkerly"),
        PHONEBRIDGE(57, "PhoneBridge"),
        OFFICEAPI(58, "OfficeAPI"),
        LANDINGPAGE(59, "LandingPage"),
        ZIA(60, "ZIAPlatform"),
        DATAPREP(61, "zohodataprep"),
        EMAIL_VALIDATOR(62, "EmailValidator"),
        TRENDS(63, "Trends"),
        DOMAINS(64, "ZohoDomains"),
        CIRRUS(65, "Cirrus"),
        TEAMINBOX(66, "TeamInbox"),
        MARKETPLACE(67, "ZohoMarketplace"),
        STRATUS(68, "Stratus"),
        SHOW(69, "ZohoShow"),
        CATALYST(70, "ZohoCatalyst"),
        SEARCH(71, "ZohoSearch"),
        OFFICE(72, "ZohoOffice"),
        ZANALYTICS(73, "Jproxy"),
        BOOKINGS(74, "ZohoBookings"),
        CLOUD(75, "ZohoCloud"),
        WRITERAUTOMATION(76, "WriterAutomation"),
        VIDEOPLATFORM(77, "Zohovideoplatform"),
        JEEVES(78, "ZohoJeeves"),
        MTACENTRAL(79, "MTACentral"),
        GSP(80, "ZohoGSP"),
        CONTRACTS(81, "Contracts"),
        MARKETINGHUB(82, "ZohoMarketingHub"),
        ZAPPS(83, "ZApps"),
        THRIVE(84, "Thrive"),
        IOT(85, "ZohoIOT"),
        PILOT(86, "ZohoQEngine"),
        CIRCUIT(87, "ZohoCircuit"),
        CREATORPLUS(88, "ZohoCreatorPlus"),
        PUBLISH(89, "ZohoPublish"),
        TABLES(90, "ZohoTables"),
        SHORTENURL(91, "shortenurl"),
        LENS(92, "ZohoLens"),
        ZVOICE(93, "ZohoVoice"),
        MURPHY(94, "Murphy"),
        BIGIN(95, "ZohoBigin"),
        MAPS(96, "maps"),
        ZOHOIM(97, "ZohoIM"),
        SOLUTION(98, "Solution"),
        REMOTEBOARD(99, "Vani"),
        REPOSITORY(100, "ZohoRepository"),
        SHIFT(101, "ZohoShifts"),
        ZMSPAMGATEWAY(103, "EProtect"),
        SCREENPLAY(104, "SCREENPLAY"),
        LABEL(105, "LABEL"),
        ROUTEIQ(106, "ROUTEIQ"),
        ZOHOGC(107, "ZOHOGC"),
        ZIAPIPELINES(108, "ZiaPipelines"),
        ZOHOPOS(109, "ZohoPOS"),
        DOCUFILLER(110, "DocuFiller"),
        AISTRATUS(111, "AIStratus"),
        CHATSORG(112, "ZohoChat"),
        SOLOPRENEUR(113, "Solopreneur"),
        INSIGHTS(115, "Insights"),
        CODEMINE(116, "CodeMine"),
        FEEDBACKCENTER(117, "FeedbackCenter"),
        COMMANDCENTER(118, "ZohoCommandCenter"),
        SIGNALS(119, "ZohoSignals"),
        APIGATEWAY(120, "APIGateway"),
        BLUEPENCIL(121, "BluePencil"),
        TRAINERCENTRAL(122, "TrainerCentral"),
        MEETINGBRIDGE(123, "MeetingBridge"),
        AEGIS(124, "ZohoAEGIS"),
        ZBAAS(125, "ZBAAS"),
        QUARTZ(126, "Quartz"),
        PALIIDE(127, "PaliIDE"),
        TRANSMAILSORG(128, "TransMail"),
        NIMBUS(129, "Nimbus"),
        WHITEBOARD(130, "Whiteboard"),
        PRIMEUMWEB(131, "PrimeumWeb"),
        ZIAHUB(132, "ZiaHub"),
        HACKSAWSORG(133, "HackSaw"),
        ZOHORPA(134, "ZohoRPA"),
        ZEST(135, "ZohoZEST"),
        ZOHOCOMMERCE(136, "ZohoCommerce"),
        ZOHOFSM(137, "ZohoFSM"),
        SCANNER(138, "Scanner"),
        PROPOSAL(139, "Proposal"),
        RTCPLATFORM(140, "RTCPlatform"),
        KALVI(141, "ZohoKalvi"),
        EARSORG(142, "EAR"),
        SREAPP(143, "SREAPP"),
        ERP(144, "ERP"),
        ACCIO(145, "Accio"),
        FINANCEPLUS(146, "ZohoFinancePlus"),
        MARKETINGPLUS(147, "MarketingPlus"),
        NEWCRM(148, "NewCRM"),
        BOOKSNEW(149, "ZohoBooks"),
        EXPENSE(150, "ZohoExpense"),
        INVENTORY(151, "ZohoInventory"),
        CHECKOUT(152, "ZohoCheckout"),
        SUBSCRIPTIONS(153, "ZohoSubscriptions"),
        PAYROLL(154, "ZohoPayroll"),
        INVOICE(155, "ZohoInvoice"),
        CODEMINETESTER(156, "CodeMineTester"),
        ZOHOBUGTRACKER(157, "ZohoBugTracker"),
        ZECURE(158, "ZeCURE"),
        QNTRLMARKETPLACE(159, "QntrlMarketplace"),
        MEMARKETPLACE(160, "MEMarketplace"),
        ZOHOPRM(161, "ZohoPRM"),
        CONNECTCOMMUNITY(162, "ConnectCommunity"),
        ACCOUNTANT(163, "ZohoAccountant"),
        MECOMMUNITY(164, "MECommunity"),
        MEAPLUS(165, "MEAplus"),
        MARKETINGAUTOMATION(166, "MarketingAutomation"),
        ROOMWISE(167, "ZohoRoomwise"),
        @Deprecated
        INTERNALSORG(168, "ZohoCommonServiceOrgs"),
        ZOHOALM(169, "ZohoALM"),
        LEARN(170, "ZohoLearn"),
        ZOHOSTART(171, "ZohoStart"),
        WEBPAGEANALYZER(172, "WebPageAnalyzer"),
        BIGINMARKETPLACE(173, "BiginMarketPlace"),
        WEBINAR(174, "ZohoWebinar"),
        COMPLYSORG(175, "Comply"),
        BFSI(176, "BFSI"),
        SOCIALTOOLKIT(177, "SocialToolKit"),
        PAYOUT(178, "ZohoPayout"),
        REVACC(179, "Revacc"),
        DELTA(180, "Delta"),
        SAASLICENSE(181, "SaaSLicense"),
        ARAN(182, "Aran"),
        RIQLIVETRACKER(183, "riqlivetracker"),
        LOADMETRICS(184, "Loadmetrics"),
        KEPTO(185, "CreatorSolutions"),
        DELIVCENTRAL(186, "DelivCentral"),
        PROJECTSPLUS(187, "ProjectsPlus"),
        STOREAPI(188, "STOREAPI"),
        POSAPI(189, "POSAPI"),
        SOCIALLEADCHAIN(190, "SocialLeadChain"),
        ZOHOCLOUDBUILD(192, "ZohoCloudBuild"),
        PLATFORMAI(193, "PlatformAI"),
        QUALITYCONSOLE(194, "QualityConsole"),
        AALAM(195, "Aalam"),
        SERVICEPLUS(196, "ServicePlus"),
        ZBDAAS(197, "ZBDAAS"),
        FINANCEINTEGRATIONSERVICE(198, "FinanceIntegrationService"),
        DEPLOY(199, "Deploy"),
        ZOHOONDC(200, "VikrraSeller"),
        ZOHOISSUING(201, "ZohoIssuing"),
        ZVIDEO(202, "ZVideo"),
        CHAOS(203, "Chaos"),
        SOCIALBIO(204, "SocialBio"),
        LOANS(205, "Loans"),
        ZOHOLMS(206, "ZohoLMS"),
        LOANRISK(207, "ZohoLoanRisk"),
        CAAS(208, "CaaS"),
        TRANSLATE(209, "Translate"),
        ZOHOPAYTOKENIZATION(210, "ZohoPayTokenization"),
        LOGSSORG(211, "ZohoLogs"),
        THEFUSEAPP(212, "TheFuseApp"),
        ZOHOVIDEO(213, "ZohoVideo"),
        ZOHOHEALTHAPP(214, "ZohoHealthApp"),
        ARTIFACTORY(215, "Artifactory"),
        ZOHOBILLS(216, "ZohoBills"),
        ZOHOSPEND(217, "ZohoSpend"),
        SOCIALCOMMERCE(218, "SocialCommerce"),
        CHEMSTUDIO(219, "ChemStudio"),
        TOUCHPOINT(220, "TouchPoint"),
        RTCPCLOUD(221, "RTCPCloud"),
        ZOHOTAXAPI(222, "ZohoTaxAPI"),
        ZOHOMLSTUDIO(223, "ZohoMLStudio"),
        ZOHOHOMECARE(224, "ZohoHomeCare"),
        EMAILPREVIEW(225, "EmailPreview"),
        ZOHOGADGETS(226, "ZohoGadgets"),
        RESUMEPARSER(227, "ResumeParser"),
        PDFEDITOR(228, "PDFEditor"),
        CONTEXTIQ(229, "ContextIQ"),
        DIGITALADOPTIONPLATFORM(230, "DigitalAdoptionPlatform"),
        LPM(231, "LPM"),
        ZILLUM(232, "ZILLUM"),
        PAGIR(233, "Pagir"),
        ZIAAGENTS(234, "ZiaAgents"),
        SERVICEDELIVERY(235, "ServiceDelivery"),
        ZOHOPAYSANDBOX(236, "ZohoPaySandBox"),
        AIHUB(237, "AIHub"),
        VANIMARKETPLACE(238, "VaniMarketPlace"),
        AGENTMARKETPLACE(239, "AgentMarketPlace"),
        ZOHOCRT(240,"zohocrt"),
        DATACONNECTORHUB(241,"DataConnectorHub"),
        PROCUREMENT(242,"ZohoProcurement"),
        ZOHOFRAMES(243,"ZohoFrames"),
        ZOHOABSTARCTS(244,"zohoabstracts"),
        ZOHOBADGEUP(245,"zohobadgeup"),
        ZOHOCERTIFICATES(246,"zohocertificates"),
        ASSISTPLUS(247, "AssistPlus"),
        ZOHOMCP(248,"ZohoMCP"),
		BAPPPILOT1(249,"BAppPilot1"),
		THIDAL(250,"Thidal"),
		MYZOHO(251,"MyZoho"),
		OMSTUDIO(252,"OmStudio"),
		PERSONALEXPENSE(253,"PersonalExpense"),
		ZOHOPAYIDVERIFY(254,"ZohoPayIDVerify"),
		MEDSTUDIO(256,"MedStudio"),
		ZOHOPAYPARTNERPORTAL(257,"ZohoPayPartnerPortal"),
        ZMTEMPLATEPARSER(258,"ZMTemplateParser"),
        SCRAPY(259,"Scrapy"),
        ZOHODATAFABRIC(260,"ZohoDataFabric"),
        ZHAREHUB(261,"ZhareHub"),
        CORPTV(262,"CorpTV"),
        APPOS(263,"AppOS"),
        DBAAS(264,"DBaas"),
        ZMIGRA(265,"ZMIGRA"),
        ZOHOANNOTATOR(266,"ZohoAnnotator"),
        ZOHOSDE(267,"ZohoSDE"),
        ZOHOEINVOICE(268,"ZohoEInvoice"),
        ZOHOELM(269,"ZohoELM"),
        MYZOHOPHOTOZ(270,"MyZohoPhotoZ"),
        CATALYSTAPPOSAPPS(271,"CatalystAppOSApps"),
        IZOHO(272,"iZoho"),
        CLOUDMESH(273,"CloudMesh"),
        ZOHODISPLAY(274,"ZohoDisplay"),
        AGENTINBOX(275,"AgentInbox"),
		MAILAXIS(276,"MailAxis"),
		ZOHOPROPIQ(278,"ZohoPropIQ"),
		ZOHOPAYTMS(279,"ZohoPayTMS"),
		APPSTR(280,"Appstr"),
		MARKETINGEMAIL(281,"MarketingEmail"),
		TESTLAB(282,"Testlab"),
		ZOHOPAGES(283,"ZohoPages"),
        CAPACITYHUB(284,"CapacityHub"),
        ZOHOPAYSWITCH(285,"ZohoPaySwitch"),
        VTITANSORG(286,"VTitan"),
        VCARDIO(287,"VCardio"),
        HOMECARE(288,"HomeCare"),
        ZOHOVISIT(289,"ZohoVisit"),
		DEBUGTRAIL(290,"DebugTrail");
        private final int type;
        private final String serviceName;
        private final ServiceType serviceType;
        /**
         * Keyed by type number and sized to the constant count. The static block below fills it
         * after every constant exists. Two constants with the same number would leave only the
         * later one here.
         */
        private static final Map<Integer,OrgType> VALID_TYPES = new HashMap<>(values().length);
        static {
            Arrays.stream(values()).forEach(orgType -> VALID_TYPES.put(orgType.getType(),orgType));
        }
        /**
         * Any declared number counts, whatever its service type.
         */
        public static boolean isValidOrgType(int type) {
            return VALID_TYPES.containsKey(type);
        }

        OrgType(int type, String serviceName) {
            this.type = type;
            this.serviceName = serviceName;
            this.serviceType = ServiceType.SERVICEORG;
        }

        OrgType(int type, String serviceName, ServiceType stype) {
            this.type = type;
            this.serviceName = serviceName;
            this.serviceType = stype;
        }

		public int getType()
		{
			return this.type;
		}

		public String getServiceName()
		{
			return getServiceName(false);
		}

		/**
		 * BOOKS always redirects to BOOKSNEW's name, and SITES redirects to SITES_ONE's name
		 * unless forCRMPush is true. The name lookups compare against this method. As a result, a
		 * search for BOOKSNEW's or SITES_ONE's name hits BOOKS or SITES first, because those are
		 * declared earlier.
		 */
		public String getServiceName(boolean forCRMPush)
		{
			if(type == BOOKS.type)
			{
				return BOOKSNEW.getServiceName();
			}
			if(type == SITES.type && !forCRMPush)
			{
				return SITES_ONE.getServiceName();
			}
			return serviceName;
		}

		public boolean isServiceOrg()
		{
			return serviceType == ServiceType.SERVICEORG;
		}

		public boolean isAppAccountType()
		{
			return serviceType == ServiceType.APPACCOUNT;
		}
		/**
		 * 
		 * @param serviceName
		 * 
		 * @return <code>AccountsConstants.OrgType</code> with the specified AppAccount name.
		 * 
		 * @return NULL if the specified name does not match any existing AppAccount.  
		 */
		public static AccountsConstants.OrgType getAppAccountOrgType(String serviceName) 
		{
			// Case-insensitive over getServiceName and restricted to app-account constants; null
			// or unmatched gives null.
			if(serviceName != null)
			{
				for(AccountsConstants.OrgType sot: AccountsConstants.OrgType.values())
				{
					if(serviceName.equalsIgnoreCase(sot.getServiceName()) && sot.isAppAccountType())
					{
						return sot;
					}
				}
			}
			return null;
		}

	/**
	 * 
	 * @param type
	 * @return true if the passed int value represents a AppAccountType and false otherwise
	 */
		public static boolean isAppAccountType(int type) 
		{
			// DEFAULT, 16, is a service-org constant, so the generic lookup would reject it; the
			// explicit check makes 16 count. For example, 1005 gives true, 16 gives true and 5
			// gives false.
			if(type == BCOrgType.getType() || type == DEFAULT.getType() || valueOf(type,true,true) != null)
			{
				return true;
			}
			return false;
		}

		/**
		 * Finds the constant by number and returns it only if it has one of the requested kinds.
		 * When nothing qualifies, silent gives null and otherwise IllegalArgumentException is
		 * thrown. For example, valueOf(5, false, true, false) throws because 5 is a service org.
		 */
		public static OrgType valueOf(int type,boolean silent,boolean appaccount,boolean isServiceOrg)
		{
			OrgType sot = VALID_TYPES.get(type);
			if(sot != null)
			{
				if(appaccount && sot.isAppAccountType() )
				{
					return sot;
				}
				if(isServiceOrg && sot.isServiceOrg())
				{
					return sot;
				}
			}
			if(silent)
			{
				return null;
			}
			throw new IllegalArgumentException("No enum const type "+type );
		}

		public static OrgType valueOf(int type,boolean silent,boolean appaccount)
		{
			// The two kinds are exclusive here: asking for app accounts excludes service orgs, and
			// the reverse.
			boolean isServiceOrg = !appaccount;
			return valueOf(type, silent, appaccount, isServiceOrg);
		}

		/**
		 * Like getAppAccountOrgType, but restricted to service-org constants.
		 */
		public static OrgType getServiceOrgType(String serviceName)
		{
			if(serviceName != null)
			{
				for(OrgType sot: AccountsConstants.OrgType.values())
				{
					if(serviceName.equalsIgnoreCase(sot.getServiceName()) && sot.isServiceOrg())
					{
						return sot;
					}
				}
			}
			return null;
		}
		/**
		 * No kind filter: returns the first constant, in declaration order, whose service name
		 * matches ignoring case. App-account constants are declared first, DEFAULT aside. A name
		 * shared with a service org, as LOGS and LOGSSORG share one, therefore resolves to the app
		 * account.
		 */
		public static OrgType getOrgType(String serviceName)
		{
			if(serviceName != null)
			{
				for(OrgType sot: AccountsConstants.OrgType.values())
				{
					if(serviceName.equalsIgnoreCase(sot.getServiceName()))
					{
						return sot;
					}
				}
			}
			return null;			
		}
	}



    /**
     * Wraps OrgType constants, and each method delegates. getServiceName therefore applies the
     * same BOOKS and SITES redirection. FIRSTPAGE, which wraps LANDINGPAGE, is the one constant
     * whose name differs from its target.
     */
    @Deprecated
    enum ServiceOrgType {
		RECRUIT(OrgType.RECRUIT),
		DIRECTORY(OrgType.DIRECTORY),
		DISCUSSIONS(OrgType.DISCUSSIONS),
		SITES(OrgType.SITES),
		MEETING(OrgType.MEETING),
		CRM(OrgType.CRM),		
		INVOICE(OrgType.INVOICE),
		SUPPORT(OrgType.SUPPORT),
		CAMPAIGN(OrgType.CAMPAIGN),
		LIVESUPPORT(OrgType.LIVESUPPORT),
		BOOKS(OrgType.BOOKS),
		WIKI(OrgType.WIKI),
		MAIL_SOID_GROUP(OrgType.MAIL_SOID_GROUP),
		CONTACTMANAGER(OrgType.CONTACTMANAGER),
		ZSM(OrgType.ZSM),
		CONNECT(OrgType.CONNECT),
		PROJECTS(OrgType.PROJECTS),
		SURVEY(OrgType.SURVEY),
		MOTIVATOR(OrgType.MOTIVATOR),
		REPORTS(OrgType.REPORTS),
		SPOTLIGHT(OrgType.SPOTLIGHT),
		SOCIAL(OrgType.SOCIAL),
		CRMPLUS(OrgType.CRMPLUS),
		ZBSMSORG(OrgType.ZBSMSORG),
		SHOWTIME(OrgType.SHOWTIME),
		BACKSTAGE(OrgType.BACKSTAGE),
		ZPEOPLE(OrgType.ZPEOPLE),
		TEAMDRIVE(OrgType.TEAMDRIVE),
		SPRINTS(OrgType.SPRINTS),
		FLOW(OrgType.FLOW),
		CODE(OrgType.CODE),
		SIGN(OrgType.SIGN),
		CREATOR(OrgType.CREATOR),
		SITES_ONE(OrgType.SITES_ONE),
		TAX(OrgType.TAX),
		PAGESENSE(OrgType.PAGESENSE),
		ASP( OrgType.ASP),
		NAMESERVER( OrgType.NAMESERVER),
        INK( OrgType.INK ),
		STARTWITH(OrgType.STARTWITH),
        WORKFLOW(OrgType.WORKFLOW),
        ASSIST(OrgType.ASSIST),
        PAY(OrgType.PAY),
        PARSER(OrgType.PARSER),
		ORCHESTLY(OrgType.ORCHESTLY),
		NOTEBOOK(OrgType.NOTEBOOK),
		WEBINAR(OrgType.WEBINAR),
		CLOUDWATCH(OrgType.CLOUDWATCH),
        WORKERLY(OrgType.WORKERLY),
        PHONEBRIDGE(OrgType.PHONEBRIDGE),
        OFFICEAPI(OrgType.OFFICEAPI),
        FIRSTPAGE(OrgType.LANDINGPAGE),
        ZIA(OrgType.ZIA),
        DATAPREP(OrgType.DATAPREP),
        EMAIL_VALIDATOR(OrgType.EMAIL_VALIDATOR),
        TRENDS(OrgType.TRENDS),
        DOMAINS(OrgType.DOMAINS),
		CIRRUS(OrgType.CIRRUS),
        TEAMINBOX(OrgType.TEAMINBOX),
        MARKETPLACE(OrgType.MARKETPLACE),
        STRATUS(OrgType.STRATUS),
        SHOW(OrgType.SHOW),
		CATALYST(OrgType.CATALYST),
		SEARCH(OrgType.SEARCH),
		OFFICE(OrgType.OFFICE),
		ZANALYTICS(OrgType.ZANALYTICS),
		BOOKINGS(OrgType.BOOKINGS),
		CLOUD(OrgType.CLOUD),
		WRITERAUTOMATION(OrgType.WRITERAUTOMATION),
	    VIDEOPLATFORM(OrgType.VIDEOPLATFORM),
		JEEVES(OrgType.JEEVES),
		MTACENTRAL(OrgType.MTACENTRAL),
		GSP(OrgType.GSP),
		CONTRACTS(OrgType.CONTRACTS),
		MARKETINGHUB(OrgType.MARKETINGHUB),
		ZAPPS(OrgType.ZAPPS),
		THRIVE(OrgType.THRIVE),
		IOT(OrgType.IOT),
		PILOT(OrgType.PILOT),
		CREATORPLUS(OrgType.CREATORPLUS),
		PUBLISH(OrgType.PUBLISH),
		TABLES(OrgType.TABLES),
		SHORTENURL(OrgType.SHORTENURL),
		LENS(OrgType.LENS),
		ZVOICE(OrgType.ZVOICE),
		MURPHY(OrgType.MURPHY),
		BIGIN(OrgType.BIGIN),
		MAPS(OrgType.MAPS),
		ZOHOIM(OrgType.ZOHOIM),
		SOLUTION(OrgType.SOLUTION),
		REPOSITORY(OrgType .REPOSITORY);

		private final OrgType orgType;


		private ServiceOrgType(OrgType orgtype) {
			this.orgType = orgtype;
		}

		
		public int getType() {
			return this.orgType.getType();
		}
		
		public  OrgType getOrgType() {
			return this.orgType;
		}

		public String getServiceName() {
			return this.orgType.getServiceName();
		}

	}

     /**
      * Adds DISABLED, 3, to the status numbers used for app accounts.
      */
     class ServiceOrgSubServiceStatus
     {
        public static final int ACTIVE=1;
        public static final int INACTIVE=0;
        public static final int CLOSED=2;
        public static final int DISABLED=3;
        public static final int CLOSED_IN_IAM=4;
		public static final int PAUSED = 5;
     }
    
     /**
      * The negative values are selectors, matching the -1 and -2 pattern of
      * AccountMemberStatusQuery: all, including closed, and including deleted.
      */
     class ServiceOrgMemberStatus
     {
        public static final int ACTIVE=1;
        public static final int INACTIVE=0;
        public static final int CLOSED=2;
        public static final int DELETED=3;
        public static final int CLOSED_IN_IAM=4;
		public static final int ALL= -1;
		public static final int INCLUDING_CLOSED = -2;
		public static final int INCLUDING_DELETED = -3;
     }

     /**
      * The values are powers of two, yet getType matches only single values. So 3 (WORK plus HOME)
      * returns null and isValidType(3) is false.
      */
     enum AddressType {
      	 WORK(1),
           HOME(2),
           PERMANENT(4),
           KYC(8),
           GEOFENCING(16),
           ;
           private final int type;
           private AddressType(int type) {
              this.type  = type;
           } 
           public int getIntType() {
              return type;
           }
           /**
            * -1 is rejected before the scan; any other unmatched value also yields null.
            */
           public static AddressType getType(int type) {
              if(type != -1) {
                 for(AddressType at : values()) {
                    if(type == at.getIntType()) {
                       return at;
                    }
                 }
              }
              return null;
           }
           public static boolean isValidType(int type) {
              return getType(type) != null;
           }
     }

     /**
      * Same lookup shape as AddressType. Note that 0 means restrict and 1 means allow here, the
      * reverse of IPType below, where 0 is ALLOW.
      */
     enum LocationType
     {
    	 GEOFENCING_RESTRICT(0),
    	 GEOFENCING_ALLOW(1),
    	 ;
    	 LocationType(int type)
    	 {
    		 this.type = type;
    	 }
    	 int type = -1;
    	 public int getIntType()
    	 {
    		 return type;
    	 }
    	 public static LocationType getType(int type)
    	 {
    		 if(type != -1)
    		 {
               for(LocationType at : values())
               {
            	   if(type == at.getIntType())
                       {
            	       return at;
                       }
               }
    		 }
             return null;
    	 }
     }
     
     enum IPType
     {
    	 ALLOW(0),
    	 RESTRICT(1),
    	 ;
    	 IPType(int type)
    	 {
    		 this.type = type;
    	 }
    	 int type = -1;
    	 public int getIntType()
    	 {
    		 return type;
		}
    	 public static IPType getIPType(int type)
    	 {
    		 if(type != -1)
    		 {
		   for(IPType ipType : values())
		   {
			   if(type == ipType.getIntType())
                   {
			       return ipType;
                   }
		   }
    		 }
		return null;
    	 }
     }
     
     enum AddressKind {
     	USERADDRESS(0),
     	SERVICEORG(1),
     	APPACCOUNT(2),
     	;
     	private final int kind;
     	private AddressKind(int kind)
     	{
     		this.kind = kind;
     	}
        
     	public int getIntKind() {
           return kind;
        }
     	/**
     	 * -1 and any unmatched kind return null.
     	 */
     	public static  AddressKind  getKind(int kind) {
           if(kind != -1) {
              for(AddressKind ak: values() ) {
                 if(kind == ak.getIntKind()) {
                    return ak;
                 }
              }
           }
           return null;  
        }
     }
    
     class AppAccountAttribute
     {
    	 public static final String  PARENTACCOUNT_RESTRICT_NEW_MEMBER = "iam.paccount.newmem.restrict";
    	 public static final String  PARENTACCOUNT_NOTIFY_AUTOADD = "iam.paccount.notify.autoadd";
    	 public static final String  PARENTACCOUNT_SKIP_CONFLICT_USERS = "iam.paccount.newmem.skip.conflict";    	 
     }
     
     class AccountMemberUserType
     {
    	 public static final int NORMAL = 1;
    	 public static final int FREE_USER = 2;
    	 public static final int EXTERNAL_USER = 4;
    	 public static final int PARTNER = 5;
    	 public static final int PENDING = 7;
    	 public static final int PSEUDO_USER = 8;
    	 public static final int AGENT_USER = 9;
    	 public static final int SERVICE_ACCOUNT = 10;
		public static final int AD_HOC_AGENT_USER = 11;
		public static final int INTEROP_USER = 12;
		public static final int PERSONAL_ASSISTANT = 13;
    	 
    	 /**
    	  * The unlicensed kinds are 8 to 13, exactly the account member types that UserType's
    	  * pseudo and interop constants carry.
    	  */
    	 public static boolean isUnLicensedType(int memberType)
    	 {
    		 if(memberType == PSEUDO_USER || memberType == AGENT_USER || memberType == SERVICE_ACCOUNT || memberType == AD_HOC_AGENT_USER || memberType == INTEROP_USER || memberType == PERSONAL_ASSISTANT)
    		 {
    			 return true;
    		 }
    		 return false;
    	 }
    	 
    	 /**
    	  * Valid numbers are 1, 2, 4, 5 and 7 to 13. 3 and 6 are rejected; 6 is
    	  * ServiceOrgMemberType.TEMP_USER, which has no account counterpart.
    	  */
    	 public static boolean isValidMemberUserType(int memberType) {
    		 switch(memberType) {
 				case NORMAL : return true;
 				case FREE_USER : return true;
 				case EXTERNAL_USER : return true;
 				case PARTNER : return true;
 				case PENDING : return true;
 				case PSEUDO_USER : return true;
 				case AGENT_USER : return true;
			case SERVICE_ACCOUNT : return true;
			case AD_HOC_AGENT_USER : return true;
			case INTEROP_USER : return true;
			case PERSONAL_ASSISTANT : return true;
    			default : return false; 
    		 }
    	 }
     }

     class ServiceOrgMemberType
     {
    	 public static final int NORMAL = 1;
    	 public static final int FREE_USER = 2;
    	 public static final int EXTERNAL = 4;
    	 public static final int PARTNER = 5;
    	 public static final int TEMP_USER = 6;
    	 public static final int PENDING = 7;
    	 public static final int PSEUDO_USER = 8;
    	 public static final int AGENT_USER = 9;
		public static final int INTEROP_USER = 12;
		public static final int PERSONAL_ASSISTANT = 13;
     }

	enum OrgExposedTypes
	{
		NORMAL_ORG(1, true),
		INTERNAL_INTEGRATION_ORG(2, false),
		BUNDLED_ORG(3, true),
		EXTERNAL_INTEGRATION_ORG(4, false),
		INTEGRATION_CREATED_ORG(5, true)
		;

		private boolean isExposed;
		private int type;

		OrgExposedTypes(int type, boolean isExposed)
		{
			this.type = type;
			this.isExposed = isExposed;
		}

		public boolean getIsExposed()
		{
			return this.isExposed;
		}

		public int getType()
		{
			return this.type;
		}

		/**
		 * Returns matching constants in declaration order, or null instead of an empty list. true
		 * gives NORMAL_ORG, BUNDLED_ORG and INTEGRATION_CREATED_ORG; false gives the two
		 * integration org types.
		 */
		public static List<OrgExposedTypes> getExposedOrgType(boolean isExposed)
		{
			List<OrgExposedTypes> exposedOrgType = new ArrayList<>();
			for (OrgExposedTypes org : values())
			{
				if(org.getIsExposed() == isExposed)
				{
					exposedOrgType.add(org);
				}
			}
			return exposedOrgType.isEmpty()?null:exposedOrgType;
		}

		public static OrgExposedTypes getOrgExposedTypes(int type)
		{
			for (OrgExposedTypes oa: OrgExposedTypes.values())
			{
				if(oa.getType() == type)
				{
					return oa;
				}
			}
			return null;
		}
	}

	enum OAuthClientCategory
    {
    	/**
    	 * Each category lists the client type numbers it owns, and no number appears in two lists,
    	 * so the scan order does not change the result. Numbers in no list, such as 29 or 33, fall
    	 * back to EXTERNAL.
    	 */
    	EXTERNAL(1,6,8,9,10,13,14,16,18,20,21,35,38,39,40),
        MOBILE_APP(2,3),
    	INTERNAL(4,5,7,15,19,26,36),
    	INTERNAL_SCHEDULER(32),
    	EXTERNAL_JS(11,12,17),
    	EXTERNAL_INSTALLABLE(22,23,27,28,31,37,41),
    	EXTERNAL_JS_DYNAMIC_URI(24,25),
    	INTERNAL_DIRECTORY_AUTH(100)
    	;
    	int[] clientTypes;
    	OAuthClientCategory(int... val)
		{
    		this.clientTypes = val;
		}
		
		public static OAuthClientCategory getOAuthClientCategory(int clientType)
		{
			for (OAuthClientCategory oa : values())
			{
				for(int type : oa.clientTypes)
				{
					if(type == clientType)
					{
						return oa;
					}
				}
			}
			return EXTERNAL;
		}
		/**
		 * Internal means INTERNAL, INTERNAL_SCHEDULER or INTERNAL_DIRECTORY_AUTH.
		 * isIPCheckRequired and isIAM2AccessSupported derive from this, so client type 32 skips
		 * the IP check and gets IAM2 access.
		 */
		public boolean isInternal()
		{
			return (this == INTERNAL || this == INTERNAL_SCHEDULER || this == INTERNAL_DIRECTORY_AUTH);
		}
		public boolean isJSBased()
		{
			return this == EXTERNAL_JS;
		}

		public boolean isJSDynamicUriBased()
		{
			return this == EXTERNAL_JS_DYNAMIC_URI;
		}

		public boolean isIPCheckRequired()
		{
			return !isInternal();
		}
		/**
		 * isRTcheckneeded holds for INTERNAL, MOBILE_APP and EXTERNAL_INSTALLABLE. isATcheckneeded
		 * holds for INTERNAL, INTERNAL_DIRECTORY_AUTH and MOBILE_APP. Only INTERNAL and MOBILE_APP
		 * satisfy both, and INTERNAL_SCHEDULER satisfies neither.
		 */
		public boolean isRTcheckneeded()
		{
			return (this == INTERNAL || this == MOBILE_APP || this == EXTERNAL_INSTALLABLE);
		}
		public boolean isATcheckneeded()
		{
			return (this == INTERNAL || this == INTERNAL_DIRECTORY_AUTH || this == MOBILE_APP);
		}
		public boolean isIAM2AccessSupported()
		{
			return isInternal(); 
		}
    }

	enum OAuthAppType
    {
		THIRD_PARTY_APP(0),
		TRUSTED_APP(1),
		IN_HOUSE_APP(2),
		INTERNAL_APP(3),
    	;
		int oauthAppType;
		OAuthAppType(int oauthAppType)
		{
			this.oauthAppType=oauthAppType;
		}
		public int getAsInt()
		{
			return oauthAppType;
		}
		/**
		 * Scans by stored int; numbers outside 0 to 3 return null.
		 */
		public static OAuthAppType getOAuthAppType(int oauthAppType)
		{
			for (OAuthAppType oaAppType : values())
			{
				if(oaAppType.getAsInt() == oauthAppType)
				{
					return oaAppType;
				}
			}
			return null;
		}
    }

	enum Environment
    {
		PRODUCTION(1,"PRODUCTION"),
		SANDBOX(2,"SANDBOX"),
		DEVELOPERACCOUNT(3,"DEVELOPERACCOUNT"),
		STAGE(4,"STAGE"),
		TEMPLATE(5,"TEMPLATE")
    	;
    	String envname;
    	int envvalue;
    	Environment(int envvalue,String envname)
		{
    		this.envname = envname;
    		this.envvalue = envvalue;
		}
    	/**
    	 * Unknown numbers are replaced by PRODUCTION's value, 1, rather than rejected. So 9
    	 * becomes 1 while 3 stays 3.
    	 */
    	public static int getValidEnvironment(int environment)
		{
    		if(getValidEnvironmentName(environment) != null)
    		{
    			return environment;
    		}
    		else
    		{
    			return Environment.PRODUCTION.envvalue;
    		}
		}
		public int getasInt()
		{
			return envvalue;
		}
		public static String getValidEnvironmentName(int environment)
		{
			for(Environment env : Environment.values())
			{
				if(env.envvalue == environment)
				{
					return env.envname;
				}
			}
			return null;
		}
    	/**
    	 * Case-insensitive on the name; null or unknown gives -1.
    	 */
    	public static int getValidEnvironmentId(String envname)
		{
			for(Environment env : Environment.values())
			{
				if(env.envname.equalsIgnoreCase(envname))
				{
					return env.envvalue;
				}
			}
			return -1;
		}
    }

    enum DeviceTokenStatus
    {
		ACTIVE(1),
		TEMPORARLY_BLOCKED(2),
		PERMANENT_BLOCKED(3),
    	;
    	
    	
		int status;

		DeviceTokenStatus(int val)
		{
			this.status = val;
		}
		
		public int getStatus()
		{
			return status;
		}
		
		/**
		 * Only 1, 2 and 3 map to a status; 0 and other numbers give null.
		 */
		public static DeviceTokenStatus getDeviceTokenStatus(int status)
		{
			for(DeviceTokenStatus s : DeviceTokenStatus.values())
			{
				if(s.getStatus() == status)
				{
					return s;
				}
			}
			return null;
		}
    	
    }
    
    class PortalMappingType
    {
    	public static final String DOMAIN = "DOMAIN";
    	public static final String ZAID = "ZAID";
    }

	enum AppRoleOperation{
    	DEFAULT_MANAGEMENT(0),
    	APPACCOUNT_MANAGEMENT(1),
    	GROUP_MANAGEMENT(2),
    	USER_MANAGEMENT(3),
    	DOMAIN_MANAGEMENT(4),
    	USER_PROVISION(5),
    	USER_INVITATION(6),
    	ORG_MANAGEMENT(7),
    	UNIFIED_GROUP_MANAGEMENT(8),
    	AUTHENTICATION_MANAGEMENT(9),
    	APPLICATION_MANAGEMENT(10),
    	SUPPORT_USER_MANAGEMENT(11),
    	INCIDENT_MANAGEMENT(12),
    	ORG_CONTACT_MANAGEMENT(13),
    	APPSERV_MEMBER_MANAGEMENT(14),
    	APPSERV_ACF_MANAGEMENT(15),
		DEVICE_MANAGEMENT(16)
	;
    	private int dbValue;
    	AppRoleOperation(int dbValue) {
    		this.dbValue = dbValue;
    	}
    	public int getDbValue() {
    		return dbValue;
    	}
    	/**
    	 * Zero, negatives and unknown numbers all return DEFAULT_MANAGEMENT, so the result is
    	 * never null. 17 gives DEFAULT_MANAGEMENT and 3 gives USER_MANAGEMENT.
    	 */
    	public static AppRoleOperation getAppRoleOperation(int dbValue) {
    		if(dbValue > DEFAULT_MANAGEMENT.getDbValue()) {
    			for(AppRoleOperation roleOperations : values()) {
    				if(roleOperations.getDbValue() == dbValue){
    					return roleOperations;
    				}
    			}
    		}
    		return DEFAULT_MANAGEMENT;
    	}
    	/**
    	 * Reads the request attribute named by the db value, such as "3.aro.db.value" for
    	 * USER_MANAGEMENT. String.valueOf turns a missing attribute into "null", so only a stored
    	 * true, as a string or a Boolean, passes. With no current request, the answer is false.
    	 */
    	public boolean isValidatedForCurrentRequest() {
    		HttpServletRequest currentRequest = IAMUtil.getCurrentRequest();
    		if(currentRequest != null) {
    			return "true".equalsIgnoreCase(String.valueOf(currentRequest.getAttribute(this.getDbValue()+".aro.db.value")));
    		}
    		return false;
    	}
    }




	enum PortalMergeConstants {
		EMAIL_ID,MOBILE_SCREEN_NAME,SCREEN_NAME,DOMAIN,GROUP,APPACCOUNT,IS_VERIFIED,IS_ACTIVE,IS_PRIMARY,USER_THRESHOLD_EXCEED,USER_COUNT,USER_THRESHOLD,DOMAIN_THRESHOLD,DOMAIN_COUNT,ERROR,CLEANUP_STATUS,SAML,USER_STATUS,DUPLICATE_USERS,NEW_USERS,ATTRIBUTES,DESTINATION_USERS,SERVICE_LEVEL,PORTAL_LEVEL, NOT_MEMBERS,CONFLICT_DATA,MIGRATED_DATA,SOURCE_PORTAL_ID,SOURCE_ORG_TYPE,APPACCOUNT_LEVEL,DOMAIN_THRESHOLD_EXCEED;
		public String getKey()
		{
			return this.name();
		}
	};
	
	/**
	 * ONCLOUD and ONPREMISE override isAllowed; BOTH keeps the base method and accepts either
	 * setup.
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
	
	/**
	 * Maps each primary sign-in mode number to its provider, auth mode, allowed setup and flags.
	 * Fields the chosen constructor does not set keep their defaults: the value-0 provider,
	 * AllowedSetup.BOTH, no FIDO flag, a null auth mode, and not enabled in portals.
	 */
	public static enum SignInPrimaryModes {
		/**
		 * The first seven numbers carry a leading zero, which Java reads as octal. 00 to 07 equal
		 * their decimal values, and 08 would not compile, so numbering switches to plain 8. No
		 * mode uses 3, so bit 3 selects nothing in toPrimaryModes.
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
		/**
		 * This boolean second argument selects the FIDO-compliance constructor, not the portal
		 * flag. DEVICE, QR_CODE and CERTIFICATE are FIDO modes only; PASSKEY is both FIDO and
		 * portal-enabled.
		 */
		DEVICE(19,true,AuthModes.mzadevice),
		APPLE(20,IdentityProvider.APPLE,AuthModes.federated,true),
		ADP(21,IdentityProvider.ADP,AuthModes.federated),
		JWT(22,IdentityProvider.JWT,AuthModes.jwt,true),
		/**
		 * Here the boolean is the portal flag, because the matching constructor takes (int,
		 * AuthModes, boolean).
		 */
		EMAIL_OTP(23,AuthModes.email,true),
		QR_CODE(24,true,AuthModes.qrcode),
		FEISHU(25,IdentityProvider.FEISHU,AuthModes.federated),
		PASSKEY(26,true,AuthModes.passkey,true),
		GITHUB(27,IdentityProvider.GITHUB,AuthModes.federated),
		/**
		 * ACCESSTOKEN, MAGIC_LINK and SWITCH set only the number. Their auth mode is null, so
		 * isFederatedSign, isCustomAuthenticationMode and isIDPMode are all false for them.
		 */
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
		private AllowedSetup allowedSetup = AllowedSetup.BOTH;
		private boolean fidoCompilanceMode = false;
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
		
		/**
		 * Also true for modes that never set a provider, since the field defaults to the value-0
		 * provider.
		 */
		public boolean isIDPZoho() {
			return idp == IdentityProvider.ZOHO;
		}
		
		public boolean isFederatedSign() {
			return this.authMode == AuthModes.federated;
		}
		
		/**
		 * saml, jwt and oidc count as custom authentication; isIDPMode adds ldap.
		 */
		public boolean isCustomAuthenticationMode() {
			return this.authMode == AuthModes.saml || this.authMode == AuthModes.jwt || this.authMode == AuthModes.oidc;
		}
		
		public boolean isIDPMode() {
			return isCustomAuthenticationMode() || this.authMode == AuthModes.ldap;
		}
		
		/**
		 * Read through the provider. Modes without one report the value-0 sign-in type, so they
		 * are never treated as federated by the list builders below.
		 */
		public IdentityProvider.SignInType getSigninType() {
			return this.idp.getSigninType();
		}
		
		public IdentityProvider getIDP()
		{
			return this.idp;
		}

		/**
		 * Unknown numbers such as 3 or 44 return null.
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
		 * Keeps every non-federated mode, plus each federated one whose <lower-cased
		 * name>.commonfs.enable flag is true. getSystemAllowedSigninModes returns only those
		 * flagged federated modes. Both read configuration on every call.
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

		/**
		 * Thirteen modes carry the portal flag: numbers 0, 1, 4, 5, 11, 17, 18, 20, 22, 23, 26, 31
		 * and 34, returned in that order.
		 */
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
		 * First match in declaration order. For the value-0 provider this is PASSWORD, 17, because
		 * every earlier mode names another provider. Null gives null.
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
		 * Returns null, not an empty list, for blank input or an empty or null bit set. Otherwise
		 * it returns the modes whose number is a set bit, in ascending number order, which is also
		 * declaration order.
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
		/**
		 * orderPref runs from 1 to 24 in declaration order. Only email and otp are OTP-based, and
		 * only mobileapp is off by default.
		 */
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
		/**
		 * Constants built with a number (0 to 7) are verification modes; isNonDeviceMode is true
		 * for 0, 1, 2 and 5.
		 */
		NO_RESTRICTION(0,true),
		IP_ADDRESS(1,true),
		ORG_IP_ADDRESS(2,true),
		AUTHORIZEDDEVICE(3),
		CLIENT_WHITELISTED(4),
		ORG_GEO_LOCATION(5,true),
		ORG_IP_AUTHORIZEDDEVICE(6),
		DEVICE_SELF_ENROLLMENT(7),
		/**
		 * Constants built with an error code leave vModeOrdinal at -1 and isNonDeviceMode false,
		 * LOCATION_BLOCKED aside. getMode(-1) therefore returns USER_IP_ADDRESS_MISMATCH, the
		 * first of them.
		 */
		USER_IP_ADDRESS_MISMATCH(IAMException.IAMErrorCode.T102),
		USER_GEO_LOCATION_MIS_MATCH(IAMException.IAMErrorCode.GEO100),
		
		UNAUTHORIZEDDEVICE(IAMException.IAMErrorCode.MDM002),
		UNTRUSTEDDEVICE(IAMException.IAMErrorCode.MDM003),
		ONLYDEVICEACCESS(IAMException.IAMErrorCode.MDM001),
		DEVICE_TEMP_BLOCKED(IAMException.IAMErrorCode.MDM004),
		/**
		 * Shares MDM004 with DEVICE_TEMP_BLOCKED, but isDeviceBasedError counts only
		 * DEVICEBLOCKED.
		 */
		DEVICEBLOCKED(IAMException.IAMErrorCode.MDM004),
		LOCATION_BLOCKED(IAMException.IAMErrorCode.CAP100,true);//Location Blocked is not device based
		
		IAMException.IAMErrorCode iamErrorCode=null;
		boolean isNonDeviceMode;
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
		 * Case-insensitive name match; null gives null.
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
		 * Exact match on the key name; null or unknown gives null.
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
		 * Unknown status numbers give null; the isX helpers below compare numbers directly without
		 * this lookup.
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

        /**
         * Scans by module code; numbers outside 0 to 3 return null.
         */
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
	 * Entries carry a templateType of 0, 1 or 3, and no entry uses 2. Template values are not in
	 * declaration order, and 12 to 19, 28 and 29 are unused.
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
		
        /**
         * Looks up by templateValue, not by ordinal. For example, 9 gives
         * CLIENT_SIGNUP_CONFIRMATION, which is the fourth constant.
         */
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
 * Sits at the interface's outer indentation but is still nested inside it. Each action number
 * equals its declaration position, yet the lookup compares the stored number.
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


	/**
	 * Most steps carry one request mode; verified steps also carry a verified mode. Across both
	 * columns, each number from 0 to 28 is used once.
	 */
	enum RecoveryAuditData
	{
		NONE(-1),
		LOOKUP_DIGEST(0),
		LOOKUP_LOGINID(1),
		LOOKUP_CAPTCHA(2),
		OLD_PWD_AUTH(3),
		RECOVERY_SIGNIN(4),
		EMAIL(5,6),
		MOBILE(7,8),
		DEVICE(9,10),
		YUBIKEY(11,12),
		/**
		 * Calling NONE.getMode() in this argument list works because NONE is constructed first. It
		 * gives -1, so TOTP, RECOVERY_CODE and PIN have only a verified mode.
		 */
		TOTP(NONE.getMode(),13),
		PASSWORD_RESET(14),
		TERMINATE_SESSION(15),
		DOMAIN(16),
		DOMAIN_DIGEST(17),
		PASSKEY(18, 19),
		IP_RESET(20),
		IP_RESET_DIGEST(21),
		ORG_IP_RESET(22),
		DOMAIN_IP_DIGEST(23),
		IP_ADDITION(24),
		MOBILE_APP(25,26),
		RECOVERY_CODE(NONE.getMode(), 27),
		PIN(NONE.getMode(), 28)
        ;
		
		/**
		 * Result codes kept as plain ints next to the modes; 0 marks failure and 1 success.
		 */
		public static final int RES_FAILURE = 0;
		public static final int RES_SUCCESS = 1;
		
		
		private int requestMode;
		private int requestVerifiedMode = -1;
		
		RecoveryAuditData(int requestMode){
			this.requestMode = requestMode;
		}
		
		RecoveryAuditData(int requestMode, int requestVerifiedMode){
			this.requestMode = requestMode;
			this.requestVerifiedMode = requestVerifiedMode;
		}
		
		public int getMode(){
			return requestMode;
		}
		
		public int getVerifiedMode(){
			return requestVerifiedMode;
		}
		
	}
	
	class ServiceOrgDomainType
	{
		public static final int PORTAL_NAME = 0;
		public static final int DOMAIN = 1;
	}
	
	enum IDPAppType
	{
		SAML(1), OIDC(2);
		
		private int appType;

		IDPAppType(int appType)
		{
			this.appType = appType;
		}
		
		public int getAppType()
		{
			return this.appType;
		}
		
		/**
		 * Unknown app types fall back to SAML rather than null.
		 */
		public static IDPAppType getIDPAppType(int appType)
		{
			for(IDPAppType typ : IDPAppType.values())
			{
				if(typ.getAppType() == appType)
				{
					return typ;
				}
			}
			
			return SAML;
		}
	}
	
	enum ClientWhiteListedType
	{
		NONE(0),
		WHITELISTED(1),
		TEMPORARY_RESTRICTED(2),
		PERMANENTLY_RESTRICTED(3);

		int type;
		
		ClientWhiteListedType(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}
		
		/**
		 * Unknown types fall back to NONE, never null.
		 */
		public static ClientWhiteListedType  getWLType(int type) {
			for(ClientWhiteListedType t:ClientWhiteListedType.values())
			{
				if(t.getType() == type)
				{
					return  t;
				}
			}
			
			return NONE;
		}
	}
	
	enum ClientWhiteListPolicy
	{
		ALLOW_ALL(0),
		ALLOW_FEW(1),
		RESTRICT_FEW(2),
		RESTRICT_ALL(3);

		private int policyType;

		ClientWhiteListPolicy(int policyType)
		{
			this.policyType = policyType;
		}

		public int getType()
		{
			return this.policyType;
		}

		/**
		 * Unknown policy numbers fall back to ALLOW_ALL, 0.
		 */
		public static ClientWhiteListPolicy getWLPolicy(int type)
		{
			for(ClientWhiteListPolicy p : ClientWhiteListPolicy.values())
			{
				if(p.getType() == type)
				{
					return p;
				}
			}

			return ALLOW_ALL;
		}    
	}
	
	enum OAuthAgentAuditType {

		normal_validate,
		api_key_validate,
		custom_oauth_validate,
		child_parent_validate,
		child_parent_api_key_validate,
		parent_jwt_validate,
        appos_validate,
        JWT_Normal;

		/**
		 * Case-insensitive, so "jwt_normal" finds JWT_Normal; null gives null.
		 */
		public static OAuthAgentAuditType getAuditType(String value) {

			for (OAuthAgentAuditType type : OAuthAgentAuditType.values()) {
				if (type.name().equalsIgnoreCase(value)) {
					return type;
				}
			}

			return null;
		}
	}
	enum SAMLAttributes
	{
		IS_SAML_LOGOUT_ENABLED("isSAMLLogoutEnabled"),
		ENABLE_SIGNATURE("enableSignature"),
		NAME_ID_FORMAT("nameIdFormat"),
		GENERATE_SP_CERTIFICATE("generateCertificate")
		;

		private String  attributeName ;
		SAMLAttributes(String attributeName)
		{
			this.attributeName = attributeName ;
		}

		public String  getAttributeName()
		{
			return attributeName ;
		}
	}
	
	enum ClientHandlerOperation {
		AUTO_APPROVE("auto_approve"), 
		JOB_NOTIFICATION("job_notification"), 
		USER_SIGNUP_PRE_VALIDATION("user_signup_pre_validation"), 	;
		
		private String operation;
		
		ClientHandlerOperation(String operation) {
			this.operation = operation;
		}

		public String getOperation() {
			return operation;
		}
		
		/**
		 * Exact match on the operation string, such as "auto_approve"; a different case or null
		 * gives null.
		 */
		public static ClientHandlerOperation getOperation(String operation) {
			for(ClientHandlerOperation op : ClientHandlerOperation.values()) {
				if(op.getOperation().equals(operation)) {
					return op;
				}
			}
			return null;
		}
	}
	
	enum GroupExposure 
	{
		PUBLIC(1),
		PRIVATE(2),
		;
		
		private int exposureCode;
		
		GroupExposure(int exposureCode)
		{
			this.exposureCode = exposureCode;
		}
		
		public int getExposureCode()
		{
			return this.exposureCode;
		}
		
		public static GroupExposure getExposure(int exposureCode)
		{
			for(GroupExposure exp:GroupExposure.values())
			{
				if(exp.getExposureCode() == exposureCode)
				{
					return exp;
				}
			}
			
			return null;
		}
	}
	
	public enum PasswordType {
		
		USER_PASSORD, 
		APP_PASSORD;
		
	}
	
	enum PasswordHashFunctions
	{
		MD5("MD5",1),
		SHA1("SHA-1",2),
		SHA256("SHA-256",3),
		SHA512("SHA-512",4),
		LDAPSSHA1("LDAP-SSHA-1",5)
		;
		
		private String hashFunction = null;
		private int hashInt = -1;
		
		PasswordHashFunctions(String hashFunction,int hashInt)
		{
			this.hashFunction = hashFunction;
			this.hashInt = hashInt;
		}
		
		/**
		 * Returns the same fixed prefix string on each call; nothing in the enum uses it.
		 */
		public static String getPrefix()
		{
			return "_CH_";
		}
		
		/**
		 * Exact, case-sensitive comparison with the hash function name, so "SHA-256" matches and
		 * "sha-256" does not. Null gives null.
		 */
		public static PasswordHashFunctions getInstanceByName(String hashFunction)
		{
			if(hashFunction != null)
			{
				for(PasswordHashFunctions hash:PasswordHashFunctions.values())
				{
					if(hash.getHashFunction().equals(hashFunction))
					{
						return hash;
					}
				}
			}
			return null;
		}
		
		/**
		 * Unknown numbers such as 0 return null.
		 */
		public static PasswordHashFunctions getInstanceByInt(int hashInt)
		{
			for(PasswordHashFunctions hash:PasswordHashFunctions.values())
			{
				if(hash.getHashInt() == hashInt)
				{
					return hash;
				}
			}
			return null;
		}
		
		/**
		 * Follows getInstanceByName's case rule, so "md5" is not allowed but "MD5" is.
		 */
		public static boolean isAllowedHashFunction(String hashFunction)
		{
			return PasswordHashFunctions.getInstanceByName(hashFunction) != null ? true : false;
		}
		
		public String getHashFunction()
		{
			return this.hashFunction;
		}
		
		public int getHashInt()
		{
			return this.hashInt;
		}
	}
	
	public enum LoginHistoryFilterFields{
		IsSuspicious, SuspiciousCause;
		
		/**
		 * field must not be null. Matching ignores case, so "issuspicious" passes.
		 */
		public static boolean isValidField(String field) {
			for(LoginHistoryFilterFields filterField : LoginHistoryFilterFields.values()) {
				if(field.equalsIgnoreCase(filterField.toString())) {
					return true;
				}
			}
			return false;
		}
	}
	
	enum UnifiedGroupStatus
	{
		ACTIVE(1),
		INACTIVE(0),
		LOCKED(2);
		
		private int unifiedGroupStatus;
		
		UnifiedGroupStatus(int unifiedGroupStatus)
		{
			this.unifiedGroupStatus = unifiedGroupStatus;
		}
		
		public int getValue()
		{
			return this.unifiedGroupStatus;
		}

		/**
		 * Must stay declared above the static block that fills it. Static initialisers run in
		 * textual order, so the block would otherwise find a null map. computeIfAbsent keeps the
		 * first constant for each value.
		 */
		private static final Map<Integer, UnifiedGroupStatus> ENUMANDVALUESMAP = new ConcurrentHashMap<>();

		static
		{
			Stream.of(values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.getValue(), key -> enumValue));
		}
		
		/**
		 * Unknown values give null.
		 */
		public static UnifiedGroupStatus getGroupStatusEnum(int unifiedGroupStatus)
		{
			return ENUMANDVALUESMAP.get(unifiedGroupStatus);
		}
	}
	
	enum UnifiedGroupType
	{
		IAMGROUP(0),
		DEPARTMENT(1),
		REGULATED_IAMGROUP(2),
		ANNOUNCEMENT_ONLY(3);
		
		private int unifiedGroupType;
		
		UnifiedGroupType(int unifiedGroupType)
		{
			this.unifiedGroupType = unifiedGroupType;
		}
		
		public int getValue()
		{
			return this.unifiedGroupType;
		}

		private static final Map<Integer, UnifiedGroupType> ENUMANDVALUESMAP = new ConcurrentHashMap<>();

		static
		{
			Stream.of(values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.getValue(), key -> enumValue));
		}
		
		public static UnifiedGroupType getGroupTypeEnum(int unifiedGroupType)
		{
			return ENUMANDVALUESMAP.get(unifiedGroupType);
		}
	}
	
	enum UnifiedGroupExposure
	{
		PRIVATE(0),
		PUBLIC(1);
		
		private int unifiedGroupExposure;
		
		UnifiedGroupExposure(int unifiedGroupExposure)
		{
			this.unifiedGroupExposure = unifiedGroupExposure;
		}
		
		public int getValue()
		{
			return this.unifiedGroupExposure;
		}

		private static final Map<Integer, UnifiedGroupExposure> ENUMANDVALUESMAP = new ConcurrentHashMap<>();

		static
		{
			Stream.of(values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.getValue(), key -> enumValue));
		}
		
		public static UnifiedGroupExposure getExposureEnum(int exposure)
		{
			return ENUMANDVALUESMAP.get(exposure);
		}
	}
	
	enum UnifiedSmartGroup
	{
		DISABLED(0),
		SMART_GROUP(1),
		SMART_IAM_GROUP(2),
		;
		
		private int unifiedSmartGroupStatus;
		
		UnifiedSmartGroup(int unifiedSmartGroupStatus)
		{
			this.unifiedSmartGroupStatus = unifiedSmartGroupStatus;
		}
		
		public int getSmartGroupStatus()
		{
			return this.unifiedSmartGroupStatus;
		}
		
		public static UnifiedSmartGroup getGroupSmartnessEnum(int smartStatus)
		{
			return ENUMANDVALUESMAP.get(smartStatus);
		}
		
		/**
		 * Declared after the getter but before the static block; the textual order relative to the
		 * block is what matters for initialisation.
		 */
		private static final Map<Integer, UnifiedSmartGroup> ENUMANDVALUESMAP = new ConcurrentHashMap<>();

		static
		{
			Stream.of(values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.getSmartGroupStatus(), key -> enumValue));
		}
	}
	
	enum UnifiedGroupMemberRole
	{
		SUPERADMIN(4),
		ADMIN(3),
		MODERATOR(2),
		MEMBER(1),
		VIEWER(0);
		
		private int unifiedGroupMemberRole;
		
		UnifiedGroupMemberRole(int unifiedGroupMemberRole)
		{
			this.unifiedGroupMemberRole = unifiedGroupMemberRole;
		}
		
		public int getValue()
		{
			return this.unifiedGroupMemberRole;
		}
		
		public String getValueAsString()
		{
			return String.valueOf(this.unifiedGroupMemberRole);
		}

		/**
		 * Exact match on the constant name with no case folding; null gives null.
		 */
		public static UnifiedGroupMemberRole getGroupMemberRoleEnum(String roleName)
		{
			for(UnifiedGroupMemberRole memberRole : values())
			{
				if(memberRole.name().equals(roleName))
				{
					return memberRole;
				}
			}
			
			return null;
		}
		
		private static final Map<Integer, UnifiedGroupMemberRole> ENUMANDVALUESMAP = new ConcurrentHashMap<>();

		static
		{
			Stream.of(values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.getValue(), key -> enumValue));
		}
		
		public static UnifiedGroupMemberRole getGroupMemberRoleEnum(int unifiedGroupMemberRole)
		{
			return ENUMANDVALUESMAP.get(unifiedGroupMemberRole);
		}
		
		/**
		 * Built by iterating a ConcurrentHashMap, whose order is unspecified, so the order of the
		 * five integers is not guaranteed.
		 */
		public static List<Integer> getAllRoleIntegers()
		{
			List<Integer> rolesList = new ArrayList<>();
			ENUMANDVALUESMAP.forEach((mapKey, mapVal) -> {
				rolesList.add(mapKey);
			});
			return rolesList;
		}
		
		/**
		 * Returns a new set of the five names; upper-casing changes nothing, since the names are
		 * already upper case.
		 */
		public static Set<String> getAllRoles()
		{
			Set<String> rolesList = new HashSet<>();
			ENUMANDVALUESMAP.forEach((mapKey, mapVal) -> {
				rolesList.add(mapVal.name().toUpperCase());
			});
			return rolesList;
		}
	}
	
	enum UnifiedGroupRealmPolicies
	{
		MEMBER_ADDITION(Boolean.class),
		MEMBER_DELETION(Boolean.class),
		MEMBER_EXPIRATION_PERIOD(Integer.class);
		
		private Class<?> javaClass;
		
		UnifiedGroupRealmPolicies(Class<?> javaClass)
		{
			this.javaClass = javaClass;
		}
		
		public Class<?> getJavaClassOfPolicyValue()
		{
			return this.javaClass;
		}
		
		private static final Map<String, UnifiedGroupRealmPolicies> ENUMANDVALUESMAP = new ConcurrentHashMap<>();

		static
		{
			Stream.of(values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.name(), key -> enumValue));
		}
		
		/**
		 * Equivalent to Enum.valueOf on the name, but returns null for unknown names instead of
		 * throwing; case-sensitive.
		 */
		public static UnifiedGroupRealmPolicies getGroupRealmPolicyEnum(String policyName)
		{
			return ENUMANDVALUESMAP.get(policyName);
		}
	}
	
	enum UnifiedGroupRealmStatus
	{
		ACTIVE(1),
		INACTIVE(0);
		
		private int unifiedGroupRealmStatus;
		
		UnifiedGroupRealmStatus(int unifiedGroupRealmStatus)
		{
			this.unifiedGroupRealmStatus = unifiedGroupRealmStatus;
		}
		
		public int getValue()
		{
			return this.unifiedGroupRealmStatus;
		}

		private static final Map<Integer, UnifiedGroupRealmStatus> ENUMANDVALUESMAP = new ConcurrentHashMap<>();

		static
		{
			Stream.of(values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.getValue(), key -> enumValue));
		}
		
		public static UnifiedGroupRealmStatus getGroupMemberStatusEnum(int unifiedGroupRealmStatus)
		{
			return ENUMANDVALUESMAP.get(unifiedGroupRealmStatus);
		}
	}
	
	enum UnifiedGroupInvitationStatus
	{
		PENDING(0),
		ACCEPTED(1),
		REJECTED(2),
		EXPIRED(3),
		INVALID(4);
		
		private int invitationStatus;
		
		UnifiedGroupInvitationStatus(int invitationStatus)
		{
			this.invitationStatus = invitationStatus;
		}
		
		public int getValue()
		{
			return this.invitationStatus;
		}

		private static final Map<Integer, UnifiedGroupInvitationStatus> ENUMANDVALUESMAP = new ConcurrentHashMap<>();

		static
		{
			Stream.of(values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.getValue(), key -> enumValue));
		}
		
		public static UnifiedGroupInvitationStatus getGroupInvitationStatusEnum(int invitationStatus)
		{
			return ENUMANDVALUESMAP.get(invitationStatus);
		}
	}
	
	enum UnifiedGroupMemberType
	{
		MEMBER(0),
		SUB_GROUP(1);
		
		private int memberType;
		
		UnifiedGroupMemberType(int memberType)
		{
			this.memberType = memberType;
		}
		
		public int getValue()
		{
			return this.memberType;
		}

		private static final Map<Integer, UnifiedGroupMemberType> ENUMANDVALUESMAP = new ConcurrentHashMap<>();

		static
		{
			Stream.of(values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.getValue(), key -> enumValue));
		}
		
		public static UnifiedGroupMemberType getGroupMemberTypeEnum(int memberType)
		{
			return ENUMANDVALUESMAP.get(memberType);
		}
	}
	
	enum UnifiedGroupMemberStatus
	{
		ACTIVE(1),
		INACTIVE(0),
		USER_CLOSED(2),
		USER_INACTIVE(3),
		UNVERIFIED(-1);
		
		private int unifiedGroupMemberStatus;
		
		UnifiedGroupMemberStatus(int unifiedGroupMemberStatus)
		{
			this.unifiedGroupMemberStatus = unifiedGroupMemberStatus;
		}
		
		public int getValue()
		{
			return this.unifiedGroupMemberStatus;
		}

		private static final Map<Integer, UnifiedGroupMemberStatus> ENUMANDVALUESMAP = new ConcurrentHashMap<>();

		static
		{
			Stream.of(values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.getValue(), key -> enumValue));
		}
		
		public static UnifiedGroupMemberStatus getGroupMemberStatusEnum(int unifiedGroupMemberStatus)
		{
			return ENUMANDVALUESMAP.get(unifiedGroupMemberStatus);
		}
	}
	
	enum UnifiedIAMSmartGroupSupportedFields
	{
		/**
		 * Each field names the resource column it represents, its Java value type (String for all
		 * ten) and the comparator kinds it allows. DESIGNATION_NAME, DEPT_ID and DEPT_NAME also
		 * name a different column to query.
		 */
		COUNTRY_CODE(Accounts.RESOURCE.USER.COUNTRY_CODE, String.class, SmartGroupFormulaComparators.ComparatorType.EXACT_VALUE_COMPARATOR),
		LANGUAGE_CODE(Accounts.RESOURCE.USER.LANGUAGE_CODE, String.class, SmartGroupFormulaComparators.ComparatorType.EXACT_VALUE_COMPARATOR),
		TIMEZONE(Accounts.RESOURCE.USER.TIMEZONE, String.class, SmartGroupFormulaComparators.ComparatorType.EXACT_VALUE_COMPARATOR, SmartGroupFormulaComparators.ComparatorType.PATTERN_COMPARATOR),
		CREATED_TIME(Accounts.RESOURCE.USER.CREATED_TIME, String.class, SmartGroupFormulaComparators.ComparatorType.NUMERIC_COMPARATOR),
		LOCATION_NAME_APL(Accounts.RESOURCE.USERLOCATION.LOCATION_NAME_APL, String.class, SmartGroupFormulaComparators.ComparatorType.EXACT_VALUE_COMPARATOR, SmartGroupFormulaComparators.ComparatorType.PATTERN_COMPARATOR),
		DESIGNATION_ID(Accounts.RESOURCE.USEREXTENDEDINFO.DESIGNATION_ID, String.class, SmartGroupFormulaComparators.ComparatorType.EXACT_VALUE_COMPARATOR),
		DESIGNATION_NAME(Accounts.RESOURCE.DESIGNATIONS.DISPLAY_NAME, Accounts.RESOURCE.USEREXTENDEDINFO.DESIGNATION_ID, String.class, SmartGroupFormulaComparators.ComparatorType.EXACT_VALUE_COMPARATOR, SmartGroupFormulaComparators.ComparatorType.PATTERN_COMPARATOR),
		USER_EMAIL_ID(Accounts.RESOURCE.USEREMAIL.EMAIL_ID, String.class, SmartGroupFormulaComparators.ComparatorType.PATTERN_COMPARATOR),
		DEPT_ID(Accounts.RESOURCE.GROUPMEMBER.ZUID, Accounts.RESOURCE.USER.ZUID, String.class, SmartGroupFormulaComparators.ComparatorType.EXACT_VALUE_COMPARATOR),
		DEPT_NAME(Accounts.RESOURCE.GROUP.GROUP_NAME, Accounts.RESOURCE.USER.ZUID, String.class, SmartGroupFormulaComparators.ComparatorType.EXACT_VALUE_COMPARATOR, SmartGroupFormulaComparators.ComparatorType.PATTERN_COMPARATOR);
		
		private Resource dbInstanceOfTheField;
		private Resource dbFieldToQuery = null;
		private Class<?> javaClassOfTheField;
		private List<SmartGroupFormulaComparators.ComparatorType> allowedComparatorTypes;
		
		UnifiedIAMSmartGroupSupportedFields(Resource dbInstanceOfTheField, Class<?> javaClass, SmartGroupFormulaComparators.ComparatorType... allowedComparatorTypes)
		{
			this.dbInstanceOfTheField = dbInstanceOfTheField;
			this.javaClassOfTheField = javaClass;
			this.allowedComparatorTypes = Arrays.asList(allowedComparatorTypes);
		}
		
		UnifiedIAMSmartGroupSupportedFields(Resource dbInstanceOfTheField, Resource dbFieldToQuery, Class<?> javaClass, SmartGroupFormulaComparators.ComparatorType... allowedComparatorTypes)
		{
			this.dbInstanceOfTheField = dbInstanceOfTheField;
			this.dbFieldToQuery = dbFieldToQuery;
			this.javaClassOfTheField = javaClass;
			this.allowedComparatorTypes = Arrays.asList(allowedComparatorTypes);
		}
		
		/**
		 * Public and keyed by constant name; lookups through it are case-sensitive and return null
		 * for unknown names.
		 */
		public static final Map<String, UnifiedIAMSmartGroupSupportedFields> ENUMANDVALUESMAP = new ConcurrentHashMap<>();

		static
		{
			Stream.of(values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.getSmartFieldName(), key -> enumValue));
		}
		
		public String getSmartFieldName()
		{
			return this.name();
		}
		
		public static UnifiedIAMSmartGroupSupportedFields getIAMSmartGroupFieldEnum(String smartFieldName)
		{
			return ENUMANDVALUESMAP.get(smartFieldName);
		}
		
		public Resource getDBInstanceOfTheField()
		{
			return this.dbInstanceOfTheField;
		}

		public Class<?> getJavaClassOfTheField()
		{
			return this.javaClassOfTheField;
		}
		
		public List<SmartGroupFormulaComparators.ComparatorType> getAllowedComparatorTypes()
		{
			return this.allowedComparatorTypes;
		}
		
		/**
		 * Falls back to the field's own column when no alternative column was given.
		 */
		public Resource getDBFieldToQuery()
		{
			return dbFieldToQuery == null ? this.dbInstanceOfTheField : this.dbFieldToQuery;
		}
		
		public boolean queryFromAlternativeField()
		{
			return dbFieldToQuery != null ? true : false;
		}
		
		/**
		 * Returns a new list on each call with the three fields that have an alternative column,
		 * in declaration order.
		 */
		public static List<UnifiedIAMSmartGroupSupportedFields> getAlternativeDBColumnQueryFields()
		{
			List<UnifiedIAMSmartGroupSupportedFields> alternativeDBColmnQueryFields = new ArrayList<UnifiedIAMSmartGroupSupportedFields>();
			Stream.of(values()).forEach(enumValue -> 
			{
				if(enumValue.queryFromAlternativeField())
				{
					alternativeDBColmnQueryFields.add(enumValue);
				}
			});
			return alternativeDBColmnQueryFields;
		}
	}

	
	enum UnifiedGroupSyncStatus
	{
		ENABLED(1),
		DISABLED(0)
		;
		
		private int unifiedGroupSyncStatus;
		private static final Map<Integer, UnifiedGroupSyncStatus> ENUMANDVALUESMAP = new ConcurrentHashMap<>();
		static
		{
			// The nested lambda only returns the constant, so this behaves like the one-line
			// computeIfAbsent form in the other group enums.
			Stream.of(UnifiedGroupSyncStatus.values()).forEach(enumValue -> {		//No I18N
				
				ENUMANDVALUESMAP.computeIfAbsent(enumValue.getValue(), key -> {
					
					return enumValue;
				});
			});
		}
		UnifiedGroupSyncStatus(int unifiedGroupSyncStatus) 
		{
			this.unifiedGroupSyncStatus = unifiedGroupSyncStatus;
		}
		
		public int getValue()
		{
			return this.unifiedGroupSyncStatus;
		}
		
		public static UnifiedGroupSyncStatus getGroupMemberStatusEnum(int unifiedGroupSyncStatus)
		{
			return ENUMANDVALUESMAP.get(unifiedGroupSyncStatus);
		}
		
	}
	
	enum UnifiedGroupPolicyStatus
	{
		ENABLED(1),
		DISABLED(0)
		;
		
		private int unifiedGroupPolicyStatus;
		private static final Map<Integer, UnifiedGroupPolicyStatus> ENUMANDVALUESMAP = new ConcurrentHashMap<>();
		static
		{
			Stream.of(UnifiedGroupPolicyStatus.values()).forEach(enumValue -> {		//No I18N
				
				ENUMANDVALUESMAP.computeIfAbsent(enumValue.getValue(), key -> {
					
					return enumValue;
				});
			});
		}
		UnifiedGroupPolicyStatus(int unifiedGroupPolicyStatus) 
		{
			this.unifiedGroupPolicyStatus = unifiedGroupPolicyStatus;
		}
		
		public int getValue()
		{
			return this.unifiedGroupPolicyStatus;
		}
		
		public static UnifiedGroupPolicyStatus getGroupMemberStatusEnum(int unifiedGroupPolicyStatus)
		{
			return ENUMANDVALUESMAP.get(unifiedGroupPolicyStatus);
		}
	}
	
	enum UnifiedGroupACLValidationAPIType
	{
		GET_API,
		UPDATE_OR_SUBRESOURCE_API,
		GROUP_CREATION_API,
		SUB_GROUP_CREATION_API;
	}
	
	enum SmartGroupFormulaSyncStatus
	{
		NO_SYNC_IN_PROGRESS(0),
		SYNC_IN_PROGRESS(1)
		;
		
		private int smartGroupFormulaSyncStatus;
		private static final Map<Integer, SmartGroupFormulaSyncStatus> ENUMANDVALUEMAP = new ConcurrentHashMap<>();
		static
		{
			Stream.of(SmartGroupFormulaSyncStatus.values()).forEach(enumValue -> {		//No I18N
				
				ENUMANDVALUEMAP.computeIfAbsent(enumValue.getValue(), key -> {
					
					return enumValue;
				});
			});
		}
		
		SmartGroupFormulaSyncStatus(int smartGroupFormulaSyncStatus) 
		{
			this.smartGroupFormulaSyncStatus = smartGroupFormulaSyncStatus;
		}
		
		public int getValue()
		{
			return this.smartGroupFormulaSyncStatus;
		}
		
		public static SmartGroupFormulaSyncStatus getSmartFormulaSyncStatusEnum(int smartFormulaSyncStatus)
		{
			return ENUMANDVALUEMAP.get(smartFormulaSyncStatus);
		}
	}
	
	enum SmartGroupFormulaChangeType
	{
		POST("POST"),
		PUT("PUT"),
		DELETE("DELETE"),
		NOCHANGE("NOCHANGE")
		;
		
		private String changeType;
		private static final Map<String, SmartGroupFormulaChangeType> ENUMANDVALUESMAP = new ConcurrentHashMap<>();
		static
		{
			Stream.of(SmartGroupFormulaChangeType.values()).forEach(enumValue -> {		//No I18N
				
				ENUMANDVALUESMAP.computeIfAbsent(enumValue.getChangeType(), key -> {
					
					return enumValue;
				});
			});
		}
		
		SmartGroupFormulaChangeType(String changeType) 
		{
			this.changeType = changeType;
		}
		
		public String getChangeType()
		{
			return this.changeType;
		}
		
		public static SmartGroupFormulaChangeType getChangeTypeEnum(String changeType)
		{
			return ENUMANDVALUESMAP.get(changeType);
		}
	}
	
	enum SmartGroupFormulaOperations
	{
		AND,
		OR,
		IAM_VALIDATION_OPERATOR,
	}
	
	enum SmartGroupFormulaComparators 				//No I18N
	{
		/**
		 * Pairs each comparator with the Criteria comparator it stands for and its kind. The kind
		 * is what UnifiedIAMSmartGroupSupportedFields lists in its allowed kinds.
		 */
		EQUALS(Criteria.Comparator.EQUALS, ComparatorType.EXACT_VALUE_COMPARATOR),
		NOT_EQUALS(Criteria.Comparator.NOT_EQUALS, ComparatorType.EXACT_VALUE_COMPARATOR),
		STARTS_WITH(Criteria.Comparator.STARTS_WITH, ComparatorType.PATTERN_COMPARATOR),
		ENDS_WITH(Criteria.Comparator.ENDS_WITH, ComparatorType.PATTERN_COMPARATOR),
		CONTAINS(Criteria.Comparator.CONTAINS, ComparatorType.PATTERN_COMPARATOR),
		NOT_CONTAINS(Criteria.Comparator.NOT_CONTAINS, ComparatorType.PATTERN_COMPARATOR),
		GREATER_THAN(Criteria.Comparator.GREATER_THAN, ComparatorType.NUMERIC_COMPARATOR),
		LESS_THAN(Criteria.Comparator.LESS_THAN, ComparatorType.NUMERIC_COMPARATOR),
		GREATER_EQUALS(Criteria.Comparator.GREATER_EQUALS, ComparatorType.NUMERIC_COMPARATOR),
		LESS_EQUALS(Criteria.Comparator.LESS_EQUALS, ComparatorType.NUMERIC_COMPARATOR),
		NOT_IN(Criteria.Comparator.NOT_IN, ComparatorType.EXACT_VALUE_COMPARATOR),
		IN(Criteria.Comparator.IN, ComparatorType.EXACT_VALUE_COMPARATOR),
		LIKE(Criteria.Comparator.LIKE, ComparatorType.PATTERN_COMPARATOR),
		NOT_LIKE(Criteria.Comparator.NOT_LIKE, ComparatorType.PATTERN_COMPARATOR),
		BETWEEN(Criteria.Comparator.BETWEEN, ComparatorType.NUMERIC_COMPARATOR),
		NOT_BETWEEN(Criteria.Comparator.NOT_BETWEEN, ComparatorType.NUMERIC_COMPARATOR),
		;
		
		private Criteria.Comparator criteriaComparator;
		private ComparatorType comparatorType;
		public enum ComparatorType														
		{
			EXACT_VALUE_COMPARATOR,
			PATTERN_COMPARATOR,
			NUMERIC_COMPARATOR,
		}
		
		SmartGroupFormulaComparators(Criteria.Comparator criteriaComparator, ComparatorType comparatorType)
		{
			this.criteriaComparator = criteriaComparator;
			this.comparatorType = comparatorType;
		}
		
		public ComparatorType getComparatorType()
		{
			return this.comparatorType;
		}
		
		public Criteria.Comparator getCriteriaComparator()
		{
			return this.criteriaComparator;
		}
		
		/**
		 * Exact name match; another case or null gives null.
		 */
		public static SmartGroupFormulaComparators getSmartGroupFormulaComparator(String name)
		{
			for(SmartGroupFormulaComparators comparator : values())
			{
				if(comparator.name().equals(name))
				{
					return comparator;
				}
			}
			return null;
		}
		
		public boolean isReverseComparator() 
		{
			return this == NOT_EQUALS || this == NOT_BETWEEN || this == NOT_IN || this == NOT_LIKE || this == NOT_CONTAINS; 
		}
	}
	
	enum AuthMode
	{
		SIGNIN(0),
		TPCLIENT(1),
		ALL_OTHER(2),
		OAUTH(3);

		private int value;

		private AuthMode(int value)
		{
			this.value = value;
		}
		
		public int getValue()
		{
			return value;
		}
		
		public static AuthMode getAuthMode(int value)
		{
			for (AuthMode authMode : AuthMode.values())
			{
				if (authMode.getValue() == value)
				{
					return authMode;
				}
			}
			return null;
		}
	}
	
	/**
	 * ScopeExposedType and OAuthScopeExposedType number their shared names differently.
	 * PSEUDO_INTERNAL is 6 here and 4 in the other, so numbers cannot be passed between the two.
	 */
	enum ScopeExposedType
	{
		EXTERNAL(0),
		INTERNAL(1),
		RESTRICTED(2),
		MOBILEAPP(3),
		SENSITIVE(4),
		REAUTH_INSENSITIVE(5),
		PSEUDO_INTERNAL(6),
		INSTALLABLE_APPS(7);
		
		private int scopeExposedType;
		
		private ScopeExposedType(int scopeExposedType)
		{
			this.scopeExposedType = scopeExposedType;
		}
		
		public int getScopeExposedType()
		{
			return this.scopeExposedType;
		}
		
		public static ScopeExposedType getScopeExposedType(int exposedStatus)
		{
			for(ScopeExposedType type :ScopeExposedType.values())
			{
				if(type.getScopeExposedType() == exposedStatus)
				{
					return type;
				}
			}
			return null;
		}
	}
	
	enum OAuthScopeExposedType {
		EXTERNAL(0),
		INTERNAL(1),
		ZOHO_MANAGED(3),
		PSEUDO_INTERNAL(4);
		
		private int scopeExposedType;
		
		private OAuthScopeExposedType(int scopeExposedType)
		{
			this.scopeExposedType = scopeExposedType;
		}
		
		public int getScopeExposedType()
		{
			return this.scopeExposedType;
		}
		
		public static OAuthScopeExposedType getOAuthScopeExposedType(int scopeExposedType)
		{
			for(OAuthScopeExposedType type : OAuthScopeExposedType.values())
			{
				if(type.getScopeExposedType() == scopeExposedType)
				{
					return type;
				}
			}
			return null;
		}
	}
	
	enum OAuthScopeSensitivity {
		LOW(0),
		MEDIUM(1),
		HIGH(2),
		SENSITIVE(3),
		REAUTH_INSENSITIVE(4);
		
		
		private int sensitivityLevel;
		
		private OAuthScopeSensitivity(int sensitivityLevel)
		{
			this.sensitivityLevel = sensitivityLevel;
		}
		
		public int getSensitivityLevel()
		{
			return this.sensitivityLevel;
		}
		
		public static OAuthScopeSensitivity getOAuthScopeSensitivity(int sensitivityLevel)
		{
			for(OAuthScopeSensitivity type : OAuthScopeSensitivity.values())
			{
				if(type.getSensitivityLevel() == sensitivityLevel)
				{
					return type;
				}
			}
			return null;
		}
	}
	
	enum OAuthScopeContext {
		USER_BASED(0),
		ORG_BASED(1),
		RECORD_BASED(2),
		APPLICATION_BASED(3);
		
		private int contextType;
		
		private OAuthScopeContext(int type)
		{
			this.contextType = type;
		}
		
		public int getContextType()
		{
			return this.contextType;
		}
		
		public static OAuthScopeContext getScopeContext(int type)
		{
			for(OAuthScopeContext ctx : values())
			{
				if(ctx.getContextType() == type)
				{
					return ctx;
				}
			}
			return null;
		}
	}
	
	enum OAuthScopeAccessMode {
		ALLOW(0),
		RESTRICT(1),
		REAUTH(2),
		REAUTH_INSENSITIVE(3);
		
		private int accessMode;
		
		private OAuthScopeAccessMode(int accessMode)
		{
			this.accessMode = accessMode;
		}
		
		/**
		 * This private no-argument getter shares its name with the public static lookup below. The
		 * overloads differ by parameters, so outside code calling getAccessMode(int) always
		 * reaches the lookup.
		 */
		private int getAccessMode()
		{
			return this.accessMode;
		}
		
		public static OAuthScopeAccessMode getAccessMode(int accessMode)
		{
			for(OAuthScopeAccessMode amode : OAuthScopeAccessMode.values())
			{
				if(amode.getAccessMode() == accessMode)
				{
					return amode;
				}
			}
			return null;
		}
	}
	
	enum AccountsAgentEARLabel {
		CUSTOM_DOMAIN_ACCOUNTS_SCERET_LABEL("custom.domain.accounts.secret.label"),		//No I18N
		OAUTH_TOKEN_SECRET_LABEL("oauth.token.secret.label"),								//No I18N
		RADIUS_EAR_SECRET_KEY_LABEL("radius.ear.secret.label"),								//No I18N
		PORTAL_DOMAIN_SECRET_LABEL("portal.domain.secret.label"),							//No I18N
		DEVICE_EAR_SECRET_KEY_LABEL("device.ear.secret.label"),								//No I18N
		REDIRECTURL_DETAILS_SECRET_LABEL("redirecturl.details.secret.label"),				//No I18N
		;

		AccountsAgentEARLabel(String label)
		{
			this.label = label;
		}
		
		private String label = null;
		
		public String getLabel()
		{
			return this.label;
		}
	}
	
	enum OrgDomainType
	{
		DEFAULT(1),
		/**
		 * Referring to DEFAULT in this argument list works because DEFAULT is constructed first.
		 * USER_PROVISIONING and ACCESS_DOMAIN both include the default type.
		 */
		USER_PROVISIONING(2, OrgDomainType.DEFAULT),		//Provisioned domains are eligible for default login
		ACCESS_DOMAIN(3, OrgDomainType.DEFAULT),			//Access domains also count as default domains
		ALL(-1),
		;
	
		private int type;
		private OrgDomainType[] includedTypes;
		
		private OrgDomainType(int type, OrgDomainType... values)
		{
			this.type = type;
			this.includedTypes = values;
		}
		
		public int getType()
		{
			return this.type;
		}
		
		public boolean canAllowUserProvisioning()
		{
			return this == DEFAULT || this == USER_PROVISIONING;
		}
		
		/**
		 * Every type except DEFAULT counts as shared, ALL included.
		 */
		public boolean isSharedDomain() {
			return this != DEFAULT;
		}
		
		/**
		 * True for every constant, since each allowed-type list contains 1.
		 */
		public boolean hasDefaultDomains()
		{
			for (int type : getAllowedTypes()) {							//No I18N
				if(type == DEFAULT.getType())
				{
					return true;
				}
			}
			return false;
		}
		
		/**
		 * For ALL, which has no included types, every non-negative type is listed: [1, 2, 3].
		 * Other constants list their own type first, then any included ones, so USER_PROVISIONING
		 * gives [2, 1] and DEFAULT gives [1]. A constant given no varargs receives an empty array,
		 * not null.
		 */
		public List<Integer> getAllowedTypes()
		{
			List<Integer> out = new ArrayList<>();
			if(this.type < 0)	//All
			{
				if(this.includedTypes != null && this.includedTypes.length > 0)
				{
					for (OrgDomainType odt : this.includedTypes) {		//No I18N
						out.add(odt.getType());
					}
				}
				else
				{
					for(OrgDomainType odt : values())
					{
						if(odt.getType() != -1)
						{
							out.add(odt.getType());
						}
					}
				}
			}
			else
			{
				out.add(this.type);
				if(this.includedTypes != null)
				{
					for(OrgDomainType odt : this.includedTypes)
					{
						out.add(odt.getType());
					}
				}
			}
			return out;
		}
		
		/**
		 * Rejects negatives first, so ALL (-1) is never returned here; valueOf(int) below does
		 * return it.
		 */
		public static OrgDomainType validValueOf(int type)
		{
			if(type < 0)
			{
				return null;
			}
			for(OrgDomainType odt : values())
			{
				if(odt.getType() == type)
				{
					return odt;
				}
			}
			return null;
		}
		
		public static OrgDomainType valueOf(int type)
		{
			for(OrgDomainType odt : values())
			{
				if(odt.getType() == type)
				{
					return odt;
				}
			}
			return null;
		}
	}

	enum DomainOperation
	{
		MAIL_BOX(0, true),
		USER_PROVISIONING(1),
		ACCESS_DOMAIN(2),
		SEND_MAIL(3),
		EPROTECT_MAIL_BOX(5, true),
		RESTRICTED(6, true),
		;

		private int position;
		private boolean isUniqueDomain;															//Whether this operation type is tied to a unique domain of the org
		/**
		 * Filled once in the static block from the isUniqueDomain flags: MAIL_BOX,
		 * EPROTECT_MAIL_BOX and RESTRICTED, in that order, wrapped unmodifiable.
		 */
		private static final List<DomainOperation> UNIQUE_DC_OPERATIONS;										//List of unique domain operation
		
		static
		{
			List<DomainOperation> list = new ArrayList<>();
			for(DomainOperation operation : values())
			{
				if(operation.isUniqueDomain)
				{
					list.add(operation);
				}
			}
			UNIQUE_DC_OPERATIONS = Collections.unmodifiableList(list);
		}
		
		private DomainOperation(int position)
		{
			this(position, false);
		}
		
		private DomainOperation(int position, boolean isUniqueDomain)
		{
			this.position = position;
			this.isUniqueDomain = isUniqueDomain;
		}

		public int getPosition() {
			return this.position;
		}

		/**
		 * Positions are not contiguous, since 4 is unused, so the lookup scans. Unknown positions
		 * give null.
		 */
		public static DomainOperation valueOf(int position) 
		{
			for (DomainOperation operation : values()) 
			{
				if (operation.getPosition() == position) 
				{
					return operation;
				}
			}
			return null;
		}
		
		public static List<DomainOperation> getUniqueDCDomainOperations() 
		{
			return UNIQUE_DC_OPERATIONS;
		}
		
		/**
		 * Map the domain operation to its equivalent OrgDomainType.
		 * @return OrgDomainType.DEFAULT, OrgDomainType.USER_PROVISIONING or OrgDomainType.ACCESS_DOMAIN, null for operations without one
		 */
		public OrgDomainType getEquivalentOrgDomainType()
		{
			// All three unique-domain operations map to DEFAULT. SEND_MAIL has no equivalent and
			// returns null.
			switch (this) {
				case MAIL_BOX:
				case EPROTECT_MAIL_BOX:
				case RESTRICTED:
					return OrgDomainType.DEFAULT;
				case USER_PROVISIONING:
					return OrgDomainType.USER_PROVISIONING;
				case ACCESS_DOMAIN:
					return OrgDomainType.ACCESS_DOMAIN;	
				default:
					return null;
			}
		}
		
		public static boolean isMailBoxOperation(int position) 
		{
			return MAIL_BOX.getPosition() == position;
		}
	}
	
	enum GroupMemberStatus
	{
		ACTIVE(1),
		INACTIVE(0),
		CLOSED(2),
		USER_INACTIVE(3),
		UNVERIFIED(-1)
		;
		
		private int groupMemberStatus;
		private static final Map<Integer, GroupMemberStatus> ENUMANDVALUESMAP = new ConcurrentHashMap<>();
		static
		{
			Stream.of(GroupMemberStatus.values()).forEach(enumValue -> {		//No I18N
				
				ENUMANDVALUESMAP.computeIfAbsent(enumValue.getValue(), key -> {
					
					return enumValue;
				});
			});
		}
		
		GroupMemberStatus(int groupMemberStatus) 
		{
			this.groupMemberStatus = groupMemberStatus;
		}
		
		public int getValue()
		{
			return this.groupMemberStatus;
		}
		
		public static GroupMemberStatus getGroupMemberStatusEnum(int groupMemberStatus)
		{
			return ENUMANDVALUESMAP.get(groupMemberStatus);
		}
		
		/**
		 * USER_INACTIVE has no case and falls through to null, while CLOSED maps to USER_CLOSED.
		 * status must be non-null, because a switch on a null enum throws.
		 */
		public static UnifiedGroupMemberStatus getUnifiedGroupMemberStatusForGroupMember(GroupMemberStatus status)
		{
			UnifiedGroupMemberStatus ugStatus = null;
			switch (status)
			{
				case ACTIVE:
					ugStatus = UnifiedGroupMemberStatus.ACTIVE;
					break;
				case INACTIVE:
					ugStatus = UnifiedGroupMemberStatus.INACTIVE;
					break;
				case CLOSED:
					ugStatus = UnifiedGroupMemberStatus.USER_CLOSED;
					break;
				case UNVERIFIED:
					ugStatus = UnifiedGroupMemberStatus.UNVERIFIED;
					break;
				default:
					break;
			}
			return ugStatus;
		}
	}
	
	enum GroupMemberRole
	{
		OWNER(1),
		MODERATOR(2),
		FOLLOWER(3),
		EXTERNAL_MEMBER(4),
		NONE(0)
		;
		
		private int groupMemberRole;
		private static final Map<Integer, GroupMemberRole> ENUMANDVALUESMAP = new ConcurrentHashMap<>();
		static
		{
			Stream.of(GroupMemberRole.values()).forEach(enumValue -> {		//No I18N
				
				ENUMANDVALUESMAP.computeIfAbsent(enumValue.getValue(), key -> {
					
					return enumValue;
				});
			});
		}
		
		GroupMemberRole(int groupMemberStatus) 
		{
			this.groupMemberRole = groupMemberStatus;
		}
		
		public int getValue()
		{
			return this.groupMemberRole;
		}
		
		public static GroupMemberRole getGroupMemberRoleEnum(int groupMemberRole)
		{
			return ENUMANDVALUESMAP.get(groupMemberRole);
		}
		
		/**
		 * Returns a new array on each call, so callers may change it. The fixed order places NONE
		 * between FOLLOWER and MODERATOR.
		 */
		public static GroupMemberRole[] getSortedRoles() {
			GroupMemberRole[] roles = new GroupMemberRole[5];
			roles[0] = EXTERNAL_MEMBER;
			roles[1] = FOLLOWER;
			roles[2] = NONE;
			roles[3] = MODERATOR;
			roles[4] = OWNER; 
			return roles;
		}

		public static Set<String> getAllRoles() {
			GroupMemberRole[] roles = GroupMemberRole.values();
			Set<String> rolesSet = new HashSet<String>();
			for(GroupMemberRole role : roles) {
				rolesSet.add(role.name().toUpperCase());
			}
			return rolesSet;
		}
		
		/**
		 * OWNER maps to ADMIN, not SUPERADMIN. FOLLOWER and EXTERNAL_MEMBER both become VIEWER,
		 * and NONE and the default branch give MEMBER. A null role throws before any branch runs.
		 */
		public static UnifiedGroupMemberRole getUnifiedGroupMemberRole(GroupMemberRole groupMemberRole)
		{
			UnifiedGroupMemberRole role = null;
			
			switch (groupMemberRole)
			{
				case OWNER:
					role = UnifiedGroupMemberRole.ADMIN;
					break;
				case MODERATOR:
					role = UnifiedGroupMemberRole.MODERATOR;
					break;
				case FOLLOWER:
					role = UnifiedGroupMemberRole.VIEWER;
					break;
				case EXTERNAL_MEMBER:
					role = UnifiedGroupMemberRole.VIEWER;
					break;
				case NONE:
					role = UnifiedGroupMemberRole.MEMBER;
					break;
				default:
					role = UnifiedGroupMemberRole.MEMBER;
					break;
			}
			return role;
		}
	}
	
	enum RestProtoMethods
	{
		POSTonPUT,
		POST,
		PUT,
		DELETE,
		GET,
		GETS,
		POST_NoDuplicateError,
		getAllMessages
	}
	
	enum ServerDomainType
	{
		EXTERNAL_DOMAIN,
		INTERNAL_DOMAIN,
		API_DOMAIN,
		PORTAL_DOMAIN,
		CUSTOM_DOMAIN,
	}
	
	enum MailToLabelFormat
	{
		FIRST_LAST_NAME {
			@Override
			public String getLabel(JSONObject data)
			{
				// optString gives an empty string for a missing key or a JSON null, so the text
				// "null" never reaches the label. First "A" and last "B" give "A B"; if only one
				// is valid, that one is returned alone.
				String firstName = data.optString("FIRST_NAME");
				String lastName = data.optString("LAST_NAME");
				if(IAMUtil.isValid(firstName)) // handle null values to avoid addition in null values
				{
					if(IAMUtil.isValid(lastName))
					{
						return new StringBuilder().append(firstName).append(" ").append(lastName).toString();
					}
					return firstName;
				}
				return lastName;
			}
		},
		LAST_FIRST_NAME	{
			@Override
			public String getLabel(JSONObject data)
			{
				// FIRST_LAST_NAME with the order swapped: last "B" and first "A" give "B A".
				String firstName = data.optString("FIRST_NAME");
				String lastName = data.optString("LAST_NAME");
				if(IAMUtil.isValid(lastName)) // handle null values to avoid addition in null values
				{
					if(IAMUtil.isValid(firstName))
					{
						return new StringBuilder().append(lastName).append(" ").append(firstName).toString();
					}
					return lastName;
				}
				return firstName;
			}
		};
		
		public abstract String getLabel(JSONObject data);
	}

	enum ConfigLevels {
		IGNORE(0),
		LOG(1),
		AGENT_LOG(2),
		SERVER_LOG(3),
		THROW(4),
		THROW_WITH_LOG(5),
		;
		
		ConfigLevels(int level) 
		{
			this.level = level;
		}
		
		int level;
		
		public int getLevel() {
			return level;
		}
		
		public String getLevelAsString() 
		{
			return String.valueOf(level);
		}
		
		public boolean shouldThrow()
		{
			return this == THROW || this == THROW_WITH_LOG;
		}
		
		public boolean canLog()
		{
			return this == LOG || this == AGENT_LOG || this == SERVER_LOG || this == THROW_WITH_LOG;
		}
		
		/**
		 * Unknown levels give IGNORE. "5" both logs and throws, "4" throws without logging, and
		 * "2" only logs.
		 */
		public static ConfigLevels getConfigLevel(String level)
		{
			int levelAsInt = IAMUtil.getInt(level);
			for(ConfigLevels configLevel : values())
			{
				if(configLevel.level == levelAsInt)
				{
					return configLevel;
				}
			}
			return IGNORE;
		}
	}


	

	/**
	 * Custom roles of an Organization.
	 */
	@Deprecated
	public enum OrgCustomRole
	{
		CONTACT_ADMIN("ContactAdmin")
		;					
		private String role;
		
		OrgCustomRole(String role)
		{
			this.role = role;
		}
		
		public String getVal()
		{
			return this.role;
		}

		public static OrgCustomRole getOrgCustomRole(String role)
		{
			for(OrgCustomRole cur : OrgCustomRole.values()) 
			{
				if(cur.getVal().equals(role))
				{
					return cur;
				}
			}
			return null;
		}

		/**
		 * Null or empty input returns null, not an empty list. Ids whose role name matches no
		 * constant are dropped, so the result can still be empty.
		 */
		public static List<OrgCustomRole> getOrgCustomRoles(List<String> zarids)
		{
			if(zarids == null || zarids.isEmpty())
			{
				return null;
			}
			List<OrgCustomRole> userRoles = new ArrayList<>(zarids.size());
			for(String zarid : zarids)
			{
				String roleName = AccountsUtil.getRoleName(OrgType.ACCOUNTS.getServiceName(), zarid);
				OrgCustomRole role = OrgCustomRole.getOrgCustomRole(roleName);
				if(role != null)
				{
					userRoles.add(role);
				}
			}
			return userRoles;
		}
	}

	public enum BundleConflictType 
	{
		/*
		* Conflict type.
		* */
		CAN_BE_CONFIRMED("0", true),
		/**
		 * Only this type, "1", is left out of IAM processing. isActive covers "2" and "4", and
		 * isExternal covers "1", "4" and "5".
		 */
		CAN_BE_CONFIRMED_EXTERNAL("1", false),
		NEW_CONFIRMED_ACTIVE("2", true),
		NEW_CONFIRMED_INACTIVE("3", true),
		NEW_EXTERNAL_ACTIVE("4", true),
		NEW_EXTERNAL_INACTIVE("5", true),
		;
		private final String type;
		private final boolean shouldProcessByIAM;

		BundleConflictType(String type, boolean shouldProcessByIAM){
			this.type = type;
			this.shouldProcessByIAM = shouldProcessByIAM;
		}
		
		public String getType() {
			return type;
		}
		
		public boolean shouldProcessByIAM() {
			return shouldProcessByIAM;
		}

		public boolean isActive(){
			return (this == NEW_CONFIRMED_ACTIVE || this == NEW_EXTERNAL_ACTIVE);
		}

		public boolean isExternal(){
			return (this == NEW_EXTERNAL_ACTIVE || this == NEW_EXTERNAL_INACTIVE || this == CAN_BE_CONFIRMED_EXTERNAL);
		}

		/**
		 * Compares the stored string type exactly; null gives null.
		 */
		public static BundleConflictType conflictOf(String type){
			for(BundleConflictType bundleConflictType : BundleConflictType.values()){
				if(bundleConflictType.type.equals(type)){
					return bundleConflictType;
				}
			}
			return null;
		}
	}
	
	/**
	 * Provides different scope structure types
	 **/
	public enum OAuthVersionScopeType{
		NORMAL(0), 
		IAM2_METHOD(1);
		int scopeType;
		private OAuthVersionScopeType(int scopeType) {
			this.scopeType = scopeType;
		}
		public int getScopeType(){
			return scopeType;
		}
		
		/**
		 * Unknown numbers fall back to NORMAL.
		 */
		public static OAuthVersionScopeType getScopeType(int scopeType) {
			for(OAuthVersionScopeType st : values()) {
				if(st.getScopeType() == scopeType) {
					return st;
				}
			}
			return OAuthVersionScopeType.NORMAL;
		}
	}

	public enum UserCertificateType{
		MFA(0),
		RADIUS(1);

		private int certType = -1;

		UserCertificateType(int certType){
			this.certType = certType;
		}

		public int getCertType(){
			return certType;
		}
	}
	
	public enum TrustedEntityType{
		DEVICE(0),
		APP(1);

		int type;
		private TrustedEntityType(int type) {
			this.type = type;
		}

		public int getEntityType(){
			return type;
		}
	}
	
	public static enum ExposureType
	{
		INTERNAL_ONLY,
		EXTERNAL_ONLY,
		BOTH;
	}
	
	public static enum ContextType
	{
		/**Context Type Starts...*/
 		NONE(0),
		/**
		 * Each context carries an int type, an exposure (BOTH unless given), an optional attribute
		 * value and the OAuth context types it permits. NONE, type 0, is the fallback of both
		 * lookups below.
		 */
		@Deprecated
		DIRECTORY_CONTEXT(1,ExposureType.EXTERNAL_ONLY,"directory"),
		ORG_CONTEXT(2,"org",OAuthContextType.PARENT_CHILD,OAuthContextType.CHILD_PARENT,OAuthContextType.SUB_SERVICE_TRUST,OAuthContextType.SCOPED, OAuthContextType.RELAYING_PARTY),
		SOURCE_ORG_CONTEXT(3,ExposureType.INTERNAL_ONLY,"source",OAuthContextType.SUB_SERVICE_TRUST,OAuthContextType.TRUST),
		MULTI_ORG_SWITCH_CONTEXT(4,ExposureType.EXTERNAL_ONLY,"multi"),
		CLIENT_CONTEXT(5,"client"),
		ZUID_CONTEXT(6,"zuid",OAuthContextType.SCOPED,OAuthContextType.TRUST,OAuthContextType.RELAYING_PARTY),
		UNAUTH_ORG_CONTEXT(7,ExposureType.EXTERNAL_ONLY,"unauth"),
		INTEGRATED_ORG_CONTEXT(8,ExposureType.INTERNAL_ONLY,"integrated"),
		TENANT(9,"tenant"),
		RUNASGID(10,ExposureType.EXTERNAL_ONLY,"runasgid"),
		/** Context Type Ends...*/
		;

		private int type;
		private String attributeValue = null;
		private ExposureType exposedType = ExposureType.BOTH;
		private OAuthContextType[] oAuthContextTypes = null;
		
		/**Constructors sections begins...**/
		private ContextType(int type)
		{
			this.type=type;
		}
		
		private ContextType(int type,String attributeValues,OAuthContextType...oAuthContextTypes)
		{
			this.type=type;
			this.attributeValue=attributeValues;
			this.oAuthContextTypes = oAuthContextTypes;
		}

		private ContextType(int type,ExposureType exposedType,String attributeValues,OAuthContextType...oAuthContextTypes)
		{
			this.type=type;
			this.exposedType = exposedType;
			this.attributeValue=attributeValues;
			this.oAuthContextTypes = oAuthContextTypes;
		}
		/**Constructors section Ends**/
		
		public int getType()
		{
			return type;
			
		}
		
		public boolean isAllowedForExternal()
		{
			return(exposedType==ExposureType.EXTERNAL_ONLY || exposedType==ExposureType.BOTH);
		}
		
		public boolean isAllowedForInternal()
		{
			return(exposedType==ExposureType.INTERNAL_ONLY || exposedType==ExposureType.BOTH);
		}
		
		/**
		 * NONE has no attribute value, so it is never allowed in XML.
		 */
		public boolean isAllowedInXml(){
			return IAMUtil.isValid(attributeValue);
		}
		
		public boolean isOrgContext()
		{
			return this==ORG_CONTEXT || this==SOURCE_ORG_CONTEXT || this==UNAUTH_ORG_CONTEXT || this== RUNASGID || this == INTEGRATED_ORG_CONTEXT;
		}
		
		/**
		 * Org contexts, CLIENT_CONTEXT and ZUID_CONTEXT need a space. NONE, DIRECTORY_CONTEXT,
		 * MULTI_ORG_SWITCH_CONTEXT and TENANT do not.
		 */
		public boolean isSpaceNeeded()
		{
			if(isOrgContext() || this == CLIENT_CONTEXT || this==ZUID_CONTEXT){
				return true;
			}
			return false;
		}
		
		public static ContextType getContextTypeByType(int type)
		{
			for(ContextType ct : values())
			{
				if(ct.getType()==type)
				{
					return ct;
				}
			}
			
			return NONE;
		}
		
		/**
		 * The first constant with an equal attribute value wins. If nothing matches, or the match
		 * is not allowed in XML, NONE is returned, so the result is never null.
		 */
		public static ContextType getContextTypeByAttribute(String attributeValue)
		{
			ContextType out=null;
			for(ContextType type:ContextType.values())
			{
				if(type.attributeValue!=null && type.attributeValue.equals(attributeValue))
				{
					out = type;
					break;
				}
			}
			
			if(out==null || !out.isAllowedInXml()){
				out = ContextType.NONE;
			}
			
			return out;
		}
	}
	
	public static enum OAuthContextType
	{
		EXTERNAL(0),
		/**
		 * Constants with a body, even an empty one, become anonymous subclasses. getClass() then
		 * differs from OAuthContextType for PARENT_CHILD, CHILD_PARENT, SUB_SERVICE_TRUST and
		 * SCOPED, so compare with == or getDeclaringClass().
		 */
		PARENT_CHILD(1)
		{
		},
		CHILD_PARENT(2,false,"child")
		{
		},
		SUB_SERVICE_TRUST(3,true,"suborg")
		{
		},
		TRUST(4,true,""),
		RELAYING_PARTY(5),
		SCOPED(6)
		{
			// SCOPED is the only context whose validateSource returns true. All others, and every
			// validateDestination, return false.
			@Override
			public boolean validateSource(int orgType,String zid) throws IAMException
			{
				return true;
			}
		},
		ORG_OAUTH_CONTEXT(8);

		private final int type;
		private final boolean isExposed;
		private final String attributeValues;
		
		private OAuthContextType(int type)
		{
			this.type=type;
			this.isExposed=false;
			this.attributeValues=null;
		}
		
		private OAuthContextType(int type,String attributeValues)
		{
			this.type=type;
			this.attributeValues=attributeValues;
			this.isExposed=false;
		}
		
		private OAuthContextType(int type,boolean isExposed,String attributeValues)
		{
			this.type=type;
			this.isExposed=isExposed;
			this.attributeValues=attributeValues;
		}
		

		public int getType()
		{
			return type;
		}
		
		public boolean isExposed()
		{
			return isExposed;
		}
		
		public String getAtrributeValues()
		{
			return attributeValues;
		}
		
		public boolean validateSource(int orgType,String zid) throws IAMException
		{
			return false;
		}
		
		public boolean validateDestination(int orgType,String zid) throws IAMException
		{
			return false;
		}
		
		/**
		 * No constant uses 7, so it and other unknown numbers return null.
		 */
		public static OAuthContextType getOAuthContextTypeByType(int type){
			for(OAuthContextType oct:values())
			{
				
				if(oct.getType()==type)
				{
					return oct;
				}
			}
			return null;
		}
		
	}

	public enum UserRestrictStatus{
		ALLOWED(0),
		RESTRICTED(1);
		private final int status;
		private UserRestrictStatus(int state){
			this.status = state;
		}
		public int getState(){
			return this.status;
		}
		/**
		 * A null user never matches.
		 */
		public boolean appliesToUser(User user){
			return user!=null && user.getRestrictStatus()==this.status;
		}
		public static UserRestrictStatus getRestrictedStatus(int status)
		{
			for(UserRestrictStatus userRestrictStatus : values())
			{
				if(userRestrictStatus.status == status)
				{
					return userRestrictStatus;
				}
			}
			return null;
		}
	}
	public enum UserAppReservedStatus{
		NOT_RESERVED(0),
		RESERVED(1)
		;
		private int status;
		UserAppReservedStatus(int status){
			this.status = status;
		}
		public int getStatus(){
			return status;
		}
		public static UserAppReservedStatus getAppReservedStatus(int status){
			for(UserAppReservedStatus userAppReservedStatus : values()){
				if(userAppReservedStatus.status == status){
					return userAppReservedStatus;
				}
			}
			return null;
		}
	}
	
	public enum IAMAgentParams{
		IAM_ORG_TYPE("_iam_orgtype"),
		IAM_ZID("_iam_zid"),
		IAM_JIT_LAUNCH_PARAM("_iam_jit_launch");
		private String paramName = null;
		IAMAgentParams(String paramName){
			this.paramName = paramName;
		}
		public String getParamName(){
			return this.paramName;
		}
	}
	
	public static enum FiscalYearDisplayFormat {
		START(1),
		END(2),
		RANGE(3);;
		private int value;
		private FiscalYearDisplayFormat(int value) {
			this.value = value;
		}
		public int getValue() {
			return value;
		}
		public static FiscalYearDisplayFormat getFiscalYear(int value)
		{
			for (FiscalYearDisplayFormat displayFormat : FiscalYearDisplayFormat.values())
			{
				if (displayFormat.getValue() == value) { return displayFormat; }
			}
			return null;
		}

		public static boolean isValidFiscalYear(int value)
		{
			return(getFiscalYear(value)!=null);
		}
	}

	public enum WeekStartsOn
	{
		SUNDAY(1),
		MONDAY(2),
		TUESDAY(3),
		WEDNESDAY(4),
		THURSDAY(5),
		FRIDAY(6),
		SATURDAY(7);
		
		private final int value;
		private WeekStartsOn(int value) 
		{
			this.value = value;
		}
		public int getValue() 
		{
			return this.value;
		}
		public static WeekStartsOn getWeekStartsOn(int value)
		{
			for(WeekStartsOn day : values()) 
			{
				if(day.value == value) { return day; }
			}
			return null;
		}
		
		public static boolean isValidWeekStartsOn(int value)
		{
			return(getWeekStartsOn(value)!=null);
		}
	}

	public enum NameFormat
	{
		FIRST_LAST_NAME(1),
		LAST_FIRST_NAME(2),
		FIRST_NAME(3),
		LAST_NAME(4);
		
		private final int value;
		private NameFormat(int value) 
		{
			this.value = value;
		}
		
		public int getValue() 
		{
			return this.value;
		}
		public static NameFormat getFormat(int value)
		{
			for(NameFormat format : values()) 
			{
				if(format.getValue() == value) { return format; }
			}
			return null;
		}
		
		public static boolean isValidFormat(int value)
		{
			return(getFormat(value)!=null);
		}
	}

	public enum DateFormatSeparator{
		DOT(1, "."),
		HYPHEN(2,"-"),
		SLASH(3,"/"),
		SPACE(4," ")
		;
		private int value;
		private String symbol;
		private DateFormatSeparator(int value, String symbol)
		{
			this.value = value;
			this.symbol = symbol;
		}
		public int getValue() 
		{
			return this.value;
		}
		public String getSymbol(){
			return this.symbol;
		}
		
		public static DateFormatSeparator getDateSeperator(int value)
		{
			for(DateFormatSeparator displayFormat : values()) 
			{
				if(displayFormat.getValue() == value) { return displayFormat; }
			}
			return null;
		}
		
		public static boolean isValidDateSeperator(int value)
		{
			return(getDateSeperator(value)!=null);
		}

	}



	public static enum DateFormat 
	{
		DMY_SLASH_SHORT("DD/MM/YY"),
		MDY_SLASH_SHORT("MM/DD/YY"),
		YMD_SLASH_SHORT("YY/MM/DD"),
		DMY_HYPHEN_SHORT("DD-MM-YY"),
		MDY_HYPHEN_SHORT("MM-DD-YY"),
		YMD_HYPHEN_SHORT("YY-MM-DD"),
		DMY_DOT_SHORT("DD.MM.YY"),
		MDY_DOT_SHORT("MM.DD.YY"),
		YMD_DOT_SHORT("YY.MM.DD"),
		DMY_SPACE_SHORT("DD MM YY"),
		MDY_SPACE_SHORT("MM DD YY"),
		YMD_SPACE_SHORT("YY MM DD"),
		DMY_SLASH_LONG("DD/MM/YYYY"),
		MDY_SLASH_LONG("MM/DD/YYYY"),
		YMD_SLASH_LONG("YYYY/MM/DD"),
		DMY_HYPHEN_LONG("DD-MM-YYYY"),
		MDY_HYPHEN_LONG("MM-DD-YYYY"),
		YMD_HYPHEN_LONG("YYYY-MM-DD"),
		DMY_DOT_LONG("DD.MM.YYYY"),
		MDY_DOT_LONG("MM.DD.YYYY"),
		YMD_DOT_LONG("YYYY.MM.DD"),
		DMY_SPACE_LONG("DD MM YYYY"),
		MDY_SPACE_LONG("MM DD YYYY"),
		YMD_SPACE_LONG("YYYY MM DD"),
		DMY_SPACE_MEDIUM("DD MMM YY"),
		DMY_SPACE_MEDIUM_COMMA("DD MMM, YY"),
		DMY_SPACE_MEDIUM_LONG("DD MMM YYYY"),
		DMY_SPACE_MEDIUM_COMMA_LONG("DD MMM, YYYY"),
		MDY_SPACE_MEDIUM("MMM DD YY"),
		MDY_SPACE_MEDIUM_COMMA("MMM DD, YY"),
		MDY_SPACE_MEDIUM_LONG("MMM DD YYYY"),
		MDY_SPACE_MEDIUM_COMMA_LONG("MMM DD, YYYY"),
		YMD_MEDIUM("YY MMM DD"),
		YMD_MEDIUM_LONG("YYYY MMM DD"),
		DMY_TEXT("DD MMMM YY"),
		MDY_TEXT("MMMM DD YY"),
		DMY_TEXT_LONG("DD MMMM YYYY"),
		MDY_TEXT_LONG("MMMM DD YYYY"),
		DMY_TEXT_LONG_COMMA("DD MMMM, YYYY"),
		MDY_TEXT_LONG_COMMA("MMMM DD, YYYY"),
		YMD_ASIAN_LONG("YYYY年MM月DD日"),

		E_MDY_MEDIUM_LONG("EEE, MMM DD, YYYY"),
		E_MDY_FULL_LONG("EEE, MMMM DD, YYYY"),
		EEEE_MDY_MEDIUM_LONG("EEEE, MMM DD, YYYY"),
		EEEE_MDY_FULL_LONG("EEEE, MMMM DD, YYYY"),
		EEEEE_MDY_MEDIUM_LONG("EEEEE, MMM DD, YYYY"),
		EEEEE_MDY_FULL_LONG("EEEEE, MMMM DD, YYYY"),
		;

		private final String pattern;
		private DateFormat(String pattern)
		{
			this.pattern = pattern;
		}

		public String getPattern()
		{
			return pattern;
		}

		/**
		 * Matches the pattern text ignoring case, so "dd/mm/yyyy" finds DMY_SLASH_LONG; null gives
		 * null.
		 */
		public static DateFormat getFormat(String format)
		{
			for(DateFormat dateFormat : DateFormat.values())
			{
				if(dateFormat.getPattern().equalsIgnoreCase(format)){ return dateFormat; }
			}
			return null;
		}

		public static boolean isValidFormat(String format)
		{
			return(getFormat(format)!=null);
		}
	}

	public static enum AccessGroupAppServiceType{
		SHARED_APP_SERVICE(0),
		SUB_APP_SERVICE(1);
		private final int type;
		private AccessGroupAppServiceType(int type){
			this.type=type;
		}
		public int getType(){
			return type;
		}
	}


	public enum RestrictedAccessGroupStatus{
		ACTIVE(0),
		INACTIVE(1);
		private final int statusInDb;
		private RestrictedAccessGroupStatus(int statusInDb){
			this.statusInDb = statusInDb;
		}
		public int getDbValue(){
			return this.statusInDb;
		}
	}


	public enum DataType
	{
		/**
		 * Regex overrides matches to test that its input is itself a compilable regular
		 * expression, so its own stored pattern is not used.
		 */
		Regex(0,"")
		{
			@Override
			public boolean matches(String regex){
				Pattern pattern = null;
				try{
					pattern = Pattern.compile(regex);
				}
				catch (PatternSyntaxException pse){
					AccountsConstants.LOGGER.log(Level.WARNING, String.format("Exception while compiling pattern :: %s", regex), pse);
					return false;
				}
				// Pattern.compile either returns a pattern or throws, so reaching this line always
				// yields true.
				return pattern!=null;
			}
		},
		Alphabet(1,"[a-zA-Z]+"),
		AlphaNumeric(2, "[a-zA-Z0-9]+"),
		Integer(3, "[0-9]+"),
		/**
		 * (?i) makes the match case-insensitive. BooleanList below also ignores case but allows no
		 * spaces around commas. IntegerList accepts spaces, as in "1 , 2".
		 */
		Boolean(4, "^(?i)(true|false)$"),
		IntegerList(5, "^\\d+(\\s*,\\s*\\d+)*$"),
		BooleanList(6, "^(?i)(?:true|false)(?:,(?:true|false))*$"),
		AlphaNumericList(7, "^([a-zA-Z0-9]+)(,[a-zA-Z0-9]+)*$"),
		Url(8, "^https?:\\/\\/(www\\.)?[-a-zA-Z0-9@:%._\\+~#=]{1,256}\\.[a-zA-Z0-9]{2,63}\\b([-a-zA-Z0-9()@:%_\\+.~#?&//=]*)$"),
		/**
		 * Labels are 1 to 63 characters and may not start or end with a hyphen, and the last label
		 * is 2 to 63 letters. "a-b.cd" passes; "-a.cd" and "a.c" fail.
		 */
		Domain(9, "^((?!-)[A-Za-z0-9-]{1,63}(?<!-)\\.)+[A-Za-z]{2,63}$"),
		/**
		 * Like Domain but lower case only, with exactly two labels per entry, entries joined by |.
		 * "a.bc|d.ef" passes; "x.a.bc" fails.
		 */
		PipeSeparatedDomains(10, "^((?!\\-)[a-z0-9\\-]{1,63}(?<!\\-)\\.[a-z]{2,63})(\\|((?!\\-)[a-z0-9\\-]{1,63}(?<!\\-)\\.[a-z]{2,63}))*$"),
		/**
		 * The third argument sets the default value. An input equal to it is accepted as a whole,
		 * and the stored pattern is never consulted because matches is overridden.
		 */
		PipeSeparatedIPsOrDefault(11,"",".*"){
			@Override
			public boolean matches(String ips){
				if(!IAMUtil.isValid(ips)){
					return false;
				}
				if(getDefaultValue().equals(ips)){
					return true;
				}
				return Arrays.stream(ips.split("\\|")).allMatch(ip->{
					try
					{
						String[] adminIPRange=ip.split("-");
						if(adminIPRange.length>2){
							AccountsConstants.LOGGER.log(Level.WARNING,"Invalid IP range: {0}",ip);
							return false;
						}
						if(adminIPRange.length==1){
							if(ip.contains("/")){//CIDR
								String[] cidr=ip.split("/");
								InetAddress address=InetAddresses.forString(cidr[0]);
								int prefixLength=IAMUtil.getInt(cidr[1]);
								if (prefixLength < 0 || prefixLength > (address instanceof Inet4Address ? 32 : 128)) {
									AccountsConstants.LOGGER.log(Level.WARNING,"Invalid CIDR prefix length {0} for the IP {1}",new Object[]{prefixLength,address.toString()});
									return false;
								}
							}
							else{
								// InetAddresses.forString throws IllegalArgumentException for text
								// that is not a literal IP, and the catch below turns that into
								// false. It never returns null, so a parse that succeeds returns
								// true.
								return InetAddresses.forString(ip)!=null; //if it throws exception, it is not a valid IP
							}
							return true; //the IP or CIDR block is valid
						}
						// A range needs both ends in the same address family: both must parse to
						// the same InetAddress subclass.
						Class<? extends InetAddress> startAddrClass = InetAddresses.forString(adminIPRange[0]).getClass();
						if(!startAddrClass.isInstance(InetAddresses.forString(adminIPRange[1]))){
							AccountsConstants.LOGGER.log(Level.WARNING,"IP version mismatch in range: {0}",ip);
							return false;
						}
						return true;
					}
					catch (Exception e){
						AccountsConstants.LOGGER.log(Level.WARNING,new StringBuilder().append("Exception while validating IP :: ").append(ip).toString(),e);
						return false;
					}
				});
			}
		}
		;
		private int ordinal;
		private Pattern regex;
		private String defaultValue;
		/**
		 * Patterns are compiled once per constant when the enum initialises. A malformed pattern
		 * here would therefore fail class initialisation, not a later call.
		 */
		private DataType(int id, String regex) {
			this(id, regex, null);
		}
		private DataType(int id, String regex, String defaultValue) {
			this.ordinal = id;
			this.regex = Pattern.compile(regex);
			this.defaultValue = defaultValue;
		}
		/**
		 * Whole-input match; input must not be null.
		 */
		public boolean matches(String input) {
			return this.regex.matcher(input).matches();
		}
		public int getId() {
			return this.ordinal;
		}
		public String getDefaultValue() {
			return this.defaultValue;
		}
	}

	public enum ClientPortalAddEmailAction{
		SECONDARY(0),
		PRIMARY(1),
		PRIMARY_AND_DELETE_OLD_PRIMARY(2)
		;

		private int action;

		private ClientPortalAddEmailAction(int action){
			this.action = action;
		}

		public int getAction(){
			return this.action;
		}

		/**
		 * Unknown action numbers give null.
		 */
		public static ClientPortalAddEmailAction valueOfInt(int action){
			for(ClientPortalAddEmailAction clientPortalAddEmailAction : ClientPortalAddEmailAction.values())
			{
				if(clientPortalAddEmailAction.action == action){
					return clientPortalAddEmailAction;
				}
			}
			return null;
		}
	}
	public enum UXAttribute {
		FAV_APPS,
		PIN_SWITCHER_BAR,
		OTHER_APPS;
		/**
		 * Returns name(), the same text the default Enum.toString gives, keeping the string form
		 * tied to the constant name.
		 */
		@Override
		public String toString(){
			return this.name();
		}
	}

	public static enum TokenStatus {
		NONE(0),
		PRIMARY_IDLE_REAUTH(1),
		SIM_CHANGED_REAUTH(2);

		TokenStatus(int value){
			this.value = value;
		}
		private int value;

		public int getValue(){
			return this.value;
		}
	}
}
