/*
 * Defines one agent error: a numeric code, a name, a message key and the HTTP status to answer
 * with. Each instance registers itself in three static maps keyed by code, name and message key. A
 * repeated key only logs a line at INFO level, and the newer instance replaces the older one in
 * that map.
 */
package com.zoho.agent.exception.errorcode;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

@SuppressWarnings("ALL")
public class ZRAgentErrorCode {

    /**
     * These static registries are filled only from the constructor and are never read back here,
     * so their one effect is the duplicate-key logging in addToGlobal.
     */
    private static final ConcurrentHashMap<Integer, ZRAgentErrorCode> ERRORCODES = new ConcurrentHashMap<>(2000); //To check & verify errorcode unique or not
    private static final ConcurrentHashMap<String, ZRAgentErrorCode> ERRORNAMES = new ConcurrentHashMap<>(2000); //To check & verify unique or not
    private static final ConcurrentHashMap<String, ZRAgentErrorCode> ERRORMSGKEYS = new ConcurrentHashMap<>(2000); //To check & verify unique or not
    private static final Logger LOGGER = Logger.getLogger(ZRAgentErrorCode.class.getName());

    public static final int SC_BAD_REQUEST = 400;//For Invalid parameters

    public static final int SC_UNAUTHORIZED = 401;

    public final int errorCode;

    public final String errorName;

    public final String errorMsgKey;

    public final int httpStatusCode;

    /**
     * The four-argument constructor always sets this to false.
     */
    public final boolean localizeValues;

    public ZRAgentErrorCode(int errorCodeArg, String errorNameArg, String errorMsgKeyArg, int httpStatusCodeArg) {
        this(errorCodeArg, errorNameArg, errorMsgKeyArg, httpStatusCodeArg, false);
    }

    public ZRAgentErrorCode(int errorCodeArg, String errorNameArg, String errorMsgKeyArg, int httpStatusCodeArg, boolean localizeValuesArg) {
        errorCode = errorCodeArg;
        errorName = errorNameArg;
        errorMsgKey = errorMsgKeyArg;
        httpStatusCode = httpStatusCodeArg;
        localizeValues = localizeValuesArg;

        // Registration runs inside the constructor, so every instance is recorded as soon as it is
        // built; the int code is boxed and is therefore always registered.
        addToGlobal(ERRORCODES, errorCode, this, "error code");  // No I18N
        addToGlobal(ERRORNAMES, errorName, this, "error code"); // No I18N
        addToGlobal(ERRORMSGKEYS, errorMsgKey, this, "msg key"); // No I18N
    }


    /**
     * put returns the entry it replaced, so a non-null old value means the key was already taken;
     * the map keeps the new instance and both are logged through toString. A null name or key is
     * skipped.
     */
    private static void addToGlobal(Map globalMap, Object key, ZRAgentErrorCode errCode, String propName) {
        if (key == null) {
            return;
        }
        ZRAgentErrorCode old = (ZRAgentErrorCode) globalMap.put(key, errCode);
        if (old != null) {
            String msg = "#######WRONG: An error with the same " + propName + " already exists. New: " + errCode + " and old : " + old;  // No I18N
            LOGGER.log(Level.INFO, msg);
        }
    }

    /**
     * Gives, for example, {7214,ILLEGAL_ARGUMENT_PASSED,zrop.illegal.argument.passed,400};
     * localizeValues is left out.
     */
    public String toString() {
        return "{" + errorCode + "," + errorName + "," + errorMsgKey + "," + httpStatusCode + "}"; // No I18N
    }

    /**
     * Equality is decided by errorName alone; code, message key and status are not compared.
     */
    public boolean equals(Object errCode) {
        if (errCode == this) {
            return true;
        }
        if (!(errCode instanceof ZRAgentErrorCode)) {
            return false;
        }
        ZRAgentErrorCode other = (ZRAgentErrorCode) errCode;
        return Objects.requireNonNull(other).errorName.equals(this.errorName);
    }

    public int hashCode() {
        return errorCode;
    }
}
