/*
 * Downloads each module's file from its FTP source and returns a preview of it. performTask loops
 * over the data source's modules and calls getCSVDataStringFromFTPFile inside each module's entity
 * scope. Each module yields one JSON object: it holds either sheet or table listings, or a CSV
 * sample under FILESTRING. All the objects are returned together in a PREVIEW array. The helper
 * copies each file into a temp file, parses it by source file type with row limits taken from
 * agent config, and deletes the file afterwards. An exception in any module fails the whole task.
 */
package com.zoho.agent.datasource.ftp.task;

import com.zoho.agent.datasource.ftp.FTPConstants;
import com.zoho.agent.datasource.ftp.FTPDataSource;
import com.zoho.agent.datasource.ftp.FTPModule;
import com.zoho.agent.datasource.ftp.credential.FTPCredential;
import com.zoho.agent.exception.ZRAgentException;
import com.zoho.agent.exception.errorcode.ZRAgentErrorCodes;
import com.zoho.agent.framework.task.AgentTaskMessage;
import com.zoho.agent.framework.task.FailureTaskResponse;
import com.zoho.agent.framework.task.SuccessTaskResponse;
import com.zoho.agent.framework.task.intrface.AgentTaskResponse;
import com.zoho.agent.system.dms.AgentMessageProcessor;
import com.zoho.agent.system.duckdb.AgentConfigCache;
import com.zoho.agent.utils.FileParserHelper;
import com.zoho.agent.utils.FileUtil;
import com.zoho.ftp.connection.FTPConnectionProperties;
import com.zoho.ftp.error.ZFTPConnectionException;
import com.zoho.ftp.util.FTPConnectionDetails;
import com.zoho.ftp.util.FTPConnectionUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements FTPConstants so that the protocol strings can be used unqualified.
 */
public class GetSampleFTPFileTask extends AbstractFTPTask implements FTPConstants{
    private static final Logger LOGGER = Logger.getLogger(GetSampleFTPFileTask.class.getName());

    public GetSampleFTPFileTask(long agentId, FTPDataSource ftpDataSource) {
        super(agentId, ftpDataSource);
    }
    
	public GetSampleFTPFileTask(long agentId, long zsoId, FTPDataSource ftpDataSource) 
	{
		super(agentId, zsoId, ftpDataSource);
	}
    
    public GetSampleFTPFileTask(AgentTaskMessage taskMessage) {
        super(taskMessage);
    }

    @Override
    protected AgentTaskResponse performTask() {
        try {
            // Rebuilt from the task message, which the constructors filled in.
            FTPDataSource ftpDataSource = getFTPDataSource();
            FTPCredential credential = ftpDataSource.getFTPCredential();
            JSONArray previewJsonArray = new JSONArray();
            // All modules share the one credential, so every file comes from the same server and
            // login.
            for (FTPModule ftpModule : ftpDataSource.getFTPModules()) {
                // Try-with-resources closes the entity scope for each module, even when that
                // module throws.
                try (AgentMessageProcessor.EntityScope entityScope = AgentMessageProcessor.withEntity(ftpModule::getModuleId)) {
                    JSONObject resultJsonObject = new JSONObject();
                    String csvDataString = getCSVDataStringFromFTPFile(credential, ftpModule, resultJsonObject);
                    // An empty string means the helper wrote listings into resultJsonObject
                    // instead, or the type is unsupported; FILESTRING is then left out.
                    if (!csvDataString.isEmpty()) {
                        resultJsonObject.put("FILESTRING", csvDataString);
                    }
                    previewJsonArray.put(resultJsonObject);
                }
            }

            SuccessTaskResponse successTaskResponse = new SuccessTaskResponse(this);
            successTaskResponse.setResponse(new JSONObject().put("PREVIEW", previewJsonArray));
            return successTaskResponse;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Failure while getting the sample", e);
            // Connection and agent exceptions keep their own codes; anything else, including
            // IllegalStateException from writeFTPStreamToFile, becomes UNKNOWN_ERROR.
            if (e instanceof ZFTPConnectionException) {
                return new FailureTaskResponse(this, (ZFTPConnectionException) e);
            } else if (e instanceof ZRAgentException) {
                return new FailureTaskResponse(this, (ZRAgentException) e);
            } else {
                return new FailureTaskResponse(this, new ZRAgentException(ZRAgentErrorCodes.UNKNOWN_ERROR, null, e));
            }
        }
    }
    
