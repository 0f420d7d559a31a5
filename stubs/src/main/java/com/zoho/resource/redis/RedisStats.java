// Stand-in for the maker's com.zoho.resource.redis.RedisStats (not on Maven Central): hit/miss
// counters of the cache, kept while stats are on and added to the hash "<statName>" of the stats
// pool (JedisPoolUtil.Pools.STATS_POOL) when that pool is set up.
package com.zoho.resource.redis;

import java.util.logging.Level;
import java.util.logging.Logger;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

public class RedisStats
{
	private static final Logger LOGGER = Logger.getLogger(RedisStats.class.getName());
	private static volatile boolean enabled = false;

	public static void startRedisStats()
	{
		enabled = true;
	}

	public static void stopRedisStats()
	{
		enabled = false;
	}

	public static void accountsStats(String statName, String clusterName, String result)
	{
		JedisPool pool = enabled ? JedisPoolUtil.getPool(JedisPoolUtil.Pools.STATS_POOL.getPoolName()) : null;
		if(pool == null)
		{
			return;
		}
		try(Jedis jedis = pool.getResource())
		{
			jedis.hincrBy(statName, clusterName + "_" + result, 1);
		}
		catch(Exception e)
		{
			LOGGER.log(Level.FINE, "stats not written", e);
		}
	}
}
