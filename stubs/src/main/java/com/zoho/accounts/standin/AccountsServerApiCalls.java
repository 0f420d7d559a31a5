// Stand-in for the accounts server (a sign-in service, not rebuilt), part of AccountsServerStandIn:
// the calls of the conditional access, RADIUS and photo APIs, answered from the stand-in's store
// (accounts-standin.json):
// - "ConditionalPolicy" records of an org (nested "ConditionalAccess" conditions; an IP_ADDRESS
//   condition names "IPRange" records), evaluated against the request's condition values;
// - RADIUS: "ServiceOrg" records with ACCOUNT_TYPE/ACCOUNT_NAME (the RADIUS client's address),
//   "RadiusCredential" records (a user's RADIUS password at a directory, its reply attributes);
// - uploaded photos are kept under "Photo", by owner and type (or contact id).
package com.zoho.accounts.standin;

import com.adventnet.iam.ConditionalAccess.ConditionType;
import com.adventnet.iam.ConditionalAccess.Criteria;
import com.adventnet.iam.ConditionalAccessLite;
import com.adventnet.iam.ConditionalPolicy.ClientApp;
import com.adventnet.iam.ConditionalPolicyLite;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.IPRange;
import com.adventnet.iam.RadiusUtil;
import com.adventnet.iam.VO;
import com.adventnet.iam.VOMap;
import com.zoho.accounts.AccountsUtil;

import java.util.ArrayList;
import java.util.Base64;
import java.util.BitSet;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONObject;

final class AccountsServerApiCalls
{
	private AccountsServerApiCalls()
	{
	}

	static void register(AccountsServerStandIn s, Map<String, Function<Object[], Object>> calls)
	{
		// conditional access (the ConditionalPolicyAgentCache calls arrive as ConditionalPolicy.<method>)
		calls.put("ConditionalPolicy.getAuthPolicyModifiedTime", a -> {
			HashMap<String, String> times = new HashMap<>();
			for(JSONObject policy : policies(s, a[0]))
			{
				times.merge("con_pol", policy.optString("MODIFIED_TIME", "0"), (x, y) -> Long.parseLong(x) > Long.parseLong(y) ? x : y);
			}
			return times;
		});
		calls.put("ConditionalPolicy.getAllowedConditionalPolicy", a -> {
			ArrayList<String> lites = new ArrayList<>();
			for(JSONObject policy : policies(s, a[0]))
			{
				BitSet conditions = new BitSet();
				for(JSONObject condition : conditions(policy))
				{
					conditions.set(condition.getInt("CONDITION_TYPE"));
				}
				List<ClientApp> apps = new ArrayList<>();
				for(String app : policy.optString("CLIENT_APPS", "WEBCLIENT").split(","))
				{
					apps.add(ClientApp.valueOf(app));
				}
				lites.add(new ConditionalPolicyLite(policy.getString("CONDITION_ID"), policy.getInt("CONDITION_MATCH"), policy.getInt("ACCESS_CONTROL"),
						AccountsUtil.toBase64URLEncodedString(ClientApp.toBitSet(apps)), AccountsUtil.toInt(conditions)).toLiteString());
			}
			return lites;
		});
		Function<Object[], Object> access = a -> conditionalAccess(s, (String) a[0], (String) a[1], (Boolean) a[2], (IAMUtil.TokenType) a[3], map(a[5]));
		calls.put("ConditionalPolicy.getConditionalAccessLite", access);
		calls.put("ConditionalPolicyAPI._getConditionalAccessLite", access);
		// RADIUS: the directory whose account (a RADIUS client) has that name, the user's RADIUS password
		calls.put("ServiceOrgAPI.getServiceOrgs", a -> {
			if(a.length != 3 || !(a[2] instanceof String))
			{
				throw new AccountsServerStandIn.Refusal(new IAMException("Z101"));
			}
			ArrayList<VO> orgs = new ArrayList<>();
			JSONArray records = s.store.getJSONArray("ServiceOrg");
			for(int i = 0; i < records.length(); i++)
			{
				JSONObject org = records.getJSONObject(i);
				if(org.getInt("ORG_TYPE") == (Integer) a[0] && org.optInt("ACCOUNT_TYPE") == (Integer) a[1] && a[2].equals(org.optString("ACCOUNT_NAME")))
				{
					orgs.add(AccountsServerStandIn.vo("ServiceOrg", org));
				}
			}
			return orgs;
		});
		calls.put("AuthAPI._verifyRadiusCredentials", a -> {
			JSONObject credential = s.find("RadiusCredential", "ZUID", a[3]);
			boolean verified = credential != null && credential.getString("ZAAID").equals(a[2]) && credential.getString("PASSWORD").equals(map(a[6]).get("User-Password"));
			return verified ? RadiusUtil.AuthStatus.SUCCESS : RadiusUtil.AuthStatus.FAILURE;
		});
		calls.put("RadiusVOAPI._getAllowedReplyAttributes", a -> new HashMap<>(s.one("RadiusCredential", "ZUID", a[2], "U101").getJSONObject("REPLY_ATTRIBUTES").toMap()));
		// photos of users (by id and type) and of contacts (by owner and contact id)
		calls.put("ProfileAPI.uploadPhoto", a -> putPhoto(s, a[0] + "/" + a[1], (byte[]) a[2]));
		calls.put("ProfileAPI.getPhoto", a -> getPhoto(s, a[0] + "/" + a[1]));
		calls.put("ContactAPI.addContactPhoto", a -> putPhoto(s, a[0] + "/CONTACT/" + a[1], (byte[]) a[2]));
		calls.put("ContactAPI.getContactPhoto", a -> getPhoto(s, a[0] + "/CONTACT/" + a[1]));
	}

