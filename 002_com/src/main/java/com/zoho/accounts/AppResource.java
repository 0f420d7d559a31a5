/*
 * Builds typed resource URIs from path segments. Each getter joins table names from RESOURCE with
 * the names it is given, and each URI subclass binds its path to one AppResourceProto message
 * type. The static block registers AppResourceProto with ResourceType when the class loads, so
 * registration happens before any URI here is built.
 */
package com.zoho.accounts;

import com.zoho.resource.Resource;
import com.zoho.resource.ResourceType;
import com.zoho.resource.URI;

/**
 * The app resources (apps, their configurations, cache clusters) on the accounts server, as
 * URIs under the "accounts" resource context: app/&lt;name&gt;/configuration,
 * cachecluster/&lt;name&gt;.
 */
public class AppResource {

	static {
		ResourceType.register(AppResourceProto.class);
	}

	public static final class RESOURCE {

		public enum APP implements Resource {
			ALIAS_NAME;

			public static String table() {
				return "app";
			}

			@Override
			public String column() {
				// The column is the constant's own name, so ALIAS_NAME maps to the column
				// "ALIAS_NAME".
				return name();
			}
		}

		public static final class CONFIGURATION {
			public static String table() {
				return "configuration";
			}
		}

		public static final class CACHECLUSTER {
			public static String table() {
				return "cachecluster";
			}
		}

		public static final class CLUSTERNODE {
			public static String table() {
				return "clusternode";
			}
		}
	}

	public static class AppURI extends URI<AppURI, AppResourceProto.App> {
		AppURI(String... path) {
			super("accounts", path);
		}
	}

	public static class ConfigurationURI extends URI<ConfigurationURI, AppResourceProto.App.Configuration> {
		ConfigurationURI(String... path) {
			super("accounts", path);
		}
	}

	public static class CacheClusterURI extends URI<CacheClusterURI, AppResourceProto.CacheCluster> {
		CacheClusterURI(String... path) {
			super("accounts", path);
		}
	}

	public static AppURI getAppURI() {
		// With no name, the path holds only the "app" segment.
		return new AppURI(RESOURCE.APP.table());
	}

	public static AppURI getAppURI(String appName) {
		return new AppURI(RESOURCE.APP.table(), appName);
	}

	public static ConfigurationURI getConfigurationURI(String appName) {
		// The segments are the app table, the app name, then the configuration table. For appName
		// "a", the path is app, a, configuration.
		return new ConfigurationURI(RESOURCE.APP.table(), appName, RESOURCE.CONFIGURATION.table());
	}

	public static CacheClusterURI getCacheClusterURI(String clusterName) {
		return new CacheClusterURI(RESOURCE.CACHECLUSTER.table(), clusterName);
	}
}
