// Stand-in for the file parser library's exception (com.zoho.fileparser, not on Maven Central):
// a failure with its error code and message values.
package com.zoho.fileparser.exception;

public class ZFileParserException extends Exception {

    private final transient ZFileParserErrorCode zFileParserErrorCode;
    private final Object[] valsToReplace;

    public ZFileParserException(ZFileParserErrorCode zFileParserErrorCode, Object[] valsToReplace, Throwable cause) {
        super(zFileParserErrorCode.errorName, cause);
        this.zFileParserErrorCode = zFileParserErrorCode;
        this.valsToReplace = valsToReplace;
    }

    public ZFileParserErrorCode getzFileParserErrorCode() {
        return zFileParserErrorCode;
    }

    public Object[] getValsToReplace() {
        return valsToReplace;
    }
}
