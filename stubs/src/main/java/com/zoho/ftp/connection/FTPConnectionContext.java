/*
 * Stand-in for com.zoho.ftp.connection.FTPConnectionContext of the maker's FTP connector library
 * (not served): what FTPConnectionFactory needs to open a connection.
 */
package com.zoho.ftp.connection;

import com.zoho.ftp.constants.ZFTPConnectionConstants.FTPConnectionType;
import com.zoho.ftp.util.FTPConnectionDetails;

public class FTPConnectionContext {

    final FTPConnectionDetails details;
    final FTPConnectionType type;
    final FTPConnectionProperties properties;

    private FTPConnectionContext(Builder builder) {
        this.details = builder.details;
        this.type = builder.type;
        this.properties = builder.properties;
    }

    public static Builder builder(FTPConnectionDetails details) {
        return new Builder(details);
    }

    public static class Builder {
        private final FTPConnectionDetails details;
        private FTPConnectionType type = FTPConnectionType.FTP;
        private FTPConnectionProperties properties;

        private Builder(FTPConnectionDetails details) {
            this.details = details;
        }

        public Builder type(FTPConnectionType type) {
            this.type = type;
            return this;
        }

        public Builder properties(FTPConnectionProperties properties) {
            this.properties = properties;
            return this;
        }

        public FTPConnectionContext build() {
            return new FTPConnectionContext(this);
        }
    }
}
