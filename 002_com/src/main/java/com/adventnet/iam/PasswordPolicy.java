/*
 * Holds one account's password policy settings and moves them between a keyed map, typed getters
 * and setters, and a reduced JSON view. initialize reads each setting from the map under the same
 * key that getData writes it back under, so the two methods round-trip. Minimum and maximum length
 * use -1 to mean "use the configured default", and the getters resolve it. Static helpers handle
 * expiry reminders: getMaxFirstReminderDays and getMaxContinuousReminderDays derive upper bounds,
 * validatePasswordExpiryReminderConfiguration checks values against them, and the resolve methods
 * fill unset (-1) reminder values, first reminder before continuous.
 */
package com.adventnet.iam;

import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.zoho.accounts.AccountsConfiguration;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Each WireField name equals the map key used in initialize and getData, so renaming a key on one
 * side alone breaks the map round trip.
 */
@IAM2ProtoAnnotations.WireObject
public class PasswordPolicy extends VO {

    @WireField(name = "ZID", number = 1)
    private long ZID = -1;

    /**
     * -1 marks "not set"; getMinimumPasswordLength then returns the value of the
     * iam.user.defaultpassword.minlength property instead.
     */
    @WireField(name = "MIN_LEN", number = 2)
    private int minPasswordLength = -1;

    /**
     * -1 marks "not set"; getMaximumPasswordLength then falls back to the
     * iam.user.defaultpassword.maxlength property.
     */
    @WireField(name = "MAX_LEN", number = 3)
    private int maxPasswordLength = -1;

    @WireField(name = "MIN_SPECIAL_CHARS", number = 4)
    private int noOfMinSpecialChars = 0;

    @WireField(name = "MIN_NUMERIC_CHARS", number = 5)
    private int noOfMinNumericChars = 0;

    @WireField(name = "MIXED_CASE", number = 6)
    private boolean enforceMixedCase = false;

    @WireField(name = "PASS_EXPIRY", number = 7)
    private int passExpiryDays = -1;

    @WireField(name = "MAX_INVALID_LOGINATTEMPT", number = 8)
    private int maxInvalidLoginAttempts = -1;

    @WireField(name = "ACCOUNT_LOCK_PERIOD", number = 9)
    private int accountLockPeriod = -1;

    @WireField(name = "PASSWORD_HISTORY", number = 10)
    private int noOfPasswordsToRember = -1;

    /**
     * Stored as the enum, but getData writes it as its int policy value (-1, 0 or 1), and
     * initialize maps that int back through getDictionaryCheckType.
     */
    @WireField(name = "DICTIONARY_CHECK_ENABLED", number = 11)
    private DictionaryCheckType dictCheckEnabled = DictionaryCheckType.DEFAULT;

    @WireField(name = "MIN_LENGTH_TO_IGNORE_CHECKS", number = 12)
    private int minLengthToIgnoreChecks = 0;

    @WireField(name = "MIN_SEQUENCE_LENGTH", number = 13)
    private int minSequenceLength = -1;


    @WireField(name = "MIN_CONTINUOUS_CHARS", number = 14)
    private int minContinuousChars = -1;

    @WireField(name = "PASSWORD_MIN_AGE", number = 15)
    private long passwordMinAge = 0;

    @WireField(name = "EXPIRY_NOTIFICATION_ENABLED", number = 16)
    private boolean isExpiryNotificationEnabled = false;

    @WireField(name = "FIRST_REMINDER_DAYS", number = 17)
    private int firstReminderDays = -1;

    @WireField(name = "CONTINUOUS_REMINDER_DAYS", number = 18)
    private int continuousReminderDays = -1;

    /**
     * These use the same -1 = default and 0 = disable convention as DictionaryCheckType.
     */
    public static final int PROGRESSIVE_CHARS_CHECK_DEFAULT = -1;
    public static final int PROGRESSIVE_CHARS_CHECK_DISABLE = 0;

    public PasswordPolicy() {
    }

    public PasswordPolicy(Map<String, Object> passwordPolicy) {
        initialize(passwordPolicy);
    }

