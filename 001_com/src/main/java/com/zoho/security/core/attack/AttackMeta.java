package com.zoho.security.core.attack;

/**
 * The attack categories that security errors are reported under.
 */
public enum AttackMeta
{
    VULNERABILITY_SCAN,
    WEB_PARAMETER_TAMPERING,
    CROSS_SITE_REQUEST_FORGERY,
    CROSS_SITE_SCRIPTING,
    FILE_MANIPULATION,
    MALWARE_INFECTION,
    PATH_TRAVERSAL,
    DOS,
    ZIP_SLIP,
    SPAM,
    AUTHENTICATION_ABUSE
}
