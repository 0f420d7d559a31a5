/*
 * Serves bulk per-user lookups for an org from memcache: photo flags, home and work addresses, org
 * locations, password info and user records. Any zuid with no cache entry is fetched from the
 * server-side bulk API. Each method builds one cache key per zuid and reads them all in one
 * multi-get. It then sorts each zuid as found, cached as a null marker, missing, or belonging to
 * another org. Missing zuids are fetched in one server call, and that result is merged over the
 * cached results. Zuids of other orgs are logged and left out, and an empty result comes back as
 * null. The two HashSet overloads share getUserVOs, where ownedBy decides ownership by VO type.
 */
package com.zoho.accounts.cache.api;

import com.adventnet.iam.Address;
import com.adventnet.iam.Arg;
import com.adventnet.iam.BulkUserAPIAgentCache;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMException.IAMErrorCode;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.OrgLocation;
import com.adventnet.iam.Password;
import com.adventnet.iam.User;
import com.adventnet.iam.UserOrgLocation;
import com.adventnet.iam.UserPhoto;
import com.adventnet.iam.VO;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsProto;
import com.zoho.accounts.cache.MemCacheConstants;
import com.zoho.accounts.cache.MemCacheKey;
import com.zoho.accounts.cache.MemCacheUtil;
import com.google.protobuf.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds no instance state; every public method except getUsers takes an org id (zaid) together
 * with a collection of user ids.
 */
public class BulkUserAPIAgentCacheImpl implements BulkUserAPIAgentCache {
    
    /**
     * Used only to report zuids whose cached record names a different org than the requested zaid.
     */
    private static final Logger LOGGER = Logger.getLogger(BulkUserAPIAgentCacheImpl.class.getName());

    /**
     * An invalid zaid or a null list returns null. A list longer than the iterator threshold
     * throws U122 before any cache read. Duplicate zuids share one key, because keys are held in a
     * HashMap by zuid.
     */
    @Override
    public Map<String, UserPhoto> getUserPhotoExistsV1(String zaid, List<String> zuids) throws IAMException {
        
        if (IAMUtil.isValid(zaid) && zuids != null) {
            if (zuids.size() > IAMUtil.getIteratorThreshold()) {
                throw new IAMException(IAMErrorCode.U122);
            }
            Map<String, MemCacheKey> photoKeys = new HashMap<>();
            for (String zuid : zuids) {
                photoKeys.put(zuid, MemCacheConstants.getUserLogoKey(zuid));
            }
            // One multi-get for all keys. If it finds none, the method throws AGENT_CACHE_MISS_404
            // instead of asking the server, so callers see an all-miss as that error.
            Map<?, ?> photoMap = MemCacheUtil.get(MemCacheConstants.USER, photoKeys.values().toArray(new MemCacheKey[photoKeys.size()]));
            if (photoMap.isEmpty()) {
                throw new IAMException(IAMErrorCode.AGENT_CACHE_MISS_404);
            }
            List<String> missedZuids = new ArrayList<>();
            Map<String, UserPhoto> map = new HashMap<>();
            List<String> otherOrgZuids = new ArrayList<>();
            for (String zuid : zuids) {
                // The cache reply is keyed by the key string, so each zuid is looked up through
                // getKey() of its MemCacheKey. A null string means there is no entry, and the zuid
                // is sent to the server.
                String xmlString = (String) photoMap.get(photoKeys.get(zuid).getKey());
                if (xmlString != null) {
                    Arg arg = MemCacheUtil.convertToArg(xmlString);
                    if (arg != null && !MemCacheUtil.isNullValue(arg)) {
                        Message photo = MemCacheUtil.convertToMessage(arg);
                        // If the message cannot be built or is itself a null marker, the zuid is
                        // dropped: it is neither put in the result nor fetched from the server.
                        if (photo != null && !MemCacheUtil.isNullValue(photo)) {
                            AccountsProto.Account.User.UserPhoto userPhoto = (AccountsProto.Account.User.UserPhoto) photo;
                            // Only photos whose parent org equals zaid are returned; the others
                            // are collected for the log after the server fetch.
                            if (zaid.equals(userPhoto.getParent().getZaid())) {
                                Map<String, Object> userPhotomap=new HashMap<>();
                                userPhotomap.put("VIEW_PERMISSION", userPhoto.getViewPermission());
                                // The proto boolean is stored as 1 or 0 in the field map that
                                // UserPhoto is built from, so true becomes 1.
                                userPhotomap.put("IS_PHOTO_EXISTS", userPhoto.getIsPhotoExists() ? 1 : 0);
                                userPhotomap.put("LAST_MODIFIED_TIME", userPhoto.getModifiedTime());
                                map.put(zuid, new UserPhoto(userPhotomap));
                            } else {
                                otherOrgZuids.add(zuid);
                            }
                        }
                    } else {
                        // An unparsable entry or a cached null marker maps the zuid to an explicit
                        // null, so the zuid stays present in the result with no value.
                        map.put(zuid, null);
                    }
                } else {
                    missedZuids.add(zuid);
                }
            }
            if (!missedZuids.isEmpty()) {
                // Server results are merged last, so for a zuid present in both, the server value
                // wins; a null reply leaves the cached results unchanged.
                Map<String, UserPhoto> missedData = IAMProxy._getIAMInstance().getBulkUserAPI()._getIsUserPhotoExistsV1(zaid,missedZuids);
                if (missedData != null) {
                    map.putAll(missedData);
                }
            }
            if (!otherOrgZuids.isEmpty()) {
                LOGGER.log(Level.SEVERE, "User {0} belongs to Other org.",new Object[]{otherOrgZuids});
            }
            // A map holding only null values is still non-empty and is returned; two zuids both
            // cached as null markers give a two-entry map of nulls.
            return !map.isEmpty() ? map : null;
        }
        return null;
    }

