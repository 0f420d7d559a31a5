/*
 * Keeps one mutable set of request-scoped IAM state per thread: a context, ticket and cookie
 * values, a credential, an OAuth token, a cached app account policy and several tri-state flags.
 * Callers reach it through the static get, which builds and binds the instance for the current
 * thread on first use. That instance can come from a class registered with setDefault, and remove
 * unbinds it so the next get starts fresh. Several setters log an overwrite warning through
 * IAMContext when a value is assigned a second time. The context supports a swap-and-restore
 * pattern through setContext and clearContext.
 */
package com.adventnet.iam;

import com.zoho.accounts.Credential;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class IAMThreadLocals
{
	private static final Logger LOGGER = Logger.getLogger(IAMThreadLocals.class.getName());
	/**
	 * A reused thread sees the previous instance and its values until remove is called.
	 */
	private static final ThreadLocal<IAMThreadLocals> THREAD_LOCALS = new ThreadLocal<IAMThreadLocals>();
	
	/**
	 * oldContext remembers the context that getContext created lazily, so clearContext can restore
	 * it after setContext has swapped in another.
	 */
	private IAMContext context, oldContext;
	/**
	 * These int flags use UNINIT (-1), UNSET (0) and SET (1), which lets setters tell a first
	 * assignment from an overwrite.
	 */
	private int isUserPreferenceInited=-1;
	private int isClientHandlerZAIDCalled=-1;
	private int userInTicketCache=-1;
	private String ticketADT;
	private String cookieValue;
	private String statelessUserData;
	private boolean slaveFetchEnabled = false;
	private int userSpace = -1;
	private VO appAccountPolicy;
	private Credential credential;
	private OAuthToken oauthToken;
	private HashMap<String, String> threadLocalStore;
	/**
	 * This class is shared by all threads, and only instances created after setDefault use it;
	 * threads that already hold an instance are unaffected.
	 */
	private static Class<? extends IAMThreadLocals> customDefaultThreadLocalClass =  null;
	
	public static void setDefault(Class<? extends IAMThreadLocals> defaultLocals) {
		IAMThreadLocals.customDefaultThreadLocalClass = defaultLocals;
	}

	public static void remove() {
		THREAD_LOCALS.remove();
	}
	
	final void clearContext() {
		// Reverts to the context that getContext created: get gives A, setContext(B), then
		// clearContext restores A. If getContext was never called before setContext, context
		// becomes null and the next getContext creates a new one.
		this.context = this.oldContext;
	}
	
	public static IAMContext getCurrentContext() {
		return IAMThreadLocals.get().getContext();
	}

	public final IAMContext getContext() {
		if (this.context == null) {
			this.context = new IAMContext();
			this.oldContext = this.context;
		}
		return this.context;
	}
	
	final void setContext(IAMContext context) {
		this.context = context;
	}
	
	public HashMap<String, String> getThreadLocalStore() {
		return this.threadLocalStore;
	}
	
	void setThreadLocalStore(HashMap<String, String> proxyThreadLocalStore) {
		this.threadLocalStore = proxyThreadLocalStore;
	}
	
	public static IAMThreadLocals get() {
		IAMThreadLocals local = THREAD_LOCALS.get();
		if (local == null) {
			if(IAMThreadLocals.customDefaultThreadLocalClass != null) {
				try {
					// getConstructor finds only a public no-argument constructor; any reflection
					// failure, including an exception thrown by that constructor, is logged and
					// the plain class is used instead.
					local = IAMThreadLocals.customDefaultThreadLocalClass.getConstructor().newInstance();
				}
				catch(Exception e) {
					IAMThreadLocals.LOGGER.log(Level.WARNING, "Error when initializing custom default thread local class, falling back to default IAMThreadLocals", e);
				}
			}
			if(local == null) {
				local = new IAMThreadLocals();
			}
			// Binding the instance here makes every later get on this thread return the same
			// object.
			THREAD_LOCALS.set(local);
		}
		return local;
	}

	/*******getter & setters********/
	public final VO getAppAccountPolicy()
	{
		if (this.appAccountPolicy == null)
		{
			AppAccount app = this.getContext().getAppAccount();
			// With no app account the method returns null without caching anything, so a later
			// call tries again.
			if (app == null)
			{
				return null;
			}
			VO vo = null;
			try
			{
				vo = IAMProxy._getIAMInstance().getAppAccountVOAPI().getAppAccountPolicies(app.getOrgType(), app.getZID());
			}
			catch (IAMException e)
			{
				String errorMessage = "Error when fetching appaccount policy for %s : %s";
				IAMThreadLocals.LOGGER.log(Level.WARNING,
						String.format(errorMessage, app.getOrgType(), app.getZid()), e);
			}
			if (vo == null)
			{
				// A failed fetch caches an empty VO, so the lookup is not repeated for this
				// thread's instance.
				vo = new VO();
			}
			this.appAccountPolicy = vo;
		}
		return this.appAccountPolicy;
	}

	public final Boolean getIsUserPreferenceInited()
	{
		return this.isUserPreferenceInited==IAMThreadLocals.SET;
	}
	
	void setIsUserPreferenceInited(Boolean isUserPreferenceInited)
	{
		this.isUserPreferenceInited = (isUserPreferenceInited)? IAMThreadLocals.SET : IAMThreadLocals.UNSET;
	}

	public final boolean getIsClientHandlerZAIDCalled()
	{
		return this.isClientHandlerZAIDCalled==IAMThreadLocals.SET;
	}

	void setIsClientHandlerZAIDCalled(boolean isClientHandlerZAIDCalled)
	{
		// Any earlier call triggers the warning, even one that passed the same value.
		if(this.isClientHandlerZAIDCalled!=IAMThreadLocals.UNINIT)
		{
			IAMContext.logOverwriteWarning("IsClientHandlerZAIDCalled");
		}
		this.isClientHandlerZAIDCalled = (isClientHandlerZAIDCalled)? IAMThreadLocals.SET : IAMThreadLocals.UNSET;
	}

	public final String getIAMTicketValue()
	{
		return this.ticketADT;
	}

	void setIAMTicketValue(String iamTicketValue)
	{
		if(this.ticketADT!=null)
		{
			IAMContext.logOverwriteWarning("IAMTicketValue");
		}
		this.ticketADT = iamTicketValue;
	}

	public final String getCookieValue()
	{
		return this.cookieValue;
	}

	void setCookieValue(String cookieValue)
	{
		if(this.cookieValue!=null)
		{
			IAMContext.logOverwriteWarning("CookieValue");
		}
		this.cookieValue = cookieValue;
	}

	public final boolean getUserInTicketCache()
	{
		return this.userInTicketCache!=IAMThreadLocals.UNSET;
	}

	void setUserInTicketCache(boolean userInTicketCache)
	{
		this.userInTicketCache = (userInTicketCache)? IAMThreadLocals.SET : IAMThreadLocals.UNSET;
	}
	
	public final Credential getCredential() {
		if(this.credential == null) {
			// Created on first access, so this getter never returns null unless setCredential
			// stored null.
			this.credential = new Credential();
		}
		return this.credential;
	}
	

	void setCredential(Credential cred) {
		this.credential = cred;
	}

	public final String getStatelessUserData() {
		return this.statelessUserData;
	}

	 void setStatelessUserData(String cert) {
		if(this.statelessUserData!=null)
		{
			IAMContext.logOverwriteWarning("StatelessUserData");
		}
		this.statelessUserData = cert;
	}

	public final OAuthToken getOAuthToken() {
		return this.oauthToken;
	}

	public void setOAuthToken(OAuthToken token) {
		if(this.oauthToken != null)
		{
			IAMContext.logOverwriteWarning("OAuthToken");
		}
		this.oauthToken = token;
	}

	public final boolean isSlaveFetchEnabled() {
		return this.slaveFetchEnabled;
	}

	public final void setSlaveFetchEnabled(boolean enabled) {
		this.slaveFetchEnabled = enabled;
		
	}

	public final boolean isUserSpace() {
		return this.userSpace == SET;
	}

	public final void setUserSpace(boolean isUserSpace) {
		// The warning fires on any second call, whether the value changes or not.
		if(this.userSpace != UNINIT)
		{
			IAMContext.logOverwriteWarning("UserSpace");
		}
		this.userSpace = isUserSpace? SET : UNSET;
	}
	
	private static final int UNINIT = -1;
	private static final int SET=1;
	private static final int UNSET=0;

}
