/*
 * Converts uploaded files into CSV text, either as small previews or as full output streamed to a
 * writer. It handles CSV text, Excel, HTML, statistical formats, JSON, XML, Parquet, Avro, OData
 * feeds and PDF. Preview methods cap the row count, write into a StringWriter, and either return
 * the text or store a SHEETSAMPLE array of SHEETNAME/SHEETCSVDATA objects in the caller's
 * JSONObject. Streaming methods pass an OutputStreamWriter and usually no row cap. Every limit,
 * date format and flag is fetched from AgentConfigCache on each call. Each parser is fully
 * configured before its convertToCSV call.
 */
package com.zoho.agent.utils;

import com.zoho.agent.system.duckdb.AgentConfigCache;
import com.zoho.fileparser.avro.AvroParser;
import com.zoho.fileparser.excel.ExcelFileParser;
import com.zoho.fileparser.html.HtmlFileParser;
import com.zoho.fileparser.json.JsonFileParser;
import com.zoho.fileparser.odata.ODataFileParser;
import com.zoho.fileparser.odata.ODataMetadata;
import com.zoho.fileparser.parquet.ParquetParser;
import com.zoho.fileparser.pdf.PdfFileParser;
import com.zoho.fileparser.statistical.StatisticalParser;
import com.zoho.fileparser.xml.XmlFileParser;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.csv.CSVStrategy;

/**
 * Holds only static helpers and a logger, so nothing carries over from one call to the next; each
 * method builds its own parser.
 */
public final class FileParserHelper
{
    /**
     * Used by the Excel and PDF methods to record a SEVERE entry before rethrowing, so the failure
     * is logged here even if the caller also handles it.
     */
    private static final Logger        LOGGER = Logger.getLogger(FileParserHelper.class.getName());

    /**
     * Shortens large CSV text to at most 50 rows, but only when the rewrite flag is on and the
     * text is longer than the configured preview size. Otherwise the input is returned unchanged.
     */
    public static String checkDataAndWrite50Rows(String actualData)
    {
        // The && short-circuits, so the size setting is parsed only when the flag is true.
        // Boolean.parseBoolean on a missing flag yields false, which leaves the data untouched.
        // For example, with size 1000, a 5000-character string with 200 rows comes back with its
        // first 50 rows, while an 800-character string is returned as is.
        if (Boolean.parseBoolean(AgentConfigCache.getConfigProperty("JSON_FILE_SAMPLE_PREVIEW_REWRITE")) && (actualData.length() > Integer.parseInt(AgentConfigCache.getConfigProperty("JSON_FILE_SAMPLE_PREVIEW_SIZE"))))
        {

            // The text is re-parsed as CSV rather than cut at a character offset, so a quoted
            // field that spans lines is never split mid-row.
            CSVParser csvParser = new CSVParser(new StringReader(actualData), CSVStrategy.DEFAULT_STRATEGY);
            try (StringWriter first50RowsWriter = new StringWriter())
            {
                // The printer writes into first50RowsWriter, and that buffer's content becomes the
                // return value.
                CSVPrinter csvPrinter = new CSVPrinter(first50RowsWriter);

                String[] csvLine = csvParser.getLine();
                int count = 0;
                // Stops at end of input, where getLine returns null, or at a line that parses to
                // zero fields, whichever comes first.
                while (csvLine != null && csvLine.length != 0)
                {
                    csvPrinter.println(csvLine);
                    csvLine = csvParser.getLine();
                    // The counter is bumped after printing, so the break fires right after the
                    // 50th row is written. The next line has already been read by then and is
                    // discarded.
                    if (++count == 50)
                    {
                        break;
                    }
                }
                return first50RowsWriter.toString();
            }
            catch (Exception e)
            {
                // Any parse or write failure is wrapped in an unchecked exception, which is why
                // the method declares no throws clause.
                throw new RuntimeException(e);
            }
        }
        return actualData;
    }

