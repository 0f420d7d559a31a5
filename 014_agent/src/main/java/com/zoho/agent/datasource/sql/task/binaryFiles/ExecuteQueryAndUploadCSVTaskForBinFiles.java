package com.zoho.agent.datasource.sql.task.binaryFiles;

import com.zoho.agent.datasource.sql.DBConstants;
import com.zoho.agent.datasource.sql.DBDataSource;
import com.zoho.agent.datasource.sql.task.odbc.ExecuteQueryAndUploadCSVTaskForODBC;
import com.zoho.agent.framework.task.TasksList;
import com.zoho.agent.framework.task.ZATaskExecutor;
import com.zoho.agent.utils.AgentConstants;

import org.json.JSONObject;

/**
 * Query and upload for the sources read by an executable under lib/binaryFiles: OLEDB sources by
 * its OLEDB reader, ODBC sources by its ODBC reader.
 */
public class ExecuteQueryAndUploadCSVTaskForBinFiles extends ZATaskExecutor implements DBConstants {

    private final String taskType;

    public ExecuteQueryAndUploadCSVTaskForBinFiles(String taskId, DBDataSource dbDataSource, String taskType, String serverHost, boolean isSample) {
        super(taskId, dbDataSource, serverHost);
        this.taskType = taskType;
    }

    @Override
    public JSONObject executeTask() throws Exception {
        String executable = TasksList.OLEDB.getValue().equals(taskType) ? AgentConstants.FETCH_OLEDB_DATA : AgentConstants.PYODBC_FETCH_TABLE_DATA;
        return new ExecuteQueryAndUploadCSVTaskForODBC(taskId, dbDataSource, serverHost, executable).executeTask();
    }
}
