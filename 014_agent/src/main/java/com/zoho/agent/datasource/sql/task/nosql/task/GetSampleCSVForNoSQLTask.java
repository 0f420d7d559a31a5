/*
 * Makes one NoSQL API call that normalises the credential's source table for all modules together
 * and returns a map from table name to sample file path. Each module then looks up its own table
 * in that map and reads the file into a string capped by the document fetch size. It is added as a
 * FILESTRING entry, plus REPORTSTABLENAME when set, to the array returned under RESPONSEJSONARRAY.
 * Every module runs inside an entity scope keyed by its module id, and every file in the map is
 * deleted in the finally block.
 */
package com.zoho.agent.datasource.sql.task.nosql.task;

import com.zoho.agent.datasource.sql.DBDataSource;
import com.zoho.agent.datasource.sql.DBModule;
import com.zoho.agent.datasource.sql.credential.SQLCredential;
import com.zoho.agent.datasource.sql.task.nosql.NoSQLApi;
import com.zoho.agent.datasource.sql.task.nosql.mongodb.MongoConstants;
import com.zoho.agent.datasource.sql.task.nosql.mongodb.MongoErrorCodes;
import com.zoho.agent.framework.task.ZATaskExecutor;
import com.zoho.agent.system.dms.AgentMessageProcessor;
import com.zoho.agent.utils.FileUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetSampleCSVForNoSQLTask extends ZATaskExecutor implements MongoErrorCodes, MongoConstants{
    public GetSampleCSVForNoSQLTask(String taskId, DBDataSource dbDataSource)
    {
        super(taskId, dbDataSource);
    }

    @Override
    public JSONObject executeTask() throws Exception
    {
        // Starts as null so the finally block can tell whether the sampling call returned a map at
        // all.
        HashMap< String , Object> dataFiles = null;
        try
        {
            JSONArray data = new JSONArray();
            SQLCredential sqlCredential = dbDataSource.getSQLCredential();
            // A single call covers every module, so the loop below only reads files and never
            // triggers further normalisation.
            dataFiles = Objects.requireNonNull(NoSQLApi.getInstanceForNoSQLOperations(sqlCredential)).normTableAndGetSampleData(sqlCredential.getSrcTableName (), sqlCredential, dbDataSource.getDbModules ());
            List<DBModule> dbModuleList = dbDataSource.getDbModules();
            for(DBModule dbModule : dbModuleList)
            {
                // Try-with-resources closes each module's entity scope even when reading its file
                // throws.
                try (AgentMessageProcessor.EntityScope entityScope = AgentMessageProcessor.withEntity(dbModule::getModuleId))
                {
                    // The path comes from the shared map by this module's table name;
                    // Math.toIntExact throws if the fetch size exceeds the int range.
                    JSONObject resJsonObject = new JSONObject()
                            .put ("FILESTRING", FileUtil.getFileAsString (String.valueOf(dataFiles.get (dbModule.getTableName ())), Math.toIntExact(sqlCredential.getDocFetchSize()), false));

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
            // When the sampling call threw or returned nothing, there are no files to remove.
            if(dataFiles != null)
            {
                // Deletes every value in the map, not just the files the loop read, so the cleanup
                // covers every table the call produced.
                dataFiles.forEach ((key, value) -> FileUtil.forceDeleteFileIfExists (String.valueOf (value)));
            }
        }
    }
}
