/*
 * Reads organization data from memcache through MemCacheUtil, using keys built by
 * MemCacheConstants. The data covers orgs, domains, locations, policies, user lists, invitations,
 * SAML and JWT settings, managed devices and designations. Most lookups build one key and return
 * the cached VO, string or protobuf message. List lookups first read a stored list of names or
 * ids, then multi-get the entries. Entries the cache lacks are fetched through the underscore
 * server methods on getOrgAPI(). Some methods return null or zero on bad or uncached input, while
 * others throw AGENT_CACHE_MISS_404 so that the caller can get the answer elsewhere. The only
 * state is the zaid held by AgentCache, which is passed to the user and invitation loaders.
 */
package com.zoho.accounts.cache.api;

import com.adventnet.iam.Arg;
import com.adventnet.iam.ConditionalPolicy;
import com.adventnet.iam.ConditionalPolicy.AccessControl;
import com.adventnet.iam.ConditionalPolicy.DefaultPolicy;
import com.adventnet.iam.CustomField;
import com.adventnet.iam.Designation;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.IPRange;
import com.adventnet.iam.JWTAuthentication;
import com.adventnet.iam.ManagedDeviceDetails;
import com.adventnet.iam.Org;
import com.adventnet.iam.OrgAPIAgentCache;
import com.adventnet.iam.OrgContact;
import com.adventnet.iam.OrgDomain;
import com.adventnet.iam.OrgIPRange;
import com.adventnet.iam.OrgInvitation;
import com.adventnet.iam.OrgLocation;
import com.adventnet.iam.OrgPolicy;
import com.adventnet.iam.PasswordPolicy;
import com.adventnet.iam.RoutingPolicy;
import com.adventnet.iam.SAMLAuthentication;
import com.adventnet.iam.User;
import com.adventnet.iam.UserLite;
import com.adventnet.iam.VO;
import com.adventnet.iam.VOMap;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsConstants.AccountType;
import com.zoho.accounts.AccountsConstants.OrgDomainType;
import com.zoho.accounts.AccountsConstants.SignInPrimaryModes;
import com.zoho.accounts.AccountsProto;
import com.zoho.accounts.cache.MemCacheConstants;
import com.zoho.accounts.cache.MemCacheKey;
import com.zoho.accounts.cache.MemCacheUtil;
import com.google.protobuf.Message;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves OrgAPIAgentCache from the agent cache; the zaid given to the constructor is kept by
 * AgentCache and read back through getZaid().
 */
public class OrgAPIAgentCacheImpl extends AgentCache implements OrgAPIAgentCache
{
	/**
	 * Passes a null zaid, so the user and invitation list loaders below receive null from
	 * getZaid().
	 */
	public OrgAPIAgentCacheImpl(){
		super(null);
	}
	
	/**
	 * The zaid is handed to AgentCache and later passed to loadUsers, loadUserLites and
	 * loadOrgInvitations.
	 */
	public OrgAPIAgentCacheImpl(String zaid) {
		super(zaid);
	}
	
	private static final Logger LOGGER = Logger.getLogger(OrgAPIAgentCacheImpl.class.getName());

	@Override
	public List<OrgDomain> getAllOrgDomain(long ZOID) throws IAMException {
		// Same as asking for the DEFAULT domain type.
		return getAllOrgDomain(ZOID, OrgDomainType.DEFAULT);
	}

