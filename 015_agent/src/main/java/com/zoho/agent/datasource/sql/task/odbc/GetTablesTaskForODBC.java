/*
 * Lists the tables of an ODBC source by running the table-list executable, which writes a JSON
 * status file. The returned table entries are grouped into batches, each keyed by the database
 * name. An empty or missing list raises NO_TABLES_FOUND. The batch size and the optional cap on
 * the total count come from agent configuration.
 */
package com.zoho.agent.datasource.sql.task.odbc;

import com.zoho.agent.datasource.sql.DBConstants;
import com.zoho.agent.datasource.sql.DBDataSource;
import com.zoho.agent.datasource.sql.credential.SQLCredential;
import com.zoho.agent.datasource.sql.util.ODBCTaskExecutor;
import com.zoho.agent.exception.ZRAgentException;
import com.zoho.agent.exception.errorcode.ZRAgentErrorCodes;
import com.zoho.agent.framework.task.ZATaskExecutor;
import com.zoho.agent.utils.AgentConstants;
import com.zoho.agent.utils.FileUtil;

import java.io.File;
import java.io.FileReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.simple.parser.JSONParser;

public class GetTablesTaskForODBC extends ZATaskExecutor implements DBConstants {

	public GetTablesTaskForODBC(DBDataSource dbDataSource) {
		super(dbDataSource);
	}
	
	@Override
	public JSONObject executeTask() throws Exception {
		File jsonFile = null;
		SQLCredential sqlCre = dbDataSource.getSQLCredential();
		try {
			String jsonFileName = FileUtil.getJSONFileName(this.getClass().getSimpleName());
			jsonFile = new File(jsonFileName);
			FileUtil.checkAndCreateFile(jsonFile);

			// This executor constructor takes the connection string directly, with no JSON input
			// file.
			new ODBCTaskExecutor(AgentConstants.PYODBC_FETCH_TABLE_LIST, sqlCre.getConnStr(), jsonFileName, true).executeTask();

			JSONArray responseJsonArray;
			try (FileReader reader = new FileReader(jsonFile)) {
				JSONObject responseJsonObject = new JSONObject(new JSONParser().parse(reader).toString());
	
				// Handling Zql Query Execution Exception
				if (responseJsonObject.getString("STATUS").equals("FAILURE") && responseJsonObject.has("RESPONSE")) {
					throw new Exception(responseJsonObject.getString("RESPONSE").replaceAll(",", "."));
				}

				// On success RESPONSE must be an array; getJSONArray throws if it is an object or
				// a string.
				responseJsonArray = responseJsonObject.has("RESPONSE") ? responseJsonObject.getJSONArray("RESPONSE") : null;
			}

			if (responseJsonArray == null || responseJsonArray.length() == 0) {
				throw new ZRAgentException(ZRAgentErrorCodes.NO_TABLES_FOUND, null, null);
			}
			// A reported FAILURE or an empty list never reaches batching.
			return new JSONObject().put("RESPONSEJSONARRAY", batchResultSet(responseJsonArray, sqlCre.getDbName()));
		} finally {
			FileUtil.deleteFileIfExists(jsonFile);
		}
	}


	private JSONArray batchResultSet(JSONArray responseJsonArray, String dbName) throws JSONException {

		// TABLELISTCOUNT is parsed even when the restriction is off, so a missing value still
		// throws NumberFormatException.
		boolean restrictTableList = Boolean.parseBoolean(AgentConstants.getAgentConfig().getProperty("RESTRICTTABLELIST"));
		int tableListCount = Integer.parseInt(AgentConstants.getAgentConfig().getProperty("TABLELISTCOUNT"));
		JSONArray batchTaskResponse = new JSONArray();
		JSONArray tablesArr = new JSONArray();

		int tableCount = 0;
		for (int i = 0; i < responseJsonArray.length(); i++) {
			JSONObject result = responseJsonArray.getJSONObject(i);

			// SCH_NAME is copied only when present, so schemaless sources yield entries with only
			// TBL_NAME.
			JSONObject tables = result.has("SCH_NAME")
					? new JSONObject().put("TBL_NAME", result.getString("TBL_NAME"))
							.put("SCH_NAME", result.getString("SCH_NAME"))
					: new JSONObject().put("TBL_NAME", result.getString("TBL_NAME"));

			tablesArr.put(tables);

			// && binds before ||, so the test is (restricted and the cap is reached) or the batch
			// is full. tableCount only increments when the restriction is on. Example: cap 5 and
			// batch size 2 give [t1,t2], [t3,t4], [t5], and then the loop stops. A cap of 0 is
			// never reached, because the count starts at 1.
			if (restrictTableList && ++tableCount == tableListCount
					|| tablesArr.length() == Integer.parseInt(AgentConstants.getAgentConfig().getProperty("TABLE_LIMIT_PER_BATCH"))) {
				batchTaskResponse.put(new JSONObject().put(dbName, tablesArr));
				tablesArr = new JSONArray();
				// The loop stops only when the cap was reached; a flush caused by a full batch
				// continues the loop.
				if (tableCount == tableListCount && restrictTableList) {
					break;
				}
			}
		}

		// To add the leftover table, which is less than threshold value
		if (tablesArr.length() > 0) {
			// Example: 5 tables with batch size 2 and no restriction yield [t1,t2], [t3,t4] and,
			// from this leftover step, [t5].
			batchTaskResponse.put(new JSONObject().put(dbName, tablesArr));
		}

		return batchTaskResponse;
	}

}
