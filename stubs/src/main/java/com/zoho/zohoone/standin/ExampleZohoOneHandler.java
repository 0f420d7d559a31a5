// Stand-in for the application's handler of provisioning callbacks (the service that uses the IAM
// library subclasses com.zoho.zohoone.ZohoOneHandler; not part of this code base): the README
// example's small one, named by the security property com.zoho.zohoone.handler. It keeps its
// accounts in memory: domain, members (zuid -> active), admins and invitations (email -> enabled),
// and as its bundle the org of the callback that created it.
package com.zoho.zohoone.standin;

import com.zoho.accounts.AccountsConstants;
import com.zoho.zohoone.ZohoOneException;
import com.zoho.zohoone.ZohoOneException.ErrorCode;
import com.zoho.zohoone.ZohoOneHandler;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.vo.ZohoOneAccount;
import com.zoho.zohoone.vo.ZohoOneAccountMember;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the provisioning callbacks on accounts held in one static map that all instances
 * share, keyed by account ids drawn from a counter, so the first id is 5001. createAccount rejects
 * a domain that any account already uses, records each admin both as an admin and as a member, and
 * keeps the org id from ZohoOneUtil.getOneHandlerRequestBundleOrg as the bundle when there is one;
 * getBundleID gives -1 otherwise. Invitation emails are lower-cased, so their lookups ignore case,
 * while domains compare exactly. Status changes touch only members or invitations already present,
 * an unknown account id throws INVALID_REQUST_DATA, and getOrgType always answers CRM.
 */
public class ExampleZohoOneHandler extends ZohoOneHandler
{
	private static final Map<Long, JSONObject> ACCOUNTS = new ConcurrentHashMap<>();
	private static final AtomicLong NEXT_ZID = new AtomicLong(5000);

	private static JSONObject account(long zid) throws ZohoOneException
	{
		JSONObject account = ACCOUNTS.get(zid);
		if(account == null)
		{
			throw new ZohoOneException(ErrorCode.INVALID_REQUST_DATA, "No account " + zid);
		}
		return account;
	}

	private static void addMembers(JSONObject account, List<ZohoOneAccountMember> members, String key)
	{
		for(ZohoOneAccountMember member : members == null ? new ArrayList<ZohoOneAccountMember>() : members)
		{
			account.getJSONObject(key).put(String.valueOf(member.getZuid()), true);
		}
	}

	@Override
	public long createAccount(ZohoOneAccount account, List<ZohoOneAccountMember> admins, List<ZohoOneAccountMember> members, JSONObject otherParams) throws ZohoOneException
	{
		if(account.getDomainName() != null && isDomainExists(account.getDomainName(), otherParams))
		{
			throw new ZohoOneException(ErrorCode.DOMAIN_ALREADY_EXIST);
		}
		JSONObject created = new JSONObject().put("members", new JSONObject()).put("admins", new JSONObject()).put("invited", new JSONObject());
		created.putOpt("domain", account.getDomainName());
		ZohoOneOrg org = ZohoOneUtil.getOneHandlerRequestBundleOrg();
		if(org != null)
		{
			created.put("bundle", org.getOrgId());
		}
		addMembers(created, admins, "admins");
		addMembers(created, admins, "members");
		addMembers(created, members, "members");
		long zid = NEXT_ZID.incrementAndGet();
		ACCOUNTS.put(zid, created);
		return zid;
	}

	@Override
	public boolean updateAccount(long zid, ZohoOneAccount account, JSONObject otherParams) throws ZohoOneException
	{
		return account.getDomainName() == null || changeDomainName(zid, account.getDomainName(), otherParams);
	}

	@Override
	public boolean updateMembers(long zid, List<ZohoOneAccountMember> members, JSONObject otherParams) throws ZohoOneException
	{
		addMembers(account(zid), members, "members");
		return true;
	}

