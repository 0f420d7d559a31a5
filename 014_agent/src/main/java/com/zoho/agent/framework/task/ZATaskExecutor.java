package com.zoho.agent.framework.task;

import com.zoho.agent.datasource.sql.DBDataSource;

import org.json.JSONObject;

/**
 * The work of a database task for one way of reaching the database (JDBC, an ODBC binary, a NoSQL
 * driver); the task picks it from the credential and puts its result in the response.
 */
public abstract class ZATaskExecutor {

    protected String taskId;
    protected DBDataSource dbDataSource;
    protected String serverHost;

    protected ZATaskExecutor(DBDataSource dbDataSource) {
        this(null, dbDataSource, null);
    }

    protected ZATaskExecutor(String taskId, DBDataSource dbDataSource) {
        this(taskId, dbDataSource, null);
    }

    protected ZATaskExecutor(String taskId, DBDataSource dbDataSource, String serverHost) {
        this.taskId = taskId;
        this.dbDataSource = dbDataSource;
        this.serverHost = serverHost;
    }

    public abstract JSONObject executeTask() throws Exception;
}
