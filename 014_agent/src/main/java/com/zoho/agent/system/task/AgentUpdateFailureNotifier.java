/*
 * Sends one request to the UPDATE_FAILURE action carrying the agent version and no file. There is
 * no retry, and a failure is only logged.
 */
package com.zoho.agent.system.task;

import com.zoho.agent.framework.ZAClient;
import com.zoho.agent.framework.communication.DataSenderConstants;
import com.zoho.agent.utils.AgentConstants;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Tells the analytics server that an agent or JRE update failed.
 */
public class AgentUpdateFailureNotifier implements Runnable, DataSenderConstants {

    private static final Logger LOGGER = Logger.getLogger(AgentUpdateFailureNotifier.class.getName());

    @Override
    public void run() {
        try {
            ZAClient client = ZAClient.getInstance();
            // The null third argument means no file is attached, as in the other senders here.
            client.sendToServer(client.getActionURL(UPDATE_FAILURE), Map.of("AGENT_VERSION", AgentConstants.getAgentVersion()), null);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error occurred while notifying the update failure", e);
        }
    }
}
