package com.adventnet.iam;

import com.zoho.accounts.IAMAPIAccessHandler;

/**
 * <code>CryptoAPIAgentCache</code> gives access to secret keys and AES encryption and decryption.
 */
@IAMAPIAccessHandler.APIDomain("CryptoAPI")
public interface CryptoAPIAgentCache {


    /**
     * Returns a secret key for the given name. 
     * 
     * @param name - name of the secret key.
     * @return returns the key. Returns "null", if there is no key found with this name.
     * @throws IAMException -
     */
    @IAMProxy.ProxyThreadLocalStore
    public IAMSecretKey getSecretKey(String name) throws IAMException;

    
    /**
     * Encrypts the given text using the key tied to the "name".
     * 
     * 
     * @param name - key name
     * @param plainText - text to encrypt
     * @return returns encrypted text.
     * @throws IAMException -
     */
    @AccessControlMetaData.skipaccesscheck
    public String encrypt(String name, String plainText) throws IAMException;

    /**
     * Decrypts the given text using the key tied to the "name".
     * 
     * @see #getSecretKey
     * 
     * @param name - key name to be used for decryption.
     * @param cipherText - text to decrypt
     * @return returns the decrypted text.
     * @throws IAMException - 
     */
    @AccessControlMetaData.skipaccesscheck
    public String decrypt(String name, String cipherText) throws IAMException;


    /**
     * Returns a pair containing public and private keys for the requested agent, if found.
     * 
     * @param name - agent name like "Payment_Agent_Java"
     * @param maxLength - 1024, 2048 or 4096 in bits
     * @return returns the pair of keys. It can be null if no key pair is found.
     * @throws IAMException -
     */
    @IAMProxy.ProxyThreadLocalStore
    public IAMSecretKey getAgentKeyPair(String name, int maxLength) throws IAMException;

}