	@Override
	public List<OrgDomain> getAllOrgDomain(long ZOID, OrgDomainType domainType) throws IAMException
	{
		// -1 is a sentinel id and returns null without touching the cache.
		if(ZOID==-1) {
			return null;
		}
		
		List<Integer> types = domainType.getAllowedTypes();
		MemCacheKey[] listKeys = new MemCacheKey[types.size()];
		int i = 0;
		for(int type : types)
		{
			listKeys[i++] = MemCacheConstants.getOrgDomainListKey(ZOID, type);
		}
		Map map = MemCacheUtil.get(MemCacheConstants.ORG_DOMAIN, listKeys);
		// A partial map is accepted and handled per type below; only a wholly empty answer counts
		// as a miss.
		if(map ==null || map.isEmpty()) {
			throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
		}
		
		// otherDomains collects every non-default list as "a,b," pieces. For example, values
		// "x.com" and "y.com,z.com" give "x.com,y.com,z.com,".
		String domainNames = null, otherDomains = "";
		List<Integer> missedTypes = null;
		for(int type : types)
		{
			MemCacheKey key = MemCacheConstants.getOrgDomainListKey(ZOID, type);
			if(map.containsKey(key.getKey()))
			{
				String val = (String) map.get(key.getKey());
				// The DEFAULT list is kept apart because its entries are keyed with a null zaid in
				// the second round, unlike the other types.
				if(type == OrgDomainType.DEFAULT.getType())
				{
					// A cached null marker means the type is known to have no domains, so it adds
					// nothing.
					if(!MemCacheUtil.isNullValue(val))
					{
						domainNames = val;
					}
				}
				else
				{
					if(!MemCacheUtil.isNullValue(val))
					{
						otherDomains += val+",";
					}
				}
			}
			else
			{
				if(missedTypes == null)
				{
					missedTypes = new ArrayList<>();
				}
				missedTypes.add(type);
			}
		}
		List<OrgDomain> allOrgDomain = null;
		
		// When every list key was found, the cache shows there are no domains to return. That is
		// the case when there is no DEFAULT list and either DEFAULT was requested or the type
		// expects default domains and no other list has names.
		if(missedTypes == null)
		{
			if(domainNames == null && (domainType.getType() == OrgDomainType.DEFAULT.getType() || (domainType.hasDefaultDomains() && !IAMUtil.isValid(otherDomains))))
			{
				return null;
			}
		}
		else
		{
			// Server results for the missed types start the list; cache hits from the second round
			// are appended after them.
			allOrgDomain = getOrgAPI()._getMissedOrgDomainsFromType(ZOID, missedTypes);
		}
		
		List<MemCacheKey> mcs = new ArrayList<>();
		String[] domainNamesArray = null;
		if(domainNames != null)
		{
			domainNamesArray = domainNames.split(",");
			for(String domainName : domainNamesArray)
			{
				if(domainName == null || "".equals(domainName)) {
					continue;
				}
				// A null zaid gives the same key that fetchOrgDomain reads.
				mcs.add(MemCacheConstants.getOrgDomainKey(null, domainName));
			}
		}
		
		String zaid = String.valueOf(ZOID);
		String[] otherDomainsArray = null;
		
		if(IAMUtil.isValid(otherDomains))
		{
			// Drops the trailing comma before splitting, so "x.com,y.com," becomes ["x.com",
			// "y.com"].
			otherDomainsArray = otherDomains.substring(0, otherDomains.length()-1).split(",");
			for(String domainName : otherDomainsArray)
			{
				if(domainName == null || "".equals(domainName)) {
					continue;
				}
				mcs.add(MemCacheConstants.getOrgDomainKey(zaid, domainName));
			}
		}
		
		map = MemCacheUtil.get(MemCacheConstants.ORG_DOMAIN, mcs.toArray(new MemCacheKey[mcs.size()]));
		
		List<String> missedDomains = null;
		if(domainNamesArray != null)
		{
			if(allOrgDomain == null)
			{
				allOrgDomain = new ArrayList<>();
			}
			for(String domainName : domainNamesArray)
			{
				if(domainName == null || "".equals(domainName)) {
					continue;
				}
				// An absent entry queues the name for the server, while a cached null marker drops
				// the name without a server call.
				VO vo = MemCacheUtil.convertToVO((String)map.get(MemCacheConstants.getOrgDomainKey(null, domainName).getKey()));
				if(vo == null)
				{
					if(missedDomains == null) {
						missedDomains = new ArrayList<>();
					}
					missedDomains.add(domainName);
				}
				else if(!MemCacheUtil.isNullValue(vo))
				{
					allOrgDomain.add((OrgDomain)vo);
				}
			}
		}
		if(otherDomainsArray != null)
		{
			if(allOrgDomain == null)
			{
				allOrgDomain = new ArrayList<>();
			}
			for(String domainName : otherDomainsArray)
			{
				if(domainName == null || "".equals(domainName)) {
					continue;
				}
				VO vo = MemCacheUtil.convertToVO((String)map.get(MemCacheConstants.getOrgDomainKey(zaid, domainName).getKey()));
				if(vo == null)
				{
					if(missedDomains == null) {
						missedDomains = new ArrayList<>();
					}
					missedDomains.add(domainName);
				}
				else if(!MemCacheUtil.isNullValue(vo))
				{
					allOrgDomain.add((OrgDomain)vo);
				}
			}
		}
		
		// A single server call covers the missed names from both groups.
		if(missedDomains != null && !missedDomains.isEmpty())
		{
			if(allOrgDomain == null)
			{
				allOrgDomain = new ArrayList<>();
			}
			List<OrgDomain> serverInfo = getOrgAPI()._getOrgDomains(ZOID, missedDomains);
			if(serverInfo != null && !serverInfo.isEmpty())
			{
				allOrgDomain.addAll(serverInfo);
			}
		}
		// The order is server types, then DEFAULT hits, then other hits, then server names. An
		// empty list can be returned when names were listed but all of them were null markers.
		return allOrgDomain;
	}

	@Override
	public List<OrgLocation> getAllOrgLocation(long ZOID) throws IAMException
	{ 
		// -1 is treated as no org.
		if(ZOID==-1) {
			return null;
		}
		
		String locationNames = MemCacheUtil.getStringForAgentCache(MemCacheConstants.ORG_LOCATION, MemCacheConstants.getOrgLocationListKey(ZOID));
		if(locationNames==null){
			return null;
		}
		// Location names are separated by '$', escaped because '$' is a regex anchor; empty pieces
		// from leading or doubled separators are skipped below.
		String[] locationNameArray = locationNames.split("\\$");
		List<OrgLocation> allOrgLocation = new ArrayList<>(locationNameArray.length);

		for(String locationName : locationNameArray)
		{
			if(locationName==null || "".equals(locationName)) {
				continue;
			}
			// Each location is loaded one at a time from the cache by name, and its result is
			// added as returned, null included.
			allOrgLocation.add(getOrgLocation(ZOID, locationName));
		}
		return allOrgLocation;
	}

	@Override
	public Org getOrg(long ZOID) throws IAMException
	{	
		// -1 is treated as no org.
		if(ZOID==-1) {
			return null;
		}

		return (Org) MemCacheUtil.getVOForAgentCache(MemCacheConstants.ORG, MemCacheConstants.getOrgZOIDKey(ZOID));
	}

	@Override
	public Org getOrg(String screenName) throws IAMException
	{
		if(!IAMUtil.isValid(screenName)){
			return null;
		}

		return (Org)MemCacheUtil.getVOForAgentCache(MemCacheConstants.ORG, MemCacheConstants.getOrgScreenNameKey(screenName));
	}

