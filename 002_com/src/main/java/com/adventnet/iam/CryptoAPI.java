package com.adventnet.iam;

import com.zoho.accounts.IAMAPIAccessHandler;

/**
 * <code>CryptoAPI</code> is an entry interface to create and maintain secret keys for AES encryption and decryption.
 * 
 * @see #deleteSecretKey
 * @see #encrypt
 * @see #decrypt
 * @see #getSecretKey
 * @see #getAgentKeyPair
 */
@AccessControlMetaData.iamadmin1
@IAMAPIAccessHandler.APIDomain("CryptoAPI")
public interface CryptoAPI extends CryptoAPIAgentCache  {

    /**
     * Creates a secret key based on the given configuration.
     * 
     * @param keyName - name of the secret key. Example "password". This must be unique
     * @param validityPeriod - validity period of this new key in days
     * @param protectionAlgo - protection mode of this key
     * @param length - length of this secret key. 128 or 256 bits
     * @return returns "true" if a new key is created. Returns "false", if there is any failure in creating the new key.
     * @throws IAMException exception thrown when the key cannot be created
     */
    public boolean createSecretKey(String keyName, int validityPeriod, String protectionAlgo, int length) throws IAMException;

    /**
     * This API can be used to update the expiry date of the secret key. 
     * This doesnt create a new key. It just reuse the older key and updates the expiry date
     * 
     * @param keyName - name of the secret key. Example "password". This must be unique
     * @param validityPeriod - new validity period of this new key in days
     * @return returns "true" if validity time is updated. Returns "false", if there is any failure in this.
     * @throws IAMException exception thrown, when there is error in getting the key to update the expiry date.
     */
    public boolean changeValidityPeriod(String keyName, int validityPeriod) throws IAMException;

    /**
     * This API can be used to update the length of the secret key. 
     * This value will be used to create the new keys whenever the key is refreshed.
     * 
     * @param keyName - name of the secret key. Example "password". This must be unique
     * @param length - new key length 128 or 256
     * @return returns "true" if length is changed. Returns "false", if there is any failure in this.
     * @throws IAMException - 
     */
    public boolean changeKeyLength(String keyName, int length) throws IAMException;

    /**
     * This API can be used to update the algorithm used in protecting the secret key. 
     * This value will be used for protecting the new keys created for refreshing the older expired keys.
     * 
     * @param keyName - name of the secret key. Example "password". This must be unique
     * @param protectionAlgo - new protection algorithm
     * @return returns "true" if protection algorithm is changed. Returns "false", if there is any failure in this.
     * @throws IAMException - 
     */
    public boolean changeKeyAlgorithm(String keyName, String protectionAlgo) throws IAMException;

    /**
     * Deletes the secret key.
     * 
     * @see #getSecretKey
     * 
     * @param keyName - name of the secret key. Example "password". This must be unique
     * @return returns "true" if the key is deleted. Returns "false", if there is any failure in this.
     * @throws IAMException -
     */
    public boolean deleteSecretKey(String keyName) throws IAMException;
    
}
