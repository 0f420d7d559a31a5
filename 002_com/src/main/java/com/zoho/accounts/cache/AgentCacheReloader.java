/*
 * Fetches agent cache suffix constants through the IAM cache API and hands them to
 * MemCacheSuffixConstants.init, keeping static retry state. checkAndInitAgentCacheConstants loads
 * when the constants are not marked initialized, and after a failed load it loads again only once
 * reinitInterval has passed since that attempt.
 */
package com.zoho.accounts.cache;

import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.VO;
import com.zoho.accounts.AccountsConfiguration;

import java.util.Map;
import java.util.logging.Logger;

/**
 * 
 * Loads the agent cache constants from the IAM server once per service instance.
 * If loading fails, it is retried after the configured reinit interval.
 *
 */
public class AgentCacheReloader {
	
	public static final Logger LOGGER = Logger.getLogger(AgentCacheReloader.class.getName());
	
	private static boolean reinit = false; 
	private static long lastinit = -1;
	/**
	 * The fallback is 5*60*1000 = 300000 ms, passed as the default to the configuration lookup.
	 */
	private static long defaultReinitValue = 5 *60 *1000; //5mins
	
	private static long reinitInterval;
	
	static {
		reinitInterval = AccountsConfiguration.getConfigurationTyped("memcache.constants.reinit.interval", defaultReinitValue);
	}
	
	public static void checkAndInitAgentCacheConstants() {
		if(!MemCacheConstants.MemCacheSuffixConstants.isInited()) {
			initAgentCacheConstants();
		}
		else if(reinit) {
			long timeDiff = System.currentTimeMillis() - lastinit;
			if(timeDiff > reinitInterval) {
				initAgentCacheConstants();
			}
		}
	}
	
	
	/**
	 * getAgentCacheConstants from IAM
	 */
	public static void initAgentCacheConstants() {
		// On the accounts service itself, or with agent cache off, nothing is loaded and the retry
		// state is left unchanged.
		if(IAMProxy._getIAMInstance().isAgentCacheEnabled() && !(IAMProxy.isAccountsService())) {
			try {
				VO vo = IAMProxy._getIAMInstance().getCacheAPI().getAgentCacheConstants();
				if(vo == null || MemCacheUtil.NULL_VO == vo) {
					reinit = true;
					LOGGER.warning("@@@@IAMCACHELOADER: VO is null : "+vo);  //NO I18N
				}
				else {
					Map<String,Object> constants = vo.getData();
					MemCacheConstants.MemCacheSuffixConstants.init(constants);
					reinit = false;
				}
			}
			catch (Exception e) {
				reinit = true;
				LOGGER.warning("Exception in getting agent cache constants"); //NO I18N
			}
			finally {
				// After a failed load the constants are marked initialized anyway, so checks take
				// the timed retry branch instead of calling IAM every time. lastinit starts that
				// timer.
				if(reinit) {
					MemCacheConstants.MemCacheSuffixConstants.setInited(true);
					lastinit = System.currentTimeMillis();
				}
			}
		}
	}
	
}
