package com.adventnet.iam.iterators;

import com.adventnet.iam.IAMException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * The groups of a user: the personal groups, then the org groups, each paged through the user
 * API's agent cache methods.
 */
public class UGIterator<T> extends VOIterator<T>
{
	private static final String[] PAGED_METHODS = {"com.adventnet.iam.UserAPIAgentCache.getUserPersonalGroups", "com.adventnet.iam.UserAPIAgentCache.getUserOrgGroups"};
	private int stage;

	public UGIterator(InvocationHandler handler, Method method, Object[] args) throws IAMException
	{
		super(handler, method, args);
	}

	@Override
	protected String getPagedMethodName()
	{
		return PAGED_METHODS[stage];
	}

	@Override
	public boolean hasNext()
	{
		while (!super.hasNext())
		{
			if (stage + 1 >= PAGED_METHODS.length)
			{
				return false;
			}
			stage++;
			try
			{
				restart();
			}
			catch (IAMException e)
			{
				throw new IllegalStateException(e);
			}
		}
		return true;
	}
}
