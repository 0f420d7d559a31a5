/*
 * Carries whether a user should be reminded of an upcoming password expiry and, if so, when it
 * expires. It also holds the reminder schedule in days, the configured expiry period and the days
 * left. The constructors set the typed fields and the inherited map together, while the map-based
 * initialize reads them back with -1, or false, as the default for anything absent. A static
 * helper builds the link a reminder can point to for changing the password.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConfiguration;

import java.util.HashMap;
import java.util.Map;

public class UserPasswordExpiryNotificationDetails extends VO
{

    @IAM2ProtoAnnotations.WireField(name = "CAN_NOTIFY", number = 1)
    private boolean canNotify = false;

    @IAM2ProtoAnnotations.WireField(name = "EXPIRES_AT", number = 2)
    private long expiresAt = -1l;

    @IAM2ProtoAnnotations.WireField(name = "FIRST_REMINDER_DAYS", number = 3)
    private int firstReminderDays = -1;

    @IAM2ProtoAnnotations.WireField(name = "CONTINUOUS_REMINDER_DAYS", number = 4)
    private int continuousReminderDays = -1;

    @IAM2ProtoAnnotations.WireField(name = "CONFIGURED_PASSWORD_EXPIRY_DAYS", number = 5)
    private int configuredPasswordExpiryDays = -1;

    @IAM2ProtoAnnotations.WireField(name = "REMAINING_DAYS_TO_EXPIRY", number = 6)
    private long remainingDaysToExpiry  = -1l;

    /**
     * CONSTRUCTOR
     */
    public UserPasswordExpiryNotificationDetails()
    {
        super();
    }

    /**
     * CONSTRUCTOR
     */
    public UserPasswordExpiryNotificationDetails(boolean canNotify, long expiresAt, int firstReminderDays, int continuousReminderDays, int configuredPasswordExpiryDays, long remainingDaysToExpiry)
    {
        // The fields are assigned directly, and then the parent's initialize is called rather than
        // this class's override, so they are not read back from the map a second time. The map is
        // sized for exactly six entries with load factor 1, so it never resizes.
        Map<String,Object> data = new HashMap<String,Object>(6, 1);
        data.put("CAN_NOTIFY", canNotify);
        data.put("EXPIRES_AT", expiresAt);
        data.put("FIRST_REMINDER_DAYS", firstReminderDays);
        data.put("CONTINUOUS_REMINDER_DAYS", continuousReminderDays);
        data.put("CONFIGURED_PASSWORD_EXPIRY_DAYS", configuredPasswordExpiryDays);
        data.put("REMAINING_DAYS_TO_EXPIRY", remainingDaysToExpiry);

        this.canNotify = canNotify;
        this.expiresAt = expiresAt;
        this.firstReminderDays = firstReminderDays;
        this.continuousReminderDays = continuousReminderDays;
        this.configuredPasswordExpiryDays = configuredPasswordExpiryDays;
        this.remainingDaysToExpiry = remainingDaysToExpiry;

        super.initialize(data);
    }

    /**
     * Covers the case with nothing to report: only CAN_NOTIFY is set, and every other field keeps
     * its -1 default.
     */
    public UserPasswordExpiryNotificationDetails(boolean canNotify)
    {
        Map<String,Object> data = new HashMap<String,Object>(1, 1);
        data.put("CAN_NOTIFY", canNotify);

        this.canNotify = canNotify;
        super.initialize(data);
    }

    @Override
    public void initialize(Map<String,Object> data)
    {
        super.initialize(data);
        // Each read falls back to its default, so an empty map gives canNotify false and every
        // number -1.
        this.canNotify = getBoolean(data, "CAN_NOTIFY", false);
        this.expiresAt = getLong(data, "EXPIRES_AT", -1l);
        this.firstReminderDays = getInteger(data, "FIRST_REMINDER_DAYS", -1);
        this.continuousReminderDays = getInteger(data, "CONTINUOUS_REMINDER_DAYS", -1);
        this.configuredPasswordExpiryDays = getInteger(data, "CONFIGURED_PASSWORD_EXPIRY_DAYS", -1);
        this.remainingDaysToExpiry = getLong(data, "REMAINING_DAYS_TO_EXPIRY", -1l);
    }

    public boolean canNotify()
    {
        return canNotify;
    }

    public long getExpiresAt()
    {
        return expiresAt;
    }

    public int getFirstReminderDays()
    {
        return firstReminderDays;
    }

    public int getContinuousReminderDays()
    {
        return continuousReminderDays;
    }

    public int getConfiguredPasswordExpiryDays()
    {
        return configuredPasswordExpiryDays;
    }

    public long getRemainingDaysToExpiry()
    {
        return remainingDaysToExpiry;
    }

    /**
     * Joins the IAM server URL with the path configured as reset.pwd.page.url, using the built-in
     * security page path when that key is not configured.
     */
    public static String getPasswordChangeURL()
    {
        return IAMProxy.getIAMServerURL() + AccountsConfiguration.getConfigurationTyped("reset.pwd.page.url", "/home#security/security_pwd");
    }
}
