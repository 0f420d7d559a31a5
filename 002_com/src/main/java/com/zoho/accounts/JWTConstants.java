package com.zoho.accounts;

import com.adventnet.iam.IAMUtil;

/**
 * <font color="red"><b>NOTE :</b></font>
 * This class provides the JWT Constants 
 * that can be used for creating JWT .
 */

public class JWTConstants {
	
	/**
	 * <font color="red"><b>IMPORTANT NOTE :</b></font>
	 * <ul>
	 * 	This enum holds all the header claims that can be used in header while creating JWT token
	 * </ul>
	 */
	public static enum HeaderClaims {
		ALGORITHM("alg"),CONTENT_TYPE("cty"),TYPE("typ"),KEY_ID("kid"),JWK("jwk");
		
		String key;
		
		HeaderClaims(String key)
		{
			this.key = key;
		}
		
		public String getKey()
		{
			return this.key;
		}
		
		/**
		 * Case-insensitive match on the claim key. Returns null for null or unknown input.
		 */
		public static HeaderClaims getHeaderClaim(String claim) 
		{
			for(HeaderClaims c:HeaderClaims.values())
			{
				if(c.getKey().equalsIgnoreCase(claim))
				{
					return c;
				}
			}
			return null;
		}
		
		/**
		 * True only for the five header keys listed above.
		 */
		public static boolean isIntrinsicClaim(String claim)
		{
			HeaderClaims c=HeaderClaims.getHeaderClaim(claim);
			return c!=null;
		}
	}
	
	/**
	 * <font color="red"><b>IMPORTANT NOTE :</b></font>
	 * <ul>
	 * 	This enum holds all the jwt algorithms that can be used while creating JWT token
	 * </ul>
	 */
	public static enum JWTAlgs
	{
		/**
		 * HS256 and NONE have no signature instance, so getValueForSignature never returns them.
		 * The others hold JCA Signature algorithm names.
		 */
		HS256(0),RS256(1,true,"SHA256withRSA"),RS384(2,true,"SHA384withRSA"),MD5(3,true,"MD5withRSA"),NONE(-1);
		
		boolean assymetricAlgo = false;
		String signInst = null;
		int value = 0;
		
		JWTAlgs(int value)
		{
			this.value = value;
		}
		JWTAlgs(int value,boolean assymetricAlgo,String signInst)
		{
			this.value = value;
			this.assymetricAlgo = assymetricAlgo;
			this.signInst = signInst;
		}
		public int getValue()
		{
			return this.value;
		}
		
		/**
		 * Every lookup below returns NONE, not null, when nothing matches. valueOfInt(-1) also
		 * yields NONE.
		 */
		public static JWTAlgs valueOfInt(int value)
		{
			for(JWTAlgs alg:JWTAlgs.values())
			{
				if(alg.getValue() == value)
				{
					return alg;
				}
			}
			return NONE;
		}
		
		/**
		 * Matches the enum name, not a key, ignoring case: "rs256" gives RS256.
		 */
		public static JWTAlgs getJWTAlgorithmUsed(String alg)
		{
			for(JWTAlgs a:JWTAlgs.values())
			{
				if(a.name().equalsIgnoreCase(alg))
				{
					return a;
				}
			}
			return NONE;
		}
		
		public static JWTAlgs getValueForSignature(String signatureInstance)
		{
			if(IAMUtil.isValid(signatureInstance))
			{
				for(JWTAlgs a:JWTAlgs.values())
				{
					if(IAMUtil.isValid(a.getSignatureInstance()))
					{
						if(a.getSignatureInstance().equalsIgnoreCase(signatureInstance))
						{
							return a;
						}
					}
				}
			}

			return NONE;
		}
		
		public String getSignatureInstance()
		{
			return this.signInst;
		}
	}
	
	/**
	 * <font color="red"><b>IMPORTANT NOTE :</b></font>
	 * <ul>
	 * 	This enum holds all the payload claims that can be used in payload while creating JWT Token.
	 * </ul>
	 */
	
	public static enum PayloadClaims {
		ISSUER("iss"),SUBJECT("sub"),AUDIENCE("aud"),EXPIRY("exp"),NOT_BEFORE("nbf"),ISSUED_AT("iat"),NONCE("nonce"),JWT_ID("jti"),AUTORIZED_PARTY("azp"),EMAIL("email"),
		EMAIL_VERIFIED("email_verified"),PHONE_NUMBER("phone_number"),PHONE_NUMBER_VERIFIED("phone_number_verified"),COUNTRY_CODE("country_code"),API_TARGET_DOMAIN("t_d"),CLIENT_ID("client_id"),DC_NAME("dc_name"),USER_IP("u_ip"),MISC("misc"),DEV_MODE("dev"),
		HTM("htm"),HTU("htu"),CNF("cnf"),JKT("jkt"),ADDITION_CLAIM("add_"),ATH("ath");
		
		String key;
		
		PayloadClaims(String key)
		{
			this.key = key;
		}
		
		public String getKey()
		{
			return this.key;
		}
		
		/**
		 * Exact, case-insensitive key match only. Returns null when nothing matches.
		 */
		public static PayloadClaims getPayloadClaim(String claim) 
		{
			for(PayloadClaims c:PayloadClaims.values())
			{
				if(c.getKey().equalsIgnoreCase(claim))
				{
					return c;
				}
			}
			return null;
		}
		
		public static boolean isIntrinsicClaim(String claim)
		{
			PayloadClaims c=PayloadClaims.getPayloadClaim(claim);
			return c!=null;
		}
	}
	
	/**
	 * <font color="red"><b>IMPORTANT NOTE :</b></font>
	 * <ul>
	 * 	This enum holds all the key pair type used for OAuth
	 * </ul>
	 */
	public static enum OAuthKeyType
	{
		OAuth(0,"",30,"RSA"),
		AgentKeyPair(1,"iamagent_kp",7,"RSA");
		
		private int keyType = 0;
		private int validityInDays = -1;
		private String keyID,algm = null;
		
		OAuthKeyType(int keyType,String keyID,int validityInDays,String algm)
		{
			this.keyType = keyType;
			this.keyID = keyID;
			this.validityInDays = validityInDays;
			this.algm = algm;
		}
		public int getKeyType()
		{
			return this.keyType;
		}
		public String getKeyID()
		{
			return this.keyID;
		}
		public String getAlgorithm()
		{
			return this.algm;
		}
		public int getValidityInDays()
		{
			return this.validityInDays;
		}
		/**
		 * Returns null for an unknown key type, unlike the JWTAlgs lookups.
		 */
		public static OAuthKeyType getKeyPairType(int keyType)
		{
			for(OAuthKeyType type:OAuthKeyType.values())
			{
				if(type.keyType == keyType)
				{
					return type;
				}
			}
			return null;
		}
	}
}
