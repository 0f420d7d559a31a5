package com.zoho.database.nonjdbc.mongodb;

import com.zoho.database.nonjdbc.ZNoSqlQuery;

/**
 * An aggregation on one collection: the pipeline as a JSON array of stages.
 */
class MongoAggregateQuery extends ZNoSqlQuery {

	private final String aggregateQuery;

	MongoAggregateQuery(String aggregateQuery, Long waitTimeInMS, Long batchSize) {
		super(waitTimeInMS, batchSize);
		this.aggregateQuery = aggregateQuery;
	}

	String getAggregateQuery() {
		return aggregateQuery;
	}
}
