package com.zoho.agent.system.dms;

import com.zoho.agent.framework.AgentNormTaskExecutor;
import com.zoho.agent.framework.AgentTaskExecutor;
import com.zoho.agent.framework.ZAClient;
import com.zoho.agent.framework.communication.DataSenderConstants;
import com.zoho.agent.framework.factory.AgentTaskFactory;
import com.zoho.agent.framework.task.AgentTaskMessage;
import com.zoho.agent.framework.task.FailureTaskResponse;
import com.zoho.agent.framework.task.SuccessTaskResponse;
import com.zoho.agent.framework.task.intrface.AgentTask;
import com.zoho.agent.framework.task.intrface.AgentTaskResponse;
import com.zoho.agent.system.duckdb.AgentConfigCache;
import com.zoho.agent.system.duckdb.DuckDBAPI;
import com.zoho.agent.system.task.AgentMetaQueryReader;
import com.zoho.agent.system.task.AgentProxyMsgFetcher;
import com.zoho.agent.system.task.AgentSystemTask;
import com.zoho.agent.system.task.LogFileUploader;
import com.zoho.agent.system.task.TaskDataSender;
import com.zoho.agent.system.updater.AgentPatchUpdater;
import com.zoho.agent.utils.AgentConstants;
import com.zoho.agent.utils.AgentUtils;
import com.zoho.agent.utils.ServerTask;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles incoming agent messages and processes various agent-related tasks based on the request command,
 * such as executing tasks, sending responses and managing agent properties.
 */
public class AgentMessageProcessor implements Runnable, DataSenderConstants {
    private static final Logger LOGGER = java.util.logging.Logger.getLogger(AgentMessageProcessor.class.getName());
    /**
     * This holds "T_<taskId>" for the task on this thread, extended by "_E_<entity>" suffixes
     * while entity scopes are open.
     */
    private static final ThreadLocal<String> CURRENT_TASK_THREAD_LOCAL = new ThreadLocal<>();
    /**
     * This is a shared no-op scope returned whenever there is nothing to restore. Closing it any
     * number of times has no effect.
     */
    private static final EntityScope NO_ENTITY_SCOPE = () -> {
    };
    private final AgentTask task;
    private final String requestCmd;
    private final JSONObject keyValueMsg;
    private final AgentTaskMessage taskMsg;
    private final String taskId;
    private final boolean isRetryTask;
    private boolean isSystemTask = false;
    private boolean isException = false;
    private boolean skipMetaEntry = false;
    private boolean invokedChildThread = false;

