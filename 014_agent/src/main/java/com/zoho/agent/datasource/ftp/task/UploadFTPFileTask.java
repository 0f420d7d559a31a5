/*
 * Imports each FTP module of an FTP data source into a reports table, one module after another.
 * For each module it checks DuckDB so a table already started under this task id is skipped, then
 * records the start. It then downloads the remote file to a local temporary file, converts it to
 * CSV according to the module's file type, and uploads the CSV through DataUploader. A failure in
 * one module adds an error entry and marks that table failed in DuckDB, and the loop goes on. Any
 * failure outside the per-module handling turns the whole run into a FailureTaskResponse with one
 * error entry per module.
 */
package com.zoho.agent.datasource.ftp.task;

import com.zoho.agent.datasource.credential.ZRCredential;
import com.zoho.agent.datasource.ftp.FTPDataSource;
import com.zoho.agent.datasource.ftp.FTPModule;
import com.zoho.agent.datasource.ftp.credential.FTPCredential;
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
import com.zoho.ftp.connection.FTPConnectionProperties;
import com.zoho.ftp.util.FTPConnectionDetails;
import com.zoho.ftp.util.FTPConnectionUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadFTPFileTask extends AbstractFTPTask{
    private static final Logger LOGGER = Logger.getLogger(UploadFTPFileTask.class.getName());

    public UploadFTPFileTask(long agentId, FTPDataSource ftpDataSource) {
        super(agentId, ftpDataSource);
    }

    public UploadFTPFileTask(long agentId, long zsoId, FTPDataSource ftpDataSource) {
        super(agentId, zsoId, ftpDataSource);
    }

    public UploadFTPFileTask(AgentTaskMessage taskMessage) {
        super(taskMessage);
    }

    @Override
    protected AgentTaskResponse performTask() {
        // Declared outside the loop so the per-module finally can delete them; a module skipped by
        // continue still runs that finally with the previous module's file references.
        File sourceFile=null;
        File csvFile=null;
        // Kept outside the try so the outer catch can build failure entries; both stay null if
        // getFTPDataSource or getFTPModules throws.
        FTPDataSource ftpDataSource = null;
        List<FTPModule> modList = null;

        try {
            ftpDataSource = getFTPDataSource();
            FTPCredential fcc=ftpDataSource.getFTPCredential();
            modList=ftpDataSource.getFTPModules();
            JSONArray resultArray = new JSONArray();

            // Milliseconds to sleep between modules, default 100; a non-numeric value throws here
            // and fails the whole task through the outer catch.
            long waitTime = Long.parseLong(AgentConfigCache.getConfigProperty("SLEEP_BETWEEN_TABLES_IMPORT", "100"));
            // totalModules comes from modList while the loop calls getFTPModules again, so the
            // pause logic relies on both returning the same modules.
            int totalModules = modList.size(), modIndexCount = 0;

            for (FTPModule ftpModule : ftpDataSource.getFTPModules()) {
                JSONObject jsonObject = new JSONObject();
                // Scopes AgentMessageProcessor to this module's id until this try block ends,
                // which includes the skip path and the catch.
                try (AgentMessageProcessor.EntityScope ignored = AgentMessageProcessor.withEntity(ftpModule::getModuleId)) {
                    // Counted before the skip check, so skipped modules still advance the index
                    // that decides whether to pause.
                    modIndexCount++;
                    Long tableId = ftpModule.getModuleId();

                    ZRCredential zrC=ftpDataSource.getZRCredential();
                    Map<String, String> fileImportParams = ftpModule.getFileImportParams();

                    // A table already started under this task id is skipped and gets no entry in
                    // resultArray, neither success nor error.
                    if (DuckDBAPI.isUploadStarted(getTaskId(),tableId)) {
                        LOGGER.log(Level.INFO, "Import already started for table {0}, skipping.", tableId);
                        continue;
                    }

                    // Recorded before any download, so the start is stored even when the steps
                    // below throw; such failures are then marked through updateFailedObjectInfo.
                    DuckDBAPI.insertTaskObjectDetails(getTaskId(), tableId);
                    // The local file type follows the remote path's extension; the downloaded
                    // bytes are written into it.
                    sourceFile = getFileObjectBasedOnFileExt(FTPConnectionUtil.getFileExtensionFromFilePath(ftpModule.getSourceFilePath()));
                    csvFile = FileUtil.createFile(FileUtil.getCSVFileName());
                    // The returned path is the file to upload: the downloaded file itself for CSV,
                    // or the converted csvFile for other types.
                    String fileName = downloadFileFromFTPAndWriteToCSV(fcc, ftpModule, sourceFile, csvFile, fileImportParams);
                    LOGGER.log(Level.INFO,"Read complete: downloaded and parsed FTP file for table :: {0}", String.valueOf(tableId));

                    JSONObject fileStatusObj = DataUploader.uploadCSVFile(getTaskId(),zrC, fileImportParams, ftpModule.getTableNameInReports(), tableId, fileName, null,null,getServerHost(), true, true, true);
                    LOGGER.log(Level.INFO,"Write complete: uploaded data for table :: {0}", String.valueOf(tableId));

                    if(ftpModule.getTableNameInReports()!=null)
                        jsonObject.put("REPORTSTABLENAME",ftpModule.getTableNameInReports());
                    jsonObject.put("FILESTATUS",fileStatusObj);
                    resultArray.put(jsonObject);

                    // Pauses only between modules: with 3 modules it sleeps after the 1st and 2nd
                    // (1 < 3, 2 < 3) and not after the 3rd; a single module never sleeps.
                    if (totalModules > 1 && modIndexCount < totalModules){
                        try {
                            Thread.sleep(waitTime);
                        } catch (InterruptedException ie) {
                            // Restores the interrupt flag and keeps going, so an interrupt does
                            // not stop the remaining modules.
                            Thread.currentThread().interrupt();
                        }
                    }
                }
                catch (Exception e){
                    // The error entry takes the place of the success entry, and the loop
                    // continues, so one bad file does not fail the task.
                    LOGGER.log(Level.SEVERE, "Error processing module",e);
                    JSONObject errObj= constructJSONResponseForErrorInTask(ftpModule.getModuleId(), ftpModule.getImportType(), ftpDataSource.getZRCredential(), e);
                    resultArray.put(errObj);
                    DuckDBAPI.updateFailedObjectInfo(getTaskId(), ftpModule.getModuleId());
                }
                finally {
                    //  delete the source and target file after import
                    FileUtil.deleteFileIfExists(sourceFile,csvFile);
                }
            }
            // Success is returned even when some modules failed; their failures appear only as
            // error entries inside RESULT.
            AgentTaskResponse agentTaskResponse = new SuccessTaskResponse(this);
            agentTaskResponse.setResponse(new JSONObject().put("RESULT", resultArray));
            return agentTaskResponse;
        }
        catch (Exception e){
            // Reached only for failures outside the per-module try, such as loading the data
            // source or parsing SLEEP_BETWEEN_TABLES_IMPORT.
            LOGGER.log(Level.SEVERE,"Exception occurred while processing upload task", e);
            AgentTaskResponse fresp = new FailureTaskResponse(this);
            try{
                JSONArray resultArrayFail = new JSONArray();
                // modList is null when loading failed before it was assigned; a non-null modList
                // implies ftpDataSource is non-null too.
                if (modList != null) {
                    for (FTPModule fm : modList){
                        resultArrayFail.put(constructJSONResponseForErrorInTask(fm.getModuleId(), fm.getImportType(), ftpDataSource.getZRCredential(), e));
                    }
                }
                else{
                    LOGGER.log(Level.SEVERE, "FileModules is null while constructing failure response");
                }
                fresp.setResponse(new JSONObject().put("RESULT", resultArrayFail));
            }
            catch(Exception ex){
                // If building the failure JSON throws, fresp is still returned, only without a
                // RESULT body.
                LOGGER.log(Level.SEVERE,"Error constructing failure response JSON",ex);
            }
            return fresp;
        }
    }

    /**
     * Builds connection settings from the credential and agent config, streams the remote file
     * into sourceFile, then converts it into csvFile by the module's source file type.
     */
    private String downloadFileFromFTPAndWriteToCSV(FTPCredential fcc, FTPModule ftpModule, File sourceFile, File csvFile, Map<String, String> fileImportParams) throws Exception{
        boolean isFtpEncrypted=false, isFtpImplicit=false, isSftp=false, trustAll=false;
        // "ftps" means implicit TLS, "ftpes" means explicit TLS, "sftp" goes over SSH, and any
        // other value is plain FTP; a null protocol throws NullPointerException.
        isFtpEncrypted=fcc.getFTPProtocol().equals("ftps")||fcc.getFTPProtocol().equals("ftpes");
        isFtpImplicit=fcc.getFTPProtocol().equals("ftps");
        isSftp=fcc.getFTPProtocol().equals("sftp");
        // Boolean.parseBoolean yields false for a missing property or any value other than "true",
        // ignoring case.
        trustAll=Boolean.parseBoolean(AgentConfigCache.getConfigProperty("FTP_SSL_TRUST_ALL"));
        FTPConnectionDetails connectionDetails=new FTPConnectionDetails(ftpModule.getSourceFilePath(), fcc.getFTPHost(),
                fcc.getFTPPort(), fcc.getFTPUserName(), fcc.getFTPPassword(), isFtpEncrypted, isFtpImplicit, trustAll);
        // None of these five properties has a default: a missing or non-numeric value throws
        // NumberFormatException before any connection is made.
        FTPConnectionProperties connectionProperties=new FTPConnectionProperties(
                Integer.parseInt(AgentConfigCache.getConfigProperty("FTP_CONNECT_TIMEOUT")),
                Integer.parseInt(AgentConfigCache.getConfigProperty("FTP_SOCKET_TIMEOUT")),
                Integer.parseInt(AgentConfigCache.getConfigProperty("FTP_DATA_TIMEOUT")),
                Integer.parseInt(AgentConfigCache.getConfigProperty("FTP_CONTROL_KEEPALIVE_TIMEOUT")),
                Integer.parseInt(AgentConfigCache.getConfigProperty("FTP_BUFFER_SIZE")));
        String fileType=ftpModule.getSourceFileType();

        // Opening the FileOutputStream creates or truncates csvFile, and fis1 requires sourceFile
        // to exist already; all four resources close in reverse order when the block ends.
        try (InputStream ftpFileInputStream = downloadFileFromFTP(connectionDetails, connectionProperties, isFtpEncrypted, isSftp, fcc.getApprovedSSHFingerprint(), fcc.isSkipSSHHostKeyCheck());
             OutputStream fos = new FileOutputStream(csvFile);
             OutputStreamWriter og = new OutputStreamWriter(fos);
             FileInputStream fis1 = new FileInputStream(sourceFile)) {

            // The whole download goes to disk first, because every parser below reads the local
            // file by path or through a new stream.
            writeFTPStreamToFile(ftpFileInputStream, sourceFile);

            // A switch on a null fileType throws NullPointerException; CSV and unlisted types do
            // no conversion and leave csvFile empty.
            switch(fileType) {
                case "EXCEL" -> FileParserHelper.parseExcelSheetAndWriteToCSV(new FileInputStream(sourceFile), og, ftpModule.getSelectedSheetName(), ftpModule.getHiddenRows(), ftpModule.getHiddenCols(), sourceFile.getAbsolutePath());
                case "HTML" -> FileParserHelper.parseHtmlTableAndWriteToCSV(sourceFile.getAbsolutePath(), og, ftpModule.getSelectedSheetName());
                case "STATISTICAL" -> FileParserHelper.parseStatisticalFileAndWriteToCSV(new FileInputStream(sourceFile), og, sourceFile.getAbsolutePath(), null);
                case "JSON" -> {
                    List<String> summaryFilters = new ArrayList<>();
                    FileParserHelper.parseJSONFileAndWriteToCSV(sourceFile.getAbsolutePath(), og, null, ftpModule.getRetainColumns(), ftpModule.getAllowedNodes(), ftpModule.getNodeDispMap(), summaryFilters, null);
                    // The parser fills summaryFilters, which is stored as a JSON array string
                    // under ZOHO_JSONNODES in the module's own params map, so uploadCSVFile
                    // receives it; ["a","b"] becomes ["a","b"] as text.
                    fileImportParams.put("ZOHO_JSONNODES", String.valueOf(new JSONArray(summaryFilters)));
                }
                case "XML" -> {
                    List<String> summaryFilters = new ArrayList<>();
                    FileParserHelper.parseXMLFileAndWriteToCSV(fis1, og, null, ftpModule.getRetainColumns(), ftpModule.getAllowedNodes(), ftpModule.getNodeDispMap(), summaryFilters, null);
                    fileImportParams.put("ZOHO_JSONNODES", String.valueOf(new JSONArray(summaryFilters)));
                }
                // The PDF parser writes to the csvFile path itself instead of through og.
                case "PDF" -> FileParserHelper.parsePDFFileAndWriteToCSV(sourceFile.getAbsolutePath(), csvFile.getAbsolutePath(), ftpModule.getSelectedTableNumber());
                default -> {
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Failure while writing full file", e);
            // Rethrown after logging so that performTask's per-module catch records this module as
            // failed.
            throw e;
        }
        // CSV files skip conversion, so the downloaded file is the one uploaded.
        if(fileType.equals("CSV"))
            return sourceFile.getAbsolutePath();
        else
            return csvFile.getAbsolutePath();
    }

}
