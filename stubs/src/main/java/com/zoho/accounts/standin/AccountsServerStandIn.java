// Stand-in for the accounts server (a sign-in service, not rebuilt): a plain HTTP server on localhost
// that answers the calls the IAM library makes, from an in-memory store filled by a small JSON data
// file (iam-home/accounts-standin.json). Run: java com.zoho.accounts.standin.AccountsServerStandIn PORT DATA_FILE
// - POST /invoker/<service>/<Interface>/<method>, form field invoker_method = the XMLData request of
//   IAMPDU (Method id and Args); the reply is the Arg XML that IAMPDU.getReturnValue reads, "null",
//   or "IAMError:<code>:<message>".
// - What it serves for a cacheable lookup is also written to the shared Redis cache (the cluster
//   it hands out with CacheAPI.getCacheCluster), under the pool and key the agent cache reads; a
//   change removes the entry, as the accounts server does.
// Records are JSON objects of column values; an array of objects under a class name (e.g.
// "UserEmail") holds nested VOs of that class.
package com.zoho.accounts.standin;

import com.adventnet.iam.Arg;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.ScrollVO;
import com.adventnet.iam.VO;
import com.adventnet.iam.XMLData;
import com.google.protobuf.Message;
import com.google.protobuf.util.JsonFormat;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zoho.accounts.AppResourceProto;
import com.zoho.accounts.cache.MemCacheConstants;
import com.zoho.accounts.cache.MemCacheKey;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import redis.clients.jedis.Jedis;

public class AccountsServerStandIn
{
	private static final Logger LOGGER = Logger.getLogger(AccountsServerStandIn.class.getName());

	final JSONObject store;
	private final Map<String, Function<Object[], Object>> calls = new HashMap<>();
	/** the next page of each scroll handed out, by scroll id */
	private final Map<String, Supplier<ScrollVO<VO>>> scrolls = new ConcurrentHashMap<>();
	private HttpServer server;

	public AccountsServerStandIn(JSONObject store)
	{
		this.store = store;
		register();
	}

	/** java com.zoho.accounts.standin.AccountsServerStandIn PORT DATA_FILE */
	public static void main(String[] args) throws Exception
	{
		AccountsServerStandIn standIn = new AccountsServerStandIn(new JSONObject(Files.readString(Paths.get(args[1]))));
		standIn.start(Integer.parseInt(args[0]));
		LOGGER.log(Level.INFO, "Accounts server stand-in on http://localhost:{0}", String.valueOf(standIn.getPort()));
	}

