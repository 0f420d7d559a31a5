// Stand-in for the accounts server (a sign-in service, not rebuilt), part of AccountsServerStandIn:
// the calls on what an org holds, answered from the same store:
// - app accounts and app services ("AppAccount" records by ZID and ORG_TYPE) and their members
//   ("AppServiceMember": ZID, ORG_TYPE, ZUID, IS_ACTIVE ...); a user's default app service is the
//   first of the user's;
// - an org's auth domains ("AuthDomain" by ZOID), the order of its conditional and routing policies
//   (the "ConditionalPolicy" and "RoutingPolicy" records of its ZAID, in stored order), its multi-DC
//   policies ("MultiDCPolicy" by ZOID) and a directory's LDAP clients ("LDAPClient" by ZAAID);
// - services' launcher details ("LauncherInfo" by APP_NAME), agent settings ("agentConfigurations",
//   by service name) and the load balancers' addresses (system configuration "lb.ssl.remote.ips");
// - partners' demo orgs: a "Partner" record (ZID) holds a one-time password for each org ("OTP", by
//   ZOID); createDemoOrg spends it and adds the demo app account.
package com.zoho.accounts.standin;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.MultiDCPolicy;
import com.adventnet.iam.VO;
import com.adventnet.iam.VOMap;
import com.google.protobuf.Message;
import com.zoho.accounts.AccountsProto;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.json.JSONObject;

final class AccountsServerOrgCalls
{
	private AccountsServerOrgCalls()
	{
	}

