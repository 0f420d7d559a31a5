package com.zoho.agent.datasource.sql.util;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import com.zoho.agent.system.duckdb.AgentConfigCache;
import com.zoho.agent.utils.AgentConstants;

import org.apache.commons.csv.CSVPrinter;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Column details of a query result for its CSV upload.
 */
public class SQLUtil {

    private SQLUtil() {
    }

    /** The java.sql.Types code of each column, in column order. */
    public static Integer[] getColumnTypesFromRS(ResultSetMetaData rsmd, int columnCount) throws SQLException {
        Integer[] types = new Integer[columnCount];
        for (int i = 1; i <= columnCount; i++) {
            types[i - 1] = rsmd.getColumnType(i);
        }
        return types;
    }

    /** Prints the header line: the column labels. */
    public static void writeColumnName(ResultSetMetaData rsmd, int columnCount, CSVPrinter csvPrinter) throws SQLException {
        String[] names = new String[columnCount];
        for (int i = 1; i <= columnCount; i++) {
            names[i - 1] = rsmd.getColumnLabel(i);
        }
        csvPrinter.println(names);
    }

    /**
     * Splits a table list into batches of TABLE_LIMIT_PER_BATCH, each {name: [tables]}; with
     * RESTRICTTABLELIST only the first TABLELISTCOUNT tables are kept.
     */
    public static JSONArray batchTableList(JSONArray tables, String name) {
        int batchLimit = Integer.parseInt(AgentConfigCache.getConfigProperty(AgentConstants.TABLE_LIMIT_PER_BATCH, "500"));
        int count = tables.length();
        if (Boolean.parseBoolean(AgentConfigCache.getConfigProperty(AgentConstants.RESTRICT_TABLE_LIST, "false"))) {
            count = Math.min(count, Integer.parseInt(AgentConfigCache.getConfigProperty(AgentConstants.TABLE_LIST_COUNT)));
        }
        JSONArray batches = new JSONArray();
        JSONArray batch = new JSONArray();
        for (int i = 0; i < count; i++) {
            batch.put(tables.get(i));
            if (batch.length() == batchLimit || i == count - 1) {
                batches.put(new JSONObject().put(name, batch));
                batch = new JSONArray();
            }
        }
        return batches;
    }
}
