package com.zoho.agent.exception;

import com.zoho.agent.exception.errorcode.ZRAgentErrorCode;

/**
 * An agent failure that carries its error code and the values that fill the code's message.
 */
public class ZRAgentException extends RuntimeException {

	private final transient ZRAgentErrorCode zrAgentErrorCode;
	private final Object[] valsToReplace;

	public ZRAgentException(ZRAgentErrorCode zrAgentErrorCode) {
		this(zrAgentErrorCode, null, null);
	}

	public ZRAgentException(ZRAgentErrorCode zrAgentErrorCode, Object[] valsToReplace, Throwable cause) {
		super(zrAgentErrorCode == null ? null : zrAgentErrorCode.errorMsgKey, cause);
		this.zrAgentErrorCode = zrAgentErrorCode;
		this.valsToReplace = valsToReplace;
	}

	/**
	 * Keeps the failing service's own message (e.g. an Elasticsearch error's reason) as the
	 * exception message in place of the code's message key.
	 */
	public ZRAgentException(ZRAgentErrorCode zrAgentErrorCode, Object[] valsToReplace, Throwable cause, String message) {
		super(message, cause);
		this.zrAgentErrorCode = zrAgentErrorCode;
		this.valsToReplace = valsToReplace;
	}

	public ZRAgentErrorCode getZrAgentErrorCode() {
		return zrAgentErrorCode;
	}

	public Object[] getValsToReplace() {
		return valsToReplace;
	}
}
