package com.zoho.agent.datasource.sql.credential;

import com.zoho.agent.datasource.credential.DataSourceCredential;
import com.zoho.agent.datasource.sql.DBConstants;
import com.zoho.agent.utils.AgentConstants;

import java.util.Map;

import org.json.JSONObject;

/**
 * The connection details of a database source: its type and type settings (driver class, select
 * and sample query templates, extra connection properties, kept as JSON under dbjson), the
 * connection string (a JDBC URL, an ODBC connection string or a MongoDB URI), the database name,
 * the user and password, the task kind, an SSH tunnel, and the document sizes of a NoSQL source.
 */
public class SQLCredential extends DataSourceCredential implements DBConstants {

    public SQLCredential() {
        super(AgentConstants.CredType.SQLCredential);
    }

    public SQLCredential(Map<String, String> credMap) {
        super(credMap);
    }

    public String getDatabaseType() {
        return credMap.get(DBTYPE);
    }

    /** The settings of the database type; empty when none were sent. */
    public JSONObject getDBTypeJson() {
        String json = credMap.get(DBTYPEJSON);
        return json == null || json.isEmpty() ? new JSONObject() : new JSONObject(json);
    }

    public String getConnStr() {
        return credMap.get(CONNSTR);
    }

    public String getDbName() {
        return credMap.get(DB_NAME);
    }

    public String getUserName() {
        return credMap.get(USERNAME);
    }

    public String getPassword() {
        return credMap.get(PASSWORD);
    }

    public String getPerformTask() {
        return credMap.get(PERFORM_TASK);
    }

    public String getSrcTableName() {
        return credMap.get(SRCTBLNAME);
    }

    /** Lines of a sample returned to the server. */
    public Long getDocFetchSize() {
        return credMap.get(DOCFETCHSIZE) == null ? null : Long.valueOf(credMap.get(DOCFETCHSIZE));
    }

    /** Documents read from a collection for a sample or for its table list; null reads all. */
    public Long getProcessDocSize() {
        return credMap.get(PROCESSDOCSIZE) == null ? null : Long.valueOf(credMap.get(PROCESSDOCSIZE));
    }

    public boolean useSSHTunnel() {
        return Boolean.parseBoolean(credMap.get(USESSH));
    }

    /** Whether the database is reached through the SOCKS proxy (USE_TUNNEL), when not over SSH. */
    public boolean useTunnel() {
        return Boolean.parseBoolean(credMap.get(USE_TUNNEL));
    }

    /**
     * The SSH server (SSH_TUNNEL, a JSON object), and where the database listens as seen from it
     * (DB_DETAILS: HOSTNAME and PORT).
     */
    public JSONObject getSSHTunnelDetails() {
        return credMap.get(SSH_TUNNEL) == null ? null : new JSONObject(credMap.get(SSH_TUNNEL));
    }

    public JSONObject getDBDetails() {
        return credMap.get(DB_DETAILS) == null ? null : new JSONObject(credMap.get(DB_DETAILS));
    }
}
