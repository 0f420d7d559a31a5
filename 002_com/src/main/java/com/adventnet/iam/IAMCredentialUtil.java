/*
 * Loads RSA private keys and signing settings from configuration, and uses them to issue and check
 * signed system-auth tokens for inter-service, inter-DC and per-user API-ticket calls. Every
 * settings getter first runs initSecurityConfigurations, which fills the static fields once under
 * double-checked locking; reInitSecurityConfigurations only clears the flag, so the next getter
 * reloads them. Generation goes through SystemAuthToken.Builder with the chosen key and
 * SignatureUseCase. Verification parses the token through SignatureUseCase.getInstance, drops
 * tokens whose kid is not IAM-issued in initSystemAuthToken, then calls verify and isAllowed. A
 * per-thread token slot lets request code store the current SystemAuthToken.
 */
package com.adventnet.iam;

import com.adventnet.iam.IAMUtil.TokenType;
import com.adventnet.iam.filter.APIToken;
import com.adventnet.iam.filter.InterDCSystemAuthToken;
import com.adventnet.iam.filter.SystemAuthToken;
import com.adventnet.iam.filter.UserIPSignature;
import com.adventnet.iam.security.IAMSecurityException;
import com.adventnet.iam.security.MaskUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.security.SecurityUtil.SystemAuthType;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.JWTConstants;
import com.zoho.accounts.JWTConstants.PayloadClaims;
import com.zoho.accounts.agent.AccountsAgentSetup.BootStrapConfig;
import com.zoho.conf.Configuration;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.codec.binary.Hex;

public class IAMCredentialUtil {

	private static final Logger LOGGER = Logger.getLogger(IAMCredentialUtil.class.getName());
	
	/**
	 * Each thread sees only the token it stored; clearCredentials sets the calling thread's slot
	 * back to null.
	 */
	private static final ThreadLocal<SystemAuthToken> CURRENT_SYSTEM_TOKEN = new ThreadLocal<>();
	/**
	 * Turns the hex-encoded key strings from configuration into raw PKCS#8 bytes in
	 * getPrivateKeyInstance.
	 */
	private static Hex hexCodec = new Hex();

        /**
         * Volatile so the unlocked first check in initSecurityConfigurations sees the write made
         * inside the synchronized block; it is set only after every field below is loaded.
         */
        private static volatile boolean isInited = false;
	private static PrivateKey iscPrivateKey = null;
	private static PrivateKey interDCPrivateKey = null;
	private static String currentDCLocation = null;
	private static JWTConstants.JWTAlgs iamSystemSignatureAlgorithm = JWTConstants.JWTAlgs.RS256;
	/**
	 * Default of 10*60*1000 = 600000 ms, ten minutes, used until SIGN_EXPIRY_TIME supplies a
	 * value.
	 */
	private static long iscSignatureExpiryTime = 10*60*1000;
	private static Boolean systemAuthGenerationEnabled = false;
	/**
	 * Entries are lowercased because isSystemAuthEnabledForIAMAgent lowercases the name it looks
	 * up.
	 */
	private static List<String> iamAgentEnabledRemoteServices = Arrays.asList("AaaServer".toLowerCase());
	
	public static SystemAuthToken getCurrentSystemAuthToken() {
		return CURRENT_SYSTEM_TOKEN.get();
	}

	public static void setCurrentSystemAuthToken(SystemAuthToken sysToken) {
		CURRENT_SYSTEM_TOKEN.set(sysToken);
	}

