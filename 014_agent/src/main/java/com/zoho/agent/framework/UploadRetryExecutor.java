package com.zoho.agent.framework;

import com.adventnet.zoho.client.report.ParseException;
import com.adventnet.zoho.client.report.ServerException;
import com.zoho.agent.system.duckdb.AgentConfigCache;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

/**
 * Retries a failed batch upload when the server reports a transient HTTP status. When no retry
 * succeeds, the original exception is rethrown unchanged.
 */
final class UploadRetryExecutor {

    /** Wait before each retry, in order; the number of entries is the number of retries. */
    static final List<Duration> DEFAULT_RETRY_DELAYS = List.of(Duration.ofSeconds(5), Duration.ofSeconds(15));

    /** HTTP status codes of a {@link ServerException} that are treated as transient. */
    static final Set<Integer> TRANSIENT_HTTP_STATUS_CODES = Set.of(502, 503);

    /** Import types for which a failed upload may be resent. */
    static final Set<String> RETRYABLE_IMPORT_TYPES = Set.of("TRUNCATEADD", "UPDATEADD");

    private static final Logger LOGGER = Logger.getLogger(UploadRetryExecutor.class.getName());

    private static final int MAX_LOGGED_TEXT_LENGTH = 200;
    private static final int MAX_CAUSE_DEPTH = 16;
    private static final Pattern WHITESPACE = Pattern.compile("\\s+");

    /**
     * Thread.sleep takes whole milliseconds, so sub-millisecond parts of a delay are dropped: 1.5
     * ms waits 1 ms.
     */
    private static final Sleeper THREAD_SLEEPER = duration -> Thread.sleep(duration.toMillis());

    /**
     * Shared instances: the enabled form uses {@link #DEFAULT_RETRY_DELAYS}, the disabled form an empty
     * schedule.
     */
    private static final UploadRetryExecutor ENABLED = new UploadRetryExecutor(DEFAULT_RETRY_DELAYS, THREAD_SLEEPER);
    /**
     * With an empty schedule, isRetryEnabled is false and shouldRetry returns before any other
     * check.
     */
    private static final UploadRetryExecutor DISABLED = new UploadRetryExecutor(List.of(), THREAD_SLEEPER);

    private final List<Duration> retryDelays;
    private final Sleeper sleeper;

    /**
     * @param retryDelays wait before each retry; an empty list disables retrying entirely
     * @param sleeper     used to wait between attempts
     */
    UploadRetryExecutor(List<Duration> retryDelays, Sleeper sleeper) {
        // Copying makes later changes to the caller's list invisible here. List.copyOf also
        // rejects a null list or null entries, and the check below runs on the copy.
        this.retryDelays = List.copyOf(retryDelays);
        this.sleeper = Objects.requireNonNull(sleeper, "sleeper");
        // Only negative delays are refused; a zero delay resends at once.
        for (Duration delay : this.retryDelays) {
            if (delay.isNegative()) {
                throw new IllegalArgumentException("Retry delay must not be negative: " + delay);
            }
        }
    }

    /**
     * Returns the retrying executor unless {@code ENABLE_UPLOAD_TRANSIENT_ERROR_RETRY} is set to a value
     * other than {@code true}; an absent key or a failed read keeps retrying enabled.
     */
    static UploadRetryExecutor fromConfig() {
        // The configuration is read on every call, so a changed value applies to the next upload.
        return isRetryEnabledInConfig() ? ENABLED : DISABLED;
    }

    /**
     * Returns whether the import type, trimmed and matched case-insensitively, is one of
     * {@link #RETRYABLE_IMPORT_TYPES}. A null value is not retryable.
     */
    static boolean isRetryableImportType(String importType) {
        // Locale.ROOT keeps upper-casing independent of the default locale. Example: " updateadd "
        // becomes "UPDATEADD" and is retryable; "APPEND" is not.
        return importType != null && RETRYABLE_IMPORT_TYPES.contains(importType.strip().toUpperCase(Locale.ROOT));
    }

    /** Builds the log line for a failed retry, noting when the failure is not retried further. */
    private static String formatRetryFailure(int retry, int maxRetries, String batch, String table,
            String failure, boolean retryable) {
        String disposition = retryable ? "" : ", which is not retried";
        return String.format(Locale.ROOT,
            "Upload retry %d/%d for batch %s of the table :: %s failed with %s%s",
            retry, maxRetries, batch, table, failure, disposition);
    }

    /** Only a ServerException carrying one of the transient HTTP status codes is retried. */
    private static boolean isTransient(ServerException exception) {
        return TRANSIENT_HTTP_STATUS_CODES.contains(exception.getHttpStatusCode());
    }

