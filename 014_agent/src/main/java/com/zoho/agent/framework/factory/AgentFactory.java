package com.zoho.agent.framework.factory;

import com.zoho.agent.framework.task.FailureTaskResponse;
import com.zoho.agent.framework.task.intrface.AbstractAgent;
import com.zoho.agent.framework.task.intrface.Agent;
import com.zoho.agent.framework.task.intrface.AgentTask;
import com.zoho.agent.framework.task.intrface.AgentTaskResponse;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Hands out the {@link Agent} for an id. This process is the only agent it can reach: ids zero and
 * below run tasks here, a task for any other agent gets a failure response.
 */
public class AgentFactory {

    private static final Logger LOGGER = Logger.getLogger(AgentFactory.class.getName());
    private static final Map<Long, Agent> AGENTS = new ConcurrentHashMap<>();

    private AgentFactory() {
    }

    public static Agent getAgent(long agentId) {
        return AGENTS.computeIfAbsent(agentId, ProcessAgent::new);
    }

    private static final class ProcessAgent extends AbstractAgent {

        private ProcessAgent(long agentId) {
            super(agentId);
        }

        @Override
        protected AgentTaskResponse remoteExecuteTask(AgentTask task) {
            LOGGER.log(Level.SEVERE, "Agent {0} is not reachable from this agent", getAgentId());
            return new FailureTaskResponse(task);
        }
    }
}
