package com.zoho.agent.datasource.sql;

import com.zoho.agent.datasource.sql.credential.SQLCredential;
import com.zoho.agent.datasource.sql.util.ODBCTaskExecutor;
import com.zoho.agent.framework.task.TasksList;
import com.zoho.agent.utils.AgentConstants;
import com.zoho.agent.utils.FileUtil;

import java.io.File;

import org.json.JSONObject;

/**
 * Answers a live-connect query or meta request of an ODBC or OLEDB source by running its
 * executable under lib/binaryFiles: the request goes in as a JSON file, the executable writes its
 * reply (STATUS and RESPONSE) into another, whose text is returned. A FAILURE reply becomes an
 * exception with its message.
 */
public class ODBCLiveConnectResponseProvider implements DBConstants {

    private final SQLSource sql;
    private final DBDataSource dbDataSource;

    public ODBCLiveConnectResponseProvider(SQLSource sql, DBDataSource dbDataSource) {
        this.sql = sql;
        this.dbDataSource = dbDataSource;
    }

    public String getQueryResult(String query) throws Exception {
        return runExecutable(getDataExecutable(sql.getSQLCredential().getPerformTask()), new JSONObject().put(QUERY, query));
    }

    public String getMetaResult(JSONObject metaToBeFetched) throws Exception {
        String executable = sql.isOledbConnection() ? AgentConstants.FETCH_OLEDB_DATA : AgentConstants.PYODBC_FETCH_TABLE_META;
        return runExecutable(executable, new JSONObject().put(METATOBEFETCHED, metaToBeFetched));
    }

    /** The executable that reads data for the task kind: OLEDB, .NET ODBC or Python ODBC. */
    public static String getDataExecutable(String taskType) {
        if (TasksList.OLEDB.getValue().equals(taskType)) {
            return AgentConstants.FETCH_OLEDB_DATA;
        }
        return TasksList.DOTNETODBC.getValue().equals(taskType) ? AgentConstants.DOTNET_FETCH_ODBC_DATA : AgentConstants.PYODBC_FETCH_TABLE_DATA;
    }

    private String runExecutable(String executable, JSONObject request) throws Exception {
        SQLCredential sqlCredential = dbDataSource.getSQLCredential();
        String jsonFileName = FileUtil.getJSONFileName(sqlCredential.getDbName());
        String jsonInputFilePath = FileUtil.getJSONFileName(getClass().getSimpleName());
        File jsonFile = new File(jsonFileName);
        File jsonInputFile = new File(jsonInputFilePath);
        try {
            FileUtil.checkAndCreateFile(jsonFile, jsonInputFile);
            request.put(CONNECTIONSTRING, sqlCredential.getConnStr()).put(JSONFILE, jsonFileName);
            FileUtil.writeStringToFile(jsonInputFile, request.toString());
            new ODBCTaskExecutor(executable, jsonInputFilePath, false, false).executeTask();
            String response = FileUtil.readFileAsString(jsonFileName);
            JSONObject responseJson = new JSONObject(response);
            if (FAILURE_STR.equals(responseJson.optString(STATUS)) && responseJson.has(RESPONSE_STR)) {
                throw new Exception(responseJson.getString(RESPONSE_STR).replaceAll(",", "."));
            }
            return response;
        } finally {
            FileUtil.deleteFileIfExists(jsonFile, jsonInputFile);
        }
    }
}
