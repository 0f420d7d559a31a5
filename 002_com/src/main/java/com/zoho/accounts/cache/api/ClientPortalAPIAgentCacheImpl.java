/*
 * Answers client portal user, password policy and admin lookups from the cache, keyed by zaid with
 * an email or an admin zuid. getUsers reads all keys in one batch, skips cached null markers, and
 * asks the client portal API's _getUsers only for the emails the cache lacked. Those users are
 * appended after the cached ones, so the result is not in input order. The admin role and the
 * admin list are stored as strings, and a missing role is reported as AGENT_CACHE_MISS_404 rather
 * than as a default.
 */
package com.zoho.accounts.cache.api;

import com.adventnet.iam.ClientPortalAPIAgentCache;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.PasswordPolicy;
import com.adventnet.iam.User;
import com.adventnet.iam.VO;
import com.zoho.accounts.cache.MemCacheConstants;
import com.zoho.accounts.cache.MemCacheKey;
import com.zoho.accounts.cache.MemCacheUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClientPortalAPIAgentCacheImpl implements ClientPortalAPIAgentCache
{

	@Override
	public User getUser(String zaid, String email) throws IAMException {
		return (User)MemCacheUtil.getVOForAgentCache(MemCacheConstants.USER, MemCacheConstants.getClientUserKey(zaid, email));
	}

	@Override
	public List<User> getUsers(String zaid, String[] emailids) throws IAMException {
		List<String> missingIds = new ArrayList<>();
		// A null email array returns null before any cache call.
		if(emailids == null) {
			return null;
		}
		
		MemCacheKey[] keys = new MemCacheKey[emailids.length];
		int i = 0;
		for(String mail : emailids) {
			keys[i] = MemCacheConstants.getClientUserKey(zaid, mail);
			i++;
		}
		
		Map userMap = MemCacheUtil.get(MemCacheConstants.USER, keys);
		List<User> usersToReturn = new ArrayList<>(emailids.length);
		for(String userName :emailids) {
			// The key is rebuilt for each email so that its getKey() string matches the batch map
			// entry, and a duplicate email that is cached is added twice.
			String xmlString = (String) userMap.get(MemCacheConstants.getClientUserKey(zaid, userName).getKey());
			if (xmlString != null) {
				VO vo= MemCacheUtil.convertToVO(xmlString);

				// A cached null marker means the user is known to be absent, so it is dropped and
				// not refetched.
				if(MemCacheUtil.isNullValue(vo))
				{
					continue;
				}

				usersToReturn.add((User)vo);
			}
			else {
				missingIds.add(userName);
			}
		}

		// Example: for emails a, b and c with only b uncached, the result is the users for a and c
		// followed by whatever _getUsers returns for b.
		if (missingIds != null && !missingIds.isEmpty()) {
			List<User> missingUsers = IAMProxy.getInstance().getClientPortalAPI()._getUsers(zaid, missingIds.toArray(new String[missingIds.size()]));
			if (missingUsers != null) {
				usersToReturn.addAll(missingUsers);
			}
		}

		return usersToReturn;
	}

	@Override
	public PasswordPolicy getPortalPasswordPolicy(String zaid) throws IAMException
	{
		return (PasswordPolicy) MemCacheUtil.getVOForAgentCache(MemCacheConstants.PASSWORD_POLICY, MemCacheConstants.getPasswordPolicyKey(zaid));
	}

	@Override
	public int getPortalAdminUserRole(String zaid, String adminZuid)throws IAMException
	{
		String role = (String) MemCacheUtil.getStringForAgentCache(MemCacheConstants.CLIENT, MemCacheConstants.getClientPortalAdminUserRoleKey(zaid, adminZuid));
		if(role == null)
		{
			throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
		}
		// The role is stored as a decimal string, and a non-numeric value throws
		// NumberFormatException.
		return Integer.parseInt(role);
	}

	@Override
	public List<User> getAllPortalAdminUsers(String zaid) throws IAMException
	{
		String adminUsers = (String) MemCacheUtil.getStringForAgentCache(MemCacheConstants.CLIENT, MemCacheConstants.getPortalAllAdminUserKey(zaid));
		// The stored list is comma separated, and its element count becomes the end index, so
		// "11,12,13" loads the range 0 to 3, which is the whole list.
		return adminUsers != null ? MemCacheUtil.loadUsers(adminUsers, 0, adminUsers.split(",").length) : null;
	}
}
