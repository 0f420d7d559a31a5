/*
 * Serves RADIUS directory data for one directory, given by orgType and zaaid, out of the
 * agent-side memcache: clients, policies, SSIDs, members, modified times and reply attributes.
 * Each lookup first checks its ids, then reads keys built by MemCacheConstants. Single-object
 * reads return null when nothing is cached. List reads fetch all per-id entries in one batch and
 * load only the absent ids from the server API reached through IAMProxy. When the batch returns
 * nothing at all, they throw AGENT_CACHE_MISS_404 instead. Client last-accessed times live in a
 * separate hash and are merged onto the client objects after they are read.
 */
package com.zoho.accounts.cache.api;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMException.IAMErrorCode;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMProxy.AgentCacheImpl;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.RadiusClient;
import com.adventnet.iam.RadiusMember;
import com.adventnet.iam.RadiusPolicy;
import com.adventnet.iam.RadiusPolicy.RadiusAttribute;
import com.adventnet.iam.RadiusSSID;
import com.adventnet.iam.RadiusUtil.RadiusEntity;
import com.adventnet.iam.RadiusVOAPIAgentCache;
import com.adventnet.iam.VO;
import com.zoho.accounts.AccountsConstants.ZidTypes;
import com.zoho.accounts.cache.MemCacheConstants;
import com.zoho.accounts.cache.MemCacheKey;
import com.zoho.accounts.cache.MemCacheUtil;
import com.zoho.resource.URI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * The zaid handed to the constructor goes to AgentCache; the no-argument form passes null.
 */
public class RadiusVOAPIAgentCacheImpl extends AgentCache implements RadiusVOAPIAgentCache {

	public RadiusVOAPIAgentCacheImpl() {
		super(null);
	}

	public RadiusVOAPIAgentCacheImpl(String zaid) {
		super(zaid);
	}

	/**
	 * Rejects an orgType of -1 or an invalid zaaid with Z103, and an invalid client id with
	 * RADIUS005. Returns null on a cache miss.
	 */
	@Override
	public RadiusClient getRadiusClient(int orgType, String zaaid, String radiusClientId) throws IAMException {
		if (orgType == -1 || !IAMUtil.isValidZid(zaaid)) {
			throw new IAMException(IAMErrorCode.Z103);
		}
		if (!IAMUtil.isValidZid(radiusClientId)) {
			throw new IAMException(IAMErrorCode.RADIUS005);
		}
		VO obj = MemCacheUtil.getVOForAgentCache(MemCacheConstants.DIRECTORY,
				MemCacheConstants.getRadiusClientKey(orgType, zaaid, radiusClientId));
		if (obj != null) {
			// The cached client does not carry a current last-accessed time, because that time is
			// kept in its own hash. It is looked up through the proxy's RadiusVOAPI and set on the
			// returned object.
			long lastAccessedTime = IAMProxy._getIAMInstance().getRadiusVOAPI().getRadiusLastAccessedTime(orgType,
					zaaid, radiusClientId);
			RadiusClient radiusClient = (RadiusClient) obj;
			radiusClient.setLastAccessedTime(lastAccessedTime);
			return radiusClient;
		}
		return null;
	}

	/**
	 * Clients are cached per directory (zaaid); with only an IP there is no key to read, so this
	 * misses and the proxy asks the server.
	 */
	@Override
	public RadiusClient getRadiusClientByIP(int orgType, String ipAddress) throws IAMException {
		throw new IAMException(IAMErrorCode.AGENT_CACHE_MISS_404);
	}

	/**
	 * Reads the field named by radiusClientId from the directory's last-accessed-time hash, so a
	 * single hash holds the times of every client in the directory.
	 */
	@Override
	public long getRadiusLastAccessedTime(int orgType, String zaaid, String radiusClientId) throws IAMException {
		if (orgType == -1 || !IAMUtil.isValidZid(zaaid)) {
			throw new IAMException(IAMErrorCode.Z103);
		}
		if (!IAMUtil.isValidZid(radiusClientId)) {
			throw new IAMException(IAMErrorCode.RADIUS005);
		}

		String accessedTime = MemCacheUtil.getStringFromMapForAgentCache(MemCacheConstants.DIRECTORY,
				MemCacheConstants.getRadiusClientLastAccessedTimeKey(orgType, zaaid), radiusClientId);
		return IAMUtil.getLong(accessedTime);
	}

