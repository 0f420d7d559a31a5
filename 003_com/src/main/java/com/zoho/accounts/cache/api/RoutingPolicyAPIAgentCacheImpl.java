/*
 * Reads one organisation's routing-policy and sign-in settings (SAML, JWT, OIDC, request
 * parameters, identity providers) from the agent memcache, with the organisation identified by
 * zaid. Cached XML or delimited strings are turned into value objects. Single lookups read one key
 * in the ROUTING_POLICY group. List lookups either batch-read several keys, or read a
 * comma-separated ID list and resolve each ID through the routing-policy API reached via IAMProxy.
 * Some methods report an empty or stale cache with AGENT_CACHE_MISS_404. On blank IDs most return
 * null, while the OIDC and identity-provider lookups throw Z233. No state is held between calls.
 */
package com.zoho.accounts.cache.api;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.IdentityProviderApp;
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

public class RoutingPolicyAPIAgentCacheImpl implements RoutingPolicyAPIAgentCache {

    @Override
    public RoutingPolicy getRoutingPolicy(String zaid, String policyId) throws IAMException {
        // Both IDs must pass IAMUtil.isValid, otherwise null comes back without touching the
        // cache; the cast relies on this pair's ROUTING_POLICY key holding a RoutingPolicy.
        if (IAMUtil.isValid(zaid) && IAMUtil.isValid(policyId)) {
            return (RoutingPolicy) com.zoho.accounts.cache.MemCacheUtil.getVOForAgentCache(MemCacheConstants.ROUTING_POLICY,
                    MemCacheConstants.getRoutingPolicyKey(zaid, policyId));
        }
        return null;
    }

