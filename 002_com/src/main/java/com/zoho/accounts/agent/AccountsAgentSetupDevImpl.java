/*
 * Development setup that encrypts and decrypts with CryptoUtil using only the key token, ignoring
 * service name and the searchable flag. It sends notifications through the messaging interface
 * once that interface is inited, and otherwise delivers them locally. When cache failure handling
 * is enabled, it returns a failover class name for the cluster node.
 */
package com.zoho.accounts.agent;

import com.adventnet.iam.CryptoUtil;
import com.zoho.accounts.cache.MemCacheUtil;
import com.zoho.accounts.messaging.RedisMessageHandler;
import com.zoho.accounts.messaging.RedisMessageInterface;
import com.zoho.resource.RedisMessageProto;

/**
 * Setup for local development environment
 */
public class AccountsAgentSetupDevImpl extends AccountsAgentSetup {

	public String encrypt(String keyToken, String serviceName, String toEncrypt, boolean isSearchable) throws Exception {
		return CryptoUtil.encrypt(keyToken, toEncrypt);
	}
	
	public String decrypt(String keyToken, String serviceName, String toDecrypt, boolean isSearchable) throws Exception {
		return CryptoUtil.decrypt(keyToken, toDecrypt);
	}

	public void sendMessage(RedisMessageProto.IAMNotification... notifications) {

		if (RedisMessageInterface.isInited()) {
			RedisMessageInterface.getInstance().sendMessage(notifications);
		} else {
			// Without an inited interface, each notification is handed straight to the local
			// handler under its own destination service name.
			for (RedisMessageProto.IAMNotification notification : notifications) {
				String serviceName = notification.getDestination();
				RedisMessageHandler.handleMessage(serviceName, notification);
			}
		}
	}

	public String getImplClass(AgentImpl impl) {
		if (impl == AgentImpl.REDIS_CLUSTER_NODE && MemCacheUtil.isCacheFailureHandlingEnabled()) {
			return "com.zoho.accounts.cache.internal.IAMCacheFailoverNode";
		}
		return super.getImplClass(impl);
	}
}
