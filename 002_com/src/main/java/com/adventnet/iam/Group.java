/*
 * Represents a group as a value object whose numbered WireField fields are serialized, built from
 * a column map by initialize and turned back into one by getData. Plain attributes are copied from
 * the map at once. Member data is either taken from the map or fetched on demand from the group
 * API that IAMProxy returns, keyed by ZGID. The flag isGroupInitedWithMembers chooses the path for
 * most member queries: set means scan the in-memory list, clear means ask the API. Fetched results
 * are cached in fields guarded by their own flags, so ZGID must be set before any on-demand getter
 * runs.
 */
package com.adventnet.iam;

import com.adventnet.iam.IAM2ProtoAnnotations.FIELDKIND;
import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;
import com.zoho.accounts.AccountsConstants.GroupExposure;
import com.zoho.accounts.AccountsConstants.GroupType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

@WireObject
public class Group extends VO {
    private static final Logger LOGGER = Logger.getLogger(Group.class.getName());

    /**
     * ACTIVE and INACTIVE match the 1 and 0 that initialize reads from IS_ACTIVE and getData
     * writes back.
     */
    public static final int ACTIVE = 1;
    public static final int INACTIVE = 0;

    public static final int CLOSED = 0;
    public static final int OPEN = 1;
    public static final int MODERATED = 2;

    public static final int OWNERS_ONLY = 0;
    public static final int MEMBERS_ONLY = 1;
    public static final int ORG_ONLY = 2;
    public static final int ALL = 3;

    public static final int MEMBER = 1;
    public static final int SUB_GROUP = 2;

    public static final int INVITATION_PENDING = 0;
    public static final int INVITATION_ACCEPTED = 1;
    public static final int INVITATION_REJECTED = 2;

    /**
     * -1 marks an unset id; hashCode and every API lookup in this class use ZGID.
     */
    @WireField(name = "ZGID", number = 1)
    private long ZGID = -1;
    /**
     * isOrgGroup treats exactly -1 as "not in an org", so any other value, including 0, makes this
     * an org group.
     */
    @WireField(name = "ZOID", number = 2)
    private long ZOID = -1;
    @WireField(name = "ZAID", number = 3)
    private String zaid = null;
    @WireField(name = "GROUP_NAME", number = 4, kind = FIELDKIND.LOG_PARTIAL)
    private String groupName = null;
    @WireField(name = "GROUP_DESCRIPTION", number = 5)
    private String description = null;
    @WireField(name = "IS_ACTIVE", number = 6)
    private boolean isActive = true;
    @WireField(name = "CREATED_TIME", number = 7)
    private long createdTime = -1;
    @WireField(name = "CREATED_BY", number = 8)
    private String createdBy = null;
    @WireField(name = "LAST_MODIFIED_TIME", number = 9)
    private long lastModifiedTime = -1;
    /**
     * The IAM type code is both the field default and the fallback initialize uses when GROUP_TYPE
     * is missing.
     */
    @WireField(name = "GROUP_TYPE", number = 10)
    private int groupType = GroupType.IAM.getType();
    public static final int GROUP_OWNER = 1;
    public static final int GROUP_MODERATOR = 2;
    public static final int GROUP_FOLLOWER = 3;
    public static final int NONE = 0;

    /**
     * Null means no member list is held; only initialize and setMembers fill it, and every
     * in-memory lookup treats null as "no members".
     */
    @WireField(name = "GROUPMEMBERS", number = 11)
    private List<GroupMember> members = null;

    /**
     * Filled by getModerators on its API path; the list is created only when a first admin is
     * found, so it stays null when there are none, even after the flag is set.
     */
    @WireField(name = "GROUP_MODERATORS", number = 12)
    private List<GroupMember> groupModerators = null;

    @WireField(name = "INVITED_EMAILS", number = 13)
    private List<String> invitedEmails = null;

    @WireField(name = "SYNCED_SERVICES", number = 14)
    private List<GroupSyncServices> syncedServices = null;

    @WireField(name = "IS_GROUP_MODERATORS_INITED", number = 15)
    private boolean isGroupModeratorsInited = false;

