/*
 * Checks how AgentCacheReloader loads suffix constants from the GENERAL cache pool. Each test
 * writes the constants under the shared constants key and clears the inited flag, so that
 * checkAndInitAgentCacheConstants loads again. After each test the key is removed and the suffix
 * reset, so no test sees another's value. A null answer marks the constants inited, and a later
 * check then loads nothing.
 */
package com.zoho.accounts.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.adventnet.iam.Arg;
import com.adventnet.iam.VO;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** AgentCacheReloader loads the agent cache suffix constants that the accounts server keeps in the GENERAL pool. */
class AgentCacheReloaderTest
{
	/**
	 * USER_EMAIL_SUFFIX is the one constant that both tests set and check.
	 */
	static final MemCacheConstants.MemCacheSuffixConstants CONSTANT = MemCacheConstants.MemCacheSuffixConstants.USER_EMAIL_SUFFIX;

	@BeforeAll
	static void start() throws Exception
	{
		IAMCacheFactoryTest.startLibrary();
	}

	@AfterEach
	void restore() throws Exception
	{
		MemCacheUtil.getCache(MemCacheConstants.GENERAL).remove(MemCacheConstants.getMemCacheConstantsKey());
		// Setting the suffix to null undoes the loaded value. The second test expects the suffix
		// to then read as the default.
		CONSTANT.setSuffix(null);
	}

	static void cacheConstants(String value) throws Exception
	{
		MemCacheUtil.getCache(MemCacheConstants.GENERAL).put(MemCacheConstants.getMemCacheConstantsKey(), value);
		// Clearing the flag makes the next check load from the cache instead of skipping.
		MemCacheConstants.MemCacheSuffixConstants.setInited(false);
	}

	@Test
	void constantsFromTheCacheOverrideTheDefaultSuffix() throws Exception
	{
		Map<String, Object> constants = new HashMap<>();
		constants.put(CONSTANT.name(), "_reloaded_email");
		// The constants travel as the XML of an Arg wrapping a VO that maps the constant's name to
		// its new suffix.
		cacheConstants(new Arg(0, new VO(constants)).toXMLString());

		AgentCacheReloader.checkAndInitAgentCacheConstants();

		assertEquals("_reloaded_email", CONSTANT.getSuffix());
	}

	@Test
	void aNullAnswerWaitsOutTheReinitIntervalBeforeLoadingAgain() throws Exception
	{
		cacheConstants("null");
		AgentCacheReloader.checkAndInitAgentCacheConstants();
		// Even a null answer marks the constants inited.
		assertEquals(true, MemCacheConstants.MemCacheSuffixConstants.isInited());

		Map<String, Object> constants = new HashMap<>();
		constants.put(CONSTANT.name(), "_reloaded_email");
		// This time the inited flag is left set, so the value written here is not loaded by the
		// next check.
		MemCacheUtil.getCache(MemCacheConstants.GENERAL).put(MemCacheConstants.getMemCacheConstantsKey(), new Arg(0, new VO(constants)).toXMLString());
		AgentCacheReloader.checkAndInitAgentCacheConstants();

		assertEquals(CONSTANT.getDefaultSuffix(), CONSTANT.getSuffix());
	}
}
