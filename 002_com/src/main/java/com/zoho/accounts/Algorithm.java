package com.zoho.accounts;

import com.adventnet.iam.IAMException;

/**
 * A JWT signing algorithm with its key (HSAlgorithm, RSAlgorithm): signs header.payload, verifies
 * a decoded token's signature, and encrypts or decrypts with the same key.
 */
public interface Algorithm {

    JWTConstants.JWTAlgs getAlgorithm();

    boolean verify(DecodedJWT decodedJWT) throws IAMException;

    String sign(JOSEHeader header, PayLoad payload) throws IAMException;

    String encrypt(String plainText) throws IAMException;

    String decrypt(String cipherText) throws IAMException;
}
