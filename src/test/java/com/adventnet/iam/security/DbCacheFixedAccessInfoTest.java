/*
 * Checks DbCacheFixedAccessInfo against a rule of three accesses per 60000 ms window on
 * /api/login. With a reachable Redis, the count is shared, so a fresh object for the same key sees
 * the earlier accesses; with an unreachable one, it counts in memory. tryLock returns null while
 * the access is allowed and a lock object once the count passes the limit.
 */
package com.adventnet.iam.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.zoho.security.agent.ratelimiter.server.CacheConfiguration;

class DbCacheFixedAccessInfoTest {

    /**
     * The rule allows 3 accesses in a 60000 ms window, so the fourth access in one window is the
     * first refused.
     */
    private static final ThrottlesRule RULE = new ThrottlesRule("/api/login", List.of(new ThrottleRule(60000, 3)));

    @Test
    void countsOnRedisAndLocksPastTheThresholdAcrossServers() {
        CacheConfiguration redis = new CacheConfiguration("127.0.0.1", 6379);
        // A nanosecond suffix keeps counts left in Redis by earlier runs from reaching this key.
        String key = "ip-" + System.nanoTime();
        DbCacheFixedAccessInfo server1 = new DbCacheFixedAccessInfo(key, RULE, redis);
        long now = System.currentTimeMillis();
        for (int i = 0; i < 3; i++) {
            assertNull(server1.tryLock(now, 1));
        }
        // The fourth call in the same window returns a lock, and its violated time frame holds the
        // count 4.
        FixedWindowAccessInfoLock lock = (FixedWindowAccessInfoLock) server1.tryLock(now, 1);
        assertNotNull(lock);
        assertEquals(4, lock.getViolatedTimeFrame().getAccessCount());
        // A second server reads the shared window count from Redis and refuses at once.
        assertNotNull(new DbCacheFixedAccessInfo(key, RULE, redis).tryLock(now, 1));
        // A new window starts with a fresh count.
        assertNull(new DbCacheFixedAccessInfo(key, RULE, redis).tryLock(now + 60000, 1));
    }

    @Test
    void countsInMemoryWhenRedisIsUnreachable() {
        // Nothing listens on port 1, so the Redis calls fail. The test expects the same
        // three-then-lock result from an in-memory count.
        DbCacheFixedAccessInfo info = new DbCacheFixedAccessInfo("ip", RULE, new CacheConfiguration("127.0.0.1", 1));
        long now = System.currentTimeMillis();
        for (int i = 0; i < 3; i++) {
            assertNull(info.tryLock(now, 1));
        }
        assertNotNull(info.tryLock(now, 1));
    }
}
