// Stand-in for the maker's com.zoho.resource.util.logs.Tracker (not on Maven Central): timing marks
// of the current request, written to the log at FINEST.
package com.zoho.resource.util.logs;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Tracker
{
	private static final Logger LOGGER = Logger.getLogger(Tracker.class.getName());

	public static void traceTime(String mark)
	{
		if(LOGGER.isLoggable(Level.FINEST))
		{
			LOGGER.log(Level.FINEST, "{0} at {1} ns", new Object[] {mark, System.nanoTime()});
		}
	}
}
