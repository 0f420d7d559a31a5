/*
 * Looks up a secret by key in the operating system's credential store, returning it as text or
 * null when it is absent or the lookup fails. Windows reads it through WindowsCredentialStore.
 * macOS runs the security tool and every other system runs secret-tool, both through
 * runAndReadSecret, which captures the tool's standard output.
 */
package com.zoho.agent.utils;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

@SuppressWarnings("java:S108")
final class OsCredentialStore
{
    private static final Logger LOGGER = Logger.getLogger(OsCredentialStore.class.getName());
    private OsCredentialStore()
    {
    }
    static String lookup(String key)
    {
        // Catching Throwable, not just Exception, means an Error from the native Windows path also
        // ends as a logged warning and null.
        try {
            if (AgentUtils.isWindows()) {
                return WindowsCredentialStore.read(key);
            }
            if (AgentUtils.isMac()) {
                return runAndReadSecret(new String[]{
                        "security", "find-generic-password",
                        "-s", key,
                        "-w"
                });
            }
            // This is the fallback for any system that is neither Windows nor Mac. If secret-tool
            // is not installed, start() throws and the catch below handles it.
            return runAndReadSecret(new String[]{"secret-tool", "lookup", "service", key});
        } catch (Throwable t) {
            LOGGER.log(Level.WARNING, "OS credential lookup failed for key {0}: {1}", new Object[]{key, t.getMessage()});
            return null;
        }
    }
    private static String runAndReadSecret(String[] command) throws Exception
    {
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        // Waits at most 15 seconds. A hung tool is killed and treated as not found.
        if (!process.waitFor(15, TimeUnit.SECONDS)) {
            process.destroyForcibly();
            return null;
        }
        if (process.exitValue() != 0) {
            return null;
        }
        byte[] out = process.getInputStream().readAllBytes();
        // Drops one trailing LF or CRLF appended by the tool, so "abc\r\n" becomes "abc". Inner
        // newlines are kept.
        String value = new String(out, StandardCharsets.UTF_8).replaceAll("\\r?\\n$", "");
        if (value.isEmpty()) {
            return null;
        }
        return value;
    }
}
