package com.zoho.database.error;

/**
 * Failures of the connection layer, each with its code and message key.
 */
public enum ZDBConnectorError {

	TUNNEL_FAILED(8001, "zdb.ssh.tunnel.failed"),
	EXT_SSH_ERROR(8002, "zdb.external.ssh.error");

	public final int errorCode;
	public final String errorMsgKey;

	ZDBConnectorError(int errorCode, String errorMsgKey) {
		this.errorCode = errorCode;
		this.errorMsgKey = errorMsgKey;
	}
}
