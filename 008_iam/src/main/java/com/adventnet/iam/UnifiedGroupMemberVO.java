package com.adventnet.iam;

import com.zoho.accounts.Accounts;
import com.zoho.accounts.AccountsConstants;

import java.util.Map;

/**
 * A member row of a unified group, built from a joined map of member, group, account and realm
 * columns. The field initializers only hold for the no-arg constructor; initialize reassigns every
 * field.
 */
public class UnifiedGroupMemberVO extends VO {

    private String zuid = null;
    private String zgid = null;
    private String zaid = null;
    private String externalZaid = null;
    private boolean isSmartlyAddedMember = false;

    private AccountsConstants.UnifiedGroupMemberStatus memberStatus = AccountsConstants.UnifiedGroupMemberStatus.ACTIVE;
    private AccountsConstants.UnifiedGroupMemberRole memberRole = AccountsConstants.UnifiedGroupMemberRole.MEMBER;
    private AccountsConstants.UnifiedGroupMemberType memberType = AccountsConstants.UnifiedGroupMemberType.MEMBER;

    private String fullName = null;
    private String displayName = null;

    private long zgrid = -1;
    private String addedBy = null;
    private String modifiedBy = null;
    private long createdTime = -1;
    private long modifiedTime = -1;


    public UnifiedGroupMemberVO() {
        super();
    }

    /**
     * UnifiedGroupMemberVO constructor
     *
     * @param fieldsMap Fields of USERS table and AAAACCOUNTS table, along with given table.
     */
    public UnifiedGroupMemberVO(Map<String, Object> fieldsMap) {
        super(fieldsMap);
        initialize(fieldsMap);
    }

