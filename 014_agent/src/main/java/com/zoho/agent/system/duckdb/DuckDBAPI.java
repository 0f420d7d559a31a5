/*
 * Records the lifecycle of agent tasks, and of the objects each task reads and uploads, in
 * embedded DuckDB meta databases. It also maintains those databases by purging, checkpointing and
 * compacting them. init runs first: it compacts any existing meta database file, then applies the
 * JSON meta config on a worker thread and sets the ENABLE_DUCK_DB_META_FLOW property from the
 * outcome. The single-statement task methods each open their own connection through DuckDBUtil
 * inside DuckDBUtil.executeIfAllowed, time the work on one shared metrics timer, and log SQL
 * errors instead of rethrowing them. Steps that rewrite a database pause all agent thread pool
 * executors and resume them in a finally block, while executeQueryAndWriteAsCSV screens an ad hoc
 * query before streaming its result as a zipped CSV.
 */
package com.zoho.agent.system.duckdb;

import com.codahale.metrics.Timer;
import com.zoho.agent.framework.DataUploader;
import com.zoho.agent.framework.threadpool.AgentThreadPoolExecutor;
import com.zoho.agent.system.duckdb.queries.AgentConfig.AgentConfigQuery;
import com.zoho.agent.system.duckdb.queries.taskInfoDetails.TaskInfoDetailsQuery;
import com.zoho.agent.utils.AgentConstants;
import com.zoho.agent.utils.AgentUtils;
import com.zoho.agent.utils.FileUtil;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import java.util.stream.IntStream;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import org.apache.commons.csv.CSVPrinter;

/**
 * Implements DuckDBConstants and the two query interfaces so their members, such as
 * TaskObjectStatus and AGENT_RETRY_ALLOWED_TASK, can be used here without qualification.
 */
public class DuckDBAPI implements DuckDBConstants, AgentConfigQuery, TaskInfoDetailsQuery {
    private static final Logger LOGGER = Logger.getLogger(DuckDBAPI.class.getName());

    /**
     * Agent IDs for which init deletes the whole DuckDB folder before anything else runs; any
     * other ID keeps its existing files.
     */
    private static final Set<String> NEW_AGENT_IDS = Set.of("AGENT", "DCAGENT");
    /**
     * One timer, registered as db.task.timer, is shared by every timed block in this class, so its
     * statistics mix inserts, updates, reads, purges, checkpoints and compactions. Because the
     * timer context is the first resource opened and the last closed, each sample also covers
     * opening and closing the connection.
     */
    private static final Timer DB_TASK_TIMER = AgentConstants.METRIC_REGISTRY.timer("db.task.timer");

    /**
     * The folder deletion sits outside executeIfAllowed, so it happens even when the DuckDB flow
     * is not allowed; compaction and config processing run only inside the allowed callback.
     */
    public static void init() {
        String agentId = AgentConstants.getAgentID();
        if (NEW_AGENT_IDS.contains(agentId)) {
            LOGGER.log(Level.INFO, "Cleanup for older version meta folder is started.");
            FileUtil.deleteFileIfExists(AgentConstants.DUCK_DB_FOLDER_PATH);
        }
        DuckDBUtil.executeIfAllowed(() -> {
            // Only meta databases whose file already exists are compacted, so a run with no files
            // goes straight to the config step. compactDatabase also returns early by itself when
            // the config file is missing.
            for (DuckDBConstants.MetaDBNames metaDB : DuckDBConstants.MetaDBNames.values()) {
                Path dbFile = Paths.get(DuckDBUtil.getDBFilePath(metaDB.getName()));
                if (Files.exists(dbFile)) {
                    LOGGER.log(Level.INFO, "Compacting database: {0}", metaDB.getName());
                    compactDatabase(metaDB.getName());
                }
            }
            // Without the config file the callback returns here, and ENABLE_DUCK_DB_META_FLOW is
            // left as it was, neither enabled nor disabled.
            Path configPath = Paths.get(AgentConstants.DUCK_DB_META_CONFIG);
            if (Files.notExists(configPath)) {
                LOGGER.log(Level.INFO, "The DB meta config JSON file doesn't exist.");
                return;
            }
            try {
                // The folder is ensured before processing starts; an exception here skips the
                // worker entirely and is caught by the outer handler, which also leaves the
                // property unchanged.
                FileUtil.checkAndCreateFolder(AgentConstants.DUCK_DB_FOLDER_PATH);
                // A throwaway single-thread executor lets this thread wait on processing with a
                // timeout instead of running it inline and blocking for as long as it takes.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                Future<?> future = executor.submit(() -> processDbMetaConfig(configPath));

                // The meta config is given a bounded time; the flow is disabled if it does not finish
                try {
                    // The property is set to true only on this path, when processing returns
                    // normally within the five seconds.
                    future.get(5, TimeUnit.SECONDS);
                    LOGGER.log(Level.INFO, "DB Meta config initialization completed.");
                    AgentUtils.modifyProperty("ENABLE_DUCK_DB_META_FLOW", "true", "ADD_PROPERTY");
                    LOGGER.log(Level.INFO, "Enabled the duckdb meta flow.");
                } catch (TimeoutException e) {
                    LOGGER.log(Level.WARNING, "DB Meta config initialization timed out after 5 seconds. Skipping...");
                    disableDuckDbFlow();
                    // cancel(true) interrupts the worker thread; nothing that processing already
                    // wrote before the timeout is undone here.
                    future.cancel(true);
                } catch (ExecutionException e) {
                    LOGGER.log(Level.SEVERE, "DB Meta config initialization failed", e.getCause());
                    disableDuckDbFlow();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so that code further up the stack can still see
                    // the interruption.
                    Thread.currentThread().interrupt();
                    LOGGER.log(Level.SEVERE, "DB Meta config initialization was interrupted", e);
                    disableDuckDbFlow();
                } finally {
                    // Runs on every path so the executor's thread is told to stop instead of
                    // idling; after a success there is no running task left for it to interrupt.
                    executor.shutdownNow();
                }
            } catch (Exception ex) {
                LOGGER.log(Level.SEVERE, "Exception occurred while initializing the meta database", ex);
            }
        });
    }

