/*
 * Runs an external executable as a child process on a worker thread and bounds the run with a
 * timeout read from agent config, picked by task kind. executeTask starts a thread on this
 * Runnable and waits on this object's monitor until run sets isWorkerFinished and notifies, or the
 * deadline passes. The worker records success or the caught exception in fields that executeTask
 * reads afterwards. On timeout the caller interrupts the worker and forcibly destroys the process
 * through the volatile process field.
 */
package com.zoho.agent.datasource.sql.util;

import com.zoho.agent.datasource.sql.errorcode.LocalDatabaseErrorCodes;
import com.zoho.agent.exception.ZRAgentException;
import com.zoho.agent.exception.errorcode.ZRAgentErrorCodes;
import com.zoho.agent.utils.AgentConstants;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ODBCTaskExecutor implements Runnable{
	private static final Logger LOGGER = Logger.getLogger(ODBCTaskExecutor.class.getName());
	private final String filepath;
	/**
	 * Set only by the table-task constructor; the other constructor leaves it null.
	 */
	private String connStr = null ;
	private String jsonFileName = null ;
	/**
	 * Set only by the sample/select constructor.
	 */
	private String jsonInputFilePath = null;
	private final boolean isGetTableTask;
	private boolean isTaskExecuted = false;
	private Boolean isSample = false;
	private Exception exception =null;
	/**
	 * Volatile so the waiting thread can see and destroy the process that the worker started.
	 */
	private volatile Process process = null;
	/**
	 * Guarded by this object's monitor; set in run's finally so the wait loop ends even if execute
	 * exits abnormally.
	 */
	private boolean isWorkerFinished = false;
	
	public ODBCTaskExecutor(String filepath, String connStr, String jsonFileName, boolean isGetTableTask) {
		this.filepath = filepath;
		this.connStr = connStr;
		this.jsonFileName = jsonFileName;
		this.isGetTableTask = isGetTableTask;
	}
	
	
	public ODBCTaskExecutor(String filepath, String jsonInputFilePath, boolean isSample, boolean isGetTableTask) {
		this.filepath = filepath;
		this.jsonInputFilePath = jsonInputFilePath;
		this.isSample = isSample;
		this.isGetTableTask = isGetTableTask;
	}
	
	public void executeTask() throws Exception{
		// A configured value of 0 means wait with no limit; a missing property makes parseLong
		// throw before any thread starts.
		long timeOut = Long.parseLong(isGetTableTask ? AgentConstants.getAgentConfig().getProperty("ODBC_TABLE_TASK_TIMEOUT") : (isSample ? AgentConstants.getAgentConfig().getProperty("ODBC_SAMPLE_QUERY_TASK_TIMEOUT"):AgentConstants.getAgentConfig().getProperty("ODBC_SELECT_QUERY_TASK_TIMEOUT")));
		Thread t;
		// The thread is started while holding the monitor, so the worker's notify in run cannot
		// fire until wait releases the monitor, and the wakeup cannot be lost.
		synchronized (this) {
			t = new Thread(this);
			t.start();
			long deadline = System.currentTimeMillis() + timeOut;
			long remaining = timeOut;
			// The loop absorbs spurious wakeups by recomputing the time left; e.g. timeout 5000
			// and a wakeup after 2000 ms waits again for about 3000.
			while(!isWorkerFinished && (timeOut == 0 || remaining > 0)) {
				wait(timeOut == 0 ? 0 : remaining);
				remaining = deadline - System.currentTimeMillis();
			}
		}
		// Not executed and no exception means the wait ended by timeout; the worker is interrupted,
		// its process destroyed, and the error code follows the task kind.
		if(!isTaskExecuted()) {
			if(exception == null) {
				// The worker is interrupted so its waitFor can stop early.
				t.interrupt();
				Process runningProcess = process;
				if(runningProcess != null) {
					runningProcess.destroyForcibly();
				}
				if(isGetTableTask) {
					throw new ZRAgentException(LocalDatabaseErrorCodes.TABLE_TASK_TIMEOUT_ERROR, null, null);
				}
				else {
					if(isSample) {
						throw new ZRAgentException(LocalDatabaseErrorCodes.SAMPLE_QUERY_TASK_TIMEOUT_ERROR, null, null);
					}
					else {
						throw new ZRAgentException(LocalDatabaseErrorCodes.SELECT_QUERY_TASK_TIMEOUT_ERROR, null, null);
					}
				}

			}
			else {
				// The recorded exception's message is the replace value, and the exception is the
				// cause.
				throw new ZRAgentException(ZRAgentErrorCodes.THIRDPARTY_CONNECTIVITY_ERROR, new Object[] {exception.getMessage()}, exception);
			}
		}
	}
	
	
	
	private boolean isTaskExecuted() {
		return isTaskExecuted;
	}
	
	private void execute() {
		try {
			ProcessBuilder processBuilder;
			if(!isGetTableTask) {
				// Arguments are the executable path, then the JSON input file path.
				processBuilder = new ProcessBuilder(filepath, jsonInputFilePath);
			}
			else {
				// Arguments are the executable path, the connection string and the JSON output
				// file name.
				processBuilder = new ProcessBuilder(filepath, connStr, jsonFileName);
			}
			// Merges stderr into stdout, so the error-stream read below normally finds nothing.
			processBuilder.redirectErrorStream(true);
			process = processBuilder.start();
			try(BufferedReader bfr = new BufferedReader(new InputStreamReader(process.getInputStream()));){
				/*
				 * Reading from buffer to avoid deadlock.
				 */
				LOGGER.log(Level.INFO ,"Reading from buffer to avoid deadlock");
				// Reads the output until the process closes it, so the child cannot block on a
				// full pipe.
				bfr.lines().map(line -> "Output from process builder :" + line).forEach(value -> LOGGER.log(Level.INFO, value));
			}

			try(BufferedReader bfr = new BufferedReader(new InputStreamReader(process.getErrorStream()));){
				bfr.lines().map(line -> "Error message from process builder : " + line).forEach(value -> LOGGER.log(Level.INFO, value));
			}
			// Success is set after exit whatever the exit code is.
			process.waitFor();
			isTaskExecuted = true;
		}
		catch(Exception e) {
			LOGGER.log(Level.INFO, "Exception occured while calling executable files from processBuilder", e);
			isTaskExecuted = false;
			// executeTask reports a stored exception as a connectivity error instead of a timeout.
			exception = e;
		}
	}


	@Override
	public void run() {
		try {
			execute();
		}
		finally {
			synchronized(this) {
				isWorkerFinished = true;
				notify();
			}
		}

	}
}
