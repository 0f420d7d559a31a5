/*
 * Resolves, once per request, whether the request belongs to a client portal and handles its
 * special URLs. getInstance builds a manager that asks the ClientHandler for the portal ID, maps
 * it to a ZAID and stores both in IAMUtil thread state. The manager is then cached in a request
 * attribute, and callers get null for non-portal requests. handleClient serves the portal login
 * and custom field update URLs; handleException turns any failure into a thrown exception,
 * optionally letting the handler render an error first.
 */
package com.adventnet.iam.filter;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.IAMSecurityException;
import com.zoho.accounts.ClientHandler;
import com.zoho.accounts.HandlerInvoker;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * ClientManager is for handling client portals
 *
 */
public class ClientManager {

    private static final Logger LOGGER = Logger.getLogger(ClientManager.class.getName());

    /**
     * Request attribute key under which the manager is cached.
     */
    private static final String CLIENT_MANAGER = "IAM_CLIENT_MANAGER";

    private HttpServletRequest request;
    private ClientHandler clientHandler;

    protected String zaid;
    protected String portalId;

    /**
     * Loading in the constructor fixes zaid and portalId before getInstance checks
     * isClientRequest.
     */
    private ClientManager(HttpServletRequest request, ClientHandler clientHandler) {
        this.request = request;
        this.clientHandler = clientHandler;
        loadClient();
    }

    ClientHandler getClientHandler() {
        return clientHandler;
    }

    protected void loadClient() {
        try {
            // The handler's value is stored as the current client portal before it is validated.
            String zaid = clientHandler.getClientPortalZAID(request);
            IAMUtil.setCurrentClientPortal(zaid);
            String newZaid = null;
            if (IAMUtil.isValid(zaid)) {
                newZaid = IAMProxy._getIAMInstance().getClientPortalAPI("client").getZAIDfromZAAID(zaid);
                // When the value maps to a ZAID, the original is kept as the portal ZAAID and
                // portalId and the mapped value becomes zaid; otherwise the original serves as
                // both.
                if (newZaid != null) {
                    IAMUtil.setCurrentPortalZAAID(zaid);
                    IAMUtil.setCurrentPortalZAID(newZaid);
                    this.zaid = newZaid;
                    portalId = zaid;
                }
                else {
                    IAMUtil.setCurrentPortalZAID(zaid);
                    this.zaid = zaid;
                    portalId = zaid;
                }
            }
            // Marked as called even when no portal was found, but not when an exception occurs; an
            // exception leaves zaid null, so the request is treated as non-portal.
            IAMUtil.setIsClientHandlerZAIDCalled(true);
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Exception while checking clienthandler zaid", e);
        }
    }

    public String getZaid() {
        return zaid;
    }

    public String getPortalId() {
        return portalId;
    }

    private boolean isClientRequest() {
        return IAMUtil.isValid(zaid);
    }

    /*
     * @param request the HttpServletRequest.
     *
     * @param response the HttpServletResponse.
     *
     * @return FALSE after presenting the portal login, TRUE after a custom field
     * update, null if the request is not handled here.
     *
     * @throws Exception the exception
     */
    public Boolean handleClient(HttpServletRequest request, HttpServletResponse response) throws Exception {
        String uri = request.getRequestURI();
        if (uri.equals("/__handlecplogin")) {
            // Hands rendering to the handler with the current portal and the serviceurl parameter.
            clientHandler.presentPortalLogin(request, response, IAMUtil.getCurrentClientPortal(), request.getParameter("serviceurl"));
            return Boolean.FALSE;
        } else if (clientHandler.isCustomFieldUpdateUri(request)) {
            // A failed one-time token check for this portal's zaid rejects the update.
            if (!HandlerInvoker.handleOneTimeToken(request, zaid)) {
                throw new IAMSecurityException("AUTHENTICATION_FAILED", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
            }
            return Boolean.TRUE;
        }
        return null;
    }

    /**
     * Try to handle exception in client portals to return proper error response,
     * and throws new exception to stop processing further
     *
     * @param e the original exception.
     * @return new exception.
     */
    public Throwable handleException(HttpServletResponse response, Throwable e) throws IOException, ServletException {
        LOGGER.log(Level.INFO, null, e);
        // Security, IO and servlet exceptions are rethrown unchanged; every path in this method
        // throws, so it never returns normally.
        if (e instanceof IAMSecurityException) {
            throw (IAMSecurityException) e;
        } else if (e instanceof IOException) {
            throw (IOException) e;
        } else if (e instanceof ServletException) {
            throw (ServletException) e;
        }
        // Other errors are wrapped in ServletException unless their cause is an IAMException.
        boolean instanceofIAM = e.getCause() != null ? e.getCause() instanceof IAMException : false;
        if (!instanceofIAM) {
            throw new ServletException(e);
        }
        // Portal error handling is off by default; when it is enabled and the handler allows the
        // error code, the handler writes the error response using the request given at
        // construction.
        if ("true".equals(IAMProxy.getProperty("enable.agent.clientportal.error.handling", "false"))) {
            IAMException exp = (IAMException) e.getCause();
            if (clientHandler.isAllowedErrorCode(exp.getErrorCodeObj())) {
                try {
                    int orgType = clientHandler.getOrgType(request);
                    clientHandler.handleException(request, response, orgType, IAMUtil.getCurrentPortalZAAID(), IAMUtil.getCurrentUser(), exp.getErrorCodeObj());
                } catch (IAMException e1) {
                    throw new IAMSecurityException(e1.getMessage());
                }
            }
        }
        // The IAMException case ends here even after the handler has written a response, unless
        // the handler itself failed.
        throw new IAMSecurityException(e.getMessage());
    }

    /**
     * Gets a instance of client portal.
     *
     * @param request the HttpServletRequest.
     * @return the ClientManager instance for client portal. return null if the
     * portal is other than client portal.
     */
    public static ClientManager getInstance(HttpServletRequest request, ClientHandler clientHandler) {
        if (clientHandler == null) {
            return null;
        }
        // A cached manager is reused, so the handler is queried at most once per request;
        // non-portal results are cached too and still return null.
        ClientManager manager = (ClientManager) request.getAttribute(CLIENT_MANAGER);
        if (manager != null) {
            if (manager.isClientRequest()) {
                return manager;
            }
            return null;
        }
        manager = new ClientManager(request, clientHandler);
        request.setAttribute(CLIENT_MANAGER, manager);
        if (!manager.isClientRequest()) {
            return null;
        }
        return manager;
    }

    /**
     * Called only for its side effects: caching the manager and setting the portal thread state.
     */
    static void loadClientManager(HttpServletRequest request, ClientHandler clientHandler) {
        getInstance(request, clientHandler);
    }

}
