/*
 * Publishes serialized notifications to a Redis channel through a Jedis connection pool. init
 * builds the pool and marks the sender ready. sendMessage borrows a connection for each call and
 * hands it back afterwards, and destroy marks the sender not ready and closes the pool.
 */
package com.zoho.accounts.messaging.impl;

import com.google.common.net.HostAndPort;
import com.zoho.accounts.AppResourceProto;
import com.zoho.accounts.messaging.IRMHSender;
import com.zoho.resource.RedisMessageProto;

import java.util.logging.Level;
import java.util.logging.Logger;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.exceptions.JedisConnectionException;

public class RMHSenderImpl implements IRMHSender {
	private static final Logger LOGGER = Logger.getLogger(RMHSenderImpl.class.getName());
	private boolean isInited = false;
	private JedisPool senderPool = null;

	/**
	 * Returns -1 when not initialized, 0 when publishing fails, and otherwise the receiver count
	 * that Redis reports for the channel named serverName.
	 */
	public long sendMessage(String serverName, RedisMessageProto.IAMNotification proto) {
		long recvCount = 0;
		Jedis pubsubClient = null;
		if(!this.isInited) {
			if(LOGGER.isLoggable(Level.FINE)) {
				LOGGER.log(Level.FINE, "Redis Message Service not initialized message sending failed to "+serverName+" handler :"+proto.getHandler());
			}
			return -1;
		}
		boolean broken = true;
		try {
			pubsubClient = this.senderPool.getResource();
			// ISO-8859-1 maps each byte to exactly one char, so the protobuf bytes pass through
			// the String unchanged.
			recvCount = pubsubClient.publish(serverName, proto.toByteString().toString("ISO-8859-1"));
			broken = false;
		} catch(JedisConnectionException e) {
			LOGGER.log(Level.WARNING, "Error in sending pub sub msg", e);
		} catch(Exception e) {
			broken = false;
			LOGGER.log(Level.WARNING, "Errror in marshalling message", e);
		} finally {
			try {
				if(!broken) {
					this.senderPool.returnResource(pubsubClient);
				} else {
					this.senderPool.returnBrokenResource(pubsubClient);
				}
			} catch(Exception e) {
				LOGGER.log(Level.WARNING, "Errror in returning message sender jedis client", e);
			}
		}
		return recvCount;
	}

	/**
	 * Publishes on the first node of the message pool.
	 */
	@Override
	public void init(AppResourceProto.CacheCluster pool) {
		HostAndPort hostPort = HostAndPort.fromString(pool.getClusterNode(0).getServerIpPort());
		init(hostPort.getHost(), hostPort.getPort());
	}

	@Override
	public void destroy() {
		this.isInited = false;
		if(this.senderPool != null) {
			this.senderPool.destroy();
		}
	}

	public void init(String host, int port) {
		try {
			this.senderPool = new JedisPool(host, port);
			this.isInited = true;
			LOGGER.log(Level.INFO, "Inited RMH Sender");
		}
		catch(Exception e) {
			LOGGER.log(Level.WARNING, "exception in initing RMH sender",e);
		}
	}
}
