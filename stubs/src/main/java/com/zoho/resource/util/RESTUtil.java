// Stand-in for the maker's com.zoho.resource.util.RESTUtil (not on Maven Central): small helpers of
// the resource layer (class loading, closing, https, read-only mode, a message's own URI path).
package com.zoho.resource.util;

import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.Message;

public class RESTUtil
{
	public static Class<?> getClass(String className) throws ClassNotFoundException
	{
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		return Class.forName(className, true, loader != null ? loader : RESTUtil.class.getClassLoader());
	}

	public static void safeClose(AutoCloseable closeable)
	{
		if(closeable != null)
		{
			try
			{
				closeable.close();
			}
			catch(Exception e)
			{
				// nothing to do for a failed close
			}
		}
	}

	public static String toHTTPS(String url)
	{
		return url != null && url.startsWith("http://") ? "https://" + url.substring("http://".length()) : url;
	}

	/** read-only mode is set with the system property "resource.readonly.mode" */
	public static boolean isReadOnlyMode()
	{
		return Boolean.getBoolean("resource.readonly.mode");
	}

	/**
	 * The resource path of a message from its root ("account/1/hierarchy/2/hierarchynode/3"), as
	 * the server hands it in the message's "uri_path" field.
	 */
	public static String getURIPathToRoot(Message message)
	{
		FieldDescriptor field = message.getDescriptorForType().findFieldByName("uri_path");
		return field == null ? null : (String) message.getField(field);
	}
}
