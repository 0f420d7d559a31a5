/*
 * Answers authentication checks for an agent straight from a shared memcache, never from the
 * primary store, and raises AGENT_CACHE_MISS_404 whenever the cache cannot settle the answer, so
 * the caller can fall back. Most ticket checks follow the same two steps: first confirm that an
 * entry built from the request inputs sits in the set stored under the token's keys-list key, then
 * load the cached value object under a separate key. Loaded tickets are passed through
 * checkAccessAndGetTicket, which checks the service, IP and account state and fills in role names.
 * Password checks compare SHA-512 hex hashes with cached hashes, and successes and usage are
 * queued for audit through AgentAuditUpdater.
 */
package com.zoho.accounts.cache.api;

import com.adventnet.iam.AuthAPIAgentCache;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.OrgPolicy;
import com.adventnet.iam.PasswordManager;
import com.adventnet.iam.Service;
import com.adventnet.iam.Ticket;
import com.adventnet.iam.User;
import com.adventnet.iam.UserAccount;
import com.adventnet.iam.VO;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsProto.Account.User.AuthToken;
import com.zoho.accounts.AccountsUtil;
import com.zoho.accounts.cache.AgentAuditUpdater;
import com.zoho.accounts.cache.MemCacheConstants;
import com.zoho.accounts.cache.MemCacheKey;
import com.zoho.accounts.cache.MemCacheUtil;
import com.zoho.resource.CodecUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds no instance state, so one instance can serve concurrent calls; the only shared field is
 * the static audit interval.
 */
public class AuthAPIAgentCacheImpl implements AuthAPIAgentCache {
	private static final Logger LOGGER = Logger.getLogger(AuthAPIAgentCacheImpl.class.getName());

	/**
	 * Minimum gap between two queued ISC usage-time updates for one token: 30 * 60 * 1000 =
	 * 1,800,000 ms, which is 30 minutes.
	 */
	private static int authISCUsageAuditIntervalTimeInMS = 30 * 60 * 1000;

	@Override
	public long getZUID(String ticket) throws IAMException {
		// Returns -1 both for an invalid ticket string and for a ticket with no user, so callers
		// cannot tell these two cases apart.
		if (IAMUtil.isValid(ticket)) {
			User user = IAMProxy.getInstance().getUserAPI().getTicketUser(ticket);
			return user != null ? user.getZUID() : -1;
		}
		return -1;
	}

	@Override
	public Ticket validate(String ticket, String serviceName, String domain, String ipaddress, String userAgent, boolean isClientUser, String zaid) throws IAMException {
		if (!IAMUtil.isValid(ticket)) {
			throw new IAMException("INVALID_TICKET");
		}
		// Swaps the raw ticket for its paired stored value, and every cache key below is built
		// from that value, not from the raw input.
		ticket = AccountsUtil.getTokenPairDBValue(ticket);

		String entry = MemCacheConstants.getTicketEntry(ticket, domain, serviceName);
		MemCacheKey keysListKey = MemCacheConstants.getTicketKeysListKey(ticket);

		// Set membership is checked before the value is loaded, so the cached ticket counts only
		// for the exact domain and service pair recorded in the entry.
		if (MemCacheUtil.isInSet(MemCacheConstants.TICKET, keysListKey, entry)) {
			MemCacheKey key = MemCacheConstants.getTicketVOKey(ticket);
			VO vo = MemCacheUtil.getVOForAgentCache(MemCacheConstants.TICKET, key);
			if (vo == null) {
				return null;
			}
			// Only a ticket that passes the access checks, IP check included, is queued for audit
			// and returned.
			Ticket tktObj = checkAccessAndGetTicket((Ticket) vo, serviceName, ipaddress, true);
			AgentAuditUpdater.enqUserTicketValidate(tktObj, domain, serviceName, ipaddress, userAgent);
			return tktObj;
		}
		throw new IAMException("AGENT_CACHE_MISS_404");
	}

