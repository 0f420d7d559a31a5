/*
 * Stand-in for com.zoho.web.connection.ZWebURLConnection of the maker's web connector library (not
 * served): sends the requests of a web source over java.net with its parameters (type 0 in the
 * query, type 1 as headers), body and authentication, and keeps the last answer's status and
 * headers.
 */
package com.zoho.web.connection;

import com.zoho.web.authentication.ZWebAuthentication;
import com.zoho.web.authentication.ZWebOAuth2Auth;
import com.zoho.web.error.ZWebConnectorError;
import com.zoho.web.error.ZWebConnectorException;
import com.zoho.web.parameter.ZWebPayload;
import com.zoho.web.parameter.ZWebURLParameter;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class ZWebURLConnection {

    protected final ZWebURLParameter[] parameters;
    protected final int timeout;
    protected final ZWebAuthentication authentication;
    private int statusCode;
    private JSONObject responseHeaders = new JSONObject();

    protected ZWebURLConnection(ZWebURLParameter[] parameters, int timeout, ZWebAuthentication authentication) {
        this.parameters = parameters;
        this.timeout = timeout;
        this.authentication = authentication;
    }

    /**
     * Sends one request and returns the connection once its status is read. A status outside 2xx
     * fails (404 as RESOURCE_NOT_FOUND, 401 as UNAUTHORIZED, else NON_200_STATUS_CODE_ERROR with
     * the status as first value) unless acceptAnyStatus.
     */
    public HttpURLConnection send(String url, String method, ZWebPayload payload, boolean acceptAnyStatus, ZWebURLParameter... extraParameters) throws ZWebConnectorException {
        List<ZWebURLParameter> all = new ArrayList<>(parameters == null ? List.of() : Arrays.asList(parameters));
        all.addAll(Arrays.asList(extraParameters));
        StringBuilder target = new StringBuilder(url);
        for (ZWebURLParameter parameter : all) {
            if (parameter.type == 0) {
                target.append(target.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(parameter.parameterName, StandardCharsets.UTF_8)).append('=').append(URLEncoder.encode(parameter.parameterValue, StandardCharsets.UTF_8));
            }
        }
        byte[] body = payload == null || payload.value == null ? null : payload.value.getBytes(StandardCharsets.UTF_8);
        try {
            String requestUrl = authentication == null ? target.toString() : authentication.prepareUrl(target.toString());
            HttpURLConnection connection = open(requestUrl, method, payload, all);
            if (authentication != null) {
                authentication.authenticate(connection, method, body);
            }
            int code = write(connection, body);
            if (code == 401 && authentication != null) {
                HttpURLConnection retry = open(requestUrl, method, payload, all);
                if (authentication.answerChallenge(retry, method, connection.getHeaderField("WWW-Authenticate"))) {
                    connection = retry;
                    code = write(connection, body);
                }
            }
            statusCode = code;
            responseHeaders = new JSONObject();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null) {
                    responseHeaders.put(header.getKey(), String.join(",", header.getValue()));
                }
            }
            if (!acceptAnyStatus && (code < 200 || code > 299)) {
                throw new ZWebConnectorException(code == 404 ? ZWebConnectorError.RESOURCE_NOT_FOUND : code == 401 ? ZWebConnectorError.UNAUTHORIZED : ZWebConnectorError.NON_200_STATUS_CODE_ERROR, new Object[] {code}, "HTTP " + code + " from " + url, null);
            }
            return connection;
        } catch (IOException e) {
            throw new ZWebConnectorException(ZWebConnectorError.CONNECTION_FAILED, new Object[] {url}, e.getMessage(), e);
        }
    }

    private HttpURLConnection open(String url, String method, ZWebPayload payload, List<ZWebURLParameter> parameters) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method == null ? "GET" : method.toUpperCase());
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        if (payload != null) {
            connection.setRequestProperty("Content-Type", payload.getContentType());
        }
        for (ZWebURLParameter parameter : parameters) {
            if (parameter.type == 1) {
                connection.setRequestProperty(parameter.parameterName, parameter.parameterValue);
            }
        }
        return connection;
    }

    private static int write(HttpURLConnection connection, byte[] body) throws IOException {
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        return connection.getResponseCode();
    }

    public int getStatusCode() {
        return statusCode;
    }

    public JSONObject getResponseHeaders() {
        return responseHeaders;
    }

    /** True when an OAuth 2 token was renewed during this connection's requests. */
    public boolean isRefreshTokenExpired() {
        return authentication instanceof ZWebOAuth2Auth && ((ZWebOAuth2Auth) authentication).isTokenRenewed();
    }

    public String getAccessToken() {
        return authentication instanceof ZWebOAuth2Auth ? ((ZWebOAuth2Auth) authentication).getAccessToken() : null;
    }

    public String getRefreshToken() {
        return authentication instanceof ZWebOAuth2Auth ? ((ZWebOAuth2Auth) authentication).getRefreshToken() : null;
    }

    public long getExpiryTime() {
        return authentication instanceof ZWebOAuth2Auth ? ((ZWebOAuth2Auth) authentication).getExpiryTime() : 0L;
    }
}
