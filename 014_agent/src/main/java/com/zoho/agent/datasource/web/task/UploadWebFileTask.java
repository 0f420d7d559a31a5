/*
 * Runs one agent task that pulls files for each module of a web data source and sends their data
 * upstream. performTask resolves the source and hands custom-connector work to a one-time
 * scheduled task, unless the task came from that schedule. Otherwise each module goes one of two
 * ways: the standard path (OData paged import, or download, optional CSV conversion and CSV
 * upload) or the connector path (download, zip the module's directory, post it to the module's
 * notify URL). Per-module results and errors are collected into one JSON array, while DuckDBAPI
 * records each object started or failed under the task ID.
 */
package com.zoho.agent.datasource.web.task;

import com.zoho.agent.datasource.sql.task.binaryFiles.ExecuteTaskForCustomConn;
import com.zoho.agent.datasource.web.WebDataSource;
import com.zoho.agent.datasource.web.WebModule;
import com.zoho.agent.datasource.web.credential.WebCredential;
import com.zoho.agent.datasource.web.util.OdataUtil;
import com.zoho.agent.datasource.web.util.WebTaskUtil;
import com.zoho.agent.exception.ZRAgentException;
import com.zoho.agent.exception.errorcode.ZRAgentErrorCode;
import com.zoho.agent.exception.errorcode.ZRAgentErrorCodes;
import com.zoho.agent.framework.ConnectorDataUploader;
import com.zoho.agent.framework.DataUploader;
import com.zoho.agent.framework.Scheduler;
import com.zoho.agent.framework.ZAClient;
import com.zoho.agent.framework.task.AgentTaskMessage;
import com.zoho.agent.framework.task.SuccessTaskResponse;
import com.zoho.agent.framework.task.intrface.AgentTaskResponse;
import com.zoho.agent.system.dms.AgentMessageProcessor;
import com.zoho.agent.system.duckdb.AgentConfigCache;
import com.zoho.agent.system.duckdb.DuckDBAPI;
import com.zoho.agent.utils.AgentConstants;
import com.zoho.agent.utils.FileParserUtil;
import com.zoho.agent.utils.FileUtil;
import com.zoho.web.connection.ZWebURLConnection;
import com.zoho.web.error.ZWebConnectorErrorCode;
import com.zoho.web.error.ZWebConnectorException;
import com.zoho.web.webimport.ZWebImport;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The UploadWebFileTask class handles uploads of files fetched from a web data source.
 */
public class UploadWebFileTask extends AbstractWebTask {
	private static final Logger LOGGER = Logger.getLogger(UploadWebFileTask.class.getName());
	
	/**
	 * When false, a custom-connector source is not processed here but deferred to a scheduled
	 * task. Only the two-argument message constructor sets it.
	 */
	protected Boolean isFromConnSchedule = false;
	
	public UploadWebFileTask(long agentId, WebDataSource webDataSource) {
		super(agentId,webDataSource);
	}
	
	public UploadWebFileTask(long agentId,long zsoId,WebDataSource webDataSource) {
		super(agentId,zsoId,webDataSource);
	}

	public UploadWebFileTask(AgentTaskMessage taskMessage) {
		super(taskMessage);
	}
	
	public UploadWebFileTask(AgentTaskMessage taskMessage, Boolean isFromConnSchedule) {
		super(taskMessage);
		this.isFromConnSchedule = isFromConnSchedule;
	}