    @Override
    public void initialize(Map<String, Object> passwordPolicy) {
        super.initialize(passwordPolicy);
        // The current ZID is the fallback here, so a map without ZID keeps the id already held;
        // every other field falls back to a fixed constant or configured default.
        this.ZID = getLong(passwordPolicy, "ZID", this.ZID);
        // When MIN_LEN is absent, the configured default length is stored in the field, not -1.
        this.minPasswordLength = getInteger(passwordPolicy, "MIN_LEN", getDefaultPasswordMinLength());
        this.maxPasswordLength = getInteger(passwordPolicy, "MAX_LEN", getDefaultPasswordMaxLength());
        this.noOfMinSpecialChars = getInteger(passwordPolicy, "MIN_SPECIAL_CHARS", 0);
        this.noOfMinNumericChars = getInteger(passwordPolicy, "MIN_NUMERIC_CHARS", 0);
        this.enforceMixedCase = getBoolean(passwordPolicy, "MIXED_CASE", false);
        this.passExpiryDays = getInteger(passwordPolicy, "PASS_EXPIRY", -1);
        this.maxInvalidLoginAttempts = getInteger(passwordPolicy, "MAX_INVALID_LOGINATTEMPT", -1);
        this.accountLockPeriod = getInteger(passwordPolicy, "ACCOUNT_LOCK_PERIOD", -1);
        this.noOfPasswordsToRember = getInteger(passwordPolicy, "PASSWORD_HISTORY", -1);
        // Any stored int that matches no enum value becomes DEFAULT, so unknown codes cannot fail
        // the load.
        this.dictCheckEnabled = DictionaryCheckType.getDictionaryCheckType(getIntValue(passwordPolicy.get("DICTIONARY_CHECK_ENABLED")));
        this.minSequenceLength = getInteger(passwordPolicy, "MIN_SEQUENCE_LENGTH", -1);
        this.minContinuousChars = getInteger(passwordPolicy, "MIN_CONTINUOUS_CHARS",-1);
        this.minLengthToIgnoreChecks = getInteger(passwordPolicy, "MIN_LENGTH_TO_IGNORE_CHECKS", 0);
        this.passwordMinAge = getLong(passwordPolicy, "PASSWORD_MIN_AGE", 0);
        this.isExpiryNotificationEnabled = getBoolean(passwordPolicy, "EXPIRY_NOTIFICATION_ENABLED", false);
        this.firstReminderDays = getInteger(passwordPolicy, "FIRST_REMINDER_DAYS", -1);
        this.continuousReminderDays = getInteger(passwordPolicy, "CONTINUOUS_REMINDER_DAYS", -1);
    }

    public long getZID() {
        return ZID;
    }

    public void setZID(long ZID) {
        this.ZID = ZID;
    }

    public int getMinimumPasswordLength() {
        // For example, a field of -1 with the property unset gives the fallback string "8", which
        // is parsed by IAMUtil.getInt.
        return minPasswordLength == -1 ? getDefaultPasswordMinLength() : minPasswordLength;
    }

    public void setMinimumPasswordLength(int minimumPasswordLength) {
        this.minPasswordLength = minimumPasswordLength;
    }

    public int getPasswordExpiryDays() {
        return passExpiryDays;
    }

    public void setPasswordExpiryDays(int passExpiryDays) {
        this.passExpiryDays = passExpiryDays;
    }

    public int getMaxInvalidLoginAttempts() {
        return maxInvalidLoginAttempts;
    }

    public void setMaxInvalidLoginAttempts(int maxInvalidLoginAttempts) {
        this.maxInvalidLoginAttempts = maxInvalidLoginAttempts;
    }

    public int getAccountLockPeriod() {
        return accountLockPeriod;
    }

    public void setAccountLockPeriod(int accountLockPeriod) {
        this.accountLockPeriod = accountLockPeriod;
    }

    public int getNumberOfPasswordsToRember() {
        return noOfPasswordsToRember;
    }

