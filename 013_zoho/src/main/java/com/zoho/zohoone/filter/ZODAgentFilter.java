/*
 * Servlet filter that hands every request to ZohoOneUtil.handleRequest, together with a handler
 * built from the class named in the security property "com.zoho.zohoone.handler". The handler is
 * created on the first request and kept in a static field. Requests that ZohoOneUtil does not
 * recognise as Zoho One requests are rejected with UNSUPPORTED_OPERATION. Every failure is logged
 * and rethrown as a ServletException. filterChain.doFilter is never called, so this filter ends
 * the processing of each request itself.
 */
package com.zoho.zohoone.filter;

import com.adventnet.iam.security.SecurityFilterProperties;
import com.zoho.zohoone.ZohoOneException;
import com.zoho.zohoone.ZohoOneHandler;
import com.zoho.zohoone.ZohoOneUtil;

import java.io.IOException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ZODAgentFilter implements Filter{
	private static final Logger LOGGER = Logger.getLogger(ZODAgentFilter.class.getName());

	private static ZohoOneHandler zoHandler  = null;

	@Override
	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse,FilterChain filterChain) throws IOException, ServletException {
		try
		{
			HttpServletRequest request = (HttpServletRequest) servletRequest;
			HttpServletResponse response = (HttpServletResponse) servletResponse;
			// If the named class is not a ZohoOneHandler, the cast throws ClassCastException,
			// which the catch below turns into a ServletException.
			if (zoHandler == null) {
				Properties zoProps = SecurityFilterProperties.getInstance(request).getSecurityProperties();
				String zoHandlerClass = zoProps.getProperty("com.zoho.zohoone.handler");
				ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
				zoHandler = (ZohoOneHandler) classLoader.loadClass(zoHandlerClass).newInstance();
			}
			String uri = request.getRequestURI();
			if(ZohoOneUtil.isZohoOneRequest(request))
			{
				// The org type comes from the handler itself.
				ZohoOneUtil.handleRequest(request, response, zoHandler.getOrgType().getType(), zoHandler, uri, null, false);
			}
			else
			{
				LOGGER.log(Level.WARNING, "CRITICAL: This is not ZOD Bundle / Zoho One Request.");
				throw new ZohoOneException(ZohoOneException.ErrorCode.UNSUPPORTED_OPERATION);
			}
		}
		catch(Exception e)
		{
			LOGGER.log(Level.WARNING, "CRITICAL: Zoho One Agent Filter is getting failed.", e);
			// This wraps every failure, including the rejection above, so the container always
			// sees a ServletException.
			throw new ServletException(e);
		}

	}
}
