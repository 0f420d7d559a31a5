/*
 * Covers credentials between services. A system auth token signed with this service's key is
 * accepted by verifySignature. One carrying another token's signature, or issued with a negative
 * lifetime, is refused with its own code. An internal OAuth token is issued only with the right
 * client secret and org, and an inter-DC token verifies and carries its DC name. Tests that change
 * configuration or system properties undo the change in finally, so later tests start from the
 * defaults.
 */
package com.adventnet.iam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.adventnet.iam.IAMCredentialUtil.SignatureUseCase;
import com.adventnet.iam.filter.InterDCSystemAuthToken;
import com.adventnet.iam.filter.SystemAuthToken;
import com.adventnet.iam.security.IAMSecurityException;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AppResourceProto;
import com.zoho.accounts.cache.IAMCacheFactoryTest;
import com.zoho.conf.Configuration;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.Test;

/** A system auth token (and an inter-DC one) signed with the configured key verifies with the public key that the accounts server stand-in serves; a forged or expired one does not. */
class IAMCredentialUtilTest
{
	@Test
	void systemAuthTokenVerifiesAndAForgedOrExpiredOneDoesNot() throws Exception
	{
		IAMCacheFactoryTest.startLibrary();
		// Builds a request from this app server's own IP with a helper from TicketManagerTest, and
		// both verifySignature calls are given it.
		HttpServletRequest request = TicketManagerTest.request(IAMUtil.getCurrentAppServerIP());
		String token = IAMCredentialUtil.generateSystemAuthToken(IAMProxy.getServiceName());

		// A token this service has just signed verifies to true rather than throwing.
		assertTrue(IAMCredentialUtil.verifySignature(token, SignatureUseCase.InterService, request, SystemAuthToken.ALL_SERVICES));
		// its claims under the signature of another token
		String other = IAMCredentialUtil.generateSystemAuthToken("AaaServer");
		// Splits at the last dot, keeping token's header and claims and taking only other's
		// signature segment; for example a.b.c and x.y.z give a.b.z.
		String forged = token.substring(0, token.lastIndexOf('.')) + other.substring(other.lastIndexOf('.'));
		// A signature made over other claims must fail with ISC_INVALID_SIGNATURE rather than a
		// parse error.
		assertEquals("ISC_INVALID_SIGNATURE", assertThrows(IAMSecurityException.class, () -> IAMCredentialUtil.verifySignature(forged, SignatureUseCase.InterService, request, SystemAuthToken.ALL_SERVICES)).getErrorCode());

		// a token issued while the system token lifetime is set a minute below zero
		AccountsConfiguration.initConfiguration(new ArrayList<>(List.of(AppResourceProto.App.Configuration.newBuilder().setConfigName("system.token.expiry.mins").setConfigValue("-1").build())));
		try
		{
			// With a lifetime of -1 minute the expiry lands a minute before the issue time, so the
			// token is already expired when verified.
			String expired = IAMCredentialUtil.generateSystemAuthToken(IAMProxy.getServiceName());
			assertEquals("ISC_SIGNATURE_EXPIRED", assertThrows(IAMSecurityException.class, () -> IAMCredentialUtil.verifySignature(expired, SignatureUseCase.InterService, request, SystemAuthToken.ALL_SERVICES)).getErrorCode());
		}
		finally
		{
			// Clearing restores the default lifetime so tokens issued in later tests are valid
			// again.
			AccountsConfiguration.clearConfiguration();
		}
	}

	@Test
	void internalAccessTokenIsIssuedToTheInternalClientForAUserOfTheOrg() throws Exception
	{
		IAMCacheFactoryTest.startLibrary();
		OAuthAPI oauth = IAMProxy.getInstance().getOAuthAPI();
		// The third argument is the internal client's secret, and with the right one the issued
		// token validates back to user 1001.
		String token = oauth.generateInternalOAuthAccessTokenV1("1001", 2001L, "internal-secret-1");
		assertEquals("1001", oauth.validateOAuthToken(token).getUserZID());
		// A wrong secret gives OA120.
		assertEquals("OA120", assertThrows(IAMException.class, () -> oauth.generateInternalOAuthAccessTokenV1("1001", 2001L, "wrong")).getErrorCode());
		// With the right secret but org 9999 the call gives ACL11, so the org is checked as well
		// as the secret.
		assertEquals("ACL11", assertThrows(IAMException.class, () -> oauth.generateInternalOAuthAccessTokenV1("1001", 9999L, "internal-secret-1")).getErrorCode());
	}

	@Test
	void interDCTokenVerifiesWithTheKeyOfItsDC() throws Exception
	{
		IAMCacheFactoryTest.startLibrary();
		// Reuses the configured internalrequest.privatekey as the inter-DC key, and both
		// properties are set before reInitSecurityConfigurations so that call sees them.
		System.setProperty("interdc.privatekey", Configuration.getString("internalrequest.privatekey"));
		System.setProperty("current.dc.location", "local");
		// Called after the properties change so they take effect, and called again in finally once
		// they are cleared.
		IAMCredentialUtil.reInitSecurityConfigurations();
		try
		{
			String token = IAMCredentialUtil.generateDCSystemAuthToken();

			assertTrue(IAMCredentialUtil.verifySignature(token, SignatureUseCase.InterDC, TicketManagerTest.request(IAMUtil.getCurrentAppServerIP()), null));
			// getInstance parses the token as the InterDC kind, whose DC name must be the
			// current.dc.location value set above.
			assertEquals("local", ((InterDCSystemAuthToken) SignatureUseCase.InterDC.getInstance(token)).getDCName());
		}
		finally
		{
			System.clearProperty("interdc.privatekey");
			System.clearProperty("current.dc.location");
			IAMCredentialUtil.reInitSecurityConfigurations();
		}
	}
}
