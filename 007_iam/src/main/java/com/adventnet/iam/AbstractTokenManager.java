package com.adventnet.iam;

import com.adventnet.iam.security.ActionRule;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsConstants;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public abstract class AbstractTokenManager 
{
	static final Logger LOGGER = Logger.getLogger(AbstractTokenManager.class.getName());
	
	protected static final int MAX_ENTRIES = 5000; // Maximum entries in the cache
	
	protected static final int EVICTION_BATCH_SIZE = 500; // Maximum number of entries to be evicted in a single callback.
	
	protected static final int TICKET_CACHE_VALIDITY = 1000 * 10 * 60; // milliseconds*sec*min (10min) - No I18N
	
	public static final String INTERNAL_CACHABLE_EXTENSION = "_int";
	
	/**
	 * Null means the property has not been read yet. The three lazy getters below fill these in.
	 */
	private static Boolean newFlowDefault = null;
	
	private static Boolean isProxyService = null;
	
	private static Boolean mdmTokenSecretValidation = null;
	
	/**
	 * Process-wide flag. Once any instance is marked internal it stays true; nothing shown resets
	 * it. clearAllTokenCache uses it to also clear the internal cache keys.
	 */
	public static boolean isIAM2InvokerUsed = false;
	
	public static boolean isMultiScopedAPIEnabled = true;

	/**
	 * The first call to any of these getters runs initServiceInstance, which also sets
	 * isMultiScopedAPIEnabled.
	 */
	public static boolean isNewFlowDefault()
	{
		if(newFlowDefault == null)
		{
			initServiceInstance();
		}
		return newFlowDefault;
	}
	
	public static boolean isProxyService()
	{
		if(isProxyService == null)
		{
			initServiceInstance();
		}
		return isProxyService;
	}
	
	public static boolean isOnlyMDMSecretValidationEnabled()
	{
		if(mdmTokenSecretValidation == null)
		{
			initServiceInstance();
		}
		return mdmTokenSecretValidation;
	}
	
	/**
	 * Reads all four properties together. The defaults are false, except multi.scope.api.enabled,
	 * which defaults to true.
	 */
	private static synchronized void initServiceInstance() 
	{
		newFlowDefault = Boolean.parseBoolean(IAMProxy.getProperty("oauth.new.token.management", "false"));
		isProxyService = Boolean.parseBoolean(IAMProxy.getProperty("is.oauth.proxy.service", "false"));
		mdmTokenSecretValidation = Boolean.parseBoolean(IAMProxy.getProperty("mdm.token.secret.validation.as.default", "false"));
		isMultiScopedAPIEnabled = Boolean.parseBoolean(IAMProxy.getProperty("multi.scope.api.enabled", "true"));
	}

	protected String ticket;
	protected String serviceName;
	protected String clientPortalZaid;
	private String ipAddress = null;
	private boolean isTicketValidated = false;
	protected AccountsConstants.DeviceVerificationMode vMode = AccountsConstants.DeviceVerificationMode.IP_ADDRESS;
	private HttpServletRequest request;
	protected OAuthTokenManager.OAuthScopeOperation ops;
	protected List<String> oAuthUserScope, oAuthOrgScope;
	protected String reAuthScope;
	protected ActionRule rule;
	protected boolean isInvokerIAM2Call = false;
	
	private String mdmToken = null;
	
	protected String deviceId = null;

	public AbstractTokenManager(String ticket) {
		super();
		this.ticket = ticket;
	}
	
	public void init(String serviceName, String clientPortalZaid, HttpServletRequest request){
		// Lowercased, so a null serviceName throws NullPointerException.
		this.serviceName = serviceName.toLowerCase();
		this.clientPortalZaid = clientPortalZaid;
		this.request = request;
		// With no request, rule, scopes, IP and MDM token all stay null.
		if(request!= null) {
			initRequestAttributes();
		}
	}

	private void initRequestAttributes() 
	{
		rule = (ActionRule) request.getAttribute("urlrule");
		// Scopes, IP and MDM token are filled only when the request carries a "urlrule" attribute.
		// Otherwise getRemoteIp returns null unless setRequestIp is called.
		if(rule != null)
		{
			AccountsURLRule actUrlRule = AccountsURLRule.getAccountsURLRule((rule));
			List<String> oAuthScopeList = rule.getOAuthScopeList();
			List<String> orgAuthScopeList = rule.getOrgOAuthScopeList();
			reAuthScope = actUrlRule.getReAuthScope();
			oAuthUserScope = oAuthScopeList != null ? oAuthScopeList : null;
			oAuthOrgScope = orgAuthScopeList != null ? orgAuthScopeList : null;
			ops = OAuthTokenManager.OAuthScopeOperation.getValue(rule.getOperationType());
			ipAddress = IAMProxy._getIAMInstance().getRemoteIPAddr(request);
			setMdmToken(getHeader("X-MDM-Token"));
		}
	}
	
	/**
	 * Each scope is wrapped in a one-element list. A null argument gives a list holding null, not
	 * an empty list.
	 */
	protected void initRequestAttributes(String oAuthUserScope, String oAuthOrgScope, OAuthTokenManager.OAuthScopeOperation ops) 
	{
		List<String> userScopeList = new ArrayList<>();
		userScopeList.add(oAuthUserScope);
		List<String> orgScopeList = new ArrayList<>();
		orgScopeList.add(oAuthOrgScope);	
		this.oAuthUserScope = userScopeList;
		this.oAuthOrgScope = orgScopeList; 
		this.ops = ops;
	}

	/**
	 * The value that needs to be used in Cache as the key.
	 * 
	 * @return the ticket as the default.
	 */
	public String getCachableToken() {
		// Recomputed on every call. Example: "abc" gives "abc_int" for internal calls and "abc"
		// otherwise.
		if(isInvokerIAM2Call) {
			return new StringBuilder(ticket).append(INTERNAL_CACHABLE_EXTENSION).toString();
		}
		return ticket;
	}

	/**
	 * The value that needs to be kept in the ThreadLocal. Unlike the cachable
	 * ticket that is usually minimized representation of this ticket, this
	 * holds the full ticket.
	 * 
	 * @return the ticket as the default. Subclasses can override this method.
	 */
	public String getThreadLocalTicket() {
		return ticket;
	}

	public void setInternalRequest(boolean isInternalRequest) 
	{
		// Only true is applied. Passing false never clears either the instance flag or the static
		// isIAM2InvokerUsed.
		if(isInternalRequest) {
			isIAM2InvokerUsed = true;
			this.isInvokerIAM2Call = isInternalRequest;
		}
	}
	
	/**
	 * @return the clientPortalZaid
	 */
	public String getClientPortalZaid() {
		return clientPortalZaid;
	}

	/**
	 * The value that needs to be used in the logs when auditing.
	 * 
	 * @return
	 */
	 public abstract String getAuditableTicket();

	/**
	 * Retrieves the information in the ticket in the form of a \
	 * {@link VO}object if it is valid or if it has not expired.
	 * 
	 * @return the valid VO object.
	 * @throws IAMException
	 *             when the ticket is invalid.
	 */
	protected abstract VO getTicketObj() throws IAMException;

	/**
	 * Loads the information from the ticket and transforms it into a VO
	 * Object. 
	 * If the ticket has expired or is invalid, the method has to throw an exception.
	 * 
	 * @return the valid VO object.
	 * @throws IAMException
	 *             if the ticket is invalid .
	 */
	protected abstract VO loadTicketObj() throws IAMException;

	/**
	 * Validates whether the request can be entertained depending upon scope / permissions
	 * 
	 * @param ticketObj
	 *            the VO jbject value of the ticket.
	 * @throws IAMException
	 *             scope exception when the current service is not part of the
	 *             allowed scope or when the action ( inferred from the request
	 *             URI ) is allowed.
	 */
	public abstract void isRequestAllowed(VO ticketObj) throws IAMException;
	
	/**
	 * Validates the current service scope from the ticket. 
	 * If Current service is not allowed, it throws an IAMException
	 * @param ticketObj the VO object value of the ticket. 
	 * @return validate object based on invoked service for specific manager object.
	 * @throws IAMException Scope exception when the current service scope is not allowed
	 * 
	 */
	protected abstract VO loadServiceBasedInfo(VO ticketObj) throws IAMException;

	/**
	 * @return Get the ticket object from the cache if present otherwise load from source and caches it in LRU cache
	 * @throws IAMException
	 */
	public abstract VO fetchTicket() throws IAMException;

	/**
	 * This method should check whether the rule which is associated with the currently requested resource is allowed with the ticket.
	 * In OAuth based validation this action is maintained as industry standard scope. 
	 * In Ticket based earlier versions (1.0 & 2.0) action is available in the name of "action" key. 
	 * If the action is not allowed with the ticket, OAuthError("NO_PERMISSION_AVAILABLE_FOR_SCOPE") will be thrown.
	 * 
	 * @param ticketObj
	 *            the VO value of the ticket.
	 * @throws IAMException
	 *             OAuthError("NO_PERMISSION_AVAILABLE_FOR_SCOPE") when the
	 *             scope or the action is not allowed
	 */
	public void isAPIAllowed(VO ticketObj) throws IAMException{}

	
	/**
	 * This method should have any custom actions related to the submitted ticketObj,
	 * This will be triggered only if the Ticket is from new flow and -
	 * the URLRule  with which the API is identified has custom header value configured.
	 * @param ticketObj
	 * @throws IAMException
	 */
	public void handleCustomHeaderAction(VO ticketObj) throws IAMException{}
	/**
	 * This method should return the type of the token manager.
	 * 
	 * @return
	 */
	public abstract IAMUtil.TokenType getTokenType();

	/**
	 * This method should have any custom audit actions related to the submitted ticketObj
	 * 
	 * @param ticketObj
	 */
	public abstract OAuthAuditSuccess auditRelatedInfo(VO ticketObj);

	 public abstract String getCacheableExtension();
 
	/**
	 * To determine whether cache expired
	 * 
	 * @param startTime the time when the data is loaded
	 */
	public boolean isCacheExpired(long startTime)
	{
		return TicketManager.isCacheExpired(startTime);
	}
	
	/**
	 * TO get the requested ip
	 * 
	 */
	public String getRemoteIp() {
		return ipAddress;
	}
	
	/**
	 * Groups the token manager classes whose caches are cleared together on the category-based
	 * path.
	 */
	public static enum TokenValidationMarkerCategory {
		EXTERNAL_OAUTH(new TokenValidationMarker[]{TokenValidationMarker.NORMAL, TokenValidationMarker.JWT, TokenValidationMarker.CUSTOM, TokenValidationMarker.PARENT_CHILD}),
		EXTERNAL_APIKEY(new TokenValidationMarker[]{TokenValidationMarker.APIKEY, TokenValidationMarker.PARENT_CHILD_API}),
		INTERNAL_OAUTH(new TokenValidationMarker[]{TokenValidationMarker.INTERNAL_NORMAL, TokenValidationMarker.INTERNAL_JWT}),
		INTERNAL_APIKEY(new TokenValidationMarker[]{TokenValidationMarker.INTERNAL_APIKEY});

		final TokenValidationMarker[] tknValidationMarkers;
		
		private TokenValidationMarkerCategory(TokenValidationMarker[] tknValidationMarkers) {
			this.tknValidationMarkers = tknValidationMarkers;
		}
		
		/**
		 * All four combinations are covered. isInternal and isApiKeyBased together pick
		 * INTERNAL_APIKEY.
		 */
		public static TokenValidationMarkerCategory getCategory(boolean isInternal, boolean isApiKeyBased) {
			if(isInternal && isApiKeyBased) {
				return INTERNAL_APIKEY;
			}
			else if(isInternal) {
				return INTERNAL_OAUTH;
			}
			else if(isApiKeyBased) {
				return EXTERNAL_APIKEY;
			}
			return EXTERNAL_OAUTH;
		}
		
		/**
		 * Each class is loaded by name and its static clearCache(String) is invoked. A missing
		 * class or method is logged, and the remaining classes are still cleared.
		 */
		public static void clearLruCacheForCategory(String token, TokenValidationMarkerCategory tknValidationMarkerCategory) {
			
			for (TokenValidationMarker cl : tknValidationMarkerCategory.getTokenValidationMarkers())
			{
				try
				{
					Class<?> clazz = Class.forName(cl.getClassPath());
					Method method = clazz.getDeclaredMethod("clearCache", String.class);
					method.invoke(null, token);
				}
				catch (Exception e)
				{
					LOGGER.log(Level.SEVERE, "Exception while clearing static cache", e);
				}
			}
		}

		public TokenValidationMarker[] getTokenValidationMarkers() {
			return tknValidationMarkers;
		}
		
	}
	
	/**
	 * Flags not passed to a constructor default to false. CUSTOM and PARENT_CHILD are neither
	 * primitive nor API-key based.
	 */
	public static enum TokenValidationMarker{
		
		NORMAL("com.adventnet.iam.NormalOAuthTokenManager",true),
		JWT("com.adventnet.iam.JWTOAuthTokenManager",true),
		APIKEY("com.adventnet.iam.APIKeyManager",true, true),
		INTERNAL_NORMAL("com.zoho.accounts.internal.oauth2.tokenmanager.InternalNormalOAuthTokenManager",true, false),
		INTERNAL_JWT("com.zoho.accounts.internal.oauth2.tokenmanager.InternalJWTOAuthTokenManager",true, false),
		INTERNAL_APIKEY("com.zoho.accounts.internal.oauth2.tokenmanager.InternalApiKeyManager",true, true),
		CUSTOM("com.adventnet.iam.CustomOAuthTokenManager"),
		PARENT_CHILD("com.adventnet.iam.ParentChildOAuthTokenManager"),
		PARENT_CHILD_API("com.adventnet.iam.ParentChildApiKeyManager", false, true);
		
		private String classPath = null;
		private	boolean isPrimitive = false;
		private boolean isAPIKeyBased=false;
		
		private TokenValidationMarker(String classPath)
		{	
			this.classPath = classPath;
		}
		
		private TokenValidationMarker(String classPath,boolean isPrimitive)
		{	
			this(classPath);
			this.isPrimitive = isPrimitive;
			
		}

		private TokenValidationMarker(String classPath,boolean isPrimitive,boolean isAPIKeyBased)
		{	
			this(classPath,isPrimitive);
			this.isAPIKeyBased=isAPIKeyBased;
			
		}
		public String getClassPath()
		{
			return classPath;
		}
		
		public boolean isPrimitive()
		{
			return isPrimitive;
		}
		
		public boolean isAPIKeyBased() {
			return isAPIKeyBased;
		}
	}
	public static void clearAllTokenCache(String token) 
	{
		// Locking on the interned string serialises concurrent clears of the same token. The lock
		// is on the full string, before the suffix is removed.
		synchronized (token.intern())
		{
			try {
				// Checked before the split, because the split drops the suffix. "_api" anywhere in
				// the token marks it as API-key based.
				boolean isAPIKeyBased = token.contains(APIKeyManager.API_SUFIX);
				// Keeps the text before the first underscore. Example: "abc_api_int" gives "abc".
				token = token.split("_")[0]; // To handle custom case with suffix
			
				// The configuration flag chooses between two paths: clearing by marker flags, or
				// clearing by category.
				if (!Boolean.parseBoolean(AccountsConfiguration.getConfiguration("enable.internal.token.manager.flow","false"))) {
					
					clearCacheForAllTokenTypes(token, isAPIKeyBased, false);
					// The second pass clears the "_int" keys. It runs only if some instance in
					// this process was marked internal.
					if(isIAM2InvokerUsed) {
					clearCacheForAllTokenTypes(token, isAPIKeyBased, true);
					}
				}
				else {

					boolean isAccountsServer = IAMProxy.getServiceName().equalsIgnoreCase("AaaServer");
					TokenValidationMarkerCategory.clearLruCacheForCategory(token, TokenValidationMarkerCategory.getCategory(false, isAPIKeyBased));
					// Internal categories are cleared only when the service name equals
					// "AaaServer", ignoring case.
					if(isAccountsServer) {
						TokenValidationMarkerCategory.clearLruCacheForCategory(token, TokenValidationMarkerCategory.getCategory(true, isAPIKeyBased));
					}
				}
			} catch (Exception e) {
				// Failures are logged at INFO and not rethrown, so callers are never told a clear
				// failed.
				LOGGER.log(Level.INFO, "Exception while clearing token ", e);
			}
		}
	}
	
	
	public static void clearCacheForAllTokenTypes(String token, boolean isAPIKeyBased, boolean isIAM2InvokerUsed) {
		for (TokenValidationMarker cl : TokenValidationMarker.values())
		{
			// On the internal pass only primitive markers qualify. This excludes CUSTOM,
			// PARENT_CHILD and PARENT_CHILD_API.
			if (!isIAM2InvokerUsed || (isIAM2InvokerUsed && cl.isPrimitive()))   // this to instantiate only the primitive token managers in case of the iam2
			{
				// The API-key flag must match, and INTERNAL_* markers are always skipped here.
				// Example: API-key based, not internal, gives APIKEY and PARENT_CHILD_API.
				if( ((isAPIKeyBased && cl.isAPIKeyBased) || (!isAPIKeyBased && !cl.isAPIKeyBased)) && 
						cl!=TokenValidationMarker.INTERNAL_NORMAL && 
						cl!=TokenValidationMarker.INTERNAL_JWT &&  
						cl!=TokenValidationMarker.INTERNAL_APIKEY) {
					try
					{
						Class<?> clazz = Class.forName(cl.getClassPath());
						// Needs a static clearCache(String, boolean). Classes without it are
						// logged and skipped.
						Method method = clazz.getDeclaredMethod("clearCache", String.class,boolean.class);
						method.invoke(null, token,isIAM2InvokerUsed);
					}
					catch (Exception e)
					{
						LOGGER.log(Level.SEVERE, "Exception while clearing static cache", e);
					}
				}
			}
		}
	}

	
	public static void clearAllUserCache(String zid) {
		DefaultOAuthTokenManager.clearUserCache(zid);
	}
	

	public boolean isTicketValidated() {
		return isTicketValidated;
	}
	
	protected void setTicketValidated(boolean isTicketValidated) {
		this.isTicketValidated = isTicketValidated;
	}
	
	public String getMdmToken() {
		return mdmToken;
	}
	
	public void setMdmToken(String mdmToken) {
		this.mdmToken = mdmToken;
	}

	public void setRequestIp(String requestIp) 
	{
		this.ipAddress = requestIp;
	}

	public HttpServletRequest getRequest()
	{
		return request;
	}
	
	public String getRequestURI()
	{
		// Returns null when constructed without a request.
		if(request != null)
		{
			return request.getRequestURI();
		}
		else
		{
			return null;
		}
	}
	
	public String getHeader(String headerName) 
	{
		if (request != null) 
		 {
			return request.getHeader(headerName);	
		 }
		else 
		{
			return null;
		}
	}
}
