package com.zoho.database.nonjdbc;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;

/**
 * The documents a query returns, read once, in order.
 */
public abstract class ZNoSqlResultSet<T> implements Iterator<T>, AutoCloseable {

	/**
	 * Writes up to size documents (all when null) into the file as one JSON array, flushing every
	 * flushCount documents and failing once the file outgrows maxFileSize.
	 */
	public void writeResultInFile(FileOutputStream os, Long size, Long flushCount, Long maxFileSize) throws IOException {
		new ZNoSqlUtil().writeDocumentIntoFile(this, os, size, flushCount, maxFileSize);
	}

	@Override
	public abstract void close();
}
