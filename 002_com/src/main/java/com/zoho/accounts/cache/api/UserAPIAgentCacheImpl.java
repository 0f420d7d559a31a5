/*
 * Serves user, group, ticket, account and session lookups from a distributed cache without writing
 * to it. Most methods build a key with MemCacheConstants and read a value object, string, set or
 * Arg from a named pool through MemCacheUtil's agent-cache readers, then cast or parse it. Other
 * methods fetch a User through the user API that IAMProxy hands out and derive their answer from
 * its fields. The batch readers do one multi-key get and then fetch each miss separately from the
 * user API. Methods whose data has no readable cache form throw AGENT_CACHE_MISS_404 without
 * touching the cache.
 */
package com.zoho.accounts.cache.api;

import com.adventnet.iam.Address;
import com.adventnet.iam.AppPassword;
import com.adventnet.iam.Arg;
import com.adventnet.iam.ConditionalPolicy;
import com.adventnet.iam.CustomField;
import com.adventnet.iam.GeoInfo;
import com.adventnet.iam.GeoLocation;
import com.adventnet.iam.Group;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.IPRange;
import com.adventnet.iam.ISCTicket;
import com.adventnet.iam.OrgLocation;
import com.adventnet.iam.Password;
import com.adventnet.iam.RestrictedAccessGroup;
import com.adventnet.iam.Service;
import com.adventnet.iam.User;
import com.adventnet.iam.UserAPI;
import com.adventnet.iam.UserAPIAgentCache;
import com.adventnet.iam.UserAccount;
import com.adventnet.iam.UserDevice;
import com.adventnet.iam.UserEmail;
import com.adventnet.iam.UserInfo;
import com.adventnet.iam.UserMultiDCInfo;
import com.adventnet.iam.UserOrgLocation;
import com.adventnet.iam.UserPasswordExpiryNotificationDetails;
import com.adventnet.iam.UserPhone;
import com.adventnet.iam.UserPhoto;
import com.adventnet.iam.UserPreference;
import com.adventnet.iam.UserSession;
import com.adventnet.iam.UserSkillVO;
import com.adventnet.iam.VO;
import com.adventnet.iam.VOMap;
import com.adventnet.iam.VerifiedEntity;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsProto;
import com.zoho.accounts.AccountsUtil;
import com.zoho.accounts.cache.MemCacheConstants;
import com.zoho.accounts.cache.MemCacheKey;
import com.zoho.accounts.cache.MemCacheUtil;
import com.zoho.resource.ResourceException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state apart from the logger, so every call reads the cache or the user API afresh and
 * calls may come in any order.
 */
public class UserAPIAgentCacheImpl implements UserAPIAgentCache{

    private static final Logger LOGGER = Logger.getLogger(UserAPIAgentCacheImpl.class.getName());


    @Override
    public User getUser(long ZUID) throws IAMException
    {
        // Reads the USER pool under the ZUID key and casts whatever the agent-cache reader returns
        // straight to User.
        return (User)MemCacheUtil.getVOForAgentCache(MemCacheConstants.USER, MemCacheConstants.getUserZUIDKey(ZUID));
    }

    @Override
    public User getUser(String emailIdOrUserName) throws IAMException
    {
        // Emails and user names share one key builder, so the caller's string is passed through
        // exactly as given, with no case folding (unlike getEmail below).
        return (User)MemCacheUtil.getVOForAgentCache(MemCacheConstants.USER, MemCacheConstants.getUserEmailKey(emailIdOrUserName));
    }

    @Override
    public UserEmail getPrimaryEmail(long ZUID) throws IAMException
    {
        // Goes through the proxy's user API rather than this class's own getUser. The primary
        // email string stored on the user is then used to pick the matching UserEmail object.
        User user = IAMProxy.getInstance().getUserAPI().getUser(ZUID);
        UserEmail email = null;
        if(user != null)
        {
            email = user.getEmail(user.getPrimaryEmail());
        }
        return email;
    }

    @Override
    public String getUserName(long ZUID) throws IAMException
    {
        // A separate user name exists only when the login name differs from the primary email. If
        // the login name is the same string as the primary email, null is returned, as it is for a
        // missing user or a null login name.
        User user = IAMProxy.getInstance().getUserAPI().getUser(ZUID);
        String userName = null;
        if(user != null)
        {
            userName = user.getLoginName();
            if(userName != null && userName.equals(user.getPrimaryEmail()))
            {
                userName = null;
            }
        }
        return userName;
    }
    
    @Override
    public List<UserEmail> getUserEmail(long ZUID) throws IAMException
    {
       // Returns the user's email list as the User object holds it, or null when no user is found.
       User user = IAMProxy.getInstance().getUserAPI().getUser(ZUID);
        List<UserEmail> emails = null;
        if(user != null)
        {
            emails = user.getEmails();
        }
        return emails;
    }

    @Override
    public UserPreference getUserPreference(long ZUID) throws IAMException
    {
        return (UserPreference)MemCacheUtil.getVOForAgentCache(MemCacheConstants.USER, MemCacheConstants.getUserPreferenceKey(ZUID));
    }
    
    @Override
    public int getUserRole(long ZUID, long ZOID) throws IAMException
    {
        // The role is reported only for the organisation the user belongs to. For example, a user
        // in org 5 asked about ZOID 7 gets -1, the same answer a missing user gets.
        User user = IAMProxy.getInstance().getUserAPI().getUser(ZUID);
        if(user != null && user.getZOID() == ZOID)
        {
            return user.getUserRole();
        }
        return -1;
    }
    
    @Override
    public long getZOID(long ZUID) throws IAMException
    {
        // -1 stands for "no user". isOrgUser below relies on this value.
        User user = IAMProxy.getInstance().getUserAPI().getUser(ZUID);
        if(user != null)
        {
            return user.getZOID();
        }
        return -1;
    }
    
    @Override
    public boolean isEmailExist(String emailId) throws IAMException
    {
        return IAMProxy.getInstance().getUserAPI().getUser(emailId) != null;
    }

    @Override
    public boolean isOrgUser(long ZUID) throws IAMException
    {
        // True unless getZOID yields -1. That covers both a missing user and a user whose own ZOID
        // is -1.
        return IAMProxy.getInstance().getUserAPI().getZOID(ZUID) != -1;
    }