    @WireField(name = "IS_INVITED_MEMBERS_INITED", number = 16)
    private boolean isInvitedMembersInited = false;

    @WireField(name = "IS_SYNC_SERVICES_LOADED", number = 17)
    private boolean isSyncServicesLoaded = false;

    @WireField(name = "isUnifiedGroup", number = 18)
    private boolean isUnifiedGroup = false;

    @WireField(name = "isSmartGroup", number = 19)
    private boolean isSmartGroup = false;

    /**
     * Set by initialize whenever the map has either member key, even if the value is null;
     * setMembers does not touch it, so a group given members that way still asks the API in the
     * flag-driven methods.
     */
    @WireField(name = "IS_GROUP_INITED_WITH_MEMBERS", number = 20)
    private boolean isGroupInitedWithMembers = false;

    /**
     * -1 means the count is unknown, which makes getMemberCount fetch it.
     */
    @WireField(name = "GROUPMEMBERSCOUNT", number = 21)
    private long memberCount = -1;

    /**
     * ZUID of the owner, or -1 when unknown; getOwner fetches an owner member only when this is
     * not -1.
     */
    @WireField(name = "GROUPOWNER", number = 22)
    private long groupOwner = -1;

    @WireField(name = "DEPARTMENT_HEAD", number = 23)
    private long departmentHead = -1;
    @WireField(name = "IS_GROUP_EMAILS_INITED", number = 24)
    private boolean isGroupEmailsInited = false;
    @WireField(name = "GROUP_EMAILS", number = 25)
    private List<UserEmail> groupEmails=null;
    @WireField(name = "GROUP_OWNER_MEMBER", number = 26)
    private GroupMember groupOwnerMember = null;
    /**
     * Set by getOwner after its first fetch attempt, whether or not the fetch succeeded.
     */
    @WireField(name = "IS_GROUP_OWNER_INITED", number = 27)
    private boolean isGroupOwnerInited = false;
    /**
     * These fields carry no wire annotation and only cache getActualOwner and
     * getActualModerators, so the cache does not travel with the serialized object.
     */
    private GroupMember actualGroupOwner = null;
    private boolean isActualGroupOwnerInited = false;
    private List<GroupMember> actualGroupModerators = null;
    private boolean isActualGroupModeratorsInited = false;
    @WireField(name = "IS_SERVICE_SYNC_ENABLED", number = 28)
    private boolean isServiceSyncEnabled = false;    
    /**
     * Holds the numeric code, not the enum; setExposureStatus converts on the way in.
     */
    @WireField(name = "EXPOSURE_STATUS", number = 29)
    private int exposureStatus=GroupExposure.PRIVATE.getExposureCode();
    
 

  

    public Group() {
    }

    /**
     * All other fields keep their declared defaults, so the group is active, has ZOID -1 and will
     * load its members on demand by this ZGID.
     */
    public Group(long ZGID, String groupName, String description) {
        this.ZGID = ZGID;
        this.groupName = groupName;
        this.description = description;
    }

    public Group(Map<String, Object> map) {
        super(map);
        // This call runs after super(map) and after the field initializers, so the values it reads
        // from the map are the ones that remain.
        initialize(map);
    }

