/*
 * Validates OAuth, API-key and ACS tokens against the OAUTH cache region, throwing
 * AGENT_CACHE_MISS_404 whenever the cached state cannot confirm a token. For OAuth and API tokens,
 * a token+service+ip entry must be in the token's set, and the lowercased service must be in its
 * service set, before the token object is read. The token must then be unexpired and listed in its
 * user's token set, and the user's account for the service must be enabled. A token that passes is
 * queued for audit and its scopes are checked before it is returned.
 */
package com.zoho.accounts.cache.api;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.OAuthAPIAgentCache;
import com.adventnet.iam.OAuthToken;
import com.adventnet.iam.OAuthTokenManager;
import com.adventnet.iam.Service;
import com.adventnet.iam.User;
import com.adventnet.iam.UserAccount;
import com.adventnet.iam.VO;
import com.zoho.accounts.cache.AgentAuditUpdater;
import com.zoho.accounts.cache.MemCacheConstants;
import com.zoho.accounts.cache.MemCacheKey;
import com.zoho.accounts.cache.MemCacheUtil;

public class OAuthAPIAgentCacheImpl implements OAuthAPIAgentCache {


	@Override
	public  OAuthToken validate(String oauthToken, String serviceName, String[] userScope, String[] orgScope, OAuthTokenManager.OAuthScopeOperation ops, String ipaddress, String userAgent) throws IAMException {

		String entry = MemCacheConstants.getTicketEntry(oauthToken,serviceName.toLowerCase(),ipaddress);
		MemCacheKey listKey = MemCacheConstants.getOAuthServiceTokenListKey(oauthToken);

		// Both set checks must pass, and failing either one falls through to the miss at the end.
		// Because the IP is part of the entry, the same token used from an address not in the set
		// misses.
		if(MemCacheUtil.isInSet(MemCacheConstants.OAUTH, listKey, entry)) {
			String serentry = MemCacheConstants.getTicketEntry(serviceName.toLowerCase());
			MemCacheKey serlistKey = MemCacheConstants.getOAuthServiceListKey(oauthToken);
			if(MemCacheUtil.isInSet(MemCacheConstants.OAUTH, serlistKey, serentry)){
				// The object key uses serviceName as given, while both set entries use the
				// lowercased name.
				MemCacheKey key = MemCacheConstants.getOAuthServiceTokenKey(oauthToken, serviceName);
				VO vo = MemCacheUtil.getVOForAgentCache(MemCacheConstants.OAUTH, key);
				// A missing token object returns null rather than throwing a miss.
				if(vo == null) {
					return null;
				}
				OAuthToken oauthObj = (OAuthToken)vo;
				
				// The user checks run only for tokens bound to a user; here the account check
				// comes before the per-user token set check.
				if(oauthObj.getUserZID() != null) {

					if(oauthObj.getUser()!=null)
					{
						Service service = IAMProxy.getInstance().getServiceAPI().getService(serviceName);
						// The token's user id is parsed as a long and paired with the service id
						// to find the account whose enabled flag decides access.
						UserAccount ua = IAMProxy.getInstance().getUserAPI().getAccount(Long.parseLong(oauthObj.getUserZID()), service.getServiceId());
						if(!ua.isEnabled())
						{
							throw new IAMException("ACCOUNT_NOT_ACTIVE");
						}
					}
					MemCacheKey hashSetKey = MemCacheConstants.getOAuthServiceHashTokenListKey(oauthObj.getUserZID());
					// A token that is absent from the user's set misses even when its own entries
					// and object are cached.
					if(!MemCacheUtil.isInSet(MemCacheConstants.OAUTH, hashSetKey, oauthToken)) {
						throw new IAMException("AGENT_CACHE_MISS_404");
					}
				}
				// An expiry of -1 means the token never expires; any other value is compared with
				// the current time in milliseconds.
				if(oauthObj.getExpiryTime() != -1 && oauthObj.getExpiryTime() < System.currentTimeMillis()) {
					throw new IAMException("AGENT_CACHE_MISS_404");
				}
				// The audit is queued before the scope check runs.
				AgentAuditUpdater.enqOAuthTokenValidate(oauthObj,serviceName,ipaddress,userAgent,false);
				OAuthTokenManager.checkForAllowedScopes(oauthObj, userScope, orgScope, ops);
				return oauthObj;
			}
		}
		throw new IAMException("AGENT_CACHE_MISS_404");
	}

