/*
 * Validates API keys through the IAM OAuth API in two steps: loadTicketObj fetches the key's
 * token, then loadServiceBasedInfo checks the user account and asks for a service-specific token.
 * That second step also sets isAuditNeeded, which auditRelatedInfo reads later, so the audit
 * decision depends on validation having run first. Cache keys are the key string plus "_api", and
 * the static clearCache builds the same form so it removes the matching entry.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.cache.AgentAuditUpdater;

public class APIKeyManager extends DefaultOAuthTokenManager {

	public APIKeyManager(String ticket) {
		super(ticket);
	}

	/**
	 * Built lazily on first getCachableToken call and reused for the life of this instance.
	 */
	private String cachableToken = null;
	/**
	 * Stays false until loadServiceBasedInfo runs; before that, only the client type 8 path in
	 * auditRelatedInfo can trigger an audit.
	 */
	private boolean isAuditNeeded = false;
	public static final String API_SUFIX = "_api";

	@Override
	public OAuthToken getTicketObj() throws IAMException {
		OAuthToken oauth = super.getTicketObj();
		return oauth;
	}

	@Override
	public OAuthToken loadTicketObj() throws IAMException {
		return IAMProxy._getIAMInstance().getOAuthAPI(clientPortalZaid)
				.validateAPIKey(ticket);
	}

	@Override
	protected VO loadServiceBasedInfo(VO ticketObj) throws IAMException {
		
		OAuthToken oauth = (OAuthToken)ticketObj;
		
		// Only user-type tokens that carry a user get an account check; Long.parseLong throws
		// NumberFormatException if the user ZID is not numeric.
		if(oauth.getZIDType() == OAuthToken.ZIDType.USER && oauth.getUser() != null) {
			
			Service service = IAMProxy._getIAMInstance()
					.getServiceAPI().getService(serviceName);
			
			UserAccount ua = IAMProxy._getIAMInstance().getUserAPI(clientPortalZaid)
					.getAccount(Long.parseLong(oauth.getUserZID()), service.getServiceId());

			if (!ua.isEnabled()) {
				throw new IAMException(IAMException.IAMErrorCode.Z101, "ACCOUNT_NOT_ACTIVE");
			}
		}
		
		// The MDM token, when device details exist, is passed as deviceId to the service
		// validation below.
		if(oauth.getDeviceDetails() != null){
			deviceId = oauth.getDeviceDetails().getMdmToken();
		}

		boolean needScopeVO = false;
		boolean needScopeProto = true;
		
		OAuthTokenForService tokenForService  = IAMProxy._getIAMInstance()
				.getOAuthAPI(clientPortalZaid).validateAPIKeyForServiceV1(
						ticket, oauth.getClientZID(), serviceName, getRemoteIp(),
						getHeader("User-Agent"), vMode, deviceId, needScopeVO, needScopeProto);
		
		// Audit only when the service token's data came from the SERVER source.
		isAuditNeeded = (tokenForService.getDataSource() == XMLData.DataSource.SERVER);

		return tokenForService;
			
	}

	@Override
	public String getCachableToken() {
		// For key "abc" this yields "abc_api", the same string
		// getCachableTicketForClearCache("abc") returns.
		if(this.cachableToken == null) {
			StringBuilder cachableToken = new StringBuilder(ticket).append(getCacheableExtension());
			this.cachableToken = cachableToken.toString();
		}
		return this.cachableToken;
	}
	
	@Override
	public OAuthAuditSuccess auditRelatedInfo(VO ticketObj) {
		// Audit only server-validated keys or auditable client type 8 tokens
		OAuthToken token = (OAuthToken) ticketObj;
		// Returns null, meaning no audit, unless validation flagged a server lookup or a type 8
		// client's key is auditable for this service.
		if(isAuditNeeded || (token.getClientType() == 8 && AgentAuditUpdater.canApiTokenBeAudited(token.getAuthToken(),  serviceName))) {	
			OAuthAuditSuccess audit  = super.auditRelatedInfo(ticketObj);
			audit.setdoAudit(true);				
			audit.set(OAuthAuditSuccess.AuditSuccessKeys.type,AccountsConstants.OAuthAgentAuditType.normal_validate);
			return audit;
		}
		return null;
	}

	@Override
	public IAMUtil.TokenType getTokenType() {
		return IAMUtil.TokenType.ZAPIKEY;
	}

	@Override
	public String getCacheableExtension() {
		return API_SUFIX;
	}

	/**
	 * Mirrors getCachableToken so clearCache targets the exact cached entry for a raw key.
	 */
	public static String getCachableTicketForClearCache(String token) {
		return new StringBuilder(token).append(API_SUFIX).toString();
	}

	public static void clearCache(String ticket) {
		String cachedToken = APIKeyManager.getCachableTicketForClearCache(ticket);
		DefaultOAuthTokenManager.clearCache(cachedToken);
	}


}
