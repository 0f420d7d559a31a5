/*
 * Runs a live-connect query with a time limit: performTask submits executeQueryTask to a shared
 * pool and waits for its response, turning timeouts, interruptions and execution errors into
 * FailureTaskResponse objects. The worker opens the connection and takes the query and module id
 * from the data source's modules. It runs the query through the ODBC/OLEDB provider or as a JDBC
 * result set, then packs the serialized text into a batch under QUERYRESULT. The worker's finally
 * block closes the result set and the connection, so that cleanup runs on the pool thread even
 * after the caller has stopped waiting.
 */
package com.zoho.agent.datasource.sql.task;

import com.zoho.agent.datasource.sql.DBDataSource;
import com.zoho.agent.datasource.sql.DBModule;
import com.zoho.agent.datasource.sql.ODBCLiveConnectResponseProvider;
import com.zoho.agent.datasource.sql.SQLSource;
import com.zoho.agent.datasource.sql.errorcode.LocalDatabaseErrorCodes;
import com.zoho.agent.exception.ZRAgentException;
import com.zoho.agent.framework.task.AgentBatchTaskResponse;
import com.zoho.agent.framework.task.AgentTaskMessage;
import com.zoho.agent.framework.task.FailureTaskResponse;
import com.zoho.agent.framework.task.ZATaskExecutor;
import com.zoho.agent.framework.task.intrface.AbstractDBTask;
import com.zoho.agent.framework.task.intrface.AgentTaskResponse;
import com.zoho.agent.system.dms.AgentMessageProcessor;
import com.zoho.agent.system.duckdb.AgentConfigCache;
import com.zoho.agent.utils.AgentConstants;