    @Override
    public Map<String, Address> getUserAddress(String zaid, List<String> zuids) throws IAMException {
        if (IAMUtil.isValid(zaid) && zuids != null) {
            if (zuids.size() > IAMUtil.getIteratorThreshold()) {
                throw new IAMException(IAMErrorCode.U122);
            }
            Map<String, MemCacheKey> addressKeys = new HashMap<>();
            for (String zuid : zuids) {
                // Address keys take the zuid as a long, so each zuid is parsed with
                // IAMUtil.getLong before the key is built.
                addressKeys.put(zuid, MemCacheConstants.getUserAddressKey(IAMUtil.getLong(zuid)));
            }
            // Same flow as the photo lookup, but against the USER_ADDRESS cache. The VO is cast to
            // Address, and its zoid is compared with zaid by equals.
            Map<?, ?> addressMap = MemCacheUtil.get(MemCacheConstants.USER_ADDRESS, addressKeys.values().toArray(new MemCacheKey[addressKeys.size()]));
            if (addressMap.isEmpty()) {
                throw new IAMException(IAMErrorCode.AGENT_CACHE_MISS_404);
            }
            List<String> missedZuids = new ArrayList<>();
            Map<String, Address> map = new HashMap<>();
            List<String> otherOrgZuids = new ArrayList<>();
            for (String zuid : zuids) {
                String xmlString = (String) addressMap.get(addressKeys.get(zuid).getKey());
                if (xmlString != null) {
                    VO vo = MemCacheUtil.convertToVO(xmlString);
                    if (vo != null && !MemCacheUtil.isNullValue(vo)) {
                        Address address = (Address) vo;
                        if (zaid.equals(address.getZoid())) {
                            map.put(zuid, address);
                        } else {
                            otherOrgZuids.add(zuid);
                        }
                    } else {
                        map.put(zuid, null);
                    }
                } else {
                    missedZuids.add(zuid);
                }
            }
            if (!missedZuids.isEmpty()) {
                Map<String, Address> missedData = IAMProxy._getIAMInstance().getBulkUserAPI()._getUserAddress(zaid, missedZuids);
                if (missedData != null) {
                    map.putAll(missedData);
                }
            }
            if (!otherOrgZuids.isEmpty()) {
                LOGGER.log(Level.SEVERE, "User {0} belongs to Other org.",new Object[]{otherOrgZuids});
            }
           
            return !map.isEmpty() ? map : null;
        }
        return null;
    }