	/**
	 * The directory's RADIUS map stores the client ids as one comma-separated string under the
	 * CLIENT key name. A blank value returns null.
	 */
	@Override
	public List<RadiusClient> getRadiusClients(int orgType, String zaaid) throws IAMException {
		if (orgType == -1 || !IAMUtil.isValidZid(zaaid)) {
			throw new IAMException(IAMErrorCode.Z103);
		}

		String radiusClientsListKey = MemCacheUtil.getStringFromMapForAgentCache(MemCacheConstants.DIRECTORY,
				MemCacheConstants.getRadiusMapKey(orgType, zaaid), RadiusEntity.CLIENT.getKeyName());
		if (!IAMUtil.isValid(radiusClientsListKey)) {
			return null;
		}

		String[] radiusIDs = radiusClientsListKey.split(",");

		if (radiusIDs != null && radiusIDs.length > 0) {

			// The map is keyed by client id, so each value in the batch result, which is keyed by
			// cache-key string, can be traced back to its id.
			Map<String, MemCacheKey> keys = new HashMap<>(radiusIDs.length);

			for (String radiusId : radiusIDs) {
				MemCacheKey cacheKey = MemCacheConstants.getRadiusClientKey(orgType, zaaid, radiusId);
				keys.put(radiusId, cacheKey);
			}

			// A single batched read covers every client key, so a directory with n clients costs
			// one round trip, not n.
			Map<String, Object> map = MemCacheUtil.get(MemCacheConstants.DIRECTORY,
					keys.values().toArray(new MemCacheKey[keys.size()]));

			// An empty batch result means none of the clients is cached, and the method throws the
			// cache-miss error. A partial result goes on and loads only the gaps.
			if (map != null && !map.isEmpty()) {

				HashMap<String, RadiusClient> radiusClientList = new HashMap<>(radiusIDs.length);
				List<String> missingKeys = new ArrayList<>();

				// The last-accessed times for all ids come from a single multi-field read of the
				// time hash.
				Map<String, String> latMap = MemCacheUtil.getMultiFromMap(MemCacheConstants.DIRECTORY,
						MemCacheConstants.getRadiusClientLastAccessedTimeKey(orgType, zaaid), radiusIDs);
				List<String> latMissingKeys = new ArrayList<>();
				for (String radiusId : radiusIDs) {
					// A null here means the key is absent, so the client is loaded from the
					// server. A stored null marker (isNullValue) means the client is cached as
					// absent, so it is skipped and not reloaded.
					String xmlString = (String) map.get(keys.get(radiusId).getKey());
					if (xmlString == null) {
						missingKeys.add(radiusId);
					} else if (!MemCacheUtil.isNullValue(xmlString)) {
						RadiusClient radiusClient = (RadiusClient) MemCacheUtil.convertToVO(xmlString);
						radiusClientList.put(radiusId, radiusClient);
					}
					// Ids without a cached time are collected whether or not their client was
					// found. For ids "a,b,c" where only a has a time, b and c are requested from
					// the server below.
					if (latMap == null || latMap.get(radiusId) == null) {
						latMissingKeys.add(radiusId);
					}
				}

				// Server-loaded clients go into the map keyed by getRadiusId, the same key used
				// for cached ones, so the time merges below find them too.
				if (!missingKeys.isEmpty()) {
					List<RadiusClient> radiusClients = IAMProxy._getIAMInstance().getRadiusVOAPI()
							._getRadiusClients(orgType, zaaid, missingKeys);
					for (RadiusClient cacheMissedClient : radiusClients) {
						radiusClientList.put(cacheMissedClient.getRadiusId(), cacheMissedClient);
					}
				}

				// Every id in latMap is looked up in radiusClientList, and ids with no client there
				// are skipped.
				if (latMap != null) {
					for (Entry<String, String> entry : latMap.entrySet()) {
						RadiusClient client = radiusClientList.get(entry.getKey());
						if (client != null) {
							client.setLastAccessedTime(IAMUtil.getLong(entry.getValue()));
						}
					}
				}
				// Times missing from the hash are fetched from the server in one call and merged
				// the same way. Ids that have no client are ignored.
				if (!latMissingKeys.isEmpty()) {
					Map<String, String> radiusClients = IAMProxy._getIAMInstance().getRadiusVOAPI()
							._getRadiusLastAccessedTime(orgType, zaaid, latMissingKeys);
					for (Entry<String, String> entry : radiusClients.entrySet()) {
						RadiusClient client = radiusClientList.get(entry.getKey());
						if (client != null) {
							client.setLastAccessedTime(IAMUtil.getLong(entry.getValue()));
						}
					}
				}

				// The order comes from HashMap iteration, not from the stored id list.
				return new ArrayList<>(radiusClientList.values());
			} else {
				throw new IAMException(IAMErrorCode.AGENT_CACHE_MISS_404);
			}
		}

		return null;
	}

