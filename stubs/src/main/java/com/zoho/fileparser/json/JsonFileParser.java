/*
 * Stand-in for com.zoho.fileparser.json.JsonFileParser of the maker's file parser library (not
 * served): writes the records of a JSON file as CSV, read with Jackson. Its convertToCSV throws
 * unchecked only, a parser failure as a RuntimeException whose cause is the ZFileParserException.
 */
package com.zoho.fileparser.json;

import com.zoho.fileparser.NodeRecordParser;
import com.zoho.fileparser.exception.ZFileParserErrorCode;
import com.zoho.fileparser.exception.ZFileParserException;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JsonFileParser extends NodeRecordParser {

    private final String filePath;

    public JsonFileParser(String filePath, Writer writer, int maxRows) {
        super(writer, maxRows);
        this.filePath = filePath;
    }

    public JsonFileParser(String filePath, Writer writer) {
        this(filePath, writer, -1);
    }

    public void setJSONDataNodeMapSettings(Boolean retainColumns, ArrayList<String> allowedNodes, Map<String, String> nodeDispMap) {
        setNodeSettings(retainColumns, allowedNodes, nodeDispMap);
    }

    public void convertToCSV() {
        try {
            checkFileSize(new File(filePath).length());
            writeRecords(findRecords(MAPPER.readValue(new File(filePath), Object.class)).iterator());
        } catch (ZFileParserException e) {
            throw new RuntimeException(e.getMessage(), e);
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage(), new ZFileParserException(ZFileParserErrorCode.IMPORT_JSON_PARSER_FAIL, null, e));
        }
    }

    public List<String> getParsedJSONNodesAsList() {
        return parsedNodes;
    }
}