    /**
     * Lists the sheet names in a workbook using the same preview row cap, byte-array override and
     * inflate-ratio settings as the sample methods. This method does not close the stream.
     */
    public static List<String> getListOfSheetsForExcel(InputStream inputStream, String mimeTypeHint) throws Exception
    {
        try
        {
            ExcelFileParser fileParser = new ExcelFileParser(inputStream, Integer.parseInt(AgentConfigCache.getConfigProperty("EXCEL_SHEET_PREVIEW_ROWS_TO_PROCESS")), Integer.parseInt(AgentConfigCache.getConfigProperty("EXCEL_BYTE_ARRAY_MAX_OVERRIDE")));
            // The ratio is parsed with Double.valueOf. A missing or non-numeric setting throws
            // here, before the workbook is read.
            fileParser.setMinInflateRation(Double.valueOf(AgentConfigCache.getConfigProperty("EXCEL_ZIP_INFLATE_RATIO")));
            fileParser.setMIMEFileTypeFromFilePath(mimeTypeHint); // should
                                                                  // be used only
                                                                  // when the
                                                                  // actual
                                                                  // extension
                                                                  // is unknown
            return fileParser.getListOfSheets();
        }
        catch (Exception e)
        {
            // Logged and rethrown unchanged, so callers still see the original exception type.
            LOGGER.log(Level.SEVERE, "Failure while getting sheets list for Excel", e);
            throw e;
        }
    }

    /**
     * Builds a CSV preview of every named sheet and stores the list under SHEETSAMPLE in
     * resJsonObject. The supplier is called once per sheet. Each stream is closed by
     * try-with-resources at the end of its iteration, so the supplier must hand back a new, open
     * stream every time. With an empty sheetsList, an empty array is stored.
     */
    public static void getSheetsSampleForExcelAndSetAsJSONArray(Supplier<InputStream> streamSupplier, String mimeTypeHint, List<String> sheetsList, JSONObject resJsonObject) throws Exception
    {
        JSONArray sheetsSampleArray = new JSONArray();
        for (String sheetName : sheetsList)
        {
            // Every sheet gets its own parser on a fresh stream, because the previous sheet's
            // stream has already been read and closed.
            try (InputStream inputStream = streamSupplier.get())
            {
                JSONObject sheetSampleObj = new JSONObject();
                try (StringWriter dataString = new StringWriter())
                {
                    // Rows per sheet are capped by the preview setting, and the byte-array limit
                    // comes from the same key that getListOfSheetsForExcel uses.
                    ExcelFileParser fileParser = new ExcelFileParser(inputStream, Integer.parseInt(AgentConfigCache.getConfigProperty("EXCEL_SHEET_PREVIEW_ROWS_TO_PROCESS")), // Number
                                                                                                                                                                              // of
                                                                                                                                                                              // rows
                                                                                                                                                                              // allowed
                                                                                                                                                                              // to
                                                                                                                                                                              // be
                                                                                                                                                                              // processed
                                                                                                                                                                              // from
                                                                                                                                                                              // said
                                                                                                                                                                              // sheet.
                            Integer.parseInt(AgentConfigCache.getConfigProperty("EXCEL_BYTE_ARRAY_MAX_OVERRIDE")));
                    fileParser.setMinInflateRation(Double.valueOf(AgentConfigCache.getConfigProperty("EXCEL_ZIP_INFLATE_RATIO")));
                    fileParser.setMIMEFileTypeFromFilePath(mimeTypeHint); // should
                                                                          // be
                                                                          // used
                                                                          // only
                                                                          // when
                                                                          // the
                                                                          // actual
                                                                          // extension
                                                                          // is
                                                                          // unknown
                    fileParser.addSheetSettingsForWriter(sheetName, true, true, new SimpleDateFormat(AgentConfigCache.getConfigProperty("EXCEL_DATE_FORMAT")), dataString);
                    // Writes the selected sheet as CSV into dataString. The text is read only
                    // after this returns.
                    fileParser.convertToCSV();
                    // Hidden rows and columns are both passed as true for previews. Each entry
                    // pairs the sheet name with its CSV text, in the order of sheetsList.
                    sheetSampleObj.put("SHEETNAME", sheetName).put("SHEETCSVDATA", dataString.toString());
                }
                sheetsSampleArray.put(sheetSampleObj);
            }
            catch (Exception e)
            {
                LOGGER.log(Level.SEVERE, "Failure while getting Excel sheet sample", e);
                // Rethrowing aborts the whole loop, so resJsonObject gets no SHEETSAMPLE key at
                // all when any sheet fails.
                throw e;
            }
        }
        resJsonObject.put("SHEETSAMPLE", sheetsSampleArray);
    }

