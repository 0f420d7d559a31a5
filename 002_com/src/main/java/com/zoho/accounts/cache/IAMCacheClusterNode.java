/*
 * Provides the base for one cache cluster node: a large set of abstract key, hash, set,
 * sorted-set, list, queue and counter operations that concrete node classes implement, plus the
 * shared code that builds such nodes from cluster configuration. createInstance parses the node's
 * host and port, turns its comma-separated property string into Properties with toProps, fills
 * missing pool settings with validateProps, picks a NodeImpls entry by cache type and constructs
 * the class reflectively. It then calls setRanges, which loads the node's hash ranges and adds
 * their widths into weight. Callers route a hash to a node with isInRange, which needs those
 * ranges to have been loaded first.
 */
package com.zoho.accounts.cache;

import com.adventnet.iam.IAMUtil;
import com.zoho.accounts.AccountsUtil;
import com.zoho.accounts.AppResourceProto;
import com.zoho.accounts.agent.AccountsAgentSetup;
import redis.clients.jedis.Tuple;
import com.zoho.resource.util.RESTUtil;
import com.google.common.net.HostAndPort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Concrete subclasses need a constructor taking exactly (String, String, String, int, Properties),
 * because NodeImpls.getImpl finds it by those parameter types and invokes it reflectively.
 */
public abstract class IAMCacheClusterNode {

	/**
	 * Stays null until setRanges runs, so isInRange can only be used on nodes built through
	 * createInstance.
	 */
	protected ArrayList<Range> ranges;

	// NodeName may be of the format {ShardName}__{NodeName}.
	protected String nodeName = null;

	/**
	 * Shard name extracted during initialization. Parsed from the nodeName, or
	 * "default" when the nodeName carries no shard prefix.
	 */
	protected String shardName = null;

	protected String clusterName = null;
	protected String ip = null;
	/**
	 * Always overwritten by the constructor.
	 */
	protected int port = 6379;
	/**
	 * Starts at 0 and is added to by populateWeight for each loaded range.
	 */
	protected long weight = 0;
	protected Properties props = null;

	/**
	 * Passed to String.split, which treats it as a regex; two underscores contain no
	 * metacharacters, so they match literally.
	 */
	private static final String SHARD_DELIMITER = "__";

	/**
	 * Each constant pairs an agent implementation kind, whose concrete node class name is looked
	 * up at runtime from AccountsAgentSetup, with a fixed hash class name.
	 */
	public enum NodeImpls {

		REDIS_CLUSTER_NODE(AccountsAgentSetup.AgentImpl.REDIS_CLUSTER_NODE, "com.zoho.accounts.cache.impl.IAMClusterHashImpl"),
		HYPERMEM_NODE(AccountsAgentSetup.AgentImpl.HYPERMEM_NODE, "com.zoho.accounts.cache.impl.IAMHypermemNode");

		AccountsAgentSetup.AgentImpl impl;
		String hashClassName = null;

		NodeImpls(AccountsAgentSetup.AgentImpl impl, String hashClassName) {
			this.impl = impl;
			this.hashClassName = hashClassName;
		}

		/**
		 * Loads the class through RESTUtil and calls its no-argument constructor; any failure is
		 * logged and null is returned, so callers must handle a null hash.
		 */
		IAMClusterHash getHashImpl() {
			IAMClusterHash hashImpl = null;
			try {
				hashImpl = (IAMClusterHash) RESTUtil.getClass(hashClassName).newInstance();
			} catch (Exception e) {
				LOGGER.log(Level.WARNING, "exception during cluster hash impl resolution", e);
			}
			return hashImpl;
		}

		/**
		 * Returns null when the agent setup maps no class to this kind; reflective failures are
		 * logged and rethrown as RuntimeException, which createInstance catches.
		 */
		IAMCacheClusterNode getImpl(String clusterName, String nodeName, String ip, int port, Properties props) {
			IAMCacheClusterNode nodeImpl = null;
			try {
				String className = AccountsAgentSetup.getInstance().getImplClass(impl);
				if (className != null) {
					nodeImpl = (IAMCacheClusterNode) RESTUtil.getClass(className)
							.getDeclaredConstructor(String.class, String.class, String.class, int.class, Properties.class)
							.newInstance(clusterName, nodeName, ip, port, props);
				}
			} catch (Exception e) {
				LOGGER.log(Level.WARNING, "Exception during resolving node impl", e);
				throw new RuntimeException(e);
			}
			return nodeImpl;
		}

	}

