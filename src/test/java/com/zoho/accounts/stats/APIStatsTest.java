/*
 * Starts the library and checks that two getOrg calls through IAMProxy raise that method's
 * agent-invocation cache counters by exactly two in the stats hash for the current hour. lookups
 * reads the counters before and after the calls, so counts left by earlier runs in the same hour
 * do not matter.
 */
package com.zoho.accounts.stats;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.OrgAPI;
import com.zoho.accounts.cache.IAMCacheFactoryTest;

import org.junit.jupiter.api.Test;

import redis.clients.jedis.Jedis;

/** The started library counts its API calls per hour in the stats pool (redis.stats.api.enabled of the server's configuration). */
class APIStatsTest
{
	/** the agent cache lookups of a method: hits, misses and null hits */
	static long lookups(Jedis jedis, String key, String methodId)
	{
		// Sums the hit, miss and null-hit counters of one method. A field the hash lacks counts as
		// zero, so a method that was never called gives 0.
		long count = 0;
		for(APIStats.APIResultType type : new APIStats.APIResultType[] {APIStats.APIResultType.CACHE_HIT, APIStats.APIResultType.CACHE_MISS, APIStats.APIResultType.CACHE_NULL_HIT})
		{
			String value = jedis.hget(key, methodId + "_" + type.getString());
			count += value == null ? 0 : Long.parseLong(value);
		}
		return count;
	}

	@Test
	void apiCallsOfTheStartedLibraryAreCounted() throws Exception
	{
		IAMCacheFactoryTest.startLibrary();
		assertTrue(APIStats.isInited());
		String methodId = APIStats.getMethodId(OrgAPI.class.getMethod("getOrg", long.class));
		// The hash key joins the date-hour of now, the service id, the local host and the agent
		// invocation type with underscores. A call made after the hour turns over lands in a
		// different hash.
		String key = "API_STATS_" + CacheStats.getDateHour(System.currentTimeMillis()) + "_" + IAMProxy.getCurrentServiceId() + "_" + IAMUtil.getLocalHost() + "_"
				+ APIStats.InvokedBy.AGENT_INVOCATION.getType();
		try(Jedis jedis = new Jedis("127.0.0.1", 6379))
		{
			// The counters are read from database 1 of the local Redis.
			jedis.select(1);
			long before = lookups(jedis, key, methodId);
			IAMProxy.getInstance().getOrgAPI().getOrg(2001L);
			IAMProxy.getInstance().getOrgAPI().getOrg(2001L);
			// Each getOrg call must count as exactly one lookup, whether it hits or misses. If the
			// count differs, the whole hash goes into the failure message.
			assertEquals(before + 2, lookups(jedis, key, methodId), jedis.hgetAll(key).toString());
		}
	}
}