	/**
	 * Checks in this order: service exists, IP allowed (only when ipRestriction is true), account
	 * enabled for that service, unconfirmed-user expiry. It then writes the resolved role string
	 * into the passed ticket and returns that same object.
	 */
	private Ticket checkAccessAndGetTicket(Ticket ticket, String serviceName, String ipAddress, boolean ipRestriction) throws IAMException {
		Service service = IAMProxy.getInstance().getServiceAPI().getService(serviceName);
		if (service == null) {
			throw new IAMException("SERVICE_NOT_CONFIGURED");
		}
		if (ipRestriction && !IAMUtil.isIPAllowed(ticket, ipAddress)) {
			throw new IAMException("IP_NOT_ALLOWED");
		}
		UserAccount ua = IAMProxy.getInstance().getUserAPI().getAccount(ticket.getZUID(), service.getServiceId());
		if (!ua.isEnabled()) {
			throw new IAMException("ACCOUNT_NOT_ACTIVE");
		}
		if (!ticket.isConfirmed()) {
			// An expiry of -1 means an unconfirmed ticket never expires here, and an expired one
			// is reported as a cache miss rather than as an access error.
			if (ticket.getUnconfirmedUserExpiryTime() != -1 && ticket.getUnconfirmedUserExpiryTime() < System.currentTimeMillis()) {
				throw new IAMException("AGENT_CACHE_MISS_404");
			}
		}

		String rolestr = IAMProxy.getInstance().getServiceAPI().getRoleNames(ua.getRoleIds());
		if (ticket.isOrgAdmin()) {
			// Appends OrgAdmin to the role list with a ';' separator, for example "Admin;Editor"
			// becomes "Admin;Editor;OrgAdmin", while null or empty roles become just "OrgAdmin".
			rolestr = (rolestr == null || rolestr.isEmpty() ? "" : rolestr + ";") + "OrgAdmin";
		}
		ticket.setRoles(rolestr);
		return ticket;
	}

	@Override
	public boolean isValidTicket(String ticket, String serviceName) throws IAMException {
		User user = getUserFromCache(ticket, serviceName);
		return user != null;
	}

	/**
	 * Uses a key-entry pair that differs from validate's (no domain, and getTicketKey instead of
	 * getTicketVOKey) and casts the cached value to User without any access checks.
	 */
	private User getUserFromCache(String ticket, String serviceName) throws IAMException {
		if (!IAMUtil.isValid(ticket)) {
			return null;
		}
		ticket =  AccountsUtil.getTokenPairDBValue(ticket);

		String entry = MemCacheConstants.getTicketEntry(ticket, serviceName);
		MemCacheKey keysListKey = MemCacheConstants.getTicketKeysListKey(ticket);

		if (MemCacheUtil.isInSet(MemCacheConstants.TICKET, keysListKey, entry)) {
			MemCacheKey key = MemCacheConstants.getTicketKey(ticket);
			VO vo = MemCacheUtil.getVOForAgentCache(MemCacheConstants.TICKET, key);
			return (User) vo;
		}
		throw new IAMException("AGENT_CACHE_MISS_404");
	}

	@Override
	public Ticket validateISC(String iscTicket, long zuid, String serviceName, String ipaddress) throws IAMException {
		// The overload chain fills defaults: the scope becomes the service name, internal becomes
		// true, and userAgent becomes null.
		return validateISC(iscTicket, zuid, serviceName, serviceName, ipaddress);
	}

	@Override
	public Ticket validateISC(String iscTicket, long zuid, String serviceName, String iscScope, String ipaddress) throws IAMException {
		return validateISC(iscTicket, zuid, serviceName, iscScope, true, ipaddress);
	}

	@Override
	public Ticket validateISC(String iscTicket, long zuid, String serviceName, String iscScope, boolean internal, String ipaddress) throws IAMException {
		return validateISC(iscTicket, zuid, serviceName, iscScope, internal, ipaddress, null);
	}

