/*
 * Stand-in for com.zoho.fileparser.avro.AvroParser of the maker's file parser library (not
 * served): reads an Avro data file with Apache Avro and writes each record as a CSV row.
 */
package com.zoho.fileparser.avro;

import com.zoho.fileparser.NodeRecordParser;
import com.zoho.fileparser.exception.ZFileParserErrorCode;
import com.zoho.fileparser.exception.ZFileParserException;

import java.io.File;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.avro.file.DataFileReader;
import org.apache.avro.generic.GenericDatumReader;
import org.apache.avro.generic.GenericRecord;

public class AvroParser extends NodeRecordParser {

    private final String filePath;

    public AvroParser(String filePath, Writer writer, int maxRows, String tempFolderPath, int sampleRows) {
        super(writer, maxRows);
        this.filePath = filePath;
    }

    public AvroParser(String filePath, Writer writer, String tempFolderPath) {
        this(filePath, writer, -1, tempFolderPath, -1);
    }

    public void setAvroNodeSettings(Boolean retainColumns, ArrayList<String> allowedNodes, Map<String, String> nodeDispMap) {
        setNodeSettings(retainColumns, allowedNodes, nodeDispMap);
    }

    public void setJsonMaxFileSize(long jsonMaxFileSize) {
        // The records are not staged as a JSON file here, so only the file's own cap applies.
    }

    public void convertToCSV() throws Exception {
        checkFileSize(new File(filePath).length());
        List<Map<String, Object>> records = new ArrayList<>();
        try (DataFileReader<GenericRecord> reader = new DataFileReader<>(new File(filePath), new GenericDatumReader<>())) {
            while (reader.hasNext() && (maxRows < 0 || records.size() < maxRows)) {
                // GenericRecord.toString gives the record as JSON text.
                records.add(MAPPER.readValue(reader.next().toString(), Map.class));
            }
        } catch (java.io.IOException e) {
            throw new ZFileParserException(ZFileParserErrorCode.IMPORT_JSON_PARSER_FAIL, null, e);
        }
        writeRecords(records.iterator());
    }

    public List<String> getParsedAvroNodesAsList() {
        return parsedNodes;
    }
}
