package com.adventnet.iam;

import com.zoho.accounts.AccountsAuditConstants;
import com.zoho.accounts.IAMAPIAccessHandler;

import org.json.JSONArray;

/**
 * Reports for User Authentication - this is supposed to be consumed only by Accounts to update the User Audit Tables with the authentication details of a user.
 */

@IAMAPIAccessHandler.APIDomain("AgentAuditAPI")  //NO I18N
public interface AgentAuditAPI {

	/**
	 * Method to do the Password Verification Audit for the User.
	 * 
	 * @param zuser
	 * @param orgName
	 * @param clientIp
	 * @param ipLocation
	 * @param portalId
	 * @param time
	 * @param userAgent
	 * @param success
	 * @param mfaMember
	 * @param ticket
	 */
	void passwordVerifyAudit(String zuser,String orgName,String clientIp,String ipLocation,String portalId,long time,String userAgent,boolean success,boolean mfaMember,String ticket);

	/**
	 * Method to update the audit info when a user uses has his auth token verified.
	 * 
	 * @param user		Name of the user
	 * @param orgName	Name of the org
	 * @param time		Time of the Login in User Zone.
	 * @param clientIp	IP address from which the user has been authenticated.
	 * @param ipLocation	Location where the IP address belong to.
	 * @param sessionId		Session Id of the user
	 * @param portalId		CId of the user.
	 * @param userAgent		Application which was used by the user for login
	 * @param loginId		loginID of the Session.
	 * @param success		success of audit.
	 * @param mfaMember		
	 */
	void auditAuthTokenValidate(String user, String orgName, long time,String clientIp,String ipLocation,long sessionId,String portalId,String userAgent,String loginId,boolean success,boolean mfaMember);
	
	/**
	 * Method update the audit info the audits generated when the ticket is validated by authapi
	 * 
	 * @param ticketObj
	 * @param clientIp
	 * @param clientIpLocation
	 * @param time
	 * @param portalId
	 * @param userAgent
	 * @param loginId
	 * @param success
	 * @param requestType
	 * @return
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams=true)
	@IAMProxy.SwitchRemoteService(serviceName="ZohoARM",routeLabel="ValidateAudit")  //NO I18N
	boolean auditUserTicketValidate(@IAMAPIAccessHandler.secret Ticket ticketObj,String clientIp,String clientIpLocation,long time,String portalId,String userAgent, String loginId, boolean success, AccountsAuditConstants.AuditRequestType requestType);

	/**
	 * 
	 * @param userDispName	displayname of the user that used for auditing.
	 * @param clientIp	 IP address from which the user has been authenticated.
	 * @param clientIpLocation   Location where the IP address belong to.
	 * @param orgType	org type of the app.
	 * @param appService appservice object containing the appzaaid and app service id 
	 * @param portalId
	 * @param userAgent
	 * @param loginId
	 * @param time
	 */
	@Deprecated @IAMProxy.SwitchRemoteService(serviceName="ZohoARM",routeLabel="AppServiceValidateAudit")  //NO I18N
	void auditUserAppServiceValidateAudit(String userDispName, String clientIp, String clientIpLocation, int orgType, AppService appService, String portalId,String userAgent, String loginId, long time);

	/**
	 * 
	 * @param auditSuccess
	 */
	@IAMProxy.SwitchRemoteService(serviceName="ZohoARM",routeLabel="AppServiceValidateAudit")  //NO I18N
	void auditUserAppServiceValidateAudit(AuditSuccess auditSuccess);

	/**
	 * Uses the same remote service as the other audit methods, but its own route label. OAuth
	 * validations therefore travel apart from the AppServiceValidateAudit route, which the
	 * deprecated overload and the AuditSuccess and AdminAuditSuccess overloads all share. Changing
	 * a route label moves that traffic to a different handler on the remote side.
	 */
	@IAMProxy.SwitchRemoteService(serviceName="ZohoARM",routeLabel="AppServiceOAuthValidateAudit")  //NO I18N
	void auditOauthAppServiceValidation(OAuthAuditSuccess auditSuccess);
	
	/**
	 * RADIUS authentication audit, sent on the RadiusAudit route. authType, status and otpType are
	 * plain ints whose meaning is not fixed by this interface. pswdCount is passed through as
	 * given. others carries any extra detail as a JSON array.
	 */
	@IAMProxy.SwitchRemoteService(serviceName="ZohoARM",routeLabel="RadiusAudit")  //NO I18N
	void doRadiusAuthAudit(int authType, String login, String portalId, String clientIp, String location, long time, String password, String nameSpace ,String reply,String ruleUsed,int pswdCount,String user,int status,int otpType,JSONArray others);

	/**
	 * 
	 * @param auditSuccess
	 */
	@IAMProxy.SwitchRemoteService(serviceName="ZohoARM",routeLabel="AppServiceValidateAudit")  //NO I18N
	void auditAdminUserAppServiceValidateAudit(AdminAuditSuccess auditSuccess);
}
