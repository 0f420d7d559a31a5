/*
 * Struts filter that sends requests whose URI matches the configured exclude parameter straight
 * down the filter chain, bypassing Struts. All other requests go through the normal Struts
 * prepare-and-execute handling.
 */
package com.zoho.accounts.filter;

import com.adventnet.iam.IAMUtil;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.dispatcher.ng.filter.StrutsPrepareAndExecuteFilter;

public class StructsFilter extends StrutsPrepareAndExecuteFilter{
	private String exclude ="";

	@Override
	public void doFilter(ServletRequest req, ServletResponse res,
			FilterChain fc) throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest) req;
		String uri = request.getRequestURI();
		if (IAMUtil.isMatches(exclude, uri)) {
			fc.doFilter(req, res);
		} else {
			super.doFilter(req, res, fc);
		}
		
	}
	
	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
		super.init(filterConfig);
		// Read after super.init; if the filter has no exclude init parameter this becomes null and
		// replaces the empty default.
		exclude = filterConfig.getInitParameter("exclude");
	}

}
