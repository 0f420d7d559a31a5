package com.zoho.accounts;

import com.zoho.resource.CodecUtil;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Wraps the JSON header of a JWT (alg, typ, cty, kid and other header claims), like PayLoad does
 * for the claims.
 */
public class JOSEHeader {

    private final JSONObject headerJson;

    public JOSEHeader(JSONObject headerJson)
    {
        this.headerJson = headerJson;
    }

    /**
     * NONE when the alg claim is missing or names no known algorithm.
     */
    public JWTConstants.JWTAlgs getAlgorithm()
    {
        return JWTConstants.JWTAlgs.getJWTAlgorithmUsed(headerJson.optString(JWTConstants.HeaderClaims.ALGORITHM.getKey(), null));
    }

    public String getType()
    {
        return headerJson.optString(JWTConstants.HeaderClaims.TYPE.getKey(), null);
    }

    public String getContentType()
    {
        return headerJson.optString(JWTConstants.HeaderClaims.CONTENT_TYPE.getKey(), null);
    }

    public String getKeyId()
    {
        return headerJson.optString(JWTConstants.HeaderClaims.KEY_ID.getKey(), null);
    }

    public <T> T getClaim(String key, T defaultValue)
    {
        return JWTUtil.getCliam(headerJson.opt(key), defaultValue);
    }

    @Override
    public String toString()
    {
        return headerJson.toString();
    }

    public String getEncodedString()
    {
        return CodecUtil.BASE64_URL_ENCODE(this.toString().getBytes(StandardCharsets.UTF_8));
    }
}
