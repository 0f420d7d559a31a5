/*
 * Holds the string keys under which FTP data-source settings and credentials are stored, the
 * protocol names that stored protocols are compared against, and a lookup from import error names
 * to message keys. FTPCredential reads and writes its map with these keys. GetSampleFTPFileTask
 * implements this interface so it can use the constants without qualifying them.
 */
package com.zoho.agent.datasource.ftp;

import java.util.HashMap;

public interface FTPConstants {

	
	/**
	 * Keys for values kept in the credential map; each value is stored as a string, including
	 * ports and flags.
	 */
	public static final String FILEPATH = "filePath";
	public static final String FTP_PROTOCOL = "ftpProtocol";
	public static final String FTP_HOST = "ftpHost";
	public static final String FTP_PORT = "ftpPort";
	public static final String FTP_USERNAME = "username";
	public static final String FTP_PASSWORD = "password";
	public static final String FTP_IS_IMPLICIT = "isImplicit";
	// SSH Security Settings (SFTP)
	public static final String FTP_SSH_FINGERPRINT = "sshFingerprint";
	/**
	 * Stored as "true" or "false"; when absent it reads back as false, so host-key checking stays
	 * on.
	 */
	public static final String FTP_SSH_SKIP_HOSTKEY_CHECK = "skipSSHHostKeyCheck";

	/**
	 * Protocol values as matched in GetSampleFTPFileTask: "ftps" means implicit FTPS, "ftpes"
	 * means explicit FTPS, "sftp" means SSH, and any other value connects as plain FTP.
	 */
	public static final String FTPS_STRING = "ftps";
	public static final String FTPES_STRING = "ftpes";
	public static final String SFTP_STRING = "sftp";
	
	// Proxy Settings
	public static final String FTP_PROXY_HOST = "ftpProxyHost";
	public static final String FTP_PROXY_PORT = "ftpProxyPort";
	public static final String FTP_PROXY_USERNAME = "proxyUsername";
	public static final String FTP_PROXY_PASSWORD = "proxyPassword";
	
	/**
	 * Upper-case keys used in task-message and data-source JSON, for example FTPDATASOURCE for the
	 * serialized data source in AbstractFTPTask.
	 */
	public static final String FILEPATH_STRING = "FILEPATH";
	public static final String FILETYPE_STRING = "FILETYPE";
	public static final String FTPMODULES_STRING = "FTPMODULES";
	public static final String FTPDATASOURCE_STRING = "FTPDATASOURCE";
	
	/**
	 * Filled once by the instance initializer of an anonymous HashMap subclass; looking up an
	 * error name that is not listed returns null.
	 */
	public static final HashMap<String,String> FTP_IMPORT_ERROR_NAME_TO_KEY_MAP = new HashMap<String, String>() {
		{
			put("FTP_CONNECTION_FAILED", "zrpt.common.js.local.ftp.connection.failure");
			put("FTP_CONNECTION_TIMED_OUT", "zrpt.common.js.local.ftp.connection.timeout");
			put("FTP_FILE_DOWNLOAD_FAILED", "zrpt.common.js.local.ftp.file.download.failure");
			put("FTP_SSH_HOSTKEY_NOT_APPROVED", "zrpt.common.js.local.sftp.hostkey.not.approved");
		}
	};
}
