/*
 * Opens JDBC connections to the DuckDB meta database files and creates their tables from a
 * database's JSON config. The executeIfAllowed overloads run an action only when
 * ENABLE_DUCK_DB_META_FLOW is on, and for the taskId forms only when a task id is given; otherwise
 * they return the default. createTables turns each tableDetails entry into one CREATE TABLE IF NOT
 * EXISTS statement, all on a single connection. getColumnName and getValue rethrow JDBC's checked
 * SQLException as IllegalStateException.
 */
package com.zoho.agent.system.duckdb;

import com.zoho.agent.utils.AgentConstants;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Connections to the meta databases and their creation from conf/DBMetaConfig.json. Each entry of
 * that file names a "database" and its "tableDetails": "tableName", "columns" ({"name","type"}),
 * optional "primary_key" (column names) and "foreign_key" ({"fk_column","fk_reference_table",
 * "fk_reference_column"}).
 */
public class DuckDBUtil {

    private static final Logger LOGGER = Logger.getLogger(DuckDBUtil.class.getName());

    private DuckDBUtil() {
    }

    /**
     * For example, TaskInfoDetails gives TaskInfoDetails.db inside DUCK_DB_FOLDER_PATH.
     */
    public static String getDBFilePath(String databaseName) {
        return AgentConstants.DUCK_DB_FOLDER_PATH + File.separator + databaseName + ".db";
    }

    /** A connection to the named meta database; an empty name gives an in-memory database. */
    public static Connection getConnection(String databaseName) throws SQLException {
        return DriverManager.getConnection(databaseName.isEmpty() ? "jdbc:duckdb:" : "jdbc:duckdb:" + getDBFilePath(databaseName));
    }

    private static boolean isAllowed() {
        // The default is true; Boolean.parseBoolean reads any value other than a case-insensitive
        // "true" as off.
        return Boolean.parseBoolean(AgentConfigCache.getConfigProperty(AgentConstants.ENABLE_DUCK_DB_META_FLOW, "true"));
    }

    public static void executeIfAllowed(Runnable action) {
        if (isAllowed()) {
            action.run();
        }
    }

    public static <T> T executeIfAllowed(Supplier<T> action, T defaultValue) {
        return isAllowed() ? action.get() : defaultValue;
    }

    public static void executeIfAllowed(String taskId, Consumer<String> action) {
        // A null task id skips the action, just as a disabled flow does.
        if (taskId != null && isAllowed()) {
            action.accept(taskId);
        }
    }

    public static <T> T executeIfAllowed(String taskId, Function<String, T> action, T defaultValue) {
        return taskId != null && isAllowed() ? action.apply(taskId) : defaultValue;
    }

    public static <T> T executeIfAllowed(String taskId, long objId, BiFunction<String, Long, T> action, T defaultValue) {
        return taskId != null && isAllowed() ? action.apply(taskId, objId) : defaultValue;
    }

    /** Creates the database's file and the tables it lacks. */
    public static void processDatabaseConfig(JSONObject dbConfig) throws SQLException {
        createTables(dbConfig.getString("database"), dbConfig);
    }

    /** Creates the tables of a database in its "_compacted" file, which compaction fills. */
    public static void processDatabaseConfigForDBCompact(JSONObject dbConfig) throws SQLException {
        // For example, TaskInfoDetails gets its tables in TaskInfoDetails_compacted.db.
        createTables(dbConfig.getString("database") + "_compacted", dbConfig);
    }

    private static void createTables(String databaseName, JSONObject dbConfig) throws SQLException {
        JSONArray tables = dbConfig.getJSONArray("tableDetails");
        // One connection and one statement serve all tables and are closed at the end. An
        // SQLException stops the loop, and tables created before it stay in place.
        try (Connection con = getConnection(databaseName); Statement stmt = con.createStatement()) {
            for (int i = 0; i < tables.length(); i++) {
                JSONObject table = tables.getJSONObject(i);
                List<String> parts = new ArrayList<>();
                JSONArray columns = table.getJSONArray("columns");
                for (int c = 0; c < columns.length(); c++) {
                    parts.add(columns.getJSONObject(c).getString("name") + " " + columns.getJSONObject(c).getString("type"));
                }
                JSONArray primaryKey = table.optJSONArray("primary_key");
                if (primaryKey != null && primaryKey.length() > 0) {
                    // The column names are joined into one clause; for example,
                    // ["Task_Id","Obj_Id"] gives PRIMARY KEY (Task_Id, Obj_Id).
                    parts.add("PRIMARY KEY (" + String.join(", ", primaryKey.toList().stream().map(String::valueOf).toArray(String[]::new)) + ")");
                }
                JSONArray foreignKeys = table.optJSONArray("foreign_key");
                if (foreignKeys != null) {
                    for (int f = 0; f < foreignKeys.length(); f++) {
                        JSONObject fk = foreignKeys.getJSONObject(f);
                        // Tables are created in array order, so a referenced table has to come
                        // earlier in tableDetails or already exist.
                        parts.add("FOREIGN KEY (" + fk.getString("fk_column") + ") REFERENCES " + fk.getString("fk_reference_table") + " (" + fk.getString("fk_reference_column") + ")");
                    }
                }
                // IF NOT EXISTS leaves an existing table unchanged, so columns added later to the
                // config do not reach it. For example, columns Task_Id VARCHAR and Status INTEGER
                // with primary key Task_Id give CREATE TABLE IF NOT EXISTS TaskDetails (Task_Id
                // VARCHAR, Status INTEGER, PRIMARY KEY (Task_Id)).
                stmt.execute("CREATE TABLE IF NOT EXISTS " + table.getString("tableName") + " (" + String.join(", ", parts) + ")");
                LOGGER.log(Level.INFO, "Table {0} is ready in {1}", new Object[]{table.getString("tableName"), databaseName});
            }
        }
    }

    public static String getColumnName(ResultSetMetaData metaData, int column) {
        try {
            // The label gives a query's AS alias where one is set, else the column name. The
            // unchecked rethrow lets this be called from lambdas.
            return metaData.getColumnLabel(column);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getValue(ResultSet rs, int column) {
        try {
            // SQL NULL comes back as an empty string, so callers cannot tell it apart from an
            // empty value.
            return Objects.toString(rs.getString(column), "");
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
