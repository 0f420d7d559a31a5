/*
 * Imports paged web data in CSV, JSON or XML into reports tables, one module at a time.
 * performTask goes through the data source's modules, skips any module whose upload is already
 * recorded in DuckDB for this task id, records the rest and opens a pagination connection for
 * each. processModulePages downloads the pages and passes each one to uploadPage, which converts
 * it and uploads it through DataUploader using one PaginationUploadState per module. The first
 * failure stops the loop and is reported for the module being processed at that moment.
 */
package com.zoho.agent.datasource.web.task;

import com.zoho.agent.datasource.web.WebDataSource;
import com.zoho.agent.datasource.web.WebModule;
import com.zoho.agent.datasource.web.credential.WebCredential;
import com.zoho.agent.datasource.web.util.PaginationUploadState;
import com.zoho.agent.datasource.web.util.WebTaskUtil;
import com.zoho.agent.exception.ZRAgentException;
import com.zoho.agent.exception.errorcode.ZRAgentErrorCode;
import com.zoho.agent.exception.errorcode.ZRAgentErrorCodes;
import com.zoho.agent.framework.DataUploader;
import com.zoho.agent.framework.task.AgentTaskMessage;
import com.zoho.agent.framework.task.SuccessTaskResponse;
import com.zoho.agent.framework.task.intrface.AgentTaskResponse;
import com.zoho.agent.system.dms.AgentMessageProcessor;
import com.zoho.agent.system.duckdb.AgentConfigCache;
import com.zoho.agent.system.duckdb.DuckDBAPI;
import com.zoho.agent.utils.FileUtil;
import com.zoho.web.connection.ZWebPaginationURLConnection;
import com.zoho.web.error.ZWebConnectorErrorCode;
import com.zoho.web.error.ZWebConnectorException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadWebFilePaginationTask extends AbstractWebTask {

	private static final Logger LOGGER = Logger.getLogger(UploadWebFilePaginationTask.class.getName());

	public UploadWebFilePaginationTask(AgentTaskMessage taskMessage) {
		super(taskMessage);
	}

	public UploadWebFilePaginationTask(long agentId, WebDataSource webDataSource) {
		super(agentId, webDataSource);
	}

	public UploadWebFilePaginationTask(long agentId, long zsoId, WebDataSource webDataSource) {
		super(agentId, zsoId, webDataSource);
	}

	@Override
	protected AgentTaskResponse performTask() {
		// These are declared outside the try so the catch blocks can report the module that
		// failed; if the failure comes before any module is reached, they stay null or false.
		Long objId = null;
		String importType = null;
		boolean isFromSchedule = false;
		WebDataSource webDataSource = null;
		try {
			webDataSource = getWebDataSource();
			WebCredential webCredential = webDataSource.getWebCredential();
			JSONArray jsonArray = new JSONArray();
		
			for (WebModule webModule : webDataSource.getWebModules()) {
				// Try-with-resources closes the entity scope after each module, including on
				// continue or when an exception is thrown.
				try (AgentMessageProcessor.EntityScope entityScope = AgentMessageProcessor.withEntity(webModule::getObjId)) {
					objId = webModule.getObjId();
					importType = webModule.getImportType();
					isFromSchedule = webModule.getIsFromScheduleCheck();
					// An unsupported type throws IllegalArgumentException, which reaches the
					// generic catch and is reported as UNKNOWN_ERROR.
					validatePaginatedFileType(webCredential.getFileType());
					if (DuckDBAPI.isUploadStarted(getTaskId(), objId)) {
						LOGGER.log(Level.INFO, "The import for this table :: {0} is already started, so skipping it.", String.valueOf(objId));
						continue;
					}
					// The start is recorded before any download, so a rerun under the same task id
					// skips this module even if it failed partway.
					DuckDBAPI.insertTaskObjectDetails(getTaskId(), objId);
					ZWebPaginationURLConnection urlConn = initPaginationConnection(webModule, webCredential);
					JSONObject moduleResult = processModulePages(webModule, webDataSource, webCredential, urlConn);
					WebTaskUtil.addOAuthTokensToSuccessTaskResponse(webModule, urlConn, moduleResult);
					jsonArray.put(moduleResult);
				}
			}
			SuccessTaskResponse successTaskResponse = new SuccessTaskResponse(this);
			successTaskResponse.setResponse(new JSONObject().put("RESULT", jsonArray));
			return successTaskResponse;
		} catch (ZRAgentException zr) {
			LOGGER.log(Level.SEVERE, "Error Occurred while Executing UploadWebFilePaginationTask ::: ", zr);
			return buildErrorResponse(objId, importType, isFromSchedule, zr, webDataSource);
		} catch (ZWebConnectorException ze) {
			LOGGER.log(Level.SEVERE, "Error Occurred while Executing UploadWebFilePaginationTask ::: ", ze);
			ZWebConnectorErrorCode connectorErrorCode = ze.getConnectorErrorCode();
			// The connector's code, name, arguments and HTTP status are copied into an agent error
			// code; without a connector code the error becomes UNKNOWN_ERROR.
			ZRAgentException zr = connectorErrorCode != null
					? new ZRAgentException(new ZRAgentErrorCode(connectorErrorCode.errorCode, connectorErrorCode.errorName, connectorErrorCode.errorNameArgs, connectorErrorCode.httpStatusCode), ze.valToReplace, ze)
					: new ZRAgentException(ZRAgentErrorCodes.UNKNOWN_ERROR, null, ze);
			return buildErrorResponse(objId, importType, isFromSchedule, zr, webDataSource);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error Occurred while Executing UploadWebFilePaginationTask ::: ", e);
			return buildErrorResponse(objId, importType, isFromSchedule, new ZRAgentException(ZRAgentErrorCodes.UNKNOWN_ERROR, null, e), webDataSource);
		}
	}

	private ZWebPaginationURLConnection initPaginationConnection(WebModule webModule, WebCredential webCredential) throws Exception {
		// The cast requires the credential to return a pagination connection; any other type
		// throws ClassCastException and ends as UNKNOWN_ERROR.
		ZWebPaginationURLConnection urlConn = (ZWebPaginationURLConnection) webCredential.getPaginationURLConnection();
		urlConn.setFilePath(webModule.getFilepath());
		// The method flag is 1 only for an exact, case-sensitive "POST", so "post" gives 0; a
		// missing or non-numeric URLFILEMAXSIZE makes parseLong throw.
		urlConn.initPagination(webCredential.getURL(), webCredential.getUrlMethodResolved().equals("POST") ? 1 : 0, Long.parseLong(AgentConfigCache.getConfigProperty("URLFILEMAXSIZE")),  webCredential.getPayloadObject());
		return urlConn;
	}

	private JSONObject processModulePages(WebModule webModule, WebDataSource webDataSource, WebCredential webCredential, ZWebPaginationURLConnection urlConn) throws Exception {
		// One list is shared by every page's conversion and import parameters, so column names
		// gathered from earlier pages carry into later ones.
		List<String> nodeList = new ArrayList<>();
		String fileType = webCredential.getFileType();
		JSONArray pageStatuses = new JSONArray();
		PaginationUploadState uploadState = new PaginationUploadState("CSV".equalsIgnoreCase(fileType));
		File pendingRawPageFile = null;

		// Each page is held back by one so the final page can be uploaded with the last-page flag
		while (urlConn.hasNextPage()) {
			// Trace for pages A, B, C: A becomes pending; B arrives and A is uploaded as not last;
			// C arrives and B is uploaded; when the pages run out, C is uploaded as the last page.
			File downloadedPageFile = null;
			try {
				downloadedPageFile = urlConn.downloadNextRawPage();
				// A null download ends the data even though hasNextPage was true, so the held page
				// is flushed as the last page before breaking.
				if (downloadedPageFile == null) {
					if (pendingRawPageFile != null) {
						pageStatuses.put(uploadPage(webModule, webDataSource, fileType, pendingRawPageFile, nodeList, uploadState, true));
						FileUtil.forceDeleteFileIfExists(pendingRawPageFile);
						pendingRawPageFile = null;
					}
					break;
				}
				if (pendingRawPageFile != null) {
					pageStatuses.put(uploadPage(webModule, webDataSource, fileType, pendingRawPageFile, nodeList, uploadState, false));
					FileUtil.forceDeleteFileIfExists(pendingRawPageFile);
				}
				pendingRawPageFile = downloadedPageFile;
				// Ownership has moved to pendingRawPageFile; clearing this stops the finally block
				// from deleting the file just kept.
				downloadedPageFile = null;
			} catch (Exception e) {
				// On failure the held page is deleted here, and the just-downloaded page is
				// deleted by the finally block.
				FileUtil.forceDeleteFileIfExists(pendingRawPageFile);
				throw e;
			} finally {
				FileUtil.forceDeleteFileIfExists(downloadedPageFile);
			}
		}

		// This covers the loop ending because hasNextPage turned false, where no null download
		// flushed the held page.
		if (pendingRawPageFile != null) {
			try {
				pageStatuses.put(uploadPage(webModule, webDataSource, fileType, pendingRawPageFile, nodeList, uploadState, true));
			} finally {
				FileUtil.forceDeleteFileIfExists(pendingRawPageFile);
			}
		}

		LOGGER.log(Level.INFO, "Pagination complete for table :: {0}, total pages processed :: {1}",
				new Object[] { webModule.getTableNameInReports(), uploadState.getUploadedPageCount() });
		JSONObject resJsonObject = new JSONObject();
		if (webModule.getTableNameInReports() != null) {
			resJsonObject.put("REPORTSTABLENAME", webModule.getTableNameInReports());
		}
		// Only the last page's status is reported; if no page was downloaded, FILESTATUS is an
		// empty object.
		JSONObject fileStatus = pageStatuses.length() > 0 ? pageStatuses.getJSONObject(pageStatuses.length() - 1) : new JSONObject();
		resJsonObject.put("FILESTATUS", fileStatus);
		return resJsonObject;
	}

	private JSONObject uploadPage(WebModule webModule, WebDataSource webDataSource, String fileType, File rawPageFile, List<String> nodeList, PaginationUploadState uploadState, boolean isLastPage) throws Exception {
		File convertedFile = null;
		try {
			// While no column names have been gathered, null is passed as the column order; later
			// pages get the collected list.
			List<String> paginationColumnOrder = nodeList.isEmpty() ? null : nodeList;
			convertedFile = WebTaskUtil.convertPageIfNeeded(rawPageFile, fileType, webModule, nodeList, paginationColumnOrder);
			Map<String, String> hm = webModule.getImportParams();
			WebTaskUtil.addParamsForWeb(nodeList, hm);
			return DataUploader.uploadCSVFileForPagination(getTaskId(), webDataSource.getZRCredential(), hm, webModule.getTableNameInReports(), webModule.getObjId(), convertedFile.getPath(), true, true, getServerHost(), uploadState, isLastPage, true);
		} finally {
			// The conversion may return the raw file itself; that file belongs to the caller,
			// which deletes it, so only a separate converted file is removed here.
			if (convertedFile != null && !convertedFile.equals(rawPageFile)) {
				FileUtil.forceDeleteFileIfExists(convertedFile);
			}
		}
	}

	private void validatePaginatedFileType(String fileType) {
		// The comparison ignores case, and a null type is rejected the same as an unknown one.
		if (fileType == null || (!fileType.equalsIgnoreCase("CSV") && !fileType.equalsIgnoreCase("JSON") && !fileType.equalsIgnoreCase("XML"))) {
			throw new IllegalArgumentException("Unsupported file type for paginated web import: " + fileType);
		}
	}

	private AgentTaskResponse buildErrorResponse(Long objId, String importType, boolean isFromSchedule, ZRAgentException zr, WebDataSource webDataSource) {
		// Failures are returned inside a SuccessTaskResponse whose content is filled with the
		// error details, so the task completes and the failure travels in the response body.
		SuccessTaskResponse successTaskResponse = new SuccessTaskResponse(this);
		WebTaskUtil.setResponseForTaskResponse(successTaskResponse, objId, importType, isFromSchedule, zr, webDataSource);
		return successTaskResponse;
	}
}
