package com.adventnet.iam;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The role hierarchy of this service: for a role, the roles below it (its child roles, their
 * children and so on). Built once from the service's roles; clear() drops it after a role change.
 */
public class SystemRoleUtil
{
	private static volatile SystemRoleUtil instance;

	private final Map<String, Role> rolesByName = new HashMap<String, Role>();
	private final Map<Long, Role> rolesById = new HashMap<Long, Role>();

	private SystemRoleUtil(Collection<Role> roles)
	{
		if (roles != null)
		{
			for (Role role : roles)
			{
				rolesByName.put(role.getRoleName(), role);
				rolesById.put(role.getRoleId(), role);
			}
		}
	}

	public static SystemRoleUtil getInstance()
	{
		SystemRoleUtil util = instance;
		if (util == null)
		{
			synchronized (SystemRoleUtil.class)
			{
				if (instance == null)
				{
					instance = new SystemRoleUtil(IAMProxy._getIAMInstance().getServiceAPI().getRoles(IAMProxy.getServiceName()));
				}
				util = instance;
			}
		}
		return util;
	}

	public static void clear()
	{
		instance = null;
	}

	/** The names of all the roles below the role, nearest first; empty for an unknown role. */
	public List<String> getSubRoles(String roleName)
	{
		Set<String> subRoles = new LinkedHashSet<String>();
		List<Role> pending = new ArrayList<Role>();
		Role role = rolesByName.get(roleName);
		if (role != null)
		{
			pending.add(role);
		}
		for (int i = 0; i < pending.size(); i++)
		{
			List<Long> childIds = pending.get(i).getChildRoleIds();
			if (childIds == null)
			{
				continue;
			}
			for (Long childId : childIds)
			{
				Role child = rolesById.get(childId);
				if (child != null && !child.getRoleName().equals(roleName) && subRoles.add(child.getRoleName()))
				{
					pending.add(child);
				}
			}
		}
		return new ArrayList<String>(subRoles);
	}
}
