/*
 * Stand-in for com.zoho.web.authentication.ZWebOAuth2Auth of the maker's web connector library (not
 * served): sends an OAuth 2 access token (as "<prefix> <token>" in the Authorization header for
 * appendTokenIn 0, else as access_token in the query), only to hosts under the allowed domains.
 * A token past its expiry time is first renewed with the refresh token at the token URL; the
 * client id and secret go as HTTP basic (client auth type 1) or in the form body.
 */
package com.zoho.web.authentication;

import com.zoho.url.connection.ZAURLConnectionSettings;
import com.zoho.web.error.ZWebConnectorError;
import com.zoho.web.error.ZWebConnectorException;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONObject;

public class ZWebOAuth2Auth extends ZWebAuthentication {

    private final String clientId;
    private final String clientSecret;
    private final String tokenUrl;
    private final String scope;
    private final String tokenPrefix;
    private final int appendTokenIn;
    private final int clientAuthType;
    private final String[] oauthDomains;
    private final ZAURLConnectionSettings settings;
    private String accessToken;
    private String refreshToken;
    private long expiryTime;
    private boolean tokenRenewed;

    public ZWebOAuth2Auth(String url, String urlMethod, String clientId, String clientSecret, int grantType, String accessTokenUrl, String refreshTokenUrl, String scope, String tokenPrefix, int appendTokenIn, int clientAuthType, String accessToken, String refreshToken, String userName, String password, long expiryTime, boolean extraParamInBody, String[] oauthDomains, ZAURLConnectionSettings settings) {
        super(url, urlMethod);
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.tokenUrl = refreshTokenUrl != null && !refreshTokenUrl.isEmpty() ? refreshTokenUrl : accessTokenUrl;
        this.scope = scope;
        this.tokenPrefix = tokenPrefix == null || tokenPrefix.isEmpty() ? "Bearer" : tokenPrefix;
        this.appendTokenIn = appendTokenIn;
        this.clientAuthType = clientAuthType;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expiryTime = expiryTime;
        this.oauthDomains = oauthDomains;
        this.settings = settings;
    }

    public ZWebOAuth2Auth(String clientId, String clientSecret, String refreshTokenUrl, String urlMethod, String scope, String userName, String password, int grantType, int clientAuthType, boolean extraParamInBody, String refreshToken, String[] oauthDomains, ZAURLConnectionSettings settings) {
        this(null, urlMethod, clientId, clientSecret, grantType, null, refreshTokenUrl, scope, null, 0, clientAuthType, null, refreshToken, userName, password, 0L, extraParamInBody, oauthDomains, settings);
    }

    private static String form(String name, String value) {
        return URLEncoder.encode(name, StandardCharsets.UTF_8) + "=" + URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    /**
     * Renews the access token with the refresh token and gives ACCESSTOKEN, REFRESHTOKEN (the
     * server's new one, else the old) and EXPIRYTIME (epoch milliseconds, 0 when not told).
     */
    public JSONObject generateRefreshToken() throws ZWebConnectorException {
        try {
            settings.validateUrl(tokenUrl);
            Proxy proxy = settings.getProxy();
            HttpURLConnection connection = (HttpURLConnection) (proxy == null ? new URL(tokenUrl).openConnection() : new URL(tokenUrl).openConnection(proxy));
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Accept", "application/json");
            StringBuilder body = new StringBuilder(form("grant_type", "refresh_token")).append('&').append(form("refresh_token", refreshToken));
            if (scope != null && !scope.isEmpty()) {
                body.append('&').append(form("scope", scope));
            }
            if (clientAuthType == 1) {
                connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString((clientId + ":" + clientSecret).getBytes(StandardCharsets.UTF_8)));
            } else {
                body.append('&').append(form("client_id", clientId)).append('&').append(form("client_secret", clientSecret));
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            if (code != 200) {
                throw new ZWebConnectorException(ZWebConnectorError.OAUTH_TOKEN_FAILED, new Object[] {code}, "Token URL answered " + code, null);
            }
            JSONObject answer;
            try (InputStream in = connection.getInputStream()) {
                answer = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            accessToken = answer.getString("access_token");
            refreshToken = answer.optString("refresh_token", refreshToken);
            expiryTime = answer.has("expires_in") ? System.currentTimeMillis() + answer.getLong("expires_in") * 1000 : 0L;
            tokenRenewed = true;
            return new JSONObject().put("ACCESSTOKEN", accessToken).put("REFRESHTOKEN", refreshToken).put("EXPIRYTIME", expiryTime);
        } catch (ZWebConnectorException e) {
            throw e;
        } catch (Exception e) {
            throw new ZWebConnectorException(ZWebConnectorError.OAUTH_TOKEN_FAILED, null, e.getMessage(), e);
        }
    }

    private void checkDomainAndToken(URL target) throws ZWebConnectorException {
        boolean restricted = false;
        boolean allowed = false;
        for (String domain : oauthDomains == null ? new String[0] : oauthDomains) {
            String trimmed = domain.trim().toLowerCase();
            if (!trimmed.isEmpty()) {
                restricted = true;
                allowed |= target.getHost().equalsIgnoreCase(trimmed) || target.getHost().toLowerCase().endsWith("." + trimmed);
            }
        }
        if (restricted && !allowed) {
            throw new ZWebConnectorException(ZWebConnectorError.OAUTH_DOMAIN_NOT_ALLOWED, new Object[] {target.getHost()}, null, null);
        }
        if ((accessToken == null || (expiryTime > 0 && System.currentTimeMillis() >= expiryTime)) && refreshToken != null && !refreshToken.isEmpty()) {
            generateRefreshToken();
        }
    }

    @Override
    public String prepareUrl(String requestUrl) throws ZWebConnectorException {
        if (appendTokenIn == 0) {
            return requestUrl;
        }
        try {
            checkDomainAndToken(new URL(requestUrl));
        } catch (java.net.MalformedURLException e) {
            throw new ZWebConnectorException(ZWebConnectorError.CONNECTION_FAILED, null, e.getMessage(), e);
        }
        return requestUrl + (requestUrl.contains("?") ? "&" : "?") + form("access_token", accessToken);
    }

    @Override
    public void authenticate(HttpURLConnection connection, String method, byte[] body) throws ZWebConnectorException {
        if (appendTokenIn == 0) {
            checkDomainAndToken(connection.getURL());
            connection.setRequestProperty("Authorization", tokenPrefix + " " + accessToken);
        }
    }

    public boolean isTokenRenewed() {
        return tokenRenewed;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpiryTime() {
        return expiryTime;
    }
}
