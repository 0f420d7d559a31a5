package com.adventnet.iam.security;

/**
 * One throttle: at most {@code threshold} accesses within {@code duration} milliseconds.
 */
public class ThrottleRule
{
    private final long duration;
    private final int threshold;

    public ThrottleRule(long duration, int threshold)
    {
        this.duration = duration;
        this.threshold = threshold;
    }

    public long getDuration()
    {
        return duration;
    }

    public int getThreshold()
    {
        return threshold;
    }
}
