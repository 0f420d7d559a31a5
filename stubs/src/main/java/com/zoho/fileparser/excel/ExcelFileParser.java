/*
 * Stand-in for com.zoho.fileparser.excel.ExcelFileParser of the maker's file parser library (not
 * served): lists the sheets of an .xls/.xlsx workbook and writes one sheet as CSV, read with
 * Apache POI.
 */
package com.zoho.fileparser.excel;

import com.zoho.fileparser.exception.ZFileParserErrorCode;
import com.zoho.fileparser.exception.ZFileParserException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.csv.CSVPrinter;
import org.apache.poi.openxml4j.util.ZipSecureFile;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.util.IOUtils;

public class ExcelFileParser {

    private final InputStream inputStream;
    /** Rows to write; -1 writes all. */
    private final int maxRows;
    private long maxFileSize = -1;
    private String sheetName;
    private boolean showHiddenRows = true;
    private boolean showHiddenCols = true;
    private SimpleDateFormat dateFormat;
    private Writer writer;

    public ExcelFileParser(InputStream inputStream, int maxRows, int byteArrayMaxOverride) {
        this.inputStream = inputStream;
        this.maxRows = maxRows;
        IOUtils.setByteArrayMaxOverride(byteArrayMaxOverride);
    }

    public ExcelFileParser(InputStream inputStream, int byteArrayMaxOverride) {
        this(inputStream, -1, byteArrayMaxOverride);
    }

    public void setMinInflateRation(double ratio) {
        ZipSecureFile.setMinInflateRatio(ratio);
    }

    public void setMIMEFileTypeFromFilePath(String filePath) {
        // POI tells .xls from .xlsx by the content, so the hint is not needed.
    }

    public void setMaxFileSize(long maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public void addSheetSettingsForWriter(String sheetName, Boolean showHiddenRows, Boolean showHiddenCols, SimpleDateFormat dateFormat, Writer writer) {
        this.sheetName = sheetName;
        this.showHiddenRows = !Boolean.FALSE.equals(showHiddenRows);
        this.showHiddenCols = !Boolean.FALSE.equals(showHiddenCols);
        this.dateFormat = dateFormat;
        this.writer = writer;
    }

    private Workbook openWorkbook() throws ZFileParserException {
        try {
            byte[] bytes = inputStream.readAllBytes();
            if (maxFileSize >= 0 && bytes.length > maxFileSize) {
                throw new ZFileParserException(ZFileParserErrorCode.IMPORT_EXCEL_PARSER_FAILED, new Object[] {maxFileSize}, null);
            }
            return WorkbookFactory.create(new ByteArrayInputStream(bytes));
        } catch (ZFileParserException e) {
            throw e;
        } catch (Exception e) {
            throw new ZFileParserException(ZFileParserErrorCode.IMPORT_EXCEL_PARSER_FAILED, null, e);
        }
    }

    public List<String> getListOfSheets() throws Exception {
        try (Workbook workbook = openWorkbook()) {
            List<String> sheets = new ArrayList<>();
            for (Sheet sheet : workbook) {
                sheets.add(sheet.getSheetName());
            }
            return sheets;
        }
    }

    public void convertToCSV() throws Exception {
        try (Workbook workbook = openWorkbook()) {
            Sheet sheet = sheetName == null ? workbook.getSheetAt(0) : workbook.getSheet(sheetName);
            if (sheet == null) {
                throw new ZFileParserException(ZFileParserErrorCode.IMPORT_EXCEL_PARSER_FAILED, new Object[] {sheetName}, null);
            }
            DataFormatter formatter = new DataFormatter();
            CSVPrinter printer = new CSVPrinter(writer);
            int written = 0;
            for (Row row : sheet) {
                if (maxRows >= 0 && written >= maxRows) {
                    break;
                }
                if (!showHiddenRows && row.getZeroHeight()) {
                    continue;
                }
                List<String> values = new ArrayList<>();
                for (int c = 0; c < Math.max(row.getLastCellNum(), 0); c++) {
                    if (!showHiddenCols && sheet.isColumnHidden(c)) {
                        continue;
                    }
                    Cell cell = row.getCell(c);
                    if (cell != null && cell.getCellType() == CellType.NUMERIC && DateUtil.isCellDateFormatted(cell) && dateFormat != null) {
                        values.add(dateFormat.format(cell.getDateCellValue()));
                    } else {
                        values.add(cell == null ? "" : formatter.formatCellValue(cell));
                    }
                }
                printer.println(values.toArray(new String[0]));
                written++;
            }
            writer.flush();
        }
    }
}
