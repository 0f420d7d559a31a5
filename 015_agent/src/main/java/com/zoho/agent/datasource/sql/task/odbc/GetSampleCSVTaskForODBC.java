/*
 * Produces sample CSV previews of the selected tables through the ODBC fetch executable running in
 * sample mode. For each module it writes a JSON input file with ISSAMPLE true and a row count
 * taken from SAMPLEROWSIZE, runs the executable, checks its status file, and reads the CSV back as
 * a string. When more than one module is selected, it also attaches the foreign-key metadata whose
 * primary-key table is among the selected tables. Any module failure other than a metadata error
 * propagates and aborts the whole task, while finally still deletes that module's files.
 */
package com.zoho.agent.datasource.sql.task.odbc;

import com.zoho.agent.datasource.sql.DBConstants;
import com.zoho.agent.datasource.sql.DBDataSource;
import com.zoho.agent.datasource.sql.DBModule;
import com.zoho.agent.datasource.sql.SQLSource;
import com.zoho.agent.datasource.sql.credential.SQLCredential;
import com.zoho.agent.datasource.sql.util.ODBCTaskExecutor;
import com.zoho.agent.framework.task.ZATaskExecutor;
import com.zoho.agent.utils.AgentConstants;
import com.zoho.agent.utils.FileUtil;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.simple.parser.JSONParser;

public class GetSampleCSVTaskForODBC extends ZATaskExecutor implements DBConstants {

	private static final Logger LOGGER = Logger.getLogger(GetSampleCSVTaskForODBC.class.getName());

	public GetSampleCSVTaskForODBC(DBDataSource dbDataSource) {
		super(dbDataSource);
	}

	@Override
	public JSONObject executeTask() throws Exception {

		SQLCredential sqlCre = dbDataSource.getSQLCredential(); 
		JSONArray jsonArray = new JSONArray();

		String jsonFileName = FileUtil.getJSONFileName(sqlCre.getDbName());
		String csvFileName = FileUtil.getCSVFileName(sqlCre.getDbName());
		String jsonInputFilePath = FileUtil.getJSONFileName(this.getClass().getSimpleName());
		// Integer.parseInt throws NumberFormatException if SAMPLEROWSIZE is missing or not
		// numeric. The same value is sent as SAMPLEROWCOUNT and used when reading the CSV back.
		int maxsize = Integer.parseInt(AgentConstants.getAgentConfig().getProperty("SAMPLEROWSIZE"));
		// All names are collected before the main loop, so a module's metadata can be matched
		// against tables that are processed later.
		ArrayList<String> tblNames = new ArrayList<>();

		for (DBModule dbModule : dbDataSource.getDbModules()) {
			tblNames.add(dbModule.getTableName());
		}

		for (DBModule dbModule : dbDataSource.getDbModules()) {

			String schemaName = dbModule.getSchemaName() != null ? dbModule.getSchemaName() : "None";
			File jsonFile = null;
			File csvFile = null;
			File jsonInputFile = null;
			try {
				jsonFile = new File(jsonFileName);
				FileUtil.checkAndCreateFile(jsonFile);

				csvFile = new File(csvFileName);
				FileUtil.checkAndCreateFile(csvFile);

				jsonInputFile = new File(jsonInputFilePath);
				FileUtil.checkAndCreateFile(jsonInputFile);

				// Unlike the import task, ISSAMPLE is "true" here and SAMPLEROWCOUNT is sent as an
				// int.
				JSONObject jsonObject = new JSONObject()
						.put("CONNECTIONSTR", sqlCre.getConnStr())
						.put("CSVFILE", csvFileName).put("JSONFILE", jsonFileName)
						.put("QUERY", dbModule.getSampleQuery(SQLSource.getInstance(dbDataSource.getSQLCredential())))
						.put("ISSAMPLE", String.valueOf(true)).put("TABLENAME", dbModule.getTableName())
						.put("SCHEMANAME", schemaName)
						.put("SAMPLEROWCOUNT", maxsize);

				try (FileWriter fileWriter = new FileWriter(jsonInputFile)) {
					fileWriter.write(jsonObject.toString());
				}

				// The default fetch script is always used here; this task offers no way to
				// override the executable.
				new ODBCTaskExecutor(AgentConstants.PYODBC_FETCH_TABLE_DATA, jsonInputFilePath, true, false)
						.executeTask();

				JSONObject responseJsonObject;
				try (FileReader reader = new FileReader(jsonFile)) {

					responseJsonObject = new JSONObject(new JSONParser().parse(reader).toString());

					//Handling Zql Query Execution Exception
					if (responseJsonObject.getString("STATUS").equals("FAILURE") && responseJsonObject.has("RESPONSE")) {
						throw new Exception(responseJsonObject.getString("RESPONSE").replaceAll(",", "."));
					}
				}

				// Reads the CSV that the executable just wrote, passing the sample size as the
				// limit.
				String csvString = FileUtil.getFileAsString(csvFileName, maxsize, false);

				JSONObject result = new JSONObject().put("FILESTRING", csvString);

				if (dbModule.getTableNameInReports() != null) {
					result.put("REPORTSTABLENAME", dbModule.getTableNameInReports());
				}

				// Relations are collected only when several tables are selected, because a single
				// table has no other selected table to link to.
				if (dbDataSource.getDbModules().size() > 1) {

					// getJSONObject throws if RESPONSE is present but is not an object, and since
					// this line is outside the try below, that exception aborts the task.
					JSONObject resJsonObj = responseJsonObject.has("RESPONSE") ? responseJsonObject.getJSONObject("RESPONSE") : null;
					// A missing RESPONSE or METADATA leaves metaDataRes null, so the loop is
					// skipped and an empty METADATA array is attached.
					JSONArray metaDataRes = resJsonObj != null ? resJsonObj.has("METADATA") ? resJsonObj.getJSONArray("METADATA"): null : null;
					JSONArray metaDataArr = new JSONArray();

					try {
						for (int i = 0; metaDataRes != null && i < metaDataRes.length(); i++) {

							JSONObject metaDataParam = metaDataRes.getJSONObject(i);
							String pk_Tbl = metaDataParam.getString("PKTABLE_NAME");
							// Example: with tables A and B selected, an entry with PKTABLE_NAME A
							// and an FKTABLE_NAME is kept, while one with PKTABLE_NAME C is
							// dropped.
							if (tblNames.contains(pk_Tbl) && metaDataParam.has("FKTABLE_NAME")) {
								metaDataArr.put(metaDataParam);
							}
						}
						result.put("METADATA", metaDataArr);
					} 
					catch (Exception e) {
						// An entry without PKTABLE_NAME throws inside the loop and lands here, so
						// no METADATA key is added for this module and the preview is still
						// returned.
						LOGGER.log(Level.SEVERE, "Error occurred while fetching the lookup details for the table - {0}", dbModule.getTableName());
					}
				}

				jsonArray.put(result);
			}
			finally {
				// There is no catch block, so the files are deleted before the exception leaves
				// the task.
				FileUtil.deleteFileIfExists(csvFile, jsonFile, jsonInputFile);
			}
		}
		return new JSONObject().put("RESPONSEJSONARRAY", jsonArray);
	}
}
