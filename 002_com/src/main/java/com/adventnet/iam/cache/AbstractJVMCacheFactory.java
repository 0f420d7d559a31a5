/*
 * Per-entity JVM caches built on an IAMLRUCacheMap whose size, eviction batch, idle time and
 * expiry are read from overridable getters in the constructor. Lookups and stores go through
 * canFetchFromCache. When Redis clearance notifications are off and clearance is needed, lookups
 * miss and stores are dropped. containsKey, remove and clear always reach the map.
 */
package com.adventnet.iam.cache;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMLRUCacheMap;
import com.adventnet.iam.IAMProxy;

import java.util.concurrent.TimeUnit;

public abstract  class AbstractJVMCacheFactory<K,V> {
	
	private IAMLRUCacheMap<K,V> cacheMap;
    final static int MAX_ENTRIES = 1000;
    final static int EVICTION_BATCH_SIZE = 100;
    final static int IDLE_TIME =  10 * 60 * 1000;
    final static int EXPIRY_TIME = -1;
    final static boolean CACHE_NULL = false;
    final static boolean CLEARANCE_NEEDED = true;
    public AbstractJVMCacheFactory () {
    	// Subclass overrides of these getters run here, so their values are fixed once the
    	// instance is built; later changes to the settings they read don't resize or retime this
    	// map.
    	cacheMap = new IAMLRUCacheMap<K, V>(this.getMaxEntries(), this.getEvictionBatchSize(), this.getIdleTime(), this.getTimeUnit(), this.getExpiryTime(), this.getTimeUnit());
    }
	
    public abstract K constructKey(Object... reqValues);
    
    public abstract V load(Object... reqValues) throws IAMException;
    
  	protected V getFromCache(K key) {
  		return this.canFetchFromCache() ? cacheMap.get(key) : null;
  	}
  
  	protected boolean containsKey(K key) {
  		return cacheMap.containsKey(key);
  	} 
  	protected void put (K key,V value){
  	  if(this.canFetchFromCache()) {
  		  // Null caching is off by default, so a null load result isn't stored and the next lookup
  		  // for that key loads again.
  		  if (value == null && !this.isCacheNullAllowed()) {
  			  return;
  		  }
  		  cacheMap.put(key, value);
  	  }
  		
  	}
  	
  	public V remove(K key) {
  	  return cacheMap.remove(key);
   	}
  	int getMaxEntries() {
  		return MAX_ENTRIES;
  	}
  	int getEvictionBatchSize() {
  		return EVICTION_BATCH_SIZE;
  	}
  	int getIdleTime() {
  		return IDLE_TIME;
  	}
  	int getExpiryTime() {
  		return EXPIRY_TIME;
  	}
  	TimeUnit getTimeUnit() {
  		return TimeUnit.MILLISECONDS;
  	}
  	
  	boolean isCacheNullAllowed() {
  		return CACHE_NULL;
  	}
  	
  	boolean isClearanceNeeded() {
  		return CLEARANCE_NEEDED;
  	}
  	
  	// JVM caching is used only when cache clearance notifications are enabled, or when no clearance is needed
  	final boolean canFetchFromCache() {
  		boolean isJVMUsageAllowed = Boolean.parseBoolean(IAMProxy.getProperty("redis.message.notification.enabled","false"));
  		return isJVMUsageAllowed || !this.isClearanceNeeded();
  	}
  	
  	public final void clear() {
  		cacheMap.clear();
  	}
  	
}
