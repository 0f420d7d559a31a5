package com.zoho.accounts;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.ISCTicketManager;
import com.adventnet.iam.LRUCacheMap;
import com.adventnet.iam.Org;
import com.adventnet.iam.Ticket;
import com.adventnet.iam.User;
import com.adventnet.iam.filter.IAMFilterConfigurations;
import com.adventnet.iam.security.IAMSecurityException;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base for client portal integrations. Subclasses supply the portal, login and user hooks, while
 * token validation and logout are shared and final.
 */
public abstract class ClientHandler {
    
    private static final Logger LOGGER = Logger.getLogger(ClientHandler.class.getName());
    
    final static int MAX_ENTRIES = 5000;
    final static int EVICTION_BATCH_SIZE = 500;
    /**
     * 10 * 60 * 1000 = 600000 ms, which is ten minutes.
     */
    private static int ticketCacheValidity = 10 * 60 * 1000;

    /**
     * All three caches hold at most 5000 entries, evict 500 at a time, and expire entries after
     * ten minutes. Being static, they are shared by every ClientHandler subclass.
     */
    final static LRUCacheMap<String, Ticket> AUTHTOKENS = new LRUCacheMap<String, Ticket>(MAX_ENTRIES, EVICTION_BATCH_SIZE, ticketCacheValidity, TimeUnit.MILLISECONDS);
    final static LRUCacheMap<Long, ArrayList<String>> ZUID_AUTHTOKENS = new LRUCacheMap<Long, ArrayList<String>>(MAX_ENTRIES, EVICTION_BATCH_SIZE, ticketCacheValidity, TimeUnit.MILLISECONDS);
    final static LRUCacheMap<String, List<String>> AUTHTOKENS_SCOPES = new LRUCacheMap<String, List<String>>(MAX_ENTRIES, EVICTION_BATCH_SIZE, ticketCacheValidity, TimeUnit.MILLISECONDS);
    /**
     * Only CP107 is treated as an allowed error code.
     */
    private static final List<IAMException.IAMErrorCode> ERRORCODES = new ArrayList<IAMException.IAMErrorCode>(Arrays.asList(IAMException.IAMErrorCode.CP107));

    public final boolean isAllowedErrorCode(IAMException.IAMErrorCode errorCode) {
        return ERRORCODES.contains(errorCode);
    }

    /**
     * Return the ZAID of the portal to use for the Client Portal
     *
     * @param request
     * @return
     */
    public abstract String getClientPortalZAID(HttpServletRequest request);

    /**
     * Handle whether this request is to be logged in or not. This will be called
     * when there is no active user session for the client user.
     *
     * @param request
     * @param response
     * @param portalId
     */
    public abstract void handleClientLogin(HttpServletRequest request, HttpServletResponse response, String portalId);

    /**
     * Client Handler change user to synchronize user details with client.
     *
     * @param org
     * @param user
     * @param request
     */
    public abstract void handleClientUser(Org org, User user, HttpServletRequest request);

    /**
     * Do any action when exception happened. If no implementation then client
     * user will be logged out.
     *
     * @param request
     * @param response
     * @param orgType
     * @param portalId
     * @param user
     * @param code
     * @throws IAMException
     */
    public void handleException(HttpServletRequest request, HttpServletResponse response, int orgType, String portalId, User user, IAMException.IAMErrorCode code) throws IAMException {
        // Add any action or don't throw exception for avoiding logout    
        throw new IAMException(code);
    }

    /**
     * Returns the ZUID related to the client Org.Using true ZUID for service ORG
     * could be pitfalls as there are chances of clashing of ZUID with App account
     * ZUID. We can use ZSOID in place of ZUID if the services are dependent with
     * User ID
     *
     * @param request
     * @param org
     * @param user
     * @return
     */
    public String getZid(HttpServletRequest request, Org org, User user) {
        // A null user yields null, not the string "null".
        return (user == null ? null : String.valueOf(user.getZUID()));
    }

    /**
     * Returns the org type based on {@link IAMFilterConfigurations} that is common for a
     * client. For example, if App Account Org Type used for Clients still we need
     * clients implementation if the Org Type of App Account changes or if we want
     * to change orgType at any point
     *
     * @param filterConfig
     * @param request
     * @return the orgType
     */
    public final int getOrgType(IAMFilterConfigurations filterConfig, HttpServletRequest request) {

        // A subclass override wins. -1 means no choice was made, and stays -1 if neither app
        // accounts nor service org is enabled.
        int orgType = getOrgType(request);
        if (orgType == -1) {
            if (filterConfig.getIsAppAccountEnabled()) {
                orgType = IAMFilterConfigurations.getOrgType();
            } else if (filterConfig.getIsSeviceOrgEnabled()) {
                orgType = IAMFilterConfigurations.getSeviceOrgType();
            }
        }
        return orgType;
    }

