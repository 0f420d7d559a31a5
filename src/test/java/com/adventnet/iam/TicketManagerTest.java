/*
 * Checks ticket, ISC ticket, password and signed remote-IP verification after startLibrary has
 * run. Each test pairs an accepted input with a refused one: an unknown ticket, an ISC ticket used
 * outside its scope, a wrong password, and a token signed for a different service. The request
 * helper builds a servlet request as a dynamic proxy, so only the methods it answers give real
 * values to the code under test.
 */
package com.adventnet.iam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.adventnet.iam.IAMCredentialUtil.SignatureUseCase;
import com.adventnet.iam.filter.SystemAuthToken;
import com.adventnet.iam.security.IAMSecurityException;
import com.zoho.accounts.cache.IAMCacheFactoryTest;

import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Session tickets, ISC tickets and passwords are checked by the accounts server stand-in (iam-home). */
class TicketManagerTest
{
	@BeforeAll
	static void start() throws Exception
	{
		IAMCacheFactoryTest.startLibrary();
	}

	/** a request from ip to /api */
	static HttpServletRequest request(String ip)
	{
		// The handler answers getRemoteAddr with the given address, getRequestURI with /api, any
		// boolean-returning method with false, and every other method with null. A method
		// returning another primitive type would throw NullPointerException when that null is
		// unboxed.
		return (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(), new Class<?>[] {HttpServletRequest.class},
				(p, m, a) -> "getRemoteAddr".equals(m.getName()) ? ip : "getRequestURI".equals(m.getName()) ? "/api" : m.getReturnType() == boolean.class ? false : null);
	}

	@Test
	void ticketIsValidatedAndCachedAndAnUnknownOneRefused() throws Exception
	{
		String service = IAMProxy.getServiceName();
		Ticket t = TicketManager.loadTicket("tkt-1001", service, null, "demo.example", "127.0.0.1", "ua", null);

		assertEquals("1001", t.getZuid());
		// assertSame shows that the second lookup returns the very object loaded above, so the
		// ticket was served from the cache rather than fetched again.
		assertSame(t, TicketManager.getTicket("tkt-1001", null, service, "demo.example", "127.0.0.1", "ua", null));
		assertEquals("T101", assertThrows(IAMException.class, () -> TicketManager.loadTicket("tkt-none", service, null, "demo.example", "127.0.0.1", "ua", null)).getErrorCode());
	}

	@Test
	void iscTicketIsValidatedForItsScopeOnly()
	{
		assertEquals("1001", ISCTicketManager.loadISCTicket("isc-1001", 1001L, IAMProxy.getServiceName(), "ZohoDemo.read", true, request("127.0.0.1")).getZuid());
		// The ticket, user and request are the same as in the accepted call; only the scope
		// changes from read to write. The refusal is an IAMSecurityException, not an IAMException.
		assertThrows(IAMSecurityException.class, () -> ISCTicketManager.loadISCTicket("isc-1001", 1001L, IAMProxy.getServiceName(), "ZohoDemo.write", true, request("127.0.0.1")));
	}

	@Test
	void passwordIsVerifiedAndAWrongOneRefused() throws Exception
	{
		User user = PasswordManager.verifyPassword("jdoe@mail.example", "secret-1001", IAMProxy.getServiceName(), "127.0.0.1", "ua", null);

		assertEquals("1001", user.getZuid());
		// the answer is cached for the same password, address and agent
		assertFalse(((Ticket) PasswordManager.verifyPassword("jdoe@mail.example", "secret-1001", IAMProxy.getServiceName(), "127.0.0.1", "ua", null)).isValidatedFromRemote());
		// A wrong password throws IAMException with the expected error code instead of returning
		// null.
		assertEquals("U110", assertThrows(IAMException.class, () -> PasswordManager.verifyPassword("jdoe@mail.example", "wrong", IAMProxy.getServiceName(), "127.0.0.1", "ua", null)).getErrorCode());
	}

	@Test
	void remoteUserIPSignatureIsTakenOnlyByTheServiceItIsSignedFor()
	{
		HttpServletRequest request = request("127.0.0.1");
		String own = IAMCredentialUtil.generateSystemAuthToken(IAMProxy.getServiceName(), IAMCredentialUtil.getIAMSignatureAlgorithm(), "10.1.2.3", SignatureUseCase.RemoteIp);
		assertTrue(IAMCredentialUtil.verifySignature(own, SignatureUseCase.RemoteIp, request, SystemAuthToken.ALL_SERVICES));
		String other = IAMCredentialUtil.generateSystemAuthToken("AaaServer", IAMCredentialUtil.getIAMSignatureAlgorithm(), "10.1.2.3", SignatureUseCase.RemoteIp);
		// The token is built the same way but under another service name, and it is refused even
		// though the allowed-services argument is ALL_SERVICES.
		assertThrows(IAMSecurityException.class, () -> IAMCredentialUtil.verifySignature(other, SignatureUseCase.RemoteIp, request, SystemAuthToken.ALL_SERVICES));
	}
}
