// Stand-in for the web connector library's exception (com.zoho.web, not on Maven Central): a
// failure of a web source.
package com.zoho.web.error;

public class ZWebConnectorException extends Exception {

    public ZWebConnectorException(String message, Throwable cause) {
        super(message, cause);
    }
}
