package com.zoho.accounts.stats;

import com.zoho.accounts.cache.IAMCacheClusterNode.PoolProperties;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;
import redis.clients.util.MurmurHash;

/**
 * Counters of the library's API calls, kept per hour in a stats store: one hash per
 * "dateHour_serviceId_ip_invokedBy" key, one field per method id and result.
 */
public abstract class CacheStats {

	private static final Logger LOGGER = Logger.getLogger(CacheStats.class.getName());

	public static enum StatsType {
		API_STATS
	}

	public static enum CacheStatsImpl {
		REDIS_STATS;

		public CacheStats createInstance(int serviceId, String serverIp, String redisIp, int redisPort, Properties props, String authString, StatsType type) {
			return new RedisCacheStats(redisIp, redisPort, props, authString, type);
		}

		/**
		 * An instance that only computes method hashes and records nothing.
		 */
		public CacheStats createInstanceForHash() {
			return new RedisCacheStats(null, 0, null, null, null);
		}
	}

	/**
	 * The hour of the given time in UTC, e.g. "2024010113".
	 */
	public static String getDateHour(long timeMillis) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHH");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date(timeMillis));
	}

	public long getHash(String value) {
		return Math.abs(MurmurHash.hash64A(value.getBytes(), 0));
	}

	/**
	 * True while recording is off: an instance made for hashing only, or a store that failed in
	 * the last minute.
	 */
	public abstract boolean isHalted();

	public abstract void incrementStat(String key, String field);

	private static class RedisCacheStats extends CacheStats {

		private static final long HALT_MILLIS = 60000L;
		/** the counters of an hour are kept for two days */
		private static final int KEY_EXPIRY_SECONDS = 2 * 24 * 60 * 60;

		private final JedisPool pool;
		private final StatsType type;
		private volatile long haltedUntil = 0;

		RedisCacheStats(String redisIp, int redisPort, Properties props, String authString, StatsType type) {
			this.type = type;
			if (redisIp == null) {
				this.pool = null;
				return;
			}
			Properties p = props != null ? props : new Properties();
			String password = authString == null ? null : PoolProperties.AUTH_CRED.compareSplit(authString, ":@:")[1];
			this.pool = new JedisPool(new JedisPoolConfig(), redisIp, redisPort,
					Integer.parseInt(p.getProperty(PoolProperties.TIMEOUT.getPropName(), PoolProperties.TIMEOUT.getPropValue())), password,
					Integer.parseInt(p.getProperty(PoolProperties.DB.getPropName(), PoolProperties.DB.getPropValue())));
		}

		@Override
		public boolean isHalted() {
			return pool == null || System.currentTimeMillis() < haltedUntil;
		}

		@Override
		public void incrementStat(String key, String field) {
			if (isHalted()) {
				return;
			}
			try (Jedis jedis = pool.getResource()) {
				String statKey = type.name() + "_" + key;
				if (jedis.hincrBy(statKey, field, 1) == 1) {
					jedis.expire(statKey, KEY_EXPIRY_SECONDS);
				}
			} catch (Exception e) {
				haltedUntil = System.currentTimeMillis() + HALT_MILLIS;
				LOGGER.log(Level.WARNING, "API stats halted for a minute", e);
			}
		}
	}
}
