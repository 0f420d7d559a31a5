/*
 * Stand-in for com.zoho.web.error.ZWebConnectorErrorCode of the maker's web connector library (not
 * served): a web failure's code, name, message key and HTTP status.
 */
package com.zoho.web.error;

public class ZWebConnectorErrorCode {

    public final int errorCode;
    public final String errorName;
    public final String errorNameArgs;
    public final int httpStatusCode;

    public ZWebConnectorErrorCode(int errorCode, String errorName, String errorNameArgs, int httpStatusCode) {
        this.errorCode = errorCode;
        this.errorName = errorName;
        this.errorNameArgs = errorNameArgs;
        this.httpStatusCode = httpStatusCode;
    }
}
