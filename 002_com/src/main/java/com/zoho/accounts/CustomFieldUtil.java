/*
 * Defines per-account custom fields and reads and writes one user's values for them, keeping each
 * value as text in a protobuf message field named by a prefix plus the field's column number.
 * Reads pair every field definition with the user's stored value, or else its default, converted
 * to a string, long or boolean. Writes check each supplied value against the declared type, then
 * create the user's record or replace it.
 */
package com.zoho.accounts;

import com.zoho.accounts.AccountsProto.Account.CustomFields;
import com.zoho.accounts.AccountsProto.Account.User.UserCustomField;
import com.zoho.accounts.AccountsProto.Account.User.UserCustomField.Builder;
import com.google.protobuf.Descriptors.FieldDescriptor;

import java.util.HashMap;
import java.util.Map;

public class CustomFieldUtil
{
	public static final int MAX_ALLOWED_FIELDS = 15;
	
	/**
	 * Joined with a definition's column number to find the message field, so column 3 maps to the
	 * field "c_3".
	 */
	public static final String CF_COLUMN_PREFIX = "c_";
	public static final String STRING = "string";
	public static final String LONG = "long";
	public static final String BOOLEAN = "boolean";
	
	/**
	 * The default is type-checked only when one is given, and it is stored in its toString form,
	 * so Integer 5 becomes "5". Returns true once the POST call returns without throwing.
	 */
	public static boolean addCustomField(String zaid, String fieldId, String fieldName, String dataType, Object defaultValue, boolean isNullable) throws Exception
	{
		CustomFields.Builder cf = CustomFields.newBuilder().setCustomFieldName(fieldName).setDataType(dataType).setNullable(isNullable);
		if(fieldId != null)
		{
			cf.setCustomFieldId(fieldId);
		}
		if(defaultValue != null)
		{
			boolean result = verifyDataType(dataType, defaultValue);
			if(!result)
			{
				throw new IllegalArgumentException("Invalid data type specified");
			}
			cf.setDefaultValue(defaultValue.toString());
		}
		Accounts.getCustomFieldsURI(zaid).POST(cf.build());
		
		return true;
	}
	
	public static Map<CustomFields, Object> getUserCustomFields(String zaid, String zuid) throws Exception
	{
		CustomFields[] customFields = Accounts.getCustomFieldsURI(zaid).GETS();
		
		// With no definitions the caller gets null, not an empty map.
		if(customFields == null)
			return null;
		
		UserCustomField userCField = Accounts.getUserCustomFieldURI(zaid, zuid).GET();
		
		HashMap<CustomFields, Object> map = new HashMap<>();
		for(CustomFields customField :customFields)
		{
			int cn = customField.getColumnNumber();
			
			// A column with no matching message field gives null here, so the default is used
			// instead.
			FieldDescriptor fd = UserCustomField.getDescriptor().findFieldByName(CF_COLUMN_PREFIX+cn);
			if(fd!=null && userCField != null && userCField.hasField(fd))
			{
				map.put(customField, cast(customField.getDataType(), (String)userCField.getField(fd)));
			}
			else
			{
				// A blank default, such as "  ", maps the field to null rather than to a converted
				// value.
				map.put(customField, isValid(customField.getDefaultValue()) ? cast(customField.getDataType(), customField.getDefaultValue()) : null);
			}
		}
		return map;
	}
	
	public static boolean updateUserCustomFields(String zaid, String zuid, Map<String, Object> map) throws Exception
	{
		CustomFields[] customFields = Accounts.getCustomFieldsURI(zaid).GETS();
		
		if(customFields == null)
			return false;

		UserCustomField userCField = Accounts.getUserCustomFieldURI(zaid, zuid).GET();
		Builder userCFieldBuilder = null;
		boolean isPost = false;
		if(userCField == null)
		{
			isPost = true;
			userCFieldBuilder = UserCustomField.newBuilder();
		}
		else
		{
			// Copying the existing record keeps every value that is not named in the input map.
			userCFieldBuilder = UserCustomField.newBuilder(userCField);
		}
		for(CustomFields customField : customFields)
		{
			// Input is keyed by field id. Ids with a null value leave the stored value as it is,
			// and ids with no matching definition are ignored.
			Object value = map.get(customField.getCustomFieldId());
			if(value != null)
			{
				FieldDescriptor fd = UserCustomField.getDescriptor().findFieldByName(CF_COLUMN_PREFIX+customField.getColumnNumber());
				if(!verifyDataType(customField.getDataType(), value))
				{
					throw new ClassCastException("The value for the field '"+customField.getCustomFieldId()+"' is not of type '"+customField.getDataType()+"'");
				}
				userCFieldBuilder.setField(fd, value.toString());
			}
		}
		// POST is used when the user had no record yet, and PUT when one was read.
		if(isPost)
		{
			Accounts.getUserCustomFieldURI(zaid, zuid).POST(userCFieldBuilder.build());
		}
		else
		{
			Accounts.getUserCustomFieldURI(zaid, zuid).PUT(userCFieldBuilder.build());
		}

		return true;
	}

	/**
	 * For long, Integer and Long pass at once, and other values pass if their text parses, so "42"
	 * passes and "4.2" fails. Boolean text matches in any case, and an unknown type always fails.
	 */
	private static boolean verifyDataType(String dataType, Object defaultValue)
	{
		if(STRING.equalsIgnoreCase(dataType) && defaultValue instanceof String)
		{
			return true;
		}
		if(LONG.equalsIgnoreCase(dataType))
		{
			if (defaultValue instanceof Long || defaultValue instanceof Integer)
			{
				return true;
			}
			try 
			{
				Long.parseLong(defaultValue + "");
				return true;
			} 
			catch (NumberFormatException e) 
			{
				return false;
			}
		}
		if(BOOLEAN.equalsIgnoreCase(dataType))
		{
			if (defaultValue instanceof Boolean)
			{
				return true;
			}
			String valueStr = defaultValue + "";
			if ("true".equalsIgnoreCase(valueStr) || "false".equalsIgnoreCase(valueStr))
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * An unknown type returns the text unchanged. Bad long text throws NumberFormatException, and
	 * boolean text other than "true" in any case gives false.
	 */
	private static Object cast(String dataType, String field) 
	{
		if(STRING.equalsIgnoreCase(dataType))
		{
			return field;
		}
		if(LONG.equalsIgnoreCase(dataType))
		{
			return Long.parseLong(field);
		}
		if(BOOLEAN.equalsIgnoreCase(dataType))
		{
			return Boolean.parseBoolean(field);
		}
		return field;
	}

	private static boolean isValid(String defaultValue) 
	{
		return defaultValue!=null && !defaultValue.trim().isEmpty();
	}
}