	/**
	 * Downloads the file of each module, uploads its data and returns the per-module results;
	 * downloaded files are deleted afterwards.
	 */
	@Override
	public AgentTaskResponse performTask() {
		File fileObj = null, csvFile = null;
		Long objId = null;
		String importType = null;
		boolean isFromSchedule = false;
		WebDataSource webDataSource = null;
		File jsonFile = null;
		
		try {
			webDataSource = getWebDataSource();
			WebCredential webCredential = webDataSource.getWebCredential();
			JSONArray jsonArray = new JSONArray();
			Boolean isCustomConn = webDataSource.checkIfCustomConn();
			// A custom connector run outside its connection schedule returns at once with an empty
			// RESULT array. The real work happens later in ExecuteTaskForCustomConn.
			if(isCustomConn && !isFromConnSchedule) {
				return handleCustomConnOneTimeSchedule(jsonArray, isCustomConn);
			}
			for(WebModule webModule : webDataSource.getWebModules()) {
				JSONObject resJsonObject = new JSONObject();
				// The entity scope is closed at the end of every iteration, including on continue
				// and when a catch below runs.
				try (AgentMessageProcessor.EntityScope entityScope = AgentMessageProcessor.withEntity(webModule::getObjId)) {
				isFromSchedule = webModule.getIsFromScheduleCheck();
				// For custom connectors objId and importType stay null, so their error entries
				// carry no object ID or import type.
				if(!isCustomConn) {
					objId = webModule.getObjId();
					importType = webModule.getImportType();
				}
				boolean isOData = OdataUtil.isODataModule(webCredential);
				// OData modules get neither a connection nor an importer, because the OData branch
				// of convertAndUploadStandardModule never touches webImport.
				ZWebURLConnection urlConn = isOData ? null : webCredential.getConnectionObject();
				ZWebImport webImport = isOData ? null : createWebImport(webModule, webCredential, urlConn);
				if(!isCustomConn) {	
					// Skips an object already recorded as started under this task ID. The insert
					// just below records it before uploading, so a repeated run of the same task
					// does not upload it twice.
					if (DuckDBAPI.isUploadStarted(getTaskId(),objId)) {
						LOGGER.log(Level.INFO,"The import for this table :: {0} is already started, so skipping it.",String.valueOf(objId));
						continue;
					}
					DuckDBAPI.insertTaskObjectDetails(getTaskId(), objId);
					csvFile = convertAndUploadStandardModule(webModule, webImport, webDataSource, webCredential, urlConn, 
							resJsonObject, isOData);
					jsonArray.put(resJsonObject);
					// Deleting each module's CSV right away keeps at most one converted file on
					// disk. Nulling it stops the outer finally from deleting it again.
					FileUtil.forceDeleteFileIfExists(csvFile);
					csvFile = null;
				}
				else {
					// On success the connector path adds nothing to jsonArray; only a failure adds
					// an entry for these modules.
					fileObj = webImport.downloadFile();
					jsonFile = uploadCustomConnectorModule(webModule, webDataSource, fileObj);
					FileUtil.forceDeleteFileIfExists(jsonFile);
					jsonFile = null;
				}
				}
				catch(ZWebConnectorException ze) {
					LOGGER.log(Level.SEVERE, "Error Occurred while Executing UploadWebFileTask", ze);
					ZWebConnectorErrorCode connectorErrorCode = ze.getConnectorErrorCode();
					// Copies the connector's code, name, arguments and HTTP status into an agent
					// error code. With no connector code it falls back to UNKNOWN_ERROR.
					ZRAgentException zr = (connectorErrorCode != null) ? new ZRAgentException(new ZRAgentErrorCode(connectorErrorCode.errorCode, connectorErrorCode.errorName, connectorErrorCode.errorNameArgs, connectorErrorCode.httpStatusCode), ze.valToReplace, ze) : new ZRAgentException(ZRAgentErrorCodes.UNKNOWN_ERROR, null, ze);
					JSONObject errorResponse = constructJSONResponseForErrorInTask(objId, importType,webDataSource.getZRCredential(),zr);
					jsonArray.put(errorResponse);
					DuckDBAPI.updateFailedObjectInfo(getTaskId(),webModule.getObjId());
				}
				catch(Exception e) {
					LOGGER.log(Level.SEVERE, "Error Occurred while Executing UploadWebFileTask", e);
					JSONObject errorResponse = constructJSONResponseForErrorInTask(objId, importType, webDataSource.getZRCredential(), e);
					jsonArray.put(errorResponse);
					DuckDBAPI.updateFailedObjectInfo(getTaskId(), webModule.getObjId());
				}
			}
			SuccessTaskResponse successTaskResponse = new SuccessTaskResponse(this);
			successTaskResponse.setResponse(new JSONObject().put("RESULT", jsonArray).put("ISCUSTOM_CONN", isCustomConn));
			return successTaskResponse;
		} catch (ZRAgentException zr) {
			LOGGER.log(Level.SEVERE, "Error Occurred while Executing UploadWebFileTask", zr);
			return buildErrorResponse(objId, importType, isFromSchedule, zr, webDataSource);
		} catch (ZWebConnectorException ze) {
			LOGGER.log(Level.SEVERE, "Error Occurred while Executing UploadWebFileTask", ze);
			ZWebConnectorErrorCode connectorErrorCode = ze.getConnectorErrorCode();
			ZRAgentException zr = (connectorErrorCode != null) ? new ZRAgentException(new ZRAgentErrorCode(connectorErrorCode.errorCode, connectorErrorCode.errorName, connectorErrorCode.errorNameArgs, connectorErrorCode.httpStatusCode), ze.valToReplace, ze) : new ZRAgentException(ZRAgentErrorCodes.UNKNOWN_ERROR, null, ze);
			return buildErrorResponse(objId, importType, isFromSchedule, zr, webDataSource);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error Occurred while Executing UploadWebFileTask", e);
			return buildErrorResponse(objId, importType, isFromSchedule, new ZRAgentException(ZRAgentErrorCodes.UNKNOWN_ERROR, null, e), webDataSource);
		} finally {
			// Removes whatever a failed module left behind; each of the three variables is null
			// once its file has been cleaned up normally.
			FileUtil.forceDeleteFileIfExists(fileObj, csvFile,jsonFile);
		}
	}