    /**
     * Previews one sheet with a row cap and hidden-row and hidden-column choices supplied by the
     * caller. Unlike the multi-sheet sample, it also applies the Excel maximum file size. The
     * caller owns dataString, and the return value is all of its content, including anything
     * written before the call.
     */
    public static String getSampleCSVStringForExcelSheet(InputStream inputStream, String mimeTypeHint, StringWriter dataString, int maxRowsToFetch, String selectedSheetName, Boolean hiddenRows, Boolean hiddenCols) throws Exception
    {
        ExcelFileParser fileParser = new ExcelFileParser(inputStream, maxRowsToFetch, // Number
                                                                                      // of
                                                                                      // rows
                                                                                      // allowed
                                                                                      // to
                                                                                      // be
                                                                                      // processed
                                                                                      // from
                                                                                      // said
                                                                                      // sheet.
                Integer.parseInt(AgentConfigCache.getConfigProperty("EXCEL_BYTE_ARRAY_MAX_OVERRIDE")));
        fileParser.setMinInflateRation(Double.valueOf(AgentConfigCache.getConfigProperty("EXCEL_ZIP_INFLATE_RATIO")));
        fileParser.setMIMEFileTypeFromFilePath(mimeTypeHint); // should be used
                                                              // only when the
                                                              // actual
                                                              // extension is
                                                              // unknown
        fileParser.addSheetSettingsForWriter(selectedSheetName, hiddenRows, hiddenCols, new SimpleDateFormat(AgentConfigCache.getConfigProperty("EXCEL_DATE_FORMAT")), dataString);
        // The size limit is set after the writer settings but before conversion. That ordering is
        // the one requirement: conversion is the step that reads the data.
        fileParser.setMaxFileSize(Long.parseLong(AgentConfigCache.getConfigProperty("EXCEL_FILE_MAXSIZE")));
        fileParser.convertToCSV();
        return dataString.toString();
    }

    /**
     * Previews every table in an HTML file into the same SHEETSAMPLE shape that the Excel sample
     * produces, so consumers can handle both formats alike. Unlike the Excel loop, one parser is
     * reused and only retargeted per table. Any exception propagates without logging.
     */
    public static void getTableSampleForHTMLAndSetAsJSONArray(String filePath, JSONObject resJsonObject) throws Exception
    {
        JSONArray sheetsSampleArray = new JSONArray();

        HtmlFileParser fileParser = new HtmlFileParser(filePath, Integer.parseInt(AgentConfigCache.getConfigProperty("HTML_TABLE_PREVIEW_ROWS_TO_PROCESS")));

        // Table names come from the parser itself, so the preview covers whatever tables it
        // detects. None are passed in.
        List<String> tablesList = fileParser.getListOfTables();

        for (String tableName : tablesList)
        {
            JSONObject sheetSampleObj = new JSONObject();
            try (StringWriter dataString = new StringWriter())
            {
                // Points the shared parser at the next table and a fresh StringWriter before each
                // conversion, so each table's CSV lands in its own buffer.
                fileParser.setHTMLTableNameForWriter(tableName, dataString);
                fileParser.convertToCSV();
                sheetSampleObj.put("SHEETNAME", tableName).put("SHEETCSVDATA", dataString.toString());
            }
            sheetsSampleArray.put(sheetSampleObj);
        }

        resJsonObject.put("SHEETSAMPLE", sheetsSampleArray);
    }

    /**
     * 
     * @param filePath
     * @param dataString
     * @param maxRowsToFetch
     * @param selectedSheetName
     * @return
     */
    public static String getSampleCSVStringForHtmlTable(String filePath, StringWriter dataString, int maxRowsToFetch, String selectedSheetName)
    {

        // The row cap is the caller's maxRowsToFetch rather than the HTML preview setting used by
        // the multi-table sample.
        HtmlFileParser fileParser = new HtmlFileParser(filePath, maxRowsToFetch);

        fileParser.setHTMLTableNameForWriter(selectedSheetName, dataString);
        // HTML output is capped by the EXCEL_FILE_MAXSIZE setting. The HTML streaming method below
        // uses the same key.
        fileParser.setMaxFileSize(Long.parseLong(AgentConfigCache.getConfigProperty("EXCEL_FILE_MAXSIZE"))); // number
                                                                                                             // of
                                                                                                             // bytes
        fileParser.convertToCSV();

        return dataString.toString();
    }

    // ---------------------------------------------------------------------------------------------
    // SECTION : Converting given files and sending it to the outputwriter
    // (for a stream)
    // ---------------------------------------------------------------------------------------------

