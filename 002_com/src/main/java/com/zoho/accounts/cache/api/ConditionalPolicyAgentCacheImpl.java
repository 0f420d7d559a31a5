package com.zoho.accounts.cache.api;

import com.adventnet.iam.ConditionalAccess;
import com.adventnet.iam.ConditionalAccess.ConditionType;
import com.adventnet.iam.ConditionalAccessLite;
import com.adventnet.iam.ConditionalAccessUtil;
import com.adventnet.iam.ConditionalPolicy;
import com.adventnet.iam.ConditionalPolicyAgentCache;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.IAMUtil.TokenType;
import com.adventnet.iam.IPRange;
import com.adventnet.iam.PolicyUser;
import com.adventnet.iam.PolicyUser.UserType;
import com.adventnet.iam.VO;
import com.adventnet.iam.VOMap;
import com.zoho.accounts.AccountsUtil;
import com.zoho.accounts.cache.MemCacheConstants;
import com.zoho.accounts.cache.MemCacheKey;
import com.zoho.accounts.cache.MemCacheUtil;
import com.zoho.resource.URI;

import java.time.ZoneId;
import java.time.zone.ZoneRulesException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Read side of conditional access data held in the agent cache. On a miss, some methods load from
 * the conditional policy API through IAMProxy. Others return null or throw AGENT_CACHE_MISS_404
 * and leave the reload to the caller.
 */
public class ConditionalPolicyAgentCacheImpl implements ConditionalPolicyAgentCache
{
    private static final Logger LOGGER = Logger.getLogger(ConditionalPolicyAgentCacheImpl.class.getName());
    
    /**
     * Get ConditionalAccess status of inputMap provided from memory or DB 
     * @param zaid ZAID of provided organization
     * @param conditionalId ConditionId related conditionalAccess entry
     * @param inputMap Condition type and its value if provided. Only the LOCATION value is used for the cache lookup
     * @param policyModifiedTime last modified time of particular policy
     * @return ConditionalAccess status in String
     * @throws IAMException Custom Exception handling class 
     */
    public String getConditionalAccessStatus(String zaid,String conditionalId,Map<String,String> inputMap,long policyModifiedTime) throws IAMException
    {
     if(IAMUtil.isValid(zaid) && inputMap != null)
        {
            StringBuffer buffer = new StringBuffer();
            // The key is the LOCATION value followed by "_". A map without LOCATION still looks up
            // a key, because StringBuffer appends the text "null".
            buffer.append(inputMap.get(ConditionalAccess.ConditionType.LOCATION.name())).append("_");        
            String status = MemCacheUtil.getStringFromMapForAgentCache(MemCacheConstants.ORG, MemCacheConstants.getConditionalAccessStatus(zaid,conditionalId),buffer.toString());            
            if(status != null)  //Not Cache Miss..
            {
               // The cached value carries the status before its first "_", and only that part is
               // returned.
               String[] data = status.split("_");
               return data[0];
            }
        }
        return null;    
    }
    
