package com.zoho.accounts.notification;

import com.google.common.net.HostAndPort;
import com.google.protobuf.util.JsonFormat;
import com.zoho.accounts.AppResourceProto;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import redis.clients.jedis.JedisPool;

/**
 * The Redis servers of the notification streams: each stream name (a service name, or GLOBAL)
 * maps to a pool on the first node of its notification cluster.
 */
public class IAMStreamUtil {

	private static final Logger LOGGER = Logger.getLogger(IAMStreamUtil.class.getName());
	public static final String STREAM_KEY_PREFIX = "iam_stream_";

	private static final Map<String, JedisPool> STREAM_POOLS = new ConcurrentHashMap<>();

	public static boolean isInited() {
		return !STREAM_POOLS.isEmpty();
	}

	/**
	 * Adds the cluster (the CacheCluster as JSON) for the given streams. isProducer and isConsumer
	 * only tell the log which side this service takes; both use the same pool.
	 */
	public static void addCluster(List<String> streams, String clusterJson, boolean isProducer, boolean isConsumer) throws Exception {
		AppResourceProto.CacheCluster.Builder cluster = AppResourceProto.CacheCluster.newBuilder();
		JsonFormat.parser().ignoringUnknownFields().merge(clusterJson, cluster);
		HostAndPort hostPort = HostAndPort.fromString(cluster.getClusterNode(0).getServerIpPort());
		JedisPool pool = new JedisPool(hostPort.getHost(), hostPort.getPort());
		for (String stream : streams) {
			JedisPool old = STREAM_POOLS.put(stream.toLowerCase(), pool);
			if (old != null && old != pool && !STREAM_POOLS.containsValue(old)) {
				old.destroy();
			}
		}
		LOGGER.log(Level.INFO, "Streams {0} on {1} (producer {2}, consumer {3})", new Object[] {streams, hostPort, isProducer, isConsumer});
	}

	public static void clearStream(String stream) {
		JedisPool pool = STREAM_POOLS.remove(stream.toLowerCase());
		if (pool != null && !STREAM_POOLS.containsValue(pool)) {
			pool.destroy();
		}
	}

	/**
	 * The pool of the stream; a stream without a cluster of its own (such as GLOBAL) uses any
	 * cluster added, as all services share the notification cluster.
	 */
	public static JedisPool getPool(String stream) {
		JedisPool pool = STREAM_POOLS.get(stream.toLowerCase());
		if (pool == null && !STREAM_POOLS.isEmpty()) {
			pool = STREAM_POOLS.values().iterator().next();
		}
		return pool;
	}

	public static String getStreamKey(String stream) {
		return STREAM_KEY_PREFIX + stream.toLowerCase();
	}
}
