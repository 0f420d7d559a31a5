/*
 * Answers a live-connect metadata request: it opens a connection, reads the request and module id
 * from the data source's modules, and fetches tables, columns, keys or primary keys. ODBC and
 * OLEDB connections return a string that is Base64-encoded, while other connections return a JDBC
 * result set that is cached and serialized. Either way the text is packed into a batch under
 * METARESULT, and failures become FailureTaskResponse objects. The finally block always closes the
 * connection and closes any result sets that were opened.
 */
package com.zoho.agent.datasource.sql.task;

import com.zoho.agent.datasource.sql.DBDataSource;
import com.zoho.agent.datasource.sql.DBModule;
import com.zoho.agent.datasource.sql.SQLSource;
import com.zoho.agent.exception.ZRAgentException;
import com.zoho.agent.framework.task.AgentBatchTaskResponse;
import com.zoho.agent.framework.task.AgentTaskMessage;
import com.zoho.agent.framework.task.FailureTaskResponse;
import com.zoho.agent.framework.task.ZATaskExecutor;
import com.zoho.agent.framework.task.intrface.AbstractDBTask;
import com.zoho.agent.framework.task.intrface.AgentTaskResponse;
import com.zoho.agent.system.dms.AgentMessageProcessor;

import static com.zoho.agent.exception.errorcode.ZRAgentErrorCodes.UNKNOWN_ERROR;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Base64;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetMetaForLiveConnectTask extends AbstractDBTask {

  private static final Logger LOGGER = Logger.getLogger(GetMetaForLiveConnectTask.class.getName());

  public GetMetaForLiveConnectTask(AgentTaskMessage taskMessage) {
    super(taskMessage);
  }

  public GetMetaForLiveConnectTask(long agentId, DBDataSource dbDataSource)  throws Exception {
    super(agentId,dbDataSource);
  }

  public GetMetaForLiveConnectTask(long agentId, long zsoId, DBDataSource dbDataSource) throws Exception {
    super(agentId,zsoId, dbDataSource);
  }

  @Override
  public ZATaskExecutor getTaskExecutorInstance() {
    return null;
  }

  @Override
  protected AgentTaskResponse performTask() {
    SQLSource sql = SQLSource.getInstance(getDBDataSource().getSQLCredential());
    JSONObject metaToBeFetched = new JSONObject();
    ResultSet rs = null;
    ResultSet result = null;
    try {
      sql.setConnection();
      DBDataSource dbDataSource = this.getDBDataSource();
      Long moduleId = null;
      // Each pass overwrites both values, so with several modules the last one's request and id
      // are used. With no modules, the request stays an empty object and the id stays null.
      for (DBModule dbModule : dbDataSource.getDbModules()) {
        metaToBeFetched = dbModule.getMetaToBeFetched();
        try {
          moduleId = dbModule.getModuleId();
        } catch (Exception e) {
          // A missing or unreadable module id is not an error; the entity scope is simply opened
          // with null.
          moduleId = null;
        }
      }
      /*  Scope the module id as the current entity for the calls below */
      try (AgentMessageProcessor.EntityScope entityScope = AgentMessageProcessor.withEntity(moduleId)){
        String serializedResponse;
        if (sql.isOdbcConnection() || sql.isOledbConnection()) {
          // FILENAME from the task message is added into the request object before it is passed
          // on.
          String responseStr = sql.getMetaForODBCLiveConnect(metaToBeFetched.put("FILENAME", taskMessage.getParam("FILENAME")), dbDataSource);
          // getBytes uses the platform default charset before the Base64 encoding.
          serializedResponse = Base64.getEncoder().encodeToString(responseStr.getBytes());
        } else {
          rs = metaFetcherForLiveConnect(metaToBeFetched, sql);
          result = sql.getCachedRowSetFromResultSet(rs, true);
          serializedResponse = sql.getSerializedStrForResultSet(result);
        }
        // result is still null on the ODBC and OLEDB path, so only the serialized string carries
        // the data there.
        JSONArray jsonArr = sql.getBatchAsJsonArray(serializedResponse, "METARESULT", result);
        AgentBatchTaskResponse agentBatchTaskResponse = new AgentBatchTaskResponse(this, AgentTaskResponse.Status.SUCCESS);
        agentBatchTaskResponse.setBatchResponse(jsonArr);
        if(this.getDBDataSource().getZRCredential().containsImportUserZuid()) {
          agentBatchTaskResponse.setZuId(dbDataSource.getZRCredential().getImportUserZuid());
        }
        return agentBatchTaskResponse;
      }
    } catch (SQLException e) {
      String dbType=getDBDataSource().getSQLCredential().getDatabaseType();
      String msg=e.getMessage();
      // For this one database type, the message is taken from the cause of the cause, two levels
      // down.
      if(dbType.equals("ClickHouse"))
      {
        msg=e.getCause().getCause().getMessage();
      }
      return new FailureTaskResponse(this, new ZRAgentException(UNKNOWN_ERROR, new Object[]{msg}, e));
    } catch (ZRAgentException e) {
      return new FailureTaskResponse(this, e);
    } catch (Exception e) {
      return new FailureTaskResponse(this, new ZRAgentException(UNKNOWN_ERROR, new Object[]{e.getMessage()}, e));
    } finally {
      if (rs != null) {
        try {
          rs.close();
          // result is only closed when rs was set. Both closes share one try, so a failure closing
          // rs skips closing result and is only logged.
          Objects.requireNonNull(result).close();
        } catch (Exception e) {
          LOGGER.log(Level.SEVERE, "Exception in closing resultset - MetaForLiveConnect", e);
        }
      }
      sql.closeConnection();
    }
  }

  private ResultSet metaFetcherForLiveConnect(JSONObject param, SQLSource sql) throws Exception {
    // FETCHTYPE must be present; an unrecognised value matches no case and null is returned.
    String fetchType = param.getString("FETCHTYPE");
    ResultSet rs = null;
    switch (fetchType) {
      case "TABLE":
        rs = sql.getTablesForLiveConnect(param);
        break;
      case "COLUMN":
        rs = sql.getColumnForLiveConnect(param);
        break;
      case "IMPORTEDKEYS":
        rs = sql.getImportKeysForLiveConnect(param);
        break;
      case "EXPORTEDKEYS":
        rs = sql.getExportKeysForLiveConnect(param);
        break;
      case "PRIMARYKEYS":
        rs = sql.getPrimaryKeysForLiveConnect(param);
    }
    return rs;
  }
}
