/*
 * Protects a web application with tickets issued by a central IAM server. `init` reads its
 * settings from filter init parameters. When a local file is named, `init` first copies that file
 * into system properties, then sets up `IAMAgent` for the service and caches an optional demo
 * ticket. For each request, `doFilter` handles these steps in order: exclusions, a host redirect,
 * a few special URIs and control messages (through `processControlMessage`). It then matches the
 * ticket parameter against the `IAMAGENTTICKET` cookie and may run a form or basic login by
 * posting to the IAM server. Next it checks and caches the ticket, sends users without a ticket to
 * a login page on strict URLs, checks roles, handles logout, and finally passes the request down
 * the chain with optional auditing. The cookie domain, the local configuration path and the
 * reflection handles for auditing are static, so every instance of the filter shares them.
 */
package com.adventnet.iam.agent;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.util.Base64;

/**
 * Servlet filter that lets a standard java web application act as an IAM agent,
 * once the filter is configured in its web.xml.
 */
public class IAMFilter implements Filter {

    /**
     * Init parameter and system property key for the IAM server address; `processControlMessage`
     * treats the part before the first ':' as the server's host.
     */
    public static final String IAM_SERVER = "com.adventnet.iam.server"; // NO I18N
    public static final String IAM_AGENT = "com.adventnet.iam.agent"; // NO I18N
    /**
     * Key for the scheme setting; the login post below uses http only when this value is exactly
     * "false", and https otherwise, including when it is absent.
     */
    public static final String IAM_SECURE = "com.adventnet.iam.server.secure"; //NO I18N

    // to ignore failured on IAM Server.
    public static final String IGNORE_ON_FAILURE = "ignore.on.failure";

    /**
     * Key for the flag that sends users without a ticket to a local login page instead of the IAM
     * server login URL; `init` treats a missing value as true.
     */
    public static final String USE_LOCAL_LOGIN_URL = "use.local.login.url";

    /**
     * Key for a file path whose properties `init` loads into system properties; a non-empty value
     * also turns on `useLocalIAM`.
     */
    public static final String LOCAL_IAM_CONF_URL = "local.iam.conf.url";
    // for basic author
    public static final String IS_BASIC = "login.isbasic";
    /**
     * Key for the local login page, used after a failed form login and after a successful one.
     */
    public static final String LOGIN_PAGE = "login.page";

    /**
     * Key for the realm text placed in the WWW-Authenticate header of each 401 basic challenge.
     */
    public static final String REALM_MSG = "login.realm";
    /**
     * Key for the URI that accepts form login posts; a post is handled only when the request URI
     * equals it exactly.
     */
    public static final String LOGIN_ACTION = "login.action";
    /**
     * Keys for the names of the request parameters that carry the username and password in form
     * login.
     */
    public static final String LOGIN_USER = "login.username";
    public static final String LOGIN_PASSWORD = "login.password";
    /**
     * Key for a demo ticket string of the form TICKET#PRINCIPAL#ROLES#KEY=value&..., which
     * `getDemoTicket` parses and `init` caches.
     */
    public static final String DEMO_TICKET = "demo.ticket";
    /**
     * Key for the domain given to both the set and the removed `IAMAGENTTICKET` cookie.
     */
    public static final String COOKIE_DOMAIN = "cookie.domain";

    // redirect specific hostname if any entered in iamserver
    public static final String REDIRECT_TO_HOSTNAME = "redirect.to.hostname";
    /**
     * Key for the service name; `init` falls back to the servlet context name when it is missing.
     */
    public static final String SERVICE_NAME = "service.name";

    /**
     * Shared logger; most of the tracing below is at FINE, so it shows only when that level is on.
     */
    public static Logger logger = Logger
            .getLogger(IAMFilter.class.getName());

    //Audit
    static Method getCountMethod = null;
    /**
     * Found on the first call to `getCount` or `getStatus` and then reused, so the reflective
     * lookup runs at most once per loaded class, not once per request.
     */
    static Method getStatusMethod = null;
    /**
     * The container response field, resolved from the class of the first response audited and then
     * applied to every later response.
     */
    static Field coyoteResponse = null;
    /**
     * Static, so the filter instance that is initialized last decides the cookie domain for all
     * instances.
     */
    static String cookieDomain = null;
    /**
     * Key for every `IAMAgent` lookup of configuration and tickets for this service.
     */
    String serviceName = null;
    String iamServer = null;
    /**
     * Raw scheme setting, passed to `IAMAgent.init` and compared with "false" before the login
     * post.
     */
    String iamSecure = null;
    String realmName = null;
    String loginAction = null;
    String loginUserName = null;
    String loginPassword = null;
    String loginPage = null;
    String demoTicket = null;
    /**
     * True only when the basic-auth parameter reads "true" in any case; it switches the login
     * branch to the Authorization header.
     */
    boolean isBasic = false;
    /**
     * When true, a strict URL without a ticket falls back to `AuthFilter` instead of redirecting,
     * as long as the IAM server is down.
     */
    boolean ignoreOnFailure = false;
    /**
     * Defaults to true; `init` sets it from the matching init parameter.
     */
    boolean useLocalLoginURL = true;
    /**
     * Set only when a non-empty local configuration path is given; `IAMAgent.init` receives it.
     */
    boolean useLocalIAM = false;
    /**
     * Enables the redirect to `conf.hostName` in `doFilter`.
     */
    boolean redirectHost = false;
    /**
     * Static because the static `setLocalConfiguration` reads it.
     */
    static String localIAMConfURL = null;
    /**
     * Pattern list that `IAMAgent.isUriMatches` checks before any other work; it is also joined
     * with `conf.excludeURL` when `AuthFilter` is set up.
     */
    String exclude = null;


