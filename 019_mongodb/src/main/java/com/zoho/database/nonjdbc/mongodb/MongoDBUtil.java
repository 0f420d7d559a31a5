/*
 * Builds MongoDB client settings from a parsed connection string and runs find or aggregate
 * queries, given as JSON text, against a collection. Both settings builders apply the connection
 * string first, then set the pool size, enable read retries, and take read preference and read
 * concern from the string. When the string sets neither, they fall back to primaryPreferred and
 * MAJORITY. executeQuery picks the path by query type, parses the text into BSON, fills defaults
 * for a missing limit, skip, time limit or batch size, and wraps the driver cursor in a
 * MongoResultSet. Instances hold no state.
 */
package com.zoho.database.nonjdbc.mongodb;

import com.mongodb.ConnectionString;
import com.mongodb.MongoClientSettings;
import com.mongodb.ReadConcern;
import com.mongodb.ReadPreference;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoCursor;
import com.zoho.database.nonjdbc.ZNoSqlConstants;
import com.zoho.database.nonjdbc.ZNoSqlQuery;
import com.zoho.database.nonjdbc.ZNoSqlResultSet;
import com.zoho.database.nonjdbc.ZNoSqlUtil;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bson.BsonArray;
import org.bson.BsonDocument;
import org.bson.Document;

class MongoDBUtil extends ZNoSqlUtil implements ZNoSqlConstants {

    private static final Logger LOGGER = Logger.getLogger(MongoDBUtil.class.getName());

    /**
     * The constructor is private, so instances come only from getInstance, which returns a new
     * object on every call rather than a shared one.
     */
    private MongoDBUtil() {
    }

    static MongoDBUtil getInstance() {
        return new MongoDBUtil();
    }

    ConnectionString getConnectionString(String connectionString) {
        return new ConnectionString(connectionString);
    }

    /**
     * All four limits are in milliseconds and must be non-null, since they are unboxed. The socket
     * timeouts are narrowed with intValue, so values above Integer.MAX_VALUE wrap. Idle
     * connections close after a fixed 90 seconds and the pool is capped at 5 connections.
     */
    MongoClientSettings getMongoClientSettings(ConnectionString connectionString, Long maxWaitTime, Long maxConnectionLifeTime, Long socketConnectTimeout, Long socketReadTimeout) {
        LOGGER.log(Level.INFO, "getMongoClientSettings() with maxWaitTime and etc, fetching readPreference and readConcern");
        // applyConnectionString runs first, so the pool, socket, retry, read preference and read
        // concern calls below replace any matching options parsed from the string.
        return MongoClientSettings.builder()
                .applyConnectionString(connectionString)
                .applyToConnectionPoolSettings(builder -> builder.maxWaitTime(maxWaitTime, TimeUnit.MILLISECONDS)
                        .maxConnectionIdleTime(90, TimeUnit.SECONDS)
                        .maxConnectionLifeTime(maxConnectionLifeTime, TimeUnit.MILLISECONDS)
                        .maxSize(5).build())
                .applyToSocketSettings(socketBuilder -> socketBuilder
                        .connectTimeout(socketConnectTimeout.intValue(), TimeUnit.MILLISECONDS)
                        .readTimeout(socketReadTimeout.intValue(), TimeUnit.MILLISECONDS)
                        .build())
                .retryReads(Boolean.TRUE)
                .readPreference(getReadPreference(connectionString))
                .readConcern(getReadConcern(connectionString))
                .build();
    }

    /**
     * Used when no timeouts are given. Only the pool size is overridden, to 10, so wait, lifetime
     * and socket timeouts keep what the connection string or the driver defaults give.
     */
    MongoClientSettings getMongoClientSettings(ConnectionString connectionString) {
        LOGGER.log(Level.INFO, "getMongoClientSettings() , fetching readPreference and readConcern");
        return MongoClientSettings.builder()
                .applyConnectionString(connectionString)
                .applyToConnectionPoolSettings(builder -> builder.maxSize(10).build())
                .retryReads(Boolean.TRUE)
                .readPreference(getReadPreference(connectionString))
                .readConcern(getReadConcern(connectionString))
                .build();

    }

    /**
     * A readPreference option in the string, for example secondary, is used as is. With none given
     * the result is primaryPreferred.
     */
    private ReadPreference getReadPreference(ConnectionString connectionString) {
        LOGGER.log(Level.INFO, "getReadPreference() connectionString :: {0}", new Object[]{connectionString.toString()});
        ReadPreference readPreference = connectionString.getReadPreference();
        LOGGER.log(Level.INFO, "ReadPreference parsed from connection string: {0}", new Object[]{readPreference});
        if (readPreference == null) {
            readPreference = ReadPreference.primaryPreferred();
            LOGGER.log(Level.WARNING, "ReadPreference was null in connection string, falling back to primaryPreferred");
        }
        return readPreference;
    }

