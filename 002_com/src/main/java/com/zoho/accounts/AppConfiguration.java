/*
 * Caches configuration entries and the app record for each application, one shared instance per
 * lowercased app name, loading both from the resource layer on first use. getInstance turns an
 * invalid name into "AaaServer", lowercases it and stores one instance per key;
 * getInstanceByAliasName first maps an alias to an app name through a shared cache that also
 * remembers misses. Reads such as getApp, getConfiguration and getAllConfigurations call
 * loadConfiguration whenever the loaded flag is false, so a failed load is retried on the next
 * read. clearConfiguration and clearAllConfiguration reset that flag, so the next read fetches
 * fresh data.
 */
package com.zoho.accounts;

import com.adventnet.iam.IAMUtil;
import com.zoho.resource.Criteria;
import com.zoho.resource.ResourceException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AppConfiguration
{
	private static final Logger			LOGGER					= Logger.getLogger(AppConfiguration.class.getName());
	
	/**
	 * Keyed by the lowercased app name, so "CRM" and "crm" share one instance.
	 */
	private static final Map<String, AppConfiguration> INSTANCES = new ConcurrentHashMap<String, AppConfiguration>();
	
	/**
	 * Maps a lowercased alias to its app name, or to null when no app had that alias, so a miss is
	 * cached and not queried again.
	 */
	private static Map<String, String> aliasName_VS_appName = Collections.synchronizedMap(new HashMap<String, String>());

	private String						appName;
	private Map<String, AppResourceProto.App.Configuration>	configurationMap;
	private AppResourceProto.App app;

	/**
	 * Turns true only after both the configuration map and the app record have been fetched.
	 */
	private boolean                     configLoaded;

	/**
	 * Each constant pairs a configuration key with its fallback value; a null fallback makes
	 * getValue return null when the app has no entry.
	 */
	public static enum Config
	{
		SIGNUP_PASSWORD_REQUIRED("za.signup.password.required","true"),
		SIGNUP_CAPTCHA_REQUIRED("za.signup.captcha.required","true"),
		SIGNUP_NEWSLETTER_REQUIRED("za.signup.newsletter.required","true"),
		SIGNUP_TERMSOF_SERVICE_REQUIRED("za.signup.tos.required","true"),
		SIGNUP_EMAIL_REQUIRED("za.signup.email.required","true"),
		
		CLIENT_SIGNUP_EMAIL_REQUIRED("za.client.signup.email.required","true"),
		CLIENT_SIGNUP_PASSWORD_REQUIRED("za.client.signup.password.required","false"),
		CLIENT_SIGNUP_CAPTCHA_REQUIRED("za.client.signup.captcha.required","false"),
		
		SEND_OTP("za.send.otp", "false"),
		
		ENABLE_PROXY_ITERATION("enable.proxy.iteration","false"),
		
		GOOGLE_OAUTH_CLIENT_SECRET("google.oauth.clientsecret", null),
        GOOGLE_OAUTH_CLIENT_ID("google.oauth.clientid", null),
		
		APP_DOWNLOAD_CONTENT("app.download.content", null);
		
		private final String configName;
		private final String defaultValue;

		private Config(String configName,String defaultValue)
		{
			this.configName = configName;	
			this.defaultValue = defaultValue;
		}

		public String getConfigName()
		{
			return configName;
		}
		public String getDefaultValue()
		{
			return defaultValue;
		}
	}
	
	private AppConfiguration(String appName)
	{
		this.appName = appName;
	}
	
	public static AppConfiguration getInstance(String appName)
	{
		if(!IAMUtil.isValid(appName))
		{
			appName = "AaaServer";
		}
		appName = appName.toLowerCase();
		AppConfiguration ac = INSTANCES.get(appName);
		if(ac == null)
		{
			ac = new AppConfiguration(appName);
			// When two threads race on the same name, the loser drops its new object and uses the
			// one stored first, so every caller shares one instance.
			AppConfiguration existing = INSTANCES.putIfAbsent(appName, ac);
			if(existing != null)
			{
				ac = existing;
			}
		}
		return ac;
	}
	
	public static AppConfiguration getInstanceByAliasName(String appName) throws ResourceException
	{
		appName = appName.toLowerCase();

		if(!aliasName_VS_appName.containsKey(appName))
		{
			// Looks up the app whose alias name equals the lowercased alias; a ResourceException
			// from this query reaches the caller.
			AppResourceProto.App ap = AppResource.getAppURI().getQueryString().setCriteria(new Criteria(AppResource.RESOURCE.APP.ALIAS_NAME, appName)).build().GET();

			if(ap != null)
			{
				aliasName_VS_appName.put(appName, ap.getAppName());
			}
			else
			{
				aliasName_VS_appName.put(appName, null);
			}
		}

		// A cached null means no app has this alias, so the method returns null instead of an
		// instance.
		if(aliasName_VS_appName.containsKey(appName) && aliasName_VS_appName.get(appName) != null)
		{
			return getInstance(aliasName_VS_appName.get(appName));
		}

		else
		{
			return null;
		}
	}
	
	public String getAppName()
	{
		return appName;
	}
	
	public AppResourceProto.App getApp()
	{
		if (!isConfigLoaded())
        {
            loadConfiguration();
        }
		return app;
	}
	
	public String getAppDomain()
	{
		// The read-only subdomain is used only when it is valid and accounts is in read-only mode;
		// otherwise the default subdomain is returned, trimmed.
		return (AccountsUtil.isValid(getApp().getDefaultRoSubDomain()) && AccountsUtil.isAccountsReadOnlyMode())
				? getApp().getDefaultRoSubDomain().trim() : getApp().getDefaultSubDomain().trim();
	}
	
    public boolean isConfigLoaded()
	{
		return configLoaded;
	}
	
	public AppConfiguration setConfigLoaded(
			boolean configLoaded)
	{
		this.configLoaded = configLoaded;
		return this;
	}

	public AppConfiguration loadConfiguration()
	{
		try
		{
			// If GETS returns null, the map stays null and every getConfiguration call returns
			// null until the next reload.
			AppResourceProto.App.Configuration[] configurations = AppResource.getConfigurationURI(appName).GETS();
			Map<String, AppResourceProto.App.Configuration> map = null;
			if(configurations != null)
			{
				map = new HashMap<>(configurations.length);
				for(AppResourceProto.App.Configuration c : configurations)
				{
					// When two entries share a name, the later one replaces the earlier.
					map.put(c.getConfigName(), c);	
				}
			}
			this.configurationMap = map;
			this.app = AppResource.getAppURI(appName).GET();
            // The flag is set last, so a ResourceException from either fetch leaves it false and
            // the next read tries again.
            setConfigLoaded(true);
        }
		catch (ResourceException e)
		{
			LOGGER.log(Level.WARNING, null, e);
		}
		return this; 
	}

	public String getValue(String configName,String defaultValue)
	{
		AppResourceProto.App.Configuration configuration=getConfiguration(configName);
		// The default is used only when the app has no entry; an existing entry is passed through
		// AccountsConfiguration.checkConfigValue.
		return configuration!=null?AccountsConfiguration.checkConfigValue(configuration):defaultValue;
	}
	
	public String getValue(String configName)
	{
		return getValue(configName, null);
	}
	
	public String getValueIfNotAccountsValue(Config config)
	{
		return getValueIfNotAccountsValue(config.getConfigName(), config.getDefaultValue());

	}

	public String getValueIfNotAccountsValue(String configName, String configValue){

		// The accounts-wide value for this name becomes the fallback, and an app-level entry
		// overrides it.
		String value = AccountsConfiguration.getConfiguration(configName, configValue);

		return getValue(configName, value);
	}
	
	public String getValue(Config config)
	{
		return getValue(config.getConfigName(),config.getDefaultValue());
	}
	
	public AppResourceProto.App.Configuration getConfiguration(String configName)
	{
		if(!isConfigLoaded())
		{
			loadConfiguration();
		}
		return configurationMap != null && configurationMap.containsKey(configName) ? configurationMap.get(configName) : null;
	}
	
	public Map<String,AppResourceProto.App.Configuration> getAllConfigurations()
	{
		if(!isConfigLoaded())
		{
			loadConfiguration();
		}
		// An empty map is reported as null, just like a map that never loaded.
		return configurationMap != null && !configurationMap.isEmpty()? configurationMap : null;
	}

	public AppConfiguration clearConfiguration()
	{
		// The app record is kept, but getApp reloads it anyway because the flag is now false.
		configurationMap = null;
		setConfigLoaded(false);
		return this;
	}
	
	public static void clearAllConfiguration()
	{
		for(Map.Entry<String, AppConfiguration> e : INSTANCES.entrySet())
		{
			e.getValue().clearConfiguration();
		}
	}

	public static String getConfiguration(String appName, String configName, String defaultValue)
	{
		// An invalid appName resolves to the "AaaServer" instance, so the lookup uses that app's
		// entries.
		AppConfiguration conf = getInstance(appName);
		return conf != null ? conf.getValue(configName, defaultValue) : defaultValue;
	}
}
