package com.adventnet.iam;

import com.adventnet.iam.security.IAMSecurityException;
import com.zoho.accounts.Algorithm;
import com.zoho.accounts.DecodedJWT;
import com.zoho.accounts.DefaultJWTVerifier;
import com.zoho.accounts.JWT;
import com.zoho.accounts.JWTConstants;
import com.zoho.accounts.JWTCreator;
import com.zoho.accounts.RSAlgorithm;
import com.zoho.conf.Configuration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Serializing this into String token format accepted globally
 */

abstract class ProcessToken<I extends ProcessConstants.ProcessNode, A extends ProcessConstants.ProcessNode, S extends ProcessConstants.ProcessSubject> implements Token
{
	private static final Logger LOGGER = Logger.getLogger(ProcessToken.class.getName());
	private static final String KEY_ID_PREFIX = "iam-";
	
	// Provision: For Down Level Version Check
	protected String versionLabel = null;
	
	// Raw JWS/JWT Token String
	protected String token;
	protected DecodedJWT decodedJWT;

	// Token Claims

	protected I issuer; // : Self Issuer for Self Land scoped Service Call
	protected A audience; // : Scope Service
	protected S subject; // : Context ID
	protected ProcessConstants.ProcessMeta requestMeta; // : Request Type and Metadata e.g., StatePrevent
	protected ProcessConstants.CustomClaims customClaims;
	protected Map<String, Object> additionalInfo = null;
	private boolean isVerified = false;
	
	// Live metadata for token type initialize in Proxy
	protected final ProcessConstants.ProcessMeta liveMeta;

	/**
	 * init() runs inside this constructor, so overrides of the deserialize methods run before any
	 * subclass field is initialized. A token that fails decoding or scoping never produces an
	 * instance.
	 */
	protected ProcessToken(String token, ProcessConstants.ProcessMeta<?> liveMeta) throws IAMException {
		
		this.token = token;
		this.liveMeta = liveMeta;
		
		init();
	}

	protected abstract I deserializeIssuer(String versionLabel, DecodedJWT decodedJWT) throws IAMException;
	
	protected abstract A deserializeAudience(String versionLabel, String audience) throws IAMException;

	protected abstract S deserializeSubject(String versionLabel, DecodedJWT decodedJWT) throws IAMException;

	abstract JWPublicKey fetchServicePublicKey() throws IAMSecurityException;

	private void init() throws IAMException {

		decodedJWT = new DecodedJWT(token);
		
		String keyId = decodedJWT.getHeader().getKeyId();
		
		// The version label is the key id after "iam-", so the builder's "iam-0" gives "0". Any
		// other or missing key id leaves the label null.
		if(IAMUtil.isValid(keyId) && keyId.startsWith(KEY_ID_PREFIX)) {
			
			versionLabel = keyId.substring(KEY_ID_PREFIX.length());
		}

		issuer = deserializeIssuer(versionLabel, decodedJWT);

		/**
		 * Deserialise to match the target audience with current Service.
		 * Case: Single Same Process where serialised token scoped to two services.
		 * Reuse is harmful as scope then change and is limited to first served
		 * Service
		 */
		String serviceName = IAMProxy.getServiceName();
		
		// Audiences are deserialized in order until one matches this service's name, ignoring
		// case. A failure in an earlier entry throws before a later match is reached.
		for (String aud : decodedJWT.getPayload().getAudience()) {

			A temp = deserializeAudience(versionLabel, aud);
			
			// Loose Logic. Need cleanup
			if (serviceName.equalsIgnoreCase(temp.getServiceName())) {

				audience = temp;

				break;
			}
		}
		
		// A token not addressed to this service is rejected at construction.
		if(audience == null) {

			// XX Error Code Move to IAMException
			throw new IAMSecurityException("ISC_UNSCOPED_SERVICE");
		}

		subject = deserializeSubject(versionLabel, decodedJWT);

		// Request Meta
		requestMeta = liveMeta.getProcessType().getProcessMeta(
				ProcessConstants.parts(decodedJWT.getPayload().getClaim("pm", null)));
		
		customClaims = new ProcessConstants.CustomClaims(decodedJWT);
		
		LOGGER.log(Level.FINE, "Process token initialized. Issuer: {0}, Audience: {1}, Version: {2}", new Object[] { issuer.serialize(), audience.serialize(), versionLabel});
	}

	@Override
	public final String getToken() {

		return token;
	}

	public final I getIssuer() {

		return issuer;
	}
	
	public final String getVersionLabel() {
		
		return versionLabel;
	}
	
	public final A getAudience() {

		return audience;
	}

	public final S getSubject() {

		return subject;
	}

	public final String getIssuerServiceName() {

		return issuer != null ? issuer.getServiceName() : null;
	}
	
	public final long getCreatedTime() {

		return decodedJWT.getPayload().getIssuedAt();
	}
	
