/*
 * Stand-in for com.zoho.web.authentication.ZWebAWSAuth of the maker's web connector library (not
 * served): AWS Signature Version 4 over the request's host, date, token and body.
 */
package com.zoho.web.authentication;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.stream.Collectors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class ZWebAWSAuth extends ZWebAuthentication {

    private final String accessKey;
    private final String secretKey;
    private final String serviceName;
    private final String region;
    private final String sessionToken;

    public ZWebAWSAuth(String url, String urlMethod, String accessKey, String secretKey, String serviceName, String region, String sessionToken) {
        super(url, urlMethod);
        this.accessKey = accessKey;
        this.secretKey = secretKey;
        this.serviceName = serviceName;
        this.region = region;
        this.sessionToken = sessionToken;
    }

    private static byte[] hmac(byte[] key, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
    }

    private static String sha256Hex(byte[] data) throws Exception {
        return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(data));
    }

    @Override
    public void authenticate(HttpURLConnection connection, String method, byte[] body) {
        try {
            URL target = connection.getURL();
            ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
            String amzDate = now.format(DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss'Z'"));
            String day = amzDate.substring(0, 8);
            String host = target.getPort() == -1 ? target.getHost() : target.getHost() + ":" + target.getPort();
            boolean withToken = sessionToken != null && !sessionToken.isEmpty();
            String payloadHash = sha256Hex(body == null ? new byte[0] : body);
            String query = target.getQuery() == null ? "" : Arrays.stream(target.getQuery().split("&")).sorted().collect(Collectors.joining("&"));
            String canonicalHeaders = "host:" + host + "\nx-amz-content-sha256:" + payloadHash + "\nx-amz-date:" + amzDate + "\n" + (withToken ? "x-amz-security-token:" + sessionToken + "\n" : "");
            String signedHeaders = "host;x-amz-content-sha256;x-amz-date" + (withToken ? ";x-amz-security-token" : "");
            String canonicalRequest = method.toUpperCase() + "\n" + (target.getPath().isEmpty() ? "/" : target.getPath()) + "\n" + query + "\n" + canonicalHeaders + "\n" + signedHeaders + "\n" + payloadHash;
            String scope = day + "/" + region + "/" + serviceName + "/aws4_request";
            String stringToSign = "AWS4-HMAC-SHA256\n" + amzDate + "\n" + scope + "\n" + sha256Hex(canonicalRequest.getBytes(StandardCharsets.UTF_8));
            byte[] key = hmac(hmac(hmac(hmac(("AWS4" + secretKey).getBytes(StandardCharsets.UTF_8), day), region), serviceName), "aws4_request");
            connection.setRequestProperty("x-amz-date", amzDate);
            connection.setRequestProperty("x-amz-content-sha256", payloadHash);
            if (withToken) {
                connection.setRequestProperty("x-amz-security-token", sessionToken);
            }
            connection.setRequestProperty("Authorization", "AWS4-HMAC-SHA256 Credential=" + accessKey + "/" + scope + ", SignedHeaders=" + signedHeaders + ", Signature=" + HexFormat.of().formatHex(hmac(key, stringToSign)));
        } catch (Exception e) {
            throw new IllegalStateException("AWS signing failed", e);
        }
    }
}
