/*
 * Manages the set of auth headers that one browser cookie or API request carries, and caches
 * per-token lookups of app accounts, orgs, service orgs and members. An instance holds a list of
 * AuthHeader objects that is read from a cookie by splitting its value on the separator; it is
 * changed through the add and remove methods and written back by setCookie, which joins the tokens
 * again through toString. Removing a header can also clear its token remotely through the IAM auth
 * API. The static LRU caches are shared by all instances and keyed by token plus token type name;
 * the clear methods remove those keys.
 */
package com.zoho.accounts;

import com.adventnet.iam.AccountMember;
import com.adventnet.iam.AppAccount;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.LRUCacheMap;
import com.adventnet.iam.Org;
import com.adventnet.iam.OrgPolicy;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.ServiceOrgMember;
import com.adventnet.iam.filter.IAMFilterConfigurations;
import com.zoho.resource.AuthHeader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AuthHeaderManager {

    static final int MAX_ENTRIES = 1000;
    static final int INITIAL_ENTRIES = 1000;
    static final int EVICTION_BATCH_SIZE = 100;
    public static final int TICKET_CACHE_VALIDITY = 10 * 60 * 1000;//10 mins
    /**
     * Each cache is keyed by the token string followed by the token type name. For example, token
     * "t1" with a type named "X" gives key "t1X". All caches get the same size, eviction batch and
     * a validity of 10 * 60 * 1000 = 600000 milliseconds. The credential and service-org caches
     * hold a further map keyed by the integer type passed to the getters.
     */
    static final LRUCacheMap<String, Map<Integer, Credential>> CREDENTIALS = new LRUCacheMap<String, Map<Integer, Credential>>(MAX_ENTRIES, EVICTION_BATCH_SIZE, TICKET_CACHE_VALIDITY, TimeUnit.MILLISECONDS);
    static final LRUCacheMap<String, Map<Integer, ServiceOrg[]>> SERVICEORGS = new LRUCacheMap<String, Map<Integer, ServiceOrg[]>>(MAX_ENTRIES, EVICTION_BATCH_SIZE, TICKET_CACHE_VALIDITY, TimeUnit.MILLISECONDS);
    static final LRUCacheMap<String, Org> ORGS = new LRUCacheMap<String, Org>(MAX_ENTRIES, EVICTION_BATCH_SIZE, TICKET_CACHE_VALIDITY, TimeUnit.MILLISECONDS);
    static final LRUCacheMap<String, OrgPolicy> ORGPOLICIES = new LRUCacheMap<String, OrgPolicy>(MAX_ENTRIES, EVICTION_BATCH_SIZE, TICKET_CACHE_VALIDITY, TimeUnit.MILLISECONDS);
    static final LRUCacheMap<String, AccountMember[]> PORTALAPPACCOUNTS = new LRUCacheMap<String, AccountMember[]>(MAX_ENTRIES, EVICTION_BATCH_SIZE, TICKET_CACHE_VALIDITY, TimeUnit.MILLISECONDS);
    static final LRUCacheMap<String, Map<Integer, List<ServiceOrgMember>>> SERVICEORGMEMBERS = new LRUCacheMap<String, Map<Integer, List<ServiceOrgMember>>>(MAX_ENTRIES, EVICTION_BATCH_SIZE, TICKET_CACHE_VALIDITY, TimeUnit.MILLISECONDS);
    private final static Logger LOGGER = Logger.getLogger(AuthHeaderManager.class.getName());

    public static final String AUTH_HEADER_SEPARATOR = "-";

    /**
     * Public and nullable: removeAllAuthHeaders sets it to null, so every reader checks for null.
     * addAuthHeader creates a fresh list when it is null.
     */
    public List<AuthHeader> authHeaders = null;
    /**
     * A latch that only setCookieModified writes. Once true it stays true, because that setter ORs
     * the new value in.
     */
    public boolean setCookie = false;
    /**
     * Null means the configured IAM cookie name is used, as resolved in getCookieName.
     */
    private String cookieName = null;
    private String cookieDomain = null;
    /**
     * Set only by initFromAuthorizationHeader; when true, setCookie writes nothing.
     */
    private boolean isAPIRequest = false;

    public AuthHeaderManager() {
        this.authHeaders = new ArrayList<AuthHeader>();
    }

    /**
     * A null zaid matches only when exactly one header is held. With two or more headers, a null
     * zaid falls through the loop and returns null, because equals(null) is false for every zaid.
     */
    public AuthHeader getAuthHeader(String zaid) {
        if (authHeaders == null) {
            return null;
        } else if (zaid == null && authHeaders.size() == 1) {
            return authHeaders.get(0);
        }
        for (AuthHeader authHeader : authHeaders) {
            if (authHeader.getZaid() != null && authHeader.getZaid().equals(zaid)) {
                return authHeader;
            }
        }

        return null;
    }

    /**
     * A header whose zaid is already present replaces the old one. The removal uses the clearing
     * variant, so the replaced header's token is cleared remotely and its cached credentials are
     * dropped. A header with a null zaid is always appended, so several such headers can coexist.
     */
    public void addAuthHeader(AuthHeader authHeader) {
        if (this.authHeaders == null) {
            this.authHeaders = new ArrayList<AuthHeader>();
        }
        if (authHeader.getZaid() != null) {
            this.removeAuthHeaderByZaid(authHeader.getZaid());
        }
        this.setCookieModified(true);

        this.authHeaders.add(authHeader);
    }

    /**
     * Compares with getZuid().equals, so each held header is expected to have a non-null zuid.
     */
    public AuthHeader getAuthHeaderByZuid(String zuid) {
        if (authHeaders == null) {
            return null;
        }
        for (AuthHeader authHeader : authHeaders) {
            if (authHeader.getZuid().equals(zuid)) {
                return authHeader;
            }
        }

        return null;
    }

    public void removeAllAuthHeaders() {
        this.removeAllAuthHeaders(true);
    }

    /**
     * Each header's token goes through clearAuthToken, which drops cached credentials even when
     * the remote clear is off. After that the list becomes null, so toString yields an empty
     * string and the next cookie written carries no tokens.
     */
    public void removeAllAuthHeaders(boolean clearauthToken) {
        if (authHeaders != null) {
            for (AuthHeader authHeader : authHeaders) {
                clearAuthToken(authHeader, clearauthToken);
            }
        }
        this.authHeaders = null;
        this.setCookieModified(true);
    }

    public static void clearAuthToken(AuthHeader authHeader) {
        clearAuthToken(authHeader, true);
    }

    /**
     * The cached credentials entries for the token are removed even when clearauthToken is false.
     */
    public static void clearAuthToken(AuthHeader authHeader, boolean clearauthToken) {
        // A null header is ignored entirely, including the cache cleanup.
        if (authHeader != null) {
            String authToken = authHeader.getAuthtoken();
            if (clearauthToken) {
                // Token-pair headers are deleted as tickets, and any exception is logged at
                // warning level. Other headers are cleared only when zaid, zuid and token are all
                // valid, and only IAMException is caught there.
                if (authHeader instanceof TokenPairManager.TokenPairAuthHeader) {
                    try {
                        IAMProxy._getIAMInstance().getAuthAPI().deleteTicket(authHeader.getAuthtoken());
                    } catch (Exception ex) {
                        LOGGER.log(Level.WARNING, "@@@@TOKENPAIRAUTH: Exception while clearing token pairs ", ex);
                    }

                } else if (IAMUtil.isValid(authHeader.getZaid()) && IAMUtil.isValid(authHeader.getZuid()) && IAMUtil.isValid(authToken)) {
                    try {
                        IAMProxy._getIAMInstance().getAuthAPI().clearAuthtoken(authHeader.getZaid(), authHeader.getZuid(), authToken);
                    } catch (IAMException ex) {
                        LOGGER.log(Level.INFO, "@@@@: Exception while clearing auth token ", ex);
                    }
                }
            }
            // Removes the plain token key and one key per token type, matching the token +
            // type-name keys built by getAppAccountDetails. For token "t1" and types named "A" and
            // "B", the keys "t1", "t1A" and "t1B" are removed.
            if (CREDENTIALS != null) {
                CREDENTIALS.remove(authToken);
                for (IAMUtil.TokenType type : IAMUtil.TokenType.values()) {
                    CREDENTIALS.remove(authToken + type.name());
                }
            }
        }
    }

    public AuthHeader removeAuthHeaderByZaid(String zaid) {
        return removeAuthHeaderByZaid(zaid, true);
    }

    public AuthHeader removeAuthHeaderByZaid(String zaid, boolean clearFromDB) {
        if (authHeaders == null) {
            return null;
        }
        // Removing from the list inside the for-each is followed at once by a return, so the loop
        // never advances its iterator after the list has changed.
        for (AuthHeader authHeader : authHeaders) {
            if (authHeader.getZaid() != null && authHeader.getZaid().equals(zaid)) {
                this.setCookieModified(true);
                if (clearFromDB) {
                    clearAuthToken(authHeader);
                }
                authHeaders.remove(authHeader);
                return authHeader;
            }
        }

        return null;
    }

    /**
     * Clears the token remotely and from the credential cache like the zaid variant. It leaves the
     * cookie-modified flag as it was.
     */
    public AuthHeader removeAuthHeaderByZuid(String zuid) {
        if (authHeaders == null) {
            return null;
        }
        for (AuthHeader authHeader : authHeaders) {
            if (authHeader.getZuid().equals(zuid)) {
                clearAuthToken(authHeader);
                authHeaders.remove(authHeader);

                return authHeader;
            }
        }

        return null;
    }

    /**
     * Matches on the exact token string. The first match is cleared, removed and returned, and the
     * cookie-modified flag is left unchanged.
     */
    public AuthHeader removeAuthHeaderByAuthToken(String authToken) {
        if (authHeaders == null) {
            return null;
        }
        for (AuthHeader authHeader : authHeaders) {
            if (authHeader.getAuthtoken().equals(authToken)) {
                clearAuthToken(authHeader);
                authHeaders.remove(authHeader);

                return authHeader;
            }
        }

        return null;
    }

    public static AuthHeader getAuthHeaderFromCookie(HttpServletRequest request) {
        // Delegates to TokenPairManager with a null cookie name and false, so the configuration
        // check there decides which header, if any, comes back.
        AuthHeader header = TokenPairManager.initAuthHeaderFromCookieWithConfCheck(request, null, false);
        return header;
    }

    /**
     * The whole cookie value is parsed as one token, without splitting on the separator. An empty
     * value gives null, just as a missing cookie does.
     */
    public static AuthHeader initAuthHeaderFromCookie(HttpServletRequest request, String cookieName) {
        AuthHeaderManager auth = new AuthHeaderManager();
        if (cookieName == null) {
            cookieName = auth.getCookieName();
        }
        Cookie cookie = AccountsUtil.getCookie(request, cookieName);
        if (cookie != null) {
            String token = cookie.getValue();
            if (!token.isEmpty()) {
                AuthHeader authHeader = AuthHeader.getInstance(token, request.getServerName());
                return authHeader;
            }
        }
        return null;
    }

    public static AuthHeader initFromCookie(HttpServletRequest request, String cookieName, boolean clientCookie, String clientZaid) {
        if (cookieName == null) {
            AuthHeaderManager auth = new AuthHeaderManager();
            cookieName = auth.getCookieName();
        }
        Cookie cookie = AccountsUtil.getCookie(request, cookieName);
        if (cookie != null) {
            String token = cookie.getValue();
            if (!token.isEmpty()) {
                // Splitting uses the "-" separator that toString writes, so a token that itself
                // contained "-" would be broken into pieces here.
                String[] cookieTokens = token.split(AUTH_HEADER_SEPARATOR);

                for (String tk : cookieTokens) {
                    AuthHeader authHeader = AuthHeader.getInstance(tk, request.getServerName());
                    // Without clientCookie the first token's header is returned at once. With it,
                    // the first header whose zaid equals clientZaid ignoring case wins, and a null
                    // or empty clientZaid matches nothing.
                    if (!clientCookie) {
                        return authHeader;
                    } else {
                        if (clientZaid != null && !clientZaid.isEmpty() && authHeader.getZaid().equalsIgnoreCase(clientZaid)) {
                            return authHeader;
                        }
                    }
                }
            }
        }

        return null;
    }

    public static AuthHeaderManager initFromCookie(HttpServletRequest request, String cookieName) {
        AuthHeaderManager auth = new AuthHeaderManager();
        // Remembering an explicit cookie name lets a later setCookie write back under the same
        // name. With no name given, the configured default stays in effect.
        if (cookieName != null) {
            auth.setCookieName(cookieName);
        } else {
            cookieName = auth.getCookieName();
        }

        Cookie cookie = AccountsUtil.getCookie(request, cookieName);
        if (cookie != null) {
            // The domain read from the request cookie is reused when setCookie writes the cookie
            // again.
            auth.setCookieDomain(cookie.getDomain());
            String token = cookie.getValue();
            if (!token.isEmpty()) {
                String[] cookieTokens = token.split(AUTH_HEADER_SEPARATOR);

                // Each token is added through addAuthHeader, so a later token with a zaid already
                // seen replaces the earlier header and clears its token. Every add also sets the
                // cookie-modified flag.
                for (String tk : cookieTokens) {
                    AuthHeader authHeader = AuthHeader.getInstance(tk, request.getServerName());
                    auth.addAuthHeader(authHeader);
                }
            }
        }

        return auth;
    }

    public static AuthHeader initFromAuthorizationHeaderForAPI(HttpServletRequest request) {
        // The Authorization header is preferred. Z-Authorization is read only when it is missing
        // or empty.
        String ticket = request.getHeader("Authorization");
        if (ticket == null || ticket.isEmpty()) {
            ticket = request.getHeader("Z-Authorization");
        }
        // A value with the auth header prefix is parsed directly by the constructor; any other
        // value is treated as a bare token bound to the server name.
        AuthHeader authHeader = AuthHeader.isStartsWithAuthHeaderPrefix(ticket) ? new AuthHeader(ticket) : AuthHeader.getInstance(ticket, request.getServerName());
        return authHeader;
    }

    public static AuthHeader initFromAuthorizationHeader(HttpServletRequest request, String authHeaderValue) {
        String ticket = request.getHeader(authHeaderValue);
        // Returns null when the named header is absent; otherwise parses it the same way as the
        // API variant.
        if (ticket != null) {
            AuthHeader auth = AuthHeader.isStartsWithAuthHeaderPrefix(ticket) ? new AuthHeader(ticket) : AuthHeader.getInstance(ticket, request.getServerName());
            return auth;
        }

        return null;
    }

    /**
     * The manager is flagged as an API request, so setCookie on it never writes a cookie.
     */
    public static AuthHeaderManager initFromAuthorizationHeader(HttpServletRequest request) {
        AuthHeader authHeader = initAPITicketAuthHeader(request);
        if (authHeader != null) {
            AuthHeaderManager auth = new AuthHeaderManager();
            auth.addAuthHeader(authHeader);
            auth.setAPIRequest(true);
            return auth;
        }

        return null;
    }

    /**
     * The order is the Authorization header, then Z-Authorization, then the ticket request
     * parameter. The parameter is read only when header parsing gave null, and it is bound to the
     * API ticket domain rather than the server name.
     */
    public static AuthHeader initAPITicketAuthHeader(HttpServletRequest request) {
        AuthHeader authHeader = initFromAuthorizationHeaderForAPI(request);
        
        if (authHeader == null) {
            String param = request.getParameter("ticket");

            if (param != null && !param.isEmpty()) {
                authHeader = AuthHeader.getInstance(param, IAMProxy.getAPITicketDomain());
            }
        }
        
        // A ticket-scheme header whose token is a token-pair API token is replaced by a
        // TokenPairAuthHeader built for the server name.
        if (authHeader != null && authHeader.getScheme() == AuthHeader.Scheme.ticket && AccountsUtil.isTokenPairAPI(authHeader.getAuthtoken())) {
            authHeader = TokenPairManager.TokenPairAuthHeader.getInstanceForAPIToken(authHeader.getAuthtoken(), request.getServerName(), false);
        }
        
        return authHeader;
    }

    /**
     * Removes only the plain token key. The per-type keys token + type name stay until
     * clearAuthToken or clearOrgDataTicketCache removes them.
     */
    public static void clearAuthTokenFromCache(String authToken) {
        if (authToken != null && CREDENTIALS != null && CREDENTIALS.containsKey(authToken)) {
            CREDENTIALS.remove(authToken);
        }
    }

    public void setCookie(HttpServletRequest request, HttpServletResponse response) {
        // Defaults are maxAge -1 and sslOnly true.
        this.setCookie(request, response, -1, true);
    }

    public void setCookie(HttpServletRequest request, HttpServletResponse response, int maxAge, boolean sslOnly) {
        if (this.isAPIRequest()) {
            return;
        }

        // The cookie value is toString, the tokens joined with "-"; with no headers this is an
        // empty string. The domain is whatever initFromCookie recorded, or null.
        AccountsUtil.addCookie(response, this.getCookieDomain(), this.getCookieName(), this.toString(), maxAge, sslOnly);
    }

    @Override
    public String toString() {
        // Headers are joined in list order. For example, tokens "a" and "b" give "a-b", the form
        // initFromCookie splits again.
        StringBuilder buffer = new StringBuilder();

        if(this.authHeaders != null) {
            for (AuthHeader authHeader : this.authHeaders) {
                if(buffer.length() != 0) {
                    buffer.append(AUTH_HEADER_SEPARATOR);
                }
                buffer.append(authHeader.getAuthtoken());
            }
        }
        return buffer.toString();
    }

    public List<AuthHeader> getAuthHeaders() {
        return authHeaders;
    }

    public boolean isCookieModified() {
        return this.setCookie;
    }

    public void setCookieModified(boolean b) {
        this.setCookie = (this.setCookie || b);
    }

    /**
     * A null account asks whether any header is held at all; otherwise the lookup goes by the
     * account's zaid.
     */
    public boolean containsAuthHeader(AccountsProto.Account acount) {
        if(acount!=null)
            return getAuthHeader(acount.getZaid())!=null;
        else
            return authHeaders!=null && authHeaders.size()>0;
    }

    public boolean isAPIRequest() {
        return isAPIRequest;
    }

    public void setAPIRequest(boolean isAPIRequest) {
        this.isAPIRequest = isAPIRequest;
    }

    public String getCookieName() {
        return (String) (this.cookieName == null ? AccountsConfiguration.IAM_COOKIE_NAME.getValue() : this.cookieName);
    }

    public void setCookieName(String cookieName) {
        this.cookieName = cookieName;
    }

    public static String getIAMCookieName() {
        return (String) AccountsConfiguration.IAM_COOKIE_NAME.getValue();
    }

    public String getCookieDomain() {
        return cookieDomain;
    }

    public void setCookieDomain(String cookieDomain) {
        this.cookieDomain = cookieDomain;
    }

    public static boolean isTemporaryTokenURI(HttpServletRequest request) {
        return ("true".equalsIgnoreCase(request.getParameter("oauthorize")));
    }

    /**
     *
     * @param TYPE - client / server application
     * @param tokenStr
     * @param tokenType - authtoken / ticket /token pair API token
     * @param userZuid
     * @return Credential- app accounts
     */
    public static Credential getAppAccountDetails(int TYPE, String tokenStr, IAMUtil.TokenType tokenType, long userZuid) {
        // A userZuid of -1 or a null token returns null without touching the cache or the remote
        // API.
        if (tokenStr == null || userZuid == -1) {
            return null;
        }

        Credential credential = null;
        String cacheID = tokenStr + tokenType.name();

        // A cache hit needs both the token/type key and an entry for this TYPE. A miss on either
        // loads every app account of the user for TYPE.
        Map<Integer, Credential> appAccountMap = CREDENTIALS.get(cacheID);
        if (appAccountMap != null) {
            credential = appAccountMap.get(TYPE);
            if (credential != null) {
                return credential;
            }
        }
        try {
            List<AppAccount> apm = IAMProxy._getIAMInstance().getAppAccountVOAPI().getAppAccounts(TYPE, userZuid);
            // A null list from the API returns null and caches nothing.
            if(apm==null)
                return null;
            int env_id = IAMFilterConfigurations.getEnvironment();

            long defZaaid = IAMProxy._getIAMInstance().getAppAccountVOAPI().getDefaultZaaid(TYPE, userZuid, env_id);
            
            credential = new Credential();
            credential.setAuthHeader(AccountsUtil.getCurrentAuthHeader());
            // A default zaaid of -1 is passed on as null, meaning no default account.
            credential.updateAppAccountDetails(apm.toArray(new AppAccount[apm.size()]), defZaaid!=-1?String.valueOf(defZaaid):null);

            // Reusing the existing inner map keeps the credentials already cached for other TYPE
            // values under the same key.
            if (appAccountMap == null) {
                appAccountMap = new HashMap<Integer, Credential>();
            }

            appAccountMap.put(TYPE, credential);
            CREDENTIALS.put(cacheID, appAccountMap);
            return credential;
        } catch (IAMException ex) {
            LOGGER.log(Level.WARNING, "Exception while loading appaccounts", ex);
        }

        return null;
    }

    /**
     *
     * @param TYPE - client / server application
     * @param tokenStr
     * @param tokenType - authtoken / ticket /token pair API token
     * @param userZuid
     * @param zaaid
     * @return Credential- app accounts
     */
    public static Credential getAppAccountDetails(int TYPE, String tokenStr, IAMUtil.TokenType tokenType, long userZuid, String zaaid) {
        // Shares its cache slot (token, type and TYPE) with the other overload. The zaaid is not
        // part of the key, so a cached credential is reused only when it holds just this zaaid's
        // account, enabled, and a load fills the slot only when it is empty.
        if (tokenStr == null || userZuid == -1 || zaaid == null) {
            return null;
        }

        Credential crendentialManager = null;
        String cacheID = tokenStr + tokenType.name();

        Map<Integer, Credential> appAccountMap = CREDENTIALS.get(cacheID);
        if (appAccountMap != null) {
            crendentialManager = appAccountMap.get(TYPE);
            AppAccount[] held = crendentialManager != null ? crendentialManager.getAppAccounts() : null;
            // The cached credential counts only when it holds exactly one enabled account, that
            // account's ZAAID equals the parsed zaaid, and zaaid is also its default account ID.
            // Otherwise the account is fetched again.
            if (held != null && held.length == 1 && held[0].getZAAID() == IAMUtil.getLong(zaaid) && held[0].isEnabled()
                    && zaaid.equals(crendentialManager.getDefaultAppAccountID())) {
                return crendentialManager;
            }
        }
        try {
            AppAccount apm = IAMProxy._getIAMInstance().getAppAccountVOAPI().getAppAccount(TYPE, IAMUtil.getLong(zaaid), userZuid);
            if(apm==null)
                return null;
            // A disabled account raises AA111, which the catch below logs, so callers get null
            // rather than an exception.
            if (!apm.isEnabled()) {
                throw new IAMException(IAMException.IAMErrorCode.AA111);
            }
            crendentialManager = new Credential();
            crendentialManager.setAuthHeader(AccountsUtil.getCurrentAuthHeader());
            crendentialManager.updateAppAccountDetails(new AppAccount[] {apm}, zaaid);

            if (appAccountMap == null) {
                appAccountMap = new HashMap<Integer, Credential>();
            }

            // putIfAbsent leaves an existing credential for this TYPE in place, so the fresh
            // single-account credential is returned but not cached in that case.
            appAccountMap.putIfAbsent(TYPE, crendentialManager);
            CREDENTIALS.put(cacheID, appAccountMap);
            return crendentialManager;
        } catch (IAMException ex) {
            LOGGER.log(Level.WARNING, "Exception while loading appaccounts", ex);
        }

        return null;
    }

    /**
     *
     * @param tokenStr
     * @param tokenType - authtoken / ticket /token pair API token
     */
    public static void clearOrgDataTicketCache(String tokenStr, IAMUtil.TokenType tokenType) {
        // Clears the credential, org, org-policy and portal-account entries for one token and
        // type. The service-org caches are cleared separately by clearServiceOrgTicketCache.
        String cacheID = tokenStr + tokenType.name();

        CREDENTIALS.remove(cacheID);
        ORGS.remove(cacheID);
        ORGPOLICIES.remove(cacheID);
        PORTALAPPACCOUNTS.remove(cacheID);
    }

    /**
     *
     * @param tokenStr
     * @param tokenType - authtoken / ticket /token pair API token
     */
    public static void clearServiceOrgTicketCache(String tokenStr, IAMUtil.TokenType tokenType) {
        String cacheID = tokenStr + tokenType.name();
        SERVICEORGS.remove(cacheID);
        SERVICEORGMEMBERS.remove(cacheID);
    }

    public static ServiceOrg[] getServiceOrgs(String tokenStr, IAMUtil.TokenType tokenType, long userZuid, int seviceOrgType) throws IAMException {
        // When this property is true, the lookup goes to AppServiceManager by user zuid, and the
        // local cache and the -1 and null checks below are skipped.
        String val = IAMProxy.getProperty("enable.new.lrumap.cache.clearance", "false");
        if ("true".equalsIgnoreCase(val)) {
            return AppServiceManager.getServiceOrgInstance(seviceOrgType).getAppServices(String.valueOf(userZuid));
        } else {
            if (tokenStr == null || seviceOrgType == -1 || userZuid == -1) {
                return null;
            }
            ServiceOrg[] sorgs = null;
            String cacheID = tokenStr + tokenType.name();

            Map<Integer, ServiceOrg[]> serviceOrgMap = SERVICEORGS.get(cacheID);
            if (serviceOrgMap != null) {
                sorgs = serviceOrgMap.get(seviceOrgType);
                if (sorgs != null) {
                    return sorgs;
                }
            }
            // The list comes from the current client portal's service-org API. A null list leaves
            // the cache untouched and returns null.
            List<ServiceOrg> serviceOrgs = IAMProxy._getIAMInstance().getServiceOrgAPI(IAMUtil.getCurrentClientPortal()).getServiceOrgs(seviceOrgType, userZuid);
            if (serviceOrgs != null) {
                sorgs = serviceOrgs.toArray(new ServiceOrg[serviceOrgs.size()]);
                if (serviceOrgMap == null) {
                    serviceOrgMap = new HashMap<Integer, ServiceOrg[]>();
                }
                serviceOrgMap.put(seviceOrgType, sorgs);
                SERVICEORGS.put(cacheID, serviceOrgMap);
                return sorgs;
            }
        }
        return null;
    }

    public static ServiceOrg getServiceOrg(String tokenStr, IAMUtil.TokenType tokenType, long userZuid, int seviceOrgType, long zsoid) throws IAMException {
        String val = IAMProxy.getProperty("enable.new.lrumap.cache.clearance", "false");
        if ("true".equalsIgnoreCase(val)) {
            return AppServiceManager.getServiceOrgInstance(seviceOrgType).getAppService(String.valueOf(zsoid));
        } else {
            if (tokenStr == null || seviceOrgType == -1 || userZuid == -1) {
                return null;
            }
            ServiceOrg[] sorgs = null;
            String cacheID = tokenStr + tokenType.name();

            Map<Integer, ServiceOrg[]> serviceOrgMap = SERVICEORGS.get(cacheID);
            if (serviceOrgMap != null) {
                sorgs = serviceOrgMap.get(seviceOrgType);
                if (sorgs != null) {
                    // Cached orgs are searched by zsoid within this org type's array only.
                    for (ServiceOrg cachedOrg : sorgs) {
                        if (cachedOrg.getZSOID() == zsoid) {
                            return cachedOrg;
                        }
                    }
                }
            }
            ServiceOrg sorg = IAMProxy._getIAMInstance().getServiceOrgAPI(IAMUtil.getCurrentClientPortal()).getServiceOrg(seviceOrgType, zsoid, userZuid);
            if (sorg != null) {
                if (serviceOrgMap == null) {
                    serviceOrgMap = new HashMap<Integer, ServiceOrg[]>();
                }
                // The fetched org is appended to the cached array only when an array for this type
                // already exists. With none, the org is returned but nothing is cached.
                if (sorgs != null) {
                    sorgs = Arrays.copyOf(sorgs, sorgs.length + 1);
                    sorgs[sorgs.length - 1] = sorg;
                    serviceOrgMap.put(seviceOrgType, sorgs);
                    SERVICEORGS.put(cacheID, serviceOrgMap);
                }
                return sorg;
            }
        }
        return null;
    }

    public static ServiceOrgMember getServiceOrgMember(String tokenStr, IAMUtil.TokenType tokenType, int orgType, long zsoid, long zuid) throws IAMException {
        String val = IAMProxy.getProperty("enable.new.lrumap.cache.clearance", "false");
        if ("true".equalsIgnoreCase(val)) {
            return (ServiceOrgMember) AppServiceManager.getServiceOrgInstance(orgType).getAppServiceMember(String.valueOf(zsoid), String.valueOf(zuid));
        } else {
            // Unlike the other getters this checks the token with IAMUtil.isValid, and any -1
            // among orgType, zsoid and zuid returns null.
            if (!IAMUtil.isValid(tokenStr) || orgType == -1 || zsoid == -1 || zuid == -1) {
                return null;
            }
            String cacheID = tokenStr + tokenType.name();
            Map<Integer, List<ServiceOrgMember>> sorgMemberMap = SERVICEORGMEMBERS.get(cacheID);
            if (sorgMemberMap != null) {
                List<ServiceOrgMember> sorgMembers = sorgMemberMap.get(orgType);
                if (sorgMembers != null) {
                    // The cached members are matched by zsoid only; zuid is not compared.
                    for (ServiceOrgMember sorgMember : sorgMembers) {
                        if (sorgMember.getZSOID() == zsoid) {
                            return sorgMember;
                        }
                    }
                }
            }
            ServiceOrgMember sorgMember = IAMProxy._getIAMInstance().getServiceOrgAPI(IAMUtil.getCurrentClientPortal()).getMember(orgType, zsoid, zuid);
            if (sorgMember != null) {
                if (sorgMemberMap == null) {
                    sorgMemberMap = new HashMap<Integer, List<ServiceOrgMember>>();
                }
                // The fetched member is appended to a copy of the list held in the cache map, and
                // the copy replaces that list.
                List<ServiceOrgMember> members = sorgMemberMap.get(orgType);
                if (members != null) {
                    members = new ArrayList<ServiceOrgMember>(members);
                    members.add(sorgMember);
                    sorgMemberMap.put(orgType, members);
                } else {
                    members = new ArrayList<ServiceOrgMember>();
                    members.add(sorgMember);
                    sorgMemberMap.put(orgType, members);
                }

                SERVICEORGMEMBERS.put(cacheID, sorgMemberMap);
            }
            return sorgMember;
        }
    }

    public static AccountMember getPortalAppAccountMember(String tokenStr, IAMUtil.TokenType tokenType, String zuid, int orgType, String zaaid, String clientZaid) throws IAMException {
        if (tokenStr == null || orgType == -1 || zuid == null) {
            return null;
        }
        String cacheID = tokenStr + tokenType.name();
        // Setting ignore.cached.portal.accountmember to "true" sends every call to the else
        // branch. There each fetched member replaces the cached array with a one-element array.
        boolean ignoreCachedPortalAccountMember = "true".equals(IAMProxy.getProperty("ignore.cached.portal.accountmember", "false"));
        if(PORTALAPPACCOUNTS.containsKey(cacheID) && !ignoreCachedPortalAccountMember) {
            AccountMember accMember = null;
            AccountMember[] accMember_array = PORTALAPPACCOUNTS.get(cacheID);
            for (AccountMember a_member : accMember_array) {
                // The cached array is searched by comparing zaaid with each member's ZAAID as a
                // string, so "42" matches a ZAAID of 42.
                if (zaaid.equals(String.valueOf(a_member.getZAAID()))) {
                    accMember = a_member;
                    break;
                }
            }
            if (accMember == null) {
                // zaaid and zuid are parsed with Long.parseLong, so non-numeric values throw
                // NumberFormatException. The member comes from the app account API for clientZaid.
                accMember = IAMProxy._getIAMInstance().getAppAccountVOAPI(clientZaid).getMember(orgType, Long.parseLong(zaaid), Long.parseLong(zuid));
                if (accMember != null) {
                    // The cached array is copied into a list, extended and stored again as a new
                    // array.
                    List<AccountMember> newmembers = new ArrayList<AccountMember>(Arrays.asList(accMember_array));
                    newmembers.add(accMember);
                    AccountMember[] array = newmembers.toArray(new AccountMember[newmembers.size()]);
                    PORTALAPPACCOUNTS.put(cacheID, array);
                }
            }
            return accMember;
        } else {
            AccountMember member = IAMProxy._getIAMInstance().getAppAccountVOAPI(clientZaid).getMember(orgType, Long.parseLong(zaaid), Long.parseLong(zuid));
            if (member != null) {
                PORTALAPPACCOUNTS.put(cacheID, new AccountMember[]{member});
                return member;
            }
        }
        return null;
    }

    public static Org getOrg(String tokenStr, IAMUtil.TokenType tokenType, long zoid) throws IAMException {
        if (tokenStr == null || zoid == -1) {
            return null;
        }
        String cacheID = tokenStr + tokenType.name();
        // One Org is cached per token and type, and zoid is not part of the key. Any cached Org is
        // returned whatever zoid is asked for, until the entry expires or is cleared.
        if (ORGS.containsKey(cacheID)) {
            return ORGS.get(cacheID);
        } else {
            Org org = IAMProxy._getIAMInstance().getOrgAPI().getOrg(zoid);
            if (org != null) {
                ORGS.put(cacheID, org);
                return org;
            }
        }
        return null;
    }

    public static OrgPolicy getOrgPolicy(String tokenStr, IAMUtil.TokenType tokenType, long zoid) throws IAMException {
        if (tokenStr == null || zoid == -1) {
            return null;
        }
        String cacheID = tokenStr + tokenType.name();
        if (ORGPOLICIES.containsKey(cacheID)) {
            return ORGPOLICIES.get(cacheID);
        } else {
            // The policy comes from the org API for the current portal ZAID, and is cached under
            // the token and type key only, as in getOrg.
            OrgPolicy orgPolicy = IAMProxy._getIAMInstance().getOrgAPI(IAMUtil.getCurrentPortalZAID()).getOrgPolicy(zoid);
            if (orgPolicy != null) {
                ORGPOLICIES.put(cacheID, orgPolicy);
                return orgPolicy;
            }
        }
        return null;
    }

    public static void removeAuthHeaderForAuthHeaderManager(HttpServletRequest request, HttpServletResponse response, AuthHeaderManager authHeaderManager, String zaid) {
        removeAuthHeaderForAuthHeaderManager(request, response, authHeaderManager, zaid, true);
    }

    public static void removeAuthHeaderForAuthHeaderManager(HttpServletRequest request, HttpServletResponse response, AuthHeaderManager authHeaderManager, String zaid, boolean clearFromDB) {
        if (authHeaderManager == null) {
            return;
        }
        // A null or empty zaid removes every header; otherwise only the matching one goes.
        // clearFromDB decides whether tokens are cleared remotely, while cached credentials are
        // dropped either way.
        if (zaid != null && !zaid.isEmpty()) {
            authHeaderManager.removeAuthHeaderByZaid(zaid, clearFromDB);
        } else {
            authHeaderManager.removeAllAuthHeaders(clearFromDB);
        }
        // Writes the reduced token list back with the default cookie settings; for an API-request
        // manager this writes nothing.
        authHeaderManager.setCookie(request, response);
    }
}
