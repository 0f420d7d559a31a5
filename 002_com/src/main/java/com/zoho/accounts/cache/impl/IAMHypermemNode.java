package com.zoho.accounts.cache.impl;

import com.zoho.accounts.cache.IAMCacheClusterNode;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import redis.clients.jedis.JedisPool;

/**
 * A cache node of type HYPERMEM: a hypermem server speaks the Redis protocol, so the node works as
 * IAMRedisClusterNode does; syncHyperMem renews the credentials that its pool authenticates with.
 */
public class IAMHypermemNode extends IAMRedisClusterNode {

    private static final Logger LOGGER = Logger.getLogger(IAMHypermemNode.class.getName());

    public IAMHypermemNode(String clusterName, String nodeName, String ip, int port, Properties props) {
        super(clusterName, nodeName, ip, port, props);
    }

    /**
     * authString[0] is the new auth value ("user:@:password"); the pool is rebuilt with it and the
     * old pool closed.
     */
    @Override
    public void syncHyperMem(String... authString) {
        if (authString == null || authString.length == 0) {
            return;
        }
        props.setProperty(IAMCacheClusterNode.PoolProperties.AUTH_CRED.getPropName(), authString[0]);
        JedisPool old = replacePool(createPool(props));
        if (old != null) {
            old.destroy();
        }
        LOGGER.log(Level.INFO, "Hypermem node {0} of {1} re-authenticated", new Object[] {nodeName, clusterName});
    }
}
