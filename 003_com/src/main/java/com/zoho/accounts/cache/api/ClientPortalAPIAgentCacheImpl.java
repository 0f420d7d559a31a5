/*
 * Serves client-portal lookups from the agent-side memcache, and asks the server through
 * IAMProxy's client portal API when batch lookups miss. Most methods first map a portal or
 * app-account id (zaaid) to a portal zaid with getZAIDfromZAAID. They use that zaid when it is
 * valid and the original id otherwise, then build a MemCacheConstants key and read one entry.
 * Batch user, invitation and org-domain lookups do one multi-get and convert each cached string to
 * a VO. They drop entries holding the cache's null marker and send only the missed identifiers to
 * the server in a single call. Migrated portals also filter users through app-account membership.
 */
package com.zoho.accounts.cache.api;

import com.adventnet.iam.AccountMember;
import com.adventnet.iam.AppAccount;
import com.adventnet.iam.Arg;
import com.adventnet.iam.ClientPortalAPIAgentCache;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.ISCScope;
import com.adventnet.iam.ISCTicket;
import com.adventnet.iam.Invitation;
import com.adventnet.iam.OIDCAuthentication;
import com.adventnet.iam.OIDCCustomAttribute;
import com.adventnet.iam.OrgDomain;
import com.adventnet.iam.PasswordPolicy;
import com.adventnet.iam.PolicyUser;
import com.adventnet.iam.RoutingPolicy;
import com.adventnet.iam.Service;
import com.adventnet.iam.User;
import com.adventnet.iam.VO;
import com.adventnet.iam.VOMap;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsProto;
import com.zoho.accounts.cache.MemCacheConstants;
import com.zoho.accounts.cache.MemCacheKey;
import com.zoho.accounts.cache.MemCacheUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONObject;

/**
 * The zaid given to a constructor is held by AgentCache and read back through getZaid(). getUsers
 * and getAllPortalAdminUsers use that value, not their zaid parameter, to pick the proxy instance
 * or load users.
 */
public class ClientPortalAPIAgentCacheImpl extends AgentCache implements ClientPortalAPIAgentCache {
	
	public ClientPortalAPIAgentCacheImpl() {
		// Passes a null zaid to AgentCache, so methods that call getZaid() hand on whatever
		// AgentCache returns for it.
		super(null);
	}
	
	public ClientPortalAPIAgentCacheImpl(String zaid) {
		super(zaid);
	}

	@Override
	public User getUser (String zaid, String email) throws IAMException
	{
		// Reads one user from the USER cache under a key built from the portal zaid and the email.
		return (User)MemCacheUtil.getVOForAgentCache(MemCacheConstants.USER, MemCacheConstants.getClientUserKey(zaid, email));
	}

	@Override
	public List<User> getUsers (String zaid, String[] emailids) throws IAMException
	{
		// Returns null for a null array. Otherwise the result holds the cache hits in input order,
		// followed by whatever the server returns for the misses. For example, with [a, b, c],
		// where a is cached, b holds the null marker and c is absent, the result is user a, then
		// the server's result for c. b is neither returned nor queried.
		List<String> missingIds = new ArrayList<String>();
		if(emailids == null)
		{
		    return null;
		}
		// The keys are built in the same order as emailids, and each key is rebuilt below to read
		// its value from the map.
		MemCacheKey[] keys = new MemCacheKey[emailids.length];
		int i=0;
		for(String mail : emailids)
		{
		    keys[i] = MemCacheConstants.getClientUserKey(zaid, mail); 
		    i++;
		}
		Map userMap = MemCacheUtil.get(MemCacheConstants.USER, keys);

		List<User>  usersToReturn = new ArrayList<User>(emailids.length);
		for(String userName : emailids)
		{
			// The multi-get map is keyed by the key's string form, so the lookup has to use
			// getKey() on a freshly built key.
			String xmlString = (String) userMap.get(MemCacheConstants.getClientUserKey(zaid,userName).getKey());
			
			if(xmlString !=null)
			{
				VO vo = MemCacheUtil.convertToVO(xmlString);
				if(!MemCacheUtil.isNullValue(vo))
				{
					usersToReturn.add((User)vo);
				}
				
			}
			else
			{
				missingIds.add(userName);
			}
			
		}
        if(missingIds != null && !missingIds.isEmpty())
        {
        	// The proxy instance is chosen by this object's own zaid, while the zaid parameter
        	// travels as the first argument to _getUsers.
        	List<User> missingUsers = IAMProxy._getIAMInstance().getClientPortalAPI(getZaid())._getUsers(zaid, missingIds.toArray(new String[missingIds.size()]));
            if(missingUsers != null)
            {
                usersToReturn.addAll(missingUsers);
            }
            
        }
		
		
		return usersToReturn;
	}

