/*
 * Finds files in a folder whose base name fully matches a regex and whose detected content type
 * equals the requested type, optionally searching subfolders down to five levels. performTask
 * reads the first FileModule of the data source and validates its parameters and the folder. It
 * then collects matching paths in a LinkedHashSet, which keeps the order they were found in and
 * drops duplicates, and returns them split into batches sized by agent config under
 * "RESPONSEJSONARRAY". fetchFilesForImport runs the same search for incremental imports, comparing
 * results with a JSON map of path to last read time to select new, modified and previously failed
 * files.
 */
package com.zoho.agent.datasource.file.task;

import com.zoho.agent.datasource.file.FileConstants;
import com.zoho.agent.datasource.file.FileDataSource;
import com.zoho.agent.datasource.file.FileModule;
import com.zoho.agent.exception.ZRAgentException;
import com.zoho.agent.exception.errorcode.ZRAgentErrorCodes;
import com.zoho.agent.framework.task.AgentTaskMessage;
import com.zoho.agent.framework.task.FailureTaskResponse;
import com.zoho.agent.framework.task.SuccessTaskResponse;
import com.zoho.agent.framework.task.intrface.AgentTaskResponse;
import com.zoho.agent.system.duckdb.AgentConfigCache;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.apache.commons.io.FilenameUtils;
import org.apache.tika.Tika;
import org.json.JSONArray;
import org.json.JSONObject;

public class FetchFolderFilesTask extends AbstractFileTask {

    private static final Logger LOGGER = Logger.getLogger(FetchFolderFilesTask.class.getName());

    public FetchFolderFilesTask(AgentTaskMessage taskMessage) {
        super(taskMessage);
    }
     
    public FetchFolderFilesTask(long agentId, FileDataSource fileDataSource) {
        super(agentId, fileDataSource);
    }

    public FetchFolderFilesTask(long agentId, long zsoId, FileDataSource fileDataSource) {
        super(agentId, zsoId, fileDataSource);
    }

