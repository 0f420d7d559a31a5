/*
 * Base for agent tasks whose whole state is one AgentTaskMessage of string params and maps.
 * Constructors seed the message with the agent id, the category, the concrete class name, a
 * request type and a default response handler. The getters and setters read or write that same
 * message. executeTask hands the task to the agent that AgentFactory returns for id -1 rather than
 * calling performTask directly. A static helper turns a task failure into a JSON error record
 * carrying a message key.
 */
package com.zoho.agent.framework.task.intrface;

import com.zoho.agent.datasource.credential.DataSourceCredential;
import com.zoho.agent.datasource.credential.ZRCredential;
import com.zoho.agent.datasource.file.FileConstants;
import com.zoho.agent.datasource.ftp.FTPConstants;
import com.zoho.agent.exception.ZRAgentException;
import com.zoho.agent.framework.factory.AgentFactory;
import com.zoho.agent.framework.factory.DSCredentialFactory;
import com.zoho.agent.framework.task.AgentTaskMessage;
import com.zoho.agent.utils.ServerTask;
import com.zoho.fileparser.exception.ZFileParserErrorCode;
import com.zoho.fileparser.exception.ZFileParserException;
import com.zoho.ftp.error.ZFTPConnectionException;
import com.zoho.web.error.ZWebConnectorException;

import java.util.Arrays;
import java.util.Objects;

import org.json.JSONObject;

public abstract class AbstractAgentTask implements AgentTask{

	/**
	 * Single store for everything the task carries.
	 */
	protected AgentTaskMessage taskMessage;

	protected AbstractAgentTask(AgentTaskMessage taskMessage) {
		this.taskMessage = taskMessage;
	}

	/**
	 * "T" holds the runtime subclass's canonical name because getClass() is dynamic; for anonymous
	 * or local subclasses getCanonicalName gives null. These two overloads fix the request type to
	 * ServerTask.ZRAGENTTASK.
	 */
	protected AbstractAgentTask(long agentId, AgentTask.TaskCategory taskCategory) throws ZRAgentException {
		this.taskMessage = new AgentTaskMessage(agentId, taskCategory.toString());
		this.taskMessage.setParam("T", getClass().getCanonicalName());
		this.taskMessage.setParam("REQUESTTYPE", ServerTask.ZRAGENTTASK.name());
		this.setAgentTaskResponseHandler("com.zoho.reports.agent.response.handler.DefaultAgentTaskResponseHandler");
	}

	protected AbstractAgentTask(long agentId, long zsoId, AgentTask.TaskCategory taskCategory) throws ZRAgentException {
		this.taskMessage = new AgentTaskMessage(agentId, zsoId, taskCategory.toString());
		this.taskMessage.setParam("T", getClass().getCanonicalName());
		this.taskMessage.setParam("REQUESTTYPE", ServerTask.ZRAGENTTASK.name());
		this.setAgentTaskResponseHandler("com.zoho.reports.agent.response.handler.DefaultAgentTaskResponseHandler");
	}

	/**
	 * Same as above, but the caller supplies the request type.
	 */
	protected AbstractAgentTask(long agentId, String requestType, AgentTask.TaskCategory taskCategory) throws ZRAgentException {
		this.taskMessage = new AgentTaskMessage(agentId, taskCategory.toString());
		this.taskMessage.setParam("T", getClass().getCanonicalName());
		this.taskMessage.setParam("REQUESTTYPE", requestType);
		this.setAgentTaskResponseHandler("com.zoho.reports.agent.response.handler.DefaultAgentTaskResponseHandler");
	}

	protected AbstractAgentTask(long agentId, long zsoId, String requestType, AgentTask.TaskCategory taskCategory) throws ZRAgentException {
		this.taskMessage = new AgentTaskMessage(agentId, zsoId, taskCategory.toString());
		this.taskMessage.setParam("T", getClass().getCanonicalName());
		this.taskMessage.setParam("REQUESTTYPE", requestType);
		this.setAgentTaskResponseHandler("com.zoho.reports.agent.response.handler.DefaultAgentTaskResponseHandler");
	}

