package com.zoho.accounts.cache;

/**
 * The hash that places a cache key on a cluster node: each node holds ranges of this hash.
 */
public interface IAMClusterHash {

	long getHash(String key);
}