    /**
     * Sets the interrupt flag again when an InterruptedException is found within the first
     * {@link #MAX_CAUSE_DEPTH} causes.
     */
    private static void restoreInterruptIfCausedByInterrupt(Throwable throwable) {
        Throwable current = throwable;
        // The depth limit ends the walk even if a cause chain loops back on itself.
        for (int depth = 0; current != null && depth < MAX_CAUSE_DEPTH; current = current.getCause(), depth++) {
            if (current instanceof InterruptedException) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Describes a failure for logging. A ServerException is reduced to its HTTP status instead of its
     * message.
     */
    static String describe(Exception exception) {
        if (exception == null) {
            return "unknown failure";
        }
        try {
            // Only the status is logged for a ServerException; its message never is.
            if (exception instanceof ServerException) {
                return "HTTP " + ((ServerException) exception).getHttpStatusCode();
            }
            String message = shorten(exception.getMessage());
            // A message that is null or only whitespace leaves just the class name.
            return message.isEmpty() ? exception.getClass().getName() : exception.getClass().getName() + ": " + message;
        } catch (RuntimeException e) {
            // Describing a failure must never fail; fall back to the class name.
            return exception.getClass().getName();
        }
    }

    /**
     * Collapses whitespace and truncates text for logging, so that it stays on a single line.
     */
    private static String shorten(String text) {
        if (text == null) {
            return "";
        }
        // Example: "a\n\t b " becomes "a b". A 250-character message keeps its first 200
        // characters plus "...", 203 in all.
        String oneLine = WHITESPACE.matcher(text).replaceAll(" ").strip();
        return oneLine.length() > MAX_LOGGED_TEXT_LENGTH
            ? oneLine.substring(0, MAX_LOGGED_TEXT_LENGTH) + "..."
            : oneLine;
    }

    /**
     * A failure while reading the configuration falls back to the default, which is enabled.
     */
    private static boolean isRetryEnabledInConfig() {
        try {
            String configValue = AgentConfigCache.getConfigProperty(
                "ENABLE_UPLOAD_TRANSIENT_ERROR_RETRY", Boolean.TRUE.toString());
            // parseBoolean accepts only "true", in any case. "yes", "1", an empty value or null
            // all disable retrying, while an absent key gets the default "true".
            return configValue != null && Boolean.parseBoolean(configValue.strip());
        } catch (RuntimeException e) {
            String message = String.format(Locale.ROOT, "Could not read %s, using the default (%s)",
                "ENABLE_UPLOAD_TRANSIENT_ERROR_RETRY", Boolean.TRUE);
            LOGGER.log(Level.WARNING, message, e);
            return Boolean.TRUE;
        }
    }

    /** Whether this executor retries transient failures at all; false only for the disabled form. */
    boolean isRetryEnabled() {
        return !retryDelays.isEmpty();
    }

    /**
     * Runs the upload, retrying only a retry-safe import type where the failure is transient.
     *
     * @param uploadCall  performs the upload and throws the client checked exceptions
     * @param importType  the configured import type; matched case-insensitively after trimming
     * @param uploadFile  the batch file; retrying stops when it no longer exists
     * @param tableName   table name, used only in logs
     * @param batchNumber batch number, used only in logs
     */
    <T> T execute(UploadCall<T> uploadCall, String importType, File uploadFile, String tableName, int batchNumber)
            throws IOException, ServerException, ParseException {
        try {
            // Only a ServerException can lead to a retry. An IOException or ParseException from
            // the first attempt propagates unchanged.
            return uploadCall.upload();
        } catch (ServerException e) {
            if (!shouldRetry(e, importType, tableName, batchNumber)) {
                throw e;
            }
            return retryAfterTransientFailure(uploadCall, e, uploadFile, tableName, batchNumber);
        }
    }

    /**
     * The retry gate. Retrying is requested only when it is enabled, the status is transient, and the import
     * type is safe to resend; a rejected import type is logged. Anything unexpected during the check means
     * no retry.
     */
    private boolean shouldRetry(ServerException exception, String importType, String tableName, int batchNumber) {
        try {
            // These checks run before the import type, so a disabled executor or a non-transient
            // status returns here without logging.
            if (!isRetryEnabled() || !isTransient(exception)) {
                return false;
            }
            if (isRetryableImportType(importType)) {
                return true;
            }
            String message = "Upload of batch {0} for the table :: {1} failed with {2}. Not retried: import type {3} is not one of {4}";
            // Numbers are passed as strings so MessageFormat adds no grouping: batch 1234 logs as
            // "1234", not "1,234".
            LOGGER.log(Level.INFO, message, new Object[] {String.valueOf(batchNumber), tableName, describe(exception), shorten(importType), RETRYABLE_IMPORT_TYPES});
            return false;
        } catch (RuntimeException unexpected) {
            String message = String.format(Locale.ROOT, "Upload retry check for batch %s of the table :: %s failed unexpectedly; not retrying", batchNumber, tableName);
            LOGGER.log(Level.WARNING, message, unexpected);
            return false;
        }
    }

    /**
     * Waits and retries until an upload succeeds, a failure is not transient, the batch file is gone, the
     * thread is interrupted or the retries run out. Unless a retry succeeds, the original failure is thrown.
     */
    private <T> T retryAfterTransientFailure(
        UploadCall<T> uploadCall, ServerException original,
        File uploadFile, String tableName, int batchNumber)
            throws ServerException {
        String batch = String.valueOf(batchNumber);
        int maxRetries = retryDelays.size();
        // Counts only retries whose upload was actually sent. It stays 0 when the file is gone
        // before the first retry or the first wait is interrupted.
        int retriesAttempted = 0;
        String lastFailure = describe(original);
        try {
            for (int retry = 1; retry <= maxRetries; retry++) {
                // Checked before every wait, so a file removed during an earlier retry stops the
                // next one. A directory also fails isFile.
                if (uploadFile == null || !uploadFile.isFile()) {
                    // Resending needs the batch file.
                    String message = "Upload retry stopped for batch {0} of the table :: {1}: the batch file no longer exists";
                    LOGGER.log(Level.WARNING, message, new Object[] {batch, tableName});
                    break;
                }
                // Retry n waits delay n-1. With the defaults that is 5 s before retry 1 and 15 s
                // before retry 2, at least 20 s of waiting in all.
                Duration delay = retryDelays.get(retry - 1);
                String message = "Upload of batch {0} for the table :: {1} failed with {2}. Retry {3}/{4} in {5} ms";
                LOGGER.log(Level.WARNING, message, new Object[] {batch, tableName, lastFailure, retry, maxRetries, String.valueOf(delay.toMillis())});
                if (!pause(delay)) {
                    // An interrupted thread does not resend.
                    String interruptMessage = "Upload retry stopped for batch {0} of the table :: {1}: the thread was interrupted";
                    LOGGER.log(Level.WARNING, interruptMessage, new Object[] {batch, tableName});
                    break;
                }
                // Set before sending, so a retry that fails still counts as attempted.
                retriesAttempted = retry;
                try {
                    T result = uploadCall.upload();
                    LOGGER.log(Level.INFO, "Batch {0} for the table :: {1} uploaded on retry {2}/{3}", new Object[] {batch, tableName, retry, maxRetries});
                    return result;
                } catch (ServerException retryException) {
                    lastFailure = describe(retryException);
                    boolean transientFailure = isTransient(retryException);
                    String retryMessage = formatRetryFailure(retry, maxRetries, batch, tableName, lastFailure, transientFailure);
                    LOGGER.log(Level.WARNING, retryMessage, retryException);
                    // A transient status moves on to the next scheduled retry. Any other status
                    // falls through to the break below.
                    if (transientFailure) {
                        continue;
                    }
                } catch (IOException | ParseException | RuntimeException retryException) {
                    // Any other failure of a retry ends retrying; the original failure is reported.
                    lastFailure = describe(retryException);
                    // Keeps an interrupt that arrived as a cause visible to the caller after
                    // retrying ends.
                    restoreInterruptIfCausedByInterrupt(retryException);
                    String retryMessage = formatRetryFailure(retry, maxRetries, batch, tableName, lastFailure, false);
                    LOGGER.log(Level.WARNING, retryMessage, retryException);
                }
                // Reached after a non-transient ServerException or any other failure of a retry.
                break;
            }
            String exhausted = "Upload of batch {0} for the table :: {1} failed after {2} of {3} retries (last failure: {4}). Reporting the original {5} error";
            LOGGER.log(Level.WARNING, exhausted, new Object[] {batch, tableName, retriesAttempted, maxRetries, lastFailure, describe(original)});
        } catch (RuntimeException unexpected) {
            String message = String.format(Locale.ROOT, "Upload retry for batch %s of the table :: %s stopped unexpectedly; reporting the original %s error", batch, tableName, describe(original));
            LOGGER.log(Level.WARNING, message, unexpected);
        }
        // The original failure is reported.
        throw original;
    }

    /**
     * Waits for the given delay.
     *
     * @param delay the wait to apply
     * @return true when the wait ran to completion, false when the thread was interrupted
     */
    private boolean pause(Duration delay) {
        try {
            sleeper.sleep(delay);
            return true;
        } catch (InterruptedException e) {
            // Keep the interrupt visible to the caller.
            Thread.currentThread().interrupt();
            // The caller stops retrying on false.
            return false;
        }
    }

    /** One upload attempt. */
    @FunctionalInterface
    interface UploadCall<T> {
        T upload() throws IOException, ServerException, ParseException;
    }

    /**
     * The wait between attempts.
     */
    @FunctionalInterface
    interface Sleeper {
        /**
         * Throwing InterruptedException makes pause end retrying instead of resending.
         */
        void sleep(Duration duration) throws InterruptedException;
    }
}
