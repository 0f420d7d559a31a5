package com.adventnet.iam;

import com.adventnet.iam.IAMContextManager.OrgModelContextManager;
import com.adventnet.iam.IAMUtil.TokenType;
import com.adventnet.iam.OAuthTokenManager.OAuthScopeOperation;
import com.adventnet.iam.ProcessConstants.AgentExposedProcessType;
import com.adventnet.iam.ProcessConstants.AgentProcessMeta;
import com.adventnet.iam.ProcessConstants.AuditMeta;
import com.adventnet.iam.ProcessConstants.ContextAuthHeader;
import com.adventnet.iam.ProcessConstants.ContextIssuer;
import com.adventnet.iam.ProcessConstants.ContextNode;
import com.adventnet.iam.ProcessConstants.ContextOAuthInfo;
import com.adventnet.iam.ProcessConstants.ContextSubject;
import com.adventnet.iam.ProcessConstants.ContextTenant;
import com.adventnet.iam.ProcessConstants.ContextThadam;
import com.adventnet.iam.ProcessConstants.ContextThadamNode;
import com.adventnet.iam.ProcessConstants.CustomClaims;
import com.adventnet.iam.ProcessConstants.HttpMeta;
import com.adventnet.iam.ProcessConstants.ProcessMeta;
import com.adventnet.iam.ProcessConstants.ProcessNode;
import com.adventnet.iam.ProcessToken.ProcessBuilder;
import com.adventnet.iam.ProcessToken.TargetBuilder;
import com.adventnet.iam.cache.IAMJVMDataFactory;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsConstants.ConfigLevels;
import com.zoho.accounts.AccountsConstants.ContextType;
import com.zoho.accounts.AccountsConstants.OAuthContextType;
import com.zoho.accounts.AccountsConstants.OrgType;
import com.zoho.accounts.AppServiceManager;
import com.zoho.accounts.OAuthScopeProto.OAuthScopePro;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

/**
 * Holds the IAM specific data such as token, zuid, org type, zid, app service etc. of a request.
 */

public class IAMContext
{
    /**
     * One logger is shared by all contexts. Failed lookups are logged here and then return null
     * rather than throwing.
     */
    private static final Logger LOGGER = Logger.getLogger(IAMContext.class.getName());

    private String                            ticket;
    private Token                             token;
    private TokenType                         tokenType;
    private String                            ticketDomain;
    private String                            requestUserIP;
    private TokenManager<? extends Token>     tokenManager;
    private ContextAuthToken                  contextAuthToken;
    private String                            scopeName;
    private OAuthScopeOperation               scopeOperation;
    private String                            zuid;
    private User                              actualUser;
    private String                            proxyZuid;
    private User                              proxyUser;
    private OrgType                           orgType;
    private String                            zid;
    private AppService                        appService;
    private AppServiceMember                  member;
    private String                            directoryZid;
    private AppService                        directory;
    private String                            tenant;
    private String                            clientPortal;
    private String                            portalZAID;
    private String                            portalZAAID;
    /**
     * Null means the type was never set. getContextType reports it as NONE, while setContextType
     * checks this raw field, so the first real assignment never warns.
     */
    private ContextType                       contextType   = null;
    private IAMContext            sourceContext;
    private String                            serviceName;
    private String                            space         = null;
    
    /**
     * Built once by constructThadam, or taken from an incoming token, and then reused.
     * isThadamInited, not a null check, marks it as built, because an initialised list may still
     * be null.
     */
    private List<ContextThadamNode>           thadam        = null;
    private boolean                           isThadamInited = false;
    
    /**
     * Takes the service name of the running service. createContext uses the private constructor
     * instead, so that an incoming context keeps the issuer's name.
     */
    IAMContext()
    {
        this(IAMProxy.getServiceName());
    }
    
    private IAMContext(String serviceName)
    {
        this.serviceName = serviceName;
    }
    
    /**
     * Used to get the service name of this context
     * 
     * @return Service name
     */
    public final String getServiceName()
    {
        return this.serviceName;
    }
    
    /**
     * Used to get the Context Type
     * 
     * @return ContextType
     */
    public final ContextType getContextType()
    {
        if (contextType == null)
        {
            return ContextType.NONE;
        }
        return this.contextType;
    }
    
    /**
     * <p>
     * Sets the context type.
     * </p>
     * 
     * <p>
     * It also logs if any field in IAMContext is overwritten based on configuration
     * </p>
     * 
     * @param contextType
     *        ContextType
     */
    void setContextType(ContextType contextType)
    {
        if (this.contextType != null)
        {
            logOverwriteWarning("Context Type");
        }
        this.contextType = contextType;
    }
    
