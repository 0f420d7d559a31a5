/*
 * Holds one country as a VO: its display name, ISO2 and ISO3 codes, dialing code and an optional
 * list of states. Both value constructors go through initialize(map), which hands the map to VO
 * and copies the known keys into fields. The WireField annotations tie those same keys to wire
 * field numbers. toJSONObject writes the same keys back, and compareTo orders countries by display
 * name.
 */
package com.zoho.accounts;

import com.adventnet.iam.IAM2ProtoAnnotations;
import com.adventnet.iam.VO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@IAM2ProtoAnnotations.WireObject
public class CountryDetails extends VO implements Comparable<CountryDetails>{
	
	public CountryDetails() {}
	
	/**
	 * STATES is left out of the map when states is null, so the field stays null and toJSONObject
	 * omits the key.
	 */
	public CountryDetails(String cCode,String iso3Code, String cName,int dCode,List<String> states) {
		
		Map<String,Object> map = new HashMap<String, Object>();
		
		map.put("ISO2_CODE", cCode);
		map.put("DISPLAY_NAME", cName);
		map.put("DIALING_CODE", dCode);
		map.put("ISO3_CODE", iso3Code);
		if(states != null)
		{
			map.put("STATES", states);
		}
		
		initialize(map);
	}
	
	public CountryDetails(Map<String, Object> map) {
		initialize(map);
	}

	@IAM2ProtoAnnotations.WireField(name = "DISPLAY_NAME",number = 1)
	private String name = null;
	@IAM2ProtoAnnotations.WireField(name = "ISO2_CODE",number = 2)
	private String iso2 = null;
	@IAM2ProtoAnnotations.WireField(name = "ISO3_CODE",number = 3)
	private String iso3 = null;
	@IAM2ProtoAnnotations.WireField(name = "DIALING_CODE",number = 4)
	private int dialingCode = -1;
	@IAM2ProtoAnnotations.WireField(name = "STATES",number = 5)
	private List<String> states = null;
	
	@Override
	public void initialize(Map<String, Object> map) {
		super.initialize(map);
		this.iso2 = (String)map.get("ISO2_CODE");
		this.name = (String)map.get("DISPLAY_NAME");
		this.dialingCode = this.getIntValue(map.get("DIALING_CODE"));
		this.iso3 = (String)map.get("ISO3_CODE");
		this.states = (List<String>) map.get("STATES");
	}

	public String getDisplayName() {
		return name;
	}
	
	public String getISO2CountryCode() {
		return iso2;
	}

	public String getISO3CountryCode() {
		return iso3;
	}

	public int getDialingCode() {
		return dialingCode;
	}

	public List<String> getStates() {
		return states;
	}

	/**
	 * Each state becomes an object with a NAME key, so ["Ontario"] is written as
	 * "STATES":[{"NAME":"Ontario"}]. Because org.json drops keys put with a null value, null codes
	 * or names are left out of the result.
	 */
	public JSONObject toJSONObject()
	{
		JSONObject jobj = new JSONObject();
		
		jobj.put("ISO2_CODE", this.iso2);
		jobj.put("DISPLAY_NAME", this.name);
		jobj.put("DIALING_CODE", this.dialingCode);
		jobj.put("ISO3_CODE",this.iso3);
		if(this.states != null)
		{
			JSONArray statesArr = new JSONArray();
			for(String state : this.states)
			{
				JSONObject stateJson = new JSONObject();
				stateJson.put("NAME",state);
				statesArr.put(stateJson);
			}
			jobj.put("STATES", statesArr);
		}
		
		return jobj;
	}
	
	@Override
	public String toJSONString()
	{
		return this.toJSONObject().toString();
	}

	@Override
	public int compareTo(CountryDetails o) {
		// Sorts by display name. A null name on either side is compared as the empty string.
		return (this.name != null ? this.name : "").compareTo(o.getDisplayName() != null ? o.getDisplayName() : "");
	}

}
