/*
 * Wraps a signed JWT used for calls between services. The receiving side constructs it from the
 * token string and a signature use case, and init decodes the header and payload into audience,
 * issuer, subject and a parsed key id. verify then runs its checks in a fixed order: private
 * source address, RSA signature with the issuer's public key, key id against the signed claims,
 * and payload checks. Each failure is mapped to an IAMSecurityException code. isAllowed is a
 * separate step that checks the issuer against an allowed name or list and the audience against
 * this service; the nested Builder is the issuing side, writing the claims these checks read.
 */
package com.adventnet.iam.filter;

import com.adventnet.iam.IAMCredentialUtil;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.JWPublicKey;
import com.adventnet.iam.Token;
import com.adventnet.iam.cache.IAMJVMDataFactory;
import com.adventnet.iam.security.IAMSecurityException;
import com.zoho.accounts.AgentConfigurations;
import com.zoho.accounts.Algorithm;
import com.zoho.accounts.DecodedJWT;
import com.zoho.accounts.DefaultJWTVerifier;
import com.zoho.accounts.JWT;
import com.zoho.accounts.JWTConstants;
import com.zoho.accounts.JWTCreator;
import com.zoho.accounts.RSAlgorithm;
import com.zoho.resource.CodecUtil;
import com.zoho.resource.URI;

import java.security.PrivateKey;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * This class facilitates the usage of asymmetric keys for ISC communication
 * using JWT. It uses an RSA signing algorithm (such as RS256) for signing the
 * JWT data with the private key of the source service. This JWT data can then
 * be verified at the target service using the public key of the source
 * service.
 */
public class SystemAuthToken implements Token {

    private static final Logger LOGGER = Logger.getLogger(SystemAuthToken.class.getName());

    public static final String ISC_KEY_PREFIX = "isc";

    /**
     * A list holding only the wildcard that authorizeIssuer(List) accepts in place of naming each
     * issuer.
     */
    public static final List<String> ALL_SERVICES = Arrays.asList("all");

    /**
     * Filled by init from token; every getter and check reads claims from it.
     */
    protected DecodedJWT decodedJWT;
    private IAMCredentialUtil.SignatureUseCase usecase;

    protected String token;

    protected String audience = null;
    protected String issuer;
    protected String subject;
    protected SystemAuthKeyId kid;
    /**
     * Changed only through the package-private setter; verify itself never sets it.
     */
    private boolean isVerified = false;

    public SystemAuthToken(String token, IAMCredentialUtil.SignatureUseCase usecase) throws IAMException {
        // usecase is assigned before init because init calls getType to pick the subject claim.
        this.token = token;
        this.usecase = usecase;
        init();
    }

    /**
     * Initialize the internal JWT Bean
     */
    public void init() throws IAMException {
        decodedJWT = new DecodedJWT(token);
        // Only the first audience entry is kept; with no audience the field stays null, and
        // authorizeAudience then throws.
        if (IAMUtil.isValidCollection(decodedJWT.getPayload().getAudience())) {
            audience = decodedJWT.getPayload().getAudience().get(0);
        }
        this.issuer = decodedJWT.getPayload().getIssuer();

        // Use cases without a subject claim leave subject null.
        JWTConstants.PayloadClaims subjectClaim = getType().getSubjectClaim();
        if (subjectClaim != null) {
            this.subject = decodedJWT.getPayload().getClaim(subjectClaim.getKey(), null);
        }
        String keyId = decodedJWT.getHeader().getKeyId();
        // parse returns an object on every path, so kid is set after init; a missing or unprefixed
        // key id yields a FOREIGN kid that verify checks no further.
        kid = SystemAuthKeyId.parse(keyId);
    }

    /**
     * Get the signed token.
     */
    @Override
    public String getToken() {
        return this.token;
    }

    /**
     * Same as {@link #getToken()}.
     */
    public String getTicket() {
        return token;
    }

    /**
     * @return TokenType.SYSTEM_AUTH
     */
    public IAMUtil.TokenType getTokenType() {
        return IAMUtil.TokenType.SYSTEM_AUTH;
    }

    /**
     * Service token is for internal communication.
     * 
     * @return true
     */
    public boolean isInternal() {
        return true;
    }

    public String getIssuer() {
        return issuer;
    }

    /**
     * Signature use case of this token.
     */
    public IAMCredentialUtil.SignatureUseCase getType() {
        return this.usecase;
    }

    public String getVersionLabel() {
        // For the legacy id this is "0"; ids parsed with four or more segments have no version, so
        // it returns null.
        return kid != null ? kid.getVersion() : null;
    }

    public SystemAuthKeyId getKid() {
        return kid;
    }

    public String getAudience() {
        return audience;
    }

    public String getSubject() {
        return this.subject;
    }

