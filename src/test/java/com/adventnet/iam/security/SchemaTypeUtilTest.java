/*
 * Checks how SchemaTypeUtil maps JSON values to schema types and which declared types accept which
 * actual types.
 */
package com.adventnet.iam.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import com.zoho.security.apisecurity.core.SchemaType;

class SchemaTypeUtilTest {

    @Test
    void typeOfJsonValues() {
        assertEquals(SchemaType.OBJECT, SchemaTypeUtil.typeOf(new JSONObject("{\"a\":[1]}")));
        assertEquals(SchemaType.ARRAY, SchemaTypeUtil.typeOf(new JSONObject("{\"a\":[1]}").get("a")));
        // A double with no fraction, such as 3.0, counts as INTEGER.
        assertEquals(SchemaType.INTEGER, SchemaTypeUtil.typeOf(3.0));
        // A BigDecimal with a fraction, such as 2.50, counts as NUMBER.
        assertEquals(SchemaType.NUMBER, SchemaTypeUtil.typeOf(new BigDecimal("2.50")));
        // A null value is typed as STRING.
        assertEquals(SchemaType.STRING, SchemaTypeUtil.typeOf(null));
    }

    @Test
    void integerIsANumberButNotTheReverse() {
        // The first argument is the declared type and the second the actual one. NUMBER takes an
        // INTEGER, but INTEGER refuses a NUMBER.
        assertTrue(SchemaTypeUtil.accepts(SchemaType.NUMBER, SchemaType.INTEGER));
        assertFalse(SchemaTypeUtil.accepts(SchemaType.INTEGER, SchemaType.NUMBER));
    }
}
