/*
 * Supplies request-bound context managers that decide which organisation context a request runs
 * in. ExternalAppServiceContextManager derives the org type at construction and lazily loads the
 * app service with a domain trust check, returning its zid as the context.
 * RunAsGroupIdContextManager takes the org type and group ID from request parameters and accepts
 * only an active member of that group. MultiOrgSwitcherContextManager has no app service and
 * accepts only the configured multi-org page URL, yielding a null context.
 */
package com.adventnet.iam.filter;

import com.adventnet.iam.AppService;
import com.adventnet.iam.AppServiceMember;
import com.adventnet.iam.IAMContextManager;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMThreadLocals;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.User;
import com.adventnet.iam.security.ActionRule;
import com.adventnet.iam.security.IAMSecurityException;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AgentConfigurations;

import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;

public abstract class ExternalContextManager extends IAMContextManager {

    /**
     * Request, rule and configuration shared by every subclass; they are set before any subclass
     * constructor body runs, so initOrgType overrides can read them.
     */
    protected final HttpServletRequest request;
    protected final ActionRule rule;
    protected final IAMFilterConfigurations props;

    protected ExternalContextManager(HttpServletRequest request, ActionRule rule, IAMFilterConfigurations props) {
        this.request = request;
        this.rule = rule;
        this.props = props;
    }

    public static class ExternalAppServiceContextManager extends ExternalContextManager implements IAMContextManager.OrgModelContextManager {

        protected final AccountsConstants.OrgType ot;

        /**
         * Cached result of loadAppService, set only through getAppService.
         */
        protected AppService appSerivice;
        protected AppServiceMember member;

        public ExternalAppServiceContextManager(HttpServletRequest request, ActionRule rule, IAMFilterConfigurations props) throws IAMException {
            super(request, rule, props);
            // initOrgType is overridable and called from this constructor, so overrides can use
            // only the base fields, not fields of their own subclass.
            ot = initOrgType();
        }

        public AccountsConstants.OrgType initOrgType() throws IAMException {
            return IAMContextManager.OrgModelContextManager.getOrgType(request, props.getIAMHandler());
        }

        @Override
        public AppService loadAppService() throws IAMException {
            AppService currentApp = getAppService(request, props.getIAMHandler());
            String domain = request.getServerName();
            // member is set before the domain check, so it stays set even when the check fails.
            member = getAppServiceMember(currentApp);
            long zoid = -1;
            // For app-account org types with a member of user type 4, the app's ZOID is passed to
            // the trust check; otherwise -1 is passed.
            if (ot.isAppAccountType() && 4 == member.getUserType()) {
                zoid = currentApp.getZOID();
            }
            if (!AuthenticationUtil.isTrustedDomain(domain, true, true, zoid)) {

                // Validation is on by default: an optional URL clears thread credentials and
                // returns null so the request proceeds without a user, while others fail with
                // ODM02; when validation is disabled, an untrusted domain is only logged.
                if ("true".equals(IAMProxy.getProperty("domain.validation.required", "true"))) {
                    if (rule.isOptionalURL()) {
                        IAMUtil.cleanupThreadCredentials();
                        LOGGER.log(Level.INFO, "Domain validation failed for an authentication optional URL. Thus current user info is not set");
                        return null;
                    }
                    throw new IAMException(IAMException.IAMErrorCode.ODM02);
                }
                LOGGER.log(Level.WARNING, "untrusted domain is being accessed");
            }
            return currentApp;
        }

        @Override
        public AccountsConstants.OrgType getOrgType() {
            return ot;
        }

        @Override
        public AccountsConstants.ContextType getContextType() {
            return AccountsConstants.ContextType.ORG_CONTEXT;
        }

        @Override
        public AppServiceMember getAppServiceMember() throws IAMException {
            return member;
        }

        @Override
        public AppServiceMember loadAppServiceMember() throws IAMException {
            // Returns the member only after getAppService has loaded an app service.
            if (appSerivice != null) {
                return member;
            }
            return null;
        }

        @Override
        public AppService getAppService() throws IAMException {
            // A null result is not cached, so the next call loads again.
            if(appSerivice == null) {
                appSerivice = loadAppService();
            }
            return appSerivice;
        }

        @Override
        protected String loadContext() throws IAMException {
            // No app service, e.g. an optional URL on an untrusted domain, gives a null context.
            AppService app = getAppService();
            if (app != null) {
                return app.getZid();
            }
            return null;
        }

    }

