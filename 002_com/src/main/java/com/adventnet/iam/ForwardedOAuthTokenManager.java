/*
 * Checks OAuth tokens forwarded with a context, where a ContextAuthToken carries the scope,
 * operation and issuer service that the forward claims. getInstance picks one static subclass per
 * OAuth context type. ParentChild's checkSanity requires the claimed scope to be among the user or
 * org scopes with an unchanged operation; ChildParent, SubServiceTrust and Trust run that check
 * first, and ChildParent then adds the action rule's per-service allow-lists. Scoped, and Relay
 * through it, instead test a clone of the token carrying the service's scope info. Every
 * getContextManager here returns null, and only Trust's validateContext returns true.
 */
package com.adventnet.iam;

import com.adventnet.iam.security.ActionRule;
import com.adventnet.iam.security.IAMSecurityException;
import com.zoho.accounts.OAuthScopeProto;

import java.util.BitSet;
import java.util.Map;

/*base class for handling forwarded oauth tokens, one subclass per OAuth context type*/
public abstract class ForwardedOAuthTokenManager extends OAuthTokenManager {
    /**
     * Kept alongside the raw token passed to the superclass because the checkSanity overrides read
     * the scope name, operation and issuer service from it.
     */
    protected ContextAuthToken authToken;

    protected ForwardedOAuthTokenManager(ContextAuthToken authToken, OAuthLoader oAuthLoader, ActionRule actionUrlRule) throws IAMException {
        // authToken is dereferenced before the field is set, so it must be non-null; the
        // superclass gets only the token string and the context tenant's client zaid.
        super(authToken.getToken(), authToken.getContextTenant().getClientZaid(), oAuthLoader, actionUrlRule);
        this.authToken = authToken;
    }

    public static ForwardedOAuthTokenManager getInstance(ContextAuthToken authToken, OAuthLoader oAuthLoader, ActionRule actionUrlRule) throws IAMException {
        // A null context type makes this switch throw NullPointerException rather than reach the
        // Z103 error.
        switch(authToken.getOauthInfo().getOAuthContextType()){
            case PARENT_CHILD:
                return new ParentChildOAuthTokenManager(authToken, oAuthLoader, actionUrlRule);
            case CHILD_PARENT:
                return new ChildParentOAuthTokenManager(authToken, oAuthLoader, actionUrlRule);
            case SUB_SERVICE_TRUST:
                return new SubServiceTrustOAuthTokenManager(authToken, oAuthLoader, actionUrlRule);
            case TRUST:
                return new TrustOAuthTokenManager(authToken, oAuthLoader, actionUrlRule);
            // Relaying-party tokens take the Scoped check path, not the parent-child scope check.
            case RELAYING_PARTY:
                return new RelayOAuthTokenManager(authToken, oAuthLoader, actionUrlRule);
            case SCOPED:
                return new ScopedOAuthTokenManager(authToken, oAuthLoader, actionUrlRule);
        }

        // Reached for any context type with no case above.
        throw new IAMException(IAMException.IAMErrorCode.Z103);
    }

    /**
     * Not static and not returned by getInstance, so any subclass instance needs an enclosing
     * ForwardedOAuthTokenManager.
     */
    abstract class OrgContextForwardTokenManager extends ForwardedOAuthTokenManager {
        protected OrgContextForwardTokenManager(ContextAuthToken authToken, OAuthLoader oAuthLoader, ActionRule actionUrlRule) throws IAMException {
            super(authToken, oAuthLoader, actionUrlRule);
        }

        @Override
        public IAMContextManager getContextManager() {
            return null;
        }
    }

    public static class ParentChildOAuthTokenManager extends ForwardedOAuthTokenManager {
        protected ParentChildOAuthTokenManager(ContextAuthToken authToken, OAuthLoader oAuthLoader, ActionRule actionUrlRule) throws IAMException {
            super(authToken, oAuthLoader, actionUrlRule);
        }

        @Override
        public IAMContextManager getContextManager() {
            return null;
        }

        @Override
        public void checkSanity() throws IAMException {
            String scopeName = authToken.getOauthInfo().getScopeName();
            boolean scopePresent = false;
            // ops is compared with == to the forwarded operation, so a scope that is held but with
            // a different operation fails both branches; for example, scope X in the user scopes
            // with a mismatched operation falls to the org branch and, failing there too, gives
            // INVALID_SCOPE.
            if ((oAuthUserScope != null && oAuthUserScope.contains(scopeName)) && ops == authToken.getOauthInfo().getScopeOperation()) {
                // user scope present and is not changed
                scopePresent = true;
            } else if (oAuthOrgScope != null && oAuthOrgScope.contains(scopeName) && ops == authToken.getOauthInfo().getScopeOperation()) {
                // org scope present and is not changed
                scopePresent = true;
            }

            if (!scopePresent) {
                throw new IAMSecurityException("INVALID_SCOPE");
            }

            /*record the scope and operation the forwarded token carries*/
            OAuthScopeProto.OAuthScopePro scopePro = OAuthScopeProto.OAuthScopePro.newBuilder().setScopeName(scopeName)
                    .setAllowedOperations(authToken.getOauthInfo().getScopeOperation().getValue()).build();
            // Set only after the scope check passes, recording the forwarded scope name with its
            // operation value as the token's current scope.
            token.setCurrentOAuthScopeProto(scopePro);
        }

        @Override
        public boolean validateContext() throws IAMException {
            return false;
        }
    }

