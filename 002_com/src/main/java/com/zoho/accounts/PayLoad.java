/*
 * Wraps a JWT payload JSON object. The constructor copies the registered claims (issuer, subject,
 * audience, times, id, authorized party) into fields once. Any other claim is read from the JSON
 * on each call through JWTUtil.getCliam with a fallback value. toString gives the JSON text and
 * getEncodedString the base64url form of that text.
 */
package com.zoho.accounts;

import com.adventnet.iam.IAMUtil;
import com.zoho.resource.CodecUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PayLoad {

    private String issuer;
    private String subject;
    private List<String> audience;
    private long expiresAt;
    private long notBefore;
    private long issuedAt;
    private String jwtId;
    private String authorizedParty;
    private JSONObject payLoadJson;
    public PayLoad(JSONObject payLoadJson)
    {
        this.payLoadJson=payLoadJson;
        // init runs only when IAMUtil.isValid accepts the JSON; otherwise the strings and audience
        // stay null and the times stay 0.
        init();
    }
    public void init()
    {
       if(IAMUtil.isValid(payLoadJson))
       {
        issuer=payLoadJson .optString(JWTConstants.PayloadClaims.ISSUER.getKey());
        subject=payLoadJson .optString(JWTConstants.PayloadClaims.SUBJECT.getKey());
        // The audience goes through getCliam with an empty list as the fallback, so a missing
        // audience gives an empty list.
        audience=JWTUtil.getCliam(payLoadJson .opt(JWTConstants.PayloadClaims.AUDIENCE.getKey()), new ArrayList<>()) ;
        // optLong returns 0 for an absent claim, so 0 here means that the time was not present.
        expiresAt=payLoadJson .optLong(JWTConstants.PayloadClaims.EXPIRY.getKey());
        issuedAt=payLoadJson .optLong(JWTConstants.PayloadClaims.ISSUED_AT.getKey());
        notBefore=payLoadJson .optLong(JWTConstants.PayloadClaims.NOT_BEFORE.getKey());
        jwtId=payLoadJson .optString(JWTConstants.PayloadClaims.JWT_ID.getKey());
        authorizedParty=payLoadJson .optString(JWTConstants.PayloadClaims.AUTORIZED_PARTY.getKey());
       }
    }
    
    public String getIssuer() {
        return issuer;
    }

    public String getSubject() {
        return subject;
    }

    public List<String> getAudience() {
        return audience;
    }

    public long getNotBefore() {
        return notBefore;
    }

    public long getIssuedAt() {
        return issuedAt;
    }

    public long getExpiresAt() {
        return expiresAt;
    }

    public String getJWTID() {
        return jwtId;
    }

    /**
     * Not cached, so each call re-reads the live JSON object.
     */
    public <T> T getClaim(String key,T defaultValue) {
        return JWTUtil.getCliam(payLoadJson.opt(key), defaultValue) ;   
    }
    /**
     * Falls back to 0L when the claim is missing.
     */
    public Long getClaimAsLong(String key) {
        return JWTUtil.getCliam(payLoadJson.opt(key), 0L) ;   
    }


    @Override
    public String toString() {
        return payLoadJson.toString();
    }
    public String getEncodedString() {        
        // Base64url of the UTF-8 bytes of the JSON text.
        return CodecUtil.BASE64_URL_ENCODE(this.toString().getBytes(StandardCharsets.UTF_8)); 
    }
    public String getAuthorizedParty() {
        return authorizedParty;
    }
    public JSONObject getPayLoadJson() {
        return payLoadJson;
    }
}
