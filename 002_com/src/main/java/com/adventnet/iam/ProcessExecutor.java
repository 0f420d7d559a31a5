package com.adventnet.iam;

import com.adventnet.iam.security.IAMSecurityException;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Runs one AuthProcess in this order: preValidate, token authentication, execute, postValidate,
 * finalResponse. The manager supplies the context and token managers.
 */
public final class ProcessExecutor<K extends AuthProcess<?>>
{
	private static final Logger LOGGER = Logger.getLogger(ProcessExecutor.class.getName());

	protected final K process;
	protected final ProcessManager<K> processManager;
	
	protected final ProcessConstants.ProcessType processType;
	
	protected TokenManager<? extends Token> tokenManager;
	private IAMContextManager contextManager;

	public ProcessExecutor(ProcessManager<K> manager) {
		
		this.process = manager.getProcess();
		
		this.processManager = manager;
		
		this.processType = manager.processType;
	}
	
	@SuppressWarnings("unchecked")
	public final <T> T submit() throws Throwable
	{
		Throwable t = null;
		
		try {
					
			/** Need to find alternative for caching context *
			 * ToDo: Not very clean way
			 */
			
			contextManager = processManager.getContextManager();
			
			// A null context manager is allowed here. It only fails later, in
			// validateAndSetContext, when a token manager exists and the token supplies no context
			// manager either.
			if(contextManager != null) {
				
				IAMThreadLocals.getCurrentContext().setContextType(contextManager.getContextType());
			}

			process.preValidate();

			// Authenticate Current User
			authenticate();
			
			// Local Service Call Execute
			process.execute();

			// Post Validation
			process.postValidate();
			
			// Returns final response
			return (T) process.finalResponse();
		}
		catch(Throwable th) {
			
			// Any failure always triggers cleanup before the same throwable is rethrown unchanged.
			t = th;
			
			complete();
			
			throw th;
		}
		finally {
			
			// On success, cleanup runs only if the process type asks for it. The t == null check
			// keeps complete() from running a second time after a failure.
			if(processType.cleanContextAfterExecution() && t == null) {
				
				complete();
			}
		}
	}

	/**
	 *  Contract method to handle all cleanup after process execution by ProcessExecutor
	 */
	public final void complete()
	{
		// Stateless types drop the whole thread context. All other types only clear the thread
		// credentials.
		if(processType.isStateless()) {
			
			IAMThreadLocals.get().clearContext();
		}
		else {
			// TODO: Revoke intermediate credentials
			IAMUtil.cleanupThreadCredentials();
		}
	}

	/**
	 * Validates the token and sets the context when the process manager provides a token manager
	 */
	private void authenticate() throws Throwable
	{
		// Read ISCTicket If Application Scoped
		// XX Allow for RelatedServiceTickets?

		tokenManager = processManager.getTokenManager();

		// With no token manager, no token check runs and the process executes with whatever
		// context submit() set.
		if(tokenManager != null) {
		
			validateAndSetContext();
		}
	}

	private void validateAndSetContext() throws Throwable
	{
		try	{

			tokenManager.loadAuthCredential(); // TODO: Expand/Need further cleanup

			tokenManager.checkSanity(); // TODO: Process type Checks

			IAMThreadLocals.getCurrentContext().setTokenManager(tokenManager);
			
			
			// XX: Track Source Contexts also as ContextType? (Preferred) xx or separate?
			
			ContextAuthToken contextToken = IAMThreadLocals.getCurrentContext().getContextAuthToken();
			
			if(contextToken != null) {
				
				IAMThreadLocals.getCurrentContext().setSourceContext(contextToken.getSourceContext());
			}
			
			// Override current service context by ContextToken
			
			IAMContextManager tokenContext = tokenManager.getContextManager();
			
			// A context manager from the token replaces the one from the process manager, and the
			// context type is reset to match.
			if(tokenContext != null) {
				
				LOGGER.log(Level.FINE, "Context manager overridden by token");
				
				contextManager = tokenContext;
				
				IAMThreadLocals.getCurrentContext().setContextType(contextManager.getContextType()); 
			}

			// Reached only when neither the manager nor the token gives a context manager. Like
			// any other failure here, this exception goes to handleThrowable.
			if(contextManager == null) {
				
				throw new IAMSecurityException("INVALID CONTEXT"); // XX If not in /init scope, in flow/stateless
			}
			
			// Update Context thread local
			contextManager.getContext();

			IAMThreadLocals.getCurrentContext().setContext(contextManager);
			
			tokenManager.validateContext();

		}
		catch(Throwable e) {
			
			// A null from handleThrowable suppresses the failure, and execution continues with
			// whatever context was set before it.
			Throwable th = processManager.handleThrowable(e);
			
			if(th == null) {
				
				LOGGER.log(Level.INFO, "Exception supressed by process manager. Continuing execution");

				LOGGER.log(Level.FINE, "Exact Exception supressed by Process Manager", e);
			}
			else {
				// XX: Usage in Flow calls -- If fails will not continue to flow. Need to handle
				
				throw th;
			}
		}
		finally {
			
			// Audit runs whether validation passed, was suppressed or failed.
			processManager.audit();
		}
	}
	
	public static ProcessExecutor<?> getProcessExecutor(AuthProcess<?> process, ProcessConstants.AgentExposedProcessType processType)
	{
		return new ProcessExecutor<>(new DefaultProcessManager(process, processType));
	}
}
