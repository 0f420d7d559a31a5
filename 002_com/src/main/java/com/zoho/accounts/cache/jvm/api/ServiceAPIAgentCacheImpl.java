/*
 * Keeps lazily loaded, in-memory copies of data from the service API in static fields: services,
 * roles, launcher apps, per-app grid info, intelligence data per module, and SDK resources. Each
 * getter checks its cache, and if it is empty it loads the data through IAMProxy and then answers
 * from memory. The static clear methods reset these caches, and some are called from outside.
 * clearServiceCache also clears the role and grid caches and the caches of other classes. Launcher
 * info is refetched on a pub/sub notification instead of being cleared.
 */
package com.zoho.accounts.cache.jvm.api;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.LauncherInfo;
import com.adventnet.iam.Role;
import com.adventnet.iam.SDKResource;
import com.adventnet.iam.Service;
import com.adventnet.iam.ServiceAPIAgentCache;
import com.adventnet.iam.VOMap;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AgentConfigurations;
import com.zoho.accounts.AppResourceProto.GridName.AppGridInfo;
import com.zoho.accounts.IAMGeoDetails;
import com.zoho.accounts.messaging.RedisMessageHandle;
import com.zoho.resource.CaseInsensitiveKeyMap;
import com.zoho.resource.RedisMessageProto;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.json.JSONObject;

public class ServiceAPIAgentCacheImpl implements ServiceAPIAgentCache {

	/********************************************************** SERVICE CACHE **********************************************************/
	
	private static Map<String, Service> serviceCacheMap = null;
	private static Map<String, Role> roleCacheMap = null;
	private static Map<Integer, Map<String, Role>> serviceRoleNameCache = null;
	private static boolean isRoleCacheLoaded = false;
	private static Map<String, LauncherInfo> launcherInfoCacheMap = new HashMap<String, LauncherInfo>();
	
	private static Map<Integer,Map<String,AppGridInfo>> gridInfoMap = new ConcurrentHashMap<Integer,Map<String,AppGridInfo>>();

	private static Map<String,JSONObject> intelligenceDataMap = Collections.synchronizedMap(new HashMap<>());

	private static Map<String,VOMap<SDKResource>> staticResourcesMap = new ConcurrentHashMap<>();
	@Override
	public Collection<Service> getAllServices() {
		if (serviceCacheMap == null) {
			initServiceCache();
		}
		if (serviceCacheMap != null) {
			// Each service is stored under three keys, so distinct() is needed to return each
			// service once.
			return serviceCacheMap.values().stream().distinct().collect(Collectors.toList());
		}
		return null;
	}
	
	private static final Logger LOGGER = Logger.getLogger(ServiceAPIAgentCacheImpl.class.getName());
	
	/**
	 * The method is synchronized and checks the field again, so concurrent first callers load the
	 * services only once.
	 */
	private static synchronized void initServiceCache() {
		if (serviceCacheMap == null) {
			Map<String, Service> cacheMap = null;
			Collection<Service> serviceCache = IAMProxy._getIAMInstance().getServiceAPI()._getAllServices();
			if (serviceCache != null) {
				cacheMap = new HashMap<>(serviceCache.size());
				for (Service service :serviceCache) {
					// Names and aliases are lowercased here, which makes the String lookups in
					// getService case-insensitive; the id is stored as a decimal string.
					cacheMap.put(service.getServiceName().toLowerCase(), service);
					cacheMap.put(service.getAliasName().toLowerCase(), service);
					cacheMap.put(service.getServiceId()+"", service);
				}	
			}
			// If the fetch returns null, the field stays null and the next call loads again.
			serviceCacheMap = cacheMap;
		}
	}
	
	private static synchronized void initRoleCache() {
		if (!isRoleCacheLoaded) {
			Collection<Role> roleCache = IAMProxy._getIAMInstance().getServiceAPI().getAllRoles();
			if (roleCache != null) {
				Map<String, Role> cacheMap = new HashMap<>(roleCache.size());
				Map<Integer, Map<String, Role>> serviceRoleTempCache = new HashMap<>();
				for (Role role : roleCache) {
					cacheMap.put(role.getRoleId()+"", role);
					// The roles are grouped by service id, and within each service they are keyed
					// by role name in a CaseInsensitiveKeyMap; getRoles uses this grouping.
					serviceRoleTempCache.computeIfAbsent(role.getServiceId(), value -> new CaseInsensitiveKeyMap()).put(role.getRoleName(), role);
				}	
				roleCacheMap = cacheMap;
				serviceRoleNameCache = serviceRoleTempCache;
			}
			// The flag is set even when the fetch returned null, so no reload happens until
			// clearRoleCache or clearServiceCache resets it.
			isRoleCacheLoaded = true;
		}
	}
	
