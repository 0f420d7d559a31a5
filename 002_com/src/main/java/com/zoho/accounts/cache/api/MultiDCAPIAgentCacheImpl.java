package com.zoho.accounts.cache.api;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.MultiDCAPIAgentCache;
import com.adventnet.iam.MultiDCPolicy;
import com.adventnet.iam.VOMap;
import com.zoho.accounts.cache.MemCacheConstants;
import com.zoho.accounts.cache.MemCacheUtil;

/**
 * Reads an org's multi-DC policies from the agent cache, one entry per policy type. A type with no
 * entry makes the whole call miss, so the proxy asks the server.
 */
public class MultiDCAPIAgentCacheImpl extends AgentCache implements MultiDCAPIAgentCache {

	public MultiDCAPIAgentCacheImpl() {
		super(null);
	}

	public MultiDCAPIAgentCacheImpl(String zaid) {
		super(zaid);
	}

	@Override
	public VOMap<MultiDCPolicy> getMultiDCPolicies(String zaid) throws IAMException {
		VOMap<MultiDCPolicy> policies = new VOMap<>();
		for(MultiDCPolicy.MultiDCPolicyType type : MultiDCPolicy.MultiDCPolicyType.values()) {
			MultiDCPolicy policy = (MultiDCPolicy) MemCacheUtil.getVOForAgentCache(MemCacheConstants.MULTIDC_POLICY, MemCacheConstants.getMultiDCPolicyKey(zaid, type.getValue()));
			if(policy != null) {
				policies.put(type.name(), policy);
			}
		}
		return policies.keySet().isEmpty() ? null : policies;
	}
}