    public static class ChildParentOAuthTokenManager extends ParentChildOAuthTokenManager {
        protected ChildParentOAuthTokenManager(ContextAuthToken authToken, OAuthLoader oAuthLoader, ActionRule actionUrlRule) throws IAMException {
            super(authToken, oAuthLoader, actionUrlRule);
        }

        @Override
        public IAMContextManager getContextManager() {
            return null;
        }

        @Override
        public void checkSanity() throws IAMException {
            // The parent-child scope check runs first, so a token that fails it gets INVALID_SCOPE
            // before any configuration check.
            super.checkSanity();
            String issuerServiceName = authToken.getIssuerServiceName();
            // An absent or empty allowed-service list rejects every token with
            // INVALID_CONFIGURATION, and so does an issuer missing from that list.
            if(actUrlRule.getallowedCustomOAuthServices() != null && !actUrlRule.getAllowedCustomOAuthServicesList().isEmpty()) {
                if(!actUrlRule.getAllowedCustomOAuthServicesList().contains(issuerServiceName)) {
                    throw new IAMSecurityException("INVALID_CONFIGURATION");
                }
                Map<String, Map<String, BitSet>> allowedScopes = actUrlRule.getAllowedCustomOAuthScopesMap();
                // An issuer on the service list but without an entry in the scope map is also
                // rejected.
                if(allowedScopes != null && !allowedScopes.isEmpty() && allowedScopes.containsKey(issuerServiceName)) {
                    Map<String, BitSet> serviceAllowedScopes = allowedScopes.get(issuerServiceName);
                    if(!serviceAllowedScopes.containsKey(authToken.getOauthInfo().getScopeName())) {
                        throw new IAMSecurityException("INVALID_CONFIGURATION");
                    }
                    BitSet allowedOps = serviceAllowedScopes.get(authToken.getOauthInfo().getScopeName());
                    // The operation value is the bit index: with allowed bits {1} for the scope,
                    // an operation of value 1 passes and value 2 throws.
                    if(!allowedOps.get(authToken.getOauthInfo().getScopeOperation().getValue())) {
                        throw new IAMSecurityException("INVALID_CONFIGURATION");
                    }
                }
                else {
                    throw new IAMSecurityException("INVALID_CONFIGURATION");
                }
            }
            else {
                throw new IAMSecurityException("INVALID_CONFIGURATION");
            }
        }

        @Override
        public boolean validateContext() throws IAMException {
            return false;
        }
    }

    public static class SubServiceTrustOAuthTokenManager extends ParentChildOAuthTokenManager {
        protected SubServiceTrustOAuthTokenManager(ContextAuthToken authToken, OAuthLoader oAuthLoader, ActionRule actionUrlRule) throws IAMException {
            super(authToken, oAuthLoader, actionUrlRule);
        }

        @Override
        public IAMContextManager getContextManager() {
            return null;
        }

        @Override
        public void checkSanity() throws IAMException {
            // Adds nothing to the parent-child check; this class differs from
            // TrustOAuthTokenManager only in validateContext.
            super.checkSanity();
        }

        @Override
        public boolean validateContext() throws IAMException {
            return false;
        }
    }

    public static class TrustOAuthTokenManager extends ParentChildOAuthTokenManager {
        protected TrustOAuthTokenManager(ContextAuthToken authToken, OAuthLoader oAuthLoader, ActionRule actionUrlRule) throws IAMException {
            super(authToken, oAuthLoader, actionUrlRule);
        }

        @Override
        public IAMContextManager getContextManager() {
            return null;
        }

        @Override
        public void checkSanity() throws IAMException {
            super.checkSanity();
        }

        @Override
        public boolean validateContext() throws IAMException {
            // The only validateContext in this file that returns true.
            return true;
        }
    }

    public static class RelayOAuthTokenManager extends ScopedOAuthTokenManager {
        protected RelayOAuthTokenManager(ContextAuthToken authToken, OAuthLoader oAuthLoader, ActionRule actionUrlRule) throws IAMException {
            super(authToken, oAuthLoader, actionUrlRule);
        }

        @Override
        public IAMContextManager getContextManager() {
            return null;
        }

        @Override
        public void checkSanity() throws IAMException {
            // Delegates to the Scoped check, so relaying-party tokens never go through the
            // parent-child scope test.
            super.checkSanity();
        }

        @Override
        public boolean validateContext() throws IAMException {
            return false;
        }
    }

    public static class ScopedOAuthTokenManager extends ForwardedOAuthTokenManager {
        protected ScopedOAuthTokenManager(ContextAuthToken authToken, OAuthLoader oAuthLoader, ActionRule actionUrlRule) throws IAMException {
            super(authToken, oAuthLoader, actionUrlRule);
        }

        @Override
        public IAMContextManager getContextManager() {
            return null;
        }

        /*checks a copy of the token, carrying the service's scope info, against the allowed scopes*/
        @Override
        public void checkSanity() throws IAMException {

            OAuthTokenForService oauthForService = oAuthLoader.getOAuthTokenForService();
            // setOAuthScopeInfo is applied to the clone() result, not to token, and this.token is
            // replaced only when checkForAllowedScopes returns without throwing, so a failed check
            // leaves the field as it was.
            OAuthToken oauth = token.clone();
            oauth.setOAuthScopeInfo(oauthForService);
            DefaultOAuthTokenManager.checkForAllowedScopes(oauth, oAuthUserScope, oAuthOrgScope, ops, null);
            this.token = oauth;
        }

        @Override
        public boolean validateContext() throws IAMException {
            return false;
        }
    }
}
