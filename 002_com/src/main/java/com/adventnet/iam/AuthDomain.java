package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Represents an authentication domain within an IAM system, encapsulating lockout and policy settings.
 * This class holds details about an auth domain, including the domain name, display name,
 * allowed authentication types, enabled status, lockout settings and next id.
 * Extends {@link VO}.
 */
@IAM2ProtoAnnotations.WireObject
public class AuthDomain extends VO {
	private static final Logger LOGGER = Logger.getLogger(AuthDomain.class.getName());

    /**
     * Wire numbers are distinct across fields, and each scalar field's wire name is also its key
     * in initialize and getData.
     */
    @IAM2ProtoAnnotations.WireField(name = "ZAID", number = 1)
	private String zaid = null;

    @IAM2ProtoAnnotations.WireField(name = "DOMAIN_NAME", number = 2)
	private String domainName = null;

    @IAM2ProtoAnnotations.WireField(name = "DISPLAY_NAME", number = 3, kind = IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
	private String displayName = null;

    /**
     * Every int and long field starts at -1, the marker for not set that getData checks before
     * writing a key.
     */
    @IAM2ProtoAnnotations.WireField(name = "ALLOWED_AUTH_TYPES", number = 4)
	private int allowedAuthTypes = -1;

    @IAM2ProtoAnnotations.WireField(name = "CONFIGURED_AUTH_TYPES", number = 5)
	private int configuredAuthTypes = -1;

    /**
     * Three states: 1 enabled, 0 disabled, -1 not set.
     */
    @IAM2ProtoAnnotations.WireField(name = "IS_ENABLED", number = 6)
	private int isEnabled = -1;

    @IAM2ProtoAnnotations.WireField(name = "NEXT_ID", number = 7)
	private String nextId = null;

    @IAM2ProtoAnnotations.WireField(name = "LOGIN_FAILED_ATTEMPTS", number = 8)
	private int loginFailedAttempts = -1;

    @IAM2ProtoAnnotations.WireField(name = "DURATION", number = 9)
	private int duration = -1;

    @IAM2ProtoAnnotations.WireField(name = "LOCK_PERIOD", number = 10)
	private int lockPeriod = -1;

    @IAM2ProtoAnnotations.WireField(name = "CREATED_TIME", number = 11)
	private long createdTime = -1;

    @IAM2ProtoAnnotations.WireField(name = "MODIFIED_TIME", number = 12)
	private long modifiedTime = -1;

    /**
     * The two policy fields and their init flags carry wire numbers, but initialize never sets
     * them and getData never writes them. Only the lazy getters below fill them.
     */
    @IAM2ProtoAnnotations.WireField(name = "PASSWORD_POLICY", number = 13)
    private PasswordPolicy passwordPolicy = null;

    @IAM2ProtoAnnotations.WireField(name = "AUTH_DOMAIN_POLICY", number = 14)
	private Map<String, String> authDomainPolicy = null;

    @IAM2ProtoAnnotations.WireField(name = "IS_PASSWORD_POLICY_INITED", number = 15)
	private boolean isPasswordPolicyInited = false;

    @IAM2ProtoAnnotations.WireField(name = "IS_AUTH_DOMAIN_POLICY_INITED", number = 16)
	private boolean isAuthDomainPolicyInited = false;

    /**
     * Creates an empty {@code AuthDomain}.
     */
    public AuthDomain() {
    }

    /**
     * Constructor to initialize {@code AuthDomain}, creating a {@code AuthDomain} object from a data map.
     * 
     * @param configMap a map containing auth domain configuration details, including domain name,
     *                  lockout attempts, and security settings.
     */
    public AuthDomain(Map<String, Object> configMap) {
        super (configMap);
        // initialize also calls super.initialize, so the base class receives the same map twice:
        // once here and once through the super constructor.
        initialize(configMap);
    }

    /**
     * Constructor to create a {@code AuthDomain} with a name, display name and enabled status.
     *
     * @param domainName  the unique name of the auth domain.
     * @param displayName the display name for the auth domain.
     * @param isEnabled   boolean indicating whether the auth domain is enabled.
     */
    public AuthDomain(String domainName, String displayName, boolean isEnabled) {
        // zaid stays null here, and only initialize assigns it, so the lazy policy getters return
        // null for an object built this way until initialize is called with a ZAID.
        this.domainName = domainName;
        this.displayName = displayName;
        // Only 1 or 0 is stored here; -1 comes only from the field default or initialize.
        this.isEnabled = isEnabled ? 1 : 0;
    }

    /**
     * Initializes the auth domain using a configuration map.
     * 
     * @param configMap a map containing auth domain configuration data.
     */
    @Override
    public void initialize(Map<String, Object> configMap) {
        // Base state is set before this class reads its own keys. Each numeric field passes its
        // current value as the default, which is -1 when called from the map constructor.
        super.initialize(configMap);
        this.zaid = getString(configMap.get("ZAID"));
        this.domainName = getString(configMap.get("DOMAIN_NAME"));
        this.displayName = getString(configMap.get("DISPLAY_NAME"));
        this.allowedAuthTypes = getInteger(configMap, "ALLOWED_AUTH_TYPES", allowedAuthTypes);
        this.configuredAuthTypes = getInteger(configMap, "CONFIGURED_AUTH_TYPES", configuredAuthTypes);
        this.isEnabled = getInteger(configMap, "IS_ENABLED", isEnabled);
        this.nextId = getString(configMap.get("NEXT_ID"));
        this.loginFailedAttempts = getInteger(configMap, "LOGIN_FAILED_ATTEMPTS", loginFailedAttempts);
        this.duration = getInteger(configMap, "DURATION", duration);
        this.lockPeriod = getInteger(configMap, "LOCK_PERIOD", lockPeriod);
        this.createdTime = getLongValue(configMap, "CREATED_TIME", createdTime);
        this.modifiedTime = getLongValue(configMap, "MODIFIED_TIME", modifiedTime);
    }

    /**
     * Returns the unique name of the auth domain.
     * 
     * @return the auth domain name.
     */
    public String getDomainName() {
        return this.domainName;
    }

    /**
     * Sets the display name for the auth domain.
     * 
     * @param displayName the new display name.
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Returns the display name of the auth domain.
     * 
     * @return the display name.
     */
    public String getDisplayName() {
        return this.displayName;
    }

    /**
     * Returns the authentication types allowed for this auth domain.
     * 
     * @return the allowed authentication types as an integer.
     */
    public int getAllowedAuthTypes() {
        return this.allowedAuthTypes;
    }

    /**
     * Returns the authentication types configured for this auth domain.
     * 
     * @return the configured authentication types as an integer.
     */
    public int getConfiguredAuthTypes() {
        return this.configuredAuthTypes;
    }

    /**
     * Enables or disables the auth domain.
     * 
     * @param isEnabled boolean to set the enabled status.
     */
    public void setisEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled ? 1 : 0;
    }

