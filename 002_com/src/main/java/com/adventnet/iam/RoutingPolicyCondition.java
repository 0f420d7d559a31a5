/*
 * Holds one routing rule (which user value to read, how to compare it, and the value to compare
 * against) and tests a user or a plain string against it. Type and criteria are stored as raw ints
 * and turned back into enums on every read, so -1 or any unknown number reads as null.
 * isConditionMatched(User) picks the input string from the user according to the type.
 * isConditionMatched(String) cuts that string down to its domain for EMAIL_DOMAIN, then hands it
 * to the criteria constant's own comparison.
 */
package com.adventnet.iam;

import java.util.Map;

/**
 * This class represents the conditions for a policy.
 */
@IAM2ProtoAnnotations.WireObject
public class RoutingPolicyCondition extends VO {
    
    /**
     * -1 means unset. getConditionType maps it, and any code outside 1 to 4, to null, which makes
     * every match return false.
     */
    @IAM2ProtoAnnotations.WireField(name = "CONDITION_TYPE", number = 1)
    private int conditionType  = -1;

    @IAM2ProtoAnnotations.WireField(name = "CONDITION_CRITERIA", number = 2)
    private int conditionCriteria = -1;

    @IAM2ProtoAnnotations.WireField(name = "CONDITION_VALUE", number = 3)
    private String conditionValue = null;

    @IAM2ProtoAnnotations.WireField(name = "CONDITION_ID", number = 4)
    private String conditionID = null;

    public RoutingPolicyCondition() {

    }

    /**
     * Creates a RoutingPolicyCondition object.
     *
     * @param conditionType The type of the condition
     * @param conditionCriteria The criteria of the condition
     * @param conditionValue The value of the condition
     */
    public RoutingPolicyCondition(RoutingConditionType conditionType, RoutingCriteria conditionCriteria, String conditionValue) {
        // A null enum is stored as -1, so the getter gives null back rather than failing.
        this.conditionType = conditionType != null ? conditionType.getValue() : -1;
        this.conditionCriteria = conditionCriteria != null ? conditionCriteria.getValue() : -1;
        this.conditionValue = conditionValue;
    }

    /**
     * Creates a RoutingPolicyCondition object.
     *
     * @param conditionID The identifier of the condition
     * @param conditionType The type of the condition
     * @param conditionCriteria The criteria of the condition
     * @param conditionalValue The value of the condition
     */
    public RoutingPolicyCondition(String conditionID, RoutingConditionType conditionType, RoutingCriteria conditionCriteria, String conditionalValue) {
        this(conditionType, conditionCriteria, conditionalValue);
        this.conditionID = conditionID;
    }

    public RoutingPolicyCondition(Map<String, Object> data) {
        initialize(data);
    }

    /**
     * Reads the map by column name. The int fields pass their current value as getInteger's
     * default argument; when called from the Map constructor that value is -1, because field
     * initialisers run before the constructor body.
     */
    public void initialize(Map<String, Object> data) {
        super.initialize(data);
        this.conditionID = getString(data.get("CONDITION_ID"));
        this.conditionType = getInteger(data,"CONDITION_TYPE", this.conditionType);
        this.conditionCriteria = getInteger(data,"CONDITION_CRITERIA", this.conditionCriteria);
        this.conditionValue = getString(data.get("CONDITION_VALUE"));
    }

    public String getConditionID() {  return conditionID;   }

    public RoutingConditionType getConditionType() { return RoutingConditionType.getConditionType(conditionType);   }

    public RoutingCriteria getConditionCriteria() { return RoutingCriteria.getCriteria(conditionCriteria);    }

    public String getConditionValue() { return conditionValue;  }

    public enum RoutingConditionType {
        EMAIL(1),
        EMAIL_DOMAIN(2),
        MOBILE(3),
        SCREEN_NAME(4);

        int value;

        RoutingConditionType(int val) {
            this.value = val;
        }

        public int getValue() {
            return value;
        }

        /**
         * Only positive codes are searched, so -1 returns null without looping; for example, 2
         * yields EMAIL_DOMAIN.
         */
        public static RoutingConditionType getConditionType(int value) {
            if (value > 0) {
                for (RoutingConditionType routingConditionType : RoutingConditionType.values()) {
                    if (routingConditionType.getValue() == value) {
                        return routingConditionType;
                    }
                }
            }
            return null;
        }
    }


    public enum RoutingCriteria {
        STARTS_WITH(1) {
            @Override
            public boolean isCriteriaMatched(String input, String conditionValue) {
                return IAMUtil.isValid(input) && input.startsWith(conditionValue);
            }
        },
        ENDS_WITH(2) {
            @Override
            public boolean isCriteriaMatched(String input, String conditionValue) {
                return IAMUtil.isValid(input) && input.endsWith(conditionValue);
            }
        },
        CONTAINS(3) {
            @Override
            public boolean isCriteriaMatched(String input, String conditionValue) {
                return IAMUtil.isValid(input) && input.contains(conditionValue);
            }
        },
        EQUALS(4) {
            @Override
            public boolean isCriteriaMatched(String input, String conditionValue) {
                return IAMUtil.isValid(input) && input.equalsIgnoreCase(conditionValue);
            }
        };

        int value;

        RoutingCriteria(int val) {
            this.value = val;
        }

        public int getValue() {
            return value;
        }

        /**
         * Base result for the type; each declared constant replaces it with its own comparison.
         */
        public boolean isCriteriaMatched(String input, String conditionValue) {
            return false;
        }

        public static RoutingCriteria getCriteria(int value) {
            if (value > 0) {
                for (RoutingCriteria routingCriteria : RoutingCriteria.values()) {
                    if (routingCriteria.getValue() == value) {
                        return routingCriteria;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Returns false straight away for an unset or unknown type, without reading the user.
     */
    public boolean isConditionMatched(User user) {
        RoutingConditionType condType = this.getConditionType();
        if (condType == null) {
            return false;
        }
        String input = null;
        switch (condType) {
            case EMAIL:
            // EMAIL and EMAIL_DOMAIN have no break and fall into the SCREEN_NAME case. They start
            // from the contact email and switch to the screen name's email only when the contact
            // email is not valid.
            case EMAIL_DOMAIN:
                input = user.getContactEmail();
            case SCREEN_NAME:
                // For SCREEN_NAME, input reaches this line still null.
                input = !IAMUtil.isValid(input) && user.getScreenName() != null ? user.getScreenName().getEmailId() : input;
                break;
            case MOBILE:
                // MOBILE reads getEmailId of the mobile screen name. It gives null when there is
                // no mobile screen name, and null then fails every criteria.
                input = user.getMobileScreenName() != null ? user.getMobileScreenName().getEmailId() : null;
                break;
        }
        return this.isConditionMatched(input);
    }

    public boolean isConditionMatched(String input) {
        if (IAMUtil.isValid(input) && RoutingConditionType.EMAIL_DOMAIN == this.getConditionType()) {
            input =  input.indexOf("@") > -1 ? input.split("@")[1] : input;
        }
        RoutingCriteria criteria = this.getConditionCriteria();
        // A null criteria (code -1 or unknown) means no match.
        return criteria != null && criteria.isCriteriaMatched(input, this.getConditionValue());
    }



}
