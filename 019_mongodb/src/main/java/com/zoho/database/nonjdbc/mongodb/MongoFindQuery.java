package com.zoho.database.nonjdbc.mongodb;

import com.zoho.database.nonjdbc.ZNoSqlQuery;

/**
 * A find on one collection: the filter, projection and sort as JSON text, with limit and skip.
 */
class MongoFindQuery extends ZNoSqlQuery {

	private final String find;
	private final String projection;
	private final String sort;
	private final Integer limit;
	private final Integer skip;

	MongoFindQuery(String find, String projection, String sort, Integer limit, Integer skip, Long waitTimeInMS, Long batchSize) {
		super(waitTimeInMS, batchSize);
		this.find = find;
		this.projection = projection;
		this.sort = sort;
		this.limit = limit;
		this.skip = skip;
	}

	String getFind() {
		return find;
	}

	String getProjection() {
		return projection;
	}

	String getSort() {
		return sort;
	}

	Integer getLimit() {
		return limit;
	}

	Integer getSkip() {
		return skip;
	}
}
