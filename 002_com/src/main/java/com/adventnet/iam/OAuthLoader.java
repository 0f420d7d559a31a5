/*
 * Turns a raw token string into an OAuthToken for one client account (clientZaid), with the static
 * factory choosing a subclass by token type. getOAuthToken runs the subclass's loadOAuthToken at
 * most once per instance and keeps the result. The plain OAuth and API-key loaders pass the token
 * to the remote OAuth API for validation. The JWT loader decodes the token locally, builds the
 * OAuthToken from its claims and then checks the token's jti with the OAuth API. Only the JWT
 * loader returns a service token; the other two return null.
 */
package com.adventnet.iam;

import com.adventnet.iam.security.IAMSecurityException;
import com.zoho.accounts.JWTUtil;
import com.zoho.accounts.OAuthJWTDecoder;
import com.zoho.resource.AuthHeader;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class OAuthLoader {

	protected final String actualToken;
	protected final String clientZaid;
	private static final Logger LOGGER = Logger.getLogger(OAuthLoader.class.getName());

	protected OAuthLoader(String token, String clientZaid) {
		this.actualToken = token;
		this.clientZaid = clientZaid;
	}

	public final String getToken() {
		return actualToken;
	}

	/**
	 * Maps OAUTHTOKEN, ZAPIKEY and SCHEDULER_TOKEN to a loader; any other type throws
	 * IllegalArgumentException, and a null type fails on the switch itself.
	 */
	public static OAuthLoader getOAuthLoader(String token, String clientZaid, IAMUtil.TokenType tokenType) {
		switch (tokenType) {
		case OAUTHTOKEN:
			return new DefaultOAuthLoader(token, clientZaid);
		case ZAPIKEY:
			return new APIKeyOAuthLoader(token, clientZaid);
		case SCHEDULER_TOKEN:
			return new JWTOAuthLoader(token , clientZaid, IAMUtil.TokenType.SCHEDULER_TOKEN);
		default:			
			throw new IllegalArgumentException("Unsupported token type");
		}
	}

	/**
	 * Holds whatever the first load returned, including null, so callers must still check the
	 * result.
	 */
	protected OAuthToken cachedOAuthToken = null;
	private boolean isOAuthTokenLoaded = false;

	public final OAuthToken getOAuthToken() throws IAMException {
		if (isOAuthTokenLoaded) {
			return cachedOAuthToken;
		}
		// The flag is set before loading, so a load that throws is not retried: later calls return
		// the still-null cache instead of calling loadOAuthToken again.
		isOAuthTokenLoaded = true;
		cachedOAuthToken = loadOAuthToken();
		return cachedOAuthToken;
	}
	protected abstract OAuthToken loadOAuthToken() throws IAMException;
	public abstract OAuthTokenForService getOAuthTokenForService() throws IAMException;

        public abstract IAMUtil.TokenType getTokenType();
	public static class DefaultOAuthLoader extends OAuthLoader {
		public DefaultOAuthLoader(String token, String clientZaid) {
			super(token, clientZaid);
		}
		@Override
		protected OAuthToken loadOAuthToken() throws IAMException {

			// Validation happens remotely through the OAuth API of clientZaid; its result, null or
			// not, is what getOAuthToken caches.
			OAuthToken oauth =  IAMProxy._getIAMInstance().getOAuthAPI(clientZaid).validateOAuthToken(actualToken);

			return oauth;
		}
                @Override
                public IAMUtil.TokenType getTokenType() {
                    return IAMUtil.TokenType.OAUTHTOKEN;
                }
                @Override
		public OAuthTokenForService getOAuthTokenForService() throws IAMException {
			return null;
		}
	}
	public static class APIKeyOAuthLoader extends OAuthLoader {
		public APIKeyOAuthLoader(String token, String clientZaid) {
			super(token, clientZaid);
		}
		@Override
		protected OAuthToken loadOAuthToken() throws IAMException {			
			OAuthToken oauth =  IAMProxy._getIAMInstance().getOAuthAPI(clientZaid).validateAPIKey(actualToken);
			return oauth;
		}
                @Override
                public IAMUtil.TokenType getTokenType() {
                    return IAMUtil.TokenType.ZAPIKEY;
                }
                @Override
		public OAuthTokenForService getOAuthTokenForService() throws IAMException {
			return null;
		}
	}
	public static class JWTOAuthLoader extends OAuthLoader {
		
		private OAuthJWTDecoder decodedJWT;
		private String jtiID;
                private IAMUtil.TokenType tokenType;
                
		public JWTOAuthLoader(String actualToken , String clientZaid , IAMUtil.TokenType tokenType ) {
			super(actualToken, clientZaid);
			this.tokenType = tokenType;
		}
		/**
		 * Derives the token type from the auth header scheme, so getTokenType reports whatever
		 * type that scheme maps to.
		 */
		public JWTOAuthLoader(String actualToken , String clientZaid , AuthHeader.Scheme scheme ) {
			super(actualToken, clientZaid);
                        this.tokenType = IAMUtil.TokenType.getTokenTypeFromScheme(scheme);
		}
		/**
		 * {@inheritDoc}
		 */
		@Override
		protected OAuthToken loadOAuthToken() throws IAMException {
			OAuthToken oauth = getOnlyOAuthTokenFromJWT();
			// Stamps the local validation time, since the token was built here from claims rather
			// than returned by the OAuth API.
			oauth.setValidatedTime(System.currentTimeMillis());
			
			// A JWT with no jti, or one the OAuth API rejects for its authorized party, yields
			// null. The last argument is true only for NORMAL JWTs.
			if(jtiID!=null && IAMProxy._getIAMInstance().getOAuthAPI(clientZaid).isJTIIDValid(decodedJWT.getPayload().getAuthorizedParty(), jtiID, (oauth.getJwtType()==JWTUtil.JWTType.NORMAL)))
			{
					return oauth;
			}
			else
			{
				return null;
			}
		}
		
		
		/**
		 * the method to get the OAuthToken object for the given jwt string just like token string and ZidType
		 * 
		 * @return OAuthToken oauth
		 */
		private OAuthToken getOnlyOAuthTokenFromJWT() throws IAMException
		{
			validateJWT();
			
			//this is to check if there is no session in the jwt token
			
			String sessionId = decodedJWT.getClaim(JWTUtil.OAuthJWTConstants.REF_SESS_ID.getName(),"");
			String refreshTokenAutoId = decodedJWT.getClaim(JWTUtil.OAuthJWTConstants.RT_AUTO_ID.getName(),"");
			OAuthToken oauthToken = new OAuthToken(                                                                                               
					decodedJWT.getZidType(),                              
					decodedJWT.getZid(),                                
					decodedJWT.getPayload().getAuthorizedParty(), 
					null,
					null,														
					actualToken,											
					decodedJWT.getPayload().getExpiresAt()*1000L,  
					(int)decodedJWT.getClaim(JWTUtil.OAuthJWTConstants.CLIENT_TYPE.getName(), Integer.valueOf(1)), 
					IAMUtil.isValid(sessionId) ? sessionId : null, 
					decodedJWT.getOrgType(),
					-1L, 
					refreshTokenAutoId
					) ;
			if(IAMUtil.isValid(sessionId))
			{
				oauthToken.setSessionUniqueID(sessionId);
			}
			if(IAMUtil.isValid(refreshTokenAutoId))
			{
				oauthToken.setSessionAutoID(refreshTokenAutoId);	
			}
			return oauthToken;
		}
		
		
		
		/**
		 * Method to validate the jwt
		 * 
		 * @throws IAMException 
		 */
		public void validateJWT() throws IAMException
		{
		 // Decodes only once per loader; a second call reuses the decoder and the jti already
		 // taken from it.
		 if (getDecodedJWT() != null)
		   {
		    return;
		   }
                 // Drops the first four characters, taken to be the "jwt_" prefix; the prefix
                 // itself is not checked.
                 String token = actualToken.substring("jwt_".length());
                 try
                 {
                    setDecodedJWT(new OAuthJWTDecoder(token));

                    if (IAMUtil.isValid(getDecodedJWT().getPayload().getJWTID()))
                    {
                      jtiID = getDecodedJWT().getPayload().getJWTID();
                    }
                 }
                 catch (IAMException e)
                 {
                   LOGGER.log(Level.INFO, "jwt token {0}, IAMException {1}", new Object[]
                     {OAuthTokenManager.maskOAuthToken(token), e});
                    // Decoder errors whose code contains "JWT" become an INVALID_OAUTHTOKEN
                    // security exception. Any other IAMException is rethrown unchanged after the
                    // masked token is logged.
                    if (e.getErrorCode().contains("JWT"))
                    {
                       throw new IAMSecurityException("INVALID_OAUTHTOKEN");
                    }
                    throw e;
                 }
			
		}



		public OAuthJWTDecoder getDecodedJWT() {
			return decodedJWT;
		}
		public void setDecodedJWT(OAuthJWTDecoder decodedJWT) {
			this.decodedJWT = decodedJWT;
		}
                @Override
                public IAMUtil.TokenType getTokenType() {
                    return tokenType;
                }
                @Override
		public OAuthTokenForService getOAuthTokenForService() throws IAMException {
			
			OAuthTokenForService serviceToken = new OAuthTokenForService();
			// Relies on decodedJWT being set, which happens when getOAuthToken has run
			// validateJWT. Scopes and org info are read for this service's name only.
			serviceToken.setScopeProto(decodedJWT.getScopesProto(IAMProxy.getServiceName()));
			
			Map<String,String> user_orgInfo = null;
			if((user_orgInfo=decodedJWT.getUserOrgInfo(IAMProxy.getServiceName()))!=null)
			{
				// The ZID type and org type are parsed as integers, so a missing or non-numeric
				// value throws NumberFormatException.
				serviceToken.setOrgUserZid(
						OAuthToken.ZIDType.getzidType(Integer.parseInt(user_orgInfo.get(JWTUtil.OAuthJWTConstants.ORG_USER_ZID_TYPE.getName()))), 
						user_orgInfo.get(JWTUtil.OAuthJWTConstants.ORG_USER_ZID.getName()), 
						Integer.parseInt(user_orgInfo.get(JWTUtil.OAuthJWTConstants.ORG_USER_ORG_TYPE.getName()))) ;
				
				if(user_orgInfo.containsKey(JWTUtil.OAuthJWTConstants.APPLICATION_BASED.getName()))
				{
					// When an application-based claim is present it overwrites the org/user zid
					// just set, using the APPLICATION_BASED type and the same org type.
					serviceToken.setOrgUserZid(OAuthToken.ZIDType.APPLICATION_BASED,
                    user_orgInfo.get(JWTUtil.OAuthJWTConstants.APPLICATION_BASED.getName()), 
                    Integer.parseInt(user_orgInfo.get(JWTUtil.OAuthJWTConstants.ORG_USER_ORG_TYPE.getName())));
				}
			}
			
			return serviceToken;
		}
		
	}
}
