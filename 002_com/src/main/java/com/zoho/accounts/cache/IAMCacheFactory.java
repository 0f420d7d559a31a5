/*
 * Keeps a process-wide registry of named cache pools and acts as a dynamic-proxy handler that runs
 * each call on a primary cache and then mirrors it to a second one. On the first request for a
 * name, getCache fetches the pool's cluster configuration, builds the cache through initCache and
 * stores it, or stores null when the pool is disabled or fails to load. When syncing is on, invoke
 * runs the method on the primary cache, may compare results, then copies reads into the sync cache
 * or replays writes on it. clearCache removes entries and destroys their caches, so the next
 * getCache loads them again.
 */
package com.zoho.accounts.cache;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AppResourceProto;
import com.zoho.resource.util.ThreadLocalObjects;
import com.zoho.resource.util.logs.Tracker;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;

public class IAMCacheFactory implements InvocationHandler {

	private static final Logger LOGGER = Logger.getLogger(IAMCacheFactory.class.getName());
	/**
	 * Maps pool name to cache; a key mapped to null marks a pool that is disabled or failed to
	 * load. Every access in this class goes through a method synchronized on the class.
	 */
	protected static HashMap<String, IAMCache> proxyObjects = new HashMap<String, IAMCache>();
	
	/**
	 * Primary target of invoke; every proxied call runs here first.
	 */
	IAMCache cache = null;
	/**
	 * Secondary cache that receives copies of reads and writes; when null, invoke does no syncing.
	 */
	IAMCache syncCache = null;
	
	public static enum CacheType {
		MEMCACHED, REDIS, CLUSTER, HYPERMEM;
	}

	private IAMCacheFactory(IAMCache cache, IAMCache syncCache) {
		this.cache = cache;
		this.syncCache = syncCache;
	}
	
	public static final int TIME_INTERVAL = 15;
	
	
	public static synchronized boolean clearCache(String poolName) {

		LOGGER.log(Level.INFO,"Clearing the pool {0}",poolName);
		LOGGER.log(Level.INFO,"Object before clearing {0}",proxyObjects);

		// Removing the entry first means a later getCache for this name reloads the pool instead
		// of finding the destroyed instance.
		IAMCache cache = proxyObjects.remove(poolName);
		
		if(cache != null) {			
			cache.destroy();
		}

		LOGGER.log(Level.INFO,"New object after clearing {0}",proxyObjects);
		return true;
	}
	
	public static synchronized boolean clearCache() {

		HashMap<String, IAMCache> tempproxyObjects = new HashMap<String, IAMCache>();

		LOGGER.log(Level.INFO,"Clearing all the pools ");
		LOGGER.log(Level.INFO,"Object before clearing {0}",proxyObjects);

		// Snapshot, then clear, so the registry is already empty before any destroy runs on the
		// copied values.
		tempproxyObjects.putAll(proxyObjects);
		proxyObjects.clear();
		
		for (IAMCache cache : tempproxyObjects.values()) {
			if(cache != null) {			
				cache.destroy();
			}
		}
		
		tempproxyObjects.clear();

		LOGGER.log(Level.INFO,"New object after clearing {0}",proxyObjects);
		return true;
	}

	public static IAMCache getCache(String poolName) throws IAMException {
		return getCache(poolName, false);
	}

	@SuppressWarnings("null")
	public static IAMCache getCache(String poolName, boolean isSilent) throws IAMException {
		// Fast path without the per-pool lock. Only a pool that was never registered goes on to
		// the locked initialisation.
		boolean contains = containsPool(poolName);
		// containsPool is also true for a null entry, so a disabled or failed pool is not loaded
		// again here; only clearCache lets it be tried again.
		if(!contains) {
			IAMCache cp = null;
			// Locking on the interned name makes threads loading the same pool wait for each
			// other, while different pools load in parallel.
			synchronized(poolName.intern()) {
				// Re-check under the lock, so a thread that waited skips loading when another
				// thread has already stored a live cache.
				if(getPool(poolName) == null) {
					try {
						
						String dataCenter = IAMProxy.getDeploymentName();
						if(dataCenter == null) {
							LOGGER.log(Level.WARNING, "Got null for Deployment name. hence loading IAM default deployment");
						}else {
							LOGGER.log(Level.INFO, "Deployment got : {0}", dataCenter);
						}
						AppResourceProto.CacheCluster cacheConfig = IAMProxy._getIAMInstance().getCacheAPI().getCacheCluster(poolName, null, IAMProxy.getServiceName(), dataCenter);
						
						// A null cluster configuration is treated as the pool being disabled for
						// this service and deployment.
						if(cacheConfig == null){
							LOGGER.log(Level.WARNING, "Cache pool : {0} is disabled", poolName);
							// cp is still null here, so the pool is registered as disabled.
							putPool(poolName, cp);
						}
						else{
							LOGGER.log(Level.INFO, "Cache Cluster got : {0}, Nodes Count : {1}", new Object[] {cacheConfig.getClusterName(), cacheConfig.getClusterNodeCount()});
							cp = initCache(poolName, CacheType.CLUSTER.name(), cacheConfig);
							putPool(poolName, cp);
						}
					}
					catch(Exception e) {
						LOGGER.log(Level.WARNING, "Exception while initing the poolName " + poolName, e);
						// Any failure, including one from initCache, also stores null, so the pool
						// stays unavailable until it is cleared.
						putPool(poolName, null);
					}
				}
			}
		}
		
		IAMCache iamCache = getPool(poolName);
		// Covers both disabled and failed pools; cacheNotInited throws unless isSilent is set, so
		// silent callers get null back.
		if (iamCache == null) {
			cacheNotInited(poolName, isSilent);
		}
		
		return iamCache;
	}
	
