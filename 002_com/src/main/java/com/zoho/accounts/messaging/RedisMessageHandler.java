/*
 * Subscribes this server to a Redis publish/subscribe message pool and turns each incoming
 * notification into a call on a static handler method. createInstance gathers channel patterns
 * from the cache API, the agent configuration and fixed channels, then builds the single instance,
 * whose constructor starts a daemon listener thread through an IRMHReciever. Each received payload
 * is parsed as an IAMNotification protobuf, and handleMessage finds the class and method it names
 * by reflection, invoking only methods marked with RedisMessageHandle. Most handlers here clear or
 * reload a cache, often keyed by the message text, while reInitMessageThread stops the listener
 * and repeats the whole setup. The static flags isInited and isInitializationInProcess are the
 * shared state used to avoid starting the listener twice.
 */
package com.zoho.accounts.messaging;

import com.adventnet.iam.AbstractTokenManager;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.OAuthTokenManager;
import com.adventnet.iam.PasswordManager;
import com.adventnet.iam.SystemRoleUtil;
import com.adventnet.iam.TicketManager;
import com.adventnet.iam.User;
import com.adventnet.iam.UserAccount;
import com.adventnet.iam.filter.AuthenticationProviderImpl;
import com.adventnet.iam.filter.AuthenticationUtil;
import com.adventnet.iam.filter.IAMFilterConfigurations;
import com.adventnet.iam.security.Authenticator;
import com.adventnet.iam.security.SecurityFilterProperties;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsConstants.OrgType;
import com.zoho.accounts.AppResourceProto.CacheCluster;
import com.zoho.accounts.AppServiceManager;
import com.zoho.accounts.IAMGeoDetails;
import com.zoho.accounts.ZIDValidator;
import com.zoho.accounts.cache.AgentCacheReloader;
import com.zoho.accounts.cache.IAMCacheFactory;
import com.zoho.accounts.cache.jvm.api.ServiceAPIAgentCacheImpl;
import com.zoho.accounts.stream.impl.DefaultStreamConsumer;
import com.zoho.resource.RedisMessageProto.IAMNotification;
import com.zoho.resource.Representation;
import com.zoho.resource.redis.JedisPoolUtil;
import com.zoho.resource.redis.JedisPoolUtil.Pools;
import com.zoho.resource.redis.RedisStats;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Map.Entry;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class RedisMessageHandler {

	private static final Logger LOGGER = Logger.getLogger(RedisMessageHandler.class.getName());
	public static final String GLOBAL_CHANNEL = "GLOBAL";
	public static final String DIRECTORY_AGENT_CHANNEL = "DIRECTORY_AGENT";
	
	/**
	 * Set just before the listener thread starts, and cleared when the listener loop fails with an
	 * exception or when reInitMessageThread runs; createInstance and
	 * initializeRedisMessagingService both return early while it is true.
	 */
	private static boolean isInited = false;
	/**
	 * Makes a second createInstance call return while one is running; every exit path clears it,
	 * including the early return after the isInited check and the finally block.
	 */
	private static boolean isInitializationInProcess = false;
	/**
	 * Loaded lazily by initIAMNotificationHandler; stays null when the class cannot be found, and
	 * then handleSecretKeyChange and handleRemoveUserFromOrg only log.
	 */
	private static Class<?> iamNotificationHandler = null;
	/**
	 * Marks that loading iamNotificationHandler was attempted, whether or not it succeeded, so the
	 * lookup is done at most once.
	 */
	private static boolean isIAMNotificatiobHandlerInited = false;
	private static RedisMessageHandler mInstance = null;
	/**
	 * Lower-cased service name, sent back as the answer to a POLL_NAME message.
	 */
	private String source = "";
	private Thread listenThread = null;
	
	/**
	 * Receiver bound to the message pool; the constructor initializes it before the listener
	 * thread uses it, and unSubscribeAll stops it.
	 */
	private IRMHReciever mRecieverInstance = null;

	/**
	 * Returns null until createInstance has built the handler, and stays null when messaging is
	 * disabled or the message pool is missing.
	 */
	public static RedisMessageHandler getInstance() {
		return mInstance;
	}

	/**
	 * Runs only when redis.message.notification.enabled is true and the code is not in a grid
	 * context; any exception inside the setup is logged, not thrown.
	 */
	public static void createInstance() {

		if (!("true".equalsIgnoreCase(IAMProxy.getProperty("redis.message.notification.enabled", "false")))) {
			LOGGER.log(Level.INFO, "Message handle not enabled");
			return;
		}
		if(isInitializationInProcess)
		{
			LOGGER.log(Level.INFO, "Message handler initialization already in process");
			return;
		}
		// Set before any setup work; the return just below and the finally block reset it, so a
		// failed attempt does not block a later createInstance call.
		isInitializationInProcess = true;
		if (isInited || IAMUtil.isGridContext()) {
			isInitializationInProcess = false;
			return;
		}
		try {
		    
			 
			CacheCluster msgPool = IAMProxy._getIAMInstance().getCacheAPI().getCacheCluster("messagepool", null,IAMProxy.getServiceName(),IAMProxy.getDeploymentName());
			// Returning here still runs the finally block, so the in-process flag is cleared even
			// though no instance is built.
			if (msgPool == null) {
				LOGGER.log(Level.WARNING, "@@@$CachePools not present in data space");
				return;
			}
			String serviceName = IAMProxy.getServiceName().toLowerCase();
			
			// The set is a union, so duplicates collapse: app patterns a,b and accounts patterns
			// b,c for service svc give a, b, c, GLOBAL and svc, plus DIRECTORY_AGENT when
			// is.user.context.enabled is true.
			HashSet<String> patterns = new HashSet<String>();
		
			String appPatterns = IAMProxy._getIAMInstance().getCacheAPI().getRedisMessagingPatterns(serviceName);
			String accountsPatterns =  AccountsConfiguration.getConfiguration("messaging.patterns", null);
			
			// Either source may be null; a null source contributes no patterns.
			if(appPatterns !=null) 
			{	
				for (String val : appPatterns.split(",")) {
					patterns.add(val);
				}
			} 
			if(accountsPatterns!=null) {
				for (String val : accountsPatterns.split(",")) {
					patterns.add(val);
				}
			}
				
			// GLOBAL and the service's own name are added whatever the configured patterns
			// contain.
			if(!patterns.contains(RedisMessageHandler.GLOBAL_CHANNEL))
			{
				patterns.add(RedisMessageHandler.GLOBAL_CHANNEL);
			}
			if((Boolean.valueOf(IAMProxy.getProperty("is.user.context.enabled", "false")) && !patterns.contains(RedisMessageHandler.DIRECTORY_AGENT_CHANNEL)))
			{
				patterns.add(RedisMessageHandler.DIRECTORY_AGENT_CHANNEL);
			}
			if(!patterns.contains(serviceName))
			{
				patterns.add(serviceName);
			}
			// Only a comma-separated list with more than one entry is used; each entry is parsed
			// as an int and mapped to an OrgType whose service name is added lower-cased. For
			// example 1,2 adds the service names of both types, while a lone 1 adds nothing.
			String multiServiceTypes = IAMProxy.getProperty("multiservice.configured.orgtypes", null);
			if(IAMUtil.isValid(multiServiceTypes))
			{
				String[] orgTypes = multiServiceTypes.split(",");
				if(orgTypes.length > 1)
				{
					for (String type : orgTypes) {
						
							OrgType orgTypeObj =  OrgType.valueOf(IAMUtil.getInt(type), true, true, true);
							// An unknown type is logged and skipped; the other types are still
							// added.
							if(orgTypeObj == null )
							{
								LOGGER.log(Level.WARNING,"@@@$No enum const type : ",type);
							}
							else
							{
								String multiServiceName = orgTypeObj.getServiceName().toLowerCase();
								if(!patterns.contains(multiServiceName))
								{
									patterns.add(multiServiceName);
								}
							}
					}
				}
			}
			// The constructor already starts the listener thread, so listening begins before
			// RedisMessageInterface is initialized on the same pool.
			mInstance = new RedisMessageHandler(msgPool,serviceName, patterns.toArray(new String[patterns.size()]));
		    RedisMessageInterface.initRedisMessageInterface(msgPool,serviceName);

		    RedisMessageInterface.initRedisStreams();
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "@@@$exception during message instance creation", e);
		} finally {
			isInitializationInProcess = false;
		}
	}

	/**
	 * The receiver is created and given the pool before initializeRedisMessagingService, because
	 * the listener thread calls into that receiver.
	 */
	private RedisMessageHandler(CacheCluster msgPool,String servicename, String... patterns) 
	{
		source = servicename;
		mRecieverInstance = (IRMHReciever)  IRMH.MessageImpls.REDIS_RECIEVER.createInstance();
		mRecieverInstance.init(msgPool);
		initializeRedisMessagingService(patterns);
	}

	/**
	 * Stops the listener, tears down RedisMessageInterface and clears both flags so createInstance
	 * runs the full setup again with freshly read patterns. Does nothing and returns true when no
	 * instance exists; returns false when an exception reaches this catch.
	 */
	public static boolean reInitMessageThread() {
		try {
			if(mInstance != null) {
				mInstance.unSubscribeAll();
				RedisMessageInterface.destroy();
				// Without this reset createInstance would return at its isInited check and no new
				// listener would start.
				isInited = false;
				isInitializationInProcess = false;
				createInstance();
			}
			return true;
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "@@@$exception during message client close", e);
			return false;
		}
	}


	/**
	 * Starts one daemon thread named Redis Messenger Service that runs the receiver's blocking
	 * listener; when that call ends, normally or by exception, the finally block destroys the
	 * receiver.
	 */
	private void initializeRedisMessagingService(final String... patterns) {

		if (isInited) {
			LOGGER.log(Level.WARNING, "@@@$The message listening thread should be spawned only once");
			return;
		}
		// The lock on the receiver covers building the thread, setting isInited and starting the
		// thread.
		synchronized (mRecieverInstance) {
			listenThread = new Thread() {
				public void run() {
						try {
							
							mRecieverInstance.startBlockingMessageListener(patterns, new IRMHReciever.RMHCallBack() 
							{
								@Override
								public void onPatternMessage(String pattern, String channel,String msg) 
								{
									IAMNotification msgp = null;
									try
									{
										// Payloads arrive as strings and are turned back into
										// protobuf bytes with ISO-8859-1, which maps each char
										// from 0 to 255 to one byte; a parse failure leaves msgp
										// null, and it is still passed on.
										msgp = IAMNotification.parseFrom(msg.getBytes("ISO-8859-1"));
									}
									catch(Exception e)
									{
										LOGGER.log(Level.WARNING,"message reception failed", e);
									}
									handlePatternMessage(pattern, channel, msgp);
								}
								@Override
								public void onMessage(String channel, String msg) 
								{
									try {
										IAMNotification msgp = null;
										// POLL_NAME is answered rather than dispatched: an
										// IAMNotification carrying this server's service name is
										// sent through sendMessageHelper with POLL_ANS.
										if(msg.equals("POLL_NAME")) {

											IAMNotification notify = IAMNotification.newBuilder().setMessage(source).build();
											RedisMessageInterface.sendMessageHelper("POLL_ANS",notify);

										}else {
											// Any other text is parsed and dispatched by
											// reflection; parse errors are caught here and
											// dispatch errors inside handleMessage, so one bad
											// message does not end the listener.
											msgp = IAMNotification.parseFrom(msg.getBytes("ISO-8859-1"));
											handleMessage(channel, msgp);
										}
									} catch (Exception e) {
										LOGGER.log(Level.WARNING,"@@@$Error in parsing iam-rmh notification",e);
									}
									
								}
							});
						} catch (Exception e) {
							
							LOGGER.log(Level.WARNING, "@@@$Error in messaging service", e);
							// Cleared only on failure, so a later initializeRedisMessagingService
							// or createInstance can start a new listener; a normal return leaves
							// isInited true.
							isInited = false;

						} finally {
							mRecieverInstance.destroy();
						}
						LOGGER.log(Level.WARNING, "@@@$Message pool Thread finished");
					}
				};
				// Set before start, so it is already true while the thread runs.
				isInited = true;
				listenThread.setName("Redis Messenger Service");
				listenThread.setDaemon(true);
				listenThread.start();
				LOGGER.log(Level.INFO, "@@@$Message pool Thread Inited");
			}
	}
	
	
	/**
	 * Message is a JSON array of ticket and pool. The ticket's user must hold Accounts roles whose
	 * names contain IAMAdmininistrator or IAMCacheAdmin, otherwise nothing is cleared. Pool all
	 * clears every pool and any other value clears only that pool; for example an admin ticket
	 * with all calls IAMCacheFactory.clearCache().
	 */
	@RedisMessageHandle
	public static void clearCacheConfiguration(IAMNotification msg)
	{
	   try {
			boolean isAdmin = false;
			JSONArray obj = new JSONArray(msg.getMessage());
			User user = IAMProxy._getIAMInstance().getUserAPI().getTicketUser(obj.getString(0));
			if(user != null) {
				UserAccount  userAccount = IAMProxy._getIAMInstance().getUserAPI().getAccount(user.getZUID(), IAMProxy.getAccountsServiceId());
				if(userAccount != null)
				{
					String roles = IAMProxy._getIAMInstance().getServiceAPI().getRoleNames(userAccount.getRoleIds());
					// A substring match on the role-name string returned by getRoleNames.
					isAdmin = roles.contains("IAMAdmininistrator") || roles.contains("IAMCacheAdmin");
				}
				else {
					LOGGER.log(Level.INFO,"UserAccount null to clear Cache");
				}
			}
			else
			{
				LOGGER.log(Level.INFO,"User Invalid to clear Cache");
			}
			if (isAdmin) {
				String pool = obj.getString(1);
				if(pool.equals("all"))
				{
					IAMCacheFactory.clearCache();
					LOGGER.log(Level.INFO,"Cache object cleared for all the pools");
				}
				else
				{
					IAMCacheFactory.clearCache(obj.getString(1));
					LOGGER.log(Level.INFO,"Cache object cleared for {0}", new Object[]{pool});
				}
			} else {
				LOGGER.log(Level.INFO,"User need to be admin to clear cache");
			}
		} catch (Exception e) {
            // The JSON may not have parsed, so the raw text is split on commas: with two or more
            // fields the first is masked as a ticket and only the second is kept, and text without
            // a comma is logged as received.
            String message = null;
            try
			{
				// if the message is like ticket,pool
				String msgArr[] = msg.getMessage().split(",");
				message = msgArr.length > 1? new StringBuilder().append(TicketManager.maskTicket(msgArr[0])).append(",").append(msgArr[1]).toString(): msg.getMessage();

			}catch(Exception ex)
			{
				LOGGER.log(Level.WARNING,"Exeption while parsing message obj in cache clearance", ex);
			}
			LOGGER.log(Level.WARNING, "Exception during cache clearance : msg : {0} ex : {1}", new Object[]{message,e});
		}
	}

	@RedisMessageHandle 
	public static void clearTickets(IAMNotification msg) {
		// Message text is the ticket whose cached entry TicketManager drops.
		String ticket = msg.getMessage();
		TicketManager.clearCache(ticket);
	}

	@RedisMessageHandle
	public static void clearPasswordCache(IAMNotification msg) throws IAMException
	{
		// Message text is a ZUID; a null message is ignored, otherwise that user's email cache is
		// dropped.
		String zuid = msg.getMessage();
		if(zuid != null)
		{
			PasswordManager.clearEmailCache(zuid);
		}


	}

	@RedisMessageHandle 
	public static void clearOAuthToken(IAMNotification msg)
	{
		// Drops the token from both the OAuth and the abstract token caches.
		String token = msg.getMessage();
		if(token != null)
		{
			OAuthTokenManager.clearCache(token);
			AbstractTokenManager.clearAllTokenCache(token);
		}
	}
	
	/**
	 * Deletes a user's tickets, then clears their auth-token, token and password-ticket caches in
	 * that order; a failure at any step is logged and skips the remaining steps for that ZUID
	 * only.
	 */
	private static void userTickerClearance(String zuid)
	{
		try
		{
			TicketManager.deleteTickets(zuid);
			OAuthTokenManager.clearAuthTokenCache(zuid);
			AbstractTokenManager.clearAllUserCache(zuid);
			PasswordManager.clearUserTicket(zuid);
		}catch(Exception e)
		{
			String message = new StringBuilder("handle clear user ticket failed : msg : ").append(zuid).toString();
			LOGGER.log(Level.WARNING, message, e);
		}
	}
	
	@RedisMessageHandle 
	public static void handleUserTicketClear(IAMNotification msg)
	{
			
	}
	
	@RedisMessageHandle 
	public static void handleCPServiceTrustedDomainClearance(IAMNotification msg)
	{
		// Message text is the service name whose portal trusted-domain cache is cleared.
		String serviceName = msg.getMessage();
		IAMUtil.clearPortalTrustedDomainCache(serviceName);
	}
	
	 @RedisMessageHandle 
	 public static void handleDirectoryCacheClear(IAMNotification msg)
	 {
		 try 
		 {
			// Message text is a ZOID passed to clearDirectoryZaidCache; any error is logged
			// together with the message.
			String zoid= msg.getMessage();
			AppServiceManager.clearDirectoryZaidCache(zoid);
		  }catch(Exception e)
		  {
			LOGGER.log(Level.WARNING,new StringBuilder("handle clear ZD appaccount failed : msg : ").append(msg.getMessage()).toString(),e);
		  }
	 }

	@RedisMessageHandle
	public static void handleServiceOrgClear(IAMNotification msg)
	{
		try
		{
			// Message is JSON with ot, an int org type, zsoid and an optional clearmems; only
			// clearmems equal to 1 also clears members. For example ot 3, zsoid x, clearmems 1
			// clears service org x of type 3 with its members; a missing ot or zsoid throws and is
			// logged.
			JSONObject messageJson = new JSONObject(msg.getMessage());
			int orgType = messageJson.getInt("ot");
			String zsoid = messageJson.getString("zsoid");
			boolean toClearMembersCache = false;
			if(messageJson.has("clearmems") && messageJson.getInt("clearmems") == 1)
			{
				toClearMembersCache = true;
			}
			AppServiceManager.getServiceOrgInstance(orgType).clearAppServiceCache(zsoid, toClearMembersCache);
		}
		catch(Exception e)
		{
			LOGGER.log(Level.WARNING,new StringBuilder("handle clear serviceorg failed : msg : ").append(msg.getMessage()).toString(),e);
		}
	}

	 @RedisMessageHandle
	 public static void handleServiceOrgMemberClear(IAMNotification msg)
	 {
		 try
		 {
			 // Same shape as handleServiceOrgClear plus zuid; clearzsoids equal to 1 sets the
			 // third argument, and any other value or absence leaves it false.
			 JSONObject messageJson = new JSONObject(msg.getMessage());
			 int orgType = messageJson.getInt("ot");
			 String zsoid = messageJson.getString("zsoid");
			 String zuid = messageJson.getString("zuid");
			 boolean toClearMemZsoids = false;
			 if(messageJson.has("clearzsoids") && messageJson.getInt("clearzsoids") == 1)
			 {
				 toClearMemZsoids = true;
			 }
			 AppServiceManager.getServiceOrgInstance(orgType).clearAppServiceMemberCache(zsoid, zuid, toClearMemZsoids);
		 }
		 catch (Exception e)
		 {
			 LOGGER.log(Level.WARNING,new StringBuilder("handle clear serviceorgmember failed : msg : ").append(msg.getMessage()).toString(),e);
		 }
	 }

	 @RedisMessageHandle
	 public static void clearRolesCache(IAMNotification msg)
	 {
		 ServiceAPIAgentCacheImpl.clearRoleCache();
	 }

	@RedisMessageHandle
	public static void clearAppConfigs(IAMNotification msg) {
		AuthenticationUtil.clearAppConfigs();
	}

	@RedisMessageHandle
	public static void clearAllowedMethods(IAMNotification msg) {
		AuthenticationUtil.clearAllowedMethods();
	}

	@RedisMessageHandle
	public static void clearCache(IAMNotification msg) throws IOException {
		// Message text selects one reload or clear action; most keys match ignoring case, but
		// clearlaunchercache and clearsystemrolecache must match exactly, and an unknown value
		// does nothing.
		String param = msg.getMessage();
		if(param.equalsIgnoreCase("clearconfig")) {
			try {
				// The result is discarded; an IAMException from this call or from the refresh is
				// caught and logged.
				IAMProxy._getIAMInstance();
				IAMProxy.refreshL7IPsConfigurations();
				LOGGER.log(Level.INFO,"iamclearcache: L7 IPs cache re-updated");
			} catch (IAMException ex) {
				LOGGER.log(Level.WARNING,"iamclearcache: Unable to refresh the system configuration",ex);
			}
		}
		else if(param.equalsIgnoreCase("clearappconfig")) {
			AuthenticationUtil.redisMessageClearAppConfig();
			LOGGER.log(Level.INFO,"iamclearcache: App configurations cache cleared");
		} else if("clearagentconfig".equalsIgnoreCase(param)) {
			AccountsConfiguration.clearConfiguration();
		} else if("cleargeodetailscache".equalsIgnoreCase(param)) {
			IAMGeoDetails.clearCache();
		} else if("clearzidrange".equalsIgnoreCase(param)) {
			ZIDValidator.clearUniqueIdSequences();
		} else if("clearportalcache".equalsIgnoreCase(param)) {
			IAMUtil.reinitClientPortalConfigurationCache();
		} else if("clearlaunchercache".equals(param)) {
			// Unlike the other branches, the whole notification is passed on.
			ServiceAPIAgentCacheImpl.clearLauncherInfoCache(msg);
		} else if ("clearsystemrolecache".equals(param)) {
			SystemRoleUtil.clear();
			ServiceAPIAgentCacheImpl.clearRoleCache();
		}else if("clearcacheconstants".equalsIgnoreCase(param)){
			AgentCacheReloader.initAgentCacheConstants();
		} else if("clearannouncementintelligencecache".equalsIgnoreCase(param)) {
			ServiceAPIAgentCacheImpl.clearIntelligenceData("announcement");
		} else if("clearstaticresources".equalsIgnoreCase(param)) {
			ServiceAPIAgentCacheImpl.clearStaticResourcesMap();
		}
	}

	 @RedisMessageHandle
	 public static void clearAgentZIDCache(IAMNotification message) throws IAMException 
	 {
                // Message is JSON with TYPE and ZIDs, a comma-separated id list; a missing or
                // empty ZIDs returns at once, and invalid JSON throws out of this method.
                JSONObject data = new JSONObject(message.getMessage());
                String idType = data.optString("TYPE");
				String ids = data.optString("ZIDs");
                if(!IAMUtil.isValid(ids)) 
                {
                        return;
                }
                String [] elements = ids.split(",");
                // ZUID, ZOID and SORG match ignoring case, while USER_TICKET_CLEARANCE must match
                // exactly; for example TYPE zuid with ZIDs 1,2 clears user trusted domains for 1
                // and 2. Any other TYPE does nothing.
                if("ZUID".equalsIgnoreCase(idType)) 
                {
                        AuthenticationUtil.clearCacheForUserTrustedDomain(elements);
                } else if ("ZOID".equalsIgnoreCase(idType)) 
                {
                        AuthenticationUtil.clearCacheForOrgTrustedDomain(elements);
                } else if ("SORG".equalsIgnoreCase(idType))
				{
						AuthenticationUtil.clearCacheForServiceOrgDomain(elements);
				} else if ("USER_TICKET_CLEARANCE".equals(idType))
				{
					// Each ZUID is handled separately, so a failure for one does not stop the
					// others.
					for (String zuid : elements) 
					{
						userTickerClearance(zuid);
					}
				}
	}

	/**
	 * Null, the empty string and the literal text null are invalid; any other object, including a
	 * blank string, is valid.
	 */
	public static boolean isValid(Object value) {
		if (value == null || value.equals("") || value.equals("null")) {
			return false;
		}
		return true;
	}

	/**
	 * Only stops the receiver's listener; isInited is left set, and reInitMessageThread resets the
	 * flags itself.
	 */
	public void unSubscribeAll() {
		mRecieverInstance.stopListener();
		LOGGER.log(Level.WARNING,"Message unsubscribe finished");
	}

	/**
	 * The handler field names a class and the method field a declared method taking one
	 * IAMNotification; it runs only if marked RedisMessageHandle. It is invoked with a null
	 * target, so it must be static; handler RedisMessageHandler with method clearTickets calls
	 * clearTickets(msg). Lookup failures and handler exceptions are logged only at FINE.
	 */
	public static void handleMessage(String channel, IAMNotification msg) 
	{
		try {
			if (LOGGER.isLoggable(Level.FINE)) {
				LOGGER.log(Level.FINE, "Message Recieved channel : {0} Message : {1}", new Object[]{channel ,msg});
			}
			Class<?> className = Class.forName(msg.getHandler());
			Method method = className.getDeclaredMethod(msg.getMethod(), IAMNotification.class);
			if(method.getAnnotation(RedisMessageHandle.class) != null) {
				method.invoke(null, msg);
			} else {
				LOGGER.log(Level.WARNING,"Method called is not supported by Redis Message Service");
			}
			
		} catch (Exception e) {
			if (LOGGER.isLoggable(Level.FINE)) {
				LOGGER.log(Level.FINE,"Method reflection interrupted : " + "Sender {0} , Recv {1} , Method {2} , Message {3}, Exception {4}",new Object[] { msg.getSource(),msg.getDestination(),msg.getMethod(),msg.getMessage(),e});
			}
		}
	}
	
	private void handlePatternMessage(String pattern, String channel,IAMNotification msg)
	{
		
	}
	
	/**
	 * Loads a service-specific IAMNotificationHandler class through the thread's context class
	 * loader, using a name built from the lower-cased service name. The flag is set after any
	 * outcome, so a missing class is not looked up again.
	 */
	private static synchronized void initIAMNotificationHandler() {
		if(isIAMNotificatiobHandlerInited) {
			LOGGER.log(Level.INFO, "IAM INFOOOOOOO - IAMNotificationHandler class is already initialized");
			return;
		}
		String className = null;
		try {
			className = "com.zoho."+IAMProxy.getServiceName().toLowerCase()+".IAMNotificationHandler";
			LOGGER.log(Level.INFO, "IAM INFOOOOOOO - Going to initialize the class {0}", className);
			ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
			iamNotificationHandler = classLoader.loadClass(className);
			LOGGER.log(Level.INFO, "IAM INFOOOOOOO - {0} class is initialized",className);
		}catch(ClassNotFoundException ex1) {
			LOGGER.log(Level.INFO, "IAM INFOOOOOOO - {0} is not found to initialize",className);
		}catch(Exception ex2) {
			LOGGER.log(Level.WARNING, "Exception occurred while initializing the IAMNotificationHandler", ex2);
		}
		isIAMNotificatiobHandlerInited = true;
	}
	@RedisMessageHandle
	public static void handleSecretKeyChange(IAMNotification msg) {
		// Read without the lock; initIAMNotificationHandler checks the flag again inside its
		// synchronized body.
		if(isIAMNotificatiobHandlerInited == false) {
			initIAMNotificationHandler();
		}
		String keyLabel = null;
		try {
			// The message text is the key label handed to handleSecretKeyChange(String) on the
			// loaded class; when that method is absent, only a FINE line is logged.
			keyLabel = msg.getMessage();
			if(iamNotificationHandler == null) {
				LOGGER.log(Level.FINE, "IAM INFOOOOOOO - IAMNotificationHandler is not available");
			}else if(keyLabel == null) {
				LOGGER.log(Level.FINE, "IAM INFOOOOOOO - Unable to get valid keyLabel {0}",keyLabel);
			}else {
				Method method = iamNotificationHandler.getMethod("handleSecretKeyChange", String.class);
				method.invoke(iamNotificationHandler, keyLabel);
				LOGGER.log(Level.FINE, "IAM INFOOOOOOO - handleSecretKeyChange API is triggered. keyLabel is {0}",keyLabel);
			}
		}catch(NoSuchMethodException ex1) {
			LOGGER.log(Level.FINE, "IAM INFOOOOOOO - handleSecretKeyChange api is not implemented in the IAMNotificationHandler");
		}catch(Exception ex2) {
			LOGGER.log(Level.WARNING, "Exception while triggering handleSecretKeyChane. keyLabel is {0}",keyLabel);
		}
	}

	@RedisMessageHandle
	public static void handleRemoveUserFromOrg(IAMNotification msg) {
		if(isIAMNotificatiobHandlerInited == false) {
			initIAMNotificationHandler();
		}
		String jsonMsgStr = null;
		try {
			jsonMsgStr = msg.getMessage();
			// Parsed before the handler check, so invalid JSON is logged as a warning even when no
			// handler class exists; a valid object goes to handleRemoveUserFromOrg(JSONObject).
			JSONObject msgJson = new JSONObject(jsonMsgStr);
			if(iamNotificationHandler == null) {
				LOGGER.log(Level.FINE, "IAM INFOOOOOOO - IAMNotificationHandler is not available");
			}else if(jsonMsgStr == null) {
				LOGGER.log(Level.FINE, "IAM INFOOOOOOO - Unable to get valid Json String {0}",jsonMsgStr);
			}else {
				Method method = iamNotificationHandler.getMethod("handleRemoveUserFromOrg", JSONObject.class);
				method.invoke(iamNotificationHandler, msgJson);
				LOGGER.log(Level.FINE, "IAM INFOOOOOOO - handleRemoveUserFromOrg API is triggered. Json String is {0}",jsonMsgStr);
			}
		}catch(NoSuchMethodException ex1) {
			LOGGER.log(Level.FINE, "IAM INFOOOOOOO - handleRemoveUserFromOrg api is not implemented in the IAMNotificationHandler");
		}catch(Exception ex2) {
			LOGGER.log(Level.WARNING, "Exception while triggering handleRemoveUserFromOrg. Json String is {0}",jsonMsgStr);
		}
	}

	@RedisMessageHandle
	public static void resetStats(IAMNotification msg)
	{
		try
		{
			// Re-initializes the stats pool from the JSON form of the statspool cluster; the
			// message body appears only in the error log.
			CacheCluster cluster = IAMProxy._getIAMInstance().getCacheAPI()
					.getCacheCluster("statspool",null,IAMProxy.getServiceName(),IAMProxy.getDeploymentName());
			if(cluster == null) {
				LOGGER.log(Level.WARNING,"cache cluster [statspool] not present in data space");
				return;
			}
			JedisPoolUtil.initClusterFromAgent(Pools.STATS_POOL.getPoolName(),Representation.toJSONString(cluster),"YOUR_STATS_POOL_KEY");
		}catch (Exception e)
		{
			LOGGER.log(Level.WARNING,new StringBuilder("@@@$Exception in resetting redis stats : msg : ").append(msg.getMessage()).toString(),e);
		}
	}

	@RedisMessageHandle
	public static void toggleRedisStats(IAMNotification msg)
	{
		try
		{
			// Only the text false, in any case, stops stats collection; any other text starts it.
			if(msg.getMessage().equalsIgnoreCase("false"))
			{
				RedisStats.stopRedisStats();
			}
			else
			{
				RedisStats.startRedisStats();
			}
		}catch (Exception e)
		{
			LOGGER.log(Level.WARNING,new StringBuilder("@@@$Exception in toggling redis stats : msg : ").append(msg.getMessage()).toString(),e);
		}
	}

	@RedisMessageHandle
	public static void handleUserInParentAccount(IAMNotification msg) {
		try
		{
		    LOGGER.log(Level.FINE, "handleUserInParentAccount has been called. Msg: {0}", msg);
			// Message JSON gives zaaid, service_name and dataJson; dataJson is null when absent.
			JSONObject json = new JSONObject(msg.getMessage());
			String zaaid = json.optString("zaaid");
			String serviceName = json.optString("service_name");
			JSONObject dataJson = json.optJSONObject("dataJson");
			boolean notified = false;
			// Each registered filter whose provider is an AuthenticationProviderImpl configured
			// for that service, ignoring case, and that has an IAM handler gets the call; the
			// warning below fires when none matched.
			for(Entry<String, SecurityFilterProperties> e : SecurityFilterProperties.FILTER_INSTANCES.entrySet()) {
				Authenticator authenticationProvider = e.getValue().getAuthenticationProvider();
				if(authenticationProvider instanceof AuthenticationProviderImpl) {
					AuthenticationProviderImpl apImpl = (AuthenticationProviderImpl)authenticationProvider;
					IAMFilterConfigurations iamFilterConfig = apImpl.getIAMFilterConfig();
					if(serviceName.equalsIgnoreCase(iamFilterConfig.getServiceName())) {
						if(iamFilterConfig.getIAMHandler() != null) {
							iamFilterConfig.getIAMHandler().handleUserInParentAccount(zaaid,dataJson);
							notified = true;
						}
					}
				}
			}
			if(!notified) {
				LOGGER.log(Level.WARNING, "Unable to find correct IAMHandler to notify the message. SecurityFilterInstance size: {0}, Message: {1}", new Object[]{SecurityFilterProperties.FILTER_INSTANCES.size(), msg});
			}
		}catch(Exception e)
		{
			LOGGER.log(Level.WARNING,null,e);
		}
	}

	@RedisMessageHandle
	public static void updateStreamConsumer(IAMNotification msg) {
		try {
			LOGGER.log(Level.FINE,"updateStreamConsumer has been called. Msg: {0}", msg);
			// Message JSON names a stream plus any mix of consume.count, waittime, stop and start,
			// applied in that order, so stop with start recreates the consumer. For example stop,
			// start, count 10 and waittime 500 first update the wait time, then destroy the
			// consumer and create a new one with 10 and 500.
			JSONObject job = new JSONObject(msg.getMessage());
			String streamName = job.getString("stream");
			if(job.has("consume.count")) {
				DefaultStreamConsumer.updateConsumingCount(streamName,job.getInt("consume.count"));
			}
			if(job.has("waittime")) {
				DefaultStreamConsumer.updateBlockingWaitTime(streamName,job.getLong("waittime"));
			}
			if(job.has("stop")) {
				DefaultStreamConsumer.destroyConsumer(streamName);
			}
			if(job.has("start")) {
				// start needs count and waittime; if either is missing the JSON error is caught
				// and logged after the earlier steps have already run.
				int count = job.getInt("count");
				long waitMills = job.getLong("waittime");
				DefaultStreamConsumer.createDefaultConsumer(streamName,count,waitMills);
			}
		}catch(Exception e) {
			LOGGER.log(Level.WARNING,"Exception when updating stream consumer with msg : {0} and exception {1}",new Object[]{msg.getMessage(),e});
		}

	}

	@RedisMessageHandle
	public static void updateRedisStreamConf(IAMNotification msg) {
		try {
			LOGGER.log(Level.FINE,"updateRedisStreamsConf has been called. Msg: {0}", msg);
			// The raw message text is handed to RedisMessageInterface as the new stream
			// configuration.
			RedisMessageInterface.initStreamConfigurationsInAgent(msg.getMessage());
		}catch(Exception e) {
			LOGGER.log(Level.WARNING,"Exception when updating stream conf with msg : {0} and exception {1}",new Object[]{msg.getMessage(),e});
		}
	}

	@RedisMessageHandle
	public static void updateStreamClusters(IAMNotification msg) {
		try {
			LOGGER.log(Level.FINE,"updateRedisStreamsConf has been called. Msg: {0}", msg);
			// The message body is ignored except in the error log; the call only triggers
			// rePopulateClusters.
			RedisMessageInterface.rePopulateClusters();
		}catch(Exception e) {
			LOGGER.log(Level.WARNING,"Exception when updating stream conf with msg : {0} and exception {1}",new Object[]{msg.getMessage(),e});
		}
	}
}
