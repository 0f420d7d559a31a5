package com.zoho.agent.system.updater;

import com.zoho.agent.framework.task.intrface.AgentTask;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Handles the update commands of the server (agent upgrade, mandatory upgrade, driver download)
 * through the {@link AgentProbeUpdater}.
 */
public class AgentPatchUpdater {

    private static final Logger LOGGER = Logger.getLogger(AgentPatchUpdater.class.getName());

    private AgentPatchUpdater() {
    }

    public static void updateAgent(String requestCmd, AgentTask task) {
        LOGGER.log(Level.INFO, "Update command {0} received for the task {1}", new Object[]{requestCmd, task == null ? null : task.getTaskId()});
        AgentProbeUpdater.updateAgent(requestCmd);
    }
}
