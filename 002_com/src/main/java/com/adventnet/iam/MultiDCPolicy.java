/*
 * Represents one org's multi-DC policy of a given type, with per-datacenter statuses for personal
 * users and the list of allowed target orgs. initialize accepts the personal statuses either as a
 * ready map or as a JSON string that maps datacenter names to status codes. getData writes them
 * back out as that JSON string, so its output can be fed to initialize again.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@IAM2ProtoAnnotations.WireObject
public  class MultiDCPolicy extends VO
{
	@IAM2ProtoAnnotations.WireField(name = "ZOID", number = 1)
    private String zoid = null;
	
	@IAM2ProtoAnnotations.WireField(name = "POLICY_TYPE", number = 2)
	private MultiDCPolicyType policyType = null;
	
	@IAM2ProtoAnnotations.WireField(name = "PERSONAL_ALLOWED_DCS_JSON", number = 3)
	private Map<String, MultiDCAllowedOrgInfo.MultiDCPolicyStatus> personalAllowedDCs = null;
	
	@IAM2ProtoAnnotations.WireField(name = "ALLOWED_ORGS_DATA", number = 4)
	private List<MultiDCAllowedOrgInfo> allowedOrgsData = null;
	
	public MultiDCPolicy()
	{
	}
	
	public MultiDCPolicy(Map<String, Object> map)
	{
        initialize(map);
	}
	
	@Override
	public void initialize(Map<String, Object> map)
	{
        super.initialize(map);
        zoid = getString(map.get("ZOID"));
        policyType = MultiDCPolicyType.getPolicyTypeEnum(getInteger(map.get("POLICY_TYPE")));
        Object prsnlAllowedDCs = map.get("PERSONAL_ALLOWED_DCS_JSON");
        // A map value is used as it is; any other value is read as a JSON string. For example,
        // {"US":1,"EU":2} becomes US to ENABLED and EU to RESTRICT_NEW_SIGN_UPS, and a code with
        // no constant maps to null. A missing or empty JSON leaves the field null.
        personalAllowedDCs = (prsnlAllowedDCs instanceof Map) ? (Map)prsnlAllowedDCs : null;
        if(personalAllowedDCs == null)
        {
        	String jsonString = (String) map.get("PERSONAL_ALLOWED_DCS_JSON");  
        	JSONObject personalDCsJson = (jsonString != null) ? new JSONObject(jsonString) : null;
        
        	if(personalDCsJson != null && !personalDCsJson.isEmpty())
			{
				Map<String, MultiDCAllowedOrgInfo.MultiDCPolicyStatus> tempMap = new HashMap<String, MultiDCAllowedOrgInfo.MultiDCPolicyStatus>();
				for( String dc : personalDCsJson.keySet() )
				{
					tempMap.put(dc, MultiDCAllowedOrgInfo.MultiDCPolicyStatus.getPolicyStatusEnum(personalDCsJson.optInt(dc))) ;
				}
				this.personalAllowedDCs = tempMap;
			}
		}	
        // The list is read under ALLOWED_ORGS_DATA first. If that key is absent, it is read under
        // the fully qualified class name of MultiDCAllowedOrgInfo.
        allowedOrgsData = map.containsKey("ALLOWED_ORGS_DATA") ? (List)map.get("ALLOWED_ORGS_DATA") : (List)map.get(MultiDCAllowedOrgInfo.class.getName());
	}
	
	@Override
	public Map<String, Object> getData()
	{
		Map<String, Object> map =  new HashMap<String, Object>();
		map.put("ZOID", zoid);
		map.put("POLICY_TYPE", policyType.getValue());
		map.put("ALLOWED_ORGS_DATA", allowedOrgsData);
		if(personalAllowedDCs != null)
		{
			Map<String, Integer> tempMap = new HashMap<String, Integer>(personalAllowedDCs.size());
			// Null statuses are dropped and the rest are written as codes, so {US: ENABLED, EU:
			// null} is stored as the string {"US":1}. The key is set only when the conversion
			// yields a JSON object.
			for( String dc : personalAllowedDCs.keySet() )
			{
				MultiDCAllowedOrgInfo.MultiDCPolicyStatus status = personalAllowedDCs.get(dc);
				if(status != null)
				{
					tempMap.put(dc, status.getStatus());
				}
			}
			JSONObject tempJson = (JSONObject) AccountsUtil.convertToJSON(tempMap);
			if(tempJson != null) 
			{
				map.put("PERSONAL_ALLOWED_DCS_JSON", tempJson.toString());
			}
		}
		return map;
	}
	
	public String getZoid()
	{
		return zoid;
	}
	
	public MultiDCPolicyType getPolicyType()
	{
		return policyType;
	}
	
	public Map<String, MultiDCAllowedOrgInfo.MultiDCPolicyStatus> getPersonalAllowedDCs()
	{
		return personalAllowedDCs;
	}
	
	public List<MultiDCAllowedOrgInfo> getAllowedOrgsData()
	{
		return allowedOrgsData;
	}
	
	public static enum MultiDCPolicyType
	{
		INVITE_POLICY(0),
		JOIN_POLICY(1);
		
		private int policyType;
		
		MultiDCPolicyType(int policyType)
		{
			this.policyType = policyType;
		}
		
		
		public int getValue()
		{
			return policyType;
		}
		
		/**
		 * Scans the constants in order; a code that matches none returns null.
		 */
		public static MultiDCPolicyType getPolicyTypeEnum(int policyType)
		{
			for(MultiDCPolicyType type : MultiDCPolicyType.values())
			{
				if(type.getValue() == policyType)
				{
					return type;
				}
			}
			return null;
		}
	}
	
	public boolean isPersonalAllowedForDC(String dc)
	{
		// The name is upper-cased before the lookup, so keys must be stored in upper case: "us"
		// finds the entry under "US". Only ENABLED counts, so DISABLED and RESTRICT_NEW_SIGN_UPS
		// both return false.
		return dc != null && personalAllowedDCs != null && MultiDCAllowedOrgInfo.MultiDCPolicyStatus.ENABLED == personalAllowedDCs.get(dc.toUpperCase());
	}
	
}