    /**
     * Checks if the auth domain is enabled.
     * 
     * @return true if enabled, false otherwise.
     */
    public boolean isEnabled() {
        // Only exactly 1 counts as enabled; 0 and the unset -1 both give false.
        return this.isEnabled == 1;
    }

    /**
     * Returns the enabled status of the auth domain.
     * 
     * @return 1 if enabled, 0 if disabled, -1 if not set.
     */
    public int getEnabled() {
        return this.isEnabled;
    }

    /**
     * Sets the next id of the domain.
     * 
     * @param nextId the next id.
     */
    public void setNextId(String nextId) {
        this.nextId = nextId;
    }

    /**
     * Returns the next id of the domain.
     * 
     * @return the next id.
     */
    public String getNextId() {
        return this.nextId;
    }

    /**
     * Sets the account lockout period.
     * 
     * @param lockPeriod lockout period.
     */
    public void setLockPeriod(int lockPeriod) {
        this.lockPeriod = lockPeriod;
    }

    /**
     * Returns how long an account remains locked 
     * after exceeding the allowed number of failed login attempts.
     * 
     * @return the lockout period.
     */
    public int getLockPeriod() {
        return this.lockPeriod;
    }

    /**
     * Sets the maximum number of allowed failed login attempts.
     * 
     * @param loginFailedAttempts number of allowed login failed attempts. 
     */
    public void setLoginFailedAttempts(int loginFailedAttempts) {
        this.loginFailedAttempts= loginFailedAttempts;
    }

    /**
     * Returns the maximum number of allowed failed login attempts 
     * before an account is locked.
     * 
     * @return the number of allowed login failed attempts.
     */
    public int getLoginFailedAttempts() {
        return this.loginFailedAttempts;
    }

    /**
     * Sets the duration within which failed login attempts are counted.
     * 
     * @param duration the duration.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Returns the duration used to consider failed login attempts
     * for the defined number of allowed login failed attempts.
     * 
     * @return the duration.
     */
    public int getDuration() {
        return this.duration;
    }

