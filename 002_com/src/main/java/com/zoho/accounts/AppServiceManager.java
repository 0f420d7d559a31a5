package com.zoho.accounts;

import com.adventnet.iam.AppService;
import com.adventnet.iam.AppServiceMember;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMLRUCacheMap;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.LRUCacheMap;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Manages the application service objects in cache to provide the application-serive details in SDKs
 * <p>Provides APIs to fetch particular application-services, user's application-services and its members for particular application-service.
 * Also, caches these details to avoid unwanted requests for fetching application-service details from server.
 *</p>
 *
 */
public abstract class AppServiceManager<K extends AppService> 
{

	/*
	 * Maximum number of entries to store in Map
	 */
	static final int MAX_ENTRIES = 1000;
	
	/*
	 * Initial number of Entries to store in Map
	 */
	static final int INITIAL_ENTRIES = 1000;
	
	/*
	 * Entry count to be evicted at the same time whenever Map reached the max count 
	 */
	static final int EVICTION_BATCH_SIZE = 100;
	
	/*
	 * Time for which the entries persist in the Map. 
	 */
	public static final int TICKET_CACHE_VALIDITY = 10 * 60 * 1000;
	
	/*
	 * Maximum number of services whose member maps are kept in appServicesMemberMap.
	 */
	static final int APPSERVICE_LRUCACHEMAP_SIZE = 50;
	
	/*
	 * Maximum number of members cached for a single service.
	 */
	static final int APPSERVICEMEM_LRUCACHEMAP_SIZE = 100;

    /*
     * Time for which a particular entry should be cached
     */
    static int entryExpiryTime =IAMUtil.getInt(IAMProxy.getProperty("lrucachemap.entry.expiry.time", String.valueOf(TICKET_CACHE_VALIDITY)));
    
	/**
	 * holds the service organisation/account objects. Key-zid, value- the service organisation/account object
	 */
	protected final LRUCacheMap<String, K> appServiceMap = new IAMLRUCacheMap<String, K>(INITIAL_ENTRIES, EVICTION_BATCH_SIZE, TICKET_CACHE_VALIDITY, TimeUnit.MILLISECONDS, entryExpiryTime, TimeUnit.MILLISECONDS);

	/**
	 * holds the CSV of service organisation/account ids with which the user belongs
	 */
	protected final LRUCacheMap<String, String> userAppServiceIdsMap = new IAMLRUCacheMap<String, String>(INITIAL_ENTRIES, EVICTION_BATCH_SIZE, TICKET_CACHE_VALIDITY, TimeUnit.MILLISECONDS, entryExpiryTime, TimeUnit.MILLISECONDS);

	/**
	 * holds the members of a particular service organisation/account object. Key-zid, value- size limited map of services members for the particular service
	 */
	private LRUCacheMap<String, LRUCacheMap<String, AppServiceMember>> appServicesMemberMap = new IAMLRUCacheMap<String, LRUCacheMap<String, AppServiceMember>>(APPSERVICE_LRUCACHEMAP_SIZE, APPSERVICE_LRUCACHEMAP_SIZE/10, TICKET_CACHE_VALIDITY, TimeUnit.MILLISECONDS, entryExpiryTime, TimeUnit.MILLISECONDS);

	//Instance holder
	private static final Map<Integer, AppServiceManager<? extends AppService>> INSTANCEMAP = new ConcurrentHashMap<Integer, AppServiceManager<? extends AppService>>();

	protected int orgType;
	
	public AppServiceManager(int orgType) 
	{
		this.orgType = orgType;
	}

	/**
	 * One manager per orgType, created on first use. An orgType that is neither a service org nor
	 * an app-account type stores nothing, so null is returned.
	 */
	private static AppServiceManager<? extends AppService> getInstance(int orgType) 
	{
		if(!INSTANCEMAP.containsKey(orgType)) 
		{
			synchronized(AppServiceManager.class) 
			{
				if(!INSTANCEMAP.containsKey(orgType)) 
				{
					AccountsConstants.OrgType orgTypeObj = AccountsConstants.OrgType.valueOf(orgType, false, true, true);
					if(orgTypeObj.isServiceOrg())
					{
						INSTANCEMAP.put(orgType, new ServiceOrgManager(orgType));
					}
					else if(orgTypeObj.isAppAccountType())
					{
						INSTANCEMAP.put(orgType, new AppAccountManager(orgType));
					}
				}
			}
		}
		return INSTANCEMAP.get(orgType);
	}
	
