/*
 * Adapts the cache-node operations for strings, bytes, hashes, sets, sorted sets, lists and
 * counters onto one Redis server, through a Jedis connection pool held in a volatile field. Every
 * operation borrows a connection and prefixes the key with the cluster name through
 * getKeyWithPoolPrefix. It then runs one or a few commands and gives the connection back through
 * safeReturn, flagged broken after an error so the pool discards it. The later methods share this
 * borrow, run and return sequence through the call helper and a Command lambda; the earlier ones
 * repeat it inline. Most failures are logged and turned into a fallback value such as null, 0, -1
 * or false, while several hash and set methods rethrow them as IAMCacheException. Single-key reads
 * record a HIT or MISS statistic per cluster.
 */
package com.zoho.accounts.cache.impl;

import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.cache.IAMCacheClusterNode;
import com.zoho.accounts.cache.IAMCacheException;
import com.zoho.accounts.cache.MemCacheConstants;
import com.zoho.accounts.cache.MemCacheKey;
import com.zoho.accounts.cache.MemCacheUtil;
import com.zoho.redis.instrument.WrappedJedis;
import com.zoho.resource.redis.RedisStats;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.Pipeline;
import redis.clients.jedis.Response;
import redis.clients.jedis.Tuple;
import redis.clients.jedis.exceptions.JedisConnectionException;
import redis.clients.jedis.exceptions.JedisException;

/**
 * One Redis server inside a named cache cluster. All commands go to the one pool in jedisPool,
 * which replacePool can swap at runtime.
 */
public class IAMRedisClusterNode extends IAMCacheClusterNode {

    /**
     * Volatile so that a pool installed by replacePool is seen by the next borrow on any thread.
     * safeReturn and returnResource give a connection back to whichever pool is current when it is
     * returned.
     */
    private volatile JedisPool jedisPool;
    private static final Logger LOGGER = Logger.getLogger(IAMRedisClusterNode.class.getName());

    /**
     * The pool settings come from the node's properties (PoolProperties names): timeout (connect),
     * readtimeout, maxactive, maxwaitmillis, minidle, maxidle, database and auth.
     */
    public IAMRedisClusterNode(String clusterName, String nodeName, String ip, int port, Properties props) {
        // createPool reads the inherited ip, port, clusterName and nodeName, so it must run after
        // super.
        super(clusterName, nodeName, ip, port, props);
        jedisPool = createPool(props);
    }

    /**
     * Puts a new pool in place and returns the one it replaces.
     */
    protected JedisPool replacePool(JedisPool pool) {
        // The old pool is not closed here. The caller receives it and decides when to destroy it.
        JedisPool old = jedisPool;
        jedisPool = pool;
        return old;
    }

    protected JedisPool createPool(Properties props) {
        // Each setting falls back to its PoolProperties default when the property is absent. A
        // value that is not a number throws NumberFormatException out of the constructor.
        int timeout = Integer.parseInt(props.getProperty(PoolProperties.TIMEOUT.getPropName(), PoolProperties.TIMEOUT.getPropValue()));
        int readTimeout = Integer.parseInt(props.getProperty(PoolProperties.READ_TIMEOUT.getPropName(), PoolProperties.READ_TIMEOUT.getPropValue()));
        // "-1" marks the database as unset, so that the configured default can be chosen below.
        int database = Integer.parseInt(props.getProperty(PoolProperties.DB.getPropName(), "-1"));
        JedisPoolConfig config = new JedisPoolConfig();
        config.setMaxTotal(Integer.parseInt(props.getProperty(PoolProperties.MAX_ACTIVE.getPropName(), PoolProperties.MAX_ACTIVE.getPropValue())));
        config.setMaxWaitMillis(Long.parseLong(props.getProperty(PoolProperties.MAX_WAIT_MILLIS.getPropName(), PoolProperties.MAX_WAIT_MILLIS.getPropValue())));
        config.setMinIdle(Integer.parseInt(props.getProperty(PoolProperties.MIN_IDLE.getPropName(), PoolProperties.MIN_IDLE.getPropValue())));
        config.setMaxIdle(Integer.parseInt(props.getProperty(PoolProperties.MAX_IDLE.getPropName(), PoolProperties.MAX_IDLE.getPropValue())));
        int db = database;
        // Redis numbers its default databases 0 to 15. An unset value (-1) falls back silently,
        // while one above 15 is logged as SEVERE first. For example, 20 logs and uses the default,
        // and 3 is kept as is.
        if(db == -1 || db > 15) {
            if(db > 15) {
                LOGGER.log(Level.SEVERE, "Invalid Database for "+clusterName+" cluster. Node: "+nodeName);
            }
            db = getDefaultDatabase();
        }
        // The auth property holds user:@:password; its default value means no AUTH.
        String[] auth = PoolProperties.AUTH_CRED.compareSplit(props.getProperty(PoolProperties.AUTH_CRED.getPropName(), PoolProperties.AUTH_CRED.getPropValue()), ":@:");
        // Only the password part, auth[1], is passed to the pool. The trailing arguments give no
        // client name and no SSL. The connect timeout and the read (socket) timeout are set
        // separately.
        return new JedisPool(config, ip, port, timeout, readTimeout, auth[1], db, null, false, null, null, null);
    }

    private int getDefaultDatabase() {
        // The database comes from the REDIS_CLUSTER_DB configuration, with 1 when that is not set.
        return AccountsConfiguration.getConfigurationTyped(AccountsConfiguration.REDIS_CLUSTER_DB.getConfigName(), 1);
    }

    /**
     * The pool's own connection, also when getResource handed out an instrumented wrapper of it.
     */
    private static Jedis pooled(Jedis cli) {
        return cli instanceof WrappedJedis ? ((WrappedJedis) cli).getWrappedJedis() : cli;
    }

    /**
     * The wrapper keeps the pool connection together with the node ip, and pooled unwraps it later
     * so that the pool gets back the exact object it handed out.
     */
    private static Jedis instrumentJedis(Jedis jedis, String ip){
        WrappedJedis wrappedJedis= new WrappedJedis("");
        wrappedJedis.setWrappedJedis(jedis, ip);
        return wrappedJedis;
    }

    /**
     * The instrument flag is read on every borrow, so a change in configuration takes effect
     * without rebuilding the pool. A failed borrow, for example when the pool stays exhausted past
     * maxWaitMillis, is logged and gives null. The calling method then fails on its first command
     * and ends up in its own catch-all handler.
     */
    public Jedis getResource() {
        Jedis tmp = null;
        try {
            tmp = jedisPool.getResource();
            if(AccountsConfiguration.getConfigurationTyped("iam.cache.cluster.instrument",false)){
                tmp=instrumentJedis(tmp, ip);
            }
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Exception during get resource in cluster::" + clusterName + " ip :::" + ip, e);
        }
        return tmp;
    }

