// Stand-in for the FTP connector library's error code (com.zoho.ftp, not on Maven Central): the
// fields the agent reads.
package com.zoho.ftp.error;

public class ZFTPConnectionErrorCode {

    // Their names are the keys of FTPConstants.FTP_IMPORT_ERROR_NAME_TO_KEY_MAP.
    public static final ZFTPConnectionErrorCode FTP_CONNECTION_FAILED = new ZFTPConnectionErrorCode(9001, "FTP_CONNECTION_FAILED", 400);
    public static final ZFTPConnectionErrorCode FTP_CONNECTION_TIMED_OUT = new ZFTPConnectionErrorCode(9002, "FTP_CONNECTION_TIMED_OUT", 408);
    public static final ZFTPConnectionErrorCode FTP_FILE_DOWNLOAD_FAILED = new ZFTPConnectionErrorCode(9003, "FTP_FILE_DOWNLOAD_FAILED", 400);
    public static final ZFTPConnectionErrorCode FTP_SSH_HOSTKEY_NOT_APPROVED = new ZFTPConnectionErrorCode(9004, "FTP_SSH_HOSTKEY_NOT_APPROVED", 400);

    public final int errorCode;
    public final String errorName;
    public final int httpStatusCode;

    public ZFTPConnectionErrorCode(int errorCode, String errorName, int httpStatusCode) {
        this.errorCode = errorCode;
        this.errorName = errorName;
        this.httpStatusCode = httpStatusCode;
    }
}
