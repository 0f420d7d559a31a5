package com.zoho.database.nonjdbc.mongodb;

import com.zoho.database.nonjdbc.ZNoSqlConnection;
import com.zoho.database.nonjdbc.ZNoSqlConnectionAdapter;
import com.zoho.database.nonjdbc.ZNoSqlTimeOut;

/**
 * Opens a MongoDB connection from its connection string, with the given timeouts when there are
 * any. The direct mode is the only one.
 */
public class ZMongoConnectionAdapter extends ZNoSqlConnectionAdapter<ZNoSqlConnection> {

	public ZMongoConnectionAdapter(String connectionString, ZNoSqlTimeOut timeOut, String connectionMode) {
		super(connectionString, timeOut, connectionMode);
	}

	@Override
	public ZNoSqlConnection getConnection() {
		MongoDirectConnection connection = new MongoDirectConnection();
		return timeOut == null ? connection.getConnection(connectionString) : connection.getConnection(connectionString, timeOut);
	}
}
