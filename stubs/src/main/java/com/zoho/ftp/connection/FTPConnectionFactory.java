/*
 * Stand-in for com.zoho.ftp.connection.FTPConnectionFactory of the maker's FTP connector library
 * (not served).
 */
package com.zoho.ftp.connection;

import com.zoho.ftp.constants.ZFTPConnectionConstants.FTPConnectionType;

public class FTPConnectionFactory {

    private FTPConnectionFactory() {
    }

    public static FTPConnection create(FTPConnectionContext context) {
        return context.type == FTPConnectionType.SFTP ? new SFTPConnection(context) : new FTPConnection(context);
    }
}
