/*
 * Answers auth-domain queries for an org from the agent-side cache, building keys with
 * MemCacheConstants and casting what MemCacheUtil returns. getAllAuthDomains reads a
 * comma-separated name list, bulk-fetches one serialized VO per name, and loads names absent from
 * the cache through the IAM API. _getUsers skips the cache and calls the conditional policy API
 * directly. An invalid domain name or an empty name list gives null rather than an empty result.
 */
package com.zoho.accounts.cache.api;

import com.adventnet.iam.AuthDomain;
import com.adventnet.iam.AuthDomainVOAPIAgentCache;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.PasswordPolicy;
import com.adventnet.iam.PolicyUser;
import com.adventnet.iam.VO;
import com.zoho.accounts.AccountsProto;
import com.zoho.accounts.cache.MemCacheConstants;
import com.zoho.accounts.cache.MemCacheKey;
import com.zoho.accounts.cache.MemCacheUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthDomainVOAPIAgentCacheImpl implements AuthDomainVOAPIAgentCache{

	@Override
	public List<AuthDomain> getAllAuthDomains(String zaid) throws IAMException {
		String domainNames = MemCacheUtil.getStringForAgentCache(MemCacheConstants.AUTHDOMAIN_VO, MemCacheConstants.getAuthDomainOrderKey(zaid));
		if(IAMUtil.isValid(domainNames)) {
			// For a stored list "a,b,c" this builds three keys, one per name; a repeated name
			// shares one map entry but is still visited once per occurrence in the loop below.
			String[] authDomainNames = domainNames.split(",");
			Map<String,MemCacheKey> keys = new HashMap<>(authDomainNames.length);
			for(String authDomainName: authDomainNames) {
				keys.put(authDomainName, MemCacheConstants.getAuthDomainVOKey(zaid, authDomainName));
			}
			Map<?,?> authDomainMap =  MemCacheUtil.get(MemCacheConstants.AUTHDOMAIN_VO, keys.values().toArray(new MemCacheKey[keys.size()]));
			// An empty bulk result counts as a full miss and throws, instead of fetching every
			// domain through the API; only partial misses reach the fallback below.
			if(authDomainMap.isEmpty()) {
				throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
			}
			List<String> missedIds = new ArrayList<>();
			List<AuthDomain> orgAuthDomains = new ArrayList<>(authDomainNames.length);
		
			for(String domainName: authDomainNames) {
				String xmlString = (String)authDomainMap.get(keys.get(domainName).getKey());
				if(xmlString != null) {
					VO authDomainVO = MemCacheUtil.convertToVO(xmlString);
					// A cached null marker is dropped without being counted as missed, so that
					// name does not trigger an API load.
					if(authDomainVO != null && !MemCacheUtil.isNullValue(authDomainVO)) {
						orgAuthDomains.add((AuthDomain)authDomainVO);
					}
				} else {
					missedIds.add(domainName);
				}
			}
			// domains not found in the cache are loaded through the API
			if(!missedIds.isEmpty()) {
				// API results are appended after the cached hits, so for names a,b,c with only b
				// missed the list comes back as a, c, b.
				orgAuthDomains.addAll(IAMProxy._getIAMInstance().getAuthDomainVOAPI()._getAuthDomainList(zaid,missedIds));
			}
			return orgAuthDomains.isEmpty() ? null : orgAuthDomains;
		}
		return null;
	}

	@Override
	public AuthDomain getAuthDomain(String zaid, String domainName) throws IAMException {
		if(IAMUtil.isValid(domainName)) {
			return (AuthDomain)MemCacheUtil.getVOForAgentCache(MemCacheConstants.AUTHDOMAIN_VO,MemCacheConstants.getAuthDomainVOKey(zaid, domainName));
		}
		return null;
	}

	@Override
	public List<String> getAuthDomainNamesInOrder(String zaid) throws IAMException {
		String authDomainNames = MemCacheUtil.getStringForAgentCache(MemCacheConstants.AUTHDOMAIN, MemCacheConstants.getOrgAuthDomainNamesInOrderKey(zaid));
		if(IAMUtil.isValid(authDomainNames)) {
			// Arrays.asList returns a fixed-size list backed by the split array, so callers cannot
			// add or remove entries.
			return Arrays.asList(authDomainNames.split(","));
		}
		return null;
	}
	@Override
	public List<PolicyUser> _getUsers(String zaid,String domainName, int start, int limit) throws IAMException {
		return IAMProxy._getIAMInstance().getConditionalPolicyAPI()._getPolicyUsers(zaid,domainName, start ,limit , PolicyUser.UserType.AUTHDOMAIN_USER); 
	}
	@Override
	public PasswordPolicy getPasswordPolicy(String zaid,String domainName) throws IAMException {
		if(IAMUtil.isValid(domainName)) {
			return (PasswordPolicy)MemCacheUtil.getVOForAgentCache(MemCacheConstants.PASSWORD_POLICY_VO, MemCacheConstants.getAuthDomainPwdPolicyVOKey(zaid, domainName));
		}
		return null;
	}
	@Override
	public Map<String, String> getAuthDomainPolicies(String zaid, String domainName) throws IAMException {
		if(IAMUtil.isValid(domainName)) {
			// This key is built from the numeric form of zaid, unlike the other keys in this
			// class, which take the string.
			return MemCacheUtil.getMapForAgentCache(MemCacheConstants.AUTHDOMAIN, MemCacheConstants.getAuthDomainPolicyKey(IAMUtil.getLong(zaid), domainName));
		}
		return null;
	}

	/**
	 * Only the VO form of the policy list has a cache key (getAuthDomainPwdPoliciesVOKey), not the
	 * proto form this call returns, so it misses and the proxy asks the server.
	 */
	@Override
	public List<AccountsProto.Account.AuthDomain.PasswordPolicy> getAllPasswordPolicies(String zaid) throws IAMException {
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}
}
