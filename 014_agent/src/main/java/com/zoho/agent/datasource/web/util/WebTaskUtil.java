package com.zoho.agent.datasource.web.util;

import com.zoho.agent.datasource.web.WebDataSource;
import com.zoho.agent.datasource.web.WebModule;
import com.zoho.agent.exception.ZRAgentException;
import com.zoho.agent.framework.task.SuccessTaskResponse;
import com.zoho.agent.system.duckdb.AgentConfigCache;
import com.zoho.agent.utils.AgentConstants;
import com.zoho.agent.utils.FileParserHelper;
import com.zoho.agent.utils.FileUtil;
import com.zoho.web.connection.ZWebURLConnection;
import com.zoho.web.webimport.ZWebImport;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers for web imports. Sample-mode methods write a capped preview to a fresh CSV named
 * by FileUtil.getCSVFileName. Import-mode methods write all rows into a CSV file the caller
 * supplies.
 */
public final class WebTaskUtil {

    private static final Logger LOGGER = Logger.getLogger(WebTaskUtil.class.getName());

    private WebTaskUtil() {
    }

    /*
     * Copies the CSV into a new file after skipping the first skipTopRows lines,
     * keeping only a limited number of the following lines.
     */
    public static File getFileAfterSkipTopRows(File fileObj, int skipTopRows) throws IOException {
        FileWriter fw = null;
        FileReader fr = null;
        BufferedReader reader = null;
        BufferedWriter writer = null;
        try {
            File fileNewObj = new File(FileUtil.getCSVFileName());
            fw = new FileWriter(fileNewObj);
            fr = new FileReader(fileObj);
            reader = new BufferedReader(fr);
            writer = new BufferedWriter(fw);
            String curLine;
            int count;
            // If the file has fewer lines than skipTopRows, readLine just returns null again and
            // the copy below writes nothing. The result is an empty file, not an error.
            if (skipTopRows != 0) {
                for (int j = 0; j < skipTopRows; j++) {
                    reader.readLine();
                }
            }
            for(count = 0; (curLine = reader.readLine()) != null && count <= 51+skipTopRows; count++) {
                writer.write(curLine + "\n");
            }
            writer.flush();
            return fileNewObj;
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error while writing file with skipRows", e);
            return null;
        }
        finally {
            // Closing the buffered writer and reader also closes the wrapped FileWriter and
            // FileReader. The later close calls then have no further effect.
            if (writer != null) {
                writer.close();
            }
            if (reader != null) {
                reader.close();
            }
            if (fr != null) {
                fr.close();
            }
            if (fw != null) {
                fw.close();
            }
        }
    }

    /**
     * Splits a response body into JSON objects of at most 500000 characters each. The last object
     * marks the end of the batch sequence.
     */
    public static JSONArray getBatchAsJsonArray(String finalstr, String respStrName, int code,Object headers) throws Exception
    {
        JSONArray jsonArr = new JSONArray();
        int finalStrLen = finalstr.length();
        int responsesize = 0;
        // The strict ">" means a remainder of exactly 500000 characters stays in the final object.
        // For a length of 1,200,000 this gives two 500,000-character objects under respStrName,
        // then a final object holding 200,000.
        while(finalStrLen - responsesize > 500000)
        {
            String strbatch = finalstr.substring(responsesize,responsesize+500000);
            responsesize = responsesize+500000;
            JSONObject finalres = new JSONObject();
            finalres.put(respStrName,strbatch);
            jsonArr.put(finalres);
        }
        // The last piece is always keyed FINALSTRING, whatever respStrName is. It also carries the
        // status code and headers, so the array is never empty, even for an empty string.
        String strbatch = finalstr.substring(responsesize,finalStrLen);
        JSONObject finalres = new JSONObject();
        finalres.put("FINALSTRING",strbatch)
                .put("Status_code",code)
                .put("ISOPCONNECTOR",true)
                .put("responseHeaders",headers);
        jsonArr.put(finalres);
        return jsonArr;
    }

