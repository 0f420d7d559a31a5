// Stand-in for the web connector library's exception (com.zoho.web, not on Maven Central): a
// failure of a web source, with its error code and message values. Unchecked, as the callers
// take ZWebImport.getInputStreamFromURL as a Supplier and still tell its failures by this type.
package com.zoho.web.error;

public class ZWebConnectorException extends RuntimeException {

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
