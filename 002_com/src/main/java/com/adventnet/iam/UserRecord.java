/*
 * Holds one user match result: a ZUID, the columns that matched (as a comma-joined string and as a
 * split list), and a map of values. The constructors fill a key map and hand it to initialize,
 * which derives the fields. getData builds a fresh map from those fields instead of returning the
 * inherited one.
 */
package com.adventnet.iam;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@IAM2ProtoAnnotations.WireObject
public class UserRecord extends VO{
    @IAM2ProtoAnnotations.WireField(name = "MatchedColumns", number = 1)
    private String matchedColumnValues;
    @IAM2ProtoAnnotations.WireField(name = "MATCHED_COLUMN_RESULT", number = 2)
    private List<String> matchedColumnResult;
    @IAM2ProtoAnnotations.WireField(name = "Zuid", number = 3)
    private String userZUID;
    @IAM2ProtoAnnotations.WireField(name = "ValueMap", number = 4)
    private VOMap<Object> valueMap;

    public UserRecord() {}

    /**
     * Calls get on valueMap before any null check, so valueMap must not be null. A matched-columns
     * collection such as [EMAIL, MOBILE] is stored as "EMAIL,MOBILE", and initialize splits that
     * string back into a list.
     */
    public UserRecord(String zuid, VOMap<Object> valueMap) {
        data = new HashMap<>();
        data.put("Zuid", zuid);
        Collection<String> matchedColumnResult = (Collection<String>)valueMap.get(
                "MatchedColumns");
        if (matchedColumnResult != null) {
            data.put("MatchedColumns", String.join(",",matchedColumnResult));
        }
        data.put("ValueMap",valueMap);
        initialize(data);
    }

    public UserRecord(Map<String, Object> map){
        super(map);
        initialize(map);
    }

    @Override
    public void initialize(Map<String, Object> map) {
        super.initialize(map);
        userZUID = getString(map.get("Zuid"));
        matchedColumnValues = (String)map.get("MatchedColumns");
        // An empty or absent string leaves matchedColumnResult null, so getMatchedColumn then
        // returns null rather than an empty list.
        if (matchedColumnValues != null && !matchedColumnValues.isEmpty()) {
            matchedColumnResult = Arrays.asList(matchedColumnValues.split(","));
        }
        // A list stored under the VOMap class name takes precedence and only its first element is
        // used; otherwise the ValueMap entry is read.
        List<VOMap<Object>> value = (List<VOMap<Object>>)map.get("com.adventnet.iam.VOMap");
        valueMap = value != null ? value.get(0) : (VOMap<Object>)map.get("ValueMap");
    }

    public Collection<String> getMatchedColumn(){
        return matchedColumnResult;
    }

    public String getZUID() {
        return userZUID;
    }

    public void setValueMap(VOMap<Object> valueMap){
        data.put("ValueMap", valueMap);
        this.valueMap = valueMap;
    }

    @Override
    public Map<String, Object> getData() {
        Map<String,Object> map = new HashMap<>();
        map.put("Zuid", userZUID);
        // The list is joined again so that the returned string always follows matchedColumnResult.
        if (matchedColumnResult != null) {
            matchedColumnValues = String.join(",", matchedColumnResult);
        }
        map.put("MatchedColumns", matchedColumnValues);
        map.put("ValueMap", valueMap);
        return map;
    }

    /**
     * This getValue method used to execute VOMap get method.
     * @param paramName key to look up in the value map
     * @return value for the key {@link List}
     */
    public List<String> getValue(String paramName){
        // Returns null when the map is null, empty or lacks the key; a present value that is not a
        // List fails the cast.
        if (valueMap != null && !valueMap.isEmpty() && valueMap.containsKey(paramName)) {
            return (List<String>)valueMap.get(paramName);
        }
        return null;
    }


}
