/*
 * Lists Cosmos DB containers and streams a container's query results into a JSON file, supplying
 * the Cosmos-specific pieces that NoSQLOperations works with. getTableList and writeTableToJson
 * each build a ZCosmosConnectionAdapter from the connection string and password, in
 * "DIRECTCONNECTION" mode, with only a socket-connect timeout set. getNoSQLQuery wraps the raw
 * query text for the connection to run, and getPrimaryKey names "id" as the document key field.
 */
package com.zoho.agent.datasource.sql.task.nosql.cosmosdb;

import com.zoho.agent.datasource.sql.DBDataSource;
import com.zoho.agent.datasource.sql.credential.SQLCredential;
import com.zoho.agent.datasource.sql.task.nosql.NoSQLOperations;
import com.zoho.database.nonjdbc.ZNoSqlConnection;
import com.zoho.database.nonjdbc.ZNoSqlConnectionManager;
import com.zoho.database.nonjdbc.ZNoSqlQuery;
import com.zoho.database.nonjdbc.ZNoSqlQueryManager;
import com.zoho.database.nonjdbc.ZNoSqlResultSet;
import com.zoho.database.nonjdbc.ZNoSqlTimeOut;
import com.zoho.database.nonjdbc.cosmosdb.ZCosmoQueryWrapper;
import com.zoho.database.nonjdbc.cosmosdb.ZCosmosConnectionAdapter;

import java.io.FileOutputStream;
import java.util.List;

import org.bson.Document;

/**
 * <p>
 * This Class deals with the operations through which we get table list and write
 * the data from table. These operations are common filtered from the
 * {@link com.zoho.agent.datasource.sql.task} and rewritten in this file for
 * NoSQL.
 * </p>
 */
public class CosmosOperations extends NoSQLOperations {

	@Override
	public List<String> getTableList(DBDataSource dbDataSource) throws Exception {
		SQLCredential sqlCre = dbDataSource.getSQLCredential();

		// Only the third timeout slot is filled; the wait, lifetime and read slots are passed as
		// null.
		ZNoSqlTimeOut dataConnectionTimeOutParameters = new ZNoSqlTimeOut(null, null,
				COSMOS_SOCKET_CONNECT_TIMEOUT_VALUE, null);

		// The adapter is handed to the inherited getTables together with the credential, which
		// uses it to reach the database named in that credential.
		return getTables(sqlCre, new ZCosmosConnectionAdapter(sqlCre.getConnStr(), sqlCre.getPassword(),
				dataConnectionTimeOutParameters, "DIRECTCONNECTION"));
	}

	@Override
	public String getPrimaryKey() {

		return "id";
	}

	@Override
	public ZNoSqlQuery getNoSQLQuery(String query, Long processingDocSize) {
		// processingDocSize plays no part in the Cosmos query; the batch size reaches the result
		// set only through writeTableToJson.
		return ZNoSqlQueryManager.getQuery(new ZCosmoQueryWrapper(query));
	}

	@Override
	public void writeTableToJson(SQLCredential sqlCredential, String tableName, ZNoSqlQuery noSqlQuery,
			Long processingDocSize, FileOutputStream os, Long maxFileSize) throws Exception {

		ZNoSqlTimeOut dataConnectionTimeOutParameters = new ZNoSqlTimeOut(null, null,
				COSMOS_SOCKET_CONNECT_TIMEOUT_VALUE, null);

		// Try-with-resources closes the result set first and then the connection, even when
		// writing to the file throws.
		try (ZNoSqlConnection con = ZNoSqlConnectionManager.getConnection(new ZCosmosConnectionAdapter(
				sqlCredential.getConnStr(), sqlCredential.getPassword(), dataConnectionTimeOutParameters,
				"DIRECTCONNECTION"));
				ZNoSqlResultSet<Document> rs = con.executeQuery(sqlCredential.getDbName(), tableName, noSqlQuery)) {

			// The output stream os is not closed here, so the caller keeps ownership of it; the
			// fixed 200L and maxFileSize are passed through unchanged.
			rs.writeResultInFile(os, processingDocSize, 200L, maxFileSize);

		}
	}
}