    /**
     * Get ConditionalAccessLite for inputMap provided
     * @param zaid ZAID of provided organization
     * @param conditionalId ConditionId related ConditionalAccess entry
     * @param isMatchesAny if true each condition is looked up separately and any single match is enough
     * @param tokenType type {@link TokenType} of token which needs to be validated
     * @param zoneId time zone used to validate day and time conditions
     * @param inputMap Condition type and its value if provided. Supported condition types are mentioned @ {@link ConditionType} 
     * @param policyModifiedTime last modified time of particular policy 
     * @return {@link ConditionalAccessLite} VO for inputMap provided
     * @throws IAMException Custom Exception handling class 
     */
    @Override
    public ConditionalAccessLite getConditionalAccessLite(String zaid, String conditionalId, boolean isMatchesAny, IAMUtil.TokenType tokenType, String zoneId, Map<String, Object> inputMap, long policyModifiedTime) throws IAMException
    {
        // Returns null when zaid is invalid or inputMap is null. It also returns null when every
        // lookup hit but no cached entry matched.
        if(IAMUtil.isValid(zaid) && inputMap != null)
        {   
            boolean ipLoaded = false;
            boolean cacheMiss = false;
            boolean isDay = false;
            boolean isTime = false;
            
            StringBuffer buffer = new StringBuffer();   //Combined key of all conditions
            List<String> list = new ArrayList<>();      //Keys to be looked up
            
            // The loop walks ConditionType in declaration order, so the combined key has the same
            // field order whatever the order of inputMap.
            for(ConditionType condition : ConditionType.values())
            {
                if(inputMap.containsKey(condition.name()))
                {
                    if(isMatchesAny)
                    {
                        // In any-match mode each condition is its own field, so the values here
                        // must be Strings.
                        String redisKey = (String) inputMap.get(condition.name());
                        if(ConditionType.LOCATION == condition)
                        {
                            // The "_L" suffix keeps a location value from sharing a field with an
                            // equal value of another condition.
                            redisKey = redisKey + "_L"; //Separate multiple value of same condition inputMap
                        }
                        list.add(redisKey);
                    }
                    else
                    {
                        // IP_ADDRESS and LOCATION share one slot in the combined key. Whichever is
                        // declared first in ConditionType is used and the other is skipped. For
                        // example, with IP "a" and DAY "b" the key is "a_b_" or "b_a_" by
                        // declaration order.
                        if(ConditionType.IP_ADDRESS == condition || ConditionType.LOCATION == condition)
                        {
                            if(ipLoaded) //IP already loaded
                            {
                                continue;
                            }
                            ipLoaded = true;
                        }
                        buffer.append(inputMap.get(condition.name())).append("_");
                    }                  
                }
            }
            
            // All-match mode does a single lookup with the combined key.
            if(!isMatchesAny)
            {
                list.add(buffer.toString());
            }
            Map<String,String> mapVO = MemCacheUtil.getMultiFromMapForAgentCache(MemCacheConstants.CONDITIONAL_ACCESS, MemCacheConstants.getConditionalAccessLiteKey(zaid, conditionalId),list.toArray(new String[list.size()]));
            for(int i = 0; i < list.size(); i++)    //Based on inputMap to separate the caching mechanism
            {
                String value = mapVO.get(list.get(i));
                if(value != null)                   //Not Cache Miss..
                {
                    ConditionalAccessLite conditionalLite = ConditionalAccessLite.parseString(value);
                    if(conditionalLite != null)
                    {
                        // An entry validated before the policy was last modified counts as a miss.
                        // The loop still goes on, so another key in any-match mode can still match
                        // and return.
                        if(conditionalLite.getValidatedTime() < policyModifiedTime)
                        {
                            cacheMiss = true; //Stale cache entry, Goto DB for load
                        }
                        else
                        {
                            boolean validate = false;
                            // A value of -1 means no matched-condition bits were stored. Otherwise
                            // any condition the token type checks that is in inputMap but not in
                            // the bits must be validated again.
                            if(conditionalLite.getMatchedConditions() != -1)
                            {
                                BitSet bitSet = AccountsUtil.toBitSet(conditionalLite.getMatchedConditions());
                                for(ConditionType condition : tokenType.getConditionType())
                                {
                                    validate = (inputMap.containsKey(condition.name()) && !bitSet.get(condition.getValue())); //remaining element need to be validate
                                    if(validate)
                                    {
                                        break;
                                    }
                                } 
                            }
                            else
                            {
                                // Without stored bits, only MANAGED_DEVICE, PLATFORM and
                                // ROUTING_POLICY force validation again.
                                for(ConditionType condition : tokenType.getConditionType())
                                {
                                    validate = (inputMap.containsKey(condition.name()) && (ConditionType.MANAGED_DEVICE == condition || ConditionType.PLATFORM == condition || ConditionType.ROUTING_POLICY == condition)); //remaining element need to be validate
                                    if(validate)
                                    {
                                        break;
                                    }
                                }
                            }
                            if(validate)
                            {
                                TokenType type = conditionalLite.getTokenType();
                                // Validating again needs the token category the entry was built
                                // for. A missing or different category is treated as a miss.
                                if(type == null || type.getCategory() != tokenType.getCategory()) //Need to validate application condition, but the application type value is not present in cache
                                {
                                    cacheMiss = true;
                                    continue;
                                }
                            }
                            // A null-cache marker stands for cached empty data. It is returned
                            // before any day or time check.
                            if(conditionalLite.getIsNullCache()) //Contains empty data
                            {
                                return conditionalLite;
                            }
                            
                            List<String> days = conditionalLite.getDays();
                            List<String> time = conditionalLite.getTime();
                            
                            if(days == null && time == null)
                            {
                                return conditionalLite;
                            }
                            
                            ZoneId zoneIdObj = null;
                            try
                            {
                                // Only an unknown region is caught. The zone then stays null and
                                // is passed on to the day and time checks.
                                zoneIdObj = ZoneId.of(zoneId);
                            }
                            catch(ZoneRulesException e)
                            {
                                LOGGER.log(Level.SEVERE, "Timezone parsing issue", e);
                            }                            
                            boolean isMatched = false;
                            boolean isExist = false;
                            if (days != null)
                            { 
                                isExist = ConditionalAccessUtil.isCurrentDayAllowed(zoneIdObj, days);
                                // The day matches when the criteria is IN and today is listed, or
                                // NOT_IN and today is not listed.
                                isMatched = ((ConditionalAccess.Criteria.IN.getValue() == conditionalLite.getDayCriteria() && isExist) || (ConditionalAccess.Criteria.NOT_IN.getValue() == conditionalLite.getDayCriteria() && !isExist));
                                // isDay and isTime record that day and time were already checked
                                // here, so the DB fallback can drop them in any-match mode.
                                isDay = true;
                            }
                            // In any-match mode time is checked only if the day did not already
                            // match. In all-match mode it is checked only when there is no day
                            // condition or the day matched. For example, all-match with a failed
                            // day skips time, and isMatched stays false.
                            if(time != null && ((isMatchesAny) ? (!isMatched) : (days == null || isMatched)))
                            {
                                isExist = ConditionalAccessUtil.isCurrentTimeAllowed(zoneIdObj, time);
                                isMatched = ((ConditionalAccess.Criteria.IN.getValue() == conditionalLite.getTimeCriteria() && isExist) || (ConditionalAccess.Criteria.NOT_IN.getValue() == conditionalLite.getTimeCriteria() && !isExist));
                                isTime = true;
                            }
                            if (isMatched)
                            {
                                return conditionalLite;
                            }
                        }
                    }
                    else
                    {   
                        cacheMiss = true; //Format not supported, Goto DB for load
                    }
                }
                else
                {
                    cacheMiss = true; //Cache Miss.., Goto DB for load
                }
            }
            if(cacheMiss)
            {
                // The caller's map is copied before DAY and TIME are removed, so inputMap is never
                // changed. They are removed because any-match would have already returned had they
                // matched.
                Map<String,Object> clone = inputMap;
                if(isMatchesAny && (isDay || isTime))
                {
                    clone = new HashMap<>(inputMap);
                    if(isDay)
                    {
                        clone.remove(ConditionType.DAY.name());
                    }
                    if(isTime)
                    {
                        clone.remove(ConditionType.TIME.name());
                    }
                }  
                return IAMProxy._getIAMInstance().getConditionalPolicyAPI()._getConditionalAccessLite(zaid, conditionalId, isMatchesAny, tokenType, zoneId, clone, policyModifiedTime);//Load from DB
            }
        }
        // Reached when there was no miss and no cached entry matched, or on invalid input.
        return null;
    }    
    
