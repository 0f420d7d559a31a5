package com.adventnet.iam.filter;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.OAuthToken;
import com.adventnet.iam.OAuthToken.ZIDType;
import com.adventnet.iam.Org;
import com.adventnet.iam.SystemRoleUtil;
import com.adventnet.iam.Ticket;
import com.adventnet.iam.User;
import com.adventnet.iam.security.ActionRule;
import com.adventnet.iam.security.DefaultAuthenticationProviderImpl;
import com.adventnet.iam.security.DoSController;
import com.adventnet.iam.security.IAMSecurityException;
import com.adventnet.iam.security.SecurityFilterProperties;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.zoho.accounts.AccountsConstants.ConfigLevels;
import com.zoho.accounts.AccountsConstants.ContextType;
import com.zoho.accounts.AccountsConstants.OrgType;
import com.zoho.accounts.AccountsUtil;
import com.zoho.accounts.AuthHeaderManager;
import com.zoho.accounts.ClientHandler;
import com.zoho.accounts.TokenPairManager;
import com.zoho.accounts.logs.LogsThreadLocal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import static com.zoho.accounts.AccountsConstants.ConfigLevels.IGNORE;
import static com.zoho.accounts.AccountsConstants.ConfigLevels.LOG;
import static com.zoho.accounts.AccountsConstants.ConfigLevels.THROW;

public class AuthenticationProviderImpl extends DefaultAuthenticationProviderImpl {

    private SecurityFilterProperties securityFilterConfig = null;

    public static final Logger LOGGER = Logger
            .getLogger(AuthenticationProviderImpl.class.getName());
	private IAMFilterConfigurations filterConfig;