	/**
	 * Only the shard name is derived here; ranges and weight are filled later by setRanges.
	 */
	public IAMCacheClusterNode(String clusterName, String nodeName, String ip, int port, Properties props) {
		this.clusterName = clusterName;
		this.nodeName = nodeName;
		this.ip = ip;
		this.port = port;
		this.props = props;
		this.shardName = extractShardName(nodeName);
	}

	/**
	 * Extracts the shard name from a node name.
	 * 
	 * Node names are expected to be in the format: {ShardName}__{NodeName}
	 * 
	 * @param nodeName The raw node name from configuration.
	 * @return The extracted shard name, or "default" if no delimiter is found.
	 */
	private String extractShardName(String nodeName) {
		if (nodeName != null && nodeName.contains(SHARD_DELIMITER)) {
			String[] parts = nodeName.split(SHARD_DELIMITER, 2);
			return parts[0];
		}
		return "default";
	}

	public String getShardName() {
		return shardName;
	}

	public abstract boolean remove(MemCacheKey cacheKey) throws IAMCacheException;

	public abstract void remove(List<MemCacheKey> keys) throws IAMCacheException;

	public abstract void put(MemCacheKey cacheKey, String value) throws IAMCacheException;
	public abstract int put(MemCacheKey cacheKey, String value, long ttl, boolean isSyncEnabledForPut) throws IAMCacheException;

	public abstract void put(MemCacheKey cacheKey, String value, boolean isSyncEnabledForPut)
			throws IAMCacheException;

	public abstract byte[] getBytes(MemCacheKey cacheKey) throws IAMCacheException;

	public abstract Object get(MemCacheKey cacheKey) throws IAMCacheException;

	public abstract void put(MemCacheKey cacheKey, byte[] value) throws IAMCacheException;
	public abstract int put(MemCacheKey cacheKey, byte[] value, int ttl) throws IAMCacheException;

	public abstract void putMulti(HashMap<MemCacheKey, String> values);
	public abstract void putMultiBytes(HashMap<MemCacheKey, byte[]> values);
    public abstract Map<String, Object> getMulti(MemCacheKey [] cacheKeys);

    public abstract Map<String, byte[]> getMultiBytes(MemCacheKey [] cacheKeys);
	
	public abstract Object getFromHashMap(MemCacheKey cacheKey, String valueKey) throws IAMCacheException;

	public abstract Map<String, String> getMultiFromHashMap(MemCacheKey cacheKey, String... valueKeys)
			throws IAMCacheException;

	public abstract Map<String, String> getMap(MemCacheKey cacheKey) throws IAMCacheException;

	public abstract Map<String, Map<String, String>> getMap(MemCacheKey[] memCacheKeys) throws IAMCacheException;

   public abstract Iterator<Map.Entry<String, String>> getMultiFromHashMap(MemCacheKey cacheKey, int count, String pattern) throws IAMCacheException;
	public abstract Iterator<Map.Entry<String, String>> getHashMap(MemCacheKey cacheKey) throws IAMCacheException;

	public abstract Map<String, byte[]> getBytesMap(MemCacheKey cacheKey) throws IAMCacheException;

	public abstract Map<String, byte[]> getMultiBytesFromMap(MemCacheKey cacheKey, String... valueKeys)
			throws IAMCacheException;

	public abstract byte[] getBytesFromHashMap(MemCacheKey cacheKey, String valueKey) throws IAMCacheException;

	public abstract void putInHashMap(MemCacheKey cacheKey, String valueKey, byte[] value, int ttl)
			throws IAMCacheException;

	public abstract void putInHashMap(MemCacheKey cacheKey, String valueKey, String value)
			throws IAMCacheException;

