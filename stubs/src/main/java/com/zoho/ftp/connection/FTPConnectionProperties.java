/*
 * Stand-in for com.zoho.ftp.connection.FTPConnectionProperties of the maker's FTP connector
 * library (not served): connect and socket timeouts in milliseconds, data timeout and keep-alive
 * in seconds, and the buffer size.
 */
package com.zoho.ftp.connection;

public class FTPConnectionProperties {

    public final int connectTimeout;
    public final int socketTimeout;
    public final int dataTimeout;
    public final int controlKeepAliveTimeout;
    public final int bufferSize;

    public FTPConnectionProperties(int connectTimeout, int socketTimeout, int dataTimeout, int controlKeepAliveTimeout, int bufferSize) {
        this.connectTimeout = connectTimeout;
        this.socketTimeout = socketTimeout;
        this.dataTimeout = dataTimeout;
        this.controlKeepAliveTimeout = controlKeepAliveTimeout;
        this.bufferSize = bufferSize;
    }
}