	/**
	 * The launcher, intelligence and SDK resource caches are not touched here; they have their own
	 * refresh paths.
	 */
	public static void clearServiceCache() {
		serviceCacheMap = null;
		roleCacheMap = null;
		serviceRoleNameCache = null;
		isRoleCacheLoaded = false;
		gridInfoMap.clear();
		IAMGeoDetails.clearCache();
		CacheAPIAgentCacheImpl.clearCacheConfigs();
		AgentConfigurations.clearAgentServiceConfigs();
	}
	
	public static void clearRoleCache() {
		roleCacheMap = null;
		serviceRoleNameCache = null;
		isRoleCacheLoaded = false;
	}
	
	@Override
	public Service getService(String serviceName) {
		if (serviceCacheMap == null) {
			initServiceCache();
		}
		if (IAMUtil.isValid(serviceName) && serviceCacheMap != null) {
			return serviceCacheMap.get(serviceName.toLowerCase());
		}
		return null;
	}

	@Override
	public Service getService(int serviceId) {
		if (serviceCacheMap == null) {
			initServiceCache();
		}
		if (serviceCacheMap != null) {
			return serviceCacheMap.get(serviceId+"");
		}
		return null;
	}	
	
	
	@Override
	public String getRoleNames(String roleIds) {
		if (roleIds == null || roleIds.isEmpty()) {
			return "";
		}
		// Ids that give -1 or match no cached role are skipped. For example, "3, 5" with roles 3
		// "A" and 5 "B" builds "A;B;", and the last semicolon is dropped below.
		String[] rs = roleIds.split(",");
		StringBuilder rolesSB = new StringBuilder();
		for(String rid : rs) {
			int roleId = IAMUtil.getInt(rid.trim());
			Role role = roleId != -1 ? this.getRole(roleId) : null;
			if (role != null) {
				rolesSB.append(role.getRoleName()).append(";");
			}
		}
		int len = rolesSB.length();
		if (len > 0) {
			rolesSB.deleteCharAt(len-1);
		}
		return rolesSB.toString();
	}
	
	@Override
	public Role getRole(int roleId) {
		if (!isRoleCacheLoaded) {
			initRoleCache();
		}
		// A local copy keeps a concurrent clear from nulling the map between the check and the
		// get.
		Map<String, Role> roles = roleCacheMap;
		if (roles != null) {
			return roles.get(roleId+"");
		}
    	return null;
	}	
	
	@Override
	public boolean isTrustedIP(String ipAddress) throws IAMException {
		String ips = (String) AccountsConfiguration.ADMIN_IP.getValue();
		// The pattern is compiled from the current configuration on every call, and the whole
		// address must match.
		Pattern adminip = Pattern.compile(ips);
		return adminip.matcher(ipAddress).matches();
	}
	
	
	
	@Override
	public Map<String, LauncherInfo> getAllLauncherInfo() throws IAMException {
		
		if(!isLauncherInfoInited) {
			initLauncherAppsInfo();
		}
		
		// An empty cache is reported as null instead of an empty map.
		return !launcherInfoCacheMap.isEmpty() ? launcherInfoCacheMap : null;
	}


	@Override
	public LauncherInfo getLauncherInfo(String appName) throws IAMException {
		if(IAMUtil.isValid(appName)) {
			if(!isLauncherInfoInited) {
				initLauncherAppsInfo();
			}
			// appName is matched exactly, with no lowercasing.
			return launcherInfoCacheMap.get(appName);
		}
		return null;
	}
	
	@RedisMessageHandle
	public static void clearLauncherInfoCache(RedisMessageProto.IAMNotification msg) {
		// Reloads the data instead of clearing it, so readers keep the old map until the new one
		// is assigned.
		ServiceAPIAgentCacheImpl.initLauncherAppsInfo();
	}

