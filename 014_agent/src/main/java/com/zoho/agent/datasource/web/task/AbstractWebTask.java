package com.zoho.agent.datasource.web.task;

import com.zoho.agent.datasource.web.WebConstants;
import com.zoho.agent.datasource.web.WebDataSource;
import com.zoho.agent.exception.ZRAgentException;
import com.zoho.agent.framework.task.AgentTaskMessage;
import com.zoho.agent.framework.task.intrface.AbstractAgentTask;
import com.zoho.agent.framework.task.intrface.AgentTask;

/**
 * Base for web tasks. The data source is kept as JSON in the task message under WEBDATASOURCE, so
 * a task rebuilt from its message alone still carries it.
 */
public abstract class AbstractWebTask extends AbstractAgentTask {

    protected AbstractWebTask(AgentTaskMessage taskMessage) {
        super(taskMessage);
    }

    protected AbstractWebTask(long agentId, WebDataSource webDataSource) throws ZRAgentException {
        super(agentId, AgentTask.TaskCategory.NORMAL_TASK);
        this.taskMessage.setJSONObject(WebConstants.WEBDATASOURCE, webDataSource.getJSONObject());
    }

    protected AbstractWebTask(long agentId, long zsoId, WebDataSource webDataSource) throws ZRAgentException {
        super(agentId, zsoId, AgentTask.TaskCategory.NORMAL_TASK);
        this.taskMessage.setJSONObject(WebConstants.WEBDATASOURCE, webDataSource.getJSONObject());
    }

    public WebDataSource getWebDataSource() {
        return new WebDataSource(this.taskMessage.getJsonObject(WebConstants.WEBDATASOURCE));
    }
}
