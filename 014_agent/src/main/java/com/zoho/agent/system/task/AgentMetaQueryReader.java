/*
 * Writes the result of a query on the named meta database through DuckDBAPI into a new temporary
 * file. It uploads that file with the database name to the META_QUERY_RESULT action and then
 * deletes it. Failures are only logged, and run returns normally either way.
 */
package com.zoho.agent.system.task;

import com.zoho.agent.framework.ZAClient;
import com.zoho.agent.framework.communication.DataSenderConstants;
import com.zoho.agent.system.duckdb.DuckDBAPI;
import com.zoho.agent.utils.FileUtil;

import java.io.File;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Runs a read-only query on a meta database (AGENT_META_QUERY_READER) and uploads its result as a
 * zipped CSV.
 */
public class AgentMetaQueryReader implements Runnable, DataSenderConstants {

    private static final Logger LOGGER = Logger.getLogger(AgentMetaQueryReader.class.getName());

    private final String databaseName;
    private final String query;

    public AgentMetaQueryReader(String databaseName, String query) {
        this.databaseName = databaseName;
        this.query = query;
    }

    @Override
    public void run() {
        File zip = null;
        try {
            zip = FileUtil.createFile(FileUtil.getZIPFileName());
            DuckDBAPI.executeQueryAndWriteAsCSV(zip.getAbsolutePath(), databaseName, query);
            ZAClient client = ZAClient.getInstance();
            client.sendToServer(client.getActionURL(META_QUERY_RESULT), Map.of("DATABASENAME", databaseName), zip);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error occurred while reading the agent meta data", e);
        } finally {
            // zip stays null when the file could not be created; otherwise the file is removed
            // whether or not the upload worked.
            if (zip != null) {
                FileUtil.deleteFileIfExists(zip);
            }
        }
    }
}
