/*
 * Stand-in for com.zoho.ftp.connection.FTPConnection of the maker's FTP connector library (not
 * served): downloads one file over FTP or FTPS (implicit or explicit TLS) with Apache Commons Net,
 * in passive binary mode. SFTPConnection does the same over SSH.
 */
package com.zoho.ftp.connection;

import com.zoho.ftp.constants.ZFTPConnectionConstants.FTPConnectionType;
import com.zoho.ftp.error.ZFTPConnectionErrorCode;
import com.zoho.ftp.error.ZFTPConnectionException;
import com.zoho.ftp.util.FTPConnectionDetails;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.time.Duration;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.ftp.FTPSClient;
import org.apache.commons.net.util.TrustManagerUtils;

public class FTPConnection implements AutoCloseable {

    protected final FTPConnectionDetails details;
    protected final FTPConnectionProperties properties;
    private final FTPConnectionType type;
    private FTPClient client;
    private boolean transferOpen;

    FTPConnection(FTPConnectionContext context) {
        this.details = context.details;
        this.properties = context.properties;
        this.type = context.type;
    }

    protected static ZFTPConnectionException connectFailure(FTPConnectionDetails details, Exception e) {
        return new ZFTPConnectionException(e instanceof SocketTimeoutException ? ZFTPConnectionErrorCode.FTP_CONNECTION_TIMED_OUT : ZFTPConnectionErrorCode.FTP_CONNECTION_FAILED, new Object[] {details.host}, e);
    }

    public void connect() throws ZFTPConnectionException {
        if (type == FTPConnectionType.FTPS) {
            FTPSClient ftpsClient = new FTPSClient(details.isImplicit);
            if (details.trustAllCertificates) {
                ftpsClient.setTrustManager(TrustManagerUtils.getAcceptAllTrustManager());
            }
            client = ftpsClient;
        } else {
            client = new FTPClient();
        }
        try {
            if (properties != null) {
                client.setConnectTimeout(properties.connectTimeout);
                client.setDefaultTimeout(properties.socketTimeout);
                client.setDataTimeout(Duration.ofSeconds(properties.dataTimeout));
                client.setControlKeepAliveTimeout(Duration.ofSeconds(properties.controlKeepAliveTimeout));
                client.setBufferSize(properties.bufferSize);
            }
            client.connect(details.host, details.port);
            if (!FTPReply.isPositiveCompletion(client.getReplyCode()) || !client.login(details.userName, details.password)) {
                throw new IOException("FTP server refused the sign-in: " + client.getReplyString());
            }
            if (client instanceof FTPSClient) {
                ((FTPSClient) client).execPBSZ(0);
                ((FTPSClient) client).execPROT("P");
            }
            client.enterLocalPassiveMode();
            client.setFileType(FTP.BINARY_FILE_TYPE);
        } catch (IOException e) {
            close();
            throw connectFailure(details, e);
        }
    }

    public InputStream downloadFile() throws ZFTPConnectionException {
        try {
            InputStream stream = client.retrieveFileStream(details.filePath);
            if (stream == null) {
                throw new IOException(client.getReplyString());
            }
            transferOpen = true;
            return stream;
        } catch (IOException e) {
            throw new ZFTPConnectionException(ZFTPConnectionErrorCode.FTP_FILE_DOWNLOAD_FAILED, new Object[] {details.filePath}, e);
        }
    }

    @Override
    public void close() {
        if (client == null) {
            return;
        }
        try {
            if (transferOpen) {
                client.completePendingCommand();
            }
            if (client.isConnected()) {
                client.logout();
                client.disconnect();
            }
        } catch (IOException e) {
            // The file is already read; a failing sign-out changes nothing for the caller.
        }
        client = null;
    }
}
