/*
 * Carries either one notification or a collection of them and publishes them through
 * AccountsAgentSetup when the task executor runs it.
 */
package com.zoho.accounts.messaging;

import com.zoho.accounts.agent.AccountsAgentSetup;
import com.zoho.resource.RedisMessageProto;
import com.zoho.resource.task.TaskRunnable;

import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Class for async pubsub messages to redis. 
 */
public class PublishMessageRunnable extends TaskRunnable {
	private static final Logger LOGGER = Logger.getLogger(PublishMessageRunnable.class.getName());
    private Collection<RedisMessageProto.IAMNotification> notifications = null;
    private RedisMessageProto.IAMNotification proto;
    
    /**
	 * A Single proto notification
	 * @param proto proto notification object
	 */
	public PublishMessageRunnable(RedisMessageProto.IAMNotification proto) {
		super();
		this.proto = proto;
	}
	
	/**
	 * Constuctor accepts CollectionOf proto notification objects
	 * @param notifications CollectionOf proto notification objects
	 */
	public PublishMessageRunnable(Collection<RedisMessageProto.IAMNotification> notifications) {
		super();
		this.notifications = notifications;
	}

	@Override
	public void runTask()
	{	
		LOGGER.log(Level.FINE,"New Thread Spawned for the Message");
		try
		{
			// A null collection means the single-notification constructor was used; the collection
			// constructor leaves proto null, so only one of the two fields is ever in use.
			if(notifications == null) 
			{
				AccountsAgentSetup.getInstance().sendMessage(proto);
			}
			else
			{
				AccountsAgentSetup.getInstance().sendMessage(notifications.toArray(new RedisMessageProto.IAMNotification[] {}));
			}
		} catch(Exception e) {
			LOGGER.log(Level.WARNING, "Exception occured in PublishMessageRunnable task", e);
		}
	}
	
	@Override
	public void onComplete() {}
}