	@Override
	public OAuthToken validateApiToken(String apiKey, String serviceName, String[] userScope, String[] orgScope,
			OAuthTokenManager.OAuthScopeOperation ops, String ipaddress, String userAgent) throws IAMException {
		String entry = MemCacheConstants.getTicketEntry(apiKey,serviceName.toLowerCase(),ipaddress);
		MemCacheKey listKey = MemCacheConstants.getOAuthServiceTokenListApiKey(apiKey);

		if(MemCacheUtil.isInSet(MemCacheConstants.OAUTH, listKey, entry)) {
			String serentry = MemCacheConstants.getTicketEntry(serviceName.toLowerCase());
			MemCacheKey serlistKey = MemCacheConstants.getOAuthServiceListApiKey(apiKey);
			if(MemCacheUtil.isInSet(MemCacheConstants.OAUTH, serlistKey, serentry)){
				MemCacheKey key = MemCacheConstants.getOAuthServiceApiTokenKey(apiKey, serviceName);
				VO vo = MemCacheUtil.getVOForAgentCache(MemCacheConstants.OAUTH, key);
				if(vo == null) {
					return null;
				}
				OAuthToken oauthObj = (OAuthToken)vo;
				// Unlike validate, no user id test guards the account check, and the per-user API
				// token set is checked after expiry.
				if(oauthObj.getUser()!=null)
				{
					Service service = IAMProxy.getInstance().getServiceAPI().getService(serviceName);
					UserAccount ua = IAMProxy.getInstance().getUserAPI().getAccount(Long.parseLong(oauthObj.getUserZID()), service.getServiceId());
					if(!ua.isEnabled())
					{
						throw new IAMException("ACCOUNT_NOT_ACTIVE");
					}
				}
				if(oauthObj.getExpiryTime() != -1 && oauthObj.getExpiryTime() < System.currentTimeMillis()) {
					throw new IAMException("AGENT_CACHE_MISS_404");
				}
				// This looks in the per-user set kept for API tokens, not the one used for OAuth
				// tokens.
				MemCacheKey hashSetKey = MemCacheConstants.getOAuthServiceAPITokenListKey(oauthObj.getUserZID());
				if(!MemCacheUtil.isInSet(MemCacheConstants.OAUTH, hashSetKey, apiKey)) {
						throw new IAMException("AGENT_CACHE_MISS_404");
				}
				AgentAuditUpdater.enqOAuthTokenValidate(oauthObj,serviceName,ipaddress,userAgent,false);
				OAuthTokenManager.checkForAllowedScopes(oauthObj, userScope, orgScope, ops);
				return oauthObj;
			}
		}
		throw new IAMException("AGENT_CACHE_MISS_404");
	}

	@Override
	public String getClientZid(String clientId) throws IAMException
	{
		MemCacheKey key = MemCacheConstants.getOAuthClientZidKey(clientId);
		String clientZid = (String) MemCacheUtil.getStringForAgentCache(MemCacheConstants.OAUTH, key);
		return clientZid;
	}

	@Override
	public OAuthToken validateAcsToken(String acsToken, String serviceName, String ipaddress, String userAgent) throws IAMException
	{
		// ACS tokens skip the set checks. Only expiry and the user's active flag are verified, and a
		// missing or inactive user throws ACCOUNT_NOT_ACTIVE.
		MemCacheKey key = MemCacheConstants.getOAuthACSTokenKey(acsToken);
		VO vo = MemCacheUtil.getVOForAgentCache(MemCacheConstants.OAUTH, key);
		if(vo == null) {
			return null;
		}

		OAuthToken oauthObj = (OAuthToken)vo;
		if(oauthObj.getExpiryTime() != -1 && oauthObj.getExpiryTime() < System.currentTimeMillis()) {
			throw new IAMException("AGENT_CACHE_MISS_404");
		}
		// The user is looked up by the token's zuid, and a null or inactive user ends in
		// ACCOUNT_NOT_ACTIVE.
		User user = IAMProxy.getInstance().getUserAPI().getUser(Long.parseLong(oauthObj.getUserZID()));
		if ((user != null) && (user.isActive()))
		{
			return oauthObj;
		}
		throw new IAMException("ACCOUNT_NOT_ACTIVE");
	}
}
