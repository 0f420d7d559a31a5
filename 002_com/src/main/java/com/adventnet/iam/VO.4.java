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

public class VO extends XMLData {

    static final Logger logger = Logger.getLogger(XMLData.class.getName());

    public VO() {
        super();
    }

    public VO(Map<String, Object> map) {
        super(map);
    }

    /**
     * The separator goes only between items, and a null item still takes its slot: concat("-", 1,
     * null, 3) gives "1--3". A null separator or array gives "".
     */
    public static String concat(String separator, Object... params) {
        StringBuilder b = new StringBuilder();
        boolean isFirst = true;
        if (params != null && separator != null) {
            for (Object param : params) {
                if (!isFirst) {
                    b.append(separator);
                } else {
                    isFirst = false;
                }
                if (param != null) {
                    b.append(param);
                }
            }
        }
        return b.toString();
    }

    /**
     * Same rules as concat, for a List.
     */
    public static String concatList(String separator, List params) {
        StringBuilder b = new StringBuilder();
        boolean isFirst = true;
        if (params != null && separator != null) {
            for (Object param : params) {
                if (!isFirst) {
                    b.append(separator);
                } else {
                    isFirst = false;
                }
                if (param != null) {
                    b.append(param);
                }
            }
        }
        return b.toString();
    }

    /**
     * Values other than Long are parsed from toString. Integer 5 gives 5L, but Double 5.0 gives
     * "5.0" and throws NumberFormatException.
     */
    public static Long getLong(Object l) {
        return l == null ? null : (l instanceof Long ? (Long) l : Long.parseLong(l.toString()));
    }

    /**
     * null maps to the -1 sentinel instead of null.
     */
    public static long getLongValue(Object l) {
        return l == null ? -1 : (l instanceof Long ? (Long) l : Long.parseLong(l.toString()));
    }

    public static int getIntValue(Object i) {
        return i == null ? -1 : (i instanceof Integer ? (Integer) i : Integer.parseInt(i.toString()));
    }

    public static Integer getInteger(Object i) {
        return i == null ? null : (i instanceof Integer ? (Integer) i : Integer.parseInt(i.toString()));
    }

    /**
     * Only Integer 1, the strings "1" and "true" (any case), or a true Boolean give true. Long 1L
     * is not an Integer, so it reaches parseBoolean("1") and gives false.
     */
    public static Boolean getBoolean(Object b) {
        if (b == null) {
            return null;
        }
        if (b instanceof Integer) {
            int i = (Integer) b;
            return i == 1;
        }
        if (b instanceof String && (b.toString().equals("1") || b.toString().equalsIgnoreCase("true"))) {
            return true;
        }
        return (b instanceof Boolean ? (Boolean) b : Boolean.parseBoolean(b.toString()));
    }

    public static Long getLong(Map<String, Object> map, String key, long defValue) {
        // The default applies when the map is null, the key is absent, or the key maps to null.
        Object l = (map != null && map.containsKey(key)) ? map.get(key) : null;
        return (l == null ? defValue : (l instanceof Long ? (Long) l : Long.parseLong(l.toString())));
    }

    public static long getLongValue(Map<String, Object> map, String key, long defValue) {
        Object l = (map != null && map.containsKey(key)) ? map.get(key) : null;
        return (l == null ? defValue : (l instanceof Long ? (Long) l : Long.parseLong(l.toString())));
    }

    public static Integer getInteger(Map<String, Object> map, String key, int defValue) {
        Object i = (map != null && map.containsKey(key)) ? map.get(key) : null;
        return (i != null ? (i instanceof Integer ? (Integer) i : Integer.parseInt(i.toString())) : defValue);
    }

    public static Boolean getBoolean(Map<String, Object> map, String key, boolean defValue) {
        Object b = (map != null && map.containsKey(key)) ? map.get(key) : null;
        if (b == null) {
            return defValue;
        }
        if (b instanceof Integer) {
            int i = (Integer) b;
            return i == 1;
        }
        if (b instanceof String && (b.toString().equals("1") || b.toString().equalsIgnoreCase("true"))) {
            return true;
        }
        return (b instanceof Boolean ? (Boolean) b : Boolean.parseBoolean(b.toString()));
    }

    public static boolean getBooleanValue(Map<String, Object> map, String key, boolean defValue) {
        Boolean b = getBoolean(map, key, defValue);
        return b != null && b;
    }

    /**
     * jsonObject is rebuilt from getData on every call. writeJSONData catches its own errors, so a
     * failure part-way returns only the keys written before it.
     */
    public String toJSONString() {
        if (data == null) {
            return null;
        }
        try {
            this.writeJSONData(null, null);
        } catch (Exception ex) {
            logger.log(Level.WARNING, "Exception while creating XML file", ex);
        }
        String jsonStr = (jsonObject != null ? jsonObject.toString() : null);
        return jsonStr;
    }

    @Override
    public String toString() {
        return this.toJSONString();
    }

