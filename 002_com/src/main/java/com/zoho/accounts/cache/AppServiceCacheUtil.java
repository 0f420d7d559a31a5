/*
 * Resolves AppServices, members and domains by combining cache reads with AppServiceAPI calls.
 * Member and domain lookups build one cache key per id and do a single multi-get on SERVICEORG.
 * They then fetch from IAM only the ids the cache lacked. Branch lookups walk B2B relations level
 * by level from a starting set. Membership strings are parsed into per-orgType zid lists, fetched
 * in parallel batches and then narrowed by an optional search filter. Several list-returning
 * methods give null rather than an empty list when nothing is found.
 */
package com.zoho.accounts.cache;

import com.adventnet.iam.AppService;
import com.adventnet.iam.AppServiceAPI;
import com.adventnet.iam.AppServiceMember;
import com.adventnet.iam.Domain;
import com.adventnet.iam.IAMCassandraSearchFilter;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.zoho.accounts.AccountsConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class AppServiceCacheUtil {

	/**
	 * An invalid zid gives null even when clientZaid is set. Otherwise clientZaid wins. Otherwise
	 * an IAM lookup runs only for app-account org types, and any other type gives null.
	 */
	public static String getZaidFromOrgTypeAndZid(int orgType, String zid, String clientZaid) throws IAMException {
		if (!IAMUtil.isValidZid(zid)) {
			return null;
		} else if (clientZaid != null) {
			return clientZaid;
		} else if (AccountsConstants.OrgType.isAppAccountType(orgType)) {
			return IAMProxy._getIAMInstance().getAppServiceAPI().getZAIDFromZID(orgType, zid);
		}
		return null;
	}
	
	 private static final Logger LOGGER = Logger.getLogger(AppServiceCacheUtil.class.getName());
	
	
	 /**
	  * Loads each DIRECTORY zid related to parentZid by relationType as an AppService. A child
	  * that throws or resolves to null is logged and skipped, so one bad child does not fail the
	  * call.
	  */
	 public static List<AppService> getDirectChilds(AppServiceAPI appServiceAPI, String parentZid, AccountsConstants.ZIDRelationType relationType) throws IAMException {
	        if (!IAMUtil.isValid(parentZid) || relationType == null) {
	            return null;
	        }
	        // Only the keys of the returned map are used, as child zids.
	        Map<String, String> childZids = appServiceAPI.getRelatedZids(AccountsConstants.OrgType.DIRECTORY.getType(), parentZid, relationType.getType());
	        if (IAMUtil.isValidMap(childZids)) {
	            List<AppService> childs = new ArrayList<>();
	            for (String childZid : childZids.keySet()) {
	            	AppService childApp = null;
	                try {
						childApp = appServiceAPI.getAppServiceFromZID(AccountsConstants.OrgType.DIRECTORY.getType(), childZid);
					} catch (IAMException e) {
						LOGGER.log(Level.WARNING, String.format("Exception while fetch child AppServices : %s .",childZid), e); //NO I18N
						continue;
					}
	                if (childApp != null) {
	                    childs.add(childApp);
	                } else {
	                    LOGGER.log(Level.WARNING, "Invalid AppAccount while fetching children : {0}, relation : {1}", new Object[]{childZid, relationType.name()}); //NO I18N
	                }
	            }
	            // An empty result is reported as null, the same as no relations at all.
	            return childs.isEmpty() ? null : childs;
	        }

	        return null;
	    }
	 
	 /**
	  * Queries relations for all zids in one call and flattens the related-id keys of every parent
	  * into one list. For example, A->{x,y} and B->{y,z} gives x, y, z, with y kept once.
	  */
	 public static List<String> getBranchIds(AppServiceAPI appServiceAPI, List<String> zids,
			 AccountsConstants.ZIDRelationType zidRelationType) throws IAMException {
		 Map<String, Map<String, String>> relatedIdsMap = appServiceAPI.getRelatedZids(AccountsConstants.OrgType.DIRECTORY.getType(), zids, zidRelationType.getType());
		 if (IAMUtil.isValidMap(relatedIdsMap)) {
			 return relatedIdsMap.values().stream()
	                    .flatMap(m -> m.keySet().stream())
	                    .distinct()
	                    .collect(Collectors.toList());
	    	}
	        return null;
	    }
	    
	 
	    /**
	     * Breadth-first expansion over B2B relations. The result holds the starting ids plus every
	     * branch reachable from them, each loaded as a DIRECTORY AppService.
	     */
	    public static List<AppService> getAllBranches(AppServiceAPI appServiceAPI, List<String> branchZids) throws IAMException {
	    	if(IAMUtil.isValidCollection(branchZids)) {
		        ArrayList<String> allBranchZids = new ArrayList<String>();
		        // Seeding the visited set with the starting ids keeps a relation that points back
		        // to an already-seen zid from being expanded again. This is what ends the loop
		        // when relations form a cycle.
		        Set<String> visitedZids = new HashSet<>(branchZids);  
		        allBranchZids.addAll(branchZids);

		        while (IAMUtil.isValidCollection(branchZids)) {
		            
		            List<String> newBranchZids = getBranchIds(appServiceAPI, branchZids, AccountsConstants.ZIDRelationType.B2B);
		            if (!IAMUtil.isValidCollection(newBranchZids)) {
		                break;
		            }

		            // Set.add returns false for an id already seen, so only first-time ids
		            // survive. For example, start [a], level one [b], level two [a,c] leaves [c].
		            newBranchZids.removeIf(zid -> !visitedZids.add(zid));

		            if (!IAMUtil.isValidCollection(newBranchZids)) {
		                break;
		            }
		            
		            // Only the new frontier is queried in the next round, while allBranchZids
		            // accumulates every level.
		            branchZids = newBranchZids;
		            allBranchZids.addAll(newBranchZids);
		        }

		        if (IAMUtil.isValidCollection(allBranchZids)) {
		            List<AppService> allBranches = new ArrayList<>(allBranchZids.size());

		            // Each branch is fetched on its own. Failures and null results are logged and
		            // skipped rather than aborting the whole list.
		            for (String branchZid : allBranchZids) {
		            	AppService childApp = null;
		                try {
		    				childApp = appServiceAPI.getAppServiceFromZID(AccountsConstants.OrgType.DIRECTORY.getType(), branchZid);
		    			} catch (IAMException e) {
		    				LOGGER.log(Level.WARNING, String.format("Exception while fetch Branch AppService : %s .",branchZid), e); //NO I18N
		    				continue;
		    			}
		                if (childApp != null) {
		                	allBranches.add(childApp); 
		                } else {
		                	LOGGER.log(Level.WARNING, "Invalid AppService while fetch branch : {0}", branchZid); //NO I18N
		                }
		            }
		            return allBranches.isEmpty() ? null : allBranches;
		        }
		        return null;
	    	}
	    	return null;
	    }
	    

	    /**
	     * Divisions are mapped to their branches with one D2B lookup, and those branches are then
	     * expanded over B2B. If D2B yields nothing, getAllBranches receives null and returns null.
	     */
	    public static List<AppService> getBranchesForDivisions(AppServiceAPI appServiceAPI, List<String> divisionZids) throws IAMException {
	    	if(IAMUtil.isValidCollection(divisionZids)) {
		        List<String> branchZids = AppServiceCacheUtil.getBranchIds(appServiceAPI, divisionZids, AccountsConstants.ZIDRelationType.D2B);
		        return AppServiceCacheUtil.getAllBranches(appServiceAPI, branchZids);
	    	}
	        return null;
	    }
	    
	    
	    /**
	     * Picks the slice of the stored zid list selected by sno and offset, then delegates. An
	     * empty slice gives null without touching the cache.
	     */
	    public static <T extends AppServiceMember> List<T> loadAppServiceMembers(String portalId,int orgType, String orgzuid, String listOfZids,
				int status, int sno, int offset, boolean fromAgentCache) throws IAMException {
			List<String> zuids = MemCacheUtil.getZIDsAsString(listOfZids, sno, offset);
			if(zuids.isEmpty()) {
				return null;
			}
			return AppServiceCacheUtil.loadAppServiceMembers(portalId, orgType, orgzuid, zuids,status, fromAgentCache);
		}
	    
	     /**
	      * Passes type 1, which the main overload maps to the member call that takes no type
	      * argument.
	      */
	     public static <T extends AppServiceMember> List<T> loadAppServiceMembers(String portalId,int orgType, String orgzuid, List<String> zuids, boolean fromAgentCache) throws IAMException {
				return AppServiceCacheUtil.loadAppServiceMembers(portalId, orgType, orgzuid, zuids, 1, fromAgentCache);
			}
	    
	    @SuppressWarnings("unchecked")
		public static <T extends AppServiceMember> List<T> loadAppServiceMembers(String portalId,int orgType, String orgzuid, List<String> zuids, int type, boolean fromAgentCache) throws IAMException {
			if(zuids == null || zuids.isEmpty()) {
				return null;
			}
			
			// One key per zid, in input order, so a single multi-get can cover all members.
			MemCacheKey[] memberKeys = new MemCacheKey[zuids.size()];
			int index = 0;
			for(String zuid : zuids) {
				memberKeys[index] = MemCacheConstants.getAppServiceMemberKey(orgType, orgzuid, zuid);
				index++;
			}
			Map<String,Object> map = MemCacheUtil.get(MemCacheConstants.SERVICEORG, memberKeys);
			// A fully empty cache result counts as a miss for every member. With fromAgentCache
			// the whole list is fetched from IAM; otherwise AGENT_CACHE_MISS_404 is thrown.
			if(map == null || map.isEmpty()) {
				if(fromAgentCache) {//if empty, this back call will be failed(Agent->Core Server) 
					// Type 1 selects the IAM call without a type parameter. Any other value is
					// passed through as the type.
					if(type == 1) {
						return (List<T>) IAMProxy._getIAMInstance().getAppServiceAPI(portalId)._getAppServiceMembers(orgType, orgzuid, zuids);
					}
					return (List<T>)IAMProxy._getIAMInstance().getAppServiceAPI(portalId)._getAppServiceMembers(orgType, orgzuid, type, zuids);
				}
				else {
					throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404); 
				}
			}
			
			List<T> members = new ArrayList<T>(zuids.size());
			List<String> missedZuids = new ArrayList<String>();
			for(String zuid : zuids) {
				// The key is rebuilt per zid to find its entry. No entry means not cached and
				// queues the zid for IAM. A stored null marker means the member is known absent,
				// so it is only logged and not refetched.
				String value = (String)map.get(MemCacheConstants.getAppServiceMemberKey(orgType, orgzuid, zuid).getKey());
				if(value == null) {
					missedZuids.add(zuid);
					continue;
				}
				if(!MemCacheUtil.isNullValue(value)) {
					members.add((T) MemCacheUtil.convertToVO(value));
				}
				else {
					MemCacheUtil.LOGGER.log(Level.INFO, "{0} member cache null, ORG_TYPE : {1} ZAAID : {2} ", new Object[]{zuid, orgType, orgzuid}); //NO I18N
				}
			}
			
			// Only the missing ids go to IAM. They are appended after the cached members, so
			// output order need not match the input order.
			if(!missedZuids.isEmpty()) {
				List<T> missingMembers = null;
				if(type == 1) {
					missingMembers = (List<T>)IAMProxy._getIAMInstance().getAppServiceAPI(portalId)._getAppServiceMembers(orgType, orgzuid, missedZuids);
				}
				else {
					missingMembers = (List<T>)IAMProxy._getIAMInstance().getAppServiceAPI(portalId)._getAppServiceMembers(orgType, orgzuid, type, missedZuids);
				}
				if(missingMembers != null && !missingMembers.isEmpty()) {
					members.addAll(missingMembers);
				}
			}
			// Null, not an empty list, when neither the cache nor IAM produced a member.
			return members.isEmpty() ? null : members;
		}

    /**
     * Same cache-then-fetch pattern as members, with keys built from orgType, orgZuid, domainName
     * and each name. Cached null markers are dropped silently. Misses are fetched from IAM only
     * when fetchMissedKeys is true, so otherwise the result can be partial.
     */
    public static List<Domain> _getDomains (String clientZaid, int orgType, String orgZuid, String domainName, List<String> domainNames, boolean fetchMissedKeys) throws IAMException {
    	if (domainNames.size() == 0) {
            return null;
        }
    	
    	List<MemCacheKey> keys = new ArrayList<MemCacheKey>();
    	for (String nm : domainNames) {
    		keys.add(MemCacheConstants.getAppServiceDomainKey(orgType, orgZuid, domainName, nm));
    	}
    	
    	Map<String,Object> map = MemCacheUtil.get(MemCacheConstants.SERVICEORG, keys.toArray(new MemCacheKey[keys.size()]));
    	List<Domain> domains = new ArrayList<Domain>(domainNames.size());
    	List<String> missedDomainNames = new ArrayList<String>();
    	for (String nm : domainNames) {
    		String xmlString = (String)map.get(MemCacheConstants.getAppServiceDomainKey(orgType, orgZuid, domainName, nm).getKey());
    		if (xmlString == null) {
    			missedDomainNames.add(nm);
    			continue;
    		}
    		
    		if(!MemCacheUtil.isNullValue(xmlString)) {
				domains.add((Domain) MemCacheUtil.convertToVO(xmlString));
			}
    	}

    	if (!missedDomainNames.isEmpty() && fetchMissedKeys) {
    		List<Domain> missedDomains = IAMProxy._getIAMInstance().getDomainAPI(clientZaid)._getDomains(orgType, orgZuid, missedDomainNames);
    		if (missedDomains != null) {
    			domains.addAll(missedDomains);
    		}
    		
    	}
    	
    	return domains.isEmpty() ? null : domains;
    }
	 
    /**
     * Maps a filter field name to the AppService value it is compared with. Unknown names give
     * null, which the filter treats as no constraint.
     */
    private static String getFieldValueFromAppService(AppService app, String field) {
        switch (field) {
            case "bundleid":
                return app.getParentZaaidStr();
            case "bundletype":
                return String.valueOf(app.getParentOrgType());
            case "directorybundleid": 
                return app.getDirectoryZaaidStr();
            default:
                return null;
        }
    }

    /**
     * Filters the list in place. The filter itself, when it names a field, and all of its AND
     * filters must match. An app is removed as soon as one field it supplies differs from the
     * filter value, so a filter only on unknown fields removes nothing.
     */
    private static List<AppService> applyIAMCassandraSearchFilter(List<AppService> memberships, IAMCassandraSearchFilter filter) {
        if (filter == null || !IAMUtil.isValidCollection(memberships)) {
            return memberships;
        }
        List<IAMCassandraSearchFilter> conditions = new ArrayList<>();
        if (filter.getFilterField() != null) {
            conditions.add(filter);
        }
        if (filter.hasAnd()) {
            conditions.addAll(filter.getAndFilters());
        }
        if (conditions.isEmpty()) {
            return memberships;
        }
        memberships.removeIf(app -> {
            for (IAMCassandraSearchFilter f : conditions) {
                String appValue = AppServiceCacheUtil.getFieldValueFromAppService(app, f.getFilterField().getName());
                if (appValue != null && !f.getFilterValue().equals(appValue)) {
                    return true; 
                }
            }
            return false;
        });

        return memberships;
    }
    
    /**
     * Parses semicolon-separated entries of the form orgType:zid,zid. For example, 1:a,b;3:c gives
     * {1=[a,b], 3=[c]}, and a repeated orgType replaces the earlier list. Each list is a new
     * ArrayList, so callers may change it.
     */
    private static Map<Integer, List<String>> groupCacheableStringByOrgType(String cacheableString) {
        if (!IAMUtil.isValid(cacheableString)) {
            return null;
        }
        Map<Integer, List<String>> membershipMap = new HashMap<>();
        
        for (String entry : cacheableString.split(";")) { //NO I18N
            String[] parts = entry.split(":", 2); //NO I18N
            int orgType = Integer.parseInt(parts[0]);
            List<String> zids = new ArrayList<>(Arrays.asList(parts[1].split(","))); //NO I18N

            if (IAMUtil.isValidCollection(zids)) {
                membershipMap.put(orgType, zids);
            }
        }
        
        return membershipMap;
    }
    
    /**
     * Expects a first segment such as X:2500 before the first semicolon. The number after its
     * colon is the declared zid total, and 0 returns null before any parsing or fetching.
     */
    public static List<AppService> convertMembershipCachedStringToAppServiceList(String membershipString) throws IAMException {
		String[] parts = membershipString.split(";", 2);  //NO I18N
        String count = parts[0];
        String membershipData = parts[1];
        int totalZids = Integer.valueOf(count.split(":", 2)[1]);
        
		if(totalZids == 0) {
			return null;
		}
		
        
        Map<Integer, List<String>> appServiceByOrgType = groupCacheableStringByOrgType(membershipData);
        if (!IAMUtil.isValidMap(appServiceByOrgType)) {
            return null;
        }
        int batchSize = 1000;

        // One thread per 1000 zids of the declared total, capped at 5. For example, 2500 gives
        // (2500+999)/1000 = 3 threads, and 12000 gives min(12,5) = 5.
        int threadPoolSize = Math.min((totalZids + batchSize - 1) / batchSize, 5);
        ExecutorService executor = Executors.newFixedThreadPool(threadPoolSize);
        List<CompletableFuture<List<AppService>>> futures = new ArrayList<>();

        for (Map.Entry<Integer, List<String>> orgTypeEntry : appServiceByOrgType.entrySet()) {
            int orgType = orgTypeEntry.getKey();
            List<String> zidList = orgTypeEntry.getValue();

            // Each orgType list is cut into slices of at most 1000. For example, 2300 zids give
            // slices of 1000, 1000 and 300, each fetched as its own task.
            for (int i = 0; i < zidList.size(); i += batchSize) {
                String[] batchZids = zidList.subList(i, Math.min(i + batchSize, zidList.size())).toArray(new String[0]);

                // A failing batch logs and yields null instead of failing the whole conversion.
                CompletableFuture<List<AppService>> future = CompletableFuture.supplyAsync(() -> {
                    try {
                    	List<AppService> result = IAMProxy._getIAMInstance().getAppServiceAPI()
                                .getAppServicesFromZid(orgType, batchZids);
                        
                        if(!IAMUtil.isValidCollection(result)) {
                        	LOGGER.log(Level.WARNING, "returned null while fetching AppServices for orgType: {0}", new Object[] { orgType }); //NO I18N
                        }
                        return result;
                    } catch (IAMException e) {
                        LOGGER.log(Level.WARNING, String.format("Exception while fetching AppServices for orgType: %s", orgType), e); //NO I18N
                        return null;
                    }
                }, executor);

                futures.add(future);
            }
        }

        // shutdown only stops new submissions. Batches already queued still run, and the pool
        // threads end once they finish.
        executor.shutdown();

        CompletableFuture<Void> allFutures = CompletableFuture.allOf(
                futures.toArray(new CompletableFuture[0])
        );

        List<AppService> memberships = new ArrayList<>();

        // join blocks until every batch completes. Null or empty batches are skipped and the rest
        // are concatenated in submission order. This method returns an empty list, not null, when
        // every batch fails.
        allFutures.thenAccept(v -> futures.stream().map(CompletableFuture::join).filter(result -> IAMUtil.isValidCollection(result)).forEach(result -> memberships.addAll(result))).join();
        
        return memberships;
	}
    
    /**
     * Parses and fetches the memberships, then removes those failing the filter. A null filter
     * leaves the list unfiltered.
     */
    public static List<AppService> getAppServiceListFromMembershipString(String membershipString, IAMCassandraSearchFilter filter) throws IAMException {
    	List<AppService> memberships = AppServiceCacheUtil.convertMembershipCachedStringToAppServiceList(membershipString);
		memberships = AppServiceCacheUtil.applyIAMCassandraSearchFilter(memberships, filter);

		return memberships;
	}

}