        /**
         * Keys load first, and the DC location is resolved only when an inter-DC key exists. A bad
         * key or a missing location throws RuntimeException before isInited is set, so the next
         * getter tries the whole load again.
         */
        private static void initSecurityConfigurations() {
            if(isInited) {
                return;
            }
            synchronized (IAMCredentialUtil.class){
                if(isInited) {
                    return;
                }
                
                iscPrivateKey = loadKeyFromConfiguration(SecurityUtil.SystemAuthType.ISC);
		interDCPrivateKey = loadKeyFromConfiguration(SecurityUtil.SystemAuthType.INTERDC);
		if(interDCPrivateKey != null){
                    String dcLocation = Configuration.getString("current.dc.location");
                    if(!IAMUtil.isValid(dcLocation)) {
                        // The fallback to region.name applies only when current.dc.location is
                        // invalid; if both are invalid, loading stops with an exception.
                        if(!IAMUtil.isValid(Configuration.getString("region.name"))) {
                                throw new RuntimeException("Invalid InterDC property configuration :: Current DC Location '"+ dcLocation + "' is not valid");
                        }
                        dcLocation = Configuration.getString("region.name");
                    }
                    currentDCLocation = dcLocation;
		}

		String signatureExpiryTime = BootStrapConfig.SIGN_EXPIRY_TIME.getValue();
		if (IAMUtil.isValid(signatureExpiryTime)) {
			// The number is stored as milliseconds, because getSignatureExpiryTime returns this
			// field unchanged.
			iscSignatureExpiryTime = IAMUtil.getLong(signatureExpiryTime);
		}
		
		// The default passed is the field's current value, so after a reload with the property now
		// absent the previous setting stays instead of returning to false.
		systemAuthGenerationEnabled = "true".equalsIgnoreCase(Configuration.getString("enable.iam.system.auth.generation", Boolean.toString(systemAuthGenerationEnabled)));
		String systemAuthEnabledRemoteServices = Configuration.getString("iam.agent.system.auth.generation");
		if(IAMUtil.isValid(systemAuthEnabledRemoteServices)) {
			// Values are split on commas without trimming, so "a, b" stores " b", which a lookup
			// of "b" does not match.
			iamAgentEnabledRemoteServices = Arrays.asList(systemAuthEnabledRemoteServices.toLowerCase().split(","));
		}
		
		// Only a result other than NONE replaces the algorithm; otherwise RS256, or the value from
		// an earlier load, stays.
		JWTConstants.JWTAlgs iamSystemTokenAlgorithm = JWTConstants.JWTAlgs.getValueForSignature(BootStrapConfig.SIGN_ALGORITHM.getValue());
		if(iamSystemTokenAlgorithm != JWTConstants.JWTAlgs.NONE) {
                    iamSystemSignatureAlgorithm = iamSystemTokenAlgorithm;
		}
                
                isInited = true;
            }
        }

        /**
         * Takes no lock and leaves every field as it is; they keep their old values until some
         * getter runs initialization again.
         */
        public static void reInitSecurityConfigurations() {
            isInited = false;
        }
        
	public static boolean isIAMCredentialLoaded() {
		// Reading the key through its getter triggers initialization, so this call can throw the
		// RuntimeException raised while loading.
		return IAMUtil.isValid(getISCPrivateKey());
	}
	
	static PrivateKey getISCPrivateKey() {
                if(!isInited) {
                    initSecurityConfigurations();
                }
		return iscPrivateKey;
	}

	static PrivateKey getInterDCPrivateKey() {
                if(!isInited) {
                    initSecurityConfigurations();
                }
		return interDCPrivateKey;
	}
	
	public static long getSignatureExpiryTime() {
                if(!isInited) {
                    initSecurityConfigurations();
                }
		// Once IAMProxy is initialized, the AccountsConfiguration minutes value, converted to
		// milliseconds, wins over the bootstrap expiry.
		if(IAMProxy.isIAMInited()) {
			return AccountsConfiguration.SYSTEM_TOKEN_EXPIRY_MINS.minsToMillSeconds();
		}
		return iscSignatureExpiryTime;
	}
	
	public static JWTConstants.JWTAlgs getIAMSignatureAlgorithm() {
                if(!isInited) {
                    initSecurityConfigurations();
                }
		return iamSystemSignatureAlgorithm;
	}
	
	/**
	 * Reads the bootstrap value on each call and needs no initialization; a value of 5 gives 300.
	 */
	public static int getIssuedAtLeewaySeconds() {
		// Configured value is in minutes; convert minutes to seconds
		return IAMUtil.getInt(BootStrapConfig.JWT_ISSUED_TIME_LEEWAY.getValue()) * 60;
	}

	public static String getCurrentDCLocation() {
                if(!isInited) {
                    initSecurityConfigurations();
                }
		return currentDCLocation;
	}

	public static boolean isSystemAuthGenerationEnabled() {
                if(!isInited) {
                    initSecurityConfigurations();
                }
                return systemAuthGenerationEnabled;
	}
	
