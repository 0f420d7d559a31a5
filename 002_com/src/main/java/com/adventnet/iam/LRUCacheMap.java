package com.adventnet.iam;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A LinkedHashMap that drops its eldest entry once it holds more than cacheSize entries.
 */
public class LRUCacheMap<K, V> extends LinkedHashMap<K, V> {

	private static final long serialVersionUID = -7567191226678954416L;
	static final Logger LOGGER=Logger.getLogger(LRUCacheMap.class.getName());

	
	private int cacheSize = 250;
	private boolean clearWhenSizeExceeds = false;
	
	public LRUCacheMap() {
		// The no-argument form keeps access order, so reads refresh an entry, and it holds 250
		// entries.
		super(250, 0.75f, true);
	}
	
	public LRUCacheMap(int initalEntries, int cacheSize) {
		super(initalEntries, 0.75f, true);
		this.cacheSize = cacheSize;
	}
	
	public LRUCacheMap(int initalEntries, int cacheSize, float loadFactor) {
		super(initalEntries, loadFactor, true);
		this.cacheSize = cacheSize;
	}
	
	public LRUCacheMap(int initalEntries, int cacheSize , float loadFactor , boolean accessOrder) {
		super(initalEntries, loadFactor, accessOrder);
		this.cacheSize = cacheSize;
	}
	
	public LRUCacheMap(int initalEntries, int cacheSize , float loadFactor , boolean accessOrder, boolean clearWhenSizeExceeds) {
		this(initalEntries, cacheSize, loadFactor, accessOrder);
		this.clearWhenSizeExceeds = clearWhenSizeExceeds;
	}
	
	@Override
	public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
		if (clearWhenSizeExceeds && (cacheSize+2) < this.size()) {
			LOGGER.log(Level.INFO,"LRUCacheMap size has been exceeded. Hence clearing the map");
			this.clear();
		}
		// Runs after every insertion. With cacheSize 1000, the 1001st put removes the eldest
		// entry. After clear(), size() is 0, so nothing more is removed.
		return size() > cacheSize;
	}
}
