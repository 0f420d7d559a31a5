/*
 * Base class for token managers that check an incoming request ticket against the OAuth scopes of
 * the matched URL rule. Service-wide settings are static and are read in one pass by
 * initServiceInstance the first time a lazy getter finds its field null. An instance is built from
 * the raw ticket, then init stores the lower-cased service name and the request, and pulls scopes,
 * operation, remote IP and the X-MDM-Token header from the request's "urlrule" attribute.
 * Subclasses supply ticket loading, permission checks, caching keys and audit data. Static helpers
 * clear per-token caches by reflection on each marker's class and hash tokens into a short
 * URL-safe key.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;
import com.zoho.resource.CodecUtil;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public abstract class AbstractTokenManager
{
	static final Logger LOGGER = Logger.getLogger(AbstractTokenManager.class.getName());
	
	
	protected static final int MAX_ENTRIES = 5000;
	/**
	 * Number of entries to evict each time we reach the MAX_ENTRIES limit
	 */
	protected static final int EVICTION_BATCH_SIZE = 500;
	/**
	 * Constant for TICKET_CACHE_VALIDITY
	 */
	protected static final int TICKET_CACHE_VALIDITY = 10 * 60 * 1000;
	/**
	 * Initialised once from the IAM properties on first use
	 */
	private static Boolean isProxyService = null;
	/**
	 * Stays null until initServiceInstance runs, which is what tells
	 * isOnlyMDMSecretValidationEnabled to trigger it.
	 */
	private static Boolean mdmTokenSecretValidation = null;
	/**
	 * These public flags are overwritten by initServiceInstance but do not trigger it themselves,
	 * so they hold these defaults until one of the lazy getters has run.
	 */
	public static boolean isMultiScopedAPIEnabled = true;
	public static boolean checkCPRequestSanity = true;
	public static boolean enableApiOAuthOrgFetch = false;
	public static boolean isUserAllowedInOrgOAuth = false;
	private static Boolean isHybridService = null;
	/**
	 * Stays null when the property is absent, so in that case every isParentOrgTypeAllowed call
	 * runs initServiceInstance again.
	 */
	private static ArrayList<Integer> parentSupportedOrgTypes = null;
	/**
	 * Its getter returns this field as is without calling initServiceInstance, so it is null until
	 * a lazy getter has run or when the property is unset.
	 */
	public static List <String> handlerScopeForCustomTokenManagers = null;
	
	/**
	 * The first call loads every setting at once, not only this one.
	 */
	public static boolean isProxyService()
	{
		if(isProxyService == null)
		{
			initServiceInstance();
		}
		// Unboxing is safe here because initServiceInstance always assigns a non-null Boolean.
		return isProxyService;
	}
	
	public static boolean isOnlyMDMSecretValidationEnabled(){
		if(mdmTokenSecretValidation == null){
			initServiceInstance();
		}
		return mdmTokenSecretValidation;
	}
	
	
	public static List<String> getHandlerScopesForCustomTokenManager ()
	{
		return handlerScopeForCustomTokenManagers;
	}
	
	public static boolean isHybridService()
	{
		if(isHybridService == null)
		{
			initServiceInstance();
		}
		return isHybridService;
	}
	/**
	 * Returns false when no org types are configured; the int is boxed, so contains matches by
	 * value.
	 */
	public static boolean isParentOrgTypeAllowed(int orgType){
		if(parentSupportedOrgTypes == null)
		{
			initServiceInstance();
		}
		return parentSupportedOrgTypes != null && parentSupportedOrgTypes.contains(orgType);
	}
	/**
	 * Synchronized on the class; each run rereads every property and overwrites all static
	 * settings, including the public flags.
	 */
	private static synchronized void initServiceInstance()
	{
		isProxyService = Boolean.parseBoolean(IAMProxy.getProperty("is.oauth.proxy.service", "false"));
		mdmTokenSecretValidation = Boolean.parseBoolean(IAMProxy.getProperty("mdm.token.secret.validation.as.default", "false"));
		isMultiScopedAPIEnabled = Boolean.parseBoolean(IAMProxy.getProperty("multi.scope.api.enabled", "true"));
		checkCPRequestSanity = Boolean.parseBoolean(IAMProxy.getProperty("check.cp.oauth.request.sanity", "true"));
		// The value is split on commas without trimming, so "a, b" gives "a" and " b";
		// Arrays.asList yields a fixed-size list.
		handlerScopeForCustomTokenManagers = IAMProxy.getProperty("handler.scope.custom.token.manager", null) != null ? Arrays.asList(IAMProxy.getProperty("handler.scope.custom.token.manager", null).split(",")) : null;
		enableApiOAuthOrgFetch = Boolean.parseBoolean(IAMProxy.getProperty("enable.api.oauth.org.fetch", "false"));
		isUserAllowedInOrgOAuth = Boolean.parseBoolean(IAMProxy.getProperty("allow.set.user.in.org.oauth", "false"));
		isHybridService = Boolean.parseBoolean(IAMProxy.getProperty("is.hybrid.service", "false"));
		String parentOrgTypesStr = IAMProxy.getProperty("parent.scope.upscale.supported.orgtypes", null); //comma separated org types
		// Entries are trimmed and blanks dropped before parsing, e.g. " 1, 2,,3" becomes [1, 2,
		// 3]; a non-numeric entry throws NumberFormatException out of this method.
		parentSupportedOrgTypes = IAMUtil.isValid(parentOrgTypesStr) ? new ArrayList<>(Arrays.stream(parentOrgTypesStr.split(",")).map(String::trim).filter(s -> !s.isEmpty()).map(Integer::parseInt).collect(Collectors.toList())) : null;
	}
	
	/**
	 * Raw token given to the constructor; getCachableToken and getThreadLocalTicket return it
	 * unchanged unless a subclass overrides them.
	 */
	protected String ticket;
	protected String serviceName;
	protected String clientPortalZaid;
	/**
	 * Null when init got no request, in which case getHeader and getRequestURI return null.
	 */
	private HttpServletRequest request;
	private String ipAddress = null;
	private boolean isTicketValidated = false;
	protected AccountsConstants.DeviceVerificationMode vMode = AccountsConstants.DeviceVerificationMode.IP_ADDRESS;
	protected OAuthTokenManager.OAuthScopeOperation ops;
	protected List<String> oAuthUserScope;
	protected List<String> oAuthOrgScope;
	protected String reAuthScope;
	protected com.adventnet.iam.security.ActionRule rule;
	private String mdmToken = null;

	protected String deviceId = null;

	/**
	 * Holds DPOP Public Key.
	 */
	protected JSONObject dpopPublicKey = null;

	/**
	 * Holds DPOP Thumbprint.
	 */
	protected String dpopJkt = null;

	
	public AbstractTokenManager(String ticket){
		this.ticket= ticket;
	}

	/**
	 * A null serviceName throws NullPointerException from toLowerCase before anything is stored.
	 */
	public void init(String serviceName, String clientPortalZaid, HttpServletRequest request)
	{
		this.serviceName = serviceName.toLowerCase();
		this.clientPortalZaid = clientPortalZaid;
		this.request = request;
		if(request != null)
		{
			initRequestAttributes();
		}
	}

	/**
	 * Only runs with a non-null request, and does nothing more when the "urlrule" attribute is
	 * missing, leaving scopes, operation, IP and MDM token unset.
	 */
	private void initRequestAttributes()
	{
		this.rule = (com.adventnet.iam.security.ActionRule)request.getAttribute("urlrule");
		if(rule != null)
		{
			com.adventnet.iam.AccountsURLRule accountsURLRule = AccountsURLRule.getAccountsURLRule(this.rule);
			List<String> oAuthUserScope = rule.getOAuthScopeList();
			List<String> oAuthOrgScope = rule.getOrgOAuthScopeList();

			this.reAuthScope = accountsURLRule.getReAuthScope();
			this.oAuthUserScope = oAuthUserScope != null ? oAuthUserScope : null;
			this.oAuthOrgScope = oAuthOrgScope != null ? oAuthOrgScope : null;
			this.ops = OAuthTokenManager.OAuthScopeOperation.getValue(this.rule.getOperationType());
			// This IP can later be replaced through setRequestIp.
			this.ipAddress = IAMProxy._getIAMInstance().getRemoteIPAddr(request);
			this.setMdmToken(this.getHeader("X-MDM-Token"));
		}
	}
	
	/**
	 * Sets a single user scope and org scope with the given operation. Subclasses can override this method to handle special scenarios
	 * @param oAuthUserScope user scope
	 * @param oAuthOrgScope org scope
	 * @param ops Operation Type
	 */
	protected void initRequestAttributes(String oAuthUserScope, String oAuthOrgScope,OAuthTokenManager.OAuthScopeOperation ops)
	{
		// Wraps each scope in a one-element list, replacing any scopes taken from the URL rule; a
		// null argument becomes a list holding null.
		List<String> oAuthUserScopeList = new ArrayList<String>();
		oAuthUserScopeList.add(oAuthUserScope);
		List<String> oAuthOrgScopeList = new ArrayList<String>();
		oAuthOrgScopeList.add(oAuthOrgScope);
		this.oAuthUserScope = oAuthUserScopeList;
		this.oAuthOrgScope = oAuthOrgScopeList;
		this.ops = ops;
	}

	public String getCachableToken()
	{
		return ticket;
	}

	public String getThreadLocalTicket()
	{
		return ticket;
	}

	public String getClientPortalZaid()
	{
		return clientPortalZaid;
	}

	protected abstract VO getTicketObj() throws IAMException;

	protected abstract VO loadTicketObj() throws IAMException;

	public abstract void isRequestAllowed(VO tktObj) throws IAMException;

	/**
	 * Default does nothing; subclasses override it to add checks on the API call.
	 */
	@SuppressWarnings("unused")
	public void isAPIAllowed(VO tktObj) throws IAMException { };

	protected abstract VO loadServiceBasedInfo(VO tktObj) throws IAMException;

	/**
	 * Default does nothing; subclasses override it to act on custom headers.
	 */
	@SuppressWarnings("unused")
	public void handleCustomHeaderAction(VO tktObj) throws IAMException { };
	
	public abstract VO fetchTicket() throws IAMException;

	public abstract IAMUtil.TokenType getTokenType();

	public abstract OAuthAuditSuccess auditRelatedInfo(VO tktObj);

	public abstract String getCacheableExtension();

	public abstract String getAuditableTicket();
	
	public abstract void checkEntitySanityAndSet(VO tktObj);
	
	public abstract void checkServiceMetaSanityAndSet(VO tktObj);
	
    public boolean isCacheExpired(long startTime)
    {
    	return TicketManager.isCacheExpired(startTime);
    }
    
    public String getRemoteIp()
    {
    	return this.ipAddress;
    }

	/**
	 * Groups markers so that clearing one token reaches every manager class that may have cached
	 * it.
	 */
	public enum TokenValidationMarkerCategory{
		OAUTH(new TokenValidationMarker[]{TokenValidationMarker.NORMAL, TokenValidationMarker.JWT, TokenValidationMarker.CUSTOM, TokenValidationMarker.PARENT_CHILD}),
		APIKEY(new TokenValidationMarker[]{TokenValidationMarker.APIKEY, TokenValidationMarker.PARENT_CHILD_API});
		
		final TokenValidationMarker[] tknValidationMarkers;
		
		TokenValidationMarkerCategory(TokenValidationMarker[] tknValidationMarkers){
			this.tknValidationMarkers = tknValidationMarkers;
		}
		
		public TokenValidationMarker[] getTokenValidationMarkers() {
			return tknValidationMarkers;
		}
		
		public static TokenValidationMarkerCategory getCategory(boolean isApiKeyBased){
			if(isApiKeyBased){
				return APIKEY;
			}
			return OAUTH;
		}
		
		/**
		 * For each marker the class is loaded by name and its static clearCache(String) is invoked
		 * with a null receiver; getDeclaredMethod only sees methods declared on that class, not
		 * inherited ones. A failure is logged at SEVERE and the loop goes on to the next marker.
		 */
		public static void clearLruCacheForCategory(String token, TokenValidationMarkerCategory tknValidationMarkerCategory) {
			for (TokenValidationMarker marker : tknValidationMarkerCategory.getTokenValidationMarkers()) {
				Class<?> clazz;
				Method method;
				try {
					clazz = Class.forName(marker.getClassPath());
					method = clazz.getDeclaredMethod("clearCache", String.class);
					/*
					 * Calling static method prototype | null arg - since its a static method | token
					 * to clear the cache with
					 */
					method.invoke(null, token);
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Exception while clearing static cache", e);
				}
			}
		}
	}
	
	/**
	 * <Br>Holds the list of token types.
	 * <Br>Each enum value is associated with the path of the Class which has a static cache with a static clearCache(String) method.
	 * <Br> [boolean isPrimitive] attribute indicates whether given Token Type is considered as an Independent Token Type
	 * <Br> [boolean isAPIKeyBased] attribute indicates whether given Token Type is an API key based one
	 */
	public enum TokenValidationMarker{
		/**
		 * isPrimitive is true for NORMAL, JWT and APIKEY; isAPIKeyBased is true for APIKEY and
		 * PARENT_CHILD_API.
		 */
		NORMAL("com.adventnet.iam.NormalOAuthTokenManager", true),
		JWT("com.adventnet.iam.JWTOAuthTokenManager", true),
		APIKEY("com.adventnet.iam.APIKeyManager", true, true),
		CUSTOM("com.adventnet.iam.CustomOAuthTokenManager"),
		PARENT_CHILD("com.adventnet.iam.ParentChildOAuthTokenManager"),
		PARENT_CHILD_API("com.adventnet.iam.ParentChildApiKeyManager", false, true);
		
		/**
		 * Must name a class with a static clearCache(String) method, or clearing for this marker
		 * only logs an error.
		 */
		private String classPath;
		private boolean isPrimitive=false;
		private boolean isAPIKeyBased=false;
		
		TokenValidationMarker(String classPath){
			this.classPath = classPath;
		}
		
		TokenValidationMarker(String classPath, boolean isPrimitive){
			this(classPath);
			this.isPrimitive = isPrimitive;
		}

		TokenValidationMarker(String classPath, boolean isPrimitive, boolean isAPIKeyBased) {
			this(classPath,isPrimitive);
			this.isAPIKeyBased = isAPIKeyBased;
		}
		
		public String getClassPath(){
			return this.classPath;
		}
		
		public boolean isPrimitive()
		{
			return this.isPrimitive;
		}

		public boolean isAPIKeyBased() {
			return isAPIKeyBased;
		}
		
	}
	/**
	 * Clear all static cache for a particular token
	 * just purely based on the token prefix 
	 * we can decide which cache to delete
	 * @param token
	 */
	public static void clearAllTokenCache(String token){
		// Locks on the interned string, so concurrent clears of the same token run one at a time;
		// a null token throws NullPointerException here, outside the try.
		synchronized(token.intern()){
			try {
				// Any "_api" in the token selects the API key category, e.g. "abc_api_x" clears
				// API key caches with key "abc", while "xyz" clears OAuth caches with "xyz".
				boolean isApiKeyBased = token.contains("_api");
				token = token.split("_")[0];
				TokenValidationMarkerCategory.clearLruCacheForCategory(token, TokenValidationMarkerCategory.getCategory(isApiKeyBased));
			} catch (Exception e) {
				LOGGER.log(Level.INFO, "Exception while clearing token ", e);
			}
		}
	}
	/**
	 * Clear All Static Cache for a particular user
	 * @param zid
	 */
	public static void clearAllUserCache(String zid){
		DefaultOAuthTokenManager.clearUserCache(zid);
	}
	/** 
	 * @return whether the ticket has already been validated
	 */
	public boolean isTicketValidated() {
		return this.isTicketValidated;
	}

	/**
	 * Protected so only subclasses can mark the ticket as validated.
	 */
	protected void setTicketValidated(boolean newState) {
		this.isTicketValidated = newState;
	}

	public String getMdmToken() {
		return this.mdmToken;
	}

	public void setMdmToken(String token) {
		this.mdmToken = token;
	}

	public void setRequestIp(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public HttpServletRequest getRequest() {
		return this.request;
	}

	public String getRequestURI() {
		if(this.request != null) {
			return this.request.getRequestURI();
		}
		return null;
	}
	
	public String getHeader(String headerName) {
		if(this.request != null) {
			return this.request.getHeader(headerName);
		}
		return null;
	}
	
	/**
	 * Creates the hash of the token using SHA-256 and encodes it using Base64 URL Encode .<Br>
	 * @param token
	 */
	public static String getTokenHash(String token) {
		// Hashes the US-ASCII bytes of the token; a null token throws inside the try and ends in
		// the null return.
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
			byte[] encodedHash = messageDigest.digest(token.getBytes(StandardCharsets.US_ASCII));
			// Keeps the first 16 of the 32 digest bytes before encoding.
			encodedHash = Arrays.copyOf(encodedHash, encodedHash.length / 2);// reducing the hash size to half, reduces the uniqueness 
			return CodecUtil.BASE64_URL_ENCODE(encodedHash);
		}
		catch(Exception e) {
			LOGGER.log(Level.WARNING,"Exception while creating token hash :::: ",e);
		}
		// Reached on any failure, so callers must handle null.
		return null;
	}
}