    /**
     * Settings are read before `IAMAgent.init`, because the local file loaded here can supply the
     * server address through a system property checked a few lines later.
     */
    public void init(FilterConfig fc) throws ServletException {
        serviceName = fc.getInitParameter(SERVICE_NAME);
        // With no service name parameter, the display name of the web application becomes the
        // service key.
        serviceName = (serviceName != null) ? serviceName : fc.getServletContext().getServletContextName();

        exclude = fc.getInitParameter("exclude");

        iamServer = fc.getInitParameter(IAM_SERVER);
        
        iamSecure = fc.getInitParameter(IAM_SECURE);

        // code to add support for basic auth

        isBasic = Boolean.valueOf(fc.getInitParameter(IS_BASIC));
        loginPage = fc.getInitParameter(LOGIN_PAGE);

        realmName = fc.getInitParameter(REALM_MSG);
        cookieDomain = fc.getInitParameter(COOKIE_DOMAIN);

        loginAction = fc.getInitParameter(LOGIN_ACTION);
        loginUserName = fc.getInitParameter(LOGIN_USER);
        loginPassword = fc.getInitParameter(LOGIN_PASSWORD);

        // `Boolean.valueOf(String)` gives true only for "true" in any case, so a missing or
        // misspelled value leaves the flag false.
        ignoreOnFailure=Boolean.valueOf(fc.getInitParameter(IGNORE_ON_FAILURE));

        String useLocalLogin = fc.getInitParameter(USE_LOCAL_LOGIN_URL);
        // A missing parameter means true; a present one must read "true", so for example "yes"
        // turns it off.
        useLocalLoginURL = useLocalLogin == null || Boolean.valueOf(useLocalLogin);

        redirectHost = Boolean.valueOf(fc.getInitParameter(REDIRECT_TO_HOSTNAME));

        localIAMConfURL = fc.getInitParameter(LOCAL_IAM_CONF_URL);

        // An empty path is treated like a missing one, so no file is read.
        if(localIAMConfURL != null && localIAMConfURL.length() > 0)
        {
            useLocalIAM = true;
            setLocalConfiguration();
        }

        // Read after the local file is loaded, but only from the init parameter.
        demoTicket = fc.getInitParameter(DEMO_TICKET);

        logger.log(Level.FINE, "The IAM Filter init parameters for the service {0} are iamServer = {1} and exclude {2}",
                new Object[]{serviceName, iamServer, exclude});
        // The init parameter wins; the system property, possibly set from the local file above, is
        // used only when the parameter is missing.
        if (System.getProperty(IAM_SERVER) != null && iamServer == null) {
            iamServer = System.getProperty(IAM_SERVER);
        }
        // Without a server address from either source, the filter refuses to start and no request
        // reaches `doFilter`.
        if (iamServer == null) {
            throw new ServletException("In-sufficient IAM Agent init parameters");
        }
        try {
            // Must run before the ticket calls below, which depend on the service being registered
            // with the agent.
            IAMAgent.init(serviceName, iamServer,iamSecure, useLocalIAM);
            if(demoTicket != null && demoTicket.length() > 0){
                Ticket dT = getDemoTicket(demoTicket);
                // The demo ticket is added only if no ticket with the same value is already cached
                // for this service.
                if(IAMAgent.getTicket(dT.ticket, serviceName) == null){
                    IAMAgent.addTicket(dT, serviceName);
                }
            }
        }
        catch (Exception e) {
            // Every failure here, including an `ArrayIndexOutOfBoundsException` from a demo ticket
            // with fewer than three '#' fields, stops the filter from starting.
            throw new ServletException("Exception while initializing IAM Agent", e);
        }
    }

