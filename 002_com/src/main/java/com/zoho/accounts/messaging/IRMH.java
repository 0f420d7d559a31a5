package com.zoho.accounts.messaging;

import com.zoho.accounts.AppResourceProto;
import com.zoho.accounts.agent.AccountsAgentSetup;
import com.zoho.resource.util.RESTUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Base type for messaging implementations. Instances come from MessageImpls, and init must be
 * called before use.
 */
public interface IRMH {
	

	/**
	 * Define all messaging implementation
	 * @val agentImpl the AccountsAgentSetup implementation that supplies the class
	 *
	 */
	public static enum MessageImpls
	{
		REDIS_SENDER(AccountsAgentSetup.AgentImpl.REDIS_MESSAGE_SENDER),
        REDIS_RECIEVER(AccountsAgentSetup.AgentImpl.REDIS_MESSAGE_RECEIVER);
        private AccountsAgentSetup.AgentImpl impl;
		MessageImpls(AccountsAgentSetup.AgentImpl agentImpl) {
			this.impl  = agentImpl;
		}
		/**
		 * Builds a new instance on every call, using the class named by AccountsAgentSetup. That
		 * class needs a no-arg constructor. Any failure is logged and null is returned, so callers
		 * must handle null.
		 */
		public IRMH createInstance() {
			IRMH rmhImpl = null;
			try
			{
				String className = AccountsAgentSetup.getInstance().getImplClass(impl);
				rmhImpl = (IRMH) RESTUtil.getClass(className).getDeclaredConstructor().newInstance();
			}
			catch (Exception e) {
				Logger.getLogger(MessageImpls.class.getName()).log(Level.WARNING, "Exception during resolving rmh impl", e);
			}
			return rmhImpl;
		}
	}
	
	/**
	 * Init the implementation with the pool info.
	 * @param pool Cache Cluster Info for creating instance of msg interface
	 */
	void init(AppResourceProto.CacheCluster pool);
}
