/*
 * Reads cached org statistics for an org id from the AUDIT cache region. Ids that
 * IAMUtil.isValidZid refuses are rejected with an O101 IAMException before any cache read.
 */
package com.zoho.accounts.cache.api;

import com.adventnet.iam.AuditAPIAgentCache;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.OrgStats;
import com.zoho.accounts.cache.MemCacheConstants;
import com.zoho.accounts.cache.MemCacheUtil;

public class AuditAPIAgentCacheImpl extends AgentCache implements AuditAPIAgentCache {
	public AuditAPIAgentCacheImpl() {
		super(null);
	}
	public AuditAPIAgentCacheImpl(String zAid) {
		super(zAid);
	}
	/**
	 * The zaid parameter shadows the inherited field, so this lookup uses only the argument and
	 * ignores the zaid given at construction.
	 */
	@Override
	public OrgStats getOrgStats(String zaid) throws IAMException {
		if(!IAMUtil.isValidZid(zaid)) {
			throw new IAMException(IAMException.IAMErrorCode.O101,"Invalid ZOID");
		}
		OrgStats orgCount = (OrgStats)MemCacheUtil.getVOForAgentCache(MemCacheConstants.AUDIT, MemCacheConstants.getZOIDOrgKey(zaid));
		return orgCount;
	}
}
