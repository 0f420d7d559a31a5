package com.zoho.agent.datasource.sql.task.nosql;

import com.zoho.agent.datasource.sql.DBConstants;
import com.zoho.agent.datasource.sql.DBModule;
import com.zoho.agent.datasource.sql.credential.SQLCredential;
import com.zoho.agent.datasource.sql.task.nosql.cosmosdb.CosmosOperations;
import com.zoho.agent.datasource.sql.task.nosql.mongodb.MongoOperations;
import com.zoho.agent.datasource.sql.util.SQLUtil;
import com.zoho.agent.exception.ZRAgentException;
import com.zoho.agent.exception.errorcode.ZRAgentErrorCodes;
import com.zoho.agent.framework.task.TasksList;
import com.zoho.agent.system.duckdb.AgentConfigCache;
import com.zoho.agent.system.duckdb.DuckDBAPI;
import com.zoho.agent.utils.AgentConstants;
import com.zoho.agent.utils.FileUtil;
import com.zoho.jsonparser.ZJSONManager;
import com.zoho.jsonparser.fetcher.ZJSONDataFetcher;
import com.zoho.jsonparser.json.components.ZJSONMetaData;
import com.zoho.jsonparser.json.components.ZJSONNormalizer;
import com.zoho.jsonparser.json.components.ZJSONTable;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Normalisation of a collection read into a JSON file: its tables (the collection and one child
 * table an array field) and the CSV file of each module's table.
 */
public class NoSQLApi implements DBConstants {

    private NoSQLApi() {
    }

    /** The source of the credential's task kind; null for one that is no document store. */
    public static NoSQLOperations getInstanceForNoSQLOperations(SQLCredential sqlCredential) {
        String performTask = sqlCredential.getPerformTask();
        if (TasksList.NOSQLMONGODB.getValue().equals(performTask)) {
            return new MongoOperations();
        } else if (TasksList.NOSQLCOSMOSDB.getValue().equals(performTask)) {
            return new CosmosOperations();
        }
        return null;
    }

    private static ZJSONNormalizer getNormalizer(String jsonFileName, String tableName, String primaryKey) {
        return ZJSONManager.getJSONNormalizer(jsonFileName, primaryKey, tableName, Long.parseLong(AgentConfigCache.getConfigProperty(AgentConstants.NORM_JSON_BATCH_COUNT, "3")));
    }

    public static ZJSONMetaData normJsonAndGetTblMeta(String jsonFileName, String tableName, String primaryKey) throws Exception {
        return getNormalizer(jsonFileName, tableName, primaryKey).getMetaData(0);
    }

    /**
     * Writes the table of each module into a CSV file of its own. The map gives each file by the
     * module's table name and by its module id; a module whose table the collection does not
     * give has JSONPARSED_TABLE_NOTFOUND under its id instead.
     */
    public static HashMap<String, Object> normJsonAndGetFile(String jsonFileName, List<DBModule> dbModules, String sourceTableName, Long processDocSize, String primaryKey) throws Exception {
        ZJSONNormalizer normalizer = getNormalizer(jsonFileName, sourceTableName, primaryKey);
        ZJSONMetaData metaData = normalizer.getMetaData(processDocSize == null ? 0 : processDocSize);
        ZJSONDataFetcher fetcher = normalizer.getJSONDataFetcher(metaData, jsonFileName);
        HashMap<String, Object> files = new HashMap<>();
        List<Writer> writers = new ArrayList<>();
        try {
            for (DBModule dbModule : dbModules) {
                ZJSONTable table = metaData.getTable(dbModule.getTableName());
                if (table == null) {
                    files.put(Long.toString(dbModule.getModuleId()), new ZRAgentException(ZRAgentErrorCodes.JSONPARSED_TABLE_NOTFOUND, new Object[]{dbModule.getTableName()}, null));
                    continue;
                }
                String csvFileName = FileUtil.getCSVFileName();
                Writer writer = new OutputStreamWriter(new FileOutputStream(csvFileName, true), StandardCharsets.UTF_8);
                writers.add(writer);
                fetcher.addTableToFetch(dbModule.getTableName(), table.getColumnsList(), writer);
                files.put(dbModule.getTableName(), csvFileName);
                files.put(Long.toString(dbModule.getModuleId()), csvFileName);
            }
            fetcher.execute();
        } finally {
            for (Writer writer : writers) {
                writer.close();
            }
        }
        return files;
    }

    /**
     * The modules by their source collection, leaving out those whose upload in this task has
     * started already.
     */
    public static HashMap<String, ArrayList<DBModule>> groupBySourceTableName(String taskId, List<DBModule> dbModules) throws Exception {
        HashMap<String, ArrayList<DBModule>> tables = new LinkedHashMap<>();
        for (DBModule dbModule : dbModules) {
            if (!DuckDBAPI.isUploadStarted(taskId, dbModule.getModuleId())) {
                tables.computeIfAbsent(dbModule.getSourceTableName(), key -> new ArrayList<>()).add(dbModule);
            }
        }
        return tables;
    }

    public static JSONArray batchNormTableList(ZJSONMetaData metaData, String tableName) {
        JSONArray tables = new JSONArray();
        metaData.getTablesList().forEach(name -> tables.put(new JSONObject().put(TBL_NAME, name)));
        return SQLUtil.batchTableList(tables, tableName);
    }
}