        /**
         * The result depends only on the IAMProxy property, which defaults to "true". The match is
         * case-sensitive, so "TRUE" turns verification off.
         */
        public static boolean isSystemAuthVerificationEnabled() {
                if(!isInited) {
                    initSecurityConfigurations();
                }
                return "true".equals(IAMProxy.getProperty("enable.iam.system.auth.verification","true"));
	}
        
	/**
	 * An invalid name returns false. Otherwise both sides are lowercased, so "AAASERVER" matches
	 * the default list.
	 */
	static boolean isSystemAuthEnabledForIAMAgent(String remoteServiceName) {
                if(!isInited) {
                    initSecurityConfigurations();
                }
                return IAMUtil.isValid(remoteServiceName) ? iamAgentEnabledRemoteServices.contains(remoteServiceName.toLowerCase()) : false;
	}

	/**
	 * Uses the configured algorithm, no subject and the InterService use case.
	 */
	public static String generateSystemAuthToken(String remoteServiceName) {
		return generateSystemAuthToken(remoteServiceName, getIAMSignatureAlgorithm(), null);
	}

	public static String generateSystemAuthToken(String remoteServiceName, JWTConstants.JWTAlgs alg, String data) {
            return generateSystemAuthToken(remoteServiceName, alg, data, SignatureUseCase.InterService);
        }
        
	/**
	 * A missing key throws before the try block, so the exception reaches the caller, while any
	 * failure inside the builder is logged and gives null. Callers must handle both outcomes.
	 */
	public static String generateSystemAuthToken(String remoteServiceName, JWTConstants.JWTAlgs alg, String data, SignatureUseCase usecase) {
		// The key is read through its getter, which runs initialization when needed.
		PrivateKey iscKey = getISCPrivateKey();
		if(iscKey == null) {
			throw new IAMSecurityException("ISC_PRIVATE_KEY_NOT_CONFIGURED");
		}
		try {
			SystemAuthToken.Builder builder = new SystemAuthToken.Builder(iscKey, usecase);
			builder.setTargetServiceName(remoteServiceName)
			.setAlgorithm(alg);
			
			// Null or invalid data leaves the subject claim unset rather than empty.
			if(IAMUtil.isValid(data)) {
				builder.setSubject(data);
			}
			
			return builder.build();
		} catch (Exception ex) {
			LOGGER.log(Level.WARNING, "Exception when generating system-token", ex);
			return null;
		}
	}

	public static String generateDCSystemAuthToken() {
		return generateDCSystemAuthToken(getIAMSignatureAlgorithm(), null);
	}

	/**
	 * Same pattern as the ISC path, but signs with the inter-DC key, adds the DC name and targets
	 * this service's own name; the missing-key error code is the same as for ISC.
	 */
	public static String generateDCSystemAuthToken(JWTConstants.JWTAlgs alg, String data) {
		PrivateKey interDCKey = getInterDCPrivateKey();
		if(interDCKey == null) {
			throw new IAMSecurityException("ISC_PRIVATE_KEY_NOT_CONFIGURED");
		}
		try {
			SystemAuthToken.Builder builder = new SystemAuthToken.Builder(interDCKey, SignatureUseCase.InterDC);
                        builder
			.setDCName()
			.setTargetServiceName(IAMProxy.getServiceName())
			.setAlgorithm(alg);
			
			if(IAMUtil.isValid(data)) {
				builder.setSubject(data);
			}
			
			return builder.build();
		} catch (Exception ex) {
			LOGGER.log(Level.WARNING, "Exception when generating system-token", ex);
			return null;
		}
	}

	/**
	 * Returns null for a token that fails to parse, has no kid, or has a kid that is not
	 * IAM-issued. The request is read only to log the failure, together with a partly masked copy
	 * of the token.
	 */
	public static SystemAuthToken initSystemAuthToken(String systemToken, SignatureUseCase usecase, HttpServletRequest request) {
		try {
			SystemAuthToken sysToken = usecase.getInstance(systemToken);
                        if(sysToken == null || sysToken.getKid() == null || !sysToken.getKid().isIamIssued()) {
                            return null;
                        }
			return sysToken;
			
		}catch(Exception ex) { 
                    LOGGER.log(Level.INFO, "Invalid {0} token : \"{1}\" passed through the URL : \"{2}\" from IP : \"{3}\"", new Object[]{usecase, MaskUtil.getPartiallyMaskedValue(systemToken), request.getRequestURI(), request.getRemoteAddr()});
                    return null;
		}
	}
	
