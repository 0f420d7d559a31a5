package com.adventnet.iam.security;

import com.zoho.security.agent.ratelimiter.TimeFrame;
import com.zoho.security.agent.ratelimiter.server.CacheConfiguration;
import com.zoho.security.agent.ratelimiter.server.RedisCacheAPI;

/**
 * A fixed window whose count is shared on Redis under its own key. Accesses are counted locally
 * and added to the Redis counter in batches (see {@link FixedWindowRedisConfig}); each write
 * takes back the count of all servers. Without a cache configuration the count stays local.
 */
public class FixedTimeFrame extends TimeFrame
{
    private final String redisThrottleKey;
    private final CacheConfiguration cacheConfiguration;
    private long lastUpdatedTimeInMillis = System.currentTimeMillis();
    private int pendingCount = 0;

    public FixedTimeFrame(long startTime, long endTime, int accessCount, String redisThrottleKey, CacheConfiguration cacheConfiguration)
    {
        super(startTime, endTime, accessCount);
        this.redisThrottleKey = redisThrottleKey;
        this.cacheConfiguration = cacheConfiguration;
    }

    public long getLastUpdatedTimeInMillis()
    {
        return lastUpdatedTimeInMillis;
    }

    public void increment(long currentAccessTimeInMillis, int creditScore, ThrottleRule throttleRule, FixedWindowRedisConfig redisConfig)
    {
        accessCount += creditScore;
        if(cacheConfiguration == null)
        {
            return;
        }
        pendingCount += creditScore;
        if(pendingCount >= redisConfig.getEffectiveCountLimit(throttleRule.getThreshold(), accessCount)
                || currentAccessTimeInMillis - lastUpdatedTimeInMillis >= redisConfig.getEffectiveSmallDuration(throttleRule.getDuration()))
        {
            accessCount = (int) RedisCacheAPI.incrementBy(redisThrottleKey, pendingCount, endTime, cacheConfiguration);
            pendingCount = 0;
            lastUpdatedTimeInMillis = currentAccessTimeInMillis;
        }
    }
}