    public static void parseExcelSheetAndWriteToCSV(InputStream inputStream, OutputStreamWriter outputStreamWriter, String selectedSheetName, Boolean hiddenRows, Boolean hiddenCols, String mimeTypeHint) throws Exception
    {
        ExcelFileParser fileParser = new ExcelFileParser(inputStream,
                Integer.parseInt(AgentConfigCache.getConfigProperty("EXCEL_BYTE_ARRAY_MAX_OVERRIDE")));
        // Reads the same inflate-ratio setting as the preview methods, here via
        // Double.parseDouble.
        fileParser.setMinInflateRation(Double.parseDouble(AgentConfigCache.getConfigProperty("EXCEL_ZIP_INFLATE_RATIO")));
        fileParser.setMIMEFileTypeFromFilePath(mimeTypeHint); // should be used
                                                              // only when the
                                                              // actual
                                                              // extension is
                                                              // unknown

        fileParser.addSheetSettingsForWriter(selectedSheetName, hiddenRows, hiddenCols, new SimpleDateFormat(AgentConfigCache.getConfigProperty("EXCEL_DATE_FORMAT")), outputStreamWriter);
        // The size cap is applied before convertToCSV, so it is in force for the whole streamed
        // conversion.
        fileParser.setMaxFileSize(Long.parseLong(AgentConfigCache.getConfigProperty("EXCEL_FILE_MAXSIZE")));
        fileParser.convertToCSV();

    }

    /**
     * Streams a full HTML table to the writer. The constructor takes no row count, and the only
     * limit set is the shared EXCEL_FILE_MAXSIZE byte cap.
     */
    public static void parseHtmlTableAndWriteToCSV(String filePath, OutputStreamWriter outputStreamWriter, String selectedSheetName)
    {

        HtmlFileParser fileParser = new HtmlFileParser(filePath);

        fileParser.setHTMLTableNameForWriter(selectedSheetName, outputStreamWriter);
        fileParser.setMaxFileSize(Long.parseLong(AgentConfigCache.getConfigProperty("EXCEL_FILE_MAXSIZE"))); // number
                                                                                                             // of
                                                                                                             // bytes
        fileParser.convertToCSV();

    }

    /**
     * 
     * @param inputStream
     * @param writer
     * @param mimeTypeHint
     * @param maxRowsToFetch
     * @throws Exception
     */
    public static void parseStatisticalFileAndWriteToCSV(InputStream inputStream, Writer writer, String mimeTypeHint, Integer maxRowsToFetch) throws Exception
    {

        // The helper picks the constructor from the writer type. A StringWriter with a non-null
        // row cap gives a capped preview, an OutputStreamWriter gives a full conversion, and any
        // other writer throws IllegalArgumentException.
        StatisticalParser fileParser = buildStatisticalParser(inputStream, writer, maxRowsToFetch);
        fileParser.setMIMEFileTypeFromFilePath(mimeTypeHint); // should be used
                                                              // only when the
                                                              // actual
                                                              // extension is
                                                              // unknown
        fileParser.setMaxFileSize(Long.parseLong(AgentConfigCache.getConfigProperty("STATISTICAL_FILE_MAXSIZE"))); // number
        // of
        // bytes
        fileParser.setDateTimeFormat(new SimpleDateFormat(AgentConfigCache.getConfigProperty("STATISTICAL_DATE_FORMAT")), new SimpleDateFormat(AgentConfigCache.getConfigProperty("STATISTICAL_TIME_FORMAT")), new SimpleDateFormat(AgentConfigCache.getConfigProperty("STATISTICAL_DATETIME_FORMAT"))); // default
                                                                                                                                                                                                                                                                                                                                  // values
                                                                                                                                                                                                                                                                                                                                  // will
                                                                                                                                                                                                                                                                                                                                  // be
                                                                                                                                                                                                                                                                                                                                  // used
                                                                                                                                                                                                                                                                                                                                  // if
                                                                                                                                                                                                                                                                                                                                  // this
                                                                                                                                                                                                                                                                                                                                  // is
                                                                                                                                                                                                                                                                                                                                  // not
                                                                                                                                                                                                                                                                                                                                  // called
        fileParser.convertToCSV();

    }
    
