package com.adventnet.iam;

import com.zoho.accounts.AppResourceProto;
import com.zoho.accounts.IAMAPIAccessHandler;

/**
 * Must keep the same "CacheAPI" domain as CacheAPIAgentCache, which it extends.
 */
@IAMAPIAccessHandler.APIDomain("CacheAPI")
public interface CacheAPI extends CacheAPIAgentCache {

    @IAMProxy.ProxyThreadLocalStore
    @IAMAPIAccessHandler.LoggableInvokerParam
    public AppResourceProto.CacheCluster getCacheCluster(String zid, String appName, String srvcName, String type) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    public String getRedisMessagingPatterns(String zapiKey) throws IAMException; //for Redis Cluster (PubSub mode)

    /**
     * The bulk forms take no key and return everything as VOMap. CacheAPIAgentCache holds the
     * single-key lookups.
     */
    public VOMap<VOMap<String>> _getAllStreamConfigurations() throws IAMException; //for Redis Cluster (Streams mode)

    public VOMap<String> _getPubSubNodes() throws IAMException; //for Redis Cluster (PubSub mode)

    public VOMap<String> _getActualPoolNames() throws IAMException; //for Redis Cluster in generic config

    /**
     * The only method here with RoleConfig and the only one without a throws clause. Adding
     * IAMException later would affect every caller.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig("restrict")
    public VOMap<String> getCacheAuthMap(String zid, String appName, String srvcName, String type);
}
