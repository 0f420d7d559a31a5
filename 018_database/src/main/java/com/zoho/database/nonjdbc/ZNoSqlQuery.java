package com.zoho.database.nonjdbc;

/**
 * A query on one collection, with the server-side time limit and the fetch batch size; null
 * leaves the connector's default.
 */
public abstract class ZNoSqlQuery {

	private final Long waitTimeInMS;
	private final Long batchSize;

	protected ZNoSqlQuery(Long waitTimeInMS, Long batchSize) {
		this.waitTimeInMS = waitTimeInMS;
		this.batchSize = batchSize;
	}

	public Long getWaitTimeInMS() {
		return waitTimeInMS;
	}

	public Long getBatchSize() {
		return batchSize;
	}
}
