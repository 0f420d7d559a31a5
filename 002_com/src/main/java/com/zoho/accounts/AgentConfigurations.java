/*
 * Resolves named agent settings for a given service, caching each service's full settings map
 * after the first fetch from the service API. A value set for the service is returned first.
 * Settings typed SERVICE_WITH_ACCOUNTS then fall back to the accounts-wide configuration.
 * Otherwise the caller's default is used. clearAgentServiceConfigs drops the cache so the next
 * lookup fetches again.
 */
package com.zoho.accounts;

import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.VOMap;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Stream;

public enum AgentConfigurations {
	
	REDIS_STREAMS_SIZE("redis.streams.size", ConfigType.SERVICE),
	BLOCK_INVALID_UNIQUEID("block.invalid.uniqueid", ConfigType.SERVICE_WITH_ACCOUNTS),
	MULTI_ORGS_SERVICE_ACCESS_PAGE("multi.orgs.service.access.page", ConfigType.SERVICE),
	CUSTOM_CNAME_DESTINATION_SUFFIX("custom.cname.domain", ConfigType.SERVICE),
	APITOKEN_DEVMODE_RELAXATION("apitoken.devmode.relaxation", ConfigType.SERVICE_WITH_ACCOUNTS),
	APITOKEN_ISSUER_VALIDATION_EXCLUSIONS("apitoken.issuer.validation.exclusions", ConfigType.SERVICE_WITH_ACCOUNTS),

	;

	private static final Logger LOGGER = Logger.getLogger(AgentConfigurations.class.getName());
	/**
	 * Keyed by lower-cased service name, with each value holding that service's settings. The
	 * field is reassigned, never cleared in place, when the cache is dropped.
	 */
	private static VOMap<VOMap<String>> configurationMap = new VOMap<>();
	
	private final String configName;
	private final ConfigType configType;

	public enum ConfigType {
		SERVICE,
		SERVICE_WITH_ACCOUNTS
	}

	AgentConfigurations(String configName, ConfigType type){
		this.configName = configName;
		configType = type;
	}

	public String getConfigName() {
		return configName;
	}

	public ConfigType getConfigType() {
		return configType;
	}

	private static final Map<String, AgentConfigurations> ENUMANDVALUESMAP;
	
    static{
        ENUMANDVALUESMAP = new ConcurrentHashMap<>();
        // Lets callers resolve a constant from its config string, such as "custom.cname.domain" to
        // CUSTOM_CNAME_DESTINATION_SUFFIX.
        Stream.of(values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.getConfigName(), key -> enumValue));
    }
	
	public static AgentConfigurations getConfigEnum(String configName) {
		return ENUMANDVALUESMAP.get(configName);
	}
	
	public String getConfigValue(String serviceName) {
		return getConfigValue(serviceName, null);
	}
	
	public String getConfigValue(String serviceName, String defaultValue) {
		// An invalid service name returns the default straight away, without fetching or falling
		// back to the accounts configuration.
		if(!IAMUtil.isValid(serviceName)) {
			return defaultValue;
		}
		// Lower-casing makes "CRM" and "crm" share one cache entry.
		serviceName = serviceName.toLowerCase();
		// Takes a local copy so that a concurrent clearAgentServiceConfigs cannot swap the map
		// partway through this call.
		VOMap<VOMap<String>> cache = configurationMap;
		if(!cache.containsKey(serviceName)) {
			// Double-checked locking on the interned name, so only one thread fetches a given
			// service while other services load in parallel.
			synchronized(serviceName.intern()) {
				if(!cache.containsKey(serviceName)) {
					VOMap<String> serviceConfigs = new VOMap<>();
					try {
						VOMap<String> temp = IAMProxy._getIAMInstance().getServiceAPI().getAgentConfigurations(serviceName);
						if(temp!=null){
							serviceConfigs=temp;
						}
					}
					catch(Exception e) {
						LOGGER.log(Level.WARNING, "Exception while loading service configs. ServiceName : {0} Exception {1}", new Object[] {serviceName, e});
					}
					finally {
						// Runs even after a failure, caching an empty map. That service then gets
						// no retry until the cache is cleared, and its lookups use the fallbacks.
						cache.put(serviceName, serviceConfigs);
					}
				}
			}
		}
		String serviceValue = cache.get(serviceName).get(this.getConfigName());
		if(serviceValue!=null){
			return serviceValue;
		}
		else if(this.getConfigType() ==ConfigType.SERVICE_WITH_ACCOUNTS){
			return AccountsConfiguration.getConfiguration(this.configName, defaultValue);
		}
		else{
			return defaultValue;
		}
	}

	/**
	 * Swaps in a new empty map instead of clearing the old one, so calls already holding the old
	 * map finish against it.
	 */
	public static void clearAgentServiceConfigs() {
		configurationMap = new VOMap<>();
	}
}
