// Stand-in for the maker's com.zoho.resource.Criteria (not on Maven Central): a filter on a resource
// column (column, comparator, value) sent with a resource query; it travels as JSON.
package com.zoho.resource;

import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONObject;

public class Criteria
{
	public enum Comparator
	{
		EQUALS, NOT_EQUALS, STARTS_WITH, ENDS_WITH, CONTAINS, NOT_CONTAINS, GREATER_THAN, LESS_THAN, GREATER_EQUALS, LESS_EQUALS, IN, NOT_IN, LIKE, NOT_LIKE, BETWEEN, NOT_BETWEEN
	}

	private final String column;
	private final Comparator comparator;
	private final Object value;

	public Criteria(Resource column, Object value)
	{
		this(column, Comparator.EQUALS, value);
	}

	public Criteria(Resource column, Comparator comparator, Object value)
	{
		this.column = column.column();
		this.comparator = comparator;
		this.value = value instanceof Collection ? new JSONArray((Collection<?>) value) : value;
	}

	/** Rebuilds a criteria from the text of toJSONObject(). */
	public Criteria(String json)
	{
		JSONObject obj = new JSONObject(json);
		this.column = obj.getString("column");
		this.comparator = Comparator.valueOf(obj.getString("comparator"));
		this.value = obj.opt("value");
	}

	public String getColumn()
	{
		return column;
	}

	public Comparator getComparator()
	{
		return comparator;
	}

	public Object getValue()
	{
		return value;
	}

	public JSONObject toJSONObject()
	{
		return new JSONObject().put("column", column).put("comparator", comparator.name()).put("value", value);
	}

	@Override
	public String toString()
	{
		return toJSONObject().toString();
	}
}
