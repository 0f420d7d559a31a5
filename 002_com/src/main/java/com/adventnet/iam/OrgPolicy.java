/*
 * Holds an organization's policy settings as typed fields and converts them to and from a map
 * keyed by policy name. The nested Policy enum is the catalogue: each constant carries its map
 * key, a regular expression that matches uses to vet raw text, a default whose runtime type tells
 * getValue which converter to use, and a code whose uniqueness is checked when the enum loads.
 * initialize copies values from a map into the fields, using fallback defaults for missing keys.
 * getData writes the same fields back under the same keys, so its output has the shape initialize
 * expects. WireField annotations give each stored field a wire name and number, and DocsPolicies
 * picks out the document-sharing keys.
 */
package com.adventnet.iam;

import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TimeZone;
import java.util.TreeSet;

/**
 * Besides the typed fields, getAllowedUserRole and getCustomPolicy look values up directly in the
 * inherited data map. Changes made through the setters here touch only the fields, never that map.
 */
@WireObject
public class OrgPolicy extends VO {

    /**
     * No map is given, so every field keeps its declared initializer (ZOID -1, maxAllowedUsers
     * 1000, enableOrgBuddies true and so on) until initialize or a setter changes it.
     */
    public OrgPolicy() {
        super();
    }

    /**
     * The key returned by getName can differ from the enum constant's own identifier:
     * SHARE_DOCUMENT_EXTERNALLY is stored under SHARE_TO_EXTERNAL and EXPORT_DOCUMENT under
     * EXPORT. Map lookups, getPolicy and getData all use the key, never Enum.name().
     */
    public enum Policy {
        /**
         * Arguments are key, pattern, default and policy code. The pattern -1|0|1|2 is an
         * alternation that must cover the whole string, so "1" and "-1" pass while "12" or " 1"
         * fail.
         */
        SHARE_DOCUMENT_EXTERNALLY("SHARE_TO_EXTERNAL", "-1|0|1|2", 0, "P101"),
        ACCEPT_SHARING_FROM_NONORGUSERS("SHARE_FROM_EXTERNAL", "-1|0|1|2", 0, "P102"),
        EXTERNAL_CO_OWNER("EXTERNAL_CO_OWNER", "-1|0|1|2", 0, "P103"),
        CREATE_DOCUMENT("CREATE_DOCUMENT", "-1|0|1|2", 0, "P104"),
        EXPORT_DOCUMENT("EXPORT", "-1|0|1|2", 0, "P105"),
        /**
         * Adds 3 to the accepted set, so matches("3") is true here but false for EXPORT_DOCUMENT
         * just above, whose pattern stops at 2.
         */
        PUBLISH_DOCUMENT("PUBLISH", "-1|0|1|2|3", 0, "P106"),
        DELETE_DOCUMENT("DELETE_DOCUMENT", "-1|0|1|2", 0, "P107"),
        CREATE_ORG_GROUP("CREATE_ORG_GROUP", "-1|0|1|2|3", 0, "P108"),
        DELETE_ORG_GROUP("DELETE_ORG_GROUP", "-1|0|1|2|3", 0, "P109"),
        CREATE_PERSONAL_GROUP("CREATE_PERSONAL_GROUP", "-1|0|1|2|3", 0, "P110"),
        /**
         * The field behind this key is tied to CREATE_PERSONAL_GROUP: initialize adjusts it after
         * reading both, and setCreatePublicGroupsWithNonOrgUsers adjusts the personal-group value
         * when this one is set.
         */
        CREATE_PUBLIC_GROUPS_WITH_NONORGUSERS("GROUP_WITH_EXTERNAL", "-1|0|1|2", 0, "P111"),
        PERSONAL_CONTACTS_CHAT("PERSONAL_CONTACTS_CHAT", "-1|0|1|2", 0, "P112"),
        ORG_CONTACTS_CHAT("ORG_CONTACTS_CHAT", "-1|0|1|2", 0, "P113"),
        PERSONAL_CHAT_FILETRANSFER("PERSONAL_CHAT_FILETRANSFER", "-1|0|1|2", 0, "P114"),
        ORG_CHAT_FILETRANSFER("ORG_CHAT_FILETRANSFER", "-1|0|1|2", 0, "P115"),
        THIRDPARTY_IM_CHAT("THIRDPARTY_IM_CHAT", "-1|0|1|2", 0, "P116"),
        CHANGE_PRIMARY_EMAIL("CHANGE_PRIMARY_EMAIL", "-1|0|1|2|3", 0, "P117"),
        ADD_SECONDARY_EMAIL("ADD_SECONDARY_EMAIL", "-1|0|1|2|3", 0, "P118"),
        CHANGE_FULL_NAME("CHANGE_FULL_NAME", "-1|0|1|2", 0, "P119"),
        /**
         * Defaults to -1 instead of 0. The field alwayssecureaccess and the fallback in initialize
         * use the same -1, and getAllowedUserRole returns -1 for this key when the data map is
         * null.
         */
        ALWAYS_SECURE_ACCESS("ALWAYS_SECURE_ACCESS", "-1|0|1|2", -1, "P120"),
        CHANGE_TIMEZONE("CHANGE_TIMEZONE", "-1|0|1|2", 0, "P121"),
        ADD_EXTERNAL_MEMBER_IN_IAMGROUP("ADD_EXTERNAL_MEMBER_IN_IAMGROUP", "-1|0|1|2", 0, "P122"),
        /**
         * Overrides matches and ignores its empty pattern. The text must pass IAMUtil.isValid and
         * be a zone ID that TimeZone resolves back to exactly itself. Unlike the base matches, the
         * value is not lowercased first, so the comparison is against the text as given.
         */
        ENFORCED_TIMEZONE("ENFORCED_TIMEZONE", "", "", "P123") {
            @Override
            public boolean matches(String timezone) {
                // TimeZone.getTimeZone returns GMT for an ID it doesn't recognise, so an unknown
                // ID such as Mars/Base comes back as GMT, equals fails and the value is rejected.
                // A recognised ID such as Europe/Paris comes back unchanged and passes.
                return IAMUtil.isValid(timezone) && TimeZone.getTimeZone(timezone).getID().equals(timezone);
            }
        },
        CHANGE_PROFILE_PHOTO("CHANGE_PROFILE_PHOTO", "-1|0|1|2|3", 0, "P124"),
        ENFORCED_PHOTO_VIEW_PERMISSION("ENFORCED_PHOTO_VIEW_PERMISSION", "0|1|2|3|4|5", -1, "P125"),
        /**
         * The digits-only pattern checks form, not size: "5000" and "007" both match, and nothing
         * in matches compares the number with the default of 1000.
         */
        MAX_USERS("MAX_USERS", "[0-9]*", 1000, "P126"),
        MAX_GROUPS("MAX_GROUPS", "[0-9]*", 30, "P127"),
        MAX_SUB_GROUPS("MAX_SUB_GROUPS", "[0-9]*", 5, "P128"),
        MAX_SUB_DEPARTMENTS("MAX_SUB_DEPARTMENTS", "[0-9]*", 20, "P129"),
        MAX_EMAIL_ALIAS("MAX_EMAIL_ALIAS", "[0-9]*", 30, "P130"),
        ALLOWED_NO_DOMAINS("ALLOWED_NO_DOMAINS", "[0-9]*", 30, "P131"),
        /**
         * Boolean policies use true|false. Because matches lowercases first, "TRUE" and "False"
         * are accepted. The Boolean default makes getValue use VO.getBoolean.
         */
        AUTO_PROVISION_SAML_USERS("AUTO_PROVISION_SAML_USERS", "true|false", false, "P132"),
        /**
         * Defaults to true, as SYNC_USERS_TO_ORG_CONTACTS does. The field initializer and the
         * fallback in initialize also use true, so a map without this key leaves the flag on.
         */
        ENABLE_ORG_BUDDIES("ENABLE_ORG_BUDDIES", "true|false", true, "P133"),
        SYNC_USERS_TO_ORG_CONTACTS("SYNC_USERS_TO_ORG_CONTACTS", "true|false", true, "P134"),
        ENABLE_TFA_PREF_FOR_ORG("ENABLE_TFA_PREF_FOR_ORG", "true|false", false, "P135"),
        ENABLE_TFA_EXO_PREF_FOR_ORG("ENABLE_TFA_EXO_PREF_FOR_ORG", "true|false", false, "P136"),
        ENABLE_PASSWORD_EXPIRY_REMINDER_NOTIFICATION("ENABLE_PASSWORD_EXPIRY_REMINDER_NOTIFICATION", "true|false", false, "P137"),
        /**
         * Uses the five-argument constructor with orgValidation false, so isOrgValidationSkipped
         * returns true for this constant and for ENABLE_DOMAIN_RESTRICTION_FOR_SIGNUP below. Every
         * other constant is built with four arguments and keeps the flag true.
         */
        RESTRICT_DOMAIN_SIGNUP_IN_OTHER_DCS("RESTRICT_DOMAIN_SIGNUP_IN_OTHER_DCS", "true|false", false, "P138", false),    
        ENABLE_DOMAIN_RESTRICTION_FOR_SIGNUP("ENABLE_DOMAIN_RESTRICTION_FOR_SIGNUP", "true|false", false, "P139", false),
        MAIL_CLIENT_PWD_VERIFY_ONLY_USING_APP_PASSWORD("MAIL_CLIENT_PWD_VERIFY_ONLY_USING_APP_PASSWORD", "true|false", false, "P140"),
        CLOSED_CENTRALORG("CLOSED_CENTRAL_ORG", "true|false", false, "P141"),
        REBRAND_SUPPORT_NEEDED("REBRAND_SUPPORT_NEEDED", "true|false", false, "P142"),
        INHERIT_PARTNER_SAML_CONFIG("INHERIT_PARTNER_SAML_CONFIG", "true|false", false, "P143"),
        ENABLE_DEMO_ORG("ENABLE_DEMO_ORG", "true|false", false, "P144"),
        /**
         * Stored in the int field orgType and exposed as Org.OrgType through setOrgType and
         * getOrgType.
         */
        ORGANIZATION_TYPE("ORGANIZATION_TYPE", "0|1|2|3", 0, "P145"),
        RESTRICTED_ORGDOMAIN("RESTRICTED_ORGDOMAIN", "true|false", false, "P146"),
        ALLOW_ORG_DOMAIN_TO_CHILD_ORG("ALLOW_ORG_DOMAIN_TO_CHILD_ORG", "true|false", false, "P147"),
        /**
         * The default is the four-letter string "null", not a null reference, so getValue takes
         * the String branch. initialize reads this key with a raw cast and splits the text on
         * commas into allowedServicesList.
         */
        ALLOWED_ZOHO_SERVICES("ALLOWED_ZOHO_SERVICES", "[a-zA-Z0-9_,]*", "null", "P148"),
        ENABLE_DOMAIN_RESTRICTION_FOR_INVITE_USERS("ENABLE_DOMAIN_RESTRICTION_FOR_INVITE_USERS", "true|false", false, "P149"),
        ALLOW_PLUS_SYMBOL_IN_USER_EMAIL("ALLOW_PLUS_SYMBOL_IN_USER_EMAIL", "true|false", false, "P150"),
        SEND_FORGOT_PASSWORD_FOR_RECOVERY_NUMBERS("SEND_FORGOT_PASSWORD_FOR_RECOVERY_NUMBERS", "true|false", false, "P151"),
        ENABLE_MULTI_SAML_AUTH("ENABLE_MULTI_SAML_AUTH", "true|false", false, "P152"),
        HIDE_FEDERATED_OPTION_IN_SIGNIN("HIDE_FEDERATED_OPTION_IN_SIGNIN", "true|false", false, "P153"),
        RESTRICT_ADD_USER_TO_ORG("RESTRICT_ADD_USER_TO_ORG", "true|false", false, "P154"),
        ENABLE_PASSWORD_RECOVERY("ENABLE_PASSWORD_RECOVERY", "-1|0|1|2", 0, "P155"),
        /**
         * String.matches already requires the whole string to match, so the ^ and $ anchors change
         * nothing. After lowercasing, "Promo,New-Year" is tested as "promo,new-year" and passes. A
         * trailing comma, as in "a,", fails because the group after a comma needs at least one
         * letter or hyphen.
         */
        DISABLED_ANNOUNCEMENTS_LIST("DISABLED_ANNOUNCEMENTS_LIST", "^[a-z-]+(,[a-z-]+)*$", "", "P156"),
        ENABLE_OPTIONAL_SIGNOUT("ENABLE_OPTIONAL_SIGNOUT", "true|false", false, "P157"),
        /**
         * A three-valued policy whose default is -1. Both the field initializer and the fallback
         * in initialize repeat that -1.
         */
        CUSTOM_TOS_ENABLED("CUSTOM_TOS_ENABLED", "-1|0|1", -1, "P158"),
        ALLOW_ADD_USER_TO_ORG_ON_SIGNUP("ALLOW_ADD_USER_TO_ORG_ON_SIGNUP", "true|false", false, "P159"),
        NOTIFY_ORG_ROLE_CHANGE("NOTIFY_ORG_ROLE_CHANGE", "1|2|3", 0, "P160"),
        ADDEMAIL_ONLY_WITH_VERIFIED_ORGDOMAINS("ADDEMAIL_ONLY_WITH_VERIFIED_ORGDOMAINS", "true|false", false, "P161"),
        ALLOW_APP_PASSWORD_USAGE("ALLOW_APP_PASSWORD_USAGE", "-1|0|1|2", 0, "P162"),
        ALLOW_PASSWORD_CHANGE("ALLOW_PASSWORD_CHANGE", "-1|0|1|2", 0, "P163"),
        ALLOW_GROUP_EMAIL_ADDITION_FOR_ALL_ORG_MEMBERS("ALLOW_GROUP_EMAIL_ADDITION_FOR_ALL_ORG_MEMBERS", "true|false", false, "P164"),
        ALLOW_CONFIGURE_PRIMARY_MOBILE_NUMBER("ALLOW_CONFIGURE_PRIMARY_MOBILE_NUMBER", "-1|0|1|2", 0, "P165"),
        ALLOW_CONFIGURE_RECOVERY_MOBILE_NUMBER("ALLOW_CONFIGURE_RECOVERY_MOBILE_NUMBER", "-1|0|1|2|3", 0, "P166"),
        ALLOW_RECOVERY_MOBILE_NUMBER("ALLOW_RECOVERY_MOBILE_NUMBER", "-1|0|1|2", 0, "P167"),
        ALLOW_CONFIGURE_TFA_MOBILE_NUMBER("ALLOW_CONFIGURE_TFA_MOBILE_NUMBER", "-1|0|1|2", 0, "P168"),
        EXCLUDE_AMFA("EXCLUDE_AMFA", "true|false", false, "P169"),
        /**
         * Policy codes need not be consecutive; this one jumps to P173. The static block rejects
         * only a repeated code, never a gap or a code out of order.
         */
        ALLOW_MDMDEVICE_SELF_ENROLLMENT("ALLOW_MDMDEVICE_SELF_ENROLLMENT", "-1|0|1|2", -1, "P173"),
        CHANGE_DISPLAY_NAME("CHANGE_DISPLAY_NAME", "-1|0|1|2", 0, "P174"),
        SKIP_ZOHO_SIGNIN_POLIY("SKIP_ZOHO_SIGNIN_POLIY", "true|false", false, "P175"),
        ENABLE_RELOGIN_ON_USERAGENT_MISMATCH("ENABLE_RELOGIN_ON_USERAGENT_MISMATCH", "true|false", false, "P176"),
        /**
         * The pattern allows letters, digits and commas. initialize copies this key with a raw
         * cast, so an absent key gives null rather than the default.
         */
        SIGNIN_FAILURE_NOTIFIABLE_ERROR_CODES("SIGNIN_FAILURE_NOTIFIABLE_ERROR_CODES", "[a-zA-Z0-9,]*", "null", "P177"),
        ADD_RECOVERY_MOBILE_API_ALLOWED("ADD_RECOVERY_MOBILE_API_ALLOWED", "true|false", false, "P178"),
        ALLOW_SMS_OPERATIONS("ALLOW_SMS_OPERATIONS", "-1|0|1|2", 0, "P179"),
        RESTRICT_ADMIN_ROLE_UPDATE("RESTRICT_ADMIN_ROLE_UPDATE", "true|false", false, "P180"),
        ALLOW_NON_UNIQUE_DEPARTMENT_NAMES("ALLOW_NON_UNIQUE_DEPARTMENT_NAMES", "true|false", true, "P181"),
        DEFAULT_UNIFIED_GROUP_POLICY("DEFAULT_UNIFIED_GROUP_POLICY", "0|1|2", 0, "P182"),
        /**
         * Patterns of the form 1|2 exclude 0. So matches("0") is false for
         * CREATE_UNIFIED_PUBLIC_GROUP but true for CREATE_UNIFIED_PRIVATE_GROUP on the next line,
         * whose pattern is 0|1|2.
         */
        CREATE_UNIFIED_PUBLIC_GROUP("CREATE_UNIFIED_PUBLIC_GROUP", "1|2", 1, "P183"),
        CREATE_UNIFIED_PRIVATE_GROUP("CREATE_UNIFIED_PRIVATE_GROUP", "0|1|2", 0, "P184"),
        CREATE_UNIFIED_DEPARTMENT_GROUP("CREATE_UNIFIED_DEPARTMENT_GROUP", "0|1|2", 0, "P185"),
        CREATE_UNIFIED_IAM_SMART_GROUP("CREATE_UNIFIED_IAM_SMART_GROUP", "1|2", 1, "P186"),
        ADD_UNIFIED_SUB_GROUP("ADD_UNIFIED_SUB_GROUP", "1|2", 1, "P187"),
        MAX_SMART_FORMULA_PER_GROUP("MAX_SMART_FORMULA_PER_GROUP", "[0-9]*", 4, "P188"),
        MAX_ATTRIBUTES_IN_EACH_SMART_FORMULA("MAX_ATTRIBUTES_IN_EACH_SMART_FORMULA", "[0-9]*", 10, "P189"),
        /**
         * The key is GET_APIS_ALLOW_ORG_ADMIN, so getPolicy("GET_APIS_ALLOW_ORG_ADMIN") finds this
         * constant while getPolicy("ALLOW_ORG_ADMIN") returns null. Lookup goes by key, not by the
         * constant's identifier.
         */
        ALLOW_ORG_ADMIN("GET_APIS_ALLOW_ORG_ADMIN", "1|2", 1, "P190"),
        ALLOW_ORG_USER("GET_APIS_ALLOW_ORG_USER", "0|1|2", 0, "P191"),
        MAX_MEMBERS_ALLOWED_IN_UNIFIED_GROUP("MAX_MEMBERS_ALLOWED_IN_UNIFIED_GROUP", "[0-9]*", 50000, "P192"),
        
