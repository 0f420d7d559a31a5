// Stand-in for the accounts server (a sign-in service, not rebuilt), part of AccountsServerStandIn:
// the event listener and push calls, kept in the stand-in's store. A registered listener's data is
// kept under "Listener"; a push to a stored user is kept under "Push" (zuid, service, push token and
// message) and answered with its number there, as "push_id".
package com.zoho.accounts.standin;

import com.adventnet.iam.VO;

import java.util.Collection;
import java.util.Map;
import java.util.function.Function;

import org.json.JSONObject;

final class AccountsServerEventCalls
{
	private AccountsServerEventCalls()
	{
	}

	static void register(AccountsServerStandIn s, Map<String, Function<Object[], Object>> calls)
	{
		calls.put("EventAPI.registerListener", a -> {
			// a VO argument arrives as a list of its one VO
			Object listener = a[0] instanceof Collection ? ((Collection<?>) a[0]).iterator().next() : a[0];
			s.record("Listener", new JSONObject(((VO) listener).getData()));
			return true;
		});
		calls.put("PushAPI.sendPush", a -> {
			s.one("User", "ZUID", a[0], "U101");
			JSONObject push = new JSONObject().put("zuid", a[0]).put("service", a[1]).put("push_token", a[2]).put("message", a[3]);
			synchronized(s.store)
			{
				s.record("Push", push);
				return new JSONObject().put("push_id", s.store.getJSONArray("Push").length());
			}
		});
	}
}
