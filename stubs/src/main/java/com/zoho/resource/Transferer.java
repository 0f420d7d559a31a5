// Stand-in for the maker's com.zoho.resource.Transferer (not on Maven Central): what carries a
// resource call (URI, method, message) to its server and brings back the answer.
package com.zoho.resource;

import com.google.protobuf.Message;

public interface Transferer
{
	enum Method
	{
		GET, POST, PUT, DELETE, POSTONPUT
	}

	RESTRepresentation transfer(URI uri, Method method, Message representation) throws ResourceException;
}
