/*
 * Stand-in for com.zoho.web.authentication.ZWebAuthentication of the maker's web connector library
 * (not served): signs a request of a web source before it is sent.
 */
package com.zoho.web.authentication;

import com.zoho.web.error.ZWebConnectorException;

import java.net.HttpURLConnection;

public abstract class ZWebAuthentication {

    protected final String url;
    protected final String urlMethod;

    protected ZWebAuthentication(String url, String urlMethod) {
        this.url = url;
        this.urlMethod = urlMethod;
    }

    /** The URL to request; an authentication that travels in the query adds it here. */
    public String prepareUrl(String requestUrl) throws ZWebConnectorException {
        return requestUrl;
    }

    /** Adds the credentials to a request that is about to be sent. */
    public abstract void authenticate(HttpURLConnection connection, String method, byte[] body) throws ZWebConnectorException;

    /** Answers a 401 challenge on a fresh request; false when this kind has no answer. */
    public boolean answerChallenge(HttpURLConnection connection, String method, String challenge) throws ZWebConnectorException {
        return false;
    }
}
