/*
 * Reads service orgs, their members, domains, ZAIDs, properties and related flags from the shared
 * memcache, mostly the SERVICEORG region, through MemCacheUtil. Single values read by key turn
 * into null, -1, 0 or false when the key gives nothing. List values are comma-separated strings
 * that are split and resolved through per-item keys or MemCacheUtil loaders. Some methods fill
 * gaps by calling the proxy's ServiceOrgAPI per missing item, some delegate to it entirely, and
 * the last group always throws AGENT_CACHE_MISS_404. Batch lookups refuse more than 1000 inputs
 * with IAMException "U122".
 */
package com.zoho.accounts.cache.api;

import com.adventnet.iam.Address;
import com.adventnet.iam.AppServiceTempAccess;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.Invitation;
import com.adventnet.iam.InvitationDetails;
import com.adventnet.iam.InvitationTemplate;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.ServiceOrgAPI;
import com.adventnet.iam.ServiceOrgAPIAgentCache;
import com.adventnet.iam.ServiceOrgDomain;
import com.adventnet.iam.ServiceOrgMember;
import com.adventnet.iam.ServiceOrgProps;
import com.adventnet.iam.UserEmail;
import com.adventnet.iam.VO;
import com.adventnet.iam.VOMap;
import com.zoho.accounts.cache.MemCacheConstants;
import com.zoho.accounts.cache.MemCacheKey;
import com.zoho.accounts.cache.MemCacheUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ServiceOrgAPIAgentCacheImpl implements ServiceOrgAPIAgentCache {

	private static final Logger LOGGER = Logger.getLogger(ServiceOrgAPIAgentCacheImpl.class.getName());
	
	/** {@inheritDoc}
	 * @throws IAMException */
	@Override
	public List<ServiceOrg> getAllServiceOrgs(int orgType, long zuid) throws IAMException {
		// The cached value is a comma-separated list of zsoids, resolved to orgs by
		// loadServiceOrgs; a missing key returns null without asking the proxy.
		String value = MemCacheUtil.getStringForAgentCache(MemCacheConstants.SERVICEORG, MemCacheConstants.getAllServiceOrgsListKey(orgType, zuid));
		if(value == null) {
			return null;
		}
		List<ServiceOrg> serviceOrgList = MemCacheUtil.loadServiceOrgs(null, orgType, value.split(","));
		return serviceOrgList;
	}
	
	/** {@inheritDoc}
	 * @throws IAMException */
	@Override
	public List<ServiceOrg> getServiceOrgs(int orgType, long zuid) throws IAMException {
		
		// Unlike the method above, this goes through the proxy and keeps only enabled orgs. An
		// empty result is returned as null, so no orgs and only disabled orgs look alike.
		List<ServiceOrg> soList = IAMProxy.getInstance().getServiceOrgAPI().getAllServiceOrgs(orgType, zuid);
		if(soList == null) 
		{
			return null;
		}
		List<ServiceOrg> activeServiceOrgs = new ArrayList<ServiceOrg>();
		for (ServiceOrg so : soList)
		{
			if(so.isEnabled())
			{
				activeServiceOrgs.add(so);
			}
		}
		return !activeServiceOrgs.isEmpty() ? activeServiceOrgs : null;
	}
	
	/** {@inheritDoc}
	 * @throws IAMException */
	@Override
	public List<ServiceOrg> getServiceOrgs(int orgType, long zuid, int userRole) throws IAMException {
		
		// -1 never matches a role and yields null without any lookup.
		if(userRole == -1)
		{
			return null;
		}
		ServiceOrgAPI sorgAPI = IAMProxy.getInstance().getServiceOrgAPI();
		List<ServiceOrg> serviceOrgs = sorgAPI.getServiceOrgs(orgType, zuid);
		if(serviceOrgs!=null)
		{
			List<ServiceOrg> returnList =new ArrayList<ServiceOrg>(serviceOrgs.size());
			for(ServiceOrg so:serviceOrgs)
			{
				// One member lookup per org, so cost grows with the number of orgs returned.
				ServiceOrgMember member =sorgAPI.getMember(orgType, so.getZSOID(), zuid);
				if(member != null)
				{
					// A member role of -1 counts as 0, so asking for userRole 0 also returns orgs
					// where the member has no role.
					int memberRole = member.getUserRole() != -1 ? member.getUserRole() : 0;
					if(memberRole == userRole)
					{
						returnList.add(so);
					}
				}
			}
			return !returnList.isEmpty() ? returnList : null;
		}
		return null;
	}
	/** {@inheritDoc}
	 * @throws IAMException */
	@Override
	public VOMap<ServiceOrg> getServiceOrgs(int orgType, String[] domains) throws IAMException {
		MemCacheKey memCacheKey;
		if((domains == null) || (domains.length<1))
		{
			return null;
		}
		// Inputs over 1000 are refused before any cache access.
		if(domains.length>1000)
		{
			throw new IAMException("U122");
		}
		List<MemCacheKey> domainKeys=new ArrayList<MemCacheKey>(domains.length); 
		for(String domain:domains)
		{
			domainKeys.add(MemCacheConstants.getServiceOrgDomainKey(orgType, domain));
		}
		// One batched read for all domain keys; the result is keyed by each MemCacheKey's string
		// key.
		Map domainCache=MemCacheUtil.get(MemCacheConstants.SERVICEORG, domainKeys.toArray(new MemCacheKey[domainKeys.size()]));
		
		Map<String, Long>domainVsZsoid = new HashMap<String, Long>(domains.length);
		List<MemCacheKey> zsoidsKeys=new ArrayList<MemCacheKey>(domains.length);
		for(String domain:domains)
		{
			// The key is built again so the batch result can be looked up by its string key.
			memCacheKey=MemCacheConstants.getServiceOrgDomainKey(orgType, domain);
			String xmlString=(String)domainCache.get(memCacheKey.getKey());
			ServiceOrgDomain sod=null;
			// A null means the key is not cached and the proxy is asked. A value that isNullValue
			// reports stands for a cached absence and is skipped with no proxy call.
			if(xmlString==null)
			{
				sod=IAMProxy.getInstance().getServiceOrgAPI().getDomain(orgType, domain);
			}else{
				if(!MemCacheUtil.isNullValue(xmlString))
				{
					sod=(ServiceOrgDomain)MemCacheUtil.convertToVO(xmlString);
				}
			}
			if(sod != null)
			{
				zsoidsKeys.add(MemCacheConstants.getServiceOrgKey(orgType, sod.getZSOID()));
				// Keyed by the domain held in the record rather than the input string, so repeated
				// domains collapse to one entry.
				domainVsZsoid.put(sod.getDomain(), sod.getZSOID());
			}
		}
		// Second batched read, for the orgs of all domains found.
		Map map=MemCacheUtil.get(MemCacheConstants.SERVICEORG, zsoidsKeys.toArray(new MemCacheKey[zsoidsKeys.size()]));
		
		VOMap<ServiceOrg> returnVoMap = new VOMap<ServiceOrg>();
		ServiceOrg serviceOrg;
		for(Map.Entry<String, Long> e:domainVsZsoid.entrySet())
		{
			String xmlString=(String)map.get(MemCacheConstants.getServiceOrgKey(orgType, e.getValue()).getKey());
			serviceOrg=null;
			// Same rule as for domains: a miss goes to the proxy, and a cached null marker leaves
			// the domain out of the result.
			if(xmlString == null)
			{
				serviceOrg= IAMProxy.getInstance().getServiceOrgAPI().getServiceOrg(orgType, e.getValue());
			}
			else
			{
				if(!MemCacheUtil.isNullValue(xmlString))
				{
					serviceOrg=(ServiceOrg)MemCacheUtil.convertToVO(xmlString);
				}
				
			}
			if(serviceOrg != null)
			{
				returnVoMap.put(e.getKey(), serviceOrg);
			}
		}
		return returnVoMap;
	}
	
	/** {@inheritDoc}
	 * @throws IAMException */
	@Override
	public List<ServiceOrg> getServiceOrgs(int orgType, Long[] zsoids) throws IAMException {
		if(zsoids != null && zsoids.length > 1000)
		{
			throw new IAMException("U122");
		}
		return MemCacheUtil.loadServiceOrgs(null, orgType, IAMUtil.convertToStringArray(zsoids));
	}
	/** {@inheritDoc}
	 * @throws IAMException */
	@Override
	public ServiceOrg getServiceOrg(int orgType, long zsoid) throws IAMException {
		VO vo = MemCacheUtil.getVOForAgentCache(MemCacheConstants.SERVICEORG, MemCacheConstants.getServiceOrgKey(orgType, zsoid));
		if(vo == null)
 		{
			return null;
		}
		ServiceOrg serviceOrg = (ServiceOrg)vo;
		// The loaded org must have the requested type. A mismatch is logged with the stored and
		// requested types and returns null.
		if(serviceOrg.getOrgType() != orgType)
		{
			LOGGER.log(Level.WARNING, "ZSOID is not part of the given OrgType. ZSOID : {0}, Org Type : {1}, Wrong Type : {2}", new Object[]{zsoid, serviceOrg.getOrgType(), orgType});
			return null;
		}
		return serviceOrg;
	}

	/** {@inheritDoc}
	 * @throws IAMException */
	@Override
	public ServiceOrg getDefaultServiceOrg(int orgType, long zuid) throws IAMException {
		// Delegates to the proxy's three-argument form with environment 1.
		return IAMProxy.getInstance().getServiceOrgAPI().getDefaultServiceOrg(orgType, zuid, 1);
	}
	
	/** {@inheritDoc}
	 * @throws IAMException */
	@Override
	public ServiceOrg getServiceOrgByZAID(int orgType, long zaid) throws IAMException {
		String value = MemCacheUtil.getStringForAgentCache(MemCacheConstants.SERVICEORG, MemCacheConstants.getServiceOrgByZAIDKey(orgType, zaid));
		if(value == null) {
			return null;
		}
		// The cached value is the org's zsoid; resolving it through getServiceOrg also applies the
		// org type check.
		return getServiceOrg(orgType, IAMUtil.getLong(value));
	}
	
	/** {@inheritDoc}
	 * @throws IAMException */
	@Override
	public VOMap<List<Long>> getZSOIDs(int orgType, Long[] zuids) throws IAMException {
		if((zuids == null) || (zuids.length<1))
		{
			return null;
		}
		if(zuids.length>1000)
		{
			throw new IAMException("U122");
		}
		// The same all-orgs list keys as getAllServiceOrgs, read here in one batch.
		List<MemCacheKey> keys = new ArrayList<MemCacheKey>();
		for(Long zuid : zuids) {
			keys.add(MemCacheConstants.getAllServiceOrgsListKey(orgType,zuid));
		}
		Map map = MemCacheUtil.get(MemCacheConstants.SERVICEORG, keys.toArray(new MemCacheKey[keys.size()]));
		// Result entries are keyed by the zuid as text.
		VOMap<List<Long>> returnVoMap = new VOMap<List<Long>>();
		List<Long> missingZUIDs = new ArrayList<Long>();
		for(Long zuid : zuids) {
			String zsoids = (String)map.get(MemCacheConstants.getAllServiceOrgsListKey(orgType,zuid).getKey());
			// Null means not cached, and the zuid is fetched from the proxy later. A cached null
			// marker leaves the zuid out of the result entirely.
			if(zsoids == null)
			{
				missingZUIDs.add(zuid);
			}
			else
			{
				if(!MemCacheUtil.isNullValue(zsoids))
				{
					// Example: cached "101,205" for zuid 7 gives the entry "7" -> [101, 205].
					String[] arr = zsoids.split(",");
					List<Long> list = new ArrayList<Long>(arr.length);
					for(String s : arr)
					{
						list.add(IAMUtil.getLong(s));
					}
					returnVoMap.put(String.valueOf(zuid), list);
				}
			}
		}
		if(!missingZUIDs.isEmpty())
		{
			for(Long zuid : missingZUIDs)
			{
				// Fetched one zuid at a time after the cache pass; a null from the proxy leaves
				// that zuid out.
				List<ServiceOrg> serviceOrgs=IAMProxy.getInstance().getServiceOrgAPI().getServiceOrgs(orgType, zuid);
				if(serviceOrgs!=null)
				{
					List<Long>list=new ArrayList<Long>(serviceOrgs.size());
					for(ServiceOrg s : serviceOrgs)
					{
						list.add(s.getZSOID());
					}
					returnVoMap.put(String.valueOf(zuid), list);
				}
			}
		}
		return returnVoMap;
	}

	/** {@inheritDoc}
	 * @throws IAMException */
	@Override
	public ServiceOrgMember getMember(int orgType, long zsoid, long zuid) throws IAMException {
		return (ServiceOrgMember) MemCacheUtil.getVOForAgentCache(MemCacheConstants.SERVICEORG, MemCacheConstants.getServiceOrgMemberKey(orgType, zsoid, zuid));
	}
	
	@Override
	public List<ServiceOrgMember> getMembers(int orgType, long zsoid, int start, int limit) throws IAMException {
		// Passes -1 as userRole to share the member-list read of the overload below.
		return getMembers(orgType, zsoid, -1, start, limit);
	}
	/** {@inheritDoc}
	 * @throws IAMException */
	@Override
	public List<ServiceOrgMember> getMembers(int orgType, long zsoid, int userRole, int start, int limit) throws IAMException {
		// The member-list key is built from the zsoid as text, -1 and userRole. The cached zuid
		// string goes whole to loadServiceOrgMembers, which applies start and limit.
		String zuids = MemCacheUtil.getStringForAgentCache(MemCacheConstants.SERVICEORG, MemCacheConstants.getServiceOrgMemberListKey(orgType, zsoid+"", -1, userRole));
		if(zuids != null)
		{
			return MemCacheUtil.loadServiceOrgMembers(orgType, zsoid, zuids, start, limit, true);
		}
		return null;
	}
	/** {@inheritDoc}
	 * @throws IAMException */
	@Override
	public long getMemberCount(int orgType, long zsoid) throws IAMException {
		String count = MemCacheUtil.getStringForAgentCache(MemCacheConstants.SERVICEORG, MemCacheConstants.getServiceOrgMembersCountKey(orgType, zsoid));
		if(count != null)
		{
			return IAMUtil.getLong(count);
		}
		// A missing count gives 0, the same as an org with no members.
		return 0;
	}
	/** {@inheritDoc}
	 * @throws IAMException */
	@Override
	public ServiceOrgDomain getDomain(int orgType, String domain) throws IAMException {
		// Null is rejected before a key is built from it.
		if(domain == null) 
		{
			return null;
		}
		return (ServiceOrgDomain) MemCacheUtil.getVOForAgentCache(MemCacheConstants.SERVICEORG, MemCacheConstants.getServiceOrgDomainKey(orgType, domain));
	}
	/** {@inheritDoc}
	 * @throws IAMException */
	@Override
	public List<ServiceOrgDomain> getDomains(int orgType, long zsoid) throws IAMException {
		String value = MemCacheUtil.getStringForAgentCache(MemCacheConstants.SERVICEORG, MemCacheConstants.getServiceOrgDomainListKey(orgType, zsoid));
		if(value == null) {
			return null;
		}
		// The cached value is a comma-separated domain list; each domain gets its own key for one
		// batched read.
		String[] domains = value.split(",");
		List<MemCacheKey> keys = new ArrayList<MemCacheKey>();
		for(String domain : domains) {
			keys.add(MemCacheConstants.getServiceOrgDomainKey(orgType, domain));
		}
		Map<String, Object> map = MemCacheUtil.get(MemCacheConstants.SERVICEORG, keys.toArray(new MemCacheKey[keys.size()]));
		// A null batch result ends the call with null rather than falling back to the proxy.
		if(map == null) {
			return null;
		}
		List<ServiceOrgDomain> domainList = new ArrayList<ServiceOrgDomain>(domains.length);
		List<String> missingKeys = new ArrayList<String>();
		for(String domain : domains) {

			String xmlString = (String)map.get(domain);
			if(xmlString == null)
			{
				missingKeys.add(domain);
			}
			else
			{
				if(!MemCacheUtil.isNullValue(xmlString))
				{
					domainList.add((ServiceOrgDomain) MemCacheUtil.convertToVO(xmlString));
				}
			}
		}
		// Domains not found in the batch are fetched one by one from the proxy and appended after
		// the cached ones, so the result does not follow the stored order.
		if(missingKeys.size() > 0)
		{
			for(String domain : missingKeys)
			{
				ServiceOrgDomain member =IAMProxy.getInstance().getServiceOrgAPI().getDomain(orgType, domain);
				if(member!=null)
				{
					domainList.add(member);
				}
			}
		}
		return domainList;
	}
	/** {@inheritDoc}
	 * @throws IAMException */
	public VO getServiceOrgProperties(int orgType, long zsoid) throws IAMException {
		// Returns the raw VO; the String overload below casts it to a VOMap of ServiceOrgProps.
		return MemCacheUtil.getVOForAgentCache(MemCacheConstants.SERVICEORG, MemCacheConstants.getServiceOrgProperties(orgType, zsoid));
	}
	/** {@inheritDoc}
	 * @throws IAMException */
	@Override
	public List<Long> getServiceOrgZAIDs(int orgType, long zsoid) throws IAMException {
		String zaids = MemCacheUtil.getStringForAgentCache(MemCacheConstants.SERVICEORG, MemCacheConstants.getServiceOrgZAIDListKey(orgType, zsoid));
		if(zaids == null) {
			return null;
		}
		String[] zaidarr = zaids.split(",");
		List<Long> list = null;
		for(String zaid : zaidarr)
		{
			// Entries IAMUtil.isValid rejects are skipped. The list is created on the first valid
			// one, so a value with none returns null rather than an empty list.
			if(IAMUtil.isValid(zaid))
			{
				if(list == null)
				{
					list = new ArrayList<Long>(zaidarr.length);
				}
				list.add(Long.parseLong(zaid));
			}
		}
		return list;
	}
	
	@Override
	public boolean validateRunAsGroup(int orgType, long zsoid, long zuid) throws IAMException
	{
		// Both reads go through the proxy: the user must be a member, and the org must exist and
		// be enabled.
		ServiceOrgMember member= IAMProxy.getInstance().getServiceOrgAPI().getMember(orgType, zsoid, zuid);
		if(member == null)
		{
			return false;
		}
		ServiceOrg serviceOrg = IAMProxy.getInstance().getServiceOrgAPI().getServiceOrg(orgType, zsoid);
		return(serviceOrg != null && serviceOrg.isEnabled());
	}
	
	/** {@inheritDoc}
	 * @throws IAMException */
	@Override
	public long getZAID(int orgType, long zsoid) throws IAMException {
		// -1 when no ZAID is cached for the zsoid.
		String value = MemCacheUtil.getStringForAgentCache(MemCacheConstants.SERVICEORG, MemCacheConstants.getZSOIDZAIDKey(orgType, zsoid));
		if(value == null) {
			return -1;
		}
		return IAMUtil.getLong(value);
	}
	
	@Override
	public int getRunAsGroupServiceOrgType(long zsoid) throws IAMException {
		// The cached org type is decimal text, and -1 is returned when it is absent. A non-numeric
		// value makes Integer.parseInt throw NumberFormatException.
		String orgTypeFromCache= MemCacheUtil.getStringForAgentCache(MemCacheConstants.SERVICEORG, MemCacheConstants.getZSOIDOrgTypeKey(zsoid));
		      if (orgTypeFromCache != null) {
		        return Integer.parseInt(orgTypeFromCache);
		      }
		      return -1;
	}
	
	/** {@inheritDoc} 
	 * @throws IAMException */

	@Override
	public List<String> getAccountNames(int orgType, long zsoid, int accountType) throws IAMException
	{
		String value = MemCacheUtil.getStringForAgentCache(MemCacheConstants.SERVICEORG, MemCacheConstants.getServiceOrgAccountNamesKey(orgType, zsoid, accountType));
		if(value == null) {
			return null;
		}
		// Arrays.asList gives a fixed-size list, so callers cannot add or remove names.
		return Arrays.asList(value.split(","));
	}

	/** {@inheritDoc} 
	 * @throws IAMException */
	@Override
	public List<ServiceOrg> getServiceOrgs(int orgType, int accountType, String accountName)
			throws IAMException {
		if(accountName == null) {
			return null;
		}
		// Cached comma-separated zsoids for the account name, resolved by loadServiceOrgs.
		String zsoids = MemCacheUtil.getStringForAgentCache(MemCacheConstants.SERVICEORG, MemCacheConstants.getServiceOrgListByAccountName(orgType, accountType, accountName));
		if(zsoids == null) {
			return null;
		}
		return MemCacheUtil.loadServiceOrgs(null, orgType, zsoids.split(","));
	}
	
	/** {@inheritDoc} 
	 * @throws IAMException */
	@Override
	public boolean isServiceOrgExists(int orgType, long zsoid)
			throws IAMException {
		// Existence is decided by the proxy lookup, not by a direct cache read.
		return IAMProxy.getInstance().getServiceOrgAPI().getServiceOrg(orgType, zsoid)!= null;
	}
	

	/** {@inheritDoc} 
	 * @throws IAMException */
	@Override
	public ServiceOrg getServiceOrg(int orgType, String domain)
			throws IAMException {
			// Two proxy steps: domain to zsoid, then zsoid to org.
			ServiceOrgDomain sod = IAMProxy.getInstance().getServiceOrgAPI().getDomain(orgType, domain);
			if (sod == null) {
				return null;
			}
			return IAMProxy.getInstance().getServiceOrgAPI().getServiceOrg(orgType, sod.getZSOID());
	}
	
	/** {@inheritDoc} 
	 * @throws IAMException */
	@Override
	public boolean isMember(int orgType,long zsoid,long zuid) throws IAMException
	{
		return IAMProxy.getInstance().getServiceOrgAPI().getMember(orgType,zsoid,zuid)!= null;
	}
	
	/** {@inheritDoc} 
	 * @throws IAMException */
	@Override
	public boolean isDomainExists(int orgType, String domain)
			throws IAMException {
		return IAMProxy.getInstance().getServiceOrgAPI().getDomain(orgType, domain)!= null;
	}

	/** {@inheritDoc} 
	 * @throws IAMException */
	@Override
	public List<UserEmail> getServiceOrgEmails(int orgType, long zsoid) throws IAMException {
		// orgType is not used; the emails come from the user API by zsoid.
		return IAMProxy.getInstance().getUserAPI().getUserEmail(zsoid);
	}
	
	/** {@inheritDoc} 
	 * @throws IAMException */
	@Override
	public boolean isServiceOrgLogoExist(int orgType, long zsoid) throws IAMException 
	{
		MemCacheKey mkey = MemCacheConstants.getServiceOrgLogoKey(zsoid);
		String logoExists = MemCacheUtil.getStringForAgentCache(MemCacheConstants.SERVICEORG, mkey);
		if(logoExists != null) {
			// Boolean.parseBoolean is true only for "true" in any case, so any other cached text
			// means no logo.
			return Boolean.parseBoolean(logoExists);
		}
		return false;
	}

	/** {@inheritDoc} 
	 * @throws IAMException */
	@Override
	public VOMap<Object> getServiceOrgLogoInfo(int orgType, long zsoid) throws IAMException
	{
		VO vo = MemCacheUtil.getVOForAgentCache(MemCacheConstants.SERVICEORG, MemCacheConstants.getServiceOrgLogoInfoKey(orgType, zsoid));
		if(vo == null)
		{
			return null;
		}
		// Unchecked cast; the cached VO must be a VOMap.
		return (VOMap<Object>) vo;
	}

	/** {@inheritDoc} 
	 * @throws IAMException */
	@Override
	public Address getServiceOrgAddress(int orgType, long zsoid, int addressType) throws IAMException
	{
		VO vo = MemCacheUtil.getVOForAgentCache(MemCacheConstants.SERVICEORG, MemCacheConstants.getServiceOrgAddressKey(orgType, zsoid, addressType));
		if(vo == null)
		{
			return null;
		}
		return (Address) vo;
	}

	@Override
	public ServiceOrg getServiceOrg(int orgType, long zsoid, long zuid) throws IAMException 
	{
		ServiceOrgMember sOrgMem = IAMProxy.getInstance().getServiceOrgAPI().getMember(orgType, zsoid, zuid);
		// Only an active membership gives the org; an inactive or missing member gives null.
		if(sOrgMem != null && sOrgMem.isActive()) {
			return IAMProxy.getInstance().getServiceOrgAPI().getServiceOrg(orgType, zsoid);
		}
		return null;
	}
	
	@Override
	public boolean isServiceOrgFaviconExist(int orgType, long zsoid) throws IAMException
	{
		ServiceOrg sorg = IAMProxy.getInstance().getServiceOrgAPI().getServiceOrg(orgType, zsoid);
		if(sorg != null) 
		{
			// The org must exist through the proxy, and its cached favicon flag must read "true",
			// case ignored.
			String isExistTr = MemCacheUtil.getStringForAgentCache(MemCacheConstants.SERVICEORG, MemCacheConstants.getServiceOrgFavIconKey(orgType, zsoid));
			if(isExistTr != null && "true".equalsIgnoreCase(isExistTr))
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public ServiceOrg getDefaultServiceOrg(int orgType, long zuid, int environment) throws IAMException 
	{
		// The key includes the environment. The cached value is a zsoid, resolved through
		// getServiceOrg with its org type check.
		String value = MemCacheUtil.getStringForAgentCache(MemCacheConstants.SERVICEORG, MemCacheConstants.getDefaultServiceOrgKey(orgType, zuid, environment));
		if(value == null) {
			return null;
		}
		ServiceOrg serviceOrg = getServiceOrg(orgType, IAMUtil.getLong(value));
		return serviceOrg;
	}

	/**
	 * Lists the org's domains of the given verification status, each read like getDomain.
	 */
	@Override
	public List<ServiceOrgDomain> getDomains(int orgType, long zuid, int verified) throws IAMException {
		String value = MemCacheUtil.getStringForAgentCache(MemCacheConstants.SERVICEORG, MemCacheConstants.getServiceOrgDomainListKey(orgType, zuid, verified));
		if(value == null) {
			return null;
		}
		List<ServiceOrgDomain> domainList = new ArrayList<ServiceOrgDomain>();
		// Each domain costs its own getDomain read. Domains for which getDomain returns null are
		// dropped without asking the proxy.
		for(String domain : value.split(",")) {
			ServiceOrgDomain orgDomain = getDomain(orgType, domain);
			if(orgDomain != null) {
				domainList.add(orgDomain);
			}
		}
		return domainList;
	}

	@Override
	public String getUserServicePreference(int orgType, String zid, String serviceSelection) throws IAMException {
		return MemCacheUtil.getStringForAgentCache(MemCacheConstants.SERVICEORG, MemCacheConstants.getUserServicePreferenceKey(orgType, zid, serviceSelection));
	}

	@Override
	public AppServiceTempAccess getTempAccess(int orgType, long zuid) throws IAMException {
		return (AppServiceTempAccess) MemCacheUtil.getVOForAgentCache(MemCacheConstants.SERVICEORG, MemCacheConstants.getAppServiecTempAccessKey(orgType, zuid));
	}

	/**
	 * Templates live in the FILE region, as for app accounts.
	 */
	@Override
	public List<InvitationTemplate> getAllInvitationTemplates(int orgType, String zsoid) throws IAMException {
		String value = MemCacheUtil.getStringForAgentCache(MemCacheConstants.FILE, MemCacheConstants.getAppServiceInvitationTemplatesListKey(orgType, zsoid));
		// The template ids are split and handed to loadInvitationTemplates with the org type and
		// zsoid.
		return value != null ? MemCacheUtil.loadInvitationTemplates(orgType, zsoid, value.split(",")) : null;
	}

	@Override
	public InvitationTemplate getInvitationTemplate(int orgType, String zsoid, long invtTemplateId) throws IAMException {
		return (InvitationTemplate) MemCacheUtil.getVOForAgentCache(MemCacheConstants.FILE, MemCacheConstants.getAppServiceInvitationTemplateKey(orgType, zsoid, invtTemplateId));
	}

	@Override
	public String getServiceOrgConfiguration(int orgType, String zsoid, String configKey) throws IAMException {
		// Read from the APPACCOUNT region, not SERVICEORG.
		return MemCacheUtil.getStringForAgentCache(MemCacheConstants.APPACCOUNT, MemCacheConstants.getAppAccountConfigurationKey(orgType, zsoid, configKey));
	}

	/**
	 * The cached properties VO is a VOMap of ServiceOrgProps by name.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	@Override
	public Map<String, ServiceOrgProps> getServiceOrgProperties(int orgType, String zsoid) throws IAMException {
		// The text zsoid is converted with IAMUtil.getLong and read through the long overload;
		// getAllData is returned through a raw Map cast.
		VOMap<ServiceOrgProps> props = (VOMap<ServiceOrgProps>) getServiceOrgProperties(orgType, IAMUtil.getLong(zsoid));
		return props != null ? (Map) props.getAllData() : null;
	}

	@Override
	public ServiceOrgProps getServiceOrgProperty(int orgType, String zsoid, String property) throws IAMException {
		// One property is taken from the full map, so each call reads the whole properties VO.
		Map<String, ServiceOrgProps> props = getServiceOrgProperties(orgType, zsoid);
		return props != null ? props.get(property) : null;
	}

	/**
	 * Each member is read by its own key; any member not in the cache makes the call miss.
	 */
	@Override
	public List<ServiceOrgMember> getMembers(int orgType, String zid, List<String> memberZids) throws IAMException {
		List<ServiceOrgMember> members = new ArrayList<ServiceOrgMember>(memberZids.size());
		for(String memberZid : memberZids) {
			ServiceOrgMember member = (ServiceOrgMember) MemCacheUtil.getVOForAgentCache(MemCacheConstants.SERVICEORG, MemCacheConstants.getServiceOrgMemberKey(orgType, zid, memberZid));
			// A null from the cache leaves that member out, so the list can be shorter than
			// memberZids; otherwise it keeps their order.
			if(member != null) {
				members.add(member);
			}
		}
		return members;
	}

	/**
	 * Category and sorted member views, invitations, partner and associated orgs, the full domain
	 * list, and app password checks are not kept in the agent cache in a form these calls can
	 * read, so they miss and the proxy asks the server.
	 */
	@Override
	public List<ServiceOrg> getMemberServiceOrgs(int orgType, long zuid, int category) throws IAMException {
		// Thrown before any cache access, whatever the arguments.
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}

	@Override
	public List<ServiceOrgMember> getMembers(int orgType, String zid, int category, int sortBy, int start, int limit) throws IAMException {
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}

	@Override
	public long getMemberCount(int orgType, String zid, int category) throws IAMException {
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}

	@Override
	public List<ServiceOrgDomain> getAllDomains(int orgType, long zuid) throws IAMException {
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}

	@Override
	public Invitation getInvitation(int orgType, long recipientZuid, String invitationKey) throws IAMException {
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}

	@Override
	public List<Invitation> getInvitations(int orgType, long organizationId) throws IAMException {
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}

	@Override
	public List<Invitation> getInvitations(int orgType, String zid, int verified) throws IAMException {
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}

	@Override
	public List<InvitationDetails> getUserInvitedOrgDetails(int orgType, String emailAddress, int invitationStatus) throws IAMException {
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}

	@Override
	public List<InvitationDetails> getCurrentUserInvitedOrgDetails(int orgType, int invitationStatus) throws IAMException {
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}

	@Override
	public Map<String, String> getAllServiceOrgForPartner(int orgType, String partnerId) throws IAMException {
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}

	@Override
	public List<ServiceOrg> getAssociatedServiceOrgs(int orgType, long zuid) throws IAMException {
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}

	@Override
	public boolean verifyAppPassword(int orgType, long zuid, String password) throws IAMException {
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}
}