    /**
     * Return the orgType for a client user. If -1 is returned and IsAppAccountEnabled
     * is true, then app accounts org type will be used. Other wise the service org
     * type will be used if IsSeviceOrgEnabled is true.
     *
     * @param request
     * @return
     */
    public int getOrgType(HttpServletRequest request) {
        // Defaults to -1, which defers to the filter configuration.
        return -1;
    }

    /**
     * Handles the logout action for the client user. Removes the client cookies
     * (unless L7 redirection is configured) and the authorization header, then
     * redirects to the accounts logout URL.
     *
     * @param request
     * @param response
     * @param zaid
     * @throws Exception
     */
    public final void handleClientLogout(HttpServletRequest request, HttpServletResponse response, String zaid) throws Exception {
        // Prefers the portal ZAAID of the current request context and falls back to the zaid that
        // was passed in.
        String portalId = IAMUtil.isValid(IAMUtil.getCurrentPortalZAAID()) ? IAMUtil.getCurrentPortalZAAID() : zaid;
        boolean isL7redirectionConfigured = isL7RedirectionEnabledForPortal(portalId);
        // Redirection counts as configured if either the portal-level hook or the global
        // client-domain setting enables it.
        isL7redirectionConfigured = isL7redirectionConfigured ? isL7redirectionConfigured : IAMFilterConfigurations.isClientDomainRedirectionEnabled();
        // Client cookies on this host are cleared only without L7 redirection. The authorization
        // header below is cleared in both cases.
        if (!isL7redirectionConfigured) {
            AuthHeaderManager cookieManager = TokenPairManager.initFromCookie(request, zaid, true);
            cookieManager.setCookieDomain(request.getServerName());
            AuthHeaderManager.removeAuthHeaderForAuthHeaderManager(request, response, cookieManager, zaid, false);
            
            IAMUtil.removeCookie(TokenPairManager.TokenPairAuthHeader.getWmsCookieName(zaid), request.getServerName(), response);
        }
        AuthHeaderManager headerManager = AuthHeaderManager.initFromAuthorizationHeader(request);
        AuthHeaderManager.removeAuthHeaderForAuthHeaderManager(request, response, headerManager, zaid, false);
        String serverURL = "";
        // Without L7 the redirect goes to the absolute client server URL. With L7 it is a relative
        // path, for example context path "/portal" gives
        // "/portal/accounts/logout?client_portal=true&zaid=...".
        if (!isL7redirectionConfigured) {
            serverURL += IAMProxy.getClientServerURL();
        } else {
            String contextPath = getClientServerContextPath();
            if (IAMUtil.isValid(contextPath)) {
                serverURL += contextPath;
            }
        }
        serverURL += "/accounts/logout";
        String serviceUrl = request.getParameter("serviceurl");
        if (serviceUrl != null) {
            // Only serviceurl is URL-encoded. The portalId and service name are appended as they
            // are.
            serverURL += "?client_portal=true&zaid=" + portalId + "&serviceurl=" + URLEncoder.encode(serviceUrl, "UTF-8") + "&servicename=" + IAMProxy.getServiceName();
        } else {
            serverURL += "?client_portal=true&zaid=" + portalId + "&service=" + IAMProxy.getServiceName();
        }
        response.sendRedirect(serverURL);
    }

    /**
     * Returns whether L7 redirection is enabled for the given portal.
     *
     * @param portalID
     * @return
     */
    public boolean isL7RedirectionEnabledForPortal(String portalID) {
        // Defaults to false, so logout clears the client cookies and uses the absolute server URL
        // unless global client-domain redirection is on.
        return false;
    }

    public boolean isTemporaryTokenUri(HttpServletRequest request) throws Exception {
        return AuthHeaderManager.isTemporaryTokenURI(request);
    }

    public boolean isCustomFieldUpdateUri(HttpServletRequest request) throws Exception {
        return false;
    }

    /**
     * Use this method to perform the auto signup of the client account in the client
     * portal account. once user signup in client account
     *
     * @param orgType
     * @param portalId
     * @param userIdentifier
     * @return
     */
    public boolean allowAutoApprovedSignup(int orgType, String portalId, String userIdentifier) {
        return false;
    }

    /**
     * This method is for initialization purpose.
     *
     * @param properties
     */
    public final void init(Properties properties) {
        LOGGER.log(Level.INFO, "Init Called");
    }

    /**
     * Keeps only the last five characters of an authtoken for logging.
     */
    private static String maskAuthToken(String authtoken) {
        // For example "abcdef123" gives "***ef123". Null or anything shorter than five characters
        // gives just "***".
        return ((authtoken != null) && (authtoken.length() >= 5)) ? "***" + authtoken.substring(authtoken.length() - 5) : "***";
    }