    @Override
    public boolean isValidZUID(long ZUID) throws IAMException
    {
        // A null user is invalid as well as the group statuses checked below.
        User user = IAMProxy.getInstance().getUserAPI().getUser(ZUID);
        // Group users, open or closed, count as not valid.
        return user != null && user.getUserStatus() != User.GROUP && user.getUserStatus() != User.GROUP_CLOSED;
    }
    @Override
    public UserEmail getEmail(String emailId) throws IAMException {
        UserEmail userEmail  = null;
        // A null email id returns null without any lookup.
        if(emailId != null)
        {
            // Lowercasing first means the same lowered string drives both the user lookup and the
            // choice of email on that user, so mixed-case input still matches.
            emailId = emailId.toLowerCase();
            User user = IAMProxy.getInstance().getUserAPI().getUser(emailId);
            userEmail  = user != null ? user.getEmail(emailId) : null;
        }
        return userEmail; 
    }

    @Override
    public List<Group> getInvitedGroups(long ZUID) throws IAMException
    {
        // Invited group ids are kept as one string in the GROUP pool. When no string is found the
        // method returns null instead of an empty list; otherwise loadGroups resolves the ids into
        // groups.
        String zgids = MemCacheUtil.getStringForAgentCache(MemCacheConstants.GROUP, MemCacheConstants.getUserInvitedGroupListKey(ZUID));
        if(zgids == null)
        {
            return null;
        }
        return MemCacheUtil.loadGroups(zgids);
    }

    @Override
    public User getTicketUser(String ticket) throws IAMException
    {
        // The raw ticket is turned into its stored form before the key is built, so the cache key
        // never holds the token exactly as the caller passed it.
        ticket = AccountsUtil.getTokenPairDBValue(ticket);
        return (User)MemCacheUtil.getVOForAgentCache(MemCacheConstants.TICKET, MemCacheConstants.getTicketKey(ticket));
    }

    @Override
    public int getUserGroupsCount(long ZUID) throws IAMException
    {
        // The count is cached as text. When it is absent the method returns 0, so "no entry" and
        // "zero groups" look the same to callers.
        String count = MemCacheUtil.getStringForAgentCache(MemCacheConstants.GROUP, MemCacheConstants.getUserGroupsCountKey(ZUID));
        if(count != null)
        {
            return IAMUtil.getInt(count);
        }
        return 0;
    }

    @Override
    public List<UserEmail> getLoginNames(Long[] ZUIDs) throws IAMException
    {
        // Goes through getUsers, so the configured array-size limit and the removal of duplicate
        // and -1 ids apply here too.
        List<User> users = getUsers(ZUIDs);
        if (users == null)
        {
            return null;
        }
        List<UserEmail> userEmails = new ArrayList<UserEmail>(users.size());
        // Emails from every user are merged into one flat list. For example, two users with one
        // ZOHO_ID email each give two entries, with no marker showing which user each came from.
        for (User user : users)
        {
            if(user.getEmails()!=null)
            {
                for (UserEmail email : user.getEmails())
                {
                    // Only ZOHO_ID emails are returned as login names.
                    if (email.getStatus() == UserEmail.ZOHO_ID)
                    {
                        userEmails.add(email);
                    }
                }
            }
        }
        // An empty result is reported as null, never as an empty list.
        if(userEmails.isEmpty()) {
            return null;
        }else {
            return userEmails;
        }
    }

    @Override
    public List<UserEmail> getPrimaryEmails(Long[] ZUIDs) throws IAMException
    {
        // Shares getUsers' size limit and deduplication with getLoginNames.
        List<User> users = getUsers(ZUIDs);
        if (users != null)
        {
            List<UserEmail> userList = new ArrayList<UserEmail>(users.size());
            for (User user : users)
            {
                if(user.getEmails()!=null)
                {
                    for (UserEmail userEmail : user.getEmails())
                    {
                        // Only the first primary email found on each user is taken. Users with
                        // none are skipped, so the result can be shorter than the input array.
                        if (userEmail.isPrimary())
                        {
                            userList.add(userEmail);
                            break;
                        }
                    }
                }
            }
            return userList.isEmpty() ? null : userList;
        }
        return null;
    }
    
    @Override
    public boolean isUserExist(String userName) throws IAMException
    {
        // Same check as isEmailExist: true when the user API finds a user for the name.
        return IAMProxy.getInstance().getUserAPI().getUser(userName) != null;
    }

    /**
     * A null array returns null without touching the cache or configuration.
     */
    public List<User> getUsers(Long[] longZUIDArray) throws IAMException
    {
        if(longZUIDArray != null)
        {
            // The limit comes from configuration, with 1000 as the default, and an array of
            // exactly that length is already rejected. With the default, 999 ids pass and 1000
            // throw U122. The length counted here includes duplicates and -1 entries that are
            // dropped later.
            if(longZUIDArray.length >= Integer.parseInt(AccountsConfiguration.getConfiguration("getusers.api.array.value", "1000")))
            {
                throw new IAMException("U122");
            }
            // The static worker is reached only after the size check, so callers inside this
            // package that call it directly bypass the limit.
            return getUsersInternal(longZUIDArray);
        }
        return null;
    }
    
    protected static List<User> getUsersInternal(Long[] longZUIDArray) throws IAMException
    {
        // List.contains is linear, so deduplication costs grow quadratically with array size. The
        // size check in getUsers keeps that bounded.
        List<Long> uniqueZuids = new ArrayList<Long>(longZUIDArray.length);
        List<MemCacheKey> keys = new ArrayList<MemCacheKey>(longZUIDArray.length);
        for(long zuid : longZUIDArray)
        {
            // -1 entries and repeats are skipped while first-seen order is kept. For example, [5,
            // 5, -1, 7] yields keys for 5 and 7 only.
            if(zuid != -1 && !uniqueZuids.contains(zuid))
            {
                uniqueZuids.add(zuid);
                keys.add(MemCacheConstants.getUserZUIDKey(zuid));
            }
        }
        
        // The returned map is keyed by the key strings from getKey(), which is why each lookup
        // below rebuilds the key for its ZUID.
        Map userMap = MemCacheUtil.get(MemCacheConstants.USER,keys.toArray(new MemCacheKey[keys.size()]));
        List<User> usersToReturn = new ArrayList<User>(uniqueZuids.size());
        List<Long> missedZuids = new ArrayList<Long>(uniqueZuids.size());
        for (long zuid : uniqueZuids)
        {
            // Values in the USER pool are serialized strings that convertToVO turns back into
            // objects.
            String xmlString = (String)userMap.get(MemCacheConstants.getUserZUIDKey(zuid).getKey());
            if (xmlString != null)
            {
                VO vo = MemCacheUtil.convertToVO(xmlString);
                // An entry holding the cache's null marker counts as a hit, so that user is
                // neither returned nor fetched again.
                if(!MemCacheUtil.isNullValue(vo))
                {
                    usersToReturn.add((User)vo);
                }
            }
            else
            {
                // Only ZUIDs that have no entry at all reach the fallback.
                missedZuids.add(zuid);
            }
        }

        if(missedZuids.size() > 0)
        {
            // All misses go to the user API in one batched call that takes the ids as strings.
            List<User> _getUsers = IAMProxy.getInstance().getUserAPI()._getUsers(IAMUtil.convertToStringArray(missedZuids));
            if(_getUsers != null && _getUsers.size() > 0)
            {
                // Fetched users are appended after every cache hit. The output order is therefore
                // hits in input order, then misses, not the caller's order.
                usersToReturn.addAll(_getUsers);
            }
        }

        // An empty result becomes null.
        return usersToReturn.isEmpty() ? null : usersToReturn;
    }

