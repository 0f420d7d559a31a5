/*
 * Serves as the base for agent tasks that pull one file from an FTP, FTPS or SFTP server. The
 * constructors store the data source's JSON in the task message under FTPDATASOURCE, and
 * getFTPDataSource rebuilds it from there, so the message carries the state. downloadFileFromFTP
 * builds a connection, applies the SFTP host-key settings, connects, and returns a stream whose
 * close also closes the connection; the caller owns and must close that stream. Subclasses copy
 * the stream into a temp file made by getFileObjectBasedOnFileExt, using writeFTPStreamToFile.
 */
package com.zoho.agent.datasource.ftp.task;

import com.zoho.agent.datasource.ftp.FTPConstants;
import com.zoho.agent.datasource.ftp.FTPDataSource;
import com.zoho.agent.framework.task.AgentTaskMessage;
import com.zoho.agent.framework.task.intrface.AbstractAgentTask;
import com.zoho.agent.framework.task.intrface.AgentTask;
import com.zoho.agent.system.duckdb.AgentConfigCache;
import com.zoho.agent.utils.AgentConstants;
import com.zoho.agent.utils.FileUtil;
import com.zoho.ftp.connection.FTPConnection;
import com.zoho.ftp.connection.FTPConnectionContext;
import com.zoho.ftp.connection.FTPConnectionFactory;
import com.zoho.ftp.connection.FTPConnectionProperties;
import com.zoho.ftp.connection.SFTPConnection;
import com.zoho.ftp.constants.ZFTPConnectionConstants;
import com.zoho.ftp.util.FTPConnectionDetails;
import com.zoho.ftp.util.FTPConnectionUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractFTPTask extends AbstractAgentTask {

    private static final Logger LOGGER = Logger.getLogger(AbstractFTPTask.class.getName());

    /**
     * A private functional interface, so that method references to FileUtil's name generators can
     * serve as map values.
     */
    @FunctionalInterface
    private interface FileNameSupplier {
        String get();
    }

    /**
     * Immutable map; keys include the leading dot and match exactly, so ".CSV" is not found and
     * falls back to the CSV name.
     */
    private static final Map<String, FileNameSupplier> FILE_CREATORS = Map.of(
        ".csv", FileUtil::getCSVFileName,
        ".json", FileUtil::getJSONFileName,
        ".xml", FileUtil::getXMLFileName,
        ".xls", FileUtil::getXLSFileName,
        ".xlsx", FileUtil::getXLSXFileName,
        ".html", FileUtil::getHTMLFileName,
        ".sav", FileUtil::getSAVFileName,
        ".sas7bdat", FileUtil::getSAS7BDATFileName,
        ".pdf", FileUtil::getPDFFileName
    );

    /**
     * Ties the connection's lifetime to the returned stream, so whoever closes the stream also
     * releases the connection.
     */
    private static class ConnectionClosingInputStream extends FilterInputStream {
        private final FTPConnection connection;

        ConnectionClosingInputStream(InputStream in, FTPConnection connection) {
            super(in);
            this.connection = connection;
        }

        @Override
        public void close() throws IOException {
            try {
                super.close();
            } catch (Throwable t) {
                // Even if closing the stream fails, the connection is still closed; if that close
                // fails too, its IOException replaces the original throwable.
                try {
                    connection.close();
                } catch (Exception ex) {
                    throw new IOException("Failed to close FTP connection", ex);
                }
                throw t;
            }

            try {
                connection.close();
            } catch (Exception ex) {
                throw new IOException("Failed to close FTP connection", ex);
            }
        }
    }
    
    protected AbstractFTPTask(long agentId,FTPDataSource ftpDataSource) {
        super(agentId,AgentTask.TaskCategory.NORMAL_TASK);
        // Stores the data source in the message so that getFTPDataSource, and any task rebuilt
        // from this message, can recover it.
        this.taskMessage.setJSONObject(FTPConstants.FTPDATASOURCE_STRING,ftpDataSource.getFTPDataSourceObject()); 
        
    }
    
    protected AbstractFTPTask(long agentId,long zsoId,FTPDataSource ftpDataSource) {
        super(agentId,zsoId,AgentTask.TaskCategory.NORMAL_TASK);
        this.taskMessage.setJSONObject(FTPConstants.FTPDATASOURCE_STRING,ftpDataSource.getFTPDataSourceObject()); 
        
    }

    /**
     * Used when the message already carries the FTPDATASOURCE entry.
     */
    protected AbstractFTPTask(AgentTaskMessage taskMessage) {
        super(taskMessage);
    }
    
	public FTPDataSource getFTPDataSource() {
		// Builds a new FTPDataSource from the stored JSON on every call.
		return new FTPDataSource(this.taskMessage.getJsonObject(FTPConstants.FTPDATASOURCE_STRING));
	}

    protected File getFileObjectBasedOnFileExt(String fileExt) {
        // Extensions not in the map, such as ".txt", get a CSV-named file.
        FileNameSupplier supplier = FILE_CREATORS.getOrDefault(fileExt, FileUtil::getCSVFileName);
        return FileUtil.createFile(supplier.get());
    }

    protected InputStream downloadFileFromFTP(FTPConnectionDetails connectionDetails,FTPConnectionProperties connectionProperties, boolean isFtps, boolean isSftp, String approvedSSHFingerprint, boolean skipHostKeyCheck) throws Exception {

        FTPConnectionContext context = FTPConnectionContext.builder(connectionDetails).type(resolveConnectionType(isFtps, isSftp)).properties(connectionProperties).build();
        FTPConnection connection = FTPConnectionFactory.create(context);

        try {
            // SFTP settings are applied before connect() so the session uses them for this
            // connection.
            if (connection instanceof SFTPConnection) {
                configureSftpSession((SFTPConnection) connection, approvedSSHFingerprint, skipHostKeyCheck);
            }
            connection.connect();

            // The connection stays open after return; the wrapper closes it when the caller closes
            // the stream.
            return new ConnectionClosingInputStream(connection.downloadFile(), connection);
        } catch (Exception e) {
            // No stream owns the connection yet, so it is closed here; a close failure is attached
            // as suppressed and the original exception still propagates.
            try {
                connection.close();
            } catch (Exception closeEx) {
                e.addSuppressed(closeEx);
            }
            throw e;
        }
    }

    private ZFTPConnectionConstants.FTPConnectionType resolveConnectionType(boolean isFtps, boolean isSftp) {

        // SFTP is checked first, so it wins when both flags are true; with neither flag set the
        // type is plain FTP.
        if (isSftp) {
            return ZFTPConnectionConstants.FTPConnectionType.SFTP;
        }

        if (isFtps) {
            return ZFTPConnectionConstants.FTPConnectionType.FTPS;
        }

        return ZFTPConnectionConstants.FTPConnectionType.FTP;
    }

    private void configureSftpSession(SFTPConnection sftpConnection, String approvedSSHFingerprint, boolean skipHostKeyCheck) throws JSONException {

        JSONObject sessionConfig = new JSONObject();
        // Base session options come from the JSON text in the SFTP_JSON_CONFIG property; if it is
        // missing or empty, an empty object is used.
        String jsonConfig = AgentConfigCache.getConfigProperty("SFTP_JSON_CONFIG");
        if (jsonConfig != null && !jsonConfig.isEmpty()) {
            sessionConfig = new JSONObject(jsonConfig);
        }
        // Any configured values for these two options are discarded, so the host-key decision
        // below depends only on the credential.
        sessionConfig.remove("StrictHostKeyChecking");
        sessionConfig.remove("HashKnownHosts");
        if (skipHostKeyCheck) {
            sessionConfig.put("StrictHostKeyChecking", "no");
        } else {
            // Without the skip flag, verification uses the agent's known-hosts file and the
            // approved fingerprint.
            sftpConnection.setKnownHostsFile(AgentConstants.SFTP_KNOWN_HOSTS_FILE);
            sftpConnection.setApprovedFingerprint(approvedSSHFingerprint);
        }
        sftpConnection.setSessionConfigFromJSON(sessionConfig);
    }
    
    protected void writeFTPStreamToFile(InputStream sourceInputStream, File destinationFile) {

        // Try-with-resources closes only the file output; the source stream stays open for its
        // caller to close.
        try (OutputStream writer = new FileOutputStream(destinationFile)) {
            FTPConnectionUtil.writeInputStreamToOutputWriter(sourceInputStream, writer);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while writing FTP stream to file", e);
            // Rethrown unchecked; GetSampleFTPFileTask maps it to an UNKNOWN_ERROR failure.
            throw new IllegalStateException("Exception while writing FTP stream to file", e);
        }
    }

}
