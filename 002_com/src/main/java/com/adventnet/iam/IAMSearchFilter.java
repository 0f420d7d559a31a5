/*
 * Models one condition of a user search (a field, a comparator and string values) plus nested
 * groups of child conditions joined by AND or by OR, forming a tree. The Fields enum fixes which
 * comparators each field accepts, and the checking constructor rejects any other pair before
 * storing anything. State is kept twice: in a string-keyed map and in typed fields. The
 * constructors fill the map and call initialize, which derives the typed fields from it. getData
 * does the reverse and rebuilds a map from the typed fields, so a map it returns can be read back
 * by initialize. toString walks the tree through Comparator.appendToFilterString to render a
 * readable expression.
 */
package com.adventnet.iam;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * The wire fields carry the field by its lower-case name, the comparator by its constant name and
 * all values as one escaped string. filterValues is derived from that string and has no wire
 * number of its own.
 */
@IAM2ProtoAnnotations.WireObject
public class IAMSearchFilter extends VO {
    /**
     * Each constant's name holds one double underscore, which the constructor uses to split off
     * the storage name. The set passed in lists the comparators that field accepts; for example,
     * exclude(GT_LT_BTW) keeps 9 of the 14 comparators and drops the four ordering ones and
     * BETWEEN.
     */
    public static enum Fields {
        USER__ZUID(IN_NOTIN),
        USER__ZAID(IN_NOTIN),
        USER__FIRST_NAME(exclude(GT_LT_BTW)),
        USER__LAST_NAME(exclude(GT_LT_BTW)),
        USER__DISPLAY_NAME(exclude(GT_LT_BTW)),
        USER__GENDER(exclude(GT_LT_BTW)),
        USER__COUNTRY_CODE(exclude(GT_LT_BTW)),
        USER__LANGUAGE_CODE(exclude(GT_LT_BTW)),
        USER__TIMEZONE(exclude(GT_LT_BTW)),
        USER__CREATED_TIME(GT_LT_BTW_EQUALS_NOTEQUALS),
        USER__DATE_OF_BIRTH(GT_LT_BTW_EQUALS_NOTEQUALS),
        USER__DATE_OF_JOINING(GT_LT_BTW_EQUALS_NOTEQUALS),
        USER__USER_TYPE(IN_NOTIN),
        USER__USER_ROLE(IN_NOTIN),
        USER__USER_STATUS(IN_NOTIN),
        USERADVANCEDCUSTOMFIELDS__USER_ATTRIBUTES(exclude(GT_LT_BTW)),
        USERADVANCEDCUSTOMFIELDSPICKLISTOPTIONS__USER_PICKLIST_ATTRIBUTES(exclude(GT_LT_BTW)),
        USERLOCATION__LOCATION_NAME(exclude(GT_LT_BTW)),
        USERLOCATION__LOCATION_NAME_APL(exclude(GT_LT_BTW)),
        USERLOCATION__LOCATION_ID(exclude(GT_LT_BTW)),
        USEREMAIL__EMAIL_ID(exclude(GT_LT_BTW)),
        USEREMAIL__PRIMARY_EMAIL(exclude(GT_LT_BTW)),
        USEREMAIL__SECONDARY_EMAIL(exclude(GT_LT_BTW)),
        USEREXTENDEDINFO__MANAGER_ZUID(IN_NOTIN),
        USEREXTENDEDINFO__EMPLOYEE_ID(IN_NOTIN),
        USEREXTENDEDINFO__DESIGNATION_ID(IN_NOTIN),
        USEREXTENDEDINFO__DEPT_ID(IN_NOTIN),
        GROUPMEMBER__ZGID(IN_NOTIN),
        GROUPMEMBER__ZGID_TYPE(IN_NOTIN),
        ACCOUNTMEMBER__IS_ACTIVE(IN_NOTIN),
        SERVICEORGMEMBER__IS_ACTIVE(IN_NOTIN),
        ACCOUNTMEMBER__ZARID(IN_NOTIN),
        SERVICEORGMEMBER__ZARID(IN_NOTIN),
        LDAPCLIENTUSER__LDAP_CLIENT(IN_NOTIN),
        SCREENNAME__SCREEN_NAME(exclude(GT_LT_BTW)),
        PREFERENCE__THEME(exclude(GT_LT_BTW)),
        PREFERENCE__FONT(exclude(GT_LT_BTW)),
        PREFERENCE__DATE_FORMAT(exclude(GT_LT_BTW)),
        ADDRESS__ADDRESS_TYPE(IN_NOTIN),
        ADDRESS__COMPANY_NAME(exclude(GT_LT_BTW)),
        ADDRESS__PHONE(exclude(GT_LT_BTW)),
        ADDRESS__FAX(exclude(GT_LT_BTW)),
        ADDRESS__WEBSITE_URL(exclude(GT_LT_BTW)),
        ADDRESS__BLOG_URL(exclude(GT_LT_BTW)),
        ADDRESS__TWITTER_UR(exclude(GT_LT_BTW)),
        ADDRESS__LINKEDIN_URL(exclude(GT_LT_BTW)),
        ADDRESS__FLICKR_URL(exclude(GT_LT_BTW)),
        ADDRESS__DELICIOUS_URL(exclude(GT_LT_BTW)),
        ADDRESS__AMAZON_URL(exclude(GT_LT_BTW)),
        ADDRESS__FACEBOOK_URL(exclude(GT_LT_BTW)),
        ADDRESS__GOOGLEPLUS_URL(exclude(GT_LT_BTW)),
        ADDRESS__MOBILE(exclude(GT_LT_BTW)),
        ADDRESS__W_MOBILE(exclude(GT_LT_BTW)),
        ADDRESS__HOME_MOBILE(exclude(GT_LT_BTW)),
        ADDRESS__CITY(exclude(GT_LT_BTW)),
        ADDRESS__W_CITY(exclude(GT_LT_BTW)),
        ADDRESS__HOME_CITY(exclude(GT_LT_BTW)),
        ADDRESS__JOB_TITLE(exclude(GT_LT_BTW)),
        ADDRESS__LOCATION_NAME(exclude(GT_LT_BTW)),
        ADDRESS__POST_BOX(exclude(GT_LT_BTW)),
        ADDRESS__STREET_ADDRESS(exclude(GT_LT_BTW)),
        ADDRESS__STATE(exclude(GT_LT_BTW)),
        ADDRESS__W_STATE(exclude(GT_LT_BTW)),
        ADDRESS__HOME_STATE(exclude(GT_LT_BTW)),
        ADDRESS__COUNTRY(exclude(GT_LT_BTW)),
        ADDRESS__W_COUNTRY(exclude(GT_LT_BTW)),
        ADDRESS__HOME_COUNTRY(exclude(GT_LT_BTW)),
        ADDRESS__POSTAL_CODE(exclude(GT_LT_BTW)),
        ADDRESS__LATITUDE(exclude(GT_LT_BTW)),
        ADDRESS__LONGITUDE(exclude(GT_LT_BTW)),
        ADDRESS__SEATING_LOCATION(exclude(GT_LT_BTW)),
        ADDRESS__TIME_ZONE(exclude(GT_LT_BTW)),
        ADDRESS__LANGUAGE(exclude(GT_LT_BTW)),
        ADDRESS__W_LANGUAGE(exclude(GT_LT_BTW)),
        ADDRESS__HOME_LANGUAGE(exclude(GT_LT_BTW)),
        PREFERENCE__NEWS_LETTER_SUBSCRIPTION(includeall()),
        PREFERENCE__PASSWORD_EXPIRY_NOTIFICATION(includeall()),
        PREFERENCE__USER_TFA_STATUS(includeall()),
        PREFERENCE__TFA_PREF_OPTION(includeall());

