package com.zoho.security.agent.ratelimiter.server;

import com.zoho.zcp.cb.v200.CircuitBreakerException;

import java.util.function.Function;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.exceptions.JedisConnectionException;

/**
 * Rate-limit counter calls on Redis. A connection failure opens the circuit for a short time:
 * meanwhile every call fails at once with CircuitBreakerException, and callers count in memory.
 * A null configuration means no Redis at all (in-memory counting).
 */
public final class RedisCacheAPI
{
    private static final long OPEN_CIRCUIT_MILLIS = 10000;

    private RedisCacheAPI()
    {
    }

    public static String getValue(String key, CacheConfiguration cacheConfiguration)
    {
        return cacheConfiguration == null ? null : call(cacheConfiguration, jedis -> jedis.get(key));
    }

    /** Adds to the counter, lets it expire at the given time and returns the new count. */
    public static long incrementBy(String key, long value, long expireAtMillis, CacheConfiguration cacheConfiguration)
    {
        if(cacheConfiguration == null)
        {
            throw new CircuitBreakerException("Redis not configured"); //No I18N
        }
        return call(cacheConfiguration, jedis -> {
            long count = jedis.incrBy(key, value);
            jedis.pexpireAt(key, expireAtMillis);
            return count;
        });
    }

    private static <T> T call(CacheConfiguration cacheConfiguration, Function<Jedis, T> command)
    {
        if(System.currentTimeMillis() < cacheConfiguration.circuitOpenUntil)
        {
            throw new CircuitBreakerException("Redis circuit is open"); //No I18N
        }
        try(Jedis jedis = cacheConfiguration.getPool().getResource())
        {
            return command.apply(jedis);
        }
        catch(JedisConnectionException e)
        {
            cacheConfiguration.circuitOpenUntil = System.currentTimeMillis() + OPEN_CIRCUIT_MILLIS;
            throw new CircuitBreakerException("Redis unreachable : " + e.getMessage()); //No I18N
        }
    }
}
