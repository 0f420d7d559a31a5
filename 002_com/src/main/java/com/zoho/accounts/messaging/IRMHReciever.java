package com.zoho.accounts.messaging;

/**
 * Receiving side of the messaging implementation.
 */

public interface IRMHReciever extends IRMH
{
	/**
	 * Implementations must supply both methods. A single listener can deliver plain channel
	 * messages and pattern-matched ones.
	 */
	public static abstract class RMHCallBack {
		public abstract void onPatternMessage(String pattern, String channel, String message) ;
   
   		public abstract void onMessage(String channel, String message) ;
	}
	/**
	 * Start a blocking listener for redis notifications
	 * @param services array of channel names to subscribe
	 * @param callback call back method object to be called on receiving a msg
	 */
	void startBlockingMessageListener(String[] services, RMHCallBack callback);
	    
	/**
	 * Method to stop the listeners 
	 */
	void stopListener();
	
	/**
	 * Method to destroy the messaging impl 
	 */
	void destroy();
}
