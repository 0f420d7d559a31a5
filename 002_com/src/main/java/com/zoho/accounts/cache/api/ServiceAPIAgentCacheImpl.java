/*
 * Answers service and role lookups from two in-memory maps that are filled once from the proxy's
 * service API, and passes other service lookups on to the proxy or the shared memcache on each
 * call. services() and roles() read the static map into a local and, only when it is null, enter a
 * synchronized init method that checks again before loading, so concurrent first calls load once.
 * clearServiceCache sets both maps to null, and the next lookup reloads them. Services go in under
 * two keys, lower-case name and id as text, so both getService overloads share one map.
 */
package com.zoho.accounts.cache.api;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.LauncherInfo;
import com.adventnet.iam.PartnerAccount;
import com.adventnet.iam.Role;
import com.adventnet.iam.SDKResource;
import com.adventnet.iam.Service;
import com.adventnet.iam.ServiceAPIAgentCache;
import com.adventnet.iam.VOMap;
import com.zoho.accounts.AppResourceProto.GridName.AppGridInfo;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.cache.MemCacheConstants;
import com.zoho.accounts.cache.MemCacheUtil;

import java.util.Collection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ServiceAPIAgentCacheImpl implements ServiceAPIAgentCache
{
	/**
	 * Null until the first lookup and after clearServiceCache. It also stays null when the proxy
	 * returned no services, and then every later call tries the load again.
	 */
	private static Map<String, Service>serviceCacheMap=null;
	private static Map<String, Role>roleCacheMap=null;
	
	@Override
	public Collection<Service> getAllServices() {
		Map<String, Service> cacheMap=services();
		if(cacheMap != null)
		{
			// Each service was put under both its name and its id, so this view normally holds
			// every service twice.
			return cacheMap.values();
		}
		return null;
	}
	/**
	 * The service map, read once and loaded when missing, so a clearServiceCache meanwhile does
	 * not empty it in the middle of a call.
	 */
	private static Map<String, Service> services()
	{
		Map<String, Service> cacheMap=serviceCacheMap;
		return cacheMap!=null ? cacheMap : initServiceCache();
	}
	
	private static Map<String, Role> roles()
	{
		Map<String, Role> cacheMap=roleCacheMap;
		return cacheMap!=null ? cacheMap : initRoleCache();
	}
	
	private synchronized static Map<String, Service> initServiceCache()
	{
		// Checked again inside the lock because another thread may have loaded the map while this
		// one waited in services().
		if(serviceCacheMap==null)
		{
			Map<String, Service>cacheMap=null;
			Collection<Service> serviceCache=IAMProxy.getInstance().getServiceAPI()._getAllServices();
			if(serviceCache!=null)
			{
				cacheMap=new HashMap<String, Service>(serviceCache.size());
				for(Service service:serviceCache)
				{
					cacheMap.put(service.getServiceName().toLowerCase(), service);
					cacheMap.put(service.getServiceId()+"", service);
				}
			}
			// The map is assigned only after it is fully built, not filled in place.
			serviceCacheMap=cacheMap;
		}
		return serviceCacheMap;
	}
	
	private synchronized static Map<String, Role> initRoleCache()
	{
		if(roleCacheMap==null)
		{
			Map<String, Role>cacheMap=null;
			Collection<Role> roleCache=IAMProxy.getInstance().getServiceAPI().getAllRoles();
			if(roleCache!=null)
			{
				cacheMap=new HashMap<String, Role>(roleCache.size());
				for(Role role:roleCache)
				{
					// Roles are keyed only by id text, e.g. role 12 under "12", which getRole and
					// getRoleNames rely on.
					cacheMap.put(role.getRoleId()+"", role);
				}
			}
			roleCacheMap=cacheMap;
		}
		return roleCacheMap;
	}
	/**
	 * Takes no lock; a caller that already read a map into a local keeps using that map until it
	 * returns.
	 */
	public static void clearServiceCache()
	{
		serviceCacheMap=null;
		roleCacheMap=null;
	}
	
	@Override
	public Service getService(String serviceName) {
		Map<String, Service> cacheMap=services();
		if(cacheMap!=null)
		{
			// Lower-cased to match the name keys built in initServiceCache; serviceName must not
			// be null.
			return cacheMap.get(serviceName.toLowerCase());
		}
		return null;
	}

	@Override
	public Service getService(int serviceId) {
		Map<String, Service> cacheMap=services();
		if(cacheMap!=null)
		{
			return cacheMap.get(serviceId+"");
		}
		return null;
	}

	@Override
	public String getRoleNames(String roleIds) {
		if(roleIds==null || roleIds.isEmpty())
		{
			return "";
		}
		// Example: "3, 7,9", where roles 3 and 7 are named Admin and Viewer and there is no role
		// 9, gives "Admin;Viewer". Ids that IAMUtil.getInt turns into -1 are skipped like unknown
		// ones.
		String ids[]=roleIds.split(",");
		StringBuilder rolesSB = new StringBuilder();
		for(String rid:ids)
		{
			int roleId = IAMUtil.getInt(rid.trim());
			Role role = roleId != -1 ? getRole(roleId) : null;
			if(role!=null)
			{
				rolesSB.append(role.getRoleName()).append(";");
			}
		}
		int len = rolesSB.length();
		if(len>0)
		{
			// Drops the last ";" so the names are only separated, not terminated.
			rolesSB.deleteCharAt(len-1);
		}
		return rolesSB.toString();
	}

	@Override
	public Role getRole(int roleId) {
		Map<String, Role> cacheMap = roles();
		if(cacheMap != null)
		{
			return cacheMap.get(roleId+"");
		}
		return null;
	}
	
	@Override
	public boolean isTrustedIP(String ipAddress) throws IAMException
	{
		// The admin.ip setting is a regular expression; when it is empty, isTrustedIP returns
		// false for every address.
		String ips = AccountsConfiguration.getConfiguration("admin.ip", "");
		if("".equals(ips))
		{
			return false;
		}
		Pattern adminip = Pattern.compile(ips);
		return adminip.matcher(ipAddress).matches();
	}
	
	public PartnerAccount getPartnerAccount(String domainOrPartnerId) throws IAMException
	{
		// Read from the ORG region of the shared memcache under a key built from the domain or
		// partner id.
		return (PartnerAccount) MemCacheUtil.getVOForAgentCache(MemCacheConstants.ORG,MemCacheConstants.getPartnerAccountKey(domainOrPartnerId));
	}

	/**
	 * Launcher infos, grid infos, intelligence data and SDK resources are not kept in this cache:
	 * each call loads them through the proxy's server-side calls.
	 */
	@Override
	public Map<String, LauncherInfo> getAllLauncherInfo() throws IAMException
	{
		return IAMProxy.getInstance().getServiceAPI()._getAllLauncherInfo();
	}

	@Override
	public LauncherInfo getLauncherInfo(String privilegedAuthKey) throws IAMException
	{
		Map<String, LauncherInfo> infos = getAllLauncherInfo();
		// Loads the whole launcher map on each call and picks one entry by the key.
		return infos != null ? infos.get(privilegedAuthKey) : null;
	}

	/**
	 * Grid names match in lower case; an unknown name falls back to the "default" grid.
	 */
	@Override
	public AppGridInfo getGridInfo(int appId, String environmentName) throws IAMException
	{
		Collection<AppGridInfo> infos = IAMProxy.getInstance().getServiceAPI()._getAppGridInfos(appId);
		AppGridInfo fallback = null;
		// Example: with grids "Default" and "Dev", environmentName "DEV" returns Dev, "qa" returns
		// Default, and with neither grid present the result is null. An exact match is returned at
		// once even after the default was seen.
		for(AppGridInfo info : infos)
		{
			String gridName = info.getParent().getGridName().toLowerCase();
			if(gridName.equals(environmentName.toLowerCase()))
			{
				return info;
			}
			if("default".equals(gridName))
			{
				fallback = info;
			}
		}
		return fallback;
	}

	/**
	 * The roles of the named service whose names are in roleNames; null for an unknown service.
	 */
	@Override
	public List<Role> getRoles(String appName, Set<String> roleNames) throws IAMException
	{
		// The service name matches case-insensitively through getService, while role names are
		// compared as roleNames.contains compares them.
		Service service = getService(appName);
		Map<String, Role> cacheMap = roles();
		if(service == null || cacheMap == null)
		{
			return null;
		}
		List<Role> roles = new ArrayList<Role>();
		// Scans every cached role, since roles are keyed by id only.
		for(Role role : cacheMap.values())
		{
			if(role.getServiceId() == service.getServiceId() && roleNames.contains(role.getRoleName()))
			{
				roles.add(role);
			}
		}
		return roles;
	}

	@Override
	public JSONObject getIntelligenceData(String agentName) throws IAMException
	{
		return IAMProxy.getInstance().getServiceAPI()._getInitedIntelligenceData(agentName);
	}

	@Override
	public VOMap<SDKResource> getSDKResource(String resourceName) throws IAMException
	{
		return IAMProxy.getInstance().getServiceAPI()._getSDKResource(resourceName);
	}
}
