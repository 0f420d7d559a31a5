/*
 * Builds and signs a JSON Web Token in compact form. A Builder fills a header map and a payload
 * map through chained setters that overwrite by key, so the last call for a claim wins. build
 * wraps each map in a JSONObject and then in a JOSEHeader and a PayLoad. sign passes both parts to
 * an Algorithm and joins the encoded header, the encoded payload and the returned signature with
 * dots.
 */
package com.zoho.accounts;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.zoho.accounts.JWTConstants.HeaderClaims;
import com.zoho.accounts.JWTConstants.JWTAlgs;
import com.zoho.accounts.JWTConstants.PayloadClaims;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * <font color="red"><b>IMPORTANT NOTE :</b></font>
 * <ol>
 * <li>This class provides methods to generate JWT value using HMAC/RSA Signature algorithm</li>
 * <li>This class is an encapsulation of several JOSE-derived technologies </li>
 * </ol>
 */

public class JWTCreator 
{
	public static final String JWT = "JWT";
	
	/**
	 * Set once in the private constructor; no setter replaces them.
	 */
	JOSEHeader header = null;
	PayLoad payload = null;
	
	public JOSEHeader getJOSEHeader()
	{
		return this.header;
	}
	
	public PayLoad getPayload()
	{
		return this.payload;
	}
	
	/**
	 * Private, so instances come only from Builder.build.
	 */
	private JWTCreator(Map<String,Object> headerMap,Map<String,Object> payloadMap)
	{
		this.payload = new PayLoad(new JSONObject(payloadMap));
		this.header = new JOSEHeader(new JSONObject(headerMap));
	}
	
	/**
	 * The signature covers the same header and payload objects whose encoded strings form the
	 * first two segments, giving "header.payload.signature".
	 */
	public String sign(Algorithm alg) throws IAMException
	{
		String signature =  alg.sign(this.header, this.payload);
		return	IAMUtil.concatAllStrings(this.header.getEncodedString(),".",this.payload.getEncodedString(),".",signature);
	}
	
	/**
	 * Package-private shortcut; code outside the package uses the public Builder constructors
	 * instead.
	 */
	static Builder newBuilder()
	{
		return new Builder();
	}
	
	public static class Builder
	{
		Map<String,Object> headerMap = null;
		Map<String,Object> payloadMap = null;
		
		public Builder()
		{
			this(null);
		}
		/**
		 * A null or invalid issuer falls back to IAMProxy.getIAMServerURL(), so iss is always
		 * present.
		 */
		public Builder(String issuer)
		{
			this.headerMap = new HashMap<String,Object>();
			this.payloadMap = new HashMap<String,Object>();
			this.setIssuer(IAMUtil.isValid(issuer)?issuer:IAMProxy.getIAMServerURL());
			// Whole seconds: 1700000000123 ms becomes 1700000000.
			this.payloadMap.put(PayloadClaims.ISSUED_AT.getKey(), System.currentTimeMillis()/1000);
			// Leeway 0 sets exp equal to iat, so exp adds no time until setLeeway is called again
			// with a positive offset.
			this.setLeeway(0);
		}
		
		public Builder setIssuedAtLeeway(int leewayTime)
		{
			// Back-dates iat: at 1000 s with leewayTime 60, iat becomes 940.
			this.payloadMap.put(PayloadClaims.ISSUED_AT.getKey(), System.currentTimeMillis()/1000 - leewayTime);
			return this;
		}
		
		public Builder setIssuer(String issuerUrl)
		{
			this.payloadMap.put(PayloadClaims.ISSUER.getKey(), issuerUrl);
			return this;
		}
		
		public Builder setType(String type)
		{
			this.headerMap.put(HeaderClaims.TYPE.getKey(), type);
			return this;
		}
		
		public Builder setKID(String key_id)
		{
			this.headerMap.put(HeaderClaims.KEY_ID.getKey(), key_id);
			return this;
		}
		