	public AccountsServerStandIn start(int port) throws Exception
	{
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/invoker/", this::invoke);
		// a thread a call: answering one can take the library in this JVM back to this server
		server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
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

	private void invoke(HttpExchange exchange) throws java.io.IOException
	{
		String reply;
		String[] path = exchange.getRequestURI().getPath().split("/");
		// an interface and its AgentCache half (UserAPI, UserAPIAgentCache) are one set of calls
		String call = path[path.length - 2].replace("AgentCache", "") + "." + path[path.length - 1];
		try
		{
			Map<String, String> form = form(read(exchange.getRequestBody()));
			XMLData request = new XMLData();
			request.initialize(form.get("invoker_method"));
			List<?> wrapped = (List<?>) request.getData().get(Arg.class.getName());
			Object[] args = new Object[wrapped == null ? 0 : wrapped.size()];
			for(Object a : wrapped == null ? List.of() : wrapped)
			{
				Map<String, Object> d = ((Arg) a).getData();
				args[Integer.parseInt(d.get("order").toString())] = ((Arg) a).getValue();
			}
			Function<Object[], Object> handler = calls.get(call);
			if(handler == null)
			{
				LOGGER.log(Level.WARNING, "Not served by the stand-in: {0}", request.getData().get("Method"));
				throw new IAMException("Z101", "Not served by the accounts server stand-in");
			}
			Object result;
			try
			{
				result = handler.apply(args);
			}
			catch(Refusal r)
			{
				throw (IAMException) r.getCause();
			}
			reply = result == null ? "null" : new Arg(0, result).toXMLString();
		}
		catch(IAMException e)
		{
			reply = e.getMessage();
		}
		catch(Exception e)
		{
			LOGGER.log(Level.WARNING, call, e);
			reply = "IAMError:Z101:" + String.valueOf(e.getMessage()).replace(':', ' ');
		}
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try(OutputStream out = exchange.getResponseBody())
		{
			out.write(body);
		}
	}

	// ---- the calls served ----

	private void register()
	{
		calls.put("ServiceAPI.getSystemConfiguration", a -> new VO(new HashMap<>(store.getJSONObject("systemConfiguration").toMap())));
		calls.put("ServiceAPI.getAccountsConfigurations", a -> {
			ArrayList<Message> list = new ArrayList<>();
			store.getJSONObject("accountsConfigurations").toMap().forEach((k, v) -> list.add(AppResourceProto.App.Configuration.newBuilder().setConfigName(k).setConfigValue(v.toString()).build()));
			return list;
		});
		calls.put("CacheAPI.getCacheCluster", a -> proto(store.getJSONObject("cacheCluster"), AppResourceProto.CacheCluster.newBuilder().setClusterName((String) a[0])));
		calls.put("CacheAPI.getAgentCacheConstants", a -> cached(MemCacheConstants.GENERAL, MemCacheConstants.getMemCacheConstantsKey(), new VO(new HashMap<>(store.getJSONObject("agentCacheConstants").toMap()))));
		calls.put("CacheAPI.getRedisMessagingPatterns", a -> store.getJSONObject("systemConfiguration").optString("messaging.patterns." + a[0], null));
		calls.put("ServiceAPI.getAgentCacheExcludeMethods", a -> store.getJSONObject("systemConfiguration").optString("agentcache.exclude.methods", null));
		calls.put("ServiceAPI._getAllServices", a -> list("Service", null, null));
		calls.put("ServiceAPI.getAllRoles", a -> list("Role", null, null));
		calls.put("ServiceAPI.getRoles", a -> list("Role", "SERVICE_ID", a[0] instanceof Integer ? a[0] : vo("Service", one("Service", "SERVICE_NAME", a[0], "S101")).getProperty("SERVICE_ID")));
		calls.put("UserAPI.getUser", a -> cached(MemCacheConstants.USER, a[0] instanceof Long ? MemCacheConstants.getUserZUIDKey((Long) a[0]) : MemCacheConstants.getUserEmailKey((String) a[0]),
				vo("User", one("User", a[0] instanceof Long ? "ZUID" : "EMAIL_ID", a[0], a[0] instanceof Long ? "U101" : "U102"))));
		// a profile change (zuid, firstName, lastName, photoURL, fullName, gender[, dob]) drops the cached user
		calls.put("UserAPI.changeProfile", a -> {
			JSONObject user = one("User", "ZUID", a[0], "U101");
			synchronized(store)
			{
				user.put("FIRST_NAME", a[1]).put("LAST_NAME", a[2]).put("FULL_NAME", a[4]).put("GENDER", a[5]);
			}
			uncache(MemCacheConstants.USER, MemCacheConstants.getUserZUIDKey((Long) a[0]));
			for(Object email : user.optJSONArray("UserEmail"))
			{
				uncache(MemCacheConstants.USER, MemCacheConstants.getUserEmailKey(((JSONObject) email).getString("EMAIL_ID")));
			}
			return true;
		});
		// orgs, groups, unified groups, app accounts, service orgs and client portals, by their ids
		calls.put("OrgAPI.getOrg", a -> vo("Org", one("Org", a[0] instanceof Long ? "ZOID" : "ZAID", a[0], "O101")));
		calls.put("GroupAPI.getGroup", a -> vo("Group", one("Group", "ZGID", a[0], "G101")));
		calls.put("UnifiedGroupAPI.getGroup", a -> vo("UnifiedGroupVO", one("UnifiedGroupVO", "ZGID", a[0], "UG101")));
		calls.put("AppAccountVOAPI.getAppAccount", a -> vo("AppAccount", find("AppAccount", a[1] instanceof Long ? "ZID" : "SCREEN_NAME", a[1])));
		calls.put("ServiceOrgAPI.getServiceOrg", a -> vo("ServiceOrg", one("ServiceOrg", a[1] instanceof Long ? "ZID" : "ORG_ID", a[1], "SORG108")));
		calls.put("ClientPortalAPI.isClientPortal", a -> find("ClientPortal", "PORTAL_ID", a[0]) != null);
		calls.put("ClientPortalAPI.getZAIDfromZAAID", a -> find("ClientPortal", "ZAAID", a[0]) == null ? null : find("ClientPortal", "ZAAID", a[0]).get("ZAID"));
		// the next page of a scrolled answer (failed sign-ins, memberships); a scroll id serves once
		Function<Object[], Object> next = a -> {
			Supplier<ScrollVO<VO>> page = scrolls.remove(String.valueOf(a[0]));
			if(page == null)
			{
				throw new Refusal(new IAMException(IAMException.IAMErrorCode.Z103));
			}
			return page.get();
		};
		calls.put("AuditAPI.scroll", next);
		calls.put("UserMembershipAPI.scrollMembership", next);
		AccountsServerWebCalls.register(calls, this);
		AccountsServerTokenCalls.register(calls, this);
		AccountsServerApiCalls.register(this, calls);
		AccountsServerEventCalls.register(this, calls);
		AccountsServerUserCalls.register(this, calls);
		AccountsServerOrgCalls.register(this, calls);
	}

	// ---- the store ----

	/** appends a record of the kind (what the server is sent, e.g. an audit) */
	void record(String kind, JSONObject record)
	{
		synchronized(store)
		{
			store.append(kind, record);
		}
	}

	/** the matching record, else the library's error of that code */
	JSONObject one(String kind, String column, Object value, String errorCode)
	{
		JSONObject record = find(kind, column, value);
		if(record == null)
		{
			throw new Refusal(new IAMException(errorCode));
		}
		return record;
	}

	/** every record of the kind whose column equals value (all of them for a null column) */
	List<JSONObject> records(String kind, String column, Object value)
	{
		List<JSONObject> list = new ArrayList<>();
		JSONArray records = store.optJSONArray(kind);
		for(int i = 0; records != null && i < records.length(); i++)
		{
			if(column == null || matches(records.getJSONObject(i), column, String.valueOf(value)))
			{
				list.add(records.getJSONObject(i));
			}
		}
		return list;
	}

	/** the records of records(kind, column, value) as VOs of the kind */
	ArrayList<VO> list(String kind, String column, Object value)
	{
		return vos(kind, records(kind, column, value));
	}

	/** records as VOs of the kind */
	static ArrayList<VO> vos(String kind, List<JSONObject> records)
	{
		ArrayList<VO> vos = new ArrayList<>();
		for(JSONObject record : records)
		{
			vos.add(vo(kind, record));
		}
		return vos;
	}

	/** the first count records, with a scroll id that the scroll calls take for the rest when more remain */
	ScrollVO<VO> scroll(List<VO> records, int count)
	{
		String scrollId = null;
		if(records.size() > count)
		{
			List<VO> rest = new ArrayList<>(records.subList(count, records.size()));
			scrollId = UUID.randomUUID().toString();
			scrolls.put(scrollId, () -> scroll(rest, count));
		}
		return new ScrollVO<>(scrollId, new ArrayList<>(records.subList(0, Math.min(count, records.size()))));
	}

	/** carries a library error out of a handler */
	static final class Refusal extends RuntimeException
	{
		Refusal(IAMException e)
		{
			super(e);
		}
	}

	/** the refusal of a form of a call (an overload) that the stand-in does not answer */
	static Refusal notServed()
	{
		return new Refusal(new IAMException(IAMException.IAMErrorCode.Z101, "Not served by the accounts server stand-in"));
	}

	/** the first record of the kind with a column (or a nested record's column) equal to value */
	JSONObject find(String kind, String column, Object value)
	{
		JSONArray records = store.optJSONArray(kind);
		for(int i = 0; records != null && i < records.length(); i++)
		{
			if(matches(records.getJSONObject(i), column, String.valueOf(value)))
			{
				return records.getJSONObject(i);
			}
		}
		return null;
	}

	private static boolean matches(JSONObject record, String column, String value)
	{
		if(value.equalsIgnoreCase(record.optString(column, null)))
		{
			return true;
		}
		for(String key : record.keySet())
		{
			JSONArray nested = record.optJSONArray(key);
			for(int i = 0; nested != null && i < nested.length(); i++)
			{
				if(nested.opt(i) instanceof JSONObject && matches(nested.getJSONObject(i), column, value))
				{
					return true;
				}
			}
		}
		return false;
	}

	/** the record as a VO of com.adventnet.iam.<kind>; nested arrays of records become VO lists */
	static VO vo(String kind, JSONObject record)
	{
		if(record == null)
		{
			return null;
		}
		try
		{
			String className = kind.contains(".") ? kind : "com.adventnet.iam." + kind;
			Map<String, Object> map = new HashMap<>();
			for(String key : record.keySet())
			{
				Object value = record.get(key);
				if(value instanceof JSONArray && ((JSONArray) value).opt(0) instanceof JSONObject)
				{
					List<VO> nested = new ArrayList<>();
					for(Object o : (JSONArray) value)
					{
						nested.add(vo(key, (JSONObject) o));
					}
					map.put(key.contains(".") ? key : "com.adventnet.iam." + key, nested);
				}
				else
				{
					map.put(key, String.valueOf(value));
				}
			}
			VO vo = (VO) Class.forName(className).getDeclaredConstructor().newInstance();
			vo.initialize(map);
			return vo;
		}
		catch(Exception e)
		{
			throw new IllegalStateException("Bad " + kind + " record", e);
		}
	}

	/** a record as a message whose fields are its columns in lower case (others are left out) */
	static Message message(JSONObject record, Message.Builder builder)
	{
		JSONObject fields = new JSONObject();
		for(String column : record.keySet())
		{
			fields.put(column.toLowerCase(), record.get(column));
		}
		return proto(fields, builder, JsonFormat.parser().ignoringUnknownFields());
	}

	static <B extends Message.Builder> Message proto(JSONObject json, B builder)
	{
		return proto(json, builder, JsonFormat.parser());
	}

	private static Message proto(JSONObject json, Message.Builder builder, JsonFormat.Parser parser)
	{
		try
		{
			parser.merge(json.toString(), builder);
			return builder.build();
		}
		catch(Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	// ---- the shared Redis cache ----

	/** writes the answer of a cacheable lookup (null too, as the null marker) to the shared cache */
	Object cached(MemCacheConstants pool, MemCacheKey key, Object value)
	{
		redis(jedis -> jedis.set(pool.getPoolName() + "_" + key.getKey(), value == null ? "null" : new Arg(0, value).toXMLString()));
		return value;
	}

	void uncache(MemCacheConstants pool, MemCacheKey key)
	{
		redis(jedis -> jedis.del(pool.getPoolName() + "_" + key.getKey()));
	}

	void redis(java.util.function.Consumer<Jedis> action)
	{
		JSONObject node = store.getJSONObject("cacheCluster").getJSONArray("clusterNode").getJSONObject(0);
		String[] hostPort = node.getString("serverIpPort").split(":");
		try(Jedis jedis = new Jedis(hostPort[0], Integer.parseInt(hostPort[1])))
		{
			jedis.select(Integer.parseInt(database(node.optString("cacheProperties", ""))));
			action.accept(jedis);
		}
		catch(Exception e)
		{
			LOGGER.log(Level.WARNING, "shared cache not written", e);
		}
	}

	private static String database(String cacheProperties)
	{
		for(String p : cacheProperties.split(","))
		{
			if(p.startsWith("database="))
			{
				return p.substring("database=".length());
			}
		}
		return "1";
	}

	// ---- HTTP helpers ----

	private static String read(InputStream in) throws java.io.IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toString(StandardCharsets.UTF_8);
	}

	private static Map<String, String> form(String body)
	{
		Map<String, String> form = new HashMap<>();
		for(String pair : body.split("&"))
		{
			int eq = pair.indexOf('=');
			if(eq > 0)
			{
				form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}
}
