/*
 * Checks RADIUS authentication through RadiusUtil and two IAMProxy lookups: the multi-DC policies
 * of an org and the LDAP clients of a directory. The library is started once for the class before
 * any test. The RADIUS test swaps the process-wide service name and restores it in a finally
 * block, so later tests in the same JVM see the original name. The attribute map built by
 * attributes differs between its two calls only in the password.
 */
package com.adventnet.iam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zoho.accounts.cache.IAMCacheFactoryTest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A RADIUS sign-in at the directory's RADIUS client, an org's multi-DC policies and a directory's LDAP clients, on the accounts server stand-in. */
public class RadiusUtilTest {

    @BeforeAll
    static void start() throws Exception {
        // Runs once before any test, since both tests reach the library through static calls.
        IAMCacheFactoryTest.startLibrary();
    }

    @Test
    void acceptsTheRightPasswordAndRefusesAWrongOne() {
        String service = IAMProxy.getServiceName();
        // The service name is static, JVM-wide state, and authenticateRadiusUser runs under the
        // name set here. The value saved above is put back in the finally block even when an
        // assertion fails.
        IAMProxy.setServiceName("ZohoDirectory");
        try {
            Map<String, String> accepted = RadiusUtil.authenticateRadiusUser(1002, "10.2.0.5", null, attributes("radius-pass"));
            assertEquals("Access-Accept", accepted.get("Code"));
            assertEquals("3600", accepted.get("Session-Timeout"));
            // The directory, client address and attributes match the accepted call except for the
            // password, so the password alone separates Access-Accept from Access-Reject.
            Map<String, String> refused = RadiusUtil.authenticateRadiusUser(1002, "10.2.0.5", null, attributes("wrong"));
            assertEquals("Access-Reject", refused.get("Code"));
            assertEquals("Authentication not successful", refused.get("Reply-Message"));
        } finally {
            IAMProxy.setServiceName(service);
        }
    }

    @Test
    void multiDCPoliciesOfAnOrgAndLDAPClientsOfADirectory() throws Exception {
        IAMProxy proxy = IAMProxy.getInstance();
        MultiDCPolicy invite = proxy.getMultiDCAPI().getMultiDCPolicies("2001").get(MultiDCPolicy.MultiDCPolicyType.INVITE_POLICY.name());
        assertEquals(MultiDCAllowedOrgInfo.MultiDCPolicyStatus.ENABLED, invite.getPersonalAllowedDCs().get("us"));
        assertEquals(List.of("Office LDAP"), proxy.getDirectoryAPI().getAllLDAPClients(1002, "8101").stream().map(LDAPClient::getClientName).toList());
        // An unknown directory id makes getAllLDAPClients throw IAMException rather than return an
        // empty list, and the test pins its error code.
        assertEquals("APSER101", assertThrows(IAMException.class, () -> proxy.getDirectoryAPI().getAllLDAPClients(1002, "9999")).getErrorCode());
    }

    private static Map<String, String> attributes(String password) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("User-Name", "jdoe@mail.example");
        attributes.put("User-Password", password);
        attributes.put("Calling-Station-Id", "AA-BB-CC-DD-EE-FF");
        attributes.put("Called-Station-Id", "ap1:Office");
        return attributes;
    }
}
