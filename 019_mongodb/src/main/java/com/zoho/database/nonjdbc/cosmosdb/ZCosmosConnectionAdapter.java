package com.zoho.database.nonjdbc.cosmosdb;

import com.zoho.database.nonjdbc.ZNoSqlTimeOut;
import com.zoho.database.nonjdbc.mongodb.ZMongoConnectionAdapter;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Opens a Cosmos DB account through its MongoDB interface. The password (the account key) is put
 * into the connection string's user part when that names a user without one; of the timeouts
 * only the socket connect timeout applies, as the connectTimeoutMS option.
 */
public class ZCosmosConnectionAdapter extends ZMongoConnectionAdapter {

	public ZCosmosConnectionAdapter(String connectionString, String password, ZNoSqlTimeOut timeOut, String connectionMode) {
		super(getCosmosConnectionString(connectionString, password, timeOut), null, connectionMode);
	}

	private static String getCosmosConnectionString(String connectionString, String password, ZNoSqlTimeOut timeOut) {
		String connStr = connectionString;
		int schemeEnd = connStr.indexOf("://") + 3;
		int at = connStr.indexOf('@', schemeEnd);
		if (password != null && !password.isEmpty() && at > 0 && connStr.substring(schemeEnd, at).indexOf(':') < 0) {
			connStr = connStr.substring(0, at) + ":" + URLEncoder.encode(password, StandardCharsets.UTF_8) + connStr.substring(at);
		}
		if (timeOut != null && timeOut.getSocketConnectTimeout() != null && !connStr.contains("connectTimeoutMS=")) {
			int hostsEnd = connStr.indexOf('/', schemeEnd);
			if (hostsEnd < 0) {
				connStr = connStr + "/";
			}
			connStr = connStr + (connStr.contains("?") ? "&" : "?") + "connectTimeoutMS=" + timeOut.getSocketConnectTimeout();
		}
		return connStr;
	}
}
