/*
 * Checked exception for cache failures, built from either a wrapped exception or a message.
 */
package com.zoho.accounts.cache;

public class IAMCacheException extends Exception {

	private static final long serialVersionUID = -7197834030156443419L;

	public IAMCacheException(RuntimeException je) {
		super(je);
	}

	public IAMCacheException(Exception e) {
		super(e);
	}

	public IAMCacheException(String string) {
		super(string);
	}
}
