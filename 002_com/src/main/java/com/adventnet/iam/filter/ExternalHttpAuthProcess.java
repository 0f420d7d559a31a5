/*
 * Runs the authentication steps for requests that reach the filter without an internal auth
 * header. Before token checks it rejects internal, system-auth and ISC rules, lets a client-portal
 * manager decide, and stops early for unauthenticated-org contexts. After a token is validated it
 * notifies the client handler or the filter's IAM handler, and may set a load-balancer monitoring
 * cookie. With no user it either starts a login or, when optional auth spaces are enabled,
 * attaches a service-org or app-account zid to the request and checks the rule's role
 * authorization. Security errors become a login, a reauth redirect, a skip or a rethrow, reported
 * through the inherited resp field or a returned Throwable.
 */
package com.adventnet.iam.filter;

import com.adventnet.iam.AppService;
import com.adventnet.iam.AppSpaceSettings;
import com.adventnet.iam.IAMContext;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMThreadLocals;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.OAuthToken;
import com.adventnet.iam.Org;
import com.adventnet.iam.Token;
import com.adventnet.iam.TokenManager;
import com.adventnet.iam.User;
import com.adventnet.iam.security.ActionRule;
import com.adventnet.iam.security.IAMSecurityException;
import com.adventnet.iam.security.SecurityFilterProperties;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsUtil;
import com.zoho.accounts.AuthHeaderManager;
import com.zoho.accounts.ClientHandler;
import com.zoho.accounts.logs.LogsThreadLocal;

import java.io.IOException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

class ExternalHttpAuthProcess extends HttpAuthProcess {

    private static final Logger LOGGER = Logger.getLogger(ExternalHttpAuthProcess.class.getName());
    /**
     * Client-portal manager for this request; when null, the filter's own IAM handler and login
     * flow are used instead.
     */
    private final ClientManager clientManager;

    // Set when a security error on an optional URL can be skipped instead of forcing a login
    private boolean isOptionalAndSkippableError = false;

    public ExternalHttpAuthProcess(HttpServletRequest request, HttpServletResponse response,
                                   SecurityFilterProperties securityFilterConfig, IAMFilterConfigurations filterConf, IAMAgentRequest agentRequest) {
        super(request, response, securityFilterConfig, filterConf, agentRequest);
        this.clientManager = ClientManager.getInstance(request, filterConf.getClientHandler());
    }

