/*
 * Validates a normal OAuth token for a request and, for app-account and service-org tokens, can
 * make a user named in request headers the current user. loadTicketObj validates the raw token.
 * loadServiceBasedInfo validates it again for the calling service, passing the client, remote IP,
 * user agent and device details. handleCustomHeaderAction then checks the X-User-Email or
 * X-User-Zuid header against the token's org membership before setting the current user. The
 * scheme given at construction decides the token type that is reported.
 */
package com.adventnet.iam;

import com.adventnet.iam.cache.IAMJVMDataFactory;
import com.zoho.accounts.AccountsConstants;
import com.zoho.resource.AuthHeader;

import java.util.logging.Level;
import java.util.logging.Logger;

public class NormalOAuthTokenManager extends DefaultOAuthTokenManager
{
    private static final Logger LOGGER = Logger.getLogger(NormalOAuthTokenManager.class.getName());
	private static final String ORGOAUTHUSEREMAILHEADER = "X-User-Email";
 	private static final String ORGOAUTHUSERZUIDHEADER  = "X-User-Zuid";
 	public static final String ORGTYPEHEADER  = "X-Org-Type";
	private AuthHeader.Scheme scheme;

	public NormalOAuthTokenManager(String ticket)
	{
		// Defaults to the oauthtoken scheme, which getTokenType maps to a token type.
		this(ticket, AuthHeader.Scheme.oauthtoken);
	}
	public NormalOAuthTokenManager(String ticket, AuthHeader.Scheme scheme) 
	{
		super(ticket);
		this.scheme = scheme;
	}

	@Override
	public OAuthToken getTicketObj() throws IAMException
	{
		return super.getTicketObj();
	}
	
	@Override
	public OAuthToken loadTicketObj()  throws IAMException
	{
		return IAMProxy._getIAMInstance().getOAuthAPI(clientPortalZaid).validateOAuthToken(ticket);
	}
	
	@Override
	protected VO loadServiceBasedInfo(VO ticketObj) throws IAMException
	{
        OAuthToken oauth = (OAuthToken) ticketObj;
        String deviceId = null;
        if(oauth.getDeviceDetails() != null)
        {
        	// The device's MDM token is passed only when the token carries device details;
        	// otherwise null is sent.
        	deviceId = oauth.getDeviceDetails().getMdmToken();
        }
        boolean needScopeVO = false;
		boolean needScopeProto = true;
        OAuthTokenForService tokenForService = IAMProxy._getIAMInstance().getOAuthAPI(clientPortalZaid).validateOAuthTokenForServiceV1(ticket,oauth.getClientZID(),serviceName,getRemoteIp(),getHeader("User-Agent"),vMode,deviceId,needScopeVO,needScopeProto);
        return tokenForService;
	}
	
	@Override
	public void handleCustomHeaderAction(VO ticketObj) throws IAMException
	{
		OAuthToken oauthToken = (OAuthToken) ticketObj;
		switch(oauthToken.getZIDType())
		{	
			case APPACCOUNT:
			case SERVICEORG:
			{
				String userEmail = getHeader(ORGOAUTHUSEREMAILHEADER);
				String userZuid = getHeader(ORGOAUTHUSERZUIDHEADER);
				if(IAMUtil.isValid(userEmail) || IAMUtil.isValid(userZuid)) {
					UserEmail userEmailVO = null;
					if(IAMUtil.isValid(userEmail)) {
						userEmailVO = IAMJVMDataFactory.getUserEmail(userEmail);
					}
					
					// A header user is accepted when the email belongs to a system user, or when
					// both this manager and the token allow users in org OAuth. Membership is
					// still checked before the user is set.
					if((userEmailVO != null && userEmailVO.isSystemUserEmail()) || (isUserAllowedInOrgOAuth && oauthToken.getIsUserAllowedInOrgOAuth())) {
					   
						// An email header takes precedence: the zuid comes from the email lookup,
						// and any X-User-Zuid header is ignored.
						if(IAMUtil.isValid(userEmail)) {
							userZuid = userEmailVO != null ? String.valueOf(userEmailVO.getZUID()) : null;
						}
						User user = IAMJVMDataFactory.getUser(userZuid);
						if(IAMUtil.isValid(user) && doesUserBelongToOrg(user, oauthToken.getZIDType(), serviceName, oauthToken, clientPortalZaid, getHeader(ORGTYPEHEADER)))
						{
							IAMUtil.setCurrentUser(user);
						}
					}
				}
				break;
			}
			default : break;
		}
	}
	
