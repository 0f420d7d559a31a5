/*
 * Checks a token that another service presents along with a scope and operation it claims to act
 * under. The constructor picks a delegate manager from the token's form and parses the caller's
 * scope data. getTicketObj first checks the calling service against configured properties and the
 * URL rule's allowed scopes. It returns the token only when the static scope cache holds a scope
 * list for that service. loadTicketObj runs the delegate's loading and checks, then writes that
 * service's scope list into the cache, keyed by the delegate's cacheable token plus a suffix;
 * clearCache removes such keys.
 */
package com.adventnet.iam;

import com.adventnet.iam.security.ActionRule;
import com.adventnet.iam.security.IAMSecurityException;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsUtil;
import com.zoho.accounts.OAuthScopeProto;
import com.zoho.resource.CodecUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class CustomOAuthTokenManager extends DefaultOAuthTokenManager {
    private static final Logger LOGGER = Logger.getLogger(CustomOAuthTokenManager.class.getName());
    private static final String CACHEBALE_EXTENSION = "_ctm";
    /**
     * Static cache from cacheable token to a map of calling service name to that service's scope
     * list. getAllowedScopesForToken creates it lazily, and within this class only saveToCacheMap
     * adds entries.
     */
    static LRUCacheMap<String, Map<String, List<OAuthScopeProto.OAuthScopePro>>> ALLOWED_SCOPES_FOR_TOKEN = null;

    /**
     * Synchronized so that concurrent first calls create just one cache instance; its size,
     * eviction batch and expiry in milliseconds come from MAX_ENTRIES, EVICTION_BATCH_SIZE and
     * TICKET_CACHE_VALIDITY.
     */
    public static synchronized LRUCacheMap<String, Map<String, List<OAuthScopeProto.OAuthScopePro>>> getAllowedScopesForToken() {
        if (ALLOWED_SCOPES_FOR_TOKEN == null) {
            ALLOWED_SCOPES_FOR_TOKEN = new LRUCacheMap<String, Map<String, List<OAuthScopeProto.OAuthScopePro>>>(MAX_ENTRIES, EVICTION_BATCH_SIZE, TICKET_CACHE_VALIDITY, TimeUnit.MILLISECONDS);
        }

        return ALLOWED_SCOPES_FOR_TOKEN;
    }

    /**
     * Settings read from IAMProxy properties by initCustomOAuthProperties; null means not yet
     * loaded, and each getter below triggers loading when it finds its own field null.
     */
    private static Boolean isCustomOAuthService = null;
    private static Boolean isPortalCustomOAuthService = null;
    private static Boolean isApiAccessOpenForAllScopes = null;
    private static Boolean areAllServicesAllowedToAccess = null;
    private static List<String> servicesAllowedForCustomToken = null;

    public static Boolean getIsCustomOAuthService() {
        if (isCustomOAuthService == null) {
            initCustomOAuthProperties();
        }
        return isCustomOAuthService;
    }

    public static Boolean isApiAccessOpenForAllScopes() {
        if (isApiAccessOpenForAllScopes == null) {
            initCustomOAuthProperties();
        }
        return isApiAccessOpenForAllScopes;
    }

    public Boolean getAreAllServicesAllowedToAccess() {
        if (areAllServicesAllowedToAccess == null) {
            initCustomOAuthProperties();
        }
        return areAllServicesAllowedToAccess;
    }

    public static List<String> getServicesAllowedForCustomToken() {
        if (servicesAllowedForCustomToken == null) {
            initCustomOAuthProperties();
        }
        return servicesAllowedForCustomToken;
    }

    /**
     * Loads all five settings in one pass, so the first getter to run fills every field. Missing
     * boolean properties default to false. An absent or invalid service list becomes an empty
     * list, so contains checks reject every service unless allow-all is on. Example: "crm,desk"
     * gives [crm, desk], but entries are not trimmed, so "crm, desk" gives " desk".
     */
    private static synchronized void initCustomOAuthProperties() {
        isCustomOAuthService = Boolean.parseBoolean(IAMProxy.getProperty("oauth.scope.inherit.allowed", "false"));
        isPortalCustomOAuthService = Boolean.parseBoolean(IAMProxy.getProperty("cp.oauth.scope.inherit.allowed", "false"));
        isApiAccessOpenForAllScopes = Boolean.parseBoolean(IAMProxy.getProperty("oauth.scope.inherit.allow.all", "false"));
        areAllServicesAllowedToAccess = Boolean.parseBoolean(IAMProxy.getProperty("custom.oauth.tm.allow.all.services", "false"));
        String allowedServices = IAMProxy.getProperty("custom.oauth.tm.allowed.services", null);
        servicesAllowedForCustomToken = IAMUtil.isValid(allowedServices) ? Arrays.asList(allowedServices.split(",")) : new ArrayList<String>();
    }

    /**
     * Cache key built once by getCachableToken and reused on later calls.
     */
    private String cachableToken = null;
    /**
     * Calling service, scope and operation parsed in the constructor. In the JSON form
     * orgOAuthScopeName is set only for org tokens; in the dotted form it is always set.
     */
    String parentServiceName;
    String oauthScopeName = null;
    String orgOAuthScopeName = null;
    OAuthTokenManager.OAuthScopeOperation parentops;
    /**
     * Delegate chosen from the token's form; it stays null when the token is not valid, yet
     * loadTicketObj and getTokenType call it directly.
     */
    AbstractTokenManager tknManager = null;

    public CustomOAuthTokenManager(String token) {
        this(token, false);
    }

    /**
     * API keys go to APIKeyManager, tokens starting with jwt_ to JWTOAuthTokenManager, those
     * starting with sch_ to SchedulerTokenManager, and any other token to NormalOAuthTokenManager.
     */
    public CustomOAuthTokenManager(String token, boolean isApiKey) {
        super(token);

        if (IAMUtil.isValid(token)) {
            if (isApiKey) {
                tknManager = new APIKeyManager(token);
            } else {
                if (token.startsWith("jwt_")) {
                    tknManager = new JWTOAuthTokenManager(token);
                } else if (token.startsWith("sch_")) {
                    tknManager = new SchedulerTokenManager(token);
                } else {
                    tknManager = new NormalOAuthTokenManager(token);
                }
            }
        }
    }

    public CustomOAuthTokenManager(String token, String customScopeData) {
        this(token, customScopeData, false);
    }

    protected CustomOAuthTokenManager(String token, String customScopeData, boolean isApiKey) {
        this(token, isApiKey);
        // With a null token no scope data is parsed, so the service, scope and operation fields
        // stay null.
        if (token == null) {
            return;
        }
        try {

            // The data is read as base64url-encoded JSON with keys from CustomOAuthParams; a
            // failure at any step, including a missing key, drops to the dotted fallback below.
            JSONObject jobj = new JSONObject(new String(CodecUtil.BASE64_URL_DECODE(customScopeData)));
            parentServiceName = jobj.getString(CustomOAuthParams.SERVICE_NAME.getParamName()).toLowerCase();
            // For org tokens the same scope name fills both scope fields; otherwise
            // orgOAuthScopeName stays null here.
            if (jobj.optBoolean(CustomOAuthParams.IS_ORGOAUTH.getParamName())) {
                orgOAuthScopeName = jobj.getString(CustomOAuthParams.OAUTHSCOPE.getParamName()).toLowerCase();
                oauthScopeName = orgOAuthScopeName;
            } else {
                oauthScopeName = jobj.getString(CustomOAuthParams.OAUTHSCOPE.getParamName()).toLowerCase();
            }
            parentops = OAuthTokenManager.OAuthScopeOperation.getValue(jobj.getString(CustomOAuthParams.OPERATION_TYPE.getParamName()));
        } catch (Exception e) {

            // Fallback: plain "service.scope.operation" form
            String[] scopeArr = customScopeData.split("\\.");
            // Example: "crm.contacts.read" gives service crm, scope contacts (the text between the
            // first and last dot) and operation read; "crm.a.b.read" gives scope a.b.
            parentServiceName = scopeArr[0].toLowerCase();
            oauthScopeName = customScopeData.substring(customScopeData.indexOf(".") + 1, customScopeData.lastIndexOf(".")).toLowerCase();
            orgOAuthScopeName = oauthScopeName;
            parentops = OAuthTokenManager.OAuthScopeOperation.getValue(scopeArr[scopeArr.length - 1]);
        }
    }

    /**
     * The order of checks matters: configured service allowance first, then the URL rule's scope
     * and operation, and only then the parent lookup. The result is non-null only when the cache
     * already holds a scope list for this calling service; that list replaces the token's scopes
     * before the operation check.
     */
    @Override
    public OAuthToken getTicketObj() throws IAMException {

        if (!getAreAllServicesAllowedToAccess() && !getServicesAllowedForCustomToken().contains(parentServiceName)) {
            LOGGER.log(Level.SEVERE, "Calls from {0} service is not allowed, configured service allowed {1}", new Object[] {parentServiceName, getServicesAllowedForCustomToken()});
            throw new IAMException(IAMException.IAMErrorCode.A101);
        }
        isAPIAllowedForToken();

        OAuthToken oauth = super.getTicketObj();
        // Filled by saveToCacheMap during loadTicketObj; a missing entry, or an entry without this
        // service, makes the method return null.
        Map<String, List<OAuthScopeProto.OAuthScopePro>> serviceScopeCombo = getAllowedScopesForToken().get(getCachableToken());
        if (oauth != null && serviceScopeCombo != null) {
            if (serviceScopeCombo.containsKey(parentServiceName)) {
                List<OAuthScopeProto.OAuthScopePro> scopeVsOPS = serviceScopeCombo.get(parentServiceName);

                // Setting the cached list first means the operation check below is judged against
                // this calling service's scopes.
                oauth.setScopeProto(scopeVsOPS);
                if (!oauth.isOperationAllowed(oauthScopeName, parentops)) {
                    LOGGER.log(Level.SEVERE, "Allowed Scopes of token for service {0} , scope name {1}, operation type {2}, scopeMap {3}", new Object[] {parentServiceName, oauthScopeName, parentops, scopeVsOPS.toString()});
                    throw new IAMSecurityException("INVALID_OAUTHSCOPE", getRequestURI(), getRemoteIp(), getHeader("Referer"));
                }
                return oauth;
            }

        }
        return null;
    }

    /**
     * The delegate must get service, portal and request through init, then scope and operation
     * through initRequestAttributes, before it loads. The service info it returns becomes the
     * token's scope info, and a null result fails with OA107.
     */
    @Override
    public OAuthToken loadTicketObj() throws IAMException {
        tknManager.init(parentServiceName, clientPortalZaid, getRequest());
        tknManager.initRequestAttributes(oauthScopeName, orgOAuthScopeName, parentops);

        OAuthToken oauth = (OAuthToken) tknManager.loadTicketObj();

        OAuthTokenForService tknForService = (OAuthTokenForService) tknManager.loadServiceBasedInfo(oauth);
        if (tknForService == null) {
            throw new IAMException(IAMException.IAMErrorCode.OA107);
        }
        tknForService.setScpProtoFromScpMap();
        oauth.setOAuthScopeInfo(tknForService);
        tknManager.isAPIAllowed(oauth);

        // Only user tokens need an enabled account; Long.parseLong throws if the user ZID is not
        // numeric.
        if (oauth.getZIDType() == OAuthToken.ZIDType.USER) {
            UserAccount ua = IAMProxy._getIAMInstance().getUserAPI(clientPortalZaid).getAccount(Long.parseLong(oauth.getUserZID()), IAMProxy.getCurrentServiceId());
            if (!ua.isEnabled()) {
                throw new IAMException(IAMException.IAMErrorCode.Z101, "ACCOUNT_NOT_ACTIVE");
            }
        }

        // The cache write comes after all checks, so a token that fails any of them leaves no
        // entry.
        saveToCacheMap(tknForService.getScopeProto());
        return oauth;
    }

    /**
     * Service info is loaded through the delegate in loadTicketObj, so this override returns null.
     */
    @Override
    protected VO loadServiceBasedInfo(VO ticketObj) throws IAMException {
        return null;
    }

    /**
     * API permission is checked through the delegate in loadTicketObj and through
     * isAPIAllowedForToken in getTicketObj.
     */
    @Override
    public void isAPIAllowed(VO ticketObj) throws IAMException {

    }

    @Override
    public void isRequestAllowed(VO ticketObj) throws IAMException {

    }

    /**
     * Client portal requests are refused with A101 unless the portal property is on; requests with
     * no portal ZAID pass.
     */
    @Override
    public void checkForClientPortal(VO token) throws IAMException {
        if (!isPortalCustomOAuthService && clientPortalZaid != null) {
            LOGGER.log(Level.SEVERE, "custom tkn manager is not yet open for client portal");
            throw new IAMException(IAMException.IAMErrorCode.A101);
        }
    }

    /**
     * Only validated tickets produce an audit record, marked for auditing with the custom
     * validation type; null otherwise.
     */
    @Override
    public OAuthAuditSuccess auditRelatedInfo(VO oauthObj) {
        if (isTicketValidated()) {
            OAuthAuditSuccess audit = super.auditRelatedInfo(oauthObj);
            audit.setdoAudit(true);
            audit.set(OAuthAuditSuccess.AuditSuccessKeys.type, AccountsConstants.OAuthAgentAuditType.custom_oauth_validate);
            return audit;
        }
        return null;
    }

    /**
     * The key is the delegate's cacheable token plus _ctm, or the raw ticket plus _ctm when there
     * is no delegate.
     */
    @Override
    public String getCachableToken() {
        if (cachableToken == null) {
            if (tknManager != null) {
                cachableToken = new StringBuilder(tknManager.getCachableToken()).append(getCacheableExtension()).toString();
            } else {
                cachableToken = new StringBuilder(ticket).append(getCacheableExtension()).toString();
            }
        }
        return cachableToken;
    }

    /**
     * The scope check is skipped only when the open-for-all property is on and the rule's type is
     * CUSTOM. Otherwise the rule's map from service to scope to operation bits must contain the
     * calling service, its scope, and a set bit at the operation's value. Example: with crm mapped
     * to contacts with bits {1}, an operation whose value is 1 passes. A known service with a
     * wrong scope or operation throws INVALID_OAUTHSCOPE; an unknown service throws
     * INVALID_CONFIGURATION.
     */
    public void isAPIAllowedForToken() {
        AccountsURLRule urlRule = AccountsURLRule.getAccountsURLRule(rule);

        if (isApiAccessOpenForAllScopes() && urlRule.getCustomOAuthType() == CustomOAuthAPIType.CUSTOM) {
            return;
        }

        Map<String, Map<String, BitSet>> serviceScopeCombo = urlRule.getAllowedCustomOAuthScopesMap();
        if (serviceScopeCombo.containsKey(parentServiceName)) {
            Map<String, BitSet> scopeCombo = serviceScopeCombo.get(parentServiceName);
            if (scopeCombo.containsKey(oauthScopeName)) {
                BitSet allowedOps = scopeCombo.get(oauthScopeName);
                if (allowedOps.get(parentops.getValue())) {
                    return;
                }
            }
            LOGGER.log(Level.INFO, "Scopes of configured URL : {0}, parentServiceName : {1}, oauthScopeName : {2}, ops : {3}", new Object[] {scopeCombo, parentServiceName, oauthScopeName, parentops});
            throw new IAMSecurityException("INVALID_OAUTHSCOPE", getRequestURI(), getRemoteIp(), getHeader("Referer"));
        }
        LOGGER.log(Level.INFO, "Scopes of configured URL : {0}, parentServiceName : {1}, oauthScopeName : {2}, ops : {3}", new Object[] {serviceScopeCombo, parentServiceName, oauthScopeName, parentops});
        // configuration issue. Return invalid configuration provided.
        throw new IAMSecurityException("INVALID_CONFIGURATION", getRequestURI(), getRemoteIp(), getHeader("Referer"));
    }

    /**
     * Locks both this instance and the interned key string, so managers built for the same token
     * share the inner lock. The first scope list stored for a service is kept. The put happens
     * only when the service was missing; a map already in the cache is changed in place.
     */
    private synchronized void saveToCacheMap(List<OAuthScopeProto.OAuthScopePro> scopeInfo) {
        synchronized (getCachableToken().intern()) {
            Map<String, List<OAuthScopeProto.OAuthScopePro>> serviceScopeCombo = getAllowedScopesForToken().get(getCachableToken());
            if (serviceScopeCombo == null) {
                serviceScopeCombo = new HashMap<String, List<OAuthScopeProto.OAuthScopePro>>();
            }
            if (!serviceScopeCombo.containsKey(parentServiceName)) {
                serviceScopeCombo.put(parentServiceName, scopeInfo);
                getAllowedScopesForToken().put(getCachableToken(), serviceScopeCombo);
            }
        }
    }

    /**
     * Builds the signed header for a call to remoteServiceName, in the JSON form the constructor
     * parses. It holds this service's lowercased name, the operation type, and a scope. The scope
     * is handlerScope when valid; otherwise it is the first rule scope, taken from the org list,
     * with the org flag set, for org tokens.
     */
    protected static String getSourceOAuthScopeHeader(String remoteServiceName, ActionRule rule, String handlerScope) throws Exception {
        JSONObject jobj = new JSONObject();
        jobj.put(CustomOAuthParams.SERVICE_NAME.getParamName(), IAMProxy.getServiceName().toLowerCase());

        String scope;
        if (AccountsUtil.getCurrentOAuthToken().isOrgAuth()) {
            scope = rule.getOrgOAuthScopeList().get(0);
            jobj.put(CustomOAuthParams.IS_ORGOAUTH.getParamName(), true);
        } else {
            scope = rule.getOAuthScopeList().get(0);
        }

        if (IAMUtil.isValid(handlerScope)) {
            jobj.put(CustomOAuthParams.OAUTHSCOPE.getParamName(), handlerScope);
        } else {
            jobj.put(CustomOAuthParams.OAUTHSCOPE.getParamName(), scope.toLowerCase());
        }

        jobj.put(CustomOAuthParams.OPERATION_TYPE.getParamName(), rule.getOperationType());
        return IAMCredentialUtil.generateSignature(remoteServiceName, CodecUtil.BASE64_URL_ENCODE(jobj.toString().getBytes()), IAMCredentialUtil.SignatureUseCase.CustomOAuth);
    }

    /**
     * JSON keys shared by getSourceOAuthScopeHeader and the constructor; changing one side breaks
     * parsing of headers built by the other.
     */
    protected enum CustomOAuthParams {
        OAUTHSCOPE("os"),
        OPERATION_TYPE("op"),
        IS_ORGOAUTH("io"),
        SERVICE_NAME("sn");

        private String paramName;

        CustomOAuthParams(String paramName) {
            this.paramName = paramName;
        }

        public String getParamName() {
            return paramName;
        }
    }

    /**
     * Relies on the delegate, which is created only for a valid token.
     */
    @Override
    public IAMUtil.TokenType getTokenType() {
        return tknManager.getTokenType();
    }

    @Override
    public String getCacheableExtension() {
        return CACHEBALE_EXTENSION;
    }

    /**
     * Adds the same suffix as getCachableToken, so keys derived from a delegate's key match those
     * in the cache.
     */
    public static String getCachableTicketForClearCache(String token) {
        return new StringBuilder(token).append(CACHEBALE_EXTENSION).toString();
    }

    /**
     * For each primitive marker that is not API-key based, it loads the manager class by
     * reflection and calls its static getCachableTicketForClearCache. The suffix is added to the
     * result, and that key is cleared from the parent cache and the scope cache. A failure for one
     * class is logged and the loop continues; nothing happens before the scope cache exists.
     */
    public static void clearCache(String ticket) {
        if (ALLOWED_SCOPES_FOR_TOKEN != null) {
            for (AbstractTokenManager.TokenValidationMarker cl : AbstractTokenManager.TokenValidationMarker.values()) {
                if (cl.isPrimitive() && !cl.isAPIKeyBased()) {
                    try {
                        Class clazz = Class.forName(cl.getClassPath());
                        Method method = clazz.getDeclaredMethod("getCachableTicketForClearCache", String.class);
                        String cachedToken = (String) method.invoke(null, new Object[] {ticket});
                        String realCachedToken = CustomOAuthTokenManager.getCachableTicketForClearCache(cachedToken);
                        DefaultOAuthTokenManager.clearCache(realCachedToken);
                        ALLOWED_SCOPES_FOR_TOKEN.remove(realCachedToken);
                    } catch (Exception e) {
                        LOGGER.log(Level.SEVERE, "Exception while clearing static cache", e);
                    }
                }
            }
        }
    }
}
