// Stand-in for the maker's com.zoho.resource.Representation (not on Maven Central): the JSON form of
// a resource message, as the resource calls and the cluster settings carry it (protobuf-java-util).
package com.zoho.resource;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.util.JsonFormat;

public class Representation
{
	public static String toJSONString(MessageOrBuilder message) throws InvalidProtocolBufferException
	{
		return JsonFormat.printer().preservingProtoFieldNames().omittingInsignificantWhitespace().print(message);
	}

	@SuppressWarnings("unchecked")
	public static <B extends Message.Builder> B fromJSONString(String json, B builder) throws InvalidProtocolBufferException
	{
		JsonFormat.parser().ignoringUnknownFields().merge(json, builder);
		return builder;
	}
}
