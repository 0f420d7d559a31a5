package com.zoho.database.nonjdbc;

/**
 * What a connector needs to open a connection: the connection string, the timeouts (null for the
 * driver's own) and the connection mode.
 */
public abstract class ZNoSqlConnectionAdapter<T extends ZNoSqlConnection> {

	protected final String connectionString;
	protected final ZNoSqlTimeOut timeOut;
	protected final String connectionMode;

	protected ZNoSqlConnectionAdapter(String connectionString, ZNoSqlTimeOut timeOut, String connectionMode) {
		this.connectionString = connectionString;
		this.timeOut = timeOut;
		this.connectionMode = connectionMode;
	}

	public abstract T getConnection();
}
