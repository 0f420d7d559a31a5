/*
 * Holds a public key named by a key id and builds a java.security.PublicKey from either a Base64
 * X.509 certificate or a Base64 RSA modulus and exponent. Each setter writes both a field and the
 * inherited data map, using the keys that initialize reads. A map-built instance builds its key at
 * once; other instances build it lazily through getPublicKey. getExponent and getModulus can
 * derive their strings back from an RSA key.
 */
package com.adventnet.iam;

import com.zoho.resource.CodecUtil;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.codec.binary.Base64;

public class JWPublicKey extends VO
{
	
	public static final Logger LOGGER = Logger.getLogger(JWPublicKey.class.getName());
	String exponent = null;
	String modulus = null;
	String base64EncodedPublicKey = null;
	String keyId;
	PublicKey publicKey;
	
	public JWPublicKey() {}
	public JWPublicKey(Map<String, Object> map) {
	    super(map);
	    initialize(map);
	}
	
	public void initialize(Map<String, Object> map) {
	    super.initialize(map);
	    this.keyId = (String) map.get("kID");
	    this.exponent = (String) map.get("exponent");
	    this.modulus = (String) map.get("modulus");
	    this.base64EncodedPublicKey = (String) map.get("public_key");
	    // Builds the key at once; a failure is only logged and leaves publicKey null.
	    generatePublicKey();
	}
	public JWPublicKey(String exponent, String modulus, String kid)
	{
		// The setters write into data, so it must exist first; these constructors leave key
		// building to getPublicKey.
		this.data = new HashMap<String,Object>();
		setExponent(exponent);
		setModulus(modulus);
		setKid(kid);
	}
	
	public JWPublicKey(String base64EncodedPublicKey, String kid)
	{
		this.data = new HashMap<String,Object>();
		setBase64EncodedPublicKey(base64EncodedPublicKey);
		setKid(kid);
	}
	
	/**
	 * Setters do not rebuild a key that is already built; getPublicKey regenerates only while
	 * publicKey is null.
	 */
	public void setExponent(String exponent)
	{
		data.put("exponent",exponent);
		this.exponent = exponent;
	}
		
	public void setModulus(String modulus)
	{
		data.put("modulus",modulus);
		this.modulus = modulus;
	}
	
	public void setKid(String kid)
	{
		data.put("kID",kid);
		this.keyId = kid;
	}
	
	public void setBase64EncodedPublicKey(String publicKey)
	{
		data.put("public_key",publicKey);
		this.base64EncodedPublicKey = publicKey;	
	}
	
	public void generatePublicKey()
	{
		try
		{
			// A certificate takes precedence: when public_key is set, modulus and exponent are
			// ignored.
			if(this.base64EncodedPublicKey!=null)
			{
				byte[] pubKeyBytes = CodecUtil.BASE64_DECODE(this.base64EncodedPublicKey);
				CertificateFactory cf = CertificateFactory.getInstance("X509");
			    	X509Certificate cert=(X509Certificate)  cf.generateCertificate(new ByteArrayInputStream(pubKeyBytes));
			    	this.publicKey = cert.getPublicKey();
			}
			else
			{
    			    KeyFactory kf = KeyFactory.getInstance("RSA");
                    // Signum 1 reads the bytes as unsigned, so a leading byte of 0x80 or more
                    // stays positive.
                    BigInteger modulusBytes = new BigInteger (1, Base64.decodeBase64(this.modulus));
                    BigInteger exponentBytes = new BigInteger (1, Base64.decodeBase64(this.exponent));
                    this.publicKey = kf.generatePublic (new RSAPublicKeySpec (modulusBytes, exponentBytes));
			}
		}
		catch(Exception e)
		{
		    LOGGER.log(Level.SEVERE, "Exception while creating public key {0}, modulus {1}, exponent {2} exception {3}", new Object[]{this.base64EncodedPublicKey, this.modulus, this.exponent, e});
		}
	}
	
	public PublicKey getPublicKey()
	{
		// Generation is retried on each call while it keeps failing, and null is returned in that
		// case.
		if(this.publicKey==null)
			generatePublicKey();
		return this.publicKey;
	}
	
	public String getExponent()
	{
	    if(this.exponent!=null) {
                return exponent;
            }

            PublicKey pubKey = getPublicKey();	// could be RSA or DSA;
            // Only an RSA key has an exponent; other key types yield null.
            if(pubKey!=null && (pubKey instanceof RSAPublicKey))
            {
		// toByteArray is two's complement: exponent 65537 gives bytes 01 00 01, encoded as AQAB,
		// and a value with its top bit set gains a leading zero byte.
		this.exponent = new String(CodecUtil.BASE64_ENCODE(((RSAPublicKey) pubKey).getPublicExponent().toByteArray()));
		return this.exponent;
	    }
	    return null;
	}
	
	public String getModulus()
	{
	    if(this.modulus!=null) {
                return this.modulus;
            }

            if(getPublicKey()!=null && (getPublicKey() instanceof RSAPublicKey))
            {
		this.modulus = new String(CodecUtil.BASE64_ENCODE(((RSAPublicKey) getPublicKey()).getModulus().toByteArray()));
		return this.modulus;
	    }
	    return null;
	}
}
