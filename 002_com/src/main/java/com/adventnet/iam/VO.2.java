package com.adventnet.iam;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <p>
 * This class is the parent class of all the IAM value object n described in the IAM sdk.
 * 
 * <p>
 */
public class VO extends  XMLData {

    static final Logger logger = Logger.getLogger(XMLData.class.getName());

    public VO() {

    }

    public VO(Map<String, Object> map) {
        super(map);
    }

    /**
     * Puts delim between every pair of params, including around nulls, which add nothing
     * themselves: concat(",", "a", null, "b") gives "a,,b". A null delim or null array gives an
     * empty string.
     */
    public static String concat(String delim, Object... params) {
        StringBuilder b = new StringBuilder();
        boolean isFirst = true;
        if (params == null || delim == null) {
            return b.toString();
        }
        for (Object param : params) {

            if (!isFirst) {

                b.append(delim);
            } else {

                isFirst = false;
            }
            if (param != null) {
                b.append(param);
            }
        }
        return b.toString();

    }

    /**
     * Same joining rule as concat, applied to a list.
     */
    public static String concatList(String delim, List params) {
        StringBuilder b = new StringBuilder();
        boolean isFirst = true;
        if (params == null || delim == null) {
            return b.toString();
        }
        for (Object param : params) {

            if (!isFirst) {

                b.append(delim);
            } else {

                isFirst = false;
            }
            if (param != null) {
                b.append(param);
            }
        }
        return b.toString();

    }

    /**
     * The text "null" is treated the same as a null reference.
     */
    public static String getString(Object value) {
        return (value == null || "null".equals(value)) ? null : String.valueOf(value);
    }

    /**
     * Only a Long is taken as is; anything else is parsed from its toString, so an Integer 7
     * becomes 7L and non-numeric text throws NumberFormatException.
     */
    public static Long getLong(Object value) {
        return value == null ? null : Long.valueOf((value instanceof Long) ? (Long) value : Long.parseLong(value.toString()));
    }

    /**
     * Null maps to -1, so a stored -1 cannot be told apart from a missing value.
     */
    public static long getLongValue(Object value) {
        return value == null ? -1L : ((value instanceof Long) ? (Long) value : Long.parseLong(value.toString()));
    }

    /**
     * Same -1 rule as getLongValue; a Long outside int range fails in Integer.parseInt.
     */
    public static int getIntValue(Object value) {
        return value == null ? -1 : ((value instanceof Integer) ? (Integer) value : Integer.parseInt(value.toString()));
    }

    public static Integer getInteger(Object value) {
        return value == null ? null : Integer.valueOf((value instanceof Integer) ? (Integer) value : Integer.parseInt(value.toString()));
    }

    /**
     * Integer 1 and the text "1" or "true" in any case give true, and a Boolean is kept. Anything
     * else goes through Boolean.parseBoolean, so Long 1L or "yes" give false.
     */
    public static Boolean getBoolean(Object value) {
        if (value == null) {
            return null;
        } 
        if (value instanceof Integer) {
            int intValue = (Integer) value;
            return intValue == 1;
        }
        if (value instanceof String && (value.toString().equals("1") || value.toString().equalsIgnoreCase("true"))) {
            return true;
        }
        return (value instanceof Boolean) ? Boolean.valueOf((Boolean) value) : Boolean.parseBoolean(value.toString());
    }

    public static Long getLong(Map<String, Object> map, String key, long defValue) {
        Object value = map != null && map.containsKey(key) ? map.get(key) : null;
        return value == null ? Long.valueOf(defValue) : (Long) ((value instanceof Long) ? (Long) value : Long.parseLong(value.toString()));
    }

    public static long getLongValue(Map<String, Object> map, String key, long defValue) {
        Object value = map != null && map.containsKey(key) ? map.get(key) : null;
        return value == null ? defValue : ((value instanceof Long) ? (Long) value : Long.parseLong(value.toString()));
    }

