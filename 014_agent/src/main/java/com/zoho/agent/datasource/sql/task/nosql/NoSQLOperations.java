/*
 * Turns a NoSQL collection into normalized metadata, sample data or CSV files for upload, with
 * subclasses supplying the query, the connection and the dump of a collection to JSON. Each shared
 * read method follows the same order. It gets a temporary JSON file name, lets writeTableToJson
 * stream documents into it, closes the stream, passes the file to NoSQLApi for normalization, and
 * deletes the JSON file in a finally block. normalizeJsonAndUploadFiles does this once per source
 * table, then uploads each module's CSV or turns its failure into a status-2 JSON entry. It
 * deletes the generated files afterwards.
 */
package com.zoho.agent.datasource.sql.task.nosql;

import com.mongodb.MongoException;
import com.zoho.agent.datasource.sql.DBConstants;
import com.zoho.agent.datasource.sql.DBDataSource;
import com.zoho.agent.datasource.sql.DBModule;
import com.zoho.agent.datasource.sql.credential.SQLCredential;
import com.zoho.agent.datasource.sql.task.nosql.cosmosdb.CosmosConstants;
import com.zoho.agent.datasource.sql.task.nosql.mongodb.MongoConstants;
import com.zoho.agent.datasource.sql.task.nosql.mongodb.MongoErrorCodes;
import com.zoho.agent.exception.ZRAgentException;
import com.zoho.agent.framework.DataUploader;
import com.zoho.agent.system.dms.AgentMessageProcessor;
import com.zoho.agent.system.duckdb.AgentConfigCache;
import com.zoho.agent.system.duckdb.DuckDBAPI;
import com.zoho.agent.utils.FileUtil;
import com.zoho.database.nonjdbc.ZNoSqlConnection;
import com.zoho.database.nonjdbc.ZNoSqlConnectionAdapter;
import com.zoho.database.nonjdbc.ZNoSqlConnectionManager;
import com.zoho.database.nonjdbc.ZNoSqlQuery;
import com.zoho.database.nonjdbc.ZNoSqlTimeOut;
import com.zoho.jsonparser.json.components.ZJSONMetaData;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the constant interfaces so that MAX_FILESIZE_VALUE, CLASS_NOT_FOUND and
 * MONGODB_CONNECTIVITY_EXCEPTION can be used here without qualification.
 */
