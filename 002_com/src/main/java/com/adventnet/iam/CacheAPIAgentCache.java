package com.adventnet.iam;

import com.zoho.accounts.IAMAPIAccessHandler;

/**
 * Shares the "CacheAPI" domain with CacheAPI. These per-key methods are inherited there.
 */
@IAMAPIAccessHandler.APIDomain("CacheAPI")
public interface CacheAPIAgentCache
{
    public String getRedisStreamConfiguration(String zid, String appName, String service) throws IAMException; //for Redis Cluster (Streams mode)

    public String getPubSubNode(String zid) throws IAMException; //for Redis Cluster (PubSub mode)

    public VO getAgentCacheConstants() throws IAMException; //for generic API
}
