/*
 * Picks one process-wide agent setup implementation from configuration flags and declares the
 * crypto and messaging hooks the implementations supply. getInstance loads a development or a
 * regular implementation class by name on first use with double-checked locking, and later calls
 * return that same object. getImplClass maps each AgentImpl to an implementation class name.
 * BootStrapConfig names configuration keys with optional defaults, and its getValue reaches the
 * overridable getBootStrapConfig through getInstance. getBootStrapConfig reads from Configuration
 * here.
 */
package com.zoho.accounts.agent;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.filter.IAMAgentRequest;
import com.adventnet.iam.security.ActionRule;
import com.zoho.conf.Configuration;
import com.zoho.resource.RedisMessageProto;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public abstract class AccountsAgentSetup {
	/**
	 * Named only by string and loaded reflectively in getInstance.
	 */
	private static final String IMPL = "com.zoho.accounts.agent.impl.AccountsAgentSetupImpl";
	private static final String DEV_IMPL = AccountsAgentSetupDevImpl.class.getName();

	private static final Logger LOGGER = Logger.getLogger(AccountsAgentSetup.class.getName());

	/**
	 * volatile lets threads that skip the lock see a fully constructed instance.
	 */
	private static volatile AccountsAgentSetup instance = null;

	private static boolean isDevelopment() {
        // Development means non-production with disable.ear set, or production with is.startgrid
        // set.
        if ((!Configuration.getBoolean("production") && Configuration.getBoolean("disable.ear")) || (Configuration.getBoolean("production") && Configuration.getBoolean("is.startgrid"))) {
            return true;
        }
        return false;
    }

	public static AccountsAgentSetup getInstance() throws IAMException {

		if (instance == null) {
			synchronized (AccountsAgentSetup.class) {
				// Rechecked under the lock so two threads that both saw null create only one
				// instance.
				if (instance == null) {
			        String className = isDevelopment() ? DEV_IMPL : IMPL;
					try {
						instance = (AccountsAgentSetup) IAMUtil.getClass(className).newInstance();
					}
					catch (Exception e) {
						LOGGER.log(Level.SEVERE, "Exception when laoding instance for {0}, {1}", new Object[] {
						        className, e });
						// A failed load leaves instance null, so the next call tries again.
						throw new IAMException(IAMException.IAMErrorCode.Z101, e);
					}
				}
			}
		}
		return instance;
	}

	public abstract String encrypt(String keyToken, String serviceName, String toEncrypt, boolean isSearchable)
	        throws Exception;
	
	public abstract String decrypt(String keyToken, String serviceName, String toDecrypt, boolean isSearchable)
	        throws Exception;

	public abstract void sendMessage(RedisMessageProto.IAMNotification... notifications);

	public static enum AgentImpl {REDIS_CLUSTER_NODE, HYPERMEM_NODE, REDIS_MESSAGE_SENDER, REDIS_MESSAGE_RECEIVER;}

	/**
	 * Subclasses may override this to return a different class name for a given impl.
	 */
	public String getImplClass(AgentImpl impl) {
		switch (impl) {
			case REDIS_CLUSTER_NODE:
				return "com.zoho.accounts.cache.impl.IAMRedisClusterNode";
			case REDIS_MESSAGE_RECEIVER:
				return "com.zoho.accounts.messaging.impl.RMHRecieverImpl";
			case REDIS_MESSAGE_SENDER:
				return "com.zoho.accounts.messaging.impl.RMHSenderImpl";
			case HYPERMEM_NODE:
				return "com.zoho.accounts.cache.impl.IAMHypermemNode";
		}
	    return null;
	}
    
    public IAMAgentRequest getIAMAgentRequestInstance(HttpServletRequest request, ActionRule rule) {
        return IAMAgentRequest.getInstance(request, rule);
    }

    public static enum BootStrapConfig {
        ISC_PRIVATEKEY("internalrequest.privatekey"),
        INTERDC_PRIVATEKEY("interdc.privatekey"),
        SIGN_EXPIRY_TIME("isc.signature.expiry.time"),
        SIGN_ALGORITHM("iam.system.signature.generation.algorithm"),
        /**
         * Only this key has a default ("2"); the rest default to null.
         */
        JWT_ISSUED_TIME_LEEWAY("iam.system.auth.iat.leeway","2"),
        IAM_INTERNAL_SERVER("com.adventnet.iam.internal.server"),
        IAM_SERVICE_NAME("iam.service.name");
    
        private final String key;
        private final String defaultValue;
    
        private BootStrapConfig(String key) {
            this(key, null);
        }
    
        private BootStrapConfig(String key, String defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }
    
        /**
         * Returns the same key whatever service name is passed.
         */
        public String getKey(String serviceName) {
            return this.key;
        }
    
        public String getDefaultValue() {
            return this.defaultValue;
        }
        
        public String getValue() {
            return getValue(IAMProxy.getServiceName());
        }
        
        public String getValue(String serviceName) {
            try {
                // If the setup instance cannot be loaded, the error is logged and the default is
                // returned.
                return getInstance().getBootStrapConfig(serviceName, this, defaultValue);
            } catch (com.adventnet.iam.IAMException e) {
                LOGGER.log(Level.SEVERE, "Exception when reading application prop", e);
            }
            return defaultValue;
        }
    }

    protected String getBootStrapConfig(String serviceName, BootStrapConfig propKey, String defaultValue) {
        if (propKey != null) {
            // Configuration supplies defaultValue when the key is not set; a null propKey yields
            // null.
            return Configuration.getString(propKey.getKey(serviceName), defaultValue);
        }
        return null;
    }
}
