/*
 * Checks a decoded JWT in three separate steps: header claims (typ and cty), time claims in the
 * payload, and the signature. Every rejected claim throws IAMException with a JWT error code.
 * verify returns whatever the chosen Algorithm's verify returns. When verify gets no algorithm, it
 * looks up an RSA key from the token's issuer and key id, so only RS256 tokens can be verified
 * without a caller-supplied algorithm.
 */
package com.zoho.accounts;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMException.IAMErrorCode;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.JWPublicKey;

import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DefaultJWTVerifier implements JWTVerifier
{

  public static final Logger LOGGER = Logger.getLogger(DefaultJWTVerifier.class.getName());
  
  @Override
  public void validateHeaderClaims(JOSEHeader decodedHead) throws IAMException
  {
    String type = decodedHead.getType();
    // Both header checks accept an absent value. typ is compared case-insensitively, so "jwt"
    // passes. cty passes if its uppercase form contains JSON, so "application/json" is accepted.
    if(IAMUtil.isValid(type) && !type.equalsIgnoreCase("JWT"))
    {
      LOGGER.log(Level.INFO, "JWT ");
      throw new IAMException(IAMErrorCode.JWT102);
    }
    String contentType = decodedHead.getContentType();
    if(IAMUtil.isValid(contentType) && !contentType.toUpperCase(Locale.ROOT).contains("JSON"))
    {
      throw new IAMException(IAMErrorCode.JWT102);
    }

  }

  @Override
  public void validatePayloadClaims(PayLoad payload) throws IAMException
  {
    long iat = payload.getIssuedAt();
    long exp = payload.getExpiresAt();
    long nbf = payload.getNotBefore();
    
    // A zero expiry counts as missing and is rejected before the clock is read. An iat or nbf of
    // zero passes the later checks.
    if(exp == 0)
    {
      throw new IAMException(IAMErrorCode.JWT104);
    }
    
    // JWT times are epoch seconds, so the millisecond clock is divided down. Example: with now
    // 1000, exp 1000 passes and exp 999 fails with JWT105. No clock skew is allowed on any check.
    long currentTime = System.currentTimeMillis() / 1000;
    
    LOGGER.log(Level.FINE, "Payload validation. Values in all seconds:- issued: {0}, expiry: {1}, not-before: {2}, currentTime: {3}",
            new Object[]
            {
              iat, exp, nbf, currentTime
            });
    
    if(iat > currentTime)
    {
      throw new IAMException(IAMErrorCode.JWT103);
    }
    
    if(exp < currentTime)
    {
      throw new IAMException(IAMErrorCode.JWT105);
    }

    if(nbf > currentTime)
    {
      throw new IAMException(IAMErrorCode.JWT113);
    }
  }

  @Override
  public boolean verify(DecodedJWT decodedJWT, Algorithm algorithm) throws IAMException
  {
    if(algorithm == null)
    {
      // A key is fetched only for an RS256 header that carries both kid and iss, from the current
      // client portal's OAuth API. Every other case, and a key that is not found, reaches JWT108.
      if(decodedJWT.getHeader().getAlgorithm() == JWTConstants.JWTAlgs.RS256)
      {
        String kid = decodedJWT.getHeader().getKeyId();
        String iss = decodedJWT.getPayload().getIssuer();
        if(IAMUtil.isValid(kid) && IAMUtil.isValid(iss))
        {
          JWPublicKey key = IAMProxy._getIAMInstance().getOAuthAPI(IAMUtil.getCurrentClientPortal()).getPublicKey(iss, kid);
          if(key != null)
          {
            algorithm = new RSAlgorithm(key.getPublicKey());
          }
        }

      }
      if(algorithm == null)
      {
        throw new IAMException(IAMErrorCode.JWT108);
      }
    }
    // The resolved algorithm must match the token's algorithm, so an HS256 token given to an RS256
    // verifier is refused with JWT117 before any signature work.
    if(algorithm.getAlgorithm() != decodedJWT.getAlgorithm())
    {
      throw new IAMException(IAMErrorCode.JWT117);
    }
    return algorithm.verify(decodedJWT);
  }
  
}
