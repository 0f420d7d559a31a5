package com.zoho.agent.system.duckdb;

import com.zoho.agent.system.duckdb.queries.AgentConfig.AgentConfigQuery;
import com.zoho.agent.utils.AgentConstants;
import com.zoho.agent.utils.AgentUtils;

import java.nio.file.Files;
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

/**
 * Provides caching and management for agent configuration properties.
 * <p>
 * This class loads configuration properties from a DuckDB database or from a file,
 * caches them in memory for fast access and thread-safe operations.
 */
public class AgentConfigCache implements DuckDBConstants, AgentConfigQuery {

    /**
     * Shared by every caller; mutations and the bulk reload are done under LOCK so that readers
     * holding the read lock never observe the reload between clear() and putAll().
     */
    private static final ConcurrentHashMap<String, String> CONFIG_CACHE = new ConcurrentHashMap<>();
    private static final Logger LOGGER = Logger.getLogger(AgentConfigCache.class.getName());
    private static final ReentrantReadWriteLock LOCK = new ReentrantReadWriteLock();

    /**
     * Loads configuration properties from a properties file and optionally from a DuckDB database.
     * <p>
     * If database loading is enabled, it attempts to retrieve properties from the DuckDB database.
     * Falls back to loading from the file if the database is disabled, unavailable, or under maintenance.
     */
    public static void loadConfigProperties() {
        LOCK.writeLock().lock();
        try {
            // Values are gathered here first, so the live cache is swapped only once the file and
            // the database have both been read. Database rows with the same name overwrite file
            // values.
            Map<String, String> tempConfigMap = new HashMap<>();
            Properties agentConfig = AgentConstants.loadAgentConfig();
            // String.valueOf turns any non-String key or value that a Properties object can hold
            // into a String before it is cached.
            agentConfig.forEach((key, value) -> tempConfigMap.put(String.valueOf(key), String.valueOf(value)));

            // A missing flag defaults to "true", so the database flow runs unless the file
            // explicitly sets it to false.
            if (!Boolean.parseBoolean(agentConfig.getProperty("ENABLE_DUCK_DB_META_FLOW", "true"))) {
                CONFIG_CACHE.clear();
                CONFIG_CACHE.putAll(tempConfigMap);
                LOGGER.log(Level.INFO, "DuckDB meta flow is disabled. Loaded properties from file only. Total: {0}", CONFIG_CACHE.size());
                return;
            }

            String dbFilePath = DuckDBUtil.getDBFilePath(MetaDBNames.AgentConfig.getName());
            if (Files.exists(Paths.get(dbFilePath))) {
                // During maintenance the database is skipped and the cache is rebuilt from the
                // file values alone.
                if (AgentPurgeOldTaskDetails.isMaintenanceInProgress()) {
                    LOGGER.log(Level.WARNING, "Database file {0} is under maintenance.", dbFilePath);
                } else {
                    loadConfigFromDatabase(tempConfigMap);
                }
            } else {
                LOGGER.log(Level.WARNING, "Database file {0} is not present.", dbFilePath);
            }

            CONFIG_CACHE.clear();
            CONFIG_CACHE.putAll(tempConfigMap);
            LOGGER.log(Level.INFO, "Configuration properties loaded. Total: {0}", CONFIG_CACHE.size());
        } finally {
            LOCK.writeLock().unlock();
        }
    }

