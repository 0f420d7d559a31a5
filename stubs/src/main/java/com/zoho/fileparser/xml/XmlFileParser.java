/*
 * Stand-in for com.zoho.fileparser.xml.XmlFileParser of the maker's file parser library (not
 * served): turns the XML into JSON with org.json's XML class and writes its repeated elements as
 * CSV rows (attributes and child elements become nodes).
 */
package com.zoho.fileparser.xml;

import com.zoho.fileparser.NodeRecordParser;
import com.zoho.fileparser.exception.ZFileParserErrorCode;
import com.zoho.fileparser.exception.ZFileParserException;

import java.io.FileInputStream;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.XML;

public class XmlFileParser extends NodeRecordParser {

    private final FileInputStream inputStream;

    public XmlFileParser(FileInputStream inputStream, Writer writer, int maxRows, String tempFolderPath) {
        super(writer, maxRows);
        this.inputStream = inputStream;
    }

    public XmlFileParser(FileInputStream inputStream, Writer writer, String tempFolderPath) {
        this(inputStream, writer, -1, tempFolderPath);
    }

    public void setXMLNodeSettings(Boolean retainColumns, ArrayList<String> allowedNodes, Map<String, String> nodeDispMap) {
        setNodeSettings(retainColumns, allowedNodes, nodeDispMap);
    }

    public void convertToCSV() throws Exception {
        checkFileSize(inputStream.getChannel().size());
        try {
            String xml = new String(inputStream.readAllBytes(), StandardCharsets.UTF_8);
            writeRecords(findRecords(XML.toJSONObject(xml).toMap()).iterator());
        } catch (JSONException e) {
            throw new ZFileParserException(ZFileParserErrorCode.IMPORT_XML_PARSER_FAIL, null, e);
        }
    }

    public List<String> getParsedXmlNodesAsList() {
        return parsedNodes;
    }
}
