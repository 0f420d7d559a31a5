/*
 * Contract for a non-relational store connection: listing, querying, row counts, version and
 * closing.
 */
package com.zoho.database.nonjdbc;

import java.util.List;

public interface ZNoSqlConnection extends AutoCloseable {

	/**
	 * Implementations that cannot list databases inherit this throwing default.
	 */
	default List<String> getDatabaseList(){
		throw new UnsupportedOperationException("GetDatabase operation is not supported");
	}
	List<String> getTablesList(String databaseName);
	
	ZNoSqlResultSet executeQuery(String command, String mode, ZNoSqlQuery query);

	Long getRowCount(String databaseName, String table);

	String getDocumentDBVersion(String databaseName);
	
}
