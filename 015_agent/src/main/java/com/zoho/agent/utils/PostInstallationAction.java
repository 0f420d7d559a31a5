/*
 * On first startup, turns the one-time install file into the agent's server configuration. It
 * reads install.txt and serveragent.config from the conf folder under the agent home, and decrypts
 * the install auth token into a JSON object. From it, it fills the config with encrypted
 * credentials and with host, port and environment chosen by grid. Proxy and tuning values come
 * from the install file or take defaults. main runs this standalone after preparing agent.home and
 * the logs folder. handlePostInstallation runs it in-process and shuts the agent down on failure.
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

  /*Home path variables*/
  private static final String HOME_PATH = System.getProperty("agent.home") != null ? System.getProperty("agent.home"): Paths.get("").toAbsolutePath().toString();
  /**
   * HOME_PATH is fixed when the class loads, before main calls initialActions. When agent.home is
   * unset, it is the absolute working directory.
   */
  private static final String CONF_PATH = HOME_PATH + File.separator + "conf";
  /*Config variables*/
  private static final String PRD_ID = "PRDID";
  private static final String AGENT_UID = "AGENTUID";
  private static final String AUTH_TOKEN = "AUTHTOKEN";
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
   * The stored key names differ from the constant names: CLIENT_ID writes ACCOUNTKEY and
   * CLIENT_SECRET_ID writes ACCOUNTID.
   */
  private static final String CLIENT_ID = "ACCOUNTKEY";
  private static final String CLIENT_SECRET_ID = "ACCOUNTID";
  private static final String CONNECTION_TIMEOUT = "CONNECTIONTIMEOUT";
  private static final String BATCH_SIZE = "BATCHSIZE";
  private static final String ENVIRONMENT = "ENVIRONMENT";
  private static final String X_CLUSTER = "XCLUSTER";
  private static final String DEV_HOST = "DEVHOST";
  private static final String STATUS_UPDATE_TIME = "STATUSUPDATETIME";

  private static void updateConfFileFromInstallTxt() throws Exception {
	LOGGER.log(Level.INFO, "First Time Agent Startup");
	// A null result is treated as a missing install file and ends in the exception at the bottom.
	Properties installProperties = AgentUtils.readPropertyFile(CONF_PATH + File.separator + "install.txt");
	if (installProperties != null) {
	  Properties properties = AgentUtils.readPropertyFile(CONF_PATH + File.separator + "serveragent.config");
	  // Without an auth token, nothing is set or handed on, and the method returns normally.
	  if (installProperties.containsKey(AUTH_TOKEN) && installProperties.get(AUTH_TOKEN) != null) {
		// The regex strips one leading and one trailing double quote before decryption, e.g.
		// "\"abc\"" becomes "abc". The decrypted text must be JSON holding token, grid, accountKey
		// and accountId, or getString throws JSONException.
		JSONObject jsonObject = new JSONObject(AgentCryptoUtil.decrypt(AgentUtils.getProperty(installProperties, AUTH_TOKEN, "").replaceAll("^\"|\"$", "")));
		// requireNonNull makes a missing serveragent.config fail here, before anything else is
		// set.
		Objects.requireNonNull(properties).setProperty(CUSTOMER_ID, AgentCryptoUtil.encrypt(jsonObject.getString("token")));
		String grid = jsonObject.getString("grid");
		LOGGER.log(Level.INFO, "Grid to which installation occurs :: {0}", grid);
		properties.setProperty(PROXY, AgentUtils.getProperty(installProperties, PROXY, "false"));
		// The proxy values get the same quote stripping as the token. The port defaults to 80.
		properties.setProperty(PROXY_HOST, AgentUtils.getProperty(installProperties, PROXY_HOST, "").replaceAll("^\"|\"$", ""));
		properties.setProperty(PROXY_PORT, AgentUtils.getProperty(installProperties, PROXY_PORT, "80").replaceAll("^\"|\"$", ""));
		properties.setProperty(PROXY_USERNAME, AgentUtils.getProperty(installProperties, PROXY_USERNAME, "").replaceAll("^\"|\"$", ""));
		properties.setProperty(PROXY_PASSWORD, AgentUtils.getProperty(installProperties, PROXY_PASSWORD, "").replaceAll("^\"|\"$", ""));
		// CSEZ takes DEVHOST from the install file when present. Other grids use the AnalyticsHost
		// entry, and an unmapped grid throws NullPointerException through requireNonNull.
		properties.setProperty(HOST, grid.equalsIgnoreCase("CSEZ") && installProperties.containsKey(DEV_HOST) ? installProperties.getProperty(DEV_HOST) : Objects.requireNonNull(AnalyticsHost.getAnalyticsHost(grid)).getHost());
		properties.setProperty(CLIENT_ID, AgentCryptoUtil.encrypt(jsonObject.getString("accountKey")));
		properties.setProperty(CLIENT_SECRET_ID, AgentCryptoUtil.encrypt(jsonObject.getString("accountId")));
		// Example: grid "csez" gives port 8443 and ENVIRONMENT "csez" in the case as given. Grid
		// "eu" gives 443 and PROD.
		properties.setProperty(PORT, grid.equalsIgnoreCase("CSEZ") ? "8443" : "443");
		properties.setProperty(AGENT_UID, AgentUtils.getProperty(installProperties, AGENT_UID, "DCAGENT"));
		properties.setProperty(ENVIRONMENT, (grid.equalsIgnoreCase("CSEZ") || grid.equalsIgnoreCase("LOCAL")) ? grid : "PROD");
		// XCLUSTER is carried over only for CSEZ and is empty for every other grid.
		properties.setProperty(X_CLUSTER, grid.equalsIgnoreCase("CSEZ") && installProperties.containsKey(X_CLUSTER) ? installProperties.getProperty(X_CLUSTER) : "");
		properties.setProperty(PRD_ID, "ES");
		properties.setProperty(STATUS_UPDATE_TIME, AgentUtils.getProperty(installProperties, STATUS_UPDATE_TIME, "30000"));
		properties.setProperty(CONNECTION_TIMEOUT, AgentUtils.getProperty(installProperties, CONNECTION_TIMEOUT, "30000"));
		properties.setProperty(BATCH_SIZE, AgentUtils.getProperty(installProperties, BATCH_SIZE, "25000"));
		// requireNonNull throws if getAccountsHost returns null for this grid.
		properties.setProperty(ACCOUNTS_HOSTNAME, Objects.requireNonNull(AccountsHost.getAccountsHost(grid)).getHost());
		// The filled properties go to loadPropFile with the same config path they were read from.
		AgentUtils.loadPropFile(CONF_PATH + File.separator + "serveragent.config", properties);
	  }
	} else {
	  LOGGER.log(Level.SEVERE, "Install txt file is missing");
	  throw new Exception("Install file missing");
	}
  }


  public static void handle() throws Exception {
	try {
	  LOGGER.log(Level.INFO, "Initialize the agent");
	  updateConfFileFromInstallTxt();
	} catch (Exception e) {
	  LOGGER.log(Level.SEVERE, "Error occurred in post installation actions", e);
	  // Logs and rethrows, so each caller decides whether a failure is fatal.
	  throw e;
	}
  }

  /**
   * method to set the necessary initial system properties if the property is
   * not set and creating the logs folder
   */
  private static void initialActions() {
	Properties prop = System.getProperties();
	// agent.home defaults to "." when unset. The logs folder is then made under it, one level
	// only.
	if (!prop.containsKey("agent.home")) {
	  prop.put("agent.home", ".");
	}
	System.setProperties(prop);
	File logsDir = new File(System.getProperty("agent.home") + File.separator + "logs");
	if (!logsDir.exists()) {
	  logsDir.mkdir();
	}
  }

  public static void handlePostInstallation() {
	// Failures are logged and passed to shutDownAgentOnError. The final log line still runs if
	// that call returns.
	LOGGER.log(Level.INFO, "Handling post installation failure");
	try {
	  handle();
	} catch (Exception e) {
	  LOGGER.log(Level.SEVERE, "Post installation failure handling failed", e);
	  AgentUtils.shutDownAgentOnError();
	}
	LOGGER.log(Level.INFO, "Post installation failure handled");
  }

  public static void main(String[] args) throws Exception {
	LOGGER.log(Level.INFO, "Post installation handler started");
	initialActions();
	// Unlike handlePostInstallation, exceptions here propagate out of main.
	handle();
	LOGGER.log(Level.INFO, "Post installation handler ended");
  }

}