    @Override
    public boolean remove(MemCacheKey key) throws IAMCacheException {
        Jedis cli = null;
        boolean broken= false;
        try {
            cli = getResource();
            // DEL returns how many keys it removed, so the result is true only when the key
            // existed.
            return cli.del(getKeyWithClusterName(key)) > 0;
        } catch(JedisConnectionException jce) {
            broken= true;
            LOGGER.log(Level.WARNING, "Redis Cluster Connection error {0}", jce);
            retry(key);
        }catch(Exception e) {
            LOGGER.log(Level.WARNING, "Redis Cluster error in removing key {0} exception {1}", new Object[] {key,e});
        } finally {
            // finally runs after the return value inside try has been computed, so the connection
            // goes back to the pool on the success path as well.
            safeReturn(cli, broken);
        }
        return false;
    }

    @Override
    public void remove(List<MemCacheKey> keys) throws IAMCacheException {
        Jedis cli = null;
        boolean broken= false;
        try {
            // The prefixed keys are built before a connection is borrowed. For an empty list no
            // DEL is sent, since DEL needs at least one key. This bulk removal calls no retry
            // hook.
            List<String> keyList = new ArrayList<>(keys.size());
            for(MemCacheKey key: keys)
            {
                keyList.add(key.getKeyWithPoolPrefix(clusterName));
            }
            cli = getResource();
            if(keyList.size() > 0) {
                cli.del(keyList.toArray(new String[keyList.size()]));
            }
        } catch(JedisConnectionException jce) {
            broken= true;
            LOGGER.log(Level.WARNING, "Redis Cluster Connection error {0}", jce);
        }catch(Exception e) {
            LOGGER.log(Level.WARNING, "Redis Cluster error in removing keys {0} exception {1}", new Object[] {keys,e});
        } finally {
            safeReturn(cli, broken);
        }
    }

    public byte[] getBytesKeyWithClusterName(MemCacheKey key) {
        // Encoded with the platform default charset, the same one Jedis's String commands are
        // assumed to match, so byte and String operations can address the same key.
        return getKeyWithClusterName(key).getBytes();
    }

    public String getKeyWithClusterName(MemCacheKey key) {
        return key.getKeyWithPoolPrefix(clusterName);
    }

    @Override
    public void put(MemCacheKey key, String value) throws IAMCacheException {
        Jedis cli = null;
        boolean broken= false;
        try {
        	// The inner try keeps a failure in the debug logging from stopping the write. The new
        	// Exception() is logged only to record the caller's stack trace, and only for keys
        	// ending with the configured suffix while the debug flag is on.
        	try {
				if(AccountsConfiguration.ENABLE_IAM2_REDIS_DEBUG.toBooleanValue()) {
					if(key.getKey().endsWith(AccountsConfiguration.getConfigurationTyped("iam2.redis.debug.suffix","_null"))) {
						MemCacheUtil.LOGGER.log(Level.INFO, "IAM2 debug put key -- " + key.toString() + " :: value -- " + new String(value), new Exception());
					}
				}
			}catch(Exception e) {
				LOGGER.log(Level.WARNING,"Issue in iam2 put debug",e);
			}
            cli = getResource();
            // A plain SET replaces the value and also drops any expiry the key had. put(key,
            // value, true) is the variant that keeps it.
            cli.set(getKeyWithClusterName(key), value);
        } catch(JedisConnectionException jce) {
            LOGGER.log(Level.WARNING, "Redis Cluster Connection error {0}", jce);
            broken= true;
            retry(key);
        }catch(Exception e) {
            LOGGER.log(Level.WARNING, "Redis Cluster error in putting key {0} exception {1}", new Object[] {key,e});
        } finally {
            safeReturn(cli, broken);
        }
    }

    /**
     * validity is in milliseconds (0 or less: no expiry). With setIfNotExist the value is written
     * only when the key is absent. Returns 1 when written, 0 when not.
     */
    @Override
    public int put(MemCacheKey key, String value, long validity, boolean setIfNotExist) throws IAMCacheException {
        Jedis cli = null;
        boolean broken= false;
        try {
        	try {
				if(AccountsConfiguration.ENABLE_IAM2_REDIS_DEBUG.toBooleanValue()) {
					if(key.getKey().endsWith(AccountsConfiguration.getConfigurationTyped("iam2.redis.debug.suffix","_null"))) {
						MemCacheUtil.LOGGER.log(Level.INFO, "IAM2 debug put key -- " + key.toString() + " :: value -- " + new String(value), new Exception());
					}
				}
			}catch(Exception e) {
				LOGGER.log(Level.WARNING,"Issue in iam2 put debug",e);
			}
            cli = getResource();
            String k = getKeyWithClusterName(key);
            String reply;
            // The branches work out as follows. For validity 5000 with setIfNotExist, the call is
            // SET k v NX PX 5000, which replies "OK", or null when the key already exists. For
            // validity 5000 without it, the call is PSETEX. For 0 with setIfNotExist, SETNX's 1 or
            // 0 is mapped to "OK" or null so that all four branches share the comparison below.
            if(validity > 0) {
                reply = setIfNotExist ? cli.set(k, value, "NX", "PX", validity) : cli.psetex(k, validity, value);
            } else {
                reply = setIfNotExist ? (cli.setnx(k, value) == 1 ? "OK" : null) : cli.set(k, value);
            }
            return "OK".equals(reply) ? 1 : 0;
        } catch(JedisConnectionException jce) {
            LOGGER.log(Level.WARNING, "Redis Cluster Connection error {0}", jce);
            broken= true;
            retry(key);
        }catch(Exception e) {
            LOGGER.log(Level.WARNING, "Redis Cluster error in putting key {0} exception {1}", new Object[] {key,e});
        } finally {
            safeReturn(cli, broken);
        }
        // Reached only through a catch block, so a failure reports 0 just like a value that was
        // not written.
        return 0;
    }

    @Override
    public byte[] getBytes(MemCacheKey key) throws IAMCacheException {
        Jedis cli = null;
        byte[] ret = null;
        boolean broken= false;
        try {
            cli = getResource();
            ret = cli.get(getBytesKeyWithClusterName(key));
        } catch(JedisConnectionException jce) {
            LOGGER.log(Level.WARNING, "Redis Cluster Connection error {0}", jce);
            broken= true;
        }catch(Exception e) {
            LOGGER.log(Level.WARNING, "Redis Cluster error in getting key {0} exception {1}", new Object[] {key,e});
        } finally {
            safeReturn(cli, broken);
        }
        // The statistic is recorded after the connection has been returned. A failed call leaves
        // ret null and is counted as a MISS.
        if(ret != null) {
            RedisStats.accountsStats("Accounts_IAM3calls",clusterName,"HIT");
        }else {
            RedisStats.accountsStats("Accounts_IAM3calls",clusterName,"MISS");
        }
        return ret;
    }

