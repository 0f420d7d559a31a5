package com.zoho.agent.framework.task;

import com.zoho.agent.framework.task.intrface.AgentTask;
import com.zoho.agent.framework.task.intrface.AgentTaskResponse;

import org.json.JSONArray;

/**
 * A response whose result is a list of rows or entries, kept under BATCH_RESPONSE.
 */
public class AgentBatchTaskResponse extends AbstractAgentTaskResponse {

    public AgentBatchTaskResponse(AgentTask agentTask, AgentTaskResponse.Status status) {
        super(agentTask, status);
    }

    public void setBatchResponse(JSONArray batchResponse) {
        jsonObject.put("BATCH_RESPONSE", batchResponse);
    }
}
