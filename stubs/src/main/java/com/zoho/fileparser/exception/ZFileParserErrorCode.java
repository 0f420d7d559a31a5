// Stand-in for the file parser library's error code (com.zoho.fileparser, not on Maven Central):
// the fields the agent reads.
package com.zoho.fileparser.exception;

public class ZFileParserErrorCode {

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
