// Stand-in for the maker's com.zoho.iam.zic.IAMZICHandler (not on Maven Central): what the cloud
// cache client (ZIC) asks of the IAM library: cache cluster settings and deployment details. The
// library's IAMZICHandlerImpl answers it.
package com.zoho.iam.zic;

public abstract class IAMZICHandler
{
	public abstract String getCacheCluster(String serviceName, String poolName);

	public abstract String getCurrentServiceName();

	public abstract boolean isInstrumentationEnabled();

	public abstract String getCurrentDeployment();

	public abstract boolean isZICCloudEnabled();

	public abstract void registerZICHandler(String zicName, Object zicHandlerInstance) throws Exception;
}
