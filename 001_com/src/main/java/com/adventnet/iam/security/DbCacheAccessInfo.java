/*
 * Holds the state that every cache-backed throttle tracker shares: the throttles rule, the key
 * being throttled, the cache settings, the current lock and a credit score. Subclasses do the
 * actual counting and locking on the cache. When they need to, they can fall back to
 * applyAppserverThrottle, which counts in this server's memory.
 */
package com.adventnet.iam.security;

import com.zoho.security.agent.ratelimiter.server.CacheConfiguration;

import java.util.Map;

/**
 * Access tracking of one throttles key whose counters live in the cache (Redis).
 */
public abstract class DbCacheAccessInfo
{
    protected final ThrottlesRule throttlesRule;
    protected final String actualThrottlesKey;
    protected final CacheConfiguration cacheConfiguration;
    /**
     * The amount one access adds to the counters; it defaults to one access.
     */
    protected int throttleCreditScore = 1;
    protected AccessInfoLock lock;
    /** In-memory counters of this app server, used while the cache cannot be reached. */
    protected DbCacheAccessInfo agentWindowInfo;

    DbCacheAccessInfo(String throttlesKey, ThrottlesRule throttlesRule, CacheConfiguration cacheConfiguration)
    {
        this.actualThrottlesKey = throttlesKey;
        this.throttlesRule = throttlesRule;
        this.cacheConfiguration = cacheConfiguration;
    }

    public abstract AccessInfoLock tryLock(long currentAccessTimeInMillis, int throttleCreditScore);

    public abstract void unLock();

    protected abstract Map<String, String> fetchInfoFromRedis(long currentAccessTimeInMillis, boolean validateAndLock);

    public abstract int getAccessCount(long throttleDuration);

    public abstract AccessInfoLock getLock();

    protected abstract void setLockInfo(Map<String, String> info, boolean isLockedNow);

    protected abstract boolean isLockPeriodExpired(long currentAccessTimeInMillis, AccessInfoLock lock);

    protected abstract boolean isLocked();

    protected String constructThrottleUniqueKey(long throttleDuration)
    {
        return throttlesRule.getKey() + "_" + actualThrottlesKey + "_" + throttleDuration; //No I18N
    }

    protected AccessInfoLock applyAppserverThrottle(ThrottlesRule throttlesRule, String throttlesKey, long currentAccessTimeInMillis, int throttleCreditScore)
    {
        if(agentWindowInfo == null)
        {
            // The fallback is created with a null cache configuration on the first call and reused
            // after that, so the arguments on later calls do not replace the rule or key it was
            // built with.
            agentWindowInfo = new DbCacheFixedAccessInfo(throttlesKey, throttlesRule, null);
        }
        return agentWindowInfo.tryLock(currentAccessTimeInMillis, throttleCreditScore);
    }
}
