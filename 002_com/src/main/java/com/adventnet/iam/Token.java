package com.adventnet.iam;

/**
 * Represents the base abstraction for all authentication tokens in the IAM framework.
 *
 * <p>A {@link Token} encapsulates a unique identifier or secret string associated with a
 * specific authentication context such as an OAuth2 access token.
 * Implementations of this interface are required to expose their token values and to
 * indicate whether or not they are trusted.
 *
 * <p><b>Token Security:</b></p>
 * <ul>
 *   <li>{@link #getToken()} - Returns the secret token value (should not be cached or exposed in logs)</li>
 *   <li>{@link #isTrusted()} - Returns {@code true} if the token contains cryptographic security guarantees
 *       (e.g., digital signatures), or {@code false} for opaque or unsigned identifiers. Unsecured tokens
 *       should not be relied upon for implicit trust, and additional validation or risk controls may be required.</li>
 * </ul>
 *
 * <p><b>Security Best Practices:</b></p>
 * <ul>
 *   <li>Never log the output of {@link #getToken()} to avoid credential exposure</li>
 *   <li>Use {@link #isTrusted()} to determine if additional security checks are needed</li>
 * </ul>
 *
 * @see TokenManager
 */
public interface Token {

    /**
     * Returns the token value used to identify or authenticate a client.
     *
     * <p><b>Security Warning:</b> This method returns a secret credential. Implementations must ensure that:</p>
     * <ul>
     *   <li>The returned value is not logged or cached in application logs</li>
     *   <li>Only the token manager and its controlled identity is allowed to use it</li>
     *   <li>The token is transmitted over secure channels only</li>
     * </ul>
     *
     * @return the token string
     */
    public String getToken();

    /**
     * Indicates whether this token is trusted.
     *
     * <p>A {@code true} value implies the token contains a trusted, cryptographically secure value.</p>
     *
     * <p>Trusted tokens can be used for authentication and authorization decisions without additional re-verification,
     * whereas untrusted tokens may require complementary validation, signature checks, or risk-based controls to ensure
     * secure usage.</p>
     *
     * @return {@code true} if the token is trusted, {@code false} otherwise (the default)
     */
    public default boolean isTrusted() {
        // Tokens are untrusted unless an implementation overrides this, so isTrusted() checks
        // treat any token without an override as needing extra validation.
        return false;
    }
}
