package com.zoho.agent.datasource.sql.task.nosql.task;

import com.zoho.agent.datasource.sql.DBConstants;
import com.zoho.agent.datasource.sql.DBDataSource;
import com.zoho.agent.datasource.sql.task.nosql.NoSQLApi;
import com.zoho.agent.framework.task.ZATaskExecutor;

import java.util.Objects;

import org.json.JSONObject;

/**
 * Reads each source collection of the modules, normalises it into tables and uploads each
 * module's table; RESULT holds one entry per module.
 */
public class FetchNoSQLDataAndUploadCSVTask extends ZATaskExecutor implements DBConstants {

    public FetchNoSQLDataAndUploadCSVTask(String taskId, DBDataSource dbDataSource, String serverHost) {
        super(taskId, dbDataSource, serverHost);
    }

    @Override
    public JSONObject executeTask() throws Exception {
        return new JSONObject()
                .put(RESULT, Objects.requireNonNull(NoSQLApi.getInstanceForNoSQLOperations(dbDataSource.getSQLCredential())).normalizeJsonAndUploadFiles(taskId, dbDataSource, serverHost))
                .put(CONNECTIONID, dbDataSource.getConnectionId());
    }
}
