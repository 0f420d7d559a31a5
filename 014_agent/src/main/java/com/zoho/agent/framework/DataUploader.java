/*
 * Streams result-set rows or CSV lines into ZIP files of one CSV entry each, capped by bytes and
 * rows, and imports them in order into a server table through ReportClient. Each batch carries the
 * import id returned by the previous batch, plus a commit flag that is set on a final batch.
 * Static entry points build a fresh instance per call, pick a sequential path or an async one in
 * which a daemon producer thread fills a bounded queue that the calling thread uploads from, and
 * record status through DuckDBAPI. PaginationUploadState carries the import id and header between
 * page calls. Only the uploading thread changes the import params, import id and commit flag.
 */
package com.zoho.agent.framework;

import com.adventnet.zoho.client.report.ImportResult;
import com.adventnet.zoho.client.report.ParseException;
import com.adventnet.zoho.client.report.ReportClient;
import com.adventnet.zoho.client.report.ServerException;
import com.zoho.agent.datasource.credential.ZRCredential;
import com.zoho.agent.datasource.sql.DBConstants;
import com.zoho.agent.datasource.sql.errorcode.LocalDatabaseErrorCodes;
import com.zoho.agent.datasource.sql.util.SQLUtil;
import com.zoho.agent.datasource.web.util.PaginationUploadState;
import com.zoho.agent.exception.ZRAgentException;
import com.zoho.agent.system.duckdb.AgentConfigCache;
import com.zoho.agent.system.duckdb.DuckDBAPI;
import com.zoho.agent.system.duckdb.DuckDBConstants;
import com.zoho.agent.utils.AgentCommunicationUtil;
import com.zoho.agent.utils.AgentConstants;
import com.zoho.agent.utils.AgentTaskUtil;
import com.zoho.agent.utils.AgentUtils;
import com.zoho.agent.utils.FileUtil;
import com.zoho.agent.utils.UploadUtil;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.csv.CSVStrategy;

/**
 * The constructor is private and each static entry point builds its own instance, so the mutable
 * import params, import id and commit flag belong to one upload call and are never shared between
 * calls.
 */
public class DataUploader implements LocalDatabaseErrorCodes, DBConstants {
    /**
     * Comma delimiter, double-quote encapsulator and no comment lines. Only the result-set paths
     * use it, through CSVPrinter; the file paths copy CSV lines as they are.
     */
    public static final CSVStrategy CSV_STRATEGY = CSVUtil.getCSVStrategy(',', '"', CSVStrategy.COMMENTS_DISABLED);
    private static final Logger LOGGER = Logger.getLogger(DataUploader.class.getName());
    /**
     * Divisor for the MB figures in logs and for the disk-space estimate; sizes are truncated, so
     * 1,572,864 bytes is logged as 1.50000MB and counted as 1 MB of free space.
     */
    private static final long BYTES_PER_MB = 1024L * 1024L;
    /**
     * After a cancellation, awaitProducerTermination waits in steps of at most this many seconds
     * and runs its retry action between steps, until the total timeout below runs out.
     */
    private static final long ASYNC_PRODUCER_SHUTDOWN_LOG_INTERVAL_SECONDS = 5;
    private static final long ASYNC_PRODUCER_SHUTDOWN_TIMEOUT_SECONDS = 60;
    private final String reportsTableName;
    private final ZRCredential zrCredential;
    /**
     * Merged params sent with every batch. Later puts overwrite earlier ones, and the per-batch
     * keys (import id, commit flag, folder markers) are rewritten before each upload because the
     * same map is reused.
     */
    private final Map<String, String> importParams;
    /**
     * Byte limit compared with the size of the ZIP file on disk, not the raw CSV size. It is read
     * from config in bytes and also rounded up to MB for the disk-space estimate.
     */
    private final int fileMaxSize;
    /**
     * Row cap per batch; zero or a negative value turns the cap off, leaving only the size limit
     * (see isMaxRowsReached).
     */
    private final int maxRowPerFile;
    private final int maxColCount;
    /**
     * The size limit is checked only when the batch row count is a multiple of this value, so it
     * must be non-zero or the modulo throws ArithmeticException.
     */
    private final int flushRowCount;
    private final ReportClient reportClient;
    private final boolean enableDebuggerLogs;
    private final String newLine = System.lineSeparator();
    private final String taskId;
    private final Long objId;
    /**
     * Null when UploadRetryExecutor could not be built, in which case importBatch calls the client
     * once per batch with no retry.
     */
    private final UploadRetryExecutor uploadRetryExecutor;
    /**
     * Starts as "start" for a new import and is replaced by each ImportResult's id. It is sent
     * with the next batch, so batches must be uploaded strictly in order.
     */
    private String impStr;
    /**
     * Kept as a string because it goes straight into the params map. It moves from "false" to
     * "true" once and is never reset.
     */
    private String canCommit;
    
    /**
     * Caller params are copied first and the credential's import params second, so on a duplicate
     * key the credential's value wins. The client is chosen per import user when the credential
     * names one. Any config value that is not an integer makes construction throw
     * NumberFormatException before any upload starts.
     */
    private DataUploader(String taskId, Long objId, ZRCredential zrCredential, Map<String, String> params, String reportsTableName, String serverHost) throws Exception {
        this.zrCredential = zrCredential;
        this.importParams = new HashMap<>();
        if(params != null) {
            this.importParams.putAll(params);
        }
        this.importParams.putAll(zrCredential.getImportParams());
        ZAClient client = zrCredential.containsImportUserZuid() ?  ZAClient.getInstance(zrCredential.getImportUserZuid()) : ZAClient.getInstance();
        String environment = AgentConfigCache.getConfigProperty("ENVIRONMENT");
        // The server URL is overridden only when a non-empty host is given and the ENVIRONMENT
        // config is LOCAL or PRELOCAL; otherwise the client keeps its configured URL.
        if(serverHost != null && !serverHost.isEmpty() && (environment.equals("LOCAL") || environment.equals("PRELOCAL"))){
            client.setReportServerURL(AgentCommunicationUtil.getServerURL(serverHost));
        }
        this.reportClient = client;
        this.fileMaxSize = Integer.parseInt(AgentConfigCache.getConfigProperty("MAX_FILE_SIZE"));
        this.maxRowPerFile = Integer.parseInt(AgentConfigCache.getConfigProperty("MAXROWPERBATCH"));
        this.maxColCount = Integer.parseInt(AgentConfigCache.getConfigProperty("MAX_COLUMN_COUNT"));
        this.flushRowCount = Integer.parseInt(AgentConfigCache.getConfigProperty("FLUSHROWCOUNT"));
        this.reportClient.setConnectionTimeOut(Integer.parseInt(AgentCommunicationUtil.getConnectionTimeOut()));
        this.reportsTableName = reportsTableName;
        this.impStr = "start";
        this.canCommit = "false";
        this.taskId = taskId;
        this.objId = objId;
        // Debug logging defaults to off; the extra INFO lines it enables never change what is
        // uploaded.
        this.enableDebuggerLogs = Boolean.parseBoolean(AgentConfigCache.getConfigProperty("ENABLE_DATA_UPLOAD_DEBUG_LOGS", "false"));
        this.uploadRetryExecutor = createUploadRetryExecutor();
    }

    /**
     * RuntimeException and LinkageError are caught so that a broken retry setup, including a class
     * that fails to load, lets the constructor finish and uploads proceed with single attempts.
     */
    private static UploadRetryExecutor createUploadRetryExecutor() {
        try {
            return UploadRetryExecutor.fromConfig();
        } catch(RuntimeException | LinkageError ex) {
            LOGGER.log(Level.WARNING, "Upload retry is unavailable, uploading without retries", ex);
            return null;
        }
    }

    /**
     * Unlike uploadCSVFile, exceptions are not caught here; they reach the caller and responseJSON
     * is left without the upload keys. The result set is read to the end or until failure. The
     * async path is the default, and it falls back to sequential when disabled in config or when
     * isAsyncDiskSpaceSufficient reports too little room.
     */
    public static void batchResultSetAndUploadFile(String taskId, Long objId, JSONObject responseJSON, ResultSet rs, ZRCredential zrCredential
            , Map<String, String> importParams, String reportsTableName, String serverHost) throws Exception {
        DataUploader dataUploader = new DataUploader(taskId, objId, zrCredential, importParams, reportsTableName, serverHost);

        boolean isAsyncEnabled = Boolean.parseBoolean(AgentConfigCache.getConfigProperty("ENABLE_ASYNC_DATA_UPLOAD", "true"));
        if (isAsyncEnabled && !dataUploader.isAsyncDiskSpaceSufficient()) {
            isAsyncEnabled = false;
        }

        if (dataUploader.enableDebuggerLogs) {
            LOGGER.log(Level.INFO, "batchResultSetAndUploadFile: asyncEnabled={0}, table={1}, taskId={2}",
                    new Object[]{isAsyncEnabled, reportsTableName, taskId});
        }

        String impStr;
        if (isAsyncEnabled) {
            impStr = dataUploader.batchResultSetDataAndImportAsync(rs);
        } else {
            impStr = dataUploader.batchResultSetDataAndImport(rs);
        }

        // Reached only when the chosen upload returned normally; the import id is the final one
        // returned by the server for the last batch.
        responseJSON
                .put("IMPORTTYPE", dataUploader.getImportType())
                .put("IMPORT_STR", impStr)
                .put("STATUS", 7);
    }

    /**
     * File.length() returns 0 both for an empty file and for a path that does not exist, so both
     * cases throw the CSV-generation error with the file name.
     */
    public static void checkAndThrowErrorIfEmpty(File csvFile){
        if(csvFile.length() <= 0) {
            throw new ZRAgentException(CSV_FILE_GENERATION_ERROR, new Object[]{csvFile.getName()}, null);
        }
    }

    /**
     * The form the older task classes call: one whole file of a new import, committed with its last
     * batch, with no task bookkeeping and the configured server.
     */
    public static JSONObject uploadCSVFile(ZRCredential zrCredential, Map<String, String> importParams, String reportsTableName, Long objID, String csvFilePath, boolean containsHeader) throws JSONException {
        // The same path is passed as the file to read and as the source path, BOM detection is
        // off, and isLastFile is true, so the final batch is sent with commit set.
        return uploadCSVFile(null, zrCredential, importParams, reportsTableName, objID, csvFilePath, csvFilePath, null, null, containsHeader, false, true);
    }

