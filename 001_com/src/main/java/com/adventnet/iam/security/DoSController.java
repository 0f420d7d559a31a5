/*
 * Counts each client IP's accesses to a URL rule against that rule's throttles. Throws when the
 * rule's limit is exceeded; SecurityFilter turns that into status 429.
 */
package com.adventnet.iam.security;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Applies the throttles of a URL rule to the client IP: fixed windows counted on Redis.
 */
public final class DoSController
{
    private DoSController()
    {
    }

    public static void controlDoS(HttpServletRequest request, HttpServletResponse response, ActionRule rule)
    {
        SecurityFilterProperties props = SecurityFilterProperties.getInstance(request);
        // Rules without throttles pass unchecked.
        if(rule == null || rule.getThrottlesRule() == null || props == null)
        {
            return;
        }
        String key = rule.getUniquePath() + "_" + request.getRemoteAddr(); //No I18N
        DbCacheFixedAccessInfo accessInfo;
        // The lookup and the creation share one lock, so concurrent first requests end up with one
        // shared tracker instead of two.
        synchronized(DbCacheFixedAccessInfo.ACCESSINFO_CACHE)
        {
            accessInfo = DbCacheFixedAccessInfo.ACCESSINFO_CACHE.get(key);
            if(accessInfo == null)
            {
                accessInfo = new DbCacheFixedAccessInfo(request.getRemoteAddr(), rule.getThrottlesRule(), props.getCacheConfiguration());
                DbCacheFixedAccessInfo.ACCESSINFO_CACHE.put(key, accessInfo);
            }
        }
        // Each request adds a credit score of 1; a non-null lock means a limit was exceeded.
        if(accessInfo.tryLock(System.currentTimeMillis(), 1) != null)
        {
            throw new IAMSecurityException("URL_FIXED_THROTTLES_LIMIT_EXCEEDED", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
        }
    }
}
