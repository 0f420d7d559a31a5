/*
 * Runs the select query of each module of a JDBC data source, uploads the result, and returns one
 * JSON entry per module under RESULT along with the connection id. A config flag chooses the mode.
 * In sequential mode a loop shares the single SQLSource built in executeTask. In parallel mode a
 * fixed thread pool runs processModuleAsync, and each module builds its own SQLSource. Both modes
 * skip modules already recorded as started for this task, mark failed modules in DuckDB, and turn
 * a module's exception into a STATUS 2 error entry instead of stopping the run, except when
 * interrupted.
 */
package com.zoho.agent.datasource.sql.task.jdbc;

import com.zoho.agent.datasource.credential.ZRCredential;
import com.zoho.agent.datasource.sql.DBConstants;
import com.zoho.agent.datasource.sql.DBDataSource;
import com.zoho.agent.datasource.sql.DBModule;
import com.zoho.agent.datasource.sql.SQLSource;
import com.zoho.agent.exception.ZRAgentException;
import com.zoho.agent.framework.task.AgentTaskMessage;
import com.zoho.agent.framework.task.ZATaskExecutor;
import com.zoho.agent.system.dms.AgentMessageProcessor;
import com.zoho.agent.system.duckdb.AgentConfigCache;
import com.zoho.agent.system.duckdb.DuckDBAPI;
import com.zoho.agent.utils.AgentUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ExecuteQueryAndUploadCSVTaskForJDBC.java
 *
 *<p>
 * The below class will be responsible for executing the select queries of the
 * data source's modules and uploading the results, either sequentially or in
 * parallel depending on the agent configuration.
 *</p>
 */
public class ExecuteQueryAndUploadCSVTaskForJDBC extends ZATaskExecutor implements DBConstants {
    private static final Logger LOGGER = Logger.getLogger(ExecuteQueryAndUploadCSVTaskForJDBC.class.getName());

    /**
     * Optional task message. It is null when the three-argument constructor is used, and then
     * query validation is never skipped.
     */
    private AgentTaskMessage taskMessage;

    public ExecuteQueryAndUploadCSVTaskForJDBC(String taskId,DBDataSource dbDataSource,String serverHost) {
        super(taskId,dbDataSource,serverHost);
    }
    public ExecuteQueryAndUploadCSVTaskForJDBC(String taskId,DBDataSource dbDataSource,AgentTaskMessage taskMessage,String serverHost) {
        super(taskId,dbDataSource,serverHost);
        this.taskMessage = taskMessage;
        this.serverHost = serverHost;
    }

    @Override
    public JSONObject executeTask() throws Exception {
       // The SQLSource built here is used only by the sequential path. The parallel path builds a
       // separate one for each module.
       return processDBModulesAndPushDataToZR(SQLSource.getInstance(dbDataSource.getSQLCredential()));
    }



    private JSONObject processDBModulesAndPushDataToZR(final SQLSource sql) throws Exception {
        final List<DBModule> dbModules = dbDataSource.getDbModules();
        // Boolean.parseBoolean ignores case and returns false for a missing or unrecognised value,
        // so anything other than "true" selects sequential mode.
        final boolean parallelEnabled = Boolean.parseBoolean(
                AgentConfigCache.getConfigProperty("ENABLE_PARALLEL_TABLE_IMPORT", "false"));

        LOGGER.log(Level.INFO, "Processing {0} modules, parallelEnabled={1}",
                new Object[]{dbModules.size(), parallelEnabled});
        final long overallStartTime = System.currentTimeMillis();

        final JSONObject result;
        if (parallelEnabled) {
            result = processDBModulesParallel(dbModules);
        } else {
            result = processDBModulesSequential(sql, dbModules);
        }

        final long overallElapsed = System.currentTimeMillis() - overallStartTime;
        // The average uses integer division of milliseconds, e.g. 10000 ms over 4 modules gives
        // 2500 ms. The empty-list check avoids dividing by zero.
        LOGGER.log(Level.INFO, "Processing {0} modules completed, mode={1}, totalTimeTaken={2}, avgPerTable={3}",
                new Object[]{dbModules.size(), parallelEnabled ? "PARALLEL" : "SEQUENTIAL", AgentUtils.formatElapsedTime(overallElapsed), !dbModules.isEmpty() ? AgentUtils.formatElapsedTime(overallElapsed / dbModules.size()) : "0 secs 0 ms"});
        return result;
    }

