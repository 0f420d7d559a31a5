package com.adventnet.iam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zoho.accounts.cache.IAMCacheFactoryTest;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** L4 and L5: orgs, groups and accounts read through IAMProxy (agent cache miss, then the accounts server stand-in). */
public class OrgAPITest {

    @BeforeAll
    static void start() throws Exception {
        IAMCacheFactoryTest.startLibrary();
    }

    @Test
    void orgGroupAndUnifiedGroupAreRead() throws Exception {
        IAMProxy proxy = IAMProxy.getInstance();
        assertEquals("Example Org", proxy.getOrgAPI().getOrg(2001L).getOrgName());
        assertEquals("Engineering", proxy.getGroupAPI().getGroup(5001L).getGroupName());
        assertEquals("All staff", proxy.getUnifiedGroupAPI().getGroup("6001").getGroupName());
    }

    @Test
    void appAccountServiceOrgAndClientPortalAreRead() throws Exception {
        IAMProxy proxy = IAMProxy.getInstance();
        assertEquals("demo-account", proxy.getAppAccountVOAPI().getAppAccount(1, 8001L).getScreenName());
        assertEquals("9001", proxy.getServiceOrgAPI().getServiceOrg(1, 9001L).getZsoid());
        assertTrue(proxy.getClientPortalAPI("portal-1").isClientPortal("portal-1"));
        assertFalse(proxy.getClientPortalAPI("portal-2").isClientPortal("portal-2"));
    }
}
