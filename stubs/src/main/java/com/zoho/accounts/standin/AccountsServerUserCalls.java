// Stand-in for the accounts server (a sign-in service, not rebuilt), part of AccountsServerStandIn:
// the user calls beyond one user by id, answered from the same store: the user of a session
// ticket, users in bulk and by search text (names and email addresses), a user's memberships
// (one for each of the user's "AppServiceMember" records), a user's contacts ("UserContact"
// records by owner ZUID) and failed sign-ins ("FailedLoginRecord", also kept when a password check
// fails). Scrolled answers give a page of the asked size and a scroll id for the rest.
package com.zoho.accounts.standin;

import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.UserMembershipInfo;
import com.adventnet.iam.VO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONObject;

final class AccountsServerUserCalls
{
	private AccountsServerUserCalls()
	{
	}

	static void register(AccountsServerStandIn s, Map<String, Function<Object[], Object>> calls)
	{
		// getTicketUser(ticket): the user of a ticket or of a sign-in cookie pair
		calls.put("UserAPI.getTicketUser", a -> AccountsServerStandIn.vo("User", s.one("User", "ZUID", AccountsServerWebCalls.ticket(s, a[0]).get("ZUID"), "U101")));
		// _getUsers(zuids): the stored users among those ids, by id
		calls.put("BulkUserAPI._getUsers", a -> {
			HashMap<String, VO> users = new HashMap<>();
			for(Object zuid : (Collection<?>) a[0])
			{
				JSONObject user = s.find("User", "ZUID", zuid);
				if(user != null)
				{
					users.put(zuid.toString(), AccountsServerStandIn.vo("User", user));
				}
			}
			return users;
		});
		// searchUsers(identifier, args): the users whose name or email address contains the identifier
		calls.put("SearchAPI.searchUsers", a -> {
			List<JSONObject> users = new ArrayList<>();
			for(JSONObject user : s.records("User", null, null))
			{
				if(matchesAny(user, String.valueOf(a[0]), ContactSearch.CONTAINS, "DISPLAY_NAME", "FIRST_NAME", "LAST_NAME", "EMAIL_ID"))
				{
					users.add(user);
				}
			}
			return AccountsServerStandIn.vos("User", users);
		});
		// getAllMembership(zuid, limit): the user's memberships of app services, scrolled
		calls.put("UserMembershipAPI.getAllMembership", a -> {
			if(!(a[1] instanceof Integer))
			{
				throw AccountsServerStandIn.notServed();
			}
			s.one("User", "ZUID", a[0], "U101");
			List<VO> memberships = new ArrayList<>();
			for(JSONObject member : s.records("AppServiceMember", "ZUID", a[0]))
			{
				JSONObject service = s.one("AppAccount", "ZID", member.get("ZID"), "APSER101");
				memberships.add(new UserMembershipInfo(a[0].toString(), member.get("ZID").toString(), service.optString("ZAID", null), member.getInt("ORG_TYPE"), -1,
						member.optInt("USER_TYPE", -1), member.optInt("IS_ACTIVE", -1), null, service.optString("DIRECTORY_ZAAID", null), member.optLong("CREATED_TIME", -1)));
			}
			return s.scroll(memberships, (Integer) a[1]);
		});
		// search(zuid, searchText, [searchFields,] searchType, sortField, ascending, startIndex, count):
		// the owner's contacts with a field (names and email address when none are given) that
		// matches the text, sorted on a column and paged
		calls.put("ContactAPI.search", a -> {
			boolean fields = a.length == 8 && a[2] instanceof List;
			if(a.length != 7 && !fields || !(a[1] instanceof String))
			{
				throw AccountsServerStandIn.notServed();
			}
			s.one("User", "ZUID", a[0], "U101");
			int i = fields ? 3 : 2;
			String[] columns = {"CONTACT_FIRSTNAME", "CONTACT_LASTNAME", "CONTACT_NICKNAME", "CONTACT_EMAIL_ID"};
			if(fields)
			{
				columns = ((List<?>) a[2]).stream().map(f -> f.toString().toUpperCase()).toArray(String[]::new);
			}
			List<JSONObject> found = new ArrayList<>();
			for(JSONObject contact : s.records("UserContact", "ZUID", a[0]))
			{
				if(matchesAny(contact, (String) a[1], ContactSearch.values()[(Integer) a[i]], columns))
				{
					found.add(contact);
				}
			}
			if(a[i + 1] != null)
			{
				Comparator<JSONObject> order = Comparator.comparing(c -> c.optString(a[i + 1].toString().toUpperCase(), ""), String.CASE_INSENSITIVE_ORDER);
				found.sort(Boolean.TRUE.equals(a[i + 2]) ? order : order.reversed());
			}
			return AccountsServerStandIn.vos("UserContact", found.subList((int) Math.min((Long) a[i + 3], found.size()), (int) Math.min((Long) a[i + 3] + (Long) a[i + 4], found.size())));
		});
		// getFailedLogins(userId, orgId, startTime, endTime, count): the failed sign-ins of the user
		// and of the org (each when given) audited in the time range, scrolled
		calls.put("AuditAPI.getFailedLogins", a -> {
			if(IAMUtil.isValid((String) a[0]))
			{
				s.one("User", "ZUID", a[0], "U101");
			}
			List<VO> failures = new ArrayList<>();
			for(JSONObject failure : s.records("FailedLoginRecord", null, null))
			{
				long time = failure.getLong("AuditedTime");
				if((!IAMUtil.isValid((String) a[0]) || a[0].equals(failure.optString("Zuid"))) && (!IAMUtil.isValid((String) a[1]) || a[1].equals(failure.optString("Zaid")))
						&& time >= (Long) a[2] && time <= (Long) a[3])
				{
					failures.add(AccountsServerStandIn.vo("FailedLoginRecord", failure));
				}
			}
			return s.scroll(failures, (Integer) a[4]);
		});
	}

	/** ContactAPI's search types, in the order of their values (SEARCH_STARTS is 0) */
	enum ContactSearch
	{
		STARTS, ENDS, EQUALS, CONTAINS, REGEX, NOT_REGEX;

		boolean test(String value, String text)
		{
			String v = value.toLowerCase();
			String t = text.toLowerCase();
			switch(this)
			{
				case STARTS: return v.startsWith(t);
				case ENDS: return v.endsWith(t);
				case EQUALS: return v.equals(t);
				case CONTAINS: return v.contains(t);
				case REGEX: return value.matches(text);
				default: return !value.matches(text);
			}
		}
	}

	/** whether a column of the record, or of a record nested in it (e.g. UserEmail), matches the text */
	private static boolean matchesAny(JSONObject record, String text, ContactSearch type, String... columns)
	{
		for(String column : columns)
		{
			if(record.has(column) && type.test(record.get(column).toString(), text))
			{
				return true;
			}
		}
		for(String key : record.keySet())
		{
			JSONArray nested = record.optJSONArray(key);
			for(int i = 0; nested != null && i < nested.length(); i++)
			{
				if(nested.opt(i) instanceof JSONObject && matchesAny(nested.getJSONObject(i), text, type, columns))
				{
					return true;
				}
			}
		}
		return false;
	}
}
