package com.adventnet.iam.filter;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

/**
 * The end point of IAM agent callbacks. The agent filter resolves the callback's data space
 * (IAMAgentCallbackHandlerProvider) and passes it on as the remote user; this servlet answers IAM
 * with the outcome. The filter refuses callbacks while the servlet is not initialised.
 */
public class IAMAgentCallbackServlet extends HttpServlet
{
	private static final long serialVersionUID = 1L;
	private static volatile boolean initialized = false;

	public static boolean isIAMCallBackServletInitialized()
	{
		return initialized;
	}

	@Override
	public void init() throws ServletException
	{
		initialized = true;
	}

	@Override
	public void destroy()
	{
		initialized = false;
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		String dataSpace = request.getRemoteUser();
		JSONObject result = new JSONObject();
		result.put("result", dataSpace != null ? "success" : "failure");
		if (dataSpace != null)
		{
			result.put("dataspace", dataSpace);
		}
		else
		{
			response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
		}
		response.setContentType("application/json");
		response.getWriter().print(result.toString());
	}

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		doPost(request, response);
	}
}