    @Override
    public List<User> getUsers(String[] userNames) throws IAMException
    {
        if(userNames == null)
        {
            return null;
        }
        
        // Uses the same configured limit and >= test as the ZUID overload, counted before null
        // names and duplicates are removed.
        if(userNames.length >= Integer.parseInt(AccountsConfiguration.getConfiguration("getusers.api.array.value", "1000")))
        {
            throw new IAMException("U122");
        }
        List<String> uniqueUserName = new ArrayList<String>(userNames.length);
        for(String userName : userNames)
        {
            if(userName != null)
            {
                // Each name is first mapped through getUserNameFromBlockedEmail and replaced only
                // when that yields a valid value. Deduplication happens after this mapping, so two
                // inputs that map to the same name count once.
                String temp = IAMUtil.getUserNameFromBlockedEmail(userName);
                userName = IAMUtil.isValid(temp)?temp:userName;
                if(!uniqueUserName.contains(userName))
                {
                    uniqueUserName.add(userName);
                }
            }
        }
        // When every input is null, the method returns null before building any keys.
        if(uniqueUserName.size() <= 0)
        {
            return null;
        }
        MemCacheKey[] keys = new MemCacheKey[uniqueUserName.size()];
        int i = 0;
        for(String key : uniqueUserName)
        {
            keys[i] = MemCacheConstants.getUserEmailKey(key);
            i++;
        }
        // One multi-get covers all unique names. The results are then read back by rebuilding each
        // key's string.
        Map userMap = MemCacheUtil.get(MemCacheConstants.USER, keys);
        List<User> usersToReturn = new ArrayList<User>(userNames.length);
        for(String userName : uniqueUserName)
        {
            String xmlString = (String)userMap.get(MemCacheConstants.getUserEmailKey(userName+"").getKey());
            if (xmlString != null)
            {
                VO vo = MemCacheUtil.convertToVO(xmlString);
                if(!MemCacheUtil.isNullValue(vo))
                {
                    usersToReturn.add((User)vo);
                }
            }
            else
            {
                // Unlike the ZUID overload, each miss here is fetched one at a time from the user
                // API, and results stay in first-seen name order.
                User user = IAMProxy.getInstance().getUserAPI().getUser(userName);
                if(user != null)
                {
                    usersToReturn.add(user);
                }
            }
        }
        // Here the list is returned even when empty, whereas the ZUID overload returns null in
        // that case.
        return usersToReturn;
    }

    @Override
    public List<IPRange> getAllowedIPRanges(String ZUID) throws IAMException
    {
        MemCacheKey key = MemCacheConstants.getAllowedIPKey(ZUID);
        // A null string means no entry exists, and the method returns null.
        String list = MemCacheUtil.getStringForAgentCache(MemCacheConstants.ALLOWED_IP, key);
        if(list == null)
        {
            return null;
        }
        try
        {
            // The cached value is a JSON object whose "ips" array holds one string per range. Each
            // string is handed to IPRange.initialize.
            JSONObject json = new JSONObject(list);
            JSONArray jsonArray = json.optJSONArray("ips");
            if(jsonArray != null)
            {
                List<IPRange> ipRanges = new ArrayList<IPRange>(jsonArray.length());
                for(int i=0; i<jsonArray.length(); i++)
                {
                    IPRange ipr = new IPRange(); 
                    ipr.initialize(jsonArray.getString(i));
                    ipRanges.add(ipr);
                }
                return ipRanges;
            }
        }
        catch (JSONException ex) {
            // A parse failure is only logged. Control then falls through to the throw below.
            LOGGER.log(Level.WARNING, null, ex);
        }
        // Reached when the JSON has no "ips" array or could not be parsed, so a malformed entry
        // reads as a cache miss rather than as an empty list.
        throw new IAMException("AGENT_CACHE_MISS_404");
    }

    @Override
    public Address getUserAddress(long zuid) throws IAMException
    {
        MemCacheKey userAddressKey = MemCacheConstants.getUserAddressKey(zuid);
        // Home address and work address share the USER_ADDRESS pool but use different keys.
        return (Address)MemCacheUtil.getVOForAgentCache(MemCacheConstants.USER_ADDRESS, userAddressKey);
    }

    @Override
    public OrgLocation getUserWorkAddress(long zuid) throws IAMException
    {
        MemCacheKey orgLocationKey = MemCacheConstants.getUserWorkAddressKey(zuid);
        // Here the work-address entry is cast to OrgLocation. The String overload further down
        // casts the same kind of key to Address.
        return (OrgLocation)MemCacheUtil.getVOForAgentCache(MemCacheConstants.USER_ADDRESS, orgLocationKey);
    }

    @Override
    public List<Group> getUserOrgGroups(long zuid, int start, int limit) throws IAMException
    {
        // Reads the same org group id string that getOrgGroupIds parses. start and limit pass
        // straight to loadGroups for paging.
        String zgids = MemCacheUtil.getStringForAgentCache(MemCacheConstants.GROUP, MemCacheConstants.getUserOrgGroupZGIDsListKey(zuid));
        if(zgids == null)
        {
            return null;
        }
        return MemCacheUtil.loadGroups(zgids,start,limit);
    }

    @Override
    public List<Group> getUserPersonalGroups(long zuid, int start, int limit) throws IAMException
    {
        // Same as the org variant but reads the personal group id list key.
        String zgids = MemCacheUtil.getStringForAgentCache(MemCacheConstants.GROUP, MemCacheConstants.getUserPersonalGroupZGIDsListKey(zuid));
        if(zgids == null)
        {
            return null;
        }
        return MemCacheUtil.loadGroups(zgids,start,limit);
    }

