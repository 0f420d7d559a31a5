/*
 * Builds the response reported when an agent task fails, storing the failure's error code fields
 * in the inherited jsonObject and reading them back through getters. Each exception-specific
 * constructor hands the task and FAILURE status to the superclass, then chains puts; a
 * JSONException is only logged, so the keys put before it stay. The String constructor rebuilds a
 * response from JSON, which the getters then read. Each getter logs and returns a fallback (null,
 * "0" or -1) when its key can't be read.
 */
package com.zoho.agent.framework.task;

import com.zoho.agent.datasource.file.FileConstants;
import com.zoho.agent.datasource.ftp.FTPConstants;
import com.zoho.agent.exception.ZRAgentException;
import com.zoho.agent.framework.task.intrface.AgentTask;
import com.zoho.agent.framework.task.intrface.AgentTaskResponse;
import com.zoho.fileparser.exception.ZFileParserErrorCode;
import com.zoho.fileparser.exception.ZFileParserException;
import com.zoho.ftp.error.ZFTPConnectionException;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;

public class FailureTaskResponse extends AbstractAgentTaskResponse {

    private static final Logger LOGGER = Logger.getLogger(FailureTaskResponse.class.getName());

    public FailureTaskResponse(AgentTask agentTask, ZRAgentException zrex) {

        super(agentTask, AgentTaskResponse.Status.FAILURE);

        try {
            // exceptionMessage holds the cause object itself, not its message text, and values
            // holds Arrays.toString output such as "[a, b]", which getValsToReplace splits back
            // into parts.
            jsonObject.put("errCode", zrex.getZrAgentErrorCode().errorCode)
                    .put("exceptionMessage", zrex.getCause())
                    .put("i18nKey", zrex.getZrAgentErrorCode().errorMsgKey)
                    .put("error", zrex.getZrAgentErrorCode().errorName)
                    .put("values", Arrays.toString(zrex.getValsToReplace()))
                    .put("STATUSCODE", zrex.getZrAgentErrorCode().httpStatusCode);
        }
        catch (JSONException ex) {
            LOGGER.log(Level.SEVERE, "Exception occurred while constructing the failuretaskresponse",ex);
        }
    }

    public FailureTaskResponse(AgentTask agentTask, ZFTPConnectionException zftpex) {
        super(agentTask, AgentTaskResponse.Status.FAILURE);

        try {
            // The i18n key comes from the FTP error-name map rather than the error code; with
            // org.json, putting a null value removes the key, so an unmapped name leaves no
            // i18nKey and getI18nKey returns null.
            jsonObject.put("errCode", zftpex.getFTPConnectorCode().errorCode)
                    .put("exceptionMessage", zftpex.getCause())
                    .put("i18nKey", FTPConstants.FTP_IMPORT_ERROR_NAME_TO_KEY_MAP.get(zftpex.getFTPConnectorCode().errorName))
                    .put("error", zftpex.getFTPConnectorCode().errorName)
                    .put("values", Arrays.toString(zftpex.getValsToReplace()))
                    .put("STATUSCODE", zftpex.getFTPConnectorCode().httpStatusCode);
        }
        catch (JSONException ex) {
            LOGGER.log(Level.SEVERE, "Exception occurred while constructing the failuretaskresponse", ex);
        }
    }

    public FailureTaskResponse(AgentTask agentTask, ZRAgentException zrex, String sqlState, int vendorCode, String errorMsg) {
        super(agentTask, AgentTaskResponse.Status.FAILURE);

        try {
            // Besides the usual error fields this adds SQLSTATE, DBERRORCODE and DBERRORMESSAGE,
            // the only keys read by getSQLState, getDBErrorCode and getDBErrorMessage.
            jsonObject.put("errCode", zrex.getZrAgentErrorCode().errorCode)
                    .put("exceptionMessage", zrex.getCause())
                    .put("i18nKey", zrex.getZrAgentErrorCode().errorMsgKey)
                    .put("error", zrex.getZrAgentErrorCode().errorName)
                    .put("values", Arrays.toString(zrex.getValsToReplace()))
                    .put("STATUSCODE", zrex.getZrAgentErrorCode().httpStatusCode)
                    .put("SQLSTATE", sqlState)
                    .put("DBERRORCODE", vendorCode)
                    .put("DBERRORMESSAGE", errorMsg);
        } catch (JSONException ex) {
            LOGGER.log(Level.SEVERE, "Exception occurred while constructing the failuretaskresponse", ex);
        }
    }

