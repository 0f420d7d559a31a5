package com.adventnet.iam.security;

/**
 * How often a fixed-window counter is written to Redis: after a time interval (-1: the window
 * length divided by timeFactor) or after a number of local accesses (-1: the threshold divided by
 * countFactor). From initialPercent of the threshold on, half as many accesses are batched; from
 * secondaryPercent on, every access is written at once.
 */
public class FixedWindowRedisConfig
{
    private long timeInterval;
    private long countLimit;
    private int timeFactor;
    private int countFactor;
    private int initialPercent;
    private int secondaryPercent;

    public FixedWindowRedisConfig(long timeInterval, long countLimit, int timeFactor, int countFactor, int initialPercent, int secondaryPercent)
    {
        update(timeInterval, countLimit, timeFactor, countFactor, initialPercent, secondaryPercent);
    }

    public void update(long timeInterval, long countLimit, int timeFactor, int countFactor, int initialPercent, int secondaryPercent)
    {
        this.timeInterval = timeInterval;
        this.countLimit = countLimit;
        this.timeFactor = timeFactor;
        this.countFactor = countFactor;
        this.initialPercent = initialPercent;
        this.secondaryPercent = secondaryPercent;
    }

    public long getEffectiveSmallDuration(long throttleDuration)
    {
        long duration = Math.max(1, throttleDuration / timeFactor);
        return timeInterval > 0 ? Math.min(duration, timeInterval) : duration;
    }

    public long getEffectiveCountLimit(int threshold, int accessCount)
    {
        long limit = Math.max(1, threshold / countFactor);
        if(countLimit > 0)
        {
            limit = Math.min(limit, countLimit);
        }
        if(accessCount * 100L >= (long) threshold * secondaryPercent)
        {
            return 1;
        }
        if(accessCount * 100L >= (long) threshold * initialPercent)
        {
            return Math.max(1, limit / 2);
        }
        return limit;
    }
}
