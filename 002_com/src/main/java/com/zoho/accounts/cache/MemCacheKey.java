/*
 * Wraps a lowercased cache key together with an optional suffix constant, which decides how the
 * key is cached and logged, and a mutable shard name. Every behaviour query defers to the suffix
 * when there is one and falls back to the fixed defaults otherwise. A key without a suffix is
 * cacheable and null-cacheable, has all logging off, does not expire, is not morphed and has no
 * separator.
 */
package com.zoho.accounts.cache;

import com.adventnet.iam.IAMEmail;

public class MemCacheKey {
	
	private final String key;
	private final MemCacheConstants.MemCacheSuffixConstants suffix;
	/**
	 * The shard of the cluster that holds this key; null means the cluster's default shard.
	 */
	private String shardName = null;
	
	/**
	 * Defaults returned by the queries below when suffix is null.
	 */
	private static final boolean DEFAULT_CACHABLE = Boolean.TRUE;
	private static final boolean DEFAULT_NULL_CACHEABLE = Boolean.TRUE;
	private static final boolean DEFAULT_IS_CACHEKEY_LOG_ENABLED = Boolean.FALSE;
	private static final boolean DEFAULT_IS_DELETE_CACHEKEY_LOG_ENABLED = Boolean.FALSE;
	private static final boolean DEFAULT_IS_NULL_CACHEKEY_LOG_ENABLED = Boolean.FALSE;
	private static final boolean DEFAULT_IS_DATA_CACHEKEY_LOG_ENABLED = Boolean.FALSE;
	private static final boolean DEFAULT_IS_EXPIRE_CACHEKEY = Boolean.FALSE;
	private static final boolean DEFAULT_IS_KEY_MORPHING_NEEDED = Boolean.FALSE;

	private static final String DEFAULT_SEPARATOR = null;

	public MemCacheKey(String key) {
		// Lowercased only, with no normalisation; a null key throws NullPointerException.
		this.key = key.toLowerCase();
		suffix = null;
	}

	public MemCacheKey(String key, MemCacheConstants.MemCacheSuffixConstants suffix) {
		key = key.toLowerCase();
		// Normalisation applies to the already lowercased key, and only when the suffix reports
		// isNormalized.
		this.key = (suffix != null && suffix.isNormalized()) ? IAMEmail.normalizeString(key) : key;
		this.suffix = suffix;
	}

	public String getKey() {
		return key;
	}

	public String getShardName() {
		return shardName;
	}

	/**
	 * Returns this so the shard can be set in the same expression that builds the key.
	 */
	public MemCacheKey setShardName(String shardName) {
		this.shardName = shardName;
		return this;
	}

	public String getKeyWithPoolPrefix(String poolName) {
		// e.g. pool "users" and key "abc" give "users_abc".
		return poolName + "_" + key;
	}

	public boolean isNullCacheable() {
		return getSuffix() != null ? getSuffix().isNullCacheable() : DEFAULT_NULL_CACHEABLE;
	}

	public boolean isCacheable() {
		return getSuffix() != null ? getSuffix().isCacheable() : DEFAULT_CACHABLE;
	}

	public boolean isCacheKeyLogEnabled() {
		return getSuffix() != null ? getSuffix().isCacheKeyLogEnabled()
				: DEFAULT_IS_CACHEKEY_LOG_ENABLED;
	}

	public boolean isDeleteCacheKeyLogEnabled() {
		return getSuffix() != null ? getSuffix().isDeleteCacheKeyLogEnabled()
				: DEFAULT_IS_DELETE_CACHEKEY_LOG_ENABLED;
	}

	public boolean isNullCacheKeyLogEnabled() {
		return getSuffix() != null ? getSuffix().isNullCacheKeyLogEnabled()
				: DEFAULT_IS_NULL_CACHEKEY_LOG_ENABLED;
	}

	public boolean isDataCacheKeyLogEnabled() {
		return getSuffix() != null ? getSuffix().isDataCacheKeyLogEnabled()
				: DEFAULT_IS_DATA_CACHEKEY_LOG_ENABLED;
	}
	
	public boolean isExpireCacheKey() {
		return getSuffix() != null ? getSuffix().isExpiryCacheKey()
				: DEFAULT_IS_EXPIRE_CACHEKEY;
	}
	
	public boolean isKeyMorphingNeeded() {
		return getSuffix() != null ? getSuffix().isKeyMorphingNeeded()
				: DEFAULT_IS_KEY_MORPHING_NEEDED;
	}
	
	public String getSeperator() {
		return getSuffix() != null ? getSuffix().getSeperator()
				: DEFAULT_SEPARATOR;
	}

	public Boolean useDeleteCommand() {
		// False when there is no suffix.
		return getSuffix() != null ? getSuffix().useDeleteCommand() : Boolean.FALSE.booleanValue();
	}
	
	@Override
	public String toString() {
		return key;
	}

	public String getSuffixStr() {
		// Empty string when there is no suffix.
		return getSuffix() != null ? getSuffix().getSuffix() : "";
	}

	public MemCacheConstants.MemCacheSuffixConstants getSuffix() {
		return suffix;
	}

	public boolean isKeyEquals(MemCacheKey key){
		// Compares only the stored key strings; suffix and shard name are ignored.
		if(key != null && key.getKey() != null){
			return key.getKey().equals(this.key);
		}
		return false;
	}
	
}
