package com.adventnet.iam.agent;

/**
 * Audit object, which is used by the Agent to record the 
 * accessed page information.
 */
public class AuditRecord {

    /**
     * Delimiter to be used in the stream.
     */
    static String delimiter = "<IAM>";

    /**
     * Session id of the access.
     */
    public String sessionId = "-1";

    /**
     * URL is the referenced resource.
     */
    public String url = "";

    /**
     * Referer is the referrer page.
     */
    public String referer = "";

    /**
     * Args in case of parameter passed,
     * ?x="" etc.
     */
    public String args = "";

    /**
     * Access type could be GET, POST, etc.
     */
    public String accesstype = "GET";

    /**
     * Bytes served.
     */
    public int bytes = 0;

    /**
     * Return status.
     */
    public int status = 200;

    /**
     * Time taken to serve the request.
     */
    public long timetoserve = 0;

    /**
     * Time stamp of the access.
     */
    public long timestamp = 0;

    /**
     * Readers split on the delimiter by position: a leading "NULL" token, then fields in this
     * order, with timetoserve ahead of bytes and status. A value containing "<IAM>" shifts every
     * later position.
     */
    @Override
    public String toString() {
        return "NULL"  + delimiter+ sessionId + delimiter+url+
        delimiter+referer+delimiter+args+delimiter+
        accesstype+delimiter+timetoserve+
        delimiter+bytes+delimiter+status+delimiter+timestamp;
    }
}
