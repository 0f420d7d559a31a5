/*
 * Gives SAX parsers an entity resolver that answers every external entity lookup with empty
 * content instead of fetching it.
 */
package com.adventnet.iam;

import java.io.IOException;
import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DummyEntityResolver implements EntityResolver
{
	 public DummyEntityResolver()
	 {
	 }
	public InputSource resolveEntity(String publicId, String systemId)
		throws SAXException, IOException
	{
		// Returning null would let the parser open the systemId itself; a reader over an empty
		// string makes each entity resolve to nothing.
		return new InputSource( new StringReader( "" ) );
	}

}
