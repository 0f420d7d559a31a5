// Stand-in for the maker's com.zoho.resource.util.logs.LogsRequestThreadlocal (not on Maven
// Central): the id of the request the current thread serves, for the logs.
package com.zoho.resource.util.logs;

public class LogsRequestThreadlocal
{
	private static final ThreadLocal<String> REQUEST_ID = new ThreadLocal<String>();

	public static String getRequestID()
	{
		return REQUEST_ID.get();
	}

	public static void setRequestID(String requestID)
	{
		REQUEST_ID.set(requestID);
	}
}
