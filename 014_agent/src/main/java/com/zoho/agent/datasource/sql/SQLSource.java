/*
 * Wraps one source credential and opens at most one JDBC connection per instance, lazily, when
 * getConnection or setConnection first needs it; closeConnection drops it so that the next call
 * opens a fresh one. The query methods serve three uses: executeQueryAndUploadData runs a full
 * import and closes the connection afterwards, writeQueryResultSetIntoString gives sample rows as
 * CSV, and the live-connect methods return result sets, serialized rows or metadata. Timeouts, the
 * sample size and the batch size are read from AgentConfigCache on each call, with defaults when
 * they are unset.
 */
package com.zoho.agent.datasource.sql;

import com.zoho.agent.datasource.credential.ZRCredential;
import com.zoho.agent.datasource.sql.credential.SQLCredential;
import com.zoho.agent.datasource.sql.errorcode.LocalDatabaseErrorCodes;
import com.zoho.agent.datasource.sql.util.SQLUtil;
import com.zoho.agent.exception.ZRAgentException;
import com.zoho.agent.exception.errorcode.ZRAgentErrorCodes;
import com.zoho.agent.framework.DataUploader;
import com.zoho.agent.framework.task.TasksList;
import com.zoho.agent.system.duckdb.AgentConfigCache;
import com.zoho.agent.system.duckdb.DuckDBAPI;
import com.zoho.agent.utils.AgentConstants;
import com.zoho.database.connectivity.DBConnectionDetails;
import com.zoho.database.connectivity.ssh.TunnelDetails;
import com.zoho.database.error.ZDBConnectorException;
import com.zoho.database.jdbc.DBConnection;
import com.zoho.database.jdbc.DirectJDBCConnection;
import com.zoho.database.jdbc.SSHTunneledConnection;
import com.zoho.database.jdbc.SocksJDBCConnection;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

import org.apache.commons.csv.CSVPrinter;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A database source reached over JDBC, directly, through an SSH tunnel or through the SOCKS proxy,
 * as its credential says.
 * ODBC and OLEDB sources are read by the executables under lib/binaryFiles instead, so for them
 * no JDBC connection is opened. The select and sample queries of a table come from the templates
 * of the database type (seq/seqws, saq/saqws), with a plain SELECT when it gives none.
 */
public class SQLSource implements DBConstants, LocalDatabaseErrorCodes {

    private static final Logger LOGGER = Logger.getLogger(SQLSource.class.getName());

    private final SQLCredential sqlCredential;
    /**
     * Null until setConnection succeeds, and null again after closeConnection. It stays null for
     * ODBC and OLEDB sources, which setConnection skips.
     */
    private DBConnection dbConnection;

    /**
     * Instances come only from getInstance, and each holds its own connection state.
     */
    private SQLSource(SQLCredential sqlCredential) {
        this.sqlCredential = sqlCredential;
    }

    public static SQLSource getInstance(SQLCredential sqlCredential) {
        return new SQLSource(sqlCredential);
    }

    public SQLCredential getSQLCredential() {
        return sqlCredential;
    }

    public boolean isOdbcConnection() {
        // Both the ODBC and the .NET ODBC task kinds count as ODBC, so neither opens a JDBC
        // connection.
        return TasksList.ODBC.getValue().equals(sqlCredential.getPerformTask()) || TasksList.DOTNETODBC.getValue().equals(sqlCredential.getPerformTask());
    }

    public boolean isOledbConnection() {
        return TasksList.OLEDB.getValue().equals(sqlCredential.getPerformTask());
    }

    /** Whether the database type is one whose driver honours a statement's query timeout. */
    public boolean isQueryTimeoutSupportedDB() {
        // The config value is a comma-separated list matched exactly against the database type:
        // "x,y" holds for type "y" but not for " y" or "Y".
        String dbTypes = AgentConfigCache.getConfigProperty(AgentConstants.QUERY_TIMEOUT_SUPPORTED_DB_TYPES, "");
        return Arrays.asList(dbTypes.split(",")).contains(sqlCredential.getDatabaseType());
    }

