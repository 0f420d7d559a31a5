/*
 * Exercises ServiceAPI through IAMProxy: a service's roles, both all of them and filtered by name,
 * the list of all services, launcher properties, and agent configuration values. An unknown
 * service raises IAMException. The library is started once for the class before any test.
 */
package com.adventnet.iam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zoho.accounts.AgentConfigurations;
import com.zoho.accounts.cache.IAMCacheFactoryTest;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A service's roles from the accounts server, and by name from the ServiceAPI JVM cache; launcher details and a service's agent settings. */
public class ServiceAPITest {

    @BeforeAll
    static void start() throws Exception {
        IAMCacheFactoryTest.startLibrary();
    }

    @Test
    void servesTheRolesOfAService() throws Exception {
        ServiceAPI api = IAMProxy.getInstance().getServiceAPI();
        assertEquals(Set.of("Admin", "User"), api.getRoles("ZohoDemo").stream().map(Role::getRoleName).collect(Collectors.toSet()));
        // "admin" differs from the role "Admin" only in case, and "Guest" names no role of the
        // service. The assertions expect exactly one role, id 71, so names are matched ignoring
        // case and unknown ones are skipped.
        List<Role> roles = api.getRoles("ZohoDemo", Set.of("admin", "Guest"));
        assertEquals(71, roles.get(0).getRoleId());
        assertEquals(1, roles.size());
    }

    @Test
    void listsEachServiceOnce() throws Exception {
        // Names are sorted before the compare because the test does not rely on the order
        // getAllServices returns. The exact two-element list also checks that no service appears
        // twice.
        assertEquals(List.of("AaaServer", "ZohoDemo"), IAMProxy.getInstance().getServiceAPI().getAllServices().stream().map(Service::getServiceName).sorted().collect(Collectors.toList()));
    }

    @Test
    void launcherDetailsAndAServicesAgentSettingsComeFromTheServer() throws Exception {
        ServiceAPI api = IAMProxy.getInstance().getServiceAPI();
        assertEquals("http://localhost:8080/", api.getLauncherInfo("ZohoDemo").getProperty("APP_URL"));
        // This setting is read through the AgentConfigurations enum rather than through
        // ServiceAPI, for the same service whose roles are checked above.
        assertEquals("1000", AgentConfigurations.REDIS_STREAMS_SIZE.getConfigValue("ZohoDemo"));
        assertEquals("S101", assertThrows(IAMException.class, () -> api.getAgentConfigurations("NoSuchService")).getErrorCode());
    }
}
