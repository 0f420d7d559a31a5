// Stand-in for the maker's com.zoho.resource.ResourceMetaDataUtil (not on Maven Central): whether a
// resource context is set up; here, whether RESTProperties knows its server.
package com.zoho.resource;

public class ResourceMetaDataUtil
{
	public static boolean isLoaded(String context)
	{
		return RESTProperties.getServerURL(context) != null;
	}
}