	@Override
	public List<User> getUsersFromZuid(int orgType, String zaaid, String[] zuids) throws IAMException
	{
		return getUsersUtil(orgType, zaaid, zuids, true);
	}

	@Override
	public List<User> getUsersFromEmail(int orgType, String zaaid, String[] emailOrMobileOrScreenName) throws IAMException
	{
		return getUsersUtil(orgType, zaaid, emailOrMobileOrScreenName, false);
	}
	
	/**
	 * Shared by the ZUID and email entry points. isZuid tells the server call which kind of
	 * identifiers the misses are. Input that is null, empty or larger than
	 * IAMUtil.getIteratorThreshold() fails with U122 before any cache access.
	 */
	private List<User> getUsersUtil(int orgType, String zaaid, String[] userIdentifiers, boolean isZuid) throws IAMException
	{
		if(userIdentifiers == null || userIdentifiers.length <= 0 || userIdentifiers.length > IAMUtil.getIteratorThreshold())
		{
			throw new IAMException(IAMException.IAMErrorCode.U122);
		}
		// A valid mapped zaid marks a migrated portal. Its users are cached under the portal zaid,
		// so the cache keys use that zaid, while the server call still uses zaaid.
		String portalZaid = IAMProxy._getIAMInstance().getClientPortalAPI(zaaid).getZAIDfromZAAID(zaaid);
		boolean isMigratedAcc = IAMUtil.isValid(portalZaid);
		String zaid = isMigratedAcc ? portalZaid : zaaid;
		
		List<User> usersToReturn = new ArrayList<User>();
		
		// Cache hits are appended to usersToReturn in place. The returned array holds only the
		// identifiers that had no entry at all.
		String[] missingIds = addUsersFromCache(zaid, userIdentifiers, usersToReturn);
	
        if(missingIds != null && missingIds.length > 0)
        {
            List<User> missingUsers = IAMProxy._getIAMInstance().getClientPortalAPI(zaaid)._getUsers(orgType, zaaid, missingIds, isZuid);
            if(missingUsers != null)
            {
                usersToReturn.addAll(missingUsers);
            }
        }
        
        if(isMigratedAcc)
        {
        	// Because the cache is keyed by portal zaid rather than by app account, migrated
        	// results are narrowed to the members of zaaid. That step can return null when nothing
        	// was found.
        	return removeUsersNotUnderAppService(orgType, zaid, zaaid, usersToReturn);
        }
        
		return usersToReturn;
	}

	/**
	 * 
	 * @param zaid zaid of Org account
	 * @param userIdentifiers ZUIDs or Emails or Screennames
	 * @param usersToReturn User object list to which the  user(s) which are available in the cache will be added
	 * @return An array of {@link String ZUIDs / Emails / Screennames} which are not available in the cache. Empty array if all userIdentifiers are found in the cache
	 */
	private static String[] addUsersFromCache(String zaid, String[] userIdentifiers, List<User> usersToReturn) throws IAMException
	{
		// Returns null only for a null array. Otherwise it returns an array that may be empty. An
		// identifier whose entry is the null marker lands in neither the output list nor the
		// returned array.
		if (userIdentifiers == null)
		{
		    return null;
		}
		MemCacheKey[] keys = new MemCacheKey[userIdentifiers.length];
		int i = 0;
		for (String zuidOrEmailOrMobileOrUserName : userIdentifiers)
		{
		    // Keys are built with the resolved zaid, so for migrated portals they are the same
		    // keys the single-user lookups use.
		    keys[i++] = MemCacheConstants.getClientUserKey(zaid,
		            zuidOrEmailOrMobileOrUserName);
		}
		Map userMap = MemCacheUtil.get(MemCacheConstants.USER, keys);
	
		List<String> missingIds = new ArrayList<String>();
		for (String zuidOrEmailOrMobileOrUserName : userIdentifiers)
		{
			String xmlString = (String) userMap.get(MemCacheConstants.getClientUserKey(zaid, zuidOrEmailOrMobileOrUserName).getKey());
			
			if(xmlString !=null)
			{
				VO vo = MemCacheUtil.convertToVO(xmlString);
				if(!MemCacheUtil.isNullValue(vo))
				{
					usersToReturn.add((User)vo);
				}
			}
			else
			{
				missingIds.add(zuidOrEmailOrMobileOrUserName);
			}
		}
		
		return missingIds.toArray(new String[missingIds.size()]);
	}

