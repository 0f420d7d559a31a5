package com.zoho.database.nonjdbc.mongodb;

import com.mongodb.client.MongoCursor;
import com.zoho.database.nonjdbc.ZNoSqlResultSet;

import org.bson.Document;

/**
 * The documents of a MongoDB cursor; closing it closes the cursor.
 */
class MongoResultSet extends ZNoSqlResultSet<Document> {

	private final MongoCursor<Document> cursor;

	MongoResultSet(MongoCursor<Document> cursor) {
		this.cursor = cursor;
	}

	@Override
	public boolean hasNext() {
		return cursor.hasNext();
	}

	@Override
	public Document next() {
		return cursor.next();
	}

	@Override
	public void close() {
		cursor.close();
	}
}
