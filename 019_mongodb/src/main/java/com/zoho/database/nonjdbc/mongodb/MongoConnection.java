/*
 * Wraps one MongoClient that a subclass installs through setMongoClient; the listing, counting,
 * version and query calls all go through that client, and close runs the subclass hook before
 * closing and dropping it.
 */
package com.zoho.database.nonjdbc.mongodb;

import com.mongodb.ConnectionString;
import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoDatabase;
import com.zoho.database.nonjdbc.ZNoSqlConnection;
import com.zoho.database.nonjdbc.ZNoSqlQuery;
import com.zoho.database.nonjdbc.ZNoSqlResultSet;
import com.zoho.database.nonjdbc.ZNoSqlTimeOut;

import java.util.ArrayList;
import java.util.List;

import org.bson.Document;

/**
 * A connection to a MongoDB server (or a server speaking its protocol) through one MongoClient.
 * Subclasses build the client; closing the connection closes it.
 */
abstract class MongoConnection implements ZNoSqlConnection {

	protected final MongoDBUtil mongoDBUtil = MongoDBUtil.getInstance();
	/**
	 * This is null until setMongoClient runs and again after close, and the query methods
	 * dereference it without a check.
	 */
	private MongoClient mongoClient;

	abstract void closeConnection();

	public abstract ZNoSqlConnection getConnection(String connectionString);

	public abstract ZNoSqlConnection getConnection(String connectionString, ZNoSqlTimeOut timeOut);

	/**
	 * A client being replaced is closed first, so only one stays open per connection.
	 */
	void setMongoClient(MongoClient mongoClient) {
		if (this.mongoClient != null) {
			this.mongoClient.close();
		}
		this.mongoClient = mongoClient;
	}

	ConnectionString getMongoConnectionString(String connectionString) {
		return mongoDBUtil.getConnectionString(connectionString);
	}

	@Override
	public List<String> getDatabaseList() {
		return mongoClient.listDatabaseNames().into(new ArrayList<>());
	}

	@Override
	public List<String> getTablesList(String databaseName) {
		return mongoClient.getDatabase(databaseName).listCollectionNames().into(new ArrayList<>());
	}

	/**
	 * Runs the query on collection mode of database command.
	 */
	@Override
	public ZNoSqlResultSet<Document> executeQuery(String command, String mode, ZNoSqlQuery query) {
		// For example, command "sales" and mode "orders" run the query on the orders collection of
		// the sales database.
		return mongoDBUtil.executeQuery(mongoClient.getDatabase(command).getCollection(mode), query);
	}

	@Override
	public Long getRowCount(String databaseName, String table) {
		return mongoClient.getDatabase(databaseName).getCollection(table).countDocuments();
	}

	@Override
	public String getDocumentDBVersion(String databaseName) {
		MongoDatabase database = mongoClient.getDatabase(databaseName);
		// Runs the buildInfo command on that database and returns its version field.
		return database.runCommand(new Document("buildInfo", 1)).getString("version");
	}

	@Override
	public void close() {
		// The subclass hook runs while the client is still open; setting the field to null
		// afterwards makes a second close skip the client.
		closeConnection();
		if (mongoClient != null) {
			mongoClient.close();
			mongoClient = null;
		}
	}
}
