package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.cache.AgentAuditUpdater;

/**
 * Implementation of developer API key based authentication
 *
 */
public class APIKeyManager extends DefaultOAuthTokenManager{

	/**
	 * Suffix added to the ticket while maintaining in the cache
	 */
	public static final String API_SUFIX = "_api";

	/**
	 * Constructor for APIKeyManager which requires a ticket as input.
	 * 
	 * @param ticket
	 *            API key
	 */
	public APIKeyManager(String ticket)
	{
		super(ticket);
	}

	/**
	 * To hold the cacheable ticket
	 */
	private String cachableToken = null; //No I18N
	
	private boolean isAuditNeeded = false;
	
	/**
	 * Returns OAuth Token object relevant to the input API key if it is valid
	 */

	@Override
	public OAuthToken getTicketObj() throws IAMException {
		OAuthToken oauth = super.getTicketObj();
		return oauth;
	}

	/**
	 * Load the Developer API Key client object for the given ticket 
	 * If it is valid. 
	 * If invalid throw exception
	 */
	@Override
	public OAuthToken loadTicketObj() throws IAMException {
		OAuthToken oauth = IAMProxy._getIAMInstance().getOAuthAPI(clientPortalZaid).validateAPIKey(ticket);
		return oauth;
	}
	

	/**
	 * For a user based key, checks that the user's account in the current service is enabled.
	 * Then validates the API key for the current service and marks whether the
	 * validation needs to be audited (when the result came from the server).
	 */
	@Override
	protected VO loadServiceBasedInfo(VO ticketObj) throws IAMException 
	{
		OAuthToken oauth = (OAuthToken) ticketObj;
		// Only user-type keys that carry a user are checked against the user's account in this
		// service. Other ZID types go straight to service validation.
		if(oauth.getZIDType() == OAuthToken.ZIDType.USER && oauth.getUser() != null){
			Service service = IAMProxy._getIAMInstance().getServiceAPI().getService(serviceName);
			UserAccount ua = IAMProxy._getIAMInstance().getUserAPI(clientPortalZaid).getAccount(Long.parseLong(oauth.getUserZID()), service.getServiceId());
			if(!ua.isEnabled()) {
				throw new IAMException(IAMException.IAMErrorCode.Z101, "ACCOUNT_NOT_ACTIVE");
			}
		}
		// Without device details, deviceId keeps its current value (null by default) when it is
		// passed to validation below.
		if(oauth.getDeviceDetails() != null)
		{
			deviceId = oauth.getDeviceDetails().getMdmToken();
		}
		OAuthTokenForService tokenForService = IAMProxy._getIAMInstance().getOAuthAPI(clientPortalZaid)
				.validateAPIKeyForServiceV1(ticket, oauth.getClientZID(), this.serviceName,
						getRemoteIp(), getHeader("User-Agent"), vMode, deviceId, true);
		// auditRelatedInfo reads this flag, so this method must run on the same instance first. A
		// result not sourced from SERVER leaves the flag false.
		isAuditNeeded = tokenForService.getDataSource() == XMLData.DataSource.SERVER;

		return tokenForService;
		
	}

	/**
	 * Returns the cachable token as the ticket combined with {@value #API_SUFIX}
	 */
	@Override
	public String getCachableToken() {
		// Built once and kept. A later setInternalRequest(true) does not add the internal
		// extension. Example: ticket "abc" gives "abc_api", or "abc_api_int" for an internal call.
		if (cachableToken == null) 
		{
			StringBuilder cachableToken = new StringBuilder(ticket).append(getCacheableExtension());
			if (isInvokerIAM2Call) {
				cachableToken = cachableToken.append(INTERNAL_CACHABLE_EXTENSION);
			}
			this.cachableToken = cachableToken.toString();
		}
		return cachableToken;
	}

	@Override
	public OAuthAuditSuccess auditRelatedInfo(VO ticketObj) 
	{
		// Returns null when neither condition holds, so callers get no audit object.
		OAuthToken token = (OAuthToken) ticketObj;
		// Client type 8 keys are audited only when the agent audit allows it
		if (isAuditNeeded || (token.getClientType() == 8 && AgentAuditUpdater.canApiTokenBeAudited(token.getAuthToken(), serviceName)))
		{
			OAuthAuditSuccess audit = super.auditRelatedInfo(ticketObj);
			audit.setdoAudit(true);
			audit.set(OAuthAuditSuccess.AuditSuccessKeys.type,AccountsConstants.OAuthAgentAuditType.normal_validate);
			return audit;
		}
		return null; //No i18n
		
	}
	
	/**
	 * Returns {@link IAMUtil.TokenType#ZAPIKEY} as the current manager specific TokenType
	 */
	@Override
	public IAMUtil.TokenType getTokenType() {
		return IAMUtil.TokenType.ZAPIKEY;
	}

	/**
	 * Returns {@value #API_SUFIX} as additional information to be appended to cachedTicket
	 */
	@Override
	public String getCacheableExtension() {
		return API_SUFIX;
	}
	
	/**
	 * Must build the same key as getCachableToken, or clearing misses the cached entry. Example:
	 * ("abc", true) gives "abc_api_int".
	 */
	public static String getCachableTicketForClearCache(String token, boolean isInvokerIAM2Used) {
		StringBuilder cachedToken = new StringBuilder(token).append(API_SUFIX);
		if(isInvokerIAM2Used) {
			cachedToken.append(INTERNAL_CACHABLE_EXTENSION);
		}
		return cachedToken.toString();
	}
	
	public static void clearCache(String ticket, boolean isInvokerIAM2Used) {
		
		String cachedToken = getCachableTicketForClearCache(ticket, isInvokerIAM2Used);
		DefaultOAuthTokenManager.clearCache(cachedToken);
		
	}
	
	/**
	 * Builds only the external key ("abc" gives "abc_api"), so an "_int" entry is left in place.
	 */
	public static String getCachableTicketForClearCache(String token) {
		return new StringBuilder(token).append(API_SUFIX).toString();
	}
	
	public static void clearCache(String ticket) {
		
		String cachedToken = getCachableTicketForClearCache(ticket);
		DefaultOAuthTokenManager.clearCache(cachedToken);
		
	}
}
