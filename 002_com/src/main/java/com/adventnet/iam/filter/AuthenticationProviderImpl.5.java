package com.adventnet.iam.filter;
import com.adventnet.iam.AccountMember;
import com.adventnet.iam.AppAccount;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMThreadLocals;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.ServiceOrgDomain;
import com.adventnet.iam.ServiceOrgMember;
import com.adventnet.iam.security.ActionRule;
import com.adventnet.iam.security.DefaultAuthenticationProviderImpl;
import com.adventnet.iam.security.IAMSecurityException;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AgentConfigurations;
import com.zoho.accounts.AuthHeaderManager;
import com.zoho.accounts.Credential;
import com.zoho.accounts.logs.LogsThreadLocal;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Resolves the app account or service org of an authenticated user into thread-local state. It
 * also applies the request-domain check before the org is recorded as the current log org.
 */
public class AuthenticationProviderImpl extends DefaultAuthenticationProviderImpl {

    public static final Logger LOGGER = Logger.getLogger(AuthenticationProviderImpl.class.getName());

    private IAMFilterConfigurations filterConfig;

    /**
     * Returns null without touching thread state when no IAM handler is configured. Every failure
     * here, including the AA115 and AA120 thrown inside the try, reaches the caller as AAP101
     * wrapping the cause.
     */
    private String setCurrentAppAccount(String zaaid, String tokenStr, IAMUtil.TokenType tokenType, long userZuid, HttpServletRequest request, HttpServletResponse response) throws IAMException {
        if (filterConfig.getIAMHandler() == null) {
            return null;
        }
        try {
            AccountsConstants.OrgType orgType = IAMUtil.getCurrentOrgType();
            if (orgType == null) {
                LOGGER.log(Level.WARNING, "Resorting to Default OrgType, current orgtype has not set");
                orgType = IAMProxy.getAppSpaceSettings().getOrgTypeForDataSpace();//No I18N
                // The fallback org type is stored so that later lookups on this thread, such as
                // the service name read in the credential overload, find it set.
                IAMUtil.setCurrentOrgType(orgType);
            }

            if (orgType == null) {
                throw new IAMException(IAMException.IAMErrorCode.AA115);
            }
            // An explicit zaaid must resolve to a credential, otherwise AA120. Without one, the
            // account is chosen from all the user's accounts.
            if (zaaid != null) {
                Credential credential = AuthHeaderManager
                        .getAppAccountDetails(orgType.getType(), tokenStr, tokenType, userZuid, zaaid);

                if (credential == null) {
                    LOGGER.log(Level.WARNING, "Unable to get AppAccount from IAM :: {0}", zaaid);
                    throw new IAMException(IAMException.IAMErrorCode.AA120);
                }
                zaaid = setCurrentAppAccount(credential, userZuid, request);
            } else {
                Credential credential = AuthHeaderManager
                        .getAppAccountDetails(orgType.getType(), tokenStr, tokenType, userZuid);
                if (credential != null) {
                    zaaid = setCurrentAppAccount(credential, userZuid, request);
                    // The paused check runs only for token-based requests, and only when the
                    // account was picked implicitly.
                    if (tokenType != null) {
                        AppAccount[] appAccounts = credential.getAppAccounts();
                        boolean isUserHasMultiAppAccs = (appAccounts != null && appAccounts.length > 1);
                        isAppServicePaused(isUserHasMultiAppAccs, IAMUtil.getCurrentAppAccount(), request, response, tokenStr, tokenType);
                    }
                } else {
                    // With no app account credential, the request may still be marked as user
                    // space.
                    if (filterConfig.getIAMHandler() != null && filterConfig.getIAMHandler().isUserSpace(request, String.valueOf(userZuid))) {
                        IAMThreadLocals.get().setUserSpace(true);
                    }
                    LOGGER.log(Level.WARNING, "Unable to get AppAccount from IAM :: Orgtype::{0}", new Object[]{orgType});
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.FINE, new StringBuilder().append("Unable to set AppAccount Ticket INF :: ").append(userZuid).append(tokenType).toString(), e); //No I18N
            throw new IAMException(IAMException.IAMErrorCode.AAP101, e);
        }
        return zaaid;
    }

    private void setCurrentServiceOrg(String tokenStr, IAMUtil.TokenType tokenType, long userZuid, HttpServletRequest request, HttpServletResponse response) throws IAMException {
        setCurrentServiceOrg(null, tokenStr, tokenType, userZuid, request, response);
    }

    /**
     * Unlike the app account path, exceptions here are not wrapped. SORG101 means no org type,
     * SORG108 means the given zsoid is unknown.
     */
    private String setCurrentServiceOrg(String zsoid, String tokenStr, IAMUtil.TokenType tokenType, long userZuid, HttpServletRequest request, HttpServletResponse response) throws IAMException {
        if (filterConfig.getIAMHandler() == null) {
            return null;
        }
        AccountsConstants.OrgType orgType = IAMUtil.getCurrentOrgType();
        if (orgType == null) {
            LOGGER.log(Level.WARNING, "Resorting to Default OrgType, current orgtype has not set");
            orgType = IAMProxy.getAppSpaceSettings().getOrgTypeForDataSpace();//No I18N
            IAMUtil.setCurrentOrgType(orgType);
        }
        if (orgType == null) {
            throw new IAMException(IAMException.IAMErrorCode.SORG101);
        }
        if (zsoid != null) {
            ServiceOrg sOrg = AuthHeaderManager.getServiceOrg(tokenStr, tokenType, userZuid, orgType.getType(), IAMUtil.getLong(zsoid));
            if (sOrg == null) {
                throw new IAMException(IAMException.IAMErrorCode.SORG108);
            }

            // A missing member is only logged. The org is still made current with a null member.
            ServiceOrgMember som = AuthHeaderManager.getServiceOrgMember(tokenStr, tokenType, sOrg.getOrgType(), sOrg.getZSOID(), userZuid);
            if (som == null) {
                LOGGER.log(Level.WARNING, "Current serviceOrg Member is not valid. ORG_TYPE :: {0} -- ZSOID :: {1} -- ZUID :: {2}",
                        new Object[]{sOrg.getOrgType(), sOrg.getZSOID(), userZuid});
            }
            // The org is set on the thread before the enabled check, so it is already current when
            // SORG111 is thrown.
            IAMUtil.setCurrentServiceOrg(sOrg, som);

            if(!sOrg.isEnabled()) {
                LOGGER.log(Level.WARNING, "User `{0}` is not allowed to access inactive ServiceOrg `{1}`", new Object[]{userZuid, sOrg.getZSOID()}); //No I18N
                // These attributes carry the user and org ids to whatever handles SORG111.
                request.setAttribute("com.adventnet.iam.IAMException.SORG111.zuid", userZuid); //No I18N
                request.setAttribute("com.adventnet.iam.IAMException.SORG111.zsoid", sOrg.getZSOID()); //No I18N
                throw new IAMException(IAMException.IAMErrorCode.SORG111);
            }

            String domain = request.getServerName();
            // Verify domain existence for domain validation.
			if (!AuthenticationUtil.isZohoDomain(domain) && !AuthenticationUtil.isServiceTrustedDomain(domain)) {
                ServiceOrgDomain sod = sOrg.getDomain(domain);
                if((sod == null || !sod.isVerified()) && !AuthenticationUtil.isTrustedDomain(domain, false, false, -1L)) {
                    // The check is enforced only when the property is exactly "true". The default
                    // "false" just logs a warning and lets the request continue.
                    if("true".equals(IAMProxy.getProperty("domain.validation.required", "false"))) {
                        ActionRule rule = (ActionRule)request.getAttribute("urlrule");
                        // On an authentication-optional URL, a failed domain check clears the
                        // thread credentials and returns, so the request proceeds unauthenticated
                        // instead of failing.
                        if(rule.isOptionalURL()) {
                            IAMUtil.cleanupThreadCredentials();
                            LOGGER.log(Level.INFO, "Domain validation failed for an authentication optional URL. Thus current user info is not set");
                            return zsoid;
                        }
                        throw new IAMException(IAMException.IAMErrorCode.ODM02);
                    } else {
                        LOGGER.log(Level.WARNING, "untrusted domain is being accessed");
                    }
                }
            }
            // The log org id is set only after the enabled and domain checks have passed.
            LogsThreadLocal.setCurrentOrgId(String.valueOf(sOrg.getZSOID()));
        } else {
            ServiceOrg[] serviceOrgs = AuthHeaderManager.getServiceOrgs(tokenStr, tokenType, userZuid, orgType.getType());
            zsoid = setCurrentServiceOrg(tokenStr, tokenType, serviceOrgs, userZuid, request);
            if (tokenType != null) {
                boolean isUserHasMultiServiceOrgs = (serviceOrgs != null && serviceOrgs.length > 1);
                isAppServicePaused(isUserHasMultiServiceOrgs, IAMUtil.getCurrentServiceOrg(), request, response, tokenStr, tokenType);
            }
        }
        return zsoid;
    }

    /**
     * The return value is only the zaaid chosen by the handler. Without a handler it stays null,
     * even when a lone account is set on the thread.
     */
    private String setCurrentAppAccount(Credential credential, long zuid, HttpServletRequest request) throws IAMException {
        String zaaid = null;
        if (credential != null) {
            AppAccount appAccountArr[] = credential.getAppAccounts();
            AppAccount currentAppAcc = null;
            if (filterConfig.getIAMHandler() != null) {
                if (filterConfig.getIAMHandler().isUserSpace(request, String.valueOf(zuid))) {
                    IAMThreadLocals.get().setUserSpace(true);
                }
                if(appAccountArr != null){
                    AppAccount defaultAppAccount = credential.getAppAccountForZaaid(credential.getDefaultAppAccountID());
                    String multiOrgPage = AgentConfigurations.MULTI_ORGS_SERVICE_ACCESS_PAGE.getConfigValue(IAMUtil.getCurrentOrgType().getServiceName());
                    // With no multi-org access page configured, paused accounts are pushed aside
                    // before the handler chooses. A paused default is dropped, and the array is
                    // reordered in place.
                    if(!IAMUtil.isValid(multiOrgPage)) {
                        if(defaultAppAccount != null && defaultAppAccount.isPaused()) {
                            LOGGER.log(Level.FINE, "Marking Default AppAccount as inValid in Current AppAccount setting. ZAAID : {0}", new Object[]{defaultAppAccount.getZaaid()});
                            defaultAppAccount = null;
                        }

                        // The first unpaused account is swapped into index 0. For [paused A,
                        // paused B, active C] this gives [C, B, A]. If every account is paused,
                        // the order is left unchanged.
                        if (appAccountArr.length > 1 && appAccountArr[0].isPaused()) {
                            for(int i=0; i<appAccountArr.length;i++) {
                                if(!appAccountArr[i].isPaused()) {
                                    AppAccount tempAppAccount= appAccountArr[0];
                                    appAccountArr[0] = appAccountArr[i];
                                    appAccountArr[i] = tempAppAccount;
                                    break;
                                }
                            }
                        }
                    }

                    zaaid = filterConfig.getIAMHandler().getCurrentAppAccount(request, appAccountArr, String.valueOf(zuid), defaultAppAccount != null ? defaultAppAccount.getZaaid(): null);
                    LOGGER.log(Level.FINE, "Current AppAccount ID received from Handler ZAAID : {0}", new Object[]{zaaid});
                    // A zaaid that matches none of the credential's accounts leaves currentAppAcc
                    // null, so null is returned below.
                    currentAppAcc = credential.getAppAccountForZaaid(zaaid);
                }
            } else if (appAccountArr != null && appAccountArr.length == 1) {
                currentAppAcc = appAccountArr[0];
            }

            if (currentAppAcc == null) {
                String currentAppDetails = (appAccountArr == null ? " Appaccount null" : new StringBuilder().append(" Appaccount Size : ").append(appAccountArr.length).toString());
                LOGGER.log(Level.INFO, new StringBuilder().append("Unable to get current AppAccount ").append(String.valueOf(zuid)).append(currentAppDetails).toString());
                return null;
            }
            String domain = request.getServerName();
            // -1 passes no org to the trust check. Only user type 4 supplies the account's ZOID.
            long zoid = -1;
            // For members of user type 4 the domain is checked against the AppAccount's org
            AccountMember accMember = credential.getAccountMember(currentAppAcc, zuid);
            if(accMember != null && 4 == accMember.getUserType()) {
                zoid = currentAppAcc.getZOID();
            }

			if (!AuthenticationUtil.isTrustedDomain(domain, true, true, zoid)) {
                if("true".equals(IAMProxy.getProperty("domain.validation.required", "false"))) {
                    ActionRule rule = (ActionRule)request.getAttribute("urlrule");
                    if(rule.isOptionalURL()) {
						IAMUtil.cleanupThreadCredentials();
						LOGGER.log(Level.INFO, "Domain validation failed for an authentication optional URL. Thus current user info is not set");
                        return null;
                    }
					throw new IAMException(IAMException.IAMErrorCode.ODM02);
                } else {
				LOGGER.log(Level.WARNING, "untrusted domain is being accessed");
			}
            }
            // The log org id and thread credentials are set only after the domain check, so a
            // failed check leaves neither set.
            LogsThreadLocal.setCurrentOrgId(currentAppAcc.getZaaid());
            IAMUtil.setThreadCredentials(credential, currentAppAcc, accMember);
        }
        return zaaid;
    }

    /**
     * In the multi-org model the handler picks the org. In the single-org model more than one org
     * is SORG106, and the lone org's getZid() is returned.
     */
    private String setCurrentServiceOrg(String tokenStr, IAMUtil.TokenType tokenType, ServiceOrg[] serviceOrgs, long zuid, HttpServletRequest request) throws IAMException {
        String zsoid = null;
        if (serviceOrgs != null) {
            AccountsConstants.OrgType orgType = IAMUtil.getCurrentOrgType();
            if (!IAMProxy.getAppSpaceSettings().isSingleSorgModel(orgType.getType())) {
                ServiceOrg currentServiceOrg = null;
                ServiceOrg defServiceOrg = null;
                // The default org is the one whose zsoid equals the default app service id for
                // this org type, user and environment.
                String defaultAppServiceId = IAMProxy._getIAMInstance().getAppServiceAPI().getDefaultAppServiceId(IAMUtil.getCurrentOrgType().getType(), String.valueOf(zuid), IAMFilterConfigurations.getEnvironment());
                if (defaultAppServiceId != null) {
                    for (ServiceOrg sorg : serviceOrgs) {
                        if (defaultAppServiceId.equals(sorg.getZsoid())) {
                            defServiceOrg = sorg;
                            break;
                        }
                    }
                }

                // This applies the same paused-default removal and index-0 reordering as for app
                // accounts, on the caller's array.
                String multiOrgPage = AgentConfigurations.MULTI_ORGS_SERVICE_ACCESS_PAGE.getConfigValue(IAMUtil.getCurrentOrgType().getServiceName());
                if(!IAMUtil.isValid(multiOrgPage)) {
                    if(defServiceOrg != null && defServiceOrg.isPaused()) {
                        LOGGER.log(Level.FINE, "Marking Default ServiceOrg as inValid in Current ServiceOrg setting. ZAAID : {0}", new Object[]{defServiceOrg.getZsoid()});
                        defServiceOrg = null;
                    }
                    if (serviceOrgs.length > 1 && serviceOrgs[0].isPaused()) {
                        for(int i=0; i<serviceOrgs.length;i++) {
                            if(!serviceOrgs[i].isPaused()) {
                                ServiceOrg tempServiceOrg= serviceOrgs[0];
                                serviceOrgs[0] = serviceOrgs[i];
                                serviceOrgs[i] = tempServiceOrg;
                                break;
                            }
                        }
                    }
                }
                // The handler's choice must be one of the given orgs, otherwise Z120. A null
                // choice only logs a warning.
                zsoid = filterConfig.getIAMHandler().getCurrentServiceOrg(request, serviceOrgs, defServiceOrg != null ? defServiceOrg.getZsoid() : null);
                LOGGER.log(Level.FINE, "Current ServiceOrg ID received from Handler ZSOID : {0}", new Object[]{zsoid});
                for (ServiceOrg sorg : serviceOrgs) {
                    if (sorg.getZsoid().equals(zsoid)) {
                        currentServiceOrg = sorg;
                        break;
                    }
                }
                if (zsoid != null && currentServiceOrg == null) {
                    throw new IAMException(IAMException.IAMErrorCode.Z120);
                }

                if(currentServiceOrg != null) {
                    ServiceOrgMember som = AuthHeaderManager.getServiceOrgMember(tokenStr, tokenType, currentServiceOrg.getOrgType(), currentServiceOrg.getZSOID(), zuid);
                    IAMUtil.setCurrentServiceOrg(currentServiceOrg, som);
                } else {
                    LOGGER.log(Level.WARNING, "IAMHandler.getCurrentServiceOrg method doesn't return Current ServiceOrg.");
                }
            } else {
                if(serviceOrgs.length > 1) {
                    LOGGER.log(Level.WARNING, "{0}. ZUID : {1}, ServiceOrgs : {2}", new Object[]{IAMException.IAMErrorCode.SORG106.getDescription(), zuid, Arrays.asList(serviceOrgs)});
                    throw new IAMException(IAMException.IAMErrorCode.SORG106);
                }
                ServiceOrg serviceOrg = serviceOrgs[0];
                ServiceOrgMember som = AuthHeaderManager.getServiceOrgMember(tokenStr, tokenType, serviceOrg.getOrgType(), serviceOrg.getZSOID(), zuid);
                IAMUtil.setCurrentServiceOrg(serviceOrg, som);
                zsoid = serviceOrg.getZid();
            }
        }

        // These checks run on whatever service org is current on the thread. When serviceOrgs is
        // null, that may be one set earlier in the thread.
        ServiceOrg currentServiceOrg = IAMUtil.getCurrentServiceOrg();
        if(currentServiceOrg != null) {

            if(!currentServiceOrg.isEnabled()) {
                LOGGER.log(Level.WARNING, "User `{0}` is not allowed to access inactive ServiceOrg `{1}`", new Object[]{zuid, currentServiceOrg.getZSOID()});  //No I18N
                request.setAttribute("com.adventnet.iam.IAMException.SORG111.zuid", zuid); //No I18N
                request.setAttribute("com.adventnet.iam.IAMException.SORG111.zsoid", currentServiceOrg.getZSOID()); //No I18N
                throw new IAMException(IAMException.IAMErrorCode.SORG111);
            }

            String domain = request.getServerName();
            // Verify domain existence for domain validation.
			if (!AuthenticationUtil.isZohoDomain(domain) && !AuthenticationUtil.isServiceTrustedDomain(domain)) {
                ServiceOrgDomain sod = currentServiceOrg.getDomain(domain);
                // Here the domain entry must also pass isDomain(), besides being verified.
                if((sod == null || !sod.isDomain() || !sod.isVerified()) && !AuthenticationUtil.isTrustedDomain(domain, false, false, -1L)) {
                    if("true".equals(IAMProxy.getProperty("domain.validation.required", "false"))) {
                        ActionRule rule = (ActionRule)request.getAttribute("urlrule");
                        if(rule.isOptionalURL()) {
                            IAMUtil.cleanupThreadCredentials();
                            LOGGER.log(Level.INFO, "Domain validation failed for an authentication optional URL. Thus current user info is not set");
                            return null;
                        }
                        throw new IAMException(IAMException.IAMErrorCode.ODM02);
                    } else {
                        LOGGER.log(Level.WARNING, "untrusted domain is being accessed");
                    }
                }
            }
            LogsThreadLocal.setCurrentOrgId(String.valueOf(currentServiceOrg.getZSOID()));
        }

        return zsoid;
    }

    /**
     * Switches the request to act as the group named by the rule's parameters, or throws
     * IAMSecurityException. Any exception during lookup or validation is logged and treated as
     * unauthorised.
     */
    public void validateRunAsGroupID(HttpServletRequest request, ActionRule rule, long zuid) {
        String runAsGIDStr = request.getParameter(rule.getRunAsGroupIdParam());
        String runAsGIDTypeStr = request.getParameter(rule.getRunAsGroupTypeParam());
        request.getParameter("servicename");

        long runAsZGID = IAMUtil.getLong(runAsGIDStr);
        int groupType = -1;
        boolean runAsGroupAuthorized = false;
        try {
            // Without an explicit type parameter, the group type is looked up from the group id.
            if(runAsGIDTypeStr != null) {
                groupType = IAMUtil.getInt(runAsGIDTypeStr);
            } else {
                groupType = IAMProxy._getIAMInstance().getServiceOrgAPI().getRunAsGroupServiceOrgType(runAsZGID);
            }
            boolean isValidRunAsGroup = false;
            // App-account group types are validated against app accounts. All other types are
            // validated as service-org groups.
            if(AccountsConstants.OrgType.isAppAccountType(groupType)) {
                isValidRunAsGroup = IAMProxy._getIAMInstance().getAppAccountVOAPI().validateRunAsAppAccount(groupType, runAsZGID, zuid); //No I18N
            } else {
                isValidRunAsGroup = IAMProxy._getIAMInstance().getServiceOrgAPI().validateRunAsGroup(groupType, runAsZGID, zuid);
            }
            if(isValidRunAsGroup) {
                //Set request specific Group ID as current context ID type
                IAMUtil.setCurrentContextType(AccountsConstants.ContextType.RUNASGID);
                ((SecurityRequestWrapper)request).addRemoteUser(runAsZGID + "");
                IAMUtil.setCurrentUser(IAMProxy._getIAMInstance().getUserAPI().getUser(runAsZGID));
                runAsGroupAuthorized = true;
            }
        } catch (Exception gex) {
            LOGGER.log(Level.WARNING, null, gex);
        }

        if(!runAsGroupAuthorized) {
            LOGGER.log(Level.SEVERE, "Unauthorised request for Group runas-groupid-param : {0}, runas-grouptype-param : {1} - {2}. USER \"{3}\" has invoked the request uri \"{4}\" from the IP \"{5}\". The configured rule is :\n{6}", new Object[]{runAsGIDStr,runAsGIDTypeStr, groupType, zuid, request.getRequestURI(), request.getRemoteAddr(), rule.toString()});
            throw new IAMSecurityException("UNAUTHORISED", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
        }
    }
    
}
