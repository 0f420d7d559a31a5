/*
 * Stand-in for com.zoho.web.connection.ZWebDefaultURLConnection of the maker's web connector
 * library (not served): the connection of a source fetched in one request.
 */
package com.zoho.web.connection;

import com.zoho.web.authentication.ZWebAuthentication;
import com.zoho.web.parameter.ZWebURLParameter;

public class ZWebDefaultURLConnection extends ZWebURLConnection {

    public ZWebDefaultURLConnection(boolean useProxy, ZWebURLParameter[] parameters, int timeout, ZWebAuthentication authentication, long importTime, long lastSyncTime) {
        super(parameters, timeout, authentication);
    }
}