    /**
     * Only Integer and String values are converted: "true" and "false" (exact case) map to 1 and
     * 0, and other text is parsed. Any other type, such as a Long, returns defValue unchanged.
     */
    public static Integer getInteger(Map<String, Object> map, String key, int defValue) {
        Object value = map != null && map.containsKey(key) ? map.get(key) : null;
        if (value == null) {
            return defValue;
        } else if (value instanceof Integer) {
            defValue = (Integer) value;
        } else if (value instanceof String) {
            switch (value.toString()) {
                case "true":
                    defValue = 1;
                    break;
                case "false":
                    defValue = 0;
                    break;
                default:
                    defValue = Integer.parseInt(value.toString());
                    break;
            }
        }
        return defValue;
    }

    /**
     * Same truth rules as getBoolean(Object), with defValue used for a missing key, null value or
     * null map.
     */
    public static Boolean getBoolean(Map<String, Object> map, String key, boolean defValue) {
        Object value = map != null && map.containsKey(key) ? map.get(key) : null;
        if (value == null) {
            return defValue ? Boolean.TRUE : Boolean.FALSE;
        } else if (value instanceof Integer) {
            int intValue = (Integer) value;
            return (intValue == 1) ? Boolean.TRUE : Boolean.FALSE;
        } else if (value instanceof String && (value.toString().equals("1") || value.toString().equalsIgnoreCase("true"))) {
            return Boolean.TRUE;
        }
        return (value instanceof Boolean) ? Boolean.valueOf((Boolean) value) : Boolean.parseBoolean(value.toString());
    }

    public static boolean getBooleanValue(Map<String, Object> map, String key, boolean defValue) {
        Boolean result = getBoolean(map, key, defValue);
        return result == null ? false : result.booleanValue();
    }

    public static String getString(Map<String, Object> map, String key, String defValue) {
        Object value = map != null && map.containsKey(key) ? map.get(key) : null;
        return (value == null || "null".equals(value)) ? defValue : String.valueOf(value);
    }

    /**
     * Rebuilds jsonObject from the current data on every call. Failures inside writeJSONData are
     * logged there, so a partial tree can still be returned.
     */
    public String toJSONString() {
        if (data == null) {
            return null;
        }
        try {
            writeJSONData(null, null);
        } catch (Exception ex) {
            logger.log(Level.WARNING, "Exception while creating XML file", ex);
        }
        String jsonStr = this.jsonObject == null ? null : this.jsonObject.toString();
        return jsonStr;
    }

    @Override
    public String toString() {
        return toJSONString();
    }

    public void writeJSONData(JSONObject parentElement, String elementKey) {
        writeJSONData(parentElement, elementKey, null);
    }

    /**
     * The new element goes into array if one is given, else becomes the root jsonObject when there
     * is no parent, else sits under elementKey in the parent.
     */
    public void writeJSONData(JSONObject parentElement, String elementKey, JSONArray array) {
        JSONObject currentElement = null;
        try {
            currentElement = new JSONObject();
            if (array != null) {
                array.put(currentElement);
            } else if (parentElement == null) {
                this.jsonObject = currentElement;
            } else {
                parentElement.put(elementKey, currentElement);
            }
            // Written first so initializeJSON can pick the class to instantiate when reading back.
            updateJSONClassName(currentElement);
            // Refreshed from getData() so subclasses that compute their data on demand are written
            // with current values.
            this.data = getData();
            if (this.data == null) {
                return;
            }
            Set<String> keys = this.data.keySet();
            for (String key : keys) {
                Object value = this.data.get(key);
                if (value == null) {
                    continue;
                }
                // Elements must be VO instances; an empty collection still yields an empty array,
                // and elements without data are left out.
                if (value instanceof Collection) {
                    JSONArray jsArray = new JSONArray();
                    currentElement.put(key, jsArray);
                    for (VO subVO : (Collection<VO>) value) {
                        if (subVO == null || subVO.getData() == null) {
                            continue;
                        }
                        subVO.writeJSONData(currentElement, key, jsArray);
                    }
                } else if (value instanceof Object[]) {
                    JSONArray jsArray = new JSONArray();
                    currentElement.put(key, jsArray);
                    for (VO subVO : (VO[]) value) {
                        if (subVO == null || subVO.data == null) {
                            continue;
                        }
                        subVO.writeJSONData(currentElement, key, jsArray);
                    }
                } else if (value instanceof VO) {
                    ((VO) value).writeJSONData(currentElement, key);
                } else {
                    currentElement.put(key, VAL(value));
                }
            }
        } catch (Exception e) {
            // Errors are logged, not thrown; the partly filled element stays attached to its
            // parent or to jsonObject.
            logger.log(Level.WARNING, null, e);
        }
    }

