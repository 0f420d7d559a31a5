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
 * Value object with JSON conversion and value conversion helpers
 *
 */
public class VO extends XMLData
{

	/**
	 * The logger is registered under XMLData's name, so this class's warnings are grouped with
	 * XMLData's.
	 */
	static final Logger logger = Logger.getLogger(XMLData.class.getName());

	/**
	 * Initializes an empty VO
	 */
	public VO()
	{
		super();
	}

	/**
	 *
	 * @param map - map of key-value pair
	 */
	public VO(Map<String, Object> map)
	{
		super(map);
	}

	/**
	 *
	 * @param delim - delimiter for the elements
	 * @param params - variable number of parameters
	 * @return - Concatenated string
	 */
	public static String concat(String delim, Object... params)
	{
		// A null element still gets its delimiter, so ("," , "a", null, "b") gives "a,,b". A null
		// delimiter or null params give "".
		StringBuilder b = new StringBuilder();
		boolean isFirst = true;
		if (params != null && delim != null)
		{
			for (Object param : params)
			{
				if (!isFirst)
				{
					b.append(delim);
				}
				else
				{
					isFirst = false;
				}
				if (param != null)
				{
					b.append(param);
				}
			}
		}
		return b.toString();
	}

	/**
	 *
	 * @param delim - delimiter for each element
	 * @param params - List of elements
	 * @return - Concatenated string
	 */
	public static String concatList(String delim, List params)
	{
		// Works the same as concat: a null element leaves an empty slot between delimiters, and a
		// null list or delimiter gives "".
		StringBuilder b = new StringBuilder();
		boolean isFirst = true;
		if (params != null && delim != null)
		{
			for (Object param : params)
			{
				if (!isFirst)
				{
					b.append(delim);
				}
				else
				{
					isFirst = false;
				}
				if (param != null)
				{
					b.append(param);
				}
			}
		}
		return b.toString();
	}

	/**
	 *
	 * @param l - object to be converted to long value
	 * @return
	 */
	public static Long getLong(Object l)
	{
		// A Long is returned as is. Anything else is parsed from toString(), so "12x" or "1.5"
		// throws NumberFormatException.
		return l == null ? null : Long.valueOf((l instanceof Long) ? (Long) l : Long.parseLong(l.toString()));
	}

	/**
	 *
	 * @param l - object to be converted to long value
	 * @return
	 */
	public static long getLongValue(Object l)
	{
		// Null maps to -1, so a stored -1 and a missing value look the same to callers.
		return l == null ? -1 : (l instanceof Long ? (Long) l : Long.parseLong(l.toString()));
	}

	/**
	 *
	 * @param i - object to be converted to integer value
	 * @return
	 */
	public static int getIntValue(Object i)
	{
		// A Long or a String is parsed from toString(), so values outside the int range throw
		// NumberFormatException.
		return i == null ? -1 : ((i instanceof Integer) ? (Integer) i : Integer.parseInt(i.toString()));
	}

	public static Integer getInteger(Object i)
	{
		return i == null ? null : Integer.valueOf((i instanceof Integer) ? (Integer) i : Integer.parseInt(i.toString()));
	}

	/**
	 *
	 * @param b - object to be converted to boolean value
	 * @return
	 */
	public static Boolean getBoolean(Object b)
	{
		if (b == null)
		{
			return null;
		}
		// Only the Integer 1 counts as true. 2 or -1 give false.
		if (b instanceof Integer)
		{
			int i = (Integer) b;
			return Boolean.valueOf(i == 1);
		}
		if (b instanceof String && (b.toString().equals("1") || b.toString().equalsIgnoreCase("true")))
		{
			return true;
		}
		// Other types go through parseBoolean(toString()), so a Long 1 gives false while the
		// Integer 1 or the String "1" gives true.
		return (Boolean) (b instanceof Boolean ? (Boolean) b : Boolean.parseBoolean(b.toString()));
	}

	/**
	 *
	 * @Read the map, get the value associated with the key and convert it
	 * into Long
	 * @param map - Map that contains the key-value pair
	 * @param key - Key of the required values
	 * @param defValue - Default long value
	 * @return A Long object containing the value associated with the key
	 */
	public static Long getLong(Map<String, Object> map, String key, long defValue)
	{
		// A key that is present but maps to null gives defValue, the same as a missing key.
		Object l = map != null && map.containsKey(key) ? map.get(key) : null;
		return l == null ? defValue : (l instanceof Long ? ((Long) l).longValue() : Long.parseLong(l.toString()));
	}

	/**
	 *
	 * @Read the map, get the value associated with the key and convert it
	 * into Long
	 * @param map - Map that contains the key-value pair
	 * @param key - Key of the required values
	 * @param defValue - Default long value
	 * @return long value associated with the key
	 */
	public static long getLongValue(Map<String, Object> map, String key, long defValue)
	{
		Object l = map != null && map.containsKey(key) ? map.get(key) : null;
		return l == null ? defValue : (l instanceof Long ? ((Long) l).longValue() : Long.parseLong(l.toString()));
	}