	/**
	 * Validates the ids like getRadiusClient, with RADIUS008 for the policy id. Unlike clients, no
	 * last-accessed time is merged in.
	 */
	@Override
	public RadiusPolicy getRadiusPolicy(int orgType, String zaaid, String radiusPolicyId) throws IAMException {
		if (orgType == -1 || !IAMUtil.isValidZid(zaaid)) {
			throw new IAMException(IAMErrorCode.Z103);
		}
		if (!IAMUtil.isValidZid(radiusPolicyId)) {
			throw new IAMException(IAMErrorCode.RADIUS008);
		}
		VO obj = MemCacheUtil.getVOForAgentCache(MemCacheConstants.DIRECTORY,
				MemCacheConstants.getRadiusPolicyKey(orgType, zaaid, radiusPolicyId));
		if (obj != null) {
			return (RadiusPolicy) obj;
		}
		return null;
	}

	@Override
	public List<RadiusPolicy> getRadiusPolicies(int orgType, String zaaid) throws IAMException {
		if (orgType == -1 || !IAMUtil.isValidZid(zaaid)) {
			throw new IAMException(IAMErrorCode.Z103);
		}

		// The stored policy order fixes both which policies are read and the order of the result.
		// No stored order gives null.
		List<String> radiusPolicyOrder = getRadiusPolicyOrder(orgType, zaaid);

		if (radiusPolicyOrder == null || radiusPolicyOrder.isEmpty()) {
			return null;
		}

		Map<String, MemCacheKey> keys = new HashMap<>(radiusPolicyOrder.size());
		for (String policyId : radiusPolicyOrder) {
			MemCacheKey cacheKey = MemCacheConstants.getRadiusPolicyKey(orgType, zaaid, policyId);
			keys.put(policyId, cacheKey);
		}

		Map<String, Object> map = MemCacheUtil.get(MemCacheConstants.DIRECTORY,
				keys.values().toArray(new MemCacheKey[keys.size()]));

		// As with clients, an empty batch result throws the cache-miss error and a partial one
		// triggers a reload of only the absent ids.
		if (map != null && !map.isEmpty()) {

			// A LinkedList is used because missed policies are inserted in the middle below.
			LinkedList<RadiusPolicy> radiusPolicyList = new LinkedList<>();
			List<String> missingKeys = new ArrayList<>();

			for (String policyId : radiusPolicyOrder) {
				String xmlString = (String) map.get(keys.get(policyId).getKey());
				if (xmlString == null) {
					missingKeys.add(policyId);
				} else if (!MemCacheUtil.isNullValue(xmlString)) {
					// Cached policies are appended in the stored order, leaving gaps where
					// policies were missing.
					radiusPolicyList.add((RadiusPolicy) MemCacheUtil.convertToVO(xmlString));
				}
			}

			if (!missingKeys.isEmpty()) {
				List<RadiusPolicy> radiusPolicies = IAMProxy._getIAMInstance().getRadiusVOAPI()
						._getRadiusPolicies(orgType, zaaid, missingKeys);
				for (RadiusPolicy missedPolicy : radiusPolicies) {
					// Missed policies are put back at their place in the stored order. With order
					// A,B,C and B missing, the list is A,C, and B is then inserted before C,
					// giving A,B,C. Ids not in the stored order are appended.
					int indexOfPolicy = radiusPolicyOrder.indexOf(missedPolicy.getPolicyId());
					// The scan stops at the first listed policy whose stored index is not lower
					// than the missed one's. Inserting there keeps the list sorted by stored
					// order.
					int position = 0;
					while (indexOfPolicy >= 0 && position < radiusPolicyList.size() && radiusPolicyOrder
							.indexOf(radiusPolicyList.get(position).getPolicyId()) < indexOfPolicy) {
						position++;
					}
					// An index of -1 means the server returned a policy id that is not in the
					// stored order, so it goes to the end.
					radiusPolicyList.add(indexOfPolicy < 0 ? radiusPolicyList.size() : position, missedPolicy);
				}
			}

			return radiusPolicyList;
		} else {
			throw new IAMException(IAMErrorCode.AGENT_CACHE_MISS_404);
		}

	}

