package com.zoho.accounts.agent.impl;

import com.adventnet.iam.CryptoUtil;
import com.zoho.accounts.agent.AccountsAgentSetup;
import com.zoho.accounts.messaging.RedisMessageInterface;
import com.zoho.resource.RedisMessageProto;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The setup of a deployed service (AccountsAgentSetup.getInstance outside development):
 * notifications go out over the Redis message pool only.
 */
public class AccountsAgentSetupImpl extends AccountsAgentSetup {

	private static final Logger LOGGER = Logger.getLogger(AccountsAgentSetupImpl.class.getName());

	/**
	 * Only keyToken is used; serviceName and isSearchable have no effect here.
	 */
	public String encrypt(String keyToken, String serviceName, String toEncrypt, boolean isSearchable) throws Exception {
		return CryptoUtil.encrypt(keyToken, toEncrypt);
	}

	public String decrypt(String keyToken, String serviceName, String toDecrypt, boolean isSearchable) throws Exception {
		return CryptoUtil.decrypt(keyToken, toDecrypt);
	}

	/**
	 * Without Redis messaging inited the notifications are dropped, with a warning.
	 */
	public void sendMessage(RedisMessageProto.IAMNotification... notifications) {
		if (RedisMessageInterface.isInited()) {
			RedisMessageInterface.getInstance().sendMessage(notifications);
		} else {
			LOGGER.log(Level.WARNING, "Redis messaging not inited: {0} notifications not sent", notifications.length);
		}
	}
}
