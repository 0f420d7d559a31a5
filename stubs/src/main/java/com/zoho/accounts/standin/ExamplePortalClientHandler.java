// Host example (not the project's code): the application's client-portal handler, named by the
// security property com.zoho.client.handler in web.xml. Requests under /iam/portal belong to the
// portal given by the "portal" parameter; a portal request without a user goes to the login page.
package com.zoho.accounts.standin;

import com.adventnet.iam.Org;
import com.adventnet.iam.User;
import com.zoho.accounts.ClientHandler;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ExamplePortalClientHandler extends ClientHandler
{
	@Override
	public String getClientPortalZAID(HttpServletRequest request)
	{
		return request.getRequestURI().startsWith(request.getContextPath() + "/iam/portal") ? request.getParameter("portal") : null;
	}

	@Override
	public void handleClientLogin(HttpServletRequest request, HttpServletResponse response, String portalId)
	{
		try
		{
			response.sendRedirect("/login.html?portal=" + URLEncoder.encode(portalId, StandardCharsets.UTF_8));
		}
		catch(IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public void handleClientUser(Org org, User user, HttpServletRequest request)
	{
	}
}