        ADD_EXTERNAL_MEMBER_TO_UNIFIED_GROUPS("ADD_EXTERNAL_MEMBER_TO_UNIFIED_GROUPS","0|1|2",0,"P193"),
        /**
         * Codes P231 to P233 sit between P193 and P194 in declaration order. The uniqueness check
         * does not care about order.
         */
        PERFORM_SUPERADMIN_UPDATION("PERFORM_SUPERADMIN_UPDATION", "0|1|2", 0, "P231"),
        PERFORM_SUPERADMIN_ADDITION("PERFORM_SUPERADMIN_ADDITION", "1|2", 1, "P232"),
        PERFORM_SUPERADMIN_DELETION("PERFORM_SUPERADMIN_DELETION", "1|2", 1, "P233"),
        RESTRICT_APP_LAUNCHER("RESTRICT_APP_LAUNCHER", "true|false", false, "P194"),
        AD_SIGNIN_ENABLED("AD_SIGNIN_ENABLED", "true|false", false, "P195"),
        AD_SYNC_ENABLED("AD_SYNC_ENABLED", "true|false", false, "P196"),
        SUSPICIOUS_ATTRIBUTES_MISMATCH_LOGOUT("SUSPICIOUS_ATTRIBUTES_MISMATCH_LOGOUT", "0|1|2|3", 0, "P197"),
        /**
         * The values 0 to 3 are stored as an int, and isGeoRestrictionDisabled reads them bitwise
         * rather than as a single number.
         */
        GEO_RESTRICTION_DISABLE_MODE("GEO_RESTRICTION_DISABLE_MODE", "0|1|2|3", 0, "P198"),
        GEO_RESTRICTION_USER_LEVEL_ENFORCEMENT("GEO_RESTRICTION_USER_LEVEL_ENFORCEMENT", "true|false", false, "P199"),
        SESSION_LAST_ACCESSED_UPDATE_MINS("SESSION_LAST_ACCESSED_UPDATE_MINS", "[0-9]*", -1, "P200"),
        /**
         * Uses + rather than *, so at least one digit is required for matches to pass.
         */
        APP_PASSWORD_LEN("APP_PASSWORD_LEN", "[0-9]+", 0, "P201"),
        /**
         * Only 0 and 1 pass, and isSessionCookiesEnabled treats exactly 1 as enabled.
         */
        ENABLE_SESSION_COOKIES("ENABLE_SESSION_COOKIES", "0|1", 0, "P202"),
        MAX_UNIFIEDGROUP_SUB_GROUPS("MAX_UNIFIEDGROUP_SUB_GROUPS", "[0-9]*",5,"P203"),
        MAX_UNIFIEDGROUP_SUB_DEPARTMENTS("MAX_UNIFIEDGROUP_SUB_DEPARTMENTS", "[0-9]*",20,"P204"),
        MAX_PARENT_GROUPS_IN_A_LEVEL("MAX_PARENT_GROUPS_IN_A_LEVEL", "[0-9]*",5,"P205"),
        MAX_PARENT_DEPARTMENTS_IN_A_LEVEL("MAX_PARENT_DEPARTMENTS_IN_A_LEVEL", "[0-9]*",20,"P206"),
        MAX_GROUP_LIMIT_IN_HIERARCHY("MAX_GROUP_LIMIT_IN_HIERARCHY", "[0-9]*",10,"P207"),
        MAX_REGULATED_GROUPS_LIMIT_IN_HIERARCHY("MAX_REGULATED_GROUPS_IN_HIERARCHY", "[0-9]*",2,"P208"),
        MAX_DEPARTMENT_LIMIT_IN_HIERARCHY("MAX_DEPARTMENT_LIMIT_IN_HIERARCHY", "[0-9]*",15,"P209"),
        MAX_REINVITE_COUNT_LIMIT_IN_UNIFIED_GROUP("MAX_REINVITE_COUNT_LIMIT_IN_UNIFIED_GROUP", "[0-9]*",3,"P215"),
        MAX_REJECTION_COUNT_LIMIT_IN_UNIFIED_GROUP("MAX_REJECTION_COUNT_LIMIT_IN_UNIFIED_GROUP", "[0-9]*",2,"P216"),
        MAX_ALLOWED_GROUPS_IN_INVITATION("MAX_ALLOWED_GROUPS_IN_INVITATION", "[0-9]*",100,"P224"),
        /**
         * Overrides matches to add a range and a uniqueness check on top of the digit-list
         * pattern. With the configured maximum at its fallback of 90: "7,30,60" passes; "7,7"
         * fails because the set keeps one 7, giving size 1 against 2 entries; "0,30" and "100"
         * fail the bound of 1 to the maximum.
         */
        USER_EXPIRY_NOTIFICATION_INTERVAL("USER_EXPIRY_NOTIFICATION_INTERVAL", "^\\d+(,\\d+)*$", "null", "P210") {
            @Override
            public boolean matches(String notificationInterval) {
                // Tests the raw text, not lowercased, against the constant's own pattern. The null
                // test comes first so matches is never called on null.
                if (notificationInterval == null || notificationInterval.matches(USER_EXPIRY_NOTIFICATION_INTERVAL.pattern) == false) {
                    return false;
                }

                // The upper bound comes from the configuration key
                // userexpiry.notify.allowed.max.threshold, falling back to 90. It is fetched on
                // every call rather than cached in the enum.
                int userExpiryNotifyAllowedMaxThreshold = AccountsConfiguration.getConfigurationTyped("userexpiry.notify.allowed.max.threshold", 90);
                String[] intervals = notificationInterval.split(",");
                // The set only serves to detect repeats. Integer.compare gives natural order, and
                // the sorted contents are never returned.
                SortedSet<Integer> notificationIntervals = new TreeSet<>((e1,e2) -> Integer.compare(e1, e2));
                for (String eachInterval : intervals) {
                    int threshold = IAMUtil.getInt(eachInterval);
                    // Returns on the first entry outside the range, so "30,0" fails on its second
                    // entry before the uniqueness comparison is reached.
                    if (threshold <= 0 || threshold > userExpiryNotifyAllowedMaxThreshold) {
                        return false;
                    }
                    notificationIntervals.add(threshold);
                }

                // duplicate intervals are rejected
                return notificationIntervals.size() == intervals.length; 
            }
        },
        CHANGE_PROFILE_INFO("CHANGE_PROFILE_INFO", "-1|0|1|2", 0, "P211"),
        /**
         * The character class has letters, commas and underscores but no digits. "phone,email"
         * passes, while "a1" fails.
         */
        RESTRICTED_USER_INFO("RESTRICTED_USER_INFO", "[a-zA-Z,_]*", "null", "P212"),
        RESTRICT_PRIVACY_TAB("RESTRICT_PRIVACY_TAB", "-1|0|1|2", 0, "P213"),
        ENABLE_SESSION_EXPIRY_POPUP("ENABLE_SESSION_EXPIRY_POPUP", "true|false", false, "P229"),
        MAX_SMART_GROUPS_IN_THE_ORG("MAX_SMART_GROUPS_IN_THE_ORG", "[0-9]*", 5, "P214"),
        /**
         * The Long default -1L sends getValue to VO.getLong instead of VO.getInteger. It is the
         * only Long default among the constants.
         */
        WEBSESSION_GRACE_PERIOD_HOURS("WEBSESSION_GRACE_PERIOD_HOURS", "[0-9]+", -1L,"P217"),
        EXTERNAL_USERS_ALLOWED("EXTERNAL_USERS_ALLOWED","true|false",true,"P218"),
        AUTO_PROVISION_ALLOWED_ON_SIGNIN("AUTO_PROVISION_ALLOWED_ON_SIGNIN","true|false",false,"P219"),
        ADD_LOGINID_IN_SCREENNAME("ADD_LOGINID_IN_SCREENNAME","true|false",false,"P220"),
		DISABLE_CRITICAL_ACTION_RESTICTION("DISABLE_CRITICAL_ACTION_RESTICTION", "true|false", false, "P221"),
		//For minimum recovery mode, If this policy is enabled user wont see the recovery banner option
		EXCLUDE_FROM_MIN_MODE_MANDATORY_RECOVERY("EXCLUDE_FROM_MIN_MODE_MANDATORY_RECOVERY", "true|false", false,"P222"),
		//For disabling IDP auto redirect for ORG
		DISABLE_IDP_AUTO_REDIRECTION_FOR_ORG("DISABLE_IDP_AUTO_REDIRECTION_FOR_ORG", "true|false", false,"P223"),
		MULTIDC_ACCESS_REQUEST_ADMIN_AUTO_APPROVAL("MULTIDC_ACCESS_REQUEST_ADMIN_AUTO_APPROVAL", "true|false", false,"P225"),
		ALLOW_ORG_ADMIN_MANAGE_MULTIDC_ACCESS_REQUEST("ALLOW_ORG_ADMIN_MANAGE_MULTIDC_ACCESS_REQUEST", "true|false", false,"P226"),
		RESTRICTED_ACCOUNTS_PAGE_TABS("RESTRICTED_ACCOUNTS_PAGE_TABS", "[a-zA-Z,_]*", "null","P227"),
		UNIFIED_SMART_GROUPS_ART_TESTING("UNIFIED_SMART_GROUPS_ART_TESTING", "true|false", false, "P228"),
		/**
		 * The set -1|1|2 excludes 0. The default 1 is repeated by the field initializer and by the
		 * fallback in initialize.
		 */
		ALLOW_ORG_IP_REMOVAL_FROM_UNAUTH_PAGE("ALLOW_ORG_IP_REMOVAL_FROM_UNAUTH_PAGE", "-1|1|2", 1,"P230"),
        ALLOW_OAUTH_APP_CREATION("ALLOW_OAUTH_APP_CREATION", "true|false", true, "P300"),
        ALLOW_OAUTH_APP_SELF_CLIENT_CREATION("ALLOW_OAUTH_APP_SELF_CLIENT_CREATION", "true|false", true, "P301"),
        BLOCK_PROJECT_CREATION("BLOCK_PROJECT_CREATION", "true|false", false, "P302"),
        ACTIVATE_PROJECT_BY_DEFAULT("ACTIVATE_PROJECT_BY_DEFAULT", "true|false", false, "P303");
        

