/*
 * Serves directory reads from the agent cache. Only the LDAP client getters and the modified time
 * read cache entries, through keys built by MemCacheConstants. The other five lookups throw
 * AGENT_CACHE_MISS_404 every time. getLDAPClientByName works through getAllLDAPClients, which
 * first reads the comma-separated id list and then fetches every client entry in one multi-get. So
 * a by-name lookup misses whenever the list read misses.
 */
package com.zoho.accounts.cache.api;

import com.adventnet.iam.DirectoryAPIAgentCache;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.LDAPClient;
import com.adventnet.iam.ManagedDevice;
import com.adventnet.iam.OrgCertificate;
import com.adventnet.iam.PolicyUser;
import com.adventnet.iam.VO;
import com.zoho.accounts.cache.MemCacheConstants;
import com.zoho.accounts.cache.MemCacheKey;
import com.zoho.accounts.cache.MemCacheUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Agent-side reads of LDAP clients, kept in the DIRECTORY cache per directory (zaaid) like the
 * RADIUS entities. Lookups the agent cache holds no entry for miss, and the proxy asks the server.
 */
public class DirectoryAPIAgentCacheImpl extends AgentCache implements DirectoryAPIAgentCache {

	public DirectoryAPIAgentCacheImpl() {
		super(null);
	}

	public DirectoryAPIAgentCacheImpl(String zaid) {
		super(zaid);
	}

	@Override
	public LDAPClient getLDAPClient(int orgType, String zaaid, String clientId) throws IAMException {
		// One cache read for the key built from orgType, zaaid and clientId; what a missing entry
		// yields is up to MemCacheUtil.getVOForAgentCache.
		return (LDAPClient) MemCacheUtil.getVOForAgentCache(MemCacheConstants.DIRECTORY, MemCacheConstants.getLDAPClientKey(orgType, zaaid, clientId));
	}

	/**
	 * Clients are cached by id only, so the name is matched over the cached list.
	 */
	@Override
	public LDAPClient getLDAPClientByName(int orgType, String zaaid, String clientName) throws IAMException {
		// A miss thrown by getAllLDAPClients passes straight through, and a null list gives null.
		List<LDAPClient> clients = getAllLDAPClients(orgType, zaaid);
		if(clients != null) {
			for(LDAPClient client : clients) {
				// The match is exact and case-sensitive, and the first client in id-list order
				// wins. A null clientName never matches, because equals(null) is false.
				if(client.getClientName() != null && client.getClientName().equals(clientName)) {
					return client;
				}
			}
		}
		return null;
	}

	/**
	 * The id list is comma separated; a client id with no entry makes the whole call miss.
	 * Cached null markers are left out.
	 */
	@Override
	public List<LDAPClient> getAllLDAPClients(int orgType, String zaaid) throws IAMException {
		String clientIds = MemCacheUtil.getStringForAgentCache(MemCacheConstants.DIRECTORY, MemCacheConstants.getAllLDAPClientIdsKey(orgType, zaaid));
		// When IAMUtil.isValid rejects the id string, the method returns null instead of throwing
		// a miss.
		if(!IAMUtil.isValid(clientIds)) {
			return null;
		}
		// For example, "c1,c2" yields keys for c1 and c2. String.split drops trailing empty
		// strings, so "c1,c2," gives the same two ids.
		String[] ids = clientIds.split(",");
		MemCacheKey[] keys = new MemCacheKey[ids.length];
		for(int i = 0; i < ids.length; i++) {
			keys[i] = MemCacheConstants.getLDAPClientKey(orgType, zaaid, ids[i]);
		}
		// The returned map is keyed by each key's getKey() string, as the loop below reads it.
		Map<?, ?> cached = MemCacheUtil.get(MemCacheConstants.DIRECTORY, keys);
		List<LDAPClient> clients = new ArrayList<>(ids.length);
		for(MemCacheKey key : keys) {
			String xmlString = (String) cached.get(key.getKey());
			// One id without an entry turns the whole list into a miss rather than a partial list.
			if(xmlString == null) {
				throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
			}
			VO vo = MemCacheUtil.convertToVO(xmlString);
			// Null markers are skipped without failing: with ids c1,c2 where c2 is marked null,
			// the list holds only c1.
			if(vo != null && !MemCacheUtil.isNullValue(vo)) {
				clients.add((LDAPClient) vo);
			}
		}
		// A list made only of null markers returns null, the same result as having no id list.
		return clients.isEmpty() ? null : clients;
	}

	@Override
	public long getLDAPClientModifiedTime(int orgType, String zaaid) throws IAMException {
		String modifiedTime = MemCacheUtil.getStringForAgentCache(MemCacheConstants.DIRECTORY, MemCacheConstants.getLDAPClientModifiedTimeKey(orgType, zaaid));
		return IAMUtil.getLong(modifiedTime);
	}

	@Override
	public List<PolicyUser> getLDAPClientUsers(int orgType, String zaaid, String clientId, int fromIndex, int limit) throws IAMException {
		// This and the four methods below do not read the cache at all.
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}

	@Override
	public List<LDAPClient> getAllowedLDAPClientsForUser(int orgType, String zaaid, String zuid, boolean includeClients) throws IAMException {
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}

	@Override
	public List<OrgCertificate> getAllCertificates(int orgType, String zaaid) throws IAMException {
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}

	@Override
	public ManagedDevice getManagedDevice(int orgType, String zuid, String sourceAgentId) throws IAMException {
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}

	@Override
	public List<OrgCertificate> getAllCertificatesForRadius(int orgType, String zaaid) throws IAMException {
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}
}
