package com.zoho.agent.framework.task.intrface;

import org.json.JSONObject;

/**
 * The result of a task as it is sent back to the analytics server.
 */
public interface AgentTaskResponse {

	enum Status {SUCCESS, FAILURE}

	Status getStatus();

	String getTaskId();

	JSONObject getResponse();

	void setResponse(JSONObject response);

	/** The whole response in the form the server reads. */
	String serialize();
}
