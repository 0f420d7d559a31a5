/*
 * Serves routing-policy data for an org id, plus the SAML, JWT, OIDC and request-parameter
 * settings that go with it, mostly from the ROUTING_POLICY agent cache; a user's allowed policy
 * ids come from the CONDITIONAL_ACCESS cache. Single lookups build a cache key from the ids and
 * return the cached value object. List lookups first read a comma-separated id list, a map or a
 * set, then resolve or parse each entry. getAllRoutingPolicy merges cache hits with policies
 * loaded through the routing-policy API for ids not found in the cache. No state is kept between
 * calls.
 */
package com.zoho.accounts.cache.api;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.JWTAuthentication;
import com.adventnet.iam.OIDCAuthentication;
import com.adventnet.iam.OIDCCustomAttribute;
import com.adventnet.iam.PolicyUser;
import com.adventnet.iam.RequestParameter;
import com.adventnet.iam.RoutingPolicy;
import com.adventnet.iam.RoutingPolicyAPIAgentCache;
import com.adventnet.iam.SAMLAuthentication;
import com.adventnet.iam.SAMLJITAttribute;
import com.adventnet.iam.VO;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.cache.MemCacheConstants;
import com.zoho.accounts.cache.MemCacheKey;
import com.zoho.accounts.cache.MemCacheUtil;
import com.zoho.resource.URI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoutingPolicyAPIAgentCacheImpl implements RoutingPolicyAPIAgentCache
{
	@Override
	public RoutingPolicy getRoutingPolicy(String zaid, String policyId) throws IAMException 
	{
		// Both ids must pass IAMUtil.isValid, otherwise null is returned without reading the
		// cache.
		if(IAMUtil.isValid(zaid) && IAMUtil.isValid(policyId))
		{
			return (RoutingPolicy) MemCacheUtil.getVOForAgentCache(MemCacheConstants.ROUTING_POLICY, MemCacheConstants.getRoutingPolicyKey(zaid, policyId));
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<RoutingPolicy> getAllRoutingPolicy(String zaid) throws IAMException 
	{
		if(IAMUtil.isValid(zaid))
		{
			// The policy ids and their order come from the "rou_pol" entry of the auth policy
			// order, and this order fixes the order of the returned list.
			Map<String, List<String>> mapOrder = IAMProxy._getIAMInstance().getConditionalPolicyAPI().getAuthPolicyOrder(zaid);
			List<String> policyIds = mapOrder != null ? mapOrder.get("rou_pol") : null; //NO I18N

			if(policyIds != null && !policyIds.isEmpty())
			{
				// Each key is kept under its policy id so that every bulk-get result can be
				// matched back to its id.
				Map<String, MemCacheKey> keys = new HashMap<String, MemCacheKey>(policyIds.size());
				for(String policyId : policyIds)
				{
					keys.put(policyId, MemCacheConstants.getRoutingPolicyKey(zaid, policyId));
				}
				Map<?, ?> policyMap = MemCacheUtil.get(MemCacheConstants.ROUTING_POLICY, keys.values().toArray(new MemCacheKey[keys.size()]));
				// An empty bulk result means no id was found in the cache at all, which is
				// reported as a cache miss rather than loaded here.
				if(policyMap.isEmpty()) 
				{
					throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
				}
				List<RoutingPolicy> routingPolicies = new ArrayList<RoutingPolicy>(policyIds.size());
				Map<String, RoutingPolicy> resultMap = new HashMap<String, RoutingPolicy>(policyIds.size());
				// Only ids with no cache entry are collected here; an entry that decodes to null
				// or to MemCacheUtil's null marker is skipped and not loaded again.
				List<String> missedIds = new ArrayList<String>(1);
				for(String policyId : policyIds)
				{
					String xmlString = (String) policyMap.get(keys.get(policyId).getKey());
					if(xmlString != null)
					{
						VO vo = MemCacheUtil.convertToVO(xmlString);
						if(vo != null && !MemCacheUtil.isNullValue(vo))
						{
							resultMap.put(policyId, (RoutingPolicy) vo);
							routingPolicies.add((RoutingPolicy) vo);
						}
					}
					else
					{
						missedIds.add(policyId);
					}
				}
				if(missedIds != null && !missedIds.isEmpty())
				{
					// Only the missed ids are loaded through the routing-policy API.
					List<RoutingPolicy> policyList = IAMProxy._getIAMInstance().getRoutingPolicyAPI()._getRoutingPolicyList(zaid, missedIds);

					if(policyList != null && !policyList.isEmpty())
					{
						for(RoutingPolicy policy : policyList)
						{
							resultMap.put(policy.getPolicyId(), policy);
						}
						// The list is rebuilt in the original id order so that cached and loaded
						// policies interleave correctly: ids [A,B,C] with B loaded give [A,B,C],
						// not [A,C,B]. If the API returns nothing, the list built from cache hits
						// is kept.
						routingPolicies = new ArrayList<RoutingPolicy>(policyIds.size());
						for(String policyId : policyIds)
						{
							if(resultMap.containsKey(policyId))
							{
								routingPolicies.add(resultMap.get(policyId));
							}
						}
					}
				}
				return routingPolicies;
			}
		}
		return null;
	}
	
	@Override
	public List<PolicyUser> getRoutingPolicyUsers(String zaid, String policyId, int start, int limit) throws IAMException
	{
		// No cache read; the call goes straight to the conditional policy API with the
		// routing-policy user type, and start and limit are passed through unchanged.
		return IAMProxy._getIAMInstance().getConditionalPolicyAPI()._getPolicyUsers(zaid, policyId, start, limit, PolicyUser.UserType.ROUTING_POLICY_USER);
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<SAMLAuthentication> getAllSAMLAuthentication(String zaid) throws IAMException 
	{
		if(IAMUtil.isValid(zaid))
		{
			// The cached value is a comma-separated list of SAML ids. Each id is resolved through
			// the routing-policy API, ids that resolve to null are dropped, and a missing list
			// gives null.
			String samlList = (String) MemCacheUtil.getStringForAgentCache(MemCacheConstants.ROUTING_POLICY, MemCacheConstants.getSAMLAuthenticationListKey(zaid));

			if(samlList != null)
			{
				String samlIds[] = samlList.split(","); // No I18N
				List<SAMLAuthentication> samlAuthlist = new ArrayList<SAMLAuthentication>(samlIds.length);
				SAMLAuthentication samlAuth = null;
				for(String samlId : samlIds)
				{
					samlAuth = (SAMLAuthentication) IAMProxy._getIAMInstance().getRoutingPolicyAPI().getSAMLAuthentication(zaid, samlId);
					if(samlAuth != null)
					{
						samlAuthlist.add(samlAuth);
					}
				}
				return samlAuthlist;
			}
		}
		return null;
	}

	@Override
	public SAMLAuthentication getSAMLAuthentication(String zaid, String samlId) throws IAMException
	{
		SAMLAuthentication saml =  _getSAMLAuthentication(zaid, samlId);
		if(saml != null) 
		{
			// The public getter clears the SP private key on the object it returns, while
			// _getSAMLAuthentication returns the object without this step.
			saml.setNullSpPrivateKey();
		}
		return saml;
	}
	@Override
	public SAMLAuthentication _getSAMLAuthentication(String zaid, String samlId) throws IAMException 
	{
		if(IAMUtil.isValid(zaid) && IAMUtil.isValid(samlId))
		{
			return (SAMLAuthentication) MemCacheUtil.getVOForAgentCache(MemCacheConstants.ROUTING_POLICY, MemCacheConstants.getSAMLAuthenticationKey(zaid, samlId));
		}
		return null;
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<SAMLJITAttribute> getAllSAMLJITAttribute(String zaid, String samlId) throws IAMException 
	{
		if(IAMUtil.isValid(zaid) && IAMUtil.isValid(samlId))
		{
			// The map values are XML strings, each parsed into a new SAMLJITAttribute. The keys
			// are ignored and the order follows the map's iteration; a missing or empty map gives
			// null.
			Map<String, String> hashMap = (Map<String, String>) MemCacheUtil.getMapForAgentCache(MemCacheConstants.ROUTING_POLICY, MemCacheConstants.getSAMLAttributeKey(zaid, samlId));

			if(hashMap != null && !hashMap.isEmpty())
			{
				List<SAMLJITAttribute> list = new ArrayList<SAMLJITAttribute>(hashMap.size());
				for (String xmlString : hashMap.values()) 
				{
					SAMLJITAttribute samlJITAttribute = new SAMLJITAttribute();
					samlJITAttribute.initialize(xmlString);
					list.add(samlJITAttribute);
				}
				return list;
			}
		}
		return null;
	}

	@Override
	public JWTAuthentication getJWTAuthentication(String zaid, String jwtId) throws IAMException 
	{
		if(IAMUtil.isValid(zaid) && IAMUtil.isValid(jwtId))
		{
			return (JWTAuthentication) MemCacheUtil.getVOForAgentCache(MemCacheConstants.ROUTING_POLICY, MemCacheConstants.getJWTAuthenticationKey(zaid, jwtId));
		}
		return null;
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<JWTAuthentication> getAllJWTAuthentication(String zaid) throws IAMException 
	{
		if(IAMUtil.isValid(zaid))
		{
			// The cached value is a comma-separated list of JWT ids, each resolved through the
			// routing-policy API; null results are dropped, and a missing list gives null.
			String jwtList = (String) MemCacheUtil.getStringForAgentCache(MemCacheConstants.ROUTING_POLICY, MemCacheConstants.getJWTAuthenticationListKey(zaid));

			if(jwtList != null)
			{
				String jwtIds[] = jwtList.split(","); // No I18N
				List<JWTAuthentication> jwtAuthlist = new ArrayList<JWTAuthentication>(jwtIds.length);
				JWTAuthentication jwtAuth = null;
				for(String jwtId : jwtIds)
				{
					jwtAuth = (JWTAuthentication) IAMProxy._getIAMInstance().getRoutingPolicyAPI().getJWTAuthentication(zaid, jwtId);
					if(jwtAuth != null)
					{
						jwtAuthlist.add(jwtAuth);
					}
				}
				return jwtAuthlist;
			}	
		}
		return null;
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<RequestParameter> getAllRequestParameter(String zaid, AccountsConstants.SignInPrimaryModes mode, String authId) throws IAMException 
	{
		if(IAMUtil.isValid(zaid) && IAMUtil.isValid(authId))
		{
			// The key includes the mode's primary mode, so the same authId under different modes
			// reads separate entries.
			Map<String, String> hashMap = (Map<String, String>)  MemCacheUtil.getMapForAgentCache(MemCacheConstants.ROUTING_POLICY, 
					MemCacheConstants.getRequestParamKey(zaid, mode.getPrimaryMode(), authId));
			if(hashMap != null && !hashMap.isEmpty())
			{
				List<RequestParameter> list = new ArrayList<RequestParameter>(hashMap.size());
				for(String xmlString : hashMap.values())
				{
					RequestParameter requestParam = new RequestParameter();
					requestParam.initialize(xmlString);
					list.add(requestParam);
				}
				return list;
			}	
		}
		return null;
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<String> getAllowedRoutingPolicy(String zaid, String zuid, long policyModifiedTime) throws IAMException 
	{
		// A modified time of -1 skips the lookup and returns null.
		if(IAMUtil.isValid(zaid) && IAMUtil.isValid(zuid) && policyModifiedTime != -1)
		{
			String policyId = (String) MemCacheUtil.getStringForAgentCache(MemCacheConstants.CONDITIONAL_ACCESS, MemCacheConstants.getRoutingPolicyPriorityKey(zuid));

			if(policyId != null)
			{
				// The cached value has the form "ids$time", for example "p1,p2$1000". If 1000 is
				// below a policyModifiedTime of 2000, the entry is older than the last policy
				// change and is reported as a cache miss; otherwise ["p1","p2"] is returned.
				String data[] = policyId.split("\\$");
				if(IAMUtil.getLong(data[1]) < policyModifiedTime) // check cache updated time also
				{
					throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
				}
				return URI.split(data[0], ",");
			}	
		}
		return null;
	}
	@Override
	@SuppressWarnings({ "unchecked"})
	public List<OIDCAuthentication> getAllOIDCAuthentication(String zaid) throws IAMException  
	{	
		if(IAMUtil.isValid(zaid)) 
		{
			String oidcList = (String) MemCacheUtil.getStringForAgentCache(MemCacheConstants.ROUTING_POLICY, MemCacheConstants.getOIDCAuthenticationListKey(zaid));

			// An absent or invalid list gives null. Unlike the other list methods, an invalid zaid
			// throws Z233 instead of returning null.
			String oidcIds[] = IAMUtil.isValid(oidcList) ? oidcList.split(",") : null; //NO I18N
			
			if (oidcIds != null && oidcIds.length > 0)
			{
				List<OIDCAuthentication> oidcAuthList = new ArrayList<OIDCAuthentication>(oidcIds.length);
				for (String oidcId : oidcIds)
				{
					OIDCAuthentication oidcAuth = IAMProxy._getIAMInstance().getRoutingPolicyAPI().getOIDCAuthentication(zaid, oidcId);
					if (oidcAuth != null)
					{
						oidcAuthList.add(oidcAuth);
					}
				}
				return oidcAuthList;
			}
		}
		else
		{
			throw new IAMException(IAMException.IAMErrorCode.Z233);
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public OIDCAuthentication getOIDCAuthentication(String zaid, String oidcId) throws IAMException
	{
		if(IAMUtil.isValid(zaid) && IAMUtil.isValid(oidcId))
		{
			return (OIDCAuthentication) MemCacheUtil.getVOForAgentCache(MemCacheConstants.ROUTING_POLICY, MemCacheConstants.getOIDCAuthenticationKey(zaid, oidcId)); 
		}
		else
		{
			// Invalid ids throw Z233 rather than returning null.
			throw new IAMException(IAMException.IAMErrorCode.Z233);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<OIDCCustomAttribute> getAllOIDCJITAttribute(String zaid, String oidcId) throws IAMException
	{
		if(IAMUtil.isValid(zaid) && IAMUtil.isValid(oidcId))
		{
			// Each cached entry holds three fields joined by the literal "~$", for example
			// "s1~$email~$mail", which maps to SERVICE_ID s1, FIELD_NAME email and ATTRIBUTE_NAME
			// mail.
			List<String> oidcAttrList = (List<String>) MemCacheUtil.getSetForAgentCache(MemCacheConstants.ROUTING_POLICY, MemCacheConstants.getOIDCAttributesKey(zaid, oidcId));
	
			if(oidcAttrList != null && !oidcAttrList.isEmpty()) 
			{
				List<OIDCCustomAttribute> idpAttrList = new ArrayList<OIDCCustomAttribute>(oidcAttrList.size());
				
				String[] oidcAttrArr = null;
				Map<String, Object> attributeMap = null;
				for(String oidcAttr : oidcAttrList)
				{
					oidcAttrArr = oidcAttr.split("\\~\\$");  //NO I18N
					// Entries with fewer than three parts are skipped, and if none parse the
					// method returns null rather than an empty list.
					if(oidcAttrArr.length > 2)
					{
						attributeMap = new HashMap<String, Object>(oidcAttrArr.length);
						attributeMap.put("SERVICE_ID", oidcAttrArr[0]); //NO I18N
						attributeMap.put("FIELD_NAME", oidcAttrArr[1]); //NO I18N
						attributeMap.put("ATTRIBUTE_NAME", oidcAttrArr[2]); //NO I18N
						idpAttrList.add(new OIDCCustomAttribute(attributeMap));
					}
				}
				return !idpAttrList.isEmpty() ? idpAttrList : null;
			}
		}
		else
		{
			throw new IAMException(IAMException.IAMErrorCode.Z233);
		}
		return null;
	}
}