    static class MultiOrgSwitcherContextManager extends ExternalContextManager implements IAMContextManager.OrgModelContextManager{

        private final AccountsConstants.OrgType ot;

        MultiOrgSwitcherContextManager(HttpServletRequest request, ActionRule rule, IAMFilterConfigurations props) throws IAMException {
            super(request, rule, props);
            this.ot = IAMContextManager.OrgModelContextManager.getOrgType(request, props.getIAMHandler());
        }

        @Override
        public String loadContext() throws IAMException {
            String url = request.getRequestURI();
            // The page is read from agent configuration and must be set.
            String configuredUrl = IAMProxy.getProperty(AgentConfigurations.MULTI_ORGS_SERVICE_ACCESS_PAGE.getConfigName(), null);
            if (configuredUrl == null) {
                throw new IAMException("Multi page url not configured");
            }
            if (configuredUrl.startsWith("http")) {
                int pathStart = configuredUrl.indexOf("/", 8);
                configuredUrl = pathStart == -1 ? "/" : configuredUrl.substring(pathStart);
            }
            // The request URI must equal that path, ignoring case; a match returns a null context.
            if (!url.equalsIgnoreCase(configuredUrl)) {
                throw new IAMException("Multi page context in a non configured url");
            }
            return null;
        }

        @Override
        public AccountsConstants.OrgType getOrgType() {
            return ot;
        }

        @Override
        public AccountsConstants.ContextType getContextType() {
            return AccountsConstants.ContextType.MULTI_ORG_SWITCH_CONTEXT;
        }

        @Override
        public AppService getAppService() throws IAMException {
            return null;
        }

        @Override
        public AppService loadAppService() throws IAMException {
            return null;
        }

        @Override
        public AppServiceMember loadAppServiceMember() throws IAMException {
            return null;
        }

        @Override
        public AppServiceMember getAppServiceMember() throws IAMException {
            return null;
        }

    }

    public static class RunAsGroupIdContextManager extends ExternalAppServiceContextManager {

        private String runAsGIDStr;
        private String runAsGroupTypeStr;

        public RunAsGroupIdContextManager(HttpServletRequest request, ActionRule rule, IAMFilterConfigurations props) throws IAMException {
            super(request, rule, props);
            // Read after super returns, so initOrgType cannot use these fields and rereads the
            // group type parameter itself.
            runAsGIDStr = request.getParameter(rule.getRunAsGroupIdParam());
            runAsGroupTypeStr = request.getParameter(rule.getRunAsGroupTypeParam());
        }

        @Override
        public AccountsConstants.OrgType initOrgType() throws IAMException {
            // The group type parameter, parsed as an int, selects the org type.
            return AccountsConstants.OrgType.valueOf(IAMUtil.getInt(request.getParameter(rule.getRunAsGroupTypeParam())), false, true, true);
        }

        @Override
        public AppService loadAppService() throws IAMException {
            User user = IAMThreadLocals.getCurrentContext().getActualUser();
            // Looks up the actual user's membership in the requested group; member is kept even if
            // it is inactive.
            member = IAMProxy._getIAMInstance().getAppServiceAPI().getAppServiceMember(ot.getType(), runAsGIDStr, user.getZuid());
            if (member != null && member.isActive()) {
                // Only an active member gets the group's app service, whose zid then becomes the
                // context through loadContext.
                return IAMProxy._getIAMInstance().getAppServiceAPI().getAppServiceFromZID(ot.getType(), runAsGIDStr);
            }
            // Any other case is logged with the parameters, user, URI, IP and rule, and rejected
            // as UNAUTHORISED.
            LOGGER.log(Level.SEVERE, "Unauthorised request for Group runas-groupid-param : {0}, runas-grouptype-param : {1} - {2}. USER \"{3}\" has invoked the request uri \"{4}\" from the IP \"{5}\". The configured rule is :\n{6}", new Object[]{runAsGIDStr, runAsGroupTypeStr, ot.getType(), user.getZuid(), request.getRequestURI(), request.getRemoteAddr(), rule.toString()});
            throw new IAMSecurityException("UNAUTHORISED", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
        }

        @Override
        public AccountsConstants.ContextType getContextType() {
            return AccountsConstants.ContextType.RUNASGID;
        }
    }

}