	/**
	 * Keeps only the users that the app-account API reports as members of zaaid, in the order that
	 * API returns them. It returns null when the input list is empty or the member lookup gives
	 * null. Users are matched back by their zuid string, so two users with the same zuid collapse
	 * to the last one added.
	 */
	private List<User> removeUsersNotUnderAppService(int orgType, String zaid, String zaaid, List<User> users) throws IAMException
	{
		if(users.size() <= 0)
		{
			return null;
		}
		
		Long[] zuids = new Long[users.size()];
		int i = 0;
		Map<String, User> zuidVsUserMap = new HashMap<String, User>(users.size());
		for(User user : users)
		{
			String zuid = user.getZuid();
			zuidVsUserMap.put(zuid, user);
			// The zuid strings are converted to Long here because getAccountMembers takes numeric
			// ids.
			zuids[i++] = IAMUtil.getLong(zuid);
		}
		
		List<AccountMember> accMembers = IAMProxy._getIAMInstance().getAppAccountVOAPI(zaid).getAccountMembers(orgType,
				IAMUtil.getLong(zaaid), zuids);
		
		if(accMembers == null)
		{
			return null;
		}
		
		List<User> usersToReturn = new ArrayList<User>();
		for(AccountMember mem : accMembers)
		{
			usersToReturn.add(zuidVsUserMap.get(mem.getZuid()));
		}
		
		return usersToReturn;
	}

	@Override
	public PasswordPolicy getPortalPasswordPolicy(String zaid) throws IAMException
	{
		return (PasswordPolicy)MemCacheUtil.getVOForAgentCache(MemCacheConstants.PASSWORD_POLICY, MemCacheConstants.getPasswordPolicyKey(zaid));
	}

	@Override
	public int getPortalAdminUserRole(String zaid, String adminZuid) throws IAMException
	{
		// The role is cached as a decimal string and parsed to int. A missing entry raises
		// AGENT_CACHE_MISS_404 instead of returning a default role.
		String role = MemCacheUtil.getStringForAgentCache(MemCacheConstants.CLIENT, MemCacheConstants.getClientPortalAdminUserRoleKey(zaid, adminZuid));
		if(role == null)
		{
			throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
		}
		return Integer.parseInt(role);
	}

	@Override
	public List<User> getAllPortalAdminUsers(String zaid) throws IAMException
	{
		String adminUserIds = MemCacheUtil.getStringForAgentCache(MemCacheConstants.CLIENT, MemCacheConstants.getPortalAllAdminUserKey(zaid));
		// The entry is a comma-separated id list, and its element count sets the upper bound
		// passed to loadUsers. For example, "11,22,33" loads from index 0 to 3. Users are loaded
		// with getZaid(), not with the zaid parameter.
		return adminUserIds!=null?MemCacheUtil.loadUsers(getZaid(), adminUserIds, 0, adminUserIds.split(",").length):null;
	}
	
	@Override
	public User validateClientAuthToken(String zaid, String authtoken, String serviceName, String scope) throws IAMException
	{
		// The ticket is cached per zaid and auth token. A missing ticket fails at once with Z101
		// INVALID_TICKET, before the service is even looked up.
		ISCTicket iscticket =(ISCTicket)MemCacheUtil.getVOForAgentCache(MemCacheConstants.CLIENT, MemCacheConstants.getClientAuthTokenKey(zaid, authtoken));
		if(iscticket == null)
		{
			throw new IAMException(IAMException.IAMErrorCode.Z101, "INVALID_TICKET");
		}
		Service ser = IAMProxy._getIAMInstance().getServiceAPI().getService(serviceName);
		List<ISCScope> scopes = iscticket.getScopes();
		// The user is returned only if one of the ticket's scopes has the named service's id and a
		// scope name equal to the requested one, ignoring case. An unknown service, a ticket with
		// no scopes, or no matching scope all end in INVALID_SCOPE.
		if(ser!= null && scopes != null)
		{
			for(ISCScope scp : scopes)
			{
				if(scp.serviceID == ser.getServiceId() && scp.scope.equalsIgnoreCase(scope))
				{
					return IAMProxy._getIAMInstance().getUserAPI(zaid).getUser(iscticket.getZUID());
				}
			}
		}
		throw new IAMException(IAMException.IAMErrorCode.Z101, "INVALID_SCOPE");
		
	}

	@Override
	public boolean isClientPortal (String zid) throws IAMException
	{
		// Answers only when there is no current actual user and throws CP105 otherwise. A zid
		// counts as a client portal exactly when a portal zaid is cached for it.
		if(IAMUtil.getCurrentActualUser() == null)
		{
			String zaid = MemCacheUtil.getStringForAgentCache(MemCacheConstants.CLIENT, MemCacheConstants.getClientPortalZaidkey(zid));
			return zaid!=null;
		}
		throw new IAMException(IAMException.IAMErrorCode.CP105);
	}

	@Override
	public JSONObject getFederatedSigninTokenResponse(String zaid, String zuid, int type) throws IAMException
	{
		// The response is cached as a JSON string per zaid, zuid and type. A miss gives null.
		MemCacheKey key = MemCacheConstants.getPortalFederatedSigninTokenKey(zaid, zuid, type);
		String response = MemCacheUtil.getStringForAgentCache(MemCacheConstants.CLIENT, key);
		if(response != null)
		{
			return new JSONObject(response);
		}
		return null;
	}
	
