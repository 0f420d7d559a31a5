package com.zoho.agent.framework.task;

import com.zoho.agent.framework.task.intrface.AgentTask;
import com.zoho.agent.framework.task.intrface.AgentTaskResponse;

/**
 * A SUCCESS response; the task puts its result in with {@link #setResponse}.
 */
public class SuccessTaskResponse extends AbstractAgentTaskResponse {

    public SuccessTaskResponse(AgentTask agentTask) {
        super(agentTask, AgentTaskResponse.Status.SUCCESS);
    }
}
