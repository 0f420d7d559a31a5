package com.adventnet.iam;

import java.util.concurrent.TimeUnit;

/**
 * Cache which acts as a local cache and supports idle time and time to expire attributes at entry level.
 * @param <K> Key
 * @param <V> Value; XMLData values get their data source set to JVM_CACHE when read
 */
public class IAMLRUCacheMap<K, V> extends LRUCacheMap<K, V> {

    /**
     * -1 means no expiry, so entries are removed only by the superclass's size and idle-time
     * rules.
     */
    private long expiryTimeInMillis = -1L;

    /**
     * Constructor with maxSize, evictionBatchSize, idleTime and idleTimeUnit as parameter
     * @param maxSize - maximum number of element in the cache
     * @param evictionBatchSize  Batch size for eviction
     * @param idleTime  Time of entry been idle in the cache
     * @param idleTimeUnit  The unit of the idle time specified
     */
    public IAMLRUCacheMap(int maxSize, int evictionBatchSize, int idleTime, TimeUnit idleTimeUnit) {
        super(maxSize, evictionBatchSize, idleTime, idleTimeUnit);
    }

    /**
     * Constructor with maxSize, evictionBatchSize, idleTime, idleTimeUnit, expiryTime and expiryTimeUnit as parameter
     * @param maxSize - maximum number of element in the cache
     * @param evictionBatchSize  Batch size for eviction
     * @param idleTime  Time of entry been idle in the cache
     * @param idleTimeUnit  The unit of the idle time specified
     * @param expiryTime   Time for the entry to be expired from the cache
     * @param expiryTimeUnit  The unit of the expiry time specified
     */
    public IAMLRUCacheMap(int maxSize, int evictionBatchSize, int idleTime, TimeUnit idleTimeUnit, int expiryTime, TimeUnit expiryTimeUnit) {
        super(maxSize, evictionBatchSize, idleTime, idleTimeUnit);
        // Expiry stays off when expiryTime is -1 or the unit is null. For example, 30 MINUTES
        // gives 1,800,000 ms. A value of 0 makes every entry expire on its first access.
        if(expiryTime != -1 && expiryTimeUnit != null) {
            expiryTimeInMillis = expiryTimeUnit.toMillis(expiryTime);
        }
    }

    @Override
    public V get(K key) {
        // Expiry is checked lazily, only in get, containsKey and remove. A stale entry stays in
        // the map until one of these touches it or the superclass evicts it.
        if(isEntryExpired(key)) {
            return null;
        }
        V v =  super.get(key);
        // Values read from here are tagged as coming from the JVM cache.
        v = setDataSource(v);
        return v;
    }

    @Override
    public boolean containsKey(K key) {
        if(isEntryExpired(key)) {
            return false;
        }
        return super.containsKey(key);
    }

    @Override
    public V remove(K key) {
        // An expired entry has already been removed by the check, and the caller sees it as
        // absent.
        if(isEntryExpired(key)) {
            return null;
        }
        V v = super.remove(key);
        v = setDataSource(v);
        return v;
    }

    private V setDataSource(V v) {
        if(v != null && v instanceof XMLData) {
            XMLData xmlData = (XMLData) v;
            xmlData.setDataSource(XMLData.DataSource.JVM_CACHE);
            // The cast only restores the generic type; the object itself is the one that was
            // passed in.
            return (V) xmlData;
        }
        return v;
    }

    // Removes the entry and returns true once it has outlived the expiry time
    private boolean isEntryExpired(K key) {
        if(expiryTimeInMillis != -1L) {
            long createdTime = super.getCreatedTime(key);
            // A creation time of -1 is treated as never expiring. An entry created at 1,000,000
            // with a 60,000 ms expiry counts as expired from 1,060,000 on.
            if(createdTime != -1L && System.currentTimeMillis() >= createdTime + expiryTimeInMillis) {
                super.remove(key);
                return true;
            }
        }
        return false;
    }

}