    /**
     * Returns a response object instead of throwing. Every failure other than JSONException
     * becomes STATUS 2 with a REASON, and DuckDBAPI marks the object failed. On success the
     * response carries STATUS 7 and the final import id, and the end time is recorded. A non-null
     * impStr continues an existing import; isLastFile decides whether this file's final batch
     * commits.
     */
    public static JSONObject uploadCSVFile(String taskId, ZRCredential zrCredential, Map<String, String> importParams, String reportsTableName, Long objID, String csvFilePath, String sourceFilePath, String impStr, String serverHost
            , boolean containsHeader, boolean detectBOM, boolean isLastFile
    ) throws JSONException {
        // OBJID is put first, so success and failure responses both carry it.
        JSONObject taskObjResponse = (new JSONObject()).put("OBJID", objID);
        try {
            DataUploader dataUploader = new DataUploader(taskId, objID, zrCredential, importParams, reportsTableName, serverHost);

            File csvFile = new File(csvFilePath);

            // The import type is added before the empty-file check, so even the failure response
            // for an empty file reports it.
            taskObjResponse.put("IMPORTTYPE", dataUploader.getImportType());
            checkAndThrowErrorIfEmpty(csvFile);

            boolean isAsyncEnabled = Boolean.parseBoolean(AgentConfigCache.getConfigProperty("ENABLE_ASYNC_DATA_UPLOAD", "true"));
            if (isAsyncEnabled && !dataUploader.isAsyncDiskSpaceSufficient()) {
                isAsyncEnabled = false;
            }
            if (dataUploader.enableDebuggerLogs) {
                LOGGER.log(Level.INFO, "uploadCSVFile: asyncEnabled={0}, table={1}, taskId={2}",
                        new Object[]{isAsyncEnabled, reportsTableName, taskId});
            }

            JSONObject uploadResult = new JSONObject();
            String csvImpStr;
            if (isAsyncEnabled) {
                // uploadResult starts empty, so the upload methods always add IMPSTR and getString
                // cannot fail here.
                uploadResult = dataUploader.uploadFileAsync(sourceFilePath, csvFile, importParams, containsHeader, detectBOM, uploadResult, impStr, isLastFile);
                csvImpStr = uploadResult.getString("IMPSTR");
            } else {
                uploadResult = dataUploader.uploadFile(sourceFilePath, csvFile, importParams, containsHeader, detectBOM, uploadResult, impStr, isLastFile);
                csvImpStr = uploadResult.getString("IMPSTR");
            }

            taskObjResponse
                    .put("IMPORT_STR", csvImpStr)
                    .put("STATUS", 7);

            // Runs only after every batch is uploaded; any earlier failure jumps to a catch, which
            // records the failure instead.
            DuckDBAPI.updateUploadEndTimeAndStatus(taskId, objID, System.currentTimeMillis(), DuckDBConstants.TaskObjectStatus.UPLOAD_COMPLETED.getStatus());
        } catch (ZRAgentException zrEx) {
            LOGGER.log(Level.SEVERE, "Error in uploading the data for the table name - {0}", new Object[]{reportsTableName});
            DBConstants.printErrorLog(zrEx);

            // REASON is the error code's message key. VALS holds the values for that message,
            // joined as Arrays.toString text, for example "[orders.csv]" from the empty-file
            // check.
            taskObjResponse
                    .put("STATUS", 2)
                    .put("REASON", zrEx.getZrAgentErrorCode().errorMsgKey);
            if(zrEx.getValsToReplace() != null) {
                taskObjResponse.put("VALS", Arrays.toString(zrEx.getValsToReplace()));
            }
            // The credential's sync id is copied into the failure response when present; both
            // catch blocks do this.
            if(zrCredential != null && zrCredential.getImportParams() != null && zrCredential.getImportParams().get("ZOHO_SYNC_ID") != null){
                taskObjResponse.put("ZOHO_SYNC_ID", zrCredential.getImportParams().get("ZOHO_SYNC_ID"));
            }
            DuckDBAPI.updateFailedObjectInfo(taskId,objID);
        } catch (Exception ex) {
            DBConstants.printErrorLog(ex);
            // Falls back to a fixed message key when the exception has no message or an empty one,
            // so REASON is never empty.
            taskObjResponse
                    .put("STATUS", 2)
                    .put("REASON", ex.getMessage() != null && !ex.getMessage().isEmpty() ? ex.getMessage() : "zrpt.unknown.js.error");
            if(zrCredential != null && zrCredential.getImportParams() != null && zrCredential.getImportParams().get("ZOHO_SYNC_ID") != null){
                taskObjResponse.put("ZOHO_SYNC_ID", zrCredential.getImportParams().get("ZOHO_SYNC_ID"));
            }
            DuckDBAPI.updateFailedObjectInfo(taskId,objID);
        }
        return taskObjResponse;
    }

    /**
     * Uploads one page file per call, always on the sequential path. The import id comes from
     * paginationUploadState, so each page joins the same import. Only the last page may commit and
     * record the end time. Failures become STATUS 2 responses as in uploadCSVFile, and they also
     * call pageAttempted, which leaves the stored import id as it was.
     */
    public static JSONObject uploadCSVFileForPagination(String taskId, ZRCredential zrCredential, Map<String, String> importParams,
            String reportsTableName, Long objID, String csvFilePath, boolean containsHeader, boolean detectBOM,
            String serverHost, PaginationUploadState paginationUploadState, boolean isLastPage, boolean csvHasHeaderRow) throws JSONException {
        JSONObject taskObjResponse = (new JSONObject()).put("OBJID", objID);
        try {
            DataUploader dataUploader = new DataUploader(taskId, objID, zrCredential, importParams, reportsTableName, serverHost);
            // Seeds the instance with the id left by the previous page; for the first page this is
            // whatever the state started with.
            dataUploader.impStr = paginationUploadState.getImpStr();
            File csvFile = new File(csvFilePath);
            taskObjResponse.put("IMPORTTYPE", dataUploader.getImportType());
            checkAndThrowErrorIfEmpty(csvFile);
            dataUploader.uploadFileForPagination(csvFile, importParams, containsHeader, detectBOM, isLastPage,
                    paginationUploadState, csvHasHeaderRow);
            // uploadFileForPagination returns nothing, so the new import id is read back from the
            // field it updated.
            String csvImpStr = dataUploader.impStr;
            taskObjResponse
                    .put("IMPORT_STR", csvImpStr)
                    .put("STATUS", 7);
            if (isLastPage) {
                DuckDBAPI.updateUploadEndTimeAndStatus(taskId, objID, System.currentTimeMillis(),
                        DuckDBConstants.TaskObjectStatus.UPLOAD_COMPLETED.getStatus());
            }
        } catch (ZRAgentException zrEx) {
            LOGGER.log(Level.SEVERE, "Error in uploading the data for the table name - {0}", new Object[]{reportsTableName});
            DBConstants.printErrorLog(zrEx);
            taskObjResponse
                    .put("STATUS", 2)
                    .put("REASON", zrEx.getZrAgentErrorCode().errorMsgKey);
            if (zrEx.getValsToReplace() != null) {
                taskObjResponse.put("VALS", Arrays.toString(zrEx.getValsToReplace()));
            }
            if (zrCredential != null && zrCredential.getImportParams() != null && zrCredential.getImportParams().get("ZOHO_SYNC_ID") != null) {
                taskObjResponse.put("ZOHO_SYNC_ID", zrCredential.getImportParams().get("ZOHO_SYNC_ID"));
            }
            // pageAttempted is called instead of pageUploaded, so the state does not take an
            // import id or header from the failed page.
            paginationUploadState.pageAttempted();
            DuckDBAPI.updateFailedObjectInfo(taskId, objID);
        } catch (Exception ex) {
            DBConstants.printErrorLog(ex);
            taskObjResponse
                    .put("STATUS", 2)
                    .put("REASON", ex.getMessage() != null && !ex.getMessage().isEmpty() ? ex.getMessage() : "zrpt.unknown.js.error");
            if (zrCredential != null && zrCredential.getImportParams() != null && zrCredential.getImportParams().get("ZOHO_SYNC_ID") != null) {
                taskObjResponse.put("ZOHO_SYNC_ID", zrCredential.getImportParams().get("ZOHO_SYNC_ID"));
            }
            paginationUploadState.pageAttempted();
            DuckDBAPI.updateFailedObjectInfo(taskId, objID);
        }
        return taskObjResponse;
    }

    /**
     * When no page has produced an import id (null or still "start"), nothing is uploaded and
     * STATUS 7 is returned with "start". Otherwise a header-only file is sent as the last page
     * with a header row, so uploadFileForPagination reads the header line, finds no data rows,
     * sets commit and sends one batch holding just the header. uploadCSVFileForPagination catches
     * its own failures, so the IOException catch here only covers creating that file.
     */
    public static JSONObject commitPaginationImport(String taskId, ZRCredential zrCredential, Map<String, String> importParams,
            String reportsTableName, Long objID, String serverHost, PaginationUploadState paginationUploadState) throws JSONException {
        String paginationImpStr = paginationUploadState.getImpStr();
        if(paginationImpStr == null || "start".equals(paginationImpStr)) {
            return new JSONObject()
                    .put("IMPORT_STR", paginationImpStr != null ? paginationImpStr : "start")
                    .put("STATUS", 7);
        }
        File commitFile = null;
        try {
            commitFile = createHeaderOnlyCsvFile(paginationUploadState.getFirstPageHeader());
            return uploadCSVFileForPagination(taskId, zrCredential, importParams, reportsTableName, objID,
                    commitFile.getPath(), true, true, serverHost, paginationUploadState, true, true);
        } catch(IOException e) {
            LOGGER.log(Level.SEVERE, "Failed to create header-only CSV for partial OData commit", e);
            JSONObject taskObjResponse = new JSONObject()
                    .put("OBJID", objID)
                    .put("STATUS", 2)
                    .put("REASON", e.getMessage() != null ? e.getMessage() : "zrpt.unknown.js.error");
            DuckDBAPI.updateFailedObjectInfo(taskId, objID);
            return taskObjResponse;
        } finally {
            // Deletes the temporary commit file whichever way the call ends.
            FileUtil.forceDeleteFileIfExists(commitFile);
        }
    }

