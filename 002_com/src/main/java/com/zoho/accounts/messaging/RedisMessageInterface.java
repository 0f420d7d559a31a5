/*
 * Holds one process-wide message sender, created by initRedisMessageInterface, and routes
 * notifications either synchronously or through a PubSub executor task. A synchronous send also
 * writes the notification to a Redis stream when streams are enabled for its destination and its
 * method is listed in EnabledNotification. Static stream state (the enabled flag, the lower-cased
 * service list and the consumers-initialised flag) is changed by initStreamConfigurations or by
 * agent JSON, and enabling or disabling streams also loads clusters and creates or destroys
 * consumers. Sends made before initRedisMessageInterface return -1 or 0 and publish nothing.
 */
package com.zoho.accounts.messaging;

import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AppResourceProto;
import com.zoho.accounts.notification.IAMStreamUtil;
import com.zoho.accounts.stream.impl.DefaultStreamConsumer;
import com.zoho.accounts.stream.impl.DefaultStreamProducer;
import com.zoho.resource.RedisMessageProto;
import com.zoho.resource.Representation;
import com.zoho.resource.task.ExecutorConstants;
import com.zoho.resource.task.TaskExecutor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class RedisMessageInterface 
{
	private static final Logger LOGGER = Logger.getLogger(RedisMessageInterface.class.getName());
	
	/**
	 * Set only by initRedisMessageInterface; destroy clears the sender but leaves this reference,
	 * so isInited still returns true afterwards.
	 */
	private static RedisMessageInterface mInstance = null;
	private String source					= null;
	private IRMHSender mSenderInstance = null;

	/**
	 * A Private Constructor
	 * @param msgPool cache cluster used by the sender
	 * @param source source name set on constructed notifications
	 */
	private RedisMessageInterface(AppResourceProto.CacheCluster msgPool, String source)
	{
		// If createInstance returns null, init throws a NullPointerException, which
		// initRedisMessageInterface catches and logs, leaving mInstance as it was.
		mSenderInstance = (IRMHSender) IRMH.MessageImpls.REDIS_SENDER.createInstance();
		mSenderInstance.init(msgPool);
		this.source = source;
	}

	public String getSource() {
		return source;
	}

	/**
	 * Sends a notification to subscribers
	 * @param serverName Service name for channel destination
	 * @param proto Proto File containing message
	 * @return long Number of subscribers that receive the message
	 */
	public long sendMessage(String serverName, RedisMessageProto.IAMNotification proto) 
	{
		return sendMessage(serverName, proto, false);
	}

	/**
	 * 
	 * @param notifications Multiple proto notifications to be sent
	 */
	public void sendMessage(RedisMessageProto.IAMNotification[] notifications)
	{
		// Each notification goes through the synchronous path with its own destination, and the
		// per-message receiver counts are discarded.
		for(RedisMessageProto.IAMNotification notification : notifications) 
		{
			
			if(LOGGER.isLoggable(Level.FINE)) 
			{
				LOGGER.log(Level.FINE, "New thread request for async publish. " 
						+ "Handler : {0}, Service : {1}, Message : {2}",
						new Object[] {
							notification.getMethod(), notification.getDestination(), notification.getMessage()
						});
			}
			String serverName = notification.getDestination();
			sendMessage(serverName, notification);
		}
	}
	
	/**
	 * Async publish
	 * @param serverName Service name for channel destination
	 * @param proto Proto File containing message
	 */
	public void sendAsyncMessage(String serverName, RedisMessageProto.IAMNotification proto)
	{
		sendMessage(serverName, proto, true);
	}

	/**
	 * Sync or Async publish based on input param
	 * @param serverName Service name for channel destination
	 * @param proto Proto File containing message
	 * @return long Number of subscribers that receive the message
	 */
	public long sendMessage(String serverName, RedisMessageProto.IAMNotification proto, boolean isAsync) 
	{
		// Stays 0 for the async path and for any exception, because the add happens only after the
		// sender returns.
		long recvCount = 0;
		try
		{
			if(!RedisMessageInterface.isInited()) {
				if(LOGGER.isLoggable(Level.FINE)) {
					LOGGER.log(Level.FINE, new StringBuilder()
						.append("Redis Message Service not initialized message sending failed to ")
						.append(serverName).append(" handler :").append(proto.getHandler()).toString());
				}
				// Returns -1, not 0, so callers can tell "not initialised" apart from "no
				// subscribers".
				return -1;
			}
			if(isAsync) 
			{
				LOGGER.log(Level.FINE, 
						"New thread request for async publish. Handler : {0}, Service : {1}, Message : {2}",
						new Object[] {
							proto.getMethod(), proto.getDestination(), proto.getMessage()
						});
				// The task carries only proto, not serverName, and is published later through
				// AccountsAgentSetup rather than through the stream or sender steps below.
				TaskExecutor.getInstance(ExecutorConstants.PubSubExecutor).submitTask(new PublishMessageRunnable(proto));
			}
			else 
			{
				// The stream write comes before the pub/sub send, so a notification can reach the
				// stream even when the sender then throws.
				sendStreamNotification(proto);
				logPublishInfo(proto);
				recvCount += mSenderInstance.sendMessage(serverName, proto);
			}
		}
		catch(Exception e)
		{
			LOGGER.log(Level.WARNING, "IsAsync : {0}, Errror in marshalling message. Exception : {1}", new Object[] {isAsync, e});
		}
		return recvCount;
	}

	public void logPublishInfo(RedisMessageProto.IAMNotification proto) {
		if (AccountsConfiguration.getConfigurationTyped("disable.publish.info.log", false)) {
			return;
		}
		String threadName = Thread.currentThread().getName();
		String[] temp = threadName.split("@");
		// Takes the part after the last "@"; "worker@req-7" gives "req-7", and a name with no "@"
		// is used whole.
		String rootThread = temp[temp.length - 1];

		LOGGER.log(Level.INFO, "Thread name - {0} : Root thread - {1} : Destination - {2} : Handler - {3} : Method - {4} ",
				new Object[] { threadName, rootThread, proto.getDestination(), proto.getHandler(), proto.getMethod() });
	}

	/**
	 * Builds a notification from the given values and sends it.
	 * @param destination
	 * @param handler
	 * @param method
	 * @param msg
	 * @return
	 */
	public long constructAndSend(String destination,String handler,String method,String msg)
	{
		RedisMessageProto.IAMNotification.Builder notification = RedisMessageProto.IAMNotification.newBuilder();
		notification.setCreatedtime(System.currentTimeMillis());
		notification.setDestination(destination);
		notification.setMessage(msg);
		notification.setSource(source);
		notification.setHandler(handler);
		notification.setMethod(method);
		return sendMessage(notification.getDestination(), notification.build());
	}

	/**
	 * Method to check whether is IMH is inited
	 * @return
	 */
	public static boolean isInited()
	{
		return mInstance != null;
	}


	/** Method to get the instance of the RMHI.
	 * if it is null or intialization pending, return null
	 * @return
	 */
	public static RedisMessageInterface getInstance()
	{
		return mInstance;
	}

	/** 
	 * Method to clear the inclubent references
	 */
	public static void destroy() 
	{
		if(mInstance != null) 
		{
			mInstance.clear();
		}
	}
	
	public void clear() 
	{
		if(mSenderInstance != null)  {
			mSenderInstance.destroy();
		}
	}
	
	private static boolean isStreamsEnabled = false;
    private static List<String> streamEnabledServices = new ArrayList<>();
    private static boolean isConsumersInited = false;
	
	/**
	 * Only refreshes the stream settings through initStreamConfigurations; the enabled check below
	 * only logs.
	 */
	public static synchronized void initRedisStreams() {
		String serviceName = IAMProxy.getServiceName();
		initStreamConfigurations();
		if(!isRedisStreamsEnabled(serviceName)) {
        	LOGGER.log(Level.INFO, "Streams not enabled for the service {0}, hence not inited",serviceName);
        	return;
		}
	}
	
	private static void populateClusters(boolean rePopulate) {
		// Runs only while streams are enabled, and then either the first time (stream utility not
		// yet initialised) or when a repopulation is forced.
		if(isStreamsEnabled && (!IAMStreamUtil.isInited() || rePopulate)) {
			try {
				String serviceName = IAMProxy.getServiceName();
				AppResourceProto.CacheCluster notificationPool = IAMProxy._getIAMInstance().getCacheAPI().getCacheCluster("notification",null,serviceName,IAMProxy.getDeploymentName());
				if(notificationPool != null) {
					// Only a service whose name matches this literal, ignoring case, registers as
					// a producer; all others register as consumers of the cluster.
					boolean isProducer = "AaaServer".equalsIgnoreCase(serviceName);
					//to clear the existing cluster for the service
					IAMStreamUtil.clearStream(serviceName);
					//to add the notification cluster for the service
					IAMStreamUtil.addCluster(new ArrayList<>(Arrays.asList(serviceName)),Representation.toJSONString(notificationPool),isProducer,true);
				}else {
					LOGGER.log(Level.WARNING, "@@@$NotoficationPool not present in data space");
				}
			}catch(Exception e) {
				LOGGER.log(Level.WARNING, "Streams service init failed",e);
			}
		}
	}
	
	public static void initStreamConfigurations() {
		updateStreamConf(AccountsConfiguration.getConfigurationTyped("redis.streams.enabled", false), AccountsConfiguration.getConfiguration("redis.streams.enabled.services", "AaaServer"));
		DefaultStreamProducer.clearProducers();
	}

	/**
	 * Replaces the service list on every call, but reacts only to a change of state: on to off
	 * destroys consumers; off to on loads clusters and recreates consumers. The flag is set before
	 * populateClusters because that method checks it.
	 */
	private static void updateStreamConf(boolean enable, String enabledServices) {
		if(enabledServices != null) {
			// No trimming is done, so "alpha,beta" gives ["alpha", "beta"], while "alpha, beta"
			// keeps the leading space in " beta".
			streamEnabledServices = Arrays.asList(enabledServices.toLowerCase().split(","));
		}
		if(isStreamsEnabled && !enable) {
			DefaultStreamConsumer.destroyConsumers();
			isStreamsEnabled = enable;
		}
		if(!isStreamsEnabled && enable) {
			isStreamsEnabled = enable;
			populateClusters(false);
			reInitConsumers();
		}
	}
	
	public static void initStreamConfigurationsInAgent(String json) {
		JSONObject job = new JSONObject(json);
		// getBoolean and getString throw JSONException when either key is missing, before any
		// state changes.
		updateStreamConf(job.getBoolean("redis.streams.enabled"), job.getString("redis.streams.enabled.services"));
	}
	
	/**
	 * Clears the flag so initConsumers rebuilds consumers even if they were already created.
	 */
	public static void reInitConsumers() {
		isConsumersInited = false;
		initConsumers();
	}
	
	private static synchronized void initConsumers() {
		String serviceName = IAMProxy._getIAMInstance().getCurrentServiceName();
		// Runs under the class lock, and the flag becomes true only after both consumers are
		// created, so a failure leaves it false and a later call retries.
		if(!isConsumersInited && isRedisStreamsEnabled(serviceName)) {
			try {
	        	String val = IAMProxy.getProperty("redis.streams.consume.count", "100");
	        	int count = IAMUtil.getInt(val);
	        	val = IAMProxy.getProperty("redis.streams.waittime", "100");
	        	long waitMillis = IAMUtil.getLong(val);
	        	// Existing consumers are destroyed first, so re-initialising never leaves two
	        	// consumers for the same stream.
	        	DefaultStreamConsumer.destroyConsumers();
				DefaultStreamConsumer.createDefaultConsumer(serviceName,count,waitMillis);
				LOGGER.log(Level.INFO, "DefaultStreamConsumer init for stream {0}", serviceName);
				count = AccountsConfiguration.getConfigurationTyped("redis.streams.global.count", 100);
				waitMillis = AccountsConfiguration.getConfigurationTyped("redis.streams.global.waittime", 100L);
				DefaultStreamConsumer.createDefaultConsumer("GLOBAL",count,waitMillis);
				LOGGER.log(Level.INFO, "DefaultStreamConsumer init for stream {0}", "GLOBAL");
				isConsumersInited = true;
			} catch(Exception e) {
				LOGGER.log(Level.WARNING, "DefaultStreamConsumer init failed",e);
			}
		}
	}
	
	public static void rePopulateClusters() {
		populateClusters(true);
	}
	
	private static boolean isRedisStreamsEnabled(String streamName)
    {
        if(isStreamsEnabled && streamName != null) {
        	// While streams are enabled, "GLOBAL" is always accepted; other names need "all" or
        	// their lower-cased name in the list.
        	if("GLOBAL".equalsIgnoreCase(streamName)) {
        		return true;
        	}
        	if(streamEnabledServices != null && !streamEnabledServices.isEmpty()) {
        		if(streamEnabledServices.contains("all") || streamEnabledServices.contains(streamName.toLowerCase())) {
        			return true;
        		}
        	}
        }
        return false;
    }
	
	/**
     * Notifications that can be sent through the stream.
     * Add the new NOTIFICATION with unique type to enable in stream.
     * By Default isEnabled is false and it can be enable through configuration
     */
    public static enum EnabledNotification
    {
    	handleIAM2OAuthCacheClear(1),
    	clearCacheConfiguration(3),
    	clearTickets(4),
    	clearPassword(5),
    	clearPasswordCache(6),
    	clearOAuthToken(8),
    	handleUserTicketClear(9),
    	clearCache(10),
    	handleSecretKeyChange(11),
    	handleRemoveUserFromOrg(12),
    	toggleRedisStats(13),
		handleUserInParentAccount(14),
		
		updateStreamConsumer(15,true),
		updateRedisStreamConf(16,true),
		updateStreamClusters(17,true),
		handleSystemPropertiesCache(18),
		handleZohoOneOrgCache(19);
		
		private int type;
		private boolean isEnabled = false;
    	
    	EnabledNotification(int type)
    	{
    		this.type = type;
    	}
    	
    	EnabledNotification(int type,boolean isEnabledByDefault) {
    		this.type = type;
    		this.isEnabled = isEnabledByDefault;
    	}
    	
    	public boolean isEnabledByDefault() {
    		return isEnabled;
    	}

    	public String getType()
    	{
    		return String.valueOf(this.type);
    	}
    	
    	/**
    	 * Matches on the numeric type as a string, e.g. "15" gives updateStreamConsumer; an
    	 * unknown or null type gives null.
    	 */
    	public static EnabledNotification getNotification(String type)
    	{
    		for(EnabledNotification not : values())
    		{
    			if(not.getType().equals(type))
    			{
    				return not;
    			}
    		}
    		return null;
    	}
    }
    
    private static boolean isStreamEnabledForNotification(String method) {
    	EnabledNotification not = null;
    	try {
    		// Looks up by constant name, which is the notification method name; an unknown or null
    		// method throws, is logged and yields false.
    		not = EnabledNotification.valueOf(method);
    	}catch(Exception e) {
    		LOGGER.log(Level.WARNING, "Exception when fetching enabled notifications for method : {0}, Exception : {1}", new Object[] { method, e.getMessage() });
    	}
		if(not != null) {
			// Types created with the true flag pass always; all others need their numeric type in
			// the configured comma-separated list.
			return not.isEnabledByDefault() || AccountsConfiguration.STREAM_ENABLED_NOTIFICATIONS.checkCommaSpearatedList(not.getType(), false);
		}
    	return false;
    }
	
	private static void sendStreamNotification(RedisMessageProto.IAMNotification proto) {
		if(isRedisStreamsEnabled(proto.getDestination()) && isStreamEnabledForNotification(proto.getMethod())) {
			DefaultStreamProducer.constructAndSend(proto.getDestination(),proto);
		}
	}
	
	public static void initRedisMessageInterface(AppResourceProto.CacheCluster cluster, String source) {
		try {
			// Replaces any earlier instance without destroying its sender.
			mInstance = new RedisMessageInterface(cluster, source);
		}
		catch(Exception e) {
			LOGGER.log(Level.WARNING,"exception during initing RMI", e);
		}
	}
	
	public static long sendMessageHelper(String serverName, RedisMessageProto.IAMNotification proto) {
		long recvCount = 0;
		// Returns 0 rather than -1 when not initialised, and exceptions never reach the caller.
		if(isInited()) {
			try {
				recvCount = getInstance().sendMessage(serverName, proto);
			}
		    catch (Exception e) {
		    		LOGGER.log(Level.WARNING,"exception during sending message", e);
		    }
		}
		return recvCount;
	}
	
	public static void updateStreamConsumer (String destianation, JSONObject json) {
		// Sent only to the stream, never through the pub/sub sender; its method is enabled by
		// default, so it still needs the destination to be stream-enabled.
		if(isStreamsEnabled) {
			RedisMessageProto.IAMNotification.Builder builder = RedisMessageProto.IAMNotification.newBuilder();
			builder.setCreatedtime(System.currentTimeMillis());
			builder.setHandler(RedisMessageHandler.class.getName());
			builder.setMethod("updateStreamConsumer");
			builder.setSource(IAMProxy._getIAMInstance().getCurrentServiceName());
			builder.setDestination(destianation);
			builder.setMessage(json.toString());
			sendStreamNotification(builder.build());
		}
	}	
}
