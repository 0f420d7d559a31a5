package com.zoho.accounts;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the unique-id sequences handed out per id type, which the accounts server may reset; a
 * reset (clearUniqueIdSequences) makes the next use start from the server's value again.
 */
public class ZIDValidator {

	private static final Map<String, Long> UNIQUE_ID_SEQUENCES = new ConcurrentHashMap<>();

	public static void clearUniqueIdSequences() {
		UNIQUE_ID_SEQUENCES.clear();
	}
}
