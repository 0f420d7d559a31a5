/*
 * Iterates the members of one Redis set with SSCAN, one page at a time, through connections
 * borrowed from the cluster node. The constructor builds the prefixed key and scan options and
 * loads the first page; hasNext and next read that page by pointer and fetch the next non-empty
 * page through generateNewCursor when it runs out. Each page fetch borrows and returns its own
 * connection. Errors are logged and show up as false or null for the caller.
 */
package com.zoho.accounts.cache.impl;

import com.zoho.accounts.cache.IAMCacheException;
import com.zoho.accounts.cache.MemCacheKey;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.ScanParams;
import redis.clients.jedis.ScanResult;
import redis.clients.jedis.exceptions.JedisConnectionException;

public class IAMCacheSetIterator implements Iterator<String>
{
	String keyName;
	ScanParams params;
	ScanResult<String> currentResult;
	int pointer; 
	IAMRedisClusterNode clusterNode;
	private static final Logger LOGGER = Logger.getLogger(IAMCacheHashIterator.class.getName());
	public IAMCacheSetIterator(IAMRedisClusterNode node, MemCacheKey key, int count, String pattern)
	{
		keyName  = key.getKeyWithPoolPrefix(node.getClusterName()); 
		params = new ScanParams();
		// Here the page-size hint is capped at 100; -1 or larger values leave the server default.
		if(count != -1 && count <= 100)
			params.count(count);
		if(pattern != null && !pattern.isEmpty())
		    params.match(pattern);
		clusterNode = node;
		generateNewCursor("0");
	}
	
	@Override
	public boolean hasNext() {
		// Loads a new page only when the current one is used up and the cursor is not 0.
		return currentResult != null && ((currentResult.getResult().size() > pointer) || (!currentResult.getStringCursor().equals("0") && generateNewCursor(currentResult.getStringCursor()))); 
	}

	@Override
	public String next() {
		try
		{
			// A finished scan makes next return null rather than throw.
			if(currentResult.getResult().size() <= pointer)
			{
				if(currentResult.getStringCursor().equals("0"))
					return null;
				generateNewCursor(currentResult.getStringCursor());
			}
			return currentResult.getResult().get(pointer++);
		}
		catch(Exception e)
		{
			LOGGER.log(Level.WARNING,"Error in cluster iterator for node :::"+clusterNode, e);
			return null;
		}
	}

	private boolean generateNewCursor(String oldCursor)
	{
		Jedis cli = null;
		boolean broken = false;
		try
		{
			cli = getResource(); 
			currentResult = cli.sscan(keyName, oldCursor, params);
			// Skips empty pages that still carry a nonzero cursor, so pointer 0 refers to a real
			// member unless the scan is over.
			while(currentResult.getResult().size() == 0 && !currentResult.getStringCursor().equals("0"))
			{
				currentResult = cli.sscan(keyName, currentResult.getStringCursor(), params);
			}
			pointer = 0;
			// True when members were found or more pages remain.
			return (!currentResult.getStringCursor().equals("0")) || currentResult.getResult().size() > 0;
		}
		catch(JedisConnectionException jce)
		{
			// Only a connection failure marks the client as broken when it is returned.
			broken = true;	
			LOGGER.log(Level.WARNING,"Error in cluster iterator for node :::"+clusterNode, jce);
			return false;
		}
		catch(Exception e)
		{
			LOGGER.log(Level.WARNING,"Error in cluster iterator for node :::"+clusterNode, e);
			return false;
		}
		finally
		{
			// Also reached when getResource threw, in which case cli is still null.
			returnResource(cli,broken);
		}
	}
	
	@Override
	public void remove() {
		
	}

	private void returnResource(Jedis cli,boolean broken)
	{
		clusterNode.returnResource(cli,broken);
	}
	
	private Jedis getResource() throws IAMCacheException
	{
		return clusterNode.getResource();
	}
}
