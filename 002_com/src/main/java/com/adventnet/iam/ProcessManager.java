/*
 * Base for the strategy that ProcessExecutor drives: it fixes the process and its type at
 * construction. Subclasses supply the context manager, an optional token manager, auditing and
 * error recovery.
 */
package com.adventnet.iam;

public abstract class ProcessManager<K extends AuthProcess<?>>
{
	protected final ProcessConstants.ProcessType processType;
	protected final K process;
	
	protected ProcessManager(K process, ProcessConstants.ProcessType processType) {
		this.processType = processType;
		this.process = process;
	}
	
	public final ProcessConstants.ProcessType getProcessType() {
		return this.processType;
	}
	
	public final K getProcess() {
		return this.process;
	}
	
	public abstract IAMContextManager getContextManager() throws IAMException;

	/**
	 * A null result makes ProcessExecutor skip token validation.
	 */
	public abstract TokenManager<? extends Token> getTokenManager() throws Throwable;
	
	/**
	 * ProcessExecutor calls this in a finally block after each validation attempt.
	 */
	public abstract void audit();
	
	/**
	 * Implement recovery mechanism else Handle/Re-throw
	 */
	public abstract Throwable handleThrowable(Throwable throwable);
}