        /**
         * The key under which the value is stored in maps and matched by getPolicy. It is separate
         * from Enum.name(), which returns the constant's identifier.
         */
        private final String name;
        /**
         * The regular expression used by the base matches against the lowercased value. Constants
         * that override matches may ignore it or apply it their own way.
         */
        private final String pattern;
        /**
         * Only its runtime class (Integer, Boolean, Long or String) matters to getValue. The field
         * initializers and the fallbacks in initialize repeat these defaults as separate literals.
         */
        private final Object defaultVal;
        /**
         * Must differ between constants. The static block checks this once, when the enum is
         * initialized.
         */
        private final String policyID;
        /**
         * Only the five-argument constructor changes it. The initializer true applies to every
         * constant built with four arguments.
         */
        private boolean orgValidation = true; //true for enabling org validation

        static {
            Set<String> codes = new HashSet<>();
            for (Policy policy : values()) {
                // Set.add returns false for a code already seen, so a second constant with "P101"
                // stops the loop with that code in the message.
                if (!codes.add(policy.getPolicyID())) {
                    throw new IllegalStateException("Duplicate policy code found: " + policy.getPolicyID());
                }
            }
        }

        /**
         * The four-argument form; orgValidation keeps its initializer true.
         */
        Policy(String name, String pattern, Object defaultVal, String policyID) {
            this.name = name;
            this.pattern = pattern;
            this.defaultVal = defaultVal;
            this.policyID = policyID;
        }

        /**
         * Used only by RESTRICT_DOMAIN_SIGNUP_IN_OTHER_DCS and
         * ENABLE_DOMAIN_RESTRICTION_FOR_SIGNUP, both passing false.
         */
        Policy(String name, String pattern, Object defaultVal, String policyID, boolean orgValidation) {
            this.name = name;
            this.pattern = pattern;
            this.defaultVal = defaultVal;
            this.policyID = policyID;
            this.orgValidation = orgValidation;
        }

        public String getName() {
            return name;
        }

        public String getPattern() {
            return pattern;
        }

        public Object getDefaultVal() {
            return defaultVal;
        }
        
        /**
         * Returns the inverse of the stored flag, so true means the constant was built with
         * orgValidation false.
         */
        public boolean isOrgValidationSkipped(){
            return !orgValidation;
        }

        public String getPolicyID() {
            return policyID;
        }

        /**
         * Scans values() in order and compares the argument with each key, ignoring case. For
         * example, "share_to_external" returns SHARE_DOCUMENT_EXTERNALLY. A null argument or an
         * unknown key falls through to null, so callers must check the result before use.
         */
        public static Policy getPolicy(String name) {
            if(name != null) {
                name = name.toUpperCase();
                for (Policy policy : values()) {
                    if (name.equalsIgnoreCase(policy.getName())) {
                        return policy;
                    }
                }
            }
            return null;
        }

        /**
         * Lowercases the value using the default locale, then requires the whole string to match
         * pattern, as String.matches does. Null returns false. Nothing is trimmed, so " true"
         * fails for a true|false policy.
         */
        public boolean matches(String value) {
            if(value != null && value.toLowerCase().matches(pattern)) {
                return true;
            }
            return false;
        }

        /**
         * Chooses a converter from the default's runtime class: Integer uses VO.getInteger,
         * Boolean uses VO.getBoolean, Long uses VO.getLong, and a null or any other default uses
         * VO.getString. For example, MAX_USERS (default 1000) converts through getInteger and
         * ALLOWED_ZOHO_SERVICES (default "null") through getString. It does not call matches
         * itself.
         */
        public Object getValue(String value) {
            if(getDefaultVal() == null) {
                return VO.getString(value);
            }
            else if (getDefaultVal().getClass().equals(Integer.class)) {
                return VO.getInteger(value);
            } else if (getDefaultVal().getClass().equals(Boolean.class)) {
                return VO.getBoolean(value);
            } else if(getDefaultVal().getClass().equals(Long.class)) {
               return VO.getLong(value);
            }
            return VO.getString(value);
        }

    }
    
    /**
     * The organization id, read from the literal key ZOID with -1 as fallback. It is the only
     * value initialize reads by a key that is not a Policy name.
     */
    @WireField(name = "ZOID", number = 1)
    private long ZOID = -1;
    /**
     * Document and group permission levels start here. Each initializer repeats the Policy default
     * and the fallback passed in initialize.
     */
    @WireField(name = "SHARE_TO_EXTERNAL", number = 2)
    private int shareDocumentExternally = 0;
    @WireField(name = "EXTERNAL_CO_OWNER", number = 3)
    private int externalCoOwner = 0;
    @WireField(name = "CREATE_DOCUMENT", number = 4)
    private int createDocument = 0;
    @WireField(name = "EXPORT", number = 5)
    private int exportDocument = 0;
    @WireField(name = "PUBLISH", number = 6)
    private int publishDocument = 0;
    @WireField(name = "DELETE_DOCUMENT", number = 7)
    private int deleteDocument = 0;
    @WireField(name = "CREATE_ORG_GROUP", number = 8)
    private int createOrgGroup = 0;
    @WireField(name = "DELETE_ORG_GROUP", number = 9)
    private int deleteOrgGroup = 0;
    @WireField(name = "CREATE_PERSONAL_GROUP", number = 10)
    private int createPersonalGroup = 0;
    /**
     * When createPersonalGroup is -1, initialize sets this to -1 as well. Otherwise initialize
     * raises it to at least createPersonalGroup, unless it is itself -1.
     * setCreatePublicGroupsWithNonOrgUsers works the other way round, lowering createPersonalGroup
     * instead.
     */
    @WireField(name = "GROUP_WITH_EXTERNAL", number = 11)
    private int createPublicGroupsWithNonOrgUsers = 0;
    @WireField(name = "SHARE_FROM_EXTERNAL", number = 12)
    private int acceptSharingFromNonOrgUsers = 0;
    /**
     * Count limits begin here. Their Policy patterns accept any digit string, and no setter in
     * this class checks a range.
     */
    @WireField(name = "MAX_USERS", number = 13)
    private int maxAllowedUsers = 1000;
    @WireField(name = "MAX_GROUPS", number = 14)
    private int maxAllowedGroups = 30;
    @WireField(name = "MAX_SUB_GROUPS", number = 15)
    private int maxAllowedSubGroups = 5;
    @WireField(name = "MAX_SUB_DEPARTMENTS", number = 16)
    private int maxAllowedSubDepartments = 20;
    /**
     * getMaxAllowedUnifiedSubGroupsPerLevel and getMaxAllowedSubGroupsPerLevel both return this
     * same field.
     */
    @WireField(name = "MAX_UNIFIEDGROUP_SUB_GROUPS", number = 17)
    private int maxAllowedUnifiedSubGroupsPerLevel = 5;
    @WireField(name = "MAX_UNIFIEDGROUP_SUB_DEPARTMENTS", number = 18)
    private int maxAllowedUnifiedSubDepartmentsPerLevel = 20;
    @WireField(name = "MAX_PARENT_GROUPS_IN_A_LEVEL", number = 19)
    private int maxAllowedUnifiedParentGroupsPerLevel = 5;
    @WireField(name = "MAX_PARENT_DEPARTMENTS_IN_A_LEVEL", number = 20)
    private int maxAllowedUnifiedParentDepartmentsPerLevel = 20;
    @WireField(name = "MAX_GROUP_LIMIT_IN_HIERARCHY", number = 21)
    private int maxAllowedUnifiedGroupsInHierarchy = 10;
    @WireField(name = "MAX_REGULATED_GROUPS_IN_HIERARCHY",number = 22)
    private int maxAllowedRegulatedGroupsInHierarchy = 2;
    @WireField(name = "MAX_DEPARTMENT_LIMIT_IN_HIERARCHY", number = 23)
    private int maxAllowedUnifiedDepartmentsInHierarchy = 15;
    @WireField(name = "MAX_REINVITE_COUNT_LIMIT_IN_UNIFIED_GROUP", number = 24)
    private int maxReinviteCountLimitInUnifiedGroup = 3;
    @WireField(name = "MAX_REJECTION_COUNT_LIMIT_IN_UNIFIED_GROUP", number = 25)
    private int maxRejectionCountLimitInUnifiedGroup = 2;
    @WireField(name = "PERSONAL_CONTACTS_CHAT", number = 26)
    private int personalContactsChat = 0;
    @WireField(name = "ORG_CONTACTS_CHAT", number = 27)
    private int orgContactsChat = 0;
    @WireField(name = "PERSONAL_CHAT_FILETRANSFER", number = 28)
    private int personalChatFiletransfer = 0;
    @WireField(name = "ORG_CHAT_FILETRANSFER", number = 29)
    private int orgChatFiletransfer = 0;
    @WireField(name = "THIRDPARTY_IM_CHAT", number = 30)
    private int thirdPartyIMChat = 0;
    /**
     * Returned by isAutoProvisionAllowed. The separate flag autoProvisionAllowedOnSignin belongs
     * to a different key.
     */
    @WireField(name = "AUTO_PROVISION_SAML_USERS", number = 31)
    private boolean autoProvisionSAMLUsers = false;
    @WireField(name = "SYNC_USERS_TO_ORG_CONTACTS", number = 32)
    private boolean syncUsersToOrgContacts = true;
    @WireField(name = "ENABLE_ORG_BUDDIES", number = 33)
    private boolean enableOrgBuddies = true;
    @WireField(name = "ENABLE_TFA_PREF_FOR_ORG", number = 34)
    private boolean enableTFAPrefOption = false;
    @WireField(name = "ENABLE_TFA_EXO_PREF_FOR_ORG", number = 35)
    private boolean enableTFAExoPref = false;
    @WireField(name = "CHANGE_PRIMARY_EMAIL", number = 36)
    private int primaryEmailChange = 0;
    @WireField(name = "CHANGE_FULL_NAME", number = 37)
    private int changeFullname = 0;
    @WireField(name = "CHANGE_PROFILE_PHOTO", number = 38)
    private int changeProfilePhoto = 0;
    /**
     * Defaults to -1, unlike most permission ints, which default to 0. initialize uses the same -1
     * as its fallback.
     */
    @WireField(name = "ENFORCED_PHOTO_VIEW_PERMISSION", number = 39)
    private int enforcedPhotoViewPermission = -1;
    @WireField(name = "ADD_SECONDARY_EMAIL", number = 40)
    private int addSecondaryEmail = 0;
    @WireField(name = "ALWAYS_SECURE_ACCESS", number = 41)
    private int alwayssecureaccess = -1;
    /**
     * Its fallback in initialize is the field's current value: 30 on a new object, or whatever was
     * set before on a reused one.
     */
    @WireField(name = "ALLOWED_NO_DOMAINS", number = 42)
    private int allowedNoOfdomains = 30;
    @WireField(name = "ENABLE_PASSWORD_EXPIRY_REMINDER_NOTIFICATION", number = 43)
    private boolean enablePwdExpiryReminder = false;
    @WireField(name = "CLOSED_CENTRAL_ORG", number = 44)
    private boolean closedCentralOrg = false;
    @WireField(name = "MAX_EMAIL_ALIAS", number = 45)
    private int maxAllowedUsersAlias = 30;
    @WireField(name = "MAIL_CLIENT_PWD_VERIFY_ONLY_USING_APP_PASSWORD", number = 46)
    private boolean mailClientPwdVerifyUsingAppPwd = false;
    @WireField(name = "ADD_MOBILE_SCREEN_NAME", number = 47)
    private boolean addMobileScreenName = false;
    @WireField(name = "REBRAND_SUPPORT_NEEDED", number = 48)
    private boolean rebrandSupportNeeded = false;
    @WireField(name = "ENABLE_DOMAIN_RESTRICTION_FOR_SIGNUP", number = 49)
    private boolean domainRestrictionforSignup = false;
    @WireField(name = "RESTRICT_DOMAIN_SIGNUP_IN_OTHER_DCS", number = 50)
    private boolean isDomainSignupRestrictedInOtherDCS = false;
    @WireField(name = "INHERIT_PARTNER_SAML_CONFIG", number = 51)
    private boolean inheritPartnerSamlConfig = false;
    @WireField(name = "CHANGE_TIMEZONE", number = 52)
    private int changeTimeZone = 0;
    /**
     * setEnforcedTimeZone stores its argument without calling ENFORCED_TIMEZONE.matches.
     * initialize falls back to empty text when the key is absent.
     */
    @WireField(name = "ENFORCED_TIMEZONE", number = 53)
    private String enforcedTimeZone = "";
    @WireField(name = "RESTRICTED_ORGDOMAIN", number = 54)
    private boolean restrictOrgDomain = false;
    @WireField(name = "ALLOW_ORG_DOMAIN_TO_CHILD_ORG", number = 55)
    private boolean allowOrgDomainToChild = false;
    /**
     * The comma-joined text form of allowedServicesList. initialize splits it into the list, and
     * getData rebuilds it from the list whenever the list is non-null, so the list takes
     * precedence when both exist.
     */
    @WireField(name = "ALLOWED_ZOHO_SERVICES", number = 56)
    private String allowedServices = null;
    /**
     * Has no Policy key of its own. After initialize it is a fixed-size list from Arrays.asList,
     * so add or remove on it throws UnsupportedOperationException. setAllowedServices replaces it
     * with the caller's list.
     */
    @WireField(name = "ALLOWED_SERVICES_LIST", number = 57)
    private List<String> allowedServicesList = null;
    @WireField(name = "ENABLE_DOMAIN_RESTRICTION_FOR_INVITE_USERS", number = 58)
    private boolean domainRestrictionForInviteUsers = false;
    @WireField(name = "ALLOW_PLUS_SYMBOL_IN_USER_EMAIL", number = 59)
    private boolean isPlusSymbolAllowed = false;
    @WireField(name = "SEND_FORGOT_PASSWORD_FOR_RECOVERY_NUMBERS", number = 60)
    private boolean canAccessForgotPasswordForRecoveryNumbers = false;
    @WireField(name = "ENABLE_MULTI_SAML_AUTH", number = 61)
    private boolean enableMultiSAMLAuth = false;
    @WireField(name = "HIDE_FEDERATED_OPTION_IN_SIGNIN", number = 62)
    private boolean hideFederated = false;
    @WireField(name = "ENABLE_PASSWORD_RECOVERY", number = 63)
    private int passwordRecoveryAllowedRole = 0;
    /**
     * Falls back to empty text only when the key is absent. A key present with a null value yields
     * null, as Map.getOrDefault returns the stored null.
     */
    @WireField(name = "DISABLED_ANNOUNCEMENTS_LIST", number = 64)
    private String disableAnnouncements = "";
    @WireField(name = "ENABLE_OPTIONAL_SIGNOUT", number = 65)
    private boolean enableOptionalSignout = false;
    @WireField(name = "CUSTOM_TOS_ENABLED", number = 66)
    private int customTOSEnabled = -1;
    @WireField(name = "ALLOW_ADD_USER_TO_ORG_ON_SIGNUP", number = 67)
    private boolean allowAddUserToOrgOnSignup = false;
    @WireField(name = "NOTIFY_ORG_ROLE_CHANGE", number = 68)
    private int notifyOrgRoleChange = 0;
    /**
     * isGeoRestrictionDisabled treats this as a bit set, not as a single number.
     */
    @WireField(name = "GEO_RESTRICTION_DISABLE_MODE", number = 69)
    private int geoRestrictionDisableMode = 0;
    @WireField(name = "GEO_RESTRICTION_USER_LEVEL_ENFORCEMENT", number = 70)
    private boolean isUserGeoLocationEnforced = false;
    @WireField(name = "ADDEMAIL_ONLY_WITH_VERIFIED_ORGDOMAINS", number = 71)
    private boolean addEmailOnlyWithVerifiedOrgDomains = false;
    @WireField(name = "ALLOW_APP_PASSWORD_USAGE", number = 72)
    private int appPasswordAllowedRole = 0;
    @WireField(name = "ALLOW_PASSWORD_CHANGE", number = 73)
    private int changePasswordAllowedRole = 0;
    @WireField(name = "ALLOW_GROUP_EMAIL_ADDITION_FOR_ALL_ORG_MEMBERS", number = 74)
    private boolean allowGroupMailAdditionForAllOrgMembers = false;
    @WireField(name = "ALLOW_CONFIGURE_PRIMARY_MOBILE_NUMBER", number = 75)
    private int allowConfigurePrimaryMobileNumber = 0;
    @WireField(name = "ALLOW_CONFIGURE_RECOVERY_MOBILE_NUMBER", number = 76)
    private int allowConfigureRecoveryMobileNumber = 0;
    @WireField(name = "ALLOW_RECOVERY_MOBILE_NUMBER", number = 77)
    private int allowRecoveryNumber = 0;
    @WireField(name = "ALLOW_CONFIGURE_TFA_MOBILE_NUMBER", number = 78)
    private int allowConfigureTFAMobileNumber = 0;
    @WireField(name = "EXCLUDE_AMFA", number = 79)
    private boolean excludeAMFA = false;
    @WireField(name = "RESTRICT_ADD_USER_TO_ORG", number = 80)
    private boolean isAddUserToOrgRestrcited = false;
    @WireField(name = "ALLOW_MDMDEVICE_SELF_ENROLLMENT", number = 81)
    private int allowedMdmSelfEnrollmentRole = -1;
    @WireField(name = "CHANGE_DISPLAY_NAME", number = 82)
    private int changeDisplayName = 0;
    @WireField(name = "SKIP_ZOHO_SIGNIN_POLIY", number = 83)
    private boolean skipZohoSigninPolicy = false;
    @WireField(name = "ENABLE_RELOGIN_ON_USERAGENT_MISMATCH", number = 84)
    private boolean enableReloginOnUserAgentMismatch = false;
    /**
     * The initializer is empty text, but initialize assigns map.get directly, so a map without
     * this key leaves it null.
     */
    @WireField(name = "SIGNIN_FAILURE_NOTIFIABLE_ERROR_CODES", number = 85)
    private String signinFailureNotifiableErrorCodes = "";
    @WireField(name = "ADD_RECOVERY_MOBILE_API_ALLOWED", number = 86)
    private boolean addRecoveryMobileApiAllowed = false;
    @WireField(name = "ALLOW_SMS_OPERATIONS",number = 87)
    private int smsOperationsAllowedRole = 0;
    @WireField(name = "RESTRICT_ADMIN_ROLE_UPDATE", number = 88)
    private boolean isAdminRoleUpdateRestricted = false;
    @WireField(name = "DEFAULT_UNIFIED_GROUP_POLICY", number = 89)
    private int defaultUnifiedGroupPolicy = 0;
    @WireField(name = "CREATE_UNIFIED_PUBLIC_GROUP", number = 90)
    private int createUnifiedPublicGroup = 1;
    @WireField(name = "CREATE_UNIFIED_PRIVATE_GROUP", number = 91)
    private int createUnifiedPrivateGroup = 0;
    @WireField(name = "CREATE_UNIFIED_DEPARTMENT_GROUP", number = 92)
    private int createUnifiedDepartmentGroup = 0;
    @WireField(name = "CREATE_UNIFIED_IAM_SMART_GROUP", number = 93)
    private int createUnifiedIAMSmartGroup = 1;
    @WireField(name = "ADD_UNIFIED_SUB_GROUP", number = 94)
    private int addUnifiedSubGroup = 1;
    @WireField(name = "ADD_EXTERNAL_MEMBER_TO_UNIFIED_GROUPS",number = 95)
    private int addExternalMemberToUnifiedGroups=0;
    @WireField(name = "MAX_MEMBERS_ALLOWED_IN_UNIFIED_GROUP", number = 96)
    private int maxMembersAllowedInUG = 50000;
    @WireField(name = "MAX_SMART_FORMULA_PER_GROUP", number = 97)
    private int maxSmartFormulaPerGroup = 4;
    @WireField(name = "MAX_ATTRIBUTES_IN_EACH_SMART_FORMULA", number = 98)
    private int maxAttributesInEachSmartFormula = 10;
    @WireField(name = "MAX_SMART_GROUPS_IN_THE_ORG", number = 99)
    private int maxSmartGroupsInTheOrg = 5;
    @WireField(name = "RESTRICT_APP_LAUNCHER", number = 100)
    private boolean isAppLauncherRestricted = false;
    @WireField(name = "ORGANIZATION_TYPE", number = 101)
    private int orgType = 0;
    @WireField(name = "ALLOW_NON_UNIQUE_DEPARTMENT_NAMES", number = 102)
    private boolean allowNonUniqueDepartmentNames = true;
    @WireField(name = "APP_PASSWORD_LEN", number = 103)
    private int appPasswordLen = 0;
    @WireField(name = "ADD_EXTERNAL_MEMBER_IN_IAMGROUP", number = 104)
    private int addExternalGroupMember = 0;
    @WireField(name = "AD_SIGNIN_ENABLED", number = 105)
    private boolean allowSigninUsingAD = false;
    @WireField(name = "AD_SYNC_ENABLED", number = 106)
    private boolean adSyncEnabled = false;
    @WireField(name = "SUSPICIOUS_ATTRIBUTES_MISMATCH_LOGOUT", number = 107)
    private int suspiciousAttributes = 0;
    /**
     * Holds -1 when unset, and getSessionLATUpdateInMins returns it unchanged.
     */
    @WireField(name = "SESSION_LAST_ACCESSED_UPDATE_MINS", number = 108)
    private int sessionLastAccessedUpdateMins = -1;
    /**
     * Stored as text. The range and uniqueness rules live in
     * USER_EXPIRY_NOTIFICATION_INTERVAL.matches, which initialize does not call.
     */
    @WireField(name = "USER_EXPIRY_NOTIFICATION_INTERVAL", number = 109)
    private String userExpiryNotificationInterval = null;
    /**
     * Held as an int, 0 or 1 by its pattern. isSessionCookiesEnabled is true only for exactly 1.
     */
    @WireField(name = "ENABLE_SESSION_COOKIES", number = 110)
    private int sessionCookiesEnabled = 0;
    @WireField(name = "CHANGE_PROFILE_INFO", number = 111)
    private int changeProfileInfo = 0;
    /**
     * Free text read with a raw cast in initialize, so a non-String value in the map throws
     * ClassCastException there.
     */
    @WireField(name = "RESTRICTED_USER_INFO", number=112)
    private String restrictedUserInfo = null;
    @WireField(name = "RESTRICT_PRIVACY_TAB", number=113)
    private int restrictPrivacyTab = 0;
    @WireField(name = "AUTO_PROVISION_ALLOWED_ON_SIGNIN", number = 114)
    private boolean autoProvisionAllowedOnSignin = false;
    @WireField(name = "ADD_LOGINID_IN_SCREENNAME", number = 115)
    private boolean addLoginIDInScreenName = false;
    //For disabling ORG level IDP auto redirect
    @WireField(name = "DISABLE_IDP_AUTO_REDIRECTION_FOR_ORG", number = 116)
    private boolean disableIDPAutoRedirection = false;
    @WireField(name = "EXCLUDE_FROM_MIN_MODE_MANDATORY_RECOVERY", number = 117)
    private boolean isSkipForRecoveryBannerAllowed = false;
	@WireField(name = "DISABLE_CRITICAL_ACTION_RESTICTION", number = 118)
	private boolean isCriticalActionDisabled = false;
	@WireField(name = "MULTIDC_ACCESS_REQUEST_ADMIN_AUTO_APPROVAL", number = 119)
	private boolean isAutoApproveMultiDCAccessReqEnabled = false;
	@WireField(name = "ALLOW_ORG_ADMIN_MANAGE_MULTIDC_ACCESS_REQUEST", number = 120)
	private boolean canOrgAdminManageMultiDCAccessReq = false;
	@WireField(name = "RESTRICTED_ACCOUNTS_PAGE_TABS", number=121)
    private String restrictedAccountsTabs = null;
	@WireField(name = "MAX_ALLOWED_GROUPS_IN_INVITATION", number = 122)
    private int maxAllowedGroupsInInvitations = 100;
	@WireField(name = "UNIFIED_SMART_GROUPS_ART_TESTING", number=123)
	private boolean unifiedSmartGroupsArtTesting = false;
    @WireField(name="ENABLE_SESSION_EXPIRY_POPUP", number=124)
    private boolean enableSessionExpiryPopup = false;
    /**
     * Defaults to 1, matching the Policy default. Its pattern -1|1|2 leaves out 0.
     */
    @WireField(name = "ALLOW_ORG_IP_REMOVAL_FROM_UNAUTH_PAGE",number =125)
    private int allowedRoleToRemoveOrgIPFromUnauthPage = 1;
    /**
     * These three superadmin values default to 0, 1 and 1, matching their Policy constants. The
     * class has getters for them but no setters.
     */
    @WireField(name = "PERFORM_SUPERADMIN_UPDATION",number=126)
    private int performSuperadminUpdation =0;
    @WireField(name = "PERFORM_SUPERADMIN_ADDITION",number=127)
    private int performSuperadminAddition =1;
    @WireField(name = "PERFORM_SUPERADMIN_DELETION",number=128)
    private int performSuperadminDeletion = 1;
	
