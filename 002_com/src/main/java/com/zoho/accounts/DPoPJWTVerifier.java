package com.zoho.accounts;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Verifier for DPoP proof tokens as specified in RFC 9449.
 * Extends {@link DefaultJWTVerifier} and overrides {@link #validateHeaderClaims} and
 * {@link #validatePayloadClaims} to add DPoP-specific validation on top of the parent's checks.
 */
public class DPoPJWTVerifier extends DefaultJWTVerifier
{
    private static final Logger LOGGER = Logger.getLogger(DPoPJWTVerifier.class.getName());
    private static final String DPOP_TYPE = "dpop+jwt";

    private final String expectedHtm;
    private final String expectedHtu;
    private final String accessTokenHash;

    /**
     * Instantiates a new DPoP JWT verifier.
     *
     * @param expectedHtm      the expected HTTP method (htm claim)
     * @param expectedHtu      the expected HTTP URI (htu claim)
     * @param accessTokenHash  the expected access token hash (ath claim)
     */
    public DPoPJWTVerifier(String expectedHtm, String expectedHtu, String accessTokenHash)
    {
        this.expectedHtm = expectedHtm;
        this.expectedHtu = expectedHtu;
        this.accessTokenHash = accessTokenHash;
    }

    /**
     * Validates DPoP-specific header claims: typ must be "dpop+jwt", jwk must be present.
     */
    @Override
    public void validateHeaderClaims(JOSEHeader header) throws IAMException
    {
        String type = header.getType();
        if(IAMUtil.isValid(type) && type.equalsIgnoreCase(DPOP_TYPE))
        {
            JSONObject jwk = header.getClaim(JWTConstants.HeaderClaims.JWK.getKey(), (JSONObject) null);
            if (jwk == null)
            {
                LOGGER.warning("DPoP proof header is missing the jwk claim");
                throw new IAMException(IAMException.IAMErrorCode.JWT126);
            }
        }
        else
        {
            LOGGER.log(Level.WARNING, "DPoP proof has invalid typ: {0}", type);
            throw new IAMException(IAMException.IAMErrorCode.JWT119);
        }
    }

    /**
     * Validates DPoP-specific payload claims: validity window, htm, htu, ath,
     * after the parent's {@link #validatePayloadClaims}.
     */
    @Override
    public void validatePayloadClaims(PayLoad payload) throws IAMException
    {
        super.validatePayloadClaims(payload);
        if(payload.getExpiresAt()-payload.getIssuedAt()>300)
        {
            LOGGER.warning("DPoP validity shouldnt be more than 5 min");
            throw new IAMException(IAMException.IAMErrorCode.JWT119);
        }
        String htm = payload.getClaim(JWTConstants.PayloadClaims.HTM.getKey(), (String) null);
        if (!IAMUtil.isValid(htm))
        {
            LOGGER.warning("DPoP proof is missing the htm claim");
            throw new IAMException(IAMException.IAMErrorCode.JWT119);
        }
        String htu = payload.getClaim(JWTConstants.PayloadClaims.HTU.getKey(), (String) null);
        if (!IAMUtil.isValid(htu))
        {
            LOGGER.warning("DPoP proof is missing the htu claim");
            throw new IAMException(IAMException.IAMErrorCode.JWT119);
        }
        if (IAMUtil.isValid(expectedHtm) && !htm.equalsIgnoreCase(expectedHtm))
        {
            LOGGER.log(Level.WARNING, "DPoP htm mismatch: expected={0}, got={1}", new Object[]{expectedHtm, htm});
            throw new IAMException(IAMException.IAMErrorCode.JWT125);
        }
        if (IAMUtil.isValid(expectedHtu) && !htu.equalsIgnoreCase(expectedHtu))
        {
            LOGGER.log(Level.WARNING, "DPoP htu mismatch: expected={0}, got={1}", new Object[]{expectedHtu, htu});
            throw new IAMException(IAMException.IAMErrorCode.JWT124);
        }
        if (IAMUtil.isValid(accessTokenHash))
        {
            String ath = payload.getClaim(JWTConstants.PayloadClaims.ATH.getKey(), (String) null);
            if (!IAMUtil.isValid(ath))
            {
                LOGGER.warning("DPoP proof is missing the ath claim");
                throw new IAMException(IAMException.IAMErrorCode.JWT119);
            }
            if (!ath.equals(accessTokenHash))
            {
                LOGGER.log(Level.WARNING, "DPoP ath mismatch: expected={0}, got={1}", new Object[]{accessTokenHash, ath});
                throw new IAMException(IAMException.IAMErrorCode.JWT123);
            }
        }
    }
    /**
     * Returns true if signature verification is successful.
     * Throws exception if signature verification fails.
     */
   @Override
    public boolean verify(DecodedJWT decodedJWT, Algorithm algorithm) throws IAMException
    {
        boolean isVerified = super.verify(decodedJWT, algorithm);
        if (!isVerified)
        {
            throw new IAMException(IAMException.IAMErrorCode.JWT119);
        }
        return true;
    } 
}
