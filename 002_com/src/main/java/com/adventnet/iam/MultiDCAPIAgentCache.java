package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.IAMAPIAccessHandler;

/**
 * Holds the policy lookup marked ProxyThreadLocalStore. It shares the "MultiDCAPI" domain with
 * MultiDCAPI, which extends it.
 */
@IAMAPIAccessHandler.APIDomain("MultiDCAPI")
public interface MultiDCAPIAgentCache
{
	/**
	* this api returns the multidc policies for a org with its associated allowed orgs data.
	* @param zaid zaid of the user.
	* @return list of the multiDC policies.
	* @throws IAMException
	*/
	@IAMProxy.ProxyThreadLocalStore
	@IAMAPIAccessHandler.RoleConfig(value = "restrict", operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT, allowedOrgRoles = "1,2")
	public VOMap<MultiDCPolicy> getMultiDCPolicies(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid) throws IAMException;
}
