// Stand-in for the maker's com.zoho.logs.logclient.valve.DefaultAccessLogImpl (not on Maven
// Central): the access-log writer that a service extends; at the end of a request it writes one
// line built from the hooks below to the "accesslog" logger.
package com.zoho.logs.logclient.valve;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DefaultAccessLogImpl
{
	private static final Logger ACCESS_LOG = Logger.getLogger("accesslog");

	/** called when the request has been served, before the line is written */
	public void endOfRequest(HttpServletRequest request, HttpServletResponse response) throws Exception
	{
	}

	public String getPath(HttpServletRequest request)
	{
		return request.getRequestURI();
	}

	public String getOperationParam(HttpServletRequest request)
	{
		return null;
	}

	public String getOperationValue(HttpServletRequest request)
	{
		return null;
	}

	public String getSecurityConfigMethod(HttpServletRequest request)
	{
		return request.getMethod();
	}

	public String getResponse(HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		return null;
	}

	public boolean validateTicket(HttpServletRequest request) throws Exception
	{
		return false;
	}

	/** writes the access-log line of a served request */
	public void writeAccessLog(HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		endOfRequest(request, response);
		ACCESS_LOG.info(String.join(" ", request.getRemoteAddr(), getSecurityConfigMethod(request), getPath(request),
				String.valueOf(response.getStatus()), String.valueOf(getOperationParam(request)), String.valueOf(getOperationValue(request)),
				String.valueOf(validateTicket(request)), String.valueOf(getResponse(request, response))));
	}
}
