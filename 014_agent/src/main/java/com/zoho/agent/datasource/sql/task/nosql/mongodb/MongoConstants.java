package com.zoho.agent.datasource.sql.task.nosql.mongodb;

import com.zoho.agent.system.duckdb.AgentConfigCache;
import com.zoho.agent.utils.AgentConstants;

/**
 * MongoDB client timeouts in milliseconds, read from the agent config when the interface is first
 * used, and the largest JSON file a collection may be read into.
 */
public interface MongoConstants {

    Long MONGO_MAX_WAIT_TIME_VALUE = Long.valueOf(AgentConfigCache.getConfigProperty(AgentConstants.MONGO_MAX_WAIT_TIME, "180000"));
    Long MONGO_MAX_CONNECTION_LIFETIME_VALUE = Long.valueOf(AgentConfigCache.getConfigProperty(AgentConstants.MONGO_MAX_CONN_LIFE_TIME, "1800000"));
    Long MONGO_SOCKET_CONNECT_TIMEOUT_VALUE = Long.valueOf(AgentConfigCache.getConfigProperty(AgentConstants.MONGO_SOCKET_CONNECT_TIME_OUT, "30000"));
    Long MONGO_SOCKET_READ_TIMEOUT_VALUE = Long.valueOf(AgentConfigCache.getConfigProperty(AgentConstants.MONGO_SOCKET_READ_TIME_OUT, "900000"));

    /** 2 GB. */
    Long MAX_FILESIZE_VALUE = 2L * 1024 * 1024 * 1024;
}
