/*
 * Answers app account lookups from the memcache-backed agent cache: accounts, members,
 * invitations, domains, distributor links, OIDC apps and service provider data. It reads plain
 * strings, hashes, sets and serialized VOs through MemCacheUtil, under keys that MemCacheConstants
 * builds. Many list methods follow one path: read a comma-separated id list under one key,
 * batch-fetch one entry per id, skip entries that hold the cache's null marker, and send only the
 * ids with no entry to a single API call. Several methods reach their siblings through the
 * inherited getAppAccountVOAPI() rather than calling them directly. When the cache cannot answer,
 * some methods return null and others throw AGENT_CACHE_MISS_404.
 */
package com.zoho.accounts.cache.api;

import com.adventnet.iam.AccountMember;
import com.adventnet.iam.Address;
import com.adventnet.iam.AppAccount;
import com.adventnet.iam.AppAccountVOAPI;
import com.adventnet.iam.AppAccountVOAPIAgentCache;
import com.adventnet.iam.AppService;
import com.adventnet.iam.AppServiceMember;
import com.adventnet.iam.AppServiceTempAccess;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.Invitation;
import com.adventnet.iam.InvitationTemplate;
import com.adventnet.iam.ManagedDeviceDetails;
import com.adventnet.iam.OAuthClientVO;
import com.adventnet.iam.OIDCAppVO;
import com.adventnet.iam.OrgPolicy;
import com.adventnet.iam.SAMLServiceProvider;
import com.adventnet.iam.ServiceOrgDomain;
import com.adventnet.iam.ServiceProviderApp;
import com.adventnet.iam.ServiceProviderAttribute;
import com.adventnet.iam.ServiceProviderLogo;
import com.adventnet.iam.ServiceProviderUser;
import com.adventnet.iam.UserEmail;
import com.adventnet.iam.VO;
import com.adventnet.iam.VOMap;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsConstants.OrgCustomRole;
import com.zoho.accounts.AccountsProto;
import com.zoho.accounts.cache.MemCacheConstants;
import com.zoho.accounts.cache.MemCacheKey;
import com.zoho.accounts.cache.MemCacheUtil;
import com.zoho.resource.CodecUtil;
import com.zoho.resource.ResourceException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Agent-cache implementation of the app account API. Apart from the logger, it keeps no state of
 * its own; the zaid and the API accessors it uses (getAppAccountVOAPI, getUserAPI,
 * getServiceOrgAPI, getOrgAPI, getZaid) come from AgentCache.
 */
