/*
 * Wraps a servlet request so that user, roles and parameters come from agent-supplied values
 * before falling back to the wrapped request. Roles arrive either as a semicolon string, which is
 * split, or as a ready list.
 */
package com.adventnet.iam.agent;

import java.security.Principal;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

public class IAMHttpRequest extends HttpServletRequestWrapper {
	Principal   principal  = null;
	Properties  properties = null;
	/**
	 * Starts empty so role lookups work when no roles are given; the List constructor replaces it
	 * with the caller's own list object.
	 */
	List        roles      = new ArrayList();
	HttpServletRequest request  = null;

	public IAMHttpRequest(HttpServletRequest request, String loginName, String _roles, Properties properties) {
		super(request);
		this.request = request;
		this.properties = properties;
		principal = new SimplePrincipal(loginName);
		if (_roles != null) {
			String[] _rs = _roles.split(";");
			for (int i = 0; i < _rs.length; i++) {
				roles.add(_rs[i]);
			}
		}
	}

	public IAMHttpRequest(HttpServletRequest request, String loginName, List _roles, Properties properties) {
		super(request);
		this.request = request;
		this.properties = properties;
		principal = new SimplePrincipal(loginName);
		if (_roles != null) {
			roles = _roles;
		}
	}

	
	public Principal getUserPrincipal() {
		// Both constructors set a non-null principal, so the wrapped request's principal is not
		// reached as the code stands.
		return (principal != null ? principal : request.getUserPrincipal());
	}

	public String getRemoteUser() {
		return  (principal != null ? principal.getName() : request.getRemoteUser());
	}

	public boolean isUserInRole(String role) {
		// A role missing from the list is still checked against the wrapped request, so the ticket
		// roles only add to the container's roles.
		return (roles.contains(role) ? true : request.isUserInRole(role));
	}

   public String getParameter(String name) {
		// Ticket properties shadow request parameters of the same name; properties must be
		// non-null, since both constructors store whatever they are given.
		if  (properties.containsKey(name)) {
			return properties.getProperty(name);
		}
		return super.getParameter(name);
	}


	public static class SimplePrincipal  implements Principal {
		String name = "";

		public SimplePrincipal(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}
}
