/*
 * Wraps one value object and reads its data as named columns. getObject, getLong and getString all
 * look keys up in that object's data map, and they return null when no object is held.
 */
package com.adventnet.iam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;

@WireObject
public class Result extends com.adventnet.iam.VO
{
	@WireField(name="VALUE_OBJECT",number = 1)
	VO valueObject= null;
	@WireField(name="COLUMN_NAMES",number = 2)
	ArrayList<String> columnNames = null;

	public void initialize (Map<String, Object> props) 
	{
		// A list under the key com.adventnet.iam.VO takes priority, and only its first element is
		// kept, so an empty list throws. Otherwise VALUE_OBJECT is used.
		this.valueObject = props.get("com.adventnet.iam.VO") != null ? (VO) ((List<?>) props.get("com.adventnet.iam.VO")).get(0) : (VO) props.get("VALUE_OBJECT");
	}
	
	 public Result( )
	{}

	public Result( Map<String, Object> props)
	{
		this.valueObject = new com.adventnet.iam.VO(props);
	}
	
	
	public Object getObject(String keyName)
	{
		if ( this.valueObject == null)
		{
			return null;
		}
		return valueObject.getData().get(keyName);
		
	}
		
	public Long getLong(String keyName)
	{
		return (Long)getObject( keyName);
	}
	
	
	public String getString(String keyName)
	{
		return (String)getObject( keyName);
	}
	
	/**
	 * Returns a fresh map holding only the wrapped object, not its columns.
	 */
	@Override
	public Map<String, Object> getData() {
		HashMap<String, Object> props = new HashMap<String, Object>();
		props.put("VALUE_OBJECT", this.valueObject);
		return props;
	}
	
	
	public ArrayList<String> getColumnNames()
	{
		if ( this.valueObject == null)
		{
			return null;
		}
		
		// Names are built once and cached, so keys added to the wrapped data later do not appear.
		// Their order follows the data map's key iteration.
		if ( this.columnNames != null)
			return columnNames ;
		
		columnNames = new ArrayList <String>();
	    
		Set<String> s = valueObject.getData().keySet();
		Iterator<String> itr = s.iterator();
		while (itr.hasNext())
		{
			String columName = itr.next();
			columnNames.add( columName);
		}
		
		return columnNames ;
	}
		
	
}