    /**
     * Opens the JDBC connection. A failure to connect becomes CONNECTION_ESTABLISH_ERROR (or
     * TUNNEL_ERROR when the SSH tunnel fails) with the driver's message.
     */
    public void setConnection() throws Exception {
        // Returning when already connected lets every caller invoke this freely and reuse the open
        // connection.
        if (isOdbcConnection() || isOledbConnection() || dbConnection != null) {
            return;
        }
        JSONObject dbTypeJson = sqlCredential.getDBTypeJson();
        Properties props = new Properties();
        // User and password go in only when they are set. The ADDITIONALPROPERTY entries are
        // applied afterwards, so a "user" or "password" key among them overrides these.
        if (sqlCredential.getUserName() != null) {
            props.setProperty("user", sqlCredential.getUserName());
        }
        if (sqlCredential.getPassword() != null) {
            props.setProperty("password", sqlCredential.getPassword());
        }
        JSONObject additionalProps = dbTypeJson.optJSONObject(ADDITIONALPROPERTY);
        if (additionalProps != null) {
            additionalProps.keySet().forEach(key -> props.setProperty(key, String.valueOf(additionalProps.get(key))));
        }
        // The login timeout comes from SQL_LOGIN_TIMEOUT, 30 by default; a non-numeric value
        // throws NumberFormatException before any connection attempt.
        int loginTimeOut = Integer.parseInt(AgentConfigCache.getConfigProperty(AgentConstants.SQL_LOGIN_TIMEOUT, "30"));
        String driverClass = dbTypeJson.optString(DRIVERCLASS, null);
        JSONObject dbDetails = sqlCredential.getDBDetails();
        try {
            // The route is chosen in this order: SSH tunnel, SOCKS proxy, direct to HOSTNAME and
            // PORT, and last a direct connection built from the connection string alone when there
            // are no database details. The first three read HOSTNAME and PORT from those details.
            if (sqlCredential.useSSHTunnel()) {
                JSONObject tunnel = sqlCredential.getSSHTunnelDetails();
                // The tunnel defaults to port 22 and AUTHTYPE 0; the password, private key and
                // passphrase may each be absent, in which case they are passed as null.
                TunnelDetails tunnelDetails = new TunnelDetails(tunnel.getString("HOSTNAME"), tunnel.optInt("PORT", 22), tunnel.getString("USERNAME"),
                        tunnel.optInt("AUTHTYPE", 0), tunnel.optString("PASSWORD", null), tunnel.optString("PRIVATEKEY", null), tunnel.optString("PASSPHRASE", null));
                tunnelDetails.setExtTunnel(tunnel.optBoolean("ISEXTERNAL", false), tunnel.optBoolean("NEEDSOCKSPROXY", false));
                dbConnection = new SSHTunneledConnection(new DBConnectionDetails(dbDetails.getString("HOSTNAME"), dbDetails.getInt("PORT"),
                        sqlCredential.getConnStr(), driverClass, loginTimeOut), tunnelDetails, props).getConnection();
            } else if (sqlCredential.useTunnel()) {
                dbConnection = new SocksJDBCConnection(new DBConnectionDetails(dbDetails.getString("HOSTNAME"), dbDetails.getInt("PORT"),
                        sqlCredential.getConnStr(), driverClass, loginTimeOut), props).getConnection();
            } else if (dbDetails != null) {
                dbConnection = new DirectJDBCConnection(new DBConnectionDetails(dbDetails.getString("HOSTNAME"), dbDetails.getInt("PORT"),
                        sqlCredential.getConnStr(), driverClass, loginTimeOut), props).getConnection();
            } else {
                dbConnection = new DirectJDBCConnection(driverClass, sqlCredential.getConnStr(), props, loginTimeOut).getConnection();
            }
        } catch (ZDBConnectorException e) {
            // Only ZDBConnectorException and SQLException are translated; a JSONException from a
            // missing HOSTNAME or PORT passes through unchanged.
            throw new ZRAgentException(ZRAgentErrorCodes.TUNNEL_ERROR, new Object[]{e.getMessage()}, e);
        } catch (SQLException e) {
            throw new ZRAgentException(CONNECTION_ESTABLISH_ERROR, new Object[]{e.getMessage()}, e);
        }
    }

    public Connection getConnection() throws Exception {
        setConnection();
        // Connects first if needed, so a JDBC source's caller gets an open connection.
        return dbConnection.getJDBCConnection();
    }

    public void closeConnection() {
        if (dbConnection != null) {
            dbConnection.close();
            // Clearing the field lets the next setConnection open a new connection instead of
            // returning early.
            dbConnection = null;
        }
    }

