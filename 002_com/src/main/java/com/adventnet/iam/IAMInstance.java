/*
 * Keeps one IAMInstance for the process, starting as Agent, which takes the service name and
 * properties from IAMProxy and never ignores validation. setInstance replaces it for every later
 * getInstance caller.
 */
package com.adventnet.iam;

import com.adventnet.iam.security.ActionRule;

public abstract class IAMInstance {


	/**
	 * volatile, so a replacement set on one thread is seen by getInstance on others.
	 */
	private static volatile IAMInstance instance;

	static {
		instance = new Agent();
	}

	protected IAMInstance() {
	}

	public static void setInstance(IAMInstance newInstance) {
		instance = newInstance;
	}

	public static IAMInstance getInstance() {
		return instance;
	}

	public abstract String getServiceName();

	public abstract Object getServiceSpecificConfig(String propName, String defaultValue);

	public abstract boolean isValidationIgnored(ActionRule rule);

	static class Agent extends IAMInstance {

		@Override
		public String getServiceName() {
			return IAMProxy.getServiceName();
		}

		@Override
		public Object getServiceSpecificConfig(String propName, String defaultValue) {
			return IAMProxy.getProperty(propName, defaultValue);
		}

		@Override
		public boolean isValidationIgnored(ActionRule rule) {
			return false;
		}
	}
}
