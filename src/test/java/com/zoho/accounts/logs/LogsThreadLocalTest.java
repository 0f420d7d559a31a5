/*
 * Checks that LogsThreadLocal writes its values as attributes of the request bound to the current
 * thread. A dynamic proxy implements HttpServletRequest over the shared attributes map. Each test
 * binds it with IAMUtil.setCurrentRequest and reads what was written straight from the map, and
 * unbind clears the binding after every test.
 */
package com.zoho.accounts.logs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.adventnet.iam.IAMUtil;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The filter binds the request to its thread (IAMUtil.setCurrentRequest) and LogsThreadLocal tags it for the access log. */
class LogsThreadLocalTest
{
	/**
	 * Shared by the proxy handler and the assertions. JUnit creates a new instance for each test
	 * method by default, so each test starts with an empty map.
	 */
	final Map<String, Object> attributes = new HashMap<>();

	HttpServletRequest request()
	{
		// Only setAttribute and getAttribute are served: the first stores into attributes, the
		// second reads from it, and every other method returns null.
		return (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {HttpServletRequest.class}, (p, m, a) -> {
			if(m.getName().equals("setAttribute"))
			{
				attributes.put((String) a[0], a[1]);
			}
			return m.getName().equals("getAttribute") ? attributes.get(a[0]) : null;
		});
	}

	@AfterEach
	void unbind()
	{
		// Clears the thread's binding so a request bound in one test does not carry over into a
		// later test on the same thread.
		IAMUtil.setCurrentRequest(null);
	}

	@Test
	void userInfoAndCustomFieldsTagTheCurrentRequest()
	{
		IAMUtil.setCurrentRequest(request());
		LogsThreadLocal.setUserInfo("abcdefghi", "7", "55");
		LogsThreadLocal.setTempZID("8");
		LogsThreadLocal.setTokenCreationStatus("ok");

		assertEquals("7", attributes.get(LogsThreadLocal.ZUID));
		assertEquals("55", attributes.get(LogsThreadLocal.ZAID));
		// The expected digest is the second argument, "7", followed by the first 97 hex characters
		// of SHA-512 over the ticket's first four characters, an underscore and "7", which here is
		// "abcd_7".
		assertEquals("7" + DigestUtils.sha512Hex("abcd_7").substring(0, 97), attributes.get(LogsThreadLocal.TICKET_DIGEST));
		assertEquals(Map.of(LogsThreadLocal.TEMP_ZUID, "8", LogsThreadLocal.TOKEN_CREATION_STATUS, "ok"), attributes.get("_custom_fields"));
	}

	@Test
	void nothingIsTaggedWithoutARequestOrAWebDigest()
	{
		// These calls run before any request is bound, so they have no request to write to.
		LogsThreadLocal.setUserInfo("abcdefghi", "7", "55");
		LogsThreadLocal.setTempZID("8");
		IAMUtil.setCurrentRequest(request());
		// token digest unification is off unless enable.tokendigest.unification is set
		LogsThreadLocal.setAuditTicketDigest(LogsThreadLocal.digestTicketForWeb("7", "abcdefghi", System.currentTimeMillis()));
		// Neither the unbound calls nor the web digest leave any attribute behind.
		assertEquals(Map.of(), attributes);
	}
}