    /**
     * Get all ConditionalPolicy entries of the org, in policy order, from memory or DB
     * @param zaid ZAID of provided organization
     * @return {@link ConditionalPolicy} VO(s) ie, List of {@link ConditionalPolicy}
     * @throws IAMException Custom Exception handling class 
     */
    @Override
    public List<ConditionalPolicy> getAllConditionalPolicy(String zaid) throws IAMException
    {
        if(IAMUtil.isValid(zaid))
        {
            Map<String,List<String>> mapOrder = IAMProxy._getIAMInstance().getConditionalPolicyAPI().getAuthPolicyOrder(zaid);
            // A missing order list makes getConditionalPolicyList return null.
            List<String> policyIds = mapOrder != null ? mapOrder.get("con_pol") : null;
            return getConditionalPolicyList(zaid, policyIds);
        }
        return null;
    }
    
    /**
     * Get ConditionalPolicyList for the zaId and orderId specified
     * @param zaid ZAID of provided organization
     * @param policyIds OrderId of conditionalPolicyEntry
     * @return {@link ConditionalPolicy} VO(s) ie, List of {@link ConditionalPolicy}
     * @throws IAMException Custom Exception handling class 
     */
    @Override
    public List<ConditionalPolicy> getConditionalPolicyList(String zaid,List<String> policyIds) throws IAMException
    {
        // A null or empty policyIds list returns null. zaid is only checked for null here, not
        // with isValid.
        if(zaid != null && policyIds != null && !policyIds.isEmpty()) //Fine if policyIds null or empty return null
        {
            // A repeated policyId collapses to one cache key, but results are still added once per
            // occurrence in policyIds.
            Map<String,MemCacheKey> keys = new HashMap<>(policyIds.size());
            for(String policyId : policyIds)
            {
                keys.put(policyId, MemCacheConstants.getConditionalPolicyKey(zaid, policyId));
            }
            
            Map<?,?> policyMap = MemCacheUtil.get(MemCacheConstants.CONDITIONAL_POLICY, keys.values().toArray(new MemCacheKey[keys.size()]));
            // An empty result means nothing is cached for this org. That throws
            // AGENT_CACHE_MISS_404 instead of falling back to the DB.
            if(policyMap.isEmpty()) //Policy is not loaded in cache for this org or not exists?
            {
                throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
            }
            List<ConditionalPolicy> conditionalPolicies = new ArrayList<>(policyIds.size());
            Map<String,ConditionalPolicy> resultMap = new HashMap<>();
            List<String> missedIds = new ArrayList<>(1);
            for(String policyId : policyIds)
            {
                String xmlString = (String) policyMap.get(keys.get(policyId).getKey());
                if(xmlString != null)
                {
                    VO vo = MemCacheUtil.convertToVO(xmlString);
                    // Null-value markers are skipped and not counted as misses, so they are not
                    // fetched again from the DB.
                    if(vo != null && !MemCacheUtil.isNullValue(vo))
                    {
                        resultMap.put(policyId, (ConditionalPolicy) vo);
                        conditionalPolicies.add((ConditionalPolicy)vo);                
                    }
                }
                else    //cache miss
                {
                    missedIds.add(policyId);
                }
            }  
            if(missedIds != null && !missedIds.isEmpty())   //Load from DB
            {
                List<ConditionalPolicy> missedPolicies = IAMProxy._getIAMInstance().getConditionalPolicyAPI()._getConditionalPolicyList(zaid, missedIds);
                if(missedPolicies != null && !missedPolicies.isEmpty())
                {
                    for(ConditionalPolicy policy : missedPolicies)
                    {
                        // DB results are keyed by getConditionalId, which must equal the requested
                        // policyId to be picked up below.
                        resultMap.put(policy.getConditionalId(), policy);
                    }
                    // The list is rebuilt in policyIds order so DB-loaded policies take their
                    // place instead of being appended. Ids found in neither source are dropped. If
                    // the DB returns nothing, the cached part is returned as is.
                    conditionalPolicies = new ArrayList<>(policyIds.size());
                    for(String policyId : policyIds)
                    {
                        if(resultMap.containsKey(policyId))
                        {
                            conditionalPolicies.add(resultMap.get(policyId));                
                        }
                    }  
                }
            }  
            return conditionalPolicies;
        }
        return null;
    }    

