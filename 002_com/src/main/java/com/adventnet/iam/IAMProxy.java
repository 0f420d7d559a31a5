/*
 * Builds dynamic proxies for the IAM API interfaces and sends calls made through its handlers to
 * invokeAPI. invokeAPI tries, in order: parameter validation, local photo and listener handling,
 * allowed-method checks, iterator wrapping, current thread-local objects, the per-request
 * thread-local store, JVM or agent caches, and finally a remote call through IAMPDU. Two lazily
 * created singletons share static configuration. The system-call instance from _getIAMInstance
 * loads server configuration in initStatics and runs postInit. The agent instance from getInstance
 * is only built after the system-call one exists. Handler subclasses carry a zaid, a scheduler
 * token or both, which executeRemoteMethod turns into URLs, request parameters and headers; URLs
 * come from the APIServiceManager enum or from plain static fields, as a configuration flag
 * chooses.
 */
package com.adventnet.iam;

import com.adventnet.iam.iterators.MessageIterator;
import com.adventnet.iam.iterators.VOIterator;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AgentConfigurations;
import com.zoho.accounts.AppResourceProto;
import com.zoho.accounts.IAMAPIAccessHandler;
import com.zoho.accounts.IAMGeoDetails;
import com.zoho.accounts.PhotoUtil;
import com.zoho.accounts.agent.AccountsAgentSetup;
import com.zoho.accounts.cache.AgentCacheReloader;
import com.zoho.accounts.cache.IAMCacheFactory;
import com.zoho.accounts.cache.MemCacheConstants;
import com.zoho.accounts.cache.MemCacheUtil;
import com.zoho.accounts.cache.jvm.api.CacheAPIAgentCacheImpl;
import com.zoho.accounts.cache.jvm.api.ServiceAPIAgentCacheImpl;
import com.zoho.accounts.messaging.RedisMessageHandler;
import com.zoho.accounts.stats.APIStats;
import com.zoho.conf.Configuration;
import com.google.protobuf.Message;
import com.zoho.resource.AuthHeader;
import com.zoho.resource.RESTProperties;
import com.zoho.resource.redis.JedisPoolUtil;
import com.zoho.resource.task.TaskExecutor;
import com.zoho.resource.task.TaskRunnable;
import com.zoho.resource.util.RESTUtil;
import com.adventnet.iam.security.IPUtil;
import com.google.common.net.HostAndPort;

