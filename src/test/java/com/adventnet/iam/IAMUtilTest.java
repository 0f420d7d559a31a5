/*
 * Checks helpers that need no server. They cover IP address classification, host and cookie domain
 * extraction, and removing the ticket from a query string. They also cover per-thread ticket and
 * token-type storage and CORS origin trust.
 */
package com.adventnet.iam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zoho.accounts.CrossDomainUtil;

import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.Test;

class IAMUtilTest
{
	@Test
	void addressRules()
	{
		assertTrue(IAMUtil.isIP4("10.1.2.3"));
		// Each octet must be at most 255, so 256 fails, and a value with only three octets fails
		// too.
		assertFalse(IAMUtil.isIP4("256.1.2.3"));
		assertFalse(IAMUtil.isIP4("10.1.2"));
		assertTrue(IAMUtil.isIP6("fe80::1"));
		assertFalse(IAMUtil.isIP6("host.example"));
		assertTrue(IAMUtil.isPrivateIP("192.168.4.5"));
		// 172.20 lies inside the private block 172.16 to 172.31, while 172.32 is just past it.
		assertTrue(IAMUtil.isPrivateIP("172.20.0.1"));
		assertFalse(IAMUtil.isPrivateIP("172.32.0.1"));
		assertFalse(IAMUtil.isPrivateIP("host.example"));
		// The scheme, port, path and query are dropped and the host is lowercased.
		assertEquals("a.example", IAMUtil.getDomain("https://A.example:8443/x?y=1"));
		// The first label is dropped and a leading dot kept, so accounts.example.com gives
		// .example.com.
		assertEquals(".example.com", IAMUtil.getCookieDomain("https://accounts.example.com/iam"));
	}

	@Test
	void theTicketIsTakenOutOfAQueryWhoseOtherValueHoldsAPercentSign()
	{
		// A literal % that is not followed by hex digits must come through unchanged, and the
		// neighbours stay joined by a single ampersand.
		assertEquals("off=100%&q=a", IAMUtil.removeTicket("off=100%&ticket=t1&q=a"));
	}

	@Test
	void contextIsDroppedWithTheThreadCredentials()
	{
		IAMUtil.setCurrentTicket("t1");
		IAMUtil.setCurrentTokenType(IAMUtil.TokenType.OAUTHTOKEN);
		assertEquals("t1", IAMUtil.getCurrentTicket());
		assertEquals(IAMUtil.TokenType.OAUTHTOKEN, IAMUtil.getCurrentTokenType());
		// One call clears both the ticket and the token type, so a reused thread starts with
		// neither.
		IAMUtil.cleanupThreadCredentials();
		assertNull(IAMUtil.getCurrentTicket());
		assertNull(IAMUtil.getCurrentTokenType());
	}

	@Test
	void corsOriginIsTrustedUnderTheServersDomainButNotUnderItsPublicSuffix()
	{
		// A dynamic proxy answers only getServerName, and every other request method returns null.
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(), new Class<?>[] {HttpServletRequest.class}, (p, m, a) -> "getServerName".equals(m.getName()) ? "accounts.example.co.uk" : null);
		assertTrue(CrossDomainUtil.isTrustedOrigin(request, "https://www.example.co.uk"));
		assertFalse(CrossDomainUtil.isTrustedOrigin(request, "https://other.co.uk"));
	}
}
