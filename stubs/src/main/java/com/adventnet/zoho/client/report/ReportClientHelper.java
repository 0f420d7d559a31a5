// Stand-in for the analytics server client library (com.adventnet.zoho.client.report, not on Maven
// Central): URL helpers.
package com.adventnet.zoho.client.report;

public class ReportClientHelper {

    private ReportClientHelper() {
    }

    /** The URL ready for more query parameters: with a '?' added when it has none. */
    public static String checkAndAppendQMark(String url) {
        return url.indexOf('?') < 0 ? url + "?" : url;
    }
}
