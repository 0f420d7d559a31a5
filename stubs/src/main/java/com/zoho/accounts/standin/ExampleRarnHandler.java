// Host example (not the project's code): the application's RARN handler, named by the security
// property com.zoho.rarn.handler in web.xml. Service notifications go the library's way
// (ZORarnHandlerImpl, to the com.zoho.zohoone.handler); every other notification is kept in memory
// under its kind.
package com.zoho.accounts.standin;

import com.zoho.zohoone.ZORarnHandlerImpl;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class ExampleRarnHandler extends ZORarnHandlerImpl
{
	public static final Map<String, List<JSONObject>> RECEIVED = new ConcurrentHashMap<>();

	private static void keep(String kind, JSONObject data)
	{
		RECEIVED.computeIfAbsent(kind, k -> new CopyOnWriteArrayList<>()).add(data);
	}

	@Override
	public void handleRARNAccountNotification(JSONObject data) { keep("account", data); }
	@Override
	public void handleRARNUserNotification(JSONObject data) { keep("user", data); }
	@Override
	public void handleRARNGroupNotification(JSONObject data) { keep("group", data); }
	@Override
	public void handleRARNAppAccountNotification(JSONObject data) { keep("appaccount", data); }
	@Override
	public void handleRARNServiceorgNotification(JSONObject data) { keep("serviceorg", data); }
	@Override
	public void handleContactsNotification(JSONObject data) { keep("contacts", data); }
	@Override
	public void handleRARNUnifiedGroupRealmNotification(JSONObject data) { keep("unifiedgrouprealm", data); }
	@Override
	public void handleRARNMessage(JSONObject data) { keep("message", data); }
	@Override
	public void handleMTSNotification(JSONObject data) { keep("mts", data); }
	@Override
	public void handleRARNCustomResourceNotification(JSONObject data) { keep("customresource", data); }
	@Override
	public void handleRARNCustomAuditNotification(JSONObject data) { keep("customaudit", data); }
}
