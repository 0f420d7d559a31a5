package com.zoho.agent.datasource.sql.task;

import com.zoho.agent.datasource.sql.DBDataSource;
import com.zoho.agent.datasource.sql.credential.SQLCredential;
import com.zoho.agent.datasource.sql.task.jdbc.GetSampleCSVTaskForJDBC;
import com.zoho.agent.datasource.sql.task.nosql.task.GetSampleCSVForNoSQLMultiTableTask;
import com.zoho.agent.datasource.sql.task.nosql.task.GetSampleCSVForNoSQLTask;
import com.zoho.agent.datasource.sql.task.odbc.GetSampleCSVTaskForODBC;
import com.zoho.agent.framework.task.AgentTaskMessage;
import com.zoho.agent.framework.task.TasksList;
import com.zoho.agent.framework.task.ZATaskExecutor;
import com.zoho.agent.framework.task.intrface.AbstractDBTask;

/**
 * The sample rows of each module, by the executor of the credential's task kind. A NoSQL source
 * whose credential names one source collection (srcTblName) normalises it once for all modules;
 * otherwise each module's own collection is read.
 */
public class GetSampleCSVTask extends AbstractDBTask {

    public GetSampleCSVTask(AgentTaskMessage taskMessage) {
        super(taskMessage);
    }

    public GetSampleCSVTask(long agentId, DBDataSource dbDataSource) throws Exception {
        super(agentId, dbDataSource);
    }

    @Override
    public ZATaskExecutor getTaskExecutorInstance() {
        SQLCredential sqlCredential = getDBDataSource().getSQLCredential();
        String taskType = sqlCredential.getPerformTask();
        if (TasksList.JDBC.getValue().equals(taskType)) {
            return new GetSampleCSVTaskForJDBC(getTaskId(), getDBDataSource(), getTaskMessage());
        } else if (TasksList.isBinFileTask(taskType)) {
            return new GetSampleCSVTaskForODBC(getDBDataSource());
        } else if (TasksList.isNoSqlDBTask(taskType)) {
            return sqlCredential.getSrcTableName() != null ? new GetSampleCSVForNoSQLTask(getTaskId(), getDBDataSource())
                    : new GetSampleCSVForNoSQLMultiTableTask(getTaskId(), getDBDataSource());
        }
        return null;
    }
}