	@Override
	public OrgDomain getOrgDomain(String zoid, String orgdomain) throws IAMException
	{	
		// Both the org id and the domain must be valid; otherwise null is returned without a
		// lookup.
		if(!IAMUtil.isValid(zoid, orgdomain)){
			return null;
		}
		
		return (OrgDomain)MemCacheUtil.getVOForAgentCache(MemCacheConstants.ORG_DOMAIN, MemCacheConstants.getOrgDomainKey(zoid, orgdomain));
	}
	
	@Override
	public OrgDomain fetchOrgDomain(String orgdomain) throws IAMException
	{
		// Looks the domain up under the key with no zaid, the same key used for DEFAULT domains in
		// getAllOrgDomain.
		return (OrgDomain)MemCacheUtil.getVOForAgentCache(MemCacheConstants.ORG_DOMAIN, MemCacheConstants.getOrgDomainKey(null, orgdomain));
	}
	
	@Override
	public OrgDomain getOrgDomain(String orgdomain) throws IAMException 
	{
		return fetchOrgDomain(orgdomain);
	}

	@Override
	public long getOrgUsersCount(String ZOID) throws IAMException {
		// Passes -1 as the status, which becomes part of the count key.
		return getOrgUsersCountByStatus(ZOID,  -1);
	}

	@Override
	public long getOrgUsersCount(long ZOID) throws IAMException 
	{
		return getOrgUsersCountByStatus(String.valueOf(ZOID), -1);
	}
	@Override
	public long getOrgUsersCount(long ZOID, int userStatus) throws IAMException
	{
		return getOrgUsersCountByStatus(String.valueOf(ZOID), userStatus);
	}
	@Override
	public long getOrgUsersCountByStatus(String ZOID, int userStatus) throws IAMException
	{
		// An invalid id and an uncached count both give 0, so a caller cannot tell them apart from
		// a real zero.
		if(!IAMUtil.isValidZid(ZOID)){
			return 0;
		}		
		// The count is stored as a string under a key built from the org id and the status, then
		// parsed.
		String count = MemCacheUtil.getStringForAgentCache(MemCacheConstants.ORG, MemCacheConstants.getOrgUsersCountKey(ZOID, userStatus));
		if(count!= null){
			return IAMUtil.getLong(count);
		}	
		return 0;
	}

	@Override
	public OrgLocation getOrgLocation(String ZOID, String locationName) throws IAMException
	{ 
		return (OrgLocation)MemCacheUtil.getVOForAgentCache(MemCacheConstants.ORG_LOCATION, MemCacheConstants.getOrgLocationKey(ZOID, locationName));
	}

	public OrgLocation getOrgLocation(long ZOID, String locationName) throws IAMException
	{
		return (OrgLocation)MemCacheUtil.getVOForAgentCache(MemCacheConstants.ORG_LOCATION, MemCacheConstants.getOrgLocationKey(String.valueOf(ZOID), locationName));
	}

	@Override
	public boolean isOrgDomainExist(String orgdomain) throws IAMException
	{	
		// Goes through getOrgAPI().getOrgDomain rather than reading a key here, so whatever that
		// object does on a miss applies.
		return (IAMUtil.isValid(orgdomain) && getOrgAPI().getOrgDomain(orgdomain)!= null);
	}
	
	@Override
	public boolean orgDomainExist(String orgdomain) throws IAMException
	{	
		return (IAMUtil.isValid(orgdomain) && getOrgAPI().getOrgDomain(orgdomain)!= null);
	}

	@Override
	public boolean isOrgScreenNameExist(String screenName) throws IAMException
	{	
		// Existence is decided by a successful org lookup by screen name through getOrgAPI().
		return (IAMUtil.isValid(screenName) && getOrgAPI().getOrg(screenName)!= null);
	}

	@Override
	public OrgPolicy getOrgPolicy(long ZOID) throws IAMException
	{
		// The policy is only served from cache for an existing, active org-type account. Every
		// other case throws a cache miss instead of returning null.
		Org org = getOrgAPI().getOrg(ZOID);
		if(Objects.isNull(org) || !AccountType.getAccountType(org.getAccountType()).isOrg())
		{
			throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
		}
		if(!org.isActive())
		{
			throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
		}
		OrgPolicy orgPolicy = (OrgPolicy) MemCacheUtil.getVOForAgentCache(MemCacheConstants.ORG_POLICY, MemCacheConstants.getOrgPolicyKey(ZOID));
		return orgPolicy;
	}

	/**
	 * To get a specific OrgPolicy value from the cached policy map of the org.
	 * @param ZOID 
	 * @param policy 
	 * @return Value set for the given policy
	 * @throws IAMException
	 */
	@Override
	public Object getOrgPolicy(String ZOID, OrgPolicy.Policy policy) throws IAMException 
	{		
		// An invalid policy raises O130, which is a different error from a cache miss.
		if(!IAMUtil.isValid(policy))
		{
			throw new IAMException(IAMException.IAMErrorCode.O130);
		}
		// Reads a single field, keyed by the policy id, from the org's cached policy map. An
		// absent field raises a miss rather than being reported as unset.
		String policyVal = MemCacheUtil.getStringFromMap(MemCacheConstants.ORG_POLICY, MemCacheConstants.getOrgPolicyMapKey(ZOID), policy.getPolicyID());
		
		if(policyVal == null)
		{
			throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
		}
		// The policy turns the stored string into its typed value.
		return policy.getValue(policyVal);
	}