	@Override
	public Ticket validateISC(String iscTicket, long zuid, String serviceName, String iscScope, boolean internal, String ipaddress, String userAgent) throws IAMException {
		if (!IAMUtil.isValid(iscTicket)) {
			throw new IAMException("INVALID_TICKET");
		}
		String entry = MemCacheConstants.getTicketEntry(iscTicket, zuid, serviceName, iscScope, internal);
		MemCacheKey keysListKey = MemCacheConstants.getISCTicketKeysListKey(iscTicket);

		if (MemCacheUtil.isInSet(MemCacheConstants.TICKET, keysListKey, entry)) {
			MemCacheKey key = MemCacheConstants.getISCTicketKey(iscTicket);
			VO vo = MemCacheUtil.getVOForAgentCache(MemCacheConstants.TICKET, key);
			if (vo == null) {
				return null;
			}
			// The IP check is off for the shared access checks; for non-internal calls it runs
			// below, and only when ENABLE_AUTHTOKEN_IPCHECK is on.
			Ticket tktObj = checkAccessAndGetTicket((Ticket) vo, serviceName, ipaddress, false);
			if (!internal) {
				if (AccountsConfiguration.ENABLE_AUTHTOKEN_IPCHECK.toBooleanValue() && !IAMUtil.isIPAllowed(tktObj, ipaddress)) {
					throw new IAMException("IP_NOT_ALLOWED");
				}
				AgentAuditUpdater.enqAuthTokenValidate(tktObj, serviceName, ipaddress, userAgent, iscScope, internal);
			}

			long validatedTime = System.currentTimeMillis();
			String lastAccessedTimeStr = MemCacheUtil.get(MemCacheConstants.TICKET, MemCacheConstants.getISCTicketLastAccessedTimeKey(iscTicket));
			// A missing or null-marker last-access value gives -1, which makes the gap below
			// larger than the interval, so the first validation always queues a usage update.
			long tokenLastAccessedTime = lastAccessedTimeStr != null && !MemCacheUtil.isNullValue(lastAccessedTimeStr) ? IAMUtil.getLong(lastAccessedTimeStr) : -1;
			// For example, a last access 10 minutes ago gives 600,000 ms, which is not above
			// 1,800,000, so nothing is queued; after 31 minutes an update is queued stamped with
			// validatedTime.
			if ((validatedTime - tokenLastAccessedTime) > authISCUsageAuditIntervalTimeInMS) {
				AgentAuditUpdater.enQUpdateAuthISCTicketUsageTime(iscTicket, serviceName, iscScope, internal, ipaddress, validatedTime, userAgent);
			}
			return tktObj;
		}
		throw new IAMException("AGENT_CACHE_MISS_404");
	}

	@Override
	public boolean isValidISCTicket(String iscTicket, long zuid, String iscScope) throws IAMException {
		return isValidISCTicket(iscTicket, zuid,iscScope,true);
	}

	@Override
	public boolean isValidISCTicket(String iscTicket, long zuid, String iscScope, boolean internal) throws IAMException {
		// A serviceId of -1 goes into the membership entry when the caller gives no service.
		return isValidISCTicket(iscTicket, zuid,iscScope,-1,internal);
	}
	
	@Override
	public boolean isValidISCTicket(String iscTicket, long zuid, String iscScope, int serviceId, boolean internal) throws IAMException {
		if (!IAMUtil.isValid(iscTicket)) {
			return false;
		}
		// This entry uses the numeric service id, while validateISC builds its entry from the
		// service name, so the two paths only match different cached entries.
		String entry = MemCacheConstants.getTicketEntry(iscTicket, zuid, serviceId, iscScope, internal);
		MemCacheKey keysListKey = MemCacheConstants.getISCTicketKeysListKey(iscTicket);

		if (MemCacheUtil.isInSet(MemCacheConstants.TICKET, keysListKey, entry)) {
			MemCacheKey key = MemCacheConstants.getISCTicketKey(iscTicket);
			VO vo = MemCacheUtil.getVOForAgentCache(MemCacheConstants.TICKET, key);
			return vo != null;
		}
		throw new IAMException("AGENT_CACHE_MISS_404");
	}

	@Override
	public boolean isUserAllowed(long toZUID, String operationName) throws IAMException {
		User u = IAMProxy.getInstance().getUserAPI().getUser(toZUID);
		return IAMUtil.checkOrgPolicy(u, operationName);
	}

