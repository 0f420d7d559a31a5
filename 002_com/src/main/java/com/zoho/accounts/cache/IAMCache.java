/*
 * Declares the operations a cache client keyed by MemCacheKey offers: plain string and byte
 * values, hash maps, sets, sorted sets, counters, a queue and lists, plus expiry control. It also
 * carries configuration (pool name, cache type, server properties), a stats call and destroy for
 * teardown. The one import from Jedis, Tuple, appears in the sorted-set-with-score return type, so
 * any implementation and caller depend on that library.
 */
package com.zoho.accounts.cache;

import redis.clients.jedis.Tuple;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public interface IAMCache
{

    //Key Value Operations
    public void put(MemCacheKey key, String value) throws IAMCacheException;

    /**
     * The parameter type is HashMap, not Map, so callers holding another Map implementation must
     * copy it into a HashMap first.
     */
    public void putMulti(HashMap<MemCacheKey,String> keyValueMap) throws IAMCacheException;

    /**
     * This is the only put overload that returns a value (an int), and its expiry is a long, while
     * the byte and hash-map puts take an int expiry.
     */
    public int put(MemCacheKey key, String value, long expiry, boolean add) throws IAMCacheException;
    
    public void put(MemCacheKey key, String value, boolean add) throws IAMCacheException;

    public Object get(MemCacheKey key) throws IAMCacheException;

    /**
     * Results come back keyed by String rather than MemCacheKey, and values are Object, so callers
     * must know the string form of each key and cast what they read.
     */
    public Map<String,Object> getMulti(MemCacheKey[] keys) throws IAMCacheException;
    
    /**
     * Returns one inner field-to-value map for each requested key, keyed by String like getMulti.
     */
    public Map<String,Map<String, String>> getMultiMap(MemCacheKey[] keys) throws IAMCacheException;
    
    public byte[] getBytes(MemCacheKey key) throws IAMCacheException;

    // HashMap Operations
    public void putInHashMap(MemCacheKey key, String field, String value) throws IAMCacheException;

    public void putInHashMap(MemCacheKey key,String field,byte[] value , int expiry) throws IAMCacheException;

    public void putInHashMap(MemCacheKey key, String field, String value, int expiry) throws IAMCacheException;

    public Object getFromHashMap(MemCacheKey key, String field) throws IAMCacheException;

    public Map<String,String> getMap(MemCacheKey key) throws IAMCacheException;

    public Map<String,String> getMultiFromMap(MemCacheKey key, String... fields) throws IAMCacheException;

    /**
     * Unlike getHashMap, this takes a start position and a pattern; both overloads return an
     * iterator over entries, not a map.
     */
    public Iterator<Map.Entry<String, String>> getMultiFromHashMap(MemCacheKey key, int start, String pattern)throws IAMCacheException ;

    public Iterator<Map.Entry<String, String>> getHashMap(MemCacheKey key) throws IAMCacheException;

    public void putHashMap(MemCacheKey key, HashMap<String, String> values) throws IAMCacheException;

    public void putHashMap(MemCacheKey key, HashMap<String, String> values, int expiry) throws IAMCacheException;

    public Map<String,byte[]> getBytesMap(MemCacheKey key) throws IAMCacheException;

    public byte[] getBytesFromHashMap(MemCacheKey key,String field) throws IAMCacheException;

    public void removeFromHashMap(MemCacheKey key, String... fields) throws IAMCacheException;

    public Map<String,byte[]> getMultiBytesFromMap(MemCacheKey key,String... field) throws IAMCacheException;

    public long getMapSize(MemCacheKey key) throws IAMCacheException;

     // Set Operations
    public long addToSet(MemCacheKey key,String... value) throws IAMCacheException;

    /**
     * The expiry comes before the values because a varargs parameter must be last.
     */
    public long addToSet(MemCacheKey key,int expiry,String... value) throws IAMCacheException;

    public Set<String> fetchAndRemoveFromSet(MemCacheKey key,int count) throws IAMCacheException;

    public long getCountInSet(MemCacheKey key) throws IAMCacheException;

    public boolean removeFromSet(MemCacheKey key, String... value) throws IAMCacheException;

    public Iterator<String> getSet(MemCacheKey key) throws IAMCacheException;

    /**
     * Unlike the overload above, this pattern form returns a single String, not an iterator.
     */
    public String getSet(MemCacheKey key, String pattern) throws IAMCacheException;

    public boolean isInSet(MemCacheKey key, String value) throws IAMCacheException;

    public boolean remove(MemCacheKey key) throws IAMCacheException;

    /**
     * The single-key remove returns a boolean while this list form returns nothing, so per-key
     * outcomes are not reported.
     */
    public void remove(List<MemCacheKey> keys) throws IAMCacheException;

    //Sorted Set Operations
    public List<String> getFromSortedSet(MemCacheKey key,long min,long max,boolean ascending);

    /**
     * Each returned Jedis Tuple pairs a member with its score; this method and the two around it
     * declare no IAMCacheException, so callers are not made to handle one.
     */
    public List<Tuple> getSortedSetWithScore(MemCacheKey key,long min,long max,boolean ascending);

    /**
     * The score is a boxed Double, matching the Double scores taken by putIntoSortedSet.
     */
    public Double getScore(MemCacheKey key,String mem);

    public long getCountinSortedSet(MemCacheKey key) throws IAMCacheException;

    /**
     * Bounds are passed as Strings here, whereas getFromSortedSet takes long bounds.
     */
    public Long getZCount(MemCacheKey key, String min, String max) throws IAMCacheException;

    public long putIntoSortedSet(MemCacheKey key, Map<String, Double> map) throws IAMCacheException;

    public void putIntoSortedSet(MemCacheKey key, String value, Double score) throws IAMCacheException;

    public void putIntoSortedSetWithExpiry(MemCacheKey key, String value, Double score, long expSecs) throws IAMCacheException;

    public Double incrSortedSet(MemCacheKey key, String value, Double incr) throws IAMCacheException;

    /**
     * This overload looks up the listed members and returns Long values per member, while getScore
     * returns a Double.
     */
    public Map<String,Long> getFromSortedSet(MemCacheKey key, List<String> memKeys) throws IAMCacheException;

    public boolean exists(MemCacheKey key) throws IAMCacheException;

    public long increment(MemCacheKey key) throws IAMCacheException;

    public long increment(MemCacheKey key, int count) throws IAMCacheException;

    /**
     * The count is a long here but an int in increment.
     */
    public long incrementHashFieldSetExpiry(MemCacheKey key, String field, long count) throws IAMCacheException;

    public long decrement(MemCacheKey key) throws IAMCacheException;

    // Queue Operations
    public void addValuesToQueue(MemCacheKey key, String... values) throws IAMCacheException;

    public String removeFromQueue(MemCacheKey key) throws IAMCacheException;


    // List Operations
    public void addToList(MemCacheKey key, int expirysecs, List<String> values) throws IAMCacheException;

    public void setList(MemCacheKey key, List<String> values) throws IAMCacheException;

    public void setList(MemCacheKey key, int expirysecs, List<String> values) throws IAMCacheException;

    public void addToBytesList(MemCacheKey key, int expirysecs, List<byte[]> value) throws IAMCacheException;

    public List<String> getList(MemCacheKey key) throws IAMCacheException;

    /**
     * The range bounds are ints, as in the String form of getList below.
     */
    public List<byte[]> getBytesList(MemCacheKey key, int min, int max) throws IAMCacheException;

    public List<String> getList(MemCacheKey key, int min, int max) throws IAMCacheException;

    // Bytes Operations
    public void put(MemCacheKey key, byte[] value) throws IAMCacheException;
    
    public void put(MemCacheKey key, byte[] value, int expiry) throws IAMCacheException;

    public void putMultiBytes(HashMap<MemCacheKey,byte[]> values) throws IAMCacheException;

    public Map<String, byte[]> getMultiBytes(MemCacheKey[] keys) throws IAMCacheException;

    /**
     * Same shape as putHashMap but with byte[] values and a required int expiry.
     */
    public void putHashBytes(MemCacheKey key, HashMap<String, byte[]> values, int expiry) throws IAMCacheException;

    public Map<String, byte[]> getHashBytes(MemCacheKey key) throws IAMCacheException;

    // Getters and Setters
    public String getPoolName();

    public void setPoolName(String poolName);

    public IAMCacheFactory.CacheType getCacheType();

    public void setCacheType(IAMCacheFactory.CacheType cacheType);

    public Properties getServerProperties();

    public void setServerProperties(Properties serverProperties);

    /**
     * Returns a raw Map, so entry types are not checked at compile time.
     */
    public Map getStats() throws IAMCacheException;

    public void destroy();

    /**
     * Object already supplies toString, so this declaration does not force implementations to
     * define one.
     */
    @Override
    public String toString();
    
    public long expire(MemCacheKey key,long expiryPeriod) throws IAMCacheException;
    
    /**
     * Returns the expiry as a long, the same type expire takes for its period.
     */
    public long getKeyExpiry(MemCacheKey key) throws IAMCacheException;
}
