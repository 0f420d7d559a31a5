/*
 * Classifies validation and security error codes into attack categories through a fixed lookup
 * table. A static initializer fills one HashMap from exact error-code strings to AttackMeta
 * constants when the class is loaded, and getAttack is the only way to read it. Many codes share
 * one category, so the table maps many-to-one and cannot be reversed to find a single code. No
 * entry is added or removed after initialization, so every call sees the same mapping.
 */
package com.zoho.security.internal.error;

import com.zoho.security.core.attack.AttackMeta;

import java.util.HashMap;
import java.util.Map;

public class ZSecErrorCodeToAttack
{
    /**
     * Keys are case-sensitive error-code strings matched exactly as written, spelling included;
     * values are category constants. The map is private and only read by getAttack once the static
     * block has run, so its contents stay fixed for the life of the class.
     */
    private static final Map<String, AttackMeta> ERROR_CODE_TO_ATTACK = new HashMap<>();

    /**
     * Runs once when the class is initialized; each put adds a distinct key, and a repeated key
     * would silently replace the earlier category, so a new code must be placed in exactly one
     * group.
     */
    static
    {
        // Codes for a URL, upload or method that has no matching rule are grouped under
        // VULNERABILITY_SCAN.
        ERROR_CODE_TO_ATTACK.put("UPLOAD_RULE_NOT_CONFIGURED", AttackMeta.VULNERABILITY_SCAN);
        ERROR_CODE_TO_ATTACK.put("URL_RULE_NOT_CONFIGURED", AttackMeta.VULNERABILITY_SCAN);
        ERROR_CODE_TO_ATTACK.put("INVALID_METHOD", AttackMeta.VULNERABILITY_SCAN);

        // Parameter, header, key and value validation failures, including decryption and version
        // checks, all fall under WEB_PARAMETER_TAMPERING; this is the largest group after
        // authentication.
        ERROR_CODE_TO_ATTACK.put("LESS_THAN_MIN_LENGTH", AttackMeta.WEB_PARAMETER_TAMPERING);
        ERROR_CODE_TO_ATTACK.put("PATTERN_NOT_MATCHED", AttackMeta.WEB_PARAMETER_TAMPERING);
        ERROR_CODE_TO_ATTACK.put("PATTERN_NOT_DEFINED", AttackMeta.WEB_PARAMETER_TAMPERING);
        ERROR_CODE_TO_ATTACK.put("EXTRA_PARAM_FOUND", AttackMeta.WEB_PARAMETER_TAMPERING);
        ERROR_CODE_TO_ATTACK.put("EXTRA_PARAM_LIMIT_EXCEEDED", AttackMeta.WEB_PARAMETER_TAMPERING);
        ERROR_CODE_TO_ATTACK.put("MORE_THAN_MAX_OCCURANCE", AttackMeta.WEB_PARAMETER_TAMPERING);
        ERROR_CODE_TO_ATTACK.put("DATATYPE_NOT_MATCHED", AttackMeta.WEB_PARAMETER_TAMPERING);
        ERROR_CODE_TO_ATTACK.put("ONE_OF_NOT_MATCHED", AttackMeta.WEB_PARAMETER_TAMPERING);
        ERROR_CODE_TO_ATTACK.put("UNABLE_TO_DECRYPT", AttackMeta.WEB_PARAMETER_TAMPERING);
        ERROR_CODE_TO_ATTACK.put("REQUEST_HEADER_NOT_CONFIGURED", AttackMeta.WEB_PARAMETER_TAMPERING);
        ERROR_CODE_TO_ATTACK.put("VERSION_MISMATCHED", AttackMeta.WEB_PARAMETER_TAMPERING);
        ERROR_CODE_TO_ATTACK.put("UNABLE_TO_DETECT_VALUE", AttackMeta.WEB_PARAMETER_TAMPERING);
        ERROR_CODE_TO_ATTACK.put("DEVICE_NOT_ALLOWED", AttackMeta.WEB_PARAMETER_TAMPERING);
        ERROR_CODE_TO_ATTACK.put("BLACKLISTED_REQUEST_HEADER", AttackMeta.WEB_PARAMETER_TAMPERING);
        ERROR_CODE_TO_ATTACK.put("EXTRA_KEY_FOUND", AttackMeta.WEB_PARAMETER_TAMPERING);
        ERROR_CODE_TO_ATTACK.put("EXTRA_VALUE_FOUND", AttackMeta.WEB_PARAMETER_TAMPERING);
        ERROR_CODE_TO_ATTACK.put("EXCEEDS_EXTRA_KEY_LIMIT", AttackMeta.WEB_PARAMETER_TAMPERING);

        // Includes the cookie-disabled code, so a browser rejecting cookies is still counted as
        // CROSS_SITE_REQUEST_FORGERY.
        ERROR_CODE_TO_ATTACK.put("INVALID_CSRF_TOKEN", AttackMeta.CROSS_SITE_REQUEST_FORGERY);
        ERROR_CODE_TO_ATTACK.put("MIGRATION_CSRF_COOKIE_PARAM_MISMATCH", AttackMeta.CROSS_SITE_REQUEST_FORGERY);
        ERROR_CODE_TO_ATTACK.put("BROWSER_COOKIES_DISABLED", AttackMeta.CROSS_SITE_REQUEST_FORGERY);

        ERROR_CODE_TO_ATTACK.put("XSS_DETECTED", AttackMeta.CROSS_SITE_SCRIPTING);
        ERROR_CODE_TO_ATTACK.put("INVALID_XSSFILTER_CONFIGURATION", AttackMeta.CROSS_SITE_SCRIPTING);

        ERROR_CODE_TO_ATTACK.put("UNMATCHED_FILE_CONTENT_TYPE", AttackMeta.FILE_MANIPULATION);
        ERROR_CODE_TO_ATTACK.put("FILE_SIZE_MORE_THAN_ALLOWED_SIZE", AttackMeta.FILE_MANIPULATION);
        ERROR_CODE_TO_ATTACK.put("URL_FILE_UPLOAD_MAX_SIZE_LIMIT_EXCEEDED", AttackMeta.FILE_MANIPULATION);
        ERROR_CODE_TO_ATTACK.put("INVALID_FILE_NAME", AttackMeta.FILE_MANIPULATION);
        ERROR_CODE_TO_ATTACK.put("INVALID_FILE_EXTENSION", AttackMeta.FILE_MANIPULATION);

        ERROR_CODE_TO_ATTACK.put("VIRUS_DETECTED", AttackMeta.MALWARE_INFECTION);

        ERROR_CODE_TO_ATTACK.put("INVALID_REQUEST_DISPATCH_PATH_URI", AttackMeta.PATH_TRAVERSAL);

        // Every throttle limit variant, HIP and captcha failures, IP locks and the regex recursion
        // limit map to DOS, so any of these codes reports the same category.
        ERROR_CODE_TO_ATTACK.put("URL_THROTTLES_LIMIT_EXCEEDED", AttackMeta.DOS);
        ERROR_CODE_TO_ATTACK.put("URL_LIVE_THROTTLES_LIMIT_EXCEEDED", AttackMeta.DOS);
        ERROR_CODE_TO_ATTACK.put("URL_ROLLING_THROTTLES_LIMIT_EXCEEDED", AttackMeta.DOS);
        ERROR_CODE_TO_ATTACK.put("URL_FIXED_THROTTLES_LIMIT_EXCEEDED", AttackMeta.DOS);
        ERROR_CODE_TO_ATTACK.put("HIP_REQUIRED", AttackMeta.DOS);
        ERROR_CODE_TO_ATTACK.put("THROTTLE_HIP_VERIFICATION_FAILED", AttackMeta.DOS);
        ERROR_CODE_TO_ATTACK.put("CAPTCHA_VERIFICATION_FAILED", AttackMeta.DOS);
        ERROR_CODE_TO_ATTACK.put("REMOTE_IP_LOCKED", AttackMeta.DOS);
        ERROR_CODE_TO_ATTACK.put("REGEX_MAX_RECURSION_LIMIT_EXCEEEDED", AttackMeta.DOS);

        // All ten codes starting with ZIPSANITIZER_ map to ZIP_SLIP, not only the path-escape one,
        // so size, count and format rejections of archives report the same category.
        ERROR_CODE_TO_ATTACK.put("ZIPSANITIZER_LEVEL_EXCEEDED", AttackMeta.ZIP_SLIP);
        ERROR_CODE_TO_ATTACK.put("ZIPSANITIZER_FILES_SIZE_EXCEEDED", AttackMeta.ZIP_SLIP);
        ERROR_CODE_TO_ATTACK.put("ZIPSANITIZER_FILES_COUNT_EXCEEDED", AttackMeta.ZIP_SLIP);
        ERROR_CODE_TO_ATTACK.put("ZIPSANITIZER_ZIPSLIP_ATTACK", AttackMeta.ZIP_SLIP);
        ERROR_CODE_TO_ATTACK.put("ZIPSANITIZER_INVALID_FILE_EXTENSION", AttackMeta.ZIP_SLIP);
        ERROR_CODE_TO_ATTACK.put("ZIPSANITIZER_INVALID_CONTENT_TYPE_FOUND", AttackMeta.ZIP_SLIP);
        ERROR_CODE_TO_ATTACK.put("ZIPSANITIZER_ZIP_DELETED", AttackMeta.ZIP_SLIP);
        ERROR_CODE_TO_ATTACK.put("ZIPSANITIZER_INVALID_ZIP", AttackMeta.ZIP_SLIP);
        ERROR_CODE_TO_ATTACK.put("ZIPSANITIZER_UNSAFE_ZIP", AttackMeta.ZIP_SLIP);
        ERROR_CODE_TO_ATTACK.put("ZIPSANITIZER_UNSUPPORTED_ZIP", AttackMeta.ZIP_SLIP);

        ERROR_CODE_TO_ATTACK.put("SPAM_DETECTED", AttackMeta.SPAM);

        // Ticket, account, OAuth and ISC signature or key-configuration failures are all classed
        // as AUTHENTICATION_ABUSE, including codes for server-side keys that are not configured.
        ERROR_CODE_TO_ATTACK.put("INVALID_TICKET", AttackMeta.AUTHENTICATION_ABUSE);
        ERROR_CODE_TO_ATTACK.put("AUTHENTICATION_FAILED", AttackMeta.AUTHENTICATION_ABUSE);
        ERROR_CODE_TO_ATTACK.put("ACCOUNT_DOES_NOT_EXIST", AttackMeta.AUTHENTICATION_ABUSE);
        ERROR_CODE_TO_ATTACK.put("ACCOUNT_NOT_ACTIVE", AttackMeta.AUTHENTICATION_ABUSE);
        ERROR_CODE_TO_ATTACK.put("ACCOUNT_REGISTRATION_NOT_CONFIRMED", AttackMeta.AUTHENTICATION_ABUSE);
        ERROR_CODE_TO_ATTACK.put("ISCSCOPE_MISMATCH", AttackMeta.AUTHENTICATION_ABUSE);
        ERROR_CODE_TO_ATTACK.put("INVALID_ISCZUID", AttackMeta.AUTHENTICATION_ABUSE);
        ERROR_CODE_TO_ATTACK.put("INVALID_ISCTICKET", AttackMeta.AUTHENTICATION_ABUSE);
        ERROR_CODE_TO_ATTACK.put("INVALID_SCOPE", AttackMeta.AUTHENTICATION_ABUSE);
        ERROR_CODE_TO_ATTACK.put("INVALID_OAUTHTOKEN", AttackMeta.AUTHENTICATION_ABUSE);
        ERROR_CODE_TO_ATTACK.put("INVALID_OAUTHSCOPE", AttackMeta.AUTHENTICATION_ABUSE);
        ERROR_CODE_TO_ATTACK.put("OAUTHTOKEN_EXPIRED", AttackMeta.AUTHENTICATION_ABUSE);
        ERROR_CODE_TO_ATTACK.put("ISC_PARAMS_MISSING", AttackMeta.AUTHENTICATION_ABUSE);
        ERROR_CODE_TO_ATTACK.put("EXCEEDS_ISCTICKETS_THRESHOLD", AttackMeta.AUTHENTICATION_ABUSE);
        ERROR_CODE_TO_ATTACK.put("ISC_UNSCOPED_SERVICE", AttackMeta.AUTHENTICATION_ABUSE);
        ERROR_CODE_TO_ATTACK.put("ISC_INVALID_SIGNATURE", AttackMeta.AUTHENTICATION_ABUSE);
        ERROR_CODE_TO_ATTACK.put("ISC_SIGNATURE_EXPIRED", AttackMeta.AUTHENTICATION_ABUSE);
        ERROR_CODE_TO_ATTACK.put("ISC_SIGNATURE_NOT_PRESENT", AttackMeta.AUTHENTICATION_ABUSE);
        ERROR_CODE_TO_ATTACK.put("ISC_SIGNATURE_NOT_SUPPORTED", AttackMeta.AUTHENTICATION_ABUSE);
        ERROR_CODE_TO_ATTACK.put("ISC_PUBLIC_KEY_NOT_CONFIGURED", AttackMeta.AUTHENTICATION_ABUSE);
        ERROR_CODE_TO_ATTACK.put("ISC_PRIVATE_KEY_NOT_CONFIGURED", AttackMeta.AUTHENTICATION_ABUSE);
        ERROR_CODE_TO_ATTACK.put("ISC_SIGNATURE_VERIFICATION_FAILED", AttackMeta.AUTHENTICATION_ABUSE);
        ERROR_CODE_TO_ATTACK.put("ISC_SIGNATURE_INVALID_SERVICE_NAME", AttackMeta.AUTHENTICATION_ABUSE);
        ERROR_CODE_TO_ATTACK.put("ISC_SCOPED_SERVICES_NOT_CONFIGURED", AttackMeta.AUTHENTICATION_ABUSE);

    }

    /**
     * Returns the category for an exact code match, or null for an unknown code or a null
     * argument, since HashMap.get finds no key; for example getAttack("XSS_DETECTED") gives
     * CROSS_SITE_SCRIPTING while getAttack("xss_detected") gives null. Callers must handle the
     * null.
     */
    public static AttackMeta getAttack(String errorCode)
    {
        return ERROR_CODE_TO_ATTACK.get(errorCode);
    }
}
