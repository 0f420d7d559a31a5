/*
 * Looks up IAM cookie settings through IAMProxy properties, falling back to a given default when a
 * key is absent.
 */
package com.adventnet.iam;

public class IAMConfiguration {

    public static String getConfig(String key, String ifabsent) {
        return IAMProxy.getProperty(key, ifabsent);
    }

    public static String getIAMCookieName() {
        return getConfig("iam.cookie.name", "IAMAGENTTICKET");
    }

    public static String getIAMCookieDomain() {
        // The fallback domain is computed before the lookup, even when the key is set.
        return getConfig("iam.cookie.domain", IAMUtil.getCookieDomain("http://localhost:8080/iam"));
    }
}
