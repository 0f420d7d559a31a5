/*
 * Stand-in for com.zoho.fileparser.pdf.PdfFileParser of the maker's file parser library (not
 * served): reads the text of a PDF with Apache PDFBox and takes each page as one table whose rows
 * are the page's lines, split into cells at runs of two or more spaces.
 */
package com.zoho.fileparser.pdf;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.csv.CSVPrinter;
import org.apache.pdfbox.io.MemoryUsageSetting;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;

public class PdfFileParser {

    private final String filePath;
    private int rowsToProcess = -1;
    private int pagesToProcess = -1;
    private int tablesToProcess = -1;
    private boolean includeEmptyForHeader;
    private boolean includeEmptyForData;
    private long loadPdfFileSize = -1;
    private String loadPdfTempPath;
    private long maxFileSize = -1;
    private int tableNumber;
    private String csvFilePath;
    private PDDocument document;
    private Writer writer;

    public PdfFileParser(String filePath) {
        this.filePath = filePath;
    }

    public void setRowsToProcess(int rowsToProcess) {
        this.rowsToProcess = rowsToProcess;
    }

    public void setPagesToProcess(int pagesToProcess) {
        this.pagesToProcess = pagesToProcess;
    }

    public void setTablesToProcess(int tablesToProcess) {
        this.tablesToProcess = tablesToProcess;
    }

    public void setIncludeEmptyForHeader(boolean includeEmptyForHeader) {
        this.includeEmptyForHeader = includeEmptyForHeader;
    }

    public void setIncludeEmptyForData(boolean includeEmptyForData) {
        this.includeEmptyForData = includeEmptyForData;
    }

    public void setLoadPdfFileSize(long loadPdfFileSize) {
        this.loadPdfFileSize = loadPdfFileSize;
    }

    public void setLoadPdfTempPath(String loadPdfTempPath) {
        this.loadPdfTempPath = loadPdfTempPath;
    }

    public void setMaxFileSize(long maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public void setTableNumber(int tableNumber) {
        this.tableNumber = tableNumber;
    }

    public void setCsvFilePath(String csvFilePath) {
        this.csvFilePath = csvFilePath;
    }

    private PDDocument document() throws IOException {
        if (document == null) {
            // Past the configured size the document is buffered in the temp folder, not in memory.
            MemoryUsageSetting memory = loadPdfFileSize > 0
                    ? MemoryUsageSetting.setupMixed(loadPdfFileSize).setTempDir(loadPdfTempPath == null ? null : new File(loadPdfTempPath))
                    : MemoryUsageSetting.setupMainMemoryOnly();
            document = PDDocument.load(new File(filePath), memory);
        }
        return document;
    }

    private int tableCount() throws IOException {
        int count = document().getNumberOfPages();
        count = pagesToProcess > 0 ? Math.min(count, pagesToProcess) : count;
        return tablesToProcess > 0 ? Math.min(count, tablesToProcess) : count;
    }

    /**
     * One name a page: "<page> <n> <table> 1", with "Page" and "Table" when no words are given.
     */
    public List<String> getTableNames(String tableNameValue, String pageNameValue) throws IOException {
        List<String> names = new ArrayList<>();
        for (int i = 1; i <= tableCount(); i++) {
            names.add((pageNameValue == null ? "Page" : pageNameValue) + " " + i + " " + (tableNameValue == null ? "Table" : tableNameValue) + " 1");
        }
        return names;
    }

    private List<String[]> readTable() throws IOException {
        if (tableNumber < 0 || tableNumber >= tableCount()) {
            throw new IllegalArgumentException("No PDF table " + tableNumber);
        }
        PDFTextStripper stripper = new PDFTextStripper();
        stripper.setSortByPosition(true);
        stripper.setStartPage(tableNumber + 1);
        stripper.setEndPage(tableNumber + 1);
        List<String[]> rows = new ArrayList<>();
        for (String line : stripper.getText(document()).split("\\r?\\n")) {
            boolean header = rows.isEmpty();
            if (line.isBlank() && !(header ? includeEmptyForHeader : includeEmptyForData)) {
                continue;
            }
            if (rowsToProcess >= 0 && rows.size() > rowsToProcess) {
                break;
            }
            rows.add(line.trim().split("\\s{2,}"));
        }
        return rows;
    }

    private void write(Writer out) throws IOException {
        writer = out;
        CSVPrinter printer = new CSVPrinter(out);
        for (String[] row : readTable()) {
            printer.println(row);
        }
        out.flush();
    }

    public String getPreviewTablesAsString() throws IOException {
        StringWriter out = new StringWriter();
        write(out);
        return out.toString();
    }

    public void convertToCSV() throws IOException {
        if (maxFileSize >= 0 && new File(filePath).length() > maxFileSize) {
            throw new IOException("PDF file exceeds " + maxFileSize + " bytes");
        }
        write(new FileWriter(csvFilePath));
    }

    public void closeWriter() throws IOException {
        if (writer != null) {
            writer.close();
            writer = null;
        }
    }

    public void closePDFDocument() throws IOException {
        if (document != null) {
            document.close();
            document = null;
        }
    }
}
