/*
 * Imports every module of a file data source into a reports table and collects at most one JSON
 * entry per module into the RESULT array. A module with a file path converts that one file to CSV
 * where needed and uploads it. A module without one resolves a set of folder files, validates them
 * and uploads them one after another, chaining each upload's state into the next. performTask
 * records each module in DuckDBAPI before uploading and skips modules whose upload already started
 * for this task. The shared importParams map is changed during conversion and folder upload, so
 * the keys added there reach DataUploader.
 */
package com.zoho.agent.datasource.file.task;

import com.zoho.agent.datasource.credential.ZRCredential;
import com.zoho.agent.datasource.file.FileConstants;
import com.zoho.agent.datasource.file.FileDataSource;
import com.zoho.agent.datasource.file.FileModule;
import com.zoho.agent.exception.ZRAgentException;
import com.zoho.agent.exception.errorcode.ZRAgentErrorCodes;
import com.zoho.agent.framework.DataUploader;
import com.zoho.agent.framework.task.AgentTaskMessage;
import com.zoho.agent.framework.task.FailureTaskResponse;
import com.zoho.agent.framework.task.SuccessTaskResponse;
import com.zoho.agent.framework.task.intrface.AgentTaskResponse;
import com.zoho.agent.system.dms.AgentMessageProcessor;
import com.zoho.agent.system.duckdb.AgentConfigCache;
import com.zoho.agent.system.duckdb.DuckDBAPI;
import com.zoho.agent.utils.FileParserHelper;
import com.zoho.agent.utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadFileCSVTask extends AbstractFileTask {
    private static final Logger LOGGER = Logger.getLogger(UploadFileCSVTask.class.getName());

    public UploadFileCSVTask(AgentTaskMessage taskMessage) {
        super(taskMessage);
    }

    public UploadFileCSVTask(long agentId, FileDataSource fileDataSource) {
        super(agentId, fileDataSource);
    }

    public UploadFileCSVTask(long agentId, long zsoId, FileDataSource fileDataSource) {
        super(agentId, zsoId, fileDataSource);
    }

    /**
     * Returns a success response even when some modules failed, because a module's failure becomes
     * an error entry in RESULT. A failure response is built only when an exception escapes the
     * per-module handling.
     */
    @Override
    protected AgentTaskResponse performTask() {
        FileDataSource fileDataSource = null;
        List<FileModule> fileModules = null;

        try {
            fileDataSource = getFileDataSource();
            fileModules = fileDataSource.getFileModules();
            JSONArray resultsArray = new JSONArray();

            // The value is read once for the whole task, in milliseconds, with a default of 100. A
            // non-numeric setting makes parseLong throw into the outer catch, which fails every
            // module.
            long sleepMillis = Long.parseLong(
                    AgentConfigCache.getConfigProperty("SLEEP_BETWEEN_TABLES_IMPORT", "100")
            );

            int totalModules = fileModules.size();
            int processedCount = 0;

            for (FileModule fileModule : fileModules) {
                JSONObject moduleResponse = new JSONObject();
                JSONObject uploadStatus = new JSONObject();

                // The scope is opened per module and closed by try-with-resources on every exit,
                // including the continue statements and exceptions caught below.
                try (AgentMessageProcessor.EntityScope entityScope =
                             AgentMessageProcessor.withEntity(() -> fileModule.getModuleId())) {

                    // The count rises before the already-started check, so a skipped module still
                    // counts toward the sleep condition further down.
                    processedCount++;
                    fileModule.getImportType();
                    ZRCredential zrCredential = fileDataSource.getZRCredential();
                    Map<String, String> importParams = fileModule.getFileImportParams();
                    String serverHost = getServerHost();

                    String reportsTableName = fileModule.getTableNameInReports();
                    String filePath = fileModule.getFilePath();
                    String fileType = fileModule.getLocalFileType();
                    String folderPath = fileModule.fetchFolderPath();
                    String filePattern = fileModule.fetchFilePattern();
                    Boolean includeSubFolder = fileModule.isSubFoldersIncluded();
                    String fetchType = fileModule.getFetchType();

                    String taskId = getTaskId();
                    Long moduleId = fileModule.getModuleId();
                    LinkedHashSet<String> folderFilePaths = fileModule.fetchFilePaths();

                    // A module whose upload already started for this task id is left out of RESULT
                    // entirely and gets no sleep after it.
                    if (DuckDBAPI.isUploadStarted(taskId, moduleId)) {
                        LOGGER.log(Level.INFO, "Import already started for table {0}, skipping.", moduleId);
                        continue;
                    }

                    // The module is registered before any import work, so a later failure can be
                    // marked on it through updateFailedObjectInfo in the catch below.
                    DuckDBAPI.insertTaskObjectDetails(taskId, moduleId);

                    // A non-blank filePath always wins; the folder fields are used only when it is
                    // null or blank.
                    if (filePath != null && !filePath.trim().isEmpty()) {

                        uploadStatus = processSingleFileImport(
                                fileModule, zrCredential, importParams, serverHost,
                                reportsTableName, filePath, fileType, taskId, moduleId);

                    } else {

                        uploadStatus = processFolderImport(
                                fileModule, zrCredential, importParams, serverHost,
                                reportsTableName, filePath, fileType, folderPath,
                                filePattern, folderFilePaths, includeSubFolder,
                                fetchType, taskId, moduleId, moduleResponse,
                                resultsArray, uploadStatus
                        );

                        // Null means resolveFolderFilePaths already put this module's entry into
                        // resultsArray, so continuing here avoids a second entry for the same
                        // module.
                        if (uploadStatus == null) {
                            continue;
                        }
                    }

                    if (reportsTableName != null) {
                        moduleResponse.put("REPORTSTABLENAME", reportsTableName);
                    }

                    // For a folder module whose explicit path set was empty, this is still the
                    // empty object created at the top of the iteration.
                    moduleResponse.put("FILESTATUS", uploadStatus);
                    resultsArray.put(moduleResponse);

                    // The sleep happens only between modules, never after the last. With 3 modules
                    // it sleeps after the 1st and 2nd. An interrupt only restores the flag, since
                    // this module is already uploaded.
                    if (totalModules > 1 && processedCount < totalModules) {
                        try {
                            Thread.sleep(sleepMillis);
                        } catch (InterruptedException ie) {
                            Thread.currentThread().interrupt();
                        }
                    }

                } catch (Exception ex) {

                    // Catching per module lets the loop go on with the next module. The failed
                    // module gets an error entry in place of its normal response, and its DuckDB
                    // record is marked failed.
                    LOGGER.log(Level.SEVERE, "Error processing module", ex);

                    JSONObject errorResponse = constructJSONResponseForErrorInTask(
                            fileModule.getModuleId(),
                            fileModule.getImportType(),
                            fileDataSource.getZRCredential(),
                            ex
                    );

                    resultsArray.put(errorResponse);
                    DuckDBAPI.updateFailedObjectInfo(getTaskId(), fileModule.getModuleId());
                }
            }

            AgentTaskResponse response = new SuccessTaskResponse(this);

            response.setResponse(new JSONObject()
                    .put("RESULT", resultsArray)
                    .put("CONNECTIONID", fileDataSource.getConnectionId()));

            return response;

        } catch (Exception e) {

            // Reached for failures outside the per-module try. Examples are getFileDataSource
            // throwing, getFileModules returning null (so size() throws), or an unparsable sleep
            // setting.
            LOGGER.log(Level.SEVERE, "Exception occurred while processing upload task", e);

            AgentTaskResponse response = new FailureTaskResponse(this);

            try {
                JSONArray errorResults = new JSONArray();

                // fileModules is still null when the failure happened before or during
                // getFileModules, so no per-module error entries can be built.
                if (fileModules != null) {
                    for (FileModule fm : fileModules) {
                        errorResults.put(
                                constructJSONResponseForErrorInTask(
                                        fm.getModuleId(),
                                        fm.getImportType(),
                                        fileDataSource.getZRCredential(),
                                        e
                                )
                        );
                    }
                } else {
                    LOGGER.log(Level.SEVERE,
                            "FileModules is null while constructing failure response");
                }

                // With a null fileDataSource, org.json's put with a null value removes the key, so
                // CONNECTIONID is then absent rather than null.
                response.setResponse(new JSONObject()
                        .put("RESULT", errorResults)
                        .put("CONNECTIONID",
                                fileDataSource != null ? fileDataSource.getConnectionId() : null));

            } catch (Exception ex) {
                // If building the error JSON fails, the failure response is still returned, just
                // without a response body.
                LOGGER.log(Level.SEVERE, "Error constructing failure response JSON", ex);
            }

            return response;
        }
    }

    /**
     * Returns null for CSV input, compared ignoring case, so the caller uploads the source file
     * itself. For every other type it returns a new temporary CSV that the caller must delete. On
     * failure, that file is deleted here before the exception is rethrown.
     */
    private File processFileToCsv(String fPath, String fType, FileModule fileModule, Map<String, String> importParams) throws Exception {
        if ("CSV".equalsIgnoreCase(fType)) {
            return null;
        }

        File csvFile = new File(FileUtil.getCSVFileName());

        // This is the caller's own map, not a copy, so the ZOHO_JSONNODES entries put below are
        // seen by the following upload call. In a folder import they are overwritten file by file.
        Map<String, String> fileImportParams = importParams;

        try (OutputStream fos = new FileOutputStream(csvFile);
             OutputStreamWriter writer = new OutputStreamWriter(fos);
             FileInputStream fis = new FileInputStream(fPath)) {

            // Matching here is case-sensitive, unlike the CSV check above. A type such as "Excel"
            // therefore falls to default and throws.
            switch (fType) {
                case "EXCEL":
                    FileParserHelper.parseExcelSheetAndWriteToCSV(fis, writer,
                            fileModule.getSelectedSheetName(), fileModule.getHiddenRows(), fileModule.getHiddenCols(), fPath);
                    break;

                case "HTML":
                    FileParserHelper.parseHtmlTableAndWriteToCSV(fPath, writer,
                            fileModule.getSelectedSheetName());
                    break;

                case "STATISTICAL":
                    FileParserHelper.parseStatisticalFileAndWriteToCSV(fis, writer, fPath, null);
                    break;

                case "JSON": {
                    List<String> nodeList = new ArrayList<>();
                    FileParserHelper.parseJSONFileAndWriteToCSV(fPath, writer, null,
                            fileModule.getRetainColumns(), fileModule.getAllowedNodes(),
                            fileModule.getNodeDispMap(),
                            nodeList,
                            null);
                    // The parser fills nodeList while writing the CSV, and the list is stored as a
                    // JSON array string. The same step follows for XML, PARQUET and AVRO.
                    fileImportParams.put("ZOHO_JSONNODES",
                            String.valueOf(new JSONArray(nodeList)));
                    break;
                }

                case "XML": {
                    List<String> nodeList = new ArrayList<>();
                    FileParserHelper.parseXMLFileAndWriteToCSV(fis, writer, null,
                            fileModule.getRetainColumns(), fileModule.getAllowedNodes(),
                            fileModule.getNodeDispMap(),
                            nodeList,
                            null);
                    fileImportParams.put("ZOHO_JSONNODES",
                            String.valueOf(new JSONArray(nodeList)));
                    break;
                }

                case "PARQUET": {
                    List<String> nodeList = new ArrayList<>();
                    FileParserHelper.parseParquetFileAndWriteToCSV(fPath, writer, null,
                            fileModule.getRetainColumns(), fileModule.getAllowedNodes(),
                            fileModule.getNodeDispMap(),
                            nodeList);
                    fileImportParams.put("ZOHO_JSONNODES",
                            String.valueOf(new JSONArray(nodeList)));
                    break;
                }

                case "AVRO": {
                    List<String> nodeList = new ArrayList<>();
                    FileParserHelper.parseAvroFileAndWriteToCSV(fPath, writer, null,
                            fileModule.getRetainColumns(), fileModule.getAllowedNodes(),
                            fileModule.getNodeDispMap(),
                            nodeList);
                    fileImportParams.put("ZOHO_JSONNODES",
                            String.valueOf(new JSONArray(nodeList)));
                    break;
                }

                case "PDF":
                    // PDF output goes to csvFile by its absolute path rather than through writer.
                    // getInt throws if the module JSON has no SHEETNO.
                    FileParserHelper.parsePDFFileAndWriteToCSV(fPath,
                            csvFile.getAbsolutePath(), fileModule.getJsonObject().getInt("SHEETNO"));
                    break;

                default:
                    // By this point FileOutputStream has already created csvFile, so the catch
                    // below deletes it.
                    throw new RuntimeException("Unsupported file type: " + fType);
            }
        } catch (Exception e) {
            // Deleting here means a failed conversion leaves no temporary file behind. The rethrow
            // lets the per-module catch report the error.
            LOGGER.log(Level.SEVERE, "Error converting file to CSV", e);
            FileUtil.forceDeleteFileIfExists(csvFile);
            throw e;
        }

        return csvFile;
    }

    /**
     * Returns null when the module's entry was already added to resultsArray. It returns the
     * incoming uploadStatus untouched for an empty path set, and otherwise returns the status of
     * the last folder upload.
     */
    private JSONObject processFolderImport(
            FileModule fileModule,
            ZRCredential zrCredential,
            Map<String, String> importParams,
            String serverHost,
            String reportsTableName,
            String filePath,
            String fileType,
            String folderPath,
            String filePattern,
            LinkedHashSet<String> folderFilePaths,
            Boolean includeSubFolder,
            String fetchType,
            String taskId,
            Long moduleId,
            JSONObject moduleResponse,
            JSONArray resultsArray,
            JSONObject uploadStatus
    ) throws Exception {

        // fetchType is required even when an explicit path set is supplied, so a null value
        // rejects the module before any path is resolved.
        if (fetchType == null) {
            throw new ZRAgentException(ZRAgentErrorCodes.INVALID_PARAMS);
        }

        // filesReadTime feeds two steps: the scheduled file listing, and the scheduled
        // selection-limit factor in validateFolderFilePaths.
        JSONObject filesReadTime = fileModule.fetchFilesReadTime();

        folderFilePaths = resolveFolderFilePaths(
                fileModule,
                zrCredential,
                folderPath,
                fileType,
                filePattern,
                folderFilePaths,
                filesReadTime,
                includeSubFolder,
                fetchType,
                moduleId,
                moduleResponse,
                resultsArray
        );

        if (folderFilePaths == null) {
            return null;
        }

        // An empty set can come only from an explicit empty path set, because both listing
        // branches throw or return null when they find nothing.
        if (folderFilePaths.isEmpty()) {
            return uploadStatus;
        }

        return uploadFolderFiles(
                fileModule,
                zrCredential,
                importParams,
                serverHost,
                reportsTableName,
                fileType,
                folderFilePaths,
                filesReadTime,
                taskId,
                moduleId,
                moduleResponse,
                uploadStatus
        );
    }

    /**
     * An explicit path set wins and is returned as given. ONLYSELECTEDFILES requires such a set.
     * Otherwise filePattern and includeSubFolder are required. ALLFILES lists the folder by
     * pattern, and any other fetch type lists files using filesReadTime.
     */
    private LinkedHashSet<String> resolveFolderFilePaths(
            FileModule fileModule,
            ZRCredential zrCredential,
            String folderPath,
            String fileType,
            String filePattern,
            LinkedHashSet<String> folderFilePaths,
            JSONObject filesReadTime,
            Boolean includeSubFolder,
            String fetchType,
            Long moduleId,
            JSONObject moduleResponse,
            JSONArray resultsArray
    ) throws Exception {

        // A blank or null folderPath skips validation; an explicit path set can still be used in
        // that case.
        if (folderPath != null && !folderPath.trim().isEmpty()) {
            validateFolderPath(folderPath);
        }

        if (folderFilePaths != null || FileConstants.FetchType.ONLYSELECTEDFILES.name().equals(fetchType)) {
            if (folderFilePaths == null) {
                throw new ZRAgentException(ZRAgentErrorCodes.INVALID_PARAMS);
            }
            return folderFilePaths;
        }

        if (filePattern == null || includeSubFolder == null) {
            throw new ZRAgentException(ZRAgentErrorCodes.INVALID_PARAMS);
        }

        FileConstants.FetchType importFetchType = FileConstants.FetchType.fromFetchType(fetchType);

        if (FileConstants.FetchType.ALLFILES == importFetchType) {
            LinkedHashSet<String> patternPaths = FetchFolderFilesTask.findPatternFilesInDirectory(
                    folderPath,
                    fileType,
                    filePattern,
                    includeSubFolder
            );

            if (patternPaths.isEmpty()) {
                throw new ZRAgentException(ZRAgentErrorCodes.NO_FILES_FOUND_IN_DIRECTORY);
            }

            return patternPaths;
        }

        LinkedHashSet<String> scheduledPaths = FetchFolderFilesTask.fetchFilesForImport(
                filesReadTime,
                folderPath,
                fileType,
                filePattern,
                includeSubFolder,
                fetchType
        );

        if (scheduledPaths.isEmpty()) {
            // The module's response is filled and added to resultsArray here, because returning
            // null makes performTask skip its own put for this module. moduleResponse is the same
            // object performTask created.
            moduleResponse.put("NO_FOLDER_FILES_TO_IMPORT", true)
                    .put("OBJID", moduleId)
                    .put("IMPORTTYPE", fileModule.getImportType())
                    .put("STATUS", 5)
                    .put("REASON", "")
                    .put("ZOHO_SYNC_ID", zrCredential.getImportParams().get("ZOHO_SYNC_ID"))
                    .put("ZOHO_SYNC_MSG", new ZRAgentException(ZRAgentErrorCodes.NO_FILES_FOUND_FOR_SCH_IMPORT).getZrAgentErrorCode().errorMsgKey);

            resultsArray.put(moduleResponse);
            return null;
        }

        return scheduledPaths;
    }

    /**
     * Keeps the paths that pass validateFilePath, in their original order, and adds not-found
     * paths to missingFiles. It then enforces that at least one path remains and that the count is
     * within the configured limit.
     */
    private LinkedHashSet<String> validateFolderFilePaths(
            LinkedHashSet<String> folderFilePaths,
            JSONObject filesReadTime,
            JSONArray missingFiles
    ) throws Exception {

        LinkedHashSet<String> validPaths = new LinkedHashSet<>();

        for (String path : folderFilePaths) {
            try {
                validateFilePath(path);
                validPaths.add(path);
            } catch (ZRAgentException e) {
                // Only a missing file is tolerated. Any other validation error aborts the whole
                // folder import.
                if (ZRAgentErrorCodes.SOURCE_FILE_NOT_FOUND.equals(e.getZrAgentErrorCode())) {
                    missingFiles.put(path);
                } else {
                    throw e;
                }
            }
        }

        // The limit is scaled only for scheduled runs, which are the runs with a filesReadTime.
        // For example, a limit of 10 with a factor of 0.25 gives (int) 2.5 = 2, because the cast
        // truncates.
        int fileSelLimit = (int) (
                Integer.parseInt(AgentConfigCache.getConfigProperty("DIR_FILE_SEL_LIMIT")) *
                        (filesReadTime != null
                                ? Double.parseDouble(AgentConfigCache.getConfigProperty("DIR_FILE_SEL_LIMIT_FOR_SCH"))
                                : 1.0)
        );

        // If every path was missing, this throws, and the collected missingFiles never reach the
        // module response.
        if (validPaths.isEmpty()) {
            throw new ZRAgentException(ZRAgentErrorCodes.NO_FILES_FOUND_IN_DIRECTORY);
        }

        // The check is strictly greater: with a limit of 2, two valid files pass and three fail.
        if (validPaths.size() > fileSelLimit) {
            throw new ZRAgentException(ZRAgentErrorCodes.DIR_FILE_SEL_LIMIT_EXCEEDED);
        }

        return validPaths;
    }

    /**
     * Uploads the valid paths one at a time and stops early when an upload reports STATUS 2. It
     * records the uploaded paths in SUCCESS_FILES and any not-found paths in MISSING_FILES.
     */
    private JSONObject uploadFolderFiles(
            FileModule fileModule,
            ZRCredential zrCredential,
            Map<String, String> importParams,
            String serverHost,
            String reportsTableName,
            String fileType,
            LinkedHashSet<String> folderFilePaths,
            JSONObject filesReadTime,
            String taskId,
            Long moduleId,
            JSONObject moduleResponse,
            JSONObject uploadStatus
    ) throws Exception {

        JSONArray successFiles = new JSONArray();
        JSONArray missingFiles = new JSONArray();

        // validateFolderFilePaths throws on an empty result, so the first iterator.next() in the
        // do-while always has an element.
        LinkedHashSet<String> validPaths = validateFolderFilePaths(folderFilePaths, filesReadTime, missingFiles);

        Iterator<String> iterator = validPaths.iterator();
        File localCsvFile = null;

        try {
            do {
                String path = iterator.next();

                // Deleting the previous file's CSV before converting the next one keeps at most
                // one temporary CSV on disk at a time.
                FileUtil.forceDeleteFileIfExists(localCsvFile);
                localCsvFile = null;

                localCsvFile = processFileToCsv(path, fileType, fileModule, importParams);

                LOGGER.log(Level.INFO, "Read complete: parsed local file :: {0} for table :: {1}",
                        new Object[]{path, String.valueOf(moduleId)});

                String csvPath = localCsvFile != null ? localCsvFile.getAbsolutePath() : path;
                // Only the final path is flagged as last. If the loop stops early on STATUS 2, no
                // call is made with this flag set to true.
                boolean isLastFile = !iterator.hasNext();

                // This is set on the shared map on every pass and stays in it after the folder
                // import ends.
                importParams.put("ZOHO_LOCAL_FOLDER_IMPORT", "true");

                // IMPORT_STR from the previous upload's status is passed into the next call. On
                // the first pass, uploadStatus is the empty object from performTask, so null is
                // sent.
                uploadStatus = DataUploader.uploadCSVFile(
                        taskId,
                        zrCredential,
                        importParams,
                        reportsTableName,
                        moduleId,
                        csvPath,
                        path,
                        uploadStatus.has("IMPORT_STR") ? uploadStatus.getString("IMPORT_STR") : null,
                        serverHost,
                        true,
                        true,
                        isLastFile
                );

                LOGGER.log(Level.INFO, "Write complete: uploaded data for file :: {0}, table :: {1}",
                        new Object[]{path, String.valueOf(moduleId)});

                // For example, with three files where the second upload returns STATUS 2,
                // SUCCESS_FILES holds only the first, the third is never uploaded, and the
                // second's status is returned.
                if (!uploadStatus.get("STATUS").equals(2)) {
                    successFiles.put(path);
                }

            } while (!uploadStatus.get("STATUS").equals(2) && iterator.hasNext());

        } finally {
            // This removes the CSV of the last converted file, whether the loop ended normally or
            // threw.
            FileUtil.forceDeleteFileIfExists(localCsvFile);
        }

        // SUCCESS_FILES is always set, even if empty, while MISSING_FILES appears only when at
        // least one path was not found.
        moduleResponse.put("SUCCESS_FILES", successFiles);

        if (missingFiles.length() > 0) {
            moduleResponse.put("MISSING_FILES", missingFiles);
        }

        return uploadStatus;
    }

    /**
     * Validates the path and checks that the declared type matches the one derived from the path.
     * It then converts and uploads the file in one call, always deleting any temporary CSV
     * afterward.
     */
    private JSONObject processSingleFileImport(
            FileModule fileModule,
            ZRCredential zrCredential,
            Map<String, String> importParams,
            String serverHost,
            String reportsTableName,
            String filePath,
            String fileType,
            String taskId,
            Long moduleId
    ) throws Exception {

        validateFilePath(filePath);

        // The declared type must match the type derived from the path, ignoring case. A null
        // fileType throws NullPointerException here, which the per-module catch reports.
        if (!fileType.equalsIgnoreCase(getFileTypeFromPath(filePath))) {
            throw new ZRAgentException(ZRAgentErrorCodes.FILETYPE_MISMATCHED);
        }

        File localCsvFile = null;

        try {
            localCsvFile = processFileToCsv(filePath, fileType, fileModule, importParams);

            LOGGER.log(Level.INFO, "Read complete: parsed local file for table :: {0}", String.valueOf(moduleId));

            // Without a converted CSV, the source is uploaded directly; fileModule.getFilePath()
            // is the same value as filePath.
            String csvPath = localCsvFile != null ? localCsvFile.getAbsolutePath() : fileModule.getFilePath();

            JSONObject result = DataUploader.uploadCSVFile(
                    taskId,
                    zrCredential,
                    importParams,
                    reportsTableName,
                    moduleId,
                    csvPath,
                    null,
                    null,
                    serverHost,
                    true,
                    true,
                    true
            );

            LOGGER.log(Level.INFO, "Write complete: uploaded data for table :: {0}", String.valueOf(moduleId));

            return result;

        } finally {
            // Runs after both a successful and a failed upload. When the input was CSV,
            // localCsvFile is null and no file is deleted.
            FileUtil.forceDeleteFileIfExists(localCsvFile);
        }
    }
}