    /**
     * Used to get the Source Context. Null indicates that the context is the source context
     * 
     * @return SourceContext
     */
    public final IAMContext getSourceContext()
    {
        return this.sourceContext;
    }
    
    /**
     * Sets the source context.
     * 
     * @param sourceContext
     *        SourceContext
     */
    void setSourceContext(IAMContext sourceContext)
    {
        this.sourceContext = sourceContext;
    }
    
    /**
     * Gets the space for this current context.
     * 
     * @return String
     */
    public final String getSpace()
    {
        // Each space-needing type reads its own field, so the result can be null when that field
        // was never set. Types that need no space always return null, including the NONE default.
        ContextType type = getContextType();
        if (!type.isSpaceNeeded())
        {
            return null;
        }
        if (type == ContextType.ZUID_CONTEXT)
        {
            return getUserZuid();
        }
        else if (type.isOrgContext())
        {
            return getZid();
        }
        else if (type == ContextType.CLIENT_CONTEXT)
        {
            return getPortalZAID();
        }
        else if (type == ContextType.TENANT)
        {
            return getTenant();
        }
        return space;
    }
    
    /**
     * The ticket and token object are assigned directly, bypassing the overwrite checks in
     * setTicket. The token type, domain and users still go through their checking setters.
     */
    IAMContext setTokenManager(TokenManager<? extends Token> tokenManager) throws IAMException
    {
        if (this.tokenManager != null)
        {
            logOverwriteWarning("Token Manager");
        }
        this.tokenManager = tokenManager;
        ticket = tokenManager.getToken();
        token = tokenManager.getTokenObj();
        setTokenType(tokenManager.getTokenType());
        if (tokenManager instanceof TicketManager)
        {
            setTicketDomain(((TicketManager) tokenManager).getTicketDomain());
        }
        // This must run before the comparison below, because setActualUser rewrites zuid from the
        // user. With no actual user, zuid becomes null, equals(null) is false, and any current
        // user is then stored as the proxy.
        setActualUser(tokenManager.getActualUser());
        User currUser = tokenManager.getUser();
        if (currUser != null && !currUser.getZuid().equals(getActualZuid()))
        {
            setProxyUser(currUser);
        }
        
        return this;
    }
    
    void setContextAuthToken(ContextAuthToken contextAuthToken)
    {
        if (this.contextAuthToken != null)
        {
            logOverwriteWarning("ContextAuthToken");
        }
        this.contextAuthToken = contextAuthToken;
    }
    
    final ContextAuthToken getContextAuthToken()
    {
        return contextAuthToken;
    }
    
    /**
     * <p>
     * Gets the IAM ticket for current context.
     * </p>
     * 
     * @return String
     */
    public final String getTicket()
    {
        return ticket;
    }
    
    void setTicket(String ticket)
    {
        if (this.ticket != null)
        {
            logOverwriteWarning("Ticket");
        }
        this.ticket = ticket;
    }
    
    public final TokenType getTokenType()
    {
        return tokenType;
    }
    
    void setTokenType(TokenType tokenType)
    {
        if (this.tokenType != null)
        {
            logOverwriteWarning("Token type");
        }
        this.tokenType = tokenType;
    }
    
    public final String getTicketDomain()
    {
        return ticketDomain;
    }
    
    void setTicketDomain(String ticketDomain)
    {
        if (this.ticketDomain != null)
        {
            logOverwriteWarning("Ticket domain");
        }
        this.ticketDomain = ticketDomain;
    }
    
    public final String getRequestUserIP()
    {
        return this.requestUserIP;
    }
    
    void setRequestUserIP(String requestUserIP)
    {
        if (this.requestUserIP != null)
        {
            logOverwriteWarning("Request user IP");
        }
        this.requestUserIP = requestUserIP;
    }
    
    void setScopeDetails(String scopeName, OAuthScopeOperation op)
    {
        if (this.scopeName != null || this.scopeOperation != null)
        {
            logOverwriteWarning("Scope details");
        }
        this.scopeName = scopeName;
        this.scopeOperation = op;
    }
    
    public final String getScopeName()
    {
        return scopeName;
    }
    
    public final OAuthScopeOperation getScopeOperation()
    {
        return scopeOperation;
    }
    
    /**
     * <p>
     * Gets the ZUID of the actual user of this context.
     * </p>
     * 
     * @return String
     */
    public final String getActualZuid()
    {
        return zuid;
    }
    