    /**
     * Reads the whole config as one JSON array and passes each object element to
     * DuckDBUtil.processDatabaseConfig in array order. Non-object elements are skipped because
     * optJSONObject returns null for them. Any failure, including malformed JSON, is logged and
     * rethrown unchecked so the waiting Future reports it as an ExecutionException.
     */
    private static void processDbMetaConfig(Path configPath) {
        try {
            String dbMetaConfig = Files.readString(configPath);
            JSONArray databasesConfig = new JSONArray(dbMetaConfig);

            LOGGER.log(Level.INFO, "The DB Meta config initialization has started.");
            for (int i = 0; i < databasesConfig.length(); i++) {
                JSONObject dbConfig = databasesConfig.optJSONObject(i);
                if (dbConfig != null) {
                    DuckDBUtil.processDatabaseConfig(dbConfig);
                }
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error while processing DB Meta config", ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     * Used on timeout, failure and interruption alike, so any initialization that does not finish
     * cleanly leaves ENABLE_DUCK_DB_META_FLOW set to false.
     */
    private static void disableDuckDbFlow() {
        AgentUtils.modifyProperty("ENABLE_DUCK_DB_META_FLOW", "false", "ADD_PROPERTY");
        LOGGER.log(Level.WARNING, "Disabled the duckdb meta flow.");
    }

    /**
     * First step of a task's record: inserts a TaskDetails row stamped with the current time and
     * the IN_QUEUE status. Errors of any type are logged and swallowed, so the caller cannot tell
     * whether the row was written.
     */
    public static void insertTaskDetailsRecord(String taskId) {
        DuckDBUtil.executeIfAllowed(taskId, id -> {
            LOGGER.log(Level.FINE, "Submitting new task. Task ID: {0}", new Object[]{taskId});
            try (Timer.Context ignored = DB_TASK_TIMER.time();
                 Connection con = DuckDBUtil.getConnection(DuckDBConstants.MetaDBNames.TaskInfoDetails.getName());
                 PreparedStatement preparedStatement = con.prepareStatement("INSERT INTO TaskDetails (Task_Id, Task_Received_Time, STATUS) VALUES (?, ?, ?);")) {
                preparedStatement.setString(1, taskId);
                preparedStatement.setLong(2, System.currentTimeMillis());
                preparedStatement.setLong(3, DuckDBConstants.TaskStatus.IN_QUEUE.getStatus());

                int rowsInserted = preparedStatement.executeUpdate();
                if (rowsInserted > 0) {
                    LOGGER.log(Level.FINE, "New task Record inserted for the task id :: {0}", new Object[]{taskId});
                } else {
                    LOGGER.log(Level.FINE, "Failed to inserted task record for the taskId :: {0}", new Object[]{taskId});
                }
            } catch (Exception ex) {
                LOGGER.log(Level.SEVERE, "Exception occurred while updating the task info for the taskId :: {0}", taskId);
                LOGGER.log(Level.SEVERE, "Error :: ", ex);
            }
        });
    }

    /**
     * Moves a task to IN_PROGRESS and records its start time and type. It only updates, so a task
     * that insertTaskDetailsRecord never inserted stays absent and is merely logged at FINE.
     */
    public static void updateTaskStartedInfo(String taskId, String taskType) {
        DuckDBUtil.executeIfAllowed(taskId, id -> {
            LOGGER.log(Level.FINE, "Updating task status. Task ID: {0}", new Object[]{taskId});
            try (Timer.Context ignored = DB_TASK_TIMER.time();
                 Connection con = DuckDBUtil.getConnection(DuckDBConstants.MetaDBNames.TaskInfoDetails.getName());
                 PreparedStatement preparedStatement = con.prepareStatement("UPDATE TaskDetails SET Task_Started_Time = ?, Task_Type = ?, Status = ? WHERE Task_Id = ?")) {

                preparedStatement.setLong(1, System.currentTimeMillis());
                preparedStatement.setString(2, taskType);
                preparedStatement.setInt(3, DuckDBConstants.TaskStatus.IN_PROGRESS.getStatus());
                preparedStatement.setString(4, taskId);

                int rowsAffected = preparedStatement.executeUpdate();
                if (rowsAffected > 0) {
                    LOGGER.log(Level.FINE, "Successfully updated task details for Task ID: {0}", taskId);
                } else {
                    LOGGER.log(Level.FINE, "No task found with Task ID: {0}, to update the task started info", taskId);
                }
            } catch (Exception ex) {
                LOGGER.log(Level.SEVERE, "Exception occurred while updating the task start info for the taskId :: {0}", taskId);
                LOGGER.log(Level.SEVERE, "Error :: ", ex);
            }
        });
    }

    /**
     * Stamps Task_Retry_Time, sets RETRY_STARTED and increments Retry_Count in one statement, so
     * two calls on a task whose count is 0 leave it at 2. Once the count is above 0, the task no
     * longer matches fetchTaskIdForRetry, which requires Retry_Count = 0.
     */
    public static void updateTaskRetryStartedInfo(String taskId) {
        DuckDBUtil.executeIfAllowed(taskId, id -> {
            try (Timer.Context ignored = DB_TASK_TIMER.time();
                 Connection con = DuckDBUtil.getConnection(DuckDBConstants.MetaDBNames.TaskInfoDetails.getName());
                 PreparedStatement preparedStatement = con.prepareStatement("UPDATE TaskDetails SET Task_Retry_Time = ?, Retry_Count = Retry_Count + 1, Status = ? WHERE Task_Id = ?")) {

                preparedStatement.setLong(1, System.currentTimeMillis());
                preparedStatement.setInt(2, DuckDBConstants.TaskStatus.RETRY_STARTED.getStatus());
                preparedStatement.setString(3, taskId);

                int rowsAffected = preparedStatement.executeUpdate();
                if (rowsAffected > 0) {
                    LOGGER.log(Level.FINE, "Successfully updated task details for Task ID: {0}", taskId);
                } else {
                    LOGGER.log(Level.FINE, "No task found with Task ID: {0}, to update the task started info", taskId);
                }
            } catch (Exception ex) {
                LOGGER.log(Level.SEVERE, "Exception occurred while updating the task retry info for the taskId :: {0}", taskId);
                LOGGER.log(Level.SEVERE, "Error :: ", ex);
            }
        });
    }

    /**
     * Shared by the retry-exceeded and failed paths. It changes only Status and leaves every
     * timestamp as it was.
     */
    private static void updateTaskStatus(String taskId, int status) {
        DuckDBUtil.executeIfAllowed(taskId, id -> {
            try (Timer.Context ignored = DB_TASK_TIMER.time();
                 Connection con = DuckDBUtil.getConnection(DuckDBConstants.MetaDBNames.TaskInfoDetails.getName());
                 PreparedStatement preparedStatement = con.prepareStatement("UPDATE TaskDetails SET Status = ? WHERE Task_Id = ?")) {

                preparedStatement.setInt(1, status);
                preparedStatement.setString(2, taskId);

                int rowsAffected = preparedStatement.executeUpdate();
                if (rowsAffected > 0) {
                    LOGGER.log(Level.FINE, "Successfully updated task status for Task ID: {0}", taskId);
                } else {
                    LOGGER.log(Level.FINE, "No task found with Task ID: {0}, to update the task status info", taskId);
                }
            } catch (Exception ex) {
                LOGGER.log(Level.SEVERE, "Exception occurred while updating the task status info for the taskId :: {0}", taskId);
                LOGGER.log(Level.SEVERE, "Error :: ", ex);
            }
        });
    }

    /**
     * Marks as FAILED every TaskObjectDetails row of the task whose Status is 1 or 2, and leaves
     * rows in any other status alone. It runs on its own connection, separate from
     * updateTaskStatus, so one of the two changes can succeed while the other fails.
     */
    private static void updateFailureToTaskInProgressObjectStatus(String taskId) {
        DuckDBUtil.executeIfAllowed(taskId, id -> {
            try (Timer.Context ignored = DB_TASK_TIMER.time();
                 Connection con = DuckDBUtil.getConnection(DuckDBConstants.MetaDBNames.TaskInfoDetails.getName());
                 PreparedStatement preparedStatement = con.prepareStatement("UPDATE TaskObjectDetails SET Status = ? WHERE Task_Id = ? and Status in (1,2)")) {

                preparedStatement.setInt(1, DuckDBConstants.TaskObjectStatus.FAILED.getStatus());
                preparedStatement.setString(2, taskId);

                int rowsAffected = preparedStatement.executeUpdate();
                if (rowsAffected > 0) {
                    LOGGER.log(Level.INFO, "Successfully updated failure to task object status for Task ID: {0}", taskId);
                } else {
                    LOGGER.log(Level.INFO, "No task found with Task ID: {0}, to update the task failure object status info", taskId);
                }
            } catch (Exception ex) {
                LOGGER.log(Level.SEVERE, "Exception occurred while updating the task status object info for the taskId :: {0}", taskId);
                LOGGER.log(Level.SEVERE, "Error :: ", ex);
            }
        });
    }

    /**
     * Updates the task-level status first and then its matching object rows; each of the two calls
     * passes through executeIfAllowed independently.
     */
    public static void updateTaskRetryExceededStatus(String taskId) {
        LOGGER.log(Level.INFO, "Task retry limit has been exceed for the taskID :: {0}", taskId);
        updateTaskStatus(taskId, DuckDBConstants.TaskStatus.RETRY_LIMIT_EXCEEDED.getStatus());
        updateFailureToTaskInProgressObjectStatus(taskId);
    }

    public static void updateTaskFailedStatus(String taskId) {
        updateTaskStatus(taskId, DuckDBConstants.TaskStatus.FAILED.getStatus());
        updateFailureToTaskInProgressObjectStatus(taskId);
        LOGGER.log(Level.INFO, "Task status updated to FAILED for Task ID: {0}", taskId);
    }

    /**
     * Marks the task COMPLETED with the current time. Unlike the failure paths, it does not touch
     * any TaskObjectDetails rows.
     */
    public static void updateTaskCompletedInfo(String taskId) {
        DuckDBUtil.executeIfAllowed(taskId, id -> {
            try (Timer.Context ignored = DB_TASK_TIMER.time();
                 Connection con = DuckDBUtil.getConnection(DuckDBConstants.MetaDBNames.TaskInfoDetails.getName());
                 PreparedStatement preparedStatement = con.prepareStatement("UPDATE TaskDetails SET Task_Completed_Time = ?, STATUS = ? WHERE Task_Id = ?")) {

                preparedStatement.setLong(1, System.currentTimeMillis());
                preparedStatement.setInt(2, DuckDBConstants.TaskStatus.COMPLETED.getStatus());
                preparedStatement.setString(3, taskId);
                int rowsAffected = preparedStatement.executeUpdate();
                if (rowsAffected > 0) {
                    LOGGER.log(Level.FINE, "Successfully updated task details for Task ID: {0}", taskId);
                } else {
                    LOGGER.log(Level.FINE, "No task found with Task ID: {0}, to update the task completed info", taskId);
                }
            } catch (Exception ex) {
                LOGGER.log(Level.SEVERE, "Exception occurred while updating the task completed info for the taskId :: {0}", taskId);
                LOGGER.log(Level.SEVERE, "Error :: ", ex);
            }
        });
    }

    /**
     * Starts an object's record at READ_STARTED. Any existing row for the same task and object is
     * deleted first on the same connection, so a repeat call for that pair ends with one row that
     * has a fresh Read_Start_Time and no earlier upload times.
     */
    public static void insertTaskObjectDetails(String taskId, long objId) {
        DuckDBUtil.executeIfAllowed(taskId, id -> {
            try (Timer.Context ignored = DB_TASK_TIMER.time();
                 Connection con = DuckDBUtil.getConnection(DuckDBConstants.MetaDBNames.TaskInfoDetails.getName());
                 PreparedStatement preparedStatement = con.prepareStatement("INSERT INTO TaskObjectDetails (Task_Id , OBJID, Read_Start_Time, Status) VALUES (?, ?, ?, ?)")) {
                // The delete runs before the insert so that this method never adds a second row
                // for the pair. If the delete throws SQLException, the insert is skipped and the
                // error is logged below.
                deleteTaskObjectDetails(con, taskId, objId);
                preparedStatement.setString(1, taskId);
                preparedStatement.setLong(2, objId);
                preparedStatement.setLong(3, System.currentTimeMillis());
                preparedStatement.setLong(4, DuckDBConstants.TaskObjectStatus.READ_STARTED.getStatus());

                int rowsInserted = preparedStatement.executeUpdate();

                if (rowsInserted > 0) {
                    LOGGER.log(Level.FINE, "Successfully inserted task record for the taskId :: {0} to the ObjId :: {1}", new Object[]{taskId, objId + ""});
                } else {
                    LOGGER.log(Level.FINE, "Failed to inserted task record for the taskId :: {0} to the ObjId :: {1}", new Object[]{taskId, objId + ""});
                }
            } catch (Exception ex) {
                LOGGER.log(Level.SEVERE, "Exception occurred while inserting the task object details for the taskId :: {0}, and objId :: {1}", new Object[]{taskId, objId + ""});
                LOGGER.log(Level.SEVERE, "Error :: ", ex);
            }
        });
    }

    /**
     * Removes every row for the pair and ignores the affected count, so finding no earlier row is
     * not treated as an error.
     */
    private static void deleteTaskObjectDetails(Connection con, String taskId, long objId) throws SQLException {
        try (PreparedStatement deleteStmt = con.prepareStatement("DELETE FROM TaskObjectDetails where Task_Id = ? and OBJID = ?")) {
            deleteStmt.setString(1, taskId);
            deleteStmt.setLong(2, objId);
            deleteStmt.executeUpdate();
        }
    }

    /**
     * Moves an object row to UPLOAD_STARTED with the current time; isUploadStarted treats any
     * status other than READ_STARTED as started.
     */
    public static void updateUploadStartTimeAndStatus(String taskId, long objId) {
        DuckDBUtil.executeIfAllowed(taskId, id -> {
            try (Timer.Context ignored = DB_TASK_TIMER.time();
                 Connection con = DuckDBUtil.getConnection(DuckDBConstants.MetaDBNames.TaskInfoDetails.getName());
                 PreparedStatement preparedStatement = con.prepareStatement("UPDATE TaskObjectDetails SET Upload_Start_Time = ?, Status = ? WHERE Task_Id = ? AND OBJID = ?")) {

                preparedStatement.setLong(1, System.currentTimeMillis());
                preparedStatement.setInt(2, DuckDBConstants.TaskObjectStatus.UPLOAD_STARTED.getStatus());
                preparedStatement.setString(3, taskId);
                preparedStatement.setLong(4, objId);

                int rowsUpdated = preparedStatement.executeUpdate();
                if (rowsUpdated > 0) {
                    LOGGER.log(Level.FINE, "Successfully updated the upload started record for the taskId :: {0} to the ObjId :: {1}", new Object[]{taskId, objId + ""});
                } else {
                    LOGGER.log(Level.FINE, "No record found to update upload start for the taskId :: {0} to the ObjId :: {1}", new Object[]{taskId, objId + ""});
                }
            } catch (Exception ex) {
                LOGGER.log(Level.SEVERE, "Exception occurred while updating the task object start time for the taskId :: {0}, and objId :: {1}", new Object[]{taskId, objId + ""});
                LOGGER.log(Level.SEVERE, "Error :: ", ex);
            }
        });
    }

    /**
     * The end time and the final status come from the caller rather than from the clock or an
     * enum, so the stored Status is whatever code the caller passes.
     */
    public static void updateUploadEndTimeAndStatus(String taskId, long objId, long uploadEndTime, int status) {
        DuckDBUtil.executeIfAllowed(taskId, id -> {
            try (Timer.Context ignored = DB_TASK_TIMER.time();
                 Connection con = DuckDBUtil.getConnection(DuckDBConstants.MetaDBNames.TaskInfoDetails.getName());
                 PreparedStatement preparedStatement = con.prepareStatement("UPDATE TaskObjectDetails SET Upload_End_Time = ?, Status = ? WHERE Task_Id = ? AND OBJID = ?")) {

                preparedStatement.setLong(1, uploadEndTime);
                preparedStatement.setInt(2, status);
                preparedStatement.setString(3, taskId);
                preparedStatement.setLong(4, objId);

                int rowsUpdated = preparedStatement.executeUpdate();
                if (rowsUpdated > 0) {
                    LOGGER.log(Level.FINE, "Successfully updated the upload end record for the taskId :: {0} to the ObjId :: {1}", new Object[]{taskId, objId + ""});
                } else {
                    LOGGER.log(Level.FINE, "No record found to update upload end for the taskId :: {0} to the ObjId :: {1}", new Object[]{taskId, objId + ""});
                }
            } catch (Exception ex) {
                LOGGER.log(Level.SEVERE, "Exception occurred while updating the task object end time for the taskId :: {0}, and objId :: {1}", new Object[]{taskId, objId + ""});
                LOGGER.log(Level.SEVERE, "Error :: ", ex);
            }
        });
    }

    /**
     * Sets only Status to FAILED for one object; no timestamp is recorded for the failure.
     */
    public static void updateFailedObjectInfo(String taskId, long objId) {
        DuckDBUtil.executeIfAllowed(taskId, id -> {
            try (Timer.Context ignored = DB_TASK_TIMER.time();
                 Connection con = DuckDBUtil.getConnection(DuckDBConstants.MetaDBNames.TaskInfoDetails.getName());
                 PreparedStatement preparedStatement = con.prepareStatement("UPDATE TaskObjectDetails SET Status = ? WHERE Task_Id = ? AND OBJID = ?")) {

                preparedStatement.setInt(1, DuckDBConstants.TaskObjectStatus.FAILED.getStatus());
                preparedStatement.setString(2, taskId);
                preparedStatement.setLong(3, objId);

                int rowsUpdated = preparedStatement.executeUpdate();
                if (rowsUpdated > 0) {
                    LOGGER.log(Level.FINE, "Successfully updated the upload end record for the taskId :: {0} to the ObjId :: {1}", new Object[]{taskId, objId + ""});
                } else {
                    LOGGER.log(Level.FINE, "No record found to update upload end for the taskId :: {0} to the ObjId :: {1}", new Object[]{taskId, objId + ""});
                }
            } catch (Exception ex) {
                LOGGER.log(Level.SEVERE, "Exception occurred while updating the task object end time for the taskId :: {0}, and objId :: {1}", new Object[]{taskId, objId + ""});
                LOGGER.log(Level.SEVERE, "Error :: ", ex);
            }
        });
    }

    /**
     * Returns true only when a row exists with a non-null Status different from READ_STARTED, for
     * example UPLOAD_STARTED or FAILED. A missing row, a null Status or a SQLException all give
     * false, and false is also handed to executeIfAllowed as the fallback value.
     */
    public static boolean isUploadStarted(String taskId, long objId) {
        return DuckDBUtil.executeIfAllowed(taskId, objId, (id, obj) -> {
            try (Timer.Context ignored = DB_TASK_TIMER.time();
                 Connection con = DuckDBUtil.getConnection(DuckDBConstants.MetaDBNames.TaskInfoDetails.getName());
                 PreparedStatement preparedStatement = con.prepareStatement("SELECT Status FROM TaskObjectDetails WHERE Task_Id = ? AND OBJID = ?")) {
                preparedStatement.setString(1, taskId);
                preparedStatement.setLong(2, objId);

                try (ResultSet rs = preparedStatement.executeQuery()) {
                    if (rs.next()) {
                        int status = rs.getInt(1);
                        // wasNull is needed because getInt returns 0 for SQL NULL, and 0 could
                        // otherwise be mistaken for a real status code.
                        if (!rs.wasNull()) {
                            return status != TaskObjectStatus.READ_STARTED.getStatus();
                        }
                    }
                }
            } catch (SQLException e) {
                LOGGER.log(Level.SEVERE, "Error occurred in fetching the task object status :: ", e);
            }
            return false;
        }, false);
    }

    /**
     * Returns true whenever TaskDetails has a row for the task with a non-null Status, whatever
     * that status is, so a task seen before in any state gives true. An unknown task, a null
     * Status or a SQL error gives false.
     */
    public static boolean isRetryTask(String taskId) {
        return DuckDBUtil.executeIfAllowed(taskId, id -> {
            try (Timer.Context ignored = DB_TASK_TIMER.time();
                 Connection con = DuckDBUtil.getConnection(DuckDBConstants.MetaDBNames.TaskInfoDetails.getName());
                 PreparedStatement preparedStatement = con.prepareStatement("SELECT Status FROM TaskDetails WHERE Task_Id = ?")) {
                preparedStatement.setString(1, taskId);

                try (ResultSet rs = preparedStatement.executeQuery()) {
                    if (rs.next()) {
                        // The value is read only so that wasNull can then report whether the
                        // column was null.
                        rs.getInt(1);
                        return !rs.wasNull();
                    }
                }
            } catch (SQLException e) {
                LOGGER.log(Level.SEVERE, "Error occurred in fetching the task status :: ", e);
            }
            return false;
        }, false);
    }

    /**
     * Returns the stored Retry_Count, or 0 when no row exists or the query fails. A NULL count
     * also reads as 0 because getInt maps SQL NULL to 0.
     */
    public static int fetchRetryCountForTask(String taskId) {
        return DuckDBUtil.executeIfAllowed(taskId, id -> {
            try (Timer.Context ignored = DB_TASK_TIMER.time();
                 Connection con = DuckDBUtil.getConnection(DuckDBConstants.MetaDBNames.TaskInfoDetails.getName());
                 PreparedStatement preparedStatement = con.prepareStatement("SELECT Retry_Count from TaskDetails WHERE Task_Id = ?")) {
                preparedStatement.setString(1, taskId);

                try (ResultSet rs = preparedStatement.executeQuery()) {
                    if (rs.next()) {
                        return rs.getInt(1);
                    }
                }
            } catch (SQLException e) {
                LOGGER.log(Level.SEVERE, "Error occurred in fetching the task retry count :: ", e);
            }
            return 0;
        }, 0);
    }

    /**
     * Finds tasks received before the agent started that are still at Status 0 or 1 and have never
     * been retried, keeping only those whose Task_Type is in AGENT_RETRY_ALLOWED_TASK. For
     * example, a leftover task at Status 1 with Retry_Count 0 and an allowed type is returned, but
     * after updateTaskRetryStartedInfo raises its count to 1 it is no longer returned.
     */
    public static List<String> fetchTaskIdForRetry() {
        return DuckDBUtil.executeIfAllowed(() -> {
            try (Timer.Context ignored = DB_TASK_TIMER.time();
                 Connection con = DuckDBUtil.getConnection(DuckDBConstants.MetaDBNames.TaskInfoDetails.getName());
                 PreparedStatement preparedStatement = con.prepareStatement("SELECT Task_Id, Task_Type from TaskDetails WHERE Status in (0, 1) and Retry_Count = 0 and Task_Received_Time < ?")) {
                List<String> taskIdList = new ArrayList<>();
                // Comparing against the agent startup time limits the result to tasks left over
                // from before this start, not tasks received since.
                preparedStatement.setLong(1, AgentConstants.getAgentStartupTime());
                try (ResultSet rs = preparedStatement.executeQuery()) {
                    while (rs.next()) {
                        String taskType = rs.getString(2);
                        // The type filter is applied in Java rather than in SQL, so every
                        // candidate row is read even when most of them are dropped.
                        if (AGENT_RETRY_ALLOWED_TASK.contains(taskType)) {
                            taskIdList.add(rs.getString(1));
                        }
                    }
                }
                return taskIdList;
            } catch (SQLException e) {
                LOGGER.log(Level.SEVERE, "Error occurred in fetching the taskId for retry :: ", e);
                return new ArrayList<>();
            }
        }, new ArrayList<>());
    }

    /**
     * Returns at most 100 task IDs received before the threshold, in no defined order because
     * there is no ORDER BY. Null IDs are dropped, and any SQL error yields an empty list, which
     * ends the purge loop in deleteOldTasks.
     */
    private static List<String> fetchTaskIdForPurge(long taskReceivedTimeThreshold) {
        try (Timer.Context ignored = DB_TASK_TIMER.time();
             Connection con = DuckDBUtil.getConnection(DuckDBConstants.MetaDBNames.TaskInfoDetails.getName());
             PreparedStatement preparedStatement = con.prepareStatement("SELECT Task_Id FROM TaskDetails WHERE Task_Received_Time < ? LIMIT 100")) {

            preparedStatement.setLong(1, taskReceivedTimeThreshold);

            try (ResultSet rs = preparedStatement.executeQuery()) {
                List<String> taskIds = new ArrayList<>();
                while (rs.next()) {
                    String taskId = rs.getString(1);
                    if (taskId != null) {
                        taskIds.add(taskId);
                    }
                }
                return taskIds;
            }
        } catch (SQLException e) {
            LOGGER.log(Level.SEVERE, "Error occurred in fetching taskId for purge: ", e);
        }

        return Collections.emptyList();
    }

    /**
     * Deletes the given tasks and their object rows with one pair of statements and returns the
     * number of TaskDetails rows removed. For example, three IDs give the placeholders "?,?,?",
     * and both statements bind the same IDs at positions 1 to 3.
     */
    private static int cleanupOldTaskEntries(List<String> taskIds) {
        if (taskIds == null || taskIds.isEmpty()) {
            LOGGER.info("No task IDs found for purge.");
            return 0;
        }

        // One placeholder per ID; since the only caller passes batches from fetchTaskIdForPurge,
        // the list never exceeds 100 entries.
        String placeholders = String.join(",", Collections.nCopies(taskIds.size(), "?"));
        String purgeOldTaskEntries = String.format("DELETE FROM TaskDetails WHERE Task_Id IN (%s)", placeholders);
        String purgeOldTaskObjectEntries = String.format("DELETE FROM TaskObjectDetails WHERE Task_Id IN (%s)", placeholders);

        try (Timer.Context ignored = DB_TASK_TIMER.time();
             Connection con = DuckDBUtil.getConnection(DuckDBConstants.MetaDBNames.TaskInfoDetails.getName());
             PreparedStatement taskObjectStatement = con.prepareStatement(purgeOldTaskObjectEntries);
             PreparedStatement taskStatement = con.prepareStatement(purgeOldTaskEntries)) {
            for (int i = 0; i < taskIds.size(); i++) {
                taskObjectStatement.setString(i + 1, taskIds.get(i));
                taskStatement.setString(i + 1, taskIds.get(i));
            }

            // Object rows are deleted before their tasks, so no TaskObjectDetails row is ever left
            // pointing at a task that has already been removed.
            int deletedTaskObjects = taskObjectStatement.executeUpdate();
            int deletedTasks = taskStatement.executeUpdate();
            LOGGER.log(Level.FINE, "Deleted {0} entries from TaskDetails table.", deletedTasks);
            LOGGER.log(Level.FINE, "Deleted {0} entries from TaskObjectDetails table.", deletedTaskObjects);

            // Only the TaskDetails count is returned, so deleteOldTasks stops after a batch that
            // removed no task rows, even if that batch deleted object rows.
            return deletedTasks;
        } catch (SQLException e) {
            LOGGER.log(Level.SEVERE, "Error occurred during cleanup process: ", e);
            return 0;
        }
    }

    /**
     * For example, with 250 tasks older than the threshold, the batches delete 100, 100 and 50,
     * the fourth fetch returns nothing, and the total logged is 250. A SQL error in either step
     * yields 0 and also ends the loop.
     */
    public static void deleteOldTasks(long taskReceivedTimeThreshold) {
        int totalRecordsDeleted = 0;
        int deleteRecords;
        Instant start = Instant.now();

        // Purge in batches until a batch deletes nothing
        do {
            List<String> taskIds = fetchTaskIdForPurge(taskReceivedTimeThreshold);
            deleteRecords = cleanupOldTaskEntries(taskIds);
            totalRecordsDeleted += deleteRecords;
        } while (deleteRecords > 0);

        LOGGER.info("Total records purged :: " + totalRecordsDeleted);
        LOGGER.info("Database PURGE completed in " + Duration.between(start, Instant.now()).toMillis() + " ms.");
    }

    /**
     * The executors are paused for the whole CHECKPOINT and resumed in finally, so a failed
     * checkpoint still resumes them; the failure is only logged.
     */
    public static void checkPointDatabase(String databaseName) {
        Instant start = Instant.now();
        AgentThreadPoolExecutor.pauseAllExecutors();
        try (Timer.Context ignored = DB_TASK_TIMER.time();
             Connection con = DuckDBUtil.getConnection(databaseName);
             PreparedStatement stmt = con.prepareStatement("CHECKPOINT;")) {

            stmt.execute();
            LOGGER.info("DuckDB CHECKPOINT operation completed successfully.");
        } catch (SQLException e) {
            LOGGER.log(Level.SEVERE, "Error occurred while performing CHECKPOINT on DuckDB: ", e);
        } finally {
            AgentThreadPoolExecutor.resumeAllExecutors();
        }
        LOGGER.info("Database CHECKPOINT completed in " + Duration.between(start, Instant.now()).toMillis() + " ms.");
    }

    /**
     * Rebuilds a meta database by copying its tables into a fresh file and then moving that file
     * over the original. The table list comes from the database's entry in the meta config, so
     * tables not listed there are not carried over. Any failure before the move returns early and
     * leaves the original file in place.
     */
    public static void compactDatabase(String databaseName) {
        Instant start = Instant.now();
        String databasePath = DuckDBUtil.getDBFilePath(databaseName);
        Path configPath = Paths.get(AgentConstants.DUCK_DB_META_CONFIG);
        if (Files.notExists(configPath)) {
            LOGGER.log(Level.INFO, "The DB meta config json file doesn't exist.");
            return;
        }

        try {
            String dbMetaConfig = Files.readString(configPath);
            JSONArray databasesConfig = new JSONArray(dbMetaConfig);
            // The compacted copy uses the database name with _compacted appended, as resolved by
            // DuckDBUtil.getDBFilePath. A copy left over from an earlier run is deleted first so
            // that it is not reused.
            String compactedDatabasePath = DuckDBUtil.getDBFilePath(databaseName + "_compacted");
            // The executors stay paused from here until the finally block, which covers both the
            // table copy and the file move.
            AgentThreadPoolExecutor.pauseAllExecutors();
            FileUtil.deleteFileIfExists(compactedDatabasePath);
            try (Timer.Context ignored = DB_TASK_TIMER.time();
                 Connection con = DuckDBUtil.getConnection("");
                 Statement stmt = con.createStatement()) {
                LOGGER.log(Level.INFO, "Starting database compaction for the database: {0}", databaseName);

                JSONObject dbConfig = null;
                // Takes the first config entry whose database name matches exactly. getJSONObject
                // and getString throw on entries without that shape, and the outer catch logs the
                // failure.
                for (int i = 0; i < databasesConfig.length(); i++) {
                    if (databasesConfig.getJSONObject(i).getString("database").equals(databaseName)) {
                        dbConfig = databasesConfig.getJSONObject(i);
                        break;
                    }
                }

                if (dbConfig == null) {
                    LOGGER.log(Level.WARNING, "No config found for database: {0}", databaseName);
                    // Returning here still runs the outer finally, so the executors resume, but no
                    // file is moved and the completion time is not logged.
                    return;
                }
                DuckDBUtil.processDatabaseConfigForDBCompact(dbConfig);
                // Single quotes in the path are doubled so the path stays one SQL string literal;
                // for example, a folder named it's becomes it''s inside the quotes. Both files are
                // attached to the same connection so one statement can read from old_db and write
                // to new_db.
                stmt.execute("ATTACH '" + databasePath.replace("'", "''") + "' AS old_db;");
                stmt.execute("ATTACH '" + compactedDatabasePath.replace("'", "''") + "' AS new_db;");

                JSONArray tableDetails = dbConfig.getJSONArray("tableDetails");

                // Tables with foreign keys are copied after the tables they reference
                List<String> parentTables = new ArrayList<>();
                List<String> childTables = new ArrayList<>();
                Map<String, String> foreignKeyMap = new HashMap<>();

                for (int i = 0; i < tableDetails.length(); i++) {
                    JSONObject table = tableDetails.getJSONObject(i);
                    String tableName = table.getString("tableName");

                    // A table counts as a child only when its foreign_key array exists and is
                    // non-empty; a missing or empty array makes it a parent.
                    if (table.has("foreign_key") && table.getJSONArray("foreign_key").length() > 0) {
                        childTables.add(tableName);

                        JSONArray foreignKeys = table.getJSONArray("foreign_key");
                        for (int j = 0; j < foreignKeys.length(); j++) {
                            JSONObject fk = foreignKeys.getJSONObject(j);
                            // Each child maps to a single reference table, so with several foreign
                            // keys only the last one listed is kept.
                            foreignKeyMap.put(tableName, fk.getString("fk_reference_table"));
                        }
                    } else {
                        parentTables.add(tableName);
                    }
                }

                for (String parentTable : parentTables) {
                    LOGGER.log(Level.INFO, "Copying parent table: {0}", parentTable);
                    // Rows are copied with SELECT *, so each table's column order in new_db must
                    // match its order in old_db.
                    stmt.execute("INSERT INTO new_db." + parentTable + " SELECT * FROM old_db." + parentTable + ";");
                }

                for (String childTable : childTables) {
                    String parentTable = foreignKeyMap.get(childTable);
                    if (parentTable != null) {
                        LOGGER.log(Level.INFO, "Cleaning orphaned records from child table: {0}", childTable);
                        // Rows are removed from the original file, not the copy, using Task_Id as
                        // the link column. Child rows whose Task_Id is absent from the referenced
                        // table are deleted from old_db for good, before the child is copied.
                        stmt.execute("DELETE FROM old_db." + childTable +
                                " WHERE Task_Id NOT IN (SELECT Task_Id FROM old_db." + parentTable + ");");
                    }
                }

                // Children are copied only after every parent table, so the rows they reference
                // already exist in new_db.
                for (String childTable : childTables) {
                    LOGGER.log(Level.INFO, "Copying child table: {0}", childTable);
                    stmt.execute("INSERT INTO new_db." + childTable + " SELECT * FROM old_db." + childTable + ";");
                }

            } catch (SQLException e) {
                // A SQL failure returns before the move, and any partly written compacted file
                // stays on disk until the next compaction deletes it at the start.
                LOGGER.log(Level.SEVERE, "Error during database compaction", e);
                return;
            }
            try {
                LOGGER.info("Replacing old database file with compacted version...");
                // The move runs after try-with-resources has closed the connection that attached
                // both files, and REPLACE_EXISTING overwrites the original file.
                Files.move(Paths.get(compactedDatabasePath), Paths.get(databasePath), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                LOGGER.log(Level.SEVERE, "Error replacing database file", e);
                return;
            }
        } catch (Exception exception) {
            // This also catches failures while reading or parsing the config; in that case the
            // finally block resumes executors even though they were not yet paused.
            LOGGER.log(Level.SEVERE, "Error occurred in compacting database file to the database :: {0}", databaseName);
            LOGGER.log(Level.SEVERE, "Exception :: {0}", exception);
        } finally {
            AgentThreadPoolExecutor.resumeAllExecutors();
        }
        LOGGER.info("Database compaction completed in " + Duration.between(start, Instant.now()).toMillis() + " ms.");
    }


    /**
     * Only these two meta database names may be queried through executeQueryAndWriteAsCSV.
     */
    private static final Set<String> ALLOWED_META_DATABASES = new HashSet<>(Arrays.asList(
            DuckDBConstants.MetaDBNames.TaskInfoDetails.getName(), DuckDBConstants.MetaDBNames.AgentConfig.getName()));

    /**
     * Rejects a query that contains any of these words as a whole word, case-insensitively and
     * across line breaks because of the i and s flags. For example, "select * from read_csv('x')"
     * matches, while a column named settings does not, since \b requires a word boundary right
     * after set.
     */
    private static final Pattern DISALLOWED_META_QUERY_TOKENS = Pattern.compile(
            "(?is).*\\b(attach|detach|copy|install|load|pragma|set|export|import|call"
                    + "|read_csv|read_csv_auto|read_text|read_blob"
                    + "|read_parquet|read_json|read_json_auto|read_ndjson|read_ndjson_auto"
                    + "|parquet_scan|sniff_csv|glob)\\b.*");

    // Only a single read-only statement against a known meta database is accepted
    private static void validateMetaQuery(String databaseName, String query) {
        // The checks run in order, and the first failure throws IllegalArgumentException before
        // any connection is opened.
        if (databaseName == null || !ALLOWED_META_DATABASES.contains(databaseName)) {
            throw new IllegalArgumentException("Meta-query database not permitted");
        }
        if (query == null || query.isBlank()) {
            throw new IllegalArgumentException("Meta-query is empty");
        }
        String trimmed = query.trim();
        // One trailing semicolon is allowed and stripped, and any other semicolon rejects the
        // query, even one inside a string literal. For example, "select 1;" passes but "select 1;
        // select 2" fails.
        String singleStmt = trimmed.endsWith(";") ? trimmed.substring(0, trimmed.length() - 1) : trimmed;
        if (singleStmt.contains(";")) {
            throw new IllegalArgumentException("Meta-query must be a single statement");
        }
        // Both comment openers are refused anywhere in the statement, including inside string
        // literals.
        if (singleStmt.contains("--") || singleStmt.contains("/*")) {
            throw new IllegalArgumentException("Meta-query must not contain comments");
        }
        // Locale.ROOT keeps the lower-casing independent of the default locale. The statement must
        // begin with select or with, so a query that opens with a parenthesis is refused.
        String lower = singleStmt.toLowerCase(Locale.ROOT);
        if (!lower.startsWith("select") && !lower.startsWith("with")) {
            throw new IllegalArgumentException("Meta-query must be a read-only SELECT");
        }
        // The test runs on the original-case text; the pattern's own case-insensitive flag covers
        // upper-case spellings.
        if (DISALLOWED_META_QUERY_TOKENS.matcher(singleStmt).matches()) {
            throw new IllegalArgumentException("Meta-query uses a disallowed function");
        }
    }

    /**
     * Validates the query first, then runs it on a new connection and streams every row into a zip
     * at outZipFile whose first CSV row is the column names. Validation errors throw
     * IllegalArgumentException, and SQL and I/O errors propagate to the caller. Because the result
     * set is opened before the output stream, a query that fails to run throws before outZipFile
     * is created.
     */
    public static void executeQueryAndWriteAsCSV(String outZipFile, String databaseName, String query) throws SQLException, IOException {
        validateMetaQuery(databaseName, query);
        LOGGER.log(Level.INFO, "Meta query reading is started using the query :: {0}", query);
        try (Connection con = DuckDBUtil.getConnection(databaseName)) {
            try (Statement cfg = con.createStatement()) {
                // Turns off DuckDB external access for this connection before the user query runs,
                // using a separate statement that is closed first.
                cfg.execute("SET enable_external_access=false");
            }
            try (Statement stmt = con.createStatement();
                 ResultSet rs = stmt.executeQuery(query);
                 FileOutputStream fos = new FileOutputStream(outZipFile);
                 ZipOutputStream zipOut = new ZipOutputStream(fos);
                 BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(zipOut))) {
                // Formatting follows the CSV_STRATEGY constant that DataUploader defines.
                CSVPrinter csvPrinter = new CSVPrinter(writer);
                csvPrinter.setStrategy(DataUploader.CSV_STRATEGY);

                // The archive holds a single entry with this fixed name, whatever the output file
                // is called.
                ZipEntry zipEntry = new ZipEntry("metaResult.csv");
                zipOut.putNextEntry(zipEntry);
                zipOut.setLevel(Deflater.BEST_COMPRESSION);

                ResultSetMetaData metaData = rs.getMetaData();
                int columnCount = metaData.getColumnCount();
                // Header names come from DuckDBUtil.getColumnName over the 1-based JDBC column
                // indexes, for example indexes 1 to 3 for a three-column result.
                csvPrinter.println(IntStream.range(1, columnCount + 1)
                        .mapToObj(i -> DuckDBUtil.getColumnName(metaData, i))
                        .toArray(String[]::new));
                int rowCount = 0;
                while (rs.next()) {
                    // Each row is converted value by value through DuckDBUtil.getValue, in the
                    // same column order as the header.
                    csvPrinter.println(IntStream.range(1, columnCount + 1)
                            .mapToObj(i -> DuckDBUtil.getValue(rs, i))
                            .toArray(String[]::new));
                    // The counter is incremented before the test, so the zip stream is flushed
                    // after rows 500, 1000 and so on.
                    if (++rowCount % 500 == 0) {
                        zipOut.flush();
                    }
                }

                // The logged count excludes the header row.
                LOGGER.log(Level.INFO, "Meta query reading is completed and result row count :: {0}", rowCount);
                zipOut.closeEntry();
            }
        }
    }


}