    private JSONObject processDBModulesSequential(final SQLSource sql, final List<DBModule> dbModules) throws Exception {
        final int totalModules = dbModules.size();
        // Pause between consecutive tables, default 100 ms. Long.parseLong throws on a non-numeric
        // value, before any module is processed.
        final long sleepMillis = Long.parseLong(AgentConfigCache.getConfigProperty("SLEEP_BETWEEN_TABLES_IMPORT", "100"));
        final JSONArray outputArray = new JSONArray();

        // The count is incremented before the started-upload check, so skipped modules count
        // towards the sleep condition below.
        int processedCount = 0;
        for (final DBModule module : dbModules) {
            processedCount++;
            // Declared outside the try so the catch block can report whatever was read before the
            // failure. For example, if getSelectQuery throws, moduleId, importType and
            // zrCredential are already set.
            Long moduleId = null;
            String importType = null;
            ZRCredential zrCredential = null;
            try {
                moduleId = module.getModuleId();
                // The entity scope is closed when the block exits, including on the continue
                // below.
                try (final AgentMessageProcessor.EntityScope entityScope = AgentMessageProcessor.withEntity(moduleId)) {
                    if (DuckDBAPI.isUploadStarted(taskId, moduleId)) {
                        LOGGER.log(Level.INFO, "The import for table :: {0} is already started, skipping it.",
                                String.valueOf(moduleId));
                        // A skipped module adds no entry to the output. The continue also bypasses
                        // the sleep at the end of the loop body.
                        continue;
                    }

                    importType = module.getImportType();
                    zrCredential = dbDataSource.getZRCredential();
                    final String query = module.getSelectQuery(sql);
                    // Validation is skipped only when a task message exists and its
                    // SKIPVALIDATINGQUERY parameter parses as true.
                    final boolean skipValidation = Boolean.parseBoolean(taskMessage != null ? taskMessage.getParam("SKIPVALIDATINGQUERY", "false") : "false");
                    final long tableStartTime = System.currentTimeMillis();

                    // Entries are appended in module list order, one per processed module.
                    outputArray.put(sql.executeQueryAndUploadData(query, module.getImportParams(),
                            zrCredential, dbDataSource.getSQLCredential().getDatabaseType(),
                            module.getTableNameInReports(), moduleId, importType, skipValidation, module.getModuleType(),taskId,serverHost));

                    LOGGER.log(Level.INFO, "Sequential: table :: {0} (moduleId={1}) completed in {2} [{3}/{4}]",
                            new Object[]{module.getTableNameInReports(), String.valueOf(moduleId), AgentUtils.formatElapsedTime(System.currentTimeMillis() - tableStartTime),processedCount, totalModules});
                }
            } catch (InterruptedException e) {
                // This catch must come before the generic Exception catch, or interruption would
                // be swallowed as a module error. Restoring the flag and rethrowing abandons the
                // remaining modules and the output gathered so far.
                Thread.currentThread().interrupt();
                throw e;
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Error processing module in sequential import: {0}", String.valueOf(moduleId));
                DBConstants.printErrorLog(e);
                // moduleId is still null here only when getModuleId itself threw or returned null.
                // In that case no failure is recorded in DuckDB.
                if (moduleId != null) {
                    DuckDBAPI.updateFailedObjectInfo(taskId,moduleId);
                }
                JSONObject errorResponse = new JSONObject().put("OBJID", moduleId).put("IMPORTTYPE", importType).put("STATUS", 2);
                // A ZRAgentException supplies its own message key and optional replacement values.
                // Every other exception gets a generic key.
                if (e instanceof ZRAgentException) {
                    final ZRAgentException zrEx = (ZRAgentException) e;
                    errorResponse.put("REASON", zrEx.getZrAgentErrorCode().errorMsgKey);
                    if (zrEx.getValsToReplace() != null) {
                        errorResponse.put("VALS", Arrays.toString(zrEx.getValsToReplace()));
                    }
                } else {
                    errorResponse.put("REASON", "zrpt.unknown.js.error");
                }
                // ZOHO_SYNC_ID is copied only when the credential was fetched before the failure
                // and its import params contain that key.
                if (zrCredential != null && zrCredential.getImportParams() != null && zrCredential.getImportParams().get("ZOHO_SYNC_ID") != null) {
                    errorResponse.put("ZOHO_SYNC_ID", zrCredential.getImportParams().get("ZOHO_SYNC_ID"));
                }
                outputArray.put(errorResponse);
            }

            // Sleeps between modules but not after the last one. With 3 modules it sleeps after
            // the first and the second. An interrupt during the sleep leaves the method, because
            // the sleep is outside the try.
            if (totalModules > 1 && processedCount < totalModules) {
                Thread.sleep(sleepMillis);
            }
        }

        return new JSONObject().put("RESULT", outputArray).put("CONNECTIONID", dbDataSource.getConnectionId());
    }