	private static synchronized boolean containsPool(String poolName) {
		return proxyObjects.containsKey(poolName);
	}

	private static synchronized IAMCache getPool(String poolName) {
		return proxyObjects.get(poolName);
	}

	private static synchronized void putPool(String poolName, IAMCache cp) {
		proxyObjects.put(poolName, cp);
	}

	/**
	 * Per pool, the time in milliseconds of the last "not inited" log line; -1 is handled like a
	 * missing entry.
	 */
	public static ConcurrentHashMap<String, Long> lastLoggedTimeMap = new ConcurrentHashMap<String, Long>(); 
	/**
	 * One exception per pool, created on the first failure and reused, so its stack trace is that
	 * of the first call.
	 */
	public static ConcurrentHashMap<String, IAMException> exceptionMap = new ConcurrentHashMap<String, IAMException>(); 

	public static void cacheNotInited(String poolName, boolean isSilent) throws IAMException {
		IAMException e = exceptionMap.get(poolName);
		if (e == null) {
			e = new IAMException(IAMException.IAMErrorCode.CACHE_NOT_INITED, "Cache not inited for the poolName " + poolName);
			exceptionMap.put(poolName, e);
		}
		Long lastLoggedTime = lastLoggedTimeMap.get(poolName);
		// Log at most once every 15 minutes per pool
		if (lastLoggedTime == null || lastLoggedTime == -1l || System.currentTimeMillis() > lastLoggedTime + 900000L) {
			LOGGER.log(Level.INFO, e.getMessage());
			lastLoggedTimeMap.put(poolName, System.currentTimeMillis());
		}
		
		if (!isSilent) {
			throw e;
		}
	}
	
	private static IAMCache initCache(String poolName, String cacheType, AppResourceProto.CacheCluster cacheConf) throws IAMCacheException {

		IAMCache cp = null;
		// toUpperCase lets "cluster" match CLUSTER; a name outside CacheType makes valueOf throw
		// IllegalArgumentException.
		CacheType ct = CacheType.valueOf(cacheType.toUpperCase());
		// Only CLUSTER builds a cache; any other type returns null.
		if(ct == CacheType.CLUSTER){
			cp = new IAMCacheCluster(poolName, cacheConf);
		}
		return cp;
	}

	/**
	 * Sets "pools" to poolName and "<poolName>.servers" to serverIp, then adds cacheProps, which
	 * may override either. cacheProps is read first as a JSON array of [name, value] pairs, e.g.
	 * [["timeout",500]] gives timeout=500, and if that fails as comma-separated text such as
	 * "a=1,b=2".
	 */
	public static Properties toProperties(String poolName, String serverIp, String cacheProps)
	{
		Properties props = new Properties();
		props.setProperty("pools", poolName);
		props.setProperty(poolName+".servers", serverIp);
		try {
			JSONArray cachePropArray = new JSONArray(cacheProps);
			for (int i = 0; i < cachePropArray.length(); i++) {
				JSONArray propertyArr = cachePropArray.getJSONArray(i);
				props.setProperty(propertyArr.getString(0), propertyArr.get(1).toString());
			}
		}
		catch (Exception e) {
			// Pairs set before a JSON error stay in props, and the fallback parse adds to them.
			LOGGER.log(Level.WARNING, "Error in to properties method for(trying old props) " + poolName, e);
			try {
				for(String cacheProp : cacheProps.split(","))
				{
				    String [] prop = cacheProp.split("=");
				    // Entries without exactly one '=' are skipped, e.g. "url=a=b" splits into
				    // three parts and is dropped.
				    if(prop.length == 2) {
				    	props.setProperty(prop[0], prop[1]);
				    }
				}
			}
			catch(Exception ex) {
				// A null cacheProps ends up here: both parses fail and props keep only the two
				// base entries.
				LOGGER.log(Level.WARNING, "Error in to properties method for " + poolName, ex);
			}
		}
		return props;
	}
	