    @Override
    public List<Long> getUserGroupIds(long ZUID) throws IAMException
    {
        // Both lists come through the user API, so each may come from this cache or elsewhere.
        List<Long> groupList = IAMProxy.getInstance().getUserAPI().getOrgGroupIds(ZUID);
        List<Long> personalGroupList = IAMProxy.getInstance().getUserAPI().getPersonalGroupIds(ZUID);
        // When there are no org ids, the personal list is returned as is, and it may itself be
        // null.
        if(groupList == null)
        {
            return personalGroupList;
        }
        if(personalGroupList != null)
        {
            // Personal ids are appended after org ids. For example, org [1, 2] and personal [3]
            // give [1, 2, 3].
            groupList.addAll(personalGroupList);
        }
        return groupList;
    }

    @Override
    public List<Long> getOrgGroupIds(long ZUID) throws IAMException {
        String zgids = MemCacheUtil.getStringForAgentCache(MemCacheConstants.GROUP, MemCacheConstants.getUserOrgGroupZGIDsListKey(ZUID));
        if(zgids == null) {
            return null;
        }
        // The ids are comma-separated. split drops trailing empty pieces, and the check below
        // skips inner ones, so "11,,12," yields [11, 12].
        String zgidsArr[] = zgids.split(",");
        List<Long> orgGroupIds = new ArrayList<Long>(zgidsArr.length);
        for(String zgidStr : zgidsArr) {
            if(!"".equals(zgidStr)){
                orgGroupIds.add(IAMUtil.getLong(zgidStr));
            }
        }
        return orgGroupIds;
    }

    @Override
    public List<Long> getPersonalGroupIds(long ZUID) throws IAMException {
        String zgids = MemCacheUtil.getStringForAgentCache(MemCacheConstants.GROUP, MemCacheConstants.getUserPersonalGroupZGIDsListKey(ZUID));
        if(zgids == null) {
            return null;
        }
        // Parsed exactly like the org list above, but from the personal group key.
        String zgidsArr[] = zgids.split(",");
        List<Long> personalGroupIds = new ArrayList<Long>(zgidsArr.length);
        for(String zgidStr : zgidsArr) {
            if(!"".equals(zgidStr)){
                personalGroupIds.add(IAMUtil.getLong(zgidStr));
            }
        }
        return personalGroupIds;
    }

    @Override
    public List<String> getTrustedDomains(long zuid) throws IAMException
    {
        String domains = MemCacheUtil.getStringForAgentCache(MemCacheConstants.USER, MemCacheConstants.getTrustedDomainsKey(zuid));
        if(domains == null)
        {
            return null;
        }
        // Pieces that fail IAMUtil.isValid, such as empty strings between commas, are dropped.
        String[] ds = domains.split(",");
        List<String> domainList = new ArrayList<String>(ds.length);
        for(String domain : ds)
        {
            if(IAMUtil.isValid(domain))
            {
                domainList.add(domain);
            }
        }
        return domainList;
    }

    @Override
    public List<String> getScreenNames(long ZUID) throws IAMException
    {
        // Screen names are derived from the user's emails rather than read from a key of their
        // own.
        User user = IAMProxy.getInstance().getUserAPI().getUser(ZUID);
        if (user == null)
        {
            return null;
        }
        List<UserEmail> emails = user.getEmails();
        if (emails == null)
        {
            return null;
        }

        List<String> screenNames = null;

        for (UserEmail ue : emails)
        {
            // The list is created lazily, so the method returns null when there are no screen
            // names.
            if (ue.getStatus() == UserEmail.SCREEN_NAME)
            {
                if (screenNames == null)
                {
                    screenNames = new ArrayList<String>();
                }
                // The email id string is added, not the UserEmail object.
                screenNames.add(ue.getEmailId());
            }
        }
        return screenNames;
    }

    @Override
    public List<UserAccount> getUsedAccounts(long zuid) throws IAMException
    {
        // A -1 ZUID returns null without any cache access.
        if(zuid == -1)
        {
            return null;
        }
        // The used-accounts list is a comma-separated string of service ids. Each id names one
        // per-service account key.
        String serviceIds = MemCacheUtil.getStringForAgentCache(MemCacheConstants.USER, MemCacheConstants.getUsedUserAccountsListKey(zuid));
        if(serviceIds == null)
        {
            return null;
        }
        
        String[] serviceIdsArr = serviceIds.split(",");
        
        List<MemCacheKey> memKeys = new ArrayList<MemCacheKey>();
        for(String serviceId : serviceIdsArr){
            // Every service id is parsed with getInt to build its key, and the loop below parses
            // it again to rebuild the same key for lookup.
            memKeys.add(MemCacheConstants.getUsedUserAccountKey(zuid,IAMUtil.getInt(serviceId)));  
        }
        Map<String, Object> appsMap = MemCacheUtil.get(MemCacheConstants.USER, memKeys.toArray(new MemCacheKey[memKeys.size()]));
        // When the multi-get yields no map, the method returns null. Otherwise the result keeps
        // the order of the service id list.
        if(appsMap != null)
        {
            List<UserAccount> userAccounts = new ArrayList<UserAccount>(appsMap.size());
            for(String serviceIdStr : serviceIdsArr){
                int serviceId = IAMUtil.getInt(serviceIdStr);
                MemCacheKey mck = MemCacheConstants.getUsedUserAccountKey(zuid, serviceId);
                String xmlString = (String)appsMap.get(mck.getKey());
                if (xmlString != null)
                {
                    // An entry holding the null marker is skipped and not fetched again.
                    if (!MemCacheUtil.isNullValue(xmlString))
                    {
                        VO vo = MemCacheUtil.convertToVO(xmlString);
                        userAccounts.add((UserAccount) vo);
                    }
                }
                else
                {
                    // Only ids with no cached entry fall back to the user API, one call per
                    // service.
                    UserAccount account = IAMProxy.getInstance().getUserAPI().getAccount(zuid, serviceId);
                    if(account != null)
                    {
                        userAccounts.add(account);
                    }
                }
            }
            return userAccounts;
        }
        return null;
    }
    
    
    @Override
    public UserAccount getUsedAccount(long zuid, String serviceName) throws IAMException
    {
        if(zuid == -1)
        {
            return null;
        }
        // The service name is resolved to its id through the service API. An unknown name returns
        // null without reading the user cache.
        Service service = IAMProxy.getInstance().getServiceAPI().getService(serviceName);
        return service != null ? (UserAccount)MemCacheUtil.getVOForAgentCache(MemCacheConstants.USER, MemCacheConstants.getUsedUserAccountKey(zuid,service.getServiceId())) : null;
    }
        
