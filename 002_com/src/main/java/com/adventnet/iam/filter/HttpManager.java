/*
 * Builds the per-request manager around an HttpAuthProcess: the constructor captures the client
 * IP, the full URL, an MDM token from a header or a parameter, and the wildcard cookie domain for
 * the server name. It creates and caches the context manager chosen by the subclass's context
 * type, and resolves the token manager once, first from the request attribute the process also
 * reads, else from loadTokenManager, storing the result back on the request. audit queues an app
 * service audit task for ticket tokens, and handleThrowable turns security and IAM errors into
 * results filtered by the process's authentication rule, wrapping other exceptions in
 * ServletException.
 */
package com.adventnet.iam.filter;

import com.adventnet.iam.AppService;
import com.adventnet.iam.AppServiceContextManager;
import com.adventnet.iam.IAMContext;
import com.adventnet.iam.IAMContextManager;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMThreadLocals;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.ProcessConstants;
import com.adventnet.iam.ProcessManager;
import com.adventnet.iam.Ticket;
import com.adventnet.iam.Token;
import com.adventnet.iam.TokenManager;
import com.adventnet.iam.security.ActionRule;
import com.adventnet.iam.security.IAMSecurityException;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.cache.AgentAuditUpdater;
import com.zoho.resource.task.ExecutorConstants;
import com.zoho.resource.task.TaskExecutor;
import com.zoho.resource.util.logs.LogsRequestThreadlocal;

import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;

public abstract class HttpManager extends ProcessManager<HttpAuthProcess> {

	private static final Logger LOGGER = Logger.getLogger(HttpManager.class.getName());
	protected static final String CONTEXT_TYPE_ATTRIBUTE = "context-type";
	protected static final String CUSTOM_CONTEXT_TYPE = "custom";
	protected static final String TOKEN_MGR_ATTRIBUTE = "IAM_TOKEN_MGR";
	
	protected final String remoteIp;
	protected final String requestURL;
	protected final String mdmToken;
	protected final String serviceDomain;
	protected String userAgent;
	protected String referer;
	protected String userIpAddress;
	protected TokenManager<? extends Token> tokenManager;
	private boolean isTokenManagerLoaded = false;
	protected IAMContextManager contextManager;
	
	protected HttpManager(HttpAuthProcess process) {
		super(process, ProcessConstants.ProcessTypeImpl.HTTP);
		remoteIp = IAMUtil.getRemoteIPAddress(process.request);
		requestURL = process.request.getRequestURL().toString();
		// The X-MDM-Token header is preferred; the "token" request parameter is used only when the
		// header is not valid.
		String mdm = process.request.getHeader("X-MDM-Token");
		if(!IAMUtil.isValid(mdm)) {
			mdm = process.request.getParameter("token");			
		}
		mdmToken = mdm;
		serviceDomain = IAMProxy._getIAMInstance().getWildcardCookieDomain(process.request.getServerName());
	}
	
	/**
	 * Returns the userIpAddress field as it stands; this class never assigns it.
	 */
	public final String getUserRemoteIp() {
		return userIpAddress;
	}
	
	protected boolean isAdminAccess() {
		// True only when the rule requires authentication and lists a valid roles array.
		if(process.rule.isAuthenticationRequired() && IAMUtil.isValidArray(process.rule.getRoles())) {
			return true;
		}
		return false;
	}

	protected abstract AccountsConstants.ContextType findContextType();

	protected IAMContextManager createContextManager(AccountsConstants.ContextType contextType) throws IAMException {
		// Context types without a case here give a null context manager.
		switch(contextType) {
		case NONE:
			return new IAMContextManager.DefaultContextManager();
		case SOURCE_ORG_CONTEXT:
			return new AppServiceContextManager.SourceOrgContextManager();
		case DIRECTORY_CONTEXT:
			return new IAMContextManager.DirectoryContextManager();
		case ZUID_CONTEXT:
			// Receives the tokenManager field as it is when the context manager is first created.
			return new IAMContextManager.UserContextManager(tokenManager);
		}
		return null;

	}

	@Override
	public IAMContextManager getContextManager() throws IAMException {
		// The first result is cached, so findContextType and createContextManager run once per
		// manager unless they returned null.
		if (contextManager != null) {
			return contextManager;
		}

		contextManager = createContextManager(findContextType());
		return contextManager;
   }

	protected TokenManager< ? extends Token> loadTokenManager() throws Throwable {
		return null;
	}

	
	@Override
	public TokenManager< ? extends Token> getTokenManager() throws Throwable {

		// The flag caches even a null result, so loadTokenManager runs at most once per manager.
		if (isTokenManagerLoaded) {
			return tokenManager;
		}
		if (tokenManager == null) {
			tokenManager = (TokenManager< ? extends Token>)process.request.getAttribute("IAM_TOKEN_MGR");
		}
		if (tokenManager == null) {
			tokenManager = loadTokenManager();
			LOGGER.log(Level.FINE, "{0} Token Manager is used", tokenManager == null ? "null" : tokenManager.getClass().getName());
			// Storing the manager on the request lets HttpAuthProcess.getTokenManager read the
			// same instance.
			process.request.setAttribute("IAM_TOKEN_MGR", tokenManager);
		}
		isTokenManagerLoaded = true;
		return tokenManager;
	}