	public final JSONObject getCustomClaims() {

		return customClaims.getClaims();
	}

	private void setIsVerified(boolean verified) {
		
		this.isVerified = verified;
	}
	
	public final boolean isVerified() {

		return this.isVerified;	
	}
	
	public final Map<String, Object> getAdditionalInfo()
	{
		// Parsed once and cached. An absent or empty claim gives an empty map, and callers receive
		// the cached map itself.
		if(additionalInfo == null) {

			String addInfo = decodedJWT.getPayload().getClaim(JWTConstants.PayloadClaims.ADDITION_CLAIM.getKey(), null);
			if(!IAMUtil.isValid(addInfo) )
			{
				additionalInfo = new HashMap<String, Object>();
			}
			
			else
			{
				additionalInfo = new JSONObject(addInfo).toMap();
			}
		}
		return additionalInfo;
	}
	
	@Override
	public final boolean isTrusted() {

		// Tokens issued by "AaaServer", in any case, return true. For all others the result
		// follows the stateless flag of the process type in the token.
		if("AaaServer".equalsIgnoreCase(getIssuerServiceName())) {

			return true;
		}

		return requestMeta.getProcessType().isStateless();
	}

	// XX: Verify whether this routine is correct, some issues in multi agent
	private final Algorithm getPublicKeyAlgorithm() throws IAMSecurityException {

		JWPublicKey publicKey = fetchServicePublicKey();

		RSAlgorithm alg = new RSAlgorithm(publicKey.getPublicKey());

		// A header declaring no algorithm is checked with the configured IAM signature algorithm
		// instead.
		if(decodedJWT.getAlgorithm() == JWTConstants.JWTAlgs.NONE) {

			alg.setJWTAlgorithm(IAMCredentialUtil.getIAMSignatureAlgorithm());
		}
		else {

			alg.setJWTAlgorithm(decodedJWT.getAlgorithm());
		}

		return alg;
	}
	
	protected abstract boolean authorizeIssuer() throws Throwable;
	
	protected abstract void validateRequest() throws IAMException;
	
	protected abstract void handleException(Throwable th) throws Throwable;

	public final void validate() throws Throwable {

		// Skip. Will have been Authorised, Scoped & Decoded for current Service process
		if(isVerified()) { // Possibilities of Process not verfied i.e., decoding or scope failed
			
			return;
		}
		
		// Checks run in this order: signature, process type against the live meta, issuer,
		// audience, then request. Unlike init(), the audience comparison here is case-sensitive.
		try {
			
			// Authenticate
			if (!JWT.verify(
					new DefaultJWTVerifier(), 
					decodedJWT, 
					getPublicKeyAlgorithm())) {

				throw new IAMException(IAMException.IAMErrorCode.JWT101);
			}
			
			// Authorized Process
			if(!requestMeta.authorizeProcess(liveMeta)) {
				
				throw new IAMSecurityException("INVALID_ISCTICKET");
			}
			
			// Service Process ~ Service, Operation and DC
			if(!authorizeIssuer()) {

				throw new IAMSecurityException("ISC_UNSCOPED_SERVICE");
			}
			
			// Redundant
			if(!audience.getServiceName().equals(IAMProxy.getServiceName())) {

				// XX Error Code Move to IAMException
				throw new IAMSecurityException("ISC_UNSCOPED_SERVICE");
			}

			// Santiy Check
			
			validateRequest();
			
			setIsVerified(true);
		}
		catch (Throwable e) {

			// Whether validate() throws depends on handleException. The token stays unverified
			// either way.
			handleException(e);
		}
	}
	
	// TODO: Builder Transition
	
	static ProcessTypeBuilder newProcessBuilder() {
		
		return new ProcessTokenBuilder();
	}
	
	/**
	 * The builder interfaces enforce an order: process meta, then subject, then at least one
	 * target, then optional claims and build().
	 */
	static interface ProcessTypeBuilder
	{
		SubjectBuilder setProcessMeta(ProcessConstants.ProcessMeta meta);
	}
	
	static interface SubjectBuilder
	{
		TargetBuilder setSubject(ProcessConstants.ProcessSubject subject);
	}
	
	static interface TargetBuilder
	{
		ProcessBuilder addTarget(ProcessConstants.ProcessNode target) throws IAMException;
	}
	
	static interface ProcessBuilder extends TargetBuilder
	{
		ProcessBuilder addProcessClaim(ProcessConstants.ProcessClaim processClaim) throws IAMException;
		
		/**
		 * Adds given Key & Value to token as additional claim
		 * @param key
		 * @param value
		 * @return {@link ProcessBuilder} instance
		 */
		ProcessBuilder addAdditionalClaim(String key,Object value) ;
		
		/**
		 * Adds Given Map to token as additional claim
		 * @param map
		 * @return {@link ProcessBuilder} instance
		 */
		ProcessBuilder addAdditionalClaims(Map<String, Object> map) ;
		
