/*
 * Builds sample data for every module over one shared connection. It runs each module's sample
 * query into a string, adds the reports table name and lookup details, and returns all entries
 * under RESPONSEJSONARRAY. The connection is opened before the loop and closed in finally, and any
 * module failure ends the whole call.
 */
package com.zoho.agent.datasource.sql.task.jdbc;

import com.zoho.agent.datasource.sql.DBConstants;
import com.zoho.agent.datasource.sql.DBDataSource;
import com.zoho.agent.datasource.sql.DBModule;
import com.zoho.agent.datasource.sql.SQLSource;
import com.zoho.agent.framework.task.AgentTaskMessage;
import com.zoho.agent.framework.task.ZATaskExecutor;
import com.zoho.agent.system.dms.AgentMessageProcessor;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetSampleCSVTaskForJDBC extends ZATaskExecutor implements DBConstants {

    private static final Logger LOGGER = Logger.getLogger(GetSampleCSVTaskForJDBC.class.getName());

    private AgentTaskMessage taskMessage;

    public GetSampleCSVTaskForJDBC(String taskId, DBDataSource dbDataSource) {
        super(taskId, dbDataSource);
    }

    public GetSampleCSVTaskForJDBC(String taskId, DBDataSource dbDataSource, AgentTaskMessage taskMessage) {
        super(taskId,dbDataSource);
        this.taskMessage = taskMessage;
    }

    @Override
    public JSONObject executeTask() throws Exception {
        final ResultSet rs = null;
        final SQLSource sql = SQLSource.getInstance(dbDataSource.getSQLCredential());
        final org.json.JSONArray jsonArray = new JSONArray();
        final String dbType = dbDataSource.getSQLCredential().getDatabaseType();

        // All table names are gathered first, because the full list is passed to the lookup step
        // for every module.
        ArrayList<String> tblNames = new ArrayList<String>();
        for (DBModule dbModule : dbDataSource.getDbModules()) {
            tblNames.add(dbModule.getTableName());
        }

        // One connection serves all modules. It must be opened before the loop, and the finally
        // block closes it even when a module throws.
        sql.setConnection();
        try {
            for (DBModule dbModule : dbDataSource.getDbModules()) {
                try(final AgentMessageProcessor.EntityScope entityScope = AgentMessageProcessor.withEntity(dbModule::getModuleId)){
                    JSONObject resJsonObject = new JSONObject();
                    // The && short-circuits on a null task message, so validation is skipped only
                    // when the message exists and its parameter parses as true.
                    final String csvString = sql.writeQueryResultSetIntoString(dbModule.getSampleQuery(sql), dbType,
                            taskMessage != null && Boolean.parseBoolean(taskMessage.getParam("SKIPVALIDATINGQUERY", "false")), dbModule.getModuleType());

                    // REPORTSTABLENAME is left out of the entry when the module has no reports
                    // table name.
                    if (dbModule.getTableNameInReports() != null) {
                        resJsonObject.put("REPORTSTABLENAME", dbModule.getTableNameInReports());
                    }
                    resJsonObject.put("FILESTRING", csvString);

                    // Adds lookup details to resJsonObject before the entry is appended to the
                    // response array.
                    sql.fetchAndSetLookUpDetails(dbModule, dbDataSource, tblNames, resJsonObject);
                    jsonArray.put(resJsonObject);
                }
            }
        } finally {
            sql.closeConnection();
        }

        return new JSONObject().put("RESPONSEJSONARRAY", jsonArray);
    }
}
