package com.zoho.agent.system.duckdb.queries.AgentConfig;

/**
 * The AgentConfig meta database: table AgentConfigProp (Config_Prop_Name, Config_Prop_Value), as
 * conf/DBMetaConfig.json declares it.
 */
public interface AgentConfigQuery {

    String AGENT_CONFIG_TABLE = "AgentConfigProp";
}
