package com.zoho.accounts;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.JWPublicKey;

import java.security.MessageDigest;
import java.util.Base64;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Decoder for DPoP (Demonstrating Proof-of-Possession) proof tokens as defined in RFC 9449.
 * Extends DecodedJWT with DPoP-specific accessors for jti, iat, exp and jwk.
 *
 *  Scenario 1: publicKeyJson (JWK) is not passed to the constructor → set from the DPoP token header jwk claim.
 *  Scenario 2: publicKeyJson (JWK) is passed to the constructor → the pre-shared key is used.
 */
public class DPoPDecoder extends DecodedJWT
{
    private static final Logger LOGGER = Logger.getLogger(DPoPDecoder.class.getName());

    /** The JWK used to verify the proof: the pre-shared key (Scenario 2) or the header jwk (Scenario 1). */
    private JSONObject publicKeyJson;
    /** true when a public key was passed to the constructor; the header jwk is then not used. */
    private boolean isPublicKeyPreShared;
    /** Contains the publicKey in the DPoP token to be verified. */
    private JWPublicKey jwPublicKey;
    /** Cached JWK thumbprint (SHA-256, Base64URL) computed from publicKeyJson */
    private String publicKeyThumbprint;
    /**
     * Instantiates a new DPoP decoder.
     *
     * @param token the DPoP token
     * @param htm the expected HTTP method
     * @param htu the expected HTTP URI
     * @param ath the expected access token hash
     * @param publicKeyJson the JWK representation of the public key to validate
     * @throws IAMException the IAM exception
     */
    public DPoPDecoder(String token, String htm, String htu, String ath, JSONObject publicKeyJson) throws IAMException
    {
        super(token);
        this.isPublicKeyPreShared = publicKeyJson != null;
        this.publicKeyJson = isPublicKeyPreShared ? publicKeyJson : this.getHeader().getClaim(JWTConstants.HeaderClaims.JWK.getKey(), (JSONObject) null);
        if (!IAMUtil.isValid(this.publicKeyJson))
        {
            throw new IAMException(IAMException.IAMErrorCode.JWT126);
        }
        if (!JWT.verify(new DPoPJWTVerifier(htm,htu,ath),this,buildAlgorithmFromJWK(this.publicKeyJson)))
        {
            throw new IAMException(IAMException.IAMErrorCode.JWT119);
        }
    }

    /**
     * Calculate JWK Thumbprint (RFC 7638) for the given RSA public key.
     * The thumbprint is a Base64URL-encoded SHA-256 hash of the required JWK members.
     *
     * @param publicKeyJson the JWK JSON object
     * @return the JWK thumbprint as Base64URL string
     * @throws IAMException if key type is unsupported or key material is missing
     */
    public static String calculateJWKThumbprint(JSONObject publicKeyJson) throws IAMException
    {
        if (!IAMUtil.isValid(publicKeyJson))
        {
            throw new IAMException(IAMException.IAMErrorCode.JWT126);
        }
        try
        {
            String kty = publicKeyJson.optString("kty");
            if (!"RSA".equals(kty))
            {
                LOGGER.log(Level.WARNING, "Unsupported JWK key type for thumbprint: {0}", kty);
                throw new IAMException(IAMException.IAMErrorCode.JWT126);
            }
            String e = publicKeyJson.getString("e");
            String n = publicKeyJson.getString("n");

            // Build canonical JSON with lexicographically sorted keys for RSA: e, kty, n
            String thumbprintJson = "{\"e\":\"" + e + "\",\"kty\":\"RSA\",\"n\":\"" + n + "\"}";

            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(thumbprintJson.getBytes("UTF-8"));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(hash);
        }
        catch (IAMException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            LOGGER.log(Level.WARNING, "Error calculating JWK thumbprint", e);
            throw new IAMException(IAMException.IAMErrorCode.JWT126);
        }
    }

    /**
     * Build an RSA Algorithm from a JWK JSON object.
     * This creates a {@link JWPublicKey} from the inline JWK and builds a {@link Algorithm} instance from it.
     *
     * @param jwk the JWK JSON object
     * @return the algorithm instance
     * @throws IAMException if the key type is unsupported or key material is invalid
     */
    public Algorithm buildAlgorithmFromJWK(JSONObject jwk) throws IAMException
    {
        String kty = jwk.optString("kty");
        if (!"RSA".equals(kty))
        {
            LOGGER.log(Level.WARNING, "Unsupported JWK key type for DPoP: {0}", kty);
            throw new IAMException(IAMException.IAMErrorCode.JWT126);
        }

        String exponent = jwk.optString("e");
        String modulus = jwk.optString("n");
        String kid = jwk.optString(JWTConstants.HeaderClaims.KEY_ID.getKey(), null);

        jwPublicKey = new JWPublicKey(exponent, modulus, kid, JWTUtil.OAuthKeyUse.SIGNATURE);
        if (jwPublicKey.getPublicKey() == null)
        {
            LOGGER.warning("JWPublicKey failed to generate public key from inline JWK");
            throw new IAMException(IAMException.IAMErrorCode.JWT126);
        }

        return new RSAlgorithm(jwPublicKey.getPublicKey());
    }

    /**
     * Gets the JWK thumbprint of the public key used to verify this proof.
     *
     * @return the JWK thumbprint (Base64URL-encoded SHA-256 hash)
     * @throws IAMException if the publicKeyJson json is missing
     */
    public String getPublicKeyThumbprint() throws IAMException
    {
        if(publicKeyThumbprint == null){
            publicKeyThumbprint = calculateJWKThumbprint(publicKeyJson);
        }
        return publicKeyThumbprint;
    }

    /**
     * Gets the JWT ID (jti) claim for replay protection.
     *
     * @return the JWT ID
     */
    public String getJti()
    {
        return getPayload().getJWTID();
    }

    /**
     * Gets the issued at (iat) claim.
     *
     * @return the issued at timestamp
     */
    public long getIat()
    {
        return getPayload().getIssuedAt();
    }

    /**
     * Gets the expiration (exp) claim.
     *
     * @return the expiration timestamp
     */
    public long getExp()
    {
        return getPayload().getExpiresAt();
    }

    /**
     * Gets the publicKey JSON (JWK) associated with this decoder:
     * the pre-shared key, or the jwk from the token header.
     *
     * @return the publicKey JSON
     */
    public JSONObject getPublicKeyJson()
    {
        return publicKeyJson;
    }

    /**
     * Returns whether the public key was pre-shared (Scenario 2).
     *
     * @return true if a public key was passed at construction
     */
    public boolean isPublicKeyPreShared()
    {
        return isPublicKeyPreShared;
    }

    /**
     * Gets the JWPublicKey.
     */
    public JWPublicKey getJwPublicKey() {
        return jwPublicKey;
    }
}
