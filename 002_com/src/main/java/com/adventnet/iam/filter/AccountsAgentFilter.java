/*
 * Servlet filter that reads the ActionRule from the "urlrule" request attribute and runs three
 * steps. First it switches unauthenticated requests to a space resolved by the handler. Then it
 * decides, from the rule's reauth settings and the user's last authentication time, whether to
 * redirect to reauthentication or fail. Finally, for proxy requests, it checks the caller and,
 * after the chain runs, adds a context token header. The static handler must be set through
 * setIAMHandler before the space switch or custom reauth rules are used.
 */
package com.adventnet.iam.filter;

import com.adventnet.iam.AccountsURLRule;
import com.adventnet.iam.IAMContext;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMHandler;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMThreadLocals;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.ProcessConstants;
import com.adventnet.iam.ReauthRule;
import com.adventnet.iam.Ticket;
import com.adventnet.iam.security.ActionRule;
import com.adventnet.iam.security.IAMSecurityException;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsUtil;
import com.zoho.resource.Transferer;

import java.io.IOException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The class used to handle Re authentication, context based service
 * authentication
 */
public class AccountsAgentFilter implements Filter {

	/** The Constant CUSTOM_REAUTH_ATTRIBUTE. */
	private static final String CUSTOM_REAUTH_ATTRIBUTE = "custom";

	/** The Constant REAUTH_ATTRIBUTE. */
	private static final String REAUTH_ATTRIBUTE = "reauth";

	/** The Constant LOGGER. */
	private static final Logger LOGGER = Logger.getLogger(AccountsAgentFilter.class.getName());

	/** The Handler. */
	private static IAMHandler handler = null;

	/**
	 * Request attribute that carries a custom reauth rule's action ID from isReauthRequired to
	 * handleReauthRedirection, where it is added to the reauth URL.
	 */
	private static final String REQUEST_ATTR_REAUTH_ACTION_ID = "iam.reauth.action_id";

