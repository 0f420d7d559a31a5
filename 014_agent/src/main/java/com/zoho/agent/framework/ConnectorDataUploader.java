/*
 * Splits a CSV file into batch files, each holding at most a configured number of data rows and
 * repeating the header. It then zips the batch folder and sends the zip through a ZAClient to a
 * notify URL. The constructor fixes the client, its connection timeout and the batch size.
 * uploadCSVFile builds an uploader, rejects an empty source file and calls uploadFile. uploadFile
 * writes the batches into the connector folder, zips them with zipFiles, uploads the zip, and in
 * its finally block deletes both the zip and the folder. Both upload methods log exceptions in
 * their catch blocks rather than rethrowing them.
 */
package com.zoho.agent.framework;

import com.zoho.agent.datasource.credential.ZRCredential;
import com.zoho.agent.datasource.sql.DBConstants;
import com.zoho.agent.exception.ZRAgentException;
import com.zoho.agent.system.duckdb.AgentConfigCache;
import com.zoho.agent.utils.AgentCommunicationUtil;
import com.zoho.agent.utils.FileUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONException;

public class ConnectorDataUploader {

    private static final Logger LOGGER = Logger.getLogger(ConnectorDataUploader.class.getName());

    private final ZAClient reportClient;
    private final int maxRowPerFile;

    private final String newLine = System.lineSeparator();

    /**
     * Uses the import user's client when the credential names one, and the default client
     * otherwise. Integer.parseInt throws if either config value is missing or not a number, and
     * that aborts construction.
     */
    public ConnectorDataUploader(ZRCredential zrCredential) throws Exception {
        this.reportClient = zrCredential.containsImportUserZuid() ? ZAClient.getInstance(zrCredential.getImportUserZuid()) : ZAClient.getInstance();
        this.reportClient.setConnectionTimeOut(Integer.parseInt(AgentCommunicationUtil.getConnectionTimeOut()));
        maxRowPerFile = Integer.parseInt(AgentConfigCache.getConfigProperty("MAX_ROW_PER_BATCH_FOR_CUSTOMCONNECTOR"));
    }

    /**
     * A ZRAgentException raised while building the uploader or checking for an empty file gets its
     * own log line naming the table; all other exceptions are only printed.
     */
    public static void uploadCSVFile(ZRCredential zuser, String reportsTableName, String csvFilePath, String connModId, String connDbId, String notifyURL, HashMap<String, String> params) throws JSONException {
        try {
            ConnectorDataUploader dataUploader = new ConnectorDataUploader(zuser);
            File csvFile = new File(csvFilePath);
            DataUploader.checkAndThrowErrorIfEmpty(csvFile);
            dataUploader.uploadFile(csvFile, true, connModId, connDbId, notifyURL, reportsTableName, params);
        }catch (ZRAgentException zrEx) {
            LOGGER.log(Level.SEVERE, "Error in uploading the data for the table name - {0}", new Object[]{reportsTableName});
            DBConstants.printErrorLog(zrEx);
        }catch (Exception e) {
            DBConstants.printErrorLog(e);
        }
    }

    /**
     * Walks the folder depth first and writes each non-empty file as one entry. Empty files are
     * skipped without an entry.
     */
    public static void zipFiles(ZipOutputStream zos, File fileOrDir) throws Exception {
        File[] filesArr = fileOrDir.listFiles();
        FileInputStream fis;
        final byte[] byteArr = new byte[1024];
        int read;
        if (filesArr == null) {
            return;
        }
        for (int i = 0; i < Objects.requireNonNull(filesArr).length; i++) {
            File file = filesArr[i];
            fis = null;
            try {
                if (file.isDirectory()) {
                    zipFiles(zos, file);
                } else {
                    if(file.length()==0){
                        continue;
                    }
                    // Entry name is the path below the first folder under data/
                    String normalizedPath = file.getPath().replace("\\", "/");
                    // The split on the lookbehind keeps everything up to the first data/, and
                    // splitting on that prefix leaves what follows. The next two lines then drop
                    // the first folder the same way. For example, /x/data/c1/b1.csv gives
                    // c1/b1.csv and then b1.csv. The path must contain data/ and a folder after
                    // it, or the [1] lookups have no element to read.
                    String rootDirForConnector = normalizedPath.split(Pattern.quote(normalizedPath.split("(?<=data\\/).*")[0]))[1];
                    String relDirectory = rootDirForConnector.split(Pattern.quote(rootDirForConnector.split("(?<=\\/)(.*)")[0]))[1];
                    zos.putNextEntry(new ZipEntry(relDirectory));
                    fis = new FileInputStream(file);
                    while ((read = fis.read(byteArr)) != -1) {
                        zos.write(byteArr, 0, read);
                    }
                }
                // Reached for directories too, after the recursive call; the continue above skips
                // it for empty files.
                zos.closeEntry();
            } finally {
                if (fis != null) {
                    fis.close();
                }
            }
        }
    }

