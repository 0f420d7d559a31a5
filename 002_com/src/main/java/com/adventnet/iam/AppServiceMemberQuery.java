/*
 * Describes a filter for listing app-service members by status, role id and user type, and exposes
 * it as a key map, a cache key and loggable strings. Constructors build a map and pass it to
 * initialize. Absent status and user type keep the field defaults (-1, meaning active and inactive
 * members, and ORG users), while an absent ZARID becomes "-1". The nested UserType and
 * MemberStatus classes hold the integer codes these fields take.
 */
package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

@IAM2ProtoAnnotations.WireObject
public class AppServiceMemberQuery extends VO {
    public AppServiceMemberQuery() {
    }

    @IAM2ProtoAnnotations.WireField(
            name = "MEMBER_STATUS",
            number = 1
    )
    private int memberStatus = -1;
    @IAM2ProtoAnnotations.WireField(
            name = "ZARID",
            number = 2
    )
    private String zarid = "-1";
    @IAM2ProtoAnnotations.WireField(
            name = "USER_TYPE",
            number = 3
    )
    private int userType = UserType.ORG;

    public static class UserType {
        public static final int ALL = 0;
        public static final int ORG = 1;
        public static final int EXTERNAL = 2;

        /**
         * Accepts exactly 0, 1 and 2; setUserType and initialize do not call it, so other values
         * are stored as given.
         */
        public static boolean isValidUserType(int userType) {
            return (userType == ALL) || (userType == ORG) || (userType == EXTERNAL);
        }
    }

    public static class MemberStatus {
        public static final int ACTIVE = 1;
        public static final int INACTIVE = 0;
        public static final int CLOSED = 2;
        public static final int DELETED = 3;
        public static final int CLOSED_IN_IAM = 4;
        public static final int ALL = -1;//For active and inactive user both
        public static final int INCLUDING_CLOSED = -2;//For active and inactive user with closed user
        public static final int INCLUDING_DELETED = -3;//For active and inactive user with deleted user
    }

    public AppServiceMemberQuery(Map<String, Object> data) {
        super(data);
        this.initialize(data);
    }

    public AppServiceMemberQuery(int memberStatus, String zarid) {
        Map<String, Object> data = new HashMap(2);
        data.put("MEMBER_STATUS", memberStatus);
        data.put("ZARID", zarid);
        this.initialize(data);
    }

    public AppServiceMemberQuery(int memberStatus, String zarid, int userType) {
        Map<String, Object> data = new HashMap(3);
        data.put("MEMBER_STATUS", memberStatus);
        data.put("ZARID", zarid);
        data.put("USER_TYPE", userType);
        this.initialize(data);
    }

    public void initialize(Map<String, Object> data) {
        // The fallback is the field's current value, so re-initializing with a map that lacks
        // MEMBER_STATUS or USER_TYPE keeps the earlier value. ZARID, by contrast, resets to "-1".
        this.memberStatus = getInteger(data, "MEMBER_STATUS", this.memberStatus);
        this.zarid = getString(data, "ZARID", "-1");
        this.userType = getInteger(data, "USER_TYPE", this.userType);
        super.initialize(data);
    }

    /**
     * Uses the same keys that initialize reads, so passing this map to the map constructor
     * rebuilds an equal query.
     */
    public Map<String, Object> getData() {
        Map<String, Object> data = new HashMap(4);
        data.put("MEMBER_STATUS", this.memberStatus);
        data.put("ZARID", this.zarid);
        data.put("USER_TYPE", this.userType);
        return data;
    }

    public int getMemberStatus() {
        return memberStatus;
    }

    public AppServiceMemberQuery setMemberStatus(int memberStatus) {
        this.memberStatus = memberStatus;
        return this;
    }

    public String getZarid() {
        return zarid;
    }

    public AppServiceMemberQuery setZarid(String zarid) {
        this.zarid = zarid;
        return this;
    }

    public int getUserType() {
        return userType;
    }

    public AppServiceMemberQuery setUserType(int userType) {
        this.userType = userType;
        return this;
    }

    /**
     * Joins the three fields with underscores, so the defaults give "-1_-1_1"; a null zarid
     * appears as "null".
     */
    public String getCacheKey() {
        return new StringBuilder()
                .append(memberStatus)
                .append("_")
                .append(this.zarid)
                .append("_")
                .append(userType)
                .toString();
    }

    @Override
    public Map<String, String> getLoggableData() {
        Map<String, String> logData = new HashMap(3);
        logData.put("MEMBER_STATUS", String.valueOf(memberStatus));
        logData.put("ZARID", zarid);
        logData.put("USER_TYPE", String.valueOf(userType));
        return logData;
    }

}
