// Stand-in for the analytics server client library (com.adventnet.zoho.client.report, not on Maven
// Central): an error answer of the server, with its HTTP status.
package com.adventnet.zoho.client.report;

public class ServerException extends Exception {

    private final int httpStatusCode;

    public ServerException(int httpStatusCode, String message) {
        super(message);
        this.httpStatusCode = httpStatusCode;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }
}