    @Override
    public Object get(MemCacheKey key) throws IAMCacheException {
        Jedis cli = null;
        boolean broken= false;
        String obj = null;
        try {
            cli = getResource();
            // Returns the String reply; null covers both an absent key and a failure.
            obj = cli.get(getKeyWithClusterName(key));
        } catch(JedisConnectionException jce) {
            broken= true;
            LOGGER.log(Level.WARNING, "Redis Cluster Connection error {0}", jce);
        }catch(Exception e) {
            LOGGER.log(Level.WARNING, "Redis Cluster error in getting key {0} exception {1}", new Object[] {key,e});
        } finally {
            safeReturn(cli, broken);
        }
        if(obj != null) {
            RedisStats.accountsStats("Accounts_IAM3calls",clusterName,"HIT");
        }else {
            RedisStats.accountsStats("Accounts_IAM3calls",clusterName,"MISS");
        }
        return obj;
    }

    @Override
    public void put(MemCacheKey key, byte [] value) throws IAMCacheException {
        Jedis cli = null;
        boolean broken= false;
        try {
        	try {
				if(AccountsConfiguration.ENABLE_IAM2_REDIS_DEBUG.toBooleanValue()) {
					if(key.getKey().endsWith(AccountsConfiguration.getConfigurationTyped("iam2.redis.debug.suffix","_null"))) {
						MemCacheUtil.LOGGER.log(Level.INFO, "IAM2 debug put key -- " + key.toString() + " :: value -- " + new String(value), new Exception());
					}
				}
			}catch(Exception e) {
				LOGGER.log(Level.WARNING,"Issue in iam2 put debug",e);
			}
            cli = getResource();
            cli.set(getBytesKeyWithClusterName(key), value);
        }catch(JedisException jce) {
            broken= true;
            LOGGER.log(Level.WARNING, "Redis Cluster Connection error {0}", jce);
        }catch(Exception e) {
            LOGGER.log(Level.WARNING, "Redis Cluster error in putting key {0} exception {1}", new Object[] {key,e});
        } finally {
            safeReturn(cli, broken);
        }
    }

    @Override
    public void putMulti(HashMap<MemCacheKey, String> keyValues) {
        // A null map is ignored. An empty map builds an empty list, and MSET, which needs at least
        // one pair, is skipped.
        if(keyValues != null) {
            Jedis jedis = null;
            boolean broken = false;
            try {
                // The keys and values are interleaved as k1, v1, k2, v2, the argument order MSET
                // expects, so all pairs are written by one atomic command.
                List<String> keyValuesList = new ArrayList<>(keyValues.size() * 2);
                for (Map.Entry<MemCacheKey, String> entry : keyValues.entrySet()) {
                    keyValuesList.add(getKeyWithClusterName(entry.getKey()));
                    keyValuesList.add(entry.getValue());
                }
                jedis = getResource();
                if(keyValuesList.size() > 0) {
                    jedis.mset(keyValuesList.toArray(new String[keyValuesList.size()]));
                }
            } catch (JedisException jce) {
                broken = true;
                LOGGER.log(Level.WARNING, "Redis Cluster Connection error {0}", jce);
            } catch (Exception e) {
                LOGGER.log(Level.WARNING, "Redis Cluster error in putMulti {0}", e);
            } finally {
                safeReturn(jedis, broken);
            }
        }
    }

    @Override
    public Map<String, Object> getMulti(MemCacheKey[] keys) {
        Map<String, Object> map = new HashMap<String, Object>();
        if (keys == null) {
            return map;
        }
        String[] keysArray = new String[keys.length];
        MemCacheKey[] cacheableKeys = new MemCacheKey[keys.length];
        int i = 0;
        // Non-cacheable keys are skipped, and the two arrays are filled in step so that index i in
        // keysArray belongs to cacheableKeys[i]. For keys [a, b, c] with b not cacheable,
        // keysArray becomes [prefix+a, prefix+c] and cacheableKeys becomes [a, c, null].
        for (MemCacheKey memCacheKey : keys) {
            if (memCacheKey.isCacheable()) {
                keysArray[i] = getKeyWithClusterName(memCacheKey);
                cacheableKeys[i] = memCacheKey;
                i++;
            }
        }
        // The array is trimmed to the i keys actually collected, so that MGET gets no null slots.
        keysArray = Arrays.copyOf(keysArray, i);
        Jedis jedis = null;
        boolean broken=false;
        try {
            jedis = getResource();
            List<String> values = jedis.mget(keysArray);
            if (values != null) {
                // MGET answers position by position. Absent keys are left out of the map rather
                // than stored as null, and the map is keyed by the unprefixed getKey.
                for (i = 0; i < keysArray.length; i++) {
                    if (values.get(i) != null) {
                        map.put(cacheableKeys[i].getKey(), values.get(i));
                    }
                }
            }
        }catch(JedisConnectionException e) {
            broken=true;
            LOGGER.log(Level.WARNING, "Redis Cluster Connection error {0}", e);
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Redis Cluster error in putMulti {0}", e);
        } finally {
            safeReturn(jedis,broken);
        }
        return map;
    }

    @Override
    public Map<String, byte[]> getMultiBytes(MemCacheKey[] keys) {
        Map<String, byte[]> map = new HashMap<String, byte[]>();
        if (keys == null) {
            return map;
        }
        byte[][] keysArray = new byte[keys.length][];
        MemCacheKey[] cacheableKeys = new MemCacheKey[keys.length];
        int i = 0;
        // The byte-key counterpart of getMulti, with the same skipping of non-cacheable keys and
        // the same positional pairing of the MGET reply.
        for(MemCacheKey memCacheKey: keys) {
            if(memCacheKey.isCacheable()) {
                keysArray[i] = getBytesKeyWithClusterName(memCacheKey);
                cacheableKeys[i] = memCacheKey;
                i++;
            }
        }
        keysArray = Arrays.copyOf(keysArray, i);
        Jedis jedis = null;
        boolean broken= false;
        try {
            jedis = getResource();
            List<byte[]> values = jedis.mget(keysArray);
            if(values != null) {
                for (i = 0; i < keysArray.length; i++) {
                    if (values.get(i) != null) {
                        map.put(cacheableKeys[i].getKey(), values.get(i));
                    }
                }
            }
        }catch(JedisConnectionException e) {
            broken= true;
            LOGGER.log(Level.WARNING, "Redis Cluster Connection error {0}", e);
        }catch(Exception e) {
            LOGGER.log(Level.WARNING, "Redis Cluster error in putMulti {0}", e);
        } finally {
            safeReturn(jedis,broken);
        }
        return map;
    }

    /**
     * The connection is unwrapped first because the pool only accepts the object it handed out. A
     * broken return makes the pool discard the connection instead of reusing it. Exceptions are
     * swallowed so that this call, run from finally blocks, never replaces the method's own result
     * or exception.
     */
    private void safeReturn(Jedis cli, boolean broken) {
        try {
            cli = pooled(cli);
            if(broken) {
                jedisPool.returnBrokenResource(cli);
            }else {
                jedisPool.returnResource(cli);
            }
        } catch(Exception e) {
            LOGGER.log(Level.WARNING, "Redis Cluster error in returning cli cluster {0} node{1} exception{2}", new Object[] {clusterName,nodeName, e});
        }
    }