    private JSONObject processDBModulesParallel(final List<DBModule> dbModules) throws Exception {
        // Returning early avoids building a pool with zero threads, which
        // Executors.newFixedThreadPool rejects with IllegalArgumentException.
        if (dbModules.isEmpty()) {
            LOGGER.log(Level.INFO, "Parallel import: empty module list, returning early");
            return new JSONObject().put("RESULT", new JSONArray()).put("CONNECTIONID", dbDataSource.getConnectionId());
        }
        int threadCount;
        try {
            // A non-numeric value falls back to 2 threads, and zero or a negative value is raised
            // to 1.
            threadCount = Integer.parseInt(AgentConfigCache.getConfigProperty("PARALLEL_TABLE_IMPORT_COUNT", "2"));
        } catch (NumberFormatException e) {
            threadCount = 2;
        }
        threadCount = Math.max(1, threadCount);

        // There are never more threads than modules. For example, a count of 4 with 3 modules
        // gives 3 threads.
        final int effectiveThreads = Math.min(threadCount, dbModules.size());
        final AtomicInteger threadIndex = new AtomicInteger(1);
        // Threads are named T_<taskId>_<n>_PU, with n counting up from 1. They are daemon threads,
        // so they do not keep the JVM alive.
        final ExecutorService executor = Executors.newFixedThreadPool(effectiveThreads, r -> {
            Thread t = new Thread(r, "T_" + taskId + "_" + threadIndex.getAndIncrement() + "_PU");
            t.setDaemon(true);
            return t;
        });
        LOGGER.log(Level.INFO, "Parallel table import enabled. Thread count: {0}, modules: {1}",
                new Object[]{effectiveThreads, dbModules.size()});
        final boolean enableDebuggerLogs = Boolean.parseBoolean(AgentConfigCache.getConfigProperty("ENABLE_DATA_UPLOAD_DEBUG_LOGS","false"));
        final List<CompletableFuture<JSONObject>> futures = new ArrayList<>();
        try {
            // Drops repeated module ids within this list. The sequential path has no such set and
            // relies only on isUploadStarted.
            final java.util.Set<Long> scheduledModuleIds = new HashSet<>();
            final long parallelStartTime = System.currentTimeMillis();

            for (final DBModule module : dbModules) {
                final Long moduleId = module.getModuleId();
                if (!scheduledModuleIds.add(moduleId)) {
                    LOGGER.log(Level.INFO, "The import for table :: {0} is already scheduled in this parallel run, skipping duplicate.", String.valueOf(moduleId));
                    continue;
                }
                if (DuckDBAPI.isUploadStarted(taskId, moduleId)) {
                    LOGGER.log(Level.INFO, "The import for table :: {0} is already started, skipping it.", String.valueOf(moduleId));
                    continue;
                }
                if (enableDebuggerLogs) {
                    LOGGER.log(Level.INFO, "Parallel import: scheduling module {0} for taskId={1}",
                            new Object[]{String.valueOf(moduleId), taskId});
                }
                // processModuleAsync catches its own exceptions. A future therefore completes
                // exceptionally only on interruption or when building the error JSON fails.
                futures.add(CompletableFuture.supplyAsync(() -> processModuleAsync(module), executor));
            }

            final JSONArray outputArray = new JSONArray();
            // Results are read in scheduling order, not completion order, blocking on each future
            // in turn.
            collectParallelResults(futures, outputArray);
            final long parallelElapsed = System.currentTimeMillis() - parallelStartTime;
            LOGGER.log(Level.INFO, "Parallel import: all {0} futures completed in {1}", new Object[]{futures.size(), AgentUtils.formatElapsedTime(parallelElapsed)});

            return new JSONObject().put("RESULT", outputArray).put("CONNECTIONID", dbDataSource.getConnectionId());
        } catch (InterruptedException e) {
            LOGGER.log(Level.WARNING,
                    "Parallel import interrupted. Skipping not-yet-started modules for taskId :: {0}; modules already in flight are not interrupted and will run to completion.",
                    taskId);
            // Cancelling completes pending futures as cancelled, and shutdownNow drains the pool's
            // queue and interrupts its threads.
            cancelParallelFutures(futures);
            executor.shutdownNow();
            Thread.currentThread().interrupt();
            throw e;
        } finally {
            // Runs after the normal return and after the interrupt path. It waits up to 5 minutes
            // for running tasks, then forces shutdown and waits one more minute.
            executor.shutdown();
            try {
                if (!executor.awaitTermination(5, TimeUnit.MINUTES)) {
                    LOGGER.warning("Parallel import executor did not terminate within 5 minutes, forcing shutdown");
                    executor.shutdownNow();
                    if (!executor.awaitTermination(1, TimeUnit.MINUTES)) {
                        LOGGER.severe("Parallel import executor did not terminate after forced shutdown");
                    }
                }
            } catch (InterruptedException e) {
                // Handles an interrupt during the wait itself, in the same way as the catch above.
                cancelParallelFutures(futures);
                executor.shutdownNow();
                Thread.currentThread().interrupt();
                throw e;
            }
        }
    }

