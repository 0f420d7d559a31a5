/*
 * Reads from a pooled cache, resolved per MemCacheConstants pool through IAMCacheFactory, and
 * turns stored absent-markers into either a sentinel or null. It also offers bulk loaders that
 * read many keys in one cache call, keep the hits and ask the backend APIs reached through
 * IAMProxy for the rest. An absent marker is one of these: the string NULL or any string ending in
 * NULL_ENDING, the byte array NULLBYTE, a lone NULLKEYINMAP entry in a hash or list, or the
 * NULL_VO, NULL_ARG and NULL_MESSAGE instances compared by identity. A key's isNullCacheable
 * decides whether plain readers hand the marker back or collapse it to null, which then looks like
 * a miss. The ForAgentCache readers raise AGENT_CACHE_MISS_404 for a miss and return null for a
 * stored marker, so callers can tell unknown from known-absent.
 */
package com.zoho.accounts.cache;

import com.adventnet.iam.AppAccount;
import com.adventnet.iam.AccountMember;
import com.adventnet.iam.AppService;
import com.adventnet.iam.AppServiceMember;
import com.adventnet.iam.Arg;
import com.adventnet.iam.Group;
import com.adventnet.iam.GroupAPI;
import com.adventnet.iam.GroupMember;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMException.IAMErrorCode;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.InvitationTemplate;
import com.adventnet.iam.OrgAPI;
import com.adventnet.iam.OrgInvitation;
import com.adventnet.iam.RestrictedAccessGroup;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.ServiceOrgMember;
import com.adventnet.iam.User;
import com.adventnet.iam.UserLite;
import com.adventnet.iam.VO;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsProto.Account.AuthDomain;
import com.zoho.accounts.AccountsProto.Account.AuthDomain.AuthorizedIp;
import com.google.protobuf.Message;
import com.zoho.resource.RepresentationProto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

/**
 * Holds no instance state; every member is static, so the sentinel instances declared here are
 * shared by all callers and recognised by reference identity.
 */
public class MemCacheUtil {
    
    public static final Logger LOGGER = Logger.getLogger(MemCacheUtil.class.getName());
    
    /**
     * @see NULL_VO
     */
    public static final String NULL = "null";

     /**
     * @see NULL_MESSAGE, NULL_VO, NULL_ARG
     */
    public static final String NULL_ENDING = "_"+NULL;
    
    /**
     * The switch used by getValue, getBytes, getVO, getArg and the hash readers: when true the
     * stored absent-marker is returned as is, when false it is replaced by null.
     */
    public static final boolean canPutNull(MemCacheKey key){
        return key.isNullCacheable();
    }
    
    
    /**
     * Constant value to be used in case if there is no data in database to avoid cache*/
    public static final VO NULL_VO = new VO();
    
    /**
     * Constant value to be used in case if there is no data in database to avoid cache*/
    public static final Arg NULL_ARG = new Arg();

    /**
     * Constant value to be used in case if there is no data in database to avoid cache*/
    public static final byte[] NULLBYTE = "0".getBytes();

    /**
     * Constant value to be used in case if there is no data in database to avoid cache*/
    public static final Message NULL_MESSAGE = RepresentationProto.PBRepresentation.newBuilder().setResourceType("NULL_MESSAGE").build();

    /**
     * Field name of the hash sentinel and the element of the list sentinel. Its text equals
     * NULL_ENDING, so isNullValue(String) also matches it, and getHashBytesForAgentCache finds
     * NULLBYTEMAP's field by comparing against NULL_ENDING.
     */
    public static final String NULLKEYINMAP = "_null";

    public static final String ABSENT = "absent";

    /**
     * Hash form of the absent marker: one entry under NULLKEYINMAP with an empty value. It is
     * built as an anonymous HashMap subclass whose initializer block runs the put.
     */
    public static final HashMap<String, String> NULLMAP = new HashMap<String, String>() 
    {{
        put(NULLKEYINMAP, "");
    }};

    /**
     * Byte-hash form of the absent marker, pairing NULLKEYINMAP with NULLBYTE.
     */
    public static final HashMap<String, byte[]> NULLBYTEMAP = new HashMap<String, byte[]>() 
    {{
        put(NULLKEYINMAP, NULLBYTE);
    }};

    /**
     * List form of the absent marker; getListForAgentCache treats a cached list holding only this
     * element as known-absent. Arrays.asList gives a fixed-size list.
     */
    public static final List<String> NULL_LIST = Arrays.asList(NULLKEYINMAP);

    /**
     * Byte-list form of the absent marker, matched by content in getBytesListForAgentCache.
     */
    public static final List<byte[]> NULL_BYTES_LIST = Arrays.asList(NULLBYTE);
    
    /**
     * Any IAMException from the factory, for example an uninitialised cache, reaches the caller;
     * most readers below catch it and log it through cacheNotInited.
     */
    public static IAMCache getCache(MemCacheConstants poolName) throws IAMException{
       return IAMCacheFactory.getCache(poolName.getPoolName());
    }
    public static OrgAPI getOrgAPI() {
        return IAMProxy._getIAMInstance().getOrgAPI();
    }
    /**
     * Read once at class load. If the server.home property is unset, serverPath is null and the
     * concatenation below produces the text null followed by the suffix.
     */
    public static String serverPath = System.getProperty("server.home");
    /**
     * The suffix defaults to /conf when iam.cache.properties is not set.
     */
    public static String confPath = serverPath + System.getProperty("iam.cache.properties", "/conf");

    /**
     * Multi-key read returning cache-key string to raw value. Null arguments give null; a failure
     * gives a new empty HashMap, so callers that test isEmpty treat a failure as all-miss.
     */
    public static Map get(MemCacheConstants poolType, MemCacheKey[] keys) 
    {
        try {
            if (keys == null || poolType == null) 
            {
                return null;
            }
            IAMCache cache = getCache(poolType);
            Map<String ,Object> map = cache.getMulti(keys);
            // An empty result has nothing to strip, so the per-key loop is skipped.
            if(!map.isEmpty())
            {
                for (MemCacheKey key : keys)
                {
                    // Keys that are null-cacheable keep the NULL marker so the caller can see
                    // known-absent. Null entries in the array are skipped rather than
                    // dereferenced.
                    if(key == null || key.isNullCacheable())
                    {
                        continue;
                    }
                    // Only the exact NULL string is stripped here. A value ending in NULL_ENDING
                    // stays in the map, and later isNullValue checks catch it.
                    if( NULL.equals(map.get(key.getKey())))
                    {
                        map.remove(key.getKey());
                    }
                }
            }
            return map;
        } 
        catch (IAMException e) 
        {
            // An uninitialised cache is logged only at FINE; every other failure is logged at
            // WARNING. Both fall through to the empty-map return.
            if (e.getErrorCodeObj() == IAMErrorCode.CACHE_NOT_INITED) {
                cacheNotInited(e);
            } else 
            {
                LOGGER.log(Level.WARNING, "", e);
            }
        } 
        catch (Exception e) 
        {
            LOGGER.log(Level.WARNING, "", e);
        }
        return new HashMap<>();
    }
    
    /**
     * Reads the whole hash at the key as field to bytes. It returns null for null arguments and
     * for any failure, and does no sentinel handling itself.
     */
    public static Map<String ,byte[]> getHashBytes(MemCacheConstants poolType, MemCacheKey key) 
    {
        if (key == null || poolType == null) 
        {
            return null;
        }
        try 
        {
            IAMCache cache = getCache(poolType);
            Map<String , byte[]> value = cache.getHashBytes(key);

            return value;
        } 
        catch (IAMException e) 
        {
            if (e.getErrorCodeObj() == IAMErrorCode.CACHE_NOT_INITED) {
                cacheNotInited(e);
            } else 
            {
                LOGGER.log(Level.WARNING, "", e);
            }
        } 
        catch (Exception e) 
        {
            LOGGER.log(Level.WARNING, "", e);
        }
        return null;
    }
    
    /**
     * Turns a null or empty hash into AGENT_CACHE_MISS_404. A hash with any field named
     * NULL_ENDING (the NULLBYTEMAP layout) returns null for known-absent, checked
     * case-insensitively over every field.
     */
    public static Map<String ,byte[]> getHashBytesForAgentCache(MemCacheConstants poolType, MemCacheKey key) throws IAMException 
    {
        Map<String , byte[]> value = getHashBytes(poolType, key);
		
        if (value == null || value.isEmpty()) 
        {
            throw new IAMException(IAMErrorCode.AGENT_CACHE_MISS_404);
        }
		
        Iterator<String> it = value.keySet().iterator();
	
        while(it.hasNext())
        {
            String firstKey = it.next();
        
            if(firstKey.equalsIgnoreCase(NULL_ENDING))
            {
                return null;
            }
        }
        
        return value;
    }    
    /**
     * Byte-valued twin of get(pool, keys). The absent marker is matched by content with
     * Arrays.equals against NULLBYTE, because byte arrays have no value equality.
     */
    public static Map getBytes(MemCacheConstants poolType, MemCacheKey[] keys) 
    {
        try {
            if (keys== null || poolType == null) 
            {
                return null;
            }
            IAMCache cache = getCache(poolType);
            Map<String, byte []> value = cache.getMultiBytes(keys);
            if(!value.isEmpty())
            {
                for (MemCacheKey key : keys)
                {
                    if(key == null || key.isNullCacheable())
                    {
                        continue;
                    }
                    if( Arrays.equals(NULLBYTE, value.get(key.getKey())))
                    {
                        value.remove(key.getKey());
                    }
                }
            }
            return value;
        } 
        catch (IAMException e) 
        {
            if (e.getErrorCodeObj() == IAMErrorCode.CACHE_NOT_INITED) 
            {
                cacheNotInited(e);
            } 
            else 
            {
                LOGGER.log(Level.WARNING, "", e);
            }
        } 
        catch (Exception e) 
        {
            LOGGER.log(Level.WARNING, "", e);
        }
        return new HashMap<>();
    }
    
