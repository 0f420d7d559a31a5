/*
 * System auth token for requests from another data center. After the base init it reads the DC
 * name claim, and the public key for signature checks is looked up by issuer together with that DC
 * name.
 */
package com.adventnet.iam.filter;

import com.adventnet.iam.IAMCredentialUtil;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.JWPublicKey;
import com.adventnet.iam.cache.IAMJVMDataFactory;
import com.adventnet.iam.security.IAMSecurityException;
import com.zoho.accounts.JWTConstants;

public class InterDCSystemAuthToken extends SystemAuthToken
{
	
	private String dcName;

	public InterDCSystemAuthToken(String token) throws IAMException
	{
		super(token,IAMCredentialUtil.SignatureUseCase.InterDC);
	}
	

	@Override
	public void init() throws IAMException
	{
		super.init();
		// getClaim falls back to null when the claim is absent, and key lookup then fails.
		this.dcName = decodedJWT.getPayload().getClaim(JWTConstants.PayloadClaims.DC_NAME.getKey(), null);
	}
	
	@Override
	public JWPublicKey fetchServicePublicKey() throws IAMSecurityException
	{
		if (IAMUtil.isValid(getIssuer()) && IAMUtil.isValid(dcName))
		{
			JWPublicKey publicKeyVO = IAMJVMDataFactory.getInterDCPublicKey(getIssuer(), dcName);
			if (publicKeyVO != null)
			{
				return publicKeyVO;
			}
		}
		// Reached when the issuer or DC name is invalid, or when no key is configured for that
		// pair.
		throw new IAMSecurityException("ISC_PUBLIC_KEY_NOT_CONFIGURED");
	}
	
    public String getDCName()
    {
    	return dcName;
    }
    
    @Override
    public boolean isInternal()
    {
    	return false;
    }
    
    @Override
    public IAMUtil.TokenType getTokenType()
    {
    	return IAMUtil.TokenType.INTERDC_SYSTEM_AUTH;
    }
    
    @Override
    public String getIssuerDetailsForLog()
    {
    	// For issuer svc and DC dc1 this gives svc-dc1; a null DC name prints as null.
    	return getIssuer()+"-"+getDCName();
    }

}
