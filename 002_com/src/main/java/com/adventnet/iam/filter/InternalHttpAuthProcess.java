/*
 * Authentication steps for internal endpoints. Construction rejects callers whose remote address
 * is not private. When a rule requires authentication, a verified system signature is the only
 * accepted fallback, followed by WAF authorization.
 */
package com.adventnet.iam.filter;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMThreadLocals;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.IAMSecurityException;
import com.adventnet.iam.security.SecurityFilterProperties;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

class InternalHttpAuthProcess extends HttpAuthProcess
{
	private static final Logger LOGGER = Logger.getLogger(InternalHttpAuthProcess.class.getName());

	public InternalHttpAuthProcess(HttpServletRequest request, HttpServletResponse response, SecurityFilterProperties securityFilterConfig, IAMFilterConfigurations filterConf, IAMAgentRequest agentRequest)
	{
		super(request, response, securityFilterConfig, filterConf, agentRequest);

		// Checked in the constructor after super, so a public address throws before any
		// authentication step runs.
		if (!IAMUtil.isPrivateIP(request.getRemoteAddr()))
		{
			throw new IAMSecurityException("INTERNAL_IP_ACCESS_ONLY", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
		}

	}

	@Override
	protected Boolean handlePreAuthentication() throws Throwable
	{
		return null;
	}
	

	@Override
	protected void handlePostAuthentication() throws Throwable
	{
		
	}

	@Override
	public void handleUnAuthenticated() throws Throwable
	{
		// Returns quietly when the provider needs no authentication. Otherwise the rule must allow
		// system auth and the signature must verify, or INVALID_TICKET is thrown.
		if (securityFilterConfig.getSecurityProvider().isAuthenticationRequired(request, rule))
		{
			if (rule.isSystemAuth() && authenticator.authenticateViaSecuritySystemSignature(request))
			{
				authorizeWithWAF();
			}
			else
			{
				throw new IAMSecurityException("INVALID_TICKET", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
			}
		}
	}

	@Override
	public AuthenticatedRequestType getRequestType()
	{
		return AuthenticatedRequestType.INTERNAL_API_REQUEST;
	}

	@Override
	public void handleStoreRedirection() throws IAMException
	{
		if (redirectToStore(request, response, false))
		{
			// resp is set to FALSE only when a redirect was issued.
			this.resp = Boolean.FALSE;
		}
	}
	
	@Override
	public Throwable handleSecurityException(IAMSecurityException e)
	{
		// Replaces the first error's remote address with the user IP from the thread context; the
		// errors list must not be empty.
		e.getErrorsList().get(0).setRemoteAddr(IAMThreadLocals.getCurrentContext().getRequestUserIP());
		return e;
	}
}