    /**
     * The writer uses the platform default charset. A null or empty header still writes a line
     * separator, so the file is never zero bytes and passes checkAndThrowErrorIfEmpty.
     */
    private static File createHeaderOnlyCsvFile(String header) throws IOException {
        File headerOnlyCsvFile = new File(FileUtil.getCSVFileName());
        try(OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(headerOnlyCsvFile))) {
            if(header != null && !header.isEmpty()) {
                writer.write(header);
                writer.write(System.lineSeparator());
            } else {
                writer.write(System.lineSeparator());
            }
        }
        return headerOnlyCsvFile;
    }

    /**
     * Copies the file line by line into successive ZIP batches and uploads each before the next is
     * written. A line is never split, and a header read from the first line is repeated at the top
     * of every batch. For example, with a row cap of 1000 and 2000 data lines, batch 1 ends at row
     * 1000 and the look-ahead reads row 1001. Batch 2 starts with that line and ends at row 2000,
     * where the look-ahead finds nothing, so batch 2 is the last and no empty third batch is sent.
     */
    private JSONObject uploadFile(String sourceFilePath, File file, Map<String, String> importParams, boolean containsHeader, boolean detectBOM, JSONObject taskObjResponse, String impStr, boolean isLastFile) throws IOException, ServerException, ParseException, ZRAgentException, JSONException {
        setImportParams(importParams);
        // A non-null impStr continues an import begun by an earlier file; null keeps "start" for a
        // new import.
        if(impStr != null) {
            this.impStr = impStr;
        }
        int rowCount=0;
        int rowCountForBatch = 0;
        int batchCount = 0;
        String header = null;
        boolean isRowsAvailable = true;
        String bufferedLine = null;

        boolean isFolderImport = this.importParams.containsKey("ZOHO_LOCAL_FOLDER_IMPORT") && Boolean.parseBoolean(this.importParams.get("ZOHO_LOCAL_FOLDER_IMPORT"));
        
        String actualFolderHeader = null;
        if (isFolderImport && containsHeader) {
            String skipTopStr = this.importParams.get("ZOHO_SKIPTOP");
            // A non-numeric skip-top value throws NumberFormatException before any batch is
            // written.
            int skipTop = (skipTopStr != null && !skipTopStr.isEmpty()) ? Integer.parseInt(skipTopStr) : 0;
            if (skipTop > 0) {
                try (BufferedReader headerReader = new BufferedReader(FileUtil.getInputStreamReaderBasedOnBOMCharset(file, detectBOM))) {
                    for (int i = 0; i < skipTop; i++) {
                        if (headerReader.readLine() == null) break;
                    }
                    actualFolderHeader = headerReader.readLine();
                }
            }
        }

        // 8*2*1024 gives a 16,384-character read buffer. The reader decodes according to any BOM
        // when detectBOM is set.
        try(BufferedReader csvFileReaderForImport = new BufferedReader(FileUtil.getInputStreamReaderBasedOnBOMCharset(file, detectBOM), 8*2*1024)){
            // The table URI is resolved once and reused for every batch.
            String uri = this.reportClient.getURI(getDbOwnerMailId(), getDatabaseName(), this.reportsTableName);
            while (isRowsAvailable) {
                // A new ZIP file is created for each batch and deleted in the finally after its
                // upload, whether the upload succeeded or threw.
                File zipFile = FileUtil.createFile(FileUtil.getZIPFileName());
                try {
                    // rowCount stays 0 until a data line is copied, so the header is taken from
                    // the first line before any rows are counted.
                    if(rowCount == 0 && containsHeader){
                        header = csvFileReaderForImport.readLine();
                    }
                    isRowsAvailable = false;
                    String fileName;
                    try(FileOutputStream fileOutputStream = new FileOutputStream(zipFile);
                        ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(fileOutputStream), StandardCharsets.UTF_8);) {
                        // Best compression unless the config turns it off, which stores entries
                        // uncompressed. Because the size limit is measured on the ZIP file, this
                        // setting changes how many rows fit in a batch.
                        zipOutputStream.setLevel(Boolean.parseBoolean(AgentConfigCache.getConfigProperty("REQUIRED_COMPRESSION_UPLOAD", "true")) ? Deflater.BEST_COMPRESSION : Deflater.NO_COMPRESSION);
                        ZipEntry zipEntry = new ZipEntry(FileUtil.getCSVFileName());
                        zipOutputStream.putNextEntry(zipEntry);
                        // rowCountForBatch is reset to 0 whenever a batch fills, so every ZIP
                        // after the first also starts with the header and can be read on its own.
                        if (rowCountForBatch == 0 && containsHeader && header != null) {
                            zipOutputStream.write((header + this.newLine).getBytes(StandardCharsets.UTF_8));
                        }
                        // The line read ahead at the end of the previous batch goes into this
                        // batch first, so it is neither lost nor sent twice.
                        if (bufferedLine != null) {
                            zipOutputStream.write((bufferedLine + this.newLine).getBytes(StandardCharsets.UTF_8));
                            rowCount++;
                            rowCountForBatch++;
                            bufferedLine = null;
                        }
                        while ((fileName = csvFileReaderForImport.readLine()) != null) {
                            zipOutputStream.write((fileName + this.newLine).getBytes(StandardCharsets.UTF_8));
                            rowCount++;
                            rowCountForBatch++;
                            // Lines go through without a limit check until the count reaches a
                            // multiple of flushRowCount or the row cap; then the file size is
                            // measured.
                            if (isBatchLimitReached(rowCountForBatch, fileOutputStream, zipOutputStream)) {
                                if(enableDebuggerLogs) {
                                    LOGGER.log(Level.INFO, "Batch row count is :: {0}", new Object[]{rowCountForBatch});
                                }
                                isRowsAvailable = true;
                                rowCountForBatch = 0;
                                break;
                            }
                        }
                        // After a full batch, one line is read ahead. If it is null, this batch
                        // becomes the last, so a file whose rows end exactly at a limit is not
                        // followed by an empty batch.
                        if (isRowsAvailable) {
                            bufferedLine = csvFileReaderForImport.readLine();
                            if (bufferedLine == null) {
                                isRowsAvailable = false;
                            }
                        }
                        zipOutputStream.closeEntry();
                    }

                    // The file path, read time and column info are added only to the final batch
                    // of a folder file. The skip-top line, when found, takes priority over the
                    // first-line header.
                    if (isFolderImport && !isRowsAvailable) {
                        this.importParams.put("ZOHO_FILEPATH", sourceFilePath);
                        this.importParams.put("ZOHO_FILEREADTIME", String.valueOf(System.currentTimeMillis()));
                        String colInfo = (actualFolderHeader != null) ? actualFolderHeader : header;
                        if (colInfo != null) {
                            this.importParams.put("ZOHO_FILECOLINFO", colInfo);
                        }
                    }

                    // Commit is set only when this is the final batch of the last file. Every
                    // other batch sends "false" with the import id.
                    if(!isRowsAvailable && isLastFile){
                        this.canCommit = "true";
                    }
                    // The first batch sends "start" or the passed-in id; each later batch sends
                    // the id returned by the batch before it.
                    this.importParams.put("ZOHO_IMPIDSTR", this.impStr);
                    this.importParams.put("ZOHO_CANCOMMIT", this.canCommit);
                    
                    batchCount++;
                    
                    // The first-batch marker has to be removed explicitly on later batches because
                    // importParams keeps its values across iterations.
                    if (isFolderImport && batchCount == 1) {
                        this.importParams.put("ZOHO_FOLDER_FILE_FIRST_BATCH", "true");
                    } else {
                        this.importParams.remove("ZOHO_FOLDER_FILE_FIRST_BATCH");
                    }

                    LOGGER.log(Level.INFO,"Batch count :: {0} and uploading file size is :: {1}MB", new Object[]{batchCount, String.format("%.5f", (double) zipFile.length() / BYTES_PER_MB)});
                    // The upload start time is recorded once, just before the first batch is sent.
                    if(batchCount == 1) {
                        DuckDBAPI.updateUploadStartTimeAndStatus(taskId, objId);
                    }
                    long startTime = System.currentTimeMillis();
                    ImportResult importResult = importBatch(uri, zipFile, batchCount);
                    if(enableDebuggerLogs) {
                        LOGGER.log(Level.INFO, "Time taken to upload the batch {0} is :: {1}", new Object[]{batchCount, AgentUtils.formatElapsedTime(System.currentTimeMillis() - startTime)});
                    }
                    // A null result leaves the previous import id in place for the next batch.
                    if(importResult != null) {
                        this.impStr = importResult.getImpIdStr();
                    }
                }finally {
                    FileUtil.forceDeleteFileIfExists(zipFile);
                }
            }
        }

        String uploadScope = isFolderImport
                ? "file :: " + Paths.get(sourceFilePath).getFileName().toString()
                : "table :: " + this.reportsTableName;
        String uploadCompletedMessage = isFolderImport
                ? "File data has been batched and uploaded for {0} to impStr :: {1}"
                : "The file is batched and data uploaded is completed for the {0} to the impStr :: {1}";
        LOGGER.log(Level.INFO, uploadCompletedMessage, new Object[]{uploadScope, this.impStr});
        // IMPSTR is written only when absent. The callers pass an empty object, so in practice it
        // always holds the final import id.
        if(!taskObjResponse.has("IMPSTR")) {
            taskObjResponse.put("IMPSTR", this.impStr);
        }
        return taskObjResponse;
    }

    /**
     * Gives the same result as uploadFile, but a producer thread writes the ZIP batches while this
     * thread uploads them in queue order. The steps run in a fixed order: consume until the last
     * batch or a failure, then wait for the producer, then in finally stop it if needed, shut down
     * its executor, wait for it to end, and delete any ZIP files still queued. On failure, the
     * first exception is the one thrown.
     */
    private JSONObject uploadFileAsync(String sourceFilePath, File file, Map<String, String> importParams,
                                       boolean containsHeader, boolean detectBOM,
                                       JSONObject taskObjResponse, String impStr, boolean isLastFile) throws Exception {
        setImportParams(importParams);
        if (impStr != null) {
            this.impStr = impStr;
        }

        long startTime = System.currentTimeMillis();

        String actualFolderHeader = null;
        boolean isFolderImport = this.importParams.containsKey("ZOHO_LOCAL_FOLDER_IMPORT") && Boolean.parseBoolean(this.importParams.get("ZOHO_LOCAL_FOLDER_IMPORT"));
        if (isFolderImport && containsHeader) {
            String skipTopStr = this.importParams.get("ZOHO_SKIPTOP");
            int skipTop = (skipTopStr != null && !skipTopStr.isEmpty()) ? Integer.parseInt(skipTopStr) : 0;
            if (skipTop > 0) {
                try (BufferedReader headerReader = new BufferedReader(FileUtil.getInputStreamReaderBasedOnBOMCharset(file, detectBOM))) {
                    for (int i = 0; i < skipTop; i++) {
                        if (headerReader.readLine() == null) break;
                    }
                    actualFolderHeader = headerReader.readLine();
                }
            }
        }

        // Queue capacity bounds the ZIP files on disk to the queued ones plus one being written
        // and one being uploaded, which is the queueSize + 2 used by the disk-space estimate.
        int queueSize = getAsyncUploadQueueSize();
        ArrayBlockingQueue<BatchFileItem> queue = new ArrayBlockingQueue<>(queueSize);
        // The flag is set by the consumer or by cleanup to tell the producer to stop. The
        // reference carries a producer failure to the consumer, since the producer never throws.
        AtomicBoolean producerErrorFlag = new AtomicBoolean(false);
        AtomicReference<Exception> producerException = new AtomicReference<>(null);
        if(enableDebuggerLogs) {
            LOGGER.log(Level.INFO, "Async file upload: starting producer-consumer, queueSize={0}, table={1}", new Object[]{queueSize, reportsTableName});
        }

        // The thread is daemon so a stuck producer cannot keep the JVM alive; its name includes
        // the task and object ids for logs.
        ExecutorService produceExecutor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "T_" + taskId + "_E_" + objId + "_FileProducer");
            t.setDaemon(true);
            return t;
        });
        CompletableFuture<Void> producerFuture = null;
        boolean consumerCompleted = false;
        boolean asyncUploadSucceeded = false;
        Exception asyncPrimaryException = null;

        // The reader is closed when this block exits, which is before the finally stops the
        // producer. On a failure, a producer still reading then gets an IOException from readLine
        // and leaves through its own catch.
        try (BufferedReader csvFileReaderForImport = new BufferedReader(FileUtil.getInputStreamReaderBasedOnBOMCharset(file, detectBOM), 8 * 2 * 1024)) {
            String uri = this.reportClient.getURI(getDbOwnerMailId(), getDatabaseName(), this.reportsTableName);

            producerFuture = CompletableFuture.runAsync(() -> produceFileBatches(
                    csvFileReaderForImport, containsHeader, isFolderImport, queue, producerErrorFlag, producerException
            ), produceExecutor);

            // The source path is passed only for folder imports, which is what makes the consumer
            // add file metadata and the first-batch marker.
            consumeAndUploadBatches(queue, uri, producerErrorFlag, producerException, producerFuture, this::mapFileUploadException, isFolderImport ? sourceFilePath : null, isLastFile, actualFolderHeader);
            consumerCompleted = true;
            // Called after the consumer returns normally, so the producer has finished before the
            // upload counts as succeeded.
            waitForProducerCompletion(producerFuture);
            asyncUploadSucceeded = true;
        } catch (Exception ex) {
            asyncPrimaryException = ex;
            throw ex;
        } finally {
            // The producer is told to stop only when the upload did not succeed and the consumer
            // did not finish, the producer failed, or this thread was interrupted. For example, a
            // server error on batch 3 leaves consumerCompleted false, which stops the producer.
            boolean shouldStopProducer = !asyncUploadSucceeded && (!consumerCompleted || producerException.get() != null || Thread.currentThread().isInterrupted());
            if (shouldStopProducer) {
                if (enableDebuggerLogs) {
                    LOGGER.log(Level.INFO, "Async file cleanup: stopping producer. consumerCompleted={0}, producerExceptionPresent={1}, interrupted={2}, table={3}",
                            new Object[]{consumerCompleted, producerException.get() != null, Thread.currentThread().isInterrupted(), reportsTableName});
                }
                producerErrorFlag.set(true);
            }
            // CompletableFuture.cancel does not interrupt a running task. shutdownNow then
            // interrupts the producer thread, and that interrupt is what unblocks a waiting queue
            // offer.
            if (producerFuture != null && !producerFuture.isDone()) {
                producerFuture.cancel(true);
            }
            produceExecutor.shutdownNow();
            try {
                // File uploads have no retry action, so a producer that is still running is only
                // waited on, and a timeout throws ZRAgentException.
                awaitProducerTermination(produceExecutor, shouldStopProducer, null);
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
                LOGGER.log(Level.WARNING, "Interrupted while waiting for async file producer executor shutdown", ex);
                // A cleanup failure is thrown only when nothing was thrown before it and the
                // upload did not succeed. Otherwise it is logged, so it never replaces the first
                // error or turns a finished upload into a failure.
                if (asyncPrimaryException == null && !asyncUploadSucceeded) {
                    throw ex;
                }
            } catch (ZRAgentException ex) {
                if (asyncPrimaryException == null && !asyncUploadSucceeded) {
                    throw ex;
                }
                LOGGER.log(Level.SEVERE, "Async file producer cleanup failed after upload outcome already determined", ex);
            } finally {
                // Runs on every path, deleting ZIP files that were queued but never uploaded.
                drainAndCleanupQueue(queue);
            }
        }

        if (!asyncUploadSucceeded && producerException.get() != null) {
            throw mapFileUploadException(producerException.get());
        }

        long totalTime = System.currentTimeMillis() - startTime;
        LOGGER.log(Level.INFO, "Async file: file batched and data upload completed for table :: {0}, impStr :: {1}, timeTaken :: {2}",
                new Object[]{reportsTableName, this.impStr, AgentUtils.formatElapsedTime(totalTime)});
        if (!taskObjResponse.has("IMPSTR")) {
            taskObjResponse.put("IMPSTR", this.impStr);
        }
        return taskObjResponse;
    }

    /**
     * Runs on the producer thread and never throws: any failure is stored in producerException,
     * the partly written ZIP is deleted and a poison pill is queued. The header is read once and
     * repeated at the top of each batch. The stop flag and the interrupt status are checked after
     * every row. A ZIP is queued only after its stream is closed, so the consumer always gets a
     * complete file.
     */
    private void produceFileBatches(BufferedReader csvFileReaderForImport, boolean containsHeader,
                                    boolean isFolderImport, BlockingQueue<BatchFileItem> queue,
                                    AtomicBoolean producerErrorFlag, AtomicReference<Exception> producerException) {
        boolean isRowsAvailable = true;
        int rowCountForBatch = 0;
        int batchCount = 0;
        File zipFile = null;
        String header = null;
        boolean headerRead = false;
        String bufferedLine = null;
        long producerStartTime = System.currentTimeMillis();

        try {
            // The loop ends when the look-ahead finds no more lines, or when the consumer or
            // cleanup sets the flag.
            while (isRowsAvailable && !producerErrorFlag.get()) {
                zipFile = FileUtil.createFile(FileUtil.getZIPFileName());
                boolean isLastBatch;
                try (FileOutputStream fileOutputStream = new FileOutputStream(zipFile);
                     ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(fileOutputStream), StandardCharsets.UTF_8)) {

                    // headerRead makes sure the header line is taken once for the whole file, not
                    // once per batch.
                    if (!headerRead && containsHeader) {
                        header = csvFileReaderForImport.readLine();
                        headerRead = true;
                    }
                    isRowsAvailable = false;
                    zipOutputStream.setLevel(Boolean.parseBoolean(AgentConfigCache.getConfigProperty("REQUIRED_COMPRESSION_UPLOAD", "true")) ? Deflater.BEST_COMPRESSION : Deflater.NO_COMPRESSION);
                    ZipEntry zipEntry = new ZipEntry(FileUtil.getCSVFileName());
                    zipOutputStream.putNextEntry(zipEntry);
                    if (rowCountForBatch == 0 && containsHeader && header != null) {
                        zipOutputStream.write((header + this.newLine).getBytes(StandardCharsets.UTF_8));
                    }
                    boolean stopReadingForBatch = false;
                    // The line read ahead is checked against the limits like any other row. With a
                    // row cap of 1, that line alone fills the batch, and reading resumes with a
                    // new look-ahead.
                    if (bufferedLine != null) {
                        zipOutputStream.write((bufferedLine + this.newLine).getBytes(StandardCharsets.UTF_8));
                        rowCountForBatch++;
                        bufferedLine = null;
                        // A stop request ends the batch early without setting isRowsAvailable. The
                        // flag check before queuing then drops the file instead of handing it on.
                        if (shouldStopAsyncProducer(producerErrorFlag)) {
                            stopReadingForBatch = true;
                        } else if (isBatchLimitReached(rowCountForBatch, fileOutputStream, zipOutputStream)) {
                            logAsyncBatchLimit(batchCount + 1, rowCountForBatch, fileOutputStream.getChannel().size());
                            isRowsAvailable = true;
                            rowCountForBatch = 0;
                            stopReadingForBatch = true;
                        }
                    }

                    String nextLine;
                    while (!stopReadingForBatch && (nextLine = csvFileReaderForImport.readLine()) != null) {
                        zipOutputStream.write((nextLine + this.newLine).getBytes(StandardCharsets.UTF_8));
                        rowCountForBatch++;
                        if (shouldStopAsyncProducer(producerErrorFlag)) {
                            break;
                        }
                        if (isBatchLimitReached(rowCountForBatch, fileOutputStream, zipOutputStream)) {
                            logAsyncBatchLimit(batchCount + 1, rowCountForBatch, fileOutputStream.getChannel().size());
                            isRowsAvailable = true;
                            rowCountForBatch = 0;
                            break;
                        }
                    }

                    // A null look-ahead marks this batch as the last, so no empty batch follows a
                    // file whose rows end exactly at a limit.
                    if (isRowsAvailable) {
                        bufferedLine = csvFileReaderForImport.readLine();
                        if (bufferedLine == null) {
                            isRowsAvailable = false;
                        }
                    }
                    zipOutputStream.closeEntry();
                }

                batchCount++;
                isLastBatch = !isRowsAvailable;

                LOGGER.log(Level.INFO, "Async file producer: wrote batch {0}, size {1}MB, isLast={2}",
                        new Object[]{batchCount, String.format("%.5f", (double) zipFile.length() / BYTES_PER_MB), isLastBatch});

                // The header is attached only to the last batch of a folder import, where the
                // consumer needs it as column info when no skip-top line was found.
                BatchFileItem item = new BatchFileItem(zipFile, isLastBatch, batchCount, isFolderImport && isLastBatch ? header : null);
                // Offering with a one-minute timeout applies back-pressure when the queue is full
                // while still checking the stop flag each minute. Clearing zipFile after a
                // successful offer hands the file to the consumer or to drainAndCleanupQueue.
                while (!producerErrorFlag.get()) {
                    if (queue.offer(item, 1, TimeUnit.MINUTES)) {
                        zipFile = null;
                        break;
                    }
                    if (enableDebuggerLogs) {
                        LOGGER.log(Level.INFO, "Async file producer: queue full, waiting to enqueue batch {0}", new Object[]{batchCount});
                    }
                }

                // The file was not queued because a stop was requested, so the producer deletes it
                // and stops writing.
                if (zipFile != null) {
                    if (enableDebuggerLogs) {
                        LOGGER.log(Level.INFO, "Async file producer: consumer error detected, cleaning up batch {0}", new Object[]{batchCount});
                    }
                    FileUtil.forceDeleteFileIfExists(zipFile);
                    zipFile = null;
                    break;
                }
            }

            if (enableDebuggerLogs) {
                LOGGER.log(Level.INFO, "Async file producer: completed {0} batches in {1}", new Object[]{batchCount, AgentUtils.formatElapsedTime(System.currentTimeMillis() - producerStartTime)});
            }
        } catch (InterruptedException ex) {
            producerException.set(ex);
            FileUtil.forceDeleteFileIfExists(zipFile);
            LOGGER.log(Level.WARNING, "Async file producer: interrupted during batch {0}", new Object[]{batchCount});
            sendPoisonPill(queue, producerErrorFlag);
            Thread.currentThread().interrupt();
        } catch (Exception ex) {
            producerException.set(ex);
            FileUtil.forceDeleteFileIfExists(zipFile);
            // A failure after the flag is set is the expected result of a stop, such as reading
            // from the closed reader, so it is logged at FINE instead of SEVERE.
            if (producerErrorFlag.get()) {
                LOGGER.log(Level.FINE, "Async file producer: stopped after consumer error during batch {0}: {1}", new Object[]{batchCount, ex.getMessage()});
            } else {
                LOGGER.log(Level.SEVERE, "Async file producer: exception during batch {0}: {1}", new Object[]{batchCount, ex.getMessage()});
            }
            sendPoisonPill(queue, producerErrorFlag);
        }
    }

    /**
     * Decides whether the async path fits on disk. With the default queue size of 1000, a 50 MB
     * file limit and one table, the requirement is 1002 × 50 = 50,100 MB. That is above the 512 MB
     * default minimum, so at least 50,100 MB must be free in the data folder. A data folder that
     * is missing and cannot be created also sends the upload to the sequential path.
     */
    private boolean isAsyncDiskSpaceSufficient() {
        long parsedMinDiskSpaceMB;
        try {
            // A non-numeric minimum falls back to 512 MB, the same value as the default.
            parsedMinDiskSpaceMB = Long.parseLong(AgentConfigCache.getConfigProperty("ASYNC_UPLOAD_MIN_DISK_SPACE_MB", "512"));
        } catch (NumberFormatException ex) {
            parsedMinDiskSpaceMB = 512;
        }
        long minDiskSpaceMB = parsedMinDiskSpaceMB;
        long queueSize = getAsyncUploadQueueSize();
        long maxZipMB = getMaxZipSizeMB();
        long parallelTables = getConfiguredParallelTableCount();
        long requiredDiskSpaceMB = computeRequiredAsyncDiskSpaceMB(minDiskSpaceMB, queueSize, maxZipMB, parallelTables);

        File dataDir = new File(AgentConstants.DATA_FOLDER_PATH);
        if (!dataDir.exists()) {
            boolean dataDirCreated = dataDir.mkdirs();
            // mkdirs can return false when another thread created the folder at the same moment,
            // so existence is checked again before giving up.
            if (!dataDirCreated && !dataDir.exists()) {
                LOGGER.log(Level.WARNING, "Async upload disk guard: data directory does not exist and could not be created, falling back to sequential upload. path={0}, table={1}",
                        new Object[]{dataDir.getAbsolutePath(), reportsTableName});
                return false;
            }
        }
        long availableMB = dataDir.getUsableSpace() / BYTES_PER_MB;
        if (enableDebuggerLogs) {
            LOGGER.log(Level.INFO, "Async upload disk guard: available={0}MB, required={1}MB, configuredMinimum={2}MB, queueSize={3}, maxZipSize={4}MB, parallelTables={5}, table={6}",
                    new Object[]{availableMB, requiredDiskSpaceMB, minDiskSpaceMB, queueSize, maxZipMB, parallelTables, reportsTableName});
        }
        if (availableMB < requiredDiskSpaceMB) {
            LOGGER.log(Level.WARNING, "Async upload disabled at runtime: insufficient disk space. Available={0}MB, Required={1}MB, configuredMinimum={2}MB, table={3}, path={4}. Falling back to sequential upload.",
                    new Object[]{availableMB, requiredDiskSpaceMB, minDiskSpaceMB, reportsTableName, dataDir.getAbsolutePath()});
            return false;
        }
        return true;
    }

    /**
     * Sequential upload of one page file, with the batching rules of uploadFile but without a
     * read-ahead line. The header saved in paginationUploadState from an earlier page takes
     * priority over this page's header. When csvHasHeaderRow is set, the header line is still
     * consumed, so it is never sent as data. Commit is set only on the last page, and the state is
     * updated only when every batch succeeds.
     */
    private void uploadFileForPagination(File file, Map<String, String> importParams, boolean containsHeader,
                                         boolean detectBOM, boolean isLastPage,
                                         PaginationUploadState paginationUploadState, boolean csvHasHeaderRow
    )
            throws IOException, ServerException, ParseException, ZRAgentException, JSONException {
        boolean isFirstPage = paginationUploadState.isFirstPage();
        String existingHeader = paginationUploadState.getFirstPageHeader();
        setImportParams(importParams);
        int rowCount = 0;
        int rowCountForBatch = 0;
        int batchCount = 0;
        String header = null;
        boolean isRowsAvailable = true;

        try (BufferedReader csvFileReaderForImport = new BufferedReader(
                FileUtil.getInputStreamReaderBasedOnBOMCharset(file, detectBOM), 8 * 2 * 1024)) {
            String uri = this.reportClient.getURI(getDbOwnerMailId(), getDatabaseName(), this.reportsTableName);
            while (isRowsAvailable) {
                File zipFile = FileUtil.createFile(FileUtil.getZIPFileName());
                try {
                    if (rowCount == 0 && containsHeader) {
                        // When the page has no header row, no line is consumed and the header
                        // comes only from the state; with no saved header, batches are sent
                        // without one.
                        String readHeader = csvHasHeaderRow ? csvFileReaderForImport.readLine() : null;
                        header = (existingHeader != null && !existingHeader.isEmpty()) ? existingHeader : readHeader;
                    }
                    isRowsAvailable = false;
                    String fileName;
                    try (FileOutputStream fileOutputStream = new FileOutputStream(zipFile);
                         ZipOutputStream zipOutputStream = new ZipOutputStream(
                                 new BufferedOutputStream(fileOutputStream), StandardCharsets.UTF_8)) {
                        zipOutputStream.setLevel(
                                Boolean.parseBoolean(AgentConfigCache.getConfigProperty("REQUIRED_COMPRESSION_UPLOAD", "true"))
                                        ? Deflater.BEST_COMPRESSION : Deflater.NO_COMPRESSION);
                        ZipEntry zipEntry = new ZipEntry(FileUtil.getCSVFileName());
                        zipOutputStream.putNextEntry(zipEntry);
                        if (rowCountForBatch == 0 && containsHeader && header != null) {
                            zipOutputStream.write((header + this.newLine).getBytes(StandardCharsets.UTF_8));
                        }
                        while ((fileName = csvFileReaderForImport.readLine()) != null) {
                            zipOutputStream.write((fileName + this.newLine).getBytes(StandardCharsets.UTF_8));
                            rowCount++;
                            rowCountForBatch++;
                            // Limits are checked on multiples of flushRowCount and at the row cap,
                            // so FLUSHROWCOUNT must not be zero.
                            if (rowCountForBatch % flushRowCount != 0 && !isMaxRowsReached(rowCountForBatch)) {
                                continue;
                            }
                            zipOutputStream.flush();
                            if (fileOutputStream.getChannel().size() > fileMaxSize || isMaxRowsReached(rowCountForBatch)) {
                                if (enableDebuggerLogs) {
                                    LOGGER.log(Level.INFO, "Batch row count is :: {0}", new Object[]{rowCountForBatch});
                                }
                                isRowsAvailable = true;
                                rowCountForBatch = 0;
                                break;
                            }
                        }
                        zipOutputStream.closeEntry();
                    }
                    // Once the page's rows run out, the batch is marked for commit, but only when
                    // this is the last page.
                    if (!isRowsAvailable && isLastPage) {
                        this.canCommit = "true";
                    }
                    this.importParams.put("ZOHO_IMPIDSTR", this.impStr);
                    this.importParams.put("ZOHO_CANCOMMIT", this.canCommit);
                    batchCount++;
                    LOGGER.log(Level.INFO, "Batch count :: {0} and uploading file size is :: {1}MB",
                            new Object[]{batchCount, String.format("%.5f", (double) zipFile.length() / BYTES_PER_MB)});
                    // The start time is recorded only for the first batch of the first page, not
                    // once per page.
                    if (batchCount == 1 && isFirstPage) {
                        DuckDBAPI.updateUploadStartTimeAndStatus(taskId, objId);
                    }
                    long startTime = System.currentTimeMillis();
                    ImportResult importResult = importBatch(uri, zipFile, batchCount);
                    if (enableDebuggerLogs) {
                        LOGGER.log(Level.INFO, "Time taken to upload the batch {0} is :: {1} ms",
                                new Object[]{batchCount, System.currentTimeMillis() - startTime});
                    }
                    if (importResult != null) {
                        this.impStr = importResult.getImpIdStr();
                    }
                } finally {
                    FileUtil.forceDeleteFileIfExists(zipFile);
                }
            }
        }
        LOGGER.log(Level.INFO, "The file is batched and data uploaded is completed for the table :: {0} to the impStr :: {1}",
                new Object[]{this.reportsTableName, this.impStr});
        // Saves the new import id, the header used and this page's data row count for the next
        // page or for commitPaginationImport.
        paginationUploadState.pageUploaded(this.impStr, header, rowCount);
    }

    /**
     * Sequential result-set upload. Each batch starts with the column names from the metadata, and
     * then rows are written until a limit is reached. A call to rs.next() after a full batch
     * leaves the cursor on the next row, and hasBufferedRow makes the next batch write that row
     * first. The final batch always commits. An empty result set gives one header-only batch that
     * commits. SQL and server failures become ZRAgentException with their own error keys.
     */
    private String batchResultSetDataAndImport(ResultSet rs) throws Exception {
        // With null, the mandatory CSV params are built from an empty map and the default date
        // format is used, since the result-set paths take no caller CSV settings here.
        setImportParams(null);
        long startTime = System.currentTimeMillis();
        String uri = this.reportClient.getURI(getDbOwnerMailId(), getDatabaseName(), this.reportsTableName);
        boolean isRowsAvailable = true;
        ResultSetMetaData rsmd = rs.getMetaData();
        int columnCount = rsmd.getColumnCount();
        int rowCountForBatch = 0;

        // The column count is checked before any row is read, so a table that is too wide fails
        // before anything is uploaded.
        if (columnCount > maxColCount) {
            throw new ZRAgentException(NUMBER_OF_FIELDS_EXCEEDS_SIZE, new Object[]{maxColCount, columnCount, ""}, null);
        }

        Integer[] colTypeArr = SQLUtil.getColumnTypesFromRS(rsmd, columnCount);
        File zipFile = null;
        int batchCount = 0;
        boolean hasBufferedRow = false;
        while (isRowsAvailable) {
            try {
                zipFile = FileUtil.createFile(FileUtil.getZIPFileName());
                try (FileOutputStream fileOutputStream = new FileOutputStream(zipFile);
                     BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);){
                    // The ZipOutputStream is closed in the inner finally with its entry closed
                    // first. That writes the ZIP's central directory before the outer try closes
                    // the file stream, so the file is complete before its length is logged and
                    // uploaded.
                    ZipOutputStream zipOutputStream = new ZipOutputStream(bufferedOutputStream);
                    try {
                        isRowsAvailable = false;
                        zipOutputStream.setLevel(Boolean.parseBoolean(AgentConfigCache.getConfigProperty("REQUIRED_COMPRESSION_UPLOAD", "true")) ? Deflater.BEST_COMPRESSION : Deflater.NO_COMPRESSION);
                        ZipEntry zipEntry = new ZipEntry(FileUtil.getCSVFileName());
                        zipOutputStream.putNextEntry(zipEntry);

                        CSVPrinter csvPrinter = new CSVPrinter(zipOutputStream);
                        csvPrinter.setStrategy(CSV_STRATEGY);
                        SQLUtil.writeColumnName(rsmd, columnCount, csvPrinter);

                        // The cursor is already on the row fetched by the look-ahead, so this
                        // writes it without calling rs.next() again.
                        if (hasBufferedRow) {
                            CSVUtil.writeRecordInFile(columnCount, colTypeArr, csvPrinter, rs);
                            csvPrinter.println();
                            rowCountForBatch++;
                            hasBufferedRow = false;
                        }

                        while (rs.next()) {
                            CSVUtil.writeRecordInFile(columnCount, colTypeArr, csvPrinter, rs);
                            csvPrinter.println();
                            rowCountForBatch++;
                            if (isBatchLimitReached(rowCountForBatch, fileOutputStream, zipOutputStream)) {
                                if (enableDebuggerLogs) {
                                    LOGGER.log(Level.INFO, "Batch row count is :: {0}", new Object[]{rowCountForBatch});
                                }
                                isRowsAvailable = true;
                                rowCountForBatch = 0;
                                break;
                            }
                        }

                        //to check if is there any more data to be read
                        if(isRowsAvailable){
                            // If the look-ahead finds no row, this batch becomes the last;
                            // otherwise the cursor stays on that row for the next batch.
                            if(!rs.next()) {
                                isRowsAvailable = false;
                            } else {
                                hasBufferedRow = true;
                            }
                        }
                    }finally {
                        zipOutputStream.closeEntry();
                        zipOutputStream.close();
                    }
                }
                // No isLastFile applies to result sets, so the batch that ends the rows always
                // sends commit as "true".
                if (!isRowsAvailable) {
                    this.canCommit = "true";
                }
                this.importParams.put("ZOHO_IMPIDSTR", this.impStr);
                this.importParams.put("ZOHO_CANCOMMIT", this.canCommit);
                batchCount++;
                LOGGER.log(Level.INFO, "Uploading batch count :: {0} and file size is :: {1}MB", new Object[]{batchCount, String.format("%.5f", (double) zipFile.length() / BYTES_PER_MB)});

                if(batchCount == 1) {
                    DuckDBAPI.updateUploadStartTimeAndStatus(taskId, objId);
                }
                long uploadStartTime = System.currentTimeMillis();
                ImportResult importResult = importBatch(uri, zipFile, batchCount);
                if (enableDebuggerLogs) {
                    LOGGER.log(Level.INFO, "Time taken to upload the batch {0} is :: {1}", new Object[]{batchCount, AgentUtils.formatElapsedTime(System.currentTimeMillis() - uploadStartTime)});
                }
                if (importResult != null) {
                    this.impStr = importResult.getImpIdStr();
                }
            } catch (SQLException ex) {
                LOGGER.severe("SQL Exception occurred during data upload: " + ex.getMessage());
                throw new ZRAgentException(SQL_EXCEPTION, new Object[]{ex.getMessage()}, ex);
            } catch (ServerException ex) {
                LOGGER.severe("Server Exception occurred during data upload: " + ex.getMessage());
                throw new ZRAgentException(GENERAL_ERROR_KEY, new Object[]{ex.getMessage()}, ex);
            } finally {
                FileUtil.forceDeleteFileIfExists(zipFile);
            }
        }

        long totalElapsed = System.currentTimeMillis() - startTime;
        LOGGER.log(Level.INFO, "The result set is batched and data uploaded is completed for the table :: {0} to the impStr :: {1}, timeTaken :: {2}, batchCount :: {3}",
                new Object[]{reportsTableName, impStr, AgentUtils.formatElapsedTime(totalElapsed), batchCount});

        // Update upload end time and status
        DuckDBAPI.updateUploadEndTimeAndStatus(taskId, objId, System.currentTimeMillis(), DuckDBConstants.TaskObjectStatus.UPLOAD_COMPLETED.getStatus());

        return this.impStr;
    }

    /**
     * Async version of batchResultSetDataAndImport, using the same queue, flags and cleanup order
     * as uploadFileAsync. A producer can be blocked inside rs.next(), so cleanup also cancels the
     * JDBC statement and closes the result set. If the producer still does not end, the
     * statement's connection is closed too. Failures are mapped to the same error keys as the
     * sequential path.
     */
    private String batchResultSetDataAndImportAsync(ResultSet rs) throws Exception {
        setImportParams(null);
        long startTime = System.currentTimeMillis();

        ResultSetMetaData rsmd = rs.getMetaData();
        int columnCount = rsmd.getColumnCount();

        if (columnCount > maxColCount) {
            throw new ZRAgentException(NUMBER_OF_FIELDS_EXCEEDS_SIZE, new Object[]{maxColCount, columnCount, ""}, null);
        }

        Integer[] colTypeArr = SQLUtil.getColumnTypesFromRS(rsmd, columnCount);

        int queueSize = getAsyncUploadQueueSize();
        ArrayBlockingQueue<BatchFileItem> queue = new ArrayBlockingQueue<>(queueSize);
        AtomicBoolean producerErrorFlag = new AtomicBoolean(false);
        AtomicReference<Exception> producerException = new AtomicReference<>(null);
        if(enableDebuggerLogs) {
            LOGGER.log(Level.INFO, "Async upload: starting producer-consumer, queueSize={0}, table={1}", new Object[]{queueSize, reportsTableName});
        }

        ExecutorService produceExecutor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "T_" + taskId + "_E_" + objId + "_Producer");
            t.setDaemon(true);
            return t;
        });
        CompletableFuture<Void> producerFuture = null;
        boolean consumerCompleted = false;
        boolean asyncUploadSucceeded = false;
        Exception asyncPrimaryException = null;

        try {
            String uri = this.reportClient.getURI(getDbOwnerMailId(), getDatabaseName(), this.reportsTableName);

            producerFuture = CompletableFuture.runAsync(() -> produceDataBatches(
                    rs, rsmd, columnCount, colTypeArr, queue, producerErrorFlag, producerException
            ), produceExecutor);

            consumeAndUploadBatches(queue, uri, producerErrorFlag, producerException, producerFuture, this::mapResultSetUploadException);
            consumerCompleted = true;
            waitForProducerCompletion(producerFuture);
            asyncUploadSucceeded = true;
        } catch (Exception ex) {
            asyncPrimaryException = ex;
            throw ex;
        } finally {
            boolean shouldStopProducer = !asyncUploadSucceeded && (!consumerCompleted || producerException.get() != null || Thread.currentThread().isInterrupted());
            if (shouldStopProducer) {
                if (enableDebuggerLogs) {
                    LOGGER.log(Level.INFO, "Async cleanup: stopping producer. consumerCompleted={0}, producerExceptionPresent={1}, interrupted={2}, table={3}",
                            new Object[]{consumerCompleted, producerException.get() != null, Thread.currentThread().isInterrupted(), reportsTableName});
                }
                producerErrorFlag.set(true);
                // The statement is cancelled and the result set closed first, so a producer
                // waiting on the database returns from rs.next(). The connection is left open at
                // this stage.
                cancelResultSetRead(rs);
            }
            if (producerFuture != null && !producerFuture.isDone()) {
                producerFuture.cancel(true);
            }
            produceExecutor.shutdownNow();
            try {
                // Between waits, the retry action repeats the cancellation and also closes the
                // statement's connection.
                awaitProducerTermination(produceExecutor, shouldStopProducer, () -> cancelResultSetRead(rs, true));
            } catch (InterruptedException ex) {
                // An interrupt here skips the timed waits, so the connection is closed at once and
                // the producer's blocking read is not left running.
                cancelResultSetRead(rs, true);
                Thread.currentThread().interrupt();
                LOGGER.log(Level.WARNING, "Interrupted while waiting for async producer executor shutdown", ex);
                if (asyncPrimaryException == null && !asyncUploadSucceeded) {
                    throw ex;
                }
            } catch (ZRAgentException ex) {
                if (asyncPrimaryException == null && !asyncUploadSucceeded) {
                    throw ex;
                }
                LOGGER.log(Level.SEVERE, "Async producer cleanup failed after upload outcome already determined", ex);
            } finally {
                drainAndCleanupQueue(queue);
            }
        }

        if (!asyncUploadSucceeded && producerException.get() != null) {
            throw mapResultSetUploadException(producerException.get());
        }

        long totalElapsed = System.currentTimeMillis() - startTime;

        LOGGER.log(Level.INFO, "Async: result set batched and data upload completed for table :: {0}, impStr :: {1}, timeTaken :: {2}",
                new Object[]{reportsTableName, this.impStr, AgentUtils.formatElapsedTime(totalElapsed)});

        DuckDBAPI.updateUploadEndTimeAndStatus(taskId, objId, System.currentTimeMillis(), DuckDBConstants.TaskObjectStatus.UPLOAD_COMPLETED.getStatus());
        return this.impStr;
    }

    /**
     * Unwraps ExecutionException so the caller sees the producer's own exception. Exceptions and
     * Errors are rethrown as they are, and any other Throwable is wrapped in RuntimeException. The
     * interrupt status is restored before an InterruptedException is rethrown.
     */
    private void waitForProducerCompletion(CompletableFuture<Void> producerFuture) throws Exception {
        try {
            producerFuture.get();
        } catch(InterruptedException ex) {
            Thread.currentThread().interrupt();
            throw ex;
        } catch(ExecutionException ex) {
            Throwable cause = ex.getCause();
            if(cause instanceof Exception) {
                throw (Exception) cause;
            }
            if(cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        }
    }

    /**
     * Matches the catches in batchResultSetDataAndImport, so the sequential and async result-set
     * paths report the same error keys. Other exceptions are returned unchanged, and an
     * InterruptedException also sets the interrupt status again.
     */
    private Exception mapResultSetUploadException(Exception ex) {
        if(ex instanceof SQLException) {
            LOGGER.severe("SQL Exception occurred during data upload: " + ex.getMessage());
            return new ZRAgentException(SQL_EXCEPTION, new Object[]{ex.getMessage()}, ex);
        }
        if(ex instanceof ServerException) {
            LOGGER.severe("Server Exception occurred during data upload: " + ex.getMessage());
            return new ZRAgentException(GENERAL_ERROR_KEY, new Object[]{ex.getMessage()}, ex);
        }
        if(ex instanceof InterruptedException) {
            Thread.currentThread().interrupt();
        }
        return ex;
    }

    /**
     * File uploads keep their exceptions as they are. Only the interrupt status is restored, so
     * callers further up still see the interruption.
     */
    private Exception mapFileUploadException(Exception ex) {
        if(ex instanceof InterruptedException) {
            Thread.currentThread().interrupt();
        }
        return ex;
    }

    /**
     * Polls without blocking until the queue is empty. The poison pill has no file, so it is
     * removed but not counted.
     */
    private void drainAndCleanupQueue(BlockingQueue<BatchFileItem> queue) {
        int drained = 0;
        BatchFileItem orphan;
        while ((orphan = queue.poll()) != null) {
            if (orphan.zipFile != null) {
                FileUtil.forceDeleteFileIfExists(orphan.zipFile);
                drained++;
            }
        }
        if (drained > 0 && enableDebuggerLogs) {
            LOGGER.log(Level.INFO, "Async cleanup: drained and deleted {0} orphaned ZIP files from queue", new Object[]{drained});
        }
    }

    /**
     * Each table can hold its full queue plus one ZIP being written and one being uploaded. With a
     * queue of 10, 100 MB files and 2 parallel tables, that is 12 × 100 × 2 = 2,400 MB. The
     * configured minimum applies when it is larger.
     */
    private long computeRequiredAsyncDiskSpaceMB(long minDiskSpaceMB, long queueSize, long maxZipSizeMB, long parallelTables) {
        long filesPerTable = queueSize + 2;
        long queuedTableZipSpaceMB = safeMultiply(safeMultiply(filesPerTable, maxZipSizeMB), parallelTables);
        return Math.max(minDiskSpaceMB, queuedTableZipSpaceMB);
    }

    /**
     * A non-numeric value falls back to 1000. Values below 1 become 1, since ArrayBlockingQueue
     * rejects a capacity under 1.
     */
    private int getAsyncUploadQueueSize() {
        int queueSize;
        try {
            queueSize = Integer.parseInt(AgentConfigCache.getConfigProperty("ASYNC_UPLOAD_QUEUE_SIZE", "1000"));
        } catch(NumberFormatException ex) {
            queueSize = 1000;
        }
        return Math.max(1, queueSize);
    }

    /**
     * Rounds the byte limit up to whole MB, with at least 1. A limit of 1,572,864 bytes gives
     * (1,572,864 + 1,048,575) / 1,048,576 = 2.
     */
    private long getMaxZipSizeMB() {
        return Math.max(1, (fileMaxSize + BYTES_PER_MB - 1) / BYTES_PER_MB);
    }

    /**
     * Returns 1 unless parallel table import is enabled; then the configured count, defaulting to
     * 2, with a non-numeric value treated as 2 and anything below 1 raised to 1.
     */
    private long getConfiguredParallelTableCount() {
        if(!Boolean.parseBoolean(AgentConfigCache.getConfigProperty("ENABLE_PARALLEL_TABLE_IMPORT", "false"))) {
            return 1;
        }

        int parallelTables;
        try {
            parallelTables = Integer.parseInt(AgentConfigCache.getConfigProperty("PARALLEL_TABLE_IMPORT_COUNT", "2"));
        } catch(NumberFormatException ex) {
            parallelTables = 2;
        }
        return Math.max(1, parallelTables);
    }

    /**
     * Returns Long.MAX_VALUE when the product of a positive first factor would overflow. For
     * example, 2 and Long.MAX_VALUE return Long.MAX_VALUE instead of wrapping to a negative
     * number.
     */
    private long safeMultiply(long first, long second) {
        if(first > 0 && second > Long.MAX_VALUE / first) {
            return Long.MAX_VALUE;
        }
        return first * second;
    }

    /**
     * Returns 0, which turns the idle check off, for a missing, non-positive or non-numeric
     * setting. Otherwise it converts minutes to milliseconds and raises the result to the query
     * timeout when that is longer. For example, 5 minutes gives 300,000 ms, and a 600,000 ms query
     * timeout raises it to 600,000 ms.
     */
    private long getAsyncConsumerIdleTimeoutMs() {
        long configuredTimeoutMinutes;
        try {
            configuredTimeoutMinutes = Long.parseLong(AgentConfigCache.getConfigProperty("ASYNC_CONSUMER_IDLE_TIMEOUT_MINUTES", "0"));
        } catch(NumberFormatException ex) {
            configuredTimeoutMinutes = 0;
        }
        if(configuredTimeoutMinutes <= 0) {
            return 0;
        }

        long configuredTimeoutMs = safeMultiply(configuredTimeoutMinutes, 60 * 1000);
        int queryTimeoutMillis = DBConstants.getQueryTimeOut();
        return queryTimeoutMillis > 0 ? Math.max(configuredTimeoutMs, queryTimeoutMillis) : configuredTimeoutMs;
    }

    /**
     * After a normal finish, it waits up to one minute and only logs if the executor is still
     * running. After a cancellation, it waits up to 60 seconds in steps of at most 5 seconds,
     * about 12 steps, running retryCancelAction after each unfinished step. If the executor still
     * has not ended, it throws ZRAgentException.
     */
    private void awaitProducerTermination(ExecutorService producerExecutor, boolean stopProducer, Runnable retryCancelAction) throws InterruptedException, ZRAgentException {
        if(!stopProducer) {
            if(!producerExecutor.awaitTermination(1, TimeUnit.MINUTES)) {
                LOGGER.warning("Async producer executor did not terminate within timeout");
            } else if(enableDebuggerLogs) {
                LOGGER.log(Level.INFO, "Async producer executor terminated after normal completion for table={0}", reportsTableName);
            }
            return;
        }

        long shutdownDeadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(ASYNC_PRODUCER_SHUTDOWN_TIMEOUT_SECONDS);
        while(System.nanoTime() < shutdownDeadline) {
            // The remaining time is truncated to whole seconds but kept at least 1, so the last
            // step never becomes a zero-second wait.
            long remainingSeconds = Math.max(1, TimeUnit.NANOSECONDS.toSeconds(shutdownDeadline - System.nanoTime()));
            long waitSeconds = Math.min(ASYNC_PRODUCER_SHUTDOWN_LOG_INTERVAL_SECONDS, remainingSeconds);
            if(producerExecutor.awaitTermination(waitSeconds, TimeUnit.SECONDS)) {
                if(enableDebuggerLogs) {
                    LOGGER.log(Level.INFO, "Async producer executor terminated after cancellation for table={0}", reportsTableName);
                }
                return;
            }
            if(retryCancelAction != null) {
                LOGGER.warning("Async producer executor is still terminating after cancellation; retrying producer read cancellation");
                retryCancelAction.run();
            } else {
                LOGGER.warning("Async producer executor is still terminating after cancellation");
            }
        }

        String message = "Async producer executor did not terminate after cancellation for table: " + reportsTableName;
        LOGGER.severe(message);
        throw new ZRAgentException(GENERAL_ERROR_KEY, new Object[]{message}, null);
    }

    private void cancelResultSetRead(ResultSet rs) {
        cancelResultSetRead(rs, false);
    }

    /**
     * Each step has its own try, so a failure in one still lets the later ones run. The connection
     * is fetched before the statement is cancelled and closed, because JDBC may refuse
     * getConnection on a closed statement. statement.cancel() is what asks the driver to stop a
     * query the producer thread is waiting on.
     */
    private void cancelResultSetRead(ResultSet rs, boolean closeDedicatedConnection) {
        if(rs == null) {
            return;
        }

        if(enableDebuggerLogs) {
            LOGGER.log(Level.INFO, "Async cleanup: signalling JDBC read cancellation. closeConnection={0}, table={1}", new Object[]{closeDedicatedConnection, reportsTableName});
        }
        try {
            Statement statement = rs.getStatement();
            if(statement != null) {
                Connection ownedConnection = null;
                try {
                    if(closeDedicatedConnection) {
                        try {
                            ownedConnection = statement.getConnection();
                        } catch(Exception ex) {
                            LOGGER.log(Level.WARNING, "Exception while fetching async producer connection", ex);
                        }
                    }
                    try {
                        statement.cancel();
                    } catch(Exception ex) {
                        LOGGER.log(Level.WARNING, "Exception while cancelling async producer statement", ex);
                    }
                } finally {
                    try {
                        statement.close();
                    } catch(Exception ex) {
                        LOGGER.log(Level.WARNING, "Exception while closing async producer statement", ex);
                    }
                    if(ownedConnection != null) {
                        try {
                            ownedConnection.close();
                        } catch(Exception ex) {
                            LOGGER.log(Level.WARNING, "Exception while closing async producer connection", ex);
                        }
                    }
                }
            }
        } catch(Exception ex) {
            LOGGER.log(Level.WARNING, "Exception while fetching statement for async producer cancellation", ex);
        }
        // The result set is closed even when fetching or closing its statement failed.
        try {
            rs.close();
        } catch(Exception ex) {
            LOGGER.log(Level.WARNING, "Exception while closing async producer result set", ex);
        }
    }

    /**
     * Besides the shared flag, the producer also stops when its thread is interrupted, which
     * happens when shutdownNow runs during cleanup.
     */
    private boolean shouldStopAsyncProducer(AtomicBoolean producerErrorFlag) {
        return producerErrorFlag.get() || Thread.currentThread().isInterrupted();
    }

    /**
     * Keeps offering the pill every 500 ms until it is accepted. Once the flag is set the consumer
     * has stopped reading, so it gives up then. An interrupt also ends the attempt, with the
     * status restored.
     */
    private void sendPoisonPill(BlockingQueue<BatchFileItem> queue, AtomicBoolean producerErrorFlag) {
        try {
            while(!producerErrorFlag.get() && !queue.offer(BatchFileItem.poisonPill(), 500, TimeUnit.MILLISECONDS)) {
                // Retry until the consumer accepts the poison pill or the consumer already stopped.
            }
        } catch(InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Checking only every flushRowCount rows, or at the row cap, keeps the flush and file-size
     * read off most rows. With flushRowCount 500 and a cap of 1200, checks happen at rows 500 and
     * 1000, and at every row from 1200 on. The flush pushes buffered bytes to the file before its
     * channel size is compared with fileMaxSize.
     */
    private boolean isBatchLimitReached(int rowCountForBatch, FileOutputStream fileOutputStream, ZipOutputStream zipOutputStream) throws IOException {
        if(rowCountForBatch % flushRowCount != 0 && !isMaxRowsReached(rowCountForBatch)) {
            return false;
        }
        zipOutputStream.flush();
        return fileOutputStream.getChannel().size() > fileMaxSize || isMaxRowsReached(rowCountForBatch);
    }

    /**
     * The cap applies only when it is positive; with 0 or less, batches are limited by size alone.
     */
    private boolean isMaxRowsReached(int rowCountForBatch) {
        return maxRowPerFile > 0 && rowCountForBatch >= maxRowPerFile;
    }

    private void logAsyncBatchLimit(int batchCount, int rowCountForBatch, long zipSize) {
        if(enableDebuggerLogs) {
            LOGGER.log(Level.INFO, "Async producer: batch {0} hit limit, rowCount={1}, fileSize={2}bytes",
                    new Object[]{batchCount, rowCountForBatch, zipSize});
        }
    }

    /**
     * Result-set producer that follows produceFileBatches: it writes each batch with column names
     * from the metadata, repeats the look-ahead with rs.next(), and never throws. A failure is
     * stored in producerException and followed by a poison pill. It uses the result set on this
     * thread alone, while the calling thread only uploads.
     */
    private void produceDataBatches(ResultSet rs, ResultSetMetaData rsmd, int columnCount,
                                    Integer[] colTypeArr, BlockingQueue<BatchFileItem> queue,
                                    AtomicBoolean producerErrorFlag, AtomicReference<Exception> producerException) {
        boolean isRowsAvailable = true;
        int rowCountForBatch = 0;
        int batchCount = 0;
        File zipFile = null;
        boolean hasBufferedRow = false;
        long producerStartTime = System.currentTimeMillis();

        try {
            while (isRowsAvailable && !producerErrorFlag.get()) {
                zipFile = FileUtil.createFile(FileUtil.getZIPFileName());
                boolean isLastBatch;
                try (FileOutputStream fileOutputStream = new FileOutputStream(zipFile);
                     BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);) {
                    ZipOutputStream zipOutputStream = new ZipOutputStream(bufferedOutputStream);
                    try {
                        isRowsAvailable = false;
                        zipOutputStream.setLevel(Boolean.parseBoolean(AgentConfigCache.getConfigProperty("REQUIRED_COMPRESSION_UPLOAD", "true")) ? Deflater.BEST_COMPRESSION : Deflater.NO_COMPRESSION);
                        ZipEntry zipEntry = new ZipEntry(FileUtil.getCSVFileName());
                        zipOutputStream.putNextEntry(zipEntry);

                        CSVPrinter csvPrinter = new CSVPrinter(zipOutputStream);
                        csvPrinter.setStrategy(CSV_STRATEGY);
                        SQLUtil.writeColumnName(rsmd, columnCount, csvPrinter);

                        boolean stopReadingForBatch = false;
                        // The cursor already sits on the row found by the previous batch's
                        // look-ahead, and that row is checked against the limits like any other.
                        if (hasBufferedRow) {
                            CSVUtil.writeRecordInFile(columnCount, colTypeArr, csvPrinter, rs);
                            csvPrinter.println();
                            rowCountForBatch++;
                            hasBufferedRow = false;
                            if (shouldStopAsyncProducer(producerErrorFlag)) {
                                stopReadingForBatch = true;
                            } else if (isBatchLimitReached(rowCountForBatch, fileOutputStream, zipOutputStream)) {
                                logAsyncBatchLimit(batchCount + 1, rowCountForBatch, fileOutputStream.getChannel().size());
                                isRowsAvailable = true;
                                rowCountForBatch = 0;
                                stopReadingForBatch = true;
                            }
                        }

                        while (!stopReadingForBatch && rs.next()) {
                            CSVUtil.writeRecordInFile(columnCount, colTypeArr, csvPrinter, rs);
                            csvPrinter.println();
                            rowCountForBatch++;
                            if (shouldStopAsyncProducer(producerErrorFlag)) {
                                break;
                            }
                            if (isBatchLimitReached(rowCountForBatch, fileOutputStream, zipOutputStream)) {
                                logAsyncBatchLimit(batchCount + 1, rowCountForBatch, fileOutputStream.getChannel().size());
                                isRowsAvailable = true;
                                rowCountForBatch = 0;
                                break;
                            }
                        }

                        if (isRowsAvailable) {
                            if (!rs.next()) {
                                isRowsAvailable = false;
                            } else {
                                hasBufferedRow = true;
                            }
                        }
                    } finally {
                        zipOutputStream.closeEntry();
                        zipOutputStream.close();
                    }
                }

                batchCount++;
                isLastBatch = !isRowsAvailable;

                LOGGER.log(Level.INFO, "Async producer: wrote batch {0}, size {1}MB, isLast={2}",
                        new Object[]{batchCount, String.format("%.5f", (double) zipFile.length() / BYTES_PER_MB), isLastBatch});

                // No header is attached, because result-set batches carry no folder metadata.
                BatchFileItem item = new BatchFileItem(zipFile, isLastBatch, batchCount);
                while (!producerErrorFlag.get()) {
                    if (queue.offer(item, 1, TimeUnit.MINUTES)) {
                        zipFile = null;
                        break;
                    }
                    if (enableDebuggerLogs) {
                        LOGGER.log(Level.INFO, "Async producer: queue full, waiting to enqueue batch {0}", new Object[]{batchCount});
                    }
                }

                if (zipFile != null) {
                    if (enableDebuggerLogs) {
                        LOGGER.log(Level.INFO, "Async producer: consumer error detected, cleaning up batch {0}", new Object[]{batchCount});
                    }
                    FileUtil.forceDeleteFileIfExists(zipFile);
                    zipFile = null;
                    break;
                }
            }

            if (enableDebuggerLogs) {
                LOGGER.log(Level.INFO, "Async producer: completed {0} batches in {1}", new Object[]{batchCount, AgentUtils.formatElapsedTime(System.currentTimeMillis() - producerStartTime)});
            }
        } catch (InterruptedException ex) {
            producerException.set(ex);
            FileUtil.forceDeleteFileIfExists(zipFile);
            LOGGER.log(Level.WARNING, "Async producer: interrupted during batch {0}", new Object[]{batchCount});
            sendPoisonPill(queue, producerErrorFlag);
            Thread.currentThread().interrupt();
        } catch (Exception ex) {
            producerException.set(ex);
            FileUtil.forceDeleteFileIfExists(zipFile);
            if (producerErrorFlag.get()) {
                LOGGER.log(Level.FINE, "Async producer: stopped after consumer error during batch {0}: {1}", new Object[]{batchCount, ex.getMessage()});
            } else {
                LOGGER.log(Level.SEVERE, "Async producer: exception during batch {0}: {1}", new Object[]{batchCount, ex.getMessage()});
            }
            sendPoisonPill(queue, producerErrorFlag);
        }
    }

    /**
     * Result-set form: with no source path, no folder metadata is added, and with isLastFile true
     * the last batch always commits.
     */
    private void consumeAndUploadBatches(BlockingQueue<BatchFileItem> queue, String uri,
                                         AtomicBoolean producerErrorFlag,
                                         AtomicReference<Exception> producerException,
                                         CompletableFuture<Void> producerFuture,
                                         AsyncUploadExceptionPolicy exceptionPolicy) throws Exception {
        consumeAndUploadBatches(queue, uri, producerErrorFlag, producerException, producerFuture, exceptionPolicy, null, true, null);
    }

    /**
     * Uploads queued batches in order on the calling thread, polling every 500 ms. It returns
     * after the last batch or a poison pill, or when the producer is done and the queue is empty.
     * On an empty poll it checks for a producer failure, producer completion and the idle timeout.
     * Any failure sets the stop flag before the mapped exception is thrown, and each uploaded ZIP
     * is deleted whether its upload succeeded or not.
     */
    private void consumeAndUploadBatches(BlockingQueue<BatchFileItem> queue, String uri,
                                         AtomicBoolean producerErrorFlag,
                                         AtomicReference<Exception> producerException,
                                         CompletableFuture<Void> producerFuture,
                                         AsyncUploadExceptionPolicy exceptionPolicy,
                                         String sourceFilePath, boolean isLastFile, String actualFolderHeader) throws Exception {
        long idleTimeoutMs = getAsyncConsumerIdleTimeoutMs();
        long lastBatchReceivedTime = System.currentTimeMillis();
        if (enableDebuggerLogs) {
            LOGGER.log(Level.INFO, "Async consumer: started, tableURI={0}, idleTimeout={1}",
                    new Object[]{uri, idleTimeoutMs > 0 ? AgentUtils.formatElapsedTime(idleTimeoutMs) : "disabled"});
        }
        while (true) {
            BatchFileItem item;
            try {
                item = queue.poll(500, TimeUnit.MILLISECONDS);
            } catch (InterruptedException ex) {
                // Setting the flag before rethrowing lets the producer stop at its next check
                // instead of filling the queue.
                producerErrorFlag.set(true);
                Thread.currentThread().interrupt();
                throw exceptionPolicy.map(ex);
            }

            if (item == null) {
                // A producer failure is reported even before its poison pill arrives, so the
                // consumer does not wait for the pill.
                if (producerException.get() != null) {
                    producerErrorFlag.set(true);
                    throw exceptionPolicy.map(producerException.get());
                }

                if (producerFuture.isDone()) {
                    if (producerException.get() != null) {
                        producerErrorFlag.set(true);
                        throw exceptionPolicy.map(producerException.get());
                    }
                    if (enableDebuggerLogs) {
                        LOGGER.log(Level.INFO, "Async consumer: producer done and queue empty, exiting");
                    }
                    return;
                }

                // The idle clock restarts with each received item. With a 300,000 ms limit, five
                // minutes without a batch from a producer that is still running ends the upload
                // with an error.
                long idleDuration = System.currentTimeMillis() - lastBatchReceivedTime;
                if (idleTimeoutMs > 0 && idleDuration >= idleTimeoutMs) {
                    producerErrorFlag.set(true);
                    String message = "Async consumer: no batch received from producer for "
                            + AgentUtils.formatElapsedTime(idleTimeoutMs)
                            + ", assuming producer is stuck. Table: " + reportsTableName;
                    LOGGER.severe(message);
                    throw new ZRAgentException(GENERAL_ERROR_KEY, new Object[]{message}, null);
                }
                continue;
            }

            lastBatchReceivedTime = System.currentTimeMillis();

            if (item.isPoisonPill()) {
                if (enableDebuggerLogs) {
                    LOGGER.log(Level.INFO, "Async consumer: received poison pill from producer");
                }
                if (producerException.get() != null) {
                    producerErrorFlag.set(true);
                    throw exceptionPolicy.map(producerException.get());
                }
                return;
            }

            try {
                // As in uploadFile, file metadata goes only on the last batch, and the skip-top
                // line takes priority over the header the producer attached.
                if (sourceFilePath != null && item.isLastBatch) {
                    this.importParams.put("ZOHO_FILEPATH", sourceFilePath);
                    this.importParams.put("ZOHO_FILEREADTIME", String.valueOf(System.currentTimeMillis()));
                    String colInfo = (actualFolderHeader != null) ? actualFolderHeader : item.header;
                    if (colInfo != null) {
                        this.importParams.put("ZOHO_FILECOLINFO", colInfo);
                    }
                }

                // Only the final batch of the last file commits. A non-last file of a folder
                // import sends every batch with commit "false".
                if (item.isLastBatch && isLastFile) {
                    this.canCommit = "true";
                }
                this.importParams.put("ZOHO_IMPIDSTR", this.impStr);
                this.importParams.put("ZOHO_CANCOMMIT", this.canCommit);
                
                // The first-batch marker is removed for every other batch because the params map
                // is reused between uploads.
                if (sourceFilePath != null && item.batchNumber == 1) {
                    this.importParams.put("ZOHO_FOLDER_FILE_FIRST_BATCH", "true");
                } else {
                    this.importParams.remove("ZOHO_FOLDER_FILE_FIRST_BATCH");
                }

                LOGGER.log(Level.INFO, "Async consumer: uploading batch {0}, size {1}MB, canCommit={2}",
                        new Object[]{item.batchNumber, String.format("%.5f", (double) item.zipFile.length() / BYTES_PER_MB), this.canCommit});

                if (item.batchNumber == 1) {
                    DuckDBAPI.updateUploadStartTimeAndStatus(taskId, objId);
                }

                long startTime = System.currentTimeMillis();
                // The uploads run strictly one at a time in batch order, because each one needs
                // the import id returned by the one before.
                ImportResult importResult = importBatch(uri, item.zipFile, item.batchNumber);
                if (enableDebuggerLogs) {
                    LOGGER.log(Level.INFO, "Async consumer: upload batch {0} took {1}, impStr={2}",
                            new Object[]{item.batchNumber, AgentUtils.formatElapsedTime(System.currentTimeMillis() - startTime), this.impStr});
                }

                if (importResult != null) {
                    this.impStr = importResult.getImpIdStr();
                }
            } catch (Exception ex) {
                producerErrorFlag.set(true);
                LOGGER.log(Level.SEVERE, "Async consumer: exception during batch {0} upload: {1}",
                        new Object[]{item.batchNumber, ex.getMessage()});
                throw exceptionPolicy.map(ex);
            } finally {
                FileUtil.forceDeleteFileIfExists(item.zipFile);
            }

            // Returning on the last batch, without waiting for a poison pill, ends normal
            // consumption; the producer queues no pill after a successful last batch.
            if (item.isLastBatch) {
                if (enableDebuggerLogs) {
                    LOGGER.log(Level.INFO, "Async consumer: last batch {0} uploaded, exiting", new Object[]{item.batchNumber});
                }
                return;
            }
        }
    }

    /**
     * The import type is read from the merged params for each call. Without a retry executor the
     * client is called once. Otherwise the upload action is handed to UploadRetryExecutor together
     * with the import type, file, table name and batch number. The lambda uses the shared params
     * map itself.
     */
    private ImportResult importBatch(String uri, File zipFile, int batchCount) throws IOException, ServerException, ParseException {
        String importType = this.getImportType();
        if(uploadRetryExecutor == null) {
            return this.reportClient.importData(uri, importType, zipFile, this.importParams, true);
        }
        return uploadRetryExecutor.execute(() -> this.reportClient.importData(uri, importType, zipFile, this.importParams, true)
                , importType, zipFile, this.reportsTableName, batchCount);
    }

    private Map<String, String> getImportParams() {
        return importParams;
    }
    
    /**
     * Adds the mandatory CSV params built from the given map, a date format that defaults to
     * dd/MM/yyyy HH:mm:ss, and fixed batch-import flags. The error mode is read from the
     * instance's merged params, with the import-error key checked before the format-error key. 1
     * gives SKIPROW, 2 gives ABORT, and anything else, including absence, gives SETCOLUMNEMPTY.
     * For example, only a format error of "2" gives ABORT with format error 2. A non-numeric value
     * throws NumberFormatException.
     */
    private void setImportParams(Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        getImportParams().putAll(UploadUtil.getMandatoryCsvParams(params));
        getImportParams().put("ZOHO_DATE_FORMAT", params.getOrDefault("ZOHO_DATE_FORMAT", "dd/MM/yyyy HH:mm:ss"));
        getImportParams().put("ZOHO_SKIP_SYSTEMTABLE_CHECK", "true");
        getImportParams().put("ZOHO_ISBATCHIMPORT", "true");
        int onImpErr = importParams.get("ZOHO_ON_IMPORT_ERROR") != null ? Integer.parseInt(importParams.get("ZOHO_ON_IMPORT_ERROR")) :
                (importParams.get("ZOHO_ON_FORMAT_ERROR") != null ? Integer.parseInt(importParams.get("ZOHO_ON_FORMAT_ERROR")) : -1);
        switch(onImpErr) {
            case 1:
                getImportParams().put("ZOHO_ON_IMPORT_ERROR", "SKIPROW");
                getImportParams().put("ZOHO_ON_FORMAT_ERROR", Integer.toString(1));
                break;
            case 2:
                getImportParams().put("ZOHO_ON_IMPORT_ERROR", "ABORT");
                getImportParams().put("ZOHO_ON_FORMAT_ERROR", Integer.toString(2));
                break;
            default:
                getImportParams().put("ZOHO_ON_IMPORT_ERROR", "SETCOLUMNEMPTY");
                getImportParams().put("ZOHO_ON_FORMAT_ERROR", Integer.toString(0));
                break;
        }
    }
    
    /**
     * Reads a key from the merged params after passing the key name to
     * AgentTaskUtil.stringValidate.
     */
    private String getOverriddenParams(String param) {
        AgentTaskUtil.stringValidate(param);
        return this.importParams.get(param);
    }

    /**
     * The import type comes from the merged params, so a value from the credential overrides the
     * caller's value.
     */
    private String getImportType() {
        return getOverriddenParams("ZOHO_IMPORT_TYPE");
    }

    private String getDbOwnerMailId() {
        return this.zrCredential.getDbOwnerEmailId();
    }

    private String getDatabaseName() {
        return this.zrCredential.getDataBaseName();
    }

    /**
     * Lets the shared consumer convert failures by source: result-set uploads turn SQL and server
     * errors into error keys, while file uploads pass them on unchanged.
     */
    @FunctionalInterface
    private interface AsyncUploadExceptionPolicy {
        Exception map(Exception exception);
    }

    /**
     * One queued batch. Once the producer queues it, the ZIP file belongs to the consumer, which
     * deletes it after upload, or to drainAndCleanupQueue if it is never uploaded.
     */
    private static class BatchFileItem {
        final File zipFile;
        final boolean isLastBatch;
        final int batchNumber;
        /**
         * Set only on the last batch of a folder file, where it serves as fallback column info.
         */
        final String header;

        BatchFileItem(File zipFile, boolean isLastBatch, int batchNumber) {
            this(zipFile, isLastBatch, batchNumber, null);
        }

        BatchFileItem(File zipFile, boolean isLastBatch, int batchNumber, String header) {
            this.zipFile = zipFile;
            this.isLastBatch = isLastBatch;
            this.batchNumber = batchNumber;
            this.header = header;
        }

        /**
         * A null file is what marks the pill: isPoisonPill tests only that, so a real batch must
         * always carry a file. The -1 batch number keeps it clear of the first-batch checks.
         */
        static BatchFileItem poisonPill() {
            return new BatchFileItem(null, true, -1);
        }

        boolean isPoisonPill() {
            return this.zipFile == null;
        }
    }
}