    /**
     * Each branch below ends in a return, so a request gets exactly one outcome: it continues down
     * the chain, is redirected, gets an error, or gets a body written here.
     */
    public void doFilter(ServletRequest req,
                         ServletResponse res,
                         FilterChain fc)
        throws ServletException, IOException
    {
        HttpServletRequest request = (HttpServletRequest)req;
        HttpServletResponse response = (HttpServletResponse)res;
        String uri = request.getRequestURI();
        String queryString = request.getQueryString();

        //Excluded urls check
        if (IAMAgent.isUriMatches(exclude, uri)) {
            // Excluded URIs skip everything, including the no-cache headers set next.
            fc.doFilter(req, res);
            return;
        }


        // Responses for non-excluded URIs are marked not cacheable, and an Expires value 1 ms
        // after the epoch marks them stale at once, so pages reached with a ticket are not served
        // from a cache.
        response.setHeader("Pragma", "No-cache"); // NO I18N
        response.setHeader("Cache-Control", "no-cache");// NO I18N
        response.setDateHeader("Expires", 1); // NO I18N

        Ticket t = null;
        AgentConf conf = null;

        logger.log(Level.FINE, "The incoming URI is {0}", uri);
        logger.log(Level.FINE, "The incoming URI params are {0}", queryString);

        // A service the agent does not know, or one without configuration, lets the request
        // through without authentication instead of blocking it.
        if (!IAMAgent.isConfigured(serviceName)) {
            logger.log(Level.WARNING, "Service : {0} is not configured in IAM Agent",
                    new Object[]{serviceName});
            fc.doFilter(request, response);
            return;
        }

        conf = IAMAgent.getAgentConf(serviceName);

        if (conf == null) {
            logger.log(Level.WARNING, "Service : {0} conf not available in IAM Agent",
                    new Object[]{serviceName});
            fc.doFilter(request, response);
            return;
        }

        logger.log(Level.FINE, "The request server is {0} and the hostname configured for this service is {1}",
                new Object[] {request.getServerName(), conf.hostName});

        //If the host is set in iamconf server then redirect to that domain or subdomain
        if(redirectHost && conf.hostName != null && conf.hostName.length() > 0
            && !conf.hostName.equals("null")
            && !request.getServerName().endsWith(conf.hostName)){
            // The redirect runs only when it is enabled, `conf.hostName` is non-empty and not the
            // text "null", and the request host does not end with it. Parsing through `URL` makes
            // a malformed request URL throw `MalformedURLException`, an `IOException`, out of
            // `doFilter`.
            String incomingUrl = new URL(request.getRequestURL().toString()).toString();
            if(queryString != null){
                incomingUrl = incomingUrl + "?" + queryString;
            }
            String toDomain = incomingUrl.replaceFirst(request.getServerName(), conf.hostName);

            logger.log(Level.FINE, "The incoming url is {0} and the redirect url is {1}",
                    new Object[] {incomingUrl, toDomain});

            response.sendRedirect(toDomain);
            return;
        }

        // Matches "IAMMyAccount" anywhere in the URI, not only as a whole path segment.
        if(uri.indexOf("IAMMyAccount")>=0)
        {
            String myAccountURL = IAMAgent.getServerURL()+"/index.jsp";
            logger.log(Level.FINE, "Redirecting to url {0}", new Object[]{myAccountURL});
            response.sendRedirect(myAccountURL);
            return;
        }

        if(uri.indexOf("IAMCompleteLogout")>=0)
        {
            // The service name goes along so the IAM server knows which service the logout came
            // from.
            String logoutURL = IAMAgent.getServerURL()+"/logout?redirect="+conf.serviceName;


            String targetURL = request.getParameter("targetURL");
            // The `targetURL` parameter is encoded with `IAMAgent.encode` and added only when the
            // request has one.
            logoutURL = targetURL == null ? logoutURL : (logoutURL+"&targetURL="+IAMAgent.encode(targetURL));

            logger.log(Level.FINE, "Redirecting to url {0}", new Object[]{logoutURL});
            response.sendRedirect(logoutURL);
            return;
        }
        // Registration is passed to the IAM server only when the URI contains "register", the
        // query has EMAIL_ID after its first character, and no server system property is set. The
        // server's reply is written back as the response body.
        if(uri.indexOf("register")>=0 && queryString !=null && queryString.indexOf("EMAIL_ID")>0
                && System.getProperty(IAM_SERVER) == null){
            String registerURL = IAMAgent.getServerURL() + "/register?" + queryString;
            String resp = IAMAgent.invokeURL(registerURL);
            response.getWriter().println(resp);
            return;
        }
        logger.log(Level.FINE, "The conf value is : {0} ", new Object[] {conf});
        logger.log(Level.FINE, "Check whether the request carries control message.");
        // process control request
        if (request.getParameter("control") != null) {
            // Any non-null control parameter ends here; `processControlMessage` acts only when it
            // equals "true", and the chain never continues for control requests.
            processControlMessage(request, response, conf);
            return;
        }
        /**
         * We have to check whether the request uri matches the scope of the IAM.
         * If it not matches the scope we have should not process further and
         * forward the request to next filter
         */
        if (!IAMAgent.isScoped(conf, uri)) {
            // Out-of-scope URIs get the no-cache headers but no authentication.
            logger.log(Level.FINE, "URL is not scoped for IAM. Thus forwarding to next filter: {0}", new Object[] {uri});
            fc.doFilter(request, response);
            return;
        }

        // Ticket the IAM server adds to the return URL after a login.
        String ticket = request.getParameter("ticket");
        // Ticket from an earlier response of this filter, if any.
        String cookie_ticket = getCookie(request, "IAMAGENTTICKET");
        /**
         * check whether the client has ticket present in their request
         * check whether the cookie matches the ticket present in the rquest
         */
        logger.log(Level.FINE, "Ticket ({0}), and Cookie Ticket ({1}))", new Object[]{ticket, cookie_ticket});

        logger.log(Level.FINE, "The incoming url {0}", uri + "?" + queryString);

        // Cases for parameter and cookie: both present and different removes the cookie and clears
        // the ticket, forcing a new login. Both equal keeps the ticket. Only the cookie uses its
        // value. Only the parameter copies it into a new cookie. Neither leaves the ticket null.
        if ((cookie_ticket != null) && (ticket != null) && (!cookie_ticket.equals(ticket))) {
            // the ticket and cookie mismatched. Thus force the user to reauthenticat
            removeCookie(request, response, "IAMAGENTTICKET");
            ticket = null;
            logger.log(Level.FINE, "The ticket mismatch. request for authentication");
        }
        else if ((cookie_ticket != null) && (ticket != null) && (cookie_ticket.equals(ticket))) {
            // Allow the request to proceed

        }
        else if (cookie_ticket != null) {
            ticket = cookie_ticket;
            logger.log(Level.FINE, "The ticket present in the request as the cookie is : {0} ", new Object[] {ticket});
        }
        else if ((ticket != null) && (cookie_ticket == null)) {
            // no ticket sent in the cookie.
            logger.log(Level.FINE, "IAM server approved the user ");
            // Let us send the IAM Server ticket as cookie to the client
            setCookie(request, response, "IAMAGENTTICKET", ticket);
        }
        else {
            logger.log(Level.FINE, "Settings the ticket {0} as null, in order to redirect the user to IAM",
                    new Object[] {ticket});
            ticket = null;
        }
        logger.log(Level.FINE, "The Service Name is : {0}", new Object[] {serviceName});
        logger.log(Level.FINE, "The Ticket is : {0}", new Object[] {ticket});
        // we need to check whether this is the login url.
        // if the call back url is the loginURL then again redirects
        // to IAM Server for authentication
        //add support for basic auth
        if(ticket == null && (isBasic ||( loginPage!=null && loginAction!=null && loginUserName!=null
            && loginPassword!=null ) )) {
            //make a call to iam server to proceed with the request
            String j_username = null;
            // The login branch runs only with no ticket, and only when basic auth is on or all
            // four form-login settings are present.
            String j_password = null;
            String action = loginAction;
            // In basic mode the action becomes the current URI, so any scoped URI can accept an
            // Authorization header; in form mode only `loginAction` is handled.
            if(isBasic){
                String authorizationHeader = request.getHeader("Authorization");
                if((authorizationHeader = decodeBasicAuthorization(authorizationHeader)) != null){
                    logger.log(Level.FINE, " The authorization header of request  is {0}", new Object[] {authorizationHeader});
                    // Splits at the first ':' only, so "u1:pa:ss" gives user "u1" and password
                    // "pa:ss"; a decoded value with no ':' leaves both null.
                    int index = authorizationHeader.indexOf(":");
                    if (index >= 0) {
                        action = uri;
                        j_username = authorizationHeader.substring(0, index);
                        j_password = authorizationHeader.substring(index+1);
                    }
                }
            }else{
                j_username = request.getParameter(loginUserName);
                j_password = request.getParameter(loginPassword);
            }
            logger.log(Level.FINE, "j_username {0}, uri: {1}, login.action : {2}", new Object[] {j_username,uri,action});

            // Needs the URI to equal the action and both credentials present; otherwise the code
            // skips to the checks after the post.
            if(uri.equals(action) && j_username !=null && j_password !=null) {
                // as for IAMAgent, only "false" turns SSL off
                boolean isSecure = !"false".equals(iamSecure);
                String iamurl = (isSecure ? "https://" : "http://")+iamServer+"/"+"login";
                // the credentials are posted, so they stay out of the url
                String form = "LOGIN_ID="+URLEncoder.encode(j_username, "UTF-8")
                    + "&PASSWORD="+URLEncoder.encode(j_password, "UTF-8") + "&servicename="+serviceName+"&FROM_AGENT=true";
                logger.log(Level.FINE, "The login url {0} ", new Object[] {iamurl});
                // The server's reply is read as a Java properties document with RESULT, TICKET and
                // CAUSE keys.
                Properties prop = new Properties();
                HttpURLConnection connection = (HttpURLConnection) new URL(iamurl).openConnection();
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes("UTF-8"));
                }
                // `getInputStream` throws an `IOException` on an HTTP error status, which leaves
                // `doFilter`; `disconnect` runs either way.
                try (InputStream stream = connection.getInputStream()) {
                    prop.load(stream);
                } finally {
                    connection.disconnect();
                }
                logger.log(Level.FINE, "Result Properties {0} ", new Object[]{prop});
                String result = prop.getProperty("RESULT","");
                // Success needs a non-empty reply whose RESULT is exactly "TRUE"; the returned
                // ticket is then handled below like a ticket from the request.
                if(!prop.isEmpty() && result.equals("TRUE") ) {
                    // create a ticket in the agent
                    ticket = prop.getProperty("TICKET");
                }
                else if(isBasic){
                    // A failed basic login sends a new challenge, so the browser asks for
                    // credentials again.
                    response.setHeader("WWW-Authenticate", "Basic realm=\"" + realmName + "\"");
                    response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
                    return;
                }
                else {
                    // A failed form login goes back to the login page with the cause and the
                    // original `targetURL`, appended without encoding. With no login page the code
                    // continues, and the ticket stays null.
                    String cause = prop.getProperty("CAUSE","");
                    String targetURL = request.getParameter("targetURL");
                    if(loginPage !=null && loginPage.length() >0) {
                        String url = "cause="+cause+"&targetURL="+targetURL;
                        // Uses '&' when the page already has a query after its first character,
                        // and '?' otherwise.
                        if(loginPage.indexOf("?")>0) {
                            response.sendRedirect(loginPage+"&"+url);
                        }
                        else {
                            response.sendRedirect(loginPage+"?"+url);
                        }
                        return;
                    }
                }
            }
            // In basic mode, any path that ends without a ticket gets a challenge, including a
            // request with no Authorization header at all.
            if(isBasic && (ticket == null || ticket.length() == 0)){
                response.setHeader("WWW-Authenticate", "Basic realm=\"" + realmName + "\"");
                response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
                return;
            }