    /**
     * Constructs an AgentMessageProcessor with the given message.
     *
     * @param message the message to be processed, containing the necessary details for execution
     */
    public AgentMessageProcessor(Hashtable<?, ?> message) {
        AgentTask tempTask = null;
        String tempTaskId = null;
        boolean tempIsRetry = false;
        JSONObject tempKeyValueMsg = null;
        String tempRequestCmd = null;
        AgentTaskMessage tempTaskMsg = null;
        try {
            String content = String.valueOf(message.get("content"));
            JSONArray jsonArr = new JSONObject(content).optJSONArray("RequestList");
            if (jsonArr != null && jsonArr.length() > 0) {
                tempKeyValueMsg = jsonArr.optJSONObject(0);
                tempRequestCmd = tempKeyValueMsg.optString("REQUEST_TYPE", "");
                tempTaskMsg = AgentTaskMessage.deserializeTaskMessage(String.valueOf(tempKeyValueMsg.opt("MSG")));
                String className = fetchTaskName(tempTaskMsg);
                // Meta-entry bookkeeping in the task database is skipped only for live-connect
                // task classes. The class is matched by its short name, and only while
                // SKIP_META_ENTRY_FOR_LIVE_CONNECT is true, which is the default.
                skipMetaEntry = className != null && AgentConstants.LIVE_CONNECT_TASKS.contains(className) && Boolean.parseBoolean(AgentConfigCache.getConfigProperty("SKIP_META_ENTRY_FOR_LIVE_CONNECT", "true"));
                tempTask = AgentTaskFactory.getAgentTask(tempTaskMsg);
                tempTaskId = tempTask.getTaskId();
                if (!skipMetaEntry) {
                    // The retry check must come before the insert. A task id that already has a
                    // record is treated as a retry and is not inserted again.
                    tempIsRetry = DuckDBAPI.isRetryTask(tempTaskId);
                    if (!tempIsRetry) {
                        DuckDBAPI.insertTaskDetailsRecord(tempTaskId);
                    }
                }
            } else {
                LOGGER.log(Level.WARNING, "RequestList is empty or null in JSON message");
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error occurred while processing the message", ex);
        }
        this.task = tempTask;
        this.taskId = tempTaskId;
        this.isRetryTask = tempIsRetry;
        this.keyValueMsg = tempKeyValueMsg;
        this.requestCmd = tempRequestCmd;
        this.taskMsg = tempTaskMsg;
        this.isSystemTask = checkIfSystemTask(requestCmd);
    }

    /**
     * Returns the task identifier associated with the task executing on the current
     * thread, or {@code null} if no task context is set.
     * <p>
     * The context is set when this processor starts a task and may be extended by
     * {@link #withEntity(Object)}.
     *
     * @return the current task id, or {@code null} if none is set on this thread
     */
    public static String getCurrentTaskName() {
        return CURRENT_TASK_THREAD_LOCAL.get();
    }

    /**
     * Tags the current thread with an entity id for log correlation, returning a scope
     * that restores the previous context when closed. Entity scopes nest: once a task
     * context is set, the entity suffix is appended below it ({@code T_<task>_E_<entity>}).
     * This is a no-op when the entity id is {@code null}.
     *
     * <p><strong>Safety:</strong> this method never throws. Every operation is guarded,
     * and on failure it returns a no-op scope, so it is safe to call inside a loop.
     *
     * <p>It also appends the entity id to the thread name so a thread dump shows which
     * entity a worker thread was processing. The previous name is restored when the
     * scope closes.
     *
     * @param entityId identifier of the entity being processed
     * @return a scope to close when the entity work completes
     */
    public static EntityScope withEntity(Object entityId) {
        if (entityId == null) {
            return NO_ENTITY_SCOPE;
        }
        try {
            // The previous context and thread name are captured here so the returned scope can
            // restore exactly this state. Nested scopes must therefore be closed in reverse order.
            String previousContext = CURRENT_TASK_THREAD_LOCAL.get();
            String previousThreadName = Thread.currentThread().getName();
            String base = previousContext != null ? previousContext : previousThreadName;
            // Entity suffixes stack on whatever context is current. For example, "T_42" with
            // entity 7 gives "T_42_E_7", and a nested entity 9 gives "T_42_E_7_E_9". With no task
            // context, the thread name is used as the base.
            String updated = base + "_E_" + entityId;
            CURRENT_TASK_THREAD_LOCAL.set(updated);
            trySetThreadName(updated);
            return () -> {
                try {
                    if (previousContext != null) {
                        CURRENT_TASK_THREAD_LOCAL.set(previousContext);
                    } else {
                        CURRENT_TASK_THREAD_LOCAL.remove();
                    }
                    trySetThreadName(previousThreadName);
                } catch (RuntimeException e) {
                    LOGGER.log(Level.WARNING, "Failed to restore thread-name log context; continuing without it", e);
                }
            };
        } catch (RuntimeException e) {
            LOGGER.log(Level.WARNING, "Failed to apply entity id to thread-name log context; continuing without it", e);
            return NO_ENTITY_SCOPE;
        }
    }

    /**
     * Only SecurityException is absorbed, because renaming a thread is purely cosmetic for logs.
     */
    private static void trySetThreadName(String name) {
        try {
            Thread.currentThread().setName(name);
        } catch (SecurityException e) {
            LOGGER.log(Level.FINE, "Not permitted to rename thread for log context", e);
        }
    }

    /**
     * Lazy overload of {@link #withEntity(Object)} for callers whose entity id accessor
     * throws a checked exception. The supplier is invoked inside this method's internal
     * try/catch, so the caller needs no {@code try/catch} of its own.
     *
     * <p>If the supplier throws, the returned scope is inert.
     *
     * @param entityIdSupplier supplier of the entity id; may throw to signal resolution failure
     * @return a scope to close when the entity work completes (inert on resolution failure)
     */
    public static EntityScope withEntity(ThrowingSupplier<?> entityIdSupplier) {
        if (entityIdSupplier == null) {
            return NO_ENTITY_SCOPE;
        }
        Object entityId;
        try {
            entityId = entityIdSupplier.get();
        } catch (Exception e) {
            LOGGER.log(Level.FINE, "Failed to resolve entity id for log context; continuing without it", e);
            return NO_ENTITY_SCOPE;
        }
        // A supplier that returns null ends up in the null check of withEntity(Object) and yields
        // the no-op scope.
        return withEntity(entityId);
    }

    /**
     * Checks if this message processor is handling a system task.
     *
     * @return true if this is a system task, false otherwise
     */
    public boolean isSystemTask() {
        return this.isSystemTask;
    }

    /**
     * Determines if a request command corresponds to a system task that should be handled
     * differently from regular tasks.
     *
     * @param requestCmd the request command to check
     * @return true if the command corresponds to a system task, false otherwise
     */
    private boolean checkIfSystemTask(String requestCmd) {
        if (requestCmd != null) {
            try {
                // An IllegalArgumentException from the lookup is treated as "not a system task".
                return AgentSystemTask.SystemTask.isSystemTask(requestCmd);
            } catch (IllegalArgumentException e) {
                LOGGER.log(Level.WARNING, "Request command {0} is not recognized as a system task", requestCmd);
                return false;
            }
        } else {
            LOGGER.log(Level.WARNING, "Request command is null, unable to determine if it's a system task");
            return false;
        }
    }

    /**
     * Sets the current task name in the thread local and updates the thread name.
     * This is used to track which task is being processed in the current thread.
     */
    private void setCurrentTaskName() {
        if (this.taskId != null) {
            CURRENT_TASK_THREAD_LOCAL.set("T_" + this.taskId);
            Thread.currentThread().setName("T_" + this.taskId);
        } else {
            LOGGER.log(Level.WARNING, "Task ID is null, unable to set thread name");
        }
    }

    /**
     * Clears the current task name from the thread local.
     * This is typically called when a task completes or fails.
     */
    private void clearCurrentTaskName() {
        // Only the thread-local is cleared. The thread keeps its "T_" name until the next task
        // renames it.
        CURRENT_TASK_THREAD_LOCAL.remove();
    }

    /**
     * Processes the message on the current thread.
     * Uses a TaskContext resource for automatic lifecycle management.
     */
    @Override
    public void run() {
        // Create task context resource for automatic lifecycle management
        TaskContext taskContext = new TaskContext();
        
        try (taskContext) {
            // Handle the message; mark the failure before the context is closed
            try {
                handleMessage();
            } catch (Exception e) {
                isException = true;
                throw e;
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error occurred while processing the message for the taskId :: " + this.taskId + ". ", e);
            isException = true;
        }
    }

    /**
     * Updates the task started information in the database.
     *
     * @param taskType the type of the task
     */
    private void updateTaskStartedInfo(String taskType) {
        if (!skipMetaEntry) {
            if (this.isRetryTask) {
                DuckDBAPI.updateTaskRetryStartedInfo(this.taskId);
            } else {
                DuckDBAPI.updateTaskStartedInfo(this.taskId, taskType);
            }
        }
    }

    /**
     * Extracts the task name from the task message.
     *
     * @param taskMsg the task message containing the task type
     * @return the task name as a string
     */
    private String fetchTaskName(AgentTaskMessage taskMsg) {
        String className = taskMsg.getTaskType();
        if (className != null) {
            // Only the last dot-separated segment is kept; for example, "a.b.FooTask" becomes
            // "FooTask". A null type gives "".
            String[] value = className.split("\\.");
            className = value[value.length - 1];
            return className;
        }
        return "";
    }

    /**
     * Executes the agent task and sends its response.
     * This method is responsible for the primary task execution flow.
     */
    private void handleAgentTask() {
        AgentTaskResponse response = null;
        try {
            // A task seen before is run again only while its retry count is at most 1. For
            // example, a count of 1 runs the task, and a count of 2 marks it as retry-exceeded and
            // skips execution.
            if (this.isRetryTask && DuckDBAPI.fetchRetryCountForTask(this.taskId) > 1) {
                DuckDBAPI.updateTaskRetryExceededStatus(this.taskId);
                return;
            }
            LOGGER.log(Level.INFO, this.task.toString());
            //execute task
            response = this.task.executeTask();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error occurred while processing the task", e);
            // A task that could not be created or failed to run is still answered, with a failure.
            response = this.task != null ? new FailureTaskResponse(this.task)
                    : new FailureTaskResponse(new JSONObject().put("STATUS", AgentTaskResponse.Status.FAILURE.name())
                    .put("TASK_ID", taskMsg == null ? null : taskMsg.getParam("TASK_ID")).toString());
        }
        if (response != null) {
            boolean isCustomConn = false;
            if (response.getResponse() != null) {
                isCustomConn = response.getResponse().optBoolean("ISCUSTOM_CONN", false);
            }
            // Responses flagged ISCUSTOM_CONN are not forwarded from here. In LOCAL and PRELOCAL
            // environments the response goes to the task's own server host.
            if (!isCustomConn) {
                String environment = AgentConfigCache.getConfigProperty("ENVIRONMENT");
                // In LOCAL and PRELOCAL environments the response is sent to the task's own server
                // host.
                TaskDataSender msgTransfer = (environment.equals("LOCAL") || environment.equals("PRELOCAL")) ? new TaskDataSender(response, task.getServerHost()) : new TaskDataSender(response);
                msgTransfer.run();
            }
        }
    }

    /**
     * Hands the agent norm task over to the norm task executor.
     */
    private void handleAgentNormTask() {
        try {
            if (this.isRetryTask && DuckDBAPI.fetchRetryCountForTask(this.taskId) > 1) {
                DuckDBAPI.updateTaskRetryExceededStatus(this.taskId);
                return;
            }
            // The third argument is true only for ZRAGENTEXCELFILETASK.
            AgentNormTaskExecutor.executeTask(task, taskId, ServerTask.ZRAGENTEXCELFILETASK.name().equals(requestCmd));
            // This is set only after executeTask returns without throwing. It tells
            // TaskContext.close() not to mark the task completed or clear its context. If the
            // hand-off throws, the flag stays false and the task is recorded as failed here.
            this.invokedChildThread = true;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error occurred while processing the norm task", e);
            isException = true;
        }
    }

    /**
     * Fetches and processes a proxy message.
     * Retrieves the message details and executes the associated task.
     */
    private void fetchProxyMessage() {
        try {
            AgentProxyMsgFetcher msgFetcher = new AgentProxyMsgFetcher(taskMsg.getParam("MSGID"), true);
            msgFetcher.run();
            // The fetched message is executed only if fetching raised no exception.
            if (!msgFetcher.isException) {
                AgentTaskExecutor.executeTask(msgFetcher.getMsg());
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error occurred while fetching msg : {0}", ex.getMessage());
        }
    }

    /**
     * Handles the TESTWMS task by sending a success response.
     */
    private void handleTestWMS() {
        try {
            SuccessTaskResponse successTaskResponse = new SuccessTaskResponse(task);
            // org.json accepts the unquoted key and value in this literal.
            successTaskResponse.setResponse(new JSONObject("{TESTWMS:SUCCESS}"));
            TaskDataSender msgTransfer = new TaskDataSender(successTaskResponse);
            msgTransfer.run();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error occurred while processing the TEST_WMS task", e);
        }
    }

    /**
     * Checks the status of an active agent task, retrying while no status is available,
     * and sends the status to the server.
     */
    private void checkActiveAgentTask() {
        try {
            int retryCount = 0;
            String taskstatus;
            // This is the id of the task being queried, taken from the ID parameter. It shadows
            // the field.
            String taskId = taskMsg.getParam("ID");
            SuccessTaskResponse successTaskResponse = new SuccessTaskResponse(task);
            while (true) {
                taskstatus = AgentTask.checkTaskStatus(taskId).name();
                // NO_STATUS is retried until retryCount reaches RETRYCOUNT. For example,
                // RETRYCOUNT 3 with SLEEPTIME 1000 waits up to three times for 1000 ms and then
                // reports NO_STATUS. Both settings are reread on every pass.
                if (taskstatus.equals("NO_STATUS") && retryCount != Integer.parseInt(AgentConfigCache.getConfigProperty("RETRYCOUNT"))) {
                    LOGGER.log(Level.SEVERE, "Retrying as the task status was NO_STATUS");
                    Thread.sleep(Long.parseLong(AgentConfigCache.getConfigProperty("SLEEPTIME")));
                    retryCount++;
                } else
                    break;
            }
            successTaskResponse.setResponse(new JSONObject().put("TASK_STATUS", taskstatus));
            TaskDataSender msgTransfer = new TaskDataSender(successTaskResponse);
            msgTransfer.run();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error occurred while checking the active agent tasks", e);
        }
    }

    /**
     * Handles the DOWNLOAD_LOGS task by uploading log files to the server.
     */
    private void handleAgentLogsDownload() {
        try {
            new LogFileUploader(taskMsg.getParam("LOGFETCHTYPE")).run();;
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error occurred while processing the DOWNLOAD_LOGS task", ex);
        }
    }

    /**
     * Handles the AGENT_META_QUERY_READER task by reading agent meta data.
     */
    private void handleAgentMetaQueryReader() {
        try {
            new AgentMetaQueryReader(taskMsg.getParam("DATABASENAME"), taskMsg.getParam("QUERY")).run();;
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error occurred while processing the AGENT_META_QUERY_READER task", ex);
        }
    }

    /**
     * Handles agent updates for various update commands.
     * This includes regular agent upgrades, mandatory upgrades, and driver downloads.
     */
    private void handleAgentUpdate() {
        try {
            AgentPatchUpdater.updateAgent(requestCmd, task);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error occurred while processing the {0} task :: {1}", new Object[]{requestCmd, ex});
        }
    }

    /**
     * Modifies the thread pool size based on the message received.
     * Updates the configuration and restarts the agent.
     */
    private void modifyThreadPoolSize() {
        try {
            // The value is parsed before the file is touched, so a non-numeric THREAD_SIZE changes
            // nothing. The restart applies the new size.
            int poolSize = Integer.parseInt(String.valueOf(keyValueMsg.get("THREAD_SIZE")));
            LOGGER.log(Level.INFO, "Received Command to Increase Thread Pool Size");
            AgentUtils.modifyPropertyFile(AgentConstants.AGENT_SERVER_CONF_FILE, "agent.threadpoolsize", String.valueOf(poolSize), "ADD_PROPERTY");
            LOGGER.log(Level.INFO, "Thread Pool Size modified and set to :: {0}", poolSize);
            AgentUtils.restartAgent(false);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error occurred while processing the MODIFY_THREADPOOL task", ex);
        }
    }

    /**
     * Modifies the status update time for the agent.
     * Updates the configuration and restarts the agent.
     */
    private void modifyStatusUpdateTime() {
        try {
            // A non-numeric STATUS_TIME fails here before any file change.
            long statusUpdateTime = Long.parseLong(String.valueOf(keyValueMsg.get("STATUS_TIME")));
            LOGGER.log(Level.INFO, "Received Command to Change Status Update Time");
            AgentUtils.modifyPropertyFile(AgentConstants.AGENT_SERVER_CONF_FILE, "PROBE_STATUS_UPDATE_TIME", String.valueOf(statusUpdateTime), "ADD_PROPERTY");
            LOGGER.log(Level.INFO, "Status Update Time modified and set to :: {0}", statusUpdateTime);
            AgentUtils.restartAgent(false);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error occurred while processing the MODIFY_STATUS_UPDATE_TIME task", ex);
        }
    }

    /**
     * Retrieves agent properties and sends them to the server.
     */
    private void getAgentProperties() {
        try {
            SuccessTaskResponse successTaskResponse = new SuccessTaskResponse(task);
            Map<String, String> paramValue = AgentConfigCache.getAllConfigProp();
            Set<String> removeKeys = new HashSet<>(AgentConstants.getAgentConfigProps());
            // A key is dropped if it equals or merely starts with any listed config property, so a
            // listed prefix hides every key beginning with it.
            paramValue.entrySet().removeIf(entry -> removeKeys.contains(entry.getKey()) || removeKeys.stream().anyMatch(entry.getKey()::startsWith));
            successTaskResponse.setResponse(new JSONObject(paramValue));
            TaskDataSender msgTransfer = new TaskDataSender(successTaskResponse);
            msgTransfer.run();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error occurred while processing the GET_AGENT_PROPERTIES task", e);
        }
    }

    /**
     * Adds or updates agent properties based on the received message.
     */
    private void addOrUpdateAgentProperties() {
        try {
            String jsonValueObject = keyValueMsg.getString("MSG");
            JSONObject jsonValue = new JSONObject(jsonValueObject);
            String propertyKey = jsonValue.getString("PROPERTYKEY");
            // Protected keys are refused before anything is written, and the agent is not
            // restarted.
            if (!AgentConstants.isRemoteConfigChangeAllowed(propertyKey)) {
                LOGGER.log(Level.SEVERE, "Rejected remote change to protected config key: {0}", propertyKey);
                return;
            }
            AgentUtils.modifyProperty(propertyKey, jsonValue.getString("PROPERTYVALUE"), "ADD_PROPERTY");
            AgentUtils.restartAgent(false);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error occurred while processing the ADD_UPDATE_PROPERTY task", ex);
        }
    }

    /**
     * Deletes agent properties based on the received message.
     */
    private void deleteAgentProperties() {
        try {
            // The key to delete is read from the parameter named after the command itself.
            String propertyKey = taskMsg.getParam(ServerTask.DELETE_AGENT_PROPERTY.name());
            if (!AgentConstants.isRemoteConfigChangeAllowed(propertyKey)) {
                LOGGER.log(Level.SEVERE, "Rejected remote deletion of protected config key: {0}", propertyKey);
                return;
            }
            AgentUtils.modifyProperty(propertyKey, null, "DELETE_PROPERTY");
            AgentUtils.restartAgent(false);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error occurred while processing the DELETE_AGENT_PROPERTY task", ex);
        }
    }

    /**
     * Updates the user token based on the received message.
     */
    private void updateUserToken() {
        try {
            boolean ownershipChanged;
            String encryptedClientId;
            String encryptedClientSecret;
            String encryptedRefreshToken;
            String jsonValueObject = keyValueMsg.getString("MSG");
            JSONObject jsonValue = new JSONObject(jsonValueObject);
            final String userZuId = jsonValue.getString("ZUID");
            boolean isAgentOwner = jsonValue.getBoolean("IS_AGENT_OWNER");
            // This is computed against the current owner before any cache update. It is true only
            // when the sender is the owner and differs from the recorded owner.
            ownershipChanged = isAgentOwner && !AgentConfigCache.getConfigProperty("OWNERZUID").equals(userZuId);
            JSONObject userConfig = AgentUtils.getUserConfig();
            // A message with USER_TOKEN replaces the user's whole entry with just the refresh
            // token. Otherwise a full client id, secret and token set is expected.
            if (jsonValue.has("USER_TOKEN")) {
                encryptedRefreshToken = jsonValue.getString("USER_TOKEN");
                userConfig.put(userZuId, new JSONObject().put("REFRESHTOKEN", encryptedRefreshToken));
                AgentConfigCache.updateConfigCache("REFRESHTOKEN_" + userZuId, encryptedRefreshToken);
            } else {
                encryptedClientId = jsonValue.getString("CLIENT_ID").trim();
                encryptedClientSecret = jsonValue.getString("CLIENT_SECRET").trim();
                encryptedRefreshToken = jsonValue.getString("REFRESH_TOKEN").trim();
                String encryptedOldClientId = AgentConfigCache.getConfigProperty("ACCOUNTKEY_" + userZuId);
                // The old token is revoked only when the client id is unchanged. Under a different
                // client it is left alone.
                if (encryptedClientId.equals(encryptedOldClientId)) {
                    LOGGER.log(Level.INFO, "Revoking old token for the user :: {0}", userZuId);
                    // The default is false when the message omits IGNORE_REVOKE_FAILURE.
                    Boolean ignoreFailure = jsonValue.has("IGNORE_REVOKE_FAILURE") ? jsonValue.getBoolean("IGNORE_REVOKE_FAILURE") : false;
                    AgentUtils.revokeAgentRefreshToken(Long.parseLong(userZuId), ignoreFailure);
                } else {
                    LOGGER.log(Level.INFO, "Client not matched. So skipped revoking old token for the user : {0}.\n"
                            + "Old Client ID : {1}\n" + "New Client ID : {2}", new Object[]{userZuId, encryptedOldClientId, encryptedClientId});
                }
                userConfig.put(userZuId, new JSONObject().put("ACCOUNTKEY", encryptedClientId).put("ACCOUNTID", encryptedClientSecret).put("REFRESHTOKEN", encryptedRefreshToken));
                AgentConfigCache.updateConfigCache("ACCOUNTKEY_" + userZuId, encryptedClientId);
                AgentConfigCache.updateConfigCache("ACCOUNTID_" + userZuId, encryptedClientSecret);
                AgentConfigCache.updateConfigCache("REFRESHTOKEN_" + userZuId, encryptedRefreshToken);
                // The cached client instance for this user is dropped so the next use picks up the
                // new credentials.
                ZAClient.removeInstance(Long.parseLong(userZuId));
            }
            if (ownershipChanged) {
                LOGGER.log(Level.INFO, "Ownership change during UPDATE_USER_TOKEN action");
                // The previous owner's entry is removed while OWNERZUID still names the old owner,
                // so this must stay before the cache update below.
                userConfig.remove(AgentConfigCache.getConfigProperty("OWNERZUID"));
                AgentConfigCache.updateConfigCache("OWNERZUID", userZuId);
                Properties props = AgentUtils.readPropertyFile(AgentConstants.AGENT_SERVER_CONF_FILE);
                Objects.requireNonNull(props).setProperty("OWNERZUID", userZuId);
                AgentUtils.loadPropFile(AgentConstants.AGENT_SERVER_CONF_FILE, props);
            }
            // The user config is saved once, after all changes to it. Unlike the other
            // configuration handlers, this one does not restart the agent.
            AgentUtils.saveUserConfig(userConfig);
            SuccessTaskResponse successTaskResponse = new SuccessTaskResponse(task);
            // The refresh token that was stored is echoed back in the response.
            successTaskResponse.setResponse(new JSONObject("{UPDATE_USER_TOKEN:SUCCESS}").put("REFRESHTOKEN", encryptedRefreshToken));
            TaskDataSender msgTransfer = new TaskDataSender(successTaskResponse);
            msgTransfer.run();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error occurred while processing the UPDATE_USER_TOKEN task", e);
        }
    }

    /**
     * Updates the agent owner based on the received message.
     */
    private void updateAgentOwner() {
        try {
            Properties props = AgentUtils.readPropertyFile(AgentConstants.AGENT_SERVER_CONF_FILE);
            LOGGER.log(Level.INFO, "Ownership change call received");
            JSONObject userConfig = AgentUtils.getUserConfig();
            // The outgoing owner's entry is removed before the new owner is written. The restart
            // then loads the new OWNERZUID from the file.
            userConfig.remove(AgentConfigCache.getConfigProperty("OWNERZUID"));
            AgentUtils.saveUserConfig(userConfig);
            Objects.requireNonNull(props).setProperty("OWNERZUID", taskMsg.getParam("ZUID"));
            AgentUtils.loadPropFile(AgentConstants.AGENT_SERVER_CONF_FILE, props);
            AgentUtils.restartAgent(false);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error occurred while updating the UPDATE_AGENT_OWNER task", ex);
        }
    }

    /**
     * Updates the agent organization ID based on the received message.
     */
    private void updateAgentOrgId() {
        try {
            String ownerZuId = taskMsg.getParam("ZUID");
            String agentOrgId = taskMsg.getParam("ZSOID");
            JSONObject userConfig = AgentUtils.getUserConfig();
            Properties props = AgentUtils.readPropertyFile(AgentConstants.AGENT_SERVER_CONF_FILE);
            // The CUSTOMERID property is stored as the new owner's refresh token.
            String encryptedRefreshToken = Objects.requireNonNull(props).getProperty("CUSTOMERID");
            userConfig.put(ownerZuId, new JSONObject().put("REFRESHTOKEN", encryptedRefreshToken));
            AgentUtils.saveUserConfig(userConfig);
            Objects.requireNonNull(props).setProperty("OWNERZUID", ownerZuId);
            Objects.requireNonNull(props).setProperty("ORGANIZATIONID", agentOrgId);
            AgentUtils.loadPropFile(AgentConstants.AGENT_SERVER_CONF_FILE, props);
            AgentUtils.restartAgent(false);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error occurred while processing the UPDATE_AGENT_ORGID task", e);
        }
    }

    /**
     * Disables the agent service based on the received message.
     * Optionally revokes all user tokens before shutting down.
     */
    private void disableAgentService() {
        try {
            // The default is false, so tokens are kept unless the message asks for revocation.
            boolean revokeAllUsers = taskMsg.getBooleanParam("REVOKE_ALL_USERS", false);
            if (revokeAllUsers) {
                JSONObject userConfig = AgentUtils.getUserConfig();
                Iterator<String> keys = userConfig.keys();
                while (keys.hasNext()) {
                    // Each key of the user config must be a numeric id. A non-numeric key ends the
                    // loop, and the remaining users are not revoked.
                    Long zuId = Long.parseLong(keys.next());
                    // The owner's token is never revoked here; only other users' tokens are.
                    if (!Long.valueOf(AgentConfigCache.getConfigProperty("OWNERZUID")).equals(zuId)) {
                        LOGGER.log(Level.INFO, "Revoking user token. ZUID : {0}", zuId);
                        AgentUtils.revokeAgentRefreshToken(zuId, true);
                    }
                }
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception  occurred while revoking tokens", ex);
        }
        // Shutdown happens even when revocation fails.
        AgentUtils.shutDownAgent();
    }

    /**
     * Revokes agent tokens for the specified user IDs based on the received message.
     */
    private void revokeAgentTokenForUsers() {
        try {
            List<String> zuIds = taskMsg.getList("ZUIDS");
            JSONArray successZuIds = new JSONArray();
            JSONArray failedZuIds = new JSONArray();
            JSONObject userConfig = AgentUtils.getUserConfig();
            // The default is false when the message omits IGNORE_REVOKE_FAILURE.
            Boolean ignoreFailure = taskMsg.getBooleanParam("IGNORE_REVOKE_FAILURE", false);
            // Each id has its own try block, so one failed revocation does not stop the others.
            for (String zuId : zuIds) {
                try {
                    LOGGER.log(Level.INFO, "Revoke and removing user token. ZUID : {0}", zuId);
                    AgentUtils.revokeAgentRefreshToken(Long.parseLong(zuId), ignoreFailure);
                    userConfig.remove(zuId);
                    AgentConfigCache.deleteConfigCache("ACCOUNTKEY_" + zuId);
                    AgentConfigCache.deleteConfigCache("ACCOUNTID_" + zuId);
                    AgentConfigCache.deleteConfigCache("REFRESHTOKEN_" + zuId);
                    ZAClient.removeInstance(Long.parseLong(zuId));
                    successZuIds.put(zuId);
                } catch (Exception ex) {
                    failedZuIds.put(zuId);
                    LOGGER.log(Level.SEVERE, "Exception  occurred while revoking token for ZUID : {0}. Exception : {1}",
                            new Object[]{zuId, ex});
                }
            }
            // This runs once after the loop and persists the removals of every user that
            // succeeded.
            AgentUtils.saveUserConfig(userConfig);
            SuccessTaskResponse successTaskResponse = new SuccessTaskResponse(task);
            // All ids succeeded gives SUCCESS with the list. No id succeeded gives FAILED without
            // lists. A mix gives PARTIAL_SUCCESS with both lists. An empty id list yields SUCCESS
            // with an empty array.
            JSONObject respMessage = failedZuIds.length() == 0 ? new JSONObject("{REVOKE_AGENT_TOKEN:SUCCESS}").put("SUCCESS_ZUIDS", successZuIds)
                    : successZuIds.length() == 0 ? new JSONObject("{REVOKE_AGENT_TOKEN:FAILED}")
                    : new JSONObject("{REVOKE_AGENT_TOKEN:PARTIAL_SUCCESS}").put("SUCCESS_ZUIDS", successZuIds).put("FAILED_ZUIDS", failedZuIds);
            successTaskResponse.setResponse(respMessage);
            String environment = AgentConfigCache.getConfigProperty("ENVIRONMENT");
            TaskDataSender msgTransfer = (environment.equals("LOCAL") || environment.equals("PRELOCAL")) ? new TaskDataSender(successTaskResponse, task.getServerHost()) : new TaskDataSender(successTaskResponse);
            msgTransfer.run();
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception  occurred while revoking token for user(s). ", ex);
        }
    }

    /**
     * Main method to handle the message based on the request command.
     * Routes the message to the appropriate handler method based on the command.
     */
    public void handleMessage() {
        // The three task-execution commands record the task's short class name as the task type.
        // Every other command records the command itself.
        updateTaskStartedInfo((!"ZRAGENTTASK".equals(requestCmd) && !"ZRAGENTNORMTASK".equals(requestCmd)
                && !"ZRAGENTEXCELFILETASK".equals(requestCmd)) ? requestCmd : fetchTaskName(taskMsg));
        // A null requestCmd, left by a failed constructor, makes this switch throw
        // NullPointerException. run() then records that as a task failure.
        switch (requestCmd) {
            case "ZRAGENTTASK":
                handleAgentTask();
                break;
            case "ZRAGENTNORMTASK":
            case "ZRAGENTEXCELFILETASK":
                handleAgentNormTask();
                break;
            case "GET_PROXY_MESSAGE":
                fetchProxyMessage();
                break;
            case "TESTWMS":
                handleTestWMS();
                break;
            case "CHECK_ACTIVE_TASKS":
                checkActiveAgentTask();
                break;
            case "DOWNLOAD_LOGS":
                handleAgentLogsDownload();
                break;
            case "INITIATE_AGENT_UPGRADE":
            case "INITIATE_MANDATORY_AGENT_UPGRADE":
            case "DRIVERS_DOWNLOAD_FOR_AGENT":
                handleAgentUpdate();
                break;
            case "MODIFY_THREADPOOL":
                modifyThreadPoolSize();
                break;
            case "MODIFY_STATUS_UPDATE_TIME":
                modifyStatusUpdateTime();
                break;
            case "GET_AGENT_PROPERTIES":
                getAgentProperties();
                break;
            case "ADD_UPDATE_PROPERTY":
                addOrUpdateAgentProperties();
                break;
            case "DELETE_AGENT_PROPERTY":
                deleteAgentProperties();
                break;
            case "UPDATE_USER_TOKEN":
                updateUserToken();
                break;
            case "UPDATE_AGENT_OWNER":
                updateAgentOwner();
                break;
            case "UPDATE_AGENT_ORGID":
                updateAgentOrgId();
                break;
            case "RESTART":
                AgentUtils.restartAgent(false);
                break;
            case "DISABLE_AGENT_SERVICE":
                disableAgentService();
                break;
            case "AGENT_META_QUERY_READER":
                handleAgentMetaQueryReader();
                break;
            case "REVOKE_AGENT_TOKEN":
                revokeAgentTokenForUsers();
                break;
            default:
                LOGGER.log(Level.WARNING, "Unknown command: {0}", requestCmd);
                break;
        }
    }

    /**
     * Scope for entity-based log correlation; closing restores the prior log context.
     */
    public interface EntityScope extends AutoCloseable {
        @Override
        void close();
    }

    /**
     * Like {@link java.util.function.Supplier} but permits the lambda to throw, so a caller's
     * {@code getId()} can be passed inline without a try/catch.
     */
    @FunctionalInterface
    public interface ThrowingSupplier<T> {
        T get() throws Exception;
    }

    /**
     * Task context resource that manages the lifecycle of task execution.
     * Implements AutoCloseable to provide automatic cleanup and resource management.
     */
     class TaskContext implements AutoCloseable {

        /**
         * Construction renames the thread and sets the thread-local before handleMessage runs.
         * That way everything logged during the task carries the "T_<taskId>" context.
         */
        public TaskContext() {
            // Initialize the task context
            setCurrentTaskName();
        }

        /**
         * There are three outcomes. A failure records the failed status. Normal completion records
         * completion. A task handed to a child thread is left untouched, so the thread-local
         * survives for the executor that continues it. The two status writes are skipped for
         * live-connect tasks, which never got a meta record.
         */
        @Override
        public void close() {
            // Handle task cleanup when the task is done (success or failure)
            if (isException) {
                LOGGER.log(Level.SEVERE, "Task {0} failed with an exception", taskId);
                // Handle failure cleanup
                if(!skipMetaEntry) {
                    DuckDBAPI.updateTaskFailedStatus(taskId);
                }
                clearCurrentTaskName();
            } else if (!invokedChildThread) {
                LOGGER.log(Level.INFO, "Task {0} completed successfully", taskId);
                if(!skipMetaEntry) {
                    DuckDBAPI.updateTaskCompletedInfo(taskId);
                }
                clearCurrentTaskName();
            } else {
                LOGGER.log(Level.FINE, "Task {0} is being handled by a child thread", taskId);
                // Task is being handled by a child thread, no cleanup needed here
            }
        }
    }
}
