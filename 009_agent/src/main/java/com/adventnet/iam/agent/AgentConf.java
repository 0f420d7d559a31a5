/*
 * Holds the agent's settings as public fields, filled either one by one after the no-argument
 * constructor or from a Properties object whose upper-case keys map to the fields. Each text value
 * passes through validate, so a missing, empty or literal "null" entry becomes null. The two flags
 * are parsed with Boolean, and the comma-separated role list with getRoles. The Properties object
 * is kept, so getProperty can read keys that have no field. toString prints every field for
 * debugging, but masks the keystore password and lists only the keys of the properties.
 */
package com.adventnet.iam.agent;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Configuration set. It is used by the agent to initialize the
 * configuration. The cache provider can use this to persist
 * the configuration.
 */
public class AgentConf {

    /**
     * Not set by either constructor, so it stays false unless assigned directly.
     */
    public boolean inUse;

    public String serviceName;

    public String homePage;

    public String includeURL;

    public String excludeURL;

    public String strictURL;

    public String logoutPage;

    public String logoutParam;

    public String loginPage;

    public String loginParam;

    public String keystoreName;

    public String keystorePassword;

    public String ticketCacheProvider;

    public String ticketCacheProperty;

    public String configCacheProvider;

    public String configCacheProperty;

    public String auditCacheProvider;

    public String auditCacheProperty;

    public String credentialHandler;

    public String credentialProperty;

    public String userDBHandler;

    public String userDBProperty;

    /**
     * Keeps this default only with the no-argument constructor; the Properties constructor always
     * assigns it.
     */
    public boolean enableAudit = false;

    public String serverAliasPattern = null;

    public String hostName;

    /**
     * The default true holds only for the no-argument constructor; the Properties constructor
     * always overwrites it.
     */
    public boolean authorizeControl = true;

    public List serviceRoles;

    /**
     * Properties for the agent.
     */
    public Properties properties = null;

    public AgentConf() {
    }

    public AgentConf(Properties p) {
        properties = p;
        // A value of "null" or "" is stored as null, for example SERVICE_NAME=null yields
        // serviceName == null.
        serviceName = validate(p.getProperty("SERVICE_NAME"));
        homePage = validate(p.getProperty("HOME_PAGE"));
        includeURL = validate(p.getProperty("INCLUDE_URL_PATTERN"));
        excludeURL = validate(p.getProperty("EXCLUDE_URL_PATTERN"));
        strictURL = validate(p.getProperty("STRICT_URL_PATTERN"));
        logoutPage = validate(p.getProperty("LOGOUT_PAGE"));
        logoutParam = validate(p.getProperty("LOGOUT_PARAM"));
        loginPage = validate(p.getProperty("LOGIN_PAGE"));
        loginParam = validate(p.getProperty("LOGIN_PARAM"));

        keystoreName = validate(p.getProperty("KEYSTORE_NAME"));
        keystorePassword = validate(p.getProperty("KEYSTORE_PASSWORD"));

        ticketCacheProvider = validate(p.getProperty("TICKET_CACHE_PROVIDER"));
        ticketCacheProperty = validate(p.getProperty("TICKET_CACHE_PROPERTY"));
        configCacheProvider = validate(p.getProperty("CONFIG_CACHE_PROVIDER"));
        configCacheProperty = validate(p.getProperty("CONFIG_CACHE_PROPERTY"));
        auditCacheProvider = validate(p.getProperty("AUDIT_CACHE_PROVIDER"));
        auditCacheProperty = validate(p.getProperty("AUDIT_CACHE_PROPERTY"));
        credentialHandler = validate(p.getProperty("CREDENTIAL_HANDLER"));
        credentialProperty = validate(p.getProperty("CREDENTIAL_PROPERTY"));
        userDBHandler  = validate(p.getProperty("USERDB_HANDLER"));
        userDBProperty = validate(p.getProperty("USERDB_PROPERTY"));

        serverAliasPattern = validate(p.getProperty("SERVER_ALIAS_PATTERN"));

        // Boolean(String) is true only for "true" in any case, so a missing key or "yes" gives
        // false, overriding the field default of true.
        authorizeControl  = new Boolean(p.getProperty("AUTHORIZE_CONTROL")).booleanValue();

        enableAudit = new Boolean(p.getProperty("AUDIT_ENABLED")).booleanValue();
        hostName = validate(p.getProperty("HOSTNAME"));
        String roles;
        // A missing key leaves serviceRoles null, while a present but empty value gives an empty
        // list from getRoles.
        if ((roles = p.getProperty("SERVICE_ROLES")) != null) {
            this.serviceRoles = getRoles(roles);
        }
    }

    public String getProperty(String name) {
        // Throws NullPointerException on an instance built with the no-argument constructor,
        // because properties is then null.
        return properties.getProperty(name);
    }

    public static List getRoles(String roles) {
        List toReturn = new ArrayList();
        // Null or empty input gives a new empty list rather than null.
        if(roles == null || roles.length() == 0) {
            return toReturn;
        }
        // Entries are not trimmed and trailing empty entries are dropped: "a, b," yields ["a", "
        // b"], and ",a" yields ["", "a"].
        String [] rs = roles.split(",");
        for (int i = 0; i < rs.length; ++i) {
            toReturn.add(rs[i]);
        }
        return toReturn;
    }

    /**
     * Used for debug purpose.
     *
     * @return textual form of configuration.
     */
    @Override
    public String toString() {
        return "ServiceName = " +  serviceName
            + "\n\thomePage= " + homePage
            + "\n\tloginPage = " + loginPage
            + "\n\tlogoutPage= " + logoutPage
            + "\n\tincludeURL = " + includeURL
            + "\n\texcludeURL = " + excludeURL
            + "\n\tstrictURL = " + strictURL
            + "\n\t keystoreName= " + keystoreName
            + "\n\t keystorePassword = " + (keystorePassword == null ? null : "********")
            + "\n\tenableAudit = " + enableAudit
            + "\n\t ticketCacheProvider = " + ticketCacheProvider
            + "\n\t ticketCacheProperty= " + ticketCacheProperty
            + "\n\t configCacheProvider= " + configCacheProvider
            + "\n\t configCacheProperty= " + configCacheProperty
            + "\n\t auditCacheProvider = " + auditCacheProvider
            + "\n\t auditCacheProperty= " + auditCacheProperty
            + "\n\t credentialHandler = " + credentialHandler
            + "\n\t credentialProperty= " + credentialProperty
            + "\n\t userDBHandler = " + userDBHandler
            + "\n\t userDBProperty = " + userDBProperty
            + "\n\t authorizeControl = " + authorizeControl
            + "\n\t serverAliasPattern= " + serverAliasPattern
            + "\n\t hostName = " + hostName
            + "\n\t serviceRoles = " + serviceRoles
            + "\n\t Properties = " + (properties == null ? null : properties.keySet());
    }

    /**
     * Used to validate a parameter.
     *
     * @param value is the input parameter value.
     * @return input parameter if the value is valid, otherwise null.
     */
    public static String validate(String value) {
        // The comparison is exact, so "NULL" or " " are kept as they are.
        return (value == null || value.equals("null") || value.equals(""))?(null):(value);
    }
}