    public String getSelectQueryForTableName(String tableName, String schemaName, DBModule dbModule) {
        return getQueryForTableName(tableName, schemaName, SELECTQUERY, SELECTQUERYWITHSCHEMA);
    }

    public String getSampleSelectQueryForTableName(String tableName, String schemaName, DBModule dbModule) {
        return getQueryForTableName(tableName, schemaName, SAMPLEQUERY, SAMPLEQUERYWITHSCHEMA);
    }

    /**
     * The schema template is used only when a schema is given, and each template falls back to a
     * plain SELECT. Placeholders are replaced literally and without quoting: with no templates,
     * table "T" and schema "S" give "SELECT * FROM S.T".
     */
    private String getQueryForTableName(String tableName, String schemaName, String queryKey, String queryWithSchemaKey) {
        JSONObject dbTypeJson = sqlCredential.getDBTypeJson();
        String template = schemaName != null
                ? dbTypeJson.optString(queryWithSchemaKey, "SELECT * FROM " + SCHEMANAMEREGEX + "." + TABLENAMEREGEX)
                : dbTypeJson.optString(queryKey, "SELECT * FROM " + TABLENAMEREGEX);
        String query = template.replace(TABLENAMEREGEX, tableName);
        return schemaName != null ? query.replace(SCHEMANAMEREGEX, schemaName) : query;
    }

    /**
     * Runs the query on a statement of its own; with setQueryTimeout the live-connect query
     * timeout (LCQUERYTIMEOUT, seconds) applies.
     */
    public ResultSet getResultSetFromQuery(String query, boolean setQueryTimeout) throws Exception {
        // MINFETCHSIZE, when the database type sets it, becomes the fetch size; this method does
        // not close the statement, so the returned result set stays open.
        Statement statement = getConnection().createStatement();
        JSONObject dbTypeJson = sqlCredential.getDBTypeJson();
        if (dbTypeJson.has(MINFETCHSIZE)) {
            statement.setFetchSize(dbTypeJson.getInt(MINFETCHSIZE));
        }
        if (setQueryTimeout) {
            // setQueryTimeout takes seconds; without the flag, the driver's default applies.
            statement.setQueryTimeout(DBConstants.getLCQueryTimeOut());
        }
        return statement.executeQuery(query);
    }

    /**
     * Runs a module's select query and uploads its rows to the analytics server in batches.
     * Returns the module's entry: OBJID, IMPORTTYPE, IMPORT_STR and STATUS 7. A failing query
     * throws SQL_EXCEPTION with the database's message.
     */
    public JSONObject executeQueryAndUploadData(String query, Map<String, String> importParams, ZRCredential zrCredential, String dbType,
            String reportsTableName, Long moduleId, String importType, boolean skipValidation, DBModule.ModuleType moduleType,
            String taskId, String serverHost) throws Exception {
        JSONObject responseJSON = new JSONObject().put(OBJID, moduleId).put(IMPORTTYPE, importType);
        // The task object is recorded before connecting, so this happens even when connecting or
        // the query then fails.
        DuckDBAPI.insertTaskObjectDetails(taskId, moduleId);
        try {
            setConnection();
            Statement statement = dbConnection.getJDBCConnection().createStatement();
            try {
                JSONObject dbTypeJson = sqlCredential.getDBTypeJson();
                if (dbTypeJson.has(MINFETCHSIZE)) {
                    statement.setFetchSize(dbTypeJson.getInt(MINFETCHSIZE));
                }
                // Imports use the general query timeout from getQueryTimeOut, not the live-connect
                // one.
                statement.setQueryTimeout(DBConstants.getQueryTimeOut());
                ResultSet rs;
                try {
                    // Only a failure of the query itself becomes SQL_EXCEPTION; errors raised
                    // while uploading rows pass through as thrown.
                    rs = statement.executeQuery(query);
                } catch (SQLException e) {
                    LOGGER.log(Level.SEVERE, "Query failed for the table {0}", reportsTableName);
                    throw new ZRAgentException(SQL_EXCEPTION, new Object[]{e.getMessage()}, e);
                }
                // The upload start is recorded only once the query has returned, before the
                // uploader reads any rows; responseJSON goes to the uploader and this same object
                // is returned.
                DuckDBAPI.updateUploadStartTimeAndStatus(taskId, moduleId);
                DataUploader.batchResultSetAndUploadFile(taskId, moduleId, responseJSON, rs, zrCredential, importParams, reportsTableName, serverHost);
            } finally {
                // The statement is closed here, then the connection in the outer finally, even on
                // failure. An instance that was connected before this call is left disconnected
                // afterwards.
                statement.close();
            }
        } finally {
            closeConnection();
        }
        return responseJSON;
    }

