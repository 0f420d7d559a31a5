/*
 * Stand-in for com.zoho.web.authentication.ZWebBasicAuth of the maker's web connector library (not
 * served): HTTP basic authentication.
 */
package com.zoho.web.authentication;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class ZWebBasicAuth extends ZWebAuthentication {

    private final String userName;
    private final String password;

    public ZWebBasicAuth(String url, String urlMethod, String userName, String password) {
        super(url, urlMethod);
        this.userName = userName;
        this.password = password;
    }

    @Override
    public void authenticate(HttpURLConnection connection, String method, byte[] body) {
        connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString((userName + ":" + password).getBytes(StandardCharsets.UTF_8)));
    }
}
