/*
 * Adapts ParentChildOAuthTokenManager to API-key tickets. It builds an audit record only after
 * validation and derives its cache key by appending a fixed suffix. It also clears a ticket's
 * cached entries for every API-key-based token class.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;

import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ParentChildApiKeyManager extends ParentChildOAuthTokenManager {
	
	private static final Logger LOGGER = Logger.getLogger(ParentChildApiKeyManager.class.getName());

	private static final String CACHEBALE_EXTENSION = "_pc_atm";
	public static final String PARENT_API_TOKEN_HEADER = "X-PARENT-API-SCOPE";

	/**
	 * For caching the value
	 */
	private String cachableToken;

	public ParentChildApiKeyManager(String ticket) {
		super(ticket);
	}

	public ParentChildApiKeyManager(String ticket, String customScopeData) {
		super(ticket, customScopeData, true);
	}

	@Override
	public OAuthAuditSuccess auditRelatedInfo(VO ticketObj) {
		// Returns null when the ticket was not validated, so no audit is written.
		if(isTicketValidated()) { // generate audit only when token is validated
			OAuthAuditSuccess audit = new OAuthAuditSuccess();
			OAuthToken token = (OAuthToken)ticketObj;
			audit.setOAuthBasicParams(deviceId, token.getClientZID(), token.getClientType(), token.getAuthToken(),
					vMode.name(), token.getZIDType(), AccountsConstants.OAuthAgentAuditType.child_parent_api_key_validate,token.getUserZaid(),token.getUserZID(),String.valueOf(token.getData().get("REFRESH_TOKEN")),null);
			audit.setdoAudit(true);
			return audit;
		}
		return null;
	}
	
	@Override
    public String	getCachableToken() {
    	// Computed once and then reused. It is built from the inner token manager's key when one
    	// exists, otherwise from the raw ticket; for example, ticket "abc" gives "abc_pc_atm".
    	if( cachableToken == null ) {
    		if( tknManager != null ) {
    			cachableToken = new StringBuilder(tknManager.getCachableToken()).append(getCacheableExtension()).toString();
    		}
    		else {
    			cachableToken = new StringBuilder(ticket).append(getCacheableExtension()).toString();
    		}
    	}
    	return cachableToken;
    }

	@Override
	public String getCacheableExtension() {
		return CACHEBALE_EXTENSION;
	}
	
	public static String getCachableTicketForClearCache(String ticket) {
    	return new StringBuilder(ticket).append(CACHEBALE_EXTENSION).toString();
    }

	/**
	 * Nothing is cleared while the scope map is null.
	 */
	public static void clearCache(String ticket) {
		if(ALLOWED_SCOPES_FOR_TOKEN != null) {
			for(AbstractTokenManager.TokenValidationMarker cl : AbstractTokenManager.TokenValidationMarker.values()) {
				// For each marker that is both primitive and API-key based, that class's static
				// key builder is called by reflection. This class's suffix is then added, and the
				// result is removed from the OAuth cache and the scope map.
				if(cl.isPrimitive() && cl.isAPIKeyBased()) {
					try {
						Class<?> clazz = Class.forName(cl.getClassPath());
						Method method = clazz.getDeclaredMethod("getCachableTicketForClearCache",new Class[] {String.class});
						String cachedToken = (String) method.invoke(null, ticket);
						String realCachedToken = getCachableTicketForClearCache(cachedToken);
                        DefaultOAuthTokenManager.clearCache(realCachedToken);
						ALLOWED_SCOPES_FOR_TOKEN.remove(realCachedToken);
					} catch (Exception e) {
						// A failure for one class is logged, and the loop goes on to the next.
						LOGGER.log(Level.SEVERE,"Exception while clearing static cache",e);
					}
                }
            }
        }
	}

}
