package com.zoho.database.jdbc;

/**
 * Placeholders of a JDBC URL template: they are replaced by the database host and port, or by
 * localhost and the bound port of an SSH tunnel.
 */
public interface DBConnectorConstants {

	String HOSTNAME_PLACEHOLDER = "<HOSTNAME>";

	String PORT_PLACEHOLDER = "<PORT>";
}