	@Override
	public String getZAIDfromZAAID (String zaaid) throws IAMException
	{
		// Returns the cached portal zaid for the app account, or null when none is cached. Callers
		// test the result with IAMUtil.isValid to decide whether the account is migrated.
		String zaid = MemCacheUtil.getStringForAgentCache(MemCacheConstants.CLIENT, MemCacheConstants.getPortalZaaidtoZaidKey(zaaid));
		return zaid==null?null:zaid;
	}
	
	@Override
	public User getUserByZuid(int orgType, String zaaid, String zuid) throws IAMException
	{
	    String portalZaid = IAMProxy._getIAMInstance().getClientPortalAPI(zaaid).getZAIDfromZAAID(zaaid);
	    // portalZaid may be null or invalid here. getUserUtil treats that as a non-migrated
	    // account.
	    return getUserUtil(portalZaid, orgType, zaaid, zuid);
	}

    @Override
    public User getUserByEmail(int orgType, String zaaid, String emailIdOrPhone) throws IAMException {
        String portalZaid = IAMProxy._getIAMInstance().getClientPortalAPI(zaaid).getZAIDfromZAAID(zaaid);
        // The email or phone is resolved under the portal zaid when migrated, else under zaaid.
        // The user is then fetched again by zuid, so that getUserUtil's membership and ownership
        // checks apply.
        User user = IAMUtil.isValid(portalZaid) ? IAMProxy._getIAMInstance().getClientPortalAPI(zaaid).getUser(portalZaid, emailIdOrPhone) : IAMProxy._getIAMInstance().getClientPortalAPI(zaaid).getUser(zaaid, emailIdOrPhone);
        if(user != null)
        {
            return getUserUtil(portalZaid, orgType, zaaid, user.getZuid());
        }
        return null;
    }
    
    /**
     * For a migrated portal, a user who is not a member of app account zaaid gives null, even if
     * cached. For a non-migrated one, the cached user is returned only when its zaid equals zaaid.
     * For example, zaaid "100" and a cached user with zaid "200" give null. In the migrated case
     * zaaid and zuid must parse as longs, or NumberFormatException is thrown.
     */
    public User getUserUtil(String portalZaid, int orgType, String zaaid, String zuid) throws IAMException
    {
        boolean isMigrated = false;
        if(IAMUtil.isValid(portalZaid))
        {
            isMigrated = true;
            AccountMember member = getAppAccountVOAPI().getMember(orgType, Long.parseLong(zaaid), Long.parseLong(zuid));
            if(member == null)
            {
                return null;
            }
        }
        // This key is built from the zuid alone, so ownership has to be checked separately for
        // non-migrated accounts.
        User user = (User) MemCacheUtil.getVOForAgentCache(MemCacheConstants.USER, MemCacheConstants.getClientAppUserKey(zuid));
        if(user != null && !isMigrated)
        {
            return user.getZaid().equals(zaaid) ? user : null;
        }
        return user;
    }

    @Override
	public AccountsProto.Account.AuthDomain.Saml getClientSAMLAuthConfig(String zaid) throws IAMException
	{
		// Goes back through the proxy to the ZAAID variant, passing the zaid in the zaaid
		// position.
		return IAMProxy._getIAMInstance().getClientPortalAPI(zaid).getClientSAMLAuthConfigForZAAID(zaid);
	}

	@Override
	public AccountsProto.Account.AuthDomain.Saml getClientSAMLAuthConfigForZAAID(String zaaid) throws IAMException
	{
		String authDomain = "saml";
		// This method falls back to zaaid only when the mapping is null. Most other methods fall
		// back whenever IAMUtil.isValid fails.
		String zaid = IAMProxy._getIAMInstance().getClientPortalAPI(zaaid).getZAIDfromZAAID(zaaid);
		if(zaid == null)
		{
			zaid = zaaid;
		}
		// The SAML config is stored as a protobuf message in the ORG cache under the auth domain
		// name "saml".
		return (AccountsProto.Account.AuthDomain.Saml) MemCacheUtil.getMessageForAgentCache(MemCacheConstants.ORG, MemCacheConstants.getSamlKey(zaid, authDomain));
	}	
	
    @Override
	public String getClientPortalConfiguration (String zaid, String configName) throws IAMException
	{
		// Only configurations that IAMUtil marks as per-zaid are read under the mapped client
		// zaid. All others, and any portal without a valid mapping, are read under the zaid as
		// given.
		if(IAMUtil.isZAIDPortalConfiguration(zaid, configName))
		{
			String clientZaid = IAMProxy._getIAMInstance().getClientPortalAPI(zaid).getZAIDfromZAAID(zaid);
			if(IAMUtil.isValid(clientZaid))
			{
				return MemCacheUtil.getStringForAgentCache(MemCacheConstants.CLIENT, MemCacheConstants.getPortalConfigurationKey(clientZaid, configName));	
			}
		}
		return MemCacheUtil.getStringForAgentCache(MemCacheConstants.CLIENT, MemCacheConstants.getPortalConfigurationKey(zaid, configName));
	}
    
