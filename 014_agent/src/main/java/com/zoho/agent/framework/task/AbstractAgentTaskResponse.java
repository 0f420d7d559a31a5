/*
 * Subclasses add their results to the shared jsonObject, and serialize turns the whole response
 * into JSON text.
 */
package com.zoho.agent.framework.task;

import com.zoho.agent.framework.task.intrface.AgentTask;
import com.zoho.agent.framework.task.intrface.AgentTaskResponse;

import org.json.JSONObject;

/**
 * Keeps a response as one JSON object: the task's id, agent, request type and response handler,
 * its status, and the task's own result under RESPONSE.
 */
public abstract class AbstractAgentTaskResponse implements AgentTaskResponse {

    protected final JSONObject jsonObject;

    protected AbstractAgentTaskResponse(AgentTask agentTask, AgentTaskResponse.Status status) {
        // STATUS is the only key that is always present, because a null task leaves out the id,
        // agent, request type and handler.
        this.jsonObject = new JSONObject().put("STATUS", status.name());
        if (agentTask != null) {
            AgentTaskMessage msg = agentTask.getTaskMessage();
            // The agent id and task type come from the task's message. When there is no message
            // they are null, and org.json's put drops a key whose value is null.
            jsonObject.put("TASK_ID", agentTask.getTaskId())
                    .put("REQUESTTYPE", agentTask.getRequestType())
                    .put("AgentResponseHandler", agentTask.getAgentTaskResponseHandler())
                    .put("AGENT_ID", msg == null ? null : msg.getParam("AGENT_ID"))
                    .put("T", msg == null ? null : msg.getTaskType());
        }
    }

    protected AbstractAgentTaskResponse(String json) {
        // Rebuilds a response from serialize output. The text must include STATUS, or getStatus
        // fails.
        this.jsonObject = new JSONObject(json);
    }

    @Override
    public AgentTaskResponse.Status getStatus() {
        return AgentTaskResponse.Status.valueOf(jsonObject.getString("STATUS"));
    }

    @Override
    public String getTaskId() {
        // Returns null, not an empty string, when no TASK_ID was stored.
        return jsonObject.optString("TASK_ID", null);
    }

    @Override
    public JSONObject getResponse() {
        return jsonObject.optJSONObject("RESPONSE");
    }

    @Override
    public void setResponse(JSONObject response) {
        jsonObject.put("RESPONSE", response);
    }

    public void setZuId(Long zuId) {
        jsonObject.put("ZUID", zuId);
    }

    @Override
    public String serialize() {
        return jsonObject.toString();
    }

    @Override
    public String toString() {
        return serialize();
    }
}
