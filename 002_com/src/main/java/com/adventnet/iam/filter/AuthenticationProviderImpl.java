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

/***
 * Authentication provider: picks the HTTP manager, resolves credentials and
 * tokens for the incoming request, and records audit information for the outcome.
 */
public class AuthenticationProviderImpl extends DefaultAuthenticationProviderImpl
{

    private SecurityFilterProperties securityFilterConfig = null;
    public static final Logger LOGGER = Logger.getLogger(AuthenticationProviderImpl.class.getName());
    /**
     * Arrays.asList returns a fixed-size list. Calling add or remove on it throws
     * UnsupportedOperationException.
     */
    static List<String> paramsToRemove = Arrays.asList(new String[]{"ticket"});
    private static final String IS_CURRENT_APPSERVICE_PAUSED = "IS_CURRENT_APPSERVICE_PAUSED";

    private IAMFilterConfigurations filterConfig;

    private Map<String, IAMFilterConfigurations> instanceMap = new ConcurrentHashMap<>();

    @Override
    public void init(FilterConfig fc) throws ServletException
    {
        // intentionally empty
    }

    @Override
    public void init(SecurityFilterProperties secFilterProps) throws ServletException
    {
        this.securityFilterConfig = secFilterProps;
        try
        {
            // Any failure while loading properties is wrapped, so the container receives a
            // ServletException from init.
            initProperties();
        }
        catch (Exception e)
        {
            throw new ServletException(e);
        }
    }


