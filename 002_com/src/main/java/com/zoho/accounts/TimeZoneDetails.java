/*
 * Describes one time zone: its id, English display name, offset in milliseconds, a signed "+HH:MM"
 * string and optional sub-groups. getTimeZoneDetailsFromId builds it from java.util.TimeZone using
 * the offset at the current instant. Every constructor funnels a map keyed by the wire names
 * through initialize, which fills the fields. toJSONObject writes those fields back out, and
 * compareTo orders instances by offset.
 */
package com.zoho.accounts;

import com.adventnet.iam.IAM2ProtoAnnotations;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.VO;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

@IAM2ProtoAnnotations.WireObject
public class TimeZoneDetails extends VO implements Comparable<TimeZoneDetails> {

    @IAM2ProtoAnnotations.WireField(name = "ID",number = 1)
    private String timeZoneId = null;

    @IAM2ProtoAnnotations.WireField(name = "DISPLAY_NAME",number = 2)
    private String timeZoneDisplayName = null;

    @IAM2ProtoAnnotations.WireField(name = "GMT_TIME_STAMP",number = 3)
    private String gmt = null;

    @IAM2ProtoAnnotations.WireField(name = "SUB_GROUP",number = 4)
    private String subGroupstring = null;

    @IAM2ProtoAnnotations.WireField(name = "SUB_GROUP_LIST",number = 5)
    private List<String> subGroup = null;

    /**
     * The offset is in milliseconds; -1 remains only when the object is built without data.
     */
    @IAM2ProtoAnnotations.WireField(name = "OFFSET",number = 6)
    private long offset = -1;

    public TimeZoneDetails() {
    }

    public TimeZoneDetails(String timeZoneId, String timezoneString, long offset) {
        this(timeZoneId,timezoneString,offset,null,null);
    }

    /**
     * The sub-groups are joined with commas; for example, ["A","B"] becomes "A,B". The list is
     * kept on the field before initialize runs, so initialize does not split the string again.
     */
    public TimeZoneDetails(String timeZoneId, String timezoneString, long offset, String gmtStr, List<String> subGroup) {
        Map<String, Object> map = new HashMap<>();
        map.put("ID", timeZoneId);
        map.put("DISPLAY_NAME", timezoneString);
        map.put("OFFSET", offset);

        if(subGroup!=null){
            this.subGroup = subGroup;
            String construct = "";
            for(String iter : subGroup){
                // The comma is added only once construct already has text, so the first element
                // gets no leading comma.
                construct += IAMUtil.isValid(construct) ? ","+iter : iter;
            }
            map.put("SUB_GROUP",construct);
        }
        map.put("GMT_TIME_STAMP", gmtStr);

        initialize(map);
    }

    public TimeZoneDetails(Map<String, Object> map) {
        initialize(map);
    }
    @Override
    public void initialize(Map<String, Object> map) {
        super.initialize(map);
        timeZoneId = (String) map.get("ID");
        timeZoneDisplayName = (String) map.get("DISPLAY_NAME");
        offset = getLong(map.get("OFFSET"));
        subGroupstring = (String) map.get("SUB_GROUP");
        // Splits the stored string only when no list exists yet; for example, "A,B" gives the
        // fixed-size list ["A","B"].
        if(subGroupstring!=null && subGroup == null){
            subGroup = Arrays.asList(subGroupstring.split(","));
        }
        gmt = (String) map.get("GMT_TIME_STAMP");

    }

    public String getId() {
        return timeZoneId;
    }

    public String getDisplayName() {
        return timeZoneDisplayName;
    }

    public void setDisplayName(String dispName) {
        this.timeZoneDisplayName = dispName;
        // Updates the base class data map as well, so serializing that map reflects the new name.
        data.put("DISPLAY_NAME",dispName);
    }

    public String getGMTString() {
        return gmt;
    }

    public List<String> getGroupArray() {
        return subGroup;
    }

    public long getOffSet() {
        return offset;
    }

    public static TimeZoneDetails getTimeZoneDetailsFromId(String timeZoneId,List<String> subGroup) {
        // An unrecognized id yields the GMT zone, but the given id is still stored as the object's
        // id.
        TimeZone timeZone = TimeZone.getTimeZone(timeZoneId);
        long currentTime = System.currentTimeMillis();
        // The offset at the current time includes daylight saving when it is in effect.
        long offset = timeZone.getOffset(currentTime);
        long hours = TimeUnit.MILLISECONDS.toHours(offset);
        // For example, 19800000 ms gives hours 5 and minutes 330 - 300 = 30, which becomes
        // "+05:30". For -12600000 ms, hours is -3 and minutes -210 + 180 = -30, which becomes
        // "-03:30" once made absolute.
        long minutes = TimeUnit.MILLISECONDS.toMinutes(offset) - TimeUnit.HOURS.toMinutes(hours);
        minutes = Math.abs(minutes);
        // Uses the daylight variant of the long English name when the zone is in daylight time
        // right now.
        String result = String.format(timeZone.getDisplayName(timeZone.inDaylightTime(new Date(currentTime)), TimeZone.LONG, new Locale("en")));

        TimeZoneDetails tzObj = new TimeZoneDetails(timeZoneId,result,offset,String.format("%s%02d:%02d", hours < 0 ? "-" : "+",Math.abs(hours),minutes),subGroup);
        return tzObj;
    }

    public static TimeZoneDetails getTimeZoneDetailsFromId(String timeZoneId) {
        return getTimeZoneDetailsFromId(timeZoneId,null);
    }

    public JSONObject toJSONObject() {
        JSONObject jobj = new JSONObject();
        jobj.put("ID",timeZoneId);
        jobj.put("DISPLAY_NAME",timeZoneDisplayName);
        jobj.put("OFFSET",offset);
        // Unlike the wire form, the JSON holds sub-groups as an array and leaves the key out when
        // the list is empty.
        if(subGroup!=null && subGroup.size() > 0){
            jobj.put("SUB_GROUP",subGroup);
        }
        jobj.put("GMT_TIME_STAMP",gmt);

        return jobj;
    }

    @Override
    public String toJSONString() {
        return  toJSONObject().toString();
    }

    @Override
    public int compareTo(TimeZoneDetails o) {
        // Orders in ascending offset; for example, a zone at -18000000 sorts before one at
        // 19800000.
        Long obj1 = new Long(this.offset);
        Long obj2 = new Long(o.offset);

        return obj1.compareTo(obj2);
    }

}
