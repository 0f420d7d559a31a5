// Stand-in for the FTP connector library's error code (com.zoho.ftp, not on Maven Central): the
// fields the agent reads.
package com.zoho.ftp.error;

public class ZFTPConnectionErrorCode {

    public final int errorCode;
    public final String errorName;
    public final int httpStatusCode;

    public ZFTPConnectionErrorCode(int errorCode, String errorName, int httpStatusCode) {
        this.errorCode = errorCode;
        this.errorName = errorName;
        this.httpStatusCode = httpStatusCode;
    }
}