    /**
     * Calls initialize after VO's map constructor. By then the field initializers have run, so the
     * fallbacks that read a field's current value see the declared defaults.
     */
    public OrgPolicy(Map<String, Object> map) {
        super(map);
        initialize(map);
    }

    /**
     * Copies each listed key from map into its typed field, using a fallback when the key is
     * absent; this method ignores other keys. Most fallbacks are literals. allowedNoOfdomains,
     * isUserGeoLocationEnforced, sessionCookiesEnabled and the two multi-DC flags instead fall
     * back to their current value, so running initialize again on a used object keeps those rather
     * than resetting them. The direct map.get calls require a non-null map.
     */
    @Override
    public void initialize(Map<String, Object> map) {
        // Lets VO process the same map before the typed fields below are assigned.
        super.initialize(map);
        this.ZOID = getLong(map, "ZOID", -1L);
        this.shareDocumentExternally = getInteger(map, Policy.SHARE_DOCUMENT_EXTERNALLY.getName(), 0);
        this.externalCoOwner = getInteger(map, Policy.EXTERNAL_CO_OWNER.getName(), 0);
        this.createDocument = getInteger(map, Policy.CREATE_DOCUMENT.getName(), 0);
        this.exportDocument = getInteger(map, Policy.EXPORT_DOCUMENT.getName(), 0);
        this.publishDocument = getInteger(map, Policy.PUBLISH_DOCUMENT.getName(), 0);
        this.deleteDocument = getInteger(map, Policy.DELETE_DOCUMENT.getName(), 0);
        this.createOrgGroup = getInteger(map, Policy.CREATE_ORG_GROUP.getName(), 0);
        this.deleteOrgGroup = getInteger(map, Policy.DELETE_ORG_GROUP.getName(), 0);
        this.createPersonalGroup = getInteger(map, Policy.CREATE_PERSONAL_GROUP.getName(), 0);
        this.createPublicGroupsWithNonOrgUsers = getInteger(map, Policy.CREATE_PUBLIC_GROUPS_WITH_NONORGUSERS.getName(), 0);
        // Reconciles the two group policies once both are read. Examples: personal -1 and public 2
        // gives public -1; personal 2 and public 1 gives public 2; personal 1 and public -1 keeps
        // -1; personal 0 and public 2 stays unchanged.
        if(createPersonalGroup == -1) {
            this.createPublicGroupsWithNonOrgUsers = -1;
        }
        else if(createPublicGroupsWithNonOrgUsers != -1) {
            if(createPersonalGroup > createPublicGroupsWithNonOrgUsers) {
                this.createPublicGroupsWithNonOrgUsers = createPersonalGroup;
            }
        }
        this.acceptSharingFromNonOrgUsers = getInteger(map, Policy.ACCEPT_SHARING_FROM_NONORGUSERS.getName(), 0);
        this.maxAllowedGroups = getInteger(map, Policy.MAX_GROUPS.getName(), 30);
        this.maxAllowedSubGroups = getInteger(map, Policy.MAX_SUB_GROUPS.getName(), 5);
        this.maxAllowedSubDepartments = getInteger(map, Policy.MAX_SUB_DEPARTMENTS.getName(), 20);
        this.maxAllowedGroupsInInvitations = getInteger(map,Policy.MAX_ALLOWED_GROUPS_IN_INVITATION.getName(),100);
        this.maxAllowedUnifiedSubGroupsPerLevel = getInteger(map, Policy.MAX_UNIFIEDGROUP_SUB_GROUPS.getName(), 5);
        this.maxAllowedUnifiedSubDepartmentsPerLevel = getInteger(map, Policy.MAX_UNIFIEDGROUP_SUB_DEPARTMENTS.getName(), 20);
        this.maxAllowedUnifiedParentGroupsPerLevel = getInteger(map, Policy.MAX_PARENT_GROUPS_IN_A_LEVEL.getName(), 5);
        this.maxAllowedUnifiedParentDepartmentsPerLevel = getInteger(map, Policy.MAX_PARENT_DEPARTMENTS_IN_A_LEVEL.getName(), 20);
        this.maxAllowedUnifiedGroupsInHierarchy = getInteger(map, Policy.MAX_GROUP_LIMIT_IN_HIERARCHY.getName(), 10);
        this.maxAllowedRegulatedGroupsInHierarchy = getInteger(map, Policy.MAX_REGULATED_GROUPS_LIMIT_IN_HIERARCHY.getName(), 2);
        this.maxAllowedUnifiedDepartmentsInHierarchy = getInteger(map, Policy.MAX_DEPARTMENT_LIMIT_IN_HIERARCHY.getName(), 15);
        this.maxReinviteCountLimitInUnifiedGroup = getInteger(map, Policy.MAX_REINVITE_COUNT_LIMIT_IN_UNIFIED_GROUP.getName(), 3);
        this.maxRejectionCountLimitInUnifiedGroup = getInteger(map, Policy.MAX_REJECTION_COUNT_LIMIT_IN_UNIFIED_GROUP.getName(), 2);
        this.maxAllowedUsers = getInteger(map, Policy.MAX_USERS.getName(), 1000);
        this.personalContactsChat = getInteger(map, Policy.PERSONAL_CONTACTS_CHAT.getName(),0);
        this.orgContactsChat = getInteger(map,Policy.ORG_CONTACTS_CHAT.getName(),0);
        this.personalChatFiletransfer = getInteger(map,Policy.PERSONAL_CHAT_FILETRANSFER.getName(),0);
        this.orgChatFiletransfer = getInteger(map,Policy.ORG_CHAT_FILETRANSFER.getName(),0);
        this.thirdPartyIMChat = getInteger(map,Policy.THIRDPARTY_IM_CHAT.getName(),0);
        this.autoProvisionSAMLUsers = getBooleanValue(map, Policy.AUTO_PROVISION_SAML_USERS.getName(), false);
        this.primaryEmailChange = getInteger(map, Policy.CHANGE_PRIMARY_EMAIL.getName(), 0);
        this.changeFullname = getInteger(map, Policy.CHANGE_FULL_NAME.getName(), 0);
        this.changeProfilePhoto = getInteger(map, Policy.CHANGE_PROFILE_PHOTO.getName(), 0);
        this.enforcedPhotoViewPermission = getInteger(map, Policy.ENFORCED_PHOTO_VIEW_PERMISSION.getName(), -1);
        this.addSecondaryEmail = getInteger(map, Policy.ADD_SECONDARY_EMAIL.getName(), 0);
        this.alwayssecureaccess = getInteger(map, Policy.ALWAYS_SECURE_ACCESS.getName(), -1);
        this.syncUsersToOrgContacts = getBooleanValue(map, Policy.SYNC_USERS_TO_ORG_CONTACTS.getName(), true);
        this.enableOrgBuddies = getBooleanValue(map, Policy.ENABLE_ORG_BUDDIES.getName(), true);
        this.enableTFAPrefOption = getBooleanValue(map, Policy.ENABLE_TFA_PREF_FOR_ORG.getName(), false);
        this.enableTFAExoPref = getBooleanValue(map, Policy.ENABLE_TFA_EXO_PREF_FOR_ORG.getName(), false);
        // The fallback is this.allowedNoOfdomains rather than a literal, so a missing key keeps
        // whatever value the object already holds.
        this.allowedNoOfdomains = getInteger(map, Policy.ALLOWED_NO_DOMAINS.getName(), this.allowedNoOfdomains);
        this.enablePwdExpiryReminder = getBooleanValue(map, Policy.ENABLE_PASSWORD_EXPIRY_REMINDER_NOTIFICATION.getName(), false);
        this.closedCentralOrg = getBooleanValue(map, Policy.CLOSED_CENTRALORG.getName(), false);
        this.maxAllowedUsersAlias = getInteger(map, Policy.MAX_EMAIL_ALIAS.getName(), 30);
        this.mailClientPwdVerifyUsingAppPwd = getBooleanValue(map, Policy.MAIL_CLIENT_PWD_VERIFY_ONLY_USING_APP_PASSWORD.getName(), false);
        this.rebrandSupportNeeded = getBooleanValue(map, Policy.REBRAND_SUPPORT_NEEDED.getName(), false);
        this.isDomainSignupRestrictedInOtherDCS = getBooleanValue(map, Policy.RESTRICT_DOMAIN_SIGNUP_IN_OTHER_DCS.getName(),false);
        this.domainRestrictionforSignup = getBooleanValue(map, Policy.ENABLE_DOMAIN_RESTRICTION_FOR_SIGNUP.getName(), false);
        this.inheritPartnerSamlConfig = getBooleanValue(map, Policy.INHERIT_PARTNER_SAML_CONFIG.getName(), false);
        this.changeTimeZone = getInteger(map, Policy.CHANGE_TIMEZONE.getName(), 0);
        // Empty text when absent. The value is not run through ENFORCED_TIMEZONE.matches here.
        this.enforcedTimeZone = getString(map, Policy.ENFORCED_TIMEZONE.getName(), "");
        this.restrictOrgDomain = getBooleanValue(map, Policy.RESTRICTED_ORGDOMAIN.getName(), false);
        this.allowOrgDomainToChild = getBooleanValue(map, Policy.ALLOW_ORG_DOMAIN_TO_CHILD_ORG.getName(), false);
        // A raw cast, so a non-String value throws ClassCastException. An absent or null value
        // leaves allowedServices null and leaves allowedServicesList untouched, because the split
        // happens only for non-null text.
        this.allowedServices = (String) (map.get(Policy.ALLOWED_ZOHO_SERVICES.getName()));
        if(allowedServices != null) {
            // Example: "a,b" becomes [a, b]. String.split drops trailing empty strings, so "a,"
            // gives [a].
            this.allowedServicesList = Arrays.asList(allowedServices.split(","));
        }
        this.domainRestrictionForInviteUsers = getBooleanValue(map, Policy.ENABLE_DOMAIN_RESTRICTION_FOR_INVITE_USERS.getName(), false);
        this.isPlusSymbolAllowed = getBooleanValue(map, Policy.ALLOW_PLUS_SYMBOL_IN_USER_EMAIL.getName(), false);
        this.canAccessForgotPasswordForRecoveryNumbers = getBooleanValue(map, Policy.SEND_FORGOT_PASSWORD_FOR_RECOVERY_NUMBERS.getName(), false);
        this.enableMultiSAMLAuth = getBooleanValue(map, Policy.ENABLE_MULTI_SAML_AUTH.getName(), false);
        this.hideFederated = getBooleanValue(map, Policy.HIDE_FEDERATED_OPTION_IN_SIGNIN.getName(), false);
        this.passwordRecoveryAllowedRole = getInteger(map, Policy.ENABLE_PASSWORD_RECOVERY.getName(), 0);
        // getOrDefault is used here instead of a VO helper, so the stored object is cast to String
        // as is.
        this.disableAnnouncements = (String)map.getOrDefault(Policy.DISABLED_ANNOUNCEMENTS_LIST.getName(), "");
        this.enableOptionalSignout = getBooleanValue(map, Policy.ENABLE_OPTIONAL_SIGNOUT.getName(), false);
        this.customTOSEnabled = getInteger(map,Policy.CUSTOM_TOS_ENABLED.getName(),-1);
        this.allowAddUserToOrgOnSignup = getBooleanValue(map, Policy.ALLOW_ADD_USER_TO_ORG_ON_SIGNUP.getName(), false);
        this.isAddUserToOrgRestrcited =getBooleanValue(map,Policy.RESTRICT_ADD_USER_TO_ORG.getName(), false);
        this.notifyOrgRoleChange = getInteger(map, Policy.NOTIFY_ORG_ROLE_CHANGE.getName(),0);
        this.geoRestrictionDisableMode = getInteger(map, Policy.GEO_RESTRICTION_DISABLE_MODE.getName(), 0);
        // Falls back to the current field value, false on a new object.
        this.isUserGeoLocationEnforced = getBooleanValue(map, Policy.GEO_RESTRICTION_USER_LEVEL_ENFORCEMENT.getName(), this.isUserGeoLocationEnforced);
        this.addEmailOnlyWithVerifiedOrgDomains = getBooleanValue(map, Policy.ADDEMAIL_ONLY_WITH_VERIFIED_ORGDOMAINS.getName(), false);
        this.appPasswordAllowedRole = getInteger(map, Policy.ALLOW_APP_PASSWORD_USAGE.getName(), 0);
        this.changePasswordAllowedRole = getInteger(map, Policy.ALLOW_PASSWORD_CHANGE.getName(), 0);
        this.allowGroupMailAdditionForAllOrgMembers = getBooleanValue(map, Policy.ALLOW_GROUP_EMAIL_ADDITION_FOR_ALL_ORG_MEMBERS.getName(), false);
        this.allowConfigurePrimaryMobileNumber = getInteger(map, Policy.ALLOW_CONFIGURE_PRIMARY_MOBILE_NUMBER.getName(), 0);
        this.allowConfigureRecoveryMobileNumber = getInteger(map, Policy.ALLOW_CONFIGURE_RECOVERY_MOBILE_NUMBER.getName(), 0);
        this.allowRecoveryNumber = getInteger(map, Policy.ALLOW_RECOVERY_MOBILE_NUMBER.getName(), 0);
        this.allowConfigureTFAMobileNumber = getInteger(map, Policy.ALLOW_CONFIGURE_TFA_MOBILE_NUMBER.getName(), 0);
        this.excludeAMFA = getBooleanValue(map, Policy.EXCLUDE_AMFA.getName(), false);
        this.allowedMdmSelfEnrollmentRole = getInteger(map, Policy.ALLOW_MDMDEVICE_SELF_ENROLLMENT.getName(),-1);
        
        this.changeDisplayName = getInteger(map, Policy.CHANGE_DISPLAY_NAME.getName(), 0);
        
        this.skipZohoSigninPolicy = getBooleanValue(map, Policy.SKIP_ZOHO_SIGNIN_POLIY.getName(), false);

        this.enableReloginOnUserAgentMismatch = getBooleanValue(map, Policy.ENABLE_RELOGIN_ON_USERAGENT_MISMATCH.getName(), false);
        // A raw cast of map.get, so an absent key sets null and replaces the empty-text
        // initializer.
        this.signinFailureNotifiableErrorCodes = (String) map.get(Policy.SIGNIN_FAILURE_NOTIFIABLE_ERROR_CODES.getName());
        
        this.addRecoveryMobileApiAllowed = getBooleanValue(map, Policy.ADD_RECOVERY_MOBILE_API_ALLOWED.getName(), false);
        this.defaultUnifiedGroupPolicy = getInteger(map, Policy.DEFAULT_UNIFIED_GROUP_POLICY.getName(), 0);
        this.createUnifiedPublicGroup = getInteger(map, Policy.CREATE_UNIFIED_PUBLIC_GROUP.getName(), 1);
        this.createUnifiedPrivateGroup = getInteger(map, Policy.CREATE_UNIFIED_PRIVATE_GROUP.getName(), 0);
        this.createUnifiedDepartmentGroup = getInteger(map, Policy.CREATE_UNIFIED_DEPARTMENT_GROUP.getName(), 0);
        this.createUnifiedIAMSmartGroup = getInteger(map, Policy.CREATE_UNIFIED_IAM_SMART_GROUP.getName(), 1);
        this.addUnifiedSubGroup = getInteger(map, Policy.ADD_UNIFIED_SUB_GROUP.getName(), 1);
        this.addExternalMemberToUnifiedGroups = getInteger(map, Policy.ADD_EXTERNAL_MEMBER_TO_UNIFIED_GROUPS.getName(), 0);
        this.maxMembersAllowedInUG = getInteger(map, Policy.MAX_MEMBERS_ALLOWED_IN_UNIFIED_GROUP.getName(), 50000);
        this.maxSmartFormulaPerGroup = getInteger(map, Policy.MAX_SMART_FORMULA_PER_GROUP.getName(), 4);
        this.maxAttributesInEachSmartFormula = getInteger(map, Policy.MAX_ATTRIBUTES_IN_EACH_SMART_FORMULA.getName(), 10);
        this.maxSmartGroupsInTheOrg = getInteger(map, Policy.MAX_SMART_GROUPS_IN_THE_ORG.getName(), 5);
        this.isAppLauncherRestricted = getBooleanValue(map, Policy.RESTRICT_APP_LAUNCHER.getName(), false);
        this.smsOperationsAllowedRole = getInteger(map, Policy.ALLOW_SMS_OPERATIONS.getName(), 0);
        this.isAdminRoleUpdateRestricted = getBooleanValue(map, Policy.RESTRICT_ADMIN_ROLE_UPDATE.getName(), false);
        this.allowNonUniqueDepartmentNames = getBooleanValue(map, Policy.ALLOW_NON_UNIQUE_DEPARTMENT_NAMES.getName(), true);
        this.orgType = getInteger(map, Policy.ORGANIZATION_TYPE.getName(), 0);
        this.allowSigninUsingAD = getBooleanValue(map, Policy.AD_SIGNIN_ENABLED.getName(), false);
        this.adSyncEnabled = getBooleanValue(map, Policy.AD_SYNC_ENABLED.getName(), false);
        this.suspiciousAttributes = getInteger(map,Policy.SUSPICIOUS_ATTRIBUTES_MISMATCH_LOGOUT.getName(),0);
        this.sessionLastAccessedUpdateMins = getInteger(map, Policy.SESSION_LAST_ACCESSED_UPDATE_MINS.getName(), -1);
        this.appPasswordLen = getInteger(map, Policy.APP_PASSWORD_LEN.getName(), 0);
        // Copied as is. A malformed or out-of-range interval list is not rejected here, because
        // matches is not called.
        this.userExpiryNotificationInterval = (String) map.get(Policy.USER_EXPIRY_NOTIFICATION_INTERVAL.getName());
        this.addExternalGroupMember = getInteger(map, Policy.ADD_EXTERNAL_MEMBER_IN_IAMGROUP.getName(), 0);
        // Falls back to the current value, 0 on a new object, so a reused object keeps its earlier
        // setting when the key is missing.
        this.sessionCookiesEnabled = getInteger(map, Policy.ENABLE_SESSION_COOKIES.getName(), this.sessionCookiesEnabled);
        this.changeProfileInfo = getInteger(map, Policy.CHANGE_PROFILE_INFO.getName(), 0);
        // A raw cast; an absent key gives null.
        this.restrictedUserInfo = (String) map.get(Policy.RESTRICTED_USER_INFO.getName());
        this.restrictPrivacyTab = getInteger(map, Policy.RESTRICT_PRIVACY_TAB.getName(), 0);
        this.autoProvisionAllowedOnSignin = getBoolean(map, Policy.AUTO_PROVISION_ALLOWED_ON_SIGNIN.getName(), false);
        this.addLoginIDInScreenName = getBoolean(map, Policy.ADD_LOGINID_IN_SCREENNAME.getName(), false);
        this.disableIDPAutoRedirection = getBoolean(map,Policy.DISABLE_IDP_AUTO_REDIRECTION_FOR_ORG.getName(), false);
        this.isSkipForRecoveryBannerAllowed = getBoolean(map, Policy.EXCLUDE_FROM_MIN_MODE_MANDATORY_RECOVERY.getName(), false);
        this.isCriticalActionDisabled = getBoolean(map, Policy.DISABLE_CRITICAL_ACTION_RESTICTION.getName(), false);
        // Uses the field's current value as fallback, so a map lacking this key, or the key on the
        // next line, keeps the previous setting.
        this.isAutoApproveMultiDCAccessReqEnabled = getBoolean(map, Policy.MULTIDC_ACCESS_REQUEST_ADMIN_AUTO_APPROVAL.getName(), this.isAutoApproveMultiDCAccessReqEnabled);
        this.canOrgAdminManageMultiDCAccessReq = getBoolean(map, Policy.ALLOW_ORG_ADMIN_MANAGE_MULTIDC_ACCESS_REQUEST.getName(), this.canOrgAdminManageMultiDCAccessReq);
    	// A raw cast of map.get, so an absent key gives null.
    	this.restrictedAccountsTabs = (String) map.get(Policy.RESTRICTED_ACCOUNTS_PAGE_TABS.getName());
    	this.unifiedSmartGroupsArtTesting = getBoolean(map, Policy.UNIFIED_SMART_GROUPS_ART_TESTING.getName(),false);
        this.enableSessionExpiryPopup = getBooleanValue(map, Policy.ENABLE_SESSION_EXPIRY_POPUP.getName(), false);
        this.allowedRoleToRemoveOrgIPFromUnauthPage = getInteger(map,Policy.ALLOW_ORG_IP_REMOVAL_FROM_UNAUTH_PAGE.getName(),1);
        this.performSuperadminUpdation = getInteger(map, Policy.PERFORM_SUPERADMIN_UPDATION.getName(), 0);
        this.performSuperadminAddition = getInteger(map, Policy.PERFORM_SUPERADMIN_ADDITION.getName(), 1);
        this.performSuperadminDeletion = getInteger(map, Policy.PERFORM_SUPERADMIN_DELETION.getName(), 1);

    }

