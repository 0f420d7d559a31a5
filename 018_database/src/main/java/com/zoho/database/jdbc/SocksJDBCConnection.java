/*
 * Sends a plain JDBC connection through a SOCKS proxy by registering the database host with
 * SocksProxyAPI as soon as the object is built, and removing it when the connection reports it is
 * closed. Each constructor records hostName before calling addHostToProxy, so registration always
 * sees the host set.
 */
package com.zoho.database.jdbc;

import com.zoho.database.connectivity.DBConnectionDetails;
import com.zoho.database.connectivity.socks.SocksProxyAPI;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SocksJDBCConnection extends DirectJDBCConnection {
	
	private static final Logger LOGGER = Logger.getLogger(SocksJDBCConnection.class.getName());
	private final String hostName;
	public SocksJDBCConnection(String hostName, String connUrl, Properties connProp, int loginTimeOut) {
		super(connUrl, connProp,loginTimeOut);
		this.hostName = hostName;
		addHostToProxy();
	}
	public SocksJDBCConnection(String hostName, String connUrl, Properties connProp, int loginTimeOut, String className) {
		super(className, connUrl, connProp,loginTimeOut);
		this.hostName = hostName;
		addHostToProxy();
	}
	
	public SocksJDBCConnection(DBConnectionDetails dbConnectionDetails, Properties connProp) {
		
		super(dbConnectionDetails, connProp);
		this.hostName = dbConnectionDetails.getDbHost();
		
		addHostToProxy();
	}
	/**
	 * The boolean result is only logged; a false return does not stop construction.
	 */
	void addHostToProxy() {
		boolean hostAddedForUsingSocksProxy = SocksProxyAPI.addHostForUsingSocksProxy(hostName);
		LOGGER.log(Level.INFO, "Added host to SOCKS proxy host {0} : {1}", new Object[]{hostName, hostAddedForUsingSocksProxy});
	}
	@Override
	protected void connectionClosed() {
		SocksProxyAPI.removeHost(hostName);
	}

}