    /**
     * Get list of PolicyUsers for the zaId and policyId specified from memory or DB
     * @param zaid ZAID of provided organization
     * @param conditionId conditionId of particular conditionalAccess entry
     * @param start starting index of return
     * @param limit limit to which record needs to return
     * @return List of {@link PolicyUser}
     * @throws IAMException Custom Exception handling class 
     */
    @Override
    public List<PolicyUser> getConditionalPolicyUsers(String zaid,String conditionId,int start,int limit) throws IAMException
    {
        return IAMProxy._getIAMInstance().getConditionalPolicyAPI()._getPolicyUsers(zaid, conditionId, start, limit,UserType.CONDITIONAL_ACCESS_USER);
    }
    
   
    /**
     * Get list of PolicyUsers for the zaId and policyId specified from memory or DB
     * @param zaid ZAID of provided organization
     * @param identifier conditionId of particular conditionalAccess entry
     * @param start starting index of return
     * @param limit limit to which record needs to return
     * @param type UserType of policyUser ie, {@link UserType#CONDITIONAL_ACCESS_USER} OR {@link UserType#ROUTING_POLICY_USER}
     * @return List of {@link PolicyUser}
     * @throws IAMException Custom Exception handling class
     */
    @Override
    public List<PolicyUser> _getPolicyUsers(String zaid,String identifier,int start,int limit, UserType type) throws IAMException
    {
        // Paging outside 0 <= start and 0 < limit <= iterator threshold throws U122, even before
        // ids are checked.
        if(start >= 0 && limit > 0 &&  limit <= IAMUtil.getIteratorThreshold())
        {
            if(IAMUtil.isValid(zaid) && IAMUtil.isValid(identifier) && type != null)
            {
                String zidList = MemCacheUtil.getStringForAgentCache(MemCacheConstants.CONDITIONAL_POLICY, MemCacheConstants.getPolicyUserListKey(zaid,identifier, type));
                if(zidList != null) //Not Cache Miss..
                {
                    String[] users = zidList.split(",");
                    List<PolicyUser> policyUsers = new ArrayList<>(limit);
                    // A start above 0 is one-based, so start 0 and start 1 both begin at the first
                    // entry. For example, start=3 and limit=2 read indices 2 and 3.
                    start = (start == 0 ) ? start : start - 1;  //Start index eles first element will lost.
                    int end = start + limit;
                    for(int i = start; i < users.length && i < end ; i++)
                    {
                        // Every entry must have three parts, or indexing fails. Only a third part
                        // of "1" gives true.
                        String[] policyUser = users[i].split("-");  //Entry format is <zuid>-<int value>-<0|1>, comma separated
                        policyUsers.add(new PolicyUser(policyUser[0], IAMUtil.getInt(policyUser[1]),"1".equals(policyUser[2])));
                    }
                    // An empty page returns null, not an empty list.
                    return policyUsers.isEmpty() ? null : policyUsers;                    
                }
            }    
            return null;
        }
        throw new IAMException(IAMException.IAMErrorCode.U122);
    }
    