    /**
     * <p>
     * Gets the actual user of this context, fetching it by the actual ZUID if not yet loaded.
     * </p>
     * 
     * @return User
     */
    public final User getActualUser()
    {
        // Loaded lazily and cached. If the lookup throws, the error is logged and null is
        // returned. The field stays null, so the next call tries again.
        if (actualUser != null)
        {
            return actualUser;
        }
        if (zuid != null)
        {
            try
            {
                actualUser = IAMJVMDataFactory.getUser(zuid);
            }
            catch (IAMException e)
            {
                String errorMessage = String
                        .format("Exception while fetching user for zuid %s for the context", zuid);
                LOGGER.log(Level.SEVERE, errorMessage, e);
            }
        }
        return actualUser;
    }
    
    /**
     * Only returns users already loaded into this context and never triggers a lookup. The actual
     * user is matched first, then the proxy.
     */
    public final User getThreadLocalUser(String zuid)
    {
        if (!IAMUtil.isValid(zuid))
        {
            return null;
        }
        if (this.zuid != null && this.zuid.equals(zuid) && actualUser != null)
        {
            return actualUser;
        }
        else if (proxyZuid != null && proxyZuid.equals(zuid) && proxyUser != null)
        {
            return proxyUser;
        }
        return null;
    }
    
    public final boolean canUseActualUser(String zuid)
    {
        if (!IAMUtil.isValid(zuid))
        {
            return false;
        }
        return IAMUtil.isValidZid(this.zuid) && this.zuid.equals(zuid);
    }
    
    /**
     * Only the ZUID changes. An actual user that is already loaded is kept, and getActualUser
     * keeps returning it until clearActualUser is called.
     */
    void setActualZuid(String zuid)
    {
        if (IAMUtil.isValidZid(this.zuid))
        {
            logOverwriteWarning("Actual ZUID");
        }
        this.zuid = zuid;
    }
    
    /**
     * <p>The actual user is the user based on the ticket.</p>
     * @param user New actual user
     */
    void setActualUser(User user)
    {
        // A warning is raised when a valid ZUID would change to another user or be cleared, or
        // when a loaded user is replaced by one with a different ZUID. Replacing a user with the
        // same ZUID stays silent.
        if ( (IAMUtil.isValidZid(this.zuid) && user != null && !this.zuid.equals(user.getZuid()))
                || (IAMUtil.isValidZid(this.zuid) && user == null)
                || (this.actualUser != null && user != null && !this.actualUser.getZuid().equals(user.getZuid())))
        {
            logOverwriteWarning("Actual User");
        }
        this.actualUser = user;
        // The ZUID always follows the user, so passing null clears both.
        this.zuid = user != null ? user.getZuid() : null;
    }
    
    public final void clearActualUser()
    {
        // The ZUID is kept, so the next getActualUser call fetches the user again.
        this.actualUser = null;
    }
    
    public final String getProxyZuid()
    {
        return proxyZuid;
    }
    
    /**
     * <p>
     * The proxy user of the request. It is fetched by the proxy ZUID if not yet loaded.
     * </p>
     * 
     * @return The proxy user of the request
     */
    public final User getProxyUser()
    {
        if (this.proxyUser != null)
        {
            return proxyUser;
        }
        if (proxyZuid != null)
        {
            try
            {
                proxyUser = IAMJVMDataFactory.getUser(proxyZuid);
            }
            catch (IAMException e)
            {
                String errorMessage = String.format(
                        "Exception while fetching proxy user for zuid %s for the context",
                        proxyZuid);
                LOGGER.log(Level.SEVERE, errorMessage, e);
            }
        }
        return proxyUser;
    }
    
    void setProxyZuid(String proxyZuid)
    {
        if (IAMUtil.isValidZid(this.proxyZuid))
        {
            logOverwriteWarning("Proxy ZUID");
        }
        this.proxyZuid = proxyZuid;
    }
    
    /**
     * <p>The proxy user is a user different from the actual user who initiated the request.</p>
     * @param proxyUser
     */
    void setProxyUser(User proxyUser)
    {
        // Uses the same warning rules as setActualUser, applied to the proxy ZUID and proxy user.
        if ( (IAMUtil.isValidZid(proxyZuid) && proxyUser != null
                && !proxyZuid.equals(proxyUser.getZuid()))
                || (IAMUtil.isValidZid(proxyZuid) && proxyUser == null)
                || (this.proxyUser != null && proxyUser != null
                        && !this.proxyUser.getZuid().equals(proxyUser.getZuid())))
        {
            logOverwriteWarning("Proxy User");
        }
        this.proxyUser = proxyUser;
        // The proxy ZUID always follows the proxy user, so passing null clears both.
        this.proxyZuid = proxyUser != null ? proxyUser.getZuid() : null;
    }
    
    public final void clearProxyUser()
    {
        this.proxyUser = null;
    }
    
