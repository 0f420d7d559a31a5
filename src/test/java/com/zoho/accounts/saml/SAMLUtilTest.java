/*
 * Checks SAMLUtil.validateSamlNameIdRegex, which evaluates a name-id expression over a map of user
 * fields. Nested String helpers yield the joined value, and a malformed or unresolvable expression
 * fails with IAMException code SAML114.
 */
package com.zoho.accounts.saml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.adventnet.iam.IAMException;

import java.util.Map;

import org.junit.jupiter.api.Test;

/** A SAML name-id expression is evaluated over the user's fields with the String helpers. */
class SAMLUtilTest
{
	static final Map<String, String> USER = Map.of("first_name", "Ann", "last_name", "Lee", "email", "ann@zylker.com");

	@Test
	void expressionJoinsTheUserFields() throws Exception
	{
		// Traced: toLowerCase of "Ann" is "ann" and toUpperCase of "Lee" is "LEE". The inner
		// append gives ".LEE" and the outer one gives "ann.LEE".
		assertEquals("ann.LEE", SAMLUtil.validateSamlNameIdRegex("String.append(String.toLowerCase(user.first_name), String.append('.', String.toUpperCase(user.last_name)))", USER));
		assertEquals("ann", SAMLUtil.validateSamlNameIdRegex("String.substring(user.email, 0, 3)", USER));
	}

	@Test
	void badExpressionsAreRefusedAsSaml114()
	{
		// An append with one argument, an unclosed call and a field the map lacks all end in the
		// same error code.
		assertEquals("SAML114", assertThrows(IAMException.class, () -> SAMLUtil.validateSamlNameIdRegex("String.append(user.email)", USER)).getErrorCode());
		assertEquals("SAML114", assertThrows(IAMException.class, () -> SAMLUtil.validateSamlNameIdRegex("String.append(user.email,", USER)).getErrorCode());
		assertEquals("SAML114", assertThrows(IAMException.class, () -> SAMLUtil.validateSamlNameIdRegex("user.phone", USER)).getErrorCode());
	}
}
