package com.zoho.security.agent.ratelimiter.server;

import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

/**
 * The Redis server that holds the rate-limit counters.
 */
public class CacheConfiguration
{
    private final JedisPool pool;
    /** Until then the Redis calls fail at once (see RedisCacheAPI). */
    volatile long circuitOpenUntil = 0;

    public CacheConfiguration(String host, int port)
    {
        this.pool = new JedisPool(new JedisPoolConfig(), host, port, 2000);
    }

    JedisPool getPool()
    {
        return pool;
    }
}