            // After a form login, the ticket rides in the redirect URL, so the next request takes
            // the "parameter only" case above and gets the cookie.
            if(loginPage !=null && ticket !=null && ticket.length() >0) {
                String rememberedProtectedUrl = request.getParameter("targetURL");
                // The remembered URL is followed only when `isLocalTarget` accepts it; otherwise
                // the service home page gets the ticket.
                if(rememberedProtectedUrl !=null && isLocalTarget(request, rememberedProtectedUrl))
                {
                    if(rememberedProtectedUrl.indexOf("?")>0) {
                        response.sendRedirect(rememberedProtectedUrl+"&ticket="+ticket);
                    }
                    else {
                        response.sendRedirect(rememberedProtectedUrl+"?ticket="+ticket);
                    }
                }
                else {
                    //non local
                    response.sendRedirect(conf.homePage+"?ticket="+ticket);
                }
                return;
            }
        }

        // The client address is passed along when the IAM server validates a ticket.
        String ipaddress = request.getRemoteAddr();
        // The local cache is checked first; only a miss costs a call to the IAM server.
        if (ticket != null && !ticket.equals("")) {
            // check whether the ticket is cached, otherwise validate it
            if (((t = IAMAgent.getTicket(ticket, serviceName)) != null) || ((t = IAMAgent.validateTicket(ticket, ipaddress, serviceName)) != null)) {
                // Adds the ticket only when it came from validation, so a cached ticket is not
                // stored twice.
                if (IAMAgent.getTicket(ticket, serviceName) == null) {
                    logger.log(Level.FINE, "The ticket present in the request is {0}", new Object[]{t});
                    IAMAgent.addTicket(t, serviceName);
                }
            }
        }

        // A missing, empty or rejected ticket always clears the cookie; then only strict URLs
        // force a login, and other URLs continue without a user.
        if (ticket == null || ticket.equals("") || (t==null)) {
            removeCookie(request, response, "IAMAGENTTICKET");
            if (IAMAgent.isStrictURL(conf, uri)) {
                // Called even when `ticket` is null, since this point is also reached with no
                // ticket at all.
                IAMAgent.cleanupTicket(ticket, serviceName);
                // Default target: the IAM server login, which the local login page below may
                // replace.
                String url = IAMAgent.getIAMLoginURL(conf, request.getRequestURI(), queryString);
                logger.log(Level.FINE, "Redirecting to cetral IAM server for authentication with the url {0}", new Object[] {url});
                // When failures may be ignored and the IAM server does not answer, `AuthFilter` is
                // set up once with the service's include list and both exclusion lists, and the
                // request continues.
                if(ignoreOnFailure && !IAMAgent.isIAMServerUP()){
                    if(!AuthFilter.initialized){
                        AuthFilter.init(conf.includeURL, (exclude + "," + conf.excludeURL), conf.loginPage);
                    }
                    logger.log(Level.WARNING, "IAM Server down passing to next filter");
                    fc.doFilter(request, response);
                    return;
                }

                // Cleared each time the server path is taken, so the next outage sets up
                // `AuthFilter` again from the current configuration.
                AuthFilter.initialized=false;
                // The init parameter login page wins over `conf.loginPage`, and `conf.loginParam`
                // is added only to the init parameter page.
                if(useLocalLoginURL || loginPage!=null ) {
                    String localLoginURL =  (loginPage!=null) ? loginPage:conf.loginPage;
                    // For example, with loginPage "/login.jsp" and `conf.loginParam` "m=1" set,
                    // this gives "/login.jsp?m=1".
                    if(loginPage!=null && conf.loginParam !=null && conf.loginParam.length() !=0)
                    {
                        localLoginURL += "?"+conf.loginParam;
                    }
                    String targetURL = uri;
                    // A query that is empty or the text "null" is not added to the target.
                    if(queryString!=null && !queryString.equals("") && !queryString.equals("null")) {
                        targetURL += "?"+queryString;
                    }
                    // A bare "/" is not carried. For example, "/app/x" with query "a=1" and page
                    // "/login.jsp" gives "/login.jsp?targetURL=" followed by the encoded
                    // "/app/x?a=1".
                    if(targetURL.length()>1) {
                        targetURL = "targetURL="+IAMAgent.encode(targetURL);
                        if(localLoginURL.indexOf("?")>0)
                            localLoginURL +="&"+targetURL;
                        else
                            localLoginURL += "?"+targetURL;

                    }
                    url = localLoginURL;
                }
                response.sendRedirect(url);
                return;

            }
            else {
                logger.log(Level.FINE, "Not a strict url. Thus returning : {0} ", new Object[] {uri});
                fc.doFilter(request, response);
                return;
            }
        }

        if (t == null && (t = IAMAgent.getTicket(ticket, serviceName)) == null) {
            fc.doFilter(request, response);
            return;
        }

        //check the authorization of page
        logger.log(Level.FINE, "The ticket is : {0}", new Object[] {t});
        // Roles come from the ROLES property of the cached ticket; a refusal sends 401 with
        // "Permission Denied".
        if(!IAMAgent.isAuthorized(uri, t.properties.getProperty("ROLES"), conf)) {
            response.sendError(HttpServletResponse.SC_UNAUTHORIZED,"Permission Denied");
            logger.log(Level.WARNING, "404 Permission Denied Error");
            return;
        }

        // The request returned here, possibly wrapped, is the one that the chain and the audit
        // receive.
        request = (HttpServletRequest)IAMAgent.handleCredential(request, t, serviceName);
        // Let us verify the called URL for logoutURL
        if (IAMAgent.processForLocalLogout(conf, ticket, uri, queryString)) {
            // Local logout: removes the cookie and closes the server session, then still passes
            // the request on, so the application's own logout page runs.
            removeCookie(request, response, "IAMAGENTTICKET");
            // A ticket that the demo ticket string starts with keeps its session open, so the demo
            // login can be used again.
            if(demoTicket == null ||(!demoTicket.startsWith(ticket))){
                IAMAgent.closeTicketSession(conf, ticket);
            }
            logger.log(Level.FINE, "Ticket sesssion closed : {0}", new Object[] {ticket});
            logger.log(Level.FINE, "Logout URL. Thus forwarding to the next filter: {0}", new Object[] {uri});
            fc.doFilter(request, response);
            return;
        }
        else if (IAMAgent.processForRemoteLogout(ticket, serviceName)) {
            // The IAM server has already ended this session, so the user goes to the service's
            // local logout URL instead of the page.
            logger.log(Level.FINE, "User is already logged out from IAM server. Logging out now :{0}", new Object[] {ticket});

            String url = IAMAgent.getLocalLogoutURL(conf);
            logger.log(Level.FINE, "The logout redirect URL is {0}", new Object[] {url});
            response.sendRedirect(url);
            return;
        }
        // Only the time spent in the rest of the chain is measured, in milliseconds, and recorded
        // only when auditing is enabled.
        long t1 = System.currentTimeMillis(); //Audit
        fc.doFilter(request, response);
        long t2 = System.currentTimeMillis(); //Audit
        if (conf.enableAudit) {
            audit(t, serviceName, request, response, t2 - t1); //Audit
        }
        // Runs after the chain and the audit have finished with the credentials.
        request = (HttpServletRequest)IAMAgent.cleanupCredential(request, t, serviceName);
    }

    /**
     * Handles the control message packets sent from the IAM Server, if the request has the control message
     */
    public void processControlMessage(HttpServletRequest request, HttpServletResponse response, AgentConf conf) throws IOException {
        // Steps run in order: monitor and setcookie are handled before the sender check; logout,
        // last access time, upload, configuration download and user notification are handled after
        // it.
        String control = request.getParameter("control");
        logger.log(Level.FINE, "Inside Process control message the control is: {0}", new Object[] {control});
        if (control != null && control.equals("true")) {
            String lastAccessTime = request.getParameter("lastaccesstime");
            String logout = request.getParameter("logout");
            String upload = request.getParameter("upload");
            String monitor = request.getParameter("monitor");
            String downloadconf = request.getParameter("downloadconf");
            String ticket = request.getParameter("ticket");
            String userdb = request.getParameter("userdb");
            String email = request.getParameter("email");
            String setcookie = request.getParameter("setcookie");
            String backtourl = request.getParameter("backtourl");

            // Returns an empty response before any sender or role check.
            if(monitor !=null && monitor.equals("true")) {
                return;
            }
            // Sets the cookie only for a ticket that `IAMAgent.isValid` accepts and that is cached
            // or passes server validation; anything else gets 401.
            if(setcookie != null && setcookie.equals("true")){
                logger.log(Level.FINE, "The back to url is {0}", new Object[] {backtourl});
                // only a ticket that the IAM server vouches for is set, and the page goes back only to this host
                if (!IAMAgent.isValid(ticket) || (IAMAgent.getTicket(ticket, serviceName) == null
                        && IAMAgent.validateTicket(ticket, request.getRemoteAddr(), serviceName) == null)) {
                    response.sendError(HttpServletResponse.SC_UNAUTHORIZED, "Permission Denied");
                    return;
                }
                // A non-local `backtourl` is replaced with the service home page; a null one stays
                // null and prints as "null".
                if (backtourl != null && !isLocalTarget(request, backtourl)) {
                    backtourl = conf.homePage;
                }
                // escape the url so it cannot break out of the script string
                String safeBackToUrl = backtourl == null ? null
                        : backtourl.replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\x3C");
                // Backslashes are escaped first so the backslashes added for quotes are not
                // doubled; quotes and '<' are escaped so the URL stays inside the single-quoted
                // script string. For example, /a'b becomes /a\'b.
                response.getWriter().print("<script language='javascript' type='text/javascript'>window.parent.parent.location.href='" + safeBackToUrl + "'</script>");
                setCookie(request, response, "IAMAGENTTICKET", ticket);
                return;
            }
            //Checking authorized IP for control messages
            String remoteHost = request.getRemoteHost();
            // The sender passes if its host or address equals the IAM host, if it fully matches
            // `conf.serverAliasPattern`, or if its cookie ticket has the AaaServerAdmin role.
            // These checks apply only when `conf.authorizeControl` is set.
            String remoteAttr = request.getRemoteAddr();
            // For example, "iam.test:8443" gives "iam.test"; a value without ':' is used whole.
            String iam = iamServer.split(":")[0];
            logger.log(Level.FINE, "ControlAuthorization flag with value is {0}, "
                    + "remoteHost {1}, and remoteAttr {2} : iam : {3}, serverPattern : {4}",
                    new Object[]{conf.authorizeControl, remoteHost, remoteAttr, iam,conf.serverAliasPattern});
            if (conf.authorizeControl
                    && (!iam.equals(remoteHost) && !iam.equals(remoteAttr))) {
                // The pattern is compiled for each message; `matches()` needs the whole host name
                // or address to match, not a substring.
                Pattern hostPattern = (conf.serverAliasPattern != null) && (conf.serverAliasPattern.length() != 0) ? Pattern.compile(conf.serverAliasPattern) : null;
                if (hostPattern == null || (!hostPattern.matcher(remoteHost).matches() && !hostPattern.matcher(remoteAttr).matches())) {
                    String cookie = getCookie(request, "IAMAGENTTICKET");
                    Ticket t = IAMAgent.getTicket(cookie, serviceName);
                    String roles = (t != null) ? t.properties.getProperty("ROLES") : null;
                    logger.log(Level.FINE, "The roles for control authorization is {0} ", new Object[] {roles});
                    // A substring test: AaaServerAdmin anywhere in the roles text is accepted.
                    if (roles == null || roles.indexOf("AaaServerAdmin") < 0) {
                        logger.log(Level.WARNING, "Hacking attempt from this ip {0}", new Object[] {request.getRemoteAddr()});
                        logger.log(Level.WARNING, "401 Authorization Exception");
                        response.sendError(HttpServletResponse.SC_UNAUTHORIZED, "Permission Denied");
                        return;
                    }
                }
            }
            logger.log(Level.FINE, "Allowing the control message");
            if (logout != null && logout.equals("true")) {
                // check whether the ticket is present in the local cache.
                Ticket t = IAMAgent.getTicket(ticket,serviceName);
                // Logout for a ticket this agent never cached is ignored with an empty response.
                if (t == null) {
                    // this ticket is not there in the local cache
                    logger.log(Level.FINE, "Logout request received for the unknown ticket : {0}", new Object[] {ticket});
                    return;
                }
                logger.log(Level.FINE, "Logout request received from IAM server for the ticket : {0}", new Object[] {ticket});
                // The cached ticket is kept but marked not in use, and the change is written back
                // through `updateTicket`.
                t.inUse = false;
                IAMAgent.updateTicket(t, serviceName);
            }
            else if (lastAccessTime != null && lastAccessTime.equals("true")) {
                try {
                    if (ticket != null) {
                        Ticket t = IAMAgent.getTicket(ticket, serviceName);
                        // Writes 0 when the ticket is not cached, and also when no ticket
                        // parameter is given.
                        lastAccessTime = "" + (t != null ? t.lastAccessTime : 0);
                        response.getWriter().println(lastAccessTime);
                    }
                    else {
                        response.getWriter().println(0);
                    }
                }
                catch (IOException ie) {
                    logger.log(Level.WARNING, "", ie);
                    return;
                }
                return;
            }
            else if (upload != null && upload.equals("true")) {
                IAMAgent.uploadTrails(serviceName);
                return;
            }
            else if (downloadconf != null && downloadconf.equals("true")) {
                logger.log(Level.FINE, " Download configuration called");
                // The fresh configuration replaces the agent's copy; only this branch replaces the
                // `conf` passed in.
                conf = IAMAgent.downloadAgentConf(serviceName);
                IAMAgent.updateConfiguration(conf);
                return;
            }
            else if(userdb !=null && email !=null){
                // Needs both the userdb and email parameters; the result goes back as a properties
                // document whose RESULT is "true" or "false".
                logger.log(Level.INFO, " User notification received for the service {0} and the user {1} of type {2}",
                        new Object[] {serviceName, userdb, email});
                boolean status = IAMAgent.handleUserNotification(request, serviceName, email, userdb);

                Properties p = new Properties();
                p.setProperty("RESULT", status+"");
                p.store(response.getOutputStream(), "");
                return;
            }
            else { // control param
                // Any other control message ends with an empty response.
                return;
            }
        }
    }

    /**
     * Releases nothing; cached tickets and the static fields stay after the filter is taken out of
     * service.
     */
    public void destroy() {
    }

    /**
     * Synchronized on the filter instance, so audit records from parallel requests through one
     * instance are built and handed over one at a time.
     */
    public synchronized void audit(Ticket t, String serviceName, HttpServletRequest req,
                                   HttpServletResponse res, long duration) {
        AuditRecord record = new AuditRecord();
        record.sessionId = t.sessionId;
        record.url = req.getRequestURI();
        // Missing referer and query string are written as "-".
        record.referer = (req.getHeader("referer") != null) ? req.getHeader("referer") : "-";
        record.args = (req.getQueryString() != null) ? req.getQueryString() : "-";
        record.accesstype = req.getMethod();
        // Byte count and status are read by reflection from the container's response and default
        // to 0 and 200 when that fails.
        record.bytes = getCount(res);
        record.status = getStatus(res);
        record.timetoserve = duration;
        record.timestamp = System.currentTimeMillis();
        IAMAgent.audit(record, serviceName);
    }

    /**
     * Accepts a path starting with '/', except ones starting with "//" or "/\", which browsers can
     * read as a link to another host. It also accepts an absolute http or https URL whose host
     * equals the request host in any case; ports are not compared.
     */
    private static boolean isLocalTarget(HttpServletRequest request, String target) {
        if (target.startsWith("/")) {
            return !target.startsWith("//") && !target.startsWith("/\\");
        }
        try {
            URL targetUrl = new URL(target);
            String protocol = targetUrl.getProtocol();
            return ("http".equalsIgnoreCase(protocol) || "https".equalsIgnoreCase(protocol))
                    && request.getServerName().equalsIgnoreCase(targetUrl.getHost());
        }
        catch (MalformedURLException e) {
            return false;
        }
    }

    /**
     * Prefers the forwarded address from headers and falls back to the socket address.
     */
    private String getRemoteIp(HttpServletRequest request) {
        String remoteIp = getRemoteInfoFromHeader(request);
        if (remoteIp == null) {
            remoteIp = request.getRemoteAddr();
        }
        logger.log(Level.FINE, "The returned remoteIP is {0}", new Object[] {remoteIp});
        return remoteIp;
    }

    /**
     * Same order as `getRemoteIp`, but falls back to the container's remote host name.
     */
    private String getRemoteHost(HttpServletRequest request) {
        String remoteHost = getRemoteInfoFromHeader(request);
        if (remoteHost == null) {
            remoteHost = request.getRemoteHost();
        }
        logger.log(Level.FINE, "The returned remoteHost is {0}", new Object[] {remoteHost});
        return remoteHost;
    }

    private String getRemoteInfoFromHeader(HttpServletRequest request) {
        String via = request.getHeader("via");
        String remote = request.getHeader("x-forwarded-for");
        if (via != null && remote != null) {
            if (remote.indexOf(',') != -1) {
                remote = remote.split(",")[0];
            }
            logger.log(Level.FINE, "The header info on ip is {0} : {1}", new Object[] {remote, via});
        }
        return remote;
    }

    public void transform(IAMHttpRequest iamHttpRequest, HttpServletResponse response) {
    }

    /**
     * Returns the value of the first cookie with that name, or null when none matches or the
     * request has no cookies.
     */
    String getCookie(HttpServletRequest request, String name) {
        Cookie[] cookies = request.getCookies();
        String ticket = null;
        if (cookies != null) {
            for (int i = 0; i < cookies.length; i++) {
                if (cookies[i].getName().equals(name)) {
                    ticket = cookies[i].getValue();
                    break;
                }
            }
        }
        return ticket;
    }

    /**
     * Set the cookie
     */
    public void setCookie(HttpServletRequest request, HttpServletResponse response, String name, String value) {
        // Path "/" and the shared domain let every path on the host send the ticket back, and
        // `removeCookie` must match them to delete it.
        Cookie cookie = new Cookie(name, value);
        logger.log(Level.FINE, "The cookie is set in the response {0}", new Object[] {cookie});
        // Marked Secure only when this request came over https.
        cookie.setSecure(request.getScheme().equals("https"));
        cookie.setPath("/");
        if (cookieDomain != null) cookie.setDomain(cookieDomain);
        response.addCookie(cookie);
    }

    /**
     * Remove the given cookie
     */
    public void removeCookie(HttpServletRequest request, HttpServletResponse response, String name) {
        // A same-named cookie with max age 0, and the same path and domain as `setCookie`, tells
        // the browser to delete the stored ticket; its value is never read.
        Cookie cookie = new Cookie(name, "removed");
        cookie.setMaxAge(0);
        cookie.setSecure(request.getScheme().equals("https"));
        cookie.setPath("/");
        logger.log(Level.FINE, "The cookie is unset in the response {0}", new Object[] {cookie});
        if (cookieDomain != null) cookie.setDomain(cookieDomain);
        response.addCookie(cookie);
    }

    /**
     * Reads the response byte count through the container's inner response field and its
     * `getContentCount` method; any failure is logged at FINE and gives 0.
     */
    public int getCount(HttpServletResponse response) {
        try {
            // The field and the method are looked up on the first response's classes and cached in
            // static fields, so a response of another class makes `get` throw, and 0 is returned.
            if (coyoteResponse == null) {
                setCoyoteResponse(response);
            }
            if (getCountMethod == null) {
                getCountMethod = coyoteResponse.get(response).getClass().getDeclaredMethod("getContentCount", (Class[]) null);
            }
            Object coyoteResSrv = getCountMethod.invoke(coyoteResponse.get(response), (Object[])null);
            // A null result is treated as 0 bytes.
            Integer value = coyoteResSrv != null ? (Integer) coyoteResSrv : 0;
            return value.intValue();
        }
        catch (Exception e) {
            logger.log(Level.FINE, "", e);
            return 0;
        }
    }

    /**
     * `setAccessible` lets the reflective read work whatever access modifier the field is declared
     * with.
     */
    public void setCoyoteResponse(HttpServletResponse response) throws Exception {
        coyoteResponse = response.getClass().getDeclaredField("response");
        coyoteResponse.setAccessible(true);
    }

    /**
     * Same lookup as `getCount`, calling `getStatus` instead.
     */
    public int getStatus(HttpServletResponse response) {
        try {
            if (coyoteResponse == null) {
                setCoyoteResponse(response);
            }
            if (getStatusMethod == null) {
                getStatusMethod = coyoteResponse.get(response).getClass().getDeclaredMethod("getStatus", (Class[])null);
            }
            Object coyoteResSrv = getStatusMethod.invoke(coyoteResponse.get(response), (Object[])null);
            // A null result or any failure reports 200.
            Integer value = coyoteResSrv != null ? (Integer) coyoteResSrv : HttpServletResponse.SC_OK;
            return value.intValue();
        }
        catch (Exception e) {
            logger.log(Level.FINE, "", e);
            return HttpServletResponse.SC_OK;
        }
    }

    /**
     * For dump the cookie information only
     */
    public static void printCookie(Cookie c) {
        // Builds one multi-line text block and logs it at FINE.
        String cookie = "Comment = " + c.getComment() + "\n" +
                "Domain\t = " + c.getDomain() + "\n" +
                "Age\t\t = " + c.getMaxAge() + "\n" +
                "Name = " + c.getName() + "\n" +
                "Path = " + c.getPath() + "\n" +
                "Secure = " + c.getSecure() + "\n" +
                "Value = " + c.getValue();
        logger.log(Level.FINE, "The cookie is {0}", new Object[] {cookie});
    }

    /**
     * Removes the ticket from the query string through `IAMAgent.removeTicket`; an empty remainder
     * returns the bare URI, otherwise the URI plus "?" and the remainder.
     */
    public String hideTicket(String uri, String queryString) {
        logger.log(Level.FINE, "The uri before hidden ticket is {0}", new Object[] {uri});
        logger.log(Level.FINE, "And the query string is {0}", new Object[] {queryString});
        String qs = IAMAgent.removeTicket(queryString);
        uri = (qs.equals("")) ? uri : (uri + "?" + qs);
        logger.log(Level.FINE, "The uri after hidden ticket is {0}", new Object[] {uri});
        return uri;
    }
    /**
     * Decode the basic authorization in the request header and return the values.
     */
    public static String decodeBasicAuthorization(String authorization) {

        // Returns the decoded "user:password" text when the header uses the Basic scheme, matched
        // in any case, and null for a missing header or any other scheme.
        String decodeString = null;

        if (authorization != null && authorization.toLowerCase().startsWith("basic ")) {
            // Get encoded user and password, following after "Basic "
            authorization = authorization.substring(6).trim();

            // Decode the authorization credentials
            Base64 base64Helper = new Base64();
            // Decodes the six characters after "Basic ", trimmed, with the platform default
            // charset.
            decodeString = new String(Base64.decode(authorization.getBytes()));
            base64Helper = null;
        }
        return decodeString;
    }

    /**
     * Needs at least three '#' fields: ticket, principal and roles; an optional fourth field holds
     * key=value pairs joined by '&'.
     */
    public static Ticket getDemoTicket(String demoTicket){
        String[] attr = demoTicket.split("#");
        //"TICKET#PRIN#ROLES#IP_ADDRESS=ip&KEY=value"
        Ticket dT = new Ticket();
        dT.ticket = attr[0];
        dT.principal = attr[1];
        dT.roles = attr[2];
        dT.inUse = true;
        Properties props = new Properties();
        // A pair without '=' throws `ArrayIndexOutOfBoundsException`; in a pair like "a=b=c", only
        // "b" is kept.
        if(attr.length > 3 && attr[3] != null){
            String[] ps = attr[3].split("&");
            for(int i=0; i<ps.length; i++){
                String[] in = ps[i].split("=");
                props.setProperty(in[0], in[1]);
            }
        }
        dT.properties = props;
        // Without IP_ADDRESS, the demo ticket is bound to 127.0.0.1.
        dT.ipaddress = props.getProperty("IP_ADDRESS","127.0.0.1");
        logger.log(Level.FINE, "The demo ticket is {0}", new Object[] {dT});
        return dT;
    }

    /**
     * Opens the configured value as a file path, not as a URL; an unreadable or missing file is
     * logged at WARNING and `init` goes on.
     */
    public static void setLocalConfiguration(){
        try{
            Properties agentConf = new Properties();
            try (FileInputStream confStream = new FileInputStream(localIAMConfURL)) {
                agentConf.load(confStream);
            }
            Enumeration names = agentConf.propertyNames();
            while(names.hasMoreElements()){
                String name = (String) names.nextElement();
                // Overwrites any system property of the same name, including the server address
                // that `init` reads afterward.
                System.setProperty(name, agentConf.getProperty(name));
            }
            logger.log(Level.FINE, "Local IAM Configuration set in the sytem properties : {0}", new Object[] {agentConf.keySet()});
        }
        catch(Exception e){
            logger.log(Level.WARNING,"",e);
        }
    }
}