	@Override
	public String getOrgPolicyByName(String ZOID, String policyName) throws IAMException 
	{		
		if(!IAMUtil.isValid(policyName))
		{
			throw new IAMException(IAMException.IAMErrorCode.O130);
		}
		// Same map as above, but the field is named directly and the raw string is returned.
		String policyVal = MemCacheUtil.getStringFromMap(MemCacheConstants.ORG_POLICY, MemCacheConstants.getOrgPolicyMapKey(ZOID), policyName);
		
		if(policyVal == null)
		{
			throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
		}
		return policyVal;
	}

	@Override
	public OrgDomain getPrimaryOrgDomain(long ZOID) throws IAMException
	{
		// Returns the first domain flagged primary, or null when there is no list or no domain is
		// primary.
		List<OrgDomain> domains = getOrgAPI().getAllOrgDomain(ZOID);
		if(domains == null)
		{
			return null;
		}
		for(OrgDomain domain : domains)
		{
			if(domain.isPrimary())
			{
				return domain;
			}
		}
		return null;
	}

	@Override
	public List<OrgIPRange> getAllowedIPsForOrg(long ZOID) throws IAMException
	{
		// Stays null when the JSON has no "ips" array.
		List<OrgIPRange> ranges = null;
		try
		{
			MemCacheKey mck = MemCacheConstants.getOrgAllowedIPKey(ZOID);
			String json = MemCacheUtil.getStringForAgentCache(MemCacheConstants.ALLOWED_IP, mck);
					
			if(json == null)
			{
				return null;
			}
			JSONObject orgJson = new JSONObject(json);
			// A stored object with "null" set to true is a cached marker for an org with no
			// allowed IPs.
			if(orgJson.optBoolean("null")){
				return null;
			}
			JSONArray ips = orgJson.optJSONArray("ips");
			if(ips != null)
			{
				ranges = new ArrayList<OrgIPRange>(ips.length());
				for(int i=0; i<ips.length(); i++)
				{
					OrgIPRange range = new OrgIPRange();
					// Each array element is a string from which one range is initialized.
					range.initialize(ips.getString(i));
					ranges.add(range);
				}
			}
		}
		catch(JSONException e)
		{
		    LOGGER.log(Level.WARNING, null, e);
		}
		return ranges;
	}

	@Override
	public PasswordPolicy getPasswordPolicy(long ZOID) throws IAMException 
	{
		return (PasswordPolicy) MemCacheUtil.getVOForAgentCache(MemCacheConstants.PASSWORD_POLICY, MemCacheConstants.getPasswordPolicyKey(ZOID));
	}

	@Override
	public PasswordPolicy getPasswordPolicy(String ZOID) throws IAMException 
	{
		return (PasswordPolicy) MemCacheUtil.getVOForAgentCache(MemCacheConstants.PASSWORD_POLICY, MemCacheConstants.getPasswordPolicyKey(ZOID));
	}

	@Override
	public boolean isPasswordPolicyExists(long ZOID) throws IAMException
	{ 
		PasswordPolicy pp = getOrgAPI().getPasswordPolicy(ZOID);
		// Presence is checked through getOrgAPI(), so it follows that object's lookup.
		return pp != null ? true : false;
	}

	@Override
	public Collection<User> getOrgUsers(long zoid, int start, int limit) throws IAMException 
	{
		// -1 is passed as the user status.
		return getOrgUsers(zoid, -1, start, limit);
	}

	@Override
	public Collection<User> getOrgUsers(String zoid, int start, int limit) throws IAMException
	{
		// The string id is parsed to a long before delegating.
		return getOrgUsers(IAMUtil.getLong(zoid), -1, start, limit);
	}

	@Override
	public Collection<User> getOrgUsers(long zoid, int userStatus, int start, int limit) throws IAMException
	{
		// The cached value is a list of user ids. loadUsers cuts the start/limit page from it and
		// loads those users for this cache's zaid.
		MemCacheKey usersListKey = MemCacheConstants.getOrgUserListKey(zoid, userStatus);
		
		String zuidlist = MemCacheUtil.getStringForAgentCache(MemCacheConstants.ORG, usersListKey);
		if(zuidlist != null)
		{
			return MemCacheUtil.loadUsers(getZaid(), zuidlist, start, limit);
		}
		return null;
	}
	
	@Override
	public Collection<UserLite> getOrgUserLites(long zoid, int start, int limit) throws IAMException
	{
		return getOrgUserLites(zoid, -1, start, limit);
	}

	@Override
	public Collection<UserLite> getOrgUserLites(long zoid, int userStatus, int start, int limit) throws IAMException
	{
		MemCacheKey usersListKey = MemCacheConstants.getOrgUserListKey(zoid, userStatus);

		String zuidlist = MemCacheUtil.getStringForAgentCache(MemCacheConstants.ORG, usersListKey);
		if(zuidlist == null)
		{
			return null;
		}
		// Unlike loadUsers, loadUserLites is also given the org id.
		return MemCacheUtil.loadUserLites(getZaid(), zoid, zuidlist, start, limit);
	}

	@Override
	public boolean isOrgLogoExist(String zoid) throws IAMException
	{
		if(!IAMUtil.isValidZid(zoid))
		{
			return false;
		}
		// The string id is parsed to a long for the key once it has passed validation.
		MemCacheKey mkey = MemCacheConstants.getOrgLogoExistKey(IAMUtil.getLong(zoid));

		String logoExists    =  MemCacheUtil.getStringForAgentCache(MemCacheConstants.ORG, mkey);
		if(logoExists!= null){
			// Only "true", ignoring case, gives true; any other stored text gives false.
			return Boolean.parseBoolean(logoExists);
		}	
		return false;
	}

