/*
 * Base for agent tasks that work on a web source. The constructors that take a WebDataSource store
 * its JSON in the task message under WebConstants.WEBDATASOURCE. getWebDataSource builds a source
 * back from that entry, so the source travels inside the message.
 */
package com.zoho.agent.framework.task.intrface;

import com.zoho.agent.datasource.web.WebConstants;
import com.zoho.agent.datasource.web.WebDataSource;
import com.zoho.agent.framework.task.AgentTaskMessage;

/**
 * A task on a web source, kept in the message under WEBDATASOURCE.
 */
public abstract class AbstractWebTask extends AbstractAgentTask {

    /**
     * Used for a task rebuilt from a received message, where the web source entry is expected to
     * be present already.
     */
    protected AbstractWebTask(AgentTaskMessage taskMessage) {
        super(taskMessage);
    }

    protected AbstractWebTask(long agentId, WebDataSource webDataSource) {
        super(agentId, AgentTask.TaskCategory.NORMAL_TASK);
        this.taskMessage.setJSONObject(WebConstants.WEBDATASOURCE, webDataSource.getJSONObject());
    }

    protected AbstractWebTask(long agentId, long zsoId, WebDataSource webDataSource) {
        super(agentId, zsoId, AgentTask.TaskCategory.NORMAL_TASK);
        this.taskMessage.setJSONObject(WebConstants.WEBDATASOURCE, webDataSource.getJSONObject());
    }

    public WebDataSource getWebDataSource() {
        return new WebDataSource(this.taskMessage.getJsonObject(WebConstants.WEBDATASOURCE));
    }
}
