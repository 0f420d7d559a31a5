package com.zoho.database.nonjdbc.mongodb;

import com.zoho.database.nonjdbc.ZNoSqlQuery;

import java.util.function.Supplier;

/**
 * Describes a MongoDB query: text that starts with '[' is an aggregation pipeline, any other text
 * (or none) a find filter with the given projection, sort, limit and skip.
 */
public class ZMongoQueryWrapper implements Supplier<ZNoSqlQuery> {

	private final String query;
	private final String projection;
	private final String sort;
	private final Integer limit;
	private final Integer skip;
	private final Long waitTimeInMS;
	private final Long batchSize;

	public ZMongoQueryWrapper(String query, String projection, String sort, Integer limit, Integer skip, Long waitTimeInMS, Long batchSize) {
		this.query = query;
		this.projection = projection;
		this.sort = sort;
		this.limit = limit;
		this.skip = skip;
		this.waitTimeInMS = waitTimeInMS;
		this.batchSize = batchSize;
	}

	@Override
	public ZNoSqlQuery get() {
		if (query != null && query.trim().startsWith("[")) {
			return new MongoAggregateQuery(query, waitTimeInMS, batchSize);
		}
		return new MongoFindQuery(query, projection, sort, limit, skip, waitTimeInMS, batchSize);
	}
}
