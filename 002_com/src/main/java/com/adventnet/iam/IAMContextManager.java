/*
 * A base class that resolves a context string at most once per instance (a call that throws is
 * retried) and caches it for later getContext calls. Subclasses supply loadContext and a context
 * type. The default manager yields no context, the user manager yields the zuid of an active user
 * taken from a token manager, and the directory manager marks the thread-local current context as
 * a directory. OrgModelContextManager uses static and default helpers to check the request's org
 * type, then choose the current app service and the user's membership through the handler and
 * AppServiceManager.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AgentConfigurations;
import com.zoho.accounts.AppServiceManager;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public abstract class IAMContextManager {
	protected String context;
	/**
	 * A null result is cached too. If loadContext throws, the flag stays false and the next call
	 * runs it again.
	 */
	private boolean isContextLoaded = false;

	protected static final Logger LOGGER = Logger.getLogger(IAMContextManager.class.getName());

	public final String getContext() throws IAMException {
		if (!isContextLoaded) {
			context = loadContext();
			isContextLoaded = true;
		}
		return context;
    }

    protected abstract String loadContext() throws IAMException;

    public abstract AccountsConstants.ContextType getContextType();

    public AccountsConstants.OAuthContextType getOAuthContextType() {
    	return null;
	}

    public static class DefaultContextManager extends IAMContextManager {

        @Override
        public String loadContext() throws IAMException {
            return null;
        }

        @Override
        public AccountsConstants.ContextType getContextType() {
            return AccountsConstants.ContextType.NONE;
        }
    }

    public static final class UserContextManager extends IAMContextManager {

        private User user;

        /**
         * The user is read once here, so later changes in the token manager are not seen.
         */
        public UserContextManager(TokenManager <? extends Token> mgr) {
            this.user = mgr.getUser();
        }

        @Override
        public String loadContext() throws IAMException {
            // A missing or inactive user raises U120 on every getContext call, because a failure
            // is never cached.
            if (user == null || !user.isActive()) {
                throw new IAMException(IAMException.IAMErrorCode.U120);
            }
            return user.getZuid();
        }

        @Override
        public AccountsConstants.ContextType getContextType() {
            return AccountsConstants.ContextType.ZUID_CONTEXT;
        }
    }

    public static class DirectoryContextManager extends DefaultContextManager {

        @Override
        public String loadContext() throws IAMException {
            // This side effect runs only on the first getContext call of each instance.
            IAMThreadLocals.getCurrentContext().setDirectory();
            return null;
        }

        @Override
        public AccountsConstants.ContextType getContextType() {
            return AccountsConstants.ContextType.DIRECTORY_CONTEXT;
        }
    }

    public interface OrgModelContextManager {
        AccountsConstants.OrgType getOrgType();

        AppService getAppService() throws IAMException;

        AppService loadAppService() throws IAMException;

        AppServiceMember getAppServiceMember() throws IAMException;

        AppServiceMember loadAppServiceMember() throws IAMException;

        /**
         * The handler's org type must be enabled in the app space settings. Otherwise a warning is
         * logged and AA117 is thrown.
         */
        static AccountsConstants.OrgType getOrgType(HttpServletRequest request, IAMHandler handler) throws IAMException {
            AccountsConstants.OrgType orgType = handler.getCurrentOrgType(request);

            if (!IAMProxy.getAppSpaceSettings().isOrgTypeAllowed(orgType.getType())) {
                LOGGER.log(Level.WARNING, "Non Configured OrgType {0} Passed.", new Object[]{orgType.getType()});
                throw new IAMException(IAMException.IAMErrorCode.AA117);
            }
            return orgType;
        }

        /**
         * Loads the user's apps for the org type, looks up the default app, lets the handler pick
         * a zid, and returns the app with that zid. A missing user raises U101, and a missing or
         * unmatched zid raises Z120.
         */
        default AppService getAppService(HttpServletRequest request, IAMHandler handler) throws IAMException {

            AppService[] apps = null;
            AppService defaultApp = null;
            AppService currentApp = null;

            User user = IAMThreadLocals.getCurrentContext().getUser();
            if(user == null) {
                throw new IAMException(IAMException.IAMErrorCode.U101);
            }
            AccountsConstants.OrgType ot = getOrgType();

            if (ot.isAppAccountType()) {
                apps = AppServiceManager.getAppAccountInstance(ot.getType()).getAppServices(user.getZuid());
            } else {
                apps = AppServiceManager.getServiceOrgInstance(ot.getType()).getAppServices(user.getZuid());
            }
            // The default app is looked up only when the user has at least one app.
            if (apps != null && apps.length > 0) {
                defaultApp = IAMProxy._getIAMInstance().getAppServiceAPI(IAMThreadLocals.getCurrentContext().getClientPortal()).getDefaultAppService(ot.getType(), user.getZuid());
            }

            // Without a configured multi-org page, a paused default is dropped. A non-paused app
            // is then swapped to the front: for [paused, paused, active], indexes 0 and 2 swap to
            // give [active, paused, paused].
            String multiOrgPage = AgentConfigurations.MULTI_ORGS_SERVICE_ACCESS_PAGE.getConfigValue(ot.getServiceName());
            if (!IAMUtil.isValid(multiOrgPage)) {
                if(defaultApp != null && defaultApp.isPaused()) {
                    LOGGER.log(Level.FINE, "Marking Default AppService as inValid in Current AppService setting. ZID : {0}", new Object[]{defaultApp.getZid()});
                    defaultApp = null;
                }
                // Move the first non-paused app to the front
                if (apps != null && apps.length > 1 && apps[0].isPaused()) {
                    for (int i = 0; i < apps.length; i++) {
                        if(!apps[i].isPaused()) {
                            AppService tempServiceOrg = apps[0];
                            apps[0] = apps[i];
                            apps[i] = tempServiceOrg;
                            break;
                        }
                    }
                }
            }
            String zid = null;
            if (ot.isAppAccountType()) {
                zid = handler.getCurrentAppAccount(request, (AppAccount[]) apps ,user.getZuid(),  defaultApp != null ? defaultApp.getZid() : null);
            } else {
                zid = handler.getCurrentServiceOrg(request, (ServiceOrg[]) apps,  defaultApp != null ? defaultApp.getZid() : null);
            }
            // apps is checked only after the handler call, so a null array reaches the handler
            // first.
            if(zid == null || apps == null) {
                throw new IAMException(IAMException.IAMErrorCode.Z120);
            }
            LOGGER.log(Level.INFO, "Current ZID received from Handler : {0}", new Object[]{zid});
            for (AppService app : apps) {
                if (app.getZid().equals(zid)) {
                    currentApp = app;
                    break;
                }
            }
            if(currentApp == null) {
                throw new IAMException(IAMException.IAMErrorCode.Z120);
            }
            return currentApp;
        }

        /**
         * Relies on a user being set in the thread-local context, since its zuid is read without a
         * null check. The membership is looked up by the given app's zid.
         */
        default AppServiceMember getAppServiceMember(AppService currentApp) throws IAMException {
            AccountsConstants.OrgType ot = getOrgType();
            User user = IAMThreadLocals.getCurrentContext().getUser();
            if (ot.isAppAccountType()) {
                return AppServiceManager.getAppAccountInstance(ot.getType()).getAppServiceMember(currentApp.getZid(), user.getZuid());
            } else {
                return AppServiceManager.getServiceOrgInstance(ot.getType()).getAppServiceMember(currentApp.getZid(), user.getZuid());
            }
        }
    }
}
