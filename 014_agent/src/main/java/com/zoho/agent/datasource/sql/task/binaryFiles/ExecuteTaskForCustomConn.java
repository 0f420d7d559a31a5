package com.zoho.agent.datasource.sql.task.binaryFiles;

import com.zoho.agent.datasource.web.task.UploadWebFileTask;
import com.zoho.agent.framework.task.AgentTaskMessage;
import com.zoho.agent.framework.task.intrface.AgentTaskResponse;
import com.zoho.agent.system.task.TaskDataSender;

/**
 * The delayed run of a custom-connector upload: runs the same task message as its own schedule
 * and sends the response to the server the task came from.
 */
public class ExecuteTaskForCustomConn implements Runnable {

    private final AgentTaskMessage taskMessage;

    public ExecuteTaskForCustomConn(AgentTaskMessage taskMessage) {
        this.taskMessage = taskMessage;
    }

    @Override
    public void run() {
        UploadWebFileTask task = new UploadWebFileTask(taskMessage, true);
        // performTask, not executeTask: the task id is already recorded as run, so the agent's
        // duplicate check would skip this rerun of the same message.
        AgentTaskResponse response = task.performTask();
        new TaskDataSender(response, task.getServerHost()).run();
    }
}