	@Override
	public boolean isUserAllowed(String toEmailId, String operationName) throws IAMException {
		User u = IAMProxy.getInstance().getUserAPI().getUser(toEmailId);
		return IAMUtil.checkOrgPolicy(u, operationName);
	}

	@Override
	public String getTokenPairDBValue(String cookieValue) throws IAMException {
		MemCacheKey tpcvKey = MemCacheConstants.getTokenPairCookieValueKey(cookieValue);
		return MemCacheUtil.getStringForAgentCache(MemCacheConstants.TICKET,tpcvKey);
	}

	@Override
	public Ticket validateClientTokenAndGetTicket(String clientToken, String serviceName, String domain, String ipAddress, String zaid) throws IAMException {
		if (!IAMUtil.isValid(clientToken)) {
			throw new IAMException("INVALID_TICKET");
		}
		// The service must exist before the cache is consulted; an unknown service fails with
		// S101, not with a cache miss.
		Service service = IAMProxy.getInstance().getServiceAPI().getService(serviceName);
		if (service == null) {
			throw new IAMException("S101");
		}
		// The client token is not part of the entry; it only picks the keys-list key and the
		// ticket key.
		String entry = MemCacheConstants.getTicketEntry(serviceName, domain, ipAddress, zaid);
		MemCacheKey keysListKey = MemCacheConstants.getTicketKeysListKey(clientToken);

		if (MemCacheUtil.isInSet(MemCacheConstants.TICKET, keysListKey, entry)) {
			MemCacheKey key = MemCacheConstants.getClientTicketKey(clientToken);
			VO vo = MemCacheUtil.getVOForAgentCache(MemCacheConstants.TICKET, key);
			if (vo == null) {
				return null;
			}
			Ticket user = (Ticket) vo;
			if (!IAMUtil.isIPAllowed(user, ipAddress)) {
				throw new IAMException("T102");
			}
			return user;
		}
		throw new IAMException("AGENT_CACHE_MISS_404");
	}

	@Override
	public boolean authenticate(String emailId, String password, String serviceName, String ipAddress, String userAgent) throws IAMException {
		// When agent password checking is turned off, nothing is tried and the method falls
		// through to the cache-miss exception.
		if (AccountsUtil.isAgentPasswordVerificationEnabled()) {
			if (!IAMUtil.isValid(password)) {
				LOGGER.log(Level.FINE, "Password is null for emailID - {0}, serviceName - {1}", new Object[] { emailId, serviceName });
				return false;
			}
			User user = IAMProxy.getInstance().getUserAPI().getUser(emailId);
			if (user == null) {
				return false;
			}
			String passwordHash = null;
			try {
				// A hashing failure is logged and leaves passwordHash null, which also ends in a
				// cache miss and not in a false result.
				passwordHash = CodecUtil.sha512Hex(password);
			}
			catch (Exception e) {
				LOGGER.log(Level.WARNING, "@@@AuthAPIAgentCacheImpl - Exception while getting sha for email id {0}, exception - {1}", new Object[] { emailId, e });
			}
			if (passwordHash != null) {
				boolean authenticate = false;
				// The primary password is compared only when the user has no TFA and no org policy
				// demands app passwords; otherwise only app passwords can match.
				if (!IAMProxy.getInstance().getUserAPI().isTFAEnabled(user.getZUID())) {
					OrgPolicy orgPolicy;
					// The assignment inside the condition runs only for org users, and a null
					// policy lets the primary password be compared.
					if (!user.isOrgUser() || (orgPolicy = IAMProxy.getInstance().getOrgAPI().getOrgPolicy(user.getZOID())) == null || !orgPolicy.isMailClientPwdVerifyOnlyUsingAppPwd()) {
						MemCacheKey pwdHashKey = MemCacheConstants.getUserPasswordHashKey(user.getZUID());
						String pwdHashVal = (String) MemCacheUtil.get(MemCacheConstants.USER, pwdHashKey);
						if (passwordHash.equals(pwdHashVal)) {
							authenticate = true;
						}
					}
				}
				// App password hashes sit in a set, so any one of several app passwords can match
				// the hash.
				if (!authenticate) {
					MemCacheKey appPwdHashKey = MemCacheConstants.getUserAppPasswordHashKey(user.getZUID());
					if (MemCacheUtil.isInSet(MemCacheConstants.USER, appPwdHashKey, passwordHash)) {
						authenticate = true;
					}
				}
				if (authenticate) {
					// A matching password is still not enough: the exact email, IP, service and
					// user-agent combination must already be recorded for this user, or a cache
					// miss is raised.
					return isCachedForCurrentInput(user, emailId, passwordHash, serviceName, ipAddress, userAgent);
				}
			}
		}
		throw new IAMException("AGENT_CACHE_MISS_404");
	}