	/**
	 * Picks the message key by exception type. ZRAgentException uses its error code's key.
	 * File-parser errors use the code's key, or look up its name in the file map. Web-connector
	 * errors get the generic unknown-error key. FTP errors look up the FTP map and also supply
	 * replacement values. Any other exception uses its own message as the key. STATUS is always 2.
	 */
	protected static JSONObject constructJSONResponseForErrorInTask(Long objId, String importType, ZRCredential zrCredential, Exception e) throws Exception {
		JSONObject responseJSON;
		String errorMsgKey = null;
		Object[] valsToReplace = null;
		if(e instanceof ZRAgentException) {
			errorMsgKey = ((ZRAgentException)e).getZrAgentErrorCode().errorMsgKey;
		}
		else if(e instanceof ZFileParserException) {
			ZFileParserErrorCode zFileParserErrorCode = ((ZFileParserException)e).getzFileParserErrorCode();
			errorMsgKey = zFileParserErrorCode.errorMsgKey != null ? zFileParserErrorCode.errorMsgKey : FileConstants.FILE_IMPORT_ERROR_NAME_TO_KEY_MAP.get(zFileParserErrorCode.errorName);
		}
		else if (e instanceof ZWebConnectorException){
			errorMsgKey = "zrpt.unknown.js.error";
		}
		else if(e instanceof ZFTPConnectionException){
			errorMsgKey = FTPConstants.FTP_IMPORT_ERROR_NAME_TO_KEY_MAP.get(((ZFTPConnectionException) e).getFTPConnectorCode().errorName);
			valsToReplace = ((ZFTPConnectionException) e).getValsToReplace();
		}
		else {
			errorMsgKey = e.getMessage() == null || e.getMessage().isEmpty() ? "zrpt.unknown.js.error" : e.getMessage();
		}
		// Map lookups can miss and return null, so a null or empty key from any branch falls back
		// to the generic key. For example, an FTP error name absent from the map gives REASON
		// zrpt.unknown.js.error while VALS is still added.
		errorMsgKey = errorMsgKey == null || errorMsgKey.isEmpty() ? "zrpt.unknown.js.error" : errorMsgKey;
		responseJSON = new JSONObject()
						.put("OBJID", objId)
						.put("REASON", errorMsgKey)
						.put("STATUS", 2)
						.put("IMPORTTYPE", importType);
		// Values are stored as one string, e.g. {"a","b"} becomes "[a, b]".
		if(valsToReplace != null){
			responseJSON.put("VALS",Arrays.toString(valsToReplace));
		}
		// Copied only when the credential, its import params and the entry are all non-null.
		if(zrCredential != null && zrCredential.getImportParams() != null && zrCredential.getImportParams().get("ZOHO_SYNC_ID") != null){
			responseJSON.put("ZOHO_SYNC_ID",zrCredential.getImportParams().get("ZOHO_SYNC_ID"));
		}
		return responseJSON;
	}


	@Override
	public long getAgentId() {
		// A missing AGENT_ID throws NullPointerException; a non-numeric one throws
		// NumberFormatException.
		return Long.parseLong(Objects.requireNonNull(this.taskMessage.getParam("AGENT_ID")));
	}

	@Override
	public long getZsoId() {
		// An absent ZSOID reads as -1.
		return Long.parseLong(this.taskMessage.getParam("ZSOID","-1"));
	}

	@Override
	public final AgentTaskResponse executeTask() {
		// In AbstractAgent, id -1 counts as local, which would run performTask in-process after
		// the duplicate-id check.
		return AgentFactory.getAgent(-1).executeTask(this);
	}

	protected abstract AgentTaskResponse performTask();

	@Override
	public AgentTaskMessage getTaskMessage() {
		return this.taskMessage;
	}

	@Override
	public TaskCategory getTaskCategory() {
		// valueOf throws if "tc" is absent or names no constant.
		return AgentTask.TaskCategory.valueOf(this.taskMessage.getParam("tc"));
	}

	public DataSourceCredential getDSCredential() {
		// Credentials are kept as maps inside the message; each call builds a credential object
		// from the stored map.
		return DSCredentialFactory.getDataSourceCredential(this.taskMessage.getMap("DS_CREDENTIAL"));
	}

	public void setDSCredential(DataSourceCredential dsCredential) {
		taskMessage.setMap("DS_CREDENTIAL", dsCredential.getMap());
	}

	public ZRCredential getZRCredential() {
		return new ZRCredential(this.taskMessage.getMap("ZR_CREDENTIAL"));
	}

	public void setZRCredential(ZRCredential zrCredential) {
		this.taskMessage.setMap("ZR_CREDENTIAL", zrCredential.getMap());
	}

	public String getDBToBeImported() {
		return this.taskMessage.getParam("DB_TO_BE_IMPORTED");
	}

	public String getTableNameToBeImported() {
		return this.taskMessage.getParam("TABLE_TO_BE_IMPORTED");
	}

	@Override
	public String getAgentTaskResponseHandler() {
		return this.taskMessage.getParam("AgentResponseHandler");
	}

	@Override
	public void setAgentTaskResponseHandler(String handlerClassName) {
		this.taskMessage.setParam("AgentResponseHandler", handlerClassName);
	}

	@Override
	public String getTaskId() {
		return this.taskMessage.getParam("TASK_ID");
	}

	@Override
	public String getRequestType() {
		return this.taskMessage.getParam("REQUESTTYPE");
	}

	@Override
	public String getServerHost() {
		// Returns null when no host was set.
		return this.taskMessage.getParam("SERVER_HOST", null);
	}
}
