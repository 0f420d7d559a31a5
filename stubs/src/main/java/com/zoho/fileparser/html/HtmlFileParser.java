/*
 * Stand-in for com.zoho.fileparser.html.HtmlFileParser of the maker's file parser library (not
 * served): lists the tables of an HTML file (by id, else "Table_N") and writes one as CSV, read
 * with jsoup. Its methods throw unchecked only.
 */
package com.zoho.fileparser.html;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.csv.CSVPrinter;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HtmlFileParser {

    private final String filePath;
    /** Rows to write; -1 writes all. */
    private final int maxRows;
    private long maxFileSize = -1;
    private String tableName;
    private Writer writer;

    public HtmlFileParser(String filePath, int maxRows) {
        this.filePath = filePath;
        this.maxRows = maxRows;
    }

    public HtmlFileParser(String filePath) {
        this(filePath, -1);
    }

    public void setMaxFileSize(long maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public void setHTMLTableNameForWriter(String tableName, Writer writer) {
        this.tableName = tableName;
        this.writer = writer;
    }

    private Elements tables() {
        File file = new File(filePath);
        if (maxFileSize >= 0 && file.length() > maxFileSize) {
            throw new IllegalStateException("HTML file exceeds " + maxFileSize + " bytes");
        }
        try {
            return Jsoup.parse(file, null).select("table");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String nameOf(Element table, int index) {
        return table.id().isEmpty() ? "Table_" + (index + 1) : table.id();
    }

    public List<String> getListOfTables() {
        List<String> names = new ArrayList<>();
        Elements tables = tables();
        for (int i = 0; i < tables.size(); i++) {
            names.add(nameOf(tables.get(i), i));
        }
        return names;
    }

    public void convertToCSV() {
        Elements tables = tables();
        for (int i = 0; i < tables.size(); i++) {
            if (tableName == null || tableName.equals(nameOf(tables.get(i), i))) {
                CSVPrinter printer = new CSVPrinter(writer);
                int written = 0;
                for (Element row : tables.get(i).select("tr")) {
                    if (maxRows >= 0 && written++ >= maxRows) {
                        break;
                    }
                    printer.println(row.select("th, td").eachText().toArray(new String[0]));
                }
                try {
                    writer.flush();
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                return;
            }
        }
        throw new IllegalArgumentException("No HTML table named " + tableName);
    }
}
