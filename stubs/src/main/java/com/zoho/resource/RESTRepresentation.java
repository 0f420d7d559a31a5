// Stand-in for the maker's com.zoho.resource.RESTRepresentation (not on Maven Central): the answer of
// a resource call: its type, its messages, the id of a created resource and a count. On the wire it
// is JSON {"type": name, "data": [message...], "id": id, "count": n}.
package com.zoho.resource;

import com.google.protobuf.Message;

import java.lang.reflect.Array;

import org.json.JSONArray;
import org.json.JSONObject;

public class RESTRepresentation
{
	private final ResourceType type;
	private final Message[] messages;
	private final String resourceInstance;
	private final long count;

	public RESTRepresentation(ResourceType type, Message[] messages, String resourceInstance, long count)
	{
		this.type = type;
		this.messages = messages;
		this.resourceInstance = resourceInstance;
		this.count = count;
	}

	public static RESTRepresentation fromJSON(JSONObject json) throws Exception
	{
		ResourceType type = json.has("type") ? ResourceType.getInstance(json.getString("type")) : null;
		JSONArray data = json.optJSONArray("data");
		Message[] messages = null;
		if(type != null)
		{
			int n = data == null ? 0 : data.length();
			messages = (Message[]) Array.newInstance(type.getDefaultInstance().getClass(), n);
			for(int i = 0; i < n; i++)
			{
				messages[i] = Representation.fromJSONString(data.get(i).toString(), type.getNewBuilder()).build();
			}
		}
		return new RESTRepresentation(type, messages, json.has("id") ? String.valueOf(json.get("id")) : null, json.optLong("count", messages == null ? 0 : messages.length));
	}

	public JSONObject toJSON() throws Exception
	{
		JSONObject json = new JSONObject();
		if(type != null)
		{
			json.put("type", type.getName());
			JSONArray data = new JSONArray();
			for(Message m : messages)
			{
				data.put(new JSONObject(Representation.toJSONString(m)));
			}
			json.put("data", data);
		}
		json.put("id", resourceInstance);
		json.put("count", count);
		return json;
	}

	public ResourceType getResourceType()
	{
		return type;
	}

	/** typed array of the messages (component type = the generated class), null if the answer had no type */
	public Message[] getMessages()
	{
		return messages;
	}

	public Message getMessage()
	{
		return messages == null || messages.length == 0 ? null : messages[0];
	}

	public String getResourceInstance()
	{
		return resourceInstance;
	}

	public long getCount()
	{
		return count;
	}
}