    /**
     * <p>User returned with this function is the proxy user if available. Otherwise it returns
     * the actual user</p>
     * @return Proxy user if present. Otherwise actual user.
     */
    public final User getUser()
    {
        // May trigger lookups for both users. The proxy wins whenever it can be loaded.
        User user = getProxyUser();
        return user != null ? user : getActualUser();
    }
    
    public final String getUserZuid()
    {
        User user = getUser();
        return user != null ? user.getZuid() : null;
    }
    
    public final OrgType getOrgType()
    {
        return orgType;
    }
    
    void setOrgType(OrgType orgType)
    {
        if (this.orgType != null)
        {
            logOverwriteWarning("OrgType");
        }
        this.orgType = orgType;
    }
    
    public final String getZid()
    {
        return zid;
    }
    
    public final AppService getAppService()
    {
        if (appService != null)
        {
            return appService;
        }
        // Both a valid ZID and an org type are needed for the lookup. On failure, null is returned
        // and the lookup is retried on the next call.
        if (IAMUtil.isValidZid(this.zid) && orgType != null)
        {
            try
            {
                appService = IAMProxy._getIAMInstance().getAppServiceAPI(getClientPortal())
                        .getAppServiceFromZID(orgType.getType(), zid);
            }
            catch (IAMException e)
            {
                String errorMessage = String
                        .format("Exception while fetching app service for zid %s and org type %s for the context",
                                zid, orgType);
                LOGGER.log(Level.SEVERE, errorMessage, e);
            }
        }
        return appService;
    }
    
    /**
     * <p>ZID of the org from which the request was initiated.</p>
     * @param zid ZID of the current org
     */
    void setZid(String zid)
    {
        if (IAMUtil.isValidZid(this.zid))
        {
            logOverwriteWarning("ZID");
        }
        this.zid = zid;
    }
    
    /**
     * <p> Set the app service for the current org. The org could be an app account, org account
     * or a service org.</p>
     * @param appService App service of current org
     */
    void setAppService(AppService appService)
    {
        // Uses the same warning rules as setActualUser, keyed on the ZID. The ZID then always
        // follows the app service, so null clears it.
        if ( (IAMUtil.isValidZid(this.zid) && appService != null
                && !this.zid.equals(appService.getZid()))
                || (IAMUtil.isValidZid(this.zid) && appService == null)
                || (this.appService != null && appService != null
                        && !this.appService.getZid().equals(appService.getZid())))
        {
            logOverwriteWarning("AppService");
        }
        this.appService = appService;
        this.zid = appService != null ? appService.getZid() : null;
    }
    
    public final ServiceOrg getServiceOrg()
    {
        AppService sorg = getAppService();
        if (sorg != null)
        {
            if (sorg instanceof ServiceOrg)
            {
                return (ServiceOrg) sorg;
            }
            // When the app service is not already a ServiceOrg, it is converted rather than
            // rejected.
            return sorg.toServiceOrg();
        }
        return null;
    }
    
    public final AppAccount getAppAccount()
    {
        AppService app = getAppService();
        if (app != null)
        {
            if (app instanceof AppAccount)
            {
                return (AppAccount) app;
            }
            return app.toAppAccount();
        }
        return null;
    }
    
    public final String getDirectoryZid()
    {
        return directoryZid;
    }
    
    public final AppService getDirectory()
    {
        if (directory != null)
        {
            return directory;
        }
        // Without an explicit directory ZID, one is taken from the current app service and stored,
        // so the app service is only consulted once.
        if (!IAMUtil.isValidZid(directoryZid))
        {
            AppService app = getAppService();
            if (app != null)
            {
                this.directoryZid = app.getDirectoryZaaidStr();
            }
        }
        if (IAMUtil.isValidZid(directoryZid))
        {
            try
            {
                directory = IAMProxy._getIAMInstance().getAppServiceAPI(getClientPortal())
                        .getAppServiceFromZID(OrgType.DIRECTORY.getType(), directoryZid);
            }
            catch (IAMException e)
            {
                String errorMessage = String.format(
                        "Exception when fetching directory for directory zid %s", directoryZid);
                LOGGER.log(Level.SEVERE, errorMessage, e);
            }
        }
        return directory;
    }
    /**
     * <p>Set the directory for the current org.</p>
     * To set the correct directory for current org.
     */
    void setDirectory()
    {
        // Only acts for org users with no valid org ZID, and only when is.user.context.enabled is
        // true. Any failure is logged at WARNING level and leaves the directory unchanged. The
        // fields are written directly, so no overwrite warning is raised.
        User currentUser = getUser();
        if (currentUser != null && currentUser.isOrgUser())
        {
            if (!IAMUtil.isValidZid(this.zid) && Boolean.parseBoolean(IAMProxy.getProperty(
                    "is.user.context.enabled", "false")))
            {
                try
                {
                    AppService appService = AppServiceManager
                            .getDirectoryForZaid(currentUser.getZoid());
                    if (appService != null)
                    {
                        this.directory = appService;
                        this.directoryZid = appService.getZid();
                    }
                }
                catch (Exception e)
                {
                    String errorMessage = String
                            .format("Exception when fetching ZD appservice for zoid %s",
                                    currentUser.getZoid());
                    LOGGER.log(Level.WARNING, errorMessage, e);
                }
            }
        }
        return;
    }
    
