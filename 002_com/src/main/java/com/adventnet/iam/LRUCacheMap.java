package com.adventnet.iam;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A bounded local cache: an entry not read for the idle time is dropped, and once more than
 * maxSize entries are held, the evictionBatchSize least recently used ones are dropped at once.
 */
public class LRUCacheMap<K, V> {

	static final Logger LOGGER=Logger.getLogger(LRUCacheMap.class.getName());

	private final int maxSize;
	private final int evictionBatchSize;
	private final long idleTimeInMillis;
	private final LinkedHashMap<K, Entry<V>> map = new LinkedHashMap<K, Entry<V>>(16, 0.75f, true);

	private static final class Entry<V> {
		private final V value;
		private final long createdTime = System.currentTimeMillis();
		private long lastAccessTime = createdTime;

		private Entry(V value) {
			this.value = value;
		}
	}

	public LRUCacheMap(int maxSize, int evictionBatchSize, long idleTime, TimeUnit idleTimeUnit) {
		this.maxSize = maxSize;
		this.evictionBatchSize = Math.max(1, evictionBatchSize);
		this.idleTimeInMillis = idleTimeUnit.toMillis(idleTime);
	}

	public synchronized V get(K key) {
		Entry<V> entry = map.get(key);
		if (entry == null) {
			return null;
		}
		long now = System.currentTimeMillis();
		if (now - entry.lastAccessTime > idleTimeInMillis) {
			map.remove(key);
			return null;
		}
		entry.lastAccessTime = now;
		return entry.value;
	}

	public synchronized boolean containsKey(K key) {
		return get(key) != null || map.containsKey(key);
	}

	public synchronized V put(K key, V value) {
		Entry<V> old = map.put(key, new Entry<V>(value));
		if (map.size() > maxSize) {
			LOGGER.log(Level.FINE, "LRUCacheMap size exceeded {0}, evicting {1} entries", new Object[] {maxSize, evictionBatchSize});
			Iterator<K> eldest = map.keySet().iterator();
			for (int i = 0; i < evictionBatchSize && eldest.hasNext(); i++) {
				eldest.next();
				eldest.remove();
			}
		}
		return old == null ? null : old.value;
	}

	public synchronized V remove(K key) {
		Entry<V> old = map.remove(key);
		return old == null ? null : old.value;
	}

	public synchronized void clear() {
		map.clear();
	}

	public synchronized int size() {
		return map.size();
	}

	/** A copy of the keys, so callers may change the cache while walking them. */
	public synchronized Set<K> keySet() {
		return new java.util.LinkedHashSet<K>(new ArrayList<K>(map.keySet()));
	}

	/** When the entry was put, or -1 when there is none. */
	protected synchronized long getCreatedTime(K key) {
		Entry<V> entry = map.get(key);
		return entry == null ? -1L : entry.createdTime;
	}
}
