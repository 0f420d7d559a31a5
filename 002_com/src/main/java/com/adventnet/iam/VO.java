/*
 * Provides a base value object that turns its key-value data into JSON and back, plus static
 * helpers that coerce loosely typed map values into Java types. Writing starts at toJSONString,
 * which has writeJSONData build a root JSONObject in the jsonObject field. From there it recurses
 * into nested value objects, collections and arrays, tagging each object with its entity name
 * under JSONClassName. Reading goes through initializeJSON, which uses that tag to instantiate
 * nested classes reflectively before handing a flat map to initialize. Loggable output comes from
 * fields carrying wire annotations, which are looked up once per class and cached.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsUtil;
import com.google.protobuf.Message;

import java.math.BigDecimal;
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

    /**
     * Logs under the XMLData class name, so messages from here share that logger.
     */
    static final Logger logger = Logger.getLogger(XMLData.class.getName());

    public VO() {

    }

    @SuppressWarnings("unchecked")
	public VO(Map<String, Object> map) {
        super(map);
    }
    /**
     * Per-class cache of annotated fields; it is concurrent so lookups from several threads can
     * fill it, and an entry is added only for classes that carry WireObject.
     */
    private static final Map<Class<?>, List<java.lang.reflect.Field>> ANNOTEDFIELDCACHE = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Scans only the fields declared on the class itself, not inherited ones, and keeps those with
     * WireField. A class without WireObject makes the mapping function throw, so nothing is cached
     * for it and every later call for it throws again.
     */
    public static List<java.lang.reflect.Field> getAnnotatedFields(Class<?> className) {
        ANNOTEDFIELDCACHE.computeIfAbsent(className, c -> {
            List<java.lang.reflect.Field> result = new ArrayList<>();
            if (className.isAnnotationPresent(IAM2ProtoAnnotations.WireObject.class)) {
                for (java.lang.reflect.Field field : c.getDeclaredFields()) {
                    if (field.isAnnotationPresent(IAM2ProtoAnnotations.WireField.class)) {
                        result.add(field);
                    }
                }
                return result;
            } else {
                throw new RuntimeException("UnIdentified class is passed");
            }
        });
        return ANNOTEDFIELDCACHE.get(className);
    }

    /**
     * Joins the values with delim and leaves an empty slot for each null, so concat(",", "a",
     * null, "b") gives "a,,b". A null delim, or null or empty params, yields an empty string.
     */
    public static String concat(String delim, Object... params) {
        StringBuilder resultSB = new StringBuilder();
        if (delim != null && params != null && params.length > 0) {
            if (params[0] != null) {
                resultSB.append(params[0]);
            }

            for (int index = 1; index < params.length; ++index) {
                resultSB.append(delim);
                if (params[index] != null) {
                    resultSB.append(params[index]);
                }
            }
        }

        return resultSB.toString();
    }
    /**
     * Same joining rule as concat, applied to the elements of a list in order.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static String concatList(String delim, List params) {
        StringBuilder resultSB = new StringBuilder();
        if (delim != null && params != null && params.size() > 0) {
            if (params.get(0) != null) {
                resultSB.append(params.get(0));
            }

            for (int index = 1; index < params.size(); ++index) {
                resultSB.append(delim);
                if (params.get(index) != null) {
                    resultSB.append(params.get(index));
                }
            }
        }

        return resultSB.toString();
    }

    /**
     * Treats the literal text "null" like a real null, so both return null; anything else goes
     * through String.valueOf.
     */
    public static String getString(Object s) {
        return ((s == null) || "null".equals(s)) ? null : String.valueOf(s);
    }

    /**
     * Non-Long input is parsed from its text, so an Integer 7 becomes 7L, while "7.0" or
     * non-numeric text throws NumberFormatException.
     */
    public static Long getLong(Object l) {
        return (l == null) ? null : (l instanceof Long) ? (Long) l : Long.parseLong(l.toString());
    }

    /**
     * Returns -1 for null, which callers cannot tell apart from a stored -1; other input is parsed
     * as in getLong.
     */
    public static long getLongValue(Object l) {
        return (l == null) ? -1 : (l instanceof Long) ? ((Long) l).longValue() : Long.parseLong(l.toString());
    }

    /**
     * Same shape for int: -1 on null, an Integer passes through, and anything else is parsed from
     * its text.
     */
    public static int getIntValue(Object i) {
        return (i == null) ? -1 : (i instanceof Integer) ? ((Integer) i).intValue()
                : Integer.parseInt(i.toString());
    }

    public static Integer getInteger(Object i) {
        return (i == null) ? null : (i instanceof Integer) ? (Integer) i : Integer.parseInt(i.toString());
    }

    /**
     * Only an Integer is compared with 1, and a String counts as true when it is "1" or any case
     * of "true". Other values go through Boolean.parseBoolean on their text, so a Long 1 gives
     * false and "yes" gives false.
     */
    public static Boolean getBoolean(Object b) {
        if (b == null) {
            return null;
        }
        if (b instanceof Integer) {
		    int i = (Integer)b;
            return (i == 1);
        }
        if (b instanceof String && (b.toString().equals("1") || b.toString().equalsIgnoreCase("true"))) {
            return true;
        }
        return (b instanceof Boolean) ? (Boolean) b : Boolean.parseBoolean(b.toString());
    }

    public static Double getDouble(Object d) {
        return (d == null) ? null : (d instanceof Double) ? (Double) d : Double.parseDouble(d.toString());
    }

    /**
     * Integral boxed types are widened through longValue, while Double and Float go through their
     * decimal text, so 0.1d becomes exactly 0.1 rather than its binary expansion. Any other type,
     * such as BigInteger, returns null, and a malformed String throws NumberFormatException.
     */
    public static BigDecimal getBigDecimal(Object d) {
        if (d == null) {
            return null;
        }

        if (d instanceof BigDecimal) {
            return (BigDecimal) d;
        }

        if (d instanceof Integer || d instanceof Long || d instanceof Short || d instanceof Byte) {
            return new BigDecimal(((Number) d).longValue());
        }

        if (d instanceof Double || d instanceof Float) {
            return new BigDecimal(d.toString());
        }

        if (d instanceof String) {
            return new BigDecimal((String) d);
        }

        return null;
    }

    /**
     * Falls back to defValue only when the map is null or the key is missing or null; a present
     * but non-numeric value throws NumberFormatException.
     */
    @SuppressWarnings("unchecked")
	public static Long getLong(Map<String, Object> map, String key,
                               long defValue) {
        Object l = ((map != null) && map.containsKey(key)) ? map.get(key) : null;

        return (l == null) ? defValue : (l instanceof Long) ? (Long) l : Long.parseLong(l.toString());
    }

    /**
     * Same fallback and parsing as getLong with a map, returned as a primitive.
     */
    @SuppressWarnings("unchecked")
	public static long getLongValue(Map<String, Object> map, String key, long defValue) {
        Object l = ((map != null) && map.containsKey(key)) ? map.get(key) : null;

        return (l == null) ? defValue : (l instanceof Long) ? (Long) l : Long.parseLong(l.toString());
    }

    /**
     * Numbers are truncated through intValue, so 3.9 gives 3. The strings "true" and "false" map
     * to 1 and 0, and other strings are parsed, throwing if they are not numeric. A value of any
     * other type returns defValue unchanged.
     */
    @SuppressWarnings("unchecked")
	public static Integer getInteger(Map<String, Object> map, String key,
                               int defValue) {

        Object value = ((map != null) && map.containsKey(key)) ? map.get(key) : null;

        if (value==null) {
            return defValue;
        }

        if (value instanceof Number) {
            return ((Number) value).intValue();
        }

        if (value instanceof String) {
            switch (value.toString()){
                case "true": defValue = 1; break;
                case "false": defValue = 0; break;
                default: defValue = Integer.parseInt(value.toString());
            }
        }

        return defValue;
    }

    /**
     * Same rules as getBoolean(Object), except that a missing or null value yields defValue
     * instead of null.
     */
    @SuppressWarnings("unchecked")
    public static Boolean getBoolean(Map<String, Object> map, String key, boolean defValue) {

        Object b = ((map != null) && map.containsKey(key)) ? map.get(key) : null;

        if (b==null){
            return defValue;
        }

        if (b instanceof Integer) {
            int i = (Integer) b;
            return i == 1;
        }
        if (b instanceof String && (b.toString().equals("1") || b.toString().equalsIgnoreCase("true"))) {
            return true;
        }

        return (b instanceof Boolean) ? (Boolean) b : Boolean.parseBoolean(b.toString());
    }

    /**
     * getBoolean never returns null here, so the null check only guards the unboxing.
     */
    @SuppressWarnings("unchecked")
	public static boolean getBooleanValue(Map<String, Object> map, String key,
                                          boolean defValue) {
        Boolean b = getBoolean(map, key, defValue);

        return (b != null) && (b.booleanValue());
    }

    /**
     * As in getString(Object), a stored "null" text counts as absent and yields defValue.
     */
    @SuppressWarnings("unchecked")
	public static String getString(Map<String, Object> map, String key,
                                   String defValue) {
        Object s = ((map != null) && map.containsKey(key)) ? map.get(key) : null;

        return ((s == null) || "null".equals(s)) ? defValue : String.valueOf(s);
    }

    
    /**
     * Returns null without building anything when data is null. Otherwise writeJSONData rebuilds
     * the jsonObject field as the root; a failure there is only logged, and whatever jsonObject
     * holds afterwards is returned.
     */
    public String toJSONString() {
        if (data == null) {
            return null;
        }

        try {
            writeJSONData(null, null);
        } catch (Exception ex) {
            logger.log(Level.WARNING, "Exception while creating XML file",
                    ex);
        }

        String jsonStr = jsonObject != null ? jsonObject.toString() : null;

        return jsonStr;
    }

    /**
     * Delegates to JSON output, so printing a VO serializes its whole tree.
     */
    public String toString() {
        return toJSONString();
    }

    public void writeJSONData(JSONObject parentElement, String elementKey) {
        writeJSONData(parentElement, elementKey, null);
    }

    /**
     * The new element goes into exactly one place: it is appended to array when one is given, else
     * becomes the jsonObject field when there is no parent, else goes under elementKey in the
     * parent. It is attached before it is filled, so a failure partway leaves a partial object in
     * the output, and the exception is only logged.
     */
    public void writeJSONData(JSONObject parentElement, String elementKey, JSONArray array) {
        JSONObject currentElement = null;

        try {
            currentElement = new JSONObject();

            if (array != null) {
                array.put(currentElement);
            } else if (parentElement == null) {
                jsonObject = currentElement;
            } else {
                parentElement.put(elementKey, currentElement);
            }

            // The entity name tag is written first; initializeJSON and VOMap read it back to
            // choose the class to instantiate.
            updateJSONClassName(currentElement);

            // Reassigns data from getData so that subclasses which build data on demand, such as
            // VOMap, are written from their current state.
            data = getData();
            if (data == null) {
                return;
            }
            Set<String> keys = data.keySet();

            for (String key : keys) {
                Object value = data.get(key);

                if (value == null) {
                    continue;
                }

                // Each element becomes its own object in a JSON array under key. Nulls and
                // elements whose data is null are left out, so the array can be shorter than the
                // collection.
                if (value instanceof Collection) {
                    JSONArray jsArray = new JSONArray();
                    currentElement.put(key, jsArray);
                    for (Object item : (Collection<?>) value) {
                        // Plain values go as Arg elements, as XMLData.writeData writes them.
                        VO subVO = (item == null || item instanceof VO) ? (VO) item : new Arg(jsArray.length(), item);

                        if ((subVO != null) && (subVO.getData() != null)) {
                            subVO.writeJSONData(currentElement, key, jsArray);     // VO-Collection
                        }
                    }

                    continue;
                }
                else if (value instanceof Object[]) {
                    JSONArray jsArray = new JSONArray();
                    currentElement.put(key, jsArray);
                    for (Object item : (Object[]) value) {
                        // A non-VO item is wrapped in an Arg given the array's current length, so
                        // the first plain item written gets 0 and the next gets 1, counting only
                        // items already written.
                        VO subVO = (item == null || item instanceof VO) ? (VO) item : new Arg(jsArray.length(), item);

                        if ((subVO != null) && (subVO.data != null)) {
                            subVO.writeJSONData(currentElement, key, jsArray);     // VO-Array
                        }
                    }
                }

                else if (value instanceof VO) {
                    ((VO) value).writeJSONData(currentElement, key);              // Single VO
                }
                else if (value instanceof Message) {
                    // Protocol buffer messages are stored as the text BASE16_ENCODE produces from
                    // their serialized bytes.
                    currentElement.put(key, IAMUtil.BASE16_ENCODE(((Message) value).toByteArray()));     // Message
                }
                else {
                    // Every other value goes through VAL before it is stored.
                    currentElement.put(key, VAL(value));
                }
            }
        } catch (Exception e) {
            logger.log(Level.WARNING, null, e);
        }
    }

    /**
     * Builds a flat map from the JSON object and passes it to initialize. A nested object is kept
     * only when it carries JSONClassName; its class is loaded through VO's class loader, must be a
     * VO subclass, and is filled recursively. Scalars are stored as strings and the JSONClassName
     * key itself is skipped. Any failure is logged and rethrown as IAMException with code Z101.
     */
    @SuppressWarnings("unchecked")
	public void initializeJSON(JSONObject node) throws IAMException {
        Map map = new HashMap();

        try {

            Iterator<String> keys = node.keys();

            while (keys.hasNext()) {
                String key = keys.next();
                Object value = node.get(key);

                if (value instanceof JSONObject) {

                    JSONObject json = (JSONObject) value;

                    if (json.has("JSONClassName")) {
                        String entityName = json.getString("JSONClassName");

                        VO subVO;
                        subVO = Class.forName(entityName, false, VO.class.getClassLoader()).asSubclass(VO.class).newInstance();

                        subVO.initializeJSON(json);
                        map.put(entityName, subVO);
                    }
                }else if (value instanceof JSONArray) {
                    JSONArray nodeList = (JSONArray) value;

                    // Every array element must be a JSON object; each one is instantiated from its
                    // JSONClassName and added to one shared list of children.
                    if (nodeList.length() > 0) {
                        List<VO> children = new ArrayList<VO>();

                        for (int i = 0; i < nodeList.length(); i++) {
                            JSONObject jsObj = nodeList.getJSONObject(i);
                            VO subVO; 
                            String entityName=null;
                            if(jsObj.has("JSONClassName")) {
                                entityName = jsObj.getString("JSONClassName");
                            }
                            subVO = Class.forName(entityName, false, VO.class.getClassLoader()).asSubclass(VO.class).newInstance();

                            subVO.initializeJSON(jsObj);
                            map.put(entityName, children);
                            children.add(subVO);
                        }
                    }
                } else {
                    if (!key.equals("JSONClassName")) {
                        map.put(key, value.toString());
                    }
                }

            }

            initialize(map); // VO initialization

        } catch (Exception ex) {
            logger.log(Level.WARNING, null, ex);
            throw new IAMException(IAMException.IAMErrorCode.Z101, ex);
        }
    }
    
    /**
     * Holds the root of the last JSON written by toJSONString or parsed by initializeJSON(String);
     * writeJSONData replaces it only when called with neither a parent nor an array.
     */
    public JSONObject jsonObject = null;

    /**
     * Parses the text, keeps the parsed root in jsonObject, then delegates. Null input and parse
     * errors both become IAMException Z101.
     */
    public void initializeJSON(String xmlStr) throws IAMException {
        if (xmlStr == null) {
            throw new IAMException(IAMException.IAMErrorCode.Z101, "Null Xml String");
        }

        try {
            jsonObject = new JSONObject(xmlStr);
            initializeJSON(jsonObject);
        } catch (Exception ex) {
            throw new IAMException(IAMException.IAMErrorCode.Z101, ex);
        }
    }

    /**
     * Goes through getString, so a stored "null" text reads as null.
     */
    public String getProperty(String key) {
        if (getData() != null) {
            return getString(getData().get(key));
        } else {
            return null;
        }
    }

    /**
     * A missing key, a null value or the text "null" all yield defaultValue.
     */
    @SuppressWarnings("unchecked")
	public String getProperty(String key, String defaultValue) {

        Map myData = getData();
        String value = ((myData != null ) && myData.containsKey(key)) ? getString(myData.get(key)) : null;

        return value != null ? value : defaultValue;
    }

    public void updateJSONClassName(JSONObject currentElement) throws JSONException {
        currentElement.put("JSONClassName", getEntityName());

    }

	/**
	 * Returns null when the VO has no data or when none of its WireField entries has a value;
	 * otherwise the result is keyed by each annotation's name. MASK fields are passed as text to
	 * the kind's getValue, and other kinds go to AccountsUtil.getLoggableValue. A class without
	 * WireObject makes getAnnotatedFields throw RuntimeException.
	 */
	public static Map<String,Object> getLoggableVOData(VO argumentVO) throws Exception {
		Map<String,Object> loggableMap = new HashMap();
		Map<String, Object> map = argumentVO.getData();
		if (map==null || map.isEmpty()) {
			logger.info("VO to be logged has getData as null or empty : "+argumentVO.getEntityName());
			return null;
		}

		java.util.List<java.lang.reflect.Field> fields = VO.getAnnotatedFields(argumentVO.getClass()); 
		Object value = null;
		if(fields != null) {
			for(java.lang.reflect.Field field : fields) {
				IAM2ProtoAnnotations.WireField annot = field.getAnnotation(IAM2ProtoAnnotations.WireField.class);
				if(annot != null && map.get(annot.name()) != null) {
					if(annot.kind() == IAM2ProtoAnnotations.FIELDKIND.MASK)
						value = annot.kind().getValue(String.valueOf(map.get(annot.name())));
					else value = AccountsUtil.getLoggableValue(map.get(annot.name()), annot.kind());
					loggableMap.put(annot.name(), value);
				}
			}
		}
		return loggableMap.isEmpty() ? null : loggableMap;
	}
	
	public Map<String,Object> logIAMObject() throws Exception{
		return VO.getLoggableVOData(this);
	}
	
	/**
	 * Unlike getLongValue, this never throws on bad text: a null map, or a null, blank or
	 * unparsable value, yields defValue, so "12x" gives defValue. Any Number is truncated through
	 * longValue, so 4.7 gives 4.
	 */
	public static long getSafeLongValue(Map<String,Object> map, String key, long defValue) {
	    Object l = (map != null ? map.get(key) : null);
	    if( l  == null || l.toString().isBlank() )
	        return defValue;
	    if( l instanceof Number )
	        return ((Number)l).longValue();
	    try {
	        return Long.parseLong(l.toString());
	    }
	    catch(NumberFormatException nfe) {
	        return defValue;
	    }
	}
}
