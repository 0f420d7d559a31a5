package com.adventnet.iam;

import com.zoho.accounts.Accounts;
import com.zoho.accounts.AccountsConstants;

import java.util.Map;

/**
 * A unified group built from a map of group and account columns. The field initializers only hold
 * for the no-arg constructor; initialize reassigns every field, using fallback integers for absent
 * enum columns.
 */
public class UnifiedGroupVO extends VO {

    private String zgid = null;
    private String zaid = null;
    private String groupName = null;
    private String groupDescription = null;
    private AccountsConstants.UnifiedGroupType groupType = AccountsConstants.UnifiedGroupType.IAMGROUP;
    private String superAdmin = null;
    private AccountsConstants.UnifiedGroupStatus groupStatus = AccountsConstants.UnifiedGroupStatus.ACTIVE;
    private AccountsConstants.UnifiedGroupExposure groupExposure = AccountsConstants.UnifiedGroupExposure.PRIVATE;
    /**
     * -1 when the source service column is absent.
     */
    private int sourceService = -1;
    private boolean isServiceSyncEnabled = false;
    private AccountsConstants.UnifiedSmartGroup smartGroupType = AccountsConstants.UnifiedSmartGroup.DISABLED;

    private String addedBy = null;
    private String modifiedBy = null;
    private long createdTime = -1;
    private long modifiedTime = -1;

    public UnifiedGroupVO() {
        super();
    }

    /**
     * UnifiedGroupVO constructor
     *
     * @param fieldsMap fields of UnifiedGroup table and given table.
     */
    public UnifiedGroupVO(Map<String, Object> fieldsMap) {
        super(fieldsMap);
        initialize(fieldsMap);
    }