    @Override
    public List<RoutingPolicy> getAllRoutingPolicy(String zaid) throws IAMException {
        if (IAMUtil.isValid(zaid)) {
            // The ID list comes from the conditional-policy API, not the cache; its "rou_pol"
            // entry fixes which policies are read and the order the result keeps, and a missing
            // map or empty list yields null.
            Map<String, List<String>> mapOrder = IAMProxy._getIAMInstance().getConditionalPolicyAPI().getAuthPolicyOrder(zaid);
            List<String> policyIds = mapOrder != null ? mapOrder.get("rou_pol") : null;
            if (policyIds != null && !policyIds.isEmpty()
            ) {
                // Keyed by policy ID so each batch value can later be matched back to its ID
                // through the key's string form.
                Map<String, MemCacheKey> keys = new HashMap<>(policyIds.size());
                for (String policyId : policyIds) {
                    keys.put(policyId, MemCacheConstants.getRoutingPolicyKey(zaid, policyId));
                }
                // One batch read for all IDs; a wholly empty result is thrown as a cache miss
                // rather than falling back to the API.
                Map<?, ?> policyMap = com.zoho.accounts.cache.MemCacheUtil.get(MemCacheConstants.ROUTING_POLICY,
                        keys.values().toArray(new MemCacheKey[keys.size()]));
                if (policyMap.isEmpty()) {
                    throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
                }
                List<RoutingPolicy> routingPolicies = new ArrayList<RoutingPolicy>(policyIds.size());
                // resultMap collects both cache hits and API hits by ID so the final list can be
                // rebuilt in policyIds order.
                Map<String, RoutingPolicy> resultMap = new HashMap<String, RoutingPolicy>(policyIds.size());
                List<String> missedIds = new ArrayList<>(1);
                for (String policyId : policyIds) {
                    String xmlString = (String) policyMap.get(keys.get(policyId).getKey());
                    // A value that decodes to null or to the cache's null marker is neither kept
                    // nor counted as missed, so that ID is left out of the result.
                    if (xmlString != null) {
                        VO vo = com.zoho.accounts.cache.MemCacheUtil.convertToVO(xmlString);
                        if (vo != null && !com.zoho.accounts.cache.MemCacheUtil.isNullValue(vo)) {
                            resultMap.put(policyId, (RoutingPolicy) vo);
                            routingPolicies.add((RoutingPolicy) vo);
                        }
                    } else {
                        // Only IDs with no cached value at all are gathered for a single API call.
                        missedIds.add(policyId);
                    }
                }
                if (missedIds != null && !missedIds.isEmpty()) {
                    // Example: IDs [A, B, C] with A and C cached and B missed. The API is asked
                    // for [B], resultMap becomes {A, B, C} and the list is rebuilt as A, B, C. If
                    // the API returns nothing, the list keeps just A and C.
                    List<RoutingPolicy> policyList = IAMProxy._getIAMInstance().getRoutingPolicyAPI()._getRoutingPolicyList(zaid, missedIds);
                    if (policyList != null && !policyList.isEmpty()) {
                        for (RoutingPolicy policy : policyList) {
                            resultMap.put(policy.getPolicyId(), policy);
                        }
                        // Rebuilt from policyIds instead of appended to, so fetched policies land
                        // at their ordered position, and any policy the API returns whose ID is
                        // not in policyIds is left out.
                        routingPolicies = new ArrayList<RoutingPolicy>(policyIds.size());
                        for (String policyId : policyIds) {
                            if (resultMap.containsKey(policyId)) {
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
    public List<PolicyUser> getRoutingPolicyUsers(String zaid, String policyId, int start, int limit) throws IAMException {
        // Delegates straight to the conditional-policy API with no ID check or cache read; start
        // and limit pass through unchanged.
        return IAMProxy._getIAMInstance().getConditionalPolicyAPI()._getPolicyUsers(zaid, policyId, start, limit, PolicyUser.UserType.ROUTING_POLICY_USER);
    }

    public List<SAMLAuthentication> getAllSAMLAuthentication(String zaid) throws IAMException {
        if (IAMUtil.isValid(zaid)) {
            // The cached value is a comma-separated list of SAML IDs and a missing key gives null;
            // each ID is then resolved through the routing-policy API from IAMProxy instead of
            // being read here.
            String samlList = com.zoho.accounts.cache.MemCacheUtil.getStringForAgentCache(MemCacheConstants.ROUTING_POLICY,
                    MemCacheConstants.getSAMLAuthenticationListKey(zaid));

            if (samlList != null) {
                String[] samlIds = samlList.split(",");
                List<SAMLAuthentication> samlAuthlist = new ArrayList<SAMLAuthentication>(samlIds.length);
                for (String samlId : samlIds) {
                    SAMLAuthentication samlAuth = IAMProxy._getIAMInstance().getRoutingPolicyAPI().getSAMLAuthentication(zaid, samlId);
                    // IDs that resolve to null are skipped, so the list can be shorter than the ID
                    // string, and an empty list, not null, is returned when none resolve.
                    if(samlAuth != null) {
                        samlAuthlist.add(samlAuth);
                    }
                }
                return samlAuthlist;
            }
        }
        return null;
    }

    @Override
    public SAMLAuthentication getSAMLAuthentication(String zaid, String samlId) throws IAMException {
        SAMLAuthentication saml = _getSAMLAuthentication(zaid, samlId);
        if (saml != null)
            saml.setNullSpPrivateKey(); //Hide sp_private_key from public api call.
        return saml;
    }

    /**
     * Returns the cached object as read, with the SP private key still set; only
     * getSAMLAuthentication clears it, so this is the path for callers that need the key.
     */
    public SAMLAuthentication _getSAMLAuthentication(String zaid, String samlId) throws IAMException {
        if (IAMUtil.isValid(zaid) && IAMUtil.isValid(samlId)) {
            return (SAMLAuthentication) com.zoho.accounts.cache.MemCacheUtil.getVOForAgentCache(MemCacheConstants.ROUTING_POLICY,
                    MemCacheConstants.getSAMLAuthenticationKey(zaid, samlId));
        }
        return null;
    }

    @Override
    public List<SAMLJITAttribute> getAllSAMLJITAttribute(String zaid, String samlId) throws IAMException {
        if (IAMUtil.isValid(zaid) && IAMUtil.isValid(samlId)) {
            Map<String, String> hashMap = com.zoho.accounts.cache.MemCacheUtil.getMapForAgentCache(MemCacheConstants.ROUTING_POLICY,
                    MemCacheConstants.getSAMLAttributeKey(zaid, samlId));
            if (hashMap != null && !hashMap.isEmpty()) {
                List<SAMLJITAttribute> list = new ArrayList<SAMLJITAttribute>(hashMap.size());
                // Only map values are used, each an XML string parsed by initialize; keys are
                // ignored and list order follows the map's iteration order.
                for (String xmlString : hashMap.values()) {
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
    public JWTAuthentication getJWTAuthentication(String zaid, String jwtId) throws IAMException {
        if (IAMUtil.isValid(zaid) && IAMUtil.isValid(jwtId)) {
            return (JWTAuthentication) com.zoho.accounts.cache.MemCacheUtil.getVOForAgentCache(MemCacheConstants.ROUTING_POLICY,
                    MemCacheConstants.getJWTAuthenticationKey(zaid, jwtId));
        }
        return null;
    }

    public List<JWTAuthentication> getAllJWTAuthentication(String zaid) throws IAMException {
        if (IAMUtil.isValid(zaid)) {
            String jwtList = MemCacheUtil.getStringForAgentCache(MemCacheConstants.ROUTING_POLICY,
                    MemCacheConstants.getJWTAuthenticationListKey(zaid));

            if (jwtList != null) {
                String[] jwtIds = jwtList.split(",");
                List<JWTAuthentication> jwtAuthlist = new ArrayList<JWTAuthentication>(jwtIds.length);
                for (String jwtId : jwtIds) {
                    // Resolution mirrors the SAML list: each ID goes through the routing-policy
                    // API, and IDs that resolve to null are dropped.
                    JWTAuthentication jwtAuth = IAMProxy._getIAMInstance().getRoutingPolicyAPI().getJWTAuthentication(zaid, jwtId);
                    if(jwtAuth != null) {
                        jwtAuthlist.add(jwtAuth);
                    }
                }
                return jwtAuthlist;
            }
        }
        return null;
    }

    @Override
    public List<RequestParameter> getAllRequestParameter(String zaid, AccountsConstants.SignInPrimaryModes mode, String authId) throws IAMException {
        if (IAMUtil.isValid(zaid) && IAMUtil.isValid(authId)) {
            // mode is dereferenced here, so it must be non-null once zaid and authId are valid;
            // the key combines zaid, the mode's primary-mode value and authId.
            Map<String, String> hashMap = com.zoho.accounts.cache.MemCacheUtil.getMapForAgentCache(MemCacheConstants.ROUTING_POLICY,
                    MemCacheConstants.getRequestParamKey(zaid, mode.getPrimaryMode(), authId));
            if (hashMap != null && !hashMap.isEmpty()) {
                List<RequestParameter> list = new ArrayList<RequestParameter>(hashMap.size());
                for (String xmlString : hashMap.values()) {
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
    public List<String> getAllowedRoutingPolicy(String zaid, String zuid, long policyModifiedTime) throws IAMException {
        // A policyModifiedTime of -1 skips the lookup entirely and yields null.
        if (IAMUtil.isValid(zaid) && IAMUtil.isValid(zuid) && policyModifiedTime != -1L) {
            String policyId = com.zoho.accounts.cache.MemCacheUtil.getStringForAgentCache(MemCacheConstants.CONDITIONAL_ACCESS,
                    MemCacheConstants.getRoutingPolicyPriorityKey(zuid));
            if (policyId != null) {
                // The cached value is read as "ids$time" split on a literal dollar. Example
                // "p1,p2$500": data[0] is "p1,p2" and data[1] is 500. With policyModifiedTime 600
                // the entry predates the policy change, so a cache miss is thrown; with 500 or
                // less the IDs are split on commas and returned.
                String[] data = policyId.split("\\$");
                if (IAMUtil.getLong(data[1]) < policyModifiedTime) {
                    throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
                }
                return URI.split(data[0], ",");
            }
        }
        return null;
    }

    public List<OIDCAuthentication> getAllOIDCAuthentication(String zaid) throws IAMException {
        if (IAMUtil.isValid(zaid)) {
            String oidcList = MemCacheUtil.getStringForAgentCache(MemCacheConstants.ROUTING_POLICY,
                    MemCacheConstants.getOIDCAuthenticationListKey(zaid));
            // A missing or blank ID list counts as no OIDC configuration and returns null; only an
            // invalid zaid throws Z233.
            String[] oidcIds = IAMUtil.isValid(oidcList) ? oidcList.split(",") : null;
            
            if (oidcIds != null && oidcIds.length > 0) {
                List<OIDCAuthentication> oidcAuthList = new ArrayList<OIDCAuthentication>(oidcIds.length);
                for (String oidcId : oidcIds) {
                    OIDCAuthentication oidcAuth = IAMProxy._getIAMInstance().getRoutingPolicyAPI().getOIDCAuthentication(zaid, oidcId);
                    if (oidcAuth != null) {
                        oidcAuthList.add(oidcAuth);
                    }
                }
                return oidcAuthList;
            }
            return null; //Considering No OIDC Auth available for the given zaid.
        }
        throw new IAMException(IAMException.IAMErrorCode.Z233);
    }

    @Override
    public OIDCAuthentication getOIDCAuthentication(String zaid, String oidcId) throws IAMException {
        if (IAMUtil.isValid(zaid) && IAMUtil.isValid(oidcId)) {
            return (OIDCAuthentication) com.zoho.accounts.cache.MemCacheUtil.getVOForAgentCache(MemCacheConstants.ROUTING_POLICY,
                    MemCacheConstants.getOIDCAuthenticationKey(zaid, oidcId));
        }
        // Blank zaid or oidcId throws Z233 rather than returning null as the SAML and JWT single
        // lookups do.
        throw new IAMException(IAMException.IAMErrorCode.Z233);
    }

    @Override
    public List<OIDCCustomAttribute> getAllOIDCJITAttribute(String zaid, String oidcId) throws IAMException {
        if (IAMUtil.isValid(zaid) && IAMUtil.isValid(oidcId)) {
            List<String> oidcAttrList = com.zoho.accounts.cache.MemCacheUtil.getSetForAgentCache(MemCacheConstants.ROUTING_POLICY, MemCacheConstants.getOIDCAttributesKey(zaid, oidcId));
            if (oidcAttrList != null && !oidcAttrList.isEmpty()) {
                List<OIDCCustomAttribute> idpAttrList = new ArrayList<OIDCCustomAttribute>(oidcAttrList.size());
                String[] oidcAttrArr = null;
                Map<String, Object> attributeMap = null;
                for (String oidcAttr : oidcAttrList) {
                    // Each set entry is split on the literal "~$". For example, "svc~$field~$attr"
                    // maps to SERVICE_ID svc, FIELD_NAME field and ATTRIBUTE_NAME attr. Entries
                    // with fewer than three parts are skipped, and parts after the third are
                    // ignored.
                    oidcAttrArr = oidcAttr.split("\\~\\$");
                    if (oidcAttrArr.length > 2) {
                        attributeMap = new HashMap<String, Object>(oidcAttrArr.length);
                        attributeMap.put("SERVICE_ID", oidcAttrArr[0]);
                        attributeMap.put("FIELD_NAME", oidcAttrArr[1]);
                        attributeMap.put("ATTRIBUTE_NAME", oidcAttrArr[2]);
                        idpAttrList.add(new OIDCCustomAttribute(attributeMap));
                    }
                }
                // null rather than an empty list when no entry had three parts.
                return !idpAttrList.isEmpty() ? idpAttrList : null;
            }
            return null;
        }
        throw new IAMException(IAMException.IAMErrorCode.Z233);
    }

    @Override
    public List<IdentityProviderApp> getAllIdentityProviders(String zaid) throws IAMException {
        if (IAMUtil.isValid(zaid)) {
            List<String> idps = com.zoho.accounts.cache.MemCacheUtil.getListForAgentCache(MemCacheConstants.ROUTING_POLICY, MemCacheConstants.getIdentityProviderKey(zaid));
            if (idps != null && !idps.isEmpty()) {
                List<IdentityProviderApp> idpAppList = new ArrayList<IdentityProviderApp>(idps.size());
                // Each cached list entry is a serialized identity provider handed to initialize in
                // list order, with no filtering.
                for (String idpData : idps) {
                    IdentityProviderApp idpApp = new IdentityProviderApp();
                    idpApp.initialize(idpData);
                    idpAppList.add(idpApp);
                }
                return !idpAppList.isEmpty() ? idpAppList : null;
            }
            return null;
        }
        throw new IAMException(IAMException.IAMErrorCode.Z233);
    }

}
