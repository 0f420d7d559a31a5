// Stand-in for the maker's com.zoho.resource.redis.JedisPoolUtil (not on Maven Central): named Jedis
// pools on the Redis servers that the accounts server's cache cluster settings name.
package com.zoho.resource.redis;

import com.google.common.net.HostAndPort;
import com.zoho.conf.Configuration;

import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

public class JedisPoolUtil
{
	public enum Pools
	{
		STATS_POOL("statspool");

		private final String poolName;

		Pools(String poolName)
		{
			this.poolName = poolName;
		}

		public String getPoolName()
		{
			return poolName;
		}
	}

	private static final Map<String, JedisPool> POOLS = new ConcurrentHashMap<String, JedisPool>();

	/** "k=v,k=v" as a cluster node's cache properties hold them */
	public static Properties toProps(String properties)
	{
		Properties p = new Properties();
		if(properties != null)
		{
			for(String entry : properties.split(","))
			{
				String[] kv = entry.split("=");
				if(kv.length == 2)
				{
					p.setProperty(kv[0].trim(), kv[1].trim());
				}
			}
		}
		return p;
	}

	/** the Redis database of the cache pools when their settings name none */
	public static int getDefaultDatabase()
	{
		return Integer.parseInt(Configuration.getString("redis.default.database", "1"));
	}

	/**
	 * (Re)creates the named pool on the first node of a cache cluster given as JSON (the
	 * CacheCluster message: cluster_node[0].server_ip_port and cache_properties). authKey names
	 * the cache property holding the password, if any.
	 */
	public static void initClusterFromAgent(String poolName, String clusterJson, String authKey)
	{
		JSONObject cluster = new JSONObject(clusterJson);
		JSONArray nodes = cluster.has("cluster_node") ? cluster.getJSONArray("cluster_node") : cluster.getJSONArray("clusterNode");
		JSONObject node = nodes.getJSONObject(0);
		HostAndPort hostPort = HostAndPort.fromString(node.has("server_ip_port") ? node.getString("server_ip_port") : node.getString("serverIpPort"));
		Properties props = toProps(node.has("cache_properties") ? node.optString("cache_properties") : node.optString("cacheProperties"));
		JedisPoolConfig config = new JedisPoolConfig();
		config.setMaxTotal(Integer.parseInt(props.getProperty("maxactive", "8")));
		JedisPool pool = new JedisPool(config, hostPort.getHost(), hostPort.getPort(), Integer.parseInt(props.getProperty("timeout", "2000")),
				props.getProperty(authKey), Integer.parseInt(props.getProperty("database", String.valueOf(getDefaultDatabase()))));
		JedisPool old = POOLS.put(poolName, pool);
		if(old != null)
		{
			old.destroy();
		}
	}

	public static JedisPool getPool(String poolName)
	{
		return POOLS.get(poolName);
	}
}