    /**
     * Returns a two-element array. Index 0 holds an InternalHttpManager or null, and index 1 holds
     * the agent request. Callers read both positions.
     */
    private Object[] getHttpProcessManager(HttpServletRequest request, HttpServletResponse response, ActionRule rule) throws IOException
    {
        IAMAgentRequest agentRequest = null;
        try
        {
            agentRequest = AccountsAgentSetup.getInstance().getIAMAgentRequestInstance(request, rule);
        }
        catch (IAMException e)
        {
            LOGGER.log(Level.SEVERE, "Exception occured while creating IAM Agent request", e);
            // The cause is only logged. The caller sees a generic IOException.
            throw new IOException("Invalid Request");
        }
        // Both configuration sources default to "true". The carrier is disabled if either one is
        // set to anything else.
        boolean contextEnabled = "true".equals(AccountsConfiguration.getConfiguration("context.carrier.enabled","true"));
        contextEnabled= contextEnabled && "true".equals(Configuration.getString("context.carrier.enabled","true"));
        String contextHeader=request.getHeader("ZI-Authorization");
        // The internal manager is used only when the carrier is enabled, a ZI-Authorization header
        // is present and the request comes from a private IP.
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
            // Thread-bound credentials are cleared first so nothing left from an earlier request
            // on a pooled thread is read by the checks below or by the audit in the finally block.
            IAMUtil.cleanupThreadCredentials();
            IAMUtil.setCurrentRequest(request);
            ThreadLocalObjects.addToThreadLocal("passed-thro-filter", Boolean.TRUE);
            String uri = request.getRequestURI(); // no i18n
            String queryString = request.getQueryString();
            ActionRule rule = (ActionRule) request.getAttribute("urlrule");
            LOGGER.log(Level.FINE, "The incoming URI is {0} and the params {1}", new Object[] { uri, queryString }); // No I18N

            Object[] manager = getHttpProcessManager(request, response, rule);
            // A non-null first element means the internal context-carrier path was chosen, and its
            // result alone decides the request.
            if (manager != null && manager[0] != null)
            {
                try
                {
                    return (Boolean) new ProcessExecutor<>((HttpManager) manager[0]).submit();
                }
                catch (Throwable th)
                {
                    // Exceptions of the checked types authenticate declares are rethrown
                    // unchanged. Anything else, including Errors, is wrapped in ServletException.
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
            // Agent requests that need no authentication are answered here, before any credential
            // is read.
            if (agentReq != null && !agentReq.isAuthNeeded())
            {
                return agentReq.respond(request, response, filterConfig);
            }

            // The value must equal "true" exactly. The comparison is case-sensitive.
            if (request != null && IAMUtil.isValid(request.getParameter("canAddOACHeader")) && request.getParameter("canAddOACHeader").equals("true"))
            {
                response.setHeader("origin-agent-cluster", "?1");
            }

            AuthHeader header = getAuthrizationHeader(request);
            boolean isMailClient = false;
            // isMailClient is assigned inside the condition, only once the earlier checks pass.
            // "mailclient" is tested first, so a rule listing both types verifies as a mail
            // client.
            if (header != null && header.isPasswordScheme() && rule.getAuthTypeList() != null && ((isMailClient = rule.getAuthTypeList().contains("mailclient")) || rule.getAuthTypeList().contains("password")))
            {
                Ticket t = null;
                try
                {
                	String mdmToken = request.getHeader("X-MDM-Token");
                    t = (Ticket) PasswordManager.verifyPassword(header.getUsername(), header.getPassword(), IAMProxy.getServiceName(), IAMProxy._getIAMInstance().getRemoteIPAddr(request),
                            IAMUtil.getUserAgent(request), isMailClient, mdmToken);
                }
                catch (IAMException e)
                {
                    // Error code U110 is logged at FINE and every other code at WARNING. In both
                    // cases t stays null.
                    LOGGER.log(e.getErrorCodeObj() != IAMException.IAMErrorCode.U110 ? Level.WARNING : Level.FINE, "Exception occured while verify the user credentials", e);
                }
                if (t != null)
                {
                    try
                    {
                        if (isMailClient)
                        {
                            header.setScheme(AuthHeader.Scheme.mailclient);
                        }
                        AuthHeader.setCurrentAuthHeader(header);
                        // The token type set here is PASSWORD, which the audit switch in the
                        // finally block sends to its default branch, so password logins are not
                        // audited there.
                        updateCredentials(t.getTicket(), t.getTicket(), t, null, IAMUtil.TokenType.PASSWORD, rule, t.isValidatedFromRemote(), request, response, request.getServerName(), null, null, null);
                        return true;
                    }
                    catch (IAMException e)
                    {
                        // An update failure leaves authenticate as an unchecked exception, not as
                        // ServletException or IOException.
                        throw new RuntimeException(e);
                    }
                }
                // A failed password check rejects the request only when the rule requires
                // authentication. Otherwise the request continues to the OAuth and token checks
                // below.
                if (rule.isAuthenticationRequired())
                {
                    throw new IAMSecurityException("INVALID_TICKET", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer")); // No i18n
                }
            }
            // Computed before the client-portal branch so that branch, the non-portal branch and
            // the finally audit all use the same manager.
            absManager = getOAuthInstance(rule, header, request);
            ClientHandler clientHandler = filterConfig.getClientHandler();
            if (clientHandler != null)
            {
                try
                {
                    String zaid = null;
                    // The portal ZAID is resolved only once per request. Later calls reuse the
                    // value kept on the thread.
                    if (IAMUtil.getIsClientHandlerZAIDCalled())
                    {
                        zaid = IAMUtil.getCurrentPortalZAID();
                    }
                    else
                    {
                        zaid = clientHandler.getClientPortalZAID(request);
                        // The handler returns a ZAAID. If it maps to a ZAID, both are stored. If
                        // it does not, the ZAAID itself is stored as the ZAID.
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
                    // With no valid ZAID the client-portal handling is skipped and the request
                    // falls through to the regular flow below.
                    if (IAMUtil.isValid(zaid))
                    {
                        String logout = request.getParameter("logout");
                        // Logout is checked before every other portal action. The DoS check runs
                        // before the logout is handled.
                        if ("true".equalsIgnoreCase(logout))
                        {
                            DoSController.controlDoS(request, response, rule);
                            clientHandler.handleClientLogout(request, response, zaid);
                            return false;
                        }
                        // Compared without the context path, unlike the IAMClearTicketCache check
                        // further down.
                        if (uri.equals("/__handlecplogin"))
                        {
                            clientHandler.presentPortalLogin(request, response, IAMUtil.getCurrentClientPortal(), request.getParameter("serviceurl"));
                            return false;
                        }
                        if (clientHandler.isCustomFieldUpdateUri(request))
                        {
                            // On success the request returns true without calling authorize.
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
                        TokenPairManager.TokenPairAuthHeader tokenPairAuth = AuthenticationUtil.getTokenPairInstance(request, header, rule, zaid);
                        if (tokenPairAuth != null && tokenPairAuth.getAuthtoken() != null)
                        {
                            return validateRequest(request, response, tokenPairAuth, rule, uri, zaid, agentReq);
                        }
                        else
                        {
                            AuthHeader authHeader = AuthHeaderManager.initAPITicketAuthHeader(request);
                            // An authtoken-scheme header with no usable token pair is rejected
                            // rather than sent to the portal login.
                            if (authHeader != null && authHeader.getScheme() == AuthHeader.Scheme.authtoken)
                            {
                                throw new IAMSecurityException("INVALID_TICKET", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
                            }
                            else if(securityFilterConfig.getSecurityProvider().isAuthenticationRequired(request,rule))
                            {
                                // without user info, redirect to the client portal login page
                                if (rule.isSystemAuth() && super.authenticateViaSecuritySystemSignature(request))
                                {
                                    DoSController.controlDoS(request, response, rule);
                                    securityFilterConfig.getSecurityProvider().authorize(request, response, rule);
                                    return true;
                                }
                                // The login page is keyed by the ZAAID when one was stored, and
                                // otherwise by the resolved ZAID.
                                String loginPortalId = IAMUtil.isValid(IAMUtil.getCurrentPortalZAAID())?IAMUtil.getCurrentPortalZAAID():zaid;
                                clientHandler.handleClientLogin(request, response, loginPortalId);
                                return false;
                            }
                            else
                            {
                                // true marks this unauthenticated request as coming through a
                                // client portal. The non-portal path passes false.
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
                    LOGGER.log(Level.INFO, null, e);
                    // Only exceptions caused by an IAMException can reach the portal error
                    // handler, and only when enable.agent.clientportal.error.handling is "true".
                    // This makes the cast below hold.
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
                                // The handler has written the response, so the filter chain stops
                                // here.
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
            if (absManager == null)
            {
                boolean isValidauthTokenHeader = header != null && header.getScheme() == AuthHeader.Scheme.authtoken;
                // && binds tighter than ||, so this reads (ISC rule with iscticket) or (API rule
                // with authtoken/AUTHTOKEN parameter or authtoken header). A token was sent but no
                // token manager took it, so the request is rejected rather than treated as
                // anonymous.
                if (rule.isISC() && IAMUtil.isValid(request.getParameter("iscticket")) || (rule.isAPI() && (IAMUtil.isValid(request.getParameter("authtoken")) || IAMUtil.isValid(request.getParameter("AUTHTOKEN")) || isValidauthTokenHeader)))
                {
                    throw new IAMSecurityException("INVALID_ISCTICKET", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
                }
                TokenPairManager.TokenPairAuthHeader tokenPair = AuthenticationUtil.getTokenPairInstance(request, header, rule, null);
                String ticket = tokenPair != null ? tokenPair.getAuthtoken() : null;
                // The cached ticket is deleted and the client is redirected to the root. The
                // ticket is null when the request carries no token pair.
                if (uri.equals(request.getContextPath() + "/IAMClearTicketCache"))
                {
                    TicketManager.deleteTicket(ticket);
                    response.sendRedirect("/");         //No I18N
                    return false;
                }
                boolean isStatelessValidationApplied = false;
                final String statelessAuthType = AuthenticationUtil.getStatelessAuthType(rule);
                if (IAMUtil.isValid(statelessAuthType) )
                {
                    String statelessCookie = IAMUtil.GET_STATELESS_COOKIE(request);
                    // Stateless validation is tried when there is no stateless cookie, or when the
                    // cookie passes the CSRF check. A cookie that fails the check skips stateless
                    // validation.
                    if (!IAMUtil.isValid(statelessCookie) || (getCSRFValidatedStatelessCookie(statelessCookie, rule, request, response) != null))
                    {
                        isStatelessValidationApplied = IAMUtil.isStatelessValidationApplied(request, response, statelessAuthType);
                    }
                }
                // When stateless validation applied, the token-pair, login and optional-signin
                // checks are skipped and the request goes straight to the unauthenticated
                // credential update.
                if (isStatelessValidationApplied == false)
                {
                    if (tokenPair != null) 
                    {
                        return validateRequest(request, response, tokenPair, rule, uri, null, agentReq);
                    }
                    else if(securityFilterConfig.getSecurityProvider().isAuthenticationRequired(request,rule) && !filterConfig.isLoginPage(uri))
                    {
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
                    // Optional signin is only considered outside a client portal, that is, when no
                    // portal ZAID is set.
                    if (IAMUtil.isValid(IAMUtil.getCurrentPortalZAID()) == false)
                    {
                        if (handleOptionalSigninValidation(request,response, rule))
                        {
                            LOGGER.log(Level.FINE, "Optional signin validation triggered, redirecting to optional login page.");
                            return false;
                        }
                    }
                }
                updateUnAuthCredentils(request, response, false, rule);
                // An agent request writes its own response in place of the DoS check and
                // authorize.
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
                    handelTicketBasedInstances(absManager, request, response, null);
                    if (agentReq != null)
                    {
                        // The ticket has been handled, so the agent request responds on its own.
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

            // The audit runs after every outcome, including thrown exceptions. Its own failures
            // are caught and logged here, so they never replace the return value or the exception
            // already leaving authenticate.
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
                requestURL =  AgentAuditUpdater.trimURLForAudit(requestURL);
                referer =  AgentAuditUpdater.trimURLForAudit(referer);
                List<String> validRolesForURL=getIAMRoleFromURLIfExists(request);
                if(currentTokenType!=null){
                    switch (currentTokenType) {
                        case TICKET:
                            // Ticket audit needs a current user and appservice.audit.enabled,
                            // which defaults to true. For TICKET tokens the current actual user is
                            // cast to Ticket.
                            if(currentUser!=null&&Boolean.parseBoolean(IAMProxy.getProperty("appservice.audit.enabled","true")))
                            {   
                                Ticket currentValidatedTicket= (Ticket)currentUser;
                                Object validRoleCheck= request.getAttribute("valid_role");
                                // The valid_role attribute counts only when it is set and its
                                // Boolean value is true.
                                boolean validRole = IAMUtil.isValid(validRoleCheck) && (Boolean)validRoleCheck;
                                agentAuditUpdater=new AgentAuditUpdater.AppServiceValidateAgentAuditUpdater(currentTokenType,IAMUtil.getCurrentTicket(),currentValidatedTicket,remoteIp,ipAddress,userAgent,requestURL,requestURI,referer,System.currentTimeMillis(),false,isClientPortal,currentAppService,currentServiceID,serverIp,requestId,validRolesForURL,validRole);
                            }
                            break;
                        case OAUTHTOKEN:
                        case ZAPIKEY:
                        case LDAP_AUTH:

                            OAuthToken oAuthToken=AccountsUtil.getCurrentOAuthToken();
                            if(oAuthToken==null){
                                String zuid=currentUser!=null?currentUser.getZuid():"null"; //No i18n
                                String zid=currentAppService!=null?currentAppService.getZid():"null"; //No i18n
                                LOGGER.log(Level.FINE,"OAuth Token is Empty. Zuid - {0} RequestURL - {1} RequestId - {2} Zid - {3}",new Object[] { zuid,requestURL,requestId,zid});   //No i18n
                            }

                            // OAuth, ZAPIKEY and LDAP audits need a current token, a token manager
                            // and appservice.audit.oauth.v1.enabled, which defaults to false.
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
                    
                    if(agentAuditUpdater!=null&&eC!=null){
                        try{
                            // The audit runs asynchronously. A rejected submission is only logged.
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

}