    @Override
    public UserAccount getAccount(long ZUID, int serviceId) throws IAMException
    {
        // Reads the USER_SERVICE pool, which is separate from the used-account keys in the USER
        // pool.
        return (UserAccount)MemCacheUtil.getVOForAgentCache(MemCacheConstants.USER_SERVICE, MemCacheConstants.getUserServiceKey(ZUID, serviceId));
    }

    @Override
    public List<UserAccount> getAccounts(long ZUID) throws IAMException
    {
        List<UserAccount> accounts = new ArrayList<UserAccount>();
        List<MemCacheKey> keys = new ArrayList<MemCacheKey>();
        // One key is built for every service the service API reports, so the batch size equals the
        // service count.
        Collection<Service> allServices = IAMProxy.getInstance().getServiceAPI().getAllServices();
        for (Service service : allServices)
        {
             keys.add(MemCacheConstants.getUserServiceKey(ZUID, service.getServiceId()));
        }
        Map voMap = MemCacheUtil.get(MemCacheConstants.USER_SERVICE,keys.toArray(new MemCacheKey[keys.size()]));
        if(voMap != null)
        {
            for (Service service : allServices)
            {
                // The map lookup uses the rebuilt key string for each service.
                VO vo =MemCacheUtil.convertToVO((String)voMap.get(MemCacheConstants.getUserServiceKey(ZUID, service.getServiceId()).getKey()));
                // When conversion yields no value object, that service's account is fetched from
                // the user API. An entry holding the null marker is kept out of the list without a
                // refetch.
                if(vo == null)
                {
                    UserAccount account = IAMProxy.getInstance().getUserAPI().getAccount(ZUID, service.getServiceId());
                    if(account != null)
                    {
                        accounts.add(account);
                    }
                }
                else
                {
                    if(!MemCacheUtil.isNullValue(vo))
                    {
                        accounts.add((UserAccount)vo);
                    }
                }
            }
        }
        // When the multi-get returns no map, the method returns an empty list rather than null.
        return accounts;
    }

    @Override
    public List<UserSession> getAllSessions(long ZUID) throws IAMException
    {
        // Sessions are stored as a set of strings under the ZUID's session key. A null set means
        // there is no entry.
        List<String> sessionsStr = MemCacheUtil.getSetForAgentCache(MemCacheConstants.TICKET, MemCacheConstants.getUserSessionZUIDKey(ZUID+""));
        if(sessionsStr == null)
        {
            return null;
        }
        List<UserSession> userSessions = new ArrayList<UserSession>();
        for(String session : sessionsStr){
            // Empty members are skipped.
            if(session.length() == 0) {
                continue;
            }
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("ZUID", ZUID);
            // Each member has the form "ticket,ip,time". For example, "t,ip,time" sets TICKET,
            // IP_ADDRESS and GENERATED_TIME, with the time kept as a string. A member with only
            // the ticket sets just TICKET.
            String[] sessionDetails = session.split(",");
            if(sessionDetails.length > 1){
                map.put("IP_ADDRESS", sessionDetails[1]);
            }
            if(sessionDetails.length > 2){
                map.put("GENERATED_TIME", sessionDetails[2]);
            }
            // A member made only of commas splits into zero pieces and produces no session.
            if(sessionDetails.length > 0){
                map.put("TICKET", sessionDetails[0]);          
                UserSession userSession = new UserSession();
                userSession.initialize(map);
                userSessions.add(userSession);
            }
        }
        return userSessions;
    }

    public User getISCTicketUser(String iscTicket, long zuid, String scope) throws IAMException
    {
        // Defaults to the internal form of the ticket.
        return getISCTicketUser(iscTicket, zuid, scope, true);
    }

    public User getISCTicketUser(String iscTicket, long zuid, String scope, boolean internal) throws IAMException
    {
        // -1 means no particular service, and it becomes part of the key.
        return getISCTicketUser(iscTicket, zuid, scope, -1, internal);
    }

    public User getISCTicketUser(String iscTicket, long zuid, String scope, int serviceID, boolean internal) throws IAMException
    {
        VO vo = null;
        try {
            // The first lookup is a field inside a map stored under the ticket's clearable-keys
            // list key, addressed by ticket, ZUID, service, scope and internal flag. A stored null
            // returns null.
            MemCacheKey key =  MemCacheConstants.getISCTicketUserKey(iscTicket,zuid,serviceID,scope,internal);
            MemCacheKey listKey = MemCacheConstants.getISCTicketClearableKeysListKey(iscTicket);
            vo = MemCacheUtil.getVOFromMapForAgentCache(MemCacheConstants.TICKET, listKey, key);
            if(vo == null)
            {
                return null;
            }
        } catch (IAMException ex) {
            // Only a cache-miss error triggers the fallback. Any other IAMException is logged,
            // leaves vo null and so ends in a miss below.
            if("AGENT_CACHE_MISS_404".equals(ex.getErrorCode()))
            {
                String entry = MemCacheConstants.getTicketEntry(iscTicket, zuid, serviceID, scope, internal);
                MemCacheKey keysListKey = MemCacheConstants.getISCTicketKeysListKey(iscTicket);
                // The fallback applies only if this exact ticket entry is recorded in the ticket's
                // key set. In that case the user stored under the plain ticket key is read.
                if(MemCacheUtil.isInSet(MemCacheConstants.TICKET, keysListKey, entry))
                {
                    MemCacheKey key = MemCacheConstants.getISCTicketKey(iscTicket);
                    vo = MemCacheUtil.getVOForAgentCache(MemCacheConstants.TICKET, key);
                    if(vo == null)
                    {
                        return null;
                    }
                }
            }
            else
            {
                LOGGER.log(Level.WARNING, "@@@@USERAPIAGENTCACHE: Exception @ getISCTicketUser : ", ex);
            }
        }
        if(vo != null)
        {
            return (User)vo;
        }
        // Reached when neither lookup produced a user, including when the entry is absent from the
        // key set.
        throw new IAMException("AGENT_CACHE_MISS_404");
    }

    public ISCTicket getISCTicket(String iscTicket, boolean internal) throws IAMException
    {
        // Uses the same map-under-list-key scheme as getISCTicketUser but without the key-set
        // fallback, so a miss error from the reader reaches the caller.
        MemCacheKey key =  MemCacheConstants.getISCTicketKey(iscTicket,internal);
        MemCacheKey listKey = MemCacheConstants.getISCTicketClearableKeysListKey(iscTicket);
        VO vo = MemCacheUtil.getVOFromMapForAgentCache(MemCacheConstants.TICKET, listKey, key);
        if(vo == null)
        {
            return null;
        }
        return (ISCTicket)vo;
    }
    