    /**
     * initialize the UnifiedGroupVO with the given fields Map.
     *
     * @param fieldsMap fields of UnifiedGroup table and given table.
     */
    public void initialize(Map<String, Object> fieldsMap) {
        super.initialize(fieldsMap);

        this.zgid = (String) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUP.ZGID.column());
        // Read from the account table column, so the map must carry that joined column or the
        // value stays null.
        this.zaid = (String) fieldsMap.get(Accounts.RESOURCE.ACCOUNT.ZAID.column());
        this.groupName = (String) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUP.GROUP_NAME.column());
        this.groupDescription = (String) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUP.GROUP_DESCRIPTION.column());
        // Absent type, status, exposure and smartness columns fall back to 0, 1, 0 and 0 before
        // the enum lookup.
        this.groupType = AccountsConstants.UnifiedGroupType.getGroupTypeEnum(getInteger(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUP.GROUP_TYPE.column(), 0));
        this.superAdmin = (String) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUP.SUPER_ADMIN_ZUID.column());

        this.groupStatus = AccountsConstants.UnifiedGroupStatus.getGroupStatusEnum(getInteger(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUP.GROUP_STATUS.column(), 1));

        this.sourceService = getInteger(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUP.SOURCE_SERVICE.column(), -1);

        // Falls back to false, not to the current value, so a second initialize call without this
        // column clears the flag; the timestamps below keep their earlier value instead.
        this.isServiceSyncEnabled = getBooleanValue(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUP.IS_SERVICE_SYNC_ENABLED.column(), false);
        this.groupExposure = AccountsConstants.UnifiedGroupExposure.getExposureEnum(getInteger(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUP.GROUP_EXPOSURE.column(), 0));
        this.smartGroupType = AccountsConstants.UnifiedSmartGroup.getGroupSmartnessEnum(getInteger(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUP.SMART_GROUP_TYPE.column(), 0));
        this.addedBy = (String) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUP.ADDED_BY.column());
        this.modifiedBy = (String) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUP.MODIFIED_BY.column());
        this.createdTime = getLongValue(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUP.CREATED_TIME.column(), this.createdTime);
        this.modifiedTime = getLongValue(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUP.MODIFIED_TIME.column(), this.modifiedTime);
    }

    /**
     * Get the zgid of the group as a long value
     *
     * @return ZGID of the group
     */
    public long getZGIDAsLong() {
        // Long.valueOf parses the string, e.g. "1024" gives 1024; a null or non-numeric zgid
        // throws NumberFormatException.
        return Long.valueOf(this.zgid);
    }

    /**
     * Get the zgid of the group as a String value.
     *
     * @return ZGID of the group
     */
    public String getZGID() {
        return this.zgid;
    }

    /**
     * Get the zaid of the group as a String value.
     *
     * @return ZAID to which this group belongs.
     */
    public String getZAID() {
        return this.zaid;
    }

    /**
     * Get the name of the group.
     *
     * @return group name
     */
    public String getGroupName() {
        return groupName;
    }

    /**
     * Get the description of the group.
     *
     * @return group description
     */
    public String getGroupDescription() {
        return groupDescription;
    }

    /**
     * Get the type of the group as a UnifiedGroupType enum.
     *
     * @return Type of the group
     */
    public AccountsConstants.UnifiedGroupType getGroupType() {
        return groupType;
    }

    /**
     * Get the zuid of the day2day admin of the group.
     *
     * @return zuid of the Super Admin.
     */
    public String getSuperAdmin() {
        // Returns the super admin's zuid string from the group row, not a member object.
        return superAdmin;
    }

    /**
     * Get the status of the group.
     *
     * @return Status of the group
     */
    public AccountsConstants.UnifiedGroupStatus getGroupStatus() {
        return groupStatus;
    }

    /**
     * Get the visibility of the group.
     *
     * @return visibility of the group
     */
    public AccountsConstants.UnifiedGroupExposure getGroupExposure() {
        return groupExposure;
    }

    /**
     * Get the groupSmartness of the group.
     *
     * @return groupSmartness of the group.
     */
    public AccountsConstants.UnifiedSmartGroup getSmartGroupType() {
        return smartGroupType;
    }

    /**
     * Get the source service of the group.
     *
     * @return Source service of the group
     */
    public int getSourceService() {
        return sourceService;
    }

    /**
     * Is service sync enabled.
     *
     * @return true, if service sync is enabled for the group.
     */
    public boolean isServiceSyncEnabled() {
        return isServiceSyncEnabled;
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
     * Is Group Active.
     *
     * @return true, if Group is active.
     */
    public boolean isActive() {
        // The status checks compare against one stored status, so at most one of active, marked
        // for removal and locked is true.
        return getGroupStatus() == AccountsConstants.UnifiedGroupStatus.ACTIVE;
    }

    /**
     * Is MarkedForRemoval
     *
     * @return true, if Group is marked for removal.
     */
    public boolean isMarkedForRemoval() {
        return getGroupStatus() == AccountsConstants.UnifiedGroupStatus.MARKED_FOR_REMOVAL;
    }

    /**
     * Is Smart Group.
     *
     * @return true, if Group is smart group.
     */
    public boolean isSmartGroup() {
        // Any smartness other than DISABLED counts, so isSmartIAMGroup implies isSmartGroup but
        // not the reverse.
        return getSmartGroupType() != AccountsConstants.UnifiedSmartGroup.DISABLED;
    }

    /**
     * Is Smart IAM Group.
     *
     * @return true, if Group is smart group from IAM source.
     */
    public boolean isSmartIAMGroup() {
        return getSmartGroupType() == AccountsConstants.UnifiedSmartGroup.SMART_IAM_GROUP;
    }

    /**
     * Is Department.
     *
     * @return true, if Group is department.
     */
    public boolean isDept() {
        return getGroupType() == AccountsConstants.UnifiedGroupType.DEPARTMENT;
    }

    /**
     * Is Group is Locked
     *
     * @return true, if Group is Locked.
     */
    public boolean isGroupLocked() {
        return getGroupStatus() == AccountsConstants.UnifiedGroupStatus.LOCKED;
    }

    /**
     * Is Private
     *
     * @return true, if Group is Private.
     */
    public boolean isPrivateGroup() {
        return getGroupExposure() == AccountsConstants.UnifiedGroupExposure.PRIVATE;
    }
}
