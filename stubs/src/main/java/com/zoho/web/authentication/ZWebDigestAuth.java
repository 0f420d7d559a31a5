/*
 * Stand-in for com.zoho.web.authentication.ZWebDigestAuth of the maker's web connector library (not
 * served): HTTP digest authentication (RFC 2617, MD5, qop "auth"), answered after the server's 401
 * challenge.
 */
package com.zoho.web.authentication;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZWebDigestAuth extends ZWebAuthentication {

    private static final Pattern CHALLENGE_PART = Pattern.compile("(\\w+)=(\"([^\"]*)\"|[^,\\s]*)");

    private final String userName;
    private final String password;

    public ZWebDigestAuth(String url, String urlMethod, String userName, String password) {
        super(url, urlMethod);
        this.userName = userName;
        this.password = password;
    }

    @Override
    public void authenticate(HttpURLConnection connection, String method, byte[] body) {
        // Nothing to send before the server's challenge.
    }

    @Override
    public boolean answerChallenge(HttpURLConnection connection, String method, String challenge) {
        if (challenge == null || !challenge.regionMatches(true, 0, "Digest", 0, 6)) {
            return false;
        }
        Map<String, String> parts = new HashMap<>();
        Matcher matcher = CHALLENGE_PART.matcher(challenge.substring(6));
        while (matcher.find()) {
            parts.put(matcher.group(1), matcher.group(3) != null ? matcher.group(3) : matcher.group(2));
        }
        String uri = connection.getURL().getFile();
        String realm = parts.getOrDefault("realm", "");
        String nonce = parts.getOrDefault("nonce", "");
        String cnonce = UUID.randomUUID().toString().replace("-", "");
        String ha1 = md5(userName + ":" + realm + ":" + password);
        String ha2 = md5(method + ":" + uri);
        boolean qop = parts.containsKey("qop");
        String response = qop ? md5(ha1 + ":" + nonce + ":00000001:" + cnonce + ":auth:" + ha2) : md5(ha1 + ":" + nonce + ":" + ha2);
        connection.setRequestProperty("Authorization", "Digest username=\"" + userName + "\", realm=\"" + realm + "\", nonce=\"" + nonce + "\", uri=\"" + uri + "\", response=\"" + response + "\""
                + (qop ? ", qop=auth, nc=00000001, cnonce=\"" + cnonce + "\"" : "")
                + (parts.containsKey("opaque") ? ", opaque=\"" + parts.get("opaque") + "\"" : ""));
        return true;
    }

    private static String md5(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