    @Override
    public Map<String, OrgLocation> getUserWorkAddress(String zaid, List<String> zuids) throws IAMException {
        if (IAMUtil.isValid(zaid) && zuids != null) {
            if (zuids.size() > IAMUtil.getIteratorThreshold()) {
                throw new IAMException(IAMErrorCode.U122);
            }
            Map<String, MemCacheKey> workAddressKeys = new HashMap<>();
            for (String zuid : zuids) {
                workAddressKeys.put(zuid, MemCacheConstants.getUserWorkAddressKey(IAMUtil.getLong(zuid)));
            }
            // Work-address entries are read from the USER_ADDRESS cache too, under a separate key
            // per zuid.
            Map<?, ?> workAddressMap = MemCacheUtil.get(MemCacheConstants.USER_ADDRESS, workAddressKeys.values().toArray(new MemCacheKey[workAddressKeys.size()]));
            if (workAddressMap.isEmpty()) {
                throw new IAMException(IAMErrorCode.AGENT_CACHE_MISS_404);
            }
            List<String> missedZuids = new ArrayList<>();
            Map<String, OrgLocation> map = new HashMap<>();
            List<String> otherOrgZuids = new ArrayList<>();
            for (String zuid : zuids) {
                String xmlString = (String) workAddressMap.get(workAddressKeys.get(zuid).getKey());
                if (xmlString != null) {
                    VO location = MemCacheUtil.convertToVO(xmlString);
                    if (location != null && !MemCacheUtil.isNullValue(location)) {
                        OrgLocation orgLocation = (OrgLocation) location;
                        // Ownership here compares the location's ZOID with zaid parsed by
                        // IAMUtil.getLong, not by string equals as in the address lookup.
                        if (orgLocation.getZOID() == IAMUtil.getLong(zaid)) {
                            map.put(zuid, orgLocation);
                        } else {
                            otherOrgZuids.add(zuid);
                        }
                    } else {
                        map.put(zuid, null);
                    }
                } else {
                    missedZuids.add(zuid);
                }
            }
            if (!missedZuids.isEmpty()) {
                Map<String, OrgLocation> missedData = IAMProxy._getIAMInstance().getBulkUserAPI()._getUserWorkAddress(zaid, missedZuids);
                if (missedData != null) {
                    map.putAll(missedData);
                }
            }
            if (!otherOrgZuids.isEmpty()) {
                LOGGER.log(Level.SEVERE, "User {0} belongs to Other org.",new Object[]{otherOrgZuids});
            }
            return !map.isEmpty() ? map : null;
        }
        return null;
    }

    @Override
    public Map<String, Password> getAllPasswordsInfo(String zaid, List<String> zuids) throws IAMException {
    	
        // Unlike the other list lookups, an empty list returns null here and no threshold check
        // limits the list's size.
        if (IAMUtil.isValid(zaid) && (zuids != null) && (!zuids.isEmpty())) {
            Map<String, MemCacheKey> passwordKeys = new HashMap<>();
            for (String zuid : zuids) {
                // The password key is built from both zaid and zuid, so the cached value gets no
                // org check below.
                passwordKeys.put(zuid, MemCacheConstants.getPasswordKey(zaid, zuid));
            }
            Map<?, ?> passwordMap = MemCacheUtil.get(MemCacheConstants.USER, passwordKeys.values().toArray(new MemCacheKey[passwordKeys.size()]));
            if (passwordMap.isEmpty()) {
                throw new IAMException(IAMErrorCode.AGENT_CACHE_MISS_404);
            }
            List<String> missedZuids = new ArrayList<>();
            Map<String, Password> map = new HashMap<>();
            for (String zuid : zuids) {
                String xmlString = (String) passwordMap.get(passwordKeys.get(zuid).getKey());
                if (xmlString != null) {
                    VO vo = MemCacheUtil.convertToVO(xmlString);
                    if (vo != null && !MemCacheUtil.isNullValue(vo)) {
                        // A cached null marker maps the zuid to null; zuids with no entry at all
                        // go to the server in one call.
                        map.put(zuid, (Password) vo);
                    } else {
                        map.put(zuid, null);
                    }
                } else {
                    missedZuids.add(zuid);
                }
            }
            if (!missedZuids.isEmpty()) {
                Map<String, Password> missedData = IAMProxy._getIAMInstance().getBulkUserAPI()._getAllPasswordsInfo(zaid, missedZuids);
                if (missedData != null) {
                    map.putAll(missedData);
                }
            }
            return !map.isEmpty() ? map : null;
        }
        return null;
    }

