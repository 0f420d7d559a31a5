/*
 * Reads, writes and clears the browser cookies that carry an ADT/BDT token pair, and converts that
 * pair to and from request auth headers. On reading, a single SDT cookie is decoded first: it
 * holds a version prefix and a Base64-URL protobuf TokenHolder, optionally signed. The separate
 * ADT and BDT cookies are the fallback. On writing, setCookie takes the pair out of the inherited
 * authHeaders list, re-encodes it, and emits the SDT cookie, the ADT and BDT cookies, or both, as
 * configuration allows. A static TenantResolver and a static cache of verified SDT signature
 * hashes are shared by all instances and threads.
 */
package com.zoho.accounts;

import com.adventnet.iam.AccountsAgentAuthUtil;
import com.adventnet.iam.IAMCookie;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.LRUCacheMap;
import com.zoho.accounts.TokenPairCookieProto.TokenHolder;
import com.zoho.accounts.TokenPairCookieProto.TokenPair;
import com.google.protobuf.ByteString;
import com.zoho.resource.AuthHeader;
import com.zoho.resource.CodecUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TokenPairManager extends AuthHeaderManager{
	private static final Logger LOGGER = Logger.getLogger(TokenPairManager.class.getName());
	
	/**
	 * Process-wide resolver installed through setTenantResolver; while it is null, headers built
	 * from cookies carry no tenant.
	 */
	private static TenantResolver tenantResolver = null;

	 /**
	  * Seed passed to the 64-bit murmur hash that derives a cookie's unique id from the serialized
	  * token pair.
	  */
	 public static final int COOKIE_UID_MURMUR_HASH_SEED = 89098765;
	
	
	/**
	 * Appends a per-zaid suffix only for client users, so each portal gets its own cookie; for
	 * example, base name "base" with zaid "42" becomes "base_client_42", while a non-client user
	 * keeps "base".
	 */
	public static String getCookieName(AccountsConfiguration cookieConfig, String zaid, boolean clientUser)
    {
    	String cookieName = (String)cookieConfig.getValue();
    	if(clientUser)
    	{
    		cookieName += "_client_"+zaid;
    	}
    	return cookieName;
    }
	
	/**
	 * Always returns a manager, even when no header could be built from the cookies, so callers
	 * must check getAuthHeaders for an empty result.
	 */
	public static TokenPairManager initFromCookie(HttpServletRequest request, String zaid, boolean isClientUser)
	{
		TokenPairManager manager = new TokenPairManager(zaid,isClientUser);
		TokenPairAuthHeader tokenPairAuth = initTokenPairAuthHeaderFromCookie(request, zaid, isClientUser);
		if(tokenPairAuth != null) {
			manager.addAuthHeader(tokenPairAuth);
		}
		return manager;
	}
	
	/**
	 * Returns null when the request is null or when neither cookie format yields both tokens.
	 */
	public static TokenPairAuthHeader initTokenPairAuthHeaderFromCookie(HttpServletRequest request, String zaid, boolean isClientUser) {
		if(request != null)
		{
			// The SDT cookie takes precedence; if it is absent, fails to decode or lacks either
			// token, control falls through to the separate ADT/BDT cookies.
			if(IAMUtil.isSingleDomainTokenValidationEnabled()) {
				String sdtCookieValue = IAMUtil.getCookie(request, getCookieName(AccountsConfiguration.IAM_SDT_COOKIE_NAME, zaid, isClientUser));
		    	if(IAMUtil.isValid(sdtCookieValue)) {
		    		String[] tokenPairValues = TokenPairAuthHeader.SDTCookieEncodingFormat.getTokenPairCookieValuesFromSDTCookie(sdtCookieValue);
		    		if(tokenPairValues != null)	{
		    			String adtValue = tokenPairValues[0];
		    			String bdtValue = tokenPairValues[1];	
		    			if(adtValue != null && bdtValue != null)
		    			{	    				
		    				return TokenPairAuthHeader.getInstance( zaid,  adtValue,  bdtValue,  request.getServerName(), isClientUser);
		    			}
		    		}
		    	}
			}
	    	
			// Fallback path, which needs both the ADT and the BDT cookie; having only one of them
			// yields null.
			String cookieName = getCookieName(AccountsConfiguration.IAM_ADT_COOKIE_NAME, zaid, isClientUser);
	    	Cookie cookie = AccountsUtil.getCookie(request, cookieName);
	    	
	    	if(cookie != null)
	    	{
	    		cookieName = getCookieName(AccountsConfiguration.IAM_BDT_COOKIE_NAME, zaid, isClientUser);
	    		Cookie bdtCookie = AccountsUtil.getCookie(request, cookieName);
	    		if(bdtCookie != null)
		    	{
		    		return TokenPairAuthHeader.getInstance( zaid,  cookie.getValue(),  bdtCookie.getValue(),  request.getServerName(), isClientUser);
		    	}
	    	}
		}
		
		return null;
	}
	
    /**
     * Only delegates to initTokenPairAuthHeaderFromCookie; no further configuration check is done
     * here.
     */
    public static AuthHeader initAuthHeaderFromCookieWithConfCheck(HttpServletRequest request, String zaid, boolean isClientUser)
    {
    	AuthHeader ah = initTokenPairAuthHeaderFromCookie(request, zaid, isClientUser);
    	return ah;
    }

	///*<<<<<<<<<<<<<<<====================REMOVE SESSION BASED COOKIES====================>>>>>>>>>>>>>>>>>>>>>>>>*//

	public static void removeSessionBasedCookies(HttpServletRequest request, HttpServletResponse response, String zaid,
			boolean validateAuthHeaders) {
		// Runs before the skip-attribute check, so header removal is attempted even when the
		// cookie removal below is skipped for this request.
		if (validateAuthHeaders) { //check AuthHeaders in request and try removing them if exist
			TokenPairManager manager = TokenPairManager.initFromCookie(request, zaid, IAMUtil.isValid(zaid));
			if (manager != null && manager.getAuthHeaders() != null && manager.getAuthHeaders().size() > 0 && IAMUtil.isValid(manager.getAuthHeaders().get(0).getAuthtoken())) {
				manager.removeAllAuthHeaders(false);
			}
		}
		// Set at the end of this method, so a second call within the same request stops here and
		// no duplicate removal cookies are written.
		if (Boolean.parseBoolean(String.valueOf(request.getAttribute("skip.session.cookies.removal")))) {
			return;
		}
		// A non-empty zaid marks a client portal, which selects the suffixed cookie names from
		// getCookieName.
		boolean isClientPortal =  IAMUtil.isValid(zaid);
    	boolean isSecure = IAMUtil.isSecure(IAMUtil.getLong(zaid), request.getRequestURL().toString());

		String sdt_cookie = getCookieName(AccountsConfiguration.IAM_SDT_COOKIE_NAME, zaid, isClientPortal);
		if (IAMUtil.isValid(IAMUtil.getCookie(request, sdt_cookie))) {
			// Each cookie is cleared by two removeCookie calls, the second with the extra boolean
			// argument set, and only when the request actually sent that cookie.
			IAMUtil.removeCookie(sdt_cookie, request.getServerName(), isSecure, response);
			IAMUtil.removeCookie(sdt_cookie, request.getServerName(), isSecure, response, true);
		}

		String adt_cookie = getCookieName(AccountsConfiguration.IAM_ADT_COOKIE_NAME, zaid, isClientPortal);
		if (IAMUtil.isValid(IAMUtil.getCookie(request, adt_cookie))) {
			IAMUtil.removeCookie(adt_cookie, request.getServerName(), isSecure, response);
			IAMUtil.removeCookie(adt_cookie, request.getServerName(), isSecure, response, true);
		}

		String bdt_cookie = getCookieName(AccountsConfiguration.IAM_BDT_COOKIE_NAME, zaid, isClientPortal);
		if (IAMUtil.isValid(IAMUtil.getCookie(request, bdt_cookie))) {
			IAMUtil.removeCookie(bdt_cookie, request.getServerName(), isSecure, response);
			IAMUtil.removeCookie(bdt_cookie, request.getServerName(), isSecure, response, true);
		}

		// The WMS and OAuthorize cookie names also take the client suffix whenever zaid is valid.
		String wms_ds_cookie = TokenPairAuthHeader.getWmsCookieName(zaid);
		if (IAMUtil.isValid(IAMUtil.getCookie(request, wms_ds_cookie))) {
			IAMUtil.removeCookie(wms_ds_cookie, request.getServerName(), isSecure, response);
			IAMUtil.removeCookie(wms_ds_cookie, request.getServerName(), isSecure, response, true);
		}
		String iam_ovtt_cookie = TokenPairAuthHeader.getOAuthorizeCookieName(zaid);
		if (IAMUtil.isValid(IAMUtil.getCookie(request, iam_ovtt_cookie))) {
			IAMUtil.removeCookie(iam_ovtt_cookie, request.getServerName(), isSecure, response);
			IAMUtil.removeCookie(iam_ovtt_cookie, request.getServerName(), isSecure, response, true);
		}
		request.setAttribute("skip.session.cookies.removal", "true");
	}

	/////===========================================COMMON===========================================::
	private String zaid = null;
	private boolean isClientUser = false;

	//to be used with setCookie method
	public TokenPairManager(String zaid,boolean isClientUser)
	{
		// Stores the zaid and client flag that select cookie names in setCookie; the headers
		// themselves are added later through addAuthHeader.
		this.zaid = zaid;
		this.isClientUser  =isClientUser;
	}

	/**
	 * Defaults to a non-partitioned cookie.
	 */
	@Override
	public void setCookie(HttpServletRequest request, HttpServletResponse response, int remember, boolean isSecure)
	{
		setCookie(request, response, remember, isSecure, false);
   	}
	/**
	 * Cookie values start empty, so with no TokenPairAuthHeader present the cookies are still
	 * written, carrying empty values.
	 */
	public void setCookie(HttpServletRequest request, HttpServletResponse response, int remember, boolean isSecure, boolean isPartitionedCookie)
    {
		String adt_cookie_value = "";
		String bdt_cookie_value = "";
		String sdt_cookie_value = "";
		if(authHeaders != null)
		{
			List<AuthHeader> removeAuthHeader =new ArrayList<AuthHeader>();
			
			// If several token-pair headers are present, the last one's values win, because each
			// iteration overwrites the three values.
			for(AuthHeader authHeader : authHeaders)
			{
				if(authHeader instanceof TokenPairAuthHeader)
		    	{
					TokenPairAuthHeader tokenPairAuth = (TokenPairAuthHeader)authHeader;
					adt_cookie_value = tokenPairAuth.getAdtToken();
					bdt_cookie_value = tokenPairAuth.getBdtToken();
					// Prefers the signed SDT value the header was created with, and otherwise
					// re-encodes one from the ADT and BDT tokens.
					sdt_cookie_value = tokenPairAuth.getSDTTokenWithSignature()!=null?tokenPairAuth.getSDTTokenWithSignature():tokenPairAuth.getSDTToken();
					
					removeAuthHeader.add(authHeader);
	    			  				    	
		    	}
			}
			// Removal happens after the loop to avoid modifying the list while iterating it; as a
			// result, a later setCookie call on this manager writes empty values.
			authHeaders.removeAll(removeAuthHeader);
		}			
		// The SDT cookie is written only when single-domain generation is enabled; any failure is
		// logged and the ADT/BDT step below still runs.
		if(IAMUtil.isSingleDomainTokenGenerationEnabled()) {

			try {
				IAMCookie cookie = new IAMCookie(getCookieName(AccountsConfiguration.IAM_SDT_COOKIE_NAME, zaid, isClientUser),sdt_cookie_value);
				String domain = getCookieDomain();
				if(domain != null) {
					cookie.setDomain(domain);
				}

				cookie.setMaxAge(remember);
				cookie.setHttpOnly(true);
				cookie.setSecure(isSecure);
				if(isSecure) {
					// Secure cookies use the configured SameSite value, while insecure ones fall
					// back to LAX.
					cookie.setSameSiteCookie(IAMCookie.getSameSiteForSecureCookies());
				}else {
					cookie.setSameSiteCookie(IAMCookie.SameSiteCookie.LAX);
				}
				if (isPartitionedCookie) {
					cookie.setPartitionedCookie();
				}

				cookie.setCookiePriority(IAMCookie.CookiePriority.HIGH);
				IAMUtil.addCookie(response, cookie);
			} catch (Exception e) {
				LOGGER.log(Level.WARNING, "Error compressing combined cookie value:", e);
			}
		}
		
		// The ADT and BDT cookies share one domain lookup and identical attributes; only their
		// names and values differ.
		if(!AccountsConfiguration.DISABLE_ADT_BDT_COOKIE_SETTING.toBooleanValue()) {
			IAMCookie cookie = new IAMCookie(getCookieName(AccountsConfiguration.IAM_ADT_COOKIE_NAME, zaid, isClientUser),adt_cookie_value);
			String domain = getCookieDomain();
			if(domain != null) {
				cookie.setDomain(domain);
			}
	
			cookie.setMaxAge(remember);
			cookie.setHttpOnly(true);
			cookie.setSecure(isSecure);
			if(isSecure) {
				cookie.setSameSiteCookie(IAMCookie.getSameSiteForSecureCookies());
			}else {
				cookie.setSameSiteCookie(IAMCookie.SameSiteCookie.LAX);
			}
			if (isPartitionedCookie) {
				cookie.setPartitionedCookie();
			}
	
			cookie.setCookiePriority(IAMCookie.CookiePriority.HIGH);
			IAMUtil.addCookie(response, cookie);
			
			cookie = new IAMCookie(getCookieName(AccountsConfiguration.IAM_BDT_COOKIE_NAME,zaid,isClientUser),bdt_cookie_value);
			if(domain != null) {
				cookie.setDomain(domain);
			}
	
			cookie.setMaxAge(remember);
			cookie.setHttpOnly(true);
			cookie.setSecure(isSecure);
			if(isSecure) {
				cookie.setSameSiteCookie(IAMCookie.getSameSiteForSecureCookies());
			}else {
				cookie.setSameSiteCookie(IAMCookie.SameSiteCookie.LAX);
			}
			if (isPartitionedCookie) {
				cookie.setPartitionedCookie();
			}
	
			cookie.setCookiePriority(IAMCookie.CookiePriority.HIGH);
			IAMUtil.addCookie(response, cookie);
		}
    }
	
 
    /**
     * Auth header for a token pair. The combined ticket is "adt#bdt#isClientUser", or a
     * dash-separated API token "zuid-adt-bdt[-tenant]" built by the three-argument constructor.
     */
    public static class TokenPairAuthHeader extends AuthHeader
	{

    	/*TOKENPAIR_SEPARATOR --> separator between the tokens of an AuthHeader ticket*/   	
    	public static final String  TOKENPAIR_SEPARATOR = "#";

    	/* TOKENPAIR_TOKEN_SEPARATOR --> separator between the parts of an api ticket*/
    	public static final String  TOKENPAIR_TOKEN_SEPARATOR = "-";

    	/* SDT_TOKEN_SEPARATOR --> separator between version and base64 encoded token pair*/
    	public static final String  SDT_TOKEN_SEPARATOR = ".";

    	/**
		 * SDTCookieEncodingFormat --> Single Domain Token Cookie Encoding Formats, identified by the version prefix of the cookie value.
		 */
    	public enum SDTCookieEncodingFormat
    	{
    		/**
    		 * Version 0 format: the cookie value is "0." followed by the Base64-URL encoding of a
    		 * serialized TokenHolder.
    		 */
    		BASE64_URL_PROTOBUF_BYTES(0){ 	
				@Override
				public TokenPair getTokenPairValue(String sdtCookieValue) {
					try {
						if(sdtCookieValue == null) {
							return null;
						}
						// A null holder from a malformed cookie makes the next call throw; the
						// catch below logs it and returns null.
						TokenHolder tokenHolder = getTokenPairHolder(sdtCookieValue);
						TokenPair	tokenPair = null;
						// Signature checking runs when the holder carries a signature or
						// enforcement is configured, and then only if the service list contains
						// "ALL" or this service's name.
						boolean isSignatureVerificationEnforced = AccountsConfiguration.ENABLE_SDT_SIGNATURE_VERIFICATION.toBooleanValue();
						// signature verification check - start
						if(tokenHolder.hasSignature() || isSignatureVerificationEnforced) {
							List<String> sdtSignatureVerificationServiceNames = AccountsConfiguration.SDT_SIGNATURE_VERIFICATION_ENABLED_SERVICES.getPartitionedValueAsList();
							boolean sdtSignatureVerificationEnabled = false;
							if(sdtSignatureVerificationServiceNames !=null && !sdtSignatureVerificationServiceNames.isEmpty()) {
								sdtSignatureVerificationEnabled = (sdtSignatureVerificationServiceNames.contains("ALL") || sdtSignatureVerificationServiceNames.contains(IAMProxy.getServiceName()));
							}
							if(sdtSignatureVerificationEnabled) {
								// The SHA-512 of the whole cookie value keys the
								// verified-signature cache, so an identical cookie skips
								// re-verification until its entry expires.
								String hash = CodecUtil.sha512UsingBase64(sdtCookieValue);
			    				if(!SDT_VERIFIED_SIGNATURES.containsKey(hash)) {
									boolean signatureVerified = verifyCookieSignature(tokenHolder);
									if(!signatureVerified) {
										// Only an "ERROR" mode, matched case-insensitively,
										// rejects the token; any other mode logs the failure and
										// still returns the pair.
										String signatureVerificationFailureAction = (String)AccountsConfiguration.SDT_COOKIE_SIGNATURE_VERIFICATION_MODE.getValue();
										if("ERROR".equalsIgnoreCase(signatureVerificationFailureAction)) {
											LOGGER.log(Level.SEVERE, "SDT cookie signature verification failed, rejecting token.");
											return null;
										}
										else {
											LOGGER.log(Level.INFO, "SDT cookie signature verification failed ");
										}
									}
									else {
										SDT_VERIFIED_SIGNATURES.put(hash, true);
									}
			    				}
							}
						}
						// signature verification check - end

						//if contains tokenpair, return token pair
						if(tokenHolder.getTokenPairCount() > 0) {
							// The structured TokenPair list is read first; a pair stored as raw
							// bytes is parsed only when byte compatibility is enabled.
							tokenPair =  tokenHolder.getTokenPair(0);
						}
						else if(isTokenPairByteCompatibilityEnabled() && tokenHolder.getTokenCount() > 0) {
							tokenPair =  TokenPair.parseFrom(tokenHolder.getToken(0));	
						}
						return tokenPair;
					}
					catch (Exception e) {
						LOGGER.log(Level.WARNING, "Exception while parsing Sdt token:", e);
					}
					return null;				
				}

				@Override
				public String buildToken(String adtValue, String bdtValue) {
					if(IAMUtil.isValid(adtValue) && IAMUtil.isValid(bdtValue)) {
						try {
							// Cookie tokens are hex strings, so they are BASE16-decoded into raw
							// bytes before being stored in the protobuf.
							TokenPair tokenPair = TokenPair.newBuilder()
												.setAdt(ByteString.copyFrom(IAMUtil.BASE16_DECODE(adtValue)))
												.setBdt(ByteString.copyFrom(IAMUtil.BASE16_DECODE(bdtValue)))
										.build();

							// The unique id is a hash of the serialized pair alone, so the same
							// ADT/BDT always produce the same id.
							long uniqueId = CodecUtil.murmurhash_64AAsLong(tokenPair.toByteArray(),
									COOKIE_UID_MURMUR_HASH_SEED);
							TokenHolder.Builder sdtBuilder = TokenHolder.newBuilder();
							// With both configuration flags off, the holder carries only the
							// unique id, and decoding it later yields no pair.
							if (isTokenPairByteCompatibilityEnabled())
								sdtBuilder.addToken(tokenPair.toByteString());
							if (isTokenPairSupportEnabled())
								sdtBuilder.addTokenPair(tokenPair);// TOKENPAIR OBJECTS
							sdtBuilder.setCookieUniqueId(uniqueId);
							// For example, version 0 gives a value of the form "0.<base64url
							// bytes>"; any exception gives null instead.
							return getVersion() + SDT_TOKEN_SEPARATOR
							+ CodecUtil.BASE64_URL_ENCODE(sdtBuilder.build().toByteArray());
						}catch (Exception e) {
							return null;
						}
					}
					return null;			
				}
				
				@Override
				public TokenHolder getTokenPairHolder(String sdtCookieValue) { 
					try {
						if(sdtCookieValue == null) {
							return null;
						}
						// A value with no dot, or with more than one, fails the two-part check; so
						// does a prefix other than this format's version.
						String[] sdtCookieValues = splitSdtCookie(sdtCookieValue); 
						if(sdtCookieValues.length != 2 || IAMUtil.getInt(sdtCookieValues[0]) != getVersion()) {
							return null;
						}
						String sdt_token = sdtCookieValues[1];
						
						if(sdt_token == null) {
							return null;
						}
						
						byte[] Base64_DecodedTokens = CodecUtil.BASE64_URL_DECODE(sdt_token); 
						if(Base64_DecodedTokens == null) {
							return null;
						}
						
    					TokenHolder tokenHolder = TokenHolder.parseFrom(Base64_DecodedTokens);

						return tokenHolder;
						
					} catch (Exception e) {
						LOGGER.log(Level.WARNING, "Exception while parsing Sdt token:", e);
						
					}
					return null;
				}
				
				// Builds the same holder as buildToken but returns the unbuilt builder with a key
				// id set, so a signature can be added before buildToken(TokenHolder) encodes it.
				@Override
				public TokenHolder.Builder buildTokenHolderBuilder(String adtValue, String bdtValue) {
					if(IAMUtil.isValid(adtValue) && IAMUtil.isValid(bdtValue)) {
						try {
							TokenPair tokenPair = TokenPair.newBuilder()
												.setAdt(ByteString.copyFrom(IAMUtil.BASE16_DECODE(adtValue)))
												.setBdt(ByteString.copyFrom(IAMUtil.BASE16_DECODE(bdtValue)))
										.build();

							long uniqueId = CodecUtil.murmurhash_64AAsLong(tokenPair.toByteArray(),
									COOKIE_UID_MURMUR_HASH_SEED);
							TokenHolder.Builder sdtBuilder = TokenHolder.newBuilder();
							if (isTokenPairByteCompatibilityEnabled())
								sdtBuilder.addToken(tokenPair.toByteString());
							if (isTokenPairSupportEnabled())
								sdtBuilder.addTokenPair(tokenPair);// TOKENPAIR OBJECTS
							sdtBuilder.setCookieUniqueId(uniqueId);
							//key id used when verifying the signature
							sdtBuilder.setKeyId(
									(int) AccountsConfiguration.SDT_COOKIE_SIGNATURE_VERSION.getValue());

							// Key id is taken from the signature-version configuration;
							// verifyCookieSignature passes it back as the verification version.
							return sdtBuilder;
						}catch (Exception e) {
							return null;
						}
					}
					return null;			
				}
				
				@Override
				public String buildToken(TokenHolder tokenHolder) {
					return getVersion() + SDT_TOKEN_SEPARATOR+ CodecUtil.BASE64_URL_ENCODE(tokenHolder.toByteArray());
				}

			};

			/**
			 * Set only by the enum constructor; -1 is never used by a declared constant.
			 */
			private int version = -1;

			private SDTCookieEncodingFormat(int version) {
				this.version = version;
			}

			public int getVersion() {
				return version;
			}

			/**
			 * Linear scan over the constants; an unknown version returns null.
			 */
			public static SDTCookieEncodingFormat getEncodingFormat(int ver) {
				for(SDTCookieEncodingFormat ef : values()) {
					if(ef.version == ver) {
						return ef;
					}
				}
				return null;
			}

			/**
			 * Takes only the version prefix from the cookie; the payload is not validated here.
			 */
			public static SDTCookieEncodingFormat getEncodingFormatFromCookie(String sdtCookie) {
				if(IAMUtil.isValid(sdtCookie)) {
					String[] sdtCookieValues = splitSdtCookie(sdtCookie);
					if(sdtCookieValues.length == 2) {
						int version = IAMUtil.getInt(sdtCookieValues[0]);
						return getEncodingFormat(version);
					}
				}
				return null;
			}

			/**
			 * Returns the ADT and BDT as hex strings in slots 0 and 1, matching the form
			 * buildToken decodes, or null on any failure.
			 */
			public static String[] getTokenPairCookieValuesFromSDTCookie(String sdtCookieValue) {
				try {
					if(!IAMUtil.isValid(sdtCookieValue)) {
						return null;
					}
					SDTCookieEncodingFormat ef = getEncodingFormatFromCookie(sdtCookieValue);
					if(ef == null) {
						return null;
					}
					TokenPair tpc = ef.getTokenPairValue(sdtCookieValue);
					if(tpc == null) {
						return null;
					}
					String tokenPairValues[] = new String[2];
					tokenPairValues[0] = IAMUtil.BASE16_ENCODE(tpc.getAdt().toByteArray());
					tokenPairValues[1] = IAMUtil.BASE16_ENCODE(tpc.getBdt().toByteArray());	
					return tokenPairValues;			
				}catch (Exception e) {
					LOGGER.log(Level.WARNING, "Exception while inflating Sdt token:", e);
				}
				return null;
			}

			/**
			 * For a decodable cookie, returns "adt#bdt"; otherwise it hands back the input as is.
			 */
			public static String getTokenPairTicketFromSessionCookie(String sdtCookieValue) {
				String tokenPairCookies[] = getTokenPairCookieValuesFromSDTCookie(sdtCookieValue);
				if(tokenPairCookies != null) {
					return tokenPairCookies[0] + TOKENPAIR_SEPARATOR + tokenPairCookies[1];
				}
				//otherwise return the value unchanged
				return sdtCookieValue;
			}

			/**
			 * The dot is escaped because String.split takes a regular expression in which an
			 * unescaped "." matches any character.
			 */
			public static String[] splitSdtCookie(String sdtCookieValue) {
				return sdtCookieValue.split("\\" + SDT_TOKEN_SEPARATOR);
			}

			public abstract TokenPair getTokenPairValue(String sdtCookieValue);

			public abstract String buildToken(String adtValue, String bdtValue);

			public abstract TokenHolder getTokenPairHolder(String sdtCookieValue);
			
			public abstract TokenHolder.Builder buildTokenHolderBuilder(String adtValue, String bdtValue);
			
			public abstract String buildToken(TokenHolder tokenHolder);

			/**
			 * This method is used to return the message of TokenHolder.
			 * 
			 * @param sdtToken the encoded SDT cookie value
			 * @return TokenHolder
			 */
			public static TokenHolder getTokenHolderFromToken(String sdtToken) {
				try {
					SDTCookieEncodingFormat ef = null;
					// Returns null for an empty token or an unknown version prefix before
					// delegating to the format's parser.
					if(!IAMUtil.isValid(sdtToken) || (ef = getEncodingFormatFromCookie(sdtToken)) == null) {
						return null;
					}
					return ef.getTokenPairHolder(sdtToken);
				}
				catch (Exception e) {
					LOGGER.log(Level.WARNING, "Exception while getting token holder from sdt token:", e);
				}
				return null;
			}
			

    	}

		/**
		 * Only the pair constructors set adtToken and bdtToken; headers built from an API token
		 * leave them null.
		 */
		private String adtToken = null;
		private String bdtToken = null;
		private String sdtToken = null;
		private boolean isClientUser = false;
		//PORTAL/ORG ID
		private String tenant = null;

		/**
		 * Clearing isdbValue triggers tenant resolution from the ADT through the static resolver;
		 * values loaded with isdbValue true keep a null tenant.
		 */
		private TokenPairAuthHeader(String zaid, String adtToken, String bdtToken, String domainName, boolean isClientuser, boolean isdbValue)
		{
			setZaid(zaid);
			setAuthtoken(adtToken+TOKENPAIR_SEPARATOR+bdtToken+TOKENPAIR_SEPARATOR+isClientuser,domainName);
			setScheme(Scheme.ticket);
			this.adtToken = adtToken;
			this.bdtToken = bdtToken;
			this.isClientUser = isClientuser;
			if(!isdbValue) {
				this.tenant = tenantResolver != null?tenantResolver.resolveTenant(adtToken):null;
			}
		}
		/**
		 * Same as the previous constructor, but it also keeps the already-signed SDT value that
		 * setCookie prefers.
		 */
		private TokenPairAuthHeader(String zaid, String adtToken, String bdtToken, String sdtToken, String domainName, boolean isClientuser, boolean isdbValue)
		{
			setZaid(zaid);
			setAuthtoken(adtToken+TOKENPAIR_SEPARATOR+bdtToken+TOKENPAIR_SEPARATOR+isClientuser,domainName);
			setScheme(Scheme.ticket);
			this.adtToken = adtToken;
			this.bdtToken = bdtToken;
			this.isClientUser = isClientuser;
			this.sdtToken = sdtToken;
			if(!isdbValue) {
				this.tenant = tenantResolver != null?tenantResolver.resolveTenant(adtToken):null;
			}
		}
		private TokenPairAuthHeader(String apiToken, String domainName, boolean isClientuser)
		{
			// For example, "7-a-b-t" splits into four parts, giving zuid "7" and tenant "t"; two
			// or fewer parts leave the header with no auth token set.
			String ids[] =apiToken.split(TOKENPAIR_TOKEN_SEPARATOR);
			if(ids.length > 2) {
				setZuid(ids[0]);
				setAuthtoken(apiToken, domainName);
				// The ticket scheme is applied only when the configuration allows it, defaulting
				// to true.
				if(AccountsConfiguration.getConfigurationTyped("remove.authheader.ticket.validation", true)) {
					setScheme(Scheme.ticket);
				}
				this.isClientUser = isClientuser;
				//ZUID-ADT-BDT-TENANT
				if(ids.length > 3) {
					this.tenant = ids[3];
				}
			}
		}
		/**
		 * Returns null only for a null token; a malformed token still yields an instance, with no
		 * auth token set.
		 */
		public static TokenPairAuthHeader getInstanceForAPIToken(String apiToken, String domainName, boolean isClientUser) 
		{
			if(apiToken == null) {
				return null;
			}
			TokenPairAuthHeader auth  =  new TokenPairAuthHeader(apiToken, domainName, isClientUser);
			return auth;
		}

		public String getAdtToken()
		{
			return adtToken;
		}

		public String getBdtToken()
		{
			return bdtToken;
		}		

		/**
		 * Recomputed on every call from the stored tokens, so it carries no signature and may be
		 * null when the tokens are absent.
		 */
		public String getSDTToken()
		{
			return SDTCookieEncodingFormat.BASE64_URL_PROTOBUF_BYTES.buildToken(adtToken, bdtToken);
		}

		public String getSDTTokenWithSignature()
		{
			return sdtToken;
		}

		public String getTenant() {
			return tenant;
		}

		public String getAdtCookieName()
		{
			return getCookieName(AccountsConfiguration.IAM_ADT_COOKIE_NAME,getZaid(),isClientUser);
		}

		public String getBdtCookieName()
		{
			return getCookieName(AccountsConfiguration.IAM_BDT_COOKIE_NAME,getZaid(),isClientUser);
		}

		public String getSDTCookieName()
		{
			return getCookieName(AccountsConfiguration.IAM_SDT_COOKIE_NAME,getZaid(),isClientUser);
		}
		/**
		 * Static helpers that, like removeSessionBasedCookies, treat any valid portal id as a
		 * client user.
		 */
		public static String getWmsCookieName(String portalID)
		{
			return getCookieName(AccountsConfiguration.IAM_WMS_COOKIE_NAME,portalID,IAMUtil.isValid(portalID));
		}
		public static String getOAuthorizeCookieName(String portalID)
		{
			return getCookieName(AccountsConfiguration.IAM_OAUTHORIZE_COOKIE_NAME,portalID,IAMUtil.isValid(portalID));
		}

		/**
		 * Returns null unless both tokens are valid.
		 */
		public static TokenPairAuthHeader getInstance(String zaid,String adtToken,String bdtToken, String domainName, boolean isClientuser)
		{
			TokenPairAuthHeader auth = null;
			if(AccountsUtil.isValid(adtToken) && AccountsUtil.isValid(bdtToken)) {
				auth = new TokenPairAuthHeader(zaid, adtToken, bdtToken, domainName, isClientuser, false);
			}
			return auth;
		}
		/**
		 * Also requires a valid SDT value; without one it returns null, with no fallback to the
		 * two-token form.
		 */
		public static TokenPairAuthHeader getInstance(String zaid,String adtToken,String bdtToken,String sdtToken, String domainName, boolean isClientuser)
		{
			TokenPairAuthHeader auth = null;
			if(AccountsUtil.isValid(adtToken) && AccountsUtil.isValid(bdtToken) && AccountsUtil.isValid(sdtToken)) {
				auth = new TokenPairAuthHeader(zaid, adtToken, bdtToken, sdtToken, domainName, isClientuser, false);
			}
			return auth;
		}
		public static TokenPairAuthHeader getInstance(String zaid, String tokenPair, String domainName, boolean isClientuser)
		{
			if(!AccountsUtil.isTokenPairCookie(tokenPair)) {
				return null;
			}
			// "a#b#true#s" has four parts, so part three becomes the SDT value; "a#b" or
			// "a#b#true" use the two-token form, and the third part is ignored.
			String tokens[] = tokenPair.split(TOKENPAIR_SEPARATOR);
			if(tokens.length > 3) {
				return getInstance( zaid,  tokens[0],  tokens[1], tokens[3], domainName,  isClientuser);
			}
			else if(tokens.length >= 2) {
				return getInstance( zaid,  tokens[0],  tokens[1], domainName,  isClientuser);
			}
			return null;
		}
		public static TokenPairAuthHeader getInstance(String tokenPair, String domainName, boolean isClientuser)
		{
			return getInstance(null, tokenPair, domainName, isClientuser);
		}
		/**
		 * Unlike getInstance, this skips tenant resolution when isdbValue is true and leaves zaid
		 * null.
		 */
		public static TokenPairAuthHeader getInstanceForDBValue(String tokenPair, String domainName, boolean isClientuser, boolean isdbValue)
		{
			if(!AccountsUtil.isTokenPairCookie(tokenPair)) {
				return null;
			}
			String tokens[] = tokenPair.split(TOKENPAIR_SEPARATOR);
			if(tokens.length >= 2 && AccountsUtil.isValid(tokens[0]) && AccountsUtil.isValid(tokens[1])) {
				return new TokenPairAuthHeader(null, tokens[0], tokens[1], domainName, isClientuser, isdbValue);
			}
			return null;
		}

		/**
		 * Returns the stored ticket only if it has the cookie form, so a header built from an API
		 * token returns null here.
		 */
		public String getCookieTicket()
		{
			return AccountsUtil.isTokenPairCookie(getAuthtoken())?getAuthtoken():null;
		}
		
		public String getAPITicket()
		{
			return AccountsUtil.isTokenPairAPI(getAuthtoken())?getAuthtoken():null;
		}
		
		/**
		 * The signature covers the holder serialized without its signature field, so the field is
		 * cleared from a copy before the remaining bytes are checked.
		 */
		public static boolean verifyCookieSignature(TokenHolder tokenHolderWithSignature) {
			try {
				TokenHolder.Builder tokenBuilderForSignature = tokenHolderWithSignature.toBuilder();
				int version = tokenHolderWithSignature.getKeyId();

				if (tokenHolderWithSignature.hasSignature()) {
					byte[] signature = tokenBuilderForSignature.getSignature().toByteArray();
					tokenBuilderForSignature.clearSignature();
					byte[] dataToBeSigned = tokenBuilderForSignature.build().toByteArray();

					return AccountsAgentAuthUtil.verifySDTCookieSignature(version, signature, dataToBeSigned);
				}
				else {
					// A missing signature, or any exception, leads to a false result.
					LOGGER.log(Level.SEVERE, "Signature is Missing for the Sdt Token ");
				}
			} catch (Exception e) {
				LOGGER.log(Level.WARNING, "Exception while parsing Sdt token:", e);
			}
			return false;
		}
		/**
		 * Both flags are read from configuration on each call, so changes take effect without a
		 * restart.
		 */
		private static boolean isTokenPairByteCompatibilityEnabled()
		{
			return AccountsConfiguration.ENABLE_TOKEN_PAIR_BYTE_COMPATIBILITY.toBooleanValue();
		}
		private static boolean isTokenPairSupportEnabled()
		{
			return AccountsConfiguration.ENABLE_SDT_TOKENPAIR_PROTO_SUPPORT.toBooleanValue();
		}
	}
	
	
	/**
	 * Maps an ADT value to a tenant id; it is called once for each header built outside the
	 * isdbValue path.
	 */
	public static abstract class TenantResolver
	{
		public abstract String resolveTenant(String adt);
	}
	
	
	/**
	 * Replaces the resolver for the whole process; headers built before the call keep their
	 * earlier tenant.
	 */
	public static void setTenantResolver(TenantResolver tenantResolver)
	{
		TokenPairManager.tenantResolver  = tenantResolver;
	}
	
	/**
     * Validity of the cache of SDT cookies whose signature was successfully verified.
     */

	public static final int VERIFIED_SIGNATURES_CACHE_VALIDITY = 1 * 60 * 60 * 1000;//1 hr
	/**
	 * Hashes are stored only after successful verification, so a cookie that fails is verified
	 * again on each request.
	 */
	static final LRUCacheMap<String, Boolean> SDT_VERIFIED_SIGNATURES = new LRUCacheMap<String, Boolean>(5000,500,VERIFIED_SIGNATURES_CACHE_VALIDITY, TimeUnit.MILLISECONDS);//caches hashes of SDT cookies with verified signatures for 1 hr
}
