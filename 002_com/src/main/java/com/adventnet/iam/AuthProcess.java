package com.adventnet.iam;

/**
 * Represents an authentication workflow process.
 * <p>
 * This interface defines the lifecycle of an authentication process, providing
 * hooks for pre-validation, execution, post-validation, and final response recording.
 * It also includes a unique token to track the flow.
 *
 * @param <R> the type of the final response object
 */
public interface AuthProcess<R> {

    /**
     * Validates or prepares required data before executing the main process.
     * <p>
     * This runs before {@link #execute()}.
     *
     * @throws Throwable if validation fails
     */
    default void preValidate() throws Throwable {};

    /**
     * Executes the main authentication logic.
     * <p>
     * This method should perform the core operation of the process.
     *
     * @throws Throwable if execution fails
     */
    public void execute() throws Throwable;

    /**
     * Validates results or performs additional checks after execution.
     * <p>
     * This runs after {@link #execute()}.
     *
     * @throws Throwable if post-validation fails
     */
    default void postValidate() throws Throwable {};

    /**
     * Returns the final response or result of the process.
     * <p>
     * This method can return any object representing the outcome.
     *
     * @return the final response of type {@code R}, or {@code null} if not applicable
     */
    default R finalResponse() {
        // Null is the default for processes with no result, so callers must read null as no
        // response rather than as a failure. preValidate and postValidate likewise default to
        // doing nothing, and only execute and getToken must be implemented.
        return null;
    };

    /**
     * Returns a unique token identifying this process instance.
     * <p>
     * The token can be used for tracking, logging, or correlating a flow.
     *
     * @return the process token
     */
    public String getToken();
}
