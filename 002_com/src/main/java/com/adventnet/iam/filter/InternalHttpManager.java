/*
 * Handles internal requests whose identity comes from the ZI-Authorization context header rather
 * than from the request itself. The header and request metadata build a ContextAuthToken, which
 * supplies the token manager and the user's IP, agent and referer. The context type is taken from
 * the rule or the handler and must be allowed for internal use. Org context types get internal
 * context manager variants.
 */
package com.adventnet.iam.filter;

import com.adventnet.iam.AppServiceContextManager;
import com.adventnet.iam.ContextAuthToken;
import com.adventnet.iam.IAMContextManager;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMHandler;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.ProcessConstants;
import com.adventnet.iam.Token;
import com.adventnet.iam.TokenManager;
import com.adventnet.iam.security.IAMSecurityException;
import com.adventnet.iam.security.SecurityFilterProperties;
import com.zoho.accounts.AccountsConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InternalHttpManager extends HttpManager
{

	private ContextAuthToken contextToken;

	protected InternalHttpManager(HttpServletRequest request, HttpServletResponse response, SecurityFilterProperties securityFilterConfig, IAMFilterConfigurations filterConf, IAMAgentRequest agentRequest)
	{
		super(new InternalHttpAuthProcess(request, response, securityFilterConfig, filterConf, agentRequest));
	}

	@Override
	protected TokenManager<? extends Token> loadTokenManager() throws Throwable
	{
		String contextHeader = process.request.getHeader("ZI-Authorization");
		String uri = process.request.getRequestURI();
		// One leading slash is removed, so /api/users becomes api/users in the HttpMeta.
		if (uri.startsWith("/"))
		{
			uri = uri.substring(1);
		}
		ProcessConstants.HttpMeta meta = new ProcessConstants.HttpMeta(process.request.getServerName(), uri, process.request.getMethod());
		this.contextToken = ContextAuthToken.getInstance(contextHeader, meta);
		// Client IP, agent and referer come from the context header and overwrite the values
		// otherwise taken from this request.
		this.userIpAddress = contextToken.getContextAuthHeader().getUserRemoteIp();
		this.userAgent = contextToken.getContextAuthHeader().getUserAgent();
		this.referer = contextToken.getContextAuthHeader().getReferer();
		return contextToken.getContextTokenManager(process.rule);
	}

	@Override
	protected AccountsConstants.ContextType findContextType()
	{
		IAMHandler handler = process.filterConf.getIAMHandler();
		String type = process.rule.getCustomAttribute("context-type");
		AccountsConstants.ContextType ct = null;
		// The handler decides when the rule has no context-type or sets it to custom. If the
		// handler returns null, the attribute is mapped instead, and a type still unknown becomes
		// NONE. Even NONE must then pass isAllowedForInternal.
		if (!IAMUtil.isValid(type) || "custom".equals(type))
		{
			ct = handler.getContextTypeForRequest(process.request);
		}
		if (ct == null && IAMUtil.isValid(type))
		{
			ct = AccountsConstants.ContextType.getContextTypeByAttribute(type);
		}
		if (ct == null)
		{
			ct = AccountsConstants.ContextType.NONE;
		}
		if (!ct.isAllowedForInternal())
		{
			throw new IAMSecurityException("Context type " + ct + " is not allowed for external requests");
		}
		return ct;
	}

	@Override
	protected IAMContextManager createContextManager(AccountsConstants.ContextType ct) throws IAMException
	{
		// Types the parent already handles take priority. Only org and integrated org contexts are
		// added here, and any other type throws C101.
		IAMContextManager superM = super.createContextManager(ct);
		if (superM != null)
		{
			return superM;
		}
		switch (ct)
		{
			case ORG_CONTEXT:
				return new AppServiceContextManager.InternalHttpAppServiceContextManager(process.request, process.filterConf.getIAMHandler());
			case INTEGRATED_ORG_CONTEXT:
				return new AppServiceContextManager.IntegratedOrgContextManager(process.request, process.filterConf.getIAMHandler());
			default:
				throw new IAMException(IAMException.IAMErrorCode.C101);
		}
	}
}