    /**
     * Returns the timestamp when the auth domain was created.
     * 
     * @return the creation timestamp.
     */
    public long getCreatedTime() {
        return this.createdTime;
    }

    /**
     * Returns the timestamp of the last modification to the auth domain.
     * 
     * @return the last modification timestamp.
     */
    public long getModifiedTime() {
        return this.modifiedTime;
    }

    /**
     * Retrieves the password policy for the auth domain.
     * @return the password policy of this auth domain.
     */
    public PasswordPolicy getPasswordPolicy() {
        // Fetches at most once after a success. The flag is set only when the call returns without
        // an exception, so a failed fetch is tried again on the next call, while a null result is
        // kept and not fetched again. Nothing is fetched unless both zaid and domainName pass
        // IAMUtil.isValid.
        if (!this.isPasswordPolicyInited && IAMUtil.isValid(this.domainName) && IAMUtil.isValid(this.zaid)) {
            try {
                this.passwordPolicy = IAMProxy._getIAMInstance().getAuthDomainVOAPI().getPasswordPolicy(this.zaid, this.domainName);
                this.isPasswordPolicyInited = true;
            } 
            catch (IAMException ex) {
                // The field keeps its earlier value, which is null because it is assigned only on
                // success, so a caller sees the same null for a failed fetch as for a domain with
                // no policy.
                LOGGER.log(Level.WARNING, "Exception occured while getting password policy");
            }
        }
        return this.passwordPolicy;
    }

    /**
     * Retrieves the auth domain policies for the auth domain.
     * 
     * @return a map of authentication domain policies, where the key is the policy name and the value is the policy setting.
     */
    public Map<String, String> getAuthDomainPolicy() {
        // Same rule as getPasswordPolicy: one successful result, even null, is kept; a failed
        // fetch is retried; and without a valid zaid and domainName the field is returned as it
        // stands.
        if (!this.isAuthDomainPolicyInited && IAMUtil.isValid(this.domainName) && IAMUtil.isValid(this.zaid)) {
            try {
                this.authDomainPolicy = IAMProxy._getIAMInstance().getAuthDomainVOAPI().getAuthDomainPolicies(this.zaid, this.domainName);
                this.isAuthDomainPolicyInited = true;
            }
            catch (IAMException ex) {
                LOGGER.log(Level.WARNING, "Exception occured while getting auth domain policy");
            }
        }
        return this.authDomainPolicy;
    }


    /**
     * Returns the data representation of the auth domain as a map.
     * 
     * @return a map containing auth domain details.
     */
    @Override
    public Map<String, Object> getData() {
        // A new map is built on each call, so changing it does not touch this object. The keys
        // match those read in initialize.
        Map<String, Object> data = new HashMap<String, Object>();
        if (IAMUtil.isValid(this.zaid)) {
            data.put("ZAID", this.zaid);
        }
        if (IAMUtil.isValid(this.domainName)) {
            data.put("DOMAIN_NAME", this.domainName);
        }
        if (IAMUtil.isValid(this.displayName)) {
            data.put("DISPLAY_NAME", this.displayName);
        }
        // Fields holding -1 are left out, so a real value of -1 cannot be carried through this
        // map.
        if (this.isEnabled != -1) {
            data.put("IS_ENABLED", this.isEnabled);
        }
        if (this.allowedAuthTypes != -1) {
            data.put("ALLOWED_AUTH_TYPES", this.allowedAuthTypes);
        }
        if (this.configuredAuthTypes != -1) { 
            data.put("CONFIGURED_AUTH_TYPES", this.configuredAuthTypes);
        }
        if (this.loginFailedAttempts != -1) {
            data.put("LOGIN_FAILED_ATTEMPTS", this.loginFailedAttempts);
        }
        if (this.duration != -1) {
            data.put("DURATION", this.duration);
        }
        if (this.lockPeriod != -1) {
            data.put("LOCK_PERIOD", this.lockPeriod);
        }
        if (IAMUtil.isValid(this.nextId)) {
            data.put("NEXT_ID", this.nextId);
        }
        if (this.createdTime != -1) {
            data.put("CREATED_TIME", this.createdTime);
        }
        // Unlike createdTime, which is written whenever it is not -1, modifiedTime is written only
        // when positive, so a value of 0 is dropped.
        if (this.modifiedTime > 0) {
            data.put("MODIFIED_TIME", this.modifiedTime);
        }
        return data;
    }
}