	/**
	 * Accepts a token addressed to any service.
	 */
	public static String verifySignatureAndGetData(String systemToken, HttpServletRequest request) {
		return verifySignatureAndGetData(systemToken, SystemAuthToken.ALL_SERVICES, request);
	}
	
	public static String verifySignatureAndGetData(String systemToken, List<String> allowedServices, HttpServletRequest request) {
		return verifySignatureAndGetData(SignatureUseCase.InterService, systemToken, allowedServices, request);
	}
	
	/**
	 * initSystemAuthToken yields null on a bad token, verifySignature then returns false, and the
	 * method returns null, so a subject comes back only after a full successful check.
	 */
	static String verifySignatureAndGetData(SignatureUseCase usecase, String systemToken, List<String> allowedServices, HttpServletRequest request) {
		SystemAuthToken sysToken = initSystemAuthToken(systemToken, usecase, request);
		if(verifySignature(sysToken, usecase, request, allowedServices)) {			
			return sysToken.getSubject();
		}
		return null;
	}
	
	/**
	 * Unlike the overload that takes a parsed token, a token that cannot be parsed here throws
	 * ISC_INVALID_SIGNATURE instead of returning false.
	 */
	public static boolean verifySignature(String systemToken, SignatureUseCase usecase, HttpServletRequest request, List<String> scopedServices) {
		SystemAuthToken sysToken = initSystemAuthToken(systemToken, usecase, request);
		if(sysToken == null) {
			throw new IAMSecurityException("ISC_INVALID_SIGNATURE");
		} 
		return verifySignature(sysToken, usecase, request, scopedServices);
	}
	
	/**
	 * InterDC tokens must be allowed for this service's own name; every other use case is checked
	 * against scopedServices.
	 */
	public static boolean verifySignature(SystemAuthToken systemAuthToken, SignatureUseCase usecase, HttpServletRequest request, List<String> scopedServices) {
		try {
			if(systemAuthToken == null || !systemAuthToken.verify(request)
					||
					(usecase == SignatureUseCase.InterDC ? 
						(!systemAuthToken.isAllowed(IAMProxy.getServiceName(), request)) 
						: 
						(!systemAuthToken.isAllowed(scopedServices, request))
					)
				) {
				return false;
			}
			return true;
		}catch(IAMSecurityException ex) {
			// A null token returns false earlier without throwing, so the token is non-null here.
			// The failure is logged and the same exception is rethrown.
			LOGGER.log(Level.SEVERE, "Invalid {0} token : \"{1}\" passed through the URL : \"{2}\" from IP : \"{3}\"", new Object[]{usecase, MaskUtil.getPartiallyMaskedValue(systemAuthToken.getTicket()), request.getRequestURI(), request.getRemoteAddr()});
			throw ex;
		}		
	}
	
        /**
         * Returns the plain current ticket unless IAM is initialized, the v2 ticket flag is "true"
         * and the current token type is TICKET. Only then is a scoped API token built. The domain
         * is normalized first, and a missing name or domain, or an untrusted domain, gives null.
         */
        public static String getCurrentTicket(String targetServiceName, String targetServiceDomain) {
                if(!IAMProxy.isIAMInited()
                    || !Boolean.parseBoolean(IAMProxy.getProperty("enable.new.api.ticket.flow.v2", "false"))
                    || IAMUtil.getCurrentTokenType() != TokenType.TICKET) {
                    return IAMUtil.getCurrentTicket();
                }
                targetServiceDomain = IAMUtil.getDomain(targetServiceDomain);
                if(!IAMUtil.isValid(targetServiceName) || !IAMUtil.isValid(targetServiceDomain)) {
                    return null;
                }
                if(IAMUtil.isTrustedDomain(-1, targetServiceDomain)){
                    return generateUserAPIToken(IAMUtil.getCurrentTicket(), targetServiceName, targetServiceDomain);
                }else {
                    LOGGER.log(Level.FINE, "Invalid target domain for api ticket: {0}", targetServiceDomain);
                }
                return null;
        }
        
