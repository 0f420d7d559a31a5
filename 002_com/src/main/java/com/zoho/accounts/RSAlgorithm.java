/*
 * Signs and verifies JWTs with RSA, and encrypts and decrypts short strings with RSA. Each
 * constructor sets just one key and leaves the other null. A public-key instance can therefore
 * verify and encrypt, and a private-key instance can sign and decrypt. The JWT algorithm defaults
 * to RS256 and can be changed with setJWTAlgorithm before signing or verifying. Signatures and
 * ciphertexts are passed around as base64url strings.
 */
package com.zoho.accounts;

import com.adventnet.iam.IAMException;
import com.zoho.resource.CodecUtil;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;

public class RSAlgorithm implements Algorithm {
  public static final Logger LOGGER = Logger.getLogger(RSAlgorithm.class.getName());
    PublicKey publicKey = null;
    PrivateKey privateKey = null;
    /**
     * Sign and verify both use this value to choose the Signature instance name, and sign rejects
     * headers that declare a different algorithm.
     */
    JWTConstants.JWTAlgs jwtAlgs = JWTConstants.JWTAlgs.RS256;
    public RSAlgorithm(PublicKey key){
      publicKey = key;
      }

    public RSAlgorithm(PrivateKey key){
          privateKey = key;
        }
    public JWTConstants.JWTAlgs getAlgorithm(){
      return jwtAlgs;
      }
    
    public void setJWTAlgorithm(JWTConstants.JWTAlgs jwtAlgs){
      this.jwtAlgs = jwtAlgs;
      }
      /**
       * Verify an encoded jwt string.
       * 
       * @param decodedJWT String containing the token string. Must not be null.
       * @return boolean indicating whether the JWT can be verified by the given publickey
       * @throws IAMException on any error
       */
      @Override
      public boolean verify(DecodedJWT decodedJWT) throws IAMException {
        try {
          // On a private-key instance, verification returns false instead of throwing.
          if(publicKey == null)
          {
            return false;
          }
          Signature sig = Signature.getInstance(jwtAlgs.getSignatureInstance());
          sig.initVerify(publicKey);
          String payloadWithHeader = decodedJWT.getPayloadWithHeader();
          // getBytes() uses the platform default charset, so the signer and the verifier must
          // encode the header and payload text the same way.
          sig.update(payloadWithHeader.getBytes());
          byte[] sigToVerify = CodecUtil.BASE64_URL_DECODE(decodedJWT.getSignature());
          // A decode failure or a crypto failure goes to the catch block and becomes JWT101, while
          // a well-formed but wrong signature returns false.
          if(!sig.verify(sigToVerify))
          {
            return false;
          }
          return true;
          }
          catch(Exception e)
          {
            LOGGER.log(Level.SEVERE,"Exception while verifying JWT", e);
            throw new IAMException(IAMException.IAMErrorCode.JWT101);
          }        
      }
  
  /**
   * Sign a set of claims using the give private key
   * 
   * @return a signed JWT
   * @throws IAMException on signing data
   */

    public String sign(JOSEHeader header, PayLoad payload) throws IAMException {
    // The header's algorithm is checked before the key, so a mismatch reports JWT102 even when no
    // private key is set.
    if(header.getAlgorithm() != getAlgorithm()){
      LOGGER.log(Level.SEVERE,"JOSE Header does not support the algorithm");
      throw new IAMException(IAMException.IAMErrorCode.JWT102);
    }
    if(privateKey == null){
      LOGGER.log(Level.SEVERE,"Private key is required to sign the token");
      throw new IAMException(IAMException.IAMErrorCode.JWT106);
    }
    try{
    // The signing input is the encoded header and payload joined by a dot.
    String payloadWithHeader = header.getEncodedString()+"."+payload.getEncodedString();
    Signature sig = Signature.getInstance(jwtAlgs.getSignatureInstance());
    sig.initSign(privateKey);
    sig.update(payloadWithHeader.getBytes());
    byte[] signatureBytes = sig.sign();
    // Only the base64url signature segment is returned, and the caller has to append it to the
    // token.
    return CodecUtil.BASE64_URL_ENCODE(signatureBytes);
    }catch (Exception e){
      LOGGER.log(Level.SEVERE,"Exception while signing jwt", e);
      throw new IAMException(IAMException.IAMErrorCode.JWT101);
    }
  }

  /**
   *
   * @param plainText
   * @return encrypted String
   */
    public String encrypt(String plainText) throws IAMException {
     if(publicKey == null){
       LOGGER.log(Level.SEVERE,"Public key is required to encrypt the token");
       throw new IAMException(IAMException.IAMErrorCode.JWT106);
     }
    // Encryption failures are logged and produce a null result rather than an exception, so
    // callers must check for null.
    String cipherText = null;
    try {
      // PKCS#1 v1.5 padding caps the input at the key size in bytes minus 11. For a 2048-bit key
      // that is 245 UTF-8 bytes, and longer text fails in doFinal and returns null.
      Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
      cipher.init(Cipher.ENCRYPT_MODE, publicKey);
      byte[] encryptedHash = cipher.doFinal(plainText.getBytes("UTF-8"));
      cipherText = CodecUtil.BASE64_URL_ENCODE(encryptedHash);

    }catch(Exception e){
      LOGGER.log(Level.SEVERE,"Exception while encrypting using public key", e);
    }
    return cipherText;
  }

  /**
   *
   * @param cipherText
   * @return plainText after decrypting the cipher text
   */
  public String decrypt(String cipherText) throws IAMException {
    if(privateKey == null){
      LOGGER.log(Level.SEVERE,"Private key is required to encrypt the token");
      throw new IAMException(IAMException.IAMErrorCode.JWT106);
    }
    try{
      byte[] decodedEncryptedSecondString = CodecUtil.BASE64_URL_DECODE(cipherText);

      Cipher privateDecryptCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
      privateDecryptCipher.init(Cipher.DECRYPT_MODE, privateKey);
      byte[] decryptedSecondStringByte = privateDecryptCipher.doFinal(decodedEncryptedSecondString);
      String plainText = new String(decryptedSecondStringByte, "UTF-8");
      return plainText;
    }catch(Exception e){
      LOGGER.log(Level.SEVERE,"Exception while decrypting using private key", e);
      // A bad base64 input, a padding error or a wrong key all yield null here.
      return null;
    }

  }



}