	/**
	 * Replays the same method with the same arguments on destination through reflection; an
	 * exception from the target arrives wrapped in InvocationTargetException.
	 */
	public static void syncWrite(Method method,IAMCache destination,Object[] args) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
    	method.invoke(destination, args);
    }
    
	@SuppressWarnings("unchecked")
	private static void syncGetOperation(Method method,IAMCache destination,Object[] args,Object result) throws IAMCacheException {
    	// Runs only when "cache.sync.enabled.get" is exactly "true" (default "false") and the
    	// primary returned a value, so misses are never copied.
    	if(isSyncEnabledForGet() && result != null) {
			String methodName = method.getName();
			if("getBytes".equals(methodName)) {
				MemCacheKey key = (MemCacheKey)args[0];
				destination.put(key, (byte[])result);
			}
			else if("get".equals(methodName)) {
				MemCacheKey key = (MemCacheKey)args[0];
				// get may return bytes or text, and the runtime type picks the matching put
				// overload.
				if(result instanceof byte[]) {
					destination.put(key, (byte[])result);
				}
				else {
					destination.put(key, (String)result);
				}
			}
			else if("getMulti".equals(methodName)) {
				MemCacheKey [] keys = (MemCacheKey[])args[0];
				HashMap<MemCacheKey,String> argsMap = new HashMap<>(keys.length);
				// The result map is keyed by key string, so each MemCacheKey is looked up with
				// getKey; keys the primary missed are left out, and values are copied as their
				// toString.
				Map<String,Object> map = (Map<String,Object>)result;
				for (MemCacheKey memCacheKey : keys) {
					Object value = map.get(memCacheKey.getKey());
					if(value != null) {
						argsMap.put(memCacheKey, value.toString());
					}
				}
				destination.putMulti(argsMap);
			}
		}
	}
    
	private static boolean isSyncEnabledForGet() {
		return "true".equals(AccountsConfiguration.getConfiguration("cache.sync.enabled.get", "false")) ;
	}

	/**
	 * Handles every call made on the proxy. An error from the primary cache is unwrapped from the
	 * reflection wrapper and rethrown, so callers see the cache's own exception and no syncing
	 * happens.
	 */
	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {															
		Object result = null;

		try
		{
			Tracker.traceTime("BEFORE FETCHING DATA FROM PRIMARY CACHE");
			track(method);
			result = method.invoke(cache, args);
			Tracker.traceTime("AFTER FETCHING DATA FROM PRIMARY CACHE");
		}
		catch(Exception e)
		{
			LOGGER.log(Level.WARNING, "Pool : {0}, SyncPool : {1}, Key : {2}, Method : {3}, Error : {4}", new Object[] {cache,syncCache,args == null ? null : args[0],method.getName(),e.getCause() == null ? e.getMessage() : e.getCause().getMessage()});
			throw e.getCause() == null ? e : e.getCause();
		}
		
		// Calls with no arguments, or with a null first argument, are never synced.
		if(args != null && args.length > 0) {
			try {
				// Syncing is on by default: "cache.sync.enabled" defaults to "true".
				if(isSyncEnabled() && syncCache != null && args[0] != null)
				{
					if(isCompareMode())
					{
						compareRedisResult(method, args, result, syncCache);
					}
					// Any method name starting with "get" counts as a read; every other method is
					// replayed as a write.
					if(method.getName().startsWith("get"))
					{
						syncGetOperation(method, syncCache, args, result);																									
					}
					else
					{
						syncWrite(method, syncCache, args);
					}
				}				
			}
			catch(Exception e) {
				// A sync failure is rethrown even though the primary call already succeeded, so
				// for a write the caller sees an error while the primary holds the change.
				LOGGER.log(Level.WARNING, "Error while syncing. Pool : {0}, SyncPool : {1}, Key : {2}, Method : {3}, Error : {4} {5}", new Object[] {cache==null ? null : cache, syncCache == null ? null : syncCache,args[0],method.getName(), e.getCause() == null ? e.getMessage() : e.getCause().getMessage(), e.getCause() == null ? e : e.getCause()});
				LOGGER.log(Level.WARNING, null, e.getCause() == null ? e : e.getCause());
				throw e.getCause() == null ? e : e.getCause();
			}
		}
		return result;
	}
	
	private boolean isCompareMode()
	{
		return "true".equals(AccountsConfiguration.getConfiguration("memcache.redis.db.compare", "false"));
	}
	
	@SuppressWarnings("unchecked")
	private static void compareRedisResult(Method method,Object[] args,Object memcacheResult,IAMCache syncCache) {
			
		try {
			String methodName = method.getName();	
			if(memcacheResult != null) {
				if("get".equals(methodName))
				{
					MemCacheKey key = (MemCacheKey)args[0];
					if(!(memcacheResult instanceof byte[]))
					{
						Object redisResult = syncCache.get(key);
						if(redisResult != null && !memcacheResult.toString().trim().equals(redisResult.toString().trim())) {
							LOGGER.log(Level.SEVERE,"Cache comparision failure memcache {0} redis {1}",new Object[] {memcacheResult,redisResult});
							throw new IAMCacheException("Cache comparision failure");
						}
					}
				}
				else if("getMulti".equals(methodName))
				{
					MemCacheKey [] keys = (MemCacheKey[])args[0];
					Map<String,Object> memcacheMap = (Map<String,Object>)memcacheResult;
					Map<String,Object> redisMap = syncCache.getMulti(keys);
					if(redisMap != null)
					{
						// Only keys present in the sync result are checked, and a key that is null
						// on either side does not count as a mismatch.
						for (Map.Entry<String, Object> entry : redisMap.entrySet())
						{
							Object memcacheResultObject = memcacheMap.get(entry.getKey());
							Object redisResultObject = redisMap.get(entry.getKey());
							if(memcacheResultObject != null && redisResultObject != null && !(memcacheResultObject.toString().trim().equals(redisResultObject.toString().trim())))
							{
								LOGGER.log(Level.SEVERE,"Cache comparision failure memcache {0} redis {1}",new Object[] {memcacheResultObject,redisResultObject});
								throw new IAMCacheException("Cache comparision failure");
							}
						}
					}
				}
			}
		}
		catch(Exception e) {
			LOGGER.log(Level.WARNING, null, e);
		}

	}
	
	public static enum MemCacheOperation
	{
		GET,GET_MULTI,GET_BYTES,PUT,PUT_BYTES,REMOVE;

		/**
		 * valueOf needs the exact constant name, e.g. "GET_MULTI", and throws
		 * IllegalArgumentException for anything else.
		 */
		public static MemCacheOperation getOperation(String value){
			return valueOf(value);
		}
	}
	
	private void track(Method method)
	{
		// Nothing is recorded unless cache tracking is switched on; both records are kept per
		// thread.
		if(AccountsConfiguration.CACHE_TRACKING.toBooleanValue())
		{
			trackMemCacheCalls(method.getName());
			trackCaller(IAMCacheFactory.class.getName(), true);
		}
	}
	
	private static boolean isSyncEnabled() {
		return "true".equals(AccountsConfiguration.getConfiguration("cache.sync.enabled", "true")) ;
	}

	/**
	 * Counts calls by method name for the current thread; e.g. a third "get" on one thread leaves
	 * get=3.
	 */
	public static void trackMemCacheCalls(String method) {
		@SuppressWarnings("unchecked")
		HashMap<String, Integer> total = (HashMap<String, Integer>) ThreadLocalObjects.getThreadLocal("cache-callers-total");
		if (total == null) {
			total = new HashMap<String, Integer>();
			ThreadLocalObjects.addToThreadLocal("cache-callers-total", total);
		}
		if (total.get(method) == null) {
			total.put(method, 1);
		} else {
			Integer integer = total.get(method);
			total.put(method, ++integer);
		}
	}
	
	/**
	 * Skips frames until the first one whose class equals className, then appends each later frame
	 * whose class name contains one of the API markers as "Class.method:line", and ends the entry
	 * with "--". The builder is kept per thread across calls, so entries pile up; if className is
	 * not on the stack, only "--" is added.
	 */
	public static StringBuilder trackCaller(String className, boolean removePackage) {
		StackTraceElement[] stack = new Throwable().getStackTrace();
		int ix = 0;

		for (; ix < stack.length; ix++) {
			StackTraceElement frame = stack[ix];
			String cname = frame.getClassName();
			if (cname.equals(className)) {
				break;
			}
		}

		StringBuilder sb = null;
		Object ob = ThreadLocalObjects.getThreadLocal("cache-callers-info");
		if (ob != null) {
			sb = (StringBuilder) ob;
		} else {
			sb = new StringBuilder();
			ThreadLocalObjects.addToThreadLocal("cache-callers-info", sb);
		}

		for (; ix < stack.length; ix++) {
			StackTraceElement frame = stack[ix];
			String cname = frame.getClassName();
			if(cname.contains("UserAPI") || cname.contains("OrgAPI") || cname.contains("GroupAPI") || cname.contains("ServiceOrgAPI") || cname.contains("AuthAPI")){
				if (removePackage) {
					int idx = cname.lastIndexOf('.');
					// e.g. "a.b.UserAPI" becomes "UserAPI".
					cname = idx != -1 ? cname.substring(idx + 1) : cname;
				}
				sb.append(cname).append(".").append(frame.getMethodName()).append(':').append(frame.getLineNumber()).append("\n");
			}
		}

		return sb.append("--\n");
	}
}
