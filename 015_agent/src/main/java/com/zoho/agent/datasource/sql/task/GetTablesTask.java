/*
 * Picks the executor that lists tables for a database data source by comparing the credential's
 * perform-task value against the task list. A JDBC value gets the JDBC executor and an ODBC value
 * gets the ODBC one. The MongoDB and Cosmos DB values share one NoSQL executor.
 */
package com.zoho.agent.datasource.sql.task;

import com.zoho.agent.datasource.sql.DBDataSource;
import com.zoho.agent.datasource.sql.credential.SQLCredential;
import com.zoho.agent.datasource.sql.task.jdbc.GetTablesTaskForJDBC;
import com.zoho.agent.datasource.sql.task.nosql.task.GetNoSQLTableTask;
import com.zoho.agent.datasource.sql.task.odbc.GetTablesTaskForODBC;
import com.zoho.agent.framework.task.AgentTaskMessage;
import com.zoho.agent.framework.task.TasksList;
import com.zoho.agent.framework.task.ZATaskExecutor;
import com.zoho.agent.framework.task.intrface.AbstractDBTask;

public class GetTablesTask extends AbstractDBTask {
    public GetTablesTask(AgentTaskMessage taskMessage) {
        super(taskMessage);
    }

    public GetTablesTask(long agentId, DBDataSource dbDataSource) throws Exception {
        super(agentId, dbDataSource);
    }

    @Override
    public ZATaskExecutor getTaskExecutorInstance() {
        SQLCredential sqlCredential= getDBDataSource().getSQLCredential();
        ZATaskExecutor taskExecutor;
        // The branches are checked in order and getPerformTask is read again for each one, so the
        // first matching value decides the executor.
        if(sqlCredential.getPerformTask().equals(TasksList.JDBC.getValue())) {
            taskExecutor = new GetTablesTaskForJDBC(getDBDataSource());
        }else if(sqlCredential.getPerformTask().equals(TasksList.ODBC.getValue())){
            taskExecutor = new GetTablesTaskForODBC(getDBDataSource());
        }else if(sqlCredential.getPerformTask().equals(TasksList.NOSQLMONGODB.getValue())
        || sqlCredential.getPerformTask().equals(TasksList.NOSQLCOSMOSDB.getValue())){
            taskExecutor = new GetNoSQLTableTask(getDBDataSource());
        }else {
            // An unrecognised perform-task value gives a null executor instead of an exception, so
            // the caller receives null.
            taskExecutor = null;
        }
        return taskExecutor;
    }
}
