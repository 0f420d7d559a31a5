package com.zoho.database.nonjdbc;

/**
 * Names shared by the document-store connectors.
 */
public interface ZNoSqlConstants {

	/** The connection mode that opens a client straight from the connection string. */
	String DIRECT_CONNECTION = "DIRECTCONNECTION";
}
