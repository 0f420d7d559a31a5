package com.zoho.agent.framework.task.intrface;

/**
 * Runs tasks. Ids zero and below stand for the agent in this process.
 */
public interface Agent {

	AgentTaskResponse executeTask(AgentTask task);

	long getAgentId();

	boolean isLocalAgent();
}
