package com.zoho.database.connectivity;

/**
 * Where a database listens and how to reach it over JDBC: the URL may name the host and port by
 * the placeholders of com.zoho.database.jdbc.DBConnectorConstants.
 */
public class DBConnectionDetails {

	private final String dbHost;
	private final int dbPort;
	private final String connUrl;
	private final String driverClassName;
	private final int loginTimeOut;

	public DBConnectionDetails(String dbHost, int dbPort, String connUrl, String driverClassName, int loginTimeOut) {
		this.dbHost = dbHost;
		this.dbPort = dbPort;
		this.connUrl = connUrl;
		this.driverClassName = driverClassName;
		this.loginTimeOut = loginTimeOut;
	}

	public String getDbHost() {
		return dbHost;
	}

	public int getDbPort() {
		return dbPort;
	}

	public String getConnUrl() {
		return connUrl;
	}

	public String getDriverClassName() {
		return driverClassName;
	}

	public int getLoginTimeOut() {
		return loginTimeOut;
	}
}