    /**
     * initialize the UnifiedGroupMemberVO with the given fields Map.
     *
     * @param fieldsMap fields of group member and AAAACCOUNTS, along with zuid and zaid.
     */
    public void initialize(Map<String, Object> fieldsMap) {
        super.initialize(fieldsMap);

        // The group and account IDs come from group and account table columns, not member columns,
        // so the map must carry those joined columns or the values stay null.
        this.zuid = (String) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUPMEMBER.ZUID.column());
        this.zgid = (String) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUP.ZGID.column());
        this.zaid = (String) fieldsMap.get(Accounts.RESOURCE.ACCOUNT.ZAID.column());
        this.externalZaid = (String) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUPMEMBER.EXTERNAL_ZAID.column());
        // When a column is absent, the fallback integers 1, 1 and 0 go to the enum lookups in
        // place of the field initializer values.
        this.memberStatus = AccountsConstants.UnifiedGroupMemberStatus.getGroupMemberStatusEnum(getInteger(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUPMEMBER.MEMBER_STATUS.column(), 1));
        this.memberRole = AccountsConstants.UnifiedGroupMemberRole.getGroupMemberRoleEnum(getInteger(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUPMEMBER.MEMBER_ROLE.column(), 1));
        this.memberType = AccountsConstants.UnifiedGroupMemberType.getGroupMemberTypeEnum(getInteger(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUPMEMBER.MEMBER_TYPE.column(), 0));
        this.fullName = (String) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUPMEMBER.FULL_NAME.column());
        this.displayName = (String) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUPMEMBER.DISPLAY_NAME.column());

        // Long and boolean reads fall back to the current field value. A fresh object keeps -1 or
        // false, while a second initialize call keeps the earlier value instead of resetting.
        this.zgrid = getLongValue(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUPREALM.ZGRID.column(), this.zgrid);
        // This key is a plain string, not a table column; the caller must put it in the map under
        // exactly this name.
        this.isSmartlyAddedMember = getBooleanValue(fieldsMap, "isSmartlyAdded", this.isSmartlyAddedMember);
        this.addedBy = (String) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUPMEMBER.ADDED_BY.column());
        this.modifiedBy = (String) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUPMEMBER.MODIFIED_BY.column());
        this.createdTime = getLongValue(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUPMEMBER.CREATED_TIME.column(), this.createdTime);
        this.modifiedTime = getLongValue(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUPMEMBER.MODIFIED_TIME.column(), this.modifiedTime);
    }

    /**
     * Get the zuid of the group member in String
     *
     * @return Zuid of the group member
     */
    public String getZuid() {
        return this.zuid;
    }

    /**
     * get the ZAID of the External User( ZOID)
     *
     * @return externalZaid - ZOID
     */
    public String getExternalZaid() {
        return this.externalZaid;
    }

    /**
     * Get the status of the group member as a UnifiedGroupMemberStatus enum.
     *
     * @return Status of the group member
     */
    public AccountsConstants.UnifiedGroupMemberStatus getMemberStatus() {
        return this.memberStatus;
    }

    /**
     * Get the role of the group member as a UnifiedGroupMemberRole enum.
     *
     * @return Role of the group member
     */
    public AccountsConstants.UnifiedGroupMemberRole getMemberRole() {
        return this.memberRole;
    }

    /**
     * Get the GroupMemberType as a UnifiedGroupMemberType enum.
     *
     * @return GroupMemberType of the group member
     */
    public AccountsConstants.UnifiedGroupMemberType getMemberType() {
        return this.memberType;
    }

    /**
     * Get the Full Name of the group member.
     *
     * @return Full name of the group member
     */
    public String getFullName() {
        return this.fullName;
    }

    /**
     * Get the display name of the group member.
     *
     * @return display name of the group member
     */
    public String getDisplayName() {
        return this.displayName;
    }

    /**
     * Get the zuid of the Adding User
     *
     * @return zuid of the adding user
     */
    public String getAddedBy() {
        return this.addedBy;
    }

    /**
     * Get the zuid of the Modifying User
     *
     * @return zuid of the modifying user
     */
    public String getModifiedBy() {
        return this.modifiedBy;
    }

    /**
     * Get the timestamp of the Creation Time
     *
     * @return timestamp of the created time
     */
    public long getCreatedTime() {
        return this.createdTime;
    }

    /**
     * Get the timestamp of the Modification Time
     *
     * @return timestamp of the modified time
     */
    public long getModifiedTime() {
        return this.modifiedTime;
    }

    /**
     * Is Super Admin of the UnifiedGroup.
     *
     * @return true, if Group Member is Super Admin.
     */
    public boolean isSuperAdmin() {
        return getMemberRole() == AccountsConstants.UnifiedGroupMemberRole.SUPERADMIN;
    }

    /**
     * Is Active.
     *
     * @return true, if Group Member is Active.
     */
    public boolean isActive() {
        return getMemberStatus() == AccountsConstants.UnifiedGroupMemberStatus.ACTIVE;
    }

    /**
     * Is External.
     *
     * @return true, if Group Member is External.
     */
    public boolean isExternalUser() {
        // External status rests only on the external ZAID, not on the member type.
        return IAMUtil.isValid(externalZaid);
    }

    /**
     * Is Smartly Added Member
     *
     * @return true, if Group Member is Internal user & Smartly added.
     */
    public boolean isSmartlyAddedMember() {
        return this.isSmartlyAddedMember;
    }

    /**
     * Get the RealmID of the group member.
     *
     * @return RealmID of the group member
     */
    public long getRealmID() {
        // Returns -1 when the map had no realm column.
        return this.zgrid;
    }

    public String getZGID() {
        return zgid;
    }

    public String getZAID() {
        return zaid;
    }

    /**
     * Is MarkedForRemoval
     *
     * @return true, if Member is marked for removal.
     */
    public boolean isMarkedForRemoval() {
        // Compares numeric values rather than constants, so any status sharing the
        // MARKED_FOR_REMOVAL value also counts.
        return (getMemberStatus().getValue() == AccountsConstants.UnifiedGroupMemberStatus.MARKED_FOR_REMOVAL.getValue());
    }

}
