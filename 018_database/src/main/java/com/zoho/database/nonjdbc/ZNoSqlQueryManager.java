package com.zoho.database.nonjdbc;

import java.util.function.Supplier;

/**
 * Builds the query that a connector's query wrapper describes.
 */
public class ZNoSqlQueryManager {

	private ZNoSqlQueryManager() {
	}

	public static ZNoSqlQuery getQuery(Supplier<? extends ZNoSqlQuery> queryWrapper) {
		return queryWrapper.get();
	}
}
