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

public class AuthDomainAPIAgentCacheImpl implements AuthDomainAPIAgentCache{

	@Override
	public List<AuthorizedIp> getAuthorizedIPs(long zoid, String domainNames[], String serviceName) throws IAMException {
		// A null or empty domain array returns null, not an empty list.
		if (domainNames == null || domainNames.length < 1) {
			return null;
		}
		return MemCacheUtil.loadAuthDomainIPs(zoid, domainNames, serviceName, false);
	}

	@Override
	public List<AuthorizedIp> getAuthorizedIPs(long zoid, String domainName, String serviceName) throws IAMException {
		Arg arg = MemCacheUtil.getArgForAgentCache(MemCacheConstants.AUTHDOMAIN,MemCacheConstants.getAuthDomainIPListKey(zoid,domainName));
		if(arg != null) {
			return MemCacheUtil.convertToMessageList(arg);
		}
		// Returns null when nothing is cached under the key.
		return null;
	}

	@Override
	public List<AuthorizedIp> getAllAuthorizedIPsOfUser(long zoid, String serviceName, long zuid) throws IAMException {
		return IAMUtil.getAuthorizedIPsOfUser(zoid, serviceName, zuid);
	}

	@Override
	public List<AuthorizedIp> getAllAuthorizedIPsOfOrg(long zoid, String serviceName) throws IAMException {
		Arg arg = MemCacheUtil.getArgForAgentCache(MemCacheConstants.AUTHDOMAIN,MemCacheConstants.getOrgAuthDomainsKey(zoid));
		if(arg != null) {
			List<AuthDomain> authdomains = MemCacheUtil.convertToMessageList(arg);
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
			// The value is a comma-separated list of ZUIDs, and empty segments are skipped. For
			// example, "12,,34" gives [12, 34].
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
	public List<AuthDomain> getAllAuthDomains(long zoid) throws IAMException {
		Arg arg = MemCacheUtil.getArgForAgentCache(MemCacheConstants.AUTHDOMAIN,MemCacheConstants.getOrgAuthDomainsKey(zoid));
		if(arg != null) {
			return MemCacheUtil.convertToMessageList(arg);
		}
		return null;
	}

	@Override
	public List<AuthDomain> getUserAuthDomains(long zuid, boolean exclusionFlag) throws IAMException {
		User user = IAMProxy.getInstance().getUserAPI().getUser(zuid);
		if(user == null) {
			return null;
		} 
		String authDomainNames = MemCacheUtil.getStringForAgentCache(MemCacheConstants.AUTHDOMAIN, MemCacheConstants.getUserAuthDomainsKey(zuid, exclusionFlag));
		if(authDomainNames != null) {
			List<String> authDomains = Arrays.asList(authDomainNames.split(","));
			List<AuthDomain> orgauthDomains =  IAMProxy.getInstance().getAuthDomainAPI().getAllAuthDomains(user.getZOID());
			if(orgauthDomains != null) {
				List<AuthDomain> authDs = new ArrayList<AuthDomain>();
				for (AuthDomain orgauthDomain : orgauthDomains){
					// Only org domains named in the user's cached list are kept, in the org list's
					// order. The result is empty if none match.
					if(authDomains.contains(orgauthDomain.getDomainName())) { 
						authDs.add(orgauthDomain);
					}
				}
				return authDs;
			}
		}
		// Returns null when the user, the cached name list or the org domain list is absent.
		return null;
	}
	
	@Override
	public List<String> getAuthDomainNamesInOrder(long zoid) throws IAMException{
		String authDomainNames = MemCacheUtil.getStringForAgentCache(MemCacheConstants.AUTHDOMAIN, MemCacheConstants.getOrgAuthDomainNamesInOrderKey(zoid));
		if(authDomainNames != null) {
			// The cached order of the names is kept.
			return URI.split(authDomainNames, ",");
		}
		return null;
	}

	@Override
	public List<AuthDomain> getUserAuthDomains(long zuid) throws IAMException {
		// The exclusion flag defaults to true.
		return getUserAuthDomains(zuid, true);
	}
}
