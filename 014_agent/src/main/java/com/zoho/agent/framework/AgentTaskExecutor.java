/*
 * Wraps each incoming message in an AgentMessageProcessor and hands it to one of two lazily built
 * pools. The system pool takes the message when the processor reports a system task, and the task
 * pool takes all others. Because the pools are separate, system commands never queue behind
 * ordinary tasks.
 */
package com.zoho.agent.framework;

import com.zoho.agent.framework.threadpool.AgentThreadPoolExecutor;
import com.zoho.agent.system.dms.AgentMessageProcessor;
import com.zoho.agent.system.duckdb.AgentConfigCache;
import com.zoho.agent.utils.AgentConstants;

import java.util.Hashtable;

/**
 * Runs each incoming message in its own {@link AgentMessageProcessor}: system commands on the
 * system pool, tasks on the task pool.
 */
public class AgentTaskExecutor {

    private static AgentThreadPoolExecutor taskPool;
    private static AgentThreadPoolExecutor systemTaskPool;

    private AgentTaskExecutor() {
    }

    public static void executeTask(Hashtable<?, ?> message) {
        // The processor is built before the pool is chosen because isSystemTask is read from the
        // processor.
        AgentMessageProcessor processor = new AgentMessageProcessor(message);
        (processor.isSystemTask() ? getSystemTaskPool() : getTaskPool()).execute(processor);
    }

    /**
     * The synchronized lazy check makes sure only one pool of each kind is ever built, even under
     * concurrent first calls.
     */
    private static synchronized AgentThreadPoolExecutor getTaskPool() {
        if (taskPool == null) {
            taskPool = new AgentThreadPoolExecutor("AgentTask", intConfig(AgentConstants.CORE_POOL_SIZE), intConfig(AgentConstants.MAX_POOL_SIZE),
                    intConfig(AgentConstants.KEEP_ALIVE_TIME), intConfig(AgentConstants.THREAD_QUEUE_SIZE));
        }
        return taskPool;
    }

    private static synchronized AgentThreadPoolExecutor getSystemTaskPool() {
        if (systemTaskPool == null) {
            systemTaskPool = new AgentThreadPoolExecutor("AgentSystemTask", intConfig(AgentConstants.CORE_POOL_SIZE_SYSTEM_TASK),
                    intConfig(AgentConstants.MAX_POOL_SIZE_FOR_SYSTEM_TASK), intConfig(AgentConstants.KEEP_ALIVE_TIME),
                    intConfig(AgentConstants.THREAD_QUEUE_SIZE_FOR_SYSTEM_TASK));
        }
        return systemTaskPool;
    }

    /**
     * Also used by AgentNormTaskExecutor. trim tolerates spaces around the stored value, but a
     * non-numeric value throws NumberFormatException when the pool is first built.
     */
    static int intConfig(String key) {
        return Integer.parseInt(AgentConfigCache.getConfigProperty(key).trim());
    }
}
