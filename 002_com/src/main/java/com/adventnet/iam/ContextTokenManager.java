/*
 * Forwards each TokenManager call to the manager that ContextAuthToken.getContextTokenManager
 * picks for the token's scheme and rule. Its own base state is seeded with the token's subject and
 * client zaid.
 */
package com.adventnet.iam;

import com.adventnet.iam.security.ActionRule;

/**
 * Delegates to the token manager chosen by the context auth token.
 */
public class ContextTokenManager extends TokenManager<Token>
{
    private TokenManager<? extends Token> tokenManager;
    
    public ContextTokenManager(ContextAuthToken token, ActionRule rule) throws IAMException
    {
        super(token.getSubject().getSubject(), token.getContextTenant().getClientZaid());
        tokenManager = token.getContextTokenManager(rule);
    }
    
    @Override
    public void loadAuthCredential() throws IAMException
    {
        // The delegate must load first. Its user and token object are then copied into this
        // wrapper, so code reading the inherited fields sees the same values.
        tokenManager.loadAuthCredential();
        this.user = tokenManager.user;
        this.token = tokenManager.getTokenObj();
    }

    @Override
    public void checkSanity() throws IAMException
    {
        tokenManager.checkSanity();
    }

    @Override
    public IAMContextManager getContextManager() throws IAMException
    {
        return tokenManager.getContextManager();
    }

    @Override
    public boolean isValidatedFromRemote()
    {
        return tokenManager.isValidatedFromRemote();
    }

    @Override
    public IAMUtil.TokenType getTokenType()
    {
        return tokenManager.getTokenType();
    }

    @Override
    public boolean validateContext() throws IAMException
    {
        return tokenManager.validateContext();
    }
    
    @Override
    public User getUser()
    {
        return tokenManager.getUser();
    }
}