    @Override
	public List<Integer> getEnabledFederatedIDPs(int orgType, String portalId) throws IAMException
	{
		String zaid = IAMProxy._getIAMInstance().getClientPortalAPI(portalId).getZAIDfromZAAID(portalId);
		if(!IAMUtil.isValid(zaid))
		{
			zaid = portalId;
		}
		String enabledIDPsString = MemCacheUtil.getStringForAgentCache(MemCacheConstants.CLIENT, MemCacheConstants.getEnabledFederatedIDPsKey(zaid));
		// The entry is a comma-separated list of integers. For example, "1,3" becomes [1, 3]. An
		// invalid or missing entry gives null, and a non-numeric element throws
		// NumberFormatException.
		return IAMUtil.isValid(enabledIDPsString) ? Arrays.stream(enabledIDPsString.split(","))
		         .map(Integer::parseInt).collect(Collectors.toList()) : null;
	}
    
    @Override
	public String getRebrandAttributeValue(int orgType, String zaaid, String key) throws IAMException
	{
		String zaid = IAMProxy._getIAMInstance().getClientPortalAPI(zaaid).getZAIDfromZAAID(zaaid);
		// For non-migrated accounts, an app account with screen name "rebrand" under zaaid
		// replaces zaaid when found. The mapped zaid itself is never part of the key.
		if(!IAMUtil.isValid(zaid))
		{
			AppAccount appAcc = IAMProxy._getIAMInstance().getAppAccountVOAPI(zaaid).getAppAccountByScreenName(orgType, Long.parseLong(zaaid), "rebrand");
			if(appAcc != null)
			{
				zaaid = appAcc.getZaaid();
			}
		}
		// The key uses the app-account id and the attribute key, whether or not the account is
		// migrated.
		return MemCacheUtil.getStringForAgentCache(MemCacheConstants.CLIENT, MemCacheConstants.getAppAccountRebrandKey(zaaid, key));
	}

	@Override
	public Map<String, String> getAuthDomainPolicies(int orgType, String portalID) throws IAMException
	{
		String zaid = IAMProxy._getIAMInstance().getClientPortalAPI(portalID).getZAIDfromZAAID(portalID);
		zaid = IAMUtil.isValid(zaid) ? zaid : portalID;
		// The resolved zaid must parse as a long. The policies are read for the default auth
		// domain name only.
		return MemCacheUtil.getMapForAgentCache(MemCacheConstants.AUTHDOMAIN, MemCacheConstants.getAuthDomainPolicyKey(Long.parseLong(zaid), AccountsConstants.DEFAULT_AUTH_DOMAIN_NAME));
	}

	@Override
	public List<Invitation> getPendingUserInvitations(String appName, String zaaid) throws IAMException
	{
		// The list entry is a comma-separated set of invited emails, read at index 0. Each email
		// then has its own invitation entry for this app name.
		String emailIds = MemCacheUtil.getStringForAgentCache(MemCacheConstants.APPACCOUNT, MemCacheConstants.getAppAccountInvitationListKey(Long.parseLong(zaaid), appName, 0));
		if(emailIds == null)
		{
			return null;
		}
		String[] email = emailIds.split(",");
		MemCacheKey[] invKey = new MemCacheKey[email.length];
		for(int i=0;i<email.length;i++)
		{
			invKey[i] = MemCacheConstants.getAppAccountInvitationForServiceKey(Long.parseLong(zaaid), email[i], appName);
		}
		Map<String, Object> invitationMap = MemCacheUtil.get(MemCacheConstants.APPACCOUNT, invKey);
		List<Invitation> invitationList = new ArrayList<Invitation>();
		List<String> missingEmail = null;
		for(String emailId : email)
		{
			VO vo = MemCacheUtil.convertToVO((String) invitationMap.get(MemCacheConstants.getAppAccountInvitationForServiceKey(Long.parseLong(zaaid), emailId, appName).getKey()));
			// Here a miss is detected by convertToVO giving null rather than by a null string.
			// Null-marker entries are skipped without a server query, as in the user lookups.
			if(vo == null)
			{
				if(missingEmail == null)
				{
					missingEmail = new ArrayList<String>();
				}
				missingEmail.add(emailId);
			}
			else if(!MemCacheUtil.isNullValue(vo))
			{
				invitationList.add((Invitation)vo);
			}
		}
		if(missingEmail != null)
		{
			// The misses go to the server in one call, and its results are appended after the
			// cache hits.
			List<Invitation> missingInv = IAMProxy._getIAMInstance().getClientPortalAPI(zaaid)._getUserInvitations(appName, zaaid, missingEmail.toArray(new String[missingEmail.size()]));
			if(missingInv != null)
			{
				invitationList.addAll(missingInv);
			}
		}
		return invitationList;
	}