    public void setNumberOfPasswordsToRember(int numberOfPasswordsToRember) {
        this.noOfPasswordsToRember = numberOfPasswordsToRember;
    }

    public DictionaryCheckType getDictionaryCheckEnabled() {
        return dictCheckEnabled;
    }

    public void setDictionaryCheckEnabled(DictionaryCheckType isDictionaryCheckEnabled) {
        this.dictCheckEnabled = isDictionaryCheckEnabled;
    }

    public int getMinLengthToIgnoreChecks() {
        return minLengthToIgnoreChecks;
    }

    public void setMinLengthToIgnoreChecks(int minLengthToIgnoreChecks) {
        this.minLengthToIgnoreChecks = minLengthToIgnoreChecks;
    }

    public int getMinSequenceLength() {
        return this.minSequenceLength;
    }

    public void setMinSequenceLength(int sequenceLength) {
        this.minSequenceLength = sequenceLength;
    }

    public int getMinContinuousChars() {
        return this.minContinuousChars;
    }

    public void setMinContinuousChars(int continuousChars) {
        this.minContinuousChars = continuousChars;
    }

    @Override
    public Map<String, Object> getData() {
        Map<String, Object> passwordPolicyDetails = new HashMap<>();
        passwordPolicyDetails.put("ZID", ZID);
        // The raw field is written, not the getter result, so a -1 set through the setter stays -1
        // in the map.
        passwordPolicyDetails.put("MIN_LEN", minPasswordLength);
        passwordPolicyDetails.put("MAX_LEN", maxPasswordLength);
        passwordPolicyDetails.put("MIN_SPECIAL_CHARS", noOfMinSpecialChars);
        passwordPolicyDetails.put("MIN_NUMERIC_CHARS", noOfMinNumericChars);
        passwordPolicyDetails.put("MIXED_CASE", enforceMixedCase);
        passwordPolicyDetails.put("PASS_EXPIRY", passExpiryDays);
        passwordPolicyDetails.put("MAX_INVALID_LOGINATTEMPT", maxInvalidLoginAttempts);
        passwordPolicyDetails.put("ACCOUNT_LOCK_PERIOD", accountLockPeriod);
        passwordPolicyDetails.put("PASSWORD_HISTORY", noOfPasswordsToRember);
        passwordPolicyDetails.put("DICTIONARY_CHECK_ENABLED", this.dictCheckEnabled.getPolicyValue());
        passwordPolicyDetails.put("MIN_SEQUENCE_LENGTH", this.minSequenceLength);
        passwordPolicyDetails.put("MIN_CONTINUOUS_CHARS", this.minContinuousChars);
        passwordPolicyDetails.put("MIN_LENGTH_TO_IGNORE_CHECKS", minLengthToIgnoreChecks);
        passwordPolicyDetails.put("PASSWORD_MIN_AGE", passwordMinAge);
        passwordPolicyDetails.put("EXPIRY_NOTIFICATION_ENABLED", isExpiryNotificationEnabled);
        passwordPolicyDetails.put("FIRST_REMINDER_DAYS", firstReminderDays);
        passwordPolicyDetails.put("CONTINUOUS_REMINDER_DAYS", continuousReminderDays);
        return passwordPolicyDetails;
    }

    public int getMaximumPasswordLength() {
        return maxPasswordLength == -1 ? getDefaultPasswordMaxLength() : maxPasswordLength;
    }

    public void setMaximumPasswordLength(int maximumPasswordLength) {
        this.maxPasswordLength = maximumPasswordLength;
    }

    public int getMinimumSpecialChars() {
        return noOfMinSpecialChars;
    }

    public void setMinimumSpecialChars(int minimumSpecialChars) {
        this.noOfMinSpecialChars = minimumSpecialChars;
    }

    public int getMinimumNumericChars() {
        return noOfMinNumericChars;
    }

    public void setMinimumNumericChars(int minimumNumericChars) {
        this.noOfMinNumericChars = minimumNumericChars;
    }

    public boolean isMixedCaseEnforced() {
        return enforceMixedCase;
    }