    public String getIssuerDetailsForLog() {
        return getIssuer();
    }

    public long getCreatedTime() {
        return decodedJWT.getPayload().getIssuedAt();
    }

    /**
     * Marks the token as verified.
     */
    void setIsVerified(boolean verified) {
        this.isVerified = verified;
    }

    public boolean isVerified() {
        return this.isVerified;
    }

    /**
     * Public key used to verify the JWT signature.
     * 
     * @see #verify(HttpServletRequest)
     */
    public JWPublicKey fetchServicePublicKey() throws IAMSecurityException {
        // The key is looked up in the JVM cache by the iss claim, before the signature is checked;
        // a null or unknown issuer throws ISC_PUBLIC_KEY_NOT_CONFIGURED.
        if (IAMUtil.isValid(getIssuer())) {
            JWPublicKey publicKeyVO = IAMJVMDataFactory.getInterServicePublicKey(getIssuer());
            if (publicKeyVO != null) {
                return publicKeyVO;
            }
        }
        throw new IAMSecurityException("ISC_PUBLIC_KEY_NOT_CONFIGURED");
    }

    private final Algorithm getPublicKeyAlgorithm() throws IAMSecurityException {
        JWPublicKey publicKey = fetchServicePublicKey();
        RSAlgorithm alg = new RSAlgorithm(publicKey.getPublicKey());
        // A header algorithm of NONE is replaced with the configured IAM signature algorithm, so
        // the RSAlgorithm always carries a concrete algorithm.
        if (decodedJWT.getAlgorithm() == JWTConstants.JWTAlgs.NONE) {
            alg.setJWTAlgorithm(IAMCredentialUtil.getIAMSignatureAlgorithm());
        } else {
            alg.setJWTAlgorithm(decodedJWT.getAlgorithm());
        }
        return alg;
    }

    /**
     * Called to verify the payload once the JWT signature has been verified.
     * 
     * @see #verify(HttpServletRequest)
     */
    public boolean verifyPayload(HttpServletRequest request) throws Exception {

        // Skipped when "remoteip" appears in this service's or the issuer's exclusion list; see
        // checkDisabledFor.
        boolean validationDisabled = checkDisabledFor("remoteip");

        // Dev mode holds if this server runs in development mode, or if the token claims dev mode
        // and the issuer's relaxation setting is exactly "true".
        boolean devMode = URI.isDevelopmentMode() || (decodedJWT.getPayload().getClaim(JWTConstants.PayloadClaims.DEV_MODE.getKey(), false) && "true".equals(AgentConfigurations.APITOKEN_DEVMODE_RELAXATION.getConfigValue(issuer, "false")));

        if (!devMode && !validationDisabled) {
            String remoteIpAddress = request.getRemoteAddr();
            String tokenClientIp = decodedJWT.getPayload().getClaim(JWTConstants.PayloadClaims.CLIENT_ID.getKey(), null);

            // The claim is the SHA-256 hex of the issuing app server's IP, set by
            // Builder.setAppServerIP. A token without it passes; otherwise the hash of this
            // request's remote address must equal it.
            if (IAMUtil.isValid(tokenClientIp) && !CodecUtil.sha256Hex(remoteIpAddress).equals(tokenClientIp)) {
                LOGGER.log(Level.WARNING, "Client IP - Remote IP mismatch occured. RemoteIp: {0}, AppServerIp Hash: {1}", new Object[] { remoteIpAddress, tokenClientIp });
                // Inside verify, this exception is caught by the generic handler around
                // verifyPayload, so the caller sees ISC_SIGNATURE_VERIFICATION_FAILED rather than
                // a code from the IAMException switch.
                throw new IAMException(IAMException.IAMErrorCode.T107);
            }
        }
        return true;
    }

