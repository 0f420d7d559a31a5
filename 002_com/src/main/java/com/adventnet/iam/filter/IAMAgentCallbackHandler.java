package com.adventnet.iam.filter;

import com.adventnet.iam.IAMHandler;

import javax.servlet.http.HttpServletRequest;

/**
 * Handles one kind of callback that IAM sends to the agent.
 */
public interface IAMAgentCallbackHandler
{
	/**
	 * The data space (zid) the callback acts in, once the service's handler has accepted it; null
	 * when it has not.
	 */
	String resolveDataSpace(HttpServletRequest request, IAMHandler handler);
}
