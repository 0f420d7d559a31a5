/*
 * Starts the library once and checks IAMProxy end to end. This covers configuration loaded from
 * the server, Redis messaging, the production setup path, and user lookups through the server and
 * the Redis cache. It also covers ticket lookups, bulk reads, search, scrolled membership reads,
 * search filter serialisation and a profile change. The static proxy field is shared by all tests
 * and reassigned by the production-setup test, so later tests use whichever instance was made
 * last. Tests that touch global state (configuration, the setup singleton, a Redis key) put it
 * back.
 */
package com.adventnet.iam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AppResourceProto;
import com.zoho.accounts.agent.AccountsAgentSetup;
import com.zoho.accounts.agent.impl.AccountsAgentSetupImpl;
import com.zoho.accounts.cache.IAMCacheFactoryTest;
import com.zoho.accounts.cache.MemCacheConstants;
import com.zoho.accounts.cache.MemCacheUtil;
import com.zoho.accounts.messaging.RedisMessageInterface;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import redis.clients.jedis.Jedis;

/** The library started by IAMProxy.getInstance() on the accounts server stand-in (iam-home) and the machine's Redis. */
public class IAMProxyTest {

    /**
     * Set in start and replaced when the production-setup test rebuilds the proxy.
     */
    static IAMProxy proxy;

    @BeforeAll
    static void start() throws Exception {
        IAMCacheFactoryTest.startLibrary();
        proxy = IAMProxy.getInstance();
    }

    @Test
    void startsWithTheServersConfiguration() {
        assertTrue(IAMProxy.isIAMInited());
        assertTrue(IAMProxy._getIAMInstance().isAgentCacheEnabled());
        // The server's value for the token lifetime arrives as the string 10.
        assertEquals("10", AccountsConfiguration.getConfiguration("system.token.expiry.mins", null));
        assertTrue(RedisMessageInterface.isInited());
    }

    @Test
    void aStoredValueThatDoesNotParseKeepsItsDefaultAndTheLoadGoesOn() {
        // A value that is not a number replaces the configuration for this test only.
        AccountsConfiguration.initConfiguration(new ArrayList<>(List.of(AppResourceProto.App.Configuration.newBuilder().setConfigName("system.token.expiry.mins").setConfigValue("ten").build())));
        try {
            // The typed accessor keeps its default of 10 when the stored text does not parse.
            assertEquals(10, AccountsConfiguration.SYSTEM_TOKEN_EXPIRY_MINS.toIntValue());
            // The raw text is still stored, which shows the load went on past the bad value.
            assertEquals("ten", AccountsConfiguration.getConfiguration("system.token.expiry.mins", null));
        } finally {
            AccountsConfiguration.clearConfiguration();
        }
    }

    @Test
    void startsThroughTheProductionSetupToo() throws Exception {
        // instance is private, so reflection is used to save the development setup and swap it
        // out.
        Field setup = AccountsAgentSetup.class.getDeclaredField("instance");
        setup.setAccessible(true);
        Object development = setup.get(null);
        // With this property set and instance null, AccountsAgentSetup.getInstance picks
        // AccountsAgentSetupImpl, as the assertion below checks.
        System.setProperty("production", "true");
        try {
            // Nulling instance and resetting the proxy forces getInstance to build everything
            // again under the production property.
            setup.set(null, null);
            IAMProxy.resetIAMProxyInstance();
            proxy = IAMProxy.getInstance();
            assertTrue(IAMProxy.isIAMInited());
            assertEquals(AccountsAgentSetupImpl.class, AccountsAgentSetup.getInstance().getClass());
        } finally {
            System.clearProperty("production");
            // Puts back the development setup object, while the proxy built here stays in the
            // static field.
            setup.set(null, development);
        }
    }

