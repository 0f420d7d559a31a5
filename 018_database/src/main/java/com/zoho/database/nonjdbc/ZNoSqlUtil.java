package com.zoho.database.nonjdbc;

import com.zoho.database.nonjdbc.converter.ZNoSqlJsonConverter;
import com.zoho.jsonparser.json.adapter.JSONOrderedObject;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

public class ZNoSqlUtil {

	public void writeDocumentIntoFile(Iterator iterator, FileOutputStream fos, Long size, Long flushCount, Long fileMaxSize) throws IOException
	{
		boolean flag = false;
		size = size == null ? Long.MAX_VALUE : size;
		long count = 0;
		OutputStreamWriter writer = new OutputStreamWriter(fos, StandardCharsets.UTF_8);
		writer.write("[\n");
		while(iterator.hasNext() && (count = count + 1) <= size)
		{
			JSONOrderedObject data = ZNoSqlJsonConverter.convert(iterator.next());
			if(flag)
			{
				writer.write(",\n");
			}
			else {
				flag = Boolean.TRUE;
			}
			writer.write(data.toJSONString());
			if(count % flushCount == 0)
			{
				writer.flush();
				if(fos.getChannel().size() > fileMaxSize)
				{
					throw new IOException("File size exceeded the limit.");
				}
			}
		}
		writer.write("\n]\n");
		writer.flush();
	}
	
	// writeDocumentIntoFile method allows write documents into the file as JSON Array format
	// fos is a FileOutputStream using which documents are written into the file
	// size is the no of documents need to be written in to the file
	// flushCount is the interval on which data will be flushed and
	// fileMaxSize is the capacity of the size of the file
	public void writeDocumentIntoFile(Iterable iterable, FileOutputStream fos, Long size, Long flushCount, Long fileMaxSize) throws IOException
	{
		writeDocumentIntoFile(iterable.iterator(), fos, size,flushCount ,fileMaxSize);
	}
}
