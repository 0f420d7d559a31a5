/*
 * Checked exception thrown by the agent's init and close methods, optionally wrapping a cause.
 */
package com.adventnet.iam.agent;

public class IAMException extends Exception {
	public IAMException() {
	}

	public IAMException(String msg) {
		super(msg);
	}

	public IAMException(String msg, Throwable t) {
		super(msg, t);
	}
}
