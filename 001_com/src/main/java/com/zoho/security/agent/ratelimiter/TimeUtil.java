package com.zoho.security.agent.ratelimiter;

import java.util.Calendar;

public final class TimeUtil
{
    private TimeUtil()
    {
    }

    /**
     * Start of the fixed window of the given length that holds the calendar's time: the time
     * rounded down to a multiple of the duration, counted in the calendar's time zone.
     */
    public static long getFloorTimeInMillis(long durationInMillis, Calendar calendar)
    {
        long zoneOffset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
        long localTime = calendar.getTimeInMillis() + zoneOffset;
        return localTime - Math.floorMod(localTime, durationInMillis) - zoneOffset;
    }
}
