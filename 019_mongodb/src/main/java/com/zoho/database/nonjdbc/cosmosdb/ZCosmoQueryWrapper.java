package com.zoho.database.nonjdbc.cosmosdb;

import com.zoho.database.nonjdbc.mongodb.ZMongoQueryWrapper;

/**
 * A Cosmos DB query through its MongoDB interface: a find filter or an aggregation pipeline, with
 * no limit of its own.
 */
public class ZCosmoQueryWrapper extends ZMongoQueryWrapper {

	public ZCosmoQueryWrapper(String query) {
		super(query, null, null, null, null, null, null);
	}
}
