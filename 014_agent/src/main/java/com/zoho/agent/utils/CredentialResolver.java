package com.zoho.agent.utils;

import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Resolves {@code ${{...}}} credential references to plaintext secrets at the point of use.
 *
 * <pre>{@code
 *   ${{name}}          ← resolved from the OS credential store (the default)
 *   ${{env: NAME}}     ← resolved from the environment variable NAME
 * }</pre>
 *
 * <p>A value that is not a {@code ${{...}}} reference is returned unchanged. OS credential
 * store lookups are delegated to {@link OsCredentialStore}.</p>
 *
 * <p>When a reference cannot be resolved the method logs {@code SEVERE} and returns
 * {@code null}. It never returns the {@code ${{...}}} token.</p>
 */
public final class CredentialResolver {

    private static final Logger LOGGER = Logger.getLogger(CredentialResolver.class.getName());

    /** The whole value is a single reference, optionally surrounded by spaces. */
    private static final Pattern REFERENCE = Pattern.compile("^\\$\\{\\{\\s*([^}]+?)\\s*}}$");

    private static final String ENV_PREFIX = "env:";

    private CredentialResolver() {
    }

    /**
     * Resolves {@code value} if it is a {@code ${{...}}} reference; returns {@code null} for {@code null}
     * input and returns any non-reference value unchanged.
     *
     * <p>A reference that cannot be resolved returns {@code null} (with a {@code SEVERE} log) and
     * never the {@code ${{...}}} token.</p>
     */
    public static String resolve(String value) {
        if (value == null) {
            return null;
        }

        // Whitespace around the token is ignored for matching, but a non-reference is returned
        // untrimmed.
        Matcher m = REFERENCE.matcher(value.trim());
        if (!m.matches()) {
            return value;
        }

        String reference = m.group(1).trim();
        // The prefix is case-sensitive, so "ENV:X" goes to the OS store. "env:  PATH" reads the
        // variable PATH.
        String resolved = reference.startsWith(ENV_PREFIX)
                ? System.getenv(reference.substring(ENV_PREFIX.length()).trim())
                : OsCredentialStore.lookup(reference);

        // An empty secret is treated the same as a missing one.
        if (resolved == null || resolved.isEmpty()) {
            // Only the reference name is logged, never the resolved value. The doubled quotes
            // print as single quotes.
            LOGGER.log(Level.SEVERE, "Credential reference ''{0}'' could not be resolved; the secret is unavailable", reference);
            return null;
        }
        return resolved;
    }
}