    /**
     * The header and the first SAMPLEROWSIZE rows of the query as CSV text. A failing query
     * throws SQL_EXCEPTION with the database's message.
     */
    public String writeQueryResultSetIntoString(String query, String dbType, boolean skipValidation, DBModule.ModuleType moduleType) throws Exception {
        // SAMPLE_ROW_SIZE, 10 by default, caps the rows both at the driver through setMaxRows and
        // in the loop below.
        int maxRows = Integer.parseInt(AgentConfigCache.getConfigProperty(AgentConstants.SAMPLE_ROW_SIZE, "10"));
        try (Statement statement = getConnection().createStatement()) {
            statement.setMaxRows(maxRows);
            ResultSet rs;
            try {
                rs = statement.executeQuery(query);
            } catch (SQLException e) {
                throw new ZRAgentException(SQL_EXCEPTION, new Object[]{e.getMessage()}, e);
            }
            // The result set is closed here and the statement by the outer block; the connection
            // stays open, unlike after an import.
            try (rs) {
                ResultSetMetaData rsmd = rs.getMetaData();
                int columnCount = rsmd.getColumnCount();
                StringWriter writer = new StringWriter();
                CSVPrinter csvPrinter = new CSVPrinter(writer).setStrategy(DataUploader.CSV_STRATEGY);
                SQLUtil.writeColumnName(rsmd, columnCount, csvPrinter);
                // One row array is reused for every row. SQL NULL is written as an empty field, so
                // a row of 1 and NULL has an empty second field.
                String[] row = new String[columnCount];
                for (int count = 0; count < maxRows && rs.next(); count++) {
                    for (int i = 1; i <= columnCount; i++) {
                        row[i - 1] = Objects.toString(rs.getString(i), "");
                    }
                    csvPrinter.println(row);
                }
                return writer.toString();
            }
        }
    }

    /**
     * When several tables are chosen, adds under METADATA the foreign keys of the module's table
     * that point at one of them; a failure leaves METADATA out.
     */
    public void fetchAndSetLookUpDetails(DBModule dbModule, DBDataSource dbDataSource, List<String> tblNames, JSONObject resJsonObject) {
        try {
            // Lookups are skipped for a source with a single module and for modules that are not
            // of type TABLE.
            if (dbDataSource.getDbModules().size() <= 1 || dbModule.getModuleType() != DBModule.ModuleType.TABLE) {
                return;
            }
            JSONArray metaDataArr = new JSONArray();
            // The table's foreign keys come from getImportedKeys with no catalog, and only keys
            // whose referenced table is in tblNames, matched exactly, are kept. With the tables
            // orders and customers, a key from orders to customers is kept and one to products is
            // dropped.
            try (ResultSet rs = getConnection().getMetaData().getImportedKeys(null, dbModule.getSchemaName(), dbModule.getTableName())) {
                while (rs.next()) {
                    if (tblNames.contains(rs.getString("PKTABLE_NAME"))) {
                        metaDataArr.put(new JSONObject().put("PKTABLE_NAME", rs.getString("PKTABLE_NAME")).put("PKCOLUMN_NAME", rs.getString("PKCOLUMN_NAME"))
                                .put("FKTABLE_NAME", rs.getString("FKTABLE_NAME")).put("FKCOLUMN_NAME", rs.getString("FKCOLUMN_NAME")));
                    }
                }
            }
            // Set even when no key matched, as an empty array.
            resJsonObject.put(METADATA, metaDataArr);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error occurred while fetching the lookup details for the table", e);
        }
    }

    private DatabaseMetaData getMetaData() throws Exception {
        return getConnection().getMetaData();
    }

    /**
     * A missing key and a JSON null both give null, which JDBC reads as no filter for the catalog
     * and schema arguments.
     */
    private static String getOrNull(JSONObject param, String key) {
        return param.has(key) && !param.isNull(key) ? param.getString(key) : null;
    }