	@Override
	public JSONObject getScheduledJobResult(String zaaid, String jobId) throws IAMException
	{
		// The key is built from jobId alone, so zaaid has no effect on which result is returned.
		String jsonStr = MemCacheUtil.getStringForAgentCache(MemCacheConstants.CLIENT, MemCacheConstants.getPortalScheduledJobsDataKey(jobId));
		if(jsonStr != null)
		{
			return new JSONObject(jsonStr);
		}
		return null;
	}

	public AccountsProto.Account.AuthDomain.JWTConfiguration getJWTConfiguration(String portalId) throws IAMException
	{
		String zaid = IAMProxy._getIAMInstance().getClientPortalAPI(portalId).getZAIDfromZAAID(portalId);
		zaid = IAMUtil.isValid(zaid) ? zaid : portalId;
		// The JWT configuration lives in the AUTHDOMAIN cache under the auth domain name "saml",
		// next to the SAML config.
		return (AccountsProto.Account.AuthDomain.JWTConfiguration) MemCacheUtil.getMessageForAgentCache(MemCacheConstants.AUTHDOMAIN, MemCacheConstants.getJWTKey(zaid, "saml"));
		
	}
	
    public List<AccountsProto.Account.AuthDomain.JWTConfiguration.JWTParams> getJWTParams(String portalId) throws IAMException
    {
        String zaid = IAMProxy._getIAMInstance().getClientPortalAPI(portalId).getZAIDfromZAAID(portalId);        
        zaid = IAMUtil.isValid(zaid) ? zaid : portalId;
        // The parameters are cached as an Arg and converted to protobuf messages. A missing Arg
        // gives null.
        Arg args =  MemCacheUtil.getArgForAgentCache(MemCacheConstants.AUTHDOMAIN, MemCacheConstants.getJWTParamsKey(zaid, "saml"));        
        return args!=null? MemCacheUtil.convertToMessageList(args) :null;
    } 
	
	@Override
	public List<OrgDomain> getAllPortalOrgDomains(String zaaid) throws IAMException
	{
        String zaid = IAMProxy._getIAMInstance().getClientPortalAPI(zaaid).getZAIDfromZAAID(zaaid);
        String ZOID = IAMUtil.isValid(zaid) ? zaid : zaaid;
        // The resolved org id has to pass isValidZid before it is parsed as a long for the list
        // key. Otherwise the method returns null.
        if(!IAMUtil.isValidZid(ZOID))
        {
            return null;
        }
        String domainNames = MemCacheUtil.getStringForAgentCache(MemCacheConstants.ORG_DOMAIN, MemCacheConstants.getClientOrgDomainListKey(Long.parseLong(ZOID)));
        if (domainNames == null)
        {
            return null;
        }
        // The entry is a comma-separated list of domain names. Empty names, for example the middle
        // element of "a,,b", are not looked up.
        String[] domainNamesArray = domainNames.split(",");
		List<OrgDomain> allOrgDomain = new ArrayList<OrgDomain>(domainNamesArray.length);
		List<MemCacheKey> mcs = new ArrayList<MemCacheKey>(domainNamesArray.length);
		for(String domainName : domainNamesArray)
		{
			mcs.add(MemCacheConstants.getClientOrgDomainKey(ZOID, domainName));
		}
		Map map = MemCacheUtil.get(MemCacheConstants.ORG_DOMAIN, mcs.toArray(new MemCacheKey[mcs.size()]));
		List<String> missedDomains = null;
		for (String domainName : domainNamesArray)
        {
			if((domainName != null) && (!"".equals(domainName))) 
			{
				VO vo = MemCacheUtil.convertToVO((String) map.get(MemCacheConstants.getClientOrgDomainKey(ZOID, domainName).getKey()));
				if (vo == null)
				{
					if (missedDomains == null)
					{
						missedDomains = new ArrayList<String>();
					}
					missedDomains.add(domainName);
				}
				else if (!MemCacheUtil.isNullValue(vo))
				{
					allOrgDomain.add((OrgDomain) vo);
				}
			}
		}
		
		if(missedDomains != null && !missedDomains.isEmpty())
		{
			// Domains that were missed are fetched by the numeric zaaid rather than the resolved
			// ZOID, and appended after the cache hits.
			List<OrgDomain> serverInfo = IAMProxy._getIAMInstance().getClientPortalAPI(zaaid)._getPortalOrgDomains(IAMUtil.getLong(zaaid), missedDomains);
			if(serverInfo != null && !serverInfo.isEmpty())
			{
				   allOrgDomain.addAll(serverInfo);
			}
		}
		
		return allOrgDomain;
	}
	
