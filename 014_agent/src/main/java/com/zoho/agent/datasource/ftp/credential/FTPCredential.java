/*
 * Gives typed access to the string map held by DataSourceCredential. Each setter stores its value
 * as a string under an FTPConstants key, and each getter reads that key back. Ports go in through
 * String.valueOf and come back out through Integer.parseInt, and flags come back out through
 * Boolean.parseBoolean. Every String setter first passes its argument to
 * AgentTaskUtil.stringValidate. GetSampleFTPFileTask reads the protocol, host, port, login and SSH
 * host-key settings from here to build its connection.
 */
package com.zoho.agent.datasource.ftp.credential;

import com.zoho.agent.datasource.credential.DataSourceCredential;
import com.zoho.agent.datasource.ftp.FTPConstants;
import com.zoho.agent.utils.AgentConstants;
import com.zoho.agent.utils.AgentTaskUtil;

import java.util.Map;

public class FTPCredential extends DataSourceCredential {

    /**
     * Lets the caller choose the credential type passed to the base class.
     */
    public FTPCredential(AgentConstants.CredType cred) {
        super(cred);
    }

    /**
     * Wraps an already populated map, so getters return whatever that map holds under the
     * FTPConstants keys.
     */
    public FTPCredential(Map<String, String> credMap) {
        super(credMap);
    }

    /**
     * Defaults the credential type to FTPCredential.
     */
    public FTPCredential() {
        super(AgentConstants.CredType.FTPCredential);
    }

    /**
     * Returns null if no protocol was ever set; GetSampleFTPFileTask calls equals on this value,
     * so it must be present before a sample task runs.
     */
    public String getFTPProtocol() {
        return credMap.get(FTPConstants.FTP_PROTOCOL);
    }

    public void setFTPProtocol(String ftpProtocol) {
        AgentTaskUtil.stringValidate(ftpProtocol);
        this.credMap.put(FTPConstants.FTP_PROTOCOL, ftpProtocol);
    }

    public String getFTPHost() {
        return credMap.get(FTPConstants.FTP_HOST);
    }

    public void setFTPHost(String ftpHost) {
        AgentTaskUtil.stringValidate(ftpHost);
        this.credMap.put(FTPConstants.FTP_HOST, ftpHost);
    }

    /**
     * A stored "21" gives 21; a missing or non-numeric value makes parseInt throw
     * NumberFormatException.
     */
    public int getFTPPort() {
        return Integer.parseInt(credMap.get(FTPConstants.FTP_PORT));
    }

    /**
     * Stored as a decimal string, for example 22 becomes "22".
     */
    public void setFTPPort(int ftpPort) {
        this.credMap.put(FTPConstants.FTP_PORT, String.valueOf(ftpPort));
    }
    
    public void setFTPUsername(String userName) {
		AgentTaskUtil.stringValidate(userName);
		this.credMap.put(FTPConstants.FTP_USERNAME, userName);
    }

	public String getFTPUserName() {
		return this.credMap.get(FTPConstants.FTP_USERNAME);
    }
    
    public String getFTPPassword() {
        return credMap.get(FTPConstants.FTP_PASSWORD);
    }

    public void setFTPPassword(String passWord) {
        AgentTaskUtil.stringValidate(passWord);
        this.credMap.put(FTPConstants.FTP_PASSWORD, passWord);
    }
    
    /**
     * parseBoolean returns true only for "true", ignoring case; a missing key gives false.
     */
    public boolean getIsImplicit() {
        return Boolean.parseBoolean(credMap.get(FTPConstants.FTP_IS_IMPLICIT));
    }

    public void setIsImplicit(boolean isImplicit) {
        this.credMap.put(FTPConstants.FTP_IS_IMPLICIT, String.valueOf(isImplicit));
    }
    
    // SSH Security Settings Getters and Setters (SFTP)

    public String getApprovedSSHFingerprint() {
        return credMap.get(FTPConstants.FTP_SSH_FINGERPRINT);
    }

    /**
     * The fingerprint is applied only when the host-key check is not skipped, as
     * configureSftpSession in AbstractFTPTask shows.
     */
    public void setApprovedSSHFingerprint(String fingerprint) {
        AgentTaskUtil.stringValidate(fingerprint);
        this.credMap.put(FTPConstants.FTP_SSH_FINGERPRINT, fingerprint);
    }

    /**
     * Defaults to false when unset, which keeps known-hosts and fingerprint checking in force.
     */
    public boolean isSkipSSHHostKeyCheck() {
        return Boolean.parseBoolean(credMap.get(FTPConstants.FTP_SSH_SKIP_HOSTKEY_CHECK));
    }

    public void setSkipSSHHostKeyCheck(boolean skipHostKeyCheck) {
        this.credMap.put(FTPConstants.FTP_SSH_SKIP_HOSTKEY_CHECK, String.valueOf(skipHostKeyCheck));
    }
    
    // Proxy Settings Getters and Setters

    public String getFTPProxyHost() {
        return credMap.get(FTPConstants.FTP_PROXY_HOST);
    }

    public void setFTPProxyHost(String ftpProxyHost) {
        AgentTaskUtil.stringValidate(ftpProxyHost);
        this.credMap.put(FTPConstants.FTP_PROXY_HOST, ftpProxyHost);
    }

    /**
     * Parsed like the FTP port, so it throws if no proxy port was stored.
     */
    public int getFTPProxyPort() {
        return Integer.parseInt(credMap.get(FTPConstants.FTP_PROXY_PORT));
    }

    public void setFTPProxyPort(int ftpProxyPort) {
        this.credMap.put(FTPConstants.FTP_PROXY_PORT, String.valueOf(ftpProxyPort));
    }
    
    public void setFTPProxyUsername(String proxyUserName) {
		AgentTaskUtil.stringValidate(proxyUserName);
		this.credMap.put(FTPConstants.FTP_PROXY_USERNAME, proxyUserName);
    }

    public String getFTPProxyUserName() {
		return this.credMap.get(FTPConstants.FTP_PROXY_USERNAME);
    }
    
    public String getFTPProxyPassword() {
        return credMap.get(FTPConstants.FTP_PROXY_PASSWORD);
    }

    public void setFTPProxyPassword(String proxyPassWord) {
        AgentTaskUtil.stringValidate(proxyPassWord);
        this.credMap.put(FTPConstants.FTP_PROXY_PASSWORD, proxyPassWord);
    }
}
