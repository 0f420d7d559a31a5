/*
 * Declares operations that validate access tokens, API tokens, push-device tokens and service
 * tokens. It also declares lookups of a token's client zid and of a JWPublicKey by account name
 * and key id. Validators return a token object or a string, and any of them may throw
 * IAMException.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.IAMAPIAccessHandler;

public interface OAuthAPIAgentCache
{
	@IAMAPIAccessHandler.IAMAgentAPI
	public OAuthToken validate(String accessToken, String methodType, String[] scopes, String[] resources, OAuthTokenManager.OAuthScopeOperation ope, String clientIp, String userAgent, String clientZid) throws IAMException;

	/**
	 * Takes the identical parameter list as validate, so callers can switch between them without
	 * changing arguments.
	 */
	@IAMAPIAccessHandler.IAMAgentAPI
	public OAuthToken validateApiToken(String accessToken, String methodType, String[] scopes, String[] resources, OAuthTokenManager.OAuthScopeOperation ope, String clientIp, String userAgent, String clientZid) throws IAMException;
	
	@IAMProxy.ProxyThreadLocalStore
	public String getClientZid(String accessToken) throws IAMException;
	
	/**
	 * Unlike the other validators, this one takes a push device type and no scopes or resources.
	 */
	public OAuthToken validateAcsToken(String accessToken, String clientZid, AccountsConstants.PushDeviceType deviceType, String clientIp, String userAgent) throws IAMException;

    @IAMAPIAccessHandler.IAMAgentAPI
    public OAuthTokenForService validateOAuthTokenForService(String serviceInfo, String tokenOrUid , String clientZid, String[] roleNames, String[] scopeNames, OAuthTokenManager.OAuthScopeOperation operationType, String clientIP, String userAgent) throws IAMException;
   
	public String validateTokenForOrgInfo(String token, String referrerCname) throws IAMException;
    
    /**
     * Shares the parameter list and return type of validateOAuthTokenForService.
     */
    @IAMAPIAccessHandler.IAMAgentAPI
    public OAuthTokenForService validateApiTokenForService(String serviceInfo, String tokenOrUid , String clientZid, String[] roleNames, String[] scopeNames, OAuthTokenManager.OAuthScopeOperation operationType, String clientIP, String userAgent) throws IAMException;
    
    @IAMAPIAccessHandler.IAMAgentAPI
	public String validateRequestForAccess(String accessToken, String methodType, String clientZid, String queryString) throws IAMException;
    
    /**
     * Returns a JWPublicKey, whose getPublicKey yields the usable java.security key, or null when
     * that key cannot be built.
     */
    public JWPublicKey getPublicKey(String mzAccountName, String kid) throws IAMException;
}