	@Override
	public AccountsProto.Account.AuthDomain.MFAPolicy getPortalMFAPolicy(int orgType, String portalId) throws IAMException
	{
		// Only a valid portalId leads to a cache read. The policy is read for the default auth
		// domain name.
		if(IAMUtil.isValid(portalId))
		{
			String zaid = IAMProxy._getIAMInstance().getClientPortalAPI(portalId).getZAIDfromZAAID(portalId);
			zaid = IAMUtil.isValid(zaid) ? zaid : portalId;
			MemCacheKey key = MemCacheConstants.getAuthDomainMFAPolicyKey(zaid,AccountsConstants.DEFAULT_AUTH_DOMAIN_NAME);
			return (AccountsProto.Account.AuthDomain.MFAPolicy) MemCacheUtil.getMessageForAgentCache(MemCacheConstants.AUTHDOMAIN, key);
		}
		return null;
	}
	
	public boolean isEmailViaMail360Enabled(int orgType, String portalId) throws IAMException
	{
		if(IAMUtil.isValid(portalId))
		{
			String zaid = IAMProxy._getIAMInstance().getClientPortalAPI(portalId).getZAIDfromZAAID(portalId);
			zaid = IAMUtil.isValid(zaid) ? zaid:portalId;
			// Mail360 counts as enabled exactly when a refresh-token configuration entry exists
			// for the portal. Its value is not inspected.
			String mail360RefreshToken = MemCacheUtil.getStringForAgentCache(MemCacheConstants.CLIENT, MemCacheConstants.getPortalConfigurationKey(zaid,"client.mail360.refreshtoken"));
			return mail360RefreshToken != null;
		}
		return false;
	}

	@Override
	public User getMailClientUser(int orgType, String portalId, String emailId) throws IAMException
	{
		String zaid = IAMProxy._getIAMInstance().getClientPortalAPI(portalId).getZAIDfromZAAID(portalId);
		zaid = IAMUtil.isValid(zaid) ? zaid : portalId;
		
		return (User) MemCacheUtil.getVOForAgentCache(MemCacheConstants.USER, MemCacheConstants.getClientUserKey(zaid, emailId));
	}

	@Override
	public boolean isPortalIntegrationEnabled(int orgType, String portalId, String integrationName) throws IAMException
	{
		if(IAMUtil.isValid(portalId))
		{
			String zaid = IAMProxy._getIAMInstance().getClientPortalAPI(portalId).getZAIDfromZAAID(portalId);
			zaid = IAMUtil.isValid(zaid) ? zaid : portalId;
			MemCacheKey key = MemCacheConstants.getIsPortalIntegrationEnabledKey(zaid, integrationName);
			// Only the string "true", in any case, enables the integration. A missing entry gives
			// false.
			boolean isEnabled = "true".equalsIgnoreCase(MemCacheUtil.getStringForAgentCache(MemCacheConstants.CLIENT, key));
			return isEnabled;
		}
		return false;
		
	}

	@Override
	public OIDCAuthentication getOIDCAuthentication(int orgType, String portalId, String oidcId) throws IAMException
	{
		if(IAMUtil.isValid(portalId))
		{
			String zaid = IAMProxy._getIAMInstance().getClientPortalAPI(portalId).getZAIDfromZAAID(portalId);
			zaid = IAMUtil.isValid(zaid) ? zaid : portalId;
			MemCacheKey key = MemCacheConstants.getOIDCAuthenticationKey(zaid, oidcId);
			// OIDC configurations are kept in the ROUTING_POLICY cache, keyed by portal zaid and
			// OIDC id.
			return (OIDCAuthentication) MemCacheUtil.getVOForAgentCache(MemCacheConstants.ROUTING_POLICY, key);
		}
		return null;
	}

	@Override
	public List<OIDCCustomAttribute> getAllOIDCJITAttributes(int orgType, String portalId, String oidcId) throws IAMException
	{
		if(IAMUtil.isValid(portalId))
		{
			String zaid = IAMProxy._getIAMInstance().getClientPortalAPI(portalId).getZAIDfromZAAID(portalId);
			zaid = IAMUtil.isValid(zaid) ? zaid : portalId;
			List<String> oidcAttrList = MemCacheUtil.getSetForAgentCache(MemCacheConstants.ROUTING_POLICY, MemCacheConstants.getOIDCAttributesKey(zaid, oidcId));
			if(oidcAttrList != null && !oidcAttrList.isEmpty())
			{
				List<OIDCCustomAttribute> attributeList = new ArrayList<OIDCCustomAttribute>(oidcAttrList.size());
				String[] oidcAttrArr = null;
				Map<String, Object> attributeMap = null;
				for(String oidcAttr : oidcAttrList)
				{
					// Each entry has the form serviceId~$fieldName~$attributeName, and the regex
					// escapes both ~ and $. For example, "1~$email~$mail" gives SERVICE_ID "1",
					// FIELD_NAME "email" and ATTRIBUTE_NAME "mail". Entries with fewer than three
					// parts are skipped, and parts after the third are ignored.
					oidcAttrArr = oidcAttr.split("\\~\\$");
					if(oidcAttrArr.length > 2)
					{
						attributeMap = new HashMap<String, Object>(oidcAttrArr.length);
						attributeMap.put("SERVICE_ID", oidcAttrArr[0]);
						attributeMap.put("FIELD_NAME", oidcAttrArr[1]);
						attributeMap.put("ATTRIBUTE_NAME", oidcAttrArr[2]);
						attributeList.add(new OIDCCustomAttribute(attributeMap));
					}
				}
				// An empty result list is turned into null, matching the no-entry case.
				return !attributeList.isEmpty()?attributeList:null;
			}
		}
		return null;
	}