	@Override
	public boolean isOrgLogoExist(long zoid) throws IAMException
	{
		return isOrgLogoExist(String.valueOf(zoid));
	}

	@Override
	public List<OrgInvitation> getUserInvitations(long zoid) throws IAMException
	{ 
		MemCacheKey mkey = MemCacheConstants.getUserInvitationsKey(zoid);

		String invList  =  MemCacheUtil.getStringForAgentCache(MemCacheConstants.ORG, mkey);
		if(invList!= null){
			// The cached value is a comma list of email ids, and each invitation is fetched
			// separately through getOrgAPI(). Blank ids and unresolved invitations are skipped.
			// The result is an empty list when none resolve and null when the list itself is not
			// cached.
			String[] emailIds = invList.split(",");
			List<OrgInvitation> invs = new ArrayList<OrgInvitation>(emailIds.length);

			for(String emailId : emailIds) 
			{
				if(IAMUtil.isValid(emailId))
				{
					OrgInvitation invitation = getOrgAPI().getUserInvitation(zoid, emailId);
					if(invitation != null) {
						invs.add(invitation);
					}
				}
			}
			return invs;
		}	
		return null;
	}

	@Override
	public OrgInvitation getUserInvitation(long zoid, String emailId) throws IAMException {  
		MemCacheKey emailKey = MemCacheConstants.getUserInvitationKey(zoid , emailId);
		return (OrgInvitation) MemCacheUtil.getVOForAgentCache(MemCacheConstants.ORG, emailKey);
	}

	@Override
	public boolean isUserInDomain(long ZUID, String domainName) throws IAMException
	{
		// Answered by IAMUtil with no cache lookup.
		return IAMUtil.isUserInDomain(String.valueOf(ZUID), domainName);
	}

	@Override
	public List<Long> getEmailIDInvitedOrgs(String emailId, int org_type) throws IAMException 
	{
		// Always returns a list, empty when nothing is cached.
		List<Long> orgIds = new ArrayList<>();

		MemCacheKey mCacheKey = MemCacheConstants.getInvitedUserDetailsKey(emailId, org_type);
		String invitedUserOrgList = MemCacheUtil.getStringForAgentCache(MemCacheConstants.ORG, mCacheKey);

		String[] orgIDs;
		if(invitedUserOrgList!=null){            
			orgIDs = invitedUserOrgList.split(",");
			for(String orgID : orgIDs)  {
				// Each comma piece must parse as a long; an empty or non-numeric piece makes
				// Long.valueOf throw NumberFormatException.
				orgIds.add(Long.valueOf(orgID));
			}
		}
		return orgIds;
	} 

	@Override
	public List<AccountsProto.Account.Invitation> getAllInvitedUserDetails(int orgType, long orgId) throws IAMException
	{
		// Uses -1 as the status, the same as getInvitedUserDetails(orgType, orgId).
		return getInvitedUserDetails(orgType, orgId, -1);
	}
	
	@Override    
	public List<AccountsProto.Account.Invitation> getInvitedUserDetails(int orgType, long orgId) throws IAMException
	{
		return getInvitedUserDetails(orgType, orgId, -1);
	}
	
	@Override
	public List<AccountsProto.Account.Invitation> getInvitedUserDetails(int orgType,  long orgId, int status) throws IAMException
	{
		// The cached value is a comma list of emails, which goes to the array overload and from
		// there to fetchInvitedUserDetails.
		MemCacheKey mck  = MemCacheConstants.getAllInvitedUserDetailsKey(orgType, orgId, status);
		String value = MemCacheUtil.getStringForAgentCache(MemCacheConstants.ORG, mck);
		if (value == null) {
			return null;
		}
		return getInvitedUserDetails(orgType, orgId, value.split(","));
	}
	
	@Override
	public List<AccountsProto.Account.Invitation> getAllInvitedUserDetails(int orgType,  long orgId, int status) throws IAMException
	{
		return getInvitedUserDetails(orgType, orgId, status);
	}
	
	@Override
	public List<AccountsProto.Account.Invitation> fetchInvitedUserDetails(int orgType,  long orgId, String[] emailIds) throws IAMException
	{
		// A null or empty array returns null before any cache call.
		if(emailIds == null || emailIds.length < 1) {
			return null;
		}
		
		MemCacheKey[] invKeys = new MemCacheKey[emailIds.length];
		int i = 0;
		
		for(String emaild : emailIds)
		{
			// One key per email, so all invitations are read in a single multi-get.
			invKeys[i] = MemCacheConstants.getInvitedUserDetailsKey(orgType, orgId, emaild);
			i++;
		}

		List<String> missingEmailsList = null;
		List<AccountsProto.Account.Invitation> invList = new ArrayList<>(emailIds.length);
		
		Map<String, Object> map = MemCacheUtil.get(MemCacheConstants.ORG, invKeys);
		for(String emailId : emailIds)
		{
			Arg arg = MemCacheUtil.convertToArg((String) map.get(MemCacheConstants.getInvitedUserDetailsKey(orgType, orgId, emailId).getKey()));
			// A cached null marker is skipped, an absent entry queues the email for the server,
			// and any other entry is converted to an Invitation message.
			if(!MemCacheUtil.isNullValue(arg))
			{
				if(arg == null)
				{
					if(missingEmailsList == null)
					{
						missingEmailsList = new ArrayList<>();
					}
					missingEmailsList.add(emailId);
				}
				else
				{
					invList.add((AccountsProto.Account.Invitation) MemCacheUtil.convertToMessage(arg));
				}
			}
		}
		if(missingEmailsList != null)
		{
			List<AccountsProto.Account.Invitation> list = getOrgAPI()._getInvitedUserDetails(orgType, orgId, missingEmailsList.toArray(new String[missingEmailsList.size()]));
			if(list != null)
			{
				invList.addAll(list);
			}
		}
		// An empty result, including the case where every email was a null marker, is returned as
		// null.
		return invList.isEmpty()?null:invList;
	}
	