    /**
     * Empty or failed reads raise AGENT_CACHE_MISS_404. The result keys are the cache key strings,
     * and the whole result becomes null only when one of them is exactly NULL_ENDING.
     */
    public static Map getBytesForAgentCache(MemCacheConstants poolType, MemCacheKey[] keys) throws IAMException 
    {
        Map value = getBytes(poolType, keys);
		
        if (value == null || value.isEmpty()) 
        {
            throw new IAMException(IAMErrorCode.AGENT_CACHE_MISS_404);
        }
        
	Iterator it = value.keySet().iterator();
	
        while(it.hasNext())
        {
            Object firstKey = it.next();
            
            if(firstKey.equals(NULL_ENDING))
            {
                return null;
            }
        }
        return value;
    }
    
    
    /**
     * The level check avoids building the log record when FINE is off, since an uninitialised
     * cache can be hit on every call.
     */
    public static void cacheNotInited(IAMException e){
        if(LOGGER.isLoggable(Level.FINE)){
            LOGGER.log(Level.FINE, null, e);
        }
        
    }
    
    /**
     * The cast runs outside getValue's try, so a cached non-String value throws ClassCastException
     * to the caller instead of being logged.
     */
    public static String get(MemCacheConstants poolType, MemCacheKey key) 
    {
        return (String) getValue(poolType, key);
    }
    
