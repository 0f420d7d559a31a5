// Stand-in for the maker's com.zoho.resource.URI (not on Maven Central): the address of a resource on
// a REST server ("account/<zaid>/user/<zuid>", under the server that RESTProperties names for its
// context) and the calls on it. The generated schema classes subclass it, one class per resource:
//     class UserURI extends URI<UserURI, User> { UserURI(String... path) { super("accounts", path); } }
// The calls go through TransfererImpl.getHTTPTransferer().
package com.zoho.resource;

import com.google.protobuf.Message;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class URI<T extends URI<T, M>, M extends Message>
{
	private static volatile boolean developmentMode = false;
	private static volatile String currentAppName = null;

	private final String context;
	private final List<String> path = new ArrayList<String>();
	private final List<String> subResources = new ArrayList<String>();
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private final Map<String, String> params = new LinkedHashMap<String, String>();
	private AuthHeader authHeader;
	private String remoteServer;
	private boolean invoked;
	private String resourceInstance;

	/** A path such as "account/1/user/2" (slashes at either end are dropped) in the "accounts" context. */
	public URI(String uri)
	{
		this("accounts", split(trim_slash(uri), "/").toArray(new String[0]));
	}

	/** The path given as its parts: table, id, table, id ... (the last id may be missing). */
	public URI(String context, String... pathParts)
	{
		this.context = context;
		this.path.addAll(Arrays.asList(pathParts));
	}

	@SuppressWarnings("unchecked")
	private T self()
	{
		return (T) this;
	}

	public static List<String> split(String value, String separator)
	{
		List<String> parts = new ArrayList<String>();
		if(value == null || value.isEmpty())
		{
			return parts;
		}
		int start = 0;
		int index;
		while((index = value.indexOf(separator, start)) >= 0)
		{
			parts.add(value.substring(start, index));
			start = index + separator.length();
		}
		parts.add(value.substring(start));
		return parts;
	}

	public static String trim_slash(String value)
	{
		int start = 0;
		int end = value.length();
		while(start < end && value.charAt(start) == '/')
		{
			start++;
		}
		while(end > start && value.charAt(end - 1) == '/')
		{
			end--;
		}
		return value.substring(start, end);
	}

	public static boolean isDevelopmentMode()
	{
		return developmentMode;
	}

	public static void setDevelopmentMode(boolean mode)
	{
		developmentMode = mode;
	}

	public static String getCurrentAppName()
	{
		return currentAppName;
	}

	public static void setCurrentAppName(String appName)
	{
		currentAppName = appName;
	}

	public String getContext()
	{
		return context;
	}

	/** The path below the context's server, e.g. "account/1/user/2". */
	public String getPath()
	{
		return String.join("/", path);
	}

	/** table name -> id, for each table of the path that has one */
	public Map<String, String> getIdentifiers()
	{
		Map<String, String> ids = new LinkedHashMap<String, String>();
		for(int i = 0; i + 1 < path.size(); i += 2)
		{
			ids.put(path.get(i), path.get(i + 1));
		}
		return ids;
	}

	public List<String> getSubResources()
	{
		return Collections.unmodifiableList(subResources);
	}

	public Map<String, String> getHeaders()
	{
		return headers;
	}

	public Map<String, String> getParams()
	{
		return params;
	}

	public AuthHeader getAuthHeader()
	{
		return authHeader != null ? authHeader : AuthHeader.getCurrentAuthHeader();
	}

	public T setAuthHeader(AuthHeader authHeader)
	{
		this.authHeader = authHeader;
		return self();
	}

	public T addSubResource(String table)
	{
		subResources.add(table);
		return self();
	}

	public T addHeader(String name, String value)
	{
		headers.put(name, value);
		return self();
	}

	public T addAttribute(String name, Object value)
	{
		params.put(name, String.valueOf(value));
		return self();
	}

	/** Adds the parameters of a query string ("a=1&b=2", URL-encoded). */
	public T addCustomParam(String queryString)
	{
		if(queryString != null)
		{
			for(String pair : queryString.split("&"))
			{
				int eq = pair.indexOf('=');
				if(eq > 0)
				{
					params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return self();
	}

	/** Sends this URI to the given server instead of its context's. */
	public T switchRemoteContext(String serverURL)
	{
		this.remoteServer = serverURL;
		return self();
	}

	public String getRemoteServer()
	{
		return remoteServer;
	}

	public boolean hasSwitchedRemoteContext()
	{
		return remoteServer != null;
	}

	public boolean isInvoked()
	{
		return invoked;
	}

	public QueryString getQueryString()
	{
		return new QueryString();
	}

	/** The id that the last POST created. */
	public String getResourceInstance()
	{
		return resourceInstance;
	}

	private RESTRepresentation transfer(Transferer.Method method, Message message) throws ResourceException
	{
		try
		{
			return TransfererImpl.getHTTPTransferer().transfer(this, method, message);
		}
		finally
		{
			invoked = true;
		}
	}

	@SuppressWarnings("unchecked")
	public M GET() throws ResourceException
	{
		return (M) transfer(Transferer.Method.GET, null).getMessage();
	}

	@SuppressWarnings("unchecked")
	public M[] GETS() throws ResourceException
	{
		return (M[]) transfer(Transferer.Method.GET, null).getMessages();
	}

	public long COUNT() throws ResourceException
	{
		params.put("count", "true");
		try
		{
			return transfer(Transferer.Method.GET, null).getCount();
		}
		finally
		{
			params.remove("count");
		}
	}

	/** Creates the resource; this URI then points at it (a GET reads it back). */
	public T POST(M message) throws ResourceException
	{
		return created(transfer(Transferer.Method.POST, message));
	}

	/** Creates one resource for each message. */
	public T POST(Message[] messages) throws ResourceException
	{
		for(Message message : messages)
		{
			transfer(Transferer.Method.POST, message);
		}
		return self();
	}

	/** Creates the resource, or updates it when it exists. */
	public T POSTONPUT(M message) throws ResourceException
	{
		return created(transfer(Transferer.Method.POSTONPUT, message));
	}

	public T PUT(M message) throws ResourceException
	{
		transfer(Transferer.Method.PUT, message);
		return self();
	}

	public boolean DELETE() throws ResourceException
	{
		return transfer(Transferer.Method.DELETE, null).getCount() > 0;
	}

	private T created(RESTRepresentation answer)
	{
		resourceInstance = answer.getResourceInstance();
		if(resourceInstance != null && path.size() % 2 == 1)
		{
			path.add(resourceInstance);
		}
		return self();
	}

	@Override
	public String toString()
	{
		return context + ":" + getPath();
	}

	/** The query part: criteria and range, then build() gives the URI back. */
	public class QueryString
	{
		public QueryString setCriteria(Criteria criteria)
		{
			params.put("criteria", criteria.toJSONObject().toString());
			return this;
		}

		public QueryString setLimit(int from, int limit)
		{
			params.put("from", String.valueOf(from));
			params.put("limit", String.valueOf(limit));
			return this;
		}

		public T build()
		{
			return self();
		}
	}
}
