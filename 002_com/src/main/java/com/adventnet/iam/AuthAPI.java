/*
 * Declares AuthAPI-domain methods for ticket deletion, CAPTCHA handling, temporary ticket and
 * token validation, breached password lookup, stateless signatures and LDAP bind checks, on top of
 * the validation methods inherited from AuthAPIAgentCache.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.IAMAPIAccessHandler;

import java.util.List;

@IAMAPIAccessHandler.APIDomain("AuthAPI")
public interface AuthAPI extends AuthAPIAgentCache {
	public void deleteTicket(String ticket) throws IAMException;
	public void deleteISCTicket(String iscTicket) throws IAMException;
	public String generateCAPTCHA() throws IAMException;
	public boolean verifyCAPTCHA(String captchaValue, String captchaType) throws IAMException;

	boolean deleteCAPTCHA(String captchaToken) throws IAMException;
	
	/**
	 * Returns only a boolean; the validate overloads that return a Ticket are in
	 * AuthAPIAgentCache.
	 */
	public boolean validate(String ticket, String userAgent, String clientIP, String clientToken, String referer) throws IAMException;

	public String validateTokenPairTempTicket(String tempTicket, String userAgent, String clientIP) throws IAMException;
	public Ticket validateTPTempAndGetTicket(String tempTicket) throws IAMException;
	
	public VOMap<Integer> getBreachedPasswords(List<String> zuids) throws IAMException;

	public void clearAuthtoken(String zuid,String scope, String accessToken) throws IAMException;

	public Ticket validateTempToken(AccountsConstants.TokenType tempType, String accessToken, String clientId) throws IAMException;

    /**
     * Generation takes the secret key and a lifetime in seconds, while the two validation methods
     * below take only the data and clientId.
     */
    String generateStatelessSignature(String data, String secretKey, String clientId, long aliveSeconds) throws IAMException;

    String validateStatelessSignature(String data, String clientId) throws IAMException;

    String validateStatelessSignatureV1(String enicryptdData, String clientId) throws IAMException;

    /**
     * The password is marked secret and secretParams is set, and ACL validation is switched off
     * for this restricted method.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	@IAMAPIAccessHandler.RoleConfig(value = "restrict", validateACL = false)
	public String verifyLDAPBind(int ldapId, String userDN, @IAMAPIAccessHandler.secret String password, String clientId, String orgId, int userAccessPoint) throws IAMException;
}
