/*
 * Provisions the agent on first start. It reads conf/install.txt, decrypts its AUTHTOKEN into a
 * JSON payload, and writes connection, proxy and tuning settings to serveragent.config plus an
 * owner entry in the user config. handle is the entry point: main calls it after initialActions
 * prepares directories, and handlePostInstallation calls it but shuts the agent down on failure.
 * install.txt is deleted only after isTokenStoredSuccessfully reads the saved refresh token back;
 * otherwise it stays so a later start can retry. Without install.txt, isAlreadyProvisioned decides
 * between skipping and failing.
 */
package com.zoho.agent.utils;

import java.io.File;
import java.nio.file.Paths;
import java.util.Objects;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class PostInstallationAction {
    private static final Logger LOGGER = Logger.getLogger(PostInstallationAction.class.getName());
    private static final String HOME_PATH;
    private static final String CONF_PATH;
    private static final String PRD_ID = "PRDID";
    private static final String AGENT_UID = "AGENTUID";
    private static final String AUTH_TOKEN = "AUTHTOKEN";
    /**
     * Under this key the config stores the encrypted token from the payload, the same token later
     * saved as REFRESHTOKEN.
     */
    private static final String CUSTOMER_ID = "CUSTOMERID";
    private static final String PROXY = "PROXY";
    private static final String PROXY_HOST = "PROXY_HOST";
    private static final String PROXY_PORT = "PROXY_PORT";
    private static final String PROXY_USERNAME = "PROXY_USERNAME";
    private static final String PROXY_PASSWORD = "PROXY_PASSWORD";

    private static final String HOST = "HOST";
    private static final String PORT = "PORT";
    private static final String ACCOUNTS_HOSTNAME = "ACCOUNTS_HOSTNAME";
    /**
     * The constant name differs from its key: ACCOUNTKEY holds the encrypted accountKey from the
     * payload.
     */
    private static final String CLIENT_ID = "ACCOUNTKEY";
    /**
     * ACCOUNTID holds the encrypted accountId from the payload.
     */
    private static final String CLIENT_SECRET_ID = "ACCOUNTID";
    private static final String CONNECTION_TIMEOUT = "CONNECTIONTIMEOUT";
    private static final String BATCH_SIZE = "BATCHSIZE";
    private static final String ENVIRONMENT = "ENVIRONMENT";
    private static final String X_CLUSTER = "XCLUSTER";
    private static final String DEV_HOST = "DEVHOST";
    private static final String STATUS_UPDATE_TIME = "STATUSUPDATETIME";
    private static final String OWNER_ZUID = "OWNERZUID";
    private static final String ORGANIZATION_ID = "ORGANIZATIONID";

    static {
        // Fixed once at class load: the agent.home property if set, otherwise the absolute path of
        // the working directory.
        HOME_PATH = (System.getProperty("agent.home") != null) ? System.getProperty("agent.home") : Paths.get("").toAbsolutePath().toString();
        CONF_PATH = HOME_PATH + File.separator + "conf";
    }

    private static void updateConfFileFromInstallTxt() throws Exception {
        LOGGER.log(Level.INFO, "First Time Agent Startup");
        // A null result is treated as a missing install.txt by the branches below.
        Properties installProperties = AgentUtils.readPropertyFile(CONF_PATH + File.separator + "install.txt");
        if (installProperties != null) {
            Properties properties = AgentUtils.readPropertyFile(CONF_PATH + File.separator + "serveragent.config");
            // Without AUTHTOKEN nothing is written and install.txt is left in place.
            if (installProperties.containsKey(AUTH_TOKEN) && installProperties.get(AUTH_TOKEN) != null) {
                // Called only to load or create the master key up front; its return value is
                // unused. A key that cannot be loaded throws here, before any property is set.
                SecretKeyProvider.getMasterKey();
                // One surrounding double quote is stripped from each end first, so "\"abc\""
                // becomes "abc". The decrypted text must be JSON holding token, grid, accountKey,
                // accountId, PRDID, OWNERZUID and ORGANIZATIONID, or getString throws.
                JSONObject jsonObject = new JSONObject(AgentCryptoUtil.decrypt(AgentUtils.getProperty(installProperties, AUTH_TOKEN, "").replaceAll("^\"|\"$", "")));
                // requireNonNull makes a missing serveragent.config fail here with
                // NullPointerException.
                Objects.requireNonNull(properties).setProperty(CUSTOMER_ID, AgentCryptoUtil.encryptV2(jsonObject.getString("token")));
                // The token is encrypted a second time; this copy goes into the user config as
                // REFRESHTOKEN.
                String encryptedToken = AgentCryptoUtil.encryptV2(jsonObject.getString("token"));
                String grid = jsonObject.getString("grid");
                LOGGER.log(Level.INFO, "Grid to which installation occurs :: {0}", grid);
                properties.setProperty(PROXY, AgentUtils.getProperty(installProperties, PROXY, "false"));
                properties.setProperty(PROXY_HOST, AgentUtils.getProperty(installProperties, PROXY_HOST, "").replaceAll("^\"|\"$", ""));
                properties.setProperty(PROXY_PORT, AgentUtils.getProperty(installProperties, PROXY_PORT, "80").replaceAll("^\"|\"$", ""));
                properties.setProperty(PROXY_USERNAME, AgentUtils.getProperty(installProperties, PROXY_USERNAME, "").replaceAll("^\"|\"$", ""));
                properties.setProperty(PROXY_PASSWORD, AgentUtils.getProperty(installProperties, PROXY_PASSWORD, "").replaceAll("^\"|\"$", ""));
                // For grid CSEZ with DEVHOST supplied, HOST is that value. Otherwise it is looked
                // up by grid, and a null lookup throws NullPointerException.
                properties.setProperty(HOST, grid.equalsIgnoreCase("CSEZ") && installProperties.containsKey(DEV_HOST) ? installProperties.getProperty(DEV_HOST) : Objects.requireNonNull(AnalyticsHost.getAnalyticsHost(grid)).getHost());
                properties.setProperty(CLIENT_ID, AgentCryptoUtil.encryptV2(jsonObject.getString("accountKey")));
                properties.setProperty(CLIENT_SECRET_ID, AgentCryptoUtil.encryptV2(jsonObject.getString("accountId")));
                // The port is 8443 only for CSEZ, in any letter case, and 443 for every other
                // grid.
                properties.setProperty(PORT, (grid.equalsIgnoreCase("CSEZ")) ? "8443" : "443");
                properties.setProperty(AGENT_UID, AgentUtils.getProperty(installProperties, AGENT_UID, "DCAGENT"));
                // ENVIRONMENT is PROD for any grid except CSEZ, LOCAL and PRELOCAL. Those three
                // keep the grid string as given, so "local" stays lowercase.
                properties.setProperty(ENVIRONMENT, (!grid.equalsIgnoreCase("CSEZ") && !grid.equalsIgnoreCase("LOCAL") && !grid.equalsIgnoreCase("PRELOCAL")) ? "PROD" : grid);
                // XCLUSTER is the install value for CSEZ when present and analytics-pre for
                // PRELOCAL. Everything else, including CSEZ without XCLUSTER, gets an empty
                // string.
                properties.setProperty(X_CLUSTER, (grid.equalsIgnoreCase("CSEZ") && installProperties.containsKey(X_CLUSTER)) ? installProperties.getProperty(X_CLUSTER) : (grid.equalsIgnoreCase("PRELOCAL")) ? "analytics-pre" : "");
                properties.setProperty(PRD_ID, jsonObject.getString("PRDID"));
                properties.setProperty(STATUS_UPDATE_TIME, AgentUtils.getProperty(installProperties, STATUS_UPDATE_TIME, "30000"));
                properties.setProperty(CONNECTION_TIMEOUT, AgentUtils.getProperty(installProperties, CONNECTION_TIMEOUT, "30000"));
                properties.setProperty(BATCH_SIZE, AgentUtils.getProperty(installProperties, BATCH_SIZE, "25000"));
                properties.setProperty(ACCOUNTS_HOSTNAME, Objects.requireNonNull(AccountsHost.getAccountsHost(grid)).getHost());
                properties.setProperty(OWNER_ZUID, jsonObject.getString("OWNERZUID"));
                properties.setProperty(ORGANIZATION_ID, jsonObject.getString("ORGANIZATIONID"));
                AgentUtils.loadPropFile(CONF_PATH + File.separator + "serveragent.config", properties);
                JSONObject userConfig = AgentUtils.getUserConfig();
                // The entry is keyed by owner ZUID and holds the encrypted account key, account id
                // and refresh token. put replaces any earlier entry for the same owner.
                userConfig.put(properties.getProperty("OWNERZUID"), new JSONObject().put("ACCOUNTKEY", AgentCryptoUtil.encryptV2(jsonObject.getString("accountKey"))).put("ACCOUNTID", AgentCryptoUtil.encryptV2(jsonObject.getString("accountId"))).put("REFRESHTOKEN", encryptedToken));
                AgentUtils.saveUserConfig(userConfig);
                LOGGER.log(Level.INFO, "User Token config file updated with agent owner detail.");
                // Deletion depends on reading back what was just saved. A failed check keeps
                // install.txt, so the next start repeats provisioning.
                if (isTokenStoredSuccessfully(properties.getProperty(OWNER_ZUID))) {
                    FileUtil.forceDeleteFileIfExists(CONF_PATH + File.separator + "install.txt");
                    LOGGER.log(Level.INFO, "Removed install.txt after verified provisioning");
                } else {
                    LOGGER.log(Level.WARNING, "Token not verified after provisioning; keeping install.txt for retry");
                }
            }
        } else if (!isAlreadyProvisioned()) {
            LOGGER.log(Level.SEVERE, "Install txt file is missing");
            throw new Exception("Install file missing");
        } else {
            LOGGER.log(Level.INFO, "install.txt not present and agent already provisioned; skipping post-installation");
        }
    }

    // True only when a previous provisioning already wrote the owner identity to serveragent.config.
    private static boolean isAlreadyProvisioned() {
        Properties serverConfig = AgentUtils.readPropertyFile(CONF_PATH + File.separator + "serveragent.config");
		return serverConfig != null && serverConfig.getProperty(OWNER_ZUID) != null;
    }

    // Checks that the owner's refresh token was saved to the user config and can be decrypted again.
    private static boolean isTokenStoredSuccessfully(String ownerZuid)
    {
        try {
            if (ownerZuid == null) {
                return false;
            }
            JSONObject userConfig = AgentUtils.getUserConfig();
            if (!userConfig.has(ownerZuid)) {
                return false;
            }
            // optString yields null when REFRESHTOKEN is absent. Any exception, including one from
            // decrypt, lands in the catch and counts as not stored.
            String refreshToken = AgentCryptoUtil.decrypt(userConfig.getJSONObject(ownerZuid).optString("REFRESHTOKEN", null));
            return refreshToken != null && !refreshToken.isEmpty();
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Could not verify stored token after provisioning", e);
            return false;
        }
    }

    /**
     * Handle the post installation actions
     */
    public static void handle() throws Exception {
        try {
            LOGGER.log(Level.INFO, "Initialize the agent");
            updateConfFileFromInstallTxt();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error occurred in post installation actions", e);
            throw e;
        }
    }

    private static void initialActions() {
        Properties prop = System.getProperties();
        // Defaults agent.home to "." so the directories below resolve against the working
        // directory.
        if (!prop.containsKey("agent.home")) {
            prop.put("agent.home", ".");
        }
        System.setProperties(prop);
		File logsDir = new File(System.getProperty("agent.home") + File.separator + "logs");
		if (!logsDir.exists()) {
			// mkdir creates only the last level, and its result is ignored.
			logsDir.mkdir();
		}
		// Ensure the lib/drivers directory exists.
		File driversDir = new File(System.getProperty("agent.home") + File.separator + "lib" + File.separator + "drivers");
		if (!driversDir.exists()) {
			driversDir.mkdirs();
		}
	}
    	
    /**
     * For callers inside a running agent: instead of propagating a failure, it calls
     * AgentUtils.shutDownAgentOnError. The final log line still runs if that call returns.
     */
    public static void handlePostInstallation() {   
            LOGGER.log(Level.INFO, "Handling post installation failure");
            try {
	            PostInstallationAction.handle();
	        } catch (Exception e) {
	            LOGGER.log(Level.SEVERE, "Post installation failure handling failed", e);
				AgentUtils.shutDownAgentOnError();
	        }      
        LOGGER.log(Level.INFO, "Post installation failure handled");
    }

    /**
     * Main method for the post installation action
     *
     * @param args command line arguments
     */
    public static void main(String[] args) throws Exception {
        LOGGER.log(Level.INFO, "Post installation handler started");
        // initialActions must run first so logs and lib/drivers exist. Unlike
        // handlePostInstallation, main lets exceptions escape.
        PostInstallationAction.initialActions();
        PostInstallationAction.handle();
        LOGGER.log(Level.INFO, "Post installation handler ended");
    }
}
