package com.adventnet.iam.filter;

import com.adventnet.iam.AbstractTokenManager;
import com.adventnet.iam.AppService;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.OAuthAuditSuccess;
import com.adventnet.iam.OAuthToken;
import com.adventnet.iam.PasswordManager;
import com.adventnet.iam.ProcessExecutor;
import com.adventnet.iam.Ticket;
import com.adventnet.iam.TicketManager;
import com.adventnet.iam.User;
import com.adventnet.iam.security.ActionRule;
import com.adventnet.iam.security.DefaultAuthenticationProviderImpl;
import com.adventnet.iam.security.DoSController;
import com.adventnet.iam.security.IAMSecurityException;
import com.adventnet.iam.security.SecurityFilterProperties;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsUtil;
import com.zoho.accounts.AuthHeaderManager;
import com.zoho.accounts.ClientHandler;
import com.zoho.accounts.HandlerInvoker;
import com.zoho.accounts.TokenPairManager;
import com.zoho.accounts.agent.AccountsAgentSetup;
import com.zoho.accounts.cache.AgentAuditUpdater;
import com.zoho.conf.Configuration;
import com.zoho.resource.AuthHeader;
import com.zoho.resource.task.ExecutorConstants;
import com.zoho.resource.task.TaskExecutor;
import com.zoho.resource.util.ThreadLocalObjects;
import com.zoho.resource.util.logs.LogsRequestThreadlocal;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import com.adventnet.iam.IAMCookie;
import com.adventnet.iam.IAMException.IAMErrorCode;
import com.adventnet.iam.IAMInstance;
import com.adventnet.iam.IAMUtil.TokenType;
import com.adventnet.iam.OAuthTokenManager;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsConstants.OrgType;
import com.zoho.accounts.TokenPairManager.TokenPairAuthHeader;
import com.zoho.accounts.logs.LogsThreadLocal;
import com.adventnet.iam.APIKeyManager;
import com.adventnet.iam.AccountsURLRule;
import com.adventnet.iam.DefaultOAuthTokenManager;
import com.adventnet.iam.JWTOAuthTokenManager;
import com.adventnet.iam.NormalOAuthTokenManager;
import com.adventnet.iam.SchedulerTokenManager;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.adventnet.iam.OAuthToken.ZIDType;
import com.adventnet.iam.Org;
import com.adventnet.iam.SystemRoleUtil;
import com.zoho.accounts.AccountsConstants.ConfigLevels;
import com.zoho.accounts.AccountsConstants.ContextType;
import java.util.HashSet;
import java.util.Set;
import static com.zoho.accounts.AccountsConstants.ConfigLevels.IGNORE;
import static com.zoho.accounts.AccountsConstants.ConfigLevels.LOG;
import static com.zoho.accounts.AccountsConstants.ConfigLevels.THROW;
import com.adventnet.iam.AccountMember;
import com.adventnet.iam.AppAccount;
import com.adventnet.iam.IAMThreadLocals;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.ServiceOrgDomain;
import com.adventnet.iam.ServiceOrgMember;
import com.zoho.accounts.AgentConfigurations;
import com.zoho.accounts.Credential;
import com.adventnet.iam.CryptoUtil;
import com.adventnet.iam.IAMCredentialUtil;
import com.adventnet.iam.security.SecurityResponseWrapper;
import com.zoho.accounts.AccountsTransferer;
import com.zoho.accounts.cache.IAMCache;
import com.zoho.accounts.cache.IAMCacheFactory;
import com.zoho.accounts.cache.MemCacheKey;
import com.zoho.resource.TransfererImpl;
import com.zoho.resource.URI;
import java.util.Properties;
import com.adventnet.iam.AppServiceMember;
import com.adventnet.iam.RestrictedAccessGroup;
import com.zoho.accounts.JWTConstants;
import com.zoho.accounts.TokenPairCookieProto;
import com.google.protobuf.ByteString;
import com.zoho.resource.CodecUtil;
import java.util.HashMap;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/***
 * Authentication provider: picks the HTTP manager, resolves credentials and
 * tokens for the incoming request, and records audit information for the outcome.
 */
public class AuthenticationProviderImpl extends DefaultAuthenticationProviderImpl
{

    /**
     * Set once by init(SecurityFilterProperties) and null before that; it supplies the security
     * properties read by initProperties and the security provider whose isAuthenticationRequired,
     * getUserRoleForResource and authorize calls decide the outcome of many requests.
     */
    private SecurityFilterProperties securityFilterConfig = null;
    /**
     * Public and static, so all instances share this one logger.
     */
    public static final Logger LOGGER = Logger.getLogger(AuthenticationProviderImpl.class.getName());
    /**
     * Holds the single parameter name "ticket"; Arrays.asList returns a fixed-size list, so any
     * add or remove on it throws UnsupportedOperationException.
     */
    static List<String> paramsToRemove = Arrays.asList(new String[]{"ticket"});
    /**
     * isAppServicePaused writes this thread-local key and validateRequest reads it, and both use
     * the literal string rather than this constant, so the three spellings must stay equal.
     */
    private static final String IS_CURRENT_APPSERVICE_PAUSED = "IS_CURRENT_APPSERVICE_PAUSED";

    /**
     * The configuration built by the most recent initProperties call; authenticate and the helpers
     * read login pages, handlers and the service name from it, so it stays null until init has
     * run.
     */
    private IAMFilterConfigurations filterConfig;

    /*This map will contain the IAMFilterConfigurations for each IAM App */
    private Map<String, IAMFilterConfigurations> instanceMap = new ConcurrentHashMap<>();

    /**
     * Does no setup; the provider is set up through the SecurityFilterProperties overload instead.
     */
    @Override
    public void init(FilterConfig fc) throws ServletException
    {
        // intentionally empty
    }

    /**
     * Stores the properties before calling initProperties, because initProperties reads
     * securityFilterConfig; any failure is wrapped in a ServletException, so the container sees
     * the filter fail to start.
     */
    @Override
    public void init(SecurityFilterProperties secFilterProps) throws ServletException
    {
        this.securityFilterConfig = secFilterProps;
        try
        {
            initProperties();
        }
        catch (Exception e)
        {
            throw new ServletException(e);
        }
    }


    /**
     * Returns a two-element array: index 0 is an InternalHttpManager or null, and index 1 is the
     * IAMAgentRequest, which authenticate still uses when index 0 is null. An IAMException while
     * building the agent request becomes an IOException with a fixed message.
     */
    private Object[] getHttpProcessManager(HttpServletRequest request, HttpServletResponse response, ActionRule rule) throws IOException
    {
        IAMAgentRequest agentRequest = null;
        try
        {
            // The agent request is built for each request, even when the internal manager is later
            // chosen, because that manager takes it as a constructor argument.
            agentRequest = AccountsAgentSetup.getInstance().getIAMAgentRequestInstance(request, rule);
        }
        catch (IAMException e)
        {
            LOGGER.log(Level.SEVERE, "Exception occured while creating IAM Agent request", e);
            throw new IOException("Invalid Request");
        }
        // Both switches, the accounts configuration and the general configuration, default to
        // "true"; setting either one to any other value turns off the internal route.
        boolean contextEnabled = "true".equals(AccountsConfiguration.getConfiguration("context.carrier.enabled","true"));
        contextEnabled= contextEnabled && "true".equals(Configuration.getString("context.carrier.enabled","true"));
        String contextHeader=request.getHeader("ZI-Authorization");
        // All three conditions must hold. For example, a valid ZI-Authorization header from a
        // public address returns {null, agentRequest}, so the request goes through the normal
        // authentication below.
        if(contextEnabled && IAMUtil.isValid(contextHeader) && IAMUtil.isPrivateIP(request))
        {
            return new Object[] {new InternalHttpManager(request, response, securityFilterConfig, filterConfig, agentRequest), agentRequest};
        }
        else
        {
            return new Object[] {null, agentRequest};
        }
    }