import java.io.InputStream;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class IAMProxy		
{
    /**
     * Handler shared by every no-argument getter of this instance, so each cached default proxy
     * uses the same ProxyHandler with agent cache lookups allowed; it is built lazily by
     * getDefaultProxyHandler.
     */
    private ProxyHandler defaultProxyHandler;
    /**
     * Base invocation handler. invokeAPI and executeRemoteMethod inspect its runtime subclass with
     * instanceof to choose server URLs, extra request parameters and the Authorization header, so
     * the class hierarchy below is part of the routing logic.
     */
    private class ProxyHandler implements InvocationHandler
    {
        /**
         * When true, invokeAPI skips the agent cache branch and goes to the server; every handler
         * constructed in this class passes false.
         */
        private boolean ignoreAgentCache;
        
        public ProxyHandler(boolean ignoreAgentCache){
            this.ignoreAgentCache = ignoreAgentCache;
        }
        
        public boolean isIgnoreAgentCache()
        {
            return ignoreAgentCache;
        }
        
        /**
         * Delegates to the enclosing IAMProxy, so that instance's isSystemCall flag and format
         * decide how the call is validated, counted and sent.
         */
        public Object invoke(Object proxy, Method m, Object[] args)
        throws Throwable
        {
            return invokeAPI(this, proxy, m, args);
        }
    }

    /**
     * Handler bound to a zaid: invokeAPI passes the zaid to AgentCacheImpl.getInstance, which
     * builds a new uncached cache object for it, and executeRemoteMethod adds a client_zaid
     * parameter and picks client-portal URLs.
     */
    private class ClientPortalProxyhandler extends ProxyHandler {
        private String zaid = null;

        public ClientPortalProxyhandler(String zaid, boolean ignoreAgentCache) {
            super(ignoreAgentCache);
            this.zaid = zaid;
        }

        public String getZaid() {
            return zaid;
        }
    }

    /**
     * Carries both a portal id and a scheduler token; because it extends ClientPortalProxyhandler,
     * every instanceof ClientPortalProxyhandler check also matches it, while executeRemoteMethod
     * tests it separately from SchedulerProxyhandler to pick the token.
     */
    private class ClientPortalSchedulerProxyhandler extends ClientPortalProxyhandler {
        private String clientPortalSchedulerToken = null;

        public ClientPortalSchedulerProxyhandler(String portalId, String clientPortalSchedulerToken) {
            // The portal id is stored as the zaid of the parent handler, and agent cache use stays
            // enabled.
            super(portalId, false);
            this.clientPortalSchedulerToken = clientPortalSchedulerToken;
        }

        public String getClientPortalSchedulerToken() {
            return clientPortalSchedulerToken;
        }
    }
    /**
     * Handler carrying only a scheduler token; executeRemoteMethod turns it into an Authorization
     * header and an isscheduler=true parameter.
     */
    private class SchedulerProxyhandler extends ProxyHandler {
        private String schedulerToken = null;
        public SchedulerProxyhandler(String schedulerToken) {
            super(false);
            this.schedulerToken = schedulerToken;
        }

        public String getSchedulerToken() {
            return schedulerToken;
        }
    }

    /**
     * Marks API methods whose results may come from or go into the per-thread stores:
     * threadLocalInstance picks the ThreadLocalInstances constant used for the current-object
     * lookup, and currentUserValidation limits storing to calls whose ZUIDIdentifier argument
     * matches the current user.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public static @interface ProxyThreadLocalStore{
        /**
         * NONE makes isValidForFetch false, so an annotation without an instance only enables the
         * key-based thread-local store.
         */
        ThreadLocalInstances threadLocalInstance() default ThreadLocalInstances.NONE;
        boolean currentUserValidation() default false;
    }

    /**
     * Marks the parameter that isThreadLocalStoreApplicableForCurrentUser compares, via toString,
     * with the current user's zuid.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.PARAMETER)
    public static @interface ZUIDIdentifier{
    }

    /**
     * Routes a method, or every method of an interface, to a named switch service;
     * getSwitchService(Method) reads the method annotation first and falls back to the declaring
     * interface.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.METHOD,ElementType.TYPE}) 
    public static @interface SwitchRemoteService {
        String DEFAULT_ROUTE = "default";
        String serviceName();
        String routeLabel() default DEFAULT_ROUTE;
        // The -1 defaults are passed to ConnectionParams.setIfEmpty when the switch service is
        // first fetched.
        int connectionTimeOut() default -1;
        int readTimeOut() default -1;
    }

    /**
     * Gives the label used in cache keys. For serviceName "svcA" with the default route the result
     * is "svcA"; with routeLabel "r2" it is "r2", so two annotations sharing a route label share
     * one cache entry per calling service.
     */
    public static String getSwitchServicePrefix(SwitchRemoteService remoteService) {
        return SwitchRemoteService.DEFAULT_ROUTE.equals(remoteService.routeLabel()) ? 
                remoteService.serviceName() : remoteService.routeLabel();
    }

    /**
     * Present on app-service API methods whose results invokeAPI and executeRemoteMethod pass
     * through IAMPDU.convertToAppServiceObject; without it the raw decoded value is returned.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public static @interface AppServiceInstance{
        AppServiceConversion  conversionType() default AppServiceConversion.NONE;
    }
    
    /**
     * True only for the instance built by _getIAMInstance. It is sent as the systemcall request
     * parameter, selects the system-call rules in isAllowedMethod and the invoker type in API
     * statistics.
     */
    private boolean isSystemCall = false;
    /**
     * Per-instance proxy caches for the default handler, filled on first use by the matching
     * no-argument getter.
     */
    UserAPI userAPI = null;
    SearchAPI searchAPI = null;
    GroupAPI groupAPI = null;
    OrgAPI orgAPI = null;
    ServiceAPI serviceAPI = null;
    AuthAPI authAPI = null;
    OAuthAPI oauthAPI = null;
    ContactAPI contactAPI = null;
    ProfileAPI profileAPI = null;
    CryptoAPI cryptoAPI = null;
    PhotoAPI photoAPI = null;
    EventAPI eventAPI = null;
    ServiceOrgAPI serviceOrgAPI = null;
    AuthDomainAPI authDomainAPI = null;
    AuthDomainVOAPI authDomainVOAPI = null;
    AppAccountVOAPI appAccountVOAPI = null;
    PartnersAPI partnersAPI = null;
    AuditAPI auditAPI=null;
    AgentAuditAPI agentAuditAPI=null;
    RarnAPI rarnAPI = null;
    PushAPI pushAPI = null;
    RoutingPolicyAPI routingPolicyAPI = null;
    ConditionalPolicyAPI conditionalPolicyAPI = null;
    CacheAPI cacheAPI = null;
    UnifiedGroupAPI unifiedGroupAPI = null;
    BulkUserAPI bulkUserAPI = null;
    UserMembershipAPI membershipAPI = null;
    RadiusVOAPI radiusVOAPI = null;
    MultiDCAPI multiDCAPI = null;
    DirectoryAPI directoryAPI = null;
    AppAccountAPI appAccountAPI = null;
    AppServiceAPI<AppService, AppServiceMember> appServiceAPI = null;
    DomainAPI domainAPI = null;
    
    /**
     * Static overrides: when one is non-null, the matching getter returns it instead of building
     * or caching a proxy, and several zaid or scheduler getters return it as well.
     */
    public static UserAPI serv_userAPI = null;  
    public static SearchAPI serv_searchAPI = null;   
    public static GroupAPI serv_groupAPI = null;  
    public static OrgAPI serv_orgAPI = null;
    public static ServiceAPI serv_serviceAPI = null;
    public static AuthAPI serv_authAPI = null;
    public static OAuthAPI serv_oauthAPI = null;
    public static CryptoAPI serv_cryptoAPI = null;
    public static EventAPI serv_eventAPI = null;
    public static ServiceOrgAPI serv_serviceOrgAPI = null;
    public static AuthDomainAPI serv_authDomainAPI = null;
    public static AuthDomainVOAPI serv_authDomainVOAPI =  null;
    public static AppAccountVOAPI serv_appAccountVOAPI = null;
    public static ClientPortalAPI serv_clientPortalAPI = null;
    public static PartnersAPI serv_partnersAPI = null;
    public static AuditAPI serv_auditAPI=null;
    public static AgentAuditAPI serv_agentAuditAPI=null;
    public static AuthAPI serv_clientAuthApi = null;
    public static OAuthAPI serv_clientOAuthApi = null;
    public static ContactAPI serv_contactAPI = null;
    public static ProfileAPI serv_profileAPI = null;
    public static ProfileAPI serv_clientProfileAPI = null;
    public static PushAPI serv_pushAPI = null;
    public static RoutingPolicyAPI serv_routingPolicyAPI = null;
    public static ConditionalPolicyAPI serv_conditionalPolicyAPI = null;
    public static CacheAPI serv_cacheAPI = null;
    public static UnifiedGroupAPI serv_unifiedGroupAPI = null;
    public static BulkUserAPI serv_bulkUserAPI = null;
    public static RadiusVOAPI serv_radiusVOAPI = null;
    public static MultiDCAPI serv_multiDCAPI = null;
    public static DirectoryAPI serv_directoryAPI = null;
    public static AppServiceAPI<AppService, AppServiceMember> serv_appServiceAPI = null;
    public static DomainAPI serv_domainAPI = null;
    /**
     * If set, getClientProxyHandler calls this class's static getInstance(String) reflectively to
     * build zaid-bound handlers instead of ClientPortalProxyhandler.
     */
    public static Class<InvocationHandler> clientPortalProxyInstance = null;


    /**
     * Agent instance returned by getInstance; cleared by resetIAMProxyInstance.
     */
    static IAMProxy proxyOverHTTP=null;
    /**
     * System-call instance returned by _getIAMInstance; most static getters call it first so
     * configuration is loaded before they read static fields.
     */
    static IAMProxy iamInstance = null;
    
    /**
     * Default connection and read timeouts of 5000 and 60000. The reference is final but the
     * values change through system properties in initStatics and through the public setters, and
     * the changes affect every instance.
     */
    private static final SwitchService.ConnectionParams SERVICE_DEFAULT_TIMEOUT = new SwitchService.ConnectionParams(5000, 60000);
    private static VO configurations = null;
    private static String iamCookieDomain = null;
    private static String chatInternalServerURL="http://localhost:8080";
    private static String serviceName = null;
    /**
     * Each IAM URL below is initialised from the one before it, so before configuration they all
     * equal the internal localhost URL; reordering these declarations would make later ones copy
     * null.
     */
    private static String iamInternalServerURL = "http://localhost:8080";
    private static String iamServerURL = iamInternalServerURL;
    private static String iamInternalApiServerURl = iamServerURL;
    private static String iamInternalClientServerURL = iamServerURL;
    private static String iamClientServerURL = iamInternalClientServerURL;
    private static String iamClientApiServerURL = iamClientServerURL;
    private static String contactsServerURL = "http://localhost:8080/contacts";
    private static String contactsInternalServerURL = contactsServerURL;
    private static String iamDeploymentName = null;
    private static String photoServerURL = "http://localhost:8080/photo";
    private static String photoInternalServerURL = photoServerURL;
    private static String profileServerURL = "http://localhost:8080/profile";

    final static Logger logger = Logger.getLogger(IAMProxy.class.getName());

    /**
     * Set only at the end of a successful initStatics, so a failed load leaves it false and the
     * next construction retries.
     */
    static boolean initialized = false;
	/**
	 * Filled only for app-model services, from the temp.user.zuid property.
	 */
	private static  String tempUserZuid = null;
	private AppSpaceSettings appSpaceSettings;
	
	private static boolean clientIAML7Redirection = false;
	private static boolean isOptionalAuthEnabled = false;
	/**
	 * Built from trusted.wildcard.domains: each key is a domain with a leading dot and its value
	 * the same domain without it.
	 */
	private static Map<String, String> wildCardDomains = null;
	private static boolean isLookupCacheEnabled = false;
	private static String tenantName = null;
	private static boolean isTenantSupported = true;
	
    private IAMProxy() {
        this(false);
    }
    /**
     * Every construction calls initStatics, but only the first successful one loads configuration,
     * because the method returns at once when initialized is true.
     */
    private IAMProxy(boolean isSystemCall) {
        this.isSystemCall = isSystemCall;
        initStatics();
    }

        
    /**
     * Clears both singletons and the loaded flag under the class lock, so the next getInstance or
     * _getIAMInstance reloads configuration and runs postInit again; the org type cache and the
     * message thread are reset as well.
     */
    public static void resetIAMProxyInstance(){
        synchronized(IAMProxy.class){
            initialized = false;
            proxyOverHTTP= null;
            iamInstance = null;
            IAMUtil.clearOrgTypeCache();
            RedisMessageHandler.reInitMessageThread();
            logger.log(Level.INFO,"\n\n\n\nIAM_INFO_STATEMENT - IAMProxy instance cleared\n\n\n\n");
        }
    }
    /**
     * Loads system configuration from the server and fills the static URLs and feature flags. It
     * must finish before the proxies are used normally: isIAMInited stays false during it, so the
     * getServiceAPI calls made here skip IAMPDU parameter validation in invokeAPI.
     */
    void initStatics() 
    {
    	if(initialized){
            return;
        }
    	
    	logger.log(Level.INFO,"\n\n\n\nIAM_INFO_STATEMENT - Going to initialize {0} IAMProxy instance\n\n\n\n",isSystemCall?"SystemCall":"Agent");
        
        // System properties override the default timeouts; a non-numeric value makes parseInt
        // throw NumberFormatException and stops initialisation.
        int connectionTimeout = Integer.parseInt(System.getProperty("com.adventnet.iam.connectionTimeout",SERVICE_DEFAULT_TIMEOUT.getConnectionTimeOut()+""));
        int readTimeout = Integer.parseInt(System.getProperty("com.adventnet.iam.readTimeout",SERVICE_DEFAULT_TIMEOUT.getReadTimeOut()+""));
        SERVICE_DEFAULT_TIMEOUT.overrideConnectionTimeout(connectionTimeout);
        SERVICE_DEFAULT_TIMEOUT.overrideReadTimeout(readTimeout);
        // Resolution order: a name already set through setServiceName, then the service.name
        // system property, then the bootstrap configuration.
        if(!IAMUtil.isValid(serviceName)){
            serviceName = System.getProperty("service.name");	
            if(!IAMUtil.isValid(serviceName)) {
                serviceName = AccountsAgentSetup.BootStrapConfig.IAM_SERVICE_NAME.getValue();
            }
        }
        // The internal server URL is set before the first remote call below, since those calls are
        // routed with it.
        if(IAMUtil.isValid(AccountsAgentSetup.BootStrapConfig.IAM_INTERNAL_SERVER.getValue(serviceName))) {
            APIServiceManager.INTERNAL_IAM.init(AccountsAgentSetup.BootStrapConfig.IAM_INTERNAL_SERVER.getValue(serviceName));
        }
        // Both loads go through this instance's ServiceAPI proxy, and therefore through invokeAPI
        // and executeRemoteMethod.
        try {
            configurations = getServiceAPI().getSystemConfiguration(serviceName,IAMUtil.getAccountsBuildLabel(serviceName));
            if (configurations == null || configurations.getData() == null || configurations.getData().isEmpty()) {
                throw new RuntimeException("Accounts System Configuratios are null");
            }
            ArrayList<AppResourceProto.App.Configuration> accConfigurations=getServiceAPI().getAccountsConfigurations();
            AccountsConfiguration.initConfiguration(accConfigurations);
        } 
        catch (Exception e) {
            logger.log(Level.WARNING,null,e);
            // Traced cases: the empty-configuration RuntimeException from above, or an
            // IAMException with code SU102, is rethrown wrapped as is; any other checked exception
            // becomes "Unable to connect to IAM Server" with the internal URL. In every case
            // initialized stays false.
            if (!(e instanceof RuntimeException) && (!(e instanceof IAMException) || !((IAMException)e).getErrorCodeObj().equals(IAMException.IAMErrorCode.SU102))) {
                throw new RuntimeException("Unable to connect to IAM Server " + _internalServerURL());
            }
            throw new RuntimeException(e);
        }
        // Defaults to true when the property is absent, so APIServiceManager supplies URLs unless
        // configuration turns it off.
        enableAPIServiceManager = "true".equalsIgnoreCase(configurations.getProperty("enable.switchservice.manager","true"));
        iamDeploymentName = Configuration.getString("iam.deployment.name",null);
        // Falls back to de.name when iam.deployment.name is absent.
        if(iamDeploymentName == null) {
            iamDeploymentName = Configuration.getString("de.name",null);
        }
        if(enableAPIServiceManager) {
            APIServiceManager.initialize(configurations);
        }
        else {
            iamInternalServerURL = configurations.getProperty("iam.internal.server",iamInternalServerURL);
            photoServerURL = configurations.getProperty("photo.server.url",iamInternalServerURL);
            photoInternalServerURL = configurations.getProperty("internal.photo.server.url",photoServerURL);            
            contactsServerURL = configurations.getProperty("contacts.server.url",iamInternalServerURL);
            contactsInternalServerURL = configurations.getProperty("internal.contacts.server.url",contactsServerURL);
            chatInternalServerURL = configurations.getProperty("internal.chat.server.url",chatInternalServerURL);
            iamServerURL = configurations.getProperty("iam.server.url",iamServerURL);
            iamInternalApiServerURl = configurations.getProperty("api.server.url",iamInternalServerURL);
            iamClientServerURL = configurations.getProperty("iam.client.server.url",iamServerURL);
            iamInternalClientServerURL = configurations.getProperty("client.server.url",iamInternalServerURL);
            iamClientApiServerURL = configurations.getProperty("clientapi.server.url",iamInternalClientServerURL);
            profileServerURL = configurations.getProperty("profile.server.url",profileServerURL);
        }
        // Reset so the agent cache exclude list is fetched again lazily by
        // isAgentCacheMethodExcluded.
        isAgentCacheEnabled = "true".equalsIgnoreCase(configurations.getProperty("agentcache.enabled","false"));
        isACExcludeMethodsInited = false;
        isMethodRestrictEnabled = "true".equalsIgnoreCase(configurations.getProperty("enable.agent.method.restriction", "false"));
        isThreadLocalStoreEnabled = "true".equalsIgnoreCase(configurations.getProperty("enable.agent.threadlocal.store", "false"));
        isThreadLocalStoreEnabledForNull = "true".equalsIgnoreCase(configurations.getProperty("enable.threadlocal.store.for.null", "false"));
        // Unlike the other flags here, thread-local clearance defaults to true.
        isThreadLocalClearanceEnabled = "true".equalsIgnoreCase(configurations.getProperty("enable.threadlocal.clearance", "true"));
        isNewSchedulerTokenEnforced = Boolean.parseBoolean(configurations.getProperty("enforce.new.scheduler.token.flow","false"));
        iamCookieDomain = configurations.getProperty("iam.cookie.domain", IAMUtil.getCookieDomain(iamServerURL));
        // Copies the read-only mode into a JVM system property, defaulting to "false".
        System.setProperty("accounts.readonly.mode", configurations.getProperty("accounts.readonly.mode", "false"));
        isLookupCacheEnabled = "true".equals(configurations.getProperty("lookup.cache.enabled", "false"));
		tenantName = configurations.getProperty("default.tenant.name",null);
		isTenantSupported =  Boolean.parseBoolean(configurations.getProperty("is.tenant.supported", "true"));
        initInstrumentation();
        
        String lbsslips = configurations.getProperty("lb.ssl.remote.ips");
        initL7IPsConfigurations(lbsslips);
        initServiceSpecificConfigurations();
        // Set last, so an exception in any step above leaves the proxy uninitialised.
        initialized = true;
        logger.log(Level.INFO,"\n\n\n\nIAM_INFO_STATEMENT - initialized {0} IAMProxy instance\n\n\n\n",isSystemCall?"SystemCall":"Agent");
    }

    /**
     * Installs or removes the task executor wrapper. Boolean.parseBoolean on a missing property
     * gives false, which clears any wrapper; when the flag is true and a wrapper is already set,
     * it is kept as is.
     */
    private void initInstrumentation() {
        if (Boolean.parseBoolean(configurations.getProperty("instrument.task.executor"))) {
            if (TaskExecutor.getInstrumentWrappedTaskRunnable() != null) {
                return;
            }
            try {
                // The wrapper class is loaded by name and its (String, TaskRunnableProps)
                // constructor handed to TaskExecutor; a load failure is only logged and leaves no
                // wrapper.
                TaskExecutor
                        .setInstrumentWrappedTaskRunnable(RESTUtil.getClass(
                                "com.zoho.resource.monitoring.InstrumentWrappedTaskRunnable")
                                .getDeclaredConstructor(String.class, TaskRunnable.TaskRunnableProps.class));
            } catch (Exception e) {
                logger.log(Level.WARNING,
                        " Exception during InstrumentWrappedTaskRunnable class loading, exception = {0}", new Object[] { e });
            }
        } else {
            TaskExecutor.setInstrumentWrappedTaskRunnable(null);
        }
    }

    /**
     * True only after configuration loaded and the system-call instance exists; calling it creates
     * that instance if missing.
     */
    public static boolean isIAMInited()
    {
        return initialized && _getIAMInstance() != null;
    }
    
    private static void initL7IPsConfigurations(String lbsslips) {
        if(IAMUtil.isValid(lbsslips)) {
            String[] lbsslipsArr = lbsslips.split(",");
            ArrayList<String> tempLbSSLIPCache = new ArrayList<String>();
            ArrayList<String> tempLbSSLIPRangeCache = new ArrayList<String>();
            
            for (String lbsslip : lbsslipsArr) {
                if(lbsslip.indexOf('-') != -1) {
                    // This is a ip-range not a single ip
                    tempLbSSLIPRangeCache.add(lbsslip.trim());
                } 
                else {
                    // Entries containing ':' are normalised with toIpv6FormattedAddress so
                    // isLBSSLIP can compare them with its own normalised IPv6 input.
                    String ip = lbsslip.contains(":") ? com.adventnet.iam.security.IPUtil.toIpv6FormattedAddress(lbsslip.trim()) : lbsslip.trim();
                    tempLbSSLIPCache.add(ip);
                }
            }
            // The new lists replace the old ones in single reference assignments after they are
            // fully built.
            lbSSLIPCache = tempLbSSLIPCache;
            lbSSLIPRangeCache = tempLbSSLIPRangeCache;
        }
    }
    /**
     * Double-checked creation of the agent instance; the system-call instance is built first so
     * configuration exists, and the agent constructor's initStatics then returns at once.
     */
    public static IAMProxy getInstance() {
        if (proxyOverHTTP == null) {
            synchronized(IAMProxy.class) {
                if (proxyOverHTTP == null) {
                    _getIAMInstance();
                    IAMProxy proxy = new IAMProxy(false);
                    proxyOverHTTP = proxy;
                }
            }
        }
        return proxyOverHTTP;
    }
    
    /**
     * The new instance is stored before postInit runs, because postInit reaches _getIAMInstance
     * again through isAccountsService and createRedisStatsThread; storing it first makes those
     * calls return this instance instead of building another.
     */
    public static IAMProxy _getIAMInstance() {
        if (iamInstance == null) {
            synchronized (IAMProxy.class) {
                boolean skip = iamInstance == null;
                if(skip) {
                    IAMProxy proxy = new IAMProxy(true);
                    iamInstance = proxy;
                    iamInstance.postInit();
                }
            }
        }
        return iamInstance;
    }
    
    /**
     * Forces initialisation so configurations is non-null before it is read.
     */
    public static String getProperty(String key, String defaultValue) {
        _getIAMInstance();
        return configurations.getProperty(key, defaultValue);
    }
    
    /**
     * Wire formats handed to IAMPDU; format defaults to XML and nothing in this class changes it.
     */
    public static final int XML_FORMAT = 1;
    public static final int JSON_FORMAT = 2;
    public static final int CS_INSTANCE = 3;
    int format = XML_FORMAT;

    /**
     * Getter pattern shared by the no-argument API getters: a static override wins, otherwise one
     * proxy per instance is created lazily with the default handler and reused.
     */
    public OrgAPI getOrgAPI() {
        if (serv_orgAPI != null) {
            return serv_orgAPI;
        }
        if (orgAPI == null) {
            orgAPI = (OrgAPI) Proxy.newProxyInstance(
                OrgAPI.class.getClassLoader(), new Class[]{OrgAPI.class}, getDefaultProxyHandler());
        }
        return orgAPI;
    }
    /**
     * A valid zaid gives a fresh, uncached proxy bound to a zaid handler; a null or invalid zaid
     * falls back to the shared default proxy.
     */
    public OrgAPI getOrgAPI(String zaid) {
        if(!IAMUtil.isValid(zaid)){
            return getOrgAPI();
        }
        return (OrgAPI) Proxy.newProxyInstance(
            OrgAPI.class.getClassLoader(), new Class[]{OrgAPI.class}, getClientProxyHandler(zaid));
    }

    /**
     * Scheduler proxies are never cached; each call builds a new handler holding the token, and an
     * invalid token throws IllegalArgumentException before any proxy is made.
     */
    public OrgAPI getSchedulerOrgAPI(String schedulerToken) {
        if(!IAMUtil.isValid(schedulerToken)){
            throw new IllegalArgumentException("Invalid Scheduler Token");
        }
        return (OrgAPI) Proxy.newProxyInstance(
            OrgAPI.class.getClassLoader(), new Class[]{OrgAPI.class}, getSchedulerProxyHandler(schedulerToken));
    }

    /**
     * An invalid portal id delegates to the token-only variant, which still validates the token;
     * with a valid portal id the handler carries both, so the call goes to client-portal URLs with
     * the scheduler header.
     */
    public OrgAPI getSchedulerOrgAPI(String portalId,String schedulerToken) {
        if(!IAMUtil.isValid(portalId)){
            return getSchedulerOrgAPI(schedulerToken);
        }
        if(!IAMUtil.isValid(schedulerToken)){
            throw new IllegalArgumentException("Invalid Scheduler Token");
        }
        return (OrgAPI) Proxy.newProxyInstance(
            OrgAPI.class.getClassLoader(), new Class[]{OrgAPI.class}, getSchedulerClientProxyHandler(portalId, schedulerToken));
    }

    /**
     * Same override-then-lazy-proxy pattern as getOrgAPI.
     */
    public GroupAPI getGroupAPI() {
        if (serv_groupAPI != null) {
            return serv_groupAPI;
        }
        if (groupAPI == null) {
            groupAPI = (GroupAPI) Proxy.newProxyInstance(
                GroupAPI.class.getClassLoader(), new Class[]{GroupAPI.class}, getDefaultProxyHandler());
        }
        return groupAPI;
    }
    public GroupAPI getGroupAPI(String zaid) {
        if(!IAMUtil.isValid(zaid)){
            return getGroupAPI();
        }
        return (GroupAPI) Proxy.newProxyInstance(
            GroupAPI.class.getClassLoader(), new Class[]{GroupAPI.class}, getClientProxyHandler(zaid));
    }

    public GroupAPI getSchedulerGroupAPI(String schedulerToken) {
        if(!IAMUtil.isValid(schedulerToken)){
            throw new IllegalArgumentException("Invalid Scheduler Token");
        }
        return (GroupAPI) Proxy.newProxyInstance(GroupAPI.class.getClassLoader(), 
            new Class[]{GroupAPI.class}, getSchedulerProxyHandler(schedulerToken));
    }

    public GroupAPI getSchedulerGroupAPI(String portalId,String schedulerToken) {
        if (!IAMUtil.isValid(portalId)) {
            return getSchedulerGroupAPI(schedulerToken);
        }
        if(!IAMUtil.isValid(schedulerToken)){
            throw new IllegalArgumentException("Invalid Scheduler Token");
        }
        return (GroupAPI) Proxy.newProxyInstance(
            GroupAPI.class.getClassLoader(), new Class[]{GroupAPI.class}, getSchedulerClientProxyHandler(portalId, schedulerToken));
    }
    
    /**
     * Unified group getters follow the same four variants as the org and group getters above.
     */
    public UnifiedGroupAPI getUnifiedGroupAPI() {
        if (serv_unifiedGroupAPI != null) {
            return serv_unifiedGroupAPI;
        }
        if (unifiedGroupAPI == null) {
            unifiedGroupAPI = (UnifiedGroupAPI) Proxy.newProxyInstance(
                UnifiedGroupAPI.class.getClassLoader(), new Class[]{UnifiedGroupAPI.class}, getDefaultProxyHandler());
        }
        return unifiedGroupAPI;
    }

    public UnifiedGroupAPI getUnifiedGroupAPI(String portalId) {
        if(!IAMUtil.isValid(portalId)){
            return getUnifiedGroupAPI();
        }
        return (UnifiedGroupAPI) Proxy.newProxyInstance(
            UnifiedGroupAPI.class.getClassLoader(), new Class[]{UnifiedGroupAPI.class}, getClientProxyHandler(portalId));
    }

    public UnifiedGroupAPI getSchedulerUnifiedGroupAPI(String schedulerToken) {
        if(!IAMUtil.isValid(schedulerToken)){
            throw new IllegalArgumentException("Invalid Scheduler Token");
        }
        return (UnifiedGroupAPI) Proxy.newProxyInstance(
            UnifiedGroupAPI.class.getClassLoader(), new Class[]{UnifiedGroupAPI.class}, getSchedulerProxyHandler(schedulerToken));
    }

    public UnifiedGroupAPI getSchedulerUnifiedGroupAPI(String portalId,String schedulerToken) {
        if(!IAMUtil.isValid(portalId)){
            return getSchedulerUnifiedGroupAPI(schedulerToken);
        }
        if(!IAMUtil.isValid(schedulerToken)){
            throw new IllegalArgumentException("Invalid Scheduler Token");
        }
        return (UnifiedGroupAPI) Proxy.newProxyInstance(
            UnifiedGroupAPI.class.getClassLoader(), new Class[]{UnifiedGroupAPI.class}, getSchedulerClientProxyHandler(portalId, schedulerToken));
    }

    /**
     * User proxies follow the same override, lazy default, zaid and scheduler variants.
     */
    public UserAPI getUserAPI()
    {
        if (serv_userAPI != null) {
        	return serv_userAPI;
        }
        if (userAPI == null) {
            userAPI = (UserAPI) Proxy.newProxyInstance(UserAPI.class.getClassLoader(), new Class[]{UserAPI.class}, getDefaultProxyHandler());
        }
        return userAPI;
    }
    public UserAPI getUserAPI(String zaid)
    {
        if(!IAMUtil.isValid(zaid)){
            return getUserAPI();
        }
        return (UserAPI) Proxy.newProxyInstance(UserAPI.class.getClassLoader(), new Class[]{UserAPI.class}, getClientProxyHandler(zaid));
    }

    public UserAPI getSchedulerUserAPI(String schedulerToken) {
        if(!IAMUtil.isValid(schedulerToken)){
            throw new IllegalArgumentException("Invalid Scheduler Token");
        }
        return (UserAPI) Proxy.newProxyInstance(
            UserAPI.class.getClassLoader(), new Class[]{UserAPI.class}, getSchedulerProxyHandler(schedulerToken));
    }

    public UserAPI getSchedulerUserAPI(String portalId,String schedulerToken) {
        if(!IAMUtil.isValid(portalId)){
            return getSchedulerUserAPI(schedulerToken);
        }
        if(!IAMUtil.isValid(schedulerToken)){
            throw new IllegalArgumentException("Invalid Scheduler Token");
        }
        return (UserAPI) Proxy.newProxyInstance(
            UserAPI.class.getClassLoader(), new Class[]{UserAPI.class}, getSchedulerClientProxyHandler(portalId, schedulerToken));
    }

    /**
     * Only default and scheduler variants exist for search.
     */
    public SearchAPI getSearchAPI()
    {
        if (serv_searchAPI != null) {
        	return serv_searchAPI;
        }
        if (searchAPI == null) {
            searchAPI = (SearchAPI) Proxy.newProxyInstance(SearchAPI.class.getClassLoader(), new Class[]{SearchAPI.class}, getDefaultProxyHandler());
        }
        return searchAPI;
    }
    public SearchAPI getSchedulerSearchAPI(String schedulerToken) {
        if(!IAMUtil.isValid(schedulerToken)){
            throw new IllegalArgumentException("Invalid Scheduler Token");
        }
        return (SearchAPI) Proxy.newProxyInstance(
            SearchAPI.class.getClassLoader(), new Class[]{SearchAPI.class}, getSchedulerProxyHandler(schedulerToken));
    }
    /**
     * This proxy is what initStatics, the allowed-method checks and the switch service lookups
     * call, so ServiceAPI calls are exempt from allowed-method validation and thread-local
     * handling in invokeAPI.
     */
    public ServiceAPI getServiceAPI()
    {
        if (serv_serviceAPI != null) {
        	return serv_serviceAPI;
        }
        if (serviceAPI == null) {
            serviceAPI = (ServiceAPI) Proxy.newProxyInstance(ServiceAPI.class.getClassLoader(), new Class[]{ServiceAPI.class}, getDefaultProxyHandler());
        }
        return serviceAPI;
    }
    public AuthAPI getAuthAPI()
    {
        if (serv_authAPI != null) {
        	return serv_authAPI;
        }
        if (authAPI == null) {
            authAPI = (AuthAPI) Proxy.newProxyInstance(AuthAPI.class.getClassLoader(), new Class[]{AuthAPI.class}, getDefaultProxyHandler());
        }
        return authAPI;
    }
    public OAuthAPI getOAuthAPI()
    {
        if (serv_oauthAPI != null) {
        	return serv_oauthAPI;
        }
        if (oauthAPI == null) {
            oauthAPI = (OAuthAPI) Proxy.newProxyInstance(OAuthAPI.class.getClassLoader(), new Class[]{OAuthAPI.class}, getDefaultProxyHandler());
        }
        return oauthAPI;
    }

    /**
     * The zaid check comes first: an invalid zaid returns the default OAuth proxy, and only a
     * valid one can return the static client override.
     */
    public OAuthAPI getOAuthAPI(String zaid)
    {
        if(!IAMUtil.isValid(zaid)){
            return getOAuthAPI();
        }
        if (serv_clientOAuthApi != null) {
        	return serv_clientOAuthApi;
        }
        return (OAuthAPI) Proxy.newProxyInstance(OAuthAPI.class.getClassLoader(), new Class[]{OAuthAPI.class}, getClientProxyHandler(zaid));
    }

    /**
     * Same order as getOAuthAPI(String): invalid zaid falls back to the default, then the client
     * override, then a new zaid-bound proxy.
     */
    public AuthAPI getAuthAPI(String zaid)
    {
        if(!IAMUtil.isValid(zaid)){
            return getAuthAPI();
        }
        if (serv_clientAuthApi != null) {
        	return serv_clientAuthApi;
        }
        return (AuthAPI) Proxy.newProxyInstance(AuthAPI.class.getClassLoader(), new Class[]{AuthAPI.class}, getClientProxyHandler(zaid));
    }

    public EventAPI getEventAPI()
    {
        if (serv_eventAPI != null) {
        	return serv_eventAPI;
        }
        if (eventAPI == null) {
            eventAPI = (EventAPI) Proxy.newProxyInstance(EventAPI.class.getClassLoader(), new Class[]{EventAPI.class}, getDefaultProxyHandler());
        }
        return eventAPI;
    }
    public ContactAPI getContactAPI()
    {
        if (serv_contactAPI != null) {
        	return serv_contactAPI;
        }
        if (contactAPI == null) {
            contactAPI = (ContactAPI) Proxy.newProxyInstance(ContactAPI.class.getClassLoader(), new Class[]{ContactAPI.class}, getDefaultProxyHandler());
        }
        return contactAPI;
    }
    /**
     * The token is validated first, but a non-null static contact override is then returned in
     * place of a scheduler-bound proxy.
     */
    public ContactAPI getSchedulerContactAPI(String schedulerToken) {
        if(!IAMUtil.isValid(schedulerToken)){
            throw new IllegalArgumentException("Invalid Scheduler Token");
        }
        if (serv_contactAPI != null) {
        	return serv_contactAPI;
        }
        return (ContactAPI) Proxy.newProxyInstance(ContactAPI.class.getClassLoader(), new Class[]{ContactAPI.class}, getSchedulerProxyHandler(schedulerToken));
    }
    public ProfileAPI getProfileAPI()
    {
        if (serv_profileAPI != null) {
            return serv_profileAPI;
        }
        if (profileAPI == null) {
            profileAPI = (ProfileAPI) Proxy.newProxyInstance(ProfileAPI.class.getClassLoader(), new Class[]{ProfileAPI.class}, getDefaultProxyHandler());
        }
        return profileAPI;
    }

    /**
     * Invalid zaid gives the default profile proxy; otherwise the static client profile override,
     * if set, wins.
     */
    public ProfileAPI getProfileAPI(String zaid)
    {
        if(!IAMUtil.isValid(zaid)){
            return getProfileAPI();
        }
        if (serv_clientProfileAPI != null) {
            return serv_clientProfileAPI;
        }
        return (ProfileAPI) Proxy.newProxyInstance(ProfileAPI.class.getClassLoader(), new Class[]{ProfileAPI.class}, getClientProxyHandler(zaid));
    }

    public CryptoAPI getCryptoAPI()
    {
        if (serv_cryptoAPI != null) {
        	return serv_cryptoAPI;
        }
        if (cryptoAPI == null) {
            cryptoAPI = (CryptoAPI) Proxy.newProxyInstance(CryptoAPI.class.getClassLoader(), new Class[]{CryptoAPI.class}, getDefaultProxyHandler());
        }
        return cryptoAPI;
    }
    /**
     * No static override exists for photos; addPhoto calls on this proxy are handled locally by
     * invokeAPI.
     */
    public PhotoAPI getPhotoAPI()
    {
        if (photoAPI == null) {
            photoAPI = (PhotoAPI) Proxy.newProxyInstance(PhotoAPI.class.getClassLoader(), new Class[]{PhotoAPI.class}, getDefaultProxyHandler());
        }
        return photoAPI;
    }
    public ServiceOrgAPI getServiceOrgAPI()
    {
        if (serv_serviceOrgAPI != null) {
        	return serv_serviceOrgAPI;
        }
        if (serviceOrgAPI == null) {
            serviceOrgAPI = (ServiceOrgAPI) Proxy.newProxyInstance(ServiceOrgAPI.class.getClassLoader(), new Class[]{ServiceOrgAPI.class}, getDefaultProxyHandler());
        }
        return serviceOrgAPI;
    }
    public ServiceOrgAPI getSchedulerServiceOrgAPI(String schedulerToken) {
        if(!IAMUtil.isValid(schedulerToken)){
            throw new IllegalArgumentException("Invalid Scheduler Token");
        }
        return (ServiceOrgAPI) Proxy.newProxyInstance(ServiceOrgAPI.class.getClassLoader(), new Class[]{ServiceOrgAPI.class}, getSchedulerProxyHandler(schedulerToken));
    }
    /**
     * A valid zaid gives a new client-bound proxy each call.
     */
    public ServiceOrgAPI getServiceOrgAPI(String zaid)
    {
        if(!IAMUtil.isValid(zaid)){
            return getServiceOrgAPI();
        }
        return (ServiceOrgAPI) Proxy.newProxyInstance(ServiceOrgAPI.class.getClassLoader(), new Class[]{ServiceOrgAPI.class}, getClientProxyHandler(zaid));
    }
    public ServiceOrgAPI getSchedulerServiceOrgAPI(String portalId,String schedulerToken) {
        if (!IAMUtil.isValid(portalId)) {
            return getSchedulerServiceOrgAPI(schedulerToken);
        }
        if(!IAMUtil.isValid(schedulerToken)){
            throw new IllegalArgumentException("Invalid Scheduler Token");
        }
        return (ServiceOrgAPI) Proxy.newProxyInstance(ServiceOrgAPI.class.getClassLoader(), 
            new Class[]{ServiceOrgAPI.class}, getSchedulerClientProxyHandler(portalId, schedulerToken));
    }

    public AuthDomainAPI getAuthDomainAPI()
    {
        if (serv_authDomainAPI != null) {
        	return serv_authDomainAPI;
        }
        if (authDomainAPI == null) {
            authDomainAPI = (AuthDomainAPI) Proxy.newProxyInstance(AuthDomainAPI.class.getClassLoader(), new Class[]{AuthDomainAPI.class}, getDefaultProxyHandler());
        }
        return authDomainAPI;
    }

    public AuthDomainAPI getAuthDomainAPI(String zaid)
    {
        if(!IAMUtil.isValid(zaid)){
            return getAuthDomainAPI();
        }
        return (AuthDomainAPI) Proxy.newProxyInstance(AuthDomainAPI.class.getClassLoader(), new Class[]{AuthDomainAPI.class}, getClientProxyHandler(zaid));
    }

    public AuthDomainAPI getSchedulerAuthDomainAPI(String schedulerToken) {
        if(!IAMUtil.isValid(schedulerToken)){
            throw new IllegalArgumentException("Invalid Scheduler Token");
        }
        return (AuthDomainAPI) Proxy.newProxyInstance(AuthDomainAPI.class.getClassLoader(), new Class[]{AuthDomainAPI.class}, getSchedulerProxyHandler(schedulerToken));
    }
    public AuthDomainVOAPI getAuthDomainVOAPI()
    {
        if (serv_authDomainVOAPI != null) {
        	return serv_authDomainVOAPI;
        }
        if (authDomainVOAPI == null) {
            authDomainVOAPI = (AuthDomainVOAPI) Proxy.newProxyInstance(AuthDomainVOAPI.class.getClassLoader(), new Class[]{AuthDomainVOAPI.class}, getDefaultProxyHandler());
        }
        return authDomainVOAPI;
    }

    public AuthDomainVOAPI getAuthDomainVOAPI(String portalId)
    {
        if (!IAMUtil.isValid(portalId)) {
            return getAuthDomainVOAPI();
        }
        return (AuthDomainVOAPI) Proxy.newProxyInstance(AuthDomainVOAPI.class.getClassLoader(), new Class[]{AuthDomainVOAPI.class}, getClientProxyHandler(portalId));
    }

    public AuthDomainVOAPI getSchedulerAuthDomainVOAPI(String schedulerToken) {
        if(!IAMUtil.isValid(schedulerToken)){
            throw new IllegalArgumentException("Invalid Scheduler Token");
        }
        return (AuthDomainVOAPI) Proxy.newProxyInstance(AuthDomainVOAPI.class.getClassLoader(), 
                new Class[]{AuthDomainVOAPI.class}, getSchedulerProxyHandler(schedulerToken));
    }

    public AuthDomainVOAPI getSchedulerAuthDomainVOAPI(String portalId,String schedulerToken) {
        if(!IAMUtil.isValid(portalId)){
            return getSchedulerAuthDomainVOAPI(schedulerToken);
        }
        if(!IAMUtil.isValid(schedulerToken)){
            throw new IllegalArgumentException("Invalid Scheduler Token");
        }
        return (AuthDomainVOAPI) Proxy.newProxyInstance(AuthDomainVOAPI.class.getClassLoader(), 
            new Class[]{AuthDomainVOAPI.class}, getSchedulerClientProxyHandler(portalId, schedulerToken));
    }

    /**
     * Token-only scheduler variant for app account VO calls.
     */
    public AppAccountVOAPI getSchedulerAppAccountVOAPI(String schedulerToken) {
        if (!IAMUtil.isValid(schedulerToken)) {
            throw new IllegalArgumentException("Invalid Scheduler Token");
        }
        return (AppAccountVOAPI) Proxy.newProxyInstance(AppAccountVOAPI.class.getClassLoader(), new Class[]{AppAccountVOAPI.class}, getSchedulerProxyHandler(schedulerToken));
    }
    public AppAccountVOAPI getAppAccountVOAPI()
    {
        if (serv_appAccountVOAPI != null) {
        	return serv_appAccountVOAPI;
        }
        if (appAccountVOAPI == null) {
            appAccountVOAPI = (AppAccountVOAPI) Proxy.newProxyInstance(AppAccountVOAPI.class.getClassLoader(), new Class[]{AppAccountVOAPI.class}, getDefaultProxyHandler());
        }
        return appAccountVOAPI;
    }

    public AppAccountVOAPI getAppAccountVOAPI(String zaid)
    {
        if(!IAMUtil.isValid(zaid)){
            return getAppAccountVOAPI();
        }
        return (AppAccountVOAPI) Proxy.newProxyInstance(AppAccountVOAPI.class.getClassLoader(), new Class[]{AppAccountVOAPI.class}, getClientProxyHandler(zaid));
    }
    /**
     * No static override exists for app account proxies.
     */
    public AppAccountAPI getAppAccountAPI()
    {
        if (appAccountAPI == null) {
            appAccountAPI = (AppAccountAPI) Proxy.newProxyInstance(AppAccountAPI.class.getClassLoader(), new Class[]{AppAccountAPI.class}, getDefaultProxyHandler());
        }
        return appAccountAPI;
    }

    public AppAccountAPI getAppAccountAPI(String zaid)
    {
        if(!IAMUtil.isValid(zaid)){
            return getAppAccountAPI();
        }
        return (AppAccountAPI) Proxy.newProxyInstance(AppAccountAPI.class.getClassLoader(), new Class[]{AppAccountAPI.class}, getClientProxyHandler(zaid));
    }
    /**
     * Invalid portal id delegates to the token-only variant above.
     */
    public AppAccountVOAPI getSchedulerAppAccountVOAPI(String portalId,String schedulerToken) {
        if (!IAMUtil.isValid(portalId)) {
            return getSchedulerAppAccountVOAPI(schedulerToken);
        }
        if(!IAMUtil.isValid(schedulerToken)){
            throw new IllegalArgumentException("Invalid Scheduler Token");
        }
        return (AppAccountVOAPI) Proxy.newProxyInstance(AppAccountVOAPI.class.getClassLoader(), 
            new Class[]{AppAccountVOAPI.class}, getSchedulerClientProxyHandler(portalId, schedulerToken));
    }

    public DirectoryAPI getDirectoryAPI()
    {
        if (serv_directoryAPI != null) {
        	return serv_directoryAPI;
        }
        if (directoryAPI == null) {
            directoryAPI = (DirectoryAPI) Proxy.newProxyInstance(DirectoryAPI.class.getClassLoader(), new Class[]{DirectoryAPI.class}, getDefaultProxyHandler());
        }
        return directoryAPI;
    }

    public DirectoryAPI getSchedulerDirectoryAPI(String schedulerToken) {
        if(!IAMUtil.isValid(schedulerToken)){
            throw new IllegalArgumentException("Invalid Scheduler Token");
        }
        return (DirectoryAPI) Proxy.newProxyInstance(DirectoryAPI.class.getClassLoader(), new Class[]{DirectoryAPI.class}, getSchedulerProxyHandler(schedulerToken));
    }
    
    /**
     * The unchecked cast is needed because Proxy.newProxyInstance cannot carry the generic
     * parameters.
     */
    public AppServiceAPI<AppService, AppServiceMember> getAppServiceAPI()
    {
        if (serv_appServiceAPI != null) {
        	return serv_appServiceAPI;
        }
        if (appServiceAPI == null) {
            appServiceAPI = (AppServiceAPI<AppService, AppServiceMember>) Proxy.newProxyInstance(AppServiceAPI.class.getClassLoader(), new Class[]{AppServiceAPI.class}, getDefaultProxyHandler());
        }
        return appServiceAPI;
    }

    public AppServiceAPI<AppService, AppServiceMember> getAppServiceAPI(String zaid)
    {
        if(!IAMUtil.isValid(zaid)){
            return getAppServiceAPI();
        }
        return (AppServiceAPI<AppService, AppServiceMember>) Proxy.newProxyInstance(AppServiceAPI.class.getClassLoader(), new Class[]{AppServiceAPI.class}, getClientProxyHandler(zaid));
    }
    public AppServiceAPI<AppService, AppServiceMember> getSchedulerAppServiceAPI(String schedulerToken) {
        if(!IAMUtil.isValid(schedulerToken)){
            throw new IllegalArgumentException("Invalid Scheduler Token");
        }
        return (AppServiceAPI<AppService, AppServiceMember>) Proxy.newProxyInstance(AppServiceAPI.class.getClassLoader(), new Class[]{AppServiceAPI.class}, getSchedulerProxyHandler(schedulerToken));
    }
    public AppServiceAPI<AppService, AppServiceMember> getSchedulerAppServiceAPI(String portalId,String schedulerToken) {
        if(!IAMUtil.isValid(portalId)){
            return getSchedulerAppServiceAPI(schedulerToken);
        }
        if(!IAMUtil.isValid(schedulerToken)){
            throw new IllegalArgumentException("Invalid Scheduler Token");
        }
        return (AppServiceAPI<AppService, AppServiceMember>) Proxy.newProxyInstance(AppServiceAPI.class.getClassLoader(), 
            new Class[]{AppServiceAPI.class}, getSchedulerClientProxyHandler(portalId, schedulerToken));
    }

    public DomainAPI getDomainAPI()
    {
    	if (serv_domainAPI != null) {
        	return serv_domainAPI;
        }
        if (domainAPI == null) {
        	domainAPI = (DomainAPI) Proxy.newProxyInstance(DomainAPI.class.getClassLoader(), new Class[]{DomainAPI.class}, getDefaultProxyHandler());
        }
        return domainAPI;
    }

    public DomainAPI getDomainAPI(String zaid)
    {
        if(!IAMUtil.isValid(zaid)){
            return getDomainAPI();
        }
        return (DomainAPI) Proxy.newProxyInstance(DomainAPI.class.getClassLoader(), new Class[]{DomainAPI.class}, getClientProxyHandler(zaid));
    }

    public DomainAPI getSchedulerDomainAPI(String schedulerToken) {
        if(!IAMUtil.isValid(schedulerToken)){
            throw new IllegalArgumentException("Invalid Scheduler Token");
        }
        return (DomainAPI) Proxy.newProxyInstance(DomainAPI.class.getClassLoader(), new Class[]{DomainAPI.class}, getSchedulerProxyHandler(schedulerToken));
    }

    public DomainAPI getSchedulerDomainAPI(String portalId,String schedulerToken) {
        if(!IAMUtil.isValid(portalId)){
            return getSchedulerDomainAPI(schedulerToken);
        }
        if(!IAMUtil.isValid(schedulerToken)){
            throw new IllegalArgumentException("Invalid Scheduler Token");
        }
        return (DomainAPI) Proxy.newProxyInstance(DomainAPI.class.getClassLoader(), new Class[]{DomainAPI.class}, getSchedulerClientProxyHandler(portalId, schedulerToken));
    }    

    /**
     * Unlike the other zaid getters, an invalid zaid is an error (CP102) rather than a fallback to
     * a default proxy.
     */
    public ClientPortalAPI getClientPortalAPI(String zaid) throws IAMException {
        if(!IAMUtil.isValid(zaid)) {
            throw new IAMException(IAMException.IAMErrorCode.CP102);
        }
        if (serv_clientPortalAPI != null) {
            return serv_clientPortalAPI;
        }
        return (ClientPortalAPI) Proxy.newProxyInstance(ClientPortalAPI.class.getClassLoader(), new Class[]{ClientPortalAPI.class}, getClientProxyHandler(zaid));
    }
    
	/**
	 * Both arguments are required here: an invalid portal id throws CP102, an invalid token throws
	 * IllegalArgumentException.
	 */
	public ClientPortalAPI getSchedulerClientPortalAPI(String portalId, String schedulerToken) throws IAMException {
        if(!IAMUtil.isValid(portalId)) {
            throw new IAMException(IAMException.IAMErrorCode.CP102);
        }
        if(!IAMUtil.isValid(schedulerToken)){
            throw new IllegalArgumentException("Invalid Scheduler Token");
        }
        return (ClientPortalAPI) Proxy.newProxyInstance(ClientPortalAPI.class.getClassLoader(), new Class[]{ClientPortalAPI.class}, getSchedulerClientProxyHandler(portalId, schedulerToken));
    }
    public PartnersAPI getPartnersAPI(){
        if (serv_partnersAPI != null) {
        	return serv_partnersAPI;
        }
    	if (partnersAPI == null) {
    		partnersAPI = (PartnersAPI) Proxy.newProxyInstance(PartnersAPI.class.getClassLoader(), new Class[]{PartnersAPI.class}, getDefaultProxyHandler());
    	}
    	return partnersAPI;
    }
    public CacheAPI getCacheAPI(){
        if (serv_cacheAPI != null) {
        	return serv_cacheAPI;
        }
        if (cacheAPI == null) {
            cacheAPI = (CacheAPI) Proxy.newProxyInstance(CacheAPI.class.getClassLoader(), new Class[]{CacheAPI.class}, getDefaultProxyHandler());
        }
        return cacheAPI;
    }
    /**
     * No static override exists for push.
     */
    public PushAPI getPushAPI(){
        if (pushAPI == null) {
            pushAPI = (PushAPI) Proxy.newProxyInstance(PushAPI.class.getClassLoader(), new Class[]{PushAPI.class}, getDefaultProxyHandler());
        }
        return pushAPI;
    }
    public RoutingPolicyAPI getRoutingPolicyAPI(){
        if (serv_routingPolicyAPI != null) {
            return serv_routingPolicyAPI;
        }
        if (routingPolicyAPI == null) {
            routingPolicyAPI = (RoutingPolicyAPI) Proxy.newProxyInstance(RoutingPolicyAPI.class.getClassLoader(), new Class[]{RoutingPolicyAPI.class}, getDefaultProxyHandler());
        }
        return routingPolicyAPI;
    }
    /**
     * Scheduler variant for routing policies; like the others it builds a new handler per call.
     */
    public RoutingPolicyAPI getSchedulerRoutingPolicyAPI(String schedulerToken) {
        if (!IAMUtil.isValid(schedulerToken)) {
            throw new IllegalArgumentException("Invalid Scheduler Token");
        }
        return (RoutingPolicyAPI) Proxy.newProxyInstance(RoutingPolicyAPI.class.getClassLoader(),
            new Class[] { RoutingPolicyAPI.class }, getSchedulerProxyHandler(schedulerToken));
    }
    public RoutingPolicyAPI getRoutingPolicyAPI(String portalId){
        if (!IAMUtil.isValid(portalId)) {
            return getRoutingPolicyAPI();
        }
        return (RoutingPolicyAPI) Proxy.newProxyInstance(RoutingPolicyAPI.class.getClassLoader(), new Class[]{RoutingPolicyAPI.class}, getClientProxyHandler(portalId));
    }
    public RoutingPolicyAPI getSchedulerRoutingPolicyAPI(String portalId,String schedulerToken) {
        if(!IAMUtil.isValid(portalId)){
            return getSchedulerRoutingPolicyAPI(schedulerToken);
        }
        if(!IAMUtil.isValid(schedulerToken)){
            throw new IllegalArgumentException("Invalid Scheduler Token");
        }
        return (RoutingPolicyAPI) Proxy.newProxyInstance(RoutingPolicyAPI.class.getClassLoader(), 
            new Class[]{RoutingPolicyAPI.class}, getSchedulerClientProxyHandler(portalId, schedulerToken));
    }
    public ConditionalPolicyAPI getConditionalPolicyAPI(){
        if (serv_conditionalPolicyAPI != null) {
            return serv_conditionalPolicyAPI;
        }
        if (conditionalPolicyAPI == null) {
            conditionalPolicyAPI = (ConditionalPolicyAPI) Proxy.newProxyInstance(ConditionalPolicyAPI.class.getClassLoader(),
                    new Class[] { ConditionalPolicyAPI.class }, getDefaultProxyHandler());
        }
        return conditionalPolicyAPI;
    }
    public ConditionalPolicyAPI getSchedulerConditionalPolicyAPI(String schedulerToken) {
        if (!IAMUtil.isValid(schedulerToken)) {
            throw new IllegalArgumentException("Invalid Scheduler Token");
        }
        return (ConditionalPolicyAPI) Proxy.newProxyInstance(ConditionalPolicyAPI.class.getClassLoader(),
                new Class[] { ConditionalPolicyAPI.class }, getSchedulerProxyHandler(schedulerToken));
    }
    public ConditionalPolicyAPI getConditionalPolicyAPI(String portalId){
        if (!IAMUtil.isValid(portalId)) {
            return getConditionalPolicyAPI();
        }
        return (ConditionalPolicyAPI) Proxy.newProxyInstance(ConditionalPolicyAPI.class.getClassLoader(), new Class[]{ConditionalPolicyAPI.class}, getClientProxyHandler(portalId));
    }
    public ConditionalPolicyAPI getSchedulerConditionalPolicyAPI(String portalId,String schedulerToken) {
        if(!IAMUtil.isValid(portalId)){
            return getSchedulerConditionalPolicyAPI(schedulerToken);
        }
        if(!IAMUtil.isValid(schedulerToken)){
            throw new IllegalArgumentException("Invalid Scheduler Token");
        }
        return (ConditionalPolicyAPI) Proxy.newProxyInstance(ConditionalPolicyAPI.class.getClassLoader(), 
            new Class[]{ConditionalPolicyAPI.class}, getSchedulerClientProxyHandler(portalId, schedulerToken));
    }	
    /**
     * Bulk user getters follow the same four variants as the org getters.
     */
    public BulkUserAPI getBulkUserAPI(){
        if (serv_bulkUserAPI != null) {
            return serv_bulkUserAPI;
        }
        if (bulkUserAPI == null) {
            bulkUserAPI = (BulkUserAPI) Proxy.newProxyInstance(BulkUserAPI.class.getClassLoader(), new Class[]{BulkUserAPI.class}, getDefaultProxyHandler());
        }
        return bulkUserAPI;
    }
    public BulkUserAPI getSchedulerBulkUserAPI(String schedulerToken){
        if(!IAMUtil.isValid(schedulerToken)){
            throw new IllegalArgumentException("Invalid Scheduler Token");
        }
        return (BulkUserAPI) Proxy.newProxyInstance(BulkUserAPI.class.getClassLoader(), 
                new Class[]{BulkUserAPI.class}, getSchedulerProxyHandler(schedulerToken));
    }
    public BulkUserAPI getBulkUserAPI(String portalId){
        if(!IAMUtil.isValid(portalId)){
            return getBulkUserAPI();
        }
        return (BulkUserAPI) Proxy.newProxyInstance(BulkUserAPI.class.getClassLoader(), 
                new Class[]{BulkUserAPI.class}, getClientProxyHandler(portalId));
    }
    public BulkUserAPI getSchedulerBulkUserAPI(String portalId,String schedulerToken){
        if(!IAMUtil.isValid(portalId)){
            return getSchedulerBulkUserAPI(schedulerToken);
        }
        if(!IAMUtil.isValid(schedulerToken)){
            throw new IllegalArgumentException("Invalid Scheduler Token");
        }
        return (BulkUserAPI) Proxy.newProxyInstance(BulkUserAPI.class.getClassLoader(), 
                new Class[]{BulkUserAPI.class}, getSchedulerClientProxyHandler(portalId, schedulerToken));
    }
    /**
     * Only a default variant exists, with no static override.
     */
    public UserMembershipAPI getUserMembershipAPI(){
	if(membershipAPI == null){
		membershipAPI = (UserMembershipAPI) Proxy.newProxyInstance(UserMembershipAPI.class.getClassLoader(),new Class[]{UserMembershipAPI.class},getDefaultProxyHandler());
	}
	return membershipAPI;
    }
    public MultiDCAPI getMultiDCAPI() {
        if (serv_multiDCAPI != null) {
            return serv_multiDCAPI;
        }
        if (multiDCAPI == null) {
            multiDCAPI = (MultiDCAPI) Proxy.newProxyInstance(MultiDCAPI.class.getClassLoader(),new Class[]{MultiDCAPI.class},getDefaultProxyHandler());
        }
        return multiDCAPI;
    }
    public RadiusVOAPI getRadiusVOAPI()
    {
        if (serv_radiusVOAPI != null) {
            return serv_radiusVOAPI;
        }
        if (radiusVOAPI == null) {
            radiusVOAPI = (RadiusVOAPI) Proxy.newProxyInstance(RadiusVOAPI.class.getClassLoader(),new Class[]{RadiusVOAPI.class},getDefaultProxyHandler());
        }
        return radiusVOAPI;
    }
    public RadiusVOAPI getSchedulerRadiusVOAPI(String schedulerToken)
    {
        if(!IAMUtil.isValid(schedulerToken)) {
            throw new IllegalArgumentException("Invalid Scheduler Token");
        }
        return (RadiusVOAPI) Proxy.newProxyInstance(RadiusVOAPI.class.getClassLoader(),
            new Class[]{RadiusVOAPI.class},getSchedulerProxyHandler(schedulerToken));
    }

    /**
     * Each constant's name must equal the simple name of the interface that declares cached
     * methods, because invokeAPI finds the cache with valueOf(declaringClass.getSimpleName()) and
     * isUpdateAPI treats a missing constant as an update API. A method declared on
     * OrgAPIAgentCache maps to OrgAPIAgentCache; one declared directly on OrgAPI maps to no
     * constant.
     */
    public static enum AgentCacheImpl {

        ServiceAPIAgentCache(ServiceAPIAgentCacheImpl.class.getName()),
        UserAPIAgentCache("com.zoho.accounts.cache.api.UserAPIAgentCacheImpl"),
        GroupAPIAgentCache("com.zoho.accounts.cache.api.GroupAPIAgentCacheImpl"),
        OrgAPIAgentCache("com.zoho.accounts.cache.api.OrgAPIAgentCacheImpl"),
        CryptoAPIAgentCache("com.zoho.accounts.cache.api.CryptoAPIAgentCacheImpl"),
        AuthAPIAgentCache("com.zoho.accounts.cache.api.AuthAPIAgentCacheImpl"),
        AuthDomainAPIAgentCache("com.zoho.accounts.cache.api.AuthDomainAPIAgentCacheImpl"),
        AuthDomainVOAPIAgentCache("com.zoho.accounts.cache.api.AuthDomainVOAPIAgentCacheImpl"),
        ServiceOrgAPIAgentCache("com.zoho.accounts.cache.api.ServiceOrgAPIAgentCacheImpl"),
        AppAccountAPIAgentCache("com.zoho.accounts.cache.api.AppAccountAPIAgentCacheImpl"),
        AppAccountVOAPIAgentCache("com.zoho.accounts.cache.api.AppAccountVOAPIAgentCacheImpl"),
        OAuthAPIAgentCache("com.zoho.accounts.cache.api.OAuthAPIAgentCacheImpl"),
        ClientPortalAPIAgentCache("com.zoho.accounts.cache.api.ClientPortalAPIAgentCacheImpl"),
        AuditAPIAgentCache("com.zoho.accounts.cache.api.AuditAPIAgentCacheImpl"),
        PushAPIAgentCache("com.zoho.accounts.cache.api.PushAPIAgentCacheImpl"),
        RoutingPolicyAPIAgentCache("com.zoho.accounts.cache.api.RoutingPolicyAPIAgentCacheImpl"),
        ConditionalPolicyAgentCache("com.zoho.accounts.cache.api.ConditionalPolicyAgentCacheImpl"),
        CacheAPIAgentCache(CacheAPIAgentCacheImpl.class.getName()),
        BulkUserAPIAgentCache("com.zoho.accounts.cache.api.BulkUserAPIAgentCacheImpl"),
        RadiusVOAPIAgentCache("com.zoho.accounts.cache.api.RadiusVOAPIAgentCacheImpl"),
        MultiDCAPIAgentCache("com.zoho.accounts.cache.api.MultiDCAPIAgentCacheImpl"),
    	DirectoryAPIAgentCache("com.zoho.accounts.cache.api.DirectoryAPIAgentCacheImpl"),
    	AppServiceAPIAgentCache("com.zoho.accounts.cache.api.AppServiceAPIAgentCacheImpl"),
        UnifiedGroupAPIAgentCache("com.zoho.accounts.cache.api.UnifiedGroupAPIAgentCacheImpl");
        /**
         * Implementation class name, loaded reflectively through RESTUtil.getClass.
         */
        private String className;
        /**
         * Lazily created shared implementation for calls without a zaid.
         */
        private Object instance;
        
        private AgentCacheImpl(String className){
            this.className = className;
        }

        public Object getInstance() {
            return getInstance(null);
        }

        /**
         * 
         * @param zaid
         *  If specified, a new instance bound to that zaid is created and not cached
         * @return
         * returns Agent Cache instance associated with that Cache Name
         */
        Object getInstance(String zaid) {
            // Without a zaid the first successful no-argument construction is kept; a failure is
            // logged, leaves instance null, and is retried on the next call. With a valid zaid the
            // (String) constructor is used on every call.
            boolean isValidZaid = IAMUtil.isValid(zaid);
            if (instance == null || isValidZaid) {
                try {
                    if (isValidZaid) {
                        return RESTUtil.getClass(className).getDeclaredConstructor(String.class).newInstance(zaid);
                    }
                    instance = RESTUtil.getClass(className).newInstance();
                } catch (Exception e) {
                    logger.log(Level.INFO, "AgentCacheImpl @@@ getInstance @@@ className {0}", 
                                    new Object[]{className});
                    logger.log(Level.SEVERE,"Error Occurred",e);
                }
            }
            return instance;
        }

        /**
         * With isSlient true an unknown name returns null after a FINE log; with false the
         * IllegalArgumentException from valueOf is rethrown.
         */
        static AgentCacheImpl valueOf(String agentCache, 
                boolean isSlient){
            try{
                return valueOf(agentCache);
            }catch(Exception ex){
                logger.log(Level.FINE, "Enum constant not found", ex);
                if(!isSlient){
                    throw ex;
                }
            }
            return null;
        }
    }

    /**
     * Converts results of app-service API calls into the type the caller's interface expects. Each
     * constant overrides at most one of the two base methods; the other keeps the base
     * pass-through, so calling the member converter on SERVICEORG returns the value unchanged.
     */
    public static enum AppServiceConversion{
        NONE{},
        SERVICEORG{
            @Override
            public Object convertToAppServiceObject(Object proxy, String returnType, Object value)
            {
                // A return type name in the com.adventnet.iam package is treated as a single
                // object. Example: an AppService value for a ServiceOrg return becomes
                // value.toServiceOrg(), while a ServiceOrg value is returned as it is.
                if(returnType.startsWith("com.adventnet.iam")) {
                    return value instanceof ServiceOrg ? value : ((AppService) value).toServiceOrg();
                }
                // List results are copied into a new list, converting each AppService element and
                // keeping elements already of the target type, so the decoded list itself is left
                // unchanged.
                if(IAMPDU.isList(returnType)) {
                    List<Object> convertedList = new ArrayList<>();
                    for(Object obj : (List) value) {
                        if(obj instanceof ServiceOrg) {
                            convertedList.add(obj);
                            continue;
                        }
                        convertedList.add(((AppService) obj).toServiceOrg());
                    }
                    return convertedList;
                }
                // Any other return type passes through untouched.
                return value;
            }
        },
        SERVICEORG_MEMBER{
            @Override
            public Object convertToAppServiceMemberObject(Object proxy, String returnType, Object value)
            {
                // Member variant: AppServiceMember values become ServiceOrgMember, and lists are
                // converted element by element as above.
                if(returnType.startsWith("com.adventnet.iam")) {
                    return value instanceof ServiceOrgMember ? value : ((AppServiceMember) value).toServiceOrgMember();
                }
                if(IAMPDU.isList(returnType)) {
                    List<Object> convertedList = new ArrayList<>();
                    for(Object obj : (List) value) {
                        if(obj instanceof ServiceOrgMember) {
                            convertedList.add(obj);
                            continue;
                        }
                        convertedList.add(((AppServiceMember) obj).toServiceOrgMember());
                    }
                    return convertedList;
                }
                return value;
            }
        },
        APPACCOUNT{
            @Override
            public Object convertToAppServiceObject(Object proxy, String returnType, Object value)
            {
                // Same shape as SERVICEORG, producing AppAccount through toAppAccount.
                if(returnType.startsWith("com.adventnet.iam")) {
                    return value instanceof AppAccount ? value : ((AppService) value).toAppAccount();
                }
                if(IAMPDU.isList(returnType)) {
                    List<Object> convertedList = new ArrayList<>();
                    for(Object obj : (List) value) {
                        if(obj instanceof AppAccount) {
                            convertedList.add(obj);
                            continue;
                        }
                        convertedList.add(((AppService) obj).toAppAccount());
                    }
                    return convertedList;
                }
                return value;
            }
        },
        APPACCOUNT_MEMBER{
            @Override
            public Object convertToAppServiceMemberObject(Object proxy, String returnType, Object value)
            {
                // Same shape as SERVICEORG_MEMBER, producing AccountMember through
                // toAccountMember.
                if(returnType.startsWith("com.adventnet.iam")) {
                    return value instanceof AccountMember ? value : ((AppServiceMember) value).toAccountMember();
                }
                if(IAMPDU.isList(returnType)) {
                    List<Object> convertedList = new ArrayList<>();
                    for(Object obj : (List) value) {
                        if(obj instanceof AccountMember) {
                            convertedList.add(obj);
                            continue;
                        }
                        convertedList.add(((AppServiceMember) obj).toAccountMember());
                    }
                    return convertedList;
                }
                return value;
            }
        },
        APPSERVICE{
            @Override
            public Object convertToAppServiceObject(Object proxy, String returnType, Object value)
            {
                // Dispatches on the proxy's first interface. Example: a proxy of ServiceOrgAPI
                // uses SERVICEORG, one of AppServiceAPI keeps AppService objects, and one of any
                // other interface, such as AppAccountVOAPI, uses APPACCOUNT.
                String className = proxy.getClass().getInterfaces()[0].getCanonicalName();
                Object result = value;
                // AppService APIs keep the AppService objects as they are
                if(!AppServiceAPI.class.getName().equals(className)
                        && !"com.adventnet.iam.api.AppServiceInternalAPI".equals(className)) {
                    if(!ServiceOrgAPI.class.getName().equals(className)
                            && !"com.adventnet.iam.api.ServiceOrgInternalAPI".equals(className)) {
                        result = APPACCOUNT.convertToAppServiceObject(proxy, returnType, value);
                    }
                    else {
                        result = SERVICEORG.convertToAppServiceObject(proxy, returnType, value);
                    }
                    return result;
                }
                return result;
            }
        },
        APPSERVICE_MEMBER{
            @Override
            public Object convertToAppServiceMemberObject(Object proxy, String returnType, Object value)
            {
                // Member counterpart of APPSERVICE, dispatching to SERVICEORG_MEMBER or
                // APPACCOUNT_MEMBER by the proxy's first interface.
                String className = proxy.getClass().getInterfaces()[0].getCanonicalName();
                Object result = value;
                if(!AppServiceAPI.class.getName().equals(className)
                        && !"com.adventnet.iam.api.AppServiceInternalAPI".equals(className)) {
                    if(!ServiceOrgAPI.class.getName().equals(className)
                            && !"com.adventnet.iam.api.ServiceOrgInternalAPI".equals(className)) {
                        result = APPACCOUNT_MEMBER.convertToAppServiceMemberObject(proxy, returnType, value);
                    }
                    else {
                        result = SERVICEORG_MEMBER.convertToAppServiceMemberObject(proxy, returnType, value);
                    }
                    return result;
                }
                return result;
            }
        };
        public Object convertToAppServiceObject(Object proxy, String returnType, Object value)
        {
            return value;
        }
        public Object convertToAppServiceMemberObject(Object proxy, String returnType, Object value)
        {
            return value;
        }
    }
    
    /**
     * Sources for answering an annotated API call from objects already held for the current
     * request. invokeAPI passes the call's arguments joined with commas; a non-null return is used
     * as the result, and null sends the call on to the caches or server.
     */
    public static enum ThreadLocalInstances
    {
        /**
         * NONE never fetches, whatever the allowed list says.
         */
        NONE{
            @Override
            public boolean isValidForFetch(){
                return false;
            }
        },
        USER_WITH_ZUID{
            @Override
            Object validateAndGet(String zuid, Method method, boolean isClientPortalRequest){
                // Only a valid zuid that has a user in the current thread context is answered, and
                // only for the method names below; any other method name returns null and the call
                // goes on to the caches or server.
                if(IAMUtil.isValidZid(zuid)) {
                    User user = IAMThreadLocals.getCurrentContext().getThreadLocalUser(zuid);
                    if(user != null) {
                        switch (method.getName()) {
                        case "getUserFromZUID":
                        case "getUser":
                            return user;
                        case "isValidZUID":
                            // Group users, open or closed, count as not valid.
                            return user.getUserStatus() != User.GROUP && user.getUserStatus() != User.GROUP_CLOSED;
                        case "getUserEmail":
                            return user.getEmails();
                        case "getUserName":
                            return user.getLoginName();
                        // An uninitialised preference returns null so the call is fetched normally
                        // rather than answered with an empty value.
                        case "getUserPreference":
                            if(user.isUserPreferenceInited()) {
                                return user.getUserPreference();
                            }
                            return null;
                        case "getZOID":
                            return user.getZOID();
                        case "isOrgUser":
                            // A zoid of -1 is treated as no organisation.
                            return user.getZOID() != -1L;
                        default:
                            break;
                        }
                    }
                }
                return null;
            }
        },
        USER_WITH_EMAIL{
            @Override
            Object validateAndGet(String emailIdOrUserName, Method method, boolean isClientPortalRequest){
                // Skipped for client-portal requests; the argument must be one of the current
                // user's emails, checked with containsEmail.
                if(IAMUtil.isValid(emailIdOrUserName) && !isClientPortalRequest) {
                    User user = IAMUtil.getCurrentUser();
                    if(user != null && user.containsEmail(emailIdOrUserName)) {
                        switch (method.getName()) {
                        case "getUser":
                            return user;
                        case "getUserEmail":
                        case "getEmail":
                            // Returns the matching email entry, not the user.
                            return user.getEmail(emailIdOrUserName);
                        case "isEmailExist":
                        case "isUserExist":
                            return true;
                        default:
                            break;
                        }
                    }
                }
                return null;
            }
        },
        USER_WITH_TICKET{
            @Override
            Object validateAndGet(String ticket, Method method, boolean isClientPortalRequest){
                // Answers only when the argument equals the current request's ticket and a current
                // user is set.
                if(IAMUtil.isValid(ticket)) {
                    String currTicket = IAMUtil.getCurrentTicket();
                    User user = IAMUtil.getCurrentUser();
                    if(IAMUtil.isValid(currTicket) && user != null && currTicket.equals(ticket)) {
                        return user;
                    }
                }
                return null;
            }
        },
        APPACCOUNT{
            @Override
            Object validateAndGet(String value, Method method, boolean isClientPortalRequest){
                if(IAMUtil.isValid(value)) {
                    AppAccount appAccount = IAMUtil.getCurrentAppAccount();
                    if(appAccount != null) {
                        // Two accepted identifier forms. With orgType 5, zaaid "123", zoid 77 and
                        // screen name "acme", either "5,123" or "5,77,acme" returns the current
                        // app account.
                        String identifier = String.join(",", String.valueOf(appAccount.getOrgType()), appAccount.getZaaid());
                        if(identifier.equals(value)) {
                            return appAccount;
                        }
                        identifier = String.join(",", String.valueOf(appAccount.getOrgType()),
                                String.valueOf(appAccount.getZOID()), appAccount.getScreenName());
                        if(identifier.equals(value)) {
                            return appAccount;
                        }
                    }
                }
                return null;
            }
        },
        APPACCOUNT_WITH_ZUID{
            @Override
            Object validateAndGet(String value, Method method, boolean isClientPortalRequest){
                if(IAMUtil.isValid(value)) {
                    AppAccount appAccount = IAMUtil.getCurrentAppAccount();
                    AccountMember accMember = IAMUtil.getCurrentAccountMember();
                    // value is orgType,zaaid,zuid
                    String[] ids = value.split(",");
                    // Example: "5,123,900" matches when the app account has orgType 5 and zaaid
                    // "123", the current member is active with ZAAID 123, and its zuid is "900";
                    // any other part count fails the length check.
                    if(appAccount != null && accMember != null && ids.length == 3 && accMember.isActive()
                            && String.valueOf(appAccount.getOrgType()).equals(ids[0])
                            && appAccount.getZaaid().equals(ids[1])
                            && String.valueOf(accMember.getZAAID()).equals(ids[1]) && accMember.getZuid().equals(ids[2])) {
                        return appAccount;
                    }
                }
                return null;
            }
        },
        SERVICEORG{
            @Override
            Object validateAndGet(String value, Method method, boolean isClientPortalRequest){
                if(IAMUtil.isValid(value)) {
                    ServiceOrg serviceOrg = IAMUtil.getCurrentServiceOrg();
                    if(serviceOrg != null) {
                        // Example: orgType 5 and zsoid "44" give "5,44", which must equal the
                        // argument exactly.
                        String identifier = String.join(",", String.valueOf(serviceOrg.getOrgType()), serviceOrg.getZsoid());
                        if(identifier.equals(value)) {
                            return serviceOrg;
                        }
                    }
                }
                return null;
            }
        },
        SERVICEORG_WITH_ZUID{
            @Override
            Object validateAndGet(String value, Method method, boolean isClientPortalRequest){
                if(IAMUtil.isValid(value)) {
                    ServiceOrg serviceOrg = IAMUtil.getCurrentServiceOrg();
                    ServiceOrgMember serviceOrgMember = IAMUtil.getCurrentServiceOrgMember();
                    // value is orgType,zsoid,zuid
                    String[] ids = value.split(",");
                    // Same rule as APPACCOUNT_WITH_ZUID, checking the zsoid on both the service
                    // org and the active member.
                    if(serviceOrg != null && serviceOrgMember != null && ids.length == 3 && serviceOrgMember.isActive()
                            && String.valueOf(serviceOrg.getOrgType()).equals(ids[0])
                            && serviceOrg.getZsoid().equals(ids[1])
                            && String.valueOf(serviceOrgMember.getZSOID()).equals(ids[1])
                            && serviceOrgMember.getZuid().equals(ids[2])) {
                        return serviceOrg;
                    }
                }
                return null;
            }
        },
        ACCOUNTMEMBER{
            @Override
            Object validateAndGet(String value, Method method, boolean isClientPortalRequest){
                if(IAMUtil.isValid(value)) {
                    AccountMember accountMember = IAMUtil.getCurrentAccountMember();
                    if(accountMember != null) {
                        // Example: a member with orgType 5, ZAAID 123 and zuid "900" matches
                        // "5,123,900".
                        String identifier = String.join(",", String.valueOf(accountMember.getOrgType()),
                                String.valueOf(accountMember.getZAAID()), accountMember.getZuid());
                        if(identifier.equals(value)) {
                            return accountMember;
                        }
                    }
                }
                return null;
            }
        },
        SERVICEORGMEMBER{
            @Override
            Object validateAndGet(String value, Method method, boolean isClientPortalRequest){
                if(IAMUtil.isValid(value)) {
                    ServiceOrgMember serviceOrgMember = IAMUtil.getCurrentServiceOrgMember();
                    if(serviceOrgMember != null) {
                        // Same three-part form as ACCOUNTMEMBER, using the member's ZSOID.
                        String identifier = String.join(",", String.valueOf(serviceOrgMember.getOrgType()),
                                String.valueOf(serviceOrgMember.getZSOID()), serviceOrgMember.getZuid());
                        if(identifier.equals(value)) {
                            return serviceOrgMember;
                        }
                    }
                }
                return null;
            }
        };

        /**
         * Base lookup answers nothing, so only the overriding constants can short-circuit a call.
         */
        Object validateAndGet(String value, Method method, 
                boolean isClientPortalRequest){
            return null;
        }
        /**
         * A constant is fetchable only when its lower-cased name, for example "user_with_zuid", is
         * in the ALLOWED_THREADLOCALS_INSTANCES comma list.
         */
        public boolean isValidForFetch(){
            return AccountsConfiguration.ALLOWED_THREADLOCALS_INSTANCES.checkCommaSpearatedList(name().toLowerCase(), false);
        }
    }
    /**
     * Central dispatch for every proxy built with a ProxyHandler. Each stage below either returns
     * early or leaves result and dataSource for the next; the final result is tagged with its data
     * source before it is returned.
     */
    public Object invokeAPI(ProxyHandler proxyHandler, Object proxy, Method m, Object[] args) throws Throwable
    {
        try{        	
            // Parameter validation runs only once configuration is loaded, because initStatics
            // itself calls through these proxies first.
            if(isIAMInited()) {
                IAMPDU.APVResult apvResult = IAMPDU.initiateParamValidation(m, args);
                if (!apvResult.shouldProceed()){
                    return apvResult.getReturnValue();
                }
            }
            
            boolean isContactAPI = (m.getDeclaringClass() == ContactAPI.class);
            boolean isPhotoAPI = (m.getDeclaringClass() == PhotoAPI.class);
            boolean isProfileAPI = m.getDeclaringClass() == ProfileAPI.class;
            boolean isEventAPI = (m.getDeclaringClass() == EventAPI.class);
            String methodName = m.getName();

            // addPhoto is served locally by reading the stream and calling
            // ContactAPI.addContactPhoto, without a remote call for the proxied method.
            if(isPhotoAPI && "addPhoto".equals(methodName)) {
                return uploadPhoto(args);
            }
            // The caller's listener is registered locally; the argument array is then changed in
            // place to a new Listener with only its data, and that copy is what later stages send.
            if (isEventAPI && "registerListener".equals(methodName)) {
                Listener listener = (Listener) args[0];    
                EventDispatcher.addListener(listener);    
                args[0] = new Listener(listener.getData());
            }
            boolean isContactApi = isContactAPI || m.getDeclaringClass() == ContactAgentCacheAPI.class;
            boolean isServiceApi = isServiceAPI(m.getDeclaringClass());

            // Contact and Service APIs are never checked. Otherwise a disallowed method throws
            // ACL04 for the system-call instance and ACL03 for the agent instance, after a SEVERE
            // log naming the service and method.
            if(!isContactApi && !isServiceApi && AccountsConfiguration.ENABLE_IAM2_ALLOWED_API_VALIDATION.toBooleanValue() && !isAllowedMethod(m)){
                if (isSystemCall) {
                    logger.log(Level.SEVERE,"This API is not allowed to use via systemCall, contact IAM - Accounts :: ServiceName: {0} Class: {1}, MethodName : {2}",
                            new Object[]{serviceName,m.getDeclaringClass().getCanonicalName(),IAMPDU.getUniqueId(m)});
                    throw new IAMException(IAMException.IAMErrorCode.ACL04,"This API is not allowed to use through systemCall");
                }
                logger.log(Level.SEVERE,"Service Not Allowed to use this API :: ServiceName: {0} Class: {1}, MethodName : {2}",
                        new Object[]{serviceName,m.getDeclaringClass().getCanonicalName(),IAMPDU.getUniqueId(m)});
                throw new IAMException(IAMException.IAMErrorCode.ACL03,"Service Not Allowed to use this API");
            }
            // Applies only to agent calls on app-service APIs made through the default handler,
            // without the skip annotation and with no current app service set. LOG or AGENT_LOG
            // logs the call, THROW raises ACL08, and any other value, including the IGNORE
            // default, lets it proceed.
            if(!isSystemCall && isAppServiceAPI(m.getDeclaringClass()) && !(proxyHandler instanceof ClientPortalProxyhandler)
            		&& !(proxyHandler instanceof SchedulerProxyhandler)
            		&& !m.isAnnotationPresent(IAMAPIAccessHandler.SkipAppServiceValidation.class)
            		&& IAMUtil.getCurrentAppService()==null) {
            	
            	String configvalue = configurations.getProperty("restrict.invalid.current.appservices", AccountsConstants.ConfigLevels.IGNORE.getLevelAsString());
            	
            	if(configvalue.equals(AccountsConstants.ConfigLevels.LOG.getLevelAsString()) || configvalue.equals(AccountsConstants.ConfigLevels.AGENT_LOG.getLevelAsString())) {
            		logger.log(Level.INFO,"Current AppService is Not Valid :: ServiceName : {0}, MethodName : {1}",
                            new Object[]{serviceName,IAMPDU.getNewUniqueId(m)});
				}
            	else if(configvalue.equals(AccountsConstants.ConfigLevels.THROW.getLevelAsString())) {
            		throw new IAMException(IAMException.IAMErrorCode.ACL08);
	}
            }
            // Iterator return types are answered with a lazy iterator that holds this handler, so
            // no data is fetched here. A wrapped IAMException cause is rethrown; any other failure
            // becomes Z101.
            if (Iterator.class.isAssignableFrom(m.getReturnType())) {
                try {
                        if (m.isAnnotationPresent(MessageIterator.UseMessageIterator.class)) {
                            Iterator<Message> iterator = MessageIterator.getIterator(m, args);
                            if(iterator == null){
                                iterator = new MessageIterator<>(proxyHandler, m, args);
                            }
                            recordStatistic(m, isSystemCall, APIStats.APIResultType.ITERATOR);
                            return iterator;
                        } 
                        else {
                            Iterator<VO> iterator = VOIterator.getIterator(proxyHandler, m, args);
                            if(iterator == null) {
                                iterator = new VOIterator<>(proxyHandler, m, args);
                            }
                            recordStatistic(m, isSystemCall, APIStats.APIResultType.ITERATOR);
                            return iterator;
                        }
                    }
                    catch (Exception e) {
                        if (e.getCause() != null && e.getCause() instanceof IAMException) {
                            throw ((IAMException) e.getCause());
                        }
                        throw new IAMException(IAMException.IAMErrorCode.Z101, e.getMessage());
                    }
            }
            // Only zaid-carrying handlers supply a zaid; it decides the client-portal rule in the
            // thread-local lookup and the per-zaid agent cache instance.
            String zaid = proxyHandler instanceof ClientPortalProxyhandler ? ((ClientPortalProxyhandler)proxyHandler).getZaid() : null; 
            // Failures in the current-thread lookup are only counted in statistics, so the call
            // falls through to the later stages.
            if (!isServiceApi && isCurrentThreadLocalFetchApplicable(m)) {
                try {
                    // The annotation is non-null here because isCurrentThreadLocalFetchApplicable
                    // required it.
                    ProxyThreadLocalStore annotation = m.getAnnotation(ProxyThreadLocalStore.class);
                    ThreadLocalInstances threadLocalInstance = annotation.threadLocalInstance();
                    if (threadLocalInstance.isValidForFetch()) {
                        // A request counts as client-portal when this handler has a zaid or the
                        // current request has a portal zaid.
                        boolean isClientPortalRequest = IAMUtil.isValid(zaid) || IAMUtil.isValid(IAMUtil.getCurrentPortalZAID());
                        String value = IAMUtil.join(",", args);
                        Object result = threadLocalInstance.validateAndGet(value, m, isClientPortalRequest);
                        if (result != null) {
                            logger.log(Level.FINE,"@@@ThreadLocalInstances HIT Instance: {0}, MethodName: {1}, args: {2}  returned: {3}",
                                    new Object[] { threadLocalInstance.name(), m.getName(), value,result });
                            recordStatistic(m, isSystemCall, APIStats.APIResultType.CURRENT_THREAD_HIT);
                            result=XMLData.setDataSource(result, XMLData.DataSource.THREADLOCAL);
                            return result;
                        }
                        recordStatistic(m, isSystemCall, APIStats.APIResultType.CURRENT_THREAD_MISS);
                    }
                } catch (Exception e) {
                    recordStatisticWithMessage(m, isSystemCall, APIStats.APIResultType.THREAD_EXCEPTION,
                            e.getClass().getSimpleName());
                }
            }

            XMLData.DataSource dataSource = null;
            Object result = null;
            
            // Per-request store keyed by method and arguments. A cached "NULL" string stands for a
            // remembered null result and is returned as null, so a known-null answer is not
            // fetched again in the same request.
            if(isThreadLocalStoreApplicable(m)) {
                try {
                    String methodSign = IAMUtil.getThreadLocalKeyName(m, args);
                    result = IAMUtil.getFromIAM2ThreadLocalStore(methodSign);
                    if (result != null) {
                        recordStatistic(m, isSystemCall, APIStats.APIResultType.THREAD_HIT);
                        result = XMLData.setDataSource(result, XMLData.DataSource.THREADLOCAL);
                        return result.equals("NULL")? null : result;
                    }
                    recordStatistic(m, isSystemCall, APIStats.APIResultType.THREAD_MISS);
                }catch (Exception e) {
                    recordStatisticWithMessage(m, isSystemCall, APIStats.APIResultType.THREAD_EXCEPTION,
                            e.getClass().getSimpleName());
                }
            }

            boolean fetchFromServer = true;

            // Only ServiceAPIAgentCache and CacheAPIAgentCache methods get a JVM instance; other
            // JVM APIs leave instance null and go to the server. After a JVM invoke, even a null
            // result is final, because fetchFromServer becomes false.
            if (IAMPDU.isJVMAPI(m.getDeclaringClass())) {
                Object instance = null;
                if (m.getDeclaringClass() == ServiceAPIAgentCache.class) {
                    instance = AgentCacheImpl.ServiceAPIAgentCache.getInstance();
                } if (m.getDeclaringClass() == CacheAPIAgentCache.class) {
                    instance = AgentCacheImpl.CacheAPIAgentCache.getInstance();
                }
                try {
                    if (instance != null) {
                        // An exception from the JVM cache is logged and the call falls through to
                        // the server with fetchFromServer still true.
                        result = m.invoke(instance, args);
                        recordStatistic(m, isSystemCall,
                                result != null ? APIStats.APIResultType.JVM_HIT : APIStats.APIResultType.JVM_MISS);
                        fetchFromServer = false;
                        dataSource = XMLData.DataSource.JVM_CACHE;
                    }
                } catch (Exception ex) {
                    logger.log(Level.WARNING,"@@@@IAMAGENTJVMCACHE : Exception : ",ex);
                }
            } else {
                // apiName, such as "OrgAPIAgentCache.getOrg", is what the agent cache exclude
                // pattern is matched against.
                String apiName = m.getDeclaringClass().getSimpleName()+"." + m.getName();
                if (!isNonAgentCacheAPI(m.getDeclaringClass()) && !proxyHandler.isIgnoreAgentCache() &&
                        isAgentCacheEnabled() && !isAgentCacheMethodExcluded(apiName)) {
                    try {
                        AgentCacheReloader.checkAndInitAgentCacheConstants();
                        // Cleared before the lookup so a found cache answers the call even with a
                        // null result, which is counted as CACHE_NULL_HIT and returned without a
                        // server call; it is reset to true when no cache class or instance exists.
                        fetchFromServer = false;
                        AgentCacheImpl cacheImpl = AgentCacheImpl.valueOf(m.getDeclaringClass().getSimpleName(), true);
                        Object instance = null;
                        if (cacheImpl != null && (instance = cacheImpl.getInstance(zaid)) != null) {
                            result = m.invoke(instance, args);
                            if (result!=null && isAppServiceAPI(m.getDeclaringClass()) && m.isAnnotationPresent(AppServiceInstance.class)) {
                            	result = IAMPDU.convertToAppServiceObject(proxy,m,result);
                            }
                            dataSource = XMLData.DataSource.CACHE;
                        } else {
                            fetchFromServer = true;
                        }
                        if(!fetchFromServer){
                            recordStatistic(m, isSystemCall,
                                    result != null ? APIStats.APIResultType.CACHE_HIT : APIStats.APIResultType.CACHE_NULL_HIT);
                        }
                    } catch (Exception e) {
                        // m.invoke wraps cache exceptions, so the cause is examined.
                        // AGENT_CACHE_MISS_404 is a plain miss and goes to the server; any other
                        // IAMException is counted and rethrown to the caller; non-IAM failures are
                        // logged and also go to the server.
                        fetchFromServer = true;
                        Throwable cause = e.getCause();
                        if (cause != null && cause instanceof IAMException) {
                            IAMException iamEx = (IAMException) cause;
                            if (iamEx.getErrorCodeObj() != IAMException.IAMErrorCode.AGENT_CACHE_MISS_404) {
                                recordStatisticWithMessage(m, isSystemCall, APIStats.APIResultType.AGENT_EXCEPTION,
                                        iamEx.getErrorCodeObj().getErrorCode());
                                throw cause;
                            }else{
                                recordStatistic(m, isSystemCall, APIStats.APIResultType.CACHE_MISS);
                            }
                        }else{
                            recordStatisticWithMessage(m, isSystemCall, APIStats.APIResultType.AGENT_EXCEPTION, "NON_IAM");
                            logger.log(Level.WARNING, "@@@@IAMAGENTCACHE : Exception : ",e);
                        }
                    }
                }
            }

            // Annotated collection methods are gathered through VOIterator when iteration is
            // enabled; the proxy check keeps calls made from a VOIterator from iterating again.
            // This replaces any cached result and leaves dataSource unchanged.
            if (m.isAnnotationPresent(VOIterator.UseVOIterator.class) &&
                    Collection.class.isAssignableFrom(m.getReturnType()) && !(proxy instanceof VOIterator)
                    && isIteratorEnabled()) {
                result = VOIterator.iterateAndGetResults(proxyHandler, m, args);
            }
            
            // The server is asked only when no earlier stage settled the call and the result is
            // still null.
            if (fetchFromServer && result == null) {
                String reqData = IAMPDU.getNewRequestData(m, args, format);
                result = executeRemoteMethod(reqData, m, proxyHandler, proxy);
                dataSource = XMLData.DataSource.SERVER;
            }

            // Stores the result for the rest of the request; null is stored as "NULL" only when
            // storing nulls is enabled, and otherwise null is passed to the store.
            if (isThreadLocalStoreApplicable(m) && isThreadLocalStoreApplicableForCurrentUser(m, args)){
                String methodSign = IAMUtil.getThreadLocalKeyName(m, args);
            
                Object resultThreadlocal = (result == null && isThreadLocalStoreEnabledForNull) ? "NULL" : result;
                IAMUtil.addToIAM2ThreadLocalStore(methodSign, resultThreadlocal);
            }
            // Calls on interfaces without an AgentCacheImpl constant count as update APIs and
            // clear the current user's cached data. For example, a method declared directly on
            // UserAPI clears it, while one declared on UserAPIAgentCache does not.
            if (!isServiceApi && isThreadLocalClearanceEnabled && isUpdateAPI(m)) {
                logger.log(Level.FINE, "@@@Update API JVM is cleared for API: {0}", m.getName());
                recordStatistic(m, isSystemCall, APIStats.APIResultType.JVM_CLEARANCE);
                TicketManager.clearCurrentUserCache();
            }
            
            result=XMLData.setDataSource(result, dataSource);
            
            return result;		
        }
        catch(Exception e) {
            logger.log(Level.FINE, "", e);
            throw e;
        }
    }
    /**
     * getProperty forces initialisation; the feature is on unless enable.threadlocal.instances is
     * set to something other than "true".
     */
    private boolean isCurrentThreadLocalFetchApplicable(Method m){
        return "true".equals(getProperty("enable.threadlocal.instances", "true"))
                && m.isAnnotationPresent(ProxyThreadLocalStore.class)
                && IAMUtil.isValidCurrentUserTicketCache();
    }
    /**
     * Applies only while a current request exists, since the store belongs to that request.
     */
    private boolean isThreadLocalStoreApplicable(Method m)
    {
    	return isThreadLocalStoreEnabled && IAMUtil.getCurrentRequest()!= null && m.isAnnotationPresent(ProxyThreadLocalStore.class);
    }
    /**
     * True when the declaring interface has no AgentCacheImpl constant; see invokeAPI's clearance
     * step.
     */
    private boolean isUpdateAPI(Method m) {
        Class<?> apiDeclaredClass = m.getDeclaringClass();
        return AgentCacheImpl.valueOf(apiDeclaredClass.getSimpleName(), true) == null;
    }
    private boolean isServiceAPI(Class<?> declaringClass) {
        return ServiceAPI.class == declaringClass || ServiceAPIAgentCache.class == declaringClass;
    }
    /**
     * JVM APIs, ServiceAPI and CacheAPI bypass the agent cache; the negation is also sent to
     * IAMPDU as a flag with each remote call.
     */
    private boolean isNonAgentCacheAPI(Class<?> declaringClass) {
        return IAMPDU.isJVMAPI(declaringClass) || ServiceAPI.class==declaringClass || CacheAPI.class== declaringClass;
    }

    /**
     * Covers both the public and agent cache interfaces of service org, app account VO and app
     * service APIs.
     */
    public static boolean isAppServiceAPI(Class<?> declaringClass) {
    	return ServiceOrgAPIAgentCache.class == declaringClass || AppAccountVOAPIAgentCache.class == declaringClass || 
    			ServiceOrgAPI.class == declaringClass || AppAccountVOAPI.class == declaringClass
    			|| AppServiceAPIAgentCache.class == declaringClass || AppServiceAPI.class == declaringClass;
    }
    public static boolean isAppAccountAPI(Class<?> declaringClass) {
        return AppAccountVOAPIAgentCache.class == declaringClass || AppAccountVOAPI.class == declaringClass || "com.adventnet.iam.api.AppAccountVOInternalAPI".equals(declaringClass.getCanonicalName());
    }
    public static boolean isServiceOrgAPI(Class<?> declaringClass) {
        return ServiceOrgAPIAgentCache.class == declaringClass || ServiceOrgAPI.class == declaringClass || "com.adventnet.iam.api.ServiceOrgInternalAPI".equals(declaringClass.getCanonicalName());
    }
    /**
     * Stays -1 until a lookup finds the service, so failed lookups are repeated.
     */
    private static int currentServiceId = -1;
    
    /**
     * Nothing is recorded before APIStats starts or for JVM APIs.
     */
    private void recordStatisticWithMessage(Method m, boolean isSystemCall, APIStats.APIResultType type, String msg) {
        if(!APIStats.isInited() || IAMPDU.isJVMAPI(m.getDeclaringClass())){
            return;
        }
        APIStats.recordStat(currentServiceId,IAMUtil.getLocalHost(),isSystemCall?APIStats.InvokedBy.IAM_AGENT_INVOCATION:APIStats.InvokedBy.AGENT_INVOCATION ,m, type,msg);
    }
    private void recordStatistic(Method m, boolean isSystemCall, APIStats.APIResultType type) {
        recordStatisticWithMessage(m, isSystemCall, type, null);
    }
    /**
     * Looked up by the fixed accounts service name and cached once found.
     */
    private static int accountsServiceId = -1;
    public static int getAccountsServiceId() {
        if (accountsServiceId == -1) {
            Service service = _getIAMInstance().getServiceAPI().getService("AaaServer");
            if (service != null) {
                accountsServiceId = service.getServiceId();
            }
        }
        return accountsServiceId;
    }
    /**
     * Compares two lazily looked-up ids; if neither service is found, both stay -1 and this
     * returns true.
     */
    public static boolean isAccountsService() {
        return getAccountsServiceId() == getCurrentServiceId();
    }
    static boolean isAgentCacheEnabled = false;
    static String agentCacheExcludedMethods = null;
    static boolean isMethodRestrictEnabled = false;
    /**
     * Keys are method ids, plain for the system-call list and suffixed "::ser" for this service's
     * list; values are 1 for allowed and 0 for denied.
     */
    private static Map<String, Integer> allowedMethods = new HashMap<String, Integer>();
    /**
     * Grace cache for methods in neither list: the value is the check time, positive when allowed
     * and negative when denied.
     */
    private static Map<String, Long> allowWithTime = new ConcurrentHashMap<String, Long>();
    private static boolean isAppAllowedMethodLoaded = false;
    private static boolean isThreadLocalStoreEnabled = false;
    private static boolean isThreadLocalStoreEnabledForNull = false;
    private static boolean isThreadLocalClearanceEnabled = false;
    private static boolean enableAPIServiceManager = false;
    private static boolean isNewSchedulerTokenEnforced=false;
    
    /**
     * Loads the regex of excluded agent cache methods once; a failure is logged and leaves the
     * flag false, so the next isAgentCacheMethodExcluded retries.
     */
    public synchronized void initAgentCacheConfiguration() {
        try {
            if(!isACExcludeMethodsInited) {
                String label = IAMUtil.getAccountsBuildLabel();
                agentCacheExcludedMethods = getServiceAPI().getAgentCacheExcludeMethods(getServiceName(),label);
                isACExcludeMethodsInited = true;
            }
        }catch(Exception e) {
            logger.log(Level.WARNING,"@@@@IAMAGENTCACHEINIT: Exception at initializing service agent cache configurations : ",e);
        }
    }

    /**
     * Decides whether this service may call a method. Known ids answer from allowedMethods;
     * unknown ids ask the server at most once every 86,400,000 ms (24 hours) per id through the
     * signed timestamps in allowWithTime.
     */
    private boolean isAllowedMethod(Method m) {

        String uniqueMethodId = IAMPDU.getNewUniqueId(m);
        
        // Restriction is opt-in: system calls follow ENABLE_SYSTEMCALL_METHOD_RESTRICTION, agent
        // calls follow isMethodRestrictEnabled, and an unrestricted caller gets true at once.
        if (isSystemCall) {
            if (!"true".equalsIgnoreCase(AccountsConfiguration.ENABLE_SYSTEMCALL_METHOD_RESTRICTION.getValue().toString())) {
                return true;
            }
        } else if (!isMethodRestrictEnabled) {
            return true;
        }

        if (!isAppAllowedMethodLoaded) {
            initAllowedMethods();
        }

        String newUniqueMethodId = isSystemCall ? uniqueMethodId : uniqueMethodId + "::ser";
        
        // A local copy is read because clearAllowedMethods and initAllowedMethods replace the map
        // reference.
        Map<String, Integer> allowedMethodsCopy = allowedMethods;
        boolean isAccountsAllowedMethod = allowedMethodsCopy.get(uniqueMethodId) != null && allowedMethodsCopy.get(uniqueMethodId).intValue() == 1;
        boolean isServiceAllowedMethod = allowedMethodsCopy.get(uniqueMethodId + "::ser") != null && allowedMethodsCopy.get(uniqueMethodId + "::ser").intValue() == 1;
        
        // A system call is allowed when either list marks the method allowed.
        if (isSystemCall && (isServiceAllowedMethod || isAccountsAllowedMethod)) {
            return true;
        }

        if (AccountsConfiguration.getConfigurationTyped("debug.allowedmethod.state",false)) {
            logger.log(Level.INFO,"Allowed method state for MethodId : {0} :: isServiceAllowedMethod : {1} & isAccountsAllowedMethod : {2}",new Object[] {newUniqueMethodId,isServiceAllowedMethod,isAccountsAllowedMethod});
        }
        
        Integer isAllowed = allowedMethodsCopy.get(newUniqueMethodId);
        if (isAllowed == null) {
            Map<String, Long> allowWithTimeCopy = allowWithTime;
            Long entryTime = allowWithTimeCopy.get(newUniqueMethodId);
            // Example: a check denied at time T stores -T; one hour later Math.abs gives T, the
            // age is under 24 hours, and the negative sign returns false. After 24 hours the
            // server is asked again.
            if (entryTime != null && System.currentTimeMillis() - Math.abs(entryTime.longValue()) < 86400000) {
                return entryTime > 0;
            }
            // The interned id serialises server checks for the same method, and the cache is read
            // again inside the lock so only one thread asks the server.
            synchronized (newUniqueMethodId.intern()) {
                allowWithTimeCopy = allowWithTime;
                entryTime = allowWithTimeCopy.get(newUniqueMethodId);
                if (entryTime != null && System.currentTimeMillis() - Math.abs(entryTime.longValue()) < 86400000) {
                    return entryTime > 0;
                }
                long state = getServiceAPI().validateServiceAllowedMethods(uniqueMethodId, IAMPDU.getDisplayMethodName(m), isSystemCall)
                        ? System.currentTimeMillis() : -System.currentTimeMillis();
                allowWithTime.put(newUniqueMethodId, state);
                if(AccountsConfiguration.getConfigurationTyped("debug.allowedmethod.state",false)) {
                    logger.log(Level.INFO,"Allowed method grace time entry cached for MethodId : {0} :: state : {1}",new Object[] {newUniqueMethodId,state});
                }
                return state > 0;
            }
        } else if (isAllowed == 1) {
            return true;
        } else {
            // For a denied method with agent cache enabled, a memcache entry of the form
            // prefix_timestamp is read; if older than 24 hours the server check is run again to
            // refresh it, and the call is still denied.
            if (isAgentCacheEnabled) {
                try {
                    String gtValue = MemCacheUtil.get(MemCacheConstants.AUDIT,
                            MemCacheConstants.getAppAllowedMethodState(isSystemCall ? "AaaServer" : getServiceName(), uniqueMethodId));
                    if (!IAMUtil.isValid(gtValue)) {
                        return false;
                    }
                    if (System.currentTimeMillis() - IAMUtil.getLong(gtValue.split("_")[1]) >= 86400000) {
                        // Entry expired
                        synchronized (newUniqueMethodId.intern()) {
                            gtValue = MemCacheUtil.get(MemCacheConstants.AUDIT,
                                    MemCacheConstants.getAppAllowedMethodState(isSystemCall ? "AaaServer" : getServiceName(), uniqueMethodId));
                            if (System.currentTimeMillis() - IAMUtil.getLong(gtValue.split("_")[1]) > 86400000) {
                                getServiceAPI().validateServiceAllowedMethods(uniqueMethodId, IAMPDU.getDisplayMethodName(m),
                                        isSystemCall);
                            }
                            return false;
                        }
                    }
                } catch (Exception e) {
                    logger.log(Level.WARNING, "Exception while sending blocked api alert mail", e);
                    return false;
                }
            }
            return false;
        }
    }

    /**
     * Builds the full map locally and publishes it in one assignment. On failure, whatever was
     * loaded is still published but the loaded flag stays false, so a later call retries. Example:
     * system list {a:true} and service list {a:false} give {"a":1, "a::ser":0}.
     */
    private synchronized void initAllowedMethods(){
        
        if(isAppAllowedMethodLoaded){
            return;
        }
        Map<String, Integer> allowedMethodMap = new HashMap<String, Integer>();
        try {
            List<AppResourceProto.App.AppAllowedMethods> sysAllMethods = _getIAMInstance().getServiceAPI()._getAppAllowedMethods("AaaServer");
            if(sysAllMethods!=null && !sysAllMethods.isEmpty()) {
                for (AppResourceProto.App.AppAllowedMethods allowedMethod : sysAllMethods) {
                    allowedMethodMap.put(allowedMethod.getMethodName(), allowedMethod.getIsAllowed() ? 1 : 0);
                }
            }
            logger.log(Level.INFO, "{0} systemCall allowed methods are loaded", allowedMethodMap.size());
            List<AppResourceProto.App.AppAllowedMethods> serviceAllMethods = getServiceAPI()._getAppAllowedMethods(getServiceName());
            // The size before adding service entries lets the second log report only service
            // methods.
            int sysAllLen = allowedMethodMap.size();
            if(serviceAllMethods!=null && !serviceAllMethods.isEmpty()) {
                for (AppResourceProto.App.AppAllowedMethods allowedMethod : serviceAllMethods) {
                    allowedMethodMap.put(allowedMethod.getMethodName()+"::ser", allowedMethod.getIsAllowed() ? 1 : 0);
                }
            }
            isAppAllowedMethodLoaded = true;
            logger.log(Level.INFO, "{0} service allowed methods are loaded", allowedMethodMap.size() - sysAllLen);
        } catch (Exception e){
            logger.log(Level.SEVERE, "Error while initializing app allowed methods",e);
        }
        allowedMethods = allowedMethodMap;
    }

    public boolean isAgentCacheEnabled() {
        return isAgentCacheEnabled;
    }
    private static boolean isACExcludeMethodsInited = false;
    /**
     * The whole apiName must match the configured regex, as String.matches requires; with no list
     * loaded nothing is excluded.
     */
    public boolean isAgentCacheMethodExcluded(String apiName) {
        if(!isACExcludeMethodsInited) {
            initAgentCacheConfiguration();
        }
        return agentCacheExcludedMethods!=null && apiName.matches(agentCacheExcludedMethods);
    }
    /**
     * Null becomes the literal "null"; if encoding throws, the unencoded input is returned.
     */
    protected static String ENCODE(String input) {
        try {
            return input == null ? "null" : URLEncoder.encode(input, "UTF-8");
        }
        catch (Exception e) {	
            logger.log(Level.WARNING,null,e);
        }
        return input;
    }

    /**
     * Set by updateBuildLabel so the build label is sent at most once per JVM after a successful
     * attempt.
     */
    private static boolean isMilestoneLabelUpdated;
    /**
     * Sends one proxied call to the server and decodes the reply. The URL comes from
     * APIServiceManager or from the static fields; the handler type adds client and scheduler
     * parameters and headers; an "IAMError:" reply becomes an IAMException.
     */
    public Object executeRemoteMethod(String methodData, Method method, ProxyHandler proxyHandler, Object proxy) throws Exception
    {
        boolean isClientAPI = proxyHandler instanceof ClientPortalProxyhandler;
        boolean isScheduleClientAPI = proxyHandler instanceof ClientPortalSchedulerProxyhandler;
        boolean isSchedulerProxy = proxyHandler instanceof SchedulerProxyhandler;
        String serverUrl = iamInternalServerURL;
        SwitchService switchService = null;
        SwitchRemoteService remoteService = getSwitchService(method);
        if (enableAPIServiceManager) {
            switchService = APIServiceManager.getInstance(method, remoteService, proxyHandler);
        } else {
            boolean isContactAPI = (method.getDeclaringClass() == ContactAPI.class
                    || method.getDeclaringClass() == ContactAgentCacheAPI.class) ? true : false;
            boolean isOAuthAPI = (method.getDeclaringClass() == OAuthAPI.class || method.getDeclaringClass() == OAuthAPIAgentCache.class) ? true
                    : false;
            boolean isProfileAPI = method.getDeclaringClass() == ProfileAPI.class ? true : false;

            // Later checks win: profile over contacts over client portal over OAuth. Example: an
            // OAuth call through a zaid handler uses iamClientApiServerURL, while a ContactAPI
            // call through the same handler uses the internal contacts URL.
            if (isOAuthAPI) {
                serverUrl = iamInternalApiServerURl;
            }
            if (isClientAPI) {
                serverUrl = isOAuthAPI ? iamClientApiServerURL : iamInternalClientServerURL;
            }

            if (isContactAPI) {
                serverUrl = contactsInternalServerURL;
            }
            if(isProfileAPI) {
                serverUrl = profileServerURL;
            }
            switchService = getSwitchService(serviceName, remoteService);
        }
        // Custom timeouts set through setSwitchServiceTimeOut for this route, or null.
        SwitchService.ConnectionParams customConnectionParams = getCustomConnectionParams(remoteService);
        // Example result: "systemcall=false&client_zaid=Z&isscheduler=true" for an agent call
        // through a client-portal scheduler handler.
        String generalParams = "systemcall=" + isSystemCall;
        if (isClientAPI) {
            String zaid = ((ClientPortalProxyhandler) proxyHandler).getZaid();
            if (IAMUtil.isValid(zaid)) {
                generalParams += (IAMUtil.isValid(generalParams) ? "&" : "") + "client_zaid=" + zaid;
            }
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("isTenantSupported", String.valueOf(isTenantSupported));
        if (isSchedulerProxy || isScheduleClientAPI) {
            String schedulerToken = isSchedulerProxy ? ((SchedulerProxyhandler) proxyHandler).getSchedulerToken() :
                                                 ((ClientPortalSchedulerProxyhandler) proxyHandler).getClientPortalSchedulerToken();
            if (IAMUtil.isValid(schedulerToken)) {
				// Tokens without the "sch_" prefix use "Bearer" unless the new flow is enforced;
				// otherwise the scheduler scheme prefix is used, for example "Bearer abc" versus
				// prefix + scheduler + " sch_abc".
				String scheme = (!isNewSchedulerTokenEnforced && !schedulerToken.startsWith("sch_"))
						? "Bearer "
						: AuthHeader.getAuthHeaderPrefix() + AuthHeader.Scheme.scheduler + " ";
				headers.put("Authorization", scheme + schedulerToken);
                generalParams+="&isscheduler=true";
            }
        }
        // The current request's tenant takes precedence over the configured default tenant.
        if(IAMUtil.isValid(IAMUtil.getCurrentTenant()) || IAMUtil.isValid(tenantName)){
            headers.put("tenant",IAMUtil.isValid(IAMUtil.getCurrentTenant()) ? IAMUtil.getCurrentTenant() : tenantName);
        }
        
        String response = IAMPDU.executeRemoteMethod(method, methodData, switchService, generalParams, headers, format, !isNonAgentCacheAPI(method.getDeclaringClass()), customConnectionParams, serverUrl);
        // Replies look like "IAMError:part1:part2[:info]"; colons inside info arrive as "--" and
        // are restored, so "IAMError:A:B:x--y" gives info "x:y". Z122 is counted as a connection
        // failure before being thrown.
        if (response.startsWith("IAMError:")) {
           String[] info = response.split(":");
           IAMException iamex = null;
           if (info.length == 4) {
               iamex = new IAMException(info[1], info[2], info[3].replace("--", ":"));
           } else {
               iamex = new IAMException(info[1], info[2]);
           }
           if (iamex.getErrorCodeObj() == IAMException.IAMErrorCode.Z122) {
               recordStatisticWithMessage(method, isSystemCall,
                       APIStats.APIResultType.SERVER_CONNECTION_FAILURE, iamex.getInfo());
           }
           throw iamex;
        }        
        Object result = null;
        // A literal "null" reply means a null result and is not decoded.
        if (!"null".equals(response)) {
           result = IAMPDU.getReturnValue(method.getReturnType().getName(), response, format);
           if(isAppServiceAPI(method.getDeclaringClass()) && method.isAnnotationPresent(AppServiceInstance.class)) {
               result = IAMPDU.convertToAppServiceObject(proxy,method,result);
           }
        }
        // Remote-server statistics are recorded only when the switch service has a usable URL.
        if(isValidSwitchUrl(switchService)) {
            recordStatistic(method, isSystemCall, APIStats.APIResultType.REMOTE_SERVER);
        }
        return result;
    }
    
    public static int getConnectionTimeout() {
        return SERVICE_DEFAULT_TIMEOUT.getConnectionTimeOut();
    }
    /**
     * Instance setter, but it changes the shared static defaults for every instance.
     */
    public void setConnectionTimeout(int connectionTimeout) {
        SERVICE_DEFAULT_TIMEOUT.overrideConnectionTimeout(connectionTimeout);
    }

    public static int getReadTimeout() {
        return SERVICE_DEFAULT_TIMEOUT.getReadTimeOut();
    }
    public void setReadTimeout(int readTimeout) {
        SERVICE_DEFAULT_TIMEOUT.overrideReadTimeout(readTimeout);
    }
    public static String getIAMCookieDomain() {
        _getIAMInstance();
        return iamCookieDomain;
    }
    public static String getMailDomain() {	    
        return (String)AccountsConfiguration.ACCOUNTS_MAIL_DOMAIN.getValue();
    }

    public static String getAPITicketDomain(){
        // Falls back to the literal internal API domain when not configured.
        return AccountsConfiguration.getConfiguration("api.ticket.domain","internalapi.zoho.com");
    }
    /**
     * In manager mode the URL comes from the enum, whose getURL also forces initialisation.
     */
    public static String getIAMServerURL() {
        if(enableAPIServiceManager) {
            return APIServiceManager.IAM.getURL(); 
        }
        _getIAMInstance();
	   return iamServerURL;
    }
    
    public static String getClientServerURL() {
        if(enableAPIServiceManager) {
            return APIServiceManager.CLIENTPORTAL.getURL(); 
        }
        _getIAMInstance();
        return iamClientServerURL;
    }
    /**
     * Goes through INTERNAL_IAM.init, which also copies the URL into iamInternalServerURL; an
     * invalid value keeps the current URL.
     */
    public static void setIAMInternalServerURL(String _iamInternalServerURL) {
        APIServiceManager.INTERNAL_IAM.init(_iamInternalServerURL);
    }
    public static void setServiceName(String name) {
        serviceName = name;
    }

    /**
     * Only fills a missing deployment name, then restarts the message and stats threads and clears
     * caches; an existing name is kept.
     */
    public static void setCurrentDeployment(String serviceDeployment) {
        _getIAMInstance();
        String deployment = iamDeploymentName;
        if(deployment == null) {
            iamDeploymentName = serviceDeployment;
            refreshDeploymentCaches();
        }
    }
    
    /**
     * Will return the photo server url. Does not guarantee https
     * @param secure
     * true if https url is require
     * 
     * @return
     * Returns the photo server url  
     * 
     */
    @Deprecated
    public static String getPhotoServerURL(boolean secure) {
        String url;
        if(enableAPIServiceManager) {
            url = APIServiceManager.PHOTO.getURL(); 
        }
        else {
            _getIAMInstance();
            url = photoServerURL;
        }
        return secure && !url.startsWith("https") ? url.replace("http", "https") : url;
    }

    public static  String getProfileServerURL() {
        if(enableAPIServiceManager) {
            return APIServiceManager.PROFILE.getURL();
        }
        _getIAMInstance();
        return profileServerURL;
    }
    
    public static String getContactsInternalServerURL() {
        if (enableAPIServiceManager) {
            return APIServiceManager.CONTACTS_INTERNAL.getURL(); 
        }
        _getIAMInstance();
        return contactsInternalServerURL;
    }
    
    public static String getIAMInternalServerURL() {
        if(enableAPIServiceManager) {
            return APIServiceManager.INTERNAL_IAM.getURL(); 
        }
        _getIAMInstance();
        return iamInternalServerURL;
    }
        
    /**
     * Reads the URL without calling _getIAMInstance, so initStatics and postInit can use it while
     * the instance is being created.
     */
    public static String _internalServerURL() {
        if(enableAPIServiceManager) {
            return APIServiceManager.INTERNAL_IAM._url(); 
        }
        return iamInternalServerURL;
    }
    /**
     * Internal photo URL, read without forcing initialisation.
     */
    private static String _photoServerUrl() {
        if(enableAPIServiceManager) {
            return APIServiceManager.PHOTO_INTERNAL._url();
        }
        return photoInternalServerURL;
    }
    
    /**
     * Will return the contacts server url
     * @param secure
     * true if https url is require
     * 
     * @return
     * Returns the contacts server url  
     * 
     */
    public static String getContactsServerURL(boolean secure) {
        String url;
        if(enableAPIServiceManager) {
            url = APIServiceManager.CONTACTS.getURL(); 
        }
        else {
            _getIAMInstance();
            url = contactsServerURL;
        }
        // Same http-to-https rewrite as getPhotoServerURL.
        return secure && !url.startsWith("https") ? url.replace("http", "https") : url;
    }  

    /**
     * Read from the static field in both modes; in manager mode CHAT_INTERNAL.init fills that
     * field.
     */
    public static String getChatInternalServerURL() {
        _getIAMInstance();
        return chatInternalServerURL;
    }	
    
    /**
     * The group is fetched first: unified groups are uploaded with the UNIFIEDGROUP type, others
     * with GROUP, and an unknown group returns false without uploading.
     */
    public boolean uploadGroupLogo(long ZGID, byte[] array) throws Exception {
        Group group = _getIAMInstance().getGroupAPI().getGroup(ZGID);
        if (group != null) {
            if (group.isUnifiedGroup()) {
                return uploadUnifiedGroupLogo(String.valueOf(ZGID), array);
            }
            return _getIAMInstance().getProfileAPI().uploadPhoto(String.valueOf(ZGID), PhotoUtil.Type.GROUP, array);
        }
        return false;
    }
    
    public boolean uploadUnifiedGroupLogo(String ZGID,byte[] array) throws Exception {
        return _getIAMInstance().getProfileAPI().uploadPhoto(ZGID, PhotoUtil.Type.UNIFIEDGROUP, array);
    }

    public boolean uploadUserPhoto(long zuid, byte[] array) throws Exception {
        return _getIAMInstance().getProfileAPI().uploadPhoto(String.valueOf(zuid), PhotoUtil.Type.USER, array);
    }
        
    public boolean uploadOrgLogo(long zoid, byte[] array) throws Exception {
        return _getIAMInstance().getProfileAPI().uploadPhoto(String.valueOf(zoid), PhotoUtil.Type.ACCOUNT, array);
    }

    /**
     * All uploads go through the system-call instance's ProfileAPI proxy.
     */
    public boolean uploadAppAccountLogo(int orgType,String zaaid, byte[] array) throws Exception
    {
        return _getIAMInstance().getProfileAPI().uploadPhoto(orgType, zaaid, PhotoUtil.Type.APPACCOUNT , array);
    }
    
    public boolean uploadServiceOrgFavicon(int orgType,long zsoid, byte[] array) throws Exception
    {
	    // The favicon path builds a request with the FAVICON size and passes that size again to
	    // uploadPhoto.
	    PhotoUtil.PhotoRequestInfo info = new PhotoUtil.PhotoRequestInfo(orgType, String.valueOf(zsoid), PhotoUtil.Type.SERVICEORG, PhotoUtil.Size.FAVICON).setPhoto(array);
        return _getIAMInstance().getProfileAPI().uploadPhoto(String.valueOf(zsoid), new UserPhotoVO(info), PhotoUtil.Size.FAVICON);
    }
  
    public boolean uploadServiceOrgLogo(int orgType,long zsoid, byte[] array) throws Exception
    {
    	return _getIAMInstance().getProfileAPI().uploadPhoto(orgType, String.valueOf(zsoid),PhotoUtil.Type.SERVICEORG , array);
    	
    }
    public boolean uploadSamlAppLogo(int orgtype,String appId,byte[] array,String zaid) throws Exception
    {   
    	// The zaid goes into the request info rather than into the proxy handler.
    	PhotoUtil.PhotoRequestInfo info = new PhotoUtil.PhotoRequestInfo(orgtype, String.valueOf(appId), PhotoUtil.Type.SAMLORG, zaid).setPhoto(array);
        return _getIAMInstance().getProfileAPI().uploadPhoto(appId, new UserPhotoVO(info));
    }
    
    private boolean uploadPhoto(Object[] args) throws IAMException
    {
        try {
            long zid = (Long)args[0];
            long contactId = (Long)args[1];
            InputStream is = (InputStream)args[4];
            // The stream is read to its end, so the whole photo is sent. The arguments are [0]
            // zid, [1] contactId and [4] the stream.
            byte[] photo = is.readAllBytes();
            return _getIAMInstance().getContactAPI().addContactPhoto(zid, contactId, photo);
        }
        catch(Exception e) {
            throw new IAMException(IAMException.IAMErrorCode.P100, e);
        }
    }
    /**
     * Argument layout depends on the type: contacts use [zid, contactId, size]; the others use
     * [zid, size] and SAML apps add a parent id at [2]. Types other than those listed fall back to
     * USER.
     */
    @Deprecated
    public byte[] downloadPhoto(Object[] args, int photoType) throws IAMException
    {
        try {
            long zid = (Long)args[0];
            long parentZID = -1;
            
            // photo types: 3 contact, 4 group, 6 account, 9 saml app, 10 unified group
            if (photoType == 3) {
                long contactId = (Long)args[1];
                int photoSize = (Integer) args[2];
                return _getIAMInstance().getContactAPI().getContactPhoto(zid, contactId, photoSize);
            }
            else {	
                int photoSize = (Integer) args[1];
                PhotoUtil.Type t = PhotoUtil.Type.USER;	
                if(photoType == 4) {
                    t = PhotoUtil.Type.GROUP;
                }
                else if(photoType == 6) {
                    t = PhotoUtil.Type.ACCOUNT;
                }
                else if (photoType == 9) {
                    t = PhotoUtil.Type.SAMLORG;
                    parentZID =(Long) args[2]; 
                }
                else if(photoType == 10) {
                	t = PhotoUtil.Type.UNIFIEDGROUP;	
                }
                
                PhotoUtil.PhotoRequestInfo photoRequestInfo = new PhotoUtil.PhotoRequestInfo(-1, String.valueOf(zid), t);
                String size =null;
                // Size 1 maps to "stamp", 2 to "thumb", and any other value passes null to
                // PhotoUtil.Size.get. Example: type 4 with args (7L, 2) requests the group photo
                // of 7 at "thumb".
                if (photoSize == 1) {
                    size = "stamp";
                } else if (photoSize == 2) {
                    size = "thumb";
                }
                photoRequestInfo.setSize(PhotoUtil.Size.get(size));
                return _getIAMInstance().getProfileAPI().getPhoto(String.valueOf(zid),new UserPhotoVO(photoRequestInfo));
            }   
        }
        catch (Exception ex) {
            throw new IAMException(IAMException.IAMErrorCode.Z101, ex);
        }
    }
    
    /**
     * Registers only in the local dispatcher; nothing is sent to the server, unlike
     * registerListener through EventAPI.
     */
    public static void registerListener(Listener listener) throws IAMException {
        EventDispatcher.addListener(listener);
    }
    public static String getServiceName() {
    	return serviceName;
    }
    @Deprecated
    public String getCurrentServiceName() {
        return serviceName;
    }
    /**
     * Looked up through the system-call instance and cached once found.
     */
    public static int getCurrentServiceId() {
        if (currentServiceId == -1) {
        	Service service = _getIAMInstance().getServiceAPI().getService(serviceName);
            if (service != null) {
                currentServiceId = service.getServiceId();
            }
        }
        return currentServiceId;
    }
    /**
     * A blank server value leaves the existing L7 lists unchanged.
     */
    public static void refreshL7IPsConfigurations() throws IAMException {
        String value = _getIAMInstance().getServiceAPI().getL7IPsConfiguration();
        initL7IPsConfigurations(value);
        logger.log(Level.INFO, "iamclearcache: L7 IPs cache re-updated");
    }
    /**
     * Keeps the previous configuration when the server returns nothing or throws, so a failed
     * reload is only logged.
     */
    public static void reInitServiceConfigration() {
        try {
            VO temp = _getIAMInstance().getServiceAPI().getSystemConfiguration(serviceName,
                    IAMUtil.getAccountsBuildLabel(serviceName));
            if (temp != null && temp.getData() != null && !temp.getData().isEmpty()) {
                configurations = temp;
                logger.log(Level.INFO, "{0} service configurations are loaded", new Object[]{temp.getData().size()});
            } else {
                logger.log(Level.SEVERE, "service configuration was not reinited");
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "issue in service configuration reinit", e);
        }
    }
    /**
     * Instance refresh: clears configuration and service caches, reloads configuration, clears
     * switch services, reapplies instrumentation, then reloads allowed methods.
     */
    public void refreshAppConfigurations() throws IAMException {
        AccountsConfiguration.clearConfiguration();
        ServiceAPIAgentCacheImpl.clearServiceCache();
        reInitServiceConfigration();
        serviceSwitchServiceCache.clear();
        initInstrumentation();
        clearAllowedMethods();
        logger.log(Level.INFO, "iamclearcache: App configurations cache cleared");
    }
    /**
     * Static variant: also clears geo, cache-API and agent service configuration, but does not
     * touch instrumentation or allowed methods.
     */
    public static void clearAppConfigs() throws IAMException {
        AccountsConfiguration.clearConfiguration();
        IAMGeoDetails.clearCache();
        CacheAPIAgentCacheImpl.clearCacheConfigs();
        AgentConfigurations.clearAgentServiceConfigs();
        reInitServiceConfigration();
        serviceSwitchServiceCache.clear();
        ServiceAPIAgentCacheImpl.clearStaticResourcesMap();
        logger.log(Level.INFO, "iamclearcache: App configurations cache alone cleared");
    }

    /**
     * The flag and map are reset before the immediate reload, and the grace cache is replaced
     * afterwards so entries checked under the old lists are discarded.
     */
    public void clearAllowedMethods() throws IAMException {
        isAppAllowedMethodLoaded = false;
        allowedMethods = new HashMap<String, Integer>();
        initAllowedMethods();
        allowWithTime = new ConcurrentHashMap<String, Long>();
        logger.log(Level.INFO, "iamclearcache: Allowed methods cache alone cleared");
    }
    
    public boolean isLBSSLIP(String ipAddress) {
        try{
            if(IAMUtil.isValid(ipAddress)) {
                ipAddress = ipAddress.trim();
                boolean isIPV6Add = IAMUtil.isIP6(ipAddress);
                if(!lbSSLIPCache.isEmpty() && (isIPV6Add ? lbSSLIPCache.contains(com.adventnet.iam.security.IPUtil.toIpv6FormattedAddress(ipAddress)) : lbSSLIPCache.contains(ipAddress))) {
                    return true;
                }
                if(!lbSSLIPRangeCache.isEmpty()) {
                    for(String ipRange : lbSSLIPRangeCache) {
                        String[] ipRangeArr = ipRange.split("-");
                        String startRange = ipRangeArr[0].trim();
                        String endRange = ipRangeArr[1].trim();
                        if((isIPV6Add && IAMUtil.isIP6(startRange) && IAMUtil.isIP6(endRange)) || (!isIPV6Add && IAMUtil.isIP4(startRange) && IAMUtil.isIP4(endRange))) {
                            if(IPUtil.IS_IP_IN_RANGE(ipAddress, startRange, endRange)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }catch (Exception e) {
            logger.log(Level.FINE, "Exception while checking LB SSL IP for {0}", ipAddress);
        }
        return false;
    }
    /**
     * Replaced as whole lists by initL7IPsConfigurations.
     */
    private static List<String> lbSSLIPCache = new ArrayList<String>(100);
    private static List<String> lbSSLIPRangeCache = new ArrayList<String>(100);    
    public String getRemoteIPAddr(HttpServletRequest request) {
	   return IAMUtil.getRemoteUserIPAddress(request);
   }
    
    /**
     * Reads the live configuration; before it loads, iteration is off.
     */
    public boolean isIteratorEnabled() {
        if (configurations != null) {
            return "true".equalsIgnoreCase(configurations.getProperty("enable.proxy.iteration", "false"));
        }
        return false;
    }
    
    /**
     * Locks on ProxyHandler.class, which all IAMProxy instances share, even though each instance
     * has its own default handler.
     */
    public ProxyHandler getDefaultProxyHandler() {
        if (defaultProxyHandler == null) {
            synchronized (ProxyHandler.class) {
                if (defaultProxyHandler == null) {
                    ProxyHandler proxyHandler = new ProxyHandler(false);
                    defaultProxyHandler = proxyHandler;
                }
            }
        }
        return defaultProxyHandler;
    }
    /**
     * Uses the registered client-portal handler class when present; if that is absent or its
     * getInstance fails, a plain ClientPortalProxyhandler with agent cache allowed is returned.
     */
    public InvocationHandler getClientProxyHandler(String zaid){
        try{
            if(clientPortalProxyInstance != null){
                return (InvocationHandler)clientPortalProxyInstance.getMethod("getInstance", 
                    new Class[]{String.class}).invoke(null, zaid);
            }
        }catch(Exception e){
            logger.log(Level.WARNING, "client portal proxy handler init failed", e);
        }
        ClientPortalProxyhandler proxyHandler = new ClientPortalProxyhandler(zaid, false);
        return proxyHandler;
    }

    /**
     * A new handler per call; nothing is cached by portal or token.
     */
    public ClientPortalSchedulerProxyhandler getSchedulerClientProxyHandler(String portalId, String schedulerToken) {
        ClientPortalSchedulerProxyhandler schedulerClientProxyHandler = new ClientPortalSchedulerProxyhandler(portalId, schedulerToken);
        return schedulerClientProxyHandler;
    }
    public ProxyHandler getSchedulerProxyHandler(String schedulerToken) {
        SchedulerProxyhandler proxyHandler = new SchedulerProxyhandler(schedulerToken);
        return proxyHandler;
    }
    public AuditAPI getAuditAPI(){
        if (serv_auditAPI != null) {
            return serv_auditAPI;
        }
        if (auditAPI == null) {
            auditAPI = (AuditAPI) Proxy.newProxyInstance(AuditAPI.class.getClassLoader(),
                    new Class[] { AuditAPI.class }, getDefaultProxyHandler());
        }
        return auditAPI;
    }
    /**
     * A valid zaid gives a new client-bound audit proxy per call.
     */
    public AuditAPI getAuditAPI(String zaid){
        if(!IAMUtil.isValid(zaid)){
            return getAuditAPI();
        }
        return (AuditAPI) Proxy.newProxyInstance(AuditAPI.class.getClassLoader(), new Class[]{AuditAPI.class}, getClientProxyHandler(zaid));
    }
    
    public AgentAuditAPI getAgentAuditAPI() {
    	if (serv_agentAuditAPI != null) {
    		return serv_agentAuditAPI;
        }
        if (agentAuditAPI == null) {
            agentAuditAPI = (AgentAuditAPI) Proxy.newProxyInstance(AgentAuditAPI.class.getClassLoader(), new Class[]{AgentAuditAPI.class}, getDefaultProxyHandler());
        }
        return agentAuditAPI;
    }
    /**
     * No static override exists for this API.
     */
    public RarnAPI getRarnAPI() {
        if (rarnAPI == null) {
            rarnAPI = (RarnAPI) Proxy.newProxyInstance(RarnAPI.class.getClassLoader(),
                    new Class[] { RarnAPI.class }, getDefaultProxyHandler());
        }
        return rarnAPI;
    }
    public boolean isClientL7RedirectionEnabled() {
        return clientIAML7Redirection;
    }
    public boolean isOptionalAuthSpaceEnabled() {
        return isOptionalAuthEnabled;
    }
     /**
      * Reads service-specific flags once per initialisation. Redirection and optional auth are set
      * to true only when the value is exactly "true"; other values leave them as they were.
      */
     private void initServiceSpecificConfigurations(){
         appSpaceSettings = new AppSpaceSettings(configurations);
         if(appSpaceSettings.isAppModelService()){
		tempUserZuid = configurations.getProperty("temp.user.zuid");	
	}
         String clientRedirectionConfValue = configurations.getProperty("client.domain.redirection.enabled");
         
        logger.log(Level.INFO, "Client Redirection Configuration : {0}", clientRedirectionConfValue);
        
        if(clientRedirectionConfValue != null) {
            if("true".equals(clientRedirectionConfValue)) {
                clientIAML7Redirection = true;
            }
        }
        String optionalAuthConfValue = configurations.getProperty("optional.auth.enabled");
        logger.log(Level.INFO, "Optional Auth Configuration : {0}", optionalAuthConfValue);
        if(optionalAuthConfValue != null) {
            if("true".equals(optionalAuthConfValue)) {
                isOptionalAuthEnabled = true;
            }
        }
        
        String trustedDomainPatternStr = configurations.getProperty("trusted.wildcard.domains");
        if(trustedDomainPatternStr != null) {
                String[] domains = trustedDomainPatternStr.split(",");
                wildCardDomains = new HashMap<>(domains.length);
                for(String domain : domains) {
                    domain = domain.trim();
                    if(IAMUtil.isValid(domain)) {
                        // Example: "site.test" is stored as ".site.test" -> "site.test", and
                        // ".site.test" as ".site.test" -> "site.test".
                        if(domain.indexOf(".") != 0) {
                            wildCardDomains.put(".".concat(domain), domain);
                        }
                        else {
                            wildCardDomains.put(domain, domain.substring(1));
                        }
                    }
                }       
            }                   
     }

     /**
      * Example: "App.Site.Test" is lower-cased and ends with ".site.test", giving "site.test";
      * "site.test" itself matches the stored value. With no match, the lower-cased input is
      * returned; a null domain is returned as null.
      */
     public String getWildcardCookieDomain(String domain) {
        if(domain != null && wildCardDomains != null) {
            domain = domain.toLowerCase();
            for(String wildCardDomain : wildCardDomains.keySet()) {
                if(domain.endsWith(wildCardDomain) || domain.equals(wildCardDomains.get(wildCardDomain))) {
                    return wildCardDomains.get(wildCardDomain);
                }
            }
        }
        return domain;
    }
     
    public String getTempUserZuid() {
        return tempUserZuid;
    }

    private void postInit() {
        String internalServer = _internalServerURL();
        String restServer = internalServer + (internalServer.endsWith("/") ? "" : "/") + "accounts/resource";
        RESTProperties.init("accounts", restServer);
        logger.log(Level.INFO,"REST Inited with URL {0}",restServer);
        if(!isAccountsService()) {
            RedisMessageHandler.createInstance();
            // creating stat instance for non Accounts service
            createRedisStatsThread();
            updateBuildLabel();
        }
    }
    /**
     * This method is called when the message/stat thread needs to be reinitialized.
     * Currently reinitialization will happen only when the deployment name changes.
     */
    private static void refreshDeploymentCaches() {
        RedisMessageHandler.reInitMessageThread();
        createRedisStatsThread();
        IAMCacheFactory.clearCache();
    }
    /**
     * This needs to be called again when the deployment name changes.
     */
    public static void createRedisStatsThread() {
        boolean isEnabled = "true".equals(getProperty("redis.stats.api.enabled", "false"));
        if (!isEnabled) {
            return;
        }
        try {
            AppResourceProto.CacheCluster cluster = _getIAMInstance().getCacheAPI().getCacheCluster(MemCacheConstants.STATSPOOL.getPoolName(), null,
                    getServiceName(), getDeploymentName());
            if (cluster == null) {
                logger.log(Level.WARNING, "cache cluster [message_stats] not present in data space");
                return;
            }
            AppResourceProto.CacheCluster.ClusterNode node = cluster.getClusterNode(0);
            HostAndPort hostPort = HostAndPort.fromString(node.getServerIpPort());
            String host = hostPort.getHost();
            int port = hostPort.getPort();
            // Called so the accounts service id is cached before stats recording compares service
            // ids.
            getAccountsServiceId();//to init accounts service id
            int serviceId = getCurrentServiceId();
			if (cluster.getIsSyncEnabledForGet()) {
				APIStats.startAPIStats(serviceId, IAMUtil.getLocalHost(), host, port,
						JedisPoolUtil.toProps(node.getCacheProperties()), cluster.getSyncClusterName());
			} else {
				APIStats.startAPIStats(serviceId, IAMUtil.getLocalHost(), host, port,
						JedisPoolUtil.toProps(node.getCacheProperties()), null);
			}
        } catch (Exception e) {
            logger.log(Level.WARNING, "redis stat service init failed", e);
        }
    }

    /**
     * Custom timeouts keyed by "serviceName_label", filled by setSwitchServiceTimeOut and read by
     * getCustomConnectionParams.
     */
    private static Map<String, SwitchService.ConnectionParams> serviceCustomTimeouts =  new ConcurrentHashMap<>();

    /**
     * Method-level annotation first, then the declaring interface's; null when neither has one.
     */
    public static SwitchRemoteService getSwitchService(Method method) {
        SwitchRemoteService switchRemoteService = method.getAnnotation(SwitchRemoteService.class);
        if(switchRemoteService == null) {
            Class<?> methodClz = method.getDeclaringClass();
            switchRemoteService = methodClz.getAnnotation(SwitchRemoteService.class);
        }
        return switchRemoteService;
    }
    private static Map<String, SwitchService> serviceSwitchServiceCache = Collections.synchronizedMap(new HashMap<>());
    /**
     * Caches switch services by calling service and route. Example: service "svcA" with route
     * label "r2" uses key "svcA_r2". The fetch runs under the interned key with a second check,
     * and annotation timeouts fill only empty connection params.
     */
    public static SwitchService getSwitchService(String serviceName, SwitchRemoteService remoteService) {
        if(remoteService == null) {
            return null;
        }
        String apiServiceName = remoteService.serviceName();
        String switchServiceLabel = getSwitchServicePrefix(remoteService);
        String ssSwitchService = serviceName + "_" + switchServiceLabel;
        SwitchService switchService = serviceSwitchServiceCache.get(ssSwitchService);
        if (switchService == null) {
            synchronized (ssSwitchService.intern()) {
                switchService = serviceSwitchServiceCache.get(ssSwitchService);
                if (switchService == null) {
                    switchService = _getIAMInstance().getServiceAPI().getSwitchService(serviceName, apiServiceName, switchServiceLabel);
                    serviceSwitchServiceCache.put(ssSwitchService, switchService);
                    if (switchService != null) {
                        SwitchService.ConnectionParams iamTimeout = switchService.getConnectionParams();
                        iamTimeout.setIfEmpty(remoteService.connectionTimeOut(), remoteService.readTimeOut());
                    }
                }
            }
        }
        return switchService;
    }

    /**
     * Only positive values are applied. Example: ("r2", 0, 3000) creates or reuses the "svcA_r2"
     * entry and overrides only the read timeout; two non-positive values do nothing.
     */
    public static void setSwitchServiceTimeOut(String apiSwitchService, int connectionTimeout, int readTimeOut) {
        if(connectionTimeout > 0 || readTimeOut > 0) {
            String serviceName = getServiceName();
            String ssSwitchService = serviceName + "_" + apiSwitchService;
            SwitchService.ConnectionParams rmiTimeout;
            if(serviceCustomTimeouts.containsKey(ssSwitchService)) {
                rmiTimeout = serviceCustomTimeouts.get(ssSwitchService);
            }
            else {
                rmiTimeout = new SwitchService.ConnectionParams();
                serviceCustomTimeouts.put(ssSwitchService, rmiTimeout);
            }
            if(connectionTimeout > 0) {
                rmiTimeout.overrideConnectionTimeout(connectionTimeout);
            }
            if(readTimeOut > 0) {
                rmiTimeout.overrideReadTimeout(readTimeOut);
            }
        }
    }

    /**
     * The key uses the current service name and the route label, matching setSwitchServiceTimeOut.
     */
    private static SwitchService.ConnectionParams getCustomConnectionParams(SwitchRemoteService remoteService){
        if(remoteService != null) {
            String switchServiceLabel = getSwitchServicePrefix(remoteService);
            String customParamsKey = serviceName + "_" + switchServiceLabel;
            return serviceCustomTimeouts.getOrDefault(customParamsKey, null);
        }
        return null;
    }

    public static void resetSwitchServiceConfig(String apiSwitchService) {
        String ssSwitchService = getServiceName()+"_"+apiSwitchService;
        serviceCustomTimeouts.remove(ssSwitchService);
    }

    public static void resetSwitchServiceConfig() {
        serviceCustomTimeouts.clear();
    }
    /**
     * A URL of "false", in any case, counts as not configured.
     */
    public static boolean isValidSwitchUrl(SwitchService switchService) {
        return switchService != null && IAMUtil.isValid(switchService.getURL()) && !"false".equalsIgnoreCase(switchService.getURL());
    }
   
    public static String getDeploymentName(){
        _getIAMInstance();
        return iamDeploymentName;
    }
   
    /**
     * Sends a "key:value" build label once. The flag is set after an attempt with any part count,
     * even if the update failed, but not when the feature is disabled or the label is invalid, so
     * those cases retry on the next postInit.
     */
    private static void updateBuildLabel() {
        if(isMilestoneLabelUpdated) {
            return;
        }
        if(AccountsConfiguration.getConfigurationTyped("disable.buildtag.update",false)){
            return; 
        }
        String label = IAMUtil.getAccountsBuildLabel(getServiceName());
        if(!IAMUtil.isValid(label)) {
            logger.log(Level.INFO,"Invalid Build Label::{0}",new Object[]{label});
            return;
        }
        String labeldata[]= label.split(":");
        if(labeldata.length == 2) {
            String key = labeldata[0];
            String value = labeldata[1];
            try {
                _getIAMInstance().getServiceAPI().updateAccountsBuildLabelofService(getServiceName(),key,value);
            }
            catch (IAMException e) {
                logger.log(Level.WARNING,"Exception while updating build Label::{0} to IAM. EX::{1}",new Object[]{label,e});
            }
        }
        isMilestoneLabelUpdated = true;
    }
    /**
     * Without currentUserValidation storing is allowed. With it, parameters are scanned from the
     * last one, and storing needs a ZUIDIdentifier argument equal to the current user's zuid; for
     * example, an annotated argument 42 matches a user with zuid "42".
     */
    public static boolean isThreadLocalStoreApplicableForCurrentUser(Method m, Object args[])
   {
	    boolean storeAllowed = true;
	    ProxyThreadLocalStore storeAnnotation = m.getAnnotation(ProxyThreadLocalStore.class);
    	if (storeAnnotation.currentUserValidation()) {
    		storeAllowed = false;
            if (args != null && IAMUtil.getCurrentUser() != null) {
                Parameter[] params = m.getParameters();
                for (int i = args.length - 1; i >= 0; i--) {
                    Parameter parameter = params[i];
                    if (args[i] != null && parameter.isAnnotationPresent(ZUIDIdentifier.class)
                            && IAMUtil.getCurrentUser().getZuid().equals(args[i].toString())) {
                        storeAllowed = true;
                        break;
                    }
                }
            }
           
        }
        return storeAllowed;
}

    public static boolean isLookupCacheEnabled() {
        return isLookupCacheEnabled;
    }
    public static AppSpaceSettings getAppSpaceSettings() {
        // Forces initialisation, since appSpaceSettings is filled in initStatics of that instance.
        return _getIAMInstance().appSpaceSettings;
    }

    public static String getTenantName() {
        return tenantName;
    }
    
    /**
     * URL registry used when enableAPIServiceManager is true. Each constant wraps a SwitchService
     * that starts at localhost and is filled by initialize, which takes a missing property from
     * the fallback constant's current URL. Constants are declared before the ones that fall back
     * to them, so fallbacks are already set when read.
     */
    public enum APIServiceManager {
        INTERNAL_IAM("iam.internal.server"),
        IAM("iam.server.url"),
        INTERNAL_API("api.server.url",INTERNAL_IAM),
        CLIENTPORTAL("iam.client.server.url",IAM),
        CLIENTPORTAL_INTERNAL("client.server.url",INTERNAL_IAM),
        CLIENTPORTAL_API("clientapi.server.url",CLIENTPORTAL_INTERNAL),
        /**
         * Example: with only contacts.server.url = C configured, CONTACTS and CONTACTS_INTERNAL
         * become C, PROFILE becomes C, and PHOTO takes the internal IAM URL.
         */
        CONTACTS("ZohoContacts","contacts.server.url",INTERNAL_IAM,false),
        CONTACTS_INTERNAL("ZohoContacts","internal.contacts.server.url",CONTACTS,false),
        PHOTO("ZohoContacts","photo.server.url",INTERNAL_IAM,false),
        PHOTO_INTERNAL("ZohoContacts","internal.photo.server.url",PHOTO,false),
        CHAT_INTERNAL("internal.chat.server.url"),
        PROFILE("ZohoProfile","profile.server.url",CONTACTS,false),
        /**
         * Has no config name, so initialize skips it; its get resolves the method's
         * SwitchRemoteService annotation instead.
         */
        API_METHOD_CUSTOM("AaaServer", null, null, true);

        private SwitchService instance;
        private APIServiceManager fallbackManager;
        private String configName;
        private boolean isAnnotationHandled;

        /**
         * Single-name constants use the accounts service and no fallback, so a missing property
         * keeps their current URL.
         */
        private APIServiceManager(String configName) {
            this(configName,null);
        }
        private APIServiceManager(String configName,APIServiceManager fallbackManager) {
            this("AaaServer", configName, fallbackManager,false);
        }
        private APIServiceManager(String serviceName, String configName,APIServiceManager fallbackManager,boolean isAnnotationHandled) {
            instance = new SwitchService(serviceName,"http://localhost:8080");
            this.configName = configName;
            this.fallbackManager = fallbackManager;
            this.isAnnotationHandled = isAnnotationHandled;
        }
        public String getURL() {
            _getIAMInstance();
            return instance.getURL();
        }
        /**
         * Returns the URL without calling _getIAMInstance, so it is usable during initialisation.
         */
        String _url() {
            //to avoid _getIAMInstance()
            return instance.getURL();
        }
        public String getAppName() {
            return instance.getAPIServiceName();
        }
        
        /**
         * An invalid value keeps the current URL, which is still copied into the matching static
         * field so plain-field getters agree with the manager.
         */
        private void init(String configValue) {
            if(IAMUtil.isValid(configValue)) {
                instance.setURL(configValue);
            }
            switch (this) {
            case INTERNAL_IAM:
                iamInternalServerURL = instance.getURL();
                break;
    
            case IAM:
                iamServerURL = instance.getURL();
                break;
                
            case INTERNAL_API:
                iamInternalApiServerURl = instance.getURL();
                break;
                
            case CLIENTPORTAL:
                iamClientServerURL = instance.getURL();
                break;
                
            case CLIENTPORTAL_INTERNAL:
                iamInternalClientServerURL = instance.getURL();
                break;
                
            case CLIENTPORTAL_API:
                iamClientApiServerURL = instance.getURL();
                break;
                
            case CONTACTS:
                contactsServerURL = instance.getURL();
                break;
                
            case CONTACTS_INTERNAL:
                contactsInternalServerURL = instance.getURL();
                break;
                
            case PHOTO:
                photoServerURL = instance.getURL();
                break;
                
            case PHOTO_INTERNAL:
                photoInternalServerURL = instance.getURL();
                break;
    
            case CHAT_INTERNAL:
                chatInternalServerURL = instance.getURL();
                break;
                
            case PROFILE:
                profileServerURL = instance.getURL();
                break;
                
            default:
                break;
            }
        }
        
        /**
         * Annotation-handled constants resolve through the switch service cache; the others return
         * their fixed SwitchService.
         */
        public SwitchService get(Method method,SwitchRemoteService remoteService) {
            if(isAnnotationHandled) {
                return getSwitchService(getServiceName(),remoteService);
            }
            return instance;
        }
        
        /**
         * The result is ignored by initStatics; a null configuration leaves every URL as it was.
         */
        private static boolean initialize(VO configurations) {
            if(configurations!=null) {
                for (APIServiceManager manager : values()) {
                    if(IAMUtil.isValid(manager.configName)) {
                        String fallbackURL = manager.fallbackManager != null ? manager.fallbackManager._url() : manager.instance.getURL();//to avoid _getIAMInstance()
                        manager.init(configurations.getProperty(manager.configName, fallbackURL));
                    }
                }
                return true;
            }
            return false;
        }
    
        private static SwitchService getInstance(Method method, SwitchRemoteService remoteService, ProxyHandler proxyHandler) {
            // A method-level switch service with a usable URL is returned directly.
            SwitchService apiLevelSwitchService = API_METHOD_CUSTOM.get(method, remoteService);
            if (isValidSwitchUrl(apiLevelSwitchService)) {
                return apiLevelSwitchService;
            }
            boolean isClientAPI = proxyHandler instanceof ClientPortalProxyhandler;
            boolean isContactAPI = (method.getDeclaringClass() == ContactAPI.class || method.getDeclaringClass() == ContactAgentCacheAPI.class) ? true : false;
            boolean isOAuthAPI = (method.getDeclaringClass() == OAuthAPI.class || method.getDeclaringClass() == OAuthAPIAgentCache.class) ? true : false;
            boolean isProfileAPI = method.getDeclaringClass() == ProfileAPI.class ? true : false;
                    
            // Same precedence as the plain-field branch of executeRemoteMethod: profile over
            // contacts over client portal over OAuth.
            APIServiceManager manager = INTERNAL_IAM;
            if (isOAuthAPI) {
                manager = INTERNAL_API;
            }
            if (isClientAPI) {
                manager = isOAuthAPI ? CLIENTPORTAL_API :  CLIENTPORTAL_INTERNAL;
            }
            
            if (isContactAPI) {
                manager = CONTACTS_INTERNAL; 
            }
            if(isProfileAPI) {
                manager = PROFILE;
            } 
            SwitchService switchService = manager.get(method, remoteService);
            // The chosen SwitchService is shared across calls, so its params are reset to defaults
            // each time, and valid timeouts from the annotation-level service are then copied onto
            // it.
            switchService.getConnectionParams().clearAndSetDefaultValues();
            if(apiLevelSwitchService != null && apiLevelSwitchService.getConnectionParams().isValid()) {
                switchService.getConnectionParams().overrideConnectionTimeout(apiLevelSwitchService.getConnectionParams().getConnectionTimeOut());
                switchService.getConnectionParams().overrideReadTimeout(apiLevelSwitchService.getConnectionParams().getReadTimeOut());
            }
            return switchService;
       }
    }
}
