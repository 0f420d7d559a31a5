/*
 * Reads orgs, groups, unified groups, app accounts, service orgs, client portals and app services
 * through IAMProxy after one library start per class. It checks both the records that are found
 * and how missing or ineligible ones are handled. Each test fetches its APIs from the proxy and
 * holds none between tests.
 */
package com.adventnet.iam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zoho.accounts.AccountsProto;
import com.zoho.accounts.cache.IAMCacheFactoryTest;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Orgs, groups and accounts read through IAMProxy (agent cache miss, then the accounts server stand-in). */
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
        // A ClientPortalAPI is obtained per portal id, and portal-1 is a client portal while
        // portal-2 is not.
        assertTrue(proxy.getClientPortalAPI("portal-1").isClientPortal("portal-1"));
        assertFalse(proxy.getClientPortalAPI("portal-2").isClientPortal("portal-2"));
    }

    @Test
    void appAccountsByIdAndAppServicesWithTheirMembers() throws Exception {
        IAMProxy proxy = IAMProxy.getInstance();
        // 8101 is of another org type, 9999 is no account
        List<AccountsProto.Account.AppAccount> accounts = proxy.getAppAccountAPI()._getAppAccounts(1, new Long[]{8001L, 8101L, 9999L});
        assertEquals(List.of("demo-account"), accounts.stream().map(AccountsProto.Account.AppAccount::getScreenName).toList());
        AppServiceAPI<AppService, AppServiceMember> services = proxy.getAppServiceAPI();
        // App service 8001 maps to 2001.
        assertEquals("2001", services.getZAIDFromZID(1, "8001"));
        assertEquals("8001", services.getDefaultAppService(1, "1001").getZid());
        // With 2 as the third argument, only 1002 of the two users asked for is returned.
        assertEquals(List.of("1002"), services._getAppServiceMembers(1, "8001", 2, List.of("1001", "1002")).stream().map(AppServiceMember::getZuid).toList());
        // 1002's membership is inactive
        assertNull(services.getDefaultAppService(1, "1002"));
        // An unknown app service id fails with APSER101.
        assertEquals("APSER101", assertThrows(IAMException.class, () -> services.getAppServiceFromZID(1, "9999")).getErrorCode());
    }
}
