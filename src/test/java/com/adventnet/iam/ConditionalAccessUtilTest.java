/*
 * Checks that an org's conditional access policy lets sign-in through or refuses it by client IP.
 * It also checks that the org's auth domains, policy order and routing policies come back from the
 * server as configured. The library is started once for the class, and both tests work through the
 * shared IAMProxy instance.
 */
package com.adventnet.iam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zoho.accounts.AccountsProto;
import com.zoho.accounts.cache.IAMCacheFactoryTest;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The org's policy denies sign-in from outside its office IP range (ConditionalPolicyAPI on the stand-in). */
public class ConditionalAccessUtilTest {

    @BeforeAll
    static void start() throws Exception {
        IAMCacheFactoryTest.startLibrary();
    }

    @Test
    void policyAllowsOfficeIPAndRefusesAnother() throws Exception {
        // The policy check takes a user, so user 1001 is fetched first.
        User user = IAMProxy.getInstance().getUserAPI().getUser(1001L);

        assertNull(ConditionalAccessUtil.validateRequest(IAMUtil.TokenType.SIGNIN_TOKEN, user, "10.1.2.3", null));
        // Outside the range the check throws instead of returning a value, and the error object is
        // T102.
        IAMException e = assertThrows(IAMException.class, () -> ConditionalAccessUtil.validateRequest(IAMUtil.TokenType.SIGNIN_TOKEN, user, "192.0.2.7", null));
        assertEquals(IAMException.IAMErrorCode.T102, e.getErrorCodeObj());
    }

    @Test
    void authDomainsAndPoliciesOfAnOrgAreReadInTheirOrder() throws Exception {
        IAMProxy proxy = IAMProxy.getInstance();
        assertEquals(List.of("mail.example"), proxy.getAuthDomainAPI().getAllAuthDomains("2001").stream().map(AccountsProto.Account.AuthDomain::getDomainName).toList());
        // getAuthPolicyOrder returns a map keyed by policy kind, and con_pol holds the ordered ids
        // of the conditional policies.
        assertEquals(List.of("cp-office"), proxy.getConditionalPolicyAPI().getAuthPolicyOrder("2001").get("con_pol"));
        assertEquals(List.of("rp-default"), proxy.getRoutingPolicyAPI().getAllRoutingPolicy("2001").stream().map(RoutingPolicy::getPolicyId).toList());
        // An org the server does not know (999) fails with O101 rather than yielding an empty
        // list.
        assertEquals("O101", assertThrows(IAMException.class, () -> proxy.getRoutingPolicyAPI().getAllRoutingPolicy("999")).getErrorCode());
    }
}