    public void setEnforceMixedCase(boolean enforceMixedCase) {
        this.enforceMixedCase = enforceMixedCase;
    }

    /**
     * The property is read on each call, so a change to it affects every later lookup of a -1
     * length.
     */
    private static int getDefaultPasswordMinLength() {
        return IAMUtil.getInt(IAMProxy.getProperty("iam.user.defaultpassword.minlength", "8"));
    }

    private static int getDefaultPasswordMaxLength() {
        return IAMUtil.getInt(IAMProxy.getProperty("iam.user.defaultpassword.maxlength", "250"));
    }

    public long getPasswordMinAge() {
    	return passwordMinAge;
    }

    public void setPasswordMinAge(long passwordMinAge) {
    	this.passwordMinAge = passwordMinAge;
    }
    
    public boolean getExpiryNotificationEnabled() {
        return isExpiryNotificationEnabled;
    }

    public void setExpiryNotificationEnabled(boolean isExpiryNotificationEnabled) {
        this.isExpiryNotificationEnabled = isExpiryNotificationEnabled;
    }

    public int getFirstReminderDays() {
        return firstReminderDays;
    }

    public void setFirstReminderDays(int firstReminderDays) {
        this.firstReminderDays = firstReminderDays;
    }

    public int getContinuousReminderDays() {
        return continuousReminderDays;
    }

    public void setContinuousReminderDays(int continuousReminderDays) {
        this.continuousReminderDays = continuousReminderDays;
    }

    public enum DictionaryCheckType {
        DEFAULT(-1),
        DISABLE(0),
        ENABLE(1);

        private int policyValue;

        DictionaryCheckType(int policyValue) {
            this.policyValue = policyValue;
        }

        public int getPolicyValue() {
            return this.policyValue;
        }

        /**
         * The search is linear over the three constants; an unmatched value such as 5 returns
         * DEFAULT rather than throwing.
         */
        public static DictionaryCheckType getDictionaryCheckType(int policyValue) {

            for (DictionaryCheckType type : values()) {
                if (type.getPolicyValue() == policyValue) {
                    return type;
                }
            }
            return DEFAULT;
        }
    }

    /**
     * A null policy yields an empty JSON object. The lengths go through the getters, so -1 values
     * appear as the configured defaults; the other values are written as stored.
     */
    public static JSONObject toJSON(PasswordPolicy passwordPolicy) {
        JSONObject ppJson = new JSONObject();
        if (passwordPolicy != null) {
            ppJson.put("min_length", passwordPolicy.getMinimumPasswordLength());
            ppJson.put("max_length", passwordPolicy.getMaximumPasswordLength());
            ppJson.put("min_length_to_ignore_char_checks", passwordPolicy.getMinLengthToIgnoreChecks());
            ppJson.put("min_spl_chars", passwordPolicy.getMinimumSpecialChars());
            ppJson.put("min_numeric_chars", passwordPolicy.getMinimumNumericChars());
            ppJson.put("mixed_case", passwordPolicy.isMixedCaseEnforced());
            ppJson.put("password_history", passwordPolicy.getNumberOfPasswordsToRember());
        }
        return ppJson;
    }

