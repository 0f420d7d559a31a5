package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * CustomField is a VO class that contains information about a CustomField.
 * It consists of Name, Value, DataType and DefaultValue.
 * Name refers to the name of the CustomField.
 * Value refers to the value of the CustomField.
 * DataType refers to the dataType of the value for the CustomField. It can be String, Integer,
 * Double, Boolean and Long.
 * DefaultValue refers to the default value for a custom field.
 * 
 * Creating the CustomField object
 * CustomField customField = new CustomField("color", "orange");
 * CustomField customField = new CustomField("weight", 60.4d, DataTypes.DOUBLE);
 */
@IAM2ProtoAnnotations.WireObject
public class CustomField extends VO
{
	@IAM2ProtoAnnotations.WireField(name = "cfName",number = 1)
	private String cfName              = null;
	@IAM2ProtoAnnotations.WireField(name = "cfValue",number = 2)
	private Object cfValue             = null;
	@IAM2ProtoAnnotations.WireField(name = "cfDefaultValue",number = 3)
	private Object cfDefaultValue      = null;
	@IAM2ProtoAnnotations.WireField(name = "cfType",number = 4)
	private DataTypes cfDataType       = null;
	@IAM2ProtoAnnotations.WireField(name = "ci",number = 5)
	private String columnIdentifier    = null;
	
	public CustomField()
	{
	}
	
	public CustomField(Map<String, Object> map)
	{
		super(map);
		initialize(map);
	}
	
	/**
	 * It is used to initialize custom field with new data reference.
	 * 
	 * @param map data which has to be initialize	 
	 */
	@Override
	public void initialize(Map<String, Object> map)
	{
		super.initialize(map);
		cfName             = (String) map.get("cfName");
		cfValue            = map.get("cfValue");
		cfDefaultValue     = map.get("cfDefaultValue");
		cfDataType         = DataTypes.getType((String) map.get("cfType"));
		columnIdentifier   = (String) map.get("ci");
	}
	
	/**
	 * This method is used to create the CustomField with the given name and value.
	 * 
	 * @param customFieldName - name of the customField
	 * @param customFieldValue - vaule of the customField
	 */
	public CustomField(String customFieldName, Object customFieldValue)
	{
		Map<String, Object> map = new HashMap<String, Object>(4);
		map.put("cfName", customFieldName);
		map.put("cfValue", customFieldValue);
		initialize(map);
	}
	
	/**
	 * This method is used to create the CustomField with the given name, defaultValue and dataType.
	 * 
	 * @param customFieldName - name of the customField
	 * @param customFieldDefaultValue - defaultVaule of the customField
	 * @param customFieldDataTypes - data type of the customField
	 */
	public CustomField(String customFieldName, Object customFieldDefaultValue, DataTypes customFieldDataTypes)
	{
		Map<String, Object> map = new HashMap<String, Object>(4);
		map.put("cfName", customFieldName);
		map.put("cfDefaultValue", customFieldDefaultValue);
		map.put("cfType", customFieldDataTypes != null ? customFieldDataTypes.name() : null);
		initialize(map);
	}
	
	/**
	 * Enums of CustomFieldDataTypes
	 */
	public enum DataTypes
	{
		STRING(String.class.getName()), LONG(Long.class.getName()),
		BOOLEAN(Boolean.class.getName()), DOUBLE(Double.class.getName()),
		INTEGER(Integer.class.getName());

		private final String dtName;
		
		DataTypes(String name)
		{
			this.dtName = name;
		}
		
		/** 
		 * To get the DataType class name
		 */
		public String getTypeName()
		{
			return this.dtName;
		}
		
		/**
		 * To get the DataType from String.
		 * 
		 * @param type - Value for the CustomField
		 * @return DataType value
		 */
		public static CustomField.DataTypes getType(String type)
		{
			CustomField.DataTypes typeObj = null;
			if(IAMUtil.isValid(type))
			{
				try
				{
					typeObj = CustomField.DataTypes.valueOf(type.toUpperCase());
				}catch (IllegalArgumentException iae) {
					Logger.getLogger(CustomField.class.getName()).log(Level.WARNING, "Unknown CustomField DataType "+type, iae);
				}
			}
			return typeObj;
		}
	}
	
