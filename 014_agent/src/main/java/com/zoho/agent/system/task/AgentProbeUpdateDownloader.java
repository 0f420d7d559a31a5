package com.zoho.agent.system.task;

import com.zoho.agent.framework.ZAClient;
import com.zoho.agent.framework.communication.DataSenderConstants;
import com.zoho.agent.utils.AgentConstants;
import com.zoho.agent.utils.FileUtil;
import com.zoho.agent.utils.ServerTask;

import java.io.File;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Downloads an agent update (update/update.zip, unpacked into the update folder, since the restart
 * removes the zip) or, for CHECK_AND_INITIATE_AGENT_JRE_UPGRADE, a JRE (jre.zip in the agent home).
 * isUpdated tells whether the server had one; with retry set, a failed download is tried once more.
 */
public class AgentProbeUpdateDownloader implements Runnable, DataSenderConstants {

    private static final Logger LOGGER = Logger.getLogger(AgentProbeUpdateDownloader.class.getName());

    public boolean isException;
    public boolean isUpdated;
    private final String action;
    private final boolean retry;

    public AgentProbeUpdateDownloader(String action, boolean retry) {
        this.action = action;
        this.retry = retry;
    }

    @Override
    public void run() {
        boolean isJre = ServerTask.CHECK_AND_INITIATE_AGENT_JRE_UPGRADE.name().equals(action);
        File target = new File(isJre ? AgentConstants.AGENT_HOME + File.separator + "jre.zip"
                : AgentConstants.AGENT_UPDATE_FOLDER_PATH + File.separator + "update.zip");
        isException = false;
        for (int attempt = retry ? 2 : 1; attempt > 0; attempt--) {
            try {
                FileUtil.checkAndCreateFolder(target.getParent());
                ZAClient client = ZAClient.getInstance();
                isUpdated = client.downloadFromServer(client.getActionURL(PROBE_UPDATE),
                        Map.of("ACTION", action, "AGENT_VERSION", AgentConstants.getAgentVersion()), target);
                if (isUpdated && !isJre) {
                    FileUtil.extractFiles(target.getPath(), target.getParent());
                }
                return;
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Error occurred while downloading the update for " + action, e);
            }
        }
        isException = true;
    }
}