	@Override
	public List<OIDCAuthentication> getAllOIDCAuthentications(int orgType, String portalId) throws IAMException
	{
		if(IAMUtil.isValid(portalId))
		{
			String zaid = IAMProxy._getIAMInstance().getClientPortalAPI(portalId).getZAIDfromZAAID(portalId);
			zaid = IAMUtil.isValid(zaid) ? zaid : portalId;
			// The entry is a comma-separated list of OIDC ids. An empty string still splits into
			// one empty id and leads to one lookup.
			String oidcIdsList = MemCacheUtil.getStringForAgentCache(MemCacheConstants.ROUTING_POLICY, MemCacheConstants.getOIDCAuthenticationListKey(zaid));
			String[] oidcIdsArr =  oidcIdsList != null ? oidcIdsList.split(",") : null;
			if(oidcIdsArr != null && oidcIdsArr.length > 0)
			{
				List<OIDCAuthentication> oidcAuthList = new ArrayList<OIDCAuthentication>(oidcIdsArr.length);
				for(String oidcId : oidcIdsArr)
				{
					// Each id is resolved through the proxy with the original portalId, not the
					// mapped zaid. Ids that resolve to null are left out, so the list can be empty
					// but never null here.
					OIDCAuthentication oidcAuth = IAMProxy._getIAMInstance().getClientPortalAPI(portalId).getOIDCAuthentication(orgType, portalId, oidcId);
					if(oidcAuth != null) 
					{
						oidcAuthList.add(oidcAuth);
					}
				}
				return oidcAuthList;
			}
			
			
		}
		return null;
	}

	@Override
	public VOMap<String> getPortalFederatedDetails(int orgType, String portalId, int type) throws IAMException
	{
		if(IAMUtil.isValid(portalId))
		{
			String zaid = IAMProxy._getIAMInstance().getClientPortalAPI(portalId).getZAIDfromZAAID(portalId);
			zaid = IAMUtil.isValid(zaid) ? zaid:portalId;
			// Details are cached per portal zaid and federation type as a VOMap.
			return (VOMap<String>) MemCacheUtil.getVOForAgentCache(MemCacheConstants.CLIENT, MemCacheConstants.getPortalFederatedDetailsKey(zaid, type));
		}
		return null;
	}
	

	@Override
	public AccountsProto.Account.AuthDomain.JWTConfiguration getJWTConfiguration(int orgType, String portalId) throws IAMException
	{
		// orgType is not used; all these overloads delegate to the single-argument forms.
		return getJWTConfiguration(portalId);
	}

	@Override
	public List<AccountsProto.Account.AuthDomain.JWTConfiguration.JWTParams> getJWTParams(int orgType, String portalId) throws IAMException
	{
		return getJWTParams(portalId);
	}

	@Override
	public List<OrgDomain> getAllPortalOrgDomains(int orgType, String portalId) throws IAMException
	{
		return getAllPortalOrgDomains(portalId);
	}

	@Override
	public AccountsProto.Account.AuthDomain.Saml getClientSAMLAuthConfigForZAAID(int version, String zaaid) throws IAMException
	{
		// version is ignored, and the lookup is the same as the one-argument form.
		return getClientSAMLAuthConfigForZAAID(zaaid);
	}

	/**
	 * The agent cache holds no entry for the lookups below, so each one misses and the proxy asks
	 * the server.
	 */
	@Override
	public VOMap<String> getInvalidLoginRestrictionDetails(int orgType, String remoteIP) throws IAMException
	{
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}

	@Override
	public String getFederationLoginCustomScopes(int piid, String userLID, int version) throws IAMException
	{
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}

	@Override
	public List<String> getCustomCountryCodes(int orgType, String portalId) throws IAMException
	{
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}

	@Override
	public RoutingPolicy getDefaultSigninPolicy(int version, String portalId) throws IAMException
	{
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}

	@Override
	public List<PolicyUser> getDefaultSigninPolicyUsers(int version, String portalId, int limit, int offset) throws IAMException
	{
		throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
	}
}
