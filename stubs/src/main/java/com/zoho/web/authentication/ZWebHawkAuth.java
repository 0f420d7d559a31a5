/*
 * Stand-in for com.zoho.web.authentication.ZWebHawkAuth of the maker's web connector library (not
 * served): Hawk request authentication (header MAC, no payload hash). Algorithm 1 is sha1,
 * anything else sha256.
 */
package com.zoho.web.authentication;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class ZWebHawkAuth extends ZWebAuthentication {

    private final String hawkId;
    private final String hawkKey;
    private final int algorithm;

    public ZWebHawkAuth(String url, String urlMethod, String hawkId, String hawkKey, int algorithm) {
        super(url, urlMethod);
        this.hawkId = hawkId;
        this.hawkKey = hawkKey;
        this.algorithm = algorithm;
    }

    @Override
    public void authenticate(HttpURLConnection connection, String method, byte[] body) {
        URL target = connection.getURL();
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        String nonce = UUID.randomUUID().toString().substring(0, 8);
        int port = target.getPort() == -1 ? target.getDefaultPort() : target.getPort();
        String normalized = "hawk.1.header\n" + ts + "\n" + nonce + "\n" + method.toUpperCase() + "\n" + target.getFile() + "\n" + target.getHost().toLowerCase() + "\n" + port + "\n\n\n";
        String macAlgorithm = algorithm == 1 ? "HmacSHA1" : "HmacSHA256";
        try {
            Mac mac = Mac.getInstance(macAlgorithm);
            mac.init(new SecretKeySpec(hawkKey.getBytes(StandardCharsets.UTF_8), macAlgorithm));
            String signature = Base64.getEncoder().encodeToString(mac.doFinal(normalized.getBytes(StandardCharsets.UTF_8)));
            connection.setRequestProperty("Authorization", "Hawk id=\"" + hawkId + "\", ts=\"" + ts + "\", nonce=\"" + nonce + "\", mac=\"" + signature + "\"");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