		public Builder setContentType(String type)
		{
			this.headerMap.put(HeaderClaims.CONTENT_TYPE.getKey(), type);
			return this;
		}
		
		public Builder setLeeway(long timeDiffInSec)
		{
			// Measured from the moment of this call, not from iat or build: at 1000 s,
			// setLeeway(3600) gives exp 4600.
			this.payloadMap.put(PayloadClaims.EXPIRY.getKey(), System.currentTimeMillis()/1000+timeDiffInSec);
			return this;
		}
		
		public Builder setAudience(List<String> audiences)
		{
			this.payloadMap.put(PayloadClaims.AUDIENCE.getKey(),audiences);
			return this;
		}
		public Builder setAudience(String audience)
		{
			this.payloadMap.put(PayloadClaims.AUDIENCE.getKey(),audience);
			return this;
		}
		public Builder setAuthorizedParty(String clientId)
		{
			this.payloadMap.put(PayloadClaims.AUTORIZED_PARTY.getKey(),clientId);
			return this;
		}
		
		public Builder setSubject(String subject)
		{
			this.payloadMap.put(PayloadClaims.SUBJECT.getKey(),subject);
			return this;
		}
		
		public Builder setEmail(String email)
		{
			this.payloadMap.put(PayloadClaims.EMAIL.getKey(),email);
			return this;
		}
		
		public Builder setEmailVerified(boolean emailVerfied)
		{
			this.payloadMap.put(PayloadClaims.EMAIL_VERIFIED.getKey(),emailVerfied);
			return this;
		}
		
		public Builder setPhoneNumber(String mobileNo)
		{
			this.payloadMap.put(PayloadClaims.PHONE_NUMBER.getKey(),mobileNo); 
			return this;
		}
		
		public Builder setPhNoVerified(boolean phVerified)
		{
			this.payloadMap.put(PayloadClaims.PHONE_NUMBER_VERIFIED.getKey(),phVerified); 
			return this;
		}
		
		public Builder setCountryCode(String countryCode)
		{
			this.payloadMap.put(PayloadClaims.COUNTRY_CODE.getKey(),countryCode);
			return this;
		}
		
		public Builder setJWTID(String jti)
		{
			this.payloadMap.put(PayloadClaims.JWT_ID.getKey(),jti);
			return this;
		}
		
		public Builder setAlgorithm(JWTAlgs alg)
		{
			// Stores the enum name, e.g. "RS256", not the int value or the signature instance
			// string.
			this.headerMap.put(HeaderClaims.ALGORITHM.getKey(),alg.name());
			return this;
		}
		
		public Builder setClaims(String key,Object claims)
		{
			// Null removes the claim; a non-null value that IAMUtil.isValid rejects leaves any
			// existing value in place.
			if(claims == null)
			{
				this.payloadMap.remove(key);
			}
			if(IAMUtil.isValid(claims))
			{
				this.payloadMap.put(key,claims);
			}
			
			return this;
		}

		public Builder setHeaderClaims(String key,Object claims)
		{
			if(claims == null)
			{
				this.headerMap.remove(key);
			}
			this.headerMap.put(key,claims);
			return this;
		}
		public Builder setClaims(Map<String,Object> claims)
		{
			if(IAMUtil.isValid(claims))
			{
				// putAll overwrites existing keys, including the iss, iat and exp set by the
				// constructor.
				this.payloadMap.putAll(claims);
			}
			return this;
		}

		public Builder setHeaderClaims(Map<String,Object> headerClaims)
		{
			if(IAMUtil.isValid(headerClaims))
			{
				this.headerMap.putAll(headerClaims);
			}
			return this;
		}

		public JWTCreator build()
		{
			return new JWTCreator(this.headerMap,this.payloadMap);
		}
		
		@Override
		public String toString()
		{
			// Shows the raw maps, not the encoded token segments.
			return headerMap.toString()+"."+this.payloadMap.toString();
		}

	}
	
	
}