    /**
     * All three arguments use -1 for "not configured". Checks run in this order: expiry must be
     * positive (PP125), then the first reminder (PP126/PP127), then the continuous reminder
     * (PP128).
     */
    public static void validatePasswordExpiryReminderConfiguration(int passExpiryDays, int firstReminderDays, int continuousReminderDays) throws IAMException {
        if (passExpiryDays <= 0) {
            throw new IAMException(IAMException.IAMErrorCode.PP125);
        }

        int maxFirstReminder = getMaxFirstReminderDays(passExpiryDays);
        // An expiry of 15 days or less allows no first reminder, so any value other than -1 is
        // rejected.
        if (maxFirstReminder == -1) {
            if (firstReminderDays != -1) {
                throw new IAMException(IAMException.IAMErrorCode.PP126);
            }
        } else if (firstReminderDays != -1 && (firstReminderDays < 1 || firstReminderDays > maxFirstReminder)) {
            // Example: a 30-day expiry with the config max of 20 gives min(20, 15) = 15, so a
            // first reminder of 16 fails here.
            throw new IAMException(
                IAMException.IAMErrorCode.PP127,
                MessageFormat.format("First reminder days must be between 1 and {0} for the configured password expiry period", maxFirstReminder)
            );
        }

        // The continuous bound uses the unresolved firstReminderDays, so when it is -1 the limit
        // is 5.
        if (continuousReminderDays != -1) {
            int continuousMax = getMaxContinuousReminderDays(firstReminderDays);
            // A first reminder of 1 day, or of any value 0 or below other than -1, gives a bound
            // of 0, which leaves no valid continuous range.
            if (continuousMax == 0) {
                throw new IAMException(
                    IAMException.IAMErrorCode.PP128,
                    "Continuous reminder is not available when the first reminder is set to 1 day before expiry"
                );
            }
            if (continuousReminderDays < 1 || continuousReminderDays > continuousMax) {
                throw new IAMException(
                    IAMException.IAMErrorCode.PP128,
                    MessageFormat.format("Continuous reminder days must be between 1 and {0} for the configured first reminder", continuousMax)
                );
            }
        }
    }

    /**
     * Returns -1 to mean "no first reminder allowed". Otherwise the result is capped at half the
     * expiry: 60 days gives min(20, 30) = 20 with the default config, and 16 days gives min(20, 8)
     * = 8.
     */
    public static int getMaxFirstReminderDays(int passExpiryDays) {
        if (passExpiryDays <= 15) {
            return -1;
        }
        // The integer division rounds down, so a 31-day expiry allows at most 15.
        return Math.min(
            AccountsConfiguration.getConfigurationTyped(
                "passexpiry.first.reminder.max.days",
                Integer.valueOf(20)
            ).intValue(),
            passExpiryDays / 2
        );
    }

    /**
     * Maps a first-reminder day count to the largest allowed continuous reminder value. No first
     * reminder (-1) or more than 7 days gives 5.
     */
    public static int getMaxContinuousReminderDays(int firstReminderDays) {
        if (firstReminderDays == -1 || firstReminderDays > 7) {
            return 5;
        }
        // 6 or 7 days gives 4 or 5.
        if (firstReminderDays >= 6) {
            return firstReminderDays - 2;
        }
        // Values from 2 to 5 days give 1 to 4.
        if (firstReminderDays >= 2) {
            return firstReminderDays - 1;
        }
        // 1 day, 0 and negatives other than -1 all land here.
        return 0;
    }

    /**
     * An explicit first reminder is returned unchanged. Otherwise the largest allowed value is
     * derived, e.g. a 40-day expiry gives min(20, 20) = 20.
     */
    public static int resolveFirstReminderDays(
        int passExpiryDays,
        int configuredFirstReminderDays,
        int configuredContinuousReminderDays
    ) {
        if (configuredFirstReminderDays != -1) {
            return configuredFirstReminderDays;
        }
        // If only the continuous reminder was configured, the first reminder stays unset, and no
        // maximum is derived for it.
        if (configuredContinuousReminderDays != -1) {
            return -1;
        }
        return getMaxFirstReminderDays(passExpiryDays);
    }

    /**
     * Expects the output of resolveFirstReminderDays, not the raw configured value.
     */
    public static int resolveContinuousReminderDays(
        int resolvedFirstReminderDays,
        int configuredContinuousReminderDays
    ) {
        if (configuredContinuousReminderDays != -1) {
            return configuredContinuousReminderDays;
        }
        // The configured default (3 unless overridden) is capped by the first reminder: a first
        // reminder of 3 gives min(3, 2) = 2, and 1 gives 0.
        return Math.min(
            AccountsConfiguration.getConfigurationTyped(
                "passexpiry.continuous.reminder.default.days",
                Integer.valueOf(3)
            ).intValue(),
            getMaxContinuousReminderDays(resolvedFirstReminderDays)
        );
    }
}
