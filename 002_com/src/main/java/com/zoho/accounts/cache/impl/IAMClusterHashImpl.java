/*
 * Hashes a cache key to a long via 64-bit MurmurHash of its default-charset bytes with seed 0,
 * then applies Math.abs.
 */
package com.zoho.accounts.cache.impl;

import com.zoho.accounts.cache.IAMClusterHash;

import redis.clients.util.MurmurHash;

public class IAMClusterHashImpl implements IAMClusterHash 
{
	@Override
	public long getHash(String key) 
	{
		return Math.abs(MurmurHash.hash64A(key.getBytes(),0));
	}

}
