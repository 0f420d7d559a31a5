// Stand-in for the maker's com.zoho.resource.TransfererImpl (not on Maven Central): holds the
// transferer that resource calls go through; HTTPTransfererImpl unless the program sets its own.
package com.zoho.resource;

public class TransfererImpl
{
	private static volatile Transferer httpTransferer;

	public static void setHTTPTransferer(Transferer transferer)
	{
		httpTransferer = transferer;
	}

	public static Transferer getHTTPTransferer()
	{
		Transferer t = httpTransferer;
		if(t == null)
		{
			t = httpTransferer = new HTTPTransfererImpl();
		}
		return t;
	}
}