	@Override 
	public List<AccountsProto.Account.Invitation> getInvitedUserDetails(int orgType, long orgId, String[] emailIds) throws IAMException
	{
		return fetchInvitedUserDetails(orgType, orgId, emailIds);
	}
	
	@Override
	public AccountsProto.Account.Invitation getInvitedUserDetails(int orgType, long orgId, String emailId) throws IAMException
	{
		MemCacheKey mck = MemCacheConstants.getInvitedUserDetailsKey(orgType , orgId, emailId);
		// The cached protobuf message is cast to Invitation.
		Message message = MemCacheUtil.getMessageForAgentCache(MemCacheConstants.ORG, mck);
		if(message == null) {
			return null;
		}
		return (AccountsProto.Account.Invitation) message;
	}

	@Override
	public List<AccountsProto.Account.Invitation> getAllOrgMergeInvitations(Long ZOID) throws IAMException {
		MemCacheKey mCacheKey  =  MemCacheConstants.getOrgMergeInvitaionsKey(ZOID);
		// The whole list is stored as one Arg and converted to a list of messages.
		Arg invArg = MemCacheUtil.getArgForAgentCache(MemCacheConstants.ORG, mCacheKey);
		if(invArg != null) {
			return MemCacheUtil.convertToMessageList(invArg);
		}
		return null; 	
	}

	@Override
	public List<VOMap<Object>> getUsersMigratedInOrgMerge(Long invitingZoid) throws IAMException {
		List<VOMap<Object>> migratedUserData = null;
		try
		{
			MemCacheKey mCacheKey  =  MemCacheConstants.getOrgMergeMigratedUsersKey(invitingZoid);
			// The cached set holds JSON object strings. Each becomes a VOMap holding all of its
			// top-level keys and values.
			List<String> dataList =  MemCacheUtil.getSetForAgentCache(MemCacheConstants.ORG, mCacheKey);
			if(dataList != null)
			{	
				migratedUserData = new ArrayList<>();
				for(String data : dataList)
				{
					VOMap<Object> vo = new VOMap<>();
					JSONObject jobj =new JSONObject(data); 
					Iterator<String> keys = jobj.keys();

					while (keys.hasNext())
					{ 
						String key = keys.next();
						vo.put(key, jobj.get(key));
					}
					migratedUserData.add(vo);
				}
				
			}	
		}
		catch(IAMException iamEx)
		{
			// Here a cache miss is reported as null, while any other IAMException is rethrown.
			if(iamEx.getErrorCodeObj() == IAMException.IAMErrorCode.AGENT_CACHE_MISS_404){
				return null;
			} 
			throw iamEx;
		}
		catch(JSONException je)
		{
		    // A bad JSON entry is logged, and the maps built before it are returned.
		    LOGGER.log(Level.WARNING, null, je);
		}
		return migratedUserData;
	}

	@Override
	public Collection<OrgInvitation> getOrgInvitations(long zoid, int start,int limit) throws IAMException
	{
		// The default invite status here is 0, unlike the -1 used for user lists.
		return getOrgInvitations(zoid, 0, start, limit);
	}

	@Override
	public Collection<OrgInvitation> getOrgInvitations(long zoid, int inviteStatus, int start, int limit) throws IAMException
	{
		MemCacheKey inviteListKey = MemCacheConstants.getOrgInvitationsKey(zoid, inviteStatus);
		String inviteList = MemCacheUtil.getStringForAgentCache(MemCacheConstants.ORG, inviteListKey);
		// An empty stored list is treated the same as an absent one.
		if(inviteList!=null && !inviteList.isEmpty()){
			return MemCacheUtil.loadOrgInvitations(getZaid(), zoid, inviteList, start, limit);
		}
		return null;
	}

	@Override
	public boolean hasUserDomainsforSAML(String ZOID) throws IAMException {	
		MemCacheKey mkey = MemCacheConstants.getHasSamlUserDomain(ZOID);
		
		String getSamlUserDomainCount	=  MemCacheUtil.getStringForAgentCache(MemCacheConstants.ORG, mkey);
		// An absent or blank value gives false; otherwise the stored text is parsed as a boolean.
		if(IAMUtil.isValid(getSamlUserDomainCount)){
			return Boolean.parseBoolean(getSamlUserDomainCount);
		}	
		return false;
	}

	@Override
	public AccountsProto.Account.Logo getOrgAccountLogo(String zaid) throws IAMException {
		MemCacheKey mkey = MemCacheConstants.getOrgLogoKey(zaid);
		return (AccountsProto.Account.Logo) MemCacheUtil.getMessageForAgentCache(MemCacheConstants.ORG, mkey);
	}


