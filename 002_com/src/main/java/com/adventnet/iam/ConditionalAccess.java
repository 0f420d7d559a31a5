/*
 * Represents one access condition as a type code, a criteria code, a list of values and a modified
 * time, with enums that turn the stored int codes into constants. Each argument-taking constructor
 * packs its arguments into a map under the wire names and passes it to initialize, which parses
 * them back into fields. The getters resolve the int codes to enums on demand, and only the
 * condition type is cached.
 */
package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

@IAM2ProtoAnnotations.WireObject
public class ConditionalAccess extends VO {

    /**
     * DAY, TIME, PLATFORM and ROUTING_POLICY use the two-argument constructor, so getCause returns
     * null for them. The other three carry a cause string.
     */
    public enum ConditionType {
        DAY(0, IAMException.IAMErrorCode.CAP103), TIME(1, IAMException.IAMErrorCode.CAP104), PLATFORM(2, IAMException.IAMErrorCode.CAP101), ROUTING_POLICY(3, IAMException.IAMErrorCode.CAP102), MANAGED_DEVICE(4, IAMException.IAMErrorCode.MDM003, "DEVICE_NOT_ALLOWED"), IP_ADDRESS(5, IAMException.IAMErrorCode.T102, "IP_NOT_ALLOWED"), LOCATION(6, IAMException.IAMErrorCode.CAP100, "IP_NOT_ALLOWED");
        int value;
        IAMException.IAMErrorCode error;
        String cause;

        private ConditionType(int no, IAMException.IAMErrorCode error) {
            this.value = no;
            this.error = error;
        }

        private ConditionType(int no, IAMException.IAMErrorCode error, String cause) {
            this(no, error);
            this.cause = cause;
        }

        public int getValue() {
            return this.value;
        }

        public IAMException.IAMErrorCode getIAMErrorCode() {
            return this.error;
        }

        public String getCause() {
            return this.cause;
        }

        /**
         * Scans the values in order. Both -1 and an unmatched code give null, so 4 gives
         * MANAGED_DEVICE and 9 gives null.
         */
        public static ConditionType getConditionType(int no) {
            if (no == -1) {
                return null;
            }
            for (ConditionType type : ConditionType.values()) {
                if (type.getValue() == no) {
                    return type;
                }
            }
            return null;
        }
    }

    public enum Criteria {
        IN(0), NOT_IN(1);
        int value;

        private Criteria(int no) {
            this.value = no;
        }

        public int getValue() {
            return this.value;
        }

        public static Criteria getCriteria(int no) {
            if (no == -1) {
                return null;
            }
            for (Criteria criteria : Criteria.values()) {
                if (criteria.getValue() == no) {
                    return criteria;
                }
            }
            return null;
        }
    }

    public enum Platform {
        WINDOWS, MAC, ANDROID, IPHONE, LINUX, IPAD;

        /**
         * Matches by lower-cased substring, and the first match wins. IPHONE and IPAD are tried
         * before MAC, so a string containing "iphone" or "ipad" as well as "mac" resolves to them.
         */
        public static Platform getPlatform(String name) {
            if (name == null) {
                return null;
            }
            name = name.toLowerCase();
            for (Platform type : new Platform[] {WINDOWS, IPHONE, IPAD, MAC, ANDROID, LINUX}) {
                if (name.contains(type.name().toLowerCase())) {
                    return type;
                }
            }
            return null;
        }
    }

    public enum MDMEnrollment {
        RESTRICTED(0), SELF_ENROLLMENT(1);

        int value;

        private MDMEnrollment(int no) {
            this.value = no;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Unlike the other lookups, this one never returns null: any unmatched code, such as 5 or
         * -1, falls back to RESTRICTED.
         */
        public static MDMEnrollment getMDMEnrollment(int no) {
            for (MDMEnrollment type : MDMEnrollment.values()) {
                if (type.getValue() == no) {
                    return type;
                }
            }
            return RESTRICTED;
        }
    }

    public ConditionalAccess() {

    }

    public ConditionalAccess(ConditionType conditionType, Criteria conditionCriteria, String[] conditionValues) {
        this(conditionType, conditionCriteria, conditionValues, -1);
    }

    /**
     * Both enum arguments must be non-null, since getValue is called on them. Values are joined
     * with commas, so {"MON","TUE"} is stored as "MON,TUE", and a value that itself contains a
     * comma comes back from initialize as separate entries. Passing null values leaves
     * CONDITION_VALUE unset.
     */
    public ConditionalAccess(ConditionType conditionType, Criteria conditionCriteria, String[] conditionValues, long modifiedTime) {
        Map<String, Object> content = new HashMap<>();
        content.put("CONDITION_TYPE", conditionType.getValue());
        content.put("CONDITION_CRITERIA", conditionCriteria.getValue());
        if (conditionValues != null) {
            content.put("CONDITION_VALUE", String.join(",", conditionValues));
        }
        content.put("MODIFIED_TIME", modifiedTime);
        initialize(content);
    }

    public ConditionalAccess(Map<String, Object> content) {
        initialize(content);
    }

    @Override
    public void initialize(Map<String, Object> content) {
        super.initialize(content);
        this.conditionType = getIntValue(content.get("CONDITION_TYPE"));
        this.conditionCriteria = getIntValue(content.get("CONDITION_CRITERIA"));
        Object conditionVal = content.get("CONDITION_VALUE");
        if (conditionVal != null) {
            // A String is split on commas, and an empty string gives an empty array. String.split
            // drops trailing empty pieces, so "a,b," gives two entries. Any other non-null value
            // is cast to String[].
            this.conditionValues = conditionVal instanceof String ? (((String) conditionVal).isEmpty() ? new String[0] : ((String) conditionVal).split(",")) : (String[]) conditionVal;
        }
        this.modifiedTime = getLongValue(content.get("MODIFIED_TIME"));
    }

    public ConditionType getConditionType() {
        // Resolves the int code once and keeps the enum in type. A null result is not kept, so an
        // unknown code is looked up again on every call.
        if (this.type == null) {
            this.type = ConditionType.getConditionType(this.conditionType);
        }
        return this.type;
    }

    /**
     * Unlike getConditionType, this is not cached and is resolved on every call.
     */
    public Criteria getConditionCriteria() {
        return Criteria.getCriteria(this.conditionCriteria);
    }

    public String[] getConditionValues() {
        return this.conditionValues;
    }

    public long getModifiedTime() {
        return this.modifiedTime;
    }

    @IAM2ProtoAnnotations.WireField(name = "CONDITION_TYPE", number = 1)
    private int conditionType;

    @IAM2ProtoAnnotations.WireField(name = "CONDITION_CRITERIA", number = 2)
    private int conditionCriteria;

    @IAM2ProtoAnnotations.WireField(name = "CONDITION_VALUE", number = 3)
    private String[] conditionValues;

    @IAM2ProtoAnnotations.WireField(name = "MODIFIED_TIME", number = 4)
    private long modifiedTime = -1;

    /**
     * Holds the enum cached by getConditionType, and is also declared as wire field 5.
     */
    @IAM2ProtoAnnotations.WireField(name = "TYPE", number = 5)
    private ConditionType type;
}
