/*
 * Routes cache operations for one named cluster to the node that owns each key. The constructor
 * builds one node per configured entry, groups the nodes by shard name in nodeMap, and then checks
 * that each shard's node weights add up to Long.MAX_VALUE. Each key-based call hashes the key's
 * pool-prefixed form with mHashImpl, takes the key's shard list (or the default shard's list), and
 * passes the call to the first node whose range holds that hash. Batch methods first group keys by
 * node so each node gets one call, then merge the per-node results. When no node covers a hash,
 * single-key methods log at SEVERE and return null, false, -1 or 0, or for void methods do nothing
 * more.
 */
package com.zoho.accounts.cache;

import com.adventnet.iam.IAMUtil;
import com.zoho.accounts.AppResourceProto;
import redis.clients.jedis.Tuple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class IAMCacheCluster extends IAMAbstractCache {
	/**
	 * Used in log messages and as the pool prefix in getHash, so it feeds into every key's hash
	 * and therefore into which node owns the key.
	 */
	String clusterName;
	/**
	 * Maps a shard name to its nodes in configuration order. The order matters because lookup
	 * takes the first node whose range holds the hash. The map is filled only in the constructor.
	 */
	Map<String, List<IAMCacheClusterNode>> nodeMap = new HashMap<>();
	/**
	 * One hash function shared by every lookup in this cluster; node ranges are tested against its
	 * output in getCorrectNode and in the grouping loops.
	 */
	IAMClusterHash mHashImpl=IAMCacheClusterNode.NodeImpls.REDIS_CLUSTER_NODE.getHashImpl();
	private static final Logger LOGGER = Logger.getLogger(IAMCacheCluster.class.getName());
	/**
	 * Shard whose node list is used for any key whose shard name has no entry in nodeMap.
	 */
	public static final String DEFAULT_SHARD="default";
	public IAMCacheCluster(String clusterName,AppResourceProto.CacheCluster cacheConfig){
		// Registers this instance with the base class under the cluster name and the CLUSTER cache
		// type.
		super(clusterName,IAMCacheFactory.CacheType.CLUSTER);
		this.clusterName=clusterName;
		// If createInstance or a config accessor throws, the loop stops and the nodes added so far
		// stay in nodeMap. The cluster is still built and runs with a partial node set; only the
		// warnings record the failure.
		try{
			for(int i=0;i<cacheConfig.getClusterNodeCount();i++){
				IAMCacheClusterNode clusterNode =IAMCacheClusterNode.createInstance(clusterName, cacheConfig, cacheConfig.getClusterNode(i));
				// The first node seen for a shard creates that shard's list. Later nodes with the
				// same shard name are appended in configuration order.
				if(!nodeMap.containsKey(clusterNode.getShardName())){
					nodeMap.put(clusterNode.getShardName(), new ArrayList<>());
				}
				nodeMap.get(clusterNode.getShardName()).add(clusterNode);
				
			}
		}catch (Exception e) {
			LOGGER.log(Level.WARNING,"Error while initializing the cache cluster {0}",new Object[]{clusterName});
			LOGGER.log(Level.WARNING,null,e);
		}
		// Runs even after a failed initialisation, so a shard left with missing nodes is reported
		// as a malformed range.
		sanityCheck();
	}
	/**
	 * Only logs: it never throws and never removes nodes, so a malformed shard stays in use.
	 * Example: a shard whose two nodes have weights 4611686018427387904 and 4611686018427387903
	 * sums to 9223372036854775807, which is Long.MAX_VALUE, and is logged at INFO. A shard missing
	 * a node sums lower and is logged at SEVERE.
	 */
	private void sanityCheck(){
		for(String shardName:nodeMap.keySet()) {
			// node weights of each shard must add up to the full hash range
			long accumulator=0;
			for (IAMCacheClusterNode node : nodeMap.get(shardName)) {
				accumulator+=node.weight;
			}
			// Requires exact equality. A sum in long arithmetic that passes Long.MAX_VALUE wraps
			// to a negative value and is also logged as malformed.
			if(accumulator==Long.MAX_VALUE){
				LOGGER.log(Level.INFO,"Range inited properly for {0} in shard {1} ",new Object[]{clusterName,shardName});
			}else{
				LOGGER.log(Level.SEVERE,"Range malformed for cluster {0} in shard {1} Expected::: {2} Got::::: {3}",new Object[]{clusterName,shardName,Long.MAX_VALUE,accumulator});
			}
		}
	}
	/**
	 * Returns the owning node's result, or false when no node covers the hash. The key must be
	 * non-null, because getHash calls a method on it.
	 */
	@Override
	public boolean remove(MemCacheKey key) throws IAMCacheException {
		IAMCacheClusterNode node=getCorrectNode(key);
		if(node!=null) {
			return  node.remove(key);
		}else{
			LOGGER.log(Level.SEVERE,"Node Skipped a range ::: {0}", new Object[]{getHash(key)});
			return false;
		}

	}

	/**
	 * Uses the key's shard list when that exact name exists, otherwise the default shard's list.
	 * Lists are never merged, so a key in a named shard is never tried against default-shard
	 * nodes.
	 */
	private List<IAMCacheClusterNode> getNodeList(MemCacheKey key){
		if(nodeMap.containsKey(key.getShardName())){
			return nodeMap.get(key.getShardName());
		}
		return nodeMap.get(DEFAULT_SHARD);
	}
	
	/**
	 * Sends one batched remove per node instead of one call per key. Null keys count as handled so
	 * they don't trigger the mismatch log. Example: 5 keys with 1 null, 3 routed and 1 uncovered
	 * give counter 4, which is not 5, so a SEVERE line is logged and the uncovered key is not
	 * removed.
	 */
	@Override
	public void remove(List<MemCacheKey> keys) throws IAMCacheException {
		if(keys==null||keys.isEmpty()){
			return;
		}
		int totalKeys=keys.size();
		int counter=0;
		Map<IAMCacheClusterNode,List<MemCacheKey>> nodeToKeysMap=new HashMap<>();
		for(MemCacheKey key:keys){
			if(key==null){
				counter++;
				continue;
			}
			for(IAMCacheClusterNode node:getNodeList(key)){
				// The hash is recomputed for every node tried; it is the same value each time.
				if(node.isInRange(getHash(key))){
					if(!nodeToKeysMap.containsKey(node)){
						nodeToKeysMap.put(node,new ArrayList<MemCacheKey>());
					}
					nodeToKeysMap.get(node).add(key);
					counter++;
					break;
				}
			}

		}
		// HashMap iteration order over nodes is unspecified. An exception from one node's remove
		// propagates and skips the nodes not yet visited.
		for(IAMCacheClusterNode node:nodeToKeysMap.keySet()){
			node.remove(nodeToKeysMap.get(node));
		}
		if(totalKeys!=counter){
			LOGGER.log(Level.SEVERE,"Node Skipped a range ::: for "+counter+" keys in the list of "+keys.size());
		}
	}


	/**
	 * Plain string put with no expiry argument. The key must be non-null for the hash, and an
	 * uncovered hash is only logged.
	 */
	@Override
	public void put(MemCacheKey key, String value) throws IAMCacheException {
		IAMCacheClusterNode node=getCorrectNode(key);
		if(node!=null) {
			node.put(key, value);
		}else{
			LOGGER.log(Level.SEVERE,"Node Skipped a range ::: {0}", new Object[]{getHash(key)});
		}
	}
	/**
	 * A null map is ignored and null keys are skipped. Keys that no node covers are dropped
	 * without the SEVERE log that single-key put writes.
	 */
	@Override
	public void putMulti(HashMap<MemCacheKey,String> keyValues) throws IAMCacheException{
		if(keyValues!=null) {
			Map<IAMCacheClusterNode,HashMap<MemCacheKey,String>> grouppedKeys=new HashMap<>();

			for(Map.Entry<MemCacheKey,String> keyValue:keyValues.entrySet()){
				if(keyValue.getKey()==null){
					continue;
				}
				// A key goes into the batch of the first node in its list whose range holds its
				// hash, the same rule as getCorrectNode.
				for(IAMCacheClusterNode node:getNodeList(keyValue.getKey())){
					if(node.isInRange(getHash(keyValue.getKey()))){
						if(!grouppedKeys.containsKey(node)){
							grouppedKeys.put(node,new HashMap<MemCacheKey,String>());
						}
						grouppedKeys.get(node).put(keyValue.getKey(),keyValue.getValue());
						break;
					}
				}
			}
			if(grouppedKeys.size()>0) {
				for (IAMCacheClusterNode node : grouppedKeys.keySet()) {
					// One putMulti per node. An exception from one node leaves the remaining
					// nodes' batches unwritten.
					node.putMulti(grouppedKeys.get(node));
				}
			}
		}
	}

	/**
	 * Byte-array form of putMulti that routes through getCorrectNode instead of an inline loop.
	 * Both reach the same node because both take the first match in list order.
	 */
	@Override
	public void putMultiBytes(HashMap<MemCacheKey, byte[]> keyvalues) throws IAMCacheException {
		if(keyvalues!=null) {
			Map<IAMCacheClusterNode,HashMap<MemCacheKey,byte[]>> grouppedKeys=new HashMap<>();

			for(Map.Entry<MemCacheKey,byte[]> entry:keyvalues.entrySet()){
				MemCacheKey key=entry.getKey();
				if(entry.getKey()==null){
					continue;
				}
				// A null node means no range covers the hash; that entry is left out of every
				// batch without logging.
				IAMCacheClusterNode node=getCorrectNode(key);
				if(node!=null) {
					if (!grouppedKeys.containsKey(node)) {
						grouppedKeys.put(node, new HashMap<MemCacheKey, byte[]>());
					}
					grouppedKeys.get(node).put(key, entry.getValue());
				}
			}
			if(grouppedKeys.size()>0) {
				for (IAMCacheClusterNode node : grouppedKeys.keySet()) {
					node.putMultiBytes(grouppedKeys.get(node));
				}
			}
		}
	}

	/**
	 * Returns the node's int result unchanged, or -1 when no node covers the hash. validity and
	 * setIfNotExist are passed through as given.
	 */
	@Override
	public int put(MemCacheKey key, String value, long validity,boolean setIfNotExist) throws IAMCacheException {
		IAMCacheClusterNode node=getCorrectNode(key);
		if(node!=null) {
			return  node.put(key, value, validity,setIfNotExist);
		}else{
			LOGGER.log(Level.SEVERE,"Node Skipped a range ::: {0}", new Object[]{getHash(key)});
		}
		return -1;
	}
	/**
	 * keepTTL is passed to the node unchanged; this class does no expiry handling itself.
	 */
	@Override
	public void put(MemCacheKey key, String value,boolean keepTTL) throws IAMCacheException{
		IAMCacheClusterNode node=getCorrectNode(key);
		if(node!=null) {
			node.put(key,value,keepTTL);
		}else{
			LOGGER.log(Level.SEVERE,"Node Skipped a range ::: {0}", new Object[]{getHash(key)});
		}
	}
	/**
	 * Null keys and keys whose isCacheable is false are never fetched, so they are absent from the
	 * result. Per-node maps are merged with putAll, and the result is an empty map, never null,
	 * when nothing is found or keys is null.
	 */
	@Override
	public Map<String, Object> getMulti(MemCacheKey[] keys) throws IAMCacheException {
		Map<IAMCacheClusterNode,List<MemCacheKey> > grouppedNodes=groupNodes(keys,true);
		Map<String, Object> returnMap=new HashMap<>();
		if(grouppedNodes!=null) {
			for(Map.Entry<IAMCacheClusterNode,List<MemCacheKey> > grouppedNode:grouppedNodes.entrySet()) {
				// The node receives its keys as an array sized exactly to its group.
				Map<String, Object> multi = grouppedNode.getKey().getMulti(grouppedNode.getValue().toArray(new MemCacheKey[grouppedNode.getValue().size()]));
				if (multi != null) {
					returnMap.putAll(multi);
				}
			}
		}
		return returnMap;
	}
	/**
	 * Same grouping and merge as getMulti, but each node is asked through getMap for the hash
	 * stored under each of its keys.
	 */
	@Override
	public Map<String, Map<String, String>> getMultiMap(MemCacheKey[] keys) throws IAMCacheException {
		Map<IAMCacheClusterNode,List<MemCacheKey> > grouppedNodes=groupNodes(keys,true);
		Map<String, Map<String, String> > returnMap=new HashMap<>();
		if(grouppedNodes!=null) {
			for(Map.Entry<IAMCacheClusterNode,List<MemCacheKey> > grouppedNode:grouppedNodes.entrySet()) {
				Map<String, Map<String, String> > multi = grouppedNode.getKey().getMap(grouppedNode.getValue().toArray(new MemCacheKey[grouppedNode.getValue().size()]));
				if (multi != null) {
					returnMap.putAll(multi);
				}
			}
		}
		return returnMap;
	}
	/**
	 * Byte-valued counterpart of getMulti, with the same skipping of null and non-cacheable keys
	 * and the same empty-map result.
	 */
	@Override
	public Map<String, byte[]> getMultiBytes(MemCacheKey[] keys) throws IAMCacheException {
		Map<IAMCacheClusterNode,List<MemCacheKey> > grouppedNodes=groupNodes(keys,true);
		Map<String, byte[]> returnMap=new HashMap<>();
		if(grouppedNodes!=null) {
			for(Map.Entry<IAMCacheClusterNode,List<MemCacheKey> > grouppedNode:grouppedNodes.entrySet()) {
				Map<String, byte[]> multi = grouppedNode.getKey().getMultiBytes(grouppedNode.getValue().toArray(new MemCacheKey[grouppedNode.getValue().size()]));
				if (multi != null) {
					returnMap.putAll(multi);
				}
			}
		}
		return returnMap;
	}

	/**
	 * Returns a non-null map, empty when keys is null. A key that appears twice in the array is
	 * added twice to its node's list, and an uncovered key is left out without logging.
	 */
	private  Map<IAMCacheClusterNode,List<MemCacheKey> > groupNodes(MemCacheKey[] keys,boolean skipNonCacheable){
		Map<IAMCacheClusterNode,List<MemCacheKey> > groupped=new HashMap<>();
		if(keys!=null){
			for(MemCacheKey memCacheKey:keys){
				if(memCacheKey==null||(skipNonCacheable&&!memCacheKey.isCacheable())){
					continue;
				}
				// A key is added to the first node in its list whose range holds its hash, the
				// same rule as getCorrectNode.
				for(IAMCacheClusterNode node:getNodeList(memCacheKey)){
					if(node.isInRange(getHash(memCacheKey))){
						if(!groupped.containsKey(node)){
							groupped.put(node,new ArrayList<MemCacheKey>());
						}
						groupped.get(node).add(memCacheKey);
						break;
					}
				}
			}
		}
		return groupped;
	}

	/**
	 * Returns null both for a miss on the node and for a hash no node covers; only the second case
	 * is logged.
	 */
	@Override
	public byte[] getBytes(MemCacheKey key) throws IAMCacheException {
		IAMCacheClusterNode node=getCorrectNode(key);
		byte[] value=null;
		if(node!=null) {
			value =  node.getBytes(key);
		}else{
			LOGGER.log(Level.SEVERE,"Node Skipped a range ::: {0}", new Object[]{getHash(key)});
		}
		return value;
	}
	/**
	 * Object-valued read with the same routing and null results as getBytes.
	 */
	@Override
	public Object get(MemCacheKey key) throws IAMCacheException {
		IAMCacheClusterNode node=getCorrectNode(key);
		Object value=null;
		if(node!=null) {
			value =  node.get(key);
		}else{
			LOGGER.log(Level.SEVERE,"Node Skipped a range ::: {0}", new Object[]{getHash(key)});
		}
		return value;
	}
	/**
	 * Byte-array put with no expiry; the expirySec overload below passes its expiry through
	 * unchanged.
	 */
	@Override
	public void put(MemCacheKey key, byte[] value) throws IAMCacheException {
		IAMCacheClusterNode node=getCorrectNode(key);
		if(node!=null) {
			node.put(key,value);
		}else{
			LOGGER.log(Level.SEVERE,"Node Skipped a range ::: {0}", new Object[]{getHash(key)});
		}
	}
	@Override
	public void put(MemCacheKey key, byte[] value, int expirySec) throws IAMCacheException {
		IAMCacheClusterNode node=getCorrectNode(key);
		if(node!=null) {
			node.put(key,value,expirySec);
		}else{
			LOGGER.log(Level.SEVERE,"Node Skipped a range ::: {0}", new Object[]{getHash(key)});
		}
	}
	/**
	 * Always returns null; this class gathers no statistics from its nodes.
	 */
	@Override
	public Map getStats() throws IAMCacheException {
		return null;
	}


	/**
	 * Returns the first node in list order whose range holds the hash, so if ranges overlap the
	 * earlier node wins. Returns null when none matches. Example: with nodes A then B, where B's
	 * range alone holds the hash, A is skipped and B is returned.
	 */
	protected IAMCacheClusterNode getCorrectNode(MemCacheKey key){
		long hash=getHash(key);
		for(IAMCacheClusterNode n:getNodeList(key)){
			if(n.isInRange(hash)){
				return n;
			}
		}
		return null;
	}
	
	/**
	 * Hashes the key's text with this cluster's name as pool prefix, so the same MemCacheKey used
	 * in another cluster may land on a different node. The result is boxed as Long.
	 */
	protected Long getHash(MemCacheKey key) {
		return mHashImpl.getHash(key.getKeyWithPoolPrefix(clusterName));
	}
	/**
	 * Writes one byte-valued field of the hash stored under key, with an expiry in seconds, on the
	 * owning node.
	 */
	@Override
	public void putInHashMap(MemCacheKey key, String field, byte[] value, int expirySec) throws IAMCacheException {
		IAMCacheClusterNode node=getCorrectNode(key);
		if(node!=null) {
			node.putInHashMap(key, field, value,expirySec);
		}else{
			LOGGER.log(Level.SEVERE,"Node Skipped a range ::: {0}", new Object[]{getHash(key)});
		}
	}

	@Override
	public void putInHashMap(MemCacheKey key, String field, String value) throws IAMCacheException {
		IAMCacheClusterNode node=getCorrectNode(key);
		if(node!=null) {
			node.putInHashMap(key, field, value);
		}else{
			LOGGER.log(Level.SEVERE,"Node Skipped a range ::: {0}", new Object[]{getHash(key)});
		}
	}
	@Override
	public void putInHashMap(MemCacheKey key,String field,String value,int expirySeconds) throws IAMCacheException{
		IAMCacheClusterNode node=getCorrectNode(key);
		if(node!=null) {
			node.putInHashMap(key, field, value,expirySeconds);
		}else{
			LOGGER.log(Level.SEVERE,"Node Skipped a range ::: {0}", new Object[]{getHash(key)});
		}
	}

	/**
	 * Writes a whole byte-valued hash in one call to the node, with the given expiry.
	 */
	@Override
	public void putHashBytes(MemCacheKey key, HashMap<String, byte[]> hash, int expirySec) throws IAMCacheException {
		IAMCacheClusterNode node=getCorrectNode(key);
		if(node!=null) {
			node.putHashBytes(key,hash,expirySec);
		}else{
			LOGGER.log(Level.SEVERE,"Node Skipped a range ::: {0}", new Object[]{getHash(key)});
		}
	}

	/**
	 * Reads through node.getBytesMap, the same call getBytesMap below makes, so the two methods
	 * return the same data.
	 */
	@Override
	public Map<String, byte[]> getHashBytes(MemCacheKey key) throws IAMCacheException {
		IAMCacheClusterNode node=getCorrectNode(key);
		if(node!=null) {
			return node.getBytesMap(key);
		}else{
			LOGGER.log(Level.SEVERE,"Node Skipped a range ::: {0}", new Object[]{getHash(key)});
		}
		return null;
	}

	/**
	 * All fields are removed by one call to the single node that owns key.
	 */
	@Override
	public void removeFromHashMap(MemCacheKey key, String... fields) throws IAMCacheException {
		IAMCacheClusterNode node=getCorrectNode(key);
		if(node!=null) {
			node.removeFromHashMap(key,fields);
		}else{
			LOGGER.log(Level.SEVERE,"Node Skipped a range ::: {0}", new Object[]{getHash(key)});
		}
	}

	@Override
	public Object getFromHashMap(MemCacheKey key, String field) throws IAMCacheException {
		IAMCacheClusterNode node=getCorrectNode(key);
		if(node!=null) {
			return node.getFromHashMap(key,field);
		}else{
			LOGGER.log(Level.SEVERE,"Node Skipped a range ::: {0}", new Object[]{getHash(key)});
		}
		return null;
	}
	@Override
	public Map<String,String> getMap(MemCacheKey key) throws IAMCacheException{
		IAMCacheClusterNode node=getCorrectNode(key);
		if(node!=null) {
			return node.getMap(key);
		}else{
			LOGGER.log(Level.SEVERE,"Node Skipped a range ::: {0}", new Object[]{getHash(key)});
		}
		return null;
	}
	/**
	 * entryCount and entryPattern are passed to the node unchanged; null is returned when no node
	 * covers the hash.
	 */
	@Override
	public Iterator<Map.Entry<String, String>> getMultiFromHashMap(MemCacheKey key,int entryCount, String entryPattern) throws IAMCacheException{
		IAMCacheClusterNode node=getCorrectNode(key);
		if(node!=null) {
			return node.getMultiFromHashMap(key,entryCount,entryPattern);
		}else{
			LOGGER.log(Level.SEVERE,"Node Skipped a range ::: {0}", new Object[]{getHash(key)});
		}
		return null;
	}

	/**
	 * Delegates to the node's getMultiFromHashMap overload that takes field names.
	 */
	@Override
	public Map<String, String> getMultiFromMap(MemCacheKey key, String... field) throws IAMCacheException {
		IAMCacheClusterNode node=getCorrectNode(key);
		if(node!=null) {
			return node.getMultiFromHashMap(key, field);
		}else{
			LOGGER.log(Level.SEVERE,"Node Skipped a range ::: {0}", new Object[]{getHash(key)});
		}
		return null;	}

	@Override
	public byte[] getBytesFromHashMap(MemCacheKey key, String field) throws IAMCacheException {
		IAMCacheClusterNode node=getCorrectNode(key);
		if(node!=null) {
			return node.getBytesFromHashMap(key,field);
		}else{
			LOGGER.log(Level.SEVERE,"Node Skipped a range ::: {0}", new Object[]{getHash(key)});
		}
		return null;
	}

	@Override
	public Iterator<Map.Entry<String, String>> getHashMap(MemCacheKey key) throws IAMCacheException {
		IAMCacheClusterNode node=getCorrectNode(key);
		if(node!=null) {
			return node.getHashMap(key);
		}else{
			LOGGER.log(Level.SEVERE,"Node Skipped a range ::: {0}", new Object[]{getHash(key)});
		}
		return null;
	}

	@Override
	public Map<String, byte[]> getBytesMap(MemCacheKey key) throws IAMCacheException {
		IAMCacheClusterNode node=getCorrectNode(key);
		if(node!=null) {
			return node.getBytesMap(key);
		}else{
			LOGGER.log(Level.SEVERE,"Node Skipped a range ::: {0}", new Object[]{getHash(key)});
		}
		return null;
	}

	@Override
	public Map<String, byte[]> getMultiBytesFromMap(MemCacheKey key, String... field) throws IAMCacheException {
		IAMCacheClusterNode node=getCorrectNode(key);
		if(node!=null) {
			return node.getMultiBytesFromMap(key, field);
		}else{
			LOGGER.log(Level.SEVERE,"Node Skipped a range ::: {0}", new Object[]{getHash(key)});
		}
		return null;
	}

	/**
	 * Passes -1 as expireSec to the three-argument overload, which does the routing and logging.
	 */
	@Override
	public long addToSet(MemCacheKey key, String... values) throws IAMCacheException {
				return addToSet(key,-1,values);
	}

	@Override
	public long addToSet(MemCacheKey key, int expireSec, String... values) throws IAMCacheException {
		IAMCacheClusterNode node=getCorrectNode(key);
		if(node!=null) {
			return  node.addToSet(key,expireSec,values);
		}else{
			LOGGER.log(Level.SEVERE,"Node Skipped a range ::: {0}", new Object[]{getHash(key)});
		}
		return -1;
	}

	/**
	 * Returns the node's set, or null when no node covers the hash.
	 */
	@Override
	public Set<String> fetchAndRemoveFromSet(MemCacheKey key, int count) throws IAMCacheException{
		IAMCacheClusterNode node=getCorrectNode(key);
		if(node!=null) {
			return  node.fetchAndRemoveFromSet(key, count);
		}else{
			LOGGER.log(Level.SEVERE,"Node Skipped a range ::: {0}", new Object[]{getHash(key)});
		}
		return null;
	}

	/**
	 * -1 is returned when no node covers the hash.
	 */
	@Override
	public long getCountInSet(MemCacheKey key) throws IAMCacheException {
		IAMCacheClusterNode node=getCorrectNode(key);
		if(node!=null) {
			return node.getCountInSet(key);
		}else{
			LOGGER.log(Level.SEVERE,"Node Skipped a range ::: {0}", new Object[]{getHash(key)});
		}
		return -1;
	}

	@Override
	public boolean removeFromSet(MemCacheKey key, String... values) throws IAMCacheException {
		IAMCacheClusterNode node=getCorrectNode(key);
		if(node!=null) {
			return node.removeFromSet(key,values);
		}else{
			LOGGER.log(Level.SEVERE,"Node Skipped a range ::: {0}", new Object[]{getHash(key)});
		}
		return false;
	}

	@Override
	public Iterator<String> getSet(MemCacheKey key) throws IAMCacheException {
		IAMCacheClusterNode node=getCorrectNode(key);
		if(node!=null) {
			return node.getSet(key);
		}else{
			LOGGER.log(Level.SEVERE,"Node Skipped a range ::: {0}", new Object[]{getHash(key)});
		}
		return null;
	}

	@Override
	public boolean isInSet(MemCacheKey key, String value) throws IAMCacheException {
		IAMCacheClusterNode node=getCorrectNode(key);
		if(node!=null) {
			return node.isInSet(key,value);
		}else{
			LOGGER.log(Level.SEVERE,"Node Skipped a range ::: {0}", new Object[]{getHash(key)});
		}
		return false;
	}
	/**
	 * Declares no checked exception, unlike most methods here. start, limit and isAsc go to the
	 * node unchanged.
	 */
	@Override
	public List<String> getFromSortedSet(MemCacheKey key,long start, long limit, boolean isAsc){
		IAMCacheClusterNode node=getCorrectNode(key);
		if(node!=null) {
			return node.getFromSortedSet(key,start,limit,isAsc);
		}else{
			LOGGER.log(Level.SEVERE,"Node Skipped a range ::: {0}", new Object[]{getHash(key)});
		}
		return null;
	}
	
	@Override
	public List<Tuple> getSortedSetWithScore(MemCacheKey key,long start, long limit, boolean isAsc){
		IAMCacheClusterNode node=getCorrectNode(key);
		if(node!=null) {
			return node.getSortedSetWithScore(key,start,limit,isAsc);
		}else{
			LOGGER.log(Level.SEVERE,"Node Skipped a range ::: {0}", new Object[]{getHash(key)});
		}
		return null;
	}
	/**
	 * Returns the member's score from the node, or null when no node covers the hash.
	 */
	@Override
	public Double getScore(MemCacheKey key, String field){
		IAMCacheClusterNode node=getCorrectNode(key);
		if(node!=null) {
			return node.getScore(key, field);
		}else{
			LOGGER.log(Level.SEVERE,"Node Skipped a range ::: {0}", new Object[]{getHash(key)});
		}
		return null;
	}
	
	@Override
	public void putIntoSortedSet(MemCacheKey key, String member, Double score) throws IAMCacheException {
		IAMCacheClusterNode node=getCorrectNode(key);
		if(node!=null) {
			node.putIntoSortedSet(key, member, score);
		}else{
			LOGGER.log(Level.SEVERE,"Node Skipped a range :::",getHash(key));
		}
	}
	/**
	 * Returns 0, not -1, when no node covers the hash.
	 */
	@Override
	public long putIntoSortedSet(MemCacheKey key, Map<String, Double> map) throws IAMCacheException{
		IAMCacheClusterNode node=getCorrectNode(key);
		if(node!=null) {
			return node.putIntoSortedSet(key,map);
		}else{
			LOGGER.log(Level.SEVERE,"Node Skipped a range ::: {0}", new Object[]{getHash(key)});
		}
		return 0;
	}

	/**
	 * Returns the node's new score, or null when no node covers the hash.
	 */
	@Override
	public Double incrSortedSet(MemCacheKey key, String field, Double increment) throws IAMCacheException {
		IAMCacheClusterNode node=getCorrectNode(key);
		if(node!=null) {
			return node.incrSortedSet(key,field,increment);
		}else{
			LOGGER.log(Level.SEVERE,"Node Skipped a range ::: {0}", new Object[]{getHash(key)});
		}
		return null;
	}

	/**
	 * false is returned both when the key is absent and when no node covers the hash.
	 */
	@Override
	public boolean exists(MemCacheKey key) throws IAMCacheException {
		IAMCacheClusterNode node=getCorrectNode(key);
		if(node!=null) {
			return node.exists(key);
		}else{
			LOGGER.log(Level.SEVERE,"Node Skipped a range ::: {0}", new Object[]{getHash(key)});
		}
		return false;
	}

	@Override
	public long getCountinSortedSet(MemCacheKey key) throws IAMCacheException {
		IAMCacheClusterNode node=getCorrectNode(key);
		if(node!=null) {
			return  node.getCountinSortedSet(key);
		}else{
			LOGGER.log(Level.SEVERE,"Node Skipped a range ::: {0}", new Object[]{getHash(key)});
		}
		return -1;
	}

	/**
	 * A null key returns -1 without a lookup or a log line; an uncovered hash also returns -1
	 * after logging.
	 */
	@Override
	public long increment(MemCacheKey key) throws IAMCacheException {
		if(key!=null) {
			IAMCacheClusterNode node = getCorrectNode(key);
			if (node != null) {
				return node.increment(key);
			} else {
				LOGGER.log(Level.SEVERE, "Node Skipped a range ::: {0}", new Object[]{getHash(key)});
			}
		}
		return -1;
	}

	/**
	 * Same null-key and uncovered-hash handling as increment(key), with the expiry passed to the
	 * node.
	 */
	@Override
	public long increment(MemCacheKey key, int expirySec) throws IAMCacheException {
		if(key!=null) {
			IAMCacheClusterNode node = getCorrectNode(key);
			if (node != null) {
				return node.increment(key, expirySec);
			} else {
				LOGGER.log(Level.SEVERE, "Node Skipped a range ::: {0}", new Object[]{getHash(key)});
			}
		}
		return -1;
	}

	/**
	 * Returns -1 for a null key or an uncovered hash, as the increment methods do.
	 */
	@Override
	public long decrement(MemCacheKey key) throws IAMCacheException {
		if(key!=null) {
			IAMCacheClusterNode node = getCorrectNode(key);
			if (node != null) {
				return node.decrement(key);
			} else {
				LOGGER.log(Level.SEVERE, "Node Skipped a range ::: {0}", new Object[]{getHash(key)});
			}
		}
		return -1;
	}

	/**
	 * A null key is ignored with no log; otherwise the whole map goes to the owning node.
	 */
	@Override
	public void putHashMap(MemCacheKey key, HashMap<String, String> hash) throws IAMCacheException {
		if(key!=null) {
			IAMCacheClusterNode node = getCorrectNode(key);
			if (node != null) {
				 node.putHashMap(key,hash);
			} else {
				LOGGER.log(Level.SEVERE, "Node Skipped a range ::: {0}", new Object[]{getHash(key)});
			}
		}
	}

	@Override
	public void putHashMap(MemCacheKey key, HashMap<String, String> hash, int expirySec) throws IAMCacheException {
		if(key!=null) {
			IAMCacheClusterNode node = getCorrectNode(key);
			if (node != null) {
				 node.putHashMap(key,hash,expirySec);
			} else {
				LOGGER.log(Level.SEVERE, "Node Skipped a range ::: {0}", new Object[]{getHash(key)});
			}
		}
	}

	/**
	 * Routes to the node's getMultiWithRankFromSortedSet, returning a map from member to a Long
	 * value, or null for a null key or an uncovered hash.
	 */
	@Override
	public Map<String, Long> getFromSortedSet(MemCacheKey key, List<String> members) throws IAMCacheException {
		if(key!=null){
			IAMCacheClusterNode node = getCorrectNode(key);
			if (node != null) {
				return  node.getMultiWithRankFromSortedSet(key,members);
			} else {
				LOGGER.log(Level.SEVERE, "Node Skipped a range ::: {0}", new Object[]{getHash(key)});
			}
		}
		return null;
	}

	/**
	 * Null key ignored; values and expiry go to the node in one call.
	 */
	@Override
	public void addToList(MemCacheKey key, int expirySec, List<String> values) throws IAMCacheException {
		if(key!=null){
			IAMCacheClusterNode node = getCorrectNode(key);
			if (node != null) {
				 node.addToList(key,expirySec,values);
			} else {
				LOGGER.log(Level.SEVERE, "Node Skipped a range ::: {0}", new Object[]{getHash(key)});
			}
		}
	}

	/**
	 * The log line for an uncovered hash also names the cluster. The early return after a
	 * successful add keeps control out of the else branch.
	 */
	@Override
	public void addValuesToQueue(MemCacheKey key, String ... values) throws IAMCacheException{
		if(key!=null){
			IAMCacheClusterNode node = getCorrectNode(key);
			if (node != null) {
				 node.addValuesToQueue(key,values);
				 return;
			} else {
				LOGGER.log(Level.SEVERE, "Node range skipped :: {0} :: {1}", new Object[]{clusterName, getHash(key)});
			}
		}
	}

	/**
	 * Returns the node's removed value, or null for a null key or an uncovered hash.
	 */
	@Override
	public String removeFromQueue(MemCacheKey key) throws IAMCacheException {
		if(key!=null){
			IAMCacheClusterNode node = getCorrectNode(key);
			if (node != null) {
				return node.removeFromQueue(key);
			} else {
				LOGGER.log(Level.SEVERE, "Node range skipped :: {0} :: {1}", new Object[]{clusterName, getHash(key)});
			}
		}
		return null;
	}

	/**
	 * Null key ignored; the list is sent to the owning node unchanged.
	 */
	@Override
	public void setList(MemCacheKey key, List<String> values) throws IAMCacheException {
		if(key!=null){
			IAMCacheClusterNode node = getCorrectNode(key);
			if (node != null) {
				node.setList(key,values);
			} else {
				LOGGER.log(Level.SEVERE, "Node Skipped a range ::: {0}", new Object[]{getHash(key)});
			}
		}
	}

	@Override
	public void setList(MemCacheKey key, int expirySec, List<String> values) throws IAMCacheException {
		if(key!=null){
			IAMCacheClusterNode node = getCorrectNode(key);
			if (node != null) {
				node.setList(key,expirySec,values);
			} else {
				LOGGER.log(Level.SEVERE, "Node Skipped a range ::: {0}", new Object[]{getHash(key)});
			}
		}
	}

	/**
	 * Byte-valued list append; null key ignored and an uncovered hash only logged.
	 */
	@Override
	public void addToBytesList(MemCacheKey key, int expirySec, List<byte[]> values) throws IAMCacheException {
		if(key!=null){
			IAMCacheClusterNode node = getCorrectNode(key);
			if (node != null) {
				node.addToBytesList(key,expirySec,values);
			} else {
				LOGGER.log(Level.SEVERE, "Node Skipped a range ::: {0}", new Object[]{getHash(key)});
			}
		}
	}

	@Override
	public List<String> getList(MemCacheKey key) throws IAMCacheException {
		if(key!=null){
			IAMCacheClusterNode node = getCorrectNode(key);
			if (node != null) {
				return node.getList(key);
			} else {
				LOGGER.log(Level.SEVERE, "Node Skipped a range ::: {0}", new Object[]{getHash(key)});
			}
		}
		return null;
	}

	/**
	 * start and limit are passed to the node unchanged; null is returned for a null key or an
	 * uncovered hash.
	 */
	@Override
	public List<byte[]> getBytesList(MemCacheKey key, int start, int limit) throws IAMCacheException {
		if(key!=null){
			IAMCacheClusterNode node = getCorrectNode(key);
			if (node != null) {
				return node.getBytesList(key,start,limit);
			} else {
				LOGGER.log(Level.SEVERE, "Node Skipped a range ::: {0}", new Object[]{getHash(key)});
			}
		}
		return null;
	}

	@Override
	public List<String> getList(MemCacheKey key, int start, int limit) throws IAMCacheException {
		if(key!=null){
			IAMCacheClusterNode node = getCorrectNode(key);
			if (node != null) {
				return node.getList(key,start,limit);
			} else {
				LOGGER.log(Level.SEVERE, "Node Skipped a range ::: {0}", new Object[]{getHash(key)});
			}
		}
		return null;
	}

	/**
	 * Calls the node's zcount with the bounds as strings and returns its count, or null when
	 * nothing is routed.
	 */
	@Override
	public Long getZCount(MemCacheKey key, String minRank, String maxRank) throws IAMCacheException {
		if(key!=null){
			IAMCacheClusterNode node = getCorrectNode(key);
			if (node != null) {
				return node.zcount(key,minRank,maxRank);
			} else {
				LOGGER.log(Level.SEVERE, "Node Skipped a range ::: {0}", new Object[]{getHash(key)});
			}
		}
		return null;
	}

	/**
	 * Null key ignored; member, score and validity go to the owning node in one call.
	 */
	@Override
	public void putIntoSortedSetWithExpiry(MemCacheKey key, String member, Double score,long validity) throws IAMCacheException {
		if(key!=null){
			IAMCacheClusterNode node = getCorrectNode(key);
			if (node != null) {
				node.putIntoSortedSetWithExpiry(key, member,score,validity);
			} else {
				LOGGER.log(Level.SEVERE, "Node Skipped a range ::: {0}", new Object[]{getHash(key)});
			}
		}
	}

	/**
	 * Returns -1 for a null key or an uncovered hash.
	 */
	@Override
	public long getMapSize(MemCacheKey key) throws IAMCacheException {
		if(key!=null){
			IAMCacheClusterNode node = getCorrectNode(key);
			if (node != null) {
				return node.getMapSize(key);
			} else {
				LOGGER.log(Level.SEVERE, "Node Skipped a range ::: {0}", new Object[]{getHash(key)});
			}
		}
		return -1;
	}

	/**
	 * Destroys every node in every shard. nodeMap is not cleared, so the same node objects are
	 * still returned by routing afterwards, and a runtime exception from one node stops the loop.
	 */
	@Override
	public void destroy() {
		for(String shardName:nodeMap.keySet()){
			for(IAMCacheClusterNode node:nodeMap.get(shardName)){
				node.destroy();
			}
		}
	}

	/**
	 * Returns the node's result, or -1 for a null key or an uncovered hash.
	 */
	@Override
	public long expire(MemCacheKey key, long expiry) throws IAMCacheException {
		if(key!=null){
			IAMCacheClusterNode node = getCorrectNode(key);
			if (node != null) {
				return node.expire(key,expiry);
			} else {
				LOGGER.log(Level.SEVERE, "Node Skipped a range ::: {0}", new Object[]{getHash(key)});
			}
		}
		return -1;
	}

	/**
	 * Returns -1 for a null key or an uncovered hash.
	 */
	@Override
	public long getKeyExpiry(MemCacheKey key) throws IAMCacheException {
		if(key!=null){
			IAMCacheClusterNode node = getCorrectNode(key);
			if (node != null) {
				return node.getKeyExpiry(key);
			} else {
				LOGGER.log(Level.SEVERE, "Node Skipped a range ::: {0}", new Object[]{getHash(key)});
			}
		}
		return -1;
	}

	/**
	 * Returns the node's result for the field, or -1 for a null key or an uncovered hash.
	 */
	@Override
	public long incrementHashFieldSetExpiry(MemCacheKey key, String field, long expirySec) throws IAMCacheException {
		if(key!=null){
			IAMCacheClusterNode node = getCorrectNode(key);
			if (node != null) {
				return node.incrementHashFieldSetExpiry(key,field,expirySec);
			} else {
				LOGGER.log(Level.SEVERE, "Node Skipped a range ::: {0}", new Object[]{getHash(key)});
			}
		}
		return -1;
	}

	/**
	 * The key is gated by IAMUtil.isValid instead of a null check. null is returned when that
	 * check fails or when no node covers the hash.
	 */
	@Override
	public String getSet(MemCacheKey key, String valueToSet) throws IAMCacheException {
		if(IAMUtil.isValid(key)){
			IAMCacheClusterNode node = getCorrectNode(key);
			if (node != null) {
				return node.getSet(key,valueToSet);
			} else {
				LOGGER.log(Level.SEVERE, "Node Skipped a range ::: {0}", new Object[]{getHash(key)});
			}
		}
		return null;
	}

}
