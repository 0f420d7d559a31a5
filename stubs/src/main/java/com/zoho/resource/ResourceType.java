// Stand-in for the maker's com.zoho.resource.ResourceType (not on Maven Central): the registry of
// resource types, each a generated protobuf message, found by its name (case-insensitive, simple
// or full name). The schema classes register their messages with register(outerClass).
package com.zoho.resource;

import com.google.protobuf.Message;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ResourceType
{
	private static final Map<String, ResourceType> TYPES = new ConcurrentHashMap<String, ResourceType>();

	private final Message defaultInstance;

	private ResourceType(Message defaultInstance)
	{
		this.defaultInstance = defaultInstance;
	}

	/**
	 * Registers every message class nested (at any depth) in the given generated class, e.g.
	 * register(AccountsProto.class).
	 */
	public static void register(Class<?> protoClass)
	{
		for(Class<?> nested : protoClass.getDeclaredClasses())
		{
			if(Message.class.isAssignableFrom(nested) && !Message.Builder.class.isAssignableFrom(nested))
			{
				try
				{
					register((Message) nested.getMethod("getDefaultInstance").invoke(null));
				}
				catch(ReflectiveOperationException e)
				{
					throw new IllegalStateException("not a generated message: " + nested, e);
				}
				register(nested);
			}
		}
	}

	public static void register(Message defaultInstance)
	{
		ResourceType type = new ResourceType(defaultInstance);
		TYPES.put(defaultInstance.getDescriptorForType().getFullName().toLowerCase(), type);
		TYPES.putIfAbsent(defaultInstance.getDescriptorForType().getName().toLowerCase(), type);
	}

	public static ResourceType getInstance(String name)
	{
		ResourceType type = name == null ? null : TYPES.get(name.toLowerCase());
		if(type == null)
		{
			throw new IllegalArgumentException("Unknown resource type " + name);
		}
		return type;
	}

	public String getName()
	{
		return defaultInstance.getDescriptorForType().getFullName();
	}

	public Message getDefaultInstance()
	{
		return defaultInstance;
	}

	public Message.Builder getNewBuilder()
	{
		return defaultInstance.newBuilderForType();
	}
}
