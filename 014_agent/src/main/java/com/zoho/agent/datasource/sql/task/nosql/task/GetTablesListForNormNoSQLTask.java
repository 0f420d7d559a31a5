/*
 * Loads the normalised table metadata for the data source through the NoSQL API and returns its
 * table list, batched against the first module's table name, under RESPONSEJSONARRAY. The work
 * runs inside an entity scope for that first module. An empty table list fails the task with the
 * MongoDB empty-collection error code instead of returning an empty array.
 */
package com.zoho.agent.datasource.sql.task.nosql.task;

import com.zoho.agent.datasource.sql.DBDataSource;
import com.zoho.agent.datasource.sql.DBModule;
import com.zoho.agent.datasource.sql.task.nosql.NoSQLApi;
import com.zoho.agent.datasource.sql.task.nosql.mongodb.MongoConstants;
import com.zoho.agent.datasource.sql.task.nosql.mongodb.MongoErrorCodes;
import com.zoho.agent.exception.ZRAgentException;
import com.zoho.agent.framework.task.ZATaskExecutor;
import com.zoho.agent.system.dms.AgentMessageProcessor;
import com.zoho.jsonparser.json.components.ZJSONMetaData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetTablesListForNormNoSQLTask extends ZATaskExecutor implements MongoErrorCodes, MongoConstants {

    public GetTablesListForNormNoSQLTask(String taskId, DBDataSource dbDataSource)
    {
        super(taskId, dbDataSource);
    }

    @Override
    public JSONObject executeTask() throws Exception
    {
        // Only the first module is used; an empty module list makes get(0) throw
        // IndexOutOfBoundsException before any scope is opened.
        DBModule dbModule = dbDataSource.getDbModules ().get (0);
        // The scope is closed by try-with-resources whether the method returns or throws.
        try (AgentMessageProcessor.EntityScope entityScope = AgentMessageProcessor.withEntity(dbModule::getModuleId))
        {
            ZJSONMetaData meta = NoSQLApi.getInstanceForNoSQLOperations(dbDataSource.getSQLCredential()).getNormTableMeta(dbDataSource);
            // The metadata's tables are copied into a new list before the emptiness check.
            List<String> collectionList = new ArrayList<>(meta.getTablesList());
            if (collectionList.isEmpty()) {
                // Both extra arguments are null, so the exception carries only the error code.
                throw new ZRAgentException(MONGODB_EMPTY_COLLECTION, null, null);
            }
            return new JSONObject()
                    .put("RESPONSEJSONARRAY", NoSQLApi.batchNormTableList(meta, dbModule.getTableName()));
        }
    }
}
