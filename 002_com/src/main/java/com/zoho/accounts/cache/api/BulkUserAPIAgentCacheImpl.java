/*
 * Looks up per-user data for one org in bulk (photo status, home address, work address and
 * password info), reading memcache first and fetching only the cache misses through the IAM
 * proxy's bulk user API. Each method builds one cache key per zuid, reads all keys in a single
 * MemCacheUtil.get, and throws AGENT_CACHE_MISS_404 when nothing comes back at all. Cached null
 * markers become explicit null entries. Zuids with no cached string are fetched together in one
 * proxy call, and its results are merged into the answer.
 */
package com.zoho.accounts.cache.api;

import com.adventnet.iam.Address;
import com.adventnet.iam.Arg;
import com.adventnet.iam.BulkUserAPIAgentCache;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.OrgLocation;
import com.adventnet.iam.Password;
import com.adventnet.iam.UserPhoto;
import com.adventnet.iam.VO;
import com.zoho.accounts.AccountsProto;
import com.zoho.accounts.cache.MemCacheConstants;
import com.zoho.accounts.cache.MemCacheKey;
import com.zoho.accounts.cache.MemCacheUtil;
import com.google.protobuf.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Keeps no state besides the logger, so concurrent calls share nothing.
 */
public class BulkUserAPIAgentCacheImpl implements BulkUserAPIAgentCache {
	
	private static final Logger LOGGER = Logger.getLogger(BulkUserAPIAgentCacheImpl.class.getName());

	@Override
	public Map<String, UserPhoto> getUserPhotoExists(String zaid, List<String> zuids) throws IAMException {
		// An invalid zaid or a null list yields null without touching the cache, and a list larger
		// than the iterator threshold is rejected with U122.
		if(IAMUtil.isValid(zaid) && zuids != null) {
			if(zuids.size() > IAMUtil.getIteratorThreshold()){
				throw new IAMException(IAMException.IAMErrorCode.U122);
			}
			// Keys are kept per zuid so that each cached value can be matched back to its user; a
			// repeated zuid maps to the same key and is simply visited again in the loop below.
			Map<String, MemCacheKey> photoKeys= new HashMap<String, MemCacheKey>();
			for (String zuid : zuids) {
				photoKeys.put(zuid, MemCacheConstants.getUserLogoKey(zuid));
			}
			Map<?, ?> photoMap = MemCacheUtil.get(MemCacheConstants.USER, photoKeys.values().toArray(new MemCacheKey[photoKeys.size()]));
			// An empty result means the whole batch missed, and this is reported as an exception
			// rather than answered from the proxy.
			if(photoMap.isEmpty()) {
				throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
			}
			List<String> missedZuids = new ArrayList<String>();
			Map<String, UserPhoto> map = new HashMap<>();
			List<String> otherOrgZuids= new ArrayList<String>();
			for (String zuid : zuids) {
				// The cache result is indexed by the key's string form, not by the MemCacheKey
				// object.
				String xmlString = (String) photoMap.get(photoKeys.get(zuid).getKey());
				if(xmlString != null) {
					Arg arg = MemCacheUtil.convertToArg(xmlString);
					// A cached null marker records that the user has no photo data, so the null
					// entry is returned as is and the zuid is not refetched.
					if(arg == null || MemCacheUtil.isNullValue(arg)) {
						map.put(zuid, null);
						continue;
					}
					Message photo = MemCacheUtil.convertToMessage(arg);
					// A string that decodes to no message is dropped: the zuid is neither returned
					// nor added to the misses.
					if(photo == null || MemCacheUtil.isNullValue(photo)) {
						continue;
					}
					AccountsProto.Account.User.UserPhoto userPhoto = (AccountsProto.Account.User.UserPhoto) (Object) photo;
					// Only photos whose parent zaid equals the requested org are returned;
					// mismatches are left out and logged rather than refetched.
					if(zaid.equals(userPhoto.getParent().getZaid())) {
						Map<String, Object> userPhotomap = new HashMap<String, Object>();
						userPhotomap.put("VIEW_PERMISSION", userPhoto.getViewPermission());
						// The boolean flag is stored as 1 or 0, e.g. true becomes 1.
						userPhotomap.put("IS_PHOTO_EXISTS", userPhoto.getIsPhotoExists() ? 1 : 0);
						userPhotomap.put("LAST_MODIFIED_TIME", userPhoto.getModifiedTime());
						map.put(zuid, new UserPhoto(userPhotomap));
					} 
					else {
						otherOrgZuids.add(zuid);
					}
				}
				else {
					missedZuids.add(zuid);
				}
			}
			if(!missedZuids.isEmpty()) {
				// All misses go to the proxy in one call, and a null reply adds nothing.
				Map<String, UserPhoto> missedData= IAMProxy._getIAMInstance().getBulkUserAPI()._getIsUserPhotoExists(zaid, missedZuids);
				if(missedData != null) {
					map.putAll(missedData);
				}
			}
			if(!otherOrgZuids.isEmpty()) {
				LOGGER.log(Level.SEVERE, "User {0} belongs to Other org.", new Object[] {otherOrgZuids});
			}
			// An empty result is turned into null, the same value that invalid input gives.
			return !map.isEmpty() ? map :null;
		}
		return null;
	}