	/**
	 * The cast throws ClassCastException if orgType maps to a ServiceOrgManager. The same applies
	 * the other way for getServiceOrgInstance.
	 */
	public static AppAccountManager getAppAccountInstance(int orgType)
	{
		return (AppAccountManager) AppServiceManager.getInstance(orgType);
	}
	
	public static ServiceOrgManager getServiceOrgInstance(int orgType)
	{
		return (ServiceOrgManager) AppServiceManager.getInstance(orgType);
	}

	/**
	 * Returns the respective appService<K> object, based on the input id.
	 * @param zid - application-service id.
	 * @return appService - respective application-service object(org/account) 
	 * @throws IAMException
	 */
	protected abstract K getAppServiceFromAPI(String zid) throws IAMException;

	/**
	 * Returns the required application-service member object for a particular application-service, based on the input id.
	 * @param zid - application-service id.
	 * @return member K
	 * @throws IAMException
	 */
	protected abstract AppServiceMember getAppServiceMemberFromAPI(String zid, String zuid) throws IAMException;

	/**
	 * Returns the list of application-services, based on the input zids
	 * @param zids
	 * @return
	 * @throws IAMException
	 */
	protected abstract List<K> getMissedAppServices(Long[] zids) throws IAMException;

	/**
	 * Returns the list of user's application-services, based on the input zuid.
	 * @param zuid
	 * @return
	 * @throws IAMException
	 */
	protected abstract List<K> getAppServicesFromAPI(String zuid) throws IAMException;

	private void populateAppServiceCache(List<K> appservices)
	{
		populateAppServiceCache(null, appservices);
	}

	/**
	 * Every service is cached by zid. With a zuid, the user's zids are also stored as CSV; for
	 * example, zids 11 and 12 give "11,12".
	 */
	private void populateAppServiceCache(String zuid, List<K> appservices)
	{
		StringBuilder userZids = null;
		if(zuid != null)
		{
			userZids = new StringBuilder();
		}
		for (K appservice : appservices)
		{
			if(userZids != null) 
			{
				if (userZids.length()>0)
				{
					userZids.append(',');
				}
				userZids.append(appservice.getZid());
			}
			appServiceMap.put(appservice.getZid(), appservice);
		}
		if(userZids != null)
		{
			userAppServiceIdsMap.put(zuid, userZids.toString());
		}
	}

	/**
	 * Returns the required application-service object for particular application-service id.
	 * @param zid
	 * @return apps - respective application-service object
	 * @throws IAMException
	 */
	public K getAppService(String zid) throws IAMException
	{
		if(!IAMUtil.isValid(zid))
		{
			return null;
		}
		K appservice;
		// Double-checked under a lock on the interned zid, so concurrent misses for one zid call
		// the API once. A null result is cached too, and containsKey then stays true until the
		// entry expires or is cleared.
		if(!(appServiceMap.containsKey(zid))) 
		{
			synchronized(zid.intern()) 
			{
				if(!(appServiceMap.containsKey(zid))) 
				{
					appservice = getAppServiceFromAPI(zid);
					appServiceMap.put(zid, appservice);
					return appservice;
				}
			}
		}
		appservice = appServiceMap.get(zid);
		return appservice;
	}

	/**
	 * Returns the user's application-services or null.
	 * @param zuid
	 * @return apps - List of user's application-services.
	 * @throws IAMException
	 */
	public <k> K[] getAppServices(String zuid) throws IAMException
	{
		if(!IAMUtil.isValid(zuid))
		{
			return null;
		}
		List<K> serviceOrgsList = null;
		// When a user has no services, null is stored, so later calls return null without calling
		// the API.
		if(!userAppServiceIdsMap.containsKey(zuid)) 
		{
			synchronized(zuid.intern()) 
			{
				if(!userAppServiceIdsMap.containsKey(zuid)) 
				{
					//get all service organisations - set of service organisations and update cache
					serviceOrgsList = getAppServicesFromAPI(zuid);
					if(!IAMUtil.isValidCollection(serviceOrgsList))
					{
						userAppServiceIdsMap.put(zuid, null);
						return null;
					}
					populateAppServiceCache(zuid, serviceOrgsList);
				}
			}
		}
		// A null list here means the CSV came from cache. The list is rebuilt from appServiceMap,
		// and evicted entries are fetched in one batch.
		if(serviceOrgsList == null)
		{
			String userZids = null;
			synchronized(zuid.intern()) 
			{
				userZids = userAppServiceIdsMap.get(zuid);
			}

			if (!IAMUtil.isValid(userZids))
			{
				return null;
			}
			serviceOrgsList = new ArrayList<K>();
			String[] zids = userZids.split(",");

			List<Long> missedZids = null;
			for (String zid : zids)
			{
				K appservice = appServiceMap.get(zid);
				if(appservice != null)
				{
					serviceOrgsList.add(appservice);
				}
				else
				{
					if(missedZids == null)
					{
						missedZids = new ArrayList<Long>();
					}
					missedZids.add(IAMUtil.getLong(zid));
				}
			}
			if(IAMUtil.isValidCollection(missedZids))
			{
				List<K> serviceOrgs = getMissedAppServices(missedZids.toArray(new Long[missedZids.size()]));
				if (IAMUtil.isValidCollection(serviceOrgs))
				{
					populateAppServiceCache(serviceOrgs);
					// Fetched services are appended after the cached ones, so the order can differ
					// from the stored CSV.
					serviceOrgsList.addAll(serviceOrgs);
				}
			}
		}
		if(serviceOrgsList.isEmpty())
		{
			return null;
		}
		// The array's element type is the runtime class of the first element, so every element
		// must be of that class.
		return (K[])(serviceOrgsList.toArray((AppService[])Array.newInstance(((serviceOrgsList.get(0)).getClass()), serviceOrgsList.size())));
	}