	/*
	 * (non-Javadoc)
	 *
	 * @see javax.servlet.Filter#doFilter(javax.servlet.ServletRequest,
	 * javax.servlet.ServletResponse, javax.servlet.FilterChain)
	 */
	@Override
	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain)
			throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest) servletRequest;
		HttpServletResponse response = (HttpServletResponse) servletResponse;
		ActionRule rule = (ActionRule) request.getAttribute("urlrule");
		// Failures in the space switch are only logged, so the request continues without the
		// switch.
		try {
			handleUnauthSpaceSwitch(request, response, rule);
		} catch (Exception e) {
			LOGGER.log(Level.INFO, "Exception in Unauth Space switch flow");
		}
		try {
			// When reauth is required the chain is not run; either the redirect or the Z223 error
			// ends the request.
			if (isReauthRequired(request, response, rule)) {
				handleReauthRedirection(request, response, rule);
				return;
			}
		} catch (IAMException e) {
			// IAMException here includes Z223 from handleReauthRedirection (non-GET, ajax or API
			// requests), turned into a security error with the same code.
			throw new IAMSecurityException(e.getErrorCodeObj().getErrorCode());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in ReAuth Flow ", e);
			throw new IAMSecurityException(IAMException.IAMErrorCode.Z101.getErrorCode(), request.getRequestURI(),
					request.getRemoteAddr(), request.getHeader("Referer"));
		}
		AccountsURLRule accountsURLRule = new AccountsURLRule(rule);
		String remoteServiceName = SecurityUtil.getServiceNameFromISCSignature(request);
		// Proxy auth applies only when the caller sends X-IAM-Proxy-Auth: true and the rule
		// accepts the service named in the inter-service signature.
		boolean isProxyAuthRequired = "true".equals(request.getHeader("X-IAM-Proxy-Auth"))
				&& accountsURLRule.isProxyAuthRequired(remoteServiceName);
		// Such a request is rejected unless the service name is valid, the rule is internal and
		// the request comes from a private IP.
		if (isProxyAuthRequired
				&& (!IAMUtil.isValid(remoteServiceName) || !rule.isInternal() || !IAMUtil.isPrivateIP(request))) {
			throw new IAMSecurityException("UNAUTHORIZED_PROXY_REQUEST", request.getRequestURI(),
					request.getRemoteAddr(), request.getHeader("Referer"));
		}
		filterChain.doFilter(request, response);
		// Runs after the chain, so the token is built from whatever context the thread holds once
		// downstream processing is done.
		if (isProxyAuthRequired) {
			handleProxyAuth(remoteServiceName, request, response);
		}
	}

	/**
	 * Switches to the space resolved by the handler for URLs that do not
	 * require authentication.
	 *
	 * @param request  the HttpServletRequest.
	 * @param response the HttpServletResponse.
	 * @param rule     the ActionRule.
	 */
	private static void handleUnauthSpaceSwitch(HttpServletRequest request, HttpServletResponse response,
			ActionRule rule) throws Exception {
		// Only rules that need no authentication and are marked for unauth space switching are
		// handled; the handler resolves the space ID from the request, and null means no switch.
		if (!rule.isAuthenticationRequired()) {
			AccountsURLRule accountsURLRule = new AccountsURLRule(rule);
			if (accountsURLRule.isUnauthSpaceSwitch()) {
				String zid = handler.getSpaceForUnAuth(request);
				if(zid == null) {
					LOGGER.log(Level.INFO, "Unauth space switch not handled properly");
				}
				else {
					// Clears any current ticket and sets the resolved ID as the remote user, which
					// requires the request to be a SecurityRequestWrapper.
					IAMUtil.setCurrentTicket(null);
					((SecurityRequestWrapper) request).addRemoteUser(zid);
				}
			}
		}
	}

	/**
	 * Checks if is reauth required.
	 *
	 * @param request  the request
	 * @param response the response
	 * @param rule     the rule
	 */
	private static boolean isReauthRequired(HttpServletRequest request, HttpServletResponse response, ActionRule rule)
			throws Exception {
		// No rule or no actual user means no reauth check.
		if (rule == null || IAMUtil.getCurrentActualUser() == null) {
			return false;
		}
		List<String> authtypelist = rule.getAuthTypeList();
		if (authtypelist != null) {
			for (String authType : authtypelist) {
				if (REAUTH_ATTRIBUTE.equals(authType)) {
					try {
						// Scope re auth
						if (AccountsUtil.getCurrentOAuthToken() != null
								&& AccountsUtil.getCurrentOAuthToken().isCurrentScopeReAuthInsensitive()) {
							// An OAuth token whose current scope is marked reauth-insensitive
							// skips the check.
							return false;
						}
						boolean skipLoginTime = false;
						// Interval in seconds; replaced below by the rule's reauth time when one
						// is set.
						long time = AccountsConfiguration.DEFAULT_REAUTH_INTERVAL_SECONDS.toIntValue(); // default
																											// Auth
																											// time
						AccountsURLRule accountsUrlRule = new AccountsURLRule(rule);
						String actionID = null;
						if (IAMUtil.isValid(accountsUrlRule.getReauthTime())) {
							String reauthTime = accountsUrlRule.getReauthTime();
							// A "custom" reauth time defers to the handler's ReauthRule: a missing
							// rule fails with Z224, an interval of -1 disables reauth, and the
							// rule's action ID and skip-login-time flag are kept.
							if (CUSTOM_REAUTH_ATTRIBUTE.equals(reauthTime)) {
								ReauthRule reauthRule = handler.getReauthRule(request, IAMUtil.getCurrentActualUser());
								if (reauthRule == null) {
									throw new IAMException(IAMException.IAMErrorCode.Z224);
								}
								time = reauthRule.getReauthInterval();
								if (time == -1) {
									return false;
								}
								actionID = reauthRule.getActionID();
								if (IAMUtil.isValid(actionID)) {
									request.setAttribute(REQUEST_ATTR_REAUTH_ACTION_ID, actionID);
								}
								skipLoginTime = reauthRule.skipLoginTime();
							} else {
								// Otherwise the reauth time is parsed as seconds; negative values
								// fail with Z224, and 0 makes nearly every request require reauth.
								time = IAMUtil.getLong(reauthTime);
								if (time <= -1) {
									throw new IAMException(IAMException.IAMErrorCode.Z224);
								}
							}
						}
						// actionID is null unless a custom rule supplied one; a result of -1 is
						// treated as no recorded reauth.
						long lastAuthenticatedTime = IAMProxy._getIAMInstance().getAuthAPI()
								.getLastReauthTimeUsingActionID(actionID);
						// Without a recorded reauth, falls back to the ticket's creation time or
						// the OAuth refresh token's creation time; if skipLoginTime is set or
						// neither applies, -1 remains and the elapsed time exceeds any realistic
						// interval.
						if (!skipLoginTime && lastAuthenticatedTime == -1) {
							if (IAMUtil.getCurrentActualUser() instanceof Ticket) {
								Ticket ticket = (Ticket) IAMUtil.getCurrentActualUser();
								lastAuthenticatedTime = ticket != null ? ticket.getCreatedTime() : -1;
							} else if(AccountsUtil.getCurrentOAuthToken() != null){
								lastAuthenticatedTime = AccountsUtil.getCurrentOAuthToken().getRefreshTokenCreatedTime();
							}
						}
						// E.g. an interval of 300 s and a last authentication 10 minutes ago gives
						// 600000 ms > 300000 ms, so reauth is required.
						return (System.currentTimeMillis() - lastAuthenticatedTime > time * 1000);
					} catch (IAMException e) {
						throw new IAMSecurityException(e.getErrorCodeObj().getErrorCode());
					} catch (Exception e) {
						LOGGER.log(Level.SEVERE, "Exception in ReAuth Flow ", e);
						throw new IAMSecurityException(IAMException.IAMErrorCode.Z101.getErrorCode(), request.getRequestURI(),
								request.getRemoteAddr(), request.getHeader("Referer"));
					}
				}
			}
		}
		return false;
	}

	/**
	 * Handle reauth redirection.
	 *
	 * @param request  the servlet request
	 * @param response the servlet response
	 * @param rule     the rule
	 * @throws IAMException
	 * @throws IOException
	 */
	public static void handleReauthRedirection(HttpServletRequest request, HttpServletResponse response,
			ActionRule rule) throws IAMException, IOException {
		AccountsURLRule accountsURLRule = AccountsURLRule.getAccountsURLRule(rule);
		boolean isajax = Boolean.valueOf(request.getParameter("is_ajax"));
		// Only plain browser GETs are redirected, with the full URL and query string as the return
		// URL; a reauth response of "code", a non-GET, is_ajax=true or an API rule ends in Z223
		// instead.
		if (!"code".equals(accountsURLRule.getReauthResponse())
				&& Transferer.Method.GET.name().equalsIgnoreCase(request.getMethod()) && !isajax && !rule.isAPI()) {
			String url = request.getRequestURL().toString();
			String queryString = request.getQueryString();
			url = queryString != null ? url + "?" + queryString : url;
			response.sendRedirect(
					IAMUtil.getReauthURL(request, url, (String)request.getAttribute(REQUEST_ATTR_REAUTH_ACTION_ID)));
			return;
		}
		throw new IAMException(IAMException.IAMErrorCode.Z223);
	}

	/**
	 * Sets the IAMHandler instance to filter class.
	 *
	 * @param handlerImpl the new handler
	 */
	public static void setIAMHandler(IAMHandler handlerImpl) {
		handler = handlerImpl;
	}

	private void handleProxyAuth(String remoteServiceName, HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		IAMContext context = IAMThreadLocals.getCurrentContext();
		try {
			// The token targets the remote service within the current context's org type, zid and
			// context type, and records this request's host, URI and method.
			ProcessConstants.ContextAudience target = new ProcessConstants.ContextAudience(remoteServiceName, context.getOrgType(), context.getZid(), context.getContextType());
			ProcessConstants.ProxyMeta meta = new ProcessConstants.ProxyMeta(request.getServerName(), request.getRequestURI(), request.getMethod());
			String token = context.createToken(meta, target);
			response.setHeader("ZI-Authorization", token);
		} catch (IAMException e) {
			//Need to terminate the flow as context can be legacy
			LOGGER.log(Level.SEVERE,"Exception when context for proxy",e);
			// A context that cannot create a token stops the request with its error code.
			throw new IAMSecurityException(e.getErrorCodeObj().getErrorCode());
		}

	}
}
