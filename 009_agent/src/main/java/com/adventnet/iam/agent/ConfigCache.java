package com.adventnet.iam.agent;

import java.util.Properties;

/**
 * SPI for configuration cache. Configuration cache is
 * used by the IAM agent to store the configuration in the 
 * client machine.
 */
public interface ConfigCache {

    /**
     * Configuration key.
     */
    public static String IAM_HOST    = "iamHost";

    /**
     * Configuration key.
     */
    public static String IAM_PORT    = "iamPort";

    /**
     * Configuration key.
     */
    public static String AGENT_HOST    = "host";

    /**
     * Configuration key.
     */
    public static String AGENT_PORT    = "port";

    /**
     * Configuration key.
     */
    public static String LOG_DIR = "logDir";

    /**
     * Configuration key.
     */
    public static String LOG_LEVEL = "logLevel";

    /**
     * Configuration key.
     */
    public static String CERT_PATH = "certPath";

    /**
     * Configuration key.
     */
    public static String IS_SECURE = "isSecure";

    /**
     * Property for the configuration provider.
     * 
     * @param properties are the configuration provider specific configurations.
     * @throws IAMException in case of generic error.
     */
    public void init(Properties properties) throws IAMException;

    /**
     * Gets the connection to the IAM server.
     *
     * @return connection for the IAMServer.
     */
   public Connection getConnection();

    /**
     * Update the connection to the cache.
     *
     * @param conn is the current connection.
     */
   public void updateConnection(Connection conn);

    /**
     * It get the configuration for agent initialization.
     *
     * @return current configuration.
     */
    public AgentConf getConfiguration();

    /**
     * Update the current configuration into the cache.
     *
     * @param conf is the current configuration.
     */
    public void updateConfiguration(AgentConf conf);

    /**
     * Deletes the configuration stored inside the cache.
     */
    public void deleteConfiguration();

    /**
     * Free all resources allocated.
     *
     * @throws IAMException in case of generic errors.
     */
   public void close() throws IAMException;

}
