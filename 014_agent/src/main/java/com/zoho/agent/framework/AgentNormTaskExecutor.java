/*
 * Runs normalisation and Excel tasks on two lazily built pools that are separate from the message
 * pools, choosing the pool by the isExcelTask flag. After each run it sends any response and
 * records completion or failure in DuckDBAPI by task id. Pool sizes come from config through
 * AgentTaskExecutor.intConfig and are read only when a pool is first built.
 */
package com.zoho.agent.framework;

import com.zoho.agent.framework.task.intrface.AgentTask;
import com.zoho.agent.framework.task.intrface.AgentTaskResponse;
import com.zoho.agent.framework.threadpool.AgentThreadPoolExecutor;
import com.zoho.agent.system.duckdb.DuckDBAPI;
import com.zoho.agent.system.task.TaskDataSender;
import com.zoho.agent.utils.AgentConstants;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Runs the long normalisation tasks (JSON/NoSQL normalisation, Excel files) on their own pools, so
 * that they do not hold the task pool, and sends their response and final status.
 */
public class AgentNormTaskExecutor {

    private static final Logger LOGGER = Logger.getLogger(AgentNormTaskExecutor.class.getName());
    /**
     * Each pool is created on its first request and then kept for the life of the process. The
     * synchronized getters stop two threads from each building a pool.
     */
    private static AgentThreadPoolExecutor normPool;
    private static AgentThreadPoolExecutor excelPool;

    private AgentNormTaskExecutor() {
    }

    public static void executeTask(AgentTask task, String taskId, boolean isExcelTask) {
        (isExcelTask ? getExcelPool() : getNormPool()).execute(() -> {
            // Naming the pooled thread after the task ties its log lines to that task.
            Thread.currentThread().setName("T_" + taskId);
            try {
                AgentTaskResponse response = task.executeTask();
                if (response != null) {
                    new TaskDataSender(response).run();
                }
                // Completion is recorded even when the task returned no response. If sending the
                // response throws, control goes to the catch block and the task is marked failed
                // instead.
                DuckDBAPI.updateTaskCompletedInfo(taskId);
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Error occurred while executing the norm task " + taskId, e);
                // Any exception from the task or from the send is logged and turned into a failed
                // status, not rethrown, because no caller waits on the pooled run.
                DuckDBAPI.updateTaskFailedStatus(taskId);
            }
        });
    }

    private static synchronized AgentThreadPoolExecutor getNormPool() {
        if (normPool == null) {
            normPool = new AgentThreadPoolExecutor("AgentNormTask", AgentTaskExecutor.intConfig(AgentConstants.CORE_POOL_SIZE_FOR_NORM),
                    AgentTaskExecutor.intConfig(AgentConstants.MAX_POOL_SIZE_FOR_NORM), AgentTaskExecutor.intConfig(AgentConstants.KEEP_ALIVE_TIME),
                    AgentTaskExecutor.intConfig(AgentConstants.THREAD_QUEUE_SIZE_FOR_NORM));
        }
        return normPool;
    }

    private static synchronized AgentThreadPoolExecutor getExcelPool() {
        if (excelPool == null) {
            excelPool = new AgentThreadPoolExecutor("AgentExcelTask", AgentTaskExecutor.intConfig(AgentConstants.CORE_POOL_SIZE_FOR_EXCEL),
                    AgentTaskExecutor.intConfig(AgentConstants.MAX_POOL_SIZE_FOR_EXCEL), AgentTaskExecutor.intConfig(AgentConstants.KEEP_ALIVE_TIME),
                    AgentTaskExecutor.intConfig(AgentConstants.THREAD_QUEUE_SIZE_FOR_EXCEL));
        }
        return excelPool;
    }
}
