/*
 * Base for agent tasks that work on an Elasticsearch source. The constructors that take an
 * ElasticDataSource store its JSON in the task message under ELASTIC_DATA_SOURCE.
 * getElasticDataSource builds a source back from that entry, so the source travels inside the
 * message.
 */
package com.zoho.agent.framework.task.intrface;

import com.zoho.agent.datasource.elasticsearch.ElasticDataSource;
import com.zoho.agent.framework.task.AgentTaskMessage;

/**
 * A task on an Elasticsearch source, kept in the message under ELASTICDATASOURCE.
 */
public abstract class AbstractElasticTask extends AbstractAgentTask {

    public static final String ELASTIC_DATA_SOURCE = "ELASTICDATASOURCE";

    /**
     * Used for a task rebuilt from a received message, where the source entry is expected to be
     * present already.
     */
    protected AbstractElasticTask(AgentTaskMessage taskMessage) {
        super(taskMessage);
    }

    protected AbstractElasticTask(long agentId, ElasticDataSource elasticDataSource) {
        super(agentId, AgentTask.TaskCategory.NORMAL_TASK);
        this.taskMessage.setJSONObject(ELASTIC_DATA_SOURCE, elasticDataSource.getJSONObject());
    }

    protected AbstractElasticTask(long agentId, long zsoId, ElasticDataSource elasticDataSource) {
        super(agentId, zsoId, AgentTask.TaskCategory.NORMAL_TASK);
        this.taskMessage.setJSONObject(ELASTIC_DATA_SOURCE, elasticDataSource.getJSONObject());
    }

    /**
     * Builds a new ElasticDataSource on each call, from the JSON stored in the message.
     */
    public ElasticDataSource getElasticDataSource() {
        return new ElasticDataSource(this.taskMessage.getJsonObject(ELASTIC_DATA_SOURCE));
    }
}
