/*
 * Wraps one asymmetric key held by an IAMSecretKey in a cipher for encrypting with the public key
 * or decrypting with the private key. The constructor used decides which one: each instance holds
 * only that cipher. Instances are kept in a static map shared by both kinds. Public encryptors are
 * loaded from IAM on a miss or when the key has expired. Private ones are only looked up here;
 * callers must build them and store them with setPrivateKeyPairEncryptor.
 */
package com.zoho.accounts;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMSecretKey;
import com.adventnet.iam.IAMUtil;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.HashMap;

import javax.crypto.Cipher;

public class AgentEncryptor {

    /**
     * Reads the key bytes as an X.509 public key of the key's own algorithm and builds
     * "<algorithm>/ECB/PKCS1Padding", e.g. "RSA/ECB/PKCS1Padding". dcipher stays null, so only
     * encryptUsingPublicKeyPair works on this instance.
     */
    public AgentEncryptor(IAMSecretKey sk) throws Exception {
        //Generate public key
        String algorithm = sk.getKeyAlgorithm();
        byte[] pubByte = sk.getSecretKey();
        KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
        java.security.spec.X509EncodedKeySpec KeySpec = new java.security.spec.X509EncodedKeySpec(pubByte);
        PublicKey pubKey = keyFactory.generatePublic(KeySpec);

        // create the cipher for encryption using the public key
        ecipher = Cipher.getInstance(new StringBuilder(algorithm).append("/ECB/PKCS1Padding").toString());
        ecipher.init(Cipher.ENCRYPT_MODE, pubKey);

        //Set IAMSecretKey instance
        iamSecretKey = sk;
    }
    
    /**
     * Reads the key bytes as a PKCS#8 private key. isdec only selects this overload and is never
     * read. ecipher stays null, so only decryptUsingPrivateKeyPair works here.
     */
    public AgentEncryptor(IAMSecretKey sk, boolean isdec) throws Exception {
        //Generate private key
        String algorithm = sk.getKeyAlgorithm();
        byte[] priByte = sk.getSecretKey();
        KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
        java.security.spec.PKCS8EncodedKeySpec KeySpec = new java.security.spec.PKCS8EncodedKeySpec(priByte);
        PrivateKey priKey = keyFactory.generatePrivate(KeySpec);

        // create the cipher for decryption using the private key
        dcipher = Cipher.getInstance(new StringBuilder(algorithm).append("/ECB/PKCS1Padding").toString());
        dcipher.init(Cipher.DECRYPT_MODE, priKey);

        //Set IAMSecretKey instance
        iamSecretKey = sk;
    }
    
    /**
     * Cache freshness follows the wrapped key's own expiry.
     */
    public boolean isCacheExpired() {
		return iamSecretKey.isExpired();
	}
    
    public String getKeyPairLabel() {
		return iamSecretKey.getKeyLabel();
	}
    
    public static AgentEncryptor getPublicKeyPairEncryptor(String oauthAppGroupID, JWTConstants.OAuthKeyType keyPairType) throws Exception {

        // Public encryptors are cached under the key type's ID. A miss or an expired entry fetches
        // the key pair for the app group and key type from the IAM crypto API and replaces the
        // entry.
        AgentEncryptor et = getEncryptorFromMemory(keyPairType.getKeyID());
        if (et == null || et.isCacheExpired()) {

            IAMSecretKey sk = IAMProxy._getIAMInstance().getCryptoAPI().getAgentKeyPair(oauthAppGroupID, keyPairType.getKeyType());
            if (sk == null) {
                throw new IAMException(IAMException.IAMErrorCode.Z101, new StringBuilder().append(keyPairType.getKeyID()).append(" is not registered in IAM").toString());
            }
            et = new AgentEncryptor(sk);
            setEncryptorIntoMemory(keyPairType.getKeyID(), et);
        }
        return et;
    }
    
    /**
     * Never loads a key: a miss or an expired entry gives null, and the caller must build and
     * store a new instance.
     */
    public static AgentEncryptor getPrivateKeyPairEncryptor(String keyLabel) throws Exception{

        AgentEncryptor et = getEncryptorFromMemory(keyLabel);
        if (et == null || et.isCacheExpired()) {
            return null;
        }
        return et;
    }
    
    public static void setPrivateKeyPairEncryptor(String keyLabel, AgentEncryptor en)throws Exception{
        setEncryptorIntoMemory(keyLabel, en);
    }

    /**
     * Every read and write locks the shared HashMap, which is not thread-safe on its own.
     */
    private static AgentEncryptor getEncryptorFromMemory(String keyLabel) {
        synchronized (IN_MEMORY_ENCRYPTOR) {
            return IN_MEMORY_ENCRYPTOR.get(keyLabel);
        }
    }

    private static void setEncryptorIntoMemory(String keyLabel, AgentEncryptor agentEncryptor) {
        synchronized (IN_MEMORY_ENCRYPTOR) {
            IN_MEMORY_ENCRYPTOR.put(keyLabel, agentEncryptor);
        }
    }

    /**
     * Synchronized because one Cipher is shared by all callers and doFinal resets its state. The
     * text is encoded as UTF-8 and the result is Base64-encoded.
     */
    public synchronized String encryptUsingPublicKeyPair(String plainText) throws Exception {
        // encode the string into a sequence of bytes using the named encoding
        byte[] encryptedHash = ecipher.doFinal(plainText.getBytes(AccountsConstants.CharacterEncoding.UTF_8.getValue()));
        return IAMUtil.BASE64_ENCODE(encryptedHash, false);
    }

    /**
     * Reverses encryption: Base64-decode, decrypt, then UTF-8-decode. Bad ciphertext or padding
     * makes doFinal throw.
     */
    public synchronized String decryptUsingPrivateKeyPair(String cipherText) throws Exception {
        byte[] decryptedStr = dcipher.doFinal(IAMUtil.BASE64_DECODE(cipherText));
        return new String(decryptedStr, AccountsConstants.CharacterEncoding.UTF_8.getValue());

    }
    IAMSecretKey iamSecretKey;
    Cipher ecipher;
    Cipher dcipher;

    private static final HashMap<String, AgentEncryptor> IN_MEMORY_ENCRYPTOR = new HashMap<String, AgentEncryptor>();
}
