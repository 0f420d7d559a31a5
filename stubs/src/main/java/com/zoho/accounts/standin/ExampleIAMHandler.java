// Host example (not the project's code): the application's IAMHandler, named by the security
// property com.adventnet.iam.handler in web.xml. An unauthenticated request on a rule with
// unauth-space="true" belongs to the org that its "space" parameter names (a ZAID the accounts
// server knows); the other callbacks do nothing.
package com.zoho.accounts.standin;

import com.adventnet.iam.AppAccount;
import com.adventnet.iam.Group;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMHandler;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.Org;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.User;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class ExampleIAMHandler extends IAMHandler
{
	@Override
	public String getSpaceForUnAuth(HttpServletRequest request)
	{
		String space = request.getParameter("space");
		try
		{
			Org org = space == null ? null : IAMProxy.getInstance().getOrgAPI().getOrg(space);
			return org == null ? null : String.valueOf(org.getZOID());
		}
		catch(IAMException e)
		{
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void handleUser(User user, HttpServletRequest req, HttpServletResponse res)
	{
	}

	@Override
	public void handleGroup(Group group, HttpServletRequest req, HttpServletResponse res)
	{
	}

	@Override
	public void handleOrg(Org org, HttpServletRequest req, HttpServletResponse res)
	{
	}

	@Override
	public void deleteUser(long zuid, HttpServletRequest req, HttpServletResponse res)
	{
	}

	@Override
	public void deleteGroup(long groupId, HttpServletRequest req, HttpServletResponse res)
	{
	}

	@Override
	public void deleteOrg(long orgId, HttpServletRequest req, HttpServletResponse res)
	{
	}

	@Override
	public String getCurrentServiceOrg(HttpServletRequest request, ServiceOrg[] servicesOrgs, String identyParam)
	{
		return null;
	}

	@Override
	public void handlePreCloseAction(String orgType, String accountId, Properties clsAprops)
	{
	}

	@Override
	public void deleteAppAccount(String requestId, HttpServletRequest request, HttpServletResponse response)
	{
	}

	@Override
	public void deleteServiceOrg(String requestId, HttpServletRequest request, HttpServletResponse response)
	{
	}

	@Override
	public void handleUserInParentAccount(String zuid, JSONObject jobj)
	{
	}

	@Override
	public JSONObject getOrgInformation(JSONObject jobj)
	{
		return null;
	}

	@Override
	public boolean updateZOID(String zuid, String zoid)
	{
		return false;
	}

	@Override
	public boolean isUserSpace(HttpServletRequest request, String tenantId)
	{
		return false;
	}

	@Override
	public String getCurrentAppAccount(HttpServletRequest request, AppAccount[] appAccounts, String orgAccRemoteId, String identyParam)
	{
		return null;
	}

	@Override
	public JSONObject validateFields(String key, JSONObject fields)
	{
		return null;
	}

	@Override
	public JSONObject updateFields(String keyToStore, JSONObject dataToSave)
	{
		return null;
	}
}