public class AppAccountVOAPIAgentCacheImpl extends AgentCache implements
    AppAccountVOAPIAgentCache {
  /**
   * Hands a null zaid to AgentCache, so the loaders below receive null from getZaid().
   */
  public AppAccountVOAPIAgentCacheImpl() {
    super(null);
  }

  /**
   * The zaid given here is passed on through getZaid() to MemCacheUtil.loadAppAccounts,
   * loadVOAppAccounts and loadAccountMembers.
   */
  public AppAccountVOAPIAgentCacheImpl(String zaid) {
    super(zaid);
  }

  private static final Logger LOGGER =
      Logger.getLogger(AppAccountVOAPIAgentCacheImpl.class.getName());

  @Override
  public AppAccount getAppAccount(int orgType, long id) throws IAMException {
    // The service-org entry is keyed by both orgType and id, and the object stored there is an
    // AppService, not an AppAccount.
    VO vo = MemCacheUtil.getVOForAgentCache(MemCacheConstants.SERVICEORG,
        MemCacheConstants.getServiceOrgKey(orgType, id));
    if (vo == null) {
      return null;
    }
    // Any VO stored under this key must be an AppService, or this cast throws ClassCastException.
    AppService app = (AppService) vo;
    AppAccount appAcc = app.toAppAccount();
    // Guards against an entry whose converted org type differs from the one requested. For
    // example, asking for orgType 5 and finding an account of type 3 is logged as a warning and
    // answered with null, so an account of another type is never returned.
    if (appAcc.getOrgType() != orgType) {
      LOGGER.log(
          Level.WARNING,
          "Wrong OrgType ZAAID : {0}, Org Type : {1}, Wrong Type : {2}",
          new Object[] {id, appAcc.getOrgType(), orgType});
      return null;
    }
    return appAcc;
  }

  @Override
  public List<AppAccount> getAllAppAccounts(int orgType, long zId)
      throws IAMException {
    // The value is the user's zaaids joined by commas, for example "11,12". It is split and loaded
    // in one MemCacheUtil call for this cache's zaid. No filter on enabled state is applied here.
    String value = MemCacheUtil.getStringForAgentCache(
        MemCacheConstants.SERVICEORG,
        MemCacheConstants.getAllServiceOrgsListKey(orgType, zId));
    if (value == null) {
      return null;
    }
    return MemCacheUtil.loadAppAccounts(getZaid(), orgType, value.split(","));
  }

  @Override
  public List<AppAccount> getAppAccounts(int orgType, long zId)
      throws IAMException {
    // Goes through the API's getAllAppAccounts, not the cache directly, and keeps only accounts
    // whose isEnabled() is true.
    List<AppAccount> appAccList = getAppAccountVOAPI().getAllAppAccounts(orgType, zId);
    if (appAccList == null) {
      return null;
    }
    List<AppAccount> activeAppAccounts = new ArrayList<>();
    for (AppAccount so : appAccList) {
      if (so.isEnabled()) {
        activeAppAccounts.add(so);
      }
    }
    // An empty result becomes null. For example, a user with two accounts that are both disabled
    // gets null rather than an empty list.
    return ((!activeAppAccounts.isEmpty()) ? activeAppAccounts : null);
  }

  @Override
  public List<AppAccount> getAppAccounts(int orgType, long zId, String zaRId)
      throws IAMException {
    // A role id that fails IAMUtil.isValid short-circuits to null before any cache read.
    if (!IAMUtil.isValid(zaRId)) {
      return null;
    }
    // Starts from getAppAccounts, so disabled accounts are already dropped before role matching.
    List<AppAccount> appAccounts = getAppAccountVOAPI().getAppAccounts(orgType, zId);
    if (appAccounts != null) {
      List<AppAccount> returnList = new ArrayList<AppAccount>(appAccounts.size());
      for (AppAccount ac : appAccounts) {
        // Looks up the user's membership in each account. Accounts where the user has no member
        // entry are skipped.
        AccountMember member = getAppAccountVOAPI().getMember(orgType, ac.getZAAID(), zId);
        if (member == null) {
          continue;
        }
        // Role ids are compared ignoring case. The break adds each account at most once, even if
        // the member lists the same role twice.
        for (String userRole : member.getZarids()) {
          if (zaRId.equalsIgnoreCase(userRole)) {
            returnList.add(ac);
            break;
          }
        }
      }
      return ((!returnList.isEmpty()) ? returnList : null);
    }
    return null;
  }

  @Override
  public List<AppAccount> getAppAccounts(String email) throws IAMException {
    // The argument must pass IAMUtil.isValidZid. Otherwise the method returns null without reading
    // the cache.
    if (!IAMUtil.isValidZid(email)) {
      return null;
    }
    // The cached value is a comma list of "orgType:zaaid" pairs stored under a key built with "-1"
    // as its second part.
    String values = MemCacheUtil.getStringForAgentCache(
        MemCacheConstants.APPACCOUNT,
        MemCacheConstants.getUserAppAccountsKey(email, "-1"));
    
    if (values == null)
      return null; 
            
    String[] appAccountArray = values.split(","); 
    Map<Integer,List<String>> appAccMap = new HashMap<Integer,List<String>>(); 
    for(String appAccDetail:appAccountArray)
    {
      // Every pair must contain a colon. Otherwise appAccDet[1] throws
      // ArrayIndexOutOfBoundsException.
      String[] appAccDet = appAccDetail.split(":");
      int orgType=IAMUtil.getInt(appAccDet[0]);
      String zaaid=appAccDet[1];

      // Groups zaaids by org type so that each type needs one batched load. For example,
      // "3:100,3:101,5:200" becomes {3:[100,101], 5:[200]}, which means two calls.
      if(!appAccMap.containsKey(orgType))
        appAccMap.put(orgType,new ArrayList<String>()); 

      appAccMap.get(orgType).add(zaaid); 
    } 
    
    List<AppAccount> allAppAccounts=new ArrayList<AppAccount>(); 
    // The result is ordered by HashMap iteration over org types, not by the order of the cached
    // pairs.
    for(Integer orgType:appAccMap.keySet())
    {
      int size=appAccMap.get(orgType).size(); 
      allAppAccounts.addAll(getAppAccountVOAPI().getAppAccountsForZaaids(orgType, appAccMap.get(orgType).toArray(new String[size])));
    }
    
    return (allAppAccounts!=null && allAppAccounts.size()>0)?allAppAccounts:null;
  }

  @Override
  public List<AppAccount> getAppAccounts(int orgType, Long[] zaaIds)
      throws IAMException {
    // Converts the Long ids to strings and calls this object's own getAppAccountsForZaaids, so the
    // 1000-id limit below applies here too.
    return this.getAppAccountsForZaaids(orgType,IAMUtil.convertToStringArray(zaaIds));
  }

  /**
   * Get all the AppAccounts for the zaaIds specified.
   * 
   * @param zaaIds
   *          - Unique Application accounts IDs.
   * @return - application accounts from Memcache.
   * @throws com.adventnet.iam.IAMException
   */
  @Override
  public List<AppAccount> getAppAccountsForZaaids(int orgType, String[] zaaIds)
      throws IAMException {
    // Batches larger than 1000 ids are rejected with U122. A null array is not rejected here and
    // goes straight to the loader.
    if (zaaIds != null && zaaIds.length > 1000) {
      throw new IAMException(IAMException.IAMErrorCode.U122);
    }
    return MemCacheUtil.loadAppAccounts(getZaid(),orgType, zaaIds);
  }

  @Override
  public VOMap<List<Long>> getZAAIDS(int orgType, Long[] zuids)
      throws IAMException {
    // A null or empty zuid array returns null. Anything over 1000 zuids throws U122.
    if (zuids != null && zuids.length >= 1) {
      if (zuids.length > 1000) {
        throw new IAMException(IAMException.IAMErrorCode.U122);
      }
      List<MemCacheKey> keys = new ArrayList<MemCacheKey>();
      for (Long zuid : zuids) {
        keys.add(MemCacheConstants.getAllServiceOrgsListKey(orgType, zuid));
      }

      // One batched read covers every zuid's cached list of all its service orgs.
      Map map = MemCacheUtil.get(MemCacheConstants.SERVICEORG,
          keys.toArray(new MemCacheKey[keys.size()]));
      VOMap<List<Long>> returnVoMap = new VOMap<>();
      List<Long> missingZUIDs = new ArrayList<>();
      for (Long zuid : zuids) {
        // Results in the batch map are keyed by the MemCacheKey's string form, so each key is
        // rebuilt to look its entry up.
        String zaaids = (String) map.get(MemCacheConstants
            .getAllServiceOrgsListKey(orgType, zuid).getKey());
        // No entry at all marks the zuid for an API fallback. An entry holding the null marker
        // means the zuid has no accounts, so it is left out of the map.
        if (zaaids == null) {
          missingZUIDs.add(zuid);
        } else {
          if (MemCacheUtil.isNullValue(zaaids))
            continue;
          // For example, a cached "10,11" for zuid 1 becomes the map entry "1" -> [10, 11].
          String[] arr = zaaids.split(",");
          List<Long> list = new ArrayList<Long>(arr.length);
          for (String s : arr) {
            list.add(IAMUtil.getLong(s));
          }
          returnVoMap.put(String.valueOf(zuid), list);
        }
      }
      // Zuids that missed the cache are answered through the API's getAppAccounts, which keeps
      // only enabled accounts. Cached zuids, by contrast, list every zaaid in their stored list. A
      // zuid whose fallback returns null gets no map entry.
      if (!missingZUIDs.isEmpty()) {
        for (Long zuid : missingZUIDs) {
          List<AppAccount> appAccounts = getAppAccountVOAPI().getAppAccounts(orgType, zuid);
          if (appAccounts != null) {
            List<Long> list = new ArrayList<Long>(appAccounts.size());
            for (AppAccount app : appAccounts) {
              list.add(app.getZAAID());
            }
            returnVoMap.put(String.valueOf(zuid), list);
          }
        }
      }
      return returnVoMap;
    }
    return null;
  }

  @Override
  public AppAccount getAppAccount(int orgType, long id, long zuid) throws IAMException {
    // The account is returned only when the user has a member entry in it and that member reports
    // isActive(). An inactive member gets null.
    AccountMember accMem = getAppAccountVOAPI().getMember(orgType, id, zuid);
    if (accMem != null && accMem.isActive()) {
      return getAppAccountVOAPI().getAppAccount(orgType, id);
    }
    return null;
  }

  @Override
  public List<AppAccount> getAppAccountsForZAID(int orgType, long zaid) throws IAMException {
    // Reads the list of zaaids stored for a zaid and org type, then loads them with
    // loadVOAppAccounts rather than loadAppAccounts.
    String servList = MemCacheUtil.getStringForAgentCache(
        MemCacheConstants.SERVICEORG,
        MemCacheConstants.getAppAccountServiceListKey(orgType, zaid));
    if (servList == null) {
      return null;
    }
    String[] zaaids = servList.split(",");
    return MemCacheUtil.loadVOAppAccounts(getZaid(), orgType, zaaids);
  }

  @Override
  public List<UserEmail> getAppAccountEmails(int orgType, long zaaid) throws IAMException {
    // orgType is not used. Emails come from the user API keyed by the zaaid.
    return getUserAPI().getUserEmail(zaaid);
  }

  @Override
  public boolean isMember(int orgType, long serviceId, long zuid) throws IAMException {
    // Tests only whether a member entry exists. An inactive member still counts as a member here.
    return getAppAccountVOAPI().getMember(orgType, serviceId, zuid) != null;
  }

  @Override
  public AccountMember getMember(int orgType, long id, long zid) throws IAMException {
    // The cached object is an AppServiceMember keyed by org type, account id and member zid, and
    // it is converted to the AccountMember form before being returned.
    AppServiceMember m = (AppServiceMember) MemCacheUtil.getVOForAgentCache(
        MemCacheConstants.SERVICEORG,
        MemCacheConstants.getServiceOrgMemberKey(orgType, id, zid));
    if (m == null) {
      return null;
    }
    return m.toAccountMember();
  }

  @Override
  public long getMemberCount(int orgType, long id) throws IAMException {
    // Goes through the API with status -1. When that API is this class, the chain continues with a
    // null role id and type 1.
    return getAppAccountVOAPI().getMemberCount(orgType, id, -1);
  }

  @Override
  public long getMemberCount(int orgType, long id, int status) throws IAMException {
    return getMemberCount(orgType, id, status, null);
  }

  @Override
  public long getMemberCount(int orgType, long id, int status, String zacRID)
      throws IAMException {
    return getMemberCount(orgType, id, status, zacRID, 1);
  }

  @Override
  public long getMemberCount(int orgType, long id, int status, String zacRID, int type)
      throws IAMException {
    // Counts live as fields of one hash per account. The field name combines status, role id and
    // member type, so each combination has its own counter.
    String count = MemCacheUtil.getStringFromMapForAgentCache(
        MemCacheConstants.SERVICEORG,
        MemCacheConstants.getMembersCountHashKey(orgType, String.valueOf(id)),
        MemCacheConstants.getMemCountEntryKey(status, zacRID, type));
    if (count != null) {
      return IAMUtil.getLong(count);
    }
    // A missing field reads as 0, so an absent counter cannot be told apart from a real zero
    // count.
    return 0L;
  }

  @Override
  public long getInvitedUserCount(int orgType, String zid, int status)
      throws IAMException {
    // An invalid zid returns 0 without reading the cache.
    if (!IAMUtil.isValidZid(zid)) {
      return 0L;
    }
    // orgType 34 reads from the ORG cache and every other type reads from SERVICEORG. The hash
    // field is the status written as a string.
    String count = MemCacheUtil
        .getStringFromMapForAgentCache(
            (34 == orgType
                ? MemCacheConstants.ORG
                : MemCacheConstants.SERVICEORG),
            MemCacheConstants.getInvitedUsersCountHashKey(orgType, zid),
            String.valueOf(status));
    if (count != null) {
      return IAMUtil.getLong(count);
    }
    return 0L;
  }

  @Override
  public boolean isAppAccountLogoExist(int orgType, long id) throws IAMException {
    // The logo flag key is built from the id alone, so orgType plays no part in it.
    MemCacheKey mkey = MemCacheConstants.getServiceOrgLogoKey(id);
    String logoExists = MemCacheUtil.getStringForAgentCache(
        MemCacheConstants.SERVICEORG, mkey);
    if (logoExists != null) {
      // Only a value of "true", ignoring case, gives true. Any other cached string, or no entry at
      // all, gives false.
      return Boolean.parseBoolean(logoExists);
    }
    return false;
  }

  @Override
  public boolean isAppAccountFaviconExist(int orgType, long zaaid) throws IAMException {
    // The account must first be found through the API. If it is not, the favicon flag is never
    // read and the answer is false.
    AppAccount appAccount = getAppAccountVOAPI().getAppAccount(orgType, zaaid);
    if (appAccount != null) {
      String isExistTr = MemCacheUtil.getStringForAgentCache(
          MemCacheConstants.SERVICEORG,
          MemCacheConstants.getServiceOrgFavIconKey(orgType, zaaid));
      // Only a cached "true", ignoring case, counts as an existing favicon.
      if (isExistTr != null && "true".equalsIgnoreCase(isExistTr)) {
        return true;
      }
    }
    return false;
  }
  
  @Override
  public VOMap<Object> getAppAccountLogoInfo(int orgType, long id) throws IAMException {
    VO vo = MemCacheUtil.getVOForAgentCache(MemCacheConstants.SERVICEORG,
        MemCacheConstants.getServiceOrgLogoInfoKey(orgType, id));
    if (vo == null){
      return null;
    }
    // The logo info is stored as a VO and handed back as a VOMap without any check of its element
    // types.
    return (VOMap<Object>) vo;
  }

  @Override
  public VO getAppAccountPolicies(int orgType, long zaaid) throws IAMException {
    // Returns the raw VO stored under the account's properties key. A null from the cache is
    // passed straight through.
    return MemCacheUtil.getVOForAgentCache(MemCacheConstants.SERVICEORG,
        MemCacheConstants.getServiceOrgProperties(orgType, zaaid)); 
  }

  @Override
  public Address getAppAccountAddress(int orgType, long id, int type)
      throws IAMException {
    // Each address type has its own key, so one account can hold several cached addresses.
    VO vo = MemCacheUtil.getVOForAgentCache(MemCacheConstants.SERVICEORG,
        MemCacheConstants.getServiceOrgAddressKey(orgType, id, type));
    if (vo == null) {
      return null;
    }
    return (Address) vo;
  }

  @Override
  public Invitation getAppAccountInvitation(int orgType, long id, String emailId) throws IAMException {
    // The invitation key combines the account id, the invitee's email and orgType. This single
    // lookup reads the SERVICEORG cache.
    VO vo = MemCacheUtil.getVOForAgentCache(
        MemCacheConstants.SERVICEORG,
        MemCacheConstants.getAppAccountInvitationForServiceKey(id, emailId, orgType));
    if (vo == null) {
      return null;
    }
    return (Invitation) vo;
  }

  @Override
  public List<Invitation> getAppAccountInvitations(int orgType, long zaaId)
      throws IAMException {
    // Status -1 selects the list key built with -1 in place of a specific status.
    return getAppAccountInvitations(orgType, zaaId, -1);
  }

  @Override
  public List<Invitation> getAppAccountInvitations(int orgType, long zaId, int status)
      throws IAMException {
    // The cached value is the invitees' emails joined by commas. The batch that follows is read
    // from the APPACCOUNT cache.
    String value = MemCacheUtil.getStringForAgentCache(MemCacheConstants.APPACCOUNT,
        MemCacheConstants.getAppAccountInvitationListKey(zaId+"",orgType,status));
    if (value == null) {
      return null;
    }

    String[] emailIDS = value.split(",");
    // Builds one invitation key per email so that all invitations come back in a single
    // MemCacheUtil.get call.
    MemCacheKey[] invKeys = new MemCacheKey[emailIDS.length];
    int ki = 0;
    for (String email : emailIDS) {
      invKeys[ki] = MemCacheConstants.getAppAccountInvitationForServiceKey(
          zaId, email, orgType);
      ++ki;
    }

    List<String> missingEmailIDS = null;
    List<Invitation> invList = new ArrayList<Invitation>();
    Map<String, Object> aaMap = MemCacheUtil.get(MemCacheConstants.APPACCOUNT,
        invKeys);
    for (String email : emailIDS) {
      VO vo = MemCacheUtil
          .convertToVO((String) aaMap.
              get(MemCacheConstants.getAppAccountInvitationForServiceKey(zaId, 
                  email,orgType).getKey()));
      Invitation inv = null;
      // Entries holding the null marker are dropped. A null VO means no entry at all, so that
      // email is queued for the API.
      if (!MemCacheUtil.isNullValue(vo)) {
        if (vo == null) {
          if (missingEmailIDS == null) {
            missingEmailIDS = new ArrayList<String>();
          }
          missingEmailIDS.add(email);
        } else {
          inv = (Invitation) vo;
          invList.add(inv);
        }
      }
     }
     // All missing emails go to _getAppAccountInvitations in one call. Those results are appended
     // after the cached invitations, so the list is not in the cached email order.
     if (missingEmailIDS != null) {
      List<Invitation> missInv = getAppAccountVOAPI().
          _getAppAccountInvitations(orgType,zaId,missingEmailIDS.toArray(new String[missingEmailIDS.
              size()]));
       if (missInv != null) {
        invList.addAll(missInv);
       }
     }
     // Returns an empty list, not null, when every entry held the null marker.
     return invList;
   }

  @Override
  public List<AppAccount> getAppAccounts(int orgType, long id, long zid, String zaRId)
      throws IAMException, ResourceException {
    AppAccountVOAPI appAccountVOAPI= getAppAccountVOAPI();
    // Unlike the three-argument overload, this starts from getAllAppAccounts, so disabled accounts
    // are included. Role ids are matched with a case-sensitive contains.
    List<AppAccount> appAccounts =appAccountVOAPI.getAllAppAccounts(orgType, zid);
    if (appAccounts != null) {
      List<AppAccount> returnList = new ArrayList<AppAccount>(appAccounts.size());
      for (AppAccount aa : appAccounts) {
        AccountMember member = appAccountVOAPI.getMember(orgType, aa.getZAAID(), zid);
        if (member == null) {
          continue;
        }
        // A member with a null role list is skipped rather than throwing.
        List<String> zarids = member.getZarids();
        if (zarids != null && zarids.contains(zaRId)) {
          returnList.add(aa);
        }
      }
      return ((!returnList.isEmpty()) ? returnList : null);
    }
    return null;
  }

  @Override
  public Invitation getExternalInvitation(int orgType, String zaaid, String emailId) throws IAMException {
    // The zaaid string is parsed to a long and the lookup is done by the service org API.
    return getServiceOrgAPI().getInvitation(orgType, IAMUtil.getLong(zaaid), emailId);
  }

  @Override
  public List<Invitation> getExternalInvitations(int orgType, String zaid)
      throws IAMException {
    // A zid that fails isValidZid returns null before any cache read.
    if (!IAMUtil.isValidZid(zaid)) {
      return null;
    }
    // Uses status 2 when building the invitation list key from the SERVICEORG cache. An empty or
    // missing value gives null.
    String value = MemCacheUtil.getStringForAgentCache(MemCacheConstants.SERVICEORG,
        MemCacheConstants.getAppAccountInvitationListKey(orgType, zaid, 2));
    if (!IAMUtil.isValid(value)) {
      return null;
    }

	String[] emailIDS = value.split(",");
    MemCacheKey[] invKeys = new MemCacheKey[emailIDS.length];
    int key = 0;
    for (String email : emailIDS) {
      // The zaid is parsed again for each key. Every invitation of the list belongs to the same
      // account.
      invKeys[key] = MemCacheConstants.getAppAccountInvitationForServiceKey(
          IAMUtil.getLong(zaid), email, orgType);
      ++key;
	}

    List<String> missingEmailIDS = null;
    List<Invitation> invList = new ArrayList<Invitation>();
    Map<String, Object> invMap = MemCacheUtil.get(
        MemCacheConstants.SERVICEORG, invKeys);
    for (String email : emailIDS) {
      VO vo = MemCacheUtil
          .convertToVO((String) invMap.
              get(MemCacheConstants.getAppAccountInvitationForServiceKey(IAMUtil.getLong(zaid), 
                  email,orgType).getKey()));
      // Same split as the invitation list above: entries with the null marker are skipped, absent
      // ones are queued, and the queue is sent to the service org API's _getInvitations in one
      // call.
      if (!MemCacheUtil.isNullValue(vo)) {
        if (vo == null) {
          if (missingEmailIDS == null) {
            missingEmailIDS = new ArrayList<String>();
          }
          missingEmailIDS.add(email);
        } else {
          invList.add((Invitation) vo);
        }
      }
    }
    if (missingEmailIDS != null) {
      List<Invitation> missInv = getServiceOrgAPI()._getInvitations(orgType,IAMUtil.getLong(zaid),
          missingEmailIDS.toArray(new String[missingEmailIDS.
              size()]));
      if (missInv != null) {
        invList.addAll(missInv);
      }
    }
    return invList;
  }

  @Override
  public AppAccount getDefaultAppAccount(int orgType, long zid) throws IAMException {
    // Fixes the data-centre number to the PRODUCTION environment's int value and goes through the
    // API.
    return getAppAccountVOAPI().getDefaultAppAccount(orgType, zid, AccountsConstants.Environment.PRODUCTION.getasInt());
  }

  @Override
  public AppAccount getDefaultAppAccount(int orgType, long zid, int dcNo) throws IAMException {
    // The default-account entry holds a zaaid as text. A value that is not numeric makes
    // Long.parseLong throw NumberFormatException.
    String value = MemCacheUtil.getStringForAgentCache(
            MemCacheConstants.APPACCOUNT,
            MemCacheConstants.getDefaultServiceOrgKey(orgType,zid,dcNo));
    if (value != null) {
      // The account itself is fetched through the API's getAppAccount using the cached zaaid.
      return getAppAccountVOAPI().getAppAccount(orgType,Long.parseLong(value));
    }
    return null;
  }

  public long getDefaultZaaid(int orgType, long zid, int dcNo) throws IAMException {
    // Reads the same key as getDefaultZaaid's sibling above but returns only the id, with -1 when
    // the entry is absent.
    String value = MemCacheUtil.getStringForAgentCache(
            MemCacheConstants.APPACCOUNT,
            MemCacheConstants.getDefaultServiceOrgKey(orgType, zid, dcNo));
    if (value != null) {
      return IAMUtil.getLong(value);
    }
    return -1;
  }

  @Override
  public boolean validateRunAsAppAccount(int orgType, long apzaaaid, long zuid) throws IAMException {
    // The account is fetched only when a member entry exists. The check passes only for account
    // status 1 with an active member.
    AccountMember member = getAppAccountVOAPI().getMember(orgType, apzaaaid, zuid);
    AppAccount account = member != null ? getAppAccountVOAPI().getAppAccount(orgType, apzaaaid) : null;
    return (account != null && account.getAccountStatus() == 1
        && member.isActive());
  }

  @Override
  public List<AccountMember> getMembers(int orgType, long id, int start, int limit)
      throws IAMException {
    // Null role id. This continues through the next overload to status -1.
    return getMembers(orgType, id, null, start, limit);
  }

  @Override
  public List<AccountMember> getMembers(int orgType, long id, String zacRID, int start, int limit)
      throws IAMException {
    // Status -1 means no status filter in the member list key.
    return getMembers(orgType, id, -1, zacRID, start, limit);
  }

  @Override
  public List<AccountMember> getMembers(int orgType, long id, int status,
      String zacRID, int start, int limit) throws IAMException {
    // A null role id becomes "-1" in the key. The last key argument, 1, is the member type used by
    // these overloads.
    String zuids = MemCacheUtil.getStringForAgentCache(
        MemCacheConstants.APPACCOUNT,
        MemCacheConstants.getServiceOrgMemberListKey(orgType, id,
            (zacRID != null ? zacRID : "-1"),status,1));
    if (zuids != null) {
      // The zuid string is passed whole, and the loader applies start and limit to it.
      return MemCacheUtil.loadAccountMembers(getZaid(), orgType, id, zuids, start,
          limit, true);
    }
    return null;
  }

  @Override
  public AppAccount getAppAccountByScreenName(int orgType, long zid,String screenName) throws IAMException
  {
    // Maps a screen name to a zaaid, then calls this object's getAppAccount, which also drops an
    // account of a different org type.
    String zaaid = MemCacheUtil.getStringForAgentCache(MemCacheConstants.SERVICEORG,
        MemCacheConstants.getAppAccountByScreenNameKey(orgType, zid,screenName));
    if(zaaid==null)
      return null;
    // A non-numeric cached zaaid makes Long.parseLong throw NumberFormatException.
    return getAppAccount(orgType, Long.parseLong(zaaid));
  }
  
  @Override
  public List<AccountMember> getMembers(int orgType, long id, String zacRID, int type, int start,
		  int limit) throws IAMException {
    // Status -1 applies no status filter to the list key.
    return getMembers(orgType, id, -1, zacRID, type, start, limit);
  }

  @Override
  public List<AccountMember> getMembers(int orgType, long id, int status,
      String zacRID, int type, int start, int limit) throws IAMException {
    // Same key shape as the type-1 overload, except that the member type is passed through.
    String zuidsAsStr = MemCacheUtil.getStringForAgentCache(MemCacheConstants.APPACCOUNT,
        MemCacheConstants.getServiceOrgMemberListKey(orgType, id,
            (zacRID != null ? zacRID : "-1"), status, type));
    if (zuidsAsStr != null) {
      // Slices the cached zuid list to the requested page before loading, so only that page's
      // members are fetched.
      List<Long> zuids = MemCacheUtil.getZIDs(zuidsAsStr, start, limit);
      return MemCacheUtil.loadAccountMembers(getZaid(), orgType, id, zuids, type, true);
    }
    return null;
  }

  @Override
  public List<AccountMember> getExternalMembers(int orgType,long id, String zacRID, int start, int limit)
      throws IAMException {
    // Type 2 selects the external-member list.
    return getMembers(orgType,id, zacRID,2, start, limit);
  }

  @Override
  public List<AccountMember> getExternalMembers(int orgType, long id, Long[] zuidArray)
      throws IAMException {
    // A null or empty array returns null. Arrays longer than IAMUtil.getIteratorThreshold() throw
    // U122.
    if (zuidArray != null && zuidArray.length != 0) {
      if (zuidArray.length > IAMUtil.getIteratorThreshold()) {
        throw new IAMException(IAMException.IAMErrorCode.U122);
      }
      
      // Loads exactly the given zuids as type 2 members, in the order the array gives them.
      return MemCacheUtil.loadAccountMembers(getZaid(), orgType, id, Arrays.asList(zuidArray),
          2,
          true);
    }
    return null;
  }

  @Override
  public List<AccountMember> getAccountMembers(int orgType, long id, Long[] zuidArray)
          throws IAMException {
    // Same bounds as getExternalMembers, but the loader overload used here takes no member type.
    if (zuidArray != null && zuidArray.length != 0) {
      if (zuidArray.length > IAMUtil.getIteratorThreshold()) {
        throw new IAMException(IAMException.IAMErrorCode.U122);
      }

      return MemCacheUtil.loadAccountMembers(getZaid(), orgType, id, Arrays.asList(zuidArray),
              true);
    }
    return null;
  }

  @Override
  public List<Long> getExternalZAAIDsForUser(int orgType,long zid) throws IAMException {
    // -1 for either argument returns null without a cache read.
    if(orgType == -1 || zid == -1)
    {
      return null;
    }
    String zaaidsStr      =  MemCacheUtil.getStringForAgentCache(MemCacheConstants.APPACCOUNT,
                                                            MemCacheConstants.getExternalZaaidsListKey(orgType, zid));

    if (zaaidsStr == null) {
      return null;
    }
    // Each comma-separated entry must be numeric, or Long.valueOf throws NumberFormatException.
    String[] zaaids = zaaidsStr.split(",");
    ArrayList<Long> zaaidsList = new ArrayList<>();
    for(String zaaid:zaaids)
    {
      zaaidsList.add(Long.valueOf(zaaid));
    }
    return zaaidsList;
  }

  @Override
  public String getAppAccountUserLicense(int type, long id) throws IAMException, ResourceException {
    // The license is returned as the cached string. A missing entry gives null.
    String licValue = MemCacheUtil.getStringForAgentCache(MemCacheConstants.SERVICEORG,
        MemCacheConstants.getAppAccountUserLicenseKey(type,id));
    if (licValue != null) {
      return licValue;
    }
    return null;
  }

  @Override
  public ServiceOrgDomain getDomain(int orgType, String domain) throws IAMException {
    // A null domain returns null without building a key.
    if (domain == null) { 
      return null; 
    }
    return (ServiceOrgDomain) MemCacheUtil.getVOForAgentCache(
        MemCacheConstants.SERVICEORG,
        MemCacheConstants.getServiceOrgDomainKey(orgType, domain));
  }

  @Override
  @SuppressWarnings("unchecked")
  public List<ServiceOrgDomain> getDomains(int orgType, long zaaId) throws IAMException {
    // The cached value is the account's domain names joined by commas. Each name has its own
    // domain entry.
    String value = MemCacheUtil.getStringForAgentCache(
        MemCacheConstants.SERVICEORG,
        MemCacheConstants.getServiceOrgDomainListKey(orgType, zaaId));
    if (value == null) {
      return null;
    }

    String[] domains = value.split(",");
    List<MemCacheKey> keys = new ArrayList<MemCacheKey>();
    for (String domain : domains) {
      keys.add(
          MemCacheConstants.
              getServiceOrgDomainKey(orgType, domain));
    }

    // A null batch result gives null for the whole call.
    Map<String, Object> map = MemCacheUtil.get(MemCacheConstants.SERVICEORG,
        keys.toArray(new MemCacheKey[keys.size()]));
    if (map == null) {
      return null;
    }

    List<ServiceOrgDomain> domainList    =  new ArrayList<ServiceOrgDomain>(
                                                                      domains.length);
    List<String> missingKeys  =  new ArrayList<String>();
    for (String domain : domains) {
      String xmlString = (String) map.get(domain);
      // A domain with no entry is queued for the API. A null-marker entry means the domain has no
      // record, so it is skipped.
      if (xmlString == null) {
        missingKeys.add(domain);
      } else {
        if (MemCacheUtil.isNullValue(xmlString))
          continue;
        domainList.add((ServiceOrgDomain)MemCacheUtil.convertToVO(xmlString));
      }
    }

    // Each missing domain is fetched from the API one call at a time, and results that are not
    // null are appended after the cached ones.
    if (missingKeys.size() > 0) {
      for (String domain : missingKeys) {
        ServiceOrgDomain member = getAppAccountVOAPI().getDomain(orgType, domain);
        if (member != null) {
          domainList.add(member);
        }
      }
    }
    return domainList;
  }

  @Override
  public AppAccount getAppAccount(int orgType, String domain) throws IAMException {
    // Resolves the domain to its record through the API, then loads the account by the record's
    // ZSOID.
    ServiceOrgDomain sod = getAppAccountVOAPI().getDomain(orgType, domain);
    if (sod == null) {
      return null;
    }
    return getAppAccountVOAPI().getAppAccount(orgType, sod.getZSOID());
  }

  @Override
  public boolean isDomainExists(int orgType, String domain) throws IAMException {
    // True when the API finds a domain record, whichever account it belongs to.
    return getAppAccountVOAPI().getDomain(orgType, domain) != null;
  }

  @Override
  public VOMap<AppAccount> getAppAccounts(int orgType, String[] domains)
      throws IAMException {
    // A null or empty array returns null. Anything over 1000 domains throws U122.
    if (domains == null || domains.length < 1) {
      return null;
    }

    if (domains.length > 1000) {
      throw new IAMException(IAMException.IAMErrorCode.U122);
    }
    // Domain entries are fetched in one batch; the accounts they point to come in a second batch
    // below.
    List<MemCacheKey> domainKeys = new ArrayList<MemCacheKey>(domains.length);
    for (String domain : domains) {
      domainKeys.add(MemCacheConstants.getServiceOrgDomainKey(orgType, domain));
    }

    Map domainCache = MemCacheUtil.get(MemCacheConstants.SERVICEORG,
        domainKeys.toArray(new MemCacheKey[domainKeys.size()]));
    Map<String, Long> domainVsZaaid  =  new HashMap<>(
                                              domains.length);
    List<MemCacheKey> zaaidsKeys     =  new ArrayList<MemCacheKey>(
                                                            domains.length);
    for (String domain : domains) {
      String xmlString = (String)domainCache.
                            get(MemCacheConstants.
                                getServiceOrgDomainKey(orgType, domain).getKey());
      ServiceOrgDomain sod = null;
      // A domain with no entry falls back to the API. A null-marker entry skips that domain.
      if (xmlString == null) {
        sod = getAppAccountVOAPI().getDomain(orgType, domain);
      } else {
        if (MemCacheUtil.isNullValue(xmlString))
          continue;

        sod = (ServiceOrgDomain) MemCacheUtil.convertToVO(xmlString);
      }
      if (sod != null) {
        // Keys the result by the domain stored in the record, not by the input string, and queues
        // the account key for the second batch.
        zaaidsKeys.add(MemCacheConstants.getServiceOrgKey(orgType, sod.getZSOID()));
        domainVsZaaid.put(sod.getDomain(), sod.getZSOID());
      }
    }

    // Reads the service-org entries for every ZSOID found above in a single call.
    Map map = MemCacheUtil.get(MemCacheConstants.SERVICEORG,
        zaaidsKeys.toArray(new MemCacheKey[zaaidsKeys.size()]));
    VOMap<AppAccount> returnVoMap = new VOMap<AppAccount>();
    for (Map.Entry<String, Long> e : domainVsZaaid.entrySet()) {
      String xmlString = (String) map.get(MemCacheConstants
          .getServiceOrgKey(orgType, e.getValue()).getKey());
      AppAccount app = null;
      // As in the first batch, an absent entry is loaded through the API and a null-marker entry
      // drops the domain. Domains whose account cannot be found are left out of the returned map.
      if (xmlString == null) {
        app = getAppAccountVOAPI().getAppAccount(orgType, e.getValue());
      } else {
        if (MemCacheUtil.isNullValue(xmlString))
          continue;

        app = (AppAccount) MemCacheUtil.convertToVO(xmlString);
      }
      if (app != null) {
        returnVoMap.put(e.getKey(), app);
      }
    }
    return returnVoMap;
  }

  @Override
  public AccountsProto.Account.AccountJoinRequests getAccountJoinRequests(int orgType, String zaaid, String requestZUID) throws IAMException {
    // Join requests are never answered from the agent cache; this always signals a cache miss.
    throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
  }

  @Override
  public List<AccountsProto.Account.AccountJoinRequests> getAllAccountJoinRequests(int orgType, String zaaid, int start, int limit) throws IAMException {
    // Always signals a cache miss, like the single join request lookup.
    throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
  }

  @Override
  public boolean verifyAppPassword(int orgType, long zaaid, String password) throws IAMException {
    // Org types without app password support are rejected with AA121 before any hashing.
    if(!IAMUtil.isAppPasswordSupported(orgType))
    {
      throw new IAMException(IAMException.IAMErrorCode.AA121);
    }
    
    String passwordHash = null;
    try
    {
      // Hashes the password with SHA-512 as hex. Any failure is logged and turned into a cache
      // miss.
      passwordHash = CodecUtil.sha512Hex(new String[]{password});
    }
    catch(Exception e)
    {
      LOGGER.log(Level.WARNING, "Exception while getting sha for zaaid {0}, exception - {1}", new Object[]{zaaid, e});
      throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }
    // The set under this key holds hashes of known passwords, and may also hold hashes suffixed
    // with "_failed".
    List<String> pwdList = MemCacheUtil.getSetForAgentCache(MemCacheConstants.USER
          ,MemCacheConstants.getUserAppPasswordHashKey(zaaid));

    if(pwdList != null)
    {
      // A plain hash match returns true. A match on hash + "_failed" returns false. A set that
      // knows neither throws a cache miss, so the outcome is not decided here. When no set is
      // cached at all, the method returns false.
      if(pwdList.contains(passwordHash))
      {
        return true;
      }
      if(pwdList.contains(passwordHash+"_failed"))
      {
        return false;
      }
      else
      {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
      }
    }
    return false;
  }
  
  public Map<String, String> getDirectCustomersForDistributor(int orgType, String distributorZid)
          throws IAMException {
    // Direct customers use the D2C relation type.
    return getRelatedZids(orgType, distributorZid,
        AccountsConstants.ZIDRelationType.D2C.getType());
  }

  public Map<String, String> getSubDistributors(int orgType, String distributorZid)
          throws IAMException {
    // Sub-distributors use the D2D relation type.
    return getRelatedZids(orgType, distributorZid,
        AccountsConstants.ZIDRelationType.D2D.getType());
  }

  public Map<String, String> getAllCustomersForDistributor(int orgType, String distributorZid)
          throws IAMException {
    // Only account types 2 and 3 are expanded. Every other type, or an unknown account, returns
    // null.
    AppAccount app = getAppAccountVOAPI().getAppAccount(orgType, IAMUtil.getLong(distributorZid));
    if (app != null && (app.getAccountType() == 2
        || app.getAccountType() == 3)) {
      Map<String, String> result = getAppAccountVOAPI().getDirectCustomersForDistributor(orgType,distributorZid);
      // Type 3 returns just its direct customers, which may be null. Type 2 also merges in its
      // sub-distributors and their direct customers.
      if (app.getAccountType() != 3) {
        if (result == null) {
          result = new HashMap<String, String>();
        }
        Map<String, String> subResult = getAppAccountVOAPI().getSubDistributors(orgType,distributorZid);
        if (subResult != null) {
          result.putAll(subResult);

          // Goes one level down. For example, distributor A with sub-distributor B gets A's
          // customers, B itself, and B's customers, but not customers of B's own sub-distributors.
          for (String zid : subResult.keySet()) {
            Map<String, String> child = getAppAccountVOAPI().getDirectCustomersForDistributor(orgType,zid);
            if (child != null) {
              result.putAll(child);
            }
          }
        }
      }
      return result;
    }
    return null;
  }

  public Map<String, String> getRelatedZids(int orgType, String distributorZid, int relationType)
          throws IAMException
  {
    // An unknown relation type throws SORG148 even before the zid is checked.
    if (AccountsConstants.ZIDRelationType.getRelationType(relationType) == null)
    {
      throw new IAMException(IAMException.IAMErrorCode.SORG148);
    }

    if (!IAMUtil.isValid(distributorZid))
    {
      return null;
    }

    // The partner hash is keyed by org type, distributor zid and relation type, and is returned as
    // read.
    MemCacheKey key = MemCacheConstants.getPartnerZIDsKey(orgType, distributorZid, relationType);
    Map<String, String> result = MemCacheUtil.getMapForAgentCache(MemCacheConstants.APPACCOUNT, key);
    return result;
  }

  @Override
  public List<String> getAppAccountZAIDs(int orgType, String zaaid) throws IAMException {
    // The zaaid must be numeric, or Long.parseLong throws NumberFormatException.
    String zaids = MemCacheUtil.getStringForAgentCache(MemCacheConstants.SERVICEORG,
        MemCacheConstants.getServiceOrgZAIDListKey(orgType, Long.parseLong(zaaid)));
    if (zaids == null) {
      return null;
    }
    String[] zaidarr = zaids.split(",");
    List<String> list = null;
    // Entries that fail IAMUtil.isValid are dropped. If none remain, the result is null rather
    // than an empty list.
    for (String zaid : zaidarr) {
      if (IAMUtil.isValid(zaid)) {
        if (list == null) {
          list = new ArrayList<String>(zaidarr.length);
        }
        list.add(zaid);
      }
    }
    return list;
  }

  @Override
  public AppAccount getAppAccountByZAID(int orgType, String zaid) throws IAMException {
    // Maps the zaid to its zaaid, then loads the account through the API. Both values must be
    // numeric for Long.parseLong.
    String zaaid = MemCacheUtil.getStringForAgentCache(MemCacheConstants.SERVICEORG,
        MemCacheConstants.getServiceOrgByZAIDKey(orgType, Long.parseLong(zaid)));
    if (zaaid == null) {
      return null;
    }
    return getAppAccountVOAPI().getAppAccount(orgType, Long.parseLong(zaaid));
  }
  
  @Override
  public long getMaxOrgUsers(int orgType, long zaaid) throws IAMException
  {
    // Looks up the zaid this zaaid belongs to. A missing mapping throws AA103.
    String zaid = MemCacheUtil.getStringForAgentCache(MemCacheConstants.APPACCOUNT,
        MemCacheConstants.getZAIDZAAIDKey(zaaid));
    
    if(zaid == null)
    {
      throw new IAMException(IAMException.IAMErrorCode.AA103);
    }
    // The user limit comes from the org policy. A null policy is logged with the service name and
    // answered with a cache miss.
    OrgPolicy orgPolicy = getOrgAPI().getOrgPolicy(IAMUtil.getLong(zaid));
    if(orgPolicy!=null)
    {
      return orgPolicy.getMaxAllowedUsers();
    }
    else
    {
      LOGGER.log(Level.WARNING, "Invalid OrgPolicy data founded for zaid {0}, serviceName - {1}", new Object[]{zaid,IAMProxy.getServiceName()});
      throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }
  }
 
 //------------------ [START] OIDC Related Agent Cache APIs -----------------------
  
  @Override
  public List<String> getAllOIDCAppIDs(int service, String zaaid) throws IAMException {
    // The set key uses only the zaaid. The service argument is not part of it.
    MemCacheKey mKey = MemCacheConstants.getAllOIDCAppsKey(zaaid);
    return MemCacheUtil.getSetForAgentCache(MemCacheConstants.APPACCOUNT, mKey);	
  }

  @Override
  public OIDCAppVO getOIDCApp(int service, String zaaid, String zuid) throws IAMException {
    // The key combines the zaaid and zuid. The cached VO is cast to OIDCAppVO.
    MemCacheKey mKey = MemCacheConstants.getOIDCAppKey(zaaid, zuid);
    return (OIDCAppVO)MemCacheUtil.getVOForAgentCache(MemCacheConstants.APPACCOUNT, mKey);
  }

  @Override
  public OAuthClientVO getOIDCClientApp(int service, String zaaid, String oauthToken, String clientZiid) throws IAMException {
	    // The client key is built from the client id alone. The zaaid and token arguments do not
	    // enter the lookup.
	    MemCacheKey clientZidKey = MemCacheConstants.getOIDCClient(clientZiid);
	    return (OAuthClientVO)MemCacheUtil.getVOForAgentCache(MemCacheConstants.APPACCOUNT, clientZidKey);
  }

  @Override
  public List<String> getAllOIDCAppsOfUser(int service, String zaaid, String zid) throws IAMException {
	// The cached value is a comma list of app ids for this user in this account.
	MemCacheKey mCacheKey = MemCacheConstants.getOIDCUserAppsKey(zaaid, zid);
	String apps = MemCacheUtil.getStringForAgentCache(MemCacheConstants.APPACCOUNT, mCacheKey);
	
	if (apps == null) {
	  return null;
	}
	// Copies into a new ArrayList so the caller gets a list it can change, unlike the fixed-size
	// Arrays.asList view.
	return new ArrayList<String>(Arrays.asList(apps.split(",")));
  }

  //--------------------[END] OIDC Related Agent Cache APIs----------------------------

//--------------------[START] APP_CONFIG API
  
  /**
   * Gets the app configuration data of the application identified by the zaaid.
   * 
   * @param orgType Indicates whether the app is an AppAccount or ServiceOrg
   * @param zaaid Indicates the zaaid of the application.
   * @param ac_name Name of the configuration that needs to be fetched.
   * @return Returns the value of the configuration.
   * @throws IAMException
   */
  @Override
  public String getAppAccountConfiguration(int orgType, String zaaid, String ac_name) throws IAMException
  {
    // Both the zaaid and the configuration name must be valid. Otherwise a warning is logged and
    // null is returned.
    if(!IAMUtil.isValid(zaaid,ac_name))
    {
      LOGGER.log(Level.WARNING,"Invalid input passed zaaid:{0}, conf_name:{1}", new Object[]{zaaid,ac_name});
      return null;
    }
    // A configuration that is not cached gives null.
    return MemCacheUtil.getStringForAgentCache(MemCacheConstants.APPACCOUNT,MemCacheConstants.getAppAccountConfigurationKey(orgType,zaaid,ac_name));
  }
  
  @Override
  public String getAppAccountAttribute(int orgType, String zaaid, String ac_key) throws IAMException
  {
    // Same input check as the configuration lookup. The attribute key is built from the zaaid as a
    // long and leaves orgType out.
    if(!IAMUtil.isValid(zaaid,ac_key))
    {
      LOGGER.log(Level.WARNING,"Invalid input passed zaaid:{0}, attr_key:{1}", new Object[]{zaaid,ac_key});
      return null;
    }
    return MemCacheUtil.getStringForAgentCache(MemCacheConstants.APPACCOUNT,MemCacheConstants.getAppAccountAttributeKey(IAMUtil.getLong(zaaid),ac_key));
  }
//------------------[END] APP_CONFIG API 

  
//------------------[START] INVITATION_TEMPLATE API
  
  @Override
  public List<InvitationTemplate> getAllInvitationTemplates(int orgType, String zaaid) throws IAMException
  {
    // A non-positive orgType or invalid zaaid returns null. Templates live in the FILE cache
    // rather than APPACCOUNT.
    if(orgType<=0 || !IAMUtil.isValid(zaaid))
    {
      return null;
    }
    String value = MemCacheUtil.getStringForAgentCache(MemCacheConstants.FILE, 
        MemCacheConstants.getAppServiceInvitationTemplatesListKey(orgType,zaaid));
    if(value == null)
    {
      return null;
    }
    // The cached value lists template ids joined by commas, and they are loaded in one call.
    return MemCacheUtil.loadInvitationTemplates(orgType, zaaid, value.split(","));
  }

  @Override
  public InvitationTemplate getInvitationTemplate(int orgType, String zaaid, long templateID) throws IAMException
  {
    // The template id must also be positive before the FILE cache is read.
    if(orgType<=0 || templateID<=0 || !IAMUtil.isValid(zaaid))
    {
      return null;
    }
    
    VO obj = MemCacheUtil.getVOForAgentCache(MemCacheConstants.FILE,
        MemCacheConstants.getAppServiceInvitationTemplateKey(orgType, zaaid, templateID));
    
    if(obj!=null)
    {
      return (InvitationTemplate)obj;
    }
    return null;
  }
  
//------------------[END] INVITATION_TEMPLATE API
  
  @Override
  public List<ManagedDeviceDetails> getAllManagedDevices(long zaaid,int servType) throws IAMException {
 
    // The account is needed only for its zaid, which keys the managed-device token list.
    AppAccount appAccount = getAppAccountVOAPI().getAppAccount(servType,zaaid);
    if (appAccount == null) {
      return null;
    }
    String zoid = appAccount.getZaid();
    List<String> apiTokens = MemCacheUtil.getList(MemCacheConstants.APPACCOUNT, MemCacheConstants.getManagedDevicesListKey(zoid));
    
    // An empty list counts as a cache miss. A list holding the string "null" is a cached "no
    // devices" marker and returns null.
    if(apiTokens.isEmpty())
    {
    	throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }
    if(apiTokens.contains("null"))
    {
    	return null;
    }
    List<ManagedDeviceDetails> managedDevices = new ArrayList<ManagedDeviceDetails>();

    // Each token is resolved separately through the IAM instance's org API, and every result is
    // added to the list, including any null.
    for (String apiToken : apiTokens) {
    	ManagedDeviceDetails device = IAMProxy._getIAMInstance().getOrgAPI().getManagedDeviceDetails(Long.toString(zaaid), apiToken, false);
    	managedDevices.add(device);
    } 
    
    return managedDevices;
  }
  
//------------------[START] SERVICEPROVIDERAPP API
  
  /**
   * Returns the ServiceProviderApps of corresponding to spKeys.
   * 
   * @param orgType Indicates whether the app is an AppAccount or ServiceOrg
   * @param zaaid Indicates the ID of the application.
   * @param spKeysStr identifies the service provider id's.
   * @return Returns list of service provider apps.
   * @throws IAMException
   */
  private static List<ServiceProviderApp> getServiceProvidersList(int orgType, String zaaid, String spKeysStr) throws IAMException
  {
	 // An empty or invalid id string returns null. Otherwise each comma-separated app id gets its
	 // own service provider key.
	 if(IAMUtil.isValid(spKeysStr)){
	   String [] spKeysArr = spKeysStr.split(",");
	   Map<String, MemCacheKey> keys  =  new HashMap<>(spKeysArr.length);
	   for(String appid : spKeysArr){
		 keys.put(appid,MemCacheConstants.getServiceProviderAppKey(orgType, zaaid, appid));
	   }
	   // Reads all service provider entries in one batch. A completely empty answer throws a cache
	   // miss instead of falling back.
	   Map<?, ?> spKeysMap =  MemCacheUtil.get(MemCacheConstants.APPACCOUNT, keys.values().
                           toArray(new MemCacheKey[spKeysArr.length]));
	   if(spKeysMap.isEmpty()){
	    throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404); 
	   }
	   List<ServiceProviderApp> spApps = new ArrayList<ServiceProviderApp>(spKeysArr.length);
	   List<String> missedIds = new ArrayList<String>(1);
	   for(String appid : spKeysArr){
		   String xmlString =   (String) spKeysMap.get(keys.get(appid).getKey());
		   // A valid string is converted to a VO and kept unless it is null or the null marker.
		   // Any id without a valid string is queued for the API.
		   if(IAMUtil.isValid(xmlString)){
		       VO vo = MemCacheUtil.convertToVO(xmlString);
               if(vo!=null && !MemCacheUtil.isNullValue(vo))
               {
                 spApps.add((ServiceProviderApp)vo);
               }
		   }
		   else{
			 missedIds.add(appid);
			}
	      }
	      // Queued ids go to _getServiceProviderAppList in one call, and those apps are appended
	      // after the cached ones.
	      if(missedIds!=null && !missedIds.isEmpty()){
		   List<ServiceProviderApp> missedSpApps   =  IAMProxy._getIAMInstance().
                                              getAppAccountVOAPI()._getServiceProviderAppList
               (orgType, zaaid, missedIds);
		   if(missedSpApps!=null && !missedSpApps.isEmpty()){
		     spApps.addAll(missedSpApps);
		    }
	      }
          return spApps;
		}
	   return null;
	 }
  
  /**
   * Gets all service provider apps in an application.
   * 
   * @param orgType Indicates whether the app is an AppAccount or ServiceOrg
   * @param zaaid Indicates the ID of the application.
   * @return Returns list of service provider apps.
   * @throws IAMException
   */
  @Override
  public List<ServiceProviderApp> getAllServiceProviderApps(int orgType, String zaaid) throws IAMException
  {
    // Invalid input throws Z233 here, where most lookups in this class return null instead.
    if(orgType == -1 || !IAMUtil.isValid(zaaid))
    {
      throw new IAMException(IAMException.IAMErrorCode.Z233);
    }
    // The app list string is passed to getServiceProvidersList, which does the batch read and the
    // fallback.
    String spKeysStr      =  MemCacheUtil.getStringForAgentCache(MemCacheConstants.APPACCOUNT,
                                                                MemCacheConstants.getServiceProviderAppListKey(orgType, zaaid));
    return getServiceProvidersList(orgType, zaaid, spKeysStr);
  }
  
  /**
   * Gets the SAMLServiceProvider identified by the following parameters ,zaaid and appid .
   * 
   * @param orgType Indicates whether the app is an AppAccount or ServiceOrg
   * @param zaaid Indicates the ID of the application.
   * @param appid Indicates the application id of the SAMLServiceProvider.
   * @return Returns SAMLServiceProvider as VO.
   * @throws IAMException
   */
  @Override
  public SAMLServiceProvider _getSAMLServiceProvider(int orgType, String zaaid, String appid) throws IAMException
  {
    // Returns the cached provider as stored, including the IDP private key, which
    // getSAMLServiceProvider clears.
    if(orgType == -1 || !IAMUtil.isValid(zaaid, appid))
    {
      throw new IAMException(IAMException.IAMErrorCode.Z233);
    }

    return (SAMLServiceProvider)MemCacheUtil.getVOForAgentCache(MemCacheConstants.APPACCOUNT,
        MemCacheConstants.getSAMLServiceProviderKey(orgType, zaaid, appid));
  }

  /**
   * Gets the SAMLServiceProvider (without the IDPPrivateKey) identified by the following parameters ,
   * zaaid and appid .
   *
   * @param orgType Indicates whether the app is an AppAccount or ServiceOrg
   * @param zaaid Indicates the ID of the application.
   * @param appid Indicates the application id of the SAMLServiceProvider.
   * @return Returns SAMLServiceProvider as VO without IDPPrivateKey.
   * @throws IAMException
   */
  @Override
  public SAMLServiceProvider getSAMLServiceProvider(int orgType, String zaaid, String appid) throws IAMException
  {
    // Clears the IDP private key on the object that comes back from the internal lookup, before
    // returning it.
    SAMLServiceProvider samlSP = _getSAMLServiceProvider(orgType, zaaid, appid);
    if(samlSP!=null)
    {
      samlSP.setIDPPrivateKeyAsNull();
    }
    return samlSP;
  }
  
  /**
   * Gets the users associated with the service provider app identified by the zaaid and appid.
   * 
   * @param orgType Indicates whether the app is an AppAccount or ServiceOrg
   * @param zaaid Indicates the ID of the application.
   * @param appid Indicates the application id of service provider.
   * @param start Start index of ServiceProviderUser record.
   * @param limit Number of records returned in the response.
   * @return List of ServiceProviderUser records.
   * @throws IAMException
   */
  @Override
  public List<ServiceProviderUser> getServiceProviderUsers(int orgType, String zaaid, String appid, 
      int start, int limit) throws IAMException
  {
    // Invalid org type, zaaid or app id throws Z233.
    if(orgType == -1 || !IAMUtil.isValid(zaaid, appid))
    {
      throw new IAMException(IAMException.IAMErrorCode.Z233);
    }
    // The cached value is a comma list of users, and each user's fields are joined by "~$".
    String spUserKeysStr  =  MemCacheUtil.getStringForAgentCache(MemCacheConstants.APPACCOUNT,
                             MemCacheConstants.getServiceProviderUserListKey(orgType, zaaid, appid));
    if(IAMUtil.isValid(spUserKeysStr)){
      String [] spUsers = spUserKeysStr.split(",");
      if(spUsers!=null && spUsers.length>0){
        String [] spUserArr             =  null;
        // limit also sets the initial capacity, so a negative limit makes the ArrayList
        // constructor throw IllegalArgumentException.
        List<ServiceProviderUser> spUserList  =  new ArrayList<>(limit);
        Map<String, Object> map              =  null;
        // start is treated as one-based, with 0 also meaning the first entry. For example, start=3
        // and limit=2 read indexes 2 and 3, the third and fourth users.
        start     =  (start==0) ? start : (start-1);
        int end   =  (start+limit);
        for(int i=start;i<spUsers.length && i<end;i++){
          spUserArr  =  spUsers[i].split("\\~\\$");
          // Records with fewer than five fields are skipped. The first five are ZID, ZID_TYPE,
          // ENABLED, CREATED_TIME and MODIFIED_TIME, in that order.
          if(spUserArr.length> 4){
            map =  new HashMap<String, Object>(spUserArr.length);
            map.put("ZID",spUserArr[0]);
            map.put("ZID_TYPE",spUserArr[1]);
            map.put("ENABLED",spUserArr[2]);
            map.put("CREATED_TIME",spUserArr[3]);
            map.put("MODIFIED_TIME",spUserArr[4]);
            spUserList.add(new ServiceProviderUser(map));
          }
        }
        // A page with no usable record returns null, not an empty list.
        return (!spUserList.isEmpty() ? spUserList  :null);
      }
    }
    return null;
  }
  
  /**
   * Get list of ServiceProviderAttribute corresponding to the service provider identified by zaaid & appid.
   * 
   * @param orgType Indicates whether the app is an AppAccount or ServiceOrg
   * @param zaaid Indicates the ID of the application.
   * @param appid Indicates the application id of service provider.
   * @return List of ServiceProviderAttribute records.
   * @throws IAMException
   */
  @Override
  public List<ServiceProviderAttribute> getServiceProviderAttributes(int orgType, String zaaid, String appid) 
      throws IAMException
  {
    // Same input checks and record format as the user list, but without paging.
    if(orgType == -1 || !IAMUtil.isValid(zaaid, appid)){
      throw new IAMException(IAMException.IAMErrorCode.Z233);
    }
    String spAttrsKeyStr  =  MemCacheUtil.getStringForAgentCache(MemCacheConstants.APPACCOUNT,
                             MemCacheConstants.getServiceProviderAttrListKey(orgType, zaaid, appid));
    if(IAMUtil.isValid(spAttrsKeyStr)){
      String [] spAttrs = spAttrsKeyStr.split(",");
      if(spAttrs!=null && spAttrs.length>0){
        String [] spAttrArr             =  null;
        List<ServiceProviderAttribute> spAttrList  =  new ArrayList<>(spAttrs.length);
        Map<String, Object> map = null;
        for(int i=0;i<spAttrs.length;i++){
          spAttrArr  =  spAttrs[i].split("\\~\\$");
          // Each attribute needs at least five "~$"-separated fields: name, value, custom value,
          // created time and modified time.
          if(spAttrArr.length>4){
            map =  new HashMap<String, Object>(spAttrArr.length);
            map.put("ATTRIBUTE_NAME",spAttrArr[0]);
            map.put("ATTRIBUTE_VALUE",spAttrArr[1]);
            map.put("CUSTOM_ATTRIBUTE_VALUE",spAttrArr[2]);
            map.put("CREATED_TIME",spAttrArr[3]);
            map.put("MODIFIED_TIME",spAttrArr[4]);
            spAttrList.add(new ServiceProviderAttribute(map));
          }
        }
        return (!spAttrList.isEmpty() ? spAttrList  :null);
      }
    }
    return null;
  }
  
  /**
   * Gets the list of service providers the user identified by zaaid and zuid belongs to .
   * 
   * @param orgType Indicates whether the app is an AppAccount or ServiceOrg
   * @param zaaid Indicates the ID of the application.
   * @param zuid Indicates the ID of the ServiceProviderUser.
   * @return Returns list of service provider apps.
   * @throws IAMException
   */
  @Override
  public List<ServiceProviderApp> getServiceProvidersOfUser(int orgType, String zaaid, String zuid) 
      throws IAMException
  {
    // Invalid org type, zaaid or zuid throws Z233.
    if(orgType == -1 || !IAMUtil.isValid(zaaid,zuid))
    {
      throw new IAMException(IAMException.IAMErrorCode.Z233);
    }
    // The user's provider id list is passed to getServiceProvidersList, so it gets the same batch
    // read and API fallback as the full app list.
    String spKeysStr      =  MemCacheUtil.getStringForAgentCache(MemCacheConstants.APPACCOUNT, 
                                                               MemCacheConstants.getUsersServiceProviderListKey(orgType, zaaid, zuid));

    return getServiceProvidersList(orgType, zaaid, spKeysStr);
  }
  
  /**
   * Gets the logo associated with the service provider identified by zaaid and appid.
   * 
   * @param orgType Indicates whether the app is an AppAccount or ServiceOrg
   * @param zaaid Indicates the ID of the application.
   * @param appid Indicates the application id of the ServiceProviderLogo.
   * @return ServiceProviderLogo as VO.
   * @throws IAMException
   */
  @Override
  public ServiceProviderLogo getServiceProviderLogo(int orgType, String zaaid, String appid) throws IAMException
  {
    // Invalid input throws Z233. Otherwise the cached logo VO is returned, or null if the cache
    // holds none.
    if(orgType == -1 || !IAMUtil.isValid(zaaid, appid))
    {
      throw new IAMException(IAMException.IAMErrorCode.Z233);
    }

    return (ServiceProviderLogo)MemCacheUtil.getVOForAgentCache(MemCacheConstants.APPACCOUNT,
        MemCacheConstants.getServiceProviderLogoKey(orgType, zaaid, appid));
  }
  //------------------[END] SERVICEPROVIDERAPP API

  /**
   * The hash of all the account's attributes, by name.
   */
  @Override
  public Map<String, String> getAppAccountAttributes(int orgType, String zaid) throws IAMException {
    // The hash key is built from the zaid alone. orgType does not pick a different hash.
    return MemCacheUtil.getMapForAgentCache(MemCacheConstants.APPACCOUNT,
        MemCacheConstants.getAppAccountAttributesKey(zaid));
  }

  @Override
  public AppServiceTempAccess getTempAccess(int orgType, String zaid) throws IAMException {
    // The zaid must parse as a long for the temp-access key. The cached VO is cast to
    // AppServiceTempAccess.
    return (AppServiceTempAccess) MemCacheUtil.getVOForAgentCache(MemCacheConstants.SERVICEORG,
        MemCacheConstants.getAppServiecTempAccessKey(orgType, IAMUtil.getLong(zaid)));
  }

  @Override
  public long getAppAccountCount(int orgType, String zaid) throws IAMException {
    // A missing count reads as 0, the same as a cached zero.
    String count = MemCacheUtil.getStringForAgentCache(MemCacheConstants.APPACCOUNT,
        MemCacheConstants.getAppAccountCountKey(orgType, zaid));
    return count != null ? IAMUtil.getLong(count) : 0L;
  }

  /**
   * The zaid that the account (zaaid) belongs to, from the same mapping getMaxOrgUsers reads.
   */
  @Override
  public String getZaid(int orgType, String zaid) throws IAMException {
    return MemCacheUtil.getStringForAgentCache(MemCacheConstants.APPACCOUNT,
        MemCacheConstants.getZAIDZAAIDKey(zaid));
  }

  /**
   * Custom roles are not kept in the agent cache by org, so this misses and the proxy asks the
   * server.
   */
  @Override
  public List<OrgCustomRole> getOrgCustomRoles(String zaid, String parentZaid) throws IAMException {
    throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
  }
}