    public long getZOID() {
        return ZOID;
    }

    public void setZOID(long ZOID) {
        this.ZOID = ZOID;
    }

    public int getShareDocumentExternally() {
        return shareDocumentExternally;
    }

    /**
     * Setters in this class store their argument without running Policy.matches, so form and range
     * checks have to happen before calling them.
     */
    public void setShareDocumentExternally(int shareDocumentExternally) {
        this.shareDocumentExternally = shareDocumentExternally;
    }

    /**
     * Returns the AUTO_PROVISION_SAML_USERS flag. The separate AUTO_PROVISION_ALLOWED_ON_SIGNIN
     * flag is returned by isAutoProvisionAllowedOnSignin.
     */
    public boolean isAutoProvisionAllowed() {
        return autoProvisionSAMLUsers;
    }

    public void setAutoProvisionSAMLUsers(boolean autoProvisionSAMLUsers) {
        this.autoProvisionSAMLUsers = autoProvisionSAMLUsers;
    }
    
    /**
     * This class has no setter for it; it is assigned in initialize.
     */
    public boolean isDomainSignupRestrictedInOtherDCS() {
        return isDomainSignupRestrictedInOtherDCS;
    }
    
    public boolean isDomainRestrictionAllowedforsignup() {
        return domainRestrictionforSignup;
    }
    