	private AgentTaskResponse handleCustomConnOneTimeSchedule(JSONArray jsonArray, boolean isCustomConn) throws JSONException {
		LOGGER.log(Level.INFO, "Scheduling One Time Task for Custom Connector");
		// The delay is given as 120 seconds converted to 120000 milliseconds.
		Scheduler.getInstance().scheduleOneTimeTask(new ExecuteTaskForCustomConn(taskMessage), TimeUnit.SECONDS.toMillis(120));
		SuccessTaskResponse successTaskResponse = new SuccessTaskResponse(this);
		successTaskResponse.setResponse(new JSONObject().put("RESULT", jsonArray).put("ISCUSTOM_CONN", isCustomConn));
		return successTaskResponse;
	}
	
	/**
	 * The importer name combines a random UUID with System.nanoTime for uniqueness. The size cap
	 * comes from URLFILEMAXSIZE; a missing or non-numeric value makes Long.valueOf throw, which
	 * performTask records as a module error.
	 */
	private ZWebImport createWebImport(WebModule webModule, WebCredential webCredential, ZWebURLConnection urlConn) throws Exception {
		// Builds the importer used to download the module's file(s).
		return new ZWebImport(webCredential.getURL(),
				webCredential.getUrlMethodResolved(),
				UUID.randomUUID() + "_" + System.nanoTime(),
				webCredential.getFileType(),webModule.getFilepath(),
				webCredential.getPayloadDetails(),
				Long.valueOf(AgentConfigCache.getConfigProperty("URLFILEMAXSIZE")),
				urlConn,0, false,false,false,false);

	}

	/**
	 * Routes the module through the standard OData/convert/upload pipeline:
	 * OData paginated import ({@link OdataUtil#processODataPaginatedUpload}) when the
	 * credential is OData, otherwise download, convert to CSV if needed, and
	 * {@link DataUploader#uploadCSVFile}. Owns its download/delete — the caller does not download
	 * for this branch. Returns the converted CSV file (or null for the OData branch); the caller is
	 * expected to delete it after the call.
	 */
	private File convertAndUploadStandardModule(WebModule webModule, ZWebImport webImport, WebDataSource webDataSource, 
			WebCredential webCredential, ZWebURLConnection urlConn, JSONObject resJsonObject, boolean isOData) throws Exception {
		// Conversions may fill this list, and addParamsForWeb later passes it into the upload
		// parameters.
		List<String> nodeList = new ArrayList<>();
		String fileType = webCredential.getFileType();
		File csvFile = null, fileObj = null, dummyMimeFile = null, binaryTempFile = null;
		try {
			if (isOData) {
				OdataUtil.processODataPaginatedUpload(webModule, webCredential, webDataSource, getTaskId(),
						getServerHost(), resJsonObject);
				return null;
			}
			if (!fileType.equalsIgnoreCase("CSV")) {
				csvFile = new File(FileUtil.getCSVFileName());
				// Excel and statistical readers receive the path of a placeholder file built from
				// the URL and file type, not the downloaded data.
				if(fileType.equalsIgnoreCase("EXCEL")) {
					dummyMimeFile = FileParserUtil.createDummyFileFromURL(webCredential.getURL(), fileType);
					WebTaskUtil.writeExcelToCSV(webImport, webModule, csvFile, dummyMimeFile.getAbsolutePath());	
				}
				else if(fileType.equalsIgnoreCase("STATISTICAL")) {
					dummyMimeFile = FileParserUtil.createDummyFileFromURL(webCredential.getURL(), fileType);
					WebTaskUtil.writeStatisticalToCSV(webImport,csvFile,dummyMimeFile.getAbsolutePath());
				}
				else if(fileType.equalsIgnoreCase("PDF")) {
					WebTaskUtil.writePDFToCSV(webImport,webModule,csvFile);
				}
				else if(fileType.equalsIgnoreCase("AVRO") || fileType.equalsIgnoreCase("PARQUET")) {
					// Avro and Parquet are streamed to a temp file whose extension comes from the
					// URL, so the reader can tell the format.
					String ext = "." + FileParserUtil.extractExtensionFromURL(webCredential.getURL(), fileType);
					binaryTempFile = WebTaskUtil.writeBinaryStreamToFile(webImport.getInputStreamFromURL(), ext);
					WebTaskUtil.writeDownloadedFileToCSV(binaryTempFile, csvFile, fileType, webModule, nodeList);
				}
				else {
					fileObj = webImport.downloadFile();
					LOGGER.log(Level.INFO, "Read complete: downloaded web file for table :: {0}", String.valueOf(webModule.getObjId()));
					WebTaskUtil.writeDownloadedFileToCSV(fileObj, csvFile, fileType, webModule, nodeList);
				}
	        }
			else {
				// A CSV source is uploaded as downloaded, so csvFile stays null and the path below
				// falls back to fileObj.
				fileObj = webImport.downloadFile();
			}
			Map<String, String> hm = webModule.getImportParams();
			WebTaskUtil.addParamsForWeb(nodeList,hm);
			// Example: with file type JSON the converted csvFile is uploaded; with CSV the raw
			// download is.
			String uploadPath = csvFile != null ? csvFile.getPath() : fileObj.getPath();
			JSONObject status = DataUploader.uploadCSVFile(getTaskId(), webDataSource.getZRCredential(), hm, webModule.getTableNameInReports(), webModule.getObjId(), uploadPath, null, null, getServerHost(),true, true, true);
			LOGGER.log(Level.INFO, "Write complete: uploaded data for table :: {0}", String.valueOf(webModule.getObjId()));
			if(webModule.getTableNameInReports() != null) {
				resJsonObject.put("REPORTSTABLENAME", webModule.getTableNameInReports());
			}
			resJsonObject.put("FILESTATUS", status);
			// Runs only after a successful upload, so token details reach the response only for
			// modules that loaded.
			WebTaskUtil.addOAuthTokensToSuccessTaskResponse(webModule,urlConn,resJsonObject);
			return csvFile;
		} catch (Exception e) {
			// On failure the caller never receives the CSV, so it is deleted here before
			// rethrowing.
			FileUtil.forceDeleteFileIfExists(csvFile);
			throw e;
		} finally {
			// The intermediate files are always removed, but a successful csvFile is returned for
			// the caller to delete.
			FileUtil.forceDeleteFileIfExists(fileObj, dummyMimeFile, binaryTempFile);
		}
	}
	
