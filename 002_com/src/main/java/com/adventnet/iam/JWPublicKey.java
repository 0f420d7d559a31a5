/*
 * Represents an RSA public key in JSON Web Key form, holding the base64 exponent and modulus, a
 * key id, an expiry and a key use alongside a java.security PublicKey. A key can start from the
 * exponent and modulus strings, through a map or the explicit constructor, and generatePublicKey
 * then builds the PublicKey from them. It can also start from X.509-encoded key bytes, and
 * getExponent and getModulus then derive the strings from the decoded key. The public setters
 * write both the field and the inherited data map, so the map mirrors the fields, and getAsJSON
 * emits the RS256 key with kty, alg, use, kid, e and n.
 */
package com.adventnet.iam;

import com.adventnet.iam.IAM2ProtoAnnotations.FIELDKIND;
import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;
import com.zoho.accounts.JWTUtil;
import com.zoho.accounts.JWTUtil.OAuthKeyUse;
import com.google.protobuf.ByteString;
import com.zoho.resource.CodecUtil;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.codec.binary.Hex;
import org.json.JSONObject;

@WireObject
public class JWPublicKey extends VO {
	
	public static final Logger LOGGER = Logger.getLogger(JWPublicKey.class.getName());
	
	@WireField(name = "exponent", number = 1)
	String exponent = null;
	
	@WireField(name = "modulus", number = 2)
	String modulus = null;

	@WireField(name = "PUBLIC_KEY", number = 3, kind = FIELDKIND.MASK)
	PublicKey publicKey;
	
	@WireField(name = "kID", number = 4)
	String keyId;
	
	@WireField(name = "exp", number = 5)
	private long expiryTime;
	
	@WireField(name = "use", number = 6)
	JWTUtil.OAuthKeyUse keyUse;

	

	public JWPublicKey() {
		super();
	}

	/**
	 * Passes the map to the parent and then initializes from it, which also builds the PublicKey
	 * at once.
	 */
	public JWPublicKey(Map<String, Object> map) {
		super(map);
		this.initialize(map);
	}
	
	public void initialize(Map<String, Object> map) {
		super.initialize(map);
		this.keyId = (String) map.get("kID");
		this.exponent = (String) map.get("exponent");
		this.modulus = (String) map.get("modulus");
		this.expiryTime = getLongValue(map.get("exp"));
		this.keyUse = JWTUtil.OAuthKeyUse.getOAuthKeyUseByClaimValue((String) map.get("use"));
		// Called last, once modulus and exponent are read, since it decodes both.
		generatePublicKey();
	}
	
	public JWPublicKey(String exponent, String modulus, String keyId, JWTUtil.OAuthKeyUse use) {
		super();
		// The map must exist before the setters run, because each setter writes into it.
		this.data = new HashMap<String, Object>(3);
		this.setExponent(exponent);
		this.setModulus(modulus);
		this.setKid(keyId);
		// Expiry is set to the current time plus 86,400,000 ms, which is 24 hours.
		this.setExpiryTime(System.currentTimeMillis() + 24 * 60 * 60 * 1000);
		this.setKeyUse(use);
	}

	public JWPublicKey(ByteString publicKeyByteString, String kid, long exp, OAuthKeyUse use) {
		this(publicKeyByteString.toByteArray(), kid, exp, use);
		
	}
	
