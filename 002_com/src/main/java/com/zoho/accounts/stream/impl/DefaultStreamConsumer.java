/*
 * Runs one polling loop per stream. createDefaultConsumer registers the consumer under the
 * lower-cased stream name and starts its thread. The update and destroy methods change that
 * registered instance through its volatile fields. Each pass of run looks up the pool, fetches the
 * newest id once, then reads entries after lastId, and consume advances lastId. Clearing running
 * ends the loop after the current pass and its sleep.
 */
package com.zoho.accounts.stream.impl;

import com.zoho.accounts.messaging.RedisMessageHandler;
import com.zoho.accounts.notification.IAMStreamUtil;
import com.zoho.resource.RedisMessageProto;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * Reads the Redis stream of one destination on a daemon thread and hands each notification to
 * RedisMessageHandler.handleMessage, as a pub/sub message would be. It starts after the last entry
 * present and reads at most count entries every waitMillis.
 */
public class DefaultStreamConsumer implements Runnable {

	private static final Logger LOGGER = Logger.getLogger(DefaultStreamConsumer.class.getName());
	/**
	 * Returns the newest entry id, or "0-0" for an empty or absent stream, so reading starts after
	 * whatever is already there.
	 */
	private static final byte[] LAST_ID = "local r = redis.call('XREVRANGE', KEYS[1], '+', '-', 'COUNT', 1) if #r == 0 then return '0-0' end return r[1][1]".getBytes();
	/**
	 * XREAD without BLOCK returns at once; the wait between reads comes from the sleep in run.
	 */
	private static final byte[] XREAD = "return redis.call('XREAD', 'COUNT', ARGV[1], 'STREAMS', KEYS[1], ARGV[2])".getBytes();

	private static final Map<String, DefaultStreamConsumer> CONSUMERS = new ConcurrentHashMap<>();

	private final String stream;
	private volatile int count;
	private volatile long waitMillis;
	private volatile boolean running = true;
	/**
	 * Only the consumer thread touches lastId; null means the starting id is not fetched yet.
	 */
	private String lastId = null;

	private DefaultStreamConsumer(String stream, int count, long waitMillis) {
		this.stream = stream;
		this.count = count;
		this.waitMillis = waitMillis;
	}

	public static void createDefaultConsumer(String stream, int count, long waitMillis) {
		DefaultStreamConsumer consumer = new DefaultStreamConsumer(stream, count, waitMillis);
		// A new consumer for the same stream stops the old one, though the old thread may still
		// finish its current pass.
		DefaultStreamConsumer old = CONSUMERS.put(stream.toLowerCase(), consumer);
		if (old != null) {
			old.running = false;
		}
		Thread thread = new Thread(consumer, "Redis Stream Consumer " + stream);
		thread.setDaemon(true);
		thread.start();
	}

	public static void updateConsumingCount(String stream, int count) {
		DefaultStreamConsumer consumer = CONSUMERS.get(stream.toLowerCase());
		if (consumer != null) {
			consumer.count = count;
		}
	}

	public static void updateBlockingWaitTime(String stream, long waitMillis) {
		DefaultStreamConsumer consumer = CONSUMERS.get(stream.toLowerCase());
		if (consumer != null) {
			consumer.waitMillis = waitMillis;
		}
	}

	public static void destroyConsumer(String stream) {
		DefaultStreamConsumer consumer = CONSUMERS.remove(stream.toLowerCase());
		if (consumer != null) {
			consumer.running = false;
		}
	}

	public static void destroyConsumers() {
		for (String stream : CONSUMERS.keySet()) {
			destroyConsumer(stream);
		}
	}

	@Override
	public void run() {
		byte[] key = IAMStreamUtil.getStreamKey(stream).getBytes();
		while (running) {
			try {
				// The pool is looked up on every pass, so clusters added or cleared later are
				// picked up. With no pool, the thread just sleeps.
				JedisPool pool = IAMStreamUtil.getPool(stream);
				if (pool != null) {
					try (Jedis jedis = pool.getResource()) {
						if (lastId == null) {
							// If this read fails, lastId stays null and the next pass fetches it
							// again.
							lastId = new String((byte[]) jedis.eval(LAST_ID, Collections.singletonList(key), Collections.<byte[]>emptyList()));
						}
						Object reply = jedis.eval(XREAD, Collections.singletonList(key), Arrays.asList(String.valueOf(count).getBytes(), lastId.getBytes()));
						consume(reply);
					}
				}
				// Math.max keeps the loop from spinning when waitMillis is 0 or negative.
				Thread.sleep(Math.max(1, waitMillis));
			} catch (InterruptedException e) {
				return;
			} catch (Exception e) {
				LOGGER.log(Level.WARNING, "Stream consumer " + stream + " failed", e);
				try {
					// After a failure the pause is at least one second; for example, a waitMillis
					// of 200 waits 1000 ms.
					Thread.sleep(Math.max(1000, waitMillis));
				} catch (InterruptedException ie) {
					return;
				}
			}
		}
	}

	/**
	 * The XREAD reply: [[stream, [[id, [field, value ...]] ...]]], or null when nothing is new.
	 */
	private void consume(Object reply) {
		if (!(reply instanceof List)) {
			return;
		}
		for (Object streamReply : (List<?>) reply) {
			for (Object entry : (List<?>) ((List<?>) streamReply).get(1)) {
				List<?> idAndFields = (List<?>) entry;
				// lastId advances for every entry, even one with no msg field or one that fails to
				// parse, so such an entry is not read again.
				lastId = new String((byte[]) idAndFields.get(0));
				List<?> fields = (List<?>) idAndFields.get(1);
				// Fields come as flat name/value pairs; the i + 1 bound ignores a trailing name
				// with no value.
				for (int i = 0; i + 1 < fields.size(); i += 2) {
					if ("msg".equals(new String((byte[]) fields.get(i)))) {
						try {
							// Failures are caught per entry, so the rest of the batch is still
							// consumed.
							RedisMessageHandler.handleMessage(stream, RedisMessageProto.IAMNotification.parseFrom((byte[]) fields.get(i + 1)));
						} catch (Exception e) {
							LOGGER.log(Level.WARNING, "Bad stream entry " + lastId + " on " + stream, e);
						}
					}
				}
			}
		}
	}
}
