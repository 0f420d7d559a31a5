// Stand-in for the maker's com.zoho.conf.Configuration (not on Maven Central): the local settings of
// the running service. Read from the properties file named by the system property
// "com.zoho.conf.file" (default: conf/configuration.properties under the working directory); a
// system property of the same name overrides a file entry.
package com.zoho.conf;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Configuration
{
	private static final Logger LOGGER = Logger.getLogger(Configuration.class.getName());
	private static volatile Properties settings;
	private static volatile String settingsFile;

	/** the settings of the file named now; read again when the name changes */
	private static synchronized Properties settings()
	{
		String name = System.getProperty("com.zoho.conf.file", "conf/configuration.properties");
		Properties p = settings;
		if(p == null || !name.equals(settingsFile))
		{
			p = new Properties();
			Path file = Paths.get(name);
			if(Files.isReadable(file))
			{
				try(InputStream in = new FileInputStream(file.toFile()))
				{
					p.load(in);
				}
				catch(Exception e)
				{
					LOGGER.log(Level.WARNING, "Cannot read settings from " + file, e);
				}
			}
			settings = p;
			settingsFile = name;
		}
		return p;
	}

	public static String getString(String key)
	{
		return getString(key, null);
	}

	public static String getString(String key, String defaultValue)
	{
		String value = System.getProperty(key);
		return value != null ? value : settings().getProperty(key, defaultValue);
	}

	public static boolean getBoolean(String key)
	{
		return Boolean.parseBoolean(getString(key));
	}
}