    /**
     * A null or empty list leaves hm unchanged. Otherwise the nodes are stored as a single
     * JSON-array string, in list order.
     */
    public static void addParamsForWeb(List<String> nodeList, Map<String, String> hm) {
        if (nodeList != null && !nodeList.isEmpty()) {
            JSONArray jsonNodesForDB = new JSONArray();
            for (String s : nodeList) {
                jsonNodesForDB.put(s);
            }
            hm.put("ZOHO_JSONNODES", String.valueOf(jsonNodesForDB));
        }
    }

    /**
     * Failures are logged and swallowed, so the success response may hold none, some or all of the
     * three token fields.
     */
    public static void addOAuthTokensToSuccessTaskResponse(WebModule webModule, ZWebURLConnection urlConn, JSONObject resJsonObject) {
        try {
            // Tokens are added only for scheduled runs whose refresh token the connection reports
            // as expired. Otherwise resJsonObject is left untouched.
            if (webModule.getIsSchedule() && urlConn != null && urlConn.isRefreshTokenExpired()) {
                resJsonObject.put("OAUTH_ACCESSTOKEN", urlConn.getAccessToken());
                resJsonObject.put("OAUTH_REFRESHTOKEN", urlConn.getRefreshToken());
                resJsonObject.put("OAUTH_EXPIRYTIME", String.valueOf(urlConn.getExpiryTime()));
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error Occurred while adding OAuth Tokens to Success task Response ::: ", e);
        }
    }

    /**
     * Builds a failed file-status response with STATUS 2 from the agent exception's error key and
     * code. The sync id is attached only when every link of the credential chain is present.
     */
    public static void setResponseForTaskResponse(SuccessTaskResponse successTaskResponse, Long objId, String importType, boolean isFromSchedule, ZRAgentException zr, WebDataSource webDataSource) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("OBJID", objId)
                    .put("IMPORTTYPE", importType)
                    .put("ISFROMSCHEDULE", isFromSchedule)
                    .put("STATUS", 2)
                    .put("REASON", zr.getZrAgentErrorCode().errorMsgKey)
                    .put("ERRORCODE", zr.getZrAgentErrorCode().errorCode);
            if (zr.getValsToReplace() != null) {
                // Arrays.toString renders the values as "[a, b]", not as a JSON array.
                jsonObject.put("VALS", Arrays.toString(zr.getValsToReplace()));
            }
            if (webDataSource != null && webDataSource.getZRCredential() != null && webDataSource.getZRCredential().getImportParams() != null
                    && webDataSource.getZRCredential().getImportParams().get("ZOHO_SYNC_ID") != null) {
                jsonObject.put("ZOHO_SYNC_ID", webDataSource.getZRCredential().getImportParams().get("ZOHO_SYNC_ID"));
            }
            // Wraps the file status as RESULT -> [ { FILESTATUS: ... } ]. If anything above
            // throws, for example when zr is null, setResponse is never reached and the response
            // is left as it was.
            successTaskResponse.setResponse(new JSONObject().put("RESULT", new JSONArray().put(new JSONObject().put("FILESTATUS", jsonObject))));
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception when Constructing TaskResponse for Exception ::: ", e.getMessage());
        }
    }

    /**
     * Writes a string of data into a newly created CSV file.
     *
     * @param csvString The data to be written to the file.
     * @return The {@link File} object pointing to the created CSV.
     * @throws IOException If an I/O error occurs.
     */
    public static File writeToCSVFile(String csvString) throws IOException {
        File csvFile = new File(FileUtil.getCSVFileName());
        // The file is overwritten if it exists and encoded with the platform default charset.
        try (FileWriter fw = new FileWriter(csvFile)) {
            fw.write(csvString);
        }
        return csvFile;
    }

    /**
     * Converts a downloaded page's raw file to CSV format if needed.
     * Used by paginated web import to normalize each page to CSV.
     *
     * @param rawPageFile           The raw file downloaded from the web.
     * @param fileType              The file type: "CSV", "JSON", or "XML".
     * @param webModule             The web module with parse settings.
     * @param nodeList              Node list to populate for JSON/XML when it is empty.
     * @param paginationColumnOrder Column order passed to the JSON/XML parser.
     * @return The CSV file (same as rawPageFile if already CSV, converted otherwise).
     * @throws Exception If parsing fails.
     */
    public static File convertPageIfNeeded(File rawPageFile, String fileType, WebModule webModule, List<String> nodeList, List<String> paginationColumnOrder) throws Exception {
        if ("CSV".equalsIgnoreCase(fileType)) {
            // No copy is made, so the returned file is the caller's raw file. Deleting the result
            // also deletes the raw page.
            return rawPageFile;
        }
        if ("JSON".equalsIgnoreCase(fileType) || "XML".equalsIgnoreCase(fileType)) {
            File csvFile = new File(FileUtil.getCSVFileName());
            try (OutputStream fos = new FileOutputStream(csvFile);
                 OutputStreamWriter writer = new OutputStreamWriter(fos);
                 FileInputStream fis = new FileInputStream(rawPageFile)) {
                if ("JSON".equalsIgnoreCase(fileType)) {
                    List<String> parsedNodes = new ArrayList<>();
                    // The JSON parser reads by path, while the XML branch reads from fis. The row
                    // count is null here, as in the import-mode writers, whereas sample mode
                    // passes a configured count.
                    FileParserHelper.parseJSONFileAndWriteToCSV(rawPageFile.getAbsolutePath(), writer, null, webModule.getRetainColumns(), webModule.getAllowedNodes(), webModule.getNodeDispMap(), parsedNodes, paginationColumnOrder);
                    // nodeList is filled only while it is still empty, so the nodes from the first
                    // converted page are kept and later pages add no duplicates. The list must be
                    // non-null and mutable.
                    if (nodeList.isEmpty()) {
                        nodeList.addAll(parsedNodes);
                    }
                } else {
                    List<String> parsedNodes = new ArrayList<>();
                    FileParserHelper.parseXMLFileAndWriteToCSV(fis, writer, null, webModule.getRetainColumns(), webModule.getAllowedNodes(), webModule.getNodeDispMap(), parsedNodes, paginationColumnOrder);
                    if (nodeList.isEmpty()) {
                        nodeList.addAll(parsedNodes);
                    }
                }
            }
            return csvFile;
        }
        // A null fileType also ends here, because equalsIgnoreCase(null) returns false.
        throw new IllegalArgumentException("Unsupported file type for paginated web import: " + fileType);
    }

    // --- Sample-mode processing methods ---

    /**
     * Processes an Excel file in sample/preview mode to extract sheet data.
     * If no sheet is selected, populates the result JSON with all sheet names
     * and sample data, and returns null. Otherwise, extracts the sample CSV
     * string and writes it to a new CSV file.
     *
     * @param webModule The web module containing sheet selection settings.
     * @param webImport The import instance to download the file content from.
     * @param mimeTypeHint MIME type hint for format detection.
     * @param result    JSON object to populate with sheet metadata when no sheet is selected.
     * @return The temporary CSV file with sample data, or null if sheet selection is pending.
     * @throws Exception If file download or parsing fails.
     */
    public static File processExcel(WebModule webModule, ZWebImport webImport, String mimeTypeHint, JSONObject result) throws Exception {
        if (webModule.getSelectedSheetName() == null) {
            // The URL stream is fetched once for the sheet list. The supplier below lets the
            // helper open a new stream for the samples, since the first one is consumed.
            List<String> sheetsList = FileParserHelper.getListOfSheetsForExcel(webImport.getInputStreamFromURL(), mimeTypeHint);
            FileParserHelper.getSheetsSampleForExcelAndSetAsJSONArray(() -> webImport.getInputStreamFromURL(), mimeTypeHint, sheetsList, result);
            // null tells the caller that a sheet must still be chosen. The sheet data is in
            // result.
            return null;
        } else {
            try (StringWriter dataString = new StringWriter();
                 InputStream excelIs = webImport.getInputStreamFromURL()) {
                // Integer.parseInt throws NumberFormatException if this config entry is missing or
                // not numeric. The same holds for every other *_SAMPLE_ROWS lookup in this class.
                String csvString = FileParserHelper.getSampleCSVStringForExcelSheet(excelIs, mimeTypeHint, dataString, Integer.parseInt(AgentConfigCache.getConfigProperty("EXCEL_FILE_SAMPLE_ROWS")), webModule.getSelectedSheetName(), webModule.getHiddenRows(), webModule.getHiddenCols());
                return writeToCSVFile(csvString);
            }
        }
    }

    /**
     * Processes statistical files in sample/preview mode
     * and returns a CSV file containing sample data.
     *
     * @param webImport The import instance to download the file content from.
     * @param mimeTypeHint MIME type hint for format detection.
     * @return The temporary CSV file with sample data.
     * @throws Exception If file download or parsing fails.
     */
    public static File processStatistical(ZWebImport webImport, String mimeTypeHint) throws Exception {
        try (StringWriter dataString = new StringWriter();
             InputStream statIs = webImport.getInputStreamFromURL()) {
            FileParserHelper.parseStatisticalFileAndWriteToCSV(statIs, dataString, mimeTypeHint, Integer.parseInt(AgentConfigCache.getConfigProperty("STATISTICAL_FILE_SAMPLE_ROWS")));
            return writeToCSVFile(FileParserHelper.checkDataAndWrite50Rows(dataString.toString()));
        }
    }

    /**
     * Dispatches processing of a downloaded file by its file type.
     * Handles JSON, XML, HTML, PARQUET, and AVRO formats for sample mode.
     * For unknown file types, returns the file object as-is.
     *
     * @param webModule The web module with configuration (retain columns, allowed nodes, etc.).
     * @param fileObj   The downloaded file to process.
     * @param fileType  The detected file type (e.g., "JSON", "XML", "HTML").
     * @param nodeList  List to populate with unique nodes found in the file.
     * @param result    JSON object for storing additional metadata (e.g., HTML sheet info).
     * @return The processed temporary CSV file, or null if pending further configuration.
     * @throws Exception If parsing fails.
     */
    public static File processDownloadedFile(WebModule webModule, File fileObj, String fileType, List<String> nodeList, JSONObject result) throws Exception {
        if (fileType.equalsIgnoreCase("JSON")) {
            return processJSON(fileObj, webModule, nodeList);
        } else if (fileType.equalsIgnoreCase("XML")) {
            return processXML(fileObj, webModule, nodeList);
        } else if (fileType.equalsIgnoreCase("HTML")) {
            return processHTML(fileObj, webModule, result);
        } else if (fileType.equalsIgnoreCase("PARQUET")) {
            return processParquet(fileObj, webModule, nodeList);
        } else if (fileType.equalsIgnoreCase("AVRO")) {
            return processAvro(fileObj, webModule, nodeList);
        }
        // Unknown types get the original downloaded file back, not a new temporary CSV.
        return fileObj;
    }

    /**
     * Processes a JSON file in sample mode and returns a CSV file with sample data.
     * @throws Exception If parsing fails.
     */
    public static File processJSON(File fileObj, WebModule webModule, List<String> nodeList) throws Exception {
        try (StringWriter dataString = new StringWriter()) {
            FileParserHelper.parseJSONFileAndWriteToCSV(fileObj.getAbsolutePath(), dataString,
                    Integer.parseInt(AgentConfigCache.getConfigProperty("JSON_FILE_SAMPLE_ROWS")),
                    webModule.getRetainColumns(), webModule.getAllowedNodes(), webModule.getNodeDispMap(),
                    nodeList, null);
            // The parsed rows are passed through checkDataAndWrite50Rows before being saved, as
            // with the other sample formats.
            return writeToCSVFile(FileParserHelper.checkDataAndWrite50Rows(dataString.toString()));
        }
    }

    /**
     * Processes an XML file in sample mode and returns a CSV file with sample data.
     * @throws Exception If parsing fails.
     */
    public static File processXML(File fileObj, WebModule webModule, List<String> nodeList) throws Exception {
        try (StringWriter dataString = new StringWriter();
             FileInputStream fis = new FileInputStream(fileObj)) {
            FileParserHelper.parseXMLFileAndWriteToCSV(fis, dataString,
                    Integer.parseInt(AgentConfigCache.getConfigProperty("XML_FILE_SAMPLE_ROWS")),
                    webModule.getRetainColumns(), webModule.getAllowedNodes(), webModule.getNodeDispMap(),
                    nodeList, null);
            return writeToCSVFile(FileParserHelper.checkDataAndWrite50Rows(dataString.toString()));
        }
    }

    /**
     * Processes an HTML file in sample mode.
     * If no sheet is selected, populates the result JSON with all table names
     * and returns null. Otherwise, extracts the sample CSV and writes it.
     * @throws Exception If parsing fails.
     */
    public static File processHTML(File fileObj, WebModule webModule, JSONObject result) throws Exception {
        if (webModule.getSelectedSheetName() == null) {
            FileParserHelper.getTableSampleForHTMLAndSetAsJSONArray(fileObj.getAbsolutePath(), result);
            return null;
        } else {
            try (StringWriter dataString = new StringWriter()) {
                String csvString = FileParserHelper.getSampleCSVStringForHtmlTable(fileObj.getAbsolutePath(), dataString,
                        Integer.parseInt(AgentConfigCache.getConfigProperty("HTML_FILE_SAMPLE_ROWS")),
                        webModule.getSelectedSheetName());
                return writeToCSVFile(csvString);
            }
        }
    }

    /**
     * Processes a Parquet file in sample mode and returns a CSV file with sample data.
     * @throws Exception If parsing fails.
     */
    public static File processParquet(File fileObj, WebModule webModule, List<String> nodeList) throws Exception {
        try (StringWriter dataString = new StringWriter()) {
            FileParserHelper.parseParquetFileAndWriteToCSV(fileObj.getAbsolutePath(), dataString,
                    Integer.parseInt(AgentConfigCache.getConfigProperty("PARQUET_FILE_SAMPLE_ROWS")),
                    webModule.getRetainColumns(), webModule.getAllowedNodes(), webModule.getNodeDispMap(),
                    nodeList);
            return writeToCSVFile(FileParserHelper.checkDataAndWrite50Rows(dataString.toString()));
        }
    }

    /**
     * Processes an Avro file in sample mode and returns a CSV file with sample data.
     * @throws Exception If parsing fails.
     */
    public static File processAvro(File fileObj, WebModule webModule, List<String> nodeList) throws Exception {
        try (StringWriter dataString = new StringWriter()) {
            FileParserHelper.parseAvroFileAndWriteToCSV(fileObj.getAbsolutePath(), dataString,
                    Integer.parseInt(AgentConfigCache.getConfigProperty("AVRO_FILE_SAMPLE_ROWS")),
                    webModule.getRetainColumns(), webModule.getAllowedNodes(), webModule.getNodeDispMap(),
                    nodeList);
            return writeToCSVFile(FileParserHelper.checkDataAndWrite50Rows(dataString.toString()));
        }
    }

    /**
     * Processes a PDF file in sample mode.
     * If no table is selected, populates the result JSON with all table names
     * and returns null. Otherwise, extracts the sample CSV string from the
     * selected PDF table and writes it to a new CSV file.
     *
     * @param webImport The import instance to download the PDF content from.
     * @param webModule The web module containing table selection info.
     * @param result    JSON object to populate with table metadata when no table is selected.
     * @return The temporary CSV file with sample data, or null if table selection is pending.
     * @throws Exception If file download or parsing fails.
     */
    public static File processPDF(ZWebImport webImport, WebModule webModule, JSONObject result) throws Exception {
        File pdfTempFile = writeBinaryStreamToFile(webImport.getInputStreamFromURL(), ".pdf");
        try {
            // The choice of branch depends on the selected sheet name, but extraction uses the
            // selected table number. Both must be set before a sample CSV can be produced.
            if (webModule.getSelectedSheetName() == null) {
                FileParserHelper.getSheetsSampleForPDFAndSetAsJSONArray(pdfTempFile.getAbsolutePath(), result, webModule.getPdfTableNameValue(), webModule.getPdfPageNameValue());
                return null;
            } else {
                String csvString = FileParserHelper.getSampleCSVStringForPDFTable(pdfTempFile.getAbsolutePath(), Integer.parseInt(AgentConfigCache.getConfigProperty("PDF_FILE_SAMPLE_ROWS")), webModule.getSelectedTableNumber());
                return writeToCSVFile(csvString);
            }
        } finally {
            // The temp PDF is removed even on the returns above, so the helper calls must finish
            // reading it before they return.
            FileUtil.forceDeleteFileIfExists(pdfTempFile);
        }
    }

    // --- Import-mode write methods ---

    /**
     * Extracts a full table from a PDF file and writes it to a CSV file.
     * Used during actual data import to write all rows.
     *
     * @param webImport The import instance to download the PDF content from.
     * @param webModule The web module containing the selected table number.
     * @param csvFile   The CSV file to write the extracted table data to.
     * @throws Exception If file download or parsing fails.
     */
    public static void writePDFToCSV(ZWebImport webImport, WebModule webModule, File csvFile) throws Exception {
        File pdfTempFile = writeBinaryStreamToFile(webImport.getInputStreamFromURL(), ".pdf");
        try {
            FileParserHelper.parsePDFFileAndWriteToCSV(pdfTempFile.getAbsolutePath(), csvFile.getAbsolutePath(), webModule.getSelectedTableNumber());
        } finally {
            FileUtil.forceDeleteFileIfExists(pdfTempFile);
        }
    }

    /**
     * Writes an InputStream to a temporary file and closes the stream.
     * Used for binary formats that require file-based processing (e.g., PDF).
     *
     * @param inputStream The input stream from ZWebImport.getInputStreamFromURL().
     * @param extension   File extension for the temp file (e.g., ".pdf").
     * @return The temporary file containing the stream content.
     * @throws IOException If an I/O error occurs.
     */
    public static File writeBinaryStreamToFile(InputStream inputStream, String extension) throws IOException {
        // The nanoTime and random UUID keep names distinct when several downloads write to the
        // same data folder at the same time.
        File tempFile = new File(AgentConstants.DATA_FOLDER_PATH + File.separator + "WebFile_" + System.nanoTime() + "_" + UUID.randomUUID() + extension);
        if (!tempFile.getParentFile().exists()) {
            tempFile.getParentFile().mkdirs();
        }
        // Binding the caller's stream in try-with-resources closes it here, even when the copy
        // fails. Callers must not reuse it afterwards.
        try (InputStream is = inputStream;
             FileOutputStream fos = new FileOutputStream(tempFile)) {
            byte[] buffer = new byte[8192];
            int bytesRead;
            while ((bytesRead = is.read(buffer)) != -1) {
                fos.write(buffer, 0, bytesRead);
            }
        }
        return tempFile;
    }

    /**
     * Extracts a selected Excel sheet and writes it to a CSV file.
     * Used during actual data import to write all rows.
     *
     * @param webImport The import instance to download the Excel content from.
     * @param webModule The web module containing the selected sheet name and hidden rows/cols.
     * @param csvFile   The CSV file to write the extracted sheet data to.
     * @param mimeTypeHint MIME type hint for format detection.
     * @throws Exception If file download or parsing fails.
     */
    public static void writeExcelToCSV(ZWebImport webImport, WebModule webModule, File csvFile, String mimeTypeHint) throws Exception {
        // Opening csvFile truncates it before the download starts, so a failed download leaves it
        // empty or partly written. The writer uses the platform default charset.
        try (OutputStream fos = new FileOutputStream(csvFile);
             OutputStreamWriter writer = new OutputStreamWriter(fos);
             InputStream excelIs = webImport.getInputStreamFromURL()) {
            FileParserHelper.parseExcelSheetAndWriteToCSV(excelIs, writer, webModule.getSelectedSheetName(), webModule.getHiddenRows(), webModule.getHiddenCols(), mimeTypeHint);
        }
    }

    /**
     * Extracts the full dataset from a statistical file and writes it to a CSV file.
     * Used during actual data import to write all rows.
     *
     * @param webImport The import instance to download the statistical file content from.
     * @param csvFile   The CSV file to write the extracted data to.
     * @param mimeTypeHint MIME type hint for format detection.
     * @throws Exception If file download or parsing fails.
     */
    public static void writeStatisticalToCSV(ZWebImport webImport, File csvFile, String mimeTypeHint) throws Exception {
        try (OutputStream fos = new FileOutputStream(csvFile);
             OutputStreamWriter writer = new OutputStreamWriter(fos);
             InputStream statIs = webImport.getInputStreamFromURL()) {
            // null is passed as the row count, so the full dataset is written, unlike the sample
            // path.
            FileParserHelper.parseStatisticalFileAndWriteToCSV(statIs, writer, mimeTypeHint, null);
        }
    }

    /**
     * Extracts the full content of a downloaded file and writes it to a CSV file.
     * Used during actual data import to write all data.
     * Handles JSON, XML, HTML, PARQUET, and AVRO formats.
     * For other file types, the CSV file is created empty and nothing is written.
     *
     * @param fileObj   The downloaded file to process.
     * @param csvFile   The CSV file to write the extracted data to.
     * @param fileType  The detected file type (e.g., "JSON", "XML", "HTML").
     * @param webModule The web module with parse settings (retain columns, allowed nodes, etc.).
     * @param nodeList  Node list passed to the parser.
     * @throws Exception If parsing fails.
     */
    public static void writeDownloadedFileToCSV(File fileObj, File csvFile, String fileType, WebModule webModule, List<String> nodeList) throws Exception {
        // csvFile is truncated and fileObj opened for every type, even those whose parser reads by
        // path or that write nothing.
        try (OutputStream fos = new FileOutputStream(csvFile);
             OutputStreamWriter writer = new OutputStreamWriter(fos);
             FileInputStream fis = new FileInputStream(fileObj)) {
            if (fileType.equalsIgnoreCase("JSON")) {
                FileParserHelper.parseJSONFileAndWriteToCSV(fileObj.getAbsolutePath(), writer, null, webModule.getRetainColumns(), webModule.getAllowedNodes(), webModule.getNodeDispMap(), nodeList, null);
            } else if (fileType.equalsIgnoreCase("XML")) {
                FileParserHelper.parseXMLFileAndWriteToCSV(fis, writer, null, webModule.getRetainColumns(), webModule.getAllowedNodes(), webModule.getNodeDispMap(), nodeList, null);
            } else if (fileType.equalsIgnoreCase("HTML")) {
                FileParserHelper.parseHtmlTableAndWriteToCSV(fileObj.getAbsolutePath(), writer, webModule.getSelectedSheetName());
            } else if (fileType.equalsIgnoreCase("PARQUET")) {
                FileParserHelper.parseParquetFileAndWriteToCSV(fileObj.getAbsolutePath(), writer, null, webModule.getRetainColumns(), webModule.getAllowedNodes(), webModule.getNodeDispMap(), nodeList);
            } else if (fileType.equalsIgnoreCase("AVRO")) {
                FileParserHelper.parseAvroFileAndWriteToCSV(fileObj.getAbsolutePath(), writer, null, webModule.getRetainColumns(), webModule.getAllowedNodes(), webModule.getNodeDispMap(), nodeList);
            }
        }
    }
}