	static void register(AccountsServerStandIn s, Map<String, Function<Object[], Object>> calls)
	{
		// app accounts by their ids, as messages and as VOs: (orgType, zaaids), unknown ids left out (an
		// array argument arrives as a list)
		calls.put("AppAccountAPI._getAppAccounts", a -> {
			ArrayList<Message> accounts = new ArrayList<>();
			for(Object zaaid : (Collection<?>) a[1])
			{
				JSONObject account = appService(s, a[0], zaaid);
				if(account != null)
				{
					accounts.add(AccountsServerStandIn.message(account, AccountsProto.Account.AppAccount.newBuilder().setZaaid(zaaid.toString())));
				}
			}
			return accounts;
		});
		calls.put("AppAccountVOAPI._getAppAccounts", a -> appServices(s, "AppAccount", a[0], (Collection<?>) a[1]));
		// app services (orgType, zid ...) and their members
		calls.put("AppServiceAPI.getAppServiceFromZID", a -> AccountsServerStandIn.vo("AppService", oneAppService(s, a[0], a[1])));
		calls.put("AppServiceAPI.getZAIDFromZID", a -> oneAppService(s, a[0], a[1]).optString("ZAID", null));
		Function<Object[], Object> fromZids = a -> appServices(s, "AppService", a[0], (Collection<?>) a[1]);
		calls.put("AppServiceAPI.getAppServicesFromZid", fromZids);
		calls.put("AppServiceAPI._getAppServicesFromZid", fromZids);
		// getAppServiceMember(orgType, zid, zuid): null when the user is no member
		calls.put("AppServiceAPI.getAppServiceMember", a -> {
			oneAppService(s, a[0], a[1]);
			List<JSONObject> members = members(s, a[0], a[1], List.of(a[2]), null);
			return members.isEmpty() ? null : AccountsServerStandIn.vo("AppServiceMember", members.get(0));
		});
		// getAppServiceMembers(orgType, zid, start, range)
		calls.put("AppServiceAPI.getAppServiceMembers", a -> {
			if(a.length != 4)
			{
				throw AccountsServerStandIn.notServed();
			}
			oneAppService(s, a[0], a[1]);
			List<JSONObject> members = members(s, a[0], a[1], null, null);
			return AccountsServerStandIn.vos("AppServiceMember", members.subList(Math.min((Integer) a[2], members.size()), Math.min((Integer) a[2] + (Integer) a[3], members.size())));
		});
		// _getAppServiceMembers(orgType, zid, [memberUserType,] zuids): the members among those users
		calls.put("AppServiceAPI._getAppServiceMembers", a -> {
			oneAppService(s, a[0], a[1]);
			return AccountsServerStandIn.vos("AppServiceMember", members(s, a[0], a[1], (Collection<?>) a[a.length - 1], a.length == 4 ? a[2] : null));
		});
		// the app services of a user: active memberships, all memberships, the default (first) one
		calls.put("AppServiceAPI.getAppServicesForUser", a -> userAppServices(s, a[0], a[1], true));
		calls.put("AppServiceAPI.getAllAppServicesForUser", a -> userAppServices(s, a[0], a[1], false));
		calls.put("AppServiceAPI.getDefaultAppService", a -> {
			for(VO service : userAppServices(s, a[0], a[1], true))
			{
				if(a.length == 2 || String.valueOf(a[2]).equals(service.getProperty("ENVIRONMENT", "0")))
				{
					return service;
				}
			}
			return null;
		});
		// an org's auth domains (by ZOID), policy order and routing policies (by ZAID), multi-DC policies
		calls.put("AuthDomainAPI.getAllAuthDomains", a -> {
			s.one("Org", "ZOID", a[0], "O101");
			ArrayList<Message> domains = new ArrayList<>();
			for(JSONObject domain : s.records("AuthDomain", "ZOID", a[0]))
			{
				domains.add(AccountsServerStandIn.message(domain, AccountsProto.Account.AuthDomain.newBuilder()));
			}
			return domains;
		});
		calls.put("ConditionalPolicy.getAuthPolicyOrder", a -> {
			s.one("Org", "ZAID", a[0], "O101");
			HashMap<String, List<String>> order = new HashMap<>();
			order.put("con_pol", ids(s.records("ConditionalPolicy", "ZAID", a[0]), "CONDITION_ID"));
			order.put("rou_pol", ids(s.records("RoutingPolicy", "ZAID", a[0]), "POLICY_ID"));
			return order;
		});
		calls.put("RoutingPolicyAPI.getAllRoutingPolicy", a -> {
			s.one("Org", "ZAID", a[0], "O101");
			return s.list("RoutingPolicy", "ZAID", a[0]);
		});
		calls.put("MultiDCAPI.getMultiDCPolicies", a -> {
			s.one("Org", "ZAID", a[0], "O101");
			VOMap<MultiDCPolicy> policies = new VOMap<>();
			for(VO policy : s.list("MultiDCPolicy", "ZOID", a[0]))
			{
				policies.put(((MultiDCPolicy) policy).getPolicyType().name(), (MultiDCPolicy) policy);
			}
			return policies;
		});
		// getAllLDAPClients(orgType, zaaid): the LDAP clients of a directory
		calls.put("DirectoryAPI.getAllLDAPClients", a -> {
			oneAppService(s, a[0], a[1]);
			return s.list("LDAPClient", "ZAAID", a[1]);
		});
		// services: launcher details by app name, an agent's settings, the load balancers' addresses
		calls.put("ServiceAPI._getAllLauncherInfo", a -> {
			HashMap<String, VO> launchers = new HashMap<>();
			for(JSONObject launcher : s.records("LauncherInfo", null, null))
			{
				launchers.put(launcher.getString("APP_NAME"), AccountsServerStandIn.vo("LauncherInfo", launcher));
			}
			return launchers;
		});
		calls.put("ServiceAPI.getAgentConfigurations", a -> {
			String service = s.one("Service", "SERVICE_NAME", a[0], "S101").getString("SERVICE_NAME");
			VOMap<String> configurations = new VOMap<>();
			JSONObject values = s.store.getJSONObject("agentConfigurations").optJSONObject(service);
			for(String name : values == null ? List.<String>of() : values.keySet())
			{
				configurations.put(name, values.get(name).toString());
			}
			return configurations;
		});
		calls.put("ServiceAPI.getL7IPsConfiguration", a -> s.store.getJSONObject("systemConfiguration").optString("lb.ssl.remote.ips", null));
		// createDemoOrg(portalZID, appname, zoid, otp): the partner's one-time password for the org is
		// spent and a demo app account of the app is added to the org
		calls.put("PartnersAPI.createDemoOrg", a -> {
			JSONObject partner = s.one("Partner", "ZID", a[0], "ZP102");
			JSONObject org = s.one("Org", "ZOID", a[2], "O101");
			String app = s.one("Service", "SERVICE_NAME", a[1], "S101").getString("SERVICE_NAME");
			synchronized(s.store)
			{
				JSONObject otps = partner.optJSONObject("OTP");
				if(otps == null || a[3] == null || !a[3].equals(otps.optString(a[2].toString(), null)))
				{
					throw new AccountsServerStandIn.Refusal(new IAMException(IAMException.IAMErrorCode.Z103));
				}
				otps.remove(a[2].toString());
				long zaaid = 1;
				for(JSONObject account : s.records("AppAccount", null, null))
				{
					zaaid = Math.max(zaaid, account.optLong("ZID") + 1);
				}
				s.record("AppAccount", new JSONObject().put("ZID", String.valueOf(zaaid)).put("ZOID", org.get("ZOID").toString()).put("ZAID", org.optString("ZAID")).put("ORG_TYPE", 1)
						.put("APP_NAME", app).put("DISPLAY_NAME", org.optString("ORG_NAME") + " demo").put("PARTNER_ZOID", partner.get("ZID").toString()));
				return new JSONObject().put("zaaid", String.valueOf(zaaid)).put("zoid", org.get("ZOID").toString()).put("app_name", app);
			}
		});
	}

