/*
 * Stand-in for com.zoho.ftp.connection.SFTPConnection of the maker's FTP connector library (not
 * served): downloads one file over SFTP with JSch. Unless the session config turns
 * StrictHostKeyChecking off, the server's key must match the approved fingerprint (JSch's MD5 form
 * or "SHA256:" Base64) or stand in the known-hosts file.
 */
package com.zoho.ftp.connection;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.HostKey;
import com.jcraft.jsch.HostKeyRepository;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;
import com.jcraft.jsch.UserInfo;
import com.zoho.ftp.error.ZFTPConnectionErrorCode;
import com.zoho.ftp.error.ZFTPConnectionException;

import java.io.File;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Properties;

import org.json.JSONObject;

public class SFTPConnection extends FTPConnection {

    private String knownHostsFile;
    private String approvedFingerprint;
    private final Properties sessionConfig = new Properties();
    private Session session;
    private ChannelSftp channel;
    private String offeredFingerprint;

    SFTPConnection(FTPConnectionContext context) {
        super(context);
        sessionConfig.put("StrictHostKeyChecking", "yes");
    }

    public void setKnownHostsFile(String knownHostsFile) {
        this.knownHostsFile = knownHostsFile;
    }

    public void setApprovedFingerprint(String approvedFingerprint) {
        this.approvedFingerprint = approvedFingerprint;
    }

    public void setSessionConfigFromJSON(JSONObject config) {
        for (String key : config.keySet()) {
            sessionConfig.put(key, String.valueOf(config.get(key)));
        }
    }

    @Override
    public void connect() throws ZFTPConnectionException {
        try {
            JSch jsch = new JSch();
            if (knownHostsFile != null && new File(knownHostsFile).isFile()) {
                jsch.setKnownHosts(knownHostsFile);
            }
            jsch.setHostKeyRepository(new ApprovedKeyRepository(jsch, jsch.getHostKeyRepository()));
            session = jsch.getSession(details.userName, details.host, details.port);
            session.setPassword(details.password);
            session.setConfig(sessionConfig);
            if (properties != null) {
                session.setTimeout(properties.socketTimeout);
            }
            session.connect(properties == null ? 0 : properties.connectTimeout);
            channel = (ChannelSftp) session.openChannel("sftp");
            channel.connect(properties == null ? 0 : properties.connectTimeout);
        } catch (JSchException e) {
            close();
            if (offeredFingerprint != null && e.getMessage() != null && e.getMessage().contains("HostKey")) {
                throw new ZFTPConnectionException(ZFTPConnectionErrorCode.FTP_SSH_HOSTKEY_NOT_APPROVED, new Object[] {offeredFingerprint}, e);
            }
            throw connectFailure(details, e.getCause() instanceof Exception ? (Exception) e.getCause() : e);
        }
    }

    @Override
    public InputStream downloadFile() throws ZFTPConnectionException {
        try {
            return channel.get(details.filePath);
        } catch (SftpException e) {
            throw new ZFTPConnectionException(ZFTPConnectionErrorCode.FTP_FILE_DOWNLOAD_FAILED, new Object[] {details.filePath}, e);
        }
    }

    @Override
    public void close() {
        if (channel != null) {
            channel.disconnect();
            channel = null;
        }
        if (session != null) {
            session.disconnect();
            session = null;
        }
    }

    /** Accepts the approved key, else asks the known-hosts file. */
    private final class ApprovedKeyRepository implements HostKeyRepository {
        private final JSch jsch;
        private final HostKeyRepository knownHosts;

        ApprovedKeyRepository(JSch jsch, HostKeyRepository knownHosts) {
            this.jsch = jsch;
            this.knownHosts = knownHosts;
        }

        @Override
        public int check(String host, byte[] key) {
            try {
                String md5 = new HostKey(host, key).getFingerPrint(jsch);
                String sha256 = "SHA256:" + Base64.getEncoder().withoutPadding().encodeToString(MessageDigest.getInstance("SHA-256").digest(key));
                offeredFingerprint = sha256;
                if (approvedFingerprint != null && (approvedFingerprint.equalsIgnoreCase(md5) || approvedFingerprint.equals(sha256))) {
                    return OK;
                }
            } catch (Exception e) {
                return NOT_INCLUDED;
            }
            return knownHosts.check(host, key);
        }

        @Override
        public void add(HostKey hostkey, UserInfo ui) {
            knownHosts.add(hostkey, ui);
        }

        @Override
        public void remove(String host, String type) {
            knownHosts.remove(host, type);
        }

        @Override
        public void remove(String host, String type, byte[] key) {
            knownHosts.remove(host, type, key);
        }

        @Override
        public String getKnownHostsRepositoryID() {
            return knownHosts.getKnownHostsRepositoryID();
        }

        @Override
        public HostKey[] getHostKey() {
            return knownHosts.getHostKey();
        }

        @Override
        public HostKey[] getHostKey(String host, String type) {
            return knownHosts.getHostKey(host, type);
        }
    }
}