import static com.zoho.agent.exception.errorcode.ZRAgentErrorCodes.UNKNOWN_ERROR;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Base64;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GetResultForQueryTask extends AbstractDBTask {

  private static final Logger LOGGER = Logger.getLogger(GetResultForQueryTask.class.getName());
  /**
   * Shared by all instances: a cached pool creates threads on demand and reuses idle ones. The
   * threads are daemons, so they do not keep the JVM alive, and they are named LC_QueryExecutor_0,
   * LC_QueryExecutor_1 and so on.
   */
  private static final ExecutorService QUERY_EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
    private final AtomicInteger counter = new AtomicInteger(0);

    @Override
    public Thread newThread(Runnable r) {
      Thread t = new Thread(r, "LC_QueryExecutor_" + counter.getAndIncrement());
      t.setDaemon(true);
      return t;
    }
  });

  public GetResultForQueryTask(AgentTaskMessage taskMessage) {
    super(taskMessage);
  }

  public GetResultForQueryTask(long agentId, DBDataSource dbDataSource) throws Exception {
    super(agentId, dbDataSource);
  }

  public GetResultForQueryTask(long agentId, long zsoId, DBDataSource dbDataSource) throws Exception {
    super(agentId, zsoId, dbDataSource);
  }

  public GetResultForQueryTask(long agentId, long zsoId, String requestType, DBDataSource dbDataSource) throws Exception {
    super(agentId, zsoId, requestType, dbDataSource);
  }

  @Override
  public ZATaskExecutor getTaskExecutorInstance() {
    return null;
  }

  @Override
  protected AgentTaskResponse performTask() {
    // Seconds to wait, read from a config property with a default of 3600, which is one hour; a
    // non-numeric value makes parseLong throw.
    long timeout = Long.parseLong(AgentConfigCache.getConfigProperty("LCTASKPRECESSINGTIMEOUT", "3600"));

    Future<AgentTaskResponse> future = QUERY_EXECUTOR.submit(this::executeQueryTask);
    try {
      return future.get(timeout, TimeUnit.SECONDS);
    } catch (TimeoutException e) {
      // cancel(true) interrupts the worker thread, and a timeout failure is returned right away
      // without waiting for the worker to finish.
      future.cancel(true);
      LOGGER.log(Level.SEVERE,"Live Connect Query task timed out after {0} seconds", timeout);
      return new FailureTaskResponse(this, new ZRAgentException(LocalDatabaseErrorCodes.SELECT_QUERY_TASK_TIMEOUT_ERROR, new Object[]{""}, e));
    } catch (InterruptedException e) {
      future.cancel(true);
      // Restores the interrupt flag cleared by the exception, so code further up the stack can see
      // it.
      Thread.currentThread().interrupt();
      LOGGER.log(Level.SEVERE, "Live Connect Query task was interrupted", e);
      return new FailureTaskResponse(this, new ZRAgentException(UNKNOWN_ERROR, new Object[]{e.getMessage()}, e));
    } catch (ExecutionException e) {
      Throwable cause = e.getCause();
      // A ZRAgentException from the worker keeps its own error code instead of being wrapped as
      // UNKNOWN_ERROR.
      if (cause instanceof ZRAgentException) {
        return new FailureTaskResponse(this, (ZRAgentException) cause);
      }
      LOGGER.log(Level.SEVERE, "Live Connect Query task execution failed", e);
      return new FailureTaskResponse(this, new ZRAgentException(UNKNOWN_ERROR, new Object[]{cause != null ? cause.getMessage() : e.getMessage()}, e));
    } catch (CancellationException e) {
      // Cancellation is reported with the same error code as a timeout.
      LOGGER.log(Level.SEVERE, "Live Connect Query task was cancelled", e);
      return new FailureTaskResponse(this, new ZRAgentException(LocalDatabaseErrorCodes.SELECT_QUERY_TASK_TIMEOUT_ERROR, new Object[]{""}, e));
    }
  }

  private AgentTaskResponse executeQueryTask() {
    SQLSource sql = SQLSource.getInstance(getDBDataSource().getSQLCredential());
    String queryString = "";
    ResultSet rs = null;
    try {
      DBDataSource dbDataSource = this.getDBDataSource();
      Long moduleId = null;
      // The last module's query and id win. A module without QUERYTOEXECUTE sets queryString to
      // null, so no query is run and an empty string is sent as the result.
      for (DBModule dbModule : dbDataSource.getDbModules()) {
        queryString = dbModule.getQueryToExecute();
        try {
          moduleId = dbModule.getModuleId();
        } catch (Exception e) {
          moduleId = null;
        }
      }
      /*  Scope the module id as the current entity for the calls below */
      try (AgentMessageProcessor.EntityScope entityScope = AgentMessageProcessor.withEntity(moduleId)) {
        sql.setConnection();
        String serializedResponse = "";

        if (queryString != null) {
          if (sql.isOdbcConnection() || sql.isOledbConnection()) {
            String responseStr = new ODBCLiveConnectResponseProvider(sql, dbDataSource).getQueryResult(queryString);
            serializedResponse = Base64.getEncoder().encodeToString(responseStr.getBytes());
          } else {
            rs = sql.getResultSetFromQuery(queryString, sql.isQueryTimeoutSupportedDB());
            serializedResponse = sql.getSerializedStrForResultSet(rs);
          }
        }
        AgentBatchTaskResponse agentBatchTaskResponse = new AgentBatchTaskResponse(this, AgentTaskResponse.Status.SUCCESS);
        agentBatchTaskResponse.setBatchResponse(sql.getBatchAsJsonArray(serializedResponse, "QUERYRESULT", rs));
        if (this.getDBDataSource().getZRCredential().containsImportUserZuid()) {
          Long zuId = dbDataSource.getZRCredential().getImportUserZuid();
          // The user id is attached only when a refresh token is known for it.
          if(AgentConstants.getRefreshToken(zuId) != null) {
            agentBatchTaskResponse.setZuId(zuId);
          }
        }
        return agentBatchTaskResponse;
      }
    } catch (ZRAgentException e) {
      return new FailureTaskResponse(this, e);
    } catch (Exception e) {
      String msg=e.getLocalizedMessage();
      // Long error messages are cut to the configured length: for example, with a limit of 500, a
      // 900-character message keeps only its first 500 characters.
      int maxlen=Integer.parseInt(AgentConfigCache.getConfigProperty("ZA_LIVECONNECT_ERROR_MSG_MAX_LENGTH"));
      if(msg != null && msg.length()>maxlen){
        msg=msg.substring(0,maxlen);
      }
      // SQL errors also carry their SQL state and vendor error code into the failure response.
      if(e instanceof SQLException)
        return new FailureTaskResponse(this, new ZRAgentException(UNKNOWN_ERROR, new Object[]{msg}, e), ((SQLException) e).getSQLState(), ((SQLException) e).getErrorCode(),msg);
      return new FailureTaskResponse(this, new ZRAgentException(UNKNOWN_ERROR, new Object[]{msg}, e));
    } finally {
      if (rs != null) {
        try {
          rs.close();
        } catch (Exception e) {
          LOGGER.log(Level.SEVERE, "Exception in closing resultset - Live Connect Query Result");
        }
      }
      // The connection is closed here in the worker, after the query finishes or fails, and not by
      // performTask.
      sql.closeConnection();
    }
  }
}