    public long getPartnerZUID(String partnerDomain) throws IAMException
    {
        // Maps a partner domain to the partner's ZUID, stored as text. -1 means no entry.
        MemCacheKey mkey = MemCacheConstants.getPartnerDomainKey(partnerDomain);
        String partnerZuid = MemCacheUtil.getStringForAgentCache(MemCacheConstants.PARTNER, mkey);
        if(partnerZuid != null)
        {
            return IAMUtil.getLong(partnerZuid);
        }
        return -1;
    }

    public String getPartnerDomain(Long zUID) throws IAMException {
        MemCacheKey mkey = MemCacheConstants.getPartnerZUIDKey(zUID);
        // The reverse mapping, returned as the stored string or null.
        return MemCacheUtil.getStringForAgentCache(MemCacheConstants.PARTNER, mkey);
    }

    @Override
    public boolean isUserPhotoExist(long zuid) throws IAMException
    {
        MemCacheKey mkey = MemCacheConstants.getUserPhotoKey(zuid);
        // The flag is stored as text. Boolean.parseBoolean treats anything but "true" (any case)
        // as false, and an absent entry is also false.
        String photoExists = MemCacheUtil.getStringForAgentCache(MemCacheConstants.USER, mkey);
        if(photoExists != null)
        {
            return Boolean.parseBoolean(photoExists);
        }
        return false;
    }

    @Override
    public List<String> getOpenIDEmailList(long zuid, int idp) throws IAMException
    {
        MemCacheKey mkey = MemCacheConstants.getUserOpenIDEmailsKey(zuid, idp);
        // Emails linked to one identity provider are stored as a comma-separated string. Invalid
        // pieces are dropped as in getTrustedDomains.
        String emails = MemCacheUtil.getStringForAgentCache(MemCacheConstants.IAM_OPENID, mkey);
        if(emails == null)
        {
            return null;
        }
        String[] es = emails.split(",");
        List<String> emailList = new ArrayList<String>(es.length);
        for(String email : es)
        {
            if(IAMUtil.isValid(email))
            {
                emailList.add(email);
            }
        }
        return emailList;
    }

    @Override
    public boolean isCaptchaEnteredUser(long zuid) throws IAMException {
        MemCacheKey mkey = MemCacheConstants.getUserSystemPropsKey(zuid);
        // Reads the user's system-props key and parses it as a boolean. Absent or non-"true"
        // values give false.
        String captchaEntered = MemCacheUtil.getStringForAgentCache(MemCacheConstants.USER, mkey);
        if(captchaEntered != null)
        {
            return Boolean.parseBoolean(captchaEntered);
        }
        return false;
    }

    @Override
    public List<AccountsProto.Account.User.Properties> getUserProperties(long zuid) throws IAMException
    {
        // A missing Arg returns null. Otherwise MemCacheUtil turns it into the list of proto
        // property messages.
        Arg arg = MemCacheUtil.getArgForAgentCache(MemCacheConstants.USER, MemCacheConstants.getUserPropsKey(zuid));
        if(arg == null)
        {
            return null;
        }
        return MemCacheUtil.convertToMessageList(arg);
    }

    public UserPhone getPrimaryMobile(long zuid) throws IAMException
    {
        MemCacheKey key = MemCacheConstants.getUserPrimaryMobileKey(zuid);
        // Reads the USER pool directly, not the JSON list that getAllMobileNumbersForUser parses.
        return (UserPhone)MemCacheUtil.getVOForAgentCache(MemCacheConstants.USER, key);
    }

