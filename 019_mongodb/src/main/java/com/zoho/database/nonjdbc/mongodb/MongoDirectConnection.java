/*
 * Opens a MongoDB client directly from a connection string, either with explicit timeout settings
 * or without them. Both getConnection variants convert the string with getMongoConnectionString,
 * build settings through mongoDBUtil, create a MongoClient and pass it to setMongoClient. Each
 * then returns this object as the open connection.
 */
package com.zoho.database.nonjdbc.mongodb;

import com.mongodb.MongoClientSettings;
import com.mongodb.client.MongoClients;
import com.zoho.database.nonjdbc.ZNoSqlConnection;
import com.zoho.database.nonjdbc.ZNoSqlConstants;
import com.zoho.database.nonjdbc.ZNoSqlTimeOut;

import java.util.logging.Level;
import java.util.logging.Logger;

class MongoDirectConnection extends MongoConnection implements ZNoSqlConstants {

    private static final Logger LOGGER = Logger.getLogger(MongoDirectConnection.class.getName());

    /**
     * Left empty, so this method does not close the client created by getConnection.
     */
    @Override
    void closeConnection() {
        // nothing to do in this case
    }

    /**
     * Opens MongoDB connection using the MongoDB connection string
     *
     * @param connectionString -   MongoDB blueprint as string contains host, port, credential and other properties
     * @return open connection that can interact with MongoDb
     */
    @Override
    public ZNoSqlConnection getConnection(String connectionString) {
        // This overload builds settings without timeouts, which caps the pool at 10 connections.
        MongoClientSettings mongoClientSettings = mongoDBUtil.getMongoClientSettings(getMongoConnectionString(connectionString));
        LOGGER.log(Level.INFO, "MongoClient (no timeout) built - ReadConcern: {0}, ReadPreference: {1}",
                new Object[]{
                        mongoClientSettings != null ? mongoClientSettings.getReadConcern() : "null",
                        mongoClientSettings != null ? mongoClientSettings.getReadPreference() : "null"});
        // Every call creates a new client and passes it to setMongoClient. Nothing in this method
        // reuses a client from an earlier call.
        setMongoClient(MongoClients.create(mongoClientSettings));
        return this;
    }

    @Override
    public ZNoSqlConnection getConnection(String connectionString, ZNoSqlTimeOut timeOut) {
        // timeOut and each of its four values must be non-null, because the settings builder
        // unboxes them. This path caps the pool at 5 connections and closes idle ones after 90
        // seconds.
        MongoClientSettings mongoClientSettings = mongoDBUtil.getMongoClientSettings(getMongoConnectionString(connectionString), timeOut.getMaxWaitTime(), timeOut.getMaxConnectionLifeTime(), timeOut.getSocketConnectTimeout(), timeOut.getSocketReadTimeout());
        LOGGER.log(Level.INFO, "MongoClient (with timeout) built - ReadConcern: {0}, ReadPreference: {1}, maxWaitTime: {2}ms",
                new Object[]{
                        mongoClientSettings != null ? mongoClientSettings.getReadConcern() : "null",
                        mongoClientSettings != null ? mongoClientSettings.getReadPreference() : "null",
                        timeOut.getMaxWaitTime()});
        setMongoClient(MongoClients.create(mongoClientSettings));
        return this;
    }
}