	@Override
	public boolean changeMemberStatus(long zid, Long[] zuids, boolean newStatus, JSONObject otherParams) throws ZohoOneException
	{
		JSONObject members = account(zid).getJSONObject("members");
		for(Long zuid : zuids)
		{
			if(members.has(String.valueOf(zuid)))
			{
				members.put(String.valueOf(zuid), newStatus);
			}
		}
		return true;
	}

	@Override
	public boolean deleteMember(long zid, long zuid, JSONObject otherParams) throws ZohoOneException
	{
		return account(zid).getJSONObject("members").remove(String.valueOf(zuid)) != null;
	}

	@Override
	public boolean updatePendingMember(long zid, String emailId, String firstName, String lastName, ZohoOneAccountMember member, JSONObject otherParams) throws ZohoOneException
	{
		account(zid).getJSONObject("invited").put(emailId.toLowerCase(), true);
		return true;
	}

	@Override
	public boolean confirmInvitation(long zid, long zuid, String emailId, JSONObject otherParams) throws ZohoOneException
	{
		JSONObject account = account(zid);
		account.getJSONObject("invited").remove(emailId.toLowerCase());
		account.getJSONObject("members").put(String.valueOf(zuid), true);
		return true;
	}

	@Override
	public boolean deleteInvitation(long zid, String emailId, JSONObject otherParams) throws ZohoOneException
	{
		return account(zid).getJSONObject("invited").remove(emailId.toLowerCase()) != null;
	}

	@Override
	public boolean changeInvitationStatus(long zid, String[] emailIDs, boolean enableUser, JSONObject otherParams) throws ZohoOneException
	{
		JSONObject invited = account(zid).getJSONObject("invited");
		for(String email : emailIDs)
		{
			if(invited.has(email.toLowerCase()))
			{
				invited.put(email.toLowerCase(), enableUser);
			}
		}
		return true;
	}

	@Override
	public boolean changeDomainName(long zid, String newName, JSONObject otherParams) throws ZohoOneException
	{
		JSONObject account = account(zid);
		if(!newName.equals(account.optString("domain")) && isDomainExists(newName, otherParams))
		{
			throw new ZohoOneException(ErrorCode.DOMAIN_ALREADY_EXIST);
		}
		account.put("domain", newName);
		return true;
	}

	@Override
	public boolean isDomainExists(String domainName, JSONObject otherParams)
	{
		return ACCOUNTS.values().stream().anyMatch(account -> domainName.equals(account.optString("domain")));
	}

	@Override
	public boolean isServiceAdmin(long zid, long zuid) throws ZohoOneException
	{
		return account(zid).getJSONObject("admins").has(String.valueOf(zuid));
	}

	@Override
	public boolean isInvitedMember(long zid, String emailId) throws ZohoOneException
	{
		return account(zid).getJSONObject("invited").has(emailId.toLowerCase());
	}

	@Override
	public boolean handleSubscriptionChange(long zid, JSONArray subscriptions, JSONObject otherParams) throws ZohoOneException
	{
		account(zid).put("subscriptions", subscriptions);
		return true;
	}

	@Override
	public Map<Long, List<JSONObject>> getUsedAccounts(Long[] zuidList, JSONObject otherParams)
	{
		Map<Long, List<JSONObject>> used = new HashMap<>();
		for(Long zuid : zuidList)
		{
			List<JSONObject> list = new ArrayList<>();
			ACCOUNTS.forEach((zid, account) -> {
				if(account.getJSONObject("members").has(String.valueOf(zuid)))
				{
					list.add(new JSONObject().put("zid", zid).putOpt("domain", account.opt("domain")));
				}
			});
			used.put(zuid, list);
		}
		return used;
	}

	@Override
	public long getBundleID(long zid)
	{
		JSONObject account = ACCOUNTS.get(zid);
		return account == null ? -1 : account.optLong("bundle", -1);
	}

	@Override
	public AccountsConstants.ServiceOrgType getOrgType()
	{
		return AccountsConstants.ServiceOrgType.CRM;
	}
}
