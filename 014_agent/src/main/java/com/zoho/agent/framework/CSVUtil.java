package com.zoho.agent.framework;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.csv.CSVStrategy;

/**
 * Writes query rows as CSV for upload.
 */
public class CSVUtil {

    private CSVUtil() {
    }

    public static CSVStrategy getCSVStrategy(char delimiter, char encapsulator, char commentStart) {
        return new CSVStrategy(delimiter, encapsulator, commentStart);
    }

    /**
     * Prints the current row's columns; the caller ends the line. SQL NULL is printed as an empty
     * value, binary columns as hex.
     */
    public static void writeRecordInFile(int columnCount, Integer[] colTypeArr, CSVPrinter csvPrinter, ResultSet rs) throws SQLException {
        for (int i = 1; i <= columnCount; i++) {
            String value;
            int type = colTypeArr[i - 1];
            if (type == Types.BINARY || type == Types.VARBINARY || type == Types.LONGVARBINARY || type == Types.BLOB) {
                byte[] bytes = rs.getBytes(i);
                value = bytes == null ? null : toHex(bytes);
            } else {
                value = rs.getString(i);
            }
            csvPrinter.print(value == null ? "" : value);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