	private static boolean putPhoto(AccountsServerStandIn s, String id, byte[] photo)
	{
		synchronized(s.store)
		{
			s.store.append("Photo", new JSONObject().put("ID", id).put("PHOTO", Base64.getEncoder().encodeToString(photo)));
		}
		return true;
	}

	/** the latest photo uploaded under that id, else null */
	private static byte[] getPhoto(AccountsServerStandIn s, String id)
	{
		byte[] photo = null;
		JSONArray photos = s.store.optJSONArray("Photo");
		for(int i = 0; photos != null && i < photos.length(); i++)
		{
			photo = photos.getJSONObject(i).getString("ID").equals(id) ? Base64.getDecoder().decode(photos.getJSONObject(i).getString("PHOTO")) : photo;
		}
		return photo;
	}

	/** a Map argument as it arrives: a VOMap in a list */
	private static Map<?, ?> map(Object arg)
	{
		Object value = arg instanceof Collection ? ((Collection<?>) arg).iterator().next() : arg;
		return value instanceof VOMap ? ((VOMap<?>) value).getAllData() : (Map<?, ?>) value;
	}

	private static List<JSONObject> policies(AccountsServerStandIn s, Object zaid)
	{
		List<JSONObject> policies = new ArrayList<>();
		JSONArray records = s.store.optJSONArray("ConditionalPolicy");
		for(int i = 0; records != null && i < records.length(); i++)
		{
			if(records.getJSONObject(i).getString("ZAID").equals(String.valueOf(zaid)))
			{
				policies.add(records.getJSONObject(i));
			}
		}
		return policies;
	}

	private static List<JSONObject> conditions(JSONObject policy)
	{
		List<JSONObject> conditions = new ArrayList<>();
		JSONArray records = policy.optJSONArray("ConditionalAccess");
		for(int i = 0; records != null && i < records.length(); i++)
		{
			conditions.add(records.getJSONObject(i));
		}
		return conditions;
	}

	/**
	 * Checks each condition of the policy that the request gives a value for: an IP_ADDRESS value
	 * against the named IP ranges, any other against the listed values; IN matches when found,
	 * NOT_IN when not. The policy applies when any (or all) conditions match: its access, with the
	 * matched and checked conditions; null when it does not apply.
	 */
	private static ConditionalAccessLite conditionalAccess(AccountsServerStandIn s, String zaid, String policyId, boolean matchAny, IAMUtil.TokenType tokenType, Map<?, ?> request)
	{
		JSONObject policy = null;
		for(JSONObject p : policies(s, zaid))
		{
			policy = p.getString("CONDITION_ID").equals(policyId) ? p : policy;
		}
		if(policy == null)
		{
			return null;
		}
		BitSet checked = new BitSet();
		BitSet matched = new BitSet();
		List<JSONObject> conditions = conditions(policy);
		for(JSONObject condition : conditions)
		{
			ConditionType type = ConditionType.getConditionType(condition.getInt("CONDITION_TYPE"));
			Object value = request.get(type.name());
			if(value == null)
			{
				continue;
			}
			boolean found = false;
			for(String listed : condition.getString("CONDITION_VALUE").split(","))
			{
				JSONObject range = type == ConditionType.IP_ADDRESS ? s.find("IPRange", "NAME", listed) : null;
				found |= range != null ? new IPRange(range.getString("FROM_IPSTR"), range.getString("TO_IPSTR")).isWithinRange(value.toString()) : listed.equals(value);
			}
			checked.set(type.getValue());
			matched.set(type.getValue(), found == (condition.getInt("CONDITION_CRITERIA") == Criteria.IN.getValue()));
		}
		boolean applies = matchAny ? !matched.isEmpty() : matched.cardinality() == conditions.size();
		return applies ? new ConditionalAccessLite(tokenType.name(), policyId, policy.getInt("CONDITION_MATCH"), policy.getInt("ACCESS_CONTROL"), AccountsUtil.toInt(matched),
				null, null, -1, AccountsUtil.toInt(checked), null, (String) null) : null;
	}
}
