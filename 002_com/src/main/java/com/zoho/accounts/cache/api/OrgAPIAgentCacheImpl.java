/*
 * Serves organization data (orgs, domains, locations, policies, user and group lists, invitations,
 * SAML apps, org-merge records) from the agent-side memcache through MemCacheUtil, using keys
 * built by MemCacheConstants. Single-object lookups read one cached VO, string or protobuf
 * message. List lookups first read a cached index string of names or ids, then resolve each entry
 * from a batched cache read or through the org API obtained from IAMProxy. Most methods return
 * null when the cached value or index is absent, and return an empty list or false when the index
 * exists but yields nothing. The class keeps no state beyond its static logger.
 */
package com.zoho.accounts.cache.api;

import com.adventnet.iam.Arg;
import com.adventnet.iam.Group;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.Org;
import com.adventnet.iam.OrgAPIAgentCache;
import com.adventnet.iam.OrgDomain;
import com.adventnet.iam.OrgIPRange;
import com.adventnet.iam.OrgInvitation;
import com.adventnet.iam.OrgLocation;
import com.adventnet.iam.OrgPolicy;
import com.adventnet.iam.PasswordPolicy;
import com.adventnet.iam.User;
import com.adventnet.iam.UserLite;
import com.adventnet.iam.VO;
import com.adventnet.iam.VOMap;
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
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrgAPIAgentCacheImpl implements OrgAPIAgentCache
{

	private static final Logger LOGGER = Logger.getLogger( OrgAPIAgentCacheImpl.class.getName() );

	@Override
	public List<OrgDomain> getAllOrgDomain(long ZOID) throws IAMException {
		// The index is a comma-separated list of domain names; a missing index returns null rather
		// than an empty list, so a miss stays distinguishable from an org with no domains.
		String domainNames = MemCacheUtil.getStringForAgentCache(MemCacheConstants.ORG_DOMAIN, MemCacheConstants.getOrgDomainListKey(ZOID));
		if(domainNames == null)
		{
			return null;
		}
		String[] domainNamesArray = domainNames.split(",");
		List<OrgDomain> allOrgDomain = new ArrayList<>(domainNamesArray.length);
		// Keys are collected in a first pass so every domain VO comes back from one multi-get
		// instead of one round trip per name.
		List<MemCacheKey> mcs = new ArrayList<MemCacheKey>(domainNamesArray.length);
		for(String domainName : domainNamesArray)
		{
			// Empty segments come from leading or doubled commas, e.g. ",a.com,,b.com" splits into
			// "", "a.com", "", "b.com"; they are skipped here and in the second pass.
			if(domainName != null && ! "".equals(domainName))
			{
				mcs.add(MemCacheConstants.getOrgDomainKey(domainName));
			}
		}
		Map map = MemCacheUtil.get(MemCacheConstants.ORG_DOMAIN, mcs.toArray(new MemCacheKey[mcs.size()]));
		// The second pass walks the index array, not the map, so the result keeps the index order.
		for(String domainName : domainNamesArray)
		{
			if(domainName != null && ! "".equals(domainName))
			{
				// The map is keyed by the string form of each MemCacheKey, so the key is rebuilt
				// and getKey() is used for the lookup.
				VO vo = MemCacheUtil.convertToVO(((String) map.get(MemCacheConstants.getOrgDomainKey(domainName).getKey())));
				// A null VO means this name was absent from the batch; only that name is then
				// fetched through the org API, and it is added only if found.
				if(vo == null)
				{
					OrgDomain domain = IAMProxy.getInstance().getOrgAPI().getOrgDomain(domainName);
					if(domain != null)
					{
						allOrgDomain.add(domain);
					}
				}
				else if (!MemCacheUtil.isNullValue(vo)) {
					// Reached when the cached value is a real domain; a cached null marker means
					// the domain is recorded as absent and is skipped without a fallback lookup.
					allOrgDomain.add((OrgDomain) vo);
				}
			}
		}
		return allOrgDomain;
	}
	
	@Override
	public List<OrgLocation> getAllOrgLocation(long ZOID) throws IAMException {
		String locationNames = MemCacheUtil.getStringForAgentCache(MemCacheConstants.ORG_LOCATION, MemCacheConstants.getOrgLocationListKey(ZOID));
		if(locationNames == null)
		{
			return null;
		}
		// Location names are separated by '$', which is escaped because split takes a regex and a
		// bare $ is an end anchor.
		String[] locationNameArray = locationNames.split("\\$");
		List<OrgLocation> allOrgLocation = new ArrayList<>(locationNameArray.length);
		for(String locationName : locationNameArray)
		{
			if(locationName != null && ! "".equals(locationName))
			{
				// Each location is resolved one at a time through the org API, with no batched
				// read.
				allOrgLocation.add(IAMProxy.getInstance().getOrgAPI().getOrgLocation(ZOID, locationName));
			}
		}
		return allOrgLocation;
	}
	
	@Override
	public Org getOrg(long ZOID) throws IAMException {
		return (Org) MemCacheUtil.getVOForAgentCache(MemCacheConstants.ORG, MemCacheConstants.getOrgZOIDKey(ZOID));
	}
	
	@Override
	public Org getOrg(String screenName) throws IAMException {
		return (Org) MemCacheUtil.getVOForAgentCache(MemCacheConstants.ORG, MemCacheConstants.getOrgScreenNameKey(screenName));
	}
	
	@Override
	public OrgDomain getOrgDomain(String orgdomain) throws IAMException {
		return (OrgDomain) MemCacheUtil.getVOForAgentCache(MemCacheConstants.ORG_DOMAIN,MemCacheConstants.getOrgDomainKey(orgdomain));
	}
	
	@Override
	public long getOrgGroupsCount(long ZOID) throws IAMException {
		// The count is stored as a decimal string; an absent key yields 0, so a miss reads the
		// same as zero groups.
		String count = MemCacheUtil.getStringForAgentCache(MemCacheConstants.ORG_GROUP, MemCacheConstants.getOrgGroupsCountKey(ZOID));
		if(count != null)
		{
			return Long.parseLong(count);
		}
		return 0;
	}
	
	@Override
	public long getOrgUsersCount(long ZOID) throws IAMException {
		// Delegates with userStatus -1, which getOrgUsersCountKey folds into the key.
		return getOrgUsersCount(ZOID, -1);
	}
	
	@Override
	public long getOrgUsersCount(long ZOID, int userStatus) throws IAMException {
		String count = MemCacheUtil.getStringForAgentCache(MemCacheConstants.ORG, MemCacheConstants.getOrgUsersCountKey(ZOID, userStatus));
		if(count != null)
		{
			return IAMUtil.getLong(count);
		}
		return 0;
	}
	
	@Override
	public OrgLocation getOrgLocation(long ZOID, String locationName) throws IAMException {
		return (OrgLocation) MemCacheUtil.getVOForAgentCache(MemCacheConstants.ORG_LOCATION, MemCacheConstants.getOrgLocationKey(ZOID, locationName));
	}

	@Override
	public boolean isOrgDomainExist(String orgdomain) throws IAMException {

		// Existence is tested through the org API from IAMProxy, not through this class's own
		// getOrgDomain.
		OrgDomain domain = IAMProxy.getInstance().getOrgAPI().getOrgDomain(orgdomain);
		return domain != null;
	}

	@Override
	public boolean isOrgScreenNameExist(String screenName) throws IAMException {

		Org org = IAMProxy.getInstance().getOrgAPI().getOrg(screenName);
		return org != null;
	}
	
	@Override
	public OrgPolicy getOrgPolicy(long ZOID) throws IAMException {
		return (OrgPolicy) MemCacheUtil.getVOForAgentCache(MemCacheConstants.ORG_POLICY, MemCacheConstants.getOrgPolicyKey(ZOID));
	}
	
	@Override
	public OrgDomain getPrimaryOrgDomain(long ZOID) throws IAMException {
		// Returns the first domain flagged primary; null when the list is null or no domain is
		// primary.
		List<OrgDomain> domains = IAMProxy.getInstance().getOrgAPI().getAllOrgDomain(ZOID);
		if(domains == null)
			return null;
			
		for(OrgDomain domain :  domains)
		{
			if(domain.isPrimary())
			{
				return domain;
			}
		}
		return null;
	}
	
	@Override
	public List<OrgIPRange> getAllowedIPsForOrg(long ZOID) throws IAMException {
		List<OrgIPRange> ranges = null;
		try {
			// The cached value is a JSON object: {"null":true} returns null, otherwise each string
			// in its "ips" array initializes one OrgIPRange.
			String json = MemCacheUtil.getStringForAgentCache(MemCacheConstants.ALLOWED_IP, MemCacheConstants.getOrgAllowedIPKey(ZOID));
			if(json != null)
			{
				JSONObject orgJson = new JSONObject(json);
				if(orgJson.optBoolean("null"))
				{
					return null;
				}
				JSONArray ips = orgJson.optJSONArray("ips");
				if(ips != null)
				{
					ranges = new ArrayList<OrgIPRange>(ips.length());
					for(int i=0;i<ips.length();i++)
					{
						OrgIPRange range = new OrgIPRange();
						range.initialize(ips.getString(i));
						ranges.add(range);
					}
				}
			}
		}
		catch(JSONException e)
		{
			// Malformed JSON is only logged; the method then returns whatever ranges held, which
			// is null if parsing failed before the list was built or a partial list if an entry
			// failed mid-loop.
			LOGGER.log(Level.WARNING, null, e);
		}
		return ranges;
	}
	

	@Override
	public PasswordPolicy getPasswordPolicy(long ZOID) throws IAMException {
		return (PasswordPolicy) MemCacheUtil.getVOForAgentCache(MemCacheConstants.PASSWORD_POLICY,MemCacheConstants.getPasswordPolicyKey(ZOID));
	}

	@Override
	public boolean isPasswordPolicyExists(long ZOID) throws IAMException {
		return IAMProxy.getInstance().getOrgAPI().getPasswordPolicy(ZOID) != null;
	}

	@Override
	public Collection<User> getOrgUsers(long zoid, int start, int limit) throws IAMException {
		return getOrgUsers(zoid, -1, start, limit);//try to get from cache
	}

	@Override
	public Collection<User> getOrgUsers(long zoid, int userStatus, int start, int limit) throws IAMException {
		// Paging happens in MemCacheUtil.loadUsers, which receives the whole cached zuid list
		// together with start and limit.
		MemCacheKey usersListKey = MemCacheConstants.getOrgUserListKey(zoid, userStatus);
		String zuidlist = MemCacheUtil.getStringForAgentCache(MemCacheConstants.ORG,usersListKey);
		if(zuidlist != null)
		{
			return MemCacheUtil.loadUsers(zuidlist,start,limit);
		}

		return null;
	}

	@Override
	public Collection<UserLite> getOrgUserLites(long zoid, int start, int limit) throws IAMException {

		return getOrgUserLites(zoid, -1, start, limit);//try to get from cache 
	}

	@Override
	public Collection<UserLite> getOrgUserLites(long zoid, int userStatus, int start, int limit) throws IAMException {

		MemCacheKey usersListKey = MemCacheConstants.getOrgUserListKey(zoid, userStatus);
		String zuidlist = MemCacheUtil.getStringForAgentCache(MemCacheConstants.ORG,usersListKey);
		if(zuidlist == null)
		{			
			return null;
		}

		// Unlike loadUsers, loadUserLites also receives the zoid.
		return MemCacheUtil.loadUserLites(zoid,zuidlist, start, limit);
	}

	@Override
	public List<Group> getOrgGroups(long zoid, int start, int limit) throws IAMException {

		String zgidlist = MemCacheUtil.getStringForAgentCache(MemCacheConstants.ORG_GROUP, MemCacheConstants.getOrgGroupListKey(zoid));
		if(zgidlist == null)
		{
			return null;
		}

		// The group list key depends only on the zoid, so no status filter applies here.
		List<Group> allOrgGroups = MemCacheUtil.loadGroups(zgidlist,start,limit);
		return allOrgGroups;
	}

	@Override
	public boolean isOrgExist(String orgdomain)throws IAMException {

		// Delegates to the domain check, so the argument is treated as a domain name.
		return isOrgDomainExist(orgdomain);
	}

	@Override
	public boolean isOrgLogoExist(long zoid) throws IAMException {

		MemCacheKey mkey = MemCacheConstants.getOrgLogoKey(zoid);
		// The flag is cached as text; Boolean.parseBoolean gives true only for "true" in any case,
		// so any other text and a missing key both give false.
		String logoExists = MemCacheUtil.getStringForAgentCache(MemCacheConstants.ORG, mkey);
		if(logoExists != null)
		{
			return Boolean.parseBoolean(logoExists);
		}
		return false;
	}

	@Override
	public List<OrgInvitation> getUserInvitations(long zoid) throws IAMException {

		MemCacheKey mkey = MemCacheConstants.getUserInvitationsKey(zoid);
		String invList = MemCacheUtil.getStringForAgentCache(MemCacheConstants.ORG,mkey);
		if(invList!=null){
			// The index is a comma-separated list of email ids; each one IAMUtil.isValid accepts
			// is resolved through the org API and kept only if found. An index that resolves to
			// nothing gives an empty list, a missing index gives null.
			String[] emailIds = invList.split(",");
			List<OrgInvitation> invs = new ArrayList<OrgInvitation>(emailIds.length);
			for(String emailId : emailIds)
			{
				if(IAMUtil.isValid(emailId))
				{
					OrgInvitation invitation = IAMProxy.getInstance().getOrgAPI().getUserInvitation(zoid,emailId);
					if(invitation != null)
					{
						invs.add(invitation);
					}
				}
			}
			return invs;
		}
		return null;
	}

	@Override
	public OrgInvitation getUserInvitation(long zoid,String emailId) throws IAMException {

		MemCacheKey emailKey = MemCacheConstants.getUserInvitationKey(zoid,emailId);
		
		return (OrgInvitation) MemCacheUtil.getVOForAgentCache(MemCacheConstants.ORG,emailKey);
	}


	@Override
	public boolean isUserInDomain(long ZUID, String domainName)
			throws IAMException {

		OrgDomain domain = IAMProxy.getInstance().getOrgAPI().getOrgDomain(domainName);
		// The domain must exist and belong to an org (zoid not -1); otherwise the user cannot be
		// in it.
		if(domain != null && domain.getZOID() != -1)
		{
			// An unverified domain returns false before the user is even loaded.
			if(!domain.isVerified())
			{
				return false;
			}
			User user=IAMProxy.getInstance().getUserAPI().getUser(ZUID);
			// An unknown user raises IAMException "U101" instead of returning false.
			if(user==null)
				throw new IAMException("U101");
			// The user must belong to the domain's org: a user with zoid 5 and a domain with zoid
			// 7 gives false, as does a user with zoid -1.
			if(user.getZOID()==-1||(user.getZOID()!=-1&&user.getZOID()!=domain.getZOID()))
				return false;
			return true;
		}
		return false;
	}
	
	@Override
	public List<Long> getEmailIDInvitedOrgs(String emailId,int org_type) throws IAMException 
	{	
		// Always returns a non-null list, empty on a cache miss.
		List<Long> orgIds = new ArrayList<Long>();
		MemCacheKey mCacheKey = MemCacheConstants.getInvitedUserDetailsKey(emailId,org_type);
		String invitedUserOrgList = MemCacheUtil.getStringForAgentCache(MemCacheConstants.ORG, mCacheKey);
		if(invitedUserOrgList!=null)
		{
			String[] orgIDs = invitedUserOrgList.split(",");
			for (String orgID : orgIDs) 
			{
				// Long.valueOf throws NumberFormatException on any non-numeric entry, including
				// the single "" that an empty cached string splits into.
				orgIds.add(Long.valueOf(orgID));
			}
		}
		return orgIds;
	}
	
	@Override
	public List<AccountsProto.Account.Invitation> getAllInvitedUserDetails(int orgType ,long orgId)	throws IAMException 
	{
		// Delegates with status -1, which getAllInvitedUserDetailsKey folds into the key.
		return this.getAllInvitedUserDetails(orgType, orgId, -1);
	}
	
	@Override
	public List<AccountsProto.Account.Invitation> getAllInvitedUserDetails(int orgType ,long orgId, int status)	throws IAMException 
	{
		MemCacheKey mck = MemCacheConstants.getAllInvitedUserDetailsKey(orgType,orgId, status);
		String value = MemCacheUtil.getStringForAgentCache(MemCacheConstants.ORG,mck);
		if(value==null)
			return null;
		
		// The cached value is a comma-separated list of email ids, handed to the batch lookup
		// below.
		return this.getInvitedUserDetails(orgType,orgId,value.split(","));
	}

	@Override
	public List<AccountsProto.Account.Invitation> getInvitedUserDetails(int orgType ,long orgId, String [] emailIds)	throws IAMException 
	{
		if(emailIds==null||emailIds.length<1)
			return null;
		
		// invKeys is filled in the same order as emailIds so one multi-get covers every address.
		MemCacheKey[] invKeys = new MemCacheKey[emailIds.length];
		int i = 0;
		for (String emaild : emailIds) 
		{
			invKeys[i] = MemCacheConstants.getInvitedUserDetailsKey(orgType,orgId,emaild);
			i++;
		}
		List<String> missingEmailsList = null;
		List<AccountsProto.Account.Invitation> invList = new ArrayList<AccountsProto.Account.Invitation>(emailIds.length);
		Map<String, Object> map =  MemCacheUtil.get(MemCacheConstants.ORG,invKeys);
		for(String emailId : emailIds)
		{
			// Each email's key is rebuilt to find its entry in the map, and the cached string is
			// converted to an Arg.
			Arg arg = MemCacheUtil.convertToArg((String) map.get( MemCacheConstants.getInvitedUserDetailsKey(orgType,orgId,emailId).getKey()));
			// Three outcomes per email: a cached null marker is skipped entirely, a null Arg is a
			// miss queued for fallback, and anything else is converted to an Invitation message.
			if (!MemCacheUtil.isNullValue(arg)) 
			{
				if (arg == null) 
				{
					if (missingEmailsList == null) 
					{
						missingEmailsList = new ArrayList<String>();
					}
					missingEmailsList.add(emailId);
				}
				else 
				{
					invList.add((AccountsProto.Account.Invitation) (Object) MemCacheUtil.convertToMessage(arg));
				}
			}
		}
		if (missingEmailsList != null) 
		{
			// All misses are fetched in one org API call and appended after the cache hits, so the
			// result is hits first, then fallbacks, not input order.
			List<AccountsProto.Account.Invitation> list = IAMProxy.getInstance().getOrgAPI()._getInvitedUserDetails(orgType,orgId,missingEmailsList.toArray(new String[missingEmailsList.size()]));
			if (list != null)
			{
				invList.addAll(list);
			}
		}
		// An empty result is reported as null, matching the miss case.
		return !invList.isEmpty() ? invList : null;
	}

	@Override
	public AccountsProto.Account.Invitation getInvitedUserDetails(int orgType,long orgId, String emailId) throws IAMException 
	{
		Message message = MemCacheUtil.getMessageForAgentCache(MemCacheConstants.ORG, MemCacheConstants.getInvitedUserDetailsKey(orgType,orgId,emailId));
		if(message==null)
			return null;
		return (AccountsProto.Account.Invitation) (Object) message;
	}
	
	@Override
	public AccountsProto.Account.SAMLApp getSamlApp(String zaid, String appid) throws IAMException {
		// The single-app key comes from getSamlApp, distinct from getSamlAppKey used for the app
		// id list.
		Message message = MemCacheUtil.getMessageForAgentCache(MemCacheConstants.ORG, MemCacheConstants.getSamlApp(zaid, appid));
		if(message==null)
			return null;
		return (AccountsProto.Account.SAMLApp) (Object) message;
	}
	
	@Override
	public List<AccountsProto.Account.SAMLApp> getAllSamlApp(String zaid) throws IAMException {
		MemCacheKey mCacheKey= MemCacheConstants.getSamlAppKey(zaid);
		String appListStr = MemCacheUtil.getStringForAgentCache(MemCacheConstants.ORG, mCacheKey);
		if(appListStr!=null)
		{
			// The app id list is comma-separated; each id IAMUtil.isValid accepts is resolved
			// through the org API and dropped if not found.
			String[] appids = appListStr.split(",");
			List<AccountsProto.Account.SAMLApp> appList = new ArrayList<AccountsProto.Account.SAMLApp>(appids.length);
			for(String appid : appids)
			{
				if(IAMUtil.isValid(appid))
				{
					AccountsProto.Account.SAMLApp app = IAMProxy.getInstance().getOrgAPI().getSamlApp(zaid,appid);
					if(app != null)
					{
						appList.add(app);
					}
				}
			}
			return appList;
		}
		return null;
	}
	
	@Override
    public List<AccountsProto.Account.SAMLApp.SAMLAttribute> getSAMLAttributes(String zaid,String appid) throws IAMException {
        MemCacheKey mCacheKey= MemCacheConstants.getSamlAttributekey(zaid,appid);
        // Attributes are cached as one Arg holding a list, which MemCacheUtil.convertToMessageList
        // turns into messages.
        Arg attListStr = MemCacheUtil.getArgForAgentCache(MemCacheConstants.ORG, mCacheKey);
        if (attListStr != null){
            return MemCacheUtil.convertToMessageList(attListStr);
        }
        return null;
    }

	@Override
    public boolean isSamlAppLogoExist(String ZOID, long zsaid) throws IAMException {

        MemCacheKey mkey = MemCacheConstants.getSamlAppLogoKey(ZOID,zsaid);
        String logoExists = MemCacheUtil.getStringForAgentCache(MemCacheConstants.ORG, mkey);
		if(logoExists != null)
		{
			return Boolean.parseBoolean(logoExists);
		}
		return false;
    }
	
	@Override
	public List<AccountsProto.Account.Invitation> getAllOrgMergeInvitations(Long ZOID) throws IAMException 
	{
		MemCacheKey mCacheKey= MemCacheConstants.getOrgMergeInvitaionsKey(ZOID);
		// Merge invitations are stored as one Arg list, converted the same way as SAML attributes.
		Arg invArg = MemCacheUtil.getArgForAgentCache(MemCacheConstants.ORG,mCacheKey);
		if(invArg != null){
			return MemCacheUtil.convertToMessageList(invArg);
		}
		return null;
	}

	@Override
	public List<VOMap<Object>> getUsersMigratedInOrgMerge(Long invitingZoid) throws IAMException
	{
		List<VOMap<Object>> migratedUserData = null;
		try {
			MemCacheKey mCacheKey= MemCacheConstants.getOrgMergeMigratedUsersKey(invitingZoid);
			// The cache holds a set of JSON object strings; each object's top-level keys and
			// values are copied into one VOMap.
			List<String> dataList = MemCacheUtil.getSetForAgentCache(MemCacheConstants.ORG,mCacheKey);
			if (dataList != null){
				migratedUserData = new ArrayList<VOMap<Object>>();
				for (String data : dataList){
					VOMap<Object> vo = new VOMap<Object>();
					JSONObject jobj = new JSONObject(data);
					Iterator<String> keys = jobj.keys();
					while(keys.hasNext()){
						String key = keys.next();
						vo.put(key, jobj.get(key));
					}
					migratedUserData.add(vo);
				}
			}
		}
		catch(IAMException iamEx) {
			// The error code AGENT_CACHE_MISS_404 marks a plain cache miss and becomes a null
			// return; any other IAMException is rethrown.
			if(iamEx.getErrorCode().equals("AGENT_CACHE_MISS_404")){
				return null;
			}
			else{
				throw iamEx;
			}
		}
		catch (JSONException je) {
			// A bad JSON entry is logged and ends the loop, so the rows parsed before it are
			// returned.
			LOGGER.log(Level.WARNING, null, je);
		}
		return migratedUserData;
	}
	
	@Override
	public Collection<OrgInvitation> getOrgInvitations(long zoid, int start, int limit) throws IAMException {

		// Defaults inviteStatus to 0, not the -1 used by the other convenience overloads.
		return getOrgInvitations(zoid, 0, start, limit);//try to get from cache
	}
	
	@Override
	public Collection<OrgInvitation> getOrgInvitations(long zoid, int inviteStatus, int start, int limit) throws IAMException {

		MemCacheKey inviteListKey = MemCacheConstants.getOrgInvitationsKey(zoid, inviteStatus);
		String inviteList = MemCacheUtil.getStringForAgentCache(MemCacheConstants.ORG,inviteListKey);
		// An empty cached string is treated as a miss, like null.
		if(inviteList == null || inviteList.isEmpty())
		{			
			return null;
		}

		return MemCacheUtil.loadOrgInvitations(zoid,inviteList, start, limit);
	}

	@Override
	public boolean hasUserDomainsforSAML(String ZOID) throws IAMException {

		MemCacheKey mkey = MemCacheConstants.getHasSamlUserDomain(ZOID);
		String getSamlUserDomainCount = MemCacheUtil.getStringForAgentCache(MemCacheConstants.ORG, mkey);
		// The value is parsed only when IAMUtil.isValid accepts it; otherwise the result is false.
		if (IAMUtil.isValid(getSamlUserDomainCount)) {
			return Boolean.parseBoolean(getSamlUserDomainCount);
		}
		return false;
	}

}