    @Override
    public void putInHashMap(MemCacheKey key,String field, byte[] value, int expirySec) throws IAMCacheException {
        Jedis cli = null;
        boolean broken = false;
        try {
            // This borrows straight from the pool, so the instrument wrapper and getResource's
            // null-on-failure are bypassed. A borrow failure arrives as a JedisException and is
            // treated as a broken connection.
            cli = jedisPool.getResource();
            cli.hset(key.getKeyWithPoolPrefix(clusterName).getBytes(),field.getBytes(),value);
            // HSET and EXPIRE are separate commands. The expiry is refreshed only for a positive
            // expirySec, and it always applies to the whole hash, never to the single field.
            if(expirySec > 0) {
                cli.expire(key.getKeyWithPoolPrefix(clusterName), expirySec);
            }
        }catch(JedisException jce) {
            broken = true;
            LOGGER.log(Level.WARNING, "Redis Cluster Connection error {0}", jce);
        }catch(Exception e) {
            LOGGER.log(Level.WARNING, "Redis Cluster error in putting key {0} exception {1}", new Object[] {key,e});
        }finally {
            safeReturn(cli,broken);
        }
    }

    @Override
    public void putInHashMap(MemCacheKey key,String field, String value) throws IAMCacheException {
        Jedis cli = null;
        boolean broken = false;
        try {
            cli = jedisPool.getResource();
            // HSET leaves any existing expiry of the hash unchanged.
            cli.hset(key.getKeyWithPoolPrefix(clusterName),field,value);
        }catch(JedisException jce) {
            broken= true;
            LOGGER.log(Level.WARNING, "Redis Cluster Connection error {0}", jce);
        }catch(Exception e) {
            LOGGER.log(Level.WARNING, "Redis Cluster error in putting key {0} exception {1}", new Object[] {key,e});
        }finally {
            safeReturn(cli,broken);
        }
    }

    @Override
    public void removeFromHashMap(MemCacheKey key, String... field) throws IAMCacheException {
        Jedis cli = null;
        boolean broken = false;
        try {
            cli = jedisPool.getResource();
            cli.hdel(key.getKeyWithPoolPrefix(clusterName),field);
        }catch(JedisException jce) {
            broken= true;
            LOGGER.log(Level.WARNING, "Redis Cluster Connection error {0}", jce);
        }catch(Exception e) {
            LOGGER.log(Level.WARNING, "Redis Cluster error in putting key {0} exception {1}", new Object[] {key,e});
        }finally {
            safeReturn(cli,broken);
        }
    }

    @Override
    public Object getFromHashMap(MemCacheKey key,String field) throws IAMCacheException {
        Jedis cli = null;
        boolean broken = false;
        try {
            // Unlike the earlier read methods, a failure here is rethrown as IAMCacheException.
            // finally still returns the connection before the exception reaches the caller. A
            // missing hash or field gives null.
            cli = jedisPool.getResource();
            return cli.hget(key.getKeyWithPoolPrefix(clusterName),field);
        }catch(JedisException jce) {
            broken= true;
            LOGGER.log(Level.WARNING, "Redis Cluster Connection error {0}", jce);
            throw new IAMCacheException(jce);
        }catch(Exception e) {
            LOGGER.log(Level.WARNING, "Redis Cluster error in putting key {0} exception {1}", new Object[] {key,e});
            throw new IAMCacheException(e);
        }finally {
            safeReturn(cli,broken);
        }
    }

    @Override
    public Iterator<Map.Entry<String, String>> getMultiFromHashMap(MemCacheKey key , int count ,String pattern) throws IAMCacheException {
        Jedis cli = null;
        boolean broken = false;
        try {
            // The connection borrowed here is returned in finally and is not given to the
            // iterator. The iterator is built from this node, the key, count and pattern.
            cli = jedisPool.getResource();
            return new IAMCacheHashIterator(this, key, count, pattern);
        } catch(JedisException jce) {
            broken= true;
            LOGGER.log(Level.WARNING, "Redis Cluster Connection error {0}", jce);
            throw new IAMCacheException(jce);
        }catch(Exception e) {
            LOGGER.log(Level.WARNING, "Redis Cluster error in putting key {0} exception {1}", new Object[] {key,e});
            throw new IAMCacheException(e);
        }finally {
            safeReturn(cli,broken);
        }
    }

    @Override
    public byte[] getBytesFromHashMap(MemCacheKey key,String field) throws IAMCacheException {
        Jedis cli = null;
        boolean broken = false;
        try {
            cli = jedisPool.getResource();
            return cli.hget(key.getKeyWithPoolPrefix(clusterName).getBytes(),field.getBytes());
        }catch(JedisException jce) {
            broken= true;
            LOGGER.log(Level.WARNING, "Redis Cluster Connection error {0}", jce);
            throw new IAMCacheException(jce);
        }catch(Exception e) {
            LOGGER.log(Level.WARNING, "Redis Cluster error in putting key {0} exception {1}", new Object[] {key,e});
            throw new IAMCacheException(e);
        }finally {
            safeReturn(cli,broken);
        }
    }

    /**
     * Public counterpart of safeReturn, for callers that borrowed a connection through
     * getResource. They should pass broken as true after a connection error so that the pool
     * discards the connection.
     */
    public void returnResource(Jedis cli, boolean broken){
        try {
            cli = pooled(cli);
            if(broken){
                jedisPool.returnBrokenResource(cli);
            }
            else{
                jedisPool.returnResource(cli);
            }
        } catch(Exception e) {
            LOGGER.log(Level.WARNING,"Redis Cluster error in returning resource",e);
        }
    }

    @Override
    public Iterator<Map.Entry<String, String>> getHashMap(MemCacheKey key) throws IAMCacheException {
        try{
            // The iterator is created with -1 as count and null as pattern, the same arguments
            // getSet uses for its set iterator.
            return new IAMCacheHashIterator(this, key, -1, null);
        }catch(Exception e) {
            LOGGER.log(Level.WARNING, "Redis Cluster error in putting key {0} exception {1}", new Object[] {key,e});
            throw new IAMCacheException(e);
        }
    }

    @Override
    public long addToSet(MemCacheKey key, String ... values) throws IAMCacheException {
        // Passes -1 so that the set's current expiry is left alone.
        return addToSet(key, -1, values);
    }

    /**
     * An expirySec of -1 leaves the key's expiry untouched. Any other value is sent with EXPIRE
     * after the members are added. The SADD result, the number of newly added members, is
     * returned.
     */
    @Override
    public long addToSet(MemCacheKey key, int expirySec, String ... values) throws IAMCacheException {

        Jedis cli = null;
        boolean broken = false;
        try {
            cli=jedisPool.getResource();
            long added = cli.sadd(key.getKeyWithPoolPrefix(clusterName),values);
            // Only -1 skips EXPIRE. Redis deletes a key given a zero or negative expiry, so an
            // expirySec of 0 removes the set that was just written.
            if(expirySec != -1) {
                cli.expire(key.getKeyWithPoolPrefix(clusterName), expirySec);
            }
            return added;
        }catch(JedisException jce) {
            broken= true;
            LOGGER.log(Level.WARNING, "Redis Cluster Connection error {0}", jce);
            throw new IAMCacheException(jce);
        }catch(Exception e) {
            LOGGER.log(Level.WARNING, "Redis Cluster error in adding to set {0} exception {1}", new Object[] {key,e});
            throw new IAMCacheException(e);
        }finally {
            safeReturn(cli,broken);
        }
    }

