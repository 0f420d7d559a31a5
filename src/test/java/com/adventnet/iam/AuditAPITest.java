/*
 * Exercises two flows that go through the accounts server, after the library is started once for
 * the class. In the first, a failed password check must then appear in the failed-login audit for
 * the time window it happened in. In the second, a partner creates a demo org, which needs the
 * right one-time password and succeeds only once. Both tests read their results back through
 * IAMProxy APIs rather than relying on return values alone.
 */
package com.adventnet.iam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zoho.accounts.cache.IAMCacheFactoryTest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A user's failed sign-ins through AuditAPI, and a partner's demo org through PartnersAPI, on the accounts server stand-in. */
class AuditAPITest {

    /**
     * Runs once before both tests, and each test's IAMProxy.getInstance() relies on the library
     * this brings up.
     */
    @BeforeAll
    static void start() throws Exception {
        IAMCacheFactoryTest.startLibrary();
    }

    @Test
    void aWrongPasswordIsAmongTheUsersFailedSignInsOfThatTime() throws Exception {
        // Taken before the failed attempt so the audit window starts no later than the failure;
        // the allMatch check below also uses it as the lower bound for every record.
        long start = System.currentTimeMillis();
        assertThrows(IAMException.class, () -> PasswordManager.verifyPassword("jdoe@mail.example", "wrong", IAMProxy.getServiceName(), "198.51.100.9", "ua", null));
        // a page of one, the rest scrolled
        List<FailedLoginRecord> failures = new ArrayList<>();
        // Collecting through the iterator rather than one page's records means a matching failure
        // on any page counts.
        IAMProxy.getInstance().getAuditAPI().getFailedLogins("1001", "2001", start, System.currentTimeMillis(), 1).getIterator().forEachRemaining(failures::add);
        // Other failures of the same user may fall in the window, so anyMatch looks for this IP
        // with INVALID_PASSWORD rather than expecting a single record.
        assertTrue(failures.stream().anyMatch(f -> "198.51.100.9".equals(f.getIpAddress()) && f.getError() == IAMStatusCode.StatusCode.INVALID_PASSWORD), failures.toString());
        assertTrue(failures.stream().allMatch(f -> f.getTime() >= start && "1001".equals(f.getZuid())), failures.toString());
        // Zuid 999 has no user, so the call fails with U101 instead of returning an empty scroll
        // for the range 0 to start.
        assertEquals("U101", assertThrows(IAMException.class, () -> IAMProxy.getInstance().getAuditAPI().getFailedLogins("999", null, 0, start, 10)).getErrorCode());
    }

    @Test
    void aPartnersDemoOrgIsCreatedOnceWithItsOneTimePassword() throws Exception {
        PartnersAPI partners = IAMProxy.getInstance().getPartnersAPI();
        // A wrong one-time password is refused with Z103 before any org is made, so the next call
        // is still the first creation.
        assertEquals("Z103", assertThrows(IAMException.class, () -> partners.createDemoOrg("9101", "ZohoDemo", "2001", "000000")).getErrorCode());
        JSONObject demo = partners.createDemoOrg("9101", "ZohoDemo", "2001", "482913");
        // The returned JSON holds zaaid as a string, and the app account it names must belong to
        // org 2001, the id passed in.
        assertEquals(2001L, IAMProxy.getInstance().getAppAccountVOAPI().getAppAccount(1, Long.parseLong(demo.getString("zaaid"))).getZOID());
        // Repeating the successful call with the same password gives Z103 again, so a spent
        // password and a wrong one share an error code.
        assertEquals("Z103", assertThrows(IAMException.class, () -> partners.createDemoOrg("9101", "ZohoDemo", "2001", "482913")).getErrorCode());
        // Partner 9001 gets ZP102 even with the password that was accepted for 9101.
        assertEquals("ZP102", assertThrows(IAMException.class, () -> partners.createDemoOrg("9001", "ZohoDemo", "2001", "482913")).getErrorCode());
    }
}
