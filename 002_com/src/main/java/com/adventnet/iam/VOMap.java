/*
 * Stores arbitrary typed entries in a live dataMap and presents them to the VO machinery as a
 * single DATA_MAP entry holding a JSON string. getData, and through it toJSONString and
 * toXMLString, serializes dataMap into data while isDataChanged is set. initialize parses a
 * DATA_MAP string back into dataMap. Nested value objects, enums and lists are tagged or nested in
 * the JSON so they can be rebuilt, while most other values come back as strings.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@IAM2ProtoAnnotations.WireObject
public class VOMap<T> extends VO {

    /**
     * Starts true and is set by every mutator; serializeDataMap rebuilds data only while it is
     * true.
     */
    @IAM2ProtoAnnotations.WireField(name = "isDataChanged", number = 1)
    private boolean isDataChanged = true;

    /**
     * The annotation name matches the key under which the serialized JSON is stored in data.
     */
    @IAM2ProtoAnnotations.WireField(name = "DATA_MAP", number = 2)
    private Map<String, Object> dataMap = new HashMap<>();

    public VOMap() {
    }

    public VOMap(Map<String, Object> map) {
        super(map);
        initialize(map);

    }

    @Override
    public void initialize(Map<String, Object> map) {
        deserializeDataMap(map);

    }

    /**
     * Returns the live map, not a copy; writes made through it do not touch the change flag.
     */
    public Map<String, Object> getAllData() {
        return dataMap;
    }

    public VOMap<T> put(String key, T value) {
        isDataChanged = true;
        dataMap.put(key, value);
        return this;
    }

    public VOMap<T> putAll(Map<String,Object> map) {
        isDataChanged = true;
        dataMap.putAll(map);
        return this;
    }

    public VOMap<T> remove(String key) {
        isDataChanged = true;
        dataMap.remove(key);
        return this;
    }

    public boolean containsKey(String key) {
        return dataMap.containsKey(key);
    }

    public Set<String> keySet() {
        return dataMap.keySet();
    }

    @SuppressWarnings("unchecked")
	public T get(String key) {
        return (T) dataMap.get(key);
    }

    @SuppressWarnings("unchecked")
	@Override
    public Map<String, Object> getData() {
        serializeDataMap();
        return data;
    }

    /**
     * Reports false, not true, when dataMap is null.
     */
    public boolean isEmpty() {
        return dataMap!=null && dataMap.isEmpty();
    }

    @SuppressWarnings("unchecked")
	private void deserializeDataMap(Map<String, Object> map) {

        // A missing DATA_MAP leaves dataMap untouched, while a value that is not valid JSON ends
        // in a RuntimeException.
        String dataString = (String) map.get("DATA_MAP");
        if (dataString == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(dataString);
            Iterator iterator = json.keys();
            while (iterator.hasNext()){
                String key = (String) iterator.next();
                dataMap.put(
                    key,
                    deserializeValue(json.get(key))
                );
            }
        }
        catch (Exception e){
            throw new RuntimeException(e);
        }
		// The XMLData.vName and XMLData.dataType entries are copied from the input map into
		// dataMap only when IAM is initialized and the enable.xml.2.0 setting is on.
		if (IAMProxy.isIAMInited() && AccountsConfiguration.getConfigurationTyped(
				"enable.xml.2.0",false)) {
			if (map.get(XMLData.vName)!=null)dataMap.put(XMLData.vName, map.get(XMLData.vName));
			if (map.get(XMLData.dataType)!=null)dataMap.put(XMLData.dataType, map.get(XMLData.dataType));

		}
    }

    /**
     * Reverses serializeValue: Booleans and Longs pass through, JSONObject.NULL becomes null, and
     * an Integer is widened to Long, so an entry read from JSON as 5 comes out as 5L.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private Object deserializeValue(Object value) throws Exception {

        if (value==null || value instanceof Boolean || value instanceof Long){
            return value;
        }
        if (value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof Integer) {
            return VO.getLongValue(value);
        }

        if (value instanceof JSONObject){
            JSONObject json = (JSONObject)value;
            // An object tagged with JSONClassName must name a VO subclass, or
            // IllegalArgumentException is thrown; the object is rebuilt through initializeJSON.
            String entityName = json.optString("JSONClassName",null);
            if (entityName!=null){

                Class<?> voClass = Class.forName(entityName, false, VOMap.class.getClassLoader());
                if (!VO.class.isAssignableFrom(voClass)) {
                    throw new IllegalArgumentException("Unsupported JSONClassName " + entityName);
                }
                VO subVO = (VO) voClass.newInstance();
                subVO.initializeJSON(json);
                return subVO;
            }
            // An EnumClassName tag is resolved by looking up the constant named by "value". An
            // unknown class, a non-enum class or a missing constant yields null rather than an
            // error, and untagged objects are returned as a JSONObject.
            String enumType = json.optString("EnumClassName", null);
            if (enumType!=null){
                try {
                    Class<?> enumClass = Class.forName(enumType, false, VOMap.class.getClassLoader());
                    if (!enumClass.isEnum()) {
                        return null;
                    }
                    java.lang.reflect.Field enumField = enumClass.getDeclaredField(
                            json.optString("value")
                    );
                    return enumField.isEnumConstant() ? enumField.get(null) : null;
                } catch (ClassNotFoundException | NoSuchFieldException ex) {
                    return null;
                }
            }
            return json;
        }

        if (value instanceof JSONArray){
            JSONArray jsonArray = (JSONArray) value;
            List<Object> list = new ArrayList<>(jsonArray.length());
            for(int len = jsonArray.length(), i = 0; i < len; i ++ ){
                list.add(
                    deserializeValue(jsonArray.get(i))
                );
            }
            return list;
        }
        // Any other type, such as a Double or a String, comes back as text, so 2.5 becomes "2.5".
        return value.toString();
    }

    /**
     * Replaces data with a fresh one-entry map holding only DATA_MAP, so any other keys previously
     * held in data are dropped.
     */
    private void serializeDataMap(){

        if (isDataChanged){
            JSONObject json = new JSONObject();
            try {
                for (Map.Entry<String, Object> e : dataMap.entrySet()) {
                    json.put(e.getKey(), serializeValue(e.getValue()));
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }

            Map<String, Object> map = new HashMap<>(1);
            map.put("DATA_MAP", json.toString());
            data = map;
        }
    }

    /**
     * A VO is embedded as the parsed JSON of its toJSONString output, which carries JSONClassName
     * for rebuilding. Any type not handled here is stored by toString, so an Integer 5 is written
     * as "5" and read back as the String "5".
     */
    @SuppressWarnings("unchecked")
	private Object serializeValue(Object value) throws JSONException {
        if (value==null || value instanceof Boolean || value instanceof Long ){
            return value;
        }

        if (value instanceof VO){
            return new JSONObject(((VO) value).toJSONString());
        }

        if (value instanceof List){
            List<Object> collection = (List<Object>) value;
            JSONArray jsonArray = new JSONArray();
            for (Object o : collection) {
                jsonArray.put(serializeValue(o));
            }
            return jsonArray;
        }
        // Enums are written as an object holding their class name and value, so deserializeValue
        // can look the constant up again.
        if (value instanceof Enum) {
            JSONObject json = new JSONObject();
            json.put("EnumClassName",value.getClass().getName());
            json.put("value",value);
            return json;
        }

        return value.toString();
    }

    @Override
    public String toXMLString() {
        getData(); // serialize dataMap to data first
        return super.toXMLString();
    }

    @Override
    public String toJSONString() {
        getData(); // serialize dataMap to data first
        return super.toJSONString();
    }

    public int size() {
        return dataMap.size();
    }
}