    @Override
    public boolean removeFromSet(MemCacheKey key, String ... values) throws IAMCacheException {
        Jedis cli =null;
        boolean broken = false;
        try {
            cli=jedisPool.getResource();
            // SREM counts the members it removed, so the result is true when at least one of the
            // values was present.
            return cli.srem(key.getKeyWithPoolPrefix(clusterName),values) > 0;
        }catch(JedisException jce) {
            broken= true;
            LOGGER.log(Level.WARNING, "Redis Cluster Connection error {0}", jce);
            throw new IAMCacheException(jce);
        }catch(Exception e) {
            LOGGER.log(Level.WARNING, "Redis Cluster error in remove from set {0} exception {1}", new Object[] {key,e});
            throw new IAMCacheException(e);
        }finally {
            safeReturn(cli,broken);
        }
    }

    @Override
    public Iterator<String> getSet(MemCacheKey key) throws IAMCacheException {
        Jedis cli =null;
        boolean broken= false;
        try {
            cli=jedisPool.getResource();
            // As in getMultiFromHashMap, the connection borrowed here is given back in finally,
            // and the iterator receives this node instead.
            return new IAMCacheSetIterator(this, key, -1, null);
        }catch(JedisException jce){
            broken= true;
            LOGGER.log(Level.WARNING, "Redis Cluster Connection error {0}", jce);
            throw new IAMCacheException(jce);
        }catch(Exception e) {
            LOGGER.log(Level.WARNING, "Redis Cluster error in get from set {0} exception {1}", new Object[] {key,e});
            throw new IAMCacheException(e);
        }finally {
            safeReturn(cli,broken);
        }
    }

    @Override
    public boolean isInSet(MemCacheKey key, String value) throws IAMCacheException {
        Jedis cli =null;
        boolean broken = false;
        try {
            cli=jedisPool.getResource();
            return cli.sismember(key.getKeyWithPoolPrefix(clusterName),value);
        }catch(JedisException jce) {
            broken = true;
            LOGGER.log(Level.WARNING, "Redis Cluster Connection error {0}", jce);
            throw new IAMCacheException(jce);
        }catch(Exception e) {
            LOGGER.log(Level.WARNING, "Redis Cluster error in ismember from set {0} exception {1}", new Object[] {key,e});
            throw new IAMCacheException(e);
        }finally {
            safeReturn(cli,broken);
        }
    }

    @Override
    public List<String> getFromSortedSet(MemCacheKey key, long start, long limit, boolean isAsc) {
        // A non-positive limit or a negative start returns null without contacting Redis. ZRANGE
        // indexes are inclusive, so start 10 with limit 5 asks for indexes 10 to 14.
        if (!(limit <= 0 || start < 0)) {
            Jedis cli = null;
            boolean broken = false;
            Set<String> set = null;
            try {
                cli = jedisPool.getResource();
                if (isAsc) {
                    set = cli.zrange(key.getKeyWithPoolPrefix(clusterName), start, start + limit - 1);
                } else {
                    set = cli.zrevrange(key.getKeyWithPoolPrefix(clusterName), start, start + limit - 1);
                }
            } catch (JedisException jce) {
                broken = true;
                LOGGER.log(Level.WARNING, "Redis Cluster Connection error {0}", jce);
            } catch (Exception e) {
                LOGGER.log(Level.WARNING, "Redis Cluster error in ismember from set {0} exception {1}", new Object[]{key, e});
            } finally {
                safeReturn(cli, broken);
            }
            // Copying the set into a list keeps its iteration order. A failure leaves set null and
            // also returns null.
            return set == null ? null : new ArrayList<String>(set);
        } else {
            return null;
        }
    }

    @Override
    public Double getScore(MemCacheKey key, String field) {
        Jedis cli =null;
        boolean broken = false;
        Double score = null;
        try{
            cli=jedisPool.getResource();
            // Null when the member or the key is absent, and also after a failure.
            return score = cli.zscore(key.getKeyWithPoolPrefix(clusterName),field);
        }catch(JedisException jce) {
            broken= true;
            LOGGER.log(Level.WARNING, "Redis Cluster Connection error {0}", jce);
        }catch(Exception e) {
            LOGGER.log(Level.WARNING, "Redis Cluster error in ismember from set {0} exception {1}", new Object[] {key,e});
        }finally {
            safeReturn(cli,broken);
        }
        return score;
    }

    @Override
    public long putIntoSortedSet(MemCacheKey key, Map<String, Double> map) throws IAMCacheException {
        Jedis cli =null;
        boolean broken = false;
        long changedKeys = 0;
        try{
            cli=jedisPool.getResource();
            // ZADD without extra flags counts only newly added members, so members whose score
            // changed are not counted. A failure returns 0.
            changedKeys = cli.zadd(key.getKeyWithPoolPrefix(clusterName), map);
        }catch(JedisException jce){
            broken = true;
            LOGGER.log(Level.WARNING, "Redis Cluster Connection error {0}", jce);
        }catch(Exception e){
            LOGGER.log(Level.WARNING, "Redis Cluster error in ismember from set {0} exception {1}", new Object[] {key,e});
        }finally {
            safeReturn(cli,broken);
        }
        return changedKeys;
    }

    @Override
    public Double incrSortedSet(MemCacheKey key, String field, Double increment) throws IAMCacheException {
        Jedis cli =null;
        boolean broken = false;
        Double score = null;
        try {
            cli = jedisPool.getResource();
            // ZINCRBY creates the member, and the key if needed, starting from score 0.
            // Incrementing an absent member by 2.5 therefore returns 2.5.
            return score = cli.zincrby(key.getKeyWithPoolPrefix(clusterName), increment, field);
        } catch (JedisException jce) {
            broken = true;
            LOGGER.log(Level.WARNING, "Redis Cluster Connection error {0}", jce);
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Redis Cluster error in ismember from set {0} exception {1}", new Object[]{key, e});
        } finally {
            safeReturn(cli, broken);
        }
        return score;
    }

    @Override
    public boolean exists(MemCacheKey key) throws IAMCacheException  {
        Jedis cli = null;
        boolean broken= false;
        // Starts as true, so a failed call reports the key as present.
        boolean isExists = true;
        try {
            cli = getResource();
            isExists = cli.exists(getBytesKeyWithClusterName(key));
        } catch(JedisConnectionException jce) {
            LOGGER.log(Level.WARNING, "Redis Cluster Connection error {0}", jce);
            broken= true;
        }catch(Exception e) {
            LOGGER.log(Level.WARNING, "Redis Cluster error in getting key {0} exception {1}", new Object[] {key,e});
        } finally {
            safeReturn(cli, broken);
        }
        return isExists;
    }