	/**
	 * Moves the download into the connector module's directory (replacing a same-named file), zips
	 * the whole directory and posts it with TASKID, MODNAME and ZSOID. It returns that directory
	 * for the caller to delete.
	 */
	private File uploadCustomConnectorModule(WebModule webModule, WebDataSource webDataSource, File fileObj) throws Exception {
		new ConnectorDataUploader(webDataSource.getZRCredential());
		String connModId = webModule.getConnModId();
		File outputZip = FileUtil.createFile(FileUtil.getZIPFileName());
		File jsonFile = FileUtil.getConnectorDBDir(connModId);
		// The directory must exist before Files.move can place the file in it.
		jsonFile.mkdirs();
		Files.move(fileObj.toPath(), jsonFile.toPath().resolve(fileObj.getName()), StandardCopyOption.REPLACE_EXISTING);
		try (FileOutputStream fos = new FileOutputStream(outputZip);ZipOutputStream zos = new ZipOutputStream(fos, StandardCharsets.UTF_8)){
			// REQUIRED_COMPRESSION_UPLOAD defaults to true, giving level 9. Any other value gives
			// level 0, which stores entries uncompressed.
			zos.setLevel(Boolean.parseBoolean(AgentConfigCache.getConfigProperty("REQUIRED_COMPRESSION_UPLOAD","true")) ? 9:0);
			ConnectorDataUploader.zipFiles(zos, jsonFile);							
			HashMap<String,String> params = new HashMap<>();			
			params.put("TASKID", getTaskId());
			params.put("MODNAME", webModule.getTableNameInReports());
			params.put("ZSOID", Long.toString(AgentConstants.getOrganizationID()));
			// finish writes the zip's closing entries before the upload reads the file, because
			// the streams are closed only after the upload.
			zos.finish();
			ZAClient.getInstance().connectorFileUploader(webModule.getNotifyURL(), params, outputZip);
			} finally {
			FileUtil.forceDeleteFileIfExists(outputZip);
		}
		return jsonFile;		
	}

	/**
	 * Errors are still wrapped in a SuccessTaskResponse; WebTaskUtil fills in the error details
	 * from the object, import type, schedule flag and exception.
	 */
	private AgentTaskResponse buildErrorResponse(Long objId, String importType, boolean isFromSchedule, ZRAgentException zr, WebDataSource webDataSource) {
		SuccessTaskResponse successTaskResponse = new SuccessTaskResponse(this);
		WebTaskUtil.setResponseForTaskResponse(successTaskResponse, objId,importType,isFromSchedule, zr,webDataSource);
		return successTaskResponse;
	}
}
