/*
 * Holds one audited data change, read from a map by initialize, with the before and after states
 * kept as JSON text. getOldRows and getNewRows parse that text as a JSON array into row maps
 * through jsonToList and convertToMap. getModifiedData instead parses each state as a single JSON
 * object and lazily diffs the two through compareData, caching the result in modifiedData.
 */
package com.adventnet.iam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@IAM2ProtoAnnotations.WireObject
public class Event extends VO{

   @IAM2ProtoAnnotations.WireField(name= "ZUID",number = 1)
   long ZUID = -1;

   @IAM2ProtoAnnotations.WireField(name= "TICKET",number = 2,kind = IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
   String ticket  = null;

   @IAM2ProtoAnnotations.WireField(name= "IP_ADDRESS",number = 3,kind = IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
   String ipAddress = null;

   @IAM2ProtoAnnotations.WireField(name= "OPERATION",number = 4)
   String eventType = null;

   @IAM2ProtoAnnotations.WireField(name= "THREAD_ID",number = 5)
   String threadId =null;

   @IAM2ProtoAnnotations.WireField(name= "STATEMENT",number = 6)
   String statement = null;

   @IAM2ProtoAnnotations.WireField(name= "OLD_DATA",number = 7)
   String oldData = null;

   @IAM2ProtoAnnotations.WireField(name= "NEW_DATA",number = 8)
   String newData = null;

   @IAM2ProtoAnnotations.WireField(name= "AUDITED_TIME",number = 9)
   long eventTime = -1;

    /**
     * Never read by initialize; only compareData fills it, mapping each key whose old and new
     * string values differ to the new value.
     */
    @IAM2ProtoAnnotations.WireField(name= "MODIFIED_DATA",number = 10)
    Map modifiedData = null;

   public static final String CREATE = "C";
   public static final String UPDATE = "U";
   public static final String DELETE = "D";

    public Event() {
    }

    public Event(Map<String,Object> dataMap) {
        super(dataMap);
        initialize(dataMap);
    }

    @Override
    public void initialize(Map<String, Object> dataMap) {
        super.initialize(dataMap);

        // ZUID and AUDITED_TIME are read with -1 passed as the fallback, which matches the field
        // defaults.
        this.ZUID = getLongValue(dataMap,"ZUID",-1);
        this.ticket = (String)dataMap.get("TICKET");
        this.ipAddress = (String)dataMap.get("IP_ADDRESS");
        this.eventType = (String)dataMap.get("OPERATION");
        this.threadId =  (String)dataMap.get("THREAD_ID");
        this.statement = (String)dataMap.get("STATEMENT");
        this.oldData = (String)dataMap.get("OLD_DATA");
        this.newData = (String)dataMap.get("NEW_DATA");
        this.eventTime = getLongValue(dataMap,"AUDITED_TIME",-1);
    }

    public long getZUID(){
        return this.ZUID;
    }

    public String getEventType(){
       return this.eventType;
    }

    public long getTime(){
       return this.eventTime;
    }

    public String getTicket(){
       return this.ticket;
    }

    public String getOldData(){
       return this.oldData;
    }

    public String getNewData(){
       return this.newData;
    }

    public String getStatement(){
       return this.statement;
    }

    public String getThreadId(){
       return this.threadId;
    }

    public String getIPAddress(){
       return this.ipAddress;
    }

    /**
     * Returns null, not an empty list, when IAMUtil.isValid rejects oldData, and getNewRows does
     * the same for newData.
     */
    public List<Map> getOldRows() throws Exception {
       if(IAMUtil.isValid(this.oldData)){
           return jsonToList(this.oldData);
       }
       return null;
    }

    public List<Map> getNewRows() throws Exception {
       if(IAMUtil.isValid(this.newData)){
           return jsonToList(this.newData);
       }
       return null;
    }

    /**
     * Each array element must be a JSON object, since getJSONObject throws otherwise; for example
     * [{"id":5}] yields one row {ID=5}.
     */
    public static List<Map> jsonToList(String jsonStr) throws Exception{
        JSONArray ja = new JSONArray(jsonStr);
        List<Map> rows = new ArrayList<Map>();

        for (int i = 0; i < ja.length(); i++){
            Map map = convertToMap(ja.getJSONObject(i));
            rows.add(map);
        }
        return rows;
    }

    public static Map convertToMap(JSONObject jo) throws Exception{
        Iterator keys = jo.keys();

        Map m = new HashMap();

        while (keys.hasNext()) {
            String key = (String)keys.next();
            Object value = jo.get(key);
            // Trimming and upper-casing can make two keys collide, as with "name" and "NAME", and
            // then whichever the iterator returns last wins.
            m.put(key.trim().toUpperCase(), value);
        }
        return  m;
    }

    public Map getModifiedData() throws Exception {
        if(modifiedData == null){
            compareData();
        }
        return modifiedData;
    }

    /**
     * Walks only the old object's keys, so keys that appear only in newData are ignored, and
     * getString throws JSONException when a key is missing from newData; with old
     * {"a":"1","b":"2"} and new {"a":"1","b":"3"} the result is {b=3}.
     */
    public void compareData() throws Exception {
        if(oldData!=null && newData!=null){
            JSONObject oldJson = new JSONObject(oldData);
            JSONObject newJson = new JSONObject(newData);

            Iterator keys = oldJson.keys();
            while(keys.hasNext()){
                String next = String.valueOf(keys.next());
                String oldValue = oldJson.getString(next);
                String newValue = newJson.getString(next);
                if(!oldValue.equals(newValue)){
                    // The map is made only on the first difference, so with no changes, or with
                    // either side null, modifiedData stays null and every getModifiedData call
                    // runs the comparison again.
                    if(modifiedData == null){
                        modifiedData = new HashMap();
                    }
                    modifiedData.put(next,newValue);
                }
            }
        }
    }
}
