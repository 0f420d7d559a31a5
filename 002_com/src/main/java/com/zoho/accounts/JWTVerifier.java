package com.zoho.accounts;

import com.adventnet.iam.IAMException;

/**
 * The checks of a JWT that JWT.verify runs in order: header claims, payload claims, then the
 * signature with the given algorithm.
 */
public interface JWTVerifier {

    void validateHeaderClaims(JOSEHeader header) throws IAMException;

    void validatePayloadClaims(PayLoad payload) throws IAMException;

    boolean verify(DecodedJWT decodedJWT, Algorithm algorithm) throws IAMException;
}
