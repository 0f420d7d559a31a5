package com.zoho.agent.utils;

/**
 * Checks of values that tasks take from the server.
 */
public class AgentTaskUtil {

    private AgentTaskUtil() {
    }

    /** Rejects a missing or blank value. */
    public static void stringValidate(String value) {
        if (value == null || value.isBlank()) {
            throw new IllegalArgumentException("A required value is missing or blank");
        }
    }
}
