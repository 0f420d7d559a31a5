// Stand-in for the maker's com.zoho.resource.RESTProperties (not on Maven Central): the server URL of
// each resource context ("accounts" -> http://host/accounts/resource).
package com.zoho.resource;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RESTProperties
{
	private static final Map<String, String> SERVERS = new ConcurrentHashMap<String, String>();

	public static void init(String context, String serverURL)
	{
		SERVERS.put(context.toLowerCase(), serverURL.endsWith("/") ? serverURL.substring(0, serverURL.length() - 1) : serverURL);
	}

	public static String getServerURL(String context)
	{
		return context == null ? null : SERVERS.get(context.toLowerCase());
	}
}
