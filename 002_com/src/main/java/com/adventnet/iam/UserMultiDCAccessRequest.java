/*
 * Holds one user's request for access to another DC, filled from a column-keyed map and read-only
 * afterwards. initialize copies the map into typed fields and turns the integer USER_TYPE and
 * STATUS codes into the two nested enums through their static lookup maps. Approval is not stored
 * on its own: isApproved derives it from the status enum's flag. Both times are read with -1
 * passed as the fallback.
 */
package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

/**
 * VO class to store User Multi DC Access Details.
 */
@IAM2ProtoAnnotations.WireObject
public class UserMultiDCAccessRequest extends VO{

    @IAM2ProtoAnnotations.WireField(name = "ZUID", number = 1)
    private String zuid = null;

    @IAM2ProtoAnnotations.WireField(name = "TARGET_DC", number = 2)
    private String targetDC = null;

    @IAM2ProtoAnnotations.WireField(name = "USER_TYPE", number = 3)
    private MultiDCAccessUserType userType = null;

    @IAM2ProtoAnnotations.WireField(name = "STATUS", number = 4)
    private MultiDCAccessRequestStatus status = null;

    @IAM2ProtoAnnotations.WireField(name = "APPROVED_BY", number = 5)
    private String approvedBy = null;

    @IAM2ProtoAnnotations.WireField(name = "MODIFIED_TIME", number = 6)
    private long modifiedTime = -1L;

    @IAM2ProtoAnnotations.WireField(name = "CREATED_TIME", number = 7)
    private long createdTime = -1L;


    /**
     * Leaves every field at its default, null or -1 for the times, for callers that fill it later
     * through initialize.
     */
    public UserMultiDCAccessRequest(){}

    public UserMultiDCAccessRequest(Map<String,Object> requestDetails){
        initialize(requestDetails);
    }

    /**
     * Calls the parent first, then maps each key to its field. TARGET_DC is upper-cased, so a
     * stored "us" is exposed as "US"; a missing value stays null.
     */
    @Override
    public void initialize(Map<String,Object> requestDetails){
        super.initialize(requestDetails);

        this.zuid = getString((requestDetails.get("ZUID")));
        this.targetDC = getString((requestDetails.get("TARGET_DC")));
        this.targetDC = targetDC != null ? targetDC.toUpperCase() : null;
        this.approvedBy = getString((requestDetails.get("APPROVED_BY")));
        // A code with no matching constant gives null; for example, USER_TYPE 4 yields a null user
        // type.
        this.userType = MultiDCAccessUserType.getMultiDCAccessUserTypeEnum(getInteger(requestDetails.get("USER_TYPE")));
        this.status = MultiDCAccessRequestStatus.getMultiDCAccessRequestStatusEnum(getInteger(requestDetails.get("STATUS")));
        this.modifiedTime = getLongValue(requestDetails, "MODIFIED_TIME", -1L);
        this.createdTime = getLongValue(requestDetails, "CREATED_TIME", -1L);
    }

    public String getZuid(){
        return this.zuid;
    }

    public String getTargetDC(){
        return this.targetDC;
    }

    public MultiDCAccessUserType getUserType(){
        return this.userType;
    }

    public MultiDCAccessRequestStatus getStatus(){
        return this.status;
    }

    /**
     * A missing or unknown status counts as not approved. STATUS 2 gives ADMIN_APPROVED and true;
     * STATUS 0 gives PENDING and false.
     */
    public boolean isApproved(){
        return ( this.status != null ) && this.status.isApprovedStatus;
    }

    public String getApprovedBy(){
        return this.approvedBy;
    }

    public long getModifiedTime(){
        return this.modifiedTime;
    }

    public long getCreatedTime(){
        return this.createdTime;
    }

    /**
     * Kinds of user a request can be for, each with its stored integer code and whether it counts
     * as a partner; only AFFILIATE is not a partner.
     */
    public enum MultiDCAccessUserType{
        AFFILIATE(1, false),
        PARTNER(2, true),
        PARTNER_EMPLOYEE(3, true);

        private int userType;
        private boolean isPartner;

        /**
         * Reverse index from code to constant, filled once by the static block below; the codes
         * are distinct, so no entry is overwritten.
         */
        private static final Map<Integer, MultiDCAccessUserType> ENUM_MAP = new HashMap<Integer, MultiDCAccessUserType>();

        static{
            for(MultiDCAccessUserType userType : MultiDCAccessUserType.values()){
                ENUM_MAP.put(userType.getUserType(), userType);
            }
        }

        MultiDCAccessUserType(int userType, boolean isPartner){
            this.userType = userType;
            this.isPartner = isPartner;
        }

        public int getUserType(){
            return this.userType;
        }

        public boolean isPartner(){
            return this.isPartner;
        }

        /**
         * Looks the code up in ENUM_MAP and returns null for an unknown code rather than throwing.
         */
        public static MultiDCAccessUserType getMultiDCAccessUserTypeEnum(int status){
            return ENUM_MAP.get(status);
        }
    }

    /**
     * Lifecycle of a request: the three positive codes are the approved states, while REJECTED
     * (-1) and PENDING (0) are not.
     */
    public enum MultiDCAccessRequestStatus{
        REJECTED(-1, false),
        PENDING(0, false),
        SELF_APPROVED(1, true),
        ADMIN_APPROVED(2, true),
        ADMIN_AUTO_APPROVED(3, true);


        private int status;
        private boolean isApprovedStatus;

        private static final Map<Integer, MultiDCAccessRequestStatus> ENUM_MAP = new HashMap<Integer, MultiDCAccessRequestStatus>();

        static {
            for (MultiDCAccessRequestStatus statusEnum : MultiDCAccessRequestStatus.values()) {
                ENUM_MAP.put(statusEnum.getStatus(), statusEnum);
            }
        }

        MultiDCAccessRequestStatus(int status, boolean isApprovedStatus){
            this.status = status;
            this.isApprovedStatus = isApprovedStatus;
        }

        public int getStatus(){
            return this.status;
        }

        public boolean isApprovedStatus(){
            return this.isApprovedStatus;
        }

        /**
         * Uses the same null-on-miss lookup as the user type; for example, 5 returns null.
         */
        public static MultiDCAccessRequestStatus getMultiDCAccessRequestStatusEnum(int status){
            return ENUM_MAP.get(status);
        }

    }

}
