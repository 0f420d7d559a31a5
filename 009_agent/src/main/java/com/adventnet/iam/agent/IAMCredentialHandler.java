/*
 * Turns a ticket into a Credential bound to the current thread and a wrapped request. handle
 * stores the credential through AuthUtil and returns an IAMHttpRequest carrying the ticket's login
 * name, roles and properties. cleanup clears the credential, so it has to run on the same thread
 * after handle or the credential stays on that thread.
 */
package com.adventnet.iam.agent;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class IAMCredentialHandler implements CredentialHandler {
	static Logger logger = Logger.getLogger(IAMCredentialHandler.class.getName());

	public void init(Properties props) throws IAMException {
		//No need to implemented
	}

	public Object handle(Object env, Ticket t) {
		logger.log(Level.FINE, "The ticket object in the CredentialHandlerImpl is {0}", t);

		// Every numeric id of the Credential is zero; only principal, first name, IP address,
		// email and roles come from the ticket.
		Long dumId = new Long(0);
		Credential credential = new Credential(dumId,dumId,dumId,dumId,dumId,t.principal,
			   t.properties.getProperty("CURRENT_FIRST_NAME"), "AaaServer",t.ipaddress,
			   t.properties.getProperty("CURRENT_EMAIL_ID"),null,null,getRoles(t.roles));
		AuthUtil.setUserCredential(credential);
		logger.log(Level.FINE, "The credential set in the threadlocal is {0}", credential);

		return new IAMHttpRequest((HttpServletRequest)env, t.properties.getProperty("CURRENT_LOGIN_NAME"), t.roles, t.properties);
	}

	public Object cleanup(Object env, Ticket t) {
		AuthUtil.setUserCredential(null);
		return env;
	}

	public void close() throws IAMException {
		//No need to implemented
	}
	
	/**
	 * Splits a semicolon list into roles, e.g. "a;b" gives [a, b]; null gives an empty list.
	 */
	public List getRoles(String rs) {
		List roles = new ArrayList();
		if (rs != null) {
			String[] r = rs.split(";");
			for (int i = 0; i < r.length; i++) {
				roles.add(r[i]);
			}
		}
		return roles;
	}

}