	@Override
	public Map<String, User> getUsers(HashSet<String> zuids) throws IAMException {
		 // An invalid collection returns null. The size limit here is GETUSERS_API_ARRAY_VALUE
		 // rather than the iterator threshold.
		 if (!IAMUtil.isValidCollection(zuids)) {
		        return null;
		 }
		 else if(zuids.size()>AccountsConfiguration.GETUSERS_API_ARRAY_VALUE.toIntValue()) {
			 
			 throw new IAMException(IAMErrorCode.U122);
		 }
		 else {
			 
			 Map<String, MemCacheKey> usersKeys = new HashMap<>(zuids.size());
		     for (String zuid : zuids) {
		         // Invalid zuids are skipped without error, so they never appear in the result. If
		         // none are valid, the method returns null without touching the cache.
		         if (IAMUtil.isValidZid(zuid)) {
		             usersKeys.put(zuid, MemCacheConstants.getUserZUIDKey(zuid));
		         }
		     }
		     
		     if (usersKeys.isEmpty()) {
		         return null;
		     }
		     
		     Map<String, User> usersToReturn = new HashMap<>(usersKeys.size());
		     HashSet<String> missedUsers = new HashSet<>(usersKeys.size());
		     
		     // getMultiVO returns already-parsed VOs keyed by the key string, so no XML conversion
		     // is done here.
		     Map<String, VO> usersVOMap = MemCacheUtil.getMultiVO(MemCacheConstants.USER, usersKeys.values().toArray(new MemCacheKey[usersKeys.size()]));
		     
		     // When isValidMap rejects the reply, every valid zuid goes to the server, whereas the
		     // other lookups throw the cache-miss error.
		     if (!IAMUtil.isValidMap(usersVOMap)) {
		         missedUsers.addAll(usersKeys.keySet());
		     } else {
		         for (Map.Entry<String, MemCacheKey> user : usersKeys.entrySet()) {
		             VO userVO = usersVOMap.get(user.getValue().getKey());
		             if(userVO != null) {
		                 // A cached null marker drops the zuid from the result instead of mapping
		                 // it to null as the other lookups do, and the zuid is not fetched again.
		                 if (!MemCacheUtil.isNullValue(userVO)) {
		                     usersToReturn.put(user.getKey(), (User)userVO);
		                 }
		             } else {
		                 missedUsers.add(user.getKey());
		             }
		         }
		     }
		     if (!missedUsers.isEmpty()) {
		         // Only zuids with no cache entry reach the server; whatever it returns is merged
		         // over the cached users.
		         Map<String, User> usersFetchedFromDB = IAMProxy._getIAMInstance().getBulkUserAPI()._getUsers(missedUsers);
		         if (IAMUtil.isValidMap(usersFetchedFromDB)) {
		             usersToReturn.putAll(usersFetchedFromDB);
		         }
		     }
		     
		     return usersToReturn.isEmpty() ? null : usersToReturn;

		 }
	}
        

    @Override
    public Map<String, Address> getUserWorkAddress(String zaid, HashSet<String> zuids) throws IAMException {
        // The bound method reference evaluates IAMProxy._getIAMInstance().getBulkUserAPI() on each
        // call, before getUserVOs checks its arguments. The proxy is therefore looked up even when
        // the call returns null.
        return getUserVOs(zaid, zuids, MemCacheConstants::getUserWorkAddressKey, IAMProxy._getIAMInstance().getBulkUserAPI()::_getUserWorkAddress);
    }

    @Override
    public Map<String, UserOrgLocation> getUserOrgLocation(String zaid, HashSet<String> zuids) throws IAMException {
        // Location entries come from the same USER_ADDRESS cache, keyed by getUserLocationKey, and
        // go through the same ownership check.
        return getUserVOs(zaid, zuids, MemCacheConstants::getUserLocationKey, IAMProxy._getIAMInstance().getBulkUserAPI()::_getUserOrgLocation);
    }