    @Override
    protected Boolean handlePreAuthentication() throws Throwable {
        // The header is added only when the parameter is present and exactly "true".
        if (IAMUtil.isValid(request.getParameter("canAddOACHeader")) && request.getParameter("canAddOACHeader").equals("true")) {
            response.setHeader("origin-agent-cluster", "?1");
        }
        // Internal, system-auth and ISC rules must carry the auth header, so reaching this
        // external process with one of them is rejected as INVALID_TICKET.
        if (rule.isInternal() || rule.isSystemAuth() || rule.isISC() || rule.isISCSystemAuthRequired()) {
            LOGGER.log(Level.SEVERE, "Invalid Request. Internal or System Auth URL should have the Auth Header. The headers is missing");
            throw new IAMSecurityException("INVALID_TICKET", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
        }
        if (clientManager != null) {
            try {
                // A non-null answer from client handling becomes the outcome; if client handling
                // throws, the client manager writes the error response and false is returned.
                Boolean cliResp = clientManager.handleClient(request, response);
                if (cliResp != null) {
                    return cliResp;
                }
            } catch (Exception e) {
                clientManager.handleException(response, e);
                return Boolean.FALSE;
            }
        }
        if (AccountsConstants.ContextType.UNAUTH_ORG_CONTEXT == IAMThreadLocals.getCurrentContext().getContextType()) {
            return false;
        }
        return null;
    }

    @Override
    public void handlePostAuthentication() throws Throwable {
        // User handlers are notified only when the token manager reports that the token was
        // validated remotely.
        if (getTokenManager().isValidatedFromRemote()) {
            notifyHandleUser(getTokenManager().getUser());
        }

        IAMContext context = IAMThreadLocals.getCurrentContext();
        AccountsConstants.ContextType type = context.getContextType();
        // For org contexts on request types that can redirect, the configured monitoring cookie is
        // rewritten with the current zid whenever the sent value differs, including when no cookie
        // was sent.
        if (type.isOrgContext() && getRequestType().canRedirect()) {
            String cookieName = IAMProxy.getProperty("lb.monitoring.cookie.name", null);
            if (IAMUtil.isValid(cookieName)) {
                String lbCookie = IAMUtil.getCookie(request, cookieName);
                if (!context.getZid().equals(lbCookie)) {
                    IAMUtil.addCookie(response, cookieName, context.getZid(), request.getServerName(), -1, true, true);
                }
            }
        }
    }

    /**
     * With a client manager, the org is looked up from the actual token, the token type and the
     * user's ZOID and passed to the client handler; org stays null when the token type or user is
     * missing. Without one, the IAM handler receives the user.
     */
    private void notifyHandleUser(User user) throws IAMException {
        if (clientManager != null) {
            Org org = null;
            if (getTokenManager() != null && getTokenManager().getTokenType() != null && user != null) {
                org = AuthHeaderManager.getOrg(getTokenManager().getActualToken(), getTokenManager().getTokenType(), user.getZOID());
            }

            clientManager.getClientHandler().handleClientUser(org, user, request);
            return;
        }

        filterConf.getIAMHandler().handleUser(user, request, response);
    }

    @Override
    public void handleUnAuthenticated() throws Throwable {
        // Login starts only when the security provider requires authentication for the rule and
        // the uri is not the login page itself; otherwise the unauthenticated credentials path
        // runs.
        if (securityFilterConfig.getSecurityProvider().isAuthenticationRequired(request, rule) && !filterConf.isLoginPage(uri)) {
            handleLogin();
        } else {
            updateUnAuthCredentils();
        }
    }

    /**
     * <p>
     * handle login
     *
     * @throws <CODE>IOException</CODE> if any
     * @throws <CODE>ServletException</CODE> if any
     */
    private void handleLogin() throws IOException, ServletException {
        // API rules and rules with OAuth or org OAuth scopes cannot be sent to a login page and
        // fail with INVALID_TICKET; rules set to throw on login fail with AUTHENTICATION_FAILED;
        // any other rule gets a login response from the client handler, using the client's portal
        // id, or from the filter.
        ClientManager cli = ClientManager.getInstance(request, filterConf.getClientHandler());
        if (securityFilterConfig.getSecurityProvider().isAuthenticationRequired(request, rule) && !filterConf.isLoginPage(uri)) {
            if (rule.isAPI()
                    || (rule.getOAuthScopeList() != null && !rule.getOAuthScopeList().isEmpty())
                    || (rule.getOrgOAuthScopeList() != null && !rule.getOrgOAuthScopeList().isEmpty())) {
                throw new IAMSecurityException("INVALID_TICKET", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
            }
            if (rule.loginThrowError()) {
                throw new IAMSecurityException("AUTHENTICATION_FAILED", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
            } else {
                LOGGER.log(Level.FINE, "Login in-progress ");
                if (cli != null) {
                    String loginPortalId = cli.getPortalId();
                    cli.getClientHandler().handleClientLogin(request, response, loginPortalId);
                } else {
                    filterConf.handleLogin(request, response);
                }
                // The outcome is set to false after the login response has been written.
                resp = Boolean.FALSE;
            }
        }
    }

    @Override
    public AuthenticatedRequestType getRequestType() throws IAMException {
        // The result is cached in the IAM-REQ-TYPE request attribute, so later calls in the same
        // request reuse the first answer.
        if (request.getAttribute("IAM-REQ-TYPE") != null) {
            return (AuthenticatedRequestType) request.getAttribute("IAM-REQ-TYPE");
        }
        IAMUtil.TokenType tokenType = getTokenManager().getTokenType();
        AuthenticatedRequestType rt = AuthenticatedRequestType.BROWSER_PAGE_REQUEST;
        // For tickets, a rule that is neither API nor ISC and has no OAuth or org OAuth scopes is
        // a page request unless the call is XHR or iframe; example: a ticket sent by XHR to a
        // plain page rule gives BROWSER_API_REQUEST.
        if (IAMUtil.TokenType.TICKET == tokenType) {
            ActionRule rule = (ActionRule) request.getAttribute("urlrule");
            if (!(rule.isAPI() || rule.isISC()) && (rule.getOAuthScopeList() == null || rule.getOAuthScopeList().isEmpty()) && (rule.getOrgOAuthScopeList() == null || rule.getOrgOAuthScopeList().isEmpty())) {
                LOGGER.log(Level.FINE, "API not set in ActionRule : ", (rule.isAPI()));
                if (IAMUtil.isXHRRequest(request) || IAMUtil.isIFrameRequest(request)) {
                    rt = AuthenticatedRequestType.BROWSER_API_REQUEST;
                }
            } else {
                rt = AuthenticatedRequestType.BROWSER_API_REQUEST;
            }
        } else if (tokenType == IAMUtil.TokenType.OAUTHTOKEN) {
            OAuthToken token = AccountsUtil.getCurrentOAuthToken();
            if (token.getClientCategory() == AccountsConstants.OAuthClientCategory.MOBILE_APP && token.mobileAppExceptionHandleable()) {
                rt = AuthenticatedRequestType.MOBILE_APP_REQUEST;
            }
        }
        request.setAttribute("IAM-REQ-TYPE", rt);
        return rt;
    }

    @Override
    public void handleStoreRedirection() throws IAMException {
        // A user counts as multi-org when they have more than one app service for the context's
        // org type, e.g. two services give true; with no user or no org type it stays false. A
        // true result from redirectToStore sets the outcome to false.
        IAMContext context = IAMThreadLocals.getCurrentContext();
        User user = context.getUser();
        boolean isUserHasMultiOrgs = false;
        if (user != null && context.getOrgType() != null) {
            List<AppService> appServices = IAMProxy._getIAMInstance().getAppServiceAPI(context.getPortalZAID()).getAppServicesForUser(context.getOrgType().getType(), user.getZuid());
            isUserHasMultiOrgs = appServices != null && appServices.size() > 1;
        }
        if (redirectToStore(request, response, isUserHasMultiOrgs)) {
            resp = Boolean.FALSE;
        }
    }

    /*
     * Handles the exception itself where possible and returns null; otherwise returns
     * the <code>Throwable</code> to be handled by the caller.
     */
    public Throwable handleException(Throwable e) {
        // Security exceptions go to handleSecurityException; other errors go to the client manager
        // and give null once handled. If the client manager itself fails, its exception is
        // returned in place of the original; without a client manager the original is returned.
        if (e instanceof IAMSecurityException) {
            return handleSecurityException((IAMSecurityException) e);
        }
        if (clientManager != null) {
            try {
                clientManager.handleException(response, e);
                return null;
            } catch (Exception ex) {
                LOGGER.log(Level.SEVERE, "Exception while handling client exception", ex);
                return ex;
            }
        }
        return e;
    }

    @Override
    public Throwable handleSecurityException(IAMSecurityException e) {
        // The outer catch turns anything thrown, including a rethrown e, into the return value, so
        // null means handled and any other value is for the caller to handle.
        try {
            String errCode = e.getErrorCode();
            TokenManager<? extends Token> manager = null;
            String token = null;
            try {
                manager = getTokenManager();
                token = manager.getActualToken();
                // On an optional URL, ACCOUNT_NOT_ACTIVE, or USERNAME_NOT_SET on a non-API,
                // non-ISC rule, is marked skippable and the token manager's auth is cleared so the
                // request can continue unauthenticated.
                if (rule.isOptionalURL() && ("ACCOUNT_NOT_ACTIVE".equals(errCode) || (!rule.isAPI() && !rule.isISC() && "USERNAME_NOT_SET".equals(errCode)))) {
                    isOptionalAndSkippableError = true;
                    manager.clearAuth();

                }
                // USERNAME_NOT_SET on an auth-required page rule triggers login: client-portal
                // login, with the current context's space as portal id, when the token has a
                // client zaid, and the filter login otherwise.
                if (!rule.isAPI() && !rule.isISC() && rule.isAuthenticationRequired() && "USERNAME_NOT_SET".equals(errCode)) {
                    if (IAMUtil.isValid(manager.getClientZaid())) {
                        String loginPortalId = IAMThreadLocals.getCurrentContext().getSpace();
                        filterConf.getClientHandler().handleClientLogin(request, response, loginPortalId);
                    } else {
                        filterConf.handleLogin(request, response);
                    }
                    resp = Boolean.FALSE;
                }
                // T105 is logged with the service name and rethrown.
                if (IAMException.IAMErrorCode.T105.getErrorCode().equals(errCode)) {
                    LOGGER.log(Level.WARNING, "Access to this service is restricted in the current session : {0}", getServiceName());
                    throw e;
                }
                // T104 on a required URL runs the reauth redirection, converting its IAMException
                // into an IAMSecurityException with the same code; on an optional URL it only
                // records session_hijack in the thread-local cache. Both paths are marked
                // skippable, so no cookie removal or login follows.
                if (IAMException.IAMErrorCode.T104.getErrorCode().equals(errCode)) {
                    if (!rule.isOptionalURL()) {
                        try {
                            AccountsAgentFilter.handleReauthRedirection(request, response, rule);
                        } catch (IAMException ex) {
                            throw new IAMSecurityException(ex.getErrorCodeObj().getErrorCode());
                        }
                        resp = Boolean.FALSE;
                    } else {
                        IAMUtil.addToThreadLocalCache("session_hijack", "true");
                    }
                    isOptionalAndSkippableError = true;
                }
                // Only INVALID_TICKET, PASSWORD_EXPIRED and skippable cases continue; any other
                // code gets the resolved client IP set on its first error entry and is rethrown.
                if ("INVALID_TICKET".equals(errCode) || "PASSWORD_EXPIRED".equals(errCode) || isOptionalAndSkippableError) {
                    //handle in below
                } else {
                    e.getErrorsList().get(0).setRemoteAddr(IAMProxy._getIAMInstance().getRemoteIPAddr(request));
                    throw e;
                }
            } catch (IAMException ie) {
                // An IAMException from the token manager calls is replaced by a security exception
                // that keeps the original error code and adds request details.
                throw new IAMSecurityException(e.getErrorCode(), request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
            }
            // For INVALID_TICKET and PASSWORD_EXPIRED, the auth cookie is removed when a token was
            // sent, then login starts if authentication is required.
            if (!isOptionalAndSkippableError) {
                if (IAMUtil.isValid(token)) {
                    AuthenticationUtil.removeCookie(request, response, true, manager.getClientZaid());
                }
                if (securityFilterConfig.getSecurityProvider().isAuthenticationRequired(request, rule) && !filterConf.isLoginPage(uri)) {
                    handleLogin();
                }
            }
            return null;
        } catch (Throwable th) {
            return th;
        }
    }

    /**
     * <p>
     * Handle the Unauthenticated and Unauthorised cases
     *
     * @throws <CODE>IAMSecurityException</CODE> if the configuration is invalid or the request is unauthorised
     */
    private void updateUnAuthCredentils() {

        // Nothing is attached unless optional auth spaces are enabled; past that point an IAM
        // handler is required, otherwise INVALID_CONFIGURATION is thrown.
        if (!IAMProxy._getIAMInstance().isOptionalAuthSpaceEnabled()) {
            return;
        }

        if (filterConf.getIAMHandler() == null) {
            throw new IAMSecurityException("INVALID_CONFIGURATION", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
        }
        // For a client-portal user, the zid from the client handler becomes both remote user and
        // org user; this branch skips the role check below.
        boolean isClientPortalUser = clientManager != null && clientManager.getZaid() != null;
        if (isClientPortalUser) {
            ClientHandler clientHandler = filterConf.getClientHandler();
            if (clientHandler != null) {
                String zid = clientHandler.getZid(request, null, null);
                if (zid != null) {
                    ((SecurityRequestWrapper) request).addRemoteUser(zid);
                    ((SecurityRequestWrapper) request).addOrgUser(zid);
                }
            }
        } else {
            AppSpaceSettings appSettings = IAMProxy.getAppSpaceSettings();

            // Service orgs and app accounts are checked separately with the same identification
            // parameter, and only an enabled app's zid is attached and used as the log org id.
            if (appSettings.isServiceOrgEnabled()) {
                String identParam = filterConf.getIAMHandler().getUnAuthIdentificationParam(request);
                if (IAMUtil.isValid(identParam)) {
                    AppService app = filterConf.getIAMHandler().getInternalServiceOrg(request, identParam);
                    if (app != null && app.isEnabled()) {
                        ((SecurityRequestWrapper) request).addRemoteUser(app.getZid());
                        ((SecurityRequestWrapper) request).addOrgUser(app.getZid());
                        LogsThreadLocal.setCurrentOrgId(app.getZid());
                    }
                }
            }
            if (appSettings.isAppAccountEnabled()) {
                String identParam = filterConf.getIAMHandler().getUnAuthIdentificationParam(request);
                if (IAMUtil.isValid(identParam)) {
                    AppService app = filterConf.getIAMHandler().getInternalAppAccount(request, identParam);
                    if (app != null && app.isEnabled()) {
                        ((SecurityRequestWrapper) request).addRemoteUser(app.getZid());
                        ((SecurityRequestWrapper) request).addOrgUser(app.getZid());
                        LogsThreadLocal.setCurrentOrgId(app.getZid());
                    }
                }
            }
            // Example name: uri /a at time 1000 on thread t1 becomes "UNAUTH/a-1000_###_t1".
            String threadStr = new StringBuilder("UNAUTH")
                    .append(request.getRequestURI())
                    .append("-")
                    .append(System.currentTimeMillis())
                    .append("_###_")
                    .append(Thread.currentThread().getName()).toString();
            Thread.currentThread().setName(threadStr);

            // The role the security provider gives for this resource must be authorized by the
            // rule; otherwise the caller, uri, IP and rule are logged and UNAUTHORISED is thrown.
            String resourceRole = securityFilterConfig.getSecurityProvider().getUserRoleForResource(request, response, rule);
            if (!rule.isAuthorized(resourceRole)) {
                String userPrincipalName = request.getUserPrincipal() != null ? request.getUserPrincipal().getName() : null;
                LOGGER.log(Level.SEVERE, "Unauthorised request. USER \"{0}\" has invoked the request uri \"{1}\" from the IP \"{2}\". The configured rule is :\n{3}", new Object[]{userPrincipalName, request.getRequestURI(), request.getRemoteAddr(), rule.toString()});
                throw new IAMSecurityException("UNAUTHORISED", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
            }
        }
    }
}
