// Stand-in for the web connector library's exception (com.zoho.web, not on Maven Central): a
// failure of a web source, with its error code and message values.
package com.zoho.web.error;

public class ZWebConnectorException extends Exception {

    private final transient ZWebConnectorErrorCode connectorErrorCode;
    public final Object[] valToReplace;

    public ZWebConnectorException(String message, Throwable cause) {
        this(null, null, message, cause);
    }

    public ZWebConnectorException(ZWebConnectorErrorCode connectorErrorCode, Object[] valToReplace, String message, Throwable cause) {
        super(message != null ? message : connectorErrorCode != null ? connectorErrorCode.errorName : null, cause);
        this.connectorErrorCode = connectorErrorCode;
        this.valToReplace = valToReplace;
    }

    public ZWebConnectorErrorCode getConnectorErrorCode() {
        return connectorErrorCode;
    }
}
