package com.zoho.agent.system.duckdb;

import com.zoho.agent.system.duckdb.queries.AgentConfig.AgentConfigQuery;
import com.zoho.agent.utils.AgentConstants;
import com.zoho.agent.utils.AgentUtils;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AgentConfigCache implements DuckDBConstants, AgentConfigQuery {

    // Thread-safe map for holding configuration properties
    private static final ConcurrentHashMap<String, String> CONFIG_CACHE = new ConcurrentHashMap<>();
    private static final Logger LOGGER = Logger.getLogger(AgentConfigCache.class.getName());
    private static final ReentrantReadWriteLock LOCK = new ReentrantReadWriteLock();

    /**
     * Loads the configuration properties from the properties file and optionally
     * from the database if the corresponding feature flag is enabled.
     */
    public static void loadConfigProperties() {
        // The write lock is held for the whole reload, so readers never see the cache between
        // clear and refill.
        LOCK.writeLock().lock();
        try {
            Map<String, String> tempConfigMap = new HashMap<>();

            Properties agentConfig = AgentConstants.loadAgentConfig();
            // A missing flag counts as enabled, so the database is read unless the file sets it to
            // false.
            boolean duckDbEnabled = Boolean.parseBoolean(agentConfig.getProperty("ENABLE_DUCK_DB_META_FLOW", "true"));
            if (!duckDbEnabled) {
                mergePropertiesToMap(agentConfig, tempConfigMap);
                updateConfigCache(tempConfigMap);
                LOGGER.log(Level.INFO, "DuckDB meta flow is disabled. Loaded properties from file only. Total: {0}", CONFIG_CACHE.size());
                return;
            }


            // File values go in first, so database rows loaded on top override them
            mergePropertiesToMap(agentConfig, tempConfigMap);

            String dbFilePath = DuckDBUtil.getDBFilePath(MetaDBNames.AgentConfig.getName());
            Path dbPath = Paths.get(dbFilePath);
            if (Files.exists(dbPath)) {
                // During maintenance the database rows are skipped for this load, and only file
                // values are cached.
                if (AgentPurgeOldTaskDetails.isMaintenanceInProgress()) {
                    LOGGER.log(Level.WARNING, "Database file {0} is under maintenance.", dbFilePath);
                } else {
                    loadConfigFromDatabase(tempConfigMap);
                }
            } else {
                LOGGER.log(Level.WARNING, "Database file {0} is not present.", dbFilePath);
            }

            // Database values are merged after file values, so a key in both takes the database value.
            updateConfigCache(tempConfigMap);
            LOGGER.log(Level.INFO, "Configuration properties loaded. Total: {0}", CONFIG_CACHE.size());
        } finally {
            LOCK.writeLock().unlock();
        }
    }

    private static void mergePropertiesToMap(Properties properties, Map<String, String> target) {
        properties.forEach((key, value) -> target.put(String.valueOf(key), String.valueOf(value)));
    }

    private static void updateConfigCache(Map<String, String> newConfig) {
        // Clear and putAll are not one atomic step. Callers must hold the write lock.
        CONFIG_CACHE.clear();
        CONFIG_CACHE.putAll(newConfig);
    }

    private static void loadConfigFromDatabase(Map<String, String> tempConfigMap) {
        try (Connection conn = DuckDBUtil.getConnection(MetaDBNames.AgentConfig.getName());
             PreparedStatement ps = conn.prepareStatement("SELECT Config_Prop_Name, Config_Prop_Value FROM AgentConfigProp");
             ResultSet rs = ps.executeQuery()) {

            while (rs.next()) {
                tempConfigMap.put(rs.getString(1), rs.getString(2));
            }
        } catch (SQLException e) {
            LOGGER.log(Level.SEVERE, "Failed to load config properties.", e);
        }
    }

    /**
     * Returns all configuration properties.
     *
     * @return A map of all configuration properties.
     */
    public static Map<String, String> getAllConfigProp() {
        // Runs before the read lock is taken because a ReentrantReadWriteLock read lock cannot be
        // upgraded to the write lock the load needs.
        ensureCacheIsLoaded();
        LOCK.readLock().lock();
        try {
            // Returns a copy, or an immutable empty map, so callers cannot change the cache.
            return CONFIG_CACHE.isEmpty() ? Collections.emptyMap() : new HashMap<>(CONFIG_CACHE);
        } finally {
            LOCK.readLock().unlock();
        }
    }

    /**
     * Gets the value of a specific configuration property.
     *
     * @param key          The property key.
     * @param defaultValue The default value if the property is not found.
     * @return The property value or the default value if not found.
     */
    public static String getConfigProperty(String key, String defaultValue) {
        // A blank key returns the default without triggering a load.
        if (key == null || key.isBlank()) {
            LOGGER.log(Level.WARNING, "Invalid key provided.");
            return defaultValue;
        }

        ensureCacheIsLoaded();
        LOCK.readLock().lock();
        try {
            return CONFIG_CACHE.getOrDefault(key, defaultValue);
        } finally {
            LOCK.readLock().unlock();
        }
    }

    public static String getConfigProperty(String key) {
        return getConfigProperty(key, null);
    }

    /**
     * Updates the in-memory configuration cache with a new property.
     * This is intended for updating the cache after a property has been modified elsewhere.
     *
     * @param key   The configuration key.
     * @param value The new configuration value.
     */
    public static void updateConfigCache(String key, String value) {
        if (key == null || key.isBlank() || value == null) {
            LOGGER.log(Level.WARNING, "Invalid key or value.");
            return;
        }
        LOCK.writeLock().lock();
        try {
            // Changes memory only. The next full reload replaces this value with what the stores
            // hold.
            CONFIG_CACHE.put(key, value);
            LOGGER.log(Level.INFO, "Cache updated for key: {0}", key);
        } finally {
            LOCK.writeLock().unlock();
        }
    }

    public static void updateConfigProperty(String key, String value) {
        if (key == null || key.isBlank() || value == null) {
            LOGGER.log(Level.WARNING, "Invalid key or value.");
            return;
        }

        // The file is written unless DISABLE_CONFIG_FILE_UPDATE is exactly "true"
        // (case-insensitive). Only then does the database take the write.
        if(!Boolean.parseBoolean(getConfigProperty("DISABLE_CONFIG_FILE_UPDATE"))) {
            AgentUtils.modifyPropertyFile(AgentConstants.AGENT_SERVER_CONF_FILE, key, value, "ADD_PROPERTY");
            purgeFromDatabaseIfPresent(key);
        } else {
            updateDatabaseConfig(key, value);
        }

        // Update the cache to keep it in sync with the stored value
        updateConfigCache(key, value);
    }

    public static void reencryptSecret(String key, String value) {
        if (key == null || key.isBlank() || value == null) {
            LOGGER.log(Level.WARNING, "Invalid key or value.");
            return;
        }

        // 1. Remove the old property from the database and the config file.
        purgeFromDatabaseIfPresent(key);
        AgentUtils.modifyPropertyFile(AgentConstants.AGENT_SERVER_CONF_FILE, key, null, "DELETE_PROPERTY");

        // 2. Now, store the new value.
        updateConfigProperty(key, value);
    }

    private static void purgeFromDatabaseIfPresent(String key) {
        try {
            String dbFilePath = DuckDBUtil.getDBFilePath(MetaDBNames.AgentConfig.getName());
            // With no database file nothing is deleted. Errors are only logged, so the file delete
            // and new write still go ahead.
            if (Files.exists(Paths.get(dbFilePath))) {
                deleteDatabaseConfig(key);
            }
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Could not purge legacy value from database for key: {0}", key);
        }
    }

    private static void updateDatabaseConfig(String key, String value) {
        try (Connection conn = DuckDBUtil.getConnection(MetaDBNames.AgentConfig.getName())) {
            conn.setAutoCommit(false);
            // Delete then insert in one transaction keeps a single row per name. A failure rolls
            // back and keeps the old row.
            try (PreparedStatement deleteStmt = conn.prepareStatement("DELETE FROM AgentConfigProp WHERE Config_Prop_Name = ?");
                 PreparedStatement insertStmt = conn.prepareStatement("INSERT INTO AgentConfigProp (Config_Prop_Name, Config_Prop_Value) VALUES (?, ?)")) {

                deleteStmt.setString(1, key);
                deleteStmt.executeUpdate();

                insertStmt.setString(1, key);
                insertStmt.setString(2, value);
                insertStmt.executeUpdate();

                conn.commit();
                LOGGER.log(Level.INFO, "DB updated for key: {0}", key);
            } catch (SQLException e) {
                conn.rollback();
                LOGGER.log(Level.SEVERE, "Transaction rolled back for key: " + key, e);
            }
        } catch (SQLException e) {
            LOGGER.log(Level.SEVERE, "DB update failed for key: " + key, e);
        }
    }

    public static void deleteAgentConfigProp(String propName) {
        if (propName == null || propName.isBlank()) {
            LOGGER.log(Level.WARNING, "Invalid property name.");
            return;
        }

        if(!Boolean.parseBoolean(getConfigProperty("DISABLE_CONFIG_FILE_UPDATE"))) {
            AgentUtils.modifyPropertyFile(AgentConstants.AGENT_SERVER_CONF_FILE, propName, null, "DELETE_PROPERTY");
            purgeFromDatabaseIfPresent(propName);
        } else {
            deleteDatabaseConfig(propName);
        }
        // The cache entry is removed even if the store delete failed.
        deleteConfigCache(propName);

    }

    private static void deleteDatabaseConfig(String propName) {
        try (Connection conn = DuckDBUtil.getConnection(MetaDBNames.AgentConfig.getName());
             PreparedStatement deleteStmt = conn.prepareStatement("DELETE FROM AgentConfigProp WHERE Config_Prop_Name = ?")) {

            deleteStmt.setString(1, propName);
            deleteStmt.executeUpdate();
        } catch (SQLException e) {
            LOGGER.log(Level.SEVERE, "DB delete failed for: " + propName, e);
        }
    }

    public static void deleteConfigCache(String propName) {
        if (propName == null || propName.isBlank()) {
            LOGGER.log(Level.WARNING, "Invalid property name.");
            return;
        }
        // Remove it from the cache to keep the in-memory state consistent.
        LOCK.writeLock().lock();
        try {
            CONFIG_CACHE.remove(propName);
            LOGGER.log(Level.INFO, "Cache deleted for: {0}", propName);
        } finally {
            LOCK.writeLock().unlock();
        }
    }

    private static void ensureCacheIsLoaded() {
        // The double-checked locking pattern is used for thread-safe, lazy initialization.
        // It avoids acquiring a lock on every call by first checking if initialization is needed.
        // If needed, the lock is acquired and the check is repeated to prevent another thread
        // from having initialized the cache while this thread was waiting for the lock.
        if (CONFIG_CACHE.isEmpty()) {
            LOCK.writeLock().lock();
            try {
                // Double-check within the lock to ensure only one thread loads the cache.
                if (CONFIG_CACHE.isEmpty()) {
                    loadConfigProperties();
                }
            } finally {
                LOCK.writeLock().unlock();
            }
        }
    }
}
