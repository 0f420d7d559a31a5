/*
 * Contract for a sender that delivers IAM notification messages to a named channel, set up with a
 * node name and channel count.
 */
package com.zoho.accounts.messaging;

import com.zoho.resource.RedisMessageProto;

public interface IRMHSender extends IRMH
{
	public long sendMessage(String channelname,RedisMessageProto.IAMNotification notification);
	
	public void init(String nodeName,int channelCount);

	/**
	 * Closes the connections of the sender.
	 */
	public void destroy();
	
	
}
