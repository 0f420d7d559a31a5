package com.zoho.accounts;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.JWPublicKey;
import com.zoho.resource.CodecUtil;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * The Class DecodedJWT.
 */
public class DecodedJWT 
{
	
	/** The token. */
	protected String token;
	
	/** The parts. */
	String parts[];
	
	/** The payload. */
	private PayLoad payload;
	
	/** The signature. */
	String signature;
	
	/** The header. */
	private JOSEHeader header;
	
	/**
	 * Instantiates a new decoded JWT.
	 *
	 * @param token JWT in Compact format with Signature
	 * @throws IAMException if the input JWT is not valid
	 */
	public DecodedJWT(String token) throws IAMException
	{
		this.token=token;
		init();
	}
	
	/**
	 * Splits the token and decodes its header and payload.
	 *
	 * @throws IAMException if the input JWT is not valid
	 */
	public void init() throws IAMException
	{
		if(IAMUtil.isValid(token))
		{
			this.parts=JWTUtil.splitJWT(token);
			this.header=new JOSEHeader(new JSONObject(new String(CodecUtil.BASE64_DECODE(parts[0]), StandardCharsets.UTF_8)));
			this.payload=new PayLoad(new JSONObject(new String(CodecUtil.BASE64_DECODE(parts[1]), StandardCharsets.UTF_8)));
			this.signature=parts[2];
		}
	}
	
	/**
	 * Gets the header.
	 *
	 * @return the header
	 * @see JOSEHeader
	 */
	public JOSEHeader getHeader()
	{
		return header;
	}
	
	/**
	 * Gets the payload.
	 *
	 * @return the payload
	 */
	public PayLoad getPayload()
	{
		return payload;
	}
	
	/**
	 * Gets the algorithm.
	 *
	 * @return the algorithm
	 */
	public JWTConstants.JWTAlgs getAlgorithm()
	{
		return this.header.getAlgorithm();
	}
	
	/**
	 * Gets the payload with header.
	 *
	 * @return the payload with header in the format of header.payload in Base64URL encoded string
	 */
	public String getPayloadWithHeader()
	{
		return (parts[0]+"."+parts[1]);
	}
	
	/**
	 * Gets the signature.
	 *
	 * @return the signature
	 */
	public String getSignature()
	{
		return this.signature;
	}
	
	/**
	 * To string.
	 *
	 * @return returns the compact serialized form
	 */
	public String toString()
	{
		return this.token;
	}
	
	/**
	 * Gets the claim.
	 *
	 * @param <T> the generic type
	 * @param key the key
	 * @param def the default value
	 * @return the claim from Payload
	 */
	public <T> T getClaim(String key,T def)
	{
		return payload.getClaim(key, def);
	}

	/**
	 * Gets the claim as long. long claims are values above Integer size and parsed
	 * as String by parser Search all the long claims using this method
	 * 
	 * @param key the key
	 * @return the long number from claim
	 */
	public Long getClaimAsLong(String key)
	{
		return payload.getClaimAsLong(key);
	}
	
	/**
	 * Gets the hash of the Token(Compact serialized format)
	 * 
	 * @return hash returns the hex value of SHA512 Hash of token 
	 * @throws Exception IF Any Exception Occurs
	 */		
	public String getHash() throws Exception 
	{
		return CodecUtil.sha512Hex(this.token);
	}
	
	/**
	 * Resolves the RS256 verification key published for the token's issuer and key id.
	 */
	public Algorithm getAlgorithmFromJWT() throws IAMException
	{
		if(getHeader().getAlgorithm() == JWTConstants.JWTAlgs.RS256)
		{
			String keyId = getHeader().getKeyId();
			String issuer = getPayload().getIssuer();
			if(IAMUtil.isValid(keyId) && IAMUtil.isValid(issuer))
			{
				JWPublicKey key = IAMProxy._getIAMInstance().getOAuthAPI(IAMUtil.getCurrentClientPortal()).getPublicKey(issuer,keyId);
				if(key!=null)
				{
					return new RSAlgorithm(key.getPublicKey());
				}
			}

				
		}
		throw new IAMException(IAMException.IAMErrorCode.JWT106);
	}
}
