/*
 * Runs each agent task at most once per task id. It names the thread after the id and registers
 * the id as active under a class-wide lock. It then runs the task in-process or through the
 * subclass's remote path. A repeated id is logged and returns null.
 */
package com.zoho.agent.framework.task.intrface;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class AbstractAgent implements Agent {

	private static final Logger LOGGER = Logger.getLogger(AbstractAgent.class.getName());

	private final long agentId;

	protected AbstractAgent(long agentId) {
		this.agentId = agentId;
	}

	@Override
	public final AgentTaskResponse executeTask(AgentTask task) {
        String taskId = task.getTaskId();
        Thread.currentThread().setName("T_" + taskId);
		boolean isNewTask;
		// The status check and the registration share one lock, so another executeTask call cannot
		// run between them.
		synchronized (AbstractAgent.class) {
			isNewTask = AgentTask.checkTaskStatus(taskId).name().equals(AgentTask.TaskStatus.NO_STATUS.name());
			if(isNewTask) {
				AgentTask.addActiveTask(taskId);
			}
		}
		if(isNewTask) {
			// The local path casts the task to AbstractAgentTask.
			return isLocalAgent() ? ((AbstractAgentTask)task).performTask() : remoteExecuteTask(task);
		} else {
			LOGGER.log(Level.SEVERE, "TaskId {0} is already in completed or in-progress state, So this task will be considered as duplicate and it can be skipped from execution", taskId);
			return null;
		}
	}

	protected abstract AgentTaskResponse remoteExecuteTask(AgentTask task);

	@Override
	public final long getAgentId() {
		return agentId;
	}

	@Override
	public final boolean isLocalAgent() {
		// Any id of zero or below counts as local.
		return agentId <= 0;
	}
}