	@Override
	public List<String> getRadiusPolicyOrder(int orgType, String zaaid) throws IAMException {
		if (orgType == -1 || !IAMUtil.isValidZid(zaaid)) {
			throw new IAMException(IAMErrorCode.Z103);
		}

		// The policy order is read from the same RADIUS map as the client ids, under the POLICY
		// key name.
		String policyIDs = MemCacheUtil.getStringFromMapForAgentCache(MemCacheConstants.DIRECTORY,
				MemCacheConstants.getRadiusMapKey(orgType, zaaid), RadiusEntity.POLICY.getKeyName());
		if (IAMUtil.isValid(policyIDs)) {
			// Arrays.asList returns a fixed-size list backed by the split array, so callers cannot
			// add to it or remove from it.
			return Arrays.asList(policyIDs.split(","));
		}
		return null;
	}

	@Override
	public RadiusSSID getRadiusSSID(int orgType, String zaaid, String ssidID) throws IAMException {
		if (orgType == -1 || !IAMUtil.isValidZid(zaaid)) {
			throw new IAMException(IAMErrorCode.Z103);
		}
		if (!IAMUtil.isValidZid(ssidID)) {
			throw new IAMException(IAMErrorCode.RADIUS021);
		}
		VO obj = MemCacheUtil.getVOForAgentCache(MemCacheConstants.DIRECTORY,
				MemCacheConstants.getRadiusSSIDKey(orgType, zaaid, ssidID));
		if (obj != null) {
			return (RadiusSSID) obj;
		}
		return null;
	}

	@Override
	public List<RadiusSSID> getRadiusSSIDs(int orgType, String zaaid) throws IAMException {
		if (orgType == -1 || !IAMUtil.isValidZid(zaaid)) {
			throw new IAMException(IAMErrorCode.Z103);
		}
		String radiusSSIDs = MemCacheUtil.getStringFromMapForAgentCache(MemCacheConstants.DIRECTORY,
				MemCacheConstants.getRadiusMapKey(orgType, zaaid), RadiusEntity.SSID.getKeyName());
		// Only a null value is treated as absent here. getRadiusClients also rejects a blank
		// string.
		if (radiusSSIDs == null) {
			return null;
		}

		String[] ssids = radiusSSIDs.split(",");

		if (ssids != null && ssids.length > 0) {

			Map<String, MemCacheKey> keys = new HashMap<>(ssids.length);

			for (String ssidID : ssids) {
				MemCacheKey cacheKey = MemCacheConstants.getRadiusSSIDKey(orgType, zaaid, ssidID);
				keys.put(ssidID, cacheKey);
			}

			Map<String, Object> map = MemCacheUtil.get(MemCacheConstants.DIRECTORY,
					keys.values().toArray(new MemCacheKey[keys.size()]));

			if (map != null && !map.isEmpty()) {

				List<RadiusSSID> ssidList = new ArrayList<>(ssids.length);
				List<String> missingKeys = new ArrayList<>();

				for (String ssid : ssids) {
					String xmlString = (String) map.get(keys.get(ssid).getKey());
					if (xmlString == null) {
						missingKeys.add(ssid);
					} else if (!MemCacheUtil.isNullValue(xmlString)) {
						ssidList.add((RadiusSSID) MemCacheUtil.convertToVO(xmlString));
					}
				}

				if (!missingKeys.isEmpty()) {
					List<RadiusSSID> radiusPolicies = IAMProxy._getIAMInstance().getRadiusVOAPI()
							._getRadiusSSIDs(orgType, zaaid, missingKeys);
					// SSIDs loaded from the server are appended after the cached ones, so the
					// stored order is kept only when nothing was missing.
					ssidList.addAll(radiusPolicies);
				}

				return ssidList;
			} else {
				throw new IAMException(IAMErrorCode.AGENT_CACHE_MISS_404);
			}
		}
		return null;
	}

