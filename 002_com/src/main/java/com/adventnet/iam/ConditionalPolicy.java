/*
 * Models one conditional access policy as a map-backed value object on top of
 * ConditionalPolicyLite, together with enums that turn stored integer codes and string ids into
 * typed values. Data comes in through the constructors or through initialize, which reads
 * column-named keys from a map. It goes out through getData, which writes the same keys back but
 * leaves out fields still at their -1 or null unset markers. MFA modes are held twice:
 * allowedModes is an encoded bit set and mfaMode is a typed list. setAccessControl writes both,
 * while getMFAModes derives the list from the bit set when needed and caches it.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.List;
import java.util.Map;

@IAM2ProtoAnnotations.WireObject
public class ConditionalPolicy extends ConditionalPolicyLite {
    /**
     * Built-in policies, each pairing a role code with a fixed policy id; OLD_SAML and DEFAULT
     * both carry -1 as their role.
     */
    public enum DefaultPolicy {
        OLD_SAML(-1,"10000"),
        DEFAULT(-1,"10001"),
        ADMIN(2,"10002"),
        MODERATOR(1,"10003"),
        MEMBER(0,"10004");
        
        int role;
        String policyId;

        DefaultPolicy(int role, String policyId) {
            this.role = role;
            this.policyId = policyId;
        }

        /**
         * Gets the role
         *
         * @return the role
         */
        public int getRole() {
            return this.role;
        }

        /**
         * Gets the policyId
         *
         * @return the policyId
         */
        public String getPolicyId() {
            return this.policyId;
        }

        /**
         * Matches on the constant name ignoring case, so "admin" and "ADMIN" both give ADMIN; an
         * unknown or null name falls through to null because equalsIgnoreCase(null) is false.
         */
        public static DefaultPolicy getPolicy( String name )
        {
            for ( DefaultPolicy value : DefaultPolicy.values() ) {
                if( value.name().equalsIgnoreCase(name) )
                {
                    return value;
                } 
            }
            return null;
        }


        /**
         * Matches on the policy id instead of the name, so "10002" gives ADMIN; an unknown or null
         * id returns null.
         */
        public static DefaultPolicy getDefaultPolicy(String policyId) {
            for (DefaultPolicy value : DefaultPolicy.values()) {
                if (value.getPolicyId().equalsIgnoreCase(policyId)) {
                    return value;
                }
            }
            return null;
        }
        /**
         * Lazily built list shared by every caller. The first call fills it with the five enum ids
         * in declaration order, then two more ids that belong to no constant, so getDefaultPolicy
         * returns null for those two.
         */
        private static List<String> policyIds = null;
        public static List<String> getPolicyIds(){
            if(policyIds == null){
                policyIds = new ArrayList<>(); 
                for (DefaultPolicy value : DefaultPolicy.values()) {
                    policyIds.add(value.getPolicyId());
                }
                policyIds.add("10005");
                policyIds.add("10006");
            }
            return policyIds;
        }
    }

    /**
     * Client kinds whose value is a bit position in a set of allowed clients, as toBitSet and
     * toClientApps encode and decode it.
     */
    public enum ClientApp {
        /**
         * Accounts webclient
         */
        WEBCLIENT(0),
        /**
         * clients using APIs
         */
        TPCLIENT(1),
        /**
         * radius client
         */
        RADIUS_AUTH(2),
        /**
         * ldap client
         */
        LDAP_AUTH(3);

        private int value;

        private ClientApp(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        public static ClientApp getClientApp(int value) {
            for (ClientApp clientApp : ClientApp.values()) {
                if (clientApp.getValue() == value) {
                    return clientApp;
                }
            }
            return null;
        }

        /**
         * Sets one bit per app at its value, so WEBCLIENT and LDAP_AUTH set bits 0 and 3. A
         * duplicate app just sets the same bit again, and a null list throws NullPointerException
         * in the loop.
         */
        public static BitSet toBitSet(List<ClientApp> clientApps) {
            BitSet set = new BitSet();
            for (ClientApp clientApp : clientApps) {
                set.set(clientApp.getValue());
            }
            return set;
        }

        /**
         * Inverse of toBitSet: decodes the string with AccountsUtil.toBitSet and keeps each
         * constant whose bit is set, in declaration order. It returns null rather than an empty
         * list when IAMUtil.isValid rejects the string or no bit is set, and any set bit above 3
         * is ignored.
         */
        public static List<ClientApp> toClientApps(String allowedClients) {
            if (IAMUtil.isValid(allowedClients)) {
                BitSet bits = AccountsUtil.toBitSet(allowedClients);
                if (bits.cardinality() > 0) {
                    List<ClientApp> clientApps = new ArrayList<ClientApp>();
                    for (ConditionalPolicy.ClientApp clientApp : ClientApp.values()) {
                        if (bits.get(clientApp.getValue())) {
                            clientApps.add(clientApp);
                        }
                    }
                    return clientApps;
                }
            }
            return null;
        }

        /**
         * Fixed-size list view over a fresh values() array, so callers cannot add or remove
         * entries.
         */
        public static List<ClientApp> getAllApps() {
            return Arrays.asList(ClientApp.values());
        }
    }

    public enum GeoRestrictionType {
        /**
         * IP
         */
        IP(0),
        /**
         * Geo Location
         */
        GEO(1);

        private int value;

        private GeoRestrictionType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * -1 is the unset code and returns null without scanning; any other code without a match
         * also returns null.
         */
        public static GeoRestrictionType getGeoRestrictionType(int value) {
            if (value != -1) {
                for (GeoRestrictionType type : GeoRestrictionType.values()) {
                    if (type.getValue() == value) {
                        return type;
                    }
                }
            }
            return null;
        }
    }

    public enum AccessControl {
        /**
         * Blocks user from successful login.
         */
        DENY(0),
        /**
         * Prompts for MFA Modes which can be specified.
         */
        ALLOW_WITH_MFA(1),
        /**
         * Successful login performed.
         */
        ALLOW(2);

        private int value;

        private AccessControl(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * -1 means unset; both it and any code outside 0 to 2 give null.
         */
        public static AccessControl getAccessControl(int id) {
            if (id == -1) {
                return null;
            }
            for (AccessControl value : AccessControl.values()) {
                if (value.getValue() == id) {
                    return value;
                }
            }
            return null;
        }
    }

    public enum ConditionMatch {
        ALL(0),
        ANY(1);

        int value;

        private ConditionMatch(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Same lookup pattern as the other enums: -1 or an unknown code gives null.
         */
        public static ConditionMatch getConditionalMatch(int value) {
            if (value != -1) {
                for (ConditionMatch conditional : ConditionMatch.values()) {
                    if (conditional.getValue() == value) {
                        return conditional;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Codes stored in appliesTo, as its getter documents.
     */
    public static final int ALL_USERS = 0;
    public static final int SELECTED_USERS = 1;
    @IAM2ProtoAnnotations.WireField(name = "ZAID", number = 1)
    private String zaid;
    @IAM2ProtoAnnotations.WireField(name ="NEXT_ID", number = 2)
    private String nextId;
    
    public static final String CONDITIONAL_POLICY_KEY   = "con_pol";

    public static final String EXTENDED_POLICY_SUFFIX    = " Extended";

    public static final String DENY_POLICY_PREFIX ="deny_";

    @IAM2ProtoAnnotations.WireField(name = "DISPLAY_NAME", number = 3,kind = IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
    private String displayName;
    /**
     * -1 marks unset so getData omits it; setEnabled only ever writes 1 or 0.
     */
    @IAM2ProtoAnnotations.WireField(name = "ENABLED", number = 4)
    private int enabled = -1;
    @IAM2ProtoAnnotations.WireField(name = "APPLIES_TO", number = 5)
    private int appliesTo = -1;
    @IAM2ProtoAnnotations.WireField(name = "MFA_LIFETIME", number = 6)
    private int mfaLifeTime = -1;
    /**
     * Encoded bit set of MFAPreference dbValue positions; getMFAModes reads it and
     * setAccessControl rewrites it.
     */
    @IAM2ProtoAnnotations.WireField(name = "ALLOWED_MODES", number = 7)
    private String allowedModes;
    @IAM2ProtoAnnotations.WireField(name = "CREATED_TIME", number = 8)
    private long createdTime = -1;
    @IAM2ProtoAnnotations.WireField(name = "MODIFIED_TIME", number = 9)
    private long modifiedTime = -1;
    
    /**
     * Typed cache of allowedModes. Neither initialize nor this class's getData touches it, so
     * after a map round trip getMFAModes rebuilds it.
     */
    @IAM2ProtoAnnotations.WireField(name = "MFA_MODE", number = 10) 
    private List<AccountsConstants.MFAPreference> mfaMode;
    /**
     * Filled by initialize from either of two keys; getData writes it back only under
     * CONDITION_LIST.
     */
    @IAM2ProtoAnnotations.WireField(name = "CONDITION_LIST", number = 11) 
    private List<ConditionalAccess> conditionList;
    
    public ConditionalPolicy() {
    }

    /**
     * Defaults the client list to WEBCLIENT only.
     */
    public ConditionalPolicy(String displayName, int appliesTo, ConditionMatch match) {
        this(displayName, appliesTo, match, Arrays.asList(ClientApp.WEBCLIENT));
    }

    /**
     * Gives the parent null as its first argument, the match, ALLOW and the apps; enabled,
     * timestamps and MFA fields keep their -1 or null defaults.
     */
    public ConditionalPolicy(String displayName, int appliesTo, ConditionMatch match, List<ClientApp> apps) {
        super(null, match, AccessControl.ALLOW, apps);
        this.displayName = displayName;
        this.appliesTo = appliesTo;
    }

    public ConditionalPolicy(Map<String, Object> data) {
        initialize(data);
    }

    @Override
    public void initialize(Map<String, Object> map) {
        // Parent fields load first. Integer and long fields keep their current value when the key
        // is absent, which in the map constructor is the -1 default. String fields are always
        // overwritten from the map.
        super.initialize(map);
        this.zaid  = getString(map.get("ZAID"));
        this.displayName  = getString(map.get("DISPLAY_NAME"));
        this.enabled  = getInteger(map, "ENABLED", this.enabled);
        this.appliesTo  = getInteger(map, "APPLIES_TO", this.appliesTo);
        this.mfaLifeTime  = getInteger(map, "MFA_LIFETIME", this.mfaLifeTime);
        this.allowedModes  = getString(map.get("ALLOWED_MODES"));
        this.createdTime  = getLong(map, "CREATED_TIME", this.createdTime);
        this.modifiedTime  = getLong(map, "MODIFIED_TIME", this.modifiedTime);
        // Prefers the list stored under the ConditionalAccess class-name key and falls back to
        // CONDITION_LIST, the key getData writes. The cast is unchecked, so a wrong element type
        // only fails when elements are read.
        this.conditionList = (List<ConditionalAccess>) map.get(ConditionalAccess.class.getName());
        this.conditionList = this.conditionList == null ? (List<ConditionalAccess>) map.get("CONDITION_LIST") : this.conditionList;
        this.nextId = getString(map.get("NEXT_ID"));
    }

    /**
     * Gets the zaid
     *
     * @return the zaid
     */
    public String getZaid() {
        return this.zaid;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(String appName) {
        this.displayName = appName;
    }

    /**
     * Gets the enabled state: 1 if enabled, 0 if disabled, -1 if not set
     *
     * @return the enabled state
     */
    public int getEnabled() {
        return enabled;
    }

    /**
     * True only for 1; both 0 and the unset -1 read as false.
     */
    public boolean isEnabled() {
        return enabled == 1;
    }

    public void setEnabled(boolean appliedEnablement) {
        this.enabled = appliedEnablement ? 1 : 0;
    }

    /**
     * Specify whether the conditional policy applies to all users or selected users
     * @return ALL_USERS, SELECTED_USERS or -1 if not set
     */
    public int getAppliesTo() {
        return appliesTo;
    }

    public long getCreatedTime() {
        return this.createdTime;
    }

    public long getModifiedTime() {
        return this.modifiedTime;
    }

    public void setAppliesTo(int appliesTo) {
        this.appliesTo = appliesTo;
    }

    public List<AccountsConstants.MFAPreference> getMFAModes() {
        // Builds a list only when nothing is cached and the parent's access control is
        // ALLOW_WITH_MFA. Otherwise it returns the cached value, which stays null for other access
        // controls unless setAccessControl stored a list.
        if (this.mfaMode == null && AccessControl.ALLOW_WITH_MFA == super.getAccessControl()) {
            List<AccountsConstants.MFAPreference> mfaModes = new ArrayList<AccountsConstants.MFAPreference>();
            // For a non-empty decoded set, each preference is kept only if its dbValue bit is set
            // and it is enabled; if two bits are set and one of those preferences is disabled,
            // only the other is returned.
            BitSet set = IAMUtil.isValid(this.allowedModes) ? AccountsUtil.toBitSet(this.allowedModes) : null;
            if (set != null && !set.isEmpty()) {
                for (AccountsConstants.MFAPreference preference : AccountsConstants.MFAPreference.values()) {
                    if (set.get(preference.dbValue()) && preference.isEnabled()) {
                        mfaModes.add(preference);
                    }
                }
            } else {
                // Without stored modes, falls back to every enabled preference except WHATSAPP_OTP
                // and except fallback options. RECOVERY_CODE is the one fallback option still
                // kept.
                for (AccountsConstants.MFAPreference preference : AccountsConstants.MFAPreference.values()) {
                    if (preference != AccountsConstants.MFAPreference.WHATSAPP_OTP) {
                        if ((preference != AccountsConstants.MFAPreference.RECOVERY_CODE) && preference.isFallBackOption()) {
                            continue;
                        }
                        if (preference.isEnabled()) {
                            mfaModes.add(preference);
                        }
                    }
                }
            }
            this.mfaMode = mfaModes;
        }
        return this.mfaMode;
    }

    /**
     * should be used to set Access control with mfa modes
     * @param access
     * @param mfaModes 
     */
    public void setAccessControl(AccessControl access, List<AccountsConstants.MFAPreference> mfaModes) {
        // Writes the parent's accessControl code directly, so a null access throws
        // NullPointerException. The given list becomes the cache as is. allowedModes is re-encoded
        // only for ALLOW_WITH_MFA with a non-null list, so DENY or ALLOW clears any earlier modes.
        // ALLOW_WITH_MFA with a null list also clears them, and getMFAModes then builds the
        // fallback list.
        this.accessControl = access.getValue();
        this.mfaMode = mfaModes;
        if (AccessControl.ALLOW_WITH_MFA == access && mfaModes != null) {
            // Preferences with dbValues 1 and 4 set bits 1 and 4 before base64url encoding;
            // duplicate preferences collapse into one bit.
            BitSet set = new BitSet();
            for (AccountsConstants.MFAPreference mfaPreference : mfaModes) {
                set.set(mfaPreference.dbValue(), true);
            }
            this.allowedModes = AccountsUtil.toBase64URLEncodedString(set);
        } else {
            this.allowedModes = null;
        }
    }

    public String getAllowedModes() {
        return this.allowedModes;
    }

    public int getMfaLifeTime() {
        return this.mfaLifeTime;
    }

    public void setMfaLifeTime(int mfaLifeTime) {
        this.mfaLifeTime = mfaLifeTime;
    }

    public String getNextId() {
        return nextId;
    }

    public void setNextId(String nextId) {
        this.nextId = nextId;
    }

    public List<ConditionalAccess> getAllConditionAccessList() {
        return this.conditionList;
    }

    @Override
    public Map<String, Object> getData() {
        // Starts from the parent's map and adds this class's keys. DISPLAY_NAME and NEXT_ID are
        // put even when null, while the other fields are put only when set, so feeding the map
        // back to initialize restores the -1 defaults for absent numbers. ZAID and the mfaMode
        // list are not written.
        Map<String, Object> map = super.getData();
        map.put("DISPLAY_NAME", this.displayName);
        map.put("NEXT_ID",this.nextId);
        if (this.enabled != -1) {
            map.put("ENABLED", this.enabled);
        }
        if (this.appliesTo != -1) {
            map.put("APPLIES_TO", this.appliesTo);
        }
        if (this.mfaLifeTime != -1) {
            map.put("MFA_LIFETIME", this.mfaLifeTime);
        }
        if (this.allowedModes != null) {
            map.put("ALLOWED_MODES", this.allowedModes);
        }
        if (this.createdTime != -1) {
            map.put("CREATED_TIME", this.createdTime);
        }
        if (this.modifiedTime != -1) {
            map.put("MODIFIED_TIME", this.modifiedTime);
        }
        if(this.conditionList != null){
            map.put("CONDITION_LIST",this.conditionList);
        }
        return map;
    }
}
