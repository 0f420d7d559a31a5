package com.adventnet.iam.filter;

import com.adventnet.iam.IAMHandler;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.ActionRule;

import javax.servlet.http.HttpServletRequest;

/**
 * Finds the handler of an IAM agent callback request from the URL rule it matched.
 */
public class IAMAgentCallbackHandlerProvider
{
	/** The callbacks IAM sends, each with the URL path it arrives on. */
	public enum IAMActionHandler implements IAMAgentCallbackHandler
	{
		/** IAM asks the service to set up (or confirm) the data space of an org: org_type and zid. */
		DATASPACE("/iamagent/callback/dataspace");

		private final String path;

		IAMActionHandler(String path)
		{
			this.path = path;
		}

		public String getPath()
		{
			return path;
		}

		@Override
		public String resolveDataSpace(HttpServletRequest request, IAMHandler handler)
		{
			String zid = request.getParameter("zid");
			int orgType = IAMUtil.getInt(request.getParameter("org_type"));
			return IAMUtil.isValidZid(zid) && handler != null && handler.handleDataSpace(this, orgType, zid) ? zid : null;
		}

		static IAMActionHandler forPath(String path)
		{
			for (IAMActionHandler handler : values())
			{
				if (handler.path.equals(path))
				{
					return handler;
				}
			}
			return null;
		}
	}

	public static boolean isIAMAgentCallbackEndpoint(ActionRule rule)
	{
		return rule != null && IAMActionHandler.forPath(rule.getPath()) != null;
	}

	/** The callback's data space is resolved by its handler rather than by the usual sign-in. */
	public static boolean isCustomAuthHandling(ActionRule rule, HttpServletRequest request)
	{
		return getActionHandler(rule, request) != null;
	}

	public static IAMAgentCallbackHandler getActionHandler(ActionRule rule, HttpServletRequest request)
	{
		return rule != null ? IAMActionHandler.forPath(rule.getPath()) : null;
	}
}