    /**
     * Unwraps ExecutionException so the caller sees the task's own exception. The first failure
     * stops collection, and later futures are left unread. A cancelled future throws
     * CancellationException, which passes through unchanged.
     */
    private void collectParallelResults(final List<CompletableFuture<JSONObject>> futures,
            final JSONArray outputArray) throws Exception {
        for (final CompletableFuture<JSONObject> future : futures) {
            try {
                outputArray.put(future.get());
            } catch (final ExecutionException e) {
                final Throwable cause = e.getCause();
                if (cause instanceof Exception) {
                    throw (Exception) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            }
        }
    }

    private void cancelParallelFutures(final List<CompletableFuture<JSONObject>> futures) {
        for (final CompletableFuture<JSONObject> future : futures) {
            future.cancel(true);
        }
    }

    /**
     * Does the per-module work on a pool thread and returns either the upload result or an error
     * entry in the same shape as the sequential path.
     */
    private JSONObject processModuleAsync(final DBModule module) {
        Long moduleId = null;
        String importType = null;
        ZRCredential zrCredential = null;
        try {
            moduleId = module.getModuleId();
            try (final AgentMessageProcessor.EntityScope entityScope = AgentMessageProcessor.withEntity(moduleId)) {
                importType = module.getImportType();
                zrCredential = dbDataSource.getZRCredential();
                LOGGER.log(Level.INFO, "Parallel import: starting module {0}, importType={1}",
                        new Object[]{String.valueOf(moduleId), importType});

                final long tableStartTime = System.currentTimeMillis();
                final SQLSource sqlSource = SQLSource.getInstance(dbDataSource.getSQLCredential());
                final String query = module.getSelectQuery(sqlSource);
                final boolean skipValidation = Boolean.parseBoolean(taskMessage != null ? taskMessage.getParam("SKIPVALIDATINGQUERY", "false") : "false");

                final JSONObject result = sqlSource.executeQueryAndUploadData(query, module.getImportParams(),
                        zrCredential, dbDataSource.getSQLCredential().getDatabaseType(),
                        module.getTableNameInReports(), moduleId, importType, skipValidation, module.getModuleType(), taskId, serverHost);

                LOGGER.log(Level.INFO, "Parallel import: table :: {0} (moduleId={1}) completed in {2}",
                        new Object[]{module.getTableNameInReports(), String.valueOf(moduleId), AgentUtils.formatElapsedTime(System.currentTimeMillis() - tableStartTime)});
                return result;
            }
        } catch (InterruptedException e) {
            // A Supplier cannot throw checked exceptions, so the interrupt is wrapped. The future
            // completes exceptionally, and collectParallelResults rethrows the wrapper.
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error processing module in parallel: {0}", String.valueOf(moduleId));
            DBConstants.printErrorLog(e);
            if (moduleId != null) {
                DuckDBAPI.updateFailedObjectInfo(taskId, moduleId);
            }
            try {
                final JSONObject errorResponse = new JSONObject().put("OBJID", moduleId).put("IMPORTTYPE", importType).put("STATUS", 2);
                if (e instanceof ZRAgentException) {
                    final ZRAgentException zrEx = (ZRAgentException) e;
                    errorResponse.put("REASON", zrEx.getZrAgentErrorCode().errorMsgKey);
                    if (zrEx.getValsToReplace() != null) {
                        errorResponse.put("VALS", Arrays.toString(zrEx.getValsToReplace()));
                    }
                } else {
                    errorResponse.put("REASON", "zrpt.unknown.js.error");
                }
                if (zrCredential != null && zrCredential.getImportParams() != null && zrCredential.getImportParams().get("ZOHO_SYNC_ID") != null) {
                    errorResponse.put("ZOHO_SYNC_ID", zrCredential.getImportParams().get("ZOHO_SYNC_ID"));
                }
                return errorResponse;
            } catch (JSONException ex) {
                throw new RuntimeException(ex);
            }
        }
    }
}
