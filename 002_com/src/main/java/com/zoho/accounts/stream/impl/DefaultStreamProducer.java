package com.zoho.accounts.stream.impl;

import com.zoho.accounts.notification.IAMStreamUtil;
import com.zoho.resource.RedisMessageProto;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * Adds notifications to the Redis stream of their destination (XADD, entry field "msg" holding
 * the serialized notification). Streams are capped to their latest entries.
 */
public class DefaultStreamProducer {

	private static final Logger LOGGER = Logger.getLogger(DefaultStreamProducer.class.getName());
	private static final byte[] XADD = "return redis.call('XADD', KEYS[1], 'MAXLEN', '~', ARGV[2], '*', 'msg', ARGV[1])".getBytes();
	private static final String MAX_LENGTH = "10000";

	/** destination -> pool, resolved on first send */
	private static final Map<String, JedisPool> PRODUCERS = new ConcurrentHashMap<>();

	public static void clearProducers() {
		PRODUCERS.clear();
	}

	/**
	 * Returns the id of the added entry, or null when the destination has no stream cluster or the
	 * add failed.
	 */
	public static String constructAndSend(String destination, RedisMessageProto.IAMNotification notification) {
		JedisPool pool = PRODUCERS.computeIfAbsent(destination.toLowerCase(), d -> IAMStreamUtil.getPool(d));
		if (pool == null) {
			LOGGER.log(Level.FINE, "No stream cluster for {0}", destination);
			return null;
		}
		try (Jedis jedis = pool.getResource()) {
			Object id = jedis.eval(XADD, Collections.singletonList(IAMStreamUtil.getStreamKey(destination).getBytes()), Arrays.asList(notification.toByteArray(), MAX_LENGTH.getBytes()));
			return new String((byte[]) id);
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Stream notification to " + destination + " failed", e);
			return null;
		}
	}
}