	/**
	 * Returns a user's ids for one entity type, read from a key built from the zuid and the entity
	 * name.
	 */
	@Override
	public List<String> getAllowedRadiusEntityForUser(int orgType, String zaaid, String zuid,
			RadiusEntity entityName, long radiusPolicyModifiedTime) throws IAMException {
		if (orgType == -1 || !IAMUtil.isValidZid(zaaid) || !IAMUtil.isValidZid(zuid)) {
			throw new IAMException(IAMErrorCode.Z103);
		}

		String policyIds = MemCacheUtil.getStringForAgentCache(MemCacheConstants.DIRECTORY,
				MemCacheConstants.getUserRadiusPriorityPolicyKey(zuid, entityName));

		if (policyIds != null) {
			/* '$'-separated: the comma-separated ids come first, the modified time last */
			String[] data = policyIds.split("\\$");
			// A cached list stored before the entity's latest modification is stale and throws the
			// cache-miss error. For "p1,p2$100" with radiusPolicyModifiedTime 200 the method
			// throws. With 50 it returns [p1, p2].
			if (IAMUtil.getLong(data[data.length - 1]) < radiusPolicyModifiedTime) {
				throw new IAMException(IAMErrorCode.AGENT_CACHE_MISS_404);
			}
			return URI.split(data[0], ",");
		}

		return null;
	}

	@Override
	public long getRadiusEntityModifiedTime(int orgType, String zaaid, RadiusEntity redisKey) throws IAMException {
		// Reads one field of the directory's modified-time hash. No ids are validated here, and a
		// missing or blank value gives 0.
		String emt = MemCacheUtil.getStringFromMapForAgentCache(MemCacheConstants.DIRECTORY,
				MemCacheConstants.getRadiusPolicyModifiedTimeKey(orgType, zaaid), redisKey.getModifiedTimeKey());
		return IAMUtil.isValid(emt) ? IAMUtil.getLong(emt) : 0;
	}

	@Override
	public Map<RadiusEntity, Long> getRadiusEntityModifiedTime(int orgType, String zaaid,
			List<RadiusEntity> entityList) throws IAMException {

		if (orgType == -1 || !IAMUtil.isValidZid(zaaid)) {
			throw new IAMException(IAMErrorCode.Z103);
		}

		// The whole modified-time hash is read once, and each requested entity is looked up in it
		// by its modified-time key.
		Map<String, String> hm = MemCacheUtil.getMapForAgentCache(MemCacheConstants.DIRECTORY,
				MemCacheConstants.getRadiusPolicyModifiedTimeKey(orgType, zaaid));

		HashMap<RadiusEntity, Long> returnMap = new HashMap<>(entityList.size());
		List<RadiusEntity> missingKeys = new ArrayList<>();

		for (RadiusEntity entity : entityList) {
			// The field's presence is checked, not its value, so a stored empty string still
			// counts as cached.
			if (!hm.containsKey(entity.getModifiedTimeKey())) {
				missingKeys.add(entity);
				continue;
			}
			returnMap.put(entity, IAMUtil.getLong(hm.get(entity.getModifiedTimeKey())));
		}

		if (!missingKeys.isEmpty()) {
			// Every absent entity is loaded from the server in one call, and those results
			// overwrite nothing already taken from the cache.
			Map<RadiusEntity, Long> loadedFromServer = IAMProxy._getIAMInstance().getRadiusVOAPI()
					._getRadiusEntityModifiedTime(orgType, zaaid, missingKeys);
			for (Entry<RadiusEntity, Long> entry : loadedFromServer.entrySet()) {
				returnMap.put(entry.getKey(), entry.getValue());
			}
		}

		return returnMap;
	}

	@Override
	public List<RadiusMember> _getRadiusMembers(int orgType, String zaaid, String entitiIdentifier, int start,
			int limit, RadiusEntity entityName) throws IAMException {

		// The limit is capped by IAMUtil.getIteratorThreshold. A start below 0 or a limit outside
		// 1..threshold gives U122.
		if (start < 0 || (limit <= 0 || limit > IAMUtil.getIteratorThreshold())) {
			throw new IAMException(IAMErrorCode.U122);
		}

		if (orgType == -1 || !IAMUtil.isValidZid(zaaid)) {
			throw new IAMException(IAMErrorCode.Z103);
		}

		// An invalid identifier or a null entity type returns null without touching the cache.
		if (!IAMUtil.isValid(entitiIdentifier) || entityName == null) {
			return null;
		}
		// Members are stored as one comma-separated string per entity and are paged in memory
		// after the whole list is read.
		String zidList = MemCacheUtil.getStringForAgentCache(MemCacheConstants.DIRECTORY,
				MemCacheConstants.getRadiusMemberKey(orgType, zaaid, entitiIdentifier, entityName));

		if (IAMUtil.isValid(zidList)) {
			String[] users = zidList.split(",");
			List<RadiusMember> policyUsers = new ArrayList<>(limit);
			// Start counts from 1, and 0 acts like 1. With start 3 and limit 2 the loop reads
			// indices 2 and 3, the third and fourth entries.
			start = start == 0 ? start : start - 1;
			int end = start + limit;
			for (int i = start; i < users.length && i < end; i++) {
				// Each member entry is "id-type-status". The type and the status are int codes.
				String[] policyUser = users[i].split("-");
				policyUsers.add(new RadiusMember(policyUser[0], ZidTypes.getZidType(IAMUtil.getInt(policyUser[1])),
						RadiusMember.RadiusUserType.getRadiusUserType(IAMUtil.getInt(policyUser[2]))));
			}
			// A page past the end gives null, not an empty list.
			return policyUsers.isEmpty() ? null : policyUsers;
		}
		return null;
	}

