/*
 * Decides, per session check such as user agent, IP location, idle timeout, token status or
 * session validity, whether a mismatch should log the user out, ask for re-login, or be skipped.
 * The enum combines configuration lists with the user's org policy to give each attribute its
 * logout and relogin flags. arrange then orders the attributes so the strongest actions come
 * first. Static helpers cover monitoring accounts, user-agent comparison (a legacy string form and
 * a newer IAMUserAgent form), the session-expiry popup and idle-time checks.
 */
package com.adventnet.iam;

import com.adventnet.iam.security.SecurityFilterProperties;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.adventnet.iam.security.UserAgent;
import com.zoho.accounts.AccountsAuditConstants;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsUtil;
import com.zoho.accounts.DynamicList;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class IAMSessionValidation {

	static final Logger LOGGER = Logger.getLogger(IAMSessionValidation.class.getName());
	
	/**
	 * Positions read with DynamicList.get in arrange, matching the order attribute, logout flag
	 * and relogin flag are passed to the DynamicList constructor.
	 */
	public static final int ATTRIBUTE = 0;
	public static final int LOGOUT_ENABLED = 1;
	public static final int RELOGIN_ENABLED = 2;
	public static final String USERAGENT_V1_KEY = "useragent_v1";
	
	public enum SessionValidationAttributes {
		/**
		 * Arguments run audit operation, priority, bit position, then on-thread default, so
		 * USER_AGENT has priority 2 and policy bit 3.
		 */
		USER_AGENT(AccountsConstants.AuditOperation.SIGN_OUT_USERAGENT_MISMATCH,2,3,false) {
			
			@Override
			public boolean isReloginEnabled(User user) throws IAMException {
				// Client portal users are excluded unless enable.relogin.clientuser is set, and
				// addresses in the verification-excluded domains never get relogin.
				if ((!AccountsConfiguration.getConfigurationTyped("enable.relogin.clientuser", false) && user.isClientPortalUser()) || isZohoTestUser(user.getContactEmail())) {
					return false;
				}
				if (AccountsConfiguration.getConfigurationTyped("enable.useragent.relogin", false))
				{
					return true;
				}
				OrgPolicy orgPolicy = null;
				// Falls through to the org policy only for org users; a null policy means no
				// relogin.
				return user.isOrgUser() && (orgPolicy = IAMProxy._getIAMInstance().getOrgAPI().getOrgPolicy(user.getZOID())) != null && orgPolicy.isReloginEnabledOnUserAgentMismatch();
			}
			
			@Override
			public boolean isLogoutEnabled(User user) throws IAMException{
				//User Agent Validation disabled for Zoho Test User
				return !isZohoTestUser(user.getContactEmail()) && super.isLogoutEnabled(user);
			}
		},
		IP_LOCATION(AccountsConstants.AuditOperation.SIGN_OUT_IP_LOCATION_MISMATCH,0,1,false) ,
		IDLE_TIMEOUT(AccountsConstants.AuditOperation.SIGN_OUT_IDLE_TIMEOUT,1,2,false)		,	
		TOKEN_STATUS(AccountsConstants.AuditOperation.TOKEN_STATUS_BASED_REAUTH,3,4,false){
			@Override
			public boolean isReloginEnabled(User user) throws IAMException {
				// getName lowercases the constant, so the key read here is
				// token_status.enable.relogin, default false.
				return AccountsConfiguration.getConfigurationTyped(getName()+".enable.relogin", false);
			}
			@Override
			public IAMException.IAMErrorCode getReloginErrorCode(int tokenStatus) {
				// Token statuses that call for re-authentication get their own codes T110 and
				// T111; any other status falls back to the shared T104.
				if(tokenStatus == AccountsConstants.TokenStatus.PRIMARY_IDLE_REAUTH.getValue() ) {
					return IAMException.IAMErrorCode.T110;
				}else if (tokenStatus == AccountsConstants.TokenStatus.SIM_CHANGED_REAUTH.getValue() ) {
					return IAMException.IAMErrorCode.T111;
				}else {
					return super.getReloginErrorCode(tokenStatus);
				}
			}
			},
		
		SESSION_VALIDITY(AccountsConstants.AuditOperation.SIGN_OUT_SCHEDULER,4,5,false),
		/**
		 * The only constant whose on-thread validation is enabled when no configuration overrides
		 * it.
		 */
		SWITCH_USER_SESSION_VALIDITY(AccountsConstants.AuditOperation.SIGN_OUT_SWITCHUSER_SESSION_EXPIRED,5,6,true);
		
		
		private int bitPosition;
		private AccountsConstants.AuditOperation signoutAudit;
		private int priority;
		private boolean onThreadEnableByDefault;
		
		/**
		 * Static, so every constant returns the same logout code unless a constant overrides the
		 * getter, as TOKEN_STATUS does for relogin.
		 */
		private static IAMException.IAMErrorCode logoutErrorCode = IAMException.IAMErrorCode.T101;
		private static IAMException.IAMErrorCode reloginErrorCode = IAMException.IAMErrorCode.T104;
		
		
		
		private SessionValidationAttributes(AccountsConstants.AuditOperation signoutAudit ,int priority,int bitPosition, boolean onThreadEnableByDefault) {
			this.bitPosition = bitPosition;
			this.signoutAudit = signoutAudit;
			this.priority = priority;
			this.onThreadEnableByDefault = onThreadEnableByDefault;
		}
		
		public int getPriority() {
			return priority;
		}
		
		public IAMException.IAMErrorCode getLogoutErrorCode() {
			return logoutErrorCode;
		}
		public IAMException.IAMErrorCode getReloginErrorCode(int tokenStatus) {
			return reloginErrorCode;
		}
		public boolean onThreadEnabled() {
			// Reads <lowercased name>.onthread.validation.enabled, defaulting to the constant's
			// own flag.
			return AccountsConfiguration.getConfigurationTyped(this.getName()+".onthread.validation.enabled",onThreadEnableByDefault);
		}
		
		
		/**
		 * Evaluates isLogoutEnabled then isReloginEnabled for each attribute, so policy lookups
		 * and any IAMException happen before sorting.
		 */
		public static List<DynamicList> arrange(User user,List<SessionValidationAttributes> list) throws IAMException{
			List<DynamicList> attributes = new ArrayList<DynamicList> ();
			for(SessionValidationAttributes attribute : list) {
				boolean logoutEnabled = attribute.isLogoutEnabled(user);
				boolean reloginEnabled = attribute.isReloginEnabled(user);
				attributes.add(new DynamicList(attribute,logoutEnabled,reloginEnabled));
			}
			// Ranks entries by category, descending: both flags 3, logout only 2, relogin only 1,
			// neither 0; ties go to higher priority first. With IP_LOCATION (priority 0) and
			// IDLE_TIMEOUT (priority 1) both logout-only, IDLE_TIMEOUT comes first.
			attributes.sort((x,y) -> {
				int categoryX = ((boolean)x.get(LOGOUT_ENABLED) && (boolean) x.get(RELOGIN_ENABLED)) ?3 : ((boolean)x.get(LOGOUT_ENABLED)) ? 2 : ((boolean) x.get(RELOGIN_ENABLED)) ? 1:0;
				int categoryY = ((boolean)y.get(LOGOUT_ENABLED) && (boolean) y.get(RELOGIN_ENABLED)) ?3 : ((boolean)y.get(LOGOUT_ENABLED)) ? 2 : ((boolean) y.get(RELOGIN_ENABLED)) ? 1:0;
				if(categoryX != categoryY) {
					return  Integer.compare(categoryY, categoryX);
				}else {
					return Integer.compare(((SessionValidationAttributes)y.get(ATTRIBUTE)).getPriority(), ((SessionValidationAttributes) x.get(ATTRIBUTE)).getPriority());
				}
			});
			return attributes;
		}
		public AccountsConstants.AuditOperation getSignoutAuditOperation() {
			return signoutAudit;
		}
		public String getName() {
			return this.name().toLowerCase();
		}
		public boolean isReloginEnabled(User user) throws IAMException{
			return false;
		}
		public boolean isLogoutEnabled(User user) throws IAMException{
			// A name listed in the suspicious-attributes configuration enables logout for every
			// user, bypassing the org policy.
			if(AccountsConfiguration.SUSPICIOUS_ATTRIBUTES_FOR_LOGOUT.checkCommaSpearatedList(this.getName(), false)) {
				return true;
			}
			OrgPolicy policy = getOrgPolicy(user);
			if (policy != null && policy.getSuspiciousAttributes() > 0) {
	            // Only a positive policy value is checked; this attribute's bitPosition selects
	            // its flag from the resulting BitSet.
	            BitSet b = AccountsUtil.toBitSet(policy.getSuspiciousAttributes());
	            return b.get(this.bitPosition);
	        }
	        return false;
		}
	}

	private static OrgPolicy getOrgPolicy(User user) throws IAMException {
		if (user != null && user.isOrgUser()) {
			// Client portal users pass their own zaid to getOrgAPI; other org users pass null.
			String clientZAID = user.isClientPortalUser() ? user.getZaid():null;
            return IAMProxy._getIAMInstance().getOrgAPI(clientZAID).getOrgPolicy(user.getZOID());
        }
	    return null;
	}
	public static boolean isSessionExpiryPopupEnabled(User user) {
		// The global property enables the popup for any non-null user; otherwise the org policy
		// decides, and lookup failures are logged and treated as disabled.
		if(user != null &&  "true".equals(IAMProxy.getProperty("session.expiry.popup.enabled", "false"))) {
			return true;
		}
		try {

			OrgPolicy orgPolicy = getOrgPolicy(user);
			return orgPolicy != null && orgPolicy.isSessionExpiryPopupEnabled();
		}catch (Exception e) {
			LOGGER.log(Level.WARNING,"Exception Occured while fetching Org Policy");
			return false;
		}
		
	}
	
	/**
	 * Without relogin, a check is skipped when logout is off or when the request isn't IS_SERVER
	 * and on-thread validation is off. For example, logout on, relogin off, a non-server request
	 * and on-thread off means skip. With relogin on, only the monitoring rule can skip.
	 */
	public static boolean doSkipValidation(Session ticket,AccountsAuditConstants.AuditRequestType requestType,SessionValidationAttributes attribute,boolean logoutEnabled,boolean reloginEnabled) {
		if(!reloginEnabled && (!logoutEnabled || ( requestType != AccountsAuditConstants.AuditRequestType.IS_SERVER && !attribute.onThreadEnabled()))){
			return true;
		}
		// Monitoring accounts skip every attribute except those named in the monitoring-enabled
		// validations list.
		if(isMonitoringAccount(ticket.getZuid(),ticket.getAuditDigest()) && !AccountsConfiguration.MONITORING_ACCOUNT_ENABLED_VALIDATIONS.checkCommaSpearatedList(attribute.getName(), false)) {
			return true;
		}
		return false;
	}
	
	
	public static boolean isZohoTestUser(String emailid) {
		// Invalid email ids are never treated as test users; valid ones match by domain only.
		if(IAMUtil.isValidEmailId(emailid)) {
			String domain =IAMUtil.getDomainFromEmail(emailid);
			return AccountsConfiguration.VERIFICATION_EXCLUDED_DOMAINS.checkCommaSpearatedList(domain, false);
		}
		return false;
	}

	public static boolean isMonitoringAccount(String ZID,String token) {
		// Matches on either the account id or the session's audit digest, each against its own
		// configured list.
		return AccountsConfiguration.MONITORING_ACCOUNT_ZID_PATTERN.checkCommaSpearatedList(ZID, false) || AccountsConfiguration.MONITOR_TICKETS_PATTERN.checkCommaSpearatedList(token, false);
	}

	@Deprecated
	public static boolean isUserAgentMismatch(String currentUserAgentStr,String signinUserAgentStr) {
		// Missing user-agent strings, or the enable.useragent.validation switch turned off, mean
		// no mismatch is reported.
		if (!IAMUtil.isValid(currentUserAgentStr) || !IAMUtil.isValid(signinUserAgentStr) || !AccountsConfiguration.getConfigurationTyped("enable.useragent.validation", true)) {
			return false;
		}
		// Identical strings skip parsing entirely; only differing strings are parsed and compared
		// field by field.
		if (!currentUserAgentStr.equals(signinUserAgentStr)) {
			UserAgent userAgent1 = new UserAgent((SecurityRequestWrapper) null, currentUserAgentStr);
			UserAgent userAgent2 = new UserAgent((SecurityRequestWrapper) null, signinUserAgentStr);
			List<String> paramsToCheck = AccountsConfiguration.ALLOWED_REAUTH_USERAGENT_FIELDS.getPartitionedValueAsList();
			if (paramsToCheck == null || paramsToCheck.isEmpty()) {
				return false;
			}
			for (String param : paramsToCheck) {
				boolean equals = true;
				// Unrecognised field names fall to default and leave equals true, so they never
				// cause a mismatch; the first differing listed field returns true at once.
				switch (param.toLowerCase()) {
					case "devicetype":
						equals = userAgent1.getDeviceType().equals(userAgent2.getDeviceType());
						break;
					case "devicename":
						equals = userAgent1.getDeviceName().equals(userAgent2.getDeviceName());
						break;
					case "browsername":
						equals = userAgent1.getBrowserName().equals(userAgent2.getBrowserName());
						break;
					case "osname":
						equals = userAgent1.getOsName().equals(userAgent2.getOsName());
						break;
					case "browsermajorversion":
						equals = userAgent1.getBrowserMajorVersion() == userAgent2.getBrowserMajorVersion();
						break;
					case "browserminorversion":
						equals = userAgent1.getBrowserMinorVersion() == userAgent2.getBrowserMinorVersion();
						break;
					case "osmajorversion":
						equals = userAgent1.getOsMajorVersion() == userAgent2.getOsMajorVersion();
						break;
					case "osminorversion":
						equals = userAgent1.getOsMinorVersion() == userAgent2.getOsMinorVersion();
						break;
					default:
						break;
				}
				if (!equals) {
					return true;
				}
			}
		}
		return false;

	}

	public static boolean isUserAgentMismatch(IAMUserAgent currentUserAgent, IAMUserAgent signinUserAgent) {
		if (!IAMUtil.isValid(currentUserAgent) || !IAMUtil.isValid(signinUserAgent) || !AccountsConfiguration.getConfigurationTyped("enable.useragent.validation", true)) {
			return false;
		}
		List<String> paramsToCheck = AccountsConfiguration.ALLOWED_REAUTH_USERAGENT_V1_FIELDS.getPartitionedValueAsList();
		if(IAMUtil.isValidCollection(paramsToCheck)) {
			// A mismatch is reported when compareUserAgentFields returns false for the configured
			// V1 field list; an empty or invalid list reports none.
			return !signinUserAgent.compareUserAgentFields(currentUserAgent,paramsToCheck);
		}
		return false;
	}

	public static boolean isUserAgentMismatch(Session ticket,IAMUserAgent currentUserAgent) {
		if(ticket == null || currentUserAgent == null){
			return false;
		}
		// Sessions that stored a V1 user agent use the structured comparison; older sessions fall
		// back to the deprecated string comparison.
		return ticket.getUserAgentV1() != null ? isUserAgentMismatch(currentUserAgent,ticket.getUserAgentV1()) : isUserAgentMismatch(currentUserAgent.getUserAgent(),ticket.getUserAgent());
	}

	public static boolean isUserAgentMismatchV1Enabled(){
		// Requires the config flag, a current request with filter properties, client-hint
		// detection and ENABLE_USERAGENT_V1 together; a missing request yields false.
		if(AccountsConfiguration.getConfigurationTyped("browser.context.populated.websessions",false)) {
			HttpServletRequest request = IAMUtil.getCurrentRequest();
			SecurityFilterProperties wafFilterProps = request != null ? SecurityFilterProperties.getInstance(request) : null;
			if (wafFilterProps != null) {
				boolean isClientHintsDetectionEnabled = wafFilterProps.isClientHintDetectionEnabled();
				return isClientHintsDetectionEnabled && AccountsConfiguration.ENABLE_USERAGENT_V1.toBooleanValue();
			}
		}
		return false;
	}
	public static boolean isSessionIdle(int idleTimeoutMinutes, long currentTime, long lastAccessedTime) {
		// With a 30-minute timeout and last access at 1,000,000 ms, the session is idle once
		// current time passes 2,800,000 ms. A timeout or last-access time of zero or below never
		// counts as idle.
		return idleTimeoutMinutes > 0 && lastAccessedTime > 0 && lastAccessedTime + TimeUnit.MINUTES.toMillis(idleTimeoutMinutes) < currentTime;
	}
}
