/*
 * Validates OAuth access tokens that arrive as JWTs behind a "jwt_" prefix, builds an OAuthToken
 * from their claims and leaves the rest of the flow to NormalOAuthTokenManager. validateJWT
 * decodes the ticket once and stores the decoder, the jti and any DPoP confirmation key.
 * getTicketObj and loadTicketObj call it first, and isRequestAllowed and loadServiceBasedInfo then
 * read decodedJWT directly, so they assume it is already set. Cache keys come from the jti when
 * present, otherwise from authorized party and zid, with getCacheableExtension appended; the
 * static clearCache helper appends the same suffix.
 */
package com.adventnet.iam;

import com.adventnet.iam.security.IAMSecurityException;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.JWTConstants;
import com.zoho.accounts.JWTUtil;
import com.zoho.accounts.OAuthJWTDecoder;
import com.zoho.accounts.PayLoad;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class JWTOAuthTokenManager extends NormalOAuthTokenManager
{

	private static final Logger LOGGER = Logger.getLogger(JWTOAuthTokenManager.class.getName());

	/**
	 * getCachableToken and clearCache both append this suffix, so they must agree or clearCache
	 * would look up a key that was never stored.
	 */
	private static final String CACHEBALE_EXTENSION ="_jwt";

	public JWTOAuthTokenManager(String token)
	{
		super(token);
	}


	/**
	 * Null until validateJWT succeeds; validateJWT uses a non-null value as its signal to skip
	 * decoding again.
	 */
	private OAuthJWTDecoder decodedJWT = null;
	/**
	 * Built lazily by getCachableToken; once it is non-null, that method returns it unchanged.
	 */
	protected String cachableToken   = null; 
	/**
	 * Holds the payload's jti only when it passes IAMUtil.isValid; otherwise it stays null and the
	 * jti-specific branches are skipped.
	 */
	private String jtiID = null;
	
	@Override
	public OAuthToken getTicketObj() throws IAMException {
		
		// Decoding first sets decodedJWT and jtiID before the parent's flow runs, and a malformed
		// token throws here.
		validateJWT();
		OAuthToken oauth = super.getTicketObj();
		if(oauth != null) {
			oauth.setOAuthToken(ticket);
			// When there is no jti, the session id and refresh-token auto id come from the claims;
			// their empty-string defaults fail isValid, so an absent claim leaves the field
			// untouched.
			if (!IAMUtil.isValid(getJTIID())) {
				String sessionId = getDecodedJWT().getClaim(JWTUtil.OAuthJWTConstants.REF_SESS_ID.getName(),"");
				 String refreshTokenAutoId = decodedJWT.getClaim(JWTUtil.OAuthJWTConstants.RT_AUTO_ID.getName(),"");
				if(IAMUtil.isValid(sessionId)){
					oauth.setSessionUniqueID(sessionId);
				}
				if(IAMUtil.isValid(refreshTokenAutoId)){
					oauth.setSessionAutoID(refreshTokenAutoId);
				}
			}
		}
		return oauth;
	}

	public void validateJWT() throws IAMException
	{
		if(getDecodedJWT() != null)
		{
			return;
		}
		
		// "jwt_" has four characters, so "jwt_eyJ..." becomes "eyJ..."; a ticket shorter than four
		// characters makes substring throw.
		String oauthJwt = ticket.substring("jwt_".length());
		
		try
		{
			setDecodedJWT(new OAuthJWTDecoder(oauthJwt));
			if(IAMUtil.isValid(getDecodedJWT().getPayload().getJWTID()) ) {
				jtiID = getDecodedJWT().getPayload().getJWTID() ;
			}
		}
		catch (IAMException e)
		{
			// For JWT118 the token is decoded again with the false flag only to read claims for
			// the warning; the original exception is still rethrown below.
			if(e.getErrorCodeObj() == IAMException.IAMErrorCode.JWT118)
			{
				PayLoad payload = new OAuthJWTDecoder(oauthJwt, false).getPayload();
				LOGGER.log(Level.WARNING, "Invalid Issuer. Issuer claim : {0}, Current server : {1}, rt_id : {2}, azp : {3} ", 
						new Object[]{payload.getIssuer(), IAMProxy.getIAMServerURL(), payload.getClaim(JWTUtil.OAuthJWTConstants.RT_AUTO_ID.getName(), ""), payload.getAuthorizedParty()});
			}
			else
			{
				LOGGER.log(Level.INFO,"jwt token validation failed, IAMException {0}",new Object[]{e});
				// Any other error whose code contains "JWT" becomes an IAMSecurityException that
				// carries the request URI, IP and Referer; all other codes fall through and
				// rethrow the original exception.
				if(e.getErrorCode().contains("JWT"))
				{
					throw new IAMSecurityException("INVALID_OAUTHTOKEN", getRequestURI(), getRemoteIp(), getHeader("Referer"));
				}
			}
			throw e;
		}

		// When the cnf claim is present, its jwk and jkt entries fill the inherited dpopPublicKey
		// and dpopJkt fields; a missing entry leaves the earlier value in place.
		JSONObject dpopCnf = getDecodedJWT().getClaim(JWTConstants.PayloadClaims.CNF.getKey(), (JSONObject) null);
		if (IAMUtil.isValid(dpopCnf)) 
		{
			JSONObject dpopPublicKey = dpopCnf.optJSONObject(JWTUtil.OAuthJWTConstants.DPOP_JWK.getName(), null);
			if(dpopPublicKey != null) {
				this.dpopPublicKey = dpopPublicKey;
			}
			String dpopJkt = dpopCnf.optString(JWTConstants.PayloadClaims.JKT.getKey(), null);
			if(dpopJkt != null) {
				this.dpopJkt = dpopJkt;
			}
		}
	}	

	/**
	 * Builds a new OAuthToken from the claims, and the checks run in this order: audience against
	 * serviceName, then the jti, then the account state.
	 */
	@Override
	public OAuthToken loadTicketObj() throws IAMException
	{
		validateJWT();
		
		/*
		 * Here we have checked for the validity for the issued jwt against the service name.
		 */

		if(!getDecodedJWT().validateJWTForService(serviceName))
		{
			PayLoad payload = getDecodedJWT().getPayload();
			LOGGER.log(Level.WARNING, "Invalid audience. Audience Claim : {0}, Service Name : {1}, rt_id : {2}, azp : {3} ",                           
					new Object[]{payload.getAudience(), serviceName, payload.getClaim(JWTUtil.OAuthJWTConstants.RT_AUTO_ID.getName(), ""), payload.getAuthorizedParty()});
			throw new IAMSecurityException("INVALID_OAUTHSCOPE");
		}

		String sessionId = decodedJWT.getClaim(JWTUtil.OAuthJWTConstants.REF_SESS_ID.getName(),"");
		String refreshTokenAutoId = decodedJWT.getClaim(JWTUtil.OAuthJWTConstants.RT_AUTO_ID.getName(),"");  
		// The expiry claim is in seconds and is multiplied by 1000L to get milliseconds, so
		// 1700000000 becomes 1700000000000L. The client type defaults to 1 when the claim is
		// absent.
		OAuthToken oauthToken = new OAuthToken(decodedJWT.getZidType(), 
		decodedJWT.getZid(), decodedJWT.getPayload().getAuthorizedParty(), null, null, ticket, decodedJWT.getPayload().getExpiresAt() * 1000L, decodedJWT.getClaim(JWTUtil.OAuthJWTConstants.CLIENT_TYPE.getName(), Integer.valueOf(1)).intValue(), IAMUtil.isValid(sessionId) ? sessionId : null,decodedJWT.getOrgType(),-1L,refreshTokenAutoId);

		if(IAMUtil.isValid(sessionId)){
			oauthToken.setSessionUniqueID(sessionId);
		}
		if(IAMUtil.isValid(refreshTokenAutoId)){
			oauthToken.setSessionAutoID(refreshTokenAutoId);
		}
		oauthToken.setJwtType(decodedJWT.getJWTType());
		oauthToken.setOrgType(decodedJWT.getOrgType());
		// A jti must be confirmed by the OAuth API for the token's authorized party; the last
		// argument is true only for NORMAL JWTs.
		if(jtiID != null)
		{
			boolean isJTIValid = IAMProxy._getIAMInstance().getOAuthAPI(clientPortalZaid).isJTIIDValid(decodedJWT.getPayload().getAuthorizedParty(), jtiID, oauthToken.getJwtType()  == JWTUtil.JWTType.NORMAL);
			if(!isJTIValid)
			{
				LOGGER.log(Level.INFO, "The jti id for jwt access token is invalid, clientZid {0}, JTI ID {1}", new Object[]{decodedJWT.getPayload().getAuthorizedParty(), jtiID});
				throw new IAMSecurityException("INVALID_OAUTHTOKEN");
			}
		}
		// For APPACCOUNT and SERVICEORG tokens the zid is parsed as a long, and the referenced
		// entity must exist and be enabled; every other zid type skips this check.
		switch(oauthToken.getZIDType())
		{
		case APPACCOUNT:
			AppAccount appaccount = IAMProxy._getIAMInstance().getAppAccountVOAPI().getAppAccount(oauthToken.getOrgType(), Long.parseLong(oauthToken.getUserZID()));
			if(appaccount == null)
			{
				throw new IAMSecurityException("INVALID_TICKET");
			}
			if(!appaccount.isEnabled())
			{
				throw new IAMSecurityException("ACCOUNT_NOT_ACTIVE");
			}
			oauthToken.setAppAccount(appaccount);
			break;
		case SERVICEORG:
			ServiceOrg sOrg = IAMProxy._getIAMInstance().getServiceOrgAPI().getServiceOrg(oauthToken.getOrgType(), Long.parseLong(oauthToken.getUserZID()));
			if(sOrg == null)
			{
				throw new IAMSecurityException("INVALID_TICKET");
			}
			if(!sOrg.isEnabled())
			{
				throw new IAMSecurityException("ACCOUNT_NOT_ACTIVE");
			}
			oauthToken.setServiceOrg(sOrg);
			break;
		default:
			break;
		}
		// -1 marks an absent claim, and only other values are mapped to a verification mode.
		int vMode = decodedJWT.getClaim(JWTUtil.OAuthJWTConstants.DEVICE_VERIFICATION_MODE.getName(), -1);
		if(vMode != -1)
		{
			oauthToken.setvMode(AccountsConstants.DeviceVerificationMode.getMode(vMode));
		}
		oauthToken.setValidatedTime(System.currentTimeMillis());

		return oauthToken;
	}
	
	/**
	 * Only NORMAL JWTs go through the parent's request checks; every other JWT type returns
	 * without them. This method needs decodedJWT to be set already.
	 */
	@Override
	public void isRequestAllowed(VO ticketObj) throws IAMException
	{
		if(decodedJWT.getJWTType() != JWTUtil.JWTType.NORMAL)
		{
            return;
		}
		super.isRequestAllowed(ticketObj);
	}

	/**
	 * Scopes and user-org info are read for serviceName from the decoded token. The org user zid
	 * type and org type are parsed from integer strings, so a non-numeric value throws
	 * NumberFormatException. When the APPLICATION_BASED key is present, a second call passes that
	 * value with the same org type.
	 */
	@Override
	protected VO loadServiceBasedInfo(VO ticketObj) throws IAMException
	{
		OAuthTokenForService serviceToken = new OAuthTokenForService();
		serviceToken.setScopeProto(decodedJWT.getScopesProto(serviceName));
		Map<String,String> user_orgInfo = null;
		if((user_orgInfo = decodedJWT.getUserOrgInfo(serviceName)) != null)
		{
			serviceToken.setOrgUserZid(OAuthToken.ZIDType.getzidType(Integer.parseInt(user_orgInfo.get(JWTUtil.OAuthJWTConstants.ORG_USER_ZID_TYPE.getName()))), 
					user_orgInfo.get(JWTUtil.OAuthJWTConstants.ORG_USER_ZID.getName()), 
					Integer.parseInt(user_orgInfo.get(JWTUtil.OAuthJWTConstants.ORG_USER_ORG_TYPE.getName())));
			if(user_orgInfo.containsKey(JWTUtil.OAuthJWTConstants.APPLICATION_BASED.getName()))
			{
				serviceToken.setOrgUserZid(OAuthToken.ZIDType.APPLICATION_BASED, user_orgInfo.get(JWTUtil.OAuthJWTConstants.APPLICATION_BASED.getName()),
						Integer.parseInt(user_orgInfo.get(JWTUtil.OAuthJWTConstants.ORG_USER_ORG_TYPE.getName())));
			}
		}
		return serviceToken;
	}
	
	/**
	 * The base key is the jti if set, otherwise authorized party plus "_" plus zid. For azp "X"
	 * and zid "55" that gives "X_55_jwt". If the token has not been decoded yet, it is decoded
	 * with the false flag. If decoding fails, the error is logged and the raw ticket is used as
	 * the base.
	 */
	@Override
	public String getCachableToken()
	{
		if(this.cachableToken == null)
		{
			String cachableToken =ticket;
			if(this.decodedJWT != null)
			{
				cachableToken = jtiID != null ? jtiID : new StringBuilder(this.decodedJWT.getPayload().getAuthorizedParty()).append("_").append(this.decodedJWT.getZid()).toString();
			}
			else
			{
				try
				{
                    String oauthJwt = ticket.substring("jwt_".length());
					OAuthJWTDecoder decodedJWT = new OAuthJWTDecoder(oauthJwt,false);
					cachableToken = IAMUtil.isValid(decodedJWT.getPayload().getJWTID()) ? decodedJWT.getPayload().getJWTID() : new StringBuilder(decodedJWT.getPayload().getAuthorizedParty()).append("_").append(decodedJWT.getZid()).toString();
				}
				catch(Exception e)
				{
					LOGGER.log(Level.SEVERE, "Exception while creating cachableToken ", e);
				}
			}
			this.cachableToken = new StringBuilder(cachableToken).append(getCacheableExtension()).toString();
		}
		return this.cachableToken;
	}
	
	/**
	 * Returns null until the ticket is validated. The MDM token fills in the device id only when
	 * the parent's audit has none. CHILD_PARENT and APP_OS get their own audit types, and NORMAL
	 * or any other JWT type is audited as JWT_Normal.
	 */
	@Override
	public OAuthAuditSuccess auditRelatedInfo(VO ticketObj)
	{
		if (isTicketValidated()) 
		{
			OAuthToken oauth = (OAuthToken) ticketObj;
			OAuthAuditSuccess audit = super.auditRelatedInfo(ticketObj);
			if((audit.get(OAuthAuditSuccess.AuditSuccessKeys.DeviceId) == null) && (oauth.getDeviceDetails() != null))
			{
				deviceId = oauth.getDeviceDetails().getMdmToken();
				audit.set(OAuthAuditSuccess.AuditSuccessKeys.DeviceId, deviceId);
			}
			audit.setdoAudit(true);
			AccountsConstants.OAuthAgentAuditType auditType = null;
			switch(oauth.getJwtType())
			{
			case CHILD_PARENT:
				auditType = AccountsConstants.OAuthAgentAuditType.parent_jwt_validate;
				break;
			case APP_OS:
				auditType = AccountsConstants.OAuthAgentAuditType.appos_validate;
				break;
			case NORMAL:
			default:
				auditType = AccountsConstants.OAuthAgentAuditType.JWT_Normal;
			}
			audit.set(OAuthAuditSuccess.AuditSuccessKeys.type, auditType);
			return audit;
		}
		return null;
	}
	
	/**
	 * A token that is not decoded or has no jti never reports expiry here; only tokens with a jti
	 * defer to the parent.
	 */
	@Override
	public boolean isCacheExpired(long startTime)
	{
		if(decodedJWT ==  null || decodedJWT.getPayload().getJWTID() == null)
		{
			return false;
		}
		return super.isCacheExpired(startTime);
	}
	
	public String getJTIID()
	{
		return jtiID;
	}
	
	@Override
	public String getCacheableExtension()
	{
		return CACHEBALE_EXTENSION;
	}
	
	/**
	 * The jti is preferred for audit when it is valid; otherwise the parent's choice applies.
	 */
	@Override
	public String getAuditableTicket()
	{
		if(IAMUtil.isValid(decodedJWT) && IAMUtil.isValid(decodedJWT.getPayload().getJWTID()))
		{
			return decodedJWT.getPayload().getJWTID();
		}
		else
		{
			return super.getAuditableTicket();
		}
	}

	public OAuthJWTDecoder getDecodedJWT() {
		return decodedJWT;
	}

	public void setDecodedJWT(OAuthJWTDecoder decodedJWT) {
		this.decodedJWT = decodedJWT;
	}
	public static String getCachableTicketForClearCache(String ticket)
	{
		return new StringBuilder(ticket).append(CACHEBALE_EXTENSION).toString();
	}
	
	/**
	 * The argument must be the base key (jti or azp_zid) without the suffix, because the suffix is
	 * added here before the parent clears the cache.
	 */
	public static void clearCache(String ticket)
	{
		String cachedToken = JWTOAuthTokenManager.getCachableTicketForClearCache(ticket);
		DefaultOAuthTokenManager.clearCache(cachedToken);
	}
}
