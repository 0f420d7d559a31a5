/*
 * Fixed-window rate limiting for one throttles key. Each tryLock call runs under the object's
 * monitor. It first checks any existing lock and clears it once the lock period has run out;
 * otherwise it counts the access into each rule's current window and returns a lock when a
 * window's count goes over the rule's threshold. Each window starts from the count stored in Redis
 * under a key built from the rule duration and the window's floor time. If the Redis path throws a
 * CircuitBreakerException, the app-server throttle is used instead. After each call the expiry
 * time moves forward to the latest window end, and a static LRU cache holds instances by string
 * key.
 */
package com.adventnet.iam.security;

import com.zoho.security.agent.ratelimiter.TimeFrame;
import com.zoho.security.agent.ratelimiter.TimeUtil;
import com.zoho.security.agent.ratelimiter.server.CacheConfiguration;
import com.zoho.security.agent.ratelimiter.server.RedisCacheAPI;
import com.zoho.zcp.cb.v200.CircuitBreakerException;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class DbCacheFixedAccessInfo extends DbCacheAccessInfo
{
    public static final LRUCacheMap<String, DbCacheFixedAccessInfo> ACCESSINFO_CACHE = new LRUCacheMap<String, DbCacheFixedAccessInfo>(1000000, 100000, 1, TimeUnit.HOURS);
    /**
     * One frame per rule, indexed by the iteration order of the rule map; tryLock rebuilds the
     * array when the number of rules changes.
     */
    protected FixedTimeFrame[] throttleTimeFrameArray;
    /**
     * Passed to each frame's increment and used by getAccessCount to decide how long a locally
     * held count may be reused before Redis is read again.
     */
    protected FixedWindowRedisConfig redisConfig = new FixedWindowRedisConfig(-1, -1, 10, 10, 50, 80);
    /**
     * -1 means no expiry has been computed yet, and isExpired never reports expiry while it stays
     * -1.
     */
    protected long expireUnixTimeInMillis = -1;
    protected String key;
    /**
     * Keyed by rule duration, so two rules with the same duration share one entry and the frame
     * created last wins.
     */
    protected Map<Long, FixedTimeFrame> throttleDurationVsTimeFrame = new HashMap<Long, FixedTimeFrame>();

    DbCacheFixedAccessInfo(String throttlesKey, ThrottlesRule throttlesRule, CacheConfiguration cacheConfiguration)
    {
        super(throttlesKey, throttlesRule, cacheConfiguration);
        this.throttleTimeFrameArray = new FixedTimeFrame[throttlesRule.getThrottleRuleMap().size()];
        this.key = throttlesRule.getKey();
    }
    
    @Override
    public synchronized AccessInfoLock tryLock(long currentAccessTimeInMillis, int throttleCreditScore)
    {
        AccessInfoLock accessInfoLock = null;

        try
        {
            this.throttleCreditScore = throttleCreditScore;
            // If rules were added or removed, all cached frames are dropped because their indexes
            // no longer line up with the rules.
            if(this.throttleTimeFrameArray.length != this.throttlesRule.getThrottleRuleMap().size())
            {
                this.throttleTimeFrameArray = new FixedTimeFrame[throttlesRule.getThrottleRuleMap().size()];
            }
            if(isLocked())
            {
                // While the lock period is still running, the same lock is returned without
                // counting this access and without updating the expiry time.
                if(isLockReleasedNow(currentAccessTimeInMillis))
                {
                    unLock();
                }
                else
                {
                    return this.lock;
                }
            }
            // Returns null when no rule's window went over its threshold.
            accessInfoLock = this.lockAccessWhenViolatesThreshold(currentAccessTimeInMillis);
        }
        catch (CircuitBreakerException exp)
        {
            // A circuit-breaker failure on the Redis path falls back to throttling on the app
            // server.
            accessInfoLock = applyAppserverThrottle(this.throttlesRule, this.actualThrottlesKey, currentAccessTimeInMillis, throttleCreditScore);
        }
        // The result, null or not, replaces the current lock, so a request that violates nothing
        // clears it.
        this.lock = accessInfoLock;
        setAccessInfoExpireTime(currentAccessTimeInMillis);
        return this.lock;
    }
    
    @Override
    public void unLock()
    {
        this.lock = null;
        // Also clears the lock held in agentWindowInfo when one is present.
        if(agentWindowInfo != null)
        {
            this.agentWindowInfo.unLock();
        }
    }
    
    @Override
    protected Map<String, String> fetchInfoFromRedis(long currentAccessTimeInMillis, boolean validateAndLock)
    {
        return null;
    }
    
    @Override
    public int getAccessCount(long throttleDuration)
    {
        // When locked, the count comes from the violated frame; otherwise it comes from the local
        // frame or from Redis.
        AccessInfoLock lock = getLock();
        if(lock == null)
        {
            FixedTimeFrame throttleTimeFrame = throttleDurationVsTimeFrame.get(throttleDuration);
            long currentTimeInMillis = System.currentTimeMillis();
            // The local count is reused only if the current time is still inside that frame's
            // window and the frame was updated less than the effective small duration ago.
            if(throttleTimeFrame != null && throttleTimeFrame.isTimeInRange(currentTimeInMillis) && (currentTimeInMillis - throttleTimeFrame.getLastUpdatedTimeInMillis() < redisConfig.getEffectiveSmallDuration(throttleDuration)))
            {
                return throttleTimeFrame.getAccessCount();
            }
            Calendar currentCalendar = Calendar.getInstance();
            currentCalendar.setTimeInMillis(currentTimeInMillis);

            DbCacheFixedWindowKeyInfo dbCacheFixedWindowKeyInfo = new DbCacheFixedWindowKeyInfo(throttleDuration, currentCalendar);
            String throttleRedisKey = dbCacheFixedWindowKeyInfo.getRedisThrottleKey();

            return getCountFromRedis(throttleRedisKey);
        }
        else
        {
            return ((FixedWindowAccessInfoLock) lock).getViolatedTimeFrame().getAccessCount();
        }
    }
    
    protected int getCountFromRedis(String throttleKey)
    {
        String accessCountInfo = RedisCacheAPI.getValue(throttleKey, this.cacheConfiguration);
        // A missing or invalid value counts as 0, and a value that is not a number makes parseInt
        // throw NumberFormatException.
        if(SecurityUtil.isValid(accessCountInfo))
        {
            return Integer.parseInt(accessCountInfo);    
        }
        return 0;
    }
    
    @Override
    public AccessInfoLock getLock()
    {
        return this.lock;
    }
    
    @Override
    protected void setLockInfo(Map<String, String> info, boolean isLockedNow)
    {
    }
    
    @Override
    protected boolean isLockPeriodExpired(long currentAccessTimeInMillis, AccessInfoLock lock)
    {
        long remainingAccessPeriod = ((FixedWindowAccessInfoLock) lock).getRemainingLockPeriodInMillis(currentAccessTimeInMillis);
        // A lock is released once its remaining period is zero or negative.
        return (remainingAccessPeriod <= 0);
    }

    protected boolean isLockReleasedNow(long currentAccessTimeInMillis)
    {
        if(isLockPeriodExpired(currentAccessTimeInMillis, lock))
        {
            return true;
        }
        return false;
    }
    
    @Override
    protected boolean isLocked()
    {
        return (this.lock != null);
    }
    
    private AccessInfoLock lock(ThrottleRule violatedThrottle, long violatedTimeInMillis, TimeFrame violatedTimeFrame)
    {
        return new FixedWindowAccessInfoLock(this.throttlesRule, violatedThrottle, violatedTimeInMillis, violatedTimeFrame);
    }
    
    protected AccessInfoLock lockAccessWhenViolatesThreshold(long currentAccessTimeInMillis)
    {
        AccessInfoLock lock = null;
        FixedTimeFrame throttleTimeFrame = null;
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTimeInMillis(currentAccessTimeInMillis);

        int throttleRuleIndex = -1;
        for(ThrottleRule throttleRule: this.throttlesRule.getThrottleRuleMap().values())
        {
            throttleRuleIndex += 1;
            throttleTimeFrame = getTimeFrame(throttleRuleIndex, throttleRule, currentCalendar);
            
            // From tryLock, this.lock is always null here, so every rule's window is incremented
            // even after an earlier rule has already been violated.
            if(!isLocked())
            {
                throttleTimeFrame.increment(currentAccessTimeInMillis, this.throttleCreditScore, throttleRule, redisConfig);
                // For example, with a threshold of 100, a count that rises to 101 produces a lock;
                // if several rules go over, the lock for the last one in iteration order is
                // returned.
                if(throttleTimeFrame.getAccessCount() > throttleRule.getThreshold())
                {
                    // The new TimeFrame is a snapshot of the window's start, end and count at the
                    // moment of violation.
                    lock = lock(throttleRule, currentAccessTimeInMillis, new TimeFrame(throttleTimeFrame.getStartTime(), throttleTimeFrame.getEndTime(), throttleTimeFrame.getAccessCount()));
                }
            }
        }
        return lock;
    }
    
    private FixedTimeFrame getTimeFrame(int throttleRuleIndex, ThrottleRule throttleRule, Calendar currentCalendar)
    {
        FixedTimeFrame throttleTimeFrame = this.throttleTimeFrameArray[throttleRuleIndex];
        // The frame is replaced when it is missing, when the current time has left its window, or
        // when the rule's duration no longer matches the window's length.
        if(throttleTimeFrame == null || 
                !throttleTimeFrame.isTimeInRange(currentCalendar.getTimeInMillis()) || 
                (throttleTimeFrame.getEndTime() - throttleTimeFrame.getStartTime()) != throttleRule.getDuration())
        {
            this.throttleTimeFrameArray[throttleRuleIndex] = throttleTimeFrame = createTimeFrame(throttleRule, currentCalendar);
            
            this.throttleDurationVsTimeFrame.put(throttleRule.getDuration(), throttleTimeFrame);
        }
        return throttleTimeFrame;
    }

    protected FixedTimeFrame createTimeFrame(ThrottleRule throttleRule, Calendar currentCalendar)
    {
        DbCacheFixedWindowKeyInfo keyInfo = new DbCacheFixedWindowKeyInfo(throttleRule.getDuration(), currentCalendar);
        String redisThrottleKey = keyInfo.getRedisThrottleKey();
        
        // The window runs from the floor time to the floor time plus the duration, and its count
        // starts from the value Redis holds for that window's key.
        FixedTimeFrame timeFrame = new FixedTimeFrame(keyInfo.getFloorTime(), (keyInfo.getFloorTime() + throttleRule.getDuration()), getCountFromRedis(redisThrottleKey), redisThrottleKey, this.cacheConfiguration);
        return timeFrame;
    }
    
    protected void setAccessInfoExpireTime(long currentAccessTimeInMillis)
    {
        // Takes the largest end time over all frames and uses the current time for empty slots;
        // the stored value is never lowered. For example, end times of 60000 and 3600000 give
        // 3600000.
        for(int i = 0; i < this.throttleTimeFrameArray.length; i++)
        {
            long expireTime = -1;
            if(this.throttleTimeFrameArray[i] != null)
            {
                expireTime = this.throttleTimeFrameArray[i].getEndTime();
            }
            else
            {
                expireTime = currentAccessTimeInMillis;
            }
            if(expireTime > this.expireUnixTimeInMillis)
            {
                this.expireUnixTimeInMillis = expireTime;
            }
        }
    }
    
    public boolean isExpired(long accessTimeInSec)
    {
        // Returns true only once an expiry has been set and the given time is strictly after it.
        if((this.expireUnixTimeInMillis != -1) && (accessTimeInSec > this.expireUnixTimeInMillis))
        {
            return true;
        }
        return false;
    }

    public long getWeight()
    {
        // For example, three frames give 12 + 32 × 3 = 108.
        return (12 + (32 * this.throttleTimeFrameArray.length)); //estimated size: a fixed part plus a fixed cost per time frame
    }
    
    protected void setRedisConfig(long timeInterval, long countLimit, int timeFactor, int countFactor, int initialPercent, int secondaryPercent)
    {
        this.redisConfig.update(timeInterval, countLimit, timeFactor, countFactor, initialPercent, secondaryPercent);
    }
    
    /**
     * Appends the window's floor time to the rule's unique key, so each new window reads and
     * writes its own Redis key and starts from whatever count that key holds.
     */
    private class DbCacheFixedWindowKeyInfo
    {
        private long floorTime = -1;
        private String throttleKey = null;
        private DbCacheFixedWindowKeyInfo(long throttleDuration, Calendar currentCalendar)
        {
            this.floorTime = TimeUtil.getFloorTimeInMillis(throttleDuration, currentCalendar);
            this.throttleKey = constructThrottleUniqueKey(throttleDuration) + "_" + this.floorTime; //No I18N
        }
        
        private String getRedisThrottleKey()
        {
            return this.throttleKey;
        }
        
        private long getFloorTime()
        {
            return this.floorTime;
        }
    }
}