		String build() throws IAMException;
	}
	
	protected static interface IssuerBuilder
	{
		ProcessConstants.ProcessNode constructIssuer() throws IAMException;
	}
	
	// Provide Interface to Set Any Algorithm, KeyID and KeyAlgorithm
	
	protected static class ProcessTokenBuilder implements ProcessTypeBuilder, TargetBuilder, SubjectBuilder, ProcessBuilder, IssuerBuilder
	{
		/**
		 * The configured leeway is in minutes and is turned into seconds, so the default "2" gives
		 * 120.
		 */
		private static final int ISSUED_AT_LEEWAY = IAMUtil.getInt(Configuration.getString("iam.system.auth.iat.leeway", "2")) * 60;

		private ProcessConstants.ProcessMeta meta;
		private List<String> target = new ArrayList<>();
		private ProcessConstants.ProcessSubject subject;
		// Support for multiple process Claims which will overriden
		private List<ProcessConstants.ProcessClaim> processClaims = new ArrayList<>();
		private Map<String, Object> additionalClaims = new HashMap<String, Object>();
		/**
		 * The signing algorithm is fixed when the builder is created.
		 */
		private JWTConstants.JWTAlgs jwtAlgorithm = IAMCredentialUtil.getIAMSignatureAlgorithm();
		
		
		@Override
		public SubjectBuilder setProcessMeta(ProcessConstants.ProcessMeta meta) {
			this.meta = meta;
			return this;
		}
		
		@Override
		public TargetBuilder setSubject(ProcessConstants.ProcessSubject subject) {
			this.subject = subject;
			return this;
		}
		
		@Override
		public ProcessBuilder addTarget(ProcessConstants.ProcessNode target) throws IAMException {
			// Targets are serialized right away. Each target becomes one audience entry, which
			// init() later matches against the service name.
			this.target.add(target.serialize());
			return this;
		}
		
		/**
		 * Add Process Specific Claims. Claims will be unique as per Type
		 */
		@Override
		public ProcessBuilder addProcessClaim(ProcessConstants.ProcessClaim claim) throws IAMException {

			// Null claims are ignored. The list itself keeps duplicates of the same type.
			if(claim != null) {
				
				this.processClaims.add(claim);
			}
			return this;
		}

		@Override
		public ProcessBuilder addAdditionalClaim(String key,Object value)
		{
			additionalClaims.put(key, value);
			return this;
		}
		
		@Override
		public ProcessBuilder addAdditionalClaims(Map<String, Object> map)
		{
			// A null or empty map is a no-op. Keys already present are replaced, as with
			// addAdditionalClaim.
			if (map == null || map.isEmpty())
			{
				return this;
			}
			
			additionalClaims.putAll(map);
			
			return this;
		}
		/**
		 * Issuer is Current Service
		 */
		@Override
		public ProcessConstants.ProcessNode constructIssuer() throws IAMException {
			
			return new ProcessConstants.ProcessIssuer(IAMProxy.getServiceName());
		}

		protected Algorithm getSigningAlgorithm() {

			RSAlgorithm alg = new RSAlgorithm(IAMCredentialUtil.getISCPrivateKey());

			alg.setJWTAlgorithm(jwtAlgorithm);

			return alg;

		}

		@Override
		public String build() throws IAMException {

			// The issuer is always the current service. build() needs setProcessMeta to have been
			// called, since meta is used without a null check.
			JWTCreator.Builder jwtBuilder = new JWTCreator.Builder(constructIssuer().serialize());
			
			jwtBuilder.setType("JWT");
			jwtBuilder.setAlgorithm(jwtAlgorithm);
			jwtBuilder.setIssuedAtLeeway(ISSUED_AT_LEEWAY);
			jwtBuilder.setLeeway(meta.getProcessType().getLeewaySeconds());
			// init() reads this key id back as version label "0".
			jwtBuilder.setKID("iam-0");
			jwtBuilder.setAudience(target);
			
			if (subject != null) {

				jwtBuilder.setSubject(subject.serialize());
			}

			// ProcessMeta
			jwtBuilder.setClaims(meta.claimKey(), meta.serialize());
			
			// Process Specific Claims
			if(!this.processClaims.isEmpty()) {
				
				for(ProcessConstants.ProcessClaim claim : processClaims) {
					
					jwtBuilder.setClaims(claim.claimKey(), claim.serialize());
				}
			}
			
			// All additional claims travel as one JSON string under a single claim, which
			// getAdditionalInfo parses back. When the map is empty the claim is left out, and
			// readers get an empty map.
			if (!this.additionalClaims.isEmpty())
			{
				jwtBuilder.setClaims(JWTConstants.PayloadClaims.ADDITION_CLAIM.getKey(), new JSONObject(additionalClaims).toString());
			}

			return jwtBuilder.build().sign(getSigningAlgorithm());
		}
		
		
	}// End of builder
	
	
}
