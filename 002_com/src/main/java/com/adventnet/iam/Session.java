package com.adventnet.iam;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * This interface represents Session object for IAM
 */

public interface Session extends Token {

    /**
     * Method to get the User Zuid, associated this session
     */
    String getZuid();

    /**
     * Method to get User agent for this session
     */
    String getUserAgent();

    /**
     * Method to get Idle session time out
     */
    int getIdleSessionTimeOut();

    /**
     * Method to get the audit digest for this session
     */
    String getAuditDigest();

    /**
     * Method to get the client IP address for which this session is generated
     */
    String getIpAddress();

    JSONObject getIPInfo();

    /**
     * Method to get the Switched User Zuid or session
     */
    String getSwitchZuid();

    /**
     * Method to get the list of ticket scopes
     */
    List<TicketScope> getTicketScopes();

    long getSessionExpiryTime();

    void initializeTokenDetails(Map<String, Object> sessionDetails);

    boolean isSessionExpired();

    IAMUserAgent  getUserAgentV1();

    /**
     * method to return the token status code
     * @return  token status
     */
    int getTokenStatus();
}