	/** 
	 * This method is used to Convert the value the given DataType.
	 * 
	 * @param data
	 * @param dt
	 * @return coverted data for the specified datatype
	 */
	public Object convertDataToDesiredType(Object data, CustomField.DataTypes dt)
	{
		if(!IAMUtil.isValid(data)||dt==null)
		{
			return data;
		}
		
		try
		{
			switch(dt)
			{
				case STRING:
					return getString(data);
				case LONG:
					return getLong(data);
				case BOOLEAN:
					return getBoolean(data);
				case DOUBLE:
					return getDouble(data);
				case INTEGER:
					return getInteger(data);
				default:
					return data;
					
			}
		}
		catch (Exception e)
		{
			Logger.getLogger(CustomField.class.getName()).log(Level.WARNING, "Exception while converting CustomField Data to desired DataType : " + dt.getTypeName(), e);
		}
		return data;
	}
	
	/**
	 * This method is used to get the name of the CustomField.
	 * 
	 * @return name of the customField
	 */
	public String getCustomFieldName()
	{
		return this.cfName;
	}
	
	/**
	 * This method is used to set the name of the CustomField.
	 * 
	 * @param cfName - customField name
	 */
	public void setCustomFieldName(String cfName)
	{
		this.cfName = cfName;
	}
	
	/**
	 * This method is used to get the value of the CustomField.
	 * 
	 * @return customField value
	 */
	public Object getCustomFieldValue()
	{
		return convertDataToDesiredType(cfValue, cfDataType);
	}
	
	/**
	 * This method is used to set the value to the CustomField.
	 * 
	 * @param cfValue - The value of the CustomField.
	 */
	public void setCustomFieldValue(Object cfValue)
	{
		this.cfValue = cfValue;
	}
	
	/**
	 * This method is used to get the defaultValue of the CustomField.
	 * 
	 * @return customField defaultValue
	 */
	public Object getCustomFieldDefaultValue()
	{
		return convertDataToDesiredType(cfDefaultValue, cfDataType);
	}
	
	/**
	 * This method is used to set the defaultValue of the CustomField.
	 * 
	 * @param cfDefaultValue - The defaultValue of the CustomField.
	 */
	public void setCustomFieldDefaultValue(Object cfDefaultValue)
	{
		this.cfDefaultValue = cfDefaultValue;
	}
	
	/**
	 * This method returns CustomFieldValue, if it is not null, else it returns CustomFieldDefaultValue
	 */
	public Object getCustomFieldValueOrDefaultValue()
	{
		return cfValue!= null ? getCustomFieldValue() : getCustomFieldDefaultValue();
	}
	
	/**
	 * This method is used to get the Datatype of the CustomField.
	 * 
	 * @return customField dataType
	 */
	public DataTypes getCustomFieldDataType()
	{
		return this.cfDataType;
	}
	
	/**
	 * This method is used to set the data type to the CustomField.
	 * 
	 * @param ctDataType - The data type of the CustomField.
	 */
	public void setCustomFiledDataType(DataTypes ctDataType)
	{
		this.cfDataType = ctDataType;
	}
	
	/**
	 * returns columnIdentifier
	 */
	public String getColumnIdentifier()
	{
		return columnIdentifier;
	}
	
	/**
	 * This method is used to get all the data of the CustomField in the Map.
	 * 
	 * @see com.adventnet.iam.VO#getData()
	 * 
	 * @return with all the details of customField
	 */
	@Override
	public Map<String, Object> getData()
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cfName", cfName);
		map.put("cfValue", cfValue);
		map.put("cfDefaultValue", cfDefaultValue);
		map.put("cfType", cfDataType != null ? cfDataType.name() : null);
		map.put("ci", columnIdentifier);
		return map;
	}
}
