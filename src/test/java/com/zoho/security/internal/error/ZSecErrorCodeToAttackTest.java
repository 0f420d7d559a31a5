/*
 * Checks that getAttack maps ZIPSANITIZER_INVALID_ZIP to ZIP_SLIP and
 * URL_FIXED_THROTTLES_LIMIT_EXCEEDED to DOS, and returns null for xss_detected rather than
 * throwing.
 */
package com.zoho.security.internal.error;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import com.zoho.security.core.attack.AttackMeta;

class ZSecErrorCodeToAttackTest {

    @Test
    void mapsErrorCodesToAttacks() {
        assertEquals(AttackMeta.ZIP_SLIP, ZSecErrorCodeToAttack.getAttack("ZIPSANITIZER_INVALID_ZIP"));
        assertEquals(AttackMeta.DOS, ZSecErrorCodeToAttack.getAttack("URL_FIXED_THROTTLES_LIMIT_EXCEEDED"));
        assertNull(ZSecErrorCodeToAttack.getAttack("xss_detected"));
    }
}
