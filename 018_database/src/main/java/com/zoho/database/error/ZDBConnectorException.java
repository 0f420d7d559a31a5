package com.zoho.database.error;

/**
 * Thrown by the connection layer; carries its error and the values for its message.
 */
public class ZDBConnectorException extends RuntimeException {

	private final ZDBConnectorError error;
	private final transient Object[] valsToReplace;

	public ZDBConnectorException(ZDBConnectorError error, Object[] valsToReplace, Throwable cause) {
		super(error.name(), cause);
		this.error = error;
		this.valsToReplace = valsToReplace;
	}

	public ZDBConnectorError getError() {
		return error;
	}

	public Object[] getValsToReplace() {
		return valsToReplace;
	}
}