    /**
     * JWT signature will be verified using the public key of the issuer.
     */
    public final boolean verify(HttpServletRequest request) throws IAMSecurityException {
        try {
            // Internal tokens from non-private addresses are refused before any key lookup or
            // signature work.
            if (isInternal() && !IAMUtil.isPrivateIP(request)) {
                throw new IAMSecurityException("INTERNAL_IP_ACCESS_ONLY", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
            }
            // The signature is checked before the kid, so the issuer and DC claims compared in
            // validate come from a verified payload.
            Algorithm algorithm = getPublicKeyAlgorithm();
            if (!JWT.verify(new DefaultJWTVerifier(), decodedJWT, algorithm)) {
                // T109 is not one of the expiry codes, so the catch below turns it into
                // ISC_INVALID_SIGNATURE.
                throw new IAMException(IAMException.IAMErrorCode.T109, "System Token Verification Failed");
            }
            if (kid != null) {
                kid.validate(decodedJWT, usecase, request);
            }
            try {
                // Any exception from payload checks, including subclass overrides, is logged and
                // rethrown as ISC_SIGNATURE_VERIFICATION_FAILED.
                return verifyPayload(request);
            } catch (Exception ex) {
                LOGGER.log(Level.WARNING, "Exception while validating JWT API Token", ex);
                throw new IAMSecurityException("ISC_SIGNATURE_VERIFICATION_FAILED", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
            }
        } catch (IAMException e) {
            IAMException.IAMErrorCode errorCode = e.getErrorCodeObj();
            LOGGER.log(Level.WARNING, "System token verification failed. Code: {0}", e.getErrorCode());
            // JWT103, JWT104, JWT105 and JWT113 are reported as expiry with a clock-sync hint;
            // every other IAMException code becomes ISC_INVALID_SIGNATURE.
            switch (errorCode) {
            case JWT103:
            case JWT104:
            case JWT105:
            case JWT113:
                LOGGER.log(Level.SEVERE, "{0} signature for this service \"{1}\" is expired/invalid. Please check if system time of consumer service \"{2}\" is in sync with this service \"{3}\". Generated Time : \"{4}\" Expiry Time : \"{5}\" Current Time : \\\"{6}\\\"", new Object[] { getTokenType(), getIssuerDetailsForLog(), getIssuer(), IAMProxy.getServiceName(), decodedJWT.getPayload().getIssuedAt(), decodedJWT.getPayload().getExpiresAt(), (System.currentTimeMillis() / 1000L) });
                throw new IAMSecurityException("ISC_SIGNATURE_EXPIRED", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
            default:
                throw new IAMSecurityException("ISC_INVALID_SIGNATURE", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
            }
        }
    }

    /**
     * Check if the issuer is authorized.
     */
    protected boolean authorizeIssuer(String allowedIssuser, HttpServletRequest request) throws IAMSecurityException {
        // Matched ignoring case; a mismatch always throws instead of returning false.
        if (allowedIssuser.equalsIgnoreCase(getIssuer())) {
            return true;
        }
        LOGGER.log(Level.SEVERE, "\"{0}\" service not allowed to communicate with this service \"{1}\" for ISC communication", new Object[] { getIssuer(), IAMProxy.getServiceName() });
        throw new IAMSecurityException("ISC_UNSCOPED_SERVICE", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
    }

    /**
     * Check if the issuer is among the allowed list.
     */
    protected boolean authorizeIssuer(List<String> scopedServices, HttpServletRequest request) throws IAMSecurityException {
        // Unlike the single-issuer form, membership here is case sensitive, and an "all" entry
        // admits any issuer.
        if (!scopedServices.contains("all") && !scopedServices.contains(getIssuer())) {
            LOGGER.log(Level.SEVERE, "\"{0}\" service not allowed to communicate with this service \"{1}\" for ISC communication", new Object[] { getIssuer(), IAMProxy.getServiceName() });
            throw new IAMSecurityException("ISC_UNSCOPED_SERVICE", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
        }
        return true;
    }

    /**
     * Checks that the issuer is among the scoped services and the audience is
     * this service.
     * 
     * @param scopedServices A list of issuers that are allowed for communication
     */
    public final boolean isAllowed(List<String> scopedServices, HttpServletRequest request) throws IAMSecurityException {
        // Both checks throw on failure, so this either returns true or throws; the audience check
        // runs only after the issuer passes.
        return authorizeIssuer(scopedServices, request) && authorizeAudience(request);
    }

    /**
     * Checks that the issuer is the allowed issuer and the audience is this
     * service.
     * 
     * @param allowedIssuer Single allowed issuser
     */
    public final boolean isAllowed(String allowedIssuer, HttpServletRequest request) throws IAMSecurityException {
        return authorizeIssuer(allowedIssuer, request) && authorizeAudience(request);
    }

    /**
     * Check if the JWT recipient matches the current service name.
     */
    public boolean authorizeAudience(HttpServletRequest request) {
        String currentAppName = IAMProxy.getServiceName();
        // A null audience never equals the service name, so tokens without an aud claim always
        // fail here.
        if (currentAppName.equalsIgnoreCase(audience)) {
            return true;
        }
        LOGGER.log(Level.SEVERE, "System auth token authorization failed - recipient verification failed, service name in JWT {0} , current service name {1}", new Object[] { audience, currentAppName });
        throw new IAMSecurityException("ISC_UNSCOPED_SERVICE", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
    }

    /**
     * Builder object to create JWT Token.
     * 
     */
    public static class Builder {

        private JWTCreator.Builder jwtBuilder;
        private IAMCredentialUtil.SignatureUseCase usecase;
        private JWTConstants.JWTAlgs jwtAlgorithm;
        private PrivateKey key;

        public Builder(PrivateKey key, IAMCredentialUtil.SignatureUseCase usecase) {
            this.key = key;
            this.usecase = usecase;
            // The builder is created with this service's name.
            jwtBuilder = new JWTCreator.Builder(IAMProxy.getServiceName());
            jwtBuilder.setType("JWT");
            // The signature expiry value is divided by 1000, so 300000 becomes a leeway of 300.
            jwtBuilder.setLeeway(IAMCredentialUtil.getSignatureExpiryTime() / 1000L);
            // The kid comes from forIssue, so its form follows the v2 flag and, for InterDC, the
            // current DC location.
            jwtBuilder.setKID(SystemAuthKeyId.forIssue(usecase).getRaw());
            // RemoteIp tokens carry no app server IP claim, so the receiver's IP check finds
            // nothing to compare.
            if (usecase != IAMCredentialUtil.SignatureUseCase.RemoteIp) {
                setAppServerIP();
            }
            setDevMode();
        }

        public Builder setIssuer(String url) {
            jwtBuilder.setIssuer(url);
            return this;
        }

        public Builder setAlgorithm(JWTConstants.JWTAlgs algorithm) {
            this.jwtAlgorithm = algorithm;
            jwtBuilder.setAlgorithm(algorithm);
            return this;
        }

        public Builder setTargetServiceName(String targetServiceName) {
            jwtBuilder.setAudience(targetServiceName);
            return this;
        }

        public Builder setTargetServiceDomain(String targetServiceDomain) throws IAMException {
            jwtBuilder.setClaims(JWTConstants.PayloadClaims.API_TARGET_DOMAIN.getKey(), targetServiceDomain);
            return this;
        }

        public Builder setDCName() throws IAMException {
            // With v2 ids enabled, an InterDC token needs this claim: validate compares it to the
            // dc in the kid and rejects the token if it is missing.
            jwtBuilder.setClaims(JWTConstants.PayloadClaims.DC_NAME.getKey(), IAMCredentialUtil.getCurrentDCLocation());
            return this;
        }

        public Builder setAppServerIP() {
            try {
                jwtBuilder.setClaims(JWTConstants.PayloadClaims.CLIENT_ID.getKey(), CodecUtil.sha256Hex(IAMUtil.getCurrentAppServerIP()));
            } catch (Exception ex) {
                LOGGER.log(Level.WARNING, "Exception when setting Current AppServer IP", ex);
            }
            return this;
        }

        private Builder setDevMode() {
            try {
                if (URI.isDevelopmentMode()) {
                    jwtBuilder.setClaims(JWTConstants.PayloadClaims.DEV_MODE.getKey(), true);
                }
            } catch (Exception ex) {
                LOGGER.log(Level.WARNING, "Exception when setting Current Dev Mode", ex);
            }
            return this;
        }

        public Builder setSubject(String subject) throws IAMException {
            // Ignored when the use case defines no subject claim.
            if (usecase.getSubjectClaim() != null) {
                jwtBuilder.setClaims(usecase.getSubjectClaim().getKey(), subject);
            }
            return this;
        }

        public String build() throws IAMException {
            // The issued-at leeway is applied only here, at build time.
            jwtBuilder.setIssuedAtLeeway(IAMCredentialUtil.getIssuedAtLeewaySeconds());
            RSAlgorithm alg = new RSAlgorithm(key);
            // Uses the value last given to setAlgorithm, which also went into the JWT header.
            alg.setJWTAlgorithm(jwtAlgorithm);
            return jwtBuilder.build().sign(alg);
        }
    }

    /**
     * Return true if the particular validation is to be skipped.
     * Eg: remote IP, domain etc.
     * 
     * @param validation name of the validation
     * @return true if it is disabled for this service or for the issuer
     */
    public boolean checkDisabledFor(String validation) {

        // Both the validation name and the issuer must pass IAMUtil.isValid; otherwise nothing
        // counts as disabled.
        if (IAMUtil.isValid(validation, issuer)) {

            String currentServiceConfig = IAMProxy.getProperty("disable.api.ticket.attributes", null);
            String issuerConfigValue = AgentConfigurations.APITOKEN_ISSUER_VALIDATION_EXCLUSIONS.getConfigValue(issuer, null);
            return checkConfig(currentServiceConfig, validation) || checkConfig(issuerConfigValue, validation);
        }
        return false;
    }

    private static boolean checkConfig(String configValue, String validation) {
        if (IAMUtil.isValid(configValue)) {
            // Entries must match exactly, with no trimming: "remoteip,domain" disables "remoteip",
            // but "remoteip, domain" does not disable "domain".
            List<String> checks = Arrays.asList(configValue.split(","));
            return checks.contains(validation);
        }
        return false;
    }
}
