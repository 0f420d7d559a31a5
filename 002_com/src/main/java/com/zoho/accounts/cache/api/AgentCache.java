/*
 * Hands out IAM API handles from the IAMProxy instance, scoped by an optional zaid fixed at
 * construction. Most getters call the zaid-taking overload when IAMUtil.isValid accepts the zaid,
 * and the unscoped overload otherwise. A null or invalid zaid therefore yields unscoped handles.
 * getServiceAPI and getPushAPI ignore the zaid, while getClientPortalAPI passes it on unchecked.
 */
package com.zoho.accounts.cache.api;

import com.adventnet.iam.AppAccountAPI;
import com.adventnet.iam.AppAccountVOAPI;
import com.adventnet.iam.ClientPortalAPI;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.OAuthAPI;
import com.adventnet.iam.OrgAPI;
import com.adventnet.iam.PushAPI;
import com.adventnet.iam.ServiceAPI;
import com.adventnet.iam.ServiceOrgAPI;
import com.adventnet.iam.UserAPI;

public class AgentCache {
	
	/**
	 * Set only by the constructor and never reassigned, so each instance stays bound to the zaid
	 * it was built with.
	 */
	private String zaid = null;
	
	public AgentCache(String zAid) {
		this.zaid = zAid;
	}
	public String getZaid() {
		return zaid;
	}
	public ServiceAPI getServiceAPI() {
		return IAMProxy._getIAMInstance().getServiceAPI();
	}
	public ServiceOrgAPI getServiceOrgAPI() {
		if(IAMUtil.isValid(zaid)) {
			return IAMProxy._getIAMInstance().getServiceOrgAPI(zaid);
		}
		return IAMProxy._getIAMInstance().getServiceOrgAPI();
	}
	public AppAccountAPI getAppAccountAPI() {
		if(IAMUtil.isValid(zaid)) {
			return IAMProxy._getIAMInstance().getAppAccountAPI(zaid);
		}
		return IAMProxy._getIAMInstance().getAppAccountAPI();
	}
	public UserAPI getUserAPI() {
		if(IAMUtil.isValid(zaid)) {
			return IAMProxy._getIAMInstance().getUserAPI(zaid);
		}
		return IAMProxy._getIAMInstance().getUserAPI();
	}
	public OAuthAPI getOAuthAPI() {
		if(IAMUtil.isValid(zaid)) {
			return IAMProxy._getIAMInstance().getOAuthAPI(zaid);
		}
		return IAMProxy._getIAMInstance().getOAuthAPI();
	}
	public AppAccountVOAPI getAppAccountVOAPI() {
		if(IAMUtil.isValid(zaid)) {
			return IAMProxy._getIAMInstance().getAppAccountVOAPI(zaid);
		}
		return IAMProxy._getIAMInstance().getAppAccountVOAPI();
	}
	public OrgAPI getOrgAPI() {
		if(IAMUtil.isValid(zaid)) {
			return IAMProxy._getIAMInstance().getOrgAPI(zaid);
		}
		return IAMProxy._getIAMInstance().getOrgAPI();
	}
	/**
	 * Unlike the scoped getters above, there is no validity check here, so even a null zaid is
	 * passed straight through and the call may throw IAMException.
	 */
	public ClientPortalAPI getClientPortalAPI() throws IAMException{
		return IAMProxy._getIAMInstance().getClientPortalAPI(zaid);
	}
	public PushAPI getPushAPI() {
		return IAMProxy._getIAMInstance().getPushAPI();
	}
}