    /**
     * Converts a JSON file to CSV and then appends the parsed JSON nodes to parsedNodes. The
     * caller must pass a mutable list. It is appended to and never cleared, so reusing it across
     * calls accumulates nodes. Writer and row-cap rules are those of buildJsonParser.
     */
    public static void parseJSONFileAndWriteToCSV(String filePath, Writer writer, Integer maxRowsToFetch, Boolean retainColumns, ArrayList<String> allowedNodes, Map<String, String> nodeDispMap, List<String> parsedNodes,List<String> paginationColumnOrder)
    {

        JsonFileParser fileParser = buildJsonParser(filePath, writer, maxRowsToFetch);

        // Applies the column settings from retainColumns, allowedNodes and nodeDispMap before any
        // data is read.
        fileParser.setJSONDataNodeMapSettings(retainColumns, allowedNodes, nodeDispMap);
        fileParser.setMaxFileSize(Long.parseLong(AgentConfigCache.getConfigProperty("JSON_FILE_MAXSIZE"))); // number
                                                                                                            // of
                                                                                                            // bytes
        if (paginationColumnOrder != null && !paginationColumnOrder.isEmpty())
        {
            fileParser.setFixedColumnOrder(paginationColumnOrder);
        }
        fileParser.convertToCSV();

        // Read after convertToCSV, so the list reflects the nodes met during this conversion.
        parsedNodes.addAll(fileParser.getParsedJSONNodesAsList());
    }

    /**
     * 
     * @param fileInputStream
     * @param writer
     * @param maxRowsToFetch
     * @throws Exception
     */
    public static void parseXMLFileAndWriteToCSV(FileInputStream fileInputStream, Writer writer, Integer maxRowsToFetch, Boolean retainColumns, ArrayList<String> allowedNodes, Map<String, String> nodeDispMap, List<String> parsedNodes,List<String> paginationColumnOrder) throws Exception
    {
        // Uses the same writer-type rules as the JSON builder and additionally passes the agent
        // data folder path to the parser.
        XmlFileParser fileParser = buildXmlParser(fileInputStream, writer, maxRowsToFetch);
        fileParser.setXMLNodeSettings(retainColumns, allowedNodes, nodeDispMap);
        fileParser.setMaxFileSize(Long.parseLong(AgentConfigCache.getConfigProperty("XML_FILE_MAXSIZE"))); // number
                                                                                                           // of
                                                                                                           // bytes
        if (paginationColumnOrder != null && !paginationColumnOrder.isEmpty())
        {
            // As with JSON, only a non-empty column order is applied.
            fileParser.setFixedColumnOrder(paginationColumnOrder);
        }
        fileParser.convertToCSV();
        // Parsed XML nodes are appended after conversion. The caller's list is never cleared here.
        parsedNodes.addAll(fileParser.getParsedXmlNodesAsList());

    }

    /**
     * 
     * @param filePath
     * @param writer
     * @param retainColumns
     * @param allowedNodes
     * @param nodeDispMap
     * @param parsedNodes
     * @throws Exception
     */
    public static void parseParquetFileAndWriteToCSV(String filePath, Writer writer, Integer maxRowsToFetch, Boolean retainColumns, ArrayList<String> allowedNodes, Map<String, String> nodeDispMap, List<String> parsedNodes) throws Exception
    {

        // The preview branch also passes the JSON sample-row setting as an extra limit.
        ParquetParser fileParser = buildParquetParser(filePath, writer, maxRowsToFetch);

        fileParser.setPARQUETNodeSettings(retainColumns, allowedNodes, nodeDispMap);
        // Two caps are set: the Parquet file limit and the JSON file limit. Both must be present
        // in config, or Long.parseLong throws before conversion starts.
        fileParser.setMaxFileSize(Long.parseLong(AgentConfigCache.getConfigProperty("PARQUET_FILE_MAXSIZE")));
        fileParser.setJsonMaxFileSize(Long.parseLong(AgentConfigCache.getConfigProperty("JSON_FILE_MAXSIZE")));
        fileParser.convertToCSV();

        // No fixed column order is supported here. Parsed nodes are appended exactly as in the
        // JSON and XML paths.
        parsedNodes.addAll(fileParser.getParsedParqNodesAsList());
    }

    /**
     * 
     * @param filePath
     * @param writer
     * @param retainColumns
     * @param allowedNodes
     * @param nodeDispMap
     * @param parsedNodes
     * @throws Exception
     */
    public static void parseAvroFileAndWriteToCSV(String filePath, Writer writer, Integer maxRowsToFetch, Boolean retainColumns, ArrayList<String> allowedNodes, Map<String, String> nodeDispMap, List<String> parsedNodes) throws Exception
    {

        // Built like the Parquet parser: a preview with the JSON sample-row setting, or a full
        // stream, chosen by writer type.
        AvroParser fileParser = buildAvroParser(filePath, writer, maxRowsToFetch);

        fileParser.setAvroNodeSettings(retainColumns, allowedNodes, nodeDispMap);
        // Avro uses its own size key plus the JSON size key, mirroring the Parquet method.
        fileParser.setMaxFileSize(Long.parseLong(AgentConfigCache.getConfigProperty("AVRO_FILE_MAXSIZE")));
        fileParser.setJsonMaxFileSize(Long.parseLong(AgentConfigCache.getConfigProperty("JSON_FILE_MAXSIZE")));
        fileParser.convertToCSV();

        parsedNodes.addAll(fileParser.getParsedAvroNodesAsList());
    }