    public final AppServiceMember getAppServiceMember()
    {
        if (member != null)
        {
            return member;
        }
        // Both an app service and a user are required. The user is the proxy when one exists, so
        // the member found belongs to the proxy.
        AppService app = getAppService();
        User user = getUser();
        if (app != null && user != null)
        {
            try
            {
                member = IAMProxy._getIAMInstance().getAppServiceAPI(getClientPortal())
                        .getAppServiceMember(app.getOrgType(), app.getZid(), user.getZuid());
            }
            catch (IAMException e)
            {
                String errorMessage = String
                        .format("Exception while fetching app service member for app service zid %s and user zuid %s for the context",
                                app.getZid(), user.getZuid());
                LOGGER.log(Level.SEVERE, errorMessage, e);
            }
        }
        return member;
    }
    
    void setAppServiceMember(AppServiceMember member)
    {
        // Only a member with a different ZUID or ZID counts as an overwrite. Setting null, or
        // replacing a member with an equal one, is silent.
        if (member != null && this.member != null && (!this.member.getZuid().equals(member.getZuid()) || !this.member.getZid().equals(member.getZid())))
        {
            logOverwriteWarning("AppServiceMember");
        }
        this.member = member;
        User actualUser = getActualUser();
        // For user type 6 members whose actual user belongs to the configured
        // temp.user.allowed.org, the configured temp user becomes the proxy. If the fetch fails,
        // the proxy is left as it was. setProxyUser may still warn or throw under the override
        // policy.
        if (member != null && member.getUserType() == 6 && actualUser != null)
        {
            String allowedZaid = AccountsConfiguration.getConfiguration("temp.user.allowed.org", "456089"); //No I18N
            if (allowedZaid.equals(actualUser.getZaid()))
            {
                String tempUserZuid = IAMProxy._getIAMInstance().getTempUserZuid();
                User tempUser = null;
                try
                {
                    tempUser = IAMJVMDataFactory.getUser(tempUserZuid);
                }
                catch (Exception e)
                {
                    String errorMessage = String
                            .format("Exception while fetch temp/proxy user. zuid : %s", tempUserZuid);
                    LOGGER.log(Level.WARNING, errorMessage, e);
                }
                if (tempUser != null)
                {
                    setProxyUser(tempUser);
                }
            }
        }
    }
    
    public final AccountMember getAppAccountMember()
    {
        AppServiceMember appServiceMember = getAppServiceMember();
        if (appServiceMember != null)
        {
            if (appServiceMember instanceof AccountMember)
            {
                return (AccountMember) appServiceMember;
            }
            return appServiceMember.toAccountMember();
        }
        return null;
    }
    
    public final ServiceOrgMember getServiceOrgMember()
    {
        AppServiceMember appServiceMember = getAppServiceMember();
        if (appServiceMember != null)
        {
            if (appServiceMember instanceof ServiceOrgMember)
            {
                return (ServiceOrgMember) appServiceMember;
            }
            return appServiceMember.toServiceOrgMember();
        }
        return null;
    }
    
    public final String getTenant()
    {
        return tenant;
    }
    
    /**
     * <p>
     * Set the tenant ID of the request.
     * </p>
     * 
     * @param tenant
     *        Tenant ID
     */
    void setTenant(String tenant)
    {
        if (this.tenant != null)
        {
            logOverwriteWarning("Tenant");
        }
        this.tenant = tenant;
    }
    
    /**
     * The IAM Client through which this request is made.
     * 
     * @return ClientPortal
     */
    public final String getClientPortal()
    {
        return clientPortal;
    }
    
    /**
     * <p>
     * Set the client portal with which the request is done.
     * </p>
     * 
     * @param clientPortal
     *        Client Portal
     */
    void setClientPortal(String clientPortal)
    {
        this.clientPortal = clientPortal;
    }
    
    public final String getPortalZAID()
    {
        return portalZAID;
    }
    
    void setPortalZAID(String portalZAID)
    {
        if (this.portalZAID != null)
        {
            logOverwriteWarning("Portal ZAID");
        }
        this.portalZAID = portalZAID;
    }
    
