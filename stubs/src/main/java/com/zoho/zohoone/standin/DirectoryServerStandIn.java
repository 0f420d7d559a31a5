// Stand-in for the directory server (the org directory whose provisioning callbacks com.zoho.zohoone
// answers; not rebuilt): a plain HTTP server on localhost answering the internal API calls of
// com.zoho.zohoone.ZohoOneAPIUtil under <zohoone.internal.server.url>/api/v1/internal/serviceinteg/,
// from an in-memory store filled by a small JSON data file:
// {"orgs": [{"org_id": 7, "is_directory": false, "users": [{"zuid": 1001, "email_id": "...", "status": "active", "user_type": "..."}]}]}
// Every reply is HTTP 200 with a JSON body that carries the API's own "status_code", as the client reads it.
package com.zoho.zohoone.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class DirectoryServerStandIn
{
	private static final Logger LOGGER = Logger.getLogger(DirectoryServerStandIn.class.getName());
	private static final String BASE = "/api/v1/internal/serviceinteg/";

	private final Map<Long, JSONObject> orgs = new HashMap<>();
	private HttpServer server;

	public DirectoryServerStandIn(JSONObject store)
	{
		JSONArray list = store.optJSONArray("orgs");
		for(int i = 0; list != null && i < list.length(); i++)
		{
			JSONObject org = list.getJSONObject(i);
			if(!org.has("users"))
			{
				org.put("users", new JSONArray());
			}
			orgs.put(org.getLong("org_id"), org);
		}
	}

	/** java com.zoho.zohoone.standin.DirectoryServerStandIn PORT DATA_FILE */
	public static void main(String[] args) throws Exception
	{
		DirectoryServerStandIn standIn = new DirectoryServerStandIn(new JSONObject(Files.readString(Paths.get(args[1]))));
		standIn.start(Integer.parseInt(args[0]));
		LOGGER.log(Level.INFO, "Directory server stand-in on http://localhost:{0}", String.valueOf(standIn.getPort()));
	}

	public DirectoryServerStandIn start(int port) throws Exception
	{
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(BASE, this::serve);
		server.start();
		return this;
	}

	public int getPort()
	{
		return server.getAddress().getPort();
	}

	public void stop()
	{
		server.stop(0);
	}

	private void serve(HttpExchange exchange) throws java.io.IOException
	{
		JSONObject reply;
		try
		{
			String[] path = exchange.getRequestURI().getPath().substring(BASE.length()).split("/");
			Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			JSONObject data = body.startsWith("{") ? new JSONObject(body) : new JSONObject().put("servicenotification", new JSONObject().put("multipart_bytes", body.length()));
			synchronized(orgs)
			{
				reply = "allowedtocreate".equals(path[0]) ? allowedToCreate(Long.parseLong(path[1])) : org(path, query, data);
			}
		}
		catch(Exception e)
		{
			LOGGER.log(Level.WARNING, exchange.getRequestURI().getPath(), e);
			reply = error(400, "INVALID_REQUEST", String.valueOf(e.getMessage()));
		}
		byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try(OutputStream os = exchange.getResponseBody())
		{
			os.write(bytes);
		}
	}

	/** orgs/<id>[/<resource>] */
	private JSONObject org(String[] path, Map<String, String> query, JSONObject data)
	{
		JSONObject org = path.length > 1 ? orgs.get(Long.parseLong(path[1])) : null;
		if(!"orgs".equals(path[0]) || org == null)
		{
			return error(404, "NOT_FOUND", "No such org");
		}
		String resource = path.length > 2 ? path[2] : "";
		JSONArray users = org.getJSONArray("users");
		switch(resource)
		{
			case "":
				JSONObject copy = new JSONObject(org.toString());
				copy.remove("users");
				return ok(200).put("serviceintegorgs", copy);
			case "users":
				return users(users, query);
			case "addusers":
				JSONObject add = data.getJSONObject("addusers");
				if(find(users, null, add.optString("email_id")) != null)
				{
					return error(409, "USER_ALREADY_EXIST", "User already exists");
				}
				add.put("status", "pending");
				users.put(add);
				return ok(201).put("addusers", add);
			case "confirmpendingusers":
				JSONObject confirm = data.getJSONObject("confirmpendingusers");
				JSONObject pending = find(users, null, confirm.optString("email_id"));
				if(pending == null || !"pending".equals(pending.optString("status")))
				{
					return error(404, "NO_PENDING_USER", "No pending user with this email");
				}
				pending.put("status", "active");
				return ok(201).put("confirmpendingusers", pending);
			case "activateusers":
				return update(users, data.getJSONObject("activateusers"), "status", "active");
			case "changeuserstype":
				JSONObject change = data.getJSONObject("changeuserstype");
				return update(users, change, "user_type", change.get("user_type"));
			case "servicenotification":
				org.append("notifications", data.optJSONObject("servicenotification"));
				return ok(201);
			default:
				return error(404, "NOT_FOUND", "No such resource");
		}
	}

	/** A user of an org is sent to that org rather than creating an account of his own. */
	private JSONObject allowedToCreate(long zuid)
	{
		for(JSONObject org : orgs.values())
		{
			if(find(org.getJSONArray("users"), zuid, null) != null)
			{
				return ok(200).put("allowedtocreate", new JSONObject().put("is_allowed", false).put("redirect_url", "/orgs/" + org.get("org_id")));
			}
		}
		return ok(200).put("allowedtocreate", new JSONObject().put("is_allowed", true));
	}

	private static JSONObject users(JSONArray users, Map<String, String> query)
	{
		String status = query.get("filter_status");
		String type = query.get("filter_usertype");
		int page = Integer.parseInt(query.getOrDefault("page", "1"));
		int perPage = Integer.parseInt(query.getOrDefault("per_page", "50"));
		JSONArray matched = new JSONArray();
		for(int i = 0; i < users.length(); i++)
		{
			JSONObject user = users.getJSONObject(i);
			if((status == null || status.equals(user.optString("status"))) && (type == null || type.equals(user.optString("user_type"))))
			{
				matched.put(user);
			}
		}
		JSONArray result = new JSONArray();
		for(int i = (page - 1) * perPage; i < Math.min(matched.length(), page * perPage); i++)
		{
			result.put(matched.get(i));
		}
		return ok(200).put("users", result);
	}

	/** Sets key to value on each user named by "zuids" or "emails"; all must exist. */
	private static JSONObject update(JSONArray users, JSONObject request, String key, Object value)
	{
		JSONArray zuids = request.optJSONArray("zuids");
		JSONArray emails = request.optJSONArray("emails");
		int count = (zuids == null ? 0 : zuids.length()) + (emails == null ? 0 : emails.length());
		JSONObject[] found = new JSONObject[count];
		for(int i = 0; i < count; i++)
		{
			boolean byZuid = zuids != null && i < zuids.length();
			found[i] = byZuid ? find(users, zuids.getLong(i), null) : find(users, null, emails.getString(i - (zuids == null ? 0 : zuids.length())));
			if(found[i] == null)
			{
				return error(404, "USER_NOT_FOUND", "No such user in the org");
			}
		}
		for(JSONObject user : found)
		{
			user.put(key, value);
		}
		return ok(200);
	}

	private static JSONObject find(JSONArray users, Long zuid, String email)
	{
		for(int i = 0; i < users.length(); i++)
		{
			JSONObject user = users.getJSONObject(i);
			if((zuid != null && user.optLong("zuid", -1) == zuid) || (email != null && email.equalsIgnoreCase(user.optString("email_id"))))
			{
				return user;
			}
		}
		return null;
	}

	private static Map<String, String> query(String raw)
	{
		Map<String, String> map = new HashMap<>();
		for(String pair : raw == null ? new String[0] : raw.split("&"))
		{
			int eq = pair.indexOf('=');
			if(eq > 0)
			{
				map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return map;
	}

	private static JSONObject ok(int statusCode)
	{
		return new JSONObject().put("status_code", statusCode);
	}

	private static JSONObject error(int statusCode, String code, String message)
	{
		return ok(statusCode).put("message", message).put("errors", new JSONArray().put(new JSONObject().put("code", code)));
	}
}
