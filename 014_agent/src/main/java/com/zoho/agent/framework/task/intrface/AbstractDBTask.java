/*
 * Keeps the database source as JSON in the task message under DBDATASOURCE, and getDBDataSource
 * builds a new DBDataSource from that JSON on each call. performTask asks the subclass for an
 * executor, runs it through processTask, and stores the outcome in agentTaskResponse: either a
 * success that wraps the executor's JSON result, or a failure response. Errors never escape
 * performTask. A ZRAgentException keeps its own code, and any other exception becomes
 * UNKNOWN_ERROR with its message as the fill value.
 */
package com.zoho.agent.framework.task.intrface;

import com.zoho.agent.datasource.sql.DBConstants;
import com.zoho.agent.datasource.sql.DBDataSource;
import com.zoho.agent.exception.ZRAgentException;
import com.zoho.agent.exception.errorcode.ZRAgentErrorCodes;
import com.zoho.agent.framework.task.AgentTaskMessage;
import com.zoho.agent.framework.task.FailureTaskResponse;
import com.zoho.agent.framework.task.SuccessTaskResponse;
import com.zoho.agent.framework.task.ZATaskExecutor;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A task on a database source (kept in the message under DBDATASOURCE). It runs the
 * {@link ZATaskExecutor} that {@link #getTaskExecutorInstance()} picks and answers with its result.
 */
public abstract class AbstractDBTask extends AbstractAgentTask {

    private static final Logger LOGGER = Logger.getLogger(AbstractDBTask.class.getName());

    /**
     * performTask sets this before processTask runs, so subclasses that override processTask can
     * rely on it being non-null.
     */
    protected ZATaskExecutor zaTaskExecutor;
    /**
     * processTask assigns this only after the executor returns, so when the executor throws, the
     * catch blocks set it instead.
     */
    protected AgentTaskResponse agentTaskResponse;

    protected AbstractDBTask(AgentTaskMessage taskMessage) {
        super(taskMessage);
    }

    /**
     * Each constructor copies the data source into the message, because the message is the part of
     * the task that is serialised and sent.
     */
    protected AbstractDBTask(long agentId, DBDataSource dbDataSource) throws ZRAgentException {
        super(agentId, AgentTask.TaskCategory.NORMAL_TASK);
        this.taskMessage.setJSONObject(DBConstants.DBDATASOURCE, dbDataSource.getJSONObject());
    }

    protected AbstractDBTask(long agentId, long zsoId, DBDataSource dbDataSource) throws ZRAgentException {
        super(agentId, zsoId, AgentTask.TaskCategory.NORMAL_TASK);
        this.taskMessage.setJSONObject(DBConstants.DBDATASOURCE, dbDataSource.getJSONObject());
    }

    protected AbstractDBTask(long agentId, String requestType, DBDataSource dbDataSource) throws ZRAgentException {
        super(agentId, requestType, AgentTask.TaskCategory.NORMAL_TASK);
        this.taskMessage.setJSONObject(DBConstants.DBDATASOURCE, dbDataSource.getJSONObject());
    }

    protected AbstractDBTask(long agentId, long zsoId, String requestType, DBDataSource dbDataSource) throws ZRAgentException {
        super(agentId, zsoId, requestType, AgentTask.TaskCategory.NORMAL_TASK);
        this.taskMessage.setJSONObject(DBConstants.DBDATASOURCE, dbDataSource.getJSONObject());
    }

    public DBDataSource getDBDataSource() {
        return new DBDataSource(this.taskMessage.getJsonObject(DBConstants.DBDATASOURCE));
    }

    /**
     * Returning null makes performTask answer with INVALID_PARAMS.
     */
    public abstract ZATaskExecutor getTaskExecutorInstance();

    /** Runs the executor and keeps its result as the success response. */
    protected void processTask() throws Exception {
        SuccessTaskResponse successTaskResponse = new SuccessTaskResponse(this);
        successTaskResponse.setResponse(this.zaTaskExecutor.executeTask());
        agentTaskResponse = successTaskResponse;
    }

    @Override
    protected AgentTaskResponse performTask() {
        try {
            this.zaTaskExecutor = getTaskExecutorInstance();
            if (this.zaTaskExecutor == null) {
                throw new ZRAgentException(ZRAgentErrorCodes.INVALID_PARAMS);
            }
            processTask();
        } catch (ZRAgentException zrex) {
            LOGGER.log(Level.SEVERE, "Error occurred while executing the database task " + getTaskId(), zrex);
            // A ZRAgentException is passed on unchanged, keeping its code and fill values.
            agentTaskResponse = new FailureTaskResponse(this, zrex);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error occurred while executing the database task " + getTaskId(), ex);
            // The original message fills UNKNOWN_ERROR's text, and the exception is kept as the
            // cause.
            agentTaskResponse = new FailureTaskResponse(this, new ZRAgentException(ZRAgentErrorCodes.UNKNOWN_ERROR, new Object[]{ex.getMessage()}, ex));
        }
        return agentTaskResponse;
    }
}