    /**
     * Rebuilds this object from JSON written by writeJSONData. A nested object is stored under its
     * JSONClassName, not its JSON key, and one without that marker is dropped. Scalars are stored
     * as strings, so a JSON null arrives as "null", which getString reads as null.
     */
    public void initializeJSON(JSONObject node) throws IAMException {
        Map<String, Object> map = new HashMap<>();
        try {
            Iterator<String> keys = node.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = node.get(key);
                if (value instanceof JSONObject) {
                    JSONObject json = (JSONObject) value;
                    if (json.has("JSONClassName")) {
                        String entityName = json.getString("JSONClassName");
                        VO subVO = newVO(entityName);
                        subVO.initializeJSON(json);
                        map.put(entityName, subVO);
                    }

                } else if (value instanceof JSONArray) {
                    JSONArray nodeList = (JSONArray) value;
                    // An empty array adds no entry. Every element must be an object carrying
                    // JSONClassName, or loading fails and the call ends in IAMException.
                    if (nodeList.length() > 0) {
                        List<VO> children = new ArrayList<>();
                        for (int i = 0; i < nodeList.length(); i++) {
                            JSONObject jsObj = nodeList.getJSONObject(i);
                            String entityName = null;
                            if (jsObj.has("JSONClassName")) {
                                entityName = jsObj.getString("JSONClassName");
                            }
                            VO subVO = newVO(entityName);
                            subVO.initializeJSON(jsObj);
                            // The shared list is stored under each element's class name, so
                            // elements of different classes each map to the same full list.
                            map.put(entityName, children);
                            children.add(subVO);
                        }
                    }
                } else {
                    if(!key.equals("JSONClassName")){
                        map.put(key, value.toString());
                    }
                }
            }
            initialize(map);
        } catch (Exception ex) {
            logger.log(Level.WARNING, null, ex);
            // Any failure, including one from a nested initializeJSON, ends here; initialize is
            // then not called.
            throw new IAMException(IAMException.IAMErrorCode.Z101, ex);
        }
    }

    public JSONObject jsonObject = null;

    /**
     * Loads the class without running its static initializers; it must be a VO subclass with an
     * accessible no-argument constructor, or this throws.
     */
    private static VO newVO(String entityName) throws ReflectiveOperationException {
        Class<? extends VO> voClass = Class.forName(entityName, false, VO.class.getClassLoader()).asSubclass(VO.class);
        return voClass.newInstance();
    }

    /**
     * The text is parsed as JSON. An IAMException from the nested call arrives wrapped in another.
     */
    public void initializeJSON(String xmlStr) throws IAMException {
        if (xmlStr == null) {
            throw new IAMException(IAMException.IAMErrorCode.Z101, "Null Xml String");
        }
        try {
            jsonObject = new JSONObject(xmlStr);
            initializeJSON(this.jsonObject);
        } catch (Exception ex) {
            throw new IAMException(IAMException.IAMErrorCode.Z101, ex);
        }
    }

    public String getProperty(String key) {
        if (getData() != null) {
            return getString(getData().get(key));
        }
        return null;
    }

    /**
     * defaultValue covers a missing key, a null value and the text "null".
     */
    public String getProperty(String key, String defaultValue) {
        Map myData = getData();
        String value = (myData != null && myData.containsKey(key)) ? getString(myData.get(key)) : null;
        return value != null ? value : defaultValue;
    }

    /**
     * Must be a class name that newVO and VOMap can load, since both read this marker back.
     */
    public void updateJSONClassName(JSONObject currentElement) throws JSONException {
        currentElement.put("JSONClassName", this.getEntityName());
    }
}