    public void writeJSONData(JSONObject parentElement, String elementKey) {
        this.writeJSONData(parentElement, elementKey, null);
    }

    /**
     * The target is chosen in this order: append to array, become this.jsonObject when there is no
     * parent, or go under elementKey in the parent. The element is attached before it is filled.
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
            this.updateJSONClassName(currentElement);
            // this.data is refreshed from getData, so subclasses that override getData decide what
            // is written.
            this.data = this.getData();
            if (this.data == null) {
                return;
            }
            Set<String> keys = this.data.keySet();
            for (String key : keys) {
                Object value = data.get(key);
                if (value == null) {
                    continue;
                }
                if (value instanceof java.util.Collection) {
                    JSONArray jsArray = new JSONArray();
                    currentElement.put(key, jsArray);
                    // Every element is cast to VO. A non-VO element throws ClassCastException, and
                    // the outer catch logs it, leaving the remaining keys unwritten.
                    for (Object voElement : (Collection) value) {
                        VO element = (VO) voElement;
                        if (element != null && element.getData() != null) {
                            element.writeJSONData(currentElement, key, jsArray);
                        }
                    }
                } else if (value instanceof Object[]) {
                    JSONArray jsArray = new JSONArray();
                    currentElement.put(key, jsArray);
                    // Any Object[] is cast to VO[], so a String[] value ends output the same way.
                    for (VO element : (VO[]) value) {
                        if (element != null && element.data != null) {
                            element.writeJSONData(currentElement, key, jsArray);
                        }
                    }
                } else if (value instanceof VO) {
                    VO vo = (VO) value;
                    vo.writeJSONData(currentElement, key);
                } else {
                    currentElement.put(key, VAL(value));
                }
            }
        } catch (Exception e) {
            logger.log(Level.WARNING, null, e);
        }
    }

    /**
     * Scalars are stored as strings, which is why the getLong and getInteger helpers parse
     * toString. Any failure is logged and rethrown as IAMException "Z101".
     */
    public void initializeJSON(JSONObject node) throws IAMException {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            for (Iterator it = node.keys(); it.hasNext();) {
                String key = (String) it.next();
                Object value = node.get(key);
                if (value instanceof JSONObject) {
                    JSONObject json = (JSONObject) value;
                    if (json.has("JSONClassName")) {
                        String entityName = json.getString("JSONClassName");
                        VO subVO = newVOInstance(entityName);
                        subVO.initializeJSON(json);
                        // A nested object is stored under its class name, not its key. Nested
                        // objects without JSONClassName are dropped.
                        map.put(entityName, subVO);
                    }
                    continue;
                } else if (value instanceof JSONArray) {
                    JSONArray nodeList = (JSONArray) value;
                    if (nodeList.length() > 0) {
                        List<VO> children = new ArrayList<VO>();
                        for (int i = 0; i < nodeList.length(); i++) {
                            // Every array entry must be a JSON object. An entry without
                            // JSONClassName passes null to Class.forName and fails the whole read.
                            JSONObject jsObj = nodeList.getJSONObject(i);
                            String entityName = null;
                            if (jsObj.has("JSONClassName")) {
                                entityName = jsObj.getString("JSONClassName");
                            }
                            VO subVO = newVOInstance(entityName);
                            subVO.initializeJSON(jsObj);
                            // Entries share one list, so entries with different class names each
                            // map to the same list holding all of them.
                            map.put(entityName, children);
                            children.add(subVO);
                        }
                    }
                    continue;
                }
                if (!(key.equals("JSONClassName"))) {
                    map.put(key, value.toString());
                }
            }
            this.initialize(map);
        } catch (Exception ex) {
            logger.log(Level.WARNING, null, ex);
            throw new IAMException("Z101", ex);
        }
    }

    private static VO newVOInstance(String className) throws Exception {
        // The class is not initialized by forName. It must be a VO subclass with a public no-arg
        // constructor, and reading back needs getEntityName to return a name this loader can find.
        Class<?> cls = Class.forName(className, false, VO.class.getClassLoader());
        return cls.asSubclass(VO.class).newInstance();
    }

    public JSONObject jsonObject = null;

    public void initializeJSON(String xmlStr) throws IAMException {
        // The string is parsed as JSON, and null is rejected before parsing.
        if (xmlStr == null) {
            throw new IAMException("Z101", "Null Xml String");
        }
        try {
            this.jsonObject = new JSONObject(xmlStr);
            this.initializeJSON(jsonObject);
        } catch (Exception ex) {
            throw new IAMException("Z101", ex);
        }
    }

    public String getProperty(String key) {
        // Throws ClassCastException when the stored value is not a String.
        return (String) getData().get(key);
    }

    public String getProperty(String key, String defaultValue) {
        Map myData = getData();
        // The default is used only for an absent key. A key mapped to null returns null.
        return ((myData.containsKey(key)) ? (String) myData.get(key) : defaultValue);
    }

    public void updateJSONClassName(JSONObject currentElement) throws JSONException {
        currentElement.put("JSONClassName", this.getEntityName());
    }
}
