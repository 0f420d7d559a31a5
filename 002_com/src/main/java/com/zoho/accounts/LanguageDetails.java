/*
 * A wire-serialisable language entry holding a code, a display name and an optional default
 * display name, sortable by display name. Each constructor puts its arguments under the same CODE,
 * DISPLAY_NAME and DLN keys that initialize reads, so every path sets the fields the same way.
 */
package com.zoho.accounts;

import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;
import com.adventnet.iam.VO;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@WireObject
public class LanguageDetails extends VO implements Comparable<LanguageDetails> {

	@WireField(name="DISPLAY_NAME",number=1)
	private String name =null;
	@WireField(name="CODE",number=2)
	private String code =null;
	@WireField(name="DLN",number=3)
	private String default_name = null;
	
	public LanguageDetails(){}
	
	/**
	 * Leaves DLN out of the map, so default_name stays null.
	 */
	public LanguageDetails(String lCode, String lName){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("DISPLAY_NAME", lName);
		map.put("CODE", lCode);
		initialize(map);
	}
	
    public LanguageDetails(String lCode, String lName, String defDisplayName){
    	Map<String, Object> map = new HashMap<String, Object>();
        map.put("DISPLAY_NAME", lName);
        map.put("CODE", lCode);
        map.put("DLN",defDisplayName);
        initialize(map);
    }
	
	public LanguageDetails(Map<String, Object> map){
		initialize(map);
	}
	
	@Override
	public void initialize(Map<String, Object> map){
		super.initialize(map);
		code = (String) map.get("CODE");
		name = (String) map.get("DISPLAY_NAME");
		default_name = (String) map.get("DLN");
	}
	
	public String getDisplayName(){
		return name;
	}
	public String getLanguageCode(){
		return code;
	}
	
	public String getDefaultDisplayName()
	{
		return default_name;
	}
	

	/**
	 * org.json's put removes a key whose value is null, so a null name or code is simply absent
	 * from the result, while DLN is checked explicitly.
	 */
	public JSONObject toJSONObject(){
		JSONObject jobj = new JSONObject();
		jobj.put("DISPLAY_NAME" , name);
		jobj.put("CODE" , code);
		if(default_name != null)
		{
			jobj.put("DLN", default_name);
		}
		return jobj;
	}
	
	@Override
	public String toJSONString(){
		return toJSONObject().toString();
	}
	
	@Override
	public int compareTo(LanguageDetails o) 
	{
		// Orders by display name, case-sensitive, so uppercase sorts before lowercase. A null
		// name on either side compares as the empty string.
		String other = o.getDisplayName() != null ? o.getDisplayName() : "";
		return name !=null ? name.compareTo(other) : "".compareTo(other);
	}

}
