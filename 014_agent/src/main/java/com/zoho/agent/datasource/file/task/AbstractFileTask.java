/*
 * Base class for agent tasks that work on a file data source. The two data-source constructors
 * store the source's JSON in the task message under "FILEDATASOURCE" and its file type as the
 * "filetype" param. getFileDataSource builds the source again from that JSON. The helpers check
 * that a path is an existing regular file or an existing folder, and throw ZRAgentException with a
 * distinct code for each kind of failure. File-type detection uses Tika's MIME detection together
 * with the filename extension to pick a type label, and "NONE" means the type is not supported.
 */
package com.zoho.agent.datasource.file.task;

import com.zoho.agent.datasource.file.FileDataSource;
import com.zoho.agent.exception.ZRAgentException;
import com.zoho.agent.exception.errorcode.ZRAgentErrorCodes;
import com.zoho.agent.framework.task.AgentTaskMessage;
import com.zoho.agent.framework.task.intrface.AbstractAgentTask;
import com.zoho.agent.framework.task.intrface.AgentTask;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.tika.Tika;

public abstract class AbstractFileTask extends AbstractAgentTask {

    private static final Logger LOGGER = Logger.getLogger(AbstractFileTask.class.getName());

    /**
     * fileDataSource must not be null, since its JSON and credential are read at once.
     */
    public AbstractFileTask(long agentId, FileDataSource fileDataSource) {
        super(agentId, AgentTask.TaskCategory.NORMAL_TASK);
        this.taskMessage.setJSONObject("FILEDATASOURCE", fileDataSource.getJSONObject());
        this.taskMessage.setParam("filetype", fileDataSource.getFileCredential().getFileType());
    }

    public AbstractFileTask(long agentId, long zsoId, FileDataSource fileDataSource) {
        super(agentId, zsoId, AgentTask.TaskCategory.NORMAL_TASK);
        this.taskMessage.setJSONObject("FILEDATASOURCE", fileDataSource.getJSONObject());
        this.taskMessage.setParam("filetype", fileDataSource.getFileCredential().getFileType());
    }

    /**
     * Adds nothing to the message, so getFileDataSource only works if the message already carries
     * a FILEDATASOURCE entry.
     */
    public AbstractFileTask(AgentTaskMessage taskMessage) {
        super(taskMessage);
    }

    /**
     * Constructs a new FileDataSource from the stored JSON on every call, so callers that call it
     * several times build several instances.
     */
    public FileDataSource getFileDataSource() {
        return new FileDataSource(this.taskMessage.getJsonObject("FILEDATASOURCE"));
    }

    /**
     * Checks run in order: existence, then directory, then regular file. Directories therefore get
     * the specific PATH_IS_DIRECTORY code, and only other non-regular entries reach the generic
     * invalid-path code.
     */
    protected void validateFilePath(String filePath) throws ZRAgentException {
        File file = new File(filePath);

        if (!file.exists()) {
            LOGGER.log(Level.SEVERE, "File path does not exist");
            throw new ZRAgentException(ZRAgentErrorCodes.SOURCE_FILE_NOT_FOUND);
        }

        if (file.isDirectory()) {
            LOGGER.log(Level.SEVERE, "Path is a directory; this table was configured for a single file import, try folder import instead");
            throw new ZRAgentException(ZRAgentErrorCodes.PATH_IS_DIRECTORY);
        }

        if (!file.isFile()) {
            LOGGER.log(Level.SEVERE, "Path is not a regular file");
            throw new ZRAgentException(ZRAgentErrorCodes.INVALID_PATH_OR_UNSUPPORTED_FILETYPE);
        }
    }

    /**
     * Only checks that the path exists and is a directory; readability is not checked here.
     */
    protected void validateFolderPath(String folderPath) throws ZRAgentException {
        File file = new File(folderPath);

        if (!file.exists()) {
            LOGGER.log(Level.SEVERE, "Folder path does not exist");
            throw new ZRAgentException(ZRAgentErrorCodes.SOURCE_FILE_OR_FOLDER_NOT_FOUND);
        }

        if (!file.isDirectory()) {
            LOGGER.log(Level.SEVERE, "Path is not a directory");
            throw new ZRAgentException(ZRAgentErrorCodes.INVALID_PATH_OR_UNSUPPORTED_FILETYPE);
        }
    }

    protected String getFileTypeFromPath(String filePath) throws Exception {
        String extensionName = new File(filePath).getName();
        // The extension comes after the last dot, but only if that dot is neither the first nor
        // the last character. For example, "a.tar.csv" gives "csv", while ".profile" and "report."
        // both give "".
        String fileExtension = "";
        int dotIndex = extensionName.lastIndexOf('.');
        if (dotIndex > 0 && dotIndex < extensionName.length() - 1) {
            fileExtension = extensionName.substring(dotIndex + 1);
        }
        Tika tika = new Tika();
        // Tika looks at the file's content and name. An I/O failure here propagates to the caller
        // as an exception.
        String mimeFileType = tika.detect(new File(filePath));
        String fileType = getFileTypeFromMimeType(mimeFileType, fileExtension);
        // A "NONE" result is turned into an exception, so callers only ever receive a supported
        // type label.
        if (fileType.equals("NONE")) {
            LOGGER.log(Level.SEVERE, "Failed to identify filetype :: Mime File type :: {0} :: FilePath :: {1}", new Object[]{mimeFileType, filePath});
            throw new ZRAgentException(ZRAgentErrorCodes.INVALID_PATH_OR_UNSUPPORTED_FILETYPE);
        }
        return fileType;
    }

    /**
     * Static so that folder scanning can reuse it without a task instance. The extension is only
     * consulted for plain-text and binary-like MIME types, and any unlisted MIME type gives
     * "NONE".
     */
    protected static String getFileTypeFromMimeType(String mimeFileType, String fileExtension) {
        String fileType = "";
        switch (mimeFileType) {
            case "text/plain":
            case "text/csv":
                // topojson files are detected as plain text but are not supported
                if ("topojson".equals(fileExtension)) {
                    fileType = "NONE";
                } else {
                    fileType = "CSV";
                }
                break;
            case "application/json":
            case "text/json":
                fileType = "JSON";
                break;
            case "application/x-avro":
                fileType = "AVRO";
                break;
            case "application/xml":
            case "text/xml":
                fileType = "XML";
                break;
            case "text/html":
            case "application/html":
                fileType = "HTML";
                break;
            case "application/vnd.ms-excel":
            case "application/x-tika-ooxml":
            case "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet":
                fileType = "EXCEL";
                break;
            case "application/pdf":
                fileType = "PDF";
                break;
            case "application/x-parquet":
                fileType = "PARQUET";
                break;
            // Tab-separated files get the same "CSV" label as comma-separated ones.
            case "text/tsv":
            case "text/tab-separated-values":
                fileType = "CSV";
                break;
            // These MIME types alone don't settle the format, so the extension decides, ignoring
            // case. For example, "x.avro" gives AVRO, "survey.SAV" gives STATISTICAL, and "x.bin"
            // gives NONE.
            case "application/octet-stream":
            case "application/x-spss-sav":
            case "application/x-sas-data":
                if(fileExtension.equalsIgnoreCase("AVRO")){
                    fileType = "AVRO";
                }else if("SAV".equalsIgnoreCase(fileExtension) || "SAS7BDAT".equalsIgnoreCase(fileExtension)){
                    fileType = "STATISTICAL";
                } else{
                    fileType = "NONE";
                }
                break;
            default:
                fileType = "NONE";
                break;

        }
        return fileType;
    }
}