    private void updateCredentials(String validatedTicket,
                                  String threadLocalTicket, User user, String roleAsStr,
                                  IAMUtil.TokenType tokenType, ActionRule rule, boolean isTicketValidated,
                                  HttpServletRequest request, HttpServletResponse response,
                                  String domain, String clientZaid, OAuthToken.ZIDType zidType, String orgZid
    ) throws IAMException {

        String temp = request.getHeader("X-Zoho-Allowed_Orgs");
        if (temp != null) {
            List<String> list = Arrays.asList(temp.split(","));
            String zoid = String.valueOf(user.getZOID());
            if (list.contains(zoid)) {
                //Grant Access/
            } else {
                if (rule.isAuthenticationRequired()) {
                    throw new IAMSecurityException("UNAUTHORIZED_ORG_NETWORK_ACCESS");
                } else {
                    return;
                }
            }
        }
        if (IAMUtil.isValid(user.getTenant())) {
            IAMUtil.setCurrentTenant(user.getTenant());
        }
        LogsThreadLocal.setUserInfo(threadLocalTicket, user.getZuid(),user.getZoid());
        if (user != null && user instanceof Ticket) {
            Ticket ticket = (Ticket) user;
            LogsThreadLocal.setAuditTicketDigest(LogsThreadLocal.digestTicketForWeb(ticket.getZuid(), ticket.getAuditDigest(),ticket.getCreatedTime()));
        }
        if(tokenType != IAMUtil.TokenType.PASSWORD && tokenType!=IAMUtil.TokenType.LDAP_AUTH) {
            IAMUtil.setCurrentCookieValue(validatedTicket);
            if(AccountsUtil.isTokenPair(validatedTicket)) {
                String dbValue = AccountsUtil.getTokenPairDBValue(validatedTicket);
                TokenPairManager.TokenPairAuthHeader header = TokenPairManager.TokenPairAuthHeader.getInstanceForDBValue(dbValue, null, false, true);
                if (header != null) {
                    IAMUtil.setCurrentIAMTicketValue(header.getAdtToken());
                }
            }
        }
        IAMUtil.setCurrentTokenType(tokenType);
        IAMUtil.setCurrentTicketDomain(domain);
        IAMUtil.setCurrentUser(user);
        IAMUtil.setCurrentTicket(threadLocalTicket);
        IAMUtil.setCurrentUserInTicketCache(true);
        if (IAMUtil.isValid(clientZaid)) {
            ClientHandler clientHandler = filterConfig.getClientHandler();
            if (clientHandler != null) {
                validateClientPortalMemberRequest( request, response, validatedTicket, tokenType, clientZaid, user );
                Org org = AuthHeaderManager.getOrg(validatedTicket, tokenType, user.getZOID());
                String zid = null;
                if(orgZid != null) {
                    setCurrentAppAccountForPortal(orgZid, validatedTicket, tokenType, user.getZUID());
                    IAMUtil.setCurrentContextType(ContextType.ORG_CONTEXT);
                    zid = IAMUtil.getCurrentAppAccount().getZaaid();
                } else {
                    IAMUtil.setCurrentContextType(ContextType.CLIENT_CONTEXT);
                    zid = clientHandler.getZid( request, org ,user );
                }
                if (zid != null) {
                    ((SecurityRequestWrapper) request).addRemoteUser(zid);
                }
                ((SecurityRequestWrapper) request).addOrgUser(user.getZuid());
                if (isTicketValidated) {
                    clientHandler.handleClientUser(org, user, request);
                }
                if ( rule.getRoles() != null ) {
                    final String userPrincipalName = request.getUserPrincipal() != null ? request.getUserPrincipal().getName() : null;
                    LOGGER.log(Level.SEVERE, "Unauthorised request. CLIENT PORTAL USER \"{0}\" has invoked the request uri \"{1}\" from the IP \"{2}\". The configured rule is :\n{3}", new Object[]{userPrincipalName, request.getRequestURI(), request.getRemoteAddr(), rule.toString()});
                    throw new IAMSecurityException("UNAUTHORISED", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
                }
            }
        } else {
            if (isTicketValidated && filterConfig.getIAMHandler() != null) {
                try {
                    filterConfig.getIAMHandler().handleUser(user, request, response);
                } catch (IAMException e) {
                    LOGGER.log(Level.WARNING, "", e);
                }
            }
            boolean isIAMRoleURL = IAMUtil.isIAMRoleURL(request);
            long zuid = user.getZUID();
            Ticket ticket = null;
            if (tokenType == IAMUtil.TokenType.TICKET && user instanceof Ticket) {
                ticket = (Ticket) user;
                String switchZuid = ticket.getSwitchZuid();
                if (IAMUtil.isValidZid(switchZuid)) {
                    if (isIAMRoleURL) {
                        throw new IAMSecurityException("UNAUTHORISED", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
                    }
                    zuid = IAMUtil.getLong(switchZuid);
                }
            }
            OrgType ot = handleOrgType( request );
            ConfigLevels adminOpConfFlag = ConfigLevels.getConfigLevel(IAMProxy.getProperty("restrict.admin.flag", LOG.getLevelAsString() ));
            boolean isAdminOpLogLevel = adminOpConfFlag == LOG || adminOpConfFlag == IGNORE;
            if (ot != null && (!isIAMRoleURL || isAdminOpLogLevel)) {
                orgZid = handleOrgSpaceSetting( validatedTicket, zuid, tokenType, isTicketValidated, request, response, zidType, orgZid, ot );
                if(isIAMRoleURL && isAdminOpLogLevel && orgZid != null) {
                    LOGGER.log(Level.WARNING, "@Admin panel Access: Org Space setting for Admin URL");
                }
            }
            if (!isIAMRoleURL) {
                boolean alwaysAllowedAccess = "AaaServer".equals(IAMProxy.getServiceName()) && (filterConfig.isLogoutPage(request.getRequestURI())
                        || AuthenticationUtil.isOauthorizeCallbackURL(request.getRequestURI()));
                if (!alwaysAllowedAccess) {
                    if (!AuthenticationUtil.isAccessAllowedForCurrentContext(user, String.valueOf(IAMProxy.getCurrentServiceId()),IAMUtil.getCurrentOrgType(),orgZid)) {
                        LOGGER.log(Level.WARNING, "User not allowed access for serviceId: {0}, orgType: {1}, zid: {2}", new Object[]{IAMProxy.getCurrentServiceId(), IAMUtil.getCurrentOrgType(), orgZid});
                        throw new IAMSecurityException(IAMException.IAMErrorCode.T105.getErrorCode(), request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
                    }
                    validateSwitchUser(request, ticket, zuid, orgZid);
                }
            } else {
                validateAdminOperation(request);
            }

            String threadStr = "ZUID-" + user.getZuid() + "-" + request.getRequestURI() + "-" + System.currentTimeMillis() + "_###_" + Thread.currentThread().getName();
            Thread.currentThread().setName(threadStr);
            if(IAMUtil.isValid(rule.getRunAsGroupIdParam()) && IAMUtil.isValid(request.getParameter(rule.getRunAsGroupIdParam()))) {
                validateRunAsGroupID(request, rule, user.getZUID());
            } else {
                boolean setZUIDInPrincipal = true;
                if (IAMProxy.getAppSpaceSettings().isServiceOrgEnabled()) {
                    setZUIDInPrincipal = false;
                    if (IAMUtil.getCurrentServiceOrg() != null) {
                        if(LOGGER.isLoggable(Level.FINE)) {
                            LOGGER.log(Level.FINE, "SOID Space switched for the OAuth user : {0} to the group : {1}", new Object[]{user.getZuid(), IAMUtil.getCurrentServiceOrg().getZSOID()});
                        }
                        IAMUtil.setCurrentContextType(ContextType.ORG_CONTEXT);
                        ((SecurityRequestWrapper) request).addRemoteUser(IAMUtil.getCurrentServiceOrg().getZSOID() + "");
                    } else if(filterConfig.isSoidMigrationMode()){
                        IAMUtil.setCurrentContextType(ContextType.ZUID_CONTEXT);
                        ((SecurityRequestWrapper) request).addRemoteUser(filterConfig.isZuid() == true ? user.getZuid() : user.getLoginName());
                    }
                }
                if(IAMProxy.getAppSpaceSettings().isAppAccountEnabled() && !AccountsUtil.isUserSpaceRequest() && user.getZOID() != -1l) {
                    setZUIDInPrincipal = false;
                    if(IAMUtil.getCurrentAppAccount() != null) {
                        IAMUtil.setCurrentContextType(ContextType.ORG_CONTEXT);
                        ((SecurityRequestWrapper) request).addRemoteUser(IAMUtil.getCurrentAppAccount().getZaaid());
                    }
                }
                if(setZUIDInPrincipal) {
                    IAMUtil.setCurrentContextType(ContextType.ZUID_CONTEXT);
                    ((SecurityRequestWrapper) request).addRemoteUser(filterConfig.isZuid() == true ? user.getZuid() : user.getLoginName());
                }
            }
            ((SecurityRequestWrapper) request).addOrgUser(user.getZuid());
            LogsThreadLocal.setZUID(user.getZuid());
            if (IAMUtil.isValid(roleAsStr)) {
                SystemRoleUtil serviceRoleUtil = SystemRoleUtil.getInstance();
                final Set<String> allowedRoles = new HashSet<>();
                for (String role : roleAsStr.split(";")) {
                    allowedRoles.add(role);
                    final List<String> subRoles = serviceRoleUtil.getSubRoles(role);
                    if(IAMUtil.isValidCollection(subRoles)){
                        allowedRoles.addAll(subRoles);
                    }
                }
                roleAsStr = String.join(";", allowedRoles);
                ((SecurityRequestWrapper) request).addRoles(new ArrayList<>(allowedRoles)); 
            }

            if (tokenType == IAMUtil.TokenType.TICKET) {
                String uri = request.getRequestURI();
                if (filterConfig.isLogoutPage(uri)) {
                    LOGGER.log(Level.FINE, "Logging out. Cookie is being removed : {0}", uri);
                    AuthenticationUtil.removeCookie(request, response);
                }
            }
        	String resourceRole = securityFilterConfig.getSecurityProvider().getUserRoleForResource(request, response, rule);
            if (rule.isAuthorized(roleAsStr)){
                request.setAttribute("valid_role",true);
            }
            if (!rule.isAuthorized(roleAsStr) && !rule.isAuthorized(resourceRole)) {
                final String userPrincipalName = request.getUserPrincipal() != null ? request.getUserPrincipal().getName() : null;
                LOGGER.log(Level.SEVERE, "Unauthorised request. USER \"{0}\" has invoked the request uri \"{1}\" from the IP \"{2}\". The configured rule is :\n{3}", new Object[]{userPrincipalName, request.getRequestURI(), request.getRemoteAddr(), rule.toString()});
                throw new IAMSecurityException("UNAUTHORISED", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
            }
            if (IAMProxy.getAppSpaceSettings().isAppAccountEnabled() && !AccountsUtil.isAuthorizedAppAccRole(rule.getAppAccountMemberRoles(), AccountsUtil.getCurrentUserRole())) {
                final String userPrincipalName = request.getUserPrincipal() != null ? request.getUserPrincipal().getName() : null;
                LOGGER.log(Level.SEVERE, "Unauthorised request for AppAccount. USER \"{0}\" has invoked the request uri \"{1}\" from the IP \"{2}\". The configured rule is :\n{3}", new Object[]{userPrincipalName, request.getRequestURI(), request.getRemoteAddr(), rule.toString()});
                throw new IAMSecurityException("UNAUTHORISED", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
            }
        }
        DoSController.controlDoS( request, response, rule );
        securityFilterConfig.getSecurityProvider().authorize( request, response, rule );
    }


    /**
     * Handles the OrgType and validates the request context and Access level to the org object.
     *
     * @param request
     */
    private OrgType handleOrgType(HttpServletRequest request) throws IAMException {

        if (!IAMProxy.getAppSpaceSettings().isAppModelService()) {
            return null;
        }

        if (filterConfig.getIAMHandler() == null) {
            LOGGER.log(Level.WARNING, "Current OrgType Setting :: IAMHandler not implemented !!");
            return null;
        }
        ContextType type = filterConfig.getIAMHandler().getContextTypeForRequest(request);
        if (type == null ) {
            LOGGER.log(Level.FINE, "Context type is Null  !!");
            return null;
        }
        IAMUtil.setCurrentContextType(type);
        if (ContextType.DIRECTORY_CONTEXT == type){
            IAMUtil.setDirectoryforCurrentRequest();
            return null;
        }
        if (IAMUtil.getCurrentOrgType() != null) {
            return IAMUtil.getCurrentOrgType();
        }
        OrgType currentOrgType = filterConfig.getIAMHandler().getCurrentOrgType(request);
        if (currentOrgType == null) {
            LOGGER.log(Level.WARNING, "Current OrgType Setting :: Invalid orgtype from IAMHandler");
            return null;
        }

        if (!IAMProxy.getAppSpaceSettings().isOrgTypeAllowed(currentOrgType.getType())) {
            LOGGER.log(Level.WARNING, "Non Configured OrgType {0} Passed.", currentOrgType.getType());
            throw new IAMException(IAMException.IAMErrorCode.AA117);
        }
        IAMUtil.setCurrentOrgType(currentOrgType);
        return currentOrgType;
    }


    /**
     * Sets the service org and/or app account space for the request and returns the resulting org ZID.
     *
     * @param validatedTicket
     * @param zuid
     * @param tokenType
     * @param isTicketValidated
     * @param request
     * @param zidType
     * @param orgZid
     * @param ot
     * @return
     * @throws IAMException
     */
    private String handleOrgSpaceSetting( String validatedTicket, long zuid, IAMUtil.TokenType tokenType, boolean isTicketValidated,
                                     HttpServletRequest request, HttpServletResponse response, ZIDType zidType, String orgZid, OrgType ot) throws IAMException {
            if ((zidType == ZIDType.SERVICEORG) || (IAMProxy.getAppSpaceSettings().isServiceOrgEnabled() && ot.isServiceOrg())) {
                //Set Org Space
                orgZid = setCurrentServiceOrg(orgZid, validatedTicket, tokenType, zuid, request, response);
            }
            if((zidType == ZIDType.APPACCOUNT) || (IAMProxy.getAppSpaceSettings().isAppAccountEnabled() && ot.isAppAccountType())) {
                //Set Org Space and Return ZAAID
                orgZid = setCurrentAppAccount(orgZid, validatedTicket, tokenType, zuid, request, response);
                if (isTicketValidated && IAMProxy.getAppSpaceSettings().isAppAccountEnabled() && filterConfig.getIAMHandler() != null) {
                    try {
                        filterConfig.getIAMHandler().handleAppAccount(IAMUtil.getCurrentAppAccount(), request, response);
                    } catch (IAMException e) {
                        LOGGER.log(Level.WARNING, "", e);
                    }
                }
            }
            return orgZid;
    }

    private void validateAdminOperation( HttpServletRequest request ) {
        ConfigLevels configLevelFlag = ConfigLevels.getConfigLevel( IAMProxy.getProperty("restrict.admin.flag", LOG.getLevelAsString() ) );
        if(configLevelFlag == IGNORE) {
            LOGGER.log(Level.CONFIG, "@Admin panel Access: Validation Ignored");
            return;
        }
        OrgType ot = IAMUtil.getCurrentOrgType();
        if ( ot != null ) {
            String appServiceId = filterConfig.getIAMHandler().getAccessingZIDForSAC(request);
            if (IAMUtil.isValid(appServiceId)) {
                LOGGER.log(Level.CONFIG, "@Admin panel Access: Received OT:{0}, ZID:{1}", new Object[]{ot.getType(), appServiceId});
                boolean isUserAuthorized = false;
                try {
                    isUserAuthorized = isCurrentUserHasAccessToZid(ot.getType(), appServiceId);
                } catch (Exception e) {
                    LOGGER.log(Level.WARNING, "@Admin panel Access: Exception on validation", e);
                }
                if (!isUserAuthorized) {
                    LOGGER.log(Level.WARNING, "@Admin panel Access: User does not have access to the context :{0}", appServiceId);
                    if (configLevelFlag == THROW) {
                        throw new IAMSecurityException("UNAUTHORISED", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
                    }
                } else {
                    ((SecurityRequestWrapper) request).addRemoteUser(appServiceId);
                }
            } else {
                LOGGER.log(Level.WARNING, "@Admin panel Access: Invalid Admin Operation space");
            }
        } else {
            LOGGER.log(Level.CONFIG, "@Admin panel Access: No OrgType");
        }
    }

    private void setCurrentAppAccount(String tokenStr, IAMUtil.TokenType tokenType, long userZuid, HttpServletRequest request, HttpServletResponse response) throws IAMException {
        setCurrentAppAccount(null, tokenStr, tokenType, userZuid, request, response);
    }
}
