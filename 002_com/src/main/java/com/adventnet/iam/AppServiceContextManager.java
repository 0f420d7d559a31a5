/*
 * Resolves the app-service (org) context for an IAM request by loading an AppService and its
 * member lazily, once per manager instance, and turning the loaded service into a context id. The
 * abstract base caches each result with its own loaded flag, and subclasses supply loadAppService,
 * loadAppServiceMember and getOrgType. InternalHttpAppServiceContextManager loads from the servlet
 * request through a handler. IntegratedOrgContextManager reuses that but never loads a member.
 * SourceOrgContextManager reads everything from the current thread's source context.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public abstract class AppServiceContextManager extends IAMContextManager implements IAMContextManager.OrgModelContextManager {
    private static final Logger LOGGER = Logger.getLogger(AppServiceContextManager.class.getName());

    protected AppService appService;
    /**
     * Kept apart from appService so that a null load result is also cached and not reloaded; if
     * loadAppService throws, the flag stays false and the next call retries.
     */
    private boolean isAppServiceLoaded = false;
    protected AppServiceMember member;
    private boolean isAppServiceMemberLoaded = false;

    public AppServiceContextManager() {
    }

    @Override
    public final AppService getAppService() throws IAMException {
        if (!isAppServiceLoaded) {
            appService = loadAppService();
            isAppServiceLoaded = true;
        }
        return appService;
    }

    @Override
    public final AppServiceMember getAppServiceMember() throws IAMException {
        if (!isAppServiceMemberLoaded) {
            member = loadAppServiceMember();
            isAppServiceMemberLoaded = true;
        }
        return member;
    }

    @Override
    final protected String loadContext() throws IAMException {
        // Goes through the caching getter, so loadAppService runs only on the first call even when
        // loadContext is called repeatedly.
        appService = this.getAppService();
        // Separate error codes tell a missing service (APSER101) apart from a disabled one
        // (APSER102); only an enabled service yields its zid as the context id.
        if (appService == null) {
            throw new IAMException(IAMException.IAMErrorCode.APSER101);
        }
        if (!appService.isEnabled()) {
            throw new IAMException(IAMException.IAMErrorCode.APSER102);
        }
        return appService.getZid();
    }

    @Override
    public AccountsConstants.ContextType getContextType() {
        return AccountsConstants.ContextType.ORG_CONTEXT;
    }

    public static class InternalHttpAppServiceContextManager extends AppServiceContextManager {
        private final HttpServletRequest request;
        private final IAMHandler handler;
        private AccountsConstants.OrgType orgType;

        public InternalHttpAppServiceContextManager(HttpServletRequest request, IAMHandler handler) throws IAMException {
            this.request = request;
            this.handler = handler;
            // The org type is resolved eagerly, so a failure surfaces as an IAMException from the
            // constructor rather than from getOrgType.
            this.orgType = OrgModelContextManager.getOrgType(request, handler);
        }

        @Override
        public AccountsConstants.OrgType getOrgType() {
            return this.orgType;
        }

        @Override
        public AppService loadAppService() throws IAMException {
            return getAppService(this.request, handler);
        }

        @Override
        public AppServiceMember loadAppServiceMember() throws IAMException {
            // Reads the appService field, which is only set once getAppService or loadContext has
            // run; if the member is requested first, null is passed here.
            return getAppServiceMember(appService);
        }
    }

    public static class IntegratedOrgContextManager extends InternalHttpAppServiceContextManager {
        public IntegratedOrgContextManager(HttpServletRequest request, IAMHandler handler) throws IAMException {
            super(request, handler);
        }

        @Override
        public AccountsConstants.ContextType getContextType() {
            return AccountsConstants.ContextType.INTEGRATED_ORG_CONTEXT;
        }

        @Override
        public AppServiceMember loadAppServiceMember() throws IAMException {
            // This context never has a member; the null is cached by getAppServiceMember after the
            // first call.
            return null;
        }

    }

    /**
     * Each method reads IAMThreadLocals, so an instance must be used on the thread that holds the
     * current context; the org type is re-read on every call, while service and member are cached
     * by the base class.
     */
    public static class SourceOrgContextManager extends AppServiceContextManager {

        @Override
        public AccountsConstants.OrgType getOrgType() {
            return IAMThreadLocals.getCurrentContext().getSourceContext().getOrgType();
        }

        @Override
        public AppService loadAppService() throws IAMException {
            return IAMThreadLocals.getCurrentContext().getSourceContext().getAppService();
        }

        @Override
        public AccountsConstants.ContextType getContextType() {
            return AccountsConstants.ContextType.SOURCE_ORG_CONTEXT;
        }

        @Override
        public AppServiceMember loadAppServiceMember() throws IAMException {
            return IAMThreadLocals.getCurrentContext().getSourceContext().getAppServiceMember();
        }

    }
}