    /**
     * Never throws: any exception is logged and ends the loop. The map then holds only the mobiles
     * handled before the failure.
     */
    public VOMap<Object> getUsersFromMobileNumber(ArrayList<String> listOfMobiles) {
        VOMap<Object> vomap = new VOMap<Object>();
        try {
            for (String mobile : listOfMobiles) {
                List<User> userList = new ArrayList<User>();
                // The ZUIDs linked to a mobile are iterated from the optional pool. Each is parsed
                // to long and fetched through the user API.
                Iterator<String> iter = MemCacheUtil.getIteratorForMobile(MemCacheConstants.OPTIONAL_POOL, MemCacheConstants.getUserMobilekey(mobile));
                while (iter!= null && iter.hasNext()) {
                    userList.add(IAMProxy.getInstance().getUserAPI().getUser(IAMUtil.getLong(iter.next().toString())));
                }
                // A mobile with no cached ZUIDs still gets an entry, with an empty list.
                vomap.put(mobile, userList);
            }
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "exception while obtaining list of users from mobile number", e);
        }
        return vomap;
    }

    public List<UserPhone> getAllMobileNumbersForUser(long zuid) throws IAMException {
        MemCacheKey key = MemCacheConstants.getAllUserMobilesKey(zuid);
        String list = MemCacheUtil.getStringForAgentCache(MemCacheConstants.USER, key);
        if (list == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(list);
            // The JSON object is keyed by the ZUID as a string, and its array holds one string per
            // phone for UserPhone.initialize.
            JSONArray jsonArray = json.optJSONArray(String.valueOf(zuid));
            if (jsonArray != null) {
                List<UserPhone> userMobiles = new ArrayList<UserPhone>(jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    UserPhone userPhone = new UserPhone();
                    userPhone.initialize(jsonArray.getString(i));
                    userMobiles.add(userPhone);
                }
                return userMobiles;
            }
        } catch (JSONException ex) {
            LOGGER.log(Level.WARNING, null, ex);
        }

        // A missing array or a parse error both end as a cache miss, as in getAllowedIPRanges.
        throw new IAMException("AGENT_CACHE_MISS_404");
    }

    public String getAzureCredentials(long zuid,String emailId) throws IAMException {
        MemCacheKey key = MemCacheConstants.getAzureResponseKey(zuid,emailId);
        // Both the ZUID and the email id go into the key, so one user has a separate entry per
        // email.
        return MemCacheUtil.getStringForAgentCache(MemCacheConstants.OPTIONAL_POOL, key);
    }

    public String getFederatedSigninCredentials(String zuid, String emailId, AccountsConstants.IdentityProvider idp) throws IAMException {
        // For Twitter the email part of the key is an empty string, so one user has a single
        // entry. Other providers key by the given email. Providers are compared by their dbValue.
        MemCacheKey key = MemCacheConstants.getFederatedSigninTokenKey(zuid,AccountsConstants.IdentityProvider.TWITTER.dbValue()==idp.dbValue()?"":emailId,idp.dbValue());
        return MemCacheUtil.getStringForAgentCache(MemCacheConstants.OPTIONAL_POOL, key);
    }

    @Override
    public boolean isTrustedDomain(long zuid, String serviceurl) throws IAMException {

        // Delegates entirely to IAMUtil, with no cache read in this method.
        return IAMUtil.isTrustedDomain(zuid, serviceurl);

    }

    @Override
    public boolean isTFAEnabled(long zuid) throws IAMException {
    	MemCacheKey key = MemCacheConstants.getIsTFAEnabledKey(zuid);
    	String isTFAEnabled =  MemCacheUtil.getStringForAgentCache(MemCacheConstants.USER, key);
        // Unlike the photo and captcha flags, an absent or invalid value throws a cache miss
        // instead of returning false.
        if(!IAMUtil.isValid(isTFAEnabled)) {
        		throw new IAMException("AGENT_CACHE_MISS_404");
        }
        return Boolean.parseBoolean(isTFAEnabled);
    }

    /**
     * A login name may be a ZUID or an email or user name; the user is looked up through the
     * proxy by whichever it is.
     */
    private static User getUserByLoginName(String loginName) throws IAMException
    {
        UserAPI userAPI = IAMProxy.getInstance().getUserAPI();
        // isValidZid decides between the numeric lookup and the name lookup.
        return IAMUtil.isValidZid(loginName) ? userAPI.getUser(IAMUtil.getLong(loginName)) : userAPI.getUser(loginName);
    }

    @Override
    public UserEmail getPrimaryEmail(String zuidOrEmail) throws IAMException
    {
        User user = getUserByLoginName(zuidOrEmail);
        // Same result as the ZUID overload, but it accepts a ZUID string, an email or a user name.
        return user != null ? user.getEmail(user.getPrimaryEmail()) : null;
    }

    @Override
    public boolean hasVerifiedMobile(String zuid) throws IAMException
    {
        // An absent entry parses to false.
        return Boolean.parseBoolean(MemCacheUtil.getStringForAgentCache(MemCacheConstants.USER, MemCacheConstants.getHasVerifiedMobileKey(zuid)));
    }

    @Override
    public List<Long> getUserGroupIds(String zuid) throws IAMException
    {
        // The string is parsed and passed to the long overload, which merges org and personal ids.
        return getUserGroupIds(IAMUtil.getLong(zuid));
    }

    @Override
    public List<UserAccount> getUsedAccounts(String loginName) throws IAMException
    {
        User user = getUserByLoginName(loginName);
        // The login name is resolved to a user first. An unknown user returns null, and the ZUID
        // overload does the rest.
        return user != null ? getUsedAccounts(user.getZUID()) : null;
    }

    @Override
    public List<UserSession> getAllSessions(String loginName) throws IAMException
    {
        User user = getUserByLoginName(loginName);
        // Resolves the user the same way, then reads that ZUID's session set.
        return user != null ? getAllSessions(user.getZUID()) : null;
    }

    @Override
    public String getZuidFromOpenID(String openIDEmail, AccountsConstants.IdentityProvider identityProvider) throws IAMException
    {
        // Maps an OpenID email and provider to a ZUID string, or null when no entry exists.
        return MemCacheUtil.getStringForAgentCache(MemCacheConstants.USER, MemCacheConstants.getOpenIdToZuidKey(openIDEmail, identityProvider.dbValue()));
    }

    @Override
    public long getUserLastLoginTime(String loginId) throws IAMException, ResourceException
    {
        User user = getUserByLoginName(loginId);
        // -1 covers both an unknown user and a missing time entry.
        return user != null ? getUserLastLoginTimeUsingZuid(String.valueOf(user.getZUID())) : -1;
    }

    @Override
    public long getUserLastLoginTimeUsingZuid(String loginId) throws IAMException, ResourceException
    {
        // The key is built directly from the argument, so it must already be the ZUID string.
        // getUserLastLoginTime converts a login name before calling here.
        String time = MemCacheUtil.getStringForAgentCache(MemCacheConstants.USER, MemCacheConstants.getUserLoginTimeKey(loginId));
        return time != null ? IAMUtil.getLong(time) : -1;
    }

    @Override
    public User getUserFromZUID(String zuid) throws IAMException
    {
        // The string is parsed and looked up by the ZUID key in the USER pool.
        return getUser(IAMUtil.getLong(zuid));
    }

    @Override
    public UserInfo _getUserInfo(String zuid) throws IAMException
    {
        // Reads the USER pool under the info key built from the ZUID string.
        return (UserInfo) MemCacheUtil.getVOForAgentCache(MemCacheConstants.USER, MemCacheConstants.getUserInfoKey(zuid));
    }

    @Override
    public AccountsProto.Account.User.UserExtendedInfo getUserExtendedInfo(String id) throws IAMException
    {
        // The USER pool entry is read as a protobuf message and cast to the extended-info type.
        return (AccountsProto.Account.User.UserExtendedInfo) MemCacheUtil.getMessageForAgentCache(MemCacheConstants.USER, MemCacheConstants.getUserExtendedInfoKey(id));
    }

    /**
     * Each user's info is read by its own key; any id not in the cache makes the call miss.
     */
    @Override
    public VOMap<AccountsProto.Account.User.UserExtendedInfo> getUsersExtendedInfo(List<String> idsList) throws IAMException
    {
        VOMap<AccountsProto.Account.User.UserExtendedInfo> infos = new VOMap<>();
        for(String id : idsList)
        {
            // Each id costs a separate cache read. An id whose result is null is left out of the
            // map rather than stored with a null value.
            AccountsProto.Account.User.UserExtendedInfo info = getUserExtendedInfo(id);
            if(info != null)
            {
                infos.put(id, info);
            }
        }
        return infos;
    }

    @Override
    public long getUserExpiryTimeInMillis(String userId) throws IAMException
    {
        String time = MemCacheUtil.getStringForAgentCache(MemCacheConstants.USER, MemCacheConstants.getUserExpiryTimeKey(userId));
        // -1 means no expiry time is cached.
        return time != null ? IAMUtil.getLong(time) : -1;
    }

    @SuppressWarnings("unchecked")
    @Override
    public VOMap<CustomField> getUserCustomFields(String zuid) throws IAMException
    {
        // The stored value object is cast to a VOMap of custom fields without a type check, hence
        // the suppressed warning.
        return (VOMap<CustomField>) MemCacheUtil.getVOForAgentCache(MemCacheConstants.USER, MemCacheConstants.getUserCustomFieldsKey(zuid));
    }

    @Override
    public Address getUserWorkAddress(String zuid) throws IAMException
    {
        return (Address) MemCacheUtil.getVOForAgentCache(MemCacheConstants.USER_ADDRESS, MemCacheConstants.getUserWorkAddressKey(zuid));
    }

    @Override
    public UserOrgLocation getUserOrgLocation(String zuid) throws IAMException
    {
        return (UserOrgLocation) MemCacheUtil.getVOForAgentCache(MemCacheConstants.USER_ADDRESS, MemCacheConstants.getUserLocationKey(zuid));
    }

    @Override
    public long getPasswordLastModifiedTime(String loginName) throws IAMException
    {
        User user = getUserByLoginName(loginName);
        if(user == null)
        {
            return -1;
        }
        // The key uses the resolved user's ZUID, so the caller may pass an email or user name. -1
        // covers an unknown user and a missing entry.
        String time = MemCacheUtil.getStringForAgentCache(MemCacheConstants.USER, MemCacheConstants.getUserPasswordModifiedKey(String.valueOf(user.getZUID())));
        return time != null ? IAMUtil.getLong(time) : -1;
    }

    @Override
    public int getUserRestrictionStatus(String zuid) throws IAMException
    {
        String status = MemCacheUtil.getStringForAgentCache(MemCacheConstants.USER, MemCacheConstants.getUserRestrictionStateKey(zuid));
        // -1 means no restriction state is cached.
        return status != null ? IAMUtil.getInt(status) : -1;
    }

    @Override
    public List<RestrictedAccessGroup> getUserRestrictAccessGroups(String zuid) throws IAMException
    {
        String zagids = MemCacheUtil.getStringForAgentCache(MemCacheConstants.GROUP, MemCacheConstants.getZuidAccessGroupListKey(zuid));
        // The ids are a single string in the GROUP pool. An invalid or absent string returns null
        // without calling loadRestrictedAccessGroups.
        return IAMUtil.isValid(zagids) ? MemCacheUtil.loadRestrictedAccessGroups(zagids) : null;
    }

    @Override
    public UserSkillVO getUserSkill(String userId) throws IAMException
    {
        // Reads the skills value object stored for the user id.
        return (UserSkillVO) MemCacheUtil.getVOForAgentCache(MemCacheConstants.USER, MemCacheConstants.getUserSkillsKey(userId));
    }

    @Override
    public String getDesignationName(String userId) throws IAMException
    {
        // The designation name is returned as the stored string, or null.
        return MemCacheUtil.getStringForAgentCache(MemCacheConstants.USER, MemCacheConstants.getUserDesignationNameKey(userId));
    }

    @SuppressWarnings("unchecked")
    @Override
    public VOMap<VerifiedEntity> getUserVerifiedInfos(String loginName) throws IAMException
    {
        User user = getUserByLoginName(loginName);
        // The login name is resolved to a user first, and the ZUID string then keys the
        // verified-entity map.
        return user != null ? (VOMap<VerifiedEntity>) MemCacheUtil.getVOForAgentCache(MemCacheConstants.USER, MemCacheConstants.getUserVerifiedEntityInfoKey(String.valueOf(user.getZUID()))) : null;
    }

    @Override
    public Password getUserPasswordInfo(String userId, String orgId) throws IAMException
    {
        // The key builder takes the org id first and the user id second, the reverse of this
        // method's parameters.
        return (Password) MemCacheUtil.getVOForAgentCache(MemCacheConstants.USER, MemCacheConstants.getPasswordKey(orgId, userId));
    }

    /**
     * Logos by size, federated and geo checks, IP ranges by client app, devices, app passwords,
     * departments, skills search, unified group counts, multi-DC info and password expiry notices
     * are not kept in the agent cache in a form these calls can read, so they miss and the proxy
     * asks the server.
     */
    @Override
    public UserEmail getUserEmail(String userId) throws IAMException
    {
        // This and every remaining method throw the enum form of the miss code, while earlier
        // methods pass the code as a string.
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public List<IPRange> getAllowedIPRanges(String loginName, ConditionalPolicy.ClientApp clientApp) throws IAMException
    {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public List<IPRange> getAllIPRanges(String loginName) throws IAMException
    {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public List<Group> getUserExternalOrgGroups(String zuid, String orgId, int fromIndex, int count) throws IAMException
    {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public VOMap getFederatedSigninProviderResponse(String idpToken, String idpName, AccountsConstants.IdentityProvider providerName) throws IAMException
    {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public VOMap<String> getCustomFields(String zuid) throws IAMException
    {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public AccountsProto.Account.User.UserPhoto getUserLogo(String zuid, String dim) throws IAMException
    {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public UserPhoto getUserLogoVO(String zuid, String dim) throws IAMException
    {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public boolean isOriginAccountExist(String email) throws Exception
    {
        // Declares throws Exception, but only ever throws the IAMException cache miss.
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public GeoInfo _getGeoInfoV1(AccountsConstants.AuthMode device, String ipAddress, String zuid, boolean publicEnabled) throws IAMException
    {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public boolean isUserIPAllowed(AccountsConstants.AuthMode device, String ipAddress, String zuid, boolean anyGeoLoc, String userAgent) throws IAMException
    {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public JSONObject getGeoFencingStatusJSON(String zuid, GeoInfo geoInfo, String useragent) throws IAMException
    {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public List<AppPassword> getAllAppPasswords(String loginName) throws IAMException
    {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public List<UserDevice> getAllUserDevices(String loginName) throws IAMException
    {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public List<GeoLocation> getGeoLocations(String loginName) throws IAMException
    {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public Group getDepartment(String zoidOrName) throws IAMException
    {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public List<UserPhone> getUserRecoveryMobileNumbers(String zuid) throws IAMException
    {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public long getUserUnifiedGroupsCount(String zuid, List<AccountsConstants.UnifiedGroupType> groupTypes, List<AccountsConstants.UnifiedSmartGroup> smartGroups) throws IAMException
    {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public List<UserMultiDCInfo> _getUserMultiDCInfoList(String loginName) throws IAMException
    {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public List<Long> getExistingGroupIdsOfUser(String idOrName) throws IAMException
    {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public List<String> getAllUserSkills(String searchString) throws IAMException
    {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public UserPasswordExpiryNotificationDetails getUserPasswordExpiryNotificationDetails(String userLoginName) throws IAMException
    {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public UserPasswordExpiryNotificationDetails getUserPasswordExpiryNotificationDetails(User user, Password password) throws IAMException
    {
        // The user and password arguments are ignored, and the same miss is thrown as for the
        // login-name overload.
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }
}