	@Override
	public Map<String, Address> getUserAddress(String zaid, List<String> zuids) throws IAMException {
		
		if(IAMUtil.isValid(zaid) && zuids != null) {
			if(zuids.size() > IAMUtil.getIteratorThreshold()){
				throw new IAMException(IAMException.IAMErrorCode.U122);
			}
			Map<String, MemCacheKey> addressKeys= new HashMap<String, MemCacheKey>();
			for (String zuid : zuids) {
				// Address keys are built from the zuid parsed as a long, unlike the photo key,
				// which takes the string.
				addressKeys.put(zuid, MemCacheConstants.getUserAddressKey(IAMUtil.getLong(zuid)));
			}
			Map<?, ?> addressMap= MemCacheUtil.get(MemCacheConstants.USER_ADDRESS, addressKeys.values().toArray(new MemCacheKey[addressKeys.size()]));
			if(addressMap.isEmpty()) {
				throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
			}
			List<String> missedZuids = new ArrayList<String>();
			Map<String, Address> map = new HashMap<>();
			List<String> otherOrgZuids= new ArrayList<String>();
			for (String zuid : zuids) {
				String xmlString = (String) addressMap.get(addressKeys.get(zuid).getKey());
				if(xmlString != null) {
					VO vo = MemCacheUtil.convertToVO(xmlString);
					if(vo == null || MemCacheUtil.isNullValue(vo)) {
						map.put(zuid, null);
						continue;
					}
					Address address = (Address) vo;
					// Org ownership is checked by string equality between zaid and the address's
					// zoid.
					if(zaid.equals(address.getZoid())) {
						map.put(zuid, address);
					}
					else {
						otherOrgZuids.add(zuid);
					}
				}
				else {
					missedZuids.add(zuid);
				}
			}
			if(!missedZuids.isEmpty()) {
				Map<String, Address> missedData= IAMProxy._getIAMInstance().getBulkUserAPI()._getUserAddress(zaid, missedZuids);
				if(missedData != null) {
					map.putAll(missedData);
				}
			}
			if(!otherOrgZuids.isEmpty()) {
				LOGGER.log(Level.SEVERE, "User {0} belongs to Other org.", new Object[] {otherOrgZuids});
			}
			return !map.isEmpty() ? map :null;
		}
		return null;
	}