public abstract class NoSQLOperations implements MongoConstants, MongoErrorCodes,
        CosmosConstants {
    private static final Logger LOGGER = Logger.getLogger(NoSQLOperations.class.getName());
    protected ZNoSqlTimeOut timeout;
    public abstract String getPrimaryKey();
    public abstract List<String> getTableList(DBDataSource dbDataSource) throws Exception;
    /**
     * Callers in this class pass a null processDocSize when the whole collection is to be read,
     * and the sample size otherwise.
     */
    public abstract ZNoSqlQuery getNoSQLQuery(String queryToExecute, Long processDocSize);
    public abstract String getDatabaseVersion(SQLCredential sqlCredential) throws Exception;
    public abstract boolean testConnection(SQLCredential sqlCre) throws Exception;
    /**
     * Every caller in this class passes MAX_FILESIZE_VALUE as maxFileSize, and the same
     * processDocSize (or null) that it gave getNoSQLQuery.
     */
    public abstract void writeTableToJson(SQLCredential sqlCre, String tableName, ZNoSqlQuery noSqlQuery, Long processDocSize, FileOutputStream os, Long maxFileSize) throws Exception;
    public abstract JSONObject getTableMeta(DBDataSource dbDataSource) throws Exception;

    /**
     * Reads only the first module of the data source, and always limits the read to the
     * credential's processDocSize. It uses getTableName, whereas the other read methods use the
     * source table name.
     */
    public ZJSONMetaData getNormTableMeta(DBDataSource dbDataSource) throws Exception {
        String jsonFileName = null;
        try {
            DBModule dbModule = dbDataSource.getDbModules().get(0);
            jsonFileName = FileUtil.getJSONFileName();
            try (FileOutputStream os = FileUtil.getOutputStream(jsonFileName, true, true)) {
                SQLCredential sqlCre = dbDataSource.getSQLCredential();
                ZNoSqlQuery noSqlQuery = getNoSQLQuery(dbModule.getQueryToExecute(), sqlCre.getProcessDocSize());
                writeTableToJson(sqlCre, dbModule.getTableName(), noSqlQuery, sqlCre.getProcessDocSize(), os, MAX_FILESIZE_VALUE);
            }
            // The primary key from the subclass is passed so normalization can identify documents
            // in the flattened metadata.
            ZJSONMetaData tableMeta = NoSQLApi.normJsonAndGetTblMeta(jsonFileName, dbModule.getTableName(), getPrimaryKey());
            LOGGER.log(Level.INFO, "Read complete: normalized table metadata fetched for table :: {0}", dbModule.getTableName());
            return tableMeta;
        } finally {
            FileUtil.forceDeleteFileIfExists(jsonFileName);
        }
    }

    /**
     * When processFullDoc is true, a null limit reaches both the query and the writer, so the
     * whole collection is dumped. Normalization still receives processDocSize.
     */
    public HashMap<String, Object> normTableAndGetSampleData(SQLCredential sqlCre, DBModule dbModule, boolean processFullDoc) throws Exception {
        String jsonFileName = null;
        try {
            jsonFileName = FileUtil.getJSONFileName();
            try (FileOutputStream os = FileUtil.getOutputStream(jsonFileName, true, true)) {
                ZNoSqlQuery noSqlQuery = getNoSQLQuery(dbModule.getQueryToExecute(), processFullDoc ? null : sqlCre.getProcessDocSize());
                writeTableToJson(sqlCre, dbModule.getSourceTableName(), noSqlQuery, processFullDoc ? null : sqlCre.getProcessDocSize(), os, MAX_FILESIZE_VALUE);
            }
            // The single module is wrapped in a mutable list because normJsonAndGetFile takes a
            // list of modules that share one source table.
            HashMap<String, Object> sampleData = NoSQLApi.normJsonAndGetFile(jsonFileName, new ArrayList<>(Collections.singletonList(dbModule)), dbModule.getSourceTableName(), sqlCre.getProcessDocSize(), getPrimaryKey());
            LOGGER.log(Level.INFO, "Read complete: sample data fetched for table :: {0}", dbModule.getSourceTableName());
            return sampleData;
        } finally {
            FileUtil.forceDeleteFileIfExists(jsonFileName);
        }
    }

    /**
     * All modules in dbModules share sourceTableName. The first module's query therefore drives
     * the single dump, and the other modules' queries are not used here.
     */
    protected HashMap<String, Object> processDocAndGetCSVFile(String sourceTableName, SQLCredential sqlCre, List<DBModule> dbModules, boolean processFullDoc) throws Exception {
        String jsonFileName = null;
        try {
            jsonFileName = FileUtil.getJSONFileName();
            try(FileOutputStream os = FileUtil.getOutputStream(jsonFileName, true, true)) {
                ZNoSqlQuery noSqlQuery = getNoSQLQuery(dbModules.get(0).getQueryToExecute(), processFullDoc ? null : sqlCre.getProcessDocSize());
                writeTableToJson(sqlCre, sourceTableName, noSqlQuery, processFullDoc ? null : sqlCre.getProcessDocSize(), os, MAX_FILESIZE_VALUE);
            }
            // In normalizeJsonAndUploadFiles the returned map is read by module id string. Each
            // value is either a CSV path or the exception raised for that module.
            HashMap<String, Object> fileList = NoSQLApi.normJsonAndGetFile(jsonFileName, dbModules, sourceTableName, sqlCre.getProcessDocSize(), getPrimaryKey());
            LOGGER.log(Level.INFO, "Read complete: normalized and fetched data for source table :: {0}", sourceTableName);
            return fileList;
        } finally {
            FileUtil.forceDeleteFileIfExists(jsonFileName);
        }
    }

    /**
     * Opens a fresh connection on each call and closes it through try-with-resources before the
     * list is returned.
     */
    protected List<String> getTables(SQLCredential sqlCredential, ZNoSqlConnectionAdapter<?> adapter) throws Exception {
        try {
            try (ZNoSqlConnection con = ZNoSqlConnectionManager.getConnection(adapter)) {
                return con.getTablesList(sqlCredential.getDbName());
            }
        } catch (Error e) {
            if (e instanceof NoClassDefFoundError) {
                throw new ZRAgentException(CLASS_NOT_FOUND, new Object[]{ e.getMessage() }, e);
            } else {
                throw e;
            }
        } catch (Exception e) {
            if (e instanceof ClassNotFoundException) {
                throw new ZRAgentException(CLASS_NOT_FOUND, new Object[]{ e.getMessage() }, e);
            } else {
                throw e;
            }
        }
    }

    /**
     * Returns one JSON entry per module, either the upload response or an error object with STATUS
     * 2. A failure in one source table does not stop the tables after it.
     */
    public JSONArray normalizeJsonAndUploadFiles(String taskId, DBDataSource dbDataSource, String serverHost) throws Exception {
        JSONArray outputArray = new JSONArray();
        // The pause between uploads comes from config and defaults to 100 ms. A non-numeric value
        // makes parseLong throw before any table is processed.
        long sleepMillis = Long.parseLong(AgentConfigCache.getConfigProperty("SLEEP_BETWEEN_TABLES_IMPORT", "100"));
        // Grouping by source table means each collection is dumped once for all modules that read
        // from it.
        HashMap<String, ArrayList<DBModule>> tablesList = NoSQLApi.groupBySourceTableName(taskId, dbDataSource.getDbModules());
        for (Map.Entry<String, ArrayList<DBModule>> tableEntry : tablesList.entrySet()) {
            HashMap<String, Object> fileList = null;
            for (DBModule module : tableEntry.getValue()) {
                // Every module is registered in DuckDB before the read, so the task has a record
                // of it even if the read fails.
                DuckDBAPI.insertTaskObjectDetails(taskId, module.getModuleId());
            }
            try {
                // Boolean.TRUE requests the full collection, with no document limit on the query
                // or the writer.
                fileList = processDocAndGetCSVFile(tableEntry.getKey(), dbDataSource.getSQLCredential(), tableEntry.getValue(), Boolean.TRUE);
            } catch (Exception ex) {
                for (DBModule module : tableEntry.getValue()) {
                    JSONObject errorMessage = new JSONObject();
                    Long objId = module.getModuleId();
                    if (ex instanceof ZRAgentException) {
                        DBConstants.printErrorLog(ex);
                        ZRAgentException e = ((ZRAgentException) ex);
                        // REASON carries the error code's message key. VALS is Arrays.toString of
                        // the replacement values, for example {"db"} becomes "[db]".
                        errorMessage.put("OBJID", Long.toString(objId)).put("IMPORTTYPE", module.getImportType()).put("STATUS", 2).put("REASON", e.getZrAgentErrorCode().errorMsgKey);
                        if (e.getValsToReplace() != null) {
                            errorMessage.put("VALS", Arrays.toString(e.getValsToReplace()));
                        }
                    } else if (ex instanceof MongoException) {
                        DBConstants.printErrorLog(ex);
                        // For Mongo errors the cause's message is preferred when there is one,
                        // because the wrapper's own message is used only as a fallback.
                        errorMessage.put("OBJID", Long.toString(objId)).put("STATUS", 2).put("IMPORTTYPE", module.getImportType()).put("REASON", MONGODB_CONNECTIVITY_EXCEPTION.errorMsgKey).put("VALS", Arrays.toString(new String[] { (ex.getCause() != null ? ex.getCause().getMessage() : ex.getMessage()) }));
                    } else {
                        DBConstants.printErrorLog(ex);
                        errorMessage.put("OBJID", Long.toString(objId)).put("IMPORTTYPE", module.getImportType()).put("STATUS", 2);
                        // An IllegalArgumentException's message becomes the reason as it is. Any
                        // other exception gets the generic unknown-error key.
                        errorMessage = ex instanceof IllegalArgumentException ? errorMessage.put("REASON", ex.getMessage()) : errorMessage.put("REASON", "zrpt.unknown.error");
                    }
                    // The sync id is copied into the entry only when the whole chain from data
                    // source to import params is non-null and holds ZOHO_SYNC_ID.
                    if (dbDataSource != null && dbDataSource.getZRCredential() != null && dbDataSource.getZRCredential().getImportParams() != null && dbDataSource.getZRCredential().getImportParams().get("ZOHO_SYNC_ID") != null) {
                        errorMessage.put("ZOHO_SYNC_ID", dbDataSource.getZRCredential().getImportParams().get("ZOHO_SYNC_ID"));
                    }
                    outputArray.put(errorMessage);
                }
            }
            // An empty or null map adds no entries for these modules, because neither upload nor
            // error reporting runs.
            if (fileList != null && !fileList.isEmpty()) {
                try {
                    for (DBModule module : tableEntry.getValue()) {
                        Long objId = module.getModuleId();
                        // The entity scope ties messages to this module id and is closed after
                        // each module, including when the upload throws.
                        try (AgentMessageProcessor.EntityScope entityScope = AgentMessageProcessor.withEntity(objId)) {
                            // A value that is an Exception means normalization failed for this
                            // module alone. The other modules of the same table are still
                            // uploaded.
                            if (!(fileList.get(Long.toString(module.getModuleId())) instanceof Exception)) {
                                String filePath = String.valueOf(fileList.get(Long.toString(module.getModuleId())));
                                outputArray.put(DataUploader.uploadCSVFile(taskId, dbDataSource.getZRCredential(),
                                        module.getImportParams(), module.getTableNameInReports(), objId, filePath,
                                        null, null, serverHost, true, false, true));
                                LOGGER.log(Level.INFO, "Write complete: uploaded data for table :: {0}", String.valueOf(objId));
                                // The pause follows only successful uploads; failed modules move
                                // straight on to the next one.
                                Thread.sleep(sleepMillis);
                            } else {
                                JSONObject errorMessage = new JSONObject();
                                if ((fileList.get(Long.toString(module.getModuleId())) instanceof ZRAgentException)) {
                                    ZRAgentException e = (ZRAgentException) fileList.get(Long.toString(objId));
                                    LOGGER.log(Level.SEVERE, "Error in writing {0} and writing it as csv for the table", Long.toString(objId));
                                    DBConstants.printErrorLog(e);
                                    errorMessage.put("OBJID", Long.toString(objId)).put("STATUS", 2).put("IMPORTTYPE", module.getImportType()).put("REASON", e.getZrAgentErrorCode().errorMsgKey);
                                    if (e.getValsToReplace() != null) {
                                        errorMessage.put("VALS", Arrays.toString(e.getValsToReplace()));
                                    }
                                } else {
                                    Exception ex = (Exception) fileList.get(Long.toString(module.getModuleId()));
                                    DBConstants.printErrorLog(ex);
                                    // Non-agent exceptions from normalization get a separate
                                    // unknown key from the one used for read failures above.
                                    errorMessage.put("OBJID", Long.toString(objId)).put("STATUS", 2).put("IMPORTTYPE", module.getImportType()).put("REASON", "zrpt.unknown.js.error");
                                }
                                if (dbDataSource != null && dbDataSource.getZRCredential() != null && dbDataSource.getZRCredential().getImportParams() != null && dbDataSource.getZRCredential().getImportParams().get("ZOHO_SYNC_ID") != null) {
                                    errorMessage.put("ZOHO_SYNC_ID", dbDataSource.getZRCredential().getImportParams().get("ZOHO_SYNC_ID"));
                                }

                                // This marks the module as failed in DuckDB, in addition to adding
                                // the error entry to the output.
                                DuckDBAPI.updateFailedObjectInfo(taskId, objId);
                                outputArray.put(errorMessage);
                            }
                        }
                    }
                } finally {
                    // Runs even when an upload throws. Each delete failure is logged and
                    // swallowed, so one bad entry neither stops the other deletions nor replaces
                    // the upload exception.
                    fileList.forEach((key, value) -> {
                        try {
                            FileUtil.forceDeleteFileIfExists(String.valueOf(value));
                        } catch (Exception ex) {
                            LOGGER.log(Level.SEVERE, "Exception occurred while deleting the file :: {0}", value);
                            DBConstants.printErrorLog(ex);
                        }
                    });
                }
            }
        }
        return outputArray;
    }

	/**
	 * Sample-data variant for several modules sharing one source table. It passes false so the
	 * read is limited to the credential's processDocSize.
	 */
	public HashMap<String, Object> normTableAndGetSampleData(String sourceTableName, SQLCredential sqlCredential,
			List<DBModule> dbModules) throws Exception {
		return processDocAndGetCSVFile(sourceTableName, sqlCredential, dbModules, false);
	}
}
