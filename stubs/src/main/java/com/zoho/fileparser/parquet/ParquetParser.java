/*
 * Stand-in for com.zoho.fileparser.parquet.ParquetParser of the maker's file parser library (not
 * served): reads a Parquet file through DuckDB's read_parquet and writes each row as a CSV row.
 */
package com.zoho.fileparser.parquet;

import com.zoho.fileparser.NodeRecordParser;
import com.zoho.fileparser.exception.ZFileParserErrorCode;
import com.zoho.fileparser.exception.ZFileParserException;

import java.io.File;
import java.io.Writer;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


public class ParquetParser extends NodeRecordParser {

    private final String filePath;

    public ParquetParser(String filePath, Writer writer, int maxRows, String tempFolderPath, int sampleRows) {
        super(writer, maxRows);
        this.filePath = filePath;
    }

    public ParquetParser(String filePath, Writer writer, String tempFolderPath) {
        this(filePath, writer, -1, tempFolderPath, -1);
    }

    public void setPARQUETNodeSettings(Boolean retainColumns, ArrayList<String> allowedNodes, Map<String, String> nodeDispMap) {
        setNodeSettings(retainColumns, allowedNodes, nodeDispMap);
    }

    public void setJsonMaxFileSize(long jsonMaxFileSize) {
        // The rows are not staged as a JSON file here, so only the file's own cap applies.
    }

    public void convertToCSV() throws Exception {
        checkFileSize(new File(filePath).length());
        List<Map<String, Object>> records = new ArrayList<>();
        try (Connection connection = DriverManager.getConnection("jdbc:duckdb:");
             PreparedStatement statement = connection.prepareStatement("SELECT * FROM read_parquet(?)")) {
            statement.setString(1, filePath);
            if (maxRows >= 0) {
                statement.setMaxRows(maxRows);
            }
            try (ResultSet resultSet = statement.executeQuery()) {
                ResultSetMetaData metaData = resultSet.getMetaData();
                while (resultSet.next()) {
                    Map<String, Object> record = new LinkedHashMap<>();
                    for (int i = 1; i <= metaData.getColumnCount(); i++) {
                        Object value = resultSet.getObject(i);
                        record.put(metaData.getColumnLabel(i), value == null ? null : String.valueOf(value));
                    }
                    records.add(record);
                }
            }
        } catch (SQLException e) {
            throw new ZFileParserException(ZFileParserErrorCode.IMPORT_JSON_PARSER_FAIL, null, e);
        }
        writeRecords(records.iterator());
    }

    public List<String> getParsedParqNodesAsList() {
        return parsedNodes;
    }
}