    /**
     * Loads configuration properties from a DuckDB database.
     * <p>
     * Queries the database for properties and adds/updates them in the provided map.
     *
     * @param tempConfigMap the map to store retrieved properties
     */
    private static void loadConfigFromDatabase(Map<String, String> tempConfigMap) {
        // A SQLException here is only logged. Rows read before the failure stay in tempConfigMap,
        // and the reload still replaces the cache.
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
     * Gets all configuration properties as a map.
     * <p>
     * Ensures the cache is loaded before returning the properties.
     *
     * @return a map of all configuration properties
     */
    public static Map<String, String> getAllConfigProp() {
        // This is called before taking the read lock because ReentrantReadWriteLock cannot upgrade
        // a held read lock to a write lock. Loading while holding the read lock would block
        // forever.
        ensureCacheIsLoaded();
        LOCK.readLock().lock();
        try {
            // An empty cache yields an immutable empty map, while a non-empty cache yields a
            // mutable copy. Changing the returned map never changes the cache.
            return CONFIG_CACHE.isEmpty() ? Collections.emptyMap() : new HashMap<>(CONFIG_CACHE);
        } finally {
            LOCK.readLock().unlock();
        }
    }

    /**
     * Retrieves the value of a configuration property with a default value if not found.
     * <p>
     * Ensures the cache is loaded before performing the lookup.
     *
     * @param key          the key of the configuration property
     * @param defaultValue the default value to return if the key is not found
     * @return the value of the property, or the default value if not found
     */
    public static String getConfigProperty(String key, String defaultValue) {
        // A null or blank key returns the default without triggering a cache load.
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

    /**
     * Retrieves the value of a configuration property without specifying a default value.
     * <p>
     * Internally calls {@link #getConfigProperty(String, String)} with a null default value.
     *
     * @param key the key of the configuration property
     * @return the value of the property, or null if not found
     */
    public static String getConfigProperty(String key) {
        return getConfigProperty(key, null);
    }

    /**
     * Updates the in-memory cache with a new or modified configuration property.
     * <p>
     * Validates the key and value before adding them to the cache.
     *
     * @param key   the key of the configuration property
     * @param value the value of the configuration property
     */
    public static void updateConfigCache(String key, String value) {
        if (key == null || key.isBlank() || value == null) {
            LOGGER.log(Level.WARNING, "Invalid key or value.");
            return;
        }
        LOCK.writeLock().lock();
        try {
            CONFIG_CACHE.put(key, value);
            LOGGER.log(Level.INFO, "Cache updated for key: {0}", key);
        } finally {
            LOCK.writeLock().unlock();
        }
    }

    /**
     * Updates a configuration property in both the database/file and the in-memory cache.
     * <p>
     * Determines whether to update the file or database based on the configuration settings.
     *
     * @param key   the key of the configuration property
     * @param value the value of the configuration property
     */
    public static void updateConfigProperty(String key, String value) {
        if (key == null || key.isBlank() || value == null) {
            LOGGER.log(Level.WARNING, "Invalid key or value.");
            return;
        }

        // A missing flag gives null, which parseBoolean treats as false, so the property file is
        // the default target. Only "true" (in any case) routes writes to the database.
        if (!Boolean.parseBoolean(getConfigProperty("DISABLE_CONFIG_FILE_UPDATE"))) {
            AgentUtils.modifyPropertyFile(AgentConstants.AGENT_SERVER_CONF_FILE, key, value, "ADD_PROPERTY");
            // A database row would override the file value on the next reload.
            if (Files.exists(Paths.get(DuckDBUtil.getDBFilePath(MetaDBNames.AgentConfig.getName())))) {
                deleteDatabaseConfig(key);
            }
        } else {
            updateDatabaseConfig(key, value);
        }
        // The cache is updated even if the database write failed, because updateDatabaseConfig
        // only logs its errors.
        updateConfigCache(key, value);
    }

    /**
     * Updates the database with a configuration property using a transaction.
     * <p>
     * Deletes the existing property if it exists and inserts the new value.
     *
     * @param key   the key of the configuration property
     * @param value the value of the configuration property
     */
    private static void updateDatabaseConfig(String key, String value) {
        try (Connection conn = DuckDBUtil.getConnection(MetaDBNames.AgentConfig.getName())) {
            // With auto-commit off, the delete and the insert commit together. A failure in
            // between is rolled back, leaving the old row in place.
            conn.setAutoCommit(false);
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
                // If rollback itself throws, the outer catch logs it.
                conn.rollback();
                LOGGER.log(Level.SEVERE, "Transaction rolled back for key: " + key, e);
            }
        } catch (SQLException e) {
            LOGGER.log(Level.SEVERE, "DB update failed for key: " + key, e);
        }
    }

    /**
     * Deletes a configuration property from the database/file and the in-memory cache.
     * <p>
     * Determines whether to update the file or database based on the configuration settings.
     *
     * @param propName the property name to delete
     */
    public static void deleteAgentConfigProp(String propName) {
        if (propName == null || propName.isBlank()) {
            LOGGER.log(Level.WARNING, "Invalid property name.");
            return;
        }

        if (!Boolean.parseBoolean(getConfigProperty("DISABLE_CONFIG_FILE_UPDATE"))) {
            // DELETE_PROPERTY passes no value, so null is given here.
            AgentUtils.modifyPropertyFile(AgentConstants.AGENT_SERVER_CONF_FILE, propName, null, "DELETE_PROPERTY");
            if (Files.exists(Paths.get(DuckDBUtil.getDBFilePath(MetaDBNames.AgentConfig.getName())))) {
                deleteDatabaseConfig(propName);
            }
        } else {
            deleteDatabaseConfig(propName);
        }
        // The entry is removed from the cache regardless of whether the file or database delete
        // succeeded.
        deleteConfigCache(propName);
    }

    /**
     * Deletes a configuration property from the database.
     * <p>
     * Executes a delete query to remove the specified property from the database.
     *
     * @param propName the property name to delete
     */
    private static void deleteDatabaseConfig(String propName) {
        try (Connection conn = DuckDBUtil.getConnection(MetaDBNames.AgentConfig.getName());
             PreparedStatement deleteStmt = conn.prepareStatement("DELETE FROM AgentConfigProp WHERE Config_Prop_Name = ?")) {
            deleteStmt.setString(1, propName);
            deleteStmt.executeUpdate();
        } catch (SQLException e) {
            LOGGER.log(Level.SEVERE, "DB delete failed for: " + propName, e);
        }
    }

    /**
     * Deletes a configuration property from the in-memory cache.
     * <p>
     * Removes the specified property from the cache.
     *
     * @param propName the property name to delete
     */
    public static void deleteConfigCache(String propName) {
        if (propName == null || propName.isBlank()) {
            LOGGER.log(Level.WARNING, "Invalid property name.");
            return;
        }
        LOCK.writeLock().lock();
        try {
            CONFIG_CACHE.remove(propName);
            LOGGER.log(Level.INFO, "Cache deleted for: {0}", propName);
        } finally {
            LOCK.writeLock().unlock();
        }
    }

    /**
     * Ensures that the configuration cache is loaded.
     * <p>
     * If the cache is empty, it loads the configuration properties.
     */
    private static void ensureCacheIsLoaded() {
        // The check is made without the lock first, then repeated under the write lock so that
        // only one thread reloads. If loading produces no entries, the cache stays empty and every
        // later read reloads again.
        if (CONFIG_CACHE.isEmpty()) {
            LOCK.writeLock().lock();
            try {
                if (CONFIG_CACHE.isEmpty()) {
                    // loadConfigProperties takes the write lock again. This works only because
                    // ReentrantReadWriteLock lets the holding thread re-acquire it.
                    loadConfigProperties();
                }
            } finally {
                LOCK.writeLock().unlock();
            }
        }
    }
}
