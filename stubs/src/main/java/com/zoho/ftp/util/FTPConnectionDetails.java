/*
 * Stand-in for com.zoho.ftp.util.FTPConnectionDetails of the maker's FTP connector library (not
 * served): where the file is and how to sign in.
 */
package com.zoho.ftp.util;

public class FTPConnectionDetails {

    public final String filePath;
    public final String host;
    public final int port;
    public final String userName;
    public final String password;
    public final boolean isFtps;
    public final boolean isImplicit;
    public final boolean trustAllCertificates;

    public FTPConnectionDetails(String filePath, String host, int port, String userName, String password, boolean isFtps, boolean isImplicit, boolean trustAllCertificates) {
        this.filePath = filePath;
        this.host = host;
        this.port = port;
        this.userName = userName;
        this.password = password;
        this.isFtps = isFtps;
        this.isImplicit = isImplicit;
        this.trustAllCertificates = trustAllCertificates;
    }
}
