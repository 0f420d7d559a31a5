// Stand-in for the maker's com.zoho.resource.util.ThreadLocalObjects (not on Maven Central): named
// values kept per thread for the current request.
package com.zoho.resource.util;

import java.util.HashMap;
import java.util.Map;

public class ThreadLocalObjects
{
	private static final ThreadLocal<Map<String, Object>> OBJECTS = ThreadLocal.withInitial(HashMap::new);

	public static void addToThreadLocal(String name, Object value)
	{
		OBJECTS.get().put(name, value);
	}

	public static Object getThreadLocal(String name)
	{
		return OBJECTS.get().get(name);
	}

	public static Object optThreadLocal(String name, Object defaultValue)
	{
		Object value = getThreadLocal(name);
		return value != null ? value : defaultValue;
	}
}
