/*
 * Authenticates scheduler tokens, which are JWTs sent with a "sch_" prefix, and accepts them only
 * from private IP addresses. validateJWT strips the prefix, decodes the JWT, checks it for the
 * service, copies the caller IP, user agent and user ticket into request attributes, and stores
 * the decoder. loadTicketObj, the org and scope loaders and the cache key all read that stored
 * decoder, so validation must run first. Scopes come from IAMJVMDataFactory per portal, client and
 * service, and cache keys end in "_sch".
 */
package com.adventnet.iam;

import com.adventnet.iam.cache.IAMJVMDataFactory;
import com.adventnet.iam.security.IAMSecurityException;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.JWTUtil;
import com.zoho.accounts.OAuthJWTDecoder;
import com.zoho.accounts.OAuthScopeProto;
import com.zoho.accounts.PayLoad;
import com.zoho.accounts.SchedulerJWTDecoder;
import com.zoho.accounts.messaging.RedisMessageHandle;
import com.zoho.resource.RedisMessageProto;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SchedulerTokenManager extends JWTOAuthTokenManager {

	public SchedulerTokenManager(String token) {
		super(token);
	}
	static final Logger LOGGER = Logger.getLogger(SchedulerTokenManager.class.getName());
	private static final String CACHEABLE_EXTENSION = "_sch";
	private static final int MAX_ENTRIES = AccountsConfiguration.getConfigurationTyped("clientscopes.cache.factory.max.entries",25);
	/**
	 * With the default of 25 entries this is 25 / 10 = 2 by integer division.
	 */
	private static final int EVICTION_BATCH_SIZE = MAX_ENTRIES / 10;
	/**
	 * The setting is in minutes, so the default 10 becomes 10 * 60 * 1000 = 600000 ms.
	 */
	private static final int SCOPES_VALIDITY = AccountsConfiguration.getConfigurationTyped("clientscopes.cache.factory.validity",10)*60*1000;
	private static LRUCacheMap<String, List<OAuthScopeProto.OAuthScopePro>> client_scopes = new LRUCacheMap<String, List<OAuthScopeProto.OAuthScopePro>>(MAX_ENTRIES, EVICTION_BATCH_SIZE, SCOPES_VALIDITY, TimeUnit.MILLISECONDS);

	@Override
	public OAuthToken getTicketObj() throws IAMException {
		OAuthToken oauth = null;
		oauth = super.getTicketObj();
		if (oauth != null) {
			List<OAuthScopeProto.OAuthScopePro> allowedScopes = IAMJVMDataFactory.getInternalOAuthClientScopes(clientPortalZaid, oauth.getClientZID(), serviceName);
			if(allowedScopes != null) {
				oauth.setScopeProto(allowedScopes);
			}
		}
		return oauth;
	}

	@Override
	public OAuthToken loadTicketObj() throws IAMException {
		validateJWT();
		if (getDecodedJWT() != null) {
			SchedulerJWTDecoder schedulerJWT = (SchedulerJWTDecoder) getDecodedJWT();
			OAuthToken oauthToken  = new OAuthToken(schedulerJWT.getZidType() ,schedulerJWT.getZid(), schedulerJWT.getClientZID(), null, null, ticket, TimeUnit.SECONDS.toMillis(schedulerJWT.getPayload().getExpiresAt()), schedulerJWT.getClientType(), null, schedulerJWT.getOrgType(), -1L, null);
			oauthToken.setValidatedTime(System.currentTimeMillis());
			return oauthToken;
		}
		return null;
	}

	@Override
	public void validateJWT() throws IAMException
	{
		// This check runs before the early return below, so it applies on every call, even after a
		// decoder is stored.
		if(getRequest() != null && !IAMUtil.isPrivateIP(getRequest())) {
			throw new IAMSecurityException("INTERNAL_IP_ACCESS_ONLY", getRequest().getRequestURI(), getRequest().getRemoteAddr(), getRequest().getHeader("Referer"));
		}
		if(getDecodedJWT() != null) {
			return;
		}
		if(IAMUtil.isValid(ticket)) {
			boolean isJWT = ticket.startsWith("sch_");
			String jwt = isJWT ? ticket.substring("sch_".length()) : ticket;

			try {
				// A ticket without the "sch_" prefix fails with SCT001; that code has no "JWT" in
				// it, so the catch only logs it and rethrows it unchanged.
				if(!isJWT) {
					throw new IAMException(IAMException.IAMErrorCode.SCT001);
				} else {
					SchedulerJWTDecoder decodedJWT = new SchedulerJWTDecoder(jwt);
					if(decodedJWT.validateJWTForService(serviceName)) {
						// The request attributes are set only when a request is present, and
						// "/Scheduler" is appended to the user agent.
						if(getRequest() != null) {
							getRequest().setAttribute("X_USER_IP", decodedJWT.getIpAddress());
							getRequest().setAttribute("X_USER_UA", decodedJWT.getUserAgent()+"/Scheduler");
							getRequest().setAttribute("X_USER_UT", decodedJWT.getUserTicket());
						}
						setDecodedJWT(decodedJWT);
					}
				}
			} 
			catch(IAMException e ) {
				// An issuer mismatch (JWT118) is logged with the token's issuer, this server's
				// URL, rt_id and azp, and is then rethrown.
				if(e.getErrorCodeObj() ==  IAMException.IAMErrorCode.JWT118 ) {
					PayLoad payload = new OAuthJWTDecoder(jwt, false).getPayload();
					LOGGER.log(Level.WARNING, "Invalid Issuer. Issuer claim : {0}, Current server : {1}, rt_id : {2}, azp : {3} ",new Object[] {payload.getIssuer(), IAMProxy.getIAMServerURL(), payload.getClaim(JWTUtil.OAuthJWTConstants.RT_AUTO_ID.getName(), ""), payload.getAuthorizedParty()});
				}
				else {
					LOGGER.log(Level.INFO, "Invalid jwt token, IAMException {0}", new Object[] {e});
					// Other codes containing "JWT" become an INVALID_OAUTHTOKEN security
					// exception; any other code reaches the rethrow below.
					if(e.getErrorCode().contains("JWT")) {
						throw new IAMSecurityException("INVALID_OAUTHTOKEN", getRequestURI(), getRemoteIp(), getHeader("Referer"));
					}
				}
				throw e;
			}
		}
	}

	@Override
	public VO loadServiceBasedInfo(VO ticketObj) throws IAMException{
		return loadScopesAndOrgInfoForSchedulerToken(ticketObj, serviceName,serviceName);
	}

	/**
	 * Reads org-user info from the stored decoder. The zid type and org type are parsed as
	 * integers. If the APPLICATION_BASED key is present, a second call sets an application-based
	 * zid with the same org type.
	 */
	public VO loadScopesAndOrgInfoForSchedulerToken(VO ticketObj, String orgServiceName,String scopeServiceName) throws IAMException {
		OAuthToken oauth = (OAuthToken) ticketObj;
		if(oauth != null) {
			OAuthTokenForService tokenForService = new OAuthTokenForService(); 
			tokenForService.setScopeProto(IAMJVMDataFactory.getInternalOAuthClientScopes(clientPortalZaid, oauth.getClientZID(), scopeServiceName));

			Map<String, String> userOrgInfo = null;
			if((userOrgInfo = getDecodedJWT().getUserOrgInfo(orgServiceName)) != null) {
				tokenForService.setOrgUserZid(OAuthToken.ZIDType.getzidType(Integer.parseInt(userOrgInfo.get(JWTUtil.OAuthJWTConstants.ORG_USER_ZID_TYPE.getName()))), userOrgInfo.get(JWTUtil.OAuthJWTConstants.ORG_USER_ZID.getName()), Integer.parseInt(userOrgInfo.get(JWTUtil.OAuthJWTConstants.ORG_USER_ORG_TYPE.getName())));
				if(userOrgInfo.containsKey(JWTUtil.OAuthJWTConstants.APPLICATION_BASED.getName())) {
					tokenForService.setOrgUserZid(OAuthToken.ZIDType.APPLICATION_BASED, userOrgInfo.get(JWTUtil.OAuthJWTConstants.APPLICATION_BASED.getName()), Integer.parseInt(userOrgInfo.get(JWTUtil.OAuthJWTConstants.ORG_USER_ORG_TYPE.getName())));
				}
			}
			return tokenForService;
		}
		return null;
	}

	@Override
	public String getCachableToken()
	{
		// Built once and then reused: azp_zid, plus _orgType_zid when the token has org info for
		// this service, then "_sch". For example, azp "c1" and zid "100" with no org info give
		// "c1_100_sch".
		if(cachableToken == null)
		{
			OAuthJWTDecoder jwtDecoder = null;
			if(getDecodedJWT() != null) {
				jwtDecoder = getDecodedJWT();
			}
			else {
				// With no stored decoder, the text after the "sch_" prefix is decoded again just
				// to read its claims.
				try {
					String oauthJwt = ticket.substring("sch_".length());
					jwtDecoder = new SchedulerJWTDecoder(oauthJwt, false);
				}
				catch (Exception e) {
					LOGGER.log(Level.SEVERE,"Exception while creating cachableToken ", e);
				}
			}

			StringBuilder cachableTokenBuilder = new StringBuilder(jwtDecoder.getPayload().getAuthorizedParty()).append("_")
					.append(jwtDecoder.getZid());
			Map<String, String> userOrgInfo = null;
			if((userOrgInfo = jwtDecoder.getUserOrgInfo(serviceName)) != null) {
				String orgType = userOrgInfo.get(JWTUtil.OAuthJWTConstants.ORG_USER_ORG_TYPE.getName());
				String zid = userOrgInfo.get(JWTUtil.OAuthJWTConstants.ORG_USER_ZID.getName());
				cachableTokenBuilder.append("_").append(orgType).append("_").append(zid);
			}
			cachableToken = new StringBuilder(cachableTokenBuilder).append(getCacheableExtension()).toString();
		}
		return cachableToken;
	}

	@Override
	public String getCacheableExtension()
	{
		return CACHEABLE_EXTENSION;
	}

	@RedisMessageHandle
	public static void clearInternalClientScopes(RedisMessageProto.IAMNotification msg) {
		IAMJVMDataFactory.remove(msg);
	}
	
	@Override
	public OAuthToken getClone(OAuthToken oauthToken)
	{
		// When the clone has scope names, its scope protos are cleared, so it carries names only.
		OAuthToken cloneOAuthToken = super.getClone(oauthToken);
		if(cloneOAuthToken != null && IAMUtil.isValidCollection(cloneOAuthToken.getScopeNames())) {
			cloneOAuthToken.setScopeProto(null);
		}
		return cloneOAuthToken;
	}

	public static void clearCache(String ticket) {
	}

	/**
	 * Joins the client zid and the lower-cased service name, e.g. "123" and "CRM" give "123_crm".
	 */
	public static String getClientScopesCacheKey(String clientZID, String serviceName) {
		return new StringBuilder().append(clientZID).append("_").append(serviceName.toLowerCase()).toString();
	}

	@Override
	public IAMUtil.TokenType getTokenType() {
		return IAMUtil.TokenType.SCHEDULER_TOKEN;
	}

}