    /**
     * Single-key read with sentinel collapsing. It returns the raw cached object, null on a miss
     * or failure, or null for a marker when the key is not null-cacheable.
     */
    public static Object getValue(MemCacheConstants poolType, MemCacheKey key) 
    {
        try {
            // A null or blank key yields the NULL marker, not null, so callers see it as
            // known-absent rather than as a miss.
            if (key == null ||  key.getKey().trim().length() ==0 || poolType == null) {
                return NULL;
            }
            IAMCache cache = getCache(poolType);
            Object value = cache.get(key);
            
            // isInternalNullValue checks by runtime type, so a String, byte[], Arg, VO or Message
            // marker is collapsed alike.
            if(!canPutNull(key) && isInternalNullValue(value)) {
                value = null;
            }
            
            return value;
        } catch (IAMException e) {
            if (e.getErrorCodeObj() == IAMErrorCode.CACHE_NOT_INITED) {
                cacheNotInited(e);
            } else {
                LOGGER.log(Level.WARNING, "", e);
            }
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "", e);
        }
        return null;
    }
    
    /**
     * Bytes twin of getValue. A null or blank key returns NULLBYTE, and a one-byte value equal to
     * NULLBYTE becomes null unless the key is null-cacheable.
     */
    public static byte[] getBytes(MemCacheConstants poolType, MemCacheKey key) 
    {
        try {
            if (key == null || key.getKey().trim().length() ==0 || poolType == null) {
                return NULLBYTE;
            }
            IAMCache cache = getCache(poolType);
            byte[] value = cache.getBytes(key);
            
            if(!canPutNull(key) && isNullValue(value)) {
                value = null;
            }
            
            return value;
        } catch (IAMException e) 
        {
            if (e.getErrorCodeObj() == IAMErrorCode.CACHE_NOT_INITED) 
            {
                cacheNotInited(e);
            } 
            else 
            {
                LOGGER.log(Level.WARNING, "", e);
            }
        } 
        catch (Exception e) 
        {
            LOGGER.log(Level.WARNING, "", e);
        }
        return null;
    }
    
    /**
     * The blank test uses key.toString(), not getKey() as getValue does. Trace for a stored NULL:
     * if the key is not null-cacheable, get already returns null, so the result is null; if it is
     * null-cacheable, get returns NULL and convertToVO turns it into NULL_VO, which is kept.
     */
    public static VO getVO(MemCacheConstants poolType, MemCacheKey key) 
    {
        if (key == null || key.toString().trim().length() ==0 || poolType == null) {
            return NULL_VO;
        }
					
        try
        {
            String value = get(poolType, key);
            LOGGER.log(Level.FINE, "The value in   the getVO is {0} for the key {1} of pool type {2}", new Object[] {value, key, poolType});
            VO valueVo = convertToVO(value);
            
            // Identity comparison is enough because convertToVO only ever returns the shared
            // NULL_VO for markers.
            if(!canPutNull(key) && NULL_VO == valueVo){
                valueVo = null;
            }
            
            return valueVo;
        }catch(Exception e)
        {
            LOGGER.log(Level.WARNING, "", e);
            return null;
        }
    }
	
    /**
     * Multi-key VO read keyed by cache key string. For non-null-cacheable keys the NULL entries
     * are skipped; for null-cacheable ones they become NULL_VO.
     */
    public static Map<String,VO> getMultiVO(MemCacheConstants poolType, MemCacheKey[] keys) {
        try {
            if(keys== null || poolType == null) {
                return null;
            }
            IAMCache cache = getCache(poolType);
            Map<String,Object> map = cache.getMulti(keys);
            Map<String,VO> resultVOs = new HashMap<>(map.size());
            if(!map.isEmpty()) {
                for (MemCacheKey key : keys) {
                    // A key absent from the cache is not skipped: map.get gives null,
                    // convertToVO(null) gives null, and the result holds the key mapped to null,
                    // which get() on the result also reports as null.
                    if(key == null || (!key.isNullCacheable() && NULL.equals(map.get(key.getKey())))){
                        continue;
                    }
                    resultVOs.put(key.getKey(), convertToVO((String)map.get(key.getKey())));
                }
            } 
                        
            return resultVOs;
        } catch (IAMException e) {
            if (e.getErrorCodeObj() == IAMErrorCode.CACHE_NOT_INITED) {
                cacheNotInited(e);
            } else {
                LOGGER.log(Level.WARNING, "Exception occured while retriving data as VO map from cache", e);
            }
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Exception occured while retriving data as VO map from cache", e);
        }
        // Failures give an empty map rather than null, so callers such as
        // loadRestrictedAccessGroups see every key as missing.
        return new HashMap<>();
    }
    
    /**
     * Parses a cached string through Arg.initialize and unwraps the first element when the parsed
     * value is a Collection. Parse errors, an empty collection (toArray()[0] throws) and non-VO
     * values are logged and give null.
     */
    public static VO convertToVO(String value){
        try {
            // The marker check runs first so NULL and any string ending in NULL_ENDING map to
            // NULL_VO. isNullValue(null) is false, so a real null reaches the next check.
            if(isNullValue(value)) {
                return NULL_VO;
            }
            if(value == null) {
                return null;
            }
            Arg a = new Arg();
            a.initialize(value);
            Object o = a.getValue();
            return (VO) (o instanceof Collection ? ((Collection)o).toArray()[0]: o);
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "", e);
        }
        return null;
    }
    
    /**
     * Same flow as getVO but without a try block, so an exception from get, such as the String
     * cast, reaches the caller.
     */
    public static Arg getArg(MemCacheConstants pool, MemCacheKey key) 
    {
        if (key == null || key.toString().trim().length() ==0 || pool == null) {
            return NULL_ARG;
        }
					
        String value = get(pool, key);
        LOGGER.log(Level.FINE, "The value in the getArg is {0} for the key {1} of pool type {2}", new Object[] {value, key, pool});
        Arg arg = convertToArg(value);
        
        // As in getVO, when the key is not null-cacheable, get has already collapsed the marker,
        // so this mainly guards values ending in NULL_ENDING, which convertToArg also maps to
        // NULL_ARG.
        if(!canPutNull(key) && NULL_ARG == arg){
            arg = null;
        }
        
        return arg;
    }
    
    /**
     * Returns NULL_ARG for any marker string, null for null input or a parse failure, and
     * otherwise a freshly initialised Arg.
     */
    public static Arg convertToArg(String value){
        try {
            if(isNullValue(value)) {
                return NULL_ARG;
            }
            if(value == null) {
                return null;
            }
            Arg a = new Arg();
            a.initialize(value);
            return a;
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "", e);
        }
        return null;
    }
    
    /**
     * Callers must check for NULL_ARG first; passing it raises a RuntimeException. A value that is
     * not a Message fails the cast, is logged and gives null.
     */
    public static Message convertToMessage(Arg arg) throws IAMException{
        if(isNullValue(arg)){
            throw new RuntimeException("NULL_ARG should be handled before converting to message");
        }
        if(arg != null) {
            try {
                return (Message)arg.getValue();
            } catch (Exception e) {
                LOGGER.log(Level.WARNING, "@@@Exception in arg converting to message ",e);
            }
        }
        return null;
    }
    
    /**
     * The cast to List<T> checks only that the value is a List; element types are not checked
     * here, so a wrong element type surfaces only when an element is used.
     */
    public static <T extends Message> List<T> convertToMessageList(Arg arg) throws IAMException{
        if(isNullValue(arg)){
            throw new RuntimeException("NULL_ARG should be handled before converting to message");
        }
        if(arg != null) {
            try {
                return (List<T>)arg.getValue();
            } catch (Exception e) {
                LOGGER.log(Level.WARNING, "@@@Exception in arg converting to message ",e);
            }
        }
        return null;
    }
    
    /**
     * Requires exactly one byte equal to NULLBYTE[0], so a longer array starting with that byte is
     * real data. A null array is not a marker.
     */
    public static boolean isNullValue(byte[] value){
        return value != null && value.length == 1 && value[0] == NULLBYTE[0];
    }

    /**
     * Identity, not equals: a distinct empty VO is treated as real data.
     */
    public static boolean isNullValue(VO value){
        return value == NULL_VO;
    }

    public static boolean isNullValue(Arg value){
        return value == NULL_ARG;
    }

    /**
     * Matches NULL exactly or any string ending in NULL_ENDING. For example "42_null" and "_null"
     * are both markers, while "nullable" is not. A null string is not a marker.
     */
    public static boolean isNullValue(String value){
        return (NULL.equals(value) || (value != null && value.endsWith(NULL_ENDING)));
    }

    /**
     * Dispatches on runtime type; any other type, and null, is never a marker.
     */
    public static boolean isInternalNullValue(Object value ){
        return (value instanceof String && isNullValue((String)value))
                || (value instanceof byte[] && isNullValue((byte[])value))
                || (value instanceof Arg && isNullValue((Arg)value))
                || (value instanceof VO && isNullValue((VO)value))
                || (value instanceof Message && isNullValue((Message)value));
    }
    
    /**
     * Goes straight to GroupAPI without a cache read. Blank entries are skipped, but Long.valueOf
     * does not trim, so an entry with surrounding spaces throws NumberFormatException. It returns
     * null when no ids remain.
     */
    public static List<Group> loadGroups(String listOfGids) throws IAMException{
        List<Group> groups = null;
        String[] gids = listOfGids.split(",");
        List<Long> gidsLong = new ArrayList<>();
        for(String gid : gids) {
            if(!gid.trim().isEmpty())
            {
                gidsLong.add(Long.valueOf(gid));
            }
        }
        
        if(!gidsLong.isEmpty()) {
            groups = getGroupAPI().getGroups(gidsLong.toArray(new Long[gidsLong.size()]));
        }
        
        return groups;
    }
    
    /**
     * Pages through a comma list. start is 1-based, with 0 also meaning the first item. Trace for
     * "5,6,,7,8" with start 2 and limit 3: start becomes 1, to becomes 4, indexes 1 to 3 give "6",
     * "" and "7", the blank is dropped and the result is [6, 7]. Blank slots count toward the
     * window, so the result can be shorter than limit.
     */
    public static List<Long> getZIDs(String listOfZids, int start, int limit){
        String[] zids = listOfZids.split(",");
        // limit sizes the ArrayList, so a negative limit throws IllegalArgumentException before
        // any parsing.
        List<Long> zidsLong = new ArrayList<>(limit);
        
        start = start == 0 ? start : start-1;
        int to = start+limit;
        int tlen = zids.length;
        
        for(int idx = start; idx<to && idx < tlen; idx++) {
            String gid = zids[idx];
            if(!gid.trim().isEmpty()){
                zidsLong.add(IAMUtil.getLong(gid.trim()));
            }
        }
        return zidsLong;
    }
    
    /**
     * Same paging window as getZIDs, but entries are kept as the untrimmed original strings; only
     * wholly blank ones are dropped.
     */
    public static List<String> getZIDsAsString(String listOfZids, int start, int limit){
        String[] zids = listOfZids.split(",");
        List<String> zidsStr = new ArrayList<>(limit);
        start = start == 0 ? start : start-1;
        int to = start+limit;
        int tlen = zids.length;
        for(int idx = start; idx<to && idx < tlen; idx++) {
            String gid = zids[idx];
            if(!gid.trim().isEmpty()){
                zidsStr.add(gid);
            }
        }
        return zidsStr;
    }
    
    /**
     * Pages the id list with getZIDs, then loads those groups from GroupAPI without a cache read;
     * it returns null when the page is empty.
     */
    public static List<Group> loadGroups(String listOfGids, int start, int limit) throws IAMException {
        List<Group> groups = null;
        List<Long> ziDs = getZIDs(listOfGids, start, limit);
        
        if(!ziDs.isEmpty()) {
            groups = getGroupAPI().getGroups(ziDs.toArray(new Long[ziDs.size()]));
        }
        
        return groups;
    }
    
    /**
     * Bypasses the cache and loads the paged users in bulk. The order follows the returned map's
     * values, and the result is null when the page is empty or the API returns no valid map.
     */
    public static List<User> loadUsers(String zaid, String listOfZuids, int start, int limit) throws IAMException {

        List<Long> ziDs = getZIDs(listOfZuids, start, limit);
        
        if(!ziDs.isEmpty()) {
            // The set removes duplicate ids, so a repeated zuid yields one user.
            HashSet<String> zuidsSet = (HashSet<String>) ziDs.stream().map(String::valueOf).collect(Collectors.toSet());
            Map<String, User> users = IAMProxy._getIAMInstance().getBulkUserAPI().getUsers(zuidsSet);
            return IAMUtil.isValidMap(users) ? new ArrayList<>(users.values()) : null;
        }
        return null;
    }
    
    /**
     * Three outcomes. With some cache hits it returns the hits plus backend results for the
     * misses. Markers are dropped without a backend call. If that still leaves nothing, for
     * example when every id is cached as absent or the cache read is empty, every paged id is
     * fetched again from the backend.
     */
    public static Collection<UserLite> loadUserLites(String zaid, long zoid, String listOfZuids, int start, int limit) throws IAMException {

        List<Long> ziDs = getZIDs(listOfZuids, start, limit);
        
        if(!ziDs.isEmpty()) {
            
            MemCacheKey[] mkeys = new MemCacheKey[ziDs.size()];
            int i = 0;
            for(long zuid : ziDs) {
                mkeys[i] = MemCacheConstants.getUserLiteKey(String.valueOf(zuid));
                i++;
            }
            Map<String, Object> map = (Map<String, Object>) get(MemCacheConstants.USERLITE, mkeys);

            if(map != null && map.size() > 0) {
                List<UserLite> list = new ArrayList<>(ziDs.size());
                ArrayList<Long> missedZuidsInLong = new ArrayList<>();
                
                for(long zuid : ziDs) {

                    // The key is rebuilt from the same zuid so its string matches the one used in
                    // the multi-read.
                    String nu = (String) map.get(MemCacheConstants.getUserLiteKey(String.valueOf(zuid)).getKey());                

                    if(nu == null ) {
                        missedZuidsInLong.add(zuid);
                    }else if(!isNullValue(nu)) {
                        VO vo = convertToVO(nu);
                        // Cache hits come first in the list and backend results follow, so the
                        // order differs from the input order.
                        list.add((UserLite) vo);
                    }
                }

                if(!missedZuidsInLong.isEmpty()) {
                    final Collection<UserLite> users = IAMProxy._getIAMInstance().getOrgAPI(zaid)._getOrgUserLites(zoid, missedZuidsInLong.toArray(new Long[missedZuidsInLong.size()]));
                    if(users != null && users.size() > 0) {
                        list.addAll(users);
                    }

                }
                if(!list.isEmpty()) {
                    return list;
                }
            }
            return IAMProxy._getIAMInstance().getOrgAPI(zaid)._getOrgUserLites(zoid, ziDs.toArray(new Long[ziDs.size()]));
        }
        return null;
    }
    
    /**
     * Entries are either a plain zuid or "zuid-g-zgid", where the second part overrides the group
     * for that one lookup; "123-g-45" is looked up as user 123 in group 45. An entry that is
     * neither a plain number nor a pair with both parts numeric throws during parsing.
     */
    public static List<GroupMember> loadGroupMembers(String zaid, long zgid, String zuidStr, int start, int limit) throws IAMException {

        List<String> ziDs = getZIDsAsString(zuidStr, start, limit);
                
        if(!ziDs.isEmpty()) {
            
            MemCacheKey[] mkeys = new MemCacheKey[ziDs.size()];
            int i = 0;
            for(String zuid : ziDs) {
                long zgid1 = zgid;
                String zuid1 = zuid;
                if(zuid.contains("-g-")) {
                    String[] ug_id = zuid.split("-g-");
                    if(!ug_id[0].isEmpty() && !ug_id[1].isEmpty()) {
                        zgid1 = Long.parseLong(ug_id[1]);
                        zuid1 = ug_id[0];   
                    } 
                }
                // The parse is repeated in the second loop below because only the key array is
                // kept, and the lookup must rebuild the same key string.
                mkeys[i++] = MemCacheConstants.getGroupMemberKey(zgid1, Long.valueOf(zuid1));
            }
            Map<String, Object> map = (Map<String, Object>)get(MemCacheConstants.GROUP, mkeys);
            
            List<GroupMember> list = new ArrayList<>(ziDs.size());
            List<String> missedZuids = new ArrayList<>();
            
            if(map != null && map.size() > 0) {
                                
                for(String zid : ziDs) {
                    
                    long zgid1 = zgid;
                    String zuid1 = zid;
                    if(zid.contains("-g-")) {
                        String[] ug_id = zid.split("-g-");
                        if(!ug_id[0].isEmpty() && !ug_id[1].isEmpty()) {
                            zgid1 = Long.parseLong(ug_id[1]);
                            zuid1 = ug_id[0];   
                        } 
                    }
                    
                    String nu = (String) map.get(MemCacheConstants.getGroupMemberKey(zgid1, Long.valueOf(zuid1)).getKey());
                    
                    if(nu == null) {
                        // The original entry, possibly compound, is what goes to the backend, not
                        // the parsed zuid.
                        missedZuids.add(zid);
                    }else if(!isNullValue(nu)) {
                        VO vo = convertToVO(nu);
                        list.add((GroupMember) vo);
                    }
                }
                
                if(!missedZuids.isEmpty() && missedZuids != null) {
                    // The backend call gets the outer zgid together with the compound strings, so
                    // it resolves the "-g-" form itself.
                    List<GroupMember> missedMembers = IAMProxy._getIAMInstance().getGroupAPI()._getGroupMembersWithSubGroups(zaid, zgid, missedZuids.toArray(new String[missedZuids.size()]));
                    if(missedMembers != null) {
                        list.addAll(missedMembers);
                    }
                }
                if(!list.isEmpty()) {
                    return list;
                }
            }
            // Fallback when the cache gave nothing usable: all paged entries go to the backend,
            // and an empty result becomes null.
            list = IAMProxy._getIAMInstance().getGroupAPI()._getGroupMembersWithSubGroups(zaid, zgid, ziDs.toArray(new String[ziDs.size()]));
            return !list.isEmpty() ? list : null;
        }
        return null;
    }
    
    public static GroupAPI getGroupAPI() {
        return IAMProxy._getIAMInstance().getGroupAPI();
    }

    /**
     * Unlike the other loadGroups overloads this reads the GROUP pool first and keeps only groups
     * whose type equals groupType. Misses are fetched one id at a time with getGroup. A failed
     * cache read gives an empty map, so every id then takes that one-by-one path.
     */
    public static List<Group> loadGroups(String listOfGids, int groupType) throws IAMException
    {
        String[] gids = listOfGids.split(",");
        MemCacheKey[] keys = new MemCacheKey[gids.length];
        int i = 0;
        
        for(String gid : gids) {
            keys[i] = MemCacheConstants.getGroupZGIDKey(gid);
            ++i;
        }
        
        Map gs =  get(MemCacheConstants.GROUP, keys);
        List<Group> groups = new ArrayList<>(gids.length);
        
        for(String gid : gids) {
            // Blank ids still got a cache key above but are skipped here.
            if("".equals(gid) || gs == null){
                continue;
            }
            
            String xmlString = (String) gs.get(MemCacheConstants.getGroupZGIDKey(gid).getKey());
            if(xmlString == null) {
                Group g = getGroupAPI().getGroup(Long.parseLong(gid));
                if(g != null && g.getType() == groupType) {
                    groups.add(g);
                }
            } 
            else {
                VO vo = convertToVO(xmlString);
                // Markers are dropped without a backend call, and so are values that fail to parse
                // (convertToVO returns null).
                if(vo != null && !isNullValue(vo)) {
                    Group g =  (Group) vo;
                    if(g != null && g.getType() == groupType) {
                        groups.add(g);
                    }
                }
            }
        }
        return groups;
    }
    
    /**
     * Collects authorized IPs across several auth domains. Cached domains contribute their stored
     * list, and domains with no cache entry are fetched in one backend call. A wholly empty cache
     * read goes to the backend only when fromAgentCache is true; otherwise it raises
     * AGENT_CACHE_MISS_404. An empty combined list becomes null.
     */
    public static List<AuthDomain.AuthorizedIp> loadAuthDomainIPs(String zoid, String[] domains, String serviceName, boolean fromAgentCache) throws IAMException{
        if(domains == null || domains.length < 1)
        {
            return null;
        }
        List<MemCacheKey> memKeys = new ArrayList<>(domains.length);
        for (String domain : domains) 
        {
            memKeys.add(MemCacheConstants.getAuthDomainIPListKey(zoid, domain));
        }
        Map<String, Object> map = (Map<String,Object>)get(MemCacheConstants.AUTHDOMAIN, memKeys.toArray(new MemCacheKey[memKeys.size()]));
        
        if(!map.isEmpty())
        {
            List<String> missingDomains = new ArrayList<>();
            List<AuthorizedIp> ipList = new ArrayList<>();
            for (String domain : domains) 
            {
                String memKey = MemCacheConstants.getAuthDomainIPListKey(zoid, domain).getKey();
                // containsKey separates a stored entry from a missing one. A NULL marker on a
                // non-null-cacheable key was already removed by get, so that domain is treated as
                // missing and fetched again.
                if(map.containsKey(memKey)){
                    String listString = (String) map.get(memKey);
                    Arg arg = convertToArg(listString);
                    // A stored marker parses to NULL_ARG and is skipped here, which also keeps
                    // convertToMessageList from throwing on it.
                    if(arg == null || isNullValue(arg)){
                        continue;
                    }
                    List<AuthorizedIp> ips = convertToMessageList(arg);
                    if(ips != null){
                        ipList.addAll(ips);
                    }
                } else {
                    missingDomains.add(domain);
                }
            }
            if(!missingDomains.isEmpty()){
                List<AuthorizedIp> missingIPs = IAMProxy._getIAMInstance().getAuthDomainAPI().getAuthorizedIPs(zoid, missingDomains.toArray(new String[missingDomains.size()]), serviceName);
                if(missingIPs != null){
                    ipList.addAll(missingIPs);
                }
            }
            return ipList.isEmpty() ? null : ipList;
        }
        else if(fromAgentCache) {
            return IAMProxy._getIAMInstance().getAuthDomainAPI().getAuthorizedIPs(zoid, domains, serviceName);
        }
        throw new IAMException(IAMErrorCode.AGENT_CACHE_MISS_404);
    }
    
    /**
     * Cached entries are stored as AppService values and converted with toServiceOrg. Misses go to
     * the backend in one call with their numeric ids, and an empty result becomes null. A failed
     * cache read gives an empty map, so every id is then treated as missing.
     */
    public static List<ServiceOrg> loadServiceOrgs(String zaid, int orgType, String[] zsoids) throws IAMException {
        if(zsoids == null) {
            return null;
        }
        
        List<MemCacheKey> keys = new ArrayList<>();
        for(String zsoid: zsoids)
        {
            keys.add(MemCacheConstants.getServiceOrgKey(orgType, IAMUtil.getLong(zsoid)));
        }
        
        Map<String, Object> map =  (Map<String, Object>) get(MemCacheConstants.SERVICEORG,keys.toArray(new MemCacheKey[keys.size()]));
        // get returns null only for null arguments, which cannot happen here because the key array
        // and pool are never null.
        if(map == null) {
            return null;
        }
        
        List<ServiceOrg> serviceOrgList = new ArrayList<>(zsoids.length);
        List<Long> missingKeys = new ArrayList<>();
        
        for(String zsoid : zsoids) {
            
            String xmlString = (String) map.get(MemCacheConstants.getServiceOrgKey(orgType, IAMUtil.getLong(zsoid)).getKey());
            
            if(xmlString == null) {
                missingKeys.add(IAMUtil.getLong(zsoid));
            }
            else if(!isNullValue(xmlString)) {
                AppService as = (AppService) convertToVO(xmlString);
                serviceOrgList.add(as.toServiceOrg());
            }
        }
        
        if(!missingKeys.isEmpty()) {
            List<ServiceOrg> list = IAMProxy._getIAMInstance().getServiceOrgAPI(zaid)._getServiceOrgs(orgType, missingKeys.toArray(new Long[missingKeys.size()]));
            if(list != null) {
                serviceOrgList.addAll(list);
            }
        }
        return serviceOrgList.isEmpty() ? null : serviceOrgList;
    }

    /**
     * The service org members zuids (a list of ids, paged by start and limit) from the SERVICEORG
     * pool, the ones not cached from the server. When nothing is cached at all, the server is
     * asked only for an agent cache (fromAgentCache), otherwise AGENT_CACHE_MISS_404 is thrown.
     */
    public static List<ServiceOrgMember> loadServiceOrgMembers(int orgType, long zsoid, String zuids, int start, int limit, boolean fromAgentCache) throws IAMException {
        // An empty page returns null before any cache access.
        List<String> zuidList = getZIDsAsString(zuids, start, limit);
        if(zuidList.isEmpty()) {
            return null;
        }
        Map<String, VO> cached = getMembersFromCache(orgType, zsoid, zuidList);
        if(cached.isEmpty() && !fromAgentCache) {
            throw new IAMException(IAMErrorCode.AGENT_CACHE_MISS_404);
        }
        List<ServiceOrgMember> members = new ArrayList<>(zuidList.size());
        List<String> missing = new ArrayList<>();
        for(String zuid : zuidList) {
            VO vo = cached.get(zuid);
            if(vo == null) {
                missing.add(zuid);
            } else if(vo != NULL_VO) {
                // Cached members may be stored as AppServiceMember, which is converted, or
                // directly as ServiceOrgMember.
                members.add(vo instanceof AppServiceMember ? ((AppServiceMember) vo).toServiceOrgMember() : (ServiceOrgMember) vo);
            }
        }
        if(!missing.isEmpty()) {
            // Misses are fetched in one backend call using their string ids; backend members are
            // appended after the cached ones.
            List<ServiceOrgMember> loaded = IAMProxy._getIAMInstance().getServiceOrgAPI()._getMembers(orgType, String.valueOf(zsoid), missing);
            if(loaded != null) {
                members.addAll(loaded);
            }
        }
        return members.isEmpty() ? null : members;
    }

    /**
     * Pages the comma list into numeric zuids and delegates with type -1, which later selects the
     * backend call without a member-type argument.
     */
    public static List<AccountMember> loadAccountMembers(String zaid, int orgType, long zaaid, String zuids, int start, int limit, boolean fromAgentCache) throws IAMException {
        return loadAccountMembers(zaid, orgType, zaaid, getZIDs(zuids, start, limit), -1, fromAgentCache);
    }

    /**
     * Unpaged form that takes the ids directly, with type -1.
     */
    public static List<AccountMember> loadAccountMembers(String zaid, int orgType, long zaaid, List<Long> zuids, boolean fromAgentCache) throws IAMException {
        return loadAccountMembers(zaid, orgType, zaaid, zuids, -1, fromAgentCache);
    }

    /**
     * The app account members zuids from the SERVICEORG pool, the ones not cached from the server
     * (of the given member type, -1 for any). The agent-cache rule is that of
     * loadServiceOrgMembers.
     */
    public static List<AccountMember> loadAccountMembers(String zaid, int orgType, long zaaid, List<Long> zuids, int type, boolean fromAgentCache) throws IAMException {
        // Null or empty input returns null before any cache read.
        if(zuids == null || zuids.isEmpty()) {
            return null;
        }
        List<String> zuidList = new ArrayList<>(zuids.size());
        for(Long zuid : zuids) {
            zuidList.add(String.valueOf(zuid));
        }
        Map<String, VO> cached = getMembersFromCache(orgType, zaaid, zuidList);
        if(cached.isEmpty() && !fromAgentCache) {
            throw new IAMException(IAMErrorCode.AGENT_CACHE_MISS_404);
        }
        List<AccountMember> members = new ArrayList<>(zuids.size());
        List<Long> missing = new ArrayList<>();
        for(Long zuid : zuids) {
            // Lookups use String.valueOf(zuid) to match the keys that getMembersFromCache puts in
            // its map.
            VO vo = cached.get(String.valueOf(zuid));
            if(vo == null) {
                missing.add(zuid);
            } else if(vo != NULL_VO) {
                members.add(vo instanceof AppServiceMember ? ((AppServiceMember) vo).toAccountMember() : (AccountMember) vo);
            }
        }
        if(!missing.isEmpty()) {
            Long[] missingIds = missing.toArray(new Long[missing.size()]);
            // type -1 picks the overload without a member type. The type is passed only to the
            // backend call; the cache keys above do not include it.
            List<AccountMember> loaded = type == -1 ? IAMProxy._getIAMInstance().getAppAccountVOAPI(zaid)._getMembers(orgType, zaaid, missingIds)
                    : IAMProxy._getIAMInstance().getAppAccountVOAPI(zaid)._getMembers(orgType, zaaid, type, missingIds);
            if(loaded != null) {
                members.addAll(loaded);
            }
        }
        return members.isEmpty() ? null : members;
    }

    /**
     * zuid -> cached member VO (NULL_VO for a member cached as absent); zuids not cached are left
     * out.
     */
    private static Map<String, VO> getMembersFromCache(int orgType, long id, List<String> zuids) {
        // Keys align with zuids by index, and the loop below relies on that to map each found
        // value back to its zuid.
        MemCacheKey[] keys = new MemCacheKey[zuids.size()];
        for(int i = 0; i < keys.length; i++) {
            keys[i] = MemCacheConstants.getServiceOrgMemberKey(orgType, String.valueOf(id), zuids.get(i));
        }
        // get removes a NULL value for keys that are not null-cacheable, so such members look
        // uncached and will be loaded from the backend.
        Map<String, Object> map = (Map<String, Object>) get(MemCacheConstants.SERVICEORG, keys);
        Map<String, VO> cached = new HashMap<>();
        for(int i = 0; map != null && i < keys.length; i++) {
            String value = (String) map.get(keys[i].getKey());
            if(value != null) {
                // Markers, including strings ending in NULL_ENDING, are stored as the NULL_VO
                // sentinel. A value that fails to parse gives null, which callers treat the same
                // as uncached.
                cached.put(zuids.get(i), isNullValue(value) ? NULL_VO : convertToVO(value));
            }
        }
        return cached;
    }

    /**
     * A null from getVO covers a miss, a read failure, a parse failure and a marker on a
     * non-null-cacheable key, and all of these become AGENT_CACHE_MISS_404. Only NULL_VO, which
     * reaches here for a null-cacheable key or a blank key, returns null.
     */
    public static VO getVOForAgentCache(MemCacheConstants pool, MemCacheKey key) throws IAMException{
        VO vo = getVO(pool, key);
        if(vo == null) {
            throw new IAMException(IAMErrorCode.AGENT_CACHE_MISS_404);
        }
        else if(isNullValue(vo)){
            return null;
        }
        return vo;
    }

    /**
     * Same rule for raw strings: null from get gives the 404, and a marker string gives null.
     */
    public static String getStringForAgentCache(MemCacheConstants pool, MemCacheKey key) throws IAMException{
        String value = get(pool, key);
        if(value == null) {
            throw new IAMException(IAMErrorCode.AGENT_CACHE_MISS_404);
        }
        else if(isNullValue(value)){
            return null;
        }
        return value;
    }
    
    /**
     * A null or blank key gives NULLBYTE from getBytes and so returns null here rather than
     * raising the miss.
     */
    public static byte[] getBytesForAgentCache(MemCacheConstants pool, MemCacheKey key) throws IAMException{
        byte[] bytes = getBytes(pool, key);
        if(bytes == null) {
            throw new IAMException(IAMErrorCode.AGENT_CACHE_MISS_404);
        }
        else if(isNullValue(bytes)){
            return null;
        }
        return bytes;
    }
    
    /**
     * getArg only yields NULL_ARG when the key is null-cacheable or blank, so otherwise a stored
     * marker surfaces as AGENT_CACHE_MISS_404.
     */
    public static Arg getArgForAgentCache(MemCacheConstants pool, MemCacheKey key) throws IAMException{
        Arg arg = getArg(pool, key);
        if(arg == null ){
            throw new IAMException(IAMErrorCode.AGENT_CACHE_MISS_404);
        }
        else if(isNullValue(arg)){
            return null;
        }
        return arg;
    }
    
    /**
     * A cached value that cannot be cast to Message is logged and reported as a cache miss. A null
     * from getArgForAgentCache, meaning a known-absent value, returns null.
     */
    public static Message getMessageForAgentCache(MemCacheConstants pool, MemCacheKey key) throws IAMException{
        Arg arg = getArgForAgentCache(pool, key);
        if(arg!= null) {
            try {
                return (Message)arg.getValue();
            } catch(Exception e) {
                LOGGER.log(Level.WARNING, null, e);
                throw new IAMException(IAMErrorCode.AGENT_CACHE_MISS_404);
            }
        }
        return null;
    }
    
    /**
     * Non-throwing counterpart: a marker Arg becomes NULL_MESSAGE, while a miss or a bad value
     * gives null.
     */
    public static Message getMessage(MemCacheConstants pool, MemCacheKey key){
        Arg arg = getArg(pool, key);
        if(arg != null) {
            if(isNullValue(arg)) {
                return NULL_MESSAGE;
            }
            try {

                return (Message)arg.getValue();
            } catch(Exception e) {
                LOGGER.log(Level.WARNING, "Exception at getting message ", e);
                return null;
            }
        }
        return null;
    }
    
    /**
     * Identity check against the shared NULL_MESSAGE returned by getMessage.
     */
    public static boolean isNullValue(Message message){
        return message == NULL_MESSAGE;
    }
    
    /**
     * Any failure, including an uninitialised cache, returns false, which looks the same as the
     * entry not being in the set.
     */
    public static boolean isInSet(MemCacheConstants poolType, MemCacheKey key, String entry){
        try{
            if (key == null || poolType == null) 
            {
                return false;
            }
            IAMCache cache = getCache(poolType);

            return cache.isInSet(key, entry);
        } 
        catch (Exception e) {
            LOGGER.log(Level.WARNING, "@@@@Exception at isInSet check ", e);
            return false;
        }
    }
    
    /**
     * 
     * @param poolType
     * @param key
     * @return iterator over the values of the set, or null on failure
     */
    public static Iterator<String> getValuesFromSet(MemCacheConstants poolType, MemCacheKey key){
        try {
            if (key == null || poolType == null) {
                return null;
            }
            IAMCache cache = getCache(poolType);
            
            // The iterator comes from IAMCache; whether it is live or a snapshot depends on that
            // implementation.
            return cache.getSet(key);
        } catch(Exception e) {
            LOGGER.log(Level.WARNING, "@@@@Exception at isInSet check ", e);
            return null;
        }
    }
    
    /**
     * An empty or unreadable set raises AGENT_CACHE_MISS_404. A set whose only member is a marker
     * string returns null, while a marker among other members is kept as data.
     */
    public static List<String> getSetForAgentCache(MemCacheConstants pool, MemCacheKey key) throws IAMException{
        Iterator<String> value = getValuesFromSet(pool, key);
        if(value == null || !value.hasNext())
        {
            throw new IAMException(IAMErrorCode.AGENT_CACHE_MISS_404);
        }
        else
        {
            ArrayList<String> valueList = new ArrayList<>();
            while(value.hasNext())
            {
                valueList.add(value.next());
            }
            
            if(valueList.size() == 1 && isNullValue(valueList.get(0))){
                return null;
            }

            return valueList;            
        }
    }
    
    /**
     * Reads one field of a hash, using entryKey's key string as the field name, and converts it
     * like getVO. A null entryKey throws inside the try and gives null.
     */
    public static VO getVOFromMap(MemCacheConstants poolType, MemCacheKey key, MemCacheKey entryKey){
        try
        {
            if (key==null || key.getKey().trim().length() ==0 || poolType == null) {
                return NULL_VO;
            }
            IAMCache cache = getCache(poolType);
            String value = (String)cache.getFromHashMap(key, entryKey.getKey());
            VO valueVo = convertToVO(value);

            if (!canPutNull(key) && NULL_VO == valueVo) {
                valueVo = null;
            }

            return valueVo;
        } catch(Exception e) {
            LOGGER.log(Level.WARNING, "@@@@Exception at isInSet check ", e);
            return null;
        }
    }

    /**
     * A missing field gives null, the same as a marker when the key is not null-cacheable.
     */
    public static String getStringFromMap(MemCacheConstants poolType, MemCacheKey key, String entryKey)
    {
        try
        {
            if (key==null || key.getKey().trim().length() ==0 || poolType == null) {
                return null;
            }
            IAMCache cache = getCache(poolType);
            String value = (String)cache.getFromHashMap(key, entryKey);
            
            if(!canPutNull(key) && isNullValue(value)) {
                value = null;
            }

            return value;
        } catch(Exception e) 
        {
            LOGGER.log(Level.WARNING, "@@@@Exception at getStringFromMap check ", e);
            return null;
        }
    }
    
    /**
     * Returns what IAMCache gives for the listed fields, with no marker handling; null arguments,
     * a blank key or a failure give null.
     */
    public static Map<String, String> getMultiFromMap(MemCacheConstants poolType, MemCacheKey key, String ... entryKey)
    {
        try {
            if (key == null || key.getKey().trim().length() ==0 || poolType == null) {
                return null;
            }
            IAMCache cache = getCache(poolType);
            Map<String, String> value = cache.getMultiFromMap(key, entryKey);
            return value;
        }
        catch(Exception e){
            LOGGER.log(Level.WARNING, "@@@@Exception at getMultiFromMap check ", e);
            return null;
        }
    }
    
    /**
     * Byte-valued counterpart of getMultiFromMap with the same null rules.
     */
    public static Map<String, byte[]> getMultiBytesFromMap(MemCacheConstants poolType, MemCacheKey key, String ... entry)
    {
        try {
            if (key == null || key.getKey().trim().length() ==0 || poolType == null) {
                return null;
            }
            IAMCache cache = getCache(poolType);
            Map<String, byte[]> value = cache.getMultiBytesFromMap(key, entry);
            return value;
        }
        catch(Exception e){
            LOGGER.log(Level.WARNING, "@@@@Exception at getMultiFromMap check ", e);
            return null;
        }
    }
    
    /**
     * A null or blank key returns null rather than raising the miss. A read failure is logged and
     * then reported as AGENT_CACHE_MISS_404 because value stays null.
     */
    public static Map<String, String> getMultiFromMapForAgentCache(MemCacheConstants poolType, MemCacheKey key, String ... entryKey) throws IAMException 
    {
        if (key==null || key.getKey().trim().length() ==0 || poolType == null) 
        {
            return null;
        }
        
        Map<String, String> value = null;
        try
        {
            value = getCache(poolType).getMultiFromMap(key, entryKey);
        }
        catch(Exception e) 
        {
            LOGGER.log(Level.WARNING, "@@@@Exception at getMultiFromMapForAgentCache check ", e);
        }

        if(value == null)
        {
            throw new IAMException(IAMErrorCode.AGENT_CACHE_MISS_404);
        }
        
        return value;

    }
    
    /**
     * The marker check comes after the 404 check, so a stored marker returns null for
     * non-null-cacheable keys and is returned unchanged for null-cacheable ones.
     */
    public static String getStringFromMapForAgentCache(MemCacheConstants poolType, MemCacheKey key, String entryKey) throws IAMException 
    {
        if (key == null || key.getKey().trim().length() ==0 || poolType == null) 
        {
            return null;
        }
        String value = null;
        try
        {
            value = (String) getCache(poolType).getFromHashMap(key, entryKey);
        }
        catch(Exception e) 
        {
            String logkeys = "@@@@CacheException at getStringFromMapForAgentCache check poolType:"+poolType+" Key:"+key+" EntryKey:"+entryKey;
            LOGGER.log(Level.WARNING, logkeys, e);
        }
        
        if(value == null)
        {
            throw new IAMException(IAMErrorCode.AGENT_CACHE_MISS_404);
        }
        
        if(!canPutNull(key) && isNullValue(value)) {
            value = null;
        }
        return value;
    }
    
    /**
     * Whole hash as field to value with no marker handling; null on bad arguments or failure.
     */
    public static Map<String,String> getMap(MemCacheConstants poolType, MemCacheKey key){
        try {
            if (key == null || key.getKey().trim().length() ==0 || poolType == null) {
                return null;
            }
            IAMCache cache = getCache(poolType);
            Map<String,String> value = cache.getMap(key);
            
            return value;
        }
        catch(Exception e) {
            LOGGER.log(Level.WARNING, "@@@@Exception at getMap check ", e);
            return null;
        }
    }
    
    /**
     * Multi-key hash read keyed by cache key string; validity of the array is judged by
     * IAMUtil.isValidArray. loadRelatedIds reads the NULLKEYINMAP marker from this result itself.
     */
    public static Map<String, Map<String, String>> getMap(MemCacheConstants poolType, MemCacheKey[] keys) {
        try {
            if (!IAMUtil.isValidArray(keys) || poolType == null) {
                return null;
            }
            IAMCache cache = getCache(poolType);
            Map<String, Map<String, String>> value = cache.getMultiMap(keys);
            return value;
        }
        catch(Exception e) {
            LOGGER.log(Level.WARNING, "@@@@Exception at getMap for multiple keys check ", e);
            return null;
        }
    }
    
     /**
      * Same miss and marker rules as getVOForAgentCache, applied to a single hash field.
      */
     public static VO getVOFromMapForAgentCache(MemCacheConstants poolType, MemCacheKey key, MemCacheKey entryKey) throws IAMException{
        VO vo = getVOFromMap(poolType, key, entryKey);
        if(vo == null){
            throw new IAMException(IAMErrorCode.AGENT_CACHE_MISS_404);
        }
        else if(isNullValue(vo)){
            return null;
        }
        return vo;
    }

     
    /**
     * Every exception is caught and logged, so callers get null for a failure as well as for null
     * arguments.
     */
    public static byte[] getBytesFromHashMap(MemCacheConstants poolType, MemCacheKey key, String field) throws IAMCacheException
    {
        try 
        {
            if (key == null || poolType == null) 
            {
                return null;
            }
            IAMCache cache = getCache(poolType);

            return cache.getBytesFromHashMap(key, field);

        } catch (Exception e) 
        {
            LOGGER.log(Level.WARNING, "@@@@Exception while fetching bytes map iterator", e);
            return null;
        }
    }

    /**
     * Returns IAMCache's iterator over the hash entries, or null on bad arguments or failure.
     */
    public static Iterator<Entry<String,String>> getValuesFromMap(MemCacheConstants poolType, MemCacheKey key)
    {
        try 
        {
            if (key == null || poolType == null) 
            {
                return null;
            }
            IAMCache cache = getCache(poolType);

            return cache.getHashMap(key);

        } catch (Exception e) 
        {
            LOGGER.log(Level.WARNING, "@@@@Exception while fetch map iterator", e);
            return null;
        }
    }
    
    /**
     * Copies the hash into a new HashMap. An entry keyed NULLKEYINMAP anywhere in the iteration
     * returns null at once and discards the entries already copied. An empty or unreadable hash
     * raises AGENT_CACHE_MISS_404.
     */
    public static Map<String,String> getMapForAgentCache(MemCacheConstants poolType, MemCacheKey key) throws IAMException
    {
        Iterator<Entry<String,String>> value = getValuesFromMap(poolType, key);
        if(value == null || !value.hasNext())
        {
            throw new IAMException(IAMErrorCode.AGENT_CACHE_MISS_404);
        }
        else
        {
            HashMap<String,String> valueMap = new HashMap<>();
            while(value.hasNext())
            {
                Entry<String,String> entry = value.next();
                if(NULLKEYINMAP.equals(entry.getKey())){
                    return null;
                }
                valueMap.put(entry.getKey(), entry.getValue());
            }
            return valueMap;
        }        
    }
    
    /**
     * A list holding only NULLKEYINMAP means known-absent and returns null; a null or empty list
     * raises AGENT_CACHE_MISS_404.
     */
    public static List<String> getListForAgentCache(MemCacheConstants poolType, MemCacheKey key) throws IAMException {
        List<String> values = getList(poolType, key);
        if(values == null || values.isEmpty()){
            throw new IAMException(IAMErrorCode.AGENT_CACHE_MISS_404);
        }
        else{
            
            int size = values.size();
            if(size == 1 && values.get(0).equals(NULLKEYINMAP)){
                return null;
            }
            
            return values;
        }
    }

    public static List<String> getList(MemCacheConstants poolType, MemCacheKey key){
       
        try 
        {
            if (key == null || poolType == null) 
            {
                return null;
            }
            IAMCache cache = getCache(poolType);

            return cache.getList(key);

        } catch (Exception e) 
        {
            LOGGER.log(Level.WARNING, "@@@@Exception while fetch list", e);
            return null;
        }
    }
    
    public static List<byte[]> getBytesList(MemCacheConstants poolType, MemCacheKey key){
        return getBytesList(poolType, key, 0, -1);
    }
    
    public static List<byte[]> getBytesList(MemCacheConstants poolType, MemCacheKey key, int start, int limit){
       
        try 
        {
            if (key == null || poolType == null) 
            {
                return null;
            }
            IAMCache cache = getCache(poolType);

            return cache.getBytesList(key, start, limit);

        } catch (Exception e) 
        {
            LOGGER.log(Level.WARNING, "@@@@Exception while fetch list", e);
            return null;
        }
    }
    
    /**
     * A one-element list equal by content to NULLBYTE returns null; a null or empty list raises
     * AGENT_CACHE_MISS_404.
     */
    public static List<byte[]> getBytesListForAgentCache(MemCacheConstants poolType, MemCacheKey key) throws IAMException {
        List<byte[]> values = getBytesList(poolType, key);
        if(values == null || values.isEmpty()){
            throw new IAMException(IAMErrorCode.AGENT_CACHE_MISS_404);
        }
        else{
            
            int size = values.size();
            if(size == 1 && Arrays.equals(values.get(0),NULLBYTE)){
                return null;
            }
            
            return values;
        }
    }
    
    /**
     * Range semantics of start and limit are those of IAMCache.getList; nothing is adjusted here.
     */
    public static List<String> getList(MemCacheConstants poolType, MemCacheKey key, int start, int limit){
       
        try 
        {
            if (key == null || poolType == null) 
            {
                return null;
            }
            IAMCache cache = getCache(poolType);

            return cache.getList(key, start, limit);

        } catch (Exception e) 
        {
            LOGGER.log(Level.WARNING, "@@@@Exception while fetch list", e);
            return null;
        }
    }
    
    
    /**
     * Returns the members' scores as given by IAMCache, or null on bad arguments or failure.
     */
    public static Map<String,Long> getFromSortedSet(MemCacheConstants poolType, MemCacheKey key, List<String> members)
    {
        try 
        {
            if (key == null || poolType == null) 
            {
                return null;
            }
            IAMCache cache = getCache(poolType);

            return cache.getFromSortedSet(key, members);

        } catch (Exception e) 
        {
            LOGGER.log(Level.WARNING, "@@@@Exception while fetch sorted set", e);
            return null;
        }
    }

    /**
     * To get iterator to get all contents from a set
     * @param poolType
     * @param key
     * @return iterator
     */
    public static Iterator<String> getIteratorForMobile(MemCacheConstants poolType, MemCacheKey key)
    {
        // There is no argument check; a null pool or key throws inside the try and is logged,
        // giving null.
        try{  
           IAMCache cache = getCache(poolType);
           return cache.getSet(key);
        }
        catch(Exception e){
            LOGGER.log(Level.WARNING, "@@@@Exception a getting iterator for set ", e);
            return null;
        }    
    }
    
    /**
     * Same paging window as getZIDsAsString: start is 1-based with 0 meaning first, blank slots
     * count toward limit, and entries are kept untrimmed.
     */
    public static List<String> getEmailIds(String listOfEmailIds, int start, int limit){
        String[] emails = listOfEmailIds.split(",");
        List<String> emailIds = new ArrayList<>(limit);
        
        start = start == 0 ? start : start-1;
        int to = start+limit;
        int tlen = emails.length;
        for(int idx = start; idx<to && idx < tlen; idx++) {
            String eid = emails[idx];
            if(!eid.trim().isEmpty()){
                emailIds.add(eid);
            }
        }
        return emailIds;
    }
    
    /**
     * Same hit, miss and fallback flow as loadUserLites, keyed by email in the ORG pool. If no
     * usable cached invitation remains, all paged emails are fetched from the backend.
     */
    public static Collection<OrgInvitation> loadOrgInvitations(String zaid, long zoid, String emailList, int start, int limit) throws IAMException {
        
        List<String> emailIds = getEmailIds(emailList, start, limit);
    
        if(!emailIds.isEmpty()){
            MemCacheKey[] mkeys = new MemCacheKey[emailIds.size()];
            int i = 0;
            for(String email : emailIds) {
                mkeys[i++] = MemCacheConstants.getUserInvitationKey(zoid, email);
            }
            Map<String, Object> map = (Map<String, Object>) get(MemCacheConstants.ORG, mkeys);

            if(map != null && map.size() > 0) {
                List<OrgInvitation> list = new ArrayList<> (emailIds.size());
                ArrayList<String> missedEmails = new ArrayList<>();
                for(String email : emailIds) {
                    String nu = (String) map.get(MemCacheConstants.getUserInvitationKey(zoid, email).getKey());
                    
                    if(nu == null ) {
                        missedEmails.add(email);
                    }else if(!isNullValue(nu)) {
                        VO vo = convertToVO(nu);
                        list.add((OrgInvitation) vo);
                    }
                }
                if(!missedEmails.isEmpty()) {
                    final Collection<OrgInvitation> orgInvites = IAMProxy._getIAMInstance().getOrgAPI(zaid)._getOrgInvitations(zoid, missedEmails.toArray(new String[missedEmails.size()]));
                    if(orgInvites != null && orgInvites.size() > 0) {
                        list.addAll(orgInvites);
                    }
                }
                if(!list.isEmpty()) {
                    return list;
                }
            }
            return IAMProxy._getIAMInstance().getOrgAPI(zaid)._getOrgInvitations(zoid,emailIds.toArray(new String[emailIds.size()]));
        }
        
        return null;
    }
    
    /**
     * Returns -1 for a null or blank key, a null pool or any failure, so a caller can tell these
     * from a real count of 0.
     */
    public static long getCountInSet(MemCacheConstants poolType, MemCacheKey key) 
    {
        try {
            if (key == null || key.getKey().trim().length() ==0 || poolType == null) {
                return -1;
            }
            IAMCache cache = getCache(poolType);

            long value = cache.getCountInSet(key);

            return value;
        } 
        catch (IAMException e) 
        {
            if (e.getErrorCodeObj() == IAMErrorCode.CACHE_NOT_INITED) {
                cacheNotInited(e);
            } else {
                LOGGER.log(Level.WARNING, "", e);
            }
        } catch (Exception e) 
        {
            LOGGER.log(Level.WARNING, "", e);
        }
        return -1;
    }

    /**
     * Same -1 convention as getCountInSet, applied to the number of fields in a hash.
     */
    public static long getMapSize(MemCacheConstants poolType, MemCacheKey key) 
    {
        try {
            if (key == null || key.getKey().trim().length() ==0 || poolType == null) {
                return -1;
            }
            IAMCache cache = getCache(poolType);

            long value = cache.getMapSize(key);

            return value;
        } 
        catch (IAMException e) 
        {
            if (e.getErrorCodeObj() == IAMErrorCode.CACHE_NOT_INITED) {
                cacheNotInited(e);
            } else {
                LOGGER.log(Level.WARNING, "", e);
            }
        } catch (Exception e) 
        {
            LOGGER.log(Level.WARNING, "", e);
        }
        return -1;
    }

    /**
     * Cached entries are AppService values converted with toAppAccount, and misses are loaded in
     * one backend call. Unlike loadServiceOrgs, an empty outcome is returned as an empty list, not
     * null.
     */
    public static List<AppAccount> loadAppAccounts(String zaid, int orgType, String[] zaaids) throws IAMException {
        if(zaaids == null) {
            return null;
        }
        
        List<MemCacheKey> keys = new ArrayList<>();
        for(String zaaid: zaaids)
        {
            keys.add(MemCacheConstants.getServiceOrgKey(orgType, IAMUtil.getLong(zaaid)));
        }
        
        Map<String, Object> map =  (Map<String, Object>) get(MemCacheConstants.SERVICEORG,keys.toArray(new MemCacheKey[keys.size()]));
        if(map == null) {
            return null;
        }
        
        List<AppAccount> appAccountList = new ArrayList<>(zaaids.length);
        List<Long> missingKeys = new ArrayList<>();
        
        for(String zaaid : zaaids) {
            
            String xmlString = (String) map.get(MemCacheConstants.getServiceOrgKey(orgType, IAMUtil.getLong(zaaid)).getKey());
            
            if(xmlString == null) {
                missingKeys.add(IAMUtil.getLong(zaaid));
            }
            else if(!isNullValue(xmlString)) {
                AppService as = (AppService) convertToVO(xmlString);
                appAccountList.add(as.toAppAccount());
            }
        }
        
        if(!missingKeys.isEmpty()) {
            List<AppAccount> list = IAMProxy._getIAMInstance().getAppAccountVOAPI(zaid)._getAppAccounts(orgType, missingKeys.toArray(new Long[missingKeys.size()]));
            if(list != null) {
                appAccountList.addAll(list);
            }
        }
        return appAccountList;
    }

    /**
     * Runs the same steps as loadAppAccounts: SERVICEORG keys, AppService to AppAccount conversion
     * and backend fill for misses, returning a possibly empty list.
     */
    public static List<AppAccount> loadVOAppAccounts(String zaid, int orgType, String[] zaaids) throws IAMException {
        if(zaaids == null) {
            return null;
        }
        
        List<MemCacheKey> keys = new ArrayList<>();
        for(String zaaid: zaaids)
        {
            keys.add(MemCacheConstants.getServiceOrgKey(orgType, IAMUtil.getLong(zaaid)));
        }
        
        Map<String, Object> map =  (Map<String, Object>) get(MemCacheConstants.SERVICEORG,keys.toArray(new MemCacheKey[keys.size()]));
        if(map == null) {
            return null;
        }
        
        List<AppAccount> appAccountList = new ArrayList<>(zaaids.length);
        List<Long> missingKeys = new ArrayList<>();
        
        for(String zaaid : zaaids) {
            
            String xmlString = (String) map.get(MemCacheConstants.getServiceOrgKey(orgType, IAMUtil.getLong(zaaid)).getKey());
            
            if(xmlString == null) {
                missingKeys.add(IAMUtil.getLong(zaaid));
            }
            else if(!isNullValue(xmlString)) {
                AppService as = (AppService) convertToVO(xmlString);
                appAccountList.add(as.toAppAccount());
            }
        }
        
        if(!missingKeys.isEmpty()) {
            List<AppAccount> list = IAMProxy._getIAMInstance().getAppAccountVOAPI(zaid)._getAppAccounts(orgType, missingKeys.toArray(new Long[missingKeys.size()]));
            if(list != null) {
                appAccountList.addAll(list);
            }
        }
        return appAccountList;
    }
    /**
     * Builds a readable key list for logging. Each valid key is appended either raw or morphed,
     * followed by ", ", so two raw keys "a" and "b" give "a, b, ". Keys failing IAMUtil.isValid
     * are skipped. On any exception the string is rebuilt from every raw key joined with "," and
     * no space.
     */
    public static String getMorphedMemCacheKey(MemCacheKey... memCacheKeys) {
            String morphedCacheKeys = "";
            if (memCacheKeys == null || memCacheKeys.length == 0) {
                return morphedCacheKeys;
            }
            // With the property at its default "true", every key is morphed. With any other value,
            // only keys whose isKeyMorphingNeeded is true are morphed.
            boolean morph = "true".equals(IAMProxy.getProperty("enable.cache.key.morphing", "true"));
            try {
                for (MemCacheKey cacheKey : memCacheKeys) {
                    String memcacheKey = cacheKey.getKey();
                    if (!IAMUtil.isValid(memcacheKey)) {
                        continue;
                    }
                    if (!morph && !cacheKey.isKeyMorphingNeeded()) {
                        morphedCacheKeys += memcacheKey;
                    } else {
                        // The morphed form is built from the key's separator and key text, then
                        // the key's suffix string is appended unchanged.
                        String mergeKey = IAMUtil.getMorphedValue(cacheKey.getSeperator(), memcacheKey);
                        morphedCacheKeys += mergeKey + cacheKey.getSuffixStr();
                    }
                    if (morphedCacheKeys.length() > 0) {
                        morphedCacheKeys += ", ";
                    }
                }
            } catch (Exception e) {
                LOGGER.log(Level.INFO, "Exception occured while key morphing {0} ", e);
                morphedCacheKeys = "";
                for (MemCacheKey key : memCacheKeys) {
                    morphedCacheKeys += key.getKey()+","; //No I18N
                }
            }
            return morphedCacheKeys;
        }
    
    /**
     * Get Invitation templates from cache and if missing, from DB
     * @param orgType
     * @param zaaidOrZsoid
     * @param templateIDs
     * @return 
     * @throws com.adventnet.iam.IAMException
     */
    public static List<InvitationTemplate> loadInvitationTemplates(int orgType, String zaaidOrZsoid, String[] templateIDs) throws IAMException
    {
        // The keys map is indexed by template id, so duplicate ids share one cache key but are
        // each looked up in the loop below, giving a duplicate entry in the result. Misses are
        // loaded one id at a time through getInvTemplate, and null templates are skipped.
        if(templateIDs == null || templateIDs.length <= 0)
        {
            return null;
        }
        
        Map<String, MemCacheKey> keys = new HashMap<>(templateIDs.length);
        
        for(String templateId: templateIDs)
        {
            keys.put(templateId, MemCacheConstants.getAppServiceInvitationTemplateKey(orgType, zaaidOrZsoid, IAMUtil.getLong(templateId)));
        }
        
        Map<String, Object> map =  (Map<String, Object>) get(MemCacheConstants.FILE,keys.values().toArray(new MemCacheKey[keys.size()]));
        // An empty cache result leaves every template missing, so each is loaded from the backend.
        if(map == null || map.isEmpty()) 
        {
            map = new HashMap<>();
        }
        
        List<InvitationTemplate> invitationTPlList = new ArrayList<>(templateIDs.length);
        List<Long> missingKeys = new ArrayList<>();
        
        for(String templateId : templateIDs) 
        {   
            String xmlString = (String) map.get(keys.get(templateId).getKey());
            
            if(xmlString == null) {
                missingKeys.add(IAMUtil.getLong(templateId));
            }
            else 
            {
                // Markers are dropped without a backend call, so a template cached as absent never
                // appears in the result.
                if(!isNullValue(xmlString))
                {
                    invitationTPlList.add( (InvitationTemplate) convertToVO(xmlString));
                }
            }
        }
        
        if(!missingKeys.isEmpty())
        {
            for(Long templateID : missingKeys)
            {
                InvitationTemplate tpl = getInvTemplate(orgType, zaaidOrZsoid, templateID);
                if(tpl != null)
                {
                    invitationTPlList.add(tpl);
                }
            }
        }
        return invitationTPlList;
    }

    /**
     * App account org types go to the app account API and every other type to the service org API.
     */
    private static InvitationTemplate getInvTemplate(int orgType, String zaaidOrZsoid, long templateID) throws IAMException
    {
        if(AccountsConstants.OrgType.isAppAccountType(orgType))
        {
            return IAMProxy._getIAMInstance().getAppAccountVOAPI().getInvitationTemplate(orgType, zaaidOrZsoid, templateID);
        }
        else
        {
            return IAMProxy._getIAMInstance().getServiceOrgAPI().getInvitationTemplate(orgType, zaaidOrZsoid, templateID);
        }
    }
    
    /**
     * Defaults to disabled; only the text "true", in any case, enables it.
     */
    public static boolean isCacheFailureHandlingEnabled(){
        return "true".equalsIgnoreCase((IAMProxy.getProperty("cache.failure.handling", "false")));
    }
    
        
        /**
         * Matching uses isKeyEquals rather than equals. A null collection or key gives false.
         */
        public static boolean isCacheKeyExistsInCollection(Collection<MemCacheKey> keys, MemCacheKey keyToCheck) {
        return getExistingKeyFromCollection(keys, keyToCheck) != null;
    }
   
    /**
     * A linear scan that returns the first key matching by isKeyEquals, or null when none matches
     * or either argument is null.
     */
    public static MemCacheKey getExistingKeyFromCollection(Collection<MemCacheKey> keys, MemCacheKey keyToCheck) {
        if (keys == null || keyToCheck == null) {
            return null;
        }
        for (MemCacheKey memCacheKey : keys) {
            if (keyToCheck.isKeyEquals(memCacheKey)) {
                return memCacheKey;
            }
        }
        return null;
    }
    
     /**
      * A null input throws NullPointerException with the given message. Cached groups are read
      * through getMultiVO, whose failure gives an empty map, so every id is then sent to the
      * backend in one call. Split entries are not trimmed or filtered before the keys are built.
      */
     public static List<RestrictedAccessGroup> loadRestrictedAccessGroups(String zagids) throws IAMException {
        Objects.requireNonNull(zagids, "Zagids should not be null");
        String[] zagidsArr = zagids.split(",");
        List<MemCacheKey> cacheKeys = new ArrayList<>(zagidsArr.length);
        for (String zagid : zagidsArr) {
            cacheKeys.add(MemCacheConstants.getRestrictedAccessGroupKey(zagid));
        }
        List<String> missingKeys = new ArrayList<>();
        Map<String, VO> result = getMultiVO(MemCacheConstants.GROUP, cacheKeys.toArray(new MemCacheKey[cacheKeys.size()]));
        List<RestrictedAccessGroup> groups = new ArrayList<>(zagidsArr.length);
        RestrictedAccessGroup group;
        for (String zagid : zagidsArr) {
            // The result map is keyed by cache key string, so the key is rebuilt from the same
            // zagid to look it up.
            group = (RestrictedAccessGroup) result.get(MemCacheConstants.getRestrictedAccessGroupKey(zagid).getKey());
            if (group == null) {
                missingKeys.add(zagid);
            } else if (!isNullValue(group)) {
                groups.add(group);
            }
        }
        if (!missingKeys.isEmpty()) {
            List<RestrictedAccessGroup> missedRestrictedAccessGroups = IAMProxy._getIAMInstance().getAppServiceAPI()._getRestrictedAccessGroups(missingKeys);
            if (IAMUtil.isValidCollection(missedRestrictedAccessGroups)) {
                groups.addAll(missedRestrictedAccessGroups);
            }
        }
        return groups;
    }
    /**
     * To update last accessed time cache
     * @param ticketDigest
     * @param time
     * @return 
     * @throws IAMException 
     */
    public static boolean updateLastAccessedTime(String ticketDigest, long time) throws IAMException {
        // All three gates must hold: a valid digest, a positive time, and the PERMA_CACHE pool
        // name listed in the configured allowed pools. Otherwise nothing is written and false is
        // returned.
        if(IAMUtil.isValid(ticketDigest) && time > 0 && AccountsConfiguration.LAT_CACHE_WRITE_ALLOWED_POOLS.checkCommaSpearatedList(MemCacheConstants.PERMA_CACHE.name(),false)) {
            
            try {
                MemCacheKey key = MemCacheConstants.getLastAccesedTimeSuffix(ticketDigest);
                // Stored as decimal text, so a reader gets the time back as a String.
                String value = String.valueOf(time);
                getCache(MemCacheConstants.PERMA_CACHE).put(key, value);
                return true;
            } catch (IAMCacheException e) {
                LOGGER.log(Level.WARNING ,"Exception when updating last accessed time cache", e);
                return false;
            }
        }
        return false;
    }
    
    /**
     * Maps each partner zid to its related-id hash. An empty or failed cache read goes to the
     * backend only when fromAgentCache is true, and otherwise raises AGENT_CACHE_MISS_404.
     * Partners with no valid cached hash are then loaded together from the backend.
     */
    public static Map<String, Map<String, String>> loadRelatedIds(int orgType, List<String> partnerZids, int relType, boolean fromAgentCache) throws IAMException{
        
        // checking conditions for partner zids 
        if(!IAMUtil.isValidCollection(partnerZids))
        {
            return null;
        }
        
        MemCacheKey[] mkeys = new MemCacheKey[partnerZids.size()];
        int i = 0;
        for(String partnerZid : partnerZids) 
        {
            mkeys[i] = MemCacheConstants.getPartnerZIDsKey(orgType, partnerZid, relType);
            i++;
        }
        
        // fetching related zid from cache
        Map<String, Map<String, String>> map = getMap(MemCacheConstants.APPACCOUNT, mkeys);
        
        
        
        // getMap returns null on failure, so a failed read and an empty read take the same branch.
        if(map == null || map.isEmpty())
        {
            if(fromAgentCache) 
            {
                return IAMProxy._getIAMInstance().getAppServiceAPI()._getRelatedZids(orgType, partnerZids, relType);
            }
            throw new IAMException(IAMErrorCode.AGENT_CACHE_MISS_404);
        }
        
        Map<String, Map<String, String>> relatedIdsMapping = new HashMap<>();
        List<String> missingIds = new ArrayList<>();
        
        for(String partnerZid : partnerZids) 
        {
            Map<String, String> cacheMap = map.get(MemCacheConstants.getPartnerZIDsKey(orgType, partnerZid, relType).getKey());
            
            // IAMUtil.isValidMap decides what counts as uncached here, so a partner whose cached
            // hash fails that check is sent to the backend.
            if(!IAMUtil.isValidMap(cacheMap))
            {
                missingIds.add(partnerZid);
            } 
            else 
            {
                // A hash whose only field is NULLKEYINMAP is the marker for a partner known to
                // have no related ids.
                if(cacheMap.size() == 1 && NULLKEYINMAP.equals(cacheMap.keySet().iterator().next())) 
                {
                    relatedIdsMapping.put(partnerZid, new HashMap<>());// NULL sentinel for this partner zid: map it to an empty hash map
                    LOGGER.log(Level.FINE, "{0} PartnerZid cache NULL sentinel, ORG_TYPE : {1} relType : {2} ", new Object[]{partnerZid, orgType, relType});
                }
                else
                {
                    relatedIdsMapping.put(partnerZid, cacheMap);
                }
            }
        }
        
        // fetch missed data from service layer
        if(IAMUtil.isValidCollection(missingIds))
        {
            Map<String, Map<String, String>> missingRelatedIds = IAMProxy._getIAMInstance().getAppServiceAPI()._getRelatedZids(orgType, missingIds, relType);
            if(IAMUtil.isValidMap(missingRelatedIds)) 
            {
                // Backend results are added after the cached entries; for a partner present in
                // both, putAll keeps the backend value.
                relatedIdsMapping.putAll(missingRelatedIds);
            }    
        }
        
        return relatedIdsMapping;
    }
    
}
