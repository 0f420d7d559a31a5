package com.zoho.agent.datasource.sql.util;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import org.apache.commons.csv.CSVPrinter;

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
}
