// Stand-in for the analytics server client library (com.adventnet.zoho.client.report, not on Maven
// Central): a server answer that could not be read.
package com.adventnet.zoho.client.report;

public class ParseException extends Exception {

    public ParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
