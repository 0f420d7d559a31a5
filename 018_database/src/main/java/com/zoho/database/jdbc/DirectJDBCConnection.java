package com.zoho.database.jdbc;

import com.zoho.database.connectivity.DBConnectionDetails;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A JDBC connection opened with DriverManager from a URL. A URL built from DBConnectionDetails may
 * hold the placeholders of DBConnectorConstants, filled with the database host and port when the
 * connection opens, so that subclasses can point them elsewhere first.
 */
public class DirectJDBCConnection implements DBConnection, DBConnectorConstants {

	private static final Logger LOGGER = Logger.getLogger(DirectJDBCConnection.class.getName());

	protected String connUrl;
	private final Properties connProp;
	private final int loginTimeOut;
	private final String className;
	private String dbHost;
	private int dbPort;
	private Connection connection;

	public DirectJDBCConnection(String connUrl, Properties connProp, int loginTimeOut) {
		this(null, connUrl, connProp, loginTimeOut);
	}

	public DirectJDBCConnection(String className, String connUrl, Properties connProp, int loginTimeOut) {
		this.className = className;
		this.connUrl = connUrl;
		this.connProp = connProp == null ? new Properties() : connProp;
		this.loginTimeOut = loginTimeOut;
	}

	public DirectJDBCConnection(DBConnectionDetails dbConnectionDetails, Properties connProp) {
		this(dbConnectionDetails.getDriverClassName(), dbConnectionDetails.getConnUrl(), connProp, dbConnectionDetails.getLoginTimeOut());
		this.dbHost = dbConnectionDetails.getDbHost();
		this.dbPort = dbConnectionDetails.getDbPort();
	}

	@Override
	public DBConnection getConnection() throws Exception {
		if (className != null && !className.isEmpty()) {
			Class.forName(className);
		}
		String url = connUrl;
		if (dbHost != null) {
			url = url.replace(HOSTNAME_PLACEHOLDER, dbHost).replace(PORT_PLACEHOLDER, String.valueOf(dbPort));
		}
		if (loginTimeOut > 0) {
			DriverManager.setLoginTimeout(loginTimeOut);
		}
		connection = DriverManager.getConnection(url, connProp);
		return this;
	}

	@Override
	public Connection getJDBCConnection() {
		return connection;
	}

	/** Called once the connection is closed, to release what carried it. */
	protected void connectionClosed() {
	}

	@Override
	public void killConnection() {
		close();
	}

	@Override
	public void close() {
		try {
			if (connection != null && !connection.isClosed()) {
				connection.close();
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occurred while closing the connection", e);
		} finally {
			connection = null;
			connectionClosed();
		}
	}
}