    /**
     * The same fallback as for read preference: a readConcernLevel in the string wins, otherwise
     * MAJORITY is applied.
     */
    private ReadConcern getReadConcern(ConnectionString connectionString) {
        ReadConcern readConcern = connectionString.getReadConcern();
        LOGGER.log(Level.INFO, "ReadConcern parsed from connection string: {0}", new Object[]{readConcern});
        if (readConcern == null) {
            readConcern = ReadConcern.MAJORITY;
            LOGGER.log(Level.WARNING, "ReadConcern was null in connection string, falling back to MAJORITY. This will fail if the server was not started with --enableMajorityReadConcern");
        }
        LOGGER.log(Level.INFO, "Final ReadConcern applied to MongoClientSettings: {0}", new Object[]{readConcern});
        return readConcern;
    }

    /**
     * Any query that is not a MongoFindQuery is cast to MongoAggregateQuery, so only these two
     * query types can pass through this method.
     */
    ZNoSqlResultSet<Document> executeQuery(MongoCollection<Document> collection, ZNoSqlQuery query) {
        if (query instanceof MongoFindQuery) {
            MongoFindQuery findQuery = (MongoFindQuery) query;
            LOGGER.log(Level.INFO, "Executing find query on collection: {0}, filter: {1}", new Object[]{collection.getNamespace(), findQuery.getFind()});
            return new MongoResultSet(executeFindQuery(collection, findQuery.getFind(), findQuery.getProjection(), findQuery.getSort(), findQuery.getLimit(), findQuery.getSkip(), findQuery.getWaitTimeInMS(), findQuery.getBatchSize()));
        }
        MongoAggregateQuery aggregateQuery = (MongoAggregateQuery) query;
        LOGGER.log(Level.INFO, "Executing aggregate query on collection: {0}, pipeline: {1}", new Object[]{collection.getNamespace(), aggregateQuery.getAggregateQuery()});
        return new MongoResultSet(executeAggregateQuery(collection, aggregateQuery.getAggregateQuery(), aggregateQuery.getWaitTimeInMS(), aggregateQuery.getBatchSize()));
    }

    /**
     * Returns an open driver cursor built from the parsed strings. executeQuery hands it to
     * MongoResultSet, which then owns it.
     */
    MongoCursor<Document> executeFindQuery(MongoCollection collection, String find, String projection, String sort, Integer limit, Integer skip, Long waitTimeInMS, Long batchSize) {

        // Null or empty text becomes null, which leaves projection and sort unset. A null filter
        // is replaced below by an empty document, so every document matches.
        BsonDocument findQuery = parseBsonDocument(find);

        BsonDocument projectionQuery = parseBsonDocument(projection);

        BsonDocument sortQuery = parseBsonDocument(sort);

        // In the driver, a limit of 0 means no limit and a skip of 0 skips nothing, so null inputs
        // return all matches from the first one.
        int limitValue = limit == null ? 0 : limit;

        int skipValue = skip == null ? 0 : skip;

        // The server-side time limit defaults to 180000 ms, which is three minutes. The batch size
        // defaults to 10000 documents and is narrowed to int when it is applied.
        long waitTimeInMSValue = waitTimeInMS == null ? 180000 : waitTimeInMS;

        Long bSize = batchSize == null ? 10000L : batchSize;

        LOGGER.log(Level.INFO, "executeFindQuery - effective ReadConcern on collection: {0}", new Object[]{collection.getReadConcern()});

        return collection.find(findQuery == null ? new BsonDocument() : findQuery)
                .projection(projectionQuery)
                .sort(sortQuery)
                .limit(limitValue)
                .skip(skipValue)
                .maxTime(waitTimeInMSValue, TimeUnit.MILLISECONDS)
                .batchSize(bSize.intValue())
                .iterator();

    }

    /**
     * The aggregate text must be a JSON array of pipeline stages, such as a single $match stage
     * inside brackets. It is parsed with no null or empty check, so it must hold a valid array.
     */
    MongoCursor<Document> executeAggregateQuery(MongoCollection collection, String aggregate, Long waitTimeInMS, Long batchSize) {

        BsonArray aggregateQuery = parseBsonArray(aggregate);

        // Uses the same defaults as the find path: 180000 ms and 10000 documents per batch. The
        // int cast truncates a batch size above Integer.MAX_VALUE.
        long waitTimeInMSValue = waitTimeInMS == null ? 180000 : waitTimeInMS;

        long bSize = batchSize == null ? 10000L : batchSize;

        LOGGER.log(Level.INFO, "executeAggregateQuery - effective ReadConcern on collection: {0}", new Object[]{collection.getReadConcern()});

        return collection.aggregate(aggregateQuery)
                .maxTime(waitTimeInMSValue, TimeUnit.MILLISECONDS)
                .batchSize((int) bSize)
                .iterator();
    }

    private BsonDocument parseBsonDocument(String query) {
        return query == null || query.isEmpty() ? null : BsonDocument.parse(query);
    }

    private BsonArray parseBsonArray(String query) {
        return BsonArray.parse(query);
    }

}
