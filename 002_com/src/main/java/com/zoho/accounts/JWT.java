package com.zoho.accounts;

import com.adventnet.iam.IAMException;

public class JWT {

    /**
     * This is used to decode a given token into JWT
     * @param token
     * @return
     * @throws IAMException
     */
    public static DecodedJWT getDecodedJWT(String token) throws IAMException{
        return new DecodedJWT(token);
    }

    /**
     * This method is used to verify the validity of a token. 
     * It internally decodes the string into a DecodedJWT.
     * @param jwtVerifier
     * @param token JWT token string
     * @param alg
     * @return returns <code>true</code> if valid else <code>false</code>
     * @throws IAMException
     */
    public static boolean verify(JWTVerifier jwtVerifier, String token, Algorithm alg) throws IAMException{
        // Decodes the string once and delegates to the DecodedJWT overload, so both entry points
        // run the same checks in the same order.
        return verify(jwtVerifier, new DecodedJWT(token), alg);
    }

    /**
     * This method is used to verify the validity of a token. 
     * It internally uses the DecodedJWT object.
     * @param jwtVerifier JWTVerifier object
     * @param decodedJWT decodedJWT object
     * @param alg
     * @return returns <code>true</code> if valid else <code>false</code>
     * @throws IAMException
     */
    public static boolean verify(JWTVerifier jwtVerifier, DecodedJWT decodedJWT, Algorithm alg) throws IAMException{
        // Header and payload claims are checked before the signature. Only the verifier's verify
        // result is returned, so a claim check can stop the call only by throwing IAMException.
        jwtVerifier.validateHeaderClaims(decodedJWT.getHeader());
        jwtVerifier.validatePayloadClaims(decodedJWT.getPayload());
        return jwtVerifier.verify(decodedJWT,alg);
    }

    /**
     * This method returns a Builder to create a jwt token.
     * @return Builder
     */
    public static JWTCreator.Builder getJWTBuilder() {
        return JWTCreator.newBuilder();
    }

}
