/*
 * Checks that CacheCleaner.run deletes only keys that have been idle past the threshold. The test
 * adds cleaner settings to the loaded configuration and points the accounts URL at a local HTTP
 * server that lists the Redis node of the cleanerpool cluster. It then writes one stale and one
 * fresh key in database 7. The configuration, the accounts URL and the server are all restored in
 * finally.
 */
package com.zoho.accounts.cache.impl;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AppResourceProto;
import com.zoho.accounts.cache.IAMCacheFactoryTest;
import com.zoho.resource.RESTProperties;

import java.net.InetSocketAddress;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;

import redis.clients.jedis.Jedis;

/** CacheCleaner.run deletes the keys idle past the threshold on the nodes of the caches it lists. */
class CacheCleanerTest {

    /**
     * Builds one configuration entry from a name and a value.
     */
    static AppResourceProto.App.Configuration conf(String name, String value) {
        return AppResourceProto.App.Configuration.newBuilder().setConfigName(name).setConfigValue(value).build();
    }

    @Test
    void runDeletesIdleKeysOnly() throws Exception {
        IAMCacheFactoryTest.startLibrary();
        // Database 7 keeps the keys of this test apart from those in database 1 that other tests
        // use.
        System.setProperty("redis.default.database", "7");
        // The loaded list is kept as it is, so it can be restored. A copy gets the cleaner
        // entries.
        ArrayList<AppResourceProto.App.Configuration> loaded = new ArrayList<>(AccountsConfiguration.getAllConfigurations().values());
        ArrayList<AppResourceProto.App.Configuration> confs = new ArrayList<>(loaded);
        confs.add(conf("iam.cache.cleaner.list", "cleanerpool"));
        confs.add(conf("iam.cache.cleaner.threshold", "1"));
        // The cleaner lists only cleanerpool, with a threshold of 1.
        AccountsConfiguration.initConfiguration(confs);
        // the accounts server's resource context, answering cachecluster/cleanerpool
        HttpServer resources = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        resources.createContext("/", ex -> {
            byte[] answer = ("{\"type\":\"com.zoho.accounts.CacheCluster\",\"data\":[{\"cluster_name\":\"cleanerpool\","
                    + "\"cluster_node\":[{\"server_ip_port\":\"127.0.0.1:6379\",\"node_name\":\"node1\"}]}]}").getBytes();
            // Only the cachecluster/cleanerpool path gets 200. Any other path gets 404 with the
            // same body.
            ex.sendResponseHeaders(ex.getRequestURI().getPath().endsWith("/cachecluster/cleanerpool") ? 200 : 404, answer.length);
            ex.getResponseBody().write(answer);
            ex.close();
        });
        resources.start();
        String accounts = RESTProperties.getServerURL("accounts");
        // The previous accounts URL is saved above, so the finally block can point it back.
        RESTProperties.init("accounts", "http://127.0.0.1:" + resources.getAddress().getPort());
        try (Jedis jedis = new Jedis("127.0.0.1", 6379)) {
            jedis.select(7);
            String stale = "cleaner_stale_" + System.nanoTime();
            jedis.set(stale, "x");
            // The stale key is left idle for over three seconds, while the fresh key is set just
            // before the run. Only the stale key is expected to pass the threshold.
            Thread.sleep(3100);
            String fresh = "cleaner_fresh_" + System.nanoTime();
            jedis.set(fresh, "x");

            new CacheCleaner().run(1L);

            assertFalse(jedis.exists(stale));
            assertTrue(jedis.exists(fresh));
            // The fresh key survives the run, so it is deleted here by hand.
            jedis.del(fresh);
        } finally {
            RESTProperties.init("accounts", accounts);
            resources.stop(0);
            AccountsConfiguration.initConfiguration(loaded);
        }
    }
}
