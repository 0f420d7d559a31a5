/*
 * Default user-database handler that only logs each notification at FINE and returns true,
 * changing nothing.
 */
package com.adventnet.iam.agent;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UserDBHandlerImpl implements UserDBHandler {
	static Logger logger = Logger.getLogger(UserDBHandlerImpl.class.getName());

	public void init(Properties props) throws IAMException {
		//No need to implemented
	}

	/**
	 * Returns true for any type string, including values other than the three constants.
	 */
	public boolean handle(Object env, String emailId, Properties props, String type) {
		logger.log(Level.FINE, "Rececived notification to update user db for the user {0} with the properties {1} of type {2} and the env {3}",
				new Object[] {emailId, props, type, env});
		return true;
	}

	public void close() throws IAMException {
	}
}