    public ResultSet getTablesForLiveConnect(JSONObject param) throws Exception {
        // Lists tables and views only, leaving out the other table types the driver reports.
        return getMetaData().getTables(getOrNull(param, CATALOG), getOrNull(param, SCHEMAPATTERN), getOrNull(param, TABLENAMEPATTERN), new String[]{"TABLE", "VIEW"});
    }

    public ResultSet getColumnForLiveConnect(JSONObject param) throws Exception {
        return getMetaData().getColumns(getOrNull(param, CATALOG), getOrNull(param, SCHEMAPATTERN), getOrNull(param, TABLENAMEPATTERN), getOrNull(param, COLUMNNAMEPATTERN));
    }

    /**
     * Imported keys are this table's foreign keys; the exported keys below are other tables'
     * foreign keys that refer to it.
     */
    public ResultSet getImportKeysForLiveConnect(JSONObject param) throws Exception {
        return getMetaData().getImportedKeys(getOrNull(param, CATALOG), getOrNull(param, SCHEMAPATTERN), getOrNull(param, TABLENAMEPATTERN));
    }

    public ResultSet getExportKeysForLiveConnect(JSONObject param) throws Exception {
        return getMetaData().getExportedKeys(getOrNull(param, CATALOG), getOrNull(param, SCHEMAPATTERN), getOrNull(param, TABLENAMEPATTERN));
    }

    public ResultSet getPrimaryKeysForLiveConnect(JSONObject param) throws Exception {
        return getMetaData().getPrimaryKeys(getOrNull(param, CATALOG), getOrNull(param, SCHEMAPATTERN), getOrNull(param, TABLENAMEPATTERN));
    }

    /** The meta request of an ODBC or OLEDB live connect, answered by its executable. */
    public String getMetaForODBCLiveConnect(JSONObject metaToBeFetched, DBDataSource dbDataSource) throws Exception {
        // Builds a new provider on each call; the ODBC or OLEDB executable answers, so no JDBC
        // connection is opened.
        return new ODBCLiveConnectResponseProvider(this, dbDataSource).getMetaResult(metaToBeFetched);
    }

    /** A detached copy of the rows, to serialize or to read once the connection is closed. */
    public CachedRowSet getCachedRowSetFromResultSet(ResultSet rs, boolean populate) throws SQLException {
        CachedRowSet cachedRowSet = RowSetProvider.newFactory().createCachedRowSet();
        // With populate false or no result set, the row set comes back empty; populating reads
        // every remaining row into memory.
        if (populate && rs != null) {
            cachedRowSet.populate(rs);
        }
        return cachedRowSet;
    }

    /** The rows as a serialized CachedRowSet in Base64; empty for no result. */
    public String getSerializedStrForResultSet(ResultSet rs) throws Exception {
        if (rs == null) {
            return "";
        }
        // A row set that is already cached is serialized as it is; any other result set is first
        // copied through getCachedRowSetFromResultSet.
        CachedRowSet rowSet = rs instanceof CachedRowSet ? (CachedRowSet) rs : getCachedRowSetFromResultSet(rs, true);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ObjectOutputStream oos = new ObjectOutputStream(bos)) {
            oos.writeObject(rowSet);
        }
        return Base64.getEncoder().encodeToString(bos.toByteArray());
    }

    /**
     * The serialized result in entries of at most BATCHSIZE characters, each under key, in order.
     */
    public JSONArray getBatchAsJsonArray(String serializedResponse, String key, ResultSet rs) {
        // BATCH_SIZE defaults to 25000 characters; a 60000-character string yields three entries,
        // of 25000, 25000 and 10000 characters.
        int batchSize = Integer.parseInt(AgentConfigCache.getConfigProperty(AgentConstants.BATCH_SIZE, "25000"));
        JSONArray batches = new JSONArray();
        for (int start = 0; start < serializedResponse.length(); start += batchSize) {
            batches.put(new JSONObject().put(key, serializedResponse.substring(start, Math.min(serializedResponse.length(), start + batchSize))));
        }
        // An empty string still gives one entry holding "", so callers always receive at least one
        // batch.
        if (batches.isEmpty()) {
            batches.put(new JSONObject().put(key, ""));
        }
        return batches;
    }
}