    private String getCSVDataStringFromFTPFile(FTPCredential credential, FTPModule ftpModule, JSONObject resultJsonObject) throws Exception {
        // The temp file is named from the source path's extension; the finally block below deletes
        // it.
        File destinationFile = getFileObjectBasedOnFileExt(FTPConnectionUtil.getFileExtensionFromFilePath(ftpModule.getSourceFilePath()));
        // Examples: "ftps" sets isFtps and isImplicit; "ftpes" sets isFtps only; "sftp" sets
        // isSftp only.
        boolean isFtps = credential.getFTPProtocol().equals(FTPS_STRING) || credential.getFTPProtocol().equals(FTPES_STRING);
        boolean isImplicit = credential.getFTPProtocol().equals(FTPS_STRING);
        boolean isSftp = credential.getFTPProtocol().equals(SFTP_STRING);
        // An absent property parses as false.
        boolean isSSLTrustAll = Boolean.parseBoolean(AgentConfigCache.getConfigProperty("FTP_SSL_TRUST_ALL"));
        FTPConnectionDetails connectionDetails = new FTPConnectionDetails(ftpModule.getSourceFilePath(), credential.getFTPHost(), credential.getFTPPort(), credential.getFTPUserName(), credential.getFTPPassword(), isFtps, isImplicit, isSSLTrustAll);
        // Each timeout and the buffer size are read from agent config; a missing or non-numeric
        // value makes parseInt throw, which fails the task.
        FTPConnectionProperties connectionProperties = new FTPConnectionProperties(Integer.parseInt(AgentConfigCache.getConfigProperty("FTP_CONNECT_TIMEOUT")), Integer.parseInt(AgentConfigCache.getConfigProperty("FTP_SOCKET_TIMEOUT")), Integer.parseInt(AgentConfigCache.getConfigProperty("FTP_DATA_TIMEOUT")), Integer.parseInt(AgentConfigCache.getConfigProperty("FTP_CONTROL_KEEPALIVE_TIMEOUT")),Integer.parseInt(AgentConfigCache.getConfigProperty("FTP_BUFFER_SIZE")));
        String sourceFileType = ftpModule.getSourceFileType();

        // Closing this stream when the try exits also closes the FTP connection.
        try (InputStream sourceInputStream = downloadFileFromFTP(connectionDetails, connectionProperties, isFtps, isSftp, credential.getApprovedSSHFingerprint(), credential.isSkipSSHHostKeyCheck())) {

            // The whole file is copied first; all parsing below reads the temp file, not the
            // network stream.
            writeFTPStreamToFile(sourceInputStream, destinationFile);
            // For Excel, HTML and PDF files with no sheet chosen, the helper fills
            // resultJsonObject with sheet or table listings rather than returning CSV.
            if ((sourceFileType.equals("EXCEL") || sourceFileType.equals("HTML") || sourceFileType.equals("PDF")) && ftpModule.getSelectedSheetName() == null) {
                if (sourceFileType.equals("EXCEL") && sourceInputStream != null) {
                    // Each get() opens a new FileInputStream on the temp file; a checked failure
                    // is wrapped in RuntimeException because Supplier cannot throw checked
                    // exceptions.
                    Supplier<InputStream> streamSupplier = () -> {
                        try {
                            return new FileInputStream(destinationFile);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    };

                    List<String> sheetsList;
                    // The sheet names are read through their own stream, which is closed before
                    // sampling starts.
                    try (InputStream sheetsStream = new FileInputStream(destinationFile)) {
                        sheetsList = FileParserHelper.getListOfSheetsForExcel(sheetsStream, destinationFile.getAbsolutePath());
                    }
                    FileParserHelper.getSheetsSampleForExcelAndSetAsJSONArray(streamSupplier, destinationFile.getAbsolutePath(), sheetsList, resultJsonObject);
                } else if (sourceFileType.equals("HTML")) {
                    FileParserHelper.getTableSampleForHTMLAndSetAsJSONArray(destinationFile.getAbsolutePath(), resultJsonObject);
                } else if (sourceFileType.equals("PDF")) {
                    FileParserHelper.getSheetsSampleForPDFAndSetAsJSONArray(destinationFile.getAbsolutePath(), resultJsonObject,ftpModule.getPdfTableNameValue(),ftpModule.getPdfPageNameValue());
                }

                // Returning "" makes performTask leave FILESTRING out.
                return "";
            } else {
                // Reached by CSV, JSON, XML and statistical files, and by Excel, HTML or PDF files
                // with a sheet already chosen; each case reads a sample with its own row limit
                // from config.
                switch (sourceFileType) {
                    case "CSV":
                        return FileUtil.getFileAsString(destinationFile.getAbsolutePath(), Integer.parseInt(AgentConfigCache.getConfigProperty("CSV_FILE_SAMPLE_ROWS")), true);
                    case "JSON":
                        try (StringWriter csvDataString=new StringWriter()) {
                            List<String> parsedNodes = new ArrayList<>();
                            // The parser fills parsedNodes, which is returned as ALLOWEDNODES next
                            // to the CSV sample.
                            FileParserHelper.parseJSONFileAndWriteToCSV(destinationFile.getAbsolutePath(),csvDataString, Integer.parseInt(AgentConfigCache.getConfigProperty("JSON_FILE_SAMPLE_ROWS")), ftpModule.getRetainColumns(), ftpModule.getAllowedNodes(), ftpModule.getNodeDispMap(), parsedNodes, null);
                            resultJsonObject.put("ALLOWEDNODES", new JSONArray(parsedNodes));
                            return csvDataString.toString();
                        }
                    case "XML":
                        try (FileInputStream fileInputStream = new FileInputStream(destinationFile); StringWriter csvDataString=new StringWriter()) {
                            List<String> parsedNodes = new ArrayList<>();
                            FileParserHelper.parseXMLFileAndWriteToCSV(fileInputStream,csvDataString, Integer.parseInt(AgentConfigCache.getConfigProperty("XML_FILE_SAMPLE_ROWS")), ftpModule.getRetainColumns(), ftpModule.getAllowedNodes(), ftpModule.getNodeDispMap(), parsedNodes, null);
                            resultJsonObject.put("ALLOWEDNODES", new JSONArray(parsedNodes));
                            return csvDataString.toString();
                        }
                    case "EXCEL":
                        try (InputStream excelStream = new FileInputStream(destinationFile); StringWriter csvDataString=new StringWriter()) {
                            // The helper's returned string becomes the sample directly.
                            return FileParserHelper.getSampleCSVStringForExcelSheet(excelStream, destinationFile.getAbsolutePath(), csvDataString, Integer.parseInt(AgentConfigCache.getConfigProperty("EXCEL_FILE_SAMPLE_ROWS")), ftpModule.getSelectedSheetName(), true,true);
                        }
                    case "HTML":
                        try (StringWriter csvDataString=new StringWriter()) {
                            return FileParserHelper.getSampleCSVStringForHtmlTable(destinationFile.getAbsolutePath(), csvDataString, Integer.parseInt(AgentConfigCache.getConfigProperty("HTML_FILE_SAMPLE_ROWS")), ftpModule.getSelectedSheetName());
                        }
                    case "STATISTICAL":
                        try (InputStream statStream = new FileInputStream(destinationFile);StringWriter csvDataString=new StringWriter();) {
                            FileParserHelper.parseStatisticalFileAndWriteToCSV(statStream, csvDataString, destinationFile.getAbsolutePath(), Integer.parseInt(AgentConfigCache.getConfigProperty("STATISTICAL_FILE_SAMPLE_ROWS")));
                            return csvDataString.toString();
                        }
                    case "PDF":
                        // The PDF table is chosen by SHEETNO from the module's JSON; getInt throws
                        // JSONException if that key is missing.
                        return FileParserHelper.getSampleCSVStringForPDFTable(destinationFile.getAbsolutePath(), Integer.parseInt(AgentConfigCache.getConfigProperty("PDF_FILE_SAMPLE_ROWS")), ftpModule.getFTPFileDataSourceObject().getInt("SHEETNO"));
                    default:
                        // Unrecognized file types produce no sample.
                        return "";
                }
            }
        } catch (Exception ex) {
            // The exception is logged and rethrown unchanged; performTask logs it again and turns
            // it into a failure response.
            LOGGER.log(Level.SEVERE, "Failure while getting the sample", ex);
            throw ex;
        } finally {
            // Runs on every path; by this point the try-with-resources has already closed the
            // stream and the connection, so only the temp file remains to remove.
            FileUtil.deleteFileIfExists(destinationFile);
        }
    }

 
}