	public abstract void putInHashMap(MemCacheKey cacheKey, String valueKey, String value, int ttl)
			throws IAMCacheException;

	public abstract void putHashBytes(MemCacheKey cacheKey, HashMap<String, byte[]> byteArrays, int ttl)
			throws IAMCacheException;

	public abstract void removeFromHashMap(MemCacheKey cacheKey, String... listKeys) throws IAMCacheException;

	public abstract long getMapSize(MemCacheKey cacheKey) throws IAMCacheException;

	public abstract long addToSet(MemCacheKey cacheKey, String... values) throws IAMCacheException;

	public abstract long addToSet(MemCacheKey cacheKey, int ttl, String... values) throws IAMCacheException;

	public abstract Set<String> fetchAndRemoveFromSet(MemCacheKey cacheKey, int count) throws IAMCacheException;

	public abstract long getCountInSet(MemCacheKey cacheKey) throws IAMCacheException;

	public abstract boolean removeFromSet(MemCacheKey cacheKey, String... values) throws IAMCacheException;

	public abstract Iterator<String> getSet(MemCacheKey cacheKey) throws IAMCacheException;

	public abstract boolean isInSet(MemCacheKey cacheKey, String value) throws IAMCacheException;

	public abstract List<String> getFromSortedSet(MemCacheKey cacheKey, long start, long end, boolean reverse);

	public abstract List<Tuple> getSortedSetWithScore(MemCacheKey cacheKey, long start, long end, boolean reverse);

	public abstract Double getScore(MemCacheKey cacheKey, String value);

	public abstract long putIntoSortedSet(MemCacheKey cacheKey, Map<String, Double> values) throws IAMCacheException;

	public abstract void putIntoSortedSet(MemCacheKey cacheKey, String value, Double score)
			throws IAMCacheException;

	public abstract Double incrSortedSet(MemCacheKey cacheKey, String member, Double increment)
			throws IAMCacheException;

	public abstract boolean exists(MemCacheKey cacheKey) throws IAMCacheException;

	public abstract long getCountinSortedSet(MemCacheKey cacheKey) throws IAMCacheException;

	public abstract long increment(MemCacheKey cacheKey) throws IAMCacheException;

	public abstract long increment(MemCacheKey cacheKey, int incrementCount) throws IAMCacheException;

	public abstract long decrement(MemCacheKey cacheKey) throws IAMCacheException;

	public abstract void putHashMap(MemCacheKey cacheKey, HashMap<String, String> values) throws IAMCacheException;

	public abstract void putHashMap(MemCacheKey cacheKey, HashMap<String, String> values, int ttl)
			throws IAMCacheException;

	public abstract void addToList(MemCacheKey cacheKey, int ttl, List<String> values) throws IAMCacheException;

	public abstract void addValuesToQueue(MemCacheKey cacheKey, String... values)
			throws IAMCacheException;

	public abstract String removeFromQueue(MemCacheKey cacheKey) throws IAMCacheException;

	public abstract List<String> getList(MemCacheKey cacheKey) throws IAMCacheException;

	public abstract List<byte[]> getBytesList(MemCacheKey cacheKey, int from, int to) throws IAMCacheException;

	public abstract List<String> getList(MemCacheKey cacheKey, int from, int to) throws IAMCacheException;

	public abstract Map<String, Long> getMultiWithRankFromSortedSet(MemCacheKey cachekey, List<String> addresses)
			throws IAMCacheException;

	public abstract void setList(MemCacheKey cacheKey, List<String> tokens) throws IAMCacheException;

	public abstract void setList(MemCacheKey cacheKey, int ttl, List<String> serviceorgs) throws IAMCacheException;

	public abstract void addToBytesList(MemCacheKey memCacheKey, int ttl, List<byte[]> bytesList)
			throws IAMCacheException;

	public abstract Long zcount(MemCacheKey memCacheKey, String minVal, String maxVal) throws IAMCacheException;

	public abstract void putIntoSortedSetWithExpiry(MemCacheKey memCacheKey, String expiryKey, Double expiry,
			long maxExpirySize) throws IAMCacheException;

	public abstract void retry(MemCacheKey cacheKey);
	