    @Override
    public void initialize(Map<String, Object> map) {
        // The caller's map is changed before the superclass reads it, so the superclass sees the
        // group name as its display name; the map must therefore accept put.
        if (map.get("GROUP_NAME") != null) {
            map.put("DISPLAY_NAME", map.get("GROUP_NAME"));
        }
        super.initialize(map);
        ZGID = getLongValue(map, "ZGID", -1);
        ZOID = getLongValue(map, "ZOID", -1);
        zaid = (String) map.get("ZAID");
        groupName = (String) map.get("GROUP_NAME");
        description = (String) map.get("GROUP_DESCRIPTION");
        // Only the integer 1 counts as active; a missing key gives 0 and so false, unlike the
        // field default true.
        isActive = getInteger(map, "IS_ACTIVE", 0) == 1;
        groupType = getInteger(map, "GROUP_TYPE", GroupType.IAM.getType());
        createdTime = getLongValue(map, "CREATED_TIME", -1);
        departmentHead = getLongValue(map, "DEPARTMENT_HEAD", -1);
        isServiceSyncEnabled = getBoolean(map,"IS_SERVICE_SYNC_ENABLED", false);
        exposureStatus = getInteger(map,"EXPOSURE_STATUS",GroupExposure.PRIVATE.getExposureCode());
        // The class-name key is preferred and GROUPMEMBERS is the fallback; the flag is set even
        // when both values are null, after which in-memory lookups find nothing.
        if (map.containsKey("GROUPMEMBERS") || map.containsKey("com.adventnet.iam.GroupMember")) {
            members = (List<GroupMember>) map.get("com.adventnet.iam.GroupMember");
            members = members == null ? (List<GroupMember>) map.get("GROUPMEMBERS") : members;
            isGroupInitedWithMembers = true;
        }
        // A missing key keeps the current value, -1 for a fresh object.
        lastModifiedTime = getLong(map, "LAST_MODIFIED_TIME", lastModifiedTime);
        // An explicit count wins; otherwise the size of the loaded list is used, so a map with
        // three members and no GROUPMEMBERSCOUNT gives 3. With neither, the count stays -1 and is
        // fetched later.
        if (map.get("GROUPMEMBERSCOUNT") != null) {
            memberCount = getLong(map.get("GROUPMEMBERSCOUNT"));
        } else if (members != null) {
            memberCount = members.size();
        }
        // The owner id is overwritten only when the key is present, so an earlier value survives a
        // map without it.
        if (map.get("GROUPOWNER") != null) {
            groupOwner = getLong(map.get("GROUPOWNER"));
        }
        
        isUnifiedGroup = getBooleanValue(map, "isUnifiedGroup", false);
        isSmartGroup = getBooleanValue(map, "isSmartGroup", false); 
        createdBy = (String) map.get("CREATED_BY");
        
    }

    @Override
    public Map<String, Object> getData() {
        // A new map is built on each call, and DISPLAY_NAME mirrors the group name as initialize
        // expects. LAST_MODIFIED_TIME is not written, so a group rebuilt from this map has -1
        // there.
        Map<String, Object> map = new HashMap<>();
        map.put("ZGID", getZGID());
        map.put("ZOID", getZOID());
        map.put("ZAID", getZaid());
        map.put("GROUP_NAME", getGroupName());
        map.put("DISPLAY_NAME", getGroupName());
        map.put("GROUP_DESCRIPTION", getDescription());
        map.put("IS_ACTIVE", isActive ? 1 : 0);
        map.put("GROUP_TYPE", groupType);
        map.put("CREATED_TIME", createdTime);
        map.put("GROUPMEMBERSCOUNT", memberCount);
        map.put("GROUPOWNER", groupOwner);
        map.put("DEPARTMENT_HEAD", departmentHead);
        map.put("IS_SERVICE_SYNC_ENABLED", isServiceSyncEnabled);
        map.put("EXPOSURE_STATUS", exposureStatus);
        // An empty or API-only member list is left out, so a group rebuilt from this map has its
        // member flag clear and queries the API.
        if (isGroupInitedWithMembers && members != null && members.size() > 0) {
            map.put("GROUPMEMBERS", members);
        }
        map.put("isUnifiedGroup", isUnifiedGroup);
        map.put("isSmartGroup", isSmartGroup);        
        map.put("CREATED_BY", createdBy);
        return map;
    }

    /**
     * Checks whether the current group is equal to the Group in parameter
     *
     * @param groupObj The group to be compared
     */
    @Override
    public boolean equals(Object groupObj) {
        // Two groups are equal when their ZGIDs match and their names match, where two null names
        // count as equal.
        return ((groupObj instanceof Group) && (groupObj != null)) ? (Objects.equals(((Group) groupObj).getGroupName(), this.getGroupName()) && (((Group) groupObj).getZGID() == this.getZGID())) : false;
    }

