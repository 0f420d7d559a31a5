package com.zoho.agent.framework.task.intrface;

import com.zoho.agent.framework.task.AgentTaskMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A unit of work the analytics server sends to the agent. {@link #executeTask()} runs it through an
 * {@link Agent} and returns the response that goes back to the server.
 */
public interface AgentTask {

	enum TaskCategory {NORMAL_TASK, SYSTEM_TASK}

	enum TaskStatus {NO_STATUS, IN_PROGRESS}

	/** Ids of the tasks this agent process has started. */
	Map<String, TaskStatus> ACTIVE_TASKS = new ConcurrentHashMap<>();

	static TaskStatus checkTaskStatus(String taskId) {
		return taskId == null ? TaskStatus.NO_STATUS : ACTIVE_TASKS.getOrDefault(taskId, TaskStatus.NO_STATUS);
	}

	static void addActiveTask(String taskId) {
		if (taskId != null) {
			ACTIVE_TASKS.put(taskId, TaskStatus.IN_PROGRESS);
		}
	}

	long getAgentId();

	long getZsoId();

	AgentTaskResponse executeTask();

	AgentTaskMessage getTaskMessage();

	TaskCategory getTaskCategory();

	String getAgentTaskResponseHandler();

	void setAgentTaskResponseHandler(String handlerClassName);

	String getTaskId();

	String getRequestType();

	String getServerHost();
}
