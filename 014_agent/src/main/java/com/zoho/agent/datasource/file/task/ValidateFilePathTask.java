/*
 * Checks that the first module of the file data source has a non-blank file path that passes
 * validateFilePath, and returns an empty success body if it does. Missing modules or a blank path
 * produce an INVALID_PARAMS failure without throwing.
 */
package com.zoho.agent.datasource.file.task;

import com.zoho.agent.datasource.file.FileDataSource;
import com.zoho.agent.datasource.file.FileModule;
import com.zoho.agent.exception.ZRAgentException;
import com.zoho.agent.exception.errorcode.ZRAgentErrorCodes;
import com.zoho.agent.framework.task.AgentTaskMessage;
import com.zoho.agent.framework.task.FailureTaskResponse;
import com.zoho.agent.framework.task.SuccessTaskResponse;
import com.zoho.agent.framework.task.intrface.AgentTaskResponse;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ValidateFilePathTask extends AbstractFileTask {
    private static final Logger LOGGER = Logger.getLogger(ValidateFilePathTask.class.getName());

    public ValidateFilePathTask(AgentTaskMessage taskMessage) {
        super(taskMessage);
    }

    public ValidateFilePathTask(long agentId, FileDataSource fileDataSource) {
        super(agentId, fileDataSource);
    }

    public ValidateFilePathTask(long agentId, long zsoId, FileDataSource fileDataSource) {
        super(agentId, zsoId, fileDataSource);
    }

    @Override
    protected AgentTaskResponse performTask() {
        try {

            // Only the first module is examined; any further modules are ignored.
            if (getFileDataSource().getFileModules() == null || getFileDataSource().getFileModules().isEmpty()) {
                return new FailureTaskResponse(this, new ZRAgentException(ZRAgentErrorCodes.INVALID_PARAMS));
            }

            FileModule fileModule = getFileDataSource().getFileModules().get(0);
            String filePath = fileModule.getFilePath();

            if (filePath == null || filePath.trim().isEmpty()) {
                return new FailureTaskResponse(this, new ZRAgentException(ZRAgentErrorCodes.INVALID_PARAMS));
            }

            // The result of validation is reported only through exceptions: if this returns
            // normally, the path counts as valid.
            validateFilePath(filePath);

            SuccessTaskResponse successTaskResponse = new SuccessTaskResponse(this);
            successTaskResponse.setResponse(new JSONObject());
            return successTaskResponse;

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Failure while validating file path :: ", e);

            // An agent exception keeps its own error code in the failure. Any other exception is
            // wrapped as UNKNOWN_ERROR with the cause attached.
            if (e instanceof ZRAgentException) {
                return new FailureTaskResponse(this, (ZRAgentException) e);
            }

            return new FailureTaskResponse(this, new ZRAgentException(ZRAgentErrorCodes.UNKNOWN_ERROR, null, e));
        }
    }
}