    @Override
    public long getCountinSortedSet(MemCacheKey key) throws IAMCacheException {
        Jedis cli = null;
        boolean broken= false;
        // The count starts at -1, which is returned when the call fails.
        Long count = -1L;
        try {
           cli = getResource();
           count = cli.zcard(getBytesKeyWithClusterName(key));
           // ZCARD answers 0 for an absent key as well, so EXISTS is checked on a second borrowed
           // connection. An absent key gives -1, and an existing key with 0 members gives 0.
           if(count == 0) {
              if(!exists(key)) {
                return -1L;
              }
           }
        }catch(JedisConnectionException jce){
            LOGGER.log(Level.WARNING, "Redis Cluster Connection error {0}", jce);
            broken= true;
        }catch(Exception e){
            LOGGER.log(Level.WARNING, "Redis Cluster error in getting key {0} exception {1}", new Object[] {key,e});
        }finally {
            safeReturn(cli, broken);
        }
        return count;
    }

    @Override
    public long increment(MemCacheKey key) throws IAMCacheException {
        Jedis cli =null;
        long incr = -1;
        boolean broken = false;
        try{
            cli=getResource();
            // INCR creates a missing key at 0 before adding 1, so the first call returns 1. A
            // failure returns -1.
            incr = cli.incr(getBytesKeyWithClusterName(key));
        }catch(JedisException jce){
            broken= true;
            LOGGER.log(Level.WARNING, "Redis Cluster Connection error {0}", jce);
        }catch(Exception e){
            LOGGER.log(Level.WARNING, "Redis Cluster error in ismember from set {0} exception {1}", new Object[] {key,e});
        }finally {
            safeReturn(cli,broken);
        }
        return incr;
    }

    @Override
    public long decrement(MemCacheKey key) throws IAMCacheException {
        Jedis cli =null;
        long incr = -1;
        boolean broken = false;
        try{
            cli=getResource();
            // DECR likewise starts a missing key at 0, so the first call returns -1.
            incr = cli.decr(getBytesKeyWithClusterName(key));
        }catch(JedisException jce) {
            broken= true;
            LOGGER.log(Level.WARNING, "Redis Cluster Connection error {0}", jce);
        }catch(Exception e){
            LOGGER.log(Level.WARNING, "Redis Cluster error in decrement for {0} exception {1}", new Object[] {key,e});
        }finally {
            safeReturn(cli,broken);
        }
        return incr;
    }

	@Override
	public void putHashMap(MemCacheKey key, HashMap<String, String> hash) throws IAMCacheException {
		Jedis cli =null;
        boolean broken = false;
        try{
            cli=getResource();
            // HMSET writes only the given fields. Other fields and the hash's expiry stay as they
            // are.
            cli.hmset(getKeyWithClusterName(key), hash);
        }catch(JedisException jce) {
            broken= true;
            LOGGER.log(Level.WARNING, "Redis Cluster Connection error {0}", jce);
        }catch(Exception e){
            LOGGER.log(Level.WARNING, "Redis Cluster error in hmset for {0} exception {1}", new Object[] {key,e});
        }finally {
            safeReturn(cli,broken);
        }
		
	}

    /**
     * One command (or a few) on a borrowed connection. A connection failure marks the connection
     * broken and, for a write, hands the key to retry; any failure is logged and gives failed.
     */
    private interface Command<R> {
        R run(Jedis cli, String key) throws Exception;
    }

    /**
     * Shared template for the later operations. It borrows a connection, runs the command with the
     * prefixed key and always returns the connection. Only a JedisConnectionException marks it
     * broken, and the retry hook runs only when isWrite is set. Any exception makes the method
     * return failed.
     */
    private <R> R call(String operation, MemCacheKey key, boolean isWrite, R failed, Command<R> command) {
        Jedis cli = null;
        boolean broken = false;
        try {
            cli = getResource();
            return command.run(cli, getKeyWithClusterName(key));
        } catch(JedisConnectionException jce) {
            broken = true;
            LOGGER.log(Level.WARNING, "Redis Cluster Connection error {0}", jce);
            if(isWrite) {
                retry(key);
            }
        } catch(Exception e) {
            LOGGER.log(Level.WARNING, "Redis Cluster error in " + operation + " key {0} exception {1}", new Object[] {key, e});
        } finally {
            safeReturn(cli, broken);
        }
        return failed;
    }

    private static void expire(Jedis cli, String key, int expirySec) {
        // Zero or negative values send no EXPIRE, so callers use -1 to mean leave the expiry as it
        // is. addToSet, by contrast, sends everything except -1.
        if(expirySec > 0) {
            cli.expire(key, expirySec);
        }
    }

    /**
     * Writes the value keeping the key's remaining time to live when keepTTL is set.
     */
    @Override
    public void put(MemCacheKey key, String value, boolean keepTTL) throws IAMCacheException {
        call("put", key, true, null, (cli, k) -> {
            // PTTL gives milliseconds left, -1 without expiry or -2 when the key is absent, and
            // only a positive value is reapplied after SET clears it. A key with 4000 ms left gets
            // PEXPIRE 4000 again. The three commands are separate, so the restored time ignores
            // the short gap between them.
            long ttl = keepTTL ? cli.pttl(k) : -1;
            cli.set(k, value);
            if(ttl > 0) {
                cli.pexpire(k, ttl);
            }
            return null;
        });
    }

    @Override
    public int put(MemCacheKey key, byte[] value, int expirySec) throws IAMCacheException {
        // SETEX is used for a positive expirySec and a plain SET otherwise. The "OK" reply maps to
        // 1, and anything else, including a failure, maps to 0.
        return call("put", key, true, 0, (cli, k) -> "OK".equals(expirySec > 0 ? cli.setex(k.getBytes(), expirySec, value) : cli.set(k.getBytes(), value)) ? 1 : 0);
    }

    @Override
    public void putMultiBytes(HashMap<MemCacheKey, byte[]> values) {
        if(values == null || values.isEmpty()) {
            return;
        }
        // The first key is used only so that call has a key to log. The lambda ignores the
        // prefixed key and prefixes every entry itself. isWrite is false, so no retry runs.
        MemCacheKey first = values.keySet().iterator().next();
        call("putMultiBytes", first, false, null, (cli, k) -> {
            List<byte[]> keyValues = new ArrayList<>(values.size() * 2);
            for(Map.Entry<MemCacheKey, byte[]> entry : values.entrySet()) {
                keyValues.add(getBytesKeyWithClusterName(entry.getKey()));
                keyValues.add(entry.getValue());
            }
            return cli.mset(keyValues.toArray(new byte[keyValues.size()][]));
        });
    }