    public void setDomainRestrictionforSignup(boolean domainRestrictionforSignup) {
        this.domainRestrictionforSignup = domainRestrictionforSignup;
    }

    public int getExportDocument() {
        return exportDocument;
    }

    public void setExportDocument(int exportDocument) {
        this.exportDocument = exportDocument;
    }

    public int getPublishDocument() {
        return publishDocument;
    }

    public void setPublishDocument(int publishDocument) {
        this.publishDocument = publishDocument;
    }

    public int getDeleteDocument() {
        return deleteDocument;
    }

    public void setDeleteDocument(int deleteDocument) {
        this.deleteDocument = deleteDocument;
    }

    public int getCreateOrgGroup() {
        return createOrgGroup;
    }

    public int getDeleteOrgGroup() {
        return deleteOrgGroup;
    }

    public void setCreateOrgGroup(int createOrgGroup) {
        this.createOrgGroup = createOrgGroup;
    }

    public void setDeleteOrgGroup(int deleteOrgGroup) {
        this.deleteOrgGroup = deleteOrgGroup;
    }

    public int getCreatePublicGroupsWithNonOrgUsers() {
        return createPublicGroupsWithNonOrgUsers;
    }
    
    /**
     * Keeps createPersonalGroup no higher than the new value, unless the new value is -1.
     * Examples: personal 2, set 1 makes personal 1 and public 1; personal 0, set 2 leaves personal
     * 0; set -1 leaves personal untouched.
     */
    public void setCreatePublicGroupsWithNonOrgUsers(int createPublicGroupsWithNonOrgUsers) {
        if(createPublicGroupsWithNonOrgUsers != -1 && createPublicGroupsWithNonOrgUsers < createPersonalGroup) {
            this.createPersonalGroup = createPublicGroupsWithNonOrgUsers;
        }
        this.createPublicGroupsWithNonOrgUsers = createPublicGroupsWithNonOrgUsers;
    }

    public int getAcceptSharingFromNonOrgUsers() {
        return acceptSharingFromNonOrgUsers;
    }

    public void setAcceptSharingFromNonOrgUsers(int acceptSharingFromNonOrgUsers) {
        this.acceptSharingFromNonOrgUsers = acceptSharingFromNonOrgUsers;
    }

    /**
     * Returns the typed field. getAllowedUserRole("ALWAYS_SECURE_ACCESS") reads the data map
     * instead and may give a different number.
     */
    public int getAlwaysSecureAccess() {
        return alwayssecureaccess;
    }

    public void setAlwaysSecureAccess(int alwayssecureaccess) {
        this.alwayssecureaccess = alwayssecureaccess;
    }
    
    /**
     * Reads the inherited data map, not the typed fields. With data null, "ALWAYS_SECURE_ACCESS"
     * gives -1 and any other name gives 0. With data non-null, a present key gives its value
     * converted by getInteger, and an absent key gives 0, including ALWAYS_SECURE_ACCESS.
     * operationName must be non-null when data is null, because equals is called on it.
     */
    public int getAllowedUserRole(String operationName) {
        if(data == null && operationName.equals("ALWAYS_SECURE_ACCESS")) {
            return -1;
        }
        else if(data != null && data.containsKey(operationName)) {
            return getInteger(data.get(operationName));
        }
        return 0;
    }

    public boolean isRestricteOrgDomain() {
        return this.restrictOrgDomain;
    }
    
    public void setRestricteOrgDomain(boolean restrict) {
        this.restrictOrgDomain = restrict;
    }
    
    /**
     * Stores the caller's list reference. The allowedServices text is rebuilt from it only when
     * getData runs.
     */
    public void setAllowedServices(List<String> allowedServicesList) {
        this.allowedServicesList = allowedServicesList;
    }
    
    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in the next
     * getData.
     */
    public List<String> getAllowedServices() {
        return this.allowedServicesList;
    }

    public boolean isDomainRestrictionForInviteUsers() {
        return domainRestrictionForInviteUsers;
    }

    public boolean isAddUserToOrgRestrcited(){
    	return isAddUserToOrgRestrcited;
    }
    
    public void setDomainRestrictionForInviteUsers(boolean domainRestrictionforInviteUsers) {
        this.domainRestrictionForInviteUsers = domainRestrictionforInviteUsers;
    }
    
    public boolean isOptionalSignoutEnabled() {
        return this.enableOptionalSignout;
    }

    public int getAllowConfigurePrimaryMobileNumber() {
        return allowConfigurePrimaryMobileNumber;
    }

    public int getSmsOperationsAllowedRole() {
        return smsOperationsAllowedRole;
    }

    public void setSigninFailureNotifiableErrorCodes(String signinFailureNotifiableErrorCodes) {
        this.signinFailureNotifiableErrorCodes = signinFailureNotifiableErrorCodes;
    }

    public String getSigninFailureNotifiableErrorCodes() {
        return signinFailureNotifiableErrorCodes;
    }

    /**
     * True means duplicate department names are allowed; the default is true.
     */
    public boolean areDuplicateDepartmentNamesAllowed() {
        return this.allowNonUniqueDepartmentNames;
    }

    /**
     * Stores the numeric code from Org.OrgType.getType. getOrgType maps it back with
     * Org.OrgType.getOrgType.
     */
    public void setOrgType(Org.OrgType type) {
        this.orgType = type.getType();
    }

    public Org.OrgType getOrgType() {
        return Org.OrgType.getOrgType(this.orgType);
    }

    /**
     * Groups the document-sharing policies. Each constant holds the Policy key text, not the
     * Policy constant itself. Creating these constants calls Policy getName, which initializes
     * Policy first and so runs its duplicate-code check.
     */
    public enum DocsPolicies {
        SHARE_TO_EXTERNAL(Policy.SHARE_DOCUMENT_EXTERNALLY.getName()),
        ACCEPT_SHARING_FROM_NONORGUSERS(Policy.ACCEPT_SHARING_FROM_NONORGUSERS.getName()),
        PUBLISH_DOCUMENT(Policy.PUBLISH_DOCUMENT.getName()),
        EXPORT_DOCUMENT(Policy.EXPORT_DOCUMENT.getName()),
        EXTERNAL_CO_OWNER(Policy.EXTERNAL_CO_OWNER.getName()),
        CREATE_DOCUMENT(Policy.CREATE_DOCUMENT.getName()),
        /**
         * A trailing comma before the semicolon is legal and simply ends the constant list.
         */
        DELETE_DOCUMENT(Policy.DELETE_DOCUMENT.getName()),;

        private final String policyName;

        private DocsPolicies(final String policy) {
            this.policyName = policy;
        }

        /**
         * Compares against the Policy key, ignoring case, so "export" returns EXPORT_DOCUMENT
         * while "EXPORT_DOCUMENT" returns null. A null argument or an unknown key also returns
         * null.
         */
        public static DocsPolicies getInstanceByPolicyName(String policyName) {
            if (policyName != null) {
                for (DocsPolicies policy : DocsPolicies.values()) {
                    if (policy.getPolicyName().equalsIgnoreCase(policyName)) {
                        return policy;
                    }
                }
            }
            return null;
        }

        public String getPolicyName() {
            return policyName;
        }
    }