	@Override
	public AccountsProto.Account.AuthDomain.Saml getSaml(String ZOID) throws IAMException{
		// The SAML message is stored under the org id together with the literal "saml".
		return (AccountsProto.Account.AuthDomain.Saml) MemCacheUtil.getMessageForAgentCache(MemCacheConstants.ORG, MemCacheConstants.getSamlKey(ZOID,"saml"));
	}

	@Override
	public ManagedDeviceDetails getManagedDeviceDetails(String zid, String mdmToken, boolean toBeEncrypted) throws IAMException {
		if(!IAMUtil.isValid(zid) || !IAMUtil.isValid(mdmToken)) {
			return null;
		}
		ManagedDeviceDetails deviceDetails = null;
		// When toBeEncrypted is false, the given token is first mapped to its raw token through
		// the raw-device key. When it is true, the token is used as the raw token directly.
		String rawToken=mdmToken;
		if(!toBeEncrypted) {
			rawToken = MemCacheUtil.getStringForAgentCache(MemCacheConstants.ORG, MemCacheConstants.getRawManagedDeviceKey(mdmToken));
		}
		deviceDetails = (ManagedDeviceDetails) MemCacheUtil.getVOForAgentCache(MemCacheConstants.ORG, MemCacheConstants.getManagedDeviceKey(rawToken));
		// Details are returned only when their zaaid matches zid, ignoring case; otherwise null is
		// returned.
		if(deviceDetails != null && deviceDetails.getZaaid().equalsIgnoreCase(zid)) {
			return deviceDetails;
		}
		return null;
	}

	@Override
	public SAMLAuthentication getSAMLAuthentication(String zaid) throws IAMException {
		if(IAMUtil.isValid(zaid)) 
		{
			// The SAML settings are read under the default policy id.
			SAMLAuthentication samlAuth = (SAMLAuthentication) MemCacheUtil.getVOForAgentCache(MemCacheConstants.ROUTING_POLICY, MemCacheConstants.getSAMLAuthenticationKey(zaid, DefaultPolicy.DEFAULT.getPolicyId()));
			if (samlAuth != null) {
				// The SP private key is cleared on the returned object before anything else.
				samlAuth.setNullSpPrivateKey();
				if (samlAuth.isEnabled()) {
					// The routing policy under the OLD_SAML id is tried first, then the default
					// one. Enabled SAML is reported as disabled unless that policy is enabled and
					// its enforced primary modes include SAML.
					RoutingPolicy rPolicy = (RoutingPolicy) MemCacheUtil.getVOForAgentCache(MemCacheConstants.ROUTING_POLICY, MemCacheConstants.getRoutingPolicyKey(zaid, DefaultPolicy.OLD_SAML.getPolicyId()));
					if (rPolicy == null) {
						rPolicy = getDefaultRoutingPolicy(zaid);
					}
					List<SignInPrimaryModes> primaryModes = (rPolicy != null && rPolicy.isEnabled()) ? rPolicy.getEnforcedSigninPrimaryModes() : null;
					if (primaryModes == null || !primaryModes.contains(SignInPrimaryModes.SAML)) {
						samlAuth.setEnabled(false);
					}
				}
			}
			return samlAuth;
		}
		return null;
	}

	@Override
	public JWTAuthentication getJWTAuthentication(String zaid) throws IAMException {
		if(IAMUtil.isValid(zaid)) 
		{
			JWTAuthentication jwtAuth = (JWTAuthentication) MemCacheUtil.getVOForAgentCache(MemCacheConstants.ROUTING_POLICY, MemCacheConstants.getJWTAuthenticationKey(zaid, DefaultPolicy.DEFAULT.getPolicyId()));
			if (jwtAuth != null && jwtAuth.isEnabled()) {
				// JWT is checked only against the default routing policy and stays enabled only
				// when that policy is enabled and enforces JWT.
				RoutingPolicy rPolicy = getDefaultRoutingPolicy(zaid);
				List<SignInPrimaryModes> primaryModes = (rPolicy != null && rPolicy.isEnabled()) ? rPolicy.getEnforcedSigninPrimaryModes() : null;
				if (primaryModes == null || !primaryModes.contains(SignInPrimaryModes.JWT)) {
					jwtAuth.setEnabled(false);
				}
			}
			return jwtAuth;
		}
		return null;
	}

	@Override
	public RoutingPolicy getDefaultRoutingPolicy(String zaid) throws IAMException {
		if(IAMUtil.isValid(zaid)) 
		{
			return (RoutingPolicy) MemCacheUtil.getVOForAgentCache(MemCacheConstants.ROUTING_POLICY, MemCacheConstants.getRoutingPolicyKey(zaid, DefaultPolicy.DEFAULT.getPolicyId()));
		}
		return null;
	}
	
	@Override
	public ConditionalPolicy getMFAPolicy(String zaid) throws IAMException {
		if(IAMUtil.isValid(zaid)) 
		{
			ConditionalPolicy policy = (ConditionalPolicy) MemCacheUtil.getVOForAgentCache(MemCacheConstants.CONDITIONAL_POLICY, MemCacheConstants.getConditionalPolicyKey(zaid, DefaultPolicy.DEFAULT.getPolicyId()));
			// Only a policy whose access control is ALLOW_WITH_MFA is returned; any other policy
			// gives null.
			return policy != null && AccessControl.ALLOW_WITH_MFA == policy.getAccessControl() ? policy : null;
		}
		return null;
	}