        /**
         * The Pascal-cased part after the dot, e.g. "FirstName" for USER__FIRST_NAME. Some
         * constants share one, such as "LocationName" and "IsActive".
         */
        String storageFieldName = null;
        /**
         * The lower-cased constant name, e.g. "user__first_name". This is the form written under
         * "Field" in the data map.
         */
        String actualName = null;
        String customAttributeID =null;
        Set<Comparator> allowedComparators;

        /**
         * USER__FIRST_NAME becomes "User.FirstName" through toPascalString, and only the piece
         * after the dot is kept as the storage name.
         */
        private Fields() {
            String name = toPascalString(name());

            this.storageFieldName = name.split("\\.")[1];
            this.actualName = name().toLowerCase();
        }

        /**
         * Every constant uses this constructor, so allowedComparators is set for all of them.
         * this() runs first to derive the two names.
         */
        private Fields(Set<Comparator> comparators) {
            this();
            this.allowedComparators = comparators;
        }

        /**
         * Stores the ID on the enum constant itself, so the value is seen through every reference
         * to that constant until it is set again. Returns the constant so calls can chain.
         */
        public Fields setCustomUserAttributes(String customAttributeID){
            this.customAttributeID = customAttributeID;
            return this;
        }

        public String getStorageFieldName() {
            return storageFieldName;
        }

