/*
 * Stand-in for com.zoho.web.authentication.ZWebOAuth1Auth of the maker's web connector library (not
 * served): OAuth 1.0a requests signed with HMAC-SHA1, sent in the Authorization header
 * (appendTokenIn 0) or in the query string (any other value).
 */
package com.zoho.web.authentication;

import com.zoho.web.error.ZWebConnectorError;
import com.zoho.web.error.ZWebConnectorException;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class ZWebOAuth1Auth extends ZWebAuthentication {

    private final String consumerKey;
    private final String consumerSecret;
    private final String tokenPrefix;
    private final int appendTokenIn;
    private final String accessToken;
    private final String tokenSecret;

    public ZWebOAuth1Auth(String url, String urlMethod, String consumerKey, String consumerSecret, String tokenPrefix, int appendTokenIn, String accessToken, String tokenSecret) {
        super(url, urlMethod);
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
        this.tokenPrefix = tokenPrefix == null || tokenPrefix.isEmpty() ? "OAuth" : tokenPrefix;
        this.appendTokenIn = appendTokenIn;
        this.accessToken = accessToken;
        this.tokenSecret = tokenSecret;
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }

    /** The oauth_* parameters with their signature for a request of method to target. */
    private Map<String, String> sign(String method, URL target) throws ZWebConnectorException {
        Map<String, String> oauth = new TreeMap<>();
        oauth.put("oauth_consumer_key", consumerKey);
        oauth.put("oauth_nonce", UUID.randomUUID().toString().replace("-", ""));
        oauth.put("oauth_signature_method", "HMAC-SHA1");
        oauth.put("oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        oauth.put("oauth_token", accessToken);
        oauth.put("oauth_version", "1.0");
        Map<String, String> all = new TreeMap<>(oauth);
        if (target.getQuery() != null) {
            for (String pair : target.getQuery().split("&")) {
                String[] kv = pair.split("=", 2);
                all.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        String params = all.entrySet().stream().map(e -> encode(e.getKey()) + "=" + encode(e.getValue())).collect(Collectors.joining("&"));
        int port = target.getPort();
        String baseUrl = target.getProtocol().toLowerCase() + "://" + target.getHost().toLowerCase() + (port == -1 || port == target.getDefaultPort() ? "" : ":" + port) + target.getPath();
        String baseString = method.toUpperCase() + "&" + encode(baseUrl) + "&" + encode(params);
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec((encode(consumerSecret) + "&" + encode(tokenSecret == null ? "" : tokenSecret)).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            oauth.put("oauth_signature", Base64.getEncoder().encodeToString(mac.doFinal(baseString.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new ZWebConnectorException(ZWebConnectorError.CONNECTION_FAILED, null, "OAuth1 signing failed", e);
        }
        return oauth;
    }

    @Override
    public String prepareUrl(String requestUrl) throws ZWebConnectorException {
        if (appendTokenIn == 0) {
            return requestUrl;
        }
        try {
            String query = sign(urlMethod == null ? "GET" : urlMethod, new URL(requestUrl)).entrySet().stream().map(e -> encode(e.getKey()) + "=" + encode(e.getValue())).collect(Collectors.joining("&"));
            return requestUrl + (requestUrl.contains("?") ? "&" : "?") + query;
        } catch (java.net.MalformedURLException e) {
            throw new ZWebConnectorException(ZWebConnectorError.CONNECTION_FAILED, null, e.getMessage(), e);
        }
    }

    @Override
    public void authenticate(HttpURLConnection connection, String method, byte[] body) throws ZWebConnectorException {
        if (appendTokenIn == 0) {
            String header = sign(method, connection.getURL()).entrySet().stream().map(e -> encode(e.getKey()) + "=\"" + encode(e.getValue()) + "\"").collect(Collectors.joining(", "));
            connection.setRequestProperty("Authorization", tokenPrefix + " " + header);
        }
    }
}