	@Override
	public Collection<User> getOrgUsers(long zoid, int userStatus, AccountsConstants.UserType userType, int start, int limit) throws IAMException
	{
		// The user list key also includes the user type, so each type has its own cached id list.
		String zuidlist = MemCacheUtil.getStringForAgentCache(MemCacheConstants.ORG, MemCacheConstants.getOrgUserListKey(zoid, userStatus, userType));
		if(zuidlist != null)
		{
			return MemCacheUtil.loadUsers(getZaid(), zuidlist, start, limit);
		}
		return null;
	}

	@Override
	public List<OrgLocation> getAllOrgLocation(String zaid) throws IAMException
	{
		// The string zaid is parsed to a long before delegating.
		return getAllOrgLocation(IAMUtil.getLong(zaid));
	}

	@Override
	public OrgLocation getOrgLocationByID(String zaid, String locID) throws IAMException
	{
		return (OrgLocation)MemCacheUtil.getVOForAgentCache(MemCacheConstants.ORG_LOCATION, MemCacheConstants.getOrgLocationIDKey(zaid, locID));
	}

	@SuppressWarnings("unchecked")
	@Override
	public VOMap<CustomField> getCustomFields(String zaid) throws IAMException
	{
		// The cached VO is cast unchecked to a map of custom fields.
		return (VOMap<CustomField>)MemCacheUtil.getVOForAgentCache(MemCacheConstants.ORG, MemCacheConstants.getOrgCustomFieldsKey(zaid));
	}

	@Override
	public Designation getDesignationById(String zaid, String designationID) throws IAMException
	{
		return (Designation)MemCacheUtil.getVOForAgentCache(MemCacheConstants.DESIGNATION, MemCacheConstants.getDesignationKey(zaid, designationID));
	}

	@Override
	public Designation getDesignationByName(String zaid, String designationName) throws IAMException
	{
		return (Designation)MemCacheUtil.getVOForAgentCache(MemCacheConstants.DESIGNATION, MemCacheConstants.getDesignationNameKey(zaid, designationName));
	}

	@Override
	public long getDesignationsCount(String zaid) throws IAMException
	{
		String count = MemCacheUtil.getStringForAgentCache(MemCacheConstants.DESIGNATION, MemCacheConstants.getDesignationsCountKey(zaid));
		// An uncached count gives 0.
		return count != null ? IAMUtil.getLong(count) : 0L;
	}

	/**
	 * The cached list holds the comma separated designation ids in order; the page is cut from it
	 * and each designation read by id. The full view is not cached, so it misses.
	 */
	@Override
	public List<Designation> getAllDesignation(String zaid, int offset, int limit, boolean isFullView) throws IAMException
	{
		if(isFullView)
		{
			throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
		}
		String ids = MemCacheUtil.getStringForAgentCache(MemCacheConstants.DESIGNATION, MemCacheConstants.getDesignationListKey(zaid));
		if(ids == null)
		{
			return null;
		}
		List<String> page = MemCacheUtil.getZIDsAsString(ids, offset, limit);
		// The page is loaded through getDesignationsByIds, so a single uncached id makes the whole
		// page miss.
		return getDesignationsByIds(zaid, page.toArray(new String[page.size()]));
	}

	@Override
	public List<Designation> getDesignationsByIds(String zaid, String[] designationIds) throws IAMException
	{
		return getDesignations(zaid, designationIds, true);
	}

	@Override
	public List<Designation> getDesignationsByNames(String zaid, String[] designationNames) throws IAMException
	{
		return getDesignations(zaid, designationNames, false);
	}

	/**
	 * One multi-get; any key not in the cache makes the whole call miss so the server answers it.
	 * Cached null markers are left out.
	 */
	private List<Designation> getDesignations(String zaid, String[] keys, boolean byId) throws IAMException
	{
		if(keys == null || keys.length == 0)
		{
			return null;
		}
		MemCacheKey[] cacheKeys = new MemCacheKey[keys.length];
		for(int i = 0; i < keys.length; i++)
		{
			// byId selects between id keys and name keys, so one method serves both overloads.
			cacheKeys[i] = byId ? MemCacheConstants.getDesignationKey(zaid, keys[i]) : MemCacheConstants.getDesignationNameKey(zaid, keys[i]);
		}
		Map<?, ?> cached = MemCacheUtil.get(MemCacheConstants.DESIGNATION, cacheKeys);
		List<Designation> designations = new ArrayList<>(keys.length);
		for(MemCacheKey key : cacheKeys)
		{
			String xmlString = (String) cached.get(key.getKey());
			// The miss is thrown at the first absent key, with no partial result.
			if(xmlString == null)
			{
				throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
			}
			VO vo = MemCacheUtil.convertToVO(xmlString);
			if(vo != null && !MemCacheUtil.isNullValue(vo))
			{
				designations.add((Designation) vo);
			}
		}
		// An empty result, such as when every key held a null marker, becomes null.
		return designations.isEmpty() ? null : designations;
	}

	/**
	 * IP ranges and org contacts are not kept in the agent cache in a form these calls can read,
	 * so they miss and the proxy asks the server.
	 */
	@Override
	public List<IPRange> getIPRestrictedRange(String zaid) throws IAMException
	{
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}

	@Override
	public List<OrgContact> getAllOrgContacts(String zaid, OrgContact.OrgContactType orgContactType) throws IAMException
	{
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}

	@Override
	public List<String> getOrgContactIds(String zaid, OrgContact.OrgContactType orgContactType) throws IAMException
	{
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}
}
