/*
 * Reads auth-domain data for an organisation or user from the AUTHDOMAIN memcache region:
 * authorized IP lists, domain lists and their order, member user IDs, and per-domain policy, MFA,
 * JWT and password settings. Most methods take one cached value under a key built from the org or
 * user and the domain name, and turn it into protobuf messages, a string list or a map. They
 * return null when the value is absent. The user-level methods also call the proxy's user and
 * auth-domain APIs, which may in turn land back in this cache.
 */
package com.zoho.accounts.cache.api;

import com.adventnet.iam.Arg;
import com.adventnet.iam.AuthDomainAPIAgentCache;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.User;
import com.zoho.accounts.AccountsProto.Account.AuthDomain;
import com.zoho.accounts.AccountsProto.Account.AuthDomain.AuthorizedIp;
import com.zoho.accounts.cache.MemCacheConstants;
import com.zoho.accounts.cache.MemCacheUtil;
import com.zoho.resource.URI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class AuthDomainAPIAgentCacheImpl implements AuthDomainAPIAgentCache{

	@Override
	public List<AuthorizedIp> getAuthorizedIPs(String zoid, String domainNames[], String serviceName) throws IAMException {
		// A null or empty domain array returns null before any cache access.
		if (domainNames == null || domainNames.length < 1) {
			return null;
		}
		// Passes false as the last flag, while getAllAuthorizedIPsOfOrg passes true for the same
		// loader.
		return MemCacheUtil.loadAuthDomainIPs(zoid, domainNames, serviceName, false);
	}

	@Override
	public List<AuthorizedIp> getAuthorizedIPs(String zoid, String domainName, String serviceName) throws IAMException {
		Arg arg = MemCacheUtil.getArgForAgentCache(MemCacheConstants.AUTHDOMAIN,MemCacheConstants.getAuthDomainIPListKey(zoid,domainName));
		if(arg != null) {
			return MemCacheUtil.convertToMessageList(arg);
		}
		return null;
	}

	@Override
	public List<AuthorizedIp> getAllAuthorizedIPsOfUser(String zoid, String serviceName, String zuid) throws IAMException {
		// Goes straight to IAMUtil and does not read the AUTHDOMAIN cache itself; both IDs arrive
		// as strings and are parsed to long.
		return IAMUtil.getAuthorizedIPsOfUser(IAMUtil.getLong(zoid), serviceName, IAMUtil.getLong(zuid));
	}

	@Override
	public List<AuthorizedIp> getAllAuthorizedIPsOfOrg(String zoid, String serviceName) throws IAMException {
		Arg arg = MemCacheUtil.getArgForAgentCache(MemCacheConstants.AUTHDOMAIN,MemCacheConstants.getOrgAuthDomainsKey(zoid));
		if(arg != null) {
			List<AuthDomain> authdomains = MemCacheUtil.convertToMessageList(arg);
			// Collects just the domain names of every org auth domain, in cached order, so IPs can
			// be loaded for all of them in one call.
			String[] authDomains = new String[authdomains.size()];
			for (int i = 0; i < authdomains.size(); i++) {
				authDomains[i] = authdomains.get(i).getDomainName();
			}
			return MemCacheUtil.loadAuthDomainIPs(zoid, authDomains, serviceName, true);
		}
		return null;
	}

	@Override
	public List<Long> getUsers(long zoid, String domainName, String serviceName) throws IAMException {
		String value = MemCacheUtil.getStringForAgentCache(MemCacheConstants.AUTHDOMAIN, MemCacheConstants.getAuthDomainUsersKey(zoid, domainName));
		if(value != null) {
			// The cached value is a comma-separated ZUID list; empty pieces are skipped, for
			// example "11,,12" yields [11, 12].
			String arr[] = value.split(",");
			List<Long> zuids = new ArrayList<>(arr.length);
			for (String zuidStr : arr) {
				if (!zuidStr.isEmpty()) {
					zuids.add(IAMUtil.getLong(zuidStr));
				}
			}
			return zuids;
		}
		return null;
	}

	@Override
	public List<AuthDomain> getAllAuthDomains(String zoid) throws IAMException {
		Arg arg = MemCacheUtil.getArgForAgentCache(MemCacheConstants.AUTHDOMAIN,MemCacheConstants.getOrgAuthDomainsKey(zoid));
		if(arg != null) {
			return MemCacheUtil.convertToMessageList(arg);
		}
		return null;
	}

	@Override
	public List<AuthDomain> getUserAuthDomains(String zuid, boolean exclusionFlag) throws IAMException {
		// An unknown user returns null before the cache is read, because the user's ZOID is needed
		// below to fetch the org's domains.
		User user = IAMProxy.getInstance().getUserAPI().getUser(IAMUtil.getLong(zuid));
		if(user == null) {
			return null;
		} 
		String authDomainNames = MemCacheUtil.getStringForAgentCache(MemCacheConstants.AUTHDOMAIN, MemCacheConstants.getUserAuthDomainsKey(zuid, exclusionFlag));
		if(authDomainNames != null) {
			// The cached value is a comma-separated list of domain names, matched exactly against
			// each org domain name.
			List<String> authDomains = Arrays.asList(authDomainNames.split(","));
			List<AuthDomain> orgauthDomains =  IAMProxy.getInstance().getAuthDomainAPI().getAllAuthDomains(String.valueOf(user.getZOID()));
			if(orgauthDomains != null) {
				List<AuthDomain> authDs = new ArrayList<AuthDomain>();
				// Keeps the org list's order and full AuthDomain messages, keeping only those
				// whose name is in the user's cached list; an empty intersection gives an empty
				// list, not null.
				for (AuthDomain orgauthDomain : orgauthDomains){
					if(authDomains.contains(orgauthDomain.getDomainName())) { 
						authDs.add(orgauthDomain);
					}
				}
				return authDs;
			}
		}
		return null;
	}
	
	@Override
	public List<String> getAuthDomainNamesInOrder(String zoid) throws IAMException{
		String authDomainNames = MemCacheUtil.getStringForAgentCache(MemCacheConstants.AUTHDOMAIN, MemCacheConstants.getOrgAuthDomainNamesInOrderKey(zoid));
		if(authDomainNames != null) {
			return URI.split(authDomainNames, ",");
		}
		return null;
	}

	@Override
	public List<AuthDomain> getUserAuthDomains(String zuid) throws IAMException {
		// The single-argument form always uses exclusionFlag true.
		return getUserAuthDomains(zuid, true);
	}

	@Override
	public Map<String, String> getAuthDomainPolicyValue(long zaid, String domainName) throws IAMException {
		return MemCacheUtil.getMapForAgentCache(MemCacheConstants.AUTHDOMAIN, MemCacheConstants.getAuthDomainPolicyKey(zaid, domainName));
	}

	@Override
	public AuthDomain.MFAPolicy getMFAPolicy(String zaid, String domainName) throws IAMException {
		return (AuthDomain.MFAPolicy) MemCacheUtil.getMessageForAgentCache(MemCacheConstants.AUTHDOMAIN, MemCacheConstants.getAuthDomainMFAPolicyKey(zaid, domainName));
	}

	/**
	 * The cached value is the type's number; -1 when the client is not listed.
	 */
	@Override
	public int getClientWhiteListedType(String zaid, String domainName, String clientId) throws IAMException {
		String type = MemCacheUtil.getStringForAgentCache(MemCacheConstants.AUTHDOMAIN, MemCacheConstants.getAuthDomainClientWhiteListedKey(zaid, domainName, clientId));
		return type != null ? IAMUtil.getInt(type) : -1;
	}

	@Override
	public AuthDomain.JWTConfiguration getJWTConfiguration(String zaid, String domainName) throws IAMException {
		return (AuthDomain.JWTConfiguration) MemCacheUtil.getMessageForAgentCache(MemCacheConstants.AUTHDOMAIN, MemCacheConstants.getJWTKey(zaid, domainName));
	}

	@Override
	public List<AuthDomain.JWTConfiguration.JWTParams> getJWTParams(String zaid, String domainName) throws IAMException {
		Arg arg = MemCacheUtil.getArgForAgentCache(MemCacheConstants.AUTHDOMAIN, MemCacheConstants.getJWTParamsKey(zaid, domainName));
		// A missing entry gives null, never an empty list.
		return arg != null ? MemCacheUtil.convertToMessageList(arg) : null;
	}

	@Override
	public AuthDomain.PasswordPolicy getPasswordPolicy(String zaid, String authDomain) throws IAMException {
		return (AuthDomain.PasswordPolicy) MemCacheUtil.getMessageForAgentCache(MemCacheConstants.AUTHDOMAIN, MemCacheConstants.getAuthDomainPwdPolicyKey(zaid, authDomain));
	}
}
