/*
 * Caches two lookup tables from the cache API in static fields: stream configuration values
 * grouped by service, and pub/sub node names. Each table is fetched on its first request and
 * served from memory afterwards. clearCacheConfigs drops both tables, so the next call fetches
 * them again. Agent cache constants are not held here; they are looked up through MemCacheUtil on
 * every call.
 */
package com.zoho.accounts.cache.jvm.api;

import com.adventnet.iam.CacheAPIAgentCache;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.VO;
import com.adventnet.iam.VOMap;
import com.zoho.accounts.cache.MemCacheConstants;
import com.zoho.accounts.cache.MemCacheUtil;

import java.util.logging.Logger;

public class CacheAPIAgentCacheImpl implements CacheAPIAgentCache{
	
	private static VOMap<VOMap<String>> redisStreamConfigurations = null;
	
	public static final Logger LOGGER = Logger.getLogger(CacheAPIAgentCacheImpl.class.getName()); 
	
	@Override
	public String getRedisStreamConfiguration(String serviceName, String configName, String defaultVal) throws IAMException {
		if(IAMUtil.isValid(serviceName)) {
			serviceName = serviceName.toLowerCase();

			// The field is read once into a local, so a concurrent clearCacheConfigs cannot make
			// it null between the check and the lookup.
			VOMap<VOMap<String>> configs = redisStreamConfigurations;
			if(configs == null) {
				configs = IAMProxy._getIAMInstance().getCacheAPI()._getAllStreamConfigurations();	
				redisStreamConfigurations = configs;
			}

			if(configs != null ){
				
				// The service name was lowercased above, but configName is matched exactly; an
				// unknown service or an absent key both give defaultVal.
				if(configs.containsKey(serviceName)) {
					String val = configs.get(serviceName).get(configName);
					return val == null ? defaultVal : val; 
				}
			}
		}
		return defaultVal; 
	}
	
	public static void clearCacheConfigs() {
		redisStreamConfigurations = null;
		
		pubsubNodes = null;
	}
	
	private static VOMap<String> pubsubNodes = null;

	@Override
	public String getPubSubNode(String pubsubName) throws IAMException {
	
		if( IAMUtil.isValid(pubsubName)) {

			VOMap<String> nodes = pubsubNodes;
			if(nodes == null) {
				// The field is checked again under the lock, so callers waiting on the same name
				// fetch the map only once.
				synchronized (pubsubName.intern()) {
					nodes = pubsubNodes;
					if(nodes == null) {
						nodes =  IAMProxy._getIAMInstance().getCacheAPI()._getPubSubNodes();
						pubsubNodes = nodes;
					}
				}
			}
			// A null fetch leaves the field null, so the next call tries again.
			return nodes == null ? null : nodes.get(pubsubName.toLowerCase());
		}	
		return null;
	}

	@Override
	public VO getAgentCacheConstants() throws IAMException {
		return MemCacheUtil.getVOForAgentCache(MemCacheConstants.GENERAL, MemCacheConstants.getMemCacheConstantsKey());
	}
}
