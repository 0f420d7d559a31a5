/*
 * Runs an external executable for one ODBC task as a child process on a worker thread, bounded by
 * a per-task timeout read from agent config. The caller uses executeTask, which starts this
 * Runnable on a new thread and waits on the object's monitor. The wait ends when run's finally
 * block sets isWorkerFinished and notifies, or when the deadline passes. The worker records
 * success or the caught exception in fields that executeTask then reads. From these it decides to
 * return, throw a timeout error after killing the child, or wrap the failure.
 */
package com.zoho.agent.datasource.sql.util;

import com.zoho.agent.datasource.sql.DBConstants.ODBCTaskList;
import com.zoho.agent.datasource.sql.errorcode.LocalDatabaseErrorCodes;
import com.zoho.agent.exception.ZRAgentException;
import com.zoho.agent.exception.errorcode.ZRAgentErrorCodes;
import com.zoho.agent.utils.AgentConstants;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ODBCTaskExecutor implements Runnable
{
	private final static Logger LOGGER = Logger.getLogger(ODBCTaskExecutor.class.getName());
	
	private final String filepath;
	private final ODBCTaskList task;
	private String connStr = null;
	private String jsonFileName = null;
	private String jsonInputFilePath = null;
	/**
	 * Set by the worker in execute and read by executeTask once waiting ends.
	 */
	private boolean isTaskExecuted = false;
	private Exception exception = null;
	private long timeOut;
	/**
	 * Written only while holding the monitor, so the waiting loop sees it. It also lets the loop
	 * tell a real finish from a spurious wakeup.
	 */
	private boolean isWorkerFinished = false;
	/**
	 * Volatile so that the caller, on timeout, sees the process the worker published and can
	 * destroy it.
	 */
	private volatile Process childProcess = null;
	
	/**
	 * The value is in milliseconds, since it feeds wait. A missing config key makes parseLong
	 * throw. A task not listed leaves timeOut at 0, which executeTask treats as waiting without
	 * limit.
	 */
	private void setTimeOutForTask()
	{
		switch(task)
		{
			case GET_TABLE_TASK:
				timeOut = Long.parseLong(AgentConstants.getAgentConfig().getProperty("ODBC_TABLE_TASK_TIMEOUT"));
				break;
					
			case SAMPLE_CSV_TASK:
				timeOut = Long.parseLong(AgentConstants.getAgentConfig().getProperty("ODBC_SAMPLE_QUERY_TASK_TIMEOUT"));
				break;
				
			case UPLOAD_CSV_TASK:
				timeOut = Long.parseLong(AgentConstants.getAgentConfig().getProperty("ODBC_SELECT_QUERY_TASK_TIMEOUT"));
				break;
				
			case TEST_CONNECTION_TASK:
				timeOut = Long.parseLong(AgentConstants.getAgentConfig().getProperty("CONNECTIONTIMEOUT"));
		}
	}
	
	//Used for fetching table names and testing the connection
	public ODBCTaskExecutor(String filepath, String connStr, String jsonFileName, ODBCTaskList task)
	{
		this.filepath = filepath;
		this.connStr = connStr;
		this.jsonFileName = jsonFileName;
		this.task = task;
		setTimeOutForTask();
	}
	
	//Used for the sample and upload CSV tasks
	public ODBCTaskExecutor(String filepath, String jsonInputFilePath, ODBCTaskList task)
	{
		this.filepath = filepath;
		this.jsonInputFilePath = jsonInputFilePath;
		this.task = task;
		setTimeOutForTask();
	}
	
	public void executeTask() throws Exception
	{
		Thread t;
		synchronized (this) 
		{
			// The thread is started while this object's monitor is held. The worker's finally
			// block cannot set the flag and notify until wait releases the monitor, so the
			// notification cannot be lost.
			t=new Thread(this);
			t.start();
			// With timeOut 30000 and a spurious wakeup at 12000 ms, remaining becomes 18000 and
			// the loop waits again. With timeOut 0 it waits only for the worker.
			long deadline = System.currentTimeMillis() + timeOut;
			long remaining = timeOut;
			while(!isWorkerFinished && (timeOut == 0 || remaining > 0))
			{
				wait(timeOut == 0 ? 0 : remaining);
				remaining = deadline - System.currentTimeMillis();
			}
		}

		// Not executed with no exception means the wait ran out. The worker is then interrupted,
		// its process destroyed, and a timeout error for the task type is thrown.
		if(!isTaskExecuted())
		{
			if(exception == null)
			{
				// Interrupting does not stop a blocking stream read. Destroying the child closes
				// its output, so the worker's read ends and the thread can finish.
				t.interrupt();
				Process runningProcess = childProcess;
				if(runningProcess != null)
				{
					runningProcess.destroy();
				}
				// TEST_CONNECTION_TASK and UPLOAD_CSV_TASK both reach the final branch and get the
				// select-query timeout error.
				if(task == ODBCTaskList.GET_TABLE_TASK)
				{
					throw new ZRAgentException(LocalDatabaseErrorCodes.TABLE_TASK_TIMEOUT_ERROR,null,null);
				}
				else if(task == ODBCTaskList.SAMPLE_CSV_TASK)
				{
					throw new ZRAgentException(LocalDatabaseErrorCodes.SAMPLE_QUERY_TASK_TIMEOUT_ERROR,null,null);
				}
				else
				{
					throw new ZRAgentException(LocalDatabaseErrorCodes.SELECT_QUERY_TASK_TIMEOUT_ERROR,null,null);
				}
			}
			else
			{
				// A failure inside the worker is rethrown as a third-party connectivity error carrying
				// its message.
				throw new ZRAgentException(ZRAgentErrorCodes.THIRDPARTY_CONNECTIVITY_ERROR,new Object[] {exception.getMessage()},exception);
			}
		}
	}
	
	private boolean isTaskExecuted()
	{
		return isTaskExecuted;
	}
	
	private void execute()
	{
		try
		{
			ProcessBuilder processBuilder;
			
			// Table and connection-test tasks pass the connection string and output JSON file name
			// as arguments. The CSV tasks pass only the input JSON path.
			if(task == ODBCTaskList.GET_TABLE_TASK ||  task == ODBCTaskList.TEST_CONNECTION_TASK)
			{
				processBuilder = new ProcessBuilder(filepath, connStr, jsonFileName);
			}
			else
			{
				processBuilder = new ProcessBuilder(filepath, jsonInputFilePath);
			}
			
			// Merging stderr into stdout lets the single reader below drain both. The child
			// therefore cannot stall on a full error pipe while the worker waits on stdout.
			processBuilder.redirectErrorStream(true);
			Process process = processBuilder.start();
			childProcess = process;
						
			//Avoiding Deadlock
			try(BufferedReader bfr = new BufferedReader(new InputStreamReader(process.getInputStream())))
			{
				LOGGER.log(Level.INFO,"Reading from buffer to avoid deadlock");
				
				// Reading continues until end of stream, which comes when the child closes its
				// output.
				bfr.lines()
				.map((value) -> ("Output from process builder :" + value))
				.forEach((value) -> LOGGER.log(Level.INFO,value));
			}
			
			//Reading error messages
			try(BufferedReader bfr = new BufferedReader(new InputStreamReader(process.getErrorStream())))
			{
				// stderr is merged into stdout above, so this stream is empty.
				bfr.lines()
				.map((value) -> ("Error message from process builder : " + value))
				.forEach((value) -> LOGGER.log(Level.INFO,value));
			}
			// The exit code is not inspected, so a nonzero exit still marks the task as executed.
			process.waitFor();
			isTaskExecuted = true;
			
		}
		catch(Exception e)
		{
			LOGGER.log(Level.INFO,"Exception occured while calling executable files from processBuilder",e);
			isTaskExecuted = false;
			// The stored exception is what executeTask wraps into a connectivity error.
			exception = e;
		}
	}
	
	@Override
	public void run()
	{
		try
		{
			execute();
		}
		finally
		{
			// The finally block wakes the waiting caller even when execute ends with an uncaught
			// throwable.
			synchronized (this) 
			{
				isWorkerFinished = true;
				notify();				
			}
		}
	}
}
