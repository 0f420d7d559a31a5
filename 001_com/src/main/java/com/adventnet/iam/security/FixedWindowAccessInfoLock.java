/*
 * A lock on a fixed window: it holds the window in which the throttle was broken, and its
 * remaining time runs down to that window's end.
 */
package com.adventnet.iam.security;

import com.zoho.security.agent.ratelimiter.TimeFrame;

/**
 * A fixed-window lock lasts until the window in which the threshold was exceeded ends.
 */
public class FixedWindowAccessInfoLock extends AccessInfoLock
{
    private final TimeFrame violatedTimeFrame;

    public FixedWindowAccessInfoLock(ThrottlesRule throttlesRule, ThrottleRule violatedThrottle, long violatedTimeInMillis, TimeFrame violatedTimeFrame)
    {
        super(throttlesRule, violatedThrottle, violatedTimeInMillis);
        this.violatedTimeFrame = violatedTimeFrame;
    }

    public TimeFrame getViolatedTimeFrame()
    {
        return violatedTimeFrame;
    }

    public long getRemainingLockPeriodInMillis(long currentTimeInMillis)
    {
        // For example, a window ending at 60000 checked at 45000 leaves 15000 ms. The result turns
        // negative once the window is over.
        return violatedTimeFrame.getEndTime() - currentTimeInMillis;
    }
}