    @Override
    public Map<String, String> getMultiFromHashMap(MemCacheKey key, String... fields) throws IAMCacheException {
        return call("getMultiFromHashMap", key, false, null, (cli, k) -> {
            Map<String, String> map = new HashMap<>();
            // HMGET answers in the order of fields. Null slots, meaning a missing field or hash,
            // are left out of the map.
            List<String> values = cli.hmget(k, fields);
            for(int i = 0; i < fields.length; i++) {
                if(values.get(i) != null) {
                    map.put(fields[i], values.get(i));
                }
            }
            return map;
        });
    }

    @Override
    public Map<String, String> getMap(MemCacheKey key) throws IAMCacheException {
        // HGETALL gives an empty map for an absent key, and null is returned only on failure.
        return call("getMap", key, false, null, (cli, k) -> cli.hgetAll(k));
    }

    @Override
    public Map<String, Map<String, String>> getMap(MemCacheKey[] keys) throws IAMCacheException {
        Map<String, Map<String, String>> maps = new HashMap<>();
        if(keys == null || keys.length == 0) {
            return maps;
        }
        // The first key only names the call for logging. The failed value is the same maps object
        // the lambda fills, so the caller always gets a map back.
        return call("getMap", keys[0], false, maps, (cli, k) -> {
            // The pipeline queues every HGETALL and sends them in one round trip. Each Response
            // can only be read after sync, which is why the result loop comes after it.
            Pipeline pipeline = cli.pipelined();
            List<Response<Map<String, String>>> responses = new ArrayList<>(keys.length);
            for(MemCacheKey key : keys) {
                responses.add(pipeline.hgetAll(getKeyWithClusterName(key)));
            }
            pipeline.sync();
            for(int i = 0; i < keys.length; i++) {
                Map<String, String> map = responses.get(i).get();
                // Absent keys come back as empty maps and are left out. The result is keyed by the
                // unprefixed getKey.
                if(map != null && !map.isEmpty()) {
                    maps.put(keys[i].getKey(), map);
                }
            }
            return maps;
        });
    }

    @Override
    public Map<String, byte[]> getBytesMap(MemCacheKey key) throws IAMCacheException {
        return call("getBytesMap", key, false, null, (cli, k) -> {
            Map<String, byte[]> map = new HashMap<>();
            // Byte arrays compare by identity when used as map keys, so field names are decoded to
            // Strings with the default charset to make the result map usable.
            for(Map.Entry<byte[], byte[]> entry : cli.hgetAll(k.getBytes()).entrySet()) {
                map.put(new String(entry.getKey()), entry.getValue());
            }
            return map;
        });
    }

    @Override
    public Map<String, byte[]> getMultiBytesFromMap(MemCacheKey key, String... fields) throws IAMCacheException {
        return call("getMultiBytesFromMap", key, false, null, (cli, k) -> {
            // Field names are encoded with the default charset, and the answers are matched back
            // to the original String names by position.
            byte[][] byteFields = new byte[fields.length][];
            for(int i = 0; i < fields.length; i++) {
                byteFields[i] = fields[i].getBytes();
            }
            List<byte[]> values = cli.hmget(k.getBytes(), byteFields);
            Map<String, byte[]> map = new HashMap<>();
            for(int i = 0; i < fields.length; i++) {
                if(values.get(i) != null) {
                    map.put(fields[i], values.get(i));
                }
            }
            return map;
        });
    }

    @Override
    public void putInHashMap(MemCacheKey key, String field, String value, int expirySec) throws IAMCacheException {
        call("putInHashMap", key, true, null, (cli, k) -> {
            // The hash expiry is refreshed only for a positive expirySec.
            cli.hset(k, field, value);
            expire(cli, k, expirySec);
            return null;
        });
    }

    @Override
    public void putHashBytes(MemCacheKey key, HashMap<String, byte[]> values, int expirySec) throws IAMCacheException {
        call("putHashBytes", key, true, null, (cli, k) -> {
            // The field names are turned into bytes for the binary HMSET, while the values are
            // stored unchanged.
            Map<byte[], byte[]> hash = new HashMap<>();
            for(Map.Entry<String, byte[]> entry : values.entrySet()) {
                hash.put(entry.getKey().getBytes(), entry.getValue());
            }
            cli.hmset(k.getBytes(), hash);
            expire(cli, k, expirySec);
            return null;
        });
    }

    @Override
    public long getMapSize(MemCacheKey key) throws IAMCacheException {
        // HLEN answers 0 for an absent hash, and -1 is returned only on failure.
        return call("getMapSize", key, false, -1L, (cli, k) -> cli.hlen(k));
    }

    @Override
    public Set<String> fetchAndRemoveFromSet(MemCacheKey key, int count) throws IAMCacheException {
        // SPOP with a count removes and returns up to count random members. A missing set gives an
        // empty result.
        return call("fetchAndRemoveFromSet", key, false, null, (cli, k) -> cli.spop(k, count));
    }

    @Override
    public long getCountInSet(MemCacheKey key) throws IAMCacheException {
        // SCARD answers 0 for an absent set, and -1 means the call failed.
        return call("getCountInSet", key, false, -1L, (cli, k) -> cli.scard(k));
    }

    /**
     * Like getFromSortedSet: limit entries from start, lowest score first when isAsc.
     */
    @Override
    public List<Tuple> getSortedSetWithScore(MemCacheKey key, long start, long limit, boolean isAsc) {
        if(limit <= 0 || start < 0) {
            return null;
        }
        // For example, start 0 with limit 3 requests indexes 0 to 2, ascending or descending by
        // score depending on isAsc.
        return call("getSortedSetWithScore", key, false, null, (cli, k) -> new ArrayList<Tuple>(isAsc ? cli.zrangeWithScores(k, start, start + limit - 1) : cli.zrevrangeWithScores(k, start, start + limit - 1)));
    }

    @Override
    public void putIntoSortedSet(MemCacheKey key, String value, Double score) throws IAMCacheException {
        // Marked as a write, so a connection failure runs the retry hook.
        call("putIntoSortedSet", key, true, null, (cli, k) -> cli.zadd(k, score, value));
    }

    @Override
    public long increment(MemCacheKey key, int incrementCount) throws IAMCacheException {
        // INCRBY starts a missing key at 0. Incrementing an absent key by 5 returns 5, and a
        // failure returns -1.
        return call("increment", key, true, -1L, (cli, k) -> cli.incrBy(k, incrementCount));
    }

    @Override
    public void putHashMap(MemCacheKey key, HashMap<String, String> values, int expirySec) throws IAMCacheException {
        call("putHashMap", key, true, null, (cli, k) -> {
            // The expiry is refreshed after the write, and only for a positive expirySec.
            cli.hmset(k, values);
            expire(cli, k, expirySec);
            return null;
        });
    }

    @Override
    public void addToList(MemCacheKey key, int expirySec, List<String> values) throws IAMCacheException {
        call("addToList", key, true, null, (cli, k) -> {
            // Appends the values to the tail in list order, then refreshes the expiry if expirySec
            // is positive.
            cli.rpush(k, values.toArray(new String[values.size()]));
            expire(cli, k, expirySec);
            return null;
        });
    }