	/**
	 * Returns the rule's roles only for authentication-required rules that list roles, otherwise
	 * null.
	 */
	private static List<String> isIAMRoleURL(ActionRule actionRule) {
		if(actionRule.isAuthenticationRequired()) {
			String[] roles = actionRule.getRoles();
			return IAMUtil.isValidArray(roles)?Arrays.asList(roles):null;
		}
		return null;
	}
	
	@Override
	public void audit() {


		TokenManager<? extends Token> tokenManager = null;
		// Failing to load the token manager is logged and the audit is skipped.
		try {
			tokenManager = getTokenManager();
		} catch (Throwable e) {
			LOGGER.log(Level.WARNING, "Exception while getting token manager for audit", e);
		}
		if (tokenManager == null) {
			return;
		}
		AgentAuditUpdater auditer = null;

		ExecutorConstants eC = ExecutorConstants.AgentAuditExecutor;

		IAMContext context = IAMThreadLocals.getCurrentContext();
		int currentServiceID = IAMProxy.getCurrentServiceId();
		context.getActualUser();

		AppService currentAppService = context.getAppService();
		boolean isClientPortal = IAMUtil.isValid(context.getClientPortal());
		Token token = tokenManager.getTokenObj();

		String serverIp = IAMUtil.getLocalHost();
		String requestID = LogsRequestThreadlocal.getRequestID();

		// Only Ticket tokens are audited, and only while "appservice.audit.enabled" is "true",
		// which is its default.
		if (token instanceof Ticket) {
			Ticket ticket = (Ticket) token;    		
			if(ticket != null && Boolean.parseBoolean(IAMProxy.getProperty("appservice.audit.enabled", "true"))) {
				Object invalidRoleCheck = process.request.getAttribute("invalid_role");
				// The "invalid_role" request attribute counts as false when it is missing or not
				// valid.
				boolean invalidRole = IAMUtil.isValid(invalidRoleCheck)?(boolean) invalidRoleCheck:false;
				auditer = new AgentAuditUpdater.AppServiceValidateAgentAuditUpdater(tokenManager.getTokenType(), IAMUtil.getCurrentTicket(), ticket, remoteIp, userIpAddress, userAgent, requestURL, process.uri, referer, System.currentTimeMillis(), false, isClientPortal, currentAppService, currentServiceID, serverIp, requestID, isIAMRoleURL(process.rule), invalidRole);
			}				
		}

		if (auditer != null && eC != null) {
			try {
				// Submission failures are logged and not rethrown, so auditing never affects the
				// request's outcome.
				TaskExecutor.getInstance(eC).submitTask(auditer);
			} catch (Exception e) {
				LOGGER.log(Level.WARNING, "Unable to submit audit task for Executor {0} Exception {1}", new Object[]{eC, e});
			}
		}
	}

	@Override
	public Throwable handleThrowable(Throwable th) {
		if (th instanceof IAMSecurityException) {
			IAMSecurityException e = (IAMSecurityException) th;
			IAMSecurityException.ErrorInfo info = e.getErrorInfo();
			// The error info is filled with the request's uri, IP and referer before the process
			// decides whether to keep the exception.
			info.setUri(process.uri);
			info.setRemoteAddr(remoteIp);
			info.setReferrer(referer);
			return process.handleSecurityException(e);
		}  
		if (th instanceof IAMException) {
			IAMException e = (IAMException) th;
			// U110 errors are logged at FINE and all other codes at WARNING.
			if(e.getErrorCodeObj() == IAMException.IAMErrorCode.U110) {
				LOGGER.log(Level.FINE, "Exception occured while verify the user credentials", e);
			}else {
				LOGGER.log(Level.WARNING, "Exception occured while verify the user credentials", e);
			}
			LOGGER.log(e.getErrorCodeObj() != IAMException.IAMErrorCode.U110 ? Level.WARNING : Level.FINE, "Exception occured while verify the user credentials", e);
			// The IAM error code is rewrapped as an IAMSecurityException, so pages that need no
			// authentication drop it like any security error.
			return process.handleSecurityException(new IAMSecurityException(e.getErrorCodeObj().getErrorCode(),
					process.uri, remoteIp, referer));
		}
		if (th instanceof Exception) {
			// Checked and runtime exceptions are wrapped for the servlet container; Errors and
			// other throwables are returned unchanged.
			return new ServletException(th);
		}
		return th;
	}

}