        public String getName() {
            return actualName;
        }

        public String getCustomAtrributeID() {
            return customAttributeID;
        }
        /**
         * A null comparator yields false, because EnumSet.contains returns false for null; the
         * checking constructor therefore rejects it with SS101.
         */
        public boolean isComparatorAllowed(Comparator comparator) {
            return allowedComparators.contains(comparator);
        }

        public Set<Comparator> getAllowedComparators() {
            return allowedComparators;
        }

        /**
         * Works on a fresh set of all comparators, so the shared set passed in is left unchanged.
         */
        private static EnumSet<Comparator> exclude(Set<Comparator> comp) {
            EnumSet<Comparator> availableComparators =includeall();
            availableComparators.removeAll(comp);
            return availableComparators;
        }

        private static EnumSet<Comparator> includeall() {
            return EnumSet.allOf(Comparator.class);
        }



		        /**
		         * Matches the upper-case constant name exactly and case-sensitively, unlike
		         * getSearchFilter, which takes the storage name or the lower-case name.
		         */
		        public static boolean has(String field) {
            for (Fields filterName : Fields.values()) {
                if (filterName.name().equals(field)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Constants are tried in declaration order, each first by storage name and then by
         * lower-case name, and the first hit wins. So "LocationName" yields
         * USERLOCATION__LOCATION_NAME, never ADDRESS__LOCATION_NAME, and "IsActive" yields
         * ACCOUNTMEMBER__IS_ACTIVE; pass the lower-case name to reach the later constant. Null or
         * unknown input returns null.
         */
        public static Fields getSearchFilter(String name) {
            for (Fields filterName : Fields.values()) {
                if (filterName.getStorageFieldName().equals(name)) {
                    return filterName;
                }

                if (filterName.getName().equals(name)) {
                    return filterName;
                }
            }
            return null;
        }
    }

    public static enum Comparator {
        BETWEEN,
        IN,
        NOT_IN,
        GREATER_THAN,
        GREATER_THAN_EQUALS,
        LESS_THAN,
        LESS_THAN_EQUALS,
        EQUALS,
        NOT_EQUALS,
        IS_EMPTY,
        IS_NON_EMPTY,
	STARTS_WITH,
        CONTAINS,
	NOT_CONTAINS;

        /**
         * The match ignores case, so "not_in" gives NOT_IN. Null or unknown input returns null,
         * and initialize stores that null as the comparator.
         */
        public static Comparator getComparator(String name) {
            for (Comparator operatorName : Comparator.values()) {
                if (operatorName.name().equalsIgnoreCase(name)) {
                    return operatorName;
                }
            }
            return null;
        }

        /**
         * Writes the field's constant name, the comparator and then the values, each part followed
         * by a space; values are skipped for IS_EMPTY and IS_NON_EMPTY. For example, the output
         * can be "USER__GENDER IS_EMPTY " with a trailing space.
         */
        public StringBuilder appendToFilterString(IAMSearchFilter filter, StringBuilder builder) {
            builder.append(filter.getFilterField()).append(" ").append(name()).append(" ");
            if (!EMPTY_NOTEMPTY.contains(this)) {
                appendToFilterStringValueBuilder(filter, builder);
            }

            return builder;
        }

        /**
         * The layout comes from the filter's comparator. Single-value comparators print only the
         * first value, IN and NOT_IN print every value in parentheses, and BETWEEN prints the
         * first two values joined by "and". An empty value list makes get(0) throw
         * IndexOutOfBoundsException, as does BETWEEN with only one value. Values beyond those read
         * are ignored.
         */
        private static StringBuilder appendToFilterStringValueBuilder(IAMSearchFilter filter, StringBuilder builder) {
            switch (filter.getComparator()) {
                case EQUALS:
                case NOT_EQUALS:
                case LESS_THAN:
                case LESS_THAN_EQUALS:
                case GREATER_THAN:
                case GREATER_THAN_EQUALS:
                case STARTS_WITH:
                case CONTAINS:
		case NOT_CONTAINS:
                    builder
                        .append(getValueForFilterString(filter.getFilterValue().get(0)));
                    break;
                // Values ["1", "2"] print as "( '1' , '2' )", and an empty list prints as "(  )".
                case IN:
                case NOT_IN:
                    boolean isFirst = true;
                    builder.append("( ");

                    for (Object val : filter.getFilterValue()) {
                        if (isFirst) {
                            isFirst = false;
                        } else {
                            builder.append(" , ");
                        }
                        
                        builder.append(getValueForFilterString(val));
                    }

                    builder.append(" )");
                    break;
                case BETWEEN:
                    builder
                        .append(getValueForFilterString(filter.getFilterValue().get(0)))
                        .append(" and ")
                        .append(getValueForFilterString(filter.getFilterValue().get(1)));
                    break;
                // Of the declared comparators, only IS_EMPTY and IS_NON_EMPTY fall through to
                // here, and appendToFilterString skips this call for both.
                default:
                    throw new RuntimeException("Unknown filter comparator: " + filter.getComparator());
            }

            return builder;
        }
    }

    /**
     * Capitalises the first letter after any run of non-letters and lower-cases the other letters.
     * A dot goes before a letter that follows exactly two non-letters, so "ADDRESS__W_MOBILE"
     * gives "Address.WMobile". Digits count as non-letters, and three underscores in a row add no
     * dot.
     */
    protected static String toPascalString(String name){
        StringBuilder pascalString = new StringBuilder();
        boolean isCapitalize = true;
        int consecutiveNonCharCount = 0;

        for (Character c : name.toCharArray()) {
            if (Character.isLetter(c)) {
                if (consecutiveNonCharCount==2) { // when user given Fields__xyz
                    pascalString.append(".");
                }
                consecutiveNonCharCount = 0;
                if (isCapitalize) {
                    pascalString.append(Character.toUpperCase(c));
                    isCapitalize = false;
                } else {
                    pascalString.append(Character.toLowerCase(c));
                }
            } else {
                consecutiveNonCharCount++;
                isCapitalize = true;
            }
        }
        return pascalString.toString();
    }
   /**
    * These outer-class sets are read by the Fields constants as they are built.
    */
   private static final EnumSet<Comparator> IN_NOTIN = EnumSet.of(Comparator.IN, Comparator.NOT_IN);
    private static final EnumSet<Comparator> GT_LT_BTW = EnumSet.of(Comparator.GREATER_THAN,
        Comparator.GREATER_THAN_EQUALS, Comparator.LESS_THAN, Comparator.LESS_THAN_EQUALS, Comparator.BETWEEN);

    private static final EnumSet<Comparator> GT_LT_BTW_EQUALS_NOTEQUALS = EnumSet.of(Comparator.GREATER_THAN,
        Comparator.GREATER_THAN_EQUALS, Comparator.LESS_THAN, Comparator.LESS_THAN_EQUALS, Comparator.BETWEEN,Comparator.EQUALS,Comparator.NOT_EQUALS);
    /**
     * Comparators that take no values, so no value text is written for them.
     */
    private static final EnumSet<Comparator> EMPTY_NOTEMPTY = EnumSet.of(Comparator.IS_EMPTY, Comparator.IS_NON_EMPTY);

    @IAM2ProtoAnnotations.WireField(name = "Field", number = 1)
    private Fields filterField = null;

    @IAM2ProtoAnnotations.WireField(name = "Comparator", number = 2)
    private Comparator comparator = null;

    @IAM2ProtoAnnotations.WireField(name = "Values", number = 3)
    private String filterValuesAsString = null;
    /**
     * Derived from filterValuesAsString by initialize, and joined back into it by getData. A null
     * or empty string leaves this list as it was.
     */
    private List<String> filterValues = null;

    @IAM2ProtoAnnotations.WireField(name = "LogicalOperator", number = 4)
    private String logicalOperator = null;

    @IAM2ProtoAnnotations.WireField(name = "AndFilters", number = 5)
    private List<IAMSearchFilter> andFilters = null;

    @IAM2ProtoAnnotations.WireField(name = "OrFilters", number = 6)
    private List<IAMSearchFilter> orFilters = null;

    /**
     * Builds a filter whose Field, Comparator and Values are null. With a null field, toString
     * renders only its AND and OR groups, so this form works as a pure container.
     */
    public IAMSearchFilter() {
	data = new HashMap<>();
        data.put("Field", null);
        data.put("Comparator", null);
        data.put("Values", null);
        initialize(data);
    }

    /**
     * The comparator is checked before anything is stored, and an unsupported pair throws SS101.
     * Values are joined with commas, each comma or backslash within a value escaped by a backslash,
     * and split again in initialize, so ["a", "b,c"] comes back as the same two values.
     */
    public IAMSearchFilter(Fields filterField, Comparator comparator, Collection<String> filterValues) throws IAMException {
        if (!filterField.isComparatorAllowed(comparator)) {
            throw new IAMException(IAMException.IAMErrorCode.SS101);
        }

        data = new HashMap<>();

        // The lower-case name is stored because initialize resolves it back through
        // getSearchFilter. An empty collection joins to "" and initialize then sets no values, so
        // both [] and [""] come back as an empty list.
        data.put("Field", filterField != null ? filterField.getName() : null);
        data.put("Comparator", comparator != null ? comparator.name() : null);
        data.put("Values", (filterValues != null ? joinValues(filterValues) : null));
        initialize(data);
    }

    /**
     * Marks the child with the operator "and" before adding it, overwriting any operator it had.
     * The same list goes into data, so the map also sees later additions. Returns this so calls
     * chain, e.g. a.and(b).and(c).
     */
    public IAMSearchFilter and(IAMSearchFilter searchFilter) {
        if (this.andFilters == null) {
            this.andFilters = new ArrayList<>();
        }

        searchFilter.setLogicalOperator("and");
        this.andFilters.add(searchFilter);
        data.put("AndFilters", andFilters);

        return this;
    }

    /**
     * Mirrors and, using "or". A child added through both keeps only the last operator set, which
     * decides its group when initialize sorts a combined list.
     */
    public IAMSearchFilter or(IAMSearchFilter searchFilter) {
        if (this.orFilters == null) {
            this.orFilters = new ArrayList<>();
        }

        searchFilter.setLogicalOperator("or");
        this.orFilters.add(searchFilter);
        data.put("OrFilters", orFilters);

        return this;
    }

    public void setLogicalOperator(String op) {
        logicalOperator=op;
        data.put("LogicalOperator", op);
    }

    public String getLogicalOperator() {
        return logicalOperator;
    }

    @Override
    public void initialize(Map<String,Object> map){
        super.initialize(map);

        // Field may hold either the storage name or the lower-case name; an unknown or null name
        // gives a null filterField.
        filterField = Fields.getSearchFilter(getString(map.get("Field")));
        comparator = Comparator.getComparator(getString(map.get("Comparator")));

        filterValuesAsString = getString(map.get("Values"));
        // Null or empty Values leaves filterValues unchanged rather than clearing it.
        if (filterValuesAsString != null && !filterValuesAsString.isEmpty()) {
            filterValues = splitValues(filterValuesAsString);
        }

        String type = getString(map.get("LogicalOperator"));
        // The operator is replaced only when the map holds one; otherwise the current value stays.
        if (type != null) {
            logicalOperator = type;
        }

        // A combined child list stored under the class's full name is split by each child's
        // operator, and children whose operator is neither "and" nor "or" are dropped. The split
        // always yields a list, so the AndFilters and OrFilters entries are read only when that
        // key is absent.
        List<IAMSearchFilter> filters = (List<IAMSearchFilter>) map.get(IAMSearchFilter.class.getName());
        andFilters = filters != null?filters.stream().filter(f -> f.getLogicalOperator() != null && f.getLogicalOperator().equals("and")).collect(Collectors.toList()):null;
        andFilters = andFilters == null? (List<IAMSearchFilter>)map.get("AndFilters") : andFilters;

        orFilters = filters != null?filters.stream().filter(f -> f.getLogicalOperator() != null && f.getLogicalOperator().equals("or")).collect(Collectors.toList()):null;
        orFilters = orFilters == null? (List<IAMSearchFilter>)map.get("OrFilters") : orFilters;
    }

    public Fields getFilterField() {
        return filterField;
    }


    /**
     * When the list is set, the live list is returned, so changes to it show up in getData. When
     * it is unset, a new empty list is returned and changes to it are not kept.
     */
    public List<String> getFilterValue() {
        return this.filterValues == null ? new ArrayList<>() : this.filterValues;
    }

    public Comparator getComparator() {
        return this.comparator;
    }

    public List<IAMSearchFilter> getAndFilters() {
        return this.andFilters;
    }

    public List<IAMSearchFilter> getOrFilters() {
        return this.orFilters;
    }

    /**
     * An empty list counts as no group, so toString writes no empty parentheses.
     */
    public boolean hasAnd() {
        return this.andFilters != null && this.andFilters.isEmpty() == false;
    }

    public boolean hasOr() {
        return this.orFilters != null && this.orFilters.isEmpty() == false;
    }

    public boolean hasSubCriteria() {
        return this.hasAnd() || this.hasOr();
    }

    @Override
    public Map<String, Object> getData() {
        Map<String, Object> map = new HashMap<>();

        map.put("Field", filterField != null ? filterField.getName() : null);
        map.put("Comparator", comparator != null ? comparator.name() : null);
        if (filterValues != null) {
            filterValuesAsString = joinValues(filterValues);
        }

        map.put("Values", filterValuesAsString);
        if (logicalOperator != null) {
            map.put("LogicalOperator", logicalOperator);
        }
        if (andFilters != null) {
            map.put("AndFilters", andFilters);
        }
        if (orFilters != null) {
            map.put("OrFilters", orFilters);
        }

        return map;
    }

    /**
     * Backslashes are doubled before commas are escaped; the other order would also double the
     * backslash added for each comma. ["c:\", "d"] joins to "c:\\,d", which splitValues reads back
     * as two values, while an unescaped "c:\,d" would be read as one.
     */
    private static String joinValues(Collection<String> values) {
        return values.stream().map(v -> v.replace("\\", "\\\\").replace(",", "\\,")).collect(Collectors.joining(","));
    }

    /**
     * Splits the "Values" string at each comma not escaped by joinValues, and drops the escapes.
     */
    private static List<String> splitValues(String joined) {
        List<String> values = new ArrayList<>();
        StringBuilder value = new StringBuilder();
        for (int i = 0; i < joined.length(); i++) {
            char c = joined.charAt(i);
            if (c == ',') {
                values.add(value.toString());
                value.setLength(0);
            } else {
                // A backslash makes the next character literal, whatever it is. A backslash at the
                // very end has nothing after it and is kept as is.
                value.append(c == '\\' && i + 1 < joined.length() ? joined.charAt(++i) : c);
            }
        }
        // The last value is added after the loop, so "a," gives ["a", ""]. The result always has
        // one more entry than there are unescaped commas.
        values.add(value.toString());
        return values;
    }

    /**
     * Strings are put between single quotes as they are. Anything else, including null, goes
     * through String.valueOf, so null prints as null.
     */
    private static String getValueForFilterString(Object val) {
        if (val instanceof String) {
            return new StringBuilder().append("'").append(val).append("'").toString();
        } else {
            return String.valueOf(val);
        }        
    }

    /**
     * Recursively writes this filter's own condition, then its AND group, then its OR group. The
     * joining " AND " is written only when an own condition comes before the group. The joining "
     * OR " is written only when a condition or an AND group comes before it. For A.and(B).or(C)
     * the shape is "A AND  ( B ) OR  ( C )". Each child's own groups nest inside its parentheses,
     * and the children's operator fields are not read here.
     */
    private StringBuilder appendToFilterStringBuilder(StringBuilder builder) {
        // A null field skips the own condition, so the comparator is read only when a field is
        // set.
        if (filterField != null) {
            getComparator().appendToFilterString(this, builder);
        }

        boolean isFirst = true;
        if (this.hasAnd()) {
            if (filterField != null) {
                builder.append(" AND ");
            }
            builder.append(" ( ");

            for (IAMSearchFilter c : getAndFilters()) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    builder.append(" AND ");
                }
                
                c.appendToFilterStringBuilder(builder);
            }

            builder.append(" )");
        }

        // Reset so the first OR child also gets no leading separator.
        isFirst = true;
        if (this.hasOr()) {
            if (filterField != null || this.hasAnd()) {
                builder.append(" OR ");
            }
            builder.append(" ( ");

            for (IAMSearchFilter c : getOrFilters()) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    builder.append(" OR ");
                }

                c.appendToFilterStringBuilder(builder);
            }

            builder.append(" )");
        }

        return builder;
    }

    @Override
    public String toString() {
        return appendToFilterStringBuilder(new StringBuilder()).toString();
    }
}
