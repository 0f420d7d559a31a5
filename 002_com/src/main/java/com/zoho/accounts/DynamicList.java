package com.zoho.accounts;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A list of values of mixed types built in one call, read back by position.
 */
public class DynamicList extends ArrayList<Object>
{
	private static final long serialVersionUID = 1L;

	public DynamicList(Object... values)
	{
		super(Arrays.asList(values));
	}
}