        /**
         * Builds an APIToken whose subject is the caller's ticket, scoped to the target name and
         * domain and carrying the app server IP, and prefixes the result with "api_". The
         * missing-key exception is thrown inside the try, so it is logged and turned into null
         * like any other build failure.
         */
        private static String generateUserAPIToken(String currentTicket, String targetServiceName, String targetServiceDomain) {
            if(!IAMUtil.isValid(currentTicket)) {
                return null;
            }
            try {
                PrivateKey iscKey = IAMCredentialUtil.getISCPrivateKey();
                if(iscKey == null){
                    throw new IAMSecurityException("ISC_PRIVATE_KEY_NOT_CONFIGURED");
                }
                SystemAuthToken.Builder builder = new SystemAuthToken.Builder(iscKey, SignatureUseCase.APIToken);
                builder
                        .setAlgorithm(IAMCredentialUtil.getIAMSignatureAlgorithm())
                        .setTargetServiceName(targetServiceName);
                builder
                        .setTargetServiceDomain(targetServiceDomain)
                        .setSubject(currentTicket);
                builder.setAppServerIP();
                return "api_" + builder.build();
            } catch (Exception ex) {
                    LOGGER.log(Level.SEVERE, "Exception while building JWT API Ticket", ex);
                    return null;
            }
        }
        
