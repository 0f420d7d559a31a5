/*
 * Holds four optional client timeouts that the connection adapters read when they open a
 * connection.
 */
package com.zoho.database.nonjdbc;

/**
 * Client timeouts in milliseconds; a null value leaves the driver's own.
 */
public class ZNoSqlTimeOut {

	private final Long maxWaitTime;
	private final Long maxConnectionLifeTime;
	private final Long socketConnectTimeout;
	private final Long socketReadTimeout;

	public ZNoSqlTimeOut(Long maxWaitTime, Long maxConnectionLifeTime, Long socketConnectTimeout, Long socketReadTimeout) {
		this.maxWaitTime = maxWaitTime;
		this.maxConnectionLifeTime = maxConnectionLifeTime;
		this.socketConnectTimeout = socketConnectTimeout;
		this.socketReadTimeout = socketReadTimeout;
	}

	public Long getMaxWaitTime() {
		return maxWaitTime;
	}

	public Long getMaxConnectionLifeTime() {
		return maxConnectionLifeTime;
	}

	/**
	 * Of the four, the Cosmos adapter reads only this one and appends it to the connection string
	 * as connectTimeoutMS, unless that option is already there.
	 */
	public Long getSocketConnectTimeout() {
		return socketConnectTimeout;
	}

	public Long getSocketReadTimeout() {
		return socketReadTimeout;
	}
}
