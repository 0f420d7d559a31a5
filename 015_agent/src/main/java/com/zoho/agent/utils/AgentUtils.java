/*
 * Helpers for the agent's property files, process lifecycle and zip extraction. Restarts choose a
 * path by operating system: Windows runs the start script with an update argument, and other
 * systems exit the JVM with a status code taken from the constants here. modifyPropertyFile
 * compares its action argument against the ADD_PROPERTY and DELETE_PROPERTY strings. Most methods
 * log failures and return a default value instead of throwing.
 */
package com.zoho.agent.utils;

import com.zoho.security.api.wrapper.ZipFileWrapper;
import com.zoho.security.validator.zip.ZSecZipEntry;
import com.zoho.security.validator.zip.ZSecZipFile;
import com.zoho.security.validator.zip.ZipSanitizerRule;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Objects;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AgentUtils {

    public static final String ADD_PROPERTY = "ADD_PROPERTY";

    public static final String DELETE_PROPERTY = "DELETE_PROPERTY";

    /**
     * These are exit statuses. restartLinuxAgent uses 25 after an update and 99 otherwise, and
     * shutDownAgentOnError uses 1. shutDownAgent passes a literal 0, equal to AGENT_SHUTDOWN_CODE.
     */
    public static final byte AGENT_RESTART_CODE = 99;
    public static final byte AGENT_UPGRADED_CODE = 25;
    public static final byte AGENT_SHUTDOWN_CODE = 0;
    public static final byte AGENT_SHUTDOWN_ERROR_CODE = 1;

    private static final Logger LOGGER = Logger.getLogger(AgentUtils.class.getName());

    /**
     * A missing file or a read failure returns null.
     */
    public static Properties readPropertyFile(String path) {
        Properties prop = new Properties();
        try {
            File propFile = new File(path);
            if (!propFile.exists()) {
                LOGGER.log(Level.WARNING, "File {0} not exist.", path);
                return null;
            }

            try (FileInputStream fis = new FileInputStream(propFile)) {
                prop.load(fis);
            }
        }
        catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception occurred while reading the property file", ex);
            return null;
        }
        return prop;
    }

    /**
     * Writes prop to the file, replacing its contents, with no header comment beyond the timestamp
     * line that store adds. Errors are logged and not thrown.
     */
    public static void loadPropFile(String file, Properties prop) {
        try {
            try (FileOutputStream outs = new FileOutputStream(file)) {
                prop.store(outs, null);
            }
        }
        catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception occurred while loading the property file", ex);
        }
    }

    /**
     * A missing file makes requireNonNull throw, so the result is false. Any other action string
     * rewrites the file unchanged. A write error also gives false.
     */
    public static boolean modifyPropertyFile(String filePath, String key, String value, String action) {

        try {
            Properties props;
            props = Objects.requireNonNull(AgentUtils.readPropertyFile(filePath));
            if (action.equals(ADD_PROPERTY)) {
                LOGGER.log(Level.INFO, "Received Command to add/update the property");
                Objects.requireNonNull(props).setProperty(key, value);
            }
            else if (action.equals(DELETE_PROPERTY)) {
                LOGGER.log(Level.INFO, "Received Command to delete the property");
                Objects.requireNonNull(props).remove(key);
            }
            // The file is rewritten from the loaded entries, so comments, blank lines and the
            // original key order are lost.
            try (FileOutputStream outs = new FileOutputStream(filePath)) {
                props.store(outs, null);
            }
        }
        catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception occurred while modifying the property file", ex);
            return false;
        }
        return true;
    }

    public static boolean isWindows() {
        return AgentOS.getOS() == AgentOS.Windows.osInt;
    }

    /**
     * Resolves update/update.zip under the agent.home system property, or under the current
     * working directory when that property is unset, and deletes it if present. It then waits 2000
     * ms. isUpdate matters only off Windows.
     */
    public static void restartAgent(boolean isUpdate) {
        try {
            LOGGER.log(Level.INFO, "Restart Action Called");
            File updateFile = new File((System.getProperty("agent.home") != null ? System.getProperty("agent.home") : Paths.get("").toAbsolutePath().toString()) + File.separator + "update" + File.separator + "update.zip");
            if (updateFile.exists()) {
                updateFile.delete();
            }

            Thread.sleep(2000);
            if (isWindows()) {
                restartWinAgent();
            }
            else {
                restartLinuxAgent(isUpdate);
            }
        }
        catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception occurred in restarting the agent", ex);
        }
    }

    private static void restartWinAgent() throws IOException {
        LOGGER.log(Level.INFO, "Restart for the windows is called");
        // Runs StartServer.bat with the update argument from the working directory. It logs the
        // script's output until the stream closes, so the method returns only after that.
        Process process = Runtime.getRuntime().exec("cmd /c StartServer.bat update");
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            reader.lines().forEach(s -> LOGGER.log(Level.INFO, s));
        }
    }

    private static void restartLinuxAgent(boolean isUpdate) {
        try {
            LOGGER.log(Level.INFO, "Restart Action is called for linux");
            // System.exit does not return normally, so the catch only sees an exception thrown
            // before the JVM begins shutting down, such as a SecurityException.
            System.exit(isUpdate? AGENT_UPGRADED_CODE : AGENT_RESTART_CODE);
        }
        catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception occurred in restarting the linux agent", ex);
        }
    }

    /**
     * The method neither returns a result nor throws; every exception is logged. The destination
     * directory is created before the source is checked, so a missing zip leaves an empty
     * destination behind.
     */
    public static void extractFiles(String source, String dest) {
        long time = System.currentTimeMillis();
        LOGGER.log(Level.INFO, "[ Extracting - {0}] [ START ] [ TIME : {1}]", new Object[] { source, time });
        try {

            File sourceFile = new File(source);
            File destDir = new File(dest);
            if (!destDir.exists()) {
                destDir.mkdirs();
            }
            if (!sourceFile.exists()) {
                LOGGER.log(Level.WARNING, "Zip file {0} not exists!!!!!", source);
            }
            else {
                ArrayList<String> blockExtensions = new ArrayList<>();
                ZipSanitizerRule rule = new ZipSanitizerRule();
                ZipFileWrapper zipWrapper = null;
                try {
                    rule.setBlockedExtensions(blockExtensions);
                    rule.setBlockedContentTypes(null);

                    // The wrapper is closed in the finally block even when an entry fails part way
                    // through.
                    zipWrapper = new ZipFileWrapper(sourceFile, (String) null, rule, true);
                    ZSecZipFile safeZipFile = zipWrapper.getZSecZipFile();

                    Enumeration<ZSecZipEntry> entries = safeZipFile.entries();

                    while (entries.hasMoreElements()) {
                        ZSecZipEntry entry = entries.nextElement();
                        // Entry names are joined onto the destination path. Missing parent
                        // directories of a file are created before it is written.
                        File entryFile = new File(destDir.getPath() + File.separator + entry.getName());

                        LOGGER.log(Level.INFO, "Extracting {0}", entryFile.getPath());
                        if (entry.isDirectory()) {
                            // mkdir creates only the last directory level. Missing parents are
                            // filled in later by mkdirs on the parent of a file entry.
                            entryFile.mkdir();
                            continue;
                        }
                        entryFile.getParentFile().mkdirs();
                        try (InputStream input = safeZipFile.getInputStream(entry); BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(entryFile))) {
                            byte[] buf = new byte[1024];
                            int len;
                            // Copies in 1024-byte chunks until read returns -1; a zero-length read
                            // just loops again.
                            while ((len = input.read(buf))>=0) {
                                output.write(buf, 0, len);
                            }
                        }
                    }
                }
                finally {
                    if (zipWrapper != null) {
                        zipWrapper.close();
                    }
                }
            }
            LOGGER.log(Level.INFO, "[ Extracting - {0}] [ STOPPED ] [ TOTAL TIME : {1}]", new Object[] { source, System.currentTimeMillis() - time });
        }
        catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception occurred while extracting the zip file", ex);
        }
    }

    /**
     * Returns defaultVal for a missing key, a null value, the four-letter text null, or an empty
     * string. For example, KEY=null gives defaultVal. A null config makes containsKey throw, and
     * the caught exception also yields defaultVal.
     */
    public static String getProperty(Properties config, String key, String defaultVal) {
        try {
            if (!config.containsKey(key)) {
                return defaultVal;
            }
            String val = config.getProperty(key);
            if (val == null || val.equals("null") || val.isEmpty()) {
                return defaultVal;
            }
            return val;
        }
        catch (Exception ex) {
            LOGGER.log(java.util.logging.Level.SEVERE, "Exception occurred while getting the property", ex);
        }
        return defaultVal;
    }

    public static void shutDownAgent() {
        try {
            LOGGER.log(java.util.logging.Level.INFO, "Agent is shutting down");
            System.exit(0);
        }
        catch (Exception ex) {
            LOGGER.log(java.util.logging.Level.SEVERE, "Exception  occurred while shutting down the agent", ex);
        }
    }

    public static void shutDownAgentOnError() {
        try {
            LOGGER.log(java.util.logging.Level.INFO, "Agent is shutting down due to error");
            System.exit(AGENT_SHUTDOWN_ERROR_CODE);
        }
        catch (Exception ex) {
            LOGGER.log(java.util.logging.Level.SEVERE, "Exception  occurred while shutting down the agent", ex);
        }
    }

    /**
     * Builds a new File for AGENT_LOCK_FILE on each call; nothing is created or locked here.
     */
    public static File getAgentLockFile() {
        return new File(AgentConstants.AGENT_LOCK_FILE);
    }
}
