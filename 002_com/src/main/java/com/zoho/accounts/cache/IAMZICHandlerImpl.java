/*
 * Supplies cache cluster settings, service and deployment details from IAMProxy and configuration,
 * and keeps a static registry of handler objects by name.
 */
package com.zoho.accounts.cache;

import com.adventnet.iam.IAMProxy;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AppResourceProto;
import com.zoho.iam.zic.IAMZICHandler;
import com.google.protobuf.util.JsonFormat;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class IAMZICHandlerImpl extends IAMZICHandler {

	private static final Logger LOGGER = Logger.getLogger(IAMZICHandlerImpl.class.getName());

	/**
	 * Returns the pool's cluster configuration as protobuf JSON text, or null when there is none
	 * or when the lookup or printing fails; failures are only logged.
	 */
	public String getCacheCluster(String serviceName, String poolName) {
		try {
			AppResourceProto.CacheCluster clusterData = IAMProxy._getIAMInstance().getCacheAPI().getCacheCluster(poolName, serviceName, IAMProxy.getServiceName(), IAMProxy.getDeploymentName());
			if (clusterData == null) {
				return null;
			}
			return JsonFormat.printer().print(clusterData);
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception when fetching cache cluster", e);
		}
		
		return null;
	}

	public String getCurrentServiceName() {
		return IAMProxy.getServiceName();
	}

	public boolean isInstrumentationEnabled() {
		// Defaults to true when "iam.cache.cluster.instrument" is not set.
		return AccountsConfiguration.getConfigurationTyped("iam.cache.cluster.instrument", true);
	}

	public String getCurrentDeployment(){
		return IAMProxy.getDeploymentName();
	}
	
	public boolean isZICCloudEnabled() {
		// Only the exact string "true" enables it; it is off by default.
		return "true".equals(IAMProxy.getProperty("zic.enabled", "false"));
	}
	
	/**
	 * Static, so all instances share one registry; registering again under the same name replaces
	 * the earlier object.
	 */
	private static Map<String,Object> zicHandlerMap = new HashMap<String, Object>();
	
	public void registerZICHandler(String zicName, Object zicHandlerInstance) throws Exception {
		zicHandlerMap.put(zicName, zicHandlerInstance);
	}
	
	public static Object getZICHandler(String zicName) {
		return zicHandlerMap.get(zicName);
	}
}
