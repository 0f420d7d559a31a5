/*
 * Reads every document of each Elasticsearch index listed in a data source's modules, writes them
 * to a temporary JSON file, flattens that file into CSV rows and uploads the CSV once per table.
 * performTask goes through each module and then each of the module's table entries. For every
 * table it records in DuckDB that the upload has started, counts the documents to choose between
 * offset paging and the scroll API, and adds one success or error JSON for that table to a shared
 * result array. Errors inside a table are caught and recorded so the remaining tables still run,
 * and a finally block closes any open writer and deletes the temporary files. An error that
 * escapes this per-table handling turns the whole task into a failure response that still carries
 * the results gathered so far.
 */
package com.zoho.agent.datasource.elasticsearch.task;

import com.zoho.agent.datasource.credential.ZRCredential;
import com.zoho.agent.datasource.elasticsearch.ElasticDataSource;
import com.zoho.agent.datasource.elasticsearch.ElasticModule;
import com.zoho.agent.exception.ZRAgentException;
import com.zoho.agent.exception.errorcode.ZRAgentErrorCodes;
import com.zoho.agent.framework.DataUploader;
import com.zoho.agent.framework.task.AbstractAgentTaskResponse;
import com.zoho.agent.framework.task.AgentTaskMessage;
import com.zoho.agent.framework.task.FailureTaskResponse;
import com.zoho.agent.framework.task.SuccessTaskResponse;
import com.zoho.agent.framework.task.intrface.AgentTaskResponse;
import com.zoho.agent.system.dms.AgentMessageProcessor;
import com.zoho.agent.system.duckdb.AgentConfigCache;
import com.zoho.agent.system.duckdb.DuckDBAPI;
import com.zoho.agent.utils.FileUtil;
import com.zoho.elasticsearch.ZAElasticSearchImport;
import com.zoho.elasticsearch.connection.ZAElasticSearchConnection;
import com.zoho.jsonparser.ZJSONManager;
import com.zoho.jsonparser.fetcher.ZJSONDataFetcher;
import com.zoho.jsonparser.json.components.ZJSONMetaData;
import com.zoho.jsonparser.json.components.ZJSONNormalizer;
import com.zoho.jsonparser.json.components.ZJSONTable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadCSVForElasticSearchTask extends AbstractElasticTask
{
    private static final Logger LOGGER = Logger.getLogger(UploadCSVForElasticSearchTask.class.getName());

    public UploadCSVForElasticSearchTask(AgentTaskMessage taskMessage)
    {
        super(taskMessage);
    }

    public UploadCSVForElasticSearchTask(long agentId, ElasticDataSource elasticDataSource)
    {
        super(agentId, elasticDataSource);
    }

    public UploadCSVForElasticSearchTask(long agentId, long zsoId, ElasticDataSource elasticDataSource)
    {
        super(agentId, zsoId, elasticDataSource);
    }

    /**
     * Returns a success response whose RESULT array holds one entry per table that was processed,
     * with the data source's connection id. Tables skipped as already started add no entry.
     */
    @Override
    protected AgentTaskResponse performTask()
    {
        // Collects the per-table results. The outer catch appends one more error entry to it, so
        // earlier results still reach the caller.
        JSONArray jsonArray = new JSONArray();
        // These are declared outside the loops so the finally block and the outer catch can read
        // them. objId and importType keep the values of the table being processed, so a failure
        // report names that table.
        String jsonFilePath = null;
        String csvFilePath = null;
        ZRCredential zrCredential = null;
        Long objId = null;
        String importType = null;
        ElasticDataSource elasticDataSource = null;
        try
        {
            elasticDataSource = getElasticDataSource();
            zrCredential = elasticDataSource.getZRCredential();
            List<ElasticModule> elasticModules = elasticDataSource.getElasticModules();
            int totalModules=elasticModules.size();
            // Read once before the loop, with a default of 100 milliseconds when the property is
            // absent. A non-numeric value throws here, before any table runs.
            long sleepMillis=Long.parseLong(AgentConfigCache.getConfigProperty("SLEEP_BETWEEN_TABLES_IMPORT","100"));
            // Counted before each module is processed, so after the last module processedCount
            // equals totalModules. With 3 modules, the task sleeps after the first and second
            // modules and not after the third.
            int processedCount=0;
            for (ElasticModule elasticModule : elasticModules)
            {
                processedCount++;
                JSONArray tableDetails = elasticModule.getTableDetailsForElasticSearch();
                // The label lets an error found inside the nested fetch loops jump straight to the
                // next table.
                tableLoop:
                for (int i = 0; i < tableDetails.length(); ++i)
                {
                    AgentMessageProcessor.EntityScope entityScope = null;
                    ZAElasticSearchImport openImport = null;
                    try
                    {
                        JSONObject tableDetailsJson = tableDetails.getJSONObject(i);
                        String sourceTableName = tableDetailsJson.getString("TABLENAME");
                        String tableToFetch = sourceTableName;
                        objId =tableDetailsJson.getLong("OBJID");
                        importType = tableDetailsJson.getString("ZOHO_IMPORT_TYPE");
                        // Opened for each table and closed in the finally block, so log and
                        // message work done for this table is tied to its objId.
                        entityScope = AgentMessageProcessor.withEntity(objId);
                        // A table that already has a start record for this task id is skipped. The
                        // record is written just below, before any fetching, so a later run with
                        // the same task id skips this table.
                        if (DuckDBAPI.isUploadStarted(getTaskId(), objId))
                        {
                            LOGGER.log(Level.INFO,"The import for this table :: {0} is already started, so skipping it.",String.valueOf(objId));
                            // The continue still runs the finally block, which closes the entity
                            // scope and deletes any file paths held at that point.
                            continue;
                        }
                        DuckDBAPI.insertTaskObjectDetails(getTaskId(), objId);
                        // The connection is built from the module and this table's PAYLOAD string,
                        // and the table name is used as the index name.
                        ZAElasticSearchConnection zaElasticSearchConnection = createElasticSearchConnectionObjectForImport(elasticModule,tableDetailsJson.getString("PAYLOAD"));
                        zaElasticSearchConnection.setIndexName(sourceTableName);
                        // A missing or non-numeric property makes parseInt throw, and the generic
                        // catch below reports that as an unknown error for this table.
                        zaElasticSearchConnection.setBatchSizeParamValues(Integer.parseInt(AgentConfigCache.getConfigProperty("ELASTICSEARCHAPISINGLEBATCHDOCCOUNT")), Integer.parseInt(AgentConfigCache.getConfigProperty("ELASTICSCROLLAPITIME")), Integer.parseInt(AgentConfigCache.getConfigProperty("ELASTICSCROLLAPIDOCCOUNT")));
                        // The keys JSON is applied only when the property is non-empty. The same
                        // rule is used for the import keys further down.
                        if (!AgentConfigCache.getConfigProperty("ELASTICCONNKEYSJSON").isEmpty())
                        {
                            zaElasticSearchConnection.setKeys(new JSONObject(AgentConfigCache.getConfigProperty("ELASTICCONNKEYSJSON")));
                        }
                        int totalDocCount = 0;
                        try
                        {
                            // A failed count is reported as a response error for this table and
                            // the table is skipped, because without a count neither fetch path can
                            // tell when it is done.
                            totalDocCount = zaElasticSearchConnection.getCountOfDocsForIndex();
                        }
                        catch (Exception e)
                        {
                            LOGGER.log(Level.SEVERE, "Error while getting count of Documents", e);
                            JSONObject result = constructJSONResponseForErrorInTask(objId, importType, zrCredential, new ZRAgentException(ZRAgentErrorCodes.GET_JSON_RESPONSE_ERROR, null,e, e.getMessage()));
                            jsonArray.put(result);
                            continue;
                        }
                        File jsonFile = null;
                        int docCount = 0;
                        // Tables below ELASTICSEARCHAPIMAXDOCCOUNT are read by offset paging and
                        // larger ones by scroll. For example, with a maximum of 10000, a count of
                        // 9999 uses paging and a count of 10000 uses scroll.
                        if (totalDocCount < Integer.parseInt(AgentConfigCache.getConfigProperty("ELASTICSEARCHAPIMAXDOCCOUNT")))
                        {
                            // The first argument is null because each page is handed over later
                            // through setJsonResponse.
                            ZAElasticSearchImport zaElasticSearchImport = new ZAElasticSearchImport
                            (
                                null, 
                                sourceTableName, 
                                elasticModule.getFilepath(), 
                                false, 
                                Long.parseLong(AgentConfigCache.getConfigProperty("ELASTICFLUSHROWCOUNT")), 
                                Long.parseLong(AgentConfigCache.getConfigProperty("ELASTICMAXFILESIZE"))
                            );
                            // openImport marks a writer that is still open, so the finally block
                            // can close it and find its file when a step throws or the loop leaves
                            // through continue tableLoop.
                            openImport = zaElasticSearchImport;
                            zaElasticSearchImport.setTotalDocCount(totalDocCount);
                            if (!AgentConfigCache.getConfigProperty("ELASTICIMPORTKEYSJSON").isEmpty())
                            {
                                zaElasticSearchImport.setKeys(new JSONObject(AgentConfigCache.getConfigProperty("ELASTICIMPORTKEYSJSON")));
                            }
                            // The loop ends when the written count equals the count taken before
                            // reading, or when a page adds no documents.
                            while (docCount != totalDocCount)
                            {
                                // The offset passed in is docCount, the running total of documents
                                // already written, so each request starts where the last one
                                // ended.
                                JSONObject jsonResponse = zaElasticSearchConnection.fetchResponseForSingleIndex(docCount);
                                if (jsonResponse.has("error"))
                                {
                                    JSONObject resultObject = handleErrorForElasticSearchResponse(jsonResponse);
                                    JSONObject result = constructJSONResponseForErrorInTask(objId, importType, zrCredential, new ZRAgentException(ZRAgentErrorCodes.GET_JSON_RESPONSE_ERROR, new Object[]
                                    {
                                        resultObject.getInt("STATUSCODE")
                                    }, null, resultObject.getString("ERRORMSG")));
                                    jsonArray.put(result);
                                    // This leaves the writer open with a partial file. The finally
                                    // block closes it and deletes the file, so no CSV is built for
                                    // this table.
                                    continue tableLoop;
                                }
                                int previousDocCount = docCount;
                                zaElasticSearchImport.setJsonResponse(jsonResponse);
                                zaElasticSearchImport.writeToJSONFileForSingleIndex();
                                // getDocCount returns the cumulative number of documents written,
                                // not the size of this page.
                                docCount = zaElasticSearchImport.getDocCount();
                                if (docCount == previousDocCount)
                                {
                                    break;
                                }
                            }
                            // Closing the writer before reading the file ensures the buffered
                            // output is on disk. Clearing openImport stops the finally block from
                            // closing it a second time.
                            zaElasticSearchImport.closeJSONWriter();
                            openImport = null;
                            jsonFile = zaElasticSearchImport.getJsonTempFileObj();
                        }
                        else
                        {
                            // The first scroll request returns the first batch together with a
                            // scroll id, which the follow-up requests depend on.
                            JSONObject jsonResponse = zaElasticSearchConnection.fetchResponseForSingleIndexUsingScrollAPI();
                            ZAElasticSearchImport zaElasticSearchImport = null;
                            if (jsonResponse.has("error"))
                            {
                                JSONObject resultObject = handleErrorForElasticSearchResponse(jsonResponse);
                                JSONObject result = constructJSONResponseForErrorInTask(objId, importType, zrCredential, new ZRAgentException(ZRAgentErrorCodes.GET_JSON_RESPONSE_ERROR, new Object[]
                                {
                                    resultObject.getInt("STATUSCODE")
                                }, null, resultObject.getString("ERRORMSG")));
                                jsonArray.put(result);
                                continue;
                            }
                            // When the first response has no hits, no import object is created and
                            // jsonFile stays null.
                            if (jsonResponse.has("hits"))
                            {
                                // Unlike the paging path, the first response is passed to the
                                // constructor and written at once.
                                zaElasticSearchImport = new ZAElasticSearchImport
                                (
                                    jsonResponse, 
                                    sourceTableName, 
                                    elasticModule.getFilepath(), 
                                    false, 
                                    Long.parseLong(AgentConfigCache.getConfigProperty("ELASTICFLUSHROWCOUNT")), 
                                    Long.parseLong(AgentConfigCache.getConfigProperty("ELASTICMAXFILESIZE"))
                                );
                                openImport = zaElasticSearchImport;
                                zaElasticSearchImport.setTotalDocCount(totalDocCount);
                                if (!AgentConfigCache.getConfigProperty("ELASTICIMPORTKEYSJSON").isEmpty())
                                {
                                    zaElasticSearchImport.setKeys(new JSONObject(AgentConfigCache.getConfigProperty("ELASTICIMPORTKEYSJSON")));
                                }
                                zaElasticSearchImport.writeToJSONFileForSingleIndex();
                                docCount = zaElasticSearchImport.getDocCount();
                                // The scroll id is stored on the connection so that
                                // fetchConsecutiveResponseForIndexUsingScrollAPI continues the
                                // same scroll.
                                if (jsonResponse.has("_scroll_id"))
                                {
                                    zaElasticSearchConnection.setScrollId(jsonResponse.getString("_scroll_id"));
                                }
                                while (docCount != totalDocCount)
                                {
                                    // Each call returns the next batch of the scroll. The loop
                                    // stops once the written total reaches the count taken before
                                    // reading.
                                    jsonResponse = zaElasticSearchConnection.fetchConsecutiveResponseForIndexUsingScrollAPI();
                                    if (jsonResponse.has("error"))
                                    {
                                        JSONObject resultObject = handleErrorForElasticSearchResponse(jsonResponse);
                                        JSONObject result = constructJSONResponseForErrorInTask(objId, importType, zrCredential, new ZRAgentException(ZRAgentErrorCodes.GET_JSON_RESPONSE_ERROR, new Object[]
                                        {
                                            resultObject.getInt("STATUSCODE")
                                        }, null, resultObject.getString("ERRORMSG")));
                                        jsonArray.put(result);
                                        continue tableLoop;
                                    }
                                    // A response without hits, or one that adds no documents, ends
                                    // the loop.
                                    if (jsonResponse.has("hits"))
                                    {
                                        int previousDocCount = docCount;
                                        zaElasticSearchImport.setJsonResponse(jsonResponse);
                                        zaElasticSearchImport.writeToJSONFileForSingleIndex();
                                        docCount = zaElasticSearchImport.getDocCount();
                                        if (docCount == previousDocCount)
                                        {
                                            break;
                                        }
                                    }
                                    else
                                    {
                                        break;
                                    }
                                }
                            }
                            // The writer exists only when the first scroll response had hits, so a
                            // table with no hits keeps a null jsonFile.
                            if (zaElasticSearchImport != null)
                            {
                                zaElasticSearchImport.closeJSONWriter();
                                openImport = null;
                                jsonFile = zaElasticSearchImport.getJsonTempFileObj();
                            }
                        }
                        // docCount can be lower than totalDocCount when a loop ended early on an
                        // empty page, and it can differ if the index changed after it was counted.
                        LOGGER.log(Level.INFO, "Read complete: fetched {0} documents for table :: {1}", new Object[]
                        {
                            docCount, sourceTableName
                        });
                        // The path is kept in a method-level variable so the finally block can
                        // delete the file. A table that fails while its JSON writer is open has
                        // the path taken from that writer in the finally block.
                        jsonFilePath = jsonFile != null ? jsonFile.getPath() : null;
                        // A file that exists but has no bytes is reported as an error for this
                        // table instead of being normalized. The continue still lets the finally
                        // block delete it.
                        if (jsonFile != null && Files.size(Paths.get(jsonFile.getPath())) == 0L)
                        {
                            JSONObject result = constructJSONResponseForErrorInTask(objId, importType, zrCredential, new IOException("File is empty"));
                            jsonArray.put(result);
                            continue;
                        }
                        // The normalizer reads the JSON file keyed on the "_id" field and derives
                        // metadata, meaning the tables and their columns. The data fetcher then
                        // reads the same file again to produce the rows.
                        ZJSONNormalizer zjsonNormalizer = ZJSONManager.getJSONNormalizer(jsonFilePath, "_id", sourceTableName, Long.parseLong(AgentConfigCache.getConfigProperty("ELASTICNORMBATCHCOUNT")));
                        ZJSONMetaData metaData = zjsonNormalizer.getMetaData(Long.parseLong(AgentConfigCache.getConfigProperty("ELASTICNUMOFNODES")));
                        ZJSONDataFetcher zaJsonDataFetcher = zjsonNormalizer.getJSONDataFetcher(metaData, jsonFilePath);
                        // CHILDTABLE, when present, selects which normalized table is exported.
                        // Otherwise the table named after the index is used.
                        if (tableDetailsJson.has("CHILDTABLE"))
                        {
                            tableToFetch = tableDetailsJson.getString("CHILDTABLE");
                        }
                        ZJSONTable zjsonTable = metaData.getTable(tableToFetch);
                        // Each table gets a fresh CSV file name, which is opened in append mode.
                        csvFilePath = FileUtil.getCSVFileName();
                        // The try-with-resources closes and flushes the writer before the upload
                        // below reads the file, so every fetched row is on disk first.
                        try (OutputStreamWriter os = new OutputStreamWriter(new FileOutputStream(csvFilePath, true), StandardCharsets.UTF_8))
                        {
                            zaJsonDataFetcher.addTableToFetch(tableToFetch, zjsonTable.getColumnsList(), os);
                            zaJsonDataFetcher.execute();
                        }
                        // The upload result becomes this table's entry in the result array, and it
                        // is targeted at the table's REPORTSTABLENAME.
                        JSONObject result = DataUploader.uploadCSVFile(getTaskId(), elasticDataSource.getZRCredential(), elasticModule.getImportParamsForEachTable(tableDetailsJson), tableDetailsJson.getString("REPORTSTABLENAME"), objId, csvFilePath, null, null, getServerHost(), true, false, true);
                        LOGGER.log(Level.INFO, "Write complete: uploaded data for table :: {0}", String.valueOf(objId));
                        jsonArray.put(result);
                    }
                    catch (ZRAgentException zr)
                    {
                        LOGGER.log(Level.SEVERE, "Error Occurred while Executing UploadCSVForElasticSearchTask ::: ", zr);
                        JSONObject result = constructJSONResponseForErrorInTask(objId, importType, zrCredential, zr);
                        jsonArray.put(result);
                    }
                    catch (Exception e)
                    {
                        LOGGER.log(Level.SEVERE, "Error while Executing UploadCSVForElasticSearchTask", e);
                        JSONObject result = constructJSONResponseForErrorInTask(objId, importType, zrCredential, new ZRAgentException(ZRAgentErrorCodes.UNKNOWN_ERROR, null,e, e.getMessage()));
                        jsonArray.put(result);
                    }
                    finally
                    {                
                        // The writer left open by an error or a labelled continue is closed here,
                        // and its file path is taken first so the partial file is deleted below. A
                        // failure while closing is only logged, so deletion and the scope close
                        // still run.
                        if (openImport != null)
                        {
                            try
                            {
                                File openFile = openImport.getJsonTempFileObj();
                                jsonFilePath = openFile != null ? openFile.getPath() : null;
                                openImport.closeJSONWriter();
                            }
                            catch (Exception ex)
                            {
                                LOGGER.log(Level.SEVERE, "Error while closing JSON writer", ex);
                            }
                        }
                        // Both temporary files for the table are removed whether the upload
                        // succeeded or failed.
                        FileUtil.forceDeleteFileIfExists(jsonFilePath, csvFilePath);
                        // The scope is null when the failure happened before withEntity returned,
                        // for example while reading the table entry.
                        if(entityScope != null)
                        {
                            entityScope.close();
                        }
                    }
                }
                // The sleep happens only between modules, never after the last one and never when
                // there is only one module.
                if(totalModules > 1 && processedCount < totalModules)
                {
                    Thread.sleep(sleepMillis);
                }
            }
            // This is a success response even if every table failed, because per-table failures
            // are carried inside the RESULT entries.
            AbstractAgentTaskResponse taskResponse = new SuccessTaskResponse(this);
            taskResponse.setResponse(new JSONObject().put("RESULT", jsonArray).put("CONNECTIONID", elasticDataSource.getConnectionId()));
            return taskResponse;
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "Error while Executing UploadCSVForElasticSearchTask", e);
            AbstractAgentTaskResponse taskResponse = new FailureTaskResponse(this);
            // Building the failure response can itself throw, for example when elasticDataSource
            // was never set. That error is logged so the failure response is still returned.
            try
            {
                taskResponse.setResponse(new JSONObject().put("RESULT", jsonArray.put(constructJSONResponseForErrorInTask(objId, importType, zrCredential, new ZRAgentException(ZRAgentErrorCodes.UNKNOWN_ERROR)))).put("CONNECTIONID", elasticDataSource.getConnectionId()));
            }
            catch (Exception ex)
            {
                LOGGER.log(Level.SEVERE, "Error while constructing response",ex);
            }
            // The table being processed when the error escaped is marked as failed in DuckDB.
            // objId is null when no table entry had been read yet.
            if (objId != null)
            {
                DuckDBAPI.updateFailedObjectInfo(getTaskId(), Long.parseLong(String.valueOf(objId)));
            }
            return taskResponse;
        }
    }
}
