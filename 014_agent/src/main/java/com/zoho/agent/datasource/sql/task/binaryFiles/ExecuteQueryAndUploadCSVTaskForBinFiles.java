package com.zoho.agent.datasource.sql.task.binaryFiles;

import com.zoho.agent.datasource.sql.DBConstants;
import com.zoho.agent.datasource.sql.DBDataSource;
import com.zoho.agent.datasource.sql.ODBCLiveConnectResponseProvider;
import com.zoho.agent.datasource.sql.task.odbc.ExecuteQueryAndUploadCSVTaskForODBC;
import com.zoho.agent.framework.task.ZATaskExecutor;

import org.json.JSONObject;

/**
 * Query and upload for the sources read by an executable under lib/binaryFiles: OLEDB sources by
 * its OLEDB reader, ODBC sources by its .NET or Python ODBC reader.
 */
public class ExecuteQueryAndUploadCSVTaskForBinFiles extends ZATaskExecutor implements DBConstants {

    private final String taskType;

    public ExecuteQueryAndUploadCSVTaskForBinFiles(String taskId, DBDataSource dbDataSource, String taskType, String serverHost, boolean isSample) {
        super(taskId, dbDataSource, serverHost);
        this.taskType = taskType;
    }

    @Override
    public JSONObject executeTask() throws Exception {
        return new ExecuteQueryAndUploadCSVTaskForODBC(taskId, dbDataSource, serverHost, ODBCLiveConnectResponseProvider.getDataExecutable(taskType)).executeTask();
    }
}