    public FailureTaskResponse(AgentTask agentTask, ZFileParserException zfex) {

        super(agentTask, AgentTaskResponse.Status.FAILURE);

        try {

            ZFileParserErrorCode parserCode = zfex.getzFileParserErrorCode();

            // The code's own errorMsgKey wins; only when it is null is the key looked up by error
            // name in the file import map.
            jsonObject.put("errCode", parserCode.errorCode)
                    .put("exceptionMessage", zfex.getCause())
                    .put("i18nKey", (parserCode.errorMsgKey != null ? parserCode.errorMsgKey : FileConstants.FILE_IMPORT_ERROR_NAME_TO_KEY_MAP.get(parserCode.errorName)))
                    .put("error", parserCode.errorName)
                    .put("values", Arrays.toString(zfex.getValsToReplace()))
                    .put("STATUSCODE", parserCode.httpStatusCode); //No i18n
        }
        catch (JSONException ex) {
            LOGGER.log(Level.SEVERE, "Exception occurred while constructing the failuretaskresponse", ex);
        }
    }

    /**
     * No error fields are written, so every getter on this response logs and returns its fallback.
     */
    public FailureTaskResponse(AgentTask agentTask) {
        super(agentTask, AgentTaskResponse.Status.FAILURE);
    }

    /**
     * Rebuilds a response from serialized JSON so that a failure built elsewhere can be read with
     * the same getters.
     */
    public FailureTaskResponse(String json) {
        super(json);
    }

    public String getErrorCode() {
        try {
            return jsonObject.getString("errCode");
        }
        catch (JSONException ex) {
            LOGGER.log(Level.SEVERE, "Exception occurred while getting the error code",ex);
            return null;
        }
    }

    /**
     * Unlike the other string getters, a failed read yields "0" instead of null, so callers always
     * get a status string.
     */
    public String getStatusCode() {
        try {
            return jsonObject.getString("STATUSCODE");
        }
        catch (JSONException ex) {
            LOGGER.log(Level.SEVERE, "Exception occurred while getting the I18N key",ex);
            return "0";
        }
    }

    public String getI18nKey() {
        try {
            return jsonObject.getString("i18nKey");
        }
        catch (JSONException ex) {
            LOGGER.log(Level.SEVERE, "Exception occurred while getting the I18N key", ex);
            return null;
        }
    }

    public String getCause() {
        try {
            return jsonObject.getString("exceptionMessage");
        } catch (JSONException ex) {
            LOGGER.log(Level.SEVERE, "Exception occurred while getting the cause", ex);
            return null;
        }
    }

    public String getErrorName() {
        try {
            return jsonObject.getString("error");

        } catch (JSONException ex) {
            LOGGER.log(Level.SEVERE, "Exception occurred while getting the error name", ex);
            return null;
        }
    }

    public String[] getValsToReplace() {
        try {
            // Reverses Arrays.toString: "[a, b]" loses its brackets to become "a, b", then splits
            // on commas into {"a", "b"}. An empty array "[]" becomes one empty string, and a value
            // that itself contained a comma splits into extra parts.
            return jsonObject.getString("values").replaceAll("^\\[|\\]$", "").split(",\\s*");
        }
        catch (JSONException ex) {
            LOGGER.log(Level.SEVERE, "Exception occurred while getting the value to replace", ex);
            return null;
        }
    }

    /*
     * For DB_Failure
     */
    public String getDBErrorMessage() {
        try {
            return jsonObject.getString("DBERRORMESSAGE");
        }
        catch (JSONException ex) {
            LOGGER.log(Level.SEVERE, "Exception occurred while getting the DB error message",ex);
            return null;
        }
    }

    public String getSQLState() {
        try {
            return jsonObject.getString("SQLSTATE");
        }
        catch (JSONException ex) {
            LOGGER.log(Level.SEVERE, "Exception occurred while getting the SQL state", ex);
            return null;
        }
    }

    /**
     * -1 marks a response without a DB error code, such as one built by a constructor other than
     * the SQL-state one.
     */
    public int getDBErrorCode() {
        try {
            return jsonObject.getInt("DBERRORCODE");
        }
        catch (JSONException ex) {
            LOGGER.log(Level.SEVERE, "Exception occurred while getting the DB error code",ex);
            return -1;
        }
    }
}
