/*
 * Holds a cached conditional-access result for one token type, adding to the parent policy the
 * matched and validated condition counts, day and time windows, a device-enrollment flag, an error
 * code and the moment it was validated. Instances come from a map via initialize, from explicit
 * values, or from a compact string via parseString. They are written back out via getData and
 * toLiteString. A full entry is written as
 * "tokenType~id~match~access~matched~days~time~mdm~validated~errorCode$validatedTime". A
 * null-cache entry, which carries no policy, is written as "tokenType~validated$validatedTime".
 * Day and time criteria are not stored directly but parsed lazily from the "#" suffix of the days
 * and time strings.
 */
package com.adventnet.iam;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

@IAM2ProtoAnnotations.WireObject
public class ConditionalAccessLite extends ConditionalPolicyLite {
    /**
     * Only the public eleven-argument constructor sets this; neither toLiteString nor initialize
     * nor parseString carries it.
     */
    @IAM2ProtoAnnotations.WireField(name = "REDIS_KEY",number = 1, kind = IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
    private String redisKey;

    /**
     * The int and long fields start at -1, which the lazy getters and initialize's fallbacks treat
     * as the unset value.
     */
    @IAM2ProtoAnnotations.WireField(name = "MATCHED_CONDITIONS",number = 2)
    private int matchedConditions = -1;

    @IAM2ProtoAnnotations.WireField(name = "VALIDATED_TIME",number = 3)
    private long validatedTime = -1;

    @IAM2ProtoAnnotations.WireField(name = "DAYS",number = 4)
    private String days;

    /**
     * No constructor or initialize fills this; getDays derives it from days, so -1 means not yet
     * parsed or no valid days.
     */
    @IAM2ProtoAnnotations.WireField(name = "DAY_CRITERIA",number = 5)
    private int dayCriteria = -1;

    @IAM2ProtoAnnotations.WireField(name = "TIME",number = 6)
    private String time;

    @IAM2ProtoAnnotations.WireField(name = "TIME_CRITERIA",number = 7)
    private int timeCriteria= -1;

    @IAM2ProtoAnnotations.WireField(name = "MDM_ENROLLMENT",number = 8)
    private int mdmEnrollment= -1;

    /**
     * Set true only by the private three-argument constructor; it switches toLiteString to the
     * short form.
     */
    @IAM2ProtoAnnotations.WireField(name = "IS_NULL_CACHE",number = 9)
    private boolean isNullCache= false;

    @IAM2ProtoAnnotations.WireField(name = "TOKEN_TYPE",number = 10)
    private String tokenType;

    @IAM2ProtoAnnotations.WireField(name = "ALL_VALIDATED_CONDITIONS",number = 11)
    private int validatedConditions = -1;

    @IAM2ProtoAnnotations.WireField(name = "IAM_ERROR_CODE",number = 12)
    private String iamErrorCode;

    public ConditionalAccessLite(){
        super();
    }

    @Override
    public void initialize(Map<String, Object> data) {

        super.initialize(data);

        this.tokenType = getString(data.get("TOKEN_TYPE"));
        // Each numeric read passes the field's current value, normally its -1 default, as the
        // fallback argument.
        this.validatedTime = super.getLong(data, "VALIDATED_TIME",validatedTime);
        this.matchedConditions = super.getInteger(data, "MATCHED_CONDITIONS",matchedConditions);
        this.days = getString(data.get("DAYS"));
        this.time = getString(data.get("TIME"));
        this.mdmEnrollment = super.getInteger(data, "MDM_ENROLLMENT", mdmEnrollment);
        this.validatedConditions = super.getInteger(data, "ALL_VALIDATED_CONDITIONS",validatedConditions);
        this.iamErrorCode = getString(data.get("IAM_ERROR_CODE"));
    }

    /**
     * Used by parseString so a parsed entry keeps its stored validatedTime instead of the current
     * time; the parent receives null and -1 for its last two arguments.
     */
    private ConditionalAccessLite(String token_type,String id,int condition_match,int access_control,int matched_conditions,
                                   String days,String time,int mdm_enrollment,int validated_conditions,String iam_error_code,long validated_time){
        super(id,condition_match,access_control, null,-1);

        this.tokenType = token_type;
        this.validatedTime = validated_time;
        this.matchedConditions = matched_conditions;
        this.days = getString(days);
        this.time = getString(time);
        this.mdmEnrollment = mdm_enrollment;
        this.validatedConditions = validated_conditions;
        this.iamErrorCode = iam_error_code;
    }

    /**
     * Does not pass policy values to the parent, so parent fields keep whatever its no-argument
     * constructor leaves.
     */
    private ConditionalAccessLite(String token_type,int validated_conditions,long validated_time){
        this.tokenType = token_type;
        this.validatedConditions = validated_conditions;
        this.validatedTime = validated_time;
        this.isNullCache = true;
    }

    /**
     * Stamps the entry with the current time as its validation time.
     */
    public ConditionalAccessLite(String token_type,int validated_conditions){
        this(token_type,validated_conditions,System.currentTimeMillis());
    }

    public ConditionalAccessLite(String id,int condition_match,int access_control){
        super(id,condition_match,access_control, null,-1);
        this.validatedTime = System.currentTimeMillis();
    }

    public ConditionalAccessLite(String token_type,String id,int condition_match,int access_control,int matched_conditions,
                                 String days,String time,int mdm_enrollment,int validated_conditions,String iam_error_code,String redis_key){
        // Chains to the private constructor with the current time, then records the key, which
        // that constructor has no parameter for.
        this(token_type,id,condition_match,access_control,matched_conditions,days,time,mdm_enrollment,validated_conditions,
                iam_error_code,System.currentTimeMillis());
        this.redisKey = redis_key;
    }

    public int getValidatedConditions(){
        return validatedConditions;
    }

    public void setValidatedConditions(int conditions){
        this.validatedConditions = conditions;
    }

    public int getMatchedConditions(){
        return matchedConditions;
    }

    public String getIAMErrorCode(){
        return iamErrorCode;
    }

    /**
     * Example: days "a,b#1" splits into "a,b" and "1", sets dayCriteria to 1 and returns [a, b];
     * returns null when days is not valid.
     */
    public List<String> getDays(){

        if(IAMUtil.isValid(days)){

            // days is stored as "day1,day2,...#criteria"
            String[] daySplit = days.split("#");
            // The string must contain "#", since the second split part is read unconditionally.
            dayCriteria = IAMUtil.getInt(daySplit[1]);
            return Arrays.asList(daySplit[0].split(","));
        }

        return null;
    }

    /**
     * Parses days on first use; stays -1 if days is not valid.
     */
    public int getDayCriteria(){
        if(dayCriteria == -1){
            getDays();
        }
        return dayCriteria;
    }

    public List<String> getTime(){

        if(IAMUtil.isValid(time)){

            // time is stored as "range1,range2,...#criteria"
            String[] timeSplit = time.split("#");
            // Same precondition as getDays: a "#" must follow the ranges.
            timeCriteria = IAMUtil.getInt(timeSplit[1]);
            return Arrays.asList(timeSplit[0].split(","));
        }

        return null;
    }

    public int getTimeCriteria(){
        // Parses time on first use; stays -1 if time is not valid.
        if(timeCriteria == -1){
            getTime();
        }
        return timeCriteria;
    }

    public long getValidatedTime(){
        return validatedTime;
    }

    public String getRedisKey(){
        return redisKey;
    }

    public int getMDMEnrollment(){
        return mdmEnrollment;
    }

    public boolean getIsNullCache(){
        return isNullCache;
    }

    public IAMUtil.TokenType getTokenType(){
        // Converts the stored string to the enum on every call.
        return IAMUtil.TokenType.getTokenType(tokenType);
    }

    @Override
    public String toLiteString(){

        StringBuilder str = new StringBuilder();
        str.append(tokenType);
        str.append("~");

        // Full entries write ten "~"-separated fields, matching the indexes parseString reads.
        if(!getIsNullCache()){

            str.append(getConditionalId()).append("~");

            str.append(getConditionMatch().getValue()).append("~");

            str.append(getAccessControl().getValue()).append("~");

            str.append(matchedConditions).append("~");
            str.append(days).append("~");
            str.append(time).append("~");
            str.append(mdmEnrollment).append("~");
            str.append(validatedConditions).append("~");
            str.append(iamErrorCode);
        }
        else{
            // A null-cache entry writes only the validated count after the token type.
            str.append(validatedConditions);
        }

        // The "$" marks where the timestamp starts; parseString splits on it first.
        str.append("$").append(validatedTime);

        return str.toString();
    }

    public static ConditionalAccessLite parseString(String str){

        // The dollar sign is escaped because split takes a regular expression.
        String[] timeSplit = str.split("\\$");

        if(timeSplit.length > 1){

            String[] tokenSplit = timeSplit[0].split("~");

            // More than nine fields means the error code is present. Example:
            // "T~id~1~2~3~d~t~0~5~E$100" yields ten tokens and validatedTime 100.
            if(tokenSplit.length > 9) {

                return new ConditionalAccessLite(tokenSplit[0],tokenSplit[1],IAMUtil.getInt(tokenSplit[2]),IAMUtil.getInt(tokenSplit[3]),IAMUtil.getInt(tokenSplit[4]),
                                        tokenSplit[5],tokenSplit[6],IAMUtil.getInt(tokenSplit[7]),IAMUtil.getInt(tokenSplit[8]),tokenSplit[9], IAMUtil.getLong(timeSplit[1]));
            }
            else if(tokenSplit.length > 8) {

                // Exactly nine fields means the error code was absent, so null is passed for it.
                return new ConditionalAccessLite(tokenSplit[0],tokenSplit[1],IAMUtil.getInt(tokenSplit[2]),IAMUtil.getInt(tokenSplit[3]),IAMUtil.getInt(tokenSplit[4]),
                                        tokenSplit[5],tokenSplit[6],IAMUtil.getInt(tokenSplit[7]),IAMUtil.getInt(tokenSplit[8]),null,IAMUtil.getLong(timeSplit[1]));
            }
            else if(tokenSplit.length > 1){
                // Two to eight fields are read as the null-cache form, using only the token type
                // and the validated count.
                return new ConditionalAccessLite(tokenSplit[0],IAMUtil.getInt(tokenSplit[1]),IAMUtil.getLong(timeSplit[1]));
            }
        }

        // Returned when there is no "$" timestamp part or only one "~" field.
        return null;
    }

    @Override
    public Map<String, Object> getData() {

        // Starts from the parent's map and adds this class's keys on top.
        Map<String, Object> map = super.getData();

        map.put("TOKEN_TYPE",tokenType);
        // VALIDATED_CONDITIONS carries the matched count; the validated count goes under
        // ALL_VALIDATED_CONDITIONS, which is the key initialize reads.
        map.put("VALIDATED_CONDITIONS",matchedConditions);
        map.put("MATCHED_CONDITIONS",matchedConditions);
        map.put("DAYS",days);
        map.put("TIME",time);
        map.put("MDM_ENROLLMENT",mdmEnrollment);
        map.put("VALIDATED_TIME",validatedTime);
        map.put("ALL_VALIDATED_CONDITIONS",validatedConditions);
        map.put("IAM_ERROR_CODE",iamErrorCode);

        return map;
    }

    /**
     * With no valid region the country code is returned as given. When both are valid they are
     * joined as "CC--RR". A valid region with an invalid country gives null.
     */
    public static String formatLocationTypeConditionalAccessValue(String countryCode, String regionalCode) {
        if (!IAMUtil.isValid(regionalCode)) {
            return countryCode;
        }
        if (IAMUtil.isValid(countryCode)) {
            return new StringBuilder(countryCode).append("--").append(regionalCode).toString();
        }
        return null;
    }
}
