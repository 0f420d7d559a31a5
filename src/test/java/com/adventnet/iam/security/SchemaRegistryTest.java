/*
 * Checks that SchemaRegistry.forElement returns one shared schema per element name, that two names
 * can map to the same schema, and that an unknown name throws IAMSecurityException with
 * INVALID_CONFIGURATION.
 */
package com.adventnet.iam.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class SchemaRegistryTest {

    @Test
    void findsRegisteredElementsAndRefusesOthers() {
        // The two element names share one schema instance, so assertSame checks identity, not
        // equality.
        assertSame(SchemaRegistry.forElement("extraparam"), SchemaRegistry.forElement("extrakey"));
        assertSame(SchemaRegistry.Param.SCHEMA, SchemaRegistry.forElement("param"));
        // Lookup is case-sensitive: Param with a capital letter is not registered.
        IAMSecurityException e = assertThrows(IAMSecurityException.class, () -> SchemaRegistry.forElement("Param"));
        assertEquals("INVALID_CONFIGURATION", e.getErrorCode());
    }
}