    public final String getPortalZAAID()
    {
        return portalZAAID;
    }
    
    void setPortalZAAID(String portalZAAID)
    {
        if (this.portalZAAID != null)
        {
            logOverwriteWarning("Portal ZAAID");
        }
        this.portalZAAID = portalZAAID;
    }
    
    static void logOverwriteWarning(String fieldName)
    {
        // The level is read on every call, and by default the overwrite is ignored. The stack
        // trace comes from the new Exception. Logging and throwing are independent, so a level may
        // do both. When it throws, the setter that called this aborts before assigning.
        ConfigLevels level = ConfigLevels.getConfigLevel(IAMProxy.getProperty(
                "allow.context.override", ConfigLevels.IGNORE.getLevelAsString()));
        if (level.canLog())
        {
            String errorMessage = String
                    .format("%s is already set for this context. Overwriting it might lead to unexpected behavior",
                            fieldName);
            LOGGER.log(Level.WARNING, errorMessage, new Exception());
        }
        if (level.shouldThrow())
        {
            throw new IllegalStateException(String.format("Overriding %s in context is prohibited",
                    fieldName));
        }
    }
    
    IAMContext setContext(IAMContextManager contextManager) throws IAMException
    {
        // A null manager leaves the context unchanged. Only OrgModelContextManager contributes any
        // data.
        if (contextManager == null)
        {
            return this;
        }
        
        if (contextManager instanceof OrgModelContextManager)
        {
            OrgModelContextManager orgModelContextManager = (OrgModelContextManager) contextManager;
            // A null app service clears the ZID, and warns if one was set. The member is set last,
            // and its temp-user step reads the actual user, which must already be in place.
            this.setAppService(orgModelContextManager.getAppService());
            this.setOrgType(orgModelContextManager.getOrgType());
            this.setAppServiceMember(orgModelContextManager.getAppServiceMember());
        }
        
        return this;
    }
    
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        // The ticket is masked. User and org objects are left out, so printing this never triggers
        // a lookup.
        sb.append("IAMContext [").append("serviceName=").append(serviceName).append(", ")
                .append("contextType=").append(contextType).append(", ").append("ticket=")
                .append(TicketManager.maskTicket(ticket)).append(", ").append("tokenType=")
                .append(tokenType).append(", ").append("requestUserIP=").append(requestUserIP)
                .append(", ").append("zuid=").append(zuid).append(", ").append("proxyZuid=")
                .append(proxyZuid).append(", ").append("orgType=").append(orgType).append(", ")
                .append("zid=").append(zid).append(", ").append("tenant=").append(tenant)
                .append(", ").append("clientPortal=").append(clientPortal).append(", ")
                .append("portalZAID=").append(portalZAID).append(", ").append("portalZAAID=")
                .append(portalZAAID).append("]");
        return sb.toString();
    }
    
    // Token creation methods
    
    public static IAMContext createContext(ContextAuthToken authToken) throws IAMException
    {
        // Rebuilds a context from an incoming token. Only the ZUIDs are set, so users, the app
        // service and the member are fetched lazily when first read.
        IAMContext context = new IAMContext(authToken.getIssuerServiceName());
        ContextSubject subject = authToken.getSubject();
        context.setTokenType(subject.getTokenType());
        context.setTicket(subject.getSubject());
        // The tenant section is read without a null check, so the token must carry one.
        ContextTenant ten = authToken.getContextTenant();
        context.setTenant(ten.getTenantId());
        context.setPortalZAID(ten.getClientZaid());
        context.setActualZuid(ten.getActualZuid());
        context.setProxyZuid(ten.getProxyZuid());
        ContextNode issuer = authToken.getIssuer();
        context.setOrgType(issuer.getOrgType());
        context.setZid(issuer.getZid());
        context.setContextType(issuer.getContextType());
        ContextAuthHeader header = authToken.getContextAuthHeader();
        // Both the header and the OAuth info are optional in the incoming token.
        if (header != null)
        {
            context.setRequestUserIP(header.getUserRemoteIp());
        }
        ContextOAuthInfo oAuthInfo = authToken.getOauthInfo();
        if (oAuthInfo != null)
        {
            context.setScopeDetails(oAuthInfo.getScopeName(), oAuthInfo.getScopeOperation());
        }
        ContextThadam thadam = authToken.getThadam();
        if (thadam != null)
        {
            context.thadam = thadam.getThadamNodes();
            context.isThadamInited = true;
        }
        return context;
    }
    
    public ContextTenant constructProcessTenant() throws IAMException
    {
        return new ContextTenant(getTenant(), getPortalZAID(), getActualZuid(), getProxyZuid());
    }
    
    public ContextSubject constructProcessSubject() throws IAMException
    {
        // Without a valid ticket, no subject is sent and the token carries no subject.
        if (IAMUtil.isValid(ticket))
        {
           return new ContextSubject(getTicket(), getTokenType());
        }
        return null;
    }
    
    private ContextAuthHeader constructContextAuthHeader() throws IAMException
    {
        // The header of the incoming token is forwarded first. Only when there is none is it built
        // from the current HTTP request. Outside a request, the result is null.
        if (contextAuthToken != null)
        {
            return contextAuthToken.getContextAuthHeader();
        }
        HttpServletRequest request = IAMUtil.getCurrentRequest();
        if (request != null)
        {
            return new ContextAuthHeader(request);
        }
        return null;
    }
    
    ContextNode constructIssuer() throws IAMException
    {
        // The issuer is always the running service, even for a context built from another
        // service's token.
        return new ContextIssuer(IAMProxy.getServiceName(), getOrgType(), getZid(), getContextType());
    }

    private ContextThadam constructThadam() throws IAMException
    {
        // Once built, the list is reused. Later changes to the org type, ZID or context type do
        // not reach tokens created afterwards.
        if (isThadamInited)
        {
            return thadam != null ? new ContextThadam(thadam) : null;
        }
        else
        {
            ContextOAuthInfo oAuthInfo = null;
            // OAuth info is included only when the token is an OAuth token that has a current
            // scope. Otherwise the node carries null OAuth info.
            if (token instanceof OAuthToken)
            {
                OAuthScopePro pro = ((OAuthToken) token).getCurrentOAuthScopeProto();
                if (pro != null)
                {
                    oAuthInfo = new ContextOAuthInfo(OAuthContextType.EXTERNAL, pro.getScopeName(),
                            OAuthScopeOperation.getOperation(pro.getAllowedOperations()));
                }
            }
            thadam = new ArrayList<>();
            thadam.add(new ContextThadamNode(constructIssuer(), oAuthInfo));
            isThadamInited = true;
            return new ContextThadam(thadam);
        }
    }
    
    /**
     * Constructs a HTTP token with the provided details
     * @param meta Context and process meta
     * @param target Target service
     * @param oAuthInfo OAuth details
     * @return An IAM HTTP token
     * @throws IAMException
     * @deprecated Use {@link #createProcessToken(AgentExposedProcessType, ContextOAuthInfo, ProcessNode...)} instead.
     */
    @Deprecated
    public final String createHttpToken(HttpMeta meta, ProcessNode target,
            ContextOAuthInfo oAuthInfo) throws IAMException
    {
        return createToken(meta, target, oAuthInfo, (JSONObject) null);
    }
    
    /**
     * Constructs a HTTP token with the provided details
     * @param meta Context and process meta
     * @param target Target service and the arbitrary data
     * @return An IAM HTTP token
     * @throws IAMException
     * @deprecated Use {@link #createProcessToken(AgentExposedProcessType, ProcessNode...)} instead.
     */
    @Deprecated
    public final String createToken(ProcessMeta meta, ProcessNode target) throws IAMException
    {
        return _createToken(meta, (ContextOAuthInfo) null, (JSONObject) null, target);
    }
    
    /**
     * Constructs a HTTP token with the provided details
     * @param meta Context and process meta
     * @param target Target service and the arbitrary data
     * @param customClaims Arbitrary information of the process
     * @return An IAM HTTP token
     * @throws IAMException
     * @deprecated Use {@link #createProcessToken(AgentExposedProcessType, JSONObject, ProcessNode...)} instead.
     */
    @Deprecated
    public final String createToken(ProcessMeta meta, ProcessNode target, JSONObject customClaims)
            throws IAMException
    {
        return _createToken(meta, (ContextOAuthInfo) null, customClaims, target);
    }
    
    /**
     * Constructs a HTTP token with the provided details
     * @param meta Context and process meta
     * @param target Target service and the arbitrary data
     * @param oAuthInfo OAuth details
     * @return An IAM HTTP token
     * @throws IAMException
     * @deprecated Use {@link #createProcessToken(AgentExposedProcessType, ContextOAuthInfo, ProcessNode...)} instead.
     */
    @Deprecated
    public final String createToken(ProcessMeta meta, ProcessNode target, ContextOAuthInfo oAuthInfo)
            throws IAMException
    {
        return _createToken(meta, oAuthInfo, (JSONObject) null, target);
    }
    
    /**
     * Constructs a HTTP token with the provided details
     * @param meta Context and process meta
     * @param target Target service and the arbitrary data
     * @param oAuthInfo OAuth details
     * @param customClaims Arbitrary information of the process
     * @return An IAM HTTP token
     * @throws IAMException
     * @deprecated Use {@link #createProcessToken(AgentExposedProcessType, ContextOAuthInfo, JSONObject, ProcessNode...)} instead.
     */
    @Deprecated
    public final String createToken(ProcessMeta meta, ProcessNode target, ContextOAuthInfo oAuthInfo, JSONObject customClaims)
            throws IAMException
    {
        return _createToken(meta, oAuthInfo, customClaims, target);
    }
    
    /**
     * Constructs an Auditor token with the provided details
     * @param meta Context and process meta
     * @param oAuthInfo OAuth details
     * @param customClaims Audit details
     * @param targets Target auditor services
     * @return An IAM Auditor token
     * @throws IAMException
     * @deprecated Use {@link #createProcessToken(AgentExposedProcessType, ContextOAuthInfo, JSONObject, ProcessNode...)} instead.
     */
    @Deprecated
    public final String createAuditToken(AuditMeta meta, ContextOAuthInfo oAuthInfo,
            JSONObject customClaims, ProcessNode... targets) throws IAMException
    {
        return _createToken(meta, oAuthInfo, customClaims, targets);
    }
    
    /**
     * Constructs an Agent process token with the provided details
     * @param processType Process type
     * @param targets One or more process targets
     * @return An Agent process token
     * @throws IAMException
     */
    public final String createProcessToken(AgentExposedProcessType processType, ProcessNode... targets) throws IAMException
    {
        return _createToken(new AgentProcessMeta(processType), (ContextOAuthInfo) null, (JSONObject) null, targets);
    }
    
    /**
     * Constructs an Agent process token with the provided details
     * @param processType Process type
     * @param oAuthInfo OAuth details
     * @param targets One or more process targets
     * @return An Agent process token
     * @throws IAMException
     */
    public final String createProcessToken(AgentExposedProcessType processType, ContextOAuthInfo oAuthInfo, ProcessNode... targets) throws IAMException
    {
        return _createToken(new AgentProcessMeta(processType), oAuthInfo, (JSONObject) null, targets);
    }
    
    /**
     * Constructs an Agent process token with the provided details
     * @param processType Process type
     * @param customClaims Arbitrary information of the process
     * @param targets One or more process targets
     * @return An Agent process token
     * @throws IAMException
     */
    public final String createProcessToken(AgentExposedProcessType processType, JSONObject customClaims, ProcessNode... targets) throws IAMException
    {
        return _createToken(new AgentProcessMeta(processType), (ContextOAuthInfo) null, customClaims, targets);
    }
    
    /**
     * Constructs an Agent process token with the provided details
     * @param processType Process type
     * @param oAuthInfo OAuth details
     * @param customClaims Arbitrary information of the process
     * @param targets One or more process targets
     * @return An Agent process token
     * @throws IAMException
     */
    public final String createProcessToken(AgentExposedProcessType processType, ContextOAuthInfo oAuthInfo, JSONObject customClaims, ProcessNode... targets) throws IAMException
    {
        return _createToken(new AgentProcessMeta(processType), oAuthInfo, customClaims, targets);
    }
    
    private String _createToken(ProcessMeta meta, ContextOAuthInfo oAuthInfo,
            JSONObject customClaims, ProcessNode... targets) throws IAMException
    {
        // At least one target is required. This also guarantees that processBuilder is assigned by
        // the loop below.
        if (targets == null || targets.length == 0)
        {
            throw new IllegalArgumentException(
                    "At least one target should be provided to create process token");
        }
        // Multiple targets are accepted only when the process type allows more than one audience.
        if (targets.length > 1 && !meta.getProcessType().isMultiAudienceAllowed())
        {
            throw new IllegalArgumentException("Process type " + meta.getProcessType()
                    + " doesn't allow multiple targets");
        }
        TargetBuilder builder = ContextAuthToken.newContextBuilder().setProcessMeta(meta)
                .setSubject(constructProcessSubject());
        ProcessBuilder processBuilder = null;
        // Each target is added to the same builder. The builder returned for the last target is
        // kept for adding claims.
        for (ProcessNode target : targets)
        {
            processBuilder = builder.addTarget(target);
        }
        // Custom claims are added first. The header, OAuth info and thadam that follow may each be
        // null here.
        if (customClaims != null)
        {
            processBuilder = processBuilder.addProcessClaim(new CustomClaims(customClaims));
        }
        return processBuilder.addProcessClaim(constructContextAuthHeader())
                .addProcessClaim(oAuthInfo).addProcessClaim(constructProcessTenant())
                .addProcessClaim(constructThadam()).build();
    }
    
}