    /**
     * The queue is first in, first out: values go to the tail, removeFromQueue takes the head.
     */
    @Override
    public void addValuesToQueue(MemCacheKey key, String... values) throws IAMCacheException {
        call("addValuesToQueue", key, true, null, (cli, k) -> cli.rpush(k, values));
    }

    @Override
    public String removeFromQueue(MemCacheKey key) throws IAMCacheException {
        // LPOP returns null when the queue is empty or absent. It is marked as a write because it
        // removes the element.
        return call("removeFromQueue", key, true, null, (cli, k) -> cli.lpop(k));
    }

    @Override
    public List<String> getList(MemCacheKey key) throws IAMCacheException {
        // 0 to -1 covers the whole list.
        return getList(key, 0, -1);
    }

    /**
     * from and to are list indexes, both included; -1 is the last element.
     */
    @Override
    public List<String> getList(MemCacheKey key, int from, int to) throws IAMCacheException {
        // LRANGE includes both ends, so from 0 to 9 returns the first ten elements. Indexes past
        // the end are cut off rather than causing an error.
        return call("getList", key, false, null, (cli, k) -> cli.lrange(k, from, to));
    }

    @Override
    public List<byte[]> getBytesList(MemCacheKey key, int from, int to) throws IAMCacheException {
        return call("getBytesList", key, false, null, (cli, k) -> cli.lrange(k.getBytes(), from, to));
    }

    /**
     * The rank of each member, lowest score first; members not in the set are left out.
     */
    @Override
    public Map<String, Long> getMultiWithRankFromSortedSet(MemCacheKey key, List<String> members) throws IAMCacheException {
        return call("getMultiWithRankFromSortedSet", key, false, null, (cli, k) -> {
            // The ZRANK calls go out in one pipelined round trip. Ranks start at 0, and each
            // Response is read only after sync.
            Pipeline pipeline = cli.pipelined();
            List<Response<Long>> ranks = new ArrayList<>(members.size());
            for(String member : members) {
                ranks.add(pipeline.zrank(k, member));
            }
            pipeline.sync();
            Map<String, Long> map = new HashMap<>();
            for(int i = 0; i < members.size(); i++) {
                if(ranks.get(i).get() != null) {
                    map.put(members.get(i), ranks.get(i).get());
                }
            }
            return map;
        });
    }

    @Override
    public void setList(MemCacheKey key, List<String> values) throws IAMCacheException {
        // With -1 the new list gets no expiry, because DEL removed the old one and expire skips
        // non-positive values.
        setList(key, -1, values);
    }

    /**
     * Replaces the whole list.
     */
    @Override
    public void setList(MemCacheKey key, int expirySec, List<String> values) throws IAMCacheException {
        call("setList", key, true, null, (cli, k) -> {
            // DEL runs first so that old elements and the old expiry both go. An empty values list
            // leaves the key absent. The commands are sent separately, so a reader in between can
            // see the list missing.
            cli.del(k);
            if(!values.isEmpty()) {
                cli.rpush(k, values.toArray(new String[values.size()]));
            }
            expire(cli, k, expirySec);
            return null;
        });
    }

    @Override
    public void addToBytesList(MemCacheKey key, int expirySec, List<byte[]> values) throws IAMCacheException {
        call("addToBytesList", key, true, null, (cli, k) -> {
            // The binary counterpart of addToList: the values are appended to the tail in order.
            cli.rpush(k.getBytes(), values.toArray(new byte[values.size()][]));
            expire(cli, k, expirySec);
            return null;
        });
    }

    @Override
    public Long zcount(MemCacheKey key, String minVal, String maxVal) throws IAMCacheException {
        // The bounds are strings, so the Redis range syntax such as "-inf", "+inf" or "(5" for
        // exclusive bounds can be passed straight through.
        return call("zcount", key, false, null, (cli, k) -> cli.zcount(k, minVal, maxVal));
    }

    /**
     * Adds the member with its expiry time (epoch millis) as score, drops the members whose
     * expiry has passed, and lets the whole set expire after expirySec seconds.
     */
    @Override
    public void putIntoSortedSetWithExpiry(MemCacheKey key, String member, Double expiry, long expirySec) throws IAMCacheException {
        call("putIntoSortedSetWithExpiry", key, true, null, (cli, k) -> {
            cli.zadd(k, expiry, member);
            // Members scored at or below this JVM's current time are removed, including the one
            // just added if its expiry is already past. A member with expiry now + 60000 is kept,
            // and one with now - 1 is dropped.
            cli.zremrangeByScore(k, 0, System.currentTimeMillis());
            // expirySec is narrowed to int and applies to the whole set, refreshed on every call.
            // A non-positive value leaves the set's expiry unchanged.
            expire(cli, k, (int) expirySec);
            return null;
        });
    }

    /**
     * A plain Redis node keeps no failed writes; IAMCacheFailoverNode does.
     */
    @Override
    public void retry(MemCacheKey key) {
    }

    /**
     * Also does nothing on a plain node; nothing is queued for a later retry.
     */
    @Override
    public void retry(MemCacheConstants.Operation operation, Object object) {
    }

    /**
     * A plain Redis node has no hypermem copy to sync; IAMHypermemNode has.
     */
    @Override
    public void syncHyperMem(String... authString) {
    }

    @Override
    public long expire(MemCacheKey key, long ttl) throws IAMCacheException {
        // ttl is in seconds and narrowed to int. EXPIRE answers 1 when the timeout was set and 0
        // when the key is absent, and 0 is also returned on failure.
        return call("expire", key, true, 0L, (cli, k) -> cli.expire(k, (int) ttl));
    }

    /**
     * The remaining time to live in seconds (-1 with no expiry, -2 when absent).
     */
    @Override
    public long getKeyExpiry(MemCacheKey key) throws IAMCacheException {
        // A failure returns -2, the same value as an absent key.
        return call("getKeyExpiry", key, false, -2L, (cli, k) -> cli.ttl(k));
    }

    /**
     * Adds 1 to the hash field and lets the hash expire after ttl seconds.
     */
    @Override
    public long incrementHashFieldSetExpiry(MemCacheKey key, String field, long ttl) throws IAMCacheException {
        return call("incrementHashFieldSetExpiry", key, true, -1L, (cli, k) -> {
            // HINCRBY starts a missing field at 0, so the first call returns 1. Because EXPIRE
            // runs on every call, the hash lives ttl seconds after the latest increment. A ttl of
            // 0 or less leaves the expiry unchanged.
            long value = cli.hincrBy(k, field, 1);
            expire(cli, k, (int) ttl);
            return value;
        });
    }

    /**
     * Sets the new value and returns the old one (GETSET).
     */
    @Override
    public String getSet(MemCacheKey key, String value) throws IAMCacheException {
        // GETSET returns null when the key was absent. As with SET, it drops any expiry the key
        // had.
        return call("getSet", key, true, null, (cli, k) -> cli.getSet(k, value));
    }

    @Override
    public void destroy() {
        // Closes only the pool currently installed. Pools replaced earlier through replacePool are
        // the caller's to destroy.
        jedisPool.destroy();
    }
}