	public abstract void retry(MemCacheConstants.Operation operation, Object object);

	public abstract void syncHyperMem(String... authString);

	public abstract long expire(MemCacheKey cacheKey, long ttl) throws IAMCacheException;

	public abstract long getKeyExpiry(MemCacheKey cacheKey) throws IAMCacheException;

	public abstract long incrementHashFieldSetExpiry(MemCacheKey cacheKey, String field, long ttl)
			throws IAMCacheException;

	public abstract String getSet(MemCacheKey cacheKey, String member) throws IAMCacheException;
	
	/**
	 * Static and shared by the nested enums as well as the node's own setup code.
	 */
	static final Logger LOGGER = Logger.getLogger(IAMCacheClusterNode.class.getName());

	/**
	 * Each element must be an object with "start" and "end"; optJSONObject returns null for
	 * anything else, so range.get then throws and the catch stops the loop. The ranges parsed
	 * before the failure are kept and still counted into weight. For example,
	 * [{start:0,end:100},{start:200,end:300}] gives two ranges and adds 200 to weight.
	 */
	private void setRanges(JSONArray ranges) {
		this.ranges = new ArrayList<Range>();
		JSONObject range;
		try {
			for (int i = 0; i < ranges.length(); i++) {
				range = ranges.optJSONObject(i);
				this.ranges.add(new Range(AccountsUtil.getLong(range.get("start")), AccountsUtil.getLong(range.get("end"))));
			}	
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Malformed Configuration:::::::"+ranges, e);
		}
		populateWeight(this.ranges);
	}

