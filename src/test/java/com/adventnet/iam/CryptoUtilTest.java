/*
 * Round-trips text through CryptoUtil in two ways: with a named key fetched through CryptoAPI, and
 * through the one-argument overloads keyed by a system property. Each test starts the library
 * itself, since there is no class-level setup.
 */
package com.adventnet.iam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zoho.accounts.cache.IAMCacheFactoryTest;

import org.junit.jupiter.api.Test;

/** CryptoUtil encrypts and decrypts with the secret key that CryptoAPI fetches from the accounts server stand-in. */
class CryptoUtilTest
{
	@Test
	void roundTripWithTheKeyOfCryptoAPI() throws Exception
	{
		IAMCacheFactoryTest.startLibrary();
		// serv_cryptoAPI is a static shared by the whole JVM, so it is saved, nulled for this test
		// and put back in finally.
		CryptoAPI given = IAMProxy.serv_cryptoAPI;
		IAMProxy.serv_cryptoAPI = null;
		try
		{
			String cipher = CryptoUtil.encrypt("demo_key", "hello world");

			// Checks that the output differs from the input before checking that decryption
			// restores it.
			assertNotEquals("hello world", cipher);
			assertEquals("hello world", CryptoUtil.decrypt("demo_key", cipher));
			// A key name the server does not know fails with IAMException.
			assertThrows(IAMException.class, () -> CryptoUtil.encrypt("no_such_key", "hello"));
		}
		finally
		{
			IAMProxy.serv_cryptoAPI = given;
		}
	}

	@Test
	void emptyAndNonAsciiTextComeBackUnchanged() throws Exception
	{
		IAMCacheFactoryTest.startLibrary();
		// Empty input must come back as an empty string, not null.
		assertEquals("", CryptoUtil.decrypt("demo_key", CryptoUtil.encrypt("demo_key", "")));
		// the DES path keyed by the system property
		System.setProperty("com.adventnet.iam.secretkey", "demo-des-key");
		// The one-argument overloads take no key name and use the property set just above, and the
		// non-ASCII characters check that the text survives byte encoding both ways.
		assertEquals("grüße", CryptoUtil.decrypt(CryptoUtil.encrypt("grüße")));
	}
}