	@Override
	public Map<String, OrgLocation> getUserWorkAddress(String zaid, List<String> zuids) throws IAMException {
		if(IAMUtil.isValid(zaid) && zuids != null) {
			if(zuids.size() > IAMUtil.getIteratorThreshold()){
				throw new IAMException(IAMException.IAMErrorCode.U122);
			}
			Map<String, MemCacheKey> workAddressKeys= new HashMap<String, MemCacheKey>();
			for (String zuid : zuids) {
				workAddressKeys.put(zuid, MemCacheConstants.getUserWorkAddressKey(IAMUtil.getLong(zuid)));
			}
			// Work addresses are read from the same USER_ADDRESS region as home addresses; the two
			// key builders tell them apart.
			Map<?, ?> workAddressMap= MemCacheUtil.get(MemCacheConstants.USER_ADDRESS, workAddressKeys.values().toArray(new MemCacheKey[workAddressKeys.size()]));
			if(workAddressMap.isEmpty()) {
				throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
			}
			List<String> missedZuids = new ArrayList<String>();
			Map<String, OrgLocation> map = new HashMap<>();
			List<String> otherOrgZuids= new ArrayList<String>();
			for (String zuid : zuids) {
				String xmlString= (String) workAddressMap.get(workAddressKeys.get(zuid).getKey());
				if(xmlString != null) {
					VO location= MemCacheUtil.convertToVO(xmlString);
					if(location == null || MemCacheUtil.isNullValue(location)) {
						map.put(zuid, null);
						continue;
					}
					OrgLocation orgLocation = (OrgLocation) location;
					// Here ownership is compared numerically, so zaid is parsed to a long before
					// the check.
					if(orgLocation.getZOID() == IAMUtil.getLong(zaid)) {
						map.put(zuid, orgLocation);
					}
					else {
						otherOrgZuids.add(zuid);
					}
				}
				else {
					missedZuids.add(zuid);
				}
			}
			if(!missedZuids.isEmpty()) {
				Map<String, OrgLocation> missedData= IAMProxy._getIAMInstance().getBulkUserAPI()._getUserWorkAddress(zaid, missedZuids);
				if(missedData != null) {
					map.putAll(missedData);
				}
			}
			if(!otherOrgZuids.isEmpty()) {
				LOGGER.log(Level.SEVERE, "User {0} belongs to Other org.", new Object[]{otherOrgZuids});
			}
			return !map.isEmpty() ? map :null;
		}
		return null;
	}

	@Override
	public Map<String, Password> getAllPasswordsInfo(String zaid, List<String> zuids) throws IAMException {
		// Unlike the other lookups there is no threshold check, and an empty list returns null
		// here instead of reaching the cache.
		if(IAMUtil.isValid(zaid) && zuids != null && !zuids.isEmpty()) {
			
			Map<String, MemCacheKey> passwordKeys= new HashMap<String, MemCacheKey>();
			for (String zuid : zuids) {
				// The key is built from both zaid and zuid, so entries are scoped to the org by
				// key and no ownership check follows.
				passwordKeys.put(zuid, MemCacheConstants.getPasswordKey(zaid, zuid));
			}
			Map<?, ?> passwordMap= MemCacheUtil.get(MemCacheConstants.USER, passwordKeys.values().toArray(new MemCacheKey[passwordKeys.size()]));
			if(passwordMap.isEmpty()) {
				throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
			}
			List<String> missedZuids = new ArrayList<String>();
			Map<String, Password> map = new HashMap<>();
			
			for (String zuid : zuids) {
				String xmlString= (String) passwordMap.get(passwordKeys.get(zuid).getKey());
				if(xmlString != null) {
					VO vo= MemCacheUtil.convertToVO(xmlString);
					if(vo == null || MemCacheUtil.isNullValue(vo)) {
						map.put(zuid, null);
						continue;
					}
					// The decoded VO is cast straight to Password, so a cached value of another
					// type would throw ClassCastException.
					map.put(zuid, (Password) vo);
				}
				else {
					missedZuids.add(zuid);
				}
			}
			if(!missedZuids.isEmpty()) {
				Map<String, Password> missedData= IAMProxy._getIAMInstance().getBulkUserAPI()._getAllPasswordsInfo(zaid, missedZuids);
				if(missedData != null) {
					map.putAll(missedData);
				}
			}
			return !map.isEmpty() ? map : null;
		}
		return null;
	}

}