    /**
     * Get ConditionalPolicy for the zaId and policyId specified from memory or DB
     * @param zaid ZAID of provided organization
     * @param conditionId conditionId of particular conditionalAccess entry
     * @return {@link ConditionalPolicy}
     * @throws IAMException Custom Exception handling class 
     */
    @Override
    public ConditionalPolicy getConditionalPolicy(String zaid, String conditionId) throws IAMException
    {
        if(IAMUtil.isValid(zaid) && IAMUtil.isValid(conditionId))
        {   
            return (ConditionalPolicy) MemCacheUtil.getVOForAgentCache(MemCacheConstants.CONDITIONAL_POLICY, MemCacheConstants.getConditionalPolicyKey(zaid, conditionId));
        }
        return null;
    }
    
    /**
     * Get list of IPRange for provided ZAID from memory or DB
     * @param zaid ZAID of provided organization
     * @return List of {@link IPRange}
     * @throws IAMException Custom Exception handling class 
     */
    @Override
    public List<IPRange> getOrgIPAddress(String zaid) throws IAMException
    {
        if(IAMUtil.isValid(zaid))
        {
            String ipList = MemCacheUtil.getStringForAgentCache(MemCacheConstants.CONDITIONAL_POLICY, MemCacheConstants.getIPAddressListKey(zaid));
            // An empty or absent id list returns null, without a DB fallback.
            if(IAMUtil.isValid(ipList))
            {
                String[] ipIds = ipList.split(",");
                Map<String,MemCacheKey> keys = new HashMap<>(ipIds.length);
                for(String ipId : ipIds)
                {
                    keys.put(ipId, MemCacheConstants.getIPAddressKey(zaid, ipId));
                }
                
                Map<?,?> ipMap = MemCacheUtil.get(MemCacheConstants.CONDITIONAL_POLICY, keys.values().toArray(new MemCacheKey[ipIds.length]));
                List<IPRange> ipRangeList = new ArrayList<>(ipIds.length);
                List<String> missedIds = new ArrayList<>(1);
                for(String ipId : ipIds)
                {
                    String xmlString = (String) ipMap.get(keys.get(ipId).getKey());
                    if(xmlString != null)
                    {
                        VO vo = MemCacheUtil.convertToVO(xmlString);
                        if(vo != null && !MemCacheUtil.isNullValue(vo))
                        {
                            ipRangeList.add((IPRange)vo);                
                        }
                    }
                    else    //Cache miss
                    {
                        missedIds.add(ipId);
                    }
                }
                // Unlike the policy list, DB-loaded ranges are appended after the cached ones, and
                // an empty cache result is not an error.
                if(missedIds != null && !missedIds.isEmpty())   //Load from DB
                {
                    List<IPRange> missedIps = IAMProxy._getIAMInstance().getConditionalPolicyAPI()._getOrgIPAddress(zaid, missedIds);
                    if(missedIps != null) //Load missed entries
                    {
                        ipRangeList.addAll(missedIps);
                    }
                }
                return ipRangeList;
            }
            return null;
        }
        return null;
    }
    
