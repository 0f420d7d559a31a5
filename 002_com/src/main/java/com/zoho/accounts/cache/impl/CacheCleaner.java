/*
 * Scheduled job that deletes idle keys from configured Redis cache clusters. run calls the public
 * cleanCache, which reads a comma-separated list of cache names and an idle threshold from
 * configuration, looks up each cache's cluster nodes and calls the private cleanCache once per
 * node. The per-node method opens its own connection, walks the whole keyspace with SCAN, collects
 * keys idle longer than the threshold and deletes them in batches, returning how many it deleted.
 * The per-node method logs its errors instead of throwing them, so one failing node does not stop
 * the nodes after it.
 */
package com.zoho.accounts.cache.impl;

import com.google.common.net.HostAndPort;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AppResource;
import com.zoho.accounts.AppResourceProto;
import com.zoho.resource.redis.JedisPoolUtil;
import com.zoho.scheduler.RunnableJob;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.ScanResult;

public class CacheCleaner implements RunnableJob
{
	public static final Logger LOGGER = Logger.getLogger(CacheCleaner.class.getName());
	
	/**
	 * Returns the deleted count reached so far even when an exception ends the scan early, because
	 * the catch only logs.
	 */
	private static long cleanCache(String cachename, AppResourceProto.CacheCluster.ClusterNode clusternode,long threshold)
	{
		Jedis tmpCli = null;
		long clearedCnt = 0,cnt = 0,count = 0;
		
		try
		{
			HostAndPort hostPort = HostAndPort.fromString(clusternode.getServerIpPort());
			// A direct connection with a 3000 ms timeout rather than a pooled one, so the finally
			// block must close it.
			tmpCli = new Jedis(hostPort.getHost(),hostPort.getPort(),3000);
			tmpCli.select(JedisPoolUtil.getDefaultDatabase());
			String nextCursor = "0";
			ArrayList<String> keysToDel = new ArrayList<String>();
			do
			{
				 ScanResult<String> cursor = tmpCli.scan(nextCursor);
				 if(cursor.getResult().size() > 0)
				 {
					 for(String key:cursor.getResult())
					 {
						 // OBJECT IDLETIME is in seconds; a key removed between SCAN and this call
						 // gives null and is skipped.
						 Long idleTime = tmpCli.objectIdletime(key);
						 if(idleTime != null && idleTime > threshold)
						 {
							 keysToDel.add(key);
						 } 
					 } 
				 }
				 count+=cursor.getResult().size();
				 cnt++;
				 // Flushes once 1000 or more keys are pending (one page can push past 1000) or on
				 // every 1000th SCAN round, which bounds the list size and gives regular progress
				 // logs.
				 if((cnt%1000 == 0) || (keysToDel.size() >= 1000))
				 {
					 if (keysToDel.size() > 0)
					 {
						 tmpCli.del(keysToDel.toArray(new String[keysToDel.size()]));
						 clearedCnt += keysToDel.size();
					 }
					 if(LOGGER.isLoggable(Level.FINE))
					 {
						 LOGGER.log(Level.FINE,"NAME:: "+ cachename+":"+ clusternode.getNodeName() + "::PROCESSED:::"+count+":::CLEARED:::"+clearedCnt); 
					 }
				     // Cleared after every flush round, including rounds where nothing was
				     // pending.
				     keysToDel.clear();
				 }
				 nextCursor = cursor.getStringCursor(); 
			}
			while (!nextCursor.equals("0"));
			// Deletes whatever stayed below the batch trigger once the cursor is back at 0.
			clearedCnt += keysToDel.size();
			if(keysToDel.size() > 0)
			{
				tmpCli.del(keysToDel.toArray(new String [keysToDel.size()]));
			}
			LOGGER.log(Level.INFO,"NAME:: "+cachename+":"+clusternode.getNodeName()+"::PROCESSED:::"+count+":::CLEARED:::"+clearedCnt);
		}
		catch(Exception e)
		{
			LOGGER.log(Level.WARNING,"exception occured during cleaning "+clusternode.getNodeName(),e);
		}
		finally
		{
			if(tmpCli != null)
			{
				tmpCli.close();
			}
		}
		return clearedCnt;	
	}
	
	public static void cleanCache()
	{
		try
		{
			String cacheToClean = AccountsConfiguration.getConfiguration("iam.cache.cleaner.list", null);
			// Seconds; the default is 864000, that is 10 days, and the typed value is narrowed
			// with intValue.
			long threshold = AccountsConfiguration.getConfigurationTyped("iam.cache.cleaner.threshold", 10 * 24 * 60 *60).intValue() ;
			long startTime = System.currentTimeMillis();
			if(cacheToClean != null && !cacheToClean.isEmpty())
			{
				// Names are used exactly as split, so spaces around commas stay part of the name.
				for(String cachename:cacheToClean.split(","))
				{
					// Fetches the cluster together with its node sub-resource; a null result skips
					// that cache.
					AppResourceProto.CacheCluster c = AppResource.getCacheClusterURI(cachename).addSubResource(AppResource.RESOURCE.CLUSTERNODE.table()).GET();
					if(c != null)
					{
						for(int i = 0;i < c.getClusterNodeCount();i++)
						{
							long jobStart = System.currentTimeMillis();
							long clearedcount = cleanCache(cachename,c.getClusterNode(i),threshold);
							LOGGER.log(Level.INFO,"Finished cleaning cache for :: "+cachename +":"+c.getClusterNode(i).getNodeName()+" ::cleared::"+clearedcount +" ::: timetaken ::"+(System.currentTimeMillis() - jobStart));
						}
					}
				}
			}
			LOGGER.log(Level.INFO,"Finished cache cleaner job in "+ (System.currentTimeMillis() - startTime)+" millis");
		}
		catch(Exception e)
		{
			LOGGER.log(Level.WARNING,"exception while cleaning cache",e);
		}
	}
	
	@Override
	public void run(long runID) {
		cleanCache();
	}

}
