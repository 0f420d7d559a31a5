/*
 * Starts the library once per run from local configuration files and a local accounts server, then
 * checks that the DIRECTORY pool of MemCacheUtil writes to Redis. A direct Jedis client reads the
 * same keys from database 1, using the pool's prefix. startLibrary is also called by other test
 * classes, and its guard makes only the first call do the setup.
 */
package com.zoho.accounts.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.adventnet.iam.IAMProxy;
import com.zoho.accounts.standin.AccountsServerStandIn;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import redis.clients.jedis.Jedis;

/** A pool of IAMCacheFactory, set up from the accounts server's cache cluster, writes and reads through MemCacheUtil on Redis. */
public class IAMCacheFactoryTest {

    /** Starts the library against the accounts stand-in (iam-home), once for all tests of a run. */
    public static void startLibrary() throws Exception {
        // The guard makes every call after the first, from any test class, do nothing.
        if (!IAMProxy.isIAMInited()) {
            // The accounts server is loaded from the JSON under iam-home and started on a free
            // port, which is read back just below.
            AccountsServerStandIn standIn = new AccountsServerStandIn(new JSONObject(Files.readString(Paths.get("iam-home/accounts-standin.json")))).start(0);
            System.setProperty("com.zoho.conf.file", "iam-home/conf/configuration.properties");
            System.setProperty("com.adventnet.iam.internal.server", "http://localhost:" + standIn.getPort());
            // Both properties are set before this call, which starts the library from them.
            IAMProxy.getInstance();
        }
    }

    @BeforeAll
    static void start() throws Exception {
        startLibrary();
    }

    @Test
    void poolWritesAndReadsThroughMemCacheUtil() throws Exception {
        // A nanosecond suffix keeps the key apart from those of other runs.
        MemCacheKey key = new MemCacheKey("c1_" + System.nanoTime());

        MemCacheUtil.getCache(MemCacheConstants.DIRECTORY).put(key, "value1");

        assertEquals("value1", MemCacheUtil.get(MemCacheConstants.DIRECTORY, key));
        // The DIRECTORY pool writes to Redis database 1, under the key with the pool's prefix.
        try (Jedis jedis = new Jedis("127.0.0.1", 6379)) {
            jedis.select(1);
            assertEquals("value1", jedis.get(key.getKeyWithPoolPrefix(MemCacheConstants.DIRECTORY.getPoolName())));
        }
        MemCacheUtil.getCache(MemCacheConstants.DIRECTORY).remove(key);
        // After the remove, a read through MemCacheUtil finds nothing.
        assertNull(MemCacheUtil.get(MemCacheConstants.DIRECTORY, key));
    }

    @Test
    void newSetTakesItsExpiryAndSortedSetCountsItsAdds() throws Exception {
        IAMCache cache = MemCacheUtil.getCache(MemCacheConstants.DIRECTORY);
        MemCacheKey set = new MemCacheKey("c1_set_" + System.nanoTime());
        MemCacheKey sorted = new MemCacheKey("c1_zset_" + System.nanoTime());

        // Both calls return the number of members added, 2 each, on a new key.
        assertEquals(2, cache.addToSet(set, 60, "a", "b"));
        assertEquals(2, cache.putIntoSortedSet(sorted, Map.of("a", 1.0, "b", 2.0)));
        try (Jedis jedis = new Jedis("127.0.0.1", 6379)) {
            jedis.select(1);
            long ttl = jedis.ttl(set.getKeyWithPoolPrefix(MemCacheConstants.DIRECTORY.getPoolName()));
            // The TTL shows the 60 given to addToSet: it is positive and at most 60.
            assertTrue(ttl > 0 && ttl <= 60);
        }
        cache.remove(set);
        cache.remove(sorted);
    }
}
