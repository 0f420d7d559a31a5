/*
 * Imports table data through an external ODBC executable and uploads it as CSV, handling one DB
 * module at a time. For each module it writes a JSON input file describing the connection, query,
 * table and output paths, runs the executable, checks the JSON status file the executable writes,
 * and then uploads the CSV via DataUploader. A failure in one module is recorded as an entry with
 * STATUS 2 and a REASON, and the loop goes on to the next module. File names are derived from the
 * connection id and are reused for every module, so the files are deleted after each one.
 */
package com.zoho.agent.datasource.sql.task.odbc;

import com.zoho.agent.datasource.sql.DBConstants;
import com.zoho.agent.datasource.sql.DBDataSource;
import com.zoho.agent.datasource.sql.DBModule;
import com.zoho.agent.datasource.sql.SQLSource;
import com.zoho.agent.datasource.sql.credential.SQLCredential;
import com.zoho.agent.datasource.sql.errorcode.LocalDatabaseErrorCodes;
import com.zoho.agent.datasource.sql.util.ODBCTaskExecutor;
import com.zoho.agent.exception.ZRAgentException;
import com.zoho.agent.framework.DataUploader;
import com.zoho.agent.framework.task.ZATaskExecutor;
import com.zoho.agent.utils.AgentConstants;
import com.zoho.agent.utils.FileUtil;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.simple.parser.JSONParser;

public class ExecuteQueryAndUploadCSVTaskForODBC extends ZATaskExecutor implements DBConstants {

	/**
	 * Defaults to the table-data fetch script; the four-argument constructor replaces it.
	 */
	private String executable = AgentConstants.PYODBC_FETCH_TABLE_DATA;

	public ExecuteQueryAndUploadCSVTaskForODBC(DBDataSource dbDataSource) {
		super(dbDataSource);
	}

	public ExecuteQueryAndUploadCSVTaskForODBC(String taskId, DBDataSource dbDataSource, String serverHost, String executable) {
		super(taskId, dbDataSource, serverHost);
		this.executable = executable;
	}
	
	@Override
	public JSONObject executeTask() throws Exception {
		// The SQLSource built from the credential is used to render each module's query.
		return processDBModulesAndPushDataToZR(SQLSource.getInstance(dbDataSource.getSQLCredential()));
	}

	// ------------------------------------------------------------------ Importing- Code ---------------------------------------------------


	private JSONObject processDBModulesAndPushDataToZR(SQLSource sql) throws Exception
	{

		SQLCredential sqlCre = dbDataSource.getSQLCredential();
		JSONArray jsonArray = new JSONArray();
		Long connectorId = dbDataSource.getConnectionId();

		String jsonFileName = FileUtil.getJSONFileName(String.valueOf(connectorId));
		String csvFileName = FileUtil.getCSVFileName(String.valueOf(connectorId));
		String jsonInputFilePath = FileUtil.getJSONFileName(String.valueOf(connectorId));

		File jsonFile = null;
		File csvFile = null;
		File jsonInputFile = null;

		for (DBModule dbModule : dbDataSource.getDbModules()) {
			try {
				jsonFile = new File(jsonFileName);
				FileUtil.checkAndCreateFile(jsonFile);

				csvFile = new File(csvFileName);
				FileUtil.checkAndCreateFile(csvFile);

				jsonInputFile = new File(jsonInputFilePath);
				FileUtil.checkAndCreateFile(jsonInputFile);

				// This object is the input contract for the executable. ISSAMPLE is the string
				// "false" rather than a boolean, and a null schema is sent as the literal "None".
				JSONObject jsonObject = new JSONObject()
						.put("CONNECTIONSTR", sqlCre.getConnStr())
						.put("CSVFILE", csvFileName)
						.put("JSONFILE", jsonFileName).put("QUERY", dbModule.getSampleQuery(sql))
						.put("ISSAMPLE", String.valueOf(false)).put("TABLENAME", dbModule.getTableName())
						.put("SCHEMANAME",
								dbModule.getSchemaName() != null ? dbModule.getSchemaName()
										: "None");

				// The writer is closed before the executable runs, so the input file is fully
				// flushed when the process reads it.
				try (FileWriter fileWriter = new FileWriter(jsonInputFile)) {
					fileWriter.write(jsonObject.toString());
				}

				// The status file is read as soon as this call returns, so the executable must
				// have finished writing the CSV and the JSON by then.
				new ODBCTaskExecutor(executable, jsonInputFilePath, false, false)
						.executeTask();

				try (FileReader reader = new FileReader(jsonFile)) {

					JSONObject responseJsonObject = new JSONObject(new JSONParser().parse(reader).toString());

					// Handling Zql Query Execution Exception
					if (responseJsonObject.getString("STATUS").equals("FAILURE") && responseJsonObject.has("RESPONSE")) {
						// The executable's error text becomes the exception message with commas
						// turned into periods, e.g. "bad col, row 3" becomes "bad col. row 3".
						throw new Exception(responseJsonObject.getString("RESPONSE").replaceAll(",", "."));
					}

				}catch (Exception ex) {
					// Any read or parse error, as well as a reported FAILURE, is rethrown as
					// CONNECTION_ESTABLISH_ERROR with the original message as its replacement
					// value; that message may be null.
					throw new ZRAgentException(LocalDatabaseErrorCodes.CONNECTION_ESTABLISH_ERROR, new Object[]{Objects.requireNonNull(ex).getMessage()}, ex);
				}

				// This upload is reached only after a status without FAILURE, and whatever
				// uploadCSVFile returns becomes this module's result entry.
				jsonArray.put(
						DataUploader.uploadCSVFile(taskId, dbDataSource.getZRCredential(), dbModule.getImportParams(), dbModule.getTableNameInReports(),
								dbModule.getModuleId(), csvFileName, null, null, serverHost, true, false, true));

			}
			catch (Exception e) {
				// Failure entries share the array with successful upload responses and are marked
				// by STATUS 2 together with the module's import type and id.
				JSONObject jsonObject = new JSONObject().put("IMPORTTYPE", dbModule.getImportType()).put("OBJID", dbModule.getModuleId()).put("STATUS", 2);

				if (e instanceof ZRAgentException) {
					// For agent exceptions, the reason is the error key instead of the message
					// text, and the values go in VALS as Arrays.toString, e.g. "[timeout]".
					jsonObject.put("REASON", ((ZRAgentException) e).getZrAgentErrorCode().errorMsgKey);
					if(((ZRAgentException) e).getValsToReplace() != null)
					{
						jsonObject.put("VALS", Arrays.toString(((ZRAgentException) e).getValsToReplace()));
					}
				}
				else {
					jsonObject.put("REASON", e.getMessage());
				}
				jsonArray.put(jsonObject);
			}
			finally {
				// Deletion must happen for every module, because the next iteration recreates the
				// same file names.
				FileUtil.deleteFileIfExists(jsonFile, csvFile, jsonInputFile);
			}
		}

		return new JSONObject().put("RESULT", jsonArray).put("CONNECTIONID", connectorId);
	}
	
}
