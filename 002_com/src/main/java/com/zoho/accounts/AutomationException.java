/*
 * Unchecked exception that either wraps another exception, leaving errorCode null, or carries an
 * error code with a message.
 */
package com.zoho.accounts;

public class AutomationException extends RuntimeException {

	private static final long serialVersionUID = 1L;
	
	String errorCode = null;
	
	public AutomationException(Exception e) {
		super(e);
	}
	
	public AutomationException(String errorCode, String errorMessage) {
		super(errorMessage);
		this.errorCode = errorCode;
	}
}
