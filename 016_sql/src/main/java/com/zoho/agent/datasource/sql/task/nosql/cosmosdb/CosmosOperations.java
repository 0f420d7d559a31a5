/*
 * Adapts a Cosmos DB account to the shared NoSQL operations contract. Each operation builds a new
 * Cosmos connection adapter from the credential's connection string and password, the instance's
 * timeout settings and the "DIRECTCONNECTION" mode. It then opens a connection through the
 * connection manager and closes it with try-with-resources, so no connection is kept between
 * calls. Query text is wrapped unchanged, with no document limit, and export streams the query's
 * result set into the given output file.
 */
package com.zoho.agent.datasource.sql.task.nosql.cosmosdb;

import com.zoho.agent.datasource.sql.DBConstants;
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
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bson.Document;
import org.json.JSONObject;

public class CosmosOperations extends NoSQLOperations 
{
	public CosmosOperations()
	{
		// Only the socket connect timeout is set here. The other three slots, which the Mongo
		// constructor fills with wait-time, connection-lifetime and read-timeout values, stay
		// null.
		this.timeout = new ZNoSqlTimeOut(null,
				null,
				COSMOS_SOCKET_CONNECT_TIMEOUT_VALUE,
				null);
	}

	private static final Logger LOGGER = Logger.getLogger(CosmosOperations.class.getName());

	@Override
	public List<String> getTableList(DBDataSource ds) throws Exception
	{
		SQLCredential credential = ds.getSQLCredential();
		// Listing collections is left to the inherited getTables, which is given a fresh adapter
		// built the same way as in every other method here.
		return getTables(credential, new ZCosmosConnectionAdapter(credential.getConnStr(), credential.getPassword(), timeout, "DIRECTCONNECTION"));
	}

	@Override
	public String getPrimaryKey()
	{
		// Cosmos documents are keyed by the "id" field.
		return "id";
	}

	@Override
	public ZNoSqlQuery getNoSQLQuery(String query ,Long processingDocSize)
	{
		// processingDocSize is ignored, so no limit is attached to the query.
		return ZNoSqlQueryManager.getQuery(new ZCosmoQueryWrapper(query));
	}

	@Override
	public void writeTableToJson(SQLCredential credential , String table_name, ZNoSqlQuery query , Long processingDocSize , FileOutputStream os , Long maxFileSize) throws Exception 
	{
		try(ZNoSqlConnection con = ZNoSqlConnectionManager.getConnection(new ZCosmosConnectionAdapter(credential.getConnStr(), credential.getPassword(), timeout, "DIRECTCONNECTION")))
		{
			// The result set is the inner resource, so it closes before the connection, whether
			// the write returns or throws.
			try(ZNoSqlResultSet<Document> resultSet = con.executeQuery(credential.getDbName(), table_name, query))
			{
				resultSet.writeResultInFile(os, processingDocSize, 200L, maxFileSize);
			}
		}
	}

	@Override
	public String getDatabaseVersion(SQLCredential credential) 
	{
		// Cosmos reports no version; callers receive null.
		return null;
	}

	@Override
	public boolean testConnection(SQLCredential credential)
	{
		try(ZNoSqlConnection con = ZNoSqlConnectionManager.getConnection(new ZCosmosConnectionAdapter(credential.getConnStr(), credential.getPassword(), timeout, "DIRECTCONNECTION")))
		{
			// A non-null connection counts as reachable. Any exception while opening or closing it
			// is logged and turned into false.
			return con != null;
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"Test connection is failed for the cosmos DB.",e);
			return false;
		}
	}

	/**
	 * The first module's source collection and its document count.
	 */
	@Override
	public JSONObject getTableMeta(DBDataSource ds) throws Exception
	{
		SQLCredential credential = ds.getSQLCredential();
		// Only the first module is read. If the module list is empty, get(0) throws before any
		// connection is opened.
		String tableName = ds.getDbModules().get(0).getSourceTableName();
		try(ZNoSqlConnection con = ZNoSqlConnectionManager.getConnection(new ZCosmosConnectionAdapter(credential.getConnStr(), credential.getPassword(), timeout, "DIRECTCONNECTION")))
		{
			// For a source table "orders" holding 120 documents, the result maps the TBL_NAME key
			// to "orders" and "ROWCOUNT" to 120.
			return new JSONObject().put(DBConstants.TBL_NAME, tableName).put("ROWCOUNT", con.getRowCount(credential.getDbName(), tableName));
		}
	}
}
