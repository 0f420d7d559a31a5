package com.zoho.agent.datasource.sql.task;

import com.zoho.agent.datasource.sql.DBDataSource;
import com.zoho.agent.datasource.sql.task.nosql.task.GetTablesListForNormNoSQLTask;
import com.zoho.agent.framework.task.AgentTaskMessage;
import com.zoho.agent.framework.task.TasksList;
import com.zoho.agent.framework.task.ZATaskExecutor;
import com.zoho.agent.framework.task.intrface.AbstractDBTask;

/**
 * The tables that normalising the first module's collection gives (the collection itself and one
 * child table an array field), for a MongoDB or Cosmos DB source.
 */
public class GetNormTablesListTask extends AbstractDBTask {

    public GetNormTablesListTask(AgentTaskMessage taskMessage) {
        super(taskMessage);
    }

    public GetNormTablesListTask(long agentId, DBDataSource dbDataSource) throws Exception {
        super(agentId, dbDataSource);
    }

    @Override
    public ZATaskExecutor getTaskExecutorInstance() {
        return TasksList.isNoSqlDBTask(getDBDataSource().getSQLCredential().getPerformTask())
                ? new GetTablesListForNormNoSQLTask(getTaskId(), getDBDataSource()) : null;
    }
}