    /**
     * Get List of ConditionalPolicyId ie, orderId of ConditionalAccessEntry from redis or DB
     * @param zaid ZAID of provided organization
     * @param zuid ZUID of affected user
     * @param policyModifiedTime last modified time of particular policy 
     * @return ConditionalAccess related ConditionalPolicyOrderId
     * @throws IAMException Custom Exception handling class 
     */
    @Override
    public List<String> getAllowedConditionalPolicy(String zaid,String zuid,long policyModifiedTime) throws IAMException
    {
        // A policyModifiedTime of -1 skips the cache and returns null.
        if(IAMUtil.isValid(zaid) && IAMUtil.isValid(zuid) && policyModifiedTime != -1)
        {
            String policyId = MemCacheUtil.getStringForAgentCache(MemCacheConstants.CONDITIONAL_ACCESS, MemCacheConstants.getAllowedConditionListKey(zuid));
            if(policyId != null)
            {
                // The entry format is "<ids comma separated>$<cached time>". For example,
                // "p1,p2$100" checked against a modified time of 200 is stale and throws.
                String[] data = policyId.split("\\$");
                if(IAMUtil.getLong(data[1]) < policyModifiedTime)    //conditional policyModifiedTime is greater than redis cached time
                {
                    // A stale entry throws a cache miss instead of loading from the DB here.
                    throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
                }
                return URI.split(data[0], ",");
            }
        }
        return null;
    }
    
