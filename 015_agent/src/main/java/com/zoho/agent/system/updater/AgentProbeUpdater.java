/*
 * Runs two self-update flows for the agent: a probe patch update and a JRE update. Each flow runs
 * an AgentProbeUpdateDownloader on the calling thread and reads its isException and isUpdated
 * flags. Success ends in restart(), which on Windows runs a copy of the start script with an
 * update argument and elsewhere calls AgentUtils.restartAgent(true). Failure schedules an
 * AgentUpdateFailureNotifier. The JRE flow first compares a pending version file with the
 * installed one, and it promotes the pending file only after the new JRE is in place. Each flow
 * lives in a private nested class reached through a lazily created instance held in a static
 * volatile field.
 */
package com.zoho.agent.system.updater;

import com.zoho.agent.framework.Scheduler;
import com.zoho.agent.framework.communication.DataSenderConstants;
import com.zoho.agent.system.task.AgentProbeUpdateDownloader;
import com.zoho.agent.system.task.AgentUpdateFailureNotifier;
import com.zoho.agent.utils.AgentConstants;
import com.zoho.agent.utils.AgentUtils;
import com.zoho.agent.utils.FileUtil;
import com.zoho.agent.utils.ServerTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AgentProbeUpdater implements DataSenderConstants  {

    private static final Logger LOGGER = Logger.getLogger(AgentProbeUpdater.class.getName());

    /**
     * The action string is handed unchanged to AgentProbeUpdateDownloader. Any outcome other than
     * a restart is reported only through the log and the failure notifier, never to the caller.
     */
    public static void updateAgent(String action) {
        AgentPatchUpdate.getInstance().updatePatch(action);
    }

    /**
     * Any exception raised inside the check, download or extraction is logged by the nested class
     * and not thrown to the caller.
     */
    public static void checkAndUpdateJre() {
        AgentJreUpdate.getInstance().checkAndUpdateJre();
    }

    /**
     * Both flows call this only after a successful download. Off Windows, restartAgent(true) ends
     * in System.exit with AGENT_UPGRADED_CODE, so nothing after this call runs on that path.
     */
    private static void restart() {
        if (AgentUtils.isWindows()) {
            updateWinAgent();
        }
        else {
            AgentUtils.restartAgent(true);
        }
    }

    private static void notifyUpdateFailure() {
        try {
            // The notifier runs as a one-time task after 1000 ms, so this method returns at once;
            // an error while scheduling is only logged.
            Scheduler.getInstance().scheduleOneTimeTask(new AgentUpdateFailureNotifier(), TimeUnit.SECONDS.toMillis(1));
        }
        catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Problem in notifying the agent jre update failure", ex);
        }
    }

    private static void updateWinAgent() {
        try {
            LOGGER.log(Level.INFO, "Download Completed . Going to Update - Restart Action");
            Thread.sleep(5000);
            // Under cmd, & runs the second command whatever the result of the copy, so
            // StartServerCopy.bat runs with the update argument even if the copy fails. Both
            // script names are resolved against the process working directory.
            Process process = Runtime.getRuntime().exec("cmd /c copy StartServer.bat StartServerCopy.bat & StartServerCopy.bat update");
            // Reading to the end blocks this thread until the script closes its standard output.
            // Each line is logged at INFO.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                reader.lines().forEach(s -> LOGGER.log(Level.INFO, s));
            }
        }
        catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Problem in updating the windows agent", ex);
        }
    }

    /**
     * Holds the patch flow. Its only state is the lazily created instance.
     */
    private static class AgentPatchUpdate {
        private static volatile AgentPatchUpdate agentPatchUpdate = null;

        private static AgentPatchUpdate getInstance() {
            if (agentPatchUpdate == null) {
                agentPatchUpdate = new AgentPatchUpdate();
            }

            return agentPatchUpdate;
        }

        /**
         * Maps the downloader result as follows: 1 restarts the agent, -1 schedules the failure
         * notice and logs, and 0 (no update applied) does nothing.
         */
        private void updatePatch(String action) {
            int updateStatus = downloadProbe(action);
            if (updateStatus == 1) {
                restart();
            }
            else if (updateStatus == -1) {
                notifyUpdateFailure();
                LOGGER.log(Level.SEVERE, "Problem in downloading Latest Probe Agent - Update Agent" +  " Failed ");
            }
        }

        private byte downloadProbe(String action) {
            try {
                AgentProbeUpdateDownloader download = new AgentProbeUpdateDownloader(action, true);
                download.run();
                // isException is checked first. For example, isException true together with
                // isUpdated true still gives -1.
                return download.isException? (byte)-1 : download.isUpdated ? (byte)1 : (byte)0;
            }
            catch (Exception ex) {
                LOGGER.log(Level.SEVERE, "Problem in downloading Latest Probe Agent", ex);
            }
            // This is reached only when building or running the downloader throws, so that case
            // also counts as a failure.
            return -1;
        }
    }

    /**
     * Keeps two files: the pending JreVersionConfig.conf under AGENT_CONF and the installed file
     * at AGENT_JRE_VERSION_FILE. Their agent.jre.version values decide whether a new JRE is
     * fetched.
     */
    private static class AgentJreUpdate implements DataSenderConstants {

        private AgentJreUpdate() {
            this.tempJreVersionFile = new File(AgentConstants.AGENT_CONF + File.separator + "JreVersionConfig.conf");
        }

        private static volatile AgentJreUpdate agentJreUpdate = null;

        private final File tempJreVersionFile;
        private final File jreVersionFile = new File(AgentConstants.AGENT_JRE_VERSION_FILE);

        private static AgentJreUpdate getInstance() {
            if (agentJreUpdate == null) {
                agentJreUpdate = new AgentJreUpdate();
            }

            return agentJreUpdate;
        }

        /**
         * When no update is needed, the pending file is deleted, so later checks return false
         * until a new pending file appears.
         */
        private void checkAndUpdateJre() {
            try {
                if (checkJreUpdateRequired()) {
                    LOGGER.log(Level.INFO, "Jre update required for agent");
                    downloadAndExtractJre();
                }
                else {
                    FileUtil.deleteFileIfExists(tempJreVersionFile);
                    LOGGER.log(Level.INFO, "Jre update not required for agent");
                }
            }
            catch (Exception ex) {
                LOGGER.log(Level.SEVERE, "Error occurred in Jre update check ", ex);
            }
        }

        /**
         * With no pending file the result is false. With a pending file but no installed file it
         * is true. With both present it is true only when their agent.jre.version values differ,
         * and a missing key reads as the empty string. For example, pending x and installed y give
         * true, while both lacking the key give false.
         */
        private boolean checkJreUpdateRequired() throws IOException {
            boolean isUpdateRequired = false;
            if (tempJreVersionFile.exists()) {
                if (jreVersionFile.exists()) {
                    Properties tempProps = new Properties();
                    Properties props = new Properties();
                    // tempProps is filled from the installed file and props from the pending one.
                    // Only equality is tested, so the pairing does not change the result.
                    try (FileInputStream tempConfig = new FileInputStream(jreVersionFile);
                         FileInputStream config = new FileInputStream(tempJreVersionFile)) {

                        tempProps.load(tempConfig);
                        props.load(config);
                    }

                    if (!props.getProperty("agent.jre.version", "").equals(tempProps.getProperty("agent.jre.version", ""))) {
                        isUpdateRequired = true;
                    }

                }
                else {
                    isUpdateRequired = true;
                }
            }

            return isUpdateRequired;
        }

        /**
         * A failed download also keeps the pending file, so the next check asks again. On hosts
         * other than Windows, no extraction happens: the version file is swapped and the agent
         * restarts right after the download.
         */
        private void downloadAndExtractJre() throws IOException {

            preJreDownloadAction();

            if (download()) {
                if (AgentUtils.isWindows()) {
                    try {
                        LOGGER.log(Level.INFO, "Extracting the JRE zip file");
                        // extractFiles logs its own errors instead of throwing. A bad or missing
                        // archive therefore shows up here as the move below failing with an
                        // IOException.
                        AgentUtils.extractFiles(AgentConstants.AGENT_HOME + File.separator + "jre.zip", AgentConstants.AGENT_HOME + File.separator + "jrenew");
                        LOGGER.log(Level.INFO, "Moving the zip to jre1");
                        // Moves the archive's top-level jre folder to AGENT_HOME/jre1.
                        // preJreDownloadAction has already removed any earlier jre1.
                        Files.move((new File(AgentConstants.AGENT_HOME +File.separator+"jrenew"+File.separator+"jre")).toPath(), (new File(AgentConstants.AGENT_HOME +File.separator+ "jre1")).toPath(), StandardCopyOption.REPLACE_EXISTING);
                        FileUtil.deleteFileIfExists(AgentConstants.AGENT_HOME +  File.separator+ "jre.zip");
                    }
                    catch (IOException ex) {
                        // The pending version file is kept, so the next check requests the
                        // update again.
                        notifyUpdateFailure();
                        LOGGER.log(Level.SEVERE, "Problem in extracting the jre zip", ex);
                        return;
                    }
                }
                // The pending version file becomes the installed one only after a successful
                // download and, on Windows, a successful extraction.
                FileUtil.deleteFileIfExists(jreVersionFile);
                tempJreVersionFile.renameTo(jreVersionFile);
                restart();
            }
            else {
                notifyUpdateFailure();
                LOGGER.log(Level.SEVERE, "Problem in downloading zip for jre");
            }
        }

        private void preJreDownloadAction() {
            // Clears jrenew, jreold and jre1 under AGENT_HOME before each download, so that
            // leftovers from an earlier attempt cannot mix with the new files.
            FileUtil.deleteFileIfExists(new File(AgentConstants.AGENT_HOME + File.separator + "jrenew"), new File(AgentConstants.AGENT_HOME + File.separator + "jreold"), new File(AgentConstants.AGENT_HOME + File.separator + "jre1"));
        }

        /**
         * Returns true only when the downloader ran without an exception and reports isUpdated. A
         * thrown exception also gives false.
         */
        private boolean download() {
            try {
                AgentProbeUpdateDownloader download = new AgentProbeUpdateDownloader(ServerTask.CHECK_AND_INITIATE_AGENT_JRE_UPGRADE.name(), true);
                download.run();
                return !download.isException && download.isUpdated;
            }
            catch (Exception ex) {
                LOGGER.log(Level.SEVERE, "Problem in downloading jre {0}" , ex);
            }
            return false;
        }
    }
}