	/** the app service (an "AppAccount" record) of that org type and id, else null */
	private static JSONObject appService(AccountsServerStandIn s, Object orgType, Object zid)
	{
		for(JSONObject service : s.records("AppAccount", "ZID", zid))
		{
			if(String.valueOf(orgType).equals(service.optString("ORG_TYPE")))
			{
				return service;
			}
		}
		return null;
	}

	/** the app service of that org type and id, else the library's APSER101 */
	private static JSONObject oneAppService(AccountsServerStandIn s, Object orgType, Object zid)
	{
		JSONObject service = appService(s, orgType, zid);
		if(service == null)
		{
			throw new AccountsServerStandIn.Refusal(new IAMException(IAMException.IAMErrorCode.APSER101));
		}
		return service;
	}

	/** the stored app services among those ids, as VOs of the kind */
	private static ArrayList<VO> appServices(AccountsServerStandIn s, String kind, Object orgType, Collection<?> zids)
	{
		List<JSONObject> services = new ArrayList<>();
		for(Object zid : zids)
		{
			JSONObject service = appService(s, orgType, zid);
			if(service != null)
			{
				services.add(service);
			}
		}
		return AccountsServerStandIn.vos(kind, services);
	}

	/** the members of the app service (those users only, of that user type only, when given) */
	private static List<JSONObject> members(AccountsServerStandIn s, Object orgType, Object zid, Collection<?> zuids, Object userType)
	{
		List<JSONObject> members = new ArrayList<>();
		for(JSONObject member : s.records("AppServiceMember", "ZID", zid))
		{
			if(String.valueOf(orgType).equals(member.optString("ORG_TYPE")) && (zuids == null || zuids.stream().anyMatch(z -> String.valueOf(z).equals(member.optString("ZUID"))))
					&& (userType == null || String.valueOf(userType).equals(member.optString("USER_TYPE"))))
			{
				members.add(member);
			}
		}
		return members;
	}

	/** the app services of that org type that the user is a member of (an active one, when asked) */
	private static ArrayList<VO> userAppServices(AccountsServerStandIn s, Object orgType, Object zuid, boolean active)
	{
		s.one("User", "ZUID", zuid, "U101");
		List<JSONObject> services = new ArrayList<>();
		for(JSONObject member : s.records("AppServiceMember", "ZUID", zuid))
		{
			JSONObject service = appService(s, orgType, member.get("ZID"));
			if(service != null && String.valueOf(orgType).equals(member.optString("ORG_TYPE")) && (!active || member.optInt("IS_ACTIVE") == 1))
			{
				services.add(service);
			}
		}
		return AccountsServerStandIn.vos("AppService", services);
	}

	private static List<String> ids(List<JSONObject> records, String column)
	{
		List<String> ids = new ArrayList<>();
		for(JSONObject record : records)
		{
			ids.add(record.get(column).toString());
		}
		return ids;
	}
}
