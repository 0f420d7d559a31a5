package com.zoho.security.agent.ratelimiter;

/**
 * A time window [startTime, endTime) in milliseconds with the number of accesses counted in it.
 */
public class TimeFrame
{
    protected long startTime;
    protected long endTime;
    protected int accessCount;

    public TimeFrame(long startTime, long endTime, int accessCount)
    {
        this.startTime = startTime;
        this.endTime = endTime;
        this.accessCount = accessCount;
    }

    public long getStartTime()
    {
        return startTime;
    }

    public long getEndTime()
    {
        return endTime;
    }

    public int getAccessCount()
    {
        return accessCount;
    }

    public boolean isTimeInRange(long timeInMillis)
    {
        return timeInMillis >= startTime && timeInMillis < endTime;
    }
}
