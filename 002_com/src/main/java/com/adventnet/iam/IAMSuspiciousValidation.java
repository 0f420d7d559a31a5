/*
 * Decides whether a signed-in session looks suspicious and how to respond. Each enum constant
 * pairs a bit index in an org policy's suspicious-attribute mask with a sign-out audit operation.
 * isLogoutEnabled checks a global comma-separated config list first, then the user's org policy
 * mask. isReloginEnabled returns false except for the user-agent constant. isUserAgentMismatch
 * compares two user-agent strings on the configured fields only.
 */
package com.adventnet.iam;

import com.adventnet.iam.security.UserAgent;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsUtil;

import java.util.BitSet;
import java.util.List;
import java.util.logging.Logger;

public class IAMSuspiciousValidation {

	static final Logger LOGGER =  Logger.getLogger(IAMSuspiciousValidation.class.getName());

	/**
	 * Each constant's val is the bit index read from the org policy's suspicious-attribute mask.
	 */
	public enum SuspiciousAttributes{
		//Dont provide the relogin option for client portal user
		USER_AGENT(0,AccountsConstants.AuditOperation.SIGN_OUT_USERAGENT_MISMATCH) {

			@Override
			public boolean isReloginEnabled(User user) throws IAMException {
				// Client portal users get no relogin unless enable.relogin.clientuser is on; the
				// org policy is not consulted for them.
				if(!AccountsConfiguration.getConfigurationTyped("enable.relogin.clientuser", false) && user.isClientPortalUser()) {
					return false;//return false without any further checks for clientportal user irrespective of org config
				}
				else if(IAMSuspiciousValidation.isZohoTestUser(user.getContactEmail())) {
					return false;
				}
				else if(AccountsConfiguration.getConfigurationTyped("enable.useragent.relogin", false)) {
					return true;
				}
				
				OrgPolicy orgPolicy = null;
				String clientZAID = user.isClientPortalUser() ? user.getZaid() : null;
				// clientZAID is non-null only for portal users, so the policy lookup goes through
				// the client's org; relogin needs an org user whose policy exists and enables it.
				return user.isOrgUser() && (orgPolicy = IAMProxy._getIAMInstance().getOrgAPI(clientZAID).getOrgPolicy(user.getZOID())) != null && orgPolicy.isReloginEnabledOnUserAgentMismatch();
			}

		},
		IP_LOCATION(1,AccountsConstants.AuditOperation.SIGN_OUT_IP_LOCATION_MISMATCH);

		private int val;
		private AccountsConstants.AuditOperation signoutAudit;

		private SuspiciousAttributes(int val , AccountsConstants.AuditOperation signoutAudit) {
			this.val = val;
			this.signoutAudit = signoutAudit;
		}

		public int getValue() {
			return this.val;
		}

		public AccountsConstants.AuditOperation getSignoutAuditOperation() {
			return this.signoutAudit;
		}

		/**
		 * The lowercase form, such as "ip_location", is the key matched against the logout config
		 * list.
		 */
		public String getName() {
			return name().toLowerCase();
		}

		public boolean isReloginEnabled(User user) throws IAMException {
			return false;
		}

		public boolean isLogoutEnabled(User user) throws IAMException {
			if(AccountsConfiguration.SUSPICIOUS_ATTRIBUTES_FOR_LOGOUT.checkCommaSpearatedList(this.getName(), false)) {
				return true;
			}

			//Check the suspicious attributes configured in the policy of the user's org
			String clientZAID = user.isClientPortalUser() ? user.getZaid() : null;
			OrgPolicy policy = user.isOrgUser() ? IAMProxy._getIAMInstance().getOrgAPI(clientZAID).getOrgPolicy(user.getZOID()) : null;
			// A mask of zero or less skips the bit test, so the attribute is not enabled for
			// logout.
			if (policy != null && policy.getSuspiciousAttributes() > 0) {		        
	        	BitSet b = AccountsUtil.toBitSet(policy.getSuspiciousAttributes());
	        	return b.get(this.getValue());
			}
			return false;
		}
	}


	/**
	 * Returns true only for a valid email whose domain appears in the verification-excluded domain
	 * list.
	 */
	public static boolean isZohoTestUser(String emailid) {
		if(IAMUtil.isValidEmailId(emailid)) {
			String domain = IAMUtil.getDomainFromEmail(emailid);
			return AccountsConfiguration.VERIFICATION_EXCLUDED_DOMAINS.checkCommaSpearatedList(domain, false);
		}
		return false;
	}

	public static boolean isUserAgentMismatch(String currentUserAgentStr,String signinUserAgentStr)throws IAMException{
		// Gives false when either string is invalid, validation is disabled (it is on by default),
		// or the strings are identical; only differing strings are parsed.
		if(IAMUtil.isValid(currentUserAgentStr) && IAMUtil.isValid(signinUserAgentStr) && AccountsConfiguration.getConfigurationTyped("enable.useragent.validation", true) && !currentUserAgentStr.equals(signinUserAgentStr)) {
			UserAgent userAgent1 = new UserAgent(currentUserAgentStr);
			UserAgent userAgent2 = new UserAgent(signinUserAgentStr);
			List<String> paramsToCheck = AccountsConfiguration.ALLOWED_REAUTH_USERAGENT_FIELDS.getPartitionedValueAsList();
			// With no fields configured, differing strings never count as a mismatch.
			if(paramsToCheck != null && !paramsToCheck.isEmpty()) {
				for(String param :paramsToCheck) {
					boolean equals = true;
					// Unrecognised field names leave equals true and are ignored. The first
					// differing field returns true: with "osname,browsername", the same OS but a
					// different browser gives a mismatch.
					switch(param.toLowerCase()) {
						case("devicetype"):
							equals = userAgent1.getDeviceType().equals(userAgent2.getDeviceType());
						break;
						case("devicename"):
							equals = userAgent1.getDeviceName().equals(userAgent2.getDeviceName());
						break;
						case("browsername"):
							equals = userAgent1.getBrowserName().equals(userAgent2.getBrowserName());
						break;
						case("osname"):
							equals = userAgent1.getOsName().equals(userAgent2.getOsName());
						break;
						case("browsermajorversion"):
							equals = userAgent1.getBrowserMajorVersion() == userAgent2.getBrowserMajorVersion();
						break;
						case("browserminorversion"):
							equals = userAgent1.getBrowserMinorVersion() == userAgent2.getBrowserMinorVersion();
						break;
					}
					if(!equals) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