    @Test
    void usersAreFoundOnTheServerThenInRedis() throws Exception {
        // The Redis key is the zuid cache key with a user_ prefix, and deleting it first makes the
        // first lookup go to the server.
        String key = "user_" + MemCacheConstants.getUserZUIDKey(1001L).getKey();
        try (Jedis redis = new Jedis("127.0.0.1", 6379)) {
            redis.select(1);
            redis.del(key);
            assertEquals("jdoe@mail.example", proxy.getUserAPI().getUser(1001L).getPrimaryEmail());
            // A lookup by email returns the same user as a lookup by zuid.
            assertEquals(1001L, proxy.getUserAPI().getUser("jdoe@mail.example").getZUID());
            // the server filled the shared cache: a second lookup reads the entry there
            User cached = proxy.getUserAPI().getUser(1001L);
            // The display name is changed only in the entry written to the cache, so reading it
            // back proves the next lookup came from Redis and not from the server.
            cached.getData().put("DISPLAY_NAME", "from-redis");
            // Written in the same XML form the cache holds, through Arg.toXMLString.
            MemCacheUtil.getCache(MemCacheConstants.USER).put(MemCacheConstants.getUserZUIDKey(1001L), new Arg(0, new User(cached.getData())).toXMLString());
            assertEquals("from-redis", proxy.getUserAPI().getUser(1001L).getDisplayName());
            // Removes the altered entry so later tests see the server's data.
            redis.del(key);
        }
        IAMException unknown = assertThrows(IAMException.class, () -> proxy.getUserAPI().getUser(999L));
        // Zuid 999 has no user, so the lookup fails with U101.
        assertEquals("U101", unknown.getErrorCode());
    }

    @Test
    void userIsFoundByTicketOrSignInCookiePairAndAnUnknownTicketIsRefused() throws Exception {
        assertEquals(1001L, proxy.getUserAPI().getTicketUser("tkt-1001").getZUID());
        // A value of two parts joined by # is also accepted and resolves to the same user.
        assertEquals(1001L, proxy.getUserAPI().getTicketUser("adt1001#bdt1001").getZUID());
        // An unknown ticket fails with T101.
        assertEquals("T101", assertThrows(IAMException.class, () -> proxy.getUserAPI().getTicketUser("tkt-999")).getErrorCode());
    }

    @Test
    void usersAreFoundInBulkAndBySearchWithTheirMembershipsScrolled() throws Exception {
        // An id the server does not know (999) is left out of the result map instead of failing
        // the call.
        assertEquals(Set.of("1001", "1002"), proxy.getBulkUserAPI().getUsers(new HashSet<>(List.of("1001", "1002", "999"))).keySet());
        assertEquals(List.of(1002L), proxy.getSearchAPI().searchUsers("LEE", new Object[0]).stream().map(User::getZUID).toList());
        // With a page size of 1, getRecord holds only one membership, while the iterator returns
        // both, in order, across pages.
        ScrollVO<UserMembershipInfo> page = proxy.getUserMembershipAPI().getAllMembership("1001", 1);
        assertEquals(1, page.getRecord().size());
        List<String> zids = new ArrayList<>();
        page.getIterator().forEachRemaining(membership -> zids.add(membership.getZid()));
        assertEquals(List.of("8001", "8101"), zids);
        // A missing user gives U101 rather than an empty scroll.
        assertEquals("U101", assertThrows(IAMException.class, () -> proxy.getUserMembershipAPI().getAllMembership("999", 10)).getErrorCode());
    }

    @Test
    void aSearchFilterValueWithACommaStaysOneValue() throws Exception {
        // IN takes a list, and a value containing a comma must not be split when the filter is
        // stored.
        IAMSearchFilter filter = new IAMSearchFilter(IAMSearchFilter.Fields.ADDRESS__COMPANY_NAME, IAMSearchFilter.Comparator.IN, List.of("Acme, Inc", "Globex"));
        assertEquals(List.of("Acme, Inc", "Globex"), filter.getFilterValue());
        IAMSearchFilter received = new IAMSearchFilter();
        // Initializing a fresh filter from getData plays the receiving side, and the comma value
        // must still be one element there.
        received.initialize(filter.getData());
        assertEquals(List.of("Acme, Inc", "Globex"), received.getFilterValue());
    }

    @Test
    void aProfileChangeReachesTheServer() throws Exception {
        // Reading the user first means a copy has already been fetched, so the read after the
        // change checks that the old copy does not hide it.
        proxy.getUserAPI().getUser(1001L);
        assertTrue(proxy.getUserAPI().changeProfile(1001L, "Jane", "Doe", null, "Jane Doe", 1));
        assertEquals("Jane", proxy.getUserAPI().getUser(1001L).getFirstName());
        // Restores the original name for other tests that read this user, and its result is not
        // checked.
        proxy.getUserAPI().changeProfile(1001L, "John", "Doe", null, "John Doe", 0);
    }
}
