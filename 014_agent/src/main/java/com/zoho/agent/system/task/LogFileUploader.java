/*
 * Copies each file found directly in AGENT_LOGS into a temporary zip, one entry per file under its
 * own name. It uploads the zip to LOG_UPLOAD together with the fetch type and then deletes it.
 * Errors are logged and not rethrown.
 */
package com.zoho.agent.system.task;

import com.zoho.agent.framework.ZAClient;
import com.zoho.agent.framework.communication.DataSenderConstants;
import com.zoho.agent.utils.AgentConstants;
import com.zoho.agent.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips the agent's log folder and uploads it to the analytics server (the DOWNLOAD_LOGS command).
 */
public class LogFileUploader implements Runnable, DataSenderConstants {

    private static final Logger LOGGER = Logger.getLogger(LogFileUploader.class.getName());

    private final String logFetchType;

    public LogFileUploader(String logFetchType) {
        this.logFetchType = logFetchType;
    }

    @Override
    public void run() {
        File zip = null;
        try {
            zip = FileUtil.createFile(FileUtil.getZIPFileName());
            // Only plain files at the top level are taken. listFiles returns null when the folder
            // is missing or unreadable, and an empty zip is sent in that case.
            File[] logs = new File(AgentConstants.AGENT_LOGS).listFiles(File::isFile);
            // The stream is closed before the upload, so the zip on disk is complete when it is
            // sent.
            try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
                for (File log : logs == null ? new File[0] : logs) {
                    out.putNextEntry(new ZipEntry(log.getName()));
                    Files.copy(log.toPath(), out);
                    out.closeEntry();
                }
            }
            ZAClient client = ZAClient.getInstance();
            // String.valueOf turns a null type into "null", since Map.of rejects null values.
            client.sendToServer(client.getActionURL(LOG_UPLOAD), Map.of("LOGFETCHTYPE", String.valueOf(logFetchType)), zip);
            LOGGER.log(Level.INFO, "Agent logs uploaded");
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error occurred while uploading the agent logs", e);
        } finally {
            if (zip != null) {
                FileUtil.deleteFileIfExists(zip);
            }
        }
    }
}
