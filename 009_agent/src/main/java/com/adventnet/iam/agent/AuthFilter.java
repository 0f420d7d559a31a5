/*
 * Servlet filter that, per request, either passes it on, sends an unauthenticated request for an
 * included uri to the login page, or sends a signed-in user back to the uri saved before login.
 * The include, exclude and login settings are static, so every instance shares whatever
 * init(FilterConfig) or the static init set last. The saved uri lives in the session attribute
 * "protected_resource". It is written just before the login redirect and removed when it is used.
 * handle and cleanup bracket the final checks and may replace the request whose principal is
 * tested.
 */
package com.adventnet.iam.agent;

import java.io.IOException;
import java.security.Principal;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class AuthFilter implements Filter {

    public static final String INCLUDE_URL = "include";
    public static final String EXCLUDE_URL = "exclude";
    public static final String LOGIN_URL = "loginurl";
    public static Logger logger = Logger.getLogger(AuthFilter.class.getName());
    static String exclude = null;
    static String include = null;
    static String loginurl = null;
    /**
     * Starts true; only init(FilterConfig) sets it false, and while false every request is passed
     * on unfiltered until the static init sets it true again.
     */
    static boolean initialized = true;

    public void destroy() {
    }

    public void init(FilterConfig fc) throws ServletException {
        exclude = fc.getInitParameter(EXCLUDE_URL);
        include = fc.getInitParameter(INCLUDE_URL);
        loginurl = fc.getInitParameter(LOGIN_URL);
        logger.log(Level.INFO, "Auth Filter: init parameters exclude: {0},  include: {1}, and loginurl : {2}", new Object[]{exclude, include, loginurl});
        // exclude may stay null here; only a missing include or login url disables filtering.
        if (loginurl == null || include == null ) {
            logger.log(Level.WARNING, "Empty init parameter");
            initialized = false;
        }
    }

    public void doFilter(ServletRequest req, ServletResponse res,
            FilterChain fc) throws IOException, ServletException {
        HttpServletRequest request = (HttpServletRequest) req;
        HttpServletResponse response = (HttpServletResponse) res;
        String uri = request.getRequestURI();
		logger.log(Level.FINE, "The uri {0}", uri);
        // Order matters: exclusions, then signed-in users, then the login page, so the login page
        // itself is never redirected to login.
        if(!initialized || IAMAgent.isUriMatches(exclude, uri)) {
            logger.log(Level.FINE, "Excluded uri {0}", uri);
            fc.doFilter(req, res);
            return;
        }
        if (request.getUserPrincipal() != null) {
            logger.log(Level.FINE, "Already authenticated {0}", request.getUserPrincipal().getName());
            HttpSession session = request.getSession(false);
            // getSession(false) avoids creating a session for a signed-in request that has none.
            String storedUri = session == null ? null : (String) session.getAttribute("protected_resource");
            if (storedUri != null) {
                logger.log(Level.INFO, "Login uri forwarding to the protected uri {0} ", storedUri);
                // Removed before redirecting, so the saved uri is followed once and later requests
                // are not redirected again.
                session.removeAttribute("protected_resource");
                response.sendRedirect(storedUri);
                return;
            }
            fc.doFilter(req, res);
            return;
        }
        // A substring match: with loginurl "/login", both "/app/login.jsp" and "/loginhelp" are
        // passed on.
        if(uri.indexOf(loginurl) >= 0) {
            logger.log(Level.FINE, "Login url do nothing {0}", loginurl);
            fc.doFilter(req, res);
            return;
        }
        // The principal is read again from the request that handle returns, which here is the same
        // request.
        request = handle(request);
        try {
            Principal p = request.getUserPrincipal();
            if (IAMAgent.isUriMatches(include, uri) && p == null) { 
                logger.log(Level.INFO, "Included uri {0}, but not yet authenticated", uri);
                // remember the requested uri so that it can be served after login
                request.getSession().setAttribute("protected_resource", uri);
                response.sendRedirect(loginurl);
                return;
            }
            // This also creates a session for requests that reach this point without one.
            String protectedUri = (String) request.getSession().getAttribute("protected_resource");
            if (p != null && protectedUri != null) {
                logger.log(Level.INFO, "Login uri forwarding to the protected uri {0} ", protectedUri);
                request.getSession().removeAttribute("protected_resource");
                response.sendRedirect(protectedUri);
                return;
            }
            fc.doFilter(request, res);

        } catch (IOException e) {
            // IOException is rethrown as is; any other exception, including a ServletException
            // from the chain, is wrapped in a new ServletException.
            throw e;
        } catch (Exception ee) {
            throw new ServletException(ee);
        } finally {
            // Runs on every exit after handle, including redirects and exceptions.
            cleanup(request);
        }
    }

    /**
     * Sets up the filter parameters without a filter configuration.
     * @param _include pattern of uris that need authentication
     * @param _exclude pattern of uris that are not filtered
     * @param _loginurl the login page
     */
    public static void init(String _include, String _exclude, String _loginurl) {
        include = _include;
        exclude = _exclude;
        loginurl = _loginurl;

        logger.log(Level.INFO, "Initialized AuthFilter with include : {0}, exclude : {1} and loginurl : {2}", new Object[]{include, exclude, loginurl });

        initialized = true;
    }

    public HttpServletRequest handle(HttpServletRequest request) {

        return request;
    }

    public HttpServletRequest cleanup(HttpServletRequest request) {
        return request;
    }

}