	/**
	 *
	 * @Read the map, get the value associated with the key and convert it
	 * into Integer
	 * @param map - Map that contains the key-value pair
	 * @param key - Key of the required values
	 * @param defValue - Default integer value
	 * @return A Integer object containing the value associated with the key
	 */
	public static Integer getInteger(Map<String, Object> map, String key, int defValue)
	{
		Object value = map != null && map.containsKey(key) ? map.get(key) : null;
		// A non-Integer value is parsed from toString(), so a Long beyond the int range throws
		// NumberFormatException.
		return value != null ? (value instanceof Integer ? (int) value : Integer.parseInt(value.toString())) : defValue;
	}

	/**
	 *
	 * @Read the map, get the value associated with the key and convert it
	 * into Boolean
	 * @param map - Map that contains the key-value pair
	 * @param key - Key of the required values
	 * @param defValue - Default Boolean value
	 * @return A Boolean object containing the value associated with the key
	 */
	public static Boolean getBoolean(Map<String, Object> map, String key, boolean defValue)
	{
		Object b = map != null && map.containsKey(key) ? map.get(key) : null;
		if (b == null)
		{
			return defValue;
		}
		if (b instanceof Integer)
		{
			int i = (Integer) b;
			return i == 1;
		}
		if (b instanceof String && (b.toString().equals("1") || b.toString().equalsIgnoreCase("true")))
		{
			return true;
		}
		return (Boolean) (b instanceof Boolean ? (Boolean) b : Boolean.parseBoolean(b.toString()));
	}

	/**
	 *
	 * @Read the map, get the value associated with the key and convert it
	 * into boolean
	 * @param map - Map that contains the key-value pair
	 * @param key - Key of the required values
	 * @param defValue - Default boolean value
	 * @return boolean value associated with the key
	 */
	public static boolean getBooleanValue(Map<String, Object> map, String key, boolean defValue)
	{
		Boolean b = VO.getBoolean(map, key, defValue);
		return b == null ? false : b.booleanValue();
	}



	public String toJSONString()
	{
		// Returns null without building anything when there is no data. Otherwise jsonObject is
		// replaced by a fresh root.
		if (data == null)
		{
			return null;
		}
		try
		{
			writeJSONData(null, null);
		}
		catch (Exception ex)
		{
			// Failures are logged, not thrown, so the returned string can hold a partly built
			// object.
			logger.log(Level.WARNING, "Exception while creating XML file", ex);
		}
		String jsonStr = jsonObject != null ? jsonObject.toString() : null;
		return jsonStr;
	}
	
	@Override
	public String toString() 
	{
		return toJSONString();
	}

	/**
	 * Method to write VO's data to JSON
	 */
	public void writeJSONData(JSONObject parentElement, String elementKey)
	{
		this.writeJSONData(parentElement, elementKey, null);
	}

	/**
	 *
	 * @param parentElement - Parent Element of the current element
	 * @param elementKey - Name of the element to be created
	 * @param array - User VO as array. Hence elementKey not required
	 */
	public void writeJSONData(JSONObject parentElement, String elementKey, JSONArray array)
	{
		JSONObject currentElement = null;
		try
		{
			currentElement = new JSONObject();
			// A non-null array takes precedence and elementKey is then ignored. The element is
			// attached before it is filled, so a failure below leaves a partial element in the
			// output.
			if (array != null)
			{
				array.put(currentElement);
			}
			else if (parentElement == null)
			{
				jsonObject = currentElement;
			}
			else
			{
				parentElement.put(elementKey, currentElement);
			}
			// The class name is written first. initializeJSON and VOMap read it to choose the
			// class to instantiate.
			updateJSONClassName(currentElement);

			// Goes through getData() so subclasses such as VOMap can rebuild data before it is
			// walked.
			data = getData();
			if (data == null)
			{
				return;
			}

			Set<String> keys = data.keySet();
			for (String key : keys)
			{
				Object value = data.get(key);
				// Null values are left out of the JSON entirely.
				if (value == null)
				{
					continue;
				}
				if (value instanceof Collection)
				{
					JSONArray jsArray = new JSONArray();
					currentElement.put(key, jsArray);
					for (final Object valueobj : (Collection) value)
					{
						// Every element must be a VO. Anything else throws ClassCastException,
						// which is logged below and ends the walk early.
						VO subVO = (VO) valueobj;
						if (subVO != null && subVO.getData() != null)
						{
							subVO.writeJSONData(currentElement, key, jsArray);
						}
					}
				}
				else if (value instanceof Object[])
				{
					JSONArray jsArray = new JSONArray();
					currentElement.put(key, jsArray);
					// The array must actually be a VO[]. Elements that are null or have no data
					// are skipped, so the JSON array can be shorter than the source.
					for (final Object v : (VO[]) (VO[]) value)
					{
						VO subVO = (VO) v;
						if (subVO != null && subVO.data != null)
						{
							subVO.writeJSONData(currentElement, key, jsArray);
						}
					}
				}

				else if (value instanceof VO)
				{
					((VO) value).writeJSONData(currentElement, key);
				}

				else
				{
					currentElement.put(key, VAL(value));
				}
			}

		}
		catch (final Exception e)
		{
			// Errors are logged and swallowed, so callers cannot tell a partial result from a
			// complete one.
			logger.log(Level.WARNING, null, e);
		}
	}