    /**
     * Converts one page of an OData feed to CSV and returns the parser's next link for the
     * following page. Because writeHeader is passed through, a caller appending several pages to
     * one writer can pass true only for the first page. Metadata, when present, takes priority
     * over the version hint. When both are null, neither is set.
     */
    public static String parseODataFeedPageAndWriteToCSV(InputStream feedStream, Writer writer,
            Integer maxRowsToFetch, ODataMetadata metadata, String entitySetName, String versionHint,
            boolean writeHeader) throws Exception
    {
        // Unlike the other builders, this one accepts any writer type. It only checks whether a
        // row cap was supplied.
        ODataFileParser fileParser = buildODataParser(feedStream, writer, maxRowsToFetch);
        fileParser.setWriteHeader(writeHeader);
        if (metadata != null)
        {
            fileParser.setODataMetadata(metadata, entitySetName);
        }
        else if (versionHint != null)
        {
            fileParser.setODataVersion(versionHint);
        }
        // Quote a value only when a separator, quote or newline demands it.
        fileParser.setCSVStrategy(CSVStrategy.DEFAULT_STRATEGY);
        // The size cap is set last among the settings, just before conversion.
        fileParser.setMaxFileSize(Long.parseLong(AgentConfigCache.getConfigProperty("ODATA_FILE_MAXSIZE")));
        fileParser.convertToCSV();
        // Read only after convertToCSV, since it comes from the page just parsed.
        return fileParser.getNextLink();
    }

    /**
     * A null maxRowsToFetch selects the constructor without a row count. A non-null value is
     * passed through as the cap.
     */
    private static ODataFileParser buildODataParser(InputStream feedStream, Writer writer,
            Integer maxRowsToFetch)
    {
        if (maxRowsToFetch != null)
        {
            return new ODataFileParser(feedStream, writer, maxRowsToFetch);
        }
        return new ODataFileParser(feedStream, writer);
    }

    /**
     * Builds CSV previews of the PDF tables matched by the table and page filters, and stores them
     * under SHEETSAMPLE. Rows, pages and tables processed are all capped by configuration.
     */
    public static void getSheetsSampleForPDFAndSetAsJSONArray(String filePath, JSONObject resJsonObject,String tableNameValue,String pageNameValue) throws Exception
    {
        PdfFileParser fileParser = new PdfFileParser(filePath);
        fileParser.setRowsToProcess(Integer.parseInt(AgentConfigCache.getConfigProperty("PDF_FILE_PREVIEW_SAMPLE_ROWS")));
        fileParser.setPagesToProcess(Integer.parseInt(AgentConfigCache.getConfigProperty("PDF_PAGES_TO_PROCESS")));
        fileParser.setTablesToProcess(Integer.parseInt(AgentConfigCache.getConfigProperty("PDF_TABLES_TO_PROCESS")));
        fileParser.setIncludeEmptyForHeader(Boolean.parseBoolean(AgentConfigCache.getConfigProperty("PDF_INCLUDE_EMPTY_HEADER")));
        fileParser.setIncludeEmptyForData(Boolean.parseBoolean(AgentConfigCache.getConfigProperty("PDF_INCLUDE_EMPTY_DATA")));
        // When dynamic loading is enabled, a load-size threshold and the agent data folder are
        // handed to the parser. When it is disabled, neither is set.
        if (Boolean.parseBoolean(AgentConfigCache.getConfigProperty("PDF_SET_DYNAMIC_LOAD_MEMORY")))
        {
            fileParser.setLoadPdfFileSize(Long.parseLong(AgentConfigCache.getConfigProperty("PDF_DYNAMIC_LOAD_MEMORY_SIZE")));
            fileParser.setLoadPdfTempPath(AgentConstants.DATA_FOLDER_PATH);
        }
        // The list index of each name is used below as the table number, so the preview order
        // follows this list.
        List<String> sheetsList = fileParser.getTableNames(tableNameValue, pageNameValue);
        JSONArray sheetsSampleArray = new JSONArray();

        for (int i = 0; i < sheetsList.size(); i++)
        {
            try
            {
                JSONObject sheetSampleObj = new JSONObject();
                // Selects table i before asking for its preview, so each SHEETCSVDATA holds the
                // text for the name at the same index.
                fileParser.setTableNumber(i);
                sheetSampleObj.put("SHEETNAME", sheetsList.get(i)).put("SHEETCSVDATA", fileParser.getPreviewTablesAsString());
                sheetsSampleArray.put(sheetSampleObj);
            }
            catch (Exception e)
            {
                LOGGER.log(Level.SEVERE, "Failure while getting the sample", e);
                throw e;
            }
            finally
            {
                // Runs for every table, whether its preview succeeded or threw.
                fileParser.closeWriter();
                fileParser.closePDFDocument();
            }
        }
        resJsonObject.put("SHEETSAMPLE", sheetsSampleArray);
    }
    
