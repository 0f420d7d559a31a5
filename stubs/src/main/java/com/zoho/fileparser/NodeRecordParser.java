/*
 * Part of the stand-in for the maker's file parser library (com.zoho.fileparser, not served): the
 * common part of the JSON, XML, Parquet and Avro parsers. Each record (a map, as Jackson reads it)
 * is flattened into nodes (nested keys joined with ".", lists kept as their JSON text) and written
 * as one CSV row under a header of the chosen nodes.
 */
package com.zoho.fileparser;

import com.zoho.fileparser.exception.ZFileParserErrorCode;
import com.zoho.fileparser.exception.ZFileParserException;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.apache.commons.csv.CSVPrinter;

public abstract class NodeRecordParser {

    protected final Writer writer;
    /** Rows to write; -1 writes all. */
    protected final int maxRows;
    protected long maxFileSize = -1;
    private boolean retainColumns;
    private List<String> allowedNodes;
    private Map<String, String> nodeDispMap;
    private List<String> fixedColumnOrder;
    protected final List<String> parsedNodes = new ArrayList<>();
    protected static final ObjectMapper MAPPER = new ObjectMapper();

    protected NodeRecordParser(Writer writer, int maxRows) {
        this.writer = writer;
        this.maxRows = maxRows;
    }

    protected void setNodeSettings(Boolean retainColumns, List<String> allowedNodes, Map<String, String> nodeDispMap) {
        this.retainColumns = Boolean.TRUE.equals(retainColumns);
        this.allowedNodes = allowedNodes;
        this.nodeDispMap = nodeDispMap;
    }

    public void setMaxFileSize(long maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public void setFixedColumnOrder(List<String> fixedColumnOrder) {
        this.fixedColumnOrder = fixedColumnOrder;
    }

    protected void checkFileSize(long size) throws ZFileParserException {
        if (maxFileSize >= 0 && size > maxFileSize) {
            throw new ZFileParserException(ZFileParserErrorCode.JSON_FILE_SIZE_EXCEEDS, new Object[] {maxFileSize}, null);
        }
    }

    /**
     * The records of a document: a top-level list, else the first list of maps inside the map,
     * else the map itself.
     */
    @SuppressWarnings("unchecked")
    protected static List<Map<String, Object>> findRecords(Object root) {
        List<Map<String, Object>> records = new ArrayList<>();
        if (root instanceof Map) {
            Map<String, Object> object = (Map<String, Object>) root;
            for (Object value : object.values()) {
                if (value instanceof List && !((List<?>) value).isEmpty() && ((List<?>) value).get(0) instanceof Map) {
                    return findRecords(value);
                }
                if (value instanceof Map && object.size() == 1) {
                    return findRecords(value);
                }
            }
            records.add(object);
        } else if (root instanceof List) {
            for (Object item : (List<?>) root) {
                if (item instanceof Map) {
                    records.add((Map<String, Object>) item);
                }
            }
        }
        return records;
    }

    protected void writeRecords(Iterator<Map<String, Object>> records) throws ZFileParserException, IOException {
        List<Map<String, Object>> rows = new ArrayList<>();
        LinkedHashSet<String> foundNodes = new LinkedHashSet<>();
        while (records.hasNext() && (maxRows < 0 || rows.size() < maxRows)) {
            Map<String, Object> row = new LinkedHashMap<>();
            flatten("", records.next(), row);
            foundNodes.addAll(row.keySet());
            rows.add(row);
        }
        List<String> columns = new ArrayList<>();
        if (fixedColumnOrder != null) {
            columns.addAll(fixedColumnOrder);
            for (String node : foundNodes) {
                if (!columns.contains(node) && (allowedNodes == null || allowedNodes.contains(node))) {
                    throw new ZFileParserException(ZFileParserErrorCode.NON_STREAMABLE_JSON_DUE_TO_NEW_COLUMN, new Object[] {node}, null);
                }
            }
        } else if (allowedNodes != null) {
            for (String node : allowedNodes) {
                if (retainColumns || foundNodes.contains(node)) {
                    columns.add(node);
                }
            }
        } else {
            columns.addAll(foundNodes);
        }
        parsedNodes.addAll(columns);
        CSVPrinter printer = new CSVPrinter(writer);
        String[] header = new String[columns.size()];
        for (int i = 0; i < header.length; i++) {
            header[i] = nodeDispMap != null && nodeDispMap.containsKey(columns.get(i)) ? nodeDispMap.get(columns.get(i)) : columns.get(i);
        }
        printer.println(header);
        for (Map<String, Object> row : rows) {
            String[] values = new String[columns.size()];
            for (int i = 0; i < values.length; i++) {
                Object value = row.get(columns.get(i));
                values[i] = value == null ? "" : String.valueOf(value);
            }
            printer.println(values);
        }
        writer.flush();
    }

    @SuppressWarnings("unchecked")
    private static void flatten(String prefix, Map<String, Object> object, Map<String, Object> row) {
        for (Map.Entry<String, Object> entry : object.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Map) {
                flatten(prefix + entry.getKey() + ".", (Map<String, Object>) value, row);
            } else if (value instanceof List) {
                try {
                    row.put(prefix + entry.getKey(), MAPPER.writeValueAsString(value));
                } catch (JsonProcessingException e) {
                    row.put(prefix + entry.getKey(), String.valueOf(value));
                }
            } else {
                row.put(prefix + entry.getKey(), value);
            }
        }
    }
}