	public void initializeJSON(org.json.JSONObject node) throws IAMException
	{
		Map<String, Object> map = new HashMap<>();
		try
		{
			Iterator<String> keys = node.keys();
			while(keys.hasNext())
			{
				String key = keys.next();
				Object value = node.get(key);

				if(value instanceof JSONObject)
				{
					JSONObject json = (JSONObject)value;
					// A nested object without JSONClassName is dropped. One with a class name is
					// stored under that class name, not under its JSON key.
					if(json.has("JSONClassName"))
					{
						String entityName = json.getString("JSONClassName");
						VO subVO = newVO(entityName);
						subVO.initializeJSON(json);
						map.put(entityName, subVO);
					}
				}
				else if(value instanceof JSONArray)
				{
					JSONArray nodeList = (JSONArray) value;

					// Empty arrays are dropped. Every element must be a JSONObject, otherwise
					// getJSONObject throws.
					if (nodeList.length() > 0)
					{
						List<VO> children = new ArrayList<>();
						for (int i = 0; i < nodeList.length(); i++)
						{
							org.json.JSONObject jsObj = nodeList.getJSONObject(i);
							String entityName = null;
							if(jsObj.has("JSONClassName"))
							{
								entityName = jsObj.getString("JSONClassName");
							}

							// If an element has no JSONClassName, entityName stays null and newVO
							// fails. That surfaces as IAMException.
							VO subVO = newVO(entityName);
							subVO.initializeJSON(jsObj);
							// Every element's class name maps to the same shared children list.
							map.put(entityName, children);

							children.add(subVO);
						}
					}
				}
				else
				{
					if(!key.equals("JSONClassName"))
					{
						// Scalars are stored as strings, and the type marker itself is not kept as
						// data.
						map.put(key, value.toString());
					}
				}
			}
			initialize(map);
		}
		catch (Exception ex)
		{
			logger.log(Level.WARNING, null, ex);
			// Every failure is logged and rethrown as an IAMException with code "Z101".
			throw new IAMException("Z101", ex);
		}
	}

	private static VO newVO(String entityName) throws Exception
	{
		// The class is loaded without running its static initializers. asSubclass rejects non-VO
		// classes before any instance is made. A public no-arg constructor is required.
		Class<? extends VO> type = Class.forName(entityName, false, VO.class.getClassLoader()).asSubclass(VO.class);
		return type.newInstance();
	}

	/**
	 * Set by toJSONString to the output it built, and by initializeJSON(String) to the parsed
	 * input.
	 */
	public JSONObject jsonObject = null; 

	public void initializeJSON(String xmlStr) throws IAMException
	{
		if (xmlStr == null)
		{
			throw new IAMException("Z101", "Null Xml String");
		}
		try
		{
			// The parsed input is kept in jsonObject as well as being loaded into the data map.
			jsonObject = new JSONObject(xmlStr);
			initializeJSON(jsonObject);
		}
		catch (Exception ex)
		{
			throw new IAMException("Z101", ex);
		}
	}

	/**
	 * Get the value of Property with the given key
	 * @param key - Key of the Property required
	 * @return - A String object which contains the corresponding value with the given key
	 */
	public String getProperty(String key)
	{
		// A non-String value throws ClassCastException.
		return (String) this.getData().get(key);
	}

	/**
	 * Get the value of Property with the given key
	 * @param key - Key of the Property required
	 * @param defaultValue - The default value to be returned if the value with the given key is null
	 * @return - A String object which contains the corresponding value with the given key
	 */
	public String getProperty(String key, String defaultValue)
	{
		Map myData = this.getData();
		// A key that is present but maps to null gives defaultValue.
		String value = myData.containsKey(key)?(String)myData.get(key):null;

		return value != null ? value : defaultValue;
	}
	
	public void updateJSONClassName(JSONObject currentElement) throws JSONException
	{
		// For a round trip, getEntityName() must return a loadable VO class name, because readers
		// pass it to Class.forName.
		currentElement.put("JSONClassName", getEntityName());
	}
}
