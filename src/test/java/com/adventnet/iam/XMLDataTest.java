package com.adventnet.iam;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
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
		assertEquals("1", ((XMLData) children.get(1)).getData().get("STATUS"));
	}
}