    @Override
    protected AgentTaskResponse performTask() {
        try {
            if(this.getFileDataSource().getFileModules() != null && !this.getFileDataSource().getFileModules().isEmpty()){
                FileModule fileModule = this.getFileDataSource().getFileModules().get(0);
                String folderPath = fileModule.fetchFolderPath();
                String fileType = fileModule.getLocalFileType();
                String filePattern =  fileModule.fetchFilePattern();
                boolean includeSubFolder = fileModule.isSubFoldersIncluded();
                if(folderPath == null || folderPath.trim().isEmpty() || fileType == null || fileType.trim().isEmpty() || filePattern == null || filePattern.trim().isEmpty()){
                    return new FailureTaskResponse(this, new ZRAgentException(ZRAgentErrorCodes.PARAMS_MISSING_FOR_FILE_FETCH));
                }
                this.validateFolderPath(folderPath);
                LinkedHashSet<String> matchedFilePaths = this.findPatternFilesInDirectory(folderPath,fileType,filePattern, includeSubFolder);
                // An empty search result is reported as a failure, not as an empty success.
                if(matchedFilePaths.isEmpty()){
                    return new FailureTaskResponse(this, new ZRAgentException(ZRAgentErrorCodes.NO_FILES_FOUND_IN_DIRECTORY));
                }
                SuccessTaskResponse successTaskResponse = new SuccessTaskResponse(this);
                successTaskResponse.setResponse(new JSONObject().put("RESPONSEJSONARRAY",this.batchFilePaths(matchedFilePaths)));
                return successTaskResponse;
            }
            return new FailureTaskResponse(this, new ZRAgentException(ZRAgentErrorCodes.INVALID_PARAMS));      
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,  "Failure while fetching the folder files :: ",e);
            if(e instanceof ZRAgentException){
                return new FailureTaskResponse(this, (ZRAgentException) e); 
            }
            return new FailureTaskResponse(this, new ZRAgentException(ZRAgentErrorCodes.UNKNOWN_ERROR,null,e)); 
        }
    }

    /**
     * A path is hidden if the filesystem says so or its name starts with a dot. If the filesystem
     * check throws, the error is logged and only the dot rule applies. getFileName is null for a
     * root path, which then counts as not hidden.
     */
    private static boolean isHidden(Path path) {
        try {
            if (Files.isHidden(path)) {
                return true;
            }
        } catch (IOException e) {
            LOGGER.log(Level.SEVERE,"Error occurred while checking for valid path :: ",e);
        }

        Path fileName = path.getFileName();
        return fileName != null && fileName.toString().startsWith(".");
    }

    
    /**
     * Uses the same extension rule as getFileTypeFromPath but never throws for an unsupported
     * type. HTML, EXCEL, PDF and NONE all become "UNSUPPORTED", so those types can never match a
     * requested type.
     */
    private static String fetchFileTypeFromPath(String filePath) throws Exception {
        File file = new File(filePath);
        String fileName = file.getName();
        int dotIndex = fileName.lastIndexOf('.');
        String fileExtension = (dotIndex > 0 && dotIndex < fileName.length() - 1)? fileName.substring(dotIndex + 1): "";
        Tika tika = new Tika();
        String mimeFileType = tika.detect(file);
        String resolvedType = AbstractFileTask.getFileTypeFromMimeType(mimeFileType, fileExtension);
        switch (resolvedType) {
            case "CSV":
            case "JSON":
            case "XML":
            case "PARQUET":
            case "AVRO":
            case "STATISTICAL":
                return resolvedType;

            default:
                LOGGER.log(Level.SEVERE, "Unsupported file for folder import :: Mime File type :: {0}", new Object[]{mimeFileType});
                return "UNSUPPORTED";
        }
    }

    /**
     * The top folder is called with depth 0, and a subfolder is entered only while the current
     * depth is below 5. Folders up to five levels down are listed, and a folder at depth 5 lists
     * its files but does not descend further.
     */
    private static void searchFilesRecursively(Path directory, boolean includeSubFolder, Pattern pattern, String fileType, LinkedHashSet<String> matchedFilePaths, int subdirectoryCount) throws Exception {
        try (Stream<Path> stream = Files.list(directory)) {
            // The lambda cannot throw checked exceptions, so a failing subfolder or file is logged
            // and skipped while the rest are still scanned. Only a failure to list the top folder
            // propagates.
            stream.forEach(path -> {
                boolean isHidden = isHidden(path);
                if (Files.isDirectory(path) && !isHidden && includeSubFolder && subdirectoryCount < 5) {
                    try {
                        searchFilesRecursively(path, includeSubFolder, pattern, fileType, matchedFilePaths, subdirectoryCount + 1);
                    } catch (Exception e) {
                        LOGGER.log(Level.SEVERE,"Error occurred while searching for files matching the given pattern in the folder :: ",e);
                    }
                } else if (Files.isRegularFile(path) && !isHidden && pattern.matcher(FilenameUtils.getBaseName(path.getFileName().toString())).matches()) {
                    try {
                        String filePath = path.toAbsolutePath().toString();
                        // Tika runs only for files whose name already matched. The comparison is
                        // exact and case-sensitive, so fileType must be a label such as "CSV".
                        if (fileType.equals(fetchFileTypeFromPath(filePath))) {
                            matchedFilePaths.add(filePath); 
                        }
                    } catch (Exception e) {
                        LOGGER.log(Level.SEVERE,"An error occurred while checking the content type of the folder files :: ",e);
                    }
                }
            });
        }
    }

    /**
     * An invalid regex throws before any listing. Result order follows the order in which
     * directories are listed, which is not sorted.
     */
    public static LinkedHashSet<String> findPatternFilesInDirectory(String folderPath,String fileType,String filePattern,boolean includeSubFolder) throws Exception {
        LinkedHashSet<String> matchedFilePaths = new LinkedHashSet<>();
        File directory = new File(folderPath);
        Pattern pattern = Pattern.compile(filePattern);
        searchFilesRecursively(directory.toPath(), includeSubFolder, pattern, fileType, matchedFilePaths, 0);
        return matchedFilePaths;
    }

    /**
     * Config values are read on each call. For example, with 7 paths, FILE_LIMIT_PER_BATCH 3 and
     * no restriction, the result is [[a,b,c],[d,e,f],[g]]. With RESTRICT_FILE_LIST true and
     * FILE_LIST_COUNT 4, it is [[a,b,c],[d]]. A batch size of zero or less never triggers the
     * equality, so everything ends up in one final batch.
     */
    private JSONArray batchFilePaths(LinkedHashSet<String> filePaths) throws Exception {
        JSONArray allBatches = new JSONArray();
        int fileCountPerBatch = Integer.parseInt(AgentConfigCache.getConfigProperty("FILE_LIMIT_PER_BATCH"));
        boolean restrictFileList = Boolean.parseBoolean(AgentConfigCache.getConfigProperty("RESTRICT_FILE_LIST"));
        int fileListCount = Integer.parseInt(AgentConfigCache.getConfigProperty("FILE_LIST_COUNT"));
        int totalFileCount = 0;
        JSONArray currentBatch = new JSONArray();
        for (String filePath : filePaths) {
            if (restrictFileList && totalFileCount >= fileListCount) {
                break;
            }
            currentBatch.put(filePath);
            totalFileCount++;
            if (currentBatch.length() == fileCountPerBatch) {
                allBatches.put(currentBatch);
                currentBatch = new JSONArray();
            }
        }
        if (currentBatch.length() > 0) {
            allBatches.put(currentBatch);
        }
        return allBatches;
    }


    /**
     * A file is new when it still exists and has no entry in fileReadTimes.
     */
    private static void addNewFiles(LinkedHashSet<String> toImport, LinkedHashSet<String> matchedFilePaths, JSONObject fileReadTimes) {
        for (String filePath : matchedFilePaths) {
            File file = new File(filePath);
            if (file.exists() && !fileReadTimes.has(filePath)) {
                toImport.add(filePath);
            }
        }
    }

    /**
     * Walks the keys of fileReadTimes, not the search results, so a tracked file is checked
     * whether or not it still matches. A stored time of 0 is skipped here and left to
     * addFailedFiles. For example, a stored time of 1000 with lastModified 1500 adds the file.
     */
    private static void addModifiedFiles(LinkedHashSet<String> toImport, JSONObject fileReadTimes) throws Exception {
        Iterator<String> filePaths = fileReadTimes.keys();
        while (filePaths.hasNext()) {
            String filePath = filePaths.next();
            File file = new File(filePath);
            if (!file.exists()) continue;
            long storedTime = fileReadTimes.getLong(filePath);
            if (storedTime != 0 && file.lastModified() > storedTime) {
                toImport.add(filePath);
            }
        }
    }
    /**
     * A stored time of 0 marks a file whose first read failed, and it is queued again as long as
     * it still exists.
     */
    private static void addFailedFiles(LinkedHashSet<String> toImport, JSONObject fileReadTimes) throws Exception {
        Iterator<String> filePaths = fileReadTimes.keys();
        while (filePaths.hasNext()) {
            String filePath = filePaths.next();
            File file = new File(filePath);
            if (!file.exists()) continue;
            long storedTime = fileReadTimes.getLong(filePath);
            if (storedTime == 0) {
                LOGGER.log(Level.SEVERE, "Initial fetch failed for file {0} added to import",new Object[]{file.getName()});
                toImport.add(filePath);
            }
        }
    }

    /**
     * Parameters are checked first, then the fetch type, then the search runs. The null check on
     * fileReadTimes comes after the early empty return, so a null map is accepted when nothing
     * matches.
     */
    public static LinkedHashSet<String> fetchFilesForImport(JSONObject fileReadTimes, String folderPath, String fileType, String filePattern, boolean includeSubFolder, String fetchType) throws Exception {
        if (filePattern == null || filePattern.trim().isEmpty() || fetchType == null || folderPath == null || fileType == null) {
            throw new ZRAgentException(ZRAgentErrorCodes.PARAMS_MISSING_FOR_FILE_FETCH);
        }
        FileConstants.FetchType fetchTypeEnum = FileConstants.FetchType.fromFetchType(fetchType);
        if (fetchTypeEnum == null) {
            throw new ZRAgentException(ZRAgentErrorCodes.INVALID_PARAMS);
        }
        LinkedHashSet<String> matchedFilePaths = findPatternFilesInDirectory(folderPath,fileType,filePattern, includeSubFolder);
        LinkedHashSet<String> toImport = new LinkedHashSet<>();
        if (matchedFilePaths.isEmpty()) {
            return toImport;
        }
        if (fileReadTimes == null) {
            throw new ZRAgentException(ZRAgentErrorCodes.PARAMS_MISSING_FOR_FILE_FETCH);
        }
        // Any FetchType constant not listed here is rejected with INVALID_PARAMS.
        switch (fetchTypeEnum) {
            case ONLYNEWFILES:
                addNewFiles(toImport, matchedFilePaths, fileReadTimes);
                break;
            case ONLYMODIFIEDFILES:
                addModifiedFiles(toImport, fileReadTimes);
                break;
            case ALLMODIFIEDANDNEWFILES:
                addNewFiles(toImport, matchedFilePaths, fileReadTimes);
                addModifiedFiles(toImport, fileReadTimes);
                break;
            default:
                throw new ZRAgentException(ZRAgentErrorCodes.INVALID_PARAMS);
        }
        // Previously failed files are added for every fetch type, after the others, so they come
        // last in the returned order.
        addFailedFiles(toImport, fileReadTimes);
        return toImport;
    }
}
