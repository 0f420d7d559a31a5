/*
 * Subscribes to Redis pub/sub channels on one node and hands each message to a callback, blocking
 * the calling thread while subscribed. init sets the host and port. startBlockingMessageListener
 * then loops: it opens a Jedis connection, subscribes with the shared pubsub listener, and on
 * failure sleeps for the delay in the timeouts table before retrying. The listener resets the
 * failure counter on every successful subscribe. A QUIT message, whether received from Redis or
 * injected by stopListener, unsubscribes so the blocking call returns and the loop ends.
 */
package com.zoho.accounts.messaging.impl;

import com.google.common.net.HostAndPort;
import com.zoho.accounts.AppResourceProto;
import com.zoho.accounts.messaging.IRMHReciever;

import java.util.logging.Level;
import java.util.logging.Logger;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPubSub;

public class RMHRecieverImpl implements IRMHReciever {
	private static final String QUIT_MESSAGE = "QUIT";
	private static final Logger LOGGER = Logger.getLogger(RMHRecieverImpl.class.getName());
	private int port = 6379;
	private String host = null;
	private RMHCallBack mCallBack = null;
	private boolean isInited = false;
	private boolean retry = false;
	private int counter = 0;
	/**
	 * Delay in milliseconds before each resubscribe attempt, indexed by the failure count; e.g.
	 * the third failure waits 30000 ms. After ten failures without a subscription in between the
	 * loop gives up.
	 */
	private long[] timeouts = new long[] {1000, 5000, 30000, 60000, 90000, 120000, 150000, 180000, 210000, 240000};

	/**
	 * Runs only while isInited is false. Each pass stores the callback before subscribing, so the
	 * listener always delivers to the callback passed in this call.
	 */
	public void startBlockingMessageListener(String[] channels, RMHCallBack callBack) {
		if(!this.isInited) {
			do {
				Jedis mSubscriber = null;
				try {
					this.mCallBack = callBack;
					mSubscriber = new Jedis(this.host, this.port, 0);
					// Blocks until the listener unsubscribes; a normal return ends the loop
					// because retry is cleared just below.
					mSubscriber.subscribe(this.pubsub, channels);
					mSubscriber.close();
					this.retry = false;
				} catch(Exception e) {
					// The failed connection is closed before the back-off sleep so it is not held
					// open through the wait.
					if(mSubscriber != null) {
						try {
							mSubscriber.close();
						} catch(Exception ce) {
							LOGGER.log(Level.WARNING, "Exception while closing RMH subscriber", ce);
						}
					}
					// Example: with counter at 4 the loop sleeps 90000 ms and moves to 5; once
					// counter reaches 10, retry is cleared and the method returns after logging.
					if(this.counter < this.timeouts.length) {
						this.retry = true;
						try {
							Thread.sleep(this.timeouts[this.counter]);
						} catch(Exception ie) {
							LOGGER.log(Level.WARNING, "Exception while sleep in RMH subscriber", ie);
						}
						this.counter = this.counter + 1;
					} else {
						this.retry = false;
						this.isInited = false;
					}
					LOGGER.log(Level.WARNING, "Exception in RMH subscriber", e);
				}
			} while(this.retry);
		}
	}

	/**
	 * Listens on the first node of the message pool.
	 */
	@Override
	public void init(AppResourceProto.CacheCluster pool) {
		HostAndPort hostPort = HostAndPort.fromString(pool.getClusterNode(0).getServerIpPort());
		init(hostPort.getHost(), hostPort.getPort());
	}

	/**
	 * Stops listening; a listener started again must be inited again.
	 */
	@Override
	public void destroy() {
		if(this.pubsub.isSubscribed()) {
			this.pubsub.unsubscribe();
		}
		this.isInited = false;
	}

	public void init(String host, int port) {
		this.host = host;
		this.port = port;
	}
	
	public void stopListener() {
		try {
			// Feeds QUIT straight into the listener, taking the same unsubscribe path as a QUIT
			// received over Redis.
			this.pubsub.onMessage(QUIT_MESSAGE, QUIT_MESSAGE);
		} catch(Exception e) {
			LOGGER.log(Level.WARNING, "Exception in RMH unsubscription", e);
		}
	}

	private JedisPubSub pubsub = new JedisPubSub() {

		public void onUnsubscribe(String arg0, int arg1) {
			
		}

		public void onSubscribe(String arg0, int arg1) {
			// A successful subscribe restarts the back-off at the shortest delay, so only
			// consecutive failures count toward the limit.
			counter = 0;
		}

		public void onPUnsubscribe(String arg0, int arg1) {
			
		}

		public void onPSubscribe(String arg0, int arg1) {
			
		}

		public void onPMessage(String pattern, String channel, String msg) {
			mCallBack.onPatternMessage(pattern, channel, msg);
		}

		public void onMessage(String channel, String msg) {
			// QUIT on any subscribed channel is consumed here and never reaches the callback;
			// unsubscribing makes subscribe return in the loop above.
			if(QUIT_MESSAGE.equals(msg)) {
				LOGGER.log(Level.WARNING, "Message pool Quit command recieved");
				this.unsubscribe();
				isInited = false;
			} else {
				mCallBack.onMessage(channel, msg);
			}
		}
	};
}