    /**
     * Lets getUserVOs call a server bulk fetch that throws IAMException, which the
     * java.util.function types cannot declare.
     */
    private interface MissedFetch<T> {
        Map<String, T> fetch(String zaid, HashSet<String> zuids) throws IAMException;
    }

    /**
     * One VO per zuid from the USER_ADDRESS cache, as getUserAddress reads them. A cached null
     * marker maps the zuid to null; zuids with no entry go to the server in one call.
     */
    @SuppressWarnings("unchecked")
    private <T extends VO> Map<String, T> getUserVOs(String zaid, HashSet<String> zuids, Function<String, MemCacheKey> keyOf, MissedFetch<T> server) throws IAMException {
        // Unlike the list overloads, an empty set returns null here rather than reaching the cache
        // read; the threshold check still comes first after that.
        if (!IAMUtil.isValid(zaid) || zuids == null || zuids.isEmpty()) {
            return null;
        }
        if (zuids.size() > IAMUtil.getIteratorThreshold()) {
            throw new IAMException(IAMErrorCode.U122);
        }
        Map<String, MemCacheKey> keys = new HashMap<>();
        for (String zuid : zuids) {
            keys.put(zuid, keyOf.apply(zuid));
        }
        Map<?, ?> cached = MemCacheUtil.get(MemCacheConstants.USER_ADDRESS, keys.values().toArray(new MemCacheKey[keys.size()]));
        // If every key is missing, this throws the cache-miss error rather than falling back to
        // the server.
        if (cached.isEmpty()) {
            throw new IAMException(IAMErrorCode.AGENT_CACHE_MISS_404);
        }
        Map<String, T> map = new HashMap<>();
        HashSet<String> missedZuids = new HashSet<>();
        List<String> otherOrgZuids = new ArrayList<>();
        for (String zuid : zuids) {
            String xmlString = (String) cached.get(keys.get(zuid).getKey());
            if (xmlString == null) {
                missedZuids.add(zuid);
                continue;
            }
            VO vo = MemCacheUtil.convertToVO(xmlString);
            // Ownership is checked only for a real VO. A null marker or an entry that failed to
            // parse skips the check and is stored as null below.
            if (vo != null && !MemCacheUtil.isNullValue(vo)) {
                Boolean owned = ownedBy(zaid, vo);
                // ownedBy returns null for VO types whose org it cannot read, so such entries are
                // fetched from the server instead of being returned unchecked.
                if (owned == null) {
                    missedZuids.add(zuid);
                    continue;
                }
                if (!owned) {
                    otherOrgZuids.add(zuid);
                    continue;
                }
            }
            // Only owned VOs reach a non-null value here, because unowned and undecided ones were
            // sent on with continue above.
            map.put(zuid, vo != null && !MemCacheUtil.isNullValue(vo) ? (T) vo : null);
        }
        if (!missedZuids.isEmpty()) {
            // The missed set holds both zuids with no entry and zuids whose ownership was
            // undecided. They are fetched in one server call, and its values override cached ones.
            Map<String, T> missedData = server.fetch(zaid, missedZuids);
            if (missedData != null) {
                map.putAll(missedData);
            }
        }
        if (!otherOrgZuids.isEmpty()) {
            LOGGER.log(Level.SEVERE, "User {0} belongs to Other org.",new Object[]{otherOrgZuids});
        }
        // Other-org zuids are logged only after the server fetch, and they are never part of the
        // returned map.
        return !map.isEmpty() ? map : null;
    }

    /**
     * TRUE when the cached VO belongs to zaid, FALSE when it belongs to another org, null when
     * its org cannot be read here and the server must be asked.
     */
    private static Boolean ownedBy(String zaid, VO vo) {
        // Address and UserOrgLocation both carry a zoid that is compared with zaid by string
        // equals.
        if (vo instanceof Address) {
            return zaid.equals(((Address) vo).getZoid());
        }
        if (vo instanceof UserOrgLocation) {
            return zaid.equals(((UserOrgLocation) vo).getZoid());
        }
        // Any other VO type yields null, which getUserVOs treats as a miss to be fetched from the
        // server.
        return null;
    }
}
