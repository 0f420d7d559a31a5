package com.adventnet.iam;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zoho.accounts.cache.IAMCacheFactoryTest;

import org.junit.jupiter.api.Test;

/** A caller's listener registered through EventAPI stays in this JVM; its data goes on to the accounts server stand-in. */
class EventAPITest {

    @Test
    void listenerSubclassIsRegisteredWithTheAccountsServer() throws Exception {
        IAMCacheFactoryTest.startLibrary();
        Listener listener = new Listener("listener-1", "UPDATE IAMUser") {
            @Override
            public void listen(Event event) {
            }
        };
        assertTrue(IAMProxy.getInstance().getEventAPI().registerListener(listener));
    }
}