	/**
	 * Hex is decoded to bytes, which are read as a PKCS#8 RSA key. Null input returns null; bad
	 * hex or non-RSA data becomes a RuntimeException that stops initialization.
	 */
	private static PrivateKey getPrivateKeyInstance(String privKey, SystemAuthType systemAuthType) {
		try {
			if(privKey == null) {
				return null;
			}
                        byte[] privateKeyBytes = (byte[]) hexCodec.decode(privKey);
                        PrivateKey priVateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(privateKeyBytes));
                        LOGGER.log(Level.INFO, "{0} PrivateKey loaded succesfully", systemAuthType);
			return priVateKey;
		
		} catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "Initializing \"{0}\" PrivateKey {1}", new Object[]{systemAuthType.getValue(), ex});
			throw new RuntimeException("Error Initializing '" + systemAuthType.getValue() + "' PriVateKey :" + ex.getMessage());
		}
	}
        
        static PrivateKey loadKeyFromConfiguration(final SystemAuthType type) {
		// ISC picks the ISC key setting, and any other type picks the inter-DC key setting.
		final BootStrapConfig config = SystemAuthType.ISC == type? BootStrapConfig.ISC_PRIVATEKEY : BootStrapConfig.INTERDC_PRIVATEKEY;
		String privateKeyStr = config.getValue();
		// An unset key is logged and returns null instead of failing, so the related generate
		// methods later throw ISC_PRIVATE_KEY_NOT_CONFIGURED.
		if(!IAMUtil.isValid(privateKeyStr)) {
			LOGGER.log(Level.SEVERE, "{0} PrivateKey not configured in application config with key {1}", new Object[]{type.getValue(), config});
			return null;
		}
		return getPrivateKeyInstance(privateKeyStr, type);
	}	
	
	public static void clearCredentials() {
		setCurrentSystemAuthToken(null);
	}
	
	/**
	 * Each constant gives the token's JSON name, the claim that holds its subject, the claims it
	 * must carry and must not carry, an optional rule string, and a getInstance factory that
	 * parses a token string into the matching SystemAuthToken type. Only RemoteIp forbids a claim,
	 * CLIENT_ID, and only InterDC sets a rule, "iss == aud".
	 */
	public enum SignatureUseCase {
		                
                InterService("inter_service", null, new PayloadClaims[]{PayloadClaims.CLIENT_ID}, null, null) {
                    @Override
                    public SystemAuthToken getInstance(String systemToken) throws IAMException{
                          return new SystemAuthToken(systemToken, this); 
                    }
                },
                
		InterDC("inter_dc", null, new PayloadClaims[]{PayloadClaims.CLIENT_ID, PayloadClaims.DC_NAME}, null, "iss == aud") {
                    @Override
                    public SystemAuthToken getInstance(String systemToken) throws IAMException{
                          return new InterDCSystemAuthToken(systemToken);
                    }
                },
                
		APIToken("api_token", PayloadClaims.SUBJECT, new PayloadClaims[]{PayloadClaims.CLIENT_ID, PayloadClaims.SUBJECT, PayloadClaims.API_TARGET_DOMAIN}, null, null) {
                    @Override
                    public SystemAuthToken getInstance(String systemToken) throws IAMException{
                          return new APIToken(systemToken);
                    }
                },
                
		RemoteIp("remote_ip", PayloadClaims.USER_IP, new PayloadClaims[]{PayloadClaims.USER_IP}, new PayloadClaims[]{PayloadClaims.CLIENT_ID}, null) {
                    @Override
                    public SystemAuthToken getInstance(String systemToken) throws IAMException{
                          return new UserIPSignature(systemToken);
                    }
                },
                
		CustomOAuth("custom_oauth", PayloadClaims.MISC, new PayloadClaims[]{PayloadClaims.CLIENT_ID, PayloadClaims.MISC}, null, null) {
                    @Override
                    public SystemAuthToken getInstance(String systemToken) throws IAMException{
                          return new SystemAuthToken(systemToken, this);
                    }
                };
		
		
		private final String jsonName;
                private final PayloadClaims subjectClaim;
		private final List<PayloadClaims> requiredClaims;
		private final List<PayloadClaims> forbiddenClaims;
		private final String invariant;

		private SignatureUseCase(String jsonName, PayloadClaims subjectClaim, PayloadClaims[] requiredClaims, PayloadClaims[] forbiddenClaims, String invariant) {
                        this.jsonName = jsonName;
			this.subjectClaim = subjectClaim;
                        // Null arrays become empty lists, so the getters never return null.
                        this.requiredClaims=requiredClaims != null ? Arrays.asList(requiredClaims) : Collections.emptyList();
                        this.forbiddenClaims=forbiddenClaims != null ? Arrays.asList(forbiddenClaims) : Collections.emptyList();
			this.invariant = invariant;
		}

		public abstract SystemAuthToken getInstance(String systemToken) throws IAMException;
                
		public PayloadClaims getSubjectClaim() {
			return subjectClaim;
		}

		public List<PayloadClaims> getRequiredClaims() {
			return requiredClaims;
		}

		public List<PayloadClaims> getForbiddenClaims() {
			return forbiddenClaims;
		}

		public String getInvariant() {
			return invariant;
		}
                
                public String getJsonName() {
			return jsonName;
		}
	}

    /**
     * When generation is on globally or for this remote service, a signed token is built; InterDC
     * uses the inter-DC key and ignores remoteServiceName. Otherwise the SecurityUtil signatures
     * are used: with data, generateSignature for the mapped type; without data, sign for ISC or
     * getDCSignature for InterDC.
     */
    public static String generateSignature(String remoteServiceName, String data, SignatureUseCase usecase) throws Exception {
            if(IAMCredentialUtil.isSystemAuthGenerationEnabled() || IAMCredentialUtil.isSystemAuthEnabledForIAMAgent(remoteServiceName)) {
                    JWTConstants.JWTAlgs alg = IAMCredentialUtil.getIAMSignatureAlgorithm();
                    if (usecase == SignatureUseCase.InterDC) {
                            return IAMCredentialUtil.generateDCSystemAuthToken(alg, data);
                    }
                    return IAMCredentialUtil.generateSystemAuthToken(remoteServiceName, alg, data, usecase);
            } 
            // Every use case except InterDC maps to ISC here, including APIToken, RemoteIp and
            // CustomOAuth.
            SystemAuthType systemAuthType = usecase == SignatureUseCase.InterDC ? SystemAuthType.INTERDC : SystemAuthType.ISC ;
            if(IAMUtil.isValid(data)) {
                    return SecurityUtil.generateSignature(data, systemAuthType);
            }
            if(systemAuthType == SystemAuthType.ISC) {
                    return SecurityUtil.sign();
            }
            return SecurityUtil.getDCSignature();
    }

    /**
     * Defaults to the InterService use case.
     */
    public static String generateSignature(String remoteServiceName, String data) throws Exception {
            return generateSignature(remoteServiceName,data, SignatureUseCase.InterService);
    }

    
}
