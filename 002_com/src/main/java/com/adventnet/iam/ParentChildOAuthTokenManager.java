/*
 * Validates OAuth tokens that come with a parent id header (P-ZID) and a child id header (C-ZID),
 * and re-scopes the loaded token to the child service org or app account. getTicketObj stores both
 * headers in fields, delegates to the superclass, and returns the token only when its id matches
 * the child id. loadTicketObj checks that the child belongs to the parent, then rewrites the
 * token's ids, type and entity to the child. Cache keys get a "_pcm" suffix, and clearCache
 * rebuilds those suffixed keys for each primitive manager type.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;

import java.util.logging.Logger;

public class ParentChildOAuthTokenManager extends CustomOAuthTokenManager {
    private static final Logger LOGGER = Logger.getLogger(ParentChildOAuthTokenManager.class.getName());

    private static final String CACHEBALE_EXTENSION = "_pcm";

    public static final String PARENT_OAUTH_TOKEN_HEADER = "X-PARENT-SCOPE";
    public static final String PARENT_ZID = "P-ZID";
    public static final String CHILD_ZID = "C-ZID";

    private String parentZID;
    private String serviceZID;
    private String cachableToken;

    public ParentChildOAuthTokenManager(String token) {
        super(token);
    }

    public ParentChildOAuthTokenManager(String token, String customScopeData) {
        super(token, customScopeData);
    }

    protected ParentChildOAuthTokenManager(String token, String customScopeData, boolean isApiKey) {
        super(token, customScopeData, isApiKey);
    }

    @Override
    public OAuthToken getTicketObj() throws IAMException {
        // The header values are kept in fields because loadTicketObj and the child lookups parse
        // them later. If either header is missing, the request fails with A104 before any token
        // work is done.
        parentZID = getHeader(ParentChildOAuthTokenManager.PARENT_ZID);
        serviceZID = getHeader(ParentChildOAuthTokenManager.CHILD_ZID);
        if (parentZID == null || serviceZID == null) {
            LOGGER.log(java.util.logging.Level.INFO, "No proper headers are present ");
            throw new IAMException(IAMException.IAMErrorCode.A104);
        }
        OAuthToken oauth = super.getTicketObj();
        if (oauth == null) {
            return null;
        }
        // A user token must carry the child id as its org user id, while a service org or app
        // account token must carry it as its own user id. A mismatch returns null rather than
        // throwing, and other ZID types pass through unchanged.
        switch (oauth.getZIDType()) {
            case USER:
                if (!oauth.getOrgUserZid().equals(serviceZID)) {
                    return null;
                }
                break;
            case SERVICEORG:
            case APPACCOUNT:
                if (!oauth.getUserZID().equals(serviceZID)) {
                    return null;
                }
                break;
        }
        return oauth;
    }

    @Override
    public Boolean getAreAllServicesAllowedToAccess() {
        return true;
    }

    @Override
    public OAuthToken loadTicketObj() throws IAMException {
        OAuthToken oauth = super.loadTicketObj();

        // An app account type other than -1 means children are app accounts; otherwise they are
        // service orgs. The child is resolved before the token is changed, so an invalid child
        // aborts with an exception and the token is left as loaded.
        OAuthToken.ZIDType serviceZIDType = IAMProxy.getAppSpaceSettings().getAppAccountType() != -1 ? OAuthToken.ZIDType.APPACCOUNT : OAuthToken.ZIDType.SERVICEORG;
        ServiceOrg sOrg = null;
        AppAccount appAcc = null;
        if (serviceZIDType == OAuthToken.ZIDType.SERVICEORG) {
            sOrg = getChildServiceORG();
        }
        else if (serviceZIDType == OAuthToken.ZIDType.APPACCOUNT) {
            appAcc = getChildAppAccount();
        }

        // For a user token the user identity is kept and the child becomes its org user. For an
        // org-type token, the token's own id, type and entity are replaced by the child's.
        switch (oauth.getZIDType()) {
            case USER:
                oauth.setOrgUserZid(serviceZID);
                oauth.setOrgUserZidType(serviceZIDType);
                break;
            case SERVICEORG:
            case APPACCOUNT:
                oauth.setUserZid(serviceZID);
                oauth.setZIDType(serviceZIDType);
                if (serviceZIDType == OAuthToken.ZIDType.SERVICEORG) {
                    oauth.setServiceOrg(sOrg);
                }
                else if (serviceZIDType == OAuthToken.ZIDType.APPACCOUNT) {
                    oauth.setAppAccount(appAcc);
                }
                break;
        }

        return oauth;
    }

    /**
     * Looks up the child app account from the C-ZID value within clientPortalZaid, relying on
     * getTicketObj having filled both id fields; a non-numeric value throws NumberFormatException.
     * It throws AA103 when the account is not found, AA111 when it is disabled, and PCOA100 when
     * neither its parent id nor its directory id equals P-ZID. For example, P-ZID 10 accepts an
     * account with parent 10 and directory 20, or with parent 5 and directory 10.
     */
    private AppAccount getChildAppAccount() throws NumberFormatException, IAMException {
        int orgType = IAMProxy.getAppSpaceSettings().getAppAccountType();
        AppAccount appAcc = IAMProxy._getIAMInstance().getAppAccountVOAPI(clientPortalZaid).getAppAccount(orgType, Long.parseLong(serviceZID));
        if (appAcc == null) {
            LOGGER.log(java.util.logging.Level.INFO, "Invalid App Account passed in header: service AppAccount {0}", new Object[]{serviceZID});
            throw new IAMException(IAMException.IAMErrorCode.AA103);
        }
        if (!appAcc.isEnabled()) {
            LOGGER.log(java.util.logging.Level.INFO, "App Account is Inactive");
            throw new IAMException(IAMException.IAMErrorCode.AA111);
        }
        if (appAcc.getParentZaaid() != Long.parseLong(parentZID) && appAcc.getDirectoryZaaid() != Long.parseLong(parentZID)) {
            LOGGER.log(java.util.logging.Level.INFO, "Parent App Account and Service App Account do not match : service AppAccount {0} parent AppAccount {1}", new Object[]{serviceZID, parentZID});
            throw new IAMException(IAMException.IAMErrorCode.PCOA100);
        }
        return appAcc;
    }

    /**
     * Applies the same lookup and parent checks as getChildAppAccount to service orgs, but throws
     * SORG111 when the org is disabled.
     */
    private ServiceOrg getChildServiceORG() throws NumberFormatException, IAMException {
        int orgType = IAMProxy.getAppSpaceSettings().getServiceOrgType();
        ServiceOrg sOrg = IAMProxy._getIAMInstance().getServiceOrgAPI(clientPortalZaid).getServiceOrg(orgType, Long.parseLong(serviceZID));
        if (sOrg == null) {
            LOGGER.log(java.util.logging.Level.INFO, "Invalid Service Org passed in header: service ServiceOrg {0} ", new Object[]{serviceZID});
            throw new IAMException(IAMException.IAMErrorCode.AA103);
        }
        if (!sOrg.isEnabled()) {
            LOGGER.log(java.util.logging.Level.INFO, "Service Org is inactive");
            throw new IAMException(IAMException.IAMErrorCode.SORG111);
        }
        if (sOrg.getParentZaaid() != Long.parseLong(parentZID) && sOrg.getDirectoryZaaid() != Long.parseLong(parentZID)) {
            LOGGER.log(java.util.logging.Level.INFO, "Parent Service Org and Service Service Org do not match : service AppAccount {0} parent AppAccount {1}", new Object[]{serviceZID, parentZID});
            throw new IAMException(IAMException.IAMErrorCode.PCOA100);
        }
        return sOrg;
    }

    @Override
    public OAuthAuditSuccess auditRelatedInfo(VO oauthObj) {
        // An audit is built only once the ticket has been validated; otherwise null is returned.
        // The agent type is child_parent_validate, and a missing REFRESH_TOKEN entry is recorded
        // as the string "null" through String.valueOf.
        if (isTicketValidated()) {
            OAuthToken token = (OAuthToken) oauthObj;
            OAuthAuditSuccess audit = new OAuthAuditSuccess();
            audit.setOAuthBasicParams(deviceId, token.getClientZID(), token.getClientType(), token.getAuthToken(), vMode.name(), token.getZIDType(), AccountsConstants.OAuthAgentAuditType.child_parent_validate, token.getUserZaid(), token.getUserZID(), String.valueOf(token.getData().get("REFRESH_TOKEN")), token.getSkillId());
            audit.setdoAudit(true);
            return audit;
        }
        return null;
    }

    @Override
    public String getCachableToken() {
        // The key is computed once and then memoized for this instance. Its base is the wrapped
        // tknManager's key when there is one, otherwise the raw ticket, plus "_pcm"; for example,
        // ticket "abc" gives "abc_pcm".
        if (cachableToken == null) {
            if(tknManager != null){
                cachableToken = new StringBuilder(tknManager.getCachableToken()).append(getCacheableExtension()).toString();
            }
            else{
                cachableToken = new StringBuilder(ticket).append(getCacheableExtension()).toString();
            }
        }
        return cachableToken;
    }

    @Override
    public String getCacheableExtension() {
        return CACHEBALE_EXTENSION;
    }

    /**
     * Static form for clearing caches without an instance. It must append the same suffix that
     * getCachableToken appends, or cleared keys will not match cached ones.
     */
    public static String getCachableTicketForClearCache(String token) {
        return new StringBuilder(token).append(CACHEBALE_EXTENSION).toString();
    }
    
    public static void clearCache(String ticket) {
        // Nothing is cleared when the shared scope map is null. For each primitive, non-API-key
        // marker, the marker's class is loaded reflectively and its static
        // getCachableTicketForClearCache gives that manager's key. "_pcm" is then appended, and
        // the result is removed from DefaultOAuthTokenManager's cache and from the scope map. A
        // failure for one class is logged and the loop moves on.
        if (ALLOWED_SCOPES_FOR_TOKEN != null) {
            for (AbstractTokenManager.TokenValidationMarker cl : AbstractTokenManager.TokenValidationMarker.values()) {
                if (cl.isPrimitive() && !cl.isAPIKeyBased()) {
                    try {
                        // Resolve each primitive manager's cache key, then wrap it with this manager's extension
                        Class<?> clazz = Class.forName(cl.getClassPath());
                        java.lang.reflect.Method method = clazz.getDeclaredMethod("getCachableTicketForClearCache", String.class);
                        String cachedToken = (String) method.invoke(null, ticket);
                        String realCachedToken = ParentChildOAuthTokenManager.getCachableTicketForClearCache(cachedToken);
                        DefaultOAuthTokenManager.clearCache(realCachedToken);
                        ALLOWED_SCOPES_FOR_TOKEN.remove(realCachedToken);
                    } catch (Exception e) {
                        LOGGER.log(java.util.logging.Level.SEVERE, "Exception while clearing static cache", e);
                    }
                }
            }
        }
    }

}
