/*
 * Builds an IAMHttpRequest from ticket properties alone, reading the login name and a semicolon
 * role list under keys that init can rename. No credential is stored, so cleanup just returns the
 * request it was given.
 */
package com.adventnet.iam.agent;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class J2EECredentialHandler implements CredentialHandler {
  static Logger logger = Logger.getLogger(J2EECredentialHandler.class.getName());
  /**
   * Static, so keys set by init on one instance apply to every instance.
   */
  static String USER_NAME = "CURRENT_LOGIN_NAME";
  static String ROLE_NAME = "ROLES";

  public void init(Properties props) throws IAMException {
    // A key is replaced only when props has a non-null value for it; e.g. ROLE_NAME=GROUPS makes
    // the handler read roles from the GROUPS property.
    if(props != null && props.size() > 0 && props.getProperty("USER_NAME") != null) {
      USER_NAME = props.getProperty("USER_NAME" , USER_NAME);
    }

    if(props != null && props.size() > 0 && props.getProperty("ROLE_NAME") != null) {
      ROLE_NAME = props.getProperty("ROLE_NAME" , ROLE_NAME);
    }
	}

	public Object handle(Object env, Ticket t) {
		logger.log(Level.FINE, "The ticket object in the J2EECredentialHandler is {0}", t);
    return new IAMHttpRequest((HttpServletRequest)env, t.properties.getProperty(USER_NAME), t.properties.getProperty(ROLE_NAME), t.properties);
	}

	public Object cleanup(Object env, Ticket t) {
		return env;
	}

	public void close() throws IAMException {
		//No need to implemented
	}

	public List getRoles(Properties p) {
		List roles = new ArrayList();
    // Reads the key that init set ROLE_NAME to.
    String rs = p.getProperty(ROLE_NAME);
		if (rs != null) {
			// "x;y" gives [x, y]; a missing property gives an empty list.
			String[] r = rs.split(";");
			for (int i = 0; i < r.length; i++) {
				roles.add(r[i]);
			}
		}
		return roles;
	}
}