    /**
     * With maxRowPerFile of 1000, 2500 data rows give three batch files of 1000, 1000 and 500
     * rows, each starting with the header. If the size is zero or negative, rowCountForBatch never
     * equals it, so every row goes into one file. A header-only input writes no batch file but
     * still zips and uploads.
     */
    public void uploadFile(File file, Boolean containsHeader, String connmodId, String connDBId, String notifyURL, String reportsTableName, HashMap<String, String> params) throws Exception {
        int rowCount = 0;
        int rowCountForBatch = 0;
        String header = null;
        BufferedWriter writer = null;
        File outputZip = null;
        File connDir = null;

        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)), 16384)) {
            connDir = FileUtil.getConnectorDBDir(connmodId);
            connDir.mkdirs();
            if (containsHeader) {
                header = reader.readLine();
            }
            String line;
            while ((line = reader.readLine()) != null) {
                // A count of zero marks the start of a batch, so a new file is opened only when a
                // row actually exists for it.
                if (rowCountForBatch == 0) {
                    String csvFileName = FileUtil.getCSVFileNameForConnector(connmodId);
                    File csvFile = new File(connDir, csvFileName);
                    writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(csvFile), StandardCharsets.UTF_8));
                    if (containsHeader && header != null) {
                        writer.write(header);
                        writer.write(newLine);
                    }
                }
                writer.write(line);
                writer.write(newLine);

                rowCount++;
                rowCountForBatch++;
                if (rowCountForBatch == this.maxRowPerFile) {
                    writer.flush();
                    writer.close();
                    // Setting writer to null means the checks after the loop and in finally skip a
                    // batch that is already closed.
                    writer = null;
                    rowCountForBatch = 0;
                }
            }
            if (writer != null) {
                writer.flush();
                writer.close();
            }
            outputZip = FileUtil.createFile(FileUtil.getZIPFileName());
            try (FileOutputStream fos = new FileOutputStream(outputZip);
                 ZipOutputStream zos = new ZipOutputStream(fos, StandardCharsets.UTF_8)) {
                // Any value other than true, case ignored, turns compression off; when the
                // property is absent the default is true and gives BEST_COMPRESSION.
                zos.setLevel(Boolean.parseBoolean(AgentConfigCache.getConfigProperty("REQUIRED_COMPRESSION_UPLOAD","true")) ? Deflater.BEST_COMPRESSION : Deflater.NO_COMPRESSION);
                zipFiles(zos, connDir);
                // finish writes the zip's closing records before the upload reads outputZip, while
                // the streams themselves stay open until the try block ends.
                zos.finish();
                reportClient.connectorFileUploader(notifyURL, params, outputZip);
                LOGGER.log(Level.INFO, "The file is batched and data uploaded is completed for the table :: {0} , CONNDBINFOID :: {1}", new Object[]{reportsTableName, connDBId});
            }
        } catch (Exception e) {
            // The error is logged and not rethrown, so callers receive no signal that the upload
            // failed.
            LOGGER.log(Level.SEVERE, "Error during CSV split and zip process", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception closeEx) {
                    LOGGER.log(Level.WARNING, "Unable to close the batch file writer", closeEx);
                }
            }
            // Cleanup runs on success and on failure alike, removing the zip and the batch folder.
            if (outputZip != null) {
                FileUtil.deleteFileIfExists(outputZip);
            }
            if (connDir != null && connDir.exists()) {
                FileUtil.deleteFileIfExists(connDir);
            }
        }
    }
}
