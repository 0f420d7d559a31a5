/*
 * Holds the pool name, cache type and server properties shared by cache implementations, leaving
 * the remaining cache operations to subclasses.
 */
package com.zoho.accounts.cache;

import java.util.Properties;

public abstract class IAMAbstractCache implements IAMCache
{
	protected String poolName = null;
	protected IAMCacheFactory.CacheType cacheType = null;
	
	/**
	 * Stays null until setServerProperties is called; subclasses reach it only through the
	 * accessors.
	 */
	private Properties serverProperties = null;

    public IAMAbstractCache(String poolName, IAMCacheFactory.CacheType cacheType)
    {
        this.poolName = poolName;
        this.cacheType = cacheType;
    }

	public String getPoolName()
	{
		return poolName;
	}

	public void setPoolName(String poolName) 
	{
		this.poolName = poolName;
	}
	
	public IAMCacheFactory.CacheType getCacheType() 
	{
		return this.cacheType;
	}
	
	public void setCacheType(IAMCacheFactory.CacheType cacheType) 
	{
		this.cacheType = cacheType;
	}
	
	public String toString() 
	{
		// Joins pool name and cache type with a colon; a null field prints as "null".
		return this.poolName+":"+this.cacheType;
	}

	@Override
	public Properties getServerProperties() 
	{
		return serverProperties;
	}

	@Override
	public void setServerProperties(Properties serverProperties) 
	{
		this.serverProperties = serverProperties;
	}
}
