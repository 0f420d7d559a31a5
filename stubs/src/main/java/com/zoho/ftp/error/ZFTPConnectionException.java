// Stand-in for the FTP connector library's exception (com.zoho.ftp, not on Maven Central): a
// failure with its error code and message values.
package com.zoho.ftp.error;

public class ZFTPConnectionException extends Exception {

    private final transient ZFTPConnectionErrorCode ftpConnectorCode;
    private final Object[] valsToReplace;

    public ZFTPConnectionException(ZFTPConnectionErrorCode ftpConnectorCode, Object[] valsToReplace, Throwable cause) {
        super(ftpConnectorCode.errorName, cause);
        this.ftpConnectorCode = ftpConnectorCode;
        this.valsToReplace = valsToReplace;
    }

    public ZFTPConnectionErrorCode getFTPConnectorCode() {
        return ftpConnectorCode;
    }

    public Object[] getValsToReplace() {
        return valsToReplace;
    }
}