    /**
     * Get map of policyModifiedTime of contingentAccessPolicy(con_pol) and routingPolicy(rou_pol) in redis or DB
     * @param zaid ZAID of provided organization
     * @return map of policyModifiedTime
     * @throws IAMException Custom Exception handling class 
     */
    @Override
    @SuppressWarnings("unchecked")
    public Map<String,String> getAuthPolicyModifiedTime(String zaid) throws IAMException
    {
        if(IAMUtil.isValid(zaid))
        {
            Map<String,String> map = MemCacheUtil.getMapForAgentCache(MemCacheConstants.CONDITIONAL_POLICY, MemCacheConstants.getAuthPolicyModifiedTimeKey(zaid));
            // Keys missing from the cached map are filled from the policy APIs and written into
            // the returned map.
            if(!map.containsKey("con_pol"))
            {
                map.put("con_pol", IAMProxy._getIAMInstance().getConditionalPolicyAPI().getConditionalPolicyLastModifiedTime(zaid));
            }
            if(!map.containsKey("rou_pol"))
            {
                map.put("rou_pol", IAMProxy._getIAMInstance().getRoutingPolicyAPI().getRoutingPolicyLastModifiedTime(zaid));
            }
            return map;
        }
        return null;
    }
    
    /**
     * Get map of policyId of contingentAccessPolicy(con_pol) and routingPolicy(rou_pol) in redis or DB
     * @param zaid ZAID of provided organization
     * @return map of policyOrderId
     * @throws IAMException Custom Exception handling class 
     */
    @Override
    @SuppressWarnings("unchecked")
    public Map<String,List<String>> getAuthPolicyOrder(String zaid) throws IAMException
    {
        if(IAMUtil.isValid(zaid))
        {
            Map<String,String> map = MemCacheUtil.getMapForAgentCache(MemCacheConstants.CONDITIONAL_POLICY, MemCacheConstants.getAuthPolicyOrderKey(zaid));
            Map<String,List<String>> resultMap = new HashMap<>();
            String result = map.get("con_pol");
            // A null here means the key is absent from the cache, so the order is loaded. A
            // null-value marker means the org has none, and "con_pol" is left out of the result.
            if(result == null)
            {
                resultMap.put("con_pol", IAMProxy._getIAMInstance().getConditionalPolicyAPI().getConditionalPolicyOrder(zaid));
            }
            else if(!MemCacheUtil.isNullValue(result))
            {
                // The result is copied into an ArrayList so callers get a list they can change.
                resultMap.put("con_pol", new ArrayList<>(Arrays.asList(result.split(","))));
            }
            result = map.get("rou_pol");
            if(result == null)
            {
                resultMap.put("rou_pol", IAMProxy._getIAMInstance().getRoutingPolicyAPI().getRoutingPolicyOrder(zaid));
            }
            else if(!MemCacheUtil.isNullValue(result))
            {
                resultMap.put("rou_pol", new ArrayList<>(Arrays.asList(result.split(","))));
            }
            return resultMap;
        }
        return null;
    }
    
    /**
     * Verify if IP address can be loaded at once for the given ZAID
     * @param zaid ZAID of provided organization
     * @return true if IP address can be loaded at once, else false
     * @throws IAMException Custom Exception handling class 
     */
    @Override
    public boolean isConditionalAccessIPIteratable(String zaid) throws IAMException
    {
        if(IAMUtil.isValid(zaid))
        {
            // Only the exact cached text "true" gives true. An absent value gives false, with no
            // DB fallback.
            return "true".equals(MemCacheUtil.getStringForAgentCache(MemCacheConstants.CONDITIONAL_POLICY, MemCacheConstants.getIPAddressIteratableKey(zaid)));
        }
        return false;
    }

    /**
     * The cached id list of the org's IP addresses, in order; null when the org has none.
     */
    @Override
    public List<String> getIpIdList(String zaid) throws IAMException
    {
        String ipList = MemCacheUtil.getStringForAgentCache(MemCacheConstants.CONDITIONAL_POLICY, MemCacheConstants.getIPAddressListKey(zaid));
        return IAMUtil.isValid(ipList) ? URI.split(ipList, ",") : null;
    }

    /**
     * The grouped IP map and a simulation run are worked out on the server, so these miss and the
     * proxy asks it.
     */
    @Override
    public Map<String,List<IPRange>> getAllOrgIPAddress(String zaid) throws IAMException
    {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public VOMap<VOMap<Object>> simulateConditionalAccess(TokenType tokenType, String curUser_zaid, List<String> ipAddress, List<ConditionalAccess> conditionalAccess) throws IAMException
    {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }
}
