/*
 * Represents one user's membership in an app-service org: ids, org type, status, user type, roles
 * and timestamps. It can be read and written both as wire fields and as a map keyed by the same
 * names. Constructors build such a map and pass it to initialize, which sets fields through the
 * fluent setters. getData turns the fields back into that map, and toAccountMember and
 * toServiceOrgMember build the other member types from it. Roles exist both as a single userRole
 * string and as a list of role ids (zarids) split from the comma-joined USER_ROLES value, and
 * getRole and getZarids fall back from one form to the other. Role operations are resolved from
 * the org type's roles on the first isUserHasRoleOperations call and then cached.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

@IAM2ProtoAnnotations.WireObject
public class AppServiceMember extends VO {

    /**
     * The logger is named after AppService, so entries from this class appear under that logger's
     * name.
     */
    private static final Logger LOGGER = Logger.getLogger(com.adventnet.iam.AppService.class.getName());

    @IAM2ProtoAnnotations.WireField(
            name = "ZAID",
            number = 1
    )
    private String zaid = null;
    @IAM2ProtoAnnotations.WireField(
            name = "ZID",
            number = 2
    )
    private String zid = null;
    @IAM2ProtoAnnotations.WireField(
            name = "ORG_TYPE",
            number = 3
    )
    private int orgType = -1;
    @IAM2ProtoAnnotations.WireField(
            name = "ZUID",
            number = 4
    )
    private String zuid = null;
    /**
     * Status code as listed above getUserStatus; initialize also falls back to 1, so a map without
     * IS_ACTIVE yields an active member.
     */
    @IAM2ProtoAnnotations.WireField(
            name = "IS_ACTIVE",
            number = 5
    )
    private int isActive = 1;
    /**
     * The -1 default survives only with the no-argument constructor; initialize falls back to 1
     * when USER_TYPE is absent.
     */
    @IAM2ProtoAnnotations.WireField(
            name = "USER_TYPE",
            number = 6
    )
    private int userType = -1;
    @IAM2ProtoAnnotations.WireField(
            name = "USER_ROLE",
            number = 7
    )
    private String userRole = null;
    /**
     * Comma-joined form of zarids; getData rebuilds it from zarids whenever that list is set.
     */
    @IAM2ProtoAnnotations.WireField(
            name = "USER_ROLES",
            number = 8
    )
    private String userRoles = null;
    @IAM2ProtoAnnotations.WireField(
            name = "ZARIDS",
            number = 9
    )
    private List<String> zarids = null;
    @IAM2ProtoAnnotations.WireField(
            name = "MODIFIED_TIME",
            number = 10
    )
    private long modifiedTime = -1L;
    @IAM2ProtoAnnotations.WireField(
            name = "CREATED_TIME",
            number = 11
    )
    private long createdTime = -1L;
    @IAM2ProtoAnnotations.WireField(
            name = "SWITCH_ZUID",
            number = 12
    )
    private String switchZuid = null;

    /**
     * This flag and userRoleOperations are neither read by initialize nor written by getData, so
     * they do not survive a round trip through the map.
     */
    @IAM2ProtoAnnotations.WireField(
            name = "IS_ROLE_OPS_INITIALIZED",
            number = 13
    )
    private boolean isRoleOpsInitialized = false;

    @IAM2ProtoAnnotations.WireField(
            name = "USER_ROLE_OPERATIONS",
            number = 14
    )
    private Set<String> userRoleOperations = null;

    public AppServiceMember() {
    }

    public AppServiceMember(String zuid, String zarid) {
        Map<String, Object> data = new HashMap(3);
        data.put("ZUID", zuid);
        // The argument may itself hold several comma-separated ids; initialize splits it into
        // zarids.
        data.put("USER_ROLES", zarid);
        this.initialize(data);
    }

    public AppServiceMember(String zuid, int userRole) {
        Map<String, Object> data = new HashMap(3);
        data.put("ZUID", zuid);
        // A numeric role is stored as a string under USER_ROLE, leaving zarids null, so getZarids
        // falls back to a one-element list holding it.
        data.put("USER_ROLE", getString(Integer.valueOf(userRole)));
        this.initialize(data);
    }

    public AppServiceMember(String zuid, List<String> zarids) {
        Map<String, Object> data = new HashMap(3);
        data.put("ZUID", zuid);
        // The list is joined here and split again in initialize, so ["a","b"] becomes "a,b" and
        // then ["a","b"]; an empty list becomes "" and splits into [""], a list with one empty id.
        data.put("USER_ROLES", String.join(",", zarids));
        this.initialize(data);
    }

    public AppServiceMember(Map<String, Object> data) {
        super(data);
        this.initialize(data);
    }

    public void initialize(Map<String, Object> data) {
        this.setZaid((String) data.get("ZAID"));
        this.setZid((String) data.get("ZID"));
        this.setOrgType(getInteger(data, "ORG_TYPE", -1));
        this.setZuid(getString(data.get("ZUID")));
        this.setActive(getInteger(data, "IS_ACTIVE", 1));
        this.setRole(getString(data.get("USER_ROLE")));
        // A direct cast: a non-String USER_ROLES value throws ClassCastException.
        this.userRoles = (String) data.get("USER_ROLES");
        if (this.userRoles != null) {
            // Arrays.asList gives a fixed-size list, so adding to or removing from the result of
            // getZarids throws UnsupportedOperationException. String.split also drops trailing
            // empty strings, so "a,b," yields ["a","b"].
            this.setZarids(Arrays.asList(this.userRoles.split(",")));
        }
        this.setUserType(getInteger(data, "USER_TYPE", 1));
        this.setModifiedTime(getLongValue(data, "MODIFIED_TIME", -1L));
        this.setCreatedTime(getLongValue(data, "CREATED_TIME", -1L));
        this.setSwitchZuid(getString(data.get("SWITCH_ZUID")));

        super.initialize(data);
    }

    /**
     * The long id is stored in its string form; getZID parses it back through IAMUtil.getLong.
     */
    public AppServiceMember setZID(long zid) {
        return this.setZid(getString(Long.valueOf(zid)));
    }

    public AppServiceMember setZid(String zid) {
        this.zid = zid;
        return this;
    }

    public AppServiceMember setZaid(String zoID) {
        this.zaid = zoID;
        return this;
    }

    public AppServiceMember setOrgType(int orgType) {
        this.orgType = orgType;
        return this;
    }

    public AppServiceMember setZUID(long zuid) {
        return this.setZuid(getString(Long.valueOf(zuid)));
    }

    public AppServiceMember setZuid(String zuid) {
        this.zuid = zuid;
        return this;
    }

    public AppServiceMember setActive(int isActive) {
        this.isActive = isActive;
        return this;
    }

    public AppServiceMember setRole(String userRole) {
        this.userRole = userRole;
        return this;
    }

    public AppServiceMember setZarids(List<String> zarids) {
        this.zarids = zarids;
        return this;
    }

    public AppServiceMember setUserType(int userType) {
        this.userType = userType;
        return this;
    }

    public AppServiceMember setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
        return this;
    }

    public AppServiceMember setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
        return this;
    }

    public AppServiceMember setSwitchZuid(String zuid) {
        this.switchZuid = zuid;
        return this;
    }

    public String getSwitchZuid() {
        return this.switchZuid;
    }

    public long getZID() {
        return IAMUtil.getLong(this.getZid());
    }

    public String getZid() {
        return this.zid;
    }

    public int getOrgType() {
        return this.orgType;
    }

    public long getZUID() {
        return IAMUtil.getLong(this.zuid);
    }

    public String getZuid() {
        return this.zuid;
    }

    public boolean isActive() {
        return this.isActive == 1;
    }

    /**
     * Closed by an admin (2) or considered as closed in IAM (4).
     */
    public boolean isClosed() {
        // Status 3 (deleted) is not counted as closed, and 0 (inactive) is neither active nor
        // closed.
        return this.isActive == 2 || this.isActive == 4;
    }

    /*
    0 --> Inactive
    1 --> Active
    2 --> Closed
    3 --> Deleted
    4 --> Considered as closed in IAM
     */
    public int getUserStatus() {
        return this.isActive;
    }

    @Deprecated
    public String getRole() {
        // An explicit userRole takes precedence; only when it is null is the first role id
        // returned instead.
        if (this.userRole == null && this.zarids != null) {
            return this.zarids.get(0);
        } else {
            return this.userRole;
        }
    }

    public List<String> getZarids() {
        // When only userRole is set, a new one-element list is built on each call, so changes to
        // it are not stored in the member.
        if (zarids == null && userRole != null) {
            List<String> role = new ArrayList<>(1);
            role.add(userRole);
            return role;
        }
        return zarids;
    }

    /**
     * Checks the field only, so it is false for a member built from a single USER_ROLE, even
     * though getZarids returns a list for it.
     */
    public boolean hasZarids() {
        return this.zarids != null;
    }

    public int getUserType() {
        return this.userType;
    }

    public long getModifiedTime() {
        return this.modifiedTime;
    }

    public long getCreatedTime() {
        return this.createdTime;
    }

    public String getZaid() {
        return this.zaid;
    }

    public List<Role> getMemberRoles() {
        // Uses getZarids, so a single userRole is also looked up. Ids with no matching role are
        // skipped, so the list can be shorter than the ids, and the result is null when the member
        // has neither form of role.
        if (this.getZarids() != null) {
            List<Role> roles = new ArrayList();
            for (String zarid : this.getZarids()) {
                Role role = AccountsUtil.getAppRole(zarid);
                if (role != null) {
                    roles.add(role);
                }
            }

            return roles;
        } else {
            return null;
        }
    }

    public Map<String, Object> getData() {
        Map<String, Object> data = new HashMap(6);
        data.put("ZAID", this.zaid);
        data.put("ZID", this.zid);
        data.put("ORG_TYPE", this.orgType);
        data.put("ZUID", this.zuid);
        data.put("IS_ACTIVE", this.isActive);
        data.put("USER_ROLE", this.userRole);
        // A side effect: userRoles is refreshed from zarids, so ids changed through setZarids
        // appear under USER_ROLES; with zarids null, the stored userRoles is written unchanged.
        if (this.zarids != null) {
            this.userRoles = String.join(",", this.zarids);
        }

        data.put("USER_ROLES", this.userRoles);
        data.put("USER_TYPE", this.userType);
        data.put("MODIFIED_TIME", this.modifiedTime);
        data.put("CREATED_TIME", this.createdTime);
        data.put("SWITCH_ZUID",this.switchZuid);
        return data;
    }


    public boolean isFreeUser() {
        return this.getUserType() == 2;
    }

    public AccountMember toAccountMember() {
        // The conversion goes through getData, so role-operation state and anything else not in
        // that map are not carried over.
        return new AccountMember(this.getData());
    }

    public ServiceOrgMember toServiceOrgMember() {
        return new ServiceOrgMember(this.getData());
    }

    public boolean isUserHasRoleOperations(AccountsConstants.AppRoleOperation roleOperation){
        if(!isRoleOpsInitialized){
            try {
                AccountsConstants.OrgType orgType = AccountsConstants.OrgType.valueOf(this.getOrgType(),true, true, true);
                // The cache flag is set only when both the org type and the role ids are present
                // and no exception occurs; otherwise the lookup is repeated on the next call. If
                // an exception is thrown partway, this call answers from the partly filled set,
                // and the set is rebuilt next time.
                if (orgType != null && getZarids() != null) {
                    this.userRoleOperations = new HashSet<>();
                for (String id : getZarids()) {
                        Role role = AccountsUtil.getAppRole(orgType.getServiceName(), id);
                        if(role != null && role.getRoleOperations() != null){
                            this.userRoleOperations.addAll(role.getRoleOperations());
                        }
                }
                    this.isRoleOpsInitialized = true;
                }
            } catch (Exception e) {
                LOGGER.log(Level.WARNING,"Exception while initialize Member role operations : ",e);
            }
        }
        // Operations are matched by their toString form; when nothing could be loaded, the answer
        // is false.
        return userRoleOperations == null ? false : userRoleOperations.contains(roleOperation.toString());
    }

    /**
     * Stops at the first operation the member has; called with no arguments, it returns false.
     */
    public boolean hasAnyRoleOperation(AccountsConstants.AppRoleOperation ... roleOperations) {
        for(AccountsConstants.AppRoleOperation roleOperation : roleOperations) {
            if(this.isUserHasRoleOperations(roleOperation)) return true;
        }
        return false;
    }

    /**
     * Each role carries a numeric id (0, 1, 2 and 5) and two applicability flags; EXTERNAL_USER
     * applies to service orgs but not to app accounts.
     */
    static public enum UserRole {
        NORMAL(0, true, true),
        MODERATOR(1, true, true),
        ADMIN(2, true, true),
        EXTERNAL_USER(5, true, false);

        private int roleInt;
        private boolean applicableForServiceOrg;
        private boolean applicableForAppAccount;

        UserRole(int id, boolean applicableForServiceOrg, boolean applicableForAppAccount) {
            this.setRoleInt(id);
            this.setApplicableForServiceOrg(applicableForServiceOrg);
            this.setApplicableForAppAccount(applicableForAppAccount);
        }

        public boolean isApplicableForServiceOrg() {
            return applicableForServiceOrg;
        }

        private void setApplicableForServiceOrg(boolean applicableForServiceOrg) {
            this.applicableForServiceOrg = applicableForServiceOrg;
        }

        public boolean isApplicableForAppAccount() {
            return applicableForAppAccount;
        }

        private void setApplicableForAppAccount(boolean applicableForAppAccount) {
            this.applicableForAppAccount = applicableForAppAccount;
        }

        public int getRoleInt() {
            return roleInt;
        }

        private void setRoleInt(int roleInt) {
            this.roleInt = roleInt;
        }

        public static UserRole getUserRole(int id) {
            // -1 is rejected before the scan; it and any id other than 0, 1, 2 or 5 give null.
            if (id != -1) {
                for (UserRole role : UserRole.values()) {
                    if (role.getRoleInt() == id) {
                        return role;
                    }
                }
            }
            return null;
        }

        /**
         * The names of the enum constants as an unmodifiable set, shared with every caller of
         * getAllRoles, so callers cannot change it.
         */
        public static final Set<String> ROLENAMES = Arrays.stream(UserRole.values()).map(Enum::name).collect(Collectors.toUnmodifiableSet());

        public static Set<String> getAllRoles() {
            return ROLENAMES;
        }
    }


    public int getUserRoleInt() {
        return -1;
    }
}
