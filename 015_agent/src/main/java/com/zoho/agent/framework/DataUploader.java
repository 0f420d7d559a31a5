/*
 * Imports data into a report table in batches. Rows come from a JDBC ResultSet or from a CSV file,
 * and each batch is written to a temporary zip holding one CSV entry. Batches are imported one
 * after another through the shared report client. Each import sends the import-id string returned
 * by the previous one and a commit flag that turns true only for the final batch. A new instance
 * is built per call, merging credential import params into the caller's map and reading size and
 * row limits from agent config. The static entry points write import type, import string and a
 * status into a JSON object.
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
import com.zoho.agent.exception.ZRAgentException;
import com.zoho.agent.utils.AgentCommunicationUtil;
import com.zoho.agent.utils.AgentConstants;
import com.zoho.agent.utils.AgentTaskUtil;
import com.zoho.agent.utils.FileUtil;
import com.zoho.agent.utils.UploadUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.csv.CSVStrategy;
import org.json.JSONException;
import org.json.JSONObject;

public class DataUploader implements LocalDatabaseErrorCodes, DBConstants {

    private static final Logger LOGGER = Logger.getLogger(DataUploader.class.getName());
    /**
     * Comma delimiter, double-quote encapsulator, comments off; shared by all instances.
     */
    private static final CSVStrategy CSV_STRATEGY = CSVUtil.getCSVStrategy(',', '"', CSVStrategy.COMMENTS_DISABLED);
    private final String reportsTableName;
    private final ZRCredential zrCredential;
    private final Map<String, String> importParams;
    private final int fileMaxSize;
    private final int maxRowPerFile;
    private final int maxColCount;
    private final int flushRowCount;
    private final ReportClient reportClient;
    /**
     * Starts as "start" for the first batch; after each import it becomes the id string the server
     * returned.
     */
    private String impStr;
    /**
     * Becomes "true" just before the last batch is imported.
     */
    private String canCommit;

    private DataUploader(ZRCredential zrCredential, Map<String, String> importParams, String reportsTableName) throws Exception {
        this.zrCredential = zrCredential;
        this.importParams = importParams;
        // Mutates the caller's map, and credential values replace any same-named keys.
        this.importParams.putAll(zrCredential.getImportParams());
        this.reportClient = ZAClient.getInstance();
        // A missing or non-numeric config value makes construction fail with a
        // NumberFormatException.
        this.fileMaxSize = Integer.parseInt(AgentConstants.getAgentConfig().getProperty("MAX_FILE_SIZE"));
        this.maxRowPerFile = Integer.parseInt(AgentConstants.getAgentConfig().getProperty("MAXROWPERBATCH"));
        this.maxColCount = Integer.parseInt(AgentConstants.getAgentConfig().getProperty("MAX_COLUMN_COUNT"));
        this.flushRowCount = Integer.parseInt(AgentConstants.getAgentConfig().getProperty("FLUSHROWCOUNT"));
        this.reportClient.setConnectionTimeOut(Integer.parseInt(AgentCommunicationUtil.getConnectionTimeOut()));
        this.reportsTableName = reportsTableName;
        this.impStr = "start";
        this.canCommit = "false";
    }

    public static void batchResultSetAndUploadFile (JSONObject response, ResultSet rs, ZRCredential zrCredential, Map<String, String> importParams, String reportsTableName, Long objId) throws Exception {
        DataUploader dataUploader = new DataUploader(zrCredential, importParams, reportsTableName);
        // Status 7 marks success; unlike uploadCSVFile, errors here propagate to the caller.
        response.put("IMPORTTYPE", dataUploader.getImportType()).put("IMPORT_STR", dataUploader.batchResultSetDataAndImport(rs)).put("STATUS", 7);
    }
    
    public static void checkAndThrowErrorIfEmpty(File file) {
        // Also true for a missing file, since File.length returns 0 then.
        if (file.length() <= 0) {
            throw new ZRAgentException(CSV_FILE_GENERATION_ERROR, new Object[]{file.getName()}, null);
        }
    }

    /**
     * Converts failures into the response instead of throwing: status 2 with the error's message
     * key as the reason plus its replace values, or the generic unknown-error key for any other
     * exception.
     */
    public static JSONObject uploadCSVFile(ZRCredential zrCredential, Map<String, String> params, String reportsTableName, Long objId, String csvFilePath, boolean containsHeader) throws JSONException {
        JSONObject jsonObject = new JSONObject().put("OBJID", objId);
        try {
            DataUploader dataUploader = new DataUploader(zrCredential, params, reportsTableName);
            File csvFile = new File(csvFilePath);
            // Set before the empty check, so even a failure response carries the import type.
            jsonObject.put("IMPORTTYPE", dataUploader.getImportType());
            checkAndThrowErrorIfEmpty(csvFile);
			jsonObject.put("IMPORT_STR", dataUploader.uploadFile(csvFile, params, containsHeader)).put("STATUS", 7);
		}
		catch(ZRAgentException zrEx) {
			LOGGER.log(Level.SEVERE, "Error in uploading the data for the table name - {0}", new Object[]{reportsTableName});
			DBConstants.printErrorLog(zrEx);
			jsonObject.put("STATUS", 2).put("REASON", zrEx.getZrAgentErrorCode().errorMsgKey);
             if(zrEx.getValsToReplace() != null) {
             	jsonObject.put("VALS", Arrays.toString(zrEx.getValsToReplace()));
             }
		}
        catch (Exception e) {
            DBConstants.printErrorLog(e);
            jsonObject.put("STATUS", 2).put("REASON", "zrpt.unknown.js.error");
        }
        return jsonObject;
    }
    
    
    private String uploadFile(File file, Map<String, String> params, boolean containsHeader) throws IOException, ServerException, ParseException {
        setImportParams(params);
        int rowCount = 0, rowCountForBatch = 0;
        String str, header = null;
        boolean rowsAvailable = true;
        // Uses a 16 KB buffer; no charset is given, so lines are decoded with the platform
        // default.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)), 16 * 1024)) {
            // The table URI is resolved once and reused for every batch.
            String tableURI = reportClient.getURI(getDbOwnerMailId(), getDatabaseName(), reportsTableName);
            while (rowsAvailable) {
                File outputZip = FileUtil.createFile(FileUtil.getZIPFileName(reportsTableName));
                try {
                    // rowCount is 0 only before the first data line, so the header is read once; a
                    // header-only file gives a single batch with just the header.
                    if(rowCount == 0 && containsHeader) {
                        header = reader.readLine();
                    }
                    // Each batch is assumed to be the last until a limit forces a break.
                    rowsAvailable = false;
                     try(FileOutputStream fileOutputStream = new FileOutputStream(outputZip);
                            ZipOutputStream zipOutputStream = new ZipOutputStream(fileOutputStream);) {
                            zipOutputStream.setLevel(9);
                            ZipEntry zipEntry = new ZipEntry(FileUtil.getCSVFileName(reportsTableName));
                            zipOutputStream.putNextEntry(zipEntry);
                            // rowCountForBatch is reset at every break, so each batch zip starts
                            // with the same header line.
                            if(rowCountForBatch == 0 && containsHeader && header != null) {
                                zipOutputStream.write((header + "\n").getBytes(StandardCharsets.UTF_8));
                            }
                            while ((str = reader.readLine()) != null) {
                                // Lines are re-encoded as UTF-8 and always end in "\n",
                                // whatever the source used.
                                zipOutputStream.write((str + "\n").getBytes(StandardCharsets.UTF_8));
                                rowCount++;
                                rowCountForBatch++;
                                // Limits are checked only at multiples of flushRowCount or at
                                // exactly maxRowPerFile; e.g. with flushRowCount 1000 and
                                // maxRowPerFile 2500, checks happen at rows 1000, 2000 and 2500.
                                if (rowCountForBatch % flushRowCount != 0 && rowCountForBatch != maxRowPerFile) {
                                    continue;
                                }
                                zipOutputStream.flush();
                                // Limits are checked every flushRowCount rows and when the batch
                                // reaches maxRowPerFile rows, so a batch can pass fileMaxSize by up
                                // to flushRowCount rows.
                                if (fileOutputStream.getChannel().size() > fileMaxSize || rowCountForBatch == maxRowPerFile) {
                                    // If the limit is hit on the file's final line, the next loop
                                    // pass finds no rows and imports a header-only batch with
                                    // commit true.
                                    rowsAvailable = true;
                                    rowCountForBatch = 0;
                                    break;
                                }
                            }
                            zipOutputStream.closeEntry();
                    }
                    if(!rowsAvailable) {
                    	canCommit = "true";
                    }
                    // Chains the batches: the first import sends "start", and later ones send the
                    // id returned by the import before.
                    importParams.put("ZOHO_IMPIDSTR", impStr);
                    importParams.put("ZOHO_CANCOMMIT", canCommit);
				 ImportResult importResult = reportClient.importData(tableURI, getImportType(), outputZip, importParams, true);
				 // A null result leaves the previous id in place for the next batch and for the
				 // return value.
				 if(importResult !=null) {
					 impStr=importResult.getImpIdStr();
				 }
                } finally {
                    // The batch zip is deleted whether or not the import succeeded.
                    FileUtil.deleteFileIfExists(outputZip);
                }
            }
        }
        LOGGER.log(Level.INFO, "The file is batched and data uploaded is completed for the table :: {0} to the impStr :: {1}", new Object[]{reportsTableName, impStr});
        return impStr;
    }
    
    private String batchResultSetDataAndImport(ResultSet rs) throws Exception {
        // A null argument makes setImportParams use an empty map, so all import options take their
        // defaults.
        setImportParams(null);
        String tableURI = reportClient.getURI(getDbOwnerMailId(), getDatabaseName(), reportsTableName);
        boolean rowsAvailable = true;
        ResultSetMetaData rsMetaData = rs.getMetaData();
        int colCount = rsMetaData.getColumnCount(), rowCountForBatch = 0;
        // Replace values are the allowed count, the actual count and an empty string.
        if (colCount > maxColCount) {
            throw new ZRAgentException(NUMBER_OF_FIELDS_EXCEEDS_SIZE,new Object[]{maxColCount,colCount,""}, null);
        }
        // Column types are read once and used for every row in every batch.
        Integer[] colTypes = SQLUtil.getColumnTypesFromRS(rsMetaData, colCount);
        File outputZip = null;
        while (rowsAvailable) {
            try {
                outputZip = FileUtil.createFile(FileUtil.getZIPFileName(reportsTableName));
                try (FileOutputStream fileOutputStream = new FileOutputStream(outputZip)) {
                    ZipOutputStream zipOutputStream = new ZipOutputStream(fileOutputStream);
                    try {
                        rowsAvailable = false;
                        zipOutputStream.setLevel(9);
                        ZipEntry zipEntry = new ZipEntry(FileUtil.getCSVFileName(reportsTableName));
                        zipOutputStream.putNextEntry(zipEntry);
                        CSVPrinter csvPrinter = new CSVPrinter(zipOutputStream);
                        csvPrinter.setStrategy(CSV_STRATEGY);
                        // Every batch begins with a header row of column names, because each batch
                        // is written as a separate CSV.
                        SQLUtil.writeColumnName(rsMetaData, colCount, csvPrinter);
                        while (rs.next()) {
                            CSVUtil.writeRecordInFile(colCount, colTypes, csvPrinter, rs);
                            csvPrinter.println();
                            rowCountForBatch++;
                            // Same batching rule as uploadFile: check every flushRowCount rows or
                            // at maxRowPerFile, then cut the batch when the zip is too large or
                            // full.
                            if (rowCountForBatch % flushRowCount == 0 || rowCountForBatch == maxRowPerFile) {
                                zipOutputStream.flush();
                                if (fileOutputStream.getChannel().size() > fileMaxSize || rowCountForBatch == maxRowPerFile) {
                                    rowsAvailable = true;
                                    rowCountForBatch = 0;
                                    break;
                                }
                            }
                        }
                    } finally {
                        // Finishing the entry and closing the zip here completes the archive
                        // before it is imported; close also closes the file stream.
                        zipOutputStream.closeEntry();
                        zipOutputStream.close();
                    }
                }
                // The result set ran out inside this batch, so this batch is the final one and is
                // committed.
                if(!rowsAvailable) {
                	canCommit = "true";
                }
                importParams.put("ZOHO_IMPIDSTR", impStr);
                importParams.put("ZOHO_CANCOMMIT", canCommit);
                ImportResult importResult = reportClient.importData(tableURI, getImportType(), outputZip, importParams, true);
                if(importResult !=null) {
                	impStr=importResult.getImpIdStr();
                }
            } finally {
                FileUtil.deleteFileIfExists(outputZip);
            }
        }
        LOGGER.log(Level.INFO, "The result set is batched and data uploaded is completed for the table :: {0} to the impStr :: {1}", new Object[]{reportsTableName, impStr});
        return impStr;
    }

    private Map<String, String> getImportParams() {
        return importParams;
    }

    /**
     * Fills the shared importParams: mandatory CSV params derived from the given map, a date
     * format that defaults to dd/MM/yyyy HH:mm:ss, and flags marking a batch import that skips the
     * system-table check.
     */
    private void setImportParams(Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        getImportParams().putAll(UploadUtil.getMandatoryCsvParams(params));
        getImportParams().put("ZOHO_DATE_FORMAT", params.getOrDefault("ZOHO_DATE_FORMAT", "dd/MM/yyyy HH:mm:ss"));
        getImportParams().put("ZOHO_SKIP_SYSTEMTABLE_CHECK", "true");
        getImportParams().put("ZOHO_ISBATCHIMPORT", "true");
        // Reads the merged importParams, not the argument, and prefers the import-error setting
        // over the format-error one; e.g. an import-error value "2" maps to ABORT with format code
        // 2, and no value or any other number gives SETCOLUMNEMPTY with code 0.
        int onImpErr = importParams.get("ZOHO_ON_IMPORT_ERROR") != null ? Integer.parseInt(importParams.get("ZOHO_ON_IMPORT_ERROR")) : importParams.get("ZOHO_ON_FORMAT_ERROR") != null ? Integer.parseInt(importParams.get("ZOHO_ON_FORMAT_ERROR")) : -1;
        switch (onImpErr) {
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
     * Runs the key through stringValidate before looking it up.
     */
    private String getOverriddenParams(String key) {
        AgentTaskUtil.stringValidate(key);
        return importParams.get(key);
    }

    private String getImportType() {
        // Returns null when neither the caller nor the credential supplied an import type.
        return getOverriddenParams("ZOHO_IMPORT_TYPE");
    }

    private String getDbOwnerMailId() {
        return this.zrCredential.getDbOwnerEmailId();
    }

    private String getDatabaseName() {
        return this.zrCredential.getDataBaseName();
    }
}
