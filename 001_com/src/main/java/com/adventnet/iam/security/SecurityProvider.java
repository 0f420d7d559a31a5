package com.adventnet.iam.security;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Decides authentication and authorisation from the URL rule; a service may configure its own
 * subclass ({@code security.provider}).
 */
public class SecurityProvider
{
    public boolean isAuthenticationRequired(HttpServletRequest request, ActionRule rule)
    {
        return rule != null && rule.isAuthenticationRequired();
    }

    /** Refuses the request unless the rule names no roles or the user has one of them. */
    public void authorize(HttpServletRequest request, HttpServletResponse response, ActionRule rule)
    {
        if(rule == null || rule.getRoles() == null)
        {
            return;
        }
        for(String role : rule.getRoles())
        {
            if(request.isUserInRole(role))
            {
                return;
            }
        }
        throw new IAMSecurityException("UNAUTHORISED", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
    }

    /** The user's role for the resource of the request, when the service keeps one; else null. */
    public String getUserRoleForResource(HttpServletRequest request, HttpServletResponse response, ActionRule rule)
    {
        return null;
    }
}
