package com.zoho.database.jdbc;

import java.sql.Connection;

/**
 * One JDBC connection to a database, directly or through a SOCKS proxy or an SSH tunnel.
 */
public interface DBConnection extends AutoCloseable {

	DBConnection getConnection() throws Exception;

	Connection getJDBCConnection();

	/** Ends the connection and whatever carries it (tunnel, proxy routes). */
	void killConnection();

	@Override
	void close();
}