    @Override
    public boolean authenticate(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
        AbstractTokenManager absManager = null;
        try
        {
            // A pooled thread may still hold the previous request's user, so thread credentials
            // are cleared before the current request is stored and the passed-thro-filter marker
            // is set.
            IAMUtil.cleanupThreadCredentials();
            IAMUtil.setCurrentRequest(request);
            ThreadLocalObjects.addToThreadLocal("passed-thro-filter", Boolean.TRUE);
            String uri = request.getRequestURI(); // no i18n
            String queryString = request.getQueryString();
            // The matched ActionRule is read from the "urlrule" request attribute, which the
            // security filter is expected to set before calling authenticate; many branches below
            // dereference it without a null check.
            ActionRule rule = (ActionRule) request.getAttribute("urlrule");
            LOGGER.log(Level.FINE, "The incoming URI is {0} and the params {1}", new Object[] { uri, queryString }); // No I18N

            // getHttpProcessManager always returns an array, so the array itself is not null here;
            // only its first slot can be.
            Object[] manager = getHttpProcessManager(request, response, rule);
            if (manager != null && manager[0] != null)
            {
                try
                {
                    // The internal manager runs through ProcessExecutor and its Boolean result
                    // becomes the result of authenticate; the finally block still runs its audit
                    // step afterwards.
                    return (Boolean) new ProcessExecutor<>((HttpManager) manager[0]).submit();
                }
                catch (Throwable th)
                {
                    // ServletException and IOException keep their types so the caller sees the
                    // same checked exceptions; any other Throwable, errors included, is wrapped in
                    // a ServletException.
                    if(th instanceof ServletException){
                        throw (ServletException)th;
                    }
                    else if (th instanceof IOException) {
                        throw (IOException)th;
                    }
                    else{
                        throw new ServletException(th);
                    }
                }
            }

            IAMAgentRequest agentReq = (IAMAgentRequest) manager[1];
            // An agent request that says no authentication is needed answers the request itself,
            // and every credential check below is skipped.
            if (agentReq != null && !agentReq.isAuthNeeded())
            {
                return agentReq.respond(request, response, filterConfig);
            }

            // The origin-agent-cluster header is added only when the request parameter equals
            // "true" exactly, with case kept.
            if (request != null && IAMUtil.isValid(request.getParameter("canAddOACHeader")) && request.getParameter("canAddOACHeader").equals("true"))
            {
                response.setHeader("origin-agent-cluster", "?1");
            }

            AuthHeader header = getAuthrizationHeader(request);
            boolean isMailClient = false;
            // The assignment inside the condition records whether the rule allows "mailclient".
            // Because of short-circuiting, "password" is checked only when "mailclient" is absent;
            // for example, the list ["password"] leaves isMailClient false and still enters this
            // branch.
            if (header != null && header.isPasswordScheme() && rule.getAuthTypeList() != null && ((isMailClient = rule.getAuthTypeList().contains("mailclient")) || rule.getAuthTypeList().contains("password")))
            {
                Ticket t = null;
                try
                {
                	String mdmToken = request.getHeader("X-MDM-Token");
                    // The optional X-MDM-Token header goes to verifyPassword together with the
                    // service name, the resolved remote IP and the user agent; a null Ticket or an
                    // exception both mean the password was not accepted.
                    t = (Ticket) PasswordManager.verifyPassword(header.getUsername(), header.getPassword(), IAMProxy.getServiceName(), IAMProxy._getIAMInstance().getRemoteIPAddr(request),
                            IAMUtil.getUserAgent(request), isMailClient, mdmToken);
                }
                catch (IAMException e)
                {
                    // The U110 error code is logged at FINE and every other code at WARNING; in
                    // both cases t stays null and control moves to the failure check below.
                    LOGGER.log(e.getErrorCodeObj() != IAMException.IAMErrorCode.U110 ? Level.WARNING : Level.FINE, "Exception occured while verify the user credentials", e);
                }
                if (t != null)
                {
                    try
                    {
                        if (isMailClient)
                        {
                            // The scheme is changed before the header is stored as the current
                            // auth header, so code that reads it later sees a mail-client login
                            // rather than a password login.
                            header.setScheme(AuthHeader.Scheme.mailclient);
                        }
                        AuthHeader.setCurrentAuthHeader(header);
                        // The ticket string is passed as both the validated ticket and the
                        // thread-local ticket, with token type PASSWORD and the server name as the
                        // ticket domain; a PASSWORD token type keeps updateCredentials from
                        // storing a cookie value.
                        updateCredentials(t.getTicket(), t.getTicket(), t, null, IAMUtil.TokenType.PASSWORD, rule, t.isValidatedFromRemote(), request, response, request.getServerName(), null, null, null);
                        return true;
                    }
                    catch (IAMException e)
                    {
                        // A credential-setting failure is wrapped in an unchecked exception, so it
                        // leaves authenticate as neither ServletException nor IOException.
                        throw new RuntimeException(e);
                    }
                }
                // A failed password login is rejected only on rules that require authentication;
                // on optional rules the request continues to the OAuth and cookie checks below.
                if (rule.isAuthenticationRequired())
                {
                    throw new IAMSecurityException("INVALID_TICKET", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer")); // No i18n
                }
            }
            // Decided before the client-portal check because both the portal and non-portal routes
            // use it; it returns null when the request carries no OAuth or API-key credentials and
            // throws when the rule demands them.
            absManager = getOAuthInstance(rule, header, request);
            ClientHandler clientHandler = filterConfig.getClientHandler();
            if (clientHandler != null)
            {
                try
                {
                    String zaid = null;
                    // When handleClientPortalRequest has already resolved the portal for this
                    // request, its stored ZAID is reused. Otherwise the portal id from the handler
                    // is treated as a ZAAID and mapped: an id "A" that maps to "B" stores ZAAID
                    // "A" and ZAID "B" and continues with "B"; an id with no mapping is stored as
                    // the ZAID unchanged.
                    if (IAMUtil.getIsClientHandlerZAIDCalled())
                    {
                        zaid = IAMUtil.getCurrentPortalZAID();
                    }
                    else
                    {
                        zaid = clientHandler.getClientPortalZAID(request);
                        IAMUtil.setCurrentClientPortal(zaid); //zaid is zaaid here
                        String newZaid=null;
                        if(IAMUtil.isValid(zaid))
                        {
                            newZaid = IAMProxy._getIAMInstance().getClientPortalAPI("client").getZAIDfromZAAID(zaid);
                            if (newZaid != null)
                            {
                                IAMUtil.setCurrentPortalZAAID(zaid);
                                IAMUtil.setCurrentPortalZAID(newZaid);
                                zaid = newZaid;
                            }
                            else
                            {
                                IAMUtil.setCurrentPortalZAID(zaid);
                            }
                        }
                    }
                    // When no portal id resolves, this whole block is skipped and the request
                    // falls through to the non-portal flow further below.
                    if (IAMUtil.isValid(zaid))
                    {
                        String logout = request.getParameter("logout");
                        // Compared case-insensitively, so logout=TRUE also logs the portal user
                        // out; DoS control runs first, and false tells the filter the response has
                        // been handled.
                        if ("true".equalsIgnoreCase(logout))
                        {
                            DoSController.controlDoS(request, response, rule);
                            clientHandler.handleClientLogout(request, response, zaid);
                            return false;
                        }
                        // Compared with the raw request URI, without the context path, unlike the
                        // cache-clear check further below.
                        if (uri.equals("/__handlecplogin"))
                        {
                            clientHandler.presentPortalLogin(request, response, IAMUtil.getCurrentClientPortal(), request.getParameter("serviceurl"));
                            return false;
                        }
                        // Custom-field update URIs are authenticated only by the one-time token; a
                        // failed check throws AUTHENTICATION_FAILED and a passing one returns true
                        // without setting a user.
                        if (clientHandler.isCustomFieldUpdateUri(request))
                        {
                            if(!HandlerInvoker.handleOneTimeToken(request, zaid))
                            {
                                throw new IAMSecurityException("AUTHENTICATION_FAILED", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer")); //No I18N
                            }
                            return true;
                        }
                        if (absManager != null)
                        {
                            try
                            {
                                // The portal ZAID goes with the token manager so the token is
                                // validated for this portal; IAMSecurityException passes through
                                // unchanged, while any other IAMException is logged and turned
                                // into a security exception carrying its error code.
                                handelTicketBasedInstances(absManager, request, response, zaid);
                                return true;
                            }
                            catch (IAMSecurityException ex)
                            {
                                throw ex;
                            }
                            catch (IAMException e)
                            {
                                LOGGER.log(Level.SEVERE, "Exception occured while handelTicketBasedInstances", e);
                                throw new IAMSecurityException(e.getErrorCode(), request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
                            }
                        }
                        // Token-pair cookies or headers are looked up for this portal; only a pair
                        // that holds an auth token is sent to validateRequest.
                        TokenPairManager.TokenPairAuthHeader tokenPairAuth = AuthenticationUtil.getTokenPairInstance(request, header, rule, zaid);
                        if (tokenPairAuth != null && tokenPairAuth.getAuthtoken() != null)
                        {
                            return validateRequest(request, response, tokenPairAuth, rule, uri, zaid, agentReq);
                        }
                        else
                        {
                            AuthHeader authHeader = AuthHeaderManager.initAPITicketAuthHeader(request);
                            // An authtoken-scheme API header that produced no token pair is
                            // rejected outright rather than sent to login.
                            if (authHeader != null && authHeader.getScheme() == AuthHeader.Scheme.authtoken)
                            {
                                throw new IAMSecurityException("INVALID_TICKET", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
                            }
                            else if(securityFilterConfig.getSecurityProvider().isAuthenticationRequired(request,rule))
                            {
                                // without user info, redirect to the client portal login page
                                if (rule.isSystemAuth() && super.authenticateViaSecuritySystemSignature(request))
                                {
                                    // A rule that accepts system auth and carries a valid system
                                    // signature is authorized without any user being set.
                                    DoSController.controlDoS(request, response, rule);
                                    securityFilterConfig.getSecurityProvider().authorize(request, response, rule);
                                    return true;
                                }
                                // Login is shown for the ZAAID when one was stored during mapping,
                                // and for the resolved ZAID otherwise.
                                String loginPortalId = IAMUtil.isValid(IAMUtil.getCurrentPortalZAAID())?IAMUtil.getCurrentPortalZAAID():zaid;
                                clientHandler.handleClientLogin(request, response, loginPortalId);
                                return false;
                            }
                            else
                            {
                                // On an optional portal URL the request continues unauthenticated;
                                // true marks a portal request, so updateUnAuthCredentils takes the
                                // portal ZID from the client handler.
                                updateUnAuthCredentils(request, response, true, rule);
                                DoSController.controlDoS(request, response, rule);
                                securityFilterConfig.getSecurityProvider().authorize(request, response, rule);
                                return true;
                            }
                            
                        }
                    }
                }
                catch (IAMSecurityException e)
                {
                    LOGGER.log(Level.INFO, null, e);
                    throw e;
                }
                catch (IOException e)
                {
                    LOGGER.log(Level.INFO, null, e);
                    throw e;
                }
                catch (ServletException e)
                {
                    LOGGER.log(Level.INFO, null, e);
                    throw e;
                }
                catch (Exception e)
                {
                    // IAMSecurityException, IOException and ServletException are rethrown above
                    // after logging. Any other exception is wrapped in a ServletException unless
                    // its cause is an IAMException.
                    LOGGER.log(Level.INFO, null, e);
                    boolean instanceofIAM = e.getCause() != null ? e.getCause() instanceof IAMException : false;
                    if (!instanceofIAM)
                    {
                        throw new ServletException(e);
                    }
                    else if ("true".equals(IAMProxy.getProperty("enable.agent.clientportal.error.handling", "false"))) //No I18N
                    {
                        IAMException exp = (IAMException) e.getCause();
                        if(clientHandler.isAllowedErrorCode(exp.getErrorCodeObj()))
                        {
                            try
                            {
                                clientHandler.handleException(request, response, clientHandler.getOrgType(filterConfig, request), IAMUtil.getCurrentPortalZAAID(), IAMUtil.getCurrentUser(), exp.getErrorCodeObj());
                                return false;
                            }
                            catch (IAMException e1)
                            {
                                throw new IAMSecurityException(e1.getMessage());
                            }
                        }
                        else
                        {
                            throw new IAMSecurityException(e.getMessage());
                        }
                        
                    }
                    else
                    {
                        throw new IAMSecurityException(e.getMessage());
                    }
                }
            }
            // Non-portal requests with no token manager are handled from here.
            if (absManager == null)
            {
                // An authtoken-scheme Authorization header counts the same as an authtoken request
                // parameter in the check below.
                boolean isValidauthTokenHeader = header != null && header.getScheme() == AuthHeader.Scheme.authtoken;
                // Because && binds tighter than ||, this reads as (ISC rule with an iscticket
                // parameter) or (API rule with an authtoken or AUTHTOKEN parameter or an authtoken
                // header); such credentials were not turned into a token manager above, so the
                // request is rejected.
                if (rule.isISC() && IAMUtil.isValid(request.getParameter("iscticket")) || (rule.isAPI() && (IAMUtil.isValid(request.getParameter("authtoken")) || IAMUtil.isValid(request.getParameter("AUTHTOKEN")) || isValidauthTokenHeader)))
                {
                    throw new IAMSecurityException("INVALID_ISCTICKET", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
                }
                // A null portal id selects the ordinary, non-portal token-pair cookies and
                // headers.
                TokenPairManager.TokenPairAuthHeader tokenPair = AuthenticationUtil.getTokenPairInstance(request, header, rule, null);
                String ticket = tokenPair != null ? tokenPair.getAuthtoken() : null;
                // Compared with the context path included; the cached ticket is dropped, the
                // browser is redirected to "/", and false marks the response as written.
                if (uri.equals(request.getContextPath() + "/IAMClearTicketCache"))
                {
                    TicketManager.deleteTicket(ticket);
                    response.sendRedirect("/");         //No I18N
                    return false;
                }
                boolean isStatelessValidationApplied = false;
                final String statelessAuthType = AuthenticationUtil.getStatelessAuthType(rule);
                // Stateless validation is tried only when the rule names a stateless auth type,
                // and then only if no stateless cookie is present or the present cookie passes the
                // CSRF check; a cookie that fails the check leaves the flag false, so the
                // token-pair path below is used instead.
                if (IAMUtil.isValid(statelessAuthType) )
                {
                    String statelessCookie = IAMUtil.GET_STATELESS_COOKIE(request);
                    if (!IAMUtil.isValid(statelessCookie) || (getCSRFValidatedStatelessCookie(statelessCookie, rule, request, response) != null))
                    {
                        isStatelessValidationApplied = IAMUtil.isStatelessValidationApplied(request, response, statelessAuthType);
                    }
                }
                // When stateless validation applied, the token-pair and login checks are skipped
                // and the request goes straight to updateUnAuthCredentils and authorization.
                if (isStatelessValidationApplied == false)
                {
                    if (tokenPair != null) 
                    {
                        // Null is passed as the portal id, so validateRequest uses the non-portal
                        // login and cookie handling.
                        return validateRequest(request, response, tokenPair, rule, uri, null, agentReq);
                    }
                    else if(securityFilterConfig.getSecurityProvider().isAuthenticationRequired(request,rule) && !filterConfig.isLoginPage(uri))
                    {
                        // Order matters: system-signature auth is tried first; plain web pages
                        // with no OAuth scopes are sent to login, or fail with
                        // AUTHENTICATION_FAILED when the rule asks for an error; every other rule
                        // kind fails with INVALID_TICKET.
                        if (rule.isSystemAuth() && super.authenticateViaSecuritySystemSignature(request))
                        {
                            DoSController.controlDoS(request, response, rule);
                            securityFilterConfig.getSecurityProvider().authorize(request, response, rule);
                            return true;
                        }
                        else if ((!rule.isAPI() && !rule.isISC()) && ((rule.getOAuthScopeList() == null || rule.getOAuthScopeList().isEmpty()) && (rule.getOrgOAuthScopeList() == null || rule.getOrgOAuthScopeList().isEmpty())))
                        {
                            if (rule.loginThrowError())
                            {
                                throw new IAMSecurityException("AUTHENTICATION_FAILED", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer")); //no i18n
                            }
                            filterConfig.handleLogin(request, response);
                            LOGGER.log(Level.FINE, "Login in-progress ");
                            return false;
                        }
                        throw new IAMSecurityException("INVALID_TICKET", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer")); //No i18n
                    }
                    // Optional sign-in redirection applies only outside a client portal; a true
                    // result means a redirect was sent, so false is returned.
                    if (IAMUtil.isValid(IAMUtil.getCurrentPortalZAID()) == false)
                    {
                        if (handleOptionalSigninValidation(request,response, rule))
                        {
                            LOGGER.log(Level.FINE, "Optional signin validation triggered, redirecting to optional login page.");
                            return false;
                        }
                    }
                }
                // False selects the non-portal unauthenticated setup, which may bind a service org
                // or app account found from an identification parameter.
                updateUnAuthCredentils(request, response, false, rule);
                if (agentReq != null)
                {
                    return agentReq.respond(request, response, filterConfig);
                }
                DoSController.controlDoS(request, response, rule);
                securityFilterConfig.getSecurityProvider().authorize(request, response, rule);
                return true;
                
            }
            else
            {
                try
                {
                    // The non-portal token-manager route: credentials are set inside
                    // handelTicketBasedInstances, and the agent request, if any, answers
                    // afterwards.
                    handelTicketBasedInstances(absManager, request, response, null);
                    if (agentReq != null)
                    {
                        return agentReq.respond(request, response, filterConfig);
                    }
                    return true;
                }
               
                catch (IAMSecurityException ex)
                {
                    throw ex;
                }
                catch (IAMException e)
                {
                    LOGGER.log(Level.SEVERE, "Exception occured while handleOAuthToken", e);
                    throw new IAMSecurityException(e.getErrorCode(), request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
                }
                catch (Exception e)
                {
                    LOGGER.log(Level.SEVERE, "Exception occured while handleOAuthToken", e);
                    throw new ServletException(e);
                }
                
            }
        }
        finally
        {

            // This audit block runs after every return and throw above; its own failures are only
            // logged, so it can never replace the authentication result or exception.
            try{
                IAMUtil.TokenType currentTokenType = IAMUtil.getCurrentTokenType();
                User currentUser=IAMUtil.getCurrentActualUser();
                AgentAuditUpdater agentAuditUpdater=null;
                ExecutorConstants eC=ExecutorConstants.AgentAuditExecutor;
                int currentServiceID = IAMProxy.getCurrentServiceId();
                AppService currentAppService = IAMUtil.getCurrentAppService();
                String remoteIp = IAMUtil.getRemoteIPAddress(request);
                String ipAddress=IAMProxy._getIAMInstance().getRemoteIPAddr(request);
                String userAgent=IAMUtil.getUserAgent(request);
                String requestURL = request.getRequestURL().toString();
                String requestURI = request.getRequestURI();
                String referer = request.getHeader("Referer");
                String requestId = LogsRequestThreadlocal.getRequestID();
                String serverIp = IAMUtil.getLocalHost();
                boolean isClientPortal = IAMUtil.isValid(IAMUtil.getCurrentClientPortal());
                // URLs and the referer are trimmed before they go into the audit record.
                requestURL =  AgentAuditUpdater.trimURLForAudit(requestURL);
                referer =  AgentAuditUpdater.trimURLForAudit(referer);
                List<String> validRolesForURL=getIAMRoleFromURLIfExists(request);
                if(currentTokenType!=null){
                    switch (currentTokenType) {
                        case TICKET:
                            // Ticket requests are audited only with a current user and when
                            // appservice.audit.enabled is not set to false; the valid_role flag is
                            // the request attribute updateCredentials sets when the user's role
                            // string satisfies the rule.
                            if(currentUser!=null&&Boolean.parseBoolean(IAMProxy.getProperty("appservice.audit.enabled","true")))
                            {   
                                Ticket currentValidatedTicket= (Ticket)currentUser;
                                Object validRoleCheck= request.getAttribute("valid_role");
                                boolean validRole = IAMUtil.isValid(validRoleCheck) && (Boolean)validRoleCheck;
                                agentAuditUpdater=new AgentAuditUpdater.AppServiceValidateAgentAuditUpdater(currentTokenType,IAMUtil.getCurrentTicket(),currentValidatedTicket,remoteIp,ipAddress,userAgent,requestURL,requestURI,referer,System.currentTimeMillis(),false,isClientPortal,currentAppService,currentServiceID,serverIp,requestId,validRolesForURL,validRole);
                            }
                            break;
                        case OAUTHTOKEN:
                        case ZAPIKEY:
                        case LDAP_AUTH:

                            // OAuth, ZAPIKEY and LDAP requests share one audit path; a missing
                            // OAuth token is only logged at FINE, with "null" in place of any
                            // absent ZUID or ZID.
                            OAuthToken oAuthToken=AccountsUtil.getCurrentOAuthToken();
                            if(oAuthToken==null){
                                String zuid=currentUser!=null?currentUser.getZuid():"null"; //No i18n
                                String zid=currentAppService!=null?currentAppService.getZid():"null"; //No i18n
                                LOGGER.log(Level.FINE,"OAuth Token is Empty. Zuid - {0} RequestURL - {1} RequestId - {2} Zid - {3}",new Object[] { zuid,requestURL,requestId,zid});   //No i18n
                            }

                            // OAuth auditing is off unless appservice.audit.oauth.v1.enabled is
                            // "true", and it also needs the token manager from this request; the
                            // manager's audit object may still decline through getdoAudit.
                            if(oAuthToken!=null&&absManager!=null&&Boolean.parseBoolean(IAMProxy.getProperty("appservice.audit.oauth.v1.enabled","false"))){    //No i18n
                                OAuthAuditSuccess audit = absManager.auditRelatedInfo(oAuthToken);
                                if(audit!=null&&audit.getdoAudit())
                                {
                                    audit.addBasicAuditParams(System.currentTimeMillis(),absManager.getTokenType(),IAMUtil.isValidCollection(validRolesForURL),currentUser,isClientPortal,remoteIp,ipAddress,userAgent,requestURL,referer,currentServiceID,currentAppService,isClientPortal,serverIp,requestId);
                                    agentAuditUpdater=new AgentAuditUpdater.OauthAuditAgentAuditUpdater(audit);
                                }
                                else
                                {
                                    LOGGER.log(Level.FINE,"Skipping oauth audit as doAudit is false ");
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    
                    // The audit task runs asynchronously on the agent audit executor; a failed
                    // submission is logged at WARNING and not retried.
                    if(agentAuditUpdater!=null&&eC!=null){
                        try{
                            TaskExecutor.getInstance(eC).submitTask(agentAuditUpdater);
                        }catch(Exception e){
                            LOGGER.log(Level.WARNING,"Unable to submit audit task for Executor {0} Exception {1}",new Object[]{eC,e});//No I18N
                        }
                    }
                }
            }
            catch(Exception e){
                LOGGER.log(Level.WARNING,"Unable to audit in finally block authenticate",e); //No I18N
            }
        }

    }



    /**
     * Returns the roles of the rule matched for this URL when that rule requires authentication,
     * as a fixed-size list; it returns null when there is no such rule or when its role array is
     * not valid.
     */
    private static List<String> getIAMRoleFromURLIfExists(HttpServletRequest request) {
        ActionRule actionRule = IAMUtil.getURLActionRuleIfAuthRequired(request);
        if (actionRule != null) {
            String[] roles = actionRule.getRoles();
            return IAMUtil.isValidArray(roles)?Arrays.asList(roles):null;
        }
        return null;
    }
    
	/**
	 * Exactly T104, T110 and T111 count as re-authentication errors.
	 */
	private static boolean isReauthRequiredErrorCode(IAMErrorCode errorCode) {		
		return ( IAMErrorCode.T104 == errorCode ) || ( IAMErrorCode.T110 == errorCode ) || ( IAMErrorCode.T111 == errorCode );		
	}
	
	/**
	 * Validates a token-pair ticket and sets credentials for it. The ticket is looked up in the
	 * local cache, then loaded remotely; load errors are sorted into redirects, thrown errors or
	 * skippable errors. The method returns true when the request may proceed, or false when it
	 * wrote a redirect, a login page or a paused-service response.
	 */
	private boolean validateRequest(HttpServletRequest request, HttpServletResponse response, TokenPairAuthHeader tokenPairAuth, ActionRule rule, String uri, String clientZaid, IAMAgentRequest agentReq) throws ServletException, IOException{
    	
    	String ticket = tokenPairAuth!=null? tokenPairAuth.getAuthtoken() : null;
    	
		// On API rules with a cookie ticket, the ticket is replaced by the result of the CSRF
		// check, which can throw INVALID_TICKET or return null.
		if (tokenPairAuth != null && tokenPairAuth.getCookieTicket() != null && rule.isAPI()) {
			ticket = getCSRFValidatedCookieTicket(tokenPairAuth.getCookieTicket(), tokenPairAuth.getAPITicket(), rule, request, response);
		}

    	Ticket t = null;
    	boolean isOptionalAndSkippableError = false;
    	String serviceDomain = tokenPairAuth.getDomain();
    	// The accounts service itself asks its IAM handler for the wildcard domain; other services
    	// ask the IAM instance for the wildcard cookie domain. The result scopes the ticket
    	// lookup.
    	if(IAMProxy.isAccountsService() && filterConfig.getIAMHandler() != null ) {
    		serviceDomain = filterConfig.getIAMHandler()._getWildCardDomain(request, serviceDomain);
    	}else {
    		serviceDomain = IAMProxy._getIAMInstance().getWildcardCookieDomain(serviceDomain);
    	}
        // A cache hit skips the remote load and is marked as not validated from remote further
        // down, so updateCredentials skips the handler callbacks that run only for freshly
        // validated tickets.
        t = TicketManager.getTicket( ticket, request, clientZaid, filterConfig.getServiceName(), serviceDomain ) ;
        if( t == null ){
            try{
            	t = TicketManager.loadTicket(ticket, filterConfig.getServiceName(), request, clientZaid, serviceDomain);
			}catch(IAMSecurityException e){
				String errCode = e.getErrorCode();
				IAMErrorCode errCodeObj = IAMErrorCode.getErrorCode(errCode);
				// TT102 is rejected as INVALID_TICKET for API or OAuth-scoped rules. Web pages are
				// redirected instead; for a service named mysvc with tenant t1, the target is the
				// IAM server URL plus /sessionConflict?servicename=mysvc&tenant=t1, and an empty
				// service name falls back to AaaServer.
				if (IAMErrorCode.TT102.getErrorCode().equals(errCode)) {
					if (rule.isAPI() || ( rule.getOAuthScopeList() != null && !rule.getOAuthScopeList().isEmpty() ) || ( rule.getOrgOAuthScopeList() != null && !rule.getOrgOAuthScopeList().isEmpty() )) {
					    throw new IAMSecurityException("INVALID_TICKET", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
					} else {
						StringBuilder redirectURL = new StringBuilder(IAMProxy.getIAMServerURL()).append("/sessionConflict");
	                    String serviceName = filterConfig.getServiceName();
	                    redirectURL.append("?servicename=").append( IAMUtil.isValid(serviceName) ? serviceName : "AaaServer");
	                    
					if(IAMUtil.isValid( IAMProxy.getTenantName() ) ) {
						redirectURL.append("&tenant=").append(IAMProxy.getTenantName());	
						}
						response.sendRedirect(redirectURL.toString()); 
						return false;						
					}
				}
				
				// On optional URLs an inactive account, or a missing username on a web rule, is
				// treated as "no user" rather than as an error.
				if(rule.isOptionalURL() && ( "ACCOUNT_NOT_ACTIVE".equals(errCode) || (!rule.isAPI() && !rule.isISC() && "USERNAME_NOT_SET".equals(errCode) ) ) ) {
					isOptionalAndSkippableError = true;
					t = null;
				}
				// A missing username on a required web rule sends the user to the portal login
				// when a portal id is known, and to the service login otherwise; false tells the
				// filter the response has been written.
				if(!rule.isAPI() && !rule.isISC() && rule.isAuthenticationRequired() && "USERNAME_NOT_SET".equals(errCode))
				{
					if( IAMUtil.isValid(clientZaid) )
					{
						String loginPortalId = IAMUtil.isValid( IAMUtil.getCurrentPortalZAAID() ) ? IAMUtil.getCurrentPortalZAAID() : clientZaid;
						filterConfig.getClientHandler().handleClientLogin(request, response, loginPortalId);
					}
					else
					{
						filterConfig.handleLogin(request,response);
					}
						return false;
				}
				// T105 means this service is restricted in the current session and is always
				// rethrown, even on optional URLs.
				if(IAMErrorCode.T105.getErrorCode().equals(errCode)) {
					LOGGER.log( Level.WARNING, "Access to this service is restricted in the current session : {0}",
						filterConfig.getServiceName());
					throw e;
				}
				
				if(isReauthRequiredErrorCode(errCodeObj)) {					
					
					// T110 and T111 are kept in the iam_reauth_error_code request attribute for
					// the redirection handler or later code to read.
					if( IAMErrorCode.T110 == errCodeObj || IAMErrorCode.T111 == errCodeObj ) {
						request.setAttribute("iam_reauth_error_code", errCode);						
					}										
					
					// Required URLs are redirected to re-authentication, and a failure to build
					// that redirect becomes a security exception with the same error code.
					// Optional URLs only set a thread-local marker, T104 for a hijacked session
					// and T110 or T111 for clearing tokens, and then continue with no user.
					if( !rule.isOptionalURL() ) {						
						try  {   
							AccountsAgentFilter.handleReauthRedirection( request, response, rule );
							return false;					
						} catch( IAMException ex ) {
							throw new IAMSecurityException ( ex.getErrorCodeObj().getErrorCode() );
						}						
					} else {
						//optional path: mark the reauth state and let the request continue
						switch ( errCodeObj ) {
							case T104:
								//indicate that current session is hijacked
								IAMUtil.addToThreadLocalCache("session_hijack", "true");
								break;
							case T110:
							case T111: 
								//indicate that token and token cookies are to be cleared
								IAMUtil.addToThreadLocalCache("iam_clear_token_status", "true");
								break;
							default:
								break;
						}
						isOptionalAndSkippableError = true;
					}
					
				}
				
				// A rule for which the IAM instance ignores validation makes any load error
				// skippable; the path and error code are logged at WARNING.
				if(IAMInstance.getInstance().isValidationIgnored(rule)) {
					LOGGER.log(Level.WARNING, "Validation Ignored for path: {0}, errorCode: {1}", new Object[]{rule.getPath(), errCode});
					isOptionalAndSkippableError = true;
				}
				// INVALID_TICKET, PASSWORD_EXPIRED and skippable errors are swallowed with t still
				// null. Any other error gets the resolved remote IP written into its first error
				// entry and is rethrown.
				if("INVALID_TICKET".equals(errCode) || "PASSWORD_EXPIRED".equals(errCode) || isOptionalAndSkippableError){
					//No need to throw error now
				} else {
					e.getErrorsList().get(0).setRemoteAddr(IAMProxy._getIAMInstance().getRemoteIPAddr(request));
					throw e;
				}
			}
		}
      
        else {
            t.setIsValidatedFromRemote(false);
        }
        
        // Reached when no ticket resolved and the error was not skippable. A ticket string that
        // was present but useless has its cookies removed, so the browser stops sending it.
        if (!isOptionalAndSkippableError && t == null) {
	    	   if(IAMUtil.isValid(ticket)) {
	    		   AuthenticationUtil.removeCookie(request, response, true,clientZaid);
	    	   }
	        if( securityFilterConfig.getSecurityProvider().isAuthenticationRequired(request, rule) && !filterConfig.isLoginPage( uri ) ){
	        	  // Plain web pages with no OAuth scopes either pass through system-signature
	        	  // auth, throw AUTHENTICATION_FAILED, or go to the portal or service login. API,
	        	  // ISC and OAuth-scoped rules fall through to INVALID_TICKET.
	        	  if(!rule.isAPI() && !rule.isISC() && ( rule.getOAuthScopeList() == null || rule.getOAuthScopeList().isEmpty() ) &&  ( rule.getOrgOAuthScopeList() == null || rule.getOrgOAuthScopeList().isEmpty() )){
	        		  if(rule.isSystemAuth() && super.authenticateViaSecuritySystemSignature(request)){
	        			  return true;
	        		  }
			          if(rule.loginThrowError()){
			              throw new IAMSecurityException("AUTHENTICATION_FAILED", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
			          }
			          else{
			        	  if(IAMUtil.isValid(clientZaid)) {
			        		  String loginPortalId = IAMUtil.isValid( IAMUtil.getCurrentPortalZAAID() ) ? IAMUtil.getCurrentPortalZAAID() : clientZaid;
			        		  filterConfig.getClientHandler().handleClientLogin(request, response, loginPortalId);
			        	  }
			        	  else {
			        		  filterConfig.handleLogin(request,response);
			        	  }		  
				          LOGGER.log(Level.FINE, "Login in-progress ");
				          return false;
			          }
	        	  }
	        	  throw new IAMSecurityException("INVALID_TICKET", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
        	}
	        
        	// Optional sign-in redirection is offered only outside a client portal, and only when
        	// authentication was not required above.
        	if (!IAMUtil.isValid(clientZaid) && handleOptionalSigninValidation(request, response, rule)) {
        		LOGGER.log( Level.FINE, "Optional signin validation triggered, redirecting to optional login page." );
        		return false;
        	}
        }
        
        if(t!=null){
        	try {
	            // The ticket's API service ticket becomes the thread-local ticket and its roles
	            // string drives the role check; the ticket's own domain is recorded as the current
	            // ticket domain.
	            updateCredentials(ticket, t.getAPIServiceTicket(), t, t.getRoles(), IAMUtil.TokenType.TICKET, rule, t.isValidatedFromRemote(), request, response,t.getDomain(), clientZaid);
        	}
        	catch(IAMException e) {
        		throw new RuntimeException(e);
        	}
			if (agentReq != null) {
				return agentReq.respond(request, response, filterConfig);
			}
        	// The flag is set by isAppServicePaused during updateCredentials; when set, the
        	// paused-service response has already been written or prepared, so false stops the
        	// filter chain.
        	if ((Boolean) ThreadLocalObjects.optThreadLocal("IS_CURRENT_APPSERVICE_PAUSED", false)) {
        		return false;
        	}

        	// Only token-pair cookie requests to the WMS token URL, "/pconnect.sas" unless
        	// configured otherwise, get a WMS cookie issued or refreshed.
        	if( AccountsUtil.isTokenPairCookie(ticket) && uri.endsWith(AccountsConfiguration.getConfiguration("wms.token.gen.url", "/pconnect.sas")) ){
        		handleWMSRequest(request, response);
			}

        	return true;
        } else if (agentReq != null) {
        	return agentReq.respond(request, response, filterConfig);
		}
        // Reached with no user, for skippable errors or for optional URLs without a login, so the
        // request is authorized anonymously.
        DoSController.controlDoS(request, response, rule);
        securityFilterConfig.getSecurityProvider().authorize(request, response, rule);
        return true; 
        
     }

	/**
	 * Sends a browser request on an optional URL to the sign-in page once, when the
	 * signin.optional.url.redirection property is "true". The serviceurl it sends carries
	 * _iam_nonce_rule=true, so the returning request takes the other branch, removes the temporary
	 * cookie and is not redirected again. It returns true only when a redirect was sent.
	 */
	private static boolean handleOptionalSigninValidation(HttpServletRequest request, HttpServletResponse response,
			ActionRule rule) throws ServletException, IOException {
		if (!Boolean.parseBoolean(IAMProxy.getProperty("signin.optional.url.redirection", "false"))) {
			return false;
		}
		if (rule.isOptionalURL()) {
			if (IAMUtil.isValid(request.getParameter("_iam_nonce_rule"))) {
				String iam_ovtt_cookie = TokenPairAuthHeader.getOAuthorizeCookieName(null);
				if (IAMUtil.isValid(IAMUtil.getCookie(request, iam_ovtt_cookie))) {
					IAMUtil.removeCookie(iam_ovtt_cookie, request.getServerName(), true, response);
				}
			} else {
				// API, ISC and OAuth-scoped rules, XHR and iframe requests, system-auth rules, and
				// hosts under the IAM cookie domain never get this redirect.
				boolean isAPI = rule.isAPI() || rule.isISC() || (rule.getOAuthScopeList() != null && !rule.getOAuthScopeList().isEmpty())
						|| ( rule.getOrgOAuthScopeList() != null && !rule.getOrgOAuthScopeList().isEmpty() );
				if (!isAPI && !IAMUtil.isXHRRequest(request) && !IAMUtil.isIFrameRequest(request) && !rule.isSystemAuth()
						&& !request.getServerName().endsWith(IAMProxy.getIAMCookieDomain())) {
					StringBuilder loginURLBuilder = new StringBuilder(IAMProxy.getIAMServerURL()).append("/signin/session?servicename=").append(IAMProxy.getServiceName());
					// The current URL, with its query string if present, becomes the service URL
					// after the nonce parameter is added; for example /page?x=1 becomes /page?x=1
					// plus _iam_nonce_rule=true, URL-encoded into serviceurl.
					String serviceURL = request.getRequestURL().toString() + (IAMUtil.isValid(request.getQueryString()) ? "?" + request.getQueryString() : "");
					serviceURL = IAMUtil.appendParam(serviceURL, "_iam_nonce_rule", "true");
					loginURLBuilder.append("&serviceurl=").append(IAMUtil.encode(serviceURL));
					// The temporary token is added as iam_ovtt only when one was generated for
					// this non-default domain.
					String tempToken = IAMUtil.generateNonZohoDomainCookie(request, response, null);
					if (IAMUtil.isValid(tempToken)) {
						loginURLBuilder.append("&iam_ovtt=").append(tempToken);
					}
					response.sendRedirect(loginURLBuilder.toString());
					return true;
				}
			}
		}
		return false;
	}
   
    /**
     * Issues a WMS cookie for the current user unless a valid WMS cookie for the same user is
     * already present. Hosts under the IAM cookie domain use that domain for both the ticket and
     * the cookie; other hosts use the server name for the ticket and a derived domain for the
     * cookie.
     */
    private static void handleWMSRequest(HttpServletRequest request, HttpServletResponse response) {
    	if(IAMUtil.getCurrentActualUser()!=null) {
    		boolean useIAMCookieDomain=request.getServerName ( ).endsWith(IAMProxy.getIAMCookieDomain() );
    		String cookieDomain;
    		String domain;
    		if(useIAMCookieDomain)
    	  	 {
  	    		domain =cookieDomain=IAMProxy.getIAMCookieDomain();
  	    	 }
  	    	 else
  	    	 {
  	    		domain =request.getServerName();
  	    		cookieDomain=AuthenticationUtil.getDomainForWmsCookie(domain);
  	    	 } 
    		String ipAddress=IAMProxy._getIAMInstance().getRemoteIPAddr(request);
    		// Client-portal users get portal-specific cookie names and auth APIs keyed by their
    		// ZAID; other users pass null.
    		String portalID = IAMUtil.getCurrentActualUser().isClientPortalUser() ? IAMUtil.getCurrentActualUser().getZaid() : null; 
    		String wmsCookieName = TokenPairAuthHeader.getWmsCookieName(portalID);
    		String wmsTicket;
    		if((wmsTicket = IAMUtil.getCookie(request, wmsCookieName))!=null) 
    		{
    			try {
    				String mdmToken = request.getHeader("X-MDM-Token");
	    			Ticket existingWMSToken = IAMProxy._getIAMInstance().getAuthAPI(portalID).validateClientTokenAndGetTicket(wmsTicket,IAMProxy.getServiceName(),domain,ipAddress, mdmToken, portalID);
		    		// An existing WMS token is kept only when it validates and belongs to the same
		    		// ZUID as the current user; a valid token for a different user falls through
		    		// and is replaced.
		    		if(existingWMSToken !=null && IAMUtil.getCurrentActualUser().getZuid().equals(existingWMSToken.getZuid())) 
		    				return;
    			}
    			catch(IAMException e) {
    				LOGGER.log( Level.WARNING, "Exception while validating WMS token",e);
    				// After a validation exception, only the Z101 error code leads on to
    				// generating a new token; any other code returns without touching the cookie.
    				if(e.getErrorCode() != IAMErrorCode.Z101.getErrorCode()) {
    					return; //generate WMS cookie only for the Z101 error, for any other errors - do not generate WMS cookie
    				}
    			}
    		}
    		
    		try
    		{
    			String wmsToken=IAMProxy._getIAMInstance().getAuthAPI(portalID).generateClientToken(IAMUtil.getCurrentActualUser(),IAMUtil.getCurrentTicket(),IAMProxy.getServiceName(),domain,ipAddress);
    			if(IAMUtil.isValid(wmsToken))
    			{
        			// The new cookie is Secure, HttpOnly and high priority, with the SameSite
        			// value used for secure cookies; it is partitioned only when
        			// enable.wms.partition.cookie is true and the request is a cross-site iframe
        			// or XHR.
        			IAMCookie wmsCookie=new IAMCookie(wmsCookieName, wmsToken);
        			wmsCookie.setDomain(cookieDomain);
        			wmsCookie.setSecure(true);
        			wmsCookie.setSameSiteCookie(IAMCookie.getSameSiteForSecureCookies());
        			wmsCookie.setHttpOnly(true);
        			wmsCookie.setCookiePriority(IAMCookie.CookiePriority.HIGH);
        			if (AccountsConfiguration.getConfigurationTyped("enable.wms.partition.cookie", false) && IAMUtil.isCrossSiteIFrameOrXHR(request)) {
        				wmsCookie.setPartitionedCookie();
        			}
        			IAMUtil.addCookie(response, wmsCookie);
    			}
    		}
    		catch(IAMException e)
    		{
    			LOGGER.log( Level.WARNING, "Exception while generating WMS token",e);
    		}
    	}
    }
    /**
     * True when the rule's auth type list contains "oauth-sub", which makes
     * handelTicketBasedInstances check sub-scopes before setting credentials.
     */
    private boolean isSubOAuthRequest(ActionRule rule) {
    	return (rule.getAuthTypeList() != null && rule.getAuthTypeList().contains("oauth-sub"));
    }
    
    /**
     * Org-level tokens are accepted only on rules that declare org OAuth scopes; without them the
     * token is rejected as INVALID_OAUTHTOKEN. With them, the token's own org type, ZID type and
     * ZID are passed on to set the org credentials.
     */
    private void handleAppAccountOAuthRequest(String oAuthTokenStr, OAuthToken oauthTokenObj, ActionRule rule, TokenType tokenType, List<String> oAuthScopeList, HttpServletRequest request, HttpServletResponse response) throws IAMException {
    	if(rule.getOrgOAuthScopeList() == null || rule.getOrgOAuthScopeList().isEmpty() ) {
			LOGGER.log( Level.WARNING, "AppAcc OAuth Validate Failed params :  Ticket : {0} SCOPE: {1} Remote Adress : {2}", new Object[]{OAuthTokenManager.maskOAuthToken(oAuthTokenStr), oAuthScopeList, request.getRemoteAddr()});
			throw new IAMSecurityException("INVALID_OAUTHTOKEN", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
    	}
    	if (oauthTokenObj != null) {
    		LOGGER.log( Level.FINE, "The oauthticket is : {0}", oauthTokenObj );
    		updateOrgCredentialsToThreadLocal(oAuthTokenStr, oauthTokenObj, oauthTokenObj.getOrgType(), oauthTokenObj.getZIDType(), oauthTokenObj.getUserZID(), rule, tokenType, oAuthScopeList, request, response);
    	}
    }

    /**
     * Sets thread-locals for an org-level OAuth token: token type, ticket, org type, and, unless
     * org setting is skipped, the app account or service org. The org ZID becomes the remote user
     * and always becomes the org user; the method finishes with DoS control and authorize, and a
     * null token object is rejected as INVALID_OAUTHTOKEN.
     */
    private void updateOrgCredentialsToThreadLocal(String oAuthTokenStr, OAuthToken oauthTokenObj, int orgType, OAuthToken.ZIDType zidTypeObj, String orgZid, ActionRule rule, TokenType tokenType, List<String> oAuthScopeList, HttpServletRequest request, HttpServletResponse response) throws IAMException {
    	if (oauthTokenObj != null) {
    		LogsThreadLocal.setAppAccountInfo(oauthTokenObj.getAuthToken(), orgZid, orgZid);
    		IAMUtil.setCurrentTokenType(tokenType);
    		IAMUtil.setCurrentTicket(oauthTokenObj.getAuthToken());
    		IAMUtil.setCurrentUserInTicketCache(true);
    		boolean isOAuthSkippingSettingCurrentOrg = Boolean.parseBoolean(IAMProxy.getProperty("oauth.skip.setting.current.org", "false"));
    		IAMUtil.setCurrentOrgType(OrgType.valueOf(orgType, false, true, true));
    		// The current org is set unless oauth.skip.setting.current.org is "true", an OAuth
    		// handler exists, and that handler asks to skip for this ZID; all three are needed to
    		// skip.
    		if ( (!isOAuthSkippingSettingCurrentOrg || filterConfig.getOAuthHandler() == null || !filterConfig.getOAuthHandler().skipSettingCurrentOrgFromOAuth(oauthTokenObj.getUserZID(), request)) ) {
    			if (zidTypeObj == OAuthToken.ZIDType.APPACCOUNT) {
    				// An app account whose status is not 1 is rejected with AA111 before it is
    				// stored; a disabled service org is rejected with SORG111, while a null
    				// service org is stored as it is.
    				if (oauthTokenObj.getAppAccount().getAccountStatus() != 1) { throw new IAMException(IAMErrorCode.AA111); }
    				IAMUtil.setCurrentAppAccount(oauthTokenObj.getAppAccount(), null);
    			} else if (oauthTokenObj.getZIDType() == OAuthToken.ZIDType.SERVICEORG) {
    				if (oauthTokenObj.getServiceOrg() != null && !oauthTokenObj.getServiceOrg().isEnabled()) { throw new IAMException(IAMErrorCode.SORG111); }
    				IAMUtil.setCurrentServiceOrg(oauthTokenObj.getServiceOrg(), null);
    			}
				IAMUtil.setCurrentContextType(AccountsConstants.ContextType.ORG_CONTEXT);
    			((SecurityRequestWrapper)request).addRemoteUser(oauthTokenObj.getUserZID());
    		} 
    		
    	    ((SecurityRequestWrapper)request).addOrgUser(oauthTokenObj.getUserZID());
			// A user object is attached only when no current user is set yet and the IAM handler
			// says org OAuth needs one; a token with no user leaves the current user unset.
			if (IAMUtil.getCurrentUser() == null && filterConfig.getIAMHandler() != null && filterConfig.getIAMHandler().getIsUserNeededForOrgOAuth(request)) {
				User user2 = null;
				if (oauthTokenObj.getUser() != null) {
					user2 = oauthTokenObj.getUser();
				}
				if (user2 != null) {
					IAMUtil.setCurrentUser(user2);
				}
			}
            DoSController.controlDoS(request, response, rule);
            securityFilterConfig.getSecurityProvider().authorize(request, response, rule);	
		} else {
			LOGGER.log( Level.WARNING, "AppAcc OAuth Validate Failed params :  Ticket : {0} SCOPE: {1} Remote Adress : {2}", new Object[]{OAuthTokenManager.maskOAuthToken(oAuthTokenStr), oAuthScopeList, request.getRemoteAddr()});
			throw new IAMSecurityException("INVALID_OAUTHTOKEN", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
		}
	}



    /**
     * Picks the token manager for the request, or returns null. OAuth, scheduler or LDAP header
     * schemes on rules with OAuth scopes give an OAuth manager, unless the rule is an API-key
     * rule. API-key rules, webhook-allowed rules and hybrid services look for an API key instead.
     * An "oauthonly" rule with neither kind throws INVALID_OAUTHTOKEN.
     */
    public AbstractTokenManager getOAuthInstance(ActionRule rule, AuthHeader header, HttpServletRequest request){
        String token = null;
        boolean isValidOAuthHeader = header != null && (header.getScheme() == AuthHeader.Scheme.oauthtoken || header.getScheme() == AuthHeader.Scheme.scheduler || header.getScheme() == AuthHeader.Scheme.ldap);
        boolean isValidOAuthScope = (rule.getOAuthScopeList() != null && !rule.getOAuthScopeList().isEmpty()) || (rule.getOrgOAuthScopeList() != null && !rule.getOrgOAuthScopeList().isEmpty());
        boolean isapikeyauth = false;
        boolean isHybrid = false;
        boolean isOAuthOnlyURL = false;
        if(rule.getAuthTypeList() != null){
            isapikeyauth = rule.getAuthTypeList().contains("apikeyauth");
            // "apioroauth" counts only when the whole service is hybrid; otherwise that entry in
            // the auth type list is ignored.
            isHybrid = AbstractTokenManager.isHybridService() ? rule.getAuthTypeList().contains("apioroauth") : false;
            isOAuthOnlyURL = rule.getAuthTypeList().contains("oauthonly");
        }
        // For example, a Bearer OAuth header on a rule with user scopes and no "apikeyauth" entry
        // is an OAuth request; the same header on a rule with no scopes is not, and falls to the
        // API-key and null checks below.
        boolean isOAuthRequest = isValidOAuthHeader && isValidOAuthScope && !isapikeyauth;
        if(isOAuthRequest){
            token = header.getAuthtoken();
            if((!IAMUtil.isValid(token))){
                LOGGER.log(Level.INFO, "oauthtoken received is empty");
                throw new IAMSecurityException("INVALID_OAUTHTOKEN", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));            
            }
            // A DPoP-bound token must arrive with a non-empty DPoP header, or the request is
            // rejected before any manager is built.
            if(header.isDpop() && !IAMUtil.isValid(request.getHeader("DPoP")) ){
                LOGGER.log(Level.WARNING, "DPOP header missing");
                throw new IAMSecurityException("INVALID_OAUTHTOKEN", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
            }
            // A custom OAuth manager for this rule takes priority; otherwise scheduler headers get
            // a SchedulerTokenManager, JWT bearer tokens a JWTOAuthTokenManager, and all others a
            // NormalOAuthTokenManager keyed by the header scheme.
            AbstractTokenManager tknManager = DefaultOAuthTokenManager.checkAndGetCustomOAuthData(request, AccountsURLRule.getAccountsURLRule(rule), token, false);
            if(tknManager != null){
                return tknManager;
            }
            else{
                if(header.getScheme() == AuthHeader.Scheme.scheduler) {
                    return new SchedulerTokenManager(token);
                }
                else {
                    switch(header.getOAuthBearerType()){
                        case jwt: {
                            return new JWTOAuthTokenManager(token);
                        }
                        default: {
                            return new NormalOAuthTokenManager(token, header.getScheme());
                        }
                    }
                }
            }
        }        
        // API-key auth needs both the "apikeyauth" entry and OAuth scopes; when neither route
        // applies, a webhook-allowed rule may still switch it on if the request carries an API key
        // and no OAuth header.
        boolean apiKeyAuth = (isapikeyauth && isValidOAuthScope);
        if(!isOAuthRequest && !apiKeyAuth){
            apiKeyAuth =  rule.isGetAccessForWebhookAllowed() && isValidWebhookRequest(request);
        }
        if(apiKeyAuth || isHybrid){
            // Lookup order: zapikey parameter, apiKey parameter, encapiKey parameter, the rule's
            // custom parameter, the rule's custom header (only when no Authorization header
            // exists), and then a zapikey or bearer header or an encrypted enczapikey header.
            token = request.getParameter("zapikey");
            token = (token == null) ? request.getParameter("apiKey") : token;// find token in parameter
            if(token == null){
                String encApiKey = null;
                if(request.getParameter("encapiKey") != null){//find enc token in prameter
                    encApiKey = request.getParameter("encapiKey");
                }else{
                    //find api key based on rule matched
                    AccountsURLRule actUrlRule  = AccountsURLRule.getAccountsURLRule(rule);
                    String customapikeyParamName = actUrlRule != null ? actUrlRule.getApiKeyCustomParamName() : null;
                    String customapikeyValue;
                    if(customapikeyParamName != null && (customapikeyValue = request.getParameter(customapikeyParamName)) != null){
                        //custom param name provided find token
                        token = customapikeyValue;
                    }
                    else{
                        //custom param not provided try in header
                        //this shall be executed only if header is not given. header overrides all other implementations
                        if(header == null && actUrlRule != null){
                            String customapikeyHeaderName = actUrlRule.getApiKeyCustomHeaderName();
                            String customapikeyValue1;
                            if((customapikeyHeaderName != null) && ((customapikeyValue1 = request.getHeader(customapikeyHeaderName)) != null)){
                                header = new AuthHeader(customapikeyValue1);
                            }
                        }
                        
                        //find api key and encapi key from header
                        if(header != null){
                            if(header.getScheme() == AuthHeader.Scheme.zapikey || header.getOAuthBearerType() == AuthHeader.OAuthBearerType.bearer){
                                token = header.getAuthtoken();//find token in header
                            }
                            else if(header.getScheme() == AuthHeader.Scheme.enczapikey){
                                encApiKey = header.getAuthtoken();//find enc token in header
                            }
                        }
                    }
                }
                // The encrypted key is decrypted only when no plain key was found; a decryption
                // failure is logged at INFO and leaves the token empty.
                if(IAMUtil.isValid(encApiKey) && !IAMUtil.isValid(token)){//decrypt enc token if provided one
                    try {
                        token = AccountsUtil.decrypt(encApiKey);
                    }
                    catch(IAMException e){
                        LOGGER.log(Level.INFO, "Exception while decrypting encApiKey, apiKey {0} Exception {1}", new Object[]{encApiKey, e});
                    }
                }

            }

            if(IAMUtil.isValid(token)){
                // The final true flag marks this as an API-key lookup; without a custom manager
                // the key is wrapped in an APIKeyManager.
                AbstractTokenManager tknManager = DefaultOAuthTokenManager.checkAndGetCustomOAuthData(request, AccountsURLRule.getAccountsURLRule(rule), token, true);
                if(tknManager != null){
                    return tknManager;
                }
                else{
                    return new APIKeyManager(token);
                }
            }
            else{
                // Without a key, webhook-allowed rules and hybrid services return null so the
                // other auth types get their turn; every other API-key rule throws
                // INVALID_OAUTHTOKEN.
                if(rule.isGetAccessForWebhookAllowed()){
                    return null;
                }
                LOGGER.log(Level.INFO, "api token received is empty");
                if(isHybrid){ //if hybrid service then it is allowed to proceed to section authentication type
                    return null;
                }
                throw new IAMSecurityException("INVALID_OAUTHTOKEN", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
            }
        } else if(isOAuthOnlyURL) {
            LOGGER.log(Level.INFO, "oauth/APIKey only url");
            throw new IAMSecurityException("INVALID_OAUTHTOKEN", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
        } else {
            return null;
        }
    }



/**
 * Runs a token manager through its fixed order: init with the service name and portal ZAID, fetch
 * the token, check the API is allowed, check sub-scopes, then set credentials by the token's ZID
 * type. A ZID type other than USER, SERVICEORG, APPACCOUNT or APPLICATION_BASED sets no
 * credentials at all.
 */
private void handelTicketBasedInstances(AbstractTokenManager absManager, HttpServletRequest request, HttpServletResponse response, String clientPortalZaid) throws IAMException{  

    absManager.init(filterConfig.getServiceName(), clientPortalZaid, request);
    OAuthToken oauthTokenObj = (OAuthToken) absManager.fetchTicket();
    try {
        absManager.isAPIAllowed(oauthTokenObj);
    }
    catch(Exception e) {
        // Before a security rejection is rethrown, the client ZID, session id and user or org
        // details are stored in the log thread-locals so the rejection can be traced; other
        // exceptions are rethrown without this.
        if(e instanceof IAMSecurityException) {
            LogsThreadLocal.setOAuthClientZID(oauthTokenObj.getClientZID());
            LogsThreadLocal.setRefreshTokenSessionId(oauthTokenObj.getSessionAutoID());
            switch(oauthTokenObj.getZIDType()) {
                case USER:
                    LogsThreadLocal.setUserInfo(oauthTokenObj.getAuthToken(), oauthTokenObj.getUserZID(), oauthTokenObj.getUser().getZoid());
                    break;
                default:
                    LogsThreadLocal.setAppAccountInfo(oauthTokenObj.getAuthToken(), oauthTokenObj.getUserZID(), oauthTokenObj.getUserZID());
                    break;
            }
        }
        throw e;
    }
    boolean isTicketValidated = absManager.isTicketValidated();
    ActionRule rule = (ActionRule)request.getAttribute("urlrule");
    // Sub-scope checks run before any user is set, so a failing sub-scope leaves no credentials
    // behind.
    if(isSubOAuthRequest(rule)){
        handleOAuthSubscopeRequest(rule, oauthTokenObj, request, response, clientPortalZaid);
    }
    LogsThreadLocal.setOAuthClientZID(oauthTokenObj.getClientZID());
    // The session id is logged only for tokens backed by a refresh token.
    if(oauthTokenObj.isRefreshTokenExist()) {
        LogsThreadLocal.setRefreshTokenSessionId(oauthTokenObj.getSessionAutoID());
    }
    if(oauthTokenObj.getZIDType() == OAuthToken.ZIDType.USER) {
        handleUserOAuthRequest(absManager.getCachableToken(), absManager.getThreadLocalTicket(), oauthTokenObj, rule, absManager.getTokenType(), isTicketValidated, null, request, response, absManager.getClientPortalZaid());
    }
    else if(oauthTokenObj.getZIDType() == OAuthToken.ZIDType.SERVICEORG || oauthTokenObj.getZIDType() == OAuthToken.ZIDType.APPACCOUNT) {
        handleAppAccountOAuthRequest(absManager.getCachableToken(), oauthTokenObj, rule, absManager.getTokenType(), null, request, response);
    }
    else if(oauthTokenObj.getZIDType() == OAuthToken.ZIDType.APPLICATION_BASED) {
        handleApplicationBasedOAuthRequest(absManager.getCachableToken(), oauthTokenObj, rule, absManager.getTokenType(), null, request, response);
    }
}

/**
 * Application-based tokens act for an org, so the rule must declare org OAuth scopes; the token's
 * app org type, org-user ZID type and org-user ZID are then used as the org identity.
 */
private void handleApplicationBasedOAuthRequest(String oAuthTokenStr, OAuthToken oauthTokenObj, ActionRule rule, IAMUtil.TokenType tokenType, List<String> oAuthScopeList, HttpServletRequest request, HttpServletResponse response) throws IAMException{
    
    if(rule.getOrgOAuthScopeList()!=null && !rule.getOrgOAuthScopeList().isEmpty()){
        updateOrgCredentialsToThreadLocal(oAuthTokenStr, oauthTokenObj, oauthTokenObj.getAppOrgType(), oauthTokenObj.getOrgUserZidType(), oauthTokenObj.getOrgUserZid(), rule, tokenType, oAuthScopeList, request, response);    
    }
    else{
        LOGGER.log(Level.WARNING, "OrgOAuthScope not configured for API:  Ticket : {0} SCOPE: {1} Remote Adress : {2}",new Object[]{OAuthTokenManager.maskOAuthToken(oAuthTokenStr), oAuthScopeList, request.getRemoteAddr()});
        throw new IAMSecurityException("INVALID_OAUTHTOKEN", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
    }
}



/**
 * User tokens need both the token object and its user. An app org type other than -1 becomes the
 * current org type before updateCredentials runs, and the org-user ZID type and ZID are passed
 * along so the org space follows the token.
 */
private void handleUserOAuthRequest(String oAuthTokenStr, String threadLoaclOAuthToken, OAuthToken oauthTokenObj, ActionRule rule, IAMUtil.TokenType tokenType, boolean isTicketValidated, List<String> oAuthScopeList, HttpServletRequest request, HttpServletResponse response, String clientZaid ) throws IAMException{
    if(oauthTokenObj != null && oauthTokenObj.getUser() != null){
        if(oauthTokenObj.getAppOrgType() != -1){
            IAMUtil.setCurrentOrgType(AccountsConstants.OrgType.valueOf(oauthTokenObj.getAppOrgType(), false, true, true));
        }
        updateCredentials(oAuthTokenStr, threadLoaclOAuthToken, oauthTokenObj.getUser(), oauthTokenObj.getRoleString(), tokenType, rule, isTicketValidated, request, response, null, clientZaid, oauthTokenObj.getOrgUserZidType(), oauthTokenObj.getOrgUserZid());
    }
    else {
        LOGGER.log(Level.WARNING, "OAUTH Validate Failed params :  Ticket : {0} SCOPE: {1} Remote Adress  : {2}",new Object[]{OAuthTokenManager.maskOAuthToken(oAuthTokenStr), oAuthScopeList, request.getRemoteAddr()});
        throw new IAMSecurityException("INVALID_OAUTHTOKEN", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));            
    }
}



/**
 * Checks every sub-scope a handler returns for the caller against the token's granted scopes. The
 * caller's ZID comes from the client handler inside a portal, or from the IAM handler otherwise,
 * which may also set the current org. A null or empty sub-scope array, bad JSON, or an
 * unconfigurable operation ends in INVALID_CONFIGURATION.
 */
private void handleOAuthSubscopeRequest(ActionRule rule, OAuthToken token, HttpServletRequest request, HttpServletResponse response, String clientPortalZaid) throws IAMException{
    // Stays empty when the token's ZID type matches none of the cases below, and the empty value
    // is then passed to the handler.
    String zid ="";//NO18N
    JSONArray subScope = null;
    if(IAMUtil.isValid(clientPortalZaid)){
        if(filterConfig.getClientHandler() != null){
            if(token.getZIDType() == OAuthToken.ZIDType.USER){
                zid = token.getUser().getZuid();
            }
            else if(token.getZIDType() == OAuthToken.ZIDType.SERVICEORG || token.getZIDType() == OAuthToken.ZIDType.APPACCOUNT){
                zid = token.getUserZID();
            }
            // The portal's ZAAID is preferred when one was stored, and its ZAID is used otherwise.
            String portalId = IAMUtil.isValid(IAMUtil.getCurrentPortalZAAID()) ? IAMUtil.getCurrentPortalZAAID() : IAMUtil.getCurrentPortalZAID(); 
            subScope = filterConfig.getClientHandler().getOAuthSubScope(portalId, zid, request, response);
            LOGGER.log(Level.INFO, "Subscopes array returned for client portal {0}", new Object[]{subScope});
        }
    }
    else {
        if(filterConfig.getIAMHandler() != null){
            if(token.getZIDType() == OAuthToken.ZIDType.USER){
                // A user token tied to an org user sets that org space first; a user token with no
                // org tie lets handleOrgType choose, and if no org resolves, the user's own ZUID
                // is used.
                if(token.getOrgUserZidType() != null){
                    if(token.getOrgUserZidType() == OAuthToken.ZIDType.SERVICEORG){
                        IAMUtil.setCurrentOrgType(AccountsConstants.OrgType.valueOf(token.getAppOrgType(), true, true, true));
                        setCurrentServiceOrg(token.getOrgUserZid(), token.getAuthToken(), IAMUtil.TokenType.OAUTHTOKEN, token.getUser().getZUID(), request, response);
                        zid = token.getOrgUserZid();
                    }
                    else if(token.getOrgUserZidType() == OAuthToken.ZIDType.APPACCOUNT){
                        IAMUtil.setCurrentOrgType(AccountsConstants.OrgType.valueOf(token.getAppOrgType(), true, true, true));
                        setCurrentAppAccount(token.getAuthToken(), IAMUtil.TokenType.OAUTHTOKEN, token.getUser().getZUID(), request, response);
                        zid = token.getOrgUserZid();
                    }
                }
                if(!IAMUtil.isValid(zid)){
                    handleOrgType(request);
                    if(IAMUtil.getCurrentOrgType() != null && IAMUtil.getCurrentOrgType().isAppAccountType()){
                        //currentOrgType -appaccount
                        setCurrentAppAccount(token.getAuthToken(), IAMUtil.TokenType.OAUTHTOKEN, token.getUser().getZUID(), request, response);
                        if(IAMUtil.getCurrentAppAccount() != null){
                            zid = IAMUtil.getCurrentAppAccount().getZaaid();
                        }
                    }
                    else if(IAMUtil.getCurrentOrgType() != null && IAMUtil.getCurrentOrgType().isServiceOrg()){
                        //currentOrgType - serviceorg
                        setCurrentServiceOrg(token.getAuthToken(), IAMUtil.TokenType.OAUTHTOKEN, token.getUser().getZUID(), request, response);
                        if(IAMUtil.getCurrentServiceOrg() != null){
                            zid = IAMUtil.getCurrentServiceOrg().getZsoid();
                        }
                    }
                }
                if(!IAMUtil.isValid(zid)){
                    zid = token.getUser().getZuid();
                }
            }
            else if(token.getZIDType() == OAuthToken.ZIDType.SERVICEORG || token.getZIDType() == OAuthToken.ZIDType.APPACCOUNT){
                // Org-level tokens use their own org type and ZID directly.
                IAMUtil.setCurrentOrgType(AccountsConstants.OrgType.valueOf(token.getOrgType(), false, true, true));
                zid = token.getUserZID();
            }
            ((SecurityRequestWrapper)request).addRemoteUser(zid);
            subScope = filterConfig.getIAMHandler().getOAuthSubScope(zid, request, response);
            LOGGER.log(Level.INFO, "Subscopes array returned {0}", new Object[]{subScope});
        }
        else{
            LOGGER.log(Level.INFO, "For Sub scope requests IAMHandler/ ClientHandler Implementation is must");
        }
    }
    if((subScope != null) && (subScope.length() != 0)){
        // The rule's operation type is the default for every sub-scope; an entry's own "operation"
        // value overrides it only when it names an operation that is XML-configurable.
        OAuthTokenManager.OAuthScopeOperation ops = OAuthTokenManager.OAuthScopeOperation.getValue(rule.getOperationType());
        for(int i=0;i< subScope.length();i++){
            try{
                JSONObject subObj = subScope.getJSONObject(i);
                String scopeName = subObj.getString("scopename");
                String subScopeOperationType = subObj.optString("operation", null);
                OAuthTokenManager.OAuthScopeOperation subScopeOps = ops;
                if(subScopeOperationType != null){
                    subScopeOps = OAuthTokenManager.OAuthScopeOperation.getValue(subScopeOperationType);
                    if((subScopeOps == null) || !subScopeOps.isXmlConfigurable()){
                        throw new IAMSecurityException("INVALID_CONFIGURATION");
                    }
                }
                List<String> oAuthUserScope = null;
                List<String> oAuthOrgScope = null;
                // A user token is checked with one user scope and an org token with one org scope,
                // one scope per iteration; any scope that fails makes checkForAllowedScopes reject
                // the request.
                if(token.getZIDType() == OAuthToken.ZIDType.USER){
                    oAuthUserScope = new ArrayList<String>(1);
                    oAuthUserScope.add(scopeName);
                }
                else if(token.getZIDType() == OAuthToken.ZIDType.SERVICEORG || token.getZIDType() == OAuthToken.ZIDType.APPACCOUNT){
                    oAuthOrgScope = new ArrayList<String>(1);
                    oAuthOrgScope.add(scopeName);
                }
                DefaultOAuthTokenManager.checkForAllowedScopes(token, oAuthUserScope, oAuthOrgScope, subScopeOps, null);
                
            }
            catch(JSONException e){
                LOGGER.log(Level.SEVERE,"Exception while parsing json for subscope handling: JSONArray returned {0}, exception trace {1}", new Object[]{subScope, e});
                throw new IAMSecurityException("INVALID_CONFIGURATION", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
            }
        }
    }
    else{
        throw new IAMSecurityException("INVALID_CONFIGURATION", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
    }
}

/**
 * Same as the full overload, with no org ZID type and no org ZID.
 */
private void updateCredentials(String validatedTicket, String threadLocalTicket, User user, String roleAsStr, IAMUtil.TokenType tokenType, ActionRule rule, boolean isTicketValidated, HttpServletRequest request, HttpServletResponse response, String domain, String clientZaid) throws IAMException{
    updateCredentials(validatedTicket, threadLocalTicket, user, roleAsStr, tokenType, rule, isTicketValidated, request, response, domain, clientZaid, null, null);
}




    /**
     * Sets thread and request-wrapper credentials for an authenticated user, then authorizes.
     * Steps in order: allowed-orgs header check, log and ticket thread-locals, then either the
     * client-portal member and ZID setup or the switch-user, org-space, context-access, principal
     * and role setup, and finally DoS control and authorize. Any IAMException from handlers or org
     * setup propagates to the caller.
     */
    private void updateCredentials(String validatedTicket,
                                  String threadLocalTicket, User user, String roleAsStr,
                                  IAMUtil.TokenType tokenType, ActionRule rule, boolean isTicketValidated,
                                  HttpServletRequest request, HttpServletResponse response,
                                  String domain, String clientZaid, OAuthToken.ZIDType zidType, String orgZid
    ) throws IAMException {

        String temp = request.getHeader("X-Zoho-Allowed_Orgs");
        if (temp != null) {
            // The header is a comma-separated ZOID list with no trimming, so "11, 22" holds " 22".
            // For example, header "11,22" with ZOID 33 rejects a required rule with
            // UNAUTHORIZED_ORG_NETWORK_ACCESS, while an optional rule is authorized with no user
            // set.
            List<String> list = Arrays.asList(temp.split(","));
            String zoid = String.valueOf(user.getZOID());
            if (list.contains(zoid)) {
                //Grant Access/
            } else {
                if (rule.isAuthenticationRequired()) {
                    throw new IAMSecurityException("UNAUTHORIZED_ORG_NETWORK_ACCESS");
                } else {
                    DoSController.controlDoS( request, response, rule );
                    securityFilterConfig.getSecurityProvider().authorize( request, response, rule );
                    return;
                }
            }
        }
        if (IAMUtil.isValid(user.getTenant())) {
            IAMUtil.setCurrentTenant(user.getTenant());
        }
        LogsThreadLocal.setUserInfo(threadLocalTicket, user.getZuid(),user.getZoid());
        if (user != null && user instanceof Ticket) {
            Ticket ticket = (Ticket) user;
            // Ticket users also get a web audit digest built from the ZUID, audit digest and
            // creation time.
            LogsThreadLocal.setAuditTicketDigest(LogsThreadLocal.digestTicketForWeb(ticket.getZuid(), ticket.getAuditDigest(),ticket.getCreatedTime()));
        }
        // Password and LDAP logins have no cookie to record, so the current cookie value and IAM
        // ticket value are set only for other token types.
        if(tokenType != IAMUtil.TokenType.PASSWORD && tokenType!=IAMUtil.TokenType.LDAP_AUTH) {
            IAMUtil.setCurrentCookieValue(validatedTicket);
            // For token pairs, the DB form is parsed back into a header and its ADT token becomes
            // the current IAM ticket value.
            if(AccountsUtil.isTokenPair(validatedTicket)) {
                String dbValue = AccountsUtil.getTokenPairDBValue(validatedTicket);
                TokenPairManager.TokenPairAuthHeader header = TokenPairManager.TokenPairAuthHeader.getInstanceForDBValue(dbValue, null, false, true);
                if (header != null) {
                    IAMUtil.setCurrentIAMTicketValue(header.getAdtToken());
                }
            }
        }
        IAMUtil.setCurrentTokenType(tokenType);
        IAMUtil.setCurrentTicketDomain(domain);
        IAMUtil.setCurrentUser(user);
        IAMUtil.setCurrentTicket(threadLocalTicket);
        IAMUtil.setCurrentUserInTicketCache(true);
        // Client-portal requests: portal membership is checked first, then the remote user becomes
        // the org ZAAID, when a portal org ZID is given, or the handler's ZID. Any role
        // restriction on the rule rejects portal users with UNAUTHORISED.
        if (IAMUtil.isValid(clientZaid)) {
            ClientHandler clientHandler = filterConfig.getClientHandler();
            if (clientHandler != null) {
                validateClientPortalMemberRequest( request, response, validatedTicket, tokenType, clientZaid, user );
                Org org = AuthHeaderManager.getOrg(validatedTicket, tokenType, user.getZOID());
                String zid = null;
                if(orgZid != null) {
                    setCurrentAppAccountForPortal(orgZid, validatedTicket, tokenType, user.getZUID());
                    IAMUtil.setCurrentContextType(ContextType.ORG_CONTEXT);
                    zid = IAMUtil.getCurrentAppAccount().getZaaid();
                } else {
                    IAMUtil.setCurrentContextType(ContextType.CLIENT_CONTEXT);
                    zid = clientHandler.getZid( request, org ,user );
                }
                if (zid != null) {
                    ((SecurityRequestWrapper) request).addRemoteUser(zid);
                }
                ((SecurityRequestWrapper) request).addOrgUser(user.getZuid());
                // Handler callbacks for the user run only for tickets validated remotely, not for
                // cache hits.
                if (isTicketValidated) {
                    clientHandler.handleClientUser(org, user, request);
                }
                if ( rule.getRoles() != null ) {
                    final String userPrincipalName = request.getUserPrincipal() != null ? request.getUserPrincipal().getName() : null;
                    LOGGER.log(Level.SEVERE, "Unauthorised request. CLIENT PORTAL USER \"{0}\" has invoked the request uri \"{1}\" from the IP \"{2}\". The configured rule is :\n{3}", new Object[]{userPrincipalName, request.getRequestURI(), request.getRemoteAddr(), rule.toString()});
                    throw new IAMSecurityException("UNAUTHORISED", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
                }
            }
        } else {
            // Non-portal handler errors are logged at WARNING and do not block the request.
            if (isTicketValidated && filterConfig.getIAMHandler() != null) {
                try {
                    filterConfig.getIAMHandler().handleUser(user, request, response);
                } catch (IAMException e) {
                    LOGGER.log(Level.WARNING, "", e);
                }
            }
            boolean isIAMRoleURL = IAMUtil.isIAMRoleURL(request);
            long zuid = user.getZUID();
            Ticket ticket = null;
            // A ticket with a switch ZUID acts as that user from here on, and it is refused
            // outright on IAM-role URLs.
            if (tokenType == IAMUtil.TokenType.TICKET && user instanceof Ticket) {
                ticket = (Ticket) user;
                String switchZuid = ticket.getSwitchZuid();
                if (IAMUtil.isValidZid(switchZuid)) {
                    if (isIAMRoleURL) {
                        throw new IAMSecurityException("UNAUTHORISED", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
                    }
                    zuid = IAMUtil.getLong(switchZuid);
                }
            }
            OrgType ot = handleOrgType( request );
            // restrict.admin.flag defaults to LOG. Under LOG or IGNORE, org space is set even for
            // IAM-role URLs, with a warning logged when that happens; under THROW, IAM-role URLs
            // skip org-space setting.
            ConfigLevels adminOpConfFlag = ConfigLevels.getConfigLevel(IAMProxy.getProperty("restrict.admin.flag", LOG.getLevelAsString() ));
            boolean isAdminOpLogLevel = adminOpConfFlag == LOG || adminOpConfFlag == IGNORE;
            if (ot != null && (!isIAMRoleURL || isAdminOpLogLevel)) {
                orgZid = handleOrgSpaceSetting( validatedTicket, zuid, tokenType, isTicketValidated, request, response, zidType, orgZid, ot );
                if(isIAMRoleURL && isAdminOpLogLevel && orgZid != null) {
                    LOGGER.log(Level.WARNING, "@Admin panel Access: Org Space setting for Admin URL");
                }
            }
            if (!isIAMRoleURL) {
                // For the AaaServer service, logout pages and OAuth authorize callbacks skip the
                // context-access check so the user can always leave or finish signing in.
                boolean alwaysAllowedAccess = "AaaServer".equals(IAMProxy.getServiceName()) && (filterConfig.isLogoutPage(request.getRequestURI())
                        || AuthenticationUtil.isOauthorizeCallbackURL(request.getRequestURI()));
                if (!alwaysAllowedAccess) {
                    // The user must be allowed in the current service, org type and org ZID;
                    // otherwise T105 is thrown, and only then is a switched user checked.
                    if (!AuthenticationUtil.isAccessAllowedForCurrentContext(user, String.valueOf(IAMProxy.getCurrentServiceId()),IAMUtil.getCurrentOrgType(),orgZid)) {
                        LOGGER.log(Level.WARNING, "User not allowed access for serviceId: {0}, orgType: {1}, zid: {2}", new Object[]{IAMProxy.getCurrentServiceId(), IAMUtil.getCurrentOrgType(), orgZid});
                        throw new IAMSecurityException(IAMException.IAMErrorCode.T105.getErrorCode(), request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
                    }
                    validateSwitchUser(request, ticket, zuid, orgZid);
                }
            } else {
                validateAdminOperation(request);
            }

            // The thread is renamed to carry the ZUID, URI and time; for example "http-1" becomes
            // "ZUID-5-/a-123_###_http-1", and cleanupIAMCredentials cuts everything up to and
            // including "_###_" to restore "http-1".
            String threadStr = "ZUID-" + user.getZuid() + "-" + request.getRequestURI() + "-" + System.currentTimeMillis() + "_###_" + Thread.currentThread().getName();
            Thread.currentThread().setName(threadStr);
            // A run-as group id in the request replaces the normal principal choice, and
            // validateRunAsGroupID either sets that group as the remote user or throws.
            if(IAMUtil.isValid(rule.getRunAsGroupIdParam()) && IAMUtil.isValid(request.getParameter(rule.getRunAsGroupIdParam()))) {
                validateRunAsGroupID(request, rule, user.getZUID());
            } else {
                // Service-org services use the ZSOID when a service org is set, or the ZUID in
                // SOID migration mode; app-account services outside user space use the ZAAID for
                // users with a ZOID other than -1. The ZUID or login name is used only when
                // neither mode applied.
                boolean setZUIDInPrincipal = true;
                if (IAMProxy.getAppSpaceSettings().isServiceOrgEnabled()) {
                    setZUIDInPrincipal = false;
                    if (IAMUtil.getCurrentServiceOrg() != null) {
                        if(LOGGER.isLoggable(Level.FINE)) {
                            LOGGER.log(Level.FINE, "SOID Space switched for the OAuth user : {0} to the group : {1}", new Object[]{user.getZuid(), IAMUtil.getCurrentServiceOrg().getZSOID()});
                        }
                        IAMUtil.setCurrentContextType(ContextType.ORG_CONTEXT);
                        ((SecurityRequestWrapper) request).addRemoteUser(IAMUtil.getCurrentServiceOrg().getZSOID() + "");
                    } else if(filterConfig.isSoidMigrationMode()){
                        IAMUtil.setCurrentContextType(ContextType.ZUID_CONTEXT);
                        ((SecurityRequestWrapper) request).addRemoteUser(filterConfig.isZuid() == true ? user.getZuid() : user.getLoginName());
                    }
                }
                if(IAMProxy.getAppSpaceSettings().isAppAccountEnabled() && !AccountsUtil.isUserSpaceRequest() && user.getZOID() != -1l) {
                    setZUIDInPrincipal = false;
                    if(IAMUtil.getCurrentAppAccount() != null) {
                        IAMUtil.setCurrentContextType(ContextType.ORG_CONTEXT);
                        ((SecurityRequestWrapper) request).addRemoteUser(IAMUtil.getCurrentAppAccount().getZaaid());
                    }
                }
                if(setZUIDInPrincipal) {
                    IAMUtil.setCurrentContextType(ContextType.ZUID_CONTEXT);
                    ((SecurityRequestWrapper) request).addRemoteUser(filterConfig.isZuid() == true ? user.getZuid() : user.getLoginName());
                }
            }
            ((SecurityRequestWrapper) request).addOrgUser(user.getZuid());
            LogsThreadLocal.setZUID(user.getZuid());
            // Each ";"-separated role adds itself and its sub-roles to a set, so duplicates
            // collapse; for example "a;b", where a has sub-role c, becomes {a, b, c}, joined back
            // with ";" in the set's iteration order, and the expanded string is what the rule
            // checks below.
            if (IAMUtil.isValid(roleAsStr)) {
                SystemRoleUtil serviceRoleUtil = SystemRoleUtil.getInstance();
                final Set<String> allowedRoles = new HashSet<>();
                for (String role : roleAsStr.split(";")) {
                    allowedRoles.add(role);
                    final List<String> subRoles = serviceRoleUtil.getSubRoles(role);
                    if(IAMUtil.isValidCollection(subRoles)){
                        allowedRoles.addAll(subRoles);
                    }
                }
                roleAsStr = String.join(";", allowedRoles);
                ((SecurityRequestWrapper) request).addRoles(new ArrayList<>(allowedRoles)); 
            }

            if (tokenType == IAMUtil.TokenType.TICKET) {
                String uri = request.getRequestURI();
                // On a logout page the ticket cookie is removed before authorization, and only for
                // ticket-type logins.
                if (filterConfig.isLogoutPage(uri)) {
                    LOGGER.log(Level.FINE, "Logging out. Cookie is being removed : {0}", uri);
                    AuthenticationUtil.removeCookie(request, response);
                }
            }
        	String resourceRole = securityFilterConfig.getSecurityProvider().getUserRoleForResource(request, response, rule);
            // valid_role is set only when the user's own roles satisfy the rule, and the audit
            // step later reads it; a resource role alone may still let the request through without
            // setting it.
            if (rule.isAuthorized(roleAsStr)){
                request.setAttribute("valid_role",true);
            }
            if (!rule.isAuthorized(roleAsStr) && !rule.isAuthorized(resourceRole)) {
                final String userPrincipalName = request.getUserPrincipal() != null ? request.getUserPrincipal().getName() : null;
                LOGGER.log(Level.SEVERE, "Unauthorised request. USER \"{0}\" has invoked the request uri \"{1}\" from the IP \"{2}\". The configured rule is :\n{3}", new Object[]{userPrincipalName, request.getRequestURI(), request.getRemoteAddr(), rule.toString()});
                throw new IAMSecurityException("UNAUTHORISED", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
            }
            // In app-account services, the member's role in the current app account must also
            // match the rule's app-account member roles.
            if (IAMProxy.getAppSpaceSettings().isAppAccountEnabled() && !AccountsUtil.isAuthorizedAppAccRole(rule.getAppAccountMemberRoles(), AccountsUtil.getCurrentUserRole())) {
                final String userPrincipalName = request.getUserPrincipal() != null ? request.getUserPrincipal().getName() : null;
                LOGGER.log(Level.SEVERE, "Unauthorised request for AppAccount. USER \"{0}\" has invoked the request uri \"{1}\" from the IP \"{2}\". The configured rule is :\n{3}", new Object[]{userPrincipalName, request.getRequestURI(), request.getRemoteAddr(), rule.toString()});
                throw new IAMSecurityException("UNAUTHORISED", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
            }
        }
        // Both the portal and non-portal branches end here with DoS control and then
        // authorization.
        DoSController.controlDoS( request, response, rule );
        securityFilterConfig.getSecurityProvider().authorize( request, response, rule );
    }


    /**
     * Handles the OrgType and validates the request context and Access level to the org object.
     *
     * @param request
     */
    private OrgType handleOrgType(HttpServletRequest request) throws IAMException {

        // Returns null, leaving the org type unset, when the service is not app-model based, no
        // IAM handler exists, the handler gives no context type, or the context is a directory
        // context. An org type already set, for example from an OAuth token, is returned without
        // asking the handler again. A handler org type not allowed by the app-space settings
        // throws AA117.
        if (!IAMProxy.getAppSpaceSettings().isAppModelService()) {
            return null;
        }

        if (filterConfig.getIAMHandler() == null) {
            LOGGER.log(Level.WARNING, "Current OrgType Setting :: IAMHandler not implemented !!");
            return null;
        }
        ContextType type = filterConfig.getIAMHandler().getContextTypeForRequest(request);
        if (type == null ) {
            LOGGER.log(Level.FINE, "Context type is Null  !!");
            return null;
        }
        IAMUtil.setCurrentContextType(type);
        if (ContextType.DIRECTORY_CONTEXT == type){
            IAMUtil.setDirectoryforCurrentRequest();
            return null;
        }
        if (IAMUtil.getCurrentOrgType() != null) {
            return IAMUtil.getCurrentOrgType();
        }
        OrgType currentOrgType = filterConfig.getIAMHandler().getCurrentOrgType(request);
        if (currentOrgType == null) {
            LOGGER.log(Level.WARNING, "Current OrgType Setting :: Invalid orgtype from IAMHandler");
            return null;
        }

        if (!IAMProxy.getAppSpaceSettings().isOrgTypeAllowed(currentOrgType.getType())) {
            LOGGER.log(Level.WARNING, "Non Configured OrgType {0} Passed.", currentOrgType.getType());
            throw new IAMException(IAMException.IAMErrorCode.AA117);
        }
        IAMUtil.setCurrentOrgType(currentOrgType);
        return currentOrgType;
    }


    /**
     * Sets the service org and/or app account space for the request and returns the resulting org ZID.
     *
     * @param validatedTicket
     * @param zuid
     * @param tokenType
     * @param isTicketValidated
     * @param request
     * @param zidType
     * @param orgZid
     * @param ot
     * @return
     * @throws IAMException
     */
    private String handleOrgSpaceSetting( String validatedTicket, long zuid, IAMUtil.TokenType tokenType, boolean isTicketValidated,
                                     HttpServletRequest request, HttpServletResponse response, ZIDType zidType, String orgZid, OrgType ot) throws IAMException {
            // The service org is set first and the app account second, so when both modes apply
            // the returned ZID is the ZAAID; the org ZID type from an OAuth token forces its own
            // branch even if that mode is off.
            if ((zidType == ZIDType.SERVICEORG) || (IAMProxy.getAppSpaceSettings().isServiceOrgEnabled() && ot.isServiceOrg())) {
                //Set Org Space
                orgZid = setCurrentServiceOrg(orgZid, validatedTicket, tokenType, zuid, request, response);
            }
            if((zidType == ZIDType.APPACCOUNT) || (IAMProxy.getAppSpaceSettings().isAppAccountEnabled() && ot.isAppAccountType())) {
                //Set Org Space and Return ZAAID
                orgZid = setCurrentAppAccount(orgZid, validatedTicket, tokenType, zuid, request, response);
                // App-account handler callbacks run only for remotely validated tickets, and their
                // errors are logged at WARNING.
                if (isTicketValidated && IAMProxy.getAppSpaceSettings().isAppAccountEnabled() && filterConfig.getIAMHandler() != null) {
                    try {
                        filterConfig.getIAMHandler().handleAppAccount(IAMUtil.getCurrentAppAccount(), request, response);
                    } catch (IAMException e) {
                        LOGGER.log(Level.WARNING, "", e);
                    }
                }
            }
            return orgZid;
    }

    /**
     * Checks that the user of an IAM-role URL may act on the ZID the handler names for the admin
     * action. IGNORE skips the check; LOG only logs a denial; THROW rejects with UNAUTHORISED.
     * When access is granted, that ZID becomes the remote user.
     */
    private void validateAdminOperation( HttpServletRequest request ) {
        ConfigLevels configLevelFlag = ConfigLevels.getConfigLevel( IAMProxy.getProperty("restrict.admin.flag", LOG.getLevelAsString() ) );
        if(configLevelFlag == IGNORE) {
            LOGGER.log(Level.CONFIG, "@Admin panel Access: Validation Ignored");
            return;
        }
        OrgType ot = IAMUtil.getCurrentOrgType();
        if ( ot != null ) {
            // The ZID comes from the IAM handler; when no valid ZID is returned, only a warning is
            // logged and the request continues.
            String appServiceId = filterConfig.getIAMHandler().getAccessingZIDForSAC(request);
            if (IAMUtil.isValid(appServiceId)) {
                LOGGER.log(Level.CONFIG, "@Admin panel Access: Received OT:{0}, ZID:{1}", new Object[]{ot.getType(), appServiceId});
                boolean isUserAuthorized = false;
                try {
                    isUserAuthorized = isCurrentUserHasAccessToZid(ot.getType(), appServiceId);
                } catch (Exception e) {
                    LOGGER.log(Level.WARNING, "@Admin panel Access: Exception on validation", e);
                }
                if (!isUserAuthorized) {
                    LOGGER.log(Level.WARNING, "@Admin panel Access: User does not have access to the context :{0}", appServiceId);
                    if (configLevelFlag == THROW) {
                        throw new IAMSecurityException("UNAUTHORISED", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
                    }
                } else {
                    ((SecurityRequestWrapper) request).addRemoteUser(appServiceId);
                }
            } else {
                LOGGER.log(Level.WARNING, "@Admin panel Access: Invalid Admin Operation space");
            }
        } else {
            LOGGER.log(Level.CONFIG, "@Admin panel Access: No OrgType");
        }
    }

    /**
     * Lets the handler choose among the user's app accounts, passing no ZAAID; the chosen ZAAID is
     * discarded.
     */
    private void setCurrentAppAccount(String tokenStr, IAMUtil.TokenType tokenType, long userZuid, HttpServletRequest request, HttpServletResponse response) throws IAMException {
        setCurrentAppAccount(null, tokenStr, tokenType, userZuid, request, response);
    }



    /**
     * Sets the current app account and returns its ZAAID, or null when there is no IAM handler.
     * When no org type is set, the data-space default is stored and used. A given ZAAID must
     * resolve, or AA120 is thrown; without one, the handler chooses and the paused-service check
     * runs. Every exception inside, AA115 and AA120 included, reaches the caller wrapped as
     * AAP101.
     */
    private String setCurrentAppAccount(String zaaid, String tokenStr, IAMUtil.TokenType tokenType, long userZuid, HttpServletRequest request, HttpServletResponse response) throws IAMException {
        if (filterConfig.getIAMHandler() == null) {
            return null;
        }
        try {
            AccountsConstants.OrgType orgType = IAMUtil.getCurrentOrgType();
            if (orgType == null) {
                LOGGER.log(Level.WARNING, "Resorting to Default OrgType, current orgtype has not set");
                orgType = IAMProxy.getAppSpaceSettings().getOrgTypeForDataSpace();//No I18N
                IAMUtil.setCurrentOrgType(orgType);
            }

            if (orgType == null) {
                throw new IAMException(IAMException.IAMErrorCode.AA115);
            }
            if (zaaid != null) {
                Credential credential = AuthHeaderManager
                        .getAppAccountDetails(orgType.getType(), tokenStr, tokenType, userZuid, zaaid);

                if (credential == null) {
                    LOGGER.log(Level.WARNING, "Unable to get AppAccount from IAM :: {0}", zaaid);
                    throw new IAMException(IAMException.IAMErrorCode.AA120);
                }
                zaaid = setCurrentAppAccount(credential, userZuid, request);
            } else {
                Credential credential = AuthHeaderManager
                        .getAppAccountDetails(orgType.getType(), tokenStr, tokenType, userZuid);
                if (credential != null) {
                    zaaid = setCurrentAppAccount(credential, userZuid, request);
                    // The pause check is skipped when no token type is known; "multi" means the
                    // credential holds more than one app account.
                    if (tokenType != null) {
                        AppAccount[] appAccounts = credential.getAppAccounts();
                        boolean isUserHasMultiAppAccs = (appAccounts != null && appAccounts.length > 1);
                        isAppServicePaused(isUserHasMultiAppAccs, IAMUtil.getCurrentAppAccount(), request, response, tokenStr, tokenType);
                    }
                } else {
                    // When the user has no app account, the handler may still mark the request as
                    // user space, which updateCredentials uses when choosing the principal.
                    if (filterConfig.getIAMHandler() != null && filterConfig.getIAMHandler().isUserSpace(request, String.valueOf(userZuid))) {
                        IAMThreadLocals.get().setUserSpace(true);
                    }
                    LOGGER.log(Level.WARNING, "Unable to get AppAccount from IAM :: Orgtype::{0}", new Object[]{orgType});
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.FINE, new StringBuilder().append("Unable to set AppAccount Ticket INF :: ").append(userZuid).append(tokenType).toString(), e); //No I18N
            throw new IAMException(IAMException.IAMErrorCode.AAP101, e);
        }
        return zaaid;
    }

    /**
     * Lets the handler choose among the user's service orgs, passing no ZSOID; the chosen ZSOID is
     * discarded.
     */
    private void setCurrentServiceOrg(String tokenStr, IAMUtil.TokenType tokenType, long userZuid, HttpServletRequest request, HttpServletResponse response) throws IAMException {
        setCurrentServiceOrg(null, tokenStr, tokenType, userZuid, request, response);
    }

    /**
     * Sets the current service org and returns its ZSOID, or null when there is no IAM handler.
     * When no org type is set, the data-space default is stored and used. A given ZSOID must
     * resolve (SORG108) and be enabled (SORG111); a missing member record is only logged. Unlike
     * the app-account version, exceptions are not wrapped.
     */
    private String setCurrentServiceOrg(String zsoid, String tokenStr, IAMUtil.TokenType tokenType, long userZuid, HttpServletRequest request, HttpServletResponse response) throws IAMException {
        if (filterConfig.getIAMHandler() == null) {
            return null;
        }
        AccountsConstants.OrgType orgType = IAMUtil.getCurrentOrgType();
        if (orgType == null) {
            LOGGER.log(Level.WARNING, "Resorting to Default OrgType, current orgtype has not set");
            orgType = IAMProxy.getAppSpaceSettings().getOrgTypeForDataSpace();//No I18N
            IAMUtil.setCurrentOrgType(orgType);
        }
        if (orgType == null) {
            throw new IAMException(IAMException.IAMErrorCode.SORG101);
        }
        if (zsoid != null) {
            ServiceOrg sOrg = AuthHeaderManager.getServiceOrg(tokenStr, tokenType, userZuid, orgType.getType(), IAMUtil.getLong(zsoid));
            if (sOrg == null) {
                throw new IAMException(IAMException.IAMErrorCode.SORG108);
            }

            ServiceOrgMember som = AuthHeaderManager.getServiceOrgMember(tokenStr, tokenType, sOrg.getOrgType(), sOrg.getZSOID(), userZuid);
            if (som == null) {
                LOGGER.log(Level.WARNING, "Current serviceOrg Member is not valid. ORG_TYPE :: {0} -- ZSOID :: {1} -- ZUID :: {2}",
                        new Object[]{sOrg.getOrgType(), sOrg.getZSOID(), userZuid});
            }
            // The org is stored before the enabled check, so a SORG111 failure leaves it set; the
            // SORG111 request attributes give the ZUID and ZSOID to whatever renders the error.
            IAMUtil.setCurrentServiceOrg(sOrg, som);

            if(!sOrg.isEnabled()) {
                LOGGER.log(Level.WARNING, "User `{0}` is not allowed to access inactive ServiceOrg `{1}`", new Object[]{userZuid, sOrg.getZSOID()}); //No I18N
                request.setAttribute("com.adventnet.iam.IAMException.SORG111.zuid", userZuid); //No I18N
                request.setAttribute("com.adventnet.iam.IAMException.SORG111.zsoid", sOrg.getZSOID()); //No I18N
                throw new IAMException(IAMException.IAMErrorCode.SORG111);
            }

            String domain = request.getServerName();
            // Verify domain existence for domain validation.
			if (!AuthenticationUtil.isZohoDomain(domain) && !AuthenticationUtil.isServiceTrustedDomain(domain)) {
                ServiceOrgDomain sod = sOrg.getDomain(domain);
                if((sod == null || !sod.isVerified()) && !AuthenticationUtil.isTrustedDomain(domain, false, false, -1L)) {
                    if("true".equals(IAMProxy.getProperty("domain.validation.required", "false"))) {
                        ActionRule rule = (ActionRule)request.getAttribute("urlrule");
                        if(rule.isOptionalURL()) {
                            IAMUtil.cleanupThreadCredentials();
                            LOGGER.log(Level.INFO, "Domain validation failed for an authentication optional URL. Thus current user info is not set");
                            return zsoid;
                        }
                        throw new IAMException(IAMException.IAMErrorCode.ODM02);
                    } else {
                        LOGGER.log(Level.WARNING, "untrusted domain is being accessed");
                    }
                }
            }
            // Only reached when the domain check passes, so the log org id is the validated org.
            LogsThreadLocal.setCurrentOrgId(String.valueOf(sOrg.getZSOID()));
        } else {
            ServiceOrg[] serviceOrgs = AuthHeaderManager.getServiceOrgs(tokenStr, tokenType, userZuid, orgType.getType());
            zsoid = setCurrentServiceOrg(tokenStr, tokenType, serviceOrgs, userZuid, request);
            if (tokenType != null) {
                boolean isUserHasMultiServiceOrgs = (serviceOrgs != null && serviceOrgs.length > 1);
                isAppServicePaused(isUserHasMultiServiceOrgs, IAMUtil.getCurrentServiceOrg(), request, response, tokenStr, tokenType);
            }
        }
        return zsoid;
    }

    /**
     * Chooses the current app account from the credential, checks its domain, and stores the
     * credential, account and member in thread-locals. With an IAM handler the handler chooses;
     * without one, only a credential holding exactly one account gets an account. It returns null
     * when nothing is chosen or when domain validation fails on an optional URL.
     */
    private String setCurrentAppAccount(Credential credential, long zuid, HttpServletRequest request) throws IAMException {
        String zaaid = null;
        if (credential != null) {
            AppAccount appAccountArr[] = credential.getAppAccounts();
            AppAccount currentAppAcc = null;
            if (filterConfig.getIAMHandler() != null) {
                if (filterConfig.getIAMHandler().isUserSpace(request, String.valueOf(zuid))) {
                    IAMThreadLocals.get().setUserSpace(true);
                }
                if(appAccountArr != null){
                    AppAccount defaultAppAccount = credential.getAppAccountForZaaid(credential.getDefaultAppAccountID());
                    // Without a multi-org access page, a paused default account is dropped and the
                    // first unpaused account is swapped to index 0; for example [P1 paused, A2,
                    // A3] becomes [A2, P1, A3], which changes the credential's own array.
                    String multiOrgPage = AgentConfigurations.MULTI_ORGS_SERVICE_ACCESS_PAGE.getConfigValue(IAMUtil.getCurrentOrgType().getServiceName());
                    if(!IAMUtil.isValid(multiOrgPage)) {
                        if(defaultAppAccount != null && defaultAppAccount.isPaused()) {
                            LOGGER.log(Level.FINE, "Marking Default AppAccount as inValid in Current AppAccount setting. ZAAID : {0}", new Object[]{defaultAppAccount.getZaaid()});
                            defaultAppAccount = null;
                        }

                        if (appAccountArr.length > 1 && appAccountArr[0].isPaused()) {
                            for(int i=0; i<appAccountArr.length;i++) {
                                if(!appAccountArr[i].isPaused()) {
                                    AppAccount tempAppAccount= appAccountArr[0];
                                    appAccountArr[0] = appAccountArr[i];
                                    appAccountArr[i] = tempAppAccount;
                                    break;
                                }
                            }
                        }
                    }

                    zaaid = filterConfig.getIAMHandler().getCurrentAppAccount(request, appAccountArr, String.valueOf(zuid), defaultAppAccount != null ? defaultAppAccount.getZaaid(): null);
                    LOGGER.log(Level.FINE, "Current AppAccount ID received from Handler ZAAID : {0}", new Object[]{zaaid});
                    // The handler's ZAAID is looked up in the credential, so a ZAAID the
                    // credential does not hold leaves currentAppAcc null and the method returns
                    // null.
                    currentAppAcc = credential.getAppAccountForZaaid(zaaid);
                }
            } else if (appAccountArr != null && appAccountArr.length == 1) {
                currentAppAcc = appAccountArr[0];
            }

            if (currentAppAcc == null) {
                String currentAppDetails = (appAccountArr == null ? " Appaccount null" : new StringBuilder().append(" Appaccount Size : ").append(appAccountArr.length).toString());
                LOGGER.log(Level.INFO, new StringBuilder().append("Unable to get current AppAccount ").append(String.valueOf(zuid)).append(currentAppDetails).toString());
                return null;
            }
            String domain = request.getServerName();
            long zoid = -1;
            // For members of user type 4 the domain is checked against the AppAccount's org
            AccountMember accMember = credential.getAccountMember(currentAppAcc, zuid);
            // The domain is checked against the account's ZOID only for members of this user type;
            // for everyone else -1 is passed.
            if(accMember != null && 4 == accMember.getUserType()) {
                zoid = currentAppAcc.getZOID();
            }

			// An untrusted domain either clears credentials on optional URLs, throws ODM02, or
			// only logs, with the same rules as the service-org domain check.
			if (!AuthenticationUtil.isTrustedDomain(domain, true, true, zoid)) {
                if("true".equals(IAMProxy.getProperty("domain.validation.required", "false"))) {
                    ActionRule rule = (ActionRule)request.getAttribute("urlrule");
                    if(rule.isOptionalURL()) {
						IAMUtil.cleanupThreadCredentials();
						LOGGER.log(Level.INFO, "Domain validation failed for an authentication optional URL. Thus current user info is not set");
                        return null;
                    }
					throw new IAMException(IAMException.IAMErrorCode.ODM02);
                } else {
				LOGGER.log(Level.WARNING, "untrusted domain is being accessed");
			}
            }
            LogsThreadLocal.setCurrentOrgId(currentAppAcc.getZaaid());
            IAMUtil.setThreadCredentials(credential, currentAppAcc, accMember);
        }
        return zaaid;
    }

    /**
     * Chooses the current service org from the user's list and validates it. Multi-org models ask
     * the handler, with the default app service as a hint; single-org models require at most one
     * org. Validation then runs on whatever service org the thread holds, so it also covers an org
     * set earlier in the request.
     */
    private String setCurrentServiceOrg(String tokenStr, IAMUtil.TokenType tokenType, ServiceOrg[] serviceOrgs, long zuid, HttpServletRequest request) throws IAMException {
        String zsoid = null;
        if (serviceOrgs != null) {
            AccountsConstants.OrgType orgType = IAMUtil.getCurrentOrgType();
            if (!IAMProxy.getAppSpaceSettings().isSingleSorgModel(orgType.getType())) {
                ServiceOrg currentServiceOrg = null;
                ServiceOrg defServiceOrg = null;
                // The default app service id is looked up by org type, ZUID and environment and
                // matched against each ZSOID.
                String defaultAppServiceId = IAMProxy._getIAMInstance().getAppServiceAPI().getDefaultAppServiceId(IAMUtil.getCurrentOrgType().getType(), String.valueOf(zuid), IAMFilterConfigurations.getEnvironment());
                if (defaultAppServiceId != null) {
                    for (ServiceOrg sorg : serviceOrgs) {
                        if (defaultAppServiceId.equals(sorg.getZsoid())) {
                            defServiceOrg = sorg;
                            break;
                        }
                    }
                }

                String multiOrgPage = AgentConfigurations.MULTI_ORGS_SERVICE_ACCESS_PAGE.getConfigValue(IAMUtil.getCurrentOrgType().getServiceName());
                if(!IAMUtil.isValid(multiOrgPage)) {
                    if(defServiceOrg != null && defServiceOrg.isPaused()) {
                        LOGGER.log(Level.FINE, "Marking Default ServiceOrg as inValid in Current ServiceOrg setting. ZAAID : {0}", new Object[]{defServiceOrg.getZsoid()});
                        defServiceOrg = null;
                    }
                    // Same paused-default handling as for app accounts: a paused default is
                    // dropped and the first unpaused org is swapped to index 0, changing the
                    // caller's array.
                    if (serviceOrgs.length > 1 && serviceOrgs[0].isPaused()) {
                        for(int i=0; i<serviceOrgs.length;i++) {
                            if(!serviceOrgs[i].isPaused()) {
                                ServiceOrg tempServiceOrg= serviceOrgs[0];
                                serviceOrgs[0] = serviceOrgs[i];
                                serviceOrgs[i] = tempServiceOrg;
                                break;
                            }
                        }
                    }
                }
                zsoid = filterConfig.getIAMHandler().getCurrentServiceOrg(request, serviceOrgs, defServiceOrg != null ? defServiceOrg.getZsoid() : null);
                LOGGER.log(Level.FINE, "Current ServiceOrg ID received from Handler ZSOID : {0}", new Object[]{zsoid});
                for (ServiceOrg sorg : serviceOrgs) {
                    if (sorg.getZsoid().equals(zsoid)) {
                        currentServiceOrg = sorg;
                        break;
                    }
                }
                // A ZSOID from the handler that is not in the list throws Z120; a null ZSOID only
                // logs a warning and leaves no service org set.
                if (zsoid != null && currentServiceOrg == null) {
                    throw new IAMException(IAMException.IAMErrorCode.Z120);
                }

                if(currentServiceOrg != null) {
                    ServiceOrgMember som = AuthHeaderManager.getServiceOrgMember(tokenStr, tokenType, currentServiceOrg.getOrgType(), currentServiceOrg.getZSOID(), zuid);
                    IAMUtil.setCurrentServiceOrg(currentServiceOrg, som);
                } else {
                    LOGGER.log(Level.WARNING, "IAMHandler.getCurrentServiceOrg method doesn't return Current ServiceOrg.");
                }
            } else {
                // Single-org models reject users with more than one service org with SORG106,
                // logging the ZUID and the orgs.
                if(serviceOrgs.length > 1) {
                    LOGGER.log(Level.WARNING, "{0}. ZUID : {1}, ServiceOrgs : {2}", new Object[]{IAMException.IAMErrorCode.SORG106.getDescription(), zuid, Arrays.asList(serviceOrgs)});
                    throw new IAMException(IAMException.IAMErrorCode.SORG106);
                }
                ServiceOrg serviceOrg = serviceOrgs[0];
                ServiceOrgMember som = AuthHeaderManager.getServiceOrgMember(tokenStr, tokenType, serviceOrg.getOrgType(), serviceOrg.getZSOID(), zuid);
                IAMUtil.setCurrentServiceOrg(serviceOrg, som);
                zsoid = serviceOrg.getZid();
            }
        }

        ServiceOrg currentServiceOrg = IAMUtil.getCurrentServiceOrg();
        if(currentServiceOrg != null) {

            if(!currentServiceOrg.isEnabled()) {
                LOGGER.log(Level.WARNING, "User `{0}` is not allowed to access inactive ServiceOrg `{1}`", new Object[]{zuid, currentServiceOrg.getZSOID()});  //No I18N
                request.setAttribute("com.adventnet.iam.IAMException.SORG111.zuid", zuid); //No I18N
                request.setAttribute("com.adventnet.iam.IAMException.SORG111.zsoid", currentServiceOrg.getZSOID()); //No I18N
                throw new IAMException(IAMException.IAMErrorCode.SORG111);
            }

            String domain = request.getServerName();
            // Verify domain existence for domain validation.
			if (!AuthenticationUtil.isZohoDomain(domain) && !AuthenticationUtil.isServiceTrustedDomain(domain)) {
                ServiceOrgDomain sod = currentServiceOrg.getDomain(domain);
                // Stricter than the explicit-ZSOID check: the org domain must also be marked as a
                // domain, besides being verified, before the trusted-domain fallback is tried.
                if((sod == null || !sod.isDomain() || !sod.isVerified()) && !AuthenticationUtil.isTrustedDomain(domain, false, false, -1L)) {
                    if("true".equals(IAMProxy.getProperty("domain.validation.required", "false"))) {
                        ActionRule rule = (ActionRule)request.getAttribute("urlrule");
                        if(rule.isOptionalURL()) {
                            IAMUtil.cleanupThreadCredentials();
                            LOGGER.log(Level.INFO, "Domain validation failed for an authentication optional URL. Thus current user info is not set");
                            return null;
                        }
                        throw new IAMException(IAMException.IAMErrorCode.ODM02);
                    } else {
                        LOGGER.log(Level.WARNING, "untrusted domain is being accessed");
                    }
                }
            }
            LogsThreadLocal.setCurrentOrgId(String.valueOf(currentServiceOrg.getZSOID()));
        }

        return zsoid;
    }

    /**
     * Lets a user act as a group named in the request. The group type comes from the type
     * parameter or, when absent, from a lookup by group id; app-account types and service-org
     * types use different validators. On success the context becomes RUNASGID and both the remote
     * user and the current user become the group. Any exception along the way counts as a denial
     * and ends in UNAUTHORISED.
     */
    public void validateRunAsGroupID(HttpServletRequest request, ActionRule rule, long zuid) {
        String runAsGIDStr = request.getParameter(rule.getRunAsGroupIdParam());
        String runAsGIDTypeStr = request.getParameter(rule.getRunAsGroupTypeParam());
        request.getParameter("servicename");

        // The group id parameter is known to be valid here because updateCredentials calls this
        // method only after checking it.
        long runAsZGID = IAMUtil.getLong(runAsGIDStr);
        int groupType = -1;
        boolean runAsGroupAuthorized = false;
        try {
            if(runAsGIDTypeStr != null) {
                groupType = IAMUtil.getInt(runAsGIDTypeStr);
            } else {
                groupType = IAMProxy._getIAMInstance().getServiceOrgAPI().getRunAsGroupServiceOrgType(runAsZGID);
            }
            boolean isValidRunAsGroup = false;
            if(AccountsConstants.OrgType.isAppAccountType(groupType)) {
                isValidRunAsGroup = IAMProxy._getIAMInstance().getAppAccountVOAPI().validateRunAsAppAccount(groupType, runAsZGID, zuid); //No I18N
            } else {
                isValidRunAsGroup = IAMProxy._getIAMInstance().getServiceOrgAPI().validateRunAsGroup(groupType, runAsZGID, zuid);
            }
            if(isValidRunAsGroup) {
                //Set request specific Group ID as current context ID type
                IAMUtil.setCurrentContextType(AccountsConstants.ContextType.RUNASGID);
                ((SecurityRequestWrapper)request).addRemoteUser(runAsZGID + "");
                IAMUtil.setCurrentUser(IAMProxy._getIAMInstance().getUserAPI().getUser(runAsZGID));
                runAsGroupAuthorized = true;
            }
        } catch (Exception gex) {
            LOGGER.log(Level.WARNING, null, gex);
        }

        if(!runAsGroupAuthorized) {
            LOGGER.log(Level.SEVERE, "Unauthorised request for Group runas-groupid-param : {0}, runas-grouptype-param : {1} - {2}. USER \"{3}\" has invoked the request uri \"{4}\" from the IP \"{5}\". The configured rule is :\n{6}", new Object[]{runAsGIDStr,runAsGIDTypeStr, groupType, zuid, request.getRequestURI(), request.getRemoteAddr(), rule.toString()});
            throw new IAMSecurityException("UNAUTHORISED", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
        }
    }



    /**
     * Resolves the service name: the service.name system property, replaced by service.name from
     * the security properties when present. If both are missing, serviceName stays null and
     * System.setProperty rejects a null value with NullPointerException.
     */
    @Override
    public void initProperties() throws Exception {
            Properties properties = securityFilterConfig.getSecurityProperties();
			String systemServiceName=System.getProperty("service.name");
            String serviceName=systemServiceName;
			if (properties.containsKey("service.name")) {
				serviceName=properties.getProperty("service.name");
				IAMProxy.setServiceName(serviceName);
			}
			
			System.setProperty("service.name", serviceName);
			URI.setCurrentAppName(serviceName);
			// The internal server URL from the properties is used only when bootstrap
			// configuration gives none for this service.
			if(!IAMUtil.isValid(AccountsAgentSetup.BootStrapConfig.IAM_INTERNAL_SERVER.getValue(serviceName)) && properties.containsKey("com.adventnet.iam.internal.server")){
				String internalServer = properties.getProperty("com.adventnet.iam.internal.server");
                IAMProxy.setIAMInternalServerURL(internalServer);
                LOGGER.log(Level.INFO, "IAM Internal Server set from Security Properties {0}", new java.lang.Object[]{internalServer});
			}
                        
                // Installs the HTTP transferer globally before the filter configuration loads.
                TransfererImpl.setHTTPTransferer(new AccountsTransferer());
            
      if (securityFilterConfig.isDevelopmentMode()) {
                URI.setDevelopmentMode(securityFilterConfig.isDevelopmentMode());
            }
            LOGGER.log(Level.INFO, "Creating IAMFilterConfigurations instance for service {0}", serviceName);
            // The configuration is loaded before it is published in instanceMap and filterConfig,
            // and the proxy is reset last, after configuration is in place.
            IAMFilterConfigurations instance = new IAMFilterConfigurations(serviceName, securityFilterConfig.getSecurityProperties());
            instance.loadConfiguration();
            instanceMap.put(serviceName.toLowerCase(),instance);
            this.filterConfig=instance;
                                          
            IAMProxy.resetIAMProxyInstance();
    }

    
    /**
     * Clears the thread's IAM credentials and restores the thread name. The offset idx+5 skips the
     * five characters of "_###_", so "ZUID-5-/a-123_###_http-1" becomes "http-1". Clearing the
     * current request sits in its own try, so it still runs when credential cleanup fails.
     */
    @Override
    public void cleanupIAMCredentials(HttpServletRequest request) {
        try{
                IAMUtil.cleanupThreadCredentials();
                IAMCredentialUtil.clearCredentials();
                String threadName = Thread.currentThread().getName();
                int idx=-1;
                if( threadName != null && (idx=threadName.indexOf("_###_")) !=-1 ){
                        Thread.currentThread().setName(threadName.substring(idx+5));
                }
        }catch(Exception e){
            LOGGER.log(Level.SEVERE, "Exception while cleaning up credentials", e);
        }
        try{
                IAMUtil.setCurrentRequest(null);
        }catch(Exception e){
            LOGGER.log(Level.SEVERE, "Exception while setting the current request as null", e);
        }
    }

    /**
     * Checks only the direct remote address, not load-balancer headers.
     */
    @Override
    public boolean isTrustedIP(HttpServletRequest request) {
        return IAMUtil.isTrustedIP(request.getRemoteAddr());
    }

/**
 * Returns the stateless cookie only when it is present and the current rule names a stateless auth
 * type; otherwise, or on any exception, it returns null.
 */
@Override
    public String GET_IAM_STATELESS_COOKIE(HttpServletRequest request) {
        try {
            String statelessCookie=  IAMUtil.GET_STATELESS_COOKIE(request);
           if(!IAMUtil.isValid(statelessCookie)){
               return null;
           }
           ActionRule rule = (ActionRule) request.getAttribute("urlrule");
           if(!IAMUtil.isValid(AuthenticationUtil.getStatelessAuthType(rule))){
               return null;
           }
           return statelessCookie;
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception in fetching Stateless Cookie", e);
            return null;
        }
    }

    
    /**
     * Portal-aware lookup: portal CSRF mode decides whether portal cookies are considered;
     * failures are logged and give null.
     */
    @Override
    public String GET_IAM_COOKIE(HttpServletRequest request) {
        try {
            return IAMUtil.GET_TOKENPAIR_COOKIE(request,filterConfig.isPortalAuthCSRFEnabled());
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, null, e);
            return null;
        }
    }

    /**
     * A null label uses the default decryption key; otherwise the labelled key is used.
     */
    @Override
    public String decrypt(String decrypt_label, String parameterValue) throws Exception {
        if (decrypt_label != null) {
            return CryptoUtil.decrypt(decrypt_label, parameterValue, false);
        }
        else {
            return CryptoUtil.decrypt(parameterValue, false);
    }
    }

    @Override
    public String getIAMCookieDomain() {
        return IAMProxy.getIAMCookieDomain();
    }
    
	@Override
    public String getCookieDomain(final String domain) {
        return IAMUtil.getCookieDomain(domain);
    }

    @Override
    public String getRemoteAddr(HttpServletRequest request, String remoteIp) {
        String LBHeader = request.getHeader(IAMProxy.getProperty("lb.ssl.remote.ip.header","LB_SSL_REMOTE_IP"));
        String ipAddress = (LBHeader != null && IAMProxy._getIAMInstance().isLBSSLIP(remoteIp)) ? LBHeader : remoteIp;
        return IAMUtil.isIP(ipAddress) ? ipAddress : remoteIp;
    }

    /**
     * Returns the forwarded host from the configured header only when the request came from a
     * load-balancer SSL IP; otherwise it returns null.
     */
    @Override
    public String getForwardedHost(HttpServletRequest request) {
        String forwardedHost = request.getHeader(IAMProxy.getProperty("lb.ssl.host.forward.header","LB_FORWARDED_HOST"));
        return (IAMUtil.isValid(forwardedHost) && IAMProxy._getIAMInstance().isLBSSLIP(request.getRemoteAddr())) ? forwardedHost : null;
    }

    @Override
    public String sha512Hex(String input) {
       return CryptoUtil.sha512Hex(input);
    }
    
    /**
     * Returns the cookie ticket once CSRF checks allow it. A ticket in the query means the cookie
     * is not used, so null is returned. GET calls pass when the filter turns off CSRF for GET
     * APIs; other calls need a CSRF-protected rule or a valid CSRF token, which also marks the
     * response as cookie-authenticated. A failure throws INVALID_TICKET, except optional GET
     * requests, which get null.
     */
    private String getCSRFValidatedCookieTicket(String cookieTicket, String queryTicket, ActionRule rule, HttpServletRequest request, HttpServletResponse response) {
        if(IAMUtil.isValid(queryTicket)){
            return null;
        }
        if(IAMUtil.isValid(cookieTicket)){
            
            if(securityFilterConfig.isCSRFCheckDisabledForGetApi() && "get".equalsIgnoreCase(request.getMethod())){
                return cookieTicket;
            }
            if(rule.isCSRFProtected() || rule.validateCSRFToken((SecurityRequestWrapper) request, response)){
                ((SecurityResponseWrapper)response).setApiAuthenticatedViaCookie();
                return cookieTicket;
            }
            if(!rule.isOptionalURL() || !"get".equalsIgnoreCase(request.getMethod())){
                throw new IAMSecurityException("INVALID_TICKET",request.getRequestURI(),request.getRemoteAddr(),request.getHeader("Referer"));
            }
        }
        return null;
    }
    
    /**
     * Like the cookie-ticket check, but the rule can also turn off the GET check, and a failure
     * returns null instead of throwing.
     */
    private String getCSRFValidatedStatelessCookie(String statelessCookie, ActionRule rule, HttpServletRequest request, HttpServletResponse response){
        if(IAMUtil.isValid(statelessCookie)){
            if("get".equalsIgnoreCase(request.getMethod()) && (securityFilterConfig.isCSRFCheckDisabledForGetApi() ||rule.isCSRFCheckDisabledForGetApi())){
                return statelessCookie;
            }
            else if(rule.isCSRFProtected() || rule.validateCSRFToken((SecurityRequestWrapper) request,response)){
                ((SecurityResponseWrapper) response).setApiAuthenticatedViaCookie();
                return statelessCookie;
            }
        }
        return null;
    }
    
    /**
     * Seconds are converted to milliseconds in int arithmetic, so values above 2147483 seconds
     * overflow.
     */
    @Override
    public void setTicketCacheValidity(int seconds) {
        TicketManager.setTicketCacheValidity(seconds*1000);
    }

    /**
     * Looks up the ticket's user in the ticket cache first, then through the user API; returns the
     * registration time, or -1 when the ticket is empty or no user is found.
     */
    @Override
    public long getUserRegisteredTime(String ticket) {
       if(IAMUtil.isValid(ticket)) {
       User user = TicketManager.getTicket(ticket,IAMUtil.getCurrentRequest(),null,filterConfig.getServiceName(),IAMUtil.getCurrentRequest().getServerName());
       if(user==null){
           try {
            user = IAMProxy._getIAMInstance().getUserAPI().getTicketUser(ticket);
           } catch (IAMException ex) {
               LOGGER.log(Level.SEVERE, "INVALID TICKET");
           }
       }
       if(user!=null){
            return user.getRegisteredTime();
        }
       }
       return -1;
    }
    
    /**
     * Token-pair cookies resolve through the cache and then the user API, and an unresolved one
     * removes session cookies, when remove.cookies.on.invalid.ticket allows it and a response
     * exists, before throwing INVALID_TICKET. Stateless tickets use an auth type with exactly two
     * "_" parts; the second part is passed to signature validation, and signed data "u:42" gives
     * 42. Every other case returns -1.
     */
    @Override 
    public long getUserRegisteredTime(String ticket, HttpServletRequest request, HttpServletResponse response){
        if(IAMUtil.isValid(ticket)) {
            String clientZaid = filterConfig.isPortalAuthCSRFEnabled()?IAMUtil.getCurrentPortalZAID():null;
            if(AccountsUtil.isTokenPairCookie(ticket)){
                User user  = TicketManager.getTicket(ticket,IAMUtil.getCurrentRequest(),clientZaid,filterConfig.getServiceName(),IAMUtil.getCurrentRequest().getServerName());
                if(user==null){
                    try {
                        user = IAMProxy._getIAMInstance().getUserAPI(clientZaid).getTicketUser(ticket);
                    } catch (IAMException ex) {
                        LOGGER.log(Level.SEVERE, "INVALID TICKET");
                    }
                }
                if(user!=null){
                    return user.getRegisteredTime();
                }
                if(response!=null && "true".equals(IAMProxy.getProperty("remove.cookies.on.invalid.ticket","true"))){
                    TokenPairManager.removeSessionBasedCookies(request, response,clientZaid,false);
                }
                throw new IAMSecurityException("INVALID_TICKET");
            }
            else{
                ActionRule rule = (ActionRule) request.getAttribute("urlrule");
                String statelessAuthType = AuthenticationUtil.getStatelessAuthType(rule);
                if(IAMUtil.isValid(statelessAuthType)){
                    String[] statelessAuthParams = statelessAuthType.split("_");
                    if(statelessAuthParams.length==2){
                        try{
                            String data = IAMUtil.validateSignatureAndGetData(ticket,statelessAuthParams[1]);
                            if(!IAMUtil.isValid(data)){
                                return -1;
                            }
                            String[] signedData = data.split(":");
                            return signedData.length==2?IAMUtil.getLong(signedData[1]):-1;
                        }
                        catch(Exception e){
                            LOGGER.log(Level.SEVERE, "INVALID TICKET",e);
                            return -1;
                        }
                    }
                }
            }
       }
       return -1;
        
    }
    
    /**
     * "MD5", matched case-sensitively, selects MD5; any other non-empty algorithm name selects
     * SHA512; an empty name uses the default encrypt overload.
     */
    @Override
    public String encrypt(String password, String salt, String algorithm) {
        if(IAMUtil.isValid(algorithm))
        {
            if("MD5".equals(algorithm))
            {
                return IAMUtil.encrypt(password,salt,IAMUtil.EncryptionAlgorithm.MD5);
            }
            else
            {
                return IAMUtil.encrypt(password,salt,IAMUtil.EncryptionAlgorithm.SHA512);
            }
        }
        return IAMUtil.encrypt(password,salt);
    }

    @Override
    public String getServicePublicKey(String serviceName) {
        return AuthenticationUtil.getServicePublicKey(serviceName);
    }

    @Override
    public String getServicePublicKey(String serviceName, String keyLabel) {
        return AuthenticationUtil.getServicePublicKey(serviceName, keyLabel);
    }

    /**
     * Returns null, so no blacklist patterns are supplied from here.
     */
    @Override
    public Map<String, String> getRequestComponentBlackListPatterns() {
        return null;
    }
    
     /**
      * Trusts the domain using the same arguments as the app-account domain check, with -1 for the
      * org id.
      */
     public boolean isTrustedDomain(String domain) {
        return AuthenticationUtil.isTrustedDomain(domain, true, true, -1L);
    }
    /**
     * Off unless configured; the three cache methods below do not check this flag themselves.
     */
    public boolean isSecurityCacheEnabled(){
        return AccountsConfiguration.getConfigurationTyped(AccountsConfiguration.IS_SECURITY_CACHE_ENABLED.getConfigName(), false);
    }
    
    /**
     * Failures are logged with the key and turn into false; nothing is thrown.
     */
    public boolean putInSecurityCache(String key, String value) {
        try{
            getSecurityCacheInstance().put(new MemCacheKey(key), value);
            return true;
        }
        catch(Exception e){
            LOGGER.log(Level.WARNING, "Exception when putting to security redis cache :::: "+key);
        }
        return false;
    }
    
    /**
     * Returns null both for a missing key and for a failed lookup, so callers cannot tell the two
     * apart.
     */
    public Object getFromSecurityCache(String key) {
        Object value = null;
        try{
            value = getSecurityCacheInstance().get(new MemCacheKey(key));
        }
        catch(Exception e){
            LOGGER.log(Level.WARNING, "Exception when getting to security redis cache");
        }
        return value;
    }
    
    /**
     * Returns true when the removal call completed, whether or not the key existed.
     */
    public boolean clearFromSecurityCache(String key) {
        try{
            getSecurityCacheInstance().remove(new MemCacheKey(key));
            return true;
        }
        catch(Exception e){
             LOGGER.log(Level.WARNING, "Exception when clearing security redis cache :::: "+key);
        }
        return false;
    }
    
    /**
     * The cache is found by the configured security cache name on each call.
     */
    private IAMCache getSecurityCacheInstance() throws Exception {
        return IAMCacheFactory.getCache((String) AccountsConfiguration.SECURITY_CACHE_NAME.getValue());
    }

    /**
     * Returns a new mutable list on each call, so callers may add their own files.
     */
    @Override
    public List<String> getAuthCommonConfigurationFiles(){
        List<String> iamFiles = new ArrayList();
        iamFiles.add("security-iamagent.xml");
        return iamFiles;
    }
    
     /**
      * Null until init has run.
      */
     public IAMFilterConfigurations getIAMFilterConfig(){
         return filterConfig;
     }
     
     public String getIAMAppSystemConfigurationValue(String key){
         return AccountsConfiguration.getConfigurationValue(key);
     }

    /**
     * Sets an org context for requests that continue with no user, but only when the IAM instance
     * enables optional-auth space. An IAM handler is required, otherwise INVALID_CONFIGURATION is
     * thrown. Portal requests use the client handler's ZID; others bind a service org and app
     * account from an identification parameter and must still pass the resource-role check.
     */
    private void updateUnAuthCredentils(HttpServletRequest request,HttpServletResponse response, boolean isClientPortalUser,ActionRule rule) {
        if (!IAMProxy._getIAMInstance().isOptionalAuthSpaceEnabled()) {
            return;
        }
        
        if(filterConfig.getIAMHandler() == null){
            throw new IAMSecurityException("INVALID_CONFIGURATION");
        }
        if (isClientPortalUser) { 
         if(filterConfig.getClientHandler()!=null) {
             String zid = filterConfig.getClientHandler().getZid(request,null, null);
                if (zid != null) {
                    IAMUtil.setCurrentContextType(AccountsConstants.ContextType.UNAUTH_ORG_CONTEXT);
                    ((SecurityRequestWrapper) request).addRemoteUser(zid);
                }
                ((SecurityRequestWrapper) request).addOrgUser(String.valueOf(zid));
            }
        } else {

            if (IAMProxy.getAppSpaceSettings().isServiceOrgEnabled()) {
                // The service org is bound first and the app account second; when both exist, each
                // is added as remote and org user in turn, and the context type stays
                // UNAUTH_ORG_CONTEXT.
                setCurrentServiceOrg(request);
                ServiceOrg currentServiceOrg = IAMUtil.getCurrentServiceOrg();
                
                if (currentServiceOrg != null) {
                    IAMUtil.setCurrentContextType(AccountsConstants.ContextType.UNAUTH_ORG_CONTEXT);
                    ((SecurityRequestWrapper) request).addRemoteUser(String.valueOf(currentServiceOrg.getZSOID()));
                    ((SecurityRequestWrapper) request).addOrgUser(String.valueOf(currentServiceOrg.getZSOID()));
                    LogsThreadLocal.setCurrentOrgId(String.valueOf(currentServiceOrg.getZSOID()));
                }
            }

            if (IAMProxy.getAppSpaceSettings().isAppAccountEnabled()) {
                setCurrentAppAccount(request);

                AppAccount appAcc = IAMUtil.getCurrentAppAccount();
                if (appAcc != null) {
                    IAMUtil.setCurrentContextType(AccountsConstants.ContextType.UNAUTH_ORG_CONTEXT);
                    ((SecurityRequestWrapper) request).addRemoteUser(String.valueOf(appAcc.getZAAID()));
                    ((SecurityRequestWrapper) request).addOrgUser(String.valueOf(appAcc.getZAAID()));
                    LogsThreadLocal.setCurrentOrgId(String.valueOf(appAcc.getZAAID()));
                }
            }
            // The thread name carries the "_###_" marker, so cleanupIAMCredentials can restore the
            // pooled thread's name; for example "UNAUTH/a-123_###_http-1".
            String threadStr = new StringBuilder("UNAUTH").append(request.getRequestURI()).append("-").append(System.currentTimeMillis()).append("_###_").append(Thread.currentThread().getName()).toString();
            Thread.currentThread().setName(threadStr);

            String resourceRole = securityFilterConfig.getSecurityProvider().getUserRoleForResource(request, response, rule);
            // Without a user, only the resource role from the security provider can satisfy the
            // rule.
            if (!rule.isAuthorized(resourceRole)) {
                String userPrincipalName = request.getUserPrincipal() != null ? request.getUserPrincipal().getName() : null;
                LOGGER.log(Level.SEVERE, "Unauthorised request. USER \"{0}\" has invoked the request uri \"{1}\" from the IP \"{2}\". The configured rule is :\n{3}", new Object[]{userPrincipalName, request.getRequestURI(), request.getRemoteAddr(), rule.toString()});
                throw new IAMSecurityException("UNAUTHORISED", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
            }
        }

        }

    /**
     * sets the service org details as current service org
     * @param request 
     */
    private void setCurrentServiceOrg(HttpServletRequest request) {
        // Without an identification parameter nothing is set, but a service org already on the
        // thread is still checked; a disabled one throws SORG111, wrapped in a RuntimeException,
        // with the ZSOID stored as a request attribute.
        String identyParam = filterConfig.getIAMHandler().getUnAuthIdentificationParam(request);
            if (identyParam != null) {
                ServiceOrg currentServiceOrg = filterConfig.getIAMHandler().getInternalServiceOrg(request, identyParam);//returns internal config serviceorg
                IAMUtil.setCurrentServiceOrg(currentServiceOrg, null);
        }
        
        ServiceOrg currentServiceOrg = IAMUtil.getCurrentServiceOrg();
        if (currentServiceOrg!=null && !currentServiceOrg.isEnabled()) {
            LOGGER.log(Level.WARNING, "UnAuth is not allowed to access inactive ServiceOrg {0}", currentServiceOrg.getZSOID());
            request.setAttribute("com.adventnet.iam.IAMException.SORG111.zsoid", currentServiceOrg.getZSOID());
            throw new RuntimeException(new IAMException(IAMException.IAMErrorCode.SORG111));
        }
    }

    
     private void setCurrentAppAccount(HttpServletRequest request) {
        // Binds only the app account, with no credential or member, for the anonymous request;
        // without an identification parameter nothing changes.
        String identyParam = filterConfig.getIAMHandler().getUnAuthIdentificationParam(request);
            if (identyParam != null) {
                AppAccount appAcc = filterConfig.getIAMHandler().getInternalAppAccount(request, identyParam);//returns internal config app account
                IAMUtil.setThreadCredentials(null, appAcc, null); //setting only in unauth thread local
            }
    }

    /**
     * An OAuth-scheme header rules out webhook handling; otherwise a zapikey or enczapikey header,
     * or an API-key parameter, makes the request count as a webhook.
     */
    public boolean isValidWebhookRequest(HttpServletRequest request){
        AuthHeader header = getAuthrizationHeader(request);
        if(isOAuthRequest(header)){
            return false;
        }
        return isWebhookParamPresent(request,header);
    }
    
    private boolean isWebhookParamPresent(HttpServletRequest request, AuthHeader header){
        if(header!=null && (header.getScheme() == AuthHeader.Scheme.zapikey || header.getScheme() == AuthHeader.Scheme.enczapikey)){
			return true;
		}
		// Parameters are checked in the same order as in getOAuthInstance: zapikey, apiKey, then
		// encapiKey.
		String oAuthTokenStr = request.getParameter("zapikey");
        oAuthTokenStr = oAuthTokenStr==null?request.getParameter("apiKey"):oAuthTokenStr;
        if(oAuthTokenStr==null && request.getParameter("encapiKey")!=null){
            oAuthTokenStr = request.getParameter("encapiKey");
        }
		return IAMUtil.isValid(oAuthTokenStr);
    }
    
    /**
     * Only the oauthtoken scheme counts; scheduler and LDAP headers do not.
     */
    private boolean isOAuthRequest(AuthHeader header){
		return header!=null && header.getScheme() == AuthHeader.Scheme.oauthtoken;
	}
          
    public static AuthHeader getAuthrizationHeader(HttpServletRequest request){
        return AuthenticationUtil.getAuthrizationHeader(request);
    }

    public String getIAMSecureCookieName(){
        return null;
    }
    
    @Deprecated
    public List<String> getClientOAuthTrustedDomains(){
        return AuthenticationUtil.getClientOAuthTrustedDomains();
    }

    /**
     * Portal membership is checked only when a portal ZAAID was stored and the service is
     * app-model based; other portals skip the check.
     */
    private void validateClientPortalMemberRequest(HttpServletRequest request, HttpServletResponse response, String tokenStr, IAMUtil.TokenType tokenType, String clientZaid, User user) throws IAMException {
        
        String zaaid = IAMUtil.getCurrentPortalZAAID();
        if(IAMUtil.isValid(zaaid)){
        int orgType = filterConfig.getClientHandler().getOrgType(filterConfig, request);
        if(IAMProxy.getAppSpaceSettings().isAppModelService()){
            checkValidMemberInPortal(request,response,orgType,zaaid,tokenStr,tokenType,clientZaid,user);
            }
        }
    } 
    
    /**
     * An org type of -1 from the client handler throws AA115; a missing member throws CP107 and an
     * inactive one CP108, so only active members of the portal's app account pass.
     */
    private void  checkValidMemberInPortal(HttpServletRequest request,HttpServletResponse response, int orgType,String zaaid,String tokenStr,IAMUtil.TokenType tokenType,String clientZaid, User user) throws IAMException {
        if (orgType == -1) {
            throw new IAMException(IAMException.IAMErrorCode.AA115);
        }
        
        AccountMember member = AuthHeaderManager.getPortalAppAccountMember(tokenStr,tokenType,user.getZuid(), orgType,zaaid,clientZaid);
        if(member==null){
            throw new IAMException(IAMException.IAMErrorCode.CP107);
        }
        if(!member.isActive()){
            throw new IAMException(IAMException.IAMErrorCode.CP108);
        }
    }



    /**
     * Resolves the portal id before authenticate and sets a flag so authenticate reuses the result
     * instead of asking the client handler again. It runs only with a client handler and portal
     * CSRF mode. The ZAAID-to-ZAID mapping follows the same rules as in authenticate, and failures
     * are only logged.
     */
    public void handleClientPortalRequest(HttpServletRequest request, HttpServletResponse response) {

        ClientHandler clientHandler = filterConfig.getClientHandler();
        if (clientHandler != null && filterConfig.isPortalAuthCSRFEnabled()) {
            try {
                String zaid = clientHandler.getClientPortalZAID(request);
                IAMUtil.setCurrentClientPortal(zaid);
                String newZaid = null;

                if (IAMUtil.isValid(zaid)) {
                    newZaid = IAMProxy._getIAMInstance().getClientPortalAPI("client").getZAIDfromZAAID(zaid);
                    if (newZaid != null) {
                        IAMUtil.setCurrentPortalZAAID(zaid);
                        IAMUtil.setCurrentPortalZAID(newZaid);
                        zaid = newZaid;
                    } else {
                        IAMUtil.setCurrentPortalZAID(zaid);
                    }
                }
                IAMUtil.setIsClientHandlerZAIDCalled(true);
            } catch (Exception e) {
                LOGGER.log(Level.WARNING, "Exception while checking clienthandler zaid", e);
            }
        }
    }

    /**
     * Wraps the rule in an AccountsURLRule, stores it on the rule, and returns it;
     * getOAuthInstance later reads custom API-key names and OAuth data from it through
     * AccountsURLRule.getAccountsURLRule.
     */
    public Object initAccountsAttributes(ActionRule rule) {
        AccountsURLRule act = new AccountsURLRule(rule);
        rule.setAccountsAttribute(act);
        return act;
    }

    /*
     * 1 -> ticket 2 -> api ticket 3 -> oauthtoken for app services
     */
    private int checkAndGetTheCurrentRequestType(AppService currentAppService, String tokenStr, IAMUtil.TokenType tokenType) {
        // Any request type other than ticket or OAuth, and any OAuth token that is not a mobile
        // app with handleable exceptions, gives -1, which turns off the pause check.
        int type = -1;
        if (currentAppService == null) {
            return type;
        }
        if (tokenType == IAMUtil.TokenType.TICKET) {
            type = 1;
            if (AccountsUtil.isTokenPairAPI(tokenStr)) {
                type = 2;
            }
        } else if (tokenType == IAMUtil.TokenType.OAUTHTOKEN) {
            OAuthToken token = AccountsUtil.getCurrentOAuthToken();
            if (token.getClientCategory() == AccountsConstants.OAuthClientCategory.MOBILE_APP && token.mobileAppExceptionHandleable()) {
                type = 3;
            }
        }
        return type;
    }

    /**
     * Resets the load-balancer monitoring cookie to the app service ZID whenever its value
     * differs; nothing is done when no cookie name is configured.
     */
    private void validateLBCookie(AppService currentAppService, HttpServletRequest request, HttpServletResponse response) {
        String cookieName = IAMProxy.getProperty("lb.monitoring.cookie.name", null);
        if (IAMUtil.isValid(cookieName)) {
            String lbCookie = IAMUtil.getCookie(request, cookieName);
            if (!currentAppService.getZid().equals(lbCookie)) {
                IAMUtil.addCookie(response, cookieName, currentAppService.getZid(), request.getServerName(), -1, true, true);
            }
        }
    }

    /**
     * API, ISC and OAuth-scoped rules always count as XHR; for other rules the request header is
     * consulted only when validate.xmlhttprequest.header is "true".
     */
    private static boolean isXHRRequest() {
        HttpServletRequest request = IAMUtil.getCurrentRequest();
        ActionRule rule = (ActionRule) request.getAttribute("urlrule");
        if (rule.isAPI() || rule.isISC() || rule.getOAuthScopeList() != null && !rule.getOAuthScopeList().isEmpty()
                || rule.getOrgOAuthScopeList() != null && !rule.getOrgOAuthScopeList().isEmpty()) {
            return true;
        }
        else {
            LOGGER.log(Level.FINE, "API not set in ActionRule : ", rule.isAPI());
            if("true".equals(AccountsConfiguration.getConfiguration("validate.xmlhttprequest.header", "false"))) {
                return IAMUtil.isXHRRequest(request);
            }
            else {
                return false;
            }
        }
    }


    /*
     * 1 -> ticket 2 -> api ticket 3 -> oauthtoken for app services
     */
    private boolean isAppServicePaused(boolean isUserhasMultiOrgs, AppService currentAppService, HttpServletRequest request,
            HttpServletResponse response, String tokenStr, IAMUtil.TokenType tokenType) throws IAMException {
        // Plain tickets refresh the load-balancer cookie. Only a paused service with a configured
        // payments redirect URL is blocked. API tickets may be let through by a property; OAuth
        // calls throw ACCOUNTS01 with the details in the IAM_HANDLE_EXP request attribute; API
        // tickets and XHR calls get a 402 JSON body; pages are redirected. Callers here ignore the
        // return value and read the thread-local flag instead.
        int type = checkAndGetTheCurrentRequestType(currentAppService, tokenStr, tokenType);
        if (type == 1) {
            validateLBCookie(currentAppService, request, response);
        }
        if (type > 0 && currentAppService.isPaused()) {
            String redirectUrl = AccountsConfiguration.getConfiguration("paused.appservice.payments.redirect.url", null);
            if (IAMUtil.isValid(redirectUrl)) {
                if (type == 2 && "true".equals(IAMProxy.getProperty("apiticket.skip.pause.appservice.restrict", "false"))) {
                    return false;
                }
                // The redirect carries the service type, ZID, service name, multi-org flag and
                // display name; for example a user with two orgs gets multiorgs=true.
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("servicetype", String.valueOf(currentAppService.getOrgType()));
                paramsMap.put("zid", currentAppService.getZid());
                paramsMap.put("servicename", IAMUtil.getCurrentOrgType().getServiceName());
                paramsMap.put("multiorgs", String.valueOf(isUserhasMultiOrgs));
                paramsMap.put("displayName", currentAppService.getScreenName());
                ThreadLocalObjects.addToThreadLocal("IS_CURRENT_APPSERVICE_PAUSED", true);
                if (tokenType == IAMUtil.TokenType.OAUTHTOKEN) {
                    paramsMap.put("IAMErrorCode", IAMException.IAMErrorCode.SUB001.getErrorCode());
                    request.setAttribute("IAM_HANDLE_EXP", paramsMap.toString());
                    throw new IAMSecurityException(IAMException.IAMErrorCode.ACCOUNTS01.name());
                }
                redirectUrl = IAMUtil.appendParams(redirectUrl, paramsMap);
                try {
                    if (type == 2 || isXHRRequest()) {
                        AuthenticationUtil.setRediectErrorResponseJSON(response, 402, IAMException.IAMErrorCode.APSER109, redirectUrl);
                        return true;
                    } else {
                        response.sendRedirect(redirectUrl);
                        return true;
                    }
                } catch (IOException e) {
                    LOGGER.log(Level.WARNING, "IOException while redirecting to the store. Exception : ", e);
                }
            }
        }
        return false;
    }

    /**
     * Binds the portal's app account for a user token. An explicit ZAAID must resolve, otherwise
     * AA120 is thrown, and the first app account in the credential is used. As in
     * setCurrentAppAccount, every failure is wrapped as AAP101.
     */
    private void setCurrentAppAccountForPortal(String zaaid, String tokenStr, IAMUtil.TokenType tokenType, long userZuid) throws IAMException {
        if (filterConfig.getIAMHandler() == null) {
            return;
        }
        try {
            AccountsConstants.OrgType orgType = IAMUtil.getCurrentOrgType();
            if (orgType == null) { // Set default orgtype for getting APSCredential
                LOGGER.log(Level.WARNING, "Resorting to Default OrgType, current orgtype has not set");
                orgType = IAMProxy.getAppSpaceSettings().getOrgTypeForDataSpace();
                IAMUtil.setCurrentOrgType(orgType);
            }
            if (orgType == null) {
                throw new IAMException(IAMException.IAMErrorCode.AA115);
            }
            Credential credential = AuthHeaderManager.getAppAccountDetails(orgType.getType(), tokenStr, tokenType, userZuid, zaaid);
            if (credential == null) {
                LOGGER.log(Level.WARNING, "Unable to get Portal AppAccount from IAM :: {0}", zaaid);
                throw new IAMException(IAMException.IAMErrorCode.AA120);
            }
            AccountMember accMember = credential.getAccountMember(credential.getAppAccounts()[0], userZuid);
            IAMUtil.setThreadCredentials(credential, credential.getAppAccounts()[0], accMember);
        } catch (Exception e) {
            LOGGER.log(Level.FINE, "Unable to set Portal AppAccount Ticket INF :: " + userZuid + "" + tokenType, e);
            throw new IAMException(IAMException.IAMErrorCode.AAP101, e);
        }
    }

    /**
     * Returns early when there is no ticket, no switch ZUID, or the ZUID was not switched. A
     * switch is allowed only when switch.user.enabled is "true" and the target user is active;
     * inside an org, the app service member's switch ZUID must also equal the ticket's own ZUID.
     * All failures throw T105, and a passing target becomes the current temp user.
     */
    private void validateSwitchUser(HttpServletRequest request, Ticket ticket, long zuid, String orgZid) throws IAMException {
        if (ticket == null || !IAMUtil.isValidZid(ticket.getSwitchZuid()) || ticket.getZUID() == zuid) {
            return;
        }
        if ("true".equals(IAMProxy.getProperty("switch.user.enabled", "false"))) {
            try {
                User user = IAMProxy._getIAMInstance().getUserAPI().getUserFromZUID(String.valueOf(zuid));
                if (user != null && user.isActive()) {
                    if (IAMUtil.isValid(orgZid)) {
                        AppServiceMember member = IAMUtil.getCurrentAppServiceMember();
                        if (member == null || !ticket.getZuid().equals(member.getSwitchZuid())) {
                            throw new IAMSecurityException(IAMException.IAMErrorCode.T105.getErrorCode(), request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
                        }
                    }
                } else {
                    throw new IAMSecurityException(IAMException.IAMErrorCode.T105.getErrorCode(), request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
                }
                IAMUtil.setCurrentTempUser(user);
            } catch (Exception e) {
                if (e instanceof IAMException) {
                    throw (IAMException) e;
                } else {
                    LOGGER.log(Level.SEVERE, "Exception when validating current space for user", e);
                    throw e;
                }
            }
        } else {
            throw new IAMSecurityException(IAMException.IAMErrorCode.T105.getErrorCode(), request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
        }


    }

    /**
     * Uses the default algorithm and no extra data.
     */
    @Override
    public String generateSystemAuthToken(String remoteServiceName) {
        return _generateSystemAuthTokenByAlgorithm(remoteServiceName, null, null);
    }

    /**
     * The given algorithm name is used with no extra data.
     */
    @Override
    public String generateSystemAuthTokenByAlgorithm(String remoteServiceName, String algorithm) {
        return _generateSystemAuthTokenByAlgorithm(remoteServiceName, algorithm, null);
    }

    /**
     * With system-auth generation enabled, an algorithm name that resolves to NONE falls back to
     * the IAM signature algorithm; otherwise generation goes to the base class, choosing the
     * overload by whether an algorithm was given.
     */
    private String _generateSystemAuthTokenByAlgorithm(String remoteServiceName, String algorithm, String data) {
        if (IAMCredentialUtil.isSystemAuthGenerationEnabled()) {
            JWTConstants.JWTAlgs alg = JWTConstants.JWTAlgs.getValueForSignature(algorithm);
            alg = alg != JWTConstants.JWTAlgs.NONE ? alg : IAMCredentialUtil.getIAMSignatureAlgorithm();
            return IAMCredentialUtil.generateSystemAuthToken(remoteServiceName, alg, data);
        } else {
            if (algorithm == null) {
                return super.generateSystemAuthToken(remoteServiceName);
            } else {
                return super.generateSystemAuthTokenByAlgorithm(remoteServiceName, algorithm);
            }
        }
    }

    /**
     * Uses this class's verifier only when system-auth verification is enabled, scoped to
     * inter-service use; otherwise the base class verifies.
     */
    @Override
    public boolean verifySystemAuthToken(String iscsignature, List<String> scopedServices, SecurityRequestWrapper securedRequest) {
        if (IAMCredentialUtil.isSystemAuthVerificationEnabled()) {
            return _verifySystemAuthToken(IAMCredentialUtil.SignatureUseCase.InterService, iscsignature, scopedServices, securedRequest);
        } else {
            return super.verifySystemAuthToken(iscsignature, scopedServices, securedRequest);
        }
    }

    /**
     * With verification enabled, the issuer of the verified token on the thread is preferred, and
     * the base class's service name is used when no token is set.
     */
    @Override
    public String getServiceNameFromSystemAuthToken(HttpServletRequest request) {
        String wafServiceName = super.getServiceNameFromSystemAuthToken(request);
        if (IAMCredentialUtil.isSystemAuthVerificationEnabled()) {
            SystemAuthToken token = IAMCredentialUtil.getCurrentSystemAuthToken();
            return token != null ? token.getIssuer() : wafServiceName;
        }
        return wafServiceName;
    }

    /**
     * Uses the default algorithm and no extra data.
     */
    @Override
    public String generateDCSystemAuthToken() throws Exception {
        return _generateInterDCSystemAuthTokenByAlgorithm(null, null);

    }

    /**
     * The given algorithm name is used with no extra data.
     */
    @Override
    public String generateDCSystemAuthTokenByAlgorithm(String algorithm) throws Exception {
        return _generateInterDCSystemAuthTokenByAlgorithm(algorithm, null);
    }

    /**
     * Same choice as for inter-service tokens: the enabled path with a NONE fallback, or the
     * base-class overloads.
     */
    private String _generateInterDCSystemAuthTokenByAlgorithm(String algorithm, String data) throws Exception {
        if (IAMCredentialUtil.isSystemAuthGenerationEnabled()) {
            JWTConstants.JWTAlgs alg = JWTConstants.JWTAlgs.getValueForSignature(algorithm);
            alg = alg != JWTConstants.JWTAlgs.NONE ? alg : IAMCredentialUtil.getIAMSignatureAlgorithm();
            return IAMCredentialUtil.generateDCSystemAuthToken(alg, data);
        } else {
            if (algorithm == null) {
                return super.generateDCSystemAuthToken();
            } else {
                return super.generateDCSystemAuthTokenByAlgorithm(algorithm);
            }
        }
    }

    /**
     * Inter-DC signatures carry no scoped services, so null is passed.
     */
    @Override
    public boolean verifyDCSystemAuthToken(String dcSignature, SecurityRequestWrapper securedRequest) {
        if (IAMCredentialUtil.isSystemAuthVerificationEnabled()) {
            return _verifySystemAuthToken(IAMCredentialUtil.SignatureUseCase.InterDC, dcSignature, null, securedRequest);
        } else {
            return super.verifyDCSystemAuthToken(dcSignature, securedRequest);
        }
    }

    /**
     * A signature this verifier cannot parse goes to the base-class verifier for its use case. A
     * parsed token that verifies marks the request as an integration request, flags the token as
     * verified and stores it on the thread; a parsed token that fails returns false without any
     * fallback.
     */
    private boolean _verifySystemAuthToken(IAMCredentialUtil.SignatureUseCase type, String signature, List<String> scopedServices, SecurityRequestWrapper securedRequest) {
        SystemAuthToken systemAuthToken = IAMCredentialUtil.initSystemAuthToken(signature, type, securedRequest);
        if (systemAuthToken != null) {
            if (IAMCredentialUtil.verifySignature(systemAuthToken, type, securedRequest, scopedServices)) {
                SecurityRequestWrapper.getInstance(securedRequest).setIntegrationRequest(true);
                systemAuthToken.setIsVerified(true);
                IAMCredentialUtil.setCurrentSystemAuthToken(systemAuthToken);
                return true;
            }
        } else {
            if (type == IAMCredentialUtil.SignatureUseCase.InterService) {
                return super.verifySystemAuthToken(signature, scopedServices, securedRequest);
            } else if (type == IAMCredentialUtil.SignatureUseCase.InterDC) {
                return super.verifyDCSystemAuthToken(signature, securedRequest);
            }
        }
        return false;
    }

    /**
     * Hashes the client session id followed by the given params; for example params ("a", "b")
     * hash the array [sid, "a", "b"]. A null session id enters as the text "null" through
     * String.valueOf.
     */
    public String generateAuthCSRF(HttpServletRequest request, String... params) throws IAMSecurityException {
        String sessionCookieId = getClientSessionId(request);
        int length = params != null && IAMUtil.isValid(params) ? params.length : 0;
        String[] data = new String[length + 1];
        data[0] = String.valueOf(sessionCookieId);
        if (length > 0) {
            System.arraycopy(params, 0, data, 1, length);
        }
        return hash(data);
    }

    /**
     * Derives a per-session id from the session cookies. An SDT cookie gives its unique id
     * directly, or else its first token. Without one, the ADT and BDT cookies are hex-decoded into
     * a token pair. The pair's bytes are hashed with 64-bit MurmurHash and a fixed seed; missing
     * or unparsable cookies, and any exception, give null.
     */
    public String getClientSessionId(HttpServletRequest request) throws IAMSecurityException {
        String clientPortalZAID = filterConfig.isPortalAuthCSRFEnabled() ? IAMUtil.getCurrentPortalZAID() : null;
        boolean isClientPortal = IAMUtil.isValid(clientPortalZAID);
        String sdtCookieName = TokenPairManager.getCookieName(AccountsConfiguration.IAM_SDT_COOKIE_NAME, clientPortalZAID, isClientPortal);
        String sdtToken = IAMUtil.getCookie(request, sdtCookieName);
        TokenPairCookieProto.TokenPair tokenPair;
        try {
            if (IAMUtil.isValid(sdtToken)) {
                TokenPairCookieProto.TokenHolder holder = TokenPairManager.TokenPairAuthHeader.SDTCookieEncodingFormat.getTokenHolderFromToken(sdtToken);

                if (holder == null) {
                    LOGGER.log(Level.INFO, "Unable to parse SDT cookie from the request");
                    return null;
                } else if (holder.hasCookieUniqueId()) {
                    return String.valueOf(holder.getCookieUniqueId());
                } else if (holder.getToken(0) == null) {
                    LOGGER.log(Level.INFO, "Invalid SDT cookie found in the request");
                    return null;
                } else {
                    tokenPair = TokenPairCookieProto.TokenPair.parseFrom(holder.getToken(0));
                }
            } else {
                LOGGER.log(Level.INFO, "SDT cookie not found in the request constructing from adt & bdt cookies");
                String adtCookieName = TokenPairManager.getCookieName(AccountsConfiguration.IAM_ADT_COOKIE_NAME, clientPortalZAID, isClientPortal);
                String bdtCookieName = TokenPairManager.getCookieName(AccountsConfiguration.IAM_BDT_COOKIE_NAME, clientPortalZAID, isClientPortal);
                String adtTokenValue = IAMUtil.getCookie(request, adtCookieName);
                String bdtTokenValue = IAMUtil.getCookie(request, bdtCookieName);

                // Both the ADT and BDT cookies must be present, otherwise no pair is built and
                // null is returned.
                if (IAMUtil.isValid(adtTokenValue, bdtTokenValue)) {
                    tokenPair = TokenPairCookieProto.TokenPair.newBuilder().setAdt(ByteString.copyFrom(IAMUtil.BASE16_DECODE((adtTokenValue)))).setBdt(ByteString.copyFrom(IAMUtil.BASE16_DECODE((bdtTokenValue)))).build();
                } else {
                    tokenPair = null;
                }
            }
            if (tokenPair == null) {
                return null;
            } else {
                return CodecUtil.murmurhash_64A(tokenPair.toByteArray(), 89098765);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while parsing SDT Token to get unique id", e);
            return null;
        }
    }

    /**
     * Returns null for invalid input or on any hashing error, so callers cannot tell the two
     * apart.
     */
    public String hash(String... data) {
        try {
            if (!IAMUtil.isValid(data)) {
                return null;
            }

            return CodecUtil.sha512Base64UrlEncode(data);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while hashing data", e);
            return null;
        }
    }

    /**
     * Checks a domain against the current OAuth token's trusted JS domains. Dynamic-URI JS clients
     * use only the first entry, as a regular expression that must match the whole domain; other JS
     * clients need a case-insensitive exact match. Any other client type, or a missing token or
     * list, gives false.
     */
    public boolean isClientOAuthTrustedDomain(String domain) {
        List<String> jsDomains = null;
        OAuthToken currentOauthToken = IAMThreadLocals.get().getOAuthToken();
        if (currentOauthToken != null) {
            jsDomains = currentOauthToken.getTrustedJSDomains();
            if (jsDomains != null && !jsDomains.isEmpty()) {

                if (AccountsConstants.OAuthClientCategory.getOAuthClientCategory(currentOauthToken.getClientType()).isJSDynamicUriBased()) {
                    Pattern jsDomainPattern = Pattern.compile(jsDomains.get(0));
                    return jsDomainPattern.matcher(domain).matches();
                } else if (AccountsConstants.OAuthClientCategory.getOAuthClientCategory(currentOauthToken.getClientType()).isJSBased()) {
                    for (String jsDomain : jsDomains) {
                        if (jsDomain.equalsIgnoreCase(domain)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Grants access when the user's restriction status is ALLOWED; otherwise the user and the app
     * service must share at least one enabled restricted-access group. A missing user or any empty
     * set along the way denies access.
     */
    private static boolean isCurrentUserHasAccessToZid(int orgType, String zid) throws IAMException{
        final User user = IAMUtil.getCurrentUser();
        if (user == null) {
            return false;
        }
        if (AccountsConstants.UserRestrictStatus.ALLOWED.appliesToUser(user)) {
            return true;
        }
        // Get the user's restricted access groups
        List<RestrictedAccessGroup> userRestrictAccessGroups = IAMProxy._getIAMInstance().getUserAPI().getUserRestrictAccessGroups(user.getZuid());
        if (!IAMUtil.isValidCollection(userRestrictAccessGroups)) {
            return false;
        }
        // Get the user's group Zagids
        Set<String> userZagids = filterEnabledGroups(userRestrictAccessGroups);
        if (!IAMUtil.isValidCollection(userZagids)) {
            return false;
        }

        List<RestrictedAccessGroup> appServiceRestrictAccessGroups = IAMProxy._getIAMInstance().getAppServiceAPI().getAppServiceRestrictAccessGroups(orgType, zid);
        if (!IAMUtil.isValidCollection(appServiceRestrictAccessGroups)) {
            return false;
        }
        Set<String> appServiceZagids = filterEnabledGroups(appServiceRestrictAccessGroups);
        if (!IAMUtil.isValidCollection(appServiceZagids)) {
            return false;
        }

        return isUserAndAppServiceGroupsIntersect(userZagids, appServiceZagids);
    }

    /**
     * Collects the ZAGIDs of enabled groups only; duplicate ZAGIDs collapse in the set.
     */
    private static Set<String> filterEnabledGroups(List<RestrictedAccessGroup> groups) {
        return groups.stream()
                .filter(group -> group.isEnabled())
                .map(group -> group.getZagid())
                .collect(Collectors.toSet());
    }

    /**
     * True when any user ZAGID is also an app service ZAGID; for example {g1, g2} and {g2}
     * intersect.
     */
    private static boolean isUserAndAppServiceGroupsIntersect(Set<String> userZagids, Set<String> appServiceZagids) {
        return userZagids.stream().anyMatch(appServiceZagids::contains);
    }
}
