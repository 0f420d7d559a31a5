/*
 * Links a user in the current DC to the matching user and org IDs in another DC, and records
 * whether that DC is the origin or a clone. initialize reads these values from a column-keyed map,
 * upper-cases DC and turns the MULTIDC_TYPE code into the nested enum. The object is read-only
 * afterwards.
 */
package com.adventnet.iam;

import java.util.Map;

@IAM2ProtoAnnotations.WireObject
public class UserMultiDCInfo extends VO{

    /**
     * Filled from the ZUID column, so the current DC's ID is kept here under a different field
     * name.
     */
    @IAM2ProtoAnnotations.WireField(name = "ZUID", number = 1)
    private String currentDCZuid = null;

    @IAM2ProtoAnnotations.WireField(name = "MULTIDC_ZUID", number = 2)
    private String multiDCZuid = null;

    @IAM2ProtoAnnotations.WireField(name = "MULTIDC_ZOID", number = 3)
    private String multiDCZoid = null;

    @IAM2ProtoAnnotations.WireField(name = "DC", number = 4)
    private String dc = null;

    @IAM2ProtoAnnotations.WireField(name = "MULTIDC_TYPE", number = 5)
    private MultiDCType multiDCType = null;

    @IAM2ProtoAnnotations.WireField(name = "CREATED_TIME", number = 6)
    private long createdTime = -1;

    @IAM2ProtoAnnotations.WireField(name = "MODIFIED_TIME", number = 7)
    private long modifiedTime = -1;

    public enum MultiDCType {
        ORIGIN_DC(0),
        CLONED_DC(1);

        private int type;

        MultiDCType(int type) {
            this.type = type;
        }

        public int getType() {
            return this.type;
        }

        /**
         * Scans both constants in order; any code other than 0 or 1 returns null instead of
         * throwing.
         */
        public static MultiDCType getType(int policyType) {
            for (MultiDCType currType : MultiDCType.values()) {
                if (currType.getType() == policyType) {
                    return currType;
                }
            }
            return null;
        }
    }


    public UserMultiDCInfo(){}

    public UserMultiDCInfo(Map<String,Object> multiDCInfo){
        initialize(multiDCInfo);
    }

    @Override
    public void initialize(Map<String,Object> multiDCInfo){
        super.initialize(multiDCInfo);

        this.currentDCZuid = getString(multiDCInfo.get("ZUID"));
        this.multiDCZuid = getString((multiDCInfo.get("MULTIDC_ZUID")));
        this.multiDCZoid = getString((multiDCInfo.get("MULTIDC_ZOID")));
        this.dc = getString((multiDCInfo.get("DC")));
        // Normalises case, so "eu" becomes "EU"; null stays null.
        this.dc = dc != null ? dc.toUpperCase() : dc;
        this.multiDCType = MultiDCType.getType(getInteger(multiDCInfo.get("MULTIDC_TYPE")));
        this.createdTime = getLongValue(multiDCInfo.get("CREATED_TIME"));
        this.modifiedTime = getLongValue(multiDCInfo.get("MODIFIED_TIME"));
    }

    public String getCurrentDCZuid(){
        return this.currentDCZuid;
    }

    public String getMultiDCZuid(){
        return this.multiDCZuid;
    }

    public String getMultiDCZoid(){
        return this.multiDCZoid;
    }

    public String getDC(){
        return this.dc;
    }

    public MultiDCType getMultiDCType(){
        return this.multiDCType;
    }

    public long getCreatedTime(){
        return this.createdTime;
    }

    public long getModifiedTime(){
        return this.modifiedTime;
    }
}
