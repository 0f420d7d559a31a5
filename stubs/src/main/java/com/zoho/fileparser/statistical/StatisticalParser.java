/*
 * Stand-in for com.zoho.fileparser.statistical.StatisticalParser of the maker's file parser
 * library (not served): writes a SAS data set (.sas7bdat) as CSV, read with parso. SPSS (.sav)
 * files have no served reader and fail with IMPORT_STATISTICAL_PARSER_FAIL.
 */
package com.zoho.fileparser.statistical;

import com.epam.parso.Column;
import com.epam.parso.SasFileReader;
import com.epam.parso.impl.SasFileReaderImpl;
import com.zoho.fileparser.exception.ZFileParserErrorCode;
import com.zoho.fileparser.exception.ZFileParserException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.csv.CSVPrinter;

public class StatisticalParser {

    private final InputStream inputStream;
    private final Writer writer;
    /** Rows to write; -1 writes all. */
    private final int maxRows;
    private long maxFileSize = -1;
    private String fileName = "";
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public StatisticalParser(InputStream inputStream, Writer writer, int maxRows) {
        this.inputStream = inputStream;
        this.writer = writer;
        this.maxRows = maxRows;
    }

    public StatisticalParser(InputStream inputStream, Writer writer) {
        this(inputStream, writer, -1);
    }

    public void setMIMEFileTypeFromFilePath(String filePath) {
        this.fileName = filePath == null ? "" : filePath.toLowerCase();
    }

    public void setMaxFileSize(long maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public void setDateTimeFormat(SimpleDateFormat dateFormat, SimpleDateFormat timeFormat, SimpleDateFormat dateTimeFormat) {
        this.dateFormat = dateFormat;
        this.timeFormat = timeFormat;
        this.dateTimeFormat = dateTimeFormat;
    }

    public void convertToCSV() throws Exception {
        if (!fileName.endsWith(".sas7bdat")) {
            throw new ZFileParserException(ZFileParserErrorCode.IMPORT_STATISTICAL_PARSER_FAIL, new Object[] {fileName}, null);
        }
        byte[] bytes = inputStream.readAllBytes();
        if (maxFileSize >= 0 && bytes.length > maxFileSize) {
            throw new ZFileParserException(ZFileParserErrorCode.IMPORT_STATISTICAL_PARSER_FAIL, new Object[] {maxFileSize}, null);
        }
        try {
            SasFileReader reader = new SasFileReaderImpl(new ByteArrayInputStream(bytes));
            List<Column> columns = reader.getColumns();
            CSVPrinter printer = new CSVPrinter(writer);
            printer.println(columns.stream().map(Column::getName).toArray(String[]::new));
            Object[] row;
            int written = 0;
            while ((maxRows < 0 || written < maxRows) && (row = reader.readNext()) != null) {
                String[] values = new String[row.length];
                for (int i = 0; i < row.length; i++) {
                    values[i] = format(row[i], columns.get(i));
                }
                printer.println(values);
                written++;
            }
            writer.flush();
        } catch (RuntimeException e) {
            throw new ZFileParserException(ZFileParserErrorCode.IMPORT_STATISTICAL_PARSER_FAIL, null, e);
        }
    }

    private String format(Object value, Column column) {
        if (value == null) {
            return "";
        }
        if (value instanceof Date) {
            String formatName = column.getFormat() == null ? "" : column.getFormat().getName().toUpperCase();
            return (formatName.contains("DATETIME") ? dateTimeFormat : formatName.contains("TIME") ? timeFormat : dateFormat).format((Date) value);
        }
        return String.valueOf(value);
    }
}
