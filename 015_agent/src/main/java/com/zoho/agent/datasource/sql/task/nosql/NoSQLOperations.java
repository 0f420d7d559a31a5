/*
 * Base for NoSQL sources that stream a collection's documents into a temporary JSON file and let
 * NoSQLApi normalise it. Subclasses provide the query, the writer and the primary-key field name.
 * The normalised result is either table metadata or one CSV file per module. Every read path
 * deletes its JSON file in finally. normalizeJsonAndUploadFiles groups the modules by source
 * table, reads each group in full once and uploads each module's CSV. Any failure becomes a
 * per-module JSON entry with STATUS 2.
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
import com.zoho.agent.utils.FileUtil;
import com.zoho.database.nonjdbc.ZNoSqlConnection;
import com.zoho.database.nonjdbc.ZNoSqlConnectionAdapter;
import com.zoho.database.nonjdbc.ZNoSqlConnectionManager;
import com.zoho.database.nonjdbc.ZNoSqlQuery;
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

public abstract class NoSQLOperations implements MongoConstants, MongoErrorCodes, CosmosConstants {
    private static final Logger LOGGER = java.util.logging.Logger.getLogger(NoSQLOperations.class.getName());

    public NoSQLOperations() {
    }

    /**
     * Builds the table metadata from the first module only. Reading is capped at the credential's
     * processDocSize. An empty module list throws IndexOutOfBoundsException from get(0).
     */
    public ZJSONMetaData getNormTableMeta(DBDataSource dataSource) throws Exception {
        String jsonFileName = null;
        try {
            DBModule dbModule = dataSource.getDbModules().get(0);
            jsonFileName = FileUtil.getJSONFileName(dbModule.getTableName());
            // Try-with-resources closes the output stream before NoSQLApi reads the file, so the
            // whole dump is on disk first.
            try (FileOutputStream os = FileUtil.getOutputStream(jsonFileName, true, true)) {
                SQLCredential sqlCre = dataSource.getSQLCredential();
                ZNoSqlQuery noSqlQuery = getNoSQLQuery(dbModule.getQueryToExecute(), sqlCre.getProcessDocSize());
                writeTableToJson(sqlCre, dbModule.getTableName(), noSqlQuery, sqlCre.getProcessDocSize(), os, MAX_FILESIZE_VALUE);
            }
            return NoSQLApi.normJsonAndGetTblMeta(jsonFileName, dbModule.getTableName(), getPrimaryKey());
        } finally {
            // This runs after success or failure, so the temporary JSON file does not outlive the
            // call. The metadata has already been built from the file by the time it is deleted.
            FileUtil.deleteFileIfExists(jsonFileName);
        }
    }

    /**
     * When processFullDoc is true, null is passed to both the query and the writer in place of
     * processDocSize. NoSQLApi still receives processDocSize in either case.
     */
    public HashMap<String, Object> normTableAndGetSampleData(SQLCredential sqlCre, DBModule dbModule, boolean processFullDoc) throws Exception {
        String jsonFileName = null;
        try {
            jsonFileName = FileUtil.getJSONFileName(dbModule.getSourceTableName());
            try (FileOutputStream os = FileUtil.getOutputStream(jsonFileName, true, true)) {
                ZNoSqlQuery noSqlQuery = getNoSQLQuery(dbModule.getQueryToExecute(), processFullDoc ? null : sqlCre.getProcessDocSize());
                writeTableToJson(sqlCre, dbModule.getSourceTableName(), noSqlQuery, processFullDoc ? null : sqlCre.getProcessDocSize(), os, MAX_FILESIZE_VALUE);
            }
            // The single module is wrapped in a mutable list so it can use the same multi-module
            // normalisation as processDocAndGetCSVFile.
            return NoSQLApi.normJsonAndGetFile(jsonFileName, new ArrayList<>(Collections.singletonList(dbModule)), dbModule.getSourceTableName(), sqlCre.getProcessDocSize(), getPrimaryKey());
        } finally {
            FileUtil.deleteFileIfExists(jsonFileName);
        }
    }

    /**
     * One JSON dump of sourceTableName serves every module in the list. Only the first module's
     * query is run, and the other modules' queries are ignored. NoSQLApi returns a map keyed by
     * module id as a string, holding either a CSV path or an Exception.
     */
    protected HashMap<String, Object> processDocAndGetCSVFile(String sourceTableName, SQLCredential sqlCre, List<DBModule> dbModules, boolean processFullDoc) throws Exception {
        String jsonFileName = null;
        try {
            jsonFileName = FileUtil.getJSONFileName(sourceTableName);
            try (FileOutputStream os = FileUtil.getOutputStream(jsonFileName, true, true)) {
                ZNoSqlQuery noSqlQuery = getNoSQLQuery(dbModules.get(0).getQueryToExecute(), processFullDoc ? null : sqlCre.getProcessDocSize());
                writeTableToJson(sqlCre, sourceTableName, noSqlQuery, processFullDoc ? null : sqlCre.getProcessDocSize(), os, MAX_FILESIZE_VALUE);
            }
            return NoSQLApi.normJsonAndGetFile(jsonFileName, dbModules, sourceTableName, sqlCre.getProcessDocSize(), getPrimaryKey());
        } finally {
            FileUtil.deleteFileIfExists(jsonFileName);
        }
    }

    /**
     * This sampling variant is always capped at processDocSize, because it passes false for
     * processFullDoc.
     */
    public HashMap<String,Object> normTableAndGetSampleData(String sourceTableName, SQLCredential sqlCre, List<DBModule> dbModules) throws Exception {
        return processDocAndGetCSVFile(sourceTableName, sqlCre, dbModules, false);
    }

    public abstract String getPrimaryKey();

    /**
     * Opens a connection for this call alone and lists the tables in the credential's database.
     * Try-with-resources closes the connection even if listing fails.
     */
    protected List<String> getTables(SQLCredential sqlCredential, ZNoSqlConnectionAdapter<?> adapter) throws Exception {
        try(ZNoSqlConnection con = ZNoSqlConnectionManager.getConnection(adapter)){
            return con.getTablesList(sqlCredential.getDbName());
        }
    }

    public abstract List<String> getTableList (DBDataSource dbDataSource) throws Exception;

    /**
     * Returns one JSON entry per module: either the upload result or an error object with OBJID,
     * IMPORTTYPE, STATUS 2 and a REASON key.
     */
    public JSONArray normalizeJsonAndUploadFiles(DBDataSource dbDataSource) throws Exception {
        JSONArray outputArray = new JSONArray();
        HashMap<String, ArrayList<DBModule>> tablesList;
        // Grouping lets each source collection be read once for all its modules. For example,
        // modules 1 and 2 on orders plus module 3 on users give two reads, not three.
        tablesList = NoSQLApi.groupBySourceTableName(dbDataSource.getDbModules());
        for(Map.Entry<String,ArrayList<DBModule>> hm: tablesList.entrySet()){
            HashMap<String, Object> fileList = null;
            try {
                fileList = processDocAndGetCSVFile(hm.getKey(), dbDataSource.getSQLCredential(), hm.getValue(), Boolean.TRUE);
            }catch (Exception ex){
                // When the read or normalisation of a group fails, every module in that group gets
                // its own error entry. fileList stays null, so the upload block below is skipped
                // for that group.
                for(DBModule module: hm.getValue()) {
                    JSONObject errorMessage = new JSONObject();
                    if (ex instanceof ZRAgentException) {
                        DBConstants.printErrorLog(ex);
                        ZRAgentException e = (ZRAgentException) ex;
                        errorMessage.put("OBJID", Long.toString(module.getModuleId()))
                                .put("IMPORTTYPE", module.getImportType())
                                .put("STATUS", 2)
                                .put("REASON", e.getZrAgentErrorCode().errorMsgKey);
                        if(e.getValsToReplace()!=null) {
                            errorMessage.put("VALS", Arrays.toString(e.getValsToReplace()));
                        }
                    } else if (ex instanceof MongoException) {
                        DBConstants.printErrorLog(ex);
                        errorMessage.put("OBJID", Long.toString(module.getModuleId()))
                                .put("STATUS", 2)
                                .put("IMPORTTYPE", module.getImportType())
                                .put("REASON", MONGODB_CONNECTIVITY_EXCEPTION.errorMsgKey)
                                .put("VALS", Arrays.toString(new String[] {ex.getCause()!=null?ex.getCause().getMessage():ex.getMessage()}));
                    }  else {
                        DBConstants.printErrorLog(ex);
                        errorMessage.put("OBJID", Long.toString(module.getModuleId()))
                                .put("IMPORTTYPE", module.getImportType())
                                .put("STATUS", 2);
                        // An IllegalArgumentException's message is used directly as REASON, while
                        // any other exception gets the generic unknown-error key.
                        errorMessage = ex instanceof IllegalArgumentException ?
                                errorMessage.put("REASON", ex.getMessage()) : errorMessage.put("REASON", "zrpt.unknown.error");
                    }
                    outputArray.put(errorMessage);
                }
            }
            // An empty or null map means there are no files to upload or delete for this group.
            if(fileList != null && !fileList.isEmpty()) {
                try {
                    for (DBModule module : hm.getValue()) {
                        // A map value that is an Exception marks a module whose CSV could not be
                        // produced. Any other value is taken as that module's CSV path.
                        if (fileList.get(Long.toString(module.getModuleId())) instanceof Exception) {
                            JSONObject errorMessage = new JSONObject();
                            if (fileList.get(Long.toString(module.getModuleId())) instanceof ZRAgentException) {
                                ZRAgentException e = (ZRAgentException) fileList.get(Long.toString(module.getModuleId()));
                                LOGGER.log(Level.SEVERE, "Error in writing {0} and writing it as csv for the table", Long.toString(module.getModuleId()));
                                DBConstants.printErrorLog(e);
                                errorMessage = errorMessage.put("OBJID", Long.toString(module.getModuleId()))
                                        .put("STATUS", 2)
                                        .put("IMPORTTYPE", module.getImportType())
                                        .put("REASON", e.getZrAgentErrorCode().errorMsgKey);
                                if (e.getValsToReplace() != null) {
                                    errorMessage.put("VALS", Arrays.toString(e.getValsToReplace()));
                                }
                            } else {
                                Exception ex = (Exception) fileList.get(Long.toString(module.getModuleId()));
                                DBConstants.printErrorLog(ex);
                                errorMessage = errorMessage.put("OBJID", Long.toString(module.getModuleId()))
                                        .put("STATUS", 2)
                                        .put("IMPORTTYPE", module.getImportType())
                                        .put("REASON", "zrpt.unknown.js.error");
                            }
                            outputArray.put(errorMessage);
                        } else {
                            String filePath = String.valueOf(fileList.get(Long.toString(module.getModuleId())));
                            // The upload result is added to the output as returned, one entry per
                            // successful module.
                            JSONObject obj = DataUploader.uploadCSVFile(dbDataSource.getZRCredential(), module.getImportParams(), module.getTableNameInReports(), module.getModuleId(), filePath, true);
                            outputArray.put(obj);
                        }
                    }
                } finally {
                    // Every map value is passed to deletion, so produced CSVs are removed even if
                    // an upload throws. Deletion errors are only logged, so one failure does not
                    // stop the rest. An upload exception still propagates after this cleanup and
                    // ends processing of the remaining groups.
                    fileList.forEach((key, value) -> {
                        try {
                            FileUtil.deleteFileIfExists(String.valueOf(value));
                        } catch (Exception ex) {
                            LOGGER.log(Level.SEVERE, "Exception occurred while deleting the file :: {0}", value);
                        }
                    });
                }
            }
        }
        return outputArray;
    }

    /**
     * Callers pass null for processDocSize when the whole collection is wanted, and otherwise pass
     * the credential's processDocSize.
     */
    public abstract ZNoSqlQuery getNoSQLQuery(String queryToExecute, Long processDocSize);

    /**
     * Writes the documents returned by the query into fos. The file is limited by maxFileSize,
     * which is MAX_FILESIZE_VALUE at every call here, and processDocSize follows the same null
     * rule as getNoSQLQuery.
     */
    public abstract void writeTableToJson(SQLCredential sqlCredential, String tableName, ZNoSqlQuery zNoSqlQuery, Long processDocSize, FileOutputStream fos, Long maxFileSize) throws Exception;

}
