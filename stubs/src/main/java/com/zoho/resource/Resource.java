// Stand-in for the maker's com.zoho.resource.Resource (not on Maven Central): a column of a resource
// schema (the generated RESOURCE enums implement it), as named in criteria and queries.
package com.zoho.resource;

public interface Resource
{
	/** the column name as the server names it */
	String column();
}