	public JWPublicKey(byte[] publicKeyByteArray, String keyId, long expiryTime, OAuthKeyUse keyUse) {
		super();
		this.data = new HashMap<String, Object>(3);
			KeyFactory keyFactory;
			try {
				keyFactory = KeyFactory.getInstance("RSA");
				// The bytes must be a DER SubjectPublicKeyInfo; if decoding fails, the error is
				// only logged and publicKey, id, expiry and use stay unset.
				X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(publicKeyByteArray);
				publicKey = keyFactory.generatePublic(pubKeySpec);
				// derive and store exponent and modulus from the decoded key
				this.getExponent();
				this.getModulus();
				this.setExpiryTime(expiryTime);
				this.setKid(keyId);
				this.setKeyUse(keyUse);
				this.setExpiryTime(expiryTime);
			} catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
				LOGGER.log(Level.SEVERE, "Exception while creating public key ", e);
			}
	}

	public void setExponent(String exponent) {
		this.data.put("exponent", exponent);
		this.exponent = exponent;
	}

	public void setModulus(String modulus) {
		this.data.put("modulus", modulus);
		this.modulus = modulus;
	}

	public void setKid(String kid) {
		this.data.put("kID", kid);
		this.keyId = kid;
	}

	public long getExpiryTime() {
		return expiryTime;
	}

	public void setExpiryTime(long expiryTime) {
		this.data.put("exp", expiryTime);
		this.expiryTime = expiryTime;
	}
	
	private void setKeyUse(JWTUtil.OAuthKeyUse use) {
		this.data.put("use", use.getClaimValue());
		this.keyUse = use;
	}
	
	public JWTUtil.OAuthKeyUse getKeyUse() {
		return this.keyUse;
	}
	
	/**
	 * Returns at once if a key is already built, and is synchronized so that concurrent callers do
	 * not build it at the same time. The signum 1 makes the decoded bytes read as a positive
	 * number even when the top bit is set. On any failure it logs and leaves publicKey null, so
	 * each later getPublicKey call tries again.
	 */
	public synchronized void generatePublicKey() {
		if (publicKey != null) {
			return;
		}
		try {
			KeyFactory kf = KeyFactory.getInstance("RSA");
			BigInteger mod = new BigInteger(1, CodecUtil.BASE64_DECODE(modulus));
			BigInteger exp = new BigInteger(1, CodecUtil.BASE64_DECODE(exponent));
			publicKey = kf.generatePublic(new RSAPublicKeySpec(mod, exp));
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while creating public key: modulus {0}, exponent {1} exception {2}", new Object[]{modulus, exponent, e});
		}
	}

	public PublicKey getPublicKey() {
		if (this.publicKey == null) {
			generatePublicKey();
		}
		return this.publicKey;
	}

	public String getExponent() {
		if (exponent != null) {
			return exponent;
		}
		if (getPublicKey() != null && getPublicKey() instanceof RSAPublicKey) {
			// e.g. exponent 65537 gives the bytes 01 00 01, which encode to "AQAB"; the result is
			// cached through setExponent.
			this.setExponent(CodecUtil.BASE64_URL_ENCODE((((RSAPublicKey) this.publicKey).getPublicExponent().toByteArray())));
			return exponent;
		}
		return null;
	}

	public String getModulus() {
		if (modulus != null) {
			return modulus;
		}
		if (getPublicKey() != null && getPublicKey() instanceof RSAPublicKey) {
			// toByteArray adds a 0x00 sign byte when the top bit is set; the JWK form leaves it out.
			byte[] n = ((RSAPublicKey) getPublicKey()).getModulus().toByteArray();
			// e.g. a 2048-bit modulus with its top bit set comes back as 257 bytes starting with
			// 0, and 256 bytes are encoded.
			this.setModulus(CodecUtil.BASE64_URL_ENCODE(n.length > 1 && n[0] == 0 ? Arrays.copyOfRange(n, 1, n.length) : n));
			return modulus;
		}
		return null;
	}
	
	public String getKeyId() {
		return this.keyId;
	}


	public JSONObject getAsJSON() {
		JSONObject keyObj = new JSONObject();
		keyObj.put("kty", "RSA");
		keyObj.put("alg", "RS256");
		// Needs keyUse to be set; a key whose byte decoding failed has a null keyUse, so this
		// throws NullPointerException.
		keyObj.put("use", keyUse.getClaimValue());
		keyObj.put("kid", keyId);
		keyObj.put("e", this.getExponent());
		keyObj.put("n", this.getModulus());
		return keyObj;
	}
	
	public String toHexEncodedString() {
		// Throws NullPointerException when no public key could be built.
		return Hex.encodeHexString(getPublicKey().getEncoded());
	}

}