	/**
	 * Returns an application-service member object for a particular application-service
	 * @param zid
	 * @param zuid
	 * @return appServiceMember - member object of the user for a particular application-service.
	 * @throws IAMException
	 */
	public AppServiceMember getAppServiceMember(String zid, String zuid) throws IAMException
	{
        if(!IAMUtil.isValid(zid , zuid))
        {
            return null;
        }
		AppServiceMember member = null;
		LRUCacheMap<String, AppServiceMember> membersMap;
		// The per-zid member map is created under the zid lock. Member lookups are not locked, so
		// two callers may both fetch the same member.
		if((membersMap = appServicesMemberMap.get(zid)) == null)
		{
			synchronized (zid.intern())
			{
				if((membersMap = appServicesMemberMap.get(zid)) == null)
				{
					membersMap = new LRUCacheMap<String, AppServiceMember>(APPSERVICEMEM_LRUCACHEMAP_SIZE, APPSERVICEMEM_LRUCACHEMAP_SIZE/10, TICKET_CACHE_VALIDITY, TimeUnit.MILLISECONDS);
					appServicesMemberMap.put(zid, membersMap);
				}
			}
		}
		member = membersMap.get(zuid);
		// A null member is not cached and is fetched again on every call.
		if(member == null)
		{
			member = getAppServiceMemberFromAPI(zid, zuid);
			if(member != null)
			{
				membersMap.put(zuid, member);
			}
		}
		return member;
	}

	/**
	 * Clearing members also drops the cached service-id list of each cached member, because their
	 * memberships may have changed.
	 */
	/**
	 * The Directory app account of the org zoid, which is kept under the org's id; cached like
	 * every app service.
	 */
	public static AppService getDirectoryForZaid(String zoid) throws IAMException
	{
		return getInstance(AccountsConstants.OrgType.DIRECTORY.getType()).getAppService(zoid);
	}

	/**
	 * Drops the cached Directory app account of the org zoid, with its members.
	 */
	public static void clearDirectoryZaidCache(String zoid)
	{
		AppServiceManager<? extends AppService> directoryManager = INSTANCEMAP.get(AccountsConstants.OrgType.DIRECTORY.getType());
		if(directoryManager != null)
		{
			directoryManager.clearAppServiceCache(zoid, true);
		}
	}

	public void clearAppServiceCache(String zid, boolean toClearMembersCache)
	{
		appServiceMap.remove(zid);
		if (toClearMembersCache && appServicesMemberMap != null)
		{
			LRUCacheMap<String, AppServiceMember> tempMembersMap = null;
			synchronized(zid.intern()) 
			{
				tempMembersMap = appServicesMemberMap.remove(zid);
			}
			if (tempMembersMap != null)
			{
				for(String zuid :  tempMembersMap.keySet())
				{
					userAppServiceIdsMap.remove(zuid);
				}
			}
		}
	}

	public void clearAppServiceMemberCache(String zid, String zuid, boolean toClearMemZids)
	{
		if (appServicesMemberMap != null)
		{
			synchronized(zid.intern()) 
			{
				LRUCacheMap<String, AppServiceMember> membersMap = appServicesMemberMap.get(zid);
				if (membersMap != null)
				{
					membersMap.remove(zuid);
				}
			}
		}

		// This drops the user's cached list of service ids, so the next getAppServices call
		// fetches it again.
		if (toClearMemZids)
		{
			userAppServiceIdsMap.remove(zuid);
		}
	}
}
