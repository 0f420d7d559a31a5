/*
 * Gets the collection names from the NoSQL API instance chosen for the source's credential and
 * fails with NO_TABLES_FOUND when there are none. Otherwise it wraps each name as a TBL_NAME
 * object and splits the list into batches keyed by the database name, through
 * SQLUtil.batchTableList.
 */
package com.zoho.agent.datasource.sql.task.nosql.task;

import com.zoho.agent.datasource.sql.DBConstants;
import com.zoho.agent.datasource.sql.DBDataSource;
import com.zoho.agent.datasource.sql.util.SQLUtil;
import com.zoho.agent.datasource.sql.task.nosql.NoSQLApi;
import com.zoho.agent.exception.ZRAgentException;
import com.zoho.agent.exception.errorcode.ZRAgentErrorCodes;
import com.zoho.agent.framework.task.ZATaskExecutor;

import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the collections of a MongoDB or Cosmos DB database, in batches.
 */
public class GetNoSQLTableTask extends ZATaskExecutor implements DBConstants {

    public GetNoSQLTableTask(DBDataSource dbDataSource) {
        super(dbDataSource);
    }

    @Override
    public JSONObject executeTask() throws Exception {
        // requireNonNull turns a credential that has no NoSQL API into a NullPointerException
        // here, rather than a failure later in the call chain.
        List<String> collections = Objects.requireNonNull(NoSQLApi.getInstanceForNoSQLOperations(dbDataSource.getSQLCredential())).getTableList(dbDataSource);
        if (collections.isEmpty()) {
            // An empty list is treated as an error, so the caller never receives a response with
            // zero batches.
            throw new ZRAgentException(ZRAgentErrorCodes.NO_TABLES_FOUND, null, null);
        }
        JSONArray tables = new JSONArray();
        collections.forEach(name -> tables.put(new JSONObject().put(TBL_NAME, name)));
        return new JSONObject().put(RESPONSE_JSON_ARRAY, SQLUtil.batchTableList(tables, dbDataSource.getSQLCredential().getDbName()));
    }
}
