/*
 * Validates every request through three steps: the URL rule, then the authentication provider,
 * then the remaining filter chain. The wrappers and properties are stored as request attributes
 * before any check runs. Refusals from any step end in one handler, which logs them and picks the
 * status from the error code.
 */
package com.adventnet.iam.security;

import com.adventnet.iam.IAMException;

import java.io.IOException;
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

/**
 * The security filter: reads its init params into {@link SecurityFilterProperties}, creates the
 * configured authentication provider, and for each request sets the URL rule ("urlrule"), calls
 * the provider and passes the request on. A URL with no rule, or a request the provider or a
 * filter after it refuses (IAMSecurityException, or an IAMSecurityException or IAMException that
 * the provider wraps in a ServletException), gets an error status.
 */
public class SecurityFilter implements Filter
{
    private static final Logger LOGGER = Logger.getLogger(SecurityFilter.class.getName());
    private SecurityFilterProperties properties;

    @Override
    public void init(FilterConfig filterConfig) throws ServletException
    {
        properties = new SecurityFilterProperties(filterConfig);
        // The provider is initialised with the FilterConfig first and then with the properties
        // built from it.
        properties.getAuthenticationProvider().init(filterConfig);
        properties.getAuthenticationProvider().init(properties);
    }

    @Override
    public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException
    {
        SecurityRequestWrapper request = new SecurityRequestWrapper((HttpServletRequest) req, properties);
        SecurityResponseWrapper response = new SecurityResponseWrapper((HttpServletResponse) res);
        // Stored under their class names so that code given only the request can reach the
        // properties and the wrappers.
        request.setAttribute(SecurityFilterProperties.class.getName(), properties);
        request.setAttribute(SecurityRequestWrapper.class.getName(), request);
        request.setAttribute(SecurityResponseWrapper.class.getName(), response);
        try
        {
            ActionRule rule = properties.getURLRule(request);
            if(rule == null)
            {
                throw new IAMSecurityException("URL_RULE_NOT_CONFIGURED", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
            }
            request.setAttribute("urlrule", rule);
            if(!properties.getAuthenticationProvider().authenticate(request, response))
            {
                // A false return means the provider has already answered, so the rest of the chain
                // is not called.
                return;
            }
            chain.doFilter(request, response);
        }
        catch(IAMSecurityException e)
        {
            refuse(response, e.getErrorCode(), e.getErrorInfo());
        }
        catch(ServletException e)
        {
            if(e.getCause() instanceof IAMSecurityException)
            {
                refuse(response, ((IAMSecurityException) e.getCause()).getErrorCode(), ((IAMSecurityException) e.getCause()).getErrorInfo());
            }
            else if(e.getCause() instanceof IAMException)
            {
                // IAMException carries no ErrorInfo, so the URI is logged instead.
                refuse(response, ((IAMException) e.getCause()).getErrorCode(), request.getRequestURI());
            }
            else
            {
                // A ServletException with any other cause is rethrown unchanged.
                throw e;
            }
        }
    }

    private static void refuse(SecurityResponseWrapper response, String errorCode, Object errorInfo) throws IOException
    {
        LOGGER.log(Level.WARNING, "Request refused : {0}", errorInfo);
        // Once the response is committed, sendError would throw IllegalStateException, so only the
        // log entry is made.
        if(!response.isCommitted())
        {
            // The throttle check comes first. For example, "URL_FIXED_THROTTLES_LIMIT_EXCEEDED"
            // gives 429, "URL_RULE_NOT_CONFIGURED" gives 404, and any other code gives 401.
            response.sendError(errorCode.contains("THROTTLES") ? 429 : errorCode.startsWith("URL_RULE") ? HttpServletResponse.SC_NOT_FOUND : HttpServletResponse.SC_UNAUTHORIZED);
        }
    }

    @Override
    public void destroy()
    {
    }
}
