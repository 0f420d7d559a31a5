package com.zoho.agent.system.task;

import com.zoho.agent.exception.errorcode.ZRAgentErrorCodes;
import com.zoho.agent.framework.task.AgentTaskMessage;
import com.zoho.agent.framework.task.intrface.AbstractAgentTask;
import com.zoho.agent.framework.task.intrface.AgentTask;
import com.zoho.agent.framework.task.intrface.AgentTaskResponse;
import com.zoho.agent.utils.ServerTask;

import java.util.Map;

/**
 * Represents a system-level task in the Agent framework.
 * Extends {@link AbstractAgentTask} and implements {@link ZRAgentErrorCodes}.
 * Handles system tasks with optional parameters and type-specific metadata.
 */
public class AgentSystemTask extends AbstractAgentTask implements ZRAgentErrorCodes {
    /** Key for storing the system task type in the task message. */
    public static final String SYSTEM_TASK_TYPE = "SYSTEM_TASK_TYPE";

    /** Key for storing system task parameters in the task message. */
    public static final String SYSTEM_TASK_PARAMS = "SYSTEM_TASK_PARAMS";

    /**
     * Constructs an {@link AgentSystemTask} for a specific agent and system task type.
     *
     * @param agentID  the agent ID
     * @param sysTask  the system task type
     */
    public AgentSystemTask(long agentID, SystemTask sysTask) {
        super(agentID, AgentTask.TaskCategory.SYSTEM_TASK);
        // The enum name is stored so that getSystemTask can turn it back with valueOf. Renaming a
        // constant breaks messages that still carry the old name.
        taskMessage.setParam(SYSTEM_TASK_TYPE, sysTask.toString());
        // The request type is the name of the ServerTask constant with the same name, so both
        // enums must be renamed together.
        taskMessage.setParam("REQUESTTYPE", sysTask.getRequestType());
    }

    /**
     * Constructs an {@link AgentSystemTask} for a specific agent, ZSO ID, and system task type.
     *
     * @param agentID  the agent ID
     * @param zsoId    the ZSO ID
     * @param sysTask  the system task type
     */
    public AgentSystemTask(long agentID, long zsoId, SystemTask sysTask) {
        super(agentID, zsoId, AgentTask.TaskCategory.SYSTEM_TASK);
        taskMessage.setParam(SYSTEM_TASK_TYPE, sysTask.toString());
        taskMessage.setParam("REQUESTTYPE", sysTask.getRequestType());
    }

    /**
     * Constructs an {@link AgentSystemTask} from an existing {@link AgentTaskMessage}.
     *
     * @param agentTaskMessage the task message
     */
    public AgentSystemTask(AgentTaskMessage agentTaskMessage) {
        // No type is set here. getSystemTask relies on the message already carrying
        // SYSTEM_TASK_TYPE.
        super(agentTaskMessage);
    }

    /**
     * Retrieves the system task parameters from the task message.
     *
     * @return a map of parameter key-value pairs
     */
    public Map<String, String> getSystemTaskParams() {
        return taskMessage.getMap(SYSTEM_TASK_PARAMS);
    }

    /**
     * Sets system task parameters in the task message.
     *
     * @param paramMap map of parameter key-value pairs
     */
    public void setSystemTaskParams(Map<String, String> paramMap) {
        taskMessage.setMap(SYSTEM_TASK_PARAMS, paramMap);
    }

    /**
     * Retrieves the system task type from the task message.
     *
     * @return the {@link SystemTask} enum value
     */
    public SystemTask getSystemTask() {
        // Enum.valueOf throws NullPointerException when the parameter is missing, and
        // IllegalArgumentException when it names no constant.
        return SystemTask.valueOf(taskMessage.getParam(SYSTEM_TASK_TYPE));
    }

    @Override
    protected AgentTaskResponse performTask() {
        return null;
    }


    /**
     * Enum representing all available system tasks.
     * Each task holds a request type string.
     */
    public enum SystemTask {
        /**
         * Each constant maps one-to-one to the ServerTask constant of the same name. Adding a
         * constant here requires a matching ServerTask entry, or this class fails to compile.
         */
        MODIFY_THREADPOOL(ServerTask.MODIFY_THREADPOOL.name()),
        MODIFY_STATUS_UPDATE_TIME(ServerTask.MODIFY_STATUS_UPDATE_TIME.name()),
        RESTART(ServerTask.RESTART.name()),
        DISABLE_AGENT_SERVICE(ServerTask.DISABLE_AGENT_SERVICE.name()),
        INITIATE_AGENT_UPGRADE(ServerTask.INITIATE_AGENT_UPGRADE.name()),
        DOWNLOAD_LOGS(ServerTask.DOWNLOAD_LOGS.name()),
        ADD_UPDATE_PROPERTY(ServerTask.ADD_UPDATE_PROPERTY.name()),
        DELETE_AGENT_PROPERTY(ServerTask.DELETE_AGENT_PROPERTY.name()),
        TESTWMS(ServerTask.TESTWMS.name()),
        GET_AGENT_PROPERTIES(ServerTask.GET_AGENT_PROPERTIES.name()),
        GET_PROXY_MESSAGE(ServerTask.GET_PROXY_MESSAGE.name()),
        CHECK_ACTIVE_TASKS(ServerTask.CHECK_ACTIVE_TASKS.name()),
        INITIATE_MANDATORY_AGENT_UPGRADE(ServerTask.INITIATE_MANDATORY_AGENT_UPGRADE.name()),
        UPDATE_AGENT_ORGID(ServerTask.UPDATE_AGENT_ORGID.name()),
        UPDATE_USER_TOKEN(ServerTask.UPDATE_USER_TOKEN.name()),
        UPDATE_AGENT_OWNER(ServerTask.UPDATE_AGENT_OWNER.name()),
        AGENT_META_QUERY_READER(ServerTask.AGENT_META_QUERY_READER.name()),
        DRIVERS_DOWNLOAD_FOR_AGENT(ServerTask.DRIVERS_DOWNLOAD_FOR_AGENT.name());

        String requestType;

        /**
         * Constructor for enum with request type.
         *
         * @param requestType the request type string
         */
        SystemTask(String requestType) {
            this.requestType = requestType;
        }

        /**
         * Returns the request type string for the system task.
         *
         * @return request type
         */
        public String getRequestType() {
            return requestType;
        }

        /**
         * Tells whether a request type names a system task.
         *
         * @param requestType the request type of a message
         * @return true if a system task has that request type
         */
        public static boolean isSystemTask(String requestType) {
            for (SystemTask systemTask : values()) {
                if (systemTask.requestType.equals(requestType)) {
                    return true;
                }
            }
            return false;
        }
    }
}
