/*
 * Adapts a MongoDB database to the shared NoSQL operations contract. Each operation builds a new
 * Mongo connection adapter from the credential's connection string, the instance's four timeout
 * values and the "DIRECTCONNECTION" mode. It opens a connection through the connection manager and
 * closes it with try-with-resources. Queries carry a document limit taken from the processing
 * size. Export streams the result set into the output file. The server version is read over a
 * short-lived connection, and a connection test passes when collections can be listed.
 */
package com.zoho.agent.datasource.sql.task.nosql.mongodb;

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
import com.zoho.database.nonjdbc.mongodb.ZMongoConnectionAdapter;
import com.zoho.database.nonjdbc.mongodb.ZMongoQueryWrapper;

import java.io.FileOutputStream;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bson.Document;
import org.json.JSONObject;

public class MongoOperations extends NoSQLOperations 
{
	
	public MongoOperations() 
	{
		// All four timeout slots are filled: wait time, connection lifetime, socket connect and
		// socket read, from the inherited constants.
		this.timeout = new ZNoSqlTimeOut(MONGO_MAX_WAIT_TIME_VALUE,
				MONGO_MAX_CONNECTION_LIFETIME_VALUE,
				MONGO_SOCKET_CONNECT_TIMEOUT_VALUE, 
				MONGO_SOCKET_READ_TIMEOUT_VALUE);
	}
	
	private static final Logger LOGGER = Logger.getLogger(MongoOperations.class.getName());
	
	@Override
	public List<String> getTableList(DBDataSource ds) throws Exception
	{
		SQLCredential credential = ds.getSQLCredential();
		// Unlike the Cosmos adapter, no password is passed; only the connection string is given.
		return getTables(credential, new ZMongoConnectionAdapter(credential.getConnStr(), timeout, "DIRECTCONNECTION"));
	}

	@Override
	public String getPrimaryKey() 
	{
		// Mongo documents are keyed by "_id".
		return "_id";
	}

	@Override
	public ZNoSqlQuery getNoSQLQuery(String query ,Long processingDocSize)
	{
		// A processingDocSize of 5000L gives a limit of 5000, and null gives no limit. intValue
		// narrows the value, so sizes beyond the int range wrap around.
		Integer limit = (processingDocSize != null) ? processingDocSize.intValue() : null;
		// The limit and MONGO_MAX_WAIT_TIME_VALUE go into the wrapper along with 1000L; the other
		// slots are null.
		return ZNoSqlQueryManager.getQuery(new ZMongoQueryWrapper(query, null, null, limit, null, MONGO_MAX_WAIT_TIME_VALUE, 1000L));
	}

	@Override
	public void writeTableToJson(SQLCredential credential, String table_name, ZNoSqlQuery query , Long processingDocSize , FileOutputStream os , Long maxFileSize) throws Exception 
	{
		try(ZNoSqlConnection con = ZNoSqlConnectionManager.getConnection(new ZMongoConnectionAdapter(credential.getConnStr(), timeout, "DIRECTCONNECTION")))
		{	
			// The inner result set closes before the connection on both normal return and
			// exception.
			try (ZNoSqlResultSet<Document> resultSet = con.executeQuery(credential.getDbName(), table_name, query)) 
			{
				resultSet.writeResultInFile(os, processingDocSize, 200L, maxFileSize );	
			}
		}
	}

	@Override
	public String getDatabaseVersion(SQLCredential credential) throws Exception 
	{
		try(ZNoSqlConnection connection= ZNoSqlConnectionManager.getConnection(new ZMongoConnectionAdapter(credential.getConnStr(), timeout, "DIRECTCONNECTION")))
		{
			// The version is fetched for the credential's database. Unlike the other methods here,
			// failures propagate to the caller instead of being caught.
			return connection.getDocumentDBVersion(credential.getDbName());
		}
	}
	
	@Override
	public boolean testConnection(SQLCredential credential) 
	{
		try
		{
			// Reachability is judged by listing collections, so a reachable database with no
			// collections still reports true. Any exception is logged and gives false.
			List<String> tableList = getTables(credential, new ZMongoConnectionAdapter(credential.getConnStr(), timeout, "DIRECTCONNECTION"));
			return tableList != null;
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"Can't get tables",e);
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
		// Only the first module is used; an empty module list makes get(0) throw before any
		// connection is opened.
		String tableName = ds.getDbModules().get(0).getSourceTableName();
		try(ZNoSqlConnection con = ZNoSqlConnectionManager.getConnection(new ZMongoConnectionAdapter(credential.getConnStr(), timeout, "DIRECTCONNECTION")))
		{
			// The result holds the table name under TBL_NAME and the document count from the
			// connection under "ROWCOUNT".
			return new JSONObject().put(DBConstants.TBL_NAME, tableName).put("ROWCOUNT", con.getRowCount(credential.getDbName(), tableName));
		}
	}
}
