package com.adventnet.iam.agent;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Configuration cache that keeps the configuration in memory only.
 */
public class ConfigCacheImpl implements ConfigCache {
		
		 static Logger logger = Logger.getLogger(ConfigCacheImpl.class.getName());

	/**
	 * Holds the caller's AgentConf reference in memory only; null until updateConfiguration runs,
	 * and lost on restart.
	 */
	AgentConf conf = null;
	/**
	 * Property for the configuration provider.
	 *
	 * @param properties are the configuration provider specific configurations.
	 * @throws IAMException in case of generic error.
	 */
	public void init(Properties properties) throws IAMException
	{
		logger.log(Level.FINE, "The configuration cache properties are {0}", properties);
		
	}

	/**
	 * Returns the agent's current connection.
	 */

	 public Connection getConnection()
	 {
		// Read from IAMAgent.conn on every call, which is why updateConnection has no effect here.
		return IAMAgent.conn;
	 }

	/**
	 * Ignores the given connection; the agent's connection is always used.
	 *
	 * @param conn is the current connection.
	 */
	public void updateConnection(Connection conn)
	{

	}

	/**
	 * It get the configuration for agent initialization.
	 *
	 * @return current configuration.
	 */
	public AgentConf getConfiguration()
	{
		return conf;
	}

	/**
	 * Update the current configuration into the cache.
	 *
	 * @param _conf is the current configuration.
	 */
	public void updateConfiguration(AgentConf _conf)
	{
		conf = _conf;
	}

	/**
	 * Replaces the stored configuration with an empty one.
	 */
	public void deleteConfiguration()
	{
		// After this, getConfiguration returns an empty AgentConf rather than null; its properties
		// is null, so its getProperty throws.
		conf = new AgentConf();
	}

	/**
	 * Free all resources allocated.
	 *
	 * @throws IAMException in case of generic errors.
	 */
	public void close() throws IAMException
	{

	}
}