    /**
     * Returns CSV preview text for one PDF table, chosen by its index, with rows capped at
     * maxRowsToFetch. All setters sit inside the try block, so a bad config value still reaches
     * the finally block that closes the writer and the document.
     */
    public static String getSampleCSVStringForPDFTable(String filePath, int maxRowsToFetch, int tableNumber) throws Exception
    {
        PdfFileParser fileParser = new PdfFileParser(filePath);
        try
        {
            fileParser.setRowsToProcess(maxRowsToFetch);
            fileParser.setPagesToProcess(Integer.parseInt(AgentConfigCache.getConfigProperty("PDF_PAGES_TO_PROCESS")));
            fileParser.setTablesToProcess(Integer.parseInt(AgentConfigCache.getConfigProperty("PDF_TABLES_TO_PROCESS")));
            fileParser.setIncludeEmptyForHeader(Boolean.parseBoolean(AgentConfigCache.getConfigProperty("PDF_INCLUDE_EMPTY_HEADER")));
            fileParser.setIncludeEmptyForData(Boolean.parseBoolean(AgentConfigCache.getConfigProperty("PDF_INCLUDE_EMPTY_DATA")));
            // tableNumber is an index in the same numbering that the sample method assigns by list
            // position.
            fileParser.setTableNumber(tableNumber);
            if (Boolean.parseBoolean(AgentConfigCache.getConfigProperty("PDF_SET_DYNAMIC_LOAD_MEMORY")))
            {
                fileParser.setLoadPdfFileSize(Long.parseLong(AgentConfigCache.getConfigProperty("PDF_DYNAMIC_LOAD_MEMORY_SIZE")));
                fileParser.setLoadPdfTempPath(AgentConstants.DATA_FOLDER_PATH);
            }
            return fileParser.getPreviewTablesAsString();
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "Failure while getting the sample", e);
            // Logged and rethrown unchanged. The finally block below still runs first.
            throw e;
        }
        finally
        {
            fileParser.closeWriter();
            fileParser.closePDFDocument();
        }

    }
    
    /**
     * 
     * @param pdfFilePath
     * @param outputCsvFilePath
     * @param tableNumber
     * @throws Exception
     */
    public static void parsePDFFileAndWriteToCSV(String pdfFilePath, String outputCsvFilePath, int tableNumber) throws Exception
    {
        PdfFileParser fileParser = new PdfFileParser(pdfFilePath);
        try
        {
            fileParser.setCsvFilePath(outputCsvFilePath);
            fileParser.setTableNumber(tableNumber);
            fileParser.setIncludeEmptyForHeader(Boolean.parseBoolean(AgentConfigCache.getConfigProperty("PDF_INCLUDE_EMPTY_HEADER")));
            fileParser.setIncludeEmptyForData(Boolean.parseBoolean(AgentConfigCache.getConfigProperty("PDF_INCLUDE_EMPTY_DATA")));
            fileParser.setPagesToProcess(Integer.parseInt(AgentConfigCache.getConfigProperty("PDF_PAGES_TO_PROCESS")));
            fileParser.setTablesToProcess(Integer.parseInt(AgentConfigCache.getConfigProperty("PDF_TABLES_TO_PROCESS")));
            // This cap comes from its own key, PDF_PARSED_CSV_SIZE, not from any preview size.
            fileParser.setMaxFileSize(Long.parseLong(AgentConfigCache.getConfigProperty("PDF_PARSED_CSV_SIZE")));
            if (Boolean.parseBoolean(AgentConfigCache.getConfigProperty("PDF_SET_DYNAMIC_LOAD_MEMORY")))
            {
                fileParser.setLoadPdfFileSize(Long.parseLong(AgentConfigCache.getConfigProperty("PDF_DYNAMIC_LOAD_MEMORY_SIZE")));
                fileParser.setLoadPdfTempPath(AgentConstants.DATA_FOLDER_PATH);
            }
            fileParser.convertToCSV();
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "Error converting pdf file to CSV", e);
            throw e;
        }
        finally
        {
            // Closing runs on both success and failure.
            fileParser.closeWriter();
            fileParser.closePDFDocument();
        }
    }

    /**
     * Chooses the statistical parser constructor. A StringWriter with a cap gives a capped
     * preview, and an OutputStreamWriter gives an uncapped stream. The cap is ignored for an
     * OutputStreamWriter. A StringWriter with a null cap, or any other Writer subclass, throws
     * IllegalArgumentException.
     */
    private static StatisticalParser buildStatisticalParser(InputStream inputStream, Writer writer, Integer maxRowsToFetch)
    {
        if (writer instanceof StringWriter && maxRowsToFetch != null)
        {
            return new StatisticalParser(inputStream, writer, maxRowsToFetch);
        }
        else if (writer instanceof OutputStreamWriter)
        {
            return new StatisticalParser(inputStream, writer);
        }
        throw new IllegalArgumentException("Unsupported writer for statistical parser");
    }

    /**
     * Uses the same constructor choice as the statistical builder. For example, a StringWriter
     * with cap 100 gives a 100-row preview, while a StringWriter with a null cap throws.
     */
    private static JsonFileParser buildJsonParser(String filePath, Writer writer, Integer maxRowsToFetch)
    {
        if (writer instanceof StringWriter && maxRowsToFetch != null)
        {
            return new JsonFileParser(filePath, writer, maxRowsToFetch);
        }
        else if (writer instanceof OutputStreamWriter)
        {
            return new JsonFileParser(filePath, writer);
        }
        throw new IllegalArgumentException("Unsupported writer for JSON parser");
    }

    /**
     * Both constructors also receive the agent data folder path. Declared to throw because the XML
     * parser constructors may throw checked exceptions.
     */
    private static XmlFileParser buildXmlParser(FileInputStream fileInputStream, Writer writer, Integer maxRowsToFetch) throws Exception
    {
        if (writer instanceof StringWriter && maxRowsToFetch != null)
        {
            return new XmlFileParser(fileInputStream, writer, maxRowsToFetch, AgentConstants.DATA_FOLDER_PATH);
        }
        else if (writer instanceof OutputStreamWriter)
        {
            return new XmlFileParser(fileInputStream, writer, AgentConstants.DATA_FOLDER_PATH);
        }
        throw new IllegalArgumentException("Unsupported writer for XML parser");
    }

    /**
     * The preview constructor takes both maxRowsToFetch and the JSON_FILE_SAMPLE_ROWS setting. The
     * streaming constructor takes neither and only gets the data folder.
     */
    private static ParquetParser buildParquetParser(String filePath, Writer writer, Integer maxRowsToFetch) throws Exception
    {
        if (writer instanceof StringWriter && maxRowsToFetch != null)
        {
            return new ParquetParser(filePath, writer, maxRowsToFetch, AgentConstants.DATA_FOLDER_PATH, Integer.parseInt(AgentConfigCache.getConfigProperty("JSON_FILE_SAMPLE_ROWS")));
        }
        else if (writer instanceof OutputStreamWriter)
        {
            return new ParquetParser(filePath, writer, AgentConstants.DATA_FOLDER_PATH);
        }
        throw new IllegalArgumentException("Unsupported writer for Parquet parser");
    }

    /**
     * Mirrors the Parquet builder exactly, including the extra JSON sample-row setting in preview
     * mode and the exception for unsupported writers.
     */
    private static AvroParser buildAvroParser(String filePath, Writer writer, Integer maxRowsToFetch) throws Exception
    {
        if (writer instanceof StringWriter && maxRowsToFetch != null)
        {
            return new AvroParser(filePath, writer, maxRowsToFetch, AgentConstants.DATA_FOLDER_PATH, Integer.parseInt(AgentConfigCache.getConfigProperty("JSON_FILE_SAMPLE_ROWS")));
        }
        else if (writer instanceof OutputStreamWriter)
        {
            return new AvroParser(filePath, writer, AgentConstants.DATA_FOLDER_PATH);
        }
        throw new IllegalArgumentException("Unsupported writer for Avro parser");
    }
}
