/*
 * For each module of the data source, asks the NoSQL API to normalise that module's table and
 * write a sample data file, reads that file into a string capped by the credential's document
 * fetch size, and returns one JSON entry per module under RESPONSEJSONARRAY. Each module is
 * handled inside an entity scope keyed by its module id. The file paths are collected as they come
 * back and deleted in the finally block, so the files are removed whether the loop finishes or
 * throws.
 */
package com.zoho.agent.datasource.sql.task.nosql.task;

import com.zoho.agent.datasource.sql.DBConstants;
import com.zoho.agent.datasource.sql.DBDataSource;
import com.zoho.agent.datasource.sql.DBModule;
import com.zoho.agent.datasource.sql.credential.SQLCredential;
import com.zoho.agent.datasource.sql.task.nosql.NoSQLApi;
import com.zoho.agent.framework.task.ZATaskExecutor;
import com.zoho.agent.system.dms.AgentMessageProcessor;
import com.zoho.agent.utils.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetSampleCSVForNoSQLMultiTableTask extends ZATaskExecutor implements DBConstants{
    public GetSampleCSVForNoSQLMultiTableTask(String taskId, DBDataSource dbDataSource)
    {
        super(taskId, dbDataSource);
    }

    @Override
    public JSONObject executeTask() throws Exception
    {
        // Declared outside the try so the finally block can see every path added before a failure.
        List<String> files = new ArrayList<>();
        try
        {
            JSONArray data = new JSONArray();
            List<DBModule> dbModuleList = dbDataSource.getDbModules();
            SQLCredential sqlCre = dbDataSource.getSQLCredential();
            for(DBModule dbModule : dbModuleList)
            {
                // Try-with-resources closes the entity scope at the end of each iteration, even
                // when sampling or reading throws.
                try (AgentMessageProcessor.EntityScope entityScope = AgentMessageProcessor.withEntity(dbModule::getModuleId))
                {
                    // Objects.requireNonNull makes a null API instance fail here with a
                    // NullPointerException; the returned map is keyed by table name.
                    HashMap<String, Object> dataFiles =  Objects.requireNonNull(NoSQLApi.getInstanceForNoSQLOperations(sqlCre)).normTableAndGetSampleData(sqlCre, dbModule, Boolean.FALSE);
                    // The path is recorded before the file is read, so a read failure on the next
                    // statement still leaves the file to the finally cleanup.
                    files.add (String.valueOf(dataFiles.get (dbModule.getTableName ())));
                    // Math.toIntExact throws ArithmeticException when the fetch size does not fit
                    // in an int, instead of silently truncating it.
                    JSONObject resJsonObject = new JSONObject()
                            .put ("FILESTRING", FileUtil.getFileAsString (String.valueOf(dataFiles.get (dbModule.getTableName ())), Math.toIntExact(sqlCre.getDocFetchSize()), false));

                    // REPORTSTABLENAME is added only when the module has a reports table name;
                    // otherwise the entry carries FILESTRING alone.
                    resJsonObject = dbModule.getTableNameInReports () != null ?
                            resJsonObject.put ("REPORTSTABLENAME", dbModule.getTableNameInReports ()) : resJsonObject ;

                    data.put(resJsonObject);
                }
            }
            return new JSONObject()
                            .put("RESPONSEJSONARRAY", data);
        }
        finally
        {
            // Runs after success and after failure alike.
            files.forEach(file -> FileUtil.forceDeleteFileIfExists(file));
        }
    }
}