	/**
	 * Here the password parameter holds the SHA-512 hex hash, not the plain password, and that
	 * hash is what goes to the success audit.
	 */
	private static boolean isCachedForCurrentInput(User user, String emailId, String password, String serviceName, String ipAddress, String userAgent) throws IAMException {
		String groupOfInputs = MemCacheConstants.getTicketEntry(emailId, ipAddress, serviceName, userAgent);
		if (MemCacheUtil.isInSet(MemCacheConstants.USER, MemCacheConstants.getPwdVerifyInputsKey(user.getZUID()), groupOfInputs)) {
			PasswordManager.passwordVerifySuccessAudit(user, emailId, password, serviceName, ipAddress, userAgent);
			return true;
		}
		throw new IAMException("AGENT_CACHE_MISS_404");
	}

	@Override
	public boolean verifyCurrentUserPassword(String password, String serviceName) throws IAMException {
		User currentUser = IAMUtil.getCurrentUser();
		if (currentUser == null) {
			return false;
		}
		String passwordHash = null;
		try {
			passwordHash = CodecUtil.sha512Hex(password);
		}
		catch (Exception e) {
			LOGGER.log(Level.WARNING, "@@@AuthAPIAgentCacheImpl - Exception while getting sha", e);
		}
		// An unusable hash, for example after a hashing failure, becomes a cache miss, while a
		// mismatch with the cached hash returns false.
		if (IAMUtil.isValid(passwordHash)) {
			MemCacheKey pwdHashKey = MemCacheConstants.getUserPasswordHashKey(currentUser.getZUID());
			String pwdHashVal = MemCacheUtil.getStringForAgentCache(MemCacheConstants.USER, pwdHashKey);
			if (passwordHash.equals(pwdHashVal)) {
				return true;
			}
		}
		else {
			throw new IAMException("AGENT_CACHE_MISS_404");
		}
		return false;
	}

	@Override
	public Ticket validatePassword(String emailId, String password, String serviceName, String ipAddress, String userAgent) throws IAMException {
		// The full password check runs first, and this method only turns a failure into
		// AUTHENTICATION_FAILED.
		if (!PasswordManager.verifyPassword(emailId, password, serviceName, ipAddress, userAgent)) {
			throw new IAMException("AUTHENTICATION_FAILED");
		}
		User user = IAMProxy.getInstance().getUserAPI().getUser(emailId);
		MemCacheKey key = MemCacheConstants.getUserPasswordTicketKey(user.getZUID()); //key for getting ticket with only user verification (through pwd) passed
		VO vo = MemCacheUtil.getVOForAgentCache(MemCacheConstants.TICKET, key);
		if (vo != null) {
			Ticket ticket = (Ticket) vo;
			// The cached password-only ticket still goes through the access checks with IP
			// restriction on before it is returned.
			ticket = checkAccessAndGetTicket(ticket, serviceName, ipAddress, true);
			return ticket;
		}
		throw new IAMException("AGENT_CACHE_MISS_404");
	}

	@Override
	public AuthToken validateReAuthToken(String authToken) throws IAMException{
		// The key combines the current request user's ZUID, turned into a string, with the token,
		// so a token is found only for the user who owns it.
		MemCacheKey key = MemCacheConstants.getAuthTokenKey(IAMUtil.getCurrentUser().getZUID() + "", authToken);
		AuthToken at = MemCacheUtil.getMessageForAgentCache(MemCacheConstants.TICKET,key);
		if(at != null) {
			return at;
		}
		throw new IAMException("AGENT_CACHE_MISS_404");
	}
}
