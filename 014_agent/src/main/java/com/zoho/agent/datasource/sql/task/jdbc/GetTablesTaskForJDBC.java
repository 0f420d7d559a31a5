/*
 * Opens one connection from the credential and asks the driver's metadata for the tables and views
 * of the connection's current catalog. Each one becomes a JSON object with its name, plus its
 * schema where the driver reports one. Batches are named by the credential's database name and
 * returned under RESPONSE_JSON_ARRAY.
 */
package com.zoho.agent.datasource.sql.task.jdbc;

import com.zoho.agent.datasource.sql.DBConstants;
import com.zoho.agent.datasource.sql.DBDataSource;
import com.zoho.agent.datasource.sql.SQLSource;
import com.zoho.agent.datasource.sql.credential.SQLCredential;
import com.zoho.agent.datasource.sql.util.SQLUtil;
import com.zoho.agent.exception.ZRAgentException;
import com.zoho.agent.exception.errorcode.ZRAgentErrorCodes;
import com.zoho.agent.framework.task.ZATaskExecutor;

import java.sql.Connection;
import java.sql.ResultSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the tables and views of the JDBC source's database, in batches; with the type's
 * USERNAMEFORTABLESLIST setting only those of the user's own schema.
 */
public class GetTablesTaskForJDBC extends ZATaskExecutor implements DBConstants {

    public GetTablesTaskForJDBC(DBDataSource dbDataSource) {
        super(dbDataSource);
    }

    @Override
    public JSONObject executeTask() throws Exception {
        SQLCredential sqlCre = dbDataSource.getSQLCredential();
        SQLSource sql = SQLSource.getInstance(sqlCre);
        JSONArray tables = new JSONArray();
        try {
            // A null pattern tells JDBC not to filter by schema. A user name is treated as a
            // pattern, so any "_" or "%" in it acts as a wildcard.
            String schemaPattern = sqlCre.getDBTypeJson().optBoolean(USERNAMEFORTABLESLIST, false) ? sqlCre.getUserName() : null;
            Connection con = sql.getConnection();
            // "%" matches every table name. Try-with-resources closes the result set before the
            // finally block closes the connection.
            try (ResultSet rs = con.getMetaData().getTables(con.getCatalog(), schemaPattern, "%", new String[]{"TABLE", "VIEW"})) {
                while (rs.next()) {
                    JSONObject table = new JSONObject().put(TBL_NAME, rs.getString("TABLE_NAME"));
                    // Databases without schemas report null here, so SCH_NAME is left out instead
                    // of stored.
                    if (rs.getString("TABLE_SCHEM") != null) {
                        table.put(SCH_NAME, rs.getString("TABLE_SCHEM"));
                    }
                    tables.put(table);
                }
            }
        } finally {
            sql.closeConnection();
        }
        // Checked only after the connection is closed, so throwing NO_TABLES_FOUND never leaves it
        // open.
        if (tables.isEmpty()) {
            throw new ZRAgentException(ZRAgentErrorCodes.NO_TABLES_FOUND, null, null);
        }
        return new JSONObject().put(RESPONSE_JSON_ARRAY, SQLUtil.batchTableList(tables, sqlCre.getDbName()));
    }
}