	private boolean doesUserBelongToOrg(User user, OAuthToken.ZIDType zidType, String serviceName, OAuthToken oauthToken, String zaid, String headerorgType) throws IAMException
	{
		int orgType = 0;
		// A supplied X-Org-Type must equal the token's org type, or AA115 is thrown; this happens
		// outside the try blocks, so it reaches the caller. With no header the type stays 0 and is
		// derived from the service name below.
		if(headerorgType != null){
			if(Integer.parseInt(headerorgType) != oauthToken.getOrgType())
			{
				throw new IAMException(IAMException.IAMErrorCode.AA115);
			}
			else
			{
				orgType = oauthToken.getOrgType();
			}
		}

		String zuid = user.getZuid();
		switch(zidType)
		{
			case APPACCOUNT:
			{
				try
				{
					orgType = orgType == 0 ? AccountsConstants.OrgType.getAppAccountOrgType(serviceName).getType() : orgType;
					AppAccount appAccount = oauthToken.getAppAccount();
					// A group user whose zuid equals the app account id is accepted without
					// looking up a member.
					if(user.isGroup() && appAccount.getZaaid().equals(zuid)) {
						return true;
					}

					AccountMember member = IAMProxy._getIAMInstance().getAppAccountVOAPI(zaid).getMember(orgType,appAccount.getZAAID(), IAMUtil.getLong(zuid));

					// Member status 1 is required. This AA120, like any other failure in the
					// block, is caught below and logged, so the method ends by returning false
					// instead of throwing.
					if(member == null || member.getUserStatus() != 1) {
						throw new IAMException(IAMException.IAMErrorCode.AA120);
					}
					return true;
				}
				catch(Exception e)
				{
                    LOGGER.log(Level.WARNING,"Exception while getting app account member",e);
				}
				break;
			}
			case SERVICEORG:
			{
				try
				{
					ServiceOrg sOrg = oauthToken.getServiceOrg();
					if(user.isGroup() && sOrg.getZsoid().equals(zuid)) {
						return true;
					}

					orgType = orgType == 0 ? AccountsConstants.OrgType.getServiceOrgType(serviceName).getType() : orgType;
					ServiceOrgMember smember = IAMProxy._getIAMInstance().getServiceOrgAPI(zaid).getMember(orgType,sOrg.getZSOID(), IAMUtil.getLong(zuid));
					
					// Service orgs follow the same pattern: SORG103 for a missing or inactive
					// member is caught and logged, and the method returns false.
					if(smember == null || !smember.isActive())
					{
						throw new IAMException(IAMException.IAMErrorCode.SORG103);
					}
					return true;
				}
				catch(Exception e)
				{
                    LOGGER.log(Level.WARNING,"Exception while getting sorg member",e);
				}
				break;
			}
			default : break;
		}
		return false;
	}
	public static String getCachableTicketForClearCache(String token) {
	    return token;
	}

    public static void clearCache(String ticket) {
        DefaultOAuthTokenManager.clearCache(ticket);
    }

	@Override
	public OAuthAuditSuccess auditRelatedInfo(VO oauthObj)
	{
		// Audit data is built only after the ticket has been validated; otherwise null is
		// returned.
		if(isTicketValidated()) 
		{
			OAuthAuditSuccess audit = super.auditRelatedInfo(oauthObj);
			audit.setdoAudit(true);
			audit.set(OAuthAuditSuccess.AuditSuccessKeys.type, AccountsConstants.OAuthAgentAuditType.normal_validate);
			return audit;
		}
		return null;
	}
	
	@Override
	public IAMUtil.TokenType getTokenType()
	{
		return IAMUtil.TokenType.getTokenTypeFromScheme(scheme);
	}
}