    /**
     * Validates the given authtoken with the server and caches the result.
     *
     * @param zaid the portal of the client
     * @param authtoken the authtoken for which the User Object has to be fetched
     * @param serviceName
     * @param scope
     * @param request
     * @return the User for the given authtoken
     */
    private static User loadAuthTokenUser(String zaid, String authtoken, String serviceName, String scope, HttpServletRequest request) {
        String ipAddress = IAMUtil.getRemoteUserIPAddress(request);
        // An entry that is present but maps to null marks an authtoken already rejected, so repeat
        // calls fail here without asking the server again. This lasts until the cache drops the
        // entry, which happens after ten minutes or on eviction.
        if (AUTHTOKENS.containsKey(authtoken) && (AUTHTOKENS.get(authtoken) == null)) {
            // A cached null entry marks an authtoken already found invalid
            String ticketReferer = (((authtoken != null) && (authtoken.length() >= 5))) ? "***" + authtoken.substring(authtoken.length() - 5) : "***";
            LOGGER.log(Level.WARNING, "iscTicket is {0}, iscScope is {1}, serviceName is {2}, IP_ADDRESS is {3}", new Object[]{ticketReferer, scope, serviceName, ipAddress});
            throw new IAMSecurityException("INVALID_TICKET", request.getRequestURI(), ipAddress, request.getHeader("Referer"));
        }

        Ticket t = null;
        try {
            User u = IAMProxy._getIAMInstance().getClientPortalAPI(zaid).validateClientAuthToken(zaid, authtoken, serviceName, scope);
            if (u != null) {
                t = new Ticket(u.getData());
                t.setValidatedTime(System.currentTimeMillis());
                // Ties the authtoken to its ZUID so that deleteTickets can drop every token of
                // that user.
                changeZUIDMap(t.getZUID(), authtoken, true);
            }
            // Runs even when validation returned no user, so t can be null. That stores the same
            // "rejected" marker that the check at the top of this method looks for.
            AUTHTOKENS.put(authtoken, t);
            LOGGER.log(Level.FINE, "loadTicket {0} result {1}", new Object[]{maskAuthToken(authtoken), t});
            // Records that this authtoken has been validated for this service and scope pair.
            ISCTicketManager.addScopeHash(AUTHTOKENS_SCOPES, authtoken, ISCTicketManager.getScopeHash(serviceName, scope, false));
            return t;

        } catch (IAMException ie) {
            LOGGER.log(Level.WARNING, null, ie);
            // Only INVALID_TICKET is cached as a rejection. Any other error leaves no entry, so
            // the next call goes back to the server.
            if ("INVALID_TICKET".equals(ie.getErrorDescription())) {
                AUTHTOKENS.put(authtoken, null);
            }
            String ticketReferer = ((authtoken != null) && (authtoken.length() >= 5)) ? "***" + authtoken.substring(authtoken.length() - 5) : "***";
            LOGGER.log(Level.WARNING, "iscTicket is {0}, iscScope is {1}, serviceName is {2}, IP_ADDRESS is {3}", new Object[]{ticketReferer, scope, serviceName, ipAddress});
            throw new IAMSecurityException(ie.getErrorDescription(), request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
        }
    }

    public final User getAuthTokenUser(String zaid, String authtoken, String serviceName, String scope, HttpServletRequest request) {
        Ticket t = AUTHTOKENS.get(authtoken);
        LOGGER.log(Level.FINE, "getTicket {0} result {1}", new Object[]{maskAuthToken(authtoken), t});
        List<String> scopeList = AUTHTOKENS_SCOPES.get(authtoken);
        // A cached ticket is used only when the requested scope hash was recorded for it. A new
        // service or scope always goes to the server, which then adds the new hash.
        if ((scopeList != null) && scopeList.contains(ISCTicketManager.getScopeHash(serviceName, scope, false))) {
            if (t != null) {
                // Expiry is checked against the ticket's own validated time, which is separate
                // from the cache's ten-minute entry validity.
                if (ISCTicketManager.isCacheExpired(t.getValidatedTime())) {
                    LOGGER.log(Level.FINE, "Ticket cache expired validating from server {0}", t);
                    // Removed before revalidating so that a failed revalidation with a
                    // non-INVALID_TICKET error cannot leave the expired ticket to be served again.
                    AUTHTOKENS.remove(authtoken);
                    return loadAuthTokenUser(zaid, authtoken, serviceName, scope, request);
                }
                return t;
            } else {
                // t is null either because the entry is gone or because it is a rejection marker.
                // loadAuthTokenUser throws in the second case.
                return loadAuthTokenUser(zaid, authtoken, serviceName, scope, request);
            }
        } else {
            return loadAuthTokenUser(zaid, authtoken, serviceName, scope, request);
        }
    }

    /**
     * Deletes all the Tickets validated for the given zuid.
     *
     * @param zUID the zuid for which the tickets has to be deleted.
     */
    public static void deleteTickets(long zUID) {
        synchronized (String.valueOf(zUID).intern()) {
            if (ZUID_AUTHTOKENS.containsKey(zUID)) {
                ArrayList<String> list = ZUID_AUTHTOKENS.get(zUID);
                for (int i = 0; i < list.size(); i++) {
                    String ticket = list.get(i);
                    // With the ticket gone, the next getAuthTokenUser call for this authtoken
                    // revalidates with the server.
                    AUTHTOKENS.remove(ticket);
                    AuthHeaderManager.clearOrgDataTicketCache(ticket, IAMUtil.TokenType.AUTHOKEN);
                }
            }
        }
    }

    /**
     * Loads/unloads the given iamTicket from the zuid LRUCacheMap. If "load" is
     * false, then this method will remove the given iamTicket from the list of
     * tickets for the given zuid. If "load" is true, then this method will insert
     * the given iamTicket into the list of tickets for the given zuid.
     *
     * @param zuid the zuid for which the iamTicket has been validated or needs to
     * be removed from the list.
     * @param ticket the iamTicket to be added/removed from ticket list.
     * @param load --true if iamTicket has to be added to the tickets list false if
     * iamTicket has to be removed from the tickets list.
     */
    private static void changeZUIDMap(Long zuid, String ticket, boolean load) {
        if (zuid != null) {
            // Locks on the interned string form of the ZUID, so all threads share one monitor per
            // ZUID even when they hold different Long objects. The per-ZUID lists are plain
            // ArrayLists.
            synchronized (zuid.toString().intern()) {
                try {
                    if (load) {
                        if (ZUID_AUTHTOKENS.containsKey(zuid)) {
                            ZUID_AUTHTOKENS.get(zuid).add(ticket);
                        } else if (!ZUID_AUTHTOKENS.containsKey(zuid)) {
                            ArrayList<String> tmp = new ArrayList<String>();
                            tmp.add(ticket);
                            ZUID_AUTHTOKENS.put(zuid, tmp);
                        } else {
                            ZUID_AUTHTOKENS.get(zuid).add(ticket);
                        }
                    } else {
                        if (ZUID_AUTHTOKENS.get(zuid) != null) {
                            ZUID_AUTHTOKENS.get(zuid).remove(ticket);
                        }
                    }
                } catch (Exception e) {
                    LOGGER.log(Level.WARNING, "cant load zuid map for zuid " + zuid, e);
                }
            }
        }
    }

    /**
     *
     * returns the list of scopes portal has access to
     *
     * @param portalID
     * @param zid
     * @param request
     * @param response
     * @return the list of scopes
     * @throws IAMException
     */
    public JSONArray getOAuthSubScope(String portalID, String zid, HttpServletRequest request, HttpServletResponse response) throws IAMException {
        throw new UnsupportedOperationException("Need to implement");
    }

    /**
     * Presents the client portal login page to the user.
     *
     * @param request the HTTP servlet request
     * @param response the HTTP servlet response
     * @param portalId the portal identifier
     * @param serviceURL the corresponding client portal url , in which the user
     * need to be shown.
     */
    public void presentPortalLogin(HttpServletRequest request, HttpServletResponse response, String portalId, String serviceURL) {

    }

    public String getClientServerContextPath() {
        return "";
    }

    public void handleJobNotification(String portalId, String jobId) {

    }

    public final void handleAction(HttpServletRequest request, HttpServletResponse response) {
        String action = request.getParameter("action");
        AccountsConstants.ClientHandlerOperation operation = AccountsConstants.ClientHandlerOperation.getOperation(action);
        switch (operation) {

            case AUTO_APPROVE:
                int orgType = IAMUtil.getInt(request.getParameter("org_type"));
                String portalId = request.getParameter("portal_id");    //No I18N
                String userIdentifier = request.getParameter("user_identifier");
                boolean allowAutoApprovedSignup = allowAutoApprovedSignup(orgType, portalId, userIdentifier);
                JSONObject responseJson = new JSONObject();
                // The body is {"auto_approve":false} unless allowAutoApprovedSignup is overridden.
                responseJson.put("auto_approve", allowAutoApprovedSignup);
                try {
                    response.getWriter().print(responseJson.toString());
                } catch (IOException ioe) {
                    LOGGER.log(Level.WARNING, "Exception Occured while auto approving user", ioe);
                }

                break;

            case JOB_NOTIFICATION:
                String jobId = request.getParameter("jobid");
                String portaId = request.getParameter("portal_id");    //NO I18N
                // The notification is passed on only when both jobid and portal_id are valid.
                // Otherwise it is dropped without a response.
                if (IAMUtil.isValid(jobId) && IAMUtil.isValid(portaId)) {
                    handleJobNotification(portaId, jobId);
                }

            default:
                break;

        }
    }

}