    @Override
    public int hashCode() {
        // Consistent with equals, because equal groups share a ZGID and the hash depends only on
        // ZGID.
        return hasCode();
    }

    public int hasCode() {
        // The cast keeps the low 32 bits of the id; for example, ZGID -1 hashes to -1, and ids
        // differing only above bit 31 collide.
        return (int) this.getZGID();
    }

    public String getGroupName() {
        return this.groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }

    public long getZGID() {
        return ZGID;
    }

    public void setZGID(long ZGID) {
        this.ZGID = ZGID;
    }

    public long getZOID() {
        return ZOID;
    }

    public void setZOID(long ZOID) {
        this.ZOID = ZOID;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public int getType() {
        return groupType;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setMembers(List<GroupMember> members) {
        this.members = members;
    }

    /**
     * To get all the confirmed members of the group.
     *
     * @return Iterator for iterating through all the confirmed members of the
     * group.
     */
    public Iterator<GroupMember> getMembersIterator() throws IAMException {
        // This method checks members for null, not the member flag. It copies only confirmed
        // members and owners into a new list, so removing through the returned iterator leaves
        // members unchanged.
        if (members != null) {
            ArrayList<GroupMember> list = new ArrayList<>();
            for (GroupMember grpMember : members) {
                if (grpMember.isConfirmed() || grpMember.isOwner()) {
                    list.add(grpMember);
                }
            }
            return list.iterator();
        }
        // Nothing is cached here, so each call made without a loaded list asks the API again.
        return IAMProxy._getIAMInstance().getGroupAPI().getGroupMembersIterator(this.ZGID);
    }

    /**
     * To get all the members who are invited.
     *
     * @return ArrayList containing list of emailIDs.
     */
    public List<String> getInvitedMembers() {
        // A group loaded with members never fetches invited emails and always returns null here.
        // The flag is set only when the fetch returned a list, so a failure is retried on the next
        // call.
        if (isInvitedMembersInited) {
            return invitedEmails;
        } else if (!isGroupInitedWithMembers) {
            invitedEmails = getInvitedGroupMembers();
            isInvitedMembersInited = invitedEmails != null;
            return invitedEmails;
        }
        return null;
    }

    /**
     * To get a particular member
     *
     */
    public GroupMember getMember(long memberId) {
        // When members were not loaded from the map, an API failure is logged and returns null,
        // the same result as "not a member".
        if (!isGroupInitedWithMembers) {
            GroupMember gm = null;
            try {
                gm = IAMProxy._getIAMInstance().getGroupAPI().getGroupMember(ZGID, memberId);
            } catch (IAMException e) {
                LOGGER.log(Level.SEVERE, "@@@@GROUP: Exception while getting group member for getMember : ", e);
            }
            return gm;
        }
        // Linear scan by ZUID that returns the first match.
        if (members != null) {
            for (GroupMember groupMember : members) {
                if (groupMember.getZUID() == memberId) {
                    return groupMember;
                }
            }
        }
        return null;
    }

    public GroupMember getActualOwner() {
        // Once the flag is set, the cached value is returned without the sub-group check below,
        // which is why getActualGroupOwnerZUID checks again.
        if (isActualGroupOwnerInited) {
            return actualGroupOwner;
        }

        try {
            actualGroupOwner = IAMProxy._getIAMInstance().getGroupAPI().getActualGroupOwner(ZGID);
        } catch (IAMException e) {
            Logger.getLogger(Group.class.getName()).log(Level.SEVERE, "@@@@GROUP: Exception while getting group owner : ", e);
        }

        // The flag is set even when the fetch threw, so a failure is cached as null and not
        // retried.
        isActualGroupOwnerInited = true;

        if (IAMUtil.isValid(actualGroupOwner) && actualGroupOwner.isSubGroup()) {
            return null;
        }

        return actualGroupOwner;
    }

    /**
     * To get owner of the group
     *
     */
    public GroupMember getOwner() {
        // The cached owner is returned first. Otherwise the owner is fetched once by the known
        // groupOwner id; the flag is set even on failure. The fetched member is returned unless
        // IAMUtil.isValid accepts it and it is a sub-group, in which case the scan of members
        // below runs.
        if (isGroupOwnerInited) {
            return groupOwnerMember;
        } else if (!isGroupInitedWithMembers && groupOwner != -1) {

            try {
                groupOwnerMember = IAMProxy._getIAMInstance().getGroupAPI().getGroupMember(ZGID, groupOwner);
            } catch (IAMException e) {
                Logger.getLogger(Group.class.getName()).log(Level.SEVERE, "@@@@GROUP: Exception while getting group owner : ", e);
            }

            isGroupOwnerInited = true;

            if (!IAMUtil.isValid(groupOwnerMember) || !groupOwnerMember.isSubGroup()) {
                return groupOwnerMember;
            }
        }
        // Reached when members were loaded, when groupOwner is -1, or when the fetched owner was a
        // sub-group; the first owner that is not a sub-group wins.
        if (members == null) {
            return null;
        }
        for (GroupMember groupMember : members) {
            if (groupMember.isOwner() && !groupMember.isSubGroup()) {
                return groupMember;
            }
        }
        return null;
    }

    /**
     * To get all the group admins, i.e owner and moderators list.
     *
     * @return List containing all the group admins.
     */
    public List<GroupMember> getModerators() throws IAMException {
        // On the API path the collected list is cached, and an IAMException propagates before the
        // flag is set, so the next call retries. On the loaded path a new list is built on each
        // call and is empty rather than null when there are no admins.
        if (isGroupModeratorsInited) {
            return groupModerators;
        } else if (!isGroupInitedWithMembers && !isGroupModeratorsInited) {
            Iterator<GroupMember> iterator = IAMProxy._getIAMInstance().getGroupAPI().getGroupMembersIterator(this.ZGID);
            GroupMember groupMember;
            while (iterator.hasNext()) {
                groupMember = iterator.next();
                if (groupMember.isModerator() || groupMember.isOwner()) {
                    if (groupModerators == null) {
                        groupModerators = new ArrayList<>();
                    }
                    groupModerators.add(groupMember);
                }
            }
            isGroupModeratorsInited = true;

            return groupModerators;
        }
        if (members == null) {
            return null;
        }
        List<GroupMember> adminList = new ArrayList<>();
        for (GroupMember groupMember : members) {
            if (groupMember.isModerator() || groupMember.isOwner()) {
                adminList.add(groupMember);
            }
        }
        return adminList;
    }

    /**
     * To get all the group admins, i.e owner and moderators list.
     *
     * @return List containing all the group admins.
     */
    public List<GroupMember> getActualModerators() throws IAMException {
        // This method keeps its own cache and flag, separate from getModerators.
        if (isActualGroupModeratorsInited) {
            return actualGroupModerators;
        } else if (!isGroupInitedWithMembers && !isActualGroupModeratorsInited) {
            Iterator<GroupMember> iterator = IAMProxy._getIAMInstance().getGroupAPI().getGroupMembersIterator(this.ZGID);
            GroupMember groupMember;
            while (iterator.hasNext()) {
                groupMember = iterator.next();
                if (groupMember.isActualModerator() || groupMember.isActualOwner()) {
                    if (actualGroupModerators == null) {
                        actualGroupModerators = new ArrayList<>();
                    }
                    actualGroupModerators.add(groupMember);
                }
            }
            isActualGroupModeratorsInited = true;

            return actualGroupModerators;
        }
        if (members == null) {
            return null;
        }
        List<GroupMember> adminList = new ArrayList<>();
        for (GroupMember groupMember : members) {
            if (groupMember.isActualModerator() || groupMember.isActualOwner()) {
                adminList.add(groupMember);
            }
        }
        return adminList;
    }


    /**
     * To get if the group is under an org.
     *
     * @return boolean specifying if the group is under an org.
     */
    public boolean isOrgGroup() {
        return (this.ZOID != -1);
    }

    /**
     * To get number of members in a group
     *
     * @return long the number of members in this group
     */
    public long getMemberCount() {
        // Only -1 triggers a fetch. After a failure the count stays -1, and the next call tries
        // again; a fetched count is cached.
        if (memberCount == -1) {
            try {
                memberCount = IAMProxy._getIAMInstance().getGroupAPI().getGroupMemberCount(ZGID);
            } catch (IAMException e) {
                Logger.getLogger(Group.class.getName()).log(Level.SEVERE, "@@@@GROUP: Exception while getting group member count : ", e);
            }
            return memberCount;
        } else {
            return memberCount;
        }
    }

    /**
     * A known groupOwner is returned directly. Otherwise getOwner is asked, and it cannot fetch
     * with groupOwner at -1, so only a cached owner or a scan of loaded members can supply the
     * ZUID; failing that, -1 is returned.
     */
    public long getGroupOwnerZUID() {
        if (groupOwner == -1) {
            GroupMember owner = getOwner();
            if (owner != null && !owner.isSubGroup()) {
                return owner.getZUID();
            }
        }
        return groupOwner;
    }

    public long getActualGroupOwnerZUID() {
        // Returns -1 when there is no actual owner or when it is a sub-group.
        GroupMember owner = getActualOwner();
        if (owner != null && !owner.isSubGroup()) {
            return owner.getZUID();
        }
        return -1;
    }

    public void setDepartmentOwner(long departmentHead) {
        this.departmentHead = departmentHead;
    }

    public long getDepartmentHead() {
        return departmentHead;
    }

    public boolean isGroupAdmin(long zuid) {
        // On the API path a failed lookup is logged and counts as "not admin". On the loaded path,
        // true needs a member with this ZUID who is a moderator or owner.
        if (!isGroupInitedWithMembers) {
            GroupMember gm = null;
            try {
                gm = IAMProxy._getIAMInstance().getGroupAPI().getGroupMember(ZGID, zuid);
            } catch (IAMException e) {
                Logger.getLogger(Group.class.getName()).log(Level.SEVERE, "@@@@GROUP: Exception while checking isGroupAdmin : ", e);
            }
            return gm != null && (gm.isModerator() || gm.isOwner());
        }
        if (members == null) {
            return false;
        }
        for (GroupMember groupMember : members) {
            if ((groupMember.isModerator() || groupMember.isOwner()) && groupMember.getZUID() == zuid) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same as isGroupAdmin, but uses the isActual predicates.
     */
    public boolean isActualGroupAdmin(long zuid) {
        if (!isGroupInitedWithMembers) {
            GroupMember gm = null;
            try {
                gm = IAMProxy._getIAMInstance().getGroupAPI().getGroupMember(ZGID, zuid);
            } catch (IAMException e) {
                Logger.getLogger(Group.class.getName()).log(Level.SEVERE, "@@@@GROUP: Exception while checking isGroupAdmin : ", e);
            }
            return gm != null && (gm.isActualModerator() || gm.isActualOwner());
        }
        if (members == null) {
            return false;
        }
        for (GroupMember groupMember : members) {
            if ((groupMember.isActualModerator() || groupMember.isActualOwner()) && groupMember.getZUID() == zuid) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any member entry with this ZUID counts, confirmed or not, unlike getMembersIterator, which
     * keeps only confirmed members and owners.
     */
    public boolean isGroupMember(long zuid) {
        if (!isGroupInitedWithMembers) {
            try {
                return IAMProxy._getIAMInstance().getGroupAPI().getGroupMember(ZGID, zuid) != null;
            } catch (IAMException e) {
                Logger.getLogger(Group.class.getName()).log(Level.SEVERE, "@@@@GROUP: Exception while checking isGroupMember : ", e);
                return false;
            }
        }
        if (members == null) {
            return false;
        }
        for (GroupMember groupMember : members) {
            if (groupMember.getZUID() == zuid) {
                return true;
            }
        }
        return false;
    }

    /**
     * The parameter shadows the field, so members are compared with the given org id, not this
     * group's ZOID. An id of -1, an API error or a null list gives false; an empty group gives
     * true, since no member differs.
     */
    public boolean isAllMembersFromOrg(long ZOID) {
        if (ZOID == -1) {
            return false;
        }
        if (!isGroupInitedWithMembers) {
            GroupMember gm;
            try {
                Iterator<GroupMember> membersIterator = IAMProxy._getIAMInstance().getGroupAPI().getGroupMembersIterator(this.getZGID());
                while (membersIterator.hasNext()) {
                    gm = membersIterator.next();
                    if (gm.getZOID() != ZOID) {
                        return false;
                    }
                }
            } catch (IAMException e) {
                Logger.getLogger(Group.class.getName()).log(Level.SEVERE, "@@@@GROUP: Exception while checking isAllMembersFromOrg : ", e);
                return false;
            }
            return true;
        }
        if (members == null) {
            return false;
        }
        for (GroupMember groupMember : members) {
            if (groupMember.getZOID() != ZOID) {
                return false;
            }
        }
        return true;
    }

    /**
     * <p>
     * Retrieves the group last modified time as long(epoch).
     * </p>
     *
     * @return long last modified time.
     */
    public long getLastModifiedTime() {
        return lastModifiedTime;
    }

    /**
     * Set the last modified time.
     *
     * @param lastModifiedTime the last modified time.
     */
    public void setLastModifiedTime(long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public String getZaid() {
        return zaid;
    }

    public void setZaid(String zaid) {
        this.zaid = zaid;
    }

    public void setGroupEmails(List<UserEmail> groupEmails) {
        this.groupEmails = groupEmails;
    }
    
    
    public List<UserEmail> getGroupEmails() {
       // The flag is set only after a successful fetch, so a failure is retried. setGroupEmails
       // leaves the flag clear, so the first call here replaces a list given that way with the
       // fetched one.
       if(!isGroupEmailsInited) { 
        try {
            this.groupEmails = IAMProxy._getIAMInstance().getGroupAPI().getGroupEmails(ZGID);
            isGroupEmailsInited = true;
         } catch(IAMException e){
                    LOGGER.log(Level.SEVERE,"Exception while fetching emails",e);
         }
       }
        return groupEmails;
    }
    

    /**
     * Null on failure is what lets getInvitedMembers leave its flag clear and retry.
     */
    private List<String> getInvitedGroupMembers() {
        try {            
            return IAMProxy._getIAMInstance().getGroupAPI().getInvitedMemberEmailIDs(ZGID);
        } catch (IAMException ex) {
            LOGGER.log(Level.SEVERE, "Exception while fetching invited Group Members", ex);
        }
        return null;
    }

    /**
     * Same as getMemberCount, so it may trigger the same fetch.
     */
    public long getMembersSize() {
        return getMemberCount();
    }    
   
    public List<GroupSyncServices> getGroupSyncServices() {
        // A null result from the API keeps any earlier list but still marks the services as
        // loaded. An exception is logged at WARNING and leaves the flag clear for a retry.
        if (!isSyncServicesLoaded) {
            try {
                List<GroupSyncServices> grpSyncs = IAMProxy._getIAMInstance().getGroupAPI().getGroupSyncServicesFromZGID(ZGID);
                if (grpSyncs != null) {
                    syncedServices  = grpSyncs;
                }
                isSyncServicesLoaded = true;
            } catch (IAMException e) {
                LOGGER.log(Level.WARNING, "@@@GROUPLAZYLOADING: Excpetion @SyncServices Lazy Loading : ", e);
            }
        }
        return syncedServices;
    }    
    
    public boolean isServiceSyncEnabled() {
        return isServiceSyncEnabled;        
    }
    
    public int getExposureStatus(){
       return exposureStatus;
    }

    public void setExposureStatus(GroupExposure groupExposure) {
        // A null argument throws NullPointerException when getExposureCode is called.
        this.exposureStatus = groupExposure.getExposureCode();
    }

    

    public boolean isUnifiedGroup() {
        return isUnifiedGroup;
    }

    public boolean isSmartGroup() {
        return isSmartGroup;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    
}
