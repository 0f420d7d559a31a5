/*
 * Adds load-on-miss with string keys: get builds a key, tries the cache, then loads and stores
 * under a lock on the interned key, and remove takes the same lock.
 */
package com.adventnet.iam.cache;

import com.adventnet.iam.IAMException;

public abstract class BaseJVMCacheFactory<K,V> extends AbstractJVMCacheFactory<String,V>{

	public BaseJVMCacheFactory() {
		super();
	}

	
	public V get(Object... reqValues) throws IAMException {
		String key = constructKey(reqValues);
    	V value = null;
    	if(!super.isCacheNullAllowed()) {
    		value = super.getFromCache(key);
        	if(value != null) {
        		return value;
        	}
    	}
		
		if (!super.containsKey(key)) {
			// Interned strings with equal content are one object, so concurrent misses for the
			// same key queue here and the recheck lets only the first one load.
			synchronized (key.intern() ) {
				//incase the value has been set already in this block
				if (super.containsKey(key)) {
					return super.getFromCache(key);
				}
				value = load(reqValues);
				put(key, value);
				return value;
			}
		} else {
			return super.getFromCache(key);
		}
	}
	
	 @Override
	 public V remove(String key) {
		 synchronized (key.intern() ) { 
			 return  super.remove(key);
		 }
	 }
	
	
}
