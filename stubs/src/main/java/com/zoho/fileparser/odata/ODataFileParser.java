/*
 * Stand-in for com.zoho.fileparser.odata.ODataFileParser of the maker's file parser library (not
 * served): writes one page of an OData JSON feed as CSV and gives its next link. v4 feeds hold
 * "value" and "@odata.nextLink", v2/v3 feeds "d" ("results", "__next") or "odata.nextLink".
 */
package com.zoho.fileparser.odata;

import com.zoho.fileparser.exception.ZFileParserErrorCode;
import com.zoho.fileparser.exception.ZFileParserException;

import java.io.InputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.csv.CSVStrategy;

public class ODataFileParser {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final InputStream feedStream;
    private final Writer writer;
    /** Rows to write; -1 writes all. */
    private final int maxRows;
    private boolean writeHeader = true;
    private ODataMetadata metadata;
    private String entitySetName;
    private CSVStrategy csvStrategy = CSVStrategy.DEFAULT_STRATEGY;
    private long maxFileSize = -1;
    private String nextLink;

    public ODataFileParser(InputStream feedStream, Writer writer, int maxRows) {
        this.feedStream = feedStream;
        this.writer = writer;
        this.maxRows = maxRows;
    }

    public ODataFileParser(InputStream feedStream, Writer writer) {
        this(feedStream, writer, -1);
    }

    public void setWriteHeader(boolean writeHeader) {
        this.writeHeader = writeHeader;
    }

    public void setODataMetadata(ODataMetadata metadata, String entitySetName) {
        this.metadata = metadata;
        this.entitySetName = entitySetName;
    }

    public void setODataVersion(String version) {
        // Both feed layouts are read whatever the version, so the hint changes nothing here.
    }

    public void setCSVStrategy(CSVStrategy csvStrategy) {
        this.csvStrategy = csvStrategy;
    }

    public void setMaxFileSize(long maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public String getNextLink() {
        return nextLink;
    }

    @SuppressWarnings("unchecked")
    public void convertToCSV() throws Exception {
        byte[] bytes = feedStream.readAllBytes();
        if (maxFileSize >= 0 && bytes.length > maxFileSize) {
            throw new ZFileParserException(ZFileParserErrorCode.JSON_FILE_SIZE_EXCEEDS, new Object[] {maxFileSize}, null);
        }
        Object root;
        try {
            root = MAPPER.readValue(bytes, Object.class);
        } catch (Exception e) {
            throw new ZFileParserException(ZFileParserErrorCode.IMPORT_JSON_PARSER_FAIL, null, e);
        }
        if (!(root instanceof Map)) {
            throw new ZFileParserException(ZFileParserErrorCode.IMPORT_JSON_PARSER_FAIL, null, null);
        }
        Map<String, Object> feed = (Map<String, Object>) root;
        Object entities = feed.get("value");
        nextLink = (String) (feed.containsKey("@odata.nextLink") ? feed.get("@odata.nextLink") : feed.get("odata.nextLink"));
        if (feed.get("d") instanceof Map) {
            Map<String, Object> d = (Map<String, Object>) feed.get("d");
            entities = d.get("results");
            nextLink = (String) d.get("__next");
        } else if (feed.get("d") instanceof List) {
            entities = feed.get("d");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        if (entities instanceof List) {
            for (Object entity : (List<Object>) entities) {
                if (entity instanceof Map && (maxRows < 0 || rows.size() < maxRows)) {
                    rows.add((Map<String, Object>) entity);
                }
            }
        }
        LinkedHashSet<String> columns = new LinkedHashSet<>();
        if (metadata != null) {
            columns.addAll(metadata.getPropertyNames(entitySetName));
        }
        if (columns.isEmpty()) {
            for (Map<String, Object> row : rows) {
                row.keySet().stream().filter(key -> !key.startsWith("@") && !key.startsWith("odata.") && !key.equals("__metadata")).forEach(columns::add);
            }
        }
        CSVPrinter printer = new CSVPrinter(writer).setStrategy(csvStrategy);
        if (writeHeader) {
            printer.println(columns.toArray(new String[0]));
        }
        for (Map<String, Object> row : rows) {
            List<String> values = new ArrayList<>();
            for (String column : columns) {
                Object value = row.get(column);
                values.add(value == null ? "" : value instanceof Map || value instanceof List ? MAPPER.writeValueAsString(value) : String.valueOf(value));
            }
            printer.println(values.toArray(new String[0]));
        }
        writer.flush();
    }
}
