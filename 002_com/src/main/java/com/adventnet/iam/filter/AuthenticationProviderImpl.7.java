package com.adventnet.iam.filter;
import com.adventnet.iam.AccountMember;
import com.adventnet.iam.AccountsURLRule;
import com.adventnet.iam.AppService;
import com.adventnet.iam.AppServiceMember;
import com.adventnet.iam.IAMCredentialUtil;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMThreadLocals;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.OAuthToken;
import com.adventnet.iam.RestrictedAccessGroup;
import com.adventnet.iam.Ticket;
import com.adventnet.iam.User;
import com.adventnet.iam.security.ActionRule;
import com.adventnet.iam.security.DefaultAuthenticationProviderImpl;
import com.adventnet.iam.security.IAMSecurityException;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsUtil;
import com.zoho.accounts.AuthHeaderManager;
import com.zoho.accounts.ClientHandler;
import com.zoho.accounts.Credential;
import com.zoho.accounts.JWTConstants;
import com.zoho.accounts.TokenPairCookieProto;
import com.zoho.accounts.TokenPairManager;
import com.zoho.protobuf.ByteString;
import com.zoho.resource.CodecUtil;
import com.zoho.resource.util.ThreadLocalObjects;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AuthenticationProviderImpl extends DefaultAuthenticationProviderImpl {

    public static final Logger LOGGER = Logger.getLogger(AuthenticationProviderImpl.class.getName());

    private IAMFilterConfigurations filterConfig;

    /**
     * Errors are logged and swallowed, so the request continues without portal context.
     */
    public void handleClientPortalRequest(HttpServletRequest request, HttpServletResponse response) {

        ClientHandler clientHandler = filterConfig.getClientHandler();
        if (clientHandler != null && filterConfig.isPortalAuthCSRFEnabled()) {
            try {
                String zaid = clientHandler.getClientPortalZAID(request);
                IAMUtil.setCurrentClientPortal(zaid);
                String newZaid = null;

                if (IAMUtil.isValid(zaid)) {
                    // A non-null result means the incoming value was a ZAAID; both it and its ZAID
                    // are kept. Otherwise the value itself is stored as the ZAID.
                    newZaid = IAMProxy._getIAMInstance().getClientPortalAPI("client").getZAIDfromZAAID(zaid);
                    if (newZaid != null) {
                        IAMUtil.setCurrentPortalZAAID(zaid);
                        IAMUtil.setCurrentPortalZAID(newZaid);
                        zaid = newZaid;
                    } else {
                        IAMUtil.setCurrentPortalZAID(zaid);
                    }
                }
                // Marked as called even for an invalid id, but not when an exception skipped this
                // line.
                IAMUtil.setIsClientHandlerZAIDCalled(true);
            } catch (Exception e) {
                LOGGER.log(Level.WARNING, "Exception while checking clienthandler zaid", e);
            }
        }
    }

    public Object initAccountsAttributes(ActionRule rule) {
        AccountsURLRule act = new AccountsURLRule(rule);
        rule.setAccountsAttribute(act);
        return act;
    }

    /*
     * 1 -> ticket 2 -> api ticket 3 -> oauthtoken for app services
     */
    private int checkAndGetTheCurrentRequestType(AppService currentAppService, String tokenStr, IAMUtil.TokenType tokenType) {
        int type = -1;
        if (currentAppService == null) {
            return type;
        }
        if (tokenType == IAMUtil.TokenType.TICKET) {
            type = 1;
            if (AccountsUtil.isTokenPairAPI(tokenStr)) {
                type = 2;
            }
        } else if (tokenType == IAMUtil.TokenType.OAUTHTOKEN) {
            OAuthToken token = AccountsUtil.getCurrentOAuthToken();
            if (token.getClientCategory() == AccountsConstants.OAuthClientCategory.MOBILE_APP && token.mobileAppExceptionHandleable()) {
                type = 3;
            }
        }
        return type;
    }

    private void validateLBCookie(AppService currentAppService, HttpServletRequest request, HttpServletResponse response) {
        String cookieName = IAMProxy.getProperty("lb.monitoring.cookie.name", null);
        if (IAMUtil.isValid(cookieName)) {
            String lbCookie = IAMUtil.getCookie(request, cookieName);
            // The cookie is rewritten only when its value differs from the app service zid, so
            // repeated requests do not reset it.
            if (!currentAppService.getZid().equals(lbCookie)) {
                IAMUtil.addCookie(response, cookieName, currentAppService.getZid(), request.getServerName(), -1, true, true);
            }
        }
    }

    /**
     * Needs the "urlrule" request attribute to be set. Rules marked API or ISC, or carrying OAuth
     * or org OAuth scopes, count as XHR without looking at headers.
     */
    private static boolean isXHRRequest() {
        HttpServletRequest request = IAMUtil.getCurrentRequest();
        ActionRule rule = (ActionRule) request.getAttribute("urlrule");
        if (rule.isAPI() || rule.isISC() || rule.getOAuthScopeList() != null && !rule.getOAuthScopeList().isEmpty()
                || rule.getOrgOAuthScopeList() != null && !rule.getOrgOAuthScopeList().isEmpty()) {
            return true;
        }
        else {
            LOGGER.log(Level.FINE, "API not set in ActionRule : ", rule.isAPI());
            // The header check is off unless configured, so plain browser rules then always get a
            // redirect.
            if("true".equals(AccountsConfiguration.getConfiguration("validate.xmlhttprequest.header", "false"))) {
                return IAMUtil.isXHRRequest(request);
            }
            else {
                return false;
            }
        }
    }


    /*
     * 1 -> ticket 2 -> api ticket 3 -> oauthtoken for app services
     */
    private boolean isAppServicePaused(boolean isUserhasMultiOrgs, AppService currentAppService, HttpServletRequest request,
            HttpServletResponse response, String tokenStr, IAMUtil.TokenType tokenType) throws IAMException {
        int type = checkAndGetTheCurrentRequestType(currentAppService, tokenStr, tokenType);
        // The load-balancer cookie is refreshed only for browser ticket requests, not API tickets
        // or OAuth.
        if (type == 1) {
            validateLBCookie(currentAppService, request, response);
        }
        // Only ticket, API-ticket and handleable mobile OAuth requests (type > 0) are restricted,
        // and only when a payments redirect URL is configured; otherwise a paused app service
        // passes.
        if (type > 0 && currentAppService.isPaused()) {
            String redirectUrl = AccountsConfiguration.getConfiguration("paused.appservice.payments.redirect.url", null);
            if (IAMUtil.isValid(redirectUrl)) {
                if (type == 2 && "true".equals(IAMProxy.getProperty("apiticket.skip.pause.appservice.restrict", "false"))) {
                    return false;
                }
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("servicetype", String.valueOf(currentAppService.getOrgType()));
                paramsMap.put("zid", currentAppService.getZid());
                paramsMap.put("servicename", IAMUtil.getCurrentOrgType().getServiceName());
                paramsMap.put("multiorgs", String.valueOf(isUserhasMultiOrgs));
                paramsMap.put("displayName", currentAppService.getScreenName());
                // The flag is set before the OAuth branch so it is visible on both the exception
                // and the redirect paths.
                ThreadLocalObjects.addToThreadLocal("IS_CURRENT_APPSERVICE_PAUSED", true);
                // OAuth callers get no redirect; the request attribute holds the parameter map as
                // text, which the exception handler reads back.
                if (tokenType == IAMUtil.TokenType.OAUTHTOKEN) {
                    paramsMap.put("IAMErrorCode", IAMException.IAMErrorCode.SUB001.getErrorCode());
                    request.setAttribute("IAM_HANDLE_EXP", paramsMap.toString());
                    throw new IAMSecurityException(IAMException.IAMErrorCode.ACCOUNTS01.name());
                }
                redirectUrl = IAMUtil.appendParams(redirectUrl, paramsMap);
                try {
                    // API tickets and XHR-style requests get a 402 JSON body carrying the redirect
                    // URL instead of a browser redirect.
                    if (type == 2 || isXHRRequest()) {
                        AuthenticationUtil.setRediectErrorResponseJSON(response, 402, IAMException.IAMErrorCode.APSER109, redirectUrl);
                        return true;
                    } else {
                        response.sendRedirect(redirectUrl);
                        return true;
                    }
                } catch (IOException e) {
                    LOGGER.log(Level.WARNING, "IOException while redirecting to the store. Exception : ", e);
                }
            }
        }
        return false;
    }

    private void setCurrentAppAccountForPortal(String zaaid, String tokenStr, IAMUtil.TokenType tokenType, long userZuid) throws IAMException {
        // Without an IAM handler no portal app account is resolved and the thread credentials stay
        // as they were.
        if (filterConfig.getIAMHandler() == null) {
            return;
        }
        try {
            AccountsConstants.OrgType orgType = IAMUtil.getCurrentOrgType();
            if (orgType == null) { // Set default orgtype for getting APSCredential
                LOGGER.log(Level.WARNING, "Resorting to Default OrgType, current orgtype has not set");
                // The fallback org type is also stored for the thread so later lookups see the
                // same value.
                orgType = IAMProxy.getAppSpaceSettings().getOrgTypeForDataSpace();
                IAMUtil.setCurrentOrgType(orgType);
            }
            if (orgType == null) {
                throw new IAMException(IAMException.IAMErrorCode.AA115);
            }
            Credential credential = AuthHeaderManager.getAppAccountDetails(orgType.getType(), tokenStr, tokenType, userZuid, zaaid);
            if (credential == null) {
                LOGGER.log(Level.WARNING, "Unable to get Portal AppAccount from IAM :: {0}", zaaid);
                throw new IAMException(IAMException.IAMErrorCode.AA120);
            }
            // The first app account returned is used for both the member lookup and the thread
            // credentials.
            AccountMember accMember = credential.getAccountMember(credential.getAppAccounts()[0], userZuid);
            IAMUtil.setThreadCredentials(credential, credential.getAppAccounts()[0], accMember);
        } catch (Exception e) {
            LOGGER.log(Level.FINE, "Unable to set Portal AppAccount Ticket INF :: " + userZuid + "" + tokenType, e);
            throw new IAMException(IAMException.IAMErrorCode.AAP101, e);
        }
    }

    /**
     * No check is needed without a ticket, without a valid switch zuid, or when the ticket already
     * belongs to the requested zuid.
     */
    private void validateSwitchUser(HttpServletRequest request, Ticket ticket, long zuid, String orgZid) throws IAMException {
        if (ticket == null || !IAMUtil.isValidZid(ticket.getSwitchZuid()) || ticket.getZUID() == zuid) {
            return;
        }
        // Switching users must be enabled; otherwise any switched request is rejected with T105.
        if ("true".equals(IAMProxy.getProperty("switch.user.enabled", "false"))) {
            try {
                User user = IAMProxy._getIAMInstance().getUserAPI().getUserFromZUID(String.valueOf(zuid));
                if (user != null && user.isActive()) {
                    // For an org-scoped request the current app service member must record the
                    // ticket's zuid as its switch zuid.
                    if (IAMUtil.isValid(orgZid)) {
                        AppServiceMember member = IAMUtil.getCurrentAppServiceMember();
                        if (member == null || !ticket.getZuid().equals(member.getSwitchZuid())) {
                            throw new IAMSecurityException(IAMException.IAMErrorCode.T105.getErrorCode(), request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
                        }
                    }
                } else {
                    throw new IAMSecurityException(IAMException.IAMErrorCode.T105.getErrorCode(), request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
                }
                // The temporary user is stored only after every check above has passed.
                IAMUtil.setCurrentTempUser(user);
            } catch (Exception e) {
                // IAM exceptions keep their error code; anything else is logged and rethrown
                // unchanged.
                if (e instanceof IAMException) {
                    throw (IAMException) e;
                } else {
                    LOGGER.log(Level.SEVERE, "Exception when validating current space for user", e);
                    throw e;
                }
            }
        } else {
            throw new IAMSecurityException(IAMException.IAMErrorCode.T105.getErrorCode(), request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
        }


    }

    @Override
    public String generateSystemAuthToken(String remoteServiceName) {
        return _generateSystemAuthTokenByAlgorithm(remoteServiceName, null, null);
    }

    @Override
    public String generateSystemAuthTokenByAlgorithm(String remoteServiceName, String algorithm) {
        return _generateSystemAuthTokenByAlgorithm(remoteServiceName, algorithm, null);
    }

    private String _generateSystemAuthTokenByAlgorithm(String remoteServiceName, String algorithm, String data) {
        if (IAMCredentialUtil.isSystemAuthGenerationEnabled()) {
            // A null or unrecognised algorithm maps to NONE, which is replaced by the IAM default
            // signature algorithm.
            JWTConstants.JWTAlgs alg = JWTConstants.JWTAlgs.getValueForSignature(algorithm);
            alg = alg != JWTConstants.JWTAlgs.NONE ? alg : IAMCredentialUtil.getIAMSignatureAlgorithm();
            return IAMCredentialUtil.generateSystemAuthToken(remoteServiceName, alg, data);
        } else {
            // When generation is disabled the parent overload is chosen by whether an algorithm
            // was given.
            if (algorithm == null) {
                return super.generateSystemAuthToken(remoteServiceName);
            } else {
                return super.generateSystemAuthTokenByAlgorithm(remoteServiceName, algorithm);
            }
        }
    }

    @Override
    public boolean verifySystemAuthToken(String iscsignature, List<String> scopedServices, SecurityRequestWrapper securedRequest) {
        if (IAMCredentialUtil.isSystemAuthVerificationEnabled()) {
            return _verifySystemAuthToken(IAMCredentialUtil.SignatureUseCase.InterService, iscsignature, scopedServices, securedRequest);
        } else {
            return super.verifySystemAuthToken(iscsignature, scopedServices, securedRequest);
        }
    }

    @Override
    public String getServiceNameFromSystemAuthToken(HttpServletRequest request) {
        // The parent lookup always runs; the verified token's issuer wins only when verification
        // is enabled and a token was stored for this thread.
        String wafServiceName = super.getServiceNameFromSystemAuthToken(request);
        if (IAMCredentialUtil.isSystemAuthVerificationEnabled()) {
            SystemAuthToken token = IAMCredentialUtil.getCurrentSystemAuthToken();
            return token != null ? token.getIssuer() : wafServiceName;
        }
        return wafServiceName;
    }

    @Override
    public String generateDCSystemAuthToken() throws Exception {
        return _generateInterDCSystemAuthTokenByAlgorithm(null, null);

    }

    @Override
    public String generateDCSystemAuthTokenByAlgorithm(String algorithm) throws Exception {
        return _generateInterDCSystemAuthTokenByAlgorithm(algorithm, null);
    }

    private String _generateInterDCSystemAuthTokenByAlgorithm(String algorithm, String data) throws Exception {
        if (IAMCredentialUtil.isSystemAuthGenerationEnabled()) {
            JWTConstants.JWTAlgs alg = JWTConstants.JWTAlgs.getValueForSignature(algorithm);
            alg = alg != JWTConstants.JWTAlgs.NONE ? alg : IAMCredentialUtil.getIAMSignatureAlgorithm();
            return IAMCredentialUtil.generateDCSystemAuthToken(alg, data);
        } else {
            if (algorithm == null) {
                return super.generateDCSystemAuthToken();
            } else {
                return super.generateDCSystemAuthTokenByAlgorithm(algorithm);
            }
        }
    }

    @Override
    public boolean verifyDCSystemAuthToken(String dcSignature, SecurityRequestWrapper securedRequest) {
        if (IAMCredentialUtil.isSystemAuthVerificationEnabled()) {
            return _verifySystemAuthToken(IAMCredentialUtil.SignatureUseCase.InterDC, dcSignature, null, securedRequest);
        } else {
            return super.verifyDCSystemAuthToken(dcSignature, securedRequest);
        }
    }

    private boolean _verifySystemAuthToken(IAMCredentialUtil.SignatureUseCase type, String signature, List<String> scopedServices, SecurityRequestWrapper securedRequest) {
        SystemAuthToken systemAuthToken = IAMCredentialUtil.initSystemAuthToken(signature, type, securedRequest);
        // A null token means the signature is not in this format, so the parent verifier decides.
        // A token that fails verification returns false with no fallback.
        if (systemAuthToken != null) {
            if (IAMCredentialUtil.verifySignature(systemAuthToken, type, securedRequest, scopedServices)) {
                // Only a verified token marks the request as an integration request and becomes
                // the thread's current token.
                SecurityRequestWrapper.getInstance(securedRequest).setIntegrationRequest(true);
                systemAuthToken.setIsVerified(true);
                IAMCredentialUtil.setCurrentSystemAuthToken(systemAuthToken);
                return true;
            }
        } else {
            if (type == IAMCredentialUtil.SignatureUseCase.InterService) {
                return super.verifySystemAuthToken(signature, scopedServices, securedRequest);
            } else if (type == IAMCredentialUtil.SignatureUseCase.InterDC) {
                return super.verifyDCSystemAuthToken(signature, securedRequest);
            }
        }
        return false;
    }

    public String generateAuthCSRF(HttpServletRequest request, String... params) throws IAMSecurityException {
        String sessionCookieId = getClientSessionId(request);
        // The session id always sits first, then the params. Example: params ("a", "b") hash
        // [sessionId, "a", "b"]. A null session id is hashed as the text "null".
        int length = params != null && IAMUtil.isValid(params) ? params.length : 0;
        String[] data = new String[length + 1];
        data[0] = String.valueOf(sessionCookieId);
        if (length > 0) {
            System.arraycopy(params, 0, data, 1, length);
        }
        return hash(data);
    }

    public String getClientSessionId(HttpServletRequest request) throws IAMSecurityException {
        // Portal-specific cookie names are used only when portal CSRF is enabled and a portal ZAID
        // is set for the thread.
        String clientPortalZAID = filterConfig.isPortalAuthCSRFEnabled() ? IAMUtil.getCurrentPortalZAID() : null;
        boolean isClientPortal = IAMUtil.isValid(clientPortalZAID);
        String sdtCookieName = TokenPairManager.getCookieName(AccountsConfiguration.IAM_SDT_COOKIE_NAME, clientPortalZAID, isClientPortal);
        String sdtToken = IAMUtil.getCookie(request, sdtCookieName);
        TokenPairCookieProto.TokenPair tokenPair;
        try {
            if (IAMUtil.isValid(sdtToken)) {
                TokenPairCookieProto.TokenHolder holder = TokenPairManager.TokenPairAuthHeader.SDTCookieEncodingFormat.getTokenHolderFromToken(sdtToken);

                if (holder == null) {
                    LOGGER.log(Level.INFO, "Unable to parse SDT cookie from the request");
                    return null;
                } else if (holder.hasCookieUniqueId()) {
                    return String.valueOf(holder.getCookieUniqueId());
                } else if (holder.getToken(0) == null) {
                    LOGGER.log(Level.INFO, "Invalid SDT cookie found in the request");
                    return null;
                } else {
                    tokenPair = TokenPairCookieProto.TokenPair.parseFrom(holder.getToken(0));
                }
            } else {
                LOGGER.log(Level.INFO, "SDT cookie not found in the request constructing from adt & bdt cookies");
                String adtCookieName = TokenPairManager.getCookieName(AccountsConfiguration.IAM_ADT_COOKIE_NAME, clientPortalZAID, isClientPortal);
                String bdtCookieName = TokenPairManager.getCookieName(AccountsConfiguration.IAM_BDT_COOKIE_NAME, clientPortalZAID, isClientPortal);
                String adtTokenValue = IAMUtil.getCookie(request, adtCookieName);
                String bdtTokenValue = IAMUtil.getCookie(request, bdtCookieName);

                // Both ADT and BDT cookies are needed to rebuild the pair; one alone yields no
                // session id.
                if (IAMUtil.isValid(adtTokenValue, bdtTokenValue)) {
                    tokenPair = TokenPairCookieProto.TokenPair.newBuilder().setAdt(ByteString.copyFrom(IAMUtil.BASE16_DECODE((adtTokenValue)))).setBdt(ByteString.copyFrom(IAMUtil.BASE16_DECODE((bdtTokenValue)))).build();
                } else {
                    tokenPair = null;
                }
            }
            if (tokenPair == null) {
                return null;
            } else {
                // The seed is fixed, so the same token pair always gives the same id; changing it
                // changes every session id derived here.
                return CodecUtil.murmurhash_64A(tokenPair.toByteArray(), 89098765);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while parsing SDT Token to get unique id", e);
            return null;
        }
    }

    public String hash(String... data) {
        try {
            // Returns null when IAMUtil.isValid rejects the data or hashing throws.
            if (!IAMUtil.isValid(data)) {
                return null;
            }

            return CodecUtil.sha512Base64UrlEncode(data);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while hashing data", e);
            return null;
        }
    }

    public boolean isClientOAuthTrustedDomain(String domain) {
        List<String> jsDomains = null;
        OAuthToken currentOauthToken = IAMThreadLocals.get().getOAuthToken();
        if (currentOauthToken != null) {
            jsDomains = currentOauthToken.getTrustedJSDomains();
            if (jsDomains != null && !jsDomains.isEmpty()) {

                // Dynamic-URI JS clients use only the first trusted entry, as a regular expression
                // that must match the whole domain.
                if (AccountsConstants.OAuthClientCategory.getOAuthClientCategory(currentOauthToken.getClientType()).isJSDynamicUriBased()) {
                    Pattern jsDomainPattern = Pattern.compile(jsDomains.get(0));
                    return jsDomainPattern.matcher(domain).matches();
                } else if (AccountsConstants.OAuthClientCategory.getOAuthClientCategory(currentOauthToken.getClientType()).isJSBased()) {
                    for (String jsDomain : jsDomains) {
                        if (jsDomain.equalsIgnoreCase(domain)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    private static boolean isCurrentUserHasAccessToZid(int orgType, String zid) throws IAMException{
        final User user = IAMUtil.getCurrentUser();
        if (user == null) {
            return false;
        }
        // Users with ALLOWED status skip the group checks.
        if (AccountsConstants.UserRestrictStatus.ALLOWED.appliesToUser(user)) {
            return true;
        }
        // Get the user's restricted access groups
        List<RestrictedAccessGroup> userRestrictAccessGroups = IAMProxy._getIAMInstance().getUserAPI().getUserRestrictAccessGroups(user.getZuid());
        if (!IAMUtil.isValidCollection(userRestrictAccessGroups)) {
            return false;
        }
        // Get the user's group Zagids
        Set<String> userZagids = filterEnabledGroups(userRestrictAccessGroups);
        if (!IAMUtil.isValidCollection(userZagids)) {
            return false;
        }

        List<RestrictedAccessGroup> appServiceRestrictAccessGroups = IAMProxy._getIAMInstance().getAppServiceAPI().getAppServiceRestrictAccessGroups(orgType, zid);
        if (!IAMUtil.isValidCollection(appServiceRestrictAccessGroups)) {
            return false;
        }
        Set<String> appServiceZagids = filterEnabledGroups(appServiceRestrictAccessGroups);
        if (!IAMUtil.isValidCollection(appServiceZagids)) {
            return false;
        }

        return isUserAndAppServiceGroupsIntersect(userZagids, appServiceZagids);
    }

    private static Set<String> filterEnabledGroups(List<RestrictedAccessGroup> groups) {
        // Disabled groups are dropped, and duplicate zagids collapse in the set.
        return groups.stream()
                .filter(group -> group.isEnabled())
                .map(group -> group.getZagid())
                .collect(Collectors.toSet());
    }

    private static boolean isUserAndAppServiceGroupsIntersect(Set<String> userZagids, Set<String> appServiceZagids) {
        return userZagids.stream().anyMatch(appServiceZagids::contains);
    }
}
