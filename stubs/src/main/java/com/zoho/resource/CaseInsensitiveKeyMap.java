// Stand-in for the maker's com.zoho.resource.CaseInsensitiveKeyMap (not on Maven Central): a map
// whose String keys match without regard to case.
package com.zoho.resource;

import java.util.TreeMap;

public class CaseInsensitiveKeyMap<V> extends TreeMap<String, V>
{
	public CaseInsensitiveKeyMap()
	{
		super(String.CASE_INSENSITIVE_ORDER);
	}
}
