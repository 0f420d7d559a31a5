/*
 * Carries a fixed error code plus an optional message, extra info and a free-form custom code for
 * Zoho One operations. The setters return the exception itself so calls can be chained after
 * construction. getMessage and toString build their text only from these fields.
 */
package com.zoho.zohoone;

public class ZohoOneException extends Exception {
	private static final long serialVersionUID = 6301230691769854787L;

	private ErrorCode errorCode;
	private String errorMessage;
	private Object errorInfo;
	private String customErrorCode;

	public static enum ErrorCode {
		UNAUTHORIZED,
		FORBIDDEN,
		INVALID_REQUST_DATA,
		UNKNOWN_ERROR,
		INVALID_API_RESPONSE,
		UNSUPPORTED_OPERATION,
		LICENSE_PLAN_ERROR,
		MEMBER_ALREADY_EXIST,
		MORE_THAN_ALLOWED_MEMBERS,
		ADMIN_REQUIRED,
		CONFLICT_MEMBER,
		DOMAIN_ALREADY_EXIST,
		INVALID_DOMAIN,
		DOMAIN_UPDATE_NOT_ALLOWED,
		ACCOUNT_AVAILABLE_FOR_ORG,
		INVALID_ZSKEY, //Invalid ZsKey
		ZSKEY_EXPIRED //ZsKey Expired
	}

	public ZohoOneException(ErrorCode errorCode) {
		this.errorCode = errorCode;
	}

	public ZohoOneException(ErrorCode errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	/**
	 * The cause's message is not copied into errorMessage, so getMessage shows only the code
	 * unless a message is set later.
	 */
	public ZohoOneException(ErrorCode errorCode, Throwable t) {
		super(t);
		this.errorCode = errorCode;
	}

	public ErrorCode getErrorCode() {
		return errorCode;
	}

	public ZohoOneException setErrorCode(ErrorCode errorCode) {
		this.errorCode = errorCode;
		return this;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public ZohoOneException setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
		return this;
	}

	public Object getErrorInfo() {
		return errorInfo;
	}

	public ZohoOneException setErrorInfo(Object errorInfo) {
		this.errorInfo = errorInfo;
		return this;
	}

	public String getMessage() {
		// Example: FORBIDDEN with message "denied" and custom code "E1" gives "ZohoOneException:
		// FORBIDDEN: denied, customErrorCode : E1"; with neither set it is just "ZohoOneException:
		// FORBIDDEN".
		return "ZohoOneException: " + this.errorCode.name() + (this.errorMessage != null ? (": " + this.errorMessage) : "")
				+ (this.customErrorCode != null ? (", customErrorCode : " + this.customErrorCode) : ""); //No I18N
	}

	public ZohoOneException setCustomErrorCode(String errorCode) {
		this.customErrorCode = errorCode;
		return this;
	}
	
	public String getCustomErrorCode() {
		return this.customErrorCode;
	}

	/**
	 * Returns getMessage, which already starts with the class name, instead of the default
	 * class-name prefix.
	 */
	public String toString() {
		return getMessage();
	}
}
