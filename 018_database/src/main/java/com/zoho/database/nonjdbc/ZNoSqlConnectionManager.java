package com.zoho.database.nonjdbc;

/**
 * Opens document-store connections through their connector's adapter.
 */
public class ZNoSqlConnectionManager {

	private ZNoSqlConnectionManager() {
	}

	public static ZNoSqlConnection getConnection(ZNoSqlConnectionAdapter<?> adapter) {
		return adapter.getConnection();
	}
}
