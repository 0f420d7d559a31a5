/*
 * Stand-in for com.zoho.url.connection.ZAURLConnectionSettings of the maker's URL connection
 * library (not served): what a caller allows for the token and data requests it hands in.
 */
package com.zoho.url.connection;

import java.net.Proxy;

public interface ZAURLConnectionSettings {

    boolean needPrivateIpCheck() throws Exception;

    void validateUrl(String url) throws Exception;

    Proxy getProxy() throws Exception;
}
