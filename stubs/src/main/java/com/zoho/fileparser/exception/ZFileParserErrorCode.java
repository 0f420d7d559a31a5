// Stand-in for the file parser library's error code (com.zoho.fileparser, not on Maven Central):
// the fields the agent reads.
package com.zoho.fileparser.exception;

public class ZFileParserErrorCode {

    // The codes the parsers raise. Their message keys are null, so callers look the name up in
    // FileConstants.FILE_IMPORT_ERROR_NAME_TO_KEY_MAP.
    public static final ZFileParserErrorCode IMPORT_STATISTICAL_PARSER_FAIL = new ZFileParserErrorCode(8001, "IMPORT_STATISTICAL_PARSER_FAIL", null, 400);
    public static final ZFileParserErrorCode IMPORT_EXCEL_PARSER_FAILED = new ZFileParserErrorCode(8002, "IMPORT_EXCEL_PARSER_FAILED", null, 400);
    public static final ZFileParserErrorCode JSON_FILE_SIZE_EXCEEDS = new ZFileParserErrorCode(8003, "JSON_FILE_SIZE_EXCEEDS", null, 400);
    public static final ZFileParserErrorCode IMPORT_JSON_PARSER_FAIL = new ZFileParserErrorCode(8004, "IMPORT_JSON_PARSER_FAIL", null, 400);
    public static final ZFileParserErrorCode IMPORT_XML_PARSER_FAIL = new ZFileParserErrorCode(8005, "IMPORT_XML_PARSER_FAIL", null, 400);
    public static final ZFileParserErrorCode NON_STREAMABLE_JSON_DUE_TO_NEW_COLUMN = new ZFileParserErrorCode(8006, "NON_STREAMABLE_JSON_DUE_TO_NEW_COLUMN", null, 400);
    public static final ZFileParserErrorCode IMPORT_HTML_PARSER_FAILED = new ZFileParserErrorCode(8007, "IMPORT_HTML_PARSER_FAILED", null, 400);
    public static final ZFileParserErrorCode FILE_NOT_FOUND = new ZFileParserErrorCode(8008, "FILE_NOT_FOUND", null, 400);

    public final int errorCode;
    public final String errorName;
    public final String errorMsgKey;
    public final int httpStatusCode;

    public ZFileParserErrorCode(int errorCode, String errorName, String errorMsgKey, int httpStatusCode) {
        this.errorCode = errorCode;
        this.errorName = errorName;
        this.errorMsgKey = errorMsgKey;
        this.httpStatusCode = httpStatusCode;
    }
}