    /**
     * Builds a fresh map from the typed fields under the keys initialize reads, plus ZOID, without
     * merging the inherited data map. It has a side effect: when allowedServicesList is set,
     * allowedServices is first overwritten with its comma-joined form. The starting capacity of 60
     * is below the number of puts, so the map grows as it fills.
     */
    @Override
    public Map<String, Object> getData() {
        Map<String, Object> map = new HashMap<>(60);
        map.put("ZOID", this.ZOID);
        map.put(Policy.SHARE_DOCUMENT_EXTERNALLY.getName(), this.shareDocumentExternally);
        map.put(Policy.EXTERNAL_CO_OWNER.getName(), this.externalCoOwner);
        map.put(Policy.CREATE_DOCUMENT.getName(), this.createDocument);
        map.put(Policy.EXPORT_DOCUMENT.getName(), this.exportDocument);
        map.put(Policy.PUBLISH_DOCUMENT.getName(), this.publishDocument);
        map.put(Policy.DELETE_DOCUMENT.getName(), this.deleteDocument);
        map.put(Policy.CREATE_ORG_GROUP.getName(), this.createOrgGroup);
        map.put(Policy.DELETE_ORG_GROUP.getName(), this.deleteOrgGroup);
        map.put(Policy.CREATE_PERSONAL_GROUP.getName(), this.createPersonalGroup);
        map.put(Policy.CREATE_PUBLIC_GROUPS_WITH_NONORGUSERS.getName(), this.createPublicGroupsWithNonOrgUsers);
        map.put(Policy.ACCEPT_SHARING_FROM_NONORGUSERS.getName(), this.acceptSharingFromNonOrgUsers);
        map.put(Policy.MAX_USERS.getName(), this.maxAllowedUsers);
        map.put(Policy.MAX_GROUPS.getName(), this.maxAllowedGroups);;
        map.put(Policy.MAX_SUB_GROUPS.getName(), this.maxAllowedSubGroups);;
        map.put(Policy.MAX_SUB_DEPARTMENTS.getName(), this.maxAllowedSubDepartments);
        map.put(Policy.MAX_ALLOWED_GROUPS_IN_INVITATION.getName(), this.maxAllowedGroupsInInvitations);
        map.put(Policy.MAX_UNIFIEDGROUP_SUB_GROUPS.getName(), this.maxAllowedUnifiedSubGroupsPerLevel);
        map.put(Policy.MAX_UNIFIEDGROUP_SUB_DEPARTMENTS.getName(), this.maxAllowedUnifiedSubDepartmentsPerLevel);
        map.put(Policy.MAX_PARENT_GROUPS_IN_A_LEVEL.getName(), this.maxAllowedUnifiedParentGroupsPerLevel);
        map.put(Policy.MAX_PARENT_DEPARTMENTS_IN_A_LEVEL.getName(), this.maxAllowedUnifiedParentDepartmentsPerLevel);
        map.put(Policy.MAX_GROUP_LIMIT_IN_HIERARCHY.getName(), this.maxAllowedUnifiedGroupsInHierarchy);
        map.put(Policy.MAX_REGULATED_GROUPS_LIMIT_IN_HIERARCHY.getName(), this.maxAllowedRegulatedGroupsInHierarchy);
        map.put(Policy.MAX_DEPARTMENT_LIMIT_IN_HIERARCHY.getName(), this.maxAllowedUnifiedDepartmentsInHierarchy);
        map.put(Policy.MAX_REINVITE_COUNT_LIMIT_IN_UNIFIED_GROUP.getName(), this.maxReinviteCountLimitInUnifiedGroup);
        map.put(Policy.MAX_REJECTION_COUNT_LIMIT_IN_UNIFIED_GROUP.getName(), this.maxRejectionCountLimitInUnifiedGroup);
        map.put(Policy.PERSONAL_CONTACTS_CHAT.getName(), this.personalContactsChat);
        map.put(Policy.ORG_CONTACTS_CHAT.getName(), this.orgContactsChat);
        map.put(Policy.PERSONAL_CHAT_FILETRANSFER.getName(), this.personalChatFiletransfer);
        map.put(Policy.ORG_CHAT_FILETRANSFER.getName(), this.orgChatFiletransfer);
        map.put(Policy.THIRDPARTY_IM_CHAT.getName(), this.thirdPartyIMChat);
        map.put(Policy.AUTO_PROVISION_SAML_USERS.getName(), this.autoProvisionSAMLUsers);
        map.put(Policy.ENABLE_DOMAIN_RESTRICTION_FOR_SIGNUP.getName(), this.domainRestrictionforSignup);
        map.put(Policy.ADD_SECONDARY_EMAIL.getName(), addSecondaryEmail);
        map.put(Policy.CHANGE_PRIMARY_EMAIL.getName(), this.primaryEmailChange);
        map.put(Policy.CHANGE_FULL_NAME.getName(), this.changeFullname);
        map.put(Policy.CHANGE_PROFILE_PHOTO.getName(), this.changeProfilePhoto);
        map.put(Policy.ENFORCED_PHOTO_VIEW_PERMISSION.getName(), this.enforcedPhotoViewPermission);
        map.put(Policy.ALWAYS_SECURE_ACCESS.getName(), this.alwayssecureaccess);
        map.put(Policy.SYNC_USERS_TO_ORG_CONTACTS.getName(), this.syncUsersToOrgContacts);
        map.put(Policy.ENABLE_ORG_BUDDIES.getName(), this.enableOrgBuddies);
        map.put(Policy.ENABLE_TFA_PREF_FOR_ORG.getName(), this.enableTFAPrefOption);
        map.put(Policy.ENABLE_TFA_EXO_PREF_FOR_ORG.getName(), this.enableTFAExoPref);
        map.put(Policy.ALLOWED_NO_DOMAINS.getName(), allowedNoOfdomains);
        map.put(Policy.ENABLE_PASSWORD_EXPIRY_REMINDER_NOTIFICATION.getName(), this.enablePwdExpiryReminder);
        map.put(Policy.CLOSED_CENTRALORG.getName(), this.closedCentralOrg);
        map.put(Policy.MAX_EMAIL_ALIAS.getName(), this.maxAllowedUsersAlias);
        map.put(Policy.MAIL_CLIENT_PWD_VERIFY_ONLY_USING_APP_PASSWORD.getName(), this.mailClientPwdVerifyUsingAppPwd);
        map.put(Policy.REBRAND_SUPPORT_NEEDED.getName(), this.rebrandSupportNeeded);
        map.put(Policy.INHERIT_PARTNER_SAML_CONFIG.getName(), this.inheritPartnerSamlConfig);
        map.put(Policy.CHANGE_TIMEZONE.getName(), this.changeTimeZone);
        map.put(Policy.ENFORCED_TIMEZONE.getName(), this.enforcedTimeZone);
        map.put(Policy.RESTRICTED_ORGDOMAIN.getName(), this.restrictOrgDomain);
        // Example: the list [a, b] becomes "a,b". With a null list, the text from initialize is
        // written unchanged, and it may be null.
        if(this.allowedServicesList != null) {
            this.allowedServices = String.join(",", this.allowedServicesList);
        }
        map.put(Policy.ALLOWED_ZOHO_SERVICES.getName(), this.allowedServices);
        map.put(Policy.ENABLE_DOMAIN_RESTRICTION_FOR_INVITE_USERS.getName(), domainRestrictionForInviteUsers);
        map.put(Policy.ALLOW_PLUS_SYMBOL_IN_USER_EMAIL.getName(), this.isPlusSymbolAllowed);
        map.put(Policy.SEND_FORGOT_PASSWORD_FOR_RECOVERY_NUMBERS.getName(), this.canAccessForgotPasswordForRecoveryNumbers);
        map.put(Policy.ENABLE_MULTI_SAML_AUTH.getName(), this.enableMultiSAMLAuth);
        map.put(Policy.HIDE_FEDERATED_OPTION_IN_SIGNIN.getName(), this.hideFederated);
        map.put(Policy.ENABLE_PASSWORD_RECOVERY.getName(), this.passwordRecoveryAllowedRole);
        map.put(Policy.DISABLED_ANNOUNCEMENTS_LIST.getName(), this.disableAnnouncements);
        map.put(Policy.ALLOW_ORG_DOMAIN_TO_CHILD_ORG.getName(), this.allowOrgDomainToChild);
        map.put(Policy.ENABLE_OPTIONAL_SIGNOUT.getName(), this.enableOptionalSignout);
        map.put(Policy.CUSTOM_TOS_ENABLED.getName(), this.customTOSEnabled);
        map.put(Policy.ALLOW_ADD_USER_TO_ORG_ON_SIGNUP.getName(), this.allowAddUserToOrgOnSignup);
        map.put(Policy.NOTIFY_ORG_ROLE_CHANGE.getName(), this.notifyOrgRoleChange);
        map.put(Policy.RESTRICT_DOMAIN_SIGNUP_IN_OTHER_DCS.getName(), this.isDomainSignupRestrictedInOtherDCS);
        map.put(Policy.GEO_RESTRICTION_DISABLE_MODE.getName(), this.geoRestrictionDisableMode);
        map.put(Policy.GEO_RESTRICTION_USER_LEVEL_ENFORCEMENT.getName(), this.isUserGeoLocationEnforced);
        map.put(Policy.ADDEMAIL_ONLY_WITH_VERIFIED_ORGDOMAINS.getName(), this.addEmailOnlyWithVerifiedOrgDomains);
        map.put(Policy.ALLOW_APP_PASSWORD_USAGE.getName(), this.appPasswordAllowedRole);
        map.put(Policy.ALLOW_PASSWORD_CHANGE.getName(), this.changePasswordAllowedRole);
        map.put(Policy.ALLOW_GROUP_EMAIL_ADDITION_FOR_ALL_ORG_MEMBERS.getName(), this.allowGroupMailAdditionForAllOrgMembers);
        map.put(Policy.ALLOW_CONFIGURE_PRIMARY_MOBILE_NUMBER.getName(), this.allowConfigurePrimaryMobileNumber);
        map.put(Policy.ALLOW_RECOVERY_MOBILE_NUMBER.getName(), this.allowRecoveryNumber);
        map.put(Policy.ALLOW_CONFIGURE_RECOVERY_MOBILE_NUMBER.getName(), this.allowConfigureRecoveryMobileNumber);
        map.put(Policy.ALLOW_CONFIGURE_TFA_MOBILE_NUMBER.getName(), this.allowConfigureTFAMobileNumber);
        map.put(Policy.EXCLUDE_AMFA.getName(), this.excludeAMFA);
        map.put(Policy.ALLOW_MDMDEVICE_SELF_ENROLLMENT.getName(), this.allowedMdmSelfEnrollmentRole);
        map.put(Policy.CHANGE_DISPLAY_NAME.getName(), this.changeDisplayName);
        map.put(Policy.SKIP_ZOHO_SIGNIN_POLIY.getName(), this.skipZohoSigninPolicy);
        
        map.put(Policy.ENABLE_RELOGIN_ON_USERAGENT_MISMATCH.getName(), this.enableReloginOnUserAgentMismatch);
        map.put(Policy.ENABLE_SESSION_EXPIRY_POPUP.getName(),this.enableSessionExpiryPopup);
        
        map.put(Policy.SIGNIN_FAILURE_NOTIFIABLE_ERROR_CODES.getName(), this.signinFailureNotifiableErrorCodes);
        
        map.put(Policy.ADD_RECOVERY_MOBILE_API_ALLOWED.getName(), this.addRecoveryMobileApiAllowed);
        map.put(Policy.DEFAULT_UNIFIED_GROUP_POLICY.getName(), this.defaultUnifiedGroupPolicy);
        map.put(Policy.CREATE_UNIFIED_PUBLIC_GROUP.getName(), this.createUnifiedPublicGroup);
        map.put(Policy.CREATE_UNIFIED_PRIVATE_GROUP.getName(), this.createUnifiedPrivateGroup);
        map.put(Policy.CREATE_UNIFIED_DEPARTMENT_GROUP.getName(), this.createUnifiedDepartmentGroup);
        map.put(Policy.CREATE_UNIFIED_IAM_SMART_GROUP.getName(), this.createUnifiedIAMSmartGroup);
        map.put(Policy.ADD_UNIFIED_SUB_GROUP.getName(), this.addUnifiedSubGroup);
        map.put(Policy.ADD_EXTERNAL_MEMBER_TO_UNIFIED_GROUPS.getName(), this.addExternalMemberToUnifiedGroups);
        map.put(Policy.MAX_MEMBERS_ALLOWED_IN_UNIFIED_GROUP.getName(), this.maxMembersAllowedInUG);
        map.put(Policy.MAX_SMART_FORMULA_PER_GROUP.getName(), this.maxSmartFormulaPerGroup);
        map.put(Policy.MAX_ATTRIBUTES_IN_EACH_SMART_FORMULA.getName(), this.maxAttributesInEachSmartFormula);
        map.put(Policy.RESTRICT_APP_LAUNCHER.getName(), this.isAppLauncherRestricted);
        map.put(Policy.ALLOW_SMS_OPERATIONS.getName(), this.smsOperationsAllowedRole);
        map.put(Policy.RESTRICT_ADMIN_ROLE_UPDATE.getName(), this.isAdminRoleUpdateRestricted);
        map.put(Policy.ORGANIZATION_TYPE.getName(), this.orgType);
        map.put(Policy.AD_SIGNIN_ENABLED.getName(), this.allowSigninUsingAD);
        map.put(Policy.AD_SYNC_ENABLED.getName(), this.adSyncEnabled);
        map.put(Policy.RESTRICT_ADD_USER_TO_ORG.getName(), this.isAddUserToOrgRestrcited);
        map.put(Policy.SUSPICIOUS_ATTRIBUTES_MISMATCH_LOGOUT.getName(),this.suspiciousAttributes);
        map.put(Policy.SESSION_LAST_ACCESSED_UPDATE_MINS.getName(), this.sessionLastAccessedUpdateMins);
        map.put(Policy.MAX_SMART_GROUPS_IN_THE_ORG.getName(), this.maxSmartGroupsInTheOrg);
        map.put(Policy.ALLOW_NON_UNIQUE_DEPARTMENT_NAMES.getName(), this.allowNonUniqueDepartmentNames);
        map.put(Policy.APP_PASSWORD_LEN.getName(), this.appPasswordLen);
        map.put(Policy.USER_EXPIRY_NOTIFICATION_INTERVAL.getName(), this.userExpiryNotificationInterval);
        map.put(Policy.ADD_EXTERNAL_MEMBER_IN_IAMGROUP.getName(), this.addExternalGroupMember);
        map.put(Policy.ENABLE_SESSION_COOKIES.getName(), this.sessionCookiesEnabled);
        map.put(Policy.CHANGE_PROFILE_INFO.getName(), this.changeProfileInfo);
        map.put(Policy.RESTRICTED_USER_INFO.getName(), this.restrictedUserInfo);
        map.put(Policy.RESTRICT_PRIVACY_TAB.getName(), this.restrictPrivacyTab);
        map.put(Policy.AUTO_PROVISION_ALLOWED_ON_SIGNIN.getName(), this.autoProvisionAllowedOnSignin);
        map.put(Policy.ADD_LOGINID_IN_SCREENNAME.getName(), this.addLoginIDInScreenName);
        map.put(Policy.DISABLE_IDP_AUTO_REDIRECTION_FOR_ORG.getName(), this.disableIDPAutoRedirection);
        map.put(Policy.EXCLUDE_FROM_MIN_MODE_MANDATORY_RECOVERY.getName(), this.isSkipForRecoveryBannerAllowed);
        map.put(Policy.DISABLE_CRITICAL_ACTION_RESTICTION.getName(), this.isCriticalActionDisabled);
        map.put(Policy.MULTIDC_ACCESS_REQUEST_ADMIN_AUTO_APPROVAL.getName(), this.isAutoApproveMultiDCAccessReqEnabled);
        map.put(Policy.ALLOW_ORG_ADMIN_MANAGE_MULTIDC_ACCESS_REQUEST.getName(), this.canOrgAdminManageMultiDCAccessReq);
        map.put(Policy.RESTRICTED_ACCOUNTS_PAGE_TABS.getName(),this.restrictedAccountsTabs);
        map.put(Policy.UNIFIED_SMART_GROUPS_ART_TESTING.getName(), this.unifiedSmartGroupsArtTesting);
        map.put(Policy.ALLOW_ORG_IP_REMOVAL_FROM_UNAUTH_PAGE.getName(), this.allowedRoleToRemoveOrgIPFromUnauthPage);
        map.put(Policy.PERFORM_SUPERADMIN_UPDATION.getName(), this.performSuperadminUpdation);
        map.put(Policy.PERFORM_SUPERADMIN_ADDITION.getName(), this.performSuperadminAddition);
        map.put(Policy.PERFORM_SUPERADMIN_DELETION.getName(), this.performSuperadminDeletion);

        return map;
    }

    public int getMaxAllowedUsers() {
        return maxAllowedUsers;
    }

    public void setMaxAllowedUsers(int maxAllowedUsers) {
        this.maxAllowedUsers = maxAllowedUsers;
    }

    public int getMaxAllowedGroups() {
        return this.maxAllowedGroups;
    }

    public int getMaxAllowedSubDepartments() {
        return this.maxAllowedSubDepartments;
    }

    public void setMaxAllowedGroups(int maxAllowedGroups) {
        this.maxAllowedGroups = maxAllowedGroups;
    }

    public void setMaxAllowedSubDepartments(int maxAllowedSubDepartments) {
        this.maxAllowedSubDepartments = maxAllowedSubDepartments;
    }

    public int getMaxAllowedSubGroups() {
        return maxAllowedSubGroups;
    }

    public void setMaxAllowedSubGroups(int maxAllowedSubGroups) {
        this.maxAllowedSubGroups = maxAllowedSubGroups;
    }
    
    public int getMaxAllowedUnifiedSubGroupsPerLevel() {
        return this.maxAllowedUnifiedSubGroupsPerLevel;
    }

    public int getMaxAllowedUnifiedSubDepartmentsPerLevel() {
        return this.maxAllowedUnifiedSubDepartmentsPerLevel;
    }

    /**
     * Returns the same field as getMaxAllowedUnifiedSubGroupsPerLevel, so the two always agree.
     */
    public int getMaxAllowedSubGroupsPerLevel() {
        return this.maxAllowedUnifiedSubGroupsPerLevel;
    }

    public int getMaxAllowedParentGroupsPerLevel() {
        return this.maxAllowedUnifiedParentGroupsPerLevel;
    }

