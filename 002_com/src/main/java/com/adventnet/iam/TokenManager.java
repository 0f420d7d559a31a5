package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;

import java.util.Map;
import java.util.logging.Logger;

/**
 * Transient token lifecycle and authentication state manager.
 *
 * <p>Manages the lifecycle of authentication tokens during request processing,
 * including validation, context loading, authorization, and cleanup.</p>
 */
public abstract class TokenManager<K extends Token> {

	protected static final String TOKEN_MGR_ATTRIBUTE = "IAM_TOKEN_MGR";
	
	protected static final Logger LOGGER = Logger.getLogger(TokenManager.class.getName());
	
	/**
	 * Left null by this constructor. Subclasses must set it, because isAuthenticated tests only
	 * this field.
	 */
	protected K token;
	protected User user;
	/**
	 * Resolved once per instance, when the manager is constructed.
	 */
	protected String serviceName = IAMProxy.getServiceName();
	/**
	 * The raw token string is fixed for the manager's life. clearAuth does not reset it.
	 */
	protected final String actualToken;
	protected final String clientZaid;
	protected IAMUtil.TokenType tokenType;
	
	protected TokenManager(String token, String clientZaid) {
		this.actualToken = token;
		this.clientZaid = clientZaid;
	}
	
	/**
	 * Loads the authentication credential (such as the user and token type) for the token.
	 *
	 * @throws IAMException 
	 */
	public abstract void loadAuthCredential() throws IAMException;

	/**
	 * Performs final sanity checks on the authenticated token after the credential is loaded.
	 *
	 * @throws IAMException 
	 */
	public abstract void checkSanity() throws IAMException;

	/**
	 * Populates the context derived from the token through its context manager.
	 */
	public final void loadContext() throws IAMException {
		// Does load initial context
		getContextManager().getContext();
	}
	
	/**
	 * Retrieves additional token metadata based on organization type and context.
	 *
	 * <p>Default implementation returns {@code null}; override for token-specific metadata retrieval.</p>
	 *
	 * @param orgType the organization type context
	 * @param subOrgId the sub-organization identifier
	 * @return map of properties, or {@code null} for basic tokens
	 */
	public Map<String, Object> getAdditionalInfo(AccountsConstants.OrgType orgType, String subOrgId) {
		return null;
	}
	
	/**
	 * Returns the client identifier (ZAID) for the requesting application.
	 *
	 * @return the client ZAID string
	 */
	public final String getClientZaid() {
		return clientZaid;
	}

	public abstract IAMContextManager getContextManager() throws IAMException;

	/**
	 * Returns the token object.
	 *
	 * @return the token object
	 */
	public final K getTokenObj() {
		return token;
	}

	public final String getActualToken() {
		return actualToken;
	}

	public abstract boolean isValidatedFromRemote();

	/**
	 * Returns the user authentication token.
	 * 	If you like to validate some identity like ZUID or ZAID, call the specific getters instead of this method.
	 * */
	public String getToken() {
		// Returns the same value as getActualToken, but unlike that final method it can be
		// overridden.
		return actualToken;
	}

	public abstract IAMUtil.TokenType getTokenType();
	
	/**
	 * Performs context validation before mutation operations.
	 * 
	 * <p>This method ensures that the authenticated token's associated resource context
	 * is compatible with the current thread's resource context.</p>
	 *
	 * @return {@code true} if the context is valid
	 * @throws IAMException Thrown for context mismatch or invalid state.
	 */
	public abstract boolean validateContext() throws IAMException;
	
	/**
	 * Returns the user object loaded for the token.
	 * 
	 * @return the user object
	 */
	public final User getActualUser() {
		return user;
	}
	
	/**
	 * Overridable, unlike getActualUser. TrustedContextTokenManager returns the proxy user here
	 * when one is loaded.
	 */
	public User getUser() {
		return getActualUser();
	}
	
	/**
	 * Indicates whether authentication was successful.
	 *
	 * @return {@code true} if a token is populated
	 */
	public final boolean isAuthenticated() {
		// A populated token does not imply a loaded user. user is set only by loadAuthCredential.
		return token != null;
	}
	
	/**
	 * Clears the token and the user.
	 */
	public final void clearAuth() {
		// actualToken, clientZaid and tokenType keep their values.
		token = null;
		user = null;
	}

	/**
	 * Exposes token metadata to downstream layers.
	 * 
	 * <p><b>Security Warning:</b> Never include cookie tokens, token value or other authentication tokens in this method.
	 * Limit to non-sensitive metadata only.</p>
	 */
	public void setRequestVariables() {
		
	}
}
