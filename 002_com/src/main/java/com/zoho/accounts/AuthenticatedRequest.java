/*
 * Wraps a servlet request to carry an account user and report that user's zuid as the principal
 * name, passing all other calls to the wrapped request.
 */
package com.zoho.accounts;

import java.security.Principal;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

public class AuthenticatedRequest extends HttpServletRequestWrapper{
	
	private AccountsProto.Account.User user ;
	private Principal principal;
	
	public AuthenticatedRequest(AccountsProto.Account.User user,HttpServletRequest request) {
		super(request);
		this.user = user;
		// getZuid is called in the constructor, so user must be non-null, and the principal is
		// built only once.
		principal = new SimplePrincipal(this.user.getZuid());
	}
	
	public AccountsProto.Account.User getCurrentUser()
	{
		return user;
	}
	
	@Override
	public Principal getUserPrincipal() {
		return principal;
	}


	public static class SimplePrincipal implements Principal 
	{
	    String name;

	    public SimplePrincipal(String name) {
	      this.name = name;
	    }
	    
		
		@Override
		public String getName() {
			return name;
		}

	}
}