	@Override
	public List<RadiusMember> getRadiusClientMembers(int orgType, String zaaid, String radiusId, int start, int limit)
			throws IAMException {

		// Goes through the proxy's RadiusVOAPI, not this class directly, with CLIENT as the entity
		// type. The SSID and policy variants below differ only in that type.
		return IAMProxy._getIAMInstance().getRadiusVOAPI()._getRadiusMembers(orgType, zaaid, radiusId, start, limit,
				RadiusEntity.CLIENT);
	}

	@Override
	public List<RadiusMember> getRadiusSSIDMembers(int orgType, String zaaid, String ssidID, int start, int limit)
			throws IAMException {

		return IAMProxy._getIAMInstance().getRadiusVOAPI()._getRadiusMembers(orgType, zaaid, ssidID, start, limit,
				RadiusEntity.SSID);
	}

	@Override
	public List<RadiusMember> getRadiusPolicyMembers(int orgType, String zaaid, String policyId, int start, int limit)
			throws IAMException {

		return IAMProxy._getIAMInstance().getRadiusVOAPI()._getRadiusMembers(orgType, zaaid, policyId, start, limit,
				RadiusEntity.POLICY);
	}

	/**
	 * The policy id is not validated, and the returned map is keyed by attribute codes held as
	 * strings.
	 */
	@Override
	public Map<String, String> getRadiusReplyAttributes(int orgType, String zaaid, String radiusPolicyId)
			throws IAMException {
		if (orgType == -1 || !IAMUtil.isValidZid(zaaid)) {
			throw new IAMException(IAMErrorCode.Z103);
		}

		return MemCacheUtil.getMapForAgentCache(MemCacheConstants.DIRECTORY,
				MemCacheConstants.getRadiusReplyAttributesKey(orgType, zaaid, radiusPolicyId));
	}

	@Override
	public Map<String, String> _getAllowedReplyAttributes(int orgType, String zaaid, String zuid) throws IAMException {
		// Goes through the registered agent-cache instance, not this object, so all four reads use
		// the same cache implementation.
		RadiusVOAPIAgentCache radiusAPI = (RadiusVOAPIAgentCache) AgentCacheImpl.RadiusVOAPIAgentCache.getInstance();
		HashMap<String, String> replyMessage = new HashMap<>();

		// The POLICY modified time is passed on, so a per-user priority list stored before the
		// last policy change throws a cache miss instead of being used.
		long radiusPolicyModifiedTime = radiusAPI.getRadiusEntityModifiedTime(orgType, zaaid, RadiusEntity.POLICY);
		List<String> radiusPolicyIds = radiusAPI.getAllowedRadiusEntityForUser(orgType, zaaid, zuid, RadiusEntity.POLICY, radiusPolicyModifiedTime);
		if (radiusPolicyIds != null && !radiusPolicyIds.isEmpty()) {
			// Only the first policy in the user's list, the highest-priority one, supplies reply
			// attributes.
			String highPriorityPolicyId = radiusPolicyIds.get(0);
			Map<String, String> map = radiusAPI.getRadiusReplyAttributes(orgType, zaaid, highPriorityPolicyId);
			if (map != null && !map.isEmpty()) {
				for (Entry<String, String> entry : map.entrySet()) {
					// Codes that RadiusAttribute.fromCode does not know are dropped. Known codes
					// are re-keyed by attribute name. A user with no policies gets an empty map.
					RadiusAttribute attribute = RadiusAttribute.fromCode(IAMUtil.getInt(entry.getKey()));
					if (attribute != null) {
						replyMessage.put(attribute.getName(), entry.getValue());
					}
				}
			}
		}
		return replyMessage;
	}

}
