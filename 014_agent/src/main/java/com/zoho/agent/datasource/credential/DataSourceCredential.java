package com.zoho.agent.datasource.credential;

import com.zoho.agent.utils.AgentConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * The connection details of a data source, kept as a flat map so that they travel in a task
 * message. CREDTYPE names the kind of source ({@link AgentConstants.CredType}).
 */
public class DataSourceCredential {

    public static final String CRED_TYPE = "CREDTYPE";

    protected final Map<String, String> credMap;

    public DataSourceCredential(AgentConstants.CredType credType) {
        this.credMap = new HashMap<>();
        this.credMap.put(CRED_TYPE, credType.name());
    }

    public DataSourceCredential(Map<String, String> credMap) {
        this.credMap = credMap == null ? new HashMap<>() : credMap;
    }

    public AgentConstants.CredType getCredType() {
        String type = credMap.get(CRED_TYPE);
        return type == null ? null : AgentConstants.CredType.valueOf(type);
    }

    public Map<String, String> getMap() {
        return credMap;
    }
}
