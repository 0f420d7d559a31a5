package com.zoho.accounts;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

/**
 * The service's handler of eDiscovery requests ("/ediscovery/..."). The agent filter
 * configuration names the service's subclass; init builds the one instance the agent requests use.
 */
public abstract class EDiscoveryRequestHandler
{
	private static final Logger LOGGER = Logger.getLogger(EDiscoveryRequestHandler.class.getName());
	private static volatile EDiscoveryRequestHandler instance;

	public static void init(String className)
	{
		try
		{
			instance = (EDiscoveryRequestHandler) Class.forName(className, true, Thread.currentThread().getContextClassLoader()).getDeclaredConstructor().newInstance();
		}
		catch (ReflectiveOperationException | ClassCastException e)
		{
			LOGGER.log(Level.SEVERE, "Unable to initialise the eDiscovery handler " + className, e);
		}
	}

	public static EDiscoveryRequestHandler getInstance()
	{
		return instance;
	}

	/** The eDiscovery URIs this handler answers. */
	public abstract Pattern getURIPattern();

	/** Validates (and answers) the request; true lets it go on to the service. */
	public abstract boolean validateRequest(HttpServletRequest request) throws IOException, ServletException;
}
