package com.zoho.agent.datasource.sql.task.nosql.cosmosdb;

import com.zoho.agent.system.duckdb.AgentConfigCache;
import com.zoho.agent.utils.AgentConstants;

/**
 * The Cosmos DB socket timeout in milliseconds, read from the agent config when the interface is
 * first used.
 */
public interface CosmosConstants {

    Long COSMOS_SOCKET_CONNECT_TIMEOUT_VALUE = Long.valueOf(AgentConfigCache.getConfigProperty(AgentConstants.COSMOS_SOCKET_READ_TIME_OUT, "30000"));
}
