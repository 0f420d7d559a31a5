/*
 * Uploads a query result as CSV by choosing an executor from the credential's perform-task value
 * and returning what that executor produces as a success response. JDBC, binary-file and NoSQL
 * task types each get their own executor: getTaskExecutorInstance builds it, and processTask runs
 * the one held in zaTaskExecutor.
 */
package com.zoho.agent.datasource.sql.task;

import com.zoho.agent.datasource.sql.DBConstants;
import com.zoho.agent.datasource.sql.DBDataSource;
import com.zoho.agent.datasource.sql.task.binaryFiles.ExecuteQueryAndUploadCSVTaskForBinFiles;
import com.zoho.agent.datasource.sql.task.jdbc.ExecuteQueryAndUploadCSVTaskForJDBC;
import com.zoho.agent.datasource.sql.task.nosql.task.FetchNoSQLDataAndUploadCSVTask;
import com.zoho.agent.framework.task.AgentTaskMessage;
import com.zoho.agent.framework.task.SuccessTaskResponse;
import com.zoho.agent.framework.task.TasksList;
import com.zoho.agent.framework.task.ZATaskExecutor;
import com.zoho.agent.framework.task.intrface.AbstractDBTask;

public class ExecuteQueryAndUploadCSVTask extends AbstractDBTask implements DBConstants {

	public ExecuteQueryAndUploadCSVTask(AgentTaskMessage taskMessage)
	{
		super(taskMessage);
	}

	public ExecuteQueryAndUploadCSVTask(long agentId, DBDataSource dbDataSource) throws Exception
	{
		super(agentId,dbDataSource);
	}

	public ExecuteQueryAndUploadCSVTask(long agentId, long zsoId, DBDataSource dbDataSource) throws Exception
	{
		super(agentId,zsoId, dbDataSource);
	}

	public ExecuteQueryAndUploadCSVTask(long agentId, String requestType, DBDataSource dbDataSource) throws Exception
	{
		super(agentId, requestType, dbDataSource);
	}

	public ExecuteQueryAndUploadCSVTask(long agentId, long zsoId, String requestType, DBDataSource dbDataSource) throws Exception
	{
		super(agentId, zsoId, requestType, dbDataSource);
	}

	@Override
	public ZATaskExecutor getTaskExecutorInstance() {
		// The perform-task value must be non-null, since equals is called on it. JDBC is checked
		// before the binary-file and NoSQL groups, so that order decides which executor a value
		// gets.
		String taskType = getDBDataSource().getSQLCredential().getPerformTask();
		if(taskType.equals(TasksList.JDBC.getValue())) {
			return new ExecuteQueryAndUploadCSVTaskForJDBC(getTaskId(), getDBDataSource(), getTaskMessage(), getServerHost());
		}else if(TasksList.isBinFileTask(taskType)){
			return new ExecuteQueryAndUploadCSVTaskForBinFiles(getTaskId(), getDBDataSource(), taskType, getServerHost(), false);
		}else if(TasksList.isNoSqlDBTask(taskType)) {
			return new FetchNoSQLDataAndUploadCSVTask(getTaskId(), getDBDataSource(), getServerHost());
		}
		// A task type outside all three groups yields no executor.
		return null;
	}

	@Override
	protected void processTask() throws Exception
	{
		SuccessTaskResponse successTaskResponse = new SuccessTaskResponse(this);
		// Any exception from executeTask propagates out of processTask instead of being wrapped
		// here.
		successTaskResponse.setResponse(this.zaTaskExecutor.executeTask());
		agentTaskResponse = successTaskResponse;

	}
}
