/*
 * Minimal process manager that supplies no context manager and no token manager, records no audit,
 * and returns any throwable unchanged.
 */
package com.adventnet.iam;

public final class DefaultProcessManager extends ProcessManager<AuthProcess<?>>
{
	public DefaultProcessManager(AuthProcess<?> process, ProcessConstants.ProcessType processType)
	{
		super(process, processType);
	}

	@Override
	public IAMContextManager getContextManager() throws IAMException
	{
		return null;
	}

	@Override
	public TokenManager<? extends Token> getTokenManager() throws Throwable
	{
		if(!IAMUtil.isValid(process.getToken()))
		{
			return null;
		}

		return null;
	}

	@Override
	public void audit()
	{
	}

	@Override
	public Throwable handleThrowable(Throwable th)
	{
		return th;
	}
}
