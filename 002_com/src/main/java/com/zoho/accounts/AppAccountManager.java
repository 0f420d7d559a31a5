/*
 * Loads app accounts and their members from the IAM app-account API for the org type fixed at
 * construction. AppServiceManager caches these results. Each call picks the API for the current
 * client portal and turns string ids into longs.
 */
package com.zoho.accounts;

import com.adventnet.iam.AppAccount;
import com.adventnet.iam.AppServiceMember;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;

import java.util.List;

public class AppAccountManager extends AppServiceManager<AppAccount>
{
 
	public AppAccountManager(int orgtype)
	{
		super(orgtype);
	}

	@Override
	protected AppAccount getAppServiceFromAPI(String zid) throws IAMException 
	{
		return IAMProxy._getIAMInstance().getAppAccountVOAPI(IAMUtil.getCurrentClientPortal()).getAppAccount(orgType, IAMUtil.getLong(zid));
	}

	@Override
	protected AppServiceMember getAppServiceMemberFromAPI(String zid, String zuid) throws IAMException 
	{
		return IAMProxy._getIAMInstance().getAppAccountVOAPI(IAMUtil.getCurrentClientPortal()).getMember(orgType, IAMUtil.getLong(zid), IAMUtil.getLong(zuid));
	}
	
	/**
	 * Fetches, in one batch, the accounts listed for a user whose objects were no longer cached.
	 */
	protected List<AppAccount> getMissedAppServices(Long[] zids) throws IAMException
	{
		return IAMProxy._getIAMInstance().getAppAccountVOAPI(IAMUtil.getCurrentClientPortal()).getAppAccounts(orgType, zids);
	}
	
	/**
	 * Returns every app account of this org type that user zuid belongs to.
	 */
	protected List<AppAccount> getAppServicesFromAPI(String zuid) throws IAMException
	{
		return IAMProxy._getIAMInstance().getAppAccountVOAPI(IAMUtil.getCurrentClientPortal()).getAppAccounts(orgType, IAMUtil.getLong(zuid));
	}
}
