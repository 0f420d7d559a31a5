// Stand-in for the maker's com.zoho.resource.ErrorCode (not on Maven Central): the interface that
// error-code enums implement.
package com.zoho.resource;

public interface ErrorCode
{
	String getErrorCode();

	String getDescription();
}
