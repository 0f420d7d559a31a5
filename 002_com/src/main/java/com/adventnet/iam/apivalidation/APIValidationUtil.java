package com.adventnet.iam.apivalidation;

import com.adventnet.iam.IAMException;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Utility class for common API validation operations.
 * 
 */
public class APIValidationUtil {

    /**
     * Checks if the argument passed is null.
     * 
     * @param arg
     *            the argument to check.
     * @throws IAMException
     *             if the argument is null.
     */
    public static void checkNull(final Object arg) throws IAMException {
        if (arg == null) {
            throw new IAMException(IAMException.IAMErrorCode.APV101);
        }
    }

    /**
     * Calculates and returns the length of the given object. Returns the length depending on the type.
     * 
     * @param arg
     *            Object whose length to be found.
     * @return int Length of the object.
     * @throws IAMException
     *             when the object is null or the type is not supported.
     */
    public static int findLength(final Object arg) throws IAMException {
        // Null is rejected with APV101 first, so the type checks below never see null.
        checkNull(arg);
        // Covers any CharSequence (String, StringBuilder, StringBuffer); isEmpty below handles
        // only String.
        if (arg instanceof CharSequence) { // CharSequence includes String and StringBuilder, StringBuffer
            return ((CharSequence) arg).length();
        }
        // Array.getLength works for primitive arrays as well as object arrays, e.g. 3 for a new
        // int[3].
        if (arg.getClass().isArray()) {
            return Array.getLength(arg);
        }
        if (arg instanceof Collection) {
            return ((Collection<?>) arg).size();
        }
        if (arg instanceof Map) {
            return ((Map<?, ?>) arg).size();
        }
        throw new IAMException(IAMException.IAMErrorCode.APV103);
    }

    /**
     * Checks whether the object is empty.
     * 
     * @param arg
     *            the object to check.
     * @return boolean true if the object is empty.
     * @throws IAMException
     *             when the object is null or the type is not supported.
     */
    public static boolean isEmpty(final Object arg) throws IAMException {
        // Unlike findLength, a CharSequence other than String (such as StringBuilder) is not
        // handled here and ends in APV103.
        checkNull(arg);
        if (arg instanceof String) {
            return ((String) arg).isEmpty();
        }
        if (arg.getClass().isArray()) {
            return findLength(arg) == 0;
        }
        if (arg instanceof Collection) {
            return ((Collection<?>) arg).isEmpty();
        }
        if (arg instanceof Map) {
            return ((Map<?, ?>) arg).isEmpty();
        }
        // Any other type, e.g. Integer, has no notion of emptiness and fails with APV103 rather
        // than returning false.
        throw new IAMException(IAMException.IAMErrorCode.APV103);
    }

}