	/**
	 * Adds end minus start for each range, so a range from 0 to 100 contributes 100 rather than
	 * 101.
	 */
	private void populateWeight(ArrayList<Range> ranges) {
		try {
			for (Range r : ranges) {
				weight += (r.end - r.start);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Error in cluster configuration::::"+ranges,e);
		}
	}

	/**
	 * Linear scan that stops at the first matching range; whether bounds are inclusive is decided
	 * by Range.isInRange.
	 */
	public boolean isInRange(long hash) {
		for (Range r : ranges) {
			if (r.isInRange(hash)) {
				return true;
			}
		}
		return false;
	}

	public String getNodeName() {
		return this.nodeName;
	}

	public String getClusterName() {
		return this.clusterName;
	}

	public String getIp() {
		return this.ip;
	}
	
	/**
	 * Joins with a single underscore, for example cluster "c1" and node "s__n1" give "c1_s__n1".
	 */
	public String getClusterNodeName() {
		return this.clusterName+"_"+this.nodeName;
	}
	
	public int getPort() {
		return this.port;
	}

	@Override
	public String toString() {
		// The IP is passed through redactIP; props must be non-null here or toString throws.
		return "Cluster Name : " + this.clusterName + " Node Name : " + this.nodeName + " Ranges : " + this.ranges
				+ " Properties : " + this.props.toString() + " IP : " + redactIP(this.ip) + " PORT : " + this.port;
	}
	
	private String redactIP(String ip) {
		String redactedIP = "";
		if (ip != null) {
			String[] s = ip.split("\\.");
			if (s.length == 4) {
				redactedIP = s[0] + ".xx.xx." + s[3];
			}
		}
		return redactedIP;
	}

	/**
	 * The cache type is compared case-insensitively with the HYPERMEM name, and any other value,
	 * including an unknown one, selects REDIS_CLUSTER_NODE. Any exception, including the
	 * NullPointerException from setRanges when getImpl returns null, is logged, and null is
	 * returned to the caller.
	 */
	public static IAMCacheClusterNode createInstance(String clusterName, AppResourceProto.CacheCluster cluster, AppResourceProto.CacheCluster.ClusterNode node) {
		IAMCacheClusterNode clusterNode = null;
		try {
			HostAndPort hostPort = HostAndPort.fromString(node.getServerIpPort());
			Properties props = toProps(node.getCacheProperties());
			// Reassigned because validateProps can return a different object, the full default
			// set, when the parsed properties are empty.
			props = validateProps(props);
			if (cluster.getIsSyncEnabledForGet()) {
				// Runs after defaults are applied, so the sync cluster name replaces any
				// configured or default auth value.
				props.setProperty(PoolProperties.AUTH_CRED.getPropName(), cluster.getSyncClusterName());
			}
			if (node.getCacheType().equalsIgnoreCase(IAMCacheFactory.CacheType.HYPERMEM.name())) {
				clusterNode = NodeImpls.HYPERMEM_NODE.getImpl(clusterName, node.getNodeName(), hostPort.getHost(),
						hostPort.getPort(), props);
			} else {
				clusterNode = NodeImpls.REDIS_CLUSTER_NODE.getImpl(clusterName, node.getNodeName(), hostPort.getHost(),
						hostPort.getPort(), props);
			}
			clusterNode.setRanges(getNodeRanges(node));
			// Only the node name is logged; the node's cache properties may carry auth credentials
			LOGGER.log(Level.INFO,"Cluster successfully configured for " + clusterName+" node::::"+node.getNodeName());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Cache config failed for ::"+ clusterName, e);
		}
		return clusterNode;
	}
	public abstract void destroy();
	
	/**
	 * Converts the protobuf ranges into a JSON array of {start, end} objects, which setRanges then
	 * parses back. A failure partway through returns the objects built so far.
	 */
	private static JSONArray getNodeRanges(AppResourceProto.CacheCluster.ClusterNode node) {
		JSONArray arr = new JSONArray();
		try {
			for (AppResourceProto.CacheCluster.ClusterNode.NodeRange range : node.getNodeRangeList()) {
				JSONObject obj = new JSONObject();
				obj.put("start", range.getStart());
				obj.put("end", range.getEnd());
				arr.put(obj);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Range config failed for ::::"+ node.getNodeName(), e);
		}
		return arr;
	}

	/**
	 * "timeout=300,maxactive=10" yields two entries. Any pair that does not split into exactly two
	 * parts is dropped: "auth=a=b" gives three parts, and "x=" gives one because split discards
	 * trailing empty strings. A null string throws inside the try and returns an empty Properties.
	 * An empty string also yields no entries.
	 */
	public static Properties toProps(String propStr) {
		Properties p = new Properties();
		try {
			for (String props : propStr.split(",")) {
				String[] components = props.split("=");
				if (components.length == 2) {
					p.setProperty(components[0], components[1]);
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "error in initing properties for cluster node", e);
		}
		return p;
	}

	/**
	 * With empty input, every PoolProperties constant is returned, including auth, TLS and
	 * sentinel entries. With non-empty input, only seven pool keys (timeout, maxactive, database,
	 * maxwaitmillis, readtimeout, minidle and maxidle) are added when absent, and existing values
	 * are kept. For example, "timeout=300" keeps 300 and gains maxactive 20, database 1 and so on.
	 * A null argument throws inside the try, and null is returned.
	 */
	public static Properties validateProps(Properties props) {
		try {
			if (props.isEmpty()) {
				props = PoolProperties.getDefaultProps();
			} else {
				if (!props.containsKey(PoolProperties.TIMEOUT.getPropName())) {
					props.setProperty(PoolProperties.TIMEOUT.getPropName(), PoolProperties.TIMEOUT.getPropValue());
				}
				if (!props.containsKey(PoolProperties.MAX_ACTIVE.getPropName())) {
					props.setProperty(PoolProperties.MAX_ACTIVE.getPropName(), PoolProperties.MAX_ACTIVE.getPropValue());
				}
				if (!props.containsKey(PoolProperties.DB.getPropName())) {
					props.setProperty(PoolProperties.DB.getPropName(), PoolProperties.DB.getPropValue());
				}
				if (!props.containsKey(PoolProperties.MAX_WAIT_MILLIS.getPropName())) {
					props.setProperty(PoolProperties.MAX_WAIT_MILLIS.getPropName(),
							PoolProperties.MAX_WAIT_MILLIS.getPropValue());
				}
				if (!props.containsKey(PoolProperties.READ_TIMEOUT.getPropName())) {
					props.setProperty(PoolProperties.READ_TIMEOUT.getPropName(),
							PoolProperties.READ_TIMEOUT.getPropValue());
				}
				if (!props.containsKey(PoolProperties.MIN_IDLE.getPropName())) {
					props.setProperty(PoolProperties.MIN_IDLE.getPropName(), PoolProperties.MIN_IDLE.getPropValue());
				}
				if (!props.containsKey(PoolProperties.MAX_IDLE.getPropName())) {
					props.setProperty(PoolProperties.MAX_IDLE.getPropName(), PoolProperties.MAX_IDLE.getPropValue());
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Error in getting default properties for cluster node", e);
		}
		return props;
	}

	/**
	 * Writes key=value pairs joined by commas in the format toProps reads. The counter only
	 * suppresses a leading comma. Order follows the Properties hash iteration, not insertion
	 * order, and empty Properties give an empty string.
	 */
	public static String getPropertiesAsString(Properties nodeProperties) {
		StringBuilder output = new StringBuilder();
		String delimiter = ",";
		String equalString = "=";
		int i = 0;
		for (Object key : nodeProperties.keySet()) {
			if (i != 0) {
				output.append(delimiter);
			}
			output.append(key).append(equalString).append(nodeProperties.get(key));
			i++;
		}
		return output.toString();
	}

	/**
	 * Each constant holds a property key and its default as a string; defaults written as "null"
	 * are the literal four-letter text, not a Java null.
	 */
	public enum PoolProperties {
		TIMEOUT("timeout", "500"),
		MAX_ACTIVE("maxactive", "20"),
		DB("database", "1"),
		MAX_WAIT_MILLIS("maxwaitmillis", "500"),
		READ_TIMEOUT("readtimeout", "1000"),
		MIN_IDLE("minidle", "0"),
		MAX_IDLE("maxidle", "8"),
		AUTH_CRED("auth", "default:@:null"),
		TLS("tls", "false"),
		TLS_TRUST("tlsTrust","all"),
		TLS_TRUST_STORE("truststore","null"),
		TLS_KEY_STORE("keystore","null"),
		SENTINEL_NODES("sentinels","null"),
		PERMACACHE_MASTER("mastername","master-instance");

		private PoolProperties(String propName, String propValue) {
			this.propName = propName;
			this.propValue = propValue;
		}

		private String propName = null;
		private String propValue;
		
		public String getPropName() {
			return this.propName;
		}

		public String getPropValue() {
			return this.propValue;
		}

		/**
		 * Includes every constant, so the result carries auth, TLS, sentinel and master-name
		 * defaults as well as the pool settings.
		 */
		public static Properties getDefaultProps() {
			Properties props = new Properties();
			for(PoolProperties prop : PoolProperties.values()) {
				props.setProperty(prop.getPropName(), prop.getPropValue());
			}
			return props;
		}

		/**
		 * Always returns a four-slot array. All slots stay null when value equals this constant's
		 * default, ignoring case. Otherwise value is split by delim, read as a regex, and slots 0
		 * and 1 are filled from the first two parts. Slots 2 and 3 are filled only when there are
		 * exactly four parts. Parts that IAMUtil.isValid rejects become null. For example, with
		 * delim ":", "a:b:c:d" fills all four slots, while "a:b:c" fills only the first two. A
		 * single part or a null value throws inside the try, leaving every slot null.
		 */
		public String[] compareSplit(String value, String delim) {
			String[] response = new String[]{null,null,null,null};
			if(!this.propValue.equalsIgnoreCase(value)) {
				try {
					String[] data = value.split(delim);
					response[0] = IAMUtil.isValid(data[0]) ? data[0] : null;
					response[1] = IAMUtil.isValid(data[1]) ? data[1] : null;
					if(data.length == 4) {
						response[2] = IAMUtil.isValid(data[2]) ? data[2] : null;
						response[3] = IAMUtil.isValid(data[3]) ? data[3] : null;						
					}
					
				}catch(Exception e) {
					LOGGER.log(Level.WARNING, "Exception while splitting auth",e);
					response[0] = null;
					response[1] = null;
				}
			}
			return response;
		}

	}
}
