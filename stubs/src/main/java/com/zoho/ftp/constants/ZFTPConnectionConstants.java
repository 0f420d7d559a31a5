/*
 * Stand-in for com.zoho.ftp.constants.ZFTPConnectionConstants of the maker's FTP connector library
 * (not served): the kinds of connection.
 */
package com.zoho.ftp.constants;

public interface ZFTPConnectionConstants {

    enum FTPConnectionType {
        FTP, FTPS, SFTP
    }
}
