// Stand-in for the accounts server (a sign-in service, not rebuilt), part of AccountsServerStandIn:
// the calls that the web filters (SecurityFilter with AuthenticationProviderImpl, AccountsAgentFilter,
// AgentAuditUpdater) make, answered from the same store:
// session tickets ("Ticket" by TICKET, or by TOKEN_PAIR, the "adt#bdt" sign-in cookie pair; a ticket
// belongs to the client portal of its ZAID), OAuth access tokens ("OAuthToken" by AUTHTOKEN, with
// the token's roles and scopes for the service in its "ForService" object; a revoked token is no
// longer stored; API keys alike), users' accounts (each
// stored user has an active one), and the agent's audits, kept under "Audit" ({"call": method} each).
// The store keeps no reauthentications, allowed IPs or switch services.
package com.zoho.accounts.standin;

import com.adventnet.iam.AgentAuditAPI;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.UserAccount;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONObject;

final class AccountsServerWebCalls
{
	private AccountsServerWebCalls()
	{
	}

	static void register(Map<String, Function<Object[], Object>> calls, AccountsServerStandIn store)
	{
		for(String api : new String[] {"AuthAPI", "AuthAPIAgentCache"})
		{
			calls.put(api + ".getTokenPairDBValue", a -> ticket(store, a[0]).getString("TICKET"));
			// validate(ticket, serviceName, domain, ipaddress, userAgent, isClientUser, zaid, mdmToken): a
			// client portal's user passes only with a ticket of that portal (its ZAID)
			calls.put(api + ".validate", a -> {
				JSONObject ticket = ticket(store, a[0]);
				if(Boolean.TRUE.equals(a[5]) && !ticket.optString("ZAID").equals(a[6]))
				{
					throw new AccountsServerStandIn.Refusal(new IAMException(IAMException.IAMErrorCode.T101));
				}
				return AccountsServerStandIn.vo("Ticket", ticket);
			});
		}
		// a signed-out ticket is no longer stored
		calls.put("AuthAPI.deleteTicket", a -> {
			JSONObject record = ticketOrNull(store, a[0]);
			JSONArray tickets = store.store.getJSONArray("Ticket");
			for(int i = 0; record != null && i < tickets.length(); i++)
			{
				if(tickets.get(i) == record)
				{
					tickets.remove(i);
				}
			}
			return null;
		});
		calls.put("OAuthAPI.validateOAuthToken", a -> AccountsServerStandIn.vo("OAuthToken", store.one("OAuthToken", "AUTHTOKEN", a[0], "OA107")));
		calls.put("OAuthAPI.validateOAuthTokenForServiceV1", a -> AccountsServerStandIn.vo("OAuthTokenForService", store.one("OAuthToken", "AUTHTOKEN", a[0], "OA107").getJSONObject("ForService")));
		calls.put("OAuthAPI.validateAPIKeyForServiceV1", calls.get("OAuthAPI.validateOAuthTokenForServiceV1"));
		calls.put("UserAPI.getAccount", a -> new UserAccount(store.one("User", "ZUID", a[0], "U101").getLong("ZUID"), Integer.parseInt(String.valueOf(a[1]))));
		calls.put("UserAPI.getUserFromZUID", a -> AccountsServerStandIn.vo("User", store.one("User", "ZUID", a[0], "U101")));
		calls.put("UserAPI._getGeoInfoV1", a -> null);
		calls.put("AuthAPI.getLastReauthTimeUsingActionID", a -> -1L);
		calls.put("ServiceAPI.getSwitchService", a -> null);
		for(Method m : AgentAuditAPI.class.getMethods())
		{
			calls.put("AgentAuditAPI." + m.getName(), a -> {
				store.record("Audit", new JSONObject().put("call", m.getName()));
				return null;
			});
		}
	}

	/** the Ticket record of a ticket, or of a cookie pair "adt#bdt[#...]"; T101 when there is none */
	static JSONObject ticket(AccountsServerStandIn store, Object ticket)
	{
		JSONObject record = ticketOrNull(store, ticket);
		if(record == null)
		{
			throw new AccountsServerStandIn.Refusal(new IAMException(IAMException.IAMErrorCode.T101));
		}
		return record;
	}

	private static JSONObject ticketOrNull(AccountsServerStandIn store, Object ticket)
	{
		String[] pair = String.valueOf(ticket).split("#");
		return pair.length > 1 ? store.find("Ticket", "TOKEN_PAIR", pair[0] + "#" + pair[1]) : store.find("Ticket", "TICKET", ticket);
	}
}
