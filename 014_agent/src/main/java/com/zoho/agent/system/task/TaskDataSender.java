/*
 * Delivers one task response: run picks the target URL, posts the serialized response as the
 * RESPONSE field and logs success or failure by task id.
 */
package com.zoho.agent.system.task;

import com.zoho.agent.framework.ZAClient;
import com.zoho.agent.framework.communication.DataSenderConstants;
import com.zoho.agent.framework.task.intrface.AgentTaskResponse;
import com.zoho.agent.utils.AgentCommunicationUtil;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Sends a task's response to the analytics server, or to the server host the task named.
 */
public class TaskDataSender implements Runnable, DataSenderConstants {

    private static final Logger LOGGER = Logger.getLogger(TaskDataSender.class.getName());

    private final AgentTaskResponse response;
    private final String serverHost;

    public TaskDataSender(AgentTaskResponse response) {
        this(response, null);
    }

    public TaskDataSender(AgentTaskResponse response, String serverHost) {
        this.response = response;
        this.serverHost = serverHost;
    }

    @Override
    public void run() {
        ZAClient client = ZAClient.getInstance();
        // A null or empty host, as the one-argument constructor gives, uses the default action
        // URL; any other host gets its own server URL plus the action path and TASK_RESPONSE. This
        // runs before the try, so an exception here propagates out of run.
        String url = serverHost == null || serverHost.isEmpty() ? client.getActionURL(TASK_RESPONSE)
                : AgentCommunicationUtil.getServerURL(serverHost) + AGENT_ACTION_PATH + TASK_RESPONSE;
        try {
            client.sendToServer(url, Map.of("RESPONSE", response.serialize()), null);
            LOGGER.log(Level.INFO, "Response sent for the task {0}", response.getTaskId());
        } catch (Exception e) {
            // Failures are only logged, and the response is not resent.
            LOGGER.log(Level.SEVERE, "Error occurred while sending the response of the task " + response.getTaskId(), e);
        }
    }
}
