package com.zoho.agent.datasource.elasticsearch.task;

import com.zoho.agent.datasource.elasticsearch.ElasticDataSource;
import com.zoho.agent.datasource.elasticsearch.ElasticModule;
import com.zoho.agent.exception.ZRAgentException;
import com.zoho.agent.framework.task.AgentTaskMessage;
import com.zoho.agent.framework.task.intrface.AbstractAgentTask;
import com.zoho.agent.framework.task.intrface.AgentTask;
import com.zoho.elasticsearch.connection.ZAElasticSearchConnection;

import org.json.JSONObject;

/**
 * Base for Elasticsearch tasks. The data source is kept as JSON in the task message under
 * ELASTICDATASOURCE, so a task rebuilt from its message alone still carries it.
 */
public abstract class AbstractElasticTask extends AbstractAgentTask {

    protected AbstractElasticTask(AgentTaskMessage taskMessage) {
        super(taskMessage);
    }

    protected AbstractElasticTask(long agentId, ElasticDataSource elasticDataSource) throws ZRAgentException {
        super(agentId, AgentTask.TaskCategory.NORMAL_TASK);
        this.taskMessage.setJSONObject("ELASTICDATASOURCE", elasticDataSource.getJSONObject());
    }

    protected AbstractElasticTask(long agentId, long zsoId, ElasticDataSource elasticDataSource) throws ZRAgentException {
        super(agentId, zsoId, AgentTask.TaskCategory.NORMAL_TASK);
        this.taskMessage.setJSONObject("ELASTICDATASOURCE", elasticDataSource.getJSONObject());
    }

    public ElasticDataSource getElasticDataSource() {
        return new ElasticDataSource(this.taskMessage.getJsonObject("ELASTICDATASOURCE"));
    }

    /**
     * A connection to the module's server; payload is the index's search query (may be empty).
     */
    protected ZAElasticSearchConnection createElasticSearchConnectionObjectForImport(ElasticModule elasticModule, String payload) {
        return new ZAElasticSearchConnection(elasticModule.getURL(), elasticModule.getDataSourceJsonObject().optString("USERNAME", null), elasticModule.getDataSourceJsonObject().optString("PASSWORD", null), payload);
    }

    /**
     * The HTTP status (STATUSCODE) and the error's reason (ERRORMSG) of an error answer.
     */
    protected JSONObject handleErrorForElasticSearchResponse(JSONObject jsonResponse) {
        Object error = jsonResponse.get("error");
        String message = error instanceof JSONObject ? ((JSONObject) error).optString("reason", error.toString()) : String.valueOf(error);
        return new JSONObject().put("STATUSCODE", jsonResponse.optInt("status", 400)).put("ERRORMSG", message);
    }
}
