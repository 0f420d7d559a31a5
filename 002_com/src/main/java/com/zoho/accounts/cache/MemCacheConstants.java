package com.zoho.accounts.cache;

import com.adventnet.iam.IAMUtil;
import com.zoho.accounts.AccountsConfiguration;
import java.util.HashSet;
import java.util.logging.Logger;

public enum MemCacheConstants {
	NULL_KEY("NULL"),
	USER("user"),
	USER_SERVICE("user"),
	USER_ADDRESS("user"),
	ORG("org"),
	ORG_POLICY("org"),
	ORG_GROUP("org"),
	ALLOWED_IP("org"),
	AGENT_USER("user",true),
	AGENT_ORG("org",true),
	AGENT_GROUP("group",true),
	AGENT_TICKET("ticket",true),
	OPENID("ticket"),
	ORG_LOCATION("org"),
	ORG_DOMAIN("org"),
	PASSWORD_POLICY("org"),
	ENTERPRISE("org"),
	GROUP("group"),
	TICKET("ticket"),
	OAUTH("oauth"),
	OAUTH_ACS("oauth_acs"),
	SERVICEORG("serviceorg"),
	PHOTO("photo"),
	IAM_OPENID("user"),
	GENERAL("group"),
	ANNOUNCEMENT("optionalpool"),
	USERLITE("user"),
	AUTHDOMAIN("org"),
	APPACCOUNT("serviceorg"),
	CRYPTO("photo"),
	INVITE_EMAILID_DETAILS("org"),
	OPTIONAL_POOL("optionalpool"),
	OPTIONAL_POOL_RO("optionalpool_ro"),
	ZC_PHOTO("zc_photo"),
	CONTACTS("contacts"),
	CONTACTS_SORTEDSET("zc_s"),
	AUDIT("auditpool"),
	CLIENT("optionalpool"),
	USER_AUX("user_aux"),
	TICKET_AUX("ticket_aux"),
	OAUTH_TICKET_AUX("oauthticket_aux"),
	PUSH("push"),
	ROUTING_POLICY("auth_policy"),
	CONDITIONAL_POLICY("auth_policy"),
	CONDITIONAL_ACCESS("auth_policy"),
	AUTHDOMAIN_VO("auth_policy"),
	PASSWORD_POLICY_VO("auth_policy"),
	STATSPOOL("statspool"),
	FILE("file"),
	ZC_CACHE_POOL("zc_cache_pool"),
	AUXILIARY("auxiliarypool"),
	LOOKUP("lookup"),
	DIRECTORY("directory"),
	MULTIDC_POLICY("org"),
	MESSAGEPOOL("messagepool"),
	DESIGNATION("org"),
	PERMA_CACHE("permacache");

	public static final Logger LOGGER = Logger.getLogger(MemCacheConstants.class.getName());
	
	private String pool = null;
	private boolean agentCache = false;
	private static HashSet<String> pools = null;
	private MemCacheConstants serverPool=null;
	public static final String MEMCACHE_CONSTANTS_KEY = "memcache_constants";

	MemCacheConstants(String poolType) {
		this.pool = poolType;
	}
	MemCacheConstants(String poolType,MemCacheConstants serverPool) {
		this.pool = poolType;
		this.serverPool = serverPool;
	}

	MemCacheConstants(String poolType,boolean agentCache) {
		this(poolType);
		this.agentCache = agentCache; 
	}

	/**
	 * The override is keyed by the default pool name, so one setting such as
	 * "org.route.cache.pool" redirects every constant in that pool together.
	 */
	public String getPoolName(){
		// A configured "<pool>.route.cache.pool" value overrides the default pool name
		String dynamicPoolConfig = AccountsConfiguration.getConfiguration(pool+".route.cache.pool",null);
		if (dynamicPoolConfig != null && IAMUtil.isValid(dynamicPoolConfig)) {
			return dynamicPoolConfig;
		}
		return this.pool;
	}
	
	/**
	 * Many constants share a pool, so each name appears once. Overrides are applied, so the set
	 * follows the current configuration. The static set is rebuilt on every call.
	 */
	public static HashSet<String> getPools(){
		pools = new HashSet<String>();
		for(MemCacheConstants pool : MemCacheConstants.values()){
			if(IAMUtil.isValid(pool.getPoolName())) {
				pools.add(pool.getPoolName());	
			}
		}
		return pools;
	}

	/**
	 * Looks up by constant name such as "USER", not by pool name such as "user". A null or unknown
	 * name returns null instead of throwing.
	 */
	public static MemCacheConstants getPool(String poolName){
		try {
			return valueOf(poolName);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Only the four AGENT_ constants return true.
	 */
	public boolean syncWithAgent(){
		return this.agentCache ;
	}
	

}