	private static boolean isLauncherInfoInited = false;

	private static synchronized void initLauncherAppsInfo() {
		try {
			Map<String, LauncherInfo> launcherCache = IAMProxy._getIAMInstance().getServiceAPI()._getAllLauncherInfo();
			// A null or empty result keeps the previous map. An exception leaves the flag unset,
			// so the next getter tries again.
			if(launcherCache != null && !launcherCache.isEmpty()) {
				launcherInfoCacheMap = launcherCache;
			}
			isLauncherInfoInited = true;
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception occured while fetching launcher apps info ", ex);
		}
	}

	@Override
	public AppGridInfo getGridInfo(int appId, String gridName) throws IAMException {
		Map<String,AppGridInfo> infoMap = gridInfoMap.get(appId);
		// The grid infos of each app are loaded once and stay cached until clearServiceCache
		// empties gridInfoMap.
		if(infoMap == null)
		{
			Service app = getService(appId);
			if(app == null)
			{
				// An app id with no cached service fails with S101 before any grid data is
				// fetched.
				throw new IAMException(IAMException.IAMErrorCode.S101);
			}
			infoMap = new HashMap<String,AppGridInfo>();
			Collection<AppGridInfo> infos = IAMProxy._getIAMInstance().getServiceAPI()._getAppGridInfos(appId);
			for (AppGridInfo info : infos) {
				infoMap.put(info.getParent().getGridName().toLowerCase(),info);
			}
			gridInfoMap.put(appId,infoMap);
		}
		// Grid names are compared lowercased, and an unknown name falls back to the "default"
		// entry, which may itself be null.
		AppGridInfo info = infoMap.get(gridName.toLowerCase());
		if(info == null)
		{
			info = infoMap.get("default");
		}
		return info;
	}

	@Override
	public List<Role> getRoles(String serviceName,Set<String> roleNames) throws IAMException {
		if(!isRoleCacheLoaded) {
			initRoleCache();
		}
		Service service = null;
		Map<Integer, Map<String, Role>> roleNameCache = serviceRoleNameCache;
		if(roleNameCache != null && (service = getService(serviceName)) != null) { 
			Map<String, Role> roleNameMap = roleNameCache.get(service.getServiceId());
			if(IAMUtil.isValidMap(roleNameMap)){
				// Names with no matching role are dropped. The result is null when the service is
				// unknown or has no roles.
				return roleNames.stream()
				 				.map(roleName -> roleNameMap.get(roleName))
				 				.filter(role -> role != null)
				 				.collect(Collectors.toList());
			}
		}
		return null;
	}
	@Override
	public JSONObject getIntelligenceData(String moduleName) throws IAMException {
		JSONObject moduleData = intelligenceDataMap.get(moduleName);
		// A null fetch is not stored, so modules with no data are requested again on every call.
		if(moduleData == null) {
			moduleData = IAMProxy._getIAMInstance().getServiceAPI()._getInitedIntelligenceData(moduleName);
			if(moduleData != null) {
				intelligenceDataMap.put(moduleName,moduleData);
			}
		}
		return moduleData;
	}
	public static void clearIntelligenceData(String moduleName) {
		if(IAMUtil.isValid(moduleName)) {
			intelligenceDataMap.remove(moduleName);
		}
		else {
			LOGGER.log(Level.WARNING, "Invalid moduleName for intelligence data clearence");
		}
	}

	@Override
	public VOMap<SDKResource> getSDKResource(String sdkType) throws IAMException {
		if(IAMUtil.isValid(sdkType)) {
			// If the loader returns null after an exception, ConcurrentHashMap stores no mapping,
			// so a later call tries the load again.
			return staticResourcesMap.computeIfAbsent(sdkType, key -> {
				try {
					return IAMProxy._getIAMInstance().getServiceAPI()._getSDKResource(key);
				} catch(IAMException e) {
					LOGGER.log(Level.WARNING, "Exception when loading static resource", e);
					return null;
				}
			});
		}

		return null;
	}

	/**
	 * The next request for each sdkType loads it again.
	 */
	public static void clearStaticResourcesMap() {
		staticResourcesMap.clear();
	}
	
}