    /**
     * Returns maxAllowedUnifiedParentDepartmentsPerLevel, which is read from
     * MAX_PARENT_DEPARTMENTS_IN_A_LEVEL.
     */
    public int getMaxAllowedParentDepartmentsGroupsPerLevel() {
        return this.maxAllowedUnifiedParentDepartmentsPerLevel;
    }

    /**
     * Returns the unified-group hierarchy limit, read from MAX_GROUP_LIMIT_IN_HIERARCHY with
     * fallback 10.
     */
    public int getMaxAllowedGroupsInHierarchy() {
        return this.maxAllowedUnifiedGroupsInHierarchy;
    }
    
    public int getMaxAllowedRegulatedGroupsInHierarchy() {
        return this.maxAllowedRegulatedGroupsInHierarchy;
    }

    public int getMaxAllowedDepartmentsInHierarchy() {
        return this.maxAllowedUnifiedDepartmentsInHierarchy;
    }

    public int getMaxReinviteCountLimitInUnifiedGroup() {
        return this.maxReinviteCountLimitInUnifiedGroup;
    }

    public int getMaxRejectionCountLimitInUnifiedGroup() {
        return this.maxRejectionCountLimitInUnifiedGroup;
    }
    
    public int getMaxAllowedGroupsInInvitations(){
        return this.maxAllowedGroupsInInvitations;
    }
    
    public int getPerformSuperadminUpdation() {
        return performSuperadminUpdation;
    }
    
    public int getPerformSuperadminAddition() {
        return performSuperadminAddition;
    }
    
    public int getPerformSuperadminDeletion() {
        return performSuperadminDeletion;
    }

    public int getCreatePersonalGroup() {
        return createPersonalGroup;
    }

    /**
     * Sets the value directly, without the adjustment between personal and public group policies
     * that initialize and setCreatePublicGroupsWithNonOrgUsers apply.
     */
    public void setCreatePersonalGroup(int createPersonalGroup) {
        this.createPersonalGroup = createPersonalGroup;
    }

    public int getPersonalContactsChat() {
        return personalContactsChat;
    }

    public void setPersonalContactsChat(int personalContactsChat) {
        this.personalContactsChat = personalContactsChat;
    }

    public int getOrgContactsChat() {
        return orgContactsChat;
    }

    public void setOrgContactsChat(int orgContactsChat) {
        this.orgContactsChat = orgContactsChat;
    }

    public int getPersonalChatFiletransfer() {
        return personalChatFiletransfer;
    }

    public void setPersonalChatFiletransfer(int personalChatFiletransfer) {
        this.personalChatFiletransfer = personalChatFiletransfer;
    }

    public int getOrgChatFiletransfer() {
        return orgChatFiletransfer;
    }

    public void setOrgChatFiletransfer(int orgChatFiletransfer) {
        this.orgChatFiletransfer = orgChatFiletransfer;
    }

    public int getThirdPartyIMChat() {
        return thirdPartyIMChat;
    }

    public void setThirdPartyIMChat(int thirdPartyIMChat) {
        this.thirdPartyIMChat = thirdPartyIMChat;
    }

    public int getPrimaryEmailChange() {
        return primaryEmailChange;
    }

    public void setPrimaryEmailChange(int primaryEmailChange) {
        this.primaryEmailChange = primaryEmailChange;
    }

    public int getChangeFullname() {
        return changeFullname;
    }

    public void setChangeFullName(int changeFullname) {
        this.changeFullname = changeFullname;
    }

    public int getAddSecondaryEmail() {
        return addSecondaryEmail;
    }

    public void setAddSecondaryEmail(int addSecondaryEmail) {
        this.addSecondaryEmail = addSecondaryEmail;
    }

    /**
     * Getter for the SYNC_USERS_TO_ORG_CONTACTS flag, which defaults to true.
     */
    public boolean isOrgContactsSyncEnabled() {
        return this.syncUsersToOrgContacts;
    }

    public void setSyncUsersToOrgContacts(boolean syncUsersToOrgContacts) {
        this.syncUsersToOrgContacts = syncUsersToOrgContacts;
    }

    public boolean isOrgBuddiesEnabled() {
        return this.enableOrgBuddies;
    }

    public void setEnableOrgBuddies(boolean enableOrgBuddies) {
        this.enableOrgBuddies = enableOrgBuddies;
    }

    public int getExternalCoOwner() {
        return externalCoOwner;
    }

    public void setExternalCoOwner(int externalCoOwner) {
        this.externalCoOwner = externalCoOwner;
    }

    public int getCreateDocument() {
        return createDocument;
    }

    public void setCreateDocument(int createDocument) {
        this.createDocument = createDocument;
    }

    public boolean isTFAPrefOptionEnabled() {
        return this.enableTFAPrefOption;
    }

    public void setTFAPrefOptionEnabled(boolean option) {
        this.enableTFAPrefOption = option;
    }
    
    public boolean isTFAExoPref() {
        return this.enableTFAExoPref;
    }
    
    public void setTFAExoPref(boolean option) {
        this.enableTFAExoPref = option;
    }
    
    public void setExcludeAMFA(boolean excludeAMFA) {
        this.excludeAMFA = excludeAMFA;
    }

    public boolean isAMFAExcluded() {
        return this.excludeAMFA;
    }

    public int getAllowedNoOfDomains() {
        return allowedNoOfdomains;
    }
    
    public void setAllowedNoOfDomains(int noOfDomains) {
        this.allowedNoOfdomains = noOfDomains;
    }
    
    public void setPasswordExpiryReminderNotification(boolean option) {
        this.enablePwdExpiryReminder = option;
    }
    
    public boolean isPasswordExpiryReminderNotificationEnabled() {
        return enablePwdExpiryReminder;
    }
    
    public void setClosedCentralOrg(boolean closedCentralOrg) {
        this.closedCentralOrg = closedCentralOrg;
    }
    
    public boolean isClosedCentralOrg() {
        return this.closedCentralOrg;
    }

    public int getMaxAllowedUsersAlias() {
        return maxAllowedUsersAlias;
    }
    
    public void setMaxAllowedUsersAlias(int maxAllowedUsersalias) {
        this.maxAllowedUsersAlias = maxAllowedUsersalias;
    }
    
    /**
     * Reads the inherited data map by key and bypasses the typed fields, so a value changed
     * through a setter here is not seen. data must be non-null.
     */
    public Object getCustomPolicy(String policyName) {
        return this.data.get(policyName);
    }

    public void setMailClientPwdVerifyOnlyUsingAppPwd(boolean mailClientPwdVerificationUsingAppPwd) {
        this.mailClientPwdVerifyUsingAppPwd = mailClientPwdVerificationUsingAppPwd;
    }

    public boolean isMailClientPwdVerifyOnlyUsingAppPwd() {
        return this.mailClientPwdVerifyUsingAppPwd;
    }

    public void setAddMobileScreenName(boolean addMobileScreenName) {
        this.addMobileScreenName = addMobileScreenName;
    }

    public boolean isAddMobileScreenName() {
        return this.addMobileScreenName;
    }

    public void setRebrandSupportNeeded(boolean showOrgLogo) {
        this.rebrandSupportNeeded = showOrgLogo;
    }

    public boolean isRebrandSupportNeeded() {
        return this.rebrandSupportNeeded;
    }

    public boolean isPartnerSamlConfigInherited() {
        return this.inheritPartnerSamlConfig;
    }

    public void setPartnerSamlConfigInherited(boolean enablePartnerSaml) {
        this.inheritPartnerSamlConfig = enablePartnerSaml;
    }

    public int getChangeTimeZone() {
        return changeTimeZone;
    }

    public void setChangeTimeZone(int changeTimeZone) {
        this.changeTimeZone = changeTimeZone;
    }

    public String getEnforcedTimeZone() {
        return enforcedTimeZone;
    }

    public void setEnforcedTimeZone(String enforcedTimeZone) {
        this.enforcedTimeZone = enforcedTimeZone;
    }

    public boolean isOrgDomainAllowedToChild() {
        return this.allowOrgDomainToChild;
    }

    public void setOrgDomainAllowedToChild(boolean allowOrgDomainToChild) {
        this.allowOrgDomainToChild = allowOrgDomainToChild;
    }

    public int getChangeProfilePhoto() {
        return changeProfilePhoto;
    }

    public void setChangeProfilePhoto(int changeProfilePhoto) {
        this.changeProfilePhoto = changeProfilePhoto;
    }

    public int getEnforcedPhotoViewPermission() {
        return enforcedPhotoViewPermission;
    }

    public void setEnforcedPhotoViewPermission(int enforcedPhotoViewPermission) {
        this.enforcedPhotoViewPermission = enforcedPhotoViewPermission;
    }

    /**
     * A setter despite its name: it stores the flag that isPlusSymbolAllowedInUserEmail returns.
     */
    public void allowPlusSymbolInUserEmail(boolean isPlusSymbolAllowed) {
        this.isPlusSymbolAllowed = isPlusSymbolAllowed;
    }

    public boolean isPlusSymbolAllowedInUserEmail() {
        return this.isPlusSymbolAllowed;
    }

    public boolean isForgotPasswordForRecoveryNumbersAccessible() {
        return canAccessForgotPasswordForRecoveryNumbers;
    }

    public boolean isMultiAuthEnabled() {
        return this.enableMultiSAMLAuth;
    }

    /**
     * A getter despite its verb-like name: it returns the HIDE_FEDERATED_OPTION_IN_SIGNIN flag.
     */
    public boolean hideFederatedOptionInSignin() {
        return this.hideFederated;
    }

    public int getCustomTOSEnabled() {
        return this.customTOSEnabled;
    }

    /**
     * A getter for the ALLOW_ADD_USER_TO_ORG_ON_SIGNUP flag, which has no setter in this class.
     */
    public boolean allowAddUserToOrgOnSignup() {
        return this.allowAddUserToOrgOnSignup;
    }

    public void setNotifyOrgRoleChange(int notifyOrgRoleChange) {
        this.notifyOrgRoleChange = notifyOrgRoleChange;
    }

    public int getNotifyOrgRoleChange() {
        return this.notifyOrgRoleChange;
    }

    public void setGeoRestrictionDisableMode(int geoRestrictionDisableMode) {
        this.geoRestrictionDisableMode = geoRestrictionDisableMode;
    }

    /**
     * Converts the stored int with AccountsUtil.toBitSet and tests the bit at
     * restrictionType.getValue(). A null restrictionType throws when getValue is called on it.
     */
    public boolean isGeoRestrictionDisabled(ConditionalPolicy.GeoRestrictionType restrictionType) {
        return AccountsUtil.toBitSet(this.geoRestrictionDisableMode).get(restrictionType.getValue());
    }

    public boolean isUserGeoLocationEnforced() {
        return this.isUserGeoLocationEnforced;
    }

    /**
     * A getter for ADDEMAIL_ONLY_WITH_VERIFIED_ORGDOMAINS despite the verb-like name.
     */
    public boolean addEmailOnlyWithVerifiedOrgDomains() {
        return this.addEmailOnlyWithVerifiedOrgDomains;
    }

    public int getAppPasswordAllowedRole() {
        return this.appPasswordAllowedRole;
    }
    
    public int getChangePasswordAllowedRole() {
        return this.changePasswordAllowedRole;
    }

    public boolean getAllowGroupMailAdditionForAllOrgMembers() {
        return this.allowGroupMailAdditionForAllOrgMembers;
    }

    public void setSkipZohoSigninPolicy(boolean skipZohoSigninPolicy) {
        this.skipZohoSigninPolicy = skipZohoSigninPolicy;
    }

    public boolean isZohoSigninPolicySkipped() {
        return this.skipZohoSigninPolicy;
    }

    public boolean isReloginEnabledOnUserAgentMismatch() {
        return this.enableReloginOnUserAgentMismatch;
    }

    public boolean isSessionExpiryPopupEnabled() {
        return this.enableSessionExpiryPopup;
    }

    public boolean isAddRecoveryMobileApiAllowed() {
        return this.addRecoveryMobileApiAllowed;
    }

    public boolean isAppLauncherRestricted() {
        return isAppLauncherRestricted;
    }

    public boolean isAdminRoleUpdateRestricted() {
        return this.isAdminRoleUpdateRestricted;
    }

    public boolean isSigninUsingADEnabled() {
        return this.allowSigninUsingAD;
    }

    public boolean isADSyncEnabled() {
        return this.adSyncEnabled;
    }

    public int getSuspiciousAttributes() {
        return this.suspiciousAttributes;
    }

    public int getMaxAllowedMembersInUG() {
        return this.maxMembersAllowedInUG;
    }

    public int getMaxAllowedSmartFormulaeInASmartGroup() {
        return this.maxSmartFormulaPerGroup;
    }

    public int getMaxAllowedAttributesForASmartFormula() {
        return this.maxAttributesInEachSmartFormula;
    }

    public int getMaxSmartGroupsInTheOrg() {
        return this.maxSmartGroupsInTheOrg;
    }

    /**
     * Returns -1 when the key was absent, per the fallback in initialize.
     */
    public int getSessionLATUpdateInMins() {
        return this.sessionLastAccessedUpdateMins;
    }

    public int getAppPasswordLength() {
        return this.appPasswordLen;
    }

    public String getUserExpiryNotificationInterval() {
        return this.userExpiryNotificationInterval;
    }

    /**
     * True only for exactly 1. The 0 default and any other stored number give false.
     */
    public boolean isSessionCookiesEnabled() {
        return this.sessionCookiesEnabled == 1;
    }
    
    public String getRestrictedUserInfo() {
        return this.restrictedUserInfo;
    }

    public boolean isAutoProvisionAllowedOnSignin() {
        return this.autoProvisionAllowedOnSignin;
    }

    public boolean isAddLoginIDInScreenName() {
    	return this.addLoginIDInScreenName;
    }
    
    public boolean isIDPAutoRedirectionDisabled() {
    	return this.disableIDPAutoRedirection;
    }
    
    public boolean isAutoApproveMultiDCAccessRequestEnabled() {
    	return this.isAutoApproveMultiDCAccessReqEnabled;
    }
    
    public boolean canOrgAdminManageMultiDCAccessRequest() {
    	return this.canOrgAdminManageMultiDCAccessReq;
    }
    
    public String getRestrictedAccountsTabs() {
    	return this.restrictedAccountsTabs;
    }
    
    public boolean isUnifiedSmartGroupsArtTesting() {
        return this.unifiedSmartGroupsArtTesting;
    }
    
    /**
     * Defaults to 1. When values are checked with the Policy pattern first, only -1, 1 or 2 can be
     * stored here.
     */
    public int getAllowedRoleToRemoveOrgIPFromUnauthPage() {
       return this.allowedRoleToRemoveOrgIPFromUnauthPage;
    }
}
