/*
 * Helper routines for the agent process: reading and rewriting .properties files, editing values
 * in AgentConfigCache, restarting, updating or stopping the agent, loading and saving the
 * encrypted user config JSON, revoking a stored refresh token over HTTPS, and formatting
 * durations. Most methods log failures and return null, false, a default or nothing;
 * getUserConfig, saveUserConfig and revokeAgentRefreshToken throw instead. The user config goes
 * through AgentCryptoUtil: it is read in either stored format and always written in the v2 format.
 * On Windows a restart runs a batch script; elsewhere it ends the JVM with one of the status codes
 * defined below.
 */
package com.zoho.agent.utils;

import com.zoho.agent.system.duckdb.AgentConfigCache;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Paths;
import java.util.Objects;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AgentUtils {
    /**
     * Compared with equals in modifyPropertyFile and modifyProperty; any other action string
     * changes nothing.
     */
    public static final String ADD_PROPERTY = "ADD_PROPERTY";
    public static final String DELETE_PROPERTY = "DELETE_PROPERTY";
    /**
     * JVM exit statuses: 99 for a plain restart, 25 after an upgrade, 0 for a normal shutdown and
     * 1 for shutdown on error.
     */
    public static final byte AGENT_RESTART_CODE = 99;
    public static final byte AGENT_UPGRADED_CODE = 25;
    public static final byte AGENT_SHUTDOWN_CODE = 0;
    public static final byte AGENT_SHUTDOWN_ERROR_CODE = 1;

    private static final Logger LOGGER = Logger.getLogger(AgentUtils.class.getName());

    /**
     * Returns null when the file does not exist or cannot be read in full.
     */
    public static Properties readPropertyFile(String path) {
        // A missing file and an unreadable file both give null, so callers cannot tell them apart.
        Properties prop = new Properties();
        try {
            File propFile = new File(path);
            if (propFile.exists() == false) {
                LOGGER.log(Level.WARNING, "File {0} not exist.", path);
                return null;
            }

            // try-with-resources closes the stream even when load throws on malformed input.
            try (FileInputStream fis = new FileInputStream(propFile)) {
                prop.load(fis);
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception occurred while reading the property file", ex);
            return null;
        }
        return prop;
    }

    /**
     * Writes prop out to file through storePropFile; any failure is only logged, so the caller
     * gets no signal.
     */
    public static void loadPropFile(String file, Properties prop) {
        try {
            storePropFile(file, prop);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception occurred while loading the property file", ex);
        }
    }

    /**
     * Writes prop to the file. Sensitive config files are restricted to the owner even when the
     * write fails, which is then thrown.
     */
    private static void storePropFile(String file, Properties prop) throws IOException {
        try (FileOutputStream outs = new FileOutputStream(file)) {
            prop.store(outs, null);
        } finally {
            if (AgentConstants.isSensitiveConfigFile(file)) {
                FileUtil.restrictToOwner(Paths.get(file));
            }
        }
    }

    /**
     * A missing file makes requireNonNull throw, so the method returns false without writing. Any
     * other action string rewrites the file unchanged and returns true. A write error gives false.
     */
    public static boolean modifyPropertyFile(String filePath, String key, String value, String action) {
        try {
            Properties props = Objects.requireNonNull(readPropertyFile(filePath));
            // A null action throws NullPointerException here, which the catch turns into false.
            if (action.equals(ADD_PROPERTY)) {
                LOGGER.log(Level.INFO, "Received Command to add/update the property");
                Objects.requireNonNull(props).setProperty(key, value);
            } else if (action.equals(DELETE_PROPERTY)) {
                LOGGER.log(Level.INFO, "Received Command to delete the property");
                Objects.requireNonNull(props).remove(key);
            }
            // The whole set is written back, so untouched keys are kept; storePropFile then
            // restricts sensitive files to the owner.
            storePropFile(filePath, props);
            return true;
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception occurred while modifying the property file", ex);
            return false;
        }
    }

    /**
     * Changes AgentConfigCache, not a file; an unknown action does nothing, and a null action
     * throws into the catch and is only logged.
     */
    public static void modifyProperty(String key, String value, String action) {
        try {
            if (action.equals(ADD_PROPERTY)) {
                LOGGER.log(Level.INFO, "Received Command to add/update the property");
                AgentConfigCache.updateConfigProperty(key, value);
            } else if (action.equals(DELETE_PROPERTY)) {
                LOGGER.log(Level.INFO, "Received Command to delete the property");
                AgentConfigCache.deleteAgentConfigProp(key);
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception occurred while modifying the property file", ex);
        }
    }

    public static String getProperty(Properties config, String key, String defaultVal) {
        try {
            // Missing keys, a stored literal "null" and empty values all give defaultVal; for
            // example "PORT=" returns the default. A null config throws and also ends at
            // defaultVal.
            if (config.containsKey(key) == false) {
                return defaultVal;
            }
            String val = config.getProperty(key);
            if (val == null || val.equals("null") || val.isEmpty()) {
                return defaultVal;
            } else {
                return val;
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception occurred while getting the property", ex);
        }
        return defaultVal;
    }

    /**
     * Extracts a zip into a folder. Failures are only logged, so the caller goes on with whatever
     * was written.
     */
    public static void extractFiles(String source, String dest) {
        try {
            FileUtil.extractFiles(source, dest);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception occurred while extracting " + source, ex);
        }
    }

    public static boolean isWindows() {
        // Compares the integer from AgentOS.getOS with the code of each constant.
        return (AgentOS.getOS() == AgentOS.WINDOWS.getOsInt());
    }

    public static boolean isLinux() {
        return (AgentOS.getOS() == AgentOS.LINUX.getOsInt());
    }

    public static boolean isMac() {
        return (AgentOS.getOS() == AgentOS.MAC.getOsInt());
    }

    public static void restartAgent(boolean isUpdate) {
        try {
            LOGGER.log(Level.INFO, "Restart Action Called");
            // The zip path is update/update.zip under the agent.home system property or, when that
            // is unset, under the current working directory.
            File updateFile = new File((System.getProperty("agent.home") != null ? System.getProperty("agent.home") : Paths.get("").toAbsolutePath().toString()) + File.separator + "update" + File.separator + "update.zip");
            if (updateFile.exists()) {
                updateFile.delete();
            }
            // A fixed 2-second pause; an interruption lands in the catch and the restart is
            // skipped.
            Thread.sleep(2000);
            if (isWindows()) {
                restartWinAgent();
            } else {
                // Every non-Windows system, macOS included, takes this path and exits the JVM.
                restartLinuxAgent(isUpdate);
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception occurred in restarting the agent", ex);
        }
    }

    private static void restartWinAgent() throws IOException {
        String serviceName = getServiceName();
        LOGGER.log(Level.INFO, "Restarting Windows agent: {0}", serviceName);

        // Runs the batch file from the working directory with "update" and the service name;
        // reading stdout until the script closes it blocks this call for as long as the script
        // runs.
        Process p = Runtime.getRuntime().exec("cmd /c StartServer.bat update " + serviceName);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            reader.lines().forEach(s -> LOGGER.log(Level.INFO, s));
        }
    }

    private static void updateWinAgent() {
        try {
            LOGGER.log(Level.INFO, "Download completed. Initiating update and restart action...");
            // A 5-second pause before the update script starts.
            Thread.sleep(5_000);
            String serviceName = getServiceName();
            LOGGER.log(Level.INFO, "Updating Windows agent: {0}", serviceName);

            // cmd's & runs the copied script after the copy command finishes, so the update runs
            // from StartServerCopy.bat.
            Process p = Runtime.getRuntime().exec("cmd /c copy StartServer.bat StartServerCopy.bat & StartServerCopy.bat update " + serviceName);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                reader.lines().forEach(s -> LOGGER.log(Level.INFO, s));
            }
            LOGGER.log(Level.INFO, "Windows agent update completed successfully.");
        } catch (InterruptedException e) {
            // Restores the interrupt flag so code further up the stack still sees the
            // interruption.
            Thread.currentThread().interrupt();
            LOGGER.log(Level.SEVERE, "Update process interrupted", e);
        } catch (IOException e) {
            LOGGER.log(Level.SEVERE, "Exception occurred in updating the agent", e);
        }
    }

    private static String getServiceName() {
        String serviceName = AgentConstants.getAgentServiceName();
        // A null or blank name falls back to "ZR_AGENT".
        if (serviceName == null || serviceName.isBlank()) {
            serviceName = "ZR_AGENT";
            LOGGER.log(Level.WARNING, "Service name not found. Using default: {0}", serviceName);
        }
        return serviceName;
    }

    private static void executeCommand(String... command) throws IOException {
        ProcessBuilder processBuilder = new ProcessBuilder(command);
        // Merging stderr into stdout lets the single reader below consume all of the child's
        // output.
        processBuilder.redirectErrorStream(true);
        Process process = processBuilder.start();

        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            reader.lines().forEach(line -> LOGGER.log(Level.INFO, line));
        }
    }


    private static void restartLinuxAgent(boolean isUpdate) {
        try {
            LOGGER.log(Level.INFO, "Restart Action is called for linux");
            // Status 25 when isUpdate is true, 99 otherwise; System.exit does not return, so the
            // catch sees only errors thrown by exit itself, such as SecurityException.
            System.exit(isUpdate ? AGENT_UPGRADED_CODE : AGENT_RESTART_CODE);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception occurred in restarting the linux agent", ex);
        }
    }


    public static void shutDownAgent() {
        try {
            LOGGER.log(Level.INFO, "Agent is shutting down");
            System.exit(AGENT_SHUTDOWN_CODE);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception  occurred while shutting down the agent", ex);
        }
    }

    public static void shutDownAgentOnError() {
        try {
            LOGGER.log(Level.INFO, "Agent is shutting down due to error");
            System.exit(AGENT_SHUTDOWN_ERROR_CODE);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception  occurred while shutting down the agent", ex);
        }
    }

    public static File getAgentLockFile() {
        return new File(AgentConstants.AGENT_LOCK_FILE);
    }

    public static JSONObject getUserConfig() throws Exception {
        File file = new File(AgentConstants.USER_CONFIG_FILE);
        // Creates the file when it is missing, so a fresh install reads empty content and gets an
        // empty JSONObject.
        FileUtil.checkAndCreateFile(file);

        String data = FileUtil.getStringFromFile(file);
        // Whitespace-only content also counts as empty.
        if (data == null || data.trim().length() == 0) {
            return new JSONObject();
        }

        // A failed decrypt must not be mistaken for an empty config.
        String decrypted = AgentCryptoUtil.decrypt(data);
        if (decrypted == null) {
            throw new IOException("Unable to decrypt user config file; key material may be missing or corrupted");
        }
        // The JSONObject constructor throws if the decrypted text is not valid JSON.
        return new JSONObject(decrypted);
    }

    public static void saveUserConfig(JSONObject tokenJSON) throws Exception {
        // Always written in the current format.
        String encrypted = AgentCryptoUtil.encryptV2(tokenJSON.toString());
        if (encrypted == null) {
            // Never fall back to writing the plaintext.
            throw new IOException("Refusing to write user config: encryption failed");
        }
        File file = new File(AgentConstants.USER_CONFIG_FILE);
        FileUtil.checkAndCreateFile(file);
        // Reached only after encryption succeeded, so the file never holds plaintext.
        FileUtil.writeStringToFileAtomic(file, encrypted);
    }

    public static void restart() {
        if (isWindows()) {
            // Windows updates through the copied batch script; other systems restart with isUpdate
            // true and exit with status 25.
            updateWinAgent();
        } else {
            restartAgent(true);
        }
    }

    /*
     * Revokes the agent refresh token.
     */
    public static void revokeAgentRefreshToken(Long zuId, Boolean ignoreFailure) throws Exception {
        // The host comes from ACCOUNTS_HOSTNAME and the token from the decrypted
        // REFRESHTOKEN_<zuId> entry; for example, zuId 42 reads "REFRESHTOKEN_42".
        String revokeURL = String.format("%s://%s/oauth/v2/token/revoke?token=%s", "https", AgentConfigCache.getConfigProperty("ACCOUNTS_HOSTNAME"), AgentCryptoUtil.decrypt(AgentConfigCache.getConfigProperty("REFRESHTOKEN_" + zuId)));
        HttpURLConnection conn = (HttpURLConnection) new URL(revokeURL).openConnection();
        conn.setRequestMethod("POST");
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        // The request is a POST with output enabled, but no body is written.
        conn.setDoOutput(true);

        try {
            // getResponseCode sends the request and waits, bounded by the 5-second connect and
            // read timeouts; a timeout throws IOException whatever ignoreFailure says.
            int status = conn.getResponseCode();
            if (status != 200) {
                LOGGER.log(Level.SEVERE, "Revoking old token failed. Status: {0}", status);
                // ignoreFailure only suppresses non-200 statuses; network errors still propagate.
                if (!ignoreFailure) {
                    throw new IOException("Revoke failed with status: " + status);
                }
            }
        } finally {
            // The connection is released even when the status check throws.
            conn.disconnect();
        }
    }

    public static String formatElapsedTime(long elapsedMs) {
        // Example: 125430 ms gives 125 seconds, that is 2 minutes and 5 secs with 430 ms, so the
        // result is "2 minutes 5 secs 430 ms"; below one minute the minutes part is left out.
        long totalSeconds = elapsedMs / 1000;
        long minutes = totalSeconds / 60;
        long secs = totalSeconds % 60;
        long ms = elapsedMs % 1000;

        if (minutes > 0) {
            return minutes + " minutes " + secs + " secs " + ms + " ms";
        } else {
            return secs + " secs " + ms + " ms";
        }
    }
}
