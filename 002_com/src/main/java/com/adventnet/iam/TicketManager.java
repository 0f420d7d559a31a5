/*
 * Validates session tickets against the remote auth API and keeps the results in four time-limited
 * LRU maps: tickets, allowed request bindings per ticket, cookie tickets linked to an API ticket,
 * and tickets per ZUID. An instance carries one request's IP, user agent, MDM token and domain.
 * loadAuthCredential tries the cache through getTicket and falls back to loadTicket, which
 * validates remotely and fills all four maps. checkSanity and the other instance methods read the
 * token that loadAuthCredential sets, so it must run first. clearCache, deleteTickets and
 * clearCurrentUserCache evict those entries again.
 */
package com.adventnet.iam;

import com.adventnet.iam.cache.IAMJVMDataFactory;
import com.adventnet.iam.filter.AuthenticationUtil;
import com.adventnet.iam.security.IAMSecurityException;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsUtil;
import com.zoho.accounts.AuthHeaderManager;
import com.zoho.accounts.TokenPairManager;
import com.zoho.accounts.logs.LogsThreadLocal;
import com.zoho.resource.CodecUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class TicketManager extends TokenManager<Ticket> {
	public static final int MAX_ENTRIES = 5000;
	public static final int EVICTION_BATCH_SIZE = 500;
	/**
	 * 10 * 60 * 1000 = 600,000 ms (ten minutes). The four maps read this value once, when the
	 * class initialises, so changing it later only moves the threshold used by isCacheExpired.
	 */
	static int TICKET_CACHE_VALIDITY = 10 * 60 * 1000;

	static final Logger LOGGER = Logger.getLogger(TicketManager.class.getName());

	// cache for ticket
	static final LRUCacheMap<String, Ticket> TICKETS = new LRUCacheMap<String, Ticket>(MAX_ENTRIES, EVICTION_BATCH_SIZE, TICKET_CACHE_VALIDITY, TimeUnit.MILLISECONDS);

	// cache for ip and service info
	static final LRUCacheMap<String, List<String>> IP_SERVICE_INFO = new LRUCacheMap<String, List<String>>(MAX_ENTRIES, EVICTION_BATCH_SIZE, TICKET_CACHE_VALIDITY, TimeUnit.MILLISECONDS);

	// cache for API tickets list
	static final LRUCacheMap<String, ArrayList<String>> API_TICKETS_LIST = new LRUCacheMap<String, ArrayList<String>>(MAX_ENTRIES, EVICTION_BATCH_SIZE, TICKET_CACHE_VALIDITY, TimeUnit.MILLISECONDS);

	// cache for ZUID
	static final LRUCacheMap<String, ArrayList<String>> ZUID_TICKET = new LRUCacheMap<String, ArrayList<String>>(MAX_ENTRIES, EVICTION_BATCH_SIZE, TICKET_CACHE_VALIDITY, TimeUnit.MILLISECONDS);

	/**
	 * Reads the request data before the cache lookup. The MDM token comes from the X-MDM-Token
	 * header, or from the "token" parameter when the header is not valid.
	 */
	public static Ticket getTicket(String ticket, HttpServletRequest request, String clientZaid, String serviceName, String serviceDomain) {

		String ipAddress = IAMProxy._getIAMInstance().getRemoteIPAddr(request);
		String mdmToken = request.getHeader("X-MDM-Token");
		if (!IAMUtil.isValid(mdmToken)) {
			mdmToken = request.getParameter("token");
		}

		String userAgent = IAMUtil.getUserAgent(request);
		return getTicket(ticket, clientZaid, serviceName, serviceDomain, ipAddress, userAgent, mdmToken);
	}

	/**
	 * Looks only in the cache and never calls the remote API. A null result means the caller must
	 * revalidate, for example through loadTicket.
	 */
	public static Ticket getTicket(String ticket, String clientZaid, String serviceName, String serviceDomain, String ipAddress, String userAgent, String mdmToken) {
		Ticket t = getTicket(ticket);

		boolean isClientUser = IAMUtil.isValid(clientZaid);
		// A client caller (valid clientZaid) only gets tickets of that same zaid. Without a valid
		// IP address nothing is returned, because every binding below includes the IP.
		if (t != null && !(isClientUser && !t.getZaid().equals(clientZaid)) && IAMUtil.isValid(ipAddress)) {
			// In routing-policy mode the request must match one of the hashed keys from
			// constructRequestInfo. These keys also cover the MDM token and the user agent, so
			// there are no separate checks here.
			if ("true".equals(AccountsConfiguration.ENABLE_ROUTING_POLICY_FLOW.getValue())) {
				List<String> allowedIP = IP_SERVICE_INFO.get(ticket);
				if (allowedIP != null) {
					String ipInfo = constructRequestInfo(ipAddress, mdmToken, userAgent, serviceName, serviceDomain);
					if (allowedIP.contains(ipInfo)) {
						return t;
					}
				}
			} else {
				// For token-pair cookies a differing user agent rejects the ticket outright,
				// before the MDM shortcut below can accept it.
				if (AccountsUtil.isTokenPairCookie(ticket) && IAMUtil.isValid(userAgent) && IAMUtil.isValid(t.getUserAgent()) && !userAgent.equals(t.getUserAgent())) {
					return null;
				}
				// An MDM token that matches the ticket's, ignoring case, accepts the ticket
				// without any IP or service check.
				if (mdmToken != null && mdmToken.equalsIgnoreCase(t.getValidMDMToken())) {
					return t;
				}

				List<String> allowedIP = IP_SERVICE_INFO.get(ticket);
				String ipServiceInfo = ipAddress + "_" + serviceName + "_" + serviceDomain;

				if (allowedIP != null && allowedIP.contains(ipServiceInfo)) {
					return t;
				}
			}
		}
		return null;
	}

	/**
	 * Returns null for an invalid ticket, for a cache miss, or when the session has expired or the
	 * entry is older than TICKET_CACHE_VALIDITY. In those last two cases clearCache first evicts
	 * the ticket from every map, so the next load starts fresh.
	 */
	private static Ticket getTicket(String ticket) {
		if (!IAMUtil.isValid(ticket)) {
			return null;
		}
		Ticket t = TICKETS.get(ticket);
		LOGGER.log(Level.FINE, "getTicket {0} result {1}", new Object[] { maskTicket(ticket), t });
		if (t != null && (t.isSessionExpired() || isCacheExpired(t.getValidatedTime()))) {
			LOGGER.log(Level.FINE, "Ticket cache expired validating from server {0}", t);
			clearCache(ticket);
			return null;
		}
		return t;
	}

	/**
	 * Collects the same request data as the request-based getTicket, and also the URI and Referer,
	 * which are only used if validation fails.
	 */
	public static Ticket loadTicket(String ticket, String serviceName, HttpServletRequest request, String zaid, String serviceDomain) {
		String ipAddress = IAMProxy._getIAMInstance().getRemoteIPAddr(request);
		String userAgent = IAMUtil.getUserAgent(request);
		String mdmToken = request.getHeader("X-MDM-Token");
		if (!IAMUtil.isValid(mdmToken)) {
			mdmToken = request.getParameter("token");
		}

		return loadTicket(ticket, serviceName, zaid, serviceDomain, ipAddress, userAgent, mdmToken, request.getRequestURI(), request.getHeader("Referer"));
	}

	/**
	 * Turns a checked IAMException into an IAMSecurityException. TT102 keeps its error code; every
	 * other error passes its description instead.
	 */
	public static Ticket loadTicket(String ticket, String serviceName, String zaid, String serviceDomain, String ipAddress, String userAgent, String mdmToken, String uri, String referer) {
		try {
			return loadTicket(ticket, serviceName, zaid, serviceDomain, ipAddress, userAgent, mdmToken);
		} catch (IAMException ie) {
			LOGGER.log(Level.FINE, "Exception occured in loadTicket. ticket is {0}, serviceName is {1}", new Object[] { maskTicket(ticket), serviceName });
			LOGGER.log(Level.FINE, "Exception occured in loadTicket", ie);
			if (IAMException.IAMErrorCode.TT102.getErrorCode().equals(ie.getErrorCode())) {
				throw new IAMSecurityException(ie.getErrorCode(), uri, ipAddress, referer);
			}
			throw new IAMSecurityException(ie.getErrorDescription(), uri, ipAddress, referer);
		}
	}

	/**
	 * Validates remotely, then records the result so that later getTicket calls can accept the
	 * same request pattern from the cache.
	 */
	public static Ticket loadTicket(String ticket, String serviceName, String zaid, String serviceDomain, String ipAddress, String userAgent, String mdmToken) throws IAMException {

		boolean isClientUser = IAMUtil.isValid(zaid);
		Ticket t = null;

		// With user-agent mismatch V1 enabled, the agent is passed wrapped in IAMUserAgent rather
		// than as raw text.
		if (IAMSessionValidation.isUserAgentMismatchV1Enabled()) {
			t = IAMProxy._getIAMInstance().getAuthAPI(zaid).validate(ticket, serviceName, serviceDomain, ipAddress, new IAMUserAgent(userAgent), isClientUser, zaid, mdmToken);
		} else {
			t = IAMProxy._getIAMInstance().getAuthAPI(zaid).validate(ticket, serviceName, serviceDomain, ipAddress, userAgent, isClientUser, zaid, mdmToken);
		}

		if (t != null) {
			// isCacheExpired measures the cache age from this timestamp.
			t.setValidatedTime(System.currentTimeMillis());
			changeZUIDMap(t.getZuid(), ticket, true);
			// The cached list is copied, changed and then put back.
			synchronized (IP_SERVICE_INFO) {
				// The lock makes the read, copy and put one step among concurrent loads. getTicket
				// reads these lists without locking, so a list already in the map is never changed
				// in place.
				List<String> cachedIP = IP_SERVICE_INFO.get(ticket);
				List<String> allowedIP = cachedIP == null ? new ArrayList<String>() : new ArrayList<String>(cachedIP);
				if ("true".equals(AccountsConfiguration.ENABLE_ROUTING_POLICY_FLOW.getValue())) {
					String ipInfo = constructRequestInfo(ipAddress, mdmToken, userAgent, serviceName, serviceDomain);
					if (!allowedIP.contains(ipInfo)) {
						allowedIP.add(ipInfo);
						IP_SERVICE_INFO.put(ticket, allowedIP);
					}
				} else {
					String ipInfo = ipAddress + "_" + serviceName + "_" + serviceDomain;
					// In legacy mode a binding is only recorded when the request IP equals the
					// ticket's accessed IP. Requests from other IPs therefore keep missing the
					// cache and revalidate each time.
					if (!allowedIP.contains(ipInfo) && ipAddress.equals(t.getAccessedIp())) {
						allowedIP.add(ipInfo);
						IP_SERVICE_INFO.put(ticket, allowedIP);
					}
				}
			}
			// Links a token-pair cookie ticket to its API ticket. This lets clearCache on the API
			// ticket evict the linked cookie tickets too. An existing list is appended to in
			// place.
			if (AccountsUtil.isTokenPairCookie(ticket) && AccountsUtil.isTokenPairAPI(t.getAPIServiceTicket())) {
				ArrayList<String> apiTicketList = getTokenPairCookieTicketList(t.getAPIServiceTicket());
				if (apiTicketList == null || !apiTicketList.contains(ticket)) {
					apiTicketList = apiTicketList == null ? new ArrayList<String>(1) : apiTicketList;
					apiTicketList.add(ticket);
					API_TICKETS_LIST.put(t.getAPIServiceTicket(), apiTicketList);
				}
			}
		}
		TICKETS.put(ticket, t);
		return t;
	}

	static String constructRequestInfo(String ipAddress, String mdmToken, String userAgent, String serviceName, String serviceDomain) {
		StringBuilder builder = new StringBuilder(ipAddress).append("_");
		if (IAMUtil.isValid(mdmToken)) {
			builder.append(mdmToken).append("_");
		}
		if (IAMUtil.isValid(userAgent)) {
			Object hash = userAgent;
			// Under V1 the agent is represented by IAMUserAgent's hashCode, so the key follows
			// that class rather than the raw header text.
			if (IAMSessionValidation.isUserAgentMismatchV1Enabled()) {
				hash = new IAMUserAgent(userAgent).hashCode();
			}
			builder.append(hash).append("_");
		}
		builder.append(serviceName).append("_").append(serviceDomain);
		String builderHash = null;
		try {
			builderHash = CodecUtil.sha512Hex(builder.toString());
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Exception while hashing builder for cache key", e);
			builderHash = builder.toString();
		}
		return builderHash;
	}

	/**
	 * Keeps the ZUID to tickets index. Loading adds the ticket unless it is already there;
	 * unloading removes it and drops the ZUID once its list is empty. Failures are only logged.
	 */
	private static void changeZUIDMap(String ZUID, String ticket, boolean isLoad) {
		if (ZUID != null) {
			// Locking on the interned string serialises updates for the same ZUID across all
			// callers in this JVM.
			synchronized (ZUID.intern()) {
				try {
					if (isLoad) {
						if (ZUID_TICKET.containsKey(ZUID)) {
							List<String> tmp = ZUID_TICKET.get(ZUID);
							if (!tmp.contains(ticket)) {
								tmp.add(ticket);
							}
						} else {
							ArrayList<String> tmp = new ArrayList<String>();
							tmp.add(ticket);
							ZUID_TICKET.put(ZUID, tmp);
						}
					} else {
						if (ZUID_TICKET.get(ZUID) != null) {
							List<String> tickets = ZUID_TICKET.get(ZUID);
							tickets.remove(ticket);
							if (tickets.isEmpty()) {
								ZUID_TICKET.remove(ZUID);
							}
						}
					}

				} catch (Exception e) {
					LOGGER.log(Level.WARNING, "cant load zuid map for zuid " + ZUID, e);
				}
			}
		}
	}

	// clear the ticket info from the cache specific to current user
	public static void clearCurrentUserCache() {
		// Clears the thread's ticket and, if it differs, the cookie value. The cookie's ZUID wins
		// when both resolve.
		String ticket = IAMUtil.getCurrentTicket();
		String zuid = clearCache(ticket);
		String cookie = IAMUtil.getCurrentCookieValue();
		if (cookie != null && !cookie.equals(ticket)) {
			String cookieZuid = clearCache(cookie);
			zuid = (cookieZuid != null) ? cookieZuid : zuid;
		}
		// deleteTickets then evicts every other cached ticket of that user.
		if (zuid != null) {
			deleteTickets(zuid);
		}

		// clear thread local bean proxy values
		IAMUtil.clearBeanProxyThreadLocal();
	}

	// clear only the cache, dont delete the ticket from everywhere
	public static String clearCache(String ticket) {
		// Clears local caches only; the remote ticket stays valid. Returns the ZUID of the cached
		// ticket, or, for an API ticket, of the first linked cookie ticket found. Returns null
		// when neither is cached.
		String zuid = null;
		if (ticket != null) {
			IAMUtil.setCurrentUserInTicketCache(false);
			Ticket ticketObj = TICKETS.get(ticket);
			if (ticketObj != null) {
				zuid = ticketObj.getZuid();
				changeZUIDMap(ticketObj.getZuid(), ticket, false);
			}
			TICKETS.remove(ticket);
			IP_SERVICE_INFO.remove(ticket);
			// Evicting an API ticket also evicts each linked cookie ticket and its bindings, and
			// then the link list itself.
			if (AccountsUtil.isTokenPairAPI(ticket)) {
				ArrayList<String> apiTicketCookiesList = getTokenPairCookieTicketList(ticket);
				if (apiTicketCookiesList != null && !apiTicketCookiesList.isEmpty()) {
					for (String cookieTicket : apiTicketCookiesList) {
						ticketObj = TICKETS.remove(cookieTicket);
						if (zuid == null && ticketObj != null) {
							zuid = ticketObj.getZuid();
						}
						IP_SERVICE_INFO.remove(cookieTicket);
					}
					API_TICKETS_LIST.remove(ticket);
				}
			}

			// delete the org data ticket and service org ticket from their respective jvm cache.
			AuthHeaderManager.clearOrgDataTicketCache(ticket, IAMUtil.TokenType.TICKET);
			AuthHeaderManager.clearServiceOrgTicketCache(ticket, IAMUtil.TokenType.TICKET);
		}
		return zuid;
	}

	/**
	 * Evicts locally first, then deletes remotely. A remote failure is logged, not thrown.
	 */
	public static void deleteTicket(String ticket) {
		if (!IAMUtil.isValid(ticket)) {
			return;
		}

		if (TICKETS.containsKey(ticket)) {
			clearCache(ticket);
		}

		try {
			IAMProxy._getIAMInstance().getAuthAPI().deleteTicket(ticket);
		} catch (IAMException ie) {
			String ticketReferer = maskTicket(ticket);
			LOGGER.log(Level.WARNING, "IAMAGENTTICKET deleted here. ticket is {0}", ticketReferer);
			LOGGER.log(Level.WARNING, "", ie);
		}
	}

	/**
	 * Example: validated at 1,000,000 with a validity of 600,000; the entry counts as expired only
	 * once the current time passes 1,600,000 (strictly greater).
	 */
	public static boolean isCacheExpired(long startTime) {
		return System.currentTimeMillis() - startTime > TICKET_CACHE_VALIDITY;
	}

	/**
	 * Moves only the threshold used by isCacheExpired; the maps keep the expiry they were built
	 * with.
	 */
	public static void setTicketCacheValidity(int timeInMillis) {
		TICKET_CACHE_VALIDITY = timeInMillis;
	}

	public static int getTicketCacheValidity() {
		return TICKET_CACHE_VALIDITY;
	}

	/**
	 * Evicts every ticket listed for the ZUID from the ticket and binding maps and from the org
	 * ticket caches. The ZUID_TICKET and API_TICKETS_LIST entries themselves stay.
	 */
	public static void deleteTickets(String zuid) {
		if (ZUID_TICKET.containsKey(zuid)) {
			ArrayList<String> list = ZUID_TICKET.get(zuid);
			for (int i = 0; i < list.size(); i++) {
				String ticket = list.get(i);
				TICKETS.remove(ticket);
				IP_SERVICE_INFO.remove(ticket);

				// delete the org data ticket and service org ticket from their respective jvm cache.
				AuthHeaderManager.clearOrgDataTicketCache(ticket, IAMUtil.TokenType.TICKET);
				AuthHeaderManager.clearServiceOrgTicketCache(ticket, IAMUtil.TokenType.TICKET);
			}
		}
	}

	/**
	 * Returns null when no cookie ticket has been linked to this API ticket.
	 */
	public static ArrayList<String> getTokenPairCookieTicketList(String apiTicket) {
		return API_TICKETS_LIST.containsKey(apiTicket) ? API_TICKETS_LIST.get(apiTicket) : null;
	}

	/**
	 * Keeps the last five characters, for example "abcdefgh" becomes "***defgh". Null or anything
	 * shorter than five characters becomes "***".
	 */
	public static String maskTicket(String ticket) {
		return ticket != null && ticket.length() >= 5 ? "***" + ticket.substring(ticket.length() - 5) : "***";
	}

	/**
	 * Per-request values passed to getTicket and loadTicket, so the cached bindings are checked
	 * against this request.
	 */
	protected final String serviceDomain;
	protected final String ipAddress;
	protected final String userAgent;
	protected final String mdmToken;
	/**
	 * Set by checkSanity when the ticket carries a switch ZUID; it then replaces the ticket's own
	 * user in getUser and validateContext.
	 */
	protected User proxyUser;
	protected final String[] roles;

	public TicketManager(String ticket, String clientZaid, String serviceDomain, String ipAddress, String userAgent, String mdmToken, String[] roles) {
		super(ticket, clientZaid);
		this.serviceDomain = serviceDomain;
		this.ipAddress = ipAddress;
		this.userAgent = userAgent;
		this.mdmToken = mdmToken;
		this.roles = roles;
	}

	/**
	 * On a cache hit the ticket is marked as not validated remotely. On a miss loadTicket
	 * validates remotely and may throw IAMException. The same Ticket object serves as both token
	 * and user.
	 */
	@Override
	public void loadAuthCredential() throws IAMException {
		Ticket t = null;
		String serviceName = IAMProxy.getServiceName();

		t = getTicket(actualToken, getClientZaid(), serviceName, serviceDomain, ipAddress, userAgent, mdmToken);
		if (t == null) {
			t = loadTicket(actualToken, serviceName, getClientZaid(), serviceDomain, ipAddress, userAgent, mdmToken);
		} else {
			// Ticket already present in cache. No need to validate from remote.
			t.setIsValidatedFromRemote(false);
		}
		this.token = t;
		this.user = t;
	}

	/**
	 * A ticket with a valid switch ZUID must resolve to an active user, who becomes proxyUser.
	 * Otherwise the call throws UNAUTHORISED.
	 */
	@Override
	public void checkSanity() throws IAMException {
		if (IAMUtil.isValidZid(token.getSwitchZuid())) {
			User user = IAMJVMDataFactory.getUser(token.getSwitchZuid());
			if (user != null && user.isActive()) {
				this.proxyUser = user;
			} else {
				throw new IAMSecurityException("UNAUTHORISED");
			}
		}
	}


	@Override
	public User getUser() {
		return proxyUser != null ? proxyUser : super.getUser();
	}

	/**
	 * Returns the API service ticket from the validated token, not the raw token this manager was
	 * created with.
	 */
	@Override
	public String getToken() {
		return token.getAPIServiceTicket();
	}

	@Override
	public Map<String, Object> getAdditionalInfo(AccountsConstants.OrgType ot, String zid) {
		return null;
	}

	@Override
	public boolean isValidatedFromRemote(){
		return token.isValidatedFromRemote();
	}

	@Override
	public IAMUtil.TokenType getTokenType() {
		return IAMUtil.TokenType.TICKET;
	}

	@Override
	public IAMContextManager getContextManager() {
		return null;
	}

	/**
	 * Checks the context first and throws T105 if it is denied. A proxy user must still match the
	 * switch ZUID. In an org context the app service member must record the ticket owner as its
	 * switch ZUID and the proxy as its own ZUID.
	 */
	@Override
	public boolean validateContext() throws IAMException {

		IAMContext context = IAMThreadLocals.getCurrentContext();
		String zid = context.getZid();
		AccountsConstants.OrgType ot = context.getOrgType();

		if (!AuthenticationUtil.isAccessAllowedForCurrentContext(token, String.valueOf(IAMProxy.getCurrentServiceId()), ot, zid)) {

			LOGGER.log(Level.WARNING, "User not allowed access for serviceId: {0}, orgType: {1}, zid: {2}", new Object[]{IAMProxy.getCurrentServiceId(), IAMUtil.getCurrentOrgType(), zid});

			throw new IAMSecurityException(IAMException.IAMErrorCode.T105.getErrorCode());
		}

		// checking when proxy user exists
		if(proxyUser != null){
			if(!token.getSwitchZuid().equals(proxyUser.getZuid())){
				throw new IAMSecurityException(IAMException.IAMErrorCode.T105.getErrorCode());
			}

			if(context.getContextType().isOrgContext()){
				AppServiceMember member = IAMThreadLocals.getCurrentContext().getAppServiceMember();
				if(member == null || !(token.getZuid().equals(member.getSwitchZuid()) && member.getZuid().equals(proxyUser.getZuid()))){
					throw new IAMSecurityException(IAMException.IAMErrorCode.T105.getErrorCode());
				}
			}
		}
		return true;
	}

	public String getTicketDomain(){
		return serviceDomain;
	}

	/**
	 * Publishes the audit digest, the ticket domain and, when the token-pair header parses, its
	 * adt token. An IAMException here is rethrown unchecked.
	 */
	@Override
	public void setRequestVariables() {
		LogsThreadLocal.setAuditTicketDigest(LogsThreadLocal.digestTicketForWeb(token.getZuid(), token.getAuditDigest(), token.getCreatedTime()));
		IAMUtil.setCurrentTicketDomain(getTicketDomain());

		try {
			String dbValue = AccountsUtil.getTokenPairDBValue(actualToken);
			TokenPairManager.TokenPairAuthHeader header = TokenPairManager.TokenPairAuthHeader.getInstanceForDBValue(dbValue,null,false, true);

			if(header != null) {
				IAMUtil.setCurrentIAMTicketValue(header.getAdtToken());
			}
		} catch (IAMException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Token-pair API tickets get a manager whose domain is the API ticket domain, so the
	 * serviceDomain argument is ignored for them.
	 */
	public static TicketManager getInstance(String ticket, String clientZaid, String serviceDomain, String ipAddress, String userAgent, String mdmToken, String[] roles){
		if(AccountsUtil.isTokenPairAPI(ticket)) {
			return new TokenPairAPITokenManager(ticket, clientZaid, ipAddress, userAgent, mdmToken, roles);
		}
		return new TokenPairTokenManager(ticket, clientZaid, serviceDomain, ipAddress, userAgent, mdmToken, roles);
	}

	public static class TokenPairTokenManager extends TicketManager{

		public TokenPairTokenManager(String ticket, String clientZaid, String serviceDomain, String ipAddress, String userAgent, String mdmToken, String[] roles){
			super(ticket, clientZaid, serviceDomain, ipAddress, userAgent, mdmToken, roles);
		}
	}

	public static class TokenPairAPITokenManager extends TokenPairTokenManager{

		public TokenPairAPITokenManager(String ticket, String clientZaid, String ipAddress, String userAgent, String mdmToken, String[] roles){
			super(ticket, clientZaid, IAMProxy.getAPITicketDomain(), ipAddress, userAgent, mdmToken, roles);
		}
	}
}
