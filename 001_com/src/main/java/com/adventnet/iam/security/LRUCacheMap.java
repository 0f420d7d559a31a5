package com.adventnet.iam.security;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

/**
 * A bounded in-memory cache: an entry not read for the idle time is dropped, and when more than
 * maxSize entries are held, the evictionBatchSize least recently used ones are dropped at once.
 */
public class LRUCacheMap<K, V>
{
    private final int maxSize;
    private final int evictionBatchSize;
    private final long idleTimeInMillis;
    private final LinkedHashMap<K, Entry<V>> map = new LinkedHashMap<K, Entry<V>>(16, 0.75f, true);

    private static final class Entry<V>
    {
        private final V value;
        private long lastAccessTime = System.currentTimeMillis();

        private Entry(V value)
        {
            this.value = value;
        }
    }

    public LRUCacheMap(int maxSize, int evictionBatchSize, long idleTime, TimeUnit idleTimeUnit)
    {
        this.maxSize = maxSize;
        this.evictionBatchSize = Math.max(1, evictionBatchSize);
        this.idleTimeInMillis = idleTimeUnit.toMillis(idleTime);
    }

    public synchronized V get(K key)
    {
        Entry<V> entry = map.get(key);
        if(entry == null)
        {
            return null;
        }
        long now = System.currentTimeMillis();
        if(now - entry.lastAccessTime > idleTimeInMillis)
        {
            map.remove(key);
            return null;
        }
        entry.lastAccessTime = now;
        return entry.value;
    }

    public synchronized boolean containsKey(K key)
    {
        return get(key) != null || map.containsKey(key);
    }

    public synchronized V put(K key, V value)
    {
        Entry<V> old = map.put(key, new Entry<V>(value));
        if(map.size() > maxSize)
        {
            Iterator<K> eldest = map.keySet().iterator();
            for(int i = 0; i < evictionBatchSize && eldest.hasNext(); i++)
            {
                eldest.next();
                eldest.remove();
            }
        }
        return old == null ? null : old.value;
    }

    public synchronized V remove(K key)
    {
        Entry<V> old = map.remove(key);
        return old == null ? null : old.value;
    }
}
