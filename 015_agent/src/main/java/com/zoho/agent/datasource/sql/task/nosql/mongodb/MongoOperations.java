/*
 * Lists MongoDB collections and streams a collection's query results into a JSON file, supplying
 * the Mongo-specific pieces that NoSQLOperations works with. getTableList and writeTableToJson
 * each build a ZMongoConnectionAdapter in "DIRECTCONNECTION" mode from the connection string
 * alone, with four timeouts set: wait time, connection lifetime, socket connect and socket read.
 * getNoSQLQuery turns processingDocSize into the query limit. getPrimaryKey names "_id" as the
 * document key field.
 */
package com.zoho.agent.datasource.sql.task.nosql.mongodb;

import com.zoho.agent.datasource.sql.DBDataSource;
import com.zoho.agent.datasource.sql.credential.SQLCredential;
import com.zoho.agent.datasource.sql.task.nosql.NoSQLOperations;
import com.zoho.database.nonjdbc.ZNoSqlConnection;
import com.zoho.database.nonjdbc.ZNoSqlConnectionManager;
import com.zoho.database.nonjdbc.ZNoSqlQuery;
import com.zoho.database.nonjdbc.ZNoSqlQueryManager;
import com.zoho.database.nonjdbc.ZNoSqlResultSet;
import com.zoho.database.nonjdbc.ZNoSqlTimeOut;
import com.zoho.database.nonjdbc.mongodb.ZMongoConnectionAdapter;
import com.zoho.database.nonjdbc.mongodb.ZMongoQueryWrapper;

import java.io.FileOutputStream;
import java.util.List;

import org.bson.Document;

/**
 * <p>
 *  This Class deals with the operations through which we get table list and write the data from table. These operations
 *  are common filtered from the {@link com.zoho.agent.datasource.sql.task} and rewritten in this
 *  file for NoSQL.
 *  </p>
 */
public class MongoOperations extends NoSQLOperations
{

	@Override
	public List<String> getTableList(DBDataSource dbDataSource) throws Exception
	{

		SQLCredential sqlCre = dbDataSource.getSQLCredential();

		// The same four timeout values are built again in writeTableToJson, so a change to one
		// must be made in both places.
		ZNoSqlTimeOut dataConnectionTimeOutParameters = new ZNoSqlTimeOut(MONGO_MAX_WAIT_TIME_VALUE,
				MONGO_MAX_CONNECTION_LIFETIME_VALUE, MONGO_SOCKET_CONNECT_TIMEOUT_VALUE,
				MONGO_SOCKET_READ_TIMEOUT_VALUE);
		
		return getTables(sqlCre, new ZMongoConnectionAdapter(sqlCre.getConnStr(), dataConnectionTimeOutParameters, "DIRECTCONNECTION"));
	}

	@Override
	public String getPrimaryKey() {
		
		return "_id";
	}

	@Override
	public ZNoSqlQuery getNoSQLQuery(String query, Long processingDocSize) {
		
		// A null batch size stays null, so no limit is set; otherwise intValue narrows the Long,
		// e.g. 5000L becomes 5000, while a value above Integer.MAX_VALUE would wrap.
		Integer limit = processingDocSize != null ? processingDocSize.intValue() : null;
		// The wrapper receives the query text, the limit, the maximum wait time and 1000L; the
		// other slots are passed as null.
		return ZNoSqlQueryManager
				.getQuery(new ZMongoQueryWrapper(query, null, null, limit, null, MongoConstants.MONGO_MAX_WAIT_TIME_VALUE, 1000L));
	}

	@Override
	public void writeTableToJson(SQLCredential sqlCredential, String tableName, ZNoSqlQuery noSqlQuery,
			Long processingDocSize, FileOutputStream os, Long allowedFileSize) throws Exception {

		ZNoSqlTimeOut dataConnectionTimeOutParameters = new ZNoSqlTimeOut(MONGO_MAX_WAIT_TIME_VALUE,
				MONGO_MAX_CONNECTION_LIFETIME_VALUE, MONGO_SOCKET_CONNECT_TIMEOUT_VALUE,
				MONGO_SOCKET_READ_TIMEOUT_VALUE);
		
		// The result set is closed before the connection, whether or not the write succeeds.
		try (ZNoSqlConnection con = ZNoSqlConnectionManager
				.getConnection(new ZMongoConnectionAdapter(sqlCredential.getConnStr(), dataConnectionTimeOutParameters, "DIRECTCONNECTION"));
				ZNoSqlResultSet<Document> rs = con.executeQuery(sqlCredential.getDbName(), tableName, noSqlQuery)) {

			// The stream os stays open after this method returns, and allowedFileSize is passed on
			// as the size cap argument.
			rs.writeResultInFile(os, processingDocSize, 200L, allowedFileSize);
		}
	}
}
