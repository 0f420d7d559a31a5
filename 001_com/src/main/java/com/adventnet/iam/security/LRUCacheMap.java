package com.adventnet.iam.security;

import java.util.concurrent.TimeUnit;

/**
 * The bounded idle-time cache of {@link com.adventnet.iam.LRUCacheMap} under the name the
 * security callers use.
 */
public class LRUCacheMap<K, V> extends com.adventnet.iam.LRUCacheMap<K, V>
{
    public LRUCacheMap(int maxSize, int evictionBatchSize, long idleTime, TimeUnit idleTimeUnit)
    {
        super(maxSize, evictionBatchSize, idleTime, idleTimeUnit);
    }
}
