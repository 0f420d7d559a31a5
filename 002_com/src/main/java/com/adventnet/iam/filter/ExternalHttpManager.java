/*
 * Picks the token manager and context type for external requests, wrapping an
 * ExternalHttpAuthProcess that holds the request, rule and configuration. Token selection goes
 * from a password scheme allowed by the rule, to an OAuth loader, to a token-pair ticket, and the
 * chosen manager is stored in the IAM_TOKEN_MGR request attribute. The context type is taken from
 * the thread's context, a run-as-group parameter, the rule's attributes or the IAM handler,
 * defaults to NONE, and must be allowed for external requests. Context managers come from the base
 * class first, with org and run-as-group managers built here.
 */
package com.adventnet.iam.filter;

import com.adventnet.iam.IAMContextManager;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMHandler;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMThreadLocals;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.OAuthLoader;
import com.adventnet.iam.OAuthTokenManager;
import com.adventnet.iam.PasswordManager;
import com.adventnet.iam.TicketManager;
import com.adventnet.iam.Token;
import com.adventnet.iam.TokenManager;
import com.adventnet.iam.security.ActionRule;
import com.adventnet.iam.security.IAMSecurityException;
import com.adventnet.iam.security.SecurityFilterProperties;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.adventnet.iam.security.SecurityResponseWrapper;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.TokenPairManager;
import com.zoho.resource.AuthHeader;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ExternalHttpManager extends HttpManager {

    private static final Logger LOGGER = Logger.getLogger(ExternalHttpManager.class.getName());
    private static final String UN_AUTH_SPACE_CONTEXT_TYPE = "unauth";
    private static final String UN_AUTH_SPACE_ATTRIBUTE = "unauth-space";

    /**
     * Client-portal manager for this request; null when the request is not for a client portal,
     * which makes getClientZaid return null.
     */
    private final ClientManager clientManager;

    protected ExternalHttpManager(HttpServletRequest request, HttpServletResponse response,
                                  SecurityFilterProperties securityFilterConfig, IAMFilterConfigurations filterConf, IAMAgentRequest agentRequest) {
        super(new ExternalHttpAuthProcess(request, response, securityFilterConfig, filterConf, agentRequest));

        this.clientManager = ClientManager.getInstance(request, filterConf.getClientHandler());

        // Client IP, user agent and referer are captured once here and passed to every token
        // manager built below.
        this.userIpAddress = IAMProxy._getIAMInstance().getRemoteIPAddr(process.request);
        this.userAgent = IAMUtil.getUserAgent(process.request);
        this.referer = process.request.getHeader("Referer");
    }

    protected String getClientZaid() {
        return clientManager != null ? clientManager.getZaid() : null;
    }

    /**
     * Returns null when no OAuth loader matches the rule and header; the DPoP header is passed on
     * to the OAuth token manager.
     */
    private OAuthTokenManager getOAuthManager(ActionRule rule, AuthHeader header, HttpServletRequest request) throws IAMException {
        OAuthLoader oauthLoader = ExternalOAuthTokenManager.getOAuthLoader(rule, header, request, getClientZaid());
        if (oauthLoader != null) {
            return new ExternalOAuthTokenManager(oauthLoader.getToken(), getClientZaid(), oauthLoader, request, rule, userIpAddress, mdmToken, request.getHeader("DPoP"));
        }
        return null;
    }

    private static String getTicket(TokenPairManager.TokenPairAuthHeader tokenPairAuth, ActionRule rule, HttpServletRequest request, HttpServletResponse response, SecurityFilterProperties securityFilterConfig) {
        // A cookie ticket is considered only for API rules; otherwise the auth token from the pair
        // is used.
        if (tokenPairAuth.getCookieTicket() != null && rule.isAPI()) {
            return getCSRFValidatedCookieTicket(tokenPairAuth.getCookieTicket(), tokenPairAuth.getAPITicket(), rule, request, response, securityFilterConfig);
        }
        return tokenPairAuth.getAuthtoken();
    }

    private static String getCSRFValidatedCookieTicket(String cookieTicket, String queryTicket, ActionRule rule, HttpServletRequest request, HttpServletResponse response, SecurityFilterProperties securityFilterConfig) {
        // When an API ticket is present, the cookie ticket is not used and null is returned. A
        // cookie ticket is accepted for GET when CSRF checks are off for GET APIs, or when the
        // rule is CSRF-protected or its CSRF token validates, which marks the response as
        // cookie-authenticated. Otherwise INVALID_TICKET is thrown, except for optional-URL GETs,
        // which get null; example: a POST to an optional URL without a CSRF token fails.
        if (IAMUtil.isValid(queryTicket)) {
            return null;
        } else if (IAMUtil.isValid(cookieTicket)) {
            if (securityFilterConfig.isCSRFCheckDisabledForGetApi() && "get".equalsIgnoreCase(request.getMethod())) {
                return cookieTicket;
            } else if (rule.isCSRFProtected() || rule.validateCSRFToken((SecurityRequestWrapper) request, response)) {
                ((SecurityResponseWrapper) response).setApiAuthenticatedViaCookie();
                return cookieTicket;
            }
            if (!rule.isOptionalURL() || !"get".equalsIgnoreCase(request.getMethod())) {
                throw new IAMSecurityException("INVALID_TICKET", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
            }
        }
        return null;
    }

    @Override
    protected TokenManager<? extends Token> loadTokenManager() throws IAMException {
        String clientZaid = getClientZaid();
        AuthHeader authHeader = AuthenticationUtil.getAuthrizationHeader(process.request);

        TokenManager<? extends Token> instance = null;

        boolean isMailClient = false;
        // isMailClient is set inside the condition and is true only when "mailclient" is listed; a
        // rule listing only "password" leaves it false.
        if ((authHeader != null && authHeader.isPasswordScheme())
                && (process.rule.getAuthTypeList() != null
                && ((isMailClient = process.rule.getAuthTypeList().contains("mailclient"))
                || process.rule.getAuthTypeList().contains("password")))) {
            instance = new PasswordManager(authHeader, clientZaid, serviceDomain, userIpAddress, userAgent, mdmToken, process.rule.getRoles(), isMailClient);
        } else {
            instance = getOAuthManager(process.rule, authHeader, process.request);

            // The token-pair ticket is tried only when no OAuth manager was built; with no token
            // pair the result stays null.
            if (instance == null) {
                TokenPairManager.TokenPairAuthHeader tokenPair = AuthenticationUtil.getTokenPairInstance(process.request, authHeader, process.rule, clientZaid);
                if (tokenPair != null) {
                    String ticket = getTicket(tokenPair, process.rule, process.request, process.response, process.securityFilterConfig);
                    instance = TicketManager.getInstance(ticket, clientZaid, serviceDomain, userIpAddress, userAgent, mdmToken, process.rule.getRoles());
                }
            }
        }
        LOGGER.log(Level.FINE, "{0} Token Manager is used", (instance != null) ? instance.getClass().getName() : "null");
        // The attribute is set even when no manager was found, so it can hold null.
        process.request.setAttribute("IAM_TOKEN_MGR", instance);

        return instance;
    }

    @Override
    protected AccountsConstants.ContextType findContextType() {
        // A context type already set on the thread's context is returned unchanged.
        AccountsConstants.ContextType ct = IAMThreadLocals.getCurrentContext().getContextType();
        if (ct != null) {
            return ct;
        }
        IAMHandler handler = process.filterConf.getIAMHandler();
        // Run-as-group applies when the rule names a parameter and the request supplies a value
        // for it.
        if (IAMUtil.isValid(process.rule.getRunAsGroupIdParam()) && IAMUtil.isValid(process.request.getParameter(process.rule.getRunAsGroupIdParam()))) {
            ct = AccountsConstants.ContextType.RUNASGID;
        }
        String type = process.rule.getCustomAttribute("context-type");
        String unAuthSpaceAttributeValue = process.rule.getCustomAttribute(UN_AUTH_SPACE_ATTRIBUTE);
        // The unauth org context needs the unauth-space attribute set to "true" or the context
        // type "unauth", and a rule that does not require authentication.
        if (ct == null && ("true".equals(unAuthSpaceAttributeValue) || UN_AUTH_SPACE_CONTEXT_TYPE.equals(type)) && (!process.rule.isAuthenticationRequired())) {
            ct = AccountsConstants.ContextType.UNAUTH_ORG_CONTEXT;
        }
        // With no context type or "custom", the IAM handler decides, and types not allowed in XML
        // are rejected; if it returns null, "custom" still goes through the attribute lookup
        // below.
        if (ct == null && (!IAMUtil.isValid(type) || "custom".equals(type))) {
            ct = handler.getContextTypeForRequest(process.request);
            if (ct != null && !ct.isAllowedInXml()) {
                throw new IAMSecurityException("Improper context type");
            }
        }
        if (ct == null && IAMUtil.isValid(type)) {
            ct = AccountsConstants.ContextType.getContextTypeByAttribute(type);
        }
        if (ct == null) {
            ct = AccountsConstants.ContextType.NONE;
        }
        // Every resolved type, including the NONE default, must be allowed for external requests,
        // or a security exception is thrown.
        if (!ct.isAllowedForExternal()) {
            throw new IAMSecurityException("Context type " + ct + " is not allowed for external requests");
        }
        return ct;
    }

    @Override
    protected IAMContextManager createContextManager(AccountsConstants.ContextType ct) throws IAMException {
        // The base class's manager wins; only ORG_CONTEXT and RUNASGID are built here, and any
        // other type fails with C101.
        IAMContextManager superM = super.createContextManager(ct);
        if (superM != null) {
            return superM;
        }
        switch (ct) {
            case ORG_CONTEXT:
                return new ExternalContextManager.ExternalAppServiceContextManager(process.request, process.rule, process.filterConf);
            case RUNASGID:
                return new ExternalContextManager.RunAsGroupIdContextManager(process.request, process.rule, process.filterConf);
        }
        throw new IAMException(IAMException.IAMErrorCode.C101);
    }
}
