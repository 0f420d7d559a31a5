/*
 * Registers the agent in one pass: it posts the host name, agent version and OS details to the
 * register action, reads the id from the JSON reply, stores it in the config cache and schedules
 * the domain lookup task.
 */
package com.zoho.agent.system.task;

import com.zoho.agent.framework.Scheduler;
import com.zoho.agent.framework.ZAClient;
import com.zoho.agent.framework.communication.DataSenderConstants;
import com.zoho.agent.system.duckdb.AgentConfigCache;
import com.zoho.agent.utils.AgentConstants;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Registers a newly installed agent with the analytics server, keeps the agent id the server gives
 * (AGENTUID in serveragent.config) and then opens the messaging link.
 */
public class RegisterAgent implements Runnable, DataSenderConstants {

    private static final Logger LOGGER = Logger.getLogger(RegisterAgent.class.getName());

    @Override
    public void run() {
        try {
            ZAClient client = ZAClient.getInstance();
            // Map.of rejects null values, so a null from any of these getters throws before
            // anything is sent, and the catch below handles it.
            String answer = client.sendToServer(client.getActionURL(REGISTER_AGENT), Map.of(
                    "HOSTNAME", AgentConstants.getHostName(),
                    "AGENT_VERSION", AgentConstants.getAgentVersion(),
                    "OS_DETAILS", AgentConstants.getAgentOSDetails()), null);
            String agentUid = new JSONObject(answer).getString(AgentConstants.AGENT_UID);
            AgentConfigCache.updateConfigProperty(AgentConstants.AGENT_UID, agentUid);
            LOGGER.log(Level.INFO, "Agent registered with the id {0}", agentUid);
            // This is scheduled only after the id is stored, one second later, so any earlier
            // failure skips it.
            Scheduler.getInstance().scheduleOneTimeTask(new GetDMSDomains(), TimeUnit.SECONDS.toMillis(1));
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Agent registration failed", e);
        }
    }
}
