package com.zoho.agent.utils;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Protects the agent master key at rest: DPAPI-wraps it on Windows (key bound to the
 * machine), plain bytes elsewhere or when DPAPI is unavailable. The stored value carries
 * a 1-byte tag: tag 1 = DPAPI, tag 0 = raw.
 *
 * <p>On DPAPI decrypt failure {@link #unwrap} logs the issue and throws
 * {@link IllegalStateException}.
 */
final class KeyProtector {

	private static final Logger LOGGER = Logger.getLogger(KeyProtector.class.getName());

	private static final byte TAG_RAW = 0;
	private static final byte TAG_DPAPI = 1;

	private KeyProtector() {
	}

	static byte[] wrap(byte[] key) {
		if (AgentUtils.isWindows()) {
			try {
				// Any Throwable, errors as well as exceptions, falls back to the raw tag instead
				// of failing the wrap.
				return prepend(TAG_DPAPI, WindowsDpapiUtil.protect(key));
			} catch (Throwable t) {
				LOGGER.log(Level.WARNING,
						"Windows DPAPI protection unavailable; storing master key with file-permission protection only: {0}",
						t.getMessage());
			}
		}
		return prepend(TAG_RAW, key);
	}

	static byte[] unwrap(byte[] stored) {
		if (stored == null || stored.length == 0) {
			// Null and empty input are returned unchanged, with no tag read.
			return stored;
		}
		byte tag = stored[0];
		byte[] body = Arrays.copyOfRange(stored, 1, stored.length);
		if (tag == TAG_DPAPI) {
			try {
				return WindowsDpapiUtil.unprotect(body);
			} catch (Throwable t) {
				LOGGER.log(Level.SEVERE,
						"Failed to unwrap the master key using Windows DPAPI. This key is bound to this machine and cannot be decrypted after an OS reinstall/reimage or when the agent configuration is copied to a different machine. The agent must be re-provisioned.",
						t);
				throw new IllegalStateException("Master key DPAPI unwrap failed", t);
			}
		}
		// Any tag other than 1 is treated as raw, and only the tag byte is stripped.
		return body;
	}

	private static byte[] prepend(byte tag, byte[] body) {
		// The output is one byte longer; for example, a 32-byte key becomes 33 bytes, with the tag
		// at index 0.
		byte[] out = new byte[body.length + 1];
		out[0] = tag;
		System.arraycopy(body, 0, out, 1, body.length);
		return out;
	}

}
