/*
 * Round-trips data through XMLData's XML form and VO's JSON form and checks what comes back.
 * Nested XMLData children are read back under the XMLData class name rather than the key they were
 * written with. Values also come back as strings.
 */
package com.adventnet.iam;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** XMLData.main's job: a user with two emails written to XML and read back. */
class XMLDataTest
{
	@Test
	void writeThenReadUser() throws Exception
	{
		Map<String, Object> email = new HashMap<String, Object>();
		email.put("EMAIL_ID", "jdoe@mail.example");
		email.put("STATUS", 1);
		List<XMLData> emails = new ArrayList<XMLData>();
		emails.add(new XMLData(email));
		// The same map is added twice, so the list read back must hold two children, not one
		// merged entry.
		emails.add(new XMLData(email));
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("FULL_NAME", "John Doe");
		map.put("DISPLAY_NAME", "jdoe");
		map.put("EMAILS", emails);

		XMLData loaded = new XMLData(null);
		loaded.initialize(new XMLData(map).toXMLString());

		assertEquals("John Doe", loaded.getData().get("FULL_NAME"));
		assertEquals("jdoe", loaded.getData().get("DISPLAY_NAME"));
		List<?> children = (List<?>) loaded.getData().get(XMLData.class.getName());
		assertEquals(2, children.size());
		assertEquals("jdoe@mail.example", ((XMLData) children.get(1)).getData().get("EMAIL_ID"));
		// The integer 1 written for STATUS is read back as the string "1".
		assertEquals("1", ((XMLData) children.get(1)).getData().get("STATUS"));
	}

	@Test
	void plainListInJsonKeepsTheKeysAfterIt() throws Exception
	{
		// A LinkedHashMap keeps the list ahead of DISPLAY_NAME in the JSON, so the test shows that
		// a key after a plain list still survives the read.
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("ALLOWED_IPS", List.of("10.0.0.1", "10.0.0.2"));
		map.put("DISPLAY_NAME", "jdoe");
		VO vo = new VO();
		vo.initialize(map);

		VO loaded = new VO();
		loaded.initializeJSON(vo.toJSONString());

		assertEquals("jdoe", loaded.getData().get("DISPLAY_NAME"));
		// The plain string list comes back as Arg objects, stored under the Arg class name and
		// kept in their original order.
		List<?> ips = (List<?>) loaded.getData().get(Arg.class.getName());
		assertEquals("10.0.0.2", ((Arg) ips.get(1)).getValue());
	}
}
