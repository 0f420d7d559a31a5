/*
 * Implements HS256 JWT signing and verification with HMAC-SHA256, plus AES encryption of strings,
 * all keyed by one shared string. sign produces the base64url signature over "header.payload".
 * verify recomputes that signature over the decoded token's signed part and compares it with the
 * token's signature. encrypt and decrypt use the same key bytes as an AES key and exchange
 * base64url text. Every cryptographic failure is logged and rethrown as IAMException JWT101.
 */
package com.zoho.accounts;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMException.IAMErrorCode;
import com.adventnet.iam.IAMUtil;
import com.zoho.accounts.JWTConstants.JWTAlgs;
import com.zoho.resource.CodecUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class HSAlgorithm implements Algorithm
{

  public static final Logger LOGGER = Logger.getLogger(HSAlgorithm.class.getName());
  /**
   * Shared secret. Its bytes come from String.getBytes() with the platform default charset, so the
   * signing and verifying sides must use the same charset for non-ASCII keys.
   */
  String key;
  
  public HSAlgorithm(String key)
  {
    this.key = key;
  }
  
  @Override
  public JWTAlgs getAlgorithm()
  {
    return JWTAlgs.HS256;
  }

  @Override
  public boolean verify(DecodedJWT decodedJWT) throws IAMException
  {
    try
    {
      // Unlike sign, verify does not check the key first. A null key or an empty key fails inside
      // the try and surfaces as JWT101.
      SecretKey macKey = new SecretKeySpec(this.key.getBytes(), "HmacSHA256");
      Mac mac = Mac.getInstance("HmacSHA256");
      mac.init(macKey);
      byte[] digest = mac.doFinal(decodedJWT.getPayloadWithHeader().getBytes());
      // URL-safe Base64 is written without padding, so the 32-byte digest becomes 43 characters,
      // the JWT signature form. Only surrounding whitespace on the received signature is ignored.
      String sig =  Base64.encodeBase64URLSafeString(digest);
      if(!sig.equals(decodedJWT.getSignature().trim()))
      {
        return false;
      }
      return true;
    }
    catch (Exception ex)
    {
      LOGGER.log(Level.SEVERE, "Exception while verifying jwt", ex);
      throw new IAMException(IAMErrorCode.JWT101);
    }
  }
  
  @Override
  public String sign(JOSEHeader header, PayLoad payload) throws IAMException
  {
    // A header that declares any other algorithm is refused with JWT102 before the key is checked.
    if(header.getAlgorithm() != getAlgorithm())
    {
      LOGGER.log(Level.SEVERE, "JOSE Header does not support the algorithm");
      throw new IAMException(IAMErrorCode.JWT102);
    }
    
    if(!IAMUtil.isValid(key))
    {
      LOGGER.log(Level.INFO, "pre shared key is must to sign ");
      throw new IAMException(IAMErrorCode.JWT106);
    }
    
    // The signing input is the encoded header and the encoded payload joined by a dot. Only the
    // signature segment is returned.
    String signPayLoad = header.getEncodedString() + "." + payload.getEncodedString();

    try
    {
      SecretKey macKey = new SecretKeySpec(this.key.getBytes(), "HmacSHA256");
      Mac mac = Mac.getInstance("HmacSHA256");
      mac.init(macKey);
      byte[] digest = mac.doFinal(signPayLoad.getBytes());
      String sig = Base64.encodeBase64URLSafeString(digest);
      return sig;
    }
    catch (Exception e)
    {
      LOGGER.log(Level.SEVERE, "Exception while signing jwt", e);
      throw new IAMException(IAMErrorCode.JWT101);
    }
  }
  
  @Override
  public String encrypt(String plainText) throws IAMException{
   
    try{
    
      // The key bytes are used directly as the AES key, so they must be 16, 24 or 32 bytes long;
      // other lengths fail in init and become JWT101. PKCS5 padding rounds the output up to
      // 16-byte blocks, so 20 bytes of UTF-8 text give 32 bytes before encoding.
      SecretKeySpec key = new SecretKeySpec( this.key.getBytes(), "AES");
      Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
      cipher.init(Cipher.ENCRYPT_MODE, key);
      byte[] encryptedValue =  plainText.getBytes("UTF-8");
      return CodecUtil.BASE64_URL_ENCODE(cipher.doFinal(encryptedValue));
    }
    catch(Exception e)
    {
      LOGGER.log(Level.SEVERE,"Exception while encrypting: ", e);
      throw new IAMException(IAMErrorCode.JWT101);
    }
  }

  @Override
  public String decrypt(String cipherText) throws IAMException{
   
    try{
    
      SecretKeySpec key = new SecretKeySpec( this.key.getBytes(), "AES");
      Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
      cipher.init(Cipher.DECRYPT_MODE, key);
      // Reverses encrypt: the text is base64url-decoded, decrypted, then read as UTF-8. Decoding,
      // decryption and padding errors all surface as JWT101.
      byte[] decodedValue =  CodecUtil.BASE64_URL_DECODE(cipherText);
      return new String(cipher.doFinal(decodedValue), "UTF-8");
    }
    catch(Exception e)
    {
      LOGGER.log(Level.SEVERE,"Exception while decrypting: ", e);
      throw new IAMException(IAMErrorCode.JWT101);
    }
  }

}
